/*
 * Checks tracking events from start to finish. openTrack and tracker each send one event, which
 * PaymentServer records as uid, description and status. While the server is down, closeTrack keeps
 * its event in a separate preferences file. The next payment sends the kept event and empties that
 * file.
 */
package ir.lornelix.core;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.lornelix.core.sdk.LorneLixSdk;
import stubs.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class TrackTest extends SdkTestSupport {

    @Test
    public void eventsReachTheGatewayAndAKeptOneIsSentByTheNextPayment() throws Exception {
        LorneLixSdk.register(host, API_KEY);
        // The space and ampersand check that the uid arrives whole, not split into extra fields.
        LorneLixSdk.openTrack(host, "token 1&a=b");
        LorneLixSdk.tracker(host, "token 1&a=b", "paid", "order 7");
        await(() -> server.events().size() == 2);
        // openTrack sends a fixed description with status open.
        assertEquals("{uid=token 1&a=b, description=hillapaysdk, status=open}", server.events().get(0).toString());
        assertEquals("{uid=token 1&a=b, description=order 7, status=paid}", server.events().get(1).toString());

        server.stop();
        LorneLixSdk.closeTrack(host, "token 1&a=b");
        SharedPreferences kept = host.getSharedPreferences("HILLA_PAY_TRACK_PREF", 0);
        await(() -> kept.getAll().size() == 1);

        // A new server listens on a new port, so the base URL is set again.
        server = new PaymentServer(API_KEY);
        server.start();
        setMetaData("ir.lornelix.core.BASE_URL", server.url());
        LorneLixSdk.payment(host, "125000", "09120000001", "7", "", "token 1&a=b", "", "", false);
        await(() -> kept.getAll().isEmpty());
        // The new server records only the kept close event.
        assertEquals("[{uid=token 1&a=b, description=hillapaysdk, status=close}]", server.events().toString());
    }
}
