package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtalor.PaymentSdkV2.Log.FALog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The only test class that starts CmgameApplication: its native library loads once per JVM.
@RunWith(RobolectricTestRunner.class)
@Config(application = CmgameApplication.class)
public class CmgameApplicationTest {

    @Test
    public void carrierBuildReadsTheLogSwitchesAndLoadsItsNativeLibrary() {
        // The launch has run attachBaseContext and onCreate; a load failure would have failed it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        // The carrier build has debug logging turned off.
        assertFalse(FALog.DEBUG);
        // This throws UnsatisfiedLinkError if megjb cannot be found on the library path.
        System.loadLibrary("megjb");
    }
}
