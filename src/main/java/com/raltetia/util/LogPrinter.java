/*
 * Prints a log line at debug, error, info or warning level.
 */
package com.raltetia.util;

public interface LogPrinter {
    void logD(String msg);

    void logE(String msg);

    void logI(String msg);

    void logW(String msg);
}
