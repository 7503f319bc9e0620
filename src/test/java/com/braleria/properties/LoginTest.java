/*
 * Exercises the sign-in screen's flows against the fake backend inherited from Screens: password
 * sign-in, fingerprint sign-in, forgotten user ID, the two-step forgotten-password dialog and
 * registration. Helpers reach the screen from the landing e-Services tile and type into fields by
 * id. They read and dismiss dialogs by collecting the visible text of each showing dialog.
 * Assertions check both the screen's result and the backend side. The backend side covers
 * backend.calls (the names of requests made), backend.mails, the captchas issued per device, the
 * OTPs issued per partner, and the LOGINPREFERENCES store read through ObscuredSharedPreferences.
 */
package com.braleria.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braleria.properties.unregistered.ClsAESWithSalt;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.TimeoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.Map;

/** Sign-in, forgotten user ID and password, registration; and the rules they rest on. */
public class LoginTest extends Screens {

    /** The idle timers and the login store of TimeoutActivity are static: start each test without them. */
    @Before
    public void noTimersLeft() throws Exception {
        // The timer is reached through getField and set with a null target, so it must stay a
        // public static field of TimeoutActivity. Otherwise reflection throws and every test in
        // this class fails before it starts.
        TimeoutActivity.class.getField("timer").set(null, null);
        TimeoutActivity.prefs = null;
        SessionHandler.expired = false;
    }

    /** The sign-in screen, reached from the landing screen's e-Services tile. */
    static LoginScreenActivity login() {
        // Opened as a signed-out visitor, the same way LandingTest does. next then returns the
        // sign-in activity that the e-Services click launched.
        LandingScreen landing = start(LandingScreen.class, new Intent().putExtra("login", "no"));
        landing.findViewById(R.id.iv_landingscreen_ESERVICES).performClick();
        return next(landing, LoginScreenActivity.class);
    }

    /**
     * Sets text directly on the view, so text watchers fire but no key events are sent. The id
     * must resolve to a TextView under root, or the cast fails.
     */
    static void type(View root, int id, String text) { ((TextView) root.findViewById(id)).setText(text); }

    /** Texts of every dialog showing now. */
    static String shown() {
        StringBuilder b = new StringBuilder();
        // getShownDialogs also lists dialogs already dismissed during the test, hence the
        // isShowing filter.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // A view that is not visible is skipped together with its whole subtree, so text in a
        // hidden step of a dialog never counts as shown. Each non-empty TextView adds its text and
        // a newline; buttons are TextViews too, so labels such as OK are included.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** Waits for a dialog showing the text, then presses its OK. */
    static void ok(String text) {
        // Once some showing dialog holds the text, the dialogs are searched again with the same
        // collection. Only the first match is pressed, using its custom OK button or, when that
        // layout has none, the standard positive button. If no dialog ever shows the text, waitFor
        // decides what happens.
        waitFor(() -> shown().contains(text));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            StringBuilder b = new StringBuilder();
            if (d.isShowing()) collect(d.getWindow().getDecorView(), b);
            if (!b.toString().contains(text)) continue;
            View ok = d.findViewById(R.id.bt_custom_TouchID_Layout_OK);
            (ok != null ? ok : d.findViewById(android.R.id.button1)).performClick();
            waitFor(() -> true);
            return;
        }
    }

    /**
     * The app's own device id; the fake backend keys captchas by it, so helpers compare the
     * captcha on screen with backend.lastCaptcha for this value.
     */
    static String device() { return CommonFunction.getUUIDVal(RuntimeEnvironment.getApplication()); }

    /**
     * Types into an already open sign-in screen, so the helper can be reused after a failed
     * attempt or after registration has finished. next then yields the account home that the login
     * button opens.
     */
    static TransactionsScreenActivity signInOn(LoginScreenActivity login, String user, String password) {
        type(login.getWindow().getDecorView(), R.id.unEditText, user);
        type(login.getWindow().getDecorView(), R.id.pwdEditText, password);
        login.findViewById(R.id.loginButton).performClick();
        return next(login, TransactionsScreenActivity.class);
    }

    // ---- sign-in --------------------------------------------------------------------------

