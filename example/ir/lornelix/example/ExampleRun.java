/*
 * Drives the whole flow in one Robolectric test: it sets the server's verdict, creates the
 * activity, completes the portal step and prints the screen's final text.
 */
package ir.lornelix.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.lornelix.core.SdkTestSupport;

/**
 * Runs ExampleActivity against the stand-in gateway, which SdkTestSupport starts, and plays the
 * user's part: taps the bank portal and pays with a card on its page. Approved unless
 * -Dexample.approve=false.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun extends SdkTestSupport {

    @Test
    public void run() throws Exception {
        // Approval holds unless the property is exactly "false", so both an unset property and
        // "FALSE" approve.
        server.approvePayments(!"false".equals(System.getProperty("example.approve")));
        // setup() runs create, start and resume, so the payment has already been started when
        // payOnPortal runs.
        ExampleActivity example = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        payOnPortal(example);
        System.out.println("ExampleActivity shows: " + example.resultView.getText());
    }
}
