/*
 * Static wrapper around one remote Logger that writes log lines locally and sends them to a
 * server. init creates the Logger under the app's files folder. Every other method checks for null
 * first, so calls made before init are dropped without notice.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

import com.raltetia.mdm.MMLogManager;
import com.raltetia.util.Logger;
import com.raltetia.util.log.RemoteLogParams;

import java.io.File;

public class ErrorLog {

	private static Logger logger;

	public static void LogE(String error) {
		if (logger != null) {
			logger.logE("Mylog", error);
		}
	}

	public static void cleanLog() {
		if (logger != null) {
			logger.cleanLog();
		}
	}

	/**
	 * 初始化远程日志系统，这个日志系统会同时输出日志到本地和服务器
	 * 
	 * @param ctx
	 * @param log_path
	 *            本地日志的路径，最终日志所在的路径为/data/data/<包名>/files/<log_path>
	 * @param mode
	 *            输出模式，如：Logger.LOG_MODE_NORMAL
	 */
	public static void init(Context ctx, String log_path, int mode) {
		File logFile = new File(ctx.getFilesDir(), log_path);
		String final_log_path = logFile.getPath();
		// 创建跟服务器交互的日志，1024*1024*3 = 3M
		RemoteLogParams param = new RemoteLogParams(final_log_path, 1,
				1024 * 1024 * 3);
		// 设置输出模式
		param.setLogMode(mode);
		// Calling init again replaces the shared Logger that every other method uses.
		logger = MMLogManager.createRemoteLog(param);
	}

	/**
	 * 上传到服务器
	 */
	public static void upload() {
		if (logger != null) {
			logger.upload();
		}
	}

	/**
	 * 写日志，会根据设置的日志输出模式，来设置输出目的地
	 * 
	 * @param log
	 */
	public static void writeLog(String log) {
		if (logger != null) {
			logger.writeLog(log);
		}
	}
}
