/*
 * Takes a phone number through two gateway calls on one screen, swapping the number field for the
 * code field between them. The codeSent flag picks what the main button does, the timer field
 * gates resend, and uid and phone are read once and go into both calls. Each call's StepCallback
 * moves on only on status 200. Success ends with the phone in the result extras, while Back ends
 * through failWith.
 */
package ir.lornelix.core.activities.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.core.base.model.VasRequest;
import app.core.base.model.VddResponse;
import app.core.base.ui.listener.OtpCompleteListener;
import app.http.HttpResponse;
import app.http.ResponseCallback;
import app.ui.PhoneRegisterView;
import ir.lornelix.core.R;
import ir.lornelix.core.layout.costum.OtpView;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.sdk.LorneLixSdk;
import sdk.core.internal.api.client.ApiClient;
import sdk.core.internal.common.ui.helper.UiHelper;
import sdk.core.internal.model.ResponseWrapper;
import sdk.lib.internal.base.BaseActivity;

/**
 * Registers the user's phone in two steps: the number, for which the gateway sends a one-time
 * code, then the code, for which it issues the VAS token. Both are stored in HILLA_PAY_PREF.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, OtpCompleteListener {

    /**
     * Wait before a resend is allowed, in milliseconds, as CountDownTimer takes it.
     */
    public static final long RESEND_MILLIS = 60000;

    public ApiClient client;
    public String uid;
    public String phone;
    /**
     * False until the gateway accepts the otp call; from then on the main button submits the code
     * instead of reading a number.
     */
    public boolean codeSent;
    /**
     * Set while a countdown runs and cleared when it ends; resend clicks are ignored while it is
     * set.
     */
    public CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new PhoneRegisterView().createView(this));
        client = new ApiClient(HillaSdkConfig.getApiKey(this), getApplicationContext());
        // May be null when the launcher sent no UID extra; it goes as is into every vdd call.
        uid = getIntent().getStringExtra("UID");

        showLabel(HillaSdkConfig.getPhoneLabel(this), R.string.phone);
        // The code field and the resend row stay hidden until the first code is sent.
        findViewById(R.id.edtCode).setVisibility(View.GONE);
        findViewById(R.id.llResendCode).setVisibility(View.GONE);
        ((OtpView) findViewById(R.id.edtCode)).setOnCompliteListener(this);
        findViewById(R.id.rlPhoneBtn).setOnClickListener(this);
        findViewById(R.id.txtResend).setOnClickListener(this);
    }

    /**
     * Uses the host's configured label when there is one, else the given string resource.
     */
    public final void showLabel(String label, int defaultLabel) {
        TextView txtPhone = findViewById(R.id.txtPhone);
        if (label != null) {
            txtPhone.setText(label);
        } else {
            txtPhone.setText(defaultLabel);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rlPhoneBtn) {
            if (codeSent) {
                // Submits whatever code has been typed, through the same path OtpView's completion
                // takes.
                onComplete(((EditText) findViewById(R.id.edtCode)).getText().toString());
            } else {
                // The number is read only before the first code is sent; every resend reuses it.
                phone = ((EditText) findViewById(R.id.edtMobileNumber)).getText().toString();
                sendCode();
            }
        } else if (view.getId() == R.id.txtResend && timer == null) {
            sendCode();
        }
    }

    /**
     * Asks the gateway to send a code to the phone, then shows the code field and the resend row,
     * whose countdown must run out before the code can be asked for again.
     */
    public final void sendCode() {
        // The otp action carries an empty code.
        client.vdd(this, "otp", uid, new VasRequest(phone, client.apiKey, ""), new StepCallback() {
            @Override
            public void onAnswer(VddResponse answer) {
                // Set only on a 200 answer, so a failed first request leaves the number step in
                // place for another try.
                codeSent = true;
                findViewById(R.id.edtMobileNumber).setVisibility(View.GONE);
                findViewById(R.id.edtCode).setVisibility(View.VISIBLE);
                findViewById(R.id.llResendCode).setVisibility(View.VISIBLE);
                showLabel(HillaSdkConfig.getCodeLabel(RegisterActivity.this), R.string.add_code);
                // Each successful send, first or resend, restarts the countdown.
                startTimer();
            }
        });
    }

    public final void startTimer() {
        final TextView txtTimer = findViewById(R.id.txtTimer);
        // Disabling the view adds to the timer check in onClick, so a resend is blocked both ways.
        findViewById(R.id.txtResend).setEnabled(false);
        timer = new CountDownTimer(RESEND_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated by integer division: 59,400 ms shows 59.
                txtTimer.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                txtTimer.setText("");
                findViewById(R.id.txtResend).setEnabled(true);
                // Clearing the field is what lets onClick accept the next resend.
                timer = null;
            }
        }.start();
    }

    /**
     * Sends the typed code; the gateway's token for it registers the phone.
     */
    @Override
    public void onComplete(String code) {
        // Reuses the phone from the first step; a 403 answer clears the code field for another
        // try.
        client.vdd(this, "register", uid, new VasRequest(phone, client.apiKey, code), new StepCallback() {
            @Override
            public void onAnswer(VddResponse answer) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).edit()
                        .putString("HILLA_PAY_PREF_PHONE_NUMBER", phone)
                        .putString("HILLA_PAY_PREF_VAS_TOKEN", answer.token).apply();
                // Stops the countdown so that its onFinish does not run against a finished screen.
                if (timer != null) timer.cancel();
                Intent result = new Intent();
                result.putExtra(LorneLixSdk.LORNELIX_PHONE_REGISTER_STATUS, true);
                result.putExtra(LorneLixSdk.LORNELIX_PHONE_REGISTER_VALUE, phone);
                // Success and failWith's failures both use RESULT_OK; only the extras tell them
                // apart.
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (timer != null) timer.cancel();
        // failWith sets the result and finishes, so the default Back handling is not called.
        failWith("Canceled by user", 9);
    }

    /**
     * Goes on with a status 200 answer; a wrong code (403) or any other failure is told in a
     * toast and the screen stays.
     */
    public abstract class StepCallback implements ResponseCallback<VddResponse> {

        /**
         * Gets only answers whose status is 200; as an inner class each callback can reach the
         * screen's views.
         */
        public abstract void onAnswer(VddResponse answer);

        @Override
        public void onResponse(HttpResponse<VddResponse> response) {
            // A missing answer or status gives -1, which falls to the last branch.
            int code = ResponseWrapper.statusOf(response);
            if (code == 200) {
                onAnswer(response.data);
            } else if (code == 403) {
                ((EditText) findViewById(R.id.edtCode)).setText("");
                Toast.makeText(RegisterActivity.this, R.string.wrong_code, Toast.LENGTH_SHORT).show();
            } else {
                // Passing "Response" makes errorCodeOf pick ERROR_RESPONSE, so the toast tells of
                // a gateway error, not a lost connection.
                onFailure(null, "Response");
            }
        }

        @Override
        public void onFailure(Throwable exception, String errorMessage) {
            // Transport failures pass their own text, which errorCodeOf maps to ERROR_CONNECTION;
            // no step advances and the screen stays open.
            Toast.makeText(RegisterActivity.this, UiHelper.errorMessageOf(UiHelper.errorCodeOf(errorMessage)), Toast.LENGTH_SHORT).show();
        }
    }
}
