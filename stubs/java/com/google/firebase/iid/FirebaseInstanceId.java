// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId. No FirebaseApp exists here,
// so getInstance() throws IllegalStateException as the real one does when no default app was
// initialized; every caller that runs on its own (LandingScreen, SettingsScreenActivity) catches it.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() {
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                + "Make sure to call FirebaseApp.initializeApp(Context) first.");
    }

    public String getToken() { return null; }
}
