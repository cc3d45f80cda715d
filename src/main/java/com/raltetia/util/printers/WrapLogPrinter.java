/*
 * Decorates another printer: each level method passes the message through the wrapper's wrapLog
 * and forwards the result to the same level of the wrapped printer. Since it is itself a
 * LogPrinter, wrappers can be nested.
 */
package com.raltetia.util.printers;

import com.raltetia.util.LogPrinter;
import com.raltetia.util.LogWrapper;

public class WrapLogPrinter implements LogPrinter
{
    private LogPrinter  logPrinter;
    private LogWrapper  logWrapper;

    /**
     * Neither argument is checked, so a null one surfaces only at the first log call.
     */
    public WrapLogPrinter(LogPrinter logPrinter, LogWrapper logWrapper)
    {
        this.logPrinter = logPrinter;
        this.logWrapper = logWrapper;
    }

    @Override public void logD(String msg)
    {
        logPrinter.logD(logWrapper.wrapLog(msg));
    }

    @Override public void logE(String msg)
    {
        logPrinter.logE(logWrapper.wrapLog(msg));
    }

    @Override public void logI(String msg)
    {
        logPrinter.logI(logWrapper.wrapLog(msg));
    }

    @Override public void logW(String msg)
    {
        logPrinter.logW(logWrapper.wrapLog(msg));
    }
}
