/*
 * Abstraction over PDF sources: implementations open a Pdfium document using the given password.
 */
package app.pdf;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface PdfDocumentLoader {
    PdfDocument openDocument(Context context, PdfiumCore core, String password) throws IOException;
}
