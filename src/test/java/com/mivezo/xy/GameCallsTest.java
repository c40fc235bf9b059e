package com.mivezo.xy;

import static com.fenmevel.core.TestSupport.click;
import static com.fenmevel.core.TestSupport.idleUntil;
import static com.fenmevel.core.TestSupport.launchGame;
import static com.fenmevel.core.TestSupport.press;
import static com.fenmevel.core.TestSupport.shownDialog;
import static com.fenmevel.core.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.DYShareModel;
import com.fenmevel.core.model.WXShareModel;
import com.fenmevel.core.utils.YLSharePreferences;
import com.fenmevel.stub.VendorServer;
import com.google.gson.JsonObject;
import com.mivezo.xy.wxapi.WXEntryActivity;
import com.plugin.sdk.ADParams;
import com.plugin.sdk.base.MWADs;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.bean.ADTypeParams;
import com.plugin.sdk.callback.ADCallback;
import com.plugin.sdk.callback.ADDataCallBack;
import com.plugin.sdk.plugins.PluginFactory;
import com.plugin.sdk.plugins.XJADs;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The other calls a game makes, from the example game: role data, exit, user info, shares, ads, permissions, records, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    private VendorServer server;
    private static long loginPressed;
    private GameActivity game;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        YLManager.getInstance().custProgressDialog = null; // the SDK keeps it from an earlier test's game
    }

    @After
    public void stop() {
        if (YLManager.getInstance().getUserBean() != null) {
            press(game, "logout");
        }
        server.stop();
    }

    @Test
    public void roleDataReachesTheServerOnceLoggedIn() {
        game = launchGame();
        press(game, "role data");
        login();
        press(game, "role data");
        idleUntil(() -> roleData().size() == 1);
        JsonObject role = roleData().get(0);
        assertEquals("r1", role.get("roleID").getAsString());
        assertEquals("hero", role.get("roleName").getAsString());
        assertEquals("s1", role.get("serverID").getAsString());
        assertEquals(YLAPI.getInstance().getUserInfo().getUserID(), role.get("uid").getAsString());
    }

    @Test
    public void exitAsksAndPlayingOnKeepsTheGame() {
        game = launchGame();
        press(game, "exit");
        AlertDialog dialog = (AlertDialog) shownDialog();
        assertEquals("确定退出游戏吗", shadowOf(dialog).getMessage().toString());
        assertTrue(click(dialog.getWindow().getDecorView(), "再玩一会"));
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void userInfoComesFromActivationAndLogin() {
        server.pkg.addProperty("chid", 7);
        game = launchGame();
        press(game, "user info");
        assertTrue(game.getLog().contains("user code=1 uid=null username=null msg=null logged=false chid=7 gameid=1001"
                + " privacy=" + server.url() + "page/privacy protocol=" + server.url() + "page/protocol"));
        login();
        press(game, "user info");
        assertTrue(game.getLog().contains("user code=0 uid=" + YLAPI.getInstance().getUserInfo().getUserID()
                + " username=" + YLAPI.getInstance().getUserInfo().getUsername() + " msg=null logged=true chid=7"));
    }

    @Test
    public void sharesAnswerTheGamesCallback() {
        JsonObject share = new JsonObject();
        share.addProperty("wx_appid", "wx0example");
        server.pkg.add("app_share", share);
        game = launchGame();
        List<String> results = new ArrayList<>();
        WXShareModel model = new WXShareModel();
        model.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        model.setMyShareEventCallback((code, type, msg) -> results.add(code + " " + msg));
        YLAPI.getInstance().wxShare(game, model);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("微信分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast()); // no WeChat here

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(answer);
        assertTrue(results.isEmpty());
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(answer);
        assertEquals(Collections.singletonList("0 success"), results);
        assertTrue(entry.isFinishing());

        DYShareModel douyin = new DYShareModel();
        douyin.setMyShareEventCallback((code, type, msg) -> results.add(code + " " + msg));
        YLAPI.getInstance().douyinShare(game, douyin);
        assertEquals("0 分享成功", results.get(1));
    }

    @Test
    public void rewardArrivesAtOnceWithoutAnAdPlugin() {
        game = launchGame();
        press(game, "reward ad");
        assertTrue(game.getLog().contains("onRewardArrived true"));
    }

    @Test
    public void permissionIsAskedAndItsGrantReachesTheGame() {
        game = launchGame();
        String phone = Manifest.permission.READ_PHONE_STATE;
        press(game, "permission");
        assertTrue("before the preferences finish their start a request grants at once",
                game.getLog().contains("onPermissionGranted 7"));
        assertNull(shadowOf(game).getLastRequestedPermission());

        YLSharePreferences.isInitFinish = true;
        try {
            press(game, "permission");
            ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
            assertEquals(Collections.singletonList(phone), java.util.Arrays.asList(asked.requestedPermissions));
            assertFalse(YLAPI.getInstance().hasPermission(phone));
            assertEquals(1, count("onPermissionGranted 7"));

            game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals(1, count("onPermissionGranted 7"));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone);
            game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(2, count("onPermissionGranted 7"));
            assertTrue(YLAPI.getInstance().hasPermission(phone));
        } finally {
            YLSharePreferences.isInitFinish = false;
        }
    }

    @Test
    public void recordStoreAndTaptapCallsNeedNoChannel() {
        game = launchGame();
        press(game, "start record");
        assertEquals("模拟开启录屏", ShadowToast.getTextOfLatestToast());
        press(game, "stop record");
        assertEquals("模拟暂停录屏", ShadowToast.getTextOfLatestToast());
        press(game, "save record");
        assertTrue(game.getLog().contains("onRecord "));
        YLAPI.getInstance().doShowSuperStore(1);
        YLAPI.getInstance().openTaptapView(); // TapTap's SDK is absent: nothing happens
        assertFalse(game.isFinishing());
    }

    @Test
    public void lifecycleReachesTheAdPluginAndEventsReachTheGame() throws Exception {
        PluginFactory.registerPlugin(MWADs.class, Collections.singleton(RecordingAds.class.getName()));
        XJADs.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        RecordingAds.calls.clear();
        try {
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
            game = controller.get();
            idleUntil(() -> game.getLog().contains("onInitResult 0"));
            assertTrue(game.getLog().contains("onEvent 1"));
            press(game, "reward ad");
            assertTrue(game.getLog().contains("onRewardArrived true"));

            controller.pause().stop().restart().start().resume().newIntent(new Intent("again"))
                    .saveInstanceState(new Bundle());
            YLAPI.getInstance().onActivityResult(game, 9, Activity.RESULT_OK, null);
            assertEquals(java.util.Arrays.asList("init", "onResume", "showRewardVideoAd", "onPause", "onResume",
                    "onNewIntent", "onSaveInstanceState", "onActivityResult 9"), RecordingAds.calls);

            login();
            assertTrue(game.getLog().contains("onEvent 3"));
            press(game, "logout");
            controller.pause().stop().destroy();
            assertEquals("onDestroy", RecordingAds.calls.get(RecordingAds.calls.size() - 1));
        } finally {
            PluginFactory.registerPlugin(MWADs.class, Collections.<String>emptySet());
            XJADs.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        }
    }

    private List<JsonObject> roleData() {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : server.reports()) {
            if ("user/submitData".equals(report.get("path").getAsString())) {
                found.add(report);
            }
        }
        return found;
    }

    private int count(String line) {
        return game.getLog().split(line, -1).length - 1;
    }

    /** Presses login once the double-tap interval (1.5 s) since the last press, maybe in an earlier test, is over. */
    private void pressLogin() {
        try {
            Thread.sleep(Math.max(0, loginPressed + 1600 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        press(game, "login");
        loginPressed = System.currentTimeMillis();
    }

    /** Registers the random account the registration screen offers. */
    private void login() {
        pressLogin();
        Dialog register = shownDialog();
        EditText account = view(register, "gr_account_register_account_dialog");
        idleUntil(() -> account.length() > 0);
        ((CheckBox) view(register, "gr_cbox_register_agreement")).setChecked(true);
        view(register, "gr_account_register_log_dialog").performClick();
        idleUntil(() -> game.getLog().contains("onLoginResult code=0"));
    }

    /** An ad plug-in that notes the calls reaching it and grants every reward. */
    public static class RecordingAds extends MWADs {
        static final List<String> calls = new ArrayList<>();

        @Override
        public void init(Activity activity, ReportData reportData, ADTypeParams params) {
            calls.add("init");
        }

        @Override
        public void onResume(Activity activity) {
            calls.add("onResume");
        }

        @Override
        public void onPause(Activity activity) {
            calls.add("onPause");
        }

        @Override
        public void onDestroy(Activity activity) {
            calls.add("onDestroy");
        }

        @Override
        public void onNewIntent(Intent intent) {
            calls.add("onNewIntent");
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            calls.add("onSaveInstanceState");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("onActivityResult " + requestCode);
        }

        @Override
        public void showRewardVideoAd(ADParams param, ADCallback callback, ADDataCallBack proxy) {
            calls.add("showRewardVideoAd");
            callback.onRewardArrived();
        }
    }
}
