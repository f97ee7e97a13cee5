package com.cc.sensa.network;

import android.content.Context;

import com.cc.sensa.ApplicationPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.fail;

/** Starts the backend stand-in on a free port and points the app's server_url setting at it. */
final class BackendTestSupport {

    static BackendServer startServer() throws IOException {
        BackendServer server = new BackendServer(0, new File("stubs/server/backend-data.json")).start();
        Context context = RuntimeEnvironment.getApplication();
        new ApplicationPreferences(context).saveStringPreference(ApplicationPreferences.SERVER_URL, "http://localhost:" + server.port() + "/");
        return server;
    }

    /** Idles the main looper until {@code done} holds, for at most 30 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
        }
        fail("timed out");
    }

    private BackendTestSupport() {
    }
}
