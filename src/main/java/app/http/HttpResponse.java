/*
 * Immutable result of one HTTP exchange. It is built from a Builder, by copying another response
 * with new parsed data, or directly through of.
 */
package app.http;

/**
 * A finished HTTP exchange: the status, the parsed body in data and, for an error, its raw text
 * in body.
 */
public class HttpResponse<T> {

    public final int code;
    public final String message;
    public final String protocol;
    public final ResponseInfo info;
    public final T data;
    public final String body;

    /**
     * The builder's body field is the parsed object and becomes data; the body argument is the raw
     * text.
     */
    public HttpResponse(final Builder<T> builder, final String body) {
        this.code = builder.code;
        this.message = builder.message;
        this.protocol = builder.protocol;
        this.info = builder.info;
        this.data = builder.body;
        this.body = body;
    }

    /**
     * Keeps every field of raw except data, so a response can be retyped after parsing and keep
     * its status and raw text.
     */
    public HttpResponse(final HttpResponse<T> raw, final T data) {
        this.code = raw.code;
        this.message = raw.message;
        this.protocol = raw.protocol;
        this.info = raw.info;
        this.data = data;
        this.body = raw.body;
    }

    /**
     * Fills only code, data and the URL; message, protocol and the raw body stay null.
     */
    public static <T> HttpResponse<T> of(final int code, final String url, final T data) {
        final Builder<T> builder = new Builder<>();
        builder.code = code;
        builder.body = data;
        final ResponseInfo.Builder infoBuilder = new ResponseInfo.Builder();
        infoBuilder.url = url;
        builder.info = new ResponseInfo(infoBuilder, null);
        return new HttpResponse<>(builder, null);
    }

    public static final class Builder<T> {

        public T body;
        public int code;
        public String message;
        public String protocol;
        public ResponseInfo info;
    }
}
