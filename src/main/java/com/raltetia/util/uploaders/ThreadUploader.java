package com.raltetia.util.uploaders;

import com.raltetia.util.LogUploader;
import com.raltetia.util.Util;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class ThreadUploader extends AbsLogUploader {
    protected int logMode = 1;
    protected ExecutorService executorService;
    protected LogUploader realUploader;
    protected long maxFileSize;

    public ThreadUploader(File logFile, int logMode, ExecutorService executorService, LogUploader realUploader, long maxFileSize) {
        super(logFile);
        this.logMode = logMode;
        this.executorService = executorService;
        this.realUploader = realUploader;
        this.maxFileSize = maxFileSize;
    }

    // Appends the current log to the old log when allowed, otherwise replaces the old log with it.
    protected boolean dealWithOldLog(File logFile, File oldLog) {
        boolean result = true;
        try {
            // Appends only when logMode is nonzero and the old log is an existing regular file no
            // larger than maxFileSize. Otherwise a current log, if there is one, takes the old
            // log's place; with none, the old log is kept for upload.
            if (logMode != 0 && oldLog.exists()
                    && oldLog.length() <= maxFileSize
                    && !oldLog.isDirectory()) {
                // If the append fails, the current log is kept and false is returned, so doUpload
                // skips the upload.
                if (!Util.nioTransferAppend(logFile, oldLog)) {
                    result = false;
                } else {
                    logFile.delete();
                }
            } else if (logFile.exists()) {
                oldLog.delete();
                result = logFile.renameTo(oldLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    protected boolean doUpload(File logFile) {
        boolean result = false;
        try {
            File oldLog = getOldLog(logFile);
            // Runs if either file has content, so an old log left by an earlier failed upload is
            // retried even when the current log is empty.
            if ((logFile.exists() && logFile.length() >= 1)
                    || (oldLog.exists() && oldLog.length() >= 1)) {
                if (dealWithOldLog(logFile, oldLog)) {
                    if (oldLog.exists() && oldLog.length() >= 1) {
                        try {
                            if (realUploader instanceof SyncUploader) {
                                // The old log is deleted only after a successful synchronous
                                // upload and is otherwise kept for the next attempt. Other
                                // uploaders receive the file and it is not deleted here.
                                if (((SyncUploader) realUploader).doSyncUpload(oldLog)) {
                                    oldLog.delete();
                                }
                            } else {
                                realUploader.upload(oldLog);
                            }
                            result = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected File getOldLog(File logFile) {
        // For example, "app.log" maps to "app.logold" in the same directory.
        return new File(logFile.getParent(), logFile.getName() + "old");
    }

    @Override
    public void upload(final File logFile) {
        try {
            // A null argument falls back to the file given to the constructor.
            final File uploadFile = logFile == null ? this.logFile : logFile;
            // With no executor, nothing is uploaded.
            if (executorService != null) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            doUpload(uploadFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
