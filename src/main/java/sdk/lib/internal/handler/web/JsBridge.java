/*
 * An instance is added to a WebView as a JavaScript interface. Each page call is parsed with one
 * shared Gson and passed straight to the Callback.
 */
package sdk.lib.internal.handler.web;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import ir.lornelix.core.publicmodel.IpgCallbackModel;
import sdk.lib.internal.model.DirectDebitModel;
import sdk.lib.internal.model.PaymentModel;

/**
 * The page's window.LornelixSdk: each method takes the JSON that the page hands over and gives
 * its model, or null when the JSON can not be read, to the callback.
 */
public class JsBridge {

    public final Callback callback;
    public final Gson gson = new Gson();

    public JsBridge(Callback callback) {
        this.callback = callback;
    }

    /**
     * The annotation is what lets the page call this method from JavaScript.
     */
    @JavascriptInterface
    public void paymentResult(String json) {
        // Calls arrive on the WebView's background bridge thread, not the main thread, so
        // callbacks that touch views must switch threads.
        callback.onPaymentResult(parse(json, IpgCallbackModel.class));
    }

    @JavascriptInterface
    public void paymentModelResult(String json) {
        callback.onPaymentModelResult(parse(json, PaymentModel.class));
    }

    @JavascriptInterface
    public void directDebitResult(String json) {
        callback.onDirectDebitResult(parse(json, DirectDebitModel.class));
    }

    /**
     * Gson returns null for null or empty input; malformed JSON is logged and also gives null, so
     * callbacks must handle null.
     */
    public final <T> T parse(String json, Class<T> klass) {
        try {
            return gson.fromJson(json, klass);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface Callback {

        void onPaymentResult(IpgCallbackModel ipgCallbackModel);

        void onPaymentModelResult(PaymentModel paymentModel);

        void onDirectDebitResult(DirectDebitModel directDebitResult);
    }
}
