/*
 * Plain immutable request body; VasAddPaymanActivity fills phone and token from HILLA_PAY_PREF,
 * while DirectdebitActivity takes the phone from its intent.
 */
package app.core.base.model;

/**
 * The body of /sdk/v4/vdd: the registered phone, the host's API key and the VAS token (the typed
 * code when registering).
 */
public class VasRequest {

    public final String phone;
    public final String apiKey;
    public final String token;

    public VasRequest(String phone, String apiKey, String token) {
        this.phone = phone;
        this.apiKey = apiKey;
        this.token = token;
    }
}
