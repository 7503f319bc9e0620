/*
 * Fetches and shows a property search screen for a residential or commercial category: onCreate
 * and each category tap check connectivity and start a RunInBackground task, which posts a SOAP
 * request and parses the XML reply into area-count and special-offer lists. onPostExecute copies
 * those lists into the activity's fields and calls showListData, which builds clickable area rows
 * and a ViewPager of offer pages. Area rows, offer pages and the search and map icons each start
 * another screen, passing the category, key and login string as extras. The "login" extra, split
 * on '@' in onCreate, sets the starting category and decides whether session-timer checks and
 * credential forwarding apply.
 */
package com.braleria.properties.unregistered;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.braleria.properties.R;
import com.braleria.properties.ShowPropertiesMAP;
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
 * Implements OnClickListener so that one onClick serves the residential and commercial tabs, the
 * toolbar search icon and the map button, telling them apart by reference.
 */
public class PropertySearchScreenBeforeLoginNEW extends AppCompatActivity implements OnClickListener {

	/**
	 * Sent as the "key" extra to the list and details screens; starts as "RES" and is replaced by
	 * the category from the login string or by a tab tap.
	 */
	String getKey="RES";
	protected Toolbar mToolbar;
	TextView noPropertyTextView,imagebldname;
	LinearLayout propertyDetailsListview;
	ArrayList<AreaCountDetails> areaCountDetailsArrayList;
	ArrayList<SearchUnitInfoDetails> itemDetailsArrayList;
	Object response;
	ImageView ivsearch;
	TextView tool_bar_search_Textview;
	TextView type;
	public static LinearLayout footerLayoutId;
	public static ImageView arrowUpImgViewId;
	static final String KEY_AREACOUNT = "AreaCounts";
	String loginStatus="";
	String category="";
	String GrpSgenr="";
	String ZzunitType="";
	String Intreno="";
	String swenrText,locText,unitNo;
		public String METHOD_NAME = "GetMS_PrSearchAreaCountNSpecialOffers";
	public final String TARGET_NAME_SPACE = "http://tempuri.org/";
	public String SOAP_ACTION;
	TextView resButton,comButton,mapbutton;
	/**
	 * Set once in onCreate from the "login" extra: index 0 is compared with "yes", index 1 holds
	 * the category; onUserInteraction and the offer click read it again later.
	 */
	String[] splitLoginStatus;
	AppPreferences pref;
	ProgressDialog splashProgressDialog;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	String userName,password;
	LinearLayout viewPagerLinerLayout,viewPagerLinerLayoutNotAlb;
	ViewPager mViewPager;
	ProgressDialog dialog;
	LinearLayout dotsId;
	PageIndicator mIndicator;
	static final String KEY_SPECIAL_OFFERS = "SpecialOffers";
	ArrayList<SearchUnitInfoDetails> specialofferDetailsArrayList;
    ImageView custompage_imageView;
    RelativeLayout rlSpecialoffermain;
    TextView tv_specialoffer;
	TextView pagercount;
	ImageView image,imageTag;
	ImageSliderAdapter imageSliderAdapter;

