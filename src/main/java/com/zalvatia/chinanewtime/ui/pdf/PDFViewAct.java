/*
 * Shows the PDF files passed in the intent's "fileExts" list one at a time, with previous and next
 * buttons moving fileIndex through the list. Picking a file resets the page, shows the loading
 * view and asks the shared client to download it, with this activity as the callback. The download
 * callbacks use isCurrent to drop results for a file that is no longer selected, then swap in the
 * viewer or the error view. The viewer reports page changes back into currentPage and the title,
 * and its load callback logs the document's metadata and bookmark tree.
 */
package com.zalvatia.chinanewtime.ui.pdf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.CustomFrameLayout;
import com.zalvatia.chinanewtime.module.config.UrlConfig;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.FileExt;
import com.zalvatia.chinanewtime.third.http.DownloadCallback;
import com.zalvatia.chinanewtime.third.log.LogUtil;
import com.zalvatia.chinanewtime.third.util.ToastUtils;
import com.zalvatia.chinanewtime.util.UriUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.shockwave.pdfium.PdfDocument;

import java.util.ArrayList;
import java.util.List;

public class PDFViewAct extends BaseAct implements View.OnClickListener, DownloadCallback, OnLoadCompleteListener, OnPageChangeListener {
    private static final String TAG = PDFViewAct.class.getSimpleName();

    private PDFView pdfView;

    /**
     * Uri of the document last handed to the viewer, taken from the download path or from a
     * returned activity result.
     */
    Uri fileUri;
    /**
     * Prefix of the title in onPageChanged; it is set to an empty string when there are no files,
     * so the title never formats a null name.
     */
    String fileName;
    private TextView errorText;
    private CustomFrameLayout loadingLayout;

    /**
     * Zero-based page index. It is updated by the page callback, set back to 0 for each file loaded
     * and handed to the viewer whenever a document is opened.
     */
    Integer currentPage = 0;

