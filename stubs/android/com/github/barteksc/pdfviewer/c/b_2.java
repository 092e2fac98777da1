// Stand-in for the PDF viewer's scroll-handle interface (AndroidPdfViewer's ScrollHandle, proguarded
// names), as the given c/a_2.java implements it.
package com.github.barteksc.pdfviewer.c;

import com.github.barteksc.pdfviewer.PDFView;

public interface b_2 {
    void setupLayout(PDFView pdfView);
    /** destroyLayout */
    void a();
    void setScroll(float position);
    /** hideDelayed */
    void b();
    void setPageNum(int pageNum);
    /** shown */
    boolean c();
    /** show */
    void d();
    /** hide */
    void e();
}
