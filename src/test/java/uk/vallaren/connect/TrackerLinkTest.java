package uk.vallaren.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import rockstar.RockstarTracker;
import uk.vallaren.connect.device.ConnectDevice;
import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;
import uk.vallaren.connect.protocol.R7DeviceMessagingDelegate;
import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

/**
 * The tracker link through ConnectComms, against the tracker stand-in (stubs/device) and the vendor's
 * activation service in stubs/server. The delegate answers as the app's ConnectionManager does:
 * it connects when the device is ready, fetches on an inbox update and keeps what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerLinkTest {
    private static final String ADDRESS = "00:07:80:13:00:CB";

    private final List<String> heard = new ArrayList<>();
    private final List<byte[]> received = new ArrayList<>();
    private RockstarTracker tracker;
    private ConnectComms comms;
    private BackendServer server;
    private ConnectDevice device;

    @Before
    public void connect() {
        tracker = RockstarTracker.install(ADDRESS, "RockSTAR 20194");
        ConnectComms.init(RuntimeEnvironment.getApplication());
        comms = ConnectComms.getConnectComms();
        Object delegate = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{R7DeviceResponseDelegate.class,
                R7DeviceMessagingDelegate.class, R7DeviceActivationDelegate.class}, (proxy, method, args) -> {
            heard.add(method.getName() + (args == null ? "" : Arrays.asList(args).subList(0, Math.min(args.length, 2))));
            if (method.getName().equals("deviceReady")) comms.connect(ADDRESS);
            if (method.getName().equals("inboxUpdated") && (Short) args[0] > 0) comms.requestNextMessage();
            if (method.getName().equals("messageReceived")) received.add((byte[]) args[1]);
            if (method.getName().equals("deviceConnected")) device = (ConnectDevice) args[0];
            return method.getReturnType() == Boolean.class ? Boolean.TRUE : null;
        });
        comms.responseDelegate = new WeakReference<>(delegate);
        comms.messagingDelegate = new WeakReference<>(delegate);
        comms.activationDelegate = new WeakReference<>(delegate);
        comms.enableWithApplicationIdentifier("SENSA");
        idle();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void connectsThenActivatesOverTheInternet() throws Exception {
        assertTrue(comms.isConnected());
        assertEquals(RockstarTracker.FIRMWARE, device.getVersion());
        assertEquals("RockSTAR 20194", device.getName());
        assertFalse(comms.isActivated());

        server = new BackendServer(0, new File("stubs/server/backend-data.json")).start();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("uk.vallaren.connect", 0).edit()
                .putString(ConnectComms.ACTIVATION_URL_KEY, "http://localhost:" + server.port() + "/rock7/activation").commit();
        comms.activateIp("sensa-rock7", "wrong");
        awaitHeard("activationFailed[R7ActivationErrorAuthentication]");
        assertFalse(comms.isActivated());

        comms.activateIp("sensa-rock7", "r7-2291-field");
        awaitHeard("activationCompleted");
        assertTrue(comms.isActivated());
        assertTrue(heard.contains("activationCompleted[" + comms.getActivationIdentifier() + ", null]"));
        assertEquals("RockSTAR 20194", server.received("/rock7/activation").get(0).fields.get("device"));
    }

    @Test
    public void messageStatusMovesToTransmitted() {
        byte[] content = "a message longer than one packet".getBytes(StandardCharsets.UTF_8);
        short messageId = comms.sendMessageWithData(content);
        idle();
        assertArrayEquals(content, tracker.outbox.get(messageId));
        assertTrue(heard.contains("messageStatusUpdated[" + messageId + ", R7MessageStatusReceivedByDevice]"));

        tracker.transmit();
        idle();
        assertTrue(heard.contains("messageStatusUpdated[" + messageId + ", R7MessageStatusTransmitted]"));
        assertTrue("the status is acknowledged", tracker.unacknowledged.isEmpty());
    }

    @Test
    public void inboxMessagesAreFetchedAndDeleted() {
        tracker.receive("first".getBytes(StandardCharsets.UTF_8));
        tracker.receive("second".getBytes(StandardCharsets.UTF_8));
        idle();
        assertEquals(Arrays.asList("first", "second"), Arrays.asList(new String(received.get(0)), new String(received.get(1))));
        assertEquals(2, received.size());
        assertEquals(0, tracker.inboxSize());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitHeard(String call) throws InterruptedException {
        for (int i = 0; i < 200 && !heard.get(heard.size() - 1).startsWith(call); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(call + " in " + heard, heard.get(heard.size() - 1).startsWith(call));
    }
}
