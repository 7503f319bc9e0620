/*
 * Shows the signed-in tenant's lease contracts in an expandable list grouped by status, and lets
 * the tenant start renewal, termination, prior notice, payment, ancillary-unit and snag requests
 * for the contracts they tick. onCreate reads the stored credentials, then starts
 * TerminationButtonEnableAsyncTask, which sets the four button-visibility flags, and
 * ContractsAsyncTask, which parses the lease XML into LeaseOfCustomer groups and installs
 * CutomeAdapter. Each action button checks the selection held in the static checked_list and
 * group_position, then starts a web-service task whose onPostExecute opens the next screen or
 * shows a dialog. Renewal and termination both end in GetTextAsyncTask, steered by the static
 * renewalBool and terminationBool flags.
 */
package com.braleria.properties;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import com.braleria.properties.payments.AncillaryUnitActivity;
import com.braleria.properties.payments.AsyncRequest;
import com.braleria.properties.payments.AsyncRequest.OnAsyncRequestComplete;
import com.braleria.properties.payments.MakePaymentScreenActivity;
import com.braleria.properties.payments.PriorNoticeofTermination;
import com.braleria.properties.payments.TerminationContractActivity;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.DialogRenewalClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements OnAsyncRequestComplete so the AsyncRequest started by the renewal button can hand its
 * result to asyncResponse. It implements OnClickListener so the back layout can use this activity
 * as its listener. Most state lives in fields shared by the adapter, the click listeners and the
 * inner AsyncTask classes, so the order in which those tasks run matters.
 */
public class ContractScreenActivity extends AppCompatActivity implements OnAsyncRequestComplete, OnClickListener {

    protected Toolbar mToolbar;
    /**
     * Holds one map per Lease element of the last contracts response, keyed by the KEY_ constants
     * below. It is static, so it outlives this instance; onCreate and
     * ContractsAsyncTask.onPreExecute both clear it before each reload so rows are not added
     * twice.
     */
    public static ArrayList<HashMap<String, String>> contracts_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Holds the entries of contracts_list_items whose SNAG_STATUS is "Y", in the same order and as
     * the same map objects. Index i here matches index i of request_onarrayList, and the
     * request-on dialog relies on that to find the contract behind a chosen row.
     */
    public static ArrayList<HashMap<String, String>> contracts_snagstatus_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Holds the child lists of the expandable list, one per non-empty status group, added in the
     * order inactive, pending, active. The adapter's group g reads index g here, so when a status
     * has no contracts the later groups move down by one.
     */
    public static List<List<LeaseOfCustomer>> allLeaseOfCustomersList_for_expand = new ArrayList<List<LeaseOfCustomer>>();
    /**
     * Each progress dialog belongs to one AsyncTask, which creates it in onPreExecute and
     * dismisses it in onPostExecute. onStop and onDestroy also dismiss any of them that is still
     * showing.
     */
    ProgressDialog contractsProgressDialog, getTextProgressDialog, ancillaryProgressDialog, renewalProgressDialog, terminationProgressDialog, enableProgressDialog;
    ExpandableListView listView;
    ObscuredSharedPreferences prefs, prefsStatus;
    ImageView stateCheckImageView;
    TextView onContractsDatatoDisplay;

    /**
     * Filled in onCreate by joining the namespace with the method names below. The request bodies
     * built in the tasks write the namespace and method names inline.
     */
    public String SOAP_ACTION = "", SOAP_ACTION_GET_TEXT = "";

    public String METHOD_NAME_CONTRACTS = "GetSPFM_LeaseOfCustomer",
            METHOD_NAME_GET_TEXT = "GetSPFM_SOTR_GET_TEXT_KEY";

    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    public String SOAP_ACTION_GET_ANCILLARY_UNITS = "";
    public String METHOD_NAME_GET_ANCILLARY_UNITS = "GetSPFM_PM_GET_ANCILLARY_UNITS";
    public String SOAP_ACTION_PM_LEASE = "";
    public String METHOD_NAME_PM_LEASE = "GetSPFM_PM_Lease_Renewal";
    public String SOAP_ACTION_PM_TERMINATE_GET = "";
    public String METHOD_NAME_PM_TERMINATE_GET = "GetSPFM_PM_TERMINATE_GET";

    /**
     * These are the element names read from each Lease element of the contracts response. The same
     * strings are used as keys in the maps stored in contracts_list_items and
     * contracts_snagstatus_list_items.
     */
    static final String KEY_LEASE = "Lease",
            KEY_RECNNR = "RECNNR",
            KEY_STATUS = "STATUS",
            KEY_STATUS_ICON = "STATUS_ICON",
            KEY_SGENR = "SGENR",
            KEY_XMBEZ = "XMBEZ",
            KEY_UNIT_NO = "UNIT_NO",
            KEY_STDATE = "STDATE",
            KEY_ENDATE = "ENDATE",
            KEY_DURATION = "DURATION",
            KEY_LEASE_AMT = "LEASE_AMT",
            KEY_TER_PENTY_AMT = "TER_PENTY_AMT",
            KEY_TER_FIN_AMT = "TER_FIN_AMT",
            KEY_TER_UNUSED_AMT = "TER_UNUSED_AMT",
            KEY_TER_OPN_AMT = "TER_OPN_AMT",
            KEY_SORTBY = "SORTBY",
            KEY_SELECT = "SELECT",
            KEY_OBJECT_ID = "OBJECT_ID",
            KEY_INSTALLMENTS = "INSTALLMENTS",
            KEY_VACATING_DATE = "VACATING_DATE",
            KEY_BUTTON_PAY = "BUTTON_PAY",
            KEY_BUTTON_TER = "BUTTON_TER",
            KEY_BUTTON_RWN = "BUTTON_RWN",
            KEY_NO_RENEW_X = "NO_RENEW_X",
            KEY_NO_TERNT_X = "NO_TERNT_X",
            KEY_NO_RUADD_X = "NO_RUADD_X",
            KEY_NO_GOPAY_X = "NO_GOPAY_X",
            KEY_NO_RENEW_TEXT = "NO_RENEW_TEXT",
            KEY_NO_TERNT_TEXT = "NO_TERNT_TEXT",
            KEY_NO_RUADD_TEXT = "NO_RUADD_TEXT",
            KEY_NO_GOPAY_TEXT = "NO_GOPAY_TEXT",
            KEY_BUKRS = "BUKRS",
            KEY_WhatsAppURL = "WHATSAPP_URL";

    /**
     * These are the element names read from the ancillary-units response: UNIT_DESCRIPTION inside
     * each AncillaryUnits element.
     */
    static final String KEY_ANCILLARY_UNITS = "AncillaryUnits",
            KEY_ANCI_UNIT_DESCRIPTION = "UNIT_DESCRIPTION",
            KEY_LOG_MSG_NO = "LOG_MSG_NO",
            KEY_LOG_NO = "LOG_NO";

    TextView tv_Search, tv_Saved, tv_back_text, tv_Notofocation;
    ImageView iv_image_History, iv_back_Image;
    TextView accountTotalTextView;

    /**
     * Copied from LOGINPREFERENCES in onCreate and spliced into the login header of most requests.
     * The password is already HTML-escaped when stored here.
     */
    String tenantNumber, password, userName;
    /**
     * Holds today's date as yyyy-MM-dd, built in onCreate. TerminationAsyncTask sends it as the
     * VacatingDate of every contract in the lease list.
     */
    String dateString = "";

    /**
     * Holds the index of the group whose action button was last tapped. The renewal, termination,
     * text and ancillary tasks read the contract at checked_list.get(0) of this group, so each
     * click handler sets it before starting them.
     */
    public static int group_position;
    /**
     * Holds raw responses shared by several tasks. ContractsAsyncTask and AncillaryAsyncTask write
     * response, and SNAG_STATUS_UPDATE_asyncTask writes response1. RenewalAsyncTask,
     * GetTextAsyncTask and TerminationButtonEnableAsyncTask declare their own fields with these
     * names, which shadow these.
     */
    Object response, response1, response2, responseTerminationEnabled;

    /**
     * Collects every parsed contract, including those whose status falls into no group. Contract
     * numbers here come from Double.toString, so "000123" is stored as "123.0".
     */
    List<LeaseOfCustomer> totalLeaseOfCustomersList = new ArrayList<LeaseOfCustomer>();
    /**
     * The per-status lists are filled in ContractsAsyncTask.onPostExecute. Each one is added as a
     * group of allLeaseOfCustomersList_for_expand only when it is non-empty.
     */
    List<LeaseOfCustomer> activeLeaseOfCustomersList = new ArrayList<LeaseOfCustomer>();
    List<LeaseOfCustomer> pendingLeaseOfCustomersList = new ArrayList<LeaseOfCustomer>();
    List<LeaseOfCustomer> inactiveLeaseOfCustomersList = new ArrayList<LeaseOfCustomer>();
    List<LeaseOfCustomer> allLeaseOfCustomersList = new ArrayList<LeaseOfCustomer>();
    /**
     * Holds the picker entries built from the ancillary response: "Select" first, then each
     * distinct unit description.
     */
    List<String> unitTypeList = new ArrayList<String>();
    static ArrayList<HashMap<String, String>> ancillaryunit_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Holds the TYPE and MESSAGE pairs from the Return elements of the last renewal, termination
     * or ancillary response. Each of those tasks clears it in onPreExecute, and only the last
     * entry decides the outcome.
     */
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Configured in onCreate and used for the per-row outstanding amount and for the total amount.
     */
    NumberFormat numberFormat;
    /**
     * Maps each group to one boolean per child recording whether its checkbox is ticked, so every
     * redraw of a row shows the right image. It is cleared together with checked_list whenever a
     * group expands or a new adapter is built.
     */
    private HashMap<Integer, boolean[]> mChildCheckStates = new HashMap<Integer, boolean[]>();
    /**
     * These running sums and counts start at zero for each instance.
     * ContractsAsyncTask.onPostExecute adds to them for each contract in a recognised status.
     */
    double inactiveContAmount, pendingCountAmount, activeContAmount;
    int active_count = 0, inactive_count = 0, pendingCount = 0;
    String activeContractsAmount, totalContractsAmount, pendingContractsAmount;

    TextView totalContractTextView;

    LinearLayout layoutProfile, layoutSpecials, layoutTransactions, layoutPropertySearch;
    String renewTextString1 = "", renewTextString2 = "";

    ImageView topBarImageLogo;

    SharedPreferences.Editor editorfeedback;
    ObscuredSharedPreferences.Editor editorstatus;
    LinearLayout ll_back;

    /**
     * Field holding a parameter list; the renewal click handler builds its own local list of the
     * same name instead.
     */
    ArrayList<NameValuePair> params;

    // to  track if payment action exist or not.
    public static String paymentExistsAction = "";

    // button visibility flags returned by the server
    static ArrayList<HashMap<String, String>> TerminationBtnEnabled_List_items;
    /**
     * Holds the child positions of the ticked rows in the expanded group, kept sorted ascending:
     * ticking rows 3 then 1 leaves [1, 3]. The values are positions in that group's child list,
     * and the background tasks read them against group_position.
     */
    public static ArrayList<Integer> checked_list = new ArrayList<Integer>();
    /**
     * renewalBool and terminationBool tell GetTextAsyncTask which text to fetch and which dialog
     * to show. RenewalAsyncTask sets renewal true and termination false before calling
     * getTextMethod, and TerminationAsyncTask does the opposite.
     */
    public static boolean renewalBool = false, terminationBool = false, priorterminationBool = false;

    /**
     * These hold the values from the GetSPFM_BTN_VIS response. getChildView shows each action
     * layout only when its value is "X", so a null value (response not yet parsed or failed) hides
     * that layout.
     */
    String RenewalbuttonEnabled;
    String TerminationbtnEnabled;
    String AncillarybuttonEnabled;
    String PaymentButtonEnabled;
    /**
     * Counts the ticked checkboxes. It goes up and down together with checked_list and is reset to
     * 0 on group expand. The action buttons test it for "none" and "more than one".
     */
    int multiselection = 0;
    /**
     * Holds the group header texts, such as "Active Contracts (2)", in the same order as
     * allLeaseOfCustomersList_for_expand.
     */
    ArrayList<String> expandable_main_array = new ArrayList<String>();

    /**
     * Name of the plain shared-preferences file that holds the survey and live chat settings read
     * in onCreate.
     */
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
    SharedPreferences sharedpreferences;
    String surveyStatus, surveyPath, surveyMsg, surveyopen = "";
    String liveChatPath = "", liveChatStatus = "", liveChatMsg = "";
    public static ImageView arrowUpImgViewId;
    ImageView activeInactiveImageView;
    /**
     * Static footer view; onResume sets it visible each time this screen returns to the
     * foreground.
     */
    public static LinearLayout footerLayoutId;
    LinearLayout ll_whatsApp_Icon, ll_whatsApp_text, ll_menu_feedback_image, ll_menu_feedback_textview, ll_menu_livechat_textview, ll_menu_livechat_image;
    RelativeLayout relativeLayoutmain;

    //Header menu Button
    Button buttonHeaderLogout, buttonHeaderHome;

    //request on selection
    Dialog requestOnDialog;
    Button bt_request_on_snag;
    /**
     * Holds the REQUEST_ON value of each snag contract, appended in
     * ContractsAsyncTask.onPostExecute. The request-on dialog lists these values.
     */
    ArrayList<String> request_onarrayList = new ArrayList<String>();
    /**
     * Records the row chosen in the request-on dialog. It indexes both request_onarrayList and
     * contracts_snagstatus_list_items, and it is also the row pre-checked when the dialog opens
     * again.
     */
    int requeston_selected_position = 0;
    /**
     * Id passed to showDialog and matched in onCreateDialog to build the request-on picker.
     */
    final static int REQUEST_ON_DIALOG = 1;
    DuplicateHashMap listHashMap = new DuplicateHashMap();
    /**
     * Hold the values of the snag contract chosen in the request-on dialog, which are passed to
     * the service request screen. bukrs_snag_no and recnnr_snag_no hold the first snag contract's
     * values as a fallback for the status update.
     */
    String productId = "", request_on_snag = "", bukrs_snag = "", recnnr_snag = "", bukrs_snag_no = "", recnnr_snag_no = "", strStartDate = "", strEndDate = "";

    /**
     * Holds the termination text dialog built by showCustomDialog. It is a field so the dialog's
     * button listeners can dismiss it.
     */
    AlertDialog fingeralert;

