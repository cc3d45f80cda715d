/*
 * Application subclass that turns on the FALog switches as soon as the base context is attached,
 * then loads the native library "megjb" when the app is created.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Application;
import android.content.Context;

import com.obtalor.PaymentSdkV2.Log.FALog;

public class CmgameApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		FALog.initLog(base);
	}

	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}
}
