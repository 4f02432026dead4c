/*
 * As the activities read it, the "list" action fills paymans, "payman" fills url and "pay" fills
 * result; the status comes from ResponseWrapper.
 */
package app.core.base.model;

import ir.lornelix.core.publicmodel.BankModel;
import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import sdk.core.internal.model.ResponseWrapper;

import java.util.List;

/**
 * The answer of /sdk/v4/vdd; which field is filled depends on the action.
 */
public class VddResponse extends ResponseWrapper {

    public String token;
    public String url;
    public List<BankModel> paymans;
    public DirectdebitPayModel result;
}
