/*
 * Shows a payment page in a WebView inside a layout built entirely in code: a header, a URL bar
 * with a certificate icon, and a centered progress overlay. onCreate loads the URL_ADDRESS extra.
 * It exposes a JsBridge named LornelixSdk, whose ResultCallback sets this activity's result and
 * finishes it. It also installs a WebViewClient that keeps every navigation inside this WebView
 * and copies each new URL into the bar. The client's redirected and loadFinished flags decide when
 * the loading overlay is hidden. Tapping the certificate icon shows the page certificate in a
 * dialog, and back reports a user cancel.
 */
package ir.lornelix.core.activities.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.lib.internal.base.BaseActivity;
import sdk.lib.internal.common.view.util.ViewUtils;
import sdk.lib.internal.handler.web.DismissDialogClickListener;
import sdk.lib.internal.handler.web.JsBridge;

import ir.lornelix.core.R;
import ir.lornelix.core.layout.costum.AdvancedWebView;

public class LorneLixWebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Typed as AdvancedWebView so onClick can call getCertificate on it.
     */
    public AdvancedWebView webView;
    public ImageView certificateImage;

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        // The root RelativeLayout holds the content column and, above it, the progress overlay
        // added later.
        RelativeLayout rootLayout = ViewUtils.createRootLayout(this);
        LinearLayout contentLayout = ViewUtils.createContentLayout(this, RelativeLayout.LayoutParams.MATCH_PARENT);

        // header title
        TextView headerTextView = new TextView(this);
        headerTextView.setTextColor(ViewUtils.getColor(this, R.color.text_font));
        // This id is looked up again after setContentView to swap the title for the direct-debit
        // type.
        headerTextView.setId(R.id.txtHeader1);
        headerTextView.setText(R.string.payment);
        headerTextView.setTextSize(ViewUtils.getTextSize(this, R.dimen.t_15));
        // getDimension returns pixels as a float, so each dimension is rounded before use as
        // padding or a margin.
        headerTextView.setPadding(0, 0, 0, Math.round(getResources().getDimension(R.dimen.p_8)));
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerParams.topMargin = Math.round(getResources().getDimension(R.dimen.m_27));
        headerParams.gravity = Gravity.CENTER;
        headerTextView.setLayoutParams(headerParams);
        contentLayout.addView(headerTextView);

        // divider line, built but never attached to the layout
        View lineView = new View(this);
        lineView.setId(R.id.viewLine1);
        lineView.setBackgroundResource(R.color.line);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Math.round(getResources().getDimension(R.dimen.h_1)));
        lineParams.leftMargin = Math.round(getResources().getDimension(R.dimen.m_32));
        lineParams.rightMargin = Math.round(getResources().getDimension(R.dimen.m_32));
        lineParams.topMargin = Math.round(getResources().getDimension(R.dimen.m_10));
        lineView.setLayoutParams(lineParams);

        // url bar with certificate icon
        RelativeLayout urlLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams urlLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        urlLayoutParams.bottomMargin = Math.round(getResources().getDimension(R.dimen.m_16));
        urlLayout.setLayoutParams(urlLayoutParams);

        TextView urlTextView = new TextView(this);
        urlTextView.setTextColor(ViewUtils.getColor(this, R.color.text_font));
        urlTextView.setId(R.id.txtWebUrl);
        urlTextView.setBackgroundResource(android.R.color.white);
        urlTextView.setLines(1);
        urlTextView.setMaxLines(1);
        // The wider left padding (p_36) keeps the URL text clear of the certificate icon, which
        // sits over the left edge of the same bar.
        urlTextView.setPadding(
                Math.round(getResources().getDimension(R.dimen.p_36)),
                Math.round(getResources().getDimension(R.dimen.p_12)),
                Math.round(getResources().getDimension(R.dimen.p_12)),
                Math.round(getResources().getDimension(R.dimen.p_12)));
        urlTextView.setTextSize(ViewUtils.getTextSize(this, R.dimen.t_12));
        urlTextView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        urlLayout.addView(urlTextView);

        // Added after the URL text in the RelativeLayout, so it draws on top of the text's white
        // background.
        ImageView certificateImageView = new ImageView(this);
        certificateImageView.setId(R.id.imgCertificate);
        certificateImageView.setImageResource(R.drawable.ic_certificate);
        RelativeLayout.LayoutParams certificateParams = new RelativeLayout.LayoutParams(
                Math.round(getResources().getDimension(R.dimen.w_24)),
                Math.round(getResources().getDimension(R.dimen.h_24)));
        certificateParams.leftMargin = Math.round(getResources().getDimension(R.dimen.m_6));
        certificateParams.addRule(RelativeLayout.CENTER_VERTICAL);
        certificateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        certificateImageView.setLayoutParams(certificateParams);
        // The icon's margin and size come from m_6 and w_24/h_24 and fit inside the text's p_36
        // left padding.
        urlLayout.addView(certificateImageView);
        contentLayout.addView(urlLayout);

        WebView advancedWebView = new AdvancedWebView(this);
        advancedWebView.setId(R.id.webview);
        // MATCH_PARENT height lets the WebView take the space left in the content column below the
        // header and URL bar.
        advancedWebView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(advancedWebView);
        rootLayout.addView(contentLayout);

        // progress overlay
        LinearLayout progressLayout = new LinearLayout(this);
        progressLayout.setGravity(Gravity.CENTER);
        progressLayout.setId(R.id.llProgress);
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressLayout.setLayoutParams(progressParams);

        ImageView progressImageView = new ImageView(this);
        progressImageView.setId(R.id.imgProgress);
        progressImageView.setImageResource(R.drawable.ic_logo);
        progressImageView.setLayoutParams(new LinearLayout.LayoutParams(
                Math.round(getResources().getDimension(R.dimen.w_48)),
                Math.round(getResources().getDimension(R.dimen.h_48))));
        progressLayout.addView(progressImageView);

        TextView progressTextView = new TextView(this);
        progressTextView.setTextSize(ViewUtils.getTextSize(this, R.dimen.progress_text));
        progressTextView.setId(R.id.txtProgress);
        progressTextView.setText(R.string.progress);
        progressTextView.setTextColor(ViewUtils.getColor(this, R.color.text_font));
        progressTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        progressLayout.addView(progressTextView);
        rootLayout.addView(progressLayout);

        setContentView(rootLayout);

        // Only the TYPE_DIRECTDEBIT web type changes the header, to the payman_form text; every
        // other type keeps the payment title.
        if (getIntent().hasExtra("WEB_TYPE") && getIntent().getStringExtra("WEB_TYPE").equals("TYPE_DIRECTDEBIT")) {
            //titleTextView
            TextView titleStringTextView = findViewById(R.id.txtHeader1);
            titleStringTextView.setText(getResources().getText(R.string.payman_form));
        }

        // Declared final because the anonymous WebViewClient below writes each new URL into it.
        final TextView urlStringTextView = findViewById(R.id.txtWebUrl);

        //webView
        webView = findViewById(R.id.webview);
        certificateImage = findViewById(R.id.imgCertificate);
        // initLoading runs here; showLoading is called at the end of onCreate once the first load
        // has started.
        initLoading();

        certificateImage.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to reach the LornelixSdk interface added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // File and content URLs may load, but pages opened from file URLs cannot read other files
        // or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // The page's calls on this interface end in ResultCallback, which sets the result and
        // finishes this activity.
        JsBridge jsObject = new JsBridge(new ResultCallback(this));
        webView.addJavascriptInterface(jsObject, "LornelixSdk");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            // redirected marks a navigation that began before the previous page finished.
            // loadFinished is set only when a page finishes with no such redirect pending.
            public boolean redirected;
            public boolean loadFinished = false;

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A navigation that starts while the current page is still loading is counted as a
                // redirect.
                if (!loadFinished) {
                    redirected = true;
                }

                loadFinished = false;

                // getUrl belongs to WebResourceRequest, which is available from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    webView.loadUrl(request.getUrl().toString());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    urlStringTextView.setText(request.getUrl().toString());

                // Returning true tells WebView the app handled the navigation. The explicit
                // loadUrl keeps it in this view and updates the URL bar.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!loadFinished) {
                    redirected = true;
                }

                loadFinished = false;

                // Same handling for the string-based overload: load in place and show the URL.
                webView.loadUrl(url);
                urlStringTextView.setText(url);

                return true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every new page start clears loadFinished, so only a later onPageFinished can set
                // it again.
                loadFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Example: page A redirects to B. While A loads, the override for B sets
                // redirected. A's finish leaves loadFinished false and clears redirected. B's
                // finish then sets loadFinished and hides the progress overlay.
                if (!redirected) {
                    loadFinished = true;
                }

                if (loadFinished && !redirected) {
                    hideProgress(LorneLixWebActivity.this);
                } else {
                    redirected = false;
                }
            }

        });

        // The start URL comes only from URL_ADDRESS, shown in the bar and loaded before the
        // overlay is shown.
        String urlAddress = getIntent().getStringExtra("URL_ADDRESS");
        urlStringTextView.setText(urlAddress);
        webView.loadUrl(urlAddress);
        showLoading();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgCertificate) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                // Inflated with no parent because the view becomes the dialog's content through
                // setView.
                View popupView = layoutInflater.inflate(R.layout.layout_popup, null);
                TextView certificateTextView = popupView.findViewById(R.id.txtCertificate);
                TextView exitTextView = popupView.findViewById(R.id.txtExit);
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(this, R.style.AlertThem)
                                .setCancelable(true)
                                .setView(popupView);
                final AlertDialog dialog = builder.create();
                // When getCertificate returns null, the popup keeps the text from its layout.
                if (webView.getCertificate() != null)
                    certificateTextView.setText(webView.getCertificate().toString());
                if (dialog.getWindow() != null)
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The exit text closes the dialog through DismissDialogClickListener, built with
                // this activity and the dialog.
                exitTextView.setOnClickListener(new DismissDialogClickListener(this, dialog));
                dialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        // A cancel is reported as RESULT_OK carrying FAILED true, a message and ERROR_TYPE 9. It
        // is set before super so it is in place when the activity finishes.
        resultIntent.putExtra("FAILED", true);
        resultIntent.putExtra("ERROR_MESSAGE", "Canceled by user");
        resultIntent.putExtra("ERROR_TYPE", 9);
        setResult(Activity.RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Removing the interface before teardown stops later page script calls from reaching
        // ResultCallback.
        webView.removeJavascriptInterface("LornelixSdk");
        super.onDestroy();
    }

    /**
     * Static hook so the anonymous WebViewClient can hide the overlay on its outer activity.
     */
    public static void hideProgress(LorneLixWebActivity lorneLixWebActivity) {
        lorneLixWebActivity.hideLoading();
    }
}
