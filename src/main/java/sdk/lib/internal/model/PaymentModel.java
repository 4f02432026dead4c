package sdk.lib.internal.model;

import ir.lornelix.core.publicmodel.IpgCallbackModel;

/**
 * A payment result that a page hands over whole; the host reads it as an IpgCallbackModel.
 */
public class PaymentModel extends IpgCallbackModel {
}
