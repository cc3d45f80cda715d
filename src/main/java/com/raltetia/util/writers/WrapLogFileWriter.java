/*
 * Decorates an AbsLogFileWriter: each log string passes through the LogWrapper before being handed
 * on, while clearing is forwarded unchanged. The wrapped writer decides how and when the file is
 * touched.
 */
package com.raltetia.util.writers;

import com.raltetia.util.LogFileWritable;
import com.raltetia.util.LogWrapper;

public class WrapLogFileWriter implements LogFileWritable {
    private AbsLogFileWriter absLogFileWriter;
    private LogWrapper logWrapper;

    public WrapLogFileWriter(AbsLogFileWriter absLogFileWriter, LogWrapper logWrapper) {
        this.absLogFileWriter = absLogFileWriter;
        this.logWrapper = logWrapper;
    }

    @Override
    public void cleanLog() {
        absLogFileWriter.cleanLog();
    }

    @Override
    public void writeLog(String log) {
        absLogFileWriter.writeLog(logWrapper.wrapLog(log));
    }
}
