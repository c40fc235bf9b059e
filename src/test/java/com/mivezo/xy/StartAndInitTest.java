/*
 * Exercises the example game's startup under Robolectric against a VendorServer started for each
 * test: the application class and channel set-up, the first-run agreement splash that forwards to
 * GameActivity, and initSDK's callbacks. Tests change server.pkg or server.packages before
 * building a GameActivity, then read the game's log for onInitResult and onEvent lines. The two
 * force_update tests check that init waits for a finished download or for the new-client offer to
 * close. newActivity asks the framework's Instrumentation which activity an intent would create,
 * which is how the launcher redirect to the splash is seen.
 */
package com.mivezo.xy;

import static com.fenmevel.core.TestSupport.idleUntil;
import static com.fenmevel.core.TestSupport.launchGame;
import static com.fenmevel.core.TestSupport.press;
import static com.fenmevel.core.TestSupport.shownDialog;
import static com.fenmevel.core.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;

import com.fenmevel.core.EventParams;
import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLGameApplication;
import com.fenmevel.core.dialog.YJFirstAgreementDialog;
import com.fenmevel.core.dialog.YJZhuanduanDialog;
import com.fenmevel.core.fragment.AgreementSplashActivity;
import com.fenmevel.core.market.ChannleFactory;
import com.fenmevel.core.market.channle.OfficialChannle;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YJDownloadApk;
import com.fenmevel.core.utils.YLSharePreferences;
import com.fenmevel.stub.VendorServer;
import com.google.gson.JsonObject;
import com.plugin.sdk.plugins.XJChannels;
import com.plugin.sdk.utils.PhoneParameterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The example game's start: the application, the first-run privacy screen and initSDK. */
@RunWith(RobolectricTestRunner.class)
public class StartAndInitTest {

