/*
 * Base for the SDK's dialog fragments. Subclasses supply the content view, and this class wires a
 * cancel button, resolves resource ids by name through ResLoader, and adjusts title, logo, close
 * buttons and window attributes. show(Activity) adds the fragment to the activity's fragment
 * manager and, unless a subclass opts out, registers it in ActionContainerSet. Both dismiss() and
 * onCancel() remove it again and report the current buttonId to the close listener, so subclasses
 * set buttonId before dismissing. Actions from the content go to the IActionListener through
 * sendAction.
 */
package com.fenmevel.core.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.base.IResourceStore;
import com.fenmevel.core.common.ActionContainerSet;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.listener.IActionListener;
import com.fenmevel.core.listener.IDismissListener;
import com.fenmevel.core.utils.ScreenUtils;
import com.fenmevel.core.utils.Utils;

public abstract class YLBaseFragment extends DialogFragment implements IActionContainer, IResourceStore {
    protected IActionListener actionListener;
    /**
     * This value is reported to the close listener. It stays -3 unless a subclass sets it, e.g. to
     * DialogInterface.BUTTON_NEGATIVE (-2) or BUTTON_POSITIVE (-1) just before dismissing.
     */
    protected int buttonId = -3;
    protected View btnCancel;
    private IDismissListener onCloseListener;
    private IActionContainer parentContainer;
    private boolean showCloseButton = true;
    private boolean allowResize = true;

    public static final String KEY_BUTTON = "IActionContainer.button";
    /**
     * Filled from getDefaultLayoutParams() when the instance is built (MATCH_PARENT wide and
     * WRAP_CONTENT high unless overridden). setViewSize replaces it.
     */
    private ViewGroup.LayoutParams mLayoutParams = getDefaultLayoutParams();
    private static final String ARGUMENT_USER_INFO = "Fragment_Argument_UserInfo";

    /**
     * Turns an unresolvable name into 0 instead of an exception, so callers can test for a missing
     * id with a zero check.
     */
    private int getId(final String name) {
        int id = 0;
        try {
            id = loadId(name);
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Toggles the logo and the title as a pair. The logo view must exist, which showLogo checks
     * first. The title is only touched when its id is positive and the view is found.
     */
    private void updateTitle(View view, int logoId, int logoVisibility, int titleVisibility) {
        view.findViewById(logoId).setVisibility(logoVisibility);
        int titleId = getTitleId();
        View titleView = view.findViewById(titleId);
        if (titleId > 0 && titleView != null) {
            titleView.setVisibility(titleVisibility);
        }
    }

    /**
     * Inflates the shared empty layout, hides it and adds it to the list's parent, so ListView
     * shows it by itself when the adapter is empty. The list must already sit inside a ViewGroup
     * parent.
     */
    protected void addEmptyView(ListView listView) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int layoutId = loadLayout("yj_layout_empty_view");
        View emptyView = inflater.inflate(layoutId, null);
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    public boolean allowAccess() {
        return false;
    }

    protected void applyDialogCompat() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Utils.applyDialogCompat(dialog);
    }

    public void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first, then the fragment leaves ActionContainerSet, and the
        // listener receives the dialog together with buttonId.
        super.dismiss();
        ActionContainerSet.get().remove(this);
        if (onCloseListener != null) {
            onCloseListener.onDismiss(getDialog(), buttonId);
        }
    }

    /**
     * Returns defaultValue when there is no arguments Bundle or no such key; otherwise it returns
     * the stored value with an unchecked cast to T. A stored value of the wrong type therefore
     * fails only where the caller uses the result.
     */
    protected final <T> T getArguments(String key, T defaultValue) {
        if ((getArguments() == null) || (!getArguments().containsKey(key))) {
            return defaultValue;
        }
        return (T) getArguments().get(key);
    }