    /**
     * Index into fileExts of the selected file; only nextFile and previousFile move it, and each
     * checks bounds first, so it stays inside the list.
     */
    private int fileIndex=0;
    /**
     * Null when the intent carries no such extra; each accessor below checks for that.
     */
    private ArrayList<FileExt> fileExts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlideBackEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfview_act);
        showBackButton(R.id.back_view);
        initViews();
    }

    private void initViews() {

        // getParcelableArrayListExtra returns null when the extra is absent, which makes
        // currentFile return null and leads to the toast below.
        fileExts = getIntent().getParcelableArrayListExtra("fileExts");

        loadingLayout = (CustomFrameLayout) findViewById(R.id.pdfcustomFrameLayout);
        errorText = (TextView) loadingLayout.findViewById(R.id.error_txt);



        pdfView =  (PDFView)findViewById(R.id.pdfView);

        findViewById(R.id.pdf_up).setOnClickListener(this);
        findViewById(R.id.pdf_next).setOnClickListener(this);
        // With fileIndex still 0 this is the first file, or null for a missing or empty list.
        FileExt fileExt=currentFile();
        if (fileExt==null){
            fileName="";
            ToastUtils.showShort("没有杂志");
        }else {
            loadFile(fileExt);
        }

    }
    /**
     * The loading view stays up until a download callback swaps in the pdf or error view. The
     * title shows the upload name.
     */
    private void loadFile(FileExt fileExt) {
        fileName = fileExt.getUploadName();
        currentPage = 0;

        setTitleText(fileName);
        loadingLayout.showView(R.id.common_loading);
        // The file url is relative and is joined to websiteHost. A file already downloaded is
        // shown at once, inside this call.
        Modules.client.downloadPdf(UrlConfig.websiteHost + fileExt.getUrl(), this);
    }
    /**
     * Moves forward only when another file follows. With 3 files and fileIndex 2, 2+1<3 fails, so
     * the index stays at 2 and null is returned.
     */
    private FileExt nextFile(){
        FileExt fileExt=null;
        if (fileExts!=null&&fileExts.size()>0){
            if (fileIndex+1<fileExts.size()){
                fileIndex+=1;
                fileExt= fileExts == null ? null :fileExts.get(fileIndex);
            }
        }
        return fileExt;
    }
    /**
     * Reads the selected file without moving the index, giving null for a null or empty list or an
     * index past its end.
     */
    private FileExt currentFile(){
        FileExt fileExt=null;
        if (fileExts!=null&&fileExts.size()>0&&fileIndex<fileExts.size()){
                fileExt=fileExts==null?null:fileExts.get(fileIndex);
        }

        return fileExt;
    }
    /**
     * Whether the url is the one loadFile asked for the selected file.
     */
    private boolean isCurrent(String url){
        FileExt fileExt=currentFile();
        return fileExt!=null&&url.equals(UrlConfig.websiteHost + fileExt.getUrl());
    }
    /**
     * Moves back only when fileIndex is above 0. At index 0 the test -1>=0 fails, so the index is
     * unchanged and null is returned.
     */
    private FileExt previousFile(){
        FileExt fileExt=null;
        if (fileExts!=null&&fileExts.size()>0){
            if((fileIndex-1)>=0&&(fileIndex-1)<fileExts.size()){
                fileIndex-=1;
                fileExt= fileExts == null ? null :fileExts.get(fileIndex);
            }
        }
        return fileExt;
    }
    // 下载pdf回调
    @Override
    public void onDownloadStart(String url, String path) {
    }

    @Override
    public void onDownloadProgress(String url, int process, long total) {
        // Progress is only logged; the loading view stays up until completion or error.
        LogUtil.log("process=="+process);
    }

    @Override
    public void onDownloadComplete(String url, String path) {
        // A download of a file no longer selected is not shown.
        if (!isCurrent(url))
            return;

        // The local path of the finished download becomes a uri the viewer can open.
        fileUri=UriUtils.parseUri(path);
        showPdf(fileUri);
        loadingLayout.showView(R.id.rel_pdf);
    }

    @Override
    public void onDownloadError(String url, Throwable error) {
        // Same stale check as on completion, so an error for a file already left does not cover
        // the file now shown.
        if (!isCurrent(url))
            return;
        ToastUtils.showShort("下载失败，请重试");
        loadingLayout.showView(R.id.common_net_error);
        errorText.setText("下载失败，请重试");
    }


    /**
     * Opens at currentPage, which loadFile has set to 0, and registers this activity for page
     * changes and load completion.
     */
    private void showPdf(Uri uri) {
        pdfView.fromUri(uri)
                .defaultPage(currentPage)//跳转到pdf的第几页
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)//监听pdf翻页
                .scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this))
                .load();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Any request that comes back with RESULT_OK lands here; its data uri is shown in the same
        // viewer and its display name becomes the title prefix.
        if (resultCode == RESULT_OK) {
            fileUri=data.getData();
            fileName = getFileName(fileUri);
            showPdf(fileUri);
        }
    }
    @Override
    public void onPageChanged(int currentPage, int pageCount) {
        // The zero-based index is kept for reopening; the title counts from one, so index 0 of 12
        // pages reads "name 1 / 12".
        this.currentPage = currentPage;
        setTitleText(String.format("%s %s / %s", fileName, currentPage + 1, pageCount));
    }

    @Override
    public void loadComplete(int nbPages) {
        // Metadata and bookmarks are only written to the log at error level; nothing here changes
        // the screen.
        PdfDocument.Meta meta = pdfView.getDocumentMeta();

        Log.e(TAG, "title = " + meta.getTitle());
        Log.e(TAG, "author = " + meta.getAuthor());
        Log.e(TAG, "subject = " + meta.getSubject());
        Log.e(TAG, "keywords = " + meta.getKeywords());
        Log.e(TAG, "creator = " + meta.getCreator());
        Log.e(TAG, "producer = " + meta.getProducer());
        Log.e(TAG, "creationDate = " + meta.getCreationDate());
        Log.e(TAG, "modDate = " + meta.getModDate());

        printBookmarks(pdfView.getTableOfContents(), "-");

    }
    /**
     * Walks the bookmark tree depth first, adding one dash per level: top-level entries print with
     * "-", their children with "--".
     */
    public void printBookmarks(final List<PdfDocument.Bookmark> tree, String sep) {
        for (final PdfDocument.Bookmark bookmark : tree) {

            Log.e(TAG, String.format("%s %s, p %d", sep, bookmark.getTitle(), bookmark.getPageIdx()));

            if (bookmark.hasChildren()) {
                printBookmarks(bookmark.getChildren(), sep + "-");
            }
        }
    }
    /**
     * For a content uri the first row's DISPLAY_NAME is used; for other schemes, or when no row or
     * name is found, the uri's last path segment is returned.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        if (requestCode == 42042) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons step through fileExts; at either end the index stays put and a toast is
        // shown instead of loading.
        switch (v.getId()) {
            case R.id.pdf_up:
                FileExt fileExt=previousFile();
                if (fileExt==null){
                    ToastUtils.showShort("没有了！！！");
                }else {
                    loadFile(fileExt);
                }
                break;
            case R.id.pdf_next:

                FileExt nextFileExt=nextFile();
                if (nextFileExt==null){
                    ToastUtils.showShort("没有了！！！");
                }else {
                    loadFile(nextFileExt);
                }
                break;

            default:break;
        }
    }
}
