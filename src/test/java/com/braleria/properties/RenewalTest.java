/*
 * Robolectric tests that drive the contracts screen through renewal, termination and prior notice
 * of termination, then check the dialogs shown and what the backend recorded. The helpers near the
 * top read the text on screen, tick a contract row, pick from the list dialogs and attach photos
 * from the camera or from a gallery served by the nested content provider. They also post the
 * payment form to the gateway page. The flow helpers chain the screens from contracts to profile,
 * documents, verify and payment plan, and each test starts from that chain. Most steps act on
 * ShadowDialog's latest dialog and on the shared backend, so the order of clicks and waits
 * matters.
 */
package com.braleria.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Req;
import com.braleria.properties.paymentgateway.GateWayWebViewFragment;
import com.braleria.properties.paymentgateway.PaymentActivity;
import com.braleria.properties.payments.PriorNoticeofTermination;
import com.braleria.properties.payments.RenewalAttachDocActivity;
import com.braleria.properties.payments.RenewalPaymentPlanActivity;
import com.braleria.properties.payments.RenewalUpdateProfileActivity;
import com.braleria.properties.payments.RenewalVerifyInfoActivity;
import com.braleria.properties.payments.TerminationContractActivity;
import com.braleria.properties.payments.TerminationVerifyInfoActivity;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Renewal, termination, prior notice of termination, from the contracts screen. */
public class RenewalTest extends Screens {

    /** The gallery: content://media/external/images/media/N is the picture file N of the test. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            c.addRow(new Object[] {new File(Environment.getExternalStorageDirectory(), "DCIM/IMG_" + uri.getLastPathSegment() + ".jpg").getPath()});
            return c;
        }
        /**
         * Every URI is reported as a JPEG image, whatever its number.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Nothing is stored: insert gives no URI, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs before each test. It grants the camera and storage permissions so the attach flow
     * starts the camera or gallery at once, and it registers Gallery under the authority "media"
     * to match the content URIs that attach() builds.
     */
    @Before
    public void phone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    // ---- helpers --------------------------------------------------------------------------------

