/*
 * Static entry points that start the SDK's payment, verify, phone-registration and direct-debit
 * screens with startActivityForResult, each under its own request code. The host activity must
 * pass its onActivityResult arguments to getPaymentResult, which uses the request code and known
 * extra keys to call the matching LorneLixSdkListener method. The VAS methods skip screens and
 * send an asynchronous POST to the same endpoint, choosing check or unsubscribe through an action
 * parameter. That call needs a phone number and a VAS token already stored in the HILLA_PAY_PREF
 * preferences. The register overloads and the track methods pass straight through to Tracker.
 */
package ir.lornelix.core.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import app.core.base.data.local.track.Tracker;
import app.http.model.RequestParam;
import app.core.base.model.VasRequest;
import app.core.base.model.VddResponse;
import app.core.base.vas.CheckCallback;
import app.core.base.vas.UnsubscribeCallback;
import sdk.core.internal.api.client.ApiClient;

import ir.lornelix.core.R;
import ir.lornelix.core.activities.addpayman.VasAddPaymanActivity;
import ir.lornelix.core.activities.register.RegisterActivity;
import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.activities.verify.VerifyActivity;
import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;

import java.util.ArrayList;

public class LorneLixSdk {

    /**
     * getPaymentResult chooses which result branch to parse by these request codes, so they must
     * stay distinct from each other and from the host's own codes.
     */
    public static final int LORNELIX_REQUEST_PAYMENT_CODE = 7700;
    public static final int LORNELIX_REQUEST_VERIFY_CODE = 7711;
    public static final int LORNELIX_REQUEST_PHONE_REGISTER_CODE = 7722;
    public static final int LORNELIX_REQUEST_DIRECTDEBIT_VAS_CODE = 7733;

    /**
     * getPaymentResult reads these keys from the returned Intent: the model keys hold Parcelables
     * and the status keys hold booleans.
     */
    public static final String LORNELIX_PAYMENT_MODEL = "LORNELIX_PAYMENT_MODEL";
    public static final String LORNELIX_PAYMENT_STATUS = "LORNELIX_PAYMENT_STATUS";
    public static final String LORNELIX_DIRECTDEBIT_MODEL = "LORNELIX_DIRECTDEBIT_MODEL";
    public static final String LORNELIX_VERIFY_MODEL = "LORNELIX_VERIFY_MODEL";
    public static final String LORNELIX_VERIFY_STATUS = "LORNELIX_VERIFY_STATUS";
    public static final String LORNELIX_DIRECTDEBIT_PAY_MODEL = "LORNELIX_DIRECTDEBIT_PAY_MODEL";
    public static final String LORNELIX_DIRECTDEBIT_STATUS = "LORNELIX_DIRECTDEBIT_STATUS";
    public static final String LORNELIX_PHONE_REGISTER_STATUS = "LORNELIX_PHONE_REGISTER_STATUS";
    public static final String LORNELIX_PHONE_REGISTER_VALUE = "LORNELIX_PHONE_REGISTER_VALUE";
    public static final String LORNELIX_VAS_DIRECTDEBIT_STATUS = "LORNELIX_VAS_DIRECTDEBIT_STATUS";

    public static void register(Context context, String apiKey) {
        // Registers with a default PaymentConfig built by an empty Builder.
        Tracker.register(context, apiKey, new PaymentConfig.Builder().build());
    }

    public static void register(Context context, String apiKey, PaymentConfig paymentConfig) {
        Tracker.register(context, apiKey, paymentConfig);
    }

    public static void openTrack(Activity activity, String lastToken) {
        // Open and close events share the fixed description "hillapaysdk" and differ only in
        // status.
        Tracker.track(activity, lastToken, "open", "hillapaysdk");
    }

    public static void closeTrack(Activity activity, String lastToken) {
        Tracker.track(activity, lastToken, "close", "hillapaysdk");
    }

    public static void tracker(Activity activity, String lastToken, String status, String description) {
        Tracker.track(activity, lastToken, status, description);
    }

    /**
     * amount and orderId are parsed with Long.valueOf before anything starts, so a null or
     * non-numeric string throws NumberFormatException and no activity is launched; lastToken is
     * sent as UID and isRecognizedUser as PHONE_BY_USER.
     */
    public static void payment(Activity activity, String amount, String phoneNumber, String orderId, String description, String lastToken, String additionalData, String sku, boolean isRecognizedUser) {
        Intent intent = new Intent(activity, SelectionActivity.class);
        intent.putExtra("PHONE_NUMBER", phoneNumber);
        intent.putExtra("AMOUNT", Long.valueOf(amount));
        intent.putExtra("ADDITIONAL_DATA", additionalData);
        intent.putExtra("ORDER_ID", Long.valueOf(orderId));
        intent.putExtra("DESCRIPTION", description);
        intent.putExtra("UID", lastToken);
        intent.putExtra("GAME_OBJECT", "");
        intent.putExtra("PHONE_BY_USER", isRecognizedUser);
        intent.putExtra("SKU", sku);

        activity.startActivityForResult(intent, LORNELIX_REQUEST_PAYMENT_CODE);

        // Send any pending track events
        SharedPreferences sharedPreferences = activity.getSharedPreferences("HILLA_PAY_TRACK_PREF", Context.MODE_PRIVATE);
        // Pending track events in HILLA_PAY_TRACK_PREF are flushed only after the payment activity
        // has been requested, and only when that preferences file holds at least one entry.
        if (sharedPreferences.getAll().size() > 0)
            Tracker.flush(activity, sharedPreferences);
    }


