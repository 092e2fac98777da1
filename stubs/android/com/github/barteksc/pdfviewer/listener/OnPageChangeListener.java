// Stand-in for the PDF viewer's page-change listener (AndroidPdfViewer's OnPageChangeListener).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** Zero-based page, page count. */
    void onPageChanged(int page, int pageCount);
}
