/*
 * Base for the SDK tests. Before each test it starts a fresh PaymentServer, points the manifest's
 * key and base URL at it and builds the host; after each test it stops the server. next and
 * returnResult work as a pair: next builds a started child and remembers its intent, and
 * returnResult uses that intent to deliver the child's result to its parent, so a chain of screens
 * unwinds one child at a time. await pumps the main looper while answers arrive on other threads.
 */
package ir.lornelix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ir.lornelix.core.activities.register.RegisterActivity;
import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.sdk.LorneLixSdk;
import sdk.lib.internal.handler.web.JsBridge;
import stubs.PaymentServer;

/**
 * Runs the SDK as a host app does, against the stand-in gateway: the manifest's settings point at
 * it, activities started for a result are built from their intents, and each result goes back to
 * the activity that asked for it.
 */
public abstract class SdkTestSupport {

    /**
     * The key PaymentServer accepts; tests that swap it out restore it with setMetaData.
     */
    public static final String API_KEY = "host-key-1";

    protected PaymentServer server;
    protected HostActivity host;
    /**
     * Maps each child activity to the intent that started it, for returnResult.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server = new PaymentServer(API_KEY);
        server.start();
        setMetaData("ir.lornelix.core.HILLA_API_KEY", API_KEY);
        setMetaData("ir.lornelix.core.BASE_URL", server.url());
        // setup runs create, start and resume, so the host is ready to start SDK screens.
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void setMetaData(String key, String value) {
        Context context = RuntimeEnvironment.getApplication();
        // Changes the installed package's metadata in place, and the tests rely on later SDK calls
        // seeing the new value.
        PackageInfo pi = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Creates the Bundle on first use, since the package may have no metadata yet.
        if (pi.applicationInfo.metaData == null) pi.applicationInfo.metaData = new Bundle();
        pi.applicationInfo.metaData.putString(key, value);
    }

    /** Builds the activity that from started for a result last. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the recorded start, so a second next on the same activity sees a different one;
        // peekNextStartedActivityForResult waits without consuming.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // Built from the same intent, so the child gets the extras the SDK put in it.
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        requests.put(activity, started.intent);
        return activity;
    }

    /** Hands the finished child's result to the activity that started it. */
    public void returnResult(Activity child, Activity parent) {
        // A child that has not finished has no result to deliver.
        assertEquals(true, child.isFinishing());
        // Robolectric finds the request code from the saved intent and calls the parent's
        // onActivityResult with it; a child not built by next has no intent here.
        shadowOf(parent).receiveResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Runs the main looper until the condition holds, as answers arrive from the stand-in. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 10_000_000_000 ns sets a 10 second limit.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            // Runs callbacks posted to the main thread; the sleep gives the server and worker
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle and check, so a condition that became true right at the deadline still
        // passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("timed out", true, condition.getAsBoolean());
    }

    /**
     * Plays the user of a payment that from started: taps the bank portal and pays with a card on
     * its page, then hands each result back down to from.
     */
    public void payOnPortal(Activity from) throws Exception {
        SelectionActivity selection = next(from, SelectionActivity.class);
        await(() -> selection.findViewById(R.id.imgBankPortal) != null);
        selection.findViewById(R.id.imgBankPortal).performClick();
        LorneLixWebActivity web = next(selection, LorneLixWebActivity.class);
        JsBridge bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("LornelixSdk");
        // Posts a card to the page's pay form and gives the JSON answer to paymentResult, as the
        // page's script would.
        bridge.paymentResult(postForm(shadowOf(web.webView).getLastLoadedUrl() + "/pay", "card=6037991234567890"));
        returnResult(web, selection);
        returnResult(selection, from);
    }

    /** Starts the phone registration from the host and asks for a code for the phone. */
    public RegisterActivity askCode(String phone) throws Exception {
        // "token-1" is the uid; the screen is built from the intent this call starts.
        LorneLixSdk.OTP.register(host, "token-1");
        RegisterActivity register = next(host, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.edtMobileNumber)).setText(phone);
        register.findViewById(R.id.rlPhoneBtn).performClick();
        // The code field shows only after the server has answered the phone request.
        await(() -> register.findViewById(R.id.edtCode).getVisibility() == View.VISIBLE);
        return register;
    }

    /** Registers the phone from the host with the code that the stand-in sent. */
    public void registerPhone(String phone) throws Exception {
        RegisterActivity register = askCode(phone);
        ((EditText) register.findViewById(R.id.edtCode)).setText(server.codeFor(phone));
        await(register::isFinishing);
        returnResult(register, host);
    }

    /** Does what a page's script does: posts its form and reads the JSON answer. */
    public static String postForm(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on an error status, so a refused form fails the test instead of
        // returning a body.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
