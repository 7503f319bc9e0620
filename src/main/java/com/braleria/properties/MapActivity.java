/*
 * Shows a driving route on a Google map from the device's current location to a destination passed
 * in the launching intent, with a second tab that lists the turn-by-turn directions and buttons to
 * navigate or share the destination. onCreate reads the destination extras and starts the two
 * location listeners, which pass fixes through isBetterLocation into
 * currentLatitude/currentLongitude. It then asks for the map asynchronously. onMapReady and the
 * header tabs start RoutePathAsyncTask, which fetches the route off the UI thread into rectLine,
 * directionsList and the address strings; onPostExecute then draws them. These fields are shared
 * between the UI thread and the task, and a null rectLine marks "no route yet". Location updates
 * stop in onStop/onDestroy, and user touches reset the session timer for logged-in users.
 */
package com.braleria.properties;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

/**
 * Serves as the click listener for the two header tabs and the navigate and share buttons, and as
 * the callback that receives the map once the fragment has loaded it.
 */
public class MapActivity extends AppCompatActivity implements View.OnClickListener,
       OnMapReadyCallback {

	/**
	 * currentLatitude and currentLongitude stay 0.0 until a fix is read. Every caller
	 * treats 0.0 in either coordinate as "no current location", so a real fix on the equator or
	 * the prime meridian also counts as missing.
	 */
	double destLat, destLang,  currentLatitude, currentLongitude;
	/**
	 * Null until onMapReady stores the map. getDestinationLocation uses it without a null check,
	 * and onPostExecute relies on its catch when it is null.
	 */
	GoogleMap googleMap;
	/**
	 * Route polyline built by doInBackground. It is null before the first successful fetch and
	 * after a failed one. showdefaultmap and the map tab start a fetch only while it is null, and
	 * onMapReady fetches again when it is not.
	 */
	PolylineOptions rectLine;
	/**
	 * Static, so the value is shared by every instance of the activity. Each route fetch
	 * overwrites it with commas turned into line breaks, and it becomes the start marker's
	 * snippet.
	 */
	static String currentAddressString = "Unknown Address";
	static String destinationAddressString = "Unknown Address";
	SharedPreferences sharedpreferences;
	/**
	 * Replaced in onCreate by the "descText" extra, which gives null when that extra is absent.
	 */
	String descText = "Acme Realty";
	/**
	 * Screen size in pixels, read once in onCreate. The directions list uses the larger text size
	 * only when the screen is exactly 800 wide by 1280 high.
	 */
	int width, height;

	public Button bt_Navigate, bt_Share;
	public LinearLayout footerLayoutId;
	public ImageView arrowUpImgViewId;

	/**
	 * Two minutes in milliseconds (120000), the age gap beyond which isBetterLocation decides on
	 * time alone.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;
	/**
	 * Route endpoints. The task and the navigate/share buttons rebuild them from the coordinate
	 * fields, and onPostExecute places the two markers at them.
	 */
	LatLng latLngsource, latLngdestination;
	TextView buttonHeaderMap, buttonHeaderDirection;
	/**
	 * The defaults are overwritten by the "lat"/"lang" extras and parsed with Double.parseDouble
	 * in onCreate. A missing extra throws NullPointerException there, and a non-numeric one throws
	 * NumberFormatException.
	 */
	String destLatString = "0.0000", destLangString = "0.0000",
			descString, locString, priceString, sizeString;

	/**
	 * routeProgressDialog is created in onPreExecute. rectLine only becomes non-null inside a
	 * task, so onMapReady's isShowing call always finds an instance.
	 */
	ProgressDialog routeProgressDialog, directionProgressDialog;
	/**
	 * Refreshed from the LocationManager before each route decision. If isProviderEnabled throws,
	 * the values from the previous check are kept.
	 */
	boolean gps_enabled = false, network_enabled = false;
	/**
	 * Filled on the background thread by doInBackground and read on the UI thread to build the
	 * directions tab.
	 */
	List<String> directionsList = new ArrayList<String>();
	LinearLayout mapParentLinearLayout, mapDirectionLinearLayout, linearLayoutmain;
	/**
	 * Index 0 listens to GPS and index 1 to the network provider. startReceivingLocationUpdates
	 * registers them by these indexes, and stopReceivingLocationUpdates removes both.
	 */
	private LocationListener[] mLocationListeners ={
			new LocationListener(LocationManager.GPS_PROVIDER),
			new LocationListener(LocationManager.NETWORK_PROVIDER)
	};
	private LocationManager mLocationManager = null;
	/**
	 * Best fix accepted so far. updateLocation compares each new fix against it.
	 */
	private Location mCurrentBestLocation = null;

	/**
	 * One listener per provider. It keeps a copy of its provider's last fix and a validity flag,
	 * so current() gives null until the first usable fix arrives and again after the provider is
	 * disabled or goes out of service.
	 */
	private class LocationListener implements android.location.LocationListener {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// An outage clears the flag, but a return to AVAILABLE does not set it again; only the
			// next fix does.
			if (status == LocationProvider.OUT_OF_SERVICE
					|| status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
				mValid = false;
			}
		}
		@Override
		public void onProviderEnabled(String provider) { }
		@Override
		public void onProviderDisabled(String provider) { mValid = false; }
		Location mLastLocation;
		boolean mValid = false;
		String mProvider;

		public LocationListener(String provider) {
			mProvider = provider;
			// Starts as an empty Location for the provider, so that onLocationChanged can copy
			// into it with set().
			mLastLocation = new Location(mProvider);
		}

		public Location current() {
			return mValid ? mLastLocation : null;
		}

		@Override
		public void onLocationChanged(Location newLocation) {
			// A fix at exactly (0,0) is dropped, in line with the rest of the class, which reads
			// 0.0 as "no location".
			if (newLocation.getLatitude() == 0.0
					&& newLocation.getLongitude() == 0.0) {
				return;
			}
			// Copies the values into the listener's own object instead of keeping the platform's
			// instance.
			mLastLocation.set(newLocation);
			// updateLocation keeps the best fix and passes it on to debugLocation, which sets the
			// route's start coordinates.
			updateLocation(newLocation);
			mValid = true;
		}
	}

	/**
	 * Shown when GPS is on but the network provider is off. Yes opens the system location settings
	 * and No only closes the dialog, and setCancelable(false) means one of the two must be chosen.
	 */
	private void alertForNetworkEnable7inch(){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String message = "Please enable \"Google's location Service\" in Location Settings.";

		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int id) {
								d.dismiss();
								startActivity(new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int id) {
						d.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shown when both providers are off, with the same Yes/No handling as the dialog above.
	 */
	private void alertForNetworkEnable() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String message = "Please enable \"Use Wireless Networks\" in Location Settings.";

		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int id) {
								d.dismiss();
								startActivity(new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int id) {
						d.cancel();
					}

				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Each execute needs a new instance. onPreExecute blocks the screen with a dialog on the UI
	 * thread, doInBackground fetches the route, and onPostExecute removes the dialog and draws the
	 * result.
	 */
	private class RoutePathAsyncTask extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			// From Lollipop on, the dialog uses the platform's Material light alert theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				routeProgressDialog = new ProgressDialog(MapActivity.this,
						android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				routeProgressDialog = new ProgressDialog(MapActivity.this);
			}
			routeProgressDialog.setMessage(""+getString(R.string.plzWait));
			routeProgressDialog.setCancelable(false);
			routeProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any failure is only logged. rectLine is then reset to null, and onPostExecute tells
			// the user that no route was found.
			try {
				// Cleared first, so a repeated fetch replaces the old instructions instead of
				// appending to them.
				directionsList.clear();
				// Takes the current-location fields as they stand when the task starts; fixes that
				// arrive later do not change this route.
				latLngsource = new LatLng(currentLatitude, currentLongitude);
				latLngdestination = new LatLng(destLat, destLang);
				GMapV2Direction md = new GMapV2Direction();
				Document doc = md.getDocument(latLngsource, latLngdestination,
						"driving");

				currentAddressString = md.getStartAddress(doc);
				// Turns the address into several lines for the info window, e.g. "12 Main St,
				// Springfield" becomes "12 Main St" and " Springfield" on two lines, with the
				// space kept.
				if (currentAddressString.contains(",")) {
					currentAddressString = currentAddressString.replace(",",
							"\n");
				}
				destinationAddressString = md.getEndAddress(doc);
				if (destinationAddressString.contains(",")) {
					destinationAddressString = destinationAddressString
							.replace(",", "\n");
				}
				ArrayList<LatLng> directionPoint = md.getDirection(doc);
				ArrayList<String> instructions = md.getInstructions(doc);
				for (int i = 0; i < instructions.size(); i++) {
					directionsList.add(instructions.get(i));
				}
				// A fresh 5-pixel blue line. If adding points throws, the catch resets rectLine to
				// null so that a half-built line is never drawn.
				rectLine = new PolylineOptions().width(5).color(Color.BLUE);
				for (int i = 0; i < directionPoint.size(); i++) {
					rectLine.add(directionPoint.get(i));
				}

			} catch (Exception exp) {
				exp.printStackTrace();
				rectLine = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed before the result is checked, so it closes on failure too.
			if (routeProgressDialog != null && routeProgressDialog.isShowing()) {
				routeProgressDialog.dismiss();
			}
			if (rectLine == null) {
				DialogClass.createDAlertDialog(MapActivity.this, "Route not found.", false);
				return;
			}
			// Any exception here is swallowed, including a null googleMap. In that case onMapReady
			// fetches the route again so that it can be drawn.
			try {

				// Clearing first removes markers and lines from an earlier draw or from
				// getDestinationLocation, so they don't pile up.
				googleMap.clear();
				googleMap.addPolyline(rectLine);
				googleMap.addMarker(new MarkerOptions()
						.position(latLngsource).title("Current Location")
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.currentlocation))
						.snippet(currentAddressString));
				googleMap.addMarker(new MarkerOptions()
						.position(latLngdestination)
						.title("Destination Location")
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.destlocation))
						.snippet(destinationAddressString));

				// Centres on the start point, then zooms in to level 11.
				googleMap.moveCamera(CameraUpdateFactory
						.newLatLng(latLngsource));
				googleMap.animateCamera(CameraUpdateFactory.zoomTo(11));


				// Returning null from getInfoWindow keeps the default window frame, while
				// getInfoContents fills it from custom_info_contents with the marker's title and
				// snippet.
				googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

					@Override
					public View getInfoWindow(Marker arg0) {
						return null;
					}

					@Override
					public View getInfoContents(Marker marker) {
						View v =getLayoutInflater().inflate(R.layout.custom_info_contents, null);
						TextView title = (TextView) v.findViewById(R.id.title);
						title.setText(marker.getTitle());
						TextView snippet = (TextView) v.findViewById(R.id.snippet);
						snippet.setText(marker.getSnippet());
						LatLng start_lat_lang = marker.getPosition();
						return v;
					}
				});

			} catch (Exception exception) { }

		}

	}

	/**
	 * Shows only the destination, used when there is no current location. It reverse-geocodes the
	 * point and joins the first result's address lines with spaces. If the lookup throws
	 * IOException, the snippet stays empty.
	 */
	private void getDestinationLocation() {
		googleMap.clear();
		latLngdestination = new LatLng(destLat, destLang);
		Geocoder geocoder = new Geocoder(MapActivity.this, Locale.getDefault());
		String destinationAddress = "";
		try {
			List<Address> addresses = geocoder.getFromLocation(destLat,
					destLang, 1);

			if (addresses.size() != 0) {
				for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
					destinationAddress += addresses.get(0).getAddressLine(i)
							+ " ";
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		googleMap.addMarker(new MarkerOptions().position(latLngdestination)
				.title("Address")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.destlocation))
				.snippet(destinationAddress));

		googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLngdestination));
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(11));

		// Same info window layout as the route markers.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker arg0) {
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				View v =getLayoutInflater().inflate(R.layout.custom_info_contents, null);
				TextView title = (TextView) v.findViewById(R.id.title);
				title.setText(marker.getTitle());
				TextView snippet = (TextView) v.findViewById(R.id.snippet);
				snippet.setText(marker.getSnippet());
				LatLng start_lat_lang = marker.getPosition();

				return v;

			}
		});
	}

	/**
	 * Each removal has its own try, so a failure on one listener does not keep the other one
	 * registered. With no LocationManager it does nothing.
	 */
	private void stopReceivingLocationUpdates() {
		if (mLocationManager != null) {
			for (int i = 0; i < mLocationListeners.length; i++) {
				try {
					mLocationManager.removeUpdates(mLocationListeners[i]);
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Only a fix that isBetterLocation accepts becomes the best one and moves the route start.
	 */
	private void updateLocation(Location newLoc) {
		if (isBetterLocation(newLoc, mCurrentBestLocation)) {
			mCurrentBestLocation = newLoc;
			debugLocation(newLoc);
		}
	}

	/**
	 * Copies the coordinates into the fields used as the route start. Unlike onLocationChanged, it
	 * does not filter out (0,0).
	 */
	private void debugLocation(Location location) {
		currentLatitude = location.getLatitude();
		currentLongitude = location.getLongitude();
	}

	/**
	 * A null-safe equality test: two null providers count as the same.
	 */
	private boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	// Decides whether a new fix should replace the current best one, by age, accuracy and provider
	protected boolean isBetterLocation(Location location,
									   Location currentBestLocation) {
		// With no earlier fix, any fix is accepted.
		if (currentBestLocation == null) {
			return true;
		}
		// Difference in milliseconds, e.g. a fix three minutes newer gives 180000, which is more
		// than 120000, so it is accepted whatever its accuracy.
		final long timeDelta = location.getTime() - currentBestLocation.getTime();
		final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		final boolean isNewer = timeDelta > 0;
		if (isSignificantlyNewer) {
			return true;
		} else if (isSignificantlyOlder) {
			return false;
		}

		// Accuracy is a radius in metres, so larger means worse. The int cast truncates toward
		// zero, e.g. 10.7 - 10.2 = 0.5 becomes 0, which counts as neither more nor less accurate.
		int accuracyDelta = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
		final boolean isLessAccurate = accuracyDelta > 0;
		final boolean isMoreAccurate = accuracyDelta < 0;
		final boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		final boolean isFromSameProvider = isSameProvider(location.getProvider(),
				currentBestLocation.getProvider());
		// Three accept rules, tried in order: more accurate; newer and not less accurate; newer,
		// no more than 200 m worse and from the same provider. For example, a fix 30 s newer and
		// 50 m worse is accepted from the same provider and rejected from the other one.
		final boolean isMoreAccurateLocationSet = isMoreAccurate, isNewerLocationSet = isNewer && !isLessAccurate,
				provider = isNewer && !isSignificantlyLessAccurate && isFromSameProvider;

		if (isMoreAccurateLocationSet) {
			return true;
		} else if (isNewerLocationSet) {
			return true;
		} else if (provider) {
			return true;
		}
		return false;
	}

	private void failedRecievingLocationUpdates() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setMessage("Location services are temporarily unavailable.");
		dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface setNegativeButton, int setNeutralButton) {
				getDestinationLocation();
			}
		});
	}

	/**
	 * Registers the network listener, then the GPS one, each with at least 60 s between updates
	 * and no minimum distance. A SecurityException is ignored. When either location permission is
	 * granted, it then seeds the coordinates from the last known fixes. This seeding bypasses
	 * isBetterLocation and mCurrentBestLocation.
	 */
	private void startReceivingLocationUpdates() {
		if (mLocationManager != null) {
			try {
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60, 0, mLocationListeners[1]);
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			try {
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60, 0, mLocationListeners[0]);
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// Both permissions missing: the seeding is skipped, since getLastKnownLocation would
			// need them.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			final Location gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (gpsLocation != null) {
				debugLocation(gpsLocation);
			}

			// Read after the GPS fix, so when both exist the network fix sets the final
			// coordinates.
			final Location networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (networkLocation != null) {
				debugLocation(networkLocation);
			}
		}
	}

	/**
	 * Switches to the map tab, then checks network, providers and current location in that order,
	 * and starts a route fetch only if none has succeeded yet. Each failed check ends in a dialog.
	 */
	private void showdefaultmap(){

		buttonHeaderMap.setTextColor(getResources().getColor(R.color.text_color_black));
		buttonHeaderDirection.setTextColor(getResources().getColor(R.color.text_color_phase2));
		mapParentLinearLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);

		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			try {
				if (mLocationManager == null) {
					mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				}
				gps_enabled = mLocationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				network_enabled = mLocationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Both providers off gives the wireless-networks alert, and GPS alone gives the
			// location-service alert. If the network provider is on, with or without GPS, the code
			// goes on to the location check.
			if(gps_enabled == false && network_enabled == false) {
				alertForNetworkEnable();
			} else if (gps_enabled == true && network_enabled == false) {
				alertForNetworkEnable7inch();
			} else {
				if (currentLatitude != 0.0 && currentLongitude != 0.0) {
					if (rectLine == null) {
						new RoutePathAsyncTask().execute();
					}

				} else {
					DialogClass.createDAlertDialog(MapActivity.this, "Current location not found.", false);
				}
			}


		} else {
			DialogClass.createDAlertDialog(MapActivity.this, "Network connection not found.", false);
		}

	}

	//Show the map on map fragment
	private void showmap() {
		// Runs only while no map has been delivered. getMapAsync hands the map to onMapReady
		// later, and the route drawing waits for that callback.
		if (googleMap == null) {
			mapFragment = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map));
			mapFragment.getMapAsync(this);
			boolean check = isGoogleMapsInstalled();
			// When the Maps app is not installed, the user gets a non-cancelable dialog whose
			// Install button opens its store page.
			if (check) {
				if (googleMap != null) {
					ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
					final NetworkInfo netInfo = cm.getActiveNetworkInfo();
					if (netInfo != null && netInfo.isConnected()) {
						try {
							if (mLocationManager == null) {
								mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
							}
							gps_enabled = mLocationManager
									.isProviderEnabled(LocationManager.GPS_PROVIDER);
							network_enabled = mLocationManager
									.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						if(gps_enabled == false && network_enabled == false) {
							alertForNetworkEnable();
						} else if (gps_enabled == true && network_enabled == false) {
							alertForNetworkEnable7inch();
						} else {
							// With no current location, the dialog's OK shows only the destination
							// marker.
							if (currentLatitude != 0 && currentLongitude != 0) {
								new RoutePathAsyncTask().execute();
							} else {
								AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
										MapActivity.this);
								dialogBuilder.setCancelable(false);
								dialogBuilder
										.setMessage("Current location not found.");
								dialogBuilder.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface setNegativeButton,
													int setNeutralButton) {
												getDestinationLocation();
											}
										});
								dialogBuilder.show();
							}
						}

					} else {
						DialogClass.createDAlertDialog(MapActivity.this, "Network connection not found.", false);
					}
				}
			}  else {
				final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setMessage("Install Google Maps");
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setNeutralButton(
						"Install", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Passes null because the listener never reads its View argument.
								getGoogleMapsListener().onClick(null);
							}
						});
				final AlertDialog alert = alertDialogBuilder
						.create();
				alert.show();
			}
		}
	}

	/**
	 * Set by showmap from the layout's map fragment.
	 */
	SupportMapFragment mapFragment;

	/**
	 * Opens the Play Store page for Google Maps, when an app can handle it, and then finishes this
	 * activity.
	 */
	public View.OnClickListener getGoogleMapsListener() {
		View.OnClickListener googleMapsListener = new View.OnClickListener() {
			@Override
			public void onClick(View dg) {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.google.android.apps.maps"));
				try {
					startActivity(marketIntent);
					finish();
				} catch (ActivityNotFoundException e) {
					// No app can open the store link, so this screen stays open.
				}
			}

		};
		return googleMapsListener;
	}

	/**
	 * The Maps package counts as installed when getApplicationInfo finds it; NameNotFoundException
	 * gives false.
	 */
	public boolean isGoogleMapsInstalled() {
		try {
			getPackageManager()
					.getApplicationInfo("com.google.android.apps.maps", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {

		// Map tab: the same checks as showdefaultmap. A route is fetched only if none has
		// succeeded yet.
		if (v == buttonHeaderMap) {

			buttonHeaderMap.setTextColor(getResources().getColor(R.color.text_color_black));
			buttonHeaderDirection.setTextColor(getResources().getColor(R.color.text_color_phase2));
			mapParentLinearLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				try {
					if (mLocationManager == null) {
						mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					}
					gps_enabled = mLocationManager
							.isProviderEnabled(LocationManager.GPS_PROVIDER);
					network_enabled = mLocationManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if(gps_enabled == false && network_enabled == false) {
					alertForNetworkEnable();
				} else if (gps_enabled == true && network_enabled == false) {
					alertForNetworkEnable7inch();
				} else {
					if (currentLatitude != 0.0 && currentLongitude != 0.0) {
						if (rectLine == null) {
							new RoutePathAsyncTask().execute();
						}

					} else {
						DialogClass.createDAlertDialog(MapActivity.this, "Current location not found.", false);
					}
				}

			} else {
				DialogClass.createDAlertDialog(MapActivity.this, "Network connection not found.", false);
			}

		} else if (v == buttonHeaderDirection) {

			buttonHeaderMap.setTextColor(getResources().getColor(R.color.text_color_phase2));
			buttonHeaderDirection.setTextColor(getResources().getColor(R.color.text_color_black));

			mapParentLinearLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);

			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				try {
					if (mLocationManager == null) {
						mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					}
					gps_enabled = mLocationManager
							.isProviderEnabled(LocationManager.GPS_PROVIDER);
					network_enabled = mLocationManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if(gps_enabled == false && network_enabled == false) {
					alertForNetworkEnable();
				} else if (gps_enabled == true && network_enabled == false) {
					alertForNetworkEnable7inch();
				} else {
					if (currentLatitude != 0.0 && currentLongitude != 0.0) {
						// The list is built only once. Later taps keep the views already added,
						// even after a newer fetch.
						if (mapDirectionLinearLayout.getChildCount() <= 0) {
							if (directionsList.size() > 0) {
								mapDirectionLinearLayout.removeAllViews();
								for (int i = 0; i < directionsList.size(); i++) {
									TextView tv = new TextView(MapActivity.this);
									// The instruction text is rendered as HTML, so markup in it
									// shows as formatting.
									tv.setText(Html.fromHtml(directionsList.get(i)));
									tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn));
									if(width==800 && height==1280){
										tv.setTextSize(25);
										tv.setPadding(10, 5, 5, 5);
									} else{
										tv.setTextSize(18);
										tv.setPadding(5, 3, 3, 3);
									}
									mapDirectionLinearLayout.addView(tv);
								}

							} else {
								// No instructions from the last fetch: the dialog's OK switches
								// back to the map tab.
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setTitle("Acme Realty");
								builder.setMessage("Directions not found.")
										.setCancelable(false)
										.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {

												mapParentLinearLayout.setVisibility(View.VISIBLE);
												scrollView.setVisibility(View.GONE);
												buttonHeaderMap.setTextColor(getResources().getColor(R.color.text_color_black));
												buttonHeaderDirection.setTextColor(getResources().getColor(R.color.text_color_phase2));
												dialog.dismiss();
											}
										});
								AlertDialog alert = builder.create();
								alert.show();
							}
						}

					} else {
						// With no current location, OK likewise returns to the map tab.
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("Acme Realty");
						builder.setMessage("Current location not found.")
								.setCancelable(false)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

										mapParentLinearLayout.setVisibility(View.VISIBLE);
										scrollView.setVisibility(View.GONE);
										buttonHeaderMap.setTextColor(getResources().getColor(R.color.text_color_black));
										buttonHeaderDirection.setTextColor(getResources().getColor(R.color.text_color_phase2));
										dialog.dismiss();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}
				}
			} else {
				// With no network connection, OK likewise returns to the map tab.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Acme Realty");
				builder.setMessage("Network connection not found.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								mapParentLinearLayout.setVisibility(View.VISIBLE);
								scrollView.setVisibility(View.GONE);
								buttonHeaderMap.setTextColor(getResources().getColor(R.color.text_color_black));
								buttonHeaderDirection.setTextColor(getResources().getColor(R.color.text_color_phase2));
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}

		} else if (v == bt_Navigate) {
			try {
				latLngsource = new LatLng(currentLatitude,
						currentLongitude);
				latLngdestination = new LatLng(destLat, destLang);
				LatLng destination = new LatLng(currentLatitude,
						currentLongitude);
				// Locale.ENGLISH keeps a dot as the decimal separator, and %f gives six decimals,
				// e.g. 1.5, 2.25 becomes "google.navigation:q=1.500000,2.250000".
				Uri navigation = Uri.parse(String.format(
						Locale.ENGLISH,
						"google.navigation:q=%f,%f",
						latLngdestination.latitude,
						latLngdestination.longitude));
				Intent navigationIntent = new Intent(Intent.ACTION_VIEW,
						navigation);
				// Limited to the Google Maps package. startActivity runs only when resolveActivity
				// finds a handler, so an absent app does nothing.
				navigationIntent
						.setPackage("com.google.android.apps.maps");
				if (null != navigationIntent.resolveActivity(getPackageManager())) {
					startActivity(navigationIntent);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		else if (v == bt_Share) {
			try {
				latLngsource = new LatLng(currentLatitude,
						currentLongitude);
				latLngdestination = new LatLng(destLat, destLang);
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				// The text starts with a maps query URL built from the raw doubles, e.g.
				// q=1.5,2.25, followed by the listing details. A missing extra appears as "null"
				// through string concatenation.
				share.putExtra(Intent.EXTRA_TEXT, "https://maps.google.com/?q="
						+ destLat + "," + destLang + "" + "\n\n" + descString
						+ "\n" + "Location: " + locString + "\n" + "Price: "
						+ priceString + " AED" + "\n" + "Size: " + sizeString
						+ " Sq.ft." );
				// The chooser lets the user pick which app receives the text.
				startActivity(Intent.createChooser(share, "Share location"));
			} catch (Exception exception) {
				exception.printStackTrace();

			}
		}

	}

	@Override
	public void onMapReady(GoogleMap arg0) {

		// Stores the map. A route fetched before the map was ready is fetched again so it can be
		// drawn (one still being fetched is drawn when it arrives); with no current location, only
		// the destination is shown.
		googleMap = arg0;
		if (rectLine != null && !routeProgressDialog.isShowing()) {
			new RoutePathAsyncTask().execute();
		} else if (currentLatitude == 0.0 || currentLongitude == 0.0) {
			getDestinationLocation();
		}

	}

	protected Toolbar mToolbar;
	TextView tool_bar_title_TextView;
	/**
	 * Directions tab container. Its visibility is always set opposite to mapParentLinearLayout.
	 */
	ScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.map_v2_layout_phase2);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		arrowUpImgViewId = (ImageView)findViewById(R.id.arrowUpImgViewId);
		footerLayoutId = (LinearLayout)findViewById(R.id.footerLayoutId);

		LinearLayout accountBtnLayout = (LinearLayout)findViewById(R.id.accountBtnLayout);
		// Each footer entry, both the layout and its image, opens its screen with
		// FLAG_ACTIVITY_CLEAR_TOP and login "yes".
		accountBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login","yes");
				startActivity(i);
			}
		});
		ImageView accountImage = (ImageView)findViewById(R.id.accountImage);
		accountImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login","yes");
				startActivity(i);
			}
		});

		LinearLayout profileBtnLayout = (LinearLayout)findViewById(R.id.profileBtnLayout);
		profileBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), ProfileScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login","yes");
				startActivity(i);
			}
		});
		ImageView profileImage = (ImageView)findViewById(R.id.profileImage);
		profileImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), ProfileScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login","yes");
				startActivity(i);
			}
		});

		LinearLayout servicebtnLayout= (LinearLayout)findViewById(R.id.eService_BtnLayout);
		servicebtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login","yes");
				startActivity(i);
			}
		});
		ImageView serviceImage= (ImageView)findViewById(R.id.eService_Image);
		serviceImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login","yes");
				startActivity(i);
			}
		});

		mapParentLinearLayout = (LinearLayout) findViewById(R.id.mapParentLayout);
		mapDirectionLinearLayout = (LinearLayout) findViewById(R.id.mapDirectionLayout);
		scrollView = (ScrollView) findViewById(R.id.directionScrollLayout);

		mapParentLinearLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);

		// find control by id
		bt_Navigate = (Button) findViewById(R.id.bt_MapActivity_Navigate_googleMap);
		bt_Share = (Button) findViewById(R.id.bt_MapActivity_share_googleMap);

		bt_Navigate.setOnClickListener(this);
		bt_Share.setOnClickListener(this);
		// Clears any earlier expiry flag when the screen opens.
		SessionHandler.expired = false;

		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		mToolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.backarrow_new);

		tool_bar_title_TextView = (TextView) findViewById(R.id.toollbar_title);
		tool_bar_title_TextView.setText(R.string.map_head_text);
		tool_bar_title_TextView.setVisibility(View.VISIBLE);


		destLatString = getIntent().getStringExtra("lat");
		destLangString = getIntent().getStringExtra("lang");
		descString = getIntent().getStringExtra("Desc");
		locString = getIntent().getStringExtra("Location");
		priceString = getIntent().getStringExtra("Price");
		sizeString = getIntent().getStringExtra("Size");
		// Parses the destination, so the "lat" and "lang" extras must hold numeric text.
		destLat = Double.parseDouble(destLatString);
		destLang = Double.parseDouble(destLangString);

		descText = getIntent().getStringExtra("descText");

		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Runs before showmap so that the last known fix can set the current coordinates first.
		startReceivingLocationUpdates();
		showmap();


		linearLayoutmain=(LinearLayout)findViewById(R.id.ll_map_activity_main);

		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
		surveyStatus = sharedpreferences.getString("SurveyStatus", "");
		surveyMsg = sharedpreferences.getString("SurveyMsg", "");
		surveyPath = sharedpreferences.getString("SurveyPath", "");
		surveyopen = getIntent().getStringExtra("Survey");


		ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
		ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);

		// The survey entry is hidden only for status "0", so a missing status ("") shows it.
		if ((surveyStatus != null && surveyStatus.equals("0"))) {
			ll_menu_feedback_image.setVisibility(View.GONE);
			ll_menu_feedback_textview.setVisibility(View.GONE);
		} else {
			ll_menu_feedback_image.setVisibility(View.VISIBLE);
			ll_menu_feedback_textview.setVisibility(View.VISIBLE);
		}

		ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonFunction.showServey(linearLayoutmain, MapActivity.this, surveyPath);
			}
		});


		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
		liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
		liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
		liveChatPath = sharedpreferences.getString("LiveChatPath", "");

		ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
		ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

		// The live chat entry is hidden for "0" and also for a missing status, unlike the survey
		// entry.
		if ((liveChatStatus != null && liveChatStatus.equals("0")) || liveChatStatus.equals("")) {
			ll_menu_livechat_image.setVisibility(View.GONE);
			ll_menu_livechat_textview.setVisibility(View.GONE);
		} else {
			ll_menu_livechat_image.setVisibility(View.VISIBLE);
			ll_menu_livechat_textview.setVisibility(View.VISIBLE);
		}

		ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonFunction.showLiveChat(linearLayoutmain, MapActivity.this, liveChatPath);
			}
		});


		directionsClicked = false;
		buttonHeaderMap = (TextView) findViewById(R.id.mapButton);
		buttonHeaderMap.setOnClickListener(MapActivity.this);
		buttonHeaderDirection = (TextView) findViewById(R.id.directionButton);
		buttonHeaderDirection.setOnClickListener(MapActivity.this);
		buttonHeaderMap.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		buttonHeaderDirection.setTypeface(CommonFunction.font(this, "akrobat_bold"));


		loginStatus = getIntent().getStringExtra("login");
		// The "login" extra must be present. Any value containing "yes" shows the footer.
		if(loginStatus.contains("yes")) {
			footerLayoutId.setVisibility(View.VISIBLE);
		} else {
			footerLayoutId.setVisibility(View.GONE);
		}

		// Runs last, after location seeding and tab setup, to show the map tab and try a first
		// route fetch.
		showdefaultmap();


	}

	SharedPreferences.Editor editorfeedback;
	/**
	 * Name of the preferences file that holds the survey and live chat settings read in onCreate.
	 */
	public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";

	String surveyStatus,surveyMsg,surveyPath,surveyopen="",loginStatus;
	String liveChatPath="",liveChatStatus="",liveChatMsg="";
	static boolean directionsClicked;
	LinearLayout ll_menu_livechat_image,ll_menu_livechat_textview;
	LinearLayout ll_menu_feedback_image,ll_menu_feedback_textview;
	ObscuredSharedPreferences.Editor editorstatus;
	ObscuredSharedPreferences prefsStatus;


	/**
	 * For logged-in users, every touch restarts the disconnect timer. If SessionHandler.expired is
	 * set, the expiry dialog is shown first.
	 */
	@Override
	public void onUserInteraction() {
		// Needs the exact value "yes", while the footer checks use contains, so e.g. "yes1" shows
		// the footer but does not reset the timer.
		if(loginStatus.equals("yes")) {
			if (SessionHandler.expired) {
				DialogClass.createSessionAlertDialog(MapActivity.this, "Your session has been expired", false);
			}
			SessionHandler.resetDisconnectTimer();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the timer on every resume, whatever the login state.
		SessionHandler.resetDisconnectTimer();
		if(loginStatus.contains("yes")) {
			footerLayoutId.setVisibility(View.VISIBLE);
		} else {
			footerLayoutId.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The toolbar's up arrow acts like the back button.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {

		super.onStart();

		// Starts the analytics session; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

	}

	@Override
	protected void onStop() {

		super.onStop();
		FlurryAgent.onEndSession(this);

		try {
			// Removes both location listeners once the activity is no longer visible.
			stopReceivingLocationUpdates();
		} catch (Exception exce) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the session disconnect timer when the activity is destroyed.
		SessionHandler.stopDisconnectTimer();
		try {
			stopReceivingLocationUpdates();
		} catch (Exception exce) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (directionProgressDialog != null) {
			directionProgressDialog.dismiss();
		}

	}

}
