/*
 * Checks that plug-in classes named to PluginFactory become the ones the SDK's facades call, and
 * what happens to them when XJSDK attaches. Each test registers class names through register,
 * which offers one name set to all three plug-in base types and then attaches the XJStatistics,
 * XJADs and XJChannels singletons to the application. RewardAds is the ad plug-in under test: it
 * answers a reward video at once and notes each call in its static calls list, which forgetCalls
 * empties before each test. The tests then read that list, the game's log or the channel facade's
 * isPrideVioSDK flag to see which code handled a call.
 */
package com.plugin.sdk;

import static com.fenmevel.core.TestSupport.launchGame;
import static com.fenmevel.core.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLAPI;
import com.fenmevel.stub.VendorServer;
import com.mivezo.xy.GameActivity;
import com.plugin.sdk.base.MWADs;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.MWStatistics;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.bean.ADTypeParams;
import com.plugin.sdk.callback.ADCallback;
import com.plugin.sdk.callback.ADDataCallBack;
import com.plugin.sdk.plugins.PluginFactory;
import com.plugin.sdk.plugins.XJADs;
import com.plugin.sdk.plugins.XJChannels;
import com.plugin.sdk.plugins.XJStatistics;
import com.pridevio.other.sdk.BMChannelsSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** XJSDK's registration of the scanned plug-ins and the calls it hands them. */
@RunWith(RobolectricTestRunner.class)
public class PluginDispatchTest {

    @Before
    public void forgetCalls() {
        // The list is static, so it outlives each test and each RewardAds instance; without
        // clearing it, the exact-list assertions below would also see calls left by an earlier
        // test.
        RewardAds.calls.clear();
    }

    @Test
    public void aScannedChannelTakesOverFromTheSdksOwnLoginAndPay() throws Exception {
        // The application start scanned no dex here, so no plug-in is registered.
        assertTrue(XJChannels.getInstance().isPrideVioSDK());
        // isPrideVioSDK turns false as soon as a channel plug-in such as BMChannelsSDK is
        // registered.
        register(BMChannelsSDK.class.getName());
        assertFalse(XJChannels.getInstance().isPrideVioSDK());
        Application app = RuntimeEnvironment.getApplication();
        // Attaching through XJSDK, with the application as both arguments, brings isPrideVioSDK
        // back to true, so the plug-in that register added no longer counts afterwards.
        XJSDK.getInstance().onAppAttachBaseContext(app, app);
        assertTrue(XJChannels.getInstance().isPrideVioSDK());
    }

    @Test
    public void rewardIsGrantedAtOnceWithoutAnAdPluginAndByThePluginWithOne() throws Exception {
        // The server is stopped in the finally block, so a failing assertion does not leave it
        // running.
        VendorServer server = TestSupport.startServer();
        try {
            GameActivity game = launchGame();
            press(game, "reward ad");
            // With no ad plug-in registered the reward still arrives, and calls stays empty
            // because RewardAds was never involved.
            assertTrue(game.getLog(), game.getLog().contains("onRewardArrived true"));
            assertTrue(RewardAds.calls.isEmpty());

            // The second half registers RewardAds and initializes XJADs itself, which puts "init"
            // first in calls, so the next press goes to the plug-in's showRewardVideoAd.
            register(RewardAds.class.getName());
            XJADs.getInstance().init(game, null, new ADTypeParams());
            press(game, "reward ad");
            assertEquals(Arrays.asList("init", "showRewardVideoAd"), RewardAds.calls);
            // The limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences
            // even when the line ends the log: a log holding the line twice splits into 3 pieces,
            // giving 2, one reward from each press.
            assertEquals(2, game.getLog().split("onRewardArrived true", -1).length - 1);
        } finally {
            server.stop();
        }
    }

    @Test
    public void lifecycleCallsFromYlapiReachARegisteredPlugin() throws Exception {
        // A bare Activity, built but not created, is enough here, since only init and the YLAPI
        // calls below should reach the plug-in.
        register(RewardAds.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        XJADs.getInstance().init(activity, null, new ADTypeParams());
        YLAPI api = YLAPI.getInstance();
        api.onResume(activity);
        api.onNewIntent(activity, new Intent());
        // Request codes 8 and 9 appear in the recorded entries, so the assertion also checks that
        // YLAPI passes them on unchanged.
        api.onActivityResult(activity, 8, Activity.RESULT_OK, null);
        api.onRequestPermissionsResult(activity, 9, new String[0], new int[0]);
        api.onPause(activity);
        api.onDestroy(activity);
        // The expected list follows the order of the calls above, with the init made before them
        // at the front.
        assertEquals(Arrays.asList("init", "onResume", "onNewIntent", "onActivityResult 8",
                "onRequestPermissionsResult 9", "onPause", "onDestroy"), RewardAds.calls);
    }

    /** Registers the routes as XJSDK does with the scan's class names, then attaches, as the application start does. */
    private static void register(String... routes) throws Exception {
        // A set drops repeated names; the same set is offered to each base type, and
        // PluginFactoryTest shows that a name is taken only by the type its class extends.
        HashSet<String> names = new HashSet<>(Arrays.asList(routes));
        PluginFactory.registerPlugin(MWStatistics.class, names);
        PluginFactory.registerPlugin(MWADs.class, names);
        PluginFactory.registerPlugin(MWChannels.class, names);
        Application app = RuntimeEnvironment.getApplication();
        XJStatistics.getInstance().attachBaseContext(app);
        XJADs.getInstance().attachBaseContext(app);
        XJChannels.getInstance().attachBaseContext(app);
    }

    /** An ad plug-in whose reward video is watched to the end at once. */
    public static class RewardAds extends MWADs {
        /**
         * The test gives PluginFactory only the class name and never holds the instance it
         * creates, so the calls are kept in a static list that the test can read.
         */
        static final List<String> calls = new ArrayList<>();

        @Override public void init(Activity a, ReportData r, ADTypeParams p) { calls.add("init"); }
        @Override public void onResume(Activity a) { calls.add("onResume"); }
        @Override public void onPause(Activity a) { calls.add("onPause"); }
        @Override public void onDestroy(Activity a) { calls.add("onDestroy"); }
        @Override public void onNewIntent(Intent i) { calls.add("onNewIntent"); }
        /**
         * Only the request code is recorded, which is what the lifecycle test compares.
         */
        @Override public void onActivityResult(int code, int result, Intent d) { calls.add("onActivityResult " + code); }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
            calls.add("onRequestPermissionsResult " + code);
        }

        @Override
        public void showRewardVideoAd(ADParams param, ADCallback callback, ADDataCallBack proxy) {
            calls.add("showRewardVideoAd");
            // The callback fires before the method returns, so the reward follows the start of the
            // ad with no wait.
            callback.onRewardArrived();
        }
    }
}
