package com.braleria.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.braleria.properties.gettersetters.GetterSetter;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start from the launcher. README's start command runs the first test. */
public class StartTest extends Screens {

    @Test
    public void launcherOpensLandingWhichChecksTheServiceAndRegistersPush() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();

        LandingScreen landing = next(splash, LandingScreen.class);
        waitFor(() -> "1".equals(GetterSetter.getInstance().getString())
                && ObscuredSharedPreferences.getPrefs(app, "WEBSERVICEURLPATHPREFERENCES", 0).getBoolean("WSURLPathADDED", false));
        assertTrue(backend.calls.contains("GET_SERVICE_STATUS"));
        assertEquals("", dialogText());
        System.out.println("Landing screen shows:\n" + texts(landing));
    }

    @Test
    public void closedServiceShowsTheServerMessageAndCloses() {
        backend.data("core").first("Status").put("StatusCode", "0");
        backend.data("core").first("Status").put("StatusMsg", "Maintenance@Back at noon");
        LandingScreen landing = start(LandingScreen.class, new Intent().putExtra("login", "no"));
        waitFor(() -> dialogText().contains("Back at noon"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_custom_TouchID_Layout_OK).performClick();
        assertTrue(landing.isFinishing());
    }

    @Test
    public void offlineShowsNoNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(LandingScreen.class, new Intent().putExtra("login", "no"));
        waitFor(() -> dialogText().contains("Network connection not found."));
        assertTrue(backend.calls.isEmpty());
    }
}
