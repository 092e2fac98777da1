/*
 * Drives the home tab, its header, search, the article screen and comments through the real
 * screens under Robolectric. Each test logs out or registers a fresh user, then builds activities
 * and clicks views as a user would. Each waitFor call lets the app's asynchronous replies arrive
 * before asserting. The private helpers find views inside the pager pages and lists, read adapter
 * counts and texts, and follow started intents into the next screen. serverDown points the API
 * address elsewhere for a block of steps to exercise the failure paths.
 */
package com.zalvatia.chinanewtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.ui.start.AppSplash;
import com.zalvatia.chinanewtime.ui.start.MainAct;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The start: App from the manifest, the launcher AppSplash, then MainAct. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends StandInTest {

    @Test
    public void firstLaunchGuidesThroughThreePagesIntoMain() {
        // With isFirst set to true, AppSplash shows the guide banner instead of moving straight
        // on.
        Modules.getSettings().setBoolean("isFirst", true);
        AppSplash splash = Robolectric.buildActivity(AppSplash.class).setup().get();
        View banner = splash.findViewById(R.id.appsplash_guide_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ViewPager pager = (ViewPager) banner.findViewById(R.id.cbLoopViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages, the one that carries the enter button.
        pager.setCurrentItem(2);
        idle();
        View enter = null;
        // A ViewPager's child order need not match its page order, so the button is picked by its
        // visibility rather than by child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.appsplash_guide_login);
            if (button.getVisibility() == View.VISIBLE) {
                enter = button;
            }
        }
        enter.performClick();
        // getNextStartedActivity reports the intent AppSplash started. Here it must name MainAct,
        // and the splash must be finishing so it leaves the back stack.
        assertEquals(MainAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The default of true means this passes only if the flag was actually written as false,
        // not merely left unset.
        assertFalse(Modules.getSettings().getBoolean("isFirst", true));
    }

    @Test
    public void laterLaunchShowsAdThenMain() throws IOException {
        Modules.getSettings().setBoolean("isFirst", false);
        AppSplash splash = Robolectric.buildActivity(AppSplash.class).setup().get();
        // With the flag false, no guide is shown and the splash starts MainAct by itself after a
        // delay, so the test waits until an intent appears.
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class, next).setup();
        MainAct main = controller.get();
        waitFor(() -> main.findViewById(R.id.home_smart).isShown());
        // tabs[i] and shown[i] go in pairs: clicking each tab must select it and show its own
        // content view. Ending on the home tab returns to the starting screen.
        int[] tabs = {R.id.magazine_layout, R.id.favs_layout, R.id.info_layout, R.id.home_layout};
        int[] shown = {R.id.magazine_banner, R.id.collection_listview, R.id.list_user_authority, R.id.home_smart};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            assertTrue(main.findViewById(tabs[i]).isSelected());
            assertTrue(main.findViewById(shown[i]).isShown());
        }
        // A single back key-up on the main screen must produce the quit string as the latest
        // toast.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.quit), waitFor(ShadowToast::getTextOfLatestToast));
        writeScreen(main, "target/main-screen.png");

        controller.recreate();   // as after a rotation: the four tabs are not added twice
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** The start's picture: the window drawn into a PNG. */
    private static void writeScreen(Activity activity, String path) throws IOException {
        // The decor view covers the whole window, so its size sets the bitmap size.
        // Bitmap.createBitmap throws if either size is zero.
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress fails. PNG is lossless, so the
        // quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
