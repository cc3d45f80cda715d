/*
 * Runs the manifest's application and launcher activity under Robolectric and prints what happens
 * instead of asserting. It reads the start log the application leaves in its files dir, finds the
 * launcher through the package manager's launch intent, then steps the main looper through each
 * splash logo for the duration stored as that ImageView's tag, until the dialog closes. External
 * storage is marked mounted and the local ApiServer runs on port 8100 once for the whole class.
 */
package com.obtalor.PaymentSdkV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;

/**
 * The start example: Robolectric plays the host. It starts the manifest's application, then the
 * launcher activity, and prints what happens. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void host() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ApiServer.start(8100);
    }

    @AfterClass
    public static void stop() {
        ApiServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + ", launch " + PaymentBaseApplication.Startupnum);
        // A short pause before log/StartLog is read; if the file is missing, readAllBytes throws
        // and the run fails.
        Thread.sleep(300);
        File startLog = new File(app.getFilesDir(), "log/StartLog");
        System.out.println("start log: " + new String(Files.readAllBytes(startLog.toPath()), "UTF-8").trim());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the intent's component, so the run follows whatever launcher the
        // manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("launcher: " + launcher.getName());
        Dialog logos = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) logos.findViewById(android.R.id.content)).getChildAt(0);
        // Each pass prints the logo on screen and idles for the Long in its tag; the loop ends
        // once the dialog has closed, so i counts the logos shown.
        for (int i = 1; logos.isShowing(); i++) {
            ImageView logo = (ImageView) root.getChildAt(0);
            // The color is masked to its low 24 bits so it prints as six hex digits, for example
            // white 0xFFFFFFFF as FFFFFF.
            System.out.printf("logo %d shown: %dx%d image on #%06X for %d ms%n", i, logo.getDrawable().getIntrinsicWidth(),
                    logo.getDrawable().getIntrinsicHeight(), ((ColorDrawable) logo.getBackground()).getColor() & 0xFFFFFF,
                    (Long) logo.getTag());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((Long) logo.getTag()));
        }
        System.out.println("splash finished: " + splash.isFinishing());
    }
}
