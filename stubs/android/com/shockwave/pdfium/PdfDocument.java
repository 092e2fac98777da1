// Stand-in for pdfium-android's document info types (com.shockwave.pdfium.PdfDocument.Meta / .Bookmark),
// with the getters the app calls; the PDFView stand-in fills them from the file.
package com.shockwave.pdfium;

import java.util.List;

public final class PdfDocument {

    public static class Meta {
        private final String title, author, subject, keywords, creator, producer, creationDate, modDate;

        /**
         * This stub takes every field through a public constructor. In pdfium-android, PdfiumCore
         * fills them from the native document.
         */
        public Meta(String title, String author, String subject, String keywords, String creator,
                    String producer, String creationDate, String modDate) {
            this.title = title;
            this.author = author;
            this.subject = subject;
            this.keywords = keywords;
            this.creator = creator;
            this.producer = producer;
            this.creationDate = creationDate;
            this.modDate = modDate;
        }

        public String getTitle() { return title; }
        public String getAuthor() { return author; }
        public String getSubject() { return subject; }
        public String getKeywords() { return keywords; }
        public String getCreator() { return creator; }
        public String getProducer() { return producer; }
        public String getCreationDate() { return creationDate; }
        public String getModDate() { return modDate; }
    }

    public static class Bookmark {
        private final String title;
        private final long pageIdx;
        private final List<Bookmark> children;

        public Bookmark(String title, long pageIdx, List<Bookmark> children) {
            this.title = title;
            this.pageIdx = pageIdx;
            this.children = children;
        }

        public List<Bookmark> getChildren() { return children; }
        public boolean hasChildren() { return !children.isEmpty(); }
        public String getTitle() { return title; }
        /** Zero-based page index, -1 without a destination. */
        public long getPageIdx() { return pageIdx; }
    }
}
