package sdk.core.internal.model;

/**
 * The envelope of every gateway answer.
 */
public class ResponseWrapper {

    public ResponseStatus status;
}
