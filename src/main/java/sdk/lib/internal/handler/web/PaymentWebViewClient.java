package sdk.lib.internal.handler.web;

import android.webkit.WebViewClient;

/**
 * The web screen's WebViewClient; LorneLixWebActivity overrides what it needs.
 */
public class PaymentWebViewClient extends WebViewClient {
}
