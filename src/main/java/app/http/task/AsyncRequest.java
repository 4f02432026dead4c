/*
 * Moves a blocking HttpClient call onto an AsyncTask. The non-null callback picks the mode: a full
 * request with path, result class, body, params and method, or a plain GET of a URL. The callback
 * runs the call in doInBackground and must store any throwable in its error field instead of
 * throwing. onPostExecute then reads that field to choose between onFailure and onResponse.
 */
package app.http.task;

import android.os.AsyncTask;

import app.http.HttpResponse;
import app.http.ResponseCallback;
import app.http.model.RequestParam;

import java.util.List;

/**
 * Runs one HttpClient call on a background thread and hands the outcome to its ResponseCallback
 * on the main thread: onFailure when the call threw, else onResponse, with null when there was no
 * answer.
 */
public class AsyncRequest<T, Result> extends AsyncTask<Void, Void, HttpResponse<Result>> {

    public final String path;
    public final Class<Result> klass;
    public final T requestBody;
    public final List<RequestParam> requestParams;
    public final String method;
    public final RequestCallback<T, Result> requestCallback;
    public final UrlCallback<?> urlCallback;
    public final ResponseCallback<Result> callback;

    public AsyncRequest(String path, Class<Result> klass, T requestBody, List<RequestParam> requestParams, String method, RequestCallback<T, Result> requestCallback, ResponseCallback<Result> callback) {
        this.path = path;
        this.klass = klass;
        this.requestBody = requestBody;
        this.requestParams = requestParams;
        this.method = method;
        this.requestCallback = requestCallback;
        this.urlCallback = null;
        this.callback = callback;
    }

    /**
     * URL mode is always a GET with no body, params or result class.
     */
    public AsyncRequest(String url, UrlCallback<?> urlCallback, ResponseCallback<Result> callback) {
        this.path = url;
        this.klass = null;
        this.requestBody = null;
        this.requestParams = null;
        this.method = "GET";
        this.requestCallback = null;
        this.urlCallback = urlCallback;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected HttpResponse<Result> doInBackground(Void... voids) {
        if (urlCallback != null) {
            // The cast is unchecked because UrlCallback<?> does not carry Result, so the caller
            // must pair callbacks whose types agree.
            return (HttpResponse<Result>) urlCallback.call(path);
        }
        return requestCallback.call(path, klass, requestBody, requestParams, method);
    }

    @Override
    protected void onPostExecute(HttpResponse<Result> response) {
        // With no callback the outcome is dropped, errors included.
        if (callback == null) return;
        Throwable error = urlCallback != null ? urlCallback.error : requestCallback.error;
        if (error != null) {
            // The message is error.toString(), so an IOException with message "timeout" gives
            // "java.io.IOException: timeout".
            callback.onFailure(error, error.toString());
        } else {
            callback.onResponse(response);
        }
    }

    /**
     * Makes the call on the background thread and keeps in error what it threw.
     */
    public abstract static class RequestCallback<T, Result> {

        /**
         * Written on the background thread and read in onPostExecute on the main thread after the
         * call has returned.
         */
        public Throwable error;

        public abstract HttpResponse<Result> call(String path, Class<Result> klass, T requestBody, List<RequestParam> requestParams, String method);
    }

    public abstract static class UrlCallback<Result> {

        public Throwable error;

        public abstract HttpResponse<Result> call(String path);
    }
}
