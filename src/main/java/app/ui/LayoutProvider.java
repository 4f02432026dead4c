/*
 * ResultView builds its whole view tree anew on every createView call.
 */
package app.ui;

import android.content.Context;
import android.view.View;

/**
 * A screen built in code.
 */
public interface LayoutProvider {

    View createView(Context context);
}
