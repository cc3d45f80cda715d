package com.obtalor.gamecenter.sdk.offline.config;

/**
 * SERVER_URL is not final and is read at each PlanNet call, so a change applies to later calls.
 */
public class URLConfig {
	/**
	 * The game-center server, and the name of that setting.
	 */
	public static String SERVER_URL = "http://api.example:8100";
	private static String FLAG = "release";

	public static String getFlag() {
		return FLAG;
	}
}
