// Stand-in for the PDF viewer's page-change listener (AndroidPdfViewer's OnPageChangeListener, proguarded name).
package com.github.barteksc.pdfviewer.a;

public interface d {
    /** onPageChanged: zero-based page, page count. */
    void a(int page, int pageCount);
}
