/*
 * Subclasses add their own payload next to status, and statusOf reads any of them the same way.
 */
package sdk.core.internal.model;

import app.http.HttpResponse;

/**
 * The envelope of every gateway answer.
 */
public class ResponseWrapper {

    public ResponseStatus status;

    /**
     * The gateway's status code of an answer, or -1 when there is no answer or no status.
     */
    public static int statusOf(HttpResponse<? extends ResponseWrapper> response) {
        // Each null check guards the next dereference.
        if (response == null || response.data == null || response.data.status == null) return -1;
        return response.data.status.code;
    }
}
