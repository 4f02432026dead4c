/*
 * Runs a checkout step: it reads payment details from the launching intent, validates them,
 * optionally lets the user confirm a phone number, posts them to the /sdk/v4/send endpoint and
 * then shows the payment methods the response enables. onCreate either builds the phone form,
 * whose button leads to sendTransaction, or calls sendTransaction at once. The request callback
 * passes a good response to handleSendResponse and anything else to finishWithErrorCode.
 * handleSendResponse stores terminal, transaction and portal values in fields that openBankPortal
 * and openDirectDebit read later, so those values are null until it has run. Errors end the
 * activity through finishWithError with FAILED and ERROR_TYPE extras, and onActivityResult passes
 * a child activity's data back.
 */
package ir.lornelix.core.activities.selectionportal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.layout.util.size.SizeUtils;
import sdk.core.internal.api.client.ApiClient;
import sdk.core.internal.base.SdkActivity;
import app.http.HttpResponse;
import app.http.ResponseCallback;
import app.http.model.RequestParam;
import sdk.core.internal.common.ui.helper.UiHelper;
import sdk.core.internal.model.ResponseStatus;
import sdk.core.internal.model.SendRequest;
import sdk.core.internal.model.SendResponse;
import sdk.core.internal.model.TransactionSendModel;
import sdk.core.internal.view.PhoneEntryView;

import ir.lornelix.core.R;
import ir.lornelix.core.activities.directdebitlist.DirectdebitActivity;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.sdk.LorneLixSdk;

import java.util.ArrayList;

/**
 * Fields hold the validated intent extras and, once a send response arrives, the values it
 * supplies; they are public and non-final, and the click handlers and openers read whatever they
 * hold at tap time.
 */
public class SelectionActivity extends SdkActivity implements View.OnClickListener {
    /**
     * Read from the AMOUNT extra; zero, whether absent or sent as 0, ends the activity, while any
     * other value, negative included, is accepted. It goes into the send request as given and to
     * DirectdebitActivity as a decimal string.
     */
    public long amount;
    /**
     * Read from ORDER_ID; zero is rejected in onCreate the same way as amount.
     */
    public long orderId;
    /**
     * Starts as the saved preference or the PHONE_NUMBER extra, and is overwritten with the form's
     * text when the phone button is tapped.
     */
    public String phoneNumber;
    public String description;
    public String additionalData;
    /**
     * Required, but only a missing (null) value is rejected, so an empty string passes. Sent as
     * the uid request param rather than in the request body, and forwarded to DirectdebitActivity.
     */
    public String uid;
    /**
     * True only when the PHONE_BY_USER extra is present and true; it chooses the phone form over
     * the immediate send.
     */
    public boolean phoneByUser;
    public String apiKey;
    public String sku;
    /**
     * terminalName, terminalNumber and transactionId stay null until handleSendResponse accepts a
     * model; the openers add the terminal extras only when they are non-null.
     */
    public String terminalName;
    public String terminalNumber;
    public String transactionId;
    /**
     * Set only when the response enables the bank portal, or enables no method at all.
     */
    public String urlAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the SDK config before anything else, since every later step, the send request
        // included, needs it.
        apiKey = HillaSdkConfig.getApiKey(this);
        // A missing or empty API key ends the activity with error type 10 before any extra is read or any
        // view is built.
        if (apiKey != null && !apiKey.isEmpty()) {

            // Guarded by hasExtra, so an absent extra leaves the field at its Java default of
            // false.
            if (getIntent().hasExtra("PHONE_BY_USER")) {
                phoneByUser = getIntent().getBooleanExtra("PHONE_BY_USER", false);
            }
            // The extra is only a fallback. With PHONE_BY_USER, a number saved by an earlier tap
            // on the phone button wins. Example: saved A and extra B give A; nothing saved and
            // extra B give B; neither gives an empty string. Without PHONE_BY_USER the saved
            // number is ignored.
            String phone = "";
            if (getIntent().hasExtra("PHONE_NUMBER")) {
                phone = getIntent().getStringExtra("PHONE_NUMBER");
            }
            phoneNumber = "";
            if (phoneByUser) {
                SharedPreferences myPreference = getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE);
                phoneNumber = myPreference.getString("PHONE_NUMBER", phone);
            } else {
                phoneNumber = phone;
            }
            // Resetting to 0 and guarding with hasExtra means a missing ORDER_ID and an explicit 0
            // both reach the same rejection below.
            orderId = 0;
            if (getIntent().hasExtra("ORDER_ID")) {
                orderId = getIntent().getLongExtra("ORDER_ID", 0);
            }
            // Each of the three checks (order id, amount, uid) logs, finishes with type 10, which
            // keeps this message, and returns, so no view is built and no request is sent.
            if (orderId == 0) {
                Log.e("checkoutSdk", getResources().getString(R.string.order_id_empty));
                finishWithError(getResources().getString(R.string.order_id_empty), 10);
                return;
            }
            amount = 0;
            if (getIntent().hasExtra("AMOUNT")) {
                amount = getIntent().getLongExtra("AMOUNT", 0);
            }
            if (amount == 0) {
                Log.e("checkoutSdk", getResources().getString(R.string.amount_empty));
                finishWithError(getResources().getString(R.string.amount_empty), 10);
                return;
            }

            // Optional text fields default to empty strings, so an absent extra never reaches the
            // request as null; a present extra holding null still gives null.
            description = "";
            if (getIntent().hasExtra("DESCRIPTION")) {
                description = getIntent().getStringExtra("DESCRIPTION");
            }
            additionalData = "";
            if (getIntent().hasExtra("ADDITIONAL_DATA")) {
                additionalData = getIntent().getStringExtra("ADDITIONAL_DATA");
            }
            uid = null;
            if (getIntent().hasExtra("UID")) {
                uid = getIntent().getStringExtra("UID");
            }
            // Unlike the other optional strings, uid starts as null so that an absent extra can be
            // detected; an empty UID still passes.
            if (uid == null) {
                Log.e("checkoutSdk", getResources().getString(R.string.uid_is_empty));
                finishWithError(getResources().getString(R.string.uid_is_empty), 10);
                return;
            }
            sku = "";
            if (getIntent().hasExtra("SKU")) {
                sku = getIntent().getStringExtra("SKU");
            }


