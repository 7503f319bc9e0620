/*
 * Shows property locations for one category, taken from the "category" extra, as markers on a
 * Google map, and opens a filtered property list from a marker's info window. onCreate sets up the
 * footer, feedback and live-chat buttons and, when a network is connected, starts
 * GetAllLocationsAsyncTask. That task sends an XML request through CommonFunction.CommonRequest,
 * parses PropertyMap nodes into LocationsArrayList and, if the response is non-empty, asks the map
 * fragment for the map. onMapReady adds a marker for each entry with coordinates and packs its
 * details into the marker snippet. Clicking an info window stores the group number in soGrpSgenr
 * and runs RunInBackground_Submit_Filter, which fills areabuildingList and starts
 * PropertySearchListScreenActivity.
 */
package com.braleria.properties;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.braleria.properties.gettersetters.MapLocations;
import com.braleria.properties.gettersetters.SearchUnitInfoDetails;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchListScreenActivity;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/************************************************************
 * Purpose: Fetching AND Showing all the Locations in Map for particular Category
 ************************************************************/

public class ShowPropertiesMAP extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Raw service replies of the two tasks. Each task's onPreExecute resets its own field to "",
     * so an empty string after a run means nothing came back.
     */
    Object response, response2;
    GoogleMap googleMap;
    /**
     * Scratch coordinates that onMapReady overwrites for each parsed entry before it builds that
     * entry's marker.
     */
    private Double Latitude = 0.0, Longitude = 0.0;
    ProgressDialog routeProgressDialog;
    ProgressDialog splashProgressDialog;
    /**
     * Last Message and ErrorMsg values read by GetAllLocationsAsyncTask.
     * RunInBackground_Submit_Filter declares its own fields with the same names, so it never reads
     * these.
     */
    String message = "", errormessage = "";
    String category;
    public LinearLayout footerLayoutId;

    // XML node keys
    static final String KEY_PROPMAP = "PropertyMap";// parent node
    /**
     * Parts of the "login" extra split on "@". For example, "yes@FindPropert" gives ["yes",
     * "FindPropert"], and only the first element decides whether the bottom bar is shown.
     */
    String[] splitLoginStatus;

    ArrayList<HashMap<String, String>> location = new ArrayList<HashMap<String, String>>();
    /**
     * Filled by GetAllLocationsAsyncTask on the background thread. onMapReady reads it only after
     * that task's onPostExecute has requested the map, so the list is complete by then.
     */
    ArrayList<MapLocations> LocationsArrayList;
    /**
     * Building rows parsed by RunInBackground_Submit_Filter. The list is cleared before each parse
     * and passed whole to the list screen as the "data" extra.
     */
    ArrayList<SearchUnitInfoDetails> areabuildingList;

    String userName, password, loginStatus;
    ObscuredSharedPreferences prefs, prefsStatus;
    private RelativeLayout rl_showbottm_bar;
    LinearLayout linearLayoutmain;
    ObscuredSharedPreferences.Editor editorstatus;
    /**
     * Image path placed in each marker snippet. onMapReady reassigns it for every marker, so this
     * initial value is replaced before any snippet is built.
     */
    String urlpath = "URLNOTFOUND";
    static Animation animation;
    protected Toolbar mToolbar;
    TextView date_from,date_to,new_tv;
    //Feedback Button & Ticker Related vriables
    LinearLayout ll_menu_feedback_image, ll_menu_feedback_textview;
    SharedPreferences sharedpreferences;
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs" ;
    String surveyStatus,surveyMsg,surveyPath,surveyopen="";

    // LiveChat Button & Ticker Related vriables
    LinearLayout ll_menu_livechat_image, ll_menu_livechat_textview;
    SupportMapFragment mapFragment;
    String liveChatPath="",liveChatStatus="",liveChatMsg="";
    HashMap<String, String> map;
    SharedPreferences.Editor editor,editorfeedback;
    /**
     * Group number from the most recently clicked info window. It is written on the UI thread just
     * before RunInBackground_Submit_Filter starts and is read by that task's doInBackground.
     */
    String soGrpSgenr = "";


    /**
     * Closes whichever of the two task dialogs is still on screen. onDestroy calls it so that no
     * dialog window outlives the activity.
     */
    private void dismissProgressDialog() {

        if(splashProgressDialog != null && splashProgressDialog.isShowing())
        {
            splashProgressDialog.dismiss();
        }

        if(routeProgressDialog != null && routeProgressDialog.isShowing())
        {
            routeProgressDialog.dismiss();
        }
    }

    /**
     * Checks the GPS and network location providers separately. Each check has its own try, so a
     * failure in one leaves only that flag false. The prompt appears only when both flags are
     * false. Its cancel button moves googleMap to a fixed coordinate at zoom 13, so that path
     * needs onMapReady to have assigned googleMap already.
     */
    public void checkgps()
    {
        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

        if(lm==null) {
            lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        }

        boolean gps_enabled=false,network_enabled=false;

        try{
            gps_enabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        try{
            network_enabled=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        }catch(Exception ex){
            ex.printStackTrace();
        }

        if(!gps_enabled&&!network_enabled){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert);
            dialog.setMessage(getResources().getString(R.string.gps_network_not_enabled));
            dialog.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
            });
            // Cancel keeps the user on this screen, re-centres the map on a fixed point and
            // removes any marker click listener.
            dialog.setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    LatLng coordinate = new LatLng(25.204849,55.270783);

                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(coordinate));
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(13));
                    googleMap.setOnMarkerClickListener(null);
                }
            });
            dialog.show();
        }
    }

    public String getURLForResource (int resourceId) {
        return Uri.parse("android.resource://"+R.class.getPackage().getName()+"/" +resourceId).toString();
    }

    /**
     * Reads the extras, sets the visibility of the bottom bar, feedback button and live-chat
     * button, binds each footer button to its screen, configures the toolbar and locates the map
     * fragment. It starts the location download only after confirming an active connection;
     * otherwise it shows an alert and leaves the map without markers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_properties_map);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Stored login values read here are later placed in the header of the location request.
        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", 0);
        LocationsArrayList = new ArrayList<MapLocations>();
        footerLayoutId = (LinearLayout) findViewById(R.id.ll_show_map_footerLayoutId);
        rl_showbottm_bar = (RelativeLayout) findViewById(R.id.rl_showbottm_bar);
        areabuildingList = new ArrayList<SearchUnitInfoDetails>();
        areabuildingList.clear();
        category = getIntent().getStringExtra("category");
        loginStatus=getIntent().getStringExtra("login");

        // Username and password extras are read only when the login extra contains "yes" anywhere
        // in the string. The bottom-bar check below is stricter and compares only the part before
        // the first "@".
        if(loginStatus!=null&&loginStatus.contains("yes"))
        {
            userName  = getIntent().getStringExtra("username");
            password        = getIntent().getStringExtra("password");
        }

        if(loginStatus!=null)
        {
            splitLoginStatus=loginStatus.split("@");
        }
        // splitLoginStatus stays null when there is no login extra, and in that case the bottom
        // bar is hidden.
        if(splitLoginStatus!=null && splitLoginStatus[0].equals("yes"))
        {
            rl_showbottm_bar.setVisibility(View.VISIBLE);
        }
        else
        {
            rl_showbottm_bar.setVisibility(View.GONE);
        }
        linearLayoutmain=(LinearLayout)findViewById(R.id.ll_ShowMap_mainlayout);
        //FEEDBACK Survey BUTTON
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);

        // Survey and live-chat settings come from the FEEDBACK_PREFERENCES file, with "" returned
        // for any missing key.
        surveyStatus= sharedpreferences.getString("SurveyStatus", "");
        surveyMsg= sharedpreferences.getString("SurveyMsg", "");
        surveyPath= sharedpreferences.getString("SurveyPath", "");
        surveyopen=getIntent().getStringExtra("Survey");
        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);

        // Only the exact value "0" hides the feedback button. An empty or missing status still
        // shows it.
        if(surveyStatus!=null&&surveyStatus.equals("0"))
        {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        }
        else
        {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }

        // Only the image container gets a click listener. The text container is shown and hidden
        // together with it but does nothing when tapped.
        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                CommonFunction.showServey(linearLayoutmain,ShowPropertiesMAP.this,surveyPath);
            }
        });

        //Live Chat BUTTON
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);

        liveChatStatus= sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg= sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath= sharedpreferences.getString("LiveChatPath", "");
        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);


        // Because && binds tighter than ||, this hides the live-chat controls when the status is
        // "0" or when it is "". Every other value shows them.
        if(liveChatStatus!=null&&liveChatStatus.equals("0")||liveChatStatus.equals(""))
        {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        }
        else
        {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }

        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                CommonFunction.showLiveChat(linearLayoutmain,ShowPropertiesMAP.this,liveChatPath);
            }
        });

        // The footer buttons each appear twice, once as a layout and once as an image, and both
        // open the same activity with the same extras. FLAG_ACTIVITY_CLEAR_TOP brings back an
        // existing instance of the target activity and finishes the activities above it in the
        // task.
        LinearLayout accountBtnLayout = (LinearLayout) findViewById(R.id.accountBtnLayout);
        accountBtnLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent	= new Intent(getApplicationContext(),TransactionsScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });

        // To open another screen on click of image in footer
        ImageView accountImage = (ImageView) findViewById(R.id.accountImage);
        accountImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent	= new Intent(getApplicationContext(),TransactionsScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });

        // To open another screen on click of search button in footer
        LinearLayout searchBtnLayout = (LinearLayout) findViewById(R.id.searchBtnLayout);

        searchBtnLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent	= new Intent(getApplicationContext(),PropertySearchScreenActivityNEW.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The search screen receives "yes@FindPropert", the same "@"-separated form that
                // onCreate splits.
                intent.putExtra("login", "yes"+"@"+"FindPropert");
                startActivity(intent);
            }});

        // To open another screen on click of image in footer
        ImageView searchImage = (ImageView) findViewById(R.id.searchImage);
        searchImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent	= new Intent(getApplicationContext(),PropertySearchScreenActivityNEW.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes"+"@"+"FindPropert");
                startActivity(intent);
            }
        });

        // To open another screen on click of On Click of Services button in footer
        LinearLayout eService_BtnLayout = (LinearLayout) findViewById(R.id.eService_BtnLayout);

        eService_BtnLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent	= new Intent(getApplicationContext(),NewServiceRequestScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });

        // To open another screen on click of image in footer
        ImageView eService_Image = (ImageView) findViewById(R.id.eService_Image);
        eService_Image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent	= new Intent(getApplicationContext(),NewServiceRequestScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });


        //To open another screen on click of On Click of profileBtnLayout button in footer
        LinearLayout profileBtnLayout = (LinearLayout) findViewById(R.id.profileBtnLayout);

        profileBtnLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent	= new Intent(getApplicationContext(),ProfileScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });

        // To open another screen on click of image in footer
        ImageView profileImage = (ImageView) findViewById(R.id.profileImage);
        profileImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent	= new Intent(getApplicationContext(),ProfileScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });

        // INACTIVITY HANDLER
        SessionHandler.expired= false;

        // Kept in a static field, so every instance of this activity shares the last loaded
        // animation.
        animation = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_left);

        // Initializing the ToolBar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);	// Enabling or Disabling the Actionbar Title
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);	// Enabling or Disabling the Home symbol

        mToolbar.setNavigationIcon(R.drawable.backarrow_new);

        // Setting the toolbar title
        TextView tv = (TextView) findViewById(R.id.toollbar_title);

        tv.setText(R.string.sr_Properties_text);
        new_tv = (TextView)findViewById(R.id.toollbar_right_tv);
        new_tv.setVisibility(View.GONE);

        // Loading map
        if (googleMap == null) {
            // Only the fragment reference is kept here. getMapAsync is called later, after the
            // locations arrive, so that onMapReady never runs against an empty list.
            mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map));
        }

        // An active network is checked before the task starts. Without one, no request is sent and
        // the map is never requested.
        ConnectivityManager connMgr = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // if network is not available displays with alert dialog
        if (networkInfo != null && networkInfo.isConnected()) {
            new GetAllLocationsAsyncTask().execute();
        } else {
            // display error when network is not available
            DialogClass.createDAlertDialog(this, "Search@NetworkConnection not available.", false);
        }
    }

    /**
     * The home arrow calls onBackPressed, and then the switch still hands every item, including
     * home, to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        // go back on selecting the action bar home icon
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Handle action bar actions click
        switch (item.getItemId()) {

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * Restarts the inactivity timer each time the screen returns to the foreground, then looks up
     * the footer again and makes it visible.
     */
    public void onResume() {
        super.onResume();
        SessionHandler.resetDisconnectTimer();
        // footerLayoutId is static, so it is reassigned from this screen's layout and shown again
        // on resume.
        footerLayoutId = (LinearLayout) findViewById(R.id.ll_show_map_footerLayoutId);
        footerLayoutId.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * Returning true without inflating anything gives the toolbar an empty options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Stops the inactivity timer that onResume keeps resetting.
     */
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        SessionHandler.stopDisconnectTimer();
    }

    // An AsyncTask class for getting all locations coordinates and LocationsArrayList.
    private class GetAllLocationsAsyncTask extends AsyncTask<Void, Void, Void> {

        // Before starting background thread Show Progress Dialog
        @Override
        protected void onPreExecute() {

            // On API 21 and above the dialog uses the Material light alert theme; older versions
            // use the default theme.
            if (Build.VERSION.SDK_INT >= 21) {
                routeProgressDialog = new ProgressDialog(ShowPropertiesMAP.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                routeProgressDialog = new ProgressDialog(ShowPropertiesMAP.this);
            }
            routeProgressDialog.setMessage("" + getString(R.string.plzWait));
            routeProgressDialog.setCancelable(false);
            routeProgressDialog.show();
            // Clearing the reply first means an exception in doInBackground leaves "" here, and
            // onPostExecute then skips loading the map.
            response = "";
        }

        /**
         * Sends the category and the stored credentials, then parses the reply into
         * LocationsArrayList. Any exception, including one from parsing, is only printed, and the
         * list keeps whatever had been added before the failure.
         */
        protected Void doInBackground(Void... args) {
            try {
                // getting all locations coordinates and LocationsArrayList from the web service
                String strCategory = "";
                // Only "RES" and "COM" are mapped, to "Res" and "Com". Any other category sends an
                // empty sPrType.
                if (category.equals("RES")) {
                    strCategory = "Res";
                } else if (category.equals("COM")) {
                    strCategory = "Com";
                }

                // Headers
                String header, request_string;
                // The password is HTML-encoded so that characters such as < or & cannot break the
                // XML header. The username and partner number are inserted as they are.
                header = "<Username>" + prefs.getString("USERNAME", "") +
                        "</Username><Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) +
                        "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                request_string = "<GetMS_PrSearchMapDetails xmlns=\"http://tempuri.org/\"><sPrType>"+strCategory+"</sPrType>" +
                        "</GetMS_PrSearchMapDetails>";
                // Pass the two string to CommonRequest
                response = CommonFunction.CommonRequest(header, request_string, ShowPropertiesMAP.this);

                // Each PropertyMap element becomes one MapLocations object. The fields are copied
                // by child tag name, and the later steps rely on GrpGisInfo, the unit
                // descriptions, prices, unit type, GrpSgenr, Url and Xwetext.
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response.toString());
                NodeList nodeList = doc.getElementsByTagName(KEY_PROPMAP);
                // The list is cleared before parsing, so a second run does not add duplicate
                // entries.
                LocationsArrayList.clear();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    MapLocations minfo = new MapLocations();
                    Element e = (Element) nodeList.item(i);

                    minfo.setXwetext(parser.getValue(e, "Xwetext"));
                    minfo.setGrpSgenr(parser.getValue(e, "GrpSgenr"));
                    minfo.setSwenr(parser.getValue(e, "Swenr"));
                    minfo.setGrpNamEn(parser.getValue(e, "GrpNamEn"));
                    minfo.setGrpGisInfo(parser.getValue(e, "GrpGisInfo"));
                    minfo.setUrl(parser.getValue(e, "Url"));

                    minfo.setMinUnitDesc(parser.getValue(e,"MinUnitDesc"));
                    minfo.setMaxUnitDesc(parser.getValue(e,"MaxUnitDesc"));

                    minfo.setMinZzunitType(parser.getValue(e,"MinZzunitType"));
                    minfo.setMaxZzunitType(parser.getValue(e,"MaxZzunitType"));

                    minfo.setMinUnitprice(parser.getValue(e,"MinUnitprice"));
                    minfo.setMaxUnitprice(parser.getValue(e,"MaxUnitprice"));

                    LocationsArrayList.add(minfo);
                }
                //NodeList for message
                NodeList nodeList2 = doc.getElementsByTagName("Table1");
                // When there are several Table1 elements, each overwrites message, so only the
                // last one's Message is kept.
                for(int a=0;a<nodeList2.getLength();a++){
                    Element e = (Element)nodeList2.item(a);
                    message = parser.getValue(e, "Message");

                }
                //NodeList for errors
                NodeList nodeList3 = doc.getElementsByTagName("Error");
                // As with Table1, only the ErrorMsg of the last Error element remains.
                if (nodeList3.getLength() != 0) {
                    for (int a = 0; a < nodeList3.getLength(); a++) {
                        Element e = (Element) nodeList3.item(a);
                        errormessage = parser.getValue(e, "ErrorMsg");

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(routeProgressDialog != null && routeProgressDialog.isShowing()){
                routeProgressDialog.dismiss();
            }
            // The map is requested only when the reply is non-empty and no map has been assigned
            // yet, so onMapReady runs once and only after a successful download.
            if (response.toString().length() != 0) {
                // loading map if it is not loaded
                if (googleMap == null) {
                    mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map));

                    if (mapFragment != null) {
                        mapFragment.getMapAsync(ShowPropertiesMAP.this);
                    }
                }
            }
        }
    }

    // This function is triggered when map is ready

    @Override
    public void onMapReady(GoogleMap googleMap) {
                    // Adds one marker for each location that has usable coordinates. Every marker
                    // also re-centres the camera, so the view ends on the last placed entry at
                    // zoom 13. After the loop it installs the info-window click handler and shows
                    // the hint dialog.
                    this.googleMap = googleMap;

                    if(this.googleMap!= null) {

                        if(LocationsArrayList != null) {

                            for (int i = 0; i < LocationsArrayList.size(); i++) {

                                // GrpGisInfo is split on commas. For example, "10.5,20.25" gives
                                // Latitude 10.5 and Longitude 20.25, and any parts after the
                                // second are ignored. A value that is not a number makes
                                // Double.valueOf throw.
                                String loc_lat_lng = LocationsArrayList.get(i).getGrpGisInfo();
                                boolean hasLocation = false;

                                // GIS info is expected in the format 'latitude,longitude'
                                if(!loc_lat_lng.trim().equalsIgnoreCase(""))
                                {
                                    String[] separated_loc_data = loc_lat_lng.split(",");

                                    if (separated_loc_data.length > 1 && separated_loc_data[0] != null && separated_loc_data[1] != null) {

                                        // Latitude and Longitude are fields. An entry whose
                                        // GrpGisInfo is blank or has no comma is skipped below,
                                        // so it never reuses another entry's values.
                                        Latitude = Double.valueOf(separated_loc_data[0]); // Setting Latitude here
                                        Longitude = Double.valueOf(separated_loc_data[1]); // Setting Longitude here
                                        hasLocation = true;
                                    }
                                }

                                // Entries without a usable latitude and longitude get no marker,
                                // but the loop goes on to the next entry.
                                if (!hasLocation) {
                                    continue;
                                }

                                // This fixed coordinate is replaced on the next line by the parsed
                                // position, so the camera moves to the entry's own coordinates.
                                LatLng coordinate = new LatLng(25.204849,55.270783);

                                coordinate = new LatLng(Latitude, Longitude);
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                googleMap.getUiSettings().setZoomControlsEnabled(true);
                                googleMap.moveCamera(CameraUpdateFactory.newLatLng(coordinate));
                                googleMap.animateCamera(CameraUpdateFactory.zoomTo(13));

                                String GrpNamEn = LocationsArrayList.get(i).getGrpNamEn();

                                String MinUnitDesc = LocationsArrayList.get(i).getMinUnitDesc();
                                String MaxUnitDesc = LocationsArrayList.get(i).getMaxUnitDesc();

                                String MinZzunitType = LocationsArrayList.get(i).getMinZzunitType();
                                String MaxZzunitType = LocationsArrayList.get(i).getMaxZzunitType();

                                String MinUnitprice = LocationsArrayList.get(i).getMinUnitprice();
                                String MaxUnitprice = LocationsArrayList.get(i).getMaxUnitprice();

                                // Only a Url that is exactly "" is replaced with the packaged
                                // noimage drawable URI. Any other value, including null, is used
                                // as it is.
                                if(LocationsArrayList.get(i).getUrl() !=null  && LocationsArrayList.get(i).getUrl().equals("")){
                                    urlpath = getURLForResource(R.drawable.noimage);
                                }else
                                {
                                    urlpath = LocationsArrayList.get(i).getUrl();
                                }

                                // The snippet is built as description, newline, price, then "@"
                                // followed by unit type, GrpSgenr, image path and Xwetext. For
                                // example, descriptions "1BR" and "3BR" with both prices "50000"
                                // give "1BR - 3BR\n50000@T1@77@path@Name". When the minimum and
                                // maximum are equal, only one value is shown instead of a range.
                                String snippet = "";
                                if(LocationsArrayList.get(i).getMinUnitDesc().equals(LocationsArrayList.get(i).getMaxUnitDesc())){
                                    snippet += LocationsArrayList.get(i).getMinUnitDesc();
                                }
                                else{
                                    snippet += MinUnitDesc + " - " + MaxUnitDesc;
                                }
                                snippet += "\n";
                                if(LocationsArrayList.get(i).getMinUnitprice().equals(LocationsArrayList.get(i).getMaxUnitprice())){
                                    snippet += LocationsArrayList.get(i).getMinUnitprice();
                                }
                                else{
                                    snippet += MinUnitprice + " - " + MaxUnitprice;
                                }
                                snippet += "@" + LocationsArrayList.get(i).getMinZzunitType();
                                snippet += "@" + LocationsArrayList.get(i).getGrpSgenr();
                                snippet += "@" + urlpath;
                                snippet += "@" + LocationsArrayList.get(i).getXwetext();



                                // Each marker uses the group's English name as its title and the
                                // packed snippet. CustomInfoWindowAdapter is what displays that
                                // content.
                                MarkerOptions marker = new MarkerOptions();
                                marker.position(new LatLng(Double.valueOf(Latitude), Double.valueOf(Longitude))).title(GrpNamEn).snippet(snippet).icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon22));

                                // A new adapter is set for every marker, but the map keeps one
                                // adapter, so the last one set handles all info windows.
                                CustomInfoWindowAdapter infoWindowAdapter = new CustomInfoWindowAdapter(ShowPropertiesMAP.this);
                                this.googleMap.setInfoWindowAdapter(infoWindowAdapter);
                                this.googleMap.addMarker(marker);
                            }

                            // One shared listener serves every marker. It reads the clicked
                            // marker's snippet back, takes the group number from it and starts the
                            // filter request.
                            this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(Marker marker) {

                                    String getSnippet = marker.getSnippet() ;

                                    //marker.getSnippet() =  UnitDesc + \n + Unitprice + @ + MinZzunitType + @ + GrpSgenr + @ + URL + @ + Xwetext

                                    if(getSnippet!=null && !getSnippet.equals("")) {
                                        // The -1 limit keeps empty trailing fields, so index 4
                                        // exists even when Xwetext is empty. With the layout
                                        // above, index 0 holds description and price, 1 the unit
                                        // type, 2 GrpSgenr, 3 the image path and 4 Xwetext.
                                        String[] separated_info = getSnippet.split("@", -1);

                                        String so_category_type = separated_info[1];
                                        String grp_sgenr = separated_info[2];
                                        String xwetext = separated_info[4];
                                        // Only the group number leaves this handler. The unit type
                                        // and Xwetext read above are not sent with the request.
                                        soGrpSgenr = grp_sgenr;
                                    }

                                    // As in onCreate, the request starts only when a network is
                                    // connected. Otherwise an alert is shown and nothing is stored
                                    // or sent.
                                    ConnectivityManager connMgr = (ConnectivityManager)
                                            getSystemService(Context.CONNECTIVITY_SERVICE);
                                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                                    // if network is not available displays with alert dialog
                                    if (networkInfo != null && networkInfo.isConnected()) {
                                        new RunInBackground_Submit_Filter().execute();

                                    } else {
                                        // display error when network is not available
                                        DialogClass.createDAlertDialog(ShowPropertiesMAP.this, "Search@NetworkConnection not available.", false);
                                    }

                                }
                            });
                        }

                        // This hint appears every time the map becomes ready, even when the list
                        // is empty and no markers were added.
                        showDefaultInfoDialog();

                    }
    }

    /**
     * Shows a one-button informational dialog. Its "ok" handler is empty, so pressing it only
     * closes the dialog.
     */
    public void showDefaultInfoDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(ShowPropertiesMAP.this, R.style.DialogTheme);
        alert.setTitle("wasl properties");
        alert.setMessage("Click W to read more information");
        alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // do nothing
            }
        });
        AlertDialog dialoginfo = alert.create();
        dialoginfo.show();
    }

    /**
     * Requests the buildings of the clicked group, parses the BldgList nodes into areabuildingList
     * and, only when the reply is non-empty and carries no message or error, opens the property
     * list screen with that data and the request body.
     */
    public class RunInBackground_Submit_Filter extends AsyncTask<Void, Void, Object> {

        NodeList NodeListStatus, NodeListROType, NodeListUnitType, NodeListbuilding, NodeListUnit, NodeListlocation;
        /**
         * These shadow the activity's fields of the same names, so onPostExecute checks only the
         * values this run parsed.
         */
        String message = "", errormessage = "";
        // The filter request body, which the list screen reads as "siDetails" and sends itself.
        String request_string = "";

        /**
         * Three outcomes are possible. An empty reply shows a connection-failed alert. A reply
         * containing a Message or ErrorMsg shows a try-again dialog. Otherwise the list screen is
         * opened.
         */
        protected void onPostExecute(Object result) {

            if (splashProgressDialog != null && splashProgressDialog.isShowing()) {
                splashProgressDialog.dismiss();
            }

            if (response2.toString().length() != 0) {
                if (message.equals("") && errormessage.equals("")) {

                    // The list screen receives the same category under both "key" and "category",
                    // the parsed buildings under "data", an empty "location", and the request body
                    // under "siDetails".
                    Intent intent = new Intent(ShowPropertiesMAP.this, PropertySearchListScreenActivity.class);
                    intent.putExtra("login", loginStatus);
                    intent.putExtra("key", category);
                    intent.putExtra("data", areabuildingList);
                    intent.putExtra("location", "");
                    intent.putExtra("category", category);
                    intent.putExtra("siDetails", request_string);
                    intent.putExtra("SCREEN", "Residential");
                    startActivity(intent);
                } else {
                    DialogClass.closeDAlertDialogCls(ShowPropertiesMAP.this, "wasl Properties@Unable to connect the server.Please try again after some time.", false);
                }
            } else {
                DialogClass.createDAlertDialog(ShowPropertiesMAP.this, "Property Search@Server connection failed, please try again.", false);
            }
        }

        @SuppressWarnings("deprecation")
        protected void onPreExecute() {
            // Create a progressdialog
            if (Build.VERSION.SDK_INT >= 21) {
                splashProgressDialog = new ProgressDialog(ShowPropertiesMAP.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                splashProgressDialog = new ProgressDialog(ShowPropertiesMAP.this);
            }
            splashProgressDialog.setMessage("" + ShowPropertiesMAP.this.getString(R.string.plzWait));
            splashProgressDialog.setCancelable(false);
            splashProgressDialog.show();
            // Reset before the request so that an exception, which sets it to "" again, is
            // reported by onPostExecute as a failed connection.
            response2 = "";

        }

        @Override
        protected Object doInBackground(Void... params) {
            try {

                // Uses the same "RES"/"COM" mapping as the location request. Any other category
                // sends an empty sPrType.
                String category_ = "";
                if (category.equals("RES")) {
                    category_ = "Res";
                } else if (category.equals("COM")) {
                    category_ = "Com";
                }

                // The group number chosen on the map is the only filter with a value. The unit
                // type, sub-group and price and area bounds are all sent empty, and the header
                // carries empty credentials.
                String oGrpSgenr = "";
                oGrpSgenr = soGrpSgenr;
                String oZzunitType = "", oSwenr = "";

                // The group number is wrapped in its own nested XML element before it goes into
                // the oGrpSgenr element of the request.
                oGrpSgenr = "<clsGrpSgenr><GrpSgenr>" + oGrpSgenr + "</GrpSgenr></clsGrpSgenr>";

                // Append all the header param inside this String
                String header = "<Username></Username><Password></Password><PartnerID></PartnerID>" + "";

                // Append request parameters to this String
                request_string = "<GetMS_PrSearchAreaBldgListFilter xmlns=\"http://tempuri.org/\"><sPrType>" + category_ + "</sPrType><ZzcurrUsage></ZzcurrUsage><oZzunitType>" + oZzunitType + "</oZzunitType><oGrpSgenr>" + oGrpSgenr + "</oGrpSgenr><oSwenr>" + oSwenr + "</oSwenr><MinUnitprice></MinUnitprice><MaxUnitprice></MaxUnitprice><MinAreavalue></MinAreavalue><MaxAreavalue></MaxAreavalue></GetMS_PrSearchAreaBldgListFilter>";
                // Pass the two string to CommonRequest
                response2 = CommonFunction.CommonRequest(header, request_string, ShowPropertiesMAP.this);


                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response2.toString());
                // The list is cleared before parsing, so the list screen never gets buildings left
                // over from an earlier marker.
                areabuildingList.clear();

                // Each BldgList element becomes one SearchUnitInfoDetails object, with its fields
                // copied by child tag name.
                NodeList nl1 = doc.getElementsByTagName("BldgList");

                for (int i = 0; i < nl1.getLength(); i++) {
                    SearchUnitInfoDetails bldgInfo = new SearchUnitInfoDetails();
                    Element e = (Element) nl1.item(i);

                    bldgInfo.setIntreno(parser.getValue(e, "Intreno"));
                    bldgInfo.setBukrs(parser.getValue(e, "Bukrs"));
                    bldgInfo.setXwetext(parser.getValue(e, "Xwetext"));
                    bldgInfo.setZzflUnitNo(parser.getValue(e, "ZzflUnitNo"));
                    bldgInfo.setZzunitType(parser.getValue(e, "ZzunitType"));
                    bldgInfo.setUnitDesc(parser.getValue(e, "UnitDesc"));
                    bldgInfo.setMeasvalue(parser.getValue(e, "Measvalue"));
                    bldgInfo.setUnitprice(parser.getValue(e, "Unitprice"));
                    bldgInfo.setEsrvStat(parser.getValue(e, "EsrvStat"));
                    bldgInfo.setMinMeasvalue(parser.getValue(e, "MinMeasvalue"));
                    bldgInfo.setMaxMeasvalue(parser.getValue(e, "MaxMeasvalue"));
                    bldgInfo.setMinUnitprice(parser.getValue(e, "MinUnitprice"));
                    bldgInfo.setMaxUnitprice(parser.getValue(e, "MaxUnitprice"));
                    bldgInfo.setGrpSgenr(parser.getValue(e, "GrpSgenr"));
                    bldgInfo.setGrpNamEn(parser.getValue(e, "GrpNamEn"));
                    bldgInfo.setGrpGisInfo(parser.getValue(e, "GrpGisInfo"));
                    bldgInfo.setZzcurrUsageEn(parser.getValue(e, "ZzcurrUsageEn"));
                    bldgInfo.setZzcurrUsage(parser.getValue(e, "ZzcurrUsage"));
                    bldgInfo.setInvalid(parser.getValue(e, "Invalid"));
                    bldgInfo.setUrl(parser.getValue(e, "Url"));
                    bldgInfo.setSpecialOfferEn(parser.getValue(e, "OfferEn"));
                    // The same MinMeasvalue, MaxMeasvalue, MinUnitprice and MaxUnitprice tags are
                    // read a second time into separate UnitInfo fields, so both sets start out
                    // equal.
                    bldgInfo.setMinMeasvalueUnitInfo(parser.getValue(e, "MinMeasvalue"));
                    bldgInfo.setMaxMeasvalueUnitInfo(parser.getValue(e, "MaxMeasvalue"));
                    bldgInfo.setMinUnitpriceUnitInfo(parser.getValue(e, "MinUnitprice"));
                    bldgInfo.setMaxUnitpriceUnitInfo(parser.getValue(e, "MaxUnitprice"));

                    areabuildingList.add(bldgInfo);
                }


                //NodeList for message
                NodeList nl2 = doc.getElementsByTagName("Table1");
                // As in the location task, only the last Table1 Message and the last Error
                // ErrorMsg are kept, and either one being non-empty stops navigation.
                for (int a = 0; a < nl2.getLength(); a++) {
                    Element e = (Element) nl2.item(a);
                    message = parser.getValue(e, "Message");
                }
                //NodeList for errors
                NodeList nl3 = doc.getElementsByTagName("Error");
                if (nl3.getLength() != 0) {
                    for (int a = 0; a < nl3.getLength(); a++) {
                        Element e = (Element) nl3.item(a);
                        errormessage = parser.getValue(e, "ErrorMsg");
                    }
                }
            } catch (Exception e) {
                // Any failure, whether in the request or while parsing, clears the reply, so
                // onPostExecute reports a failed connection instead of opening the list with
                // partial data.
                response2 = "";
            }
            return response2;
        }
    }


    /**
     * Starts a FlurryAgent analytics session when the activity becomes visible, and onStop ends
     * it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This method is responsible for end session controller in Flurry
        FlurryAgent.onEndSession(this);
    }
}
