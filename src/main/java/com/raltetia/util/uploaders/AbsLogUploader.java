/*
 * Base of the uploaders; it keeps the log file that subclasses use by default.
 */
package com.raltetia.util.uploaders;

import com.raltetia.util.LogUploader;

import java.io.File;

public abstract class AbsLogUploader implements LogUploader {
    protected File logFile;

    public AbsLogUploader(File logFile) {
        this.logFile = logFile;
    }
}
