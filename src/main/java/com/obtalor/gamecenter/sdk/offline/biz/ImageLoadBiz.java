/*
 * Reads, writes and removes stored string records through RecordUtil, each store named by a prefix
 * plus the value of URLConfig.getFlag(). An ad picture resource and a show-ad record share the
 * "adpic_" store under separate keys, and a web page record sits alone in the "webpage_" store.
 * Only the show-ad and web page records have remove methods.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.RecordUtil;

public class ImageLoadBiz {

	/**
	 * Evaluated once when the object is built, so every read, write and remove on one instance
	 * uses the same store names.
	 */
	String type = URLConfig.getFlag();
	
	public String readAdRecord(Context context) {
		return RecordUtil.readRecord(context, "adpic_" + type, "ad_pic_resource");
	}

	public void removeWebPageRecord(Context context) {
		RecordUtil.removeRecord(context, "webpage_" + type, "web_page");
	}

	public void removeShowAdRecord(Context context) {
		RecordUtil.removeRecord(context, "adpic_" + type, "show_ad");
	}

	public String readWebPageRecord(Context context) {
		return RecordUtil.readRecord(context, "webpage_" + type, "web_page");
	}

	public String readShowAdRecord(Context context) {
		return RecordUtil.readRecord(context, "adpic_" + type, "show_ad");
	}

	public void writeAdRecord(Context context, String value) {
		RecordUtil.writeRecord(context, "adpic_" + type, "ad_pic_resource", value);
	}

	public void writeWebPageRecord(Context context, String value) {
		RecordUtil.writeRecord(context, "webpage_" + type, "web_page", value);
	}

	public void writeShowAdRecord(Context context, String value) {
		RecordUtil.writeRecord(context, "adpic_" + type, "show_ad", value);
	}

}
