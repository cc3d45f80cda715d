/*
 * Holds a user name and a login time in milliseconds; both are set in the constructor and only
 * read afterwards.
 */
package com.obtalor.gamecenter.sdk.offline.models;

public class Account {
	private String userName;
	private long lastLoginTime;

	public Account(String userName, long lastLoginTime) {
		this.userName = userName;
		this.lastLoginTime = lastLoginTime;
	}

	public String getUserName() {
		return userName;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}
}
