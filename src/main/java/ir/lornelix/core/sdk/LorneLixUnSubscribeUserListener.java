/*
 * Callback for VAS.unsubscribeUser; onFailed gets type 11 when no phone number or VAS token is
 * stored.
 */
package ir.lornelix.core.sdk;

public interface LorneLixUnSubscribeUserListener {
    void onResult(boolean isUnsubscribed);

    void onFailed(String message, int type);
}
