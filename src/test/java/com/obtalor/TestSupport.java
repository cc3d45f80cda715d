package com.obtalor;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.util.function.BooleanSupplier;

public class TestSupport {

    /** Waits up to 10 s for work on other threads. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // This polls every 20 ms and throws AssertionError once 10 s have passed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** base, reading its assets from the given manager. */
    public static Context withAssets(Context base, AssetManager assets) {
        // Only getAssets is replaced; every other call goes to base. With an empty AssetManager,
        // every asset read fails.
        return new ContextWrapper(base) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}