	/**
	 * Builds the global ImageLoader setup: images are cached in memory and downsampled by powers
	 * of two, and downloads go through AuthImageDownloader. It is applied to the shared singleton,
	 * so every ImageLoader.getInstance() caller in the process uses it.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.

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
	 * Rebuilds the whole screen from the two lists that onPostExecute has just filled; it runs
	 * only when the reply was non-empty and carried no Message or ErrorMsg.
	 */
	private void showListData() {

		if(areaCountDetailsArrayList.size()>0){
			dotsId.setVisibility(View.GONE);
			propertyDetailsListview.setVisibility(View.VISIBLE);
			noPropertyTextView.setVisibility(View.GONE);
			mapbutton.setVisibility(View.VISIBLE);
			// Existing rows are removed first so that a second fetch replaces the rows instead of
			// adding to them.
			propertyDetailsListview.removeAllViews();

			// One row is inflated per area, showing the area name and building count, e.g. three
			// AreaCounts elements give three rows.
			for(int i=0;i<areaCountDetailsArrayList.size();i++)
			{
				LayoutInflater locInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View convertView=locInflater.inflate(R.layout.property_location_inflater_phase2, null);

				TextView loc_name_tv=(TextView)convertView.findViewById(R.id.loc_name_tv);
				TextView val_tv=(TextView)convertView.findViewById(R.id.val_tv);
				loc_name_tv.setTypeface(CommonFunction.font(PropertySearchScreenBeforeLoginNEW.this,"akrobat_regular"));
				val_tv.setTypeface(CommonFunction.font(PropertySearchScreenBeforeLoginNEW.this,"akrobat_regular"));

				loc_name_tv.setText(areaCountDetailsArrayList.get(i).getXwetext());
				val_tv.setText(areaCountDetailsArrayList.get(i).getBldgcount());

				propertyDetailsListview.addView(convertView);

				// The loop index is copied into a final local so that each anonymous listener
				// reads its own entry when clicked, not the index left when the loop ended.
				final int position=i;
				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{

						// The tapped entry's values go into fields and then into extras for the
						// list screen, together with the current category, key and login string.
						swenrText=areaCountDetailsArrayList.get(position).getSwenr();
						locText=areaCountDetailsArrayList.get(position).getXwetext();
						unitNo=areaCountDetailsArrayList.get(position).getUnitNo();

							Intent intent = new Intent(PropertySearchScreenBeforeLoginNEW.this,PropertySearchListScreenActivity.class);
							intent.putExtra("category",category);
							intent.putExtra("Swenr", swenrText);
							intent.putExtra("login", loginStatus);
							intent.putExtra("key",getKey);
							intent.putExtra("location",locText);
							intent.putExtra("UnitNo",unitNo);
							intent.putExtra("SCREEN","PropertySearch");
							startActivity(intent);

						}
				});
			}
		}else {
			// With no areas, the list and the map button are hidden and the empty-state text is
			// shown; the offers block below still runs and can show the pager again.
			propertyDetailsListview.setVisibility(View.GONE);
			noPropertyTextView.setVisibility(View.VISIBLE);
			mapbutton.setVisibility(View.GONE);
			propertyDetailsListview.removeAllViews();
			viewPagerLinerLayout.setVisibility(View.GONE);
		}

		// The offers section is decided separately from the areas, so offers can appear even when
		// there are no areas, and vice versa.
		if (specialofferDetailsArrayList.size() > 0) {
			viewPagerLinerLayout.setVisibility(View.VISIBLE);
			viewPagerLinerLayoutNotAlb.setVisibility(View.GONE);
			// The constructor stores this same list object in itemDetailsArrayList, so the pager
			// reads specialofferDetailsArrayList directly, and the next fetch's onPostExecute clears
			// and refills it in place.
			imageSliderAdapter = new ImageSliderAdapter(PropertySearchScreenBeforeLoginNEW.this,
					specialofferDetailsArrayList);
			// A new adapter is set on every call, and the indicator is rebound to the pager so its
			// dots match the new page count; the pager then returns to the first offer.
			mViewPager.setAdapter(imageSliderAdapter);
			mIndicator.setViewPager(mViewPager);
			imageSliderAdapter.notifyDataSetChanged();
			mViewPager.setCurrentItem(0);

		}else {
			viewPagerLinerLayout.setVisibility(View.GONE);
			viewPagerLinerLayoutNotAlb.setVisibility(View.GONE);
		}
	
	}

	/**
	 * Dismisses each progress dialog only when it exists and is showing, so calling it twice or
	 * before any fetch does nothing.
	 */
	private void dismissProgressDialog()
	{
		if (splashProgressDialog != null && splashProgressDialog.isShowing())
		{
			splashProgressDialog.dismiss();
		}

		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

    @SuppressLint("NewApi") @Override
    public void onClick(View v)
    {
    	// A tap made after the session has expired only clears the flag and is otherwise ignored;
    	// the next tap works as usual.
    	if(SessionHandler.expired) {
    		SessionHandler.expired=false;
    		return;
    	}

        if(v==resButton)
        {
            resButton.setTextColor(getResources().getColor(R.color.text_color_black));
            comButton.setTextColor(getResources().getColor(R.color.text_color_phase2));
			comButton.setTypeface(null, Typeface.NORMAL);
            noPropertyTextView.setVisibility(View.GONE);
			// Choosing the residential tab sets key and category to "RES" and the login string to
			// "no@RES", while splitLoginStatus keeps the array parsed in onCreate.
			getKey = "RES";
            category = "RES";
            loginStatus = "no@RES";

				// The background task reads category when it runs, so category must be set before
				// execute, as it is just above.
				ConnectivityManager cm =
				(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				boolean isConnected = activeNetwork != null &&
				activeNetwork.isConnected();

				if(isConnected){

					// Each tap starts a new task; the last one to finish decides what is shown,
					// because every onPostExecute replaces the list contents.
					RunInBackground task=new RunInBackground();
					task.execute();

				}
				else{

					AlertDialog.Builder builder = new AlertDialog.Builder(PropertySearchScreenBeforeLoginNEW.this);
					builder.setTitle("wasl Properties");
					builder.setMessage("Network connection not found.").setCancelable(false).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

                                    // Only after the user confirms does the empty-state text
                                    // appear and the map button hide.
                                    noPropertyTextView.setVisibility(View.VISIBLE);
                                    mapbutton.setVisibility(View.GONE);
									dialog.dismiss();
								}
								});
					AlertDialog alert = builder.create();
					alert.show();

					// The list, pager, dots and the whole scroll layout are hidden while offline;
					// the next task's onPreExecute makes the scroll layout visible again.
					propertyDetailsListview.setVisibility(View.GONE);
					viewPagerLinerLayout.setVisibility(View.GONE);
					dotsId.setVisibility(View.GONE);
					ScrollView mainLay=(ScrollView)findViewById(R.id.scrollLayId);
					mainLay.setVisibility(View.GONE);
					viewPagerLinerLayoutNotAlb.setVisibility(View.GONE);
				}

        }
        else if(v==comButton)
        {
			resButton.setTextColor(getResources().getColor(R.color.text_color_phase2));
			resButton.setTypeface(null, Typeface.NORMAL);
			comButton.setTextColor(getResources().getColor(R.color.text_color_black));
			noPropertyTextView.setVisibility(View.GONE);
            // Same steps as the residential branch, but with "COM" and "no@COM".
            category = "COM";
			getKey = "COM";
			loginStatus="no@COM";

				ConnectivityManager cm =
				(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				boolean isConnected = activeNetwork != null &&
				activeNetwork.isConnected();

				if(isConnected){

					RunInBackground task=new RunInBackground();
					task.execute();

				}
				else{

					AlertDialog.Builder builder = new AlertDialog.Builder(PropertySearchScreenBeforeLoginNEW.this);
					builder.setTitle("wasl Properties");
					builder.setMessage("Network connection not found.").setCancelable(false).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

                                    noPropertyTextView.setVisibility(View.VISIBLE);
                                    mapbutton.setVisibility(View.GONE);

									dialog.dismiss();
								}
								});
					AlertDialog alert = builder.create();
					alert.show();

					propertyDetailsListview.setVisibility(View.GONE);
					viewPagerLinerLayout.setVisibility(View.GONE);
					dotsId.setVisibility(View.GONE);
					ScrollView mainLay=(ScrollView)findViewById(R.id.scrollLayId);
					mainLay.setVisibility(View.GONE);
					viewPagerLinerLayoutNotAlb.setVisibility(View.GONE);
				}
        }
        else if(v==ivsearch)
        {
			// CLEAR_TOP is added so that, if that search screen is already in the task, it is
			// brought back instead of being stacked again.
			Intent intent = new Intent(PropertySearchScreenBeforeLoginNEW.this,ResidentialScreenActivityNEW.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("login",loginStatus);
			intent.putExtra("category", category);
			intent.putExtra("SCREEN","PropertySearch");
			startActivity(intent);
        }
        else if(v==mapbutton)
        {
			Intent intent = new Intent(PropertySearchScreenBeforeLoginNEW.this,ShowPropertiesMAP.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("login",loginStatus);
			intent.putExtra("category",category);
			startActivity(intent);
        }
    }

    /**
     * Order matters here: the tab views must exist before the login string is parsed, because
     * parsing recolours them, and the lists, layouts and pager must exist before the first task
     * starts, because onPostExecute and showListData use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_type_screen_before_login_new_phase2);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        pref = AppPreferences.getAppPreferences(PropertySearchScreenBeforeLoginNEW.this);

        resButton=(TextView)findViewById(R.id.pp_type_residential);
        resButton.setOnClickListener(this);
        comButton=(TextView)findViewById(R.id.pp_type_commercial);
        comButton.setOnClickListener(this);

        mapbutton=(TextView)findViewById(R.id.pp_type_Maps);
        mapbutton.setOnClickListener(this);
        resButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        comButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		mIndicator = (CirclePageIndicator) findViewById(R.id.resIndicator);

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.noimage_2)
				.showImageForEmptyUri(R.drawable.noimage_2)
				.showImageOnFail(R.drawable.noimage_2).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageLoader = ImageLoader.getInstance();
		try {
			// Any exception from the setup is caught and ignored, so later image loads use
			// whatever configuration the singleton already has.
			PropertySearchScreenBeforeLoginNEW.initImageLoader(this);
		} catch (Exception e) {
		}

			// The "login" extra is required: a null value fails at split, and a value other than
			// "yes..." with no '@' fails when index 1 is read.
			loginStatus=getIntent().getStringExtra("login");
			splitLoginStatus=loginStatus.split("@");

			// With "yes@...", only the username and password are read and category stays "", so
			// the request later sends an empty sPrType.
			if(splitLoginStatus[0].equals("yes")){
				userName=getIntent().getStringExtra("username");
				password=getIntent().getStringExtra("password");
			}
			else
			{
				if(splitLoginStatus[0]!="no" && splitLoginStatus[1]!=null)
				{
					// The part after '@' is trimmed and used as both key and category, e.g.
					// "no@COM" gives category "COM" and highlights the commercial tab.
					getKey=splitLoginStatus[1].trim();
					category=splitLoginStatus[1].trim();

					if(category.equals("RES"))
					{
						resButton.setTextColor(getResources().getColor(R.color.text_color_black));
						comButton.setTextColor(getResources().getColor(R.color.text_color_phase2));
					}
					else if(category.equals("COM"))
					{
						resButton.setTextColor(getResources().getColor(R.color.text_color_phase2));
						comButton.setTextColor(getResources().getColor(R.color.text_color_black));
					}
				}
			}

			// The toolbar shows a back arrow and the search title, hides the logo and right text,
			// and shows the search icon, which this class handles in onClick.
			mToolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(mToolbar);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			mToolbar.setNavigationIcon(R.drawable.backarrow_new);
			ImageView toolbar_wasllogo=(ImageView)findViewById(R.id.toolbar_wasllogo);
			toolbar_wasllogo.setVisibility(View.GONE);
		TextView toollbar_title=(TextView)findViewById(R.id.toollbar_title);
		toollbar_title.setText(R.string.pp_search_text);
		toollbar_title.setVisibility(View.VISIBLE);
		findViewById(R.id.toolbar_view_divider).setVisibility(View.VISIBLE);
		TextView toollbar_right_tv=(TextView)findViewById(R.id.toollbar_right_tv);
		toollbar_right_tv.setVisibility(View.GONE);
			tool_bar_search_Textview =(TextView)findViewById(R.id.search_right_tv);
			tool_bar_search_Textview.setVisibility(View.GONE);
			tool_bar_search_Textview.setOnClickListener(this);

			ivsearch=(ImageView)findViewById(R.id.toollbar_right_image);
			ivsearch.setImageResource(R.drawable.searchblack);
			ivsearch.setVisibility(View.VISIBLE);
			ivsearch.setOnClickListener(this);
        
       	// The flag is cleared on entry so that an expiry left over from another screen does not
       	// swallow the first tap here.
       	SessionHandler.expired=false;	

		// Both lists are created once and afterwards only cleared and refilled, because the pager
		// adapter holds a reference to this same offers list.
		areaCountDetailsArrayList = new ArrayList<AreaCountDetails>();
		areaCountDetailsArrayList.clear();
		specialofferDetailsArrayList = new ArrayList<SearchUnitInfoDetails>();
		specialofferDetailsArrayList.clear();

        propertyDetailsListview=(LinearLayout)findViewById(R.id.property_location_list);
    	noPropertyTextView=(TextView)findViewById(R.id.no_property_details_text);
		noPropertyTextView.setVisibility(View.GONE);
		noPropertyTextView.setTypeface(CommonFunction.font(this, "akrobat_regular"));

		viewPagerLinerLayout=(LinearLayout)findViewById(R.id.viewPagerLinerLayout);
		viewPagerLinerLayoutNotAlb=(LinearLayout)findViewById(R.id.viewPagerLinerLayoutNotAlb);
		viewPagerLinerLayout.setVisibility(View.GONE);
		viewPagerLinerLayoutNotAlb.setVisibility(View.GONE);
		dotsId=(LinearLayout)findViewById(R.id.dotsId);

		imageLoader = ImageLoader.getInstance();

		mViewPager = (ViewPager) findViewById(R.id.resBestOfferId);
		// Keeping three pages on each side alive avoids rebuilding offer pages and reloading their
		// images while swiping.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setClipToPadding(false);
		mViewPager.setHorizontalFadingEdgeEnabled(true);
		mViewPager.setFadingEdgeLength(30);
		// The gap between pages is a twentieth of the screen width, e.g. 1080 px gives a 54 px
		// margin.
		int px2 =getResources().getDisplayMetrics().widthPixels/20;
		mViewPager.setPageMargin(px2);
		mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {

			private static final float MIN_SCALE_ZOOM = 0.85f;
			private static final float MIN_ALPHA_ZOOM = 0.5f;

			private static final float MIN_SCALE_DEPTH = 0.75f;
			private static final float MIN_ALPHA_SLIDE = 0.35f;

			private static final float SCALE_FACTOR_SLIDE = 0.85f;

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void transformPage(View view, float position) {

				float scale;
				float translationX;

				// A page coming in from the right shrinks and stays behind the current one
				if (position > 0 && position < 1) {
					// Example: at position 0.5 the scale is 0.75 + 0.5 × 0.25 = 0.875, and a 400
					// px wide page shifts by -0.5 × 200 = -100 px; at position 1 or beyond, or at
					// 0 or less, the page is drawn full size with no shift. The halving of
					// getWidth() is integer division.
					scale = MIN_SCALE_DEPTH + (1 - Math.abs(position)) * (1 - MIN_SCALE_DEPTH);
					translationX = -position * (view.getWidth() / 2);
				} else {
					translationX = 0;
					scale = 1;
				}

				// Alpha is always reset to 1, so no page is faded.
				view.setAlpha(1);
				view.setTranslationX(translationX);
				view.setScaleX(scale);
				view.setScaleY(scale);
			}

		});

		// The first fetch starts from onCreate; when offline, confirming the dialog closes this
		// screen.
		ConnectivityManager cm =
		(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null &&
		activeNetwork.isConnected();

		if(isConnected){

			RunInBackground task=new RunInBackground();
			task.execute();

		}
		else{

			AlertDialog.Builder builder = new AlertDialog.Builder(PropertySearchScreenBeforeLoginNEW.this);
			builder.setTitle("Search");
			builder.setCancelable(false);
			builder.setMessage("NetworkConnection not available.");
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					finish();
					onBackPressed();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
    
    }

	 /**
	  * The dialog is dismissed and the field set to null, so a task that finishes after the pause
	  * skips its dismiss calls.
	  */
	 @Override
	    public void onPause() {
	        super.onPause();
	        if (splashProgressDialog != null && splashProgressDialog.isShowing()) 
	        	splashProgressDialog.dismiss();
	        splashProgressDialog = null;
	    }
	 /**
	  * The toolbar home arrow is handled as a back press, and the item is then still passed on to
	  * the superclass.
	  */
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item)
	    {
	        int id = item.getItemId();
	        if (id == android.R.id.home)
	        {
			onBackPressed();
	        }
	    return super.onOptionsItemSelected(item);
	    }

  /**
   * Dismisses any open progress dialog before the activity is destroyed and stops the
   * SessionHandler disconnect timer.
   */
  @Override
  public void onDestroy() {
	  dismissProgressDialog();
	super.onDestroy();
	SessionHandler.stopDisconnectTimer();
	}

	/**
	 * Only a logged-in start ("yes" before the '@') is tracked: every touch resets the disconnect
	 * timer, and an expired session first shows the expiry dialog.
	 */
	@Override
	public void onUserInteraction()
	  {
		  if(splitLoginStatus[0].equals("yes"))
		  {
		  if(SessionHandler.expired)
			  DialogClass.createSessionAlertDialog(this,"Your session has been expired",false);
		  
		  SessionHandler.resetDisconnectTimer();
		  }
	  }
	  

      /**
       * The timer is reset on every resume, whatever the login state.
       */
      @Override
      public void onResume()
      {
    	  super.onResume();
    	  SessionHandler.resetDisconnectTimer();
    	  
      }
