/*
 * Stores error text as per-game log files and later uploads and removes them. recordErrorLog names
 * each file gameid_cid_versionCode_timestamp.log. sendErrorLog splits that name on underscores and
 * sends the first three parts, along with the file content, through ErrorLogNet. A file is deleted
 * only when the server replies with status 1. Both methods use the instance reached through
 * getInstance.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;
import android.os.Environment;

import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.PaymentJoy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLogBiz {

	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private ErrorLogBiz() {
	}

	private String TAG = "ErrorLogBiz";

	private static ErrorLogBiz instance = null;

	/**
	 * Returns the text after the last slash, or null when that text is blank; e.g.
	 * ".../log/12_3_4_x.log" gives "12_3_4_x.log", and a string with no slash is returned whole.
	 */
	public static String getFileNameFromDownloadUrl(String downloadURL) {
		String fileName = downloadURL.substring(downloadURL.lastIndexOf("/") + 1);
		if (fileName.trim().equals("")) {
			return null;
		} else {
			return fileName;
		}
	}

	public static ErrorLogBiz getInstance() {
		if (instance == null) {
			instance = new ErrorLogBiz();
		}
		return instance;
	}

	public static String readFile(String fileName) {
		File file = new File(fileName);
		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			String separator = "";
			// Lines are joined with \n and no trailing newline is added, so a final newline in the
			// file is lost; any IOException returns an empty string.
			while ((tempString = reader.readLine()) != null) {
				sb.append(separator).append(tempString);
				separator = "\n";
			}
			reader.close();
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return "";
	}

	/**
	 * The folder both recordErrorLog and sendErrorLog use: on the card when there is one, else in
	 * the app's data folder.
	 */
	private static String getErrorLogDir(Context context) {
		if (CrashHandler.hasSdCard(context)) {
			return Environment.getExternalStorageDirectory().getPath() + "/" + ".joym/error/log/";
		}
		return "/data/data/" + context.getPackageName() + "/.joym/error/log/";
	}

	public void recordErrorLog(final Context context, final String errorLog) {
		try {

			// The timestamp has second resolution, so two records for the same game in the same
			// second share a name, and the later write replaces the earlier one.
			String nowStr = formatter.format(new Date());
			String fileName = PaymentJoy.getgameid(context) + "_" + PaymentJoy.getcid(context) + "_" + FAUtil.getVersionCode(context) + "_" + nowStr
					+ ".log";

			String fileDirPath = getErrorLogDir(context);

			File fileDir = new File(fileDirPath);

			// The mkdirs result is not checked; if it fails, the open below throws and is caught,
			// and this log is dropped.
			if (fileDir.exists() == false) {
				fileDir.mkdirs();
			}

			FileOutputStream fos = new FileOutputStream(fileDirPath + fileName);
			fos.write(errorLog.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendErrorLog(final Context context) {

		new Thread() {
			@Override
			public void run() {
				try {

					String fileDirPath = getErrorLogDir(context);

					File fileDir = new File(fileDirPath);

					if (fileDir.exists() == false) {
						// No folder means nothing was ever recorded, so there is nothing to send.
						return;
					}

					File[] files = fileDir.listFiles();

					for (int i = 0; i < files.length; i++) {

						if (files[i].isDirectory()) {
							continue;
						}

						File fileTemp = files[i];

						// Reuses the URL helper to get the bare file name from the path.
						String fileName = getFileNameFromDownloadUrl(fileTemp.getPath());

						String[] array = fileName.split("_");
						// A name with fewer than three underscore parts cannot supply app id,
						// channel and version, so the file is deleted unsent.
						if (array.length < 3) {
							fileTemp.delete();
							continue;
						}

						String uploadFileStr = readFile(fileDirPath + fileName);

						ErrorLogNet net = new ErrorLogNet(context);

						// Parts 0, 1 and 2 become app id, channel and version; e.g. 12_3_4_x.log
						// sends 12, 3 and 4.
						JSONObject json = net.addGameErrorLog(array[0], array[1], array[2], uploadFileStr);

						if (json != null && json.has("status")) {
							try {
								int status = json.getInt("status");
								// Any other status, a missing status or a null reply keeps the
								// file for the next call.
								if (status == 1) {
									fileTemp.delete();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
