/*
 * Holds only a message; no status code or response body travels with it.
 */
package app.common;

/**
 * An HTTP failure that is not an IOException. Unchecked, so it can be thrown from converters.
 */
public class HttpException extends RuntimeException {

    public HttpException(String message) {
        super(message);
    }
}
