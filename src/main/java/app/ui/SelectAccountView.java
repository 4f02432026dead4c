/*
 * Builds the account selection screen in code and returns a new view tree on every call. Inside a
 * fixed-height content area it places a title at the top right, a list panel in the middle and an
 * add button at the bottom left. The list panel is bounded by two id rules, BELOW the title and
 * ABOVE btnAddPayman, so it fills whatever space those two leave. The button uses an image
 * background stretched by ALIGN rules to match a centered label row.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.layout.LayoutUtils;
import ir.lornelix.core.R;

public class SelectAccountView implements LayoutProvider {
    @Override
    public View createView(final Context context) {
        final RelativeLayout relativeLayout = ViewFactory.createRoot(context);
        final RelativeLayout contentRelativeLayout = ViewFactory.createContent(context, Math.round(context.getResources().getDimension(R.dimen.height_activity_directdebit)));

        final TextView txtSelectAccount = new TextView(context);
        // p_16 of padding on every side spaces the title away from the list panel that sits below
        // it.
        txtSelectAccount.setPadding(LayoutUtils.getDimen(context, R.dimen.p_16), LayoutUtils.getDimen(context, R.dimen.p_16), LayoutUtils.getDimen(context, R.dimen.p_16), LayoutUtils.getDimen(context, R.dimen.p_16));
        // The list panel's BELOW rule refers to this id.
        txtSelectAccount.setId(R.id.txtSelectAccount);
        txtSelectAccount.setText(R.string.select_account);
        // RelativeLayout.ALIGN_PARENT_RIGHT is passed so that the title sits at the right edge.
        LayoutUtils.setRelativeTextParams(txtSelectAccount, ViewFactory.getTextSize(context, R.dimen.t_16), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_RIGHT);
        contentRelativeLayout.addView(txtSelectAccount);

        final RelativeLayout llList = new RelativeLayout(context);
        llList.setBackgroundResource(R.drawable.bg_list);
        // The height of h_0 is not what finally applies, because the BELOW and ABOVE rules set the
        // panel's top and bottom edges and stretch it between the title and the button.
        final RelativeLayout.LayoutParams llListParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.getDimen(context, R.dimen.h_0));
        llListParams.rightMargin = LayoutUtils.getDimen(context, R.dimen.m_16);
        llListParams.leftMargin = LayoutUtils.getDimen(context, R.dimen.m_16);
        llListParams.addRule(RelativeLayout.BELOW, R.id.txtSelectAccount);
        // btnAddPayman is the id of the button container rlButton, not of a Button widget.
        llListParams.addRule(RelativeLayout.ABOVE, R.id.btnAddPayman);
        llList.setLayoutParams(llListParams);

        final ListView lstPayman = new ListView(context);
        lstPayman.setPadding(LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4));
        lstPayman.setId(R.id.lstPayman);
        // The list fills the bordered panel, and the panel's bg_list shows around the list's p_4
        // padding.
        lstPayman.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llList.addView(lstPayman);
        contentRelativeLayout.addView(llList);


        final RelativeLayout rlButton = new RelativeLayout(context);
        // No horizontal rule is set, so the button stays at the left edge, offset by m_16.
        final RelativeLayout.LayoutParams rlButtonParams = LayoutUtils.createParamsWithId(rlButton, R.id.btnAddPayman, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlButtonParams.topMargin = LayoutUtils.getDimen(context, R.dimen.m_16);
        rlButtonParams.leftMargin = LayoutUtils.getDimen(context, R.dimen.m_16);
        rlButtonParams.bottomMargin = LayoutUtils.getDimen(context, R.dimen.m_32);
        // Pinning to the bottom gives the list panel's ABOVE rule a fixed edge, with m_32 of space
        // below.
        rlButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlButton.setLayoutParams(rlButtonParams);

        final ImageView imgBtnAddPayman = new ImageView(context);
        imgBtnAddPayman.setId(R.id.imgBtnPayment);
        imgBtnAddPayman.setScaleType(ImageView.ScaleType.FIT_XY);
        imgBtnAddPayman.setImageResource(R.drawable.bg_failed);
        // The starting size of w_0 by h_0 is overridden by the four ALIGN rules, which size the
        // image to llAddPayman's bounds.
        final RelativeLayout.LayoutParams imgBtnParams = new RelativeLayout.LayoutParams(LayoutUtils.getDimen(context, R.dimen.w_0), LayoutUtils.getDimen(context, R.dimen.h_0));
        imgBtnParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.llAddPayman);
        imgBtnParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.llAddPayman);
        imgBtnParams.addRule(RelativeLayout.ALIGN_TOP, R.id.llAddPayman);
        imgBtnParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.llAddPayman);
        imgBtnAddPayman.setLayoutParams(imgBtnParams);
        // The image is added before the label row so that it draws beneath it.
        rlButton.addView(imgBtnAddPayman);

        final LinearLayout llAddPayman = new LinearLayout(context);
        // Padding of p_32 across and p_6 down sets the button's size around its label, since the
        // row wraps its content.
        llAddPayman.setPadding(LayoutUtils.getDimen(context, R.dimen.p_32), LayoutUtils.getDimen(context, R.dimen.p_6), LayoutUtils.getDimen(context, R.dimen.p_32), LayoutUtils.getDimen(context, R.dimen.p_6));
        llAddPayman.setId(R.id.llAddPayman);
        llAddPayman.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams llpButtonPayment = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the row inside rlButton, which wraps that row.
        llpButtonPayment.addRule(RelativeLayout.CENTER_IN_PARENT);
        llAddPayman.setLayoutParams(llpButtonPayment);

        final TextView txtAddPayman = new TextView(context);
        txtAddPayman.setId(R.id.txtAddPayman);
        txtAddPayman.setText(R.string.add_payman);
        txtAddPayman.setTextColor(ViewFactory.getColor(context, R.color.button_font));
        LayoutUtils.setLinearTextParams(txtAddPayman, ViewFactory.getTextSize(context, R.dimen.t_14), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llAddPayman.addView(txtAddPayman);


        rlButton.addView(llAddPayman);
        contentRelativeLayout.addView(rlButton);

        // The content area goes into the root last, and the root is the only view returned.
        relativeLayout.addView(contentRelativeLayout);
        return relativeLayout;
    }
}
