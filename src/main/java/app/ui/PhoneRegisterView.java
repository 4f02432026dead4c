/*
 * Builds the phone registration screen entirely in code and returns a new view tree on every call.
 * A root from ViewFactory holds a fixed-height content area whose children stack from bottom to
 * top: a button bar, a phone panel, an app-name row and a logo. The stack is held together only by
 * id rules: the bar (rlTop) is pinned to the bottom, the panel sits ABOVE rlTop, the name row
 * ABOVE rlPhone, and the logo ABOVE llAppName. Renaming one of these ids moves every view above
 * it. The phone panel stacks the code and number fields on the same spot, with a resend row
 * beneath them.
 */
package app.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.layout.LayoutUtils;
import ir.lornelix.core.R;
import ir.lornelix.core.layout.costum.OtpView;

public class PhoneRegisterView implements LayoutProvider {
    @Override
    public View createView(final Context context) {
        //Full parent layout
        final RelativeLayout relativeLayout = ViewFactory.createRoot(context);

        //form Layout
        final RelativeLayout contentRelativeLayout = ViewFactory.createContent(context, Math.round(context.getResources().getDimension(R.dimen.height_activity_phone_register)));

        //App name and lable Layout
        final LinearLayout llAppName = new LinearLayout(context);
        // The logo's ABOVE rule points at this id, so without it the logo loses its vertical
        // anchor.
        llAppName.setId(R.id.llAppName);
        llAppName.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams appNameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // RelativeLayout resolves sibling ids at layout time, so rlPhone may be added after this
        // row.
        appNameLayoutParams.addRule(RelativeLayout.ABOVE, R.id.rlPhone);
        appNameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // One dimension lookup serves all four margins of the name row.
        int m16 = LayoutUtils.getDimen(context, R.dimen.m_16);
        appNameLayoutParams.setMargins(m16, m16, m16, m16);
        llAppName.setLayoutParams(appNameLayoutParams);
        //App name
        final TextView txtAppName = new TextView(context);
        // No text is set here, so the row stays empty unless text is assigned through this id.
        txtAppName.setId(R.id.txtAppName);
        txtAppName.setTextColor(ViewFactory.getColor(context, R.color.text_font));
        txtAppName.setTextSize(ViewFactory.getTextSize(context, R.dimen.t_14));
        txtAppName.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llAppName.addView(txtAppName);

        //App label
        final TextView txtAppLabel = new TextView(context);
        txtAppLabel.setId(R.id.txtAppLabel);
        txtAppLabel.setText(R.string.app_label);
        txtAppLabel.setPadding(LayoutUtils.getDimen(context, R.dimen.p_4), 0, 0, 0);
        txtAppLabel.setTextColor(ViewFactory.getColor(context, R.color.text_font));
        txtAppLabel.setTextSize(ViewFactory.getTextSize(context, R.dimen.t_14));
        // GONE takes up no space, so the centered row holds only the name until the label is
        // shown.
        txtAppLabel.setVisibility(View.GONE);
        txtAppLabel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llAppName.addView(txtAppLabel);
        contentRelativeLayout.addView(llAppName);

        //Logo Layout
        final RelativeLayout rlLogo = new RelativeLayout(context);
        rlLogo.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(LayoutUtils.getDimen(context, R.dimen.h_94), LayoutUtils.getDimen(context, R.dimen.w_100));
        // Together with the name row's own ABOVE rule, this places the logo directly above the
        // name.
        logoLayoutParams.addRule(RelativeLayout.ABOVE, R.id.llAppName);
        logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlLogo.setLayoutParams(logoLayoutParams);
        //logo
        final ImageView imgAppLogo = new ImageView(context);
        imgAppLogo.setId(R.id.imgAppLogo);
        imgAppLogo.setImageResource(R.drawable.ic_certificate);
        imgAppLogo.setLayoutParams(new RelativeLayout.LayoutParams(LayoutUtils.getDimen(context, R.dimen.w_78), LayoutUtils.getDimen(context, R.dimen.h_78)));
        rlLogo.addView(imgAppLogo);

        //sdk Logo
        final ImageView imgSdkLogo = new ImageView(context);
        imgSdkLogo.setId(R.id.imgSdkLogo);
        imgSdkLogo.setImageResource(R.drawable.ic_logo);
        final RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(LayoutUtils.getDimen(context, R.dimen.w_48), LayoutUtils.getDimen(context, R.dimen.h_48));
        // Pins the SDK logo to the bottom-right of rlLogo. Because it is added later, it draws
        // over the app logo wherever the two meet.
        slp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        slp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imgSdkLogo.setLayoutParams(slp);
        rlLogo.addView(imgSdkLogo);

        contentRelativeLayout.addView(rlLogo);

        //Phone Layout
        final RelativeLayout rlPhone = new RelativeLayout(context);
        // R.id.rlPhone is passed only here, and the name row's ABOVE rule points at that id.
        RelativeLayout.LayoutParams rlpPhone = LayoutUtils.createParamsWithId(rlPhone, R.id.rlPhone, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // rlTop is the id given to the button bar below, so this panel rests directly on top of
        // the bar.
        rlpPhone.addRule(RelativeLayout.ABOVE, R.id.rlTop);
        rlPhone.setLayoutParams(rlpPhone);

        //Phone Back Splash
        final ImageView imgPhone = new ImageView(context);
        imgPhone.setId(R.id.imgPhone);
        // FIT_XY stretches the background to the full width at a height of h_120, with no regard
        // for its aspect ratio.
        imgPhone.setScaleType(ImageView.ScaleType.FIT_XY);
        imgPhone.setImageResource(R.drawable.bg_price);
        imgPhone.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.getDimen(context, R.dimen.h_120)));
        rlPhone.addView(imgPhone);

