/*
 * Builds the whole screen from ResultView, passing the success flag and the launching intent whose
 * extras it shows. The result button and Back both just finish the screen, and no result of its
 * own is set.
 */
package ir.lornelix.core.activities.failedresult;

import android.os.Bundle;
import android.view.View;

import app.ui.ResultView;
import ir.lornelix.core.R;
import sdk.lib.internal.base.BaseActivity;

/**
 * Shows a failed payment or verify with the extras it got, until its button or Back closes it.
 */
public class FailedResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ResultView(isSuccess(), getIntent()).createView(this));
        findViewById(R.id.rlResultBtn).setOnClickListener(this);
    }

    /**
     * Read in onCreate before the view is built; subclasses override it to switch ResultView's
     * mode.
     */
    public boolean isSuccess() {
        return false;
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
