/*
 * Runs the SDK's transaction verification end to end under Robolectric. cardPayment drives a card
 * payment through the portal, with the server set to approve or decline it. verify then calls
 * LorneLixSdk.verify, waits for the verify screen to open a result screen, appends that screen's
 * rows to shown, dismisses it and hands the results back to the host. Each test checks the host's
 * callback string, the TransactionVerifyModel left in host.model and the text shown.
 */
package ir.lornelix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.lornelix.core.activities.failedresult.FailedResultActivity;
import ir.lornelix.core.activities.successresult.SuccessResultActivity;
import ir.lornelix.core.activities.verify.VerifyActivity;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;
import ir.lornelix.core.sdk.LorneLixSdk;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest extends SdkTestSupport {

    /**
     * Collects row text across every verify call in one test. JUnit 4 makes a new instance per
     * test method, so it starts empty in each test.
     */
    private String shown = "";

    private IpgCallbackModel cardPayment(boolean approve) throws Exception {
        // The approval flag must be set before payOnPortal, because the payment is decided when
        // the portal form is posted.
        server.approvePayments(approve);
        LorneLixSdk.payment(host, "125000", "09120000001", "7", "", "token-1", "", "", false);
        payOnPortal(host);
        // Drops activities queued by the payment flow, so that next(host, VerifyActivity.class)
        // sees only what verify starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        host.calls.clear();
        return (IpgCallbackModel) host.model;
    }

    /** Verifies from the host, keeps what the result screen shows, closes it and returns the callback. */
    private String verify(String lastToken, IpgCallbackModel model, Class<? extends FailedResultActivity> screen) throws Exception {
        LorneLixSdk.verify(host, lastToken, model);
        VerifyActivity verify = next(host, VerifyActivity.class);
        // Polls instead of reading at once, because the result screen is started some time after
        // the verify screen opens.
        await(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        FailedResultActivity result = next(verify, screen);
        ViewGroup rows = result.findViewById(R.id.llResult);
        // Each child of llResult is cast to TextView, so any other child type would throw. An
        // example of the collected text is "Card: 603799******7890\n".
        for (int i = 0; i < rows.getChildCount(); i++) shown += ((TextView) rows.getChildAt(i)).getText() + "\n";
        result.findViewById(R.id.rlResultBtn).performClick();
        // Results are handed back in stack order: result screen to verify screen, then verify
        // screen to host.
        returnResult(result, verify);
        returnResult(verify, host);
        // cardPayment cleared host.calls, so the first entry is this verify callback. An empty
        // list would throw.
        return host.calls.remove(0);
    }

    @Test
    public void paidTransactionIsVerifiedWithItsCard() throws Exception {
        IpgCallbackModel paid = cardPayment(true);
        assertEquals("verifyResult true", verify("token-1", paid, SuccessResultActivity.class));
        TransactionVerifyModel model = (TransactionVerifyModel) host.model;
        assertEquals("603799******7890", model.getCard());
        assertTrue(shown, shown.contains("Card: 603799******7890") && shown.contains("Transaction: " + paid.getTransactionId()));
    }

    @Test
    public void unpaidTransactionIsNotVerifiedAndKeepsTheGatewaysModel() throws Exception {
        IpgCallbackModel unpaid = cardPayment(false);
        assertEquals("verifyResult false", verify("token-1", unpaid, FailedResultActivity.class));
        assertEquals(unpaid.getTransactionId(), ((TransactionVerifyModel) host.model).getTransactionId());
        assertTrue(shown, shown.startsWith("Payment failed\nMerchant: Stand-in shop\n"));
    }

    @Test
    public void missingArgumentsAndUnknownTransactionsFail() throws Exception {
        IpgCallbackModel unknown = new Gson().fromJson("{\"orderId\":\"8\",\"transactionId\":\"999\"}", IpgCallbackModel.class);
        assertEquals("verifyResult false", verify("token-1", unknown, FailedResultActivity.class));
        // Even an unknown transaction leaves a model carrying the request's order id "8".
        assertEquals("8", ((TransactionVerifyModel) host.model).getOrderId());
        assertEquals("verifyResult false", verify(null, unknown, FailedResultActivity.class));
        assertEquals("verifyResult false", verify("token-1", null, FailedResultActivity.class));
        // Removing the API key lasts for the rest of this test, so it comes after the other
        // checks.
        setMetaData("ir.lornelix.core.HILLA_API_KEY", null);
        assertEquals("verifyResult false", verify("token-1", unknown, FailedResultActivity.class));
    }
}
