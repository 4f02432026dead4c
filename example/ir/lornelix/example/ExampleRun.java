package ir.lornelix.example;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.lornelix.core.R;
import ir.lornelix.core.SdkTestSupport;
import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import sdk.lib.internal.handler.web.JsBridge;

/**
 * Runs ExampleActivity against the stand-in gateway, which SdkTestSupport starts, and plays the
 * user's part: taps the bank portal and pays with a card on its page. Approved unless
 * -Dexample.approve=false.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun extends SdkTestSupport {

    @Test
    public void run() throws Exception {
        server.approvePayments(!"false".equals(System.getProperty("example.approve")));
        ExampleActivity example = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        SelectionActivity selection = next(example, SelectionActivity.class);
        await(() -> selection.findViewById(R.id.imgBankPortal) != null);
        selection.findViewById(R.id.imgBankPortal).performClick();

        LorneLixWebActivity web = next(selection, LorneLixWebActivity.class);
        String page = shadowOf(web.webView).getLastLoadedUrl();
        JsBridge bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("LornelixSdk");
        bridge.paymentResult(postForm(page + "/pay", "card=6037991234567890"));

        returnResult(web, selection);
        returnResult(selection, example);
        System.out.println("ExampleActivity shows: " + example.resultView.getText());
    }
}
