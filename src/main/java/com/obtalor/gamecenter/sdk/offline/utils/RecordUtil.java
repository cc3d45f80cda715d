package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

/**
 * Records kept in SharedPreferences of the given file name; a missing record reads as "".
 */
public class RecordUtil {

	public static String readRecord(Context context, String file, String key) {
		// With MODE_PRIVATE, only this app reads these files.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void writeRecord(Context context, String file, String key, String value) {
		// commit writes synchronously and blocks until the record is saved.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void removeRecord(Context context, String file, String key) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}
