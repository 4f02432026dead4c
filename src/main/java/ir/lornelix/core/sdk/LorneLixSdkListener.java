/*
 * Receives the results that LorneLixSdk.getPaymentResult parses. Only failed is abstract; the
 * other callbacks do nothing by default, so a subclass overrides only the results it expects.
 */
package ir.lornelix.core.sdk;

import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;

public abstract class LorneLixSdkListener {

    public void paymentResult(IpgCallbackModel ipgCallbackModel, boolean isSuccess) {
    }

    public void verifyResult(TransactionVerifyModel model, boolean isVerify) {
    }

    public void directDebitResult(DirectdebitPayModel model, boolean directDebitStatus) {
    }

    public void directDebitVasResult(boolean isSuccess) {
    }

    public abstract void failed(String message, int type);

    public void phoneRegister(boolean isSuccess, String phone) {
    }

}
