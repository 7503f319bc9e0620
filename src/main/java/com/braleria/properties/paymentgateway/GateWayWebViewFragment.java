/*
 * Runs a payment page in a WebView and turns its outcome into the hosting activity's result.
 * onCreateView must call initViews before initValues, because initValues posts the intent's
 * "paymentInput" extra through the WebView that initViews sets up. When a page finishes loading at
 * the configured return URL, injected JavaScript reads the page's 'finalValue' field and hands it
 * to the HTMLOUT bridge. The bridge finishes the activity with RESULT_OK and that value under
 * "mResponseData". Back presses are routed here through PaymentActivity and offer either a fresh
 * post of the same input or RESULT_CANCELED.
 */
package com.braleria.properties.paymentgateway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braleria.properties.R;

import org.apache.http.util.EncodingUtils;

public class GateWayWebViewFragment extends Fragment {
    /**
     * Raw "paymentInput" intent extra, kept so a back-press retry can post exactly the same
     * request again.
     */
    private String mEncryptedPaymentInput;

    private WebView mPayment_webview;
    /**
     * Empty until initViews reads it from resources; onPageFinished compares each loaded URL
     * against it.
     */
    private String PAYMENT_RETURN_URL = "";

    /**
     * Must run before initValues, which posts through mPayment_webview; JavaScript is enabled
     * because the return page is read by injected script.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews(View contentView) {
        PAYMENT_RETURN_URL = this.getString(R.string.PAYMENT_RETURN_URL);
        mPayment_webview = (WebView) contentView.findViewById(R.id.payment_webview);

        mPayment_webview.getSettings().setJavaScriptEnabled(true);
        mPayment_webview.getSettings().setDomStorageEnabled(true);
        mPayment_webview.getSettings().setUseWideViewPort(true);
        mPayment_webview.getSettings().setLoadWithOverviewMode(true);
        mPayment_webview.getSettings().setDomStorageEnabled(true);

        mPayment_webview.setWebChromeClient(new WebChromeClient());
        // The name "HTMLOUT" must match window.HTMLOUT in the script injected by onPageFinished,
        // or the result never reaches Java.
        mPayment_webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        mPayment_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The match is exact, so a return URL that arrives with an extra query string or
                // different case does not trigger the read.
                if (url.equals(PAYMENT_RETURN_URL))
                    view.loadUrl("javascript:window.HTMLOUT.setResponseData(document.getElementById('finalValue').value);");
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);

            }
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // A detached fragment has no activity to build the dialog with, so the error gets
                // no prompt.
                if (getActivity() == null)
                    return;
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
                error.getPrimaryError();
                builder.setMessage("Do you want to continue");
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                // Besides cancelling the load, this ends the activity with RESULT_CANCELED and an
                // empty intent.
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        Intent returnIntent = new Intent();
                        getActivity().setResult(Activity.RESULT_CANCELED, returnIntent);
                        getActivity().finish();

                    }
                });
                final Dialog dialog = builder.create();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public class MyJavaScriptInterface {
        private String mResponseData;
        @SuppressWarnings("unused")
        private String mPGResponseCode;
        @SuppressWarnings("unused")
        private String mStatusCode;
        @SuppressWarnings("unused")
        private String mApprovalCode;
        @SuppressWarnings("unused")
        private String mTransactionIDl;

        @JavascriptInterface
        public void setResponseData(String responseData) {
            this.mResponseData = responseData;
            // The value is passed on as is; nothing here checks its content before reporting
            // success.
            onPaymentSuccessfull(mResponseData);
        }
    }

    private void onPaymentSuccessfull(String responseData) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("mResponseData", responseData);
        Activity activity = getActivity();
        // If the fragment has been detached, the result is dropped and the activity is not
        // finished.
        if (activity == null)
            return;
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }

    private void initListeners() {

    }

    // The input has the form "<url>?<post body>"; the body is posted to the url.
    private void refreshTMobilePaymentWebView() {
        String[] split = mEncryptedPaymentInput.split("\\?");
        String url = split[0];
        String paymentInput = split[1];
        mPayment_webview.postUrl(url, EncodingUtils.getBytes(paymentInput, "BASE64"));
    }

    public void initValues() {
        // Needs an activity launched with a "paymentInput" extra; a missing extra leaves the field
        // null, and the split in refreshTMobilePaymentWebView then throws.
        String paymentInput = getActivity().getIntent().getStringExtra("paymentInput");
        try {
            mEncryptedPaymentInput = paymentInput;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((PaymentActivity) getActivity()).setOnBackPressListener(mOnBackPressListener);
        // The cast above requires the host to be a PaymentActivity. The listener is registered
        // before the first post, so back presses during loading already reach it.
        refreshTMobilePaymentWebView();

    }
    /**
     * Returns false in every case, so PaymentActivity skips its default back handling and the
     * dialog's buttons decide instead. Yes posts the original input again, restarting the payment
     * page; cancel finishes with RESULT_CANCELED.
     */
    public OnBackPressListener mOnBackPressListener = new OnBackPressListener() {

        @Override
        public boolean onBackPressed() {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.app_name).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    refreshTMobilePaymentWebView();
                }
            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent returnIntent = new Intent();
                    getActivity().setResult(Activity.RESULT_CANCELED, returnIntent);
                    getActivity().finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return false;
        }
    };
    /**
     * Host hook for back presses: true lets the host run its default back behaviour, false means
     * the listener has handled it.
     */
    public interface OnBackPressListener {
        public boolean onBackPressed();
    }

    /**
     * Called by the framework for each new view; since initValues runs here, recreating the view
     * posts the payment input again.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.frag_payment_gateway_webview, container, false);
        initViews(contentView);
        initListeners();
        initValues();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
