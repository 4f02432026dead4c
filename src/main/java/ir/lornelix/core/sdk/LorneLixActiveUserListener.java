/*
 * Callback for VAS.checkActiveUser; onFailed gets type 11 when no phone number or VAS token is
 * stored.
 */
package ir.lornelix.core.sdk;

public interface LorneLixActiveUserListener {
    void onResult(int responseCode);

    void onFailed(String message, int type);
}
