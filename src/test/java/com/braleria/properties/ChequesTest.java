/*
 * Robolectric tests for the cheque list, cheque replacement and postponement, recurring payments
 * and ancillary units, driven through the real screens against the test backend. View-tree helpers
 * find rows by visible text (find, text, boxOf). Navigation helpers (tile, cheques, recurring,
 * ancillary) sign in, open a screen and wait for its loading call. gateway() plays the payment
 * page over HTTP and returns its result to the paying screen. Assertions then read the backend's
 * recorded calls, payments and table rows, and Backend.gatewayPaid decides whether the next
 * gateway round is paid or cancelled.
 */
package com.braleria.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.properties.paymentgateway.GateWayWebViewFragment;
import com.braleria.properties.paymentgateway.PaymentActivity;
import com.braleria.properties.payments.AncillaryUnitActivity;
import com.braleria.properties.payments.CheckReplacemetnActivity;
import com.braleria.properties.payments.RecurringPaymentsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/** Cheques, cheque replacement and postponement, recurring payments, ancillary units. */
public class ChequesTest extends Screens {

    // ---- helpers ------------------------------------------------------------------------------

    static View find(View v, String label) {
        // Depth-first search for the first TextView, buttons included, whose text contains label
        // as a substring, so "100233/PDC" also matches a longer text; it returns null when nothing
        // matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(label)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Concatenates the text of every visible TextView below v, one per line.
     */
    static String text(View v) {
        StringBuilder b = new StringBuilder();
        // A view that is not VISIBLE contributes nothing, and neither do its children, so hidden
        // rows never reach assertions.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String shown(Activity a, int id) { return text(a.findViewById(id)); }

    /** Opens an account-home tile by its label. */
    static <T extends Activity> T tile(TransactionsScreenActivity home, String label, Class<T> screen) {
        // The grid is read only after the GET_ButtonsEnabled call, which the tiles come from.
        waitForCall("GET_ButtonsEnabled");
        GridView grid = home.findViewById(R.id.simpleGridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            // There is no break, so every row whose text contains label is clicked; a label that
            // is a substring of two tiles clicks both.
            if (find(row, label) != null) row.performClick();
        }
        return next(home, screen);
    }

    static PaymentScreenActivity cheques() {
        PaymentScreenActivity c = tile(signIn(), "Cheques", PaymentScreenActivity.class);
        waitForCall("GetSPFM_ChequeDetailsofCustomer");
        settled();
        return c;
    }

    /** Clicks the tick box of the list row that shows label. */
    static void tick(Activity a, int list, String label) {
        // Only rows currently laid out as children are searched, and the first match is used.
        ViewGroup rows = a.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (find(rows.getChildAt(i), label) != null) {
                // Asserting the box is enabled first makes a disabled box fail loudly instead of a
                // click that does nothing.
                assertTrue(label + " can be ticked", boxOf(rows.getChildAt(i)).isEnabled());
                boxOf(rows.getChildAt(i)).performClick();
                return;
            }
        throw new AssertionError("no row " + label);
    }

    /** A row's tick box: the image the screens tag 0 (unticked) or 1 (ticked). */
    static ImageView boxOf(View v) {
        // The first visible ImageView carrying an Integer tag, in depth-first order, is taken as
        // the box.
        if (v instanceof ImageView && v.getVisibility() == View.VISIBLE && v.getTag() instanceof Integer) return (ImageView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView f = boxOf(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /** The filter row of a screen's expandable filter list, as the list shows it. */
    static View filters(ExpandableListView list) {
        // The group row is built and discarded before child row 0 of group 0, which holds the
        // filter controls.
        ExpandableListAdapter a = list.getExpandableListAdapter();
        a.getGroupView(0, true, null, list);
        return a.getChildView(0, 0, true, null, list);
    }

    /**
     * Today shifted by plus days, rolling into the next month or year as needed; for example, plus
     * 20 on the 20th of a 30-day month gives the 10th of the next month.
     */
    static Calendar day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return c;
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    static String ddMMyyyy(int plus) { return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day(plus).getTime()); }

    /** Clicks a date button and sets today+plus in the date picker it opens. */
    static void pickDate(View button, int plus) {
        button.performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = day(plus);
        // Calendar.MONTH is zero-based, the same as updateDate's month argument, so it passes
        // through unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button delivers the date to the screen's listener; that is where the screen
        // accepts or refuses it.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Picks item in the list dialog that clicking button opens, then presses Done. */
    static Dialog choose(View button, String item) {
        button.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.spinnerListview);
        // The message shows whatever dialog opened instead, along with DialogClass.setmessage, to
        // help explain the failure.
        if (lv == null) throw new AssertionError("no list dialog: " + dialogText() + " / " + com.braleria.properties.unregistered.DialogClass.setmessage);
        int pos = -1;
        // Items must equal item exactly, and with no break the last equal item wins.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (lv.getAdapter().getItem(i).toString().equals(item)) pos = i;
        assertTrue(item + " offered", pos >= 0);
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        d.findViewById(R.id.doneBtn).performClick();
        waitFor(() -> true);
        return d;
    }

    /** Waits until the screen's latest request is answered (its progress dialog is gone). */
    static void settled() {
        // This passes at once when there is no latest dialog or it is not a ProgressDialog, and
        // otherwise only after that dialog stops showing.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Presses OK (the neutral button) of the result dialog. */
    static void ok() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> true);
    }

    static void waitForDialog(String text) {
        waitFor(() -> dialogText().contains(text));
    }

    /**
     * The gateway page, as its WebView would run it: posts the app's form to the gateway stand-in,
     * reads finalValue from the return page, hands it to the page's HTMLOUT bridge; the result goes
     * back to the paying screen.
     */
    static void gateway(Activity from) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started-for-result entry off the queue, so entries for other
        // activities are skipped until PaymentActivity is found.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(PaymentActivity.class.getName()));
        // setup() creates, starts and resumes the payment page with the intent the paying screen
        // sent.
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, started[0].intent).setup().get();
        // paymentInput is split at its first "?" into the post URL and the form body; the limit of
        // 2 keeps any later "?" in the body.
        String[] form = page.getIntent().getStringExtra("paymentInput").split("\\?", 2);
        HttpURLConnection post = (HttpURLConnection) new URL(form[0]).openConnection();
        // Redirects are not followed, so the reply's Set-Cookie and Location headers can be read
        // here.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        // Writing the body with doOutput set makes HttpURLConnection send a POST.
        post.getOutputStream().write(form[1].getBytes(StandardCharsets.UTF_8));
        // Only the name=value part of the cookie is kept and sent back with the GET of the
        // redirect target.
        String cookie = post.getHeaderField("Set-Cookie").split(";")[0], back = post.getHeaderField("Location");
        HttpURLConnection ret = (HttpURLConnection) new URL(back).openConnection();
        ret.setRequestProperty("Cookie", cookie);
        // The pattern expects the id attribute before value and captures the value up to the next
        // quote.
        Matcher m = Pattern.compile("id=\"finalValue\" value=\"([^\"]*)\"").matcher(new String(ret.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(m.find());
        WebView web = page.findViewById(R.id.payment_webview);
        ((GateWayWebViewFragment.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT")).setResponseData(m.group(1));
        // The page's result code and intent go to the paying screen's onActivityResult, as if the
        // page had closed.
        shadowOf(from).receiveResult(started[0].intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(() -> true);
    }

    /**
     * The newest recorded gateway payment; an empty list throws IndexOutOfBoundsException.
     */
    static Map<String, String> lastPayment() { return backend.payments.get(backend.payments.size() - 1); }

    static Map<String, String> row(String area, String table, String key, String value) { return backend.data(area).find(table, key, value); }

    /**
     * Counts how many times op appears among the backend's recorded calls, duplicates included.
     */
    static int count(String op) { return Collections.frequency(backend.calls, op); }

    // ---- cheques ------------------------------------------------------------------------------

    @Test
    public void chequesFilterByStateAndDateThenPickOne() {
        PaymentScreenActivity c = cheques();
        // By default only PDC cheques are listed, so CLEARED ones appear only after filter_all.
        String pdc = shown(c, R.id.listview_layout_payment);
        assertTrue(pdc, pdc.contains("100233/PDC") && pdc.contains("100234/PDC") && pdc.contains("400511/PDC"));
        assertFalse(pdc, pdc.contains("CLEARED"));
        c.findViewById(R.id.filter_all).performClick();
        assertTrue(shown(c, R.id.listview_layout_payment).contains("100231/CLEARED"));
        ExpandableListView list = c.findViewById(R.id.listView);
        // A To date of today+30 keeps 100231 and 100233 but drops 100234 and 400511, which fall
        // later.
        pickDate(filters(list).findViewById(R.id.date_to_payments), 30);
        String upTo = shown(c, R.id.listview_layout_payment);
        assertTrue(upTo, upTo.contains("100231/CLEARED") && upTo.contains("100233/PDC"));
        assertFalse(upTo, upTo.contains("100234") || upTo.contains("400511"));
        // Adding a From date of today also drops 100231 and leaves 100233, due in 20 days.
        pickDate(filters(list).findViewById(R.id.date_from_payments), 0);
        String range = shown(c, R.id.listview_layout_payment);
        assertTrue(range, range.contains("100233/PDC") && range.contains(ddMMyyyy(20)));
        assertFalse(range, range.contains("100231"));
        tick(c, R.id.listview_layout_payment, "100233/PDC");
        c.findViewById(R.id.next_button_payment).performClick();
        CheckReplacemetnActivity replace = next(c, CheckReplacemetnActivity.class);
        waitForCall("CHQ_REPLACE_CHARGE_AMT");
        settled();
        // The replacement screen is filled from the ticked cheque: its number and contract 100001.
        assertEquals("100233", ((TextView) replace.findViewById(R.id.check_no_cr)).getText().toString());
        assertEquals("100001", ((TextView) replace.findViewById(R.id.contract_no_cr)).getText().toString());
    }

    @Test
    public void onlyOneReplaceablePdcChequeGoesOn() {
        PaymentScreenActivity c = cheques();
        c.findViewById(R.id.next_button_payment).performClick();
        assertTrue(dialogText().contains("Please select a Cheque to proceed."));
        ViewGroup rows = c.findViewById(R.id.listview_layout_payment);
        for (int i = 0; i < rows.getChildCount(); i++)
            assertEquals(find(rows.getChildAt(i), "400511") == null, boxOf(rows.getChildAt(i)).isEnabled());
        tick(c, R.id.listview_layout_payment, "100233/PDC");
        tick(c, R.id.listview_layout_payment, "100234/PDC");
        c.findViewById(R.id.request_postpone_button).performClick();
        assertTrue(dialogText().contains("Multi Cheques not allowed"));
        c.findViewById(R.id.filter_all).performClick();
        // A CLEARED cheque can be ticked, but Next refuses it.
        tick(c, R.id.listview_layout_payment, "100231/CLEARED");
        c.findViewById(R.id.next_button_payment).performClick();
        assertTrue(dialogText().contains("Only cheques with PDC state can be replaced."));
        // None of the refused actions started a screen.
        assertEquals(null, shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void aChequeWithoutAnAmountIsListedWithTheOthers() {
        // The amount is blanked before sign-in, so the list loaded afterwards shows the changed
        // row.
        row("cheques", "Cheque", "CHQ_NUM", "100234").put("CHQ_AMT", "");
        PaymentScreenActivity c = cheques();
        String pdc = shown(c, R.id.listview_layout_payment);
        assertTrue(pdc, pdc.contains("100233/PDC") && pdc.contains("100234/PDC"));
    }

    // ---- cheque replacement and postponement ----------------------------------------------------

    static CheckReplacemetnActivity replacement(String cheque, int button) {
        PaymentScreenActivity c = cheques();
        tick(c, R.id.listview_layout_payment, cheque);
        c.findViewById(button).performClick();
        CheckReplacemetnActivity r = next(c, CheckReplacemetnActivity.class);
        waitForCall("CHQ_REPLACE_CHARGE_AMT");
        settled();
        return r;
    }

    @Test
    public void replaceChequeByCardDeclinedThenPaid() throws Exception {
        CheckReplacemetnActivity r = replacement("100233/PDC", R.id.next_button_payment);
        r.findViewById(R.id.next_button_cr).performClick();
        // gatewayPaid is not yet set, so this round comes back cancelled and the cheque stays PDC.
        gateway(r);
        waitForDialog("Request is cancelled.");
        assertEquals("PDC", row("cheques", "Cheque", "CHQ_NUM", "100233").get("STATUS"));
        Backend.gatewayPaid = true;
        r.findViewById(R.id.next_button_cr).performClick();
        gateway(r);
        waitForDialog("Cheque 100233 has been replaced");
        assertTrue(dialogText().contains("Request number 50001001."));
        ok();
        // Pressing OK returns to a fresh cheque list, whose reload shows the new REPLACED state.
        PaymentScreenActivity after = next(r, PaymentScreenActivity.class);
        waitForCall("GetSPFM_ChequeDetailsofCustomer");
        after.findViewById(R.id.filter_all).performClick();
        assertTrue(shown(after, R.id.listview_layout_payment).contains("100233/REPLACED"));
    }

    @Test
    public void replacementChargesChequeAmountFeesAndCourier() throws Exception {
        CheckReplacemetnActivity r = replacement("100234/PDC", R.id.next_button_payment);
        assertEquals("225.00", ((TextView) r.findViewById(R.id.cheque_replacement_fee_cr)).getText().toString());
        assertEquals("10.00", ((TextView) r.findViewById(R.id.knowledge_dirham_cr)).getText().toString());
        assertEquals("10.00", ((TextView) r.findViewById(R.id.cheque_innovation_fee_cr)).getText().toString());
        // The total is filled in after the fees, so it is awaited. The screen shows it with a
        // grouping comma, and the gateway gets it without one.
        waitFor(() -> ((TextView) r.findViewById(R.id.total_cr)).getText().toString().equals("21,495.00"));
        r.findViewById(R.id.next_button_cr).performClick();
        gateway(r);
        assertEquals("21495.00", lastPayment().get("req_amount"));
    }

    /**
     * Plays the camera: the capture intent's EXTRA_OUTPUT path gets a real 120x90 JPEG, created
     * along with its folders, before RESULT_OK is returned. Upload then lists the file by name.
     */
    static void attachPhoto(CheckReplacemetnActivity r) throws Exception {
        r.findViewById(R.id.browseBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(r).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        r.findViewById(R.id.uploadBtn).performClick();
        assertTrue(shown(r, R.id.listview_details).contains(photo.getName()));
    }

    @Test
    public void postponeChequeWithReasonAndPhotoGivesRequestNumber() throws Exception {
        // Permissions are granted up front so the camera path is not stopped by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CheckReplacemetnActivity r = replacement("100234/PDC", R.id.request_postpone_button);
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_cheque_postponement_view).getVisibility());
        pickDate(r.findViewById(R.id.bt_select_date), 10);
        Dialog first = choose(r.findViewById(R.id.bt_select_reason), "Salary delayed");
        assertEquals("Salary delayed", ((TextView) r.findViewById(R.id.bt_select_reason)).getText().toString());
        Dialog again = choose(r.findViewById(R.id.bt_select_reason), "Salary delayed");
        // Choosing twice must open two distinct dialogs, so the second pick does not reuse the
        // first one's list.
        assertNotSame("the reason dialog is built afresh", first, again);
        attachPhoto(r);
        r.findViewById(R.id.next_button_request_cheque).performClick();
        waitForDialog("Your request number is 80001001.");
        Map<String, String> p = row("cheques", "Postpone", "Request", "80001001");
        assertEquals("100234", p.get("ChqNum"));
        // The stored postponement holds the reason code 02, not the label chosen, and the new date
        // in yyyy-MM-dd form.
        assertEquals("02", p.get("Reason"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day(10).getTime()), p.get("NewDate"));
        ok();
        next(r, PaymentScreenActivity.class);
    }

    @Test
    public void postponementDateWithin31DaysReasonNotesAndFileRequired() {
        CheckReplacemetnActivity r = replacement("100234/PDC", R.id.request_postpone_button);
        pickDate(r.findViewById(R.id.bt_select_date), 40);
        // A date 40 days ahead is refused with a message and, as the next check shows, not kept.
        assertTrue(dialogText().contains("Maximum dates can be only 31 days"));
        choose(r.findViewById(R.id.bt_select_reason), "Others");
        r.findViewById(R.id.next_button_request_cheque).performClick();
        assertTrue("a refused date is not kept", dialogText().contains("Please select Date."));
        // 31 days ahead is accepted, so the limit includes day 31.
        pickDate(r.findViewById(R.id.bt_select_date), 31);
        r.findViewById(R.id.next_button_request_cheque).performClick();
        assertTrue(dialogText().contains("Please enter notes."));
        ((TextView) r.findViewById(R.id.et_note)).setText("Travelling");
        r.findViewById(R.id.next_button_request_cheque).performClick();
        assertTrue(dialogText().contains("Please upload selected file."));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        r.findViewById(R.id.browseBtn).performClick();
        // The SD-card button must open a file list with no Done button and no address entries.
        ShadowDialog.getLatestDialog().findViewById(R.id.sdcardbtn).performClick();
        Dialog files = ShadowDialog.getLatestDialog();
        assertTrue(files.isShowing());
        ListView entries = files.findViewById(R.id.spinnerListview);
        for (int i = 0; i < entries.getAdapter().getCount(); i++)
            assertFalse("the SD card opens the file list, not the address chooser", entries.getAdapter().getItem(i).toString().contains("Address"));
        assertEquals(View.GONE, files.findViewById(R.id.doneBtn).getVisibility());
        // None of the refused attempts sent the postponement request.
        assertFalse(backend.calls.contains("GET_PM_CHEQUE_POSTPONE"));
    }

    // ---- recurring payments -------------------------------------------------------------------

    static RecurringPaymentsActivity recurring() {
        RecurringPaymentsActivity r = tile(signIn(), "Recurring Payments", RecurringPaymentsActivity.class);
        waitForCall("GetSPFM_SI_GET_LIST");
        settled();
        return r;
    }

    @Test
    public void reRegisterCardOfStandingInstruction() throws Exception {
        RecurringPaymentsActivity r = recurring();
        tick(r, R.id.recurring_listview, "4711000000000011");
        r.findViewById(R.id.recurring_next).performClick();
        // The standing-instruction notice must be confirmed with its positive button before the
        // gateway page starts.
        waitForDialog("A standing instruction charges your credit card");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        gateway(r);
        waitForDialog("Request is cancelled.");
        Backend.gatewayPaid = true;
        r.findViewById(R.id.recurring_next).performClick();
        waitForDialog("A standing instruction charges your credit card");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        gateway(r);
        waitForDialog("Information has been successfully updated.");
        assertTrue(dialogText().contains("Your payment reference no : RC71001"));
        // Parsing the token as a long and back drops any leading zeros, giving the form the list
        // shows.
        String token = String.valueOf(Long.parseLong(lastPayment().get("payment_token")));
        ok();
        waitFor(() -> shown(r, R.id.recurring_listview).contains(token));
        // After payment the re-registered instruction shows the new token instead of the old card
        // number.
        assertFalse(shown(r, R.id.recurring_listview).contains("4711000000000011"));
    }

    /** Ticks left on a closed screen don't reach the payment of a reopened one. */
    @Test
    public void aReopenedScreenPaysOnlyTheInstructionTickedOnIt() throws Exception {
        // A box ticked on this screen, before it is finished, must not carry over into the second
        // screen's payment.
        RecurringPaymentsActivity closed = recurring();
        tick(closed, R.id.recurring_listview, "4711000000000011");
        closed.finish();
        RecurringPaymentsActivity r = recurring();
        tick(r, R.id.recurring_listview, "4711000000000022");
        r.findViewById(R.id.recurring_next).performClick();
        waitForDialog("A standing instruction charges your credit card");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        gateway(r);
        waitForDialog("Request is cancelled.");
        waitForCall("SETSPFM_UPDATE_CANCELLED_REQUEST");
        // The payment carries only the amount of the instruction ticked on the reopened screen.
        assertEquals("1125.0", lastPayment().get("req_recurring_amount"));
    }

    @Test
    public void recurringFiltersAndModifiedInstructionsCannotBeTicked() {
        RecurringPaymentsActivity r = recurring();
        String all = shown(r, R.id.recurring_listview);
        assertTrue(all, all.contains("4711000000000011") && all.contains("4711000000000022"));
        ExpandableListView list = r.findViewById(R.id.recurring_expand_listView);
        // A To date of today keeps the instruction already started and drops the one that starts
        // later.
        pickDate(filters(list).findViewById(R.id.date_to_payments), 0);
        String upTo = shown(r, R.id.recurring_listview);
        assertTrue("started by today", upTo.contains("4711000000000011"));
        assertFalse("starts after the To date", upTo.contains("4711000000000022"));
        pickDate(filters(list).findViewById(R.id.date_to_payments), 60);
        // Only status All brings in instruction 033, whose status is Modified.
        choose(filters(list).findViewById(R.id.reccur_status_btn), "All");
        String withModified = shown(r, R.id.recurring_listview);
        assertTrue(withModified, withModified.contains("4711000000000033") && withModified.contains("Status: Modified"));
        r.findViewById(R.id.recurring_next).performClick();
        assertTrue(dialogText().contains("Please select a Sub ID to proceed."));
        tick(r, R.id.recurring_listview, "4711000000000033");
        // Ticking a Modified instruction is refused, and the box stays unticked, as the next Next
        // shows.
        assertTrue(dialogText().contains("Only scheduled contracts are allowed to modify."));
        r.findViewById(R.id.recurring_next).performClick();
        assertTrue(dialogText().contains("Please select a Sub ID to proceed."));
    }

    // ---- ancillary units ----------------------------------------------------------------------

    /** Contracts of tenant2 → the active office contract → Ancillary. */
    static AncillaryUnitActivity ancillary() {
        // tenant2 holds the office contract 200001 used below.
        ContractScreenActivity c = tile(signIn("tenant2", "Company@123"), "Contracts", ContractScreenActivity.class);
        waitForCall("GetSPFM_LeaseOfCustomer");
        // Any dialog still showing after the lease list loads is dismissed so it does not block
        // the clicks below.
        Dialog snag = ShadowDialog.getLatestDialog();
        if (snag != null && snag.isShowing()) snag.dismiss();
        ExpandableListView list = c.findViewById(R.id.listView);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        int g = 0;
        while (find(a.getGroupView(g, false, null, list), "Active") == null) g++;
        list.expandGroup(g);
        waitFor(() -> true);
        View office = null;
        for (int i = 0; i < a.getChildrenCount(g) && office == null; i++)
            if (find(a.getChildView(g, i, false, null, list), "200001") != null) office = a.getChildView(g, i, false, null, list);
        boxOf(office).performClick();
        office.findViewById(R.id.ancillary_layout).performClick();
        AncillaryUnitActivity u = next(c, AncillaryUnitActivity.class);
        waitForCall("GetSPFM_Get_Dyn_Table_Info");
        settled();
        return u;
    }

    static void pickUnit(AncillaryUnitActivity u, String type, String unit, String flat) {
        choose(u.findViewById(R.id.unit_type_bttn), type);
        choose(u.findViewById(R.id.pavailable_units_bttn), unit);
        choose(u.findViewById(R.id.associated_units_bttn), flat);
        // A lease amount with a nonzero digit shows that the chosen unit has been priced.
        waitFor(() -> ((TextView) u.findViewById(R.id.lease_amount_text)).getText().toString().matches(".*[1-9].*"));
        // The lock count is taken before Add and must rise after it; waiting for the call name
        // alone would also pass on an earlier add's call.
        int locks = count("SETSPFM_ENQ_DEQUE_Rental_Unit");
        u.findViewById(R.id.addBtn).performClick();
        waitFor(() -> count("SETSPFM_ENQ_DEQUE_Rental_Unit") > locks);
        waitForCall("SETSPFM_ENQ_DEQUE_Rental_Unit");
    }

    @Test
    public void addParkingToContractForChosenFlat() throws Exception {
        AncillaryUnitActivity u = ancillary();
        pickUnit(u, "Parking", "B2-10", "G03");
        // rent of the 166 remaining days of 6,000 a year, its 5% VAT, the knowledge and innovation dirhams
        assertEquals("2,885.21", ((TextView) u.findViewById(R.id.ancillary_total_text)).getText().toString());
        // Adding the unit locks it for customer 1000002 before anything is paid.
        assertEquals("1000002", row("cheques", "AncUnit", "ZZFL_UNIT_NO", "B2-10").get("LockedBy"));
        Backend.gatewayPaid = true;
        u.findViewById(R.id.ancillary_next).performClick();
        gateway(u);
        // The gateway gets the same total as the screen, without the grouping comma.
        assertEquals("2885.21", lastPayment().get("req_amount"));
        waitForDialog("An ancillary unit");
        ok();
        // The ancillary notice comes first, then the confirmation, and each needs its own OK.
        waitForDialog("Parking B2-10 added to contract 200001 for flat G03");
        assertEquals("1000002", row("cheques", "AncUnit", "ZZFL_UNIT_NO", "B2-10").get("OCCUPANT"));
        ok();
        next(u, ContractScreenActivity.class);
    }

    @Test
    public void declinedAncillaryPaymentCancelsOnceAndReleasesUnits() throws Exception {
        AncillaryUnitActivity u = ancillary();
        pickUnit(u, "Parking", "B2-10", "1204");
        pickUnit(u, "Parking", "B2-10", "G03");
        // Adding B2-10 again, even for another flat, is refused as a duplicate.
        assertTrue("a unit goes on the list once, whatever flat", dialogText().contains("Unit already exist."));
        pickUnit(u, "Storage", "ST-3", "G03");
        assertEquals("1000002", row("cheques", "AncUnit", "ZZFL_UNIT_NO", "ST-3").get("LockedBy"));
        u.findViewById(R.id.ancillary_next).performClick();
        gateway(u);
        waitForDialog("Request is cancelled.");
        waitForCall("SETSPFM_UPDATE_CANCELLED_REQUEST");
        // Three lock calls, one per add including the refused duplicate, then one release for each
        // of the two listed units.
        assertEquals("three locks, then one release per listed unit", 5, count("SETSPFM_ENQ_DEQUE_Rental_Unit"));
        assertEquals(1, count("SETSPFM_UPDATE_CANCELLED_REQUEST"));
        // A cancelled payment sends the cancellation once and never books the ancillary units.
        assertFalse(backend.calls.contains("SetSPFM_PM_ANCILLARY_UNIT"));
        assertEquals("", row("cheques", "AncUnit", "ZZFL_UNIT_NO", "B2-10").get("LockedBy"));
        // Both listed units end up unlocked, with LockedBy cleared to an empty string.
        assertEquals("", row("cheques", "AncUnit", "ZZFL_UNIT_NO", "ST-3").get("LockedBy"));
    }
}
