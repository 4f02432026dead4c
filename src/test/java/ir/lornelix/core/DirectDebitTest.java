/*
 * Drives a payment through the direct-debit path from start to finish. openList registers a phone,
 * which stores a token in the SDK's shared preferences. It uses that token to create paymans on
 * PaymentServer by posting their confirm form, then starts a payment and taps the personal-account
 * icon to reach the payman list. pay taps the first row and hands each finished screen's result
 * back down the chain, list to selection to host, so the host's recorded callbacks can be compared
 * as one string.
 */
package ir.lornelix.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ir.lornelix.core.activities.addpayman.VasAddPaymanActivity;
import ir.lornelix.core.activities.directdebitlist.DirectdebitActivity;
import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import ir.lornelix.core.sdk.LorneLixSdk;
import ir.lornelix.core.sdk.LorneLixUnSubscribeUserListener;
import sdk.lib.internal.handler.web.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class DirectDebitTest extends SdkTestSupport {

    /**
     * Set by openList and read by pay, which needs it as the middle link when results go back from
     * the list to the host.
     */
    private SelectionActivity selection;

    /** Registers the phone, starts a payment and taps the direct-debit icon. */
    private DirectdebitActivity openList(int paymans) throws Exception {
        registerPhone("09120000001");
        // Drops the phoneRegister line left by registration, so pay's string holds only payment
        // callbacks.
        host.calls.clear();
        // The token that registration saved; the server's payman URLs are keyed by it.
        String token = host.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).getString("HILLA_PAY_PREF_VAS_TOKEN", "");
        // Each post creates one payman with its own account, so two paymans get IR00 and IR01.
        for (int i = 0; i < paymans; i++) postForm(server.url() + "/payman/" + token + "/confirm", "account=IR0" + i);
        LorneLixSdk.payment(host, "125000", "09120000001", "7", "", "token-1", "", "", false);
        selection = next(host, SelectionActivity.class);
        // The icon exists only after the selection screen has its answer from the server, so an
        // earlier click would hit null.
        await(() -> selection.findViewById(R.id.imgPersonalAccount) != null);
        selection.findViewById(R.id.imgPersonalAccount).performClick();
        DirectdebitActivity list = next(selection, DirectdebitActivity.class);
        // paymansOf gives -1 while the list has no adapter, so this waits for the list to load
        // even when zero paymans are expected.
        await(() -> paymansOf(list) == paymans);
        return list;
    }

    private static int paymansOf(DirectdebitActivity list) {
        ListView lstPayman = list.findViewById(R.id.lstPayman);
        return lstPayman.getAdapter() == null ? -1 : lstPayman.getAdapter().getCount();
    }

    private String pay(DirectdebitActivity list) throws Exception {
        ListView lstPayman = list.findViewById(R.id.lstPayman);
        // Clicks row 0, the first payman, with no row view, so the listener gets only the position
        // and id.
        lstPayman.performItemClick(null, 0, 0);
        // The list finishes itself once the payment answer comes back, and only then has a result
        // to hand on.
        await(list::isFinishing);
        returnResult(list, selection);
        returnResult(selection, host);
        return host.calls.toString();
    }

    @Test
    public void paymentFromAListedPaymanReachesTheHost() throws Exception {
        DirectdebitActivity list = openList(1);
        assertEquals("[directDebitResult true]", pay(list));
        DirectdebitPayModel model = (DirectdebitPayModel) host.model;
        assertEquals("125000", model.getAmount());
        // The test expects a nine-character reference number, whatever its contents.
        assertEquals(9, model.getReferenceNumber().length());
    }

    /**
     * Adds a payman through the add-payman page, then ends the subscription and expects paying
     * with that still-listed payman to fail with type 12.
     */
    @Test
    public void addedPaymanIsListedAndAnEndedOneFailsToPay() throws Exception {
        DirectdebitActivity list = openList(0);
        list.findViewById(R.id.btnAddPayman).performClick();
        VasAddPaymanActivity addPayman = next(list, VasAddPaymanActivity.class);
        // The add-payman screen opens the web page only after its own request is answered; peek
        // waits without taking the start that next consumes.
        await(() -> shadowOf(addPayman).peekNextStartedActivityForResult() != null);
        LorneLixWebActivity web = next(addPayman, LorneLixWebActivity.class);
        JsBridge bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("LornelixSdk");
        // Plays the page: posts its confirm form and gives the JSON answer to the bridge that the
        // page's script would call.
        bridge.directDebitResult(postForm(shadowOf(web.webView).getLastLoadedUrl() + "/confirm", "account=IR01"));
        returnResult(web, addPayman);
        returnResult(addPayman, list);
        // Returning to the list makes it load again, and the new payman must show before the test
        // uses it.
        await(() -> paymansOf(list) == 1);

        // Filled by the listener callback, which runs later on the main looper, so await polls it.
        List<Boolean> ended = new ArrayList<>();
        LorneLixSdk.VAS.unsubscribeUser(host, "token-1", new LorneLixUnSubscribeUserListener() {
            @Override
            public void onResult(boolean responseCode) {
                ended.add(responseCode);
            }

            @Override
            public void onFailed(String message, int type) {
            }
        });
        await(() -> ended.contains(true));
        // The list still shows the payman, but the gateway now answers its payment with an error.
        assertEquals("[failed 12 The payment gateway answered with an error]", pay(list));
    }
}
