/*
 * Immutable pair used both for query parameters and for headers, such as ClientSettings'
 * X-Api-Key.
 */
package app.http.model;

/**
 * One query parameter or header: a name and its value.
 */
public class RequestParam {

    public final String name;
    public final String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
