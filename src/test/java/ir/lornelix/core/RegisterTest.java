/*
 * Covers phone registration through RegisterActivity and the OtpView that takes the code. A right
 * code finishes the screen and saves the phone and a token. A wrong one keeps the screen open,
 * shows a toast and clears the field, and resend stays disabled until its countdown ends. Typing
 * alone submits the code, since OtpView calls its listener once every slot is filled.
 */
package ir.lornelix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ir.lornelix.core.activities.register.RegisterActivity;
import ir.lornelix.core.layout.costum.OtpView;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends SdkTestSupport {

    @Test
    public void phoneIsRegisteredWithTheCodeSent() throws Exception {
        registerPhone("09120000001");
        assertEquals("[phoneRegister true 09120000001]", host.calls.toString());
        SharedPreferences preferences = host.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE);
        assertEquals("09120000001", preferences.getString("HILLA_PAY_PREF_PHONE_NUMBER", ""));
        // The test expects a 36-character token.
        assertEquals(36, preferences.getString("HILLA_PAY_PREF_VAS_TOKEN", "").length());
    }

    @Test
    public void wrongCodeStaysAndResendWaitsForTheCountdown() throws Exception {
        // The manifest label replaces the text shown in txtPhone.
        setMetaData("ir.lornelix.core.REGISTER_CODE_LABEL", "Code from the SMS");
        RegisterActivity register = askCode("09120000001");
        assertEquals("Code from the SMS", ((TextView) register.findViewById(R.id.txtPhone)).getText().toString());
        String code = server.codeFor("09120000001");
        ((EditText) register.findViewById(R.id.edtCode)).setText(code.equals("0000") ? "1111" : "0000");
        await(() -> "The code is not right".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertEquals("", ((EditText) register.findViewById(R.id.edtCode)).getText().toString());

        assertFalse(register.findViewById(R.id.txtResend).isEnabled());
        // Moves the main looper's clock 61 seconds on, past the countdown, which enables resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        register.findViewById(R.id.txtResend).performClick();
        // A resend starts the countdown again, so the button turns disabled.
        await(() -> !register.findViewById(R.id.txtResend).isEnabled());

        register.onBackPressed();
        returnResult(register, host);
        // Backing out reports a failed registration with an empty phone, then a type 9 cancel.
        assertEquals("[phoneRegister false , failed 9 Canceled by user]", host.calls.toString());
    }

    @Test
    public void otpViewTellsItsListenerOnceEverySlotIsFilled() {
        OtpView otpView = new OtpView(RuntimeEnvironment.getApplication());
        List<String> codes = new ArrayList<>();
        otpView.setOnCompliteListener(codes::add);
        // Three digits fill too few slots, so the listener is not called; four digits call it once
        // with the full code.
        otpView.setText("123");
        assertEquals(0, codes.size());
        otpView.setText("1234");
        assertEquals("[1234]", codes.toString());
    }
}
