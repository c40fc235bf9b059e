package com.fenmevel.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.service.BaseService;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.stub.VendorServer;
import com.mivezo.xy.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Starts the vendor-server stand-in for a test and waits for the SDK's main-thread callbacks. */
public final class TestSupport {

    private TestSupport() {
    }

    /** A stand-in on loopback, with the SDK's server setting pointed at it. */
    public static VendorServer startServer() throws Exception {
        VendorServer server = new VendorServer().start();
        System.setProperty(BaseService.SDK_DOMAIN_PROPERTY, server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the SDK");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Sends one request and returns what reached its callback, checking that it arrived on the main thread. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<RequestCallback> request) {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        request.accept((RequestCallback<Object>) (flag, result) ->
                answer.set(new Object[]{result, Looper.myLooper() == Looper.getMainLooper()}));
        idleUntil(() -> answer.get() != null);
        assertTrue("callback off the main thread", (Boolean) answer.get()[1]);
        return (T) answer.get()[0];
    }

    /** The example game, started as a host starts it, once initSDK has answered (its log shows onInitResult). */
    public static GameActivity launchGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(() -> game.getLog().contains("onInitResult"));
        return game;
    }

    /**
     * Clicks the game's button with that label, as a user tapping well after any earlier tap (the SDK drops
     * a second login or pay tap within its double-tap interval), and runs what it started.
     */
    public static void press(GameActivity game, String label) {
        try {
            Field last = Utils.class.getDeclaredField("mLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue("no button " + label, click(game.getWindow().getDecorView(), label));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the first visible view under root whose text is exactly text. */
    public static boolean click(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view with that resource id name in the dialog, failing when it is absent. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Dialog dialog, String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        View view = dialog.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            fail("no view " + idName + " in " + dialog.getClass().getSimpleName());
        }
        return (V) view;
    }

    /** The dialog shown last, once it shows. */
    public static Dialog shownDialog() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Presses login and registers the random account the registration screen offers, agreement ticked. */
    public static void registerAndLogin(GameActivity game) {
        press(game, "login");
        Dialog register = shownDialog();
        EditText account = view(register, "gr_account_register_account_dialog");
        idleUntil(() -> account.length() > 0);
        ((CheckBox) view(register, "gr_cbox_register_agreement")).setChecked(true);
        view(register, "gr_account_register_log_dialog").performClick();
        idleUntil(() -> game.getLog().contains("onLoginResult code=0"));
    }
}
