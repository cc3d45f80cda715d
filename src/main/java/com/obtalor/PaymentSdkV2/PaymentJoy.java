package com.obtalor.PaymentSdkV2;

import android.content.Context;

import com.fxlib.util.android.FAProperty;

/**
 * The game and channel ids, from the SDK's payment_res/config.txt.
 */
public class PaymentJoy {

	/**
	 * Either id is "" when the config file or the key is missing.
	 */
	public static String getgameid(Context context) {
		return FAProperty.getString(context, "payment_res/config.txt", "gameid", "");
	}

	public static String getcid(Context context) {
		return FAProperty.getString(context, "payment_res/config.txt", "cid", "");
	}
}
