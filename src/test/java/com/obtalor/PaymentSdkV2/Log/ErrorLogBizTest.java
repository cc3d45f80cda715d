package com.obtalor.PaymentSdkV2.Log;

import static com.obtalor.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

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

    @Test
    public void recordedLogsAreSentWithTheirIdsAndDeletedWhenAccepted() throws Exception {
        ErrorLogBiz biz = ErrorLogBiz.getInstance();
        biz.recordErrorLog(ctx, "first error");
        Thread.sleep(1000);
        biz.recordErrorLog(ctx, "second error");
        String[] names = dir.list();
        assertEquals(2, names.length);
        assertTrue(names[0], names[0].matches("1001_2001_1_\\d{4}(-\\d\\d){5}\\.log"));
        assertTrue(new File(dir, "unattributed.log").createNewFile());

        biz.sendErrorLog(ctx);
        until(() -> dir.list().length == 0);
        assertEquals(2, ApiServer.errorLogs.size());
        HashSet<String> errors = new HashSet<String>();
        for (Map<String, String> log : ApiServer.errorLogs) {
            assertEquals("1001", log.get("eappid"));
            assertEquals("2001", log.get("echannelid"));
            assertEquals("1", log.get("eversionCode"));
            assertEquals("com.obtalor.PaymentSdkV2", log.get("package_name"));
            errors.add(log.get("error"));
        }
        assertEquals(new HashSet<String>(Arrays.asList("first error", "second error")), errors);
    }

    @Test
    public void logsStayWhileTheServerIsDown() throws Exception {
        ApiServer.stop();
        ErrorLogBiz.getInstance().recordErrorLog(ctx, "kept");
        ErrorLogBiz.getInstance().sendErrorLog(ctx);
        Thread.sleep(1000);
        assertEquals(1, dir.list().length);
        ApiServer.start(8100);
        ErrorLogBiz.getInstance().sendErrorLog(ctx);
        until(() -> dir.list().length == 0);
        assertEquals("kept", ApiServer.errorLogs.get(0).get("error"));
        assertFalse(ApiServer.errorLogs.size() > 1);
    }
}
