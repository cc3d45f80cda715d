package com.raltetia.util.log;

/**
 * Where a remote log is written, its mode (0: each write replaces the file, otherwise append) and
 * the largest old log that an upload still appends to.
 */
public class RemoteLogParams {
    /**
     * The fields are public and are read directly by MMLogManager.
     */
    public String logPath;
    public int logMode;
    public long maxFileSize;

    public RemoteLogParams(String logPath, int logMode, long maxFileSize) {
        this.logPath = logPath;
        this.logMode = logMode;
        this.maxFileSize = maxFileSize;
    }

    /**
     * This changes the mode after construction, as StartLog does.
     */
    public void setLogMode(int logMode) {
        this.logMode = logMode;
    }
}