            // Only the phone path builds a screen here; the other path shows nothing of its own
            // until handleSendResponse sets the selection layout.
            if (phoneByUser) {
                RelativeLayout root = UiHelper.createRoot(this);
                // The phone screen uses its own content height dimension, separate from the one
                // handleSendResponse uses for the selection screen.
                RelativeLayout content = UiHelper.createContent(this,
                    Math.round(getResources().getDimension(R.dimen.height_activity_banking_portal_selection_phone)));


                // ll_title
                {
                    // The blocks below form a bottom-up stack of RelativeLayout rules: rlTop is
                    // pinned to the parent bottom, rlPhone sits above it, llAppName above rlPhone
                    // and the logo box above llAppName. The rules resolve by id, so the order of
                    // the addView calls does not decide the stacking.
                    LinearLayout ll_title = new LinearLayout(this);
                    ll_title.setId(R.id.llAppName);
                    RelativeLayout.LayoutParams ll_titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll_title.setGravity(Gravity.CENTER);
                    ll_titleLp.setMargins(SizeUtils.dimenPx(this, R.dimen.m_16),
                        SizeUtils.dimenPx(this, R.dimen.m_16),
                        SizeUtils.dimenPx(this, R.dimen.m_16),
                        SizeUtils.dimenPx(this, R.dimen.m_16));
                    ll_titleLp.addRule(RelativeLayout.ABOVE, R.id.rlPhone);
                    ll_titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    ll_title.setLayoutParams(ll_titleLp);
                    {
                        // app_name
                        TextView app_name = new TextView(this);
                        // Left blank here; setupAppInfo fills it with the host app's name after
                        // setContentView.
                        app_name.setId(R.id.txtAppName);
                        app_name.setTextColor(UiHelper.colorOf(this, R.color.text_font));
                        SizeUtils.applyTextSize(app_name, UiHelper.textSizeOf(this, R.dimen.t_14), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ll_title.addView(app_name);
                    }

                    // app_label
                    {
                        TextView app_label = new TextView(this);
                        // Starts hidden, and nothing in this class makes it visible.
                        app_label.setVisibility(View.GONE);
                        app_label.setId(R.id.txtAppLabel);
                        app_label.setPadding(SizeUtils.dimenPx(this, R.dimen.p_4), 0, 0, 0);
                        app_label.setText(R.string.app_label);
                        app_label.setTextColor(UiHelper.colorOf(this, R.color.text_font));
                        SizeUtils.applyTextSize(app_label, UiHelper.textSizeOf(this, R.dimen.t_14), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ll_title.addView(app_label);
                    }

                    content.addView(ll_title);
                }
                // content > relativeLayout > app_logo ic_logo
                {
                    RelativeLayout relativeLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams relativeLayoutLp = new RelativeLayout.LayoutParams(SizeUtils.dimenPx(this, R.dimen.w_100), SizeUtils.dimenPx(this, R.dimen.h_94));
                    relativeLayoutLp.addRule(RelativeLayout.ABOVE, R.id.llAppName);
                    relativeLayoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    relativeLayout.setGravity(Gravity.CENTER);
                    relativeLayout.setLayoutParams(relativeLayoutLp);
                    {
                        ImageView app_logo = new ImageView(this);
                        app_logo.setId(R.id.imgAppLogo);
                        // ic_certificate shows only until setupAppInfo swaps in the host package's
                        // icon, and it stays if that lookup fails.
                        app_logo.setImageResource(R.drawable.ic_certificate);
                        app_logo.setLayoutParams(new RelativeLayout.LayoutParams(SizeUtils.dimenPx(this, R.dimen.w_78), SizeUtils.dimenPx(this, R.dimen.h_78)));
                        relativeLayout.addView(app_logo);
                    }

                    {
                        ImageView sdk_logo = new ImageView(this);
                        sdk_logo.setId(R.id.imgSdkLogo);
                        sdk_logo.setImageResource(R.drawable.ic_logo);
                        RelativeLayout.LayoutParams sdk_logoLp = new RelativeLayout.LayoutParams(SizeUtils.dimenPx(this, R.dimen.w_48), SizeUtils.dimenPx(this, R.dimen.h_48));
                        // Pinned to the logo box's bottom-right corner and added after the app
                        // logo, so where the two overlap this one is drawn on top.
                        sdk_logoLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        sdk_logoLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        sdk_logo.setLayoutParams(sdk_logoLp);
                        relativeLayout.addView(sdk_logo);
                    }

                    content.addView(relativeLayout);
                }
                // content > rlPhone
                {
                    RelativeLayout rlPhone = new RelativeLayout(this);
                    // R.id.rlPhone is given here. The ABOVE rule on ll_title and the visibility
                    // lookup after setContentView both find this container by that id.
                    RelativeLayout.LayoutParams rlPhoneLp = SizeUtils.relativeParams(rlPhone, R.id.rlPhone, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rlPhoneLp.addRule(RelativeLayout.ABOVE, R.id.rlTop);
                    rlPhone.setLayoutParams(rlPhoneLp);
                    {
                        ImageView imgPhone = new ImageView(this);
                        imgPhone.setId(R.id.imgPhone);
                        imgPhone.setScaleType(ImageView.ScaleType.FIT_XY);
                        imgPhone.setImageResource(R.drawable.bg_price);
                        // A stretched background image at a fixed height, centered behind the
                        // input row rather than sized to it.
                        RelativeLayout.LayoutParams imgPhoneLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dimenPx(this, R.dimen.h_42));
                        imgPhoneLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imgPhone.setLayoutParams(imgPhoneLp);
                        rlPhone.addView(imgPhone);
                    }
                    // content > rlPhone > llPhone
                    {
                        LinearLayout llPhone = new LinearLayout(this);
                        llPhone.setGravity(Gravity.CENTER);
                        RelativeLayout.LayoutParams llPhoneLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        llPhoneLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        llPhone.setLayoutParams(llPhoneLp);
                        // With weightSum 10 and weight 8 on the edit text, the edit text gets 8/10
                        // of the width left after the label is measured; the other 2/10 stays
                        // unassigned.
                        llPhone.setWeightSum(10);
                        {
                            EditText edtPhone = new EditText(this);
                            edtPhone.setId(R.id.edtPhone);
                            edtPhone.setBackgroundResource(R.drawable.bg_edit_text);
                            edtPhone.setGravity(Gravity.CENTER);
                            edtPhone.setLines(1);
                            edtPhone.setMaxLines(1);
                            edtPhone.setPadding(SizeUtils.dimenPx(this, R.dimen.p_4), SizeUtils.dimenPx(this, R.dimen.p_4), SizeUtils.dimenPx(this, R.dimen.p_4), SizeUtils.dimenPx(this, R.dimen.p_4));
                            LinearLayout.LayoutParams edtPhoneLp = new LinearLayout.LayoutParams(SizeUtils.dimenPx(this, R.dimen.w_0), ViewGroup.LayoutParams.WRAP_CONTENT);
                            edtPhoneLp.weight = 8;
                            edtPhone.setLayoutParams(edtPhoneLp);
                            
                            llPhone.addView(edtPhone);
                        }
                        {
                            TextView txtPhone = new TextView(this);
                            txtPhone.setId(R.id.txtPhone);
                            txtPhone.setText(R.string.phone);
                            txtPhone.setTextColor(UiHelper.colorOf(this, R.color.price_font));
                            LinearLayout.LayoutParams txtPhoneLp = SizeUtils.linearParams(txtPhone, UiHelper.textSizeOf(this, R.dimen.t_19), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            txtPhoneLp.leftMargin = SizeUtils.dimenPx(this, R.dimen.m_8);
                            txtPhone.setLayoutParams(txtPhoneLp);
                            llPhone.addView(txtPhone);
                        }
                        rlPhone.addView(llPhone);
                    }
                    content.addView(rlPhone);
                }
                // rl_bottom
                {
                    // Named rl_bottom but given R.id.rlTop, the id that the rlPhone ABOVE rule
                    // points at. Because it is pinned to the parent bottom, it anchors the whole
                    // stack.
                    RelativeLayout rl_bottom = new RelativeLayout(this);
                    rl_bottom.setPadding(0, SizeUtils.dimenPx(this, R.dimen.p_32), 0, SizeUtils.dimenPx(this, R.dimen.p_24));
                    rl_bottom.setId(R.id.rlTop);
                    rl_bottom.setBackgroundResource(R.color.portal_selection);
                    RelativeLayout.LayoutParams rl_bottomLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rl_bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rl_bottom.setLayoutParams(rl_bottomLp);
                    {
                        RelativeLayout rlPhoneBtn = new RelativeLayout(this);
                        // The whole container, not just its text, is the tap target: the click
                        // listener is set on R.id.rlPhoneBtn after setContentView.
                        RelativeLayout.LayoutParams rlPhoneBtnLp = SizeUtils.relativeParams(rlPhoneBtn, R.id.rlPhoneBtn, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rlPhoneBtnLp.leftMargin = SizeUtils.dimenPx(this, R.dimen.m_24);
                        rlPhoneBtnLp.rightMargin = SizeUtils.dimenPx(this, R.dimen.m_24);
                        rlPhoneBtnLp.topMargin = SizeUtils.dimenPx(this, R.dimen.m_8);
                        rlPhoneBtn.setLayoutParams(rlPhoneBtnLp);
                        {
                            ImageView imgBtnPhone = new ImageView(this);
                            imgBtnPhone.setId(R.id.imgBtnPhone);
                            imgBtnPhone.setScaleType(ImageView.ScaleType.FIT_XY);
                            imgBtnPhone.setImageResource(R.drawable.bg_success);
                            // Aligning all four edges to llBtnPhone stretches this background to
                            // the button row's bounds, whatever size the width and height
                            // arguments give.
                            RelativeLayout.LayoutParams imgBtnPhoneLp = new RelativeLayout.LayoutParams(SizeUtils.dimenPx(this, R.dimen.w_0), SizeUtils.dimenPx(this, R.dimen.h_0));
                            imgBtnPhoneLp.addRule(RelativeLayout.ALIGN_TOP, R.id.llBtnPhone);
                            imgBtnPhoneLp.addRule(RelativeLayout.ALIGN_LEFT, R.id.llBtnPhone);
                            imgBtnPhoneLp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.llBtnPhone);
                            imgBtnPhoneLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.llBtnPhone);
                            imgBtnPhone.setLayoutParams(imgBtnPhoneLp);
                            rlPhoneBtn.addView(imgBtnPhone);
                        }

                        {
                            LinearLayout llBtnPhone = new LinearLayout(this);
                            llBtnPhone.setId(R.id.llBtnPhone);
                            llBtnPhone.setGravity(Gravity.CENTER);
                            RelativeLayout.LayoutParams llBtnPhoneLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            llBtnPhoneLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                            llBtnPhone.setLayoutParams(llBtnPhoneLp);
                            {
                                TextView txtBtnPhone = new TextView(this);
                                txtBtnPhone.setId(R.id.txtBtnPhone);
                                txtBtnPhone.setPaddingRelative(SizeUtils.dimenPx(this, R.dimen.p_4), SizeUtils.dimenPx(this, R.dimen.p_4), SizeUtils.dimenPx(this, R.dimen.p_4), SizeUtils.dimenPx(this, R.dimen.p_4));
                                txtBtnPhone.setTextSize(UiHelper.textSizeOf(this, R.dimen.t_19));
                                txtBtnPhone.setTextColor(UiHelper.colorOf(this, R.color.button_font));
                                txtBtnPhone.setText(R.string.next_step);
                                txtBtnPhone.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                llBtnPhone.addView(txtBtnPhone);
                            }
                            rlPhoneBtn.addView(llBtnPhone);
                        }
                        rl_bottom.addView(rlPhoneBtn);
                    }
                    content.addView(rl_bottom);
                }

                root.addView(content);
                // setupAppInfo must come after setContentView. It finds txtAppName and imgAppLogo
                // through findViewById, which returns null before the root is set, and setText on
                // that null would throw.
                setContentView(root);
                setupAppInfo();
                if (phoneByUser) {
                    // Shows the phone row and prefills it with the number chosen above, so a saved
                    // number reappears on later launches.
                    if (findViewById(R.id.rlPhone) != null) findViewById(R.id.rlPhone).setVisibility(View.VISIBLE);
                    if (findViewById(R.id.edtPhone) != null)
                        ((EditText) findViewById(R.id.edtPhone)).setText(phoneNumber);
                } else {
                    if (findViewById(R.id.rlPhone) != null)
                        findViewById(R.id.rlPhone).setVisibility(View.GONE);
                }
                // The only way forward from this form: the send request waits until onClick
                // handles a tap on this button.
                findViewById(R.id.rlPhoneBtn).setOnClickListener(this);
                finishSetup();
            } else {
                // Without the phone form, the request is sent at once with the extra's phone
                // number, and the saved preference is not consulted.
                sendTransaction(apiKey, amount, phoneNumber, orderId, description, additionalData, uid, sku);
            }
        } else {
            // An absent or empty API key is reported with type 10, whose message finishWithError
            // keeps as given.
            Log.e("ir.lornelix.core", getResources().getString(R.string.api_key_message));
            finishWithError(getResources().getString(R.string.api_key_message), 10);
        }

    }


