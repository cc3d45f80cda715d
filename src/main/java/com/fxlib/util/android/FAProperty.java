package com.fxlib.util.android;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads settings from key=value text files in the app's assets.
 */
public class FAProperty {

	/**
	 * The value of key in the asset file, or defValue when the file or the key is missing.
	 */
	public static String getString(Context context, String assetPath, String key, String defValue) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			Properties properties = new Properties();
			// A UTF-8 reader is used because load(InputStream) would read the bytes as ISO-8859-1
			// and garble non-Latin values.
			properties.load(new InputStreamReader(in, "utf-8"));
			in.close();
			// The result is trimmed, a default included. A null default for a missing key throws
			// here, and the catch then returns null.
			return properties.getProperty(key, defValue).trim();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return defValue;
	}
}
