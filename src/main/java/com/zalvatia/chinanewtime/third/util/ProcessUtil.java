/*
 * Finds a process's name by pid among the running app processes that the ActivityManager lists.
 */
package com.zalvatia.chinanewtime.third.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 进程工具类
 */
public class ProcessUtil {

    /**
     * 按pid取进程名，找不到时返回null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service or a null list skips the loop and returns null; otherwise the first entry
        // whose pid matches wins.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
