/*
 * The frame methods work together: createRoot gives the dimmed full-screen parent, and
 * createContent's bottom rule takes effect only inside that RelativeLayout. errorCodeOf turns a
 * failure text into a type, and errorMessageOf turns that type into the toast text.
 */
package sdk.core.internal.common.ui.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ir.lornelix.core.R;

import java.text.DecimalFormat;

/**
 * Builds the frame of every SDK screen (a full-screen root with a content panel at its bottom),
 * reads colours and text sizes, and names the error types.
 */
public class UiHelper {

    /**
     * The two types errorCodeOf can return; errorMessageOf knows only these.
     */
    public static final int ERROR_RESPONSE = 12;
    public static final int ERROR_CONNECTION = 13;

    public static RelativeLayout createRoot(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        root.setBackgroundResource(R.color.dim);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * height is in pixels, or a LayoutParams constant such as MATCH_PARENT.
     */
    public static RelativeLayout createContent(Context context, int height) {
        RelativeLayout content = new RelativeLayout(context);
        content.setBackgroundResource(R.color.panel);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        content.setLayoutParams(params);
        return content;
    }

    public static int colorOf(Context context, int colorId) {
        // Resolved from the resources alone, with no theme.
        return context.getResources().getColor(colorId);
    }

    /**
     * The dimension in sp, for TextView.setTextSize.
     */
    public static float textSizeOf(Context context, int dimenId) {
        // getDimension gives pixels, and dividing by scaledDensity gives sp: a 24 px dimension at
        // scaledDensity 1.5 gives 16.
        return context.getResources().getDimension(dimenId) / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Groups digits by three: "1250000" becomes "1,250,000". Text that is not a number stays as
     * it is.
     */
    public static String formatAmount(String amount) {
        try {
            // The separator comes from the default locale's symbols. Long.parseLong throws
            // NumberFormatException on null, "", "12.5" or values beyond long, so those come back
            // unchanged.
            return new DecimalFormat("#,###").format(Long.parseLong(amount));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * The type of a failed request: "Response" for an error answer from the gateway, any other key
     * (the transport error's text) for a failed connection.
     */
    public static int errorCodeOf(String key) {
        return "Response".equals(key) ? ERROR_RESPONSE : ERROR_CONNECTION;
    }

    public static String errorMessageOf(int type) {
        switch (type) {
            case ERROR_RESPONSE:
                return "The payment gateway answered with an error";
            case ERROR_CONNECTION:
                return "The payment gateway could not be reached";
            // Any type but the two constants gets this text.
            default:
                return "Unknown error";
        }
    }
}
