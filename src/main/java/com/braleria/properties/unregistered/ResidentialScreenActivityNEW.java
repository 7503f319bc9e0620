/*
 * Runs the property search filter screen. onCreate reads the "category" and "login" extras and,
 * when a network is connected, starts RunInBackground to fetch the filter options for that
 * category; showData then copies the parsed options into the string lists the picker dialogs
 * display. The category, type, location, room and project buttons set spinnerButton and call
 * showDialog(SPINNER_DIALOG). onCreateDialog builds a list dialog for that mode, and its Done
 * handler turns the checked rows into the key lists SwenrList, GrpsgnrList and UnittypeList while
 * resetting the picks that depend on them. Checked row positions are saved in the LISTVIEWDATA
 * preferences so a reopened dialog can re-check them. The search button reads the four range
 * fields, and callnextclass packs every pick into an XML filter body that it passes to
 * PropertySearchListScreenActivity.
 */
package com.braleria.properties.unregistered;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.flurry.android.FlurryAgent;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.SearchFilterModel;
import com.braleria.properties.gettersetters.SearchListModel;
import com.braleria.properties.gettersetters.SearchUnitInfoDetails;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The activity is its own click listener for the views it registers with setOnClickListener(this),
 * so onClick tells them apart by comparing the tapped view with each field. Picks live partly in
 * instance fields and partly in static ones, so some choices are shared by every instance of this
 * screen.
 */
public class ResidentialScreenActivityNEW extends AppCompatActivity implements View.OnClickListener {

    TextView tv_back_text;
    /**
     * Public and static, so after several instances have been created this refers to the footer of
     * whichever instance last ran onCreate.
     */
    public static LinearLayout footerLayoutId;
    public static ImageView arrowUpImgViewId;
    public static String err, res;
    ProgressDialog dialog;
    String firstDateStringRES = "", firstDateStringCOM = "";
    double priceStart;
    double priceEnd;
    double sizeStart;
    double sizeEnd;
    Number startPrice = null;
    Number endPrice = null;
    Number startSize = null;
    Number endSize = null;
    EditText priceFromButton;
    EditText priceToButton;
    EditText sizeFromButton;
    EditText sizeToButton;
    /**
     * Set by the select-all header in the location dialog and cleared by its deselect-all header
     * and by most resets. While it is true, the location Done keeps the full project list, and the
     * project Done reads group keys from buildingArrayList by row position.
     */
    boolean checkedAll;
    TextView tvresidential, tvcommercial, tvindustrial;
    /**
     * Holds "RES" or "COM" once a category is picked and starts as the intent's "category" extra.
     * That extra must be present, because onCreate calls equals on it straight away.
     */
    String category;
    ListView listView;
    private Button typeSpinner;
    private Button locationSpinner;
    private Button bedroomSpinner;
    private Button projectSpinner;
    private Button categorySpinner;
    private TextView bedroomText;
    Button resetBtn;
    Button searchBtn;
    /**
     * These picks are static, so they outlive a single instance and are shared by all. onCreate
     * resets selectedType, selectedCategory and selectedBedroom, but the four price and size
     * strings keep their last values until a search, a reset or a category change overwrites them.
     */
    static String selectedType = "Select Type";
    static String selectedLocation;
    static String selectedBedroom;
    static String selectedProject1;
    static String selectedCategory = "";
    static String selectedPriceFrom = "";
    static String selectedPriceTo = "";
    static String selectedSizeFrom = "";
    static String selectedSizeTo = "";
    ObscuredSharedPreferences prefs;
    ObscuredSharedPreferences prefsStatus;
    ObscuredSharedPreferences timeSharedPerference;
    SharedPreferences.Editor editor;
    ObscuredSharedPreferences.Editor editorstatus;
    String surveyStatus;
    String surveyMsg;
    String liveChatStatus = "";
    String liveChatMsg = "";
    String modelClassObject;
    Dialog spinnerDialog;

    long diffMinutes;
    long timeDifference;

    Object response, response2;
    /**
     * The one managed-dialog id. Which list the dialog shows is decided by spinnerButton at the
     * moment onCreateDialog runs.
     */
    private static final int SPINNER_DIALOG = 101;
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
    /**
     * spinnerButton names the open picker ("category", "type", "location", "room" or "project")
     * and steers both dialog creation and the Done handler. sPrType is the code sent as sPrType in
     * the filter body.
     */
    String spinnerButton = "",  sPrType = "";
    protected Toolbar mToolbar;
    String[] splitLoginStatus;
    String loginStatus;
    FloatingActionButton fab_chatbot;

    RelativeLayout linearLayoutmain;
    /**
     * Scratch text for the multi-select pickers. The selectedMulti* strings collect quoted row
     * labels with a trailing comma and space, and the multi* strings hold the same text with the
     * final comma removed.
     */
    String multiLocation = "", multiRoom = "", multiProject = "", RESTypeString = "", RESLocationString = "", RESRoomString = "", RESProjectString = "", multiLocationString = "", multiRoomString = "", multiProjectString = "", selectedMultiLocation = "",  selectedMultiProject = "", selectedMultiRooms = "";
    String selectedProject;
    /**
     * Checked row positions are kept as comma-prefixed strings such as ",0,3". The location, room
     * and project forms are saved under LOCATIONCATEGORY, ROOMCATEGORY and PROJECTCATEGORY, and
     * the dialogs parse those saved strings back to re-check rows.
     */
    String selectedLocationPosition;
    String selectedBedroomPosition;
    String[] selectedLocationArray;
    String[] selectedBedroomArray;
    String[] selectedProjectArray;
    String selectedProjectPosition;
    /**
     * Sorted position lists parsed from those strings: currentStoredList holds locations,
     * currentStoredList2 rooms, and currentStoredList3 projects. lastStoredList holds the location
     * positions saved before the current Done, so the two can be compared.
     */
    List<String> currentStoredList = new ArrayList<>();
    List<String> currentStoredList2 = new ArrayList<>();
    List<String> currentStoredList3 = new ArrayList<>();
    List<String> currentStoredList4 = new ArrayList<>();
    List<String> categoryList = new ArrayList<>();
    List<String> lastStoredList = new ArrayList<>();

    /**
     * Raw filter options parsed from the parameter response, one SearchListModel per XML element.
     * Each RunInBackground run clears and refills them.
     */
    ArrayList<SearchListModel> buildingArrayList, locationArrayList, rOTypeArrayList, statusArrayList, unitArrayList, unitTypeArrayList;

    ArrayList<SearchFilterModel> typeArrayList, locArrayList, bedroomArrayList, projectArrayList;
    /**
     * Search result rows filled by RunInBackground_Submit_Filter and passed to the results screen
     * as the "data" extra.
     */
    ArrayList<SearchUnitInfoDetails> areabuildingList;
    /**
     * Subsets of buildingArrayList and unitArrayList narrowed to the chosen locations and the
     * chosen type. When the project and room lists were built from these subsets, row positions
     * index into them instead of the full lists.
     */
    ArrayList<SearchListModel> buildingArrayList2, unitArrayList2;

    /**
     * The row last tapped in the type or category dialog. It is saved as TYPECATEGORY or CATEGORY,
     * and Done reads the list row back through it.
     */
    int selectedTypePosition;
    NumberFormat numberFormat;
    ProgressDialog splashProgressDialog;
    /**
     * Display lists bound to the picker adapters. RESTypeList always begins with a "Select Type"
     * row. RESbedRoomList is the working room list, refilled from RESbedRoomList1 or narrowed to
     * the chosen type.
     */
    List<String> RESTypeList = new ArrayList<>();
    List<String> RESprojectList = new ArrayList<>();
    List<String> RESlocationList = new ArrayList<>();
    List<String> RESbedRoomList = new ArrayList<>();
    List<String> REScategoryList = new ArrayList<>();
    List<String> RESTypeList1 = new ArrayList<>();
    List<String> RESprojectList1 = new ArrayList<>();
    List<String> RESlocationList1 = new ArrayList<>();
    /**
     * RESbedRoomList1 keeps every unit description from the last load, so the room list can be
     * restored when the type is cleared.
     */
    List<String> RESbedRoomList1 = new ArrayList<>();
    /**
     * Keys chosen in the pickers. callnextclass sends them as the oGrpSgenr, oZzunitType and
     * oSwenr blocks of the filter body, one wrapper element per list entry.
     */
    List<String> GrpsgnrList = new ArrayList<>();
    List<String> UnittypeList = new ArrayList<>();
    List<String> SwenrList = new ArrayList<>();

    TextView tv_Notofocation;
    /**
     * Element names read from the parameter response. Each matching element becomes one
     * SearchListModel in the list of the same kind.
     */
    static final String KEY_BUILDING_LIST = "Building";
    static final String KEY_LOCATIONL_LIST = "Location";
    static final String KEY_ROTYPE_LIST = "ROType";
    static final String KEY_STATUS_LIST = "Status";
    static final String KEY_UNIT_LIST = "Unit";
    static final String KEY_UNIT_TYPE_LIST = "UnitType_curr";

    SimpleDateFormat dateFormat;
    LinearLayout ll_menu_feedback_image, ll_menu_livechat_image;
    LinearLayout ll_menu_feedback_textview, ll_menu_livechat_textview;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editorfeedback;

    ImageView iv_back_Image;
    TextView tv_Search;
    TextView tv_Saved;

    String strBukrs,strEsrvStat,strEstat,strGrpSgenr,strGrpNameEng,strGrpNameArb,strSwenrBuilding,strSwenrlocation,strZzrotypeRoType,strDescriptionAr,strDescription,strEsrvStatAr;
    String strZzrotypeUnit,strZznoRooms,strZzcurrUsageAr,strZzcurrUsageEn,strZzcurrUsageUnit,strZzcurrUsageUnitType,strZztype;
    String strSgenr, strXgetxt, strXwetext, strUnitDescAr, strUnitDescription;
    TextView rentPlusText, sizePlusText;
    ImageView specialUnitCheckImageView;
    /**
     * Flipped by the special-offer check image. String concatenation sends it as the text "true"
     * or "false" in the SpecialOffer element.
     */
    boolean specialUnitBool = false;

    String surveyopen = "";
    String liveChatPath = "";
    String BPNumber = "";
    String surveyPath;


    /**
     * Returns true without adding any items, so the toolbar shows no menu entries. The home arrow
     * is still handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Opens a Flurry analytics session for as long as the screen is visible; onStop ends it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stop the session
        FlurryAgent.onEndSession(this);
    }

    /**
     * Restarts the shared session disconnect timer each time the screen returns to the front, so
     * time spent on other screens does not count against this one.
     */
    @Override
    public void onResume() {
        super.onResume();
        SessionHandler.resetDisconnectTimer();
    }

