/*
 * Full-screen dialog that hosts a CustomWebView loading the URL given to setUrl. onCreate inflates
 * the layout and calls setupView, which reads webUrl once, so setUrl must come before the dialog
 * is first shown. getCsturl and getGiftUrl build query strings from base URLs held by the package
 * detail bean plus user, role and device data. A page's file-upload request passes through
 * OpenFileChromeClient into openFileInput, which keeps the WebView callback and starts a content
 * picker. The host activity must forward its results to onActivityResult so that callback gets an
 * answer. When the page asks to close, the dialog reopens the user centre and clears the manager's
 * reference to it.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenmevel.core.SDKConfig;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.listener.ICloseListener;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.ScreenUtils;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.view.weidgets.CustomWebView;

@SuppressWarnings("deprecation")
public class YJCustomDialog extends Dialog{
	private CustomWebView customWebView;
	private String webUrl;

	private Context mContext;

	/**
	 * The host activity's result must carry this code, or onActivityResult ignores it.
	 */
	public static final int REQUEST_CODE_FILE_PICKER = 50000;

	/** 老版本 */
	protected ValueCallback<Uri> mFileUploadCallbackFirst = null;
	/** 新版本 */
	protected ValueCallback<Uri[]> mFileUploadCallbackSecond = null;

	public YJCustomDialog(Context context) {
		// The window style is found by name through ResLoader.
		super(context , ResLoader.get(context).style("yl_customdialog_style"));
		setCancelable(true);
		mContext = context;
	}

	protected int getContentLayoutId() {
		return ResLoader.get(mContext).layout("yl_view_custom_dialog");
	}

	public String getCsturl(){

		// Parameters are appended straight after the base URL, with no separator inserted before
		// the first one.
		StringBuilder sb = new StringBuilder(YLManager.getInstance().getPackageDetailBean().getCsturl());

		sb.append("gameid="+ Utils.getMetaData(SDKConfig.YL_GAME_ID)+"&");
		sb.append("pkgid="+ Utils.getMetaData(SDKConfig.YL_PKG_ID)+"&");
		sb.append("pkgbnd="+ Utils.getContext().getPackageName()+"&");

		sb.append("uid="+ YLManager.getInstance().getUserBean().getUid()+"&");
		sb.append("os="+ 0 +"&");

		// Role and server fields are added only when extra user data exists. Names are
		// URI-encoded, and the other values are appended as they are.
		if(YLManager.getInstance().getYLUserExtraData()!=null){
			YLUserExtraData ylUserExtraData = YLManager.getInstance().getYLUserExtraData();

			sb.append("roleId="+ ylUserExtraData.getRoleID()+"&");
			sb.append("roleName="+ Uri.encode(ylUserExtraData.getRoleName())+"&");
			sb.append("roleLevel="+ ylUserExtraData.getRoleLevel()+"&");
			sb.append("roleCreateTime="+ ylUserExtraData.getRoleCreateTime()+"&");
			sb.append("serverId="+ ylUserExtraData.getServerID()+"&");
			sb.append("serverName="+ Uri.encode(ylUserExtraData.getServerName())+"&");
			sb.append("sex="+ 1+"&");
		}

		sb.append("brand="+ Build.BRAND +"&");
		sb.append("model="+ Uri.encode(Build.MODEL) +"&");
		sb.append("sdkInt="+ SDKConfig.sdk_version +"&");
		sb.append("release="+ Build.VERSION.RELEASE +"&");
		// The last parameter has no trailing '&', and the resolution is width:height, e.g.
		// 1080:2340.
		sb.append("screenResolution="+ ScreenUtils.getScreenWidth(this.getContext()) + ":" + ScreenUtils.getScreenHeight(this.getContext()));

		LogUtil.d("Csturl: " + sb.toString());

		return  sb.toString();
	}

	public String getGiftUrl(){

		StringBuilder sb = new StringBuilder(YLManager.getInstance().getPackageDetailBean().getSdk_gift_url());

		// The token goes into the returned URL but not into the log below.
		sb.append("token="+ YLManager.getInstance().getUserBean().getToken() + "&");
		sb.append("uid="+ YLManager.getInstance().getUserBean().getUid() + "&");
		sb.append("gameid="+ Utils.getMetaData(SDKConfig.YL_GAME_ID)+"&");
		sb.append("pkgid="+ Utils.getMetaData(SDKConfig.YL_PKG_ID));

		// 只记录基础地址，不输出 token
		LogUtil.d("GiftUrl: " + YLManager.getInstance().getPackageDetailBean().getSdk_gift_url());

		return  sb.toString();
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored. Only one callback is answered, the single-Uri one
		// first, and it is cleared afterwards so it is answered only once.
		if (requestCode == REQUEST_CODE_FILE_PICKER) {
			if (resultCode == Activity.RESULT_OK) {
				// With no data, the pending callback is answered with null, as for a cancelled pick.
				if (data == null) {
					onActivityResult(activity, requestCode, Activity.RESULT_CANCELED, null);
                    return;
                }
				try {
					//老版本
					if (mFileUploadCallbackFirst != null) {
						mFileUploadCallbackFirst.onReceiveValue(data.getData());
						mFileUploadCallbackFirst = null;
						//新版本
					} else if (mFileUploadCallbackSecond != null) {
						Uri[] dataUris = null;
						try {
							// A single pick arrives as the data string. Multiple picks arrive as
							// ClipData, one array entry per item, e.g. three selected files give a
							// three-element array.
							if (data.getDataString() != null) {
								dataUris = new Uri[] { Uri.parse(data.getDataString()) };
							} else if (data.getClipData() != null) {
								final int numSelectedFiles = data.getClipData().getItemCount();
								dataUris = new Uri[numSelectedFiles];
								for (int i = 0; i < numSelectedFiles; i++) {
									dataUris[i] = data.getClipData().getItemAt(i).getUri();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// dataUris stays null when neither source is present or parsing threw, so
						// the page gets null, as in the cancel branch.
						mFileUploadCallbackSecond.onReceiveValue(dataUris);
						mFileUploadCallbackSecond = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// A cancelled or failed pick answers whichever callback is pending with null.
					if (mFileUploadCallbackFirst != null) {
						mFileUploadCallbackFirst.onReceiveValue(null);
						mFileUploadCallbackFirst = null;
					} else if (mFileUploadCallbackSecond != null) {
						mFileUploadCallbackSecond.onReceiveValue(null);
						mFileUploadCallbackSecond = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated view has no parent, and setContentView attaches it.
		View content = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getContentLayoutId(), null);
		this.setContentView(content);
		// Stretches the window to fill the screen in both directions.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setupView(content);
	}

	/**
	 * 创建文件操作,如果需要上传文件可以进行实现
	 *
	 * @param uploadMsg      老版本回调函数
	 * @param uploadMsgExtra 新版本回调函数
	 * @param openMultiple   新版本上传单个或者多个
	 */
	protected void openFileInput(final ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> uploadMsgExtra, boolean openMultiple) {
		try {
			// A callback still pending from an earlier request is answered with null before it is
			// replaced, so no earlier request is left waiting.
			if (mFileUploadCallbackFirst != null) {
				mFileUploadCallbackFirst.onReceiveValue(null);
			}
			mFileUploadCallbackFirst = uploadMsg;
			if (mFileUploadCallbackSecond != null) {
				mFileUploadCallbackSecond.onReceiveValue(null);
			}
			mFileUploadCallbackSecond = uploadMsgExtra;
			// mContext must be an Activity to start the picker; otherwise the cast throws and the
			// catch answers the callback with null.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			if (openMultiple) {
				intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			}
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
			((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_FILE_PICKER);
		} catch (Exception e) {
			e.printStackTrace();
			// No picker opened: the pending callback is answered with null, as for a cancelled pick.
			onActivityResult(null, REQUEST_CODE_FILE_PICKER, Activity.RESULT_CANCELED, null);
		}
	}

	private class OpenFileChromeClient extends WebChromeClient {

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileInput(uploadMsg, null, false);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// MODE_OPEN_MULTIPLE turns on multiple selection. Returning true tells the WebView
			// that this client will answer filePathCallback later.
			boolean openMultiple = (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
			openFileInput(null, filePathCallback, openMultiple);
			return true;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooser(uploadMsg, acceptType, null);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, null);
		}
	}

	public void setUrl(String url) {
		this.webUrl = url;
	}

	protected void setupView(View content) {

		// setupView expects the layout to contain this CustomWebView.
		customWebView = (CustomWebView) content.findViewById(ResLoader.get(this.getContext()).id("gr_custom_view"));

		customWebView.setICloseListener(new ICloseListener() {
			@Override
			public void close() {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						YLManager.getInstance().openUsercenter();
						// The manager's reference is cleared before cancel, so it no longer points
						// at a closed dialog.
						YLManager.getInstance().mYjCustomDialog = null;
						cancel();
					}
				});
			}
		});

		customWebView.setWebChromeClient(new OpenFileChromeClient());

		// webUrl is read only here, during onCreate.
		customWebView.loadUrl(webUrl);

	}
}