    /**
     * Any result from the launched payment activity, whatever its request or result code, goes
     * back to this activity's caller as RESULT_OK with the child's data intent, which may be null,
     * and this activity then finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Back press reports type 9, which keeps the "Canceled by user" text; finishWithError has
     * already called finish before super runs.
     */
    @Override
    public void onBackPressed() {
        finishWithError("Canceled by user", 9);
        super.onBackPressed();
    }

    /**
     * Taps arrive only from views given this listener: the phone button from onCreate, and the
     * four method icons, which handleSendResponse wires only when their method is enabled.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.imgInAppPay) {
            showInnerPayment();
        } else if (view.getId() == R.id.imgBankPortal) {
            openBankPortal();
        } else if (view.getId() == R.id.imgWallet) {
            showWallet();
        } else if (view.getId() == R.id.imgPersonalAccount) {
            openDirectDebit();
        } else if (view.getId() == R.id.rlPhoneBtn) {
            // The entered text is saved under PHONE_NUMBER so the next launch with PHONE_BY_USER
            // prefills it, and it replaces phoneNumber for this request; an empty field is saved
            // and sent as empty.
            if (phoneByUser && findViewById(R.id.edtPhone) != null) {
                EditText phoneEditText = findViewById(R.id.edtPhone);
                if (phoneEditText.getText() != null) {
                    SharedPreferences mySharedPreferences = getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE);
                    SharedPreferences.Editor myEditor = mySharedPreferences.edit();
                    myEditor.putString("PHONE_NUMBER", phoneEditText.getText().toString()).apply();
                    phoneNumber = phoneEditText.getText().toString();
                }
            }
            // Replacing the content view with PhoneEntryView takes the phone form off screen, so
            // its button cannot be tapped again while this request is pending.
            setContentView(new PhoneEntryView().create(this));
            // Passes the field values, so the number just typed is what is sent.
            sendTransaction(apiKey, amount, phoneNumber, orderId, description, additionalData, uid, sku);
        }

    }


    /**
     * The parameters shadow the fields of the same names, and callers pass those fields. The
     * merchant id and the terminal name and number in the body come from the ApiClient built from
     * apiKey, not from the fields handleSendResponse fills later.
     */
    public final void sendTransaction(String apiKey, long amount, String phoneNumber, long orderId, String description, String additionalData, String uid, String sku) {

        // The device's ANDROID_ID goes along as the cid param.
        String cid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiClient apiClient = new ApiClient(apiKey, getApplicationContext());
        ResponseCallback<SendResponse> callback = new ResponseCallback<SendResponse>() {
            @Override
            public void onResponse(final HttpResponse<SendResponse> httpResponse) {

                // A null response, any HTTP code other than 200, or a response without data counts
                // as failure. The message is the raw body, or the code as text when the body is
                // null (503 with no body gives "503"), or empty when there is no response at all.
                if (httpResponse == null || httpResponse.code != 200 || httpResponse.data == null) {

                    String message = "";
                    if (httpResponse != null) {
                        message = httpResponse.body == null ? httpResponse.code + "" : httpResponse.body;
                    }
                    // The error type comes from errorCodeOf("Response"), and finishWithError drops
                    // this message for every type except 9 and 10, so the body text reaches the
                    // caller only if that lookup yields one of those two.
                    finishWithErrorCode("Response", message);
                } else {

                    // The selection screen is built only from here; a failure above finishes
                    // without it.
                    handleSendResponse(httpResponse.data);


                }


            }

            @Override
            public void onFailure(final Throwable exception, final String errorMessage) {
                // The same text serves both as the key for the error type and as the message.
                Log.e("checkoutSdk", errorMessage);
                finishWithErrorCode(errorMessage, errorMessage);

            }
        };
        // Positional arguments whose order must match the SendRequest constructor, with orderId
        // fourth and sku last. uid is not part of the body; it travels as a request param below.
        SendRequest sendRequest = new SendRequest(amount, phoneNumber, description, orderId, apiClient.merchantId, additionalData
            , apiClient.terminalName, apiClient.terminalNumber, sku);
        ArrayList<RequestParam> requestParams = new ArrayList<>();
        // format, cid and uid go as request params next to the body, then the request is POSTed to
        // /sdk/v4/send and answered through the callback above.
        requestParams.add(new RequestParam("format", "json"));
        requestParams.add(new RequestParam("cid", cid));
        requestParams.add(new RequestParam("uid", uid));
        apiClient.requester.requestAsync("/sdk/v4/send", SendResponse.class, sendRequest, requestParams, "POST", callback);
    }

