/*
 * Sends tournament requests to the server at URLConfig.SERVER_URL. Each public method packs its
 * arguments into form pairs and hands them to post. post appends the path to the server address
 * and turns any failure into null, so callers must check for null instead of catching.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

import com.obtalor.PaymentSdkV2.Logic.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Tournament calls to the game-center server; each returns the reply's text, or null when the
 * server cannot be reached.
 */
public class PlanNet {
	private Context mContext;

	public PlanNet(Context context) {
		this.mContext = context;
	}

	/**
	 * Posts playId and adId to /game/getZhengBaiSai.
	 */
	public String getZhengBaiSai(String playId, String adId) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("playId", playId));
		params.add(new BasicNameValuePair("adId", adId));
		return post("/game/getZhengBaiSai", params);
	}

	/**
	 * The sign value is sent exactly as given; nothing is computed from it here.
	 */
	public String addScore(String userId, String score, String sign) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("score", score));
		params.add(new BasicNameValuePair("sign", sign));
		return post("/game/addScore", params);
	}

	private String post(String path, ArrayList<BasicNameValuePair> params) {
		try {
			// SERVER_URL is read on every call, so a change to it applies to the next request.
			return HttpClientUtil.post(URLConfig.SERVER_URL + path, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
