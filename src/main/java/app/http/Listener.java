package app.http;

/**
 * Handed to the HttpClient constructor, which keeps nothing of it.
 */
public interface Listener {
}
