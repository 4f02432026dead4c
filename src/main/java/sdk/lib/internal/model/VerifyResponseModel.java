/*
 * Adds one typed result to the fields it inherits from ResponseWrapper, so a verify answer reads
 * as a single object.
 */
package sdk.lib.internal.model;

import ir.lornelix.core.publicmodel.TransactionVerifyModel;
import sdk.core.internal.model.ResponseWrapper;

/**
 * The answer of /sdk/v4/verify; status 500 means the transaction was paid and is verified.
 */
public class VerifyResponseModel extends ResponseWrapper {

    /**
     * Public and mutable; stays null until something assigns it.
     */
    public TransactionVerifyModel result;
}
