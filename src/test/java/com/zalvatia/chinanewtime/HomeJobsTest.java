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
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.CustomStatusListView;
import com.zalvatia.chinanewtime.module.baseui.ExListView;
import com.zalvatia.chinanewtime.module.baseui.ViewGroupPagerAdapter;
import com.zalvatia.chinanewtime.module.config.UrlConfig;
import com.zalvatia.chinanewtime.module.magazine.MagazineInfo;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.ArticleList;
import com.zalvatia.chinanewtime.ui.article.ArticleContentAct;
import com.zalvatia.chinanewtime.ui.looking.LookingBackAct;
import com.zalvatia.chinanewtime.ui.magazine.MagazineIntroductionAct;
import com.zalvatia.chinanewtime.ui.search.FocusSearchAct;
import com.zalvatia.chinanewtime.ui.start.MainAct;
import com.zalvatia.chinanewtime.ui.start.UserLoginAct;
import com.zalvatia.chinanewtime.ui.web.CommonWebAct;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the home tab, its header, search and the article screen against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends StandInTest {

    @Test
    public void homeTabsComeFromTheNavConfigAndTheirListsLoadAndPageOn() {
        // Logged out, so the lists load without a user.
        App.logout();
        MainAct main = home();
        PagerAdapter tabs = ((ViewPager) main.findViewById(R.id.home_vPager)).getAdapter();
        // The five tabs come from the reply that home() waited for. The titles of tabs 0, 1 and 4
        // are checked together as one joined string.
        assertEquals(5, tabs.getCount());
        assertEquals("首页时政图片", "" + tabs.getPageTitle(0) + tabs.getPageTitle(1) + tabs.getPageTitle(4));
        ExListView first = list(main, 0);
        // The first page holds 10 rows. The footer fetches the next page, which adds only 2 rows
        // (12 in all). A page shorter than 10 ends the paging, so the footer collapses.
        waitFor(() -> rows(first) == 10);
        first.getFooterView().performClick();
        waitFor(() -> rows(first) == 12);
        assertFalse(morePages(first));

        ExListView politics = list(main, 1);
        // Tab 1's list stays empty until its tab is selected, so each page loads on first view,
        // not when the pager is built.
        assertEquals(0, rows(politics));
        tab(main, 1).performClick();
        waitFor(() -> rows(politics) == 3);
        // The third row passes its article, id 203, to the next screen under the "tabArticle"
        // extra.
        tapRow(politics, 2);
        assertEquals(203, ((ArticleList.Article) extra(main, "tabArticle")).getArticleId());
    }

    @Test
    public void failedListLoadsOfferRetryOrKeepThePageAndEmptyTabsSaySo() {
        App.logout();
        MainAct main = home();
        ExListView first = list(main, 0);
        waitFor(() -> rows(first) == 10);
        // Inside this block the footer's next-page request fails and shows the failure toast. Tab
        // 2, opened for the first time while the API is down, shows the net-error view instead of
        // a list.
        serverDown(() -> {
            first.getFooterView().performClick();
            assertEquals("请求失败，请检查您的网络", waitFor(ShadowToast::getTextOfLatestToast));
            tab(main, 2).performClick();
            waitFor(() -> page(main, 2).findViewById(R.id.common_net_error).isShown());
        });
        // Once the API is back, the same footer click ends at 12 rows, just as it does without a
        // failure. So the failed request did not move the list past its second page.
        first.getFooterView().performClick();
        waitFor(() -> rows(first) == 12);
        assertEquals("点击刷新", text(page(main, 2), R.id.error_btn));
        // The error view's retry button reloads tab 2, which then shows its 2 rows.
        page(main, 2).findViewById(R.id.error_btn).performClick();
        waitFor(() -> rows(list(main, 2)) == 2);

        tab(main, 4).performClick();
        // Tab 4 gets a successful but empty reply, so the no-data view is shown with its message.
        waitFor(() -> page(main, 4).findViewById(R.id.common_nodata).isShown());
        assertEquals("没有内空！", text(page(main, 4), R.id.nodata_txt));
    }

    @Test
    public void homeHeaderTurnsAdsOpensThemAndShowsPeriodicalsToFollow() {
        login();
        MainAct main = home();
        View head = page(main, 0);
        ViewPager banner = head.findViewById(R.id.cbLoopViewPager);
        waitFor(banner::getAdapter);
        int shown = banner.getCurrentItem();
        // Five seconds of main-looper time must turn the banner by exactly one ad, from item n to
        // item n + 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown + 1, banner.getCurrentItem());
        // The first ad points to an article, so it opens ArticleContentAct with the site host plus
        // the path. The second holds a full address, so it opens CommonWebAct with that address
        // unchanged.
        ad(banner, "政府工作报告解读").performClick();
        assertEquals(UrlConfig.websiteHost + "/news/201.html", loaded(opened(main, ArticleContentAct.class)));
        ad(banner, "两会专题网页").performClick();
        assertEquals("https://www.magazine-portal.example/special/2017.html", loaded(opened(main, CommonWebAct.class)));

        AdapterView<?> strip = head.findViewById(R.id.home_home_horlistview);
        waitFor(() -> strip.getChildCount() == 3);
        // The image tag holds the address actually requested. A relative image path from the reply
        // gets the site host put in front of it.
        assertEquals(UrlConfig.websiteHost + "/img/p12.png", second(strip, R.id.home_panel_img).getTag());
        ImageView image = new ImageView(main);
        Modules.client.showImage(image, "https://127.0.0.1:1/img/p12.png", R.drawable.ic_album_default_small);
        assertEquals("https://127.0.0.1:1/img/p12.png", image.getTag());   // an absolute address stays
        // Icon z1_icon_61 marks a periodical not followed, and z1_icon_63 a followed one. Clicking
        // the panel follows it, raises the count by one and swaps the icon.
        assertEquals(R.drawable.z1_icon_61, icon(second(strip, R.id.home_panel_favs)));
        int followers = followers(strip);
        second(strip, R.id.home_panel).performClick();
        waitFor(() -> followers(strip) == followers + 1);
        assertEquals(R.drawable.z1_icon_63, icon(second(strip, R.id.home_panel_favs)));
        // An item click on the cell, not the follow panel, opens the introduction. Its
        // MagazineInfo carries periodical 12 with userKeeps 1, because the user follows it by now.
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        MagazineInfo info = (MagazineInfo) opened(main, MagazineIntroductionAct.class).getIntent().getSerializableExtra("introduction");
        assertEquals(12, info.getPeriodicalId());
        assertEquals(1, info.getUserKeeps());
        // A second click on the panel unfollows, bringing the count back to where it started.
        second(strip, R.id.home_panel).performClick();
        waitFor(() -> followers(strip) == followers);

        head.findViewById(R.id.home_home_more).performClick();
        opened(main, LookingBackAct.class);
    }

    @Test
    public void searchPagesItsMatchesAndANewKeywordStartsAgain() {
        App.logout();
        FocusSearchAct search = searchScreen();
        // Searching with an empty box shows a prompt toast instead of sending a request.
        search.findViewById(R.id.focussearch_search).performClick();
        assertEquals("请输入搜索内容！", waitFor(ShadowToast::getTextOfLatestToast));
        ExListView list = list(search.getWindow().getDecorView(), R.id.focussearch_listview);
        search(search, "新");
        // The first page for this keyword holds 20 rows. Only 21 matches exist, so the next page
        // adds 1 row.
        waitFor(() -> rows(list) == 20);
        serverDown(() -> {
            list.getFooterView().performClick();
            waitFor(() -> "请求失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
        });
        list.getFooterView().performClick();   // the failed page is asked for again
        waitFor(() -> rows(list) == 21);
        serverDown(() -> {
            search(search, "经济");
            // A new keyword while the API is down replaces the list with the net-error view. The
            // error view's retry then fetches that keyword's 2 matches.
            waitFor(() -> search.findViewById(R.id.common_net_error).isShown());
        });
        search.findViewById(R.id.error_btn).performClick();
        waitFor(() -> rows(list) == 2);
        // Going back to the first keyword gives 20 rows, not 2 plus 20. So a new search clears the
        // old rows and starts again from page one.
        search(search, "新");
        waitFor(() -> rows(list) == 20);
        list.getFooterView().performClick();
        waitFor(() -> rows(list) == 21);
        tapRow(list, 0);
        assertEquals(101, ((ArticleList.Article) extra(search, "tabArticle")).getArticleId());
    }

    @Test
    public void articleLoadsAndTheFavouriteIsAddedAndRemovedForTheUser() {
        login();
        ArticleContentAct article = firstArticle();
        assertEquals(UrlConfig.websiteHost + "/news/101.html", loaded(article));
        // A user who has not yet kept the article sees the unkept title icon.
        assertFalse(kept(article));
        article.findViewById(R.id.title_right_img_container).performClick();
        waitFor(() -> kept(article));

        // A freshly built screen reads the kept state from the server again, so the second visit
        // must already show it kept.
        ArticleContentAct again = firstArticle();
        assertTrue(kept(again));
        again.findViewById(R.id.title_right_img_container).performClick();
        waitFor(() -> !kept(again));
        assertFalse(kept(firstArticle()));

        // Started with no extras, the article screen shows a toast and finishes at once.
        ArticleContentAct none = Robolectric.buildActivity(ArticleContentAct.class).setup().get();
        assertTrue(none.isFinishing());   // no article to show
        assertEquals("出错了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsPageInAndNewCommentsShowPlainOrPrivate() {
        String name = login();
        AtomicInteger posted = new AtomicInteger();
        // The 19 comments go to article 4314 one at a time. Each waits for its own reply, so they
        // are stored in a fixed order, with the first one oldest.
        for (int i = 0; i < 19; i++) {
            Modules.getUserApi().addComment(App.userId, 4314, 0L, "留言" + i, 0,
                    r -> posted.addAndGet(r.isSuccess() ? 1 : 0));
            int sent = i + 1;
            waitFor(() -> posted.get() == sent);
        }
        // This keyword's single match is the article that got the 19 comments, as the 19 rows
        // below show.
        ArticleContentAct article = searched("对外开放");
        ExListView comments = article.findViewById(R.id.articledetail_comment_listview);
        waitFor(() -> rows(comments) == 19);
        // 19 comments fit on one page of 20, so the footer offers no more.
        assertFalse(morePages(comments));
        post(article, "写得好");
        // The private toggle switches the icon to z1_icon_121. The comment sent after it is stored
        // as private.
        article.findViewById(R.id.articledetail_comment_private).performClick();
        assertEquals(R.drawable.z1_icon_121, icon(article.findViewById(R.id.articledetail_comment_private)));
        post(article, "悄悄说一句");

        ArticleContentAct again = Robolectric.buildActivity(ArticleContentAct.class, article.getIntent()).setup().get();
        ExListView list = again.findViewById(R.id.articledetail_comment_listview);
        // 21 comments now: 20 on the first page and 1 more after the footer. The newest comes
        // first, so the private one is row 0 under a fixed label instead of the name, and the
        // oldest is row 20.
        waitFor(() -> rows(list) == 20);
        list.getFooterView().performClick();
        waitFor(() -> rows(list) == 21);
        assertEquals("匿名用户 悄悄说一句", comment(list, 0));
        assertEquals(name + " 写得好", comment(list, 1));
        assertEquals(name + " 留言0", comment(list, 20));
    }

    // ---- the app's screens as a user reaches them ----

    private static MainAct home() {
        // setup() runs the activity up to its resumed state. The pager gets its adapter only after
        // the tab config arrives, so callers get a main screen whose tabs exist.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.home_vPager)).getAdapter());
        return main;
    }

    private static FocusSearchAct searchScreen() {
        MainAct main = home();
        // The title bar's right icon on the main screen opens the search screen.
        main.findViewById(R.id.title_right_img_container).performClick();
        return opened(main, FocusSearchAct.class);
    }

    /**
     * Callers must pass a keyword that matches exactly one article, or the wait for one row never
     * ends.
     */
    private static ArticleContentAct searched(String keyword) {
        FocusSearchAct search = searchScreen();
        search(search, keyword);
        ExListView list = list(search.getWindow().getDecorView(), R.id.focussearch_listview);
        waitFor(() -> rows(list) == 1);
        tapRow(list, 0);
        return opened(search, ArticleContentAct.class);
    }

    private static void post(ArticleContentAct article, String text) {
        type(article, R.id.articledetail_comment_edit, text);
        article.findViewById(R.id.articledetail_comment_submit).performClick();
        // The edit box is cleared once the comment is accepted. The wait for that comes first, and
        // only then is the success toast checked.
        waitFor(() -> text(article.getWindow().getDecorView(), R.id.articledetail_comment_edit).isEmpty());
        assertEquals("评论成功！", waitFor(ShadowToast::getTextOfLatestToast));
    }

    private static ArticleContentAct firstArticle() {
        MainAct main = home();
        ExListView first = list(main, 0);
        waitFor(() -> rows(first) == 10);
        tapRow(first, 0);
        return opened(main, ArticleContentAct.class);
    }

    /** Registers a new user, then logs in on the login screen; returns the user name. */
    private static String login() {
        App.logout();
        // The nanoTime suffix gives each call a new user name, so registering never hits a name
        // taken by an earlier test.
        String name = "home" + System.nanoTime();
        AtomicInteger registered = new AtomicInteger();
        Modules.getUserApi().register(name, name, "", "", "", "secret1", "", 0, r -> registered.set(r.isSuccess() ? 1 : 0));
        waitFor(() -> registered.get() == 1);
        UserLoginAct login = Robolectric.buildActivity(UserLoginAct.class).setup().get();
        type(login, R.id.user_login_username, name);
        type(login, R.id.user_login_password, "secret1");
        login.findViewById(R.id.user_login_submit).performClick();
        // Login runs through the screen's own submit button, and App.isLoggedIn turning true shows
        // it finished.
        waitFor(() -> App.isLoggedIn);
        return name;
    }


    /** Runs the steps with the API out of reach. */
    private static void serverDown(Runnable steps) {
        // UrlConfig.serviceUrl is a static field shared by every test. The finally block restores
        // it even when an assertion inside steps fails, so later steps and tests reach the API
        // again.
        String service = UrlConfig.serviceUrl;
        UrlConfig.serviceUrl = "http://127.0.0.1:1/AppServiceWeb/xsd/service";
        try {
            steps.run();
        } finally {
            UrlConfig.serviceUrl = service;
        }
    }

    private static void search(FocusSearchAct search, String keyword) {
        type(search, R.id.focussearch_edit, keyword);
        search.findViewById(R.id.focussearch_search).performClick();
    }

    private static View page(MainAct main, int i) {
        // Reads the adapter's pages list directly. Entry i is tab i's page, and its view holds
        // that tab's list and status views.
        return ((ViewGroupPagerAdapter) ((ViewPager) main.findViewById(R.id.home_vPager)).getAdapter()).pages.get(i).getView();
    }

    private static ExListView list(MainAct main, int i) {
        return list(page(main, i), R.id.focushome_listview);
    }

    private static ExListView list(View screen, int id) {
        // CustomStatusListView wraps the ExListView, and the ExListView is what holds the rows and
        // the paging footer.
        return ((CustomStatusListView) screen.findViewById(id)).getExListView();
    }

    private static View tab(MainAct main, int i) {
        // The tab strip's first child holds one view per tab, in the same order as the pager's
        // pages.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.home_smart)).getChildAt(0)).getChildAt(i);
    }

    private static boolean morePages(ExListView list) {
        // The footer content is collapsed to height 0 once the last page has loaded. Any other
        // height means more pages can be fetched.
        return list.getFooterView().findViewById(R.id.xlistview_footer_content).getLayoutParams().height != 0;
    }

    /** A comment row as shown: author and text. */
    private static String comment(ExListView list, int row) {
        // Builds row views from the wrapped adapter, which skips header and footer and starts at
        // row 0. A null convertView makes it inflate a new view.
        View view = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list);
        return text(view, R.id.articlecontent_comment_title) + " " + text(view, R.id.articlecontent_comment_desc);
    }

    private static int rows(ExListView list) {
        // The wrapped count covers only data rows. HeaderViewListAdapter's own count would also
        // include headers and footers.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void tapRow(ExListView list, int row) {
        // List positions count header views first, so data row r sits at headers plus r. The id
        // passed is r itself.
        list.performItemClick(null, list.getHeaderViewsCount() + row, row);
    }

    private static Object extra(Activity from, String key) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each started
        // activity can be read only once.
        return shadowOf(from).getNextStartedActivity().getSerializableExtra(key);
    }

    private static View ad(ViewPager banner, String title) {
        int i = 0;
        // Searches the banner's child views for the ad whose caption matches the title, because
        // the pager turns and its child order need not match the ad order.
        while (!title.equals(text(banner.getChildAt(i), R.id.banner_panel_txt))) {
            i++;
        }
        return banner.getChildAt(i);
    }

    /** A view of the strip's second periodical (id 12). */
    private static <T extends View> T second(AdapterView<?> strip, int id) {
        // Child 1 of the strip is its second shown cell.
        return strip.getChildAt(1).findViewById(id);
    }

    private static int followers(AdapterView<?> strip) {
        return Integer.parseInt(text(strip.getChildAt(1), R.id.home_panel_favs_txt));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page the screen's web panel loaded. */
    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.common_web)).getLastLoadedUrl();
    }

    private static boolean kept(ArticleContentAct article) {
        return icon(article.findViewById(R.id.title_right_img)) == R.drawable.z1_icon_63;
    }

    private static int icon(ImageView image) {
        // Returns the drawable resource id the image was created from, which is how the tests tell
        // the follow and keep states apart.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
