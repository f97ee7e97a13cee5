/*
 * Stand-in for the tracker vendor's activation service (a server that can't be had here).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the tracker vendor's activation service that uk.vallaren.connect calls (GET with
 * username, password, device, application): an account of the data file's "rock7" entries activates
 * the named device and gets its key (publicKey), the same one each time for that device, and the
 * name of the device it activated before (previousDeviceName). Unknown accounts get a 401.
 */
class Rock7Activation implements BackendServer.Endpoint {
    private final BackendServer server;
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final Map<String, String> lastDevice = new ConcurrentHashMap<>();

    Rock7Activation(BackendServer server) {
        this.server = server;
    }

    @Override
    public void answer(BackendServer.Request request) throws IOException {
        String user = request.fields.get("username");
        String device = request.fields.get("device");
        boolean known = false;
        for (Map.Entry<String, JsonElement> account : server.data().getAsJsonObject("rock7").entrySet()) {
            JsonObject contact = account.getValue().getAsJsonObject();
            known |= contact.get("user").getAsString().equals(user) && contact.get("pwd").getAsString().equals(request.fields.get("password"));
        }
        if (!known || device == null) {
            request.reply(401, new JsonObject());
            return;
        }
        server.store(request);
        JsonObject answer = new JsonObject();
        answer.addProperty("publicKey", keys.computeIfAbsent(device, d -> UUID.randomUUID().toString()));
        String previous = lastDevice.put(user, device);
        if (previous != null && !previous.equals(device)) answer.addProperty("previousDeviceName", previous);
        request.reply(200, answer);
    }
}
