// Stand-in for Play services maps' com.google.android.gms.maps.UiSettings: nothing is drawn, so the
// setting changes nothing.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {}

    public void setZoomControlsEnabled(boolean enabled) {}
}
