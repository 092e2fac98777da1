// Stand-in for the PDF viewer's scroll-handle interface (AndroidPdfViewer's ScrollHandle), as the
// given scroll/DefaultScrollHandle.java implements it.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    void setupLayout(PDFView pdfView);
    void destroyLayout();
    void setScroll(float position);
    void hideDelayed();
    void setPageNum(int pageNum);
    boolean shown();
    void show();
    void hide();
}
