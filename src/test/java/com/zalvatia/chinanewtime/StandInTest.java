package com.zalvatia.chinanewtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.zalvatia.chinanewtime.standin.ApiStandIn;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** Tests against the API stand-in: it runs once per JVM on a free loopback port, and UrlConfig follows it. */
public abstract class StandInTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        ApiStandIn.startOnce();
    }

    /** Runs the main looper's due tasks. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the value is there: replies arrive from okhttp's threads. */
    protected static <T> T waitFor(Callable<T> value) {
        try {
            for (int i = 0; i < 500; i++) {
                idle();
                T v = value.call();
                if (v != null && !Boolean.FALSE.equals(v)) {
                    return v;
                }
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
        return null;
    }

    /** Starts the activity the given one asked for last, as the system would. */
    protected static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
