/*
 * Receives results that the web page sends through JsBridge, turns each one into the web
 * activity's result, and finishes that activity. A payment callback with status code 400 is
 * returned with status true. Any other code is returned with status false and also opens
 * FailedResultActivity, using terminal details from the web activity's own launch intent.
 * Payment-model and direct-debit callbacks return their data under fixed keys. A null payment
 * callback finishes without setting a result; the other null inputs finish with an empty intent.
 */
package ir.lornelix.core.activities.web;

import android.app.Activity;
import android.content.Intent;

import sdk.lib.internal.handler.web.JsBridge;
import sdk.lib.internal.model.DirectDebitModel;
import sdk.lib.internal.model.PaymentModel;

import ir.lornelix.core.activities.failedresult.FailedResultActivity;
import ir.lornelix.core.publicmodel.IpgCallbackModel;

public class ResultCallback implements JsBridge.Callback {

    public final LorneLixWebActivity activity;

    public ResultCallback(LorneLixWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaymentResult(IpgCallbackModel ipgCallbackModel) {
        if (ipgCallbackModel != null) {
            // Status code 400 is the only value treated as a successful payment here.
            if (ipgCallbackModel.getStatusCode() == 400) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("LORNELIX_PAYMENT_MODEL", ipgCallbackModel);
                resultIntent.putExtra("LORNELIX_PAYMENT_STATUS", true);
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            } else {
                // open failed result activity
                final Intent intent = new Intent(activity, FailedResultActivity.class);
                // Terminal name and number come from the intent that launched the web activity,
                // not from the callback model, and are copied only when present.
                if (activity.getIntent().getStringExtra("TERMINAL_NAME") != null) {
                    intent.putExtra("TERMINAL_NAME", activity.getIntent().getStringExtra("TERMINAL_NAME"));
                }
                if (activity.getIntent().getStringExtra("TERMINAL_NUMBER") != null) {
                    intent.putExtra("TERMINAL_NUMBER", activity.getIntent().getStringExtra("TERMINAL_NUMBER"));
                }
                if (ipgCallbackModel.getTransactionId() != null) {
                    intent.putExtra("TRANSACTION_NUMBER", ipgCallbackModel.getTransactionId());
                }
                if (ipgCallbackModel.getReturnAmount() != null) {
                    intent.putExtra("AMOUNT", ipgCallbackModel.getReturnAmount());
                }
                if (ipgCallbackModel.getReturnRrn() != null) {
                    intent.putExtra("BANK_REFERENCE_NUMBER", ipgCallbackModel.getReturnRrn());
                }
                // The caller still receives the payment model, with status false, even though a
                // failure screen is shown too.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("LORNELIX_PAYMENT_MODEL", ipgCallbackModel);
                resultIntent.putExtra("LORNELIX_PAYMENT_STATUS", false);
                activity.setResult(Activity.RESULT_OK, resultIntent);
                // Starting the screen goes through runOnUiThread. finish is requested right after
                // and does not wait for the new screen.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(intent);
                    }
                });
                activity.finish();
            }
        }else{
            activity.finish();
        }
    }

    @Override
    public void onPaymentModelResult(PaymentModel paymentModel) {
        // A null model still finishes the activity, with RESULT_OK and an empty intent.
        if (paymentModel != null) {
            Intent intent = new Intent();
            intent.putExtra("LORNELIX_PAYMENT_MODEL", paymentModel);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
        }
    }

    @Override
    public void onDirectDebitResult(DirectDebitModel directDebitResult) {
        if (directDebitResult != null) {
            Intent intent = new Intent();
            // Only the status field of the direct-debit model is passed back to the caller.
            intent.putExtra("LORNELIX_VAS_DIRECTDEBIT_STATUS", directDebitResult.status);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
        }
    }
}