    /**
     * Dismisses whichever of the two progress dialogs is still showing. onDestroy calls it before
     * super, because a dialog still showing when the activity window goes away leaks that window.
     */
    private void dismissProgressDialog() {
        if (splashProgressDialog != null && splashProgressDialog.isShowing()) {
            splashProgressDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Parses the trimmed text with US number rules and returns the number's plain string form.
     * "12,500" gives "12500" and "2.5" gives "2.5". Empty or non-numeric text throws
     * ParseException and gives "". Only the leading number is read, so "900 sqm" yields "900".
     */
    private String parseNumberField(EditText field) {
        try {
            return String.valueOf(NumberFormat.getNumberInstance(Locale.US).parse(field.getText().toString().trim()));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Closes any progress dialog and stops the session disconnect timer together with the screen.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        // stop session
        SessionHandler.stopDisconnectTimer();
    }

    /**
     * Runs before every touch reaches a view. Only when the login extra contains "yes" does it
     * show the expiry alert for a lapsed session and restart the timer. A category tap sets
     * loginStatus to "no@RES" or "no@COM", after which these checks no longer run for this screen.
     */
    @Override
    public void onUserInteraction() {
        if (loginStatus.contains("yes")) {
            if (SessionHandler.expired) {
                DialogClass.createSessionAlertDialog(ResidentialScreenActivityNEW.this, "Property Search@Your session has been expired", false);
            }
            SessionHandler.resetDisconnectTimer();
        }
    }

    /**
     * Seeds the four fields with the default ranges, price 5000 to 500000 and size 100 to 10000,
     * and copies every seekbar move into the fields. The search reads the fields, so a typed value
     * and a dragged value are treated the same way.
     */
    private void rangeslider() {
        CrystalRangeSeekbar rangeSeekbar1, rangeSeekbar2;
        rangeSeekbar1 = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar1);
        priceFromButton.setText(String.valueOf(5000));
        priceToButton.setText(String.valueOf(500000));
        rangeSeekbar1.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {

                // A minimum whose string form is exactly "2000" is written to the price field as
                // 5000. Any other pair is copied to the two price fields unchanged.
                if (String.valueOf(minValue).equals("2000")) {
                    minValue = 5000;
                }
                priceFromButton.setText(String.valueOf(minValue));
                priceToButton.setText(String.valueOf(maxValue));

            }
        });

        rangeSeekbar2 = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar2);
        sizeFromButton.setText(String.valueOf(100));
        sizeToButton.setText(String.valueOf(10000));
        // The size bar writes both ends straight into the size fields, with no substitution.
        rangeSeekbar2.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {

                sizeFromButton.setText(String.valueOf(minValue));
                sizeToButton.setText(String.valueOf(maxValue));
            }
        });
    }

    /**
     * Re-applies the default ranges and listeners. The Commercial category path and the type Done
     * path call it after they clear the fields, so the fields show the defaults again.
     */
    private void rengeseekbar() {
        rangeslider();
    }

    /**
     * Wires the views, sets survey and chat visibility from the stored feedback preferences, sets
     * the category-dependent labels, and starts the first parameter load only when a network is
     * connected. Both the "category" and "login" extras are dereferenced here, so the intent must
     * carry them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_filter_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);

        iv_back_Image = (ImageView) findViewById(R.id.iv_ResidentialScreen_Phase2_back_Image);
        tv_back_text = (TextView) findViewById(R.id.tv_ResidentialScreen_Phase2_back_text);

        iv_back_Image.setOnClickListener(this);
        tv_back_text.setText("back");

        tvresidential = (TextView) findViewById(R.id.tv_ResidentialScreen_Phase2_Resdential);
        tvcommercial = (TextView) findViewById(R.id.tv_ResidentialScreen_Phase2_Commercial);
        tvindustrial = (TextView) findViewById(R.id.tv_ResidentialScreen_Phase2_Industrial);

        tvresidential.setOnClickListener(this);
        tvcommercial.setOnClickListener(this);
        tvcommercial.setOnClickListener(this);

        specialUnitCheckImageView = (ImageView) findViewById(R.id.iv_search_specialoffer_check);
        specialUnitCheckImageView.setOnClickListener(this);
        TextView speciallOffers = (TextView)findViewById(R.id.tv_search_specialoffer_check);
        speciallOffers.setTypeface(CommonFunction.font(this,"akrobat_bold"));

        tvresidential.setTypeface(CommonFunction.font(this,"akrobat_bold"));
        tvcommercial.setTypeface(CommonFunction.font(this,"akrobat_bold"));
        tvcommercial.setTypeface(CommonFunction.font(this,"akrobat_bold"));

        // The login preferences supply the partner number used to choose the chat path.
        // RunInBackground later reads the user name, password and partner number from the same
        // prefs object for its request header.
        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        BPNumber = prefs.getString("TENANTNUMBER", "");

        // Every parsed-option list starts empty. RunInBackground clears and refills them on each
        // load, and the pickers report "not available" while they are still empty.
        buildingArrayList = new ArrayList<>();
        locationArrayList = new ArrayList<>();
        rOTypeArrayList = new ArrayList<>();
        statusArrayList = new ArrayList<>();
        unitArrayList = new ArrayList<>();
        unitTypeArrayList = new ArrayList<>();

        buildingArrayList.clear();
        locationArrayList.clear();
        rOTypeArrayList.clear();
        statusArrayList.clear();
        unitArrayList.clear();
        unitTypeArrayList.clear();

        typeArrayList = new ArrayList<>();
        locArrayList = new ArrayList<>();
        projectArrayList = new ArrayList<>();
        bedroomArrayList = new ArrayList<>();

        bedroomArrayList.clear();
        typeArrayList.clear();
        locArrayList.clear();
        projectArrayList.clear();

        REScategoryList.clear();

        areabuildingList = new ArrayList<>();
        areabuildingList.clear();
        buildingArrayList2 = new ArrayList<>();
        buildingArrayList2.clear();
        unitArrayList2 = new ArrayList<>();
        unitArrayList2.clear();
        linearLayoutmain =  (RelativeLayout) findViewById(R.id.ll_ResidentialSearchNew_mainlayout);



        //////////// survey
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        // The survey status, message and path come from the feedback preferences; the path is what
        // the feedback icon opens.
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");
        surveyopen = getIntent().getStringExtra("Survey");

        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);
        // The survey entry is hidden only when the stored status is "0". A missing status reads as
        // "" and leaves it visible.
        if (surveyStatus != null && surveyStatus.equals("0")) {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        } else {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showServey(linearLayoutmain, ResidentialScreenActivityNEW.this,surveyPath);
            }
        });

        //////////// Live Chat
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");

        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

        // Live chat is hidden for status "0" and also when nothing is stored. The survey entry, by
        // contrast, stays visible when its status is missing.
        if ((liveChatStatus != null && liveChatStatus.equals("0")) || (liveChatStatus.equals(""))) {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        } else {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showLiveChat(linearLayoutmain, ResidentialScreenActivityNEW.this, liveChatPath);
            }
        });

        fab_chatbot = (FloatingActionButton) findViewById(R.id.fab_chatbot);
        // With a partner number on file, the chat button opens the live chat path. Without one it
        // calls loadJavaScriptChat with the same path instead.
        fab_chatbot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BPNumber != null && !BPNumber.equals(""))
                    CommonFunction.showLiveChat(linearLayoutmain, ResidentialScreenActivityNEW.this, liveChatPath);
                else
                    CommonFunction.loadJavaScriptChat(linearLayoutmain, ResidentialScreenActivityNEW.this, liveChatPath);

            }
        });
        // Clears any expiry flag left by an earlier screen. Otherwise onClick would swallow the
        // first tap here by only resetting the flag.
        SessionHandler.expired = false;

        sizePlusText = (TextView) findViewById(R.id.sizePlusText);
        rentPlusText = (TextView) findViewById(R.id.rentPlusText);


        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f5996d")));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.back_white);

        TextView toolbarTitle = (TextView) findViewById(R.id.toollbar_title);
        ImageView wasllogoImageView = (ImageView) findViewById(R.id.toolbar_wasllogo);
        wasllogoImageView.setBackgroundResource(R.drawable.white_logo_2);
        View viewDivider = findViewById(R.id.toolbar_view_divider);
        viewDivider.setVisibility(View.GONE);
        toolbarTitle.setText(R.string.pp_search_text);
        toolbarTitle.setTextColor(Color.parseColor("#ffffff"));

        category = getIntent().getStringExtra("category");

        dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        // LISTVIEWDATA holds the saved checked positions. The dialogs read it when they open, and
        // the Done handlers write to it.
        timeSharedPerference = ObscuredSharedPreferences.getPrefs(this, "LISTVIEWDATA", Context.MODE_PRIVATE);

        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumIntegerDigits(1);
        numberFormat.setMaximumIntegerDigits(10);
        numberFormat.setGroupingUsed(true);

        // Starts with no type chosen. The type dialog checks row 0, the "Select Type" row, while
        // the button still shows that text.
        selectedTypePosition = 0;
        selectedType = "Select Type";
        selectedLocationPosition = "";


        currentStoredList4.clear();
        // Trimming, dropping the leading comma and splitting gives ["Residential", "Commercial"].
        // With two entries, the tab taps pass their size > 1 check and the category dialog has two
        // rows.
        categoryList = new ArrayList<String>(Arrays.asList((",Residential,Commercial").trim().substring(1).split(",")));
        Collections.sort(currentStoredList4);
        REScategoryList.addAll(categoryList);

        categorySpinner = (Button) findViewById(R.id.category_spinner);
        typeSpinner = (Button) findViewById(R.id.type_spinner);
        locationSpinner = (Button) findViewById(R.id.loc_spinner);
        bedroomText = (TextView) findViewById(R.id.room_text);

        categorySpinner.setTypeface(CommonFunction.font(this,"akrobat_bold"));
        typeSpinner.setTypeface(CommonFunction.font(this,"akrobat_bold"));
        locationSpinner.setTypeface(CommonFunction.font(this,"akrobat_bold"));
        bedroomText.setTypeface(CommonFunction.font(this,"akrobat_bold"));

        // Any category other than "RES" gets the commercial labels here. RunInBackground, however,
        // sends an empty propertyType for values other than "RES" and "COM".
        if (category.equals("RES")) {
            selectedCategory = "Residential";
            tvresidential.setTextColor(Color.parseColor("#000000"));
            tvcommercial.setTextColor(Color.parseColor("#FFFFFF"));

        } else {
            selectedCategory = "Commercial";
            tvcommercial.setTextColor(Color.parseColor("#000000"));
            tvresidential.setTextColor(Color.parseColor("#FFFFFF"));
        }
        categorySpinner.setText(selectedCategory);

        // The third picker is labelled Bedrooms for residential and Unit Type for commercial. In
        // both cases its rows are unit descriptions from the same Unit elements.
        if (category.equals("RES")) {
            bedroomText.setText("Bedrooms");
        } else {
            bedroomText.setText("Unit Type");
        }

        bedroomSpinner = (Button) findViewById(R.id.room_spinner);
        bedroomSpinner.setTypeface(CommonFunction.font(this,"akrobat_bold"));

        if (category.equals("RES")) {
            bedroomSpinner.setText("Select Bedrooms");
            selectedBedroom = "Select Bedrooms";
        } else {
            bedroomSpinner.setText("Select Unit Type");
        }
        selectedBedroom = "Select Unit Type";

        projectSpinner = (Button) findViewById(R.id.project_spinner);
        projectSpinner.setTypeface(CommonFunction.font(this,"akrobat_bold"));
        priceFromButton = (EditText) findViewById(R.id.price_from);
        priceToButton = (EditText) findViewById(R.id.price_to);
        sizeFromButton = (EditText) findViewById(R.id.size_from);
        sizeToButton = (EditText) findViewById(R.id.size_to);

        // The fields start empty, but rengeseekbar below immediately writes the default ranges
        // into them.
        priceFromButton.setText("");

        categorySpinner.setOnClickListener(this);
        typeSpinner.setOnClickListener(this);
        locationSpinner.setOnClickListener(this);
        bedroomSpinner.setOnClickListener(this);
        projectSpinner.setOnClickListener(this);

        sizeFromButton.setText("");
        sizeToButton.setText("");

        searchBtn = (Button) findViewById(R.id.residential_search_btn);
        searchBtn.setOnClickListener(this);
        rengeseekbar();

        // onUserInteraction searches this extra for "yes". A category tap later replaces it with
        // "no@RES" or "no@COM", which is what gets passed on to the results screen.
        loginStatus = getIntent().getStringExtra("login");
        splitLoginStatus = loginStatus.split("@");
        // The parameter load starts only with an active connection. Otherwise the option lists
        // stay empty, and the type, location, room and project taps report that nothing is
        // available. The category tabs still work, because their list is filled in onCreate.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new RunInBackground().execute();
        } else {
            DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Search@NetworkConnection not available.", false);
        }

    }

    /**
     * Fetches the search parameters for the current category and parses them into the six option
     * lists. The category paths start it again, and each run clears the lists before refilling
     * them, so a reload replaces the options instead of adding to them.
     */
    public class RunInBackground extends AsyncTask<Void, Void, Object> {
        NodeList NodeListROType;
        NodeList NodeListStatus;
        NodeList NodeListUnit;
        NodeList NodeListUnitType;
        NodeList NodeListbuilding;
        NodeList NodeListlocation;
        String errormessage = "", message = "";

        @Override
        protected void onPreExecute() {
            // Uses the Material light alert theme from Lollipop on and the default style before
            // that. The dialog cannot be cancelled, so the user waits until onPostExecute
            // dismisses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                splashProgressDialog = new ProgressDialog(ResidentialScreenActivityNEW.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            else
                splashProgressDialog = new ProgressDialog(ResidentialScreenActivityNEW.this);
            splashProgressDialog.setMessage(getString(R.string.plzWait));
            splashProgressDialog.setCancelable(false);
            splashProgressDialog.show();

            // Cleared before the request, so onPostExecute sees "" if the request or parsing fails
            // before response is set.
            response = "";
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                String type = "";

                // "RES" maps to "Res" and "COM" to "Com". Any other category sends an empty
                // propertyType.
                if (category.equals("RES")) {
                    type = "Res";
                } else if (category.equals("COM")) {
                    type = "Com";
                }

                // The header carries the stored user name, the HTML-escaped password and the
                // partner number. Escaping turns characters such as < and & in the password into
                // entities, so they cannot close or open XML tags in the header.
                String reqStr = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password>" + "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                String bodyStr = "<GetMS_PropertySearchParameter xmlns=\"http://tempuri.org/\"><propertyType>" + type + "</propertyType></GetMS_PropertySearchParameter>";

                // A blocking call made on the AsyncTask worker thread. Its result is turned into
                // text and parsed as a DOM document on the next lines.
                response = CommonFunction.CommonRequest(reqStr, bodyStr, ResidentialScreenActivityNEW.this);

                XMLParser xmlParser = new XMLParser();
                Document doc = xmlParser.getDomElement(response.toString());

                // Cleared again right before parsing, so a reload for the other category replaces
                // the previous options instead of adding to them.
                buildingArrayList.clear();
                locationArrayList.clear();
                rOTypeArrayList.clear();
                statusArrayList.clear();
                unitArrayList.clear();
                unitTypeArrayList.clear();

                // Each Building element becomes one building record. It holds group names in two
                // languages, the group key GrpSgenr, Sgenr, Xgetxt, and the Swenr that the
                // location Done uses to tie buildings to a location.
                NodeListbuilding = doc.getElementsByTagName(KEY_BUILDING_LIST);
                for (int i = 0; i < NodeListbuilding.getLength(); i++) {
                    SearchListModel searchListModel = new SearchListModel();
                    Element element = (Element) NodeListbuilding.item(i);
                    String strGrpNameArb = xmlParser.getValue(element, "GrpNameArb");
                    searchListModel.setGrpNameArbBuilding(strGrpNameArb);
                    String strGrpNameEng = xmlParser.getValue(element, "GrpNameEng");
                    searchListModel.setGrpNameEngBuilding(strGrpNameEng);
                    String strGrpSgenr = xmlParser.getValue(element, "GrpSgenr");
                    searchListModel.setGrpSgenrBuilding(strGrpSgenr);
                    String strSgenr = xmlParser.getValue(element, "Sgenr");
                    searchListModel.setSgenrBuilding(strSgenr);
                    String strSwenr = xmlParser.getValue(element, "Swenr");
                    searchListModel.setSwenrBuilding(strSwenr);
                    String strXgetxt = xmlParser.getValue(element, "Xgetxt");
                    searchListModel.setXgetxtBuilding(strXgetxt);
                    buildingArrayList.add(searchListModel);
                }
                // Each Location element pairs a display text Xwetext with the Swenr key. showData
                // lists the texts in this same order, so a checked row position in the location
                // dialog maps straight back to this list.
                NodeListlocation = doc.getElementsByTagName(KEY_LOCATIONL_LIST);
                for (int i = 0; i < NodeListlocation.getLength(); i++) {
                    SearchListModel searchListModel = new SearchListModel();
                    Element element = (Element) NodeListlocation.item(i);
                    String strXwetextLocation = xmlParser.getValue(element, "Xwetext");
                    searchListModel.setXwetextLocation(strXwetextLocation);
                    String strSwenrLocation = xmlParser.getValue(element, "Swenr");
                    searchListModel.setSwenrLocation(strSwenrLocation);
                    locationArrayList.add(searchListModel);
                }
                NodeListROType = doc.getElementsByTagName(KEY_ROTYPE_LIST);
                for (int i = 0; i < NodeListROType.getLength(); i++) {
                    SearchListModel searchListModel = new SearchListModel();
                    Element element = (Element) NodeListROType.item(i);
                    String strDescription = xmlParser.getValue(element, "Description");
                    searchListModel.setDescriptionROType(strDescription);
                    String strDescriptionAr = xmlParser.getValue(element, "DescriptionAr");
                    searchListModel.setDescriptionArROType(strDescriptionAr);
                    String strZzrotypeRoType = xmlParser.getValue(element, "Zzrotype");
                    searchListModel.setZzrotypeRoType(strZzrotypeRoType);
                    rOTypeArrayList.add(searchListModel);
                }
                NodeListStatus = doc.getElementsByTagName(KEY_STATUS_LIST);
                for (int i = 0; i < NodeListStatus.getLength(); i++) {
                    SearchListModel searchListModel = new SearchListModel();
                    Element element = (Element) NodeListStatus.item(i);
                    String strBukrs = xmlParser.getValue(element, "Bukrs");
                    searchListModel.setBukrsStatus(strBukrs);
                    String strEsrvStat = xmlParser.getValue(element, "EsrvStat");
                    searchListModel.setEsrvStatStatus(strEsrvStat);
                    String strEsrvStatAr = xmlParser.getValue(element, "EsrvStatAr");
                    searchListModel.setEsrvStatArStatus(strEsrvStatAr);
                    String strEstat = xmlParser.getValue(element, "Estat");
                    searchListModel.setEstatStatus(strEstat);
                    statusArrayList.add(searchListModel);
                }
                // Each Unit element carries the description shown in the room picker, the UnitType
                // key sent in the filter, and the ZzcurrUsage that the type Done compares with the
                // chosen type.
                NodeListUnit = doc.getElementsByTagName(KEY_UNIT_LIST);
                for (int i = 0; i < NodeListUnit.getLength(); i++) {
                    SearchListModel searchListModel = new SearchListModel();
                    Element element = (Element) NodeListUnit.item(i);
                    String strUnitDescArUnit = xmlParser.getValue(element, "UnitDescAr");
                    searchListModel.setUnitDescArUnit(strUnitDescArUnit);
                    String strUnitDescriptionUnit = xmlParser.getValue(element, "UnitDescription");
                    searchListModel.setUnitDescriptionUnit(strUnitDescriptionUnit);
                    String strUnitTypeUnit = xmlParser.getValue(element, "UnitType");
                    searchListModel.setUnitTypeUnit(strUnitTypeUnit);
                    String strZzcurrUsageUnitUnit = xmlParser.getValue(element, "ZzcurrUsage");
                    searchListModel.setZzcurrUsageUnitUnit(strZzcurrUsageUnitUnit);
                    String strZzcurrUsageArUnit = xmlParser.getValue(element, "ZzcurrUsageAr");
                    searchListModel.setZzcurrUsageArUnit(strZzcurrUsageArUnit);
                    String strZzcurrUsageEnUnit = xmlParser.getValue(element, "ZzcurrUsageEn");
                    searchListModel.setZzcurrUsageEnUnit(strZzcurrUsageEnUnit);
                    String strZznoRoomsUnit = xmlParser.getValue(element, "ZznoRooms");
                    searchListModel.setZznoRoomsUnit(strZznoRoomsUnit);
                    String strZzrotypeUnit = xmlParser.getValue(element, "Zzrotype");
                    searchListModel.setZzrotypeUnit(strZzrotypeUnit);
                    unitArrayList.add(searchListModel);
                }
                // The UnitType_curr elements are the usage types offered in the type picker. Each
                // also carries a Zztype, which showData copies into sPrType.
                NodeListUnitType = doc.getElementsByTagName(KEY_UNIT_TYPE_LIST);
                for (int i = 0; i < NodeListUnitType.getLength(); i++) {
                    SearchListModel searchListModel = new SearchListModel();
                    Element element = (Element) NodeListUnitType.item(i);
                    String strZzcurrUsageUnitType = xmlParser.getValue(element, "ZzcurrUsage");
                    searchListModel.setZzcurrUsageUnitType(strZzcurrUsageUnitType);
                    String strZztypeUnitType = xmlParser.getValue(element, "Zztype");
                    searchListModel.setZztypeUnitType(strZztypeUnitType);
                    unitTypeArrayList.add(searchListModel);
                }

                // Only the last Table1 Message and the last ErrorMsg survive these loops. A
                // non-empty value in either one makes onPostExecute show the server alert instead
                // of the options.
                NodeList nodeTable = doc.getElementsByTagName("Table1");
                for (int i = 0; i < nodeTable.getLength(); i++) {
                    Element element2 = (Element) nodeTable.item(i);
                    message = xmlParser.getValue(element2, "Message");
                }

                NodeList nodeFaultElement = doc.getElementsByTagName("Error");
                if (nodeFaultElement.getLength() != 0) {
                    for (int i = 0; i < nodeFaultElement.getLength(); i++) {
                        Element element2 = (Element) nodeFaultElement.item(i);
                        errormessage = xmlParser.getValue(element2, "ErrorMsg");
                    }
                }

            } catch (Exception e) {
                // Any failure in the request or the parsing empties response, which onPostExecute
                // reports as a failed connection.
                response = "";
            }
            return response;
        }

        /**
         * Has three outcomes. An empty response gives the connection-failed alert. A server
         * message or error gives the unable-to-connect alert. Otherwise showData fills the picker
         * lists. The progress dialog is dismissed first in every case.
         */
        @Override
        protected void onPostExecute(Object result) {
            if (splashProgressDialog != null && splashProgressDialog.isShowing()) {
                splashProgressDialog.dismiss();
            }

            if (response.toString().length() == 0) {
                DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Property Search@Server connection failed, please try again.", false);
            } else if (!message.equals("") || !errormessage.equals("")) {
                DialogClass.closeDAlertDialogCls(ResidentialScreenActivityNEW.this, "Sample Realty@Unable to connect the server.Please try again after some time.", false);
            } else {
                showData();
            }
        }
    }


    /**
     * Copies the parsed options into the display lists that the dialogs bind: usage labels after a
     * "Select Type" row, location texts, English building names, and every unit description. With
     * two usage types A and B, RESTypeList becomes ["Select Type", A, B], so type row n matches
     * unitTypeArrayList row n-1.
     */
    private void showData() {
        RESTypeList.clear();
        RESlocationList.clear();
        RESbedRoomList.clear();
        RESprojectList.clear();
        RESTypeList1.clear();
        RESlocationList1.clear();
        RESprojectList1.clear();
        RESbedRoomList1.clear();
        RESTypeList.add("Select Type");
        bedroomArrayList.clear();
        typeArrayList.clear();
        locArrayList.clear();
        projectArrayList.clear();

        for (int i = 0; i < unitTypeArrayList.size(); i++) {
            RESTypeList.add(unitTypeArrayList.get(i).getZzcurrUsageUnitType());
            // Each pass overwrites sPrType, so it ends up as the Zztype of the last usage entry,
            // and is then sent as sPrType in the filter body. A later category tap replaces it
            // with "RES" or "COM".
            sPrType = unitTypeArrayList.get(i).getZztypeUnitType();
        }

        for (int i = 0; i < locationArrayList.size(); i++) {
            RESlocationList.add(locationArrayList.get(i).getXwetextLocation());
        }

        for (int i = 0; i < buildingArrayList.size(); i++) {
            RESprojectList.add(buildingArrayList.get(i).getGrpNameEngBuilding());
        }
        // RESbedRoomList1 keeps the full set of unit descriptions so the type Done can restore it.
        // RESbedRoomList is the copy that the room dialog shows, and a type pick may narrow it
        // later.
        for (int i = 0; i < unitArrayList.size(); i++) {
            RESbedRoomList1.add(unitArrayList.get(i).getUnitDescriptionUnit());

        }
        RESbedRoomList.addAll(RESbedRoomList1);
    }

    @Override
    public void onClick(View view) {
        // A tap that arrives while SessionHandler.expired is set only clears the flag and returns. The
        // tap that meets an expired session therefore never changes a filter or starts a search.
        // onUserInteraction shows the expiry alert for that same tap.
        if (SessionHandler.expired) {
            SessionHandler.expired = false;
            return;
        }
        // The two tab labels switch category directly, without the category dialog. The size > 1
        // check passes whenever onCreate loaded both categories into REScategoryList.
        if (view == tvresidential) {

            if (REScategoryList.size() > 1) {
                spinnerButton="";
                spinnerButton = "category";
                // Sets everything that selectCategory and the reload read: category chooses the
                // request type, sPrType the filter code, and loginStatus the login extra passed
                // on.
                selectedCategory = "Residential";
                sPrType = "RES";
                category = "RES";
                loginStatus = "no@RES";
                tvresidential.setTextColor(Color.parseColor("#000000"));
                tvcommercial.setTextColor(Color.parseColor("#FFFFFF"));
                selectCategory();
            } else {
                DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Property Search@No Category are available.", false);
            }
        }
        if (view == tvcommercial) {

            if (REScategoryList.size() > 1) {
                spinnerButton="";
                spinnerButton = "category";
                selectedCategory = "Commercial";
                sPrType = "COM";
                category = "COM";
                loginStatus = "no@COM";
                tvresidential.setTextColor(Color.parseColor("#FFFFFF"));
                tvcommercial.setTextColor(Color.parseColor("#000000"));
                selectCategory();
            } else {
                DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Property Search@No Category are available.", false);
            }
        }
        // The type dialog opens only with more than one usage type. A single usage type is
        // reported as none available.
        if (view == typeSpinner) {

            if (unitTypeArrayList.size() > 1) {
                spinnerButton="";
                spinnerButton = "type";
                showDialog(SPINNER_DIALOG);
            } else {
                DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Property Search@No type are available.", false);
            }
        } else if (view == locationSpinner) {

            // The location dialog opens whenever at least one location was parsed, even if nothing
            // else loaded.
            if (locationArrayList.size() > 0) {
                spinnerButton="";
                spinnerButton = "location";
                showDialog(SPINNER_DIALOG);
            } else {
                DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Property Search@No Location are available.", false);
            }
        } else if (view == bedroomSpinner) {

            if (RESbedRoomList.size() > 0) {
                spinnerButton="";
                spinnerButton = "room";
                // Both branches open the dialog whenever the room list is non-empty. A chosen type
                // only changes which rooms the list holds, because the type Done narrowed it
                // earlier.
                if (typeSpinner.getText().toString().equals("Select Type")) {
                    showDialog(SPINNER_DIALOG);
                } else if (RESbedRoomList.size() == 0) {
                    DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Property Search@No bedrooms are available.", false);
                } else {
                    showDialog(SPINNER_DIALOG);
                }
            } else {
                DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Property Search@No bedrooms are available.", false);
            }
        } else if (view == projectSpinner) {
            if (RESprojectList.size() > 0) {
                spinnerButton="";
                spinnerButton = "project";
                // As with rooms, the dialog opens whenever the project list is non-empty. The
                // chosen locations only change which buildings the list holds.
                if (locationSpinner.getText().toString().equals("Select Location")) {
                    showDialog(SPINNER_DIALOG);
                } else if (RESprojectList.size() == 0) {
                    DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Property Search@No projects are available.", false);
                } else {
                    showDialog(SPINNER_DIALOG);
                }
            } else {
                DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Property Search@No projects are available.", false);
            }

        } else if (view == resetBtn) {
            typeSpinner.setText("Select Type");
            locationSpinner.setText("Select Location");
            if (category.equals("RES")) {
                bedroomSpinner.setText("Select Bedrooms");
            } else {
                bedroomSpinner.setText("Select Unit Type");
            }
            projectSpinner.setText("Select Project");
            priceFromButton.setText("");
            priceToButton.setText("");
            sizeFromButton.setText("");
            sizeToButton.setText("");
            selectedType = "Select Type";
            if (category.equals("RES")) {
                selectedBedroom = "Select Bedrooms";
            } else {
                selectedBedroom = "Select Unit Type";
            }
            selectedProject = "Select Project";
            selectedLocation = "Select Location";
            selectedPriceFrom = "";
            selectedPriceTo = "";
            selectedSizeFrom = "";
            selectedSizeTo = "";
            selectedProject1 = "Select Project";
            selectedTypePosition = 0;
            selectedLocationPosition = "";
            selectedBedroomPosition = "";
            selectedProjectPosition = "";

            multiLocation = "";
            multiRoom = "";
            multiProject = "";
            RESTypeString = "";
            RESLocationString = "";
            RESRoomString = "";
            RESProjectString = "";
            selectedMultiLocation = "";
            selectedMultiProject = "";
            selectedMultiRooms = "";


        } else if (view == searchBtn) {
            // All four fields are read at search time, so values typed in by hand and values set
            // by the sliders are treated the same way.
            try {
                selectedPriceFrom = parseNumberField(priceFromButton);
                selectedPriceTo = parseNumberField(priceToButton);
                selectedSizeFrom = parseNumberField(sizeFromButton);
                selectedSizeTo = parseNumberField(sizeToButton);
                NumberFormat.getNumberInstance(Locale.US).parse(selectedPriceTo);
                NumberFormat.getNumberInstance(Locale.US).parse(selectedSizeFrom);
                NumberFormat.getNumberInstance(Locale.US).parse(selectedSizeTo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The search still starts when a field cannot be parsed. An empty or unreadable
            // field is sent as an empty value.
            callnextclass();
        } else if (view == categorySpinner) {
            // Opens the category dialog without a size check; its rows come from REScategoryList.
            spinnerButton = "category";
            showDialog(SPINNER_DIALOG);
        } else if (view == iv_back_Image) {
            // The back image behaves like the system back button.
            onBackPressed();
        } else if (view == specialUnitCheckImageView) {
            // Each tap flips the flag and swaps the check image to match it. The flag is only read
            // when the filter body is built.
            if (!specialUnitBool) {
                specialUnitCheckImageView.setBackgroundResource(R.drawable.check_box_with_tick);
                specialUnitBool = true;
            } else {
                specialUnitCheckImageView.setBackgroundResource(R.drawable.check_box);
                specialUnitBool = false;
            }
        }

    }

    /**
     * Builds the GetMS_PrSearchAreaBldgListFilter body from the current picks and opens
     * PropertySearchListScreenActivity with it as the "siDetails" extra. This method sends no
     * request itself; any exception is printed and the screen is not opened.
     */
    public void callnextclass() {
        try {

            String zzcurrusage = "";
            if (category.equals("RES")) {
                zzcurrusage = "Residential";
            } else if (category.equals("COM")) {
                zzcurrusage = "Commercial";
            }

            // The placeholder is sent as an empty ZzcurrUsage. This also leaves the static
            // selectedType as "", which the room Done afterwards treats the same as the
            // placeholder.
            if (selectedType.equalsIgnoreCase("Select Type"))
                selectedType = "";

            String unitTypes = "";
            // Each loop prepends, so the blocks come out in reverse list order. UnittypeList [A,
            // B] produces the B block before the A block. Duplicate entries in a list are sent as
            // repeated blocks.
            for (int i = 0; i < UnittypeList.size(); i++) {
                String unitType = UnittypeList.get(i);
                unitTypes = "<clsUnitType><UnitType>" + unitType + "</UnitType></clsUnitType>" + unitTypes;
            }

            String grpSenrs = "";
            for (int i = 0; i < GrpsgnrList.size(); i++) {
                String grpSgenr = GrpsgnrList.get(i);
                grpSenrs = "<clsGrpSgenr><GrpSgenr>" + grpSgenr + "</GrpSgenr></clsGrpSgenr>" + grpSenrs;
            }
            String swenrs = "";
            for (int i = 0; i < SwenrList.size(); i++) {
                String swen = SwenrList.get(i);
                swenrs = "<clsSwenr><Swenr>" + swen + "</Swenr></clsSwenr>" + swenrs;
            }
            String header = "<Username>" + "" + "</Username>" + "<Password>" + "" + "</Password>" + "<PartnerID>" + "" + "</PartnerID>";

            // An empty key list leaves its wrapper element empty, and empty price or size strings
            // give empty Min and Max elements. A search with no picks at all still sends every
            // element.
            String siDetails = "<GetMS_PrSearchAreaBldgListFilter xmlns=\"http://tempuri.org/\"><sPrType>" + sPrType + "</sPrType><ZzcurrUsage>" +
                    selectedType + "</ZzcurrUsage><oZzunitType>" + unitTypes + "</oZzunitType><oGrpSgenr>" +
                    grpSenrs + "</oGrpSgenr><oSwenr>" + swenrs + "</oSwenr><MinUnitprice>" +
                    selectedPriceFrom + "</MinUnitprice><MaxUnitprice>" + selectedPriceTo +
                    "</MaxUnitprice><MinAreavalue>" + selectedSizeFrom + "</MinAreavalue><MaxAreavalue>" +
                    selectedSizeTo + "</MaxAreavalue><SpecialOffer>" + specialUnitBool + "</SpecialOffer></GetMS_PrSearchAreaBldgListFilter>";

            // login, key and category tell the next screen which category was chosen here, which
            // can differ from the one this screen was opened with.
            Intent openNexScreen = new Intent(ResidentialScreenActivityNEW.this, PropertySearchListScreenActivity.class);
            openNexScreen.putExtra("login", loginStatus);
            openNexScreen.putExtra("key", sPrType);
            openNexScreen.putExtra("location", "");
            openNexScreen.putExtra("category", category);
            openNexScreen.putExtra("siDetails", siDetails);
            openNexScreen.putExtra("SCREEN", "Residential");
            startActivity(openNexScreen);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the single picker dialog for the mode held in spinnerButton. Every close path calls
     * removeDialog(SPINNER_DIALOG), which drops the cached instance, so the next showDialog builds
     * a new dialog with the list for the button just tapped. Without that, the list that was built
     * first would be shown again.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case SPINNER_DIALOG:

                spinnerDialog = new Dialog(ResidentialScreenActivityNEW.this);
                spinnerDialog.setCancelable(true);
                spinnerDialog.setCanceledOnTouchOutside(true);
                Window window = spinnerDialog.getWindow();
                // requestFeature has to be called before setContentView, so the title bar is
                // removed first.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                spinnerDialog.setContentView(R.layout.custom_spinner);
                spinnerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // The select and deselect header is made visible further down only for the
                // location, room and project modes, where several rows can be checked.
                LinearLayout selectLayout = (LinearLayout) spinnerDialog.findViewById(R.id.header_select_layout);
                TextView selectTextView = (TextView) spinnerDialog.findViewById(R.id.header_select);
                TextView deSelectTextView = (TextView) spinnerDialog.findViewById(R.id.header_deselect);
                Button doneBtn = (Button) spinnerDialog.findViewById(R.id.doneBtn);
                // Checks every row of the current list in the three multi-choice modes. Only the
                // location mode sets checkedAll, which later keeps the full project list and makes
                // project positions index buildingArrayList.
                selectTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }

                        if (spinnerButton.equals("location")) {
                            int count = listView.getCount();
                            for (int i = 0; i < count; i++) {
                                listView.setItemChecked(i, true);
                            }

                            checkedAll = true;
                        } else if (spinnerButton.equals("room")) {
                            int count = listView.getCount();
                            for (int i = 0; i < count; i++) {
                                listView.setItemChecked(i, true);
                            }

                        }else if (spinnerButton.equals("project")) {
                            int count = listView.getCount();
                            for (int i = 0; i < count; i++) {
                                listView.setItemChecked(i, true);
                            }

                        }
                    }
                });
                // Unchecks every row in the three multi-choice modes. Only the location mode
                // clears checkedAll.
                deSelectTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }

                        if (spinnerButton.equals("location")) {
                            int count = listView.getCount();
                            for (int i = 0; i < count; i++) {
                                listView.setItemChecked(i, false);
                            }
                            checkedAll = false;
                        } else if (spinnerButton.equals("room")) {
                            int count = listView.getCount();
                            for (int i = 0; i < count; i++) {
                                listView.setItemChecked(i, false);
                            }

                        }else if (spinnerButton.equals("project")) {
                            int count = listView.getCount();
                            for (int i = 0; i < count; i++) {
                                listView.setItemChecked(i, false);
                            }

                        }
                    }
                });

                // Applies the dialog's rows according to spinnerButton, then dismisses and removes
                // the dialog so the next picker is rebuilt. A tap during an expired session only
                // clears the flag, as in onClick, and leaves the dialog open.
                doneBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }

                        // Category Done resets every dependent picker and field, rebuilds the
                        // location and project lists from the loaded data, and reloads the
                        // parameters for the category that the row tap set. selectedCategory comes
                        // from that row tap, or from the button text when the device was offline.
                        if (spinnerButton.equals("category")) {
                            // The Residential branch also sets selectedTypePosition back to 0, so
                            // a reopened category dialog checks the Residential row.
                            if (selectedCategory.equals("Residential")) {
                                categorySpinner.setText(selectedCategory);
                                if (category.equals("RES")) {
                                    bedroomText.setText("Bedrooms");
                                    bedroomSpinner.setText("Select Bedrooms");
                                } else {
                                    bedroomText.setText("Unit Type");
                                    bedroomSpinner.setText("Select Unit Type");
                                }
                                selectedType = "Select Type";
                                typeSpinner.setText("Select Type");
                                locationSpinner.setText("Select Location");

                                if (category.equals("RES")) {
                                    bedroomText.setText("Bedrooms");
                                    bedroomSpinner.setText("Select Bedrooms");
                                } else {
                                    bedroomText.setText("Unit Type");
                                    bedroomSpinner.setText("Select Unit Type");
                                }

                                // The chosen keys are cleared because they belong to the previous
                                // category's options.
                                UnittypeList.clear();
                                GrpsgnrList.clear();
                                SwenrList.clear();
                                RESlocationList.clear();
                                RESprojectList.clear();
                                for (int i = 0; i < locationArrayList.size(); i++) {
                                    RESlocationList.add(locationArrayList.get(i).getXwetextLocation());
                                }
                                for (int i = 0; i < buildingArrayList.size(); i++) {
                                    RESprojectList.add(buildingArrayList.get(i).getGrpNameEngBuilding());
                                }
                                projectSpinner.setText("Select Project");
                                priceFromButton.setText("");
                                priceToButton.setText("");
                                sizeFromButton.setText("");
                                sizeToButton.setText("");
                                selectedType = "Select Type";
                                if (category.equals("RES")) {
                                    bedroomText.setText("Bedrooms");
                                    bedroomSpinner.setText("Select Bedrooms");
                                } else {
                                    bedroomText.setText("Unit Type");
                                    bedroomSpinner.setText("Select Unit Type");
                                }

                                selectedProject = "Select Project";
                                selectedLocation = "Select Location";
                                selectedPriceFrom = "";
                                selectedPriceTo = "";
                                selectedSizeFrom = "";
                                selectedSizeTo = "";
                                selectedProject1 = "Select Project";
                                selectedTypePosition = 0;
                                selectedLocationPosition = "";
                                selectedBedroomPosition = "";
                                selectedProjectPosition = "";
                                checkedAll = false;
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                // A new load replaces every option list. Without a connection the
                                // dialog closes here, the old lists stay in place, and an alert
                                // explains why.
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    new RunInBackground().execute();
                                } else {
                                    spinnerDialog.dismiss();
                                    removeDialog(SPINNER_DIALOG);
                                    DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Search@NetworkConnection not available.", false);
                                }

                            } else {
                                // The Commercial branch makes the same resets, but selectedType
                                // becomes "" and the tapped row position is kept and saved as
                                // CATEGORY.
                                typeSpinner.setText("Select Type");
                                locationSpinner.setText("Select Location");
                                if (category.equals("RES")) {
                                    bedroomText.setText("Bedrooms");
                                    bedroomSpinner.setText("Select Bedrooms");
                                } else {
                                    bedroomText.setText("Unit Type");
                                    bedroomSpinner.setText("Select Unit Type");
                                }
                                projectSpinner.setText("Select Project");
                                priceFromButton.setText("");
                                priceToButton.setText("");
                                sizeFromButton.setText("");
                                sizeToButton.setText("");
                                selectedType = "";
                                UnittypeList.clear();
                                GrpsgnrList.clear();
                                SwenrList.clear();
                                RESlocationList.clear();
                                RESprojectList.clear();
                                for (int i = 0; i < locationArrayList.size(); i++) {
                                    RESlocationList.add(locationArrayList.get(i).getXwetextLocation());
                                }
                                for (int i = 0; i < buildingArrayList.size(); i++) {
                                    RESprojectList.add(buildingArrayList.get(i).getGrpNameEngBuilding());
                                }
                                if (category.equals("RES")) {
                                    selectedBedroom = "Select Bedrooms";
                                } else {
                                    selectedBedroom = "Select Unit Type";
                                }
                                selectedProject = "Select Project";
                                selectedLocation = "Select Location";
                                selectedPriceFrom = "";
                                selectedPriceTo = "";
                                selectedSizeFrom = "";
                                selectedSizeTo = "";
                                selectedProject1 = "Select Project";
                                selectedLocationPosition = "";
                                selectedBedroomPosition = "";
                                selectedProjectPosition = "";
                                checkedAll = false;
                                try {
                                    String spinnerCategory = categorySpinner.getText().toString();
                                    // listView is still the category list here, so this reads the
                                    // tapped category label. It only decides the room button text,
                                    // and an exception skips the rest of this block, including
                                    // rengeseekbar.
                                    String selectedValue = listView.getItemAtPosition(selectedTypePosition).toString();
                                    if (category.equals("RES")) {
                                        if (bedroomSpinner.getText().equals("Select Bedrooms") || !selectedValue.equals(spinnerCategory)) {
                                            bedroomSpinner.setText("Select Bedrooms");
                                        }
                                    } else {
                                        if (bedroomSpinner.getText().equals("Select Unit Type") || !selectedValue.equals(spinnerCategory)) {
                                            bedroomSpinner.setText("Select Unit Type");
                                        }
                                    }

                                    UnittypeList.clear();
                                    GrpsgnrList.clear();
                                    SwenrList.clear();

                                    // An empty pick falls back to Residential; otherwise the
                                    // category button shows the chosen category.
                                    if (selectedCategory.equals("")) {
                                        selectedCategory = "Residential";
                                    } else {
                                        categorySpinner.setText(selectedCategory);
                                    }


                                    rengeseekbar();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                RESRoomString = "";
                                multiRoom = "";
                                // timeSharedPerference points at "LISTVIEWDATA", the file the
                                // other dialogs write their saved positions to.
                                timeSharedPerference = ObscuredSharedPreferences.getPrefs(ResidentialScreenActivityNEW.this, "LISTVIEWDATA", Context.MODE_PRIVATE);

                                editor = timeSharedPerference.edit();
                                // CATEGORY keeps the tapped row, so onCreateDialog checks it the
                                // next time the dialog opens while the button shows a category
                                // other than Residential.
                                editor.putInt("CATEGORY", selectedTypePosition);
                                editor.apply();
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    new RunInBackground().execute();
                                } else {
                                    spinnerDialog.dismiss();
                                    removeDialog(SPINNER_DIALOG);
                                    DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Search@NetworkConnection not available.", false);
                                }

                            }
                        } else if (spinnerButton.equals("type")) {
                            // Type Done. selectedType is the tapped row label, or it is still
                            // "Select Type" when no row was tapped or row 0 was tapped, because
                            // row 0's label is that placeholder.
                            if (selectedType.equals("Select Type")) {

                                typeSpinner.setText(selectedType);
                                if (category.equals("RES")) {
                                    bedroomSpinner.setText("Select Bedrooms");
                                } else {
                                    bedroomSpinner.setText("Select Unit Type");
                                }
                                // Clearing the type restores the full room list from
                                // RESbedRoomList1, so the room picker lists every unit again.
                                RESbedRoomList.clear();
                                if (selectedType.equals("Select Type")) {
                                    RESbedRoomList.addAll(RESbedRoomList1);
                                }

                                typeSpinner.setText("Select Type");
                                locationSpinner.setText("Select Location");
                                if (category.equals("RES")) {
                                    bedroomText.setText("Bedrooms");
                                    bedroomSpinner.setText("Select Bedrooms");
                                } else {
                                    bedroomText.setText("Unit Type");
                                    bedroomSpinner.setText("Select Unit Type");
                                }

                                UnittypeList.clear();
                                GrpsgnrList.clear();
                                SwenrList.clear();
                                // unitArrayList2 is emptied because no type narrows the units any
                                // more. The room Done then indexes unitArrayList again.
                                unitArrayList2.clear();
                                RESlocationList.clear();
                                RESprojectList.clear();


                                for (int i = 0; i < locationArrayList.size(); i++) {
                                    RESlocationList.add(locationArrayList.get(i).getXwetextLocation());
                                }
                                for (int i = 0; i < buildingArrayList.size(); i++) {
                                    RESprojectList.add(buildingArrayList.get(i).getGrpNameEngBuilding());
                                }
                                for (int i = 0; i < unitArrayList.size(); i++) {
                                    if (selectedType.equals(unitArrayList.get(i).getZzcurrUsageUnitUnit())) {
                                        SearchListModel searchListModelUnit = new SearchListModel();
                                        String strUnitDescArUnit = unitArrayList.get(i).getUnitDescArUnit();
                                        searchListModelUnit.setUnitDescArUnit(strUnitDescArUnit);
                                        String strUnitDescriptionUnit = unitArrayList.get(i).getUnitDescriptionUnit();
                                        searchListModelUnit.setUnitDescriptionUnit(strUnitDescriptionUnit);
                                        String strUnitTypeUnit = unitArrayList.get(i).getUnitTypeUnit();
                                        searchListModelUnit.setUnitTypeUnit(strUnitTypeUnit);
                                        String strZzcurrUsageUnitUnit = unitArrayList.get(i).getZzcurrUsageUnitUnit();
                                        searchListModelUnit.setZzcurrUsageUnitUnit(strZzcurrUsageUnitUnit);
                                        String strZzcurrUsageArUnit = unitArrayList.get(i).getZzcurrUsageArUnit();
                                        searchListModelUnit.setZzcurrUsageArUnit(strZzcurrUsageArUnit);
                                        String strZzcurrUsageEnUnit = unitArrayList.get(i).getZzcurrUsageEnUnit();
                                        searchListModelUnit.setZzcurrUsageEnUnit(strZzcurrUsageEnUnit);
                                        String strZznoRoomsUnit = unitArrayList.get(i).getZznoRoomsUnit();
                                        searchListModelUnit.setZznoRoomsUnit(strZznoRoomsUnit);
                                        String strZzrotypeUnit = unitArrayList.get(i).getZzrotypeUnit();
                                        searchListModelUnit.setZzrotypeUnit(strZzrotypeUnit);
                                        unitArrayList2.add(searchListModelUnit);
                                        RESbedRoomList.add(unitArrayList.get(i).getUnitDescriptionUnit());
                                    }
                                }

                                projectSpinner.setText("Select Project");
                                priceFromButton.setText("");
                                priceToButton.setText("");
                                sizeFromButton.setText("");
                                sizeToButton.setText("");
                                selectedType = "Select Type";
                                if (category.equals("RES")) {
                                    selectedBedroom = "Select Bedrooms";
                                } else {
                                    selectedBedroom = "Select Unit Type";
                                }
                                selectedProject = "Select Project";
                                selectedLocation = "Select Location";
                                selectedPriceFrom = "";
                                selectedPriceTo = "";
                                selectedSizeFrom = "";
                                selectedSizeTo = "";
                                selectedProject1 = "Select Project";
                                selectedTypePosition = 0;
                                selectedLocationPosition = "";
                                selectedBedroomPosition = "";
                                selectedProjectPosition = "";
                                checkedAll = false;
                            } else {
                                // A real type was tapped. The picks below type are reset, and the
                                // units whose ZzcurrUsage equals the type are copied into
                                // unitArrayList2, with their descriptions appended to the room
                                // list.
                                locationSpinner.setText("Select Location");
                                if (category.equals("RES")) {
                                    bedroomSpinner.setText("Select Bedrooms");
                                } else {
                                    bedroomSpinner.setText("Select Unit Type");
                                }
                                projectSpinner.setText("Select Project");
                                priceFromButton.setText("");
                                priceToButton.setText("");
                                sizeFromButton.setText("");
                                sizeToButton.setText("");
                                UnittypeList.clear();
                                GrpsgnrList.clear();
                                SwenrList.clear();
                                unitArrayList2.clear();
                                RESprojectList.clear();
                                RESlocationList.clear();
                                for (int i = 0; i < locationArrayList.size(); i++) {
                                    RESlocationList.add(locationArrayList.get(i).getXwetextLocation());
                                }
                                for (int i = 0; i < buildingArrayList.size(); i++) {
                                    RESprojectList.add(buildingArrayList.get(i).getGrpNameEngBuilding());
                                }
                                // For units with usages A, B and A and a chosen type of A,
                                // unitArrayList2 gets units 0 and 2. Room row 0 then means unit 0
                                // and room row 1 means unit 2.
                                for (int i = 0; i < unitArrayList.size(); i++) {
                                    if (selectedType.equals(unitArrayList.get(i).getZzcurrUsageUnitUnit())) {
                                        SearchListModel searchListModelUnit = new SearchListModel();
                                        String strUnitDescArUnit = unitArrayList.get(i).getUnitDescArUnit();
                                        searchListModelUnit.setUnitDescArUnit(strUnitDescArUnit);
                                        String strUnitDescriptionUnit = unitArrayList.get(i).getUnitDescriptionUnit();
                                        searchListModelUnit.setUnitDescriptionUnit(strUnitDescriptionUnit);
                                        String strUnitTypeUnit = unitArrayList.get(i).getUnitTypeUnit();
                                        searchListModelUnit.setUnitTypeUnit(strUnitTypeUnit);
                                        String strZzcurrUsageUnitUnit = unitArrayList.get(i).getZzcurrUsageUnitUnit();
                                        searchListModelUnit.setZzcurrUsageUnitUnit(strZzcurrUsageUnitUnit);
                                        String strZzcurrUsageArUnit = unitArrayList.get(i).getZzcurrUsageArUnit();
                                        searchListModelUnit.setZzcurrUsageArUnit(strZzcurrUsageArUnit);
                                        String strZzcurrUsageEnUnit = unitArrayList.get(i).getZzcurrUsageEnUnit();
                                        searchListModelUnit.setZzcurrUsageEnUnit(strZzcurrUsageEnUnit);
                                        String strZznoRoomsUnit = unitArrayList.get(i).getZznoRoomsUnit();
                                        searchListModelUnit.setZznoRoomsUnit(strZznoRoomsUnit);
                                        String strZzrotypeUnit = unitArrayList.get(i).getZzrotypeUnit();
                                        searchListModelUnit.setZzrotypeUnit(strZzrotypeUnit);
                                        unitArrayList2.add(searchListModelUnit);
                                        RESbedRoomList.add(unitArrayList.get(i).getUnitDescriptionUnit());
                                    }
                                }
                                if (category.equals("RES")) {
                                    bedroomText.setText("Bedrooms");
                                    bedroomSpinner.setText("Select Bedrooms");
                                } else {
                                    bedroomText.setText("Unit Type");
                                    bedroomSpinner.setText("Select Unit Type");
                                }


                                selectedProject = "Select Project";
                                selectedLocation = "Select Location";
                                selectedPriceFrom = "";
                                selectedPriceTo = "";
                                selectedSizeFrom = "";
                                selectedSizeTo = "";
                                selectedProject1 = "Select Project";
                                selectedLocationPosition = "";
                                selectedBedroomPosition = "";
                                selectedProjectPosition = "";
                                checkedAll = false;
                                try {
                                    String type = typeSpinner.getText().toString();
                                    // listView is the type list here, so this reads the tapped
                                    // row. The room button stays at its placeholder when that row
                                    // differs from the type button's text.
                                    String selectedValue = listView.getItemAtPosition(selectedTypePosition).toString();

                                    if (category.equals("RES")) {
                                        if (bedroomSpinner.getText().equals("Select Bedrooms") || !selectedValue.equals(type)) {
                                            bedroomSpinner.setText("Select Bedrooms");
                                        }
                                    } else {
                                        if (bedroomSpinner.getText().equals("Select Unit Type") || !selectedValue.equals(type)) {
                                            bedroomSpinner.setText("Select Unit Type");

                                        }
                                    }

                                    // The room list and the narrowed units are rebuilt from
                                    // scratch, replacing whatever the loop above appended, so each
                                    // matching unit appears once in the room picker.
                                    RESbedRoomList.clear();
                                    UnittypeList.clear();
                                    GrpsgnrList.clear();
                                    SwenrList.clear();
                                    unitArrayList2.clear();
                                    for (int i = 0; i < unitArrayList.size(); i++) {
                                        if (selectedType.equals(unitArrayList.get(i).getZzcurrUsageUnitUnit())) {
                                            SearchListModel searchListModelUnit = new SearchListModel();
                                            String strUnitDescArUnit = unitArrayList.get(i).getUnitDescArUnit();
                                            searchListModelUnit.setUnitDescArUnit(strUnitDescArUnit);
                                            String strUnitDescriptionUnit = unitArrayList.get(i).getUnitDescriptionUnit();
                                            searchListModelUnit.setUnitDescriptionUnit(strUnitDescriptionUnit);
                                            String strUnitTypeUnit = unitArrayList.get(i).getUnitTypeUnit();
                                            searchListModelUnit.setUnitTypeUnit(strUnitTypeUnit);
                                            String strZzcurrUsageUnitUnit = unitArrayList.get(i).getZzcurrUsageUnitUnit();
                                            searchListModelUnit.setZzcurrUsageUnitUnit(strZzcurrUsageUnitUnit);
                                            String strZzcurrUsageArUnit = unitArrayList.get(i).getZzcurrUsageArUnit();
                                            searchListModelUnit.setZzcurrUsageArUnit(strZzcurrUsageArUnit);
                                            String strZzcurrUsageEnUnit = unitArrayList.get(i).getZzcurrUsageEnUnit();
                                            searchListModelUnit.setZzcurrUsageEnUnit(strZzcurrUsageEnUnit);
                                            String strZznoRoomsUnit = unitArrayList.get(i).getZznoRoomsUnit();
                                            searchListModelUnit.setZznoRoomsUnit(strZznoRoomsUnit);
                                            String strZzrotypeUnit = unitArrayList.get(i).getZzrotypeUnit();
                                            searchListModelUnit.setZzrotypeUnit(strZzrotypeUnit);
                                            unitArrayList2.add(searchListModelUnit);
                                            RESbedRoomList.add(unitArrayList.get(i).getUnitDescriptionUnit());
                                        }
                                    }
                                    // An empty type falls back to the placeholder; otherwise the
                                    // type button shows the type label.
                                    if (selectedType.equals("")) {
                                        selectedType = "Select Type";
                                    } else {
                                        typeSpinner.setText(selectedType);
                                    }

                                    rengeseekbar();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                RESRoomString = "";
                                multiRoom = "";
                                timeSharedPerference = ObscuredSharedPreferences.getPrefs(ResidentialScreenActivityNEW.this, "LISTVIEWDATA", Context.MODE_PRIVATE);

                                editor = timeSharedPerference.edit();
                                // TYPECATEGORY keeps the row, so the type dialog checks it when it
                                // reopens while the button shows a type.
                                editor.putInt("TYPECATEGORY", selectedTypePosition);
                                editor.apply();
                            }
                        } else if (spinnerButton.equals("location")) {
                            // Location Done reads the previously saved positions into
                            // lastStoredList and collects the checked rows. With no row checked it
                            // resets everything below location; otherwise it narrows the project
                            // list to the buildings of the checked locations.
                            String locationstrings = timeSharedPerference.getString("LOCATIONCATEGORY", "");
                            if (locationstrings.length() > 0) {
                                // Saved text ",1,4" becomes "1,4" and then the sorted list ["1",
                                // "4"]. Sorting compares strings, so ["10", "2"] keeps that order,
                                // but both stored lists are sorted the same way before they are
                                // compared.
                                String selectLocationCategory = locationstrings.trim().substring(1, locationstrings.length());

                                lastStoredList = new ArrayList<String>(Arrays.asList(selectLocationCategory.split(",")));
                                Collections.sort(lastStoredList);

                            }

                            // The selection strings are rebuilt from nothing on every Done, so
                            // rows unchecked since the last time drop out.
                            selectedMultiLocation = "";
                            selectedLocationPosition = "";
                            multiLocation = "";
                            multiProject = "";
                            RESProjectString = "";
                            int count = listView.getCount();
                            int checkedCount = 0;
                            SparseBooleanArray checked = listView.getCheckedItemPositions();
                            // Checked rows 0, 2 and 3 labelled A, C and D give
                            // selectedLocationPosition ",0,2,3" and selectedMultiLocation "'A',
                            // 'C', 'D', ".
                            for (int i = 0; i < count; i++) {
                                if (checked.get(i)) {
                                    checkedCount++;
                                    selectedLocationPosition = selectedLocationPosition + "," + i;
                                    selectedMultiLocation = selectedMultiLocation + "'" + listView.getItemAtPosition(i).toString() + "', ";
                                }
                            }
                            // No location checked. Every pick below location is reset and the
                            // project list goes back to all buildings. The position save sits in
                            // the other branch, so the saved positions are not overwritten, but
                            // the dialog ignores them while the button reads "Select Location".
                            if (selectedMultiLocation.equals("")) {
                                locationSpinner.setText("Select Location");
                                selectedLocation = locationSpinner.getText().toString();
                                projectSpinner.setText("Select Project");
                                if (category.equals("RES")) {
                                    bedroomText.setText("Bedrooms");
                                    bedroomSpinner.setText("Select Bedrooms");
                                } else {
                                    bedroomText.setText("Unit Type");
                                    bedroomSpinner.setText("Select Unit Type");
                                }
                                priceFromButton.setText("");
                                priceToButton.setText("");
                                sizeFromButton.setText("");
                                sizeToButton.setText("");
                                SwenrList.clear();
                                GrpsgnrList.clear();
                                UnittypeList.clear();
                                if (category.equals("RES")) {
                                    bedroomText.setText("Bedrooms");
                                    bedroomSpinner.setText("Select Bedrooms");
                                } else {
                                    bedroomText.setText("Unit Type");
                                    bedroomSpinner.setText("Select Unit Type");
                                }

                                selectedPriceFrom = "";
                                selectedPriceTo = "";
                                selectedSizeFrom = "";
                                selectedSizeTo = "";
                                selectedProject1 = "Select Project";
                                selectedBedroomPosition = "";
                                selectedProjectPosition = "";
                                multiRoom = "";
                                RESLocationString = "";
                                RESRoomString = "";
                                selectedMultiProject = "";
                                selectedMultiRooms = "";

                                SwenrList.clear();
                                GrpsgnrList.clear();
                                UnittypeList.clear();

                                RESprojectList.clear();
                                for (int i = 0; i < buildingArrayList.size(); i++) {
                                    RESprojectList.add(buildingArrayList.get(i).getGrpNameEngBuilding());
                                }
                                checkedAll = false;
                            } else {
                                if (!selectedLocationPosition.equals("")) {

                                    if (selectedLocationPosition.length() > 0) {

                                        currentStoredList.clear();
                                        // Drops the leading comma, so ",0,2" becomes "0,2", which
                                        // is split and sorted into ["0", "2"].
                                        String selectLocationCategory = selectedLocationPosition.trim().substring(1, selectedLocationPosition.length());

                                        currentStoredList = new ArrayList<String>(Arrays.asList(selectLocationCategory.split(",")));
                                        //Sort the ArrayList using Collections
                                        Collections.sort(currentStoredList);
                                    }

                                    // The location-derived keys and the narrowed building list are
                                    // rebuilt from the checked rows alone. The project positions
                                    // are cleared because the project list is about to change.
                                    SwenrList.clear();
                                    RESprojectList.clear();
                                    buildingArrayList2.clear();
                                    GrpsgnrList.clear();
                                    selectedProjectPosition = "";
                                    // For each checked location, every building with the same
                                    // Swenr is copied into buildingArrayList2, and that Swenr is
                                    // added once per such building. A location with three
                                    // buildings therefore puts its key into SwenrList three times.
                                    for (int i = 0; i < currentStoredList.size(); i++) {
                                        // Positions index locationArrayList directly, because
                                        // RESlocationList is built from it in the same order
                                        // everywhere it is filled.
                                        int position = Integer.parseInt(currentStoredList.get(i));
                                        String CurrentSwenr = locationArrayList.get(position).getSwenrLocation();
                                        for (int j = 0; j < buildingArrayList.size(); j++) {
                                            if (CurrentSwenr.equals(buildingArrayList.get(j).getSwenrBuilding())) {
                                                SearchListModel searchListModelBuilding = new SearchListModel();
                                                String strGrpNameArb = buildingArrayList.get(j).getGrpNameArbBuilding();
                                                searchListModelBuilding.setGrpNameArbBuilding(strGrpNameArb);
                                                String strGrpNameEng = buildingArrayList.get(j).getGrpNameEngBuilding();
                                                searchListModelBuilding.setGrpNameEngBuilding(strGrpNameEng);
                                                String strGrpSgenr = buildingArrayList.get(j).getGrpSgenrBuilding();
                                                searchListModelBuilding.setGrpSgenrBuilding(strGrpSgenr);
                                                String strSgenr = buildingArrayList.get(j).getSgenrBuilding();
                                                searchListModelBuilding.setSgenrBuilding(strSgenr);
                                                String strSwenrBuilding = buildingArrayList.get(j).getSwenrBuilding();
                                                searchListModelBuilding.setSwenrBuilding(strSwenrBuilding);
                                                String strXgetxt = buildingArrayList.get(j).getXgetxtBuilding();
                                                searchListModelBuilding.setXgetxtBuilding(strXgetxt);
                                                buildingArrayList2.add(searchListModelBuilding);
                                                SwenrList.add(locationArrayList.get(position).getSwenrLocation());
                                                // Without select-all, project rows follow
                                                // buildingArrayList2 order, and the project Done
                                                // indexes that list when SwenrList is not empty.
                                                if (!checkedAll)
                                                    RESprojectList.add(buildingArrayList.get(j).getGrpNameEngBuilding());

                                            }
                                        }
                                    }
                                }
                                // When select-all was used, the project list shows every building,
                                // in the order the project Done reads from buildingArrayList.
                                if (checkedAll) {
                                    for (int j = 0; j < buildingArrayList.size(); j++) {
                                        RESprojectList.add(buildingArrayList.get(j).getGrpNameEngBuilding());
                                    }
                                }
                                // Three of eight rows checked shows "3 of 8 selected" on the
                                // button.
                                String multiLocationString = String.valueOf(checkedCount) + " of " + String.valueOf(count) + " selected";
                                locationSpinner.setText(multiLocationString);
                                selectedLocation = locationSpinner.getText().toString();
                                // Trimming "'A', 'C', " gives "'A', 'C',", and dropping the last
                                // character gives "'A', 'C'". The split then yields "'A'" and "
                                // 'C'".
                                multiLocation = selectedMultiLocation.trim().substring(0, selectedMultiLocation.trim().length() - 1);
                                selectedLocationArray = multiLocation.split(",");

                                // The project button goes back to its placeholder only when the
                                // saved and new position lists both exist and differ. GrpsgnrList
                                // was already cleared above in either case.
                                if (lastStoredList.size() > 0 && currentStoredList.size() > 0) {
                                    if (!lastStoredList.equals(currentStoredList)) {
                                        projectSpinner.setText("Select Project");
                                    }
                                }
                                // Saved even when unchanged, so reopening the dialog checks
                                // exactly these rows.
                                SharedPreferences.Editor myEdit = ObscuredSharedPreferences.getPrefs(ResidentialScreenActivityNEW.this, "LISTVIEWDATA", Context.MODE_PRIVATE).edit();
                                myEdit.putString("LOCATIONCATEGORY", selectedLocationPosition);
                                myEdit.apply();
                            }
                        } else if (spinnerButton.equals("project")) {
                            // Project Done rebuilds the chosen group keys in GrpsgnrList from the
                            // checked rows. It reads buildingArrayList2 when locations narrowed
                            // the list and buildingArrayList otherwise.
                            selectedProjectPosition = "";
                            selectedMultiProject = "";
                            multiProject = "";

                            int count = listView.getCount();
                            int checkedCount = 0;
                            SparseBooleanArray checked = listView.getCheckedItemPositions();
                            for (int i = 0; i < count; i++) {
                                if (checked.get(i)) {
                                    checkedCount++;
                                    selectedProjectPosition = selectedProjectPosition + "," + i;
                                    selectedMultiProject = selectedMultiProject + "'" + listView.getItemAtPosition(i).toString() + "', ";

                                    // This block runs once for each checked row and rebuilds
                                    // currentStoredList3 and GrpsgnrList from every row checked so
                                    // far. The pass for the last checked row therefore leaves the
                                    // final result.
                                    if (!selectedProjectPosition.equals("")) {
                                        if (selectedProjectPosition.length() > 0) {
                                            currentStoredList3.clear();
                                            String projectStored = selectedProjectPosition.trim().substring(1);
                                            currentStoredList3 = new ArrayList<String>(Arrays.asList(projectStored.split(",")));
                                            //Sort the ArrayList using Collections
                                            Collections.sort(currentStoredList3);
                                        }
                                        GrpsgnrList.clear();
                                        // Row positions index buildingArrayList here, because the
                                        // project list holds every building while checkedAll is
                                        // set.
                                        if (checkedAll) {
                                            for (int j = 0; j < currentStoredList3.size(); j++) {
                                                int position = Integer.parseInt(currentStoredList3.get(j));
                                                String CurrentGrpSgenr = buildingArrayList.get(position).getGrpSgenrBuilding();
                                                // The inner loop adds the row's own key once for
                                                // each building that shares it. A key shared by two
                                                // buildings is added twice for that row, and these
                                                // repeats reach the filter body as repeated blocks.
                                                for (int k = 0; k < buildingArrayList.size(); k++) {
                                                    if (CurrentGrpSgenr.equals(buildingArrayList.get(k).getGrpSgenrBuilding())) {
                                                        GrpsgnrList.add(buildingArrayList.get(position).getGrpSgenrBuilding());

                                                    }
                                                }
                                            }
                                        } else {
                                            // A non-empty SwenrList means the location Done
                                            // narrowed the project list to buildingArrayList2, so
                                            // rows are looked up there. With no location chosen,
                                            // rows index the full building list.
                                            if (SwenrList.size() != 0) {
                                                for (int j = 0; j < currentStoredList3.size(); j++) {
                                                    int position = Integer.parseInt(currentStoredList3.get(j));

                                                    String CurrentGrpSgenr = buildingArrayList2.get(position).getGrpSgenrBuilding();
                                                    for (int k = 0; k < buildingArrayList2.size(); k++) {
                                                        if (CurrentGrpSgenr.equals(buildingArrayList2.get(k).getGrpSgenrBuilding())) {
                                                            GrpsgnrList.add(buildingArrayList2.get(position).getGrpSgenrBuilding());
                                                        }
                                                    }
                                                }
                                            } else {
                                                for (int j = 0; j < currentStoredList3.size(); j++) {
                                                    int position = Integer.parseInt(currentStoredList3.get(j));
                                                    String CurrentGrpSgenr = buildingArrayList.get(position).getGrpSgenrBuilding();
                                                    for (int k = 0; k < buildingArrayList.size(); k++) {
                                                        if (CurrentGrpSgenr.equals(buildingArrayList.get(k).getGrpSgenrBuilding())) {
                                                            GrpsgnrList.add(buildingArrayList.get(position).getGrpSgenrBuilding());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // No project checked. Rooms, prices and sizes are reset together with
                            // the group keys, and checkedAll is cleared.
                            if (selectedMultiProject.equals("")) {
                                projectSpinner.setText("Select Project");
                                selectedProject = projectSpinner.getText().toString();
                                if (category.equals("RES")) {
                                    bedroomText.setText("Bedrooms");
                                    bedroomSpinner.setText("Select Bedrooms");
                                } else {
                                    bedroomText.setText("Unit Type");
                                    bedroomSpinner.setText("Select Unit Type");
                                }
                                priceFromButton.setText("");
                                priceToButton.setText("");
                                sizeFromButton.setText("");
                                sizeToButton.setText("");
                                GrpsgnrList.clear();
                                if (category.equals("RES")) {
                                    selectedBedroom = "Select Bedrooms";
                                } else {
                                    selectedBedroom = "Select Unit Type";
                                }

                                selectedPriceFrom = "";
                                selectedPriceTo = "";
                                selectedSizeFrom = "";
                                selectedSizeTo = "";
                                selectedProject1 = "Select Project";
                                selectedBedroomPosition = "";
                                multiRoom = "";
                                RESRoomString = "";
                                selectedMultiRooms = "";


                                GrpsgnrList.clear();

                                checkedAll = false;
                            } else {
                                // Drops the trailing comma from the quoted labels, as the location
                                // Done does. The button then shows a count such as "2 of 6
                                // selected".
                                multiProject = selectedMultiProject.trim().substring(0, selectedMultiProject.trim().length() - 1);
                                String multiProjectString = String.valueOf(checkedCount) + " of " + String.valueOf(count) + " selected";
                                projectSpinner.setText(multiProjectString);
                                selectedProject = projectSpinner.getText().toString();
                            }

                            // Saved whether or not rows were checked. An empty string makes the
                            // project dialog check nothing when it reopens.
                            SharedPreferences.Editor myEdit = ObscuredSharedPreferences.getPrefs(ResidentialScreenActivityNEW.this, "LISTVIEWDATA", Context.MODE_PRIVATE).edit();
                            myEdit.putString("PROJECTCATEGORY", selectedProjectPosition);
                            myEdit.apply();

                        } else if (spinnerButton.equals("room")) {
                            // Room Done maps the checked rows to unit type keys in UnittypeList.
                            // It reads unitArrayList when no type is chosen and the type-narrowed
                            // unitArrayList2 otherwise.
                            int count;
                            selectedMultiRooms = "";
                            selectedBedroomPosition = "";

                            multiRoom = "";
                            count = listView.getCount();
                            int checkedCount = 0;
                            SparseBooleanArray checked = listView.getCheckedItemPositions();
                            // The scan runs only for a non-empty list. An empty list leaves both
                            // selection strings empty and takes the reset branch below.
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    if (checked.get(i)) {
                                        checkedCount++;
                                        selectedBedroomPosition = selectedBedroomPosition + "," + i;
                                        selectedMultiRooms = selectedMultiRooms + "'" + listView.getItemAtPosition(i).toString() + "', ";
                                    }
                                }
                            }

                            if (!selectedBedroomPosition.equals("")) {
                                if (selectedBedroomPosition.length() > 0) {
                                    currentStoredList2.clear();
                                    String selectRoomCategory = selectedBedroomPosition.trim().substring(1);
                                    currentStoredList2 = new ArrayList<String>(Arrays.asList(selectRoomCategory.split(",")));
                                    //Sort the ArrayList using Collections
                                    Collections.sort(currentStoredList2);
                                }
                                UnittypeList.clear();
                                for (int j = 0; j < currentStoredList2.size(); j++) {
                                    int position = Integer.parseInt(currentStoredList2.get(j));
                                    // Both the placeholder and "" mean no type; "" is what
                                    // callnextclass leaves after a search.
                                    if (selectedType.equals("Select Type") || selectedType.equals("")) {
                                        UnittypeList.add(unitArrayList.get(position).getUnitTypeUnit());
                                    } else {
                                        if (unitArrayList2.size() > 0) {
                                            // Rows index unitArrayList2 because the room list was
                                            // rebuilt from it in the same order. Each row's key is
                                            // added once per unit sharing it, just as projects add
                                            // group keys.
                                            String CurrentUnitType = unitArrayList2.get(position).getUnitTypeUnit();
                                            for (int k = 0; k < unitArrayList2.size(); k++) {
                                                if (CurrentUnitType.equals(unitArrayList2.get(k).getUnitTypeUnit())) {
                                                    UnittypeList.add(unitArrayList2.get(position).getUnitTypeUnit());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // No room checked. The room button returns to its category label, and
                            // the range fields and the unit type keys are cleared.
                            if (selectedMultiRooms.equals("")) {
                                if (category.equals("RES")) {
                                    bedroomText.setText("Bedrooms");
                                    bedroomSpinner.setText("Select Bedrooms");
                                } else {
                                    bedroomText.setText("Unit Type");
                                    bedroomSpinner.setText("Select Unit Type");
                                }
                                selectedBedroom = bedroomSpinner.getText().toString();
                                priceFromButton.setText("");
                                priceToButton.setText("");
                                sizeFromButton.setText("");
                                sizeToButton.setText("");
                                selectedPriceFrom = "";
                                selectedPriceTo = "";
                                selectedSizeFrom = "";
                                selectedSizeTo = "";
                                UnittypeList.clear();

                                checkedAll = false;
                            } else {
                                // Two of five rows checked shows "2 of 5 selected".
                                String multiBedroomString = String.valueOf(checkedCount) + " of " + String.valueOf(count) + " selected";
                                bedroomSpinner.setText(multiBedroomString);
                                selectedBedroom = bedroomSpinner.getText().toString();
                            }

                            // Saved even when empty, so the room dialog checks nothing on reopen
                            // after an empty Done.
                            SharedPreferences.Editor myEdit = ObscuredSharedPreferences.getPrefs(ResidentialScreenActivityNEW.this, "LISTVIEWDATA", Context.MODE_PRIVATE).edit();
                            myEdit.putString("ROOMCATEGORY", selectedBedroomPosition);
                            myEdit.apply();

                        }
                        spinnerDialog.dismiss();
                        removeDialog(SPINNER_DIALOG);

                    }

                });

                // The click handlers above read listView only when they run, so assigning it after
                // they are set is enough.
                listView = (ListView) spinnerDialog.findViewById(R.id.spinnerListview);

                if (spinnerButton.equals("category")) {
                    // A single-choice list of the two categories. The Residential row is checked
                    // when the button reads Residential; any other button text checks the saved
                    // CATEGORY row.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ResidentialScreenActivityNEW.this, R.layout.simple_list_item_single_choice, REScategoryList);
                    listView.setAdapter(adapter);
                    int selectedPosition = timeSharedPerference.getInt("CATEGORY", 0);
                    if (categorySpinner.getText().toString().equals("Residential")) {
                        listView.setItemChecked(0, true);
                    } else {
                        listView.setItemChecked(selectedPosition, true);
                    }
                } else if (spinnerButton.equals("type")) {
                    // The type list starts at the "Select Type" row, which is checked while no
                    // type is chosen; otherwise the saved TYPECATEGORY row is checked.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ResidentialScreenActivityNEW.this, R.layout.simple_list_item_single_choice, RESTypeList);
                    listView.setAdapter(adapter);

                    int selectedPosition = timeSharedPerference.getInt("TYPECATEGORY", 0);
                    if (typeSpinner.getText().toString().equals("Select Type")) {
                        listView.setItemChecked(0, true);
                    } else {
                        listView.setItemChecked(selectedPosition, true);
                    }
                } else if (spinnerButton.equals("location")) {
                    // CHOICE_MODE_MULTIPLE lets several rows be checked and makes
                    // getCheckedItemPositions return them in Done. Saved location positions are
                    // checked again only while the button shows a selection.
                    selectLayout.setVisibility(View.VISIBLE);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ResidentialScreenActivityNEW.this, R.layout.simple_list_item_multiple_choice, RESlocationList);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(adapter);
                    String locationstring = timeSharedPerference.getString("LOCATIONCATEGORY", "");
                    if (locationstring.length() > 0) {
                        String[] selectLocationCategory = locationstring.trim().substring(1, locationstring.length()).split(",");
                        if (!locationSpinner.getText().toString().equals("Select Location")) {
                            for (int i = 0; i < selectLocationCategory.length; i++) {
                                // A saved ",1,4" checks rows 1 and 4.
                                listView.setItemChecked(Integer.parseInt(selectLocationCategory[i]), true);
                            }
                        }
                    }

                } else if (spinnerButton.equals("room")) {
                    // Room rows come from RESbedRoomList. The saved ROOMCATEGORY positions are
                    // checked again only while the room button is not at its placeholder for the
                    // current category.
                    try {
                        selectLayout.setVisibility(View.VISIBLE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ResidentialScreenActivityNEW.this, R.layout.simple_list_item_multiple_choice, RESbedRoomList);
                        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        String bedroomsString = timeSharedPerference.getString("ROOMCATEGORY", "");
                        if (!bedroomsString.equals("")) {
                            String selectBedroomCategory = bedroomsString.trim().substring(1, bedroomsString.length());
                            String[] strcategoryPosition = selectedBedroomPosition.trim().substring(1).split(",");
                            String[] strcategory = selectBedroomCategory.split(",");
                            if (category.equals("RES")) {
                                if (!bedroomSpinner.getText().toString().equals("Select Bedrooms")) {

                                    for (int i = 0; i < strcategory.length; i++) {
                                        listView.setItemChecked(Integer.parseInt(strcategory[i]), true);
                                    }
                                }
                            } else {
                                if (!bedroomSpinner.getText().toString().equals("Select Unit Type")) {
                                    for (int i = 0; i < strcategory.length; i++) {
                                        listView.setItemChecked(Integer.parseInt(strcategory[i]), true);
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        // stored positions that can't be restored are left unchecked
                    }
                } else if (spinnerButton.equals("project")) {
                    // Project rows come from RESprojectList. The saved PROJECTCATEGORY positions
                    // are checked again only while the project button shows a selection.
                    try {
                        selectLayout.setVisibility(View.VISIBLE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ResidentialScreenActivityNEW.this, R.layout.simple_list_item_multiple_choice, RESprojectList);
                        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        String projctsString = timeSharedPerference.getString("PROJECTCATEGORY", "");
                        if (!projctsString.equals("")) {
                            String[] selectprojectCategory = projctsString.trim().substring(1, projctsString.length()).split(",");
                            if (!projectSpinner.getText().toString().equals("Select Project")) {
                                for (int i = 0; i < selectprojectCategory.length; i++) {
                                    listView.setItemChecked(Integer.parseInt(selectprojectCategory[i]), true);
                                }
                            }
                        }

                    } catch (Exception e) {
                        // stored positions that can't be restored are left unchecked
                    }
                }
                // Row taps only record state, and Done applies it. The multi-choice modes need no
                // handling here, because Done reads the list's own checked positions.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                        if (spinnerButton.equals("type")) {
                            selectedTypePosition = pos;
                            selectedType = listView.getItemAtPosition(pos).toString().trim();

                        } else if (spinnerButton.equals("category")) {
                            // With a connection, the tapped label sets category, sPrType and
                            // loginStatus. Offline, the current button text is used instead, so
                            // the Done that follows keeps the current category and shows the
                            // no-network alert.
                            selectedTypePosition = pos;
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected()) {
                                selectedCategory = listView.getItemAtPosition(pos).toString().trim();
                                if (selectedCategory.equals("Residential")) {
                                    sPrType = "RES";
                                    category = "RES";
                                    loginStatus = "no@RES";
                                } else {
                                    sPrType = "COM";
                                    category = "COM";
                                    loginStatus = "no@COM";
                                }
                            } else {
                                selectedCategory = categorySpinner.getText().toString().trim();
                                if (selectedCategory.equals("Residential")) {
                                    sPrType = "RES";
                                    category = "RES";
                                    loginStatus = "no@RES";
                                } else {
                                    sPrType = "COM";
                                    category = "COM";
                                    loginStatus = "no@COM";
                                }
                            }
                        }
                    }
                });

                // Back or a touch outside cancels the dialog. Removing it here, as Done does,
                // makes the next picker rebuild its list.
                spinnerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        spinnerDialog.dismiss();
                        removeDialog(SPINNER_DIALOG);
                    }
                });

                return spinnerDialog;
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow acts as back.
        if (id == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does the same work as the category Done in the dialog, run from the Residential and
     * Commercial tab taps. It resets every dependent pick and field, rebuilds the location and
     * project lists from the loaded data, and reloads the parameters for the new category. Only
     * the Commercial branch saves selectedTypePosition under CATEGORY and calls rengeseekbar.
     */
    public void selectCategory() {
        if (selectedCategory.equals("Residential")) {
            categorySpinner.setText(selectedCategory);
            if (category.equals("RES")) {
                bedroomText.setText("Bedrooms");
                bedroomSpinner.setText("Select Bedrooms");
            } else {
                bedroomText.setText("Unit Type");
                bedroomSpinner.setText("Select Unit Type");
            }
            selectedType = "Select Type";
            typeSpinner.setText("Select Type");
            locationSpinner.setText("Select Location");

            if (category.equals("RES")) {
                bedroomText.setText("Bedrooms");
                bedroomSpinner.setText("Select Bedrooms");
            } else {
                bedroomText.setText("Unit Type");
                bedroomSpinner.setText("Select Unit Type");
            }

            UnittypeList.clear();
            GrpsgnrList.clear();
            SwenrList.clear();
            RESlocationList.clear();
            RESprojectList.clear();
            for (int i = 0; i < locationArrayList.size(); i++) {
                RESlocationList.add(locationArrayList.get(i).getXwetextLocation());
            }
            for (int i = 0; i < buildingArrayList.size(); i++) {
                RESprojectList.add(buildingArrayList.get(i).getGrpNameEngBuilding());
            }
            projectSpinner.setText("Select Project");
            priceFromButton.setText("");
            priceToButton.setText("");
            sizeFromButton.setText("");
            sizeToButton.setText("");
            selectedType = "Select Type";
            if (category.equals("RES")) {
                bedroomText.setText("Bedrooms");
                bedroomSpinner.setText("Select Bedrooms");
            } else {
                bedroomText.setText("Unit Type");
                bedroomSpinner.setText("Select Unit Type");
            }

            selectedProject = "Select Project";
            selectedLocation = "Select Location";
            selectedPriceFrom = "";
            selectedPriceTo = "";
            selectedSizeFrom = "";
            selectedSizeTo = "";
            selectedProject1 = "Select Project";
            selectedTypePosition = 0;
            selectedLocationPosition = "";
            selectedBedroomPosition = "";
            selectedProjectPosition = "";
            checkedAll = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                new RunInBackground().execute();
            } else {
                // The tabs can be tapped before any picker dialog exists, so spinnerDialog is
                // null-checked here, unlike in the dialog path.
                if (spinnerDialog != null) {
                    spinnerDialog.dismiss();
                }
                removeDialog(SPINNER_DIALOG);
                DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Search@NetworkConnection not available.", false);
            }
        } else {
            // The Commercial branch leaves selectedType as "" rather than the placeholder;
            // callnextclass and the room Done treat the two the same.
            typeSpinner.setText("Select Type");
            locationSpinner.setText("Select Location");
            if (category.equals("RES")) {
                bedroomText.setText("Bedrooms");
                bedroomSpinner.setText("Select Bedrooms");
            } else {
                bedroomText.setText("Unit Type");
                bedroomSpinner.setText("Select Unit Type");
            }
            projectSpinner.setText("Select Project");
            priceFromButton.setText("");
            priceToButton.setText("");
            sizeFromButton.setText("");
            sizeToButton.setText("");
            selectedType = "";
            UnittypeList.clear();
            GrpsgnrList.clear();
            SwenrList.clear();
            RESlocationList.clear();
            RESprojectList.clear();
            for (int i = 0; i < locationArrayList.size(); i++) {
                RESlocationList.add(locationArrayList.get(i).getXwetextLocation());
            }
            for (int i = 0; i < buildingArrayList.size(); i++) {
                RESprojectList.add(buildingArrayList.get(i).getGrpNameEngBuilding());
            }
            if (category.equals("RES")) {
                selectedBedroom = "Select Bedrooms";
            } else {
                selectedBedroom = "Select Unit Type";
            }
            selectedProject = "Select Project";
            selectedLocation = "Select Location";
            selectedPriceFrom = "";
            selectedPriceTo = "";
            selectedSizeFrom = "";
            selectedSizeTo = "";
            selectedProject1 = "Select Project";
            selectedLocationPosition = "";
            selectedBedroomPosition = "";
            selectedProjectPosition = "";
            checkedAll = false;
            try {
                String spinnerCategory = categorySpinner.getText().toString();
                // listView is the list a dialog last assigned, or null if no dialog has opened
                // yet. The catch below covers both, and a failure only skips the rest of this
                // block.
                String selectedValue = listView.getItemAtPosition(selectedTypePosition).toString();
                if (category.equals("RES")) {
                    if (bedroomSpinner.getText().equals("Select Bedrooms") || !selectedValue.equals(spinnerCategory)) {
                        bedroomSpinner.setText("Select Bedrooms");
                    }
                } else {
                    if (bedroomSpinner.getText().equals("Select Unit Type") || !selectedValue.equals(spinnerCategory)) {
                        bedroomSpinner.setText("Select Unit Type");
                    }
                }

                UnittypeList.clear();
                GrpsgnrList.clear();
                SwenrList.clear();

                if (selectedCategory.equals("")) {
                    selectedCategory = "Residential";
                } else {
                    categorySpinner.setText(selectedCategory);
                }


                rengeseekbar();
            } catch (Exception e) {
                e.printStackTrace();
            }

            RESRoomString = "";
            multiRoom = "";
            timeSharedPerference = ObscuredSharedPreferences.getPrefs(ResidentialScreenActivityNEW.this, "LISTVIEWDATA", Context.MODE_PRIVATE);

            editor = timeSharedPerference.edit();
            // Saves the category row so the category dialog can re-check it, and points
            // timeSharedPerference at "LISTVIEWDATA" as the dialog branch does.
            editor.putInt("CATEGORY", selectedTypePosition);
            editor.apply();
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                new RunInBackground().execute();
            } else {
                if (spinnerDialog != null) {
                    spinnerDialog.dismiss();
                }
                removeDialog(SPINNER_DIALOG);
                DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Search@NetworkConnection not available.", false);
            }

        }
    }


    /**
     * Sends the same filter body that callnextclass builds, this time from a worker thread. It
     * parses each BldgList element into a SearchUnitInfoDetails and, on success, opens the results
     * screen with that list as the "data" extra instead of "siDetails".
     */
    public class RunInBackground_Submit_Filter extends AsyncTask<Void, Void, Object> {
        NodeList NodeListROType;
        NodeList NodeListStatus;
        NodeList NodeListUnit;
        NodeList NodeListUnitType;
        NodeList NodeListbuilding;
        NodeList NodeListlocation;
        String errormessage = "", message = "";

        /**
         * Same non-cancelable progress dialog as the parameter load; response2 is cleared so a
         * failed request reads as "".
         */
        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                splashProgressDialog = new ProgressDialog(ResidentialScreenActivityNEW.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            else
                splashProgressDialog = new ProgressDialog(ResidentialScreenActivityNEW.this);
            splashProgressDialog.setMessage(getString(R.string.plzWait));
            splashProgressDialog.setCancelable(false);
            splashProgressDialog.show();

            response2 = "";
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                String zzcurrusage = "";
                if (category.equals("RES")) {
                    zzcurrusage = "Residential";
                } else if (category.equals("COM")) {
                    zzcurrusage = "Commercial";
                }

                // The placeholder becomes "", as in callnextclass, and the static selectedType
                // keeps that value afterwards.
                if (selectedType.equalsIgnoreCase("Select Type"))
                    selectedType = "";

                // The key blocks are prepended here as well, so each list is sent in reverse order
                // with repeats kept.
                String unitTypes = "";
                for (int i = 0; i < UnittypeList.size(); i++) {
                    String unitType = UnittypeList.get(i);
                    unitTypes = "<clsUnitType><UnitType>" + unitType + "</UnitType></clsUnitType>" + unitTypes;
                }

                String grpSenrs = "";
                for (int i = 0; i < GrpsgnrList.size(); i++) {
                    String grpSgenr = GrpsgnrList.get(i);
                    grpSenrs = "<clsGrpSgenr><GrpSgenr>" + grpSgenr + "</GrpSgenr></clsGrpSgenr>" + grpSenrs;
                }
                String swenrs = "";
                for (int i = 0; i < SwenrList.size(); i++) {
                    String swen = SwenrList.get(i);
                    swenrs = "<clsSwenr><Swenr>" + swen + "</Swenr></clsSwenr>" + swenrs;
                }
                String header = "<Username>" + "" + "</Username>" + "<Password>" + "" + "</Password>" + "<PartnerID>" + "" + "</PartnerID>";

                String body = "<GetMS_PrSearchAreaBldgListFilter xmlns=\"http://tempuri.org/\"><sPrType>" + sPrType + "</sPrType><ZzcurrUsage>" + selectedType + "</ZzcurrUsage><oZzunitType>" + unitTypes + "</oZzunitType><oGrpSgenr>" + grpSenrs + "</oGrpSgenr><oSwenr>" + swenrs + "</oSwenr><MinUnitprice>" + selectedPriceFrom + "</MinUnitprice><MaxUnitprice>" + selectedPriceTo + "</MaxUnitprice><MinAreavalue>" + selectedSizeFrom + "</MinAreavalue><MaxAreavalue>" + selectedSizeTo + "</MaxAreavalue><SpecialOffer>" + specialUnitBool + "</SpecialOffer></GetMS_PrSearchAreaBldgListFilter>";


                // The header sent here has empty user name, password and partner elements, unlike
                // the parameter request, which carries the stored login.
                response2 = CommonFunction.CommonRequest(header, body, ResidentialScreenActivityNEW.this);

                XMLParser xmlParser = new XMLParser();
                Document doc = xmlParser.getDomElement(response2.toString());

                // Cleared first, so a repeated search does not add to the previous results.
                areabuildingList.clear();
                NodeList nodebuilding = doc.getElementsByTagName("BldgList");

                // Each BldgList element is one result row. MinMeasvalue, MaxMeasvalue,
                // MinUnitprice and MaxUnitprice are each read twice and stored through two
                // setters.
                for (int i = 0; i < nodebuilding.getLength(); i++) {
                    SearchUnitInfoDetails searchList = new SearchUnitInfoDetails();
                    Element element = (Element) nodebuilding.item(i);

                    String strIntreno = xmlParser.getValue(element, "Intreno");
                    searchList.setIntreno(strIntreno);
                    String strBukrs = xmlParser.getValue(element, "Bukrs");
                    searchList.setBukrs(strBukrs);
                    String strXwetext = xmlParser.getValue(element, "Xwetext");
                    searchList.setXwetext(strXwetext);
                    String strZzflUnitNo = xmlParser.getValue(element, "ZzflUnitNo");
                    searchList.setZzflUnitNo(strZzflUnitNo);
                    String strZzunitType = xmlParser.getValue(element, "ZzunitType");
                    searchList.setZzunitType(strZzunitType);
                    String strUnitDesc = xmlParser.getValue(element, "UnitDesc");
                    searchList.setUnitDesc(strUnitDesc);
                    String strMeasvalue = xmlParser.getValue(element, "Measvalue");
                    searchList.setMeasvalue(strMeasvalue);
                    String strUnitprice = xmlParser.getValue(element, "Unitprice");
                    searchList.setUnitprice(strUnitprice);
                    String strEsrvStat = xmlParser.getValue(element, "EsrvStat");
                    searchList.setEsrvStat(strEsrvStat);
                    String strMinMeasvalue = xmlParser.getValue(element, "MinMeasvalue");
                    searchList.setMinMeasvalue(strMinMeasvalue);
                    String strMaxMeasvalue = xmlParser.getValue(element, "MaxMeasvalue");
                    searchList.setMaxMeasvalue(strMaxMeasvalue);
                    String strMinUnitprice = xmlParser.getValue(element, "MinUnitprice");
                    searchList.setMinUnitprice(strMinUnitprice);
                    String strMaxUnitprice = xmlParser.getValue(element, "MaxUnitprice");
                    searchList.setMaxUnitprice(strMaxUnitprice);
                    String strGrpSgenr = xmlParser.getValue(element, "GrpSgenr");
                    searchList.setGrpSgenr(strGrpSgenr);
                    String strGrpNameEng = xmlParser.getValue(element, "GrpNamEn");
                    searchList.setGrpNamEn(strGrpNameEng);
                    String strGrpGisInfo = xmlParser.getValue(element, "GrpGisInfo");
                    searchList.setGrpGisInfo(strGrpGisInfo);
                    String strZzcurrUsageEn = xmlParser.getValue(element, "ZzcurrUsageEn");
                    searchList.setZzcurrUsageEn(strZzcurrUsageEn);
                    String strZzcurrUsage = xmlParser.getValue(element, "ZzcurrUsage");
                    searchList.setZzcurrUsage(strZzcurrUsage);
                    String strInvalid = xmlParser.getValue(element, "Invalid");
                    searchList.setInvalid(strInvalid);
                    String strUrl = xmlParser.getValue(element, "Url");
                    searchList.setUrl(strUrl);
                    String strSpecialOfferEn = xmlParser.getValue(element, "OfferEn");
                    searchList.setSpecialOfferEn(strSpecialOfferEn);
                    String strMinMeasvalueUnitInfo = xmlParser.getValue(element, "MinMeasvalue");
                    searchList.setMinMeasvalueUnitInfo(strMinMeasvalueUnitInfo);
                    String strMaxMeasvalueUnitInfo = xmlParser.getValue(element, "MaxMeasvalue");
                    searchList.setMaxMeasvalueUnitInfo(strMaxMeasvalueUnitInfo);
                    String strMinUnitpriceUnitInfo = xmlParser.getValue(element, "MinUnitprice");
                    searchList.setMinUnitpriceUnitInfo(strMinUnitpriceUnitInfo);
                    String strMaxUnitpriceUnitInfo = xmlParser.getValue(element, "MaxUnitprice");
                    searchList.setMaxUnitpriceUnitInfo(strMaxUnitpriceUnitInfo);
                    String strMinOldPrice = xmlParser.getValue(element, "MinOldPrice");
                    searchList.setMinOldPrice(strMinOldPrice);
                    String strMaxOldPrice = xmlParser.getValue(element, "MaxOldPrice");
                    searchList.setMaxOldPrice(strMaxOldPrice);
                    String strDealPriceDisplay = xmlParser.getValue(element, "DealPriceDisplay");
                    searchList.setDealPriceDisplay(strDealPriceDisplay);
                    String strSgenr = xmlParser.getValue(element, "Sgenr");
                    searchList.setSgenr(strSgenr);
                    strBukrs = xmlParser.getValue(element, "Bukrs");
                    searchList.setBukrs(strBukrs);
                    strZzflUnitNo = xmlParser.getValue(element, "ZzflUnitNo");
                    searchList.setZzflUnitNo(strZzflUnitNo);
                    String strId = xmlParser.getValue(element, "Id");
                    searchList.setselcetedID(strId);
                    String strswenr = xmlParser.getValue(element, "Swenr");
                    searchList.setSwenr(strswenr);

                    areabuildingList.add(searchList);

                }

                // As in the parameter load, only the last Message and the last ErrorMsg are kept,
                // and either one being non-empty blocks navigation.
                NodeList nodeTable = doc.getElementsByTagName("Table1");
                for (int i = 0; i < nodeTable.getLength(); i++) {
                    Element element2 = (Element) nodeTable.item(i);
                    message = xmlParser.getValue(element2, "Message");
                }

                NodeList nodeFaultElement = doc.getElementsByTagName("Error");
                if (nodeFaultElement.getLength() != 0) {
                    for (int i = 0; i < nodeFaultElement.getLength(); i++) {
                        Element element2 = (Element) nodeFaultElement.item(i);
                        errormessage = xmlParser.getValue(element2, "ErrorMsg");
                    }
                }

            } catch (Exception e) {
                // Any failure empties response2, which onPostExecute reports as a failed
                // connection.
                response2 = "";
            }
            return response2;
        }

        /**
         * Opens the results only when the response is non-empty and neither a Table1 Message nor
         * an ErrorMsg came back. The progress dialog is dismissed first in every case.
         */
        @Override
        protected void onPostExecute(Object result) {
            if (splashProgressDialog != null && splashProgressDialog.isShowing()) {
                splashProgressDialog.dismiss();
            }

            if (response2.toString().length() == 0) {
                DialogClass.createDAlertDialog(ResidentialScreenActivityNEW.this, "Property Search@Server connection failed, please try again.", false);
            } else if (!(message.equals("")) || !(errormessage.equals(""))) {
                DialogClass.closeDAlertDialogCls(ResidentialScreenActivityNEW.this, "Sample Realty@Unable to connect the server.Please try again after some time.", false);
            } else if (message.equals("") && errormessage.equals("")) {
                // The results screen receives the same login, key, category and SCREEN extras as
                // in callnextclass, plus the parsed rows under "data".
                Intent openNexScreen = new Intent(ResidentialScreenActivityNEW.this, PropertySearchListScreenActivity.class);
                openNexScreen.putExtra("login", loginStatus);
                openNexScreen.putExtra("key", sPrType);
                openNexScreen.putExtra("data", areabuildingList);
                openNexScreen.putExtra("location", "");
                openNexScreen.putExtra("category", category);
                openNexScreen.putExtra("data", areabuildingList);
                openNexScreen.putExtra("SCREEN", "Residential");
                startActivity(openNexScreen);
            }
        }
    }



}
