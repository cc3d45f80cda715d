/*
 * Checks the launch splash: SplashActivity shows a LogoDialog that shows each logo on its own
 * background for its own time, then closes and finishes the activity. Time moves only when the
 * test idles Robolectric's main looper, so the test decides when each logo's timer fires. The
 * second test gives LogoDialog a context with an empty AssetManager and expects its listener to
 * fire once, with mark 1.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.obtalor.TestSupport.withAssets;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalor.PaymentSdkV2.dialog.LogoDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Fails unless the dialog's content root holds exactly one view, which it returns as the logo.
     */
    private static ImageView shownLogo(Dialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertEquals(1, root.getChildCount());
        return (ImageView) root.getChildAt(0);
    }

    @Test
    public void splashShowsEachLogoForItsTimeThenFinishes() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView logo1 = shownLogo(dialog);
        assertEquals(Color.WHITE, ((ColorDrawable) logo1.getBackground()).getColor());
        assertTrue(logo1.getDrawable().getIntrinsicWidth() > 0);

        // Each logo's time runs from when it was shown, a little before the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals(logo1, shownLogo(dialog));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ImageView logo2 = shownLogo(dialog);
        assertEquals(Color.BLACK, ((ColorDrawable) logo2.getBackground()).getColor());
        // The activity must not finish while logos remain.
        assertFalse(controller.get().isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        // Closing the dialog after the last logo also finishes the activity.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aMissingLogoConfigEndsTheSplashOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> marks = new ArrayList<Integer>();
        // The wrapped context hands LogoDialog an empty AssetManager, so there is no logo config
        // to read.
        new LogoDialog(withAssets(activity, AssetManager.class.newInstance()), new LogoDialog.LogoDialogListener() {
            @Override
            public void onCallback(int mark, String message, String detailedMessage) {
                marks.add(mark);
            }
        }).show();
        // Exactly one callback, with mark 1: ending the splash must not be reported twice.
        assertEquals(List.of(1), marks);
    }
}
