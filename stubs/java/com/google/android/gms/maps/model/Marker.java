// Stand-in for Play services maps' com.google.android.gms.maps.model.Marker. Made by
// GoogleMap.addMarker, which passes in how to open this marker's info window (the map asks its
// InfoWindowAdapter for the view; see GoogleMap.getInfoWindowView).
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final LatLng position;
    private final String title, snippet;
    private final Consumer<Marker> infoWindowOpener;

    public Marker(MarkerOptions options, Consumer<Marker> infoWindowOpener) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        this.infoWindowOpener = infoWindowOpener;
    }

    public LatLng getPosition() { return position; }

    public String getTitle() { return title; }

    public String getSnippet() { return snippet; }

    public void showInfoWindow() { infoWindowOpener.accept(this); }
}
