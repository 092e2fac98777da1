/*
 * Retrofit callback that streams a download body to a file on a new thread, writing to path plus
 * .tmp and renaming that to path only once every byte is written. Each event goes through report,
 * which posts to App.mainHandler, so the DownloadCallback sees start, rising percentages, then
 * completion or an error, all on the main thread.
 */
package com.zalvatia.chinanewtime.third.http;

import com.zalvatia.chinanewtime.module.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 把下载的内容写入文件（先写临时文件再改名），开始、进度、成功、失败都回调到主线程
 */
public class FileDownloadCallback implements Callback<ResponseBody> {

    private final String url;
    private final String path;
    private final DownloadCallback callback;

    public FileDownloadCallback(String url, String path, DownloadCallback callback) {
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        final ResponseBody body = response.body();
        // An HTTP error status or a missing body is reported as an IOException carrying the status
        // code.
        if (!response.isSuccessful() || body == null) {
            onFailure(call, new IOException("download failed, http code " + response.code()));
            return;
        }
        // 写文件放到子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                save(body);
            }
        }).start();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        report(0, 0, t);
    }

    private void save(ResponseBody body) {
        long total = body.contentLength();
        // contentLength is -1 when the length is unknown, which keeps every progress value at 0.
        report(-1, total, null);

        File file = new File(path);
        File tmp = new File(path + ".tmp");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Progress is reported only when the whole percent changes, so there are at most 101
        // progress events; with total 40000, the first 8192 bytes give 8192*100/40000 = 20.
        int lastProgress = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    report(progress, total, null);
                }
            }
        } catch (IOException e) {
            // The partial temp file is removed and path is left untouched.
            tmp.delete();
            report(0, total, e);
            return;
        }
        // If the rename fails, the temp file stays and an error is reported instead of completion.
        if (!tmp.renameTo(file)) {
            report(0, total, new IOException("cannot rename " + tmp + " to " + file));
            return;
        }
        report(101, total, null);
    }

    /**
     * progress: -1 开始，0~100 进度，101 完成；error不为空时为失败
     */
    private void report(final int progress, final long total, final Throwable error) {
        // Without a callback the download still runs; only the reports are skipped.
        if (callback == null) {
            return;
        }
        App.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onDownloadError(url, error);
                } else if (progress < 0) {
                    callback.onDownloadStart(url, path);
                } else if (progress > 100) {
                    callback.onDownloadComplete(url, path);
                } else {
                    callback.onDownloadProgress(url, progress, total);
                }
            }
        });
    }
}
