/*
 * Only the plain WebView constructor; it adds no behaviour of its own.
 */
package ir.lornelix.core.layout.costum;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView of the bank portal and payman pages.
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }
}
