/*
 * Small helpers that turn dimension resources into pixels and attach layout params to views built
 * in code; LayoutUtils forwards to them.
 */
package app.layout.util.size;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Sizes for views built in code.
 */
public class SizeUtils {

    /**
     * getDimension gives pixels as a float, and Math.round rounds half up, so 16.5 becomes 17.
     */
    public static int dimenPx(Context context, int dimenId) {
        return Math.round(context.getResources().getDimension(dimenId));
    }

    /**
     * Gives the view its id and returns new params of that size for the caller to finish.
     */
    public static RelativeLayout.LayoutParams relativeParams(View view, int id, int width, int height) {
        view.setId(id);
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Sets the text size in sp and gives the view LinearLayout params of that size, which it
     * returns.
     */
    public static LinearLayout.LayoutParams linearParams(TextView textView, float textSize, int width, int height) {
        // setTextSize(float) takes sp, so 14 means 14 sp, scaled by the user's font setting.
        textView.setTextSize(textSize);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        textView.setLayoutParams(params);
        return params;
    }

    /**
     * Same as linearParams, but the returned params are discarded.
     */
    public static void applyTextSize(TextView textView, float textSize, int width, int height) {
        linearParams(textView, textSize, width, height);
    }
}
