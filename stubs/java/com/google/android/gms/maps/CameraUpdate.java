// Stand-in for Play services maps' com.google.android.gms.maps.CameraUpdate: a new target and/or
// zoom (null = keep the current one).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) { this.target = target; this.zoom = zoom; }
}
