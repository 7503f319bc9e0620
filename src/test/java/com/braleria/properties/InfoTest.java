/*
 * Exercises the app's public information screens under Robolectric. Each test opens a screen from
 * a landing tile or from the signed-in drawer, waits for the screen's data from the backend the
 * tests reach through `backend`, and then checks the rendered text, list counts, dialogs and the
 * intents each click starts. The screens fill their views only later, so every check first goes
 * through waitFor, and the helpers landing, open, row, started and waitForImage wrap the common
 * waits. Some tests edit backend rows before opening a screen to produce empty or unusual feeds.
 * Expected dates are built from today plus a day offset, so the assertions hold whatever day the
 * tests run.
 */
package com.braleria.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.properties.pushnotification.FireMsgService;
import com.braleria.properties.unregistered.FAQ_Activity;
import com.braleria.properties.unregistered.FreeholdDetailActivity;
import com.braleria.properties.unregistered.FreeholdEnquiryActivity;
import com.braleria.properties.unregistered.FreeholdListActivity;
import com.braleria.properties.unregistered.NewsDetailsActivity;
import com.braleria.properties.unregistered.NewsListActivity;
import com.braleria.properties.unregistered.NotificationsActivity;
import com.braleria.properties.unregistered.UpcomingProjectsListActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** News, freehold, upcoming projects, FAQ and terms, notifications and push, contact us. */
public class InfoTest extends Screens {

    /** The landing screen after its service check stored the links (FAQLINK...). */
    private static LandingScreen landing() {
        // Starts the landing screen with the extra login set to "no". Callers get it back only
        // once FAQLINK is stored, so tile clicks act on a landing that has finished that check.
        LandingScreen landing = start(LandingScreen.class, new Intent().putExtra("login", "no"));
        waitFor(() -> landing.getSharedPreferences("feedback_Prefs", 0).contains("FAQLINK"));
        return landing;
    }

    /**
     * Each call builds a fresh landing screen, so a test that opens two tiles gets two landings.
     * next returns the screen of the given class that the tile click started.
     */
    private static <T extends Activity> T open(int tile, Class<T> screen) {
        LandingScreen landing = landing();
        landing.findViewById(tile).performClick();
        return next(landing, screen);
    }

