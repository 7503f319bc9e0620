package com.braleria.properties;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Runs the app's screens under Robolectric against the backend stand-in on 127.0.0.1:18080. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    protected static Backend backend;
    /** Background tasks (AsyncTasks) still running; they run one at a time, as execute() runs them. */
    private static final AtomicInteger running = new AtomicInteger();
    private static final ExecutorService tasks = Executors.newSingleThreadExecutor();

    @Before
    public void backendUp() throws Exception {
        // The app's settings point at 127.0.0.1:18080; another test run on this machine may hold
        // the port for a while.
        for (int tries = 0; backend == null; tries++) {
            try {
                backend = Backend.start(18080);
            } catch (java.net.BindException e) {
                if (tries > 600) throw e;
                Thread.sleep(1000);
            }
        }
        backend.reset();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            tasks.execute(() -> {
                try { task.run(); } finally { running.decrementAndGet(); }
            });
        });
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Waits until the backend has received the operation and the app has handled every reply. */
    protected static void waitForCall(String op) {
        waitFor(() -> backend.calls.contains(op));
        waitFor(() -> running.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Waits for the screen that {@code from} starts, checks its class and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!started[0].getComponent().getClassName().equals(screen.getName()))
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Signs in from the landing screen's e-Services tile, as a tenant does; returns the account home. */
    protected static TransactionsScreenActivity signIn(String user, String password) {
        LandingScreen landing = start(LandingScreen.class, new Intent().putExtra("login", "no"));
        landing.findViewById(R.id.iv_landingscreen_ESERVICES).performClick();
        LoginScreenActivity login = next(landing, LoginScreenActivity.class);
        ((TextView) login.findViewById(R.id.unEditText)).setText(user);
        ((TextView) login.findViewById(R.id.pwdEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return next(login, TransactionsScreenActivity.class);
    }

    /** The individual tenant (TYPE 1) of the stand-in's data. */
    protected static TransactionsScreenActivity signIn() {
        return signIn("tenant1", "Tenant@123");
    }

    /** The texts shown by the latest dialog (title, message, buttons), or "" when there is none. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    protected static String texts(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(((TextView) view).getText()).append('\n');
        else if (view.getContentDescription() != null)
            text.append('[').append(view.getContentDescription()).append("]\n");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
    }
}
