/*
 * Checks plain helpers of StringUtils, FileUtils and Utils, and several flows through the example
 * GameActivity: permission requests answered through onRequestPermissionsResult, the plugin's
 * PermissionsActivity screen, and the float menu after an auto-login. Each test gets its own
 * VendorServer. Teardown hides the float, clears YLManager, stops ExecutorPollingManager's polling
 * and resets YLSharePreferences.isInitFinish, because these singletons and statics would otherwise
 * carry one test's state into the next. Outcomes that arrive later, such as reports the server
 * receives, are awaited with idleUntil.
 */
package com.fenmevel.core.utils;

import static com.fenmevel.core.TestSupport.call;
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
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.DocumentsContract;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.SDKPresentImpl;
import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.dialog.YJUserCenterDialog;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.stub.VendorServer;
import com.mivezo.xy.GameActivity;
import com.plugin.sdk.activity.PermissionsActivity;
import com.plugin.sdk.base.BaseMethodPasser;
import com.plugin.sdk.utils.PermissionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Phone and masking rules, permissions, file and meta-data helpers, and the float menu. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    private VendorServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stop() {
        YLManager.getInstance().hideFloat();
        YLManager.getInstance().clear();
        ExecutorPollingManager.getInstance().stopPolling();
        // This is a static flag, so it is reset by hand, or it would outlive the test that set it.
        YLSharePreferences.isInitFinish = false;
        server.stop();
    }

    @Test
    public void phoneMaskingAndDomainRules() {
        // "12800138000" passes isPhone but fails isChinaPhone, while "13800138000" passes both.
        // Ten digits, a leading 2 and null all fail isPhone.
        assertTrue(StringUtils.isPhone("12800138000"));
        assertFalse(StringUtils.isChinaPhone("12800138000"));
        assertTrue(StringUtils.isChinaPhone("13800138000"));
        assertFalse(StringUtils.isPhone("1380013800"));
        assertFalse(StringUtils.isPhone("23800138000"));
        assertFalse(StringUtils.isPhone(null));
        // maskName keeps the first character and stars the rest, so three characters give one
        // character and two stars. A single character comes back unchanged.
        assertEquals("张**", StringUtils.maskName("张三丰"));
        assertEquals("张", StringUtils.maskName("张"));
        // An 18-character id keeps its first 4 and last 4 characters with 10 stars between them.
        // The 8-character input has nothing between those ends, so it comes back unchanged.
        assertEquals("1101**********1234", StringUtils.maskIdCard("110101199001011234"));
        assertEquals("12345678", StringUtils.maskIdCard("12345678"));
        // Only the scheme and the last two host labels are kept, so subdomains, path and query are
        // dropped. An IP host is kept whole but loses its port, and text that is no URL gives an
        // empty string.
        assertEquals("https://example.com", StringUtils.extractTopLevelDomain("https://pay.a.example.com/x?y=1"));
        assertEquals("http://127.0.0.1", StringUtils.extractTopLevelDomain("http://127.0.0.1:8080/pay"));
        assertEquals("", StringUtils.extractTopLevelDomain("not a url"));
    }

    @Test
    public void permissionGrantAndDenialReachTheCallbacks() {
        GameActivity game = launchGame();
        ShadowActivity shadow = shadowOf(game);
        // The game's "permission" button asks for READ_PHONE_STATE. That request stays unanswered
        // while the location and camera requests below are made.
        press(game, "permission");
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        List<String> denied = new ArrayList<>();
        // Another request still waits: a denial of the camera is not its denial.
        new SDKPresentImpl().requestPermission(game, "loc", (key, p) -> { },
                (key, p) -> !denied.add(key + " " + p[0]), Manifest.permission.ACCESS_FINE_LOCATION);
        // The location denial callback would add an entry and return false, so a wrong denial
        // would show up in the list checked below.
        new SDKPresentImpl().requestPermission(game, "cam", (key, p) -> denied.add("granted " + key),
                (key, p) -> denied.add(key + " " + p[0]), Manifest.permission.CAMERA);
        // The latest request is now the camera one. Answering its request code must reach only the
        // "cam" denial callback.
        ShadowActivity.PermissionsRequest camera = shadow.getLastRequestedPermission();
        // The shadow application is told that camera is not granted, matching the denied result
        // passed in.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        game.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[cam " + Manifest.permission.CAMERA + "]", denied.toString());

        // A denial of the first request leaves no "onPermissionGranted 7" line in the game's log.
        // Granting the permission and answering the same request code again logs it exactly once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(YLAPI.getInstance().hasPermission(Manifest.permission.READ_PHONE_STATE));
        assertEquals(0, count(game.getLog(), "onPermissionGranted 7"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(YLAPI.getInstance().hasPermission(Manifest.permission.READ_PHONE_STATE));
        assertEquals(1, count(game.getLog(), "onPermissionGranted 7"));

        // The privacy request (code 1024): one denial among its answers reports privacy refused.
        game.onRequestPermissionsResult(1024, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // This finds the first server report whose extension mentions PrivacyStatus. It stays null
        // until that report arrives, which is what idleUntil waits for.
        Supplier<String> privacy = () -> server.reports().stream().map(r -> r.get("extension").getAsString())
                .filter(e -> e.contains("PrivacyStatus")).findFirst().orElse(null);
        idleUntil(() -> privacy.get() != null);
        // RECORD_AUDIO was denied although READ_CALENDAR was granted, so the reported status is
        // false.
        assertTrue(privacy.get().contains("\"PrivacyStatus\":false"));
    }

    @Test
    public void fileAndMetaDataHelpersAnswerNullOrEmptyForWhatIsMissing() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: a missing file decodes to null
        // A meta-data key that is not found gives an empty string, not null.
        assertEquals("", Utils.getStringFromMetaData(app, "no_such_key"));
        // The path lies in a directory that does not exist, so decoding, compressing and writing
        // bytes each return null.
        String missing = new File(app.getCacheDir(), "no_dir/x.png").getPath();
        assertNull(FileUtils.decodeFile(missing));
        assertNull(FileUtils.compressFile(missing, new File(app.getCacheDir(), "out.png").getPath()));
        assertNull(FileUtils.getFileFromBytes(new byte[]{1}, missing));

        // Picked downloads whose document ids are no numbers, as newer downloads providers give them.
        String downloads = "com.android.providers.downloads.documents";
        // Registering a ResolveInfo for DocumentsContract.PROVIDER_INTERFACE under the downloads
        // authority makes the platform treat that authority as a documents provider, so its URIs
        // count as document URIs.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = downloads;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        // A "raw:" document id carries the file path after its prefix, and that path is returned
        // as is. An "msf:" id gives null.
        assertEquals("/sdcard/Download/a.apk", FileUtils.getPath(app, DocumentsContract.buildDocumentUri(downloads, "raw:/sdcard/Download/a.apk")));
        assertNull(FileUtils.getPath(app, DocumentsContract.buildDocumentUri(downloads, "msf:12")));
    }

    @Test
    public void pluginPermissionScreenAsksOncePerScene() {
        GameActivity game = launchGame();
        List<String> answers = new ArrayList<>();
        BaseMethodPasser passer = new BaseMethodPasser() {
            @Override
            public void onPass() {
                answers.add("pass");
            }

            @Override
            public void onFail() {
                answers.add("fail");
            }
        };
        // PermissionUtil does not ask directly; it starts PermissionsActivity, which is checked
        // through the next started intent.
        PermissionUtil.requestPermission(game, Manifest.permission.READ_PHONE_STATE, "scene", passer);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), started.getComponent().getClassName());
        // Building the activity from the started intent runs its creation, and there it asks for
        // the permission.
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted answer finishes the screen and reaches onPass.
        assertTrue(screen.isFinishing());
        // Clearing the started activities makes the null check below see only what the second
        // request starts.
        shadowOf(game).clearNextStartedActivities();
        // The scene was asked already: a second request fails at once, without the screen.
        PermissionUtil.requestPermission(game, Manifest.permission.READ_PHONE_STATE, "scene", passer);
        assertNull(shadowOf(game).getNextStartedActivity());
        // The first request passed and the second failed, in that order.
        assertEquals("[pass, fail]", answers.toString());
    }

    @Test
    public void floatMenuOpensTheUserCentre() {
        GameActivity game = loggedIn();
        ViewGroup content = game.findViewById(android.R.id.content);
        // After login the content view holds a second child, the float logo. Clicking it opens the
        // user centre.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(1).performClick());
        Dialog centre = shownDialog();
        assertTrue(centre instanceof YJUserCenterDialog);
        // The centre shows the account registered in loggedIn().
        assertEquals("账号：player_01", ((TextView) view(centre, "gr_tv_account")).getText().toString());
    }

    /** The game, signed in by auto-login with a user registered on the stand-in. */
    private GameActivity loggedIn() {
        GameActivity game = launchGame();
        // The registered user is saved as JSON in the preferences, so that pressing login finds a
        // saved user.
        BaseBean<UserBean> reg = call(cb -> SDKConnectorImpl.getInstance().registerByAccount(game, "player_01", "secret1", cb));
        YLSharePreferences.saveUserBean(game, Utils.toJson(reg.getResult()));
        press(game, "login");
        // The log line with code 0 marks a successful login reaching the game.
        idleUntil(() -> game.getLog().contains("onLoginResult code=0"));
        return game;
    }

    /**
     * With limit -1, split keeps trailing empty pieces, so the piece count minus one is the number
     * of matches, one at the very end included. For example, "aXbX" split on "X" gives 3 pieces,
     * so the count is 2. The line is used as a regex.
     */
    private static int count(String text, String line) {
        return text.split(line, -1).length - 1;
    }
}
