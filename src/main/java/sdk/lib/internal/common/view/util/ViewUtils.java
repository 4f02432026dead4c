/*
 * Thin names over UiHelper, plus one panel builder of its own.
 */
package sdk.lib.internal.common.view.util;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ir.lornelix.core.R;
import sdk.core.internal.common.ui.helper.UiHelper;

/**
 * UiHelper's screen frame with a vertical content panel, for the web screen.
 */
public class ViewUtils {

    public static RelativeLayout createRootLayout(Context context) {
        return UiHelper.createRoot(context);
    }

    /**
     * Like UiHelper.createContent but a vertical LinearLayout, so children stack top to bottom.
     */
    public static LinearLayout createContentLayout(Context context, int height) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.color.panel);
        // These are RelativeLayout parameters, so they work only when the panel is added to a
        // RelativeLayout such as the root.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        content.setLayoutParams(params);
        return content;
    }

    public static int getColor(Context context, int colorId) {
        return UiHelper.colorOf(context, colorId);
    }

    /**
     * Returns sp, as UiHelper.textSizeOf does.
     */
    public static float getTextSize(Context context, int dimenId) {
        return UiHelper.textSizeOf(context, dimenId);
    }
}
