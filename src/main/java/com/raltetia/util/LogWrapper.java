package com.raltetia.util;

/**
 * Turns a message into the line that is printed or written.
 */
public interface LogWrapper {
    /**
     * The result is written and printed as it is returned.
     */
    String wrapLog(String log);
}
