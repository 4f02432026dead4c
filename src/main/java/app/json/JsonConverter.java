/*
 * Serialises request bodies with Gson into the request's output stream.
 */
package app.json;

import app.common.BodyConverter;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes request bodies as JSON; HttpClient reads answers with the same Gson.
 */
public class JsonConverter implements BodyConverter {

    public final Gson gson = new Gson();

    @Override
    public void write(Object body, OutputStream outputStream) throws IOException {
        Writer writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
        gson.toJson(body, writer);
        // OutputStreamWriter buffers encoded bytes, so without flush part of the body could stay
        // unsent. The writer is not closed, which leaves the stream open for the caller.
        writer.flush();
    }
}
