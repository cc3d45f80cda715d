package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

public class Res {

	/**
	 * The app string of that name, looked up by name.
	 */
	public static String getString(Context context, String name) {
		// getIdentifier gives 0 for an unknown name, and getString then throws.
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
