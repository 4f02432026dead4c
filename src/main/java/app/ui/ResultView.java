/*
 * Builds the whole result screen in code with no XML. A content area sized by
 * height_activity_result sits in UiHelper's root and holds a vertical list for the title and
 * detail rows, plus the close button. Colours and the button background follow success. Rows
 * appear only for extras that are present and not empty. Ids are set so RelativeLayout rules can
 * point at views, and the button background is sized purely by those rules.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.layout.LayoutUtils;
import ir.lornelix.core.R;

/**
 * Builds the result screen of a payment or verify: a title, one row per extra that the screen got
 * (terminal, transaction, amount, bank reference, card) and a close button pinned to the bottom.
 */
public class ResultView implements LayoutProvider {

    /**
     * EXTRAS and LABELS are parallel: index i pairs an intent key with its label. Both must keep
     * the same order and length, or the loop shows a wrong label or runs past the end of LABELS.
     */
    public static final String[] EXTRAS = {"TERMINAL_NAME", "TERMINAL_NUMBER", "TRANSACTION_NUMBER", "AMOUNT", "BANK_REFERENCE_NUMBER", "CARD_NUMBER"};
    public static final int[] LABELS = {R.string.terminal_name, R.string.terminal_number, R.string.transaction_number, R.string.amount, R.string.bank_reference_number, R.string.card_number};

    public final boolean success;
    /**
     * Only string extras under the EXTRAS keys are read; everything else in the intent is ignored.
     */
    public final Intent extras;

    public ResultView(boolean success, Intent extras) {
        this.success = success;
        this.extras = extras;
    }

    @Override
    public View createView(final Context context) {
        final RelativeLayout relativeLayout = ViewFactory.createRoot(context);
        // getDimension returns pixels as a float, and rounding gives the int height that
        // createContent takes.
        final RelativeLayout contentRelativeLayout = ViewFactory.createContent(context, Math.round(context.getResources().getDimension(R.dimen.height_activity_result)));

        final LinearLayout llResult = new LinearLayout(context);
        llResult.setId(R.id.llResult);
        llResult.setOrientation(LinearLayout.VERTICAL);
        llResult.setPadding(LayoutUtils.getDimen(context, R.dimen.p_16), LayoutUtils.getDimen(context, R.dimen.p_16), LayoutUtils.getDimen(context, R.dimen.p_16), LayoutUtils.getDimen(context, R.dimen.p_16));
        llResult.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final TextView txtResultTitle = new TextView(context);
        txtResultTitle.setId(R.id.txtResultTitle);
        txtResultTitle.setGravity(Gravity.CENTER);
        // The title text and its colour switch together on success.
        txtResultTitle.setText(success ? R.string.payment_success : R.string.payment_failed);
        txtResultTitle.setTextColor(ViewFactory.getColor(context, success ? R.color.success : R.color.failed));
        LayoutUtils.setLinearTextParams(txtResultTitle, ViewFactory.getTextSize(context, R.dimen.t_19), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llResult.addView(txtResultTitle);

        // One row per extra: its label and, after a colon, its value.
        for (int i = 0; i < EXTRAS.length; i++) {
            final String value = extras.getStringExtra(EXTRAS[i]);
            // A missing or empty extra skips both the row and its label, so the screen lists only
            // what was supplied.
            if (value == null || value.isEmpty()) continue;
            final TextView row = new TextView(context);
            // With AMOUNT set to "5000" the row reads the amount label, the colon string, a space
            // and "5000".
            row.setText(context.getString(LABELS[i]) + context.getString(R.string.colon) + " " + value);
            row.setTextColor(ViewFactory.getColor(context, R.color.text_font));
            row.setPadding(0, LayoutUtils.getDimen(context, R.dimen.p_4), 0, LayoutUtils.getDimen(context, R.dimen.p_4));
            LayoutUtils.setLinearTextParams(row, ViewFactory.getTextSize(context, R.dimen.t_14), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llResult.addView(row);
        }
        contentRelativeLayout.addView(llResult);

        // The close button: its background stretched behind the text, as on the other screens.
        final RelativeLayout rlResultBtn = new RelativeLayout(context);
        final RelativeLayout.LayoutParams rlBtnParams = LayoutUtils.createParamsWithId(rlResultBtn, R.id.rlResultBtn, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlBtnParams.setMargins(LayoutUtils.getDimen(context, R.dimen.m_24), 0, LayoutUtils.getDimen(context, R.dimen.m_24), LayoutUtils.getDimen(context, R.dimen.m_24));
        // Pinned to the bottom of the content area, however many rows sit above it.
        rlBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlResultBtn.setLayoutParams(rlBtnParams);

        final ImageView imgResultBtn = new ImageView(context);
        // FIT_XY stretches the drawable to the box the rules below give, without keeping its
        // aspect ratio.
        imgResultBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        imgResultBtn.setImageResource(success ? R.drawable.bg_success : R.drawable.bg_failed);
        // The four rules below tie every edge to txtResultBtn. RelativeLayout sizes a view from
        // both anchors when both are set, so w_0 and h_0 are overridden.
        final RelativeLayout.LayoutParams imgBtnParams = new RelativeLayout.LayoutParams(LayoutUtils.getDimen(context, R.dimen.w_0), LayoutUtils.getDimen(context, R.dimen.h_0));
        // These rules name the text's id before that id is set further down; RelativeLayout
        // resolves them at layout, when the text carries it.
        imgBtnParams.addRule(RelativeLayout.ALIGN_TOP, R.id.txtResultBtn);
        imgBtnParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.txtResultBtn);
        imgBtnParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.txtResultBtn);
        imgBtnParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txtResultBtn);
        imgResultBtn.setLayoutParams(imgBtnParams);
        // Added before the text so it is drawn beneath it.
        rlResultBtn.addView(imgResultBtn);

        final TextView txtResultBtn = new TextView(context);
        txtResultBtn.setGravity(Gravity.CENTER);
        txtResultBtn.setPadding(0, LayoutUtils.getDimen(context, R.dimen.p_8), 0, LayoutUtils.getDimen(context, R.dimen.p_8));
        txtResultBtn.setText(R.string.back_to_app);
        txtResultBtn.setTextColor(ViewFactory.getColor(context, R.color.button_font));
        txtResultBtn.setTextSize(ViewFactory.getTextSize(context, R.dimen.t_16));
        // createParamsWithId sets the id that the background's rules refer to.
        txtResultBtn.setLayoutParams(LayoutUtils.createParamsWithId(txtResultBtn, R.id.txtResultBtn, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rlResultBtn.addView(txtResultBtn);
        contentRelativeLayout.addView(rlResultBtn);

        relativeLayout.addView(contentRelativeLayout);
        return relativeLayout;
    }
}
