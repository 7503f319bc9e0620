// Stand-in for Play services maps' com.google.android.gms.maps.model.Polyline: a copy of the
// options' points, width and colour, made by GoogleMap.addPolyline.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(List<LatLng> points, float width, int color) {
        this.points = new ArrayList<>(points);
        this.width = width;
        this.color = color;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }

    public float getWidth() { return width; }

    public int getColor() { return color; }
}
