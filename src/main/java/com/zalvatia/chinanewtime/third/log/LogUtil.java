/*
 * Static logging entry point that prefixes every tag with MMLog_ and routes output through
 * println: to a FileLogger once init has created one, otherwise straight to logcat. init opens the
 * log file and turns file output on only for debug-signed builds. log builds a tag from the
 * caller's stack frame, and describe turns any object into text by recursing through collections,
 * arrays, maps and reflected fields.
 */
package com.zalvatia.chinanewtime.third.log;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zalvatia.chinanewtime.module.app.App;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class LogUtil {

    /**
     * Null until init runs; every path below checks it and falls back to logcat or
     * printStackTrace.
     */
    private static FileLogger logger = null;

    private static final String TAG_PREFIX = "MMLog_";

    public static void debug(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void error(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    /**
     * Before init the stack trace is printed; after it, FileLogger decides between the file and
     * the stack trace.
     */
    public static synchronized void logException(Throwable e) {
        if (null != logger) {
            logger.logThrowable(e);
        } else if (null != e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static String describe(Object o) {
        String res = "";
        if (o == null) {
            return "null";
        }
        // Collections are checked first, then arrays, then maps; anything else is described field
        // by field along its class chain.
        if (o instanceof Collection<?>) {
            res += describeCollection((Collection<?>) o);
        } else if (o.getClass().isArray()) {
            res += describeArray(o);
        } else if (o instanceof Map<?, ?>) {
            res += describeMap((Map<Object, Object>) o);
        } else {
            Class<? extends Object> baseType = o.getClass();
            res += describeObject(o, baseType);
        }

        return res;
    }

    private static String describeCollection(Collection<?> c) {
        if (c == null) {
            return null;
        }

        String res = "";
        res += c.getClass().getSimpleName();
        res += "{";

        int counter = 0;
        for (Object o : c) {
            // Each element is written as a fixed label, its zero-based index, a colon and its own
            // description, then a blank line.
            res += "序号";
            res += counter;
            res += ": ";
            res += describe(o);
            res += "\n\n";
            counter++;
        }
        res += "}";
        return res;
    }

    private static String describeArray(Object ao) {
        if (ao == null || !ao.getClass().isArray()) {
            return null;
        }

        String res = "";
        res += ao.getClass().getSimpleName();
        res += "{";

        int length = Array.getLength(ao);
        for (int counter = 0; counter < length; counter++) {
            res += "序号";
            res += counter;
            res += ": ";
            // Array.get boxes primitive elements, so int[] and similar arrays are described too.
            res += describe(Array.get(ao, counter));
            res += "\n\n";
        }
        res += "}";
        return res;
    }

    private static String describeMap(Map<Object, Object> m) {
        String res = "";
        if (m == null) {
            return res;
        }

        res += m.getClass().getSimpleName();
        res += "{";
        Set<Entry<Object, Object>> s = m.entrySet();
        Iterator<Entry<Object, Object>> itr = s.iterator();
        while (itr.hasNext()) {
            Entry<Object, Object> entry = itr.next();
            Object key = entry.getKey();
            // Entries with a null key are skipped; key and value descriptions are joined with no
            // separator between them.
            if (key != null) {
                res += describe(entry.getKey());
                res += describe(entry.getValue());
                res += "\n\n";
            }
        }
        res += "}";
        return res;
    }

    private static String describeObject(Object o, Class<?> type) {
        String res = "";
        if (o == null || type == null) {
            return res;
        }

        // helper recursive method - describe object type and call to that
        // method on context of base type.
        res += describeObject(o, type.getSuperclass());

        // helper recursive method - most actual fields values go here
        res += describeFieldValues(o, type.getDeclaredFields());
        // Superclass fields come first, and the recursion ends when the superclass of Object is
        // null; a level with nothing to show gets no wrapper. For B extends A with fields x=1 in A
        // and y=2 in B, the result is B {A {x: 1; }y: 2; } with a newline before each field name.
        if (!TextUtils.isEmpty(res)) {
            res = type.getSimpleName() + " {" + res + "}";
        }

        return res;
    }

    private static String describeFieldValues(Object o, Field[] fields) {
        String res = "";
        if (fields == null || o == null) {
            return res;
        }

        try {
            for (Field field : fields) {
                // setAccessible lets private fields be read; static fields are listed too, since
                // getDeclaredFields returns them.
                field.setAccessible(true);
                res += "\n";
                res += field.getName();
                res += ": ";
                if (char.class.equals(field.getType())) {
                    res += field.getChar(o);
                } else {
                    res += field.get(o);
                }
                res += "; ";
            }
        } catch (IllegalAccessException e) {
            logException(e);
        } catch (Exception e) {
            logException(e);
        }

        return res;
    }

    public static void log(String log) {
        // 4 is passed on as the stack-trace index of the frame taken to belong to the caller of
        // log.
        logWithCallerInfo(log, 4);
    }

    private static void logWithCallerInfo(String log, int stIndex) {
        String tag = "";
        try {
            // The tag joins the method name at frame stIndex-1 with the class (package stripped),
            // method and line at frame stIndex, then the main thread's ID after _M and the current
            // thread's ID after _S.
            tag = new StringBuffer()
                    .append(Thread.currentThread().getStackTrace()[stIndex - 1].getMethodName()).append("_")
                    .append(stripPackage(Thread.currentThread().getStackTrace()[stIndex].getClassName())).append("_")
                    .append(Thread.currentThread().getStackTrace()[stIndex].getMethodName()).append("_")
                    .append(Thread.currentThread().getStackTrace()[stIndex].getLineNumber()).append("_M")
                    .append(Looper.getMainLooper().getThread().getId()).append("_S")
                    .append(Thread.currentThread().getId()).toString();
        } catch (Exception e) {
            // tag is assigned only after the whole buffer is built, so a failure such as a
            // too-short stack leaves it empty and it becomes autoDebug_Exception.
            tag += "autoDebug_Exception";
        }

        if (log == null) {
            println(Log.DEBUG, tag, "null");
        }
        else {
            println(Log.DEBUG, tag, log);
        }
    }

    public static String stripPackage(final String cname) {
        String name;
        if (TextUtils.isEmpty(cname)) {
            name = "";
        } else {
            // Keeps the text after the last dot, so "a.b.Name" gives "Name"; a name without a dot
            // is returned whole, and null or empty gives "".
            int ind = cname.lastIndexOf('.');
            if (ind == -1) {
                name = cname;
            } else {
                name = cname.substring(ind + 1);
            }
        }
        return name;
    }

    private static void println(int priority, String tag, String msg) {
        if (null != logger) {
            // FileLogger then chooses the file or logcat by its enabled flag.
            logger.println(priority, TAG_PREFIX + tag, msg);
        } else {
            Log.println(priority, TAG_PREFIX + tag, msg);
        }
    }

    public static void init(String logName) {
        // Each call replaces any earlier FileLogger; file output stays off unless the app is
        // signed with the debug certificate.
        logger = new FileLogger();
        logger.openLogFile(logName);
        if (FileLogger.isDebugBuild(App.appContext)) {
            logger.setEnabled(true);
        }
    }
}
