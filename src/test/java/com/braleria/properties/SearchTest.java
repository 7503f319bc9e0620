/*
 * Drives the app's property search screens end to end under Robolectric, as a visitor or a
 * signed-in tenant would, and checks what each screen shows, which screens and intents it starts,
 * and what the backend records. Each test opens a screen through landing tiles, the sign-in flow
 * or the account drawer, using the base class's waitFor, waitForCall and next to let background
 * tasks and the main looper settle. Private helpers chain: filter or tenantSearch opens a search
 * screen, choose picks spinner rows, search turns a filter into a loaded list, details and loaded
 * open one unit, and enquire, guest and submit drive the e-mail form. Tests that edit backend data
 * do so before the step that reads it, so only the later requests see the change.
 */
package com.braleria.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.properties.unregistered.PopupDetailsNew;
import com.braleria.properties.unregistered.PropertySearchListScreenActivity;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.PropertySearchScreenBeforeLoginNEW;
import com.braleria.properties.unregistered.ResidentialScreenActivityNEW;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

/** Property search, list, unit details, maps and e-mail enquiry. */
public class SearchTest extends Screens {

    /** The filter's choices are static fields: a new process starts with none. */
    @Before
    public void freshFilter() throws Exception {
        // The type field is set to the spinner's placeholder "Select Type" and the four range
        // fields to an empty string, so every test starts with no type and no price or size bounds
        // left over from an earlier test in the same process.
        for (String f : new String[] {"selectedType", "selectedPriceFrom", "selectedPriceTo", "selectedSizeFrom", "selectedSizeTo"}) {
            // getDeclaredField throws if a field is renamed, so every test in this class then
            // fails in setup rather than running with stale choices.
            Field field = ResidentialScreenActivityNEW.class.getDeclaredField(f);
            field.setAccessible(true);
            // Passing null as the target works only because these are static fields.
            field.set(null, f.equals("selectedType") ? "Select Type" : "");
        }
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static LandingScreen landing() {
        LandingScreen landing = start(LandingScreen.class, new Intent().putExtra("login", "no"));
        // Waits for the landing screen's service status call and for all its background tasks, so
        // the tile clicks that follow do not race the status reply.
        waitForCall("GET_SERVICE_STATUS");
        return landing;
    }

    /** Opens the filter screen from a landing tile, as a visitor does. */
    private static ResidentialScreenActivityNEW filter(int tile) {
        LandingScreen landing = landing();
        // The tile is a view id such as R.id.iv_landingscreen_RES or iv_landingscreen_COM; the
        // tests show the RES tile yields residential rows and the COM tile commercial ones.
        landing.findViewById(tile).performClick();
        ResidentialScreenActivityNEW filter = next(landing, ResidentialScreenActivityNEW.class);
        // The filter screen loads its choices with GetMS_PropertySearchParameter behind a dialog;
        // once that call is recorded and the latest dialog is no longer showing, the spinners hold
        // their rows. The condition expects some dialog to have been shown by then.
        waitFor(() -> backend.calls.contains("GetMS_PropertySearchParameter") && !ShadowDialog.getLatestDialog().isShowing());
        return filter;
    }

    /** Account home → drawer row (1 Special Offers, 2 Find Property) → the search screen with its areas. */
    private static PropertySearchScreenActivityNEW tenantSearch(int drawerRow) {
        TransactionsScreenActivity home = signIn();
        ListView drawer = home.findViewById(R.id.drawer_expandablelist);
        // getView with a null convertView builds a fresh row view; clicking it runs the row's own
        // click listener, not the ListView's item click.
        drawer.getAdapter().getView(drawerRow, null, drawer).performClick();
        // Advances the paused main looper's clock by 100 ms, so work the drawer posts with a delay
        // up to that runs before next looks for the started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PropertySearchScreenActivityNEW search = next(home, PropertySearchScreenActivityNEW.class);
        // The area rows are added only after the search screen's reply is handled, so a child
        // count above zero means at least one area is listed.
        waitFor(() -> ((ViewGroup) search.findViewById(R.id.property_location_list)).getChildCount() > 0);
        return search;
    }

    /** Opens a spinner's dialog, taps the rows with these labels and presses Done. */
    private static ListView choose(Activity screen, int spinner, String... rows) {
        screen.findViewById(spinner).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The spinner's click is expected to show its dialog at once; the list inside it is then
        // the latest dialog's spinnerListview.
        ListView list = dialog.findViewById(R.id.spinnerListview);
        ListAdapter adapter = list.getAdapter();
        // For each label, every row whose item text equals it is clicked; a label matching no row
        // is skipped without error. Example: with the three locations Al Barsha, Deira and
        // Jumeirah, choose(..., "Al Barsha", "Deira") clicks rows 0 and 1, and the spinner then
        // reads "2 of 3 selected".
        for (String row : rows)
            for (int i = 0; i < adapter.getCount(); i++)
                if (adapter.getItem(i).toString().equals(row)) list.performItemClick(null, i, i);
        // Done applies the clicked rows; with no labels passed, the dialog is simply opened and
        // closed, which lets a test read the choices the dialog kept.
        dialog.findViewById(R.id.doneBtn).performClick();
        // The list is returned after the dialog closes so callers can still read its adapter and
        // checked rows.
        return list;
    }

    /**
     * Reads the view with this id as a TextView; the spinner ids read this way must therefore be
     * TextViews too, or the cast throws.
     */
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Unlike the base class's collect, it skips no hidden views, adds no content descriptions and
     * writes a bare newline for an empty TextView; texts come depth first, each followed by a
     * newline, as in "Al Barsha\nBuildings:\n2\n".
     */
    private static String text(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The rows of a list screen as "building | unit | price". */
    private static List<String> rows(PropertySearchListScreenActivity list) {
        ListView view = list.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // Each row is built from the adapter rather than read from the ListView's children, so
        // rows outside the visible area are included.
        for (int i = 0; i < view.getAdapter().getCount(); i++) rows.add(row(view, i));
        return rows;
    }

    private static String row(ListView view, int i) {
        View row = view.getAdapter().getView(i, null, view);
        // Joins building, unit type and price, for example "Al Waha Residence | 2 Bedroom
        // Apartment | AED 90000 / YEAR"; units and names split this string again.
        return ((TextView) row.findViewById(R.id.imgDesc)).getText() + " | " + ((TextView) row.findViewById(R.id.tv_listroitemsphase2_location_name)).getText()
                + " | " + ((TextView) row.findViewById(R.id.imgPrice)).getText();
    }

    private static PropertySearchListScreenActivity search(ResidentialScreenActivityNEW filter) {
        filter.findViewById(R.id.residential_search_btn).performClick();
        PropertySearchListScreenActivity list = next(filter, PropertySearchListScreenActivity.class);
        // The screen shows its "Please wait..." progress dialog while the search runs: wait for the
        // reply to be handled, i.e. the rows' adapter set, or a dialog other than that one shown.
        ListView view = list.findViewById(R.id.list);
        // The ProgressDialog check keeps the "Please wait..." dialog from ending the wait, so only
        // the rows' adapter or some other dialog, such as an error message, does.
        waitFor(() -> view.getAdapter() != null || (!dialogText().isEmpty() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
        // When the wait ended on a dialog instead, its texts go into the failure message.
        if (view.getAdapter() == null) throw new AssertionError("no rows listed: " + dialogText());
        return list;
    }

    private static PropertySearchListScreenActivity sort(PropertySearchListScreenActivity list, String by) {
        // Picks one sort label such as "Newest" or "Price(low)" and returns the same screen.
        // Callers read the rows right afterwards without waiting, so these tests need the re-sort
        // done within Done's click on the main thread.
        choose(list, R.id.Sort_By_btn, by);
        return list;
    }

    /** Taps a list row; the unit details screen loads its unit. */
    private static PopupDetailsNew details(PropertySearchListScreenActivity list, int row) {
        ListView view = list.findViewById(R.id.list);
        // The row view built by the adapter is clicked, which must start PopupDetailsNew for next
        // to accept it.
        view.getAdapter().getView(row, null, view).performClick();
        return loaded(next(list, PopupDetailsNew.class));
    }

    private static PopupDetailsNew loaded(PopupDetailsNew details) {
        // The size label begins with "Size" once the unit's reply has been applied, as in "Size:
        // 1100 Sq.ft ", so it serves as the sign that the details are loaded.
        waitFor(() -> text(details, R.id.sizetextView).startsWith("Size"));
        return details;
    }

    private static Intent started(Activity from) {
        Intent[] i = new Intent[1];
        // Unlike next, it neither checks the target class nor builds an activity, which suits
        // share choosers, dial and map intents. getNextStartedActivity takes the intent off the
        // queue, so each started intent can be read once.
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        return i[0];
    }

    private static void grant(String... permissions) {
        // Granting on the application's shadow makes the app's runtime permission checks pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static EmailEnquiryActivity enquire(PopupDetailsNew details) {
        details.findViewById(R.id.iv_PopDetailsScreenPhase2_EMAILEnquire).performClick();
        return next(details, EmailEnquiryActivity.class);
    }

    private static void type(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

    private static String captcha(EmailEnquiryActivity enquiry) {
        // The captcha text appears only after the captcha reply is handled; the shown text is
        // returned so the tests can type it back as the answer.
        waitFor(() -> text(enquiry, R.id.tv_EmailEnquiryActivity_textimage).length() > 0);
        return text(enquiry, R.id.tv_EmailEnquiryActivity_textimage);
    }

    private static void submit(EmailEnquiryActivity enquiry) {
        // The terms box is tapped before submitting; the retry in wrongCaptchaOrBadMobileIsRefused
        // presses only submit_btn, leaving the box as the first submit set it.
        enquiry.findViewById(R.id.iv_EmailEnquiry_terms_conditions_check).performClick();
        enquiry.findViewById(R.id.submit_btn).performClick();
    }

    /**
     * Fills the visitor form with a fixed name, e-mail address and message plus the given mobile
     * number and captcha answer, then submits; the tests show a mobile number of "971501234567"
     * accepted and "0501234567" refused.
     */
    private static void guest(EmailEnquiryActivity enquiry, String mobile, String captcha) {
        type(enquiry, R.id.firstname_edtTxt, "Hana");
        type(enquiry, R.id.lastname_edtTxt, "Yusuf");
        type(enquiry, R.id.email_edtTxt, "hana.yusuf@mail.example");
        type(enquiry, R.id.mobile_edtTxt, mobile);
        type(enquiry, R.id.nonregmessage_edtTxt, "Is parking included?");
        type(enquiry, R.id.edt_EmailEnquiryActivity_Captchatext, captcha);
        submit(enquiry);
    }

    /** The map of a screen's SupportMapFragment (the stand-in hands out its one map). */
    private static GoogleMap map(android.support.v4.app.FragmentActivity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    // ---- areas and special offers ------------------------------------------------------------------

    /** Landing → e-Services → sign-in → register → the search icon: a visitor's search screen with its areas. */
    private static PropertySearchScreenBeforeLoginNEW visitorSearch() {
        LandingScreen landing = landing();
        landing.findViewById(R.id.iv_landingscreen_ESERVICES).performClick();
        LoginScreenActivity login = next(landing, LoginScreenActivity.class);
        // The register button on the sign-in screen leads to registration, whose search link opens
        // the search screen used without signing in.
        login.findViewById(R.id.iv_registerbutton_phase2).performClick();
        RegistrationScreenActivity registration = next(login, RegistrationScreenActivity.class);
        registration.findViewById(R.id.tv_RegisterScreenPhase2_Search).performClick();
        PropertySearchScreenBeforeLoginNEW search = next(registration, PropertySearchScreenBeforeLoginNEW.class);
        waitFor(() -> ((ViewGroup) search.findViewById(R.id.property_location_list)).getChildCount() > 0);
        return search;
    }

    @Test
    public void visitorSeesAreaCountsAndSpecialOffersPerType() {
        PropertySearchScreenBeforeLoginNEW search = visitorSearch();
        LinearLayout areas = search.findViewById(R.id.property_location_list);
        // Each area shows its name, a "Buildings:" label and the building count, in the format
        // text(View) produces.
        assertEquals("Al Barsha\nBuildings:\n2\nDeira\nBuildings:\n1\nJumeirah\nBuildings:\n1\n", text(areas));
        ViewPager offers = search.findViewById(R.id.resBestOfferId);
        // Two residential offers; the pager's text includes its position, "1 / 2".
        assertEquals(2, offers.getAdapter().getCount());
        assertTrue(text(offers).contains("Al Waha Residence\n") && text(offers).contains("1 / 2\n"));

        search.findViewById(R.id.pp_type_commercial).performClick();
        // The commercial tab reloads the areas in the background, so the wait lasts until the
        // first area changes to Business Bay.
        waitFor(() -> text(areas).startsWith("Business Bay"));
        assertEquals("Business Bay\nBuildings:\n2\nDeira\nBuildings:\n1\n", text(areas));
        // The offers pager is refilled for the commercial type, dropping to one offer.
        assertEquals(1, offers.getAdapter().getCount());
        assertTrue(text(offers).contains("Gateway Business Tower\n"));
    }

    /** A tab tapped offline hides the areas; the next tab tapped online shows them again. */
    @Test
    public void areasShowAgainAfterATabTappedOffline() {
        // Runs the same steps on the visitor's search screen and on the tenant's Find Property
        // screen; both screens are opened before the loop starts.
        for (Activity search : new Activity[] {visitorSearch(), tenantSearch(2)}) {
            ConnectivityManager cm = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
            ShadowConnectivityManager network = shadowOf(cm);
            // The current network info is kept so it can be restored after the offline tap.
            NetworkInfo online = cm.getActiveNetworkInfo();
            // With no active network the app treats the device as offline and shows its message at
            // once, without a backend call.
            network.setActiveNetworkInfo(null);
            search.findViewById(R.id.pp_type_commercial).performClick();
            assertTrue(dialogText().contains("Network connection not found."));
            ShadowDialog.getLatestDialog().dismiss();
            network.setActiveNetworkInfo(online);
            search.findViewById(R.id.pp_type_commercial).performClick();
            waitFor(() -> text(search.findViewById(R.id.property_location_list)).startsWith("Business Bay"));
            // The screen's class name is the assertion message, so a failure tells which of the
            // two screens kept its areas hidden.
            assertEquals(search.getLocalClassName(), View.VISIBLE, search.findViewById(R.id.scrollLayId).getVisibility());
        }
    }

    @Test
    public void tenantsSpecialOffersListOnlyTheOfferUnits() {
        // Drawer row 1 opens the Special Offers search, which loads its areas with
        // GetMS_PrSearchSpecialOffers.
        PropertySearchScreenActivityNEW search = tenantSearch(1);
        assertTrue(backend.calls.contains("GetMS_PrSearchSpecialOffers"));
        LinearLayout areas = search.findViewById(R.id.property_location_list);
        // Only Al Barsha lists offers, with its two buildings.
        assertEquals("Al Barsha\nBuildings:\n2\n", text(areas));
        areas.getChildAt(0).performClick();
        PropertySearchListScreenActivity list = next(search, PropertySearchListScreenActivity.class);
        waitFor(() -> ((ListView) list.findViewById(R.id.list)).getAdapter() != null);
        assertTrue(backend.calls.contains("GetMS_PrSearchSpecialOfferBldgList"));
        assertEquals("Al Barsha", text(list, R.id.toollbar_title));
        // Just the two offer units are listed, unlike the five units of the full Al Barsha list in
        // areaListSortsByNewestAndPrice.
        assertEquals(List.of("Al Waha Residence | 2 Bedroom Apartment | AED 90000 / YEAR", "Barsha Heights Villas | 4 Bedroom Villa | AED 240,000 / YEAR"), rows(list));
    }

    // ---- filter search -----------------------------------------------------------------------------

    @Test
    public void filterSearchListsOnlyMatchingProperties() {
        ResidentialScreenActivityNEW filter = filter(R.id.iv_landingscreen_RES);
        choose(filter, R.id.type_spinner, "Apartment");
        choose(filter, R.id.loc_spinner, "Al Barsha", "Deira");
        // The location spinner sums up a multiple choice as a count out of all locations.
        assertEquals("2 of 3 selected", text(filter, R.id.loc_spinner));
        choose(filter, R.id.room_spinner, "1 Bedroom Apartment", "2 Bedroom Apartment");
        PropertySearchListScreenActivity list = search(filter);
        // Four units match: apartments of one or two bedrooms in Al Barsha or Deira.
        assertEquals("4 properties found", text(list, R.id.numberof_results_found));
        assertEquals(List.of("Al Waha Residence | 1 Bedroom Apartment | AED 55,000 - 58,000 / YEAR", "Al Waha Residence | 2 Bedroom Apartment | AED 90000 / YEAR",
                "Deira Gardens | 1 Bedroom Apartment | AED 45,000 / YEAR", "Deira Gardens | 2 Bedroom Apartment | AED 65,000 / YEAR"), rows(list));
    }

    @Test
    public void filterNarrowsProjectsByLocationAndSizeByTheRangeBar() {
        ResidentialScreenActivityNEW filter = filter(R.id.iv_landingscreen_COM);
        choose(filter, R.id.type_spinner, "Retail");
        choose(filter, R.id.loc_spinner, "Business Bay");
        // Choosing Business Bay limits the project spinner to that location's projects.
        ListView projects = choose(filter, R.id.project_spinner, "Bay Square Shops");
        assertEquals(2, projects.getAdapter().getCount());
        assertEquals("Gateway Business Tower", projects.getAdapter().getItem(0));
        View bar = filter.findViewById(R.id.rangeSeekbar2);
        // x is the fraction (800 − 100) / 9900 of the bar's width; for a 990-pixel bar, x = 990 ×
        // 700 / 9900 = 70.
        float x = bar.getWidth() * (800 - 100) / 9900f;
        // The press starts at the bar's right edge, where the upper thumb sits while no size is
        // chosen, then drags it to x and lets go.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth(), 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        // The lower end is not touched and keeps its starting value of "100".
        assertEquals("100", text(filter, R.id.size_from));
        // Pixel rounding moves the upper value a little, so it only has to be within 100 of 800.
        assertTrue(Math.abs(Integer.parseInt(text(filter, R.id.size_to)) - 800) < 100);
        assertEquals(List.of("Bay Square Shops | Shop | AED 120,000 / YEAR"), rows(search(filter)));
    }

    @Test
    public void specialOfferBoxAndPriceFieldsLimitTheResult() {
        ResidentialScreenActivityNEW filter = filter(R.id.iv_landingscreen_RES);
        // Ticking the special offer box limits the search to offer units.
        filter.findViewById(R.id.iv_search_specialoffer_check).performClick();
        assertEquals(List.of("Al Waha Residence | 2 Bedroom Apartment | AED 90000 / YEAR", "Barsha Heights Villas | 4 Bedroom Villa | AED 240,000 / YEAR"),
                rows(search(filter)));
        // The upper price includes a thousands comma, and the 240,000 villa drops out.
        type(filter, R.id.price_to, "200,000");
        assertEquals(List.of("Al Waha Residence | 2 Bedroom Apartment | AED 90000 / YEAR"), rows(search(filter)));
        // Unticking the box keeps the upper price of 200,000, so with a lower price of 100000 only
        // the 180,000 villa remains.
        filter.findViewById(R.id.iv_search_specialoffer_check).performClick();
        type(filter, R.id.price_from, "100000");
        assertEquals(List.of("Barsha Heights Villas | 3 Bedroom Villa | AED 180,000 / YEAR"), rows(search(filter)));
    }

    @Test
    public void aClearedPriceFieldNoLongerLimitsTheSearch() {
        ResidentialScreenActivityNEW filter = filter(R.id.iv_landingscreen_RES);
        type(filter, R.id.price_to, "50,000");
        assertEquals(List.of("Al Waha Residence | Studio | AED 38,000 / YEAR", "Deira Gardens | 1 Bedroom Apartment | AED 45,000 / YEAR"), rows(search(filter)));
        // An emptied upper price stops limiting the search, and all eight residential units come
        // back.
        type(filter, R.id.price_to, "");
        assertEquals(8, rows(search(filter)).size());
    }

    @Test
    public void aCategoryTabTappedOfflineSaysSo() {
        ResidentialScreenActivityNEW filter = filter(R.id.iv_landingscreen_RES);
        shadowOf((ConnectivityManager) filter.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Tapping the commercial tab offline shows a message worded differently from the one on
        // the search screens.
        filter.findViewById(R.id.tv_ResidentialScreen_Phase2_Commercial).performClick();
        assertTrue(dialogText().contains("NetworkConnection not available."));
    }

    @Test
    public void reopenedLocationsKeepTheirChoice() {
        ResidentialScreenActivityNEW filter = filter(R.id.iv_landingscreen_RES);
        choose(filter, R.id.loc_spinner, "Deira", "Jumeirah");
        // Reopening without labels shows which rows the dialog kept checked.
        ListView again = choose(filter, R.id.loc_spinner);
        // Deira and Jumeirah are rows 1 and 2, so those two indices are checked.
        assertEquals("[1, 2]", checked(again));
        assertEquals("2 of 3 selected", text(filter, R.id.loc_spinner));
        assertEquals(List.of("Deira Gardens | 1 Bedroom Apartment | AED 45,000 / YEAR", "Deira Gardens | 2 Bedroom Apartment | AED 65,000 / YEAR",
                "Jumeirah Pearl | 1 Bedroom Apartment | AED 85,000 / YEAR"), rows(search(filter)));
    }

    private static String checked(ListView list) {
        List<Integer> l = new ArrayList<>();
        // Collects the indices of checked rows and prints them as a list, for example "[1, 2]".
        for (int i = 0; i < list.getCount(); i++) if (list.isItemChecked(i)) l.add(i);
        return l.toString();
    }

    // ---- list and sorting ---------------------------------------------------------------------------

    @Test
    public void areaListSortsByNewestAndPrice() {
        PropertySearchListScreenActivity list = firstAreaList();
        // The first area, Al Barsha, lists five units.
        assertEquals("5 properties found", text(list, R.id.numberof_results_found));
        // The same screen is sorted three times; each sort orders all five rows afresh.
        assertEquals(List.of("4 Bedroom Villa", "2 Bedroom Apartment", "Studio", "1 Bedroom Apartment", "3 Bedroom Villa"), units(sort(list, "Newest")));
        assertEquals(List.of("Studio", "1 Bedroom Apartment", "2 Bedroom Apartment", "3 Bedroom Villa", "4 Bedroom Villa"), units(sort(list, "Price(low)")));
        assertEquals(List.of("4 Bedroom Villa", "3 Bedroom Villa", "2 Bedroom Apartment", "1 Bedroom Apartment", "Studio"), units(sort(list, "Price(high)")));
    }

    @Test
    public void aUnitWithoutAListingDateSortsLastByNewest() {
        // Clearing the listing date of the studio units moves the Studio from third place to last
        // under Newest, while the other four keep their order.
        for (Map<String, String> u : backend.data("search").where("Unit", "UnitType", "STD")) u.put("CreatedDate", "");
        PropertySearchListScreenActivity list = firstAreaList();
        assertEquals(List.of("4 Bedroom Villa", "2 Bedroom Apartment", "1 Bedroom Apartment", "3 Bedroom Villa", "Studio"), units(sort(list, "Newest")));
    }

    /** The tenant's search, first area: its loaded list. */
    private static PropertySearchListScreenActivity firstAreaList() {
        PropertySearchScreenActivityNEW search = tenantSearch(2);
        ((ViewGroup) search.findViewById(R.id.property_location_list)).getChildAt(0).performClick();
        PropertySearchListScreenActivity list = next(search, PropertySearchListScreenActivity.class);
        // The list is ready once its adapter is set, as search checks for the filter's list.
        waitFor(() -> ((ListView) list.findViewById(R.id.list)).getAdapter() != null);
        return list;
    }

    /** A new filter screen that shows "Select Type" searches every type, whatever the last search chose. */
    @Test
    public void aNewFilterScreenSendsNoTypeAfterATypedSearch() {
        ResidentialScreenActivityNEW office = filter(R.id.iv_landingscreen_COM);
        // Choosing Office gives two commercial rows.
        choose(office, R.id.type_spinner, "Office");
        assertEquals(2, rows(search(office)).size());
        // freshFilter runs only before the test, so the second screen's "Select Type" and its four
        // rows depend on the app itself not carrying the Office choice over.
        ResidentialScreenActivityNEW any = filter(R.id.iv_landingscreen_COM);
        assertEquals("Select Type", text(any, R.id.type_spinner));
        assertEquals(4, rows(search(any)).size());
    }

    @Test
    public void filterListSortsByBedsForResidentialAndSizeForCommercial() {
        PropertySearchListScreenActivity list = search(filter(R.id.iv_landingscreen_RES));
        // The three 1 Bedroom Apartment rows tie on beds and stay together between the Studio and
        // the two-bedroom rows.
        assertEquals(List.of("Studio", "1 Bedroom Apartment", "1 Bedroom Apartment", "1 Bedroom Apartment", "2 Bedroom Apartment", "2 Bedroom Apartment",
                "3 Bedroom Villa", "4 Bedroom Villa"), units(sort(list, "Beds(least)")));
        assertEquals("4 Bedroom Villa", units(sort(list, "Beds(most)")).get(0));
        PropertySearchListScreenActivity com = search(filter(R.id.iv_landingscreen_COM));
        // Commercial units sort by size: both shops come before both offices.
        assertEquals(List.of("Deira Trade Centre | Shop", "Bay Square Shops | Shop", "Deira Trade Centre | Office", "Gateway Business Tower | Office"),
                names(sort(com, "Size(low)")));
        assertEquals("Gateway Business Tower | Office", names(sort(com, "Size(high)")).get(0));
    }

    private static List<String> units(PropertySearchListScreenActivity list) {
        List<String> l = new ArrayList<>();
        // The separator is escaped because split takes a regular expression in which "|" means
        // alternation; element 1 is the unit type.
        for (String r : rows(list)) l.add(r.split(" \\| ")[1]);
        return l;
    }

    private static List<String> names(PropertySearchListScreenActivity list) {
        List<String> l = new ArrayList<>();
        // Keeps building and unit type, dropping the price, since two commercial units share the
        // unit type Shop and two share Office.
        for (String r : rows(list)) l.add(r.split(" \\| ")[0] + " | " + r.split(" \\| ")[1]);
        return l;
    }

    // ---- unit details -------------------------------------------------------------------------------

    @Test
    public void unitDetailsShowImagesPriceAndOfferAndShareCallMapEnquire() {
        PropertySearchListScreenActivity list = search(filter(R.id.iv_landingscreen_RES));
        PopupDetailsNew details = details(list, 1);
        assertEquals("Apartment Al Barsha Al Waha Residence", text(details, R.id.typetextView));
        assertEquals("Price (AED): 90000 AED", text(details, R.id.pricetextView));
        // The regular expression allows for extra spaces around the deal price.
        assertTrue(text(details, R.id.pricetextView_special).matches("Deal Price \\(AED\\): +80000 AED *"));
        assertEquals("Size: 1100 Sq.ft ", text(details, R.id.sizetextView));
        assertEquals("| Bedrooms: 2", text(details, R.id.bedroomtextView));
        assertEquals(" 1 Month Free : on a 12 month lease.", text(details, R.id.specialofferstextView));
        ViewPager images = details.findViewById(R.id.pager);
        assertEquals(3, images.getAdapter().getCount());
        // Selecting page 1 updates the counter, which counts from 1, to "2/3".
        images.setCurrentItem(1);
        assertEquals("2/3", text(details, R.id.images_count_textview));

        details.findViewById(R.id.iv_PopDetailsScreenPhase2_Share).performClick();
        // Share starts a chooser, so the actual share intent is its EXTRA_INTENT.
        Intent share = started(details).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared price is the deal price 80000, not the list price 90000.
        assertEquals("https://maps.google.com/?q=25.1120,55.2010\n\nAl Waha Residence\nLocation: Al Barsha\nPrice: 80000 AED\nSize: 1100 Sq.ft.",
                share.getStringExtra(Intent.EXTRA_TEXT));

        grant(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.iv_PopDetailsScreenPhase2_Call).performClick();
        // With the permission granted, the call button first asks for confirmation with the
        // agent's number.
        assertTrue(dialogText().contains("Call 0501112233 Agent"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent dial = started(details);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0501112233", dial.getDataString());

        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) details.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        details.findViewById(R.id.iv_PopDetailsScreenPhase2_MapView).performClick();
        Intent map = started(details);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen gets the unit's position as strings in the "lat" and "lang" extras.
        assertEquals("25.1120", map.getStringExtra("lat"));
        assertEquals("55.2010", map.getStringExtra("lang"));

        EmailEnquiryActivity enquiry = enquire(details);
        // Opening the enquiry makes a service status call after the unit info call, seen by
        // comparing the last status call with the unit info call's place in the call log.
        assertTrue(backend.calls.lastIndexOf("GET_SERVICE_STATUS") > backend.calls.indexOf("GetMS_PrSearchUnitInfo"));
        // The enquiry screen receives the building name in the "description" extra.
        assertEquals("Al Waha Residence", enquiry.getIntent().getStringExtra("description"));
    }

    @Test
    public void unitDetailsWithoutARoomCountStillShowPriceAndSize() {
        // The room count of the office unit type is blanked before any screen loads it.
        backend.data("search").find("UnitType", "UnitType", "OFF").put("ZznoRooms", "");
        PopupDetailsNew details = details(search(filter(R.id.iv_landingscreen_COM)), 0);
        assertEquals("Size: 800 Sq.ft ", text(details, R.id.sizetextView));
        // The label keeps its text with an empty count, and the price and size are still shown.
        assertEquals("| Bedrooms: ", text(details, R.id.bedroomtextView));
    }

    @Test
    public void closedServiceStopsTheEnquiryOfAVisitor() {
        PopupDetailsNew details = details(search(filter(R.id.iv_landingscreen_RES)), 0);
        // The status row is changed after the details have loaded, so only the check made on the
        // enquiry tap sees the service closed.
        backend.data("core").first("Status").put("StatusCode", "0");
        backend.data("core").first("Status").put("StatusMsg", "Enquire@Enquiries are closed for maintenance");
        details.findViewById(R.id.iv_PopDetailsScreenPhase2_EMAILEnquire).performClick();
        // The message is stored after an "Enquire@" prefix; only the part after it is looked for
        // in the dialog.
        waitFor(() -> dialogText().contains("Enquiries are closed for maintenance"));
        // Null means the enquiry screen was never started.
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    // ---- properties map -----------------------------------------------------------------------------

    @Test
    public void propertiesMapMarksEachBuildingAndItsInfoWindowOpensTheList() {
        PropertySearchScreenActivityNEW search = tenantSearch(2);
        search.findViewById(R.id.pp_type_Maps).performClick();
        ShowPropertiesMAP screen = next(search, ShowPropertiesMAP.class);
        GoogleMap map = map(screen);
        // Four markers, one for each building in the map reply.
        waitFor(() -> map.getMarkers().size() == 4);
        // Requests are read at the same index as calls, so the two logs are taken to line up entry
        // by entry; the map request carries the signed-in user.
        assertEquals("tenant1", backend.requests.get(backend.calls.indexOf("GetMS_PrSearchMapDetails")).user);
        Marker waha = map.getMarkers().get(0);
        assertEquals("Al Waha Residence", waha.getTitle());
        assertEquals(25.112, waha.getPosition().latitude, 1e-6);
        map.clickMarker(waha);
        // The info window shows the building name, the range of unit types and the range of
        // prices.
        assertEquals("Al Waha Residence\nStudio - 2 Bedroom Apartment\n38000 - 80000\n", text(map.getInfoWindowView()));

        // Tapping the info window opens the list of that building's units only.
        map.clickInfoWindow(waha);
        PropertySearchListScreenActivity list = next(screen, PropertySearchListScreenActivity.class);
        waitFor(() -> ((ListView) list.findViewById(R.id.list)).getAdapter() != null);
        assertEquals(List.of("Al Waha Residence | 1 Bedroom Apartment | AED 55,000 - 58,000 / YEAR", "Al Waha Residence | 2 Bedroom Apartment | AED 90000 / YEAR",
                "Al Waha Residence | Studio | AED 38,000 / YEAR"), rows(list));
    }

    // ---- directions ---------------------------------------------------------------------------------

    /** Location permitted and on, Google Maps installed, the position known if given: the unit's map. */
    static MapActivity openMap(PopupDetailsNew details, Location known) {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) details.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The last known position is set only when one is given, so the null case starts with no
        // position.
        if (known != null) shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, known);
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Installing a package under the Google Maps package name makes the app find the maps app
        // present.
        shadowOf(details.getPackageManager()).installPackage(maps);

        details.findViewById(R.id.iv_PopDetailsScreenPhase2_MapView).performClick();
        return next(details, MapActivity.class);
    }

    /** A position near Deira Gardens, as the network provider gives it. */
    static Location here() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(25.2680);
        here.setLongitude(55.3190);
        // The fix carries the current time as its timestamp.
        here.setTime(System.currentTimeMillis());
        return here;
    }

    @Test
    public void directionsMapShowsTheRouteItsAddressesAndSteps() {
        PopupDetailsNew details = details(search(filter(R.id.iv_landingscreen_RES)), 1);
        MapActivity route = openMap(details, here());
        GoogleMap map = map(route);
        // A single polyline is the route from here() to the unit.
        waitFor(() -> map.getPolylines().size() == 1);
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        // The route starts at here()'s latitude and ends at the unit's longitude.
        assertEquals(25.268, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-6);
        assertEquals(55.201, map.getPolylines().get(0).getPoints().get(3).longitude, 1e-6);
        // Marker 0 is the start, titled "Current Location", with an address snippet near Deira
        // Gardens; marker 1 is the destination.
        assertEquals("Current Location", map.getMarkers().get(0).getTitle());
        assertEquals("Deira Gardens\n Deira\n Dubai", map.getMarkers().get(0).getSnippet());
        assertEquals("Al Waha Residence\n Al Barsha\n Dubai", map.getMarkers().get(1).getSnippet());

        // The direction button fills mapDirectionLayout with one TextView per step.
        route.findViewById(R.id.directionButton).performClick();
        ViewGroup steps = route.findViewById(R.id.mapDirectionLayout);
        List<String> shown = new ArrayList<>();
        // Whitespace inside each step is collapsed to single spaces so line breaks in the step
        // texts don't matter.
        for (int i = 0; i < steps.getChildCount(); i++) shown.add(((TextView) steps.getChildAt(i)).getText().toString().replaceAll("\\s+", " ").trim());
        assertEquals(List.of("Head south", "Turn right and continue west", "Continue to Al Waha Residence Destination will be on the right"), shown);

        route.findViewById(R.id.bt_MapActivity_share_googleMap).performClick();
        Intent share = started(route).getParcelableExtra(Intent.EXTRA_INTENT);
        // This screen's shared position reads 25.112,55.201, while the details screen's reads
        // 25.1120,55.2010.
        assertEquals("https://maps.google.com/?q=25.112,55.201\n\nAl Waha Residence\nLocation: Al Barsha\nPrice: 80000 AED\nSize: 1100 Sq.ft.",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** With no known position the map marks the destination; a position that arrives later gives the route. */
    @Test
    public void directionsMapUsesAPositionThatArrivesLater() {
        PopupDetailsNew details = details(search(filter(R.id.iv_landingscreen_RES)), 1);
        MapActivity route = openMap(details, null);
        GoogleMap map = map(route);
        // Without a position the map marks only the destination.
        waitFor(() -> map.getMarkers().size() == 1);
        assertEquals(25.112, map.getMarkers().get(0).getPosition().latitude, 1e-6);
        // The simulated fix is delivered to the app's location listeners, and the looper idle that
        // follows runs their callbacks.
        shadowOf((LocationManager) details.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here());
        shadowOf(Looper.getMainLooper()).idle();
        // The map button draws the route once a position is known.
        route.findViewById(R.id.mapButton).performClick();
        waitFor(() -> map.getPolylines().size() == 1);
        assertEquals(25.268, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-6);
    }

    // ---- e-mail enquiry -----------------------------------------------------------------------------

    @Test
    public void guestEnquiresOnASpecialOfferAndGetsAnEnquiryNumber() {
        PropertySearchScreenBeforeLoginNEW search = visitorSearch();
        ViewPager offers = search.findViewById(R.id.resBestOfferId);
        // The offer pages are added after the offers reply, so the wait lasts until at least one
        // exists.
        waitFor(() -> offers.getChildCount() > 0);
        offers.getChildAt(0).performClick();
        EmailEnquiryActivity enquiry = enquire(loaded(next(search, PopupDetailsNew.class)));
        // The captcha is typed back exactly as shown.
        guest(enquiry, "971501234567", captcha(enquiry));
        waitFor(() -> dialogText().contains("Your enquiry number is 7000001."));
        Map<String, String> row = backend.data("search").first("Enquiry");
        // The stored enquiry row is checked field by field, joined with "|" for one comparison.
        assertEquals("5000001|G100|1001|2BR|Is parking included?", row.get("Partner") + "|" + row.get("Building") + "|" + row.get("Location") + "|"
                + row.get("UnitType") + "|" + row.get("Message"));
    }

    @Test
    public void wrongCaptchaOrBadMobileIsRefused() {
        EmailEnquiryActivity enquiry = enquire(details(search(filter(R.id.iv_landingscreen_RES)), 1));
        String captcha = captcha(enquiry);
        // The ten-digit mobile is refused on the screen itself: a dialog appears and no prospect
        // partner call is made.
        guest(enquiry, "0501234567", captcha);
        assertTrue(dialogText().contains("Please provide a valid Mobile number."));
        assertFalse(backend.calls.contains("SetSPFM_CreateProspectPartner"));
        ShadowDialog.getLatestDialog().dismiss();
        type(enquiry, R.id.mobile_edtTxt, "971501234567");
        // Whichever of the two strings differs from the shown captcha is typed, so the answer is
        // always wrong.
        type(enquiry, R.id.edt_EmailEnquiryActivity_Captchatext, captcha.equals("AAAAAA") ? "BBBBBB" : "AAAAAA");
        enquiry.findViewById(R.id.submit_btn).performClick();
        // A wrong captcha gives this message and stores no enquiry.
        waitFor(() -> dialogText().contains("Your Partner Id is not generated."));
        assertTrue(backend.data("search").rows("Enquiry").isEmpty());
    }

    @Test
    public void registeredUserEnquiresWithUserIdAndPassword() {
        // Row 2 of the commercial list, whose stored usage is Office.
        EmailEnquiryActivity enquiry = enquire(details(search(filter(R.id.iv_landingscreen_COM)), 2));
        captcha(enquiry);
        // Switching to the registered form asks for a new captcha; the wait lasts until a second
        // generateCaptcha call is logged and its reply handled.
        enquiry.findViewById(R.id.registered_btn).performClick();
        waitFor(() -> backend.calls.lastIndexOf("generateCaptcha") > backend.calls.indexOf("generateCaptcha"));
        waitForCall("generateCaptcha");
        String captcha = captcha(enquiry);
        type(enquiry, R.id.username_edtTxt, "tenant2");
        type(enquiry, R.id.password_edtTxt, "Company@123");
        type(enquiry, R.id.regmessage_edtTxt, "Can we view the office?");
        type(enquiry, R.id.edt_EmailEnquiryActivity_Captchatext, captcha);
        submit(enquiry);
        waitFor(() -> dialogText().contains("Your enquiry number is 7000001."));
        Map<String, String> row = backend.data("search").first("Enquiry");
        assertEquals("1000002|G400|1004|OFF|Office", row.get("Partner") + "|" + row.get("Building") + "|" + row.get("Location") + "|"
                + row.get("UnitType") + "|" + row.get("Usage"));
    }

    @Test
    public void signedInTenantEnquiresOnASpecialOfferWithAMessageOnly() {
        PropertySearchScreenActivityNEW search = tenantSearch(2);
        ViewPager offers = search.findViewById(R.id.resBestOfferId);
        waitFor(() -> offers.getChildCount() > 0);
        offers.getChildAt(0).performClick();
        PopupDetailsNew details = loaded(next(search, PopupDetailsNew.class));
        assertEquals("Apartment Al Barsha Al Waha Residence", text(details, R.id.typetextView));
        EmailEnquiryActivity enquiry = enquire(details);
        // A signed-in tenant sees no captcha, and only the message field is filled before
        // submitting.
        assertEquals(View.GONE, enquiry.findViewById(R.id.ll_EmailEnquiryActivity_CAPTCHA).getVisibility());
        type(enquiry, R.id.regmessage_edtTxt, "Please call me about this offer");
        submit(enquiry);
        waitFor(() -> dialogText().contains("Your enquiry number is 7000001."));
        Map<String, String> row = backend.data("search").first("Enquiry");
        // The stored row carries the tenant's partner number and marks the enquiry as made while
        // signed in.
        assertEquals("1000001|G100|1001|2BR|true", row.get("Partner") + "|" + row.get("Building") + "|" + row.get("Location") + "|"
                + row.get("UnitType") + "|" + row.get("LoggedIn"));
    }
}
