package com.rennovia.taixinyi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rennovia.taixinyi.server.BackendServer;

import java.util.function.BooleanSupplier;

/** The backend stand-in, started once on a free port of this machine; the app's base address setting points at it. */
public final class Backend {

    public static final BackendServer SERVER = BackendServer.start(0);

    static {
        System.setProperty("taixinyi.server", SERVER.baseUrl());
    }

    private Backend() {
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