/**
 * The analytics session starts here and ends in onStop, so it spans the time the screen is
 * visible.
 */
@Override
protected void onStart() {
	super.onStart();
	 FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
}
@Override
protected void onStop() {
	super.onStop();
	FlurryAgent.onEndSession(this);
}
	/**
	 * Returns true without adding any items, so the options menu has no entries.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}

	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading; the URI list is
	 * static and synchronized, so all listener instances share it, and each URI fades at most once
	 * per process because nothing here removes entries.
	 */
	private static class AnimateFirstDisplayListener extends
	SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
		.synchronizedList(new LinkedList<String>());

		@SuppressLint("NewApi")
		@Override
		public void onLoadingComplete(String imageUri, View view,
		Bitmap loadedImage) {

			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;

               if (!displayedImages.contains(imageUri)) {
               FadeInBitmapDisplayer.animate(imageView, 500);
               displayedImages.add(imageUri);
               }
          	}
		}
	}

	/**
	 * Builds one page per special offer from itemDetailsArrayList, which the constructor points at
	 * the list it is given.
	 */
	public class ImageSliderAdapter extends PagerAdapter {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		Context mContext;
		LayoutInflater mLayoutInflater;
		DisplayImageOptions options;

		public ImageSliderAdapter(Context context,
		ArrayList<SearchUnitInfoDetails> img_image_file_tempArrayList) {


			// A RoundedBitmapDisplayer with radius 0 gives square corners, and noimage_2 stands in
			// while loading, for an empty URI and on failure.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.noimage_2)
					.showImageForEmptyUri(R.drawable.noimage_2)
					.showImageOnFail(R.drawable.noimage_2).cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(0)).build();
			itemDetailsArrayList = img_image_file_tempArrayList;
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return itemDetailsArrayList.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the inflated root view itself, so the cast here and in destroyItem
			// needs the root of pager_item_text_phase2 to be a RelativeLayout.
			return view == ((RelativeLayout) object);
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// The view is inflated without being attached, and it is added to the container at the
			// end even when a lookup or a load inside the try throws.
			View view = mLayoutInflater.inflate(R.layout.pager_item_text_phase2, container,
			false);

			try {
				// Locate the ImageView in pager_item_text_phase2.xml
				custompage_imageView = (ImageView) view
				.findViewById(R.id.list_image);

				rlSpecialoffermain = (RelativeLayout) view
						.findViewById(R.id.rl_pager_item_text_specialoffer_view);
				tv_specialoffer = (TextView) view
						.findViewById(R.id.tv_pager_item_text_specialoffer_text);
				imageTag =(ImageView) view.findViewById(R.id.image_tag);
				pagercount =(TextView) view.findViewById(R.id.pegerTxtId);
				imagebldname =(TextView) view.findViewById(R.id.bedRoomTxtId);
				imagebldname.setVisibility(View.VISIBLE);

				pagercount.setTypeface(CommonFunction.font(
						PropertySearchScreenBeforeLoginNEW.this, "akrobat_bold"));

				imagebldname.setTypeface(CommonFunction.font(PropertySearchScreenBeforeLoginNEW.this,"akrobat_bold"));
				imagebldname.setText(itemDetailsArrayList.get(position).getGrpNamEn());

				pagercount.setVisibility(View.VISIBLE);
				// The counter is 1-based, e.g. the third of five offers shows "3 / 5".
				pagercount.setText((position+1)+" / "+ itemDetailsArrayList.size());

				// The special-offer ribbon is always hidden and its text cleared on every page.
				rlSpecialoffermain.setVisibility(View.GONE);
				tv_specialoffer.setText("");

				// An empty Url takes the Picasso branch, which shows noimage_2 as a placeholder; a
				// non-empty one is loaded by ImageLoader with the adapter's options and the
				// fade-in listener.
				if (itemDetailsArrayList.get(position).getUrl().equals("")) {

					Picasso.with(PropertySearchScreenBeforeLoginNEW.this).load("2131232145").placeholder(R.drawable.noimage_2)
					.fit().into(custompage_imageView);

				} else {

					try {

						String imageUri = itemDetailsArrayList.get(position).getUrl();

						imageLoader.displayImage(imageUri, custompage_imageView, options,animateFirstListener);

					} catch (Exception e) {

						String strException = e.getMessage();

						e.printStackTrace();

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			container.addView(view);

			// A tap opens the details screen with the offer's identifiers at this position, read
			// from the list when tapped, not when the page was built.
			view.setOnClickListener(new View.OnClickListener()
			{
               @Override
               public void onClick(View v)
               {
						GrpSgenr=itemDetailsArrayList.get(position).getGrpSgenr();
						ZzunitType=itemDetailsArrayList.get(position).getZzunitType();
						Intreno=itemDetailsArrayList.get(position).getIntreno();
					String swenr=itemDetailsArrayList.get(position).getSwenr();
					String zzcurrUsageEn=itemDetailsArrayList.get(position).getZzcurrUsageEn();
					String xwetext=itemDetailsArrayList.get(position).getXwetext();
					String unitNo=itemDetailsArrayList.get(position).getUnitNo();

						Intent intent = new Intent(PropertySearchScreenBeforeLoginNEW.this,PopupDetailsNew.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("key",getKey);
						intent.putExtra("category",category);
						intent.putExtra("GrpSgenr",GrpSgenr);
						intent.putExtra("ZzunitType",ZzunitType);
						intent.putExtra("Intreno",Intreno);
						intent.putExtra("login",loginStatus);
						intent.putExtra("ZzcurrUsageEn",zzcurrUsageEn);
						intent.putExtra("Xwetext",xwetext);
						intent.putExtra("Swenr",swenr);
						intent.putExtra("UnitNo",unitNo);
						intent.putExtra("SCREEN","PropertyScreenBeforeLogin");

						// Credentials are forwarded only when the login status parsed in onCreate
						// contains "yes".
						if(splitLoginStatus[0].contains("yes")){
							intent.putExtra("username", userName);
							intent.putExtra("password", password);
						}

						startActivity(intent);

               }
			});

			return view;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((RelativeLayout) object);
		}
	}

	/**
	 * Runs in three stages: onPreExecute shows the wait dialog on the UI thread, doInBackground
	 * sends the request and parses the reply, and onPostExecute publishes the results and updates
	 * the screen.
	 */
	public class RunInBackground extends AsyncTask<Void, Void, Object> {

		// Filled off the main thread; the lists that the screen shows take them in onPostExecute.
		ArrayList<AreaCountDetails> areas = new ArrayList<AreaCountDetails>();
		ArrayList<SearchUnitInfoDetails> offers = new ArrayList<SearchUnitInfoDetails>();
		/**
		 * message takes Message from Table1 elements and errormessage takes ErrorMsg from Error
		 * elements; when several exist, only the last one's value is kept.
		 */
		String message="";
		String exception="";
		String errormessage="";

		@Override
		protected void onPreExecute() {

			// From Android M on, the dialog uses the Material light alert theme; older versions
			// use the default theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
				splashProgressDialog =  new ProgressDialog(PropertySearchScreenBeforeLoginNEW.this,
						android.R.style.Theme_Material_Light_Dialog_Alert);
			}else {
				splashProgressDialog =  new ProgressDialog(PropertySearchScreenBeforeLoginNEW.this);
			}

			splashProgressDialog.setMessage(""+getString(R.string.plzWait));
			splashProgressDialog.setCancelable(false);
			splashProgressDialog.show();
			// Shows the scroll layout again in case an earlier offline tap hid it.
			findViewById(R.id.scrollLayId).setVisibility(View.VISIBLE);

		}

		@Override
		protected Object doInBackground(Void... params) {

			try {

				String username="";
				String password="";
				String partnerId="";
				String requestType="";

				// "RES" maps to "Res" and "COM" maps to "Com"; any other category, such as the ""
				// left by a logged-in start, sends an empty sPrType.
				if(category.equals("RES")){
					requestType="Res";
				}else{
					if(category.equals("COM")) {
						requestType = "Com";
					}
				}
				String soapHeaders = "<Username>" + username + "</Username>"
				+ "<Password>" + password + "</Password>"
				+ "<PartnerID>" + partnerId + "</PartnerID>"
				+ "";

				String body="<GetMS_PrSearchAreaCountNSpecialOffers "
				+"xmlns=\"http://tempuri.org/\">"
				+"<sPrType>"+requestType+"</sPrType>"
				+"</GetMS_PrSearchAreaCountNSpecialOffers>";

				// The reply goes into the outer response field, which onPostExecute reads instead
				// of its result parameter.
				response=CommonFunction.CommonRequest(soapHeaders,body,PropertySearchScreenBeforeLoginNEW.this);

				XMLParser parser = new XMLParser();
				String xml = response.toString();
				Document doc = parser.getDomElement(xml);
				// getElementsByTagName matches AreaCounts elements at any depth; each one gives an
				// area with count, name and Swenr.
				NodeList nl = doc.getElementsByTagName(KEY_AREACOUNT);


				for (int i = 0; i < nl.getLength(); i++) {
					AreaCountDetails map = new AreaCountDetails();
					Element e = (Element) nl.item(i);

					map.setBldgcount(parser.getValue(e, "bldgcount"));
					map.setXwetext(parser.getValue(e, "Xwetext"));
					map.setSwenr(parser.getValue(e, "Swenr"));

					areas.add(map);
				}

				// Each SpecialOffers element becomes one offer; ZzflUnitNo is stored as the unit
				// number and OfferEn as the special-offer text.
				NodeList specialofferNode = doc.getElementsByTagName(KEY_SPECIAL_OFFERS);

				for (int i = 0; i < specialofferNode.getLength(); i++) {
					SearchUnitInfoDetails searchUnitInfoDetails = new SearchUnitInfoDetails();
					Element e = (Element) specialofferNode.item(i);

					searchUnitInfoDetails.setIntreno(parser.getValue(e, "Intreno"));
					searchUnitInfoDetails.setXwetext(parser.getValue(e, "Xwetext"));
					searchUnitInfoDetails.setZzcurrUsageEn(parser.getValue(e,"ZzcurrUsageEn"));
					searchUnitInfoDetails.setZzunitType(parser.getValue(e, "ZzunitType"));
					searchUnitInfoDetails.setUnitDesc(parser.getValue(e, "UnitDesc"));
					searchUnitInfoDetails.setNoRooms(parser.getValue(e,"NoRooms"));
					searchUnitInfoDetails.setUnitprice(parser.getValue(e,"Unitprice"));
					searchUnitInfoDetails.setMeasvalue(parser.getValue(e, "Measvalue"));
					searchUnitInfoDetails.setEsrvStat(parser.getValue(e, "EsrvStat"));
					searchUnitInfoDetails.setGrpSgenr(parser.getValue(e, "GrpSgenr"));
					searchUnitInfoDetails.setGrpNamEn(parser.getValue(e,"GrpNamEn"));
					searchUnitInfoDetails.setGrpGisInfo(parser.getValue(e, "GrpGisInfo"));
					searchUnitInfoDetails.setDoctype(parser.getValue(e, "Doctype"));
					searchUnitInfoDetails.setComponent(parser.getValue(e,"Component"));
					searchUnitInfoDetails.setUrl(parser.getValue(e,
							"Url"));
					searchUnitInfoDetails.setSpecialOfferEn(parser.getValue(e,"OfferEn"));
					searchUnitInfoDetails.setUnitNo(parser.getValue(e,"ZzflUnitNo"));
					searchUnitInfoDetails.setMinOldPrice(parser.getValue(e,"MinOldPrice"));
					searchUnitInfoDetails.setMaxOldPrice(parser.getValue(e,"MaxOldPrice"));
					searchUnitInfoDetails.setDealPriceDisplay(parser.getValue(e,"DealPriceDisplay"));
					searchUnitInfoDetails.setSwenr(parser.getValue(e,"Swenr"));

					offers.add(searchUnitInfoDetails);
				}

				NodeList nMessageNode = doc.getElementsByTagName("Table1");
				for (int i = 0; i < nMessageNode.getLength(); i++) {

					Element e = (Element) nMessageNode.item(i);
					message = parser.getValue(e, "Message");

				}

				NodeList nErrorNode = doc.getElementsByTagName("Error");
				if (nErrorNode.getLength() != 0) {
					for (int i = 0; i < nErrorNode.getLength(); i++) {

						Element e = (Element) nErrorNode.item(i);
						errormessage = parser.getValue(e, "ErrorMsg");

					}
				}

			}

			catch (Exception e)

			{

				// Any failure sets response to "", which sends onPostExecute to the empty branch;
				// items parsed before the failure stay in areas and offers and are still copied
				// into the screen's lists.
				exception=e.toString();
				response="";
			}

			return response;

		}

		@Override
		protected void onPostExecute(Object result) {

			// The lists are cleared and refilled in place, not replaced, so the existing adapter,
			// which holds the same offers list, only needs notifyDataSetChanged.
			areaCountDetailsArrayList.clear();
			areaCountDetailsArrayList.addAll(areas);
			specialofferDetailsArrayList.clear();
			specialofferDetailsArrayList.addAll(offers);
			if (imageSliderAdapter != null) {
				imageSliderAdapter.notifyDataSetChanged();
			}
			// Example: a reply with AreaCounts and no Table1 Message or Error leads to
			// showListData, while any non-empty Message or ErrorMsg shows the same "unable to
			// connect" alert and the empty state.
			if(response.toString().length()!=0)
			{
				if (splashProgressDialog != null && splashProgressDialog.isShowing()) 
				{
					if(splashProgressDialog.isShowing())
						splashProgressDialog.dismiss();
				}

				if(message.equals("") && errormessage.equals(""))

				{

					showListData();
				}else{
					if(!errormessage.equals("")){

						DialogClass.closeDAlertDialogCls(PropertySearchScreenBeforeLoginNEW.this,
								"wasl Properties@"+"Unable to connect the server.Please try again after some time.",false);

						noPropertyTextView.setVisibility(View.VISIBLE);
						mapbutton.setVisibility(View.GONE);
					}else{
						DialogClass.closeDAlertDialogCls(PropertySearchScreenBeforeLoginNEW.this,
								"wasl Properties@"+"Unable to connect the server.Please try again after some time.",false);

						noPropertyTextView.setVisibility(View.VISIBLE);
						mapbutton.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				// An empty reply shows the empty state with no alert and does not call
				// showListData, so the rows from an earlier fetch stay on screen.
				noPropertyTextView.setVisibility(View.VISIBLE);
				mapbutton.setVisibility(View.GONE);
				ObscuredSharedPreferences.getPrefs(PropertySearchScreenBeforeLoginNEW.this,
						"LOGINPREFERENCES", Context.MODE_PRIVATE);

			}

			// A final dismiss closes the dialog on the empty-reply path, which skips the dismiss
			// above.
			if (splashProgressDialog != null && splashProgressDialog.isShowing()) {
				splashProgressDialog.dismiss();
			}

		}
	}
}
