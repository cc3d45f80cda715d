/*
 * Sends messages to Android logcat under the tag "logger" at debug, error, info or warning level,
 * but only while the instance's flag is true.
 */
package com.raltetia.util.printers;

import android.os.Environment;
import android.util.Log;

import com.raltetia.util.LogPrinter;

import java.io.File;

public class DefaultLogPrinter implements LogPrinter
{
    // Logging is enabled only when a "jce" entry exists in external storage
    boolean isLogOpen = new File(Environment.getExternalStorageDirectory(), "jce").exists();

    @Override public void logD(String msg)
    {
        // The flag is read once, when the printer is built, so creating the entry afterwards has
        // no effect until a new printer is made.
        if (isLogOpen)
        {
            Log.d("logger", msg);
        }
    }

    @Override public void logE(String msg)
    {
        if (isLogOpen)
        {
            Log.e("logger", msg);
        }
    }

    @Override public void logI(String msg)
    {
        if (isLogOpen)
        {
            Log.i("logger", msg);
        }
    }

    @Override public void logW(String msg)
    {
        if (isLogOpen)
        {
            Log.w("logger", msg);
        }
    }
}
