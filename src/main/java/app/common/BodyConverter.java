/*
 * Keeps the request code independent of the body format; JsonConverter is the implementation
 * shown.
 */
package app.common;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a request body object to the connection's output stream.
 */
public interface BodyConverter {

    void write(Object body, OutputStream outputStream) throws IOException;
}
