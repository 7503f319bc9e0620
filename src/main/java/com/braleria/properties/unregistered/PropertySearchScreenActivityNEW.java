/*
 * Loads area counts and special offers for residential or commercial properties and shows them as
 * a list of area rows above a paging carousel of offer cards. onCreate wires the views, menus and
 * toolbar, then starts RunInBackground if a network is connected; the two tabs set category and
 * getKey and run the same task again. RunInBackground builds the request body from category and
 * loginStatus, parses the XML reply into its own lists, and onPostExecute copies them into the
 * activity's lists before showListData rebuilds the rows and the slider adapter. Tapping a row or
 * a card opens a follow-on screen with the category, the key, the login string and the chosen
 * item's identifiers. The login string from the intent decides which request is sent, whether
 * credentials are passed on, and whether onUserInteraction checks the session.
 */
package com.braleria.properties.unregistered;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.braleria.properties.LoginScreenActivity;
import com.braleria.properties.LoginScreenActivity2;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.ShowPropertiesMAP;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.AreaCountDetails;
import com.braleria.properties.gettersetters.SearchUnitInfoDetails;
import com.braleria.properties.location.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Handles the tabs, the search icon and the map button through the single onClick below, and
 * supplies an uncaughtException handler that sends the user back to a login screen.
 */
public class PropertySearchScreenActivityNEW extends AppCompatActivity implements View.OnClickListener, Thread.UncaughtExceptionHandler {
	public String METHOD_NAME = "GetMS_PrSearchAreaCountNSpecialOffers";
	public final String TARGET_NAME_SPACE = "http://tempuri.org/";
	public String SOAP_ACTION;
	/**
	 * Shared between RunInBackground and onPostExecute: it is reset to an empty string before each
	 * run and after any exception, so an empty string means the run failed.
	 */
	Object response;
	ViewPager mViewPager;
	/**
	 * GrpSgenr, ZzunitType and Intreno are overwritten with the tapped card's values on each
	 * carousel tap, just before they are put into the intent.
	 */
	String swenrText, locText, unitNo, GrpSgenr = "", ZzunitType = "", Intreno = "", loginStatus;
	String userName, password;
	ProgressDialog dialog, splashProgressDialog;
	TextView resButton, comButton, mapbutton;
	TextView noPropertyTextView;
	TextView tv_specialoffer;
	TextView type, log_out_Button;
	RelativeLayout linearLayoutmain;
	LinearLayout propertyDetailsListview;
	LinearLayout viewPagerLinerLayout, viewPagerLinerLayoutNotAlb, dotsId;
	RelativeLayout rlSpecialoffermain;
	ArrayList<AreaCountDetails> areaCountDetailsArrayList;
	ArrayList<SearchUnitInfoDetails> itemDetailsArrayList;
	ArrayList<SearchUnitInfoDetails> specialofferDetailsArrayList;
	protected Toolbar mToolbar;
	ImageView image, ivsearch, custompage_imageView, imageTag;
	TextView imagebldname, pagercount;
	LinearLayout ll_menu_feedback_image, ll_menu_feedback_textview;
	public static LinearLayout footerLayoutId;
	public static ImageView arrowUpImgViewId;
	String surveyStatus, surveyMsg, surveyPath, surveyopen = "";
	SharedPreferences sharedpreferences;
	/**
	 * Name of the preferences file that onCreate reads for both the survey flags and the live-chat
	 * flags.
	 */
	public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
	/**
	 * Tag names of the repeated elements in the reply XML; each matching element becomes one list
	 * entry in doInBackground.
	 */
	static final String KEY_AREACOUNT = "AreaCounts";
	static final String KEY_SPECIAL_OFFERS = "SpecialOffers";
	ObscuredSharedPreferences prefsStatus;
	ObscuredSharedPreferences.Editor editorstatus;
	SharedPreferences.Editor editorfeedback;
	FloatingActionButton fab_chatbot;

	/**
	 * Filled in onCreate by splitting the login extra on "@", e.g. "yes@FindPropert" gives {"yes",
	 * "FindPropert"}.
	 */
	String[] splitLoginStatus;
	/**
	 * category and getKey are always set together to "RES" or "COM"; category picks the request's
	 * property type and both are forwarded as extras when a row or card is opened.
	 */
	String category = "RES";
	String getKey = "RES";
	String liveChatPath = "", liveChatStatus = "", liveChatMsg = "", BPNumber = "";

	LinearLayout ll_menu_livechat_image, ll_menu_livechat_textview;

