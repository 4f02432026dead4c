/*
 * Checks how a payment fails or proceeds around the selection screen and the bank page. Each case
 * starts a payment from host and takes the SelectionActivity it starts. A failure is read by
 * waiting for that screen to finish and handing its result to host, whose first recorded callback
 * gives the error type and message. Type 10 covers bad input or settings, 12 a gateway that
 * answers with an error, 13 one that cannot be reached, and 9 a user cancel. One case drives
 * HttpClient directly against a socket that never replies.
 */
package ir.lornelix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import app.http.HttpClient;
import app.json.JsonConverter;
import app.settings.ClientSettings;
import ir.lornelix.core.activities.failedresult.FailedResultActivity;
import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.sdk.LorneLixSdk;
import sdk.core.internal.model.SendResponse;

@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest extends SdkTestSupport {

    /**
     * The phone is fixed; phoneByUser true makes the screen ask for the phone instead.
     */
    private SelectionActivity pay(String amount, String orderId, String lastToken, boolean phoneByUser) {
        LorneLixSdk.payment(host, amount, "09120000001", orderId, "", lastToken, "", "", phoneByUser);
        return next(host, SelectionActivity.class);
    }

    /**
     * Removes the first recorded call, so failures read one after another each get their own line,
     * in the order their screens are read.
     */
    private String failureOf(SelectionActivity selection) throws Exception {
        await(selection::isFinishing);
        returnResult(selection, host);
        return host.calls.remove(0);
    }

    @Test
    public void missingSettingsAndExtrasFailWithType10() throws Exception {
        // Each payment breaks one rule: order id "0", amount "0" or a null last token; the
        // expected messages show that "0" counts as empty.
        SelectionActivity[] rejected = {pay("125000", "0", "token-1", false), pay("0", "7", "token-1", false), pay("125000", "7", null, false)};
        assertEquals("failed 10 The order id is empty", failureOf(rejected[0]));
        assertEquals("failed 10 The amount is empty", failureOf(rejected[1]));
        assertEquals("failed 10 The UID is empty", failureOf(rejected[2]));
        // Requests go out one at a time, so by the time a good payment's screen shows, a request
        // from a rejected one would have been answered and filled its screen.
        SelectionActivity good = pay("125000", "7", "token-1", false);
        await(() -> good.findViewById(R.id.txtAmount) != null);
        // A missing amount view means the screen never showed a payment, so nothing from a
        // rejected payment got through.
        for (SelectionActivity selection : rejected) assertNull(selection.findViewById(R.id.txtAmount));

        // Storing null leaves the key without a value, and the expected message is the
        // api_key_message resource.
        setMetaData("ir.lornelix.core.HILLA_API_KEY", null);
        assertEquals("failed 10 " + host.getString(R.string.api_key_message), failureOf(pay("125000", "7", "token-1", false)));
    }

    @Test
    public void gatewayErrorsFailWithTheirType() throws Exception {
        // A key the server does not accept still gets an answer, so the type is 12, not 13.
        setMetaData("ir.lornelix.core.HILLA_API_KEY", "unknown-key");
        assertEquals("failed 12 The payment gateway answered with an error", failureOf(pay("125000", "7", "token-1", false)));

        // With nothing listening the request cannot connect, which gives type 13.
        server.stop();
        assertEquals("failed 13 The payment gateway could not be reached", failureOf(pay("125000", "7", "token-1", false)));

        // A proxy in front of the gateway answers with an HTML error page.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets a 502 with an HTML body; the server was reached, so the expected type
        // stays 12.
        proxy.createContext("/", exchange -> {
            byte[] page = "<html><body>Bad gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        // Restores the good key so that only the base URL differs from the working setup.
        setMetaData("ir.lornelix.core.HILLA_API_KEY", API_KEY);
        setMetaData("ir.lornelix.core.BASE_URL", "http://127.0.0.1:" + proxy.getAddress().getPort());
        assertEquals("failed 12 The payment gateway answered with an error", failureOf(pay("125000", "7", "token-1", false)));
        proxy.stop(0);
    }

    @Test
    public void aSilentGatewayFailsAfterTheClientsReadTimeout() throws Exception {
        // With a backlog of 1 on loopback, the system accepts the connection but nothing ever
        // reads or writes it, so the client waits for a reply.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            HttpClient.Builder builder = new HttpClient.Builder();
            builder.url = new URL("http://127.0.0.1:" + silent.getLocalPort());
            // 500 ms is well under the 10 s limit on get below, so only the read timeout can end
            // the call.
            builder.readTimeout = 500;
            builder.converter = new JsonConverter();
            builder.settings = new ClientSettings(API_KEY);
            HttpClient client = new HttpClient(builder, null);
            CompletableFuture<Object> call = CompletableFuture.supplyAsync(() -> {
                try {
                    return client.request("/sdk/v4/send", SendResponse.class, null, null, "GET");
                } catch (IOException e) {
                    // Wrapping lets the supplier throw; get unwraps a CompletionException, so the
                    // ExecutionException's cause is the original IOException.
                    throw new CompletionException(e);
                }
            });
            ExecutionException failure = assertThrows(ExecutionException.class, () -> call.get(10, TimeUnit.SECONDS));
            // A connect failure or a TimeoutException from get would fail here, because only a
            // read timeout has this class.
            assertEquals(SocketTimeoutException.class, failure.getCause().getClass());
        }
    }

    @Test
    public void unpaidCardPaymentShowsTheFailedScreenAndReportsFalse() throws Exception {
        // PaymentServer was not told to approve payments, so the card payment comes back unpaid.
        LorneLixSdk.payment(host, "125000", "09120000001", "7", "", "token-1", "", "", false);
        payOnPortal(host);
        assertEquals("[paymentResult false]", host.calls.toString());
        // The failed screen is started on the application, not for a result, so it is read from
        // the application's started activities.
        assertEquals(FailedResultActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFailsWithType9() throws Exception {
        SelectionActivity selection = pay("125000", "7", "token-1", false);
        await(() -> selection.findViewById(R.id.imgBankPortal) != null);
        selection.findViewById(R.id.imgBankPortal).performClick();
        LorneLixWebActivity web = next(selection, LorneLixWebActivity.class);
        // Backing out of the bank page before it gives any result yields type 9 all the way down
        // the chain.
        web.onBackPressed();
        returnResult(web, selection);
        returnResult(selection, host);
        assertEquals("[failed 9 Canceled by user]", host.calls.toString());
    }

    @Test
    public void methodScreenShowsOnlyEnabledMethodsAndOpensALoneOneOnceFirstLevelIsOff() throws Exception {
        // Only one payment method is enabled; the assertions expect the wallet icon gone and the
        // bank portal shown.
        server.enableMethods(false, true, false, false);
        SelectionActivity first = pay("125000", "7", "token-1", false);
        await(() -> first.findViewById(R.id.imgBankPortal) != null);
        // 125000 is shown as 12,500, a tenth of the amount grouped by thousands.
        assertEquals("12,500", ((TextView) first.findViewById(R.id.txtAmount)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.imgWallet).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgBankPortal).getVisibility());
        // With the first-level preference unset, the screen waits for a tap and starts nothing.
        assertNull(shadowOf(first).getNextStartedActivityForResult());

        // Setting the first-level preference to false makes the next payment open its one enabled
        // method at once.
        host.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).edit().putBoolean("HILLA_PAY_FIRST_LEVEL", false).apply();
        SelectionActivity second = pay("125000", "7", "token-1", false);
        await(() -> shadowOf(second).peekNextStartedActivityForResult() != null);
        next(second, LorneLixWebActivity.class);
    }

    @Test
    public void walletAndInnerPaymentOnlyToast() throws Exception {
        SelectionActivity selection = pay("125000", "7", "token-1", false);
        await(() -> selection.findViewById(R.id.imgWallet) != null);
        selection.findViewById(R.id.imgWallet).performClick();
        // Wallet and in-app payment only show a toast, ending in a space, and start nothing.
        assertEquals("selectWallet ", ShadowToast.getTextOfLatestToast());
        selection.findViewById(R.id.imgInAppPay).performClick();
        assertEquals("selectInnerPayment ", ShadowToast.getTextOfLatestToast());
        assertFalse(selection.isFinishing());
    }

    @Test
    public void phoneFormStoresAndSendsTheTypedNumber() throws Exception {
        SelectionActivity selection = pay("125000", "7", "token-1", true);
        ((EditText) selection.findViewById(R.id.edtPhone)).setText("09350000002");
        selection.findViewById(R.id.rlPhoneBtn).performClick();
        // The progress view shows while the phone is being sent.
        assertEquals(View.VISIBLE, selection.findViewById(R.id.llProgress).getVisibility());
        await(() -> selection.findViewById(R.id.txtAmount) != null);
        // The typed number replaces the one passed to the SDK and is also saved in preferences
        // under PHONE_NUMBER.
        assertEquals("09350000002", selection.phoneNumber);
        assertEquals("09350000002", host.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).getString("PHONE_NUMBER", ""));
    }
}
