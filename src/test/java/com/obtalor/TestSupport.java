package com.obtalor;

import java.util.function.BooleanSupplier;

public class TestSupport {

    /** Waits up to 10 s for work on other threads. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
