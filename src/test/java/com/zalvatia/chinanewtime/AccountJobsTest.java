/*
 * Runs the account screens end to end under Robolectric: password, QQ and WeChat login,
 * registration and its field checks, password reset and change, the me tab with logout, and the
 * profile screen. Every test starts logged out, with the auth module field cleared. Users are made
 * through the app's own register call, under fresh names. Screens are driven with clicks, typed
 * fields, expected toasts and dialog searches, using the private helpers below.
 */
package com.zalvatia.chinanewtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.config.UrlConfig;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.ui.info.EditUserInfoAct;
import com.zalvatia.chinanewtime.ui.info.model.UserInfo;
import com.zalvatia.chinanewtime.ui.info.more.UserForgetpsAct;
import com.zalvatia.chinanewtime.ui.info.more.UserModifypsAct;
import com.zalvatia.chinanewtime.ui.start.AppProtrocolAct;
import com.zalvatia.chinanewtime.ui.start.MainAct;
import com.zalvatia.chinanewtime.ui.start.UserLoginAct;
import com.zalvatia.chinanewtime.ui.start.UserRegInfoAct;
import com.zalvatia.chinanewtime.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the account jobs (login, QQ, WeChat, register, passwords, me tab, profile) against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")   // the me tab's whole list on screen
public class AccountJobsTest extends StandInTest {

    /**
     * The field is private and static, so it is reached by reflection and set on a null target.
     */
    @Before
    public void loggedOut() throws Exception {
        // as in a fresh process, the auth module is made on this test's first screen
        Field auth = Modules.class.getDeclaredField("authModule");
        auth.setAccessible(true);
        auth.set(null, null);
        // Logout and the cleared user info come after the field reset. idle runs before the toast
        // shadow is reset, so toast() matches only toasts this test raises.
        App.logout();
        Modules.getUserApi().clearUserInfo();
        idle();
        ShadowToast.reset();
    }

    @Test
    public void passwordLoginFromMeTabShowsUser() {
        // register gives every user the phone 13800000000 and the password secret1, which the
        // asserts below rely on.
        String name = register();
        MainAct main = meTab();
        assertEquals("立即登录", text(main, R.id.user_nickname));
        main.findViewById(R.id.userfragment_head).performClick();
        UserLoginAct login = opened(main, UserLoginAct.class);
        type(login, R.id.user_login_username, name, R.id.user_login_password, "secret1");
        login.findViewById(R.id.user_login_submit).performClick();
        // Login counts as done once the login screen finishes; the nickname is read only after
        // idle, so the me tab's update has run.
        waitFor(login::isFinishing);
        assertTrue(App.isLoggedIn);
        idle();
        assertEquals(name, text(main, R.id.user_nickname));
        assertEquals("13800000000", text(main, R.id.user_phone));
        assertTrue(main.findViewById(R.id.user_logout).isShown());
    }

    @Test
    public void loginRejectsEmptyFieldsAndWrongPassword() {
        String name = register();
        UserLoginAct login = open(UserLoginAct.class);
        View submit = login.findViewById(R.id.user_login_submit);
        submit.performClick();
        // The checks happen in order: no name, then no password, then a wrong password, each with
        // its own toast and the same submit button.
        toast("请输入您的用户名");
        type(login, R.id.user_login_username, name);
        submit.performClick();
        toast("请输入您的密码");
        type(login, R.id.user_login_password, "wrong12");
        submit.performClick();
        toast("登录失败！");
        // This fails if the app logged in or the login screen began to close.
        assertFalse(App.isLoggedIn || login.isFinishing());
    }

    @Test
    public void qqLoginEndsInAppLogin() {
        UserLoginAct login = open(UserLoginAct.class);
        login.findViewById(R.id.user_qq).performClick();
        waitFor(login::isFinishing);
        toast("登录成功！");
        assertTrue(App.isLoggedIn);
        UserInfo user = Modules.getUserApi().getUserInfo();
        // A QQ login user has a name starting "QQ用户" and a head URL ending in _100.png; both are
        // checked in one assert.
        assertTrue(user.getUserName().startsWith("QQ用户") && user.getHeadUrl().endsWith("_100.png"));
    }

    @Test
    public void weChatLoginEndsInAppLoginAsTheSameUserEachTime() {
        // Two WeChat logins in a row store their user ids; equal ids show the second login found
        // the first account instead of creating another.
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            App.logout();
            UserLoginAct login = open(UserLoginAct.class);
            login.findViewById(R.id.user_weixin).performClick();
            // The WeChat entry activity is taken from what the login screen started, and both
            // screens must finish.
            WXEntryActivity entry = opened(login, WXEntryActivity.class);   // as WeChat would
            waitFor(login::isFinishing);
            assertTrue(entry.isFinishing());
            assertTrue(App.isLoggedIn);
            assertTrue(Modules.getUserApi().getUserInfo().getUserName().startsWith("微信用户"));
            ids[i] = App.userId;
        }
        assertEquals(ids[0], ids[1]);

