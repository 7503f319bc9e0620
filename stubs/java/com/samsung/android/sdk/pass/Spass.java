// Stand-in for Samsung Pass' com.samsung.android.sdk.pass.Spass. The Pass library is never present
// here, so initialize always throws SsdkUnsupportedException and no feature is ever available.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.SsdkVendorCheck;

public class Spass {
    public static final int DEVICE_FINGERPRINT = 0;
    public static final int DEVICE_FINGERPRINT_FINGER_INDEX = 1;

    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException(SsdkVendorCheck.isSamsungDevice()
                ? "Samsung Pass is not installed on this device." : "This is not a Samsung device.");
    }

    public boolean isFeatureEnabled(int type) {
        throw new IllegalStateException("Spass was not initialized.");
    }
}
