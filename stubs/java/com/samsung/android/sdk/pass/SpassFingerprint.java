// Stand-in for Samsung Pass' com.samsung.android.sdk.pass.SpassFingerprint: the broadcast actions
// and a fingerprint store that holds no finger.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    public static final String ACTION_FINGERPRINT_RESET = "com.samsung.android.intent.action.FINGERPRINT_RESET";
    public static final String ACTION_FINGERPRINT_REMOVED = "com.samsung.android.intent.action.FINGERPRINT_REMOVED";
    public static final String ACTION_FINGERPRINT_ADDED = "com.samsung.android.intent.action.FINGERPRINT_ADDED";

    public SpassFingerprint(Context context) {}

    public boolean hasRegisteredFinger() { return false; }
}
