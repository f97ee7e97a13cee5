/*
 * Exercises the Router singleton's queue and its internet channel against a local BackendServer.
 * setUp starts the server, makes the active network a connected Wi-Fi network and opens the
 * default Realm; tearDown closes the Realm and then stops the server. Each test stores WAITING
 * messages in Realm, queues RouteMessages that carry their ids, waits until the Router's queue is
 * empty, and then checks what the server received or the status that was stored.
 */
package com.cc.sensa.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cc.sensa.BackendTestSupport;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.sem_message.MessageStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import backend.BackendServer;
import io.realm.Realm;

import static com.cc.sensa.BackendTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Router's queue and internet channel, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private BackendServer server;
    private Realm realm;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = BackendTestSupport.startServer();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow network info is built with arguments in the order detailed state, type Wi-Fi,
        // subtype 0, available true and state CONNECTED, so the Router sees a working connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        realm.close();
        server.stop();
    }

    @Test
    public void queueSendsTheHighestPriorityFirst() throws Exception {
        // added in one pass of the main looper: a member location (priority 0), an alert (3), an ack (4)
        route(new RouteMessage(Message.class, 8, store(8)), new RouteMessage(Message.class, 21, store(21)),
                new RouteMessage(Message.class, 5, store(5)));

        // received returns the requests made to /sem/message in arrival order, and "mty" holds
        // each message's type. The messages were queued as 8, 21, 5, but with priorities 0, 3 and
        // 4 the expected order is 5, 21, 8.
        List<Integer> types = new ArrayList<>();
        for (BackendServer.Request request : server.received("/sem/message")) {
            types.add(request.json().getAsJsonObject().get("mty").getAsInt());
        }
        assertEquals(Arrays.asList(5, 21, 8), types);
    }

    @Test
    public void messageStaysWaitingWithTheServerDown() throws Exception {
        // With the server stopped before routing, the internet send fails and the stored status
        // must stay WAITING.
        server.stop();
        String id = store(8);

        route(new RouteMessage(Message.class, 8, id));

        assertEquals(MessageStatus.WAITING, message(id).getTransmissionType());
    }

    /**
     * Inserts a WAITING message under a random UUID in its own transaction; id is final because
     * the anonymous Transaction captures it, and the id is returned so a RouteMessage can refer to
     * the row.
     */
    private String store(final int messageType) {
        final String id = UUID.randomUUID().toString();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MessageHelper.insertMinimalMessage(realm, id, 3, "T_3_12", "P_3_0", new Date(), messageType, -24.01, 31.48, MessageStatus.WAITING);
            }
        });
        return id;
    }

    private Message message(String id) {
        // findFirst gives null when no row has that id, so a caller would then fail with a
        // NullPointerException rather than an assertion.
        return realm.where(Message.class).equalTo("id", id).findFirst();
    }

    /**
     * All messages are added before any waiting, so they sit in the queue together and are sent in
     * priority order. waitFor then blocks until isQueueEmpty holds, and only after that are the
     * server's requests or the Realm rows checked.
     */
    private void route(RouteMessage... routeMessages) throws Exception {
        for (RouteMessage routeMessage : routeMessages) {
            Router.getInstance().withContext(context).addMessage(routeMessage);
        }
        waitFor(() -> Router.getInstance().isQueueEmpty());
    }
}
