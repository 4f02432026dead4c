/*
 * Runs the add-payman flow end to end. It checks that a phone and a VAS token were saved, posts
 * the "payman" vdd action and opens the returned form URL in LorneLixWebActivity. That screen's
 * result intent is passed straight back as this activity's own result. A failure at any step ends
 * the activity through failWith with a type.
 */
package ir.lornelix.core.activities.addpayman;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.base.model.VasRequest;
import app.core.base.model.VddResponse;
import app.http.HttpResponse;
import app.http.ResponseCallback;
import ir.lornelix.core.R;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.sdk.LorneLixSdk;
import sdk.core.internal.api.client.ApiClient;
import sdk.core.internal.common.ui.helper.UiHelper;
import sdk.core.internal.model.ResponseWrapper;
import sdk.lib.internal.base.BaseActivity;
import sdk.lib.internal.layout.VerifyLayout;

/**
 * Adds a payman for the registered phone: asks the gateway for the payman form and opens it in the
 * web screen, whose LORNELIX_VAS_DIRECTDEBIT_STATUS goes back to the host.
 */
public class VasAddPaymanActivity extends BaseActivity implements ResponseCallback<VddResponse> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new VerifyLayout().build(this));
        String phone = getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_PHONE_NUMBER", "");
        String token = getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_VAS_TOKEN", "");
        // If either value is missing the activity stops here with type 11, and the return keeps
        // the request from being sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(token)) {
            failWith(getString(R.string.user_vas_not_registered), 11);
            return;
        }
        ApiClient client = new ApiClient(HillaSdkConfig.getApiKey(this), getApplicationContext());
        // The activity is its own callback. The body's apiKey is read from the client, so it is
        // the same key the client was built with.
        client.vdd(this, "payman", getIntent().getStringExtra("UID"), new VasRequest(phone, client.apiKey, token), this);
    }

    @Override
    public void onResponse(HttpResponse<VddResponse> response) {
        // A non-200 status and a 200 answer without a url both count as a failed response.
        if (ResponseWrapper.statusOf(response) != 200 || response.data.url == null) {
            onFailure(null, "Response");
            return;
        }
        Intent gotoForm = new Intent(this, LorneLixWebActivity.class);
        gotoForm.putExtra("URL_ADDRESS", response.data.url);
        gotoForm.putExtra("WEB_TYPE", "TYPE_DIRECTDEBIT");
        startActivityForResult(gotoForm, LorneLixSdk.LORNELIX_REQUEST_DIRECTDEBIT_VAS_CODE);
    }

    @Override
    public void onFailure(Throwable exception, String errorMessage) {
        // The host gets UiHelper's message for the mapped type, not errorMessage itself.
        int type = UiHelper.errorCodeOf(errorMessage);
        failWith(UiHelper.errorMessageOf(type), type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the web screen returned, even null data, is forwarded with RESULT_OK.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        failWith("Canceled by user", 9);
    }
}
