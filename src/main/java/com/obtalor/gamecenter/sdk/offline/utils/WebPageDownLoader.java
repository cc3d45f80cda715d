/*
 * Finds a web page zip named after its download URL in the local web page directory, unzips it
 * there and deletes the zip once it has been unzipped. getWebPagePath chooses between external
 * storage and the app's data directory, and getWebPage and delZip both rebuild the same zip path
 * from it.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.os.Environment;

import com.obtalor.gamecenter.sdk.offline.config.Constants;

import java.io.File;

/**
 * 
 * @类名称：WebPageDownLoader.java
 * 
 */
public class WebPageDownLoader {
	/**
	 * 
	 * 描述：<删除解压后留下的无用的zip文件>
	 * 
	 * @param context
	 * @param webPageUrl
	 */
	private static void delZip(Context context, String webPageUrl) {
		String path = WebPageDownLoader.getWebPagePath(context);
		FileUtil.sureDirExists(path);
		String zipName = FileUtil.getFileNameFromDownloadUrl(webPageUrl);
		// The file name is appended straight onto the directory path, so the two together must
		// form a valid path.
		String zipPath = path + zipName;
		File zipFile = new File(zipPath);
		if (zipFile.exists()) {
			zipFile.delete();
		}
	}

	/**
	 * 
	 * 描述：解压已存在的网页zip包，成功后删除zip
	 * 
	 * @param context
	 * @param webPageUrl
	 * @return
	 */
	public static boolean getWebPage(Context context, String webPageUrl) {
		// Returns false when the zip is not present, as well as when unzipping fails.
		boolean flag = false;
		String path = WebPageDownLoader.getWebPagePath(context);
		FileUtil.sureDirExists(path);
		String zipName = FileUtil.getFileNameFromDownloadUrl(webPageUrl);
		String zipPath = path + zipName;
		// The zip is deleted only after it was unzipped whole.
		if (new File(zipPath).exists()) {
			flag = FileUtil.Unzip(zipPath, path);
			if (flag) {
				delZip(context, webPageUrl);
			}
		}
		return flag;
	}

	/**
	 * 
	 * 描述：<获取web页面根目录>
	 * 
	 * @param context
	 * @return
	 */
	public static String getWebPagePath(Context context) {
		String dirName = Constants.PATH_WEB_PAGE;
		String startPath = null;
		// External storage is used when Utils.hasSdCard reports a card. Otherwise the directory is
		// under /data/data/ and the app's package name.
		if (Utils.hasSdCard(context)) {
			startPath = Environment.getExternalStorageDirectory().getPath()
					+ "/" + dirName;
		} else {
			startPath = "/data/data/" + context.getPackageName() + "/" + dirName;
		}
		return startPath;
	}
}
