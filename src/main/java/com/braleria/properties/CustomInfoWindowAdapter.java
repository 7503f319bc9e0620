package com.braleria.properties;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * The info window of a property on the properties map. The marker's snippet is
 * "description\nprice@unitType@GrpSgenr@imageUrl@Xwetext": the window shows the title and the
 * part before the first "@".
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final Activity activity;

    public CustomInfoWindowAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View v = activity.getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        ((TextView) v.findViewById(R.id.title)).setText(marker.getTitle());
        String snippet = marker.getSnippet() == null ? "" : marker.getSnippet();
        ((TextView) v.findViewById(R.id.snippet)).setText(snippet.split("@")[0]);
        return v;
    }
}