    /**
     * The registration outcome comes back through getPaymentResult under
     * LORNELIX_REQUEST_PHONE_REGISTER_CODE as a phoneRegister call.
     */
    public static class OTP {

        public static void register(Activity activity, String lastToken) {
            Intent intent = new Intent(activity, RegisterActivity.class);
            intent.putExtra("UID", lastToken);
            activity.startActivityForResult(intent, LORNELIX_REQUEST_PHONE_REGISTER_CODE);
        }
    }

    public static class VAS {

        public static void checkActiveUser(Activity activity, String lastToken, final LorneLixActiveUserListener activeUserListener) {
            // If either the stored phone number or the VAS token is empty, onFailed is called at
            // once with type 11 and no request is sent.
            if (TextUtils.isEmpty(activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).getString("HILLA_PAY_PREF_PHONE_NUMBER", "")) || TextUtils.isEmpty(activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).getString("HILLA_PAY_PREF_VAS_TOKEN", ""))) {

                activeUserListener.onFailed(activity.getString(R.string.user_vas_not_registered), 11);
                return;
            }
            // The device's ANDROID_ID is sent as cid and lastToken as uid, together with
            // action=check.
            String cId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            ApiClient client = new ApiClient(HillaSdkConfig.getApiKey(activity), activity.getApplicationContext());
            String phone = activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).getString("HILLA_PAY_PREF_PHONE_NUMBER", "");
            String token = activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).getString("HILLA_PAY_PREF_VAS_TOKEN", "");
            CheckCallback callback = new CheckCallback(activeUserListener, activity);

            ArrayList<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("format", "json"));
            params.add(new RequestParam("action", "check"));
            params.add(new RequestParam("cid", cId));
            params.add(new RequestParam("uid", lastToken));

            VasRequest vasRequest = new VasRequest(phone, client.apiKey, token);
            // The POST is asynchronous and this method returns before any result; the outcome
            // reaches activeUserListener through CheckCallback, which holds the listener and the
            // activity.
            client.requester.requestAsync("/sdk/v4/vdd", VddResponse.class, vasRequest, params, "POST", callback);
        }

        /**
         * Same precondition, type-11 failure and request shape as checkActiveUser; only the action
         * is unsubscribe, and the outcome goes through UnsubscribeCallback.
         */
        public static void unsubscribeUser(Activity activity, String lastToken, final LorneLixUnSubscribeUserListener unSubscribeUserListener) {
            if (TextUtils.isEmpty(activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).getString("HILLA_PAY_PREF_PHONE_NUMBER", "")) || TextUtils.isEmpty(activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).getString("HILLA_PAY_PREF_VAS_TOKEN", ""))) {

                unSubscribeUserListener.onFailed(activity.getString(R.string.user_vas_not_registered), 11);
                return;
            }

            String cId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            ApiClient client = new ApiClient(HillaSdkConfig.getApiKey(activity), activity.getApplicationContext());
            String phone = activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).getString("HILLA_PAY_PREF_PHONE_NUMBER", "");
            String token = activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).getString("HILLA_PAY_PREF_VAS_TOKEN", "");
            UnsubscribeCallback callback = new UnsubscribeCallback(unSubscribeUserListener, activity);

            ArrayList<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("format", "json"));
            params.add(new RequestParam("action", "unsubscribe"));
            params.add(new RequestParam("cid", cId));
            params.add(new RequestParam("uid", lastToken));

            VasRequest vasRequest = new VasRequest(phone, client.apiKey, token);
            client.requester.requestAsync("/sdk/v4/vdd", VddResponse.class, vasRequest, params, "POST", callback);
        }

        public static void createPayman(Activity activity, String lastToken) {
            Intent intent = new Intent(activity, VasAddPaymanActivity.class);
            intent.putExtra("UID", lastToken);
            intent.putExtra("GAME_OBJECT", "");
            // The outcome comes back through getPaymentResult as directDebitVasResult, but only if
            // the returned Intent carries the VAS direct-debit status extra.
            activity.startActivityForResult(intent, LORNELIX_REQUEST_DIRECTDEBIT_VAS_CODE);
        }
    }

    public static void verify(Activity activity, String lastToken, IpgCallbackModel model) {

        Intent intent = new Intent(activity, VerifyActivity.class);
        // The IpgCallbackModel goes under IPG_MODEL, and the outcome is reported through
        // verifyResult.
        intent.putExtra("IPG_MODEL", model);
        intent.putExtra("UID", lastToken);
        activity.startActivityForResult(intent, LORNELIX_REQUEST_VERIFY_CODE);

    }

    /**
     * Only RESULT_OK is handled, so a cancelled result produces no callback, not even failed. The
     * request code then chooses which extras to read, and a null listener is accepted in every
     * branch.
     */
    public static void getPaymentResult(int requestCode, int resultCode, Intent data, LorneLixSdkListener listener) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == LORNELIX_REQUEST_PAYMENT_CODE) {
                // An IPG payment model comes first: when both it and a direct-debit model are
                // present, only paymentResult is called, and with neither model this request code
                // reports nothing.
                if (data != null && data.hasExtra(LORNELIX_PAYMENT_MODEL) && data.getParcelableExtra(LORNELIX_PAYMENT_MODEL) != null) {

                    if (listener != null) {

                        IpgCallbackModel ipg = data.getParcelableExtra(LORNELIX_PAYMENT_MODEL);
                        boolean paymentStatus = false;
                        // A missing status counts as false.
                        if (data.hasExtra(LORNELIX_PAYMENT_STATUS)) {
                            paymentStatus = data.getBooleanExtra(LORNELIX_PAYMENT_STATUS, false);
                        }

                        listener.paymentResult(ipg, paymentStatus);
                    }

                } else if (data != null && data.hasExtra(LORNELIX_DIRECTDEBIT_PAY_MODEL) && data.getParcelableExtra(LORNELIX_DIRECTDEBIT_PAY_MODEL) != null) {

                    if (listener != null) {
                        DirectdebitPayModel model = data.getParcelableExtra(LORNELIX_DIRECTDEBIT_PAY_MODEL);
                        boolean directStatus = data.getBooleanExtra(LORNELIX_DIRECTDEBIT_STATUS, false);

                        listener.directDebitResult(model, directStatus);
                    }
                }
            } else if (requestCode == LORNELIX_REQUEST_VERIFY_CODE) {

                if (data != null && data.hasExtra(LORNELIX_VERIFY_MODEL) && data.getParcelableExtra(LORNELIX_VERIFY_MODEL) != null) {

                    if (listener != null) {
                        TransactionVerifyModel model = data.getParcelableExtra(LORNELIX_VERIFY_MODEL);
                        boolean verifyStatus = data.getBooleanExtra(LORNELIX_VERIFY_STATUS, false);
                        listener.verifyResult(model, verifyStatus);
                    }

                }
            } else if (requestCode == LORNELIX_REQUEST_PHONE_REGISTER_CODE) {

                // Unlike the other branches, the listener is called even when data is null, and
                // then it reports false with an empty phone.
                boolean isRegister = false;
                String phone = "";
                if (data != null) {
                    if (data.hasExtra(LORNELIX_PHONE_REGISTER_STATUS))
                        isRegister = data.getBooleanExtra(LORNELIX_PHONE_REGISTER_STATUS, false);

                    if (data.hasExtra(LORNELIX_PHONE_REGISTER_VALUE) && !TextUtils.isEmpty(data.getStringExtra(LORNELIX_PHONE_REGISTER_VALUE))) {
                        phone = data.getStringExtra(LORNELIX_PHONE_REGISTER_VALUE);
                    }

                }

                if (listener != null) {
                    listener.phoneRegister(isRegister, phone);
                }


            } else if (requestCode == LORNELIX_REQUEST_DIRECTDEBIT_VAS_CODE) {

                if (data != null && data.hasExtra(LORNELIX_VAS_DIRECTDEBIT_STATUS)) {
                    if (listener != null) {
                        listener.directDebitVasResult(data.getBooleanExtra(LORNELIX_VAS_DIRECTDEBIT_STATUS, false));
                    }

                }
            }

            // This check runs after the branches for any request code, so one result can cause two
            // calls: a verify result with FAILED=true and a verify model calls verifyResult and
            // then failed.
            if (data != null && data.hasExtra("FAILED") && data.getBooleanExtra("FAILED", false)) {
                int type = 0;
                String error = "";
                if (data.hasExtra("ERROR_MESSAGE") && data.getStringExtra("ERROR_MESSAGE") != null) {
                    error = data.getStringExtra("ERROR_MESSAGE");
                }

                // When the extras are absent the type stays 0 and the message stays empty.
                type = data.getIntExtra("ERROR_TYPE", 0);
                if (listener != null) {
                    listener.failed(error, type);
                }


            }
        }


    }

}
