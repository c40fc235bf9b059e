/*
 * A one-screen test game: a text log above one button per SDK call, all inside a scroll view. Each
 * button's lambda calls YLAPI when clicked. Every callback and event the SDK sends goes through
 * print, which writes to standard output and appends to the log view that ExampleMain polls
 * through getLog. Each lifecycle override forwards to the matching YLAPI method. For create,
 * start, restart, resume and most result hooks the call comes after the platform call; for pause,
 * stop and destroy it comes before.
 */
package com.mivezo.xy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLAdParams;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLToken;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.DYShareModel;
import com.fenmevel.core.model.WXShareModel;

/**
 * The game's part in the example: forwards its lifecycle to YLAPI, starts the SDK and offers the calls a
 * game makes, one button each, printing every callback and event the SDK sends back.
 */
public class GameActivity extends Activity {

    /**
     * Created in onCreate before any button exists, so print must not run before onCreate; its
     * text is the game's whole record of callbacks.
     */
    private TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // Added first so the log stays at the top, above the buttons.
        log = new TextView(this);
        buttons.addView(log);
        // Each lambda captures this activity and runs only when its button is clicked, never
        // during onCreate.
        add(buttons, "login", () -> YLAPI.getInstance().login(this));
        add(buttons, "pay", () -> YLAPI.getInstance().pay(this, payParams()));
        add(buttons, "role data", () -> YLAPI.getInstance().submitExtendData(this, roleData()));
        add(buttons, "logout", () -> YLAPI.getInstance().logout(this));
        add(buttons, "switch account", () -> YLAPI.getInstance().switchAccount(this));
        add(buttons, "cancel account", () -> YLAPI.getInstance().cancleAccount(this));
        add(buttons, "exit", () -> YLAPI.getInstance().exit(this));
        // The SDK's state is read at click time, not when the button is built.
        add(buttons, "user info", () -> print("user " + describe(YLAPI.getInstance().getUserInfo())
                + " logged=" + YLAPI.getInstance().isLogged() + " chid=" + YLAPI.getInstance().getChid()
                + " gameid=" + YLAPI.getInstance().getGameId() + " privacy=" + YLAPI.getInstance().getPrivacy()
                + " protocol=" + YLAPI.getInstance().getProtocol()));
        add(buttons, "wx share", () -> YLAPI.getInstance().wxShare(this, wxShare()));
        add(buttons, "douyin share", () -> YLAPI.getInstance().douyinShare(this, dyShare()));
        // The ad request carries no goods; the callback prints only whether the reward was
        // granted.
        add(buttons, "reward ad", () -> YLAPI.getInstance().showRewardVideoAd(new YLAdParams(),
                (granted, params) -> print("onRewardArrived " + granted)));
        // 7 is this call's request code; the platform's answer reaches YLAPI through
        // onRequestPermissionsResult below.
        add(buttons, "permission", () -> YLAPI.getInstance().requestPermission(this, 7,
                code -> print("onPermissionGranted " + code), Manifest.permission.READ_PHONE_STATE));
        add(buttons, "start record", () -> YLAPI.getInstance().startRecord(this));
        add(buttons, "stop record", () -> YLAPI.getInstance().stopRecord());
        add(buttons, "save record", () -> YLAPI.getInstance().saveRecord(video -> print("onRecord " + video)));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        setContentView(scroll);

        // Called after the layout is set and before the event callback and initSDK, so every event
        // printed from here on lands in a log view that already exists.
        YLAPI.getInstance().onCreate(this);
        YLAPI.getInstance().setEventCallback(event -> print("onEvent " + event));
        // The "onInitResult" line printed by this callback is the text ExampleMain's first wait
        // looks for.
        YLAPI.getInstance().initSDK(this, new YLAPI.SDKCallBack() {
            @Override
            public void onInitResult(int initState) {
                print("onInitResult " + initState);
            }

            @Override
            public void onLoginResult(YLToken token) {
                print("onLoginResult " + describe(token));
            }

            @Override
            public void onLogoutResult(int logoutState) {
                print("onLogoutResult " + logoutState);
            }

            @Override
            public void onPayResult(int payState) {
                print("onPayResult " + payState);
            }

            @Override
            public void onExit() {
                print("onExit");
            }
        });
    }

    /**
     * The label is both what the screen shows and the exact text ExampleMain's clickButton
     * matches, so labels must stay unique and unchanged.
     */
    private void add(LinearLayout parent, String label, Runnable call) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> call.run());
        parent.addView(button);
    }

    /** Prints a line to standard output and to the screen. */
    public void print(String line) {
        System.out.println("[game] " + line);
        // Each entry ends with a newline, so the log reads one callback per line.
        log.append(line + "\n");
    }

    /**
     * Returns everything printed so far. ExampleMain checks it with contains, so a callback name
     * appearing anywhere in it counts.
     */
    public String getLog() {
        return log.getText().toString();
    }

    /**
     * A null token prints as "null" instead of throwing.
     */
    private static String describe(YLToken token) {
        return token == null ? "null" : "code=" + token.getCode() + " uid=" + token.getUserID()
                + " username=" + token.getUsername() + " msg=" + token.getMsg();
    }

    /**
     * Fixed sample order worth 6 for role r1 on server s1, the same role and server that roleData
     * reports.
     */
    private static YLPayParams payParams() {
        YLPayParams params = new YLPayParams();
        params.setProductid("gem60");
        params.setProductname("60 gems");
        params.setProductdesc("60 gems");
        params.setMoney(6f);
        params.setRoleid("r1");
        params.setRolename("hero");
        params.setRoleLevel(10);
        params.setSid("s1");
        params.setServername("server 1");
        params.setAttach("example");
        return params;
    }

    /**
     * Reports entering the game as the role and server that payParams uses.
     */
    private static YLUserExtraData roleData() {
        YLUserExtraData data = new YLUserExtraData();
        data.setDataType(YLUserExtraData.TYPE_ENTER_GAME);
        data.setServerID("s1");
        data.setServerName("server 1");
        data.setRoleID("r1");
        data.setRoleName("hero");
        data.setRoleLevel(10);
        return data;
    }

    /**
     * A fresh 8x8 ARGB bitmap is made for each share; the callback prints code and message but not
     * subCode.
     */
    private WXShareModel wxShare() {
        WXShareModel model = new WXShareModel();
        model.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        model.setMyShareEventCallback((code, subCode, msg) -> print("share " + code + " " + msg));
        return model;
    }

    /**
     * Sets no content, only the result callback.
     */
    private DYShareModel dyShare() {
        DYShareModel model = new DYShareModel();
        model.setMyShareEventCallback((code, subCode, msg) -> print("share " + code + " " + msg));
        return model;
    }

    @Override
    protected void onStart() {
        super.onStart();
        YLAPI.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YLAPI.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YLAPI.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy tell the SDK before the platform call, the reverse of the
        // start-side order.
        YLAPI.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        YLAPI.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        YLAPI.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YLAPI.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YLAPI.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super is not called; the result goes only to YLAPI.
        YLAPI.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YLAPI.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        YLAPI.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity here; what it does is
        // left to YLAPI.onBackPressed.
        YLAPI.getInstance().onBackPressed(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        YLAPI.getInstance().onWindowFocusChanged(hasFocus);
    }
}
