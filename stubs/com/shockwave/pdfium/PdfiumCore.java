/*
 * Stand-in for PdfiumAndroid (com.shockwave.pdfium; its native library is built for Android ABIs
 * only): opens a PDF, tells its page count and sizes and renders a page into a bitmap, with
 * android.graphics.pdf.PdfRenderer. Password-protected files are not supported.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        return new PdfDocument(new PdfRenderer(fd));
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (doc) {
            return doc.renderer.getPageCount();
        }
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        synchronized (doc) {
            try (PdfRenderer.Page page = doc.renderer.openPage(index)) {
                return page.getWidth();
            }
        }
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        synchronized (doc) {
            try (PdfRenderer.Page page = doc.renderer.openPage(index)) {
                return page.getHeight();
            }
        }
    }

    /** Draws the page scaled to drawSizeX x drawSizeY at (startX, startY) of the bitmap. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        synchronized (doc) {
            try (PdfRenderer.Page page = doc.renderer.openPage(pageIndex)) {
                Matrix matrix = new Matrix();
                matrix.setScale(drawSizeX / (float) page.getWidth(), drawSizeY / (float) page.getHeight());
                matrix.postTranslate(startX, startY);
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            }
        }
    }

    /** Closes the document and its file. */
    public void closeDocument(PdfDocument doc) {
        synchronized (doc) {
            doc.renderer.close();
        }
    }
}
