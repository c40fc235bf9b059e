/*
 * Each test starts the vendor stub and clears the SDK singletons, then drives the example game
 * through its buttons, the user centre grid and dialog views. screen waits until a dialog, or a
 * dialog fragment's dialog, of the given class is showing, then checks every listed view id inside
 * it. The first test walks the login screens with WeChat and TapTap enabled. The second registers
 * a user and opens progress, pay and every user-centre screen in turn. host must be set by launch
 * before screen is used, because fragment lookup goes through its fragment manager.
 */
package com.fenmevel.core.dialog;

import static com.fenmevel.core.TestSupport.idleUntil;
import static com.fenmevel.core.TestSupport.launchGame;
import static com.fenmevel.core.TestSupport.press;
import static com.fenmevel.core.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.dialog.progress.CustProgressDialog;
import com.fenmevel.core.fragment.YLFcmDialogFragment;
import com.fenmevel.core.fragment.YLPayDialogFragment;
import com.fenmevel.core.model.UserCenterItem;
import com.fenmevel.core.present.LoginPresent;
import com.fenmevel.core.utils.ExecutorPollingManager;
import com.fenmevel.stub.VendorServer;
import com.mivezo.xy.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Opens every SDK screen the way the program does and checks that each view id its class looks up is in
 * the layout it inflates.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Agreement checkbox and its text, both expected visible on the WeChat, login and phone
     * screens.
     */
    private static final String[] REGISTER_FAMILY = {"gr_cbox_register_agreement", "gr_tv_register_agreement"};
    /**
     * Tip and WeChat/TapTap login buttons, expected visible on the register, login and phone
     * screens while both options are enabled.
     */
    private static final String[] WX_AND_TAP = {"tv_login_tip", "yj_wx_login", "yj_tap_login"};
    /**
     * Shared by the bind and unbind phone screens: both must hold the account label, phone field,
     * code field, get-code button and submit button.
     */
    private static final String[] BIND = {"gr_bindphone_tv_account_dialog", "gr_getcode_forgetpwd_dialog",
            "gr_bind_phone_dialog", "gr_code_bindphone_dialog", "gr_btn_bind_phone_dialog"};
    /**
     * Views of the SDK's web-page layout, checked on the pay fragment's dialog.
     */
    private static final String[] WEB_PAGE = {"gr_web_load_progress", "gr_game_error_layout", "gr_error_desc",
            "gr_title_bar_button_left", "gr_title_bar_button_right", "gr_title_bar_title"};

    private VendorServer server;
    /**
     * The running game activity; showing looks up dialog fragments through its fragment manager.
     */
    private Activity host;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        // The SDK's singletons outlive a test method: forget the last method's user, float menu and dialogs.
        YLManager manager = YLManager.getInstance();
        manager.userBean = null;
        manager.floatLogoMenu = null;
        manager.custProgressDialog = null;
        // Each of these login dialog classes keeps a static field named instance; clearing it
        // stops a dialog from the previous method being reused.
        for (Class<?> c : new Class<?>[]{YJLoginDialog.class, YJRegisterByAccountDialog.class, YJWxLoginDialog.class}) {
            setStatic(c, "instance", null);
        }
    }

    @After
    public void stop() {
        // Stops the SDK's polling so no background work outlives the test, then shuts the stub
        // down.
        ExecutorPollingManager.getInstance().stopPolling();
        server.stop();
    }

    @Test
    public void loginScreensWithWeChatAndTapTapFromOneToTheNext() {
        // Enables the WeChat and TapTap entries in the stub's package config before the game
        // launches.
        server.pkg.getAsJsonObject("wechat_app").addProperty("status", 1);
        server.pkg.getAsJsonObject("wechat_app").addProperty("appid", "wx0001");
        server.pkg.getAsJsonObject("taptap").addProperty("status", 1);
        GameActivity game = launch();
        press(game, "login");
        // With WeChat enabled, the first login screen must be the WeChat dialog, with its
        // more-options and TapTap buttons present.
        Dialog wx = screen(YJWxLoginDialog.class, "gr_wx_login_log", "gr_wx_login_more", "yj_tap_login");
        visible(wx, REGISTER_FAMILY);
        tap(wx, "gr_wx_login_more");
        Dialog register = screen(YJRegisterByAccountDialog.class, "gr_account_register_account_dialog",
                "gr_account_register_password_dialog", "gr_register_del_account_dialog", "gr_register_del_password_dialog",
                "gr_account_register_log_dialog", "yj_layout_phone_register", "yj_register_account_login");
        visible(register, WX_AND_TAP);
        tap(register, "yj_register_account_login");
        Dialog login = screen(YJLoginDialog.class, "gr_account_login_account", "gr_account_login_password",
                "gr_account_login_log", "gr_account_login_history", "gr_account_login_findpwd", "gr_account_login_reg",
                "gr_account_login_phone");
        visible(login, WX_AND_TAP);
        visible(login, REGISTER_FAMILY);
        tap(login, "gr_account_login_findpwd");
        Dialog find = screen(YJFindPasswordDialog.class, "gr_forgetpwd_phone_dialog", "gr_code_forgetpwd_dialog",
                "gr_forgetpwd_password_dialog", "gr_getcode_forgetpwd_dialog", "gr_account_forgetpwd_log_dialog");
        tap(find, "gr_dialog_title_bar_button_left");
        // The title bar's left button closes the find-password screen, leaving the login screen
        // underneath.
        assertFalse(find.isShowing());
        tap(screen(YJLoginDialog.class), "gr_account_login_phone");
        Dialog phone = screen(YJLoginByPhoneDialog.class, "yj_et_register_phone", "yj_et_register_code",
                "yj_btn_get_verify_code", "yj_btn_register_phone", "gr_account_login", "gr_account_reg");
        visible(phone, WX_AND_TAP);
        visible(phone, REGISTER_FAMILY);
        // Opening the phone screen must have closed the account login screen.
        assertFalse(login.isShowing());

        // WeChat's answer to the phone screen's WeChat button, as WXLoginUtil.onLoginResp passes it on.
        LoginPresent wechat = new LoginPresent(game);
        wechat.setActionContainer((YJLoginByPhoneDialog) phone);
        // Feeds the code straight to a LoginPresent bound to the phone screen, standing in for the
        // WeChat app's reply. The WeChat account dialog must then appear.
        wechat.wxLogin("wx-code-1");
        screen(YJWxAccountDialog.class, "gr_account_login_account", "gr_account_login_password", "gr_account_login_log",
                "gr_dialog_title_bar_button_left", "gr_dialog_title_bar_button_right");
    }

    @Test
    public void payPageProgressUserCentreAndEachScreenItOpens() {
        GameActivity game = launch();
        register(game);
        idleUntil(() -> game.getLog().contains("onLoginResult code=0"));
        // Takes the uid token after the login line: with "...onLoginResult code=0 uid=u42 ..." it
        // yields "u42". (?s) lets . span newlines, and the greedy leading .* picks the last such
        // line.
        String uid = game.getLog().replaceAll("(?s).*onLoginResult code=0 uid=(\\S+).*", "$1");
        // Gives the new user one voucher on the stub, so the voucher list later holds exactly one
        // item.
        server.addVoucher(uid, 500, 3000, "2030-12-31");

        // Shows and checks the SDK's progress dialog directly, then removes it before paying.
        YLManager.getInstance().showProgress(game);
        screen(CustProgressDialog.class, "yj_layout_progress", "yj_iv_progress_icon", "yj_tv_progress_msg");
        YLManager.getInstance().dismissProgress();

        press(game, "pay");
        // The pay fragment's dialog must hold the web-page views as well as the pay web view.
        Dialog pay = screen(YLPayDialogFragment.class, WEB_PAGE);
        view(pay, "yl_pay_webview");
        // Closing the pay page refreshes the vouchers the voucher list shows.
        tap(pay, "gr_title_bar_button_left");
        // Waits for both the pay callback and the voucher refresh, since they arrive separately.
        idleUntil(() -> game.getLog().contains("onPayResult -152")
                && YLManager.getInstance().getVoucherItemList().size() == 1);

        // Each open call picks a user-centre item by its exact title; the screen checked next is
        // the one that item opens.
        open("代金券");
        screen(YJVoucherListDialog.class, "voucher_listview", "voucher_bottom", "gr_dialog_title_bar_button_left",
                "voucher_reduction_money", "voucher_satisfy_money", "voucher_reduction_money2", "voucher_expires_day");
        open("重置密码");
        screen(YJResetPasswordDialog.class, "gr_old_pwd_dialog", "gr_new_pwd", "gr_confirm_new_pwd",
                "gr_account_forgetpwd_log_dialog", "gr_cbox_opwd", "gr_cbox_npwd", "gr_cbox_cpwd");
        open("实名认证");
        Dialog fcm = screen(YLFcmDialogFragment.class, "gr_realname_edit", "gr_idCard", "gr_fcm_confirm_btn",
                "gr_dialog_title_bar_button_left", "yl_fcm_tip");
        tap(fcm, "gr_dialog_title_bar_button_left");
        open("客服");
        // Dismissed here because the flow continues by reopening the user centre.
        screen(YJCustomDialog.class, "gr_custom_view").dismiss();

        open("绑定手机");
        Dialog bind = screen(YJBindPhoneDialog.class, BIND);
        // Enters a phone number and requests a code, then reads the code the stub issued for that
        // number under the "BIND_PHONe" key and types it in. Submitting must close the dialog
        // before the unbind item is opened.
        this.<EditText>view(bind, "gr_bind_phone_dialog").setText("13800000001");
        tap(bind, "gr_getcode_forgetpwd_dialog");
        idleUntil(() -> server.codeFor("13800000001", "BIND_PHONe") != null);
        this.<EditText>view(bind, "gr_code_bindphone_dialog").setText(server.codeFor("13800000001", "BIND_PHONe"));
        tap(bind, "gr_btn_bind_phone_dialog");
        idleUntil(() -> !bind.isShowing());
        open("解绑手机");
        // After binding, the unbind screen must carry the same view ids as the bind screen.
        screen(YJUnBindPhoneDialog.class, BIND);
    }

    private GameActivity launch() {
        GameActivity game = launchGame();
        // Remembered so that showing can search this activity's fragments.
        host = game;
        return game;
    }

    /** Presses login (the first screen offers registration) and registers the offered account. */
    private void register(GameActivity game) {
        press(game, "login");
        Dialog register = screen(YJRegisterByAccountDialog.class);
        EditText account = view(register, "gr_account_register_account_dialog");
        idleUntil(() -> account.length() > 0);
        // Tapping the agreement box toggles it the way a user would, before the register button is
        // tapped.
        tap(register, "gr_cbox_register_agreement");
        tap(register, "gr_account_register_log_dialog");
    }

    /** Opens the user centre as the float menu does and picks one of its items. */
    private void open(String title) {
        // Reopens the user centre for every item, because picking one moves on to another screen.
        YLManager.getInstance().openUsercenter();
        GridView grid = view(screen(YJUserCenterDialog.class, "gridview", "gr_tv_account",
                "gr_dialog_title_bar_button_left"), "gridview");
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((UserCenterItem) grid.getItemAtPosition(i)).mTitle)) {
                // Clicks through the grid with a view made by its adapter, using the position as
                // both position and id, then runs the posted work.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no item's mTitle equals the title.
        fail("no user centre item " + title);
    }

    /**
     * The showing screen of that class (a dialog, or the dialog of a dialog fragment of that class),
     * once it shows, with each of the view ids present.
     */
    private Dialog screen(Class<?> type, String... ids) {
        // idleUntil throws AssertionError after its 20-second wait; this turns that into a message
        // naming the missing screen class.
        try {
            idleUntil(() -> showing(type) != null);
        } catch (AssertionError e) {
            fail("no " + type.getSimpleName() + " showing");
        }
        // Looked up again, since the lambda's result is not kept.
        Dialog dialog = showing(type);
        for (String id : ids) {
            view(dialog, id);
        }
        return dialog;
    }

    private Dialog showing(Class<?> type) {
        // Dialog fragments are found by a tag equal to the class's simple name; with no such
        // fragment only plain dialogs of that class can match.
        Fragment fragment = host.getFragmentManager().findFragmentByTag(type.getSimpleName());
        Dialog found = null;
        // Every showing match overwrites found, so the last matching dialog in the shown list is
        // returned, or null when none is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && (type.isInstance(d)
                    || fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == d)) {
                found = d;
            }
        }
        return found;
    }

    private <V extends View> V view(Dialog dialog, String id) {
        return TestSupport.view(dialog, id);
    }

    private void visible(Dialog dialog, String... ids) {
        for (String id : ids) {
            // The id is the assertion message, so a failure names the view that was not visible.
            assertEquals(id, View.VISIBLE, view(dialog, id).getVisibility());
        }
    }

    private static void tap(Dialog dialog, String id) {
        TestSupport.view(dialog, id).performClick();
        // Runs the work the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        // Opens the private static field so it can be set with a null target object.
        field.setAccessible(true);
        field.set(null, value);
    }
}
