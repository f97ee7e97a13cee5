/*
 * Keeps one Volley request queue for the process and issues uncached GET requests for JSON objects
 * with a long timeout.
 */
package uk.vallaren.connect;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class VolleyRequestManager {
    private static VolleyRequestManager instance;
    private com.android.volley.RequestQueue requestQueue;

    private VolleyRequestManager(Context context) {
        // Uses the application context so the queue does not keep the caller's context alive.
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads cannot both create the instance; the context is used only
     * on the first call.
     */
    public static synchronized VolleyRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyRequestManager(context);
        }
        return instance;
    }

    public com.android.volley.toolbox.JsonObjectRequest enqueueConnectRequest(String url, com.android.volley.Response.Listener<org.json.JSONObject> responseListener,
            com.android.volley.Response.ErrorListener errorListener) {
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, responseListener,
                errorListener);
        // The tag lets callers cancel these requests together through the queue's cancelAll.
        request.setTag("CONNECT");
        request.setShouldCache(false);
        int timeout = (int) TimeUnit.SECONDS.toMillis(50);
        // A 50-second timeout, one retry and a backoff multiplier of 1.0 mean the retry also waits
        // up to 50 seconds.
        com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(timeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
        return request;
    }

}