        //Phone Layout
        final LinearLayout llAddPhone = new LinearLayout(context);
        llAddPhone.setGravity(Gravity.CENTER);
        llAddPhone.setOrientation(LinearLayout.VERTICAL);
        final RelativeLayout.LayoutParams llpAddPhone = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the text column over the background image in the same RelativeLayout, and
        // rlPhone wraps the taller of the two.
        llpAddPhone.addRule(RelativeLayout.CENTER_IN_PARENT);
        llAddPhone.setLayoutParams(llpAddPhone);

        //Phone lable
        final TextView txtPhone = new TextView(context);
        txtPhone.setId(R.id.txtPhone);
        txtPhone.setPadding(LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4));
        txtPhone.setText(R.string.add_code);
        txtPhone.setTextColor(ViewFactory.getColor(context, R.color.price_font));
        LinearLayout.LayoutParams txtPhoneLayoutParams = LayoutUtils.createLinearTextParams(txtPhone, ViewFactory.getTextSize(context, R.dimen.t_19), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is set on the params returned by LayoutUtils before they are applied to the
        // view.
        txtPhoneLayoutParams.leftMargin = LayoutUtils.getDimen(context, R.dimen.m_8);
        txtPhone.setLayoutParams(txtPhoneLayoutParams);
        llAddPhone.addView(txtPhone);

        //Phone number Layout
        final RelativeLayout rlSmsCode = new RelativeLayout(context);
        // rlSmsCode wraps both edit texts, so its height follows whichever of them is taller.
        final LinearLayout.LayoutParams llSmsCode = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlSmsCode.setLayoutParams(llSmsCode);

        //Sms code edit text
        final EditText edtCode = new OtpView(context);
        edtCode.setId(R.id.edtCode);
        edtCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtCode.setCursorVisible(false);
        // DigitsKeyListener accepts only 0 to 9 from the keyboard. setRawInputType then asks for a
        // numeric keyboard without replacing that key listener, which setInputType would do.
        edtCode.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        edtCode.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        edtCode.setLines(1);
        // LengthFilter keeps the part of an edit that fits, so pasting "12345" leaves "1234".
        edtCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        edtCode.setTextIsSelectable(false);
        edtCode.setTextSize(ViewFactory.getTextSize(context, R.dimen.t_20));
        RelativeLayout.LayoutParams edCodeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins of m_128 on both sides narrow the code field to the middle of the row.
        edCodeLayoutParams.leftMargin = LayoutUtils.getDimen(context, R.dimen.m_128);
        edCodeLayoutParams.rightMargin = LayoutUtils.getDimen(context, R.dimen.m_128);
        edtCode.setLayoutParams(edCodeLayoutParams);
        rlSmsCode.addView(edtCode);

        //Phone Edit text
        final EditText edtMobileNumber = new EditText(context);
        edtMobileNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtMobileNumber.setId(R.id.edtMobileNumber);
        // Only the keyboard type is numeric here. No key listener limits the characters, unlike
        // edtCode.
        edtMobileNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        edtMobileNumber.setBackgroundResource(R.drawable.bg_edit_text);
        edtMobileNumber.setGravity(Gravity.CENTER);
        edtMobileNumber.setHint(R.string.prefix_phone);
        edtMobileNumber.setLines(1);
        // Input is capped at 11 characters, and longer pasted text is cut to its first 11.
        edtMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        edtMobileNumber.setMaxLines(1);
        edtMobileNumber.setPadding(LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4));
        RelativeLayout.LayoutParams edtPhoneLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        edtPhoneLayoutParams.leftMargin = LayoutUtils.getDimen(context, R.dimen.m_64);
        edtPhoneLayoutParams.rightMargin = LayoutUtils.getDimen(context, R.dimen.m_64);
        edtMobileNumber.setLayoutParams(edtPhoneLayoutParams);
        rlSmsCode.addView(edtMobileNumber);
        llAddPhone.addView(rlSmsCode);

        //add resend Layout
        final LinearLayout llResend = new LinearLayout(context);
        // The row gets its own id (llResendCode), separate from its two labels.
        llResend.setId(R.id.llResendCode);
        llResend.setGravity(Gravity.CENTER);
        llResend.setOrientation(LinearLayout.HORIZONTAL);
        llResend.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //resend lable
        final TextView txtResend = new TextView(context);
        txtResend.setVisibility(View.VISIBLE);
        txtResend.setId(R.id.txtResend);
        txtResend.setPaddingRelative(LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4));
        txtResend.setText(R.string.resend_code);
        txtResend.setTextColor(ViewFactory.getColor(context, R.color.refresh));
        LayoutUtils.setLinearTextParams(txtResend, ViewFactory.getTextSize(context, R.dimen.t_14), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llResend.addView(txtResend);

        //resend timer lable
        final TextView txtTimer = new TextView(context);
        txtTimer.setId(R.id.txtTimer);
        txtTimer.setPaddingRelative(LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4));
        txtTimer.setTextColor(ViewFactory.getColor(context, R.color.price_font));
        // The timer label has no initial text and takes only its padding until something fills it.
        LinearLayout.LayoutParams txtTimerLayoutParams = LayoutUtils.createLinearTextParams(txtTimer, ViewFactory.getTextSize(context, R.dimen.t_14), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtTimerLayoutParams.rightMargin = LayoutUtils.getDimen(context, R.dimen.m_8);
        txtTimer.setLayoutParams(txtTimerLayoutParams);
        llResend.addView(txtTimer);


        // llResend is the last child of the vertical column, so it sits under the edit texts.
        llAddPhone.addView(llResend);
        rlPhone.addView(llAddPhone);

        contentRelativeLayout.addView(rlPhone);


        //AddPhone button Layout
        final RelativeLayout rlButton = new RelativeLayout(context);
        // p_32 of top padding and p_24 of bottom padding set the bar's height around the button.
        rlButton.setPadding(0, LayoutUtils.getDimen(context, R.dimen.p_32), 0, LayoutUtils.getDimen(context, R.dimen.p_24));
        // This id, rlTop, is the anchor of the phone panel's ABOVE rule.
        rlButton.setId(R.id.rlTop);
        rlButton.setBackgroundResource(R.color.portal_selection);
        final RelativeLayout.LayoutParams rlpButton = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the bar to the bottom of the content area, which is the base of the whole stack.
        rlpButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlButton.setLayoutParams(rlpButton);

        final RelativeLayout rlPhoneBtn = new RelativeLayout(context);
        final RelativeLayout.LayoutParams rlBtnParams = LayoutUtils.createParamsWithId(rlPhoneBtn, R.id.rlPhoneBtn, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlBtnParams.leftMargin = LayoutUtils.getDimen(context, R.dimen.m_24);
        rlBtnParams.rightMargin = LayoutUtils.getDimen(context, R.dimen.m_24);
        rlBtnParams.topMargin = LayoutUtils.getDimen(context, R.dimen.m_8);
        rlPhoneBtn.setLayoutParams(rlBtnParams);

        final ImageView imgBtnPhone = new ImageView(context);
        imgBtnPhone.setId(R.id.imgBtnPhone);
        imgBtnPhone.setScaleType(ImageView.ScaleType.FIT_XY);
        imgBtnPhone.setImageResource(R.drawable.bg_success);
        // The starting size of w_0 by h_0 is overridden because the four ALIGN rules stretch the
        // image to the exact bounds of llBtnPhone. That makes the image act as the button's
        // background.
        final RelativeLayout.LayoutParams imgBtnParams = new RelativeLayout.LayoutParams(LayoutUtils.getDimen(context, R.dimen.w_0), LayoutUtils.getDimen(context, R.dimen.h_0));
        imgBtnParams.addRule(RelativeLayout.ALIGN_TOP, R.id.llBtnPhone);
        imgBtnParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.llBtnPhone);
        imgBtnParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.llBtnPhone);
        imgBtnParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.llBtnPhone);
        imgBtnPhone.setLayoutParams(imgBtnParams);
        // The image is added first so that it draws beneath the label row it aligns to.
        rlPhoneBtn.addView(imgBtnPhone);

        final LinearLayout llBtnPhone = new LinearLayout(context);
        // All four ALIGN rules on the background image look up this id.
        llBtnPhone.setId(R.id.llBtnPhone);
        llBtnPhone.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams llBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT width makes the background span rlPhoneBtn between its m_24 side margins.
        llBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        llBtnPhone.setLayoutParams(llBtnParams);

        final TextView txtBtnPhone = new TextView(context);
        txtBtnPhone.setId(R.id.txtBtnPhone);
        txtBtnPhone.setPaddingRelative(LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4), LayoutUtils.getDimen(context, R.dimen.p_4));
        txtBtnPhone.setTextSize(ViewFactory.getTextSize(context, R.dimen.t_19));
        txtBtnPhone.setTextColor(ViewFactory.getColor(context, R.color.button_font));
        txtBtnPhone.setText(R.string.next_step);
        txtBtnPhone.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llBtnPhone.addView(txtBtnPhone);

        rlPhoneBtn.addView(llBtnPhone);

        rlButton.addView(rlPhoneBtn);

        contentRelativeLayout.addView(rlButton);

        // Only the root is returned, so every inner view is reached through the ids set above.
        relativeLayout.addView(contentRelativeLayout);
        return relativeLayout;
    }
}
