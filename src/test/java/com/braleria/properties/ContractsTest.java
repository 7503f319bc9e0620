/*
 * Robolectric tests that drive the contracts, contract details, online payment and inbox screens
 * as a tenant would, and check what they show against the backend's records. Each test signs in,
 * opens a home tile with tile(), waits for a named backend call or a filled view, and reads
 * screens through texts(). Record edits made through lease() or backend.data(...) come before
 * signIn, so the screens load the edited values. Payment tests chain payFlat101, toGateway,
 * gateway and returnFromGateway in that order, because each step needs the screen or the payment
 * input that the step before it produced.
 */
package com.braleria.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.properties.paymentgateway.GateWayWebViewFragment;
import com.braleria.properties.paymentgateway.PaymentActivity;
import com.braleria.properties.payments.MakePaymentScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/** Contracts, contract details and outstanding, make payment through the gateway, inbox. */
public class ContractsTest extends Screens {

    /** The texts the code fills; the layout's own labels (no id, or an id named *label*) are left out. */
    static String texts(View v) {
        // Walks the view tree depth first in child order, so the joined string follows the
        // layout's order, one text per line.
        StringBuilder b = new StringBuilder();
        // A view that is GONE or INVISIBLE adds nothing, and neither do its children, because the
        // walk stops here.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Buttons are TextViews too, so their captions are included; an empty TextView still adds
        // a bare newline.
        if (v instanceof TextView && !label(v)) b.append(((TextView) v).getText()).append('\n');
        // With the list's groups collapsed, only the group headers are laid out, which gives
        // strings such as "Inactive Contracts (1)\nActive Contracts (2)\n".
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Decides whether a TextView is fixed layout text (true) or text the code fills (false).
     */
    static boolean label(View v) {
        // A view with no id is always treated as a label.
        if (v.getId() == View.NO_ID) return true;
        // Ids from the build carry a non-zero package byte in their top 8 bits, so a top byte of 0
        // marks an id set in code; for example, id 0 gives 0 >>> 24 = 0 and counts as filled text.
        if ((v.getId() >>> 24) == 0) return false; // an id the code set (a row position)
        // Build ids whose resource entry name contains "label" are labels; an id that the
        // resources cannot name counts as filled text.
        try { return v.getResources().getResourceEntryName(v.getId()).contains("label"); }
        catch (android.content.res.Resources.NotFoundException e) { return false; }
    }

    /**
     * Throws if the id is absent from the screen (null) or does not belong to a TextView.
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Taps the account home's tile with this label and starts the screen it opens. */
    static <T extends Activity> T tile(TransactionsScreenActivity home, String label, Class<T> screen) {
        // The home screen's tiles live in this grid; its adapter is filled only after the screen
        // has loaded.
        GridView grid = home.findViewById(R.id.simpleGridView);
        // Waits for at least one tile, because clicking before the adapter exists would find
        // nothing.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Emptied so that backend.calls holds only the calls that the tap and the new screen make.
        backend.calls.clear();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A view is built for each position instead of reading the grid's children, so tiles
            // that are not laid out are reached too.
            View tile = grid.getAdapter().getView(i, null, grid);
            // Every tile whose texts contain the label is clicked, not only the first one.
            if (texts(tile).contains(label)) tile.performClick();
        }
        // Returns the activity of the requested class that the tap started.
        return next(home, screen);
    }

    static ContractScreenActivity contracts(TransactionsScreenActivity home) {
        // The loaded screen is returned only once its contracts have been fetched and summed.
        return loaded(tile(home, "Contracts", ContractScreenActivity.class));
    }

    static ContractScreenActivity loaded(ContractScreenActivity c) {
        // The lease list call must have happened before the summary can reflect it.
        waitForCall("GetSPFM_LeaseOfCustomer");
        // A non-empty summary text is taken as the sign that the fetched contracts are on screen.
        waitFor(() -> text(c, R.id.total_summary).length() > 0);
        return c;
    }

