package app.core.base.vas;

import android.app.Activity;

import app.core.base.model.VddResponse;
import app.http.HttpResponse;
import app.http.ResponseCallback;
import ir.lornelix.core.sdk.LorneLixUnSubscribeUserListener;
import sdk.core.internal.common.ui.helper.UiHelper;
import sdk.core.internal.model.ResponseWrapper;

/**
 * Tells the host whether the gateway ended the phone's paymans (status 200).
 */
public class UnsubscribeCallback implements ResponseCallback<VddResponse> {

    public final LorneLixUnSubscribeUserListener listener;
    public final Activity activity;

    public UnsubscribeCallback(LorneLixUnSubscribeUserListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse<VddResponse> response) {
        int code = ResponseWrapper.statusOf(response);
        if (code < 0) {
            onFailure(null, "Response");
        } else {
            listener.onResult(code == 200);
        }
    }

    @Override
    public void onFailure(Throwable exception, String errorMessage) {
        int type = UiHelper.errorCodeOf(errorMessage);
        listener.onFailed(UiHelper.errorMessageOf(type), type);
    }
}
