/*
 * The send answer: the wrapper's status plus the opened transaction in model.
 */
package sdk.core.internal.model;

public class SendResponse extends ResponseWrapper {

    public TransactionSendModel model;
}
