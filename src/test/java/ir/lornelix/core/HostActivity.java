/*
 * Acts as the app that calls the SDK. Every activity result it receives, whatever its request
 * code, goes through getPaymentResult. Each listener callback appends one line to calls, so tests
 * compare calls.toString() with the expected sequence. Callbacks that carry a model also keep it
 * in model for the test to cast and inspect.
 */
package ir.lornelix.core;

import android.app.Activity;
import android.content.Intent;

import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;
import ir.lornelix.core.sdk.LorneLixSdk;
import ir.lornelix.core.sdk.LorneLixSdkListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A host app's activity: hands its results to getPaymentResult and writes down each callback.
 */
public class HostActivity extends Activity {

    /**
     * Appended in callback order; one result can add more than one line, as a cancelled
     * registration adds phoneRegister and then failed.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Holds the model from the latest paymentResult, verifyResult or directDebitResult; the other
     * callbacks leave it as it was.
     */
    public Object model;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LorneLixSdk.getPaymentResult(requestCode, resultCode, data, new LorneLixSdkListener() {
            @Override
            public void paymentResult(IpgCallbackModel ipgCallbackModel, boolean isSuccess) {
                model = ipgCallbackModel;
                calls.add("paymentResult " + isSuccess);
            }

            @Override
            public void verifyResult(TransactionVerifyModel verifyModel, boolean isVerify) {
                model = verifyModel;
                calls.add("verifyResult " + isVerify);
            }

            @Override
            public void directDebitResult(DirectdebitPayModel payModel, boolean directDebitStatus) {
                model = payModel;
                calls.add("directDebitResult " + directDebitStatus);
            }

            @Override
            public void directDebitVasResult(boolean isSuccess) {
                calls.add("directDebitVasResult " + isSuccess);
            }

            @Override
            public void phoneRegister(boolean isSuccess, String phone) {
                // An empty phone leaves a trailing space, as in "phoneRegister false ".
                calls.add("phoneRegister " + isSuccess + " " + phone);
            }

            @Override
            public void failed(String message, int type) {
                // Written as failed, then the type, then the message, so a user cancel reads
                // "failed 9 Canceled by user".
                calls.add("failed " + type + " " + message);
            }
        });
    }
}
