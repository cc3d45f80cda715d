/*
 * Checks whether the file named by a download URL is already in the config folder. That folder is
 * under external storage when it is mounted and under the app's data folder otherwise.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.os.Environment;

import com.obtalor.gamecenter.sdk.offline.config.Constants;

import java.io.File;

public class ImageDownloader {
	private Context mContext;

	public ImageDownloader(Context context) {
		this.mContext = context;
	}

	/**
	 * Whether the file that url names is already in the downloaded config folder.
	 */
	public boolean isHasFile(String url) {
		String path = "/data/data/" + mContext.getPackageName() + "/" + Constants.PATH_CONFIG;
		if (Utils.hasSdCard(mContext)) {
			path = Environment.getExternalStorageDirectory().getPath() + "/" + Constants.PATH_CONFIG;
		}
		// The config folder path is joined with the file name that FileUtil takes from the URL.
		return new File(path + FileUtil.getFileNameFromDownloadUrl(url)).exists();
	}
}
