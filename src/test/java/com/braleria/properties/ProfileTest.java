/*
 * Tests the signed-in account screens: profile, edit profile with change password, the
 * identity-document change request, and settings with its push and Smart Touch switches. Static
 * helpers move between screens by clicking the controls a user would. They wait for backend data
 * to fill the views before returning, so tests can read fields at once. Effects on the server are
 * checked through backend.calls and the rows of backend.data tables. Dialogs are read as text
 * through the inherited dialogText and dismissed with ok or neutral.
 */
package com.braleria.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.properties.unregistered.ClsAESWithSalt;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/** Profile, edit profile, change password, identity-document change request, settings. */
public class ProfileTest extends Screens {

    /**
     * Formats a day relative to today as dd-MM-yyyy, the form the screens show; for example,
     * day(900) is today plus 900 days. Expected dates therefore match whatever day the test runs.
     */
    static String day(int days) { return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")); }

    /**
     * The cast to TextView also covers EditText fields.
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static void type(Activity a, int id, String value) { ((TextView) a.findViewById(id)).setText(value); }

    /** Account home → footer Profile; waits for the partner details to be shown. */
    static ProfileScreenActivity profile(TransactionsScreenActivity home) {
        home.findViewById(R.id.profileBtnLayout).performClick();
        ProfileScreenActivity profile = next(home, ProfileScreenActivity.class);
        // The partner name is filled only after the backend answers, so its appearance marks the
        // details as loaded.
        waitFor(() -> text(profile, R.id.bpname_txt).length() > 0);
        return profile;
    }

    /** Profile → toolbar "Edit"; waits for the form to be filled. */
    static EditProfileScreenActivity edit(ProfileScreenActivity profile) {
        profile.findViewById(R.id.toollbar_right_tv).performClick();
        EditProfileScreenActivity edit = next(profile, EditProfileScreenActivity.class);
        // The first address field being filled marks the form as loaded from the backend.
        waitFor(() -> text(edit, R.id.address1_edit).length() > 0);
        return edit;
    }

    /** Clicks Save and waits until a dialog answers (the check's or the server's). */
    static String save(EditProfileScreenActivity edit) {
        edit.findViewById(R.id.submitBtn).performClick();
        // A dialog text containing "wait" is treated as still loading. The first other text is
        // returned, whether it comes from a check on the device or from the server's reply.
        waitFor(() -> dialogText().length() > 0 && !dialogText().contains("wait"));
        return dialogText();
    }

    static void ok() {
        // Presses the custom OK button of the newest dialog, so that dialog must use this layout,
        // or findViewById returns null.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_custom_TouchID_Layout_OK).performClick();
        waitFor(() -> true);
    }

    /**
     * Success dialogs here are AlertDialogs, and their neutral button is what the tests press
     * before expecting the next screen.
     */
    static void neutral() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> true);
    }

    /** Account home → drawer row "Settings"; waits for the push switch to be set from the service status. */
    static SettingsScreenActivity settings(TransactionsScreenActivity home) {
        ListView drawer = home.findViewById(R.id.drawer_expandablelist);
        // Row 7 of the drawer adapter is the Settings entry. Its view is built from the adapter
        // and clicked directly, then the main looper is advanced 100 ms for navigation posted with
        // a delay.
        drawer.getAdapter().getView(7, null, drawer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Calls are cleared before Settings opens, so waitForCall sees this visit's
        // GET_SERVICE_STATUS. Some tests open settings twice, and a request from the first visit
        // would otherwise already count.
        backend.calls.clear();
        SettingsScreenActivity settings = next(home, SettingsScreenActivity.class);
        waitForCall("GET_SERVICE_STATUS");
        waitFor(() -> dialogText().isEmpty()); // the status answered (and any request it caused)
        return settings;
    }

    /** Settings → toolbar back arrow → account home. */
    static TransactionsScreenActivity back(SettingsScreenActivity settings) {
        android.support.v7.widget.Toolbar bar = settings.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is an ImageButton child, and every ImageButton found is
        // clicked.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) bar.getChildAt(i).performClick();
        return next(settings, TransactionsScreenActivity.class);
    }

    static Map<String, String> device() {
        // The app's stored device UUID is the MacID key of this device's row in the fake core
        // data, which holds its push flag and partner.
        String mac = RuntimeEnvironment.getApplication().getSharedPreferences("DEVICEIDPREFERENCES", Context.MODE_PRIVATE).getString("UUID", "");
        return backend.data("core").find("Device", "MacID", mac);
    }

    // ---- profile ------------------------------------------------------------------------------

    @Test
    public void profileShowsTheStoredPartnerWithPassportAndVisa() {
        ProfileScreenActivity profile = profile(signIn());
        assertEquals("Omar Khalid Haddad", text(profile, R.id.bpname_txt));
        assertEquals("784-1986-1234567-1", text(profile, R.id.emirates_id_txt));
        assertEquals("N1234567", text(profile, R.id.passport_txt));
        assertEquals(day(900), text(profile, R.id.passport_expiry_txt));
        assertEquals(day(400), text(profile, R.id.visa_expiry_txt));
        assertEquals("omar.haddad@mail.example", text(profile, R.id.email_txt));
        assertEquals("Mobile Phone and Email", text(profile, R.id.mode_of_contact_txt));
        // A person's profile shows the passport row and hides the trade-licence row; the company
        // profile below shows the reverse.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.passport_row).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.trade_licenseTableRow).getVisibility());
    }

    @Test
    public void companyProfileShowsTradeLicenceAndItsEditChecksHaveTitles() {
        ProfileScreenActivity profile = profile(signIn("tenant2", "Company@123"));
        assertEquals("TL-558811", text(profile, R.id.trade_license_txt));
        assertEquals(day(200), text(profile, R.id.trade_license_expdate_txt));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.trade_licenseTableRow).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.passport_row).getVisibility());
        EditProfileScreenActivity edit = edit(profile);
        // Each check on the device shows a dialog titled Edit Profile, which must be dismissed
        // with ok before the next save. None of them reaches SetSPFM_UpdatePartnerDetails.
        type(edit, R.id.city_edit, "");
        assertEquals("Edit Profile\nPlease enter city.\nOK\n", save(edit));
        ok();
        type(edit, R.id.city_edit, "Dubai");
        type(edit, R.id.email_edit, "accounts@");
        assertEquals("Edit Profile\nPlease provide valid Email id.\nOK\n", save(edit));
        assertFalse(backend.calls.contains("SetSPFM_UpdatePartnerDetails"));
    }

    // ---- edit profile -------------------------------------------------------------------------

    @Test
    public void editedContactDetailsAreStoredAndShownOnTheProfile() {
        EditProfileScreenActivity edit = edit(profile(signIn()));
        // Both e-mail fields get the same value. The profile opened after the neutral button must
        // then show the values that were saved.
        type(edit, R.id.address1_edit, "Flat 204, Al Waha Residence");
        type(edit, R.id.email_edit, "omar.k.haddad@mail.example");
        type(edit, R.id.email_edit2, "omar.k.haddad@mail.example");
        assertTrue(save(edit).contains("Profile Updated Successfully."));
        neutral();
        ProfileScreenActivity profile = next(edit, ProfileScreenActivity.class);
        waitFor(() -> text(profile, R.id.email_txt).length() > 0);
        assertEquals("Flat 204, Al Waha Residence", text(profile, R.id.address1_txt));
        assertEquals("omar.k.haddad@mail.example", text(profile, R.id.email_txt));
    }

    @Test
    public void editRefusesAnInvalidEmailAndAnExpiredPassport() {
        EditProfileScreenActivity edit = edit(profile(signIn()));
        type(edit, R.id.email_edit, "omar.haddad#mail.example");
        type(edit, R.id.email_edit2, "omar.haddad#mail.example");
        assertEquals("Edit Profile\nPlease provide valid Email id.\nOK\n", save(edit));
        ok();
        // Moves the stored passport expiry into the past, in the relative form the fake data uses.
        // The user signs in again so the edit form loads it, and the save is then refused before
        // any update call.
        backend.data("profile").find("Profile", "PARTNER", "1000001").put("PASSPORT_EXP_DATE", "today-5");
        edit = edit(profile(signIn()));
        assertEquals("Edit Profile\nPassport date is Expired.Unable to update the profile.\nOK\n", save(edit));
        assertFalse(backend.calls.contains("SetSPFM_UpdatePartnerDetails"));
    }

    @Test
    public void aProfileWithoutAVisaIsSaved() {
        // Empty visa number and expiry must not block the save.
        backend.data("profile").find("Profile", "PARTNER", "1000001").put("VISA_NO", "");
        backend.data("profile").find("Profile", "PARTNER", "1000001").put("VISA_EXP_DATE", "");
        EditProfileScreenActivity edit = edit(profile(signIn()));
        assertTrue(save(edit).contains("Profile Updated Successfully."));
    }

    // ---- change password ----------------------------------------------------------------------

    @Test
    public void wrongCurrentPasswordIsRefusedAndTheNewOneSignsIn() {
        EditProfileScreenActivity edit = edit(profile(signIn()));
        // The change-password button reveals the password fields in the same form, and Save then
        // checks them.
        edit.findViewById(R.id.changepasswordBtn).performClick();
        type(edit, R.id.currentPwdEdtTxt, "Wrong@123");
        type(edit, R.id.newPwdEdtTxt, "Omar@2024x");
        type(edit, R.id.retypePwdEdtTxt, "Omar@2024x");
        assertEquals("Edit Profile\nInvalid Current Password\nOK\n", save(edit));
        ok();
        type(edit, R.id.currentPwdEdtTxt, "Tenant@123");
        type(edit, R.id.newPwdEdtTxt, "Omar@2024x");
        type(edit, R.id.retypePwdEdtTxt, "Omar@2024x");
        assertTrue(save(edit).contains("Password has been changed successfully."));
        neutral();
        // After a successful change the app returns to the sign-in screen, where only the new
        // password is tried.
        LoginScreenActivity login = next(edit, LoginScreenActivity.class);
        type(login, R.id.unEditText, "tenant1");
        type(login, R.id.pwdEditText, "Omar@2024x");
        login.findViewById(R.id.loginButton).performClick();
        next(login, TransactionsScreenActivity.class);
    }

    @Test
    public void passwordPolicyIsCheckedBeforeSending() {
        EditProfileScreenActivity edit = edit(profile(signIn()));
        edit.findViewById(R.id.changepasswordBtn).performClick();
        // Each case pairs a new password with the message its check must show, and the text must
        // match the app's message exactly. The current password is retyped every round.
        String[][] cases = {
                {"omar@2024x", "1. Password must contain at least 3 alphanumeric"},
                {"1Omar@2024", "Password should start with alphabet."},
                {"Omar 2024!", "Password sholuld not have any space."},
                {"Tenant@123", "Password sholuld not same as old password."}};
        for (String[] c : cases) {
            type(edit, R.id.currentPwdEdtTxt, "Tenant@123");
            type(edit, R.id.newPwdEdtTxt, c[0]);
            type(edit, R.id.retypePwdEdtTxt, c[0]);
            assertTrue(c[0], save(edit).contains(c[1]));
            ok();
        }
        type(edit, R.id.newPwdEdtTxt, "Omar@2024x");
        type(edit, R.id.retypePwdEdtTxt, "Omar@2024y");
        assertTrue(save(edit).contains("Password mismatch."));
        ok();
        // The confirmation differs only in letter case and is still refused, so the match is
        // case-sensitive. No change-password request is ever sent.
        type(edit, R.id.retypePwdEdtTxt, "Omar@2024X");
        assertTrue(save(edit).contains("Password mismatch."));
        assertFalse(backend.calls.contains("SetAD_ChangePassword"));
    }

    // ---- identity-document change request -----------------------------------------------------

    static ChangeRequestScreenActivity changeRequest() {
        ProfileScreenActivity profile = profile(signIn());
        // The edit-docs image opens the change-request screen prefilled with the current passport
        // and visa details.
        profile.findViewById(R.id.edit_docs_image).performClick();
        return next(profile, ChangeRequestScreenActivity.class);
    }

    static String submit(ChangeRequestScreenActivity cr) {
        cr.findViewById(R.id.bt_changerequest_submit).performClick();
        waitFor(() -> dialogText().length() > 0 && !dialogText().contains("wait"));
        return dialogText();
    }

    @Test
    public void documentChangeRequestIsSentAndRecorded() {
        ChangeRequestScreenActivity cr = changeRequest();
        assertEquals("N1234567", text(cr, R.id.et_changerequest_passport));
        assertEquals(day(900), text(cr, R.id.et_changerequest_passport_expiry));
        assertEquals(day(400), text(cr, R.id.et_changerequest_visa_expiry));
        type(cr, R.id.et_changerequest_passport, "N7654321");
        type(cr, R.id.et_changerequest_passport_expiry, day(3650));
        // CR-000001 is the first number the fake backend issues. The stored expiry is yyyy-MM-dd
        // even though the form takes dd-MM-yyyy.
        assertTrue(submit(cr).contains("Your change request CR-000001 has been submitted."));
        Map<String, String> row = backend.data("profile").find("ChangeRequest", "Number", "CR-000001");
        assertEquals("N7654321", row.get("PASSPORT_NO"));
        assertEquals(LocalDate.now().plusDays(3650).toString(), row.get("PASSPORT_EXP_DATE"));
        assertEquals("1000001", row.get("Partner"));
    }

    @Test
    public void changeRequestChecksDatesAndChanges() {
        ChangeRequestScreenActivity cr = changeRequest();
        assertEquals("Change Request\nNo changes to submit.\nOK\n", submit(cr));
        ok();
        // 31-02-2030 is not a real date and must be refused as a format error. Yesterday is then
        // refused as not after today. No ChangeRequest row is stored at any point.
        type(cr, R.id.et_changerequest_visa_expiry, "31-02-2030");
        assertEquals("Change Request\nPlease enter Visa expiry as dd-MM-yyyy.\nOK\n", submit(cr));
        ok();
        type(cr, R.id.et_changerequest_visa_expiry, day(-1));
        assertTrue(submit(cr).contains("The new Visa expiry must be a date after today"));
        assertTrue(backend.data("profile").rows("ChangeRequest").isEmpty());
    }

    // ---- settings -----------------------------------------------------------------------------

    @Test
    public void pushSwitchFollowsTheServerAndEachChangeIsSent() {
        TransactionsScreenActivity home = signIn();
        SettingsScreenActivity settings = settings(home);
        CompoundButton push = settings.findViewById(R.id.toggleButton);
        assertTrue(push.isChecked()); // the landing screen registered this device with "X"
        push.performClick();
        // Switching push off stores an empty PrivateMsgAllowed in the Device row. Settings
        // reopened via the back arrow must show the switch off from the server status, and
        // switching it on again stores X.
        waitFor(() -> "".equals(device().get("PrivateMsgAllowed")));
        assertEquals("1000001", device().get("Partner"));
        SettingsScreenActivity again = settings(back(settings));
        CompoundButton push2 = again.findViewById(R.id.toggleButton);
        assertFalse(push2.isChecked());
        push2.performClick();
        waitFor(() -> "X".equals(device().get("PrivateMsgAllowed")));
    }

    @Test
    public void aPasswordWithAnAmpersandStillRegistersPushAndSwitchesIt() {
        // The stored password contains an ampersand, and the device must still be registered to
        // the partner and its push flag switched.
        backend.user("tenant1").put("Password", "Tenant&123");
        TransactionsScreenActivity home = signIn("tenant1", "Tenant&123");
        start(LandingScreen.class, new Intent().putExtra("login", "no")); // the next start registers the signed-in device
        waitFor(() -> "1000001".equals(device().get("Partner")));
        SettingsScreenActivity settings = settings(home);
        ((CompoundButton) settings.findViewById(R.id.toggleButton)).performClick();
        waitFor(() -> "".equals(device().get("PrivateMsgAllowed")));
    }

    @Test
    public void settingsDrawerOpensTheProfile() {
        SettingsScreenActivity settings = settings(signIn());
        ListView drawer = settings.findViewById(R.id.drawer_expandablelist);
        // Row 0 of the settings drawer opens the profile.
        drawer.getAdapter().getView(0, null, drawer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ProfileScreenActivity profile = next(settings, ProfileScreenActivity.class);
        waitFor(() -> text(profile, R.id.bpname_txt).length() > 0);
    }

    @Test
    public void smartTouchStoresAndClearsTheFingerprintSignIn() throws Exception {
        // With hardware and one enrolled finger, enabling asks for confirmation. It then stores
        // the flag and the encrypted user id and password of the signed-in user. Disabling removes
        // the flag key altogether and unticks the switch.
        FingerprintManager fm = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ((ShadowFingerprintManager) Shadow.extract(fm)).setIsHardwareDetected(true);
        ((ShadowFingerprintManager) Shadow.extract(fm)).setDefaultFingerprints(1);
        SettingsScreenActivity settings = settings(signIn());
        CompoundButton touch = settings.findViewById(R.id.tb_SettingScrren_FingerPrint);
        touch.performClick();
        assertTrue(dialogText().contains("This will enable your Smart Touch Sign In"));
        ok();
        SharedPreferences fp = settings.getSharedPreferences("FINGERPRINTSPREFERENCES", Context.MODE_PRIVATE);
        assertTrue(fp.getBoolean("FINGERPRINTS", false));
        assertEquals("tenant1", ClsAESWithSalt.Decrypt(fp.getString("USERNAME", "")));
        assertEquals("Tenant@123", ClsAESWithSalt.Decrypt(fp.getString("PASSWORD", "")));
        touch.performClick();
        assertTrue(dialogText().contains("This will disable your Smart Touch Sign In"));
        ok();
        assertFalse(fp.contains("FINGERPRINTS"));
        assertFalse(touch.isChecked());
    }

    @Test
    public void smartTouchWithoutEnrolledFingerOffersSecuritySettings() {
        // With no fingerprint enrolled, the dialog's OK opens the system security settings. The
        // switch and the stored flag both stay off.
        FingerprintManager fm = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ((ShadowFingerprintManager) Shadow.extract(fm)).setIsHardwareDetected(true);
        SettingsScreenActivity settings = settings(signIn());
        CompoundButton touch = settings.findViewById(R.id.tb_SettingScrren_FingerPrint);
        touch.performClick();
        assertTrue(dialogText().contains("Please Register at least one fingerprint in Device Settings"));
        ok();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        assertFalse(touch.isChecked());
        assertFalse(settings.getSharedPreferences("FINGERPRINTSPREFERENCES", Context.MODE_PRIVATE).getBoolean("FINGERPRINTS", false));
    }
}
