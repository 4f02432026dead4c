/*
 * A click only dismisses the dialog it was built with; the screen stays open.
 */
package sdk.lib.internal.handler.web;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Closes the certificate dialog.
 */
public class DismissDialogClickListener implements View.OnClickListener {

    public final Activity activity;
    public final Dialog dialog;

    public DismissDialogClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing a dialog that is already closed does nothing.
        dialog.dismiss();
    }
}
