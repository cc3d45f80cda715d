package com.obtalor.PaymentSdkV2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;

/**
 * Base of the payment dialogs: the screen size, and the scale from the 1080-pixel artwork to it.
 */
public class BaseDialog extends Dialog {
	protected Context context;
	protected int width;
	protected int height;
	protected float scale;
	protected SDKDrawableUtil util;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		// The shorter side counts, so the scale is the same in either orientation: a 720x1280
		// screen gives 720 / 1080 = 0.667.
		scale = Math.min(width, height) / 1080f;
		util = SDKDrawableUtil.getInstance(context);
	}

	/**
	 * A size drawn for 1080 pixels, on this screen.
	 */
	protected int getWidth(int size) {
		// The result is truncated. At scale 0.667, 300 gives 200.
		return (int) (size * scale);
	}
}
