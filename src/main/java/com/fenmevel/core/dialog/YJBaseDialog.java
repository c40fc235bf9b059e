/*
 * Serves as the base for dialogs that find resources by name through ResLoader and build their
 * window in onCreate. The constructors store the context, disable closing on outside touches and
 * compute the default layout params. On first show, onCreate applies the window features, inflates
 * getContentLayoutId, wires an optional cancel button and finally calls the subclass's setupView.
 * show registers the dialog in ActionContainerSet so closeAll can reach it, and dismiss notifies
 * an optional listener afterward.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.base.IResourceStore;
import com.fenmevel.core.common.ActionContainerSet;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.listener.IActionListener;
import com.fenmevel.core.listener.IDismissListener;
import com.fenmevel.core.utils.Utils;

public abstract class YJBaseDialog extends Dialog implements
		IActionContainer, IResourceStore {
	/**
	 * Must be an Activity. getActivity casts it, and sizing and meta-data lookups go through that
	 * cast, so any other Context type throws ClassCastException.
	 */
	protected Context mContext;
	protected View btnCancel;
	/**
	 * Passed to the dismiss listener. Nothing here assigns it, so it stays 0 unless a subclass
	 * sets it.
	 */
	protected int buttonId;

	/** 当前Dialog的父容器 */
	private IActionContainer parentContainer;
	protected IActionListener actionListener;
	private IDismissListener dismissListener;

	private boolean showCloseButton = true;

	/**
	 * 获取对话框的背景资源的ID
	 * 
	 * @return 如果返回0，则使用默认的背景
	 */
	protected int getBackgroundDrawableId() {
		return 0;
	}

	/** direction 为 -1 时使用左侧按钮，否则使用右侧按钮，另一侧按钮隐藏 */
	protected final View getCloseButton(View root, int direction) {
		// Direction 1 picks the right button and hides the left one, and -1 does the reverse. The
		// picked button is then shown or hidden according to showCloseButton. It is null if the
		// layout lacks it.
		View closeBtn = null;
		if (direction != -1) {
			closeBtn = root.findViewById(this.getRightButtonId());
			View logoBtn = root.findViewById(this.getLeftButtonId());
			if (logoBtn != null)
				logoBtn.setVisibility(View.GONE);
		} else {
			closeBtn = root.findViewById(this.getLeftButtonId());
			View logoBtn = root.findViewById(this.getRightButtonId());
			if (logoBtn != null)
				logoBtn.setVisibility(View.GONE);
		}
		if (closeBtn != null)
			closeBtn.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
		return closeBtn;
	}

	protected abstract int getContentLayoutId();

	/**
	 * 该窗口所占用的默认大小。
	 */
	protected ViewGroup.LayoutParams getDefaultLayoutParams() {
		// Runs from init during construction, before subclass constructors finish, so overrides
		// must not rely on subclass fields. Landscape uses 90% of the height as the width (1080
		// gives 972), and portrait fills the width.
		WindowManager wm = getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		if (width > height) {
			return new RelativeLayout.LayoutParams((int) (height * 0.9f),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			return new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * 获取游戏类型
	 */
	public int getGameViewType() {
		return Utils.getIntFromMetaData(getActivity(), "YJSDK_GAME_TYPE");
	}

	protected ViewGroup.LayoutParams getLayoutParams() {
		return mLayoutParams;
	}

	/** 左侧返回按钮的位置 */
	protected int getLeftButtonId() {
		return loadId("gr_dialog_title_bar_button_left");
	}

	/** Logo显示的位置 */
	protected int getLogoId() {
		return loadId("gr_dialog_title_bar_button");
	}

	/** 右侧关闭按钮的位置 */
	protected int getRightButtonId() {
		return loadId("gr_dialog_title_bar_button_right");
	}

	/** 标题的ID */
	protected int getTitleId() {
		return loadId("yj_tv_dialog_title");
	}

	/**
	 * 获取窗口动画的ID
	 */
	protected int getWindowAnimationsId() {
		return 0;
	}

	/**
	 * 是否显示LOGO，默认true
	 */
	public boolean isHideLogo() {
		// True when YJSDK_LOGO_SHOW equals 1, with 1 passed as the lookup's default argument.
		return Utils.getIntFromMetaData(getActivity(), "YJSDK_LOGO_SHOW", 1) == 1;
	}

	@Override
	public final int loadAnim(String name) {
		return ResLoader.get(getContext()).anim(name);
	}

	@Override
	public final int loadColor(String name) {
		return ResLoader.get(getContext()).color(name);
	}

	@Override
	public final int loadDimen(String name) {
		return ResLoader.get(getContext()).dimen(name);
	}

	@Override
	public final int loadDrawable(String name) {
		return ResLoader.get(getContext()).drawable(name);
	}

	@Override
	public final int loadId(String name) {
		// A failed lookup is swallowed and yields 0. setTitleText and showLogo treat 0 as "no such
		// view".
		int id = 0;
		try {
			id = ResLoader.get(getContext()).id(name);
		} catch (Exception e) {
		}
		return id;
	}

	@Override
	public final int loadLayout(String name) {
		return ResLoader.get(getContext()).layout(name);
	}

	@Override
	public final int loadString(String name) {
		int id = 0;
		try {
			id = ResLoader.get(getContext()).string(name);
		} catch (Exception e) {
		}
		return id;
	}

	@Override
	public final int loadStyle(String name) {
		return ResLoader.get(getContext()).style(name);
	}

	@Override
	public boolean allowAccess() {
		return false;
	}

	public void applyDialogCompat() {
		Window window = this.getWindow();
		// Sets FLAG_FULLSCREEN while the dialog shows, without the window resizing that onCreate
		// applies to fullscreen dialogs.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void close() {
		this.dismiss();
	}

	protected void closeAll() {
		ActionContainerSet.get().closeAll();
	}

	protected void closeWithParent() {
		if (getParentContainer() != null)
			getParentContainer().close();
		this.close();
	}

	@Override
	public void dismiss() {
		// The listener runs after the window closes, on every dismiss, including calls made
		// through close.
		super.dismiss();
		if (dismissListener != null) {
			dismissListener.onDismiss(this, buttonId);
		}

	}

	@Override
	public Activity getActivity() {
		return (Activity) mContext;
	}

	public IDismissListener getCloseListener() {
		return dismissListener;
	}

	@Override
	public String getContainerClass() {
		return this.getClass().getName();
	}

	@Override
	public IActionContainer getParentContainer() {
		return parentContainer;
	}

	@Override
	public final String getString(String name) {
		return this.mContext.getString(loadString(name));
	}

	@Override
	public int getType() {
		return -10;
	}

	public Window getWindow(float widthTimesOfLandscape,
			float heightTimesOfLandscape, int paddingVOfLandScape,
			int paddingHOfLandScape, float widthTimesOfPort,
			float heightTimesOfPort, int paddingVOfPort, int paddingHOfProt) {

		// In landscape the width factor is applied to the display height and the height factor to
		// the display width, while portrait pairs each factor with its own side. For example, a
		// landscape 2400x1080 display with widthTimesOfLandscape 0.8 gets a width of 864. Padding
		// goes on the decor view, with the horizontal value on the left and right.
		WindowManager wm = getActivity().getWindowManager();
		Window window = getWindow();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		if (width > height) {
			// 横向
			window.getDecorView().setPadding(paddingHOfLandScape,
					paddingVOfLandScape, paddingHOfLandScape,
					paddingVOfLandScape);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = getSize(height, widthTimesOfLandscape);
			lp.height = getSize(width, heightTimesOfLandscape);
			window.setAttributes(lp);
		} else {
			// 竖向
			window.getDecorView().setPadding(paddingHOfProt, paddingVOfPort,
					paddingHOfProt, paddingVOfPort);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = getSize(width, widthTimesOfPort);
			lp.height = getSize(height, heightTimesOfPort);
			window.setAttributes(lp);
		}
		return window;
	}

	/**
	 * 是否是全屏窗口
	 */
	public boolean isFullScreen() {
		return false;
	}

	public boolean isShowCloseButton() {
		return showCloseButton;
	}

	@Override
	public void notifyDataChanged(int dataType, Object data) {
	};

	/**
	 * The empty override means the back key neither cancels nor dismisses these dialogs.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before any content is set, so the no-title and
		// fullscreen setup precedes setContentView.
		if (this.isFullScreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// A value of 0 from these hooks keeps the theme's animation and background.
		if (getWindowAnimationsId() > 0)
			getWindow().setWindowAnimations(getWindowAnimationsId());
		if (getBackgroundDrawableId() != 0)
			getWindow().setBackgroundDrawableResource(getBackgroundDrawableId());

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(this.getContentLayoutId(), null);
		// Uses mLayoutParams from init or setViewSize. onCreate runs only once per dialog, so
		// later changes don't resize content that is already created.
		this.setContentView(view, getLayoutParams());
		if (this.isFullScreen()) {
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
		}

		if (view != null) {
			// Any layout with a view whose id is df_btn_dialog_cancel gets a handler that closes
			// the dialog.
			btnCancel = view.findViewById(loadId("df_btn_dialog_cancel"));
			if (btnCancel != null)
				btnCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						close();
					}
				});
		}
		// setupView runs last, once the content is attached, so subclasses can look up every
		// inflated view.
		setupView(view);
	}

	@Override
	public void sendAction(int action, Bundle extra) {
		if (actionListener != null)
			this.actionListener.handleAction(action, this, extra);
	}

	@Override
	public void show() {
		// Registered before showing so closeAll() can reach it. An exception from show is printed,
		// not rethrown, and the dialog that did not show leaves the set again.
		ActionContainerSet.get().add(this);
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
			ActionContainerSet.get().remove(this);
		}

	}

	protected void showCustomerDialog() {
	}

	public void setActionListener(IActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setBackGroundAlpha(float alpha) {
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// dimAmount goes from 0 (no dimming) to 1 (fully dark) behind the dialog, and it takes
		// effect when the window dims behind.
		params.dimAmount = alpha;
		window.setAttributes(params);
	}

	public void setCloseListener(IDismissListener closeListener) {
		this.dismissListener = closeListener;
	}

	@Override
	public void setParentContainer(IActionContainer container) {
		parentContainer = container;
	}

	public void setShowCloseButton(boolean visible) {
		this.showCloseButton = visible;
	}

	/** 设置标题，通过资源ID */
	protected final void setTitleText(int resId) {
		this.setTitleText(mContext.getString(resId));
	}

	/** 设置标题，通过文本 */
	protected final void setTitleText(String text) {
		int titleId = getTitleId();
		// Skipped silently when the title id resolves to 0 or the current content has no such
		// view.
		if (titleId > 0 && this.findViewById(titleId) != null) {
			((TextView) this.findViewById(titleId)).setText(text);
		}
	}

	public YJBaseDialog(Context context) {
		this(context, ResLoader.get(context).style("yj_LoginDialog_Transparent"));
	}

	public YJBaseDialog(Context context, int theme) {
		super(context, theme);
		this.init(context);
	}

	protected YJBaseDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.init(context);
	}

	/** WRAP_CONTENT / MATCH_PARENT 原样返回，否则按比例计算 */
	private int getSize(int length, float timesOfLength) {
		// WRAP_CONTENT (-2) and MATCH_PARENT (-1) pass through unchanged. Any other factor scales
		// the length, so 1080 with 0.85 gives 918.
		return timesOfLength == ViewGroup.LayoutParams.WRAP_CONTENT
				|| timesOfLength == ViewGroup.LayoutParams.MATCH_PARENT ? (int) timesOfLength
				: (int) (length * timesOfLength);
	}

	private void init(Context context) {
		this.mContext = context;
		// Outside taps never dismiss. Together with the empty onBackPressed, only explicit dismiss
		// or close calls end the dialog.
		this.setCanceledOnTouchOutside(false);
		this.mLayoutParams = getDefaultLayoutParams();
	}

	protected final void showLogo(boolean showLogo) {
		int logoId = getLogoId();
		// Returns without doing anything when the logo id resolves to 0 or the current content
		// lacks the logo view.
		if (logoId == 0 || findViewById(logoId) == null)
			return;
		// Logo and title alternate: a visible logo hides the title, and a hidden logo shows it.
		if (showLogo)
			this.updateTitle(logoId, View.VISIBLE, View.GONE);
		else
			this.updateTitle(logoId, View.GONE, View.VISIBLE);
	}

	private void updateTitle(int viewId, int logoVisibility, int titleVisibility) {
		findViewById(viewId).setVisibility(logoVisibility);
		int titleId = this.getTitleId();
		View title = this.findViewById(titleId);
		if (titleId <= 0 || title == null)
			return;
		title.setVisibility(titleVisibility);
	}

	private ViewGroup.LayoutParams mLayoutParams;

	protected abstract void setupView(View view);



	/**
	 * Must be called before the first show to change the content size, because onCreate reads the
	 * params only once.
	 */
	public void setViewSize(ViewGroup.LayoutParams mLayoutParams) {
		this.mLayoutParams = mLayoutParams;
	}

}
