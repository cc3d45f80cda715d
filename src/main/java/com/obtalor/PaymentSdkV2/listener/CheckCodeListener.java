/*
 * A callback that receives one true-or-false result from its caller.
 */
package com.obtalor.PaymentSdkV2.listener;

public interface CheckCodeListener {
	void onResult(boolean result);
}
