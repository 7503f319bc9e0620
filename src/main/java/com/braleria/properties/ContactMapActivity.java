/*
 * Shows one contact location on a Google map, chosen by the "selectedItem" extra, and shows the
 * footer only when the "login" extra contains "yes". onCreate turns the selected text into fixed
 * coordinates in latLngsource, then asks the map fragment for its map asynchronously. onMapReady
 * stores the map and, when a network connection is active, draws a single marker with a custom
 * info window and zooms to it. When Google Maps is not installed, a dialog offers the store
 * listing through getGoogleMapsListener. The static SessionHandler flag and disconnect timer are
 * shared with other screens: onResume and user interaction reset the timer, and onDestroy stops
 * it.
 */
package com.braleria.properties;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.braleria.properties.location.Permissions;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.SessionHandler;

public class ContactMapActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {
    ImageView buttonHeaderHome;
    Marker marker;
    TextView workingTextView,tv_Search,tv_Notofocation,tv_Saved;
    LinearLayout ll_contactusDetails_mapnavigate,ll_back;
    TextView telephoneNumber;
    /**
     * latLngsource is set in onCreate from selectedItem and read later by onMapReady to place the
     * marker and aim the camera.
     */
    LatLng latLngsource,latLngdestination;
    String loginStatus,selectedItem;
    /**
     * Null until onMapReady delivers the map; getMapAsync in onCreate does not fill it
     * synchronously.
     */
    GoogleMap googleMap;
    TextView locationTextView,status1TextView,status2TextView;
    TextView textViewHeader;
    public LinearLayout footerLayoutId;
    public ImageView arrowUpImgViewId;
    protected Toolbar mToolbar;
    ImageView iv_back_Image;
    TextView tv_back_text;
    ImageView iv_image_History;
    double latitude;
    double longitude;
    double currentLatitude;
    double currentLongitude;
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Opens the Play Store listing for Google Maps, when an app can handle it, and closes this
     * screen, so Back from the store does not return here. When SessionHandler.expired is set, the tap
     * is used up to clear that flag and nothing opens.
     */
    public View.OnClickListener getGoogleMapsListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SessionHandler.expired) {
                    SessionHandler.expired = false;
                    return;
                }


                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=com.google.android.apps.maps"));
                try {
                    startActivity(goToMarket);
                    // Reached only when startActivity returned without throwing, so a failed
                    // launch never closes this screen.
                    finish();
                } catch (ActivityNotFoundException e) {
                    // No app can open the store link, so this screen stays open.
                }
            }
        };
    }

    /**
     * check whether  app installed in device
     **/
    public boolean isGoogleMapsInstalled() {
        // getApplicationInfo throws NameNotFoundException when no package with that name is
        // installed; flag 0 requests no extra metadata, so the call serves only as a presence
        // test.
        try {
            getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }
    @Override
    public void onClick(View v) {
        // The back layout is the only view registered with this listener in onCreate, so other
        // views never reach this branch.
        if(v==ll_back) {
            // ContactusDetails starts only when the location permission check returns true;
            // otherwise the tap starts nothing here.
            if(Permissions.checkAndAskForPermissions(this, Permissions.PermissionsLists.Location)) {
                Intent i = new Intent(this, ContactusDetails.class);
                // CLEAR_TOP brings an existing ContactusDetails instance forward and removes the
                // activities above it, and the login and selectedItem extras are passed along with
                // it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("login",loginStatus);
                i.putExtra("selectedItem",selectedItem);
                startActivity(i);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_map_activity);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        arrowUpImgViewId  = findViewById(R.id.arrowUpImgViewId);
        footerLayoutId = findViewById(R.id.footerLayoutId);
        ll_back=findViewById(R.id.ll_ContactDetailsScreenPhase2_BackButtonMain);
        ll_back.setOnClickListener(this);
        loginStatus =  getIntent().getStringExtra("login");

        // The "login" extra must be present, since calling contains on a null string throws
        // NullPointerException. Any value containing "yes", such as "yes@FindPropert", shows the
        // footer.
        if(loginStatus.contains("yes")) {
            footerLayoutId.setVisibility(View.VISIBLE);

        } else {
            footerLayoutId.setVisibility(View.GONE);
        }
        selectedItem = getIntent().getStringExtra("selectedItem");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        TextView toolbarTitle = (TextView) findViewById(R.id.toollbar_title_1);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(R.string.cu_header_text);
        mToolbar.setBackgroundDrawable( new ColorDrawable(Color.parseColor("#CDD0D1")));
        ImageView imageView = (ImageView) findViewById(R.id.toolbar_wasllogo);
        imageView .setVisibility(View.GONE);
        locationTextView = (TextView)findViewById(R.id.textViewHeader);
        // selectedItem is compared with localized string resources, so it must be exactly the text
        // the list screen passed. The first match sets latitude, longitude and latLngsource; for
        // the corporate office string latLngsource becomes (25.250116, 55.287854). When no branch
        // matches, latLngsource stays null.
        if(selectedItem.equals(getString(R.string.cu_wasl_corporate_office))) {
            latitude = 25.250116; longitude = 55.287854;
            latLngsource = new LatLng(latitude,longitude);
        } else if(selectedItem.equals(getString(R.string.cu_Jumeirah_Branch))) {
            latitude = 25.232281; longitude = 55.263247;
            latLngsource = new LatLng(latitude,longitude);
        } else if(selectedItem.equals(getString(R.string.cu_Umm_Hurair_Branch))) {
            latitude = 25.247112; longitude = 55.309315;
            latLngsource = new LatLng(latitude,longitude);
        } else if(selectedItem.equals(getString(R.string.cu_Muhaisnah_Customer_Happiness_Center))) {
            latitude = 25.281096; longitude = 55.410908;
            latLngsource = new LatLng(latitude,longitude);
        } else if(selectedItem.equals(getString(R.string.cu_vita_appiness_center_Branch))) {
            latitude = 25.211354; longitude = 55.256245; latLngsource = new LatLng(latitude,longitude);
        } else if(selectedItem.equals(getString(R.string.cu_smart_center))) {
            latitude = 25.211354; longitude = 55.256245; latLngsource = new LatLng(latitude,longitude);
        }

        if (googleMap == null) {

            // The fragment must exist in contact_map_activity under R.id.mapview; getMapAsync
            // returns at once and the map later arrives in onMapReady, which does the drawing.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.mapview);
            mapFragment.getMapAsync(this);

            // The install check is separate from the map callback, so a missing Maps app shows the
            // install dialog whether or not the map loads.
            if (isGoogleMapsInstalled()) {
                if (googleMap != null) {
                    ConnectivityManager cm = (ConnectivityManager) this
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    if (networkInfo != null
                            && networkInfo.isConnected()) {
                        googleMap.clear();
                        googleMap.addMarker(new MarkerOptions().position(latLngsource)
                                .title("Address")
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon22))
                                .snippet(selectedItem));

                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                        UiSettings uiSettings = googleMap.getUiSettings();

                        uiSettings.setZoomControlsEnabled(true);

                        float zoom = 18;

                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngsource, zoom));
                        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                            @Override
                            public View getInfoWindow(Marker marker) {

                                marker.showInfoWindow();
                                return null;
                            }

                            @Override
                            public View getInfoContents(Marker marker) {

                                View view = getLayoutInflater()
                                        .inflate(R.layout.custom_info_contents, null);
                                ((TextView) view.findViewById(R.id.title)).setText(marker.getTitle());
                                ((TextView) view.findViewById(R.id.snippet)).setText(marker.getSnippet());
                                LatLng position = marker.getPosition();

                                return view;
                            }
                        });
                    } else {
                        DialogClass
                                .createDAlertDialog(ContactMapActivity.this,
                                        "Network connection not found.", false);

                    }
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Install Google Maps");
                // Not cancelable, so Back and taps outside cannot dismiss it; the only way out is
                // the Install button.
                builder.setCancelable(false);

                builder.setNeutralButton("Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {


                        // Passes null as the view because the listener never reads it. If
                        // SessionHandler.expired is set, this tap only clears the flag and the
                        // store does not open.
                        getGoogleMapsListener().onClick(null);


                    }
                });

                AlertDialog alertNoGmaps = builder.create();
                alertNoGmaps.show();
            }

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared disconnect timer when this screen is destroyed.
        SessionHandler.stopDisconnectTimer();
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in the field so later code sees the delivered map instead of null.
        this.googleMap = googleMap;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, so the null test must come
        // before isConnected.
        if (networkInfo != null
                && networkInfo.isConnected()) {
            // clear removes markers drawn earlier, so only one marker for the current location
            // remains.
            this.googleMap.clear();
            // Uses latLngsource from onCreate, which always runs before this callback because the
            // request is made there.
            this.googleMap.addMarker(new MarkerOptions().position(latLngsource).title("Address").icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon22)).snippet(selectedItem));

            this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            UiSettings uiSettings = this.googleMap.getUiSettings();

            uiSettings.setZoomControlsEnabled(true);

            // Zoom 16 frames the street around the marker; higher values show a closer view.
            float zoom = 16;

            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngsource, zoom));
            this.googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {

                    // Returning null keeps the default window frame and makes the map call
                    // getInfoContents for the body.
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // A fresh view is inflated each time the window opens and filled with the
                    // marker's title "Address" and the selectedItem snippet.
                    View view = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
                    ((TextView) view.findViewById(R.id.title)).setText(marker.getTitle());
                    ((TextView) view.findViewById(R.id.snippet)).setText(marker.getSnippet());
                    LatLng position = marker.getPosition();
                    return view;
                }
            });
        } else {
            // When offline, this dialog is shown and no marker or camera move is made.
            DialogClass .createDAlertDialog(ContactMapActivity.this, "Network connection not found.", false);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives an empty menu while the toolbar stays in
        // place.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow reports android.R.id.home and acts like the system Back.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen restarts the shared inactivity countdown.
        SessionHandler.resetDisconnectTimer();
        // The footer is decided again on each resume from the same login extra.
        if(loginStatus.contains("yes")) {
            footerLayoutId.setVisibility(View.VISIBLE);

        } else {
            footerLayoutId.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // One analytics session per visible period, closed by onEndSession in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    public void onUserInteraction() {
        // Uses equals, unlike the contains checks in onCreate and onResume, so a login value such
        // as "yes@FindPropert" skips both the expiry dialog and the timer reset.
        if (loginStatus.equals("yes")) {
            if (SessionHandler.expired) {

                DialogClass
                        .createSessionAlertDialog(
                                ContactMapActivity.this,
                                "Your session has been expired",
                                false);
            }
            // Each touch by a user whose login value is exactly "yes" restarts the countdown,
            // after the expiry dialog if the session had already expired.
            SessionHandler.resetDisconnectTimer();
        }
    }
}
