/*
 * Shows toasts from any thread by posting to a main-looper handler and reusing one shared Toast. A
 * new message therefore replaces the text and duration of the current toast instead of queuing
 * another.
 */
package com.zalvatia.chinanewtime.third.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalvatia.chinanewtime.module.app.App;

/**
 * Toast工具类
 */
public class ToastUtils {
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    private static Object lock = new Object();

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void show(final CharSequence text, final int duration) {
        // Each call starts a short-lived thread whose only work is to post the real display task
        // to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            if (toast != null) {
                                toast.setText(text);
                                toast.setDuration(duration);
                            } else {
                                // The Toast is created on the first call only; later calls reuse
                                // it.
                                toast = Toast.makeText(App.appContext, text, duration);
                            }
                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }
}
