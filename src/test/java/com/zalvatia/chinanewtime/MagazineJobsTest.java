/*
 * Covers the magazines tab, following and unfollowing periodicals, the magazine introduction, back
 * issues, the PDF reader and EventBus delivery, all under Robolectric. logInNewUser signs in
 * through the app's own UserApi calls without using the login screen. followed reads the user's
 * follows back through the same API, so each test can check what the server stored after a click,
 * not just the icons. Helpers find views and texts inside either an activity or a view, and unwrap
 * list adapters that carry headers or footers.
 */
package com.zalvatia.chinanewtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.module.baseui.CustomStatusListView;
import com.zalvatia.chinanewtime.module.magazine.MagazineInfo;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.FileExt;
import com.zalvatia.chinanewtime.module.tab.KeepPeriodicals.KeepPeriodical;
import com.zalvatia.chinanewtime.module.tab.PeriodicalList;
import com.zalvatia.chinanewtime.third.banner.ConvenientBanner;
import com.zalvatia.chinanewtime.third.event.EventBus;
import com.zalvatia.chinanewtime.third.event.EventType;
import com.zalvatia.chinanewtime.ui.looking.LookingBackAct;
import com.zalvatia.chinanewtime.ui.magazine.MagazineIntroductionAct;
import com.zalvatia.chinanewtime.ui.magazine.attention.MyAttentionAct;
import com.zalvatia.chinanewtime.ui.magazine.hot.MagazineHotMoreAct;
import com.zalvatia.chinanewtime.ui.pdf.PDFViewAct;
import com.zalvatia.chinanewtime.ui.info.model.UserInfo;
import com.zalvatia.chinanewtime.ui.start.MainAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the magazines tab, follows, the introduction, back issues and the PDF reader, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MagazineJobsTest extends StandInTest {

    /** Registers a unique user and logs in through the app's own UserApi calls. */
    private static void logInNewUser() {
        String name = "mag" + System.nanoTime();
        // A one-slot array lets the callback lambda hand back its reply. The wait ends as soon as
        // the slot is filled.
        ApiResponse[] reply = new ApiResponse[1];
        Modules.getUserApi().register(name, name, "", "", "", "secret1", "", 0, r -> reply[0] = r);
        assertTrue(waitFor(() -> reply[0]).isSuccess());
        // The slot must be cleared here, or the next wait would return the register reply at once
        // instead of the login reply.
        reply[0] = null;
        Modules.getUserApi().loginByUserName(name, "secret1", r -> reply[0] = r);
        UserInfo info = new UserInfo();
        info.parse(waitFor(() -> reply[0]).getDataString());
        // The user id from the login reply is passed to App.login, which marks the app as logged
        // in for the later API calls and screens.
        App.login(info.getUserId());
    }

    /** The stand-in's list of the user's followed periodicals (ids), as the app asks for it. */
    private static List<Long> followed() {
        ApiResponse[] reply = new ApiResponse[1];
        Modules.getUserApi().getFocus(App.userId, r -> reply[0] = r);
        PeriodicalList list = new PeriodicalList();
        list.parse(waitFor(() -> reply[0]).getDataString());
        List<Long> ids = new ArrayList<>();
        for (PeriodicalList.Periodical p : list.getPeriodicals()) {
            ids.add(p.getPeriodicalId());
        }
        return ids;
    }

    private static MainAct magazineTab() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.magazine_layout).performClick();
        // idle() runs the queued main-looper work, so the magazine views are in place before
        // callers look them up.
        idle();
        return main;
    }

    /** Clicks the hot row's cell for the periodical and returns the introduction it opens. */
    private static MagazineIntroductionAct openIntro(MainAct main, long periodicalId) {
        AdapterView<?> hot = main.findViewById(R.id.magazine_hot_horlistview);
        // Waits for all three hot periodicals before matching. A cell is clicked only when its
        // adapter item has the requested id.
        waitFor(() -> hot.getAdapter().getCount() == 3);
        for (int i = 0; i < hot.getChildCount(); i++) {
            if (((KeepPeriodical) hot.getAdapter().getItem(i)).getPeriodicalId() == periodicalId) {
                hot.performItemClick(hot.getChildAt(i), i, i);
            }
        }
        return opened(main, MagazineIntroductionAct.class);
    }

    /** The view with the id inside a View or an Activity. */
    private static View find(Object root, int id) {
        // Accepts either an Activity or a View, so one helper serves screens, list cells and
        // banners.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static int icon(Object root, int id) {
        return shadowOf(((ImageView) find(root, id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    @Test
    public void magazineTabShowsBannerRowsAndOpensMore() {
        logInNewUser();
        ApiResponse[] reply = new ApiResponse[1];
        // This toggle starts following periodical 12 before the tab opens. So the favourites row
        // must list exactly 12.
        Modules.getUserApi().toggleMagazineFollow(0, 12L, r -> reply[0] = r);
        assertTrue(waitFor(() -> reply[0]).isSuccess());
        MainAct main = magazineTab();
        AdapterView<?> hot = main.findViewById(R.id.magazine_hot_horlistview);
        AdapterView<?> favs = main.findViewById(R.id.magazine_favs_horlistview);
        waitFor(() -> hot.getAdapter().getCount() == 3 && favs.getAdapter().getCount() == 1);
        assertEquals(12L, ((PeriodicalList.Periodical) favs.getAdapter().getItem(0)).getPeriodicalId());
        assertTrue(favs.isShown());
        ConvenientBanner banner = main.findViewById(R.id.magazine_banner);
        // Waits until the banner has a caption view at all, because the banner is built from a
        // separate reply.
        waitFor(() -> find(banner, R.id.banner_panel_txt));   // the ads' reply may come last
        assertTrue(banner.isShown());
        assertEquals("经济运行开局良好", text(banner, R.id.banner_panel_txt)); // the magazines' ad

        main.findViewById(R.id.magazine_hot_more).performClick();
        MagazineHotMoreAct more = opened(main, MagazineHotMoreAct.class);
        CustomStatusListView grid = more.findViewById(R.id.magazinehot_listview);
        waitFor(() -> grid.getExListView().isShown());
        assertEquals(3, ((BaseListAdapter<?>) adapterOf(grid.getExListView())).getItems().size());
        // The grid puts four periodicals in each list row, so three items make ceil(3 / 4) = 1
        // row.
        assertEquals(1, adapterOf(grid.getExListView()).getCount()); // four a row

        main.findViewById(R.id.magazine_favs_more).performClick();
        MyAttentionAct mine = opened(main, MyAttentionAct.class);
        CustomStatusListView list = mine.findViewById(R.id.magazinehot_listview);
        waitFor(() -> list.getListView().isShown());
        assertEquals(1, ((BaseListAdapter<?>) adapterOf(list.getListView())).getItems().size());
    }

    @Test
    public void anObserverMayLeaveWhileAnEventIsDelivered() {
        List<String> heard = new ArrayList<>();
        EventBus.Observer[] leaving = new EventBus.Observer[1];
        leaving[0] = (type, message) -> {
            heard.add("leaving");
            // The observer removes itself while postEvent is delivering to it. Delivery to the
            // observer added after it must still go on.
            EventBus.getInstance().removeObserver(leaving[0]);
        };
        EventBus.getInstance().addObserver(EventType.MT_MyInfo_Change, leaving[0]);
        EventBus.getInstance().addObserver(EventType.MT_MyInfo_Change, (type, message) -> heard.add("staying"));
        EventBus.getInstance().postEvent(EventType.MT_MyInfo_Change, null);
        EventBus.getInstance().postEvent(EventType.MT_MyInfo_Change, null);
        idle();
        // The first post reaches both observers in the order they were added. The second reaches
        // only the one that stayed.
        assertEquals(List.of("leaving", "staying", "staying"), heard);
    }

    private static android.widget.ListAdapter adapterOf(ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when it has headers or footers. In
        // that case the app's own adapter is the wrapped one.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void followToggleFlipsStateCountAndServer() {
        App.logout();
        MainAct main = magazineTab();
        View favsSection = main.findViewById(R.id.magazine_favs_lin);
        AdapterView<?> hot = main.findViewById(R.id.magazine_hot_horlistview);
        // A logged-out user follows nothing, so the favourites section stays hidden.
        waitFor(() -> hot.getAdapter().getCount() == 3 && favsSection.getVisibility() == View.GONE);
        View cell = hot.getChildAt(0);
        long id = ((KeepPeriodical) hot.getAdapter().getItem(0)).getPeriodicalId();
        int count = Integer.parseInt(text(cell, R.id.magazine_hot_favs_txt));
        assertEquals(R.drawable.z1_icon_61, icon(cell, R.id.magazine_hot_favs));
        // logged out: the server refuses and nothing changes
        cell.findViewById(R.id.magazine_hot).performClick();
        assertEquals("关注失败！", waitFor(ShadowToast::getTextOfLatestToast));
        assertEquals(R.drawable.z1_icon_61, icon(hot.getChildAt(0), R.id.magazine_hot_favs));

        logInNewUser();
        hot.getChildAt(0).findViewById(R.id.magazine_hot).performClick();
        waitFor(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        View now = hot.getChildAt(0);
        assertEquals(R.drawable.z1_icon_63, icon(now, R.id.magazine_hot_favs));
        // After a successful follow the icon turns to z1_icon_63 and the count shown goes up by
        // one. The server's list then holds just this periodical.
        assertEquals(count + 1, Integer.parseInt(text(now, R.id.magazine_hot_favs_txt)));
        assertEquals(List.of(id), followed());
        AdapterView<?> favs = main.findViewById(R.id.magazine_favs_horlistview);
        waitFor(() -> favsSection.isShown() && favs.getAdapter().getCount() == 1); // the row follows the change

        // unfollow from 我的关注: its list and the tab's row both drop it
        main.findViewById(R.id.magazine_favs_more).performClick();
        MyAttentionAct mine = opened(main, MyAttentionAct.class);
        CustomStatusListView list = mine.findViewById(R.id.magazinehot_listview);
        waitFor(() -> list.getListView().isShown());
        // Clicking the follow control on the only followed row unfollows it. The list then shows
        // its no-data view with its own message, and the magazines tab hides its favourites
        // section again.
        list.findViewById(R.id.hotmore_item_rel_one_hot).performClick();
        waitFor(() -> list.findViewById(R.id.common_nodata).isShown());
        assertEquals("没有关注！", text(list, R.id.nodata_txt));
        assertEquals(List.of(), followed());
        waitFor(() -> favsSection.getVisibility() == View.GONE);
    }

    @Test
    public void introductionShowsHeadAndIssueGrid() {
        logInNewUser();
        MainAct main = magazineTab();
        MagazineIntroductionAct intro = openIntro(main, 12L);
        CustomStatusListView grid = intro.findViewById(R.id.magazineIntroduction_listview);
        waitFor(() -> grid.getExListView().isShown());
        assertEquals("经济深度报道。", text(intro, R.id.magazine_intro_desc));
        MagazineInfo info = (MagazineInfo) intro.getIntent().getSerializableExtra("introduction");
        assertEquals(0, info.getUserKeeps());   // not followed yet, by the 3 of the seed
        assertTrue(info.getKeepCounts() >= 3);
        // z1_icon_113 marks the introduction's follow button when not followed. After the click it
        // must become z1_icon_111, and the server must list 12.
        assertEquals(R.drawable.z1_icon_113, icon(intro, R.id.magazine_intro_attention));
        assertEquals(3, ((BaseListAdapter<?>) adapterOf(grid.getExListView())).getItems().size());

        intro.findViewById(R.id.magazine_intro_attention).performClick();
        waitFor(() -> icon(intro, R.id.magazine_intro_attention) == R.drawable.z1_icon_111);
        assertEquals(List.of(12L), followed());

        // Picking another issue from the grid opens a new introduction and finishes this one, so
        // introductions do not stack up.
        grid.findViewById(R.id.introdutionfooter_item_rel_three).performClick();
        MagazineIntroductionAct next = opened(intro, MagazineIntroductionAct.class);
        assertTrue(intro.isFinishing());
        assertEquals("文化艺术与生活。", text(next, R.id.magazine_intro_desc));
    }

    @Test
    public void lookingBackListsBackIssues() {
        logInNewUser();
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        View more = waitFor(() -> main.findViewById(R.id.home_home_more));
        more.performClick();
        LookingBackAct back = opened(main, LookingBackAct.class);
        CustomStatusListView grid = back.findViewById(R.id.lookingback_listview);
        waitFor(() -> grid.getExListView().isShown());
        assertEquals(3, ((BaseListAdapter<?>) adapterOf(grid.getExListView())).getItems().size());
        grid.findViewById(R.id.lookingback_item_rel_one_hot).performClick();
        // The follow control on the first back issue follows periodical 11. The icon change and
        // the server's list both confirm it.
        waitFor(() -> icon(grid, R.id.lookingback_item_rel_one_hot_favs) == R.drawable.z1_icon_63);
        assertEquals(List.of(11L), followed());
        grid.findViewById(R.id.lookingback_item_rel_one).performClick();
        assertEquals("每周一期，聚焦时事。", text(opened(back, MagazineIntroductionAct.class), R.id.magazine_intro_desc));
    }

    @Test
    public void pdfReaderDownloadsAndStepsThroughIssues() {
        App.logout();
        MagazineIntroductionAct intro = openIntro(magazineTab(), 11L);
        intro.findViewById(R.id.magazine_intro_read).performClick();
        PDFViewAct reader = opened(intro, PDFViewAct.class);
        TextView title = reader.findViewById(R.id.title);
        // The title is the issue name followed by "page / pages". It starts at page 1 of the
        // issue's 2.
        waitFor(() -> title.getText().toString().equals("新时代周刊2017年第1期 1 / 2"));
        assertTrue(reader.findViewById(R.id.pdfView).isShown());
        ((PDFView) reader.findViewById(R.id.pdfView)).setPositionOffset(1f, true); // to the last page
        assertEquals("新时代周刊2017年第1期 2 / 2", title.getText().toString());

        // pdf_next moves on to the next issue, which opens at its page 1 of 3. On the last issue
        // the same button shows a toast instead.
        reader.findViewById(R.id.pdf_next).performClick();
        waitFor(() -> title.getText().toString().equals("新时代周刊2017年第2期 1 / 3"));
        reader.findViewById(R.id.pdf_next).performClick();
        assertEquals("没有了！！！", waitFor(ShadowToast::getTextOfLatestToast));
        // pdf_up goes back to the first issue, which opens again at page 1.
        reader.findViewById(R.id.pdf_up).performClick();
        waitFor(() -> title.getText().toString().equals("新时代周刊2017年第1期 1 / 2"));
    }

    @Test
    public void pdfReaderShowsErrorWhenDownloadFails() {
        // A file entry whose download fails. The reader shows its error view with a retry text and
        // keeps the PDF view hidden.
        FileExt missing = new FileExt();
        missing.setUploadName("缺失");
        missing.setUrl("/pdf/missing.pdf");
        Intent intent = new Intent().putParcelableArrayListExtra("fileExts", new ArrayList<>(List.of(missing)));
        PDFViewAct reader = Robolectric.buildActivity(PDFViewAct.class, intent).setup().get();
        waitFor(() -> reader.findViewById(R.id.common_net_error).isShown());
        assertEquals("下载失败，请重试", text(reader, R.id.error_txt));
        assertFalse(reader.findViewById(R.id.pdfView).isShown());

        // Started with no file list at all, the reader shows a toast saying there are no
        // magazines.
        Robolectric.buildActivity(PDFViewAct.class).setup();
        assertEquals("没有杂志", waitFor(ShadowToast::getTextOfLatestToast));
    }
}
