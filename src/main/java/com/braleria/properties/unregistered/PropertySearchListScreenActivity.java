/*
 * Fetches property search results from a SOAP web service, lists them and lets the user re-sort
 * them. onCreate reads the login string, screen name, category, key and location from the
 * launching Intent, builds the sort labels and starts one of two AsyncTasks. RunInBackground
 * builds its own request envelope, while RunInBackground_Submit_Filter posts the ready-made body
 * passed in the "siDetails" extra. Both tasks parse every BldgList element into a
 * SearchUnitInfoDetails in the shared areabuildingList and keep a Table1 Message; the filter task
 * also keeps an Error message. ItemListAdapter binds prices, offer badges and images and opens
 * PopupDetailsNew on tap. The sort dialog sorts areabuildingList in place with the static
 * comparators and rebuilds the adapter.
 */
package com.braleria.properties.unregistered;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.SearchUnitInfoDetails;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The activity is itself the click listener for the back image and the sort button, and onClick
 * tells them apart by view identity.
 */
@SuppressWarnings("deprecation")
public class PropertySearchListScreenActivity extends
        AbsListViewBaseActivity implements OnClickListener {
    /**
     * Tag name of each result element. RunInBackground looks it up through this constant, while
     * the filter task uses the same literal text, so both must change together.
     */
    static final String KEY_BUILDING_LIST = "BldgList";
    /**
     * Static, so whichever instance ran onCreate last owns it. onCreate and onResume show it only
     * when the first "@"-separated token of the login extra is "yes".
     */
    public static LinearLayout footerLayoutId;
    /**
     * Preferences file that holds both the survey flags and the live-chat flags read in onCreate.
     */
    public final static String FEEDBACK_PREFERENCES = "feedback_Prefs";
    /**
     * Id shared by showDialog, onCreateDialog and removeDialog for the sort picker.
     */
    static final int SORT_BY_DIALOG = 1;

    static Animation animation;
    /**
     * Ascending by Unitprice after convertInteger truncates it. Prices "1200.9" and "950" compare
     * as 1200 - 950 = 250, so the 950 unit comes first. Used for sort position 1, "Price(low)".
     */
    public static Comparator<SearchUnitInfoDetails> sortbyminimumprice = new Comparator<SearchUnitInfoDetails>() {

        @Override
        public int compare(SearchUnitInfoDetails lhs,
                           SearchUnitInfoDetails rhs) {
            return convertInteger(lhs.getUnitprice())
                    - convertInteger(rhs.getUnitprice());
        }

    };
    /**
     * Same keys as sortbyminimumprice with the operands swapped (rhs minus lhs), so the highest
     * truncated Unitprice comes first; used for position 2, "Price(high)".
     */
    public static Comparator<SearchUnitInfoDetails> sortbymaxprice = new Comparator<SearchUnitInfoDetails>() {

        @Override
        public int compare(SearchUnitInfoDetails lhs,
                           SearchUnitInfoDetails rhs) {
            return convertInteger(rhs.getUnitprice())
                    - convertInteger(lhs.getUnitprice());
        }

    };
    /**
     * Orders by CreatedDate, which both tasks store as dd-MM-yyyy text produced by
     * changedateformat. This pattern must match that output, or every parse fails and every item
     * counts as equally old. Used for position 0, "Newest".
     */
    static final Comparator<SearchUnitInfoDetails> sortbyDate = new Comparator<SearchUnitInfoDetails>() {
        // One formatter kept by the comparator object and reused on every compare call during a
        // sort.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        @Override
        public int compare(SearchUnitInfoDetails e1, SearchUnitInfoDetails e2) {
            Date d2 = null;
            Date d1 = null;
            // A parse failure only logs the stack trace and leaves the date null, so one bad or
            // empty CreatedDate does not stop the sort.
            try {
                d1 = sdf.parse(e1.getCreatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                d2 = sdf.parse(e2.getCreatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // newest first; a date that did not convert counts as the oldest
            return (d2 == null ? new Date(0) : d2).compareTo(d1 == null ? new Date(0) : d1);
        }


    };
    /**
     * Ascending by the whole-number value of ZZ_RANK; chosen for position 3 when the key is not
     * "COM". Integer.parseInt accepts only integer text, so a value such as "2.0" or "" throws
     * NumberFormatException out of Collections.sort.
     */
    public static Comparator<SearchUnitInfoDetails> sortbybedlow = new Comparator<SearchUnitInfoDetails>() {

        @Override
        public int compare(SearchUnitInfoDetails lhs,
                           SearchUnitInfoDetails rhs) {
            return Integer.parseInt(lhs.getZZ_RANK())
                    - Integer.parseInt(rhs.getZZ_RANK());
        }

    };
    /**
     * Descending counterpart of sortbybedlow (rhs minus lhs), chosen for position 4 when the key
     * is not "COM".
     */
    public static Comparator<SearchUnitInfoDetails> sortbybedmax = new Comparator<SearchUnitInfoDetails>() {

        @Override
        public int compare(SearchUnitInfoDetails lhs,
                           SearchUnitInfoDetails rhs) {
            return Integer.parseInt(rhs.getZZ_RANK())
                    - Integer.parseInt(lhs.getZZ_RANK());
        }

    };
    /**
     * Ascending by Measvalue truncated through convertInteger; chosen for position 3 when the key
     * is "COM".
     */
    public static Comparator<SearchUnitInfoDetails> sortbySIZElow = new Comparator<SearchUnitInfoDetails>() {

        @Override
        public int compare(SearchUnitInfoDetails lhs,
                           SearchUnitInfoDetails rhs) {
            return convertInteger(lhs.getMeasvalue())
                    - convertInteger(rhs.getMeasvalue());
        }
    };
    /**
     * Descending by truncated Measvalue; chosen for position 4 when the key is "COM".
     */
    public static Comparator<SearchUnitInfoDetails> sortbySIZemax = new Comparator<SearchUnitInfoDetails>() {

        @Override
        public int compare(SearchUnitInfoDetails lhs,
                           SearchUnitInfoDetails rhs) {
            return convertInteger(rhs.getMeasvalue())
                    - convertInteger(lhs.getMeasvalue());
        }

    };

    ObscuredSharedPreferences prefsStatus;
    protected Toolbar mToolbar;
    Dialog sortbyDialog;
    TextView tv_Saved, tv_Search, tv_Notofocation;
    ObscuredSharedPreferences.Editor editorstatus;
    SharedPreferences sharedpreferences;
    String userName;
    public static ImageView arrowUpImgViewId;
    String loginStatus;
    String password, surveyStatus, surveyMsg, surveyPath;
    LinearLayout ll_menu_feedback_image, ll_menu_feedback_textview;
    LinearLayout ll_menu_livechat_image, ll_menu_livechat_textview;
    LinearLayout ll_toolbarnew_sorting, linearLayoutmain;
    ImageView iv_back_Image;
    TextView tv_back_text;
    ProgressDialog progressDialog;
    ProgressDialog splashProgressDialog;
    Button Sort_by_btn;
    String statusCodeString = "";
    String statusMessageString = "";
    String screen = "";
    /**
     * Raw service replies: RunInBackground writes response and the filter task writes response2.
     * Each is reset to "" in its task's onPreExecute and set back to "" when the request or
     * parsing throws, and each onPostExecute reads an empty string as failure.
     */
    Object response = "", response2 = "";
    /**
     * The one result list on screen. Both tasks clear and refill it, the sort dialog sorts it in
     * place, and ItemListAdapter holds this same list object rather than a copy.
     */
    ArrayList<SearchUnitInfoDetails> areabuildingList;
    ArrayList<SearchUnitInfoDetails> ResidentialList;
    ArrayList<SearchUnitInfoDetails> sortedResidentialList;
    /**
     * Labels of the sort dialog. The Done handler switches on the index alone, so the order in
     * which onCreate adds labels fixes which comparator each label triggers.
     */
    ArrayList<String> request_onarrayList;
    List<String> imageUrlList = new ArrayList<>();
    List<String> specialOffersList = new ArrayList<>();
    TextView numberofResultsTextView;
    TextView headerResultsTextView;
    TextView tvcommercial;
    TextView tvresidential;
    TextView tvindustrial;
    /**
     * Outer-level holder, reassigned by every getView call; it only carries state within one call.
     */
    ItemListAdapter.ViewHolder holder;
    TextView tv_labelsortby;
    /**
     * category comes from the "category" extra and becomes sPrType in RunInBackground; swenrtext
     * comes from "Swenr" and is sent as the Swenr element.
     */
    String category = "", swenrtext = "";
    String GrpSgenr = "", ZzunitType = "", Intreno = "";
    /**
     * getKey comes from the "key" extra ("RES" or "COM" in the branches below). It picks the
     * not-found title, the two extra sort labels and the comparator used at positions 3 and 4.
     */
    String selectedID = "", getKey = "";
    String selectedLocation = "";
    public String SOAP_ACTION = "";

    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    public String SOAP_ACTION_SERVICE_SEARCHAREABLDGLIST = "";
    public String METHOD_NAME_SERVICE_SEARCHAREABLDGLIST = "GetMS_PrSearchAreaBldgList";

    /**
     * Per-row scratch values that getView copies from the current item before binding. As fields,
     * they hold whichever row was bound last.
     */
    String imageDescription = "", imageUrls = "", imagePrice = "",
            imageRooms = "", imagespecialofferString = "", loactionName = "", price_to_Text = "";

    DisplayImageOptions options;
    /**
     * Login extra split on "@". Element 0 being "yes" gates the footer, the session checks and
     * passing credentials to the details screen.
     */
    String[] splitLoginStatus;
    long timeDiff;
    String minoldprice = "";
    String maxoldprice = "";
    String displayspecaiprice = "";
    String surveyopen = "";
    String liveChatPath = "";
    String liveChatStatus = "";
    String liveChatMsg = "";
    /**
     * Request body from the "siDetails" extra, posted unchanged by RunInBackground_Submit_Filter.
     */
    String filter_details = "";
    String MinMeasvalueUnitInfo;
    String MaxMeasvalueUnitInfo;
    String MinUnitpriceUnitInfo;
    String MaxUnitpriceUnitInfo;
    /**
     * Index into request_onarrayList of the chosen sort. onCreate sets it to 0, dialog item taps
     * update it, and Done applies it.
     */
    int requeston_selected_position = 0;

    View convertView;

    /**
     * Parses decimal text and truncates toward zero: "3500.75" gives 3500 and "-2.9" gives -2.
     * Empty or non-numeric text throws NumberFormatException, which propagates out of any
     * comparator calling this.
     */
    public static int convertInteger(String s) {
        return (int) Double.parseDouble(s);
    }

    /**
     * The null and isShowing checks let onDestroy call this whether or not RunInBackground ever
     * created or still shows the dialog.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Initialises the global ImageLoader singleton. Its defaults are in-memory caching and
     * power-of-two downsampling, and its downloader is an AuthImageDownloader built from the
     * context. Rows pass their own options object from onCreate when they display an image.
     */
    public static void initImageLoader(Context context) {

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                context);
        builder.imageDownloader(new AuthImageDownloader(context, 1000, 1000));
        builder.defaultDisplayImageOptions(defaultOptions);
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);

    }

    /**
     * Creates a new ItemListAdapter on every call, which is how a freshly sorted or fetched order
     * reaches the screen. With no items it shows a non-cancelable alert instead. The alert's title
     * depends on getKey and stays unset for keys other than "RES" and "COM".
     */
    private void showListData() {

        if (areabuildingList.size() != 0) {
            numberofResultsTextView.setText(areabuildingList.size()
                    + " properties found");

            ItemListAdapter adapter = new ItemListAdapter(this,
                    areabuildingList,getKey);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    PropertySearchListScreenActivity.this);
            if (getKey.equals("RES")) {
                alertDialog.setTitle("Residential Search List");
            }
            if (getKey.equals("COM")) {
                alertDialog.setTitle("Commercial Search List");
            }
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Properties not found");
            alertDialog.setNeutralButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // finish() is followed by onBackPressed(), which also clears the
                            // record of images already faded in.
                            PropertySearchListScreenActivity.this.finish();
                            onBackPressed();
                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * Converts the server timestamp to dd-MM-yyyy text for display and sorting. On any parse
     * failure it returns "".
     */
    public String changedateformat(String date) {
        String modifiedDate = "";
        // Z takes a numeric offset such as +0400, and hh is the 12-hour field. The parsed instant
        // is written out in GMT, so a time of 01:00 at +0400 becomes 21:00 of the previous day and
        // yields the previous day's date.
        DateFormat utcFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'hh:mm:ssZ");
        try {
            Date parsedDate = utcFormat.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    "dd-MM-yyyy");
            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            modifiedDate = dateFormatter.format(parsedDate);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return modifiedDate;
    }

    @Override
    public void onBackPressed() {
        try {
            // Empties the static list of URIs already faded in, so images fade again the next time
            // a list is shown. Any exception is swallowed so back navigation still proceeds.
            AnimateFirstDisplayListener.displayedImages.clear();

        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Matched by reference. onCreate registers this listener only on iv_back_Image and
        // Sort_by_btn.
        if (view == iv_back_Image) {
            onBackPressed();
        } else if (view == Sort_by_btn) {
            if (request_onarrayList.size() > 0) {
                showDialog(SORT_BY_DIALOG);
            } else {
                DialogClass.createDAlertDialog(PropertySearchListScreenActivity.this,
                        "No Data are available.", false);
            }
        }

    }

    @SuppressWarnings("static-access")
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.list_layout_new_phase2);
        // Fullscreen flags are set after setContentView; the views below are then looked up from
        // list_layout_new_phase2.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
        iv_back_Image = (ImageView) findViewById(R.id.iv_Listscreen_Phase2_back_Image);
        tv_back_text = (TextView) findViewById(R.id.tv_Listscreen_Phase2_back_text);
        iv_back_Image.setOnClickListener(PropertySearchListScreenActivity.this);
        tv_back_text.setText("back");

        linearLayoutmain = (LinearLayout) findViewById(R.id.ll_PropertySearchListScreen_mainlayout);
		/* feedback Menu */
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES,
                Context.MODE_PRIVATE);
        // Missing keys read as "", so the feedback entry stays visible unless SurveyStatus is
        // exactly "0".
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
            public void onClick(View v) {
                CommonFunction.showServey(linearLayoutmain,
                        PropertySearchListScreenActivity.this, surveyPath);
            }
        });
        // live chat menu
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES,
                Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");

        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

        // Live chat is hidden when LiveChatStatus is "0" or missing (the "" default), which is the
        // reverse of the feedback entry's default.
        if ((liveChatStatus != null && liveChatStatus.equals("0"))
                || (liveChatStatus.equals(""))) {

            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        } else {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);

        }

        ll_menu_livechat_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonFunction.showLiveChat(linearLayoutmain,
                        PropertySearchListScreenActivity.this, liveChatPath);

            }
        });

        LinearLayout layout_dashboard = (LinearLayout) findViewById(R.id.accountBtnLayout);
        // Footer shortcuts: each layout and its icon start the same target with
        // FLAG_ACTIVITY_CLEAR_TOP and login "yes". If the target already runs in the task, the
        // activities above it, this one included, are closed.
        layout_dashboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(
                        getApplicationContext(),
                        TransactionsScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });

        final ImageView img_dashboard = (ImageView) findViewById(R.id.accountImage);
        img_dashboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        TransactionsScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);

            }
        });
        LinearLayout layout_searchLIst = (LinearLayout) findViewById(R.id.searchBtnLayout);

        // The search shortcut differs from the others by sending login "yes@FindPropert" instead
        // of plain "yes".
        layout_searchLIst.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(
                        getApplicationContext(),
                        PropertySearchScreenActivityNEW.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes@FindPropert");
                startActivity(intent);

            }
        });

        final ImageView img_searchList = (ImageView) findViewById(R.id.searchImage);
        img_searchList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        PropertySearchScreenActivityNEW.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes@FindPropert");
                startActivity(intent);
            }
        });
        // eService
        LinearLayout layout_eServiceLIst = (LinearLayout) findViewById(R.id.eService_BtnLayout);

        layout_eServiceLIst.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getApplicationContext(),
                        NewServiceRequestScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);

            }
        });

        final ImageView img_eServiceList = (ImageView) findViewById(R.id.eService_Image);
        img_eServiceList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        NewServiceRequestScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });

        LinearLayout layout_profileList = (LinearLayout) findViewById(R.id.profileBtnLayout);

        layout_profileList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        ProfileScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);

            }
        });

        final ImageView img_profileList = (ImageView) findViewById(R.id.profileImage);
        img_profileList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        ProfileScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });

        // Clears the shared session-expired flag on entry; the sort dialog and onUserInteraction
        // both consult it.
        SessionHandler.expired = false;

        animation = AnimationUtils.loadAnimation(PropertySearchListScreenActivity.this,
                R.anim.slide_in_left);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView mTitle = (TextView) findViewById(R.id.toollbar_title);
        final View toobarView_divider = findViewById(R.id.toolbar_view_divider);
        toobarView_divider.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.list);

        // The toolbar serves as the action bar. Its own title is hidden in favour of
        // toollbar_title, and the up arrow reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);

        numberofResultsTextView = (TextView) findViewById(R.id.numberof_results_found);
        headerResultsTextView = (TextView) findViewById(R.id.textViewHeader);

        ((TextView) findViewById(R.id.textViewHeader)).setTypeface(CommonFunction.font(PropertySearchListScreenActivity.this, "akrobat_bold"));

        numberofResultsTextView.setTypeface(CommonFunction.font(PropertySearchListScreenActivity.this, "akrobat_bold"));
        numberofResultsTextView.setTypeface(CommonFunction.font(PropertySearchListScreenActivity.this, "akrobat_bold"));

        areabuildingList = new ArrayList<SearchUnitInfoDetails>();
        areabuildingList.clear();
        ResidentialList = new ArrayList<SearchUnitInfoDetails>();
        ResidentialList.clear();
        sortedResidentialList = new ArrayList<SearchUnitInfoDetails>();
        sortedResidentialList.clear();
        // Row image options: noimage_1 appears while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk and drawn with a corner radius of 0.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.noimage_1)
                .showImageForEmptyUri(R.drawable.noimage_1)
                .showImageOnFail(R.drawable.noimage_1).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build();
        // Exceptions from configuring the loader are ignored. getView wraps its displayImage call
        // in its own try as well.
        try {
            initImageLoader(PropertySearchListScreenActivity.this);
        } catch (Exception e) {
        }
        // Extras that choose the request and title: "login", "TimeDiff", "category", "Swenr",
        // "key", "SCREEN" and "location".
        loginStatus = getIntent().getStringExtra("login");
        timeDiff = getIntent().getLongExtra("TimeDiff", 0);

        category = getIntent().getStringExtra("category");
        swenrtext = getIntent().getStringExtra("Swenr");
        getKey = getIntent().getStringExtra("key");
        screen = getIntent().getStringExtra("SCREEN");
        selectedLocation = getIntent().getStringExtra("location");

        if (loginStatus != null
                && loginStatus.contains("")) {
        }
        SOAP_ACTION_SERVICE_SEARCHAREABLDGLIST = TARGET_NAME_SPACE + METHOD_NAME_SERVICE_SEARCHAREABLDGLIST;
        // For a first token of "yes", the username and password extras are read and later
        // forwarded to the details screen. A token of "no" reads nothing.
        splitLoginStatus = loginStatus.split("@");
        if (splitLoginStatus[0].equals("yes")) {

            userName = getIntent().getStringExtra("username");
            password = getIntent().getStringExtra("password");
        } else if (splitLoginStatus[0].equals("no")) {

        } else {
            String split = splitLoginStatus[1];

        }
        // The footer shortcuts are shown only to logged-in users.
        if (splitLoginStatus[0].equals("yes")) {
            footerLayoutId.setVisibility(View.VISIBLE);
        } else {
            footerLayoutId.setVisibility(View.GONE);
        }
        ll_toolbarnew_sorting = (LinearLayout) findViewById(R.id.ll_toolbarnew_sorting);
        ll_toolbarnew_sorting.setVisibility(View.VISIBLE);

        // Base sort labels at positions 0 to 2; the Residential and Commercial branch below
        // appends two more at positions 3 and 4.
        request_onarrayList = new ArrayList<String>();
        request_onarrayList.clear();
        request_onarrayList.add("Newest");
        request_onarrayList.add("Price(low)");
        request_onarrayList.add("Price(high)");

        Sort_by_btn = (Button) findViewById(R.id.Sort_By_btn);
        TextView sortby_label = (TextView) findViewById(R.id.tv_sortby_label);
        sortby_label.setTypeface(CommonFunction.font(PropertySearchListScreenActivity.this, "akrobat_bold"));
        Sort_by_btn.setTypeface(CommonFunction.font(PropertySearchListScreenActivity.this, "akrobat_bold"));
        Sort_by_btn.setOnClickListener(PropertySearchListScreenActivity.this);
        // The button starts on "Newest" at position 0, yet the list keeps the server's order until
        // the user applies a sort.
        if (request_onarrayList.size() > 0) {
            Sort_by_btn.setText(request_onarrayList.get(0));
            requeston_selected_position = 0;
        }

        // check Network availability
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // Search-style screens fetch through RunInBackground. The title is the location text with
        // any apostrophes removed.
        if ((screen.equals("PropertySearch") || screen.equals("FindPropert") || screen.equals("SpecialOffers"))) {
            if (selectedLocation != null && selectedLocation.contains("'")) {
                mTitle.setText(selectedLocation.replace("'", ""));
            } else {
                mTitle.setText(selectedLocation);
            }
            if (networkInfo != null && networkInfo.isConnected()) {
                new RunInBackground().execute();
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        this);
                alertDialog.setTitle("Search");
                alertDialog.setCancelable(false);
                alertDialog.setMessage("NetworkConnection not available.");
                alertDialog.setNeutralButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Without a network the alert's OK closes the screen the same way
                                // as an empty result in showListData.
                                PropertySearchListScreenActivity.this.finish();
                                onBackPressed();
                            }
                        });
                alertDialog.show();

            }

        } else if (screen.equals("Residential") || screen.equals("Commercial")) {

            // Residential and Commercial searches append key-specific labels and post the prepared
            // filter body. For "RES" the labels read Beds(least) and Beds(most), and the
            // comparators behind them order by ZZ_RANK.
            if (getKey.equals("RES")) {
                mTitle.setText(R.string.pp_res_text);
                request_onarrayList.add("Beds(least)");
                request_onarrayList.add("Beds(most)");
            } else if (getKey.equals("COM")) {
                request_onarrayList.add("Size(low)");
                request_onarrayList.add("Size(high)");
                mTitle.setText(R.string.pp_com_text);
            }

            // Read only on this branch, so filter_details stays "" for the search-style screens.
            filter_details = getIntent().getStringExtra("siDetails");

            if (networkInfo != null && networkInfo.isConnected()) {

                new RunInBackground_Submit_Filter().execute();
            } else {
                DialogClass.createDAlertDialog(PropertySearchListScreenActivity.this, "Search@NetworkConnection not available.", false);

            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int Id) {

        // showDialog calls this only when no managed instance exists. Done and cancel both call
        // removeDialog, so each opening rebuilds the picker with the current labels and checked
        // position.
        switch (Id) {

            case SORT_BY_DIALOG:
                sortbyDialog = new Dialog(
                        PropertySearchListScreenActivity.this);

                sortbyDialog.setCancelable(true);
                sortbyDialog.setCanceledOnTouchOutside(true);
                sortbyDialog.getWindow();
                // requestWindowFeature must run before setContentView on the same dialog, which
                // fixes the order of these calls.
                sortbyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sortbyDialog.setContentView(R.layout.custom_spinner);
                sortbyDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ListView sortby_listview = (ListView) sortbyDialog
                        .findViewById(R.id.spinnerListview);
                Button bDone = (Button) sortbyDialog.findViewById(R.id.doneBtn);

                // Single-choice list over request_onarrayList, with the previously applied index
                // pre-checked.
                sortby_listview.setAdapter(new ArrayAdapter<String>(
                        PropertySearchListScreenActivity.this,
                        R.layout.simple_list_item_single_choice,
                        request_onarrayList));

                sortby_listview.setItemChecked(requeston_selected_position,
                        true);

                sortby_listview
                        .setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // A tap while the session-expired flag is set only clears the flag
                                // and leaves the selection unchanged.
                                if (SessionHandler.expired == true) {
                                    SessionHandler.expired = false;

                                } else {
                                    requeston_selected_position = position;
                                }
                            }

                        });
                bDone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Done applies the last recorded position: it relabels the button, sorts
                        // areabuildingList in place and rebinds through showListData. Example:
                        // with key "COM", position 3 uses sortbySIZElow; with any other key,
                        // position 3 uses sortbybedlow.
                        Sort_by_btn.setText((CharSequence) request_onarrayList
                                .get(requeston_selected_position));

                        if (requeston_selected_position == 0) {
                            Collections.sort(areabuildingList, sortbyDate);

                            showListData();
                        } else if (requeston_selected_position == 1) {
                            Collections.sort(areabuildingList,
                                    sortbyminimumprice);
                            showListData();
                        } else if (requeston_selected_position == 2) {
                            Collections.sort(areabuildingList, sortbymaxprice);
                            showListData();
                        } else if (requeston_selected_position == 3) {
                            if (getKey.equals("COM")) {
                                Collections.sort(areabuildingList,
                                        sortbySIZElow);
                                showListData();
                            } else {
                                Collections.sort(areabuildingList,
                                        sortbybedlow);
                                showListData();
                            }
                        } else if (requeston_selected_position == 4) {
                            if (getKey.equals("COM")) {
                                Collections.sort(areabuildingList,
                                        sortbySIZemax);
                                showListData();
                            } else {
                                Collections.sort(areabuildingList,
                                        sortbybedmax);
                                showListData();
                            }
                        }
                        // dismiss hides the dialog and removeDialog drops the managed instance so
                        // onCreateDialog builds a fresh one next time.
                        sortbyDialog.dismiss();
                        removeDialog(SORT_BY_DIALOG);
                    }

                });
                // Back or an outside touch takes the same cleanup path without touching the list
                // or the sort position.
                sortbyDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface arg0) {
                                sortbyDialog.dismiss();
                                removeDialog(SORT_BY_DIALOG);
                            }
                        });
                break;
            default:
                // Any other id yields no dialog.
                return null;
        }

        return sortbyDialog;

    }

    @Override
    public void onDestroy() {
        // Both progress dialogs are dismissed so neither stays attached to a destroyed window.
        dismissProgressDialog();
        if (splashProgressDialog != null && splashProgressDialog.isShowing()) {
            splashProgressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything keeps an options menu that has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like back, including clearing the record of faded-in images.
        if (id == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // Each return to the foreground restarts the disconnect timer and re-applies footer
        // visibility from the first login token.
        super.onResume();
        SessionHandler.resetDisconnectTimer();
        if (splitLoginStatus[0].contains("yes")) {

            footerLayoutId.setVisibility(View.VISIBLE);

        } else {
            footerLayoutId.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session opens in onStart and closes in onStop, pairing with each visible
        // period of the screen.
        FlurryAgent.onStartSession(PropertySearchListScreenActivity.this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(PropertySearchListScreenActivity.this);
    }

    @Override
    public void onUserInteraction() {
        // Only logged-in users get session handling. Any touch first shows the expiry alert if the
        // flag is set, then restarts the disconnect timer.
        if (splitLoginStatus[0].contains("yes")) {
            if (SessionHandler.expired) {
                DialogClass.createSessionAlertDialog(PropertySearchListScreenActivity.this,
                        "Your session has been expired", false);
            }
            SessionHandler.resetDisconnectTimer();
        }
    }

    /**
     * Fetches the area or special-offer building list. onPreExecute shows progressDialog and
     * clears response; doInBackground sends the request, refills areabuildingList and keeps the
     * last Table1 Message. onPostExecute dismisses the dialog, then shows the list or the message.
     * When the request or parsing throws, response is "" and only the dialog dismissal happens.
     */
    public class RunInBackground extends AsyncTask<Void, Void, Object> {
        String message = "";

        @Override
        protected void onPostExecute(Object response2) {

            dismissProgressDialog();
            // Reads the outer response field rather than the parameter; both hold the same object
            // because doInBackground returns that field.
            if (PropertySearchListScreenActivity.this.response.toString().length() != 0) {
                // A non-empty Table1 Message replaces the list with an alert, even when BldgList
                // items were parsed.
                if (this.message.equals("")) {

                    showListData();
                } else {
                    DialogClass.createDAlertDialog(PropertySearchListScreenActivity.this,
                            this.message + ".", false);
                }

            }
        }

        @Override
        protected void onPreExecute() {
            // On API 21 and above the progress dialog uses the Material light alert theme; earlier
            // versions get the default style.
            if (Build.VERSION.SDK_INT >= 21) {
                progressDialog = new ProgressDialog(PropertySearchListScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                progressDialog = new ProgressDialog(PropertySearchListScreenActivity.this);
            }
            progressDialog.setMessage("" + getString(R.string.plzWait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            response = "";

        }

        @Override
        protected Object doInBackground(Void... params) {

            try {
                String category1;
                // Maps the category to the service's type text: "RES" gives "Res", "COM" gives
                // "Com", and anything else sends an empty sPrType element.
                if (category.equals("RES")) {
                    category1 = "Res";
                } else if (category.equals("COM")) {
                    category1 = "Com";
                } else {
                    category1 = "";
                }

                // The Username, Password and PartnerID header fields are always sent empty in this
                // request.
                String tokenandlangString = "<Username>" + "" + "</Username>"
                        + "<Password>" + "" + "</Password>"
                        + "<PartnerID></PartnerID>";

                // prepare the SOAP Body with required parameters
                String envelope = "";

                // The special-offer operation needs both the SpecialOffers screen and a login
                // string containing "yes". A logged-out SpecialOffers search falls back to the
                // area list operation.
                if (screen.contains("SpecialOffers")
                        && loginStatus.contains("yes")) {

                    envelope = "<GetMS_PrSearchSpecialOfferBldgList"
                            + "  " + "xmlns=\"http://tempuri.org/\">"
                            + "<sPrType>" + category1 + "</sPrType>"
                            + "<Swenr>" + swenrtext + "</Swenr>"
                            + "</GetMS_PrSearchSpecialOfferBldgList >";
                } else {
                    envelope = "<GetMS_PrSearchAreaBldgList"
                            + "  " + "xmlns=\"http://tempuri.org/\">"
                            + "<sPrType>" + category1 + "</sPrType>"
                            + "<Swenr>" + swenrtext + "</Swenr>"
                            + "</GetMS_PrSearchAreaBldgList >";
                }

                // The reply is turned into text and parsed into a DOM document. Any failure from
                // here down is caught below.
                response = CommonFunction.CommonRequest(tokenandlangString, envelope,PropertySearchListScreenActivity.this);

                XMLParser parser = new XMLParser();
                String xml = response.toString();
                final Document doc = parser.getDomElement(xml);

                // Each BldgList element becomes one SearchUnitInfoDetails. The list is cleared
                // first so a repeated run replaces old results instead of appending to them.
                NodeList nl = doc.getElementsByTagName(KEY_BUILDING_LIST);
                areabuildingList.clear();
                for (int i = 0; i < nl.getLength(); i++) {
                    final SearchUnitInfoDetails map = new SearchUnitInfoDetails();
                    Element e = (Element) nl.item(i);
                    map.setselcetedID(parser.getValue(e, "Id"));
                    map.setIntreno(parser.getValue(e, "Intreno"));
                    map.setXwetext(parser.getValue(e, "Xwetext"));
                    map.setZzcurrUsageEn(parser.getValue(e, "ZzcurrUsageEn"));
                    map.setZzunitType(parser.getValue(e, "ZzunitType"));
                    map.setUnitDesc(parser.getValue(e, "UnitDesc"));

                    map.setNoRooms(parser.getValue(e, "NoRooms"));
                    map.setUnitprice(parser.getValue(e, "Unitprice"));
                    map.setMeasvalue(parser.getValue(e, "Measvalue"));

                    map.setEsrvStat(parser.getValue(e, "EsrvStat"));
                    map.setGrpSgenr(parser.getValue(e, "GrpSgenr"));

                    map.setGrpNamEn(parser.getValue(e, "GrpNamEn"));
                    map.setGrpGisInfo(parser.getValue(e, "GrpGisInfo"));
                    map.setDoctype(parser.getValue(e, "Doctype"));
                    map.setComponent(parser.getValue(e, "Component"));
                    map.setUrl(parser.getValue(e, "Url"));
                    map.setSpecialOfferEn(parser
                            .getValue(e, "OfferEn"));

                    map.setMinMeasvalueUnitInfo(parser
                            .getValue(e, "MinMeasvalue"));
                    map.setMaxMeasvalueUnitInfo(parser
                            .getValue(e, "MaxMeasvalue"));
                    map.setMinUnitpriceUnitInfo(parser
                            .getValue(e, "MinUnitprice"));
                    map.setMaxUnitpriceUnitInfo(parser
                            .getValue(e, "MaxUnitprice"));

                    // ZzflUnitNo fills both UnitNo here and ZzflUnitNo further down, so both
                    // fields carry the same text and both go to the details screen.
                    map.setUnitNo(parser
                            .getValue(e, "ZzflUnitNo"));

                    map.setMinOldPrice(parser.getValue(e, "MinOldPrice"));
                    map.setMaxOldPrice(parser.getValue(e, "MaxOldPrice"));
                    map.setDealPriceDisplay(parser.getValue(e,
                            "DealPriceDisplay"));

                    // CreatedDate is stored already reformatted as dd-MM-yyyy text, not as the
                    // server value. sortbyDate parses it back with the same pattern, so the two
                    // patterns have to change together. A timestamp that changedateformat could
                    // not parse is stored as "".
                    map.setCreatedDate(changedateformat(parser.getValue(e,
                            "CreatedDate")));

                    // ZZ_RANK is kept as raw text; sortbybedlow and sortbybedmax parse it with
                    // Integer.parseInt only when a sort is applied.
                    map.setZZ_RANK(parser.getValue(e,
                            "ZzRank"));
                    map.setSgenr(parser.getValue(e, "Sgenr"));
                    map.setBukrs(parser.getValue(e, "Bukrs"));
                    map.setZzflUnitNo(parser.getValue(e, "ZzflUnitNo"));

                    map.setselcetedID(parser.getValue(e, "Id"));
                    map.setSwenr(parser.getValue(e, "Swenr"));
                    areabuildingList.add(map);
                }
                // When several Table1 elements exist, each overwrites message, so only the last
                // Message survives.
                NodeList nl1 = doc.getElementsByTagName("Table1");
                for (int i = 0; i < nl1.getLength(); i++) {
                    Element e = (Element) nl1.item(i);

                    message = parser.getValue(e, "Message");
                }

            } catch (Exception e) {
                // Any failure in the request or in parsing becomes an empty response.
                // onPostExecute then shows nothing beyond dismissing the dialog.
                response = "";
            }
            return response;
        }
    }

    /**
     * Adapter over the list passed in, which callers make areabuildingList itself, so sorts and
     * fetches change the very list it reads. Each sort or fetch builds a new adapter rather than
     * notifying an old one.
     */
    public class ItemListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private ArrayList<SearchUnitInfoDetails> itemDetailsArrayList;

        public ItemListAdapter(Context context,
                               ArrayList<SearchUnitInfoDetails> areabuildingList,String getKey) {
            itemDetailsArrayList = areabuildingList;
            layoutInflater = LayoutInflater.from(context);
            // Writes the given key back into the activity's getKey; callers pass getKey itself, so
            // the value is unchanged.
            PropertySearchListScreenActivity.this.getKey=getKey;
        }

        @Override
        public int getCount() {
            return itemDetailsArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemDetailsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change whenever the list is re-sorted.
            return position;
        }

        /**
         * Uses the view-holder pattern: a new row is inflated and its views looked up once, and a
         * recycled row gets its holder back from the tag. Every binding below sets visibility,
         * text and paint flags in both branches, because a recycled row still shows what the
         * previous item set.
         */
        @Override
        public View getView(final int position, View browseView, ViewGroup parent) {
            convertView = browseView;

            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.list_row_phase2_layout, null);

                holder = new ViewHolder();
                holder.imgUrl = (TextView) convertView.findViewById(R.id.imgUrl);
                holder.imageDesc = (TextView) convertView
                        .findViewById(R.id.imgDesc);
                holder.image = ((ImageView) convertView
                        .findViewById(R.id.list_image));
                holder.imagePrice = (TextView) convertView
                        .findViewById(R.id.imgPrice);
                holder.propertyBookImge = ((ImageView) convertView
                        .findViewById(R.id.image_tag));

                holder.building_desc = ((TextView) convertView
                        .findViewById(R.id.building_desc));

                holder.img_price_to = ((TextView) convertView
                        .findViewById(R.id.img_price_to));

                holder.sqft_TextView = (TextView) convertView.findViewById(R.id.sqft_text);
                holder.sizeTextView = (TextView) convertView.findViewById(R.id.sizetextView);
                holder.to_sizeTextView = (TextView) convertView.findViewById(R.id.to_sizetextView);
                holder.sizeLinearLayout = (LinearLayout) convertView.findViewById(R.id.size_layout);
                holder.sqft_to_LinearLayout = (LinearLayout) convertView.findViewById(R.id.sqft_layout);

                holder.location_name = (TextView) convertView
                        .findViewById(R.id.tv_listroitemsphase2_location_name);

                holder.rlSpecialOfferMain = ((RelativeLayout) convertView
                        .findViewById(R.id.rl_listrow_specialoffer_view));
                holder.tvSpecialOffertext = ((TextView) convertView
                        .findViewById(R.id.tv_listrow_specialoffer_text));

                holder.ll_list_price = ((LinearLayout) convertView.findViewById(R.id.ll_list_price));
                holder.ll_specialprice_list = ((LinearLayout) convertView.findViewById(R.id.ll_specialprice_list));
                holder.tv_specialPrice = ((TextView) convertView.findViewById(R.id.tv_specialPrice));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            imageDescription = itemDetailsArrayList.get(position).getGrpNamEn();
            imageUrls = itemDetailsArrayList.get(position).getUrl();
            imagePrice = itemDetailsArrayList.get(position).getUnitprice();
            imageRooms = itemDetailsArrayList.get(position).getUnitDesc();
            loactionName = itemDetailsArrayList.get(position).getXwetext();
            minoldprice = itemDetailsArrayList.get(position).getMinOldPrice();
            maxoldprice = itemDetailsArrayList.get(position).getMaxOldPrice();
            displayspecaiprice = itemDetailsArrayList.get(position).getDealPriceDisplay();
            MinMeasvalueUnitInfo = itemDetailsArrayList.get(position).getMinMeasvalueUnitInfo();
            MaxMeasvalueUnitInfo = itemDetailsArrayList.get(position).getMaxMeasvalueUnitInfo();
            MinUnitpriceUnitInfo = itemDetailsArrayList.get(position).getMinUnitpriceUnitInfo();
            MaxUnitpriceUnitInfo = itemDetailsArrayList.get(position).getMaxUnitpriceUnitInfo();
            imagespecialofferString = itemDetailsArrayList.get(position).getSpecialOfferEn();
            holder.imageDesc.setTypeface(CommonFunction.font(PropertySearchListScreenActivity.this, "akrobat_semibold"));
            holder.building_desc.setTypeface(CommonFunction.font(PropertySearchListScreenActivity.this, "akrobat_semibold"));
            holder.imagePrice.setTypeface(CommonFunction.font(PropertySearchListScreenActivity.this, "akrobat_semibold"));
            holder.tv_specialPrice.setTypeface(CommonFunction.font(PropertySearchListScreenActivity.this, "akrobat_semibold"));
            holder.location_name.setTypeface(CommonFunction.font(PropertySearchListScreenActivity.this, "akrobat_semibold"));

            holder.imageDesc.setText(imageDescription);
            holder.building_desc.setText(loactionName);

            holder.location_name.setText(imageRooms);
            holder.imgUrl.setText(imageUrls);

            NumberFormat outFormat = NumberFormat.getInstance();
            // Both unit prices go through Double.parseDouble before formatting, so a missing or
            // non-numeric MinUnitprice or MaxUnitprice throws before the row is bound.
            String MaxUnitpriceUnitInfo1 = CommonFunction.doubleToStringNoDecimal(Double
                    .parseDouble(MaxUnitpriceUnitInfo));
            String MinUnitpriceUnitInfo1 = CommonFunction.doubleToStringNoDecimal(Double
                    .parseDouble(MinUnitpriceUnitInfo));

            // Deal pricing applies only when DealPriceDisplay is exactly "X". Then imagePrice
            // shows the old range as raw text, struck through, and tv_specialPrice shows the
            // formatted unit-price range. Example: old prices 60000 and 60000 with unit prices
            // 50000 and 55000 give "AED 60000 / YEAR" struck out beside the formatted 50000 and
            // 55000 joined by " - ".
            if (displayspecaiprice != null && !displayspecaiprice.equals("")
                    && displayspecaiprice.equals("X")) {

                holder.ll_specialprice_list.setVisibility(View.VISIBLE);
                // old price is shown struck through next to the deal price
                holder.imagePrice.setPaintFlags(holder.imagePrice
                        .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                String value;

                // Equality is tested on the raw strings, so "60000" and "60000.0" are printed as a
                // two-value range.
                if (minoldprice.equals(maxoldprice)) {
                    value = "AED " + minoldprice + " / YEAR";
                    holder.imagePrice.setText(value);
                } else {
                    value = "AED " + minoldprice + " - " + maxoldprice
                            + " / YEAR";
                    holder.imagePrice.setText(value);
                }

                // When the strings match, the single value printed is the formatted maximum, which
                // equals the minimum.
                if (MinUnitpriceUnitInfo.equals(MaxUnitpriceUnitInfo)) {
                    value = "AED " + MaxUnitpriceUnitInfo1 + " / YEAR";
                    holder.tv_specialPrice.setText(value);
                } else {
                    value = "AED " + MinUnitpriceUnitInfo1 + " - " + MaxUnitpriceUnitInfo1
                            + " / YEAR";
                    holder.tv_specialPrice.setText(value);
                }
            } else {
                // Without a deal, the special-price row is hidden and emptied. setPaintFlags(0)
                // removes the strike-through a recycled row may carry, along with any other paint
                // flags on that view.
                holder.ll_specialprice_list.setVisibility(View.GONE);
                holder.tv_specialPrice.setText("");
                holder.imagePrice.setPaintFlags(0);
                String value;
                if (MinUnitpriceUnitInfo.equals(MaxUnitpriceUnitInfo)) {
                    value = "AED " + MaxUnitpriceUnitInfo1 + " / YEAR";
                    holder.imagePrice.setText(value);
                } else {
                    value = "AED " + MinUnitpriceUnitInfo1 + " - " + MaxUnitpriceUnitInfo1
                            + " / YEAR";
                    holder.imagePrice.setText(value);
                }
            }

            try {

                // The URL is read back from the hidden imgUrl TextView set above. Loading uses the
                // onCreate options and the first-display fade listener, and any exception is
                // swallowed so the rest of the row still binds.
                String imgUrl = holder.imgUrl.getText().toString();
                imageLoader.displayImage(imgUrl, holder.image, options,
                        animateFirstListener);

            } catch (Exception e) {

                e.getMessage();
            }

            // With no offer text the badge is hidden and emptied.
            if ((imagespecialofferString.equals(""))) {
                holder.rlSpecialOfferMain.setVisibility(View.GONE);
                holder.tvSpecialOffertext.setText("");
                imagespecialofferString = "";
            } else {
                // offers ending with "." get the green badge
                String Imgspc = imagespecialofferString.substring(imagespecialofferString.length() - 1);
                if (Imgspc.contains(".")) {
                    holder.tvSpecialOffertext.setBackground(getResources().getDrawable(R.drawable.sploffer_green));
                } else {
                    holder.tvSpecialOffertext.setBackground(getResources().getDrawable(R.drawable.specialofer_pha2));

                }
                // Badge text is the part before the first ":", trimmed; without a colon it reads
                // "Special Offer". Example: "Rent free: 1 month." shows "Rent free" on the green
                // badge, because it ends with ".".
                if (imagespecialofferString.contains(":")) {
                    String splitStringSp = imagespecialofferString.substring(0, imagespecialofferString.indexOf(":"));
                    splitStringSp = splitStringSp.trim();
                    holder.rlSpecialOfferMain.setVisibility(View.VISIBLE);
                    holder.tvSpecialOffertext.setText(splitStringSp);

                } else {
                    holder.rlSpecialOfferMain.setVisibility(View.VISIBLE);
                    holder.tvSpecialOffertext.setText("Special Offer");
                }
                imagespecialofferString = "";
            }

            // A new listener on every bind captures the current position, so a recycled row opens
            // the item now bound to it. The tap copies the item's identifiers into extras for
            // PopupDetailsNew, sets SCREEN to "ListScreen" and adds credentials only for logged-in
            // users.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    GrpSgenr = itemDetailsArrayList.get(
                            position).getGrpSgenr();
                    ZzunitType = itemDetailsArrayList.get(
                            position).getZzunitType();
                    Intreno = itemDetailsArrayList.get(position)
                            .getIntreno();
                    String ZzcurrUsageEn = itemDetailsArrayList.get(
                            position).getZzcurrUsageEn();
                    String UnitNo = itemDetailsArrayList.get(
                            position).getUnitNo();

                    selectedID = itemDetailsArrayList.get(
                            position).getSelectedID();
                    String Sgenr = itemDetailsArrayList.get(
                            position).getSgenr();
                    String ZzflUnitNo = itemDetailsArrayList.get(
                            position).getZzflUnitNo();

                    String Bukrs = itemDetailsArrayList.get(
                            position).getBukrs();

                    String Xwetext = itemDetailsArrayList.get(
                            position).getXwetext();

                    String Swenr = itemDetailsArrayList.get(
                            position).getSwenr();

                    final Intent intent = new Intent(
                            PropertySearchListScreenActivity.this, PopupDetailsNew.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("selectedID", selectedID);
                    intent.putExtra("key", getKey);
                    intent.putExtra("category", category);
                    intent.putExtra("GrpSgenr", GrpSgenr);
                    intent.putExtra("ZzunitType", ZzunitType);
                    intent.putExtra("login", loginStatus);
                    intent.putExtra("Intreno", Intreno);
                    intent.putExtra("ZzcurrUsageEn", ZzcurrUsageEn);
                    intent.putExtra("Xwetext", Xwetext);
                    intent.putExtra("Swenr", Swenr);
                    intent.putExtra("UnitNo", UnitNo);
                    intent.putExtra("sgnr", Sgenr);
                    intent.putExtra("ZzflUnitNo", ZzflUnitNo);
                    intent.putExtra("Bukrs", Bukrs);
                    intent.putExtra("SCREEN", "ListScreen");
                    if (splitLoginStatus[0].contains("yes")) {
                        intent.putExtra("username", userName);
                        intent.putExtra("password", password);

                    }
                    startActivity(intent);

                }
            });

            return convertView;
        }

        /**
         * Cached child views of one row, stored in that row's tag by getView.
         */
        class ViewHolder {
            TextView type;
            TextView imageDesc, imgUrl, imagePrice, building_desc, img_price_to,
                    location_name, tvSpecialOffertext, tv_specialPrice;
            ImageView image;
            LinearLayout ptice_to_Layout, ll_list_price;
            ImageView imageTag;
            TextView sqft_TextView, sizeTextView, to_sizeTextView;
            LinearLayout sizeLinearLayout, sqft_to_LinearLayout,
                    ll_specialprice_list;
            RelativeLayout rlSpecialOfferMain;
            ImageView propertyBookImge;
            TextView imageRooms;
        }
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading; later loads of
     * the same URI, as when a row is recycled, appear at once. The static synchronized list is
     * shared by all adapters and emptied in onBackPressed.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A null bitmap leaves the view and the record untouched.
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
     * Posts the prepared filter body and refills areabuildingList the way RunInBackground does,
     * but uses splashProgressDialog and response2 and also keeps an Error element's ErrorMsg.
     * onPostExecute tells apart an empty reply, a reply carrying a Message or ErrorMsg, and a
     * clean reply that is listed or reported as not found.
     */
    public class RunInBackground_Submit_Filter extends AsyncTask <Void,Void,Object>{
        String message = "";
        String errormessage = "";
        NodeList NodeListStatus;
        NodeList NodeListlocation;
        NodeList NodeListROType;
        NodeList NodeListUnit;
        NodeList NodeListUnitType;
        NodeList NodeListbuilding;

        @Override
        protected void onPostExecute(Object response2) {

            if (splashProgressDialog != null) {
                if (splashProgressDialog.isShowing()) {
                    splashProgressDialog.dismiss();
                }
            }
            // A screen destroyed meanwhile takes no result and shows no dialog.
            if (isDestroyed()) {
                return;
            }
            // An empty response2 means the request or parsing threw, and leads to the
            // connection-failed alert.
            if (PropertySearchListScreenActivity.this.response2.toString().length() != 0) {
                if (this.message.equals("") && this.errormessage.equals("")) {

                    // Binds the same way as showListData. Here, however, OK on the not-found alert
                    // only finishes the activity and skips onBackPressed.
                    if (areabuildingList.size() != 0) {
                        numberofResultsTextView.setText(areabuildingList.size()
                                + " properties found");

                        ItemListAdapter adapter = new ItemListAdapter(PropertySearchListScreenActivity.this, areabuildingList, getKey);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PropertySearchListScreenActivity.this);
                        if (getKey.equals("RES")) {
                            alertDialog.setTitle("Residential Search List");
                        }
                        if (getKey.equals("COM")) {
                            alertDialog.setTitle("Commercial Search List");
                        }
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Properties not found");
                        alertDialog.setNeutralButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        PropertySearchListScreenActivity.this
                                                .finish();
                                    }
                                });
                        alertDialog.show();
                    }

                } else {

                    // Any Message or ErrorMsg leads to one fixed server alert; the texts
                    // themselves are not shown.
                    DialogClass.closeDAlertDialogCls(
                            PropertySearchListScreenActivity.this,
                            "wasl Properties@Unable to connect the server.Please try again after some time.", false);

                }

            } else {
                DialogClass.createDAlertDialog(
                        PropertySearchListScreenActivity.this,
                        "Property Search@Server connection failed, please try again.", false);
            }
        }

        @Override
        protected void onPreExecute() {

            if (Build.VERSION.SDK_INT >= 21) {
                splashProgressDialog = new ProgressDialog(PropertySearchListScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                splashProgressDialog = new ProgressDialog(PropertySearchListScreenActivity.this);
            }
            splashProgressDialog.setMessage("" + getString(R.string.plzWait));
            splashProgressDialog.setCancelable(false);
            splashProgressDialog.show();
            response2 = "";

        }

        @Override
        protected Object doInBackground(Void... params)  {
            try {

                String tokenandlangString = "<Username>" + "" + "</Username>"
                        + "<Password>" + "" + "</Password>"
                        + "<PartnerID></PartnerID>";

                response2 = CommonFunction.CommonRequest(tokenandlangString, filter_details,PropertySearchListScreenActivity.this);
                XMLParser parser = new XMLParser();
                String xml = response2.toString();
                final Document doc = parser.getDomElement(xml);

                // Cleared after the reply is parsed, so a reply without BldgList elements leaves
                // an empty list and the not-found alert.
                areabuildingList.clear();
                NodeList nl = doc.getElementsByTagName("BldgList");
                for (int i = 0; i < nl.getLength(); i++) {
                    SearchUnitInfoDetails map = new SearchUnitInfoDetails();
                    Element e = (Element) nl.item(i);

                    map.setselcetedID(parser.getValue(e, "Id"));

                    map.setIntreno(parser.getValue(e, "Intreno"));
                    map.setXwetext(parser.getValue(e, "Xwetext"));

                    map.setZzcurrUsageEn(parser.getValue(e, "ZzcurrUsageEn"));
                    map.setZzunitType(parser.getValue(e, "ZzunitType"));
                    map.setUnitDesc(parser.getValue(e, "UnitDesc"));

                    map.setNoRooms(parser.getValue(e, "NoRooms"));
                    map.setUnitprice(parser.getValue(e, "Unitprice"));
                    map.setMeasvalue(parser.getValue(e, "Measvalue"));

                    map.setEsrvStat(parser.getValue(e, "EsrvStat"));
                    map.setGrpSgenr(parser.getValue(e, "GrpSgenr"));

                    map.setGrpNamEn(parser.getValue(e, "GrpNamEn"));
                    map.setGrpGisInfo(parser.getValue(e, "GrpGisInfo"));
                    map.setDoctype(parser.getValue(e, "Doctype"));
                    map.setComponent(parser.getValue(e, "Component"));
                    map.setUrl(parser.getValue(e, "Url"));
                    map.setSpecialOfferEn(parser
                            .getValue(e, "OfferEn"));

                    map.setMinMeasvalueUnitInfo(parser
                            .getValue(e, "MinMeasvalue"));
                    map.setMaxMeasvalueUnitInfo(parser
                            .getValue(e, "MaxMeasvalue"));
                    map.setMinUnitpriceUnitInfo(parser
                            .getValue(e, "MinUnitprice"));
                    map.setMaxUnitpriceUnitInfo(parser
                            .getValue(e, "MaxUnitprice"));

                    map.setUnitNo(parser
                            .getValue(e, "ZzflUnitNo"));
                    map.setMinOldPrice(parser.getValue(e, "MinOldPrice"));
                    map.setMaxOldPrice(parser.getValue(e, "MaxOldPrice"));
                    map.setDealPriceDisplay(parser.getValue(e,
                            "DealPriceDisplay"));
                    // Same dd-MM-yyyy conversion as in RunInBackground; sortbyDate depends on it.
                    map.setCreatedDate(changedateformat(parser.getValue(e,
                            "CreatedDate")));

                    map.setZZ_RANK(parser.getValue(e,
                            "ZzRank"));
                    map.setSgenr(parser.getValue(e, "Sgenr"));
                    map.setBukrs(parser.getValue(e, "Bukrs"));
                    map.setZzflUnitNo(parser.getValue(e, "ZzflUnitNo"));

                    map.setselcetedID(parser.getValue(e, "Id"));
                    map.setSwenr(parser.getValue(e, "Swenr"));

                    areabuildingList.add(map);

                }
                // Table1

                NodeList nl1 = doc.getElementsByTagName("Table1");

                for (int i = 0; i < nl1.getLength(); i++) {
                    Element e = (Element) nl1.item(i);

                    message = parser.getValue(e, "Message");

                }

                // Each Error element overwrites errormessage, so only the last ErrorMsg counts; if
                // that value is "", the reply is treated as clean.
                NodeList nl2 = doc.getElementsByTagName("Error");
                if ((nl2.getLength()) != 0) {

                    for (int i = 0; i < nl2.getLength(); i++) {
                        Element e = (Element) nl2.item(i);

                        errormessage = parser.getValue(e, "ErrorMsg");
                    }
                }

            } catch (Exception e) {

                // A failure anywhere above leaves response2 empty, which onPostExecute reports as
                // a failed connection.
                response2 = "";

            }
            return response2;
        }
    }

}
