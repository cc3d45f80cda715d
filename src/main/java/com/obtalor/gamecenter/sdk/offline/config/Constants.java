package com.obtalor.gamecenter.sdk.offline.config;

/**
 * Both paths end in "/", so a file name can be appended directly.
 */
public class Constants {
	/**
	 * Folders under external storage, or under the app's data folder without it.
	 */
	public static final String PATH_CONFIG = ".joym/gamecenter/config/";
	public static final String PATH_WEB_PAGE = ".joym/gamecenter/webpage/";
}
