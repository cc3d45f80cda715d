/*
 * File helpers: making a folder, taking a file name from a download URL through ErrorLogBiz, and
 * unpacking a zip archive entry by entry into a target folder.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import com.obtalor.PaymentSdkV2.Log.ErrorLogBiz;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

	public static void sureDirExists(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static String getFileNameFromDownloadUrl(String url) {
		return ErrorLogBiz.getFileNameFromDownloadUrl(url);
	}

	/**
	 * Unzips the file at zipPath into destDir, keeping its folders; false when it fails.
	 */
	public static boolean Unzip(String zipPath, String destDir) {
		ZipInputStream zin = null;
		try {
			zin = new ZipInputStream(new FileInputStream(zipPath));
			byte[] buf = new byte[4096];
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				// Entry names are resolved against destDir, so the entry "a/b.png" lands at
				// destDir/a/b.png.
				File file = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// A file entry can come before any entry for its folder, so the parent folder is
				// made for each file.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				int len;
				// read on a ZipInputStream stops at the end of the current entry, so each file
				// receives only its own bytes.
				while ((len = zin.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed on both paths, and an error while closing is ignored.
			if (zin != null) {
				try {
					zin.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
