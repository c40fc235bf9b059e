/*
 * Looks up Android resource IDs by type and name, mostly via getIdentifier on the package of the
 * context from Utils.getContext(). Static helpers serve callers that have no instance. A lazily
 * created singleton exposes one method per resource type, and each of these routes through the
 * private getResId. Styleable arrays and attribute indexes are read by reflection from the
 * generated R class, and batch fills in a map of SocializeResource entries with resolved IDs.
 */
package com.fenmevel.core.common;

import android.content.Context;

import com.fenmevel.core.utils.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ResLoader {
	private static final String DEFAULT_PACKAGE_NAME = "com.yijiu.sdk";
	public static final String ANIM = "anim";
	public static final String ARRAY = "array";
	public static final String COLOR = "color";
	public static final String DIMEN = "dimen";
	public static final String DRAWABLE = "drawable";
	public static final String LAYOUT = "layout";
	public static final String ID = "id";
	public static final String STRING = "string";
	public static final String STYLE = "style";
	public static final String STYLEABLE = "styleable";
	public static final String RAW = "raw";
	private static String packageName;

	public static int getDefaultResId(String defType, String name) {
		return getResId(getDefaultPackageName(), defType, name);
	}

	private static String getDefaultPackageName() {
		// A null or whitespace-only stored name falls back to the built-in default.
		if (packageName == null || packageName.trim().length() == 0) {
			return DEFAULT_PACKAGE_NAME;
		}
		return packageName;
	}

	private static int getResId(Context context, String type, String name) {
		try {
			return getResId(type, name);
		} catch (RuntimeException e) {
			return getDefaultResId(type, name);
		}
	}

	/**
	 * getIdentifier returns 0 when no resource matches, so this method and the instance helpers
	 * built on it yield 0 rather than throw for a missing name.
	 */
	public static int getResId(String type, String name) {
		return Utils
				.getContext()
				.getResources()
				.getIdentifier(name, type, Utils.getContext().getPackageName());
	}

	/**
	 * Goes through the two-argument form, so the name is resolved against the package of the Utils
	 * context.
	 */
	public static int getResId(String packageName, String type, String name) {
		return getResId(type, name);
	}

	private static final int[] getResourceDeclareStyleableIntArray(
			Context context, String name) {
		try {
			String packageName = context == null ? DEFAULT_PACKAGE_NAME
					: context.getPackageName();
			// Loads the nested R$styleable class of the given package, or of the default one when
			// context is null, and scans its public fields linearly for an exact name match; no
			// match or any reflection error yields null.
			Field[] fields = Class.forName(packageName + ".R$styleable")
					.getFields();
			int i = 0;
			for (int j = fields.length; i < j; i++) {
				Field field = fields[i];
				if (field.getName().equals(name)) {
					return (int[]) field.get(null);
				}

			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;

	}

	public static int getResourceId(Context context, String resType,
			String resName) {
		int resId = context.getResources().getIdentifier(resName, resType,
				context.getPackageName());

		// Unlike getResId, a missing resource (ID 0) throws here, so getString and batch fail
		// loudly on a bad name.
		if (resId <= 0) {
			throw new RuntimeException("获取资源ID失败:(packageName="
					+ context.getPackageName() + " type=" + resType + " name="
					+ resName);
		}
		return resId;
	}

	public static String getString(Context context, String resName) {
		return context.getString(getResourceId(context, "string", resName));
	}

	public static int[] getStyleableArrts(Context context, String name) {
		return getResourceDeclareStyleableIntArray(context, name);
	}

	public static int[] getStyleableArrts(String name) {
		return getResourceDeclareStyleableIntArray(null, name);
	}

	public static int getStyleableFieldId(Context context, String declareStyleable,
			String attrName) {
		String packageName = context.getPackageName() + ".R";
		// For declareStyleable MyView and attrName textSize this looks for the field
		// MyView_textSize in R.styleable, and returns 0 when the class or field is missing.
		String fieldName = declareStyleable + '_' + attrName;
		try {
			Class<?> rClazz = Class.forName(packageName);

			for (Class<?> clazz : rClazz.getClasses()) {
				if (clazz.getSimpleName().equals("styleable")) {

					for (Field f : clazz.getFields()) {

						if (f.getName().equals(fieldName)) {
							return f.getInt(null);
						}
					}
				}
			}
		} catch (Throwable e) {

			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * 设置默认包名（默认包名 com.yijiu.sdk）
	 */
	public static void setDefaultPackageName(String packageName) {
		ResLoader.packageName = packageName;
	}

	private static ResLoader instance = null;
	private Context mContext = null;

	public int anim(String name) {
		return getResId(mContext, "anim", name);
	}

	public int array(String name) {
		return getResId(mContext, "array", name);
	}

	private Map<String, Integer> map = new HashMap<String, Integer>();
	private Map<String, SocializeResource> mResources;

	private ResLoader(Context context) {
		// Only the application context is kept, so the long-lived singleton does not hold on to an
		// Activity.
		this.mContext = context.getApplicationContext();
	}

	private ResLoader(Context context,
			Map<String, SocializeResource> socializeResourceMap) {
		this.mResources = socializeResourceMap;
		this.mContext = context;
	}

	public static synchronized ResLoader get() {
		if (instance == null) {
			instance = new ResLoader(Utils.getContext());
		}
		return instance;
	}

	public static synchronized ResLoader get(Context context) {
		// The first caller's context fixes the instance; a context passed to any later get call is
		// ignored.
		if (instance == null) {
			instance = new ResLoader(context);
		}
		return instance;
	}

	public synchronized Map<String, SocializeResource> batch() {
		Map<String, SocializeResource> resources = mResources;
		// Without a resource map the null is returned unchanged. Otherwise each entry is resolved
		// in place, and a missing one throws from getResourceId, leaving any entries not yet
		// visited unresolved.
		if (resources == null) {
			return resources;
		}
		for (String key : mResources.keySet()) {
			SocializeResource socializeResource = mResources.get(key);
			socializeResource.mId = getResourceId(mContext,
					socializeResource.mType, socializeResource.mName);
			socializeResource.mIsCompleted = true;

		}

		return mResources;
	}

	public int color(String name) {
		return getResId(mContext, "color", name);
	}

	public int dimen(String name) {
		return getResId(mContext, "dimen", name);
	}

	public int drawable(String name) {
		return getResId(mContext, "drawable", name);
	}

	public int id(String name) {
		return getResId(mContext, "id", name);
	}

	public int layout(String name) {
		return getResId(mContext, "layout", name);
	}

	public int raw(String name) {
		return getResId(mContext, "raw", name);
	}

	public int string(String name) {
		return getResId(mContext, "string", name);
	}

	public String getString(String name) {
		return mContext.getString(string(name));
	}

	public int style(String name) {
		return getResId(mContext, "style", name);
	}

	public int styleable(String name) {
		return getResId(mContext, "styleable", name);
	}

	public static class SocializeResource {
		public int mId;
		public String mType;

		public String mName;

		/**
		 * Set to true by batch once mId holds a resolved ID.
		 */
		public boolean mIsCompleted = false;

		public SocializeResource(String type, String name) {
			this.mType = type;
			this.mName = name;
		}
	}
}