    /** Opens the group (as a tap on it does) and returns the child row shown under it. */
    static View row(ContractScreenActivity c, int group, int child) {
        // Groups are statuses and children are contracts; the tests use group 1, child 0 for the
        // active flat 101.
        ExpandableListView list = c.findViewById(R.id.listView);
        // A collapsed group has no child rows in the list, so it is expanded first.
        if (!list.isGroupExpanded(group)) list.expandGroup(group);
        // The flat position counts the group headers and the expanded children before the row:
        // with group 0 collapsed, group 1 child 0 is at 2 (group 0, group 1, child); with group 0
        // expanded and holding one child, it is at 3.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // Selecting the position scrolls it into the range of rows that are laid out.
        list.setSelection(flat);
        // A condition met at once, used to give the UI a turn to lay out the list after the
        // selection.
        waitFor(() -> true);
        // getChildAt counts only the children on screen, so the first visible position is
        // subtracted: flat 3 with first visible 1 gives child 1.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** The row's tick box (the code replaces its id by the row position). */
    static void tick(View row) {
        // Only the row's direct children are searched, and the first ImageView is the tick box;
        // each click toggles the tick that the payment button checks.
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++)
            if (((ViewGroup) row).getChildAt(i) instanceof ImageView) { ((ViewGroup) row).getChildAt(i).performClick(); return; }
        // Fails the test when the row holds no ImageView at all.
        throw new AssertionError("no tick box");
    }

