/*
 * Runs one approved card payment through the bank page and checks that the host gets paymentResult
 * true along with the order id and amount it sent.
 */
package ir.lornelix.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.sdk.LorneLixSdk;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends SdkTestSupport {

    @Test
    public void approvedCardPaymentReachesTheHost() throws Exception {
        // Makes PaymentServer approve the card that the page posts.
        server.approvePayments(true);
        LorneLixSdk.payment(host, "125000", "09120000001", "7", "two books", "token-1", "", "sku-1", false);
        payOnPortal(host);

        assertEquals("[paymentResult true]", host.calls.toString());
        IpgCallbackModel model = (IpgCallbackModel) host.model;
        assertEquals("7", model.getOrderId());
        assertEquals("125000", model.getReturnAmount());
    }
}
