package com.fxlib.util.android;

import android.content.Context;

public class FAUtil {

	/**
	 * The app's versionCode, or 0 when the package manager does not know it.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Throwable e) {
			// Any failure ends in 0, which callers cannot tell apart from a real versionCode of 0.
			e.printStackTrace();
		}
		return 0;
	}
}
