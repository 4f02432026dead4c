/*
 * Covers the subscription calls checkActiveUser, createPayman and unsubscribeUser. Their answers
 * go to two listeners that write into one list, each with its own prefix, and check waits for the
 * head of that list and removes it. With a registered phone and a payman, the check answers 200;
 * without a payman or after unsubscribing it answers 404. Without a registered phone, every call
 * fails with type 11.
 */
package ir.lornelix.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ir.lornelix.core.activities.addpayman.VasAddPaymanActivity;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.sdk.LorneLixActiveUserListener;
import ir.lornelix.core.sdk.LorneLixSdk;
import ir.lornelix.core.sdk.LorneLixUnSubscribeUserListener;
import sdk.lib.internal.handler.web.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class VasTest extends SdkTestSupport {

    /**
     * Shared by both listeners; tests drain or clear it so that each assertion sees one answer.
     */
    private final List<String> answers = new ArrayList<>();

    private final LorneLixActiveUserListener checkListener = new LorneLixActiveUserListener() {
        @Override
        public void onResult(int responseCode) {
            answers.add("check " + responseCode);
        }

        @Override
        public void onFailed(String message, int type) {
            answers.add("check failed " + type + " " + message);
        }
    };

    private final LorneLixUnSubscribeUserListener unsubscribeListener = new LorneLixUnSubscribeUserListener() {
        @Override
        public void onResult(boolean responseCode) {
            answers.add("unsubscribe " + responseCode);
        }

        @Override
        public void onFailed(String message, int type) {
            answers.add("unsubscribe failed " + type + " " + message);
        }
    };

    /**
     * Removes the answer it read, leaving the list empty for the next check.
     */
    private String check() throws Exception {
        LorneLixSdk.VAS.checkActiveUser(host, "token-1", checkListener);
        await(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void paymanMakesTheUserActiveUntilUnsubscribed() throws Exception {
        registerPhone("09120000001");
        // Drops the phoneRegister line so that only the payman result is compared.
        host.calls.clear();
        assertEquals("check 404", check());

        LorneLixSdk.VAS.createPayman(host, "token-1");
        VasAddPaymanActivity addPayman = next(host, VasAddPaymanActivity.class);
        // The add-payman screen starts the web page only after its request is answered.
        await(() -> shadowOf(addPayman).peekNextStartedActivityForResult() != null);
        LorneLixWebActivity web = next(addPayman, LorneLixWebActivity.class);
        // The web page shows the contract header in txtHeader1.
        assertEquals("Direct debit contract", ((TextView) web.findViewById(R.id.txtHeader1)).getText().toString());
        JsBridge bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("LornelixSdk");
        // Confirms the payman on the page and gives its JSON answer to the bridge, as the page's
        // script would.
        bridge.directDebitResult(postForm(shadowOf(web.webView).getLastLoadedUrl() + "/confirm", "account=IR01"));
        returnResult(web, addPayman);
        // On this path the host gets directDebitVasResult, not directDebitResult.
        returnResult(addPayman, host);

        assertEquals("[directDebitVasResult true]", host.calls.toString());
        assertEquals("check 200", check());

        LorneLixSdk.VAS.unsubscribeUser(host, "token-1", unsubscribeListener);
        // Unlike check, this answer is not removed, so the list is cleared before the next check.
        await(() -> !answers.isEmpty());
        assertEquals("[unsubscribe true]", answers.toString());
        answers.clear();
        assertEquals("check 404", check());
    }

    @Test
    public void unreachableGatewayFailsWithType13() throws Exception {
        // The phone and token are written directly, so the call passes the registration check and
        // reaches the network, which fails once the server stops.
        host.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).edit()
                .putString("HILLA_PAY_PREF_PHONE_NUMBER", "09120000001").putString("HILLA_PAY_PREF_VAS_TOKEN", "t").apply();
        server.stop();
        assertEquals("check failed 13 The payment gateway could not be reached", check());
    }

    @Test
    public void everyCallFailsWithType11WithoutARegisteredPhone() throws Exception {
        // No phone is stored, so every call fails before reaching the server.
        String message = host.getString(R.string.user_vas_not_registered);
        assertEquals("check failed 11 " + message, check());
        LorneLixSdk.VAS.unsubscribeUser(host, "token-1", unsubscribeListener);
        // Read without waiting: the failure is reported before unsubscribeUser returns.
        assertEquals("[unsubscribe failed 11 " + message + "]", answers.toString());

        LorneLixSdk.VAS.createPayman(host, "token-1");
        // The add-payman screen finishes at once, and its result reaches the host as type 11.
        returnResult(next(host, VasAddPaymanActivity.class), host);
        assertEquals("[failed 11 " + message + "]", host.calls.toString());
    }
}