    static String all(View v) {
        // Gathers the text of a view tree depth-first, adding one line per TextView; buttons are
        // TextViews, so their labels are included.
        StringBuilder b = new StringBuilder();
        // The visibility check comes first, so a hidden or gone group drops its whole subtree even
        // where its children are marked visible.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        // getChildCount counts only children that are attached, so rows an adapter has not laid
        // out add nothing.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(all(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Starts from the decor view, so the title and every visible field of the window end up in one
     * string.
     */
    static String screen(Activity a) { return all(a.getWindow().getDecorView()); }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView, and
     * NullPointerException if the activity has no such view.
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Account home → Contracts tile. */
    static ContractScreenActivity contracts(TransactionsScreenActivity home) {
        // The grid is searched only after the home screen's button call is recorded. Any tile
        // whose text contains "Contracts" is clicked, and the next ContractScreenActivity is then
        // waited on.
        waitForCall("GET_ButtonsEnabled");
        GridView grid = home.findViewById(R.id.simpleGridView);
        // Every matching tile is clicked, not only the first, and only tiles that are attached as
        // children count.
        for (int i = 0; i < grid.getChildCount(); i++) if (all(grid.getChildAt(i)).contains("Contracts")) grid.getChildAt(i).performClick();
        return contractsShown(next(home, ContractScreenActivity.class));
    }

    static ContractScreenActivity contractsShown(ContractScreenActivity c) {
        // The screen is ready only when both conditions hold: the lease list call is recorded and
        // the expandable list has an adapter. A test that ticks a row earlier finds no groups.
        waitFor(() -> backend.calls.contains("GetSPFM_LeaseOfCustomer") && ((ExpandableListView) c.findViewById(R.id.listView)).getExpandableListAdapter() != null);
        return c;
    }

    /** Opens the group holding the contract (one group is open at a time), ticks its row and returns it. */
    static View tick(ContractScreenActivity c, String contract) {
        // The rows are read from the adapter, not from the list's laid-out children, so a row in a
        // collapsed group is still found after its group is expanded.
        ExpandableListView list = c.findViewById(R.id.listView);
        android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int k = 0; k < a.getChildrenCount(g); k++) {
                // The group is expanded before its row is built, because the screen keeps only one
                // group open at a time.
                if (!list.isGroupExpanded(g)) list.expandGroup(g);
                // The condition already holds, so this wait only gives pending work a turn before
                // the row is asked for.
                waitFor(() -> true);
                // No view is offered for reuse, and isLastChild is true only for the final child,
                // k == count - 1.
                View row = a.getChildView(g, k, k == a.getChildrenCount(g) - 1, null, list);
                // The contract number must match exactly; a row showing 1000010 does not match
                // 100001.
                if (!((TextView) row.findViewById(R.id.contractnumber)).getText().toString().equals(contract)) continue;
                // The tick box is the first ImageView directly inside the row. The clicked row is
                // returned so that callers can press its renewal, termination or notice layouts.
                for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++)
                    if (((ViewGroup) row).getChildAt(i) instanceof ImageView) { ((ViewGroup) row).getChildAt(i).performClick(); return row; }
            }
        }
        // Reached when no child of any group carries that contract number.
        throw new AssertionError("no contract " + contract);
    }

    /**
     * Assumes the latest dialog is an AlertDialog; a date picker or a custom list dialog on top
     * makes the cast fail.
     */
    static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        waitFor(() -> true);
    }

    static String waitForDialog(String part) {
        // The full text is returned once the part appears, so callers can assert on more of the
        // same dialog.
        waitFor(() -> dialogText().contains(part));
        return dialogText();
    }

    /** The items of the latest list dialog (custom_spinner). */
    static String items() {
        // Each item is followed by '|', so two items read "Card|Cheque|" and an empty list reads
        // as an empty string.
        ListAdapter a = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinnerListview)).getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) b.append(a.getItem(i)).append('|');
        return b.toString();
    }

    /** Picks the item of the latest list dialog (custom_spinner) and presses Done. */
    static void pick(String item) {
        // The dialog is captured before waiting, so Done is pressed on the same dialog even if
        // another dialog appears meanwhile.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = d.findViewById(R.id.spinnerListview);
        // Waits until the items have loaded into the list, since some lists fill only after a
        // backend reply.
        waitFor(() -> items().contains(item + "|"));
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (l.getAdapter().getItem(i).toString().equals(item)) {
                // The click passes position i as both position and id, with a row view built by
                // the adapter, before Done is pressed.
                l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
                d.findViewById(R.id.doneBtn).performClick();
                waitFor(() -> true);
                return;
            }
        // The message lists the items present, so a misspelt or missing choice shows what was on
        // offer.
        throw new AssertionError("no item " + item + " in " + items());
    }

    /** A small JPEG where the camera or the gallery keeps its picture. */
    static File photo(File f) throws Exception {
        // A 120 by 90 image filled with one colour is enough to give a readable JPEG of a few
        // bytes.
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366aa);
        // Creates the DCIM or camera output folder, which does not exist on the test's fresh
        // external storage.
        f.getParentFile().mkdirs();
        // Quality 90 JPEG; try-with-resources closes the stream so the file is complete before the
        // result is delivered.
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, o); }
        return f;
    }

    /** Document row i: attach button, then the camera takes a picture, or picture n is picked in the gallery. */
    static void attach(Activity a, ViewGroup docs, int i, int galleryPicture) throws Exception {
        // The attach button of row i opens a chooser dialog. A negative galleryPicture presses its
        // camera button, and any other value presses its gallery button.
        docs.getChildAt(i).findViewById(R.id.term_attach_copy).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(galleryPicture < 0 ? R.id.cameraButton : R.id.galleryButton).performClick();
        // The request intent is kept so that receiveResult can match its request code.
        Intent it = shadowOf(a).getNextStartedActivityForResult().intent;
        // The same start is also queued among plain started activities; taking it off here keeps a
        // later getNextStartedActivity, such as the PDF check, from seeing it.
        shadowOf(a).getNextStartedActivity();
        Intent data = null;
        // The camera case writes the photo to the path the app passed in EXTRA_OUTPUT and returns
        // no data intent.
        if (galleryPicture < 0) photo(new File(((Uri) it.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        else {
            // The gallery case writes DCIM/IMG_n.jpg, the path Gallery.query returns for n.
            // Picture 3 therefore reaches the app as IMG_3.jpg, the name that later assertions
            // check.
            photo(new File(Environment.getExternalStorageDirectory(), "DCIM/IMG_" + galleryPicture + ".jpg"));
            data = new Intent().setData(Uri.parse("content://media/external/images/media/" + galleryPicture));
        }
        // Delivers RESULT_OK as if the camera or gallery had finished, then gives the app a turn
        // to handle it.
        shadowOf(a).receiveResult(it, Activity.RESULT_OK, data);
        waitFor(() -> true);
    }

    /** The gateway page answers the POST the WebView would send; returns its finalValue. */
    static String gateway(String input) throws Exception {
        // Splits at the first '?' only, so "X?a=1&b=2" posts "a=1&b=2" to X and any later '?'
        // stays in the body. Input without '?' leaves p[1] missing.
        String[] p = input.split("\\?", 2);
        HttpURLConnection c = (HttpURLConnection) new URL(p[0]).openConnection();
        // The redirect is not followed, so the Location and Set-Cookie headers of this reply can
        // be read.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        // Writing a body makes HttpURLConnection send a POST, as the WebView's form would.
        c.getOutputStream().write(p[1].getBytes(StandardCharsets.UTF_8));
        // Sends the request and reads the status line; the header reads below rely on that reply.
        c.getResponseCode();
        // Follows the redirect by hand with a GET, replaying only the name=value part of the
        // cookie before its first ';'.
        HttpURLConnection r = (HttpURLConnection) new URL(c.getHeaderField("Location")).openConnection();
        r.setRequestProperty("Cookie", c.getHeaderField("Set-Cookie").split(";")[0]);
        String page = new String(r.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Takes the value attribute of the element whose id is finalValue. If it is absent, the
        // assertion message carries the whole page.
        Matcher m = Pattern.compile("id=\"finalValue\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    /**
     * Returns the live row of the Lease table in the contracts data, keyed by RECNNR, so a test
     * can put fields into it before it signs in.
     */
    static Map<String, String> lease(String recnnr) { return backend.data("contracts").find("Lease", "RECNNR", recnnr); }

    /** The custom web-view dialog's OK (termination text, request number). */
    static void ok() {
        // Presses OK of the custom web-view dialog, which shows the termination text and later the
        // request number.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_custom_webview_Layout_OK).performClick();
        waitFor(() -> true);
    }

    // ---- renewal ----------------------------------------------------------------------------------

    /** Contracts → tick the contract → Renewal → Proceed → the loaded profile step. */
    static RenewalUpdateProfileActivity toProfile(TransactionsScreenActivity home, String contract) {
        // Renewal starts from a ticked row, and its first dialog must carry the current-contract
        // text before Proceed is pressed.
        ContractScreenActivity c = contracts(home);
        tick(c, contract).findViewById(R.id.renewal_layout).performClick();
        assertTrue(waitForDialog("Proceed").contains("processed on the terms of the current contract"));
        button(DialogInterface.BUTTON_POSITIVE);
        RenewalUpdateProfileActivity profile = next(c, RenewalUpdateProfileActivity.class);
        // An empty address field means the profile reply has not arrived yet, so the step counts
        // as loaded only once address1 has text.
        waitFor(() -> text(profile, R.id.address1_edit).length() > 0);
        return profile;
    }

    /** The profile step → Next → documents attached → verify screen. */
    static RenewalVerifyInfoActivity toVerify(TransactionsScreenActivity home, String contract) throws Exception {
        // Row 0 is attached by camera and row 2 with gallery picture 1, and row 1 is left empty.
        // Three rows must exist before any attach.
        RenewalUpdateProfileActivity profile = toProfile(home, contract);
        profile.findViewById(R.id.renewal_next).performClick();
        RenewalAttachDocActivity docs = next(profile, RenewalAttachDocActivity.class);
        ViewGroup list = docs.findViewById(R.id.ll_renewal_attach_docs);
        waitFor(() -> list.getChildCount() == 3);
        attach(docs, list, 0, -1);
        attach(docs, list, 2, 1);
        docs.findViewById(R.id.bt_renewal_attach_next).performClick();
        RenewalVerifyInfoActivity verify = next(docs, RenewalVerifyInfoActivity.class);
        // Waits for the total and for the installments field to replace its "Spin" placeholder,
        // which shows that the renewal reply has been applied.
        waitFor(() -> text(verify, R.id.total_amoutn_verify_info).length() > 0 && !text(verify, R.id.noofinstallments_verify_info_spin).equals("Spin"));
        return verify;
    }

    /** Verify screen: installments, Next, Remarks Ok → payment plan. */
    static RenewalPaymentPlanActivity toPlan(RenewalVerifyInfoActivity verify, String installments) {
        // Picks the installment count, presses Next and accepts the Remarks dialog. The plan is
        // ready when it shows one row per installment, so "4" waits for 4 rows.
        verify.findViewById(R.id.noofinstallments_verify_info_spin).performClick();
        pick(installments);
        verify.findViewById(R.id.renewal_next).performClick();
        assertTrue(waitForDialog("Remarks").contains("Your renewed contract"));
        button(DialogInterface.BUTTON_POSITIVE);
        RenewalPaymentPlanActivity plan = next(verify, RenewalPaymentPlanActivity.class);
        ViewGroup rows = plan.findViewById(R.id.payment_plane_listview);
        // Integer.parseInt throws for a non-numeric choice, so only numeric installment labels
        // suit this helper.
        waitFor(() -> rows.getChildCount() == Integer.parseInt(installments));
        return plan;
    }

    @Test
    public void renewalByCardEndsAtTheGatewayWhichDeclines() throws Exception {
        // With one installment the whole amount, 170,755.00, appears on the plan. Both terms boxes
        // are ticked, because Next goes on only with both.
        RenewalPaymentPlanActivity plan = toPlan(toVerify(signIn(), "100001"), "1");
        assertTrue(screen(plan).contains("170,755.00"));
        plan.findViewById(R.id.terms_conditions_check).performClick();
        plan.findViewById(R.id.terms_lease_conditions_check).performClick();
        plan.findViewById(R.id.renewal_next).performClick();
        // The card path is confirmed by the Proceed dialog's online-payment text before the
        // gateway page opens.
        assertTrue(waitForDialog("Proceed").contains("pay online by credit card"));
        button(DialogInterface.BUTTON_POSITIVE);
        // This test leaves Backend.gatewayPaid as it finds it and expects the gateway to decline.
        payAtGateway(plan);
        waitForDialog("Request is cancelled.");
        // A declined payment must leave no renewal behind: no create call and no row in the
        // Renewal table.
        assertFalse(backend.calls.contains("SetSPFM_Create_PM_Lease_Renewal"));
        assertTrue(backend.data("renewal").rows("Renewal").isEmpty());
    }

    /** The gateway page that the plan opened answers, and its answer comes back to the plan. */
    static void payAtGateway(RenewalPaymentPlanActivity plan) throws Exception {
        // The PaymentActivity opened from the plan carries the form as its paymentInput extra,
        // which gateway() posts.
        PaymentActivity page = next(plan, PaymentActivity.class);
        String answer = gateway(page.getIntent().getStringExtra("paymentInput"));
        // The WebView's HTMLOUT interface receives the gateway's finalValue as if the page's
        // script had sent it.
        WebView web = page.findViewById(R.id.payment_webview);
        ((GateWayWebViewFragment.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT")).setResponseData(answer);
        // The page's result code and data are read after the answer is handed over, then delivered
        // to the plan as if the page had finished.
        shadowOf(plan).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** The date picked for a standing instruction is the one that the renewal request proposes. */
    @Test
    public void aPickedStandingInstructionDateIsSentWithTheRenewal() throws Exception {
        // Four installments give four rows. Row 1, the second, is switched to standing
        // instructions, which enables its proposed-date list.
        RenewalPaymentPlanActivity plan = toPlan(toVerify(signIn(), "100001"), "4");
        ViewGroup rows = plan.findViewById(R.id.payment_plane_listview);
        rows.getChildAt(1).findViewById(R.id.payment_mode_bttn).performClick();
        pick("Standing Instructions From Card");
        rows.getChildAt(1).findViewById(R.id.proposed_date_to_btn).performClick();
        // Takes the fourth date offered (index 3) and splits it at '-' into three parts.
        String[] day = items().split("\\|")[3].split("-");
        // The parts are joined back, so the same item is picked as shown.
        pick(String.join("-", day));
        plan.findViewById(R.id.terms_conditions_check).performClick();
        plan.findViewById(R.id.terms_lease_conditions_check).performClick();
        plan.findViewById(R.id.renewal_next).performClick();
        waitForDialog("Proceed");
        button(DialogInterface.BUTTON_POSITIVE);
        // Set before the payment, so this gateway answer counts as paid and the renewal is
        // created.
        Backend.gatewayPaid = true;
        payAtGateway(plan);
        waitForDialog("service number");
        // Takes the first recorded request for the renewal create operation; get() throws if none
        // was sent.
        Req lease = backend.requests.stream().filter(r -> r.op.equals("SetSPFM_Create_PM_Lease_Renewal")).findFirst().get();
        // The second ProposedDate element goes with row 1. The test expects its three parts in
        // reverse order, so an item read as x-y-z is sent as z-y-x.
        assertEquals(day[2] + "-" + day[1] + "-" + day[0], lease.body.getElementsByTagNameNS("*", "ProposedDate").item(1).getTextContent());
    }

    /** An ampersand in the tenant's name and registered address reaches the renewal request as text. */
    @Test
    public void renewalOfANameAndAddressWithAnAmpersandIsCreated() throws Exception {
        // An ampersand is put into the partner name, the occupant name and the profile address
        // before signing in, so every screen loads the new values.
        backend.data("users").find("Partner", "Partner", "1000001").put("BpName", "Omar & Lina Haddad");
        backend.data("tenancy").find("Unit", "RECNNR", "0000100001").put("OCCUP_NAME", "Omar & Lina Haddad");
        backend.data("profile").find("Profile", "PARTNER", "1000001").put("ADDRESS1", "Villa 5 & 6, Al Waha");
        RenewalPaymentPlanActivity plan = toPlan(toVerify(signIn(), "100001"), "4");
        ((ViewGroup) plan.findViewById(R.id.payment_plane_listview)).getChildAt(0).findViewById(R.id.payment_mode_bttn).performClick();
        // Cheque is chosen on the first row, which leads to the post-dated cheques confirmation
        // instead of the gateway.
        pick("Cheque");
        plan.findViewById(R.id.terms_conditions_check).performClick();
        plan.findViewById(R.id.terms_lease_conditions_check).performClick();
        plan.findViewById(R.id.renewal_next).performClick();
        waitForDialog("post-dated cheques");
        button(DialogInterface.BUTTON_POSITIVE);
        waitForDialog("service number");
        // The stored address keeps a literal '&', unescaped, after passing through the request.
        assertEquals("Villa 5 & 6, Al Waha", backend.data("renewal").first("Renewal").get("Address1"));
    }

    @Test
    public void renewalByChequeCreatesTheRequestAndTheContractShowsIt() throws Exception {
        TransactionsScreenActivity home = signIn();
        RenewalPaymentPlanActivity plan = toPlan(toVerify(home, "100001"), "4");
        ViewGroup rows = plan.findViewById(R.id.payment_plane_listview);
        rows.getChildAt(0).findViewById(R.id.payment_mode_bttn).performClick();
        // Only Card and Cheque are offered, in that order, for a plan row's payment mode.
        assertEquals("Card|Cheque|", items());
        pick("Cheque");
        // Newlines are turned into spaces because '.' in matches() does not cross line breaks.
        // Four occurrences show that cheque chosen on row 0 applies to all four rows.
        assertTrue(all(rows).replace("\n", " ").matches(".*Cheque.*Cheque.*Cheque.*Cheque.*"));
        plan.findViewById(R.id.terms_lease_and_condition_txt).performClick();
        // An array slot lets the waiting lambda store the started intent, since a lambda cannot
        // assign a local variable.
        Intent[] pdf = new Intent[1];
        waitFor(() -> (pdf[0] = shadowOf(plan).getNextStartedActivity()) != null);
        // Tapping the lease terms text opens the terms as a PDF, fetched through the terms call
        // checked below.
        assertEquals("application/pdf", pdf[0].getType());
        assertTrue(backend.calls.contains("GETSPFM_LEASE_TERMS_CONDITIONS"));
        plan.findViewById(R.id.terms_conditions_check).performClick();
        plan.findViewById(R.id.terms_lease_conditions_check).performClick();
        plan.findViewById(R.id.renewal_next).performClick();
        assertTrue(waitForDialog("Proceed").contains("post-dated cheques"));
        button(DialogInterface.BUTTON_POSITIVE);
        String done = waitForDialog("service number");
        Map<String, String> renewal = backend.data("renewal").first("Renewal");
        // The service-number dialog must quote the No of the renewal row that the backend stored.
        assertTrue(done, done.contains(renewal.get("No")));
        assertEquals("4", renewal.get("Installments"));
        // Cheque is stored as payment type CQ, with the four installments picked above.
        assertEquals("CQ", renewal.get("PaymentType"));
        // The neutral button leaves the finished renewal and reopens the contracts screen, where
        // renewing the same contract reports the request in progress.
        button(DialogInterface.BUTTON_NEUTRAL);
        ContractScreenActivity again = contractsShown(next(plan, ContractScreenActivity.class));
        tick(again, "100001").findViewById(R.id.renewal_layout).performClick();
        assertTrue(waitForDialog("Renewal").contains("Renewal request " + renewal.get("No") + " for this contract is in progress."));
    }

    /** A contract ending beyond the renewal window is refused by the server's renewal check. */
    @Test
    public void renewalOpensNinetyDaysBeforeTheEnd() {
        // Signs in as a second tenant whose contract 200001 is outside the renewal window.
        ContractScreenActivity c = contracts(signIn("tenant2", "Company@123"));
        tick(c, "200001").findViewById(R.id.renewal_layout).performClick();
        String refusal = waitForDialog("can be renewed from");
        // The expected opening date is today plus 165 - 90 = 75 days, written as day-month-year.
        assertTrue(refusal, refusal.contains("Contract 200001 can be renewed from " + LocalDate.now().plusDays(165 - 90)
                .format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
        // No renewal text was fetched, so the refusal comes before the renewal dialog's text
        // request.
        assertFalse(backend.calls.contains("GetSPFM_SOTR_GET_TEXT_KEY"));
    }

    /**
     * 12 months offer 1, 2 or 4 installments (4 preselected); a contract of ancillary units only
     * (parking) offers 1. The remarks are those of the contract on screen, not of the one before.
     */
    @Test
    public void installmentsFollowTheTermAndRemarksFollowTheContract() throws Exception {
        // Moves the end of lease 0000100002 to thirty days from today and sets BUTTON_RWN, so
        // contract 100002 can be renewed in this test.
        lease("0000100002").put("ENDATE", "today+30");
        lease("0000100002").put("BUTTON_RWN", "X");
        TransactionsScreenActivity home = signIn();
        RenewalVerifyInfoActivity flat = toVerify(home, "100001");
        // The 12-month contract preselects 4 installments.
        assertEquals("4", text(flat, R.id.noofinstallments_verify_info_spin));
        flat.findViewById(R.id.noofinstallments_verify_info_spin).performClick();
        assertEquals("1|2|4|", items());
        pick("2");
        // toPlan opens the list again and picks "2", so the plan has two rows showing 128,255.00
        // and 42,500.00.
        RenewalPaymentPlanActivity plan = toPlan(flat, "2");
        String rows = all(plan.findViewById(R.id.payment_plane_listview));
        assertTrue(rows, rows.contains("128,255.00") && rows.contains("42,500.00"));

        // The second contract is reached from the same home screen, through a fresh contracts
        // screen.
        RenewalVerifyInfoActivity parking = toVerify(home, "100002");
        // The parking-only contract offers a single installment, and that choice is preselected.
        assertEquals("1", text(parking, R.id.noofinstallments_verify_info_spin));
        parking.findViewById(R.id.noofinstallments_verify_info_spin).performClick();
        assertEquals("1|", items());
        pick("1");
        parking.findViewById(R.id.renewal_next).performClick();
        String remarks = waitForDialog("Remarks");
        // The remarks must name contract 100002 and unit P12 and must not mention 100001, which
        // would show a reply left over from the first contract.
        assertTrue(remarks, remarks.contains("contract 100002 for unit P12") && !remarks.contains("100001"));
    }

    /** A renewal reply with a single instruction still shows the Remarks. */
    @Test
    public void remarksShowWithASingleInstruction() throws Exception {
        // Removes the second Instruction row, so the renewal reply carries exactly one
        // instruction.
        backend.data("renewal").rows("Instruction").remove(1);
        RenewalVerifyInfoActivity verify = toVerify(signIn(), "100001");
        // Next is pressed with the preselected installments, without opening the list.
        verify.findViewById(R.id.renewal_next).performClick();
        assertTrue(waitForDialog("Remarks").contains("Your renewed contract"));
    }

    /** A new delivery address needs name, address, city, P.O. box and phone; the renewal then carries it. */
    @Test
    public void newAddressNeedsItsFields() throws Exception {
        RenewalVerifyInfoActivity verify = toVerify(signIn(), "100001");
        verify.findViewById(R.id.select_address_spinner).performClick();
        // Only two delivery choices exist, the registered address and a new one.
        assertEquals("Registered Address|New Address|", items());
        pick("New Address");
        ((TextView) verify.findViewById(R.id.name_verify_info_edit)).setText("Omar Haddad");
        ((TextView) verify.findViewById(R.id.address1_verify_info_edit)).setText("Villa 12, Street 4");
        verify.findViewById(R.id.renewal_next).performClick();
        waitForDialog("Remarks");
        // The Remarks dialog comes first; the missing city is reported only after it is accepted.
        button(DialogInterface.BUTTON_POSITIVE);
        waitForDialog("Please enter City.");
        button(DialogInterface.BUTTON_POSITIVE);
        ((TextView) verify.findViewById(R.id.city_verify_info_edit)).setText("Sharjah");
        ((TextView) verify.findViewById(R.id.pobox_verify_info_edit)).setText("4411");
        ((TextView) verify.findViewById(R.id.phone_verify_info_edit)).setText("0501112233");
        // With the city, P.O. box and phone filled in, Next goes through Remarks to the payment
        // plan.
        verify.findViewById(R.id.renewal_next).performClick();
        waitForDialog("Remarks");
        button(DialogInterface.BUTTON_POSITIVE);
        next(verify, RenewalPaymentPlanActivity.class);
        // The verify step stores the delivery address in the RENEWAL_VERIFYINFO_DETAILS
        // preferences, read here under the same name and mode.
        ObscuredSharedPreferences saved = ObscuredSharedPreferences.getPrefs(verify, "RENEWAL_VERIFYINFO_DETAILS", Context.MODE_PRIVATE);
        assertEquals("Villa 12, Street 4|Sharjah|4411", saved.getString("RENEW_VERIFY_ADDRESS1", "") + "|" + saved.getString("RENEW_VERIFY_CITY", "")
                + "|" + saved.getString("RENEW_VERIFY_POSTAL", ""));
    }

    /**
     * Mandatory documents must be attached before the verify screen; a profile without a visa
     * expiry still goes on, and the passport expiry handed to the documents step is its date.
     */
    @Test
    public void documentsAndIdentityDatesOfTheProfileStep() throws Exception {
        // A blank visa expiry in the profile must not stop the profile step.
        backend.data("profile").find("Profile", "PARTNER", "1000001").put("VISA_EXP_DATE", "");
        RenewalUpdateProfileActivity profile = toProfile(signIn(), "100001");
        profile.findViewById(R.id.renewal_next).performClick();
        RenewalAttachDocActivity docs = next(profile, RenewalAttachDocActivity.class);
        ObscuredSharedPreferences dates = ObscuredSharedPreferences.getPrefs(docs, "DOCPREFERENCE", Context.MODE_PRIVATE);
        // The stored times are in milliseconds; dividing by 86,400,000 per day and rounding gives
        // 900 days, and rounding absorbs an hour of clock shift.
        assertEquals(900, Math.round((dates.getLong("PASSPORTDATE", 0) - dates.getLong("CURRENTDATE", 0)) / 86_400_000.0));
        // The default of -1 would show a missing key; 0 shows the blank visa date was stored as
        // zero.
        assertEquals(0, dates.getLong("VISADATE", -1));
        ViewGroup list = docs.findViewById(R.id.ll_renewal_attach_docs);
        waitFor(() -> list.getChildCount() == 3);
        // Only row 0 is attached at first, so Next is refused until the Emirates ID row is filled.
        attach(docs, list, 0, -1);
        docs.findViewById(R.id.bt_renewal_attach_next).performClick();
        waitForDialog("Please attach Emirates ID copy");
        button(DialogInterface.BUTTON_POSITIVE);
        // Row 2, the Emirates ID copy, gets gallery picture 3, then Next reaches the verify
        // screen.
        attach(docs, list, 2, 3);
        docs.findViewById(R.id.bt_renewal_attach_next).performClick();
        next(docs, RenewalVerifyInfoActivity.class);
        // The attach screen's static lists hold the result: two attached documents, the second
        // named Emirates ID copy with file IMG_3.jpg.
        assertEquals(2, RenewalAttachDocActivity.fileList.size());
        assertEquals("Emirates ID copy", RenewalAttachDocActivity.doc_list_items.get(1).get("DOC_NAME"));
        assertEquals("IMG_3.jpg", RenewalAttachDocActivity.fileList.get(1).get(0));
    }

    /**
     * The profile step keeps the pre-checked language and contact mode on Done, refuses a
     * malformed email, and needs no retyped email when contact is by phone.
     */
    @Test
    public void profileStepChecksTheEmailAndKeepsTheChoices() throws Exception {
        RenewalUpdateProfileActivity profile = toProfile(signIn(), "100001");
        // Done with nothing newly picked must keep the preselected language and contact mode.
        profile.findViewById(R.id.prefered_lang_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn).performClick();
        assertEquals("English", text(profile, R.id.prefered_lang_txt));
        profile.findViewById(R.id.mode_of_contact_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn).performClick();
        assertEquals("Mobile Phone and Email", text(profile, R.id.mode_of_contact_txt));
        profile.findViewById(R.id.mode_of_contact_txt).performClick();
        pick("Mobile Phone");
        ((TextView) profile.findViewById(R.id.email_edit)).setText("omar.haddad@mailcom");
        ((TextView) profile.findViewById(R.id.email_edit2)).setText("");
        profile.findViewById(R.id.renewal_next).performClick();
        // The malformed email is refused before the partner update call is made.
        waitForDialog("Please provide valid Email id.");
        button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(backend.calls.contains("SetSPFM_UpdatePartnerDetails"));
        ((TextView) profile.findViewById(R.id.email_edit)).setText("omar.haddad@mail.com");
        // With contact by phone only, a valid email is enough and the empty confirmation does not
        // block Next.
        profile.findViewById(R.id.renewal_next).performClick();
        next(profile, RenewalAttachDocActivity.class);
    }

    // ---- termination ------------------------------------------------------------------------------

    /** Contracts → tick → Terminate → text OK → reason and notes → Next: the verify-and-refund screen. */
    static TerminationVerifyInfoActivity toTerminationForm(TransactionsScreenActivity home, String contract) {
        ContractScreenActivity c = contracts(home);
        tick(c, contract).findViewById(R.id.termination_lLayout).performClick();
        // The terminate tap fetches the popup text; the dialog counts as ready only once its OK
        // button exists.
        waitForCall("GETSPFM_TERMINATION_POPUP_MSG_TEXT");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_custom_webview_Layout_OK) != null);
        // The text is read from the data last loaded into the dialog's WebView and must state the
        // 14,166.67 penalty.
        String text = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_customdialog)).getLastLoadData().data;
        assertTrue(text, text.contains("penalty of AED 14,166.67"));
        ok();
        TerminationContractActivity form = next(c, TerminationContractActivity.class);
        // The reasons are fetched before the list is opened; the screen is waited on until it
        // shows the contract number.
        waitForCall("GETSPFM_TERMINATION_REASONS");
        waitFor(() -> screen(form).contains(contract));
        form.findViewById(R.id.bt_termination_Reasons_dropdownbtn).performClick();
        pick("Relocating out of the UAE");
        ((TextView) form.findViewById(R.id.edt_termination_Reasons_Notes)).setText("Moving to Amman in March");
        // Next with a reason and notes leads to the verify screen, which is ready when both
        // document rows exist.
        form.findViewById(R.id.term_contract_next).performClick();
        TerminationVerifyInfoActivity verify = next(form, TerminationVerifyInfoActivity.class);
        waitFor(() -> ((ViewGroup) verify.findViewById(R.id.terminatio_attach_documents_lv)).getChildCount() == 2);
        return verify;
    }

    @Test
    public void terminationWithRefundByBankTransferGivesARequestNumber() throws Exception {
        TerminationVerifyInfoActivity verify = toTerminationForm(signIn(), "100001");
        verify.findViewById(R.id.country_spinner).performClick();
        // Choosing UAE loads that country's banks, which is waited on before the bank list is
        // opened.
        pick("UAE");
        waitForCall("GET_BANK_DETAILS");
        verify.findViewById(R.id.bankName_spinner).performClick();
        pick("Mashreq Bank");
        ((TextView) verify.findViewById(R.id.et_ibn_no)).setText("AE550330000019100012345");
        ((TextView) verify.findViewById(R.id.et_ibn_no_confirm)).setText("AE550330000019100012345");
        ViewGroup docs = verify.findViewById(R.id.terminatio_attach_documents_lv);
        // Row 0 by camera and row 1 with gallery picture 7, so the files end with IMG_7.jpg.
        attach(verify, docs, 0, -1);
        attach(verify, docs, 1, 7);
        verify.findViewById(R.id.terms_conditions_check).performClick();
        // Clearing the recorded calls makes the wait below see the popup text fetched by Submit,
        // not the one from the terminate tap.
        backend.calls.clear();
        verify.findViewById(R.id.termination_submitbutton).performClick();
        waitForCall("GETSPFM_TERMINATION_POPUP_MSG_TEXT");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_custom_webview_Layout_OK) != null);
        // OK on the termination text sends the request; the request-number dialog follows.
        ok();
        waitFor(() -> dialogText().contains("Request Number : TR"));
        Map<String, String> t = backend.data("renewal").first("Termination");
        assertTrue(dialogText().contains("Request Number : " + t.get("No")));
        // The file names are joined with ", " in row order, the camera file first and the gallery
        // file last.
        assertTrue(t.get("Files"), t.get("Files").endsWith(", IMG_7.jpg"));
        // The bank detail may be stored after the request number shows, so its IBAN is waited for.
        waitFor(() -> "AE550330000019100012345".equals(backend.data("renewal").find("BankDetail", "Partner", "1000001").get("IBAN")));
        // This second OK closes the request-number dialog and returns to the contracts screen.
        ok();
        ContractScreenActivity again = contractsShown(next(verify, ContractScreenActivity.class));
        tick(again, "100001").findViewById(R.id.termination_lLayout).performClick();
        assertTrue(waitForDialog("Termination").contains("Termination request " + t.get("No") + " for this contract is in progress."));
    }

    /** Next without a chosen reason asks for one. */
    @Test
    public void terminationReasonIsRequired() {
        ContractScreenActivity c = contracts(signIn());
        tick(c, "100001").findViewById(R.id.termination_lLayout).performClick();
        // The termination text dialog is ready only once its OK button exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_custom_webview_Layout_OK) != null);
        ok();
        TerminationContractActivity form = next(c, TerminationContractActivity.class);
        waitForCall("GETSPFM_TERMINATION_REASONS");
        ((TextView) form.findViewById(R.id.edt_termination_Reasons_Notes)).setText("Leaving");
        // Only the notes are filled; no reason is picked before Next.
        form.findViewById(R.id.term_contract_next).performClick();
        waitForDialog("Please Select any reason.");
    }

    /** With no termination reasons loaded, Done in the reason list leaves the reason unchosen. */
    @Test
    public void terminationReasonListWithoutReasonsLeavesItUnchosen() {
        // Clearing the Reason rows makes the reasons reply empty, so the list dialog has nothing
        // to pick.
        backend.data("renewal").rows("Reason").clear();
        ContractScreenActivity c = contracts(signIn());
        tick(c, "100001").findViewById(R.id.termination_lLayout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_custom_webview_Layout_OK) != null);
        ok();
        TerminationContractActivity form = next(c, TerminationContractActivity.class);
        waitForCall("GETSPFM_TERMINATION_REASONS");
        form.findViewById(R.id.bt_termination_Reasons_dropdownbtn).performClick();
        // Done on the empty list must not count as a choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn).performClick();
        ((TextView) form.findViewById(R.id.edt_termination_Reasons_Notes)).setText("Leaving");
        form.findViewById(R.id.term_contract_next).performClick();
        waitForDialog("Please Select any reason.");
    }

    /** The Emirates ID copy is mandatory; an IBAN of another bank is refused; gallery files keep their own names. */
    @Test
    public void terminationDocumentsAndIbanRules() throws Exception {
        TerminationVerifyInfoActivity verify = toTerminationForm(signIn(), "100001");
        verify.findViewById(R.id.country_spinner).performClick();
        pick("UAE");
        waitForCall("GET_BANK_DETAILS");
        verify.findViewById(R.id.bankName_spinner).performClick();
        // An IBAN that does not belong to the chosen bank is refused on Submit.
        pick("Emirates NBD");
        ((TextView) verify.findViewById(R.id.et_ibn_no)).setText("AE550330000019100012345");
        ((TextView) verify.findViewById(R.id.et_ibn_no_confirm)).setText("AE550330000019100012345");
        ViewGroup docs = verify.findViewById(R.id.terminatio_attach_documents_lv);
        // Only row 1 gets a file, gallery picture 5, so the Emirates ID row stays empty.
        attach(verify, docs, 1, 5);
        verify.findViewById(R.id.terms_conditions_check).performClick();
        verify.findViewById(R.id.termination_submitbutton).performClick();
        waitForDialog("IBAN No. is not matching with selected bank.");
        button(DialogInterface.BUTTON_POSITIVE);
        ((TextView) verify.findViewById(R.id.et_ibn_no)).setText("AE070260001012345678901");
        ((TextView) verify.findViewById(R.id.et_ibn_no_confirm)).setText("AE070260001012345678901");
        verify.findViewById(R.id.termination_submitbutton).performClick();
        // With the IBAN accepted, the missing Emirates ID copy is reported next.
        waitForDialog("Please attach Emirates ID copy");
        button(DialogInterface.BUTTON_POSITIVE);
        // Row 0 is attached second, yet the stored file list below is in row order with IMG_5.jpg
        // first.
        attach(verify, docs, 0, 6);
        verify.findViewById(R.id.termination_submitbutton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_custom_webview_Layout_OK) != null);
        ok();
        waitFor(() -> !backend.data("renewal").rows("Termination").isEmpty());
        assertEquals("IMG_5.jpg, IMG_6.jpg", backend.data("renewal").first("Termination").get("Files"));
    }

    /** A refund to a bank in India sends the IFSC code typed in its field. */
    @Test
    public void terminationRefundToIndiaSendsTheIfscCode() throws Exception {
        TerminationVerifyInfoActivity verify = toTerminationForm(signIn(), "100001");
        verify.findViewById(R.id.country_spinner).performClick();
        // India shows free-text bank fields instead of the UAE bank list.
        pick("India");
        ((TextView) verify.findViewById(R.id.accno_termination_edit)).setText("50100123456789");
        ((TextView) verify.findViewById(R.id.bankname_termination_edit)).setText("HDFC Bank");
        ((TextView) verify.findViewById(R.id.payeename_termination_edit)).setText("Omar Haddad");
        ((TextView) verify.findViewById(R.id.bank_route_termination_edit)).setText("400240002");
        ((TextView) verify.findViewById(R.id.iban_no_termination_edit)).setText("HDFC0000123");
        ((TextView) verify.findViewById(R.id.swift_code_termination_edit)).setText("HDFCINBB");
        // Only row 0 gets a file, gallery picture 8.
        attach(verify, verify.findViewById(R.id.terminatio_attach_documents_lv), 0, 8);
        verify.findViewById(R.id.terms_conditions_check).performClick();
        verify.findViewById(R.id.termination_submitbutton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_custom_webview_Layout_OK) != null);
        ok();
        waitFor(() -> !backend.data("renewal").rows("Termination").isEmpty());
        // The stored request's IFSCode is the value typed above.
        assertEquals("HDFC0000123", backend.data("renewal").first("Termination").get("IFSCode"));
    }

    // ---- prior notice -----------------------------------------------------------------------------

    static PriorNoticeofTermination toPriorNotice(TransactionsScreenActivity home, String contract) {
        // The prior notice layout of the ticked row opens its screen directly, and the country
        // table call shows it has loaded.
        ContractScreenActivity c = contracts(home);
        tick(c, contract).findViewById(R.id.prior_notice_to_terminate_layout).performClick();
        PriorNoticeofTermination notice = next(c, PriorNoticeofTermination.class);
        waitForCall("GETSPFM_GET_Country_Table");
        return notice;
    }

    @Test
    public void priorNoticeGivesARequestNumberAndEndsRenewal() throws Exception {
        TransactionsScreenActivity home = signIn();
        PriorNoticeofTermination notice = toPriorNotice(home, "100001");
        assertTrue(screen(notice).contains("100001"));
        notice.findViewById(R.id.bt_select_Planned_date).performClick();
        // Forty-five days from today is set as the planned vacating date.
        LocalDate day = LocalDate.now().plusDays(45);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run from zero, hence getMonthValue() - 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        notice.findViewById(R.id.bt_termination_Reasons_dropdownbtn).performClick();
        pick("Purchased own property");
        ((TextView) notice.findViewById(R.id.edt_termination_Reasons_Notes)).setText("Moving into our own villa");
        notice.findViewById(R.id.pay_terms_conditions_check).performClick();
        notice.findViewById(R.id.payment_next).performClick();
        // Waits for the request number; the assertion below includes the dialog text, so a refusal
        // message is shown if no notice was stored.
        waitFor(() -> dialogText().contains("Request Number : "));
        Map<String, String> n = backend.data("renewal").first("Notice");
        assertNotNull("refused: " + dialogText(), n);
        assertTrue(dialogText().contains("Request Number : " + n.get("No")));
        // The vacating date is stored as yyyy-MM-dd, the form LocalDate.toString gives.
        assertEquals(day.toString(), n.get("VacatingDate"));
        ok();
        ContractScreenActivity again = contractsShown(next(notice, ContractScreenActivity.class));
        // After a notice, the renewal tap reports the notice instead of starting a renewal.
        tick(again, "100001").findViewById(R.id.renewal_layout).performClick();
        assertTrue(waitForDialog("Renewal").contains("Prior notice " + n.get("No") + " was given"));
    }

    @Test
    public void priorNoticeIsGivenForAUnitWithoutAPrice() throws Exception {
        // Blanks the annual rent of the unit behind contract 100001 before signing in.
        backend.data("tenancy").find("Unit", "RECNNR", "0000100001").put("RENTPA_AMT", "");
        PriorNoticeofTermination notice = toPriorNotice(signIn(), "100001");
        notice.findViewById(R.id.bt_select_Planned_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        notice.findViewById(R.id.bt_termination_Reasons_dropdownbtn).performClick();
        pick("Purchased own property");
        ((TextView) notice.findViewById(R.id.edt_termination_Reasons_Notes)).setText("Moving into our own villa");
        notice.findViewById(R.id.pay_terms_conditions_check).performClick();
        notice.findViewById(R.id.payment_next).performClick();
        waitFor(() -> dialogText().contains("Request Number : "));
        // A notice row is stored even though the unit has no rent amount.
        assertNotNull(backend.data("renewal").first("Notice"));
    }
}
