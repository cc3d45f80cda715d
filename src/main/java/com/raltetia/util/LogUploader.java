/*
 * Sends a log file; Logger passes null to mean the uploader's own file.
 */
package com.raltetia.util;

import java.io.File;

public interface LogUploader {
    void upload(File logFile);
}