    /** Row i of a list once it has rows, as laid out on screen. */
    private static View row(ListView list, int i) {
        // Waiting for more than i items makes i a valid position. populateItems lays the rows out
        // so getChildAt can find them, and subtracting the first visible position turns an adapter
        // index into a child index: with position 0 visible, row 1 is child 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        shadowOf(list).populateItems();
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** The next intent the screen starts (after the main looper ran). */
    private static Intent started(Activity from) {
        // A one-element array lets the lambda store what it found, because a lambda can capture
        // only effectively final locals. getNextStartedActivity also takes the intent off the
        // queue, so the intent is read once inside the wait and returned from the array.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until the view shows an image from the stand-in (its PNGs are 64x48; the placeholders 48x48). */
    private static void waitForImage(ImageView view) {
        // A BitmapDrawable of the wrong width does not end the wait, so a placeholder already on
        // the view is not mistaken for the loaded image.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64);
    }

    /** Today+plus in the zone (the stand-in dates its data in this machine's zone). */
    private static String day(int plus, String pattern, ZoneId zone) {
        // Locale.ENGLISH keeps the MMM month abbreviation the same on any machine locale. For
        // example, plus -2 with pattern dd MMM yyyy gives the day two days before today in the
        // given zone.
        return LocalDate.now(zone).plusDays(plus).format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    @Test
    public void newsListShowsPublishedNewsWithDatesAndOpensDetails() {
        // The news list shows only published items with their dates. Clicking a row opens the
        // details pager at that row, and the right arrow moves the pager forward.
        NewsListActivity news = open(R.id.iv_landingscreen_NEWS, NewsListActivity.class);
        ListView list = news.findViewById(R.id.news_list);
        row(list, 0);
        assertEquals(3, list.getAdapter().getCount()); // the one dated later is not published yet
        String shown = texts(news);
        // The trailing newline makes the match end exactly where the title's text ends, not
        // partway into a longer string.
        assertTrue(shown, shown.contains("New community park opens in Al Qusais\n"));
        assertTrue(shown, shown.contains(day(-2, "dd MMM yyyy", ZoneId.systemDefault())));
        assertTrue(shown, shown.contains("A landscaped park with a running track"));
        // Checking the held-back item's title by name confirms which item was dropped, not only
        // that three remain.
        assertFalse(shown, shown.contains("Summer maintenance campaign"));

        // The first row's image must load from the backend, not stay as a placeholder, before a
        // row is clicked.
        waitForImage(row(list, 0).findViewById(R.id.list_image));
        row(list, 1).performClick();
        NewsDetailsActivity details = next(news, NewsDetailsActivity.class);
        ViewPager pager = details.findViewById(R.id.viewpager);
        // The pager opens on the clicked row's position, 1. The right arrow then takes it to 2.
        assertEquals(1, pager.getCurrentItem());
        String page = texts(details);
        assertTrue(page, page.contains("Pay your rent online\n" + day(-9, "dd MMM yyyy", ZoneId.systemDefault()) + "\nTenants can now pay rent by card"));
        details.findViewById(R.id.iv_newsDetails_right).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void freeholdProjectDetailsShareMapCallAndEnquiry() {
        Application app = RuntimeEnvironment.getApplication();
        // Location and phone permissions are granted and both providers are enabled up front, so
        // the share, map and call checks below do not depend on permission requests or disabled
        // providers.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        FreeholdListActivity list = open(R.id.iv_landingscreen_FREEHOLD, FreeholdListActivity.class);
        ListView rows = list.findViewById(R.id.news_list);
        row(rows, 0);
        assertEquals(2, rows.getAdapter().getCount()); // the hidden project is not listed
        assertTrue(texts(list), texts(list).contains("Marina Gate Offices\n[Image]\nFitted offices from 800 sq ft"));
        row(rows, 0).performClick();
        FreeholdDetailActivity detail = next(list, FreeholdDetailActivity.class);
        // The name and the usage are joined by two spaces in the detail text.
        waitFor(() -> texts(detail).contains("Palm Crest Residences  Residential"));
        assertTrue(texts(detail).contains("Freehold one to three bedroom apartments"));
        ViewPager pager = detail.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        waitForImage(pager.getChildAt(0).findViewById(R.id.imageView));

        detail.findViewById(R.id.iv_PopDetailsScreenPhase2_Share).performClick();
        // The share click starts a chooser, so the real share intent is read from its
        // EXTRA_INTENT. Its text starts with a map query URL built from the project's coordinates
        // and ends with the location line.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("https://maps.google.com/?q=25.058712,55.209435\n\nFreehold one to three"));
        assertTrue(text, text.endsWith("Location: Jumeirah Village Circle"));

        detail.findViewById(R.id.iv_PopDetailsScreenPhase2_MapView).performClick();
        // The map button starts MapActivity directly and passes the coordinates, description and
        // location as string extras.
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("25.058712", map.getStringExtra("lat"));
        assertEquals("55.209435", map.getStringExtra("lang"));
        assertTrue(map.getStringExtra("Desc").startsWith("Freehold one to three bedroom apartments"));
        assertEquals("Jumeirah Village Circle", map.getStringExtra("Location"));

        detail.findViewById(R.id.iv_PopDetailsScreenPhase2_Call).performClick();
        // The call icon first asks for confirmation. In this dialog the negative button is the one
        // that dials: it starts ACTION_DIAL with the dashes stripped, so 800-555-0100 becomes
        // tel:8005550100.
        assertTrue(dialogText().contains("Call 800-555-0100"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent dial = started(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:8005550100", dial.getDataString());

        detail.findViewById(R.id.iv_PopDetailsScreenPhase2_EMAILEnquire).performClick();
        FreeholdEnquiryActivity enquiry = next(detail, FreeholdEnquiryActivity.class);
        // The enquiry screen opens at once with a unit-type list dialog. Picking item 1 leads to
        // the email form, and the stored enquiry later records 2BR as its UnitType.
        assertTrue(dialogText().contains("Two bedroom apartment"));
        android.app.AlertDialog units = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(units).clickOnItem(1);
        EmailEnquiryActivity form = next(enquiry, EmailEnquiryActivity.class);
        // The captcha text is read only after generateCaptcha has been called, so the value copied
        // into the answer field is the one the form shows.
        waitForCall("generateCaptcha");
        TextView captcha = form.findViewById(R.id.tv_EmailEnquiryActivity_textimage);
        ((TextView) form.findViewById(R.id.firstname_edtTxt)).setText("Omar");
        ((TextView) form.findViewById(R.id.lastname_edtTxt)).setText("Haddad");
        ((TextView) form.findViewById(R.id.email_edtTxt)).setText("omar.haddad@mail.example");
        ((TextView) form.findViewById(R.id.mobile_edtTxt)).setText("971509876543");
        ((TextView) form.findViewById(R.id.nonregmessage_edtTxt)).setText("When is the handover?");
        ((TextView) form.findViewById(R.id.edt_EmailEnquiryActivity_Captchatext)).setText(captcha.getText());
        // The terms checkbox is ticked before submitting, together with the filled fields.
        form.findViewById(R.id.iv_EmailEnquiry_terms_conditions_check).performClick();
        form.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> dialogText().contains("Your enquiry number is 7000001."));
        // Besides the enquiry number in the dialog, the first stored Enquiry row must carry the
        // project's building, location, chosen unit type and usage. They are joined with | so that
        // one assertion reports all four.
        java.util.Map<String, String> row = backend.data("search").first("Enquiry");
        assertEquals("Palm Crest Residences|Jumeirah Village Circle|2BR|Residential", row.get("Building") + "|" + row.get("Location") + "|"
                + row.get("UnitType") + "|" + row.get("Usage"));
    }

    @Test
    public void upcomingProjectOpensItsDetails() {
        // Upcoming projects reuse FreeholdDetailActivity for their details. The intent marks the
        // source with SCREEN set to UpcomingProjects, and the pager holds that project's two
        // pages.
        UpcomingProjectsListActivity list = open(R.id.iv_landingscreen_UPCOMINGPROJETCS, UpcomingProjectsListActivity.class);
        ListView rows = list.findViewById(R.id.upcoming_projects_list);
        row(rows, 0);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(texts(list).contains("Creek Horizon Villas"));
        row(rows, 0).performClick();
        FreeholdDetailActivity detail = next(list, FreeholdDetailActivity.class);
        assertEquals("UpcomingProjects", detail.getIntent().getStringExtra("SCREEN"));
        waitFor(() -> texts(detail).contains("Creek Horizon  Residential"));
        assertTrue(texts(detail).contains("Three and four bedroom waterfront villas"));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void faqFromTheLandingAndTermsFromTheDrawer() {
        FAQ_Activity faq = open(R.id.iv_landingscreen_FAQ, FAQ_Activity.class);
        ExpandableListView questions = faq.findViewById(R.id.expandableListView);
        // Waits until at least one question group is loaded, because the adapter and its groups
        // arrive after the screen starts.
        waitFor(() -> questions.getExpandableListAdapter() != null && questions.getExpandableListAdapter().getGroupCount() > 0);
        assertTrue(texts(faq).contains("General\n"));
        assertEquals("Q1. How do I register for e-services?", questions.getExpandableListAdapter().getGroup(0));
        // The VAT tab swaps the questions in the same expandable list, so group 0 changes from the
        // general question to the VAT one.
        faq.findViewById(R.id.iv_FAQ_VAT).performClick();
        assertTrue(texts(faq).contains("VAT\n"));
        assertEquals("Q1. Is VAT charged on residential rent?", questions.getExpandableListAdapter().getGroup(0));
        assertTrue(questions.getExpandableListAdapter().getChild(0, 0).toString().startsWith("No. Residential leases are exempt"));

        TransactionsScreenActivity home = signIn();
        ListView drawer = home.findViewById(R.id.drawer_expandablelist);
        // Builds the view for drawer position 4 straight from the adapter and clicks it. This
        // opens FAQ_Activity again, this time with the three entries in list_faq.
        drawer.getAdapter().getView(4, null, drawer).performClick();
        FAQ_Activity terms = next(home, FAQ_Activity.class);
        ListView list = terms.findViewById(R.id.list_faq);
        row(list, 0);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(texts(terms).contains("You are responsible for keeping your User ID and password confidential."));
    }

    @Test
    public void notificationsListTheSentOnesWithTheirDates() {
        NotificationsActivity screen = open(R.id.ll_landing_bottomenu_notifications, NotificationsActivity.class);
        ListView list = screen.findViewById(R.id.list);
        row(list, 0);
        assertEquals(2, list.getAdapter().getCount()); // the one scheduled later is not sent yet
        String shown = texts(screen);
        // Notification dates use the dd-MMM-yyyy pattern in the machine's zone. Here the date is
        // one day before today.
        assertTrue(shown, shown.contains("Your cheque for the next rent installment will be presented this week.\n"
                + day(-1, "dd-MMM-yyyy", ZoneId.systemDefault())));
        assertTrue(shown, shown.contains("Smart Center services are now available online"));
        // The scheduled notification is named here to confirm it is the one left out.
        assertFalse(shown, shown.contains("Water supply"));
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheMessage() {
        // Clearing the seeded notifications means the list opened later holds only what follows
        // the push.
        backend.data("info").rows("Notification").clear();
        FireMsgService service = Robolectric.buildService(FireMsgService.class).create().get();
        service.onMessageReceived(new RemoteMessage("Renewal", "Your renewal offer is ready."));
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push must post a notification under id 1410 whose content text is the message body.
        Notification posted = shadowOf(nm).getNotification(1410);
        assertNotNull(posted);
        assertEquals("Your renewal offer is ready.", shadowOf(posted).getContentText());

        // The content intent's saved Intent targets NotificationsActivity. Starting the screen
        // with that same intent reproduces a tap on the notification.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), tap.getComponent().getClassName());
        NotificationsActivity screen = start(NotificationsActivity.class, tap);
        waitFor(() -> screen.<ListView>findViewById(R.id.list).getAdapter() != null);
        // Unlike the seeded notifications, this expected date is today in UTC rather than in the
        // machine's zone.
        assertTrue(texts(screen).contains("Your renewal offer is ready.\n" + day(0, "dd-MMM-yyyy", ZoneOffset.UTC)));
    }

    @Test
    public void contactUsOfficeCallMapMarkerAndBack() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registers a package under that name with the shadow package manager before the contact
        // screens open.
        android.content.pm.PackageInfo maps = new android.content.pm.PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new android.content.pm.ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        shadowOf(app.getPackageManager()).installPackage(maps);

        ContactusActivity contact = open(R.id.ll_landing_bottomenu_contactsUs, ContactusActivity.class);
        ListView offices = contact.findViewById(R.id.contactus_list);
        row(offices, 1);
        // Clicks the second office, position 1, after row has waited for it to exist.
        shadowOf(offices).performItemClick(1);
        ContactusDetails details = next(contact, ContactusDetails.class);
        assertTrue(texts(details).contains("Customer Happiness Center\nCall 800-555-0100"));
        details.findViewById(R.id.tv_contactusDetails_telephone).performClick();
        // The telephone link here starts the tel: intent at once, with no confirmation dialog like
        // the one on the freehold details screen.
        assertEquals("tel:8005550100", shadowOf(details).getNextStartedActivity().getDataString());

        details.findViewById(R.id.ll_contactusDetails_mapnavigate).performClick();
        ContactMapActivity map = next(details, ContactMapActivity.class);
        // getMapAsync hands the map to a callback, so the array carries it out. The wait then
        // lasts until the screen has added its marker.
        GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapview)).getMapAsync(m -> ready[0] = m);
        waitFor(() -> ready[0] != null && !ready[0].getMarkers().isEmpty());
        Marker marker = ready[0].getMarkers().get(0);
        assertEquals("Customer Happiness Center", marker.getSnippet());
        assertEquals(25.211354, marker.getPosition().latitude, 1e-6);
        // The zoom is compared exactly, with no tolerance.
        assertEquals(16f, ready[0].getCameraPosition().zoom, 0);
        // Clicking the marker builds a custom info window whose title view reads Address and whose
        // snippet view reads the office name.
        ready[0].clickMarker(marker);
        View window = ready[0].getInfoWindowView();
        assertEquals("Address", ((android.widget.TextView) window.findViewById(R.id.title)).getText().toString());
        assertEquals("Customer Happiness Center", ((android.widget.TextView) window.findViewById(R.id.snippet)).getText().toString());

        // The back control starts ContactusDetails again, and next returns it showing the same
        // office.
        map.findViewById(R.id.ll_ContactDetailsScreenPhase2_BackButtonMain).performClick();
        ContactusDetails back = next(map, ContactusDetails.class);
        assertTrue(texts(back).contains("Customer Happiness Center\n"));
    }

    @Test
    public void aUnitTypeWithNoValueKeepsItsProjectListed() {
        // Puts a STUDIO entry with an empty value in front of every project's Units, so each
        // project now starts with a unit type that has no value. Both the freehold list and the
        // upcoming list must still show their projects.
        backend.data("info").rows("Project").forEach(p -> p.put("Units", "STUDIO=;" + p.get("Units")));
        FreeholdListActivity freehold = open(R.id.iv_landingscreen_FREEHOLD, FreeholdListActivity.class);
        ListView rows = freehold.findViewById(R.id.news_list);
        row(rows, 0);
        assertEquals(2, rows.getAdapter().getCount());
        UpcomingProjectsListActivity upcoming = open(R.id.iv_landingscreen_UPCOMINGPROJETCS, UpcomingProjectsListActivity.class);
        row(upcoming.findViewById(R.id.upcoming_projects_list), 0);
        assertTrue(texts(upcoming).contains("Creek Horizon Villas"));
    }

    @Test
    public void aFeedWithNoItemsShowsTheServerMessage() {
        // Removing every project in the upcoming feed leaves that feed empty. The screen then
        // shows the server's message in a dialog, shows tv_noprojetcs and hides the list.
        backend.data("info").rows("Project").removeIf(p -> p.get("Feed").equals("upcoming"));
        UpcomingProjectsListActivity list = open(R.id.iv_landingscreen_UPCOMINGPROJETCS, UpcomingProjectsListActivity.class);
        waitFor(() -> dialogText().contains("No projects found."));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_noprojetcs).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.upcoming_projects_list).getVisibility());
    }

    @Test
    public void pushAndBootComponentsAreRegistered() {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Each lookup resolves the action within the app's own package and takes the first match.
        // If nothing is registered, get(0) throws and the test fails.
        assertEquals(FireMsgService.class.getName(), pm.queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(pkg), 0).get(0).serviceInfo.name);
        assertEquals(com.braleria.properties.pushnotification.FireIDService.class.getName(),
                pm.queryIntentServices(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(pkg), 0).get(0).serviceInfo.name);
        assertEquals(com.braleria.properties.location.BootCompleteReceiver.class.getName(),
                pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(pkg), 0).get(0).activityInfo.name);
    }
}
