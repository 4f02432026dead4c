/*
 * Holds the three strings sent with one verify request; all are final, set once by the constructor
 * and never checked for null.
 */
package sdk.lib.internal.model;

/**
 * The body of /sdk/v4/verify.
 */
public class VerifyRequestModel {

    public final String orderId;
    public final String transactionId;
    public final String returnRrn;

    public VerifyRequestModel(String orderId, String transactionId, String returnRrn) {
        this.orderId = orderId;
        this.transactionId = transactionId;
        this.returnRrn = returnRrn;
    }
}
