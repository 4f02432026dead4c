/*
 * Public fields for the answer's status object; statusOf reads code.
 */
package sdk.core.internal.model;

/**
 * The gateway's own status of an answer.
 */
public class ResponseStatus {

    public int code;
    public String message;
}