    /**
     * which is one of the DialogInterface.BUTTON_* constants of the latest AlertDialog.
     */
    static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Lets the work queued by the click run before the caller goes on.
        waitFor(() -> true);
    }

    /**
     * Returns the whole dialog text once it contains part, so callers can assert on the full
     * message.
     */
    static String waitForDialog(String part) {
        waitFor(() -> dialogText().contains(part));
        return dialogText();
    }

    /** Next → Proceed on the payment text; returns the gateway screen it opens. */
    static PaymentActivity toGateway(MakePaymentScreenActivity pay) {
        // Next asks for confirmation first, and the gateway screen opens only after Proceed is
        // pressed.
        pay.findViewById(R.id.payment_next).performClick();
        waitForDialog("Proceed");
        button(DialogInterface.BUTTON_POSITIVE);
        // The gateway screen carries the "paymentInput" extra that gateway() posts.
        return next(pay, PaymentActivity.class);
    }

    /** Contracts → tick the active flat 101 → Make payment → accept the terms. */
    static MakePaymentScreenActivity payFlat101(TransactionsScreenActivity home) {
        // Opens Contracts from home, which also waits for the list to load.
        ContractScreenActivity c = contracts(home);
        // Group 1, child 0 is the active flat 101 contract.
        View flat = row(c, 1, 0);
        // The contract must be ticked, or payment is refused with "Please select a Contract to
        // proceed."
        tick(flat);
        flat.findViewById(R.id.payment_layout).performClick();
        MakePaymentScreenActivity pay = next(c, MakePaymentScreenActivity.class);
        // The terms box is ticked on the payment screen, so that toGateway's Next passes.
        pay.findViewById(R.id.pay_terms_conditions_check).performClick();
        return pay;
    }

    /** Does what the gateway WebView does: posts the body, follows the page to the return URL and reads finalValue. */
    static String gateway(String input) throws Exception {
        // The input has the form url?body: p[0] is the address and p[1] the form body; a second
        // "?" would cut the body short.
        String[] p = input.split("\\?");
        HttpURLConnection post = (HttpURLConnection) new URL(p[0]).openConnection();
        // Redirects are not followed, so the Location header can be read and compared with the
        // app's return address.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(p[1].getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the post and waits for the reply.
        post.getResponseCode();
        String to = post.getHeaderField("Location");
        // The gateway must redirect to the app's PAYMENT_RETURN_URL string resource.
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.PAYMENT_RETURN_URL), to);
        HttpURLConnection page = (HttpURLConnection) new URL(to).openConnection();
        // Only the cookie's name=value pair (the part before the first ";") is passed on, so the
        // return page sees the session that the post opened.
        page.setRequestProperty("Cookie", post.getHeaderField("Set-Cookie").split(";")[0]);
        // Captures the value attribute of the element with id finalValue; the attribute order and
        // double quotes must match exactly.
        Matcher m = Pattern.compile("id=\"finalValue\" value=\"([^\"]*)\"").matcher(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(m.find());
        return m.group(1);
    }

    /** The return page hands finalValue to the fragment's JavaScript interface; its result goes back to the payment screen. */
    static void returnFromGateway(MakePaymentScreenActivity pay, PaymentActivity gw, String finalValue) {
        WebView web = gw.findViewById(R.id.payment_webview);
        ((GateWayWebViewFragment.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT")).setResponseData(finalValue);
        // Handling the response must close the gateway screen.
        assertTrue(gw.isFinishing());
        // Delivers the gateway's result code and result intent to the payment screen as the answer
        // to the request it started.
        shadowOf(pay).receiveResult(gw.getIntent(), shadowOf(gw).getResultCode(), shadowOf(gw).getResultIntent());
    }

    /**
     * The Lease record of the "contracts" data whose RECNNR matches; tests put values into the
     * returned map before signing in and expect the screens to show them.
     */
    static Map<String, String> lease(String recnnr) { return backend.data("contracts").find("Lease", "RECNNR", recnnr); }

    // ---- contracts ----------------------------------------------------------------------------

    @Test
    public void contractsShowTheGroupsTotalsAndTheActionsTheServerEnables() {
        // Checks the default data for the first user: group headers with counts, both totals, no
        // prompt, the flat's row and its four enabled actions.
        ContractScreenActivity c = contracts(signIn());
        String shown = texts(c.findViewById(R.id.listView));
        // Only the headers appear, because no group has been expanded yet.
        assertEquals("Inactive Contracts (1)\nActive Contracts (2)\n", shown);
        assertEquals("Total: AED  89,500.00", text(c, R.id.total_contract));
        assertEquals("Total:  3", text(c, R.id.total_summary));
        // No dialog text, so the snag prompt seen by tenant2 does not come up for this user.
        assertEquals("", dialogText());
        View flat = row(c, 1, 0);
        // Row texts in layout order: contract number, unit, address, period and lease amount.
        assertTrue(texts(flat).startsWith("100001\nAl Waha Residence-101\nAl Waha Residence, Flat 101\n12 Months\n85,000.00\n"));
        for (int id : new int[] {R.id.renewal_layout, R.id.termination_lLayout, R.id.payment_layout, R.id.ancillary_layout})
            assertEquals(View.VISIBLE, flat.findViewById(id).getVisibility());
    }

    @Test
    public void decliningTheSnagPromptNeedsTheConfirmationAndThenStopsAsking() {
        // This user's contracts screen asks about unit snagging.
        TransactionsScreenActivity home = signIn("tenant2", "Company@123");
        contracts(home);
        waitForDialog("Unit Snagging");
        // No leads to a confirmation dialog, which is kept as confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_snag_alertDialog_NO).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Proceeding without the check box ticked only shows the reminder checked below.
        confirm.findViewById(R.id.bt_snag_alertDialog_YES_proceed).performClick();
        assertEquals("Unit Snag\nKindly confirm that is unit is in good condition.\nOK\n", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        ((CheckBox) confirm.findViewById(R.id.confirm_checkbox)).setChecked(true);
        confirm.findViewById(R.id.bt_snag_alertDialog_YES_proceed).performClick();
        waitForCall("SNAG_STATUS_UPDATE");
        // The answer is stored on the lease as SNAG_STATUS "N".
        assertEquals("N", lease("0000200001").get("SNAG_STATUS"));
        contracts(home);
        // Opening Contracts again must not repeat the prompt.
        assertFalse(dialogText().contains("Unit Snagging"));
    }

    @Test
    public void groupsCountOnlyKnownStatusesAndButtonsFollowTheServer() {
        // Statuses are changed so that one lease is pending renewal and one terminated, and Pay is
        // switched off for all of the partner's leases.
        lease("0000100002").put("STATUS", "Cheque Payment");
        lease("0000099871").put("STATUS", "Terminated");
        for (Map<String, String> l : backend.data("contracts").where("Lease", "Partner", "1000001")) l.put("BUTTON_PAY", "");
        ContractScreenActivity c = contracts(signIn());
        // The terminated lease falls outside every group, so only two groups of one each remain.
        assertEquals("Pending Renewal (1)\nActive Contracts (1)\n", texts(c.findViewById(R.id.listView)));
        assertEquals("Total: AED  89,500.00", text(c, R.id.total_contract));
        // The summary count drops from 3 to 2 while the amount total stays at 89,500.00.
        assertEquals("Total:  2", text(c, R.id.total_summary));
        View parking = row(c, 0, 0);
        assertTrue(texts(parking).startsWith("100002\n"));
        // An empty BUTTON_PAY hides the payment action, while renewal stays visible.
        assertEquals(View.GONE, parking.findViewById(R.id.payment_layout).getVisibility());
        assertEquals(View.VISIBLE, parking.findViewById(R.id.renewal_layout).getVisibility());
    }

    @Test
    public void aPasswordWithAnAmpersandOpensTheContractsAndTheirDetails() {
        // The stored password and the typed one both contain "&", so sign-in and the details call
        // succeed only if the value reaches the backend intact.
        backend.data("users").find("User", "UserID", "tenant1").put("Password", "Tenant&123");
        ContractScreenActivity c = contracts(signIn("tenant1", "Tenant&123"));
        // Id 0 is the Details button of the first child row.
        row(c, 1, 0).findViewById(0).performClick();
        ContractDetailsScreenActivity d = next(c, ContractDetailsScreenActivity.class);
        waitForCall("GetSPFM_LeaseDetailsOfCustomer");
        assertEquals("Omar Khalid Haddad", text(d, R.id.tenant_name_text));
    }

    // ---- contract details and outstanding -----------------------------------------------------

    @Test
    public void contractDetailsShowTheLeaseAndItsOutstandingInvoices() {
        ContractScreenActivity c = contracts(signIn());
        View flat = row(c, 1, 0);
        // Opening details triggers the lease details call, which the test waits for before reading
        // fields.
        flat.findViewById(0).performClick(); // the Details button, whose id the code sets to the row position
        ContractDetailsScreenActivity d = next(c, ContractDetailsScreenActivity.class);
        waitForCall("GetSPFM_LeaseDetailsOfCustomer");
        assertEquals("100001", text(d, R.id.contract_no_tv));
        assertEquals("Omar Khalid Haddad", text(d, R.id.tenant_name_text));
        assertEquals("1000001", text(d, R.id.tenant_no_text));
        assertEquals("0120180004471", text(d, R.id.ejari_no_text));
        assertEquals("Al Barsha South, Dubai", text(d, R.id.location_text));
        assertEquals("85,000.00", text(d, R.id.lease_amt_text));
        assertEquals("85,551.25", text(d, R.id.total_contract_text));
        // Empty fields in the row add bare newlines, so runs of newlines are collapsed before the
        // comparison.
        assertEquals("101\n2 Bedroom Apartment\n85,000.00\n4,250.00\n2004471101\n", texts(((ListView) d.findViewById(R.id.listview_details)).getChildAt(0)).replaceAll("\n+", "\n"));
        d.findViewById(R.id.outstanding_btn).performClick();
        // The outstanding total is shown only once the invoices have loaded.
        waitFor(() -> d.findViewById(R.id.total_amt_outstanding).getVisibility() == View.VISIBLE);
        assertEquals("85,000.00", text(d, R.id.total_amt_outstanding));
        ListView invoices = d.findViewById(R.id.outstandinglistView);
        // The lease is split into four instalments of 21,250.00 each (4 × 21,250.00 = 85,000.00).
        assertEquals(4, invoices.getAdapter().getCount());
        String first = texts(invoices.getAdapter().getView(0, null, invoices));
        // The first instalment is expected to be due 320 days before the day the test runs,
        // formatted as dd-MM-yyyy.
        String due = LocalDate.now().minusDays(320).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // The first argument puts the row's text into the failure message.
        assertTrue(first, first.contains("Rent instalment 1 of 4") && first.contains(due) && first.contains("21,250.00"));
    }

    // ---- make payment through the gateway -----------------------------------------------------

    @Test
    public void payingOnlineIsDeclinedByTheGatewayAndTheRequestCancelled() throws Exception {
        MakePaymentScreenActivity pay = payFlat101(signIn());
        // The payment screen lists only the ticked contract, with its amount as the total.
        assertEquals("100001\nAl Waha Residence-101\nAl Waha Residence, Flat 101\n12 Months\n85,000.00\n", texts(pay.findViewById(R.id.makepay_listview)));
        assertEquals("85,000.00", text(pay, R.id.pay_totalamount));
        PaymentActivity gw = toGateway(pay);
        // Without gatewayPaid set, the test expects the gateway's answer to be a decline.
        returnFromGateway(pay, gw, gateway(gw.getIntent().getStringExtra("paymentInput")));
        assertEquals("Make Payment\nRequest is cancelled.\nOK\n", waitForDialog("cancelled"));
        Map<String, String> p = backend.data("tenancy").first("Payment");
        // The stored payment is marked cancelled with the gateway's DECLINE decision.
        assertEquals("CANCELLED", p.get("Status"));
        assertEquals("DECLINE", p.get("Decision"));
        // The lease amount is left unchanged by a declined payment.
        assertEquals("85000.00", lease("0000100001").get("LEASE_AMT"));
    }

    @Test
    public void aPaidPaymentIsPostedWithAReceiptAndLowersWhatTheContractsShow() throws Exception {
        // Makes the gateway answer the payment as paid.
        Backend.gatewayPaid = true;
        TransactionsScreenActivity home = signIn();
        MakePaymentScreenActivity pay = payFlat101(home);
        PaymentActivity gw = toGateway(pay);
        returnFromGateway(pay, gw, gateway(gw.getIntent().getStringExtra("paymentInput")));
        // The receipt number is read from the first Receipt record that the payment created.
        String shown = waitForDialog("successfully"), receipt = backend.data("tenancy").first("Receipt").get("ReceiptNo");
        // The service number follows "number." with no space in between.
        assertEquals("Make Payment\nYou have successfully paid your outstanding dues.\n Kindly refer the service number." + receipt + "\nOK\n", shown);
        // The confirmation must be recorded before the global payment is created.
        assertTrue(backend.calls.indexOf("SETSPFM_UPDATE_PAYMENT_CONFIRM") < backend.calls.indexOf("SETSPFM_CREATE_GLOBAL_PAYMENT"));
        // Emptied so that the load after the dialog is judged on a fresh GetSPFM_LeaseOfCustomer
        // call, not on the first one.
        backend.calls.clear();
        // The neutral button (OK) leads back to a reloaded Contracts screen.
        button(DialogInterface.BUTTON_NEUTRAL);
        ContractScreenActivity c = loaded(next(pay, ContractScreenActivity.class));
        // The contract total falls from 89,500.00 to 4,500.00, that is, by the 85,000.00 paid.
        assertEquals("Total: AED  4,500.00", text(c, R.id.total_contract));
        assertTrue(texts(row(c, 1, 0)).startsWith("100001\nAl Waha Residence-101\nAl Waha Residence, Flat 101\n12 Months\n0.00\n"));
    }

    @Test
    public void paymentNeedsATickedContractThatAllowsItWithAnAmountDue() {
        // The second active contract (parking) gets a zero amount.
        lease("0000100002").put("LEASE_AMT", "0.00");
        ContractScreenActivity c = contracts(signIn());
        View flat = row(c, 1, 0);
        // The flat's payment action is pressed with nothing ticked.
        flat.findViewById(R.id.payment_layout).performClick();
        assertEquals("Make Payment\nPlease select a Contract to proceed.\nOK\n", dialogText());
        View parking = row(c, 1, 1);
        tick(parking);
        parking.findViewById(R.id.payment_layout).performClick();
        // A ticked contract with 0.00 due is refused.
        assertEquals("Make Payment\nThere is no outstanding amount on the selected contract. Please deselect.\nOK\n", dialogText());
        View old = row(c, 0, 0);
        tick(old);
        old.findViewById(R.id.payment_layout).performClick();
        // The inactive contract, once ticked, does not allow online payment.
        assertEquals("Make Payment\nOnline payment is not available for this contract.\nOK\n", dialogText());
        // None of the refusals may start another screen.
        assertEquals(null, shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void aContractBlockedWithoutAReasonShowsTheBlockWithAnEmptyText() {
        // Blocks payment for the inactive contract with an empty reason, so the dialog holds only
        // its title and OK.
        lease("0000099871").put("NO_GOPAY_X", "X");
        lease("0000099871").put("NO_GOPAY_TEXT", "");
        ContractScreenActivity c = contracts(signIn());
        View old = row(c, 0, 0);
        tick(old);
        old.findViewById(R.id.payment_layout).performClick();
        assertEquals("Make Payment\nOK\n", dialogText());
    }

    @Test
    public void anOpenReferenceBlocksASecondPaymentAndAnotherReferencesAnswerIsRefused() throws Exception {
        // The first payment opens the gateway; its input is kept and posted later.
        MakePaymentScreenActivity pay = payFlat101(signIn());
        PaymentActivity gw = toGateway(pay);
        String input = gw.getIntent().getStringExtra("paymentInput");
        // Pressing Next again while that reference is still open must be refused.
        pay.findViewById(R.id.payment_next).performClick();
        assertTrue(waitForDialog("previous payment").contains("A previous payment transaction already exist.kindly wait for 20 minutes and try again."));
        button(DialogInterface.BUTTON_POSITIVE);
        // The gateway is asked about another reference number, so its answer does not match the
        // open request.
        returnFromGateway(pay, gw, gateway(input.replaceFirst("ref_no=\\d+", "ref_no=4000000001")));
        assertEquals("Make Payment\nReference number not matched.\nOK\n", waitForDialog("Reference"));
        // A mismatched answer must not cancel the open request.
        assertFalse(backend.calls.contains("SETSPFM_UPDATE_CANCELLED_REQUEST"));
    }

    // ---- inbox --------------------------------------------------------------------------------

    @Test
    public void inboxListsTheMessagesNewestFirstAndOpensOne() {
        InboxActivity inbox = tile(signIn(), "Inbox", InboxActivity.class);
        waitForCall("GETSPFM_INBOX_GET");
        android.support.v7.widget.RecyclerView list = inbox.findViewById(R.id.rv_inbox);
        // Both messages must be laid out before the rows are read.
        waitFor(() -> list.getChildCount() == 2);
        // The newest message comes first; its date is two days before today in yyyy-MM-dd
        // (LocalDate's text form), followed by "-09:30:00".
        assertEquals("Renewal reminder - Al Waha Residence, Flat 101\nRenewal\n" + LocalDate.now().minusDays(2) + "-09:30:00\n", texts(list.getChildAt(0)));
        assertTrue(texts(list.getChildAt(1)).startsWith("Maintenance notice - Al Waha Residence\n"));
        // Tapping the row's full view opens that message's details.
        list.getChildAt(0).findViewById(R.id.ll_full_view).performClick();
        InboxDetailsActivity details = next(inbox, InboxDetailsActivity.class);
        assertEquals("Dear Tenant, your contract for Al Waha Residence, Flat 101 ends in 45 days. Please renew it through e-Services.",
                text(details, R.id.tv_inbox_content));
    }
}
