/*
 * Application base that sets up logging and forwards application lifecycle calls to each supported
 * payment platform by reflection. attachBaseContext stores the Application and counts starts in
 * shared preferences. In the main process only, it also starts the error and start logs and calls
 * attachBaseContextOfApplication on each platform class. onCreate then installs CrashHandler and
 * calls onCreateOfApplication the same way. onCreate reads the start count and process name that
 * attachBaseContext sets, so that order is required.
 */
package com.obtalor.PaymentSdkV2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.PaymentSdkV2.Log.CrashHandler;
import com.obtalor.PaymentSdkV2.Log.ErrorLog;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Log.StartLog;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.raltetia.mdm.MMLogManager;
import com.raltetia.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PaymentBaseApplication extends Application {

	private static Logger logger;
	private static Context mAppContext;
	private static Application mApplication;
	public static SharedPreferences pre = null;
	public static String Startupnum = "";
	/**
	 * Process name returned by MMLogManager.init; it is compared with the package name to detect
	 * the main process.
	 */
	public static String currentProcessName = "";

	public static Context getAppContext() {
		return mAppContext;
	}
	public static Application getApplication() {
        return mApplication;
    }

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		
		mApplication = this;

		FALog.initLog(base);

		currentProcessName = MMLogManager.init(this);
		if (getPackageName().equals(currentProcessName)) {
			if(pre == null){
				pre = base.getSharedPreferences("paygame_time", Context.MODE_PRIVATE);
			}
			// The counter is stored as a string; a first start reads "0" and stores "1", and a
			// non-numeric stored value throws NumberFormatException here.
			int timenum = Integer.parseInt(pre.getString("timenum", "0"));
			timenum +=1;
			pre.edit().putString("timenum", String.valueOf(timenum)).commit();
			// Read back after commit, so Startupnum matches the stored text that prefixes
			// start-log entries.
			Startupnum = pre.getString("timenum", "0");
			// Checked again through ActivityManager, so both process-name sources must agree
			// before any logging or platform setup runs.
			if (getProcessName(base, android.os.Process.myPid()).equals(getPackageName())) {

				ErrorLog.init(base,"log/ErrorLog",0);
				// Uploads whatever the error log already holds from earlier runs.
				ErrorLog.upload();

				StartLog.init(base,"log/StartLog",0);
				// Each entry is the start count plus a stage code: _100 here and _101 in onCreate,
				// e.g. 5_100 then 5_101 on the fifth start.
				StartLog.writeLog(Startupnum + "_100");

				ArrayList<String> platforms = PlatformAdapter.getSupportPlatform();
				for (String platform : platforms) {
					if ("".equals(platform)) {
						continue;
					}
					// Each entry names a class com.obtalor.PaymentSdkV2.model.Platform<entry>; empty
					// entries are skipped and a missing class or method is only printed, so one
					// platform cannot stop the others.
					String className = "com.obtalor.PaymentSdkV2.model.Platform" + platform;
					try {
						Class<?> clazz = Class.forName(className);
						Method method = clazz.getMethod("attachBaseContextOfApplication", Context.class);
						if(null != method){
							method.invoke(null, base);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			if("".equals(currentProcessName)){

			}

		}

	}

	/**
	 * Returns an empty string when no running process has the given pid.
	 */
	public String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return "";
	}

	@Override
	public void onCreate() {

		super.onCreate();

		// mApplication was set in attachBaseContext, which runs first.
		mAppContext = mApplication.getApplicationContext();

		if (getPackageName().equals(currentProcessName)) {
			try {
				// Installed only in the main process; a failure here is printed and startup goes
				// on.
				CrashHandler.getInstance().init(mAppContext);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			FALog.i("mApplication："+getProcessName(mAppContext, android.os.Process.myPid()));
			if (getProcessName(mAppContext, android.os.Process.myPid()).equals(getPackageName())) {

				StartLog.writeLog(Startupnum + "_101");

				ArrayList<String> platforms = PlatformAdapter.getSupportPlatform();
				FALog.i("platforms："+platforms.toString());
				for (String platform : platforms) {
					FALog.i("初始化Application："+platform);
					if ("".equals(platform)) {
						continue;
					}
					String className = "com.obtalor.PaymentSdkV2.model.Platform" + platform;
					try {
						Class<?> clazz = Class.forName(className);
						Method method = clazz.getMethod("onCreateOfApplication", Context.class);
						if(null != method){
							method.invoke(null, getApplicationContext());
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
