/*
 * Tests the lottery. LotteryBiz draws three numbers per spin from a config read from assets or
 * from a downloaded copy under .joym/gamecenter/config. The first four draws follow a script,
 * later ones follow the configured percents, and checkLottery maps the numbers to prizes. A drawn
 * number points at an item through floorMod with the item count, which is four here. The file also
 * covers the per-day spin counter in shared preferences, WebPageDownLoader's zip unpacking,
 * ImageUtil's bitmap helpers and the progress dialog that becomes cancelable after a delay. Setup
 * clears the LotteryBiz singleton so each test loads its config afresh.
 */
package com.obtalor.gamecenter.sdk.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.obtalor.TestSupport.withAssets;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.biz.LotteryBiz;
import com.obtalor.gamecenter.sdk.offline.models.LotteryItem;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.SDKProgressBarDialog;
import com.obtalor.gamecenter.sdk.offline.utils.ImageUtil;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;
import com.obtalor.gamecenter.sdk.offline.utils.WebPageDownLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    private Context ctx;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ctx = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(LotteryBiz.class, "instance", null);
    }

    /** 0: all different, 2: a pair, 3: a triple; by the item each number points at. */
    private static int same(int[] data, int size) {
        // floorMod keeps negative numbers inside 0..size-1; data {5, 1, 2} with size 4 gives items
        // 1, 1, 2, a pair, so 2.
        int a = Math.floorMod(data[0], size), b = Math.floorMod(data[1], size), c = Math.floorMod(data[2], size);
        return a == b && b == c ? 3 : (a == b || b == c || a == c ? 2 : 0);
    }

    @Test
    public void drawsFollowTheScriptThenThePercents() {
        LotteryBiz biz = LotteryBiz.getInstance(ctx);
        // Draw 1: a triple of item 3 (index 2); 2: a pair; 3: all different; 4: a triple of item 2.
        int[] scripted = {3, 2, 0, 3};
        // Checked only on triple draws: floorMod(-data[0], 4) gives the item index, so data[0] = 2
        // gives floorMod(-2, 4) = 2, which is item 3.
        int[] tripleIndex = {2, 0, 0, 1};
        // The charge code and price move one step with each addLotteryTimes; after the fourth spin
        // the charge stays "003", as checked after the loop.
        String[] charges = {"000", "001", "002", "003"};
        String[] prices = {"0", "2", "4", "6"};
        for (int draw = 0; draw < 4; draw++) {
            assertEquals(charges[draw], biz.getLotteryCharge());
            assertEquals(prices[draw], biz.getLotteryPrice());
            int[] data = biz.getRandomData();
            assertEquals(scripted[draw], same(data, 4));
            if (scripted[draw] == 3) {
                assertEquals(tripleIndex[draw], Math.floorMod(-data[0], 4));
            }
            biz.addLotteryTimes();
        }
        assertEquals("003", biz.getLotteryCharge());
        boolean[] seen = new boolean[4];
        // Over 300 unscripted draws, all-different, pair and triple outcomes must each appear;
        // same never returns 1, so seen[1] is left unchecked.
        for (int i = 0; i < 300; i++) {
            int[] data = biz.getRandomData();
            int same = same(data, 4);
            seen[same] = true;
            if (same == 3) {
                // Triples after the script are of the configured type 2: items 3 and 4.
                assertTrue(Math.floorMod(-data[0], 4) >= 2);
            }
        }
        assertTrue(seen[0] && seen[2] && seen[3]);
    }

    @Test
    public void drawsEndWhenNoItemHasTheTripleType() throws Exception {
        // A downloaded config whose percents have no triple entry.
        String xml = new String(ctx.getAssets().open("lottery/lottery_config.xml").readAllBytes(), "UTF-8")
                .replaceAll("<percent><percent_same>3.*?</percent>", "");
        // This file in external storage is what the new LotteryBiz is expected to load in place of
        // the asset.
        File config = new File(Environment.getExternalStorageDirectory(), ".joym/gamecenter/config/lottery_config.xml");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), xml.getBytes("UTF-8"));
        LotteryBiz biz = LotteryBiz.getInstance(ctx);
        // Four spins use up the scripted draws, so every draw after them follows the edited
        // percents.
        for (int i = 0; i < 4; i++) {
            biz.addLotteryTimes();
        }
        int[] sames = new int[4];
        // Drawing runs on a daemon thread joined for at most 10 s; a draw that never returns then
        // leaves the counts short and fails the assertion instead of hanging the run.
        Thread draws = new Thread(() -> {
            for (int i = 0; i < 300; i++) {
                sames[same(biz.getRandomData(), 4)]++;
            }
        });
        draws.setDaemon(true);
        draws.start();
        draws.join(10000);
        // All 300 draws must be all-different or pairs; not one triple may appear.
        assertEquals(300, sames[0] + sames[2]);
    }

    @Test
    public void aConfigThatFailedToLoadIsReadAgain() throws Exception {
        // This load fails on empty assets; the next getInstance with the real context must read
        // the config again rather than keep the failed state, or the charge would not be "000".
        LotteryBiz.getInstance(withAssets(ctx, AssetManager.class.newInstance()));
        assertEquals("000", LotteryBiz.getInstance(ctx).getLotteryCharge());
    }

    @Test
    public void prizesFollowTheAwards() {
        LotteryBiz biz = LotteryBiz.getInstance(ctx);
        // 1, 2 and 4 point at three different items, so there is no prize.
        assertTrue(biz.checkLottery(new int[] {1, 2, 4}).isEmpty());
        // A pair of 4s with a 2 pays two items: id 1 for 100 and id 3 for 1.
        ArrayList<LotteryItem> pair = biz.checkLottery(new int[] {4, 2, 4});
        assertEquals(2, pair.size());
        assertEquals(1, pair.get(0).getId());
        assertEquals(100, pair.get(0).getAmount());
        assertEquals(3, pair.get(1).getId());
        assertEquals(1, pair.get(1).getAmount());
        // A triple of 3s pays a single item, id 3 for 5; a triple of 2s pays 1000.
        ArrayList<LotteryItem> triple = biz.checkLottery(new int[] {3, 3, 3});
        assertEquals(1, triple.size());
        assertEquals(3, triple.get(0).getId());
        assertEquals(5, triple.get(0).getAmount());
        assertEquals(1000, biz.checkLottery(new int[] {2, 2, 2}).get(0).getAmount());
        // Every configured item's icon must resolve to a drawable; the icon name is the failure
        // message.
        for (LotteryItem item : biz.util.getItemList()) {
            assertNotNull(item.getIcon(), SDKDrawableUtil.getInstance(ctx).getDrawable(item.getIcon()));
        }
    }

    @Test
    public void theDayCounterResetsOnANewDay() {
        LotteryBiz biz = LotteryBiz.getInstance(ctx);
        assertEquals(0, biz.getTodayTimes(ctx));
        biz.setTodayTimes(ctx, 3);
        assertEquals(3, biz.getTodayTimes(ctx));
        // Back-dating the stored day makes the stored count stale, so it reads as 0.
        ctx.getSharedPreferences("lottery_times_file", 0).edit()
                .putString("lottery_times_time_key", "2000-01-01").commit();
        assertEquals(0, biz.getTodayTimes(ctx));
        ctx.getSharedPreferences("lottery_times_file", 0).edit()
                .putString("lottery_times_time_key", "2000-01-01").commit();
        biz.setTodayTimes(ctx, 2);
        assertEquals(0, biz.getTodayTimes(ctx));
    }

    @Test
    public void webPagePackagesAreUnzippedOnce() throws Exception {
        String url = "http://res.example/page/web.zip";
        // There is no zip in the web-page directory yet, so there is nothing to unzip.
        assertFalse(WebPageDownLoader.getWebPage(ctx, url));
        String dir = WebPageDownLoader.getWebPagePath(ctx);
        new File(dir).mkdirs();
        // Random(1) gives the same 4000 bytes on every run; the site/ directory entry comes before
        // the file inside it.
        byte[] page = new byte[4000];
        new Random(1).nextBytes(page);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("site/"));
        zip.putNextEntry(new ZipEntry("site/index.html"));
        zip.write(page);
        zip.close();
        File zipFile = new File(dir, "web.zip");
        // A download cut short is kept, not reported as unzipped.
        Files.write(zipFile.toPath(), Arrays.copyOf(bytes.toByteArray(), 2000));
        assertFalse(WebPageDownLoader.getWebPage(ctx, url));
        assertTrue(zipFile.exists());
        Files.write(zipFile.toPath(), bytes.toByteArray());
        // The complete zip unpacks site/index.html at full length and is then deleted, so a repeat
        // call returns false.
        assertTrue(WebPageDownLoader.getWebPage(ctx, url));
        assertEquals(4000, new File(dir, "site/index.html").length());
        assertFalse(zipFile.exists());
        assertFalse(WebPageDownLoader.getWebPage(ctx, url));
    }

    @Test
    public void imagesAreCutRotatedAndZoomed() {
        Bitmap wide = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        for (int x = 20; x < 80; x++) {
            for (int y = 0; y < 60; y++) {
                wide.setPixel(x, y, Color.GREEN);
            }
        }
        // A 100x60 image is cut to its centered 60x60 square, columns 20 to 79, which is exactly
        // the green band, so both corners are green.
        Bitmap square = ImageUtil.cutImageToSquare(wide);
        assertEquals(60, square.getWidth());
        assertEquals(60, square.getHeight());
        assertEquals(Color.GREEN, square.getPixel(0, 0));
        assertEquals(Color.GREEN, square.getPixel(59, 59));

        // A 90-degree turn swaps width and height.
        Bitmap rotated = ImageUtil.rotateBitmap(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888), 90);
        assertEquals(60, rotated.getWidth());
        assertEquals(100, rotated.getHeight());

        // One factor scales both sides so the image covers the box: 400x200 at 0.5 becomes
        // 200x100; the 50x200 image comes back as the same object.
        Bitmap zoomed = ImageUtil.zoomBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 100, 100);
        assertEquals(200, zoomed.getWidth());
        assertEquals(100, zoomed.getHeight());
        Bitmap small = Bitmap.createBitmap(50, 200, Bitmap.Config.ARGB_8888);
        assertSame(small, ImageUtil.zoomBitmap(small, 100, 100));
    }

    @Test
    public void progressDialogBecomesCancelableAfterItsTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKProgressBarDialog dialog = new SDKProgressBarDialog(activity, true);
        int[] cancels = new int[1];
        // The time is given in seconds: the dialog is not cancelable at 1900 ms and is cancelable
        // by 2100 ms, and the runnable runs once when the dialog is cancelled.
        dialog.setCancelableTime(2, () -> cancels[0]++);
        dialog.show();
        TextView text = (TextView) ReflectionHelpers.getField(dialog, "tvMsg");
        assertEquals("请稍候…", text.getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(shadowOf(dialog).isCancelable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.cancel();
        assertEquals(1, cancels[0]);
        assertFalse(dialog.isShowing());
    }
}
