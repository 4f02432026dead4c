/*
 * Shows the phone's paymans in a list and pays the transaction from the one tapped. onCreate
 * builds the client and one VasRequest that every call reuses, then fetches the list. The add
 * button opens VasAddPaymanActivity, and any return from it fetches the list again. Every vdd call
 * goes through AnswerCallback, so only a status 200 answer continues and anything else ends the
 * screen.
 */
package ir.lornelix.core.activities.directdebitlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.core.base.model.VasRequest;
import app.core.base.model.VddResponse;
import app.http.HttpResponse;
import app.http.ResponseCallback;
import app.http.model.RequestParam;
import app.ui.SelectAccountView;
import ir.lornelix.core.R;
import ir.lornelix.core.activities.addpayman.VasAddPaymanActivity;
import ir.lornelix.core.publicmodel.BankModel;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.sdk.LorneLixSdk;
import sdk.core.internal.api.client.ApiClient;
import sdk.core.internal.common.ui.helper.UiHelper;
import sdk.core.internal.model.ResponseWrapper;
import sdk.lib.internal.base.BaseActivity;

/**
 * Pays a transaction from one of the phone's paymans: lists them, pays from the one tapped, or
 * adds one through the payman form and lists again.
 */
public class DirectdebitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ApiClient client;
    public String uid;
    public String transactionId;
    public VasRequest vasRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new SelectAccountView().createView(this));
        client = new ApiClient(HillaSdkConfig.getApiKey(this), getApplicationContext());
        uid = getIntent().getStringExtra("UID");
        transactionId = getIntent().getStringExtra("TRANSACTION_ID");
        String token = getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_VAS_TOKEN", "");
        // The phone comes from the PHONE_NUMBER extra, while VasAddPaymanActivity reads it from
        // the preference; both read the token from the preference.
        vasRequest = new VasRequest(getIntent().getStringExtra("PHONE_NUMBER"), client.apiKey, token);
        ((ListView) findViewById(R.id.lstPayman)).setOnItemClickListener(this);
        findViewById(R.id.btnAddPayman).setOnClickListener(this);
        listPaymans();
    }

    public final void listPaymans() {
        // Each call sets a new adapter, so the list shows the latest answer; ArrayAdapter shows
        // each BankModel by its toString.
        client.vdd(this, "list", uid, vasRequest, new AnswerCallback() {
            @Override
            public void onAnswer(VddResponse answer) {
                ((ListView) findViewById(R.id.lstPayman)).setAdapter(new ArrayAdapter<>(DirectdebitActivity.this, android.R.layout.simple_list_item_1, answer.paymans));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds answer.paymans, so the item is a BankModel.
        BankModel payman = (BankModel) parent.getItemAtPosition(position);
        // The "pay" action sends the transaction id and the chosen payman's id as extra request
        // params, along with the shared VasRequest.
        client.vdd(this, "pay", uid, vasRequest, new AnswerCallback() {
            @Override
            public void onAnswer(VddResponse answer) {
                Intent result = new Intent();
                result.putExtra(LorneLixSdk.LORNELIX_DIRECTDEBIT_PAY_MODEL, answer.result);
                // The host gets the pay model and a true status; a failure never reaches this
                // point.
                result.putExtra(LorneLixSdk.LORNELIX_DIRECTDEBIT_STATUS, true);
                setResult(RESULT_OK, result);
                finish();
            }
        }, new RequestParam("transaction", transactionId), new RequestParam("payman", payman.getId()));
    }

    @Override
    public void onClick(View view) {
        // Only btnAddPayman has this listener, so every click means adding a payman.
        Intent gotoForm = new Intent(this, VasAddPaymanActivity.class);
        gotoForm.putExtra("UID", uid);
        startActivityForResult(gotoForm, LorneLixSdk.LORNELIX_REQUEST_DIRECTDEBIT_VAS_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is fetched again whatever the request code, result code or data, so a newly
        // added payman shows up.
        listPaymans();
    }

    @Override
    public void onBackPressed() {
        failWith("Canceled by user", 9);
    }

    /**
     * Goes on with a status 200 answer; any other answer or a failure ends the screen with its
     * error type.
     */
    public abstract class AnswerCallback implements ResponseCallback<VddResponse> {

        /**
         * Called only with status 200 answers, on the main thread.
         */
        public abstract void onAnswer(VddResponse answer);

        @Override
        public void onResponse(HttpResponse<VddResponse> response) {
            // Any other status, for example 500 on the list call, ends the whole screen rather
            // than showing an empty list.
            if (ResponseWrapper.statusOf(response) == 200) {
                onAnswer(response.data);
            } else {
                onFailure(null, "Response");
            }
        }

        @Override
        public void onFailure(Throwable exception, String errorMessage) {
            int type = UiHelper.errorCodeOf(errorMessage);
            failWith(UiHelper.errorMessageOf(type), type);
        }
    }
}
