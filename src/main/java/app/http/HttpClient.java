/*
 * Sends HTTP requests through HttpURLConnection and turns the reply text into a typed HttpResponse
 * using the Gson instance of the converter. request builds the URL from baseUrl, path and
 * URL-encoded query parameters, then sets timeouts, method and headers from settings. It writes a
 * POST body, reads the input stream (or the error stream when that fails) and parses the text.
 * requestAsync and pingGoogle run request and fetch inside AsyncRequest tasks and report to a
 * ResponseCallback. Both request and fetch share the single connection field, and each disconnects
 * whatever connection the previous call left there before opening its own.
 */
package app.http;

import app.common.BodyConverter;
import app.common.HttpException;
import app.http.model.RequestParam;
import app.http.task.AsyncRequest;
import app.json.JsonConverter;
import app.settings.ClientSettings;

import com.google.gson.JsonParseException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.net.ssl.SSLPermission;

public class HttpClient {

    public final URL baseUrl;

    public final BodyConverter bodyConverter;

    /**
     * Holds the connection most recently opened by request or fetch, and is replaced by each new
     * call. It starts as the builder's connection.
     */
    public HttpURLConnection connection;
    public final ClientSettings settings;
    /**
     * Both timeouts are in milliseconds and are passed unchanged to HttpURLConnection, where 0
     * means wait without limit.
     */
    public final int readTimeout;
    public final int connectTimeout;

    /**
     * Copies each builder field as it is, with no defaults, so a null settings or converter only
     * fails later inside request.
     */
    public HttpClient(final Builder builder, final Listener listener) {
        this.connection = builder.connection;
        this.baseUrl = builder.url;
        this.settings = builder.settings;
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.bodyConverter = builder.converter;
    }


    /**
     * Runs request on an AsyncRequest task. An IOException, IllegalArgumentException,
     * NullPointerException or HttpException is printed and stored in error, and call then returns
     * null instead of a response.
     */
    public <T, Result> void requestAsync(final String path, final Class<Result> klass, final T requestBody, final List<RequestParam> requestParams, final String method, final ResponseCallback<Result> callback) {
        new AsyncRequest<>(path, klass, requestBody, requestParams, method, new AsyncRequest.RequestCallback<T, Result>() {

            @Override
            public HttpResponse<Result> call(final String path, final Class<Result> klass, final T requestBody, final List<RequestParam> requestParams, final String method) {
                try {
                    return request(path, klass, requestBody, requestParams, method);
                } catch (final IOException | IllegalArgumentException | NullPointerException | HttpException e) {
                    e.printStackTrace();
                    error = e;
                    return null;
                }
            }
        }, callback).execute();
    }

    /**
     * GETs a fixed URL through fetch to check reachability. The response carries only the status
     * code and final URL, and failures are stored in error as in requestAsync.
     */
    public final <Result> void pingGoogle(final ResponseCallback<Result> callback) {
        new AsyncRequest<>("https://www.google.com/", new AsyncRequest.UrlCallback<String>() {

            @Override
            public HttpResponse<String> call(final String path) {
                try {
                    return fetch(path);
                } catch (final IOException | IllegalArgumentException | NullPointerException e) {
                    e.printStackTrace();
                    error = e;
                    return null;
                }
            }
        }, callback).execute();
    }


