/*
 * ApiService declares the server's endpoints for Retrofit, and a single SensaAPI holds the
 * Retrofit client for the current server_url, rebuilt by getInstance whenever that setting
 * changes. Callers either run a Call synchronously with execute(), as Router and SendMonitoringLog
 * do, or go through the static helpers, which enqueue it with a LoggedCallback that logs the
 * outcome. Helpers that need the answer override onResponse, call super first, and store what they
 * got in the preferences or in getComms' static fields.
 */
package com.cc.sensa.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cc.sensa.ApplicationPreferences;
import com.cc.sensa.getComms;
import com.cc.sensa.sem_message.Rock7Params;
import com.cc.sensa.sem_message.TokenSatMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.doubango.ngn.NgnApplication;

import java.util.concurrent.Executor;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Client of the backend: the ETP server (login and trips, diary, tracker parameters) and the SEM
 * server (push tokens, messages, monitoring log), both under the server_url setting. The static
 * calls are asynchronous; their callbacks run on the main thread.
 */
public class SensaAPI {

    private static final String TAG = "SensaAPI";

    private static SensaAPI instance;

    /**
     * The URL this client was built for, compared with the setting on each getInstance.
     */
    private final String baseUrl;
    private final ApiService apiService;

    public interface ApiService {

        /**
         * Answer: {"result": 0, "message": {travellerid, firstname, lastname, email, trips: [{tripid, name}]}},
         * or {"result": 1, "message": "<reason>"}.
         */
        @FormUrlEncoded
        @POST("login")
        Call<JsonObject> loadTripList(@Field("email") String email, @Field("password") String password);

        /**
         * Answer: {"result": 0, "message": <the trip, its fields named as in model.Trip, with the
         * traveller's travellerId and semId>}; 404 when the trip is not the traveller's.
         */
        @GET("trip")
        Call<JsonObject> loadTrip(@Query("travellerid") String travellerId, @Query("tripid") int tripId);

        /**
         * Every part is a caller-built RequestBody, sent as a multipart field under the name
         * given.
         */
        @Multipart
        @POST("diary/message")
        Call<ResponseBody> uploadDiaryMessage(@Part("type") RequestBody type, @Part("clientId") RequestBody clientId,
                                              @Part("tripId") RequestBody tripId, @Part("clientLat") RequestBody clientLat,
                                              @Part("clientLon") RequestBody clientLon, @Part("tsp") RequestBody tsp,
                                              @Part("locId") RequestBody locId, @Part("messageContent") RequestBody messageContent);

        /**
         * Same fields as uploadDiaryMessage, plus the picture as a file part and its name,
         * position, title and description.
         */
        @Multipart
        @POST("diary/picture")
        Call<ResponseBody> uploadDiaryPictures(@Part MultipartBody.Part file, @Part("type") RequestBody type,
                                               @Part("clientId") RequestBody clientId, @Part("tripId") RequestBody tripId,
                                               @Part("clientLat") RequestBody clientLat, @Part("clientLon") RequestBody clientLon,
                                               @Part("tsp") RequestBody tsp, @Part("locId") RequestBody locId,
                                               @Part("imageName") RequestBody imageName, @Part("imageLat") RequestBody imageLat,
                                               @Part("imageLon") RequestBody imageLon, @Part("imageTitle") RequestBody imageTitle,
                                               @Part("imageDesc") RequestBody imageDesc);

        @FormUrlEncoded
        @POST("sem/token")
        Call<ResponseBody> sendToken(@Field("sid") String travellerSemId, @Field("token") String token);

        /**
         * The semId goes in the path and the token object as the JSON body.
         */
        @POST("sem/sorttoken/{sid}")
        Call<ResponseBody> sendSortToken(@Path("sid") String travellerSemId, @Body TokenSatMessage token);

        @POST("etp/rock7")
        Call<ResponseBody> sendSatTokenParams(@Body Rock7Params params);

