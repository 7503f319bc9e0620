package com.braleria.properties.unregistered;

import android.os.Handler;
import android.os.Looper;

/**
 * Idle-session flag: expired turns true once 15 minutes pass without a reset. Screens reset the
 * timer on interaction and stop it when destroyed.
 */
public class SessionHandler {

    public static final long DISCONNECT_TIMEOUT = 900000; // 15 minutes, as TimeoutActivity
    public static boolean expired = false;

    private static final Handler disconnectHandler = new Handler(Looper.getMainLooper());
    private static final Runnable disconnectCallback = new Runnable() {
        @Override
        public void run() {
            expired = true;
        }
    };

    public static void resetDisconnectTimer() {
        disconnectHandler.removeCallbacks(disconnectCallback);
        disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
    }

    public static void stopDisconnectTimer() {
        disconnectHandler.removeCallbacks(disconnectCallback);
    }
}
