/*
 * Hosts the four main tabs as fragments in one container. A tab click goes to showFragment, which
 * hides the current fragment and either adds the target on first use or shows it afterwards. It
 * also posts the tab id to a handler that marks only that tab selected. tabViews must be set
 * before any tab message is handled, which is why initTabs runs before initFragments. Back needs
 * two presses within 3.5 seconds to quit.
 */
package com.zalvatia.chinanewtime.ui.start;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.BaseExFragment;
import com.zalvatia.chinanewtime.third.log.LogUtil;
import com.zalvatia.chinanewtime.third.util.ToastUtils;
import com.zalvatia.chinanewtime.ui.favs.CollectionFragment;
import com.zalvatia.chinanewtime.ui.focus.FocusFragment;
import com.zalvatia.chinanewtime.ui.info.primary.UserFragment;
import com.zalvatia.chinanewtime.ui.magazine.MagazineFragment;

public class MainAct extends BaseAct implements View.OnClickListener {

    /**
     * Set on the first Back press and never cleared afterwards. Together with lastBackPressTime it
     * decides whether Back quits.
     */
    private boolean quitPending = false;

    private long lastBackPressTime = 0;

    /**
     * msg.what carries a tab view id. Each tab is selected only if its id matches, so one message
     * both clears the old tab and selects the new one.
     */
    private Handler tabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            for (View v : tabViews) {
                v.setSelected(msg.what == v.getId());
            }
        }
    };

    private View[] tabViews;
    private FragmentManager fragmentManager;
    /**
     * 单页面Fragment Home
     */
    private FocusFragment focusFragment;
    /**
     * 单页面Fragment 收藏
     */
    private CollectionFragment collectionFragment;
    /**
     * 单页面Fragment 杂志
     */
    private MagazineFragment magazineFragment;
    /**
     * 单页面Fragment 我的
     */
    private UserFragment userFragment;
    /**
     * The fragment visible in R.id.content. It is null until the first showFragment call, which
     * therefore has nothing to hide.
     */
    private BaseExFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 禁止滑动退出
        setSlideBackEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initTabs();
        initFragments();
    }

    private void initTabs() {
        View homeButton = findViewById(R.id.home_layout);
        View magButton = findViewById(R.id.magazine_layout);
        View favsButton = findViewById(R.id.favs_layout);
        View infoBtn = findViewById(R.id.info_layout);
        tabViews = new View[] {homeButton, magButton, favsButton, infoBtn};
        homeButton.setOnClickListener(this);
        magButton.setOnClickListener(this);
        favsButton.setOnClickListener(this);
        infoBtn.setOnClickListener(this);
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // After a recreation the manager brings back the old tab fragments; they go, so that only
        // the four below are ever shown or hidden.
        FragmentTransaction restored = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            restored.remove(fragment);
        }
        restored.commitNow();
        focusFragment = new FocusFragment();
        collectionFragment = new CollectionFragment();
        magazineFragment = new MagazineFragment();
        userFragment = new UserFragment();
        showFragment(focusFragment);
    }

    /**
     * Tab selection is re-sent even when the fragment is already current; in that case only the
     * transaction is skipped.
     */
    public void showFragment(BaseExFragment fragment) {
        updateTabSelection(fragment);
        if (currentFragment != fragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // Each fragment is added once and later only shown, so its view stays alive across tab
            // switches.
            if (!fragment.isAdded()) {
                LogUtil.debug("MainAct",
                        "current Fragment(add): " + fragment.getClass().getSimpleName());
                // commitAllowingStateLoss does not throw if the activity state was already saved,
                // but the change may be lost on restore.
                transaction.add(R.id.content, fragment).commitAllowingStateLoss();
            } else {
                LogUtil.debug("MainAct",
                        "current Fragment(show): " + fragment.getClass().getSimpleName());
                transaction.show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }

    /**
     * Matches the four fragments by identity. Any other fragment sends no message and leaves the
     * selection as it was.
     */
    private void updateTabSelection(BaseExFragment fragment) {
        if (fragment == focusFragment) {
            tabHandler.sendEmptyMessage(R.id.home_layout);
        } else if (fragment == magazineFragment) {
            tabHandler.sendEmptyMessage(R.id.magazine_layout);
        } else if (fragment == collectionFragment) {
            tabHandler.sendEmptyMessage(R.id.favs_layout);
        } else if (fragment == userFragment) {
            tabHandler.sendEmptyMessage(R.id.info_layout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_layout:
                showFragment(focusFragment);
                break;
            case R.id.magazine_layout:
                showFragment(magazineFragment);
                break;
            case R.id.favs_layout:
                showFragment(collectionFragment);
                break;
            case R.id.info_layout:
                showFragment(userFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        // A repeat count of 0 ignores auto-repeated Back events. Other keys fall through to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long current = System.currentTimeMillis();
            // Quits on a press within 3500 ms of the last recorded one. Presses at 0 and 2000
            // quit. Presses at 0 and 5000 show the toast again and restart the window at 5000.
            if (quitPending && current - lastBackPressTime < 3500) {
                finish();
                try {
                    // After finish the process is ended too, and any exception from exit is
                    // ignored.
                    System.exit(0);
                } catch (Exception e) {
                }
            } else {
                lastBackPressTime = current;
                ToastUtils.showLong(getResources().getString(R.string.quit));
                quitPending = true;
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }
}
