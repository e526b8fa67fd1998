/*
 * Opens a PDF from a local file through Pdfium: the file is opened read-only as a
 * ParcelFileDescriptor and passed with the password to PdfiumCore; opening failures surface as
 * IOException.
 */
package app.pdf;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public class FilePdfDocumentLoader  implements PdfDocumentLoader{
    private File file;
    public FilePdfDocumentLoader(File f){
        file = f;
    }
    @Override
    public PdfDocument openDocument(Context context, PdfiumCore core,String password) throws IOException {
        return core.newDocument(ParcelFileDescriptor.open(file,ParcelFileDescriptor.MODE_READ_ONLY),password);
    }
}
