// Stand-in for pdfium-android's document info types (com.shockwave.pdfium.PdfDocument.Meta / .Bookmark),
// with the proguarded getter names the app calls; the PDFView stand-in fills them from the file.
package com.shockwave.pdfium;

import java.util.List;

public final class PdfDocument {

    public static class Meta {
        private final String title, author, subject, keywords, creator, producer, creationDate, modDate;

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

        public String a() { return title; }
        public String b() { return author; }
        public String c() { return subject; }
        public String d() { return keywords; }
        public String e() { return creator; }
        public String f() { return producer; }
        public String g() { return creationDate; }
        public String h() { return modDate; }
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

        /** children */
        public List<Bookmark> a() { return children; }
        /** hasChildren */
        public boolean b() { return !children.isEmpty(); }
        /** title */
        public String c() { return title; }
        /** zero-based page index, -1 without a destination */
        public long d() { return pageIdx; }
    }
}
