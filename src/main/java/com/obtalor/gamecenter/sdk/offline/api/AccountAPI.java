/*
 * Static entry points for account operations. Login, quick registration and the last-login lookup
 * each build a new AccountBiz on the given Context and return its result, while the current
 * account is read straight from the shared Global.curAccount field with no Context needed.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;

public class AccountAPI {

	public static Protocol<Account> login(Context context, String userName) {
		AccountBiz accountBiz = new AccountBiz(context);
		return accountBiz.login(userName);
	}

	public static Protocol<Account> quickReg(Context context) {
		AccountBiz accountBiz = new AccountBiz(context);
		return accountBiz.quickReg();
	}
	
	public static Account getCurrentAccount(){
		return Global.curAccount;
	}
	
	public static Account getLastLoginRecord(Context context) {
		AccountBiz accountBiz = new AccountBiz(context);
		return accountBiz.getLastLoginRecord();
	}

}
