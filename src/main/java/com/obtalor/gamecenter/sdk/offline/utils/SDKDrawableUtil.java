/*
 * Keeps one shared instance that loads images from the assets and wraps them as drawables,
 * optionally resized. getInstance swaps in the caller's application context on every call.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Drawables from images in the app's assets; paths are written "assets/...".
 */
public class SDKDrawableUtil {
	private static SDKDrawableUtil instance = null;
	private Context mContext;

	public static SDKDrawableUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SDKDrawableUtil();
		}
		// The application context is stored instead of the caller's context, and it is replaced on
		// each call.
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	public Drawable getDrawable(String path) {
		return getDrawable(path, 1f);
	}

	/**
	 * The image scaled by scale, or null when it cannot be read.
	 */
	public Drawable getDrawable(String path, float scale) {
		try {
			// Asset paths are relative to the assets folder, so every "assets/" is removed:
			// "assets/img/a.png" opens "img/a.png".
			InputStream in = mContext.getAssets().open(path.replace("assets/", ""));
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (scale != 1f) {
				// Each side is rounded and kept at least 1 pixel: a 100x3 image at scale 0.25
				// becomes 25x1, since 0.75 rounds to 1.
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			}
			return new BitmapDrawable(mContext.getResources(), bitmap);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
