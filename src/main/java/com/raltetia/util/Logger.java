package com.raltetia.util;

/**
 * A remote log: lines go to the log file (and, for errors, to the printer too); upload sends the
 * file to the log server.
 */
public class Logger {
    private LogFileWritable mWriter;
    private LogPrinter mPrinter;
    private LogUploader mUploader;

    public Logger(LogFileWritable writer, LogPrinter printer, LogUploader uploader) {
        mWriter = writer;
        mPrinter = printer;
        mUploader = uploader;
    }

    /**
     * This goes only to the file, never to the printer.
     */
    public void writeLog(String log) {
        mWriter.writeLog(log);
    }

    public void logE(String tag, String msg) {
        // The line reads "tag: msg". It is printed first and then written.
        String log = tag + ": " + msg;
        mPrinter.logE(log);
        mWriter.writeLog(log);
    }

    /**
     * The uploader falls back to its own file.
     */
    public void upload() {
        mUploader.upload(null);
    }

    public void cleanLog() {
        mWriter.cleanLog();
    }
}