        // The token URL is a static field. It is swapped so no token comes back, and restored in
        // finally so a failed assert cannot leak it into later tests.
        String token = UrlConfig.wxAccessTokenUrl;
        UrlConfig.wxAccessTokenUrl = "http://127.0.0.1:1/sns/oauth2/access_token";
        try {
            App.logout();
            UserLoginAct login = open(UserLoginAct.class);
            login.findViewById(R.id.user_weixin).performClick();
            opened(login, WXEntryActivity.class);
            toast("登录失败");   // no token: the login screen is told
        } finally {
            UrlConfig.wxAccessTokenUrl = token;
        }
        assertFalse(App.isLoggedIn);
    }

    @Test
    public void registerPicksSexOpensAgreementAndLogsIn() {
        UserLoginAct login = open(UserLoginAct.class);
        login.findViewById(R.id.title_right_txt).performClick();
        UserRegInfoAct reg = opened(login, UserRegInfoAct.class);
        TextView agreement = (TextView) reg.findViewById(R.id.userreg_agreement_txt);
        Spanned spanned = (Spanned) agreement.getText();
        // The agreement link is taken as the first ClickableSpan in the text and clicked directly.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(agreement);
        opened(reg, AppProtrocolAct.class);

        reg.findViewById(R.id.userreq_sex_layout).performClick();
        // The sex picker's list has no id, so it is found by type. Item 1 is 女, which the saved
        // "myInfo" JSON must hold as sex 2.
        shadowOf((ListView) inDialog(v -> v instanceof ListView)).performItemClick(1);
        assertEquals("女", text(reg, R.id.userreq_sex));
        String name = fill(reg);
        reg.findViewById(R.id.userreq_submit).performClick();
        waitFor(reg::isFinishing);
        assertTrue(App.isLoggedIn);
        assertEquals(name, Modules.getUserApi().getUserInfo().getUserName());
        assertTrue(Modules.getSettings().getString("myInfo", "").contains("\"sex\":2"));
    }

    @Test
    public void registerChecksFieldsAndShowsServerMessage() {
        String taken = register();
        UserRegInfoAct reg = open(UserRegInfoAct.class);
        fill(reg);
        View submit = reg.findViewById(R.id.userreq_submit);
        // Each case is a field id, a bad value and the toast expected. Examples: 12800000000
        // starts with 12, "12345" has five characters, "a@b" has no dot after @, and "1wechat"
        // starts with a digit. The good value from fill goes back after each case, so only one
        // field is wrong at a time.
        Object[][] cases = {{R.id.userreq_phone, "12800000000", "您输入的手机号码不正确。"},
                {R.id.userreq_password, "12345", "密码不正确,请输入大于6位"}, {R.id.userreq_email, "a@b", "Email输入不正确！"},
                {R.id.userreq_wx, "1wechat", "微信输入不正确！"}};
        for (Object[] c : cases) {
            EditText field = (EditText) reg.findViewById((Integer) c[0]);
            String good = field.getText().toString();
            field.setText((String) c[1]);
            submit.performClick();
            toast((String) c[2]);
            field.setText(good);
        }
        // The first click unticks the agreement to raise its toast; the second ticks it again
        // before the duplicate-name check.
        reg.findViewById(R.id.userreg_agreement).performClick();
        submit.performClick();
        toast("请阅读用户使用协议!");
        reg.findViewById(R.id.userreg_agreement).performClick();
        type(reg, R.id.userreq_username, taken);
        submit.performClick();
        toast("用户名已存在");
        assertFalse(App.isLoggedIn || reg.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() {
        String name = register();
        UserLoginAct login = open(UserLoginAct.class);
        login.findViewById(R.id.user_reset_pw).performClick();
        UserForgetpsAct forget = opened(login, UserForgetpsAct.class);
        type(forget, R.id.edtTxt_modify_username, name, R.id.edtTxt_modify_newpwd, "fresh22",
                R.id.edtTxt_modify_renewpwd, "fresh22");
        forget.findViewById(R.id.btn_modify_pwd_submit).performClick();
        waitFor(forget::isFinishing);
        assertTrue(App.isLoggedIn);
        // The new password must log in, and the old one must no longer work.
        assertTrue(loginWorks(name, "fresh22") && !loginWorks(name, "secret1"));
    }

    @Test
    public void passwordChangeFromMeTabChecksOldOne() {
        String name = loggedIn();
        MainAct main = meTab();
        ListView entries = (ListView) main.findViewById(R.id.list_user_authority);
        shadowOf(entries).performItemClick(6);   // header + 5 entries before 修改密码
        UserModifypsAct modify = opened(main, UserModifypsAct.class);
        type(modify, R.id.edtTxt_modify_oldpwd, "wrong12", R.id.edtTxt_modify_newpwd, "fresh22",
                R.id.edtTxt_modify_renewpwd, "fresh22");
        modify.findViewById(R.id.btn_modify_pwd_submit).performClick();
        toast("修改失败！");
        type(modify, R.id.edtTxt_modify_oldpwd, "secret1");
        modify.findViewById(R.id.btn_modify_pwd_submit).performClick();
        waitFor(modify::isFinishing);
        assertTrue(App.isLoggedIn);
        assertTrue(loginWorks(name, "fresh22") && !loginWorks(name, "secret1"));
    }

    @Test
    public void meTabShowsEntriesAndLogsOut() {
        loggedIn();
        MainAct main = meTab();
        ListView entries = (ListView) main.findViewById(R.id.list_user_authority);
        // Children are read from index 1 because index 0 is the header; this order must match the
        // me tab's list.
        String[] names = {"我的通知", "我的评论", "免责声明", "联系我们", "系统更新", "修改密码"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(entries.getChildAt(i + 1), R.id.userentry_item_text));
        }
        assertTrue(main.findViewById(R.id.user_phone).isShown());
        main.findViewById(R.id.user_logout).performClick();
        // The confirm button has no id, so it is found by its text 确定.
        inDialog(v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
        idle();
        assertFalse(App.isLoggedIn);
        assertEquals("立即登录", text(main, R.id.user_nickname));
        assertFalse(main.findViewById(R.id.user_phone).isShown());
        assertFalse(main.findViewById(R.id.user_logout).isShown());
        // Once logged out, the comments entry must open the login screen.
        shadowOf(entries).performItemClick(2);   // 我的评论 asks for login now
        opened(main, UserLoginAct.class);
    }

    @Test
    public void profileShowsStoredUser() {
        String name = loggedIn();
        MainAct main = meTab();
        main.findViewById(R.id.userfragment_head).performClick();
        EditUserInfoAct edit = opened(main, EditUserInfoAct.class);
        ListView rows = (ListView) edit.findViewById(R.id.info_edit_listview);
        // Children 1 to 3 must show the name, the "12345" passed to register, and the email, with
        // the header at index 0 skipped.
        assertEquals(name, text(rows.getChildAt(1), R.id.user_edit_desc));
        assertEquals("12345", text(rows.getChildAt(2), R.id.user_edit_desc));
        assertEquals(name + "@example.com", text(rows.getChildAt(3), R.id.user_edit_desc));
    }

    // ---- helpers ----

    /** A new user at the stand-in, through the app's own call. */
    private static String register() {
        String name = newName();
        // Arguments are the name twice, the email, a WeChat id, the phone, the password, "12345"
        // and 1; the call must succeed.
        assertTrue(call(cb -> Modules.getUserApi().register(name, name, name + "@example.com", "wx_user1",
                "13800000000", "secret1", "12345", 1, cb)).isSuccess());
        return name;
    }

    private static String newName() {
        // "acct" plus nanoTime modulo 10^9 gives each call a new name in practice; a repeated name
        // would make register fail.
        return "acct" + System.nanoTime() % 1000000000;
    }

    /** A new user, logged in as UserLoginAct does. */
    private static String loggedIn() {
        String name = register();
        ApiResponse r = call(cb -> Modules.getUserApi().loginByUserName(name, "secret1", cb));
        UserInfo user = new UserInfo();
        // The login reply's data is parsed into UserInfo, then passed to App.login and to the
        // stored user info.
        user.parse(r.getDataString());
        App.login(user.getUserId());
        Modules.getUserApi().setUserInfo(user);
        idle();
        return name;
    }

    private static boolean loginWorks(String name, String password) {
        return call(cb -> Modules.getUserApi().loginByUserName(name, password, cb)).isSuccess();
    }

    private static ApiResponse call(Consumer<ApiClient.ResponseCallback> request) {
        // Turns the callback API into a return value: the callback stores the response, and
        // waitFor is given the reference's getter and returns its result.
        AtomicReference<ApiResponse> reply = new AtomicReference<>();
        request.accept(reply::set);
        return waitFor(reply::get);
    }

    /** A good register form for a new user name; returns the name. */
    private static String fill(UserRegInfoAct reg) {
        String name = newName();
        type(reg, R.id.userreq_username, name, R.id.userreq_password, "secret1", R.id.userreq_email, name + "@example.com",
                R.id.userreq_phone, "13900000000", R.id.userreq_qq, "54321", R.id.userreq_wx, "wx_" + name);
        return name;
    }

    private static MainAct meTab() {
        MainAct main = open(MainAct.class);
        main.findViewById(R.id.info_layout).performClick();
        idle();
        return main;
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Types into fields: id, text, id, text, ... */
    private static void type(Activity activity, Object... idsAndTexts) {
        // Arguments come in id and text pairs; an odd count fails on the missing text.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static String text(Object in, int id) {
        // Either an Activity or a View can be the search root, so list rows can be read too.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void toast(String text) {
        // Resetting after a match keeps the next call from matching the same toast again.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The popups' views have no ids. */
    private static View find(View root, Predicate<View> test) {
        // Searches depth-first, root before children, in child index order; it returns the first
        // match or null.
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View hit = find(((ViewGroup) root).getChildAt(i), test);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static View inDialog(Predicate<View> test) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), test);
    }
}
