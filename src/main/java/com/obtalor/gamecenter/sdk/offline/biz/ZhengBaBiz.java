/*
 * Singleton that forwards two network requests to PlanNet: fetching a result for a play id and ad
 * id, and submitting a user's score with its sign. The Context from the first getInstance call is
 * kept and passed to each new PlanNet.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.net.PlanNet;

public class ZhengBaBiz {

	private static ZhengBaBiz instance = null;
	private Context context = null;

	private ZhengBaBiz(Context context) {
		this.context = context;
	}

	public static ZhengBaBiz getInstance(Context context) {
		if (instance == null) {
			instance = new ZhengBaBiz(context);
		}
		return instance;
	}

	public String getZhengBaiSai(String playId, String adId) {
		PlanNet net = new PlanNet(context);
		return net.getZhengBaiSai(playId, adId);
	}
	public String addScore(String wuxiuUserID,String wuxiuScore,String wuxiuSign){
		PlanNet net = new PlanNet(context);
		return net.addScore(wuxiuUserID, wuxiuScore, wuxiuSign);
		
	}
}
