/*
 * Helpers for the log code: closing a stream quietly, and appending one file's bytes to another
 * through file channels.
 */
package com.raltetia.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class Util {

    /**
     * A null is skipped, and a failed close is printed, not thrown, so this can run inside finally
     * blocks.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the bytes of from to the end of to. A missing from appends nothing and succeeds.
     */
    public static boolean nioTransferAppend(File from, File to) {
        if (!from.exists()) {
            return true;
        }
        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(from).getChannel();
            // The true flag opens to for appending, so its old contents stay and the bytes from
            // from follow them.
            out = new FileOutputStream(to, true).getChannel();
            long size = in.size();
            long done = 0;
            // transferTo may move fewer bytes than asked, so the loop resumes at done until all
            // size bytes are copied.
            while (done < size) {
                done += in.transferTo(done, size - done, out);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }
}
