/*
 * Holds the screen and the bank's callback model, so the static VerifyActivity handlers get both
 * with the answer. Any answer with data goes to onVerifyResponse. A null response, missing data or
 * a transport failure all go to notifyFailure.
 */
package sdk.lib.internal.handler.verify;

import app.http.HttpResponse;
import app.http.ResponseCallback;
import ir.lornelix.core.activities.verify.VerifyActivity;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import sdk.lib.internal.model.VerifyResponseModel;

/**
 * Hands the verify answer to VerifyActivity, or tells it that there is none.
 */
public class VerifyResponseCallback implements ResponseCallback<VerifyResponseModel> {

    public final VerifyActivity activity;
    public final IpgCallbackModel model;

    public VerifyResponseCallback(VerifyActivity activity, IpgCallbackModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onResponse(HttpResponse<VerifyResponseModel> response) {
        if (response != null && response.data != null) {
            VerifyActivity.onVerifyResponse(activity, response.data, model);
        } else {
            VerifyActivity.notifyFailure(activity);
        }
    }

    @Override
    public void onFailure(Throwable exception, String errorMessage) {
        VerifyActivity.notifyFailure(activity);
    }
}
