/*
 * Reuses the failed-result screen whole, changing only the flag that onCreate passes to
 * ResultView.
 */
package ir.lornelix.core.activities.successresult;

import ir.lornelix.core.activities.failedresult.FailedResultActivity;

/**
 * Shows a verified payment with the extras it got; the same screen as a failed one but for its
 * title and colours.
 */
public class SuccessResultActivity extends FailedResultActivity {

    @Override
    public boolean isSuccess() {
        return true;
    }
}
