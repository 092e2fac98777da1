/*
 * Decides what the launch screen shows and when it hands over to MainAct. onCreate shows the
 * splash image and records the screen size and status bar height. On the first run, tracked by the
 * "isFirst" setting, it then shows three guide pages. On later runs it requests splash ads, may
 * put a random one into the image, and fades the view in before opening MainAct. Key-up events are
 * swallowed, so the user cannot leave while either path runs.
 */
package com.zalvatia.chinanewtime.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.ad.AdList;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.CropEndImageView;
import com.zalvatia.chinanewtime.module.baseui.CustomFrameLayout;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.banner.ConvenientBanner;
import com.zalvatia.chinanewtime.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class AppSplash extends BaseAct implements View.OnClickListener {

    /**
     * These are public and static, and hold 0 until measureScreen has run on this screen.
     */
    public static int cachedScreenWidth;
    public static int cachedScreenHeight;

    private CustomFrameLayout splashFrame;
    private ConvenientBanner guideBanner;
    private CropEndImageView splashImage;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 禁止滑动退出
        setSlideBackEnabled(false);
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.appsplash, null);
        setContentView(view);
        splashFrame = (CustomFrameLayout) findViewById(R.id.appsplash_fram);
        guideBanner = (ConvenientBanner) findViewById(R.id.appsplash_guide_banner);
        splashImage = (CropEndImageView) findViewById(R.id.appsplash_img);
        splashFrame.showView(R.id.appsplash_img);
        measureScreen();
        showEntryPage(view);
        Modules.initModules(1);
    }

    /**
     * Reads the default display's pixel size into the static fields and stores the status bar
     * height in App, where other screens can read it after this one has run.
     */
    private void measureScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        cachedScreenWidth = dm.widthPixels;
        cachedScreenHeight = dm.heightPixels;
        App.statusBarHeight = DisplayUtil.getStatusBarHeight(this);
    }

    private void showEntryPage(View view) {
        // The flag defaults to true when absent and is written false before the guide is built, so
        // the guide appears on the first launch only.
        if (Modules.getSettings().getBoolean("isFirst", true)) {
            Modules.getSettings().setBoolean("isFirst", false);
            splashFrame.showView(R.id.appsplash_guide_banner);
            // 向引导介绍页添加图片
            ArrayList<Integer> images = new ArrayList<Integer>();
            images.add(R.drawable.app_guide1);
            images.add(R.drawable.app_guide2);
            images.add(R.drawable.app_guide3);
            // Flips whatever looping setting the banner currently has rather than setting a fixed
            // value.
            guideBanner.setCanLoop(!guideBanner.isCanLoop());
            guideBanner.setPages(new com.zalvatia.chinanewtime.third.banner.holder.CBViewHolderCreator<GuideBannerHolder>() {
                @Override
                public GuideBannerHolder createHolder() {
                    return new GuideBannerHolder();
                }
            }, images);
        } else {
            // Returning users skip the guide. Only the ad request leads on to the fade and
            // MainAct.
            showSplashAd(view);
        }
    }

    private void showSplashAd(final View view) {
        Modules.getUserApi().getSplashAds(new ApiClient.ResponseCallback() {

            @Override
            public void onResponse(ApiResponse resp) {
                if (resp.isSuccess()) {
                    AdList data = new AdList();
                    data.parse(resp.getDataString());
                    if (data.getItems().size() > 0) {
                        List<AdList.AdItem> adItems = data.getItems();
                        // Math.random() is in [0, 1), so the index is always 0 to size-1; with 3
                        // ads and 0.7, 0.7*3 = 2.1 truncates to 2.
                        int index=(int)(Math.random()*(adItems.size()));
                        AdList.AdItem adItem = adItems.get(index);
                        Modules.client.showImage(splashImage,
                                adItem.getImageUrl(), R.drawable.appstart_bg);
                    }
                }

                // Runs whether the request failed or returned no ads, so the screen moves on once
                // any response arrives.
                animateOut(view);
            }
        });
    }

    /**
     * Fades the root view's alpha from 0.3 to 1.0 over 3000 ms. The listener's onStop then starts
     * MainAct and finishes this activity, so Back cannot return here.
     */
    private void animateOut(View view) {
        com.github.raltaria.AnimatorController.animate(new View[] {view}).alpha(0.3F, 1.0F).setDuration(3000L)
                .setListener(new com.github.raltaria.AnimationCallbacks.Listener() {

                    @Override
                    public void onStop() {
                        startActivity(new Intent(AppSplash.this, MainAct.class));
                        finish();
                    }

                }).start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes every key-up, so the default handling, Back included, does not run on this
        // screen.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The guide path has no timer of its own. Leaving it goes through this click, which
            // opens MainAct and closes the splash.
            case R.id.appsplash_guide_login:
                startActivity(new Intent(this, MainAct.class));
                finish();
                break;
        }
    }

}
