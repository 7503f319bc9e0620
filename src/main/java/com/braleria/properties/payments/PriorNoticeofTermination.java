/*
 * Runs a form for giving prior notice to end the leases that the contracts screen left checked.
 * onCreate borrows the checked indexes and lease groups from ContractScreenActivity, then starts
 * ContractsAsyncTask, which fetches lease and rental-unit rows, and a reasons task whose
 * completion starts AddressAsyncTask to load addresses, bank details, document types and
 * countries. The replies are kept in static lists and string fields.
 * PRIOR_TERMINATE_CREATEAsyncTask later joins them into one XML request, after the user has picked
 * a date and a reason, typed notes and ticked the terms box. Every call goes through
 * CommonFunction.CommonRequest, and a reply of exactly "251" sends the user to login.
 */
package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.DuplicateHashMap;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import com.braleria.properties.gettersetters.TerminationReasons;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The activity is its own click listener for the terms box, the terms link, the reason button, the
 * date button and the submit button. onClick tells these apart by comparing the view reference
 * against each field, so each of those fields must be assigned in onCreate before any click
 * arrives.
 */
public class PriorNoticeofTermination extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starts empty and is set once in onCreate to TARGET_NAME_SPACE followed by
     * METHOD_NAME_PM_TERMINATE_GET.
     */
    public String SOAP_ACTION_PM_TERMINATE_GET = "";
    public String METHOD_NAME_PM_TERMINATE_GET = "GetSPFM_PM_TERMINATE_GET";
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";

    protected Toolbar mToolbar;
    ObscuredSharedPreferences prefs, prefsStatus;
    ObscuredSharedPreferences.Editor editorstatus;
    /**
     * AddressAsyncTask overwrites the address and bank strings from the last CommAdress and
     * BankDetail elements it parses. The submit task writes the address strings into its fallback
     * address block and the bank strings into its bank block. dateString is set in onCreate to
     * today as yyyy-MM-dd and is sent as the vacating date when the leases are first fetched.
     */
    String tenantNumber, addressTypeString = "", branchCodeString = "", nameString = "", address1String = "",
            address2String = "", cityString = "", postalcodeString = "", phoneString = "", workingHoursString = "",
            locationMapString = "", bankcountryKyeString = "", bankKeyString = "", bankAccountNumString = "",
            bank_ibanString = "", bankSwiftCodeString = "", bank_ifscecodeString = "", banknameString = "", bank_branchString = "",
            bank_addressString = "", bankAccountHolderString = "", bankRefNumString = "", dateString = "";

    ImageView termsCheckImageView;
    TextView termsTextView, textViewHeader, terminationTextView;

    Button bt_select_date, btnReasondropdown, SubmitButton;
    EditText edtReasonsNotes;
    /**
     * Several KEY_COM_ constants hold the same text as their plain counterparts; for example
     * KEY_COM_NAME and KEY_NAME are both "NAME". A map filled with one can therefore be read with
     * the other, which is how the submit task reads CommAdress maps with the plain keys.
     */
    static final String KEY_POSTAL_CODE = "POSTAL_CODE",
            KEY_PHONE_NO = "PHONE_NO", KEY_NAME = "NAME", KEY_ADDRESS1 = "ADDRESS1", KEY_ADDRESS2 = "ADDRESS2", KEY_CITY = "CITY",
            KEY_WORKING_HOURS = "WORKING_HOURS", KEY_LOCATION_MAP_URL = "LOCATION_MAP_UR",
            KEY_ADDRESS_TYPE = "ADDRESS_TYPE", KEY_BRANCH_CODE = "BRANCH_CODE", KEY_COM_POSTAL_CODE = "POSTAL_CODE",
            KEY_COM_PHONE_NO = "PHONE_NO", KEY_COM_NAME = "NAME", KEY_COM_ADDRESS1 = "ADDRESS1", KEY_COM_ADDRESS2 = "ADDRESS2",
            KEY_COM_CITY = "CITY", KEY_COM_WORKING_HOURS = "WORKING_HOURS", KEY_COM_LOCATION_MAP_URL = "LOCATION_MAP_UR",
            KEY_COM_ADDRESS_TYPE = "ADDRESS_TYPE", KEY_COM_BRANCH_CODE = "BRANCH_CODE", KEY_SPRAS = "SPRAS", KEY_BANKS = "BANKS",
            KEY_BANKL = "BANKL", KEY_BANKN = "BANKN", KEY_IBAN = "IBAN", KEY_BP_TYPE = "BP_TYPE", KEY_SWIFT = "SWIFT", KEY_IFSCODE = "IFSCODE",
            KEY_BANKA = "BANKA", KEY_BRNCH = "BRNCH", KEY_ADDRESS = "ADDRESS", KEY_KOINH = "KOINH",
            KEY_BANK_REF = "BANK_REF", KEY_BANK_DETAIL = "BankDetail", KEY_COUNTRY = "Country",
            KEY_COUNTRY_NAME = "NAME", KEY_COUNTRY_VALUE = "VALUE";
    /**
     * KEY_RENTAL_RECNNR, KEY_RENTAL_BUKRS, KEY_RENTAL_SGENR and KEY_RENTAL_OBJECT_ID repeat the
     * text of KEY_RECNNR, KEY_BUKRS, KEY_SGENR and KEY_OBJECT_ID. Lease maps and rental-unit maps
     * therefore use the same key strings for those fields.
     */
    static final String KEY_BUKRS = "BUKRS",
            KEY_ETLEASELIST = "ETLeaseList", KEY_RECNNR = "RECNNR", KEY_STATUS = "STATUS", KEY_STATUS_ICON = "STATUS_ICON",
            KEY_SGENR = "SGENR", KEY_XMBEZ = "XMBEZ", KEY_UNIT_NO = "UNIT_NO", KEY_STDATE = "STDATE", KEY_ENDATE = "ENDATE",
            KEY_DURATION = "DURATION", KEY_LEASE_AMT = "LEASE_AMT", KEY_TER_PENTY_AMT = "TER_PENTY_AMT",
            KEY_TER_FIN_AMT = "TER_FIN_AMT", KEY_TER_UNUSED_AMT = "TER_UNUSED_AMT", KEY_TER_OPN_AMT = "TER_OPN_AMT",
            KEY_SORTBY = "SORTBY", KEY_SELECT = "SELECT", KEY_OBJECT_ID = "OBJECT_ID", KEY_INSTALLMENTS = "INSTALLMENTS",
            KEY_VACATING_DATE = "VACATING_DATE", KEY_BUTTON_PAY = "BUTTON_PAY", KEY_BUTTON_TER = "BUTTON_TER",
            KEY_BUTTON_RWN = "BUTTON_RWN", KEY_NO_RENEW_X = "NO_RENEW_X", KEY_NO_TERNT_X = "NO_TERNT_X",
            KEY_NO_RUADD_X = "NO_RUADD_X", KEY_NO_GOPAY_X = "NO_GOPAY_X",
            KEY_NO_RENEW_TEXT = "NO_RENEW_TEXT", KEY_NO_TERNT_TEXT = "NO_TERNT_TEXT", KEY_NO_RUADD_TEXT = "NO_RUADD_TEXT",
            KEY_NO_GOPAY_TEXT = "NO_GOPAY_TEXT",
            KEY_RENTAL_RECNNR = "RECNNR", KEY_RENTAL_BUKRS = "BUKRS",
            KEY_RENTAL_SGENR = "SGENR", KEY_RENTAL_OBJECT_ID = "OBJECT_ID", KEY_BRANCH_ADDRESS = "BranchAdress",
            KEY_COM_ADDRESS = "CommAdress", KEY_DOCUMENTS = "Documents", KEY_PROCESS_ID = "PROCESS_ID",
            KEY_DOC_LEVEL = "DOC_LEVEL", KEY_RECNTYPE = "RECNTYPE",
            KEY_COUNTER = "COUNTER", KEY_DOC_NAME = "DOC_NAME", KEY_CATEGORY = "CATEGORY",
            KEY_SUB_CATEGORY = "SUB_CATEGORY",
            KEY_NO_DISPLAY = "NO_DISPLAY", KEY_MANDATORY = "MANDATORY", KEY_NO_MULTIPLE_FILE = "NO_MULTIPLE_FILE",
            KEY_SMENR = "SMENR", KEY_SWENR = "SWENR", KEY_ZZUNIT_TYPE = "ZZUNIT_TYPE",
            KEY_OBJNR = "OBJNR", KEY_UNIT_DESCR = "UNIT_DESCR", KEY_ZZFL_UNIT_NO = "ZZFL_UNIT_NO",
            KEY_ZZASSO_FLAT_NO = "ZZASSO_FLAT_NO", KEY_TPLNR = "TPLNR", KEY_PARKING = "PARKING",
            KEY_ANCILLARY = "ANCILLARY", KEY_UNIT_PRICE = "UNIT_PRICE", KEY_OCCUPANT = "OCCUPANT",
            KEY_OCCUP_NAME = "OCCUP_NAME", KEY_SYSTEM = "SYSTEM", KEY_FIELD = "FIELD", KEY_ROW = "ROW",
            KEY_PARAMETER = "PARAMETER", KEY_MESSAGE_V4 = "MESSAGE_V4", KEY_MESSAGE_V3 = "MESSAGE_V3",
            KEY_MESSAGE_V2 = "MESSAGE_V2", KEY_MESSAGE_V1 = "MESSAGE_V1", KEY_LOG_MSG_NO = "LOG_MSG_NO",
            KEY_LOG_NO = "LOG_NO", KEY_MESSAGE = "MESSAGE", KEY_NUMBER = "NUMBER", KEY_ID = "ID",
            KEY_MANDT = "MANDT", KEY_XSNTREASON = "XSNTREASON", KEY_TYPE = "TYPE",
            KEY_XNTREASON = "XNTREASON", KEY_NTREASON = "NTREASON", KEY_LEASE_AMOUNT = "LEASE_AMOUNT",
            KEY_DISCOUNT = "DISCOUNT", KEY_RENTALUNIT = "ETRentalUnit", KEY_RETURN = "Return",
            KEY_MsgFormattedText = "MsgFormattedText", KEY_MsgText = "MsgText", KEY_MsgReasonList = "MsgReasonList";


    /**
     * These lists are static, so they belong to the class and keep their rows from one screen
     * instance to the next until something clears them. onCreate clears the contracts and
     * rental-unit lists. AddressAsyncTask clears the branch and address lists before it parses.
     * The submit task clears the Return and rental lists in onPreExecute.
     */
    static ArrayList<HashMap<String, String>> branch_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> address_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> doc_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> country_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> rental_list_items = new ArrayList<>();
    /**
     * contracts_list_items backs ContractsAdapter and supplies the file-list block on submit.
     * rentalunit_list_items is filled by ContractsAsyncTask and becomes the oRental block of the
     * submit request.
     */
    static ArrayList<HashMap<String, String>> contracts_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> rentalunit_list_items = new ArrayList<>();
    /**
     * Each task keeps its loading dialog here so that dismissProgressDialog can close it from
     * onDestroy. Every one is created non-cancelable in its task's onPreExecute.
     */
    ProgressDialog addressProgressDialog, bankdetailsProgressDialog, createTermProgressDialog, enableProgressDialog, leaseProgressDialog, getTextProgressDialog;
    /**
     * selectedreasonCode holds the NTREASON of the reason chosen in the picker and is set only by
     * its Done button. requestno takes MESSAGE_V1 of the last Return entry after a submit.
     * textData takes the last MsgText in the reply; both feed the success dialog.
     */
    String sendAddressTypeString = "", sendBranchCodeString = "",
            sendNameString = "", sendAddress1String = "", sendAddress2String = "", sendCityString = "", sendPostalcodeString = "", sendPhoneString = "",
            sendWorkingHoursString = "", sendLocationMapString = "", branch_branchCodeString = "", branch_addressTypeString = "",
            branch_locationMapString = "", sendCountryString = "", sendAccountNumString = "",
            sendBanknameString = "", sendPayeeNAmeString = "", sendBankRouteString = "", sendIbanNumString = "", sendSwiftCodeString = "",
            sendIfscCodeString = "", sendBranchNameString = "",
            requestno = "", textData = "", fileName = "", fileType = "", fileSize = "", fileContent = "",
            loginType = "", surveyopen = "",
            selectedreasonCode = "";
    /**
     * These fields hold the raw service replies. Each task sets its own field to "" in
     * onPreExecute and its catch blocks set it back to "", so an empty value in onPostExecute
     * means the call failed. responseString belongs to the contracts task, responseStr to submit,
     * and response to response3 to the address chain.
     */
    Object responseString, response, response1, response2, response3, response4, responseStr;
    List<String> addressList = new ArrayList<>();
    List<String> branchesList = new ArrayList<>();
    List<String> depositList = new ArrayList<>();
    List<String> countryList = new ArrayList<>();
    /**
     * Maps each branch name to a ten-entry list built by position in
     * AddressAsyncTask.doInBackground. onPostExecute reads entries 7 to 9 of that list for the
     * first branch.
     */
    DuplicateHashMap listHashMap = new DuplicateHashMap();
    /**
     * Selects one group inside get_contracts_list_items. checked_contract_list then holds indexes
     * into that group, and together they pick the LeaseOfCustomer rows that are sent.
     */
    int group_position;

    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
    SharedPreferences.Editor editorfeedback;
    /**
     * These are static and are reassigned by each onCreate. onResume makes the footer visible
     * again.
     */
    public static LinearLayout footerLayoutId;
    public static ImageView arrowUpImgViewId;


    String surveyStatus, surveyPath, surveyMsg, liveChatPath = "", liveChatStatus = "", liveChatMsg = "", str_selected_date = "";
    SharedPreferences sharedpreferences;
    EditText docpathEditText;
    static String selectedFileName;
    static String absolutePath;
    /**
     * Request codes for a camera capture and a picture pick. onActivityResult handles neither and
     * only passes the result to super.
     */
    static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    private static final int SELECT_PICTURE = 2;
    private static final int SPINNER_DIALOG = 101;
    /**
     * onCreate replaces this list with ContractScreenActivity.checked_list itself, not with a
     * copy, so both screens read the same list object.
     */
    ArrayList<Integer> checked_contract_list = new ArrayList<>();
    List<List<LeaseOfCustomer>> get_contracts_list_items = new ArrayList<>();
    private List<String> item = null;
    private List<String> path = null;
    private String root = "/sdcard";
    String directoryPath;
    File file, destination, pathFile;
    Dialog spinnerDialog;
    ListView spinnerListView, terminationListView, sdcardListView;
    /**
     * This is the row checked in the reason picker. The same index is used for
     * request_ReasonarrayList and TerminationReasons_List_items, which works only because the
     * labels are appended in the same order as the reasons.
     */
    int requestTypePosition = 0;
    ArrayList<String> request_ReasonarrayList;
    /**
     * isValidate fills str_selected_date, str_reason and str_Notes from the widgets. The submit
     * task then reads str_selected_date and str_Notes.
     */
    String selectedDate = "", str_reason = "", str_Notes = "", objetc_ID = "";
    LinearLayout linearLayoutmain, ll_menu_feedback_image, ll_menu_feedback_textview, ll_menu_livechat_image, ll_menu_livechat_textview, ll_termination;
    ArrayList<TerminationReasons> TerminationReasons_List_items;

    /**
     * The terms image toggles this flag, and submit shows an alert instead of sending while it is
     * false.
     */
    boolean termsBool=false;
    boolean fileUploaded = false;
    boolean hasFile = false;
    boolean noSize = false;
    List<List<String>> fileList = new ArrayList<>();
    String imagePath;

    /**
     * The order is layout, footer navigation, preferences, toolbar, shared contract data, widgets,
     * and finally the two network tasks. The tasks must come last because their callbacks touch
     * terminationListView, btnReasondropdown and the lists prepared above.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prior_notice_of_termination_layout);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
        footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
        LinearLayout accountLayout = (LinearLayout) findViewById(R.id.accountBtnLayout);
        // The account layout and its image both open TransactionsScreenActivity with login "yes".
        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and closes the activities
        // above it.
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent accountScreenIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                accountScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountScreenIntent.putExtra("login", "yes");
                startActivity(accountScreenIntent);
            }
        });
        ImageView accountImage = (ImageView) findViewById(R.id.accountImage);
        accountImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent accountScreenIntent = new Intent(getApplicationContext(),
                        TransactionsScreenActivity.class);
                accountScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountScreenIntent.putExtra("login", "yes");
                startActivity(accountScreenIntent);
            }
        });

        LinearLayout profileLayout = (LinearLayout) findViewById(R.id.profileBtnLayout);
        // The profile layout and its image behave like the account pair, but open
        // ProfileScreenActivity.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileScreenIntent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                profileScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                profileScreenIntent.putExtra("login", "yes");
                startActivity(profileScreenIntent);
            }
        });
        ImageView profileImage = (ImageView) findViewById(R.id.profileImage);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileScreenIntent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                profileScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                profileScreenIntent.putExtra("login", "yes");
                startActivity(profileScreenIntent);
            }
        });

        // Clearing the flag here stops the first touch on this screen from showing the session
        // dialog in onUserInteraction, in case the flag was left set elsewhere.
        SessionHandler.expired = false;

        // Shared Preferences
        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", MODE_PRIVATE);
        // tenantNumber becomes the sPartnerID and sPartner values in the requests. It is read
        // again on a later line from the same preferences.
        tenantNumber=prefs.getString("TENANTNUMBER", "");
        loginType = prefs.getString("TYPE", "");

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        TextView toolbar_Title = (TextView) findViewById(R.id.toollbar_title);
        toolbar_Title.setText(R.string.prior_notice_to_terminate);

        contracts_list_items.clear();
        rentalunit_list_items.clear();
        checked_contract_list.clear();
        get_contracts_list_items.clear();
        // Assigning the static fields makes these two fields refer to ContractScreenActivity's own
        // objects, so every later read sees that screen's current selection and lease groups.
        checked_contract_list = ContractScreenActivity.checked_list;
        get_contracts_list_items = ContractScreenActivity.allLeaseOfCustomersList_for_expand;
        group_position = ContractScreenActivity.group_position;

        termsCheckImageView = (ImageView) findViewById(R.id.pay_terms_conditions_check);
        termsCheckImageView.setOnClickListener(this);
        termsTextView = (TextView) findViewById(R.id.pay_terms_and_condition_txt);
        termsTextView.setOnClickListener(this);
        termsTextView.setPaintFlags(termsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        bt_select_date = (Button) findViewById(R.id.bt_select_Planned_date);
        bt_select_date.setOnClickListener(this);
        bt_select_date.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        // today's date as yyyy-MM-dd
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String selectedDateStr = String.valueOf(day).trim();
        // Single digits are padded: day 7 becomes "07". On the next lines Calendar.MONTH is
        // zero-based, so index 2 becomes "3" and then "03", which gives year-03-07.
        selectedDateStr = selectedDateStr.length() == 1 ? "0" + day : selectedDateStr;
        String selectedMothStr = String.valueOf(month + 1).trim();
        selectedMothStr = selectedMothStr.length() == 1 ? "0" + selectedMothStr : selectedMothStr;
        dateString = year + "-" + selectedMothStr + "-" + selectedDateStr;

        // Builds the full action string, namespace followed by method name.
        SOAP_ACTION_PM_TERMINATE_GET = TARGET_NAME_SPACE + METHOD_NAME_PM_TERMINATE_GET;

        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");

        // Starts empty. The reasons task appends one label per reason in its onPostExecute, and
        // the picker's adapter reads from this list.
        request_ReasonarrayList = new ArrayList<String>();
        request_ReasonarrayList.clear();

        SubmitButton = (Button) findViewById(R.id.payment_next);
        SubmitButton.setOnClickListener(this);
        textViewHeader = (TextView) findViewById(R.id.textViewHeader);
        terminationListView = (ListView) findViewById(R.id.termination_contract_listview);
        terminationTextView = (TextView) findViewById(R.id.termination_contract_textview);
        ll_termination = (LinearLayout) findViewById(R.id.ll_termination);

        TerminationReasons_List_items = new ArrayList<TerminationReasons>();
        btnReasondropdown = (Button) findViewById(R.id.bt_termination_Reasons_dropdownbtn);
        edtReasonsNotes = (EditText) findViewById(R.id.edt_termination_Reasons_Notes);
        btnReasondropdown.setOnClickListener(this);
        // "Select" marks that no reason has been chosen yet. isValidate rejects it, and only the
        // picker's Done button replaces it.
        btnReasondropdown.setText("Select");
        requestTypePosition = 0;

        // Each task starts only while a connection is active. Otherwise
        // DialogClass.closeDAlertDialog shows the network message and that task is skipped.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            // With the default AsyncTask.execute on current platforms, tasks run one at a time in
            // the order they were submitted. This contracts fetch therefore finishes its
            // background work before the reasons fetch begins.
            new ContractsAsyncTask().execute();
        } else {
            DialogClass.closeDAlertDialog(PriorNoticeofTermination.this, "Contract Termination Form @NetworkConnection not available.", false);
        }

        ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
        if (netInfo1 != null && netInfo1.isConnected()) {
            new GETSPFM_TERMINATION_Reasons_AsyncTask().execute();
        } else {
            DialogClass.closeDAlertDialog(PriorNoticeofTermination.this, "Contract Termination Form @NetworkConnection not available.", false);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != SPINNER_DIALOG) {
            return null;
        }
        spinnerDialog = new Dialog(this);
        spinnerDialog.setCancelable(true);
        spinnerDialog.setCanceledOnTouchOutside(true);
        spinnerDialog.getWindow();
        // requestWindowFeature has to run before setContentView, or Android throws, so these two
        // calls must stay in this order.
        spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialog.setContentView(R.layout.custom_spinner);
        spinnerDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        spinnerListView = (ListView) spinnerDialog.findViewById(R.id.spinnerListview);
        Button doneButton = (Button) spinnerDialog.findViewById(R.id.doneBtn);
        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice,
                request_ReasonarrayList);
        spinnerListView.setAdapter(reasonAdapter);
        // Checks the last picked row. Because requestTypePosition starts at 0, the first reason
        // looks selected even before the user picks one, but it is not applied until Done.
        spinnerListView.setItemChecked(requestTypePosition, true);
        spinnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While SessionHandler.expired is set, a tap only clears the flag and is otherwise
                // ignored. That leaves the session dialog from onUserInteraction to handle the
                // interaction.
                if (SessionHandler.expired) {
                    SessionHandler.expired = false;
                    return;
                }
                // A tap only records the row. The button text and reason code change on Done, so
                // backing out keeps the old choice, although the tapped index stays here and is
                // pre-checked the next time the picker opens.
                requestTypePosition = position;
            }
        });
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the row tap, Done only clears an expired flag and leaves the dialog open,
                // so the choice is not applied until a later tap.
                if (SessionHandler.expired) {
                    SessionHandler.expired = false;
                    return;
                }
                // Both guards cover a failed reasons load. If the lists are empty, the button
                // keeps "Select" and selectedreasonCode stays "", so isValidate blocks submission.
                if (request_ReasonarrayList.size() > 0) {
                    btnReasondropdown.setText(request_ReasonarrayList.get(requestTypePosition));
                }
                if (TerminationReasons_List_items.size() > 0) {
                    selectedreasonCode = TerminationReasons_List_items.get(requestTypePosition).getNTREASON();
                }
                removeDialog(SPINNER_DIALOG);
            }
        });
        // Cancelling by back or an outside touch also drops the cached dialog, so the next opening
        // rebuilds it.
        spinnerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                spinnerDialog.dismiss();
                removeDialog(SPINNER_DIALOG);
            }
        });
        return spinnerDialog;
    }

    @Override
    protected void onDestroy() {
        // Stops the session timer when this screen is destroyed, then closes any loading dialog
        // that is still showing.
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
        // The loading dialogs of all tasks are dismissed here.
        dismissProgressDialog();
    }

    /**
     * The null and isShowing checks let this run at any point, whichever tasks have or have not
     * started yet.
     */
    private void dismissProgressDialog() {
        if (enableProgressDialog != null && enableProgressDialog.isShowing()) {
            enableProgressDialog.dismiss();
        }
        if (leaseProgressDialog != null && leaseProgressDialog.isShowing()) {
            leaseProgressDialog.dismiss();
        }
        if (addressProgressDialog != null && addressProgressDialog.isShowing()) {
            addressProgressDialog.dismiss();
        }
        if (createTermProgressDialog != null && createTermProgressDialog.isShowing()) {
            createTermProgressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the session timer whenever the screen comes to the front, and shows the static
        // footer again.
        SessionHandler.resetDisconnectTimer();
        footerLayoutId.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts an analytics session that onStop ends, so start and stop stay paired across
        // visibility changes.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onUserInteraction() {
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(this, "Contract Termination Form @Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }

    /**
     * Shows the reply text in a WebView dialog. With count 2 it also shows requestno; any other
     * count hides that line. The submit task is the only caller here and passes 2.
     */
    public void showCustomDialog(final String data, final int count) {
        AlertDialog.Builder alertDialogBuider;
        final AlertDialog alertContractsDialog;
        alertDialogBuider = new AlertDialog.Builder(PriorNoticeofTermination.this);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.layout_custom_webview_dialog_phase2, null);
        alertDialogBuider.setView(alertLayout);
        // The dialog is not cancelable and its cancel button is hidden, so Done is the only way
        // out, and Done always leaves for the contracts screen.
        alertDialogBuider.setCancelable(false);
        TextView request_no = (TextView) alertLayout.findViewById(R.id.tv_request_no_success);
        TextView title = (TextView) alertLayout.findViewById(R.id.tv_customwebview_title);
        final Button cancelButton = (Button) alertLayout.findViewById(R.id.bt_custom_webview_Layout_Cancel);
        Button okButton = (Button) alertLayout.findViewById(R.id.bt_custom_webview_Layout_OK);
        WebView webView = (WebView) alertLayout.findViewById(R.id.wv_customdialog);

        request_no.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
        title.setTypeface(CommonFunction.font(this, "akrobat_semibold"));

        cancelButton.setVisibility(View.GONE);
        okButton.setText("Done");
        title.setText("Prior Notice of Termination");

        alertContractsDialog = alertDialogBuider.create();
        // Html.fromHtml turns the markup into styled text, and string concatenation calls toString
        // on it. The WebView therefore gets the plain text, with tags removed and entities
        // decoded, inside the html wrapper.
        String text = "<html><body>"
                + Html.fromHtml(data)
                + "</body></html>";
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Passing null as the encoding leaves the character set to WebView's default handling of
        // loadData.
        webView.loadData(text, "text/html", null);

        if (count == 2) {
            request_no.setVisibility(View.VISIBLE);
            request_no.setText("Request Number : " + requestno);
        } else {
            request_no.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertContractsDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP returns to a contracts screen already in the task and closes the
                // activities above it, including this one when it sits above.
                Intent contractsintent = new Intent(PriorNoticeofTermination.this, ContractScreenActivity.class);
                contractsintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(contractsintent);
                alertContractsDialog.dismiss();

            }
        });

        // Skips show() while the activity is finishing, because a dialog cannot be attached to a
        // window that is going away.
        if (!PriorNoticeofTermination.this.isFinishing()) {
            alertContractsDialog.show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key. super is still called and its result
        // is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the IMAYL/Images folder under external storage if it is missing, then returns a new
     * JPEG path inside it.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "IMAYL/Images");
        if (!file.exists()) {
            file.mkdirs();
        }

        // The file name is the current epoch milliseconds, so a clock reading of 12345 gives
        // ".../IMAYL/Images/12345.jpg".
        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    // Downsamples large images, then lowers the JPEG quality until the output is under 40 KB
    private String compressImg(String uri) {
        Bitmap myBitmap = null;
        try {
            // The content uri string is first resolved to a file path by getRealPathFromURI,
            // because BitmapFactory.decodeFile needs a path.
            String imagePath1 = getRealPathFromURI(uri);
            myBitmap = BitmapFactory.decodeFile(imagePath1);
            // Images are downsampled only when both sides are at least 1024, so a 3000x800 image
            // keeps full size and only the quality loop shrinks it.
            if (myBitmap.getWidth() >= 1024 && myBitmap.getHeight() >= 1024) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (myBitmap.getWidth() >= 1024 && myBitmap.getHeight() >= 1024) {
                    // Each pass raises the sample size by one and decodes again, and the decoder
                    // rounds the sample size down to a power of two. A 4000x3000 image gives
                    // 2000x1500 at size 2, the same at 3, and 1000x750 at 4, where the loop stops.
                    options.inSampleSize++;
                    myBitmap = BitmapFactory.decodeFile(imagePath1, options);
                }
            }
        } catch (Exception e) {
            // A failed decode is swallowed here. If myBitmap is still null, the compress call
            // below throws, and encodeFileToBase64Binary turns that into its "large file" result.
            e.getMessage();
        }
        // Quality starts at 104 so the first pass uses 99. Each pass lowers it by 5 (99, 94, 89,
        // and so on) until the JPEG is under 40 × 1024 = 40960 bytes. A new stream per pass means
        // the length counts only that pass.
        int quality = 104;
        int kb = 40;
        int size = kb * 1024;
        int streamLength = size;
        while (streamLength >= size) {
            ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
            quality = quality - 5;
            myBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bmpStream);
            streamLength = bmpStream.toByteArray().length;
        }
        // The image is encoded once more at the final quality, because the loop's stream lives
        // only inside the loop body. Base64.DEFAULT breaks the output into lines of 76 characters.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Wraps compressImg so that a caller always gets a String: either the Base64 JPEG or the
     * marker kept by the catch below.
     */
    private String encodeFileToBase64Binary(String uri) {
        String encodedString = "large file";
        try {
            encodedString = compressImg(uri);
        } catch (Exception e) {
            // keeps the "large file" marker when the image cannot be compressed
        }
        return encodedString;
    }

    /**
     * item holds the labels shown and path holds the full paths, kept in step so that row i of the
     * list matches path.get(i). Directory labels end in "/".
     */
    private void getDir(String dirPath) {
        directoryPath = dirPath;
        item = new ArrayList<String>();
        path = new ArrayList<String>();
        File currentDir = new File(dirPath);
        File[] files = currentDir.listFiles();
        // Outside the root, the first two rows jump to root and to the parent folder. The test is
        // an exact string match against "/sdcard", so another spelling of the same folder still
        // gets both rows.
        if (!dirPath.equals(root)) {
            item.add(root);
            path.add(root);
            item.add("../");
            path.add(currentDir.getParent());
        }
        // listFiles returns null for an unreadable folder or a path that is not a folder. The list
        // then holds only the two navigation rows, or nothing at root.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File entry = files[i];
                path.add(entry.getPath());
                if (item != null) {
                    if (entry.isDirectory()) {
                        item.add(entry.getName() + "/");
                    } else {
                        item.add(entry.getName());
                    }
                }
            }
        }
        // The labels go into sdcardListView with a plain one-line row layout.
        ArrayAdapter<String> fileAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, item);
        sdcardListView.setAdapter(fileAdapter);
    }

    /**
     * First treats the uri as a documents-provider uri with an id like "image:42". It takes the
     * part after the colon, "42", and looks up the DATA column of that row in MediaStore's
     * external images. If any step throws, it queries the uri itself.
     */
    private String getRealPathFromURI(String uri) {
        String filePath = "";
        Uri contentUri = Uri.parse(uri);
        try {
            String wholeID = null;
            // Below API 19 wholeID stays null, so the split on the next line throws and control
            // moves to the catch path.
            if (Build.VERSION.SDK_INT >= 19) {
                wholeID = DocumentsContract.getDocumentId(contentUri);
            }

            String id = wholeID.split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};

            // where id is equal to
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);


            int columnIndex = 0;

            // When the MediaStore query returns no cursor, the uri's own path is used as the file
            // path.
            if (cursor == null) {
                filePath = contentUri.getPath();
            } else {
                cursor.moveToFirst();
                columnIndex = cursor.getColumnIndex(column[0]);
                filePath = cursor.getString(columnIndex);
                cursor.close();
            }

        } catch (Exception e) {

            // The fallback reads the DATA column straight from the uri's provider, and again uses
            // the uri's path when no cursor comes back.
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor == null) {
                filePath = contentUri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                filePath = cursor.getString(idx);
                cursor.close();
            }

        }

        return filePath;
    }

    /**
     * The lookahead keeps one zero when the string is all zeros: "0000412" gives "412", and "0000"
     * gives "0".
     */
    private String removeStartZeros(String s) {
        return s.replaceFirst("^0+(?!$)", "");
    }

    private static String escapeXml(String s) {
        if (s == null) {
            return s;
        }
        // The "&" replacement must run first. Otherwise the "&" inside entities produced by the
        // later replacements would be escaped again, and "<" would end up as "&amp;lt;" instead of
        // "&lt;". A null input comes back as null, and string concatenation then writes it as the
        // text "null".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String toServiceDate(String mdy) {
        // Turns the date button's M/d/yyyy text into yyyy-MM-dd; other text is returned as is.
        String[] parts = mdy.split("/");
        if (parts.length != 3) {
            return mdy;
        }
        // parts[0] is the month and parts[1] the day, as selectDate writes them, and each is
        // padded to two digits: "3/7/Y" becomes "Y-03-07", while "11/25/Y" becomes "Y-11-25".
        return parts[2] + "-" + (parts[0].length() == 1 ? "0" : "") + parts[0] + "-" + (parts[1].length() == 1 ? "0" : "") + parts[1];
    }

    /**
     * Returns Double's own text for the number: "1500" gives "1500.0" and "12.50" gives "12.5". On
     * text that does not parse, and on null, where parseDouble throws, the input comes back
     * unchanged, and null is then written as "null".
     */
    private static String formatUnitPrice(String price) {
        try {
            return String.valueOf(Double.parseDouble(price));
        } catch (Exception e) {
            return price;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields set in onCreate. Only one branch runs
        // per click.
        if (v == termsCheckImageView) {
            // Swaps the background between checktick_s when ticked and checktick when not, and
            // keeps termsBool in step with the picture.
            if (termsBool == false) {
                termsCheckImageView.setBackgroundResource(R.drawable.checktick_s);
                termsBool = true;
            } else {
                termsCheckImageView.setBackgroundResource(R.drawable.checktick);
                termsBool = false;
            }
        } else if (v == termsTextView) {
            // Opens the terms page in whatever app handles ACTION_VIEW for web links.
            Intent termsconditionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.property-portal.example/en/article/global/terms-and-conditions-for-payment-by-credit-card.html"));
            termsconditionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(termsconditionIntent);
        } else if (v == btnReasondropdown) {
            // showDialog calls onCreateDialog the first time, and again whenever removeDialog has
            // dropped the previous picker.
            PriorNoticeofTermination.this.showDialog(SPINNER_DIALOG);
        } else if (v == bt_select_date) {
            selectDate();
        } else if (v == SubmitButton) {
            // Checks run in this order: fields first, then the terms box, then connectivity.
            // isValidate must run first because it fills str_selected_date and str_Notes, which
            // the submit task reads.
            if (isValidate()) {
                if(termsBool == false){
                    DialogClass.createDAlertDialog(this, "Contract Termination Form @Please select the terms & conditions", false);
                } else {

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isConnected()) {
                        new PRIOR_TERMINATE_CREATEAsyncTask().execute();
                    } else {
                        DialogClass.closeDAlertDialog(PriorNoticeofTermination.this, "Contract Termination Form @NetworkConnection not available.", false);
                    }
                }
            }
        }
    }

    /**
     * Opens a date picker on today, with past days blocked. The chosen date is stored unpadded as
     * M/d/yyyy and shown on the button.
     */
    private void selectDate() {
        final int[] day = new int[1];
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        day[0] = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datepickerdialog = new DatePickerDialog(this,R.style.DateDialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1, and nothing is padded: month
                        // index 2, day 7 gives "3/7/Y". toServiceDate pads it later on submit.
                        selectedDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                        bt_select_date.setText(selectedDate);
                    }
                }, year, month, day[0]);
        // The minimum date is one second before now, so earlier days cannot be picked and today
        // stays selectable.
        datepickerdialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datepickerdialog.show();
    }

    /**
     * Reads the three inputs, trimmed, into fields and checks them in order: date, then reason,
     * then notes. Only the first failure gets an alert, and the method returns true only when all
     * three pass.
     */
    public boolean isValidate() {
        str_selected_date = bt_select_date.getText().toString().trim();
        str_reason = btnReasondropdown.getText().toString().trim();
        str_Notes = edtReasonsNotes.getText().toString().trim();
        if (str_selected_date.equals("")) {
            DialogClass.createDAlertDialog(PriorNoticeofTermination.this, "Termination@Please Select Planned Date.", false);
            return false;
        } else if (str_reason.equals("Select") || str_reason.equals("")) {
            DialogClass.createDAlertDialog(PriorNoticeofTermination.this, "Termination@Please Select any reason.", false);
            return false;
        } else if (str_Notes.equals("")) {
            DialogClass.createDAlertDialog(PriorNoticeofTermination.this, "Termination@Notes can not be empty.", false);
            return false;
        } else {
            return true;
        }

    }
    
    /**
     * Loads the termination reasons. Parsing into TerminationReasons_List_items happens off the UI
     * thread, the labels are copied on the UI thread, and AddressAsyncTask is then chained.
     */
    public class GETSPFM_TERMINATION_Reasons_AsyncTask extends AsyncTask<Void, Void, Object> {

        String responseReasons="";
        NodeList nl;
        String numberCountString;
        NodeList nlerror, sid;

        @Override
        protected void onPostExecute(Object result) {
            // Exactly "251" sends the user to login, and the return further down skips the address
            // chain.
            if (responseReasons.equals("251")) {
                SharedMethods.gotoLoginCommon(PriorNoticeofTermination.this);
            } else {

                // An empty reply, from a failed call or a parse error, shows the server alert. The
                // address chain still starts below.
                if (responseReasons.equals("") || responseReasons.length() == 0) {
                    DialogClass.closeDAlertDialog(PriorNoticeofTermination.this, "Contracts@Unable to connect the server.Please try again after some time.", false);
                } else {
                    int reasonsCount = TerminationReasons_List_items.size();
                    if (!(reasonsCount == 0)) {
                        // Labels are appended in the same order as the reasons list, so a picker
                        // index selects the matching NTREASON in the Done handler.
                        for (int reasonnposition = 0; reasonnposition < TerminationReasons_List_items.size(); reasonnposition++) {
                            request_ReasonarrayList.add(TerminationReasons_List_items.get(reasonnposition).getXNTREASON());
                        }
                    }
                }

            }
            if (enableProgressDialog != null) {
                enableProgressDialog.dismiss();
            }

            // The address, bank, document and country load is chained here, so it starts only
            // after the reasons request has finished. It is started after every outcome except
            // the login redirect.
            if (responseReasons.equals("251")) {
                return;
            }
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                new AddressAsyncTask().execute();
            } else {
                DialogClass.closeDAlertDialog(PriorNoticeofTermination.this, "Contract Termination Form @NetworkConnection not available.", false);
            }

        }

        @Override
        protected void onPreExecute() {
            // From API 21 the dialog uses the light Material alert theme; older versions get the
            // default ProgressDialog.
            if (Build.VERSION.SDK_INT >= 21) {
                enableProgressDialog = new ProgressDialog(PriorNoticeofTermination.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                enableProgressDialog = new ProgressDialog(PriorNoticeofTermination.this);
            }
            enableProgressDialog.setMessage(PriorNoticeofTermination.this.getString(R.string.plzWait));
            enableProgressDialog.setCancelable(false);
            enableProgressDialog.show();
            // The reasons list is emptied on the UI thread before the background parse refills it.
            TerminationReasons_List_items.clear();
            responseReasons = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // addedXML carries the login header fields from preferences, and the password goes
                // through escapeXml before it is inserted.
                String username = prefs.getString("USERNAME", "");
                String passwd = escapeXml(prefs.getString("PASSWORD", ""));
                String tenantNumber = prefs.getString("TENANTNUMBER", "");

                String addedXML = "<Username>" + username + "</Username>" + "<Password>" + passwd + "</Password>" + "<PartnerID>" + tenantNumber + "</PartnerID>" + "";
                String request = "<GETSPFM_TERMINATION_REASONS xmlns=\"http://tempuri.org/\"><sPartnerID>" + (prefs.getString("TENANTNUMBER", "")) + "</sPartnerID></GETSPFM_TERMINATION_REASONS>";

                // CommonRequest takes the header fields and the request body and returns the reply
                // text that is parsed below.
                responseReasons = CommonFunction.CommonRequest(addedXML, request, PriorNoticeofTermination.this);

                if (responseReasons.equals("251")) {
                    return null;
                } else {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(responseReasons);
                    // Each MsgReasonList element becomes one TerminationReasons object, filled
                    // from its MANDT, SPRAS, NTREASON, XNTREASON and XSNTREASON children.
                    nl = doc.getElementsByTagName(KEY_MsgReasonList);
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    if (!(nl.getLength() == 0)) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            TerminationReasons mTerminationReasons = new TerminationReasons();
                            mTerminationReasons.setMANDT(parser.getValue(e, KEY_MANDT));
                            mTerminationReasons.setSPRAS(parser.getValue(e, KEY_SPRAS));
                            mTerminationReasons.setNTREASON(parser.getValue(e, KEY_NTREASON));
                            mTerminationReasons.setXNTREASON(parser.getValue(e, KEY_XNTREASON));
                            mTerminationReasons.setXSNTREASON(parser.getValue(e, KEY_XSNTREASON));
                            TerminationReasons_List_items.add(mTerminationReasons);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception leaves responseReasons empty, and onPostExecute treats that as a
                // failed connection.
                responseReasons = "";
            }
            return null;
        }

    }

    /**
     * Sends the termination request built from the loaded addresses, bank details, contracts,
     * checked leases and rental units, together with the chosen reason and notes. It then shows
     * the reply in showCustomDialog.
     */
    public class PRIOR_TERMINATE_CREATEAsyncTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPostExecute(Object result) {

            // The loading dialog is closed first so that the alert, the success dialog or the
            // login screen appears without it.
            if (createTermProgressDialog != null) {
                if (createTermProgressDialog.isShowing()) {
                    createTermProgressDialog.dismiss();
                }
            }
            // responseStr was set to "" in onPreExecute and is reset to "" on failure, so toString
            // is called on a string here.
            if (responseStr.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(PriorNoticeofTermination.this);

            } else {
                if (responseStr.toString().length() == 0) {
                    DialogClass.createDAlertDialog(PriorNoticeofTermination.this, "Contract Termination Form @ Unable to connect the server.Please try again after some time.", false);
                } else {
                    // A non-empty Return list is treated as success. The loop leaves requestno at
                    // MESSAGE_V1 of the last entry, which the dialog shows.
                    if (!(return_list_items.size() == 0)) {
                        String requestMsg = "";
                        for (int i = 0; i < return_list_items.size(); i++) {
                            requestMsg = return_list_items.get(i).get(KEY_MESSAGE) + ".\n Request Number is : " + return_list_items.get(i).get(KEY_MESSAGE_V1) + requestMsg;
                            requestno = return_list_items.get(i).get(KEY_MESSAGE_V1);
                        }
                        // textData holds the last MsgText from the reply and becomes the body of
                        // the success dialog.
                        showCustomDialog(textData, 2);

                    } else {
                        DialogClass.createDAlertDialog(PriorNoticeofTermination.this, "Contract Termination Form @ Unable to connect the server.Please try again after some time.", false);
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21) {
                createTermProgressDialog = new ProgressDialog(PriorNoticeofTermination.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                createTermProgressDialog = new ProgressDialog(PriorNoticeofTermination.this);
            }
            createTermProgressDialog.setMessage(PriorNoticeofTermination.this.getString(R.string.plzWait));
            createTermProgressDialog.setCancelable(false);
            createTermProgressDialog.show();
            // Clearing here keeps entries from an earlier attempt out of this attempt's results.
            return_list_items.clear();
            rental_list_items.clear();
            responseStr = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Each block below is built by string concatenation and then placed inside the
            // matching element of the request.
            String addressKey = "", BankXML = "", contractNoString = "", fileXML = "", leaseXML = "", rentalXml="";

            // Each fragment is put in front of the previous string, so for addresses A then B,
            // addressKey reads B followed by A.
            if (address_list_items.size() > 0) {
                for (int i = 0; i < address_list_items.size(); i++) {
                    addressKey = "<ZESRV_COMM_ADDRESS><AddressType>"
                            + escapeXml(address_list_items.get(i).get(KEY_ADDRESS_TYPE))
                            + "</AddressType><BranchCode>"
                            + escapeXml(address_list_items.get(i).get(KEY_BRANCH_CODE))
                            + "</BranchCode><NameInPassport>"
                            + escapeXml(address_list_items.get(i).get(KEY_NAME))
                            + "</NameInPassport><Address1>"
                            + escapeXml(address_list_items.get(i).get(KEY_ADDRESS1))
                            + "</Address1><Address2>"
                            + escapeXml(address_list_items.get(i).get(KEY_ADDRESS2))
                            + "</Address2><City>"
                            + escapeXml(address_list_items.get(i).get(KEY_CITY))
                            + "</City><PostalCode>"
                            + escapeXml(address_list_items.get(i).get(KEY_POSTAL_CODE))
                            + "</PostalCode><PhoneNumber>"
                            + escapeXml(address_list_items.get(i).get(KEY_PHONE_NO))
                            + "</PhoneNumber><WorkingHrs>"
                            + escapeXml(address_list_items.get(i).get(KEY_WORKING_HOURS))
                            + "</WorkingHrs><LocationMapURL>"
                            + escapeXml(address_list_items.get(i).get(KEY_LOCATION_MAP_URL))
                            + "</LocationMapURL></ZESRV_COMM_ADDRESS>" + addressKey;
                }
            } else{
                // The single-pass loop builds one block from the fields of the last CommAdress
                // element, or from their "" defaults when none were loaded.
                for (int i = 0; i < 1; i++) {
                    addressKey = "<ZESRV_COMM_ADDRESS><AddressType>"
                            + escapeXml(addressTypeString)
                            + "</AddressType><BranchCode>"
                            + escapeXml(branchCodeString)
                            + "</BranchCode><NameInPassport>"
                            + escapeXml(nameString)
                            + "</NameInPassport><Address1>"
                            + escapeXml(address1String)
                            + "</Address1><Address2>"
                            + escapeXml(address2String)
                            + "</Address2><City>"
                            + escapeXml(cityString)
                            + "</City><PostalCode>"
                            + escapeXml(postalcodeString)
                            + "</PostalCode><PhoneNumber>"
                            + escapeXml(phoneString)
                            + "</PhoneNumber><WorkingHrs>"
                            + escapeXml(workingHoursString)
                            + "</WorkingHrs><LocationMapURL>"
                            + escapeXml(locationMapString)
                            + "</LocationMapURL></ZESRV_COMM_ADDRESS>" + addressKey;
                }
            }

            // One bank block is built from the BankDetail fields. ADDRESS_TERMINATE carries
            // nameString from the address load.
            for (int i = 0; i < 1; i++) {
                BankXML = "<ZESRV_BANK_DETAILS>"
                        + "<BANKS>" + escapeXml(bankcountryKyeString) + "</BANKS>"
                        + "<BANKL>" + escapeXml(bankKeyString) + "</BANKL>"
                        + "<BANKN>" + escapeXml(bankAccountNumString) + "</BANKN>"
                        + "<IBAN>" + escapeXml(bank_ibanString) + "</IBAN>"
                        + "<SWIFT>" + escapeXml(bankSwiftCodeString) + "</SWIFT>"
                        + "<IFSCODE>" + escapeXml(bank_ifscecodeString) + "</IFSCODE>"
                        + "<BANKA>" + escapeXml(banknameString) + "</BANKA>"
                        + "<BRNCH>" + escapeXml(bank_branchString) + "</BRNCH>"
                        + "<ADDRESS>" + escapeXml(bank_addressString) + "</ADDRESS>"
                        + "<KOINH>" + escapeXml(bankAccountHolderString) + "</KOINH>"
                        + "<BANK_REF>" + escapeXml(bankRefNumString) + "</BANK_REF>"
                        + "<ADDRESS_TERMINATE>" + escapeXml(nameString) + "</ADDRESS_TERMINATE></ZESRV_BANK_DETAILS>" + BankXML;
            }
            // sbukrs ends as the BUKRS of the last checked lease, because the loop below
            // overwrites it each pass.
            String sbukrs = "";
            // Each pass overwrites contractNoString and fileXML, so only the last contract row
            // reaches the request. With no rows, both stay "".
            for (int i = 0; i < contracts_list_items.size(); i++) {
                contractNoString = contracts_list_items.get(i).get(KEY_RECNNR);
                for (int j = 0; j < 1; j++) {
                    fileXML = "<ZESRV_SR_FILE_LIST><FileName></FileName><FileType></FileType><FileSize></FileSize><FileContent></FileContent><DocuName></DocuName><FileIndicator></FileIndicator><ContractNo>"
                            + contracts_list_items.get(i).get(KEY_RECNNR)
                            + "</ContractNo>"
                            + "<UnitNo>"
                            + contracts_list_items.get(i).get(KEY_UNIT_NO)
                            + "</UnitNo><FileNameText></FileNameText><MandatoryImage></MandatoryImage></ZESRV_SR_FILE_LIST>";
                }
            }

            for (int i = 0; i < checked_contract_list.size(); i++) {
                sbukrs=get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUKRS();
                // expiry date is reversed from dd-MM-yyyy to yyyy-MM-dd
                String expiryDateString[] = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getExpiryDate().split("-");
                // getExpiryDate must give exactly three dash-separated parts. Their order is
                // reversed, so "07-03-Y" becomes "Y-03-07".
                String expirydate=expiryDateString[2]+"-"+expiryDateString[1]+"-"+expiryDateString[0];
                // Fragments are prepended as in the address loop, so the last checked contract
                // comes first in oLeaseList. VacatingDate carries str_selected_date, the date
                // button's M/d/yyyy text, converted to yyyy-MM-dd. That value is only set by
                // isValidate, so isValidate must run before this task starts.
                leaseXML = "<ZESRV_PM_LEASE_LIST><ContractNo>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractNumber() + "</ContractNo>"
                        +"<Status>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getActive()+"</Status>"
                        +"<StatusIcon>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STATUS_ICON()+"</StatusIcon>"
                        +"<BldgNo>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getBuildingNumber()+"</BldgNo>"
                        +"<ContractType>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractType()+"</ContractType>"
                        +"<UnitNo>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getUnitNumber()+"</UnitNo>"
                        +"<StDate>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STDATE()+"</StDate>"
                        +"<EnDate>"+expirydate+"</EnDate>"
                        +"<Duration>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractDuration()+"</Duration>"
                        +"<LeaseAmt>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getTotal()+"</LeaseAmt>"
                        +"<TerPenAmt>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_PENTY_AMT()+"</TerPenAmt>"
                        +"<FinAmt>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_FIN_AMT()+"</FinAmt>"
                        +"<unUsedAmt>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_UNUSED_AMT()+"</unUsedAmt>"
                        +"<OpenAmt>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_OPN_AMT()+"</OpenAmt>"
                        +"<SortBy>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_SORTBY()+"</SortBy>"
                        +"<SelectFlag>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_SELECT()+"</SelectFlag>"
                        +"<ObjectID>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_OBJECT_ID()+"</ObjectID>"
                        +"<Installments>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_INSTALLMENTS()+"</Installments>"
                        +"<VacatingDate>"+toServiceDate(str_selected_date)+"</VacatingDate>"
                        +"<ButtonPay>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_PAY()+"</ButtonPay>"
                        +"<ButtonTERM>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_TER()+"</ButtonTERM>"
                        +"<ButtonRNW>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_RWN()+"</ButtonRNW>"
                        +"<Renew>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RENEW_X()+"</Renew>"
                        +"<Terminate>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_TERNT_X()+"</Terminate>"
                        +"<RUAAD>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RUADD_X()+"</RUAAD>"
                        +"<GoPay>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_GOPAY_X()+"</GoPay>"
                        +"<RenewTxt>"+ get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RENEW_TEXT()+"</RenewTxt>"
                        +"<TernTxt>"+ get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_TERNT_TEXT()+"</TernTxt>"
                        +"<RuddTxt>"+ get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RUADD_TEXT()+"</RuddTxt>"
                        +"<GoPayTxt>"+ get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_GOPAY_TEXT()+"</GoPayTxt></ZESRV_PM_LEASE_LIST>" + leaseXML;
            }

            // These rows come from rentalunit_list_items, which ContractsAsyncTask filled, and not
            // from this task's own reply. Each fragment is put in front of the previous one, so
            // the order is reversed.
            for (int i = 0; i < rentalunit_list_items.size(); i++) {
                // UnitPrice goes through Double.parseDouble, so "1500" is sent as "1500.0". A
                // value that does not parse is sent as received.
                rentalXml = "<ZESRV_PM_RENTAL_UNITS><ContractNo>" + rentalunit_list_items.get(i).get(KEY_RECNNR) + "</ContractNo>"
                        + "<LocationNo>" + rentalunit_list_items.get(i).get(KEY_SWENR) + "</LocationNo>"
                        + "<RentalObjectNo>" + rentalunit_list_items.get(i).get(KEY_SMENR) + "</RentalObjectNo>"
                        + "<ObjectNo>" + rentalunit_list_items.get(i).get(KEY_OBJNR) + "</ObjectNo>"
                        + "<BldgNo>" + rentalunit_list_items.get(i).get(KEY_SGENR) + "</BldgNo>"
                        + "<UnitType>" + rentalunit_list_items.get(i).get(KEY_ZZUNIT_TYPE) + "</UnitType>"
                        + "<UnitDesc>" + rentalunit_list_items.get(i).get(KEY_UNIT_DESCR) + "</UnitDesc>"
                        + "<FlatUnitNo>" + rentalunit_list_items.get(i).get(KEY_ZZFL_UNIT_NO) + "</FlatUnitNo>"
                        + "<AssoFlatNo>" + rentalunit_list_items.get(i).get(KEY_ZZASSO_FLAT_NO) + "</AssoFlatNo>"
                        + "<FunctionalLocation>" + rentalunit_list_items.get(i).get(KEY_TPLNR) + "</FunctionalLocation>"
                        + "<ParkingFlag>" + rentalunit_list_items.get(i).get(KEY_PARKING) + "</ParkingFlag>"
                        + "<AncillaryFlag>" + rentalunit_list_items.get(i).get(KEY_ANCILLARY) + "</AncillaryFlag>"
                        + "<PartnerID>" + rentalunit_list_items.get(i).get(KEY_OCCUPANT) + "</PartnerID>"
                        + "<TransactionNo>" + rentalunit_list_items.get(i).get(KEY_OBJECT_ID) + "</TransactionNo>"
                        + "<UnitPrice>" + formatUnitPrice(rentalunit_list_items.get(i).get(KEY_UNIT_PRICE)) + "</UnitPrice>"
                        + "<PartnerName>" + rentalunit_list_items.get(i).get(KEY_OCCUP_NAME) + "</PartnerName>"
                        + "<LeaseAmount>" + rentalunit_list_items.get(i).get(KEY_LEASE_AMOUNT) + "</LeaseAmount>"
                        + "<Discount>" + rentalunit_list_items.get(i).get(KEY_DISCOUNT) + "</Discount></ZESRV_PM_RENTAL_UNITS>" + rentalXml;
            }
            try {
                String username = prefs.getString("USERNAME", "");
                String passwd = escapeXml(prefs.getString("PASSWORD", ""));
                String partnerId = prefs.getString("TENANTNUMBER", "");

                String addedXML = "<Username>" + username + "</Username>" + "<Password>" + passwd + "</Password>" + "<PartnerID>" + partnerId + "</PartnerID>" + "";

                // sPartner comes from the tenantNumber field. The reason code and notes go through
                // escapeXml, and the other values are inserted as they are.
                String reqMessage="<PRIOR_TERMINATE_CREATE xmlns=\"http://tempuri.org/\">"
                        +"<sContractNO>"+contractNoString+"</sContractNO>"
                        +"<CommAddress>"+addressKey+"</CommAddress>"
                        +"<BankDetails>"+BankXML+"</BankDetails>"
                        +"<sPartner>"+tenantNumber+"</sPartner>"
                        +"<oFileList>"+fileXML+"</oFileList>"
                        +"<oLeaseList>"+leaseXML+"</oLeaseList>"
                        +"<oRental>"+rentalXml+"</oRental>"
                        +"<sBukrs>"+sbukrs+"</sBukrs>"
                        +"<sTerminateReason>"+escapeXml(selectedreasonCode)+"</sTerminateReason>"
                        +"<sTerminateNote>"+escapeXml(str_Notes)+"</sTerminateNote>"
                        +"</PRIOR_TERMINATE_CREATE>";

                responseStr = CommonFunction.CommonRequest(addedXML, reqMessage, PriorNoticeofTermination.this);

                // responseStr is an Object holding a String, so String.equals compares the text.
                if (responseStr.equals("251")) {
                    return null;
                } else {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(responseStr.toString());
                    // Each Return element becomes one map of its thirteen message fields.
                    // onPostExecute uses these maps to decide between success and error.
                    NodeList nl = doc.getElementsByTagName(KEY_RETURN);
                    if (nl != null) {
                        if (nl.getLength() > 0) {
                            for (int i = 0; i < nl.getLength(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                Element e = (Element) nl.item(i);
                                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                                map.put(KEY_NUMBER, parser.getValue(e, KEY_NUMBER));
                                map.put(KEY_MESSAGE, parser.getValue(e, KEY_MESSAGE));
                                map.put(KEY_LOG_NO, parser.getValue(e, KEY_LOG_NO));
                                map.put(KEY_LOG_MSG_NO, parser.getValue(e, KEY_LOG_MSG_NO));
                                map.put(KEY_MESSAGE_V1, parser.getValue(e, KEY_MESSAGE_V1));
                                map.put(KEY_MESSAGE_V2, parser.getValue(e, KEY_MESSAGE_V2));
                                map.put(KEY_MESSAGE_V3, parser.getValue(e, KEY_MESSAGE_V3));
                                map.put(KEY_MESSAGE_V4, parser.getValue(e, KEY_MESSAGE_V4));
                                map.put(KEY_PARAMETER, parser.getValue(e, KEY_PARAMETER));
                                map.put(KEY_ROW, parser.getValue(e, KEY_ROW));
                                map.put(KEY_FIELD, parser.getValue(e, KEY_FIELD));
                                map.put(KEY_SYSTEM, parser.getValue(e, KEY_SYSTEM));
                                return_list_items.add(map);
                            }
                        }
                    }

                    // The rental units in this reply are stored in rental_list_items, keyed like
                    // the ones ContractsAsyncTask stores.
                    nl = doc.getElementsByTagName(KEY_RENTALUNIT);
                    if (nl != null) {
                        if (nl.getLength() > 0) {
                            for (int i = 0; i < nl.getLength(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                Element e = (Element) nl.item(i);
                                map.put(KEY_RECNNR, parser.getValue(e, KEY_RECNNR));
                                map.put(KEY_BUKRS, parser.getValue(e, KEY_BUKRS));
                                map.put(KEY_SWENR, parser.getValue(e, KEY_SWENR));
                                map.put(KEY_SMENR, parser.getValue(e, KEY_SMENR));
                                map.put(KEY_OBJNR, parser.getValue(e, KEY_OBJNR));
                                map.put(KEY_SGENR, parser.getValue(e, KEY_SGENR));
                                map.put(KEY_ZZUNIT_TYPE, parser.getValue(e, KEY_ZZUNIT_TYPE));
                                map.put(KEY_UNIT_DESCR, parser.getValue(e, KEY_UNIT_DESCR));
                                map.put(KEY_ZZFL_UNIT_NO, parser.getValue(e, KEY_ZZFL_UNIT_NO));
                                map.put(KEY_ZZASSO_FLAT_NO, parser.getValue(e, KEY_ZZASSO_FLAT_NO));
                                map.put(KEY_TPLNR, parser.getValue(e, KEY_TPLNR));
                                map.put(KEY_PARKING, parser.getValue(e, KEY_PARKING));
                                map.put(KEY_ANCILLARY, parser.getValue(e, KEY_ANCILLARY));
                                map.put(KEY_OCCUPANT, parser.getValue(e, KEY_OCCUPANT));
                                map.put(KEY_OBJECT_ID, parser.getValue(e, KEY_OBJECT_ID));
                                map.put(KEY_UNIT_PRICE, parser.getValue(e, KEY_UNIT_PRICE));
                                map.put(KEY_OCCUP_NAME, parser.getValue(e, KEY_OCCUP_NAME));
                                map.put(KEY_LEASE_AMOUNT, parser.getValue(e, KEY_LEASE_AMOUNT));
                                map.put(KEY_DISCOUNT, parser.getValue(e, KEY_DISCOUNT));
                                rental_list_items.add(map);
                            }
                        }
                    }

                    // The loop leaves textData at the MsgText of the last MsgFormattedText
                    // element.
                    nl = doc.getElementsByTagName(KEY_MsgFormattedText);
                    if (nl != null) {
                        if (nl.getLength() > 0) {
                            for (int i = 0; i < nl.getLength(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                Element e = (Element) nl.item(i);
                                textData = parser.getValue(e, KEY_MsgText);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.getMessage();
                // An empty responseStr makes onPostExecute show the server alert.
                responseStr = "";
            }
            return null;
        }

    }

    /**
     * Sends the checked leases with today's date and receives ETLeaseList rows into
     * contracts_list_items and rental units into rentalunit_list_items. onPostExecute then shows
     * the contracts in terminationListView.
     */
    public class ContractsAsyncTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPostExecute(Object result) {
            if (leaseProgressDialog != null) {
                if (leaseProgressDialog.isShowing()) {
                    leaseProgressDialog.dismiss();
                }
            }
            // responseString was set to "" in onPreExecute, so it is a string here even when the
            // call failed.
            if (responseString.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(PriorNoticeofTermination.this);

            } else {
                if (responseString.toString().length() == 0) {
                    DialogClass.closeDAlertDialog(PriorNoticeofTermination.this, "Contract Termination Form @ Unable to connect the server.Please try again after some time.", false);
                } else {
                    // The adapter is attached only when lease rows came back. With none, the list
                    // view stays as it was.
                    int contractsCount = contracts_list_items.size();
                    if (!(contractsCount == 0)) {
                        ContractsAdapter contractsAdapter = new ContractsAdapter(PriorNoticeofTermination.this);
                        terminationListView.setAdapter(contractsAdapter);
                    } else{
                            int leasesCount = contracts_list_items.size();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21) {
                leaseProgressDialog = new ProgressDialog(PriorNoticeofTermination.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                leaseProgressDialog = new ProgressDialog(PriorNoticeofTermination.this);
            }
            leaseProgressDialog.setMessage(PriorNoticeofTermination.this.getString(R.string.plzWait));
            leaseProgressDialog.setCancelable(false);
            leaseProgressDialog.show();
            responseString = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            String leaseListString = "";
            // Fragments are put in front of the previous string, as in the submit task, so the
            // last checked lease comes first. VacatingDate here is dateString, today, not the date
            // picked later.
            for (int i = 0; i < checked_contract_list.size(); i++) {
                // expiry date is reversed from dd-MM-yyyy to yyyy-MM-dd
                String expiryDateString[] = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getExpiryDate().split("-");
                String expirydate=expiryDateString[2]+"-"+expiryDateString[1]+"-"+expiryDateString[0];
                // The fields of each checked LeaseOfCustomer are inserted as they are. The expiry
                // date has first been turned from dd-MM-yyyy into yyyy-MM-dd.
                leaseListString = "<ZESRV_PM_LEASE_LIST><ContractNo>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractNumber() + "</ContractNo>"
                        +"<Status>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getActive()+"</Status>"
                        +"<StatusIcon>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STATUS_ICON()+"</StatusIcon>"
                        +"<BldgNo>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getBuildingNumber()+"</BldgNo>"
                        +"<ContractType>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractType()+"</ContractType>"
                        +"<UnitNo>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getUnitNumber()+"</UnitNo>"
                        +"<StDate>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STDATE()+"</StDate>"
                        +"<EnDate>"+expirydate+"</EnDate>"
                        +"<Duration>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractDuration()+"</Duration>"
                        +"<LeaseAmt>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getTotal()+"</LeaseAmt>"
                        +"<TerPenAmt>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_PENTY_AMT()+"</TerPenAmt>"
                        +"<FinAmt>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_FIN_AMT()+"</FinAmt>"
                        +"<unUsedAmt>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_UNUSED_AMT()+"</unUsedAmt>"
                        +"<OpenAmt>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_OPN_AMT()+"</OpenAmt>"
                        +"<SortBy>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_SORTBY()+"</SortBy>"
                        +"<SelectFlag>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_SELECT()+"</SelectFlag>"
                        +"<ObjectID>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_OBJECT_ID()+"</ObjectID>"
                        +"<Installments>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_INSTALLMENTS()+"</Installments>"
                        +"<VacatingDate>"+dateString+"</VacatingDate>"
                        +"<ButtonPay>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_PAY()+"</ButtonPay>"
                        +"<ButtonTERM>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_TER()+"</ButtonTERM>"
                        +"<ButtonRNW>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_RWN()+"</ButtonRNW>"
                        +"<Renew>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RENEW_X()+"</Renew>"
                        +"<Terminate>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_TERNT_X()+"</Terminate>"
                        +"<RUAAD>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RUADD_X()+"</RUAAD>"
                        +"<GoPay>"+get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_GOPAY_X()+"</GoPay>"
                        +"<RenewTxt>"+ get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RENEW_TEXT()+"</RenewTxt>"
                        +"<TernTxt>"+ get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_TERNT_TEXT()+"</TernTxt>"
                        +"<RuddTxt>"+ get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RUADD_TEXT()+"</RuddTxt>"
                        +"<GoPayTxt>"+ get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_GOPAY_TEXT()+"</GoPayTxt></ZESRV_PM_LEASE_LIST>" + leaseListString;
            }
            String leaseXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Header>"
                    + "<SecuredWebServiceHeader xmlns=\"http://tempuri.org/\">"
                    + "<Username>" + prefs.getString("USERNAME", "") + "</Username>"
                    + "<Password>" + prefs.getString("PASSWORD", "") + "</Password>"
                    + "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>"
                    + "</SecuredWebServiceHeader>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                    + "<GetSPFM_PM_TERMINATE_GET xmlns=\"http://tempuri.org/\">"
                    + "<sPartnerId>"
                    + tenantNumber
                    + "</sPartnerId>"
                    + "<oLeaseList>"
                    + leaseListString
                    + "</oLeaseList>"
                    + "</GetSPFM_PM_TERMINATE_GET>"
                    + "</soap:Body>"
                    + "</soap:Envelope>";
            try {
                String username = prefs.getString("USERNAME", "");
                String passwd = escapeXml(prefs.getString("PASSWORD", ""));
                String partnerId = prefs.getString("TENANTNUMBER", "");

                String addedXML = "<Username>" + username + "</Username>" + "<Password>" + passwd + "</Password>" + "<PartnerID>" + partnerId + "</PartnerID>";
                // This body is the one sent, with the header fields passed separately to
                // CommonRequest.
                String request = "<GetSPFM_PM_TERMINATE_GET xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId><oLeaseList>" + leaseListString + "</oLeaseList></GetSPFM_PM_TERMINATE_GET>";

                responseString = CommonFunction.CommonRequest(addedXML, request, PriorNoticeofTermination.this);
                if (responseString.equals("251")) {
                    return null;
                } else {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(responseString.toString());
                    NodeList nl = doc.getElementsByTagName(KEY_ETLEASELIST);
                    // Each ETLeaseList element becomes one map keyed by its tag names.
                    // ContractsAdapter reads RECNNR, SGENR, UNIT_NO, DURATION and VACATING_DATE
                    // from these maps.
                    if (nl.getLength() > 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl.item(i);
                            map.put(KEY_BUKRS, parser.getValue(e, KEY_BUKRS));
                            map.put(KEY_RECNNR, parser.getValue(e, KEY_RECNNR));
                            map.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));
                            map.put(KEY_STATUS_ICON, parser.getValue(e, KEY_STATUS_ICON));
                            map.put(KEY_SGENR, parser.getValue(e, KEY_SGENR));
                            map.put(KEY_XMBEZ, parser.getValue(e, KEY_XMBEZ));
                            map.put(KEY_UNIT_NO, parser.getValue(e, KEY_UNIT_NO));
                            map.put(KEY_STDATE, parser.getValue(e, KEY_STDATE));
                            map.put(KEY_ENDATE, parser.getValue(e, KEY_ENDATE));
                            map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                            map.put(KEY_LEASE_AMT, parser.getValue(e, KEY_LEASE_AMT));
                            map.put(KEY_TER_PENTY_AMT, parser.getValue(e, KEY_TER_PENTY_AMT));
                            map.put(KEY_TER_FIN_AMT, parser.getValue(e, KEY_TER_FIN_AMT));
                            map.put(KEY_TER_UNUSED_AMT, parser.getValue(e, KEY_TER_UNUSED_AMT));
                            map.put(KEY_TER_OPN_AMT, parser.getValue(e, KEY_TER_OPN_AMT));
                            map.put(KEY_SORTBY, parser.getValue(e, KEY_SORTBY));
                            map.put(KEY_SELECT, parser.getValue(e, KEY_SELECT));
                            map.put(KEY_OBJECT_ID, parser.getValue(e, KEY_OBJECT_ID));
                            map.put(KEY_INSTALLMENTS, parser.getValue(e, KEY_INSTALLMENTS));
                            map.put(KEY_VACATING_DATE, parser.getValue(e, KEY_VACATING_DATE));
                            map.put(KEY_BUTTON_PAY, parser.getValue(e, KEY_BUTTON_PAY));
                            map.put(KEY_BUTTON_RWN, parser.getValue(e, KEY_BUTTON_RWN));
                            map.put(KEY_BUTTON_TER, parser.getValue(e, KEY_BUTTON_TER));
                            map.put(KEY_NO_RENEW_X, parser.getValue(e, KEY_NO_RENEW_X));
                            map.put(KEY_NO_TERNT_X, parser.getValue(e, KEY_NO_TERNT_X));
                            map.put(KEY_NO_RUADD_X, parser.getValue(e, KEY_NO_RUADD_X));
                            map.put(KEY_NO_GOPAY_X, parser.getValue(e, KEY_NO_GOPAY_X));
                            map.put(KEY_NO_RENEW_TEXT, parser.getValue(e, KEY_NO_RENEW_TEXT));
                            map.put(KEY_NO_TERNT_TEXT, parser.getValue(e, KEY_NO_TERNT_TEXT));
                            map.put(KEY_NO_RUADD_TEXT, parser.getValue(e, KEY_NO_RUADD_TEXT));
                            map.put(KEY_NO_GOPAY_TEXT, parser.getValue(e, KEY_NO_GOPAY_TEXT));
                            contracts_list_items.add(map);
                        }
                    }

                    // Rental units go into rentalunit_list_items, which the submit task turns into
                    // its oRental block.
                    nl = doc.getElementsByTagName(KEY_RENTALUNIT);
                    if (nl != null) {
                        if (nl.getLength() > 0) {
                            for (int i = 0; i < nl.getLength(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                Element e = (Element) nl.item(i);
                                map.put(KEY_RECNNR, parser.getValue(e, KEY_RECNNR));
                                map.put(KEY_BUKRS, parser.getValue(e, KEY_BUKRS));
                                map.put(KEY_SWENR, parser.getValue(e, KEY_SWENR));
                                map.put(KEY_SMENR, parser.getValue(e, KEY_SMENR));
                                map.put(KEY_OBJNR, parser.getValue(e, KEY_OBJNR));
                                map.put(KEY_SGENR, parser.getValue(e, KEY_SGENR));
                                map.put(KEY_ZZUNIT_TYPE, parser.getValue(e, KEY_ZZUNIT_TYPE));
                                map.put(KEY_UNIT_DESCR, parser.getValue(e, KEY_UNIT_DESCR));
                                map.put(KEY_ZZFL_UNIT_NO, parser.getValue(e, KEY_ZZFL_UNIT_NO));
                                map.put(KEY_ZZASSO_FLAT_NO, parser.getValue(e, KEY_ZZASSO_FLAT_NO));
                                map.put(KEY_TPLNR, parser.getValue(e, KEY_TPLNR));
                                map.put(KEY_PARKING, parser.getValue(e, KEY_PARKING));
                                map.put(KEY_ANCILLARY, parser.getValue(e, KEY_ANCILLARY));
                                map.put(KEY_OCCUPANT, parser.getValue(e, KEY_OCCUPANT));
                                map.put(KEY_OBJECT_ID, parser.getValue(e, KEY_OBJECT_ID));
                                map.put(KEY_UNIT_PRICE, parser.getValue(e, KEY_UNIT_PRICE));
                                map.put(KEY_OCCUP_NAME, parser.getValue(e, KEY_OCCUP_NAME));
                                map.put(KEY_LEASE_AMOUNT, parser.getValue(e, KEY_LEASE_AMOUNT));
                                map.put(KEY_DISCOUNT, parser.getValue(e, KEY_DISCOUNT));
                                rentalunit_list_items.add(map);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                responseString = "";
            }
            // The return value is not read: onPostExecute reads the responseString field directly.
            return responseString;
        }
    }

    /**
     * Lists contracts_list_items in the termination screen. It reads the static list live, so its
     * count follows whatever that list holds when the view is drawn.
     */
    public class ContractsAdapter extends BaseAdapter {
        Context context;

        public ContractsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return contracts_list_items.size();
        }

        /**
         * getItem returns the position, not the row map, and getItemId returns the same number.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call and convertView is not reused. Every label and
         * heading gets the akrobat_bold font.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.termination_contract_form_phase2, null);
            TextView tv_contractNo, tv_unitNo, tv_projectNo, tv_contract_duration, tv_expected_vacating_date,
                    heading_contractNo, heading_unitNo, heading_projectNo, heading_contract_duration, heading_expected_vacating_date;
            tv_contractNo = (TextView) vi.findViewById(R.id.contract_no);
            tv_unitNo = (TextView) vi.findViewById(R.id.unit_no);
            tv_projectNo = (TextView) vi.findViewById(R.id.project_no);
            tv_contract_duration = (TextView) vi.findViewById(R.id.contract_duration);
            tv_expected_vacating_date = (TextView) vi.findViewById(R.id.expected_vacating_date);

            heading_contractNo = (TextView) vi.findViewById(R.id.contract_no_label);
            heading_unitNo = (TextView) vi.findViewById(R.id.unit_no_label);
            heading_projectNo = (TextView) vi.findViewById(R.id.project_no_label);
            heading_contract_duration = (TextView) vi.findViewById(R.id.contract_duration_label);
            heading_expected_vacating_date = (TextView) vi.findViewById(R.id.expected_vacating_date_label);
            tv_contractNo.setTypeface(CommonFunction.font(PriorNoticeofTermination.this, "akrobat_bold"));
            tv_unitNo.setTypeface(CommonFunction.font(PriorNoticeofTermination.this, "akrobat_bold"));
            tv_projectNo.setTypeface(CommonFunction.font(PriorNoticeofTermination.this, "akrobat_bold"));
            heading_contractNo.setTypeface(CommonFunction.font(PriorNoticeofTermination.this, "akrobat_bold"));
            tv_contract_duration.setTypeface(CommonFunction.font(PriorNoticeofTermination.this, "akrobat_bold"));
            tv_expected_vacating_date.setTypeface(CommonFunction.font(PriorNoticeofTermination.this, "akrobat_bold"));

            heading_contractNo.setTypeface(CommonFunction.font(PriorNoticeofTermination.this, "akrobat_bold"));
            heading_unitNo.setTypeface(CommonFunction.font(PriorNoticeofTermination.this, "akrobat_bold"));
            heading_projectNo.setTypeface(CommonFunction.font(PriorNoticeofTermination.this, "akrobat_bold"));
            heading_contract_duration.setTypeface(CommonFunction.font(PriorNoticeofTermination.this, "akrobat_bold"));
            heading_expected_vacating_date.setTypeface(CommonFunction.font(PriorNoticeofTermination.this, "akrobat_bold"));
            double mycontNo = (Double.parseDouble(contracts_list_items.get(position).get(KEY_RECNNR)));
            // Leading zeros are removed for display: "0000412" shows as "412".
            tv_contractNo.setText(removeStartZeros(contracts_list_items.get(position).get(KEY_RECNNR)));
            tv_projectNo.setText(contracts_list_items.get(position).get(KEY_SGENR));
            tv_unitNo.setText(contracts_list_items.get(position).get(KEY_UNIT_NO));
            tv_contract_duration.setText(contracts_list_items.get(position).get(KEY_DURATION));

            // VACATING_DATE must have three dash-separated parts. Their order is reversed, so
            // "Y-03-07" displays as "07-03-Y".
            String expiryDateString[] = contracts_list_items.get(position).get(KEY_VACATING_DATE).split("-");
            String expirydate=expiryDateString[2]+"-"+expiryDateString[1]+"-"+expiryDateString[0];
            tv_expected_vacating_date.setText(expirydate);

            return vi;
        }
    }

    /**
     * Makes four calls in sequence inside one background run: communication address, bank detail,
     * document list and country table. Any "251" reply stops the chain, and onPostExecute builds
     * the branch, address and country data from the results.
     */
    public class AddressAsyncTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPostExecute(Object result) {

            if (addressProgressDialog != null) {
                if (addressProgressDialog.isShowing()) {
                    addressProgressDialog.dismiss();
                }
            }
            // "251".equals is used for response1 to response3 because those fields are still null
            // when doInBackground returned before reaching their calls.
            if (response.toString().equals("251") || "251".equals(response1) ||
                    "251".equals(response2) || "251".equals(response3)) {
                SharedMethods.gotoLoginCommon(PriorNoticeofTermination.this);
            } else {
                // Every catch in doInBackground resets response to "", so a failure in any of the
                // four calls ends up in this alert.
                if (response.toString().length() == 0) {
                    DialogClass.closeDAlertDialog(PriorNoticeofTermination.this, "Contract Termination Form @ Unable to connect the server.Please try again after some time.", false);
                } else {
                    int branchLength = branch_list_items.size();
                    if (!(branchLength == 0)) {
                        // All branch names go into branchesList. The first branch's name is then
                        // looked up in listHashMap.
                        for (int i = 0; i < branch_list_items.size(); i++) {
                            branchesList.add(branch_list_items.get(i).get(KEY_NAME));
                        }
                        String branch_Name = branch_list_items.get(0).get(KEY_NAME);
                        List<String> lResultList = new ArrayList<String>();
                        HashMap originalHM = new DuplicateHashMap();
                        originalHM = listHashMap;
                        lResultList.clear();
                        // Each entry whose key equals the first branch name replaces lResultList,
                        // so the last match wins. doInBackground adds an entry for every branch,
                        // so the first name has at least one.
                        for (Map.Entry entry : (Set<Map.Entry>) originalHM.entrySet()) {
                            if (branch_Name.toString().trim().equals(entry.getKey().toString())) {
                                lResultList = (List<String>) entry.getValue();
                            }
                        }
                        // Positions 7, 9 and 8 match the order used when the list was built:
                        // location map URL, branch code and address type.
                        branch_locationMapString = lResultList.get(7).toString();
                        branch_branchCodeString = lResultList.get(9).toString();
                        branch_addressTypeString = lResultList.get(8).toString();
                    }

                    int docTypeLength = doc_list_items.size();
                    if (docTypeLength == 0) {
                    } else {
                    }

                    // countryList receives each country's VALUE, in reply order.
                    int countryLength = country_list_items.size();
                    if (!(countryLength == 0)) {
                        for (int i = 0; i < country_list_items.size(); i++) {
                            countryList.add(country_list_items.get(i).get(KEY_COUNTRY_VALUE));
                        }
                    }

                }
            }

        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21) {
                addressProgressDialog = new ProgressDialog(PriorNoticeofTermination.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                addressProgressDialog = new ProgressDialog(PriorNoticeofTermination.this);
            }
            addressProgressDialog.setMessage(PriorNoticeofTermination.this.getString(R.string.plzWait));
            addressProgressDialog.setCancelable(false);
            addressProgressDialog.show();
            // Only response is reset here. response1 to response3 keep what they held before until
            // their calls run.
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {

            try {
                String username = prefs.getString("USERNAME", "");
                String passwd = escapeXml(prefs.getString("PASSWORD", ""));
                String partnerId = prefs.getString("TENANTNUMBER", "");

                String addedXML = "<Username>" + username + "</Username>" + "<Password>" + passwd + "</Password>" + "<PartnerID>" + partnerId + "</PartnerID>";
                // Asks for the communication addresses in English for process type PM_TER.
                String request = "<GetSPFM_RFC_COMM_ADDRESS_GET xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber + "</sPartnerID><sLanguage>EN</sLanguage><sProcessType>PM_TER</sProcessType></GetSPFM_RFC_COMM_ADDRESS_GET>";

                response = CommonFunction.CommonRequest(addedXML, request, PriorNoticeofTermination.this);

                // Returning here leaves response as "251", which onPostExecute turns into the
                // login redirect.
                if (response.toString().equals("251")) {
                    return null;
                }
                {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response.toString());
                    NodeList nl = doc.getElementsByTagName(KEY_BRANCH_ADDRESS);
                    // The branch and address lists are emptied right before parsing, so they
                    // reflect only this reply.
                    branch_list_items.clear();
                    address_list_items.clear();
                    if (nl != null) {
                        try {
                            if (nl.getLength() > 0) {
                                for (int i = 0; i < nl.getLength(); i++) {
                                    HashMap<String, String> map1 = new HashMap<String, String>();
                                    Element e = (Element) nl.item(i);
                                    // branch details by position, read back in onPostExecute
                                    List<String> item = new ArrayList<String>();
                                    item.add(0, parser.getValue(e, KEY_NAME));
                                    item.add(1, parser.getValue(e, KEY_ADDRESS1));
                                    item.add(2, parser.getValue(e, KEY_ADDRESS2));
                                    item.add(3, parser.getValue(e, KEY_CITY));
                                    item.add(4, parser.getValue(e, KEY_POSTAL_CODE));
                                    item.add(5, parser.getValue(e, KEY_PHONE_NO));
                                    item.add(6, parser.getValue(e, KEY_WORKING_HOURS));
                                    item.add(7, parser.getValue(e, KEY_LOCATION_MAP_URL));
                                    item.add(8, parser.getValue(e, KEY_ADDRESS_TYPE));
                                    item.add(9, parser.getValue(e, KEY_BRANCH_CODE));
                                    // Stores the positional list under the branch name for the
                                    // lookup in onPostExecute.
                                    listHashMap.put(parser.getValue(e, KEY_NAME), item);

                                    map1.put(KEY_NAME, parser.getValue(e, KEY_NAME));
                                    map1.put(KEY_ADDRESS1, parser.getValue(e, KEY_ADDRESS1));
                                    map1.put(KEY_ADDRESS2, parser.getValue(e, KEY_ADDRESS2));
                                    map1.put(KEY_CITY, parser.getValue(e, KEY_CITY));
                                    map1.put(KEY_POSTAL_CODE, parser.getValue(e, KEY_POSTAL_CODE));
                                    map1.put(KEY_PHONE_NO, parser.getValue(e, KEY_PHONE_NO));
                                    map1.put(KEY_WORKING_HOURS, parser.getValue(e, KEY_WORKING_HOURS));
                                    map1.put(KEY_LOCATION_MAP_URL, parser.getValue(e, KEY_LOCATION_MAP_URL));
                                    map1.put(KEY_ADDRESS_TYPE, parser.getValue(e, KEY_ADDRESS_TYPE));
                                    map1.put(KEY_BRANCH_CODE, parser.getValue(e, KEY_BRANCH_CODE));
                                    branch_list_items.add(map1);

                                }
                            }
                        } catch (Exception e) {
                            // A failure while parsing branches empties response and ends the whole
                            // chain, so the bank, document and country calls are skipped.
                            response = "";
                            return null;
                        }

                    }
                    // Every CommAdress element overwrites the single address fields, so the last
                    // one wins there. Each element is also added to address_list_items, which the
                    // submit task prefers when it is not empty.
                    nl = doc.getElementsByTagName(KEY_COM_ADDRESS);
                    if (!(nl == null || nl.getLength() == 0)) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            HashMap<String, String> map2 = new HashMap<String, String>();
                            Element e = (Element) nl.item(i);
                            nameString = parser.getValue(e, KEY_COM_NAME);
                            address1String = parser.getValue(e, KEY_COM_ADDRESS1);
                            address2String = parser.getValue(e, KEY_COM_ADDRESS2);
                            cityString = parser.getValue(e, KEY_COM_CITY);
                            postalcodeString = parser.getValue(e, KEY_COM_POSTAL_CODE);
                            phoneString = parser.getValue(e, KEY_COM_PHONE_NO);
                            workingHoursString = parser.getValue(e, KEY_COM_WORKING_HOURS);
                            locationMapString = parser.getValue(e, KEY_COM_LOCATION_MAP_URL);
                            addressTypeString = parser.getValue(e, KEY_COM_ADDRESS_TYPE);
                            branchCodeString = parser.getValue(e, KEY_COM_BRANCH_CODE);

                            map2.put(KEY_NAME, parser.getValue(e, KEY_COM_NAME));
                            map2.put(KEY_ADDRESS1, parser.getValue(e, KEY_COM_ADDRESS1));
                            map2.put(KEY_ADDRESS2, parser.getValue(e, KEY_COM_ADDRESS2));
                            map2.put(KEY_CITY, parser.getValue(e, KEY_COM_CITY));
                            map2.put(KEY_POSTAL_CODE, parser.getValue(e, KEY_COM_POSTAL_CODE));
                            map2.put(KEY_PHONE_NO, parser.getValue(e, KEY_COM_PHONE_NO));
                            map2.put(KEY_WORKING_HOURS, parser.getValue(e, KEY_COM_WORKING_HOURS));
                            map2.put(KEY_LOCATION_MAP_URL, parser.getValue(e, KEY_COM_LOCATION_MAP_URL));
                            map2.put(KEY_ADDRESS_TYPE, parser.getValue(e, KEY_COM_ADDRESS_TYPE));
                            map2.put(KEY_BRANCH_CODE, parser.getValue(e, KEY_COM_BRANCH_CODE));

                            address_list_items.add(map2);
                        }
                    }

                    String username1 = prefs.getString("USERNAME", "");
                    String passwd1 = escapeXml(prefs.getString("PASSWORD", ""));
                    String tenantNumber1 = prefs.getString("TENANTNUMBER", "");

                    String addedXML1 = "<Username>" + username1 + "</Username>" + "<Password>" + passwd1 + "</Password>" + "<PartnerID>" + tenantNumber1 + "</PartnerID>" + "";
                    String request1 = "<GETSPFM_Get_Customer_Bank_Detail xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber + "</sPartnerID></GETSPFM_Get_Customer_Bank_Detail>";

                    // Second call: the customer's bank details, with the same header fields as the
                    // first call.
                    response1 = CommonFunction.CommonRequest(addedXML1, request1, PriorNoticeofTermination.this);

                    if (response1.toString().equals("251")) {
                        return null;
                    }
                    {
                        XMLParser parser1 = new XMLParser();
                        Document doc1 = parser1.getDomElement(response1.toString());
                        NodeList nl1 = doc1.getElementsByTagName(KEY_BANK_DETAIL);
                        // Each BankDetail element overwrites the bank fields, so the last
                        // element's values are sent on submit.
                        if (nl1 != null && !(nl1.getLength() == 0)) {
                            for (int i = 0; i < nl1.getLength(); i++) {
                                Element e = (Element) nl1.item(i);
                                bankcountryKyeString = parser1.getValue(e, KEY_BANKS);
                                bankKeyString = parser1.getValue(e, KEY_BANKL);
                                bankAccountNumString = parser1.getValue(e, KEY_BANKN);
                                bank_ibanString = parser1.getValue(e, KEY_IBAN);
                                bankSwiftCodeString = parser1.getValue(e, KEY_SWIFT);
                                bank_ifscecodeString = parser1.getValue(e, KEY_IFSCODE);
                                banknameString = parser1.getValue(e, KEY_BANKA);
                                bank_branchString = parser1.getValue(e, KEY_BRNCH);
                                bank_addressString = parser1.getValue(e, KEY_ADDRESS);
                                bankAccountHolderString = parser1.getValue(e, KEY_KOINH);
                                bankRefNumString = parser1.getValue(e, KEY_BANK_REF);

                            }
                        }
                    }
                    String doc_tyep;
                    // loginType "1" asks for contract type PM01, "2" for PM02, and any other value
                    // sends an empty type.
                    if (loginType.equals("1")) {
                        doc_tyep = "PM01";
                    } else if (loginType.equals("2")) {
                        doc_tyep = "PM02";
                    } else {
                        doc_tyep = "";
                    }

                    String username2 = prefs.getString("USERNAME", "");
                    String passwd2 = escapeXml(prefs.getString("PASSWORD", ""));
                    String tenantNumber2 = prefs.getString("TENANTNUMBER", "");

                    String addedXML2 = "<Username>" + username2 + "</Username>" + "<Password>" + passwd2 + "</Password>" + "<PartnerID>" + tenantNumber2 + "</PartnerID>" + "";
                    // sBPtype passes loginType unchanged, and the process id is TE.
                    String request2 = "<GetSPFM_DOC_REQ xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber + "</sPartnerID><sBPtype>" + loginType + "</sBPtype><sProcessID>TE</sProcessID><sContractType>" + doc_tyep + "</sContractType><sLanguage>EN</sLanguage></GetSPFM_DOC_REQ>";

                    response2 = CommonFunction.CommonRequest(addedXML2, request2, PriorNoticeofTermination.this);

                    if (response2.toString().equals("251")) {
                        return null;
                    } else {
                        XMLParser parser2 = new XMLParser();
                        Document doc2 = parser2.getDomElement(response2.toString());
                        NodeList nl2 = doc2.getElementsByTagName(KEY_DOCUMENTS);
                        // Each Documents element becomes one map in doc_list_items. onPostExecute
                        // only reads the list's size.
                        if (nl2.getLength() == 0) {
                        } else {
                            for (int i = 0; i < nl2.getLength(); i++) {
                                HashMap<String, String> map2 = new HashMap<String, String>();
                                Element e = (Element) nl2.item(i);
                                map2.put(KEY_BUKRS, parser2.getValue(e, KEY_BUKRS));
                                map2.put(KEY_BP_TYPE, parser2.getValue(e, KEY_BP_TYPE));
                                map2.put(KEY_PROCESS_ID, parser2.getValue(e, KEY_PROCESS_ID));
                                map2.put(KEY_DOC_LEVEL, parser2.getValue(e, KEY_DOC_LEVEL));
                                map2.put(KEY_RECNTYPE, parser2.getValue(e, KEY_RECNTYPE));
                                map2.put(KEY_COUNTER, parser2.getValue(e, KEY_COUNTER));
                                map2.put(KEY_DOC_NAME, parser2.getValue(e, KEY_DOC_NAME));
                                map2.put(KEY_CATEGORY, parser2.getValue(e, KEY_CATEGORY));
                                map2.put(KEY_SUB_CATEGORY, parser2.getValue(e, KEY_SUB_CATEGORY));
                                map2.put(KEY_NO_DISPLAY, parser2.getValue(e, KEY_NO_DISPLAY));
                                map2.put(KEY_MANDATORY, parser2.getValue(e, KEY_MANDATORY));
                                map2.put(KEY_NO_MULTIPLE_FILE, parser2.getValue(e, KEY_NO_MULTIPLE_FILE));
                                doc_list_items.add(map2);
                            }
                        }
                    }

                    String username3 = prefs.getString("USERNAME", "");
                    String passwd3 = escapeXml(prefs.getString("PASSWORD", ""));
                    String tenantNumber3 = prefs.getString("TENANTNUMBER", "");

                    String addedXML3 = "<Username>" + username3 + "</Username>" + "<Password>" + passwd3 + "</Password>" + "<PartnerID>" + tenantNumber3 + "</PartnerID>" + "";
                    String request3 = "<GETSPFM_GET_Country_Table xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber + "</sPartnerID><sCountry>X</sCountry></GETSPFM_GET_Country_Table>";

                    // Fourth call: the country table, with sCountry set to X.
                    response3 = CommonFunction.CommonRequest(addedXML3, request3, PriorNoticeofTermination.this);

                    if (response3.toString().equals("251")) {
                        return null;
                    } else {
                        XMLParser parser3 = new XMLParser();
                        Document doc3 = parser3.getDomElement(response3.toString());
                        NodeList nl3 = doc3.getElementsByTagName(KEY_COUNTRY);
                        if (nl3 != null && !(nl3.getLength() == 0)) {
                            for (int i = 0; i < nl3.getLength(); i++) {
                                HashMap<String, String> map3 = new HashMap<String, String>();
                                Element e = (Element) nl3.item(i);
                                map3.put(KEY_COUNTRY_NAME, parser3.getValue(e, KEY_COUNTRY_NAME));
                                map3.put(KEY_COUNTRY_VALUE, parser3.getValue(e, KEY_COUNTRY_VALUE));
                                // Each map also keys the name by the value itself: a row with
                                // VALUE v and NAME n holds NAME to n, VALUE to v, and v to n.
                                map3.put(parser3.getValue(e, KEY_COUNTRY_VALUE), parser3.getValue(e, KEY_COUNTRY_NAME));
                                country_list_items.add(map3);
                            }
                        }
                    }


                }

            } catch (Exception e) {
                // A failure in any of the calls resets response to "", which onPostExecute reports
                // as a failed connection.
                response = "";
            }
            return null;

        }

    }

}
