/*
 * Pure forwarders to UiHelper: every argument passes through unchanged, so the frames, colours and
 * text sizes the views get are exactly UiHelper's.
 */
package app.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import sdk.core.internal.common.ui.helper.UiHelper;

/**
 * UiHelper's screen frame under the names the views use.
 */
public class ViewFactory {

    public static RelativeLayout createRoot(Context context) {
        return UiHelper.createRoot(context);
    }

    public static RelativeLayout createContent(Context context, int height) {
        return UiHelper.createContent(context, height);
    }

    public static int getColor(Context context, int colorId) {
        return UiHelper.colorOf(context, colorId);
    }

    /**
     * ResultView passes this value to setTextSize(float), which reads it as sp.
     */
    public static float getTextSize(Context context, int dimenId) {
        return UiHelper.textSizeOf(context, dimenId);
    }
}
