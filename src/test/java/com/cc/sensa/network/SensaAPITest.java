package com.cc.sensa.network;

import android.content.Context;

import com.cc.sensa.ApplicationPreferences;
import com.cc.sensa.R;
import com.cc.sensa.getComms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static com.cc.sensa.network.BackendTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** SensaAPI's static calls against the backend stand-in (the login is AppFlowTest's). */
@RunWith(RobolectricTestRunner.class)
public class SensaAPITest {

    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = BackendTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pushTokenReachesTheServerAndIsRecordedAsSent() throws Exception {
        final ApplicationPreferences preferences = new ApplicationPreferences(context);
        preferences.saveStringPreference(context.getString(R.string.saved_traveller_semId), "T_3_12");

        SensaAPI.sendTokenToSEM(context, "push-token-1");

        assertFalse(preferences.isTokenSend());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preferences.isTokenSend();
            }
        });
        assertEquals("push-token-1", server.received("/sem/token").get(0).fields.get("token"));
    }

    @Test
    public void rock7ContactFillsTheTrackerCredentials() throws Exception {
        getComms.rock7user = "";
        getComms.rock7pwd = "";

        SensaAPI.getContactfromRock7("YOUR_APP_KEY");

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !getComms.rock7pwd.isEmpty();
            }
        });
        assertEquals("sensa-rock7", getComms.rock7user);
        assertEquals("r7-2291-field", getComms.rock7pwd);
    }
}
