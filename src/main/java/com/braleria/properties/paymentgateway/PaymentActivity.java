/*
 * Full-screen activity that keeps the screen on and hosts the payment WebView fragment, which
 * registers itself through setOnBackPressListener so back presses reach its dialog first.
 */
package com.braleria.properties.paymentgateway;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.braleria.properties.R;

@SuppressLint("Registered")
public class PaymentActivity extends FragmentActivity {
    private GateWayWebViewFragment.OnBackPressListener mOnBackPressListener;

    @Override
    public void onBackPressed() {
        // Default back runs only when no listener is set or the listener returns true; the
        // fragment's listener always returns false, so once it registers, back never closes the
        // activity directly.
        if (mOnBackPressListener == null || mOnBackPressListener != null && mOnBackPressListener.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.payment_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setOnBackPressListener(GateWayWebViewFragment.OnBackPressListener listener) {
        mOnBackPressListener = listener;
    }
}
