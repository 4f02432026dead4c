/*
 * Read-only after parsing: the payload fields are private with getters, while transactionId and
 * amount stay public.
 */
package sdk.core.internal.model;

/**
 * A transaction that the gateway opened, with its amount in rials and the payment methods it
 * enables.
 */
public class TransactionSendModel {

    public String transactionId;
    /**
     * Text, not a number; UiHelper.formatAmount can group its digits.
     */
    public String amount;
    private String terminalName;
    private String terminalNumber;
    private String bankPortalUrl;
    /**
     * The four flags stay false when the answer leaves them out, so a missing method reads as
     * disabled.
     */
    private boolean innerPayment;
    private boolean bankPortal;
    private boolean wallet;
    private boolean directDebit;

    public String terminalName() {
        return terminalName;
    }

    public String terminalNumber() {
        return terminalNumber;
    }

    public String bankPortalUrl() {
        return bankPortalUrl;
    }

    public boolean hasInnerPayment() {
        return innerPayment;
    }

    public boolean hasBankPortal() {
        return bankPortal;
    }

    public boolean hasWallet() {
        return wallet;
    }

    public boolean hasDirectDebit() {
        return directDebit;
    }
}
