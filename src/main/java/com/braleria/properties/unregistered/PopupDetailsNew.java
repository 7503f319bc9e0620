/*
 * Shows the details of one property unit and offers actions on it: call, map, share, email
 * enquiry, live chat, notifications and a booking hand-off. onCreate reads the unit identifiers
 * from the launching intent and wires the views. If a network is connected it then runs
 * RunInBackground, which posts a request through CommonFunction.CommonRequest and parses UnitInfo,
 * ImageList, AgentInfo and Table1 elements into lists. On success, showListData installs
 * ImageAdapter, whose instantiateItem writes the unit's display values into activity fields that
 * onClick and StatusAsyncTask later read. The first "@"-segment of the "login" extra decides the
 * footer, the session-timer handling and whether credentials are forwarded.
 */
package com.braleria.properties.unregistered;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.braleria.properties.EmailEnquiryActivity;
import com.braleria.properties.MapActivity;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.AgentInfoModel;
import com.braleria.properties.gettersetters.ImageModel;
import com.braleria.properties.gettersetters.SearchUnitInfoDetails;
import com.braleria.properties.location.Permissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PopupDetailsNew extends AppCompatActivity implements OnClickListener {
    ViewPager mViewPager;
    DisplayImageOptions options;
    ProgressDialog progressDialog, statusProgressDialog;
    /**
     * Shared by RunInBackground and StatusAsyncTask, which both overwrite it. An empty string
     * marks a failed or reset request, and each task's onPostExecute reads it to choose what to
     * show.
     */
    Object response = "";
    ImageLoader imageLoader;
    LinearLayout callLayout, emailLayout, mapLayout, bedroomLayout, specialofferlayout;
    TextView pager_count_TextView, typeTextView, priceTextView, sizeTextView, bedroomTextView, engtxtTextView, bedroom_text,
            specialoffer_text, priceSpecialTextView, enquiryTextView;
    PageIndicator mIndicator;
    TextView tvengtextview, typeloctextphase2, tvheaderDiscription, tv_button_Doc_required,
            tv_text_docrequired;
    /**
     * Identifiers taken from the launching intent in onCreate and passed on unchanged to the
     * enquiry screen and the booking app. getStringExtra leaves a field null when its extra is
     * absent.
     */
    String category = "", GrpSgenr = "", ZzunitType = "", Intreno = "", ZzcurrUsageEn = "", Xwetext = "", UnitDesc = "",
            swenrtext = "", unitNotext = "", selectedID = "", sgnr = "", ZzflUnitNo = "", Bukrs = "", loginStatus;
    /**
     * Pieces of the "login" extra split on "@". Element 0 gates credentials, the session dialog
     * and the footer.
     */
    String[] splitLoginStatus, splitLoginStatus1;
    String selectedLocation = "";
    LocationManager locationManager;
    Button bookButton;
    protected Toolbar mToolbar;
    TextView tool_bar_title_TextView;
    ImageView tool_bar_right_ImageView, toolbarwasllogo;
    ImageView iv_MapView, iv_MapShare, iv_Call, iv_SMS, iv_EMAILEnquire, iv_chat, iv_notification;
    ImageView iv_agentinfoWhatsapp, iv_PopDetailsScreenPhase2_back_Image;
    TextView tv_PopDetailsScreenPhase2_back_text, agentInfoLebal, tv_AgentInfoName, tv_AgentPhone;
    LinearLayout ll_menu_feedback_image, ll_menu_feedback_textview, ll_menu_livechat_image, ll_menu_livechat_textview;
    LinearLayout ll_Reserve_view, ll_specialprice_display, ll_agentInfoLayout;
    ScrollView parentScroll;

    private static final long ANIM_VIEWPAGER_DELAY = 3000;
    /**
     * Delay in milliseconds used by showListData when it posts animateViewPager.
     */
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 3500;
    /**
     * Both are created by runnable() and cancelled in onPause through removeCallbacks.
     */
    private Handler handler;
    private Runnable animateViewPager;
    RelativeLayout pager_layout;
    View convertView;
    ImageView dialogImageView;
    /**
     * XML tag names that RunInBackground looks up in the parsed response.
     */
    static final String KEY_UNIT_INFO = "UnitInfo";
    static final String KEY_IMAGE_LIST = "ImageList";
    String roomText;
    /**
     * Set by the ImageAdapter constructor to the list it is given, which showListData passes as
     * unitInfoArraylist.
     */
    ArrayList<SearchUnitInfoDetails> itemDetailsArrayList;
    ArrayList<SearchUnitInfoDetails> unitInfoArraylist;
    ArrayList<AgentInfoModel> agentInfoArrayList;
    /**
     * Display values that ImageAdapter.instantiateItem writes from the parsed unit. The map,
     * share, call and enquiry actions read them back, so they only hold data once a pager page has
     * been instantiated.
     */
    String descText = "", usageText = "", unitTypeText = "", flatUntiText = "", locationIdText = "", projectText = "";
    String locText = "", priceText = "", bedroomText = "", englishText = "", invalidText = "", selectedType = "";
    String areaText = "", coordinateText = "";
    /**
     * StatusAsyncTask resets these in onPreExecute, fills them from the last Status element, and
     * onPostExecute branches on the code.
     */
    String statusCodeString = "";
    String statusMessageString = "";
    /**
     * Namespace used both in the request body and to build SOAP_ACTION_SERVICE_STATUS in onCreate.
     */
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    public String SOAP_ACTION_SERVICE_STATUS = "", METHOD_NAME_SERVICE_STATUS = "GET_SERVICE_STATUS";
    String webServiceURLPath, webserviceVersion, surveyStatus, surveyMsg, surveyPath;
    /**
     * prefs is the login store opened in onCreate and read again by StatusAsyncTask for its
     * header. prefsStatus and editorstatus are opened in StatusAsyncTask.onPreExecute before
     * doInBackground writes through them.
     */
    ObscuredSharedPreferences prefsStatus, prefs;
    ObscuredSharedPreferences.Editor editorstatus;
    String userName, password;
    /**
     * Images parsed for the first UnitInfo element. Its size sets the pager page count and the N
     * in the page counter.
     */
    ArrayList<ImageModel> imageListArraylist;
    /**
     * Provider states refreshed on each map click. If the location query throws, they keep their
     * previous values, which start as false.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;
    String appVersion = "";
    public LinearLayout footerLayoutId;
    public ImageView arrowUpImgViewId;
    boolean isUp;
    boolean starPressed = false;

    String SurveyStatus, SurveyMsg, SurveyPath, surveyopen = "";
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editorfeedback;
    /**
     * Name of the private store that holds both the survey settings and the live-chat settings
     * read in onCreate.
     */
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
    RelativeLayout linearLayoutmain;

    String liveChatStatus = "", liveChatMsg = "", liveChatPath = "";
    /**
     * Minimum and maximum size and price strings from the last parsed unit. When min equals max, a
     * single value is shown; otherwise a "min - max" range is shown.
     */
    String MinMeasvalueUnitInfo;
    String MaxMeasvalueUnitInfo, MinUnitpriceUnitInfo, MaxUnitpriceUnitInfo;
    String minoldprice = "";
    String maxoldprice = "";
    double unitpricevalue = 0.0;
    String displayspecaiprice = "", doubleString = "";
    boolean stopSliding = false;
    String screen = "";
    /**
     * HTML list rendered once in onCreate through Html.fromHtml. The runs of non-breaking spaces
     * indent each bullet, since ordinary spaces would be collapsed.
     */
    String document_required = "<div class=\"panel-body\">\n" +
            "<p>Residential Apartments:</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Passport copy (original for verification)</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Emirates ID copy</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Valid UAE Residence Visa for expatriates</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Marriage certificate</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Salary certificate</p>" +
            "<p>Payment Requirements:</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Up to 4 rental cheques</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; 10% security deposit</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; 5% commission (one-time charge)</p>" +
            "<p>Commercial Units / Shops:</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Company Profile</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Passport copy of the owner (original for verification) or authorized signature</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; UAE Residence Visa for expatriates</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Trade license</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Memorandum of association for L.L.C companies</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Power of attorney when applicable</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Company stamp</p>" +
            "<p>Payment requirements:</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Up to 4 rental cheques</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; 10% security deposit</p>" +
            "<p>\u2022&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; 5% commission (one-time charge)</p>" +
            "\t</div>\n" +
            "</div>";
    long timeDiff;
    /**
     * ZbookStatus of the last parsed unit, written by ImageAdapter. open_Leasing_app opens the
     * unit's details only when it is empty.
     */
    String zzbookStatus = "";

    /**
     * roTypeText comes from the "key" extra. "RES" and "COM" are the values this class branches
     * on.
     */
    String specialoffer = "", roTypeText = "";


    /**
     * Builds the screen in a fixed order: toolbar and icons, then intent extras, then views and
     * pager setup, then menu visibility from stored settings. The data request is started last,
     * because RunInBackground's result is shown through views and fields that must already be
     * assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_img_phase2);
        // Hides the status bar so the screen uses the full display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
        footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
        // Clears the session flag so that the first click on this screen is not swallowed by the
        // expiry check at the top of onClick.
        SessionHandler.expired = false;
        // Builds the action as namespace plus method name, i.e. TARGET_NAME_SPACE followed by
        // "GET_SERVICE_STATUS".
        SOAP_ACTION_SERVICE_STATUS = TARGET_NAME_SPACE + METHOD_NAME_SERVICE_STATUS;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon acts as the home button, which onOptionsItemSelected maps to
        // onBackPressed.
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        tool_bar_title_TextView = (TextView) findViewById(R.id.toollbar_title);
        tool_bar_title_TextView.setText(R.string.pp_detail_text);
        tool_bar_title_TextView.setVisibility(View.VISIBLE);
        tool_bar_right_ImageView = (ImageView) findViewById(R.id.toollbar_right_image);
        tool_bar_right_ImageView.setVisibility(View.GONE);
        toolbarwasllogo = (ImageView) findViewById(R.id.toolbar_wasllogo);
        toolbarwasllogo.setBackgroundResource(R.drawable.white_logo);
        tool_bar_title_TextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        iv_MapView = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_MapView);
        iv_MapShare = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_Share);
        iv_Call = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_Call);
        iv_SMS = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_SMS);
        iv_EMAILEnquire = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_EMAILEnquire);
        iv_chat = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_Livechat);
        iv_notification = (ImageView) findViewById(R.id.iv_PopDetailsScreenPhase2_Notification);
        iv_MapView.setOnClickListener(this);
        iv_MapShare.setOnClickListener(this);
        iv_Call.setOnClickListener(this);
        iv_SMS.setOnClickListener(this);
        iv_EMAILEnquire.setOnClickListener(this);
        iv_chat.setOnClickListener(this);
        iv_notification.setOnClickListener(this);

        agentInfoArrayList = new ArrayList<>();
        // Shows the placeholder while an image loads, for an empty URI and on failure, and caches
        // results in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.noimage_2)
                .showImageForEmptyUri(R.drawable.noimage_2).showImageOnFail(R.drawable.noimage_2).cacheInMemory(true).cacheOnDisc(true).build();
        imageLoader = ImageLoader.getInstance();
        // Configures the singleton loader before any page requests an image. Any exception during
        // configuration is ignored.
        try {
            initImageLoader(PopupDetailsNew.this);
        } catch (Exception e) {

        }
        loginStatus = getIntent().getStringExtra("login");
        roTypeText = getIntent().getStringExtra("key");
        screen = getIntent().getStringExtra("SCREEN");

        category = getIntent().getStringExtra("category");
        GrpSgenr = getIntent().getStringExtra("GrpSgenr");
        ZzunitType = getIntent().getStringExtra("ZzunitType");
        Intreno = getIntent().getStringExtra("Intreno");
        ZzcurrUsageEn = getIntent().getStringExtra("ZzcurrUsageEn");
        Xwetext = getIntent().getStringExtra("Xwetext");
        swenrtext = getIntent().getStringExtra("Swenr");
        unitNotext = getIntent().getStringExtra("UnitNo");
        selectedID = getIntent().getStringExtra("selectedID");
        sgnr = getIntent().getStringExtra("sgnr");
        ZzflUnitNo = getIntent().getStringExtra("ZzflUnitNo");
        Bukrs = getIntent().getStringExtra("Bukrs");

        // A value such as "yes@abc" gives {"yes", "abc"}. A value without "@" gives a one-element
        // array holding the whole string, so element 0 exists in both cases.
        splitLoginStatus = loginStatus.split("@");

        // The search tab icon is switched unless the login extra mentions SpecialOffers.
        if (loginStatus != null) {
            if (!loginStatus.contains("SpecialOffers")) {
                ImageView imageView = (ImageView) findViewById(R.id.searchImage);
                imageView.setImageResource(R.drawable.tab_search_xxhdpi);
            }
        }
        //Contacting images count TextView Control
        pager_count_TextView = (TextView) findViewById(R.id.images_count_textview);
        pager_count_TextView.setVisibility(View.GONE);
        pager_layout = (RelativeLayout) findViewById(R.id.pager_layout);

        // Both lists start empty. RunInBackground clears and refills them, so they never hold
        // stale rows from an earlier request in this activity.
        unitInfoArraylist = new ArrayList<>();
        imageListArraylist = new ArrayList<>();
        unitInfoArraylist.clear();
        imageListArraylist.clear();

        // The login store also heads the status check of the enquiry, for visitors too. Its
        // credentials are read only when the first "@"-segment of the login extra contains "yes",
        // for example "yes@...". They are later passed on to the enquiry screen.
        prefs = ObscuredSharedPreferences.getPrefs(PopupDetailsNew.this, "LOGINPREFERENCES", MODE_PRIVATE);
        if (splitLoginStatus[0].contains("yes")) {
            userName = prefs.getString("USERNAME", "");
            password = prefs.getString("PASSWORD", "");
        }

        ll_Reserve_view = (LinearLayout) findViewById(R.id.ll_Reserve_view);
        ll_Reserve_view.setOnClickListener(this);

        ll_specialprice_display = (LinearLayout) findViewById(R.id.ll_specialprice_display);
        specialoffer_text = (TextView) findViewById(R.id.specialofferstextView);
        typeTextView = (TextView) findViewById(R.id.typetextView);
        typeloctextphase2 = (TextView) findViewById(R.id.typeloctextViewphase2);
        priceTextView = (TextView) findViewById(R.id.pricetextView);
        priceSpecialTextView = (TextView) findViewById(R.id.pricetextView_special);
        sizeTextView = (TextView) findViewById(R.id.sizetextView);
        bedroomTextView = (TextView) findViewById(R.id.bedroomtextView);
        engtxtTextView = (TextView) findViewById(R.id.engtextview);
        tvheaderDiscription = (TextView) findViewById(R.id._tv_headerDiscription);
        tv_button_Doc_required = (TextView) findViewById(R.id.tv_button_document_required);
        tv_text_docrequired = (TextView) findViewById(R.id.tv_textdocument_required);
        tv_button_Doc_required.setOnClickListener(this);
        ll_agentInfoLayout = (LinearLayout) findViewById(R.id.ll_agentInfo_full);
        agentInfoLebal = (TextView) findViewById(R.id.tv_agentinfo_Lebal);
        agentInfoLebal.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_bold"));
        tv_AgentInfoName = (TextView) findViewById(R.id.tv_agentInfo_name);
        tv_AgentPhone = (TextView) findViewById(R.id.tv_agentInfo_Phone);
        tv_AgentInfoName.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_light"));
        tv_AgentPhone.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_light"));
        iv_agentinfoWhatsapp = (ImageView) findViewById(R.id.iv_whatssapplink);
        tv_AgentPhone.setOnClickListener(this);
        specialoffer_text.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_bold"));
        typeTextView.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_bold"));
        typeloctextphase2.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_bold"));
        priceTextView.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_bold"));
        priceSpecialTextView.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_bold"));
        sizeTextView.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_bold"));
        bedroomTextView.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_bold"));
        tvheaderDiscription.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_bold"));
        engtxtTextView.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_light"));

        tv_button_Doc_required.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_bold"));
        tv_text_docrequired.setTypeface(CommonFunction.font(PopupDetailsNew.this, "akrobat_light"));
        // The required-documents text is filled in here and is not changed by the unit data.
        tv_text_docrequired.setVisibility(View.VISIBLE);
        tv_text_docrequired.setText(Html.fromHtml(document_required));

        callLayout = (LinearLayout) findViewById(R.id.imagePhone);
        emailLayout = (LinearLayout) findViewById(R.id.imageMail);
        mapLayout = (LinearLayout) findViewById(R.id.imageMap);
        callLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);

        //Swipe functionality setup for the image pager
        mViewPager = (ViewPager) findViewById(R.id.pager);

        // Keeps up to three pages on each side of the current one alive, so quick swipes do not
        // re-inflate pages.
        mViewPager.setOffscreenPageLimit(3);
        // With clipping off, neighbouring pages can be drawn in the pager's padding area beside
        // the current page.
        mViewPager.setClipToPadding(false);
        mViewPager.setHorizontalFadingEdgeEnabled(true);
        mViewPager.setFadingEdgeLength(30);

        // Gap between pages is one twentieth of the screen width. For example, 1080 px gives 54
        // px, using integer division.
        final int pageMargin = getResources().getDisplayMetrics().widthPixels / 20;
        mViewPager.setPageMargin(pageMargin);

        // The true argument reverses drawing order, so the page entering from the right is drawn
        // beneath the current one.
        mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            private final float MIN_SCALE_ZOOM = 0.85f;
            private final float MIN_ALPHA_ZOOM = 0.5f;
            private final float MIN_SCALE_SLIDE = 0.85f;
            private final float MIN_ALPHA_SLIDE = 0.35f;
            // Smallest scale an entering page reaches. It is used when the page sits almost a full
            // width to the right.
            private final float MIN_SCALE_DEPTH = 0.75f;

            @Override
            public void transformPage(View page, float position) {
                float scaleDepth;
                float translation;

                // Pages entering from the right shrink and slide in behind the current one
                if (position > 0 && position < 1) {
                    // At position 0.5 the scale is 0.75 + 0.5 × 0.25 = 0.875. The translation is
                    // −0.5 × (width/2), so a 1000 px page moves left by 250 px and partly counters
                    // its scroll. Note that width/2 is integer division.
                    scaleDepth = MIN_SCALE_DEPTH + (1 - Math.abs(position)) * (1 - MIN_SCALE_DEPTH);
                    translation = -position * (page.getWidth() / 2);
                } else {
                    translation = 0;
                    scaleDepth = 1;
                }
                // Alpha is reset to 1 because pages are recycled and must not keep values set
                // elsewhere.
                page.setAlpha(1);
                page.setTranslationX(translation);
                page.setScaleX(scaleDepth);
                page.setScaleY(scaleDepth);
            }
        });

        // The indicator is bound to the pager later, in showListData, once the adapter exists.
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        bookButton = (Button) findViewById(R.id.book_btn);
        bookButton.setOnClickListener(this);
        // RES shows the bedroom field. COM uses INVISIBLE, so the layout keeps its space. Other
        // values leave the layout's default.
        if (roTypeText.equals("RES")) {
            bedroomTextView.setVisibility(View.VISIBLE);
        } else if (roTypeText.equals("COM")) {
            bedroomTextView.setVisibility(View.INVISIBLE);
        }

        //LiveChat,Notification icon changes code
        LinearLayout ll_menu_notification_image = (LinearLayout) findViewById(R.id.ll_menu_notification_transscreen_image);
        // CLEAR_TOP returns to an existing NotificationsActivity in the back stack, closing the
        // activities above it, instead of stacking a new copy.
        ll_menu_notification_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), NotificationsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("login", "yes");
                startActivity(i);
            }
        });

        /*
         Feedback visibility based on the stored survey status
         */
        linearLayoutmain = (RelativeLayout) findViewById(R.id.ll_PopupDetailsNew_mainlayout);

        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);

        // Survey settings come from the feedback store. The "Survey" extra is read into
        // surveyopen.
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");
        surveyopen = getIntent().getStringExtra("Survey");

        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);
        // Only "0" hides feedback. An empty or missing value shows it.
        if (surveyStatus != null && surveyStatus.equals("0")) {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        } else {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }

        ll_menu_feedback_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showServey(linearLayoutmain, PopupDetailsNew.this, surveyPath);
            }
        });

        // Live Chat Visible and Invisible Icon and text code
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");

        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
        // Unlike the survey rule, live chat is hidden both for "0" and for an empty value, so chat
        // appears only when a non-zero status has been stored.
        if ((liveChatStatus != null && liveChatStatus.equals("0")) || (liveChatStatus.equals(""))) {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        } else {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_livechat_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showLiveChat(linearLayoutmain, PopupDetailsNew.this, liveChatPath);
            }
        });

        // Same rule applied to the chat icon among the action icons.
        if ((liveChatStatus != null && liveChatStatus.equals("0")) || (liveChatStatus.equals(""))) {
            iv_chat.setVisibility(View.GONE);
        } else {
            iv_chat.setVisibility(View.VISIBLE);
        }

        // Connectivity is checked once, here. Without a connection the unit is never requested,
        // and the dialog closes the screen.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            //Load the unit details
            new RunInBackground().execute();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PopupDetailsNew.this);
            alertDialogBuilder.setTitle("Search");
            // Not cancelable, so the back key cannot dismiss it and leave an empty details screen.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage("NetworkConnection not available.");
            alertDialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish() is called before onBackPressed(), so dismissing the dialog closes
                    // this activity.
                    finish();
                    onBackPressed();
                }
            });
            alertDialogBuilder.show();
        }
    }

    /**
     * Open progress dialogs are dismissed before the window goes away, and the session disconnect
     * timer is stopped.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
    }

    /**
     * Returns true without inflating a menu, so the toolbar shows no menu items and only the
     * navigation icon acts.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the id delivered for the navigation icon enabled in onCreate.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each dialog is checked for null and for being shown, because either task may not have run
     * yet or may already have dismissed it.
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
     * Starts an analytics session that is ended in onStop.
     */
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    protected void onStop() {
        super.onStop();
        // Dismissing here means a task finishing after the screen is left finds its dialog no
        // longer showing and skips dismiss.
        dismissProgressDialog();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Shown when both the GPS and network location providers are off. Yes opens the system
     * location settings; No only closes the dialog.
     */
    private void alertForNetworkEnable() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(PopupDetailsNew.this);
        alertDialog.setMessage("Please enable \"Use Wireless Networks\" in Location Settings.").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Shown when GPS is on but the network provider is off, since the map path needs the network
     * provider enabled.
     */
    private void alertForNetworkEnable7inch() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(PopupDetailsNew.this);
        alertDialog.setMessage("Please enable \"Google's location Service\" in Location Settings.").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Only page selection is handled. It shows the counter, which onCreate left hidden, so the
     * counter appears after the first page change.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {

            pager_count_TextView.setVisibility(View.VISIBLE);
            // The counter is one-based, so index 2 shows as "3/N", where N is the number of images.
            pager_count_TextView.setText((index + 1) + "/" + imageListArraylist.size());
        }

    }

    /**
     * Loads the unit details off the UI thread. The result is stored in the activity's lists and
     * in response, not passed through the return value.
     */
    public class RunInBackground extends AsyncTask<Void, Void, Object> {
        /**
         * Holds the last Table1 Message. A non-empty value replaces the details display with an
         * alert.
         */
        String message = "";
        NodeList unitinfonodelist, imagelistnodelist, agentInfonodelist;

        /**
         * Uses the Material alert theme on API 21 and above, and the default dialog theme below
         * that.
         */
        protected void onPreExecute() {

            if (Build.VERSION.SDK_INT >= 21) {
                progressDialog = new ProgressDialog(PopupDetailsNew.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                progressDialog = new ProgressDialog(PopupDetailsNew.this);
            }
            progressDialog.setMessage(PopupDetailsNew.this.getString(R.string.plzWait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(final Object result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // An empty response means the request or parsing failed. In that case nothing is shown
            // beyond dismissing the progress dialog.
            if (response.toString().length() != 0) {

                // With no server message the parsed data is shown. Otherwise the message is shown
                // with a period appended, e.g. "No record" becomes "No record.".
                if (message.equals("")) {
                    showListData();
                } else {
                    DialogClass.createDAlertDialog(PopupDetailsNew.this, message + ".", false);
                }
            }
        }

        protected Object doInBackground(final Void... param) {

            try {
                String typeTempValue = "";
                // Maps the category to the server's casing: "RES" gives "Res", "COM" gives "Com",
                // and anything else sends an empty sPrType.
                if (category.equals("RES")) {
                    typeTempValue = "Res";
                } else if (category.equals("COM")) {
                    typeTempValue = "Com";
                }
                // The header carries empty Username, Password and PartnerID elements, so this
                // request is made without credentials.
                String header = "<Username></Username>" +
                        "<Password></Password>" +
                        "<PartnerID></PartnerID>";

                String soapStrTag = "GetMS_PrSearchUnitInfo";
                // With category RES the body reads <GetMS_PrSearchUnitInfo
                // xmlns=...><sPrType>Res</sPrType><GrpSgenr>G</GrpSgenr><ZzunitType>T</ZzunitType><Intreno>I</Intreno></GetMS_PrSearchUnitInfo>,
                // with the intent values inserted as given.
                String strtag = "<" + soapStrTag + " xmlns=\"http://tempuri.org/\"><sPrType>" + typeTempValue
                        + "</sPrType><GrpSgenr>"
                        + GrpSgenr + "</GrpSgenr><ZzunitType>" + ZzunitType + "</ZzunitType><Intreno>"
                        + Intreno + "</Intreno></" + soapStrTag + ">";
                // Assigned to the shared field so that onPostExecute can test it for emptiness.
                response = CommonFunction.CommonRequest(header, strtag, PopupDetailsNew.this);
                // Get XML Dom Element from the response
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response.toString());
                unitinfonodelist = doc.getElementsByTagName(KEY_UNIT_INFO);
                imagelistnodelist = doc.getElementsByTagName(KEY_IMAGE_LIST);
                agentInfonodelist = doc.getElementsByTagName("AgentInfo");
                // The lists are cleared before refilling, so a response with no UnitInfo leaves
                // them empty rather than stale.
                unitInfoArraylist.clear();
                imageListArraylist.clear();
                agentInfoArrayList.clear();
                // One SearchUnitInfoDetails model is built per UnitInfo element, each field read
                // by tag name through XMLParser.getValue.
                for (int b = 0; b < unitinfonodelist.getLength(); b++) {
                    SearchUnitInfoDetails model = new SearchUnitInfoDetails();
                    Element e = (Element) unitinfonodelist.item(b);
                    model.setselcetedID(parser.getValue(e, "Id"));
                    model.setIntreno(parser.getValue(e, "Intreno"));
                    model.setXwetext(parser.getValue(e, "Xwetext"));
                    model.setZzcurrUsageEn(parser.getValue(e, "ZzcurrUsageEn"));
                    model.setZzunitType(parser.getValue(e, "ZzunitType"));
                    model.setUnitDesc(parser.getValue(e, "UnitDesc"));
                    model.setNoRooms(parser.getValue(e, "NoRooms"));
                    model.setUnitprice(parser.getValue(e, "Unitprice"));
                    model.setMeasvalue(parser.getValue(e, "Measvalue"));
                    model.setEsrvStat(parser.getValue(e, "EsrvStat"));
                    model.setGrpSgenr(parser.getValue(e, "GrpSgenr"));
                    model.setGrpNamEn(parser.getValue(e, "GrpNamEn"));
                    model.setGrpGisInfo(parser.getValue(e, "GrpGisInfo"));
                    model.setEnglishText(parser.getValue(e, "EnglishText"));
                    model.setSpecialOfferEn(parser.getValue(e, "OfferEn"));
                    model.setMinMeasvalueUnitInfo(parser.getValue(e, "MinMeasvalue"));
                    model.setMaxMeasvalueUnitInfo(parser.getValue(e, "MaxMeasvalue"));
                    model.setMinUnitpriceUnitInfo(parser.getValue(e, "MinUnitprice"));
                    model.setMaxUnitpriceUnitInfo(parser.getValue(e, "MaxUnitprice"));
                    // UnitNo and ZzflUnitNo are both filled from the ZzflUnitNo element.
                    model.setUnitNo(parser.getValue(e, "ZzflUnitNo"));
                    model.setMinOldPrice(parser.getValue(e, "MinOldPrice"));
                    model.setMaxOldPrice(parser.getValue(e, "MaxOldPrice"));
                    model.setDealPriceDisplay(parser.getValue(e, "DealPriceDisplay"));

                    model.setSgenr(parser.getValue(e, "Sgenr"));
                    model.setBukrs(parser.getValue(e, "Bukrs"));
                    model.setZzflUnitNo(parser.getValue(e, "ZzflUnitNo"));
                    model.setZBookStatus(parser.getValue(e, "ZbookStatus"));
                    // Images are read only on the first unit (b == 0). With two UnitInfo and five
                    // ImageList elements, the list holds five images and later units add none.
                    for (int c = 0; b == 0 && c < imagelistnodelist.getLength(); c++) {
                        ImageModel imageModel = new ImageModel();
                        Element images = (Element) imagelistnodelist.item(c);
                        imageModel.setDoctype(parser.getValue(images, "Doctype"));
                        imageModel.setComponent(parser.getValue(images, "Component"));
                        imageModel.setImageurl(parser.getValue(images, "Url"));
                        imageListArraylist.add(imageModel);
                    }
                    // Each model is handed the same imageListArraylist object.
                    model.setImageUrl(imageListArraylist);
                    unitInfoArraylist.add(model);
                }
                // All AgentInfo elements are parsed. The call and agent-phone actions read only
                // the first entry.
                for (int n = 0; n < agentInfonodelist.getLength(); n++) {
                    AgentInfoModel model = new AgentInfoModel();
                    Element agentElement = (Element) agentInfonodelist.item(n);
                    model.setId(parser.getValue(agentElement, "Id"));
                    model.setSwenr(parser.getValue(agentElement, "Swenr"));
                    model.setEmpResp(parser.getValue(agentElement, "EmpResp"));
                    model.setSgenr(parser.getValue(agentElement, "Sgenr"));
                    model.setName(parser.getValue(agentElement, "Name"));
                    model.setMobile(parser.getValue(agentElement, "Mobile"));
                    model.setLink1(parser.getValue(agentElement, "Link1"));
                    model.setLink2(parser.getValue(agentElement, "Link2"));
                    agentInfoArrayList.add(model);
                }
                // When several Table1 elements exist, the loop keeps the Message of the last one.
                NodeList messageNodeList = doc.getElementsByTagName("Table1");
                for (int p = 0; p < messageNodeList.getLength(); p++) {
                    Element messageNodeElement = (Element) messageNodeList.item(p);
                    message = parser.getValue(messageNodeElement, "Message");
                }
            } catch (Exception exception) {
                response = "";
            }
            return response;
        }
    }


    /**
     * Supplies the pager pages. Each page shows one image, while the text fields outside the pager
     * are refreshed from the unit list whenever a page is instantiated.
     */
    private class ImageAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.noimage_2)
                .showImageForEmptyUri(R.drawable.noimage_2).showImageOnFail(R.drawable.noimage_2).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build();

        /**
         * Stores the list in the outer activity's itemDetailsArrayList, which instantiateItem and
         * getCount read.
         */
        private ImageAdapter(Context context, ArrayList<SearchUnitInfoDetails> itemDetailsArrayList) {
            PopupDetailsNew.this.itemDetailsArrayList = itemDetailsArrayList;
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            // The page count is the number of images, falling back to the number of units when
            // there are none. For example, 0 images and 1 unit give one page showing the
            // placeholder.
            if (imageListArraylist.size() == 0) {
                return itemDetailsArrayList.size();
            }
            return imageListArraylist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity; the cast expects the root of pager_item to be a
            // LinearLayout.
            return view == ((LinearLayout) object);
        }

        /**
         * Fades in an image only the first time its URL finishes loading in this process.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            try {
                ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
                // With images present, the image at this page's position is shown. A non-empty URL
                // goes through Universal Image Loader with this adapter's options; an empty URL
                // takes the Picasso branch with the placeholder.
                if (imageListArraylist.size() != 0) {

                    for (int a = 0; a <= imageListArraylist.size() - 1; a++) {
                        if (!imageListArraylist.get(position).getImageurl().equals("")) {
                            try {
                                String path = imageListArraylist.get(position).getImageurl();
                                imageLoader.displayImage(path, imageView, options, animateFirstListener);
                            } catch (Exception e) {
                                e.getMessage();
                            }

                        } else {
                            Picasso.with(PopupDetailsNew.this).load("2131232145")
                                    .placeholder(R.drawable.noimage_2).fit()
                                    .into(imageView);

                        }
                    }

                } else {
                    // With no images, the page shows the placeholder drawable.
                    Drawable d = getResources().getDrawable(R.drawable.noimage_2);
                    imageView.setImageDrawable(d);
                }

                // Each unit in turn overwrites the shared activity fields and text views, so after
                // the loop they hold the last unit's values. The click handlers and
                // StatusAsyncTask read exactly these values.
                if (itemDetailsArrayList.size() != 0) {
                    for (int a = 0; a <= itemDetailsArrayList.size() - 1; a++) {
                        descText = itemDetailsArrayList.get(a).getGrpNamEn();
                        priceText = itemDetailsArrayList.get(a).getUnitprice();
                        bedroomText = itemDetailsArrayList.get(a).getNoRooms();

                        areaText = itemDetailsArrayList.get(a).getMeasvalue();
                        selectedType = itemDetailsArrayList.get(a).getZzcurrUsageEn();
                        locText = itemDetailsArrayList.get(a).getXwetext();
                        coordinateText = itemDetailsArrayList.get(a).getGrpGisInfo();
                        specialoffer = itemDetailsArrayList.get(a).getSpecialOfferEn();
                        englishText = itemDetailsArrayList.get(a).getEnglishText();
                        minoldprice = itemDetailsArrayList.get(a).getMinOldPrice();
                        maxoldprice = itemDetailsArrayList.get(a).getMaxOldPrice();
                        displayspecaiprice = itemDetailsArrayList.get(a).getDealPriceDisplay();

                        MinMeasvalueUnitInfo = itemDetailsArrayList.get(a).getMinMeasvalueUnitInfo();
                        MaxMeasvalueUnitInfo = itemDetailsArrayList.get(a).getMaxMeasvalueUnitInfo();
                        MinUnitpriceUnitInfo = itemDetailsArrayList.get(a).getMinUnitpriceUnitInfo();
                        MaxUnitpriceUnitInfo = itemDetailsArrayList.get(a).getMaxUnitpriceUnitInfo();
                        zzbookStatus = itemDetailsArrayList.get(a).getZBookStatus();

                        // For RES the reserve row is made visible whatever the book status. For
                        // COM it is removed.
                        if (roTypeText != null && roTypeText.equals("RES")) {
                            if (zzbookStatus.equals("R") || zzbookStatus.equals("X")) {
                                ll_Reserve_view.setVisibility(View.VISIBLE);
                            } else {
                                ll_Reserve_view.setVisibility(View.VISIBLE);
                            }
                        } else if (roTypeText != null && roTypeText.equals("COM")) {
                            ll_Reserve_view.setVisibility(View.GONE);
                        }
                        // Joins usage, location and group name with spaces, e.g. "Apartment Marina
                        // Tower".
                        typeTextView.setText(selectedType + " " + locText + " " + descText);
                        typeloctextphase2.setText("Location: " + locText);
                        // A rooms value of "S" is shown as it is. Any other value goes through
                        // Integer.parseInt, so "03" shows as 3. A non-numeric value is also shown
                        // as it is.
                        if (bedroomText != null && bedroomText.equalsIgnoreCase("S")) {
                            bedroomTextView.setText("| Bedrooms: " + bedroomText);
                        } else {
                            try {
                                bedroomTextView.setText("| Bedrooms: " + Integer.parseInt(bedroomText));
                            } catch (NumberFormatException nfe) {
                                bedroomTextView.setText("| Bedrooms: " + bedroomText);
                            }
                        }

                        // A non-empty offer is shown with newlines removed. An empty offer hides
                        // the field and clears its text.
                        if (!specialoffer.equals("") && specialoffer != null) {
                            // An offer whose last character is "." gets a green background and
                            // white text; for example, "10% off." is highlighted while "10% off"
                            // is not.
                            if (specialoffer.substring(specialoffer.length() - 1).contains(".")) {
                                specialoffer_text.setBackgroundColor(Color.parseColor("#099342"));
                                specialoffer_text.setTextColor(Color.parseColor("#ffffff"));
                            }
                            specialoffer_text.setVisibility(View.VISIBLE);
                            specialoffer_text.setText(" " + specialoffer.replaceAll("\n", ""));
                        } else {
                            specialoffer_text.setVisibility(View.GONE);
                            specialoffer_text.setText("");
                        }

                        // A blank description shows a fixed message. Otherwise the "$" and "#"
                        // characters are removed, so "Pool$#" shows as "Pool".
                        if (englishText.trim().equals("")) {
                            engtxtTextView.setText("No Description to display");
                        } else {
                            engtxtTextView.setText(englishText.replaceAll("[$#]", ""));
                        }

                        // DealPriceDisplay "X" turns on the deal row. The red deal price comes
                        // from the min/max unit prices and the ordinary price line shows the old
                        // prices.
                        if (displayspecaiprice.equals("X")) {
                            ll_specialprice_display.setVisibility(View.VISIBLE);
                            String minprice = MinUnitpriceUnitInfo + " AED";
                            String maxprice = MinUnitpriceUnitInfo + " - " + MaxUnitpriceUnitInfo + " AED";
                            // Equal min and max show one value, e.g. "50000 AED". Otherwise a
                            // range is shown, e.g. "50000 - 60000 AED".
                            if (MinUnitpriceUnitInfo.equals(MaxUnitpriceUnitInfo)) {
                                String text11 = "Deal Price (AED):  <font color=\"red\">" + minprice + "</font> ";
                                priceSpecialTextView.setText(Html.fromHtml(text11), TextView.BufferType.SPANNABLE);
                            } else {
                                String text11 = "Deal Price (AED):  <font color=\"red\">" + maxprice + "</font> ";
                                priceSpecialTextView.setText(Html.fromHtml(text11), TextView.BufferType.SPANNABLE);
                            }
                            // Old prices follow the same single-or-range rule in the ordinary
                            // price line.
                            if (minoldprice.equals(maxoldprice)) {
                                priceTextView.setText("Price (AED): " + minoldprice + " AED");
                            } else {
                                priceTextView.setText("Price (AED): " + minoldprice + " - " + maxoldprice + " AED");
                            }
                        } else {
                            // Without a deal, the row is hidden and the price uses the unit
                            // min/max, e.g. "Price (AED):75000 AED" when both are equal.
                            ll_specialprice_display.setVisibility(View.GONE);
                            if (MinUnitpriceUnitInfo.equals(MaxUnitpriceUnitInfo)) {
                                priceTextView.setText("Price (AED):" + MaxUnitpriceUnitInfo + " AED");
                            } else {
                                priceTextView.setText("Price (AED): " + MinUnitpriceUnitInfo + " - " + MaxUnitpriceUnitInfo + " AED");
                            }
                        }

                        // Size uses the same rule: "Size: 900 Sq.ft " for equal values, "Size: 800
                        // - 900 Sq.ft " otherwise.
                        if (MinMeasvalueUnitInfo.equals(MaxMeasvalueUnitInfo)) {
                            sizeTextView.setText("Size: " + MaxMeasvalueUnitInfo + " Sq.ft ");
                        } else {
                            sizeTextView.setText("Size: " + MinMeasvalueUnitInfo + " - " + MaxMeasvalueUnitInfo + " Sq.ft ");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((ViewPager) container).addView(itemView);

            return itemView;
        }

        /**
         * Removes the page view that instantiateItem returned as the key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView((LinearLayout) object);
        }

    }

    /**
     * Static nested class, so it holds no reference to the activity.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized: the record of shown URLs is shared across all listener
         * instances and may be touched from image loader callbacks.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means nothing was decoded, so no fade is applied and the URL is not
            // recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The check comes before the add, so each URL fades in (over 500 ms) only on its
                // first successful load.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

        //Skip this click when the session flag is set and clear the flag
        if (SessionHandler.expired) {
            // While the session flag is set, this click does nothing except clear the flag, so the
            // next click acts normally.
            SessionHandler.expired = false;
        } else {
            // Each branch compares the clicked view by identity with the views registered in
            // onCreate.
            if (v == callLayout) {
                // The call flow proceeds only when the permission helper reports the phone-call
                // permission as held.
                if (Permissions.checkAndAskForPermissions(this, Permissions.PermissionsLists.PhoneCall)) {
                    TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    int devicetype = telManager.getPhoneType();
                    // Phone type 0 is TelephonyManager.PHONE_TYPE_NONE, i.e. a device without
                    // telephony, which gets an information dialog instead of a dial action.
                    if (devicetype == 0) {
                        DialogClass.createDAlertDialog(this, "Call 800wasl (9275)\n24/7 Call Center.", false);
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PopupDetailsNew.this);
                        alertDialogBuilder.setTitle("wasl Properties");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setMessage("Call" + " 800wasl (9275)" + "\n24/7 Call Center");
                        // The Cancel button has no action; the dialog closes on any button.
                        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialogBuilder.setNegativeButton("Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // does not place the call. If no activity can handle it, the
                                    // information dialog is shown instead.
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    callIntent.setData(Uri.parse("tel:8009275"));
                                    startActivity(callIntent);
                                } catch (Exception e) {
                                    DialogClass.createDAlertDialog(PopupDetailsNew.this, "Call 800wasl (9275)\n24/7 Call Center.", false);
                                }
                            }
                        });

                        alertDialogBuilder.show();
                    }
                }
            } else if (v == emailLayout) {
                // The enquiry first checks the service status. StatusAsyncTask opens the enquiry
                // screen only if the returned status code is not "0".
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    new StatusAsyncTask().execute();
                } else {
                    DialogClass.createDAlertDialog(PopupDetailsNew.this, "NetworkConnection not available.", false);
                }

            } else if (v == mapLayout) {
                if (Permissions.checkAndAskForPermissions(PopupDetailsNew.this, Permissions.PermissionsLists.Location)) {
                    try {
                        // The location manager is fetched on first use and reused for later
                        // clicks.
                        if (locationManager == null) {
                            locationManager = (LocationManager) PopupDetailsNew.this.getSystemService(LOCATION_SERVICE);
                        }
                        // Any exception is ignored, and the flags keep their previous values.
                        gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                    } catch (Exception ex) {
                    }

                    // Both providers off shows the first alert and GPS-only shows the second. Any
                    // state with the network provider on opens the map.
                    if (!gps_enabled && !network_enabled) {
                        alertForNetworkEnable();
                    } else if (gps_enabled && !network_enabled) {
                        alertForNetworkEnable7inch();
                    } else {
                        // Null, empty or single-space coordinates show the "not found" dialog.
                        if (coordinateText != null) {
                            if (!coordinateText.equals("") && !coordinateText.equals(" ")) {
                                // Coordinates are split at the comma: "25.2,55.3" gives lat "25.2"
                                // and lang "55.3".
                                String[] splitArray = coordinateText.split("\\,");
                                String lat = splitArray[0];
                                String lang = splitArray[1];
                                Intent mapIntent = new Intent(PopupDetailsNew.this, MapActivity.class);
                                mapIntent.putExtra("lat", lat);
                                mapIntent.putExtra("lang", lang);
                                mapIntent.putExtra("login", loginStatus);
                                mapIntent.putExtra("Desc", descText);
                                mapIntent.putExtra("Location", locText);
                                mapIntent.putExtra("Price", MaxUnitpriceUnitInfo);
                                mapIntent.putExtra("Size", MaxMeasvalueUnitInfo);
                                startActivity(mapIntent);
                            } else {
                                DialogClass.createDAlertDialog(PopupDetailsNew.this, "Destination location not found.", false);
                            }
                        } else {
                            DialogClass.createDAlertDialog(PopupDetailsNew.this, "Destination location not found.", false);
                        }
                    }
                }
            } else if (v == iv_MapView) {
                if (Permissions.checkAndAskForPermissions(PopupDetailsNew.this, Permissions.PermissionsLists.Location)) {

                    try {
                        if (locationManager == null) {
                            locationManager = (LocationManager) PopupDetailsNew.this.getSystemService(LOCATION_SERVICE);
                        }
                        gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                    } catch (Exception ex) {
                    }

                    if (!gps_enabled && !network_enabled) {
                        alertForNetworkEnable();
                    } else if (gps_enabled && !network_enabled) {
                        alertForNetworkEnable7inch();
                    } else {
                        if (coordinateText != null) {
                            if (!coordinateText.equals("") && !coordinateText.equals(" ")) {
                                String[] splitArray = coordinateText.split("\\,");
                                String lat = splitArray[0];
                                String lang = splitArray[1];
                                Intent mapIntent = new Intent(PopupDetailsNew.this, MapActivity.class);
                                mapIntent.putExtra("lat", lat);
                                mapIntent.putExtra("lang", lang);
                                mapIntent.putExtra("login", loginStatus);
                                mapIntent.putExtra("Desc", descText);
                                mapIntent.putExtra("Location", locText);
                                mapIntent.putExtra("Price", MaxUnitpriceUnitInfo);
                                mapIntent.putExtra("Size", MaxMeasvalueUnitInfo);
                                startActivity(mapIntent);
                            } else {
                                DialogClass.createDAlertDialog(PopupDetailsNew.this, "Destination location not found.", false);
                            }
                        } else {
                            DialogClass.createDAlertDialog(PopupDetailsNew.this, "Destination location not found.", false);
                        }
                    }
                }
            } else if (v == iv_MapShare) {
                // Sharing needs no location permission. Errors are printed rather than shown.
                try {
                    // Null coordinates do nothing here. Empty or single-space coordinates show the
                    // "not found" dialog.
                    if (coordinateText != null) {
                        if (!coordinateText.equals("") && !coordinateText.equals(" ")) {
                            String[] splitArray = coordinateText.split("\\,");
                            String lat = splitArray[0];
                            String lang = splitArray[1];
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            // Plain-text body: a map query link built from lat and lang, then the
                            // description, location, maximum price and maximum size on separate
                            // lines.
                            String shareBody = "https://maps.google.com/?q=" + lat + "," + lang + "\n\n" + descText
                                    + "\n" + "Location: " + locText + "\n" + "Price: " + MaxUnitpriceUnitInfo + " AED" + "\n" +
                                    "Size: " + MaxMeasvalueUnitInfo + " Sq.ft.";
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(sharingIntent, "Share location"));
                        } else {
                            DialogClass.createDAlertDialog(PopupDetailsNew.this, "Destination location not found.", false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v == iv_Call) {
                if (Permissions.checkAndAskForPermissions(this, Permissions.PermissionsLists.PhoneCall)) {
                    TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    int devicetype = telManager.getPhoneType();
                    if (devicetype == 0) {
                        DialogClass.createDAlertDialog(this, "Call 800wasl (9275)\n24/7 Call Center.", false);
                    } else {
                        // Starts with the default call-centre number and label. A non-empty mobile
                        // on the first agent replaces both, making the label "M Agent" for mobile
                        // M.
                        String finalWaslphoneNo = "8009275";
                        String AgentPhone = "800wasl (9275)";
                        if (agentInfoArrayList.size() > 0) {
                            if (agentInfoArrayList.get(0).getMobile() != null && !agentInfoArrayList.get(0).getMobile().equals("")) {
                                finalWaslphoneNo = agentInfoArrayList.get(0).getMobile();
                                AgentPhone = agentInfoArrayList.get(0).getMobile() + " Agent";
                            }
                        }
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PopupDetailsNew.this);
                        alertDialogBuilder.setTitle("wasl Properties");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setMessage("Call " + AgentPhone + "\n24/7 Call Center");
                        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        // A final copy is needed because the anonymous listener below can only
                        // capture effectively final locals.
                        final String finalWaslphoneNo1 = finalWaslphoneNo;
                        alertDialogBuilder.setNegativeButton("Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    callIntent.setData(Uri.parse("tel:" + finalWaslphoneNo1));
                                    startActivity(callIntent);
                                } catch (Exception e) {
                                    DialogClass.createDAlertDialog(PopupDetailsNew.this, "Call 800wasl (9275)\n24/7 Call Center.", false);
                                }
                            }
                        });

                        alertDialogBuilder.show();
                    }
                }
            } else if (v == iv_SMS) {
                // SMS has no action
            } else if (v == iv_EMAILEnquire) {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    new StatusAsyncTask().execute();
                } else {
                    DialogClass.createDAlertDialog(PopupDetailsNew.this, "NetworkConnection not available.", false);
                }

            } else if (v == iv_chat) {
                CommonFunction.showLiveChat(linearLayoutmain, PopupDetailsNew.this, liveChatPath);
            } else if (v == iv_notification) {
                Intent i = new Intent(getApplicationContext(), NotificationsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("login", "yes");
                startActivity(i);
            } else if (v == ll_Reserve_view) {
                open_Leasing_app();
            } else if (v == tv_AgentPhone) {
                // Dials the first agent's mobile. An empty agent list throws here, and the
                // exception is printed.
                try {
                    String AgentPhone = agentInfoArrayList.get(0).getMobile();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + AgentPhone));
                    startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets up the ImageLoader singleton with an in-memory cache, power-of-two downsampling and the
     * custom AuthImageDownloader built with two 1000 arguments.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        ImageLoaderConfiguration config = builder.imageDownloader(new AuthImageDownloader(context, 1000, 1000))
                .defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Asks the service for its status before the email enquiry opens. doInBackground stores its
     * results in the activity fields, and onPostExecute picks the outcome from them.
     */
    public class StatusAsyncTask extends AsyncTask<Void, Void, Object> {

        /***
         * Call method to display dialog in Screen.
         **/
        protected void onPreExecute() {
            // Uses a separate dialog field from RunInBackground, so dismissProgressDialog can
            // close either one.
            if (Build.VERSION.SDK_INT >= 21) {
                statusProgressDialog = new ProgressDialog(PopupDetailsNew.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                statusProgressDialog = new ProgressDialog(PopupDetailsNew.this);
            }
            statusProgressDialog.setMessage(PopupDetailsNew.this.getString(R.string.plzWait));
            statusProgressDialog.setCancelable(false);
            statusProgressDialog.show();
            // Clears the last run's results, so a failed request leaves empty values instead of
            // stale ones.
            statusCodeString = "";
            statusMessageString = "";
            response = "";
            webserviceVersion = "";
            webServiceURLPath = "";
            SurveyStatus = "";
            SurveyMsg = "";
            SurveyPath = "";
            // Opens the store that receives the web service path, version and survey keys in
            // doInBackground.
            prefsStatus = ObscuredSharedPreferences.getPrefs(PopupDetailsNew.this, "WEBSERVICEURLPATHPREFERENCES", MODE_PRIVATE);
            editorstatus = prefsStatus.edit();
        }

        /***
         * Call method to get the Status of website response in background
         **/
        protected Object doInBackground(final Void... param) {

            try {
                response = "";
                // Credentials come from the login store. Only the password is HTML-escaped, so
                // "a&b" is sent as "a&amp;b"; the username and partner number are inserted as
                // stored.
                String header = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" +
                        "<Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password>" +
                        "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                // Body fields: language EN, app status 1, app version, a device identifier from
                // CommonFunction.getUUIDVal, and the platform name.
                String strtag = "<" + METHOD_NAME_SERVICE_STATUS + " xmlns=\"" + TARGET_NAME_SPACE +
                        "\"><sLangu>EN</sLangu><sAPPStatus>1</sAPPStatus><sVersion>" + CommonFunction.getAppVersion(PopupDetailsNew.this) +
                        "</sVersion><sMacID>" + CommonFunction.getUUIDVal(PopupDetailsNew.this)
                        + "</sMacID><sPlatform>Android</sPlatform></" + METHOD_NAME_SERVICE_STATUS + ">";
                response = CommonFunction.CommonRequest(header, strtag, PopupDetailsNew.this);
                // A response of exactly "251" skips parsing, and onPostExecute then sends the user
                // to login.
                if (!response.toString().equals("251")) {

                    // Get XML Dom Element from the response
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response.toString());
                    NodeList nodeList = doc.getElementsByTagName("Status");
                    if (nodeList.getLength() != 0) {
                        // If several Status elements arrive, the last one's values are kept.
                        for (int x = 0; x < nodeList.getLength(); x++) {
                            Element statusElement = (Element) nodeList.item(x);
                            statusCodeString = parser.getValue(statusElement, "StatusCode");
                            statusMessageString = parser.getValue(statusElement, "StatusMsg");
                            webServiceURLPath = parser.getValue(statusElement, "WSPath");
                            webserviceVersion = parser.getValue(statusElement, "SV");
                        }
                    }

                    // A non-empty new path first removes the old key. The put below then writes
                    // the path, which may be empty.
                    if (!webServiceURLPath.equals("")) {
                        editorstatus.remove("WSURLPath").commit();
                        editorstatus.apply();
                    }
                    // The survey keys receive the values cleared in onPreExecute, since nothing in
                    // this task assigns them.
                    editorstatus.putString("WSURLPath", webServiceURLPath);
                    editorstatus.putString("WSVersion", webserviceVersion);
                    editorstatus.putString("SurveyStatus", SurveyStatus);
                    editorstatus.putString("SurveyMsg", SurveyMsg);
                    editorstatus.putString("SurveyPath", SurveyPath);
                    editorstatus.apply();
                }
            } catch (Exception e) {
                // Failures fall through to onPostExecute with the current status values
            }
            // The result is carried in the activity fields, not in the return value.
            return null;
        }

        /***
         * Call method to display Status to User.
         **/
        protected void onPostExecute(final Object result) {

            // Dismissal comes first, so the dialog is gone before any follow-up dialog or activity
            // appears.
            if (statusProgressDialog != null && statusProgressDialog.isShowing()) {
                statusProgressDialog.dismiss();
            }

            // "251" leads to login. Status "0" shows the server message. Any other code, including
            // an empty one after a failure, opens the enquiry screen.
            if (response.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(PopupDetailsNew.this);
            } else {
                if (statusCodeString.equals("0")) {
                    // The expected text contains "updated.Please" with no space. Only this exact
                    // message, ignoring case, gets the store-link dialog; other "0" messages get
                    // the closing dialog.
                    if (statusMessageString.equalsIgnoreCase("wasl Properties app is not updated." + "Please download the latest app.")) {
                        DialogClass.createDAlertDialogAppStoreLink(PopupDetailsNew.this, statusMessageString, false);
                    } else {
                        DialogClass.closeDAlertDialog(PopupDetailsNew.this, statusMessageString, false);

                    }
                } else {
                    // Passes the values written by ImageAdapter together with the identifiers from
                    // the launching intent.
                    Intent emailIntent = new Intent(PopupDetailsNew.this, EmailEnquiryActivity.class);
                    emailIntent.putExtra("description", descText);
                    emailIntent.putExtra("unitprice", priceText);
                    emailIntent.putExtra("usage", usageText);
                    emailIntent.putExtra("unittype", unitTypeText);
                    emailIntent.putExtra("flatunit", flatUntiText);
                    emailIntent.putExtra("locationId", locationIdText);
                    emailIntent.putExtra("building", projectText);
                    emailIntent.putExtra("key", roTypeText);
                    emailIntent.putExtra("login", loginStatus);
                    emailIntent.putExtra("bookstatus", invalidText);
                    emailIntent.putExtra("roTypeText", roTypeText);
                    emailIntent.putExtra("ZzcurrUsageEn",ZzcurrUsageEn);
                    emailIntent.putExtra("ZzunitType",ZzunitType);
                    emailIntent.putExtra("GrpSgenr",GrpSgenr);
                    emailIntent.putExtra("Xwetext",Xwetext);
                    emailIntent.putExtra("UnitDesc",UnitDesc);
                    emailIntent.putExtra("Swenr",swenrtext);
                    emailIntent.putExtra("UnitNo",unitNotext);
                    // Credentials are forwarded only when the first segment is exactly "yes", e.g.
                    // "yes@x". The other checks in this class use contains.
                    if (splitLoginStatus[0].equals("yes")) {
                        emailIntent.putExtra("username", userName);
                        emailIntent.putExtra("password", password);
                    }
                    startActivity(emailIntent);
                }
            }
        }
    }

    /**
     * For a logged-in user, each touch shows the session dialog if the session has expired, then
     * restarts the disconnect timer.
     */
    @Override
    public void onUserInteraction() {
        if (splitLoginStatus[0].contains("yes")) {
            if (SessionHandler.expired) {
                DialogClass.createSessionAlertDialog(PopupDetailsNew.this, "Your session has been expired", false);
            }
            SessionHandler.resetDisconnectTimer();
        }
    }

    /**
     * The timer is restarted for every user. The footer shows only when the first login segment
     * contains "yes".
     */
    @Override
    public void onResume() {
        super.onResume();
        SessionHandler.resetDisconnectTimer();
        if (splitLoginStatus[0].contains("yes")) {
            footerLayoutId.setVisibility(View.VISIBLE);
        } else {
            footerLayoutId.setVisibility(View.GONE);
        }
    }

    /**
     * Removes a pending animateViewPager callback so it cannot run while the screen is paused.
     */
    @Override
    protected void onPause() {
        if (handler != null) {
            handler.removeCallbacks(animateViewPager);
        }
        super.onPause();
    }

    /**
     * If the booking app is installed, an empty book status opens that unit's details with the
     * intent identifiers, and a non-empty status opens its home screen. If it is not installed,
     * its store page is opened instead.
     */
    public void open_Leasing_app() {
        if (isAppInstalled("com.braleria.properties.booking", "wasl properties Leasing")) {
            // Both launches use an implicit intent whose action string matches the booking package
            // name. NEW_TASK starts it in its own task.
            if (zzbookStatus.equals("")) {
            Intent LaunchIntent = new Intent("com.braleria.properties.booking");
            LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LaunchIntent.putExtra("data", "open_details");
            LaunchIntent.putExtra("key", "RES");
            LaunchIntent.putExtra("category", "RES");
            LaunchIntent.putExtra("selectedID", selectedID);
            LaunchIntent.putExtra("GrpSgenr", GrpSgenr);
            LaunchIntent.putExtra("ZzunitType", ZzunitType);
            LaunchIntent.putExtra("login", "no");
            LaunchIntent.putExtra("Intreno",Intreno);
            LaunchIntent.putExtra("ZzcurrUsageEn",ZzcurrUsageEn);
            LaunchIntent.putExtra("Xwetext",Xwetext);
            LaunchIntent.putExtra("Swenr",swenrtext);
            LaunchIntent.putExtra("UnitNo",unitNotext);
            LaunchIntent.putExtra("Sgenr",sgnr);
            LaunchIntent.putExtra("Bukrs",Bukrs);
            LaunchIntent.putExtra("ZzflUnitNo",ZzflUnitNo);
            LaunchIntent.putExtra("SCREEN", "ListScreen_Landing");
            startActivity(LaunchIntent);
            } else {
                Intent LaunchIntent = new Intent("com.braleria.properties.booking");
                LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LaunchIntent.putExtra("data", "");
                LaunchIntent.putExtra("key", "RES");
                LaunchIntent.putExtra("category", "RES");
                LaunchIntent.putExtra("SCREEN", "HomeScreen");
                startActivity(LaunchIntent);
            }
        } else {
            // ACTION_VIEW on the store page URL lets the user install the booking app.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.braleria.properties.booking"));
            startActivity(i);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which maps to false.
     */
    public boolean isAppInstalled(String packageName, String msg) {
        try {
            getPackageManager().getPackageInfo("" + packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Creates the handler and the runnable that showListData posts. The Handler is bound to the
     * calling thread's looper, which here is the UI thread.
     */
    public void runnable(int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                // Auto-sliding does nothing
            }
        };
    }

    /**
     * Called from RunInBackground.onPostExecute on the UI thread. It installs the adapter, the
     * page listener and the indicator, then posts the runnable after 3500 ms.
     */
    private void showListData() {
        if (unitInfoArraylist.size() >= 1) {
            pager_layout.setVisibility(View.VISIBLE);
            // A fresh adapter is created on each call, and its constructor points
            // itemDetailsArrayList at the unit list.
            mViewPager.setAdapter(new ImageAdapter(this, unitInfoArraylist));
            mViewPager.setOnPageChangeListener(new PageChangeListener());
            mIndicator.setViewPager(mViewPager);
            // runnable() must run before postDelayed, because it creates the handler and the
            // runnable that are posted.
            runnable(unitInfoArraylist.size());
            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
        } else {
            pager_layout.setVisibility(View.VISIBLE);
            mViewPager.setAdapter(new ImageAdapter(this, unitInfoArraylist));
            mViewPager.setOnPageChangeListener(new PageChangeListener());
            mIndicator.setViewPager(mViewPager);
            runnable(unitInfoArraylist.size());
            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
        }
    }

}
