package com.raltetia.util;

/**
 * A log file that lines can be written to and that can be emptied.
 */
public interface LogFileWritable {
    /**
     * cleanLog empties the file, and writeLog adds one line.
     */
    void cleanLog();

    void writeLog(String log);
}
