// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService: a plain Service;
// no token refresh ever arrives, so onTokenRefresh is only called if a test calls it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {}

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
