/*
 * Verifies a finished gateway payment with the server and passes the outcome back to whoever
 * started this activity. onCreate checks the stored API key and the IPG_MODEL and UID extras. It
 * then posts the order id, transaction id and return reference to /sdk/v4/verify.
 * VerifyResponseCallback brings the reply back through the static onVerifyResponse or
 * notifyFailure. handleVerifyResponse and openFailedResult store the outcome in verifyModel and
 * verifySuccess and open a success or failure screen for result. When that screen returns,
 * onActivityResult copies those two fields into this activity's own result and finishes.
 */
package ir.lornelix.core.activities.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import sdk.lib.internal.base.BaseSdkActivity;
import app.http.model.RequestParam;
import sdk.core.internal.api.client.ApiClient;
import sdk.lib.internal.handler.verify.VerifyResponseCallback;
import sdk.lib.internal.layout.VerifyLayout;
import sdk.lib.internal.model.VerifyRequestModel;
import sdk.lib.internal.model.VerifyResponseModel;

import ir.lornelix.core.R;
import ir.lornelix.core.activities.failedresult.FailedResultActivity;
import ir.lornelix.core.activities.successresult.SuccessResultActivity;
import ir.lornelix.core.publicmodel.BankModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TerminalModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.sdk.LorneLixSdk;

import java.util.ArrayList;

public class VerifyActivity extends BaseSdkActivity implements View.OnClickListener {

    /**
     * Filled from the IPG_MODEL extra in onCreate. It stays null when onCreate stops before
     * reading it, which is why failWithEmptyResult checks it.
     */
    public IpgCallbackModel ipgModel;
    /**
     * Set just before a result screen is started and read back in onActivityResult. It is null
     * until one of the outcome paths runs.
     */
    public TransactionVerifyModel verifyModel;
    /**
     * True only on the success branch of handleVerifyResponse; openFailedResult resets it to
     * false.
     */
    public boolean verifySuccess = false;

    // Entry points used by the verify response callback
    public static void onVerifyResponse(VerifyActivity activity, VerifyResponseModel response, IpgCallbackModel model) {
        // The callback was built in onCreate with this activity and the same ipgModel, so the
        // model passed here is normally that one.
        activity.handleVerifyResponse(response, model);
    }

    public static void notifyFailure(VerifyActivity activity) {
        activity.failWithEmptyResult();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // The layout is set before any check, so a failure screen opened by the checks below has
        // this screen under it.
        setContentView(new VerifyLayout().build(this));

        String apiKey = HillaSdkConfig.getApiKey(this);
        // A missing or empty key stops the flow before any request. ipgModel is still null at this
        // point, so the failure result carries order id "0".
        if (apiKey == null || apiKey.isEmpty()) {
            Log.e("ir.lornelix.core", getResources().getString(R.string.api_key_message));
            failWithEmptyResult();
            return;
        }

        // Both the presence of the extra and a non-null value are required; either miss leads to
        // the empty failure result.
        if (!getIntent().hasExtra("IPG_MODEL") || getIntent().getParcelableExtra("IPG_MODEL") == null) {
            Log.e("lornelixSdk", getResources().getString(R.string.ipg_is_empty));
            failWithEmptyResult();
            return;
        }

        if (!getIntent().hasExtra("UID") || getIntent().getStringExtra("UID") == null) {
            Log.e("lornelixSdk", getResources().getString(R.string.uid_is_empty));
            failWithEmptyResult();
            return;
        }

        ipgModel = getIntent().getParcelableExtra("IPG_MODEL");
        String uid = getIntent().getStringExtra("UID");

        // The device's ANDROID_ID is sent as the cid query parameter next to format and uid.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final ApiClient apiClient = new ApiClient(apiKey, getApplicationContext());

        String orderId = ipgModel.getOrderId();
        String transactionId = ipgModel.getTransactionId();
        String returnRrn = ipgModel.getReturnRrn();

        VerifyResponseCallback callback = new VerifyResponseCallback(this, ipgModel);

        // The request body carries only the three identifiers read from the gateway callback
        // model.
        VerifyRequestModel model = new VerifyRequestModel(orderId, transactionId, returnRrn);

        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("format", "json"));
        params.add(new RequestParam("cid", androidId));
        params.add(new RequestParam("uid", uid));

