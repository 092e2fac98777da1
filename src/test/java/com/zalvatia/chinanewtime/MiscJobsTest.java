/*
 * Robolectric tests that drive the app's screens against the API server started by StandInTest:
 * the favourites tab, the Me tab's entries (notices, my comments, info pages, update) and the
 * image picker. Each test builds real activities, taps views and checks what they show and which
 * intents they start. Server replies arrive on other threads, so most checks go through waitFor,
 * which runs the main looper until a condition holds. The picker tests answer its MediaStore
 * queries with the nested Images provider. Images.paths and the PickImageManager callback must be
 * set before picker() builds the activity, because the activity queries on setup.
 */
package com.zalvatia.chinanewtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.CustomStatusListView;
import com.zalvatia.chinanewtime.module.baseui.ExListView;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.ArticleList;
import com.zalvatia.chinanewtime.module.update.UpdateDialog;
import com.zalvatia.chinanewtime.standin.ApiStandIn;
import com.zalvatia.chinanewtime.third.img.PickOrTakeImageActivity;
import com.zalvatia.chinanewtime.third.img.picker.PickImageManager;
import com.zalvatia.chinanewtime.third.util.DirUtils;
import com.zalvatia.chinanewtime.ui.article.ArticleContentAct;
import com.zalvatia.chinanewtime.ui.start.MainAct;
import com.zalvatia.chinanewtime.ui.start.UserLoginAct;
import com.zalvatia.chinanewtime.ui.start.UserRegInfoAct;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 10: favourites tab, my comments, notices, info pages, update and the image picker. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest extends StandInTest {

    @Test
    public void favouritesTabListsTheUsersArticlesAndFollowsAFavouriteMadeOnTheArticlePage() {
        // Logging out first makes the tab show its login prompt instead of a list.
        App.logout();
        MainAct main = tab(R.id.favs_layout);
        CustomStatusListView favs = main.findViewById(R.id.collection_listview);
        assertEquals("登录后才能查看收藏", text(favs, R.id.error_txt));
        favs.findViewById(R.id.error_btn).performClick();
        opened(main, UserLoginAct.class);
        // A freshly registered user has no favourites, so the list must first show its no-data
        // view.
        register();
        waitFor(() -> favs.findViewById(R.id.nodata_txt).isShown());

        ArticleList.Article article = new ArticleList.Article();
        article.setArticleId(101);   // the seed gives it no tags
        // Tapping the title bar's right image on the article page makes the favourite. The
        // favourites list already open in main must then show it without being rebuilt.
        Robolectric.buildActivity(ArticleContentAct.class, new Intent().putExtra("tabArticle", article)).setup().get()
                .findViewById(R.id.title_right_img_container).performClick();
        ExListView list = favs.getExListView();
        waitFor(list::isShown);
        View row = row(list, 0);
        assertEquals("新时代改革开放再出发", text(row, R.id.collection_item_title));
        // The item position counts header views, so the first article sits at
        // getHeaderViewsCount().
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        ArticleList.Article opened = (ArticleList.Article) shadowOf(main).getNextStartedActivity().getSerializableExtra("tabArticle");
        assertEquals(101, opened.getArticleId());
        // The article passed to the article page carries getUserKeeps 1, which reflects the
        // favourite made above.
        assertEquals(1, opened.getUserKeeps());
    }

    @Test
    public void myCommentsShowEachCommentOnceWithItsTimeAndArticle() {
        App.login(1); // the seed's editor, who wrote two comments on article 101 (no tags)
        // Entry 2 of the Me tab's list opens my comments.
        ListView list = open(tab(R.id.info_layout), 2).findViewById(R.id.mycomment_listview)
                .findViewById(R.id.common_ex_listview);
        waitFor(list::isShown);
        View first = row(list, 0);
        assertEquals("编辑部", text(first, R.id.comment_item_title));
        assertEquals("新时代改革开放再出发", text(first, R.id.comment_item_article_title));
        // a reused row holds the new comment's text only, at the comment's time
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, first, list);
        // A single child shows that the reused row's text container was cleared before the second
        // comment was filled in. Otherwise the first comment's text would remain beside it.
        ViewGroup texts = second.findViewById(R.id.comment_item_container);
        assertEquals(1, texts.getChildCount());
        assertEquals("欢迎读者留言讨论。", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("2017-03-12 12:00:00", text(second, R.id.comment_item_time));
    }

    @Test
    public void noticesListAndATapShowsTheNotice() {
        ListView list = open(tab(R.id.info_layout), 1).findViewById(R.id.mynotice_listview)
                .findViewById(R.id.common_ex_listview);
        waitFor(list::isShown);
        // Header and footer views are subtracted, so 3 is the number of notices alone.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Row 1 at position header count + 1 is the second notice.
        list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
        // The list's context is the notices activity built by open. started then builds the detail
        // activity from that activity's last intent.
        View detail = started((Activity) list.getContext()).getWindow().getDecorView();
        assertEquals("杂志新刊上架", text(detail, R.id.mynoticedetail_title));
        assertEquals("2017-03-05 08:00", text(detail, R.id.mynoticedetail_time));
        assertEquals("文化月刊2017年第2期已上架，欢迎阅读。", text(detail, R.id.mynoticedetail_content));
    }

    @Test
    public void disclaimerAboutAndAgreementLoadTheirPagesFromTheServer() {
        MainAct main = tab(R.id.info_layout);
        // page drops the scheme, host and port, so only the path on the server is compared.
        assertEquals("/AppServiceWeb/xsd/disclaimer", page(open(main, 3)));
        assertEquals("/AppServiceWeb/xsd/yxAppAbout", page(open(main, 4)));
        TextView agreement = Robolectric.buildActivity(UserRegInfoAct.class).setup().get().findViewById(R.id.userreg_agreement_txt);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        assertEquals("/AppServiceWeb/xsd/yxProtrocol", page(started((Activity) agreement.getContext())));
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsItsApkTheSameVersionDoesNot() throws Exception {
        // The controller is kept so the test can later send the activity through pause, stop and
        // restart.
        ActivityController<MainAct> screen = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = screen.get();
        main.findViewById(R.id.info_layout).performClick();
        idle();
        ListView entries = main.findViewById(R.id.list_user_authority);
        // Entry 5 is the update check. No row view is needed, so null is passed.
        entries.performItemClick(null, 5, 0);
        // The update dialog is added under main.toString() as its tag.
        UpdateDialog dialog = waitFor(() -> (UpdateDialog) main.getSupportFragmentManager().findFragmentByTag(main.toString()));
        idle();
        View content = dialog.getContentView();
        assertEquals("发现新版本", text(content, R.id.title_version));
        assertEquals("1. 修复已知问题；2. 优化杂志阅读体验", text(content, R.id.update_info));
        // Submitting starts the download. Cancel is disabled while the download runs.
        content.findViewById(R.id.update_submit).performClick();
        assertFalse(content.findViewById(R.id.update_cancel).isEnabled());
        screen.pause().saveInstanceState(new Bundle()).stop();   // Home while the APK downloads
        // The dialog leaves the fragment manager while the activity is stopped. The test must not
        // wait on the dialog for the download to finish.
        waitFor(() -> !dialog.isAdded());
        screen.restart().resume();
        // ProgressBar's private progress field is read by reflection. 100 shows that the download
        // completed even though the dialog was gone.
        assertEquals(100, (int) ReflectionHelpers.<Integer>getField(content.findViewById(R.id.progress_bar), "progress"));
        byte[] apk = Files.readAllBytes(new File(DirUtils.getDir(DirUtils.DirType.DT_SD_EXT_Cache_APK), "cnt_2.apk").toPath());
        // Every APK is a ZIP archive, so a complete file begins with the ZIP signature "PK".
        assertEquals("PK", new String(apk, 0, 2));

        // the installed app is version 2 now: no dialog
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
        ((App) RuntimeEnvironment.getApplication()).loadPackageInfo();
        entries.performItemClick(null, 5, 0);
        assertEquals("您当前的版本为最新的", waitFor(ShadowToast::getTextOfLatestToast));
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag(main.toString()));
    }

    @Test
    public void pickerListsImagesByFolderPicksWithinTheLimitAndHandsThePathsBack() throws IOException {
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        // The provider returns the paths in this order, so grid cell i + 1 shows image i.
        Images.paths = new String[] {image("DCIM/Camera/a.png", colours[0]), image("DCIM/Camera/b.png", colours[1]),
                image("Pictures/c.png", colours[2])};
        List<String> picked = new ArrayList<>();
        // The callback collects every path the picker hands back.
        PickImageManager.getInstance().callback = paths -> picked.addAll(List.of(paths));
        PickOrTakeImageActivity picker = picker(2);
        GridView grid = picker.findViewById(R.id.gv_content);
        assertEquals(4, grid.getCount()); // the camera, then each image
        for (int i = 1; i <= 3; i++) {
            View cell = grid.getChildAt(i).findViewById(R.id.iv_content);
            // Backgrounds are decoded off the main thread, so each cell is awaited. Pixel (1, 1)
            // of the single-colour 8×8 PNG must equal that colour.
            waitFor(() -> cell.getBackground() instanceof BitmapDrawable);   // decoded from the file
            assertEquals(colours[i - 1], ((BitmapDrawable) cell.getBackground()).getBitmap().getPixel(1, 1));
        }
        // Picking all three images with a limit of 2 means the third tap is refused with a toast.
        // idle runs each tap's posted work before the next tap.
        for (int i = 1; i <= 3; i++) {
            grid.getChildAt(i).findViewById(R.id.iv_pick_or_not).performClick();
            idle();
        }
        assertEquals("最多只能选择2张图片", waitFor(ShadowToast::getTextOfLatestToast));
        // The title bar's right text confirms the selection. The first two images are handed back
        // in pick order, and the picker finishes.
        picker.findViewById(R.id.title_right_txt).performClick();
        assertEquals(List.of(Images.paths[0], Images.paths[1]), picked);
        assertTrue(picker.isFinishing());

        picker = picker(9);
        picker.findViewById(R.id.tv_choose_image_directory).performClick();
        ListView folders = picker.findViewById(R.id.lv_directories);
        // With images in two folders the list has three entries, and position 2 is Pictures.
        assertEquals(3, folders.getCount());
        folders.performItemClick(null, 2, 0);
        assertEquals("Pictures", ((TextView) picker.findViewById(R.id.tv_choose_image_directory)).getText().toString());
        // The Pictures folder holds only c.png. Its grid has one cell and no camera cell.
        assertEquals(1, ((GridView) picker.findViewById(R.id.gv_content)).getCount());
    }

    @Test
    public void withoutImagesTheFoldersOpenAndTheCameraCellHandsThePhotoBack() {
        // With no images at all, the folder list must still open and the camera cell must still
        // work.
        Images.paths = new String[0];
        AtomicReference<String[]> picked = new AtomicReference<>();
        PickImageManager.getInstance().callback = picked::set;
        PickOrTakeImageActivity picker = picker(9);
        picker.findViewById(R.id.tv_choose_image_directory).performClick();
        idle();
        assertTrue(picker.findViewById(R.id.lv_directories).isShown());
        ((GridView) picker.findViewById(R.id.gv_content)).getChildAt(0).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries no data. The photo's location comes only from the EXTRA_OUTPUT URI
        // that the picker put in the camera intent.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // The callback gets an absolute file path, not the content URI. That path ends with the
        // URI's last segment, so the app mapped the URI to its file.
        assertTrue(picked.get()[0].startsWith("/") && picked.get()[0].endsWith("/" + photo.getLastPathSegment()));
    }

    // ---- the app's ways in ----

    private static void register() {
        // nanoTime makes a new user name on each run, so registration never meets an existing
        // account.
        String name = "misc" + System.nanoTime();
        AtomicReference<ApiResponse> reply = new AtomicReference<>();
        Modules.getUserApi().register(name, name, "", "", "", "123456", "", 0, reply::set);
        // optLong gives 0 when the reply has no userId, so a failed registration logs in user 0
        // rather than throwing here.
        App.login(waitFor(reply::get).getDataJson().optLong("userId"));
    }

    private static MainAct tab(int tabId) {
        // Each call builds a new MainAct. idle runs what the tab click posted before the caller
        // reads the views.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(tabId).performClick();
        idle();
        return main;
    }

    /** Taps the Me tab's entry (1 notices … 5 update) and starts what it opens. */
    private static Activity open(MainAct main, int entry) {
        ((ListView) main.findViewById(R.id.list_user_authority)).performItemClick(null, entry, 0);
        return started(main);
    }

    private static Activity started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = ReflectionHelpers.loadClass(MiscJobsTest.class.getClassLoader(),
                next.getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the same intent passes the extras the app put in.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String page(Activity activity) {
        WebView web = activity.findViewById(R.id.common_web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL must start with the server base URL stored in the system property
        // ApiStandIn.PROPERTY. That base includes a free loopback port chosen at start-up.
        assertTrue(url.startsWith(System.getProperty(ApiStandIn.PROPERTY)));
        return Uri.parse(url).getPath();
    }

    private static PickOrTakeImageActivity picker(int maxSelect) {
        // The provider is registered under MediaStore.AUTHORITY on each call, so the picker's
        // image queries reach Images and read the current paths.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickOrTakeImageActivity.class).putExtra("maxSelect", maxSelect);
        PickOrTakeImageActivity picker = Robolectric.buildActivity(PickOrTakeImageActivity.class, intent).setup().get();
        // idle lets the picker's query and adapter fill the grid before the caller checks it.
        idle();
        return picker;
    }

    /** A small PNG of one colour in the app's files folder. */
    private static String image(String path, int colour) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
        // mkdirs creates folders such as DCIM/Camera, so the picker's folder grouping sees the
        // directories in the path.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ApiStandIn.png(8, 8, colour));
        return file.getPath();
    }

    private static View row(ListView list, int index) {
        // Adding the header count makes index 0 the first data row. A null convertView gives a
        // freshly inflated view.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The device's MediaStore images: its paths, the newest first. */
    public static class Images extends ContentProvider {
        static String[] paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has only the projected columns. MatrixCursor's RowBuilder.add by column
            // name ignores any name outside the projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                // The selection, arguments and sort order are all ignored, so rows come back in
                // paths order. Every image has date taken 0 and size 1000.
                cursor.newRow().add(MediaStore.Images.Media.DATA, path).add(MediaStore.Images.Media.DATE_TAKEN, 0L)
                        .add(MediaStore.Images.Media.SIZE, 1000L);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
