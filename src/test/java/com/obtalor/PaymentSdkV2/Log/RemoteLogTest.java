/*
 * Drives ErrorLog, a static facade over a logger whose uploader queues writes and uploads on an
 * ExecutorService, against the local ApiServer that captures each body in logUploads. init takes a
 * path under the app's files dir and a mode: 1 appends every line, and 0 keeps only the last one.
 * drain reaches that executor by reflection, submits an empty task and waits for it, so the checks
 * run after the work queued so far. setUp clears logUploads and starts the server, and tearDown
 * stops it.
 */
package com.obtalor.PaymentSdkV2.Log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteLogTest {
    /**
     * This is the date-time stamp and the space that every uploaded line begins with.
     */
    private static final String STAMP = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ";
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        ApiServer.logUploads.clear();
        ApiServer.start(8100);
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /** Waits until the error log's writes and uploads queued so far are done. */
    private static void drain() throws Exception {
        // The private fields logger and mUploader and the executorService they hold are found by
        // name, so renaming any of them breaks every test that drains.
        Object uploader = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(ErrorLog.class, "logger"), "mUploader");
        ((ExecutorService) ReflectionHelpers.getField(uploader, "executorService")).submit(() -> { }).get();
    }

    @Test
    public void appendModeUploadsEveryLineStamped() throws Exception {
        ErrorLog.init(ctx, "log/ErrorLog", 1);
        ErrorLog.writeLog("支付失败 first");
        // LogE lines come out prefixed with "Mylog: ", as the expected body shows.
        ErrorLog.LogE("second");
        ErrorLog.upload();
        drain();
        assertEquals(1, ApiServer.logUploads.size());
        assertTrue(ApiServer.logUploads.get(0), ApiServer.logUploads.get(0)
                .matches(STAMP + "支付失败 first\n" + STAMP + "Mylog: second\n"));
    }

    @Test
    public void replaceModeKeepsOnlyTheLastLine() throws Exception {
        ErrorLog.init(ctx, "log/ErrorLog", 0);
        ErrorLog.writeLog("first");
        ErrorLog.writeLog("last");
        ErrorLog.upload();
        drain();
        assertEquals(1, ApiServer.logUploads.size());
        assertTrue(ApiServer.logUploads.get(0).matches(STAMP + "last\n"));
    }

    @Test
    public void aFailedUploadIsKeptAndSentWithTheNextOne() throws Exception {
        ErrorLog.init(ctx, "log/ErrorLog", 1);
        File log = new File(ctx.getFilesDir(), "log/ErrorLog");
        File old = new File(ctx.getFilesDir(), "log/ErrorLogold");
        // With the server down, the upload fails: the content is expected to move to ErrorLogold
        // and the live file to be gone.
        ApiServer.stop();
        ErrorLog.writeLog("while down");
        ErrorLog.upload();
        drain();
        assertTrue(old.length() > 0 && !log.exists());
        ApiServer.start(8100);
        ErrorLog.writeLog("back up");
        ErrorLog.upload();
        drain();
        assertEquals(1, ApiServer.logUploads.size());
        // Once the server is back, the kept text comes first and the new line second, both in a
        // single body, and the old file is removed afterwards.
        assertTrue(ApiServer.logUploads.get(0).matches(STAMP + "while down\n" + STAMP + "back up\n"));
        assertFalse(old.exists());
    }

    @Test
    public void replaceModeSendsAKeptLogWhenNothingNewIsWritten() throws Exception {
        ErrorLog.init(ctx, "log/ErrorLog", 0);
        ApiServer.stop();
        ErrorLog.writeLog("while down");
        ErrorLog.upload();
        drain();
        ApiServer.start(8100);
        // Nothing new has been written, yet the content kept from the failed upload is still sent.
        ErrorLog.upload();
        drain();
        assertEquals(1, ApiServer.logUploads.size());
        assertTrue(ApiServer.logUploads.get(0).matches(STAMP + "while down\n"));
    }

    @Test
    public void cleanLogEmptiesTheFile() throws Exception {
        ErrorLog.init(ctx, "log/ErrorLog", 1);
        File log = new File(ctx.getFilesDir(), "log/ErrorLog");
        ErrorLog.writeLog("to be cleaned");
        drain();
        assertTrue(log.length() > 0);
        // cleanLog is drained like the writes before the length is checked.
        ErrorLog.cleanLog();
        drain();
        assertEquals(0, log.length());
    }

    @Test
    public void nothingHappensBeforeInit() throws Exception {
        // Clearing the static logger recreates the state before init; every call must then do
        // nothing, and the 300 ms wait gives any stray upload time to reach the server.
        ReflectionHelpers.setStaticField(ErrorLog.class, "logger", null);
        ErrorLog.writeLog("ignored");
        ErrorLog.LogE("ignored");
        ErrorLog.upload();
        ErrorLog.cleanLog();
        Thread.sleep(300);
        assertEquals(0, ApiServer.logUploads.size());
    }
}