        /**
         * Answer: {"user": ..., "pwd": ...}.
         */
        @GET("rock7/contact")
        Call<JsonObject> getContactFromRock7(@Query("appKey") String appKey);

        /**
         * @param message a MessageFormat as JSON
         */
        @POST("sem/message")
        Call<ResponseBody> uploadMessage(@Body RequestBody message);

        /**
         * @param logs [{message, timestamp, user, mode, type}]
         */
        @POST("sem/log")
        Call<ResponseBody> uploadLog(@Body JsonArray logs);
    }

    /**
     * Retrofit's builder rejects a base URL that doesn't end in "/", so the constructor throws for
     * such a setting.
     */
    private SensaAPI(String baseUrl) {
        this.baseUrl = baseUrl;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(ApiService.class);
    }

    /**
     * The client of the server the server_url setting names now.
     */
    public static synchronized SensaAPI getInstance() {
        // The setting is read on every call, so a changed server_url takes effect on the next
        // call; requests already made keep the old client.
        String url = new ApplicationPreferences(NgnApplication.getContext()).getServerUrl();
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new SensaAPI(url);
            // Keeps InstanceManager.ETP_URL in step with the client actually in use.
            InstanceManager.ETP_URL = url;
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Registers the push token for the traveller; on success the preferences record it as sent.
     */
    public static void sendTokenToSEM(final Context context, String token) {
        // The traveller's semId as the preferences hold it now; the token is registered under that
        // id.
        String semId = new ApplicationPreferences(context).getTravellerSemId();
        getInstance().getApiService().sendToken(semId, token).enqueue(new LoggedCallback<ResponseBody>("sendTokenToSEM") {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // super first, so every answer is still logged.
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    // Only a 2xx answer marks the token sent; a failure or an error answer leaves
                    // the flag as it was.
                    new ApplicationPreferences(context).setTokenSend(true);
                }
            }
        });
    }

    /**
     * Fetches the Rock7 account of the application into getComms.rock7user and rock7pwd.
     */
    public static void getContactFromRock7(String appKey) {
        getInstance().getApiService().getContactFromRock7(appKey).enqueue(new LoggedCallback<JsonObject>("getContactFromRock7") {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    // Runs on the main thread, so the getComms fields change there; a failed call
                    // leaves them as they were.
                    getComms.rock7user = response.body().get("user").getAsString();
                    getComms.rock7pwd = response.body().get("pwd").getAsString();
                }
            }
        });
    }

    public static void sendSatTokenParamsToEtp(String travellerId, String activationIdentifier, String rock7user,
                                               String rock7pwd, String trackerName, String state) {
        // A travellerId that isn't a decimal integer throws NumberFormatException here, before any
        // request.
        Rock7Params params = Rock7Params.create(Integer.parseInt(travellerId), activationIdentifier, rock7user, rock7pwd, trackerName, state);
        getInstance().getApiService().sendSatTokenParams(params).enqueue(new LoggedCallback<ResponseBody>("sendSatTokenParamsToEtp"));
    }

    public static void sendSortTokenToSEM(String travellerSemId, String token, String kind, String serial, String senderId) {
        TokenSatMessage tokenSatMessage = TokenSatMessage.create(kind, token, serial, senderId);
        getInstance().getApiService().sendSortToken(travellerSemId, tokenSatMessage).enqueue(new LoggedCallback<ResponseBody>("sendSortTokenToSEM"));
    }

    /**
     * Logs the outcome of an enqueued call under the caller's name; used bare when the answer is
     * not needed, or subclassed to act on it.
     */
    private static class LoggedCallback<T> implements Callback<T> {
        private final String name;

        LoggedCallback(String name) {
            this.name = name;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Called for every HTTP answer, error codes included, so a 404 or 500 lands here too.
            Log.i(TAG, name + ": HTTP " + response.code());
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Only when no HTTP answer was obtained or it could not be converted.
            Log.e(TAG, name + " failed: " + t.getMessage());
        }
    }
}