    /**
     * Hides the button on the opposite side and shows the chosen one only when showCloseButton is
     * true. The returned button may be null when the layout has no view with that id.
     */
    protected final View getCloseButton(View view, int position) {
        View closeButton;
        View otherButton;
        // -1 places the close button on the left, anything else on the right
        if (position == -1) {
            closeButton = view.findViewById(getLeftButtonId());
            otherButton = view.findViewById(getRightButtonId());
        } else {
            closeButton = view.findViewById(getRightButtonId());
            otherButton = view.findViewById(getLeftButtonId());
        }
        if (otherButton != null) {
            otherButton.setVisibility(View.GONE);
        }
        if (closeButton != null) {
            closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        }
        return closeButton;
    }

    public IDismissListener getCloseListener() {
        return this.onCloseListener;
    }

    public String getContainerClass() {
        return getClass().getName();
    }

    /**
     * onCreateView adds cancel-button wiring around whatever this returns, and passes a null
     * result through unchanged.
     */
    protected abstract View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public int getGameViewType() {
        return Utils.getIntFromMetaData(getActivity(), "YJSDK_GAME_TYPE");
    }

    protected final ViewGroup.LayoutParams getLayoutParams() {
        return this.mLayoutParams;
    }

    /**
     * This lookup and the one for the right button go straight to loadId, which also yields 0 for
     * a name that cannot be resolved.
     */
    protected int getLeftButtonId() {
        return loadId("gr_dialog_title_bar_button_left");
    }

    protected int getLogoId() {
        return getId("gr_dialog_title_bar_button");
    }

    public int getPageCode() {
        return 0;
    }

    public final IActionContainer getParentContainer() {
        return this.parentContainer;
    }

    protected int getRightButtonId() {
        return loadId("gr_dialog_title_bar_button_right");
    }

    public final String getString(String name) {
        return ResLoader.get(getActivity()).getString(name);
    }

    /**
     * onCreate applies this style only when it resolves to a positive id. Subclasses override it
     * to use a different theme.
     */
    protected int getThemeStyle() {
        return loadStyle("yj_LoginDialog_Transparent");
    }

    protected int getTitleId() {
        return getId("yj_tv_dialog_title");
    }

    public int getType() {
        return -11;
    }

    /**
     * Zero means no custom window animation. onCreateDialog sets one only when a subclass returns
     * a positive id.
     */
    protected int getWindowAnimationsId() {
        return 0;
    }

    /**
     * Return false to keep show() from registering the fragment in ActionContainerSet.
     */
    protected boolean isAddContainerSet() {
        return true;
    }

    protected boolean isAllowResize() {
        return this.allowResize;
    }

    public boolean isHideLogo() {
        // True when the meta-data YJSDK_LOGO_SHOW reads as 1, with 1 passed as the fallback value.
        // YLFcmDialogFragment passes the negation of this to showLogo.
        return Utils.getIntFromMetaData(getActivity(), "YJSDK_LOGO_SHOW", 1) == 1;
    }

    public boolean isShowing() {
        // When no Dialog exists yet, this reports false instead of failing.
        if (getDialog() == null) {
            return false;
        }
        return getDialog().isShowing();
    }

    public final int loadAnim(String name) {
        return ResLoader.get(getActivity()).anim(name);
    }

    public final int loadColor(String name) {
        return ResLoader.get(getActivity()).color(name);
    }

    public final int loadDimen(String name) {
        return ResLoader.get(getActivity()).dimen(name);
    }

    public final int loadDrawable(String name) {
        return ResLoader.get(getActivity()).drawable(name);
    }

    public final int loadId(String name) {
        // Exceptions from the lookup are swallowed here and turned into 0, which getId and the
        // cancel-button lookup rely on.
        try {
            return ResLoader.get(getActivity()).id(name);
        } catch (Exception e) {
        }
        return 0;
    }

    public final int loadLayout(String name) {
        return ResLoader.get(getActivity()).layout(name);
    }

    public final int loadString(String name) {
        return ResLoader.get(getActivity()).string(name);
    }

    public final int loadStyle(String name) {
        return ResLoader.get(getActivity()).style(name);
    }

    public void notifyDataChanged(int code, Object data) {
    }

