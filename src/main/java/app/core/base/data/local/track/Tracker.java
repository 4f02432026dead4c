/*
 * Sends SDK status events to the gateway and keeps a local backlog of those that could not be
 * delivered. register must run first, because every send reads the static apiKey as it is at that
 * moment. track sends a new event, and a non-200 answer or a failure stores it as JSON in
 * TRACK_PREF. flush later replays each stored entry through the same send and deletes it only on a
 * 200 answer.
 */
package app.core.base.data.local.track;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.http.HttpResponse;
import app.http.ResponseCallback;
import app.http.model.RequestParam;
import com.google.gson.Gson;
import ir.lornelix.core.sdk.PaymentConfig;
import sdk.core.internal.api.client.ApiClient;
import sdk.core.internal.model.ResponseWrapper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Posts tracking events to /sdk/v4/track with the API key given to register. An event that can
 * not be sent waits in HILLA_PAY_TRACK_PREF until flush sends it.
 */
public class Tracker {

    public static final String TRACK_PREF = "HILLA_PAY_TRACK_PREF";

    public static String apiKey;
    public static PaymentConfig paymentConfig;

    /**
     * Overwrites the static values, so the last call wins for all later sends, including backlog
     * replays.
     */
    public static void register(Context context, String apiKey, PaymentConfig paymentConfig) {
        Tracker.apiKey = apiKey;
        Tracker.paymentConfig = paymentConfig;
    }

    /**
     * lastToken becomes the event's uid and so the uid query parameter of the request.
     */
    public static void track(Context context, String lastToken, String status, String description) {
        SharedPreferences preferences = context.getSharedPreferences(TRACK_PREF, Context.MODE_PRIVATE);
        send(context, new TrackEvent(status, description, lastToken), preferences, null);
    }

    /**
     * Sends every kept event again and removes each one that the gateway took.
     */
    public static void flush(Context context, SharedPreferences preferences) {
        // Each kept entry becomes its own request. An entry whose answer is not 200 stays under
        // its old key for the next flush, because send stores only events that had no key.
        Gson gson = new Gson();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            send(context, gson.fromJson(String.valueOf(entry.getValue()), TrackEvent.class), preferences, entry.getKey());
        }
    }

    /**
     * keptKey is the event's key in the preference, or null for a new event, which is kept under
     * a new key when it fails.
     */
    public static void send(Context context, final TrackEvent event, final SharedPreferences preferences, final String keptKey) {
        // A new ApiClient for each send, using the apiKey last given to register.
        ApiClient client = new ApiClient(apiKey, context.getApplicationContext());
        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("format", "json"));
        // cid is the device's ANDROID_ID, read again for every request.
        params.add(new RequestParam("cid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        params.add(new RequestParam("uid", event.uid));
        client.requester.requestAsync("/sdk/v4/track", ResponseWrapper.class, event, params, "POST", new ResponseCallback<ResponseWrapper>() {
            @Override
            public void onResponse(HttpResponse<ResponseWrapper> response) {
                // Only status 200 counts as delivered; a null response or any other code goes to
                // keep.
                if (response != null && response.code == 200) {
                    if (keptKey != null) preferences.edit().remove(keptKey).apply();
                } else {
                    keep();
                }
            }

            @Override
            public void onFailure(Throwable exception, String errorMessage) {
                keep();
            }

            void keep() {
                // Stores only new events. Keys look like "81234567-FAILED", with nanoTime before
                // the status, so two events with the same status still get distinct keys.
                if (keptKey == null) {
                    preferences.edit().putString(System.nanoTime() + "-" + event.status, new Gson().toJson(event)).apply();
                }
            }
        });
    }

    public static class TrackEvent {

        public final String status;
        public final String description;
        public final String uid;

        public TrackEvent(String status, String description, String uid) {
            this.status = status;
            this.description = description;
            this.uid = uid;
        }
    }
}
