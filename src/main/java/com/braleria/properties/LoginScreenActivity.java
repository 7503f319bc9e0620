package com.braleria.properties;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;

import com.braleria.properties.unregistered.ClsAESWithSalt;
import com.braleria.properties.unregistered.DialogClass;

/**
 * The sign-in screen opened on API 23+. Besides LoginScreenActivity2's sign-in it offers the Smart
 * Touch sign-in that SettingsScreenActivity turns on: when FINGERPRINTS is set the fingerprint icon
 * starts FingerprintManager's authentication, and a recognised finger signs in with the user ID and
 * password stored encrypted in FINGERPRINTSPREFERENCES, through the login button.
 */
public class LoginScreenActivity extends LoginScreenActivity2 {

    FingerprintManager fingerprintManager;
    SharedPreferences prefsFingerPrints;
    CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefsFingerPrints = getSharedPreferences("FINGERPRINTSPREFERENCES", MODE_PRIVATE);
        fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        // Without the flag nothing is stored to sign in with, and the icon does nothing, as on
        // LoginScreenActivity2.
        if (prefsFingerPrints.getBoolean("FINGERPRINTS", false)) {
            iv_fingerprint_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    authenticate();
                }
            });
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(23)
    void authenticate() {
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            DialogClass.createDAlertDialog(this, "Sign in@" + getString(R.string.fingerprint_Device_not_support), false);
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            DialogClass.createDAlertDialog(this, "Sign in@Please Register at least one fingerprint in Device Settings", false);
        } else {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
            cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    try {
                        // The login button reads the fields, so the sign-in is the same request
                        // with the same stored preferences and next screen.
                        editUserName.setText(ClsAESWithSalt.Decrypt(prefsFingerPrints.getString("USERNAME", "")));
                        editPassword.setText(ClsAESWithSalt.Decrypt(prefsFingerPrints.getString("PASSWORD", "")));
                    } catch (Exception e) {
                        DialogClass.createDAlertDialog(LoginScreenActivity.this, "Sign in@Smart Touch Sign In is not available. Please sign in with your User ID and Password.", false);
                        return;
                    }
                    buttonLogin.performClick();
                }

                @Override
                public void onAuthenticationFailed() {
                    DialogClass.createDAlertDialog(LoginScreenActivity.this, "Sign in@Fingerprint not recognized. Please try again.", false);
                }
            }, null);
        }
    }

    @Override
    protected void onDestroy() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onDestroy();
    }
}
