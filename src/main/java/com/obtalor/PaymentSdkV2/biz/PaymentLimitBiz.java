package com.obtalor.PaymentSdkV2.biz;

import android.content.Context;

import com.obtalor.PaymentSdkV2.Log.BaseNet;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class PaymentLimitBiz {

	private static PaymentLimitBiz instance = null;
	private Context mContext;

	private PaymentLimitBiz(Context context) {
		this.mContext = context;
	}

	/**
	 * The first context given is kept, and later ones are ignored.
	 */
	public static PaymentLimitBiz getInstance(Context context) {
		if (instance == null) {
			instance = new PaymentLimitBiz(context);
		}
		return instance;
	}

	/**
	 * A new list of the device and app parameters, built by BaseNet for the kept context.
	 */
	public static ArrayList<BasicNameValuePair> getBasicParams() {
		// This throws NullPointerException unless getInstance has run first. Each call builds a
		// new list.
		return new BaseNet(instance.mContext) {
			ArrayList<BasicNameValuePair> params() {
				return super.getBasicParams();
			}
		}.params();
	}
}