    // The error type is derived from errorKey, the shown message is the second argument.
    public final void finishWithErrorCode(String errorKey, String message) {
        finishWithError(message, UiHelper.errorCodeOf(errorKey));
    }

    /**
     * Builds the selection screen first and only then inspects the response, so even a rejected
     * response replaces the content view just before the activity finishes.
     */
    public final void handleSendResponse(SendResponse sendResponse) {


        RelativeLayout root = UiHelper.createRoot(this);
        RelativeLayout content = UiHelper.createContent(this,
            Math.round(getResources().getDimension(R.dimen.height_activity_banking_portal_selection)));
        // rl_top
        {
            // Pinned to the parent bottom and carrying R.id.rlTop. rlPrice sits above it,
            // llAppName above rlPrice and the logo box above llAppName, all resolved by id.
            RelativeLayout rl_top = new RelativeLayout(this);
            rl_top.setPadding(0, 0, 0, SizeUtils.dimenPx(this, R.dimen.p_32));
            rl_top.setId(R.id.rlTop);
            rl_top.setBackgroundResource(R.color.portal_selection);
            RelativeLayout.LayoutParams rl_topLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rl_topLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_top.setLayoutParams(rl_topLp);
            {
                LinearLayout llContent2 = new LinearLayout(this);
                llContent2.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout.LayoutParams llContent2Lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llContent2.setLayoutParams(llContent2Lp);
                {

                    LinearLayout llHeader2 = new LinearLayout(this);
                    LinearLayout.LayoutParams llHeader2Lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    llHeader2Lp.bottomMargin = SizeUtils.dimenPx(this, R.dimen.m_16);
                    llHeader2Lp.gravity = Gravity.CENTER;
                    llHeader2Lp.topMargin = SizeUtils.dimenPx(this, R.dimen.m_16);
                    llHeader2.setLayoutParams(llHeader2Lp);
                    {
                        TextView txtHeader2Colon = new TextView(this);
                        txtHeader2Colon.setId(R.id.txtHeader2Colon);
                        txtHeader2Colon.setText(R.string.colon);
                        txtHeader2Colon.setTextColor(UiHelper.colorOf(this, R.color.text_font));
                        LinearLayout.LayoutParams txtHeader2ColonLp = SizeUtils.linearParams(txtHeader2Colon, UiHelper.textSizeOf(this, R.dimen.t_14), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        txtHeader2ColonLp.leftMargin = SizeUtils.dimenPx(this, R.dimen.m_4);
                        txtHeader2Colon.setLayoutParams(txtHeader2ColonLp);
                        llHeader2.addView(txtHeader2Colon);
                    }
                    {
                        TextView txtHeader2 = new TextView(this);
                        txtHeader2.setId(R.id.txtHeader2);
                        txtHeader2.setText(R.string.portal_selection_please);
                        txtHeader2.setTextColor(UiHelper.colorOf(this, R.color.text_font));
                        SizeUtils.applyTextSize(txtHeader2, UiHelper.textSizeOf(this, R.dimen.t_14), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        llHeader2.addView(txtHeader2);
                    }

                    llContent2.addView(llHeader2);
                }

                {
                    // llSelection
                    LinearLayout llSelection = new LinearLayout(this);
                    llSelection.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams llSelectionLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    llSelectionLp.gravity = Gravity.CENTER;
                    llSelection.setLayoutParams(llSelectionLp);
                    {
                        // Each of the four icons has weight 1, so the visible icons split the
                        // row's leftover width equally and a GONE icon takes no share. With two
                        // methods enabled each remaining icon gets half, and with one it gets all
                        // of it.
                        ImageView imgInAppPay = new ImageView(this);
                        imgInAppPay.setId(R.id.imgInAppPay);
                        imgInAppPay.setImageResource(R.drawable.ic_in_app_pay);
                        LinearLayout.LayoutParams imgInAppPayLp = new LinearLayout.LayoutParams(SizeUtils.dimenPx(this, R.dimen.w_0), ViewGroup.LayoutParams.WRAP_CONTENT);
                        imgInAppPayLp.weight = 1;
                        imgInAppPay.setLayoutParams(imgInAppPayLp);
                        llSelection.addView(imgInAppPay);
                    }

                    {
                        ImageView imgBankPortal = new ImageView(this);
                        imgBankPortal.setId(R.id.imgBankPortal);
                        imgBankPortal.setImageResource(R.drawable.ic_bank_portal);
                        LinearLayout.LayoutParams imgBankPortalLp = new LinearLayout.LayoutParams(SizeUtils.dimenPx(this, R.dimen.w_0), ViewGroup.LayoutParams.WRAP_CONTENT);
                        imgBankPortalLp.weight = 1;
                        imgBankPortal.setLayoutParams(imgBankPortalLp);
                        llSelection.addView(imgBankPortal);
                    }

                    {
                        ImageView imgWallet = new ImageView(this);
                        imgWallet.setId(R.id.imgWallet);
                        imgWallet.setImageResource(R.drawable.ic_wallet);
                        LinearLayout.LayoutParams imgWalletLp = new LinearLayout.LayoutParams(SizeUtils.dimenPx(this, R.dimen.w_0), ViewGroup.LayoutParams.WRAP_CONTENT);
                        imgWalletLp.weight = 1;
                        imgWallet.setLayoutParams(imgWalletLp);
                        llSelection.addView(imgWallet);
                    }

                    {
                        ImageView imgPersonalAccount = new ImageView(this);
                        imgPersonalAccount.setId(R.id.imgPersonalAccount);
                        imgPersonalAccount.setImageResource(R.drawable.ic_personal_account);
                        LinearLayout.LayoutParams imgPersonalAccountLp = new LinearLayout.LayoutParams(SizeUtils.dimenPx(this, R.dimen.w_0), ViewGroup.LayoutParams.WRAP_CONTENT);
                        imgPersonalAccountLp.weight = 1;
                        imgPersonalAccount.setLayoutParams(imgPersonalAccountLp);
                        llSelection.addView(imgPersonalAccount);
                    }
                    llContent2.addView(llSelection);
                }
                rl_top.addView(llContent2);
            }
            content.addView(rl_top);
        }
        {
            RelativeLayout rl_price = new RelativeLayout(this);
            RelativeLayout.LayoutParams rl_priceLp = SizeUtils.relativeParams(rl_price, R.id.rlPrice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rl_priceLp.addRule(RelativeLayout.ABOVE, R.id.rlTop);
            rl_priceLp.bottomMargin = SizeUtils.dimenPx(this, R.dimen.m_8);
            rl_price.setLayoutParams(rl_priceLp);
            {
                ImageView imgPrice = new ImageView(this);
                imgPrice.setId(R.id.imgPrice);
                imgPrice.setScaleType(ImageView.ScaleType.FIT_XY);
                imgPrice.setImageResource(R.drawable.bg_price);
                imgPrice.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dimenPx(this, R.dimen.h_42)));
                rl_price.addView(imgPrice);
            }
            // content > rl_price > llContainerPriceInAppPay

            {
                LinearLayout llContainerPriceInAppPay = new LinearLayout(this);
                RelativeLayout.LayoutParams llContainerPriceInAppPayLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llContainerPriceInAppPay.setGravity(Gravity.CENTER);
                llContainerPriceInAppPayLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                llContainerPriceInAppPay.setLayoutParams(llContainerPriceInAppPayLp);
                {
                    TextView txtToman = new TextView(this);
                    txtToman.setId(R.id.txtToman);
                    txtToman.setTextSize(UiHelper.textSizeOf(this, R.dimen.t_19));
                    txtToman.setTextColor(UiHelper.colorOf(this, R.color.price_font));
                    txtToman.setText(R.string.toman);
                    LinearLayout.LayoutParams txtTomanLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    txtTomanLp.rightMargin = SizeUtils.dimenPx(this, R.dimen.p_4);
                    txtToman.setLayoutParams(txtTomanLp);
                    llContainerPriceInAppPay.addView(txtToman);
                }
                {

                    // Starts empty and is filled with the response's amount once the model passes
                    // its checks; on a failed response it stays empty until the activity finishes.
                    TextView txtPrice = new TextView(this);
                    txtPrice.setId(R.id.txtAmount);
                    txtPrice.setTextSize(UiHelper.textSizeOf(this, R.dimen.t_19));
                    txtPrice.setTextColor(UiHelper.colorOf(this, R.color.price_font));
                    txtPrice.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    llContainerPriceInAppPay.addView(txtPrice);
                }
                {
                    TextView txtColon = new TextView(this);
                    txtColon.setId(R.id.txtAmountColon);
                    txtColon.setTextSize(UiHelper.textSizeOf(this, R.dimen.t_19));
                    txtColon.setTextColor(UiHelper.colorOf(this, R.color.price_font));
                    txtColon.setText(R.string.colon);
                    LinearLayout.LayoutParams txtColonLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    txtColonLp.leftMargin = SizeUtils.dimenPx(this, R.dimen.p_4);
                    txtColon.setLayoutParams(txtColonLp);
                    llContainerPriceInAppPay.addView(txtColon);
                }
                {
                    TextView txtLabel = new TextView(this);
                    txtLabel.setId(R.id.txtAmountLabel);
                    txtLabel.setTextSize(UiHelper.textSizeOf(this, R.dimen.t_19));
                    txtLabel.setTextColor(UiHelper.colorOf(this, R.color.price_font));
                    txtLabel.setText(R.string.the_amount_payable);
                    txtLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    llContainerPriceInAppPay.addView(txtLabel);
                }
                rl_price.addView(llContainerPriceInAppPay);
            }
            content.addView(rl_price);
        }
        // ll_title
        {
            LinearLayout ll_title = new LinearLayout(this);
            ll_title.setId(R.id.llAppName);
            RelativeLayout.LayoutParams ll_titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_titleLp.addRule(RelativeLayout.ABOVE, R.id.rlPrice);
            ll_titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ll_titleLp.setMargins(SizeUtils.dimenPx(this, R.dimen.m_16),
                SizeUtils.dimenPx(this, R.dimen.m_16),
                SizeUtils.dimenPx(this, R.dimen.m_16),
                SizeUtils.dimenPx(this, R.dimen.m_16));
            ll_title.setLayoutParams(ll_titleLp);
            ll_title.setGravity(Gravity.CENTER);
            {
                // app_name
                TextView app_name = new TextView(this);
                app_name.setId(R.id.txtAppName);
                app_name.setTextSize(UiHelper.textSizeOf(this, R.dimen.t_14));
                app_name.setTextColor(UiHelper.colorOf(this, R.color.text_font));
                app_name.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll_title.addView(app_name);
            }

            // app_label
            {
                TextView app_label = new TextView(this);
                app_label.setVisibility(View.GONE);
                app_label.setId(R.id.txtAppLabel);
                app_label.setPadding(SizeUtils.dimenPx(this, R.dimen.p_4), 0, 0, 0);
                app_label.setTextSize(UiHelper.textSizeOf(this, R.dimen.t_14));
                app_label.setTextColor(UiHelper.colorOf(this, R.color.text_font));
                app_label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll_title.addView(app_label);
            }

            content.addView(ll_title);
        }
        // content > relativeLayout > app_logo ic_logo
        {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams relativeLayoutLp = new RelativeLayout.LayoutParams(SizeUtils.dimenPx(this, R.dimen.w_100), SizeUtils.dimenPx(this, R.dimen.h_94));

            relativeLayoutLp.addRule(RelativeLayout.ABOVE, R.id.llAppName);
            relativeLayoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayout.setLayoutParams(relativeLayoutLp);
            relativeLayout.setGravity(Gravity.CENTER);
            {
                ImageView app_logo = new ImageView(this);
                app_logo.setId(R.id.imgAppLogo);
                app_logo.setImageResource(R.drawable.ic_certificate);
                app_logo.setLayoutParams(new RelativeLayout.LayoutParams(SizeUtils.dimenPx(this, R.dimen.w_78), SizeUtils.dimenPx(this, R.dimen.h_78)));
                relativeLayout.addView(app_logo);
            }
            {
                ImageView sdk_logo = new ImageView(this);
                sdk_logo.setId(R.id.imgSdkLogo);
                sdk_logo.setImageResource(R.drawable.ic_logo);
                RelativeLayout.LayoutParams sdk_logoLp = new RelativeLayout.LayoutParams(SizeUtils.dimenPx(this, R.dimen.w_48), SizeUtils.dimenPx(this, R.dimen.h_48));
                sdk_logoLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                sdk_logoLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                sdk_logo.setLayoutParams(sdk_logoLp);
                relativeLayout.addView(sdk_logo);
            }
            content.addView(relativeLayout);
        }

        root.addView(content);
        // The findViewById calls below depend on this root being set first; without it txtAmount
        // and the icons would be null.
        setContentView(root);
        TransactionSendModel model = sendResponse.model;
        // A null status ends with error type 10.
        ResponseStatus status = sendResponse.status;

        if (status != null) {
            // Success needs both status 200 and a model; the else branch tells the two failures
            // apart.
            if (status.code == 200 && model != null) {
                int usableCount = 0;
                String lastSuccessButton = "";
                TextView txtAmount = findViewById(R.id.txtAmount);
                ImageView imgBankPortal = findViewById(R.id.imgBankPortal);
                ImageView imgInAppPay = findViewById(R.id.imgInAppPay);
                ImageView imgWallet = findViewById(R.id.imgWallet);
                ImageView imgPersonalAccount = findViewById(R.id.imgPersonalAccount);

                // All four values must be present. If any is null the activity finishes with type
                // 10, and the early return skips the finishSetup call at the end.
                if (model.terminalName() == null || model.terminalNumber() == null || model.amount == null || model.bankPortalUrl() == null) {
                    Log.e("checkoutSdk", "not valid  transactionSendModel");
                    finishWithError("not valid  transactionSendModel", 10);
                    return;
                }
                // Stored for openBankPortal and openDirectDebit, which add them as extras.
                // setupAppInfo runs again because this new root holds fresh, unfilled name and
                // logo views.
                terminalName = model.terminalName();
                terminalNumber = model.terminalNumber();
                transactionId = model.transactionId;
                setupAppInfo();

                // The amount arrives in rials and is shown in tomans
                long valuePriceRial = 0;
                // Long.valueOf parses the string and the division truncates: "250000" becomes
                // 25000 and "12345" becomes 1234. A non-numeric string throws before the division,
                // so the value stays 0 and 0 is shown.
                try {
                    if (model.amount != null) {
                        valuePriceRial = Long.valueOf(model.amount);

                    }
                    valuePriceRial = valuePriceRial / 10;
                } catch (NumberFormatException ignored) {
                }

                txtAmount.setText(UiHelper.formatAmount(String.valueOf(valuePriceRial)));

                // Each enabled method raises usableCount, records its key in lastSuccessButton and
                // gets the click listener, and a disabled one is hidden. The checks run in the
                // order inner payment, bank portal, wallet, direct debit, so lastSuccessButton
                // ends on the last enabled one, which matters only when exactly one is enabled.
                if (!model.hasInnerPayment()) {
                    imgInAppPay.setVisibility(View.GONE);
                } else {
                    usableCount++;
                    lastSuccessButton = "selectInnerPayment";
                    imgInAppPay.setOnClickListener(this);
                }
                if (!model.hasBankPortal()) {
                    imgBankPortal.setVisibility(View.GONE);
                } else {
                    usableCount++;
                    lastSuccessButton = "selectBankPortal";
                    // urlAddress is filled only here and in the no-method case below, which are
                    // also the only places the bank portal icon gets its listener.
                    urlAddress = model.bankPortalUrl();
                    imgBankPortal.setOnClickListener(this);
                }
                if (!model.hasWallet()) {
                    imgWallet.setVisibility(View.GONE);
                } else {
                    usableCount++;
                    lastSuccessButton = "selectWallet";
                    imgWallet.setOnClickListener(this);
                }
                if (!model.hasDirectDebit()) {
                    imgPersonalAccount.setVisibility(View.GONE);
                } else {
                    usableCount++;
                    lastSuccessButton = "selectDirectdebit";
                    imgPersonalAccount.setOnClickListener(this);
                }
                // With no method enabled, the bank portal icon is made visible again, opens the
                // response's portal url when tapped, and usableCount becomes 1. lastSuccessButton
                // stays empty, so the switch below matches no case and nothing opens automatically.
                if (!model.hasBankPortal() && !model.hasInnerPayment() && !model.hasWallet() && !model.hasDirectDebit()) {
                    usableCount++;
                    imgBankPortal.setVisibility(View.VISIBLE);
                    urlAddress = model.bankPortalUrl();
                    imgBankPortal.setOnClickListener(this);
                }
                SharedPreferences myPreference = getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE);

                // With a single payment method, open it directly unless the first level must be shown
                if (usableCount == 1 && !myPreference.getBoolean("HILLA_PAY_FIRST_LEVEL", true)) {
                    // HILLA_PAY_FIRST_LEVEL defaults to true when unset and nothing in this class
                    // writes it, so the selection screen stays unless false was stored. Example:
                    // wallet alone enabled and the flag false give usableCount 1 and key
                    // selectWallet, so showWallet runs.
                    switch (lastSuccessButton) {
                        case "selectWallet":
                            showWallet();
                            break;
                        case "selectBankPortal":
                            openBankPortal();
                            break;
                        case "selectInnerPayment":
                            showInnerPayment();
                            break;
                        case "selectDirectdebit":
                            openDirectDebit();
                            break;
                    }

                }
            } else {
                // Reached when the status is not 200 or the model is null. A non-200 code logs the
                // server message when present but reports only "status code is" plus the code with
                // no space, so 401 gives "status code is401". A 200 status without a model reports
                // "status is null" although the status exists.
                int statusCode = status.code;
                if (statusCode != 200) {
                    if (status.message != null) {
                        Log.e("checkoutSdk", status.message);
                    } else {
                        Log.e("checkoutSdk", "status code is" + statusCode);
                    }
                    finishWithError("status code is" + statusCode, 10);
                } else if (model == null) {
                    Log.e("checkoutSdk", "status is null");
                    finishWithError("status is null", 10);
                }
            }
        } else {
            Log.e("checkoutSdk", "status is null");
            finishWithError("status is null", 10);
        }


        // Reached on every path but an incomplete model's, including after the other
        // finishWithError calls.
        finishSetup();
    }