        // The call is asynchronous and onCreate returns at once. The outcome arrives later through
        // the callback, which leads to handleVerifyResponse or failWithEmptyResult.
        apiClient.requester.requestAsync(
                "/sdk/v4/verify",
                VerifyResponseModel.class, model,
                params,
                "POST", callback);
    }

    @Override
    public void onBackPressed() {
        //Nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any returning screen, whatever its requestCode or resultCode. The incoming data
        // is replaced by a new intent holding verifyModel and verifySuccess, reported as
        // RESULT_OK.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("LORNELIX_VERIFY_MODEL", verifyModel);
        resultIntent.putExtra("LORNELIX_VERIFY_STATUS", verifySuccess);
        super.onActivityResult(requestCode, resultCode, resultIntent);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onClick(View view) {
        //Nothing
    }

    public final void failWithEmptyResult() {
        // Builds a placeholder result: empty strings, an empty terminal and bank, and false. Only
        // the order id comes from ipgModel, or "0" when it was never read.
        openFailedResult(new TransactionVerifyModel("", ipgModel != null ? ipgModel.getOrderId() : "0", "", new TerminalModel("", ""), new BankModel("", "", "", ""), false), ipgModel);
    }

    public final void openFailedResult(TransactionVerifyModel verifyResult, IpgCallbackModel ipgCallbackModel) {
        // These fields must be set before the failure screen starts, because onActivityResult
        // reads them when that screen returns.
        this.verifyModel = verifyResult;
        this.verifySuccess = false;
        // open failed result activity
        Intent intent = new Intent(this, FailedResultActivity.class);
        // A missing terminal title or id becomes an empty string, so the failure screen always
        // gets both extras. Transaction number, amount and reference are added only when present.
        if (verifyResult.getTerminal() != null && verifyResult.getTerminal().getTitle() != null) {
            intent.putExtra("TERMINAL_NAME", verifyResult.getTerminal().getTitle());
        } else {
            intent.putExtra("TERMINAL_NAME", "");
        }
        if (verifyResult.getTerminal() != null && verifyResult.getTerminal().getId() != null) {
            intent.putExtra("TERMINAL_NUMBER", verifyResult.getTerminal().getId());
        } else {
            intent.putExtra("TERMINAL_NUMBER", "");
        }
        if (ipgCallbackModel != null && ipgCallbackModel.getTransactionId() != null) {
            intent.putExtra("TRANSACTION_NUMBER", ipgCallbackModel.getTransactionId());
        }
        if (ipgCallbackModel != null && ipgCallbackModel.getReturnAmount() != null) {
            intent.putExtra("AMOUNT", ipgCallbackModel.getReturnAmount());
        }
        if (ipgCallbackModel != null && ipgCallbackModel.getReturnRrn() != null) {
            intent.putExtra("BANK_REFERENCE_NUMBER", ipgCallbackModel.getReturnRrn());
        }
        // Uses the shared verify request code. Its return is what triggers onActivityResult here.
        startActivityForResult(intent, LorneLixSdk.LORNELIX_REQUEST_VERIFY_CODE);
        hideLoading();
    }

    /**
     * Picks the outcome from the status and result. If the status is present, code 500 with a
     * result goes to the success screen, and any other code with a result goes to openFailedResult
     * with that result. A null result or a null status falls back to failWithEmptyResult. For
     * example, code 200 with a result opens the failure screen and then logs the status message.
     */
    public final void handleVerifyResponse(VerifyResponseModel source, IpgCallbackModel callbackModel) {
        TransactionVerifyModel verifyResult = source.result;
        if (source.status != null) {
            if (source.status.code == 500 && verifyResult != null) {
                this.verifyModel = verifyResult;
                this.verifySuccess = true;
                Intent intent = new Intent(this, SuccessResultActivity.class);
                if (verifyResult.getTerminal() != null && verifyResult.getTerminal().getTitle() != null) {
                    intent.putExtra("TERMINAL_NAME", verifyResult.getTerminal().getTitle());
                } else {
                    intent.putExtra("TERMINAL_NAME", "");
                }
                if (verifyResult.getTerminal() != null && verifyResult.getTerminal().getId() != null) {
                    intent.putExtra("TERMINAL_NUMBER", verifyResult.getTerminal().getId());
                } else {
                    intent.putExtra("TERMINAL_NUMBER", "");
                }
                if (verifyResult.getCard() != null) {
                    intent.putExtra("CARD_NUMBER", verifyResult.getCard());
                } else {
                    intent.putExtra("CARD_NUMBER", "");
                }
                if (verifyResult.getBank() != null && verifyResult.getBank().getImage() != null) {
                    intent.putExtra("BANK_IMAGE", verifyResult.getBank().getImage());
                } else {
                    intent.putExtra("BANK_IMAGE", "");
                }

                // On this branch callbackModel is dereferenced directly, so it must be non-null.
                if (callbackModel.getTransactionId() != null) {
                    intent.putExtra("TRANSACTION_NUMBER", callbackModel.getTransactionId());
                }
                if (callbackModel.getReturnAmount() != null) {
                    intent.putExtra("AMOUNT", callbackModel.getReturnAmount());
                }
                if (callbackModel.getReturnRrn() != null) {
                    intent.putExtra("BANK_REFERENCE_NUMBER", callbackModel.getReturnRrn());
                }
                startActivityForResult(intent, LorneLixSdk.LORNELIX_REQUEST_VERIFY_CODE);
                hideLoading();
            } else if (source.status.code != 500 && verifyResult != null) {
                openFailedResult(verifyResult, callbackModel);
                // Logging comes after the failure screen is launched. Without a message, the
                // numeric code is logged instead.
                if (source.status.message != null) {
                    Log.e("lornelixSdk", source.status.message);
                } else {
                    Log.e("lornelixSdk", "status code is" + source.status.code);
                }
            } else if (verifyResult == null) {
                Log.e("lornelixSdk", "status is null");
                failWithEmptyResult();
            }
        }else{
            Log.e("lornelixSdk", "status is null");
            failWithEmptyResult();
        }
        // Runs after every branch, so loading is hidden even on the paths whose helpers already
        // hid it.
        hideLoading();
    }
}
