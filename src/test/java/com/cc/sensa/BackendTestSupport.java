/*
 * Starts a fresh local backend for a test and aims the app at it, and turns the main looper, with
 * short sleeps, while work on other threads completes.
 */
package com.cc.sensa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** What the test classes share: the backend stand-in, and waiting on the main looper. */
public final class BackendTestSupport {

    /** Starts the backend stand-in on a free port and points the app's server_url setting at it. */
    public static BackendServer startServer() throws IOException {
        // Port 0 asks for any free port; the URL is built from server.port() after start, so it
        // names the port actually bound.
        BackendServer server = new BackendServer(0, new File("stubs/server/backend-data.json")).start();
        new ApplicationPreferences(RuntimeEnvironment.getApplication())
                .saveStringPreference(ApplicationPreferences.SERVER_URL, "http://localhost:" + server.port() + "/");
        return server;
    }

    /** Runs the main looper until the condition holds (asked once a turn: it may consume). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of an idle plus a 20 ms sleep, about 20 s, then the test fails; the
        // condition is checked before the first idle, so one that already holds costs no turn.
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Runs the main looper for a while, so what runs in the background (picture loads, answers) comes back. */
    public static void settle() throws InterruptedException {
        // A fixed 20 rounds, about 0.4 s, with no condition to end early.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private BackendTestSupport() {
    }
}
