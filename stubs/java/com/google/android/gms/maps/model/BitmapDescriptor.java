// Stand-in for Play services maps' com.google.android.gms.maps.model.BitmapDescriptor (nothing is
// drawn, so it holds nothing).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {}
}