    /**
     * A cancel, from back or an outside touch, dismisses without dismiss(), so it leaves
     * ActionContainerSet here and also reports to the listener with the current buttonId.
     */
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        ActionContainerSet.get().remove(this);
        if (onCloseListener != null)
            onCloseListener.onDismiss(getDialog(), buttonId);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a positive resolved style id is applied, with STYLE_NORMAL. Otherwise the
        // DialogFragment keeps its default style.
        if (getThemeStyle() > 0)
            setStyle(STYLE_NORMAL, getThemeStyle());
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if ((getWindowAnimationsId() > 0) && (dialog != null)) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.windowAnimations = getWindowAnimationsId();
            window.setAttributes(attributes);
        }
        return dialog;
    }

    /**
     * Final, so every subclass gets the same wiring. A view with id df_btn_dialog_cancel in the
     * content, if present, calls close(), which runs dismiss() and notifies the listener.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = getContentView(inflater, container, savedInstanceState);
        if (contentView != null) {
            this.btnCancel = contentView.findViewById(loadId("df_btn_dialog_cancel"));
            if (btnCancel != null) {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        close();
                    }
                });
            }
        }
        return contentView;
    }

    public void onStart() {
        super.onStart();
    }

    protected void resetWindowSize() {
        getDialog();
        isAllowResize();
    }

    /**
     * Actions are dropped silently when no listener is set.
     */
    public void sendAction(int action, Bundle bundle) {
        if (actionListener != null)
            actionListener.handleAction(action, this, bundle);
    }

    public void setActionListener(IActionListener listener) {
        actionListener = listener;
    }

    public void setAllowResize(boolean allowResize) {
        this.allowResize = allowResize;
    }

    protected void setBackgroundAlpha(float dimAmount) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = dimAmount;
        window.setAttributes(attributes);
    }

    public void setCloseListener(IDismissListener listener) {
        onCloseListener = listener;
    }

    public void setDialogCancelable(boolean cancelable) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
    }

    public void setDialogCanceledOnTouchOutside(boolean cancel) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public final void setParentContainer(IActionContainer container) {
        parentContainer = container;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    protected final void setTitleText(View view, int resId) {
        setTitleText(view, view.getContext().getString(resId));
    }

    protected final void setTitleText(View view, String title) {
        int titleId = getTitleId();
        if ((titleId > 0) && (view.findViewById(titleId) != null)) {
            ((TextView) view.findViewById(titleId)).setText(title);
        }
    }

    public void setViewSize(ViewGroup.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    /**
     * The fragment is tagged with its simple class name. commitAllowingStateLoss lets the add go
     * through even after the activity has saved its state, but then the add is not kept in that
     * saved state.
     */
    public void show(Activity activity) {
        if (isAddContainerSet())
            ActionContainerSet.get().add(this);
        activity.getFragmentManager().beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Does nothing when the logo id resolves to 0 or the view lacks it. Otherwise, showing the
     * logo hides the title, and hiding the logo shows the title.
     */
    protected final void showLogo(View view, boolean show) {
        int logoId = getLogoId();
        if ((logoId == 0) || (view.findViewById(logoId) == null)) {
            return;
        }
        if (show) {
            updateTitle(view, logoId, View.VISIBLE, View.GONE);
            return;
        }
        updateTitle(view, logoId, View.GONE, View.VISIBLE);
    }

    /**
     * Needs at least two entries, width then height; otherwise it returns false without touching
     * the window. E.g. {MATCH_PARENT, MATCH_PARENT}, or a height equal to the screen height, also
     * adds the fullscreen and translucent status and navigation flags before the attributes are
     * applied.
     */
    protected final boolean updateWindowAttributes(Dialog dialog, int[] size) {
        if ((size == null) || (size.length <= 1)) {
            return false;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int screenHeight = ScreenUtils.getScreenHeight(getActivity());
        attributes.width = size[0];
        attributes.height = size[1];
        if ((attributes.height == WindowManager.LayoutParams.MATCH_PARENT) || (attributes.height == screenHeight)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        window.setAttributes(attributes);
        return true;
    }

    protected void updateWindowGravity() {
        getDialog();
        isAllowResize();
    }
}
