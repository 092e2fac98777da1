/*
 * Resolves and caches the app's storage directories. getDir builds each path by recursing into its
 * parent type: DT_SD_EXT_Cache_APK builds on DT_SD_EXT_APP_Cache, which builds on DT_SD_EXT_APP,
 * which builds on DT_SD. It then appends a separator, stores the path in dirCache by ordinal and
 * can create the directory on disk. The other helpers measure a directory tree's size and delete
 * its contents recursively.
 */
package com.zalvatia.chinanewtime.third.util;

import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.third.log.LogUtil;

import java.io.File;

/**
 * 目录操作
 */
public class DirUtils {
    //SdCard 根目录
    private static final String rootPath = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator;

    public static enum DirType {
        DT_SD("SD卡目录"),
        DT_SD_DOWNLOAD("SD卡下载目录"),
        DT_APP("App的目录"),
        DT_SD_EXT_APP("外置SD卡App目录"),
        DT_SD_EXT_APP_Img("外置SD卡App下的图片目录"),
        DT_SD_EXT_APP_LOG("外置SD卡Log目录"),
        DT_SD_EXT_APP_Cache("外置SD卡Cache目录"),
        DT_SD_EXT_Cache_APK("外置SD卡Cache下的APK目录"),
        DT_SD_EXT_APP_PDF("外置SD卡Cache下的APK目录"),
        DT_MAX("目录类型最大值，无有效目录");

        private String desc;

        private DirType(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        @Override
        public String toString() {
            return "desc: " + desc;
        }
    }

    /**
     * One slot per DirType constant, indexed by ordinal; the DT_MAX slot stays unset because the
     * default case returns before caching.
     */
    private static String[] dirCache = new String[DirType.DT_MAX.ordinal() + 1];

    /**
     * 获取相关的目录路径
     *
     * @param dirType
     * @return
     */
    public static String getDir(DirType dirType) {
        return getDir(dirType, true);
    }

    /**
     * @param dirType
     * @param autoCreate 是否自动获取不存在时，就创建目录
     * @return
     */
    public static String getDir(DirType dirType, boolean autoCreate) {
        // 已取到的目录放在dirCache中
        String dirPath = dirCache[dirType.ordinal()];
        // A cached path returns before makeDirs runs, so once a type has been cached by a call
        // with autoCreate false, later calls do not create its directory.
        if (!TextUtils.isEmpty(dirPath)) {
            LogUtil.debug("DirUtils", "autoCreate: " + autoCreate + "; dirPath: " + dirPath);
            return dirPath;
        }

        dirPath = "";
        switch (dirType) {
            case DT_SD: {
                dirPath = rootPath;
            }
            break;
            case DT_SD_DOWNLOAD: {
                dirPath = rootPath + "Download";
            }
            break;
            case DT_APP: {
                //获取App相关信息目录
                ApplicationInfo appInfo = App.appContext.getApplicationInfo();
                dirPath = appInfo.dataDir;
            }
            break;
            case DT_SD_EXT_APP: {   // 外置扩展卡上的目录
                // Nested getDir calls use the one-argument form, so parent directories are cached
                // and created even when the outer call passes autoCreate false.
                String sdPath = getDir(DirType.DT_SD);
                if (TextUtils.isEmpty(sdPath))
                    sdPath = getDir(DirType.DT_SD);
                dirPath = sdPath + "ChinaNewTime";
            }
            break;
            case DT_SD_EXT_APP_Cache: {
                // Example: with rootPath "/sdcard/", the parent is "/sdcard/ChinaNewTime/", which
                // gives "/sdcard/ChinaNewTime/Cache" here and "/sdcard/ChinaNewTime/Cache/" after
                // the separator step.
                dirPath = getDir(DirType.DT_SD_EXT_APP) + "Cache";
            }
            break;
            case DT_SD_EXT_Cache_APK: {
                dirPath = getDir(DirType.DT_SD_EXT_APP_Cache) + "APK";
            }
            break;
            case DT_SD_EXT_APP_PDF: {
                dirPath = getDir(DirType.DT_SD_EXT_APP) + "PDF";
            }
            break;
            case DT_SD_EXT_APP_LOG: {
                dirPath = getDir(DirType.DT_SD_EXT_APP) + "Log";
            }
            break;
            case DT_SD_EXT_APP_Img: {
                dirPath = getDir(DirType.DT_SD_EXT_APP) + "Img";
            }
            break;
            default: {
                LogUtil.debug("DirUtils", "dirtype error: " + dirType.getDesc());
                // DT_MAX lands here: it returns "" and is not cached.
                return dirPath;
            }
        }
        // rootPath already ends in a separator, so DT_SD is left alone. Built names such as
        // "Download" gain one, which lets child types append their own name directly.
        if (!TextUtils.isEmpty(dirPath)) {
            if (!dirPath.endsWith(File.separator))
                dirPath += File.separator;
        }
        dirCache[dirType.ordinal()] = dirPath;
        boolean mkdir = false;
        if (autoCreate)
            mkdir = DirUtils.makeDirs(dirPath);
        LogUtil.debug("DirUtils", dirType.toString() + "; autoCreate: " + autoCreate + "; mkDir: " + mkdir + "; dirPath: " + dirPath);

        return dirPath;
    }

