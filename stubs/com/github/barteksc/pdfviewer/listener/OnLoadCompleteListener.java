/*
 * Stand-in for AndroidPdfViewer: told when a document has been opened and its pages drawn.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
