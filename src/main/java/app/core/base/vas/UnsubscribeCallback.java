/*
 * Reuses CheckCallback's status handling by wrapping the unsubscribe listener in an active-user
 * listener that turns the status into yes or no.
 */
package app.core.base.vas;

import android.app.Activity;

import ir.lornelix.core.sdk.LorneLixActiveUserListener;
import ir.lornelix.core.sdk.LorneLixUnSubscribeUserListener;

/**
 * Tells the host whether the gateway ended the phone's paymans (status 200); fails as the
 * active-user check does.
 */
public class UnsubscribeCallback extends CheckCallback {

    public UnsubscribeCallback(final LorneLixUnSubscribeUserListener listener, Activity activity) {
        super(new LorneLixActiveUserListener() {
            @Override
            public void onResult(int responseCode) {
                // Any status but 200, say 404, gives false.
                listener.onResult(responseCode == 200);
            }

            @Override
            public void onFailed(String message, int type) {
                listener.onFailed(message, type);
            }
        }, activity);
    }
}
