/*
 * Exercises the error-log store against the local ApiServer on port 8100. recordErrorLog writes
 * one file per message under .joym/error/log, and sendErrorLog posts those files from a thread of
 * its own. Every test clears the server's captured errorLogs and starts the server, and tearDown
 * stops it, so uploads never carry over between tests. send joins every thread that appeared
 * during sendErrorLog, which lets the assertions run after the upload has finished or after 10 s.
 */
package com.obtalor.PaymentSdkV2.Log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ErrorLogBizTest {
    private Context ctx;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // The log files are read from external storage, so its state is set to mounted before
        // anything is recorded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ctx = RuntimeEnvironment.getApplication();
        dir = new File(Environment.getExternalStorageDirectory(), ".joym/error/log");
        ApiServer.errorLogs.clear();
        ApiServer.start(8100);
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /** Sends the error logs and waits for the sending thread. */
    private void send() throws Exception {
        // This snapshot of live threads marks the new ones as senders; an unrelated thread started
        // in the meantime would be joined as well.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ErrorLogBiz.getInstance().sendErrorLog(ctx);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
    }

    @Test
    public void recordedLogsAreSentWithTheirIdsAndDeletedWhenAccepted() throws Exception {
        ErrorLogBiz biz = ErrorLogBiz.getInstance();
        biz.recordErrorLog(ctx, "first error");
        // File names carry the time to the second, so the pause keeps the two records from sharing
        // one name.
        Thread.sleep(1000);
        biz.recordErrorLog(ctx, "second error\n\tat a.B.c(B.java:1)");
        String[] names = dir.list();
        assertEquals(2, names.length);
        // Names begin with the three ids the server later sees as eappid, echannelid and
        // eversionCode (1001, 2001, 1), then the time as a year and five two-digit fields.
        assertTrue(names[0], names[0].matches("1001_2001_1_\\d{4}(-\\d\\d){5}\\.log"));
        // A file without the id prefix is expected to be removed by the send, yet it adds no
        // upload, since only two arrive.
        assertTrue(new File(dir, "unattributed.log").createNewFile());

        send();
        assertEquals(0, dir.list().length);
        assertEquals(2, ApiServer.errorLogs.size());
        HashSet<String> errors = new HashSet<String>();
        for (Map<String, String> log : ApiServer.errorLogs) {
            assertEquals("1001", log.get("eappid"));
            assertEquals("2001", log.get("echannelid"));
            assertEquals("1", log.get("eversionCode"));
            assertEquals("com.obtalor.PaymentSdkV2", log.get("package_name"));
            errors.add(log.get("error"));
        }
        assertEquals(new HashSet<String>(Arrays.asList("first error", "second error\n\tat a.B.c(B.java:1)")), errors);
    }

    @Test
    public void logsStayWhileTheServerIsDown() throws Exception {
        // With the server stopped before recording, the first send fails and the file has to
        // survive until the retry after the restart.
        ApiServer.stop();
        ErrorLogBiz.getInstance().recordErrorLog(ctx, "kept");
        send();
        assertEquals(1, dir.list().length);
        ApiServer.start(8100);
        send();
        assertEquals(0, dir.list().length);
        assertEquals(1, ApiServer.errorLogs.size());
        assertEquals("kept", ApiServer.errorLogs.get(0).get("error"));
    }
}
