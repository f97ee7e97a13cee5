package com.cc.sensa.network;

import android.content.Context;

import com.cc.sensa.ApplicationPreferences;
import com.cc.sensa.R;
import com.google.gson.JsonObject;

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

/** SensaAPI's calls against the backend stand-in, read the way their callers read them. */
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
    public void loginAnswersTheTravellerAndTheNamesOfTheirTrips() throws Exception {
        JsonObject answer = SensaAPI.getInstance().getApiService().loadTripList("anna.berg@example.org", "safari2024").execute().body();

        assertEquals(0, answer.get("result").getAsInt());
        JsonObject message = answer.getAsJsonObject("message");
        assertEquals("12", message.getAsJsonPrimitive("travellerid").getAsString());
        assertEquals("Anna", message.getAsJsonPrimitive("firstname").getAsString());
        assertEquals("Berg", message.getAsJsonPrimitive("lastname").getAsString());
        assertEquals("anna.berg@example.org", message.getAsJsonPrimitive("email").getAsString());
        JsonObject firstTrip = message.getAsJsonArray("trips").get(0).getAsJsonObject();
        assertEquals(7, firstTrip.get("tripid").getAsInt());
        assertEquals("Northern Loop", firstTrip.get("name").getAsString());
    }

    @Test
    public void loginWithAWrongPasswordAnswersTheReason() throws Exception {
        JsonObject answer = SensaAPI.getInstance().getApiService().loadTripList("anna.berg@example.org", "12345678").execute().body();

        assertEquals(1, answer.get("result").getAsInt());
        assertEquals("Wrong email or password", answer.get("message").getAsString());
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
}
