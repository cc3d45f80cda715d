package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

import com.raltetia.mdm.MMLogManager;
import com.raltetia.util.Logger;
import com.raltetia.util.log.RemoteLogParams;

import java.io.File;

/**
 * Static wrapper around the start log; it does nothing until init has been called.
 */
public class StartLog {

	private static Logger logger;

	public static void init(Context ctx, String log_path, int mode) {
		// The log goes under the app's files folder, with a limit of 1024 * 1024 * 3 = 3,145,728
		// bytes.
		RemoteLogParams param = new RemoteLogParams(new File(ctx.getFilesDir(), log_path).getPath(), 1,
				1024 * 1024 * 3);
		// This replaces the mode 1 given to the constructor.
		param.setLogMode(mode);
		logger = MMLogManager.createRemoteLog(param);
	}

	public static void writeLog(String log) {
		if (logger != null) {
			logger.writeLog(log);
		}
	}
}
