package com.mivezo.xy;

import static com.fenmevel.core.TestSupport.click;
import static com.fenmevel.core.TestSupport.idleUntil;
import static com.fenmevel.core.TestSupport.launchGame;
import static com.fenmevel.core.TestSupport.press;
import static com.fenmevel.core.TestSupport.registerAndLogin;
import static com.fenmevel.core.TestSupport.shownDialog;
import static com.fenmevel.core.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.utils.YLSharePreferences;
import com.fenmevel.stub.VendorServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Pay from the example game: the order, the pay page, -152 on closing it, and the polling of the result. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    private VendorServer server;
    private GameActivity game;
    private final Context app = RuntimeEnvironment.getApplication();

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
    public void closingThePayPageGivesMinus152AndThePaidOrderIsReportedAndDropped() throws Exception {
        login();
        press(game, "pay");
        Dialog page = payPage();
        String order = server.lastOrderNo();
        WebView web = view(page, "yl_pay_webview");
        assertEquals(server.url() + "page/pay?out_trade_no=" + order, shadowOf(web).getLastLoadedUrl());
        assertEquals(Collections.singletonList(order), YLSharePreferences.getPayOrder(app));

        view(page, "gr_title_bar_button_left").performClick();
        idleUntil(() -> game.getLog().contains("onPayResult -152"));
        idleFor(2000); // the first poll, at once
        assertEquals("unpaid: still waiting", Collections.singletonList(order), YLSharePreferences.getPayOrder(app));
        assertNull(payReport(order));

        assertTrue(server.markPaid(order));
        idleUntil(() -> YLSharePreferences.getPayOrder(app).isEmpty()); // the next poll, 10 s after the first
        idleUntil(() -> payReport(order) != null);
        assertTrue(payReport(order).get("extension").getAsString().contains("\"status\":1"));
    }

    @Test
    public void payNeedsALoginAndADoubleTapMakesOneOrder() throws Exception {
        game = launchGame();
        press(game, "pay");
        assertNull(server.lastOrderNo());
        assertNull(ShadowDialog.getLatestDialog());

        login();
        press(game, "pay");
        click(game.getWindow().getDecorView(), "pay");
        payPage();
        idleFor(1000);
        assertEquals(1, YLSharePreferences.getPayOrder(app).size());
    }

    /** The pay page, once the order has come and the page is built (it saves the order as unfinished). */
    private Dialog payPage() {
        idleUntil(() -> !YLSharePreferences.getPayOrder(app).isEmpty());
        return shownDialog();
    }

    /** The report of the paid order, or null. */
    private JsonObject payReport(String order) {
        for (JsonObject report : server.reports()) {
            if ("report/reportedData".equals(report.get("path").getAsString())
                    && report.get("extension").getAsString().contains(order)) {
                return report;
            }
        }
        return null;
    }

    /** Registers the random account the registration screen offers. */
    private void login() throws InterruptedException {
        if (game == null) {
            game = launchGame();
        }
        registerAndLogin(game);
    }

    /** Runs the main looper for that many real milliseconds (the polls run on a Timer thread). */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }
}
