package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;

import com.fxlib.util.android.FAProperty;
import com.obtalor.PaymentSdkV2.PaymentBaseApplication;
import com.obtalor.PaymentSdkV2.dialog.LogoDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The billing platforms named in the SDK's config, and the splash logos.
 */
public class PlatformAdapter {

	/**
	 * The comma-separated names under "platform" in payment_res/config.txt.
	 */
	public static ArrayList<String> getSupportPlatform() {
		String platforms = FAProperty.getString(PaymentBaseApplication.getApplication(),
				"payment_res/config.txt", "platform", "");
		// A missing key gives a list holding one empty string, not an empty list. Names are not
		// trimmed, so "a, b" gives " b".
		return new ArrayList<String>(Arrays.asList(platforms.split(",")));
	}

	/**
	 * Shows the logos on the splash activity and finishes it when they are done.
	 */
	public static void initLogo(final Activity activity) {
		new LogoDialog(activity, new LogoDialog.LogoDialogListener() {
			@Override
			public void onCallback(int mark, String message, String detailedMessage) {
				// Any callback finishes the activity, whatever its mark.
				activity.finish();
			}
		}).show();
	}
}
