/*
 * Shows the detail screen for one property project that an earlier screen passes in as a
 * serialized list plus a selected index. onCreate copies that project's image URLs, unit types and
 * geo points into local lists, binds the toolbar and footer buttons, and calls showListData last,
 * which attaches ImageAdapter to the ViewPager. ImageAdapter loads each page's image and also
 * fills the title, location and HTML description views and the fields that onClick later forwards
 * to the map, share and enquiry screens. The "login" extra, split on "@", decides footer
 * visibility and whether user interaction restarts SessionHandler's disconnect timer.
 * RunInBackground posts a campaign request and parses its ITEM rows and any server message.
 */
package com.braleria.properties.unregistered;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.braleria.properties.CirclePageIndicator;
import com.braleria.properties.MapActivity;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.GetFeedDetails;
import com.braleria.properties.gettersetters.ImageModel;
import com.braleria.properties.location.Permissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every view registered with setOnClickListener(this) is routed to the single onClick below, which
 * tells the taps apart by comparing view identity.
 */
public class FreeholdDetailActivity extends AppCompatActivity implements
		android.view.View.OnClickListener {
	/**
	 * Both handler and animateViewPager are created only by runnable(), which showListData calls
	 * only when projectList has entries, so either can still be null in onPause.
	 */
	private Handler handler;
	private Runnable animateViewPager;
	/**
	 * Delays are in milliseconds; the first post from showListData uses
	 * ANIM_VIEWPAGER_DELAY_USER_VIEW (3500 ms).
	 */
	private static final long ANIM_VIEWPAGER_DELAY = 3000;
	private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 3500;
	String SurveyStatus, SurveyMsg, SurveyPath;
	/**
	 * Name of the private SharedPreferences file that onCreate reads for the survey and live chat
	 * status, message and path keys.
	 */
	public final static String FEEDBACK_PREFERENCES = "feedback_Prefs";
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editorfeedback;
	ObscuredSharedPreferences prefs, prefsStatus;
	ObscuredSharedPreferences.Editor editorstatus;
	String userName, password;
	View view;
	long timeDiff;
	ImageView iv_PopDetailsScreenPhase2_back_Image;
	TextView tv_PopDetailsScreenPhase2_back_text;
	RelativeLayout linearLayoutmain;
	LinearLayout ll_menu_feedback_image, ll_menu_feedback_textview;

	/**
	 * Filled in onCreate from loginStatus.split("@"); element 0 is checked for "yes" in onResume
	 * and onUserInteraction, so "yes@u1" gives ["yes","u1"] and counts as logged in.
	 */
	String[] splitLoginStatus, splitLoginStatus1;

	public ImageView arrowUpImgViewId;
	public LinearLayout footerLayoutId;

	/**
	 * Shared between RunInBackground's phases: reset to "" before the request and on any failure,
	 * so onPostExecute treats an empty string as no reply.
	 */
	Object response = "";
	LinearLayout specialofferlayout, bedroomLayout, sqft_to_Layout,
			price_to_Layout, callLayout, emailLayout, mapLayout;
	TextView sizeTextView, bedroomTextView, desTextView, to_priceTextView,
			priceTextView, typeTextView, typeloctextphase2, locationTextView,
			sqft_TextView, to_sizeTextView, specialoffer_text, bedroom_text,
			enquiryTextView, engtxtTextView, tvengtextview,
			tvheaderDiscription, pager_count_TextView;
	RelativeLayout pager_layout;
	View convertView;
	ImageView dialogImageView;
	String roomText;
	/**
	 * Index into projectList taken from the "position" extra (default 0); onCreate and every
	 * ImageAdapter page read the same entry, so it must be a valid index for that list.
	 */
	int selectedposition;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	protected Toolbar mToolbar;
	PageIndicator mIndicator;
	ScrollView parentScroll;
	/**
	 * screen comes from the "SCREEN" extra; the value "UpcomingProjects" selects the green theme,
	 * while any other value or null selects red. It is also forwarded to the enquiry screen.
	 */
	String screen = "", webServiceURLPath,
			webserviceVersion, appVersion = "",
			surveyopen = "", location = "", PROJECT_TYPE = "",
			liveChatPath = "", liveChatStatus = "", liveChatMsg = "",
			surveyMsg, surveyStatus, surveyPath;
	/**
	 * onCreate sets SOAP_ACTION_SERVICE_STATUS to this namespace followed directly by
	 * METHOD_NAME_SERVICE_STATUS, with no separator added.
	 */
	public final String TARGET_NAME_SPACE = "http://tempuri.org/";
	public String SOAP_ACTION_SERVICE_STATUS = "";
	public String METHOD_NAME_SERVICE_STATUS = "GET_SERVICE_STATUS";

	/**
	 * Assigned by the ImageAdapter constructor from the list passed to it, which showListData
	 * supplies as projectList.
	 */
	ArrayList<GetFeedDetails> itemDetailsArrayList;
	private ArrayList<GetFeedDetails> projectList;
	/**
	 * Image entries of the selected project; getCount and instantiateItem read it to decide how
	 * many pages exist and which URL each page shows.
	 */
	ArrayList<ImageModel> imageListArraylist;
	private ArrayList<GetFeedDetails.UnitTypeModel> itemList;
	private ArrayList<GetFeedDetails.CapmaignModel> capmaginList;
	/**
	 * Geo points of the selected project; map and share use only the first entry's latitude and
	 * longitude.
	 */
	private ArrayList<GetFeedDetails.GpointModel> gPointTList;
	ProgressDialog progressDialog, statusProgressDialog;
	static final String KEY_UNIT_INFO = "UnitInfo";
	static final String KEY_IMAGE_LIST = "ImageList";
	String loginStatus = "", selectedLocation = "", descText = "",
			usageText = "", unitTypeText = "", flatUntiText = "",
			locationIdText = "", projectText = "", roTypeText = "",
			coordinateText = "", specialoffer = "", areaText = "",
			locText = "", priceText = "",
			bedroomText = "", englishText = "", invalidText = "",
			selectedType = "", MinUnitpriceUnitInfo,
			MaxUnitpriceUnitInfo, MinMeasvalueUnitInfo, MaxMeasvalueUnitInfo,
			doubleString = "";

	double unitpricevalue = (double) 0;
	boolean stopSliding = false;
	boolean starPressed = false;
	boolean isUp = false;
	LinearLayout ll_menu_livechat_image, ll_menu_livechat_textview;

	TextView tool_bar_title_TextView;
	ImageView tool_bar_right_ImageView;
	ImageView iv_MapView, iv_MapShare, iv_Call, iv_EMAILEnquire, iv_SMS,
			iv_chat, iv_notification;
	LinearLayout ll_upcomingprojetcs_bottom_main;
	String statusCodeString = "", statusMessageString = "";
	ViewPager mViewPager;
	LocationManager locationManager;
	/**
	 * Refreshed on every map tap. If the LocationManager calls throw, both flags stay at their
	 * last values, which start as false and lead to the first alert.
	 */
	boolean gps_enabled = false, network_enabled = false;
	/**
	 * Shown when both location providers are off. The dialog cannot be dismissed by back or an
	 * outside tap: "Yes" opens the system location settings, and "No" only closes it.
	 */
	private void alertForNetworkEnable() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Please enable \"Use Wireless Networks\" in Location Settings.")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.dismiss();

								Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(settingsIntent);

							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog, final int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Shown when GPS is on but the network provider is off. It uses the same buttons as
	 * alertForNetworkEnable and differs only in its message.
	 */
	private void alertForNetworkEnable7inch() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Please enable \"Google's location Service\" in Location Settings.")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.dismiss();

								Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(settingsIntent);

							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog, final int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Called from onStop and onDestroy so that no dialog stays attached to a window that is going
	 * away. The null checks are needed because each dialog exists only once something has created
	 * it.
	 */
	private void dismissProgressDialog() {
		if (statusProgressDialog != null && statusProgressDialog.isShowing()) {
			statusProgressDialog.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Configures the process-wide ImageLoader singleton with in-memory caching, power-of-two
	 * down-sampling and AuthImageDownloader built with arguments 1000 and 1000. onCreate calls it
	 * after ImageLoader.getInstance() and ignores any exception it throws.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()

				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)

				.build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context);

		builder.imageDownloader(new AuthImageDownloader(context, 1000, 1000));

		builder.defaultDisplayImageOptions(defaultOptions);
		ImageLoaderConfiguration config = builder.build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Each page shows one image of the selected project. Building a page also rewrites the outer
	 * activity's title, description and location fields from projectList at selectedposition.
	 */
	private class ImageAdapter extends PagerAdapter {
		Context mContext;
		LayoutInflater mLayoutInflater;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.noimage_2)
				.showImageForEmptyUri(R.drawable.noimage_2)
				.showImageOnFail(R.drawable.noimage_2).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
				.build();

		/**
		 * The list argument is stored in the outer itemDetailsArrayList, not in the adapter; pages
		 * read imageListArraylist and projectList from the activity instead.
		 */
		private ImageAdapter(Context context,
				ArrayList<GetFeedDetails> itemDetailsArrayList) {
			FreeholdDetailActivity.this.itemDetailsArrayList = itemDetailsArrayList;
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Reports at least one page so that a project with no images still shows a placeholder: 0
		 * images gives 1 page, and 4 images give 4 pages.
		 */
		@Override
		public int getCount() {

			if (imageListArraylist.size() == 0) {
				return 1;
			} else {
				return imageListArraylist.size();
			}
		}

		/**
		 * instantiateItem returns the inflated view itself as the page key, so an identity compare
		 * is enough. The cast here and in destroyItem requires pager_item's root view to be a
		 * LinearLayout.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((LinearLayout) object);
		}

		/**
		 * Inflates without attaching (false) so the view can be added once, at the end, through
		 * container.addView.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View itemView = mLayoutInflater.inflate(R.layout.pager_item,
					container, false);
			try {

				ImageView imageView = (ImageView) itemView
						.findViewById(R.id.imageView);

				if (imageListArraylist.size() != 00) {
					for (int i = 0; i <= imageListArraylist.size() - 1; i++) {
						// A non-empty URL is loaded through Universal Image Loader with the
						// noimage_2 stub, empty and failure images. An empty URL goes to Picasso
						// with noimage_2 as the placeholder.
						if (!imageListArraylist.get(position).getImageurl()
								.equals("")) {
							try {

								String str = imageListArraylist.get(position)
										.getImageurl();
								imageLoader.displayImage(str, imageView,
										options, animateFirstListener);
							} catch (Exception e) {
								e.getMessage();
							}
						} else {
							Picasso.with(FreeholdDetailActivity.this)
									.load("2131232145")
									.placeholder(R.drawable.noimage_2).fit()
									.into(imageView);
						}
					}
				} else {
					// Reached only when the list is empty, where getCount reports one page, so
					// position 0 gets the static no-image drawable.
					imageView.setImageDrawable(getResources().getDrawable(
							R.drawable.noimage_2));
				}

				// Every page instantiation sets the same values from the selected project. The
				// enquiry and share actions read location, PROJECT_TYPE, buildingname,
				// currentUsage and category, so those stay empty strings until the pager has built
				// at least one page.
				if (projectList.size() != 0) {
					descText = projectList.get(selectedposition)
							.getUpcomingDESCRIPTION();

					typeTextView.setText(projectList.get(selectedposition)
							.getUpcomingTitle());

					typeloctextphase2
							.setText(projectList.get(selectedposition)
									.getBUILDING_NAME()
									+ "  "
									+ projectList.get(selectedposition)
											.getCURRENT_USAGE());

					// Html.fromHtml renders the description markup, and LinkMovementMethod makes
					// any links in it tappable.
					engtxtTextView.setText(Html.fromHtml(descText));
					engtxtTextView.setMovementMethod(LinkMovementMethod
							.getInstance());
					engtxtTextView.setMovementMethod(LinkMovementMethod
							.getInstance());

					location = projectList.get(selectedposition).getLOCATION();
					PROJECT_TYPE = projectList.get(selectedposition)
							.getPROJECT_TYPE();
					buildingname = projectList.get(selectedposition)
							.getBUILDING_NAME();
					currentUsage = projectList.get(selectedposition)
							.getCURRENT_USAGE();
					category = projectList.get(selectedposition).getCATEGORY();
				}
			} catch (

			Exception e) {
				// A failure while binding is only printed; the page view is still added and
				// returned, so the pager gets a view for every position it counts.
				e.printStackTrace();
			}

			// The pager requires the page to be added to the container here; destroyItem removes
			// the same view when the page leaves the offscreen window.
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((LinearLayout) object);
		}
	}

	/**
	 * displayedImages is static and wrapped in a synchronized list, so it is shared by every
	 * listener instance. A 500 ms fade-in therefore plays only the first time a given URI finishes
	 * loading in the process, and the list gains one entry per distinct URI.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);

					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Filled in ImageAdapter.instantiateItem from the selected project and passed as extras to
	 * FreeholdEnquiryActivity.
	 */
	String buildingname = "";
	String currentUsage = "";
	String category = "";

	/**
	 * Only page selection does anything: it reveals the counter view that onCreate hides, so the
	 * counter appears after the first page change.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		/*
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		public void onPageSelected(int position) {

			pager_count_TextView.setVisibility(View.VISIBLE);
		}

		/*
		 * This method will be invoked when the current page is scrolled,
		 * either as part of a programmatically initiated smooth scroll or a
		 * user initiated touch scroll. position: Position index of the first
		 * page currently being displayed. Page position+1 will be visible if
		 * positionOffset is nonzero. positionOffset: Value from [0, 1) indicating
		 * the offset from the page at position.
		 * positionOffsetPixels: Value in pixels indicating the offset from
		 * position.
		 */
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/*
		 * Called when the scroll state changes
		 */
		public void onPageScrollStateChanged(int state) {
		}
	}

	private ArrayList<GetFeedDetails> freeholdList;

	/**
	 * Does nothing when projectList is empty, which leaves the pager without an adapter and the
	 * handler null. runnable() must run before postDelayed because it creates both handler and
	 * animateViewPager; onPause removes the pending post.
	 */
	private void showListData() {
		if (projectList.size() >= 1) {
			pager_layout.setVisibility(View.VISIBLE);
			mViewPager.setAdapter(new FreeholdDetailActivity.ImageAdapter(
					this, projectList));
			mViewPager.setOnPageChangeListener(new PageChangeListener());
			/* Bind the title indicator to the adapter */

			mIndicator.setViewPager(mViewPager);
			runnable(projectList.size());
			handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
		}
	}

	/**
	 * While SessionHandler.expired is set, a tap only clears the flag and runs no action, so the
	 * next tap works normally. Otherwise the tapped view is matched by identity against the fields
	 * bound in onCreate.
	 */
	@Override
	public void onClick(View v) {
		if (SessionHandler.expired) {
			SessionHandler.expired = false;
		} else if (v == callLayout) {
			// The call action runs only when the permission helper returns true.
			if (Permissions.checkAndAskForPermissions(FreeholdDetailActivity.this, Permissions.PermissionsLists.PhoneCall)) {
				TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
				int type = telephonyManager.getPhoneType();
				// Phone type 0 is TelephonyManager.PHONE_TYPE_NONE, meaning the device has no
				// telephony, so only the number is shown in an alert.
				if (type == 0) {
					DialogClass.createDAlertDialog(this, "Call 800-555-0100" + "\n" + "24/7 Call Center.", false);

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Sample Realty");
					builder.setCancelable(false);
					builder.setMessage("Call 800-555-0100" + "\n" + "24/7 Call Center");
					// The positive button is labelled "Cancel" and only closes the dialog; the
					// negative "Call" button does the dialing.
					builder.setPositiveButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

								}
							});
					builder.setNegativeButton("Call",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										// ACTION_DIAL opens the dialer with the number filled in
										// but does not place the call. If the intent cannot start,
										// the number is shown in an alert instead.
										String dialnumber = "tel:8005550100";
										Intent dialIntent = new Intent(
												Intent.ACTION_DIAL);
										dialIntent.setData(Uri
												.parse(dialnumber));
										startActivity(dialIntent);
									} catch (Exception e) {
										DialogClass
												.createDAlertDialog(
														FreeholdDetailActivity.this,
														"Call 800-555-0100"
																+ "\n"
																+ "24/7 Call Center.",
														false);
									}
								}
							}).show();
				}
			}
		} else if (v == emailLayout) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			cm.getActiveNetworkInfo();
		}else if (v == iv_MapView ) {
			// The location permission must be granted first; the LocationManager is looked up
			// lazily and then kept in the field.
			if (Permissions.checkAndAskForPermissions(FreeholdDetailActivity.this, Permissions.PermissionsLists.Location)) {
				try {
					if (locationManager == null) {
						locationManager = (LocationManager) FreeholdDetailActivity.this.getSystemService(Context.LOCATION_SERVICE);
					}
					gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
					network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				} catch (Exception ex) {
				}

				// Three outcomes: both providers off gives the settings alert, GPS on with network
				// off gives the second alert, and network on opens the map. For example, gps=true
				// and network=false shows the "location Service" dialog.
				if (!gps_enabled && !network_enabled) {
					alertForNetworkEnable();
				} else if (gps_enabled && !network_enabled) {
					alertForNetworkEnable7inch();
				} else {
					// Only the first geo point is used. The description is converted from HTML to
					// plain text, and Price and Size are passed as the Max fields currently hold
					// them.
					if (gPointTList != null && gPointTList.size() > 0) {
						String strLat = gPointTList.get(0).getLAT();
						String strLon = gPointTList.get(0).getLONG();

						Intent intent = new Intent(this, MapActivity.class);
						intent.putExtra("lat", strLat);
						intent.putExtra("lang", strLon);
						intent.putExtra("login", loginStatus);
						intent.putExtra("Desc", Html.fromHtml(descText).toString());
						intent.putExtra("Location", location);

						intent.putExtra("Price", MaxUnitpriceUnitInfo);
						intent.putExtra("Size", MaxMeasvalueUnitInfo);

						startActivity(intent);
					} else {
						DialogClass.createDAlertDialog(this,
								"Destination location not found.", false);
					}
				}
			}
		} else if (v == iv_MapShare) {

			try {
				// Shares plain text made of a maps query link built from the first point's
				// latitude and longitude, a blank line, the rendered description and the location.
				// The chooser lets the user pick the target app.
				if (gPointTList != null && gPointTList.size() > 0) {
					String strLat = gPointTList.get(0).getLAT();
					String strLon = gPointTList.get(0).getLONG();
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain");
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					i.putExtra(Intent.EXTRA_TEXT, "https://maps.google.com/?q=" + strLat + ","  + strLon + "\n" + "\n"  + Html.fromHtml(descText) + "\n" + "Location: " + location );
					startActivity(Intent.createChooser(i, "Share location"));

				} else {
					DialogClass.createDAlertDialog(this,
							"Destination location not found.", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v == iv_Call) {
			// Same permission, telephony check and dial dialog flow as the callLayout branch.
			if (Permissions.checkAndAskForPermissions(FreeholdDetailActivity.this, Permissions.PermissionsLists.PhoneCall)) {
				TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
				int type = telephonyManager.getPhoneType();
				if (type == 0) {
					DialogClass.createDAlertDialog(this, "Call 800-555-0100" + "\n" + "24/7 Call Center.", false);

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Sample Realty");
					builder.setCancelable(false);
					builder.setMessage("Call 800-555-0100" + "\n" + "24/7 Call Center");
					builder.setPositiveButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

								}
							});
					builder.setNegativeButton("Call",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										String dialnumber = "tel:8005550100";
										Intent dialIntent = new Intent(
												Intent.ACTION_DIAL);
										dialIntent.setData(Uri
												.parse(dialnumber));
										startActivity(dialIntent);
									} catch (Exception e) {
										DialogClass
												.createDAlertDialog(
														FreeholdDetailActivity.this,
														"Call 800-555-0100"
																+ "\n"
																+ "24/7 Call Center.",
														false);
									}
								}
							}).show();
				}
			}

		} else if (v == iv_SMS) {
			// SMS has no action on this screen
		} else if (v == iv_EMAILEnquire) {

			// Forwards the selected project's unit types together with the fields that
			// ImageAdapter filled in, so this tap carries empty strings if no pager page has been
			// built.
			Intent intent = new Intent(this, FreeholdEnquiryActivity.class);
			intent.putExtra("unitList", itemList);
			intent.putExtra("buildingname", buildingname);
			intent.putExtra("currentUsage", currentUsage);
			intent.putExtra("category", category);
			intent.putExtra("SCREEN", screen);
			intent.putExtra("location", location);
			intent.putExtra("PROJECT_TYPE", PROJECT_TYPE);
			startActivity(intent);

		} else if (v == iv_chat) {
			// Opens live chat on the main layout using the path read from the feedback preferences
			// in onCreate.
			CommonFunction.showLiveChat(linearLayoutmain,
					FreeholdDetailActivity.this, liveChatPath);
		}else if (v == iv_notification) {

			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing notifications screen in the task, if
			// there is one, by finishing the activities above it.
			Intent i = new Intent(getApplicationContext(), NotificationsActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			i.putExtra("login", "yes");
			startActivity(i);

		}
	}

	/**
	 * The order matters: the views and lists must exist before showListData runs at the end, and
	 * the intent extras must be read before the lists are filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freehold_details_layout);

		// Applies fullscreen after setContentView, so the layout is drawn without the status bar.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
		footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
		// Cleared on entry so that a stale expiry does not swallow the first tap handled by
		// onClick.
		SessionHandler.expired = false;
		SOAP_ACTION_SERVICE_STATUS = TARGET_NAME_SPACE + METHOD_NAME_SERVICE_STATUS;

		// May be null when the extra is absent; the theming below treats null like any value other
		// than "UpcomingProjects".
		screen = getIntent().getStringExtra("SCREEN");

		ll_upcomingprojetcs_bottom_main = (LinearLayout) findViewById(R.id.ll_upcomingprojetcs_bottom_main);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		tool_bar_title_TextView = (TextView) findViewById(R.id.toollbar_title);
		tool_bar_title_TextView.setText(R.string.pp_detail_text);
		tool_bar_title_TextView.setVisibility(View.VISIBLE);
		tool_bar_right_ImageView = (ImageView) findViewById(R.id.toollbar_right_image);
		tool_bar_right_ImageView.setVisibility(View.GONE);
		toolbarwasllogo = (ImageView)findViewById(R.id.toolbar_wasllogo) ;
		toolbarwasllogo.setBackgroundResource(R.drawable.white_logo);

		tool_bar_title_TextView.setTypeface(CommonFunction.font(this,
				"akrobat_bold"));

		iv_MapView = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_MapView);
		iv_MapShare = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_Share);
		iv_Call = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_Call);
		iv_SMS = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_SMS);
		iv_EMAILEnquire = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_EMAILEnquire);
		iv_chat = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_Livechat);

		iv_MapView.setOnClickListener(this);
		iv_MapShare.setOnClickListener(this);
		iv_Call.setOnClickListener(this);
		iv_SMS.setOnClickListener(this);
		iv_EMAILEnquire.setOnClickListener(this);
		iv_chat.setOnClickListener(this);


		iv_notification = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_Notification);
		iv_notification.setOnClickListener(this);

		if (screen != null) {
			if (screen.equals("UpcomingProjects")) {
				ll_upcomingprojetcs_bottom_main
						.setBackgroundResource(R.drawable.bottom_green_bar);
				mToolbar.setNavigationIcon(R.drawable.backgreen);
				iv_MapView.setBackgroundResource(R.drawable.map_upcoming_green);
				iv_MapShare
						.setBackgroundResource(R.drawable.sharen_upcoming_green);
			} else {
				mToolbar.setNavigationIcon(R.drawable.back_red);
				ll_upcomingprojetcs_bottom_main
						.setBackgroundResource(R.drawable.bottom_red_bar);
			}
		} else {
			mToolbar.setNavigationIcon(R.drawable.back_red);
			ll_upcomingprojetcs_bottom_main
					.setBackgroundResource(R.drawable.bottom_red_bar);
		}

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.noimage_2)
				.showImageForEmptyUri(R.drawable.noimage_2)
				.showImageOnFail(R.drawable.noimage_2).cacheInMemory(true)
				.cacheOnDisc(true).build();

		imageLoader = ImageLoader.getInstance();
		try {

			initImageLoader(this);
		} catch (Exception ex) {
		}

		// The "login" extra is required, because split is called on it directly.
		loginStatus = getIntent().getStringExtra("login");
		splitLoginStatus = loginStatus.split("@");

		selectedposition = getIntent().getIntExtra("position", 0);
		projectList = new ArrayList<>();
		itemList = new ArrayList<>();
		gPointTList = new ArrayList<>();
		imageListArraylist = new ArrayList<>();
		capmaginList = new ArrayList<>();

		projectList.clear();
		itemList.clear();
		gPointTList.clear();
		imageListArraylist.clear();
		capmaginList.clear();

		// The "projectList" extra must be present, since addAll needs a collection.
		// selectedposition must index into it for the three lookups below.
		projectList.addAll((ArrayList<GetFeedDetails>) getIntent()
				.getSerializableExtra("projectList"));

		if (projectList != null && projectList.size() > 0) {
			imageListArraylist.addAll(projectList.get(selectedposition)
					.getImageUrl());
			itemList.addAll(projectList.get(selectedposition).getUNIT_TYPE());
			gPointTList.addAll(projectList.get(selectedposition).getGPOINT());
		}

		tvengtextview = (TextView) findViewById(R.id.engtextview);

		parentScroll = (ScrollView) findViewById(R.id.parent_img_scroll);
		// Each touch on the outer scroll view tells the description view's parent that it may
		// intercept touches again. Returning false lets the scroll view handle the event as usual.
		parentScroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tvengtextview.getParent().requestDisallowInterceptTouchEvent(
						false);
				return false;

			}
		});

		/****************************************************************
		 * view pager
		 ****************************************************************/
		pager_count_TextView = (TextView) findViewById(R.id.images_count_textview);
		// Stays hidden until PageChangeListener sees the first page selection.
		pager_count_TextView.setVisibility(View.GONE);
		pager_layout = (RelativeLayout) findViewById(R.id.pager_layout);

		specialoffer_text = (TextView) findViewById(R.id.specialofferstextView);
		typeTextView = (TextView) findViewById(R.id.typetextView);
		typeloctextphase2 = (TextView) findViewById(R.id.typeloctextViewphase2);

		locationTextView = (TextView) findViewById(R.id.locationtextView);
		desTextView = (TextView) findViewById(R.id.descriptiontextView);
		priceTextView = (TextView) findViewById(R.id.pricetextView);
		to_priceTextView = (TextView) findViewById(R.id.to_pricetextView);
		sizeTextView = (TextView) findViewById(R.id.sizetextView);
		to_sizeTextView = (TextView) findViewById(R.id.to_sizetextView);
		sqft_TextView = (TextView) findViewById(R.id.sqft_text);
		bedroomTextView = (TextView) findViewById(R.id.bedroomtextView);
		engtxtTextView = (TextView) findViewById(R.id.engtextview);
		price_to_Layout = (LinearLayout) findViewById(R.id.price_to_aed);
		sqft_to_Layout = (LinearLayout) findViewById(R.id.sqft_layout);
		tvheaderDiscription = (TextView) findViewById(R.id._tv_headerDiscription);
		tv_button_Doc_required = (TextView) findViewById(R.id.tv_button_document_required);
		tv_text_docrequired = (TextView) findViewById(R.id.tv_textdocument_required);

		specialoffer_text.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		typeTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		typeloctextphase2.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		priceTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		to_priceTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		to_priceTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		sizeTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		to_sizeTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		sqft_TextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		bedroomTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		tvheaderDiscription.setTypeface(CommonFunction.font(this,
				"akrobat_bold"));

		engtxtTextView
				.setTypeface(CommonFunction.font(this, "akrobat_light"));
		tv_button_Doc_required.setTypeface(CommonFunction.font(this,
				"akrobat_bold"));
		tv_text_docrequired.setTypeface(CommonFunction.font(this,
				"akrobat_light"));
		tv_text_docrequired.setVisibility(View.VISIBLE);
		tv_button_Doc_required.setOnClickListener(this);

		callLayout = (LinearLayout) findViewById(R.id.imagePhone);
		emailLayout = (LinearLayout) findViewById(R.id.imageMail);
		mapLayout = (LinearLayout) findViewById(R.id.imageMap);
		callLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side alive, so nearby pages are not rebuilt through
		// instantiateItem when the user swipes back.
		mViewPager.setOffscreenPageLimit(3);

		mViewPager.setClipToPadding(false);

		mViewPager.setHorizontalFadingEdgeEnabled(true);
		mViewPager.setFadingEdgeLength(30);

		// The gap between pages is one twentieth of the screen width, so a 1080 px wide screen
		// gives a 54 px margin.
		mViewPager.setPageMargin(getResources().getDisplayMetrics().widthPixels / 20);

		mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
			private static final float MIN_SCALE_DEPTH = 0.75f;
			private static final float MIN_SCALE_ZOOM = 0.85f;
			private static final float SCALE_FACTOR_SLIDE = 0.85f;
			private static final float MIN_ALPHA_SLIDE = 0.35f;
			private static final float MIN_ALPHA_ZOOM = 0.5f;

			public void transformPage(View view, float position) {

				// Only a page entering from the right (position strictly between 0 and 1) is
				// transformed, with scale 0.75 + (1 - position) * 0.25 and a left shift of
				// position * width / 2. For example, position 0.5 and width 1000 give scale 0.875
				// and translation -250. Every other page is reset so reused views keep no partial
				// transform.
				if (position > 0 && position < 1)

				{ // The page is between left and right so shift it left to cope

					float scale = 1.0f;
					scale = MIN_SCALE_DEPTH + (1 - Math.abs(position))
							* (1 - MIN_SCALE_DEPTH);
					float offset = -position * (view.getWidth() / 2);

					view.setAlpha(1);
					view.setTranslationX(offset);
					view.setScaleX(scale);
					view.setScaleY(scale);
				} else {

					view.setAlpha(1);
					view.setTranslationX(0);
					view.setScaleX(1);
					view.setScaleY(1);
				}

			}

		});

		// Holds a CirclePageIndicator in the PageIndicator field; showListData binds it to the
		// pager.
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		bookButton = (Button) findViewById(R.id.book_btn);
		bookButton.setOnClickListener(this);


		// "RES" shows the bedroom view and "COM" hides it while keeping its space. Any other value
		// leaves the layout's own visibility unchanged.
		if (roTypeText.equals("RES")) {
			bedroomTextView.setVisibility(View.VISIBLE);
		} else if (roTypeText.equals("COM")) {
			bedroomTextView.setVisibility(View.INVISIBLE);
		}

		LinearLayout ll_menu_notification_transscreen_image = (LinearLayout)findViewById(R.id.ll_menu_notification_transscreen_image);
		ll_menu_notification_transscreen_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(getApplicationContext(), NotificationsActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				i.putExtra("login", "yes");
				startActivity(i);
			}
		});


		linearLayoutmain = (RelativeLayout) findViewById(R.id.ll_FreeholdDetailActivity_mainlayout);


		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
		surveyStatus = sharedpreferences.getString("SurveyStatus", "");
		surveyMsg = sharedpreferences.getString("SurveyMsg", "");
		surveyPath = sharedpreferences.getString("SurveyPath", "");
		surveyopen = getIntent().getStringExtra("Survey");

		ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
		ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);
		// A survey status of "0" hides both feedback entries; any other value, including an empty
		// string, shows them.
		if (surveyStatus != null && surveyStatus.equals("0")) {
			ll_menu_feedback_image.setVisibility(View.GONE);
			ll_menu_feedback_textview.setVisibility(View.GONE);
		} else {
			ll_menu_feedback_image.setVisibility(View.VISIBLE);
			ll_menu_feedback_textview.setVisibility(View.VISIBLE);
		}

		ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonFunction.showServey(linearLayoutmain,
						FreeholdDetailActivity.this, surveyPath);
			}
		});

		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES,
				Context.MODE_PRIVATE);
		liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
		liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
		liveChatPath = sharedpreferences.getString("LiveChatPath", "");
		ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
		ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
		// Unlike the survey rule, live chat is also hidden when the stored status is empty, so
		// chat appears only for a non-empty value other than "0".
		if ((liveChatStatus != null && liveChatStatus.equals("0")) || liveChatStatus.equals("")) {
			ll_menu_livechat_image.setVisibility(View.GONE);
			ll_menu_livechat_textview.setVisibility(View.GONE);
		} else {
			ll_menu_livechat_image.setVisibility(View.VISIBLE);
			ll_menu_livechat_textview.setVisibility(View.VISIBLE);
		}

		ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonFunction.showLiveChat(linearLayoutmain,
						FreeholdDetailActivity.this, liveChatPath);
			}
		});

		// Applies the same live chat rule to the footer chat icon.
		if ((liveChatStatus != null && liveChatStatus.equals("0")) || liveChatStatus.equals("")) {
			iv_chat.setVisibility(View.GONE);
		} else {
			iv_chat.setVisibility(View.VISIBLE);
		}

		// Runs last because it needs the pager, the indicator and the filled project list.
		showListData();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialogs before the window is torn down, then stops the session disconnect
		// timer.
		dismissProgressDialog();
		super.onDestroy();
		SessionHandler.stopDisconnectTimer();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's up arrow acts like the back key; the event then still goes on to the
		// superclass.
		case android.R.id.home: {
			onBackPressed();
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// handler is null when the project list was empty, because runnable() was never called.
		if (handler != null)
			handler.removeCallbacks(animateViewPager);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		SessionHandler.resetDisconnectTimer();
		// Checked on every resume, so the footer follows the login segment: "yes@u1" shows it and
		// "no" hides it.
		if (splitLoginStatus[0].contains("yes")) {
			footerLayoutId.setVisibility(View.VISIBLE);
		} else {
			footerLayoutId.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Opens an analytics session that onStop closes, so each session covers the time the
		// screen is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissProgressDialog();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Android calls this before each touch, key or trackball event is dispatched, so the check
	 * runs on every interaction.
	 */
	@Override
	public void onUserInteraction() {
		if (splitLoginStatus[0].contains("yes")) {
			// SessionHandler.expired is set elsewhere once the session times out; only logged-in users
			// see the expiry dialog or restart the disconnect timer.
			if (SessionHandler.expired) {
				DialogClass.createSessionAlertDialog(this,
						"Your session has been expired", false);
			}
			SessionHandler.resetDisconnectTimer();
		}
	}

	/**
	 * Creates a new Handler bound to the calling thread's looper, which is the main thread when
	 * called from showListData, and replaces any Handler and Runnable stored earlier.
	 */
	public void runnable(final int size) {
		handler = new Handler();
		animateViewPager = new Runnable() {
			public void run() {
			}
		};
	}

	/**
	 * Network work runs in doInBackground off the main thread, while the dialog and the message
	 * display run on the main thread before and after it.
	 */
	public class RunInBackground extends AsyncTask<Void, Void, Object> {
		String message = "";

		@Override
		protected void onPostExecute(Object result) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// An empty response shows nothing. A reply that carries a non-empty message shows it
			// in an alert with a period added.
			if (response.toString().length() != 0) {

				if (message.equals("")) {
					if (capmaginList != null) {
						capmaginList.size();
					}
				} else {
					DialogClass.createDAlertDialog(FreeholdDetailActivity.this,
							message + ".", false);
				}
			}

		};

		@Override
		protected void onPreExecute() {
			// From API 21 on, the progress dialog uses the Material light alert theme; older
			// versions use the default dialog style.
			if (Build.VERSION.SDK_INT >= 21) {
				progressDialog = new ProgressDialog(FreeholdDetailActivity.this,
						android.R.style.Theme_Material_Light_Dialog_Alert);

			} else {
				progressDialog = new ProgressDialog(FreeholdDetailActivity.this);
			}
			// The dialog cannot be cancelled by back or an outside tap, so it stays until
			// onPostExecute or dismissProgressDialog closes it.
			progressDialog.setMessage(getString(R.string.plzWait) + "");
			progressDialog.setCancelable(false);
			progressDialog.show();
			response = "";

		};

		@Override
		protected Object doInBackground(Void... params) {
			try {
				// The header carries empty credential and partner elements, and the body asks
				// GetFeedDetails for the "campaign" option.
				String headerRequest = "<Username></Username><Password></Password><PartnerID></PartnerID>"
						+ "";

				String bodyRequest = "<GetFeedDetails"
						+ " "
						+ " xmlns=\"http://tempuri.org/\">"
						+ "<sOption>campaign</sOption>"
						+

						"</GetFeedDetails>" + "";

				// The reply is stored in the activity's response field, not a local variable,
				// because onPostExecute reads that field rather than its argument.
				response = CommonFunction.CommonRequest(headerRequest,
						bodyRequest, FreeholdDetailActivity.this);

				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(response.toString());
				NodeList nl = doc.getElementsByTagName("ITEM");
				// The list is cleared and refilled on the background thread with one KEY/VALUE
				// model per ITEM element.
				capmaginList.clear();
				for (int i = 0; i < nl.getLength(); i++) {
					GetFeedDetails.CapmaignModel capmaginModel = new GetFeedDetails.CapmaignModel();
					Element e = (Element) nl.item(i);

					capmaginModel.setKEY(parser.getValue(e, "KEY"));
					capmaginModel.setVALUE(parser.getValue(e, "VALUE"));

					capmaginList.add(capmaginModel);
				}
				NodeList messagerRes = doc.getElementsByTagName("Table1");
				// When several Table1 elements are present, each one overwrites message, so the
				// last element's Message is the one shown.
				for (int i = 0; i < messagerRes.getLength(); i++) {
					Element e = (Element) messagerRes.item(i);
					message = parser.getValue(e, "Message");
				}
			} catch (Exception e) {
				// Any failure in the request or the parsing leaves response empty, so
				// onPostExecute shows no dialog at all.
				response = "";

			}
			return response;
		}
	}

	/**
	 * Returns true without inflating a menu resource, so the options menu stays empty and only the
	 * toolbar's up arrow is handled.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Looked up in onCreate, where the activity also registers itself as the click listener for
	 * bookButton and tv_button_Doc_required.
	 */
	Button bookButton;
	TextView tv_button_Doc_required, tv_text_docrequired;
	ImageView toolbarwasllogo;

}
