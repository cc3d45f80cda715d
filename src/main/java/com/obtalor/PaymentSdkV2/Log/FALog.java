/*
 * Static logging switch that wraps android.util.Log and System.out. initLog sets openLog from two
 * sources: a flag file on external storage, or under a data-folder path when there is no card, and
 * the debug entry in payment_res/config.txt. Every output method stays silent while openLog is
 * false.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.fxlib.util.android.FAProperty;

import java.io.File;

public class FALog {
	public static boolean DEBUG = false;
	/**
	 * Copies DEBUG when the class loads, so it starts false until initLog runs.
	 */
	public static boolean openLog = DEBUG;
	public static String TAG = "Payment";

	public static final boolean hasSdCard(Context ctx) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	public static void initLog(Context context){
		try {
			String filePath = "/data/data/" + ".aa/aa/aa/aaa.txt";

			if (hasSdCard(context)) {
				filePath = Environment.getExternalStorageDirectory().getPath()
						+ "/" + ".aa/aa/aa/aaa.txt";
			} 
			File flagFile = new File(filePath);

			// The file's presence alone turns logging on; its content is not read.
			if (flagFile.exists()) {
				openLog = true;
			}

			// 判断debug标志
			String flagStr = FAProperty.getString(context,
					"payment_res/config.txt", "debug",
					"false");
			// A debug value of true sets both flags; any other value clears DEBUG but leaves
			// openLog as the flag file set it.
			if (flagStr.equalsIgnoreCase("true")) {
				DEBUG = true;
				openLog = true;
			} else {
				DEBUG = false;
			}

		} catch (Throwable e1) {
			// Any failure turns logging off, even if the flag file had turned it on.
			openLog = false;
		}
	}

	public static void d(String message) {
		if (openLog) {
			Log.d(TAG, message);
		}
	}

	public static void d(String tag, String message) {
		if (openLog) {
			Log.d(tag, message);
		}
	}

	public static void e(String message) {
		if (openLog) {
			Log.e(TAG, message);
		}
	}

	public static void e(String tag, String message) {
		if (openLog) {
			Log.e(tag, message);
		}
	}

	public static void i(String message) {
		if (openLog) {
			Log.i(TAG, message);
		}
	}

	public static void i(String tag, String message) {
		if (openLog) {
			Log.i(tag, message);
		}
	}

	public static void printStackTrace(Throwable throwable) {
		if (openLog) {
			throwable.printStackTrace();
		}
	}

	public static void println(String message) {
		if (openLog) {
			System.out.println(message);
		}
	}

	public static void v(String message) {
		if (openLog) {
			Log.v(TAG, message);
		}
	}

	public static void v(String tag, String message) {
		if (openLog) {
			Log.v(tag, message);
		}
	}

	public static void w(String message) {
		if (openLog) {
			Log.w(TAG, message);
		}
	}

	public static void w(String tag, String message) {
		if (openLog) {
			Log.w(tag, message);
		}
	}
}
