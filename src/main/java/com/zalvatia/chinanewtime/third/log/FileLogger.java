/*
 * Writes log lines either to Android logcat or, once enabled, to a file through java.util.logging.
 * openLogFile must run first to attach a FileHandler using LogFormatter; until then write drops
 * every message. The enabled flag picks the destination on each println and logThrowable call.
 * isDebugBuild compares the app's signing certificates with the debug certificate subject, and
 * LogFormatter prefixes each record with a device ID and a month-day time stamp.
 */
package com.zalvatia.chinanewtime.third.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.third.framework.base.BaseDelegate;
import com.zalvatia.chinanewtime.third.util.DirUtils;
import com.zalvatia.chinanewtime.third.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.security.auth.x500.X500Principal;

public class FileLogger {
    /**
     * Subject of the default Android debug-signing certificate, compared with equals against each
     * signing certificate's subject.
     */
    private static final X500Principal debugCert = new X500Principal("CN=Android Debug,O=Android,C=US");
    private static boolean debugSigned = false; // true when signed with the debug certificate


    private String fileName = "Log.dat";
    private boolean enabled = false;
    private Logger logger = null;
    /**
     * Limit of 10 MiB (10,485,760 bytes) on the log folder, checked only when the file is opened.
     */
    private long maxDirSize = 10 * 1024 * 1024;

    public void openLogFile(String logName) {
        // Checked again inside the lock so that two threads calling at once attach only one
        // handler.
        if (null == logger) {
            synchronized (this) {
                if (null == logger) {
                    FileHandler fh;

                    try {
                        String logdir = DirUtils.getDir(DirUtils.DirType.DT_SD_EXT_APP_LOG);

                        // Check the size of the log folder
                        if (DirUtils.getDirSize(new File(logdir)) > maxDirSize) {
                            // A folder over the limit is passed to DirUtils.deleteDir before the
                            // new file is opened.
                            DirUtils.deleteDir(logdir, false);
                        }

                        // The path joins the log folder, BaseDelegate's sub-folder, the sanitized
                        // logName and Log.dat with no separators added here, so a name "app" ends
                        // in "appLog.dat".
                        String fullName = logdir + BaseDelegate.getSubDir()
                                + StringUtils.sanitizeFileName(logName) +fileName;

                        // The second argument true appends to an existing file instead of
                        // truncating it.
                        fh = new FileHandler(fullName, true);
                        fh.setEncoding("UTF-8"); // Set the encoding before Formatter
                        fh.setFormatter(new LogFormatter());

                        // The logger is looked up by class name, so it is one shared named logger
                        // in the process; Level.ALL lets every record reach the handler.
                        logger = Logger.getLogger(FileLogger.class.getName());
                        logger.setLevel(Level.ALL);
                        logger.addHandler(fh);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void println(int priority, String tag, String msg) {
        // When enabled, the message goes only to the file and not to logcat; priority is not
        // passed on to the file.
        if (enabled) {
            write(priority, tag, msg);
        }
        else {
            Log.println(priority, tag, msg);
        }
    }

    public synchronized void logThrowable(Throwable e) {
        if (enabled) {
            // Only the message text reaches the file, not the stack trace.
            write(-1/*unknown priority*/, "Throwable", null != e ? e.getMessage() : null);
        } else if (null != e) {
            e.printStackTrace();
        }
    }

    private void write(int priority, String tag, String msg) {
        if (null != logger) {
            // Every message is logged at INFO, so LogFormatter takes its time-stamped branch for
            // all of them.
            logger.info(tag + " " + msg);
        }
    }

    public static boolean isDebugBuild(Context context) {
        // Only a true result is kept; after a false or failed check the certificates are read
        // again on the next call.
        if (debugSigned) {
            return debugSigned;
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature signatures[] = packageInfo.signatures;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            for (Signature signature : signatures) {
                ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
                // The flag is overwritten for each certificate and the loop stops at the first
                // match, so it ends true if any certificate has the debug subject.
                debugSigned = cert.getSubjectX500Principal().equals(debugCert);
                if (debugSigned)
                    break;
            }
        } catch (Exception e) {
        }

        // Any failure while reading package info or parsing certificates is ignored and leaves the
        // flag as it was.
        return debugSigned;
    }

    /**
     * Formats a record as [deviceId][MM-dd HH:mm:ss.mmm]:message, while FINE records are written
     * as the bare message.
     */
    static class LogFormatter extends Formatter {
        private static String cachedDeviceId = "";
        /**
         * One Calendar is shared by all format calls; it is set to each record's time before its
         * fields are read.
         */
        private static Calendar calendar = Calendar.getInstance();

        @Override
        public String format(LogRecord r) {
            StringBuilder log = new StringBuilder();
            if (r.getLevel() == Level.FINE) {
                return r.getMessage() + "\n";
            }
            calendar.setTimeInMillis(r.getMillis());

            log.append("[").append(getDeviceId()).append("]").append("[");
            // Calendar.MONTH counts from 0, so 1 is added; March becomes 03.
            appendTwoDigits(log, calendar.get(Calendar.MONTH) + 1).append("-");
            appendTwoDigits(log, calendar.get(Calendar.DAY_OF_MONTH)).append(" ");
            appendTwoDigits(log, calendar.get(Calendar.HOUR_OF_DAY)).append(":");
            appendTwoDigits(log, calendar.get(Calendar.MINUTE)).append(":");
            appendTwoDigits(log, calendar.get(Calendar.SECOND));
            // begin to format MILLISECOND BY HAND
            int millisecond = calendar.get(Calendar.MILLISECOND);
            // Milliseconds are not zero-padded but filled with trailing spaces to three
            // characters: 5 gives ".5  ", 42 gives ".42 ", 123 gives ".123".
            log.append(".").append(millisecond);
            if (millisecond < 10) {
                log.append("  "); // pad spaces
            } else if (millisecond < 100) {
                log.append(" "); // pad space
            }
            // end to format MILLISECOND BY HAND

            log.append("]");
            log.append(":").append(r.getMessage()).append("\n");
            return log.toString();
        }

        private StringBuilder appendTwoDigits(StringBuilder log, int digit) {
            // One-digit values get a leading zero, so 7 becomes "07"; values of 10 and above are
            // appended unchanged.
            if (digit < 10) {
                log.append("0");
            }
            return log.append(digit);
        }

        private String getDeviceId() {
            // Only a non-empty ID is cached; a null or empty one makes the next call ask
            // TelephonyManager again.
            if (!TextUtils.isEmpty(cachedDeviceId)) {
                return cachedDeviceId;
            }

            try {
                TelephonyManager tm = (TelephonyManager) App.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                cachedDeviceId = tm.getDeviceId();
            } catch (Throwable t) {
                // On failure the cached value, possibly still empty, is returned and formatting
                // goes on.
                t.printStackTrace();
            }

            return cachedDeviceId;
        }
    }
}
