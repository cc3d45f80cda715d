package com.obtalor.gamecenter.sdk.offline;

import com.obtalor.gamecenter.sdk.offline.models.Account;

/**
 * curAccount is set by AccountBiz.login and read and written without any locking.
 */
public class Global {
	/**
	 * The account logged in now, or null.
	 */
	public static Account curAccount = null;
}
