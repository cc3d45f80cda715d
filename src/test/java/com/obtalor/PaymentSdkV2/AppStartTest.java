/*
 * Robolectric tests of the app's start-up and logging, run against a local ApiServer. One test
 * checks the launch wiring, the launch counter in the start log, and that an old error log is
 * uploaded on a second launch. Another feeds crashes to CrashHandler and checks the error key in
 * each upload. A third checks how FALog's switches follow the config and a flag file. Log writes
 * and uploads run on a background executor, so the checks wait with until.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.TestSupport.until;
import static com.obtalor.TestSupport.withAssets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.obtalor.PaymentSdkV2.Log.CrashHandler;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.model.PlatformCmgame;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // External storage is reported as mounted, so code that picks a storage location chooses
        // the external one, and FALog can find its flag file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Uploads are collected in a shared list, cleared here so each test counts only its own.
        ApiServer.logUploads.clear();
        // Port 8100 matches the address in URLConfig.SERVER_URL and in SyncUploader.UPLOAD_URL.
        ApiServer.start(8100);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * A missing or unreadable file reads as "", so a polled check stays false until the file
     * appears.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void launchCountsLogsUploadsAndCallsPlatforms() throws Exception {
        assertTrue(app instanceof PaymentBaseApplication);
        // Start-up must have installed CrashHandler as the default handler and handed the
        // application to PlatformCmgame.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertSame(app, PlatformCmgame.createContext);
        assertTrue(PlatformCmgame.attachContext != null);
        File startLog = new File(app.getFilesDir(), "log/StartLog");
        // Each start-log line is a timestamp, a space and the message, here the launch count
        // followed by "_101".
        until(() -> read(startLog).endsWith(" " + PaymentBaseApplication.Startupnum + "_101\n"));

        // A second launch in a new process: what the earlier run left in the error log is
        // uploaded, and the count goes on from the stored one.
        PaymentBaseApplication.pre = null;
        app.getSharedPreferences("paygame_time", Context.MODE_PRIVATE).edit().putString("timenum", "4").commit();
        Files.write(new File(app.getFilesDir(), "log/ErrorLog").toPath(), "left by an earlier run\n".getBytes());
        PaymentBaseApplication next = new PaymentBaseApplication();
        // attachBaseContext is protected, so the test calls it by reflection, as the system would
        // before onCreate.
        ReflectionHelpers.callInstanceMethod(next, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        // The count is the stored 4 plus one. The "_100" line is written during attachBaseContext,
        // and the "_101" line after onCreate.
        until(() -> read(startLog).endsWith(" 5_100\n"));
        next.onCreate();
        assertEquals("5", app.getSharedPreferences("paygame_time", Context.MODE_PRIVATE).getString("timenum", ""));
        // The pattern must match the whole file, so only the timestamped "5_101" line may remain.
        until(() -> read(startLog).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 5_101\n"));
        // The error-log text written before this launch must reach the server in an upload.
        until(() -> ApiServer.logUploads.contains("left by an earlier run\n"));
    }

    /**
     * Runs the handler on its own thread and waits for it. The single stack frame sets the class
     * the crash is attributed to.
     */
    private void crash(String message, String at) throws Exception {
        RuntimeException e = new RuntimeException(message);
        e.setStackTrace(new StackTraceElement[] {new StackTraceElement(at, "run", null, 1)});
        Thread thread = new Thread(() -> CrashHandler.getInstance().uncaughtException(Thread.currentThread(), e));
        thread.start();
        thread.join();
    }

    @Test
    public void crashesAreGroupedIntoTheErrorLogAndUploaded() throws Exception {
        Throwable[] passedOn = new Throwable[1];
        // A default handler is set before init so the test can see whether the crash is passed on;
        // passedOn must still be null at the end.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        CrashHandler.getInstance().init(app);
        crash("billing failed", "org.example.Game");
        until(() -> ApiServer.logUploads.size() == 1);
        // Each crash is uploaded on its own, and the expected JSON key depends on the message and
        // the frame's class: CMError, CUError, PaymentError, GameCenterError, or unknown for the
        // last one.
        assertTrue(ApiServer.logUploads.get(0), ApiServer.logUploads.get(0).contains("{\"CMError\":\"java.lang.RuntimeException: billing failed"));
        crash("UniPay failed", "org.example.Game");
        until(() -> ApiServer.logUploads.size() == 2);
        assertTrue(ApiServer.logUploads.get(1).contains("{\"CUError\":\"java.lang.RuntimeException: UniPay failed"));
        crash("支付失败 pay failed", "com.obtalor.PaymentSdkV2.dialog.CheckCodeDialog");
        until(() -> ApiServer.logUploads.size() == 3);
        assertTrue(ApiServer.logUploads.get(2).contains("{\"PaymentError\":\"java.lang.RuntimeException: 支付失败 pay failed"));
        crash("draw failed", "com.obtalor.gamecenter.sdk.offline.biz.LotteryBiz");
        until(() -> ApiServer.logUploads.size() == 4);
        assertTrue(ApiServer.logUploads.get(3).contains("{\"GameCenterError\":\"java.lang.RuntimeException: draw failed"));
        crash("nothing known", "org.example.Game");
        until(() -> ApiServer.logUploads.size() == 5);
        assertTrue(ApiServer.logUploads.get(4).contains("{\"unknown\":\"java.lang.RuntimeException: nothing known"));
        assertTrue(passedOn[0] == null);
    }

    @Test
    public void logSwitchesFollowTheFlagFileAndTheConfig() throws Exception {
        // Both switches start in states that initLog must overturn: with no debug config and no
        // flag file, both end false.
        FALog.openLog = false;
        FALog.DEBUG = true;
        FALog.initLog(app);
        assertFalse(FALog.openLog);
        assertFalse(FALog.DEBUG);
        // An app whose config says debug=true.
        File apk = new File(app.getCacheDir(), "debug.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/payment_res/config.txt"));
        zip.write("debug=true\n".getBytes());
        zip.close();
        // AssetManager's constructor and addAssetPath are not public API, so reflection is used to
        // mount the built apk.
        AssetManager assets = AssetManager.class.newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, apk.getPath()));
        FALog.initLog(withAssets(app, assets));
        // debug=true in the config turns on both DEBUG and openLog.
        assertTrue(FALog.DEBUG && FALog.openLog);
        FALog.openLog = false;
        // With this file present on external storage, initLog turns openLog on even under the
        // default config.
        File flag = new File(Environment.getExternalStorageDirectory(), ".aa/aa/aa/aaa.txt");
        flag.getParentFile().mkdirs();
        flag.createNewFile();
        FALog.initLog(app);
        assertTrue(FALog.openLog);
    }
}