    /**
     * Started anew for each test; tests edit its package data before building the activity.
     */
    private VendorServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void firstLaunchGoesThroughThePrivacyScreenThenTheGameStarts() throws Exception {
        // The application is YLGameApplication and Utils' context is that same object, so SDK code
        // using Utils reaches this app.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof YLGameApplication);
        assertSame(app, Utils.getContext());
        assertTrue(XJChannels.getInstance().isPrideVioSDK());
        assertTrue(ChannleFactory.getInstance().CreateChannle() instanceof OfficialChannle);

        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(app, GameActivity.class.getName());
        // Creating the launcher activity yields the splash instead, and the real target class name
        // is put into the intent's mainActivityName extra.
        assertTrue(newActivity(launch) instanceof AgreementSplashActivity);
        assertEquals(GameActivity.class.getName(), launch.getStringExtra("mainActivityName"));
        Activity splash = Robolectric.buildActivity(AgreementSplashActivity.class, launch).setup().get();
        YJFirstAgreementDialog agreement = (YJFirstAgreementDialog) shownDialog();
        // The agreement URLs are filled in after the dialog shows; privacyUrl being set is the
        // sign that the server answered.
        idleUntil(() -> agreement.privacyUrl != null);
        assertEquals(server.url() + "page/protocol", agreement.protocolUrl);
        assertEquals(server.url() + "page/privacy", agreement.privacyUrl);

        // Agreeing stores the privacy flag and finishes the splash, which then starts GameActivity
        // with the next intent.
        view(agreement, "yj_agreement_agree").performClick();
        assertTrue(YLSharePreferences.isPrivacyAgreement(app));
        idleUntil(splash::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // With privacy agreed, the same intent now creates GameActivity directly, and its init
        // reports code 0.
        assertTrue(newActivity(next) instanceof GameActivity);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        idleUntil(() -> game.getLog().contains("onInitResult"));
        assertTrue(game.getLog().contains("onInitResult 0"));
    }

    @Test
    public void initActivatesThePackage() {
        GameActivity game = launchGame();
        // onInitResult 0 is followed directly by the INIT_SUCCESS event line; the game id 1001 and
        // the privacy URL come from the server.
        assertTrue(game.getLog().contains("onInitResult 0\nonEvent " + EventParams.INIT_SUCCESS));
        assertEquals(1001, YLAPI.getInstance().getGameId());
        assertEquals(server.url() + "page/privacy", YLAPI.getInstance().getPrivacy());
        assertFalse(PhoneParameterUtils.getInstance().getUserAgent().isEmpty());
    }

    @Test
    public void activationOfAnUnknownPackageGivesMinus6AndNoLogin() {
        // With no packages on the server, activation fails: init reports -6 and a login press
        // opens no dialog.
        server.packages.clear();
        GameActivity game = launchGame();
        assertTrue(game.getLog().contains("onInitResult -6"));
        press(game, "login");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aForcedUpdateDownloadsThePackageBeforeInitGoesOn() {
        // force_update status 1 shows an AlertDialog and the start event, and holds onInitResult
        // back.
        forceUpdate(1);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue(shownDialog() instanceof AlertDialog);
        assertTrue(game.getLog().contains("onEvent " + EventParams.FORCE_UPDATE_START));
        assertFalse(game.getLog().contains("onInitResult"));

        DownloadManager downloads = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first row of the download query is the package download; its id picks the request
        // whose URI is checked and is sent in the completion broadcast.
        Cursor cursor = downloads.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals(server.url() + "page/update", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        // Only this completion broadcast lets init go on to onInitResult 0.
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idleUntil(() -> game.getLog().contains("onInitResult 0"));
    }

    @Test
    public void aNewClientOfferWaitsForItsDialogToClose() throws Exception {
        forceUpdate(2);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        YJZhuanduanDialog offer = (YJZhuanduanDialog) shownDialog();
        assertFalse(game.getLog().contains("onInitResult"));
        // Part of the package is there from an earlier try; the stand-in answers the whole package (200).
        idleUntil(YJDownloadApk.getInstance()::isInit);
        // downFile is read by reflection so the test can write 1000 bytes there as a partial
        // earlier download.
        Field downFile = YJDownloadApk.class.getDeclaredField("downFile");
        downFile.setAccessible(true);
        File apk = (File) downFile.get(YJDownloadApk.getInstance());
        Files.write(apk.toPath(), new byte[1000]);
        Button download = view(offer, "yj_zhuanduan_dialog_negative_btn");
        download.performClick();
        idleUntil(() -> "安装".contentEquals(download.getText()) && YJDownloadApk.getInstance().isJumpInstall());
        // The finished file is 64 × 1024 = 65536 bytes, not 66536, so the partial 1000 bytes were
        // replaced rather than kept.
        assertEquals(64 * 1024, apk.length());
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The installer intent carries the APK mime type, and init is still held while the offer
        // is open.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertFalse(game.getLog().contains("onInitResult"));
        // Closing the offer is what lets init finish with code 0.
        view(offer, "yj_zhuanduan_dialog_close").performClick();
        idleUntil(() -> game.getLog().contains("onInitResult 0"));
    }

    private void forceUpdate(int status) {
        // Sets the status of the force_update object in the server's package data; tests call this
        // before building the activity.
        JsonObject update = server.pkg.getAsJsonObject("force_update");
        update.addProperty("status", status);
    }

    private Activity newActivity(Intent intent) throws Exception {
        // Reaches the current ActivityThread's Instrumentation by reflection and returns the
        // activity its newActivity would create for the intent's component, without starting it.
        Class<?> thread = Class.forName("android.app.ActivityThread");
        Object current = thread.getDeclaredMethod("currentActivityThread").invoke(null);
        Instrumentation instrumentation = (Instrumentation) thread.getDeclaredMethod("getInstrumentation").invoke(current);
        return instrumentation.newActivity(getClass().getClassLoader(), intent.getComponent().getClassName(), intent);
    }
}
