/*
 * Drives the landing screen under Robolectric as a signed-out visitor. Each test starts it with
 * the login extra set to "no" and waits for its feedback preferences to hold a live-chat path. It
 * then clicks views and checks what opens. Tiles and bottom-bar buttons must each start a given
 * activity class, which the inherited next helper checks. The feedback and chat buttons instead
 * show popups, and their web view must have loaded a path under the fake backend's base address.
 */
package com.braleria.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.braleria.properties.unregistered.CorporateServiceRequest;
import com.braleria.properties.unregistered.FAQ_Activity;
import com.braleria.properties.unregistered.FreeholdListActivity;
import com.braleria.properties.unregistered.NewsListActivity;
import com.braleria.properties.unregistered.NotificationsActivity;
import com.braleria.properties.unregistered.ResidentialScreenActivityNEW;
import com.braleria.properties.unregistered.UpcomingProjectsListActivity;

import org.junit.Test;

/** Every landing tile and bottom button opens its screen. */
public class LandingTest extends Screens {

    /**
     * Returns only once the LiveChatPath entry in feedback_Prefs is non-empty, so every test
     * starts after the screen has stored that path.
     */
    private LandingScreen landing() {
        LandingScreen landing = start(LandingScreen.class, new Intent().putExtra("login", "no"));
        waitFor(() -> !landing.getSharedPreferences("feedback_Prefs", 0).getString("LiveChatPath", "").isEmpty());
        return landing;
    }

    /**
     * Clicks one view on the same landing instance and passes the expected class to next. The test
     * below makes these calls one after another on a single screen, so each click is matched
     * against the activity it starts.
     */
    private void opens(LandingScreen landing, int tile, Class<? extends Activity> screen) {
        landing.findViewById(tile).performClick();
        next(landing, screen);
    }

    @Test
    public void tilesAndBottomButtonsOpenTheirScreens() {
        LandingScreen landing = landing();
        // The residential and commercial tiles both open the same activity class; this test does
        // not tell them apart by their extras.
        opens(landing, R.id.iv_landingscreen_RES, ResidentialScreenActivityNEW.class);
        opens(landing, R.id.iv_landingscreen_COM, ResidentialScreenActivityNEW.class);
        opens(landing, R.id.iv_landingscreen_FREEHOLD, FreeholdListActivity.class);
        opens(landing, R.id.iv_landingscreen_UPCOMINGPROJETCS, UpcomingProjectsListActivity.class);
        // For a signed-out visitor, the e-Services tile leads to the sign-in screen.
        opens(landing, R.id.iv_landingscreen_ESERVICES, LoginScreenActivity.class);
        opens(landing, R.id.iv_landingscreen_CORPORATE_SERVICES, CorporateServiceRequest.class);
        opens(landing, R.id.iv_landingscreen_NEWS, NewsListActivity.class);
        opens(landing, R.id.iv_landingscreen_FAQ, FAQ_Activity.class);
        opens(landing, R.id.ll_landing_bottomenu_contactsUs, ContactusActivity.class);
        opens(landing, R.id.ll_landing_bottomenu_notifications, NotificationsActivity.class);
    }

    @Test
    public void feedbackAndChatOpenTheirPopups() {
        LandingScreen landing = landing();
        landing.findViewById(R.id.ll_landing_bottomenu_feedback).performClick();
        // Robolectric keeps the most recently shown popup on the application shadow, so this reads
        // the survey popup opened by the click just above.
        PopupWindow survey = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(survey);
        assertEquals(backend.base() + "/survey", shadowOf((android.webkit.WebView) survey.getContentView().findViewById(R.id.wv_survey)).getLastLoadedUrl());
        // The survey is dismissed before chat is opened. The chat popup uses the same web view id,
        // wv_survey, and is checked the same way against the /chat path.
        survey.dismiss();
        landing.findViewById(R.id.ll_landing_bottomenu_chat).performClick();
        PopupWindow chat = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(backend.base() + "/chat", shadowOf((android.webkit.WebView) chat.getContentView().findViewById(R.id.wv_survey)).getLastLoadedUrl());
    }
}
