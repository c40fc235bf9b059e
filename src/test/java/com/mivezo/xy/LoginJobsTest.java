/*
 * Drives the example game's login button through each login path under Robolectric and checks the
 * callbacks the game writes to its log, against a VendorServer started fresh for every test. Each
 * test launches a GameActivity, presses login, fills and clicks views found by id in whichever
 * dialog is shown, then waits with idleUntil for a log line or a dialog state. The helpers mark
 * and next read the game's growing log text: mark records its current length so that next finds
 * only the first matching line written after it. restart nulls the SDK's static singletons by
 * reflection so a test can begin as a fresh process would; start calls it before each test, and
 * stop halts polling and the server after each.
 */
package com.mivezo.xy;

import static com.fenmevel.core.TestSupport.idleUntil;
import static com.fenmevel.core.TestSupport.launchGame;
import static com.fenmevel.core.TestSupport.press;
import static com.fenmevel.core.TestSupport.shownDialog;
import static com.fenmevel.core.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevel.core.EventParams;
import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.ActionContainerSet;
import com.fenmevel.core.dialog.BZNoticeDialog;
import com.fenmevel.core.dialog.BZNoticeWebDialog;
import com.fenmevel.core.dialog.MYAntiDialog;
import com.fenmevel.core.dialog.YJFindPasswordDialog;
import com.fenmevel.core.dialog.YJLoginByPhoneDialog;
import com.fenmevel.core.dialog.YJLoginDialog;
import com.fenmevel.core.dialog.YJRegisterByAccountDialog;
import com.fenmevel.core.dialog.YJWxAccountDialog;
import com.fenmevel.core.dialog.YJWxLoginDialog;
import com.fenmevel.core.fragment.YLRegisterAgreementDialogFragment;
import com.fenmevel.core.impl.SDKLoginCredentialsImpl;
import com.fenmevel.core.utils.ExecutorPollingManager;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;
import com.fenmevel.stub.VendorServer;
import com.google.gson.JsonParser;
import com.mivezo.xy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/** Each way to log in from the example game, and what follows a login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Every phone-code test uses this one number, and the server's codeFor is looked up by this
     * same number plus a purpose key.
     */
    private static final String PHONE = "13800138000";
    /**
     * Started anew for each test; tests edit its pkg JSON before launching the game so the game
     * starts with those settings.
     */
    private VendorServer server;
    /**
     * Reassigned by each launchGame; mark, next and login all work on whichever activity it holds
     * at the time.
     */
    private GameActivity game;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        // restart runs after the server is up so that no SDK singleton from the previous test in
        // the same JVM is reused.
        restart();
    }

    @After
    public void stop() {
        // stopPolling ends any online-time reporting begun by an anti-addiction login, which would
        // otherwise keep running past this test.
        ExecutorPollingManager.getInstance().stopPolling();
        server.stop();
    }

    @Test
    public void registrationWithTheOfferedAccountLogsIn() {
        game = launchGame();
        login();
        Dialog reg = shownDialog();
        assertTrue(reg instanceof YJRegisterByAccountDialog);
        EditText account = view(reg, "gr_account_register_account_dialog");
        // The offered account name is filled in asynchronously, so the test waits until the field
        // is non-empty before clicking register.
        idleUntil(() -> account.length() > 0);
        // Log length before the first register click, so that next skips any onLoginResult line
        // written earlier.
        int mark = mark();
        view(reg, "gr_account_register_log_dialog").performClick();
        // The agreement box is still unticked here, so the register click only shows a toast and
        // sends nothing.
        assertEquals("请勾选平台服务条款", ShadowToast.getTextOfLatestToast());

        // The agreement text holds clickable spans; clicking the first one opens the agreement
        // dialog with its WebView.
        TextView terms = view(reg, "gr_tv_register_agreement");
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        Dialog agreement = shownDialog();
        WebView page = view(agreement, "gr_webview_register_agreement");
        // The agreement page URL is the server's base URL plus page/protocol, so it can be checked
        // exactly.
        assertEquals(server.url() + "page/protocol", shadowOf(page).getLastLoadedUrl());
        // Cancelling acts as the back key; the looper is idled next so the dismissal runs before
        // the container map is read.
        agreement.cancel(); // back
        shadowOf(Looper.getMainLooper()).idle();
        // Once closed, the agreement fragment's class name must no longer be a key in
        // ActionContainerSet's actionContainers map.
        assertFalse(openContainers().containsKey(YLRegisterAgreementDialogFragment.class.getName()));

        ((CheckBox) view(reg, "gr_cbox_register_agreement")).setChecked(true);
        view(reg, "gr_account_register_log_dialog").performClick();
        String name = account.getText().toString();
        // The server answers uid 10001, and a successful login reports msg as null; the username
        // is the name that was offered.
        assertEquals("onLoginResult code=0 uid=10001 username=" + name + " msg=null", next(mark, "onLoginResult"));
        assertTrue(game.getLog().contains("onEvent " + EventParams.REGIST_SUCCESS));
        assertFalse(reg.isShowing());
        // The registered name is saved to shared preferences, which is what lets the account
        // dialog pre-fill it on a later login.
        assertEquals(name, YLSharePreferences.getAccount(game).getName());
        // The user token held by YLManager after this registration is 32 characters long.
        assertEquals(32, YLManager.getInstance().getUserBean().getToken().length());
        assertFalse(YLAPI.getInstance().getUserInfo().getSign().isEmpty());
        assertEquals(2, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void accountLoginFillsInTheSavedAccount() {
        // register leaves the account saved; after logout, pressing login again opens the account
        // dialog with the name and password filled.
        String name = register();
        press(game, "logout");
        login();
        YJLoginDialog login = (YJLoginDialog) shownDialog();
        EditText account = view(login, "gr_account_login_account");
        EditText password = view(login, "gr_account_login_password");
        assertEquals(name, account.getText().toString());
        // The pre-filled password is kept so it can be put back after the failing tries below.
        String saved = password.getText().toString();
        ((CheckBox) view(login, "gr_cbox_register_agreement")).setChecked(true);

        int mark = mark();
        // An empty password is refused before any request: only a toast shows and no onLoginResult
        // is written.
        password.setText("");
        view(login, "gr_account_login_log").performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        password.setText("wrong_pw");
        view(login, "gr_account_login_log").performClick();
        // A wrong password brings code 1003 with null uid and username, and the dialog stays open
        // for another try.
        assertEquals("onLoginResult code=1003 uid=null username=null msg=账号或密码错误", next(mark, "onLoginResult"));
        assertTrue(login.isShowing());

        // A fresh mark is needed here, since next from the old mark would return the 1003 line
        // again.
        mark = mark();
        password.setText(saved);
        view(login, "gr_account_login_log").performClick();
        assertEquals("onLoginResult code=0 uid=10001 username=" + name + " msg=null", next(mark, "onLoginResult"));
    }

    @Test
    public void phoneLoginTakesTheSentCodeOnly() {
        // fst_reg_type set to phone makes the first login screen the phone dialog instead of the
        // registration dialog.
        server.pkg.addProperty("fst_reg_type", "phone");
        game = launchGame();
        login();
        YJLoginByPhoneDialog dialog = (YJLoginByPhoneDialog) shownDialog();
        String code = sendLoginCode(dialog);
        enterCode(dialog, "000000");
        // next starts from 0 because this is the first onLoginResult; a code other than the one
        // sent gives code 1005.
        assertEquals("onLoginResult code=1005 uid=null username=null msg=验证码错误或已过期", next(0, "onLoginResult"));
        int mark = mark();
        enterCode(dialog, code);
        // The same dialog accepts the real code afterwards; the account created by phone login has
        // a name starting with yl.
        assertTrue(next(mark, "onLoginResult").startsWith("onLoginResult code=0 uid=10001 username=yl"));
    }

    @Test
    public void theStoredUserLogsInAutomaticallyOnTheNextStart() throws Exception {
        // register stores the user; restart then clears the singletons so the next launch has only
        // the stored data to go on.
        String name = register();
        restart();
        game = launchGame();
        login();
        // The first login press logs the stored user in directly, and the loop below checks that
        // no dialog is left showing.
        assertEquals("onLoginResult code=0 uid=10001 username=" + name + " msg=null", next(0, "onLoginResult"));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }

        String stored = YLSharePreferences.getUserBean(game);
        // The token is read from the stored JSON so that the replace below swaps that value for
        // the string expired.
        String token = JsonParser.parseString(stored).getAsJsonObject().get("token").getAsString();
        restart();
        // The altered bean is saved after restart, so the next launch reads it from preferences
        // with no cached user in memory.
        YLSharePreferences.saveUserBean(Utils.getContext(), stored.replace(token, "expired"));
        game = launchGame();
        login();
        // The server rejects the altered token with code 1004, and the account dialog then opens
        // with the saved name filled in.
        assertEquals("onLoginResult code=1004 uid=null username=null msg=登录已失效，请重新登录", next(0, "onLoginResult"));
        YJLoginDialog dialog = (YJLoginDialog) shownDialog();
        assertEquals(name, ((EditText) view(dialog, "gr_account_login_account")).getText().toString());
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeThenLogsIn() {
        server.pkg.addProperty("fst_reg_type", "phone");
        game = launchGame();
        login();
        YJLoginByPhoneDialog phone = (YJLoginByPhoneDialog) shownDialog();
        enterCode(phone, sendLoginCode(phone));
        String result = next(0, "onLoginResult");
        // The name is cut between username= (9 characters, hence +9) and " msg="; for a result
        // line ending "username=yl123 msg=null" this gives yl123.
        String name = result.substring(result.indexOf("username=") + 9, result.indexOf(" msg="));
        press(game, "logout");

        login();
        // After logout the first screen is the phone dialog again; gr_account_login switches it to
        // the account dialog.
        view(shownDialog(), "gr_account_login").performClick();
        YJLoginDialog login = (YJLoginDialog) shownDialog();
        view(login, "gr_account_login_findpwd").performClick();
        YJFindPasswordDialog find = (YJFindPasswordDialog) shownDialog();
        ((EditText) view(find, "gr_forgetpwd_phone_dialog")).setText(PHONE);
        TextView send = view(find, "gr_getcode_forgetpwd_dialog");
        String label = send.getText().toString();
        send.performClick();
        // Waits for both the code to reach the server and the button label to change, so the
        // countdown has begun.
        idleUntil(() -> server.codeFor(PHONE, "FORGET_PASSWOR") != null && !label.contentEquals(send.getText()));
        assertFalse(send.isEnabled()); // no second code during the countdown
        ((EditText) view(find, "gr_code_forgetpwd_dialog")).setText(server.codeFor(PHONE, "FORGET_PASSWOR"));
        ((EditText) view(find, "gr_forgetpwd_password_dialog")).setText("newpass1");
        view(find, "gr_account_forgetpwd_log_dialog").performClick();
        // A successful reset closes the find-password dialog and leaves the same login dialog
        // showing.
        idleUntil(() -> !find.isShowing() && login.isShowing());

        // The new password is then checked by a normal account login with the name taken from the
        // phone login.
        int mark = mark();
        ((EditText) view(login, "gr_account_login_account")).setText(name);
        ((EditText) view(login, "gr_account_login_password")).setText("newpass1");
        ((CheckBox) view(login, "gr_cbox_register_agreement")).setChecked(true);
        view(login, "gr_account_login_log").performClick();
        assertEquals("onLoginResult code=0 uid=10001 username=" + name + " msg=null", next(mark, "onLoginResult"));
    }

    @Test
    public void weChatLoginHandsItsCodeToTheServer() {
        // Turning wechat_app on with an appid makes the WeChat dialog the first login screen.
        server.pkg.getAsJsonObject("wechat_app").addProperty("status", 1);
        server.pkg.getAsJsonObject("wechat_app").addProperty("appid", "wx5a1b2c3d4e5f6a7b");
        game = launchGame();
        login();
        YJWxLoginDialog dialog = (YJWxLoginDialog) shownDialog();
        ((CheckBox) view(dialog, "gr_cbox_register_agreement")).setChecked(true);
        view(dialog, "gr_wx_login_log").performClick();
        // The first tap ends with the not-installed toast, so no WeChat request is made.
        assertEquals("微信登录失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // wechatAnswers hands the response to WXEntryActivity.onResp as the WeChat side would; a
        // user cancel only shows a toast.
        wechatAnswers(cancelled);
        assertEquals("已取消微信登录", ShadowToast.getTextOfLatestToast());

        view(dialog, "gr_wx_login_log").performClick();
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "wx-auth-code-1";
        // A granted answer carries an auth code; the SDK sends it to the server and then shows the
        // WeChat account dialog.
        wechatAnswers(granted);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof YJWxAccountDialog);
        Dialog account = ShadowDialog.getLatestDialog();
        String name = ((EditText) view(account, "gr_account_login_account")).getText().toString();
        // The account dialog holds the server-made name and an 8-character password, and no login
        // callback has been written yet.
        assertEquals(8, ((EditText) view(account, "gr_account_login_password")).length());
        assertFalse(game.getLog().contains("onLoginResult"));
        // Only confirming this dialog completes the login and writes onLoginResult.
        view(account, "gr_account_login_log").performClick();
        assertEquals("onLoginResult code=0 uid=10001 username=" + name + " msg=null", next(0, "onLoginResult"));
    }

    @Test
    public void tapTapWithoutItsSdkOnlyTellsTheUser() {
        // With taptap status on, the TapTap button shows; clicking it without its SDK only shows a
        // toast and leaves the dialog open.
        server.pkg.getAsJsonObject("taptap").addProperty("status", 1);
        game = launchGame();
        login();
        Dialog dialog = shownDialog();
        View tap = view(dialog, "yj_tap_login");
        assertEquals(View.VISIBLE, tap.getVisibility());
        tap.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TapTap登录不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(game.getLog().contains("onLoginResult"));
    }

    @Test
    public void theNoticeShowsBeforeTheLoginResult() {
        // With the notice enabled in pkg, the notice dialog appears after registration and
        // onLoginResult waits until it is confirmed.
        server.pkg.getAsJsonObject("notice").addProperty("enable", 4);
        register();
        BZNoticeDialog notice = (BZNoticeDialog) shownDialog();
        assertEquals("公告", ((TextView) view(notice, "yj_dialog_title")).getText().toString());
        assertEquals("欢迎来到游戏", ((TextView) view(notice, "yj_dialog_content_text")).getText().toString());
        assertFalse(game.getLog().contains("onLoginResult"));
        view(notice, "yj_dialog_sure").performClick();
        assertTrue(next(0, "onLoginResult").startsWith("onLoginResult code=0"));
    }

    @Test
    public void aWebNoticeLinkThatNoAppOpensOnlyTellsTheUser() {
        server.pkg.getAsJsonObject("notice").addProperty("enable", 4);
        server.pkg.getAsJsonObject("notice").addProperty("show_type", "web");
        register();
        BZNoticeWebDialog notice = (BZNoticeWebDialog) shownDialog();
        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, so
        // noticeJump takes its failure path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Calls the dialog's inner JSObejct bridge directly, as the web page would when its link
        // is tapped; the toast follows and the notice stays open.
        notice.new JSObejct().noticeJump("help/faq.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("跳转失败", ShadowToast.getTextOfLatestToast());
        assertTrue(notice.isShowing());
    }

    @Test
    public void loginScreensBelongToTheActivityThatAsksForThem() {
        server.pkg.getAsJsonObject("wechat_app").addProperty("status", 1);
        game = launchGame();
        login();
        // From the WeChat dialog, gr_wx_login_more leads to registration, and its account-login
        // link leads to the account dialog.
        view(shownDialog(), "gr_wx_login_more").performClick();
        view(shownDialog(), "yj_register_account_login").performClick(); // registration left unanswered
        YJLoginDialog account = (YJLoginDialog) shownDialog();
        ((EditText) view(account, "gr_account_login_account")).setText("nobody");
        ((EditText) view(account, "gr_account_login_password")).setText("wrong_pw");
        ((CheckBox) view(account, "gr_cbox_register_agreement")).setChecked(true);
        view(account, "gr_account_login_log").performClick();
        // A failed account login here leaves the dialogs built for this first activity behind in
        // the SDK.
        assertTrue(next(0, "onLoginResult").startsWith("onLoginResult code=1003"));

        // No restart before this launch, so the SDK singletons from the first activity are still
        // in place.
        game = launchGame(); // the game's activity was recreated, the process kept
        login();
        YJWxLoginDialog wx = (YJWxLoginDialog) shownDialog();
        // The WeChat dialog, the registration dialog and the progress dialog must all belong to
        // the new activity, not the first one.
        assertSame(game, wx.getActivity());
        view(wx, "gr_wx_login_more").performClick();
        YJRegisterByAccountDialog reg = (YJRegisterByAccountDialog) shownDialog();
        assertSame(game, reg.getActivity());
        EditText offered = view(reg, "gr_account_register_account_dialog");
        idleUntil(() -> offered.length() > 0);
        ((CheckBox) view(reg, "gr_cbox_register_agreement")).setChecked(true);
        view(reg, "gr_account_register_log_dialog").performClick();
        // The progress dialog shown during registration is owned by the current game activity.
        assertSame(game, YLManager.getInstance().custProgressDialog.getOwnerActivity());
        assertTrue(next(0, "onLoginResult").startsWith("onLoginResult code=0"));
    }

    @Test
    public void realNameIsAskedBeforeTheLoginCompletes() {
        // authtype 1 makes the real-name dialog appear after registration, before onLoginResult is
        // written.
        server.pkg.addProperty("authtype", 1);
        register();
        Dialog fcm = shownDialog();
        EditText name = view(fcm, "gr_realname_edit");
        EditText card = view(fcm, "gr_idCard");
        name.setText("张三");
        card.setText("11010119900307001");
        view(fcm, "gr_fcm_confirm_btn").performClick();
        // A 17-character card number is refused with a toast and no callback; the 18-character one
        // below is accepted.
        assertEquals("请输入18位身份证号码", ShadowToast.getTextOfLatestToast());
        assertFalse(game.getLog().contains("onLoginResult"));

        card.setText("11010119900307001X");
        view(fcm, "gr_fcm_confirm_btn").performClick();
        assertTrue(next(0, "onLoginResult").startsWith("onLoginResult code=0"));
        idleUntil(() -> !fcm.isShowing());
        assertTrue(game.getLog().contains("onEvent " + EventParams.FCM_SUCCESS));
        // Passing the check leaves getIsauth at 1 on the user bean and writes the FCM_SUCCESS
        // event.
        assertEquals(1, YLManager.getInstance().getUserBean().getIsauth());
    }

    @Test
    public void antiAddictionReportsOnlineTimeUntilTheServerEndsPlay() {
        // With anti_addiction on, an interval of 1 and the server's onlineLimit set, online-time
        // polling starts after login and stops when the anti-addiction dialog appears.
        server.pkg.addProperty("anti_addiction", 1);
        server.pkg.addProperty("anti_addiction_interval", 1);
        server.onlineLimit = 2;
        register();
        assertTrue(next(0, "onLoginResult").startsWith("onLoginResult code=0"));
        assertTrue(ExecutorPollingManager.getInstance().isPolling());
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MYAntiDialog);
        Dialog anti = ShadowDialog.getLatestDialog();
        assertEquals("您今日的游戏时间已用完，请注意休息", ((TextView) view(anti, "my_anti_text")).getText().toString());
        assertFalse(ExecutorPollingManager.getInstance().isPolling());
        view(anti, "my_anti_dialog_sure").performClick();
        // Confirming the anti-addiction dialog logs the player out with code 0.
        assertEquals("onLogoutResult 0", next(0, "onLogoutResult"));
    }

    /** Registers the account the registration screen offers, as a first-time player does; returns its name. */
    private String register() {
        game = launchGame();
        login();
        Dialog reg = shownDialog();
        EditText account = view(reg, "gr_account_register_account_dialog");
        // The offered name arrives asynchronously; clicking before it is filled would register
        // with an empty name.
        idleUntil(() -> account.length() > 0);
        ((CheckBox) view(reg, "gr_cbox_register_agreement")).setChecked(true);
        view(reg, "gr_account_register_log_dialog").performClick();
        // Waiting for the dialog to close lets callers see the state after registration; the name
        // is read from the field that was offered.
        idleUntil(() -> !reg.isShowing());
        return account.getText().toString();
    }

    /** Asks for a login code for PHONE; returns the code the server sent. */
    private String sendLoginCode(YJLoginByPhoneDialog dialog) {
        ((EditText) view(dialog, "yj_et_register_phone")).setText(PHONE);
        view(dialog, "yj_btn_get_verify_code").performClick();
        // The code is polled from the server under the LOGIN key until the request has arrived.
        idleUntil(() -> server.codeFor(PHONE, "LOGIN") != null);
        return server.codeFor(PHONE, "LOGIN");
    }

    /**
     * Sets the code, ticks the agreement and submits; ticking each time lets a failed try be
     * followed by another with the same steps.
     */
    private void enterCode(YJLoginByPhoneDialog dialog, String code) {
        ((EditText) view(dialog, "yj_et_register_code")).setText(code);
        ((CheckBox) view(dialog, "gr_cbox_register_agreement")).setChecked(true);
        view(dialog, "yj_btn_register_phone").performClick();
    }

    private void wechatAnswers(BaseResp resp) {
        // Builds and sets up a new WXEntryActivity for each answer and passes the response
        // straight to its onResp.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

    /** Presses login as a player does after a pause (the SDK drops a second press within 1.5 s). */
    private void login() {
        press(game, "login");
    }

    private int mark() {
        // Example: a log 120 characters long gives mark 120, and next(120, ...) then ignores an
        // onLoginResult at index 40.
        return game.getLog().length();
    }

    /** The first log line from position from on that starts with what, once it arrives. */
    private String next(int from, String what) {
        // Each log line must end with a newline; otherwise indexOf('\n', i) is -1 and substring
        // throws.
        idleUntil(() -> game.getLog().indexOf(what, from) >= 0);
        String log = game.getLog();
        int i = log.indexOf(what, from);
        return log.substring(i, log.indexOf('\n', i));
    }

    /** Drops the SDK's process-wide singletons, as a new start of the game process would. */
    private static void restart() {
        // For each listed class, each static field whose type is that class itself is set to null;
        // static fields of other types are kept.
        for (Class<?> c : new Class<?>[]{YLManager.class, YLAPI.class, YJLoginDialog.class, YJRegisterByAccountDialog.class,
                YJWxLoginDialog.class, SDKLoginCredentialsImpl.class, ActionContainerSet.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    setStatic(c, f.getName(), null);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> openContainers() {
        try {
            // Reads the private actionContainers map from the ActionContainerSet instance; a
            // missing field becomes an IllegalStateException.
            Field f = ActionContainerSet.class.getDeclaredField("actionContainers");
            f.setAccessible(true);
            return (Map<String, Object>) f.get(ActionContainerSet.get());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> c, String field, Object value) {
        try {
            // setAccessible allows private fields, and set with a null target works only on static
            // fields; a static final field makes set throw, which becomes an
            // IllegalStateException.
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