    @Test
    public void signInStoresTheLoginAndOpensTheAccountHome() {
        TransactionsScreenActivity home = signIn();
        SharedPreferences p = ObscuredSharedPreferences.getPrefs(home, "LOGINPREFERENCES", 0);
        assertEquals("Omar Khalid Haddad", p.getString("NAME", ""));
        assertEquals("omar.haddad@mail.example", p.getString("EMAIL", ""));
        assertEquals("1000001", p.getString("TENANTNUMBER", ""));
        assertEquals("1", p.getString("TYPE", ""));
        assertEquals("tenant1", p.getString("USERNAME", ""));
        assertEquals("Tenant@123", p.getString("PASSWORD", ""));
        // The stored session id must be the one the backend issued to this user, and the assertion
        // after it checks that a Login row was recorded under the same user id.
        assertEquals(backend.user("tenant1").get("SID"), p.getString("SESSIONID", ""));
        assertEquals("tenant1", backend.data("users").rows("Login").get(0).get("UserID"));
        assertEquals("yes", home.getIntent().getStringExtra("login"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginScreenActivity login = login();
        // Both empty-field refusals happen on the device: the assertion after them shows no
        // authentication request was made. A wrong password does reach the backend, but it must
        // not save the login, start an activity or store a tenant number.
        login.findViewById(R.id.loginButton).performClick();
        ok("Please enter User ID.");
        type(login.getWindow().getDecorView(), R.id.unEditText, "tenant1");
        login.findViewById(R.id.loginButton).performClick();
        ok("Please enter Password.");
        assertFalse(backend.calls.contains("GetAD_AuthenticateUser"));

        type(login.getWindow().getDecorView(), R.id.pwdEditText, "Tenant@124");
        login.findViewById(R.id.loginButton).performClick();
        ok("Invalid user ID or password.");
        assertFalse(backend.calls.contains("GETSPFM_SAVE_LOGIN_CHK_BROWSER"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", ObscuredSharedPreferences.getPrefs(login, "LOGINPREFERENCES", 0).getString("TENANTNUMBER", ""));
    }

    @Test
    public void smartTouchSignsInWithTheStoredCredentialsOnlyForARecognisedFinger() throws Exception {
        // Seeds the fingerprint store the way the settings Smart Touch switch does in ProfileTest:
        // the flag, plus the user name and password encrypted with ClsAESWithSalt.
        RuntimeEnvironment.getApplication().getSharedPreferences("FINGERPRINTSPREFERENCES", 0).edit().putBoolean("FINGERPRINTS", true)
                .putString("USERNAME", ClsAESWithSalt.Encrypt("tenant1")).putString("PASSWORD", ClsAESWithSalt.Encrypt("Tenant@123")).commit();
        LoginScreenActivity login = login();
        // The shadow of the activity's FingerprintManager lets the test report hardware and one
        // enrolled finger, then decide how each pending authentication ends.
        ShadowFingerprintManager finger = Shadow.extract(login.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        login.findViewById(R.id.iv_fingerprint_logo).performClick();
        // A failed match must show the refusal dialog and send no credentials. The second click
        // starts a new request, and its success signs in with the stored pair.
        finger.authenticationFails();
        ok("Fingerprint not recognized.");
        assertFalse(backend.calls.contains("GetAD_AuthenticateUser"));

        login.findViewById(R.id.iv_fingerprint_logo).performClick();
        finger.authenticationSucceeds();
        TransactionsScreenActivity home = next(login, TransactionsScreenActivity.class);
        SharedPreferences p = ObscuredSharedPreferences.getPrefs(home, "LOGINPREFERENCES", 0);
        assertEquals("1000001", p.getString("TENANTNUMBER", ""));
        assertEquals("Tenant@123", p.getString("PASSWORD", ""));
        assertTrue(backend.calls.contains("GETSPFM_SAVE_LOGIN_CHK_BROWSER"));
    }

    @Test
    public void smartTouchStopsListeningWhenTheSignInScreenCloses() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("FINGERPRINTSPREFERENCES", 0).edit().putBoolean("FINGERPRINTS", true)
                .putString("USERNAME", ClsAESWithSalt.Encrypt("tenant1")).putString("PASSWORD", ClsAESWithSalt.Encrypt("Tenant@123")).commit();
        // Built with an ActivityController rather than through the landing screen, so the test can
        // drive the lifecycle itself down to destroy.
        ActivityController<LoginScreenActivity> screen = Robolectric.buildActivity(LoginScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginScreenActivity.class).putExtra("login", "no")).setup();
        ShadowFingerprintManager finger = Shadow.extract(screen.get().getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        screen.get().findViewById(R.id.iv_fingerprint_logo).performClick();
        // Pause, stop and destroy run in the order Android uses, so the fingerprint request must
        // be cancelled somewhere along that path.
        screen.pause().stop().destroy();
        assertThrows(IllegalStateException.class, finger::authenticationSucceeds); // no request is left listening
    }

    // ---- forgotten user ID ----------------------------------------------------------------

    @Test
    public void forgottenUserIdIsMailedToTheTenant() {
        LoginScreenActivity login = login();
        login.findViewById(R.id.forgot_username_textview).performClick();
        // The dialog is reached through the activity's user_dialog field, so that field must be
        // set when the click returns. The partner number typed is the one whose user id, tenant2,
        // must appear in the mail.
        type(login.user_dialog.getWindow().getDecorView(), R.id.partnerId_EditText, "1000002");
        login.user_dialog.findViewById(R.id.fgpUIDSubmitBtn).performClick();
        ok("Your User ID has been sent to your registered e-mail address");
        assertFalse(login.user_dialog.isShowing());
        // Only the latest mail is checked. Its recipient comes from the partner's record, since no
        // address is typed in this dialog.
        Map<String, String> mail = backend.mails.get(backend.mails.size() - 1);
        assertEquals("accounts@falcontrading.example", mail.get("To"));
        assertTrue(mail.get("Text").contains("tenant2"));
    }

    // ---- forgotten password ---------------------------------------------------------------

    /** Opens the forgot-password dialog and fills its first step with the captcha it shows. */
    private static Dialog forgotPassword(LoginScreenActivity login, String partner, String email) {
        login.findViewById(R.id.forgot_pwd_textview).performClick();
        Dialog d = login.password_dialog;
        // The captcha text arrives after the dialog opens, so the helper waits for it. It then
        // checks the text equals the latest captcha issued for this device before copying it into
        // the answer field.
        waitFor(() -> login.tvforgotpassswordCAPTCHA.getText().length() > 0);
        assertEquals(backend.lastCaptcha(device()), login.tvforgotpassswordCAPTCHA.getText().toString());
        type(d.getWindow().getDecorView(), R.id.partnerId_EditText, partner);
        type(d.getWindow().getDecorView(), R.id.Email_EditText, email);
        type(d.getWindow().getDecorView(), R.id.edt_forgot_password_Captchatext, login.tvforgotpassswordCAPTCHA.getText().toString());
        return d;
    }

    /**
     * Counts the generateCaptcha requests made so far. A count taken before a submit lets
     * retypeCaptcha tell that a fresh captcha was requested after the refusal.
     */
    static int captchas() { return (int) backend.calls.stream().filter("generateCaptcha"::equals).count(); }

    /** After a refusal the dialog loads a new captcha: wait for it and type it. */
    private static void retypeCaptcha(LoginScreenActivity login, int before) {
        // Both conditions are needed. The count proves a new captcha was requested, and the
        // equality proves the view now shows that one rather than the stale text still on screen.
        waitFor(() -> captchas() > before && login.tvforgotpassswordCAPTCHA.getText().toString().equals(backend.lastCaptcha(device())));
        type(login.password_dialog.getWindow().getDecorView(), R.id.edt_forgot_password_Captchatext, login.tvforgotpassswordCAPTCHA.getText().toString());
    }

    /**
     * Both password fields get the same value, so only the policy or the OTP can be refused, never
     * a mismatch.
     */
    private static void newPassword(Dialog d, String password, String otp) {
        type(d.getWindow().getDecorView(), R.id.OTP_newpassword_EditText, password);
        type(d.getWindow().getDecorView(), R.id.OTP_retypepassword_EditText, password);
        type(d.getWindow().getDecorView(), R.id.OTP_EditText, otp);
        d.findViewById(R.id.OTP_fgpSubmitBtn).performClick();
    }

    @Test
    public void forgottenPasswordIsResetWithCaptchaAndOtpThenTheNewOneSignsIn() {
        LoginScreenActivity login = login();
        Dialog d = forgotPassword(login, "1000001", "omar.haddad@mail.example");
        d.findViewById(R.id.fgpSubmitBtn).performClick();
        ok("An OTP has been sent");
        assertEquals(View.VISIBLE, d.findViewById(R.id.forgot_password_OTP_tablelayout).getVisibility());
        // The OTP is read from the fake backend for this partner, standing in for the code a user
        // would receive.
        newPassword(d, "Omar@2025x", backend.lastOtp("1000001"));
        ok("Password has been changed successfully");

        // The old password must now fail and the new one succeed, which shows the reset changed
        // the backend password.
        type(login.getWindow().getDecorView(), R.id.unEditText, "tenant1");
        type(login.getWindow().getDecorView(), R.id.pwdEditText, "Tenant@123");
        login.findViewById(R.id.loginButton).performClick();
        ok("Invalid user ID or password.");
        TransactionsScreenActivity home = signInOn(login, "tenant1", "Omar@2025x");
        assertEquals("Omar@2025x", ObscuredSharedPreferences.getPrefs(home, "LOGINPREFERENCES", 0).getString("PASSWORD", ""));
    }

    @Test
    public void forgotPasswordChecksTheTypedCaptchaTheOtpAndThePasswordPolicy() {
        LoginScreenActivity login = login();
        Dialog d = forgotPassword(login, "1000001", "omar.haddad@mail.example");
        // Replaces the correct captcha the helper typed. The count is taken before submitting, so
        // retypeCaptcha can wait for the captcha issued after this refusal. The lastOtp check then
        // shows a wrong captcha issues no OTP.
        type(d.getWindow().getDecorView(), R.id.edt_forgot_password_Captchatext, "WRONG9");
        int captchas = captchas();
        d.findViewById(R.id.fgpSubmitBtn).performClick();
        ok("Invalid captcha, please try again.");
        assertNull(backend.lastOtp("1000001"));
        retypeCaptcha(login, captchas);
        type(d.getWindow().getDecorView(), R.id.Email_EditText, "other@mail.example");
        captchas = captchas();
        d.findViewById(R.id.fgpSubmitBtn).performClick();
        ok("The e-mail ID does not match our records.");

        retypeCaptcha(login, captchas);
        type(d.getWindow().getDecorView(), R.id.Email_EditText, "omar.haddad@mail.example");
        d.findViewById(R.id.fgpSubmitBtn).performClick();
        ok("An OTP has been sent");
        String otp = backend.lastOtp("1000001");
        // Uses the same issued OTP each time. A lowercase first letter fails the capital-letter
        // rule, the current password fails the policy, and a code other than the issued one fails
        // as an invalid OTP. After all three, the backend password is unchanged.
        newPassword(d, "omar@2025x", otp);
        ok("Password should contain atleast one Capital letter");
        newPassword(d, "Tenant@123", otp);
        ok("The password does not meet the password policy requirements");
        // Picks whichever of two fixed codes differs from the real OTP, so the wrong code can
        // never match by chance.
        newPassword(d, "Omar@2025x", otp.equals("000000") ? "111111" : "000000");
        ok("Invalid OTP");
        assertEquals("Tenant@123", backend.user("tenant1").get("Password"));

        // A resent OTP replaces the first; a later request from a new dialog needs a good captcha again.
        d.findViewById(R.id.tv_Forgot_password_resendOTP).performClick();
        ok("An OTP has been sent");
        String resent = backend.lastOtp("1000001");
        d.findViewById(R.id.OTP_fgpCancelBtn).performClick();
        Dialog again = forgotPassword(login, "1000001", "omar.haddad@mail.example");
        type(again.getWindow().getDecorView(), R.id.edt_forgot_password_Captchatext, "WRONG9");
        again.findViewById(R.id.fgpSubmitBtn).performClick();
        ok("Invalid captcha, please try again.");
        // The wrong captcha in the new dialog must not issue another OTP, so the resent one is
        // still the latest for this partner.
        assertEquals(resent, backend.lastOtp("1000001"));
    }

    @Test
    public void forgottenPasswordAcceptsAnEmailWithAHyphenatedDomain() {
        // Changes the partner's e-mail in the fake data, so the address typed has a hyphen in its
        // domain and must still match the record.
        backend.partner("1000001").put("EMail", "omar.haddad@mail-box.example");
        LoginScreenActivity login = login();
        forgotPassword(login, "1000001", "omar.haddad@mail-box.example").findViewById(R.id.fgpSubmitBtn).performClick();
        ok("An OTP has been sent");
    }

    // ---- registration ---------------------------------------------------------------------

    private static RegistrationScreenActivity registration(LoginScreenActivity login) {
        // Registration is a separate activity. The waitForCall below returns only after the
        // backend has seen generateCaptcha, so lastCaptcha then matches the captcha on this
        // screen.
        login.findViewById(R.id.iv_registerbutton_phase2).performClick();
        RegistrationScreenActivity reg = next(login, RegistrationScreenActivity.class);
        waitForCall("generateCaptcha"); // the captcha is issued and drawn
        return reg;
    }

    /**
     * Fills the form with a fixed partner number and e-mail. The terms checkbox is clicked only
     * while termsBool is false, because clicking it again would untick it; this keeps it ticked
     * across repeated calls on the same screen.
     */
    private static void register(RegistrationScreenActivity reg, String user, String password, String confirm, String captcha) {
        View v = reg.getWindow().getDecorView();
        type(v, R.id.edit_user_id, user);
        type(v, R.id.edit_password, password);
        type(v, R.id.edit_confirm_password, confirm);
        type(v, R.id.edit_partner_id, "1000003");
        reg.findViewById(R.id.emailremember).performClick();
        type(v, R.id.edit_email, "sara.aziz@mail.example");
        type(v, R.id.edt_RegisterSceenActivity_Captchatext, captcha);
        if (!reg.termsBool) reg.findViewById(R.id.iv_register_terms_conditions_check).performClick();
        reg.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void registrationCreatesAUserWhoThenSignsIn() {
        LoginScreenActivity login = login();
        RegistrationScreenActivity reg = registration(login);
        // With a good captcha the user is created and bound to the partner typed. The registration
        // screen finishes, and signInOn reuses the sign-in screen left beneath it.
        register(reg, "sara.aziz", "Sara@2025x", "Sara@2025x", backend.lastCaptcha(device()));
        ok("Registered successfully.");
        assertTrue(reg.isFinishing());
        assertEquals("1000003", backend.user("sara.aziz").get("Partner"));

        TransactionsScreenActivity home = signInOn(login, "sara.aziz", "Sara@2025x");
        assertEquals("Sara Nabil Aziz", ObscuredSharedPreferences.getPrefs(home, "LOGINPREFERENCES", 0).getString("NAME", ""));
    }

    @Test
    public void registrationRefusesAWeakPasswordAWrongCaptchaAndATakenUserId() {
        RegistrationScreenActivity reg = registration(login());
        // A weak password and a mismatch are both refused before any user-validation request. A
        // wrong captcha is refused before user creation. A taken user id is refused without
        // binding the partner to any user, and the existing user is kept.
        register(reg, "sara.aziz", "Sara2025x", "Sara2025x", backend.lastCaptcha(device()));
        ok("Password must contain at least one special character");
        register(reg, "sara.aziz", "Sara@2025x", "Sara@2025y", backend.lastCaptcha(device()));
        ok("Password mismatch.");
        assertFalse(backend.calls.contains("GetSPWS_ValidateUser"));

        register(reg, "sara.aziz", "Sara@2025x", "Sara@2025x", "WRONG9");
        ok("Invalid captcha, please try again.");
        assertFalse(backend.calls.contains("SetAD_CheckAndCreateUser"));

        register(reg, "tenant2", "Sara@2025x", "Sara@2025x", backend.lastCaptcha(device()));
        ok("User ID already exists, please choose another one.");
        assertFalse(shown().contains("Registered successfully."));
        // find returns null here when no User row holds this partner number.
        assertNull(backend.data("users").find("User", "Partner", "1000003"));
        assertNotNull(backend.user("tenant2"));
    }
}
