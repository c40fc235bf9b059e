/*
 * Runs the game with BMChannelsSDK added to XJChannels before launch, so login, pay, logout, role
 * data, exit and lifecycle calls go through the JzUnionSDK channel SDK while the server started
 * before each test answers the SDK's requests. Tests press the game's buttons, wait with idleUntil
 * for a line in the game's log, and then check that log, YLAPI's state, what JzUnionSDK recorded
 * and the reports the server received. The pay test also resets the SDK's double-tap guard by
 * reflection, so that a second tap made right after the first still counts.
 */
package com.pridevio.other.sdk;

import static com.fenmevel.core.TestSupport.click;
import static com.fenmevel.core.TestSupport.idleUntil;
import static com.fenmevel.core.TestSupport.launchGame;
import static com.fenmevel.core.TestSupport.press;
import static com.fenmevel.core.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLAPI;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.stub.VendorServer;
import com.google.gson.JsonObject;
import com.jiaozi.sdk.union.api.JzUnionSDK;
import com.jiaozi.sdk.union.api.RoleInfo;
import com.mivezo.xy.ChannelExampleMain;
import com.mivezo.xy.GameActivity;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.plugins.XJChannels;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Channel mode: the host adds BMChannelsSDK after the application start; login and pay go through the channel. */
@RunWith(RobolectricTestRunner.class)
public class ChannelModeTest {

    /**
     * Set before and stopped after each test; the order and report helpers below read from it.
     */
    private VendorServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void initRunsTheChannelThenActivation() {
        // The package config has to change before the game starts, because the server copies it
        // into the activation answer; 7 then comes back from YLAPI.getChid.
        server.pkg.addProperty("chid", 7);
        GameActivity game = channelGame();
        assertTrue(game.getLog(), game.getLog().contains("onInitResult 0"));
        // isPrideVioSDK being false confirms that the channel added by channelGame is registered.
        assertFalse(XJChannels.getInstance().isPrideVioSDK());
        assertEquals(7, YLAPI.getInstance().getChid());
    }

    @Test
    public void aFailedChannelInitGivesMinus6() {
        XJChannels.getInstance().addYyChannels(new BMChannelsSDK() {
            private boolean failed;

            @Override
            public void init(Activity activity, boolean b, ReportData reportData, InitCallback initCallback, String... strings) {
                if (failed) { // a later test's start initializes it as the channel it is
                    super.init(activity, b, reportData, initCallback, strings);
                    return;
                }
                failed = true;
                // onFailed from the channel's init shows up in the game's log as init result -6.
                initCallback.onFailed();
            }
        });
        GameActivity game = launchGame();
        idleUntil(() -> game.getLog().contains("onInitResult -6"));
    }

    @Test
    public void channelLoginIsExchangedForTheServersUser() throws Exception {
        GameActivity game = channelGame();
        String uid = login(game);
        // The server hands out numeric uids counting up from 10001, so a uid made of digits shows
        // that the channel login was exchanged for one of its accounts.
        assertTrue(uid, uid.matches("\\d+"));
        // The server's generated usernames start with yl, hence the prefix match on username=yl.
        assertTrue(game.getLog(), game.getLog().contains("onLoginResult code=0 uid=" + uid + " username=yl"));
    }

