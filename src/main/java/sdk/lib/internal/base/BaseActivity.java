/*
 * setLoadingVisibility underlies both loading methods, and failWith is the shared way to end a
 * screen with an error result.
 */
package sdk.lib.internal.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ir.lornelix.core.R;

/**
 * The base of every SDK screen: shows and hides the llProgress overlay of the current content
 * view, when it has one.
 */
public class BaseActivity extends Activity {

    /**
     * Called right after setContentView: the overlay starts hidden.
     */
    public void initLoading() {
        // Before setContentView there is no llProgress, so the call does nothing.
        hideLoading();
    }

    public void showLoading() {
        setLoadingVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        setLoadingVisibility(View.GONE);
    }

    public final void setLoadingVisibility(int visibility) {
        // Looked up on each call, so it follows whichever content view is set at the time.
        View progress = findViewById(R.id.llProgress);
        // Screens without an llProgress view skip the change instead of failing.
        if (progress != null) {
            progress.setVisibility(visibility);
        }
    }

    /**
     * Ends the screen with a failure for the host's failed(message, type). As everywhere in the
     * SDK, the result code stays RESULT_OK and the FAILED extra marks the failure.
     */
    public final void failWith(String message, int type) {
        Intent responseIntent = new Intent();
        responseIntent.putExtra("FAILED", true);
        responseIntent.putExtra("ERROR_MESSAGE", message);
        responseIntent.putExtra("ERROR_TYPE", type);
        setResult(RESULT_OK, responseIntent);
        // The result must be set before finish for the caller to receive it.
        finish();
    }
}
