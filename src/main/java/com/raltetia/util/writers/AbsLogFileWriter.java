/*
 * Base of the log file writers; it holds the log file that subclasses share.
 */
package com.raltetia.util.writers;

import com.raltetia.util.LogFileWritable;

import java.io.File;

public abstract class AbsLogFileWriter implements LogFileWritable {
    protected File logFile;

    public AbsLogFileWriter(File logFile) {
        this.logFile = logFile;
    }
}