    /**
     * Failures still use RESULT_OK; the caller tells them apart by FAILED true and ERROR_TYPE.
     * Types 9 and 10 keep the given message, and every other type has it replaced by
     * UiHelper.errorMessageOf(type). finish() does not leave the calling method, so code after a
     * call still runs, as at the end of handleSendResponse.
     */
    public final void finishWithError(String message, int errorMessageCode) {
        Intent responseIntent = new Intent();
        responseIntent.putExtra("FAILED", true);
        switch (errorMessageCode) {
            case 9:
            case 10:
                break;
            default:
                message = UiHelper.errorMessageOf(errorMessageCode);
        }
        responseIntent.putExtra("ERROR_MESSAGE", message);
        responseIntent.putExtra("ERROR_TYPE", errorMessageCode);
        setResult(RESULT_OK, responseIntent);
        finish();
    }


    /**
     * Needs txtAppName and imgAppLogo in the current content view, so it is only called after
     * setContentView.
     */
    public final void setupAppInfo() {
        TextView appNameTxtView = findViewById(R.id.txtAppName);
        Resources r = getResources();
        // Looks up the string resource named "app_name" in the running package through
        // getIdentifier; if no such resource exists, getIdentifier returns 0 and getText throws
        // Resources.NotFoundException.
        String appName = r.getText(r.getIdentifier("app_name", "string", getPackageName())).toString();
        appNameTxtView.setText(appName);

        ImageView appLogoImgView = findViewById(R.id.imgAppLogo);
        try {
            // The package's application icon replaces the ic_certificate placeholder; if the
            // package cannot be found, the stack trace is printed and the placeholder stays.
            Drawable icon = getPackageManager().getApplicationIcon(getPackageName());
            appLogoImgView.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only shows a toast naming the choice. It starts no activity and sets no result, so the
     * activity stays open.
     */
    public final void showInnerPayment() {
        Toast.makeText(this, "selectInnerPayment ", Toast.LENGTH_SHORT).show();

    }

    /**
     * Like showInnerPayment: a toast and nothing else.
     */
    public final void showWallet() {
        Toast.makeText(this, "selectWallet ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts DirectdebitActivity with the transaction id from the send response and the caller's
     * uid, phone and original amount as a decimal string (amount 50000 gives "50000"). Its result
     * comes back through onActivityResult, which ignores the request code.
     */
    public final void openDirectDebit() {

        Intent gotoDirectdebit = new Intent(this, DirectdebitActivity.class);
        gotoDirectdebit.putExtra("TRANSACTION_ID", transactionId);
        gotoDirectdebit.putExtra("UID", uid);
        gotoDirectdebit.putExtra("PHONE_NUMBER", phoneNumber);
        gotoDirectdebit.putExtra("AMOUNT", String.valueOf(amount));
        // The terminal extras are added only once handleSendResponse has stored them.
        if (terminalName != null) {
            gotoDirectdebit.putExtra("TERMINAL_NAME", terminalName);
        }
        if (terminalNumber != null) {
            gotoDirectdebit.putExtra("TERMINAL_NUMBER", terminalNumber);
        }
        startActivityForResult(gotoDirectdebit, LorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE);
    }

    /**
     * Opens LorneLixWebActivity at urlAddress, the portal url saved from the response; its result
     * also comes back through onActivityResult.
     */
    public final void openBankPortal() {

        Intent gotoBank = new Intent(this, LorneLixWebActivity.class);
        gotoBank.putExtra("URL_ADDRESS", urlAddress);
        if (terminalName != null) {
            gotoBank.putExtra("TERMINAL_NAME", terminalName);
        }
        if (terminalNumber != null) {
            gotoBank.putExtra("TERMINAL_NUMBER", terminalNumber);
        }
        startActivityForResult(gotoBank, LorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE);
    }
}
