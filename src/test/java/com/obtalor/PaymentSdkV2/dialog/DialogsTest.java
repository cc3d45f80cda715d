/*
 * Drives the payment dialogs by clicking their views, which it reaches by private field name
 * through ReflectionHelpers. CheckCodeDialog asks "a + b = ?" and, by Constants.curOpen, offers
 * answers to pick (1, set again after each test) or a text field to type in (0). The shared
 * listener records each result and whether the dialog was still showing when the result came.
 * NetworkDialog and Network1Dialog report their confirm, close and back presses through the same
 * CheckCodeListener; Network1Dialog reports from another thread, so the test polls for it with
 * until.
 */
package com.obtalor.PaymentSdkV2.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obtalor.TestSupport.until;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * A copy-on-write list, because Network1Dialog results are added from another thread.
     */
    private final List<Boolean> results = new CopyOnWriteArrayList<Boolean>();
    private final List<Boolean> showingAtResult = new ArrayList<Boolean>();
    private Dialog dialog;
    /**
     * Reads the dialog field at report time, so the field must point at the dialog under test
     * before that dialog reports.
     */
    private final CheckCodeListener listener = result -> {
        results.add(result);
        showingAtResult.add(dialog.isShowing());
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // curOpen is static; resetting it keeps the typed-mode test's 0 from leaking into later
        // tests.
        Constants.curOpen = 1;
    }

    private CheckCodeDialog showCheckCode() {
        CheckCodeDialog checkCode = new CheckCodeDialog(activity, listener);
        dialog = checkCode;
        checkCode.show();
        return checkCode;
    }

    private static int sum(CheckCodeDialog d) {
        // Parses the question, for example "12 + 7 = ?" gives 19; any other shape fails the test.
        String question = ((TextView) getField(d, "tvLine_1")).getText().toString();
        assertTrue(question, question.matches("\\d+ \\+ \\d+ = \\?"));
        String[] parts = question.split(" ");
        return Integer.parseInt(parts[0]) + Integer.parseInt(parts[2]);
    }

    private static void pick(CheckCodeDialog d, boolean right) {
        List<TextView> answers = getField(d, "viewList");
        int count = 0;
        for (TextView answer : answers) {
            if (answer.getText().toString().equals(String.valueOf(sum(d)))) {
                count++;
            }
        }
        // The true sum has to be offered exactly once, or a right or wrong pick would be
        // ambiguous.
        assertEquals(1, count);
        for (TextView answer : answers) {
            // With right false, the first answer that differs from the sum is clicked; confirm is
            // pressed after either kind of pick.
            if (answer.getText().toString().equals(String.valueOf(sum(d))) == right) {
                answer.performClick();
                break;
            }
        }
        ((View) getField(d, "ivConfirm")).performClick();
    }

    @Test
    public void choiceModeAcceptsTheSum() {
        CheckCodeDialog d = showCheckCode();
        pick(d, true);
        assertEquals(List.of(true), results);
        assertFalse(d.isShowing());
    }

    @Test
    public void choiceModeFailsOnTheSecondWrongPick() {
        CheckCodeDialog d = showCheckCode();
        // One wrong pick leaves the dialog open with no result; the second one ends it with false.
        pick(d, false);
        assertTrue(results.isEmpty());
        assertTrue(d.isShowing());
        pick(d, false);
        assertEquals(List.of(false), results);
        assertFalse(d.isShowing());
    }

    @Test
    public void closingTheCheckReportsFalse() {
        CheckCodeDialog d = showCheckCode();
        ((View) getField(d, "ivClose")).performClick();
        assertEquals(List.of(false), results);
        assertFalse(d.isShowing());
    }

    private static void type(CheckCodeDialog d, String text) {
        ((EditText) getField(d, "editText")).setText(text);
        ((View) getField(d, "ivConfirm")).performClick();
    }

    @Test
    public void typedModeAcceptsTheSumAndFailsOnTheFourthWrongEntry() {
        Constants.curOpen = 0;
        CheckCodeDialog right = showCheckCode();
        type(right, String.valueOf(sum(right)));
        assertEquals(List.of(true), results);
        results.clear();

        CheckCodeDialog wrong = showCheckCode();
        // Empty and non-numeric entries count as wrong entries just as sum + 1 does: after these
        // three the dialog stays open, and the fourth wrong entry reports false.
        type(wrong, "");
        type(wrong, "x");
        type(wrong, String.valueOf(sum(wrong) + 1));
        assertTrue(results.isEmpty());
        assertTrue(wrong.isShowing());
        type(wrong, "0");
        assertEquals(List.of(false), results);
        assertFalse(wrong.isShowing());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void networkDialogReportsItsButtonsAfterClosing() {
        NetworkDialog confirm = new NetworkDialog(activity, 2, "gift text", listener);
        dialog = confirm;
        confirm.show();
        assertTrue(showsText(confirm.getWindow().getDecorView(), "gift text"));
        ((View) getField(confirm, "ivConfirm")).performClick();
        // Shown again and closed with back, it reports false.
        confirm.show();
        confirm.onBackPressed();
        NetworkDialog close = new NetworkDialog(activity, 2, "gift text", listener);
        dialog = close;
        close.show();
        ((View) getField(close, "ivClose")).performClick();
        assertEquals(List.of(true, false, false), results);
        // Every report, whether from confirm, back or close, comes after the dialog has already
        // closed.
        assertEquals(List.of(false, false, false), showingAtResult);
    }

    @Test
    public void network1DialogSizesItsPanelAndReportsOnAnotherThread() throws Exception {
        List<Thread> threads = new CopyOnWriteArrayList<Thread>();
        CheckCodeListener threaded = result -> {
            threads.add(Thread.currentThread());
            results.add(result);
        };
        Network1Dialog ok = new Network1Dialog(activity, 2, "", threaded);
        ok.show();
        View panel = ok.findViewById(activity.getResources().getIdentifier("payment_wrap_zxlb", "id",
                activity.getPackageName()));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The panel is 90% of the shorter screen side, with height in a 615:674 ratio; for a
        // 320-px shorter side, side is 288 and height is (int)(288 * 615 / 674.0) = 262.
        int side = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.9);
        assertEquals(side, panel.getLayoutParams().width);
        assertEquals((int) (side * 615 / 674.0), panel.getLayoutParams().height);
        ((View) getField(ok, "zxlbOk")).performClick();
        // Network1Dialog reports on another thread, so the test polls instead of asserting right
        // away.
        until(() -> results.size() == 1);
        ok.show();
        ok.onBackPressed();
        until(() -> results.size() == 2);
        Network1Dialog close = new Network1Dialog(activity, 2, "", threaded);
        close.show();
        ((View) getField(close, "zxlbClose")).performClick();
        until(() -> results.size() == 3);
        assertEquals(List.of(true, false, false), results);
        // No report may come from the thread that did the clicking.
        assertFalse(threads.contains(Thread.currentThread()));
    }
}
