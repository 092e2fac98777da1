/*
 * Decodes local image files at reduced size on a pool of two threads and caches them by path and
 * size. loadImage returns a cached bitmap at once or queues a load; a queued load runs only if its
 * path is still among those added with addTask, then reports on the main thread.
 */
package com.zalvatia.chinanewtime.third.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.zalvatia.chinanewtime.module.app.App;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：缩小到给定宽高解码，内存缓存；未缓存的在线程池中加载，完成后在主线程回调。
 * 只加载仍在任务中的图片（removeTask 取消尚未开始的加载）。
 */
public class LocalImageLoader {

    private static LocalImageLoader instance;

    /**
     * The limit is an eighth of the heap's maximum, counted in bitmap bytes through sizeOf.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Synchronized because pool threads read it while callers add and remove paths.
     */
    private final Set<String> tasks = Collections.synchronizedSet(new HashSet<String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public interface ImageCallback {
        void onImageLoaded(Bitmap b, String path, Object... params);
    }

    public static synchronized LocalImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new LocalImageLoader();
        }
        return instance;
    }

    public void addTask(String path) {
        tasks.add(path);
    }

    public void removeTask(String path) {
        tasks.remove(path);
    }

    /**
     * 已缓存时直接返回；否则返回 null，加载完成后回调 cb（params 原样带回）
     */
    public Bitmap loadImage(final String path, final int w, final int h, final ImageCallback cb, final Object... params) {
        // Size is part of the key, so one file cached at two sizes takes two entries.
        final String key = path + "@" + w + "x" + h;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A path no longer in tasks is dropped, and cb is never called for it.
                if (!tasks.contains(path)) {
                    return;
                }
                // Checked again, since an earlier queued load of the same key may have filled the
                // cache.
                Bitmap cached = cache.get(key);
                final Bitmap b = cached != null ? cached : decode(path, w, h);
                if (b != null && cached == null) {
                    cache.put(key, b);
                }
                App.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onImageLoaded(b, path, params);
                    }
                });
            }
        });
        return null;
    }

    private static Bitmap decode(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles while both halved sides still reach the target: 4000x3000 for 500x500 stops at 4
        // and decodes 1000x750, since 8 would leave a height of 375.
        while (options.outWidth / (options.inSampleSize * 2) >= w && options.outHeight / (options.inSampleSize * 2) >= h) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