    /**
     * Callback for the AsyncRequest started by the renewal button. It only acts while
     * paymentExistsAction is "RenewalPayment". An "X" result shows the alert that a previous
     * payment transaction exists; any other result goes on to RenewalAsyncTask.
     */
    @Override
    public void asyncResponse(String output) {

        try {
            // if already payment action exist then show the alert
            if (paymentExistsAction.equalsIgnoreCase("RenewalPayment")) {
                // equalsIgnoreCase accepts "x" as well as "X". A null output throws here and is
                // caught by the catch block below, so nothing further happens.
                if (output.equalsIgnoreCase("X")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Contracts");
                    builder.setMessage("A previous payment transaction already exist.kindly wait for 20 minutes and try again.").setCancelable(false).setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                // An AlertDialog button closes its dialog by itself, so this
                                // handler needs no body.
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // call lease renewal api
                    new RenewalAsyncTask().execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles taps on the back layout. It returns to TransactionsScreenActivity with CLEAR_TOP, so
     * an instance already in the back stack is brought forward and the activities above it are
     * closed, and it passes the "login" extra as "yes".
     */
    @Override
    public void onClick(View view) {
        if (view == ll_back) {
            Intent launchNewIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
            launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchNewIntent.putExtra("login", "yes");
            startActivity(launchNewIntent);
        }
    }

    /**
     * Wires the header, footer menu and list, and reads the credentials and the survey and live
     * chat settings. It then clears the static lists left by an earlier instance and starts the
     * button-visibility and contracts tasks, but only when a network is connected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contracts_phase2);
        // Fullscreen hides the status bar for this screen; the toolbar below supplies the title
        // and the up arrow.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        onContractsDatatoDisplay = (TextView) findViewById(R.id.noContractsDts);
        onContractsDatatoDisplay.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));

        ll_back = (LinearLayout) findViewById(R.id.ll_ContractsScreenPhase2_BackButtonMain);
        iv_back_Image = (ImageView) findViewById(R.id.iv_ContractsScreenPhase2_back_Image);
        tv_back_text = (TextView) findViewById(R.id.tv_ContractsScreenPhase2_back_text);

        ll_back.setOnClickListener(this);

        arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
        footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId_phase2);
        relativeLayoutmain = (RelativeLayout) findViewById(R.id.rl_ContractScreen_mainlayout);

        // Survey and live chat settings come from the plain feedback_Prefs file; the credentials
        // read further down come from the obscured LOGINPREFERENCES file.
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");
        surveyopen = getIntent().getStringExtra("Survey");

        ll_whatsApp_Icon = (LinearLayout) findViewById(R.id.ll_menu_whatsapp_image);
        ll_whatsApp_text = (LinearLayout) findViewById(R.id.ll_whatsapp_text);

        //Feedback Icon
        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);

        // A SurveyStatus of "0" hides both feedback views. Any other value, including the empty
        // default when nothing was stored, shows them.
        if (surveyStatus != null && surveyStatus.equals("0")) {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);

        } else {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }

        // Feedback screen
        ll_menu_feedback_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The survey is shown over the main layout using the SurveyPath read from
                // preferences.
                CommonFunction.showServey(relativeLayoutmain, ContractScreenActivity.this, surveyPath);

            }
        });

        // A new list is created for each instance before TerminationButtonEnableAsyncTask clears
        // and fills it in its own onPreExecute.
        TerminationBtnEnabled_List_items = new ArrayList<HashMap<String, String>>();

        // Live Chat
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");

        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

        // Live chat is hidden for "0" and for the empty default, so it appears only when some
        // other status was stored.
        if ((liveChatStatus != null && liveChatStatus.equals("0")) || liveChatStatus.equals("")) {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);

        } else {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }

        // LiveChat screen
        ll_menu_livechat_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonFunction.showLiveChat(relativeLayoutmain, ContractScreenActivity.this, liveChatPath);

            }
        });
        // The account, search, e-service and profile entries each have a layout listener and an
        // image listener that start the same activity. CLEAR_TOP reuses an instance already in the
        // back stack instead of stacking a new copy.
        LinearLayout iv_transaction_Image=(LinearLayout)findViewById(R.id.accountBtnLayout);
        iv_transaction_Image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchNewIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchNewIntent.putExtra("login", "yes");
                startActivity(launchNewIntent);
            }
        });
        TextView iv_transaction_text_Image=(TextView)findViewById(R.id.tv_ContractsScreenPhase2_back_text);
        iv_transaction_text_Image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchNewIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchNewIntent.putExtra("login", "yes");
                startActivity(launchNewIntent);
            }
        });
        ImageView imgtransaction_Image=(ImageView)findViewById(R.id.accountImage);
        imgtransaction_Image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchNewIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchNewIntent.putExtra("login", "yes");
                startActivity(launchNewIntent);
            }
        });
        LinearLayout ll_menu_search=(LinearLayout)findViewById(R.id.searchBtnLayout);
        ll_menu_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchNewIntent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Search passes "yes@FindPropert" as the login extra, unlike the other entries,
                // which pass "yes".
                launchNewIntent.putExtra("login", "yes@FindPropert");
                startActivity(launchNewIntent);
            }
        });
        ImageView img_menu_search=(ImageView)findViewById(R.id.searchImage);
        img_menu_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchNewIntent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchNewIntent.putExtra("login", "yes@FindPropert");
                startActivity(launchNewIntent);
            }
        });
        LinearLayout ll_menu_request_layout=(LinearLayout)findViewById(R.id.eService_BtnLayout);
        ll_menu_request_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchNewIntent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchNewIntent.putExtra("login", "yes");
                startActivity(launchNewIntent);
            }
        });
        ImageView img_menu_request_layout=(ImageView) findViewById(R.id.eService_Image);
        img_menu_request_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchNewIntent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchNewIntent.putExtra("login", "yes");
                startActivity(launchNewIntent);
            }
        });
        LinearLayout ll_menu_profile=(LinearLayout) findViewById(R.id.profileBtnLayout);
        ll_menu_profile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchNewIntent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchNewIntent.putExtra("login", "yes");
                startActivity(launchNewIntent);
            }
        });
        ImageView img_menu_profile=(ImageView) findViewById(R.id.profileImage);
        img_menu_profile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchNewIntent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchNewIntent.putExtra("login", "yes");
                startActivity(launchNewIntent);
            }
        });

        // Cleared on entry, so the session-expired checks in the tap handlers start out treating
        // the session as live.
        SessionHandler.expired = false;

        // Builds today's date as yyyy-MM-dd with zero-padded fields. Calendar months start at 0,
        // so month index 2 becomes "03", and day 7 becomes "07".
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        String mday = String.valueOf(mDay).trim();
        String mmonth = String.valueOf(mMonth + 1).trim();

        if (mmonth.length() == 1) {
            mmonth = "0" + mmonth;
        }
        if (mday.length() == 1) {
            mday = "0" + mday;
        }
        dateString = mYear + "-" + mmonth + "-" + mday;

        prefs = ObscuredSharedPreferences.getPrefs(ContractScreenActivity.this, "LOGINPREFERENCES",
                Context.MODE_PRIVATE);
        userName = prefs.getString("USERNAME", "");
        // The password is escaped because it goes inside an XML Password element: a<b is sent as
        // a&lt;b. The username and tenant number are inserted exactly as stored.
        password = TextUtils.htmlEncode(prefs.getString("PASSWORD", ""));
        tenantNumber = prefs.getString("TENANTNUMBER", "");

        // Always shows two decimals with US grouping, so 12345.6 prints as 12,345.60. At most ten
        // integer digits are printed, and DecimalFormat drops any higher-order digits beyond that.
        numberFormat = NumberFormat.getInstance(Locale.US);// Locale.US to show decimal and Grouping
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumIntegerDigits(1);
        numberFormat.setMaximumIntegerDigits(10);
        numberFormat.setGroupingUsed(true);

        // Each action string is the namespace followed by the method name.
        SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME_CONTRACTS;
        SOAP_ACTION_GET_TEXT = "http://tempuri.org/" + METHOD_NAME_GET_TEXT;
        SOAP_ACTION_GET_ANCILLARY_UNITS = "http://tempuri.org/" + METHOD_NAME_GET_ANCILLARY_UNITS;
        SOAP_ACTION_PM_LEASE = "http://tempuri.org/" + METHOD_NAME_PM_LEASE;
        SOAP_ACTION_PM_TERMINATE_GET = "http://tempuri.org/" + METHOD_NAME_PM_TERMINATE_GET;

        // The toolbar replaces the action bar. The up arrow it shows is routed to
        // onOptionsItemSelected, which treats it as back.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        TextView toolbarTitle = (TextView) findViewById(R.id.toollbar_title);
        toolbarTitle.setText(R.string.contracts_header_text);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));

        View viewDivider = findViewById(R.id.toolbar_view_divider);
        viewDivider.setVisibility(View.GONE);
        listView = (ExpandableListView) findViewById(R.id.listView);
        listView.setVisibility(View.VISIBLE);
        totalContractTextView = (TextView) findViewById(R.id.total_contract);
        accountTotalTextView = (TextView) findViewById(R.id.total_summary);

        TextView total_contract_label = (TextView) findViewById(R.id.total_contract_label);
        TextView total_summary_label = (TextView) findViewById(R.id.total_summary_label);

        total_contract_label.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
        total_summary_label.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
        totalContractTextView.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
        accountTotalTextView.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));

        // Several of these lists are static and keep entries from an earlier instance, so all of
        // them are emptied before the tasks below refill them. Without this, contracts and
        // selections from a previous visit would stay behind.
        allLeaseOfCustomersList.clear();
        contracts_list_items.clear();
        contracts_snagstatus_list_items.clear();

        activeLeaseOfCustomersList.clear();
        pendingLeaseOfCustomersList.clear();
        inactiveLeaseOfCustomersList.clear();
        totalLeaseOfCustomersList.clear();

        checked_list.clear();
        mChildCheckStates.clear();
        ancillaryunit_list_items.clear();
        unitTypeList.clear();
        allLeaseOfCustomersList_for_expand.clear();

        // getActiveNetworkInfo returns null when no network is available, which the null check
        // below covers.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // if no network is available networkInfo will be null
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // Started before ContractsAsyncTask. On API 11 and later AsyncTask.execute uses a
            // serial executor, so this request finishes its background work first, and the button
            // flags are normally set before the adapter draws any rows.
            new TerminationButtonEnableAsyncTask().execute();
        } else {
            DialogClass.createDAlertDialog(ContractScreenActivity.this, "Sign in@NetworkConnection not available.", false);
        }

        ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork1 = cm1.getActiveNetworkInfo();

        // if no network is available networkInfo will be null
        if (activeNetwork1 != null && activeNetwork1.isConnected()) {
            new ContractsAsyncTask().execute();
        } else {
            // Without a network the contracts are not requested. Pressing OK hides the list and
            // shows the no-data text instead.
            AlertDialog.Builder builder = new AlertDialog.Builder(ContractScreenActivity.this);
            builder.setTitle("Contracts");
            builder.setMessage("Network connection not found.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    listView.setVisibility(View.GONE);
                    onContractsDatatoDisplay.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // Listview Group click listener
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Default position
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Selection state is reset before the previous group is collapsed. Because
                // previousGroup starts at -1, the first expansion also calls collapseGroup, with
                // -1.
                checked_list.clear();
                mChildCheckStates.clear();
                multiselection = 0;

                // Collapse the previously expanded group
                if (groupPosition != previousGroup)
                    listView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }

        });
        // Places the group indicator between 50 dp and 10 dp from the right edge. With a width of
        // 1080 px at density 2 the bounds are 980 to 1060 px. API 18 and later use the
        // layout-direction-relative variant.
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;

        if ( Build.VERSION.SDK_INT < 18)
        {
            listView.setIndicatorBounds(width - GetPixelFromDips(50), width - GetPixelFromDips(10));

        }
        else
        {
            listView.setIndicatorBoundsRelative(width - GetPixelFromDips(50), width - GetPixelFromDips(10));
        }
    }

    // request on dialog
    @Override
    @Deprecated
    protected android.app.Dialog onCreateDialog(int id) {
        // Builds the request-on picker for showDialog(REQUEST_ON_DIALOG); any other id yields
        // null. The dialog lists request_onarrayList in single-choice rows, with
        // requeston_selected_position pre-checked.
        switch (id) {
            case REQUEST_ON_DIALOG:
                requestOnDialog = new Dialog(ContractScreenActivity.this);
                requestOnDialog.setCancelable(true);
                requestOnDialog.setCanceledOnTouchOutside(true);

                requestOnDialog.getWindow();

                // requestWindowFeature has to be called before setContentView; the platform throws
                // if a feature is requested after content has been added.
                requestOnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                requestOnDialog.setContentView(R.layout.custom_spinner);
                requestOnDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                final ListView spinnerListView = (ListView) requestOnDialog.findViewById(R.id.spinnerListview);
                final Button doneButton = (Button) requestOnDialog.findViewById(R.id.doneBtn);

                ArrayAdapter<String> requestAdapter = new ArrayAdapter<String>(ContractScreenActivity.this, R.layout.simple_list_item_single_choice,
                        request_onarrayList);

                spinnerListView.setAdapter(requestAdapter);
                // Pre-checks the row chosen last time, so reopening the picker shows the current
                // choice.
                spinnerListView.setItemChecked(requeston_selected_position, true);
                spinnerListView.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {

                        // While SessionHandler.expired is set, a tap only clears the flag and leaves
                        // the selection unchanged.
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                        } else {

                            // Only records the position. The button text and the snag fields are
                            // updated when Done is pressed.
                            requeston_selected_position = position;

                        }
                    }
                });

                doneButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Writes the chosen request-on text into the snag dialog's button. The
                        // snag dialog's Yes button requires that text to be non-empty.
                        bt_request_on_snag.setText(request_onarrayList.get(requeston_selected_position));

                        // The same index picks the snag contract, because both lists were filled
                        // in one pass over contracts_snagstatus_list_items. When there are no snag
                        // contracts, the snag fields keep their earlier values.
                        if (contracts_snagstatus_list_items.size() != 0) {

                            productId = contracts_snagstatus_list_items.get(requeston_selected_position).get(KEY_TPLNR);
                            bukrs_snag = contracts_snagstatus_list_items.get(requeston_selected_position).get(KEY_BUKRS);
                            recnnr_snag = contracts_snagstatus_list_items.get(requeston_selected_position).get(KEY_RECNNR);
                            strStartDate = contracts_snagstatus_list_items.get(requeston_selected_position).get(KEY_STDATE);
                            strEndDate = contracts_snagstatus_list_items.get(requeston_selected_position).get(KEY_ENDATE);

                        }

                        requestOnDialog.dismiss();
                        // removeDialog drops the managed instance, so the next showDialog calls
                        // onCreateDialog again and builds the picker from the current list and
                        // selection.
                        removeDialog(REQUEST_ON_DIALOG);
                    }
                });

                // Cancelling, by back or by a touch outside, also removes the managed dialog, so
                // the next opening is rebuilt as well.
                requestOnDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        requestOnDialog.dismiss();
                        removeDialog(REQUEST_ON_DIALOG);
                    }
                });

                return requestOnDialog;
        }
        return null;
    }

    // converting dips to pixels
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Stops the session timer and dismisses any progress dialog that is still showing. A dialog
     * left open after its activity is destroyed leaks its window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // to stop handler activity
        SessionHandler.stopDisconnectTimer();


        // To dismiss the progressdialog
        if (contractsProgressDialog != null && contractsProgressDialog.isShowing()) {

            contractsProgressDialog.dismiss();
        }
        if (getTextProgressDialog != null && getTextProgressDialog.isShowing()) {

            getTextProgressDialog.dismiss();
        }
        if (ancillaryProgressDialog != null && ancillaryProgressDialog.isShowing()) {

            ancillaryProgressDialog.dismiss();
        }
        if (renewalProgressDialog != null && renewalProgressDialog.isShowing()) {

            renewalProgressDialog.dismiss();
        }
        if (terminationProgressDialog != null && terminationProgressDialog.isShowing()) {

            terminationProgressDialog.dismiss();
        }
        if (enableProgressDialog != null && enableProgressDialog.isShowing()) {

            enableProgressDialog.dismiss();
        }
    }


    /**
     * The toolbar up arrow arrives as android.R.id.home and is handled like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts the session timer whenever the screen returns to the foreground, and makes the
     * shared footer visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        SessionHandler.resetDisconnectTimer();

        footerLayoutId.setVisibility(View.VISIBLE);
    }

    /**
     * Adapter over expandable_main_array (group headers) and allLeaseOfCustomersList_for_expand
     * (child contracts); the two lists must have the same size and order. Each child row carries a
     * checkbox and the action layouts, and their listeners start the renewal, termination, prior
     * notice, payment and ancillary flows.
     */
    private class CutomeAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater;

        /**
         * Clears the selection state, so a newly installed adapter starts with nothing ticked.
         */
        CutomeAdapter() {

            //assign inflator
            inflater = LayoutInflater.from(ContractScreenActivity.this);
            checked_list.clear();
            mChildCheckStates.clear();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            // Returns the contract at the given child position of the given group.
            return allLeaseOfCustomersList_for_expand.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // All ids are 0, and hasStableIds returns false, so the list never relies on ids to
            // track rows.
            return 0;
        }

        /**
         * Inflates a new row on every call instead of reusing convertView. Each call therefore
         * rebuilds the texts, visibilities and listeners from the current data and the current
         * selection state.
         */
        @Override
        public View getChildView(final int groupPosition, final int position, boolean isLastChild, View convertView, ViewGroup parent) {

            //Get the inflater.
            convertView = inflater.inflate(R.layout.contracts_inflater_phase2, parent, false);

            final TextView contractNumber_lab = (TextView) convertView.findViewById(R.id.contractnumber);
            final TextView building_unit = (TextView) convertView.findViewById(R.id.buildingnumber);
            final TextView contractType = (TextView) convertView.findViewById(R.id.contracttype);
            final TextView contractDuration = (TextView) convertView.findViewById(R.id.contractduration);
            TextView currentOutstanding = (TextView) convertView.findViewById(R.id.currentoutstanding);
            final LinearLayout topLayout = (LinearLayout) convertView.findViewById(R.id.inflater_top_layout);
            TextView contractnumber_label_tv = (TextView) convertView.findViewById(R.id.contractnumber_label_tv);
            final TextView details_btn_in = (TextView) convertView.findViewById(R.id.details_btn);

            contractNumber_lab.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
            building_unit.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
            contractType.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
            contractDuration.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
            currentOutstanding.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
            contractnumber_label_tv.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
            details_btn_in.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));

            TextView building_unit_label = (TextView) convertView.findViewById(R.id.buildingnumber_label);
            TextView contractType_label = (TextView) convertView.findViewById(R.id.contracttype_label);
            TextView contractDuration_label = (TextView) convertView.findViewById(R.id.contractduration_label);
            TextView currentOutstanding_label_1 = (TextView) convertView.findViewById(R.id.currentoutstanding_label_1);
            TextView currentOutstanding_label_2 = (TextView) convertView.findViewById(R.id.currentoutstanding_label_2);


            building_unit_label.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
            contractType_label.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
            contractDuration_label.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
            currentOutstanding_label_1.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));
            currentOutstanding_label_2.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_bold"));

            final LinearLayout renewal_layout = (LinearLayout) convertView.findViewById(R.id.renewal_layout);
            final LinearLayout prior_notice_to_terminate_layout = (LinearLayout) convertView.findViewById(R.id.prior_notice_to_terminate_layout);
            final LinearLayout terminate_contract_layout = (LinearLayout) convertView.findViewById(R.id.termination_lLayout);
            final LinearLayout make_payment_layout = (LinearLayout) convertView.findViewById(R.id.payment_layout);
            final LinearLayout ruaad_layout = (LinearLayout) convertView.findViewById(R.id.ancillary_layout);

            prior_notice_to_terminate_layout.setVisibility(View.VISIBLE);
            final ImageView stateCheckImageView = (ImageView) convertView.findViewById(R.id.state_checkview);
            // The checkbox view's id holds the child position, so its click listener can record
            // that position in checked_list. Its tag, 0 or 1, mirrors unchecked or checked and is
            // what the listener tests.
            stateCheckImageView.setId(position);
            // Assigning tag as 0 for unchecked and 1 for checked
            stateCheckImageView.setTag(0);
            convertView.setTag(position);

            // The details button's id holds the child position, so its listener can look up this
            // row's contract.
            details_btn_in.setId(position);
            // The top layout is shown only on a group's first row.
            if (position == 0) {
                topLayout.setVisibility(View.VISIBLE);
            } else {
                topLayout.setVisibility(View.GONE);

            }

            // ************** Renewals Layout *******************//
            if (RenewalbuttonEnabled != null && RenewalbuttonEnabled.equals("X")) {
                // Each action layout is shown only when the matching button-visibility value is
                // "X". A null value, from a response that has not arrived or failed, hides it.
                renewal_layout.setVisibility(View.VISIBLE);
            } else {
                renewal_layout.setVisibility(View.GONE);
            }

            // ************** Terminate  Layout *******************//
            if (TerminationbtnEnabled != null && TerminationbtnEnabled.equals("X")) {
                terminate_contract_layout.setVisibility(View.VISIBLE);
            } else {
                terminate_contract_layout.setVisibility(View.GONE);
            }

            // ************** Ancillary  Layout *******************//
            if (AncillarybuttonEnabled != null && AncillarybuttonEnabled.equals("X")) {
                ruaad_layout.setVisibility(View.VISIBLE);
            } else {
                ruaad_layout.setVisibility(View.GONE);
            }

            // ************** Payment Layout *******************//
            if (PaymentButtonEnabled != null && PaymentButtonEnabled.equals("X")) {
                make_payment_layout.setVisibility(View.VISIBLE);
            } else {
                make_payment_layout.setVisibility(View.GONE);
            }

            // Building and unit numbers are joined with a dash: building B12 and unit 304 show as
            // B12-304.
            contractNumber_lab.setText(allLeaseOfCustomersList_for_expand.get(groupPosition).get(position).getContractNumber());
            building_unit.setText(allLeaseOfCustomersList_for_expand.get(groupPosition).get(position).getBuildingNumber() + "-" + allLeaseOfCustomersList_for_expand.get(groupPosition).get(position).getUnitNumber());
            contractType.setText(allLeaseOfCustomersList_for_expand.get(groupPosition).get(position).getContractType());
            contractDuration.setText(allLeaseOfCustomersList_for_expand.get(groupPosition).get(position).getContractDuration());

            // Null or empty amounts are shown as they are; other values are parsed and formatted,
            // so "1500" shows as 1,500.00. A non-numeric value makes parseDouble throw while the
            // row is drawn.
            if (allLeaseOfCustomersList_for_expand.get(groupPosition).get(position).getCurrentOutstanding() == null || (allLeaseOfCustomersList_for_expand.get(groupPosition).get(position).getCurrentOutstanding()).equals("")) {
                currentOutstanding.setText(allLeaseOfCustomersList_for_expand.get(groupPosition).get(position).getCurrentOutstanding());
            } else {
                currentOutstanding.setText(numberFormat.format(Double.parseDouble(allLeaseOfCustomersList_for_expand.get(groupPosition).get(position).getCurrentOutstanding())));
            }

            //implementing check state
            if (mChildCheckStates.containsKey(groupPosition)) {
                boolean getChecked[] = mChildCheckStates.get(groupPosition);
                if (getChecked[position]) {
                    stateCheckImageView.setImageResource(R.drawable.check_box_with_tick);
                    stateCheckImageView.setTag(1);
                } else {
                    stateCheckImageView.setImageResource(R.drawable.check_box);
                    stateCheckImageView.setTag(0);
                }
            } else {
                boolean getChecked[] = new boolean[getChildrenCount(groupPosition)];
                mChildCheckStates.put(groupPosition, getChecked);
                stateCheckImageView.setImageResource(R.drawable.check_box);
                stateCheckImageView.setTag(0);
            }
            // A toggle keeps three records in step: checked_list (sorted positions),
            // multiselection (count) and the group's boolean array. Ticking rows 2 then 0 gives
            // checked_list [0, 2] and multiselection 2.
            stateCheckImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stateCheckImageView.getTag().toString().equals("0")) {
                        //set it to checked
                        stateCheckImageView.setTag(1);
                        stateCheckImageView.setImageResource(R.drawable.check_box_with_tick);

                        int selectedItem = stateCheckImageView.getId();
                        checked_list.add(selectedItem);
                        Collections.sort(checked_list);
                        multiselection++;
                        boolean getChecked[] = mChildCheckStates.get(groupPosition);
                        getChecked[position] = true;
                        mChildCheckStates.put(groupPosition, getChecked);
                    } else {
                        //deselect the check
                        stateCheckImageView.setTag(0);
                        stateCheckImageView.setImageResource(R.drawable.check_box);

                        int selectedItem = stateCheckImageView.getId();
                        // indexOf finds the slot holding this position, so remove(int) deletes
                        // that entry rather than treating the position itself as an index.
                        // Unticking row 2 in [0, 2] removes index 1, leaving [0].
                        checked_list.remove(checked_list.indexOf(selectedItem));
                        Collections.sort(checked_list);
                        multiselection--;
                        boolean getChecked[] = mChildCheckStates.get(groupPosition);
                        getChecked[position] = false;
                        mChildCheckStates.put(groupPosition, getChecked);
                    }

                }

            });


            // Opens ContractDetailsScreenActivity with this row's contract number and WHATSAPP_URL
            // value. While the expired-session flag is set, the tap only clears the flag.
            details_btn_in.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (SessionHandler.expired) {
                        SessionHandler.expired = false;
                    } else {
                        int selectedRowIndex = details_btn_in.getId();
                        Intent i = new Intent(ContractScreenActivity.this, ContractDetailsScreenActivity.class);
                        i.putExtra("ContractID", allLeaseOfCustomersList_for_expand.get(groupPosition).get(selectedRowIndex).getContractNumber());
                        i.putExtra("whatssapp_url", allLeaseOfCustomersList_for_expand.get(groupPosition).get(selectedRowIndex).getWHATSAPP_URL());
                        startActivity(i);
                    }

                }
            });


            // ************** Prior Notice of Termination Layout OnClickListener *****************//

            prior_notice_to_terminate_layout.setOnClickListener(new OnClickListener() {

                // Prior notice needs one ticked contract: no ticks, or two or more, show an alert.
                // Otherwise the handler records group_position and opens PriorNoticeofTermination.
                @Override
                public void onClick(View view) {
                    if (multiselection == 0) {
                        // if none of the contracts is selected
                        DialogClass.createDAlertDialog(ContractScreenActivity.this, "Termination@Please select a Contract to proceed.", false);
                    } else if ((multiselection >= 2) && (checked_list.size() >= 2)) {
                        // If more than 1 contract is selected
                        DialogClass.createDAlertDialog(ContractScreenActivity.this, "Termination@Multi contracts not allowed for termination.", false);
                    } else if ((checked_list.size() != 0) && (allLeaseOfCustomersList_for_expand.size() != 0)) {

                        group_position = groupPosition;
                        String noterenewX = "", noterenewTxt = "", noTermtX = "", noTermtTxt = "", noterenewcontractNo = "";

                        for (int i = 0; i < checked_list.size(); i++) {
                            noterenewX = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                    .get(checked_list.get(i)).getKEY_NO_TERNT_X();
                            noterenewTxt = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                    .get(checked_list.get(i)).getKEY_NO_TERNT_TEXT();

                            if (!noterenewX.equals("")) {
                                noTermtX = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                        .get(checked_list.get(i)).getKEY_NO_TERNT_X();
                                noTermtTxt = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                        .get(checked_list.get(i)).getKEY_NO_TERNT_TEXT();
                                noterenewcontractNo = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                        .get(checked_list.get(i)).getContractNumber();
                                break;
                            } else {
                                noTermtX = "";
                                noTermtTxt = "";
                                noterenewcontractNo = "";
                            }
                        }

                        Intent first_ap_intent = new Intent(ContractScreenActivity.this, PriorNoticeofTermination.class);
                        first_ap_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(first_ap_intent);

                    }
                }
            });

            // ************** Renewals Layout OnClickListener *****************//
            renewal_layout.setOnClickListener(new OnClickListener() {
                // Renewal allows exactly one ticked contract. If its NO_RENEW_X value is empty and
                // a network is up, the handler first asks AsyncRequest about an existing payment;
                // otherwise it shows the contract's NO_RENEW_TEXT under the Renewal title.
                public void onClick(View v) {
                    if (multiselection == 0) {
                        // if none of the contracts is selected
                        DialogClass.createDAlertDialog(ContractScreenActivity.this, "Renewal@Please select a Contract to proceed.", false);
                    } else if (multiselection > 1) {
                        // If more than 1 contract is selected
                        DialogClass.createDAlertDialog(ContractScreenActivity.this, "Renewal@Multi contracts not allowed for Renewal.", false);
                    } else if ((checked_list.size() != 0) && (allLeaseOfCustomersList_for_expand.size() != 0)) {

                        // Recorded so that RenewalAsyncTask and GetTextAsyncTask read the ticked
                        // contract from this same group.
                        group_position = groupPosition;
                        String noterenewX1 = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                .get(checked_list.get(0)).getKEY_NO_RENEW_X();
                        String noterenewTxt1 = contracts_list_items.get(checked_list.get(0)).get(KEY_NO_RENEW_TEXT);
                        String noterenewTxtString = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                .get(checked_list.get(0)).getKEY_NO_RENEW_TEXT();

                        if (noterenewX1.equals("")) {
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                            if (activeNetwork != null && activeNetwork.isConnected()) {
                                // if already payment exists then show alert and do not let renewal contract
                                if (checked_list.size() != 0 && allLeaseOfCustomersList_for_expand.size() != 0) {

                                    String recnnrNo = allLeaseOfCustomersList_for_expand.get(group_position)
                                            .get(checked_list.get(0)).getContractNumber();

                                    // To check action on client side
                                    paymentExistsAction = "RenewalPayment";
                                    // paymentExistsAction tells asyncResponse that the answer
                                    // belongs to this renewal check, so that asyncResponse
                                    // continues to RenewalAsyncTask.
                                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                                    AsyncRequest asyncRequest = new AsyncRequest(ContractScreenActivity.this,
                                            "GET", params);
                                    // The arguments are the tenant number, the contract number
                                    // with eight zeros in front, the "PM_RNW" code and an empty
                                    // string. Contract 123 is sent as 00000000123.
                                    asyncRequest.execute(prefs.getString("TENANTNUMBER", ""), "00000000"
                                            + recnnrNo, "PM_RNW", "");

                                }

                            } else {

                                DialogClass.createDAlertDialog(ContractScreenActivity.this, "Renewal@NetworkConnection not available.", false);
                            }
                        } else {
                            DialogClass.createDAlertDialog(ContractScreenActivity.this, "Renewal@" + noterenewTxtString, false);
                        }

                    }
                }
            });

            // ************** Termination Layout OnClickListener *****************//
            terminate_contract_layout.setOnClickListener(new OnClickListener() {

                // Termination uses the same one-contract rule. It looks for the first ticked
                // contract with a non-empty NO_TERNT_X and shows that contract's NO_TERNT_TEXT if
                // one exists; otherwise it starts TerminationAsyncTask when a network is up.
                @Override
                public void onClick(View view) {
                    if (multiselection == 0) {
                        // if none of the contracts is selected
                        DialogClass.createDAlertDialog(ContractScreenActivity.this, "Termination@Please select a Contract to proceed.", false);
                    } else if ((multiselection >= 2) && (checked_list.size() >= 2)) {
                        // If more than 1 contract is selected
                        DialogClass.createDAlertDialog(ContractScreenActivity.this, "Termination@Multi contracts not allowed for termination.", false);
                    } else if ((checked_list.size() != 0) && (allLeaseOfCustomersList_for_expand.size() != 0)) {

                        group_position = groupPosition;
                        String noterenewX = "", noterenewTxt = "", noTermtX = "", noTermtTxt = "", noterenewcontractNo = "";

                        // With one ticked row the loop runs once. With more rows, the break keeps
                        // the values of the first contract that has a NO_TERNT_X, and the else
                        // branch clears them for contracts that have none.
                        for (int i = 0; i < checked_list.size(); i++) {
                            noterenewX = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                    .get(checked_list.get(i)).getKEY_NO_TERNT_X();
                            noterenewTxt = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                    .get(checked_list.get(i)).getKEY_NO_TERNT_TEXT();

                            if (!noterenewX.equals("")) {
                                noTermtX = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                        .get(checked_list.get(i)).getKEY_NO_TERNT_X();
                                noTermtTxt = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                        .get(checked_list.get(i)).getKEY_NO_TERNT_TEXT();
                                noterenewcontractNo = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                        .get(checked_list.get(i)).getContractNumber();
                                break;
                            } else {
                                noTermtX = "";
                                noTermtTxt = "";
                                noterenewcontractNo = "";
                            }
                        }
                        // An empty noTermtX means no ticked contract has a termination block.
                        if (noTermtX.equals("")) {
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                            if (activeNetwork != null && activeNetwork.isConnected()) {
                                new TerminationAsyncTask().execute();

                            }else {
                                DialogClass.createDAlertDialog(ContractScreenActivity.this, "Termination@NetworkConnection not available.", false);
                            }
                        } else {
                            DialogClass.createDAlertDialog(ContractScreenActivity.this, "Termination@" + noTermtTxt, false);
                        }


                    }
                }
            });

            // ************** Payment Layout OnClickListener *****************//
            make_payment_layout.setOnClickListener(new OnClickListener() {

                // Payment accepts several ticked contracts. A non-empty NO_GOPAY_X on any of them
                // shows its NO_GOPAY_TEXT. Otherwise MakePaymentScreenActivity opens only when
                // every ticked contract has a positive total.
                @Override
                public void onClick(View view) {
                    if (multiselection == 0) {
                        // if none of the contracts is selected
                        DialogClass.createDAlertDialog(ContractScreenActivity.this, "Make Payment@Please select a Contract to proceed.", false);
                    } else if ((checked_list.size() != 0) && (allLeaseOfCustomersList_for_expand.size() != 0)) {

                        group_position = groupPosition;
                        String nogoPayX = "", noGoPayTxt = "";

                        for (int i = 0; i < checked_list.size(); i++) {
                            nogoPayX = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                    .get(checked_list.get(i)).getKEY_NO_GOPAY_X();

                            if (!nogoPayX.equals("")) {
                                nogoPayX = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                        .get(checked_list.get(i)).getKEY_NO_GOPAY_X();
                                noGoPayTxt = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                        .get(checked_list.get(i)).getKEY_NO_GOPAY_TEXT();
                                break;
                            } else {
                                nogoPayX = "";
                                noGoPayTxt = "";
                            }
                        }
                        if (nogoPayX.equals("")) {
                            // The loop stops at the first total at or below zero and leaves
                            // lease_amt at that value; otherwise it ends holding the last total.
                            // Totals 500 and 0 give 0 and the no-outstanding alert, while 500 and
                            // 300 give 300 and open the payment screen.
                            double lease_amt = 0.0;
                            for (int i = 0; i < checked_list.size(); i++) {
                                // gopay amount
                                if (Double.valueOf(allLeaseOfCustomersList_for_expand.get(groupPosition).get
                                        (checked_list.get(i)).getTotal()) <= 0) {
                                    String cont_num_lase_amt = allLeaseOfCustomersList_for_expand.get(groupPosition).get
                                            (checked_list.get(i)).getContractNumber();
                                    lease_amt = Double.valueOf(allLeaseOfCustomersList_for_expand.get(groupPosition).get
                                            (checked_list.get(i)).getTotal());
                                    break;
                                } else {
                                    lease_amt = Double.valueOf(allLeaseOfCustomersList_for_expand.get(groupPosition).get
                                            (checked_list.get(i)).getTotal());
                                }
                            }
                            if (lease_amt > 0) {

                                Intent i = new Intent(ContractScreenActivity.this, MakePaymentScreenActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            } else {
                                DialogClass.createDAlertDialog(ContractScreenActivity.this,
                                        "Make Payment@There is no outstanding amount on the selected contract. Please deselect.", false);
                            }
                        } else {
                            DialogClass.createDAlertDialog(ContractScreenActivity.this, "Make Payment@" + noGoPayTxt, false);
                        }

                    }
                }
            });

            // ************** Ruaad Layout OnClickListener *****************//
            ruaad_layout.setOnClickListener(new OnClickListener() {

                // Ancillary allows one ticked contract. An empty NO_RUADD_X leads to
                // AncillaryAsyncTask when a network is up; a non-empty one shows the contract's
                // NO_RUADD_TEXT instead.
                @Override
                public void onClick(View view) {
                    if (multiselection == 0) {
                        // if none of the contracts is selected
                        DialogClass.createDAlertDialog(ContractScreenActivity.this, "Ancillary@Please select a Contract to proceed.", false);
                    } else if (multiselection > 1) {
                        // If more than 1 contract is selected
                        DialogClass.createDAlertDialog(ContractScreenActivity.this, "Ancillary@Multi contracts not allowed for Ancillary.", false);
                    } else if ((checked_list.size() != 0) && (allLeaseOfCustomersList_for_expand.size() != 0)) {

                        group_position = groupPosition;

                        String noRuddX1 = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                .get(checked_list.get(0)).getKEY_NO_RUADD_X();
                        String noRuddTxt = allLeaseOfCustomersList_for_expand.get(groupPosition)
                                .get(checked_list.get(0)).getKEY_NO_RUADD_TEXT();

                        if (noRuddX1.equals("")) {
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                            if (activeNetwork != null && activeNetwork.isConnected()) {
                                new AncillaryAsyncTask().execute();

                            }else {
                                DialogClass.createDAlertDialog(ContractScreenActivity.this, "Ancillary@NetworkConnection not available.", false);
                            }
                        } else {

                            DialogClass.createDAlertDialog(ContractScreenActivity.this, "Ancillary@" + noRuddTxt, false);
                        }
                    }
                }
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns the size of the group's child list. getChildView uses the same value to size
            // the group's boolean check-state array.
            return allLeaseOfCustomersList_for_expand.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return expandable_main_array.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Returns one group per header in expandable_main_array, which is only filled for
            // statuses that have contracts.
            return expandable_main_array.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * Inflates a new header row on each call and shows its label, such as "Pending Renewal
         * (1)".
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            //Get the inflater.
            convertView = inflater.inflate(R.layout.contracts_parent_inflater_phase2, parent, false);

            TextView group_tv = (TextView) convertView.findViewById(R.id.name);
            group_tv.setText(expandable_main_array.get(groupPosition));

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Returns false, which fits the constant ids above: the list treats every position as
            // possibly changed.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are not selectable as list items; taps are handled by the checkbox,
            // details and action views inside each row.
            return false;
        }

    }
    // Renewal AsyncTask
    public class RenewalAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Shadows the activity's response1 field. It holds the raw renewal response, or "" after
         * an exception, for onPostExecute to test.
         */
        Object response1 = "";

        /**
         * Shows a non-cancelable progress dialog, Material-themed on API 21 and later, and clears
         * the shared return list before the request.
         */
        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21) {
                renewalProgressDialog = new ProgressDialog(ContractScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                renewalProgressDialog = new ProgressDialog(ContractScreenActivity.this);
            }

            renewalProgressDialog.setMessage("" + getString(R.string.plzWait));
            renewalProgressDialog.setCancelable(false);
            renewalProgressDialog.show();


            return_list_items.clear();
            response1 = "";

        }

        @Override
        protected Object doInBackground(Void... voids) {

            try {
                // Every request starts with this login header: username, escaped password and the
                // tenant number as PartnerID.
                String loginString = "<Username>" + userName + "</Username>" + "<Password>" + password + "</Password>" + "<PartnerID>" + tenantNumber + "</PartnerID>";

                // The renewal request for the first ticked contract of group_position, sending the
                // tenant number, iNop 001 and the contract number.
                String renewalParams = "<GetSPFM_PM_Lease_Renewal xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber + "</sPartnerID><iNop>001</iNop><sContract>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(0)).getContractNumber() + "</sContract></GetSPFM_PM_Lease_Renewal>";

                response1 = CommonFunction.CommonRequest(loginString, renewalParams, ContractScreenActivity.this);
                // When the response is "251" it is not parsed; onPostExecute sends the user to the
                // login screen instead.
                if (!response1.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc_resturnListitems = parser.getDomElement(response1.toString());
                    // Each Return element contributes one TYPE and MESSAGE pair to
                    // return_list_items.
                    NodeList nl = doc_resturnListitems.getElementsByTagName("Return");

                    if (nl.getLength() != 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            HashMap<String, String> map_return = new HashMap<String, String>();

                            Element e = (Element) nl.item(i);

                            map_return.put("TYPE", parser.getValue(e, "TYPE"));
                            map_return.put("MESSAGE", parser.getValue(e, "MESSAGE"));
                            return_list_items.add(map_return);

                        }
                    }
                }
            } catch (Exception e) {
                response1 = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Checks in order: "251" goes to the login screen, and an empty response means the
            // request or the parsing failed. After that the Return list decides: TYPE "E" shows
            // its MESSAGE, while any other type, or no Return entries at all, sets renewalBool and
            // fetches the renewal text.
            if (renewalProgressDialog != null && renewalProgressDialog.isShowing()) {

                renewalProgressDialog.dismiss();
            }

            if (response1.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(ContractScreenActivity.this);
            } else {
                if (response1.toString().length() != 0) {

                    // Return Success/Failure message
                    if (return_list_items.size() != 0) {
                        String returnTypeString = "";
                        String returnMessageString = "";
                        // Only the last Return entry counts. Types [S, E] show the error, while
                        // [E, S] carries on to the text request.
                        for (int i = 0; i < return_list_items.size(); i++) {

                            returnTypeString = return_list_items.get(i).get("TYPE");
                            returnMessageString = return_list_items.get(i).get("MESSAGE");
                        }

                        if (returnTypeString.equals("E")) {
                            // show alert
                            DialogClass.createDAlertDialog(ContractScreenActivity.this,"Renewal@"+ returnMessageString, false);

                        } else {
                            //Go to next Screen
                            renewalBool = true;
                            terminationBool = false;
                            getTextMethod();

                        }

                    } else {
                        //Go to next Screen
                        renewalBool = true;
                        terminationBool = false;
                        getTextMethod();


                    }

                } else {
                    DialogClass.closeDAlertDialog(ContractScreenActivity.this,"Contracts@Unable to connect the server.Please try again after some time.", false);

                }
            }

        }
    }
    // getting the text for Renewals and Terminations

    private void getTextMethod() {
        // Runs GetTextAsyncTask only if a network is connected. Callers set renewalBool or
        // terminationBool first, because the task branches on those flags.
        ConnectivityManager cmTextGet = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkTextGet = cmTextGet.getActiveNetworkInfo();

        // if no network is available networkInfo will be null
        if (activeNetworkTextGet != null && activeNetworkTextGet.isConnected()) {
            new GetTextAsyncTask().execute();
        } else {
            DialogClass.createDAlertDialog(ContractScreenActivity.this, "Contracts@NetworkConnection not available.", false);
        }
    }

    // GetTextAsynctask
    public class GetTextAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * response1 shadows the activity field. textdata collects the text to show, and stays
         * empty when nothing was found.
         */
        Object response1 = "";
        String textdata = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21) {
                getTextProgressDialog = new ProgressDialog(ContractScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                getTextProgressDialog = new ProgressDialog(ContractScreenActivity.this);
            }

            getTextProgressDialog.setMessage("" + getString(R.string.plzWait));
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();

            response1 = "";
        }

        @Override
        protected Object doInBackground(Void... voids) {
            // The renewal branch requests the text of each alias in sAlias_NOT_used, sending it
            // unchanged with language EN.
            String[] sAlias_NOT_used = {"ZESRV/ZPM_384"};
            String[] sAlias_used = {"ZESRV/ZPM_502"};
            if (renewalBool) {
                // Getting text for renewal
                for (int i = 0; i < sAlias_NOT_used.length; i++) {
                    try {

                        String loginString = "<Username>" + userName + "</Username>" + "<Password>" + password + "</Password>" + "<PartnerID>" + tenantNumber + "</PartnerID>";

                        String contractDetailsParams = "<GetSPFM_SOTR_GET_TEXT_KEY xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber + "</sPartnerID><sAlias>" + sAlias_NOT_used[i] + "</sAlias><sLanguage>EN</sLanguage></GetSPFM_SOTR_GET_TEXT_KEY>";

                        response1 = CommonFunction.CommonRequest(loginString, contractDetailsParams, ContractScreenActivity.this);

                        if (!response1.toString().equals("251")) {
                            XMLParser parser = new XMLParser();
                            Document doc = parser.getDomElement(response1.toString());

                            NodeList nl = doc.getElementsByTagName("GetSPFM_SOTR_GET_TEXT_KEYResponse");
                            if (nl.getLength() > 0) {
                                for (int j = 0; j < nl.getLength(); j++) {
                                    Element e = (Element) nl.item(j);
                                    String str_getValue = parser.getValue(e, "GetSPFM_SOTR_GET_TEXT_KEYResult");

                                    // Each result is appended after a newline, so a single entry
                                    // yields "\n" followed by the text; the leading newline
                                    // becomes part of the message that is shown.
                                    textdata += "\n" + str_getValue;
                                }

                            }
                        }

                    } catch (Exception e) {
                        response1 = "";
                    }

                }
            } else {
                // Termination fetches one popup text for the ticked contract instead of looping
                // over aliases.
                if (terminationBool) {
                    //Getting text for Termination
                    try {

                        String loginString = "<Username>" + userName + "</Username>" + "<Password>" + password + "</Password>" + "<PartnerID>" + tenantNumber + "</PartnerID>";

                        // This request reads the tenant number straight from prefs and asks for
                        // the INIT_POPUP text of the first ticked contract in group_position.
                        String contractDetailsParams = "<GETSPFM_TERMINATION_POPUP_MSG_TEXT xmlns=\"http://tempuri.org/\"><sPartnerID>" + prefs.getString("TENANTNUMBER", "") + "</sPartnerID><sContractNo>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(0)).getContractNumber() + "</sContractNo><sPopupFeild>INIT_POPUP</sPopupFeild></GETSPFM_TERMINATION_POPUP_MSG_TEXT>";

                        response1 = CommonFunction.CommonRequest(loginString, contractDetailsParams, ContractScreenActivity.this);
                        if (!response1.toString().equals("251")) {
                            // Reset before parsing so that only this response's text can be shown.
                            textdata = "";
                            XMLParser parser = new XMLParser();
                            Document doc = parser.getDomElement(response1.toString());

                            NodeList nl = doc.getElementsByTagName("MsgFormattedText");
                            if (nl.getLength() > 0) {
                                for (int j = 0; j < nl.getLength(); j++) {
                                    Element e = (Element) nl.item(j);

                                    String str_getValue = parser.getValue(e, "MsgText");
                                    // Only the last MsgText element's value is kept.
                                    textdata = str_getValue;
                                }

                            }
                        }

                    } catch (Exception e) {
                        response1 = "";
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // If there is a response, non-empty text goes to DialogRenewalClass for renewal or to
            // showCustomDialog for termination. Empty text shows "Information Not Found" under the
            // matching title.
            if (getTextProgressDialog != null && getTextProgressDialog.isShowing()) {

                getTextProgressDialog.dismiss();
            }
            if (response1.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(ContractScreenActivity.this);
            } else {
                if (response1.toString().length() != 0) {
                    // Return Success/Failure message
                    if (!textdata.equals("")) {

                        if (renewalBool) {
                            DialogRenewalClass.createDAlertDialog(ContractScreenActivity.this, "Renewal@" + textdata, false);
                        } else if (terminationBool) {
                            showCustomDialog(textdata,1);
                        }
                    } else {
                        if (renewalBool) {
                            DialogClass.createDAlertDialog(ContractScreenActivity.this, "Renewal@Information Not Found", false);
                        } else if (terminationBool) {
                            DialogClass.createDAlertDialog(ContractScreenActivity.this, "Termination@Information Not Found", false);
                        }

                    }
                } else {
                    DialogClass.closeDAlertDialog(ContractScreenActivity.this, "Unable to connect the server.Please try again after some time.", false);

                }
            }

        }
    }
    // Termination AsyncTask

    public class TerminationAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Holds the raw termination response, or "" after an exception, for onPostExecute to test.
         */
        String responseString = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21) {
                terminationProgressDialog = new ProgressDialog(ContractScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                terminationProgressDialog = new ProgressDialog(ContractScreenActivity.this);
            }

            terminationProgressDialog.setMessage("" + getString(R.string.plzWait));
            terminationProgressDialog.setCancelable(false);
            terminationProgressDialog.show();

            // Clears the shared return list so only this response's Return entries are read
            // afterwards.
            return_list_items.clear();
            responseString = "";
        }

        @Override
        protected Object doInBackground(Void... voids) {
            String getSPFM_PM_LEASE_List = "";
            // Builds one ZESRV_PM_LEASE_LIST element per ticked contract and puts each new one in
            // front of the ones already built. Ticked rows [1, 3] therefore produce the element
            // for row 3 before the element for row 1.
            for (int i = 0; i < checked_list.size(); i++) {
                String dateString_terminate_list = allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getExpiryDate();
                String[] dateparts_terminate_list = dateString_terminate_list.split("-");
                // ExpiryDate is stored as dd-MM-yyyy, so splitting it on dashes and reversing the
                // three parts gives yyyy-MM-dd again: D-M-Y becomes Y-M-D. A value without two
                // dashes throws here.
                String dateString_terminate_final_enddate = dateparts_terminate_list[2] + "-" + dateparts_terminate_list[1] + "-" + dateparts_terminate_list[0];
                getSPFM_PM_LEASE_List = "<ZESRV_PM_LEASE_LIST><ContractNo>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getContractNumber() + "</ContractNo>" + "<Status>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getActive() + "</Status>"
                        + "<StatusIcon>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_STATUS_ICON() + "</StatusIcon>" + "<BldgNo>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getBuildingNumber()
                        + "</BldgNo>" + "<ContractType>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getContractType() + "</ContractType>" + "<UnitNo>"
                        + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getUnitNumber() + "</UnitNo>" + "<StDate>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_STDATE()
                        + "</StDate>" + "<EnDate>" + dateString_terminate_final_enddate + "</EnDate>" + "<Duration>"
                        + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getContractDuration() + "</Duration>"
                        + "<LeaseAmt>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getTotal() + "</LeaseAmt>"
                        + "<TerPenAmt>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_TER_PENTY_AMT() + "</TerPenAmt>"
                        + "<FinAmt>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_TER_FIN_AMT() + "</FinAmt>"
                        + "<unUsedAmt>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_TER_UNUSED_AMT() + "</unUsedAmt>"
                        + "<OpenAmt>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_TER_OPN_AMT() + "</OpenAmt>"
                        + "<SortBy>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_SORTBY() + "</SortBy>"
                        + "<SelectFlag>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_SELECT() + "</SelectFlag>"
                        + "<ObjectID>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_OBJECT_ID() + "</ObjectID>"
                        + "<Installments>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_INSTALLMENTS() + "</Installments>"
                        + "<VacatingDate>" + dateString + "</VacatingDate>"
                        + "<ButtonPay>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_BUTTON_PAY() + "</ButtonPay>"
                        + "<ButtonTERM>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_BUTTON_TER() + "</ButtonTERM>"
                        + "<ButtonRNW>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_BUTTON_RWN() + "</ButtonRNW>"
                        + "<Renew>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_NO_RENEW_X() + "</Renew>"
                        + "<Terminate>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_NO_TERNT_X() + "</Terminate>"
                        + "<RUAAD>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_NO_RUADD_X() + "</RUAAD>"
                        + "<GoPay>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_NO_GOPAY_X() + "</GoPay>"
                        + "<RenewTxt>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_NO_RENEW_TEXT() + "</RenewTxt>"
                        + "<TernTxt>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_NO_TERNT_TEXT() + "</TernTxt>"
                        + "<RuddTxt>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_NO_RUADD_TEXT() + "</RuddTxt>"
                        + "<GoPayTxt>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(i)).getKEY_NO_GOPAY_TEXT() + "</GoPayTxt></ZESRV_PM_LEASE_LIST>"
                        + getSPFM_PM_LEASE_List;
            }
            try {
                String loginString = "<Username>" + userName + "</Username>" + "<Password>" + password + "</Password>" + "<PartnerID>" + tenantNumber + "</PartnerID>";

                // The lease elements are wrapped in oLeaseList together with the tenant number.
                String renewalParams = "<GetSPFM_PM_TERMINATE_GET xmlns=\"http://tempuri.org/\">" + "<sPartnerId>" + tenantNumber + "</sPartnerId>" + "<oLeaseList>" + getSPFM_PM_LEASE_List + "</oLeaseList></GetSPFM_PM_TERMINATE_GET>";

                responseString = CommonFunction.CommonRequest(loginString, renewalParams, ContractScreenActivity.this);

                if (!responseString.equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc_resturnListitems = parser.getDomElement(responseString);
                    NodeList nl = doc_resturnListitems.getElementsByTagName("Return");

                    if (nl.getLength() != 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            HashMap<String, String> map_return = new HashMap<String, String>();

                            Element e = (Element) nl.item(i);

                            map_return.put("TYPE", parser.getValue(e, "TYPE"));
                            map_return.put("MESSAGE", parser.getValue(e, "MESSAGE"));
                            return_list_items.add(map_return);

                        }
                    }
                }

            } catch (Exception e) {
                e.getMessage();
                responseString = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Same order as renewal: "251" goes to login, an empty response shows the server
            // error, and then the last Return entry decides. A non-"E" result sets terminationBool
            // and fetches the termination popup text.
            if (terminationProgressDialog != null && terminationProgressDialog.isShowing()) {

                terminationProgressDialog.dismiss();
            }

            if (responseString.equals("251")) {
                SharedMethods.gotoLoginCommon(ContractScreenActivity.this);
            } else {
                if (responseString.length() != 0) {
                    if (return_list_items.size() != 0) {
                        String returnTypeString = "";
                        String returnMessageString = "";

                        for (int i = 0; i < return_list_items.size(); i++) {

                            returnTypeString = return_list_items.get(i).get("TYPE");
                            returnMessageString = return_list_items.get(i).get("MESSAGE");
                        }

                        if (returnTypeString.equals("E")) {
                            // show alert
                            DialogClass.createDAlertDialog(ContractScreenActivity.this, "Termination@" +returnMessageString, false);

                        } else {
                            //Go to next Screen
                            renewalBool = false;
                            terminationBool = true;
                            getTextMethod();
                        }
                    } else {
                        //Go to next Screen
                        renewalBool = false;
                        terminationBool = true;
                        getTextMethod();
                    }

                } else {
                    DialogClass.closeDAlertDialog(ContractScreenActivity.this, "Contracts@Unable to connect the server.Please try again after some time.", false);

                }
            }

        }
    }


    // Dialog showing the termination text in a web view
    public void showCustomDialog(String dialogs_text, int msgcode) {
        // Shows termination text in a WebView inside a non-cancelable dialog. Cancel only closes
        // it. OK, while terminationBool is set, opens TerminationContractActivity and clears the
        // flag.
        AlertDialog.Builder builder = new AlertDialog.Builder(ContractScreenActivity.this);
        LayoutInflater inflater = this.getLayoutInflater();
        View customLayout = inflater.inflate(R.layout.layout_custom_webview_dialog_phase2, null);
        builder.setView(customLayout);
        builder.setCancelable(false);

        TextView tv_customDialog_tile = (TextView) customLayout.findViewById(R.id.tv_customwebview_title);
        Button bt_customDialog_Cancel = (Button) customLayout.findViewById(R.id.bt_custom_webview_Layout_Cancel);
        Button bt_customDialog_OK = (Button) customLayout.findViewById(R.id.bt_custom_webview_Layout_OK);

        WebView web_camera = (WebView) customLayout.findViewById(R.id.wv_customdialog);

        tv_customDialog_tile.setTypeface(CommonFunction.font(ContractScreenActivity.this, "akrobat_semibold"));
        tv_customDialog_tile.setText("Termination");
        fingeralert = builder.create();


        String yourData = dialogs_text;
        // Html.fromHtml returns a Spanned, and string concatenation uses its toString, which drops
        // the markup. "<b>Note</b>" therefore arrives in the WebView as the plain word Note.
        yourData = "<html><body>" + Html.fromHtml(yourData) + "</body></html>";
        bt_customDialog_Cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                fingeralert.dismiss();
            }
        });

        bt_customDialog_OK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (terminationBool) {

                    Intent i = new Intent(ContractScreenActivity.this, TerminationContractActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    terminationBool = false;
                    fingeralert.dismiss();
                }
            }
        });

        web_camera.getSettings().setJavaScriptEnabled(true);
        web_camera.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // A null encoding lets WebView treat the data as URL-encoded rather than base64.
        web_camera.loadData(yourData, "text/html", null);
        // The dialog is not shown when the activity is finishing, because showing a dialog on a
        // closing window fails.
        if (!isFinishing())
            fingeralert.show();
    }

    /**
     * Loads every requested URL in the WebView that asked for it. Returning true tells the
     * platform that the navigation was handled, so the link is not passed to another app.
     */
    private class MyBrowser extends WebViewClient {


        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);

            return true;
        }
    }


    /**
     * Called on every touch or key event. It shows the expired-session dialog when SessionHandler
     * reports expiry, and always restarts the disconnect timer, so any interaction keeps the
     * session alive.
     */
    @Override
    public void onUserInteraction() {
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(ContractScreenActivity.this, "Your session has been expired", false);

        }

        // reset the timer

        SessionHandler.resetDisconnectTimer();
    }


    /**
     * These are the element names inside each BPList element of the button-visibility response;
     * only RENEWAL, TERMINATION, MAKE_PAYMENT and ANCILLARY_UNIT are copied into the activity
     * flags.
     */
    static final String KEY_RENEWAL = "RENEWAL", KEY_TERMINATION = "TERMINATION", KEY_MAKE_PAYMENT = "MAKE_PAYMENT", KEY_ANCILLARY_UNIT = "ANCILLARY_UNIT", KEY_CODE = "CODE", KEY_MESSAGE = "MESSAGE", KEY_NOC = "NOC",
            KEY_TYPE = "TYPE", KEY_CREATE_SUB_LEASE = "CREATE_SUB_LEASE", KEY_RENEW_SUB_LEASE = "RENEW_SUB_LEASE ", KEY_TERM_SUB_LEASE = "TERM_SUB_LEASE", KEY_CHQ_REPALCEMENT = "CHQ_REPALCEMENT", KEY_PAY_SUB_LEASE = "PAY_SUB_LEASE",
            KEY_MODIFY_SI = "MODIFY_SI";

    /**
     * These are the names of the list, return and snag elements; SNAG_STATUS, REQUEST_ON and TPLNR
     * are read from each Lease element.
     */
    static final String KEY_BPList = "BPList", KEY_RETURN = "Return", KEY_MESSAGE_V1 = "MESSAGE_V1", KEY_MESSAGE_V2 = "MESSAGE_V2", KEY_MESSAGE_V3 = "MESSAGE_V3", KEY_MESSAGE_V4 = "MESSAGE_V4",
            KEY_SNAG_STATUS = "SNAG_STATUS", KEY_REQUEST_ON = "REQUEST_ON", KEY_TPLNR = "TPLNR";
    //for getting Terminationbutton enabled
    public class TerminationButtonEnableAsyncTask extends AsyncTask<Void, Void, Object> {
        NodeList nl, nlerror, sid;
        String numberCountString;
        /**
         * This String shadows the activity's Object field with the same name; onPostExecute tests
         * only this task's copy.
         */
        String responseTerminationEnabled;

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21) {
                enableProgressDialog = new ProgressDialog(ContractScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                enableProgressDialog = new ProgressDialog(ContractScreenActivity.this);
            }

            enableProgressDialog.setMessage("" + getString(R.string.plzWait));
            enableProgressDialog.setCancelable(false);
            enableProgressDialog.show();

            // Clears the previous entries and the response before the request, so a failed call
            // leaves nothing behind to read.
            TerminationBtnEnabled_List_items.clear();
            responseTerminationEnabled = "";
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {

                // This task builds its own login header from prefs, with the same password
                // escaping as the copied fields.
                String loginString="<Username>" + prefs.getString("USERNAME", "")
                        + "</Username>" + "<Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", ""))
                        + "</Password>" + "<PartnerID>" + prefs.getString("TENANTNUMBER", "")
                        + "</PartnerID>";
                // Asks for the button-visibility values of this tenant.
                String requestString="<GetSPFM_BTN_VIS xmlns=\"http://tempuri.org/\"><sPartnerID>" + prefs.getString("TENANTNUMBER", "")
                        + "</sPartnerID></GetSPFM_BTN_VIS>";
                responseTerminationEnabled=CommonFunction.CommonRequest(loginString, requestString, ContractScreenActivity.this);

                if(!responseTerminationEnabled.equals("251")) {

                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(responseTerminationEnabled); // getting DOM element

                    nl = doc.getElementsByTagName(KEY_BPList);

                    HashMap<String, String> map = new HashMap<String, String>();
                    if (nl.getLength() != 0) {


                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);

                            // adding each child node to HashMap key => value
                            map.put(KEY_ANCILLARY_UNIT, parser.getValue(e, KEY_ANCILLARY_UNIT));
                            map.put(KEY_RENEWAL, parser.getValue(e, KEY_RENEWAL));
                            map.put(KEY_TERMINATION, parser.getValue(e, KEY_TERMINATION));
                            map.put(KEY_MAKE_PAYMENT, parser.getValue(e, KEY_MAKE_PAYMENT));
                            map.put(KEY_TYPE, parser.getValue(e, KEY_TYPE));
                            map.put(KEY_NOC, parser.getValue(e, KEY_NOC));
                            map.put(KEY_CREATE_SUB_LEASE, parser.getValue(e, KEY_CREATE_SUB_LEASE));
                            map.put(KEY_RENEW_SUB_LEASE, parser.getValue(e, KEY_RENEW_SUB_LEASE));
                            map.put(KEY_TERM_SUB_LEASE, parser.getValue(e, KEY_TERM_SUB_LEASE));
                            map.put(KEY_CHQ_REPALCEMENT, parser.getValue(e, KEY_CHQ_REPALCEMENT));
                            map.put(KEY_PAY_SUB_LEASE, parser.getValue(e, KEY_PAY_SUB_LEASE));
                            map.put(KEY_MODIFY_SI, parser.getValue(e, KEY_MODIFY_SI));

                            TerminationBtnEnabled_List_items.add(map);


                        }
                    }
                }

            } catch (Exception e) {

                responseTerminationEnabled = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // "251" goes to login, and an empty response shows the server error. Otherwise the
            // loop leaves the RENEWAL, TERMINATION, ANCILLARY_UNIT and MAKE_PAYMENT values of the
            // last entry in the flags that getChildView reads. The progress dialog is dismissed on
            // every path.
            if(responseTerminationEnabled.equals("251"))
            {
                SharedMethods.gotoLoginCommon(ContractScreenActivity.this);
            }
            else {
                if (responseTerminationEnabled.length() != 0) {

                    if (TerminationBtnEnabled_List_items.size() != 0) {
                        for (int i = 0; i < TerminationBtnEnabled_List_items.size(); i++) {
                            RenewalbuttonEnabled = TerminationBtnEnabled_List_items.get(i).get(KEY_RENEWAL);
                            TerminationbtnEnabled = TerminationBtnEnabled_List_items.get(i).get(KEY_TERMINATION);
                            AncillarybuttonEnabled = TerminationBtnEnabled_List_items.get(i).get(KEY_ANCILLARY_UNIT);
                            PaymentButtonEnabled = TerminationBtnEnabled_List_items.get(i).get(KEY_MAKE_PAYMENT);
                        }
                    }


                } else {
                    DialogClass.closeDAlertDialog(ContractScreenActivity.this, "Contracts@Unable to connect the server.Please try again after some time.", false);

                }
            }
            if (enableProgressDialog != null) {
                enableProgressDialog.dismiss();
            }
        }

    }
    /**
     * Strips leading zeros but keeps at least one digit: "000123" gives "123", and "0000" gives
     * "0", because the lookahead stops the match from reaching the end of the string.
     */
    private String removeStartZeros(String str){
        return str.replaceFirst("^0+(?!$)", "");
    }

    //ancillary unit types async task webservice call
    public class AncillaryAsyncTask extends AsyncTask<Void, Void, Object> {
        // get Ancillary Unit types and store in array list for option
        @Override
        protected void onPreExecute() {
            // Shows the progress dialog, then clears the ancillary and return lists and the shared
            // response before the request.
            if (Build.VERSION.SDK_INT >= 21) {
                ancillaryProgressDialog = new ProgressDialog(ContractScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                ancillaryProgressDialog = new ProgressDialog(ContractScreenActivity.this);
            }

            ancillaryProgressDialog.setMessage("" + getString(R.string.plzWait));
            ancillaryProgressDialog.setCancelable(false);
            ancillaryProgressDialog.show();


            ancillaryunit_list_items.clear();
            return_list_items.clear();
            response = "";

        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                String loginString = "<Username>" + userName + "</Username>" + "<Password>" + password + "</Password>" + "<PartnerID>" + tenantNumber + "</PartnerID>";

                // Asks for the ancillary units of the first ticked contract in group_position.
                String ancillaryUnitParams = "<GetSPFM_PM_GET_ANCILLARY_UNITS xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId><sContractNo>" + allLeaseOfCustomersList_for_expand.get(group_position).get(checked_list.get(0)).getContractNumber() + "</sContractNo></GetSPFM_PM_GET_ANCILLARY_UNITS>";

                response = CommonFunction.CommonRequest(loginString, ancillaryUnitParams, ContractScreenActivity.this);

                if (!response.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc_ancillary = parser.getDomElement(response.toString());
                    // Each AncillaryUnits element contributes one UNIT_DESCRIPTION map.
                    NodeList nl_ancillary = doc_ancillary.getElementsByTagName(KEY_ANCILLARY_UNITS);

                    if (nl_ancillary.getLength() != 0) {
                        for (int i = 0; i < nl_ancillary.getLength(); i++) {
                            HashMap<String, String> map_ancillary = new HashMap<String, String>();

                            Element e = (Element) nl_ancillary.item(i);

                            map_ancillary.put(KEY_ANCI_UNIT_DESCRIPTION, parser.getValue(e, KEY_ANCI_UNIT_DESCRIPTION));
                            ancillaryunit_list_items.add(map_ancillary);

                        }

                    }

                    // Return holds E or S and a message shown as an alert for server errors

                    NodeList nl_return = doc_ancillary.getElementsByTagName(KEY_RETURN);

                    if (nl_return.getLength() != 0) {
                        for (int i = 0; i < nl_return.getLength(); i++) {

                            HashMap<String, String> map_returnaddress = new HashMap<String, String>();

                            Element e = (Element) nl_return.item(i);
                            map_returnaddress.put(KEY_TYPE, parser.getValue(e, KEY_TYPE));
                            map_returnaddress.put(KEY_MESSAGE, parser.getValue(e, KEY_MESSAGE));
                            return_list_items.add(map_returnaddress);

                        }
                    }


                }

            } catch (Exception e) {
                response = "";

            }

            return null;
        }

        @Override
        protected void onPostExecute(final Object result) {
            // unitTypeList starts with "Select" followed by each distinct description, so
            // descriptions Parking, Storage, Parking give [Select, Parking, Storage]. More than
            // one entry means at least one unit type, and AncillaryUnitActivity opens unless the
            // last Return entry has TYPE "E".
            if (ancillaryProgressDialog != null && ancillaryProgressDialog.isShowing()) {

                ancillaryProgressDialog.dismiss();
            }

            if (response.toString().equals("251")) {

                SharedMethods.gotoLoginCommon(ContractScreenActivity.this);

            } else {

                if (response.toString().length() != 0) {

                    // ancillary units spinner
                    if (ancillaryunit_list_items.size() != 0) {
                        unitTypeList.clear();
                        unitTypeList.add("Select");
                        for (int i = 0; i < ancillaryunit_list_items.size(); i++) {

                            if (!unitTypeList.contains(ancillaryunit_list_items.get(i).get(KEY_ANCI_UNIT_DESCRIPTION).toString())) {

                                unitTypeList.add(ancillaryunit_list_items.get(i).get(KEY_ANCI_UNIT_DESCRIPTION).toString());

                            }
                        }


                    }

                    // Return Success/Failure message
                    if (return_list_items.size() != 0) {
                        String returnTypeString = "";
                        String returnMessageString = "";
                        for (int i = 0; i < return_list_items.size(); i++) {

                            returnTypeString = return_list_items.get(i).get(KEY_TYPE);
                            returnMessageString = return_list_items.get(i).get(KEY_MESSAGE);
                        }

                        if (returnTypeString.equals("E")) {
                            // show alert
                            DialogClass.createDAlertDialog(ContractScreenActivity.this, "Ancillary@" + returnMessageString, false);

                        } else {

                            // check if ancillary units exist then go to next screen
                            if (unitTypeList.size() > 1) {

                                Intent i = new Intent(ContractScreenActivity.this, AncillaryUnitActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("login", "yes");
                                startActivity(i);

                            } else {

                                DialogClass.createDAlertDialog(ContractScreenActivity.this, "Ancillary@No Unit Types are available.", false);

                            }
                        }

                    } else {

                        // check if ancillary units exist then go to next screen
                        if (unitTypeList.size() > 1) {

                            Intent i = new Intent(ContractScreenActivity.this, AncillaryUnitActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("login", "yes");
                            startActivity(i);

                        } else {

                            DialogClass.createDAlertDialog(ContractScreenActivity.this, "Ancillary@No Unit Types are available.", false);

                        }
                    }


                } else {
                    DialogClass.closeDAlertDialog(ContractScreenActivity.this, "Contracts@Unable to connect the server.Please try again after some time.", false);
                }

            }

        }


    }


    /**
     * Returns true without inflating a menu, so the toolbar shows no option items beyond the up
     * arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    // Loads the tenant's contracts through the web service

    public class ContractsAsyncTask extends AsyncTask<Void, Void, Object> {


        /**
         * Shows the progress dialog and clears the contract lists and the shared response, so the
         * lists hold only this response's contracts.
         */
        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21) {
                contractsProgressDialog = new ProgressDialog(ContractScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                contractsProgressDialog = new ProgressDialog(ContractScreenActivity.this);
            }

            contractsProgressDialog.setMessage("" + getString(R.string.plzWait));
            contractsProgressDialog.setCancelable(false);
            contractsProgressDialog.show();

            // clearing the array list data
            contracts_list_items.clear();
            contracts_snagstatus_list_items.clear();
            allLeaseOfCustomersList_for_expand.clear();
            response = "";
        }

        @Override
        protected Object doInBackground(Void... voids) {

            try {
                // Service call to get the details of Contracts
                String loginString = "<Username>" + userName + "</Username>" + "<Password>" + password + "</Password>" + "<PartnerID>" + tenantNumber + "</PartnerID>";

                // The contracts request only needs the tenant number.
                String contractparams = "<GetSPFM_LeaseOfCustomer xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber + "</sPartnerID></GetSPFM_LeaseOfCustomer>";
                response = CommonFunction.CommonRequest(loginString, contractparams, ContractScreenActivity.this);

                if (!response.toString().equals("251")) {
                    XMLParser parser = new XMLParser();

                    /**** Parser for GetSPFM_LeaseOfCustomer - Contracts *********************/
                    Document doc_contracts = parser.getDomElement(response.toString());
                    // Every Lease element becomes one map with all of the KEY_ fields plus the
                    // snag and WHATSAPP_URL values.
                    NodeList nl_LeaseOfCustomer = doc_contracts.getElementsByTagName(KEY_LEASE);

                    if (nl_LeaseOfCustomer.getLength() > 0) {


                        for (int i = 0; i < nl_LeaseOfCustomer.getLength(); i++) {
                            HashMap<String, String> map_contract = new HashMap<String, String>();

                            Element e = (Element) nl_LeaseOfCustomer.item(i);

                            // Adding each child node to HashMap key => value

                            /***
                             * contract details
                             ***/
                            map_contract.put(KEY_BUKRS, parser.getValue(e, KEY_BUKRS));
                            map_contract.put(KEY_RECNNR, parser.getValue(e, KEY_RECNNR));
                            map_contract.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));
                            map_contract.put(KEY_STATUS_ICON, parser.getValue(e, KEY_STATUS_ICON));
                            map_contract.put(KEY_SGENR, parser.getValue(e, KEY_SGENR));
                            map_contract.put(KEY_XMBEZ, parser.getValue(e, KEY_XMBEZ));
                            map_contract.put(KEY_UNIT_NO, parser.getValue(e, KEY_UNIT_NO));
                            map_contract.put(KEY_STDATE, parser.getValue(e, KEY_STDATE));
                            map_contract.put(KEY_ENDATE, parser.getValue(e, KEY_ENDATE));
                            map_contract.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                            map_contract.put(KEY_LEASE_AMT, parser.getValue(e, KEY_LEASE_AMT));
                            map_contract.put(KEY_TER_PENTY_AMT, parser.getValue(e, KEY_TER_PENTY_AMT));
                            map_contract.put(KEY_TER_FIN_AMT, parser.getValue(e, KEY_TER_FIN_AMT));
                            map_contract.put(KEY_TER_UNUSED_AMT, parser.getValue(e, KEY_TER_UNUSED_AMT));
                            map_contract.put(KEY_TER_OPN_AMT, parser.getValue(e, KEY_TER_OPN_AMT));
                            map_contract.put(KEY_SORTBY, parser.getValue(e, KEY_SORTBY));
                            map_contract.put(KEY_SELECT, parser.getValue(e, KEY_SELECT));
                            map_contract.put(KEY_OBJECT_ID, parser.getValue(e, KEY_OBJECT_ID));
                            map_contract.put(KEY_INSTALLMENTS, parser.getValue(e, KEY_INSTALLMENTS));
                            map_contract.put(KEY_VACATING_DATE, parser.getValue(e, KEY_VACATING_DATE));
                            map_contract.put(KEY_BUTTON_PAY, parser.getValue(e, KEY_BUTTON_PAY));
                            map_contract.put(KEY_BUTTON_RWN, parser.getValue(e, KEY_BUTTON_RWN));
                            map_contract.put(KEY_BUTTON_TER, parser.getValue(e, KEY_BUTTON_TER));
                            map_contract.put(KEY_NO_RENEW_X, parser.getValue(e, KEY_NO_RENEW_X));
                            map_contract.put(KEY_NO_TERNT_X, parser.getValue(e, KEY_NO_TERNT_X));
                            map_contract.put(KEY_NO_RUADD_X, parser.getValue(e, KEY_NO_RUADD_X));
                            map_contract.put(KEY_NO_GOPAY_X, parser.getValue(e, KEY_NO_GOPAY_X));
                            map_contract.put(KEY_NO_RENEW_TEXT, parser.getValue(e, KEY_NO_RENEW_TEXT));
                            map_contract.put(KEY_NO_TERNT_TEXT, parser.getValue(e, KEY_NO_TERNT_TEXT));
                            map_contract.put(KEY_NO_RUADD_TEXT, parser.getValue(e, KEY_NO_RUADD_TEXT));
                            map_contract.put(KEY_NO_GOPAY_TEXT, parser.getValue(e, KEY_NO_GOPAY_TEXT));

                            //Snag status
                            map_contract.put(KEY_SNAG_STATUS, parser.getValue(e, KEY_SNAG_STATUS));
                            map_contract.put(KEY_REQUEST_ON, parser.getValue(e, KEY_REQUEST_ON));
                            map_contract.put(KEY_TPLNR, parser.getValue(e, KEY_TPLNR));
                            map_contract.put(KEY_WhatsAppURL, parser.getValue(e, KEY_WhatsAppURL));


                            // Adding HashList to ArrayList
                            contracts_list_items.add(map_contract);
                            // The same map object goes into both lists, so each snag contract
                            // appears in contracts_list_items and in
                            // contracts_snagstatus_list_items.
                            if (parser.getValue(e, KEY_SNAG_STATUS).equals("Y")) {
                                contracts_snagstatus_list_items.add(map_contract);
                            }

                        }

                    }

                }

            } catch (Exception e) {
                response = "";

            }

            // Returns the same response that onPostExecute reads from the field.
            return response;
        }

        @Override
        protected void onPostExecute(final Object result) {


            // Dismisses the progress dialog, sends "251" to login and reports an empty response.
            // Otherwise it offers the snag dialog when there are snag contracts, then builds the
            // status groups, totals and adapter from contracts_list_items.
            if (contractsProgressDialog != null && contractsProgressDialog.isShowing()) {

                contractsProgressDialog.dismiss();
            }

            if (response.toString().equals("251")) {

                SharedMethods.gotoLoginCommon(ContractScreenActivity.this);
            } else {
                if (response.toString().length() != 0) {
                    /* changes for Snag request */
                    expandable_main_array.clear();
                    if (contracts_snagstatus_list_items.size() > 0) {
                        String check_snag_available = "";
                        // Collects each snag contract's REQUEST_ON value for the picker.
                        // bukrs_snag_no and recnnr_snag_no always take index 0, the first snag
                        // contract. check_snag_available ends as the last entry's status, which is
                        // "Y" because of how the subset was built.
                        for (int i = 0; i < contracts_snagstatus_list_items.size(); i++) {
                            check_snag_available = contracts_snagstatus_list_items.get(i).get(KEY_SNAG_STATUS);
                            request_onarrayList.add(contracts_snagstatus_list_items.get(i).get(KEY_REQUEST_ON));
                            bukrs_snag_no = contracts_snagstatus_list_items.get(0).get(KEY_BUKRS);
                            recnnr_snag_no = contracts_snagstatus_list_items.get(0).get(KEY_RECNNR);
                        }
                        if (check_snag_available != null && check_snag_available.equals("Y")) {
                            // display pop up as for snag
                            snag_statusAlertDialog(ContractScreenActivity.this, "Dear Tenant, Do you want to create a Snag request?", false);

                        }


                    }

                    if (contracts_list_items.size() > 0) {

                        for (int i = 0; i < contracts_list_items.size(); i++) {

                            // Every contract also goes into totalLeaseOfCustomersList, whatever
                            // its status.
                            LeaseOfCustomer leaseOfCustomers = new LeaseOfCustomer();
                            leaseOfCustomers.setInactive(contracts_list_items.get(i).get(KEY_STATUS));
                            leaseOfCustomers.setActive(contracts_list_items.get(i).get(KEY_STATUS));

                            leaseOfCustomers.setWaslproperties((contracts_list_items.get(i).get(KEY_LEASE_AMT)));
                            leaseOfCustomers.setTotal(contracts_list_items.get(i).get(KEY_LEASE_AMT));


                            // Double parsing turns "000123" into "123.0" for this list; a
                            // non-numeric RECNNR makes parseDouble throw.
                            leaseOfCustomers.setContractNumber(String.valueOf(Double.parseDouble(contracts_list_items.get(i).get(KEY_RECNNR).toString().trim())));
                            leaseOfCustomers.setBuildingNumber((contracts_list_items.get(i).get(KEY_SGENR)));
                            leaseOfCustomers.setUnitNumber((contracts_list_items.get(i).get(KEY_UNIT_NO)));
                            leaseOfCustomers.setContractType((contracts_list_items.get(i).get(KEY_XMBEZ)));
                            leaseOfCustomers.setContractDuration((contracts_list_items.get(i).get(KEY_DURATION)));

                            // ENDATE is stored as dd-MM-yyyy by reversing the three dash-separated
                            // parts: Y-M-D becomes D-M-Y.
                            String dateString_list = contracts_list_items.get(i).get
                                    (KEY_ENDATE);
                            String[] dateparts_list = dateString_list.split("-");
                            String dateString_final = dateparts_list[2] + "-" + dateparts_list[1] + "-"
                                    + dateparts_list[0];

                            leaseOfCustomers.setExpiryDate(dateString_final);
                            leaseOfCustomers.setCurrentOutstanding((contracts_list_items.get(i).get(KEY_LEASE_AMT)));

                            leaseOfCustomers.setWHATSAPP_URL((contracts_list_items.get(i).get(KEY_WhatsAppURL)));
                            leaseOfCustomers.setKEY_BUKRS(contracts_list_items.get(i).get(KEY_BUKRS));
                            leaseOfCustomers.setKEY_STATUS_ICON(contracts_list_items.get(i).get(KEY_STATUS_ICON));
                            leaseOfCustomers.setKEY_STDATE(contracts_list_items.get(i).get(KEY_STDATE));
                            leaseOfCustomers.setKEY_TER_PENTY_AMT(contracts_list_items.get(i).get(KEY_TER_PENTY_AMT));

                            leaseOfCustomers.setKEY_TER_FIN_AMT(contracts_list_items.get(i).get(KEY_TER_FIN_AMT));
                            leaseOfCustomers.setKEY_TER_UNUSED_AMT(contracts_list_items.get(i).get(KEY_TER_UNUSED_AMT));
                            leaseOfCustomers.setKEY_TER_OPN_AMT(contracts_list_items.get(i).get(KEY_TER_OPN_AMT));
                            leaseOfCustomers.setKEY_SORTBY(contracts_list_items.get(i).get(KEY_SORTBY));
                            leaseOfCustomers.setKEY_OBJECT_ID(contracts_list_items.get(i).get(KEY_OBJECT_ID));

                            leaseOfCustomers.setKEY_INSTALLMENTS(contracts_list_items.get(i).get(KEY_INSTALLMENTS));
                            leaseOfCustomers.setKEY_VACATING_DATE(contracts_list_items.get(i).get(KEY_VACATING_DATE));
                            leaseOfCustomers.setKEY_BUTTON_PAY(contracts_list_items.get(i).get(KEY_BUTTON_PAY));
                            leaseOfCustomers.setKEY_BUTTON_RWN(contracts_list_items.get(i).get(KEY_BUTTON_RWN));

                            leaseOfCustomers.setKEY_BUTTON_TER(contracts_list_items.get(i).get(KEY_BUTTON_TER));
                            leaseOfCustomers.setKEY_NO_RENEW_X(contracts_list_items.get(i).get(KEY_NO_RENEW_X));
                            leaseOfCustomers.setKEY_NO_TERNT_X(contracts_list_items.get(i).get(KEY_NO_TERNT_X));
                            leaseOfCustomers.setKEY_NO_RUADD_X(contracts_list_items.get(i).get(KEY_NO_RUADD_X));

                            leaseOfCustomers.setKEY_NO_GOPAY_X(contracts_list_items.get(i).get(KEY_NO_GOPAY_X));
                            leaseOfCustomers.setKEY_NO_RENEW_TEXT(contracts_list_items.get(i).get(KEY_NO_RENEW_TEXT));
                            leaseOfCustomers.setKEY_NO_TERNT_TEXT(contracts_list_items.get(i).get(KEY_NO_TERNT_TEXT));
                            leaseOfCustomers.setKEY_NO_RUADD_TEXT(contracts_list_items.get(i).get(KEY_NO_RUADD_TEXT));

                            leaseOfCustomers.setKEY_NO_GOPAY_TEXT(contracts_list_items.get(i).get(KEY_NO_GOPAY_TEXT));
                            leaseOfCustomers.setKEY_SELECT(contracts_list_items.get(i).get(KEY_SELECT));

                            totalLeaseOfCustomersList.add(leaseOfCustomers);
                            //** Active Lease of Customers/**//*
                            if ((contracts_list_items.get(i).get(KEY_STATUS)).equals("Active")) {

                                active_count++;
                                LeaseOfCustomer activeLeaseOfCustomers = new LeaseOfCustomer();
                                activeLeaseOfCustomers.setInactive(contracts_list_items.get(i).get(KEY_STATUS));
                                activeLeaseOfCustomers.setActive(contracts_list_items.get(i).get(KEY_STATUS));

                                activeLeaseOfCustomers.setWaslproperties((contracts_list_items.get(i).get(KEY_LEASE_AMT)));
                                activeLeaseOfCustomers.setTotal(contracts_list_items.get(i).get(KEY_LEASE_AMT));


                                // The grouped copies take their contract number from
                                // removeStartZeros, so RECNNR "000123" is stored as "123". This is
                                // the form the action handlers send to the web services.
                                double recnnr_double = Double.parseDouble(contracts_list_items.get(i).get(KEY_RECNNR).toString().trim());
                                String remove_zero = String.valueOf((int) (recnnr_double));
                                remove_zero = removeStartZeros(contracts_list_items.get(i).get(KEY_RECNNR).toString().trim());
                                activeLeaseOfCustomers.setContractNumber(remove_zero);
                                activeLeaseOfCustomers.setBuildingNumber((contracts_list_items.get(i).get(KEY_SGENR)));
                                activeLeaseOfCustomers.setUnitNumber((contracts_list_items.get(i).get(KEY_UNIT_NO)));
                                activeLeaseOfCustomers.setWHATSAPP_URL((contracts_list_items.get(i).get(KEY_WhatsAppURL)));

                                activeLeaseOfCustomers.setContractType((contracts_list_items.get(i).get(KEY_XMBEZ)));

                                activeLeaseOfCustomers.setContractDuration((contracts_list_items.get(i).get(KEY_DURATION)));

                                String dateString_list_active = contracts_list_items.get(i).get(KEY_ENDATE);
                                String[] dateparts_list_active = dateString_list_active.split("-");
                                String dateString_final_active = dateparts_list_active[2] + "-" + dateparts_list_active[1] + "-" + dateparts_list_active[0];

                                activeLeaseOfCustomers.setExpiryDate(dateString_final_active);


                                activeLeaseOfCustomers.setCurrentOutstanding((contracts_list_items.get(i).get(KEY_LEASE_AMT)));
                                activeLeaseOfCustomers.setKEY_BUKRS(contracts_list_items.get(i).get(KEY_BUKRS));
                                activeLeaseOfCustomers.setKEY_STATUS_ICON(contracts_list_items.get(i).get(KEY_STATUS_ICON));
                                activeLeaseOfCustomers.setKEY_STDATE(contracts_list_items.get(i).get(KEY_STDATE));
                                activeLeaseOfCustomers.setKEY_TER_PENTY_AMT(contracts_list_items.get(i).get(KEY_TER_PENTY_AMT));

                                activeLeaseOfCustomers.setKEY_TER_FIN_AMT(contracts_list_items.get(i).get(KEY_TER_FIN_AMT));
                                activeLeaseOfCustomers.setKEY_TER_UNUSED_AMT(contracts_list_items.get(i).get(KEY_TER_UNUSED_AMT));
                                activeLeaseOfCustomers.setKEY_TER_OPN_AMT(contracts_list_items.get(i).get(KEY_TER_OPN_AMT));
                                activeLeaseOfCustomers.setKEY_SORTBY(contracts_list_items.get(i).get(KEY_SORTBY));
                                activeLeaseOfCustomers.setKEY_OBJECT_ID(contracts_list_items.get(i).get(KEY_OBJECT_ID));

                                activeLeaseOfCustomers.setKEY_INSTALLMENTS(contracts_list_items.get(i).get(KEY_INSTALLMENTS));
                                activeLeaseOfCustomers.setKEY_VACATING_DATE(contracts_list_items.get(i).get(KEY_VACATING_DATE));
                                activeLeaseOfCustomers.setKEY_BUTTON_PAY(contracts_list_items.get(i).get(KEY_BUTTON_PAY));
                                activeLeaseOfCustomers.setKEY_BUTTON_RWN(contracts_list_items.get(i).get(KEY_BUTTON_RWN));

                                activeLeaseOfCustomers.setKEY_BUTTON_TER(contracts_list_items.get(i).get(KEY_BUTTON_TER));
                                activeLeaseOfCustomers.setKEY_NO_RENEW_X(contracts_list_items.get(i).get(KEY_NO_RENEW_X));
                                activeLeaseOfCustomers.setKEY_NO_TERNT_X(contracts_list_items.get(i).get(KEY_NO_TERNT_X));
                                activeLeaseOfCustomers.setKEY_NO_RUADD_X(contracts_list_items.get(i).get(KEY_NO_RUADD_X));

                                activeLeaseOfCustomers.setKEY_NO_GOPAY_X(contracts_list_items.get(i).get(KEY_NO_GOPAY_X));
                                activeLeaseOfCustomers.setKEY_NO_RENEW_TEXT(contracts_list_items.get(i).get(KEY_NO_RENEW_TEXT));
                                activeLeaseOfCustomers.setKEY_NO_TERNT_TEXT(contracts_list_items.get(i).get(KEY_NO_TERNT_TEXT));
                                activeLeaseOfCustomers.setKEY_NO_RUADD_TEXT(contracts_list_items.get(i).get(KEY_NO_RUADD_TEXT));

                                activeLeaseOfCustomers.setKEY_NO_GOPAY_TEXT(contracts_list_items.get(i).get(KEY_NO_GOPAY_TEXT));
                                activeLeaseOfCustomers.setKEY_SELECT(contracts_list_items.get(i).get(KEY_SELECT));


                                activeLeaseOfCustomersList.add(activeLeaseOfCustomers);
                                // LEASE_AMT is added to the active total; an empty or non-numeric
                                // amount makes parseDouble throw.
                                activeContAmount = activeContAmount
                                        + Double.parseDouble(contracts_list_items.get(i).get(KEY_LEASE_AMT));

                                //** Inactive Lease of Customers/**//*
                            } else if ((contracts_list_items.get(i).get(KEY_STATUS)).equals("Inactive")) {
                                inactive_count++;
                                LeaseOfCustomer inactiveLeaseOfCustomers = new LeaseOfCustomer();
                                inactiveLeaseOfCustomers.setInactive(contracts_list_items.get(i).get(KEY_STATUS));
                                inactiveLeaseOfCustomers.setActive(contracts_list_items.get(i).get(KEY_STATUS));
                                inactiveLeaseOfCustomers.setWaslproperties((contracts_list_items.get(i).get(KEY_LEASE_AMT)));
                                inactiveLeaseOfCustomers.setTotal(contracts_list_items.get(i).get(KEY_LEASE_AMT));


                                double recnnr_double = Double.parseDouble(contracts_list_items.get(i).get(KEY_RECNNR).toString().trim());
                                String remove_zero = String.valueOf((int) (recnnr_double));
                                remove_zero = removeStartZeros(contracts_list_items.get(i).get(KEY_RECNNR).toString().trim());
                                inactiveLeaseOfCustomers.setContractNumber(remove_zero);
                                inactiveLeaseOfCustomers.setBuildingNumber((contracts_list_items.get(i).get(KEY_SGENR)));
                                inactiveLeaseOfCustomers.setUnitNumber((contracts_list_items.get(i).get(KEY_UNIT_NO)));
                                inactiveLeaseOfCustomers.setContractType((contracts_list_items.get(i).get(KEY_XMBEZ)));
                                inactiveLeaseOfCustomers.setContractDuration((contracts_list_items.get(i).get(KEY_DURATION)));
                                String dateString_list_inactive = contracts_list_items.get(i).get(KEY_ENDATE);
                                String[] dateparts_list_inactive = dateString_list_inactive.split("-");
                                String dateString_final_inactive = dateparts_list_inactive[2] + "-" + dateparts_list_inactive[1] + "-" + dateparts_list_inactive[0];

                                inactiveLeaseOfCustomers.setExpiryDate(dateString_final_inactive);

                                inactiveLeaseOfCustomers.setCurrentOutstanding((contracts_list_items.get(i).get(KEY_LEASE_AMT)));
                                inactiveLeaseOfCustomers.setKEY_BUKRS(contracts_list_items.get(i).get(KEY_BUKRS));
                                inactiveLeaseOfCustomers.setKEY_STATUS_ICON(contracts_list_items.get(i).get(KEY_STATUS_ICON));
                                inactiveLeaseOfCustomers.setKEY_STDATE(contracts_list_items.get(i).get(KEY_STDATE));
                                inactiveLeaseOfCustomers.setKEY_TER_PENTY_AMT(contracts_list_items.get(i).get(KEY_TER_PENTY_AMT));
                                inactiveLeaseOfCustomers.setKEY_TER_FIN_AMT(contracts_list_items.get(i).get(KEY_TER_FIN_AMT));
                                inactiveLeaseOfCustomers.setKEY_TER_UNUSED_AMT(contracts_list_items.get(i).get(KEY_TER_UNUSED_AMT));
                                inactiveLeaseOfCustomers.setKEY_TER_OPN_AMT(contracts_list_items.get(i).get(KEY_TER_OPN_AMT));
                                inactiveLeaseOfCustomers.setKEY_SORTBY(contracts_list_items.get(i).get(KEY_SORTBY));
                                inactiveLeaseOfCustomers.setKEY_OBJECT_ID(contracts_list_items.get(i).get(KEY_OBJECT_ID));

                                inactiveLeaseOfCustomers.setKEY_INSTALLMENTS(contracts_list_items.get(i).get(KEY_INSTALLMENTS));
                                inactiveLeaseOfCustomers.setKEY_VACATING_DATE(contracts_list_items.get(i).get(KEY_VACATING_DATE));
                                inactiveLeaseOfCustomers.setKEY_BUTTON_PAY(contracts_list_items.get(i).get(KEY_BUTTON_PAY));
                                inactiveLeaseOfCustomers.setKEY_BUTTON_RWN(contracts_list_items.get(i).get(KEY_BUTTON_RWN));

                                inactiveLeaseOfCustomers.setKEY_BUTTON_TER(contracts_list_items.get(i).get(KEY_BUTTON_TER));
                                inactiveLeaseOfCustomers.setKEY_NO_RENEW_X(contracts_list_items.get(i).get(KEY_NO_RENEW_X));
                                inactiveLeaseOfCustomers.setKEY_NO_TERNT_X(contracts_list_items.get(i).get(KEY_NO_TERNT_X));
                                inactiveLeaseOfCustomers.setKEY_NO_RUADD_X(contracts_list_items.get(i).get(KEY_NO_RUADD_X));

                                inactiveLeaseOfCustomers.setKEY_NO_GOPAY_X(contracts_list_items.get(i).get(KEY_NO_GOPAY_X));
                                inactiveLeaseOfCustomers.setKEY_NO_RENEW_TEXT(contracts_list_items.get(i).get(KEY_NO_RENEW_TEXT));
                                inactiveLeaseOfCustomers.setKEY_NO_TERNT_TEXT(contracts_list_items.get(i).get(KEY_NO_TERNT_TEXT));
                                inactiveLeaseOfCustomers.setKEY_NO_RUADD_TEXT(contracts_list_items.get(i).get(KEY_NO_RUADD_TEXT));

                                inactiveLeaseOfCustomers.setKEY_NO_GOPAY_TEXT(contracts_list_items.get(i).get(KEY_NO_GOPAY_TEXT));
                                inactiveLeaseOfCustomers.setWHATSAPP_URL((contracts_list_items.get(i).get(KEY_WhatsAppURL)));
                                inactiveLeaseOfCustomers.setKEY_SELECT(contracts_list_items.get(i).get(KEY_SELECT));

                                inactiveLeaseOfCustomersList.add(inactiveLeaseOfCustomers);
                                inactiveContAmount = inactiveContAmount + Double.parseDouble(contracts_list_items.get(i).get(KEY_LEASE_AMT));

                                /**
                                 *  Pending Lease of Customers
                                 **/
                            } else if ((contracts_list_items.get(i).get(KEY_STATUS)).equals("Pending for Renewal")
                                    || (contracts_list_items.get(i).get(KEY_STATUS)).equals("Cheque Payment")) {
                                pendingCount++;
                                LeaseOfCustomer pendingLeaseOfCustomers = new LeaseOfCustomer();
                                pendingLeaseOfCustomers.setInactive(contracts_list_items.get(i).get(KEY_STATUS));
                                pendingLeaseOfCustomers.setActive(contracts_list_items.get(i).get(KEY_STATUS));
                                pendingLeaseOfCustomers.setWaslproperties((contracts_list_items.get(i).get(KEY_LEASE_AMT)));
                                pendingLeaseOfCustomers.setTotal(contracts_list_items.get(i).get(KEY_LEASE_AMT));


                                double recnnr_double = Double.parseDouble(contracts_list_items.get(i).get(KEY_RECNNR).toString().trim());
                                String remove_zero = String.valueOf((int) (recnnr_double));
                                remove_zero = removeStartZeros(contracts_list_items.get(i).get(KEY_RECNNR).toString().trim());
                                pendingLeaseOfCustomers.setContractNumber(remove_zero);
                                pendingLeaseOfCustomers.setBuildingNumber((contracts_list_items.get(i).get(KEY_SGENR)));
                                pendingLeaseOfCustomers.setUnitNumber((contracts_list_items.get(i).get(KEY_UNIT_NO)));
                                pendingLeaseOfCustomers.setContractType((contracts_list_items.get(i).get(KEY_XMBEZ)));
                                pendingLeaseOfCustomers.setContractDuration((contracts_list_items.get(i).get(KEY_DURATION)));
                                String dateString_list_pending = contracts_list_items.get(i).get
                                        (KEY_ENDATE);
                                String[] dateparts_list_pending = dateString_list_pending.split("-");
                                String dateString_final_pending = dateparts_list_pending[2] + "-" + dateparts_list_pending[1]
                                        + "-" + dateparts_list_pending[0];

                                pendingLeaseOfCustomers.setExpiryDate(dateString_final_pending);

                                pendingLeaseOfCustomers.setCurrentOutstanding((contracts_list_items.get(i).get(KEY_LEASE_AMT)));
                                pendingLeaseOfCustomers.setKEY_BUKRS(contracts_list_items.get(i).get(KEY_BUKRS));
                                pendingLeaseOfCustomers.setKEY_STATUS_ICON(contracts_list_items.get(i).get(KEY_STATUS_ICON));
                                pendingLeaseOfCustomers.setKEY_STDATE(contracts_list_items.get(i).get(KEY_STDATE));
                                pendingLeaseOfCustomers.setKEY_TER_PENTY_AMT(contracts_list_items.get(i).get(KEY_TER_PENTY_AMT));
                                pendingLeaseOfCustomers.setKEY_TER_FIN_AMT(contracts_list_items.get(i).get(KEY_TER_FIN_AMT));
                                pendingLeaseOfCustomers.setKEY_TER_UNUSED_AMT(contracts_list_items.get(i).get(KEY_TER_UNUSED_AMT));
                                pendingLeaseOfCustomers.setKEY_TER_OPN_AMT(contracts_list_items.get(i).get(KEY_TER_OPN_AMT));
                                pendingLeaseOfCustomers.setKEY_SORTBY(contracts_list_items.get(i).get(KEY_SORTBY));
                                pendingLeaseOfCustomers.setKEY_OBJECT_ID(contracts_list_items.get(i).get(KEY_OBJECT_ID));

                                pendingLeaseOfCustomers.setKEY_INSTALLMENTS(contracts_list_items.get(i).get(KEY_INSTALLMENTS));
                                pendingLeaseOfCustomers.setKEY_VACATING_DATE(contracts_list_items.get(i).get(KEY_VACATING_DATE));
                                pendingLeaseOfCustomers.setKEY_BUTTON_PAY(contracts_list_items.get(i).get(KEY_BUTTON_PAY));
                                pendingLeaseOfCustomers.setKEY_BUTTON_RWN(contracts_list_items.get(i).get(KEY_BUTTON_RWN));

                                pendingLeaseOfCustomers.setKEY_BUTTON_TER(contracts_list_items.get(i).get(KEY_BUTTON_TER));
                                pendingLeaseOfCustomers.setKEY_NO_RENEW_X(contracts_list_items.get(i).get(KEY_NO_RENEW_X));
                                pendingLeaseOfCustomers.setKEY_NO_TERNT_X(contracts_list_items.get(i).get(KEY_NO_TERNT_X));
                                pendingLeaseOfCustomers.setKEY_NO_RUADD_X(contracts_list_items.get(i).get(KEY_NO_RUADD_X));

                                pendingLeaseOfCustomers.setKEY_NO_GOPAY_X(contracts_list_items.get(i).get(KEY_NO_GOPAY_X));
                                pendingLeaseOfCustomers.setKEY_NO_RENEW_TEXT(contracts_list_items.get(i).get(KEY_NO_RENEW_TEXT));
                                pendingLeaseOfCustomers.setKEY_NO_TERNT_TEXT(contracts_list_items.get(i).get(KEY_NO_TERNT_TEXT));
                                pendingLeaseOfCustomers.setKEY_NO_RUADD_TEXT(contracts_list_items.get(i).get(KEY_NO_RUADD_TEXT));

                                pendingLeaseOfCustomers.setKEY_NO_GOPAY_TEXT(contracts_list_items.get(i).get(KEY_NO_GOPAY_TEXT));
                                pendingLeaseOfCustomers.setKEY_SELECT(contracts_list_items.get(i).get(KEY_SELECT));
                                pendingLeaseOfCustomers.setWHATSAPP_URL((contracts_list_items.get(i).get(KEY_WhatsAppURL)));

                                pendingLeaseOfCustomersList.add(pendingLeaseOfCustomers);
                                pendingCountAmount = pendingCountAmount
                                        + Double.parseDouble(contracts_list_items.get(i).get(KEY_LEASE_AMT));
                            }

                        }

                        // Active 1000.5 plus pending 200 gives "Total: AED  1,200.50". One active
                        // and one pending contract give the count text "Total:  2".
                        double totalAmount = activeContAmount + inactiveContAmount + pendingCountAmount;

                        totalContractTextView.setText("Total: AED  " + numberFormat.format(totalAmount));

                        int totalCount = active_count + inactive_count + pendingCount;
                        accountTotalTextView.setText("Total:  " + String.valueOf(totalCount));



                        // Groups are added in the order inactive, pending, active, and only when
                        // non-empty. The header text and its child list are appended together, so
                        // index g matches in both lists.
                        if (inactive_count != 0) {

                            expandable_main_array.add("Inactive Contracts (" + inactive_count + ")");
                            allLeaseOfCustomersList_for_expand.add(inactiveLeaseOfCustomersList);
                        }
                        if (pendingCount != 0) {

                            expandable_main_array.add("Pending Renewal (" + pendingCount + ")");
                            allLeaseOfCustomersList_for_expand.add(pendingLeaseOfCustomersList);
                        }
                        if (active_count != 0) {

                            expandable_main_array.add("Active Contracts (" + active_count + ")");
                            allLeaseOfCustomersList_for_expand.add(activeLeaseOfCustomersList);
                        }
                        // The new adapter's constructor clears any selection, and it reads the
                        // groups built just above.
                        listView.setAdapter(new CutomeAdapter());
                        onContractsDatatoDisplay.setVisibility(View.GONE);
                    } else {
                        // A response with no Lease elements shows this alert and the no-data text
                        // instead of the list.
                        DialogClass.createDAlertDialog(ContractScreenActivity.this, "Contracts@Server connection failed, please try again.", false);
                        listView.setVisibility(View.GONE);
                        onContractsDatatoDisplay.setVisibility(View.VISIBLE);
                    }

                } else {
                    // An empty response, from a failed request or parse, hides the list as well.
                    DialogClass.createDAlertDialog(ContractScreenActivity.this, "Contracts@Unable to connect the server.Please try again after some time.", false);
                    listView.setVisibility(View.GONE);
                    onContractsDatatoDisplay.setVisibility(View.VISIBLE);

                }

            }

        }

    }

    /*snagging webservice call*/
    public class SNAG_STATUS_UPDATE_asyncTask extends AsyncTask<Void, Void, Object> {

        NodeList nodelist, nodeError;
        String message = "";

        @Override
        protected void onPreExecute() {

            // Uses the activity's response1 field and resets it before the update request.
            response1 = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            //check bukrs and recnnr received
            if (bukrs_snag.equals("")) {
                // With no choice made in the request-on dialog, the update uses the first snag
                // contract's BUKRS and RECNNR instead.
                bukrs_snag = bukrs_snag_no;
            }
            if (recnnr_snag.equals("")) {
                recnnr_snag = recnnr_snag_no;
            }
            String loginString="";
            String requestString="";
            try {
                loginString = "<Username>" + prefs.getString("USERNAME", "") + "</Username>"
                        + "<Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password>"
                        + "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                    // Sends sSnagStat N for the chosen contract.
                    requestString = "<SNAG_STATUS_UPDATE  xmlns=\"http://tempuri.org/\"><sBurks>"
                        + bukrs_snag + "</sBurks><sRecnnr>"
                        + recnnr_snag + "</sRecnnr><sSnagStat>N</sSnagStat></SNAG_STATUS_UPDATE>";

                // SNAG - Status update
                response1 = CommonFunction.CommonRequest(loginString, requestString, ContractScreenActivity.this);

                XMLParser parser = new XMLParser();
                Document doc1 = parser.getDomElement(response1.toString());

                nodelist = doc1
                        .getElementsByTagName("SNAG_STATUS_UPDATEResponse");

                if (nodelist.getLength() != 0) {
                    for (int i = 0; i < nodelist.getLength(); i++) {

                        Element e = (Element) nodelist.item(i);


                    }
                }

            } catch (Exception e) {
                // Keeps a "251" result so onPostExecute can still send the user to login; any
                // other failure becomes an empty response.
                if (!"251".equals(response1)) {
                    response1 = "";
                }

            }
            return response1;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Only failures are reported; a successful update finishes without a message.
            if (response1.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(ContractScreenActivity.this);
            } else if (response1.toString().length() == 0) {
                DialogClass.createDAlertDialog(ContractScreenActivity.this, "Contracts@Unable to connect the server.Please try again after some time.", false);
            }
        }

    }
    /**
     * Starts the analytics session; it is paired with onEndSession in onStop, so the session
     * covers the time this screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    /**
     * Dismisses any progress dialog still showing before the screen leaves view, then ends the
     * analytics session.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // To dismiss the progressdialog
        if (contractsProgressDialog != null && contractsProgressDialog.isShowing()) {

            contractsProgressDialog.dismiss();
        }
        if (getTextProgressDialog != null && getTextProgressDialog.isShowing()) {

            getTextProgressDialog.dismiss();
        }
        if (ancillaryProgressDialog != null && ancillaryProgressDialog.isShowing()) {

            ancillaryProgressDialog.dismiss();
        }
        if (renewalProgressDialog != null && renewalProgressDialog.isShowing()) {

            renewalProgressDialog.dismiss();
        }
        if (terminationProgressDialog != null && terminationProgressDialog.isShowing()) {

            terminationProgressDialog.dismiss();
        }
        if (enableProgressDialog != null && enableProgressDialog.isShowing()) {

            enableProgressDialog.dismiss();
        }

        FlurryAgent.onEndSession(this);
    }

    /* Snag request */
    public void snag_statusAlertDialog(final Context context, String txt_message, boolean bool) {

        // Asks whether to create a snag request. Yes needs a request-on choice and opens the
        // service request screen with the chosen snag contract's values. No asks for a checkbox
        // confirmation before sending the status update, and Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.snag_alert_dialog, null);
        builder.setView(view);
        builder.setCancelable(bool);

        ImageView alertIcon = (ImageView) view.findViewById(R.id.iv_snag_alertDialog_icon);
        TextView alertTitle = (TextView) view.findViewById(R.id.tv_snag_alertDialog_Title);
        TextView alertMessage = (TextView) view.findViewById(R.id.tv_snag_alertDialog_msg);
        Button alertButtonCancel = (Button) view.findViewById(R.id.bt_snag_alertDialog_Cancel);
        Button alertButtonYes = (Button) view.findViewById(R.id.bt_snag_alertDialog_YES);
        Button alertButtonNo = (Button) view.findViewById(R.id.bt_snag_alertDialog_NO);
        final TextView requestOn = (TextView) view.findViewById(R.id.tv_snag_alertDialog_lebal);
        // Stored in a field because the request-on dialog's Done button writes the chosen value
        // into this button.
        bt_request_on_snag = (Button) view.findViewById(R.id.btn_Request_On_Snag);

        alertTitle.setTypeface(CommonFunction.font(context, "akrobat_bold"));
        alertMessage.setTypeface(CommonFunction.font(context, "akrobat_bold"));
        alertButtonCancel.setTypeface(CommonFunction.font(context, "akrobat_bold"));
        alertButtonYes.setTypeface(CommonFunction.font(context, "akrobat_bold"));
        requestOn.setTypeface(CommonFunction.font(context, "akrobat_bold"));

        alertIcon.setVisibility(View.GONE);
        alertTitle.setText("Unit Snagging");
        alertMessage.setText(txt_message);

        final String welcomeMsg = getResources().getString(R.string.welcomeMsg);
        requestOn.setText(welcomeMsg);

        final AlertDialog snagalert;
        snagalert = builder.create();


        bt_request_on_snag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the managed request-on picker built by onCreateDialog.
                showDialog(REQUEST_ON_DIALOG);


            }
        });

        alertButtonYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty button text means no request-on value was chosen, so an alert asks for one
                // instead.
                if (!bt_request_on_snag.getText().toString().equals("")) {

                    request_on_snag = bt_request_on_snag.getText().toString().trim();

                    //pass data on to the service request screen
                    Intent launchNewIntent = new Intent(context, NewServiceRequestScreenActivity.class);
                    launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchNewIntent.putExtra("login", "yes");
                    launchNewIntent.putExtra("snag_status", "Yes");
                    launchNewIntent.putExtra("productId", productId);
                    launchNewIntent.putExtra("bukrs_snag", bukrs_snag);
                    launchNewIntent.putExtra("recnnr_snag", recnnr_snag);
                    launchNewIntent.putExtra("request_on_snag", request_on_snag);
                    launchNewIntent.putExtra("strStartDate", strStartDate);
                    // The extra key is spelled "strEndDdate"; the receiving screen has to read
                    // that exact key.
                    launchNewIntent.putExtra("strEndDdate", strEndDate);
                    context.startActivity(launchNewIntent);

                    snagalert.dismiss();
                } else {
                    DialogClass.createDAlertDialog(ContractScreenActivity.this, "Contracts@Please Select Request On.", false);
                }
            }
        });

        alertButtonNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closes the snag question before asking for the confirmation.
                snagalert.dismiss();

                //Confirm NO
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                LayoutInflater inflater2 = LayoutInflater.from(context);
                View view2 = inflater2.inflate(R.layout.snag_process_dialog, null);
                builder2.setView(view2);
                builder2.setCancelable(false);

                final CheckBox checkbox = (CheckBox) view2.findViewById(R.id.confirm_checkbox);
                final Button proceed = (Button) view2.findViewById(R.id.bt_snag_alertDialog_YES_proceed);
                Button proced_cancel = (Button) view2.findViewById(R.id.bt_snag_alertDialog_Cancel_procedd);
                final AlertDialog proceddDialog;
                proceddDialog = builder2.create();

                proceed.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The status update is only sent once the checkbox confirming the unit's
                        // condition is ticked.
                        if (checkbox.isChecked()) {
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                            if (activeNetwork != null && activeNetwork.isConnected()) {
                                //Snag status update service call
                                new SNAG_STATUS_UPDATE_asyncTask().execute();
                            } else {
                                DialogClass.createDAlertDialog(ContractScreenActivity.this, "Contracts@NetworkConnection not available.", false);
                            }
                            // The confirmation closes whether the update was started or the
                            // network alert was shown.
                            proceddDialog.dismiss();
                        } else {
                            DialogClass.createDAlertDialog(ContractScreenActivity.this, "Unit Snag@Kindly confirm that is unit is in good condition.", false);

                        }
                    }
                });
                proced_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        proceddDialog.dismiss();
                    }
                });
                proceddDialog.show();
            }
        });

        alertButtonCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                snagalert.dismiss();
            }
        });

        // The context is cast to Activity for the isFinishing check, so callers must pass an
        // activity; the dialog is skipped if that activity is already closing.
        if (!((Activity) context).isFinishing()) {
            snagalert.show();
        }

    }

}
