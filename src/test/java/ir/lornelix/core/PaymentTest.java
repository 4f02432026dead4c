package ir.lornelix.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.sdk.LorneLixSdk;
import sdk.lib.internal.handler.web.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends SdkTestSupport {

    @Test
    public void approvedCardPaymentReachesTheHost() throws Exception {
        server.approvePayments(true);
        LorneLixSdk.payment(host, "125000", "09120000001", "7", "two books", "token-1", "", "sku-1", false);
        SelectionActivity selection = next(host, SelectionActivity.class);
        await(() -> selection.findViewById(R.id.txtAmount) != null);
        assertEquals("12,500", ((TextView) selection.findViewById(R.id.txtAmount)).getText().toString());

        selection.findViewById(R.id.imgBankPortal).performClick();
        LorneLixWebActivity web = next(selection, LorneLixWebActivity.class);
        String page = shadowOf(web.webView).getLastLoadedUrl();
        JsBridge bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("LornelixSdk");
        bridge.paymentResult(postForm(page + "/pay", "card=6037991234567890"));

        returnResult(web, selection);
        returnResult(selection, host);
        assertEquals("[paymentResult true]", host.calls.toString());
        IpgCallbackModel model = (IpgCallbackModel) host.model;
        assertEquals("7", model.getOrderId());
        assertEquals("125000", model.getReturnAmount());
    }
}
