/*
 * Saves and reads login times and two flags in the private SharedPreferences file "configs". Each
 * call opens that file on its own and commits right away. saveLastLoginTime also records the first
 * login time and sets the first-login flag when no first time has been stored yet.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 
 * @类名称：PlayerConfig.java
 * @类描述：<保存一些配置信息>
 * 
 */
public class PlayerConfig {
	public static final String FILE = "configs";

	private static final String KEY_FIRST_LOGIN_TIME = "first_time";
	private static final String KEY_IS_FIRST_LOGIN = "is_first_login";
	private static final String LAST_LOGIN_TIME = "last_time";
	private static final String KEY_NEED_NOTIFY = "need_notify";

	/**
	 * 
	 * 描述：<获取首次登陆时间>
	 * 
	 * @param context
	 * @return
	 */
	public static long getFirstLoginTime(Context context) {
		SharedPreferences settings = context.getSharedPreferences(FILE,
				Context.MODE_PRIVATE);
		// Returns -1 when no first login time has been saved.
		return settings.getLong(KEY_FIRST_LOGIN_TIME, -1);
	}

	/**
	 * 
	 * 描述：<获取最后一次登陆时间>
	 * 
	 * @param context
	 * @return
	 */
	public static long getLastLoginTime(Context context) {
		SharedPreferences settings = context.getSharedPreferences(FILE,
				Context.MODE_PRIVATE);
		return settings.getLong(LAST_LOGIN_TIME, -1);
	}

	/**
	 * 
	 * 描述：<是否是第一次登陆>
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isFirstLogin(Context context) {
		SharedPreferences settings = context.getSharedPreferences(FILE,
				Context.MODE_PRIVATE);
		// Defaults to false. saveLastLoginTime sets it to true, and no method in this class sets
		// it back to false.
		return settings.getBoolean(KEY_IS_FIRST_LOGIN, false);
	}

	/**
	 * 
	 * 描述：<保存首次登陆时间>
	 * 
	 * @param context
	 * @param time
	 */
	public static void saveFisrtLoginTime(Context context, long time) {
		SharedPreferences settings = context.getSharedPreferences(FILE,
				Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putLong(KEY_FIRST_LOGIN_TIME, time);
		// commit() writes synchronously, so a read made just after this call sees the new value.
		edit.commit();
	}

	/**
	 * 
	 * 描述：<保存最后一次登陆时间>
	 * 
	 * @param context
	 * @param time
	 */
	public static void saveLastLoginTime(Context context, long time) {
		SharedPreferences settings = context.getSharedPreferences(FILE,
				Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putLong(LAST_LOGIN_TIME, time);
		// A stored value of 0 or less, including the -1 default, counts as unset. So the first
		// call with a positive time records that time as the first login as well.
		if (getFirstLoginTime(context) <= 0) {
			edit.putBoolean(KEY_IS_FIRST_LOGIN, true);
			// This uses its own editor and commits at once, before the last time is committed
			// below.
			saveFisrtLoginTime(context, time);
		}
		edit.commit();
	}

	/**
	 * 
	 * 描述：<保存是否需要通知>
	 * 
	 * @param context
	 * @param flag
	 */
	public static void saveShouldNotify(Context context, boolean flag) {
		// A null context is ignored here, and shouldNotify returns false for one, whereas the
		// other methods in this class require a non-null context.
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(FILE,
					Context.MODE_PRIVATE);
			Editor edit = settings.edit();
			edit.putBoolean(KEY_NEED_NOTIFY, flag);
			edit.commit();
		}
	}

	/**
	 * 
	 * 描述：<是否需要通知>
	 * 
	 * @param context
	 */
	public static boolean shouldNotify(Context context) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(FILE,
					Context.MODE_PRIVATE);
			return settings.getBoolean(KEY_NEED_NOTIFY, false);
		}
		return false;
	}
}
