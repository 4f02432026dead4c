/*
 * For any one request exactly one of the two methods runs, as AsyncRequest's onPostExecute shows.
 */
package app.http;

/**
 * Receives the outcome of HttpClient.requestAsync on the main thread.
 */
public interface ResponseCallback<T> {

    void onResponse(HttpResponse<T> response);

    void onFailure(Throwable exception, String errorMessage);
}
