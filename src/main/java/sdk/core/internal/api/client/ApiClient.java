/*
 * Every gateway request goes through the one requester built here from the host's manifest. vdd
 * adds the standard query parameters and hands the call to the HttpClient, whose callback gets the
 * result. The merchant and terminal values are read once per instance and kept final for callers
 * to use.
 */
package sdk.core.internal.api.client;

import android.content.Context;
import android.provider.Settings;

import app.core.base.model.VasRequest;
import app.core.base.model.VddResponse;
import app.http.HttpClient;
import app.http.ResponseCallback;
import app.http.model.RequestParam;
import app.json.JsonConverter;
import app.settings.ClientSettings;

import ir.lornelix.core.sdk.HillaSdkConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The gateway client of every flow: the host's API key, the merchant and terminal settings of its
 * manifest, and an HttpClient on its BASE_URL. With no usable BASE_URL, requests yield no answer.
 */
public class ApiClient {

    public final String apiKey;
    public final String merchantId;
    public final String terminalName;
    public final String terminalNumber;
    public final HttpClient requester;

    public ApiClient(String apiKey, Context context) {
        this.apiKey = apiKey;
        // Read once here from the host manifest's meta-data, under these keys.
        this.merchantId = HillaSdkConfig.getStringMetaData(context, "ir.lornelix.core.MERCHANT_ID");
        this.terminalName = HillaSdkConfig.getStringMetaData(context, "ir.lornelix.core.TERMINAL_NAME");
        this.terminalNumber = HillaSdkConfig.getStringMetaData(context, "ir.lornelix.core.TERMINAL_NUMBER");
        HttpClient.Builder builder = new HttpClient.Builder();
        try {
            // A malformed URL is only logged; construction goes on and the requester is still
            // built.
            builder.url = new URL(HillaSdkConfig.getStringMetaData(context, "ir.lornelix.core.BASE_URL"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Read and connect timeouts are both 30000, in the units HttpClient takes.
        builder.readTimeout = 30000;
        builder.connectTimeout = 30000;
        builder.converter = new JsonConverter();
        builder.settings = new ClientSettings(apiKey);
        this.requester = new HttpClient(builder, null);
    }

    /**
     * Posts a VAS action to /sdk/v4/vdd with the device id and the host's last token, and any
     * further query parameters.
     */
    public void vdd(Context context, String action, String uid, VasRequest body, ResponseCallback<VddResponse> callback, RequestParam... extra) {
        ArrayList<RequestParam> params = new ArrayList<>();
        // Query parameters go in this order: format, action, device id and uid first, with any
        // extras appended after.
        params.add(new RequestParam("format", "json"));
        params.add(new RequestParam("action", action));
        // The device's Secure.ANDROID_ID, read on each call.
        params.add(new RequestParam("cid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        params.add(new RequestParam("uid", uid));
        // With no extras the varargs array is empty and nothing is added.
        params.addAll(Arrays.asList(extra));
        requester.requestAsync("/sdk/v4/vdd", VddResponse.class, body, params, "POST", callback);
    }
}