    public final <T, Result> HttpResponse<Result> request(final String path, final Class<Result> klass, final T requestBody, final List<RequestParam> requestParams, final String method) throws IOException {
        if (path == null) return null;
        if(baseUrl == null)return null;
        // Drops the earlier connection before this call replaces the field.
        if (connection != null) connection.disconnect();
        URL url;
        // A null or empty parameter list adds no '?' at all.
        if (requestParams != null && requestParams.size() > 0) {
            final StringBuilder sb = new StringBuilder(baseUrl.toString() + path + "?");
            for (int i = 0; i < requestParams.size(); i++) {
                if (i != 0) sb.append("&");
                // String.valueOf turns a null value into the text "null" before encoding.
                sb.append(requestParams.get(i).name).append("=").append(URLEncoder.encode(String.valueOf(requestParams.get(i).value), "UTF-8"));
            }
            url = new URL(sb.toString());
        } else {
            url = new URL(baseUrl.toString() + path);
        }
        connection = (HttpURLConnection) url.openConnection();
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        connection.setRequestMethod(method);

        if (connection != null) {
            // Skips header entries that are null or that have a null name or value.
            // setRequestProperty overwrites, so a later entry with the same name wins.
            for (int i = 0; i < settings.headers().size(); i++) {
                if (settings.headers().get(i) == null) continue;
                if (settings.headers().get(i).name == null) continue;
                if (settings.headers().get(i).value == null) continue;
                connection.setRequestProperty(settings.headers().get(i).name, settings.headers().get(i).value);
            }
        }


        // Only "POST" with a non-null body writes output, and the comparison is case-sensitive.
        // setDoOutput must come before getOutputStream. A converter failure is printed and ends the
        // request.
        if (method.equals("POST")) {
            if (requestBody != null) {
                connection.setDoInput(true);
                connection.setDoOutput(true);
                final BufferedOutputStream bos = new BufferedOutputStream(connection.getOutputStream());
                try {
                    bodyConverter.write(requestBody, bos);
                } catch (final IOException | NullPointerException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }

        final SSLPermission sslPermission = new SSLPermission("test");
        connection.getPermission().implies(sslPermission);
        connection.connect();

        // HttpURLConnection throws from getInputStream for status 400 and above, so the error
        // stream is read instead. If that also fails, resp stays "".
        String resp = "";
        try {
            resp = readStream(new BufferedInputStream(connection.getInputStream()));
        } catch (final Exception e) {
            try {
                resp = readStream(new BufferedInputStream(connection.getErrorStream()));
            } catch (final Exception e1) {
                // no readable body; keep the empty response
            }
        }

        Result body = null;
        if (resp != null) {
            // bodyConverter must be a JsonConverter here, or the cast throws. Gson turns an empty
            // response into a null body, and a body that is not JSON, such as an HTML error page,
            // is left null too.
            try {
                body = ((JsonConverter) bodyConverter).gson.fromJson(resp, klass);
            } catch (final JsonParseException e) {
                e.printStackTrace();
            }
        }
        final HttpResponse<Result> result;
        // Any 2xx code takes this path, for example 204 with a null body. Every other code, such
        // as 404, builds an error response that keeps the code and message.
        if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
            result = HttpResponse.of(connection.getResponseCode(), connection.getURL().toString(), body);
        } else {
            final int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            if (responseMessage == null) {
                // A fixed placeholder text stands in when the server sends no status message.
                responseMessage = "HillaRestResponse.error()";
            }
            // build an error response that still carries the parsed body
            final HttpResponse.Builder<Result> responseBuilder = new HttpResponse.Builder<>();
            responseBuilder.body = body;
            responseBuilder.code = responseCode;
            responseBuilder.message = responseMessage;
            // The protocol is always recorded as "http/1.1", whatever the server actually used.
            responseBuilder.protocol = "http/1.1";
            final ResponseInfo.Builder infoBuilder = new ResponseInfo.Builder();
            infoBuilder.url = connection.getURL().toString();
            responseBuilder.info = new ResponseInfo(infoBuilder, null);
            final HttpResponse<Result> rawResponse = new HttpResponse<>(responseBuilder, null);
            result = new HttpResponse<>(rawResponse, body);
        }
        return result;
    }


    /**
     * Unlike request, path must be a full URL and is not joined to baseUrl. No settings headers
     * are sent and no body is read.
     */
    public final <Result> HttpResponse<Result> fetch(final String path) throws IOException {
        if (path == null) return null;
        if (connection != null) {
            connection.disconnect();
        }
        final URL url = new URL(path);
        connection = (HttpURLConnection) url.openConnection();
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        connection.setRequestMethod("GET");
        connection.connect();
        // After a redirect is followed, getURL gives the redirect target rather than the original
        // path.
        return HttpResponse.of(connection.getResponseCode(), connection.getURL().toString(), null);
    }


    /**
     * Joins lines with no separators, so "a\nb" reads as "ab", and decodes with the platform
     * default charset. An IOException is printed and the text read up to that point is returned.
     */
    public final String readStream(final InputStream inputStream) {
        final StringBuilder text = new StringBuilder();
        final BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        try {
            for (String line; (line = br.readLine()) != null; ) {
                text.append(line);
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * Plain mutable holder that the HttpClient constructor reads exactly once, so changing it
     * afterwards does not affect an existing client.
     */
    public static final class Builder {

        public HttpURLConnection connection;
        public URL url;
        public int readTimeout;
        public int connectTimeout;
        public BodyConverter converter;
        public ClientSettings settings;

    }
}
