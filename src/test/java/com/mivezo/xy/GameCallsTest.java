/*
 * Exercises the remaining calls a game makes through the example GameActivity and YLAPI: role data
 * reports, the exit dialog, user info before and after login, WeChat and Douyin shares with their
 * entry activities, recording, store and TapTap calls, and lifecycle forwarding to a statistics
 * plugin. Each test launches its own game against a fresh VendorServer and logs in through
 * TestSupport.registerAndLogin only when it needs a user. Teardown presses logout while a user is
 * set. Server-side effects are read from server.reports().
 */
package com.mivezo.xy;

import static com.fenmevel.core.TestSupport.click;
import static com.fenmevel.core.TestSupport.idleUntil;
import static com.fenmevel.core.TestSupport.launchGame;
import static com.fenmevel.core.TestSupport.press;
import static com.fenmevel.core.TestSupport.registerAndLogin;
import static com.fenmevel.core.TestSupport.shownDialog;
import static com.fenmevel.core.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.DYShareModel;
import com.fenmevel.core.model.WXShareModel;
import com.fenmevel.stub.VendorServer;
import com.google.gson.JsonObject;
import com.mivezo.xy.wxapi.WXEntryActivity;
import com.plugin.sdk.base.MWStatistics;
import com.plugin.sdk.plugins.PluginFactory;
import com.plugin.sdk.plugins.XJStatistics;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The other calls a game makes, from the example game: role data, exit, user info, shares, records, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    private VendorServer server;
    private GameActivity game;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        YLManager.getInstance().custProgressDialog = null; // the SDK keeps it from an earlier test's game
    }

    @After
    public void stop() {
        // Only a logged-in game is logged out, so a test that never logged in skips the logout
        // press.
        if (YLManager.getInstance().getUserBean() != null) {
            press(game, "logout");
        }
        server.stop();
    }

    @Test
    public void roleDataReachesTheServerOnceLoggedIn() {
        game = launchGame();
        // Pressed before login, role data sends nothing. After the second press exactly one
        // submitData report arrives.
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
        // click looks for the button with that text in the dialog's decor view and reports whether
        // it found it.
        assertTrue(click(dialog.getWindow().getDecorView(), "再玩一会"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void userInfoComesFromActivationAndLogin() {
        // The chid on the package shows up in user info before and after login.
        server.pkg.addProperty("chid", 7);
        game = launchGame();
        press(game, "user info");
        // Before login, user info answers code 1 with null user fields, and shows the privacy and
        // protocol pages from the server.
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
        // app_share carries the WeChat app id used for the share below.
        server.pkg.add("app_share", share);
        game = launchGame();
        List<String> results = new ArrayList<>();
        WXShareModel model = new WXShareModel();
        model.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        model.setMyShareEventCallback((code, type, msg) -> results.add(code + " " + msg));
        YLAPI.getInstance().wxShare(game, model);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast()); // no WeChat here

        // Both game packages' entry activities answer every share result and close.
        for (Class<? extends Activity> type : Arrays.asList(WXEntryActivity.class,
                com.tencent.tmgp.zd.mivezo.wxapi.WXEntryActivity.class)) {
            // The results are cleared for each entry class, so each one must produce both answers
            // itself.
            results.clear();
            // Each code gets a new entry activity. The cancel code maps to "-2 取消分享" and the OK
            // code to "0 success".
            for (int code : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK}) {
                Activity entry = Robolectric.buildActivity(type, new Intent()).setup().get();
                SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
                answer.errCode = code;
                ((IWXAPIEventHandler) entry).onResp(answer);
                assertTrue(entry.isFinishing());
            }
            assertEquals(Arrays.asList("-2 取消分享", "0 success"), results);
        }
        model.setMyShareEventCallback(null); // a share answer with no callback only closes
        Activity alone = Robolectric.buildActivity(com.tencent.tmgp.zd.mivezo.wxapi.WXEntryActivity.class, new Intent())
                .setup().get();
        ((IWXAPIEventHandler) alone).onResp(new SendMessageToWX.Resp());
        assertTrue(alone.isFinishing());

        DYShareModel douyin = new DYShareModel();
        douyin.setMyShareEventCallback((code, type, msg) -> results.add(code + " " + msg));
        YLAPI.getInstance().douyinShare(game, douyin);
        // The Douyin share answers at once. It is index 2 because the two WeChat results of the
        // last loop are still in the list.
        assertEquals("0 分享成功", results.get(2));
    }

    @Test
    public void recordStoreAndTaptapCallsNeedNoChannel() {
        game = launchGame();
        press(game, "start record");
        // Start and stop only show simulated-recording toasts; save writes an onRecord line to the
        // log.
        assertEquals("模拟开启录屏", ShadowToast.getTextOfLatestToast());
        press(game, "stop record");
        assertEquals("模拟暂停录屏", ShadowToast.getTextOfLatestToast());
        press(game, "save record");
        assertTrue(game.getLog().contains("onRecord "));
        YLAPI.getInstance().doShowSuperStore(1);
        YLAPI.getInstance().openTaptapView(); // TapTap's SDK is absent: nothing happens
        // The game keeps running after both calls.
        assertFalse(game.isFinishing());
    }

    @Test
    public void theGamesLifecycleReachesAStatisticsPlugin() throws Exception {
        // RecordingStatistics is registered as the MWStatistics plugin, and XJStatistics is
        // attached again so it loads the plugin.
        PluginFactory.registerPlugin(MWStatistics.class, Collections.singleton(RecordingStatistics.class.getName()));
        XJStatistics.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        // The list is static, so it is cleared before the run.
        RecordingStatistics.calls.clear();
        try {
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
            idleUntil(() -> controller.get().getLog().contains("onInitResult 0"));
            // Two resumes, two pauses and one destroy arrive: setup's resume, then pause, resume,
            // pause and destroy. Stop, restart and start are not forwarded.
            controller.pause().stop().restart().start().resume().pause().stop().destroy();
            assertEquals(Arrays.asList("onResume", "onPause", "onResume", "onPause", "onDestroy"), RecordingStatistics.calls);
        } finally {
            // The empty plugin set and a fresh attach keep later tests from reaching the recorder.
            PluginFactory.registerPlugin(MWStatistics.class, Collections.<String>emptySet());
            XJStatistics.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * These are the server reports whose path is user/submitData, in the order received.
     */
    private List<JsonObject> roleData() {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : server.reports()) {
            if ("user/submitData".equals(report.get("path").getAsString())) {
                found.add(report);
            }
        }
        return found;
    }

    private void login() {
        registerAndLogin(game);
    }

    /** A statistics plug-in that notes the lifecycle calls reaching it. */
    public static class RecordingStatistics implements MWStatistics {
        /**
         * The list is static, so calls made on any instance the factory creates are recorded in
         * one place.
         */
        static final List<String> calls = new ArrayList<>();

        @Override public void onResume(Activity activity) { calls.add("onResume"); }
        @Override public void onPause(Activity activity) { calls.add("onPause"); }
        @Override public void onDestroy(Activity activity) { calls.add("onDestroy"); }
        @Override public void action(String event, HashMap<String, Object> params) { }
        @Override public void creatingRole(String roleName) { }
        @Override public void levelLog(int level) { }
        @Override public void pay(String o, String p, String t, boolean ok, int amount, String currency) { }
        @Override public void registered(String userId, String registerType) { }
        @Override public String sdkType() { return "recording"; }
    }
}
