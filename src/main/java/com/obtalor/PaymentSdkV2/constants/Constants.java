package com.obtalor.PaymentSdkV2.constants;

/**
 * This switch is static and not final, so a change reaches every later check.
 */
public class Constants {
	/**
	 * 1: the check code is picked from four answers; any other value: it is typed.
	 */
	public static int curOpen = 1;
}
