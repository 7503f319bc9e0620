// Stand-in for Samsung SDK's com.samsung.android.sdk.SsdkUnsupportedException (checked).
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) { super(message); }
}
