/*
 * Stand-in for PdfiumAndroid (com.shockwave.pdfium, native and Android-only): an open PDF file,
 * read here by android.graphics.pdf.PdfRenderer.
 */
package com.shockwave.pdfium;

import android.graphics.pdf.PdfRenderer;

public class PdfDocument {

    final PdfRenderer renderer;

    PdfDocument(PdfRenderer renderer) {
        this.renderer = renderer;
    }
}
