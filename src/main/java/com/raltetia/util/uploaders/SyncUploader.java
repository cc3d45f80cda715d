/*
 * Uploads a log file by reading it whole into memory and posting it as UTF-8 text to UPLOAD_URL.
 * upload uses the given file, or the file given at construction when it gets null. doSyncUpload
 * reports success only for status 200 and turns every failure into false.
 */
package com.raltetia.util.uploaders;

import com.raltetia.util.Util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a log file's text to the log server and waits for the answer.
 */
public class SyncUploader extends AbsLogUploader {
    public static String UPLOAD_URL = "http://api.example:8100/log/upload";

    public SyncUploader(File logFile) {
        super(logFile);
    }

    /**
     * True only when the server accepted the log (HTTP 200).
     */
    public boolean doSyncUpload(File file) {
        HttpURLConnection conn = null;
        try {
            // The buffer is the file's full length; readFully throws if fewer bytes can be read,
            // and that ends in false.
            byte[] body = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(body);
            } finally {
                Util.close(in);
            }
            conn = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200, including other 2xx codes, counts as a failure.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public void upload(File file) {
        // The result is dropped, so the caller is not told when an upload fails.
        doSyncUpload(file == null ? logFile : file);
    }
}
