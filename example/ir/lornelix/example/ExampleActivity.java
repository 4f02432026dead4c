/*
 * Starts a payment as soon as the screen is created and turns the result into one line of text
 * when the payment screens return. onCreate fires LorneLixSdk.payment with fixed order details.
 * onActivityResult passes whatever comes back to getPaymentResult, whose listener writes either
 * the paid transaction's details or the failure's type and message into resultView.
 */
package ir.lornelix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.sdk.LorneLixSdk;
import ir.lornelix.core.sdk.LorneLixSdkListener;

/**
 * A host app's checkout screen: starts a payment and shows what comes back.
 */
public class ExampleActivity extends Activity {

    /**
     * Public so ExampleRun can read the final text after the flow ends.
     */
    public TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultView = new TextView(this);
        resultView.setText("Paying...");
        setContentView(resultView);
        // The text set above stays until a result arrives, so it is what ExampleRun prints if no
        // payment result ever comes back.
        LorneLixSdk.payment(this, "125000", "09120000001", "7", "Example order", "example-user", "", "sku-1", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LorneLixSdk.getPaymentResult(requestCode, resultCode, data, new LorneLixSdkListener() {
            @Override
            public void paymentResult(IpgCallbackModel model, boolean isSuccess) {
                resultView.setText("paymentResult " + isSuccess + ": transaction " + model.getTransactionId()
                        + ", amount " + model.getReturnAmount() + ", reference " + model.getReturnRrn());
            }

            @Override
            public void failed(String message, int type) {
                resultView.setText("failed " + type + ": " + message);
            }
        });
    }
}
