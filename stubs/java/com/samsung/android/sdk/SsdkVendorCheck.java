// Stand-in for Samsung SDK's com.samsung.android.sdk.SsdkVendorCheck: true only when the device
// says it is made by Samsung (never, by default, under Robolectric).
package com.samsung.android.sdk;

import android.os.Build;

public final class SsdkVendorCheck {
    private SsdkVendorCheck() {}

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.BRAND);
    }
}
