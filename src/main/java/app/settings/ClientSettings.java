/*
 * Builds the fixed header set for requests from the API key given at construction.
 */
package app.settings;

import app.http.model.RequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The headers that every request carries: JSON content and the host's API key.
 */
public class ClientSettings {

    public final String apiKey;

    public ClientSettings(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Returns a new list on each call, so a caller may add headers without changing later calls.
     */
    public List<RequestParam> headers() {
        List<RequestParam> headers = new ArrayList<>();
        headers.add(new RequestParam("Content-Type", "application/json"));
        headers.add(new RequestParam("X-Api-Key", apiKey));
        return headers;
    }
}
