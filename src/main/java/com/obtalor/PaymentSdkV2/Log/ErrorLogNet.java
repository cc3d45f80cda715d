/*
 * Posts one error log to the game error endpoint and returns the JSON reply. It takes the
 * parameter list from PaymentLimitBiz, which is first set up with this Context, and appends the
 * app id, version, channel and error text. It returns null when anything throws.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

import com.obtalor.PaymentSdkV2.Logic.HttpClientUtil;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ErrorLogNet extends BaseNet{

	public Context mcontext;

	public ErrorLogNet(Context context) {
		super(context);
		this.mcontext = context;
	}

	public JSONObject addGameErrorLog(String appid,String channelId, String eversionCode, String error) {
		JSONObject json = null;
		try {
			// Called for its setup effect before the shared parameters are read.
			PaymentLimitBiz.getInstance(mcontext);
			ArrayList<BasicNameValuePair> basicParams = PaymentLimitBiz.getBasicParams();
			basicParams.add(new BasicNameValuePair("eappid", appid));
			basicParams.add(new BasicNameValuePair("eversionCode", eversionCode));
			basicParams.add(new BasicNameValuePair("echannelid", channelId));
			basicParams.add(new BasicNameValuePair("error", error));

			json = HttpClientUtil.postJSON("http://api.example:8100"
					+ "/game/addGameErrorLog", basicParams);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return json;

	}

}
