/*
 * Robolectric tests for the signed-in account home. They check that each server-sent grid tile and
 * each drawer row starts the expected activity with the expected "login" extra, and that the
 * Feedback row loads the survey page. They also check that logout, a rejected session and idle
 * expiry each lead to the landing screen and clear the server session. Every test starts from
 * home(), and opened() is the shared check on what a screen started next. The @Before step clears
 * static timeout and session state so that nothing left by one test fires in the next.
 */
package com.braleria.properties;

import static com.braleria.properties.LoginTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;

import com.braleria.properties.payments.RecurringPaymentsActivity;
import com.braleria.properties.unregistered.FAQ_Activity;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.TimeoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Account home (tiles, drawer), sign-out and session end. */
public class AccountTest extends Screens {

    /**
     * TimeoutActivity.timer, TimeoutActivity.prefs and SessionHandler.expired are static, so they
     * outlive each test's activities; clearing them first keeps an earlier test's timer or expired
     * flag out of this one.
     */
    @Before
    public void noTimersLeft() throws Exception {
        // getField reaches only a public field, and the null target works because the field is
        // static.
        TimeoutActivity.class.getField("timer").set(null, null);
        TimeoutActivity.prefs = null;
        SessionHandler.expired = false;
    }

    /**
     * Tests click tiles through the grid's adapter, so this waits until the tiles have arrived and
     * the adapter is set, not just until sign-in returns.
     */
    private static TransactionsScreenActivity home() {
        TransactionsScreenActivity home = signIn();
        waitFor(() -> ((GridView) home.findViewById(R.id.simpleGridView)).getAdapter() != null);
        return home;
    }

    /** The screen {@code from} starts next (after the drawer's short delay), checked by class; its intent. */
    private static Intent opened(Activity from, Class<? extends Activity> screen) {
        // Advancing the main looper 60 ms runs the drawer's delayed start; without it
        // getNextStartedActivity would find nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda hand back the intent it found. Each
        // getNextStartedActivity call takes the next queued start off the queue, so successive
        // calls check starts in order.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    // ---- account home ---------------------------------------------------------------------

    @Test
    public void tilesFromTheServerOpenTheirScreens() {
        TransactionsScreenActivity home = home();
        GridView grid = home.findViewById(R.id.simpleGridView);
        ListAdapter tiles = grid.getAdapter();
        Class<?>[] screens = {NewServiceRequestScreenActivity.class, ContractScreenActivity.class, RecurringPaymentsActivity.class,
                PaymentScreenActivity.class, InboxActivity.class};
        String[] names = {"Services", "Contracts", "Recurring Payments", "Cheques", "Inbox"};
        // names and screens pair by index, and the adapter must hold exactly these five tiles in
        // this order.
        assertEquals(names.length, tiles.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tiles.getItem(i));
            // Each tile view is built fresh and clicked directly; opened() then takes that start
            // off the queue before the next tile is clicked.
            tiles.getView(i, null, grid).performClick();
            opened(home, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        TransactionsScreenActivity home = home();
        home.findViewById(R.id.iv_menu_open).performClick();
        ListView rows = home.findViewById(R.id.drawer_expandablelist);
        ListAdapter a = rows.getAdapter();
        // The adapter has nine rows, but expected covers only rows 0 to 7; row 8, Feedback, opens
        // a popup instead of a screen.
        assertEquals(9, a.getCount());
        Object[][] expected = {{ProfileScreenActivity.class, "yes"}, {PropertySearchScreenActivityNEW.class, "yes@SpecialOffers"},
                {PropertySearchScreenActivityNEW.class, "yes@FindPropert"}, {NewServiceRequestScreenActivity.class, null},
                {FAQ_Activity.class, "yes@Terms"}, {FAQ_Activity.class, "yes@Faq"}, {ContactusActivity.class, "yes"},
                {SettingsScreenActivity.class, "yes"}};
        for (int i = 0; i < expected.length; i++) {
            a.getView(i, null, rows).performClick();
            Intent started = opened(home, ((Class<?>) expected[i][0]).asSubclass(Activity.class));
            // For the service-request row the expected value is null, so that start must carry no
            // "login" extra.
            assertEquals(expected[i][1], started.getStringExtra("login"));
        }
        assertEquals("Feedback", a.getItem(8));
        a.getView(8, null, rows).performClick();
        PopupWindow survey = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The survey WebView inside the latest popup must have loaded the backend's /survey
        // address.
        assertEquals(backend.base() + "/survey", shadowOf((WebView) survey.getContentView().findViewById(R.id.wv_survey)).getLastLoadedUrl());
    }

    // ---- sign-out and session end ---------------------------------------------------------

    @Test
    public void logoutEndsTheSessionAndReturnsToLanding() {
        TransactionsScreenActivity home = home();
        home.findViewById(R.id.log_out_button).performClick();
        // Logout first shows the server's confirmation, which ok() presses before the rest is
        // checked.
        ok("User tenant1 logged out successfully");
        assertTrue(home.isFinishing());
        assertEquals("no", opened(home, LandingScreen.class).getStringExtra("login"));
        // A null SID on the server's user record shows the server session was ended.
        assertEquals(null, backend.user("tenant1").get("SID"));
    }

    @Test
    public void aBadSessionLeadsThroughGotoLoginCommonToLanding() {
        TransactionsScreenActivity home = home();
        // With the stored password changed, the server rejects the session held by the app on its
        // next request.
        backend.user("tenant1").put("Password", "Changed@2025"); // changed on another device
        home.findViewById(R.id.accountBtnLayout).performClick();
        // The account button starts a new TransactionsScreenActivity, and the rejection appears
        // there rather than on the first home.
        TransactionsScreenActivity again = next(home, TransactionsScreenActivity.class);
        ok("Invalid Session please Login again");
        assertTrue(again.isFinishing());
        opened(again, LandingScreen.class);
        // The stored USERNAME must be cleared; the "" default means a missing key passes too.
        assertEquals("", ObscuredSharedPreferences.getPrefs(again, "LOGINPREFERENCES", 0).getString("USERNAME", ""));
    }

    @Test
    public void idleExpiryLogsOutAndTheNextTouchLeadsToSignIn() {
        TransactionsScreenActivity home = home();
        // Advancing the main looper fifteen minutes lets the idle timer fire, which sends the
        // logout call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        waitForCall("setAD_logoutUser");
        assertEquals("no", opened(home, LandingScreen.class).getStringExtra("login"));

        // After expiry, the first touch on the old home screen must report expiry and lead to
        // LoginScreenActivity instead of landing.
        long t = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ok("Your session has been expired");
        assertEquals("no", opened(home, LoginScreenActivity.class).getStringExtra("login"));
    }

    @Test
    public void idleExpiryEndsTheServerSessionOfAPasswordWithAnAmpersand() {
        // A password with an ampersand tests the idle logout request; a null SID afterwards shows
        // the server still ended the session.
        backend.user("tenant1").put("Password", "Tenant&123");
        TransactionsScreenActivity home = signIn("tenant1", "Tenant&123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        opened(home, LandingScreen.class);
        assertEquals(null, backend.user("tenant1").get("SID"));
    }
}
