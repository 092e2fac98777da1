// Stand-in for the PDF viewer's load listener (AndroidPdfViewer's OnLoadCompleteListener, proguarded name).
package com.github.barteksc.pdfviewer.a;

public interface c_2 {
    /** loadComplete: the document's page count. */
    void b(int nbPages);
}
