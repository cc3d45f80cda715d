/*
 * Process-wide hook for uncaught exceptions, kept as a single instance. init must run before a
 * crash, because it stores the Context used for the toast and the handler installed earlier, which
 * this one chains to. On a crash, the stack trace is tagged by keyword, wrapped in JSON, and
 * written and uploaded through ErrorLog. A toast is then shown from a new looper thread. After a
 * short pause the process exits, but only if the crash happened on the main looper thread.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	// CrashHandler实例
	private static CrashHandler INSTANCE = new CrashHandler();
	// 程序的Context对象
	private Context mContext;

	/**
	 * True only when external storage reports MEDIA_MOUNTED; ErrorLogBiz uses this to choose its
	 * log folder.
	 */
	public static final boolean hasSdCard(Context ctx) {

		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {

		mContext = context;

		// Saved before replacing, so a crash that handleException declines can still reach the
		// earlier handler.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		// The earlier handler is used only when handling fails; if handling succeeds, or no
		// earlier handler exists, this branch waits and then either ends the process or just logs.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause gives the toast thread a moment to run before the process may be
				// killed.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Only a crash on the main looper thread ends the process; a crash on another thread
			// logs one line and that thread then ends.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				Log.i("Payment", "UnsatisfiedLinkError");
			} else {
				// 退出程序
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		// A null throwable counts as unhandled; a failure while saving or printing also returns
		// false, so the earlier handler gets the crash.
		if (ex == null) {
			return false;
		}
		try {
			saveCrashInfo2File(ex);
			Log.i("Payment", "error start");
			ex.printStackTrace();
			Log.i("Payment", "error end");
		} catch (Throwable ee) {
			ee.printStackTrace();
			return false;
		}
		new Thread() {
			@Override
			public void run() {
				// A toast needs a Looper on its thread, so this thread prepares one and loops to
				// stay alive.
				Looper.prepare();
				Toast.makeText(mContext, "很抱歉,程序出现异常", Toast.LENGTH_LONG)
						.show();
				Looper.loop();
			}
		}.start();
		return true;
	}

	/**
	 * 保存错误信息到文件中
	 */
	private void saveCrashInfo2File(Throwable ex) {

		String errorString = Log.getStackTraceString(ex);

		// An empty trace writes nothing.
		if (errorString.equals(""))
			return;

		String errorType = "unknown";
			
		// The first matching group sets the JSON key; the order matters, because a trace holding
		// both "billing" and "obtalor.PaymentSdkV2" is tagged "CMError".
		if (errorString.contains("GameInterface")
				|| errorString.contains("cmgame")
				|| errorString.contains("billing")) {
			errorType = "CMError";
		} else if (errorString.contains("egame")
				|| errorString.contains("EgamePay")) {
			errorType = "CTError";
		} else if (errorString.contains("Unicom")
				|| errorString.contains("UniPay")) {
			errorType = "CUError";
		} else if (errorString.contains("mmiap")
				|| errorString.contains("chinaMobile")) {
			errorType = "MMError";
		} else if (errorString.contains("obtalor.PaymentSdkV2")
				|| errorString.contains("PaymentSdkV2.PaymentJoy")) {
			errorType = "PaymentError";
		} else if (errorString.contains("SdkAPI")
				|| errorString.contains("obtalor.gamecenter")) {
			errorType = "GameCenterError";
		}
		try {
			JSONObject json = new JSONObject();
			// The JSON holds one key, the error type, mapped to the full trace, e.g.
			// {"CTError":"..."} for a trace mentioning EgamePay.
			json.put(errorType, errorString);

			ErrorLog.writeLog(json.toString());
			 // Uploading right after writing sends the crash before the process exits; both calls
			 // do nothing if ErrorLog.init never ran.
			 ErrorLog.upload();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
