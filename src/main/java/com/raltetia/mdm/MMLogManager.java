package com.raltetia.mdm;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.raltetia.util.LogWrapper;
import com.raltetia.util.Logger;
import com.raltetia.util.log.RemoteLogParams;
import com.raltetia.util.printers.DefaultLogPrinter;
import com.raltetia.util.printers.WrapLogPrinter;
import com.raltetia.util.uploaders.SyncUploader;
import com.raltetia.util.uploaders.ThreadUploader;
import com.raltetia.util.writers.ThreadFileWriter;
import com.raltetia.util.writers.WrapLogFileWriter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds remote logs from the writer, printer and uploader parts.
 */
public class MMLogManager {
    private static Context mContext;

    /**
     * Keeps the application and returns the name of the current process, or "" when it is not
     * listed.
     */
    public static String init(Application application) {
        // The application is kept before the process lookup, so it is kept even when none matches.
        mContext = application;
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // The current process is matched by its pid.
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }
        return "";
    }

    public static Logger createRemoteLog(RemoteLogParams params) {
        File logFile = new File(params.logPath);
        // The log folder is made first so the writer can create the file. logPath must have a
        // parent.
        logFile.getParentFile().mkdirs();
        // Writes and uploads share one thread, so an upload sees every line written before it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        LogWrapper wrapper = new LogWrapper() {
            @Override
            public String wrapLog(String log) {
                // A new formatter is made on each call because SimpleDateFormat is not
                // thread-safe. The time is the device's local time.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + log;
            }
        };
        // One wrapper stamps both the file line and the printed line.
        return new Logger(new WrapLogFileWriter(new ThreadFileWriter(logFile, executor, params.logMode), wrapper),
                new WrapLogPrinter(new DefaultLogPrinter(), wrapper),
                new ThreadUploader(logFile, params.logMode, executor, new SyncUploader(logFile), params.maxFileSize));
    }
}