	/**
	 * Fades an image in only the first time its URI finishes loading; the list is static, so a URI
	 * seen once is not animated again by any later adapter or activity instance in the same
	 * process.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means the load produced nothing, so there is no animation and the URI
			// is not recorded, which lets a later successful load still fade in.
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
	 * Called from onDestroy; the isShowing checks avoid dismissing a dialog that was never shown
	 * or is already gone.
	 */
	private void dismissProgressDialog() {
		if (splashProgressDialog != null && splashProgressDialog.isShowing())
			splashProgressDialog.dismiss();

		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

	}
	ImageLoader imageLoader;
	/**
	 * Configures the process-wide ImageLoader singleton with in-memory caching and power-of-two
	 * downsampling (a large image is decoded at 1/2, 1/4 and so on of its size), using
	 * AuthImageDownloader built with the context and the values 1000 and 1000.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		builder.imageDownloader(new AuthImageDownloader(context, 1000, 1000));
		builder.defaultDisplayImageOptions(defaultOptions);
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}
	DisplayImageOptions options;

	/**
	 * Pages over the offers list given to its constructor; card images are loaded with Picasso, so
	 * the options and listener fields here are not used by instantiateItem.
	 */
	public class ImageSliderAdapter extends PagerAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.noimage_2)
				.showImageForEmptyUri(R.drawable.noimage_2)
				.showImageOnFail(R.drawable.noimage_2)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		Context mContext;
		LayoutInflater mLayoutInflater;

		public ImageSliderAdapter(Context context, ArrayList<SearchUnitInfoDetails> itemDetailsArrayList) {
			// Repoints the activity's itemDetailsArrayList at the passed list, so getCount,
			// instantiateItem and the click handler read that same object; showListData passes
			// specialofferDetailsArrayList, so a later clear and addAll in onPostExecute shows up
			// here once notifyDataSetChanged is called.
			PropertySearchScreenActivityNEW.this.itemDetailsArrayList = itemDetailsArrayList;
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return itemDetailsArrayList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) { return view == ((RelativeLayout) object); }

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View itemView = mLayoutInflater.inflate(R.layout.pager_item_text_phase2, container, false);
			try {

				custompage_imageView = (ImageView) itemView.findViewById(R.id.list_image);
				rlSpecialoffermain = (RelativeLayout) itemView.findViewById(R.id.rl_pager_item_text_specialoffer_view);
				tv_specialoffer = (TextView) itemView.findViewById(R.id.tv_pager_item_text_specialoffer_text);
				imageTag = (ImageView) itemView.findViewById(R.id.image_tag);
				pagercount = (TextView) itemView.findViewById(R.id.pegerTxtId);
				imagebldname = (TextView) itemView.findViewById(R.id.bedRoomTxtId);

				pagercount.setTypeface(CommonFunction.font(PropertySearchScreenActivityNEW.this, "akrobat_bold"));
				imagebldname.setTypeface(CommonFunction.font(PropertySearchScreenActivityNEW.this, "akrobat_bold"));

				imagebldname.setText(itemDetailsArrayList.get(position).getGrpNamEn());
				pagercount.setVisibility(View.VISIBLE);
				// Shows a one-based counter, e.g. position 0 in a list of 5 shows "1 / 5".
				pagercount.setText((position + 1) + " / " + itemDetailsArrayList.size());
				// The special-offer label is hidden and cleared on every card, whatever the item
				// holds.
				rlSpecialoffermain.setVisibility(View.GONE);
				tv_specialoffer.setText("");

					// An empty Url loads a fixed string instead, with the same placeholder; a null
					// Url throws here and the catch below handles it.
					if (!itemDetailsArrayList.get(position).getUrl().equals("")) {
						Picasso.with(PropertySearchScreenActivityNEW.this).load(itemDetailsArrayList.get(position).getUrl() + "")
								.placeholder(R.drawable.noimage_2).fit().into(custompage_imageView);
					} else {
						Picasso.with(PropertySearchScreenActivityNEW.this).load("2131232145")
								.placeholder(R.drawable.noimage_2).fit().into(custompage_imageView);
					}

			} catch (Exception e) {
				// A binding failure is only logged; the page is still added below, so the number
				// of pages the pager sees stays equal to getCount.
				e.printStackTrace();
			}
			// ViewPager expects instantiateItem to attach the page to the container itself;
			// without this the card would never appear.
			container.addView(itemView);

			// The handler captures position and reads the list only when tapped, so if the list
			// was refilled since, it opens whatever item is now at that index.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
						GrpSgenr = itemDetailsArrayList.get(position).getGrpSgenr();
						ZzunitType = itemDetailsArrayList.get(position).getZzunitType();
						Intreno = itemDetailsArrayList.get(position).getIntreno();
						String swenr = itemDetailsArrayList.get(position).getSwenr();
						String curryText = itemDetailsArrayList.get(position).getZzcurrUsageEn();
						String xwentext = itemDetailsArrayList.get(position).getXwetext();
						String unitNo = itemDetailsArrayList.get(position).getUnitNo();
						Intent intent = new Intent(PropertySearchScreenActivityNEW.this, PopupDetailsNew.class);
						// CLEAR_TOP reuses an existing PopupDetailsNew in the back stack and
						// closes anything above it, instead of stacking another copy.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("key", getKey);
						intent.putExtra("category", category);
						intent.putExtra("GrpSgenr", GrpSgenr);
						intent.putExtra("ZzunitType", ZzunitType);
						intent.putExtra("Intreno", Intreno);
						intent.putExtra("login", loginStatus);
						intent.putExtra("ZzcurrUsageEn", curryText);
						intent.putExtra("Xwetext", xwentext);
						intent.putExtra("Swenr", swenr);
						intent.putExtra("UnitNo", unitNo);
						// Carousel taps always send "PropertyScreenAfter" as SCREEN, while area
						// rows send "SpecialOffers" or "PropertySearch".
						intent.putExtra("SCREEN", "PropertyScreenAfter");

						// contains rather than equals, so both "yes" and "yes@FindPropert" forward
						// the username and password read in onCreate.
						if (loginStatus.contains("yes")) {
							intent.putExtra("username", userName);
							intent.putExtra("password", password);
						}
						startActivity(intent);
				}

			});
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view object that instantiateItem returned as its key.
			container.removeView((RelativeLayout) object);

		}

	}

	/**
	 * Each tab bolds itself, resets the other, stores the category and, if a network is connected,
	 * starts a fresh load; with no network it shows an alert and hides every result section.
	 */
	public void onClick(View v) {
		if (v == resButton) {
			resButton.setTextColor(getResources().getColor(R.color.text_color_black));
			resButton.setTypeface(null, Typeface.BOLD);
			comButton.setTextColor(getResources().getColor(R.color.text_color_phase2));
			comButton.setTypeface(null, Typeface.NORMAL);
			noPropertyTextView.setVisibility(View.GONE);
			category = "RES";
			getKey = "RES";

			// getActiveNetworkInfo can return null when there is no network, so both null and "not
			// connected" go to the alert branch.
			ConnectivityManager connec = (ConnectivityManager) PropertySearchScreenActivityNEW.this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connec.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				new RunInBackground().execute();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(PropertySearchScreenActivityNEW.this);
				builder.setTitle("wasl Properties");
				builder.setMessage("Network connection not found.").setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The "no property" text appears only after the user presses OK, not while
						// the alert is open.
						noPropertyTextView.setVisibility(View.VISIBLE);
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				// Hides the rows, the carousel, the dots, the scroll container and the fallback
				// layout, so results from the previous category do not stay on screen under the
				// new tab.
				propertyDetailsListview.setVisibility(View.GONE);
				viewPagerLinerLayout.setVisibility(View.GONE);
				dotsId.setVisibility(View.GONE);
				ScrollView s1 = (ScrollView) findViewById(R.id.scrollLayId);
				s1.setVisibility(View.GONE);
				viewPagerLinerLayoutNotAlb.setVisibility(View.GONE);
			}
		}
		else if (v == comButton) {
			// Mirror of the residential branch with the colours and typefaces swapped and the
			// category set to "COM".
			resButton.setTextColor(getResources().getColor(R.color.text_color_phase2));
			resButton.setTypeface(null, Typeface.NORMAL);
			comButton.setTextColor(getResources().getColor(R.color.text_color_black));
			comButton.setTypeface(null, Typeface.BOLD);
			noPropertyTextView.setVisibility(View.GONE);
			category = "COM";
			getKey = "COM";

			ConnectivityManager connec = (ConnectivityManager) PropertySearchScreenActivityNEW.this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connec.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				new RunInBackground().execute();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(PropertySearchScreenActivityNEW.this);
				builder.setTitle("wasl Properties");
				builder.setMessage("Network connection not found.").setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						noPropertyTextView.setVisibility(View.VISIBLE);
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				propertyDetailsListview.setVisibility(View.GONE);
				viewPagerLinerLayout.setVisibility(View.GONE);
				dotsId.setVisibility(View.GONE);
				ScrollView s1 = (ScrollView) findViewById(R.id.scrollLayId);
				s1.setVisibility(View.GONE);
				viewPagerLinerLayoutNotAlb.setVisibility(View.GONE);
			}
		}
		else	if (v == ivsearch) {
			// Opens ResidentialScreenActivityNEW with the current category, so it receives "COM"
			// when the commercial tab is selected.
			Intent intent = new Intent(this, ResidentialScreenActivityNEW.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("login", loginStatus);
			intent.putExtra("category", category);
			startActivity(intent);

		}
		else	if (v == mapbutton) {
			// Opens the map screen with the same login and category extras as the search icon.
			Intent intent = new Intent(this, ShowPropertiesMAP.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("login", loginStatus);
			intent.putExtra("category", category);
			startActivity(intent);

		}
	}

	/**
	 * An AsyncTask instance can execute only once, so every load creates a new one; the
	 * non-cancelable dialog shown in onPreExecute blocks the tabs while a load is running.
	 */
	public class RunInBackground extends AsyncTask<Void, Void, Object> {
		/**
		 * Any non-empty value in either field makes onPostExecute treat the reply as an error;
		 * when several Table1 or Error elements exist, the last one wins.
		 */
		String message = "", errormessage = "";
		// Filled off the main thread; the lists that the screen shows take them in onPostExecute.
		ArrayList<AreaCountDetails> areas = new ArrayList<AreaCountDetails>();
		ArrayList<SearchUnitInfoDetails> offers = new ArrayList<SearchUnitInfoDetails>();


		protected void onPreExecute() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// On Lollipop and later the dialog uses the Material light alert theme; older
				// versions use the default dialog theme.
				splashProgressDialog = new ProgressDialog(PropertySearchScreenActivityNEW.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				splashProgressDialog = new ProgressDialog(PropertySearchScreenActivityNEW.this);
			}

			splashProgressDialog.setMessage("" + getString(R.string.plzWait));
			splashProgressDialog.setCancelable(false);
			splashProgressDialog.show();
			// The scroll container is shown again because the no-network branch of onClick hides
			// it.
			findViewById(R.id.scrollLayId).setVisibility(View.VISIBLE);
			// Clears any earlier reply first, so a result left over from a previous run cannot
			// pass as success.
			response = "";
		}

		/**
		 * Runs off the UI thread: it only reads category and loginStatus and writes to response
		 * and the task's own lists and messages, never to views.
		 */
		protected Object doInBackground(Void... params) {
			try {
				String sPrType;
				// Maps "RES" to "Res" and "COM" to "Com"; any other category sends an empty type.
				if (category.equals("RES")) {
					sPrType = "Res";
				} else if (category.equals("COM")) {
					sPrType = "Com";
				} else {
					sPrType = "";
				}
				// The header carries empty credential elements; it and the body are passed to
				// CommonFunction.CommonRequest.
				String header = "<Username></Username><Password></Password><PartnerID></PartnerID>" + "";
				// Logged-in users coming from special offers get only the offers list
				if(loginStatus.contains("SpecialOffers") && loginStatus.contains("yes")){
					String body = "<GetMS_PrSearchSpecialOffers xmlns=\"http://tempuri.org/\"><sPrType>"+ sPrType+ "</sPrType></GetMS_PrSearchSpecialOffers>";
					response = CommonFunction.CommonRequest(header, body, PropertySearchScreenActivityNEW.this);
				}else {
					String body = "<GetMS_PrSearchAreaCountNSpecialOffers xmlns=\"http://tempuri.org/\"><sPrType>" + sPrType + "</sPrType></GetMS_PrSearchAreaCountNSpecialOffers>";
					response = CommonFunction.CommonRequest(header, body, PropertySearchScreenActivityNEW.this);
				}
				// If the request returned null, toString throws and the catch below turns the run
				// into a failure.
				final String xmlString = response.toString();
				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(xmlString);
				// getElementsByTagName searches the whole document at any depth and returns
				// matches in document order, so the rows keep the reply's order.
				NodeList msLocationDetails = doc
						.getElementsByTagName(KEY_AREACOUNT);
				for (int i = 0; i < msLocationDetails.getLength(); i++) {

					// Each AreaCounts element yields one entry holding its building count, area
					// name and Swenr.
					AreaCountDetails areaCountDetails = new AreaCountDetails();

					Element e = (Element) msLocationDetails.item(i);

					areaCountDetails.setBldgcount(parser.getValue(e, "bldgcount"));
					areaCountDetails.setXwetext(parser.getValue(e, "Xwetext"));
					areaCountDetails.setSwenr(parser.getValue(e, "Swenr"));

					areas.add(areaCountDetails);

				}

				NodeList msLocationDetails1 = doc
						.getElementsByTagName(KEY_SPECIAL_OFFERS);
				for (int i = 0; i < msLocationDetails1.getLength(); i++) {

					// Each SpecialOffers element yields one card; some tag names differ from the
					// setters, e.g. OfferEn fills SpecialOfferEn and ZzflUnitNo fills UnitNo.
					SearchUnitInfoDetails unitInfoDetails = new SearchUnitInfoDetails();

					Element e = (Element) msLocationDetails1.item(i);

					unitInfoDetails.setIntreno(parser.getValue(e, "Intreno"));

					unitInfoDetails.setXwetext(parser.getValue(e, "Xwetext"));
					unitInfoDetails.setZzcurrUsageEn(parser.getValue(e, "ZzcurrUsageEn"));
					unitInfoDetails.setZzunitType(parser.getValue(e, "ZzunitType"));
					unitInfoDetails.setUnitDesc(parser.getValue(e, "UnitDesc"));
					unitInfoDetails.setNoRooms(parser.getValue(e, "NoRooms"));
					unitInfoDetails.setUnitprice(parser.getValue(e, "Unitprice"));
					unitInfoDetails.setMeasvalue(parser.getValue(e, "Measvalue"));
					unitInfoDetails.setEsrvStat(parser.getValue(e, "EsrvStat"));
					unitInfoDetails.setGrpSgenr(parser.getValue(e, "GrpSgenr"));
					unitInfoDetails.setGrpNamEn(parser.getValue(e, "GrpNamEn"));
					unitInfoDetails.setGrpGisInfo(parser.getValue(e, "GrpGisInfo"));
					unitInfoDetails.setDoctype(parser.getValue(e, "Doctype"));
					unitInfoDetails.setComponent(parser.getValue(e, "Component"));
					unitInfoDetails.setUrl(parser.getValue(e, "Url"));
					unitInfoDetails.setSpecialOfferEn(parser.getValue(e, "OfferEn"));
					unitInfoDetails.setUnitNo(parser.getValue(e, "ZzflUnitNo"));
					unitInfoDetails.setMinOldPrice(parser.getValue(e, "MinOldPrice"));
					unitInfoDetails.setMaxOldPrice(parser.getValue(e, "MaxOldPrice"));
					unitInfoDetails.setDealPriceDisplay(parser.getValue(e, "DealPriceDisplay"));
					unitInfoDetails.setSwenr(parser.getValue(e, "Swenr"));

					offers.add(unitInfoDetails);
				}

				NodeList errorMessage = doc.getElementsByTagName("Table1");
				for (int i = 0; i < errorMessage.getLength(); i++) {
					Element e = (Element) errorMessage.item(i);

					// Only the last Table1 element's Message is kept; a non-empty value blocks
					// showListData.
					message = parser.getValue(e, "Message");

				}

				NodeList errorMessage1 = doc
						.getElementsByTagName("Error");
				if (errorMessage1.getLength() != 0) {

					for (int i = 0; i < errorMessage1.getLength(); i++) {
						Element e1 = (Element) errorMessage1
								.item(i);

						// Only the last Error element's ErrorMsg is kept.
						errormessage = parser.getValue(e1, "ErrorMsg");

					}
				}

			} catch (Exception e) {

				// Any exception (request, parse or cast) resets response to an empty string, but
				// entries parsed before the failure remain in areas and offers; e.g. if the third
				// offer fails, two offers are still copied in onPostExecute.
				response = "";
			}
			return response;
		}

		/**
		 * Runs on the UI thread, so it is where the task's results reach the shared lists and
		 * views.
		 */
		protected void onPostExecute(Object result) {
			if (splashProgressDialog != null)
				splashProgressDialog.dismiss();
			// The existing list objects are refilled instead of replaced because the slider
			// adapter holds a reference to specialofferDetailsArrayList; ViewPager requires
			// notifyDataSetChanged after its adapter's data changes.
			areaCountDetailsArrayList.clear();
			areaCountDetailsArrayList.addAll(areas);
			specialofferDetailsArrayList.clear();
			specialofferDetailsArrayList.addAll(offers);
			if (imageSliderAdapter != null)
				imageSliderAdapter.notifyDataSetChanged();

			// Lists are already replaced at this point, even on failure; the rows and carousel are
			// rebuilt only when the reply is non-empty and both messages are empty.
			if (response.toString().length() != 0) {
				if (message.equals("") && errormessage.equals("")) {
					showListData();

				} else {
					if (!errormessage.equals("")) {
						DialogClass
								.closeDAlertDialogCls(
										PropertySearchScreenActivityNEW.this,
										"wasl Properties@Unable to connect the server.Please try again after some time.",
										false);

					} else {
						DialogClass
								.closeDAlertDialogCls(
										PropertySearchScreenActivityNEW.this,
										"wasl Properties@Unable to connect the server.Please try again after some time.",
										false);
					}
					// A server-side message leaves the previous rows in place and shows the "no
					// property" text alongside the alert.
					noPropertyTextView.setVisibility(View.VISIBLE);
				}
			} else {
				// An empty reply, from a failed request or a caught exception, only reveals the
				// "no property" text.
				noPropertyTextView.setVisibility(View.VISIBLE);
			}

			if (splashProgressDialog != null && splashProgressDialog.isShowing())
				splashProgressDialog.dismiss();
		}
	}


	/**
	 * Rebuilds both sections from the current lists; onPostExecute calls it only on a clean reply.
	 */
	private void showListData() {
		if (areaCountDetailsArrayList.size() > 0) {
			dotsId.setVisibility(View.GONE);
			propertyDetailsListview.setVisibility(View.VISIBLE);
			mapbutton.setVisibility(View.VISIBLE);
			noPropertyTextView.setVisibility(View.GONE);
			// Clears the old rows first; without this, each reload would append a second copy of
			// every area.
			propertyDetailsListview.removeAllViews();
			for (int i = 0; i < areaCountDetailsArrayList.size(); i++) {
				final int position = i;
				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, so the row's own layout parameters are dropped and
				// the container's defaults apply.
				View newrowview = inflater.inflate(
						R.layout.property_location_inflater_phase2, null);

				TextView loctaionName = (TextView) newrowview
						.findViewById(R.id.loc_name_tv);
				TextView valuetext = (TextView) newrowview
						.findViewById(R.id.val_tv);

				loctaionName.setText(areaCountDetailsArrayList.get(i)
						.getXwetext());
				valuetext.setText(areaCountDetailsArrayList.get(i)
						.getBldgcount());

				loctaionName.setTypeface(CommonFunction.font(this, "akrobat_regular"));
				valuetext.setTypeface(CommonFunction.font(this, "akrobat_regular"));
				propertyDetailsListview.addView(newrowview);
				// The row handler captures position and reads the area list when tapped, as the
				// carousel handler does.
				newrowview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						swenrText = areaCountDetailsArrayList.get(position).getSwenr();
						locText = areaCountDetailsArrayList.get(position).getXwetext();
						unitNo = areaCountDetailsArrayList.get(position).getUnitNo();
						Intent intent = new Intent(
								PropertySearchScreenActivityNEW.this,
								PropertySearchListScreenActivity.class);
						intent.putExtra("key", getKey);
						intent.putExtra("category", category);
						intent.putExtra("Swenr", swenrText);
						intent.putExtra("login", loginStatus);
						intent.putExtra("location", locText);
						intent.putExtra("UnitNo", unitNo);

						// Uses the same test as doInBackground, so SCREEN tells the list screen
						// whether this page loaded offers only or the combined results.
						if (loginStatus.contains("SpecialOffers") && loginStatus.contains("yes")) {
							intent.putExtra("SCREEN", "SpecialOffers");

						} else {
							intent.putExtra("SCREEN", "PropertySearch");
						}
						startActivity(intent);

					}
				});
			}

		} else {
			// With no areas, the map button and the carousel are hidden; the offers block below
			// can still show the carousel again.
			propertyDetailsListview.setVisibility(View.GONE);
			noPropertyTextView.setVisibility(View.VISIBLE);
			mapbutton.setVisibility(View.GONE);
			propertyDetailsListview.removeAllViews();
			viewPagerLinerLayout.setVisibility(View.GONE);

		}
		// Runs whatever the area count, so offers can appear even when there are no area rows.
		if (specialofferDetailsArrayList.size() > 0) {
			viewPagerLinerLayout.setVisibility(View.VISIBLE);
			viewPagerLinerLayoutNotAlb.setVisibility(View.GONE);
			// A new adapter is created on every call, and its constructor repoints
			// itemDetailsArrayList at the offers list.
			imageSliderAdapter = new ImageSliderAdapter(this, specialofferDetailsArrayList);
			mViewPager.setAdapter(imageSliderAdapter);
			// The indicator is bound after the adapter is set and before the first page is
			// selected, so it reflects the new page count.
			mIndicator.setViewPager(mViewPager);
			mViewPager.setCurrentItem(0);
			imageSliderAdapter.notifyDataSetChanged();
		} else {
			viewPagerLinerLayout.setVisibility(View.GONE);
			viewPagerLinerLayoutNotAlb.setVisibility(View.GONE);
		}
	}

	/**
	 * Declared with the PageIndicator type but assigned a CirclePageIndicator in onCreate.
	 */
	PageIndicator mIndicator;

	ImageSliderAdapter imageSliderAdapter;
	AppPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

			setContentView(R.layout.property_type_screen_phase2);
			// Hides the status bar for this screen.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);

			imageLoader = ImageLoader.getInstance();

			arrowUpImgViewId =  findViewById(R.id.arrowUpImgViewId);
			footerLayoutId =  findViewById(R.id.footerLayoutId);

			mIndicator = (CirclePageIndicator) findViewById(R.id.resIndicator);
			linearLayoutmain = (RelativeLayout) findViewById(R.id.ll_PropertySearchNew_mainlayout);

			sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
			// Missing keys read as empty strings, so the survey entry is hidden only when the
			// stored status is exactly "0".
			surveyStatus = sharedpreferences.getString("SurveyStatus", "");
			surveyMsg = sharedpreferences.getString("SurveyMsg", "");
			surveyPath = sharedpreferences.getString("SurveyPath", "");
			surveyopen = getIntent().getStringExtra("Survey");


			ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
			ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);
			if (surveyStatus != null && surveyStatus.equals("0")) {
				ll_menu_feedback_image.setVisibility(View.GONE);
				ll_menu_feedback_textview.setVisibility(View.GONE);
			} else {
				ll_menu_feedback_image.setVisibility(View.VISIBLE);
				ll_menu_feedback_textview.setVisibility(View.VISIBLE);
			}
			ll_menu_feedback_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Shows the survey using the stored path inside the main layout.
					CommonFunction.showServey(linearLayoutmain, PropertySearchScreenActivityNEW.this, surveyPath);
				}
			});

			sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
			liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
			liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
			liveChatPath = sharedpreferences.getString("LiveChatPath", "");

			ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
			ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
			// Live chat is hidden when the stored status is "0" or empty, e.g. a missing key reads
			// as "" and hides it; any other value shows the menu entries.
			if (liveChatStatus != null && liveChatStatus.equals("0") || liveChatStatus.equals("")) {
				ll_menu_livechat_image.setVisibility(View.GONE);
				ll_menu_livechat_textview.setVisibility(View.GONE);
			} else {
				ll_menu_livechat_image.setVisibility(View.VISIBLE);
				ll_menu_livechat_textview.setVisibility(View.VISIBLE);
			}

			fab_chatbot = findViewById(R.id.fab_chatbot_seacrh);
			fab_chatbot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommonFunction.showLiveChat(linearLayoutmain, PropertySearchScreenActivityNEW.this, liveChatPath);
				}
			});

		LinearLayout ll_menu_rentpropertysearch_searchtext=(LinearLayout) findViewById(R.id.searchBtnLayout);
		ll_menu_rentpropertysearch_searchtext.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Relaunches this same activity with the login string "yes@FindPropert" and no
				// username or password extras, so the new instance has null credentials.
				Intent intent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("login", "yes"+"@FindPropert");
				startActivity(intent);
			}
		});
		LinearLayout ll_menu_rentpropertysearch_accounttext=(LinearLayout) findViewById(R.id.accountBtnLayout);
		ll_menu_rentpropertysearch_accounttext.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The text and the icon of each menu item open the same screen with the login
				// string "yes"; the account and profile items follow this pattern, as do the
				// e-service items.
				Intent intent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("login", "yes");
				startActivity(intent);
			}
		});
		ImageView ll_menu_rentpropertysearch_accountimage=(ImageView)findViewById(R.id.accountImage);
		ll_menu_rentpropertysearch_accountimage.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("login", "yes");
				startActivity(intent);
			}
		});
		LinearLayout ll_menu_rentpropertysearch_profiletext=(LinearLayout) findViewById(R.id.profileBtnLayout);
		ll_menu_rentpropertysearch_profiletext.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("login", "yes");
				startActivity(intent);
			}
		});
		ImageView ll_menu_rentpropertysearch_profileimage=(ImageView)findViewById(R.id.profileImage);
		ll_menu_rentpropertysearch_profileimage.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("login", "yes");
				startActivity(intent);
			}
		});

		LinearLayout ll_menu_rentpropertysearch_eServicetext=(LinearLayout) findViewById(R.id.eService_BtnLayout);
		ll_menu_rentpropertysearch_eServicetext.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("login", "yes");
				startActivity(intent);
			}
		});
		ImageView ll_menu_rentpropertysearch_eServiceimage=(ImageView)findViewById(R.id.eService_Image);
		ll_menu_rentpropertysearch_eServiceimage.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("login", "yes");
				startActivity(intent);
			}
		});

			BaseClass.mActionbarEnable = true;


		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		// The login extra is required: it is split at once, and contains is called on it here, in
		// onUserInteraction, in both click handlers and in doInBackground.
		loginStatus = getIntent().getStringExtra("login");

		splitLoginStatus= loginStatus.split("@");

			if(loginStatus!=null) {
				if (loginStatus.contains("SpecialOffers")) {

				}
			}
			if (loginStatus.contains("yes")) {
				// Credentials are kept only for forwarding to PopupDetailsNew on carousel taps.
				userName = getIntent().getStringExtra("username");
				password = getIntent().getStringExtra("password");
			} else {
				if (!loginStatus.contains("yes")) {
					getSupportActionBar().setDisplayHomeAsUpEnabled(false);
					getSupportActionBar().setDisplayShowHomeEnabled(false);
				} else {
					getSupportActionBar().setDisplayHomeAsUpEnabled(false);
					getSupportActionBar().setDisplayShowHomeEnabled(false);
				}
			}


		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.noimage_2)
				.showImageForEmptyUri(R.drawable.noimage_2)
				.showImageOnFail(R.drawable.noimage_2)
				.cacheInMemory(true).cacheOnDisc(true).build();

		imageLoader = ImageLoader.getInstance();
		try {
			// Any exception from configuring the global image loader is ignored, and the screen
			// continues without it.
			initImageLoader(PropertySearchScreenActivityNEW.this);
		}catch(Exception e){
		}

		ivsearch = (ImageView) findViewById(R.id.toollbar_right_image);
		ivsearch.setImageResource(R.drawable.searchblack);
		ivsearch.setVisibility(View.VISIBLE);
		ivsearch.setOnClickListener(this);

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.backarrow_new);

		ImageView wasllogoImageView=findViewById(R.id.toolbar_wasllogo);
		wasllogoImageView.setVisibility(View.GONE);

		TextView toolbar_title = (TextView) findViewById(R.id.toollbar_title);
		toolbar_title.setText(R.string.pp_search_text);
		toolbar_title.setVisibility(View.VISIBLE);

		findViewById(R.id.toolbar_view_divider).setVisibility(View.VISIBLE);

		// The navigation arrow does not go back; it opens TransactionsScreenActivity with the
		// login string "yes".
		mToolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),TransactionsScreenActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("login", "yes");
				startActivity(intent);
			}
		});


		// Clears the session-expired flag whenever this screen is created, so onUserInteraction
		// does not show the expiry dialog straight away.
		SessionHandler.expired = false;
		// These lists must exist before the first task finishes, because onPostExecute calls clear
		// on them.
		areaCountDetailsArrayList = new ArrayList<AreaCountDetails>();
		areaCountDetailsArrayList.clear();
		specialofferDetailsArrayList = new ArrayList<SearchUnitInfoDetails>();
		specialofferDetailsArrayList.clear();
		resButton = (TextView) findViewById(R.id.pp_type_residential);
		resButton.setOnClickListener(this);
		comButton = (TextView) findViewById(R.id.pp_type_commercial);
		resButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		comButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		comButton.setOnClickListener(this);
		mapbutton = (TextView) findViewById(R.id.pp_type_Maps);
		mapbutton.setOnClickListener(this);
		propertyDetailsListview = (LinearLayout) findViewById(R.id.property_location_list);
		noPropertyTextView = (TextView) findViewById(R.id.no_property_details_text);
		noPropertyTextView.setVisibility(View.GONE);
		viewPagerLinerLayout = (LinearLayout) findViewById(R.id.viewPagerLinerLayout);
		viewPagerLinerLayoutNotAlb = (LinearLayout) findViewById(R.id.viewPagerLinerLayoutNotAlb);
		viewPagerLinerLayout.setVisibility(View.GONE);
		viewPagerLinerLayoutNotAlb.setVisibility(View.GONE);
		dotsId = (LinearLayout) findViewById(R.id.dotsId);
		imageLoader = ImageLoader.getInstance();
		mViewPager = (ViewPager) findViewById(R.id.resBestOfferId);
		// Keeps up to three pages on each side of the current one, so at most seven cards are
		// instantiated at once.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setClipToPadding(false);
		mViewPager.setHorizontalFadingEdgeEnabled(true);
		mViewPager.setFadingEdgeLength(30);
		// The gap between pages is one twentieth of the screen width, e.g. 54 px on a screen 1080
		// px wide.
		mViewPager.setPageMargin(getResources().getDisplayMetrics().widthPixels / 20);

		// true reverses the drawing order, so pages to the right are drawn beneath the current
		// one.
		mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
			private static final float MIN_SCALE_DEPTH = 0.75f;
			private static final float MIN_SCALE_ZOOM = 0.85f;
			private static final float MIN_ALPHA_SLIDE = 0.35f;
			private static final float MIN_ALPHA_ZOOM = 0.5f;
			private static final float SCALE_FACTOR_SLIDE = 0.85f;

			@Override
			public void transformPage(View page, float position) {
				float scaleValue = 1;
				float translateValue = 0;

				// Pages partly to the right shrink and slide back under the current one
				if (position > 0 && position < 1)
				{
					// e.g. at position 0.5 the scale is 0.75 + 0.5 × 0.25 = 0.875, and a page 800
					// px wide moves −0.5 × 400 = −200 px; at position 0 or to the left the page
					// keeps scale 1 and no shift.
					scaleValue = MIN_SCALE_DEPTH + (1 - Math.abs(position)) * (1 - MIN_SCALE_DEPTH);
					translateValue = -position * (page.getWidth() / 2);
				}

				// Alpha, translation and scale are reset on every call, so a page that leaves the
				// right-hand range returns to full size.
				page.setAlpha(1);
				page.setTranslationX(translateValue);
				page.setScaleX(scaleValue);
				page.setScaleY(scaleValue);
			}
		});

		// With no network at start, an alert is shown and nothing loads until a tab is tapped.
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connec.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			new RunInBackground().execute();
		} else {
			DialogClass
					.createDAlertDialog(PropertySearchScreenActivityNEW.this,
							"Search@NetworkConnection not available.", false);
		}

	}

	@Override
	public void onDestroy() {
		// The dialogs are dismissed before super.onDestroy so their windows are not left attached
		// to a destroyed activity.
		dismissProgressDialog();
		super.onDestroy();

		// Stops the session timer that onResume and onUserInteraction reset.
		SessionHandler.stopDisconnectTimer();

	}
	@Override
	public void onPause() {
		super.onPause();
		if (splashProgressDialog != null) {
			if (splashProgressDialog.isShowing()) {
				splashProgressDialog.dismiss();
			}

		}
		// Nulled after dismissal; onPostExecute and dismissProgressDialog check for null, so a
		// load that finishes after a pause does not touch a dead dialog.
		splashProgressDialog = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the session timer on each resume and records this class's simple name in
		// BaseClass.getclassname.
		SessionHandler.resetDisconnectTimer();
		BaseClass.getclassname = PropertySearchScreenActivityNEW.class
				.getSimpleName().toString();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Starts the analytics session; onStop ends it, so each start is paired with one end.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	@Override
	public void onUserInteraction() {
		if (loginStatus.contains("yes")) {
			if (SessionHandler.expired == true) {
				DialogClass.createSessionAlertDialog(PropertySearchScreenActivityNEW.this, "Your session has been expired", false);
			}
			SessionHandler.resetDisconnectTimer();
		}
	}
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {

		if(throwable.getClass().equals(OutOfMemoryError.class)){
			Toast.makeText(getApplicationContext(), "Something went wrong.Please try again after some time", Toast.LENGTH_LONG).show();
			if (CommonFunction.hasMarshMellow()) {
				Intent i = new Intent(	PropertySearchScreenActivityNEW.this, LoginScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "no");

				startActivity(i);
			} else {
				Intent i = new Intent(	PropertySearchScreenActivityNEW.this, LoginScreenActivity2.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "no");
				startActivity(i);
			}
		}
		else {
			Toast.makeText(getApplicationContext(), "Something went wrong.Please try again after some time", Toast.LENGTH_LONG).show();
			if (CommonFunction.hasMarshMellow()) {
				Intent i = new Intent(PropertySearchScreenActivityNEW.this, LoginScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "no");
				startActivity(i);
			} else {
				Intent i = new Intent(PropertySearchScreenActivityNEW.this, LoginScreenActivity2.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "no");
				startActivity(i);
			}
		}

	}
}
