/*
 * Each call builds a fresh VerifyLayout, whose llProgress lets BaseActivity's loading methods act
 * on it.
 */
package sdk.core.internal.view;

import android.app.Activity;
import android.view.View;

import sdk.lib.internal.layout.VerifyLayout;

/**
 * The progress view, shown while the payment request is in flight.
 */
public class PhoneEntryView {

    public View create(Activity activity) {
        return new VerifyLayout().build(activity);
    }
}
