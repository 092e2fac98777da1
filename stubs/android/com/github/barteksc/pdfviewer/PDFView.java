// Stand-in for the PDF viewer's view (AndroidPdfViewer's PDFView, with the methods the app and the
// given scroll/DefaultScrollHandle.java call). It renders no page: it opens the file with Apache
// PDFBox, hands the listeners the real page count, meta and outline, and draws the current page
// number as a placeholder.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends RelativeLayout {

    private int pageCount;
    private int page;
    private PdfDocument.Meta meta;
    private List<PdfDocument.Bookmark> toc = new ArrayList<>();
    private OnPageChangeListener pageListener;
    private ScrollHandle scrollHandle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public PdfDocument.Meta getDocumentMeta() {
        return meta;
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return toc;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * This stub always returns true. AndroidPdfViewer returns the direction chosen through the
     * Configurator's swipeHorizontal.
     */
    public boolean isSwipeVertical() {
        return true;
    }

    /** One page fits, nothing to scroll. */
    public boolean documentFitsView() {
        return pageCount < 2;
    }

    /** Nothing flings here. */
    public void stopFling() {
    }

    /** 0..1 over the document, shows the page at that place. */
    public void setPositionOffset(float offset, boolean moveHandle) {
        showPage(Math.round(offset * (pageCount - 1)), moveHandle);
    }

    private void showPage(int index, boolean moveHandle) {
        page = Math.max(0, Math.min(index, pageCount - 1));
        invalidate();
        if (scrollHandle != null) {
            scrollHandle.setPageNum(page + 1);
            if (moveHandle && getHeight() > 0 && pageCount > 1) {
                scrollHandle.setScroll((float) page / (pageCount - 1));
                scrollHandle.hideDelayed();
            }
        }
        if (pageListener != null)
            pageListener.onPageChanged(page, pageCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 0)
            canvas.drawText((page + 1) + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
    }

    private static List<PdfDocument.Bookmark> bookmarks(PDDocument doc, PDOutlineNode node) throws IOException {
        List<PdfDocument.Bookmark> list = new ArrayList<>();
        for (PDOutlineItem item : node.children()) {
            PDPage target = item.findDestinationPage(doc);
            list.add(new PdfDocument.Bookmark(item.getTitle(),
                    target == null ? -1 : doc.getPages().indexOf(target), bookmarks(doc, item)));
        }
        return list;
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private ScrollHandle handle;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /** Nothing is rendered. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            this.handle = handle;
            return this;
        }

        /** Reads the file, then calls onLoad with its page count and shows the default page. */
        public void load() {
            if (scrollHandle != null)
                scrollHandle.destroyLayout();
            scrollHandle = null;
            pageListener = onPageChange;
            pageCount = 0;
            meta = null;
            toc = new ArrayList<>();
            try (InputStream in = getContext().getContentResolver().openInputStream(uri);
                 PDDocument doc = Loader.loadPDF(new RandomAccessReadBuffer(in))) {
                pageCount = doc.getNumberOfPages();
                PDDocumentInformation info = doc.getDocumentInformation();
                COSDictionary dict = info.getCOSObject();
                meta = new PdfDocument.Meta(info.getTitle(), info.getAuthor(), info.getSubject(),
                        info.getKeywords(), info.getCreator(), info.getProducer(),
                        dict.getString(COSName.CREATION_DATE), dict.getString(COSName.MOD_DATE));
                PDDocumentOutline outline = doc.getDocumentCatalog().getDocumentOutline();
                if (outline != null)
                    toc = bookmarks(doc, outline);
            } catch (IOException e) {
                Log.e("PDFView", "cannot open " + uri, e);
                invalidate();
                return;
            }
            scrollHandle = handle;
            if (handle != null)
                handle.setupLayout(PDFView.this);
            if (onLoad != null)
                onLoad.loadComplete(pageCount);
            showPage(defaultPage, true);
        }
    }
}
