/*
 * Keeps offline accounts in the "accounts" records: a comma-separated list of registered names and
 * the name that logged in last. quickReg picks the first unused "playerN" name, appends it to the
 * list and then logs it in. login accepts only listed names, sets Global.curAccount and stores
 * both the name and the time. getLastLoginRecord rebuilds an account from those two stored values.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.utils.PlayerConfig;
import com.obtalor.gamecenter.sdk.offline.utils.RecordUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Offline accounts: the names registered on this device and the last login are kept in records.
 */
public class AccountBiz {
	private static final String FILE = "accounts";
	private static final String KEY_NAMES = "names";
	private static final String KEY_LAST_LOGIN = "last_login";

	private Context mContext;

	public AccountBiz(Context context) {
		this.mContext = context;
	}

	private List<String> getUserNames() {
		// A missing record reads as "", which splits to [""]. The trailing comma after the last
		// name adds no entry, because split drops trailing empty strings.
		return Arrays.asList(RecordUtil.readRecord(mContext, FILE, KEY_NAMES).split(","));
	}

	/**
	 * Registers a name not yet used on this device and logs it in.
	 */
	public Protocol<Account> quickReg() {
		List<String> names = getUserNames();
		// n counts up from 1 until a free name turns up: with player1 and player2 registered, the
		// loop tries player1 and player2, then stops at player3.
		int n = 0;
		String userName;
		do {
			userName = "player" + (++n);
		} while (names.contains(userName));
		// Appends the name and a comma to the stored list, so "player1," becomes
		// "player1,player2,".
		RecordUtil.writeRecord(mContext, FILE, KEY_NAMES,
				RecordUtil.readRecord(mContext, FILE, KEY_NAMES) + userName + ",");
		return login(userName);
	}

	public Protocol<Account> login(String userName) {
		if (userName == null || "".equals(userName)) {
			return new Protocol<Account>(Protocol.CODE_FAIL, "用户名不能为空", null);
		}
		// Only names already in the list can log in, so quickReg must write the new name before it
		// calls login.
		if (!getUserNames().contains(userName)) {
			return new Protocol<Account>(Protocol.CODE_FAIL, "用户不存在", null);
		}
		// One time value goes into the account and also into PlayerConfig, so getLastLoginRecord
		// later reports the same time.
		long now = System.currentTimeMillis();
		Account account = new Account(userName, now);
		Global.curAccount = account;
		RecordUtil.writeRecord(mContext, FILE, KEY_LAST_LOGIN, userName);
		PlayerConfig.saveLastLoginTime(mContext, now);
		return new Protocol<Account>(Protocol.CODE_SUCCESS, "登录成功", account);
	}

	/**
	 * The account that logged in last, or null when none has.
	 */
	public Account getLastLoginRecord() {
		String userName = RecordUtil.readRecord(mContext, FILE, KEY_LAST_LOGIN);
		if ("".equals(userName)) {
			return null;
		}
		return new Account(userName, PlayerConfig.getLastLoginTime(mContext));
	}
}
