/*
 * Turns a vdd answer into LorneLixActiveUserListener calls: a usable status goes to onResult
 * unchanged, and a missing status or a transport failure ends in onFailed.
 */
package app.core.base.vas;

import android.app.Activity;

import app.core.base.model.VddResponse;
import app.http.HttpResponse;
import app.http.ResponseCallback;
import ir.lornelix.core.sdk.LorneLixActiveUserListener;
import sdk.core.internal.common.ui.helper.UiHelper;
import sdk.core.internal.model.ResponseWrapper;

/**
 * Hands the gateway's status code of an active-user check to the host.
 */
public class CheckCallback implements ResponseCallback<VddResponse> {

    public final LorneLixActiveUserListener listener;

    public CheckCallback(LorneLixActiveUserListener listener, Activity activity) {
        this.listener = listener;
    }

    @Override
    public void onResponse(HttpResponse<VddResponse> response) {
        // A negative value means the answer has no usable status, and it is reported like a
        // transport failure.
        int code = ResponseWrapper.statusOf(response);
        if (code < 0) {
            onFailure(null, "Response");
        } else {
            listener.onResult(code);
        }
    }

    @Override
    public void onFailure(Throwable exception, String errorMessage) {
        // The host gets UiHelper's message for the mapped type, never the raw errorMessage.
        int type = UiHelper.errorCodeOf(errorMessage);
        listener.onFailed(UiHelper.errorMessageOf(type), type);
    }
}
