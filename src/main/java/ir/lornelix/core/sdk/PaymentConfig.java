/*
 * Builder.build always returns a new, empty PaymentConfig, as the class has no fields.
 */
package ir.lornelix.core.sdk;

/**
 * Options of LorneLixSdk.register; none are defined yet.
 */
public class PaymentConfig {

    public static class Builder {

        public PaymentConfig build() {
            return new PaymentConfig();
        }
    }
}
