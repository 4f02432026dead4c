/*
 * Request body whose values are all fixed at construction.
 */
package sdk.core.internal.model;

/**
 * The body of /sdk/v4/send. Null fields are left out of the JSON.
 */
public class SendRequest {

    /**
     * Primitive, so never null and always in the JSON, unlike the string fields.
     */
    public final long amount;
    public final String phoneNumber;
    public final String description;
    public final long orderId;
    public final String merchantId;
    public final String additionalData;
    public final String terminalName;
    public final String terminalNumber;
    public final String sku;

    /**
     * Arguments follow the field order; several are adjacent strings, so a swap still compiles.
     */
    public SendRequest(long amount, String phoneNumber, String description, long orderId, String merchantId, String additionalData, String terminalName, String terminalNumber, String sku) {
        this.amount = amount;
        this.phoneNumber = phoneNumber;
        this.description = description;
        this.orderId = orderId;
        this.merchantId = merchantId;
        this.additionalData = additionalData;
        this.terminalName = terminalName;
        this.terminalNumber = terminalNumber;
        this.sku = sku;
    }
}
