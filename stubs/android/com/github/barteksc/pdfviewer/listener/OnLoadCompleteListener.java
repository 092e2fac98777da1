// Stand-in for the PDF viewer's load listener (AndroidPdfViewer's OnLoadCompleteListener).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    /** The document's page count. */
    void loadComplete(int nbPages);
}
