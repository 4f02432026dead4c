/*
 * Holds a single public boolean, which stays false until something sets it.
 */
package sdk.lib.internal.model;

/**
 * What the payman form page hands to the bridge: whether the payman was made.
 */
public class DirectDebitModel {

    public boolean status;
}
