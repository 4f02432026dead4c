/*
 * Builds a fresh view on each call: the dimmed root with one centered vertical group, the logo
 * over the text. The ids set here are how other code finds these views, above all llProgress for
 * BaseActivity's loading overlay.
 */
package sdk.lib.internal.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.layout.util.size.SizeUtils;
import ir.lornelix.core.R;
import sdk.core.internal.common.ui.helper.UiHelper;

/**
 * The progress view, shown while a request is in flight: the logo and a line of text in the
 * middle of the screen.
 */
public class VerifyLayout {

    public View build(Activity activity) {
        RelativeLayout root = UiHelper.createRoot(activity);

        LinearLayout llProgress = new LinearLayout(activity);
        // BaseActivity shows and hides the overlay by this id; without it the loading methods do
        // nothing.
        llProgress.setId(R.id.llProgress);
        llProgress.setGravity(Gravity.CENTER);
        llProgress.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centering in the parent keeps the group in the middle whatever the screen size.
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        llProgress.setLayoutParams(progressParams);

        ImageView imgProgress = new ImageView(activity);
        imgProgress.setId(R.id.imgProgress);
        imgProgress.setImageResource(R.drawable.ic_logo);
        // Sized from the w_48 and h_48 dimension resources.
        imgProgress.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dimenPx(activity, R.dimen.w_48), SizeUtils.dimenPx(activity, R.dimen.h_48)));
        llProgress.addView(imgProgress);

        TextView txtProgress = new TextView(activity);
        txtProgress.setId(R.id.txtProgress);
        txtProgress.setText(R.string.progress);
        txtProgress.setTextColor(UiHelper.colorOf(activity, R.color.text_font));
        // textSizeOf gives sp, the unit setTextSize takes by default.
        SizeUtils.applyTextSize(txtProgress, UiHelper.textSizeOf(activity, R.dimen.progress_text), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llProgress.addView(txtProgress);

        root.addView(llProgress);
        return root;
    }
}
