/*
 * Forwarders to SizeUtils for sizes and layout params, plus one helper that places text in a
 * RelativeLayout by a single rule. ResultView uses getDimen for padding and margins, and
 * setLinearTextParams for its title and rows.
 */
package base.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.layout.util.size.SizeUtils;

/**
 * SizeUtils under the names the views use, and text in a RelativeLayout.
 */
public class LayoutUtils {

    public static int getDimen(Context context, int dimenId) {
        return SizeUtils.dimenPx(context, dimenId);
    }

    /**
     * Sets the id but not the params, so the caller must still call setLayoutParams, as ResultView
     * does.
     */
    public static RelativeLayout.LayoutParams createParamsWithId(View view, int id, int width, int height) {
        return SizeUtils.relativeParams(view, id, width, height);
    }

    public static LinearLayout.LayoutParams createLinearTextParams(TextView textView, float textSize, int width, int height) {
        return SizeUtils.linearParams(textView, textSize, width, height);
    }

    /**
     * Drops the params that createLinearTextParams would return.
     */
    public static void setLinearTextParams(TextView textView, float textSize, int width, int height) {
        SizeUtils.applyTextSize(textView, textSize, width, height);
    }

    /**
     * Sets the text size in sp and RelativeLayout params of that size with the one rule.
     */
    public static void setRelativeTextParams(TextView textView, float textSize, int width, int height, int rule) {
        textView.setTextSize(textSize);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // addRule(int) suits rules that need no anchor view, such as ALIGN_PARENT_BOTTOM or
        // CENTER_IN_PARENT.
        params.addRule(rule);
        textView.setLayoutParams(params);
    }
}