    @Test
    public void unpaidChannelPayIsClosedAndAPaidOrderIsVerifiedPolledAndReported() throws Exception {
        GameActivity game = channelGame();
        login(game);
        press(game, "pay");
        // Before setPayResult(true) the channel pay ends with -152, yet the server already holds
        // the order.
        idleUntil(() -> game.getLog().contains("onPayResult -152"));
        String unpaid = server.lastOrderNo();
        assertNotNull(unpaid);

        // From here on, the channel reports pay as successful.
        JzUnionSDK.setPayResult(true);
        // Without this, the second tap, made right after the first, would be dropped by the
        // double-tap guard.
        nextClickAllowed();
        assertTrue(click(game.getWindow().getDecorView(), "pay"));
        // The order is created off the test thread, so the loop checks every 10 ms, for up to
        // 20000 ms, until lastOrderNo, the newest order, differs from the unpaid one.
        long end = System.currentTimeMillis() + 20000;
        while (unpaid.equals(server.lastOrderNo()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        String order = server.lastOrderNo();
        // markPaid is true only for an order the server holds; after it, the SDK's polling sees
        // the payment and reports the order with its number in the extension.
        assertTrue(server.markPaid(order));
        idleUntil(() -> reportedOrder(order));
        // The result -153 differs from the unpaid -152, which shows that the second pay produced
        // its own result line.
        assertTrue(game.getLog(), game.getLog().contains("onPayResult -153"));
        // reportedOrder matches by substring, and the unpaid order must never have been reported.
        assertFalse(reportedOrder(unpaid));
    }

    @Test
    public void logoutGoesThroughTheChannel() throws Exception {
        GameActivity game = channelGame();
        login(game);
        press(game, "logout");
        idleUntil(() -> game.getLog().contains("onLogoutResult 0"));
        // A logout result of 0 alone is not enough; YLAPI must also have dropped the user.
        assertFalse(YLAPI.getInstance().isLogged());
    }

    @Test
    public void switchAccountLogsOutAndTheAccountPickedInTheChannelLogsIn() throws Exception {
        GameActivity game = channelGame();
        String first = login(game);
        press(game, "switch account");
        idleUntil(() -> game.getLog().contains("onLogoutResult 0"));
        assertFalse(YLAPI.getInstance().isLogged());

        // trumpetSwitch has the channel SDK pick another account, which then logs in without a
        // press.
        JzUnionSDK.trumpetSwitch();
        // Three pieces mean two successful logins in the log: the first one and the one after the
        // switch.
        idleUntil(() -> game.getLog().split("onLoginResult code=0", -1).length == 3);
        String second = YLAPI.getInstance().getUserInfo().getUserID();
        // The server keys channel accounts on the channel id and the channel user id, so a
        // different channel user yields a different uid.
        assertNotEquals(first, second);
        assertTrue(game.getLog(), game.getLog().contains("onLoginResult code=0 uid=" + second));
    }

    @Test
    public void roleDataReachesTheChannelAndTheServer() throws Exception {
        GameActivity game = channelGame();
        String uid = login(game);
        press(game, "role data");
        // Role data reaches the server over HTTP, so the test waits until a submitData report is
        // there.
        idleUntil(() -> submitted() != null);
        assertEquals(uid, submitted().get("uid").getAsString());
        assertEquals("r1", submitted().get("roleID").getAsString());
        // JzUnionSDK keeps the last role info it got; the level arrives as the string 10 and the
        // type as 2.
        RoleInfo role = JzUnionSDK.getLastRoleInfo();
        assertEquals("r1", role.getRoleId());
        assertEquals("hero", role.getRoleName());
        assertEquals("10", role.getRoleLevel());
        assertEquals("s1", role.getServerId());
        assertEquals(2, role.getType());
    }

    @Test
    public void exitShowsTheChannelsExitScreen() {
        GameActivity game = channelGame();
        press(game, "exit");
        Dialog dialog = shownDialog();
        assertEquals("Exit the game?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Tapping Cancel must close the dialog without exiting; idling the main looper runs the
        // pending dismissal before isShowing is read.
        assertTrue(click(dialog.getWindow().getDecorView(), "Cancel"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // onExit never reaches the game's log once Cancel is chosen.
        assertFalse(game.getLog().contains("onExit"));
    }

    @Test
    public void lifecycleCallsFromTheGameReachTheChannel() {
        // The channel is added before the activity is built, so it sees onCreate too.
        RecordingChannel channel = new RecordingChannel();
        XJChannels.getInstance().addYyChannels(channel);
        // setup runs create, start and resume, which gives the first three entries.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        idleUntil(() -> game.getLog().contains("onInitResult 0"));
        // restart runs onRestart followed by onStart, and resume then adds onResume, which is why
        // both appear a second time.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        game.onRequestPermissionsResult(9, new String[0], new int[0]);
        Intent request = new Intent(Intent.ACTION_VIEW);
        // Request code 8 comes back through receiveResult, and the game hands it on, so the
        // channel records onActivityResult 8.
        game.startActivityForResult(request, 8);
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, null);
        // Pausing and stopping before destroy gives the last three entries.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
                "onResume", "onNewIntent", "onRequestPermissionsResult 9", "onActivityResult 8", "onPause", "onStop",
                "onDestroy"), channel.calls);
    }

    /** BMChannelsSDK noting each lifecycle call before handing it on to the channel SDK. */
    static class RecordingChannel extends BMChannelsSDK {
        final List<String> calls = new ArrayList<>();

        /**
         * Each override notes the call and then calls super, so the channel SDK still receives it.
         */
        @Override public void onCreate(Activity a, Bundle b) { calls.add("onCreate"); super.onCreate(a, b); }
        @Override public void onStart(Activity a) { calls.add("onStart"); super.onStart(a); }
        @Override public void onResume(Activity a) { calls.add("onResume"); super.onResume(a); }
        @Override public void onPause(Activity a) { calls.add("onPause"); super.onPause(a); }
        @Override public void onStop(Activity a) { calls.add("onStop"); super.onStop(a); }
        @Override public void onRestart(Activity a) { calls.add("onRestart"); super.onRestart(a); }
        @Override public void onDestroy(Activity a) { calls.add("onDestroy"); super.onDestroy(a); }
        @Override public void onNewIntent(Intent i) { calls.add("onNewIntent"); super.onNewIntent(i); }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
            calls.add("onRequestPermissionsResult " + code);
            super.onRequestPermissionsResult(code, permissions, results);
        }

        @Override
        public void onActivityResult(int code, int result, Intent data) {
            calls.add("onActivityResult " + code);
            super.onActivityResult(code, result, data);
        }
    }

    /** The game with the channel added, as the example's channel start adds it. */
    private static GameActivity channelGame() {
        // addChannel puts BMChannelsSDK into XJChannels before launch, so the init at game start
        // goes through the channel.
        ChannelExampleMain.addChannel();
        return launchGame();
    }

    private static String login(GameActivity game) throws Exception {
        press(game, "login");
        // Waits for any login result, not only a successful one; tests that need code 0 check for
        // it themselves.
        idleUntil(() -> game.getLog().contains("onLoginResult"));
        return YLAPI.getInstance().getUserInfo().getUserID();
    }


    /**
     * Scans a copy of the server's reports for a reportedData entry whose extension string
     * contains the order number.
     */
    private boolean reportedOrder(String order) {
        for (JsonObject report : server.reports()) {
            if ("report/reportedData".equals(report.get("path").getAsString())
                    && report.get("extension").getAsString().contains(order)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the first user/submitData report, or null while none has arrived.
     */
    private JsonObject submitted() {
        for (JsonObject report : server.reports()) {
            if ("user/submitData".equals(report.get("path").getAsString())) {
                return report;
            }
        }
        return null;
    }

    /** Lets the next tap through the SDK's double-tap guard, as a tap seconds after the last one. */
    private static void nextClickAllowed() throws Exception {
        Field last = Utils.class.getDeclaredField("mLastClickTime");
        last.setAccessible(true);
        // null works as the target because the field is static; 0 places the last tap at the
        // epoch.
        last.setLong(null, 0);
    }
}
