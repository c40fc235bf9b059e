package com.mivezo.xy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmevel.core.fragment.AgreementSplashActivity;
import com.fenmevel.core.service.BaseService;
import com.fenmevel.stub.VendorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The example's start: the vendor-server stand-in on loopback and the example game on Robolectric, the
 * host. Run with: mvn -q test -Dtest=ExampleMain -Dsurefire.failIfNoSpecifiedTests=false
 * It launches the game as a launcher would (the SDK routes a first start through its privacy screen),
 * agrees, and prints what each screen shows and every callback the game gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

    @Test
    public void start() throws Exception {
        VendorServer server = new VendorServer().start();
        // Set before any activity is created, since the launch below already reaches the SDK.
        System.setProperty(BaseService.SDK_DOMAIN_PROPERTY, server.url());
        System.out.println("[host] vendor server stand-in at " + server.url());

        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), GameActivity.class.getName());
        // Asking the instrumentation, rather than building GameActivity directly, reveals which
        // class the launch intent really resolves to.
        Activity first = instrumentation().newActivity(getClass().getClassLoader(), GameActivity.class.getName(), launch);
        System.out.println("[host] launching " + GameActivity.class.getSimpleName() + " started " + first.getClass().getSimpleName());
        if (first instanceof AgreementSplashActivity) {
            Robolectric.buildActivity(AgreementSplashActivity.class, launch).setup();
            System.out.println("[host] first screen: " + describe(ShadowDialog.getLatestDialog()));
            // The agree view is looked up by resource name at run time because its id comes from
            // the SDK's resources. The intent started by clicking it is read next and replaces
            // launch.
            ShadowDialog.getLatestDialog().findViewById(RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier("yj_agreement_agree", "id", RuntimeEnvironment.getApplication().getPackageName())).performClick();
            launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // setup() runs create, start and resume, which is where GameActivity calls initSDK; the
        // wait below looks for its onInitResult line.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
        idleUntil(() -> game.getLog().contains("onInitResult"));
        System.out.println("[host] game screen: " + describe(game.getWindow().getDecorView()));
        // The return value is ignored: if no view has the text "login", nothing is clicked and the
        // next wait runs to its limit.
        clickButton(game.getWindow().getDecorView(), "login");
        // The official build shows its login screen; a channel build's login answers through the channel.
        idleUntil(() -> game.getLog().contains("onLoginResult")
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Only a dialog still showing is printed; a login answered through onLoginResult is
        // already in the game's own output.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("[host] login screen: " + describe(ShadowDialog.getLatestDialog()));
        }
        server.stop();
    }

    /**
     * Reaches the Instrumentation by reflection on ActivityThread: currentActivityThread() gives
     * the running thread, and getInstrumentation() gives its instrumentation.
     */
    private static Instrumentation instrumentation() throws Exception {
        Class<?> activityThread = Class.forName("android.app.ActivityThread");
        Method current = activityThread.getDeclaredMethod("currentActivityThread");
        Object thread = current.invoke(null);
        return (Instrumentation) activityThread.getDeclaredMethod("getInstrumentation").invoke(thread);
    }

    /**
     * A null dialog yields "(none)", so describing before any dialog exists does not throw.
     */
    private static String describe(Dialog dialog) {
        return dialog == null ? "(none)" : dialog.getClass().getSimpleName() + " " + describe(dialog.getWindow().getDecorView());
    }

    /** The texts of the visible views, in layout order. */
    private static String describe(View view) {
        // An invisible or gone view adds nothing, and neither do its children, because the
        // recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Buttons are TextViews too, so their labels appear. Line breaks become spaces so the
        // description stays on one line; a TextView holding "Hi\nthere" gives "[Hi there] ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText().toString().replace('\n', ' ')).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Depth-first search that stops at the first view whose text equals the label exactly. It
     * returns performClick's result, so a match with no click listener returns false and the
     * search goes on to later siblings.
     */
    private static boolean clickButton(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickButton(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Polls at most 2000 times, running pending main-looper tasks and then sleeping 10 ms, so the
     * wait tops out near 20 seconds plus idle time. When time runs out it returns quietly without
     * failing. The sleep gives work on other threads, such as server replies, time to arrive.
     */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
