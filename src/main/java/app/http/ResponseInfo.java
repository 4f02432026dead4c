/*
 * The URL is copied out of the mutable Builder, so later changes to the Builder do not reach it.
 */
package app.http;

/**
 * Where a response came from.
 */
public class ResponseInfo {

    public final String url;

    public ResponseInfo(final Builder builder, final Object source) {
        this.url = builder.url;
    }

    public static final class Builder {

        public String url;
    }
}
