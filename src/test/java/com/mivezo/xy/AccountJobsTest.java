/*
 * Runs account jobs through the example GameActivity and the SDK's dialogs. Each test first
 * registers a fresh account with login(), which fills the registration dialog. It then acts
 * through the game's buttons or, by openItem, through the float menu's user centre, and checks the
 * game's log, the toasts, the dialogs and the VendorServer's records. Setup clears
 * SDKLoginCredentialsImpl.instance and YLManager's progress dialog, and teardown logs out whoever
 * is still logged in. Timers and network answers are advanced by idling the main looper or with
 * idleUntil.
 */
package com.mivezo.xy;

import static com.fenmevel.core.TestSupport.idleUntil;
import static com.fenmevel.core.TestSupport.launchGame;
import static com.fenmevel.core.TestSupport.press;
import static com.fenmevel.core.TestSupport.shownDialog;
import static com.fenmevel.core.TestSupport.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.dialog.YJCustomDialog;
import com.fenmevel.core.dialog.YJUserCenterDialog;
import com.fenmevel.core.impl.SDKLoginCredentialsImpl;
import com.fenmevel.core.model.UserCenterItem;
import com.fenmevel.core.view.weidgets.CustomWebView;
import com.fenmevel.stub.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Logout, switch and cancel of an account, and the user centre of the float menu, from the example game. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private VendorServer server;
    private GameActivity game;
    private String password;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        // the SDK keeps these from an earlier test's game
        SDKLoginCredentialsImpl.instance = null;
        YLManager.getInstance().custProgressDialog = null;
    }

    @After
    public void stop() {
        // Tests that ended logged out are not logged out a second time.
        if (YLAPI.getInstance().isLogged()) {
            YLAPI.getInstance().logout(game);
        }
        server.stop();
    }

    @Test
    public void logoutReachesTheGameAndHidesTheFloat() {
        login();
        press(game, "logout");
        assertTrue(game.getLog().contains("onLogoutResult 0"));
        assertFalse(YLAPI.getInstance().isLogged());
        // A null floatLogoMenu shows that logout removed the float.
        assertNull(YLManager.getInstance().floatLogoMenu);
    }

    @Test
    public void switchFromTheUserCentreLogsOutAndAccountCallsThenNeedALogin() {
        login();
        // Switching from the user centre logs out in the same way the logout button does.
        openItem("切换账号");
        assertTrue(game.getLog().contains("onLogoutResult 0"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(YLManager.getInstance().floatLogoMenu);

        // With nobody logged in, switch, logout and cancel each stop at the login toast. The log
        // still holds a single logout line, so none of them logged out again.
        press(game, "switch account");
        press(game, "logout");
        press(game, "cancel account");
        assertEquals("请先登录游戏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, game.getLog().split("onLogoutResult", -1).length - 1);
        // No dialog was opened by the three presses.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelAccountConfirmsAfterItsCountdownAndTheServerCancelsIt() {
        login();
        press(game, "cancel account");
        // The confirm button starts disabled with a countdown label. After 9 seconds it still
        // shows a digit followed by "s"; after 10 it is enabled and reads 确定.
        AlertDialog dialog = (AlertDialog) shownDialog();
        Button confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(confirm.isEnabled());
        assertTrue(confirm.getText().toString().matches("\\ds"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(confirm.isEnabled());
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        // Confirming cancels the account on the server and logs the game out.
        idleUntil(() -> game.getLog().contains("onLogoutResult 0"));

        loginWithSavedAccount();
        // Logging in again with the saved, cancelled account answers code 1007 instead of 0.
        idleUntil(() -> game.getLog().contains("onLoginResult code=1007"));
    }

    @Test
    public void resetPasswordChecksTheOldOneAndTheNewOneLogsIn() {
        login();
        openItem("重置密码");
        Dialog reset = shownDialog();
        // A wrong old password gives the 原密码错误 toast and leaves the reset dialog open.
        fillPasswords(reset, "wrong_old", "newpass_1");
        idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reset.isShowing());

        // The right old password closes the dialog.
        fillPasswords(reset, password, "newpass_1");
        idleUntil(() -> !reset.isShowing());
        press(game, "logout");
        loginWithSavedAccount();
        // Three pieces mean two successful logins: the registration and the login with the new
        // password.
        idleUntil(() -> game.getLog().split("onLoginResult code=0", -1).length == 3);
    }

    @Test
    public void bindAndUnbindPhoneWithTheServersCodes() {
        login();
        String phone = "13800138000";
        openItem("绑定手机");
        Dialog bind = shownDialog();
        sendCodeAndConfirm(bind, phone, "BIND_PHONe");
        // The bound number appears on the user that YLManager holds.
        assertEquals(phone, YLManager.getInstance().getUserBean().getMobile());

        openItem("解绑手机");
        Dialog unbind = shownDialog();
        sendCodeAndConfirm(unbind, phone, "UN_BIND_PHONE");
        // Unbinding leaves an empty mobile, not null.
        assertEquals("", YLManager.getInstance().getUserBean().getMobile());
    }

    @Test
    public void voucherListShowsTheUsersVouchers() {
        server.addVoucher("10001", 500, 3000, "2030-12-31"); // the stand-in's first account
        login();
        // The list is fetched after the login answer reaches the game.
        idleUntil(() -> !YLManager.getInstance().getVoucherItemList().isEmpty());
        openItem("代金券");
        Dialog vouchers = shownDialog();
        ListView list = view(vouchers, "voucher_listview");
        // The list holds exactly the one voucher added above.
        assertEquals(1, list.getAdapter().getCount());
        View item = list.getAdapter().getView(0, null, list);
        // The amounts added as 500 and 3000 appear as 5.0 and 30.0, that is, divided by 100.
        assertEquals("5.0元代金券", ((TextView) item.findViewById(id("voucher_reduction_money2"))).getText().toString());
        assertEquals("满￥30.0可用", ((TextView) item.findViewById(id("voucher_satisfy_money"))).getText().toString());
    }

    @Test
    public void customerServiceAndGiftPagesWithFileUpload() {
        // show_gift on the package lets the user centre offer the 福利礼包 item opened at the end.
        server.pkg.addProperty("show_gift", 1);
        login();
        String uid = YLAPI.getInstance().getUserInfo().getUserID();
        openItem("客服");
        YJCustomDialog service = (YJCustomDialog) shownDialog();
        CustomWebView web = view(service, "gr_custom_view");
        // The service page comes from the server's URL and carries the game id and the user's uid.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "page/service?gameid="));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&uid=" + uid + "&"));

        AtomicReference<Uri[]> picked = new AtomicReference<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::set, new Params());
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("*/*", pick.getType());
        assertArrayEquals(new String[]{"image/*", "video/*"}, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The picked URI, delivered to the game as its activity result, reaches the chooser's
        // callback.
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(Uri.parse("content://media/1"), picked.get()[0]);

        ((CustomWebView.JsBridge) shadowOf(web).getJavascriptInterface("Native")).close();
        // The bridge's close takes effect only once the main looper runs. It closes the service
        // dialog, shows the user centre again and clears YLManager's reference to the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isShowing());
        assertTrue(shownDialog() instanceof YJUserCenterDialog);
        assertNull(YLManager.getInstance().mYjCustomDialog);

        openItem("福利礼包");
        CustomWebView gift = view(shownDialog(), "gr_custom_view");
        // The gift page URL carries a token, then the uid and game id 1001.
        assertTrue(shadowOf(gift).getLastLoadedUrl().startsWith(server.url() + "page/gift?token="));
        assertTrue(shadowOf(gift).getLastLoadedUrl().contains("&uid=" + uid + "&gameid=1001"));
    }

    /** Starts the game and registers the random account the registration screen offers. */
    private void login() {
        game = launchGame();
        press(game, "login");
        Dialog register = shownDialog();
        EditText account = view(register, "gr_account_register_account_dialog");
        // The registration dialog fills the account field later, so the test waits before reading
        // the password beside it.
        idleUntil(() -> account.length() > 0);
        // The password is kept for the reset test, which must enter it as the old one.
        password = ((EditText) view(register, "gr_account_register_password_dialog")).getText().toString();
        ((CheckBox) view(register, "gr_cbox_register_agreement")).setChecked(true);
        // The agreement box must be checked before this tap, or the registration would not go
        // ahead.
        view(register, "gr_account_register_log_dialog").performClick();
        idleUntil(() -> game.getLog().contains("onLoginResult code=0"));
    }

    /** Logs in with the saved account the login screen fills in. */
    private void loginWithSavedAccount() {
        press(game, "login");
        Dialog login = shownDialog();
        // The login screen must have filled in the saved account; otherwise this login could not
        // be the saved one.
        assertFalse(((EditText) view(login, "gr_account_login_account")).getText().toString().isEmpty());
        ((CheckBox) view(login, "gr_cbox_register_agreement")).setChecked(true);
        view(login, "gr_account_login_log").performClick();
    }

    /** Opens the user centre from the float menu and taps the item with that title. */
    private void openItem(String title) {
        YLManager.getInstance().floatLogoMenu.openMenu();
        Dialog centre = shownDialog();
        assertTrue(centre instanceof YJUserCenterDialog);
        GridView grid = view(centre, "gridview");
        for (int i = 0; i < grid.getCount(); i++) {
            if (((UserCenterItem) grid.getItemAtPosition(i)).mTitle.equals(title)) {
                // The item is tapped by position, with no view and the position as its id.
                grid.performItemClick(null, i, i);
                // Idling lets the item's dialog appear before shownDialog() is called by the test.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The test fails when no item has that title.
        fail("no item " + title);
    }

    private void fillPasswords(Dialog dialog, String old, String fresh) {
        ((EditText) view(dialog, "gr_old_pwd_dialog")).setText(old);
        ((EditText) view(dialog, "gr_new_pwd")).setText(fresh);
        ((EditText) view(dialog, "gr_confirm_new_pwd")).setText(fresh);
        // Old, new and confirmed passwords are filled in before submitting.
        view(dialog, "gr_account_forgetpwd_log_dialog").performClick();
    }

    private void sendCodeAndConfirm(Dialog dialog, String phone, String type) {
        ((EditText) view(dialog, "gr_bind_phone_dialog")).setText(phone);
        view(dialog, "gr_getcode_forgetpwd_dialog").performClick();
        // This waits until the server has issued a code for this phone and type.
        idleUntil(() -> server.codeFor(phone, type) != null);
        ((EditText) view(dialog, "gr_code_bindphone_dialog")).setText(server.codeFor(phone, type));
        view(dialog, "gr_btn_bind_phone_dialog").performClick();
        idleUntil(() -> !dialog.isShowing());
        // Once used, the code is gone from the server.
        assertNull(server.codeFor(phone, type));
    }

    private static int id(String name) {
        // getIdentifier looks up a view id by name in the com.mivezo.xy package and returns 0 when
        // there is none.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.mivezo.xy");
    }

    /** What the page's file input asks for: one file. */
    private static class Params extends WebChromeClient.FileChooserParams {
        /**
         * Only the mode and the accept types carry values; the rest answer null or false.
         */
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }
}
