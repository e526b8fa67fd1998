/*
 * Stand-in for AndroidPdfViewer 3.x (com.github.barteksc.pdfviewer; the served fork needs Pdfium's
 * Android-only native library): a view that opens a PDF off the main thread, draws every page at
 * the view's width with the PdfiumCore stand-in (android.graphics.pdf.PdfRenderer) and shows the
 * pages one below the other, scrolled by swiping.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.pdf.FilePdfDocumentLoader;
import app.pdf.PdfDocumentLoader;

public class PDFView extends ScrollView {

    private final LinearLayout pages;
    private boolean swipeEnabled = true;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromFile(File file) {
        return new Configurator(new FilePdfDocumentLoader(file));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }

    private void show(List<Bitmap> bitmaps) {
        pages.removeAllViews();
        for (Bitmap bitmap : bitmaps) {
            ImageView page = new ImageView(getContext());
            page.setAdjustViewBounds(true);
            page.setImageBitmap(bitmap);
            pages.addView(page, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public class Configurator {

        private final PdfDocumentLoader source;
        private boolean enableSwipe = true;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        private Configurator(PdfDocumentLoader source) {
            this.source = source;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        public void load() {
            swipeEnabled = enableSwipe;
            Context context = getContext();
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                PdfiumCore core = new PdfiumCore(context);
                try {
                    PdfDocument document = source.openDocument(context, core, null);
                    List<Bitmap> bitmaps = new ArrayList<>();
                    try {
                        for (int i = 0; i < core.getPageCount(document); i++) {
                            int height = width * core.getPageHeightPoint(document, i) / core.getPageWidthPoint(document, i);
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.WHITE);
                            core.renderPageBitmap(document, bitmap, i, 0, 0, width, height);
                            bitmaps.add(bitmap);
                        }
                    } finally {
                        core.closeDocument(document);
                    }
                    main.post(() -> {
                        show(bitmaps);
                        if (onLoadCompleteListener != null) {
                            onLoadCompleteListener.loadComplete(bitmaps.size());
                        }
                    });
                } catch (Throwable t) {
                    main.post(() -> {
                        if (onErrorListener != null) {
                            onErrorListener.onError(t);
                        }
                    });
                }
            }, "PDFView").start();
        }
    }
}