    /**
     * 确保新建文件夹可用，不可用会就自动创建
     *
     * @param directory
     * @return
     */
    public static boolean makeDirs(String directory) {
        File directoryFile = new File(directory);
        // Returns true when the path already exists, even if it is a file; otherwise mkdirs
        // creates it with any missing parents and reports whether that worked.
        if (!directoryFile.exists()) { // 如果文件不存在
            return directoryFile.mkdirs();
        }
        return true;
    }

    /**
     * 判断文件、或者文件夹占用空间大小
     *
     * @param dir
     * @return
     */
    public static long getDirSize(File dir) {
        long dirSize = 0;
        if (dir != null && dir.isDirectory()) {
            // listFiles returns null when the directory cannot be read, and that counts as size
            // zero.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        dirSize += file.length();
                    } else if (file.isDirectory()) {
                        // A subdirectory adds the length File reports for the directory entry
                        // itself plus, by recursion, the total of everything beneath it.
                        dirSize += file.length();
                        dirSize += getDirSize(file); // 递归调用继续统计
                    }
                }
            }
        }
        return dirSize;
    }

    /******************************删除目录：start*****************************/

    /**
     * 删除目录(包括：目录里的所有文件)
     *
     * @param path
     */
    public static void deleteDir(String path, boolean isDeleteDir) {
        // Contents go first because File.delete removes a directory only when it is empty.
        DirUtils.deleteContents(path, isDeleteDir);
        if (isDeleteDir) {
            StringBuffer sb = new StringBuffer().append(path);
            File deleteDir = new File(sb.toString());
            deleteDir.delete();
        }
    }

    /**
     * 删除所有文件夹内容
     *
     * @param path
     * @param isDeleteDir 是否删除子目录
     */
    public static void deleteContents(String path, boolean isDeleteDir) {
        File dir = new File(path);
        // A missing path or a plain file is ignored.
        if (dir == null || !dir.exists() || !dir.isDirectory())return;

        String[] files = dir.list();
        if (files == null) return;

        for (String file : files) {
            File child = new File(path.endsWith(File.separator) ? path + file : path + File.separator + file);
            if (child.isFile()) {
                child.delete();
            }
            // With isDeleteDir false, files are removed at every depth but the subdirectories
            // themselves remain; with true, each subdirectory is removed after its contents.
            if (child.isDirectory()) {
                deleteContents(path + "/" + file, isDeleteDir); // 递规的方式删除文件夹
                deleteDir(path + "/" + file, isDeleteDir);
            }
        }
    }
}
