package com.obtalor.PaymentSdkV2.model;

import android.content.Context;

/**
 * Stand-in for the carrier's billing platform "Cmgame", which PaymentBaseApplication calls by
 * reflection: it only records the two calls and the context each was given.
 */
public class PlatformCmgame {
	public static Context attachContext;
	public static Context createContext;

	public static void attachBaseContextOfApplication(Context context) {
		attachContext = context;
	}

	public static void onCreateOfApplication(Context context) {
		createContext = context;
	}
}
