// Stand-in for Play services maps' com.google.android.gms.maps.model.Polyline: a copy of the
// options' points, made by GoogleMap.addPolyline.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    public Polyline(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
}
