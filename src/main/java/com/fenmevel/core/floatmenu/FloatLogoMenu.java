/*
 * Floating logo added to the activity's content view. The constructor builds a 48 dp logo with a
 * 16 dp red oval badge in its top-end corner, hidden at first; Builder.setDefault is the only way
 * to get an instance. show attaches the root once, a third of the screen height down, and later
 * calls only make it visible. hide removes the root from its parent, so the next show adds it
 * again.
 */
package com.fenmevel.core.floatmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevel.core.dialog.YJUserCenterDialog;
import com.fenmevel.core.utils.Utils;

/**
 * Floating logo shown over the game after login, at the left edge of the activity's content view,
 * with a red badge for the dot count. A tap opens the user centre (YJUserCenterDialog). Every
 * method may be called from any thread; the view work runs on the activity's UI thread.
 */
public class FloatLogoMenu {
    /**
     * The one activity whose UI thread runs every view change and whose content view holds the
     * logo.
     */
    private final Activity activity;
    private final FrameLayout root;
    private final TextView dot;

    private FloatLogoMenu(Activity activity) {
        this.activity = activity;
        root = new FrameLayout(activity);
        int logoSize = Utils.dip2px(activity, 48);
        ImageView logo = new ImageView(activity);
        // The game's own icon, or the platform's default one.
        int icon = activity.getApplicationInfo().icon;
        // applicationInfo.icon is 0 when the app declares no icon, hence the fallback.
        logo.setImageResource(icon != 0 ? icon : android.R.drawable.sym_def_app_icon);
        root.addView(logo, new FrameLayout.LayoutParams(logoSize, logoSize));

        int dotSize = Utils.dip2px(activity, 16);
        dot = new TextView(activity);
        dot.setTextColor(Color.WHITE);
        dot.setTextSize(10);
        dot.setGravity(Gravity.CENTER);
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.RED);
        dot.setBackground(red);
        dot.setVisibility(View.GONE);
        root.addView(dot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));

        // The listener sits on the root, so a tap on either the logo or the badge opens the menu.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
    }

    /**
     * Badge count; 0 or less hides the badge, more than 99 shows "99+".
     */
    public void setDotNum(final int num) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Text is set even for 0 or less; only visibility hides it. For example, 150 shows
                // "99+" and 5 shows "5".
                dot.setText(num > 99 ? "99+" : String.valueOf(num));
                dot.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parent check makes repeated show calls attach the root only once.
                if (root.getParent() == null) {
                    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
                    // For a display 1920 px tall, the logo sits 640 px below the top of the
                    // content view.
                    lp.topMargin = activity.getResources().getDisplayMetrics().heightPixels / 3;
                    content.addView(root, lp);
                }
                root.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing rather than hiding means the next show builds fresh layout params,
                // picking up the current screen height.
                if (root.getParent() != null) {
                    ((ViewGroup) root.getParent()).removeView(root);
                }
            }
        });
    }

    public void openMenu() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each tap builds and shows a new user-centre dialog.
                new YJUserCenterDialog(activity).show();
            }
        });
    }

    public static class Builder {
        /**
         * Each call builds a new menu; nothing is cached.
         */
        public FloatLogoMenu setDefault(Activity activity) {
            return new FloatLogoMenu(activity);
        }
    }
}
