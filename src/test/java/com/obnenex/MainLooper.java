package com.obnenex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the paused main looper while background work (Rx on Schedulers.io, the stand-in) finishes. */
public final class MainLooper {

    /** Idles the main looper every 10 ms of real time until done holds or timeoutMillis have passed. */
    public static void idleUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
    }

    /** Idles the main looper for millis of real time. */
    public static void idleFor(long millis) throws InterruptedException {
        idleUntil(() -> false, millis);
    }
}
