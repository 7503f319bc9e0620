/*
 * Fetches the tenant's standing instructions over SOAP in RecurringAsyncTask, groups their payment
 * events by token into siList, and lets loadListValues filter them into detailsBaseClassesList,
 * which getRecurringAdapter draws as tickable rows. The forward button needs exactly one ticked
 * row and starts a chain: AsyncRequest answers in asyncResponse, GetTextAsyncTask asks for
 * confirmation, CreateBACKUPAsyncTask gets a reference number, and gotoPaymentGateway opens
 * PaymentActivity. onActivityResult parses the gateway reply into instance fields, then runs
 * CreateRecurringAsyncTask on ACCEPT or UpdateCanceleAsyncTask for any other decision. These steps
 * hand data to each other only through instance fields, checked_list and the static lists, so they
 * must run in this order.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.RecurringDetailsBaseClass;
import com.braleria.properties.paymentgateway.PaymentActivity;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import com.flurry.android.FlurryAgent;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This activity lists recurring-payment subscriptions from si_list_items and their events from
 * siList. It narrows them by a From date, a To date, a status and a subscription token.
 *
 * Lists recurring payments for the logged-in tenant and lets the user filter them by status and by
 * subscription ID through a single-choice dialog. Data is fetched with RecurringAsyncTask only
 * when a network connection is present.
 */
public class RecurringPaymentsActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    /**
     * Name of the private preferences file that onCreate reads twice. The first read gets
     * SurveyStatus, SurveyMsg and SurveyPath, which decide whether the feedback entry shows and
     * what it opens. The second gets LiveChatStatus, LiveChatMsg and LiveChatPath for the live
     * chat entry. If this name changes, those keys are read from a different file and both entries
     * fall back to their empty-string defaults.
     */
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";

    /**
     * Element and map-key names that appear in the service replies. The methods of this class
     * write and read these same names as string literals, not through these constants. Renaming a
     * constant here therefore changes no parsing. The literals inside RecurringAsyncTask,
     * CreateBACKUPAsyncTask and CreateRecurringAsyncTask are what must match the XML.
     */
    static final String KEY_Results = "Results", KEY_STATUS = "STATUS", KEY_MESSAGE = "MESSAGE", KEY_TYPE = "TYPE", KEY_ID = "ID", KEY_NUMBER = "NUMBER",
            KEY_MESSAGE_V1 = "MESSAGE_V1", KEY_MESSAGE_V2 = "MESSAGE_V2", KEY_MESSAGE_V3 = "MESSAGE_V3", KEY_MESSAGE_V4 = "MESSAGE_V4",
            KEY_PAYMENT_INTER_NO = "INTER_NO", KEY_PAYMENT_SI_DUE_DATE = "SI_DUE_DATE", KEY_PAYMENT_SI_RECURR_AMT = "SI_RECURR_AMT",
            KEY_PAYMENT_SI_PAYMT_TOKEN = "SI_PAYMT_TOKEN", KEY_PAYMENT_STATUS = "STATUS", KEY_PAYMENT_EVENT = "EVENT";
    /**
     * ReceiptNO and PDFReceiptNO are the child names CreateRecurringAsyncTask reads inside the
     * TransactionID and PDFReceipt elements of the modify reply. Those parent elements match
     * KEY_TRANSACTION_ID and KEY_PDFRECEIPT on the next line.
     */
    static final String KEY_Message = "Message", KEY_RECEIPTNO = "ReceiptNO", KEY_PDFRECIPTNO = "PDFReceiptNO";
    static final String KEY_RETURN = "Return", KEY_TRANSACTION_ID = "TransactionID", KEY_PDFRECEIPT = "PDFReceipt";

    /**
     * SYSTEM, LOG_NO and LOG_MSG_NO are among the children CreateBACKUPAsyncTask copies from each
     * Results element into results_list_items. RECNNR is the contract-number key of si_list_items;
     * RecurringAsyncTask drops any SIList row whose RECNNR is empty.
     */
    static final String KEY_SYSTEM = "SYSTEM", KEY_RECEIPT_NO = "RECEIPT_NO", KEY_LOG_NO = "LOG_NO", KEY_LOG_MSG_NO = "LOG_MSG_NO",
            KEY_RECNNR = "RECNNR";

    /**
     * FIELD, PARAMETER and ROW are further Results children stored by the backup task. SELECTED
     * and CELL_COLOR are SIList values that are kept only so they can be sent back unchanged in
     * the SETSPFM_PM_SI_MODIFY request.
     */
    static final String KEY_FIELD = "FIELD", KEY_PARAMETER = "PARAMETER", KEY_ROW = "ROW", KEY_SELECTED = "SELECTED", KEY_CELL_COLOR = "CELL_COLOR";

    /**
     * PAYMT_NO is the installment number of a PaymentDates row and is shown as the installment in
     * each row. PAYMT_COMP, PAYMT_PEND and WAERS come from SIList rows and are only echoed back in
     * the modify request.
     */
    static final String KEY_PAYMT_NO = "PAYMT_NO", KEY_PAYMT_COMP = "PAYMT_COMP", KEY_PAYMT_PEND = "PAYMT_PEND", KEY_WAERS = "WAERS";

    /**
     * A READ_ONLY value of X in any letter case makes getRecurringAdapter disable the row's
     * checkbox. ENABLE_X is only stored and echoed back.
     */
    static final String KEY_ENABLE_X = "ENABLE_X", KEY_READ_ONLY = "READ_ONLY", KEY_NO_DISPLAY = "NO_DISPLAY",
            KEY_NO_MULTIPLE_FILE = "NO_MULTIPLE_FILE";
    /**
     * SIList is the element whose children fill si_list_items. The ET_SI names on the following
     * lines are the children copied from each ET_SI_CARD_DETAILS element into etsi_list_items.
     */
    static final String KEY_SILIST = "SIList", KEY_ET_SI_BUKRS = "BUKRS", KEY_ET_SI_PARTNER = "PARTNER", KEY_ET_SI_KUNNR = "KUNNR",
            KEY_ET_SI_PAYM_DOC_NO = "PAYM_DOC_NO", KEY_ET_SI_PAYM_DOC_YEAR = "PAYM_DOC_YEAR", KEY_ET_SI_INTER_NO = "INTER_NO",
            KEY_ET_SI_MODIFY_DATE = "MODIFY_DATE", KEY_ET_SI_CURR = "CURR", KEY_ET_SI_AMT = "AMT", KEY_ET_SI_DUE_DATE = "DUE_DATE";
    static final String KEY_ET_SI_STATUS = "STATUS", KEY_ET_SI_REASON = "REASON", KEY_ET_SI_PAYM_DATE = "PAYM_DATE", KEY_ET_SI_PAY_TYPE = "PAY_TYPE";
    static final String KEY_ET_SI_CMN_PAYM = "CMN_PAYM", KEY_ET_SI_AUTH_CODE = "AUTH_CODE", KEY_ET_SI_HBKID = "HBKID", KEY_ET_SI_HKTID = "HKTID";
    static final String KEY_ET_SI_CARD_TYPE = "CARD_TYPE", KEY_ET_SI_BRANCH_CODE = "BRANCH_CODE", KEY_ET_SI_MANDT = "MANDT";
    static final String KEY_ET_SI_RECEIPT_NO = "RECEIPT_NO", KEY_ET_SI_SI_PAYMT_TOKEN = "SI_PAYMT_TOKEN";

    /**
     * Element name of the card-detail records that RecurringAsyncTask copies into etsi_list_items.
     */
    static final String KEY_ET_SI_CARD_DETAILS = "ET_SI_CARD_DETAILS";
    static final String KEY_SUB_CATEGORY = "SUB_CATEGORY", KEY_CATEGORY = "CATEGORY", KEY_MANDATORY = "MANDATORY";

    /**
     * RecurringAsyncTask scans PaymentDates elements twice. The first pass keeps only rows whose
     * EVENT is Scheduled, for details_list; the second pass keeps every row, for
     * payment_list_items.
     */
    static final String KEY_PAYMENT_DATES = "PaymentDates";

    static final String KEY_BUKRS = "BUKRS";

    /**
     * Children of each SIList element. SI_START_DATE, in yyyy-MM-dd form, is the date every date
     * filter in loadListValues compares against. SI_RECURR_FREQ and SI_RECURR_NOI feed the backup
     * and cancel requests.
     */
    static final String KEY_DOCUMENTS = "Documents", KEY_DOCUMENT = "DOCUMENT", KEY_SI_RECURR_SDATE = "SI_RECURR_SDATE",
            KEY_SI_RECURR_FREQ = "SI_RECURR_FREQ", KEY_SI_RECURR_NOI = "SI_RECURR_NOI", KEY_SI_RECURR_AMT = "SI_RECURR_AMT", KEY_SI_PAYMT_TOKEN = "SI_PAYMT_TOKEN",
            KEY_SI_STATUS_HEADER = "SI_STATUS_HEADER", KEY_SI_START_DATE = "SI_START_DATE";

    /**
     * SI_DUE_DATE is present in both SIList and PaymentDates rows. onClick and the cancel task
     * take the due date from details_list, which holds PaymentDates rows.
     */
    static final String KEY_SI_DUE_DATE = "SI_DUE_DATE", KEY_SI_PAYMT_TN_DIS = "SI_PAYMT_TN_DIS";

    /**
     * These lists are static, so they outlive the activity instance and are shared with any other
     * instance. onCreate clears them so rows from an earlier visit do not reappear.
     *
     * These lists are static, so every instance of this activity and of the task shares them.
     * si_list_items must be filled before the task runs.
     */
    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Being static, this list is shared by every instance of the activity and outlives any one of
     * them for as long as the process runs. This method only reads it. Its order sets the order of
     * entries in detailsBaseClassesList.
     *
     * These lists are static, so every instance of this activity shares them and they keep their
     * contents between instances.
     *
     * Static, so the contents outlive the activity instance and are shared between instances.
     */
    // Store items for displaying
    static ArrayList<HashMap<String, String>> si_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Every PaymentDates row from the last fetch, with all EVENT values.
     * RecurringAsyncTask.onPostExecute groups these rows by SI_PAYMT_TOKEN into siList, and
     * loadListValues reads the events only through siList.
     */
    static ArrayList<HashMap<String, String>> payment_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Card-detail rows from ET_SI_CARD_DETAILS. They are refilled on each list fetch and cleared
     * in onCreate and in RecurringAsyncTask.onPreExecute.
     */
    static ArrayList<HashMap<String, String>> etsi_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * MESSAGE and MESSAGE_V1 of each Return element in the modify reply. When the reply has no PDF
     * receipt, CreateRecurringAsyncTask joins these pairs into the message it shows.
     */
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Only the PaymentDates rows whose EVENT equals Scheduled ignoring case, keyed by token.
     * onClick and UpdateCanceleAsyncTask search this list for the due date of the ticked
     * subscription, and the last matching row wins.
     */
    static ArrayList<HashMap<String, String>> details_list = new ArrayList<HashMap<String, String>>();

    /**
     * Static, so after any instance of this activity is created these fields refer to that
     * instance's views.
     */
    public static ImageView arrowUpImgViewId;
    /**
     * onResume makes this footer visible each time the screen returns to the foreground.
     */
    public static LinearLayout footerLayoutId;
    /**
     * Recurring values of the ticked subscription, copied from its si_list_items row in onClick
     * and copied again in UpdateCanceleAsyncTask. They go into the reference-number request and
     * the cancel record. VALUE_SI_RECURR_DATE is the due date with dashes removed, so yyyy-MM-dd
     * becomes yyyyMMdd.
     */
    String VALUE_SI_RECURR_AMOUNT;
    String VALUE_SI_RECURR_RECIPT;
    String VALUE_SI_RECURR_FREQ;
    String VALUE_SI_RECURR_NOI;
    String VALUE_SI_RECURR_DATE;
    /**
     * Empty until onCreate joins the request namespace with METHOD_NAME_SI_GET_LIST. The requests
     * themselves are built with literal element names and passed to CommonFunction.CommonRequest.
     */
    public String SOAP_ACTION_SI_GET_LIST = "";
    /**
     * Namespace that every request body in this class declares on its root element. onCreate
     * prefixes the same text to each METHOD_NAME_ value to form the matching SOAP_ACTION_ field.
     */
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    public String METHOD_NAME_SI_GET_LIST = "GetSPFM_SI_GET_LIST";
    public String SOAP_ACTION_GET_TEXT = "";
    public String METHOD_NAME_GET_TEXT = "GetSPFM_SOTR_GET_TEXT_KEY";
    public String SOAP_ACTION_SI_MODIFY = "";
    public String METHOD_NAME_SI_MODIFY = "SETSPFM_PM_SI_MODIFY";
    public String SOAP_ACTION_PAYMENT_NO_GENERATE = "";
    public String METHOD_NAME_PAYMENT_NO_GENERATE = "GETSPFM_PM_PAYMENT_NO_GENERATE";
    public String SOAP_ACTION_CREATE_BACKUP = "";
    public String METHOD_NAME_CREATE_BACKUP = "SETSPFM_CREATE_BACKUP";
    public String SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "";
    public String METHOD_NAME_UPDATE_PAYMENT_CONFIRM = "SETSPFM_UPDATE_PAYMENT_CONFIRM";
    public String SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "";
    public String METHOD_NAME_UPDATE_CANCELLED_REQUEST = "SETSPFM_UPDATE_CANCELLED_REQUEST";

    /**
     * siList maps an SI_PAYMT_TOKEN to that subscription's events. Each event map is read for
     * EVENT, SI_PAYMT_TOKEN, INTER_NO, STATUS, SI_DUE_DATE, PAYMT_NO and SI_RECURR_AMT.
     *
     * Maps each raw SI_PAYMT_TOKEN to its payment rows. It must be created before the task runs,
     * because onPreExecute clears it.
     */
    HashMap<String, ArrayList<HashMap<String, String>>> siList = new HashMap<String, ArrayList<HashMap<String, String>>>();

    /**
     * RECNNR of the ticked subscription. onClick sets it and passes it to AsyncRequest;
     * UpdateCanceleAsyncTask sets it again.
     */
    String contractNumber;
    /**
     * TENANTNUMBER read from the login preferences in onCreate. It fills the partner element of
     * every request body, while the header re-reads TENANTNUMBER from prefs each time.
     */
    String tenantNumber;
    String contractTypeString;
    /**
     * Records which control opened the last dialog: from, to, status, subscriptionId, or empty at
     * start. updateDisplay and the SPINNER_DIALOG branch of onCreateDialog both choose their
     * behaviour from this value.
     */
    String spinnerButton = "";
    /**
     * Index into statusList. onCreate sets it to 1 so that the dialog first opens on Scheduled,
     * matching the default status_string.
     */
    int selectedStatusPosition = 0;
    /**
     * Index into subscriptionIdList. Position 0 holds the placeholder text, which loadListValues
     * treats as no subscription filter.
     */
    int selectedSubscriptionPosition = 0;
    protected Toolbar mToolbar;

    /**
     * Holds one group and one child, supplied by CutomeAdapter, and carries the date and filter
     * buttons rather than the rows.
     */
    ExpandableListView recurring_expand_listView;// this is main outer bigger listview
    /**
     * The four filter buttons are reassigned each time CutomeAdapter.getChildView inflates its
     * child. These fields therefore always point at the most recently built buttons.
     */
    Button request_resetBtn, fromDateButton, toDateButton, forwardButton, statusButton, subscriptionIdButton;
    ImageView profileImageView, searchImageView, specialsImageView, transImageView, info_image;
    LinearLayout layoutSpecials, layoutTransactions, layoutProfile, layoutPropertySearch, ll_menu_livechat_image,
            ll_menu_livechat_textview, ll_menu_feedback_image, ll_menu_feedback_textview, linearLayoutmain;
    /**
     * date_from and date_to are reassigned by getGroupView. norecurringTextView shows when no
     * entry passes the filters.
     */
    TextView date_from, date_to, norecurringTextView;
    /**
     * Plain container that getRecurringAdapter empties and refills with one inflated row per entry
     * of detailsBaseClassesList.
     */
    LinearLayout recurringListView;
    /**
     * Configured in onCreate for two fixed decimals and grouping separators. It formats each event
     * amount.
     */
    NumberFormat numberFormat;
    ImageView topBarImageLogo;
    TextView textViewHeader;
    /**
     * Captured when the activity object is built and used only to seed mYear, mMonth and mDay on
     * the next line.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Start as today's date. onDateSet overwrites them with the last pick, whichever date button
     * was used, and onCreateDialog passes them to each new DatePickerDialog.
     */
    private int mYear = calendar.get(Calendar.YEAR), mMonth = calendar.get(Calendar.MONTH), mDay = calendar.get(Calendar.DAY_OF_MONTH);
    /**
     * Both ids build the same kind of picker. The only difference is which one showDialog caches;
     * the target field is taken from spinnerButton.
     */
    static final int DATE_DIALOG_ID = 0, TODATE_DIALOG_ID = 1;
    /**
     * One dialog id serves both the status and the subscription list. It is removed after each use
     * so the next open builds the list for the button that opened it.
     */
    private static final int SPINNER_DIALOG = 101;
    /**
     * Static, so it is shared by every instance and outlives the activity; it holds the row
     * indices of checked contracts and is kept sorted ascending.
     *
     * This is static and shared across instances. It holds indexes into detailsBaseClassesList for
     * the rows the user checked.
     *
     * Holds indexes into detailsBaseClassesList, not subscription ids.
     */
    // List for selected items by checkboxes
    public static ArrayList<Integer> checked_list = new ArrayList<Integer>();
    /**
     * statusList holds All and Scheduled, added in onCreate. subscriptionIdList is rebuilt after
     * each fetch with the placeholder at index 0.
     */
    List<String> statusList = new ArrayList<String>(), subscriptionIdList = new ArrayList<String>();
    // get requestitem base class list
    List<RecurringDetailsBaseClass> detailsBaseClassesList = new ArrayList<RecurringDetailsBaseClass>();
    /**
     * Each async task creates its own progress dialog in onPreExecute and dismisses it in
     * onPostExecute. UpdateCanceleAsyncTask shows none.
     */
    ProgressDialog getTextProgressDialog, globalpayProgressDialog, backupProgressDialog;
    // To check for multiple sub_id's
    int multiselection = 0;
    /**
     * Created in RecurringAsyncTask.onPreExecute and dismissed at the end of its onPostExecute.
     */
    ProgressDialog recurringProgressDialog;
    // Shared preferences
    ObscuredSharedPreferences prefs, prefsStatus;
    ObscuredSharedPreferences.Editor editorstatus;
    // Due date of the selected SI
    HashMap<String, String> datemap;
    /**
     * response is written by RecurringAsyncTask; CreateBACKUPAsyncTask declares its own field of
     * the same name, which hides this one. response1 belongs to GetTextAsyncTask. Each
     * onPostExecute reads its value to tell a 251 reply, an empty reply and a usable reply apart.
     */
    Object response, response1;
    /**
     * Built in onCreateDialog. Done and cancel both pass it to removeDialog, so the next open
     * creates a new one.
     */
    Dialog spinnerDialog;
    // fetch the result
    String paymentUrl, pdfreceiptString = "", receiptNumberString = "", renewTextString = "", getPaymentTokenString = "", dateString = "", dateStringCancel = "",
            paymentExistsAction, paymentRefnumberString = "", paymentResponseString = "",
            getRefnumberString = "", getAuthcodeString = "", gettransactionId = "", getDecision = "", getReqProfileid = "",
            getReqTransactionUuid = "", getReqAmount = "", getReqCurrency = "AED", getReqPymntMethod = "", getReasonCode = "", getAuthAmount = "", getAuthTransactionRefno = "",
            getAuthResponse = "", getAuthAvsCode = "", getAuthAvsCodeRw = "", getAuthCvReslt = "", getAuthCvResltRw = "", getAuthTime = "",
            getMessage = "", currentdateString = "", isTenentString = "", getRecFrequencyString = "", getRecNumOfInstallString = "", getRecAmountString = "",
            getRecStartdateString = "", getStatusString = "", dueDateString = "", tokenString = "", getTokenString = "",
            from_string = "From", to_string = "To", subscription_string = "Select Subscription ID", status_string = "Scheduled", surveyopen = "", surveyStatus,
            liveChatStatus = "", liveChatMsg = "";
    /**
     * Paths passed to CommonFunction.showServey and CommonFunction.showLiveChat when the matching
     * footer entry is tapped.
     */
    String surveyPath, surveyMsg, liveChatPath = "";
    /**
     * Sent as dAmount in the reference-number request. This class assigns it only here, so
     * String.valueOf produces 0.0 in that request.
     */
    double getAmountValue = 0;
    Button buttonHeaderHome, buttonHeaderLogout;
    /**
     * Reassigned to the same feedback preferences file twice in onCreate, once for the survey keys
     * and once for the live chat keys.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editorfeedback;

    /**
     * Builds the gateway URL for the first index in checked_list and opens PaymentActivity.
     * checked_list must hold at least one index, and paymentRefnumberString must already hold the
     * number from CreateBACKUPAsyncTask. The amount is the entry's first event amount, and the
     * start date is its earliest due date in yyyyMMdd form.
     */
    private void gotoPaymentGateway() {
        String email = prefs.getString("EMAIL", ""), getAmount = "", getFrequency = "", getNofI = "", part1 = "", part2 = "", part3 = "", startDate = "";
        // Uses the first event's SI_RECURR_AMT as the recurring amount. String.valueOf on the
        // double gives text such as 1500.0, not 1500.00, and that text goes both into the URL and
        // into tokenString.
        double getAmountvalue = Double.parseDouble(detailsBaseClassesList.get(checked_list.get(0)).getAmountList().get(0).toString());
        getFrequency = detailsBaseClassesList.get(checked_list.get(0)).getFrequency().toString().trim();
        // The minimum is taken on strings. This matches chronological order because the service
        // sends zero-padded yyyy-MM-dd values.
        String minDate = Collections.min(detailsBaseClassesList.get(checked_list.get(0)).getDuedateList());
        // Splitting on dashes and joining the three parts turns yyyy-MM-dd into yyyyMMdd. A value
        // without two dashes would throw ArrayIndexOutOfBoundsException.
        String[] dateParts = minDate.split("-");
        part1 = dateParts[0]; // yyyy
        part2 = dateParts[1]; // mm
        part3 = dateParts[2];
        startDate = part1 + part2 + part3;
        // The installment count is the number of events the current filter branch kept for this
        // entry, not SI_RECURR_NOI. Changing the filters can therefore change the count sent to
        // the gateway.
        getNofI = String.valueOf(detailsBaseClassesList.get(checked_list.get(0)).getInstallmentsList().size());
        getAmount = String.valueOf(getAmountvalue);
        // Query fragment describing the recurring schedule. It is appended to paymentInput below.
        String additional_info = "recurring_amount=" + getAmount +
                "&recurring_frequency=" + getFrequency +
                "&recurring_start_date=" + startDate +
                "&recurring_number_of_installments=" + getNofI;
        // The immediate amount is fixed at 0.00, made from the char 0 followed by .00. Only the
        // recurring fields carry the real amount. The e-mail is percent-encoded with Uri.encode,
        // and the resume URL and environment come from string resources.
        String paymentInput = "&amt=" + '0' + ".00&ref_no=" + paymentRefnumberString + "&locale=en-US&eservsource=3000" +
                "&sap-wd-resumeurl=" + getString(R.string.recurring_scheme) + "&email=" + Uri.encode(email) +
                "&env=" + getResources().getString(R.string.server) + "&" + additional_info;
        // For reference R and amount 1500 this is R followed by 0.00 and 1500.0. The URL carries
        // its MD5 hash, while onActivityResult compares the unhashed string with the token the
        // gateway echoes back.
        tokenString = paymentRefnumberString + "0.00" + getAmount;
        // The URL is kept in paymentUrl as well as sent as the paymentInput extra.
        paymentUrl = getString(R.string.PAYMENT_GATEWAY_URL) + "token=" + MD5ConvertionClass.md5(tokenString) + paymentInput;
        Intent intent = new Intent(RecurringPaymentsActivity.this, PaymentActivity.class);
        intent.putExtra("paymentInput", paymentUrl);
        // onActivityResult does not check request code 1011; it treats any returned mResponseData
        // as the gateway reply.
        startActivityForResult(intent, 1011);
    }

    // Stores the picked date and refreshes the display
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Shared by both date pickers. The picked date goes to From or To later, in updateDisplay,
        // depending on spinnerButton.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // These three fields are also what onCreateDialog passes to any DatePickerDialog it
            // builds after this pick.
            mYear = year;
            mMonth = monthOfYear;//month value starts with 0
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    /**
     * Turns the picked date into dd-MM-yyyy text for the chosen filter, filters again, then
     * replaces the header adapter. For example, day 5 with mMonth 2 becomes 05-03 followed by the
     * year. The filter dialog also calls this method with spinnerButton set to status or
     * subscriptionId; then neither branch runs and only the adapter reset at the end happens.
     */
    private void updateDisplay() {
        //spinnerButton tells which date button was used

        //  If user will select from date

        if (spinnerButton.equals("from")) {
            // Adding one turns the zero-based month into a calendar month. Padding day and month
            // to two digits keeps the text in the exact dd-MM-yyyy shape that df parses in
            // loadListValues.
            int c = mMonth + 1;
            String mdate = String.valueOf(mDay).trim();
            String mmonth = String.valueOf(c).trim();
            if (mmonth.length() == 1) {
                mmonth = "0" + mmonth;
            }
            if (mdate.length() == 1) {
                mdate = "0" + mdate;
            }
            // The button text ends with a space. from_string, set below, does not, and only
            // from_string is parsed.
            fromDateButton.setText(new StringBuilder()
                    .append(mdate).append("-")
                    .append(mmonth).append("-")
                    .append(mYear).append(" "));
            // This value replaces the From sentinel, so loadListValues switches to a branch with a
            // From date.
            from_string = mdate + "-" + mmonth + "-" + mYear;
            date_from.setText(from_string);
            // Filters right away with the new From date; the To, status and subscription filters
            // keep their current values.
            loadListValues();

        }

        // If user will select to date

        else if (spinnerButton.equals("to")) {
            // Same padding as the From branch, so to_string has the same dd-MM-yyyy shape.
            int c = mMonth + 1;
            String mdate = String.valueOf(mDay).trim(), mmonth = String.valueOf(c).trim();
            if (mmonth.length() == 1) {
                mmonth = "0" + mmonth;
            }
            if (mdate.length() == 1) {
                mdate = "0" + mdate;
            }
            toDateButton.setText(new StringBuilder()
                    .append(mdate).append("-")
                    .append(mmonth).append("-")
                    .append(mYear).append(" "));

            // Upper bound for SI_START_DATE. Both sides are parsed to local midnight, so a start
            // date on the To day itself still passes.
            to_string = mdate + "-" + mmonth + "-" + mYear;
            date_to.setText(to_string);

            // Filters with the new To date together with whatever From, status and subscription
            // values are already set.
            loadListValues();

        }

        //This is use to Int Expendable listView
        recurring_expand_listView.setAdapter(new CutomeAdapter());
        // A new adapter starts collapsed, so group 0 is expanded again to keep the filter buttons
        // on screen. Its getChildView rebinds the four button fields and sets their text from the
        // filter strings.
        recurring_expand_listView.expandGroup(0);

    }

    /**
     * Multiplies the argument by the display density, so it treats the value as dp. Adding 0.5
     * before the int cast rounds to the nearest pixel: 25 at density 1.5 gives 37.5, plus 0.5 is
     * 38.0, cast to 38.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    // Callback from AsyncRequest; "X" means a payment transaction already exists
    @Override
    public void asyncResponse(String output) {

        // In this class only onClick sets paymentExistsAction to ReccuringPayment, so this
        // callback acts only on the forward-button request. Any exception raised in here is
        // printed and swallowed, and the screen stays as it was.
        try {
            if (paymentExistsAction.equalsIgnoreCase("ReccuringPayment")) {
                if (output.equalsIgnoreCase("X")) {

                    // The OK button has no action, so the flow ends here. The user must press the
                    // forward button again later to retry.
                    final AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(RecurringPaymentsActivity.this);
                    dialog.setTitle("Contracts");
                    dialog.setMessage("A previous payment transaction already exist.kindly wait for 20 minutes and try again.").setCancelable(false).setPositiveButton("OK", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    AlertDialog alert = dialog.create();
                    alert.show();

                } else {
                    // Any reply other than X continues the flow by fetching the confirmation text,
                    // which needs a connected network at this moment.
                    ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // The next step is GetTextAsyncTask. Its OK button starts
                        // CreateBACKUPAsyncTask, which in turn leads to gotoPaymentGateway.
                        new GetTextAsyncTask().execute();
                    } else {
                        DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@NetworkConnection not available.",
                                false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws each entry of detailsBaseClassesList as a row with nested event lines inside
     * recurringListView; it builds views directly and creates no adapter. Ticks disappear with the
     * removed views, so checked_list, multiselection and dueDateString are reset first to match
     * the new, unticked screen.
     */
    public void getRecurringAdapter() {
        // Removing the old rows before adding new ones keeps the screen in step with
        // detailsBaseClassesList after every filter change.
        recurringListView.removeAllViews();
        checked_list.clear();
        multiselection = 0;
        dueDateString = "";

        for (int i = 0; i < detailsBaseClassesList.size(); i++) {

            // Each entry gets a freshly inflated row. Nothing is recycled, so the work grows with
            // the number of entries and events.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.recurring_payment_inflater_phase2,
                    null);

            TextView contract_number_tv, subscription_id_tv;
            LinearLayout cheque_details_LinearLayout;
            contract_number_tv = (TextView) view.findViewById(R.id.recur_contract_number);
            subscription_id_tv = (TextView) view.findViewById(R.id.recur_subscription_id);
            cheque_details_LinearLayout = (LinearLayout) view.findViewById(R.id.recur_linear_layout);

            TextView recur_contract_le, recur_subscription_le;
            recur_contract_le = (TextView) view.findViewById(R.id.recur_contract_number_label);
            recur_subscription_le = (TextView) view.findViewById(R.id.recur_subscription_id_label);

            recur_contract_le.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            recur_subscription_le.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            contract_number_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            subscription_id_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));

            final ImageView checkview_recurring_ImageView = (ImageView) view.findViewById(R.id.checkview_recurring);
            // The checkbox's view id is the entry's index in detailsBaseClassesList. The click
            // handler stores that id in checked_list, and later steps use it as the index.
            checkview_recurring_ImageView.setId(i);
            // Tag 0 marks unticked and 1 ticked. The click handler compares the tag's text with 0.
            checkview_recurring_ImageView.setTag(0);
            // The row view also carries its index as a tag, alongside the checkbox id set above.
            view.setTag(i);

            // An X in any letter case disables the box; every other value, including an empty one,
            // leaves it enabled.
            if (!detailsBaseClassesList.get(i).getReadKey().equalsIgnoreCase("X"))
                checkview_recurring_ImageView.setEnabled(true);
            else
                checkview_recurring_ImageView.setEnabled(false);

            detailsBaseClassesList.get(i).getContractnumber();
            // Integer.parseInt drops leading zeros, so a stored RECNNR of 00012345 shows as 12345.
            // Text that is not a decimal int, or is too large for one, throws
            // NumberFormatException.
            contract_number_tv.setText(String.valueOf(Integer.parseInt(detailsBaseClassesList.get(i).getContractnumber())));

            // Long.parseLong strips leading zeros the same way. RecurringAsyncTask builds
            // subscriptionIdList with the same conversion, so the filter choices look like the ids
            // shown here.
            subscription_id_tv.setText(" "
                    + String.valueOf(Long.parseLong(detailsBaseClassesList.get(i).getSubscriptionid())));
            List<String> setupdates_List = new ArrayList<>();
            final List<String> duedatesList = new ArrayList<>();
            List<String> installmentslist = new ArrayList<>();
            List<String> payment_amount_list = new ArrayList<>();
            List<String> status_list = new ArrayList<>();

            // Copies of the entry's per-event lists. Every branch of loadListValues appends to all
            // of them together, so index j refers to the same event in each list.
            setupdates_List.addAll(detailsBaseClassesList.get(i).getSetupdateList());
            duedatesList.addAll(detailsBaseClassesList.get(i).getDuedateList());
            installmentslist.addAll(detailsBaseClassesList.get(i).getInstallmentsList());
            payment_amount_list.addAll(detailsBaseClassesList.get(i).getAmountList());
            status_list.addAll(detailsBaseClassesList.get(i).getStatusList());
            // Emptied before filling, although each row view is freshly inflated here.
            cheque_details_LinearLayout.removeAllViews();


            // One nested line per event; the setup-date list has exactly one element per event.
            for (int j = 0; j < setupdates_List.size(); j++) {

                LayoutInflater layoutInflater_cheque_data = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View view_cheque_details = layoutInflater_cheque_data.inflate(
                        R.layout.cheque_details_inflate_phase2, null);

                view_cheque_details.setTag(j);

                TextView state_tv, installments_tv, check_date_tv, check_amount_tv;
                state_tv = (TextView) view_cheque_details.findViewById(R.id.status_tv);
                installments_tv = (TextView) view_cheque_details.findViewById(R.id.installments_tv);
                check_date_tv = (TextView) view_cheque_details.findViewById(R.id.check_date);
                check_amount_tv = (TextView) view_cheque_details.findViewById(R.id.check_amount);


                state_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                installments_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                check_date_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                check_amount_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));

                ImageView state_ImageView = (ImageView) view_cheque_details.findViewById(R.id.state_checkview);
                // The per-event state icon is always hidden in this screen.
                state_ImageView.setVisibility(View.GONE);

                // Due dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy by reversing the
                // three parts.
                String dueDateaccording = duedatesList.get(j);
                String dueDate[] = dueDateaccording.split("-");
                check_date_tv.setText(getString(R.string.rec_due) + " " + dueDate[2] + "-" + dueDate[1] + "-" + dueDate[0]);
                // parseInt also strips leading zeros from PAYMT_NO, so 003 shows as 3.
                installments_tv.setText(getString(R.string.rec_installmet) + " " + Integer.parseInt(installmentslist.get(j)));
                // Amounts are parsed as double and printed by numberFormat with two decimals and
                // grouping, so 1500 becomes 1,500.00 in an English locale.
                double chequeAmount = Double.parseDouble(payment_amount_list.get(j));
                check_amount_tv.setText(numberFormat.format(chequeAmount));
                // The click handler splits this text on spaces and compares word 1 with Modified.
                // That comparison holds only while the status label resource is a single word.
                state_tv.setText(getString(R.string.acc_stmt_cheque_status) + " " + status_list.get(j));
                cheque_details_LinearLayout.addView(view_cheque_details);

            }

            // Handles ticking and unticking a row, and keeps checked_list, multiselection and
            // dueDateString in step with the ticks.
            checkview_recurring_ImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Walk up to the contract row and down to the status text of its first installment
                    LinearLayout thirdparent = (LinearLayout) checkview_recurring_ImageView.getParent();
                    LinearLayout fourthParent = (LinearLayout) thirdparent.getParent();
                    // The child indexes 2, 0, 0, 1 and 0 follow the two inflated layouts exactly.
                    // Reordering views in either layout breaks these casts or reads the wrong
                    // text.
                    LinearLayout fifthParent = (LinearLayout) fourthParent.getChildAt(2);
                    LinearLayout sixthParent = (LinearLayout) fifthParent.getChildAt(0);
                    LinearLayout seventhParent = (LinearLayout) sixthParent.getChildAt(0);
                    LinearLayout eightParent = (LinearLayout) seventhParent.getChildAt(1);
                    TextView installMentTextView = (TextView) eightParent.getChildAt(0);
                    // Word 0 is the status label and word 1 the status value of the first event.
                    String state_status[] = installMentTextView.getText().toString().split(" ");
                    // Only the first event's status is tested. If it reads Modified, the row
                    // cannot be ticked and a message explains why.
                    if (!state_status[1].toString().trim().equals("Modified")) {

                        // The tag is an Integer, so it is compared through its text.
                        if (checkview_recurring_ImageView.getTag().toString().equals("0")) {

                            checkview_recurring_ImageView.setTag(1);
                            checkview_recurring_ImageView.setImageResource(R.drawable.check_box_with_tick);
                            // The list is re-sorted after each add so that checked_list.get(0) is
                            // the lowest ticked index. The gateway, backup and confirm steps read
                            // only that element.
                            checked_list.add(checkview_recurring_ImageView.getId());
                            Collections.sort(checked_list);
                            // onClick requires this counter to be exactly 1 before the payment
                            // flow starts.
                            multiselection++;
                            // The entry's last due date, rewritten as dd-MM-yyyy, becomes the
                            // value that GetTextAsyncTask substitutes into the confirmation text.
                            String dueDateaccording = duedatesList.get(duedatesList.size() - 1);
                            String dueDate[] = dueDateaccording.split("-");
                            dueDateString = dueDate[2] + "-" + dueDate[1] + "-" + dueDate[0];

                        } else {
                            checkview_recurring_ImageView.setTag(0);
                            checkview_recurring_ImageView.setImageResource(R.drawable.check_box);
                            // The int id is boxed for indexOf, and remove(int) then removes at
                            // that position, so only this row's index leaves checked_list.
                            checked_list.remove(checked_list.indexOf(checkview_recurring_ImageView.getId()));
                            Collections.sort(checked_list);
                            multiselection--;
                            // Cleared on every untick, whichever other rows stay ticked.
                            dueDateString = "";
                        }
                    } else {
                        // A row that is already ticked keeps its tick and its place in
                        // checked_list here; only an unticked box has its image reset.
                        if (checkview_recurring_ImageView.getTag().toString().equals("0")) {

                            checkview_recurring_ImageView.setImageResource(R.drawable.check_box);

                        }

                        // The message is shown whether or not the box was ticked.
                        DialogClass.createDAlertDialog(RecurringPaymentsActivity.this,
                                "Recurring Payments@Only scheduled contracts are allowed to modify.", false);

                    }

                }

            });

            // Rows are added in list order, so the on-screen order follows detailsBaseClassesList,
            // which follows si_list_items.
            recurringListView.addView(view);
        }
    }

    // Rebuilds detailsBaseClassesList from the selected from/to date, status and subscription filters.
    public void loadListValues() {

        // simpleDateFormat reads SI_START_DATE from the service, and df reads the From and To text
        // written by updateDisplay. Both yield local midnight of the day, so comparing getTime
        // values compares whole days with inclusive bounds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

        // Nothing is done until RecurringAsyncTask has filled siList; before that, changing a
        // filter only updates the button text. Each branch below handles one combination of the
        // four filters being at their sentinel text (From, To, Scheduled, Select Subscription ID)
        // or not. status_string can only be All or Scheduled, so not Scheduled means All, and
        // those branches ignore EVENT.
        if(siList.size() > 0)
        {
            //Default filters
            if(from_string.equals("From") && to_string.equals("To")
                    && status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                // Default branch: no dates, status Scheduled, no subscription chosen.
                detailsBaseClassesList.clear();
                String statusStr  =  this.status_string;

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    // siList holds a list for every token in si_list_items, because
                    // RecurringAsyncTask.onPostExecute adds one before it calls this method. The
                    // copy keeps the loops below from touching the shared lists.
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                    List<String> paymentTokenList = new ArrayList<>();
                    List<String> interNoList = new ArrayList<>();
                    List<String> singleStatusList = new ArrayList<>();
                    List<String> setupdateList = new ArrayList<>();
                    List<String> duedateList = new ArrayList<>();
                    List<String> installmentsList = new ArrayList<>();
                    List<String> amountList = new ArrayList<>();
                    List<String> statusList = new ArrayList<>();

                    setupdateList.clear();
                    duedateList.clear();
                    installmentsList.clear();
                    amountList.clear();
                    statusList.clear();

                    // Keeps only events whose EVENT equals Scheduled exactly, case included. A
                    // subscription with events Scheduled, Paid, Scheduled gives one entry with two
                    // events, and a subscription with no Scheduled event gives no entry.
                    for (int j = 0; j < siDetailsList.size(); j++) {

                        String scheduledString  = siDetailsList.get(j).get("EVENT");
                        // statusStr is Scheduled in this branch, so this is a fixed test on EVENT.
                        if(statusStr.equals(scheduledString)) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                            // The setters receive the same list objects on every matching event,
                            // so after the loop the entry holds all matches. A subscription with
                            // no match never gets its fields set.
                            recurringDetailss.setPaymentTokenList(paymentTokenList);
                            recurringDetailss.setInterNoList(interNoList);
                            recurringDetailss.setSingleStatusList(singleStatusList);
                            recurringDetailss.setSetupdateList(setupdateList);
                            recurringDetailss.setDuedateList(duedateList);
                            recurringDetailss.setInstallmentsList(installmentsList);
                            recurringDetailss.setAmountList(amountList);
                            recurringDetailss.setStatusList(statusList);
                            recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                            recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                            recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                            recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                            recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                            // The same object is offered once per matching event. The contains
                            // check keeps it in the list only once.
                            if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                detailsBaseClassesList.add(recurringDetailss);
                            }
                        }
                    }
                }
                // Every branch ends with this size check. Rows and the forward button show only
                // when at least one entry passed.
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    // With no entry the placeholder text is shown and the forward button is
                    // hidden, so the payment flow cannot start.
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //From date
            if(!from_string.equals("From") && to_string.equals("To")
                    && status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                // From date only, with status Scheduled.
                detailsBaseClassesList.clear();

                String statusStr = this.status_string;

                // from_string is in the dd-MM-yyyy form written by updateDisplay.
                String convertStartDate = from_string.toString();
                Date startDate = null;
                try {
                    startDate = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long start = startDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    Date dates = null;

                    // The date filters compare the subscription's SI_START_DATE, not the event due
                    // dates.
                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    long actualDate = 0;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        // If SI_START_DATE cannot be parsed, actualDate stays 0, the epoch. Such a
                        // subscription fails every From test for a date after 1970 and passes
                        // every To test.
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String currentStatus = "";

                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                    List<String> paymentTokenList = new ArrayList<>();
                    List<String> interNoList = new ArrayList<>();
                    List<String> singleStatusList = new ArrayList<>();
                    List<String> setupdateList = new ArrayList<>();
                    List<String> duedateList = new ArrayList<>();
                    List<String> installmentsList = new ArrayList<>();
                    List<String> amountList = new ArrayList<>();
                    List<String> statusList = new ArrayList<>();

                    setupdateList.clear();
                    duedateList.clear();
                    installmentsList.clear();
                    amountList.clear();
                    statusList.clear();

                    for (int j = 0; j < siDetailsList.size(); j++) {
                        String scheduledString  = siDetailsList.get(j).get("EVENT");
                        currentStatus = scheduledString;

                        // A start date on the From day itself passes, since both sides are that
                        // day's local midnight. Only Scheduled events are kept, as in the default
                        // branch.
                        if(actualDate >= start) {

                            if (statusStr.equals(currentStatus)) {
                                setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                                interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                                singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                                duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                                installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                                amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                                statusList.add(siDetailsList.get(j).get("EVENT"));
                                recurringDetailss.setPaymentTokenList(paymentTokenList);
                                recurringDetailss.setInterNoList(interNoList);
                                recurringDetailss.setSingleStatusList(singleStatusList);
                                recurringDetailss.setSetupdateList(setupdateList);
                                recurringDetailss.setDuedateList(duedateList);
                                recurringDetailss.setInstallmentsList(installmentsList);
                                recurringDetailss.setAmountList(amountList);
                                recurringDetailss.setStatusList(statusList);
                                recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                                recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                                recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                                recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                                recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                                if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                    detailsBaseClassesList.add(recurringDetailss);
                                }
                            }
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //To date
            if(from_string.equals("From") && !to_string.equals("To")
                    && status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                // To date only, with status Scheduled.
                detailsBaseClassesList.clear();

                String convertEndDate = this.to_string;
                String statusStr  =  this.status_string;

                Date endDate = null;
                try {
                    endDate = df.parse(convertEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = endDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    Date dates = null;

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    long actualDate = 0;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String currentStatus = "";

                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                    for (int j = 0; j < siDetailsList.size(); j++) {
                        String scheduledString  = siDetailsList.get(j).get("EVENT");
                        currentStatus = scheduledString;

                        // Here one Scheduled event is enough to admit the subscription. Then every
                        // event is listed, whatever its EVENT, and the break below stops the
                        // search. Events Scheduled, Paid therefore give an entry with both events,
                        // while the default branch would keep only the first.
                        if (actualDate <= end && statusStr.equals(currentStatus)) {
                            List<String> paymentTokenList = new ArrayList<>();
                            List<String> interNoList = new ArrayList<>();
                            List<String> singleStatusList = new ArrayList<>();
                            List<String> setupdateList = new ArrayList<>();
                            List<String> duedateList = new ArrayList<>();
                            List<String> installmentsList = new ArrayList<>();
                            List<String> amountList = new ArrayList<>();
                            List<String> statusList = new ArrayList<>();

                            setupdateList.clear();
                            duedateList.clear();
                            installmentsList.clear();
                            amountList.clear();
                            statusList.clear();

                            // one matching event is enough: list every event of this subscription
                            for (int k = 0; k < siDetailsList.size(); k++) {
                                setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                paymentTokenList.add(siDetailsList.get(k).get("SI_PAYMT_TOKEN"));
                                interNoList.add(siDetailsList.get(k).get("INTER_NO"));
                                singleStatusList.add(siDetailsList.get(k).get("STATUS"));
                                duedateList.add(siDetailsList.get(k).get("SI_DUE_DATE"));
                                installmentsList.add(siDetailsList.get(k).get("PAYMT_NO"));
                                amountList.add(siDetailsList.get(k).get("SI_RECURR_AMT"));
                                statusList.add(siDetailsList.get(k).get("EVENT"));
                            }
                            recurringDetailss.setPaymentTokenList(paymentTokenList);
                            recurringDetailss.setInterNoList(interNoList);
                            recurringDetailss.setSingleStatusList(singleStatusList);
                            recurringDetailss.setSetupdateList(setupdateList);
                            recurringDetailss.setDuedateList(duedateList);
                            recurringDetailss.setInstallmentsList(installmentsList);
                            recurringDetailss.setAmountList(amountList);
                            recurringDetailss.setStatusList(statusList);
                            recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                            recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                            recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                            recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                            recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                            if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                detailsBaseClassesList.add(recurringDetailss);
                            }
                            // Stops after the first matching event, so each subscription
                            // contributes at most one entry, built from all its events.
                            break;
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //Status other than Scheduled
            if(from_string.equals("From") && to_string.equals("To")
                    && !status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                // Status All with no other filter: every subscription in si_list_items gets an
                // entry with all of its events. This includes a subscription with no events, whose
                // row then shows no event lines.
                detailsBaseClassesList.clear();
                // Contract, receipt, token, frequency and read-only flag are set before the events
                // here, because every subscription is kept.
                for (int i = 0; i < si_list_items.size(); i++) {
                     RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                    recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                    recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                    recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                    recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    // The event list is copied whatever its EVENT values, since All ignores them.
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                     List<String> paymentTokenList = new ArrayList<>();
                     List<String> interNoList = new ArrayList<>();
                     List<String> singleStatusList = new ArrayList<>();
                     List<String> setupdateList = new ArrayList<>();
                     List<String> duedateList = new ArrayList<>();
                     List<String> installmentsList = new ArrayList<>();
                     List<String> amountList = new ArrayList<>();
                     List<String> statusList = new ArrayList<>();

                    setupdateList.clear();
                    duedateList.clear();
                    installmentsList.clear();
                    amountList.clear();
                    statusList.clear();

                    for (int j = 0; j < siDetailsList.size(); j++) {
                        setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                        paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                        interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                        singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                        duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                        installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                        amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                        statusList.add(siDetailsList.get(j).get("EVENT"));
                    }
                    recurringDetailss.setPaymentTokenList(paymentTokenList);
                    recurringDetailss.setInterNoList(interNoList);
                    recurringDetailss.setSingleStatusList(singleStatusList);
                    recurringDetailss.setSetupdateList(setupdateList);
                    recurringDetailss.setDuedateList(duedateList);
                    recurringDetailss.setInstallmentsList(installmentsList);
                    recurringDetailss.setAmountList(amountList);
                    recurringDetailss.setStatusList(statusList);

                    // Each subscription builds a new object, so this check never finds a duplicate
                    // from an earlier subscription unless RecurringDetailsBaseClass defines
                    // equality on its contents.
                    if (!detailsBaseClassesList.contains(recurringDetailss)) {
                        detailsBaseClassesList.add(recurringDetailss);
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //Subscription
            if(from_string.equals("From") && to_string.equals("To")
                    && status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                // Subscription chosen, status Scheduled, no dates.
                detailsBaseClassesList.clear();

                String statusStr  =  this.status_string;
                String subString  =  this.subscription_string;

                for (int i = 0; i < si_list_items.size(); i++) {
                     RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");
                    // The chosen filter text went through the same parseLong conversion, so a
                    // token stored with leading zeros still matches: a stored 000987 matches the
                    // choice 987.
                    long id = Long.parseLong(siToken);
                    String convertString = String.valueOf(id);

                    String currentStatus = "";

                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                    List<String> paymentTokenList = new ArrayList<>();
                    List<String> interNoList = new ArrayList<>();
                    List<String> singleStatusList = new ArrayList<>();
                    List<String> setupdateList = new ArrayList<>();
                    List<String> duedateList = new ArrayList<>();
                    List<String> installmentsList = new ArrayList<>();
                    List<String> amountList = new ArrayList<>();
                    List<String> statusList = new ArrayList<>();

                    setupdateList.clear();
                    duedateList.clear();
                    installmentsList.clear();
                    amountList.clear();
                    statusList.clear();

                    for (int j = 0; j < siDetailsList.size(); j++) {
                        String scheduledString  = siDetailsList.get(j).get("EVENT");
                        currentStatus = scheduledString;

                        // For a given subscription both tests give the same answer for every event
                        // except the EVENT check. A non-matching subscription contributes nothing,
                        // and the chosen one contributes only its Scheduled events.
                        if(statusStr.equals(currentStatus) && subString.equals(convertString)) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                            recurringDetailss.setPaymentTokenList(paymentTokenList);
                            recurringDetailss.setInterNoList(interNoList);
                            recurringDetailss.setSingleStatusList(singleStatusList);
                            recurringDetailss.setSetupdateList(setupdateList);
                            recurringDetailss.setDuedateList(duedateList);
                            recurringDetailss.setInstallmentsList(installmentsList);
                            recurringDetailss.setAmountList(amountList);
                            recurringDetailss.setStatusList(statusList);
                            recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                            recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                            recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                            recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                            recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                            if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                detailsBaseClassesList.add(recurringDetailss);
                            }
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //Date range
            if(!from_string.equals("From") && !to_string.equals("To")
                    && status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                // From and To both set, status Scheduled.
                detailsBaseClassesList.clear();

                String convertStartDate = this.from_string;
                String convertEndDate = this.to_string;
                String statusStr  =  this.status_string;

                Date dateStart = null;
                Date dateEnd = null;
                try {
                    dateEnd = df.parse(convertEndDate);
                    dateStart = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = dateEnd.getTime();
                long start = dateStart.getTime();

                // A From later than To shows an Invalid Date Range alert and leaves the list
                // empty, so the size check below hides the rows. From equal to To is accepted.
                if(start <= end )
                {
                    for (int i = 0; i < si_list_items.size(); i++) {
                        RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        // The start date is parsed once per subscription, before the events are
                        // examined.
                        String newFomat = si_list_items.get(i).get("SI_START_DATE");
                        long actualDate = 0;
                        try {
                            actualDate = simpleDateFormat.parse(newFomat).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Both bounds are inclusive: a start date equal to either bound passes.
                        if(actualDate >= start && actualDate <= end) {
                            for (int j = 0; j < siDetailsList.size(); j++) {
                                // As in the To-only branch, one Scheduled event admits the
                                // subscription with all its events, and the break below ends the
                                // search.
                                if (statusStr.equals(siDetailsList.get(j).get("EVENT"))) {
                                    List<String> paymentTokenList = new ArrayList<>();
                                    List<String> interNoList = new ArrayList<>();
                                    List<String> singleStatusList = new ArrayList<>();
                                    List<String> setupdateList = new ArrayList<>();
                                    List<String> duedateList = new ArrayList<>();
                                    List<String> installmentsList = new ArrayList<>();
                                    List<String> amountList = new ArrayList<>();
                                    List<String> statusList = new ArrayList<>();

                                    setupdateList.clear();
                                    duedateList.clear();
                                    installmentsList.clear();
                                    amountList.clear();
                                    statusList.clear();

                                    // one matching event is enough: list every event of this subscription
                                    for (int k = 0; k < siDetailsList.size(); k++) {
                                        setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                        paymentTokenList.add(siDetailsList.get(k).get("SI_PAYMT_TOKEN"));
                                        interNoList.add(siDetailsList.get(k).get("INTER_NO"));
                                        singleStatusList.add(siDetailsList.get(k).get("STATUS"));
                                        duedateList.add(siDetailsList.get(k).get("SI_DUE_DATE"));
                                        installmentsList.add(siDetailsList.get(k).get("PAYMT_NO"));
                                        amountList.add(siDetailsList.get(k).get("SI_RECURR_AMT"));
                                        statusList.add(siDetailsList.get(k).get("EVENT"));
                                    }
                                    recurringDetailss.setPaymentTokenList(paymentTokenList);
                                    recurringDetailss.setInterNoList(interNoList);
                                    recurringDetailss.setSingleStatusList(singleStatusList);
                                    recurringDetailss.setSetupdateList(setupdateList);
                                    recurringDetailss.setDuedateList(duedateList);
                                    recurringDetailss.setInstallmentsList(installmentsList);
                                    recurringDetailss.setAmountList(amountList);
                                    recurringDetailss.setStatusList(statusList);
                                    recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                                    recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                                    recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                                    recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                                    recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                                    if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                        detailsBaseClassesList.add(recurringDetailss);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                else
                {
                    // The alert is built here, but the size check after this block runs at once,
                    // without waiting for the user to press OK.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Recurring Payments");
                    builder.setMessage("Invalid Date Range")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    recurringListView.setVisibility(View.GONE);
                                    norecurringTextView.setVisibility(View.VISIBLE);
                                }
                            });
                    AlertDialog alert = builder.create();

                    alert.show();
                }

                // After an invalid range the list was cleared at the top of the branch, so this
                // takes the hiding path.
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //From date & status other than Scheduled
            if(!from_string.equals("From") && to_string.equals("To")
                    && !status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                // From date with status All.
                detailsBaseClassesList.clear();

                String convertstartDate = this.from_string;
                Date startDate = null;
                try {
                    startDate = df.parse(convertstartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long start = startDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    Date dates = null;

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    long actualDate = 0;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // With status All, a subscription starting on or after From is listed with
                    // every event.
                    if(actualDate >= start)
                    {
                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        List<String> paymentTokenList = new ArrayList<>();
                        List<String> interNoList = new ArrayList<>();
                        List<String> singleStatusList = new ArrayList<>();
                        List<String> setupdateList = new ArrayList<>();
                        List<String> duedateList = new ArrayList<>();
                        List<String> installmentsList = new ArrayList<>();
                        List<String> amountList = new ArrayList<>();
                        List<String> statusList = new ArrayList<>();

                        setupdateList.clear();
                        duedateList.clear();
                        installmentsList.clear();
                        amountList.clear();
                        statusList.clear();

                        for (int j = 0; j < siDetailsList.size(); j++) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                        }
                        recurringDetailss.setPaymentTokenList(paymentTokenList);
                        recurringDetailss.setInterNoList(interNoList);
                        recurringDetailss.setSingleStatusList(singleStatusList);
                        recurringDetailss.setSetupdateList(setupdateList);
                        recurringDetailss.setDuedateList(duedateList);
                        recurringDetailss.setInstallmentsList(installmentsList);
                        recurringDetailss.setAmountList(amountList);
                        recurringDetailss.setStatusList(statusList);
                        recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                        recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                        recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                        recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                        recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                        if (!detailsBaseClassesList.contains(recurringDetailss)) {
                            detailsBaseClassesList.add(recurringDetailss);
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView. setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //From date & subscription
            if(!from_string.equals("From") && to_string.equals("To")
                    && status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                // From date, status Scheduled and a chosen subscription.
                detailsBaseClassesList.clear();

                String convertStartDate = this.from_string;
                String statusStr  =  this.status_string;
                String subString  =  this.subscription_string;

                Date startDate = null;
                try {
                    startDate = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long start = startDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");
                    long id = Long.parseLong(siToken);
                    String convertString = String.valueOf(id);

                    long actualDate = 0;
                    Date dates = null;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                    List<String> paymentTokenList = new ArrayList<>();
                    List<String> interNoList = new ArrayList<>();
                    List<String> singleStatusList = new ArrayList<>();
                    List<String> setupdateList = new ArrayList<>();
                    List<String> duedateList = new ArrayList<>();
                    List<String> installmentsList = new ArrayList<>();
                    List<String> amountList = new ArrayList<>();
                    List<String> statusList = new ArrayList<>();

                    setupdateList.clear();
                    duedateList.clear();
                    installmentsList.clear();
                    amountList.clear();
                    statusList.clear();

                    for (int j = 0; j < siDetailsList.size(); j++) {
                        String scheduledString = siDetailsList.get(j).get("EVENT");

                        // All three tests must hold for each event. Only the Scheduled events of
                        // the chosen subscription are kept, and only if it starts on or after
                        // From.
                        if(actualDate >= start && statusStr.equals(scheduledString) && subString.equals(convertString))
                        {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                            recurringDetailss.setPaymentTokenList(paymentTokenList);
                            recurringDetailss.setInterNoList(interNoList);
                            recurringDetailss.setSingleStatusList(singleStatusList);
                            recurringDetailss.setSetupdateList(setupdateList);
                            recurringDetailss.setDuedateList(duedateList);
                            recurringDetailss.setInstallmentsList(installmentsList);
                            recurringDetailss.setAmountList(amountList);
                            recurringDetailss.setStatusList(statusList);
                            recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                            recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                            recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                            recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                            recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                            if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                detailsBaseClassesList.add(recurringDetailss);
                            }
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //To date & status other than Scheduled
            if(from_string.equals("From") && !to_string.equals("To")
                    && !status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                // To date with status All.
                detailsBaseClassesList.clear();

                String convertEndDate = this.to_string;
                Date endDate = null;
                try {
                    endDate = df.parse(convertEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = endDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                     RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    Date dates = null;

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    long actualDate = 0;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A subscription starting on or before To is listed with every event.
                    if(actualDate <= end)
                    {
                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        List<String> paymentTokenList = new ArrayList<>();
                        List<String> interNoList = new ArrayList<>();
                        List<String> singleStatusList = new ArrayList<>();
                        List<String> setupdateList = new ArrayList<>();
                        List<String> duedateList = new ArrayList<>();
                        List<String> installmentsList = new ArrayList<>();
                        List<String> amountList = new ArrayList<>();
                        List<String> statusList = new ArrayList<>();

                        setupdateList.clear();
                        duedateList.clear();
                        installmentsList.clear();
                        amountList.clear();
                        statusList.clear();

                        for (int j = 0; j < siDetailsList.size(); j++) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                        }
                        recurringDetailss.setPaymentTokenList(paymentTokenList);
                        recurringDetailss.setInterNoList(interNoList);
                        recurringDetailss.setSingleStatusList(singleStatusList);
                        recurringDetailss.setSetupdateList(setupdateList);
                        recurringDetailss.setDuedateList(duedateList);
                        recurringDetailss.setInstallmentsList(installmentsList);
                        recurringDetailss.setAmountList(amountList);
                        recurringDetailss.setStatusList(statusList);
                        recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                        recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                        recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                        recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                        recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                        if (!detailsBaseClassesList.contains(recurringDetailss)) {
                            detailsBaseClassesList.add(recurringDetailss);
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView. setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
            //To date & subscription
            if(from_string.equals("From") && !to_string.equals("To")
                    && status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                // To date, status Scheduled and a chosen subscription.
                detailsBaseClassesList.clear();

                String convertEndDate = this.to_string;
                String statusStr  =  this.status_string;
                String subString  =  this.subscription_string;

                Date endDate = null;
                try {
                    endDate = df.parse(convertEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = endDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                     RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                    String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");
                    long id = Long.parseLong(siToken);
                    String convertString = String.valueOf(id);

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");

                    // Only the chosen subscription is examined, compared in its parseLong form.
                    if(subString.equals(convertString)) {

                        for (int j = 0; j < siDetailsList.size(); j++) {
                            String scheduledString = siDetailsList.get(j).get("EVENT");

                            long actualDate = 0;
                            Date date = null;
                            try {
                                // The start date is parsed inside the event loop, so it gives the
                                // same value on every pass.
                                date = simpleDateFormat.parse(newFomat);
                                actualDate = date.getTime();
                                df.format(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // One Scheduled event starting no later than To admits the
                            // subscription with all its events.
                            if (actualDate <= end && statusStr.equals(scheduledString)) {
                                List<String> paymentTokenList = new ArrayList<>();
                                List<String> interNoList = new ArrayList<>();
                                List<String> singleStatusList = new ArrayList<>();
                                List<String> setupdateList = new ArrayList<>();

                                List<String> duedateList = new ArrayList<>();
                                List<String> installmentsList = new ArrayList<>();
                                List<String> amountList = new ArrayList<>();
                                List<String> statusList = new ArrayList<>();

                                setupdateList.clear();
                                duedateList.clear();
                                installmentsList.clear();
                                amountList.clear();
                                statusList.clear();

                                // one matching event is enough: list every event of this subscription
                                for (int k = 0; k < siDetailsList.size(); k++) {
                                    setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                    paymentTokenList.add(siDetailsList.get(k).get("SI_PAYMT_TOKEN"));
                                    interNoList.add(siDetailsList.get(k).get("INTER_NO"));
                                    singleStatusList.add(siDetailsList.get(k).get("STATUS"));
                                    duedateList.add(siDetailsList.get(k).get("SI_DUE_DATE"));
                                    installmentsList.add(siDetailsList.get(k).get("PAYMT_NO"));
                                    amountList.add(siDetailsList.get(k).get("SI_RECURR_AMT"));
                                    statusList.add(siDetailsList.get(k).get("EVENT"));
                                }
                                recurringDetailss.setPaymentTokenList(paymentTokenList);
                                recurringDetailss.setInterNoList(interNoList);
                                recurringDetailss.setSingleStatusList(singleStatusList);
                                recurringDetailss.setSetupdateList(setupdateList);
                                recurringDetailss.setDuedateList(duedateList);
                                recurringDetailss.setInstallmentsList(installmentsList);
                                recurringDetailss.setAmountList(amountList);
                                recurringDetailss.setStatusList(statusList);
                                recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                                recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                                recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                                recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                                recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                                if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                    detailsBaseClassesList.add(recurringDetailss);
                                }
                                // Ends the event search for this subscription after the entry is
                                // built.
                                break;
                            }
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //Status other than Scheduled & subscription
            if(from_string.equals("From") && to_string.equals("To")
                    && !status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                // Status All with a chosen subscription and no dates.
                detailsBaseClassesList.clear();

                String subString  =  this.subscription_string;

                for (int i = 0; i < si_list_items.size(); i++) {
                     RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                    String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");
                    long id = Long.parseLong(siToken);
                    String convertString = String.valueOf(id);

                    // The chosen subscription is listed with every event, with no date test.
                    if(subString.equals(convertString) ) {

                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        List<String> paymentTokenList = new ArrayList<>();
                        List<String> interNoList = new ArrayList<>();
                        List<String> singleStatusList = new ArrayList<>();
                        List<String> setupdateList = new ArrayList<>();
                        List<String> duedateList = new ArrayList<>();
                        List<String> installmentsList = new ArrayList<>();
                        List<String> amountList = new ArrayList<>();
                        List<String> statusList = new ArrayList<>();

                        setupdateList.clear();
                        duedateList.clear();
                        installmentsList.clear();
                        amountList.clear();
                        statusList.clear();

                        for (int j = 0; j < siDetailsList.size(); j++) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                        }
                        recurringDetailss.setPaymentTokenList(paymentTokenList);
                        recurringDetailss.setInterNoList(interNoList);
                        recurringDetailss.setSingleStatusList(singleStatusList);
                        recurringDetailss.setSetupdateList(setupdateList);
                        recurringDetailss.setDuedateList(duedateList);
                        recurringDetailss.setInstallmentsList(installmentsList);
                        recurringDetailss.setAmountList(amountList);
                        recurringDetailss.setStatusList(statusList);
                        recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                        recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                        recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                        recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                        recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                        if (!detailsBaseClassesList.contains(recurringDetailss)) {
                            detailsBaseClassesList.add(recurringDetailss);
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
               //Date range & status other than Scheduled
            if(!from_string.equals("From") && !to_string.equals("To")
                    && !status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                // From and To both set, status All.
                detailsBaseClassesList.clear();

                String convertStartDate = this.from_string;
                String convertEndDate = this.to_string;
                Date dateStart = null;
                Date dateEnd = null;
                try {
                    dateEnd = df.parse(convertEndDate);
                    dateStart = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = dateEnd.getTime();
                long start = dateStart.getTime();

                if(start <= end )
                {
                    for (int i = 0; i < si_list_items.size(); i++) {
                        RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        String newFomat = si_list_items.get(i).get("SI_START_DATE");
                        long actualDate = 0;
                        try {
                            actualDate = simpleDateFormat.parse(newFomat).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Inclusive range on SI_START_DATE. Every event of a subscription inside
                        // the range is listed.
                        if(actualDate >= start && actualDate <= end )
                        {
                            List<String> paymentTokenList = new ArrayList<>();
                            List<String> interNoList = new ArrayList<>();
                            List<String> singleStatusList = new ArrayList<>();
                            List<String> setupdateList = new ArrayList<>();
                            List<String> duedateList = new ArrayList<>();
                            List<String> installmentsList = new ArrayList<>();
                            List<String> amountList = new ArrayList<>();
                            List<String> statusList = new ArrayList<>();

                            setupdateList.clear();
                            duedateList.clear();
                            installmentsList.clear();
                            amountList.clear();
                            statusList.clear();

                            for (int j = 0; j < siDetailsList.size(); j++) {
                                setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                                interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                                singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                                duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                                installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                                amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                                statusList.add(siDetailsList.get(j).get("EVENT"));
                            }
                            recurringDetailss.setPaymentTokenList(paymentTokenList);
                            recurringDetailss.setInterNoList(interNoList);
                            recurringDetailss.setSingleStatusList(singleStatusList);
                            recurringDetailss.setSetupdateList(setupdateList);
                            recurringDetailss.setDuedateList(duedateList);
                            recurringDetailss.setInstallmentsList(installmentsList);
                            recurringDetailss.setAmountList(amountList);
                            recurringDetailss.setStatusList(statusList);
                            recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                            recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                            recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                            recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                            recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                            if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                detailsBaseClassesList.add(recurringDetailss);
                            }
                        }
                    }
                }
                else
                {
                    // The same Invalid Date Range alert as the Scheduled range branch. Its OK also
                    // hides the forward button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Recurring Payments");
                    builder.setMessage("Invalid Date Range")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    recurringListView.setVisibility(View.GONE);
                                    norecurringTextView.setVisibility(View.VISIBLE);
                                    forwardButton.setVisibility(View.GONE);
                                }
                            });
                    AlertDialog alert = builder.create();

                    alert.show();
                }

                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
               //Date range & subscription
            if(!from_string.equals("From") && !to_string.equals("To")
                    && status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                // From and To both set, status Scheduled and a chosen subscription.
                detailsBaseClassesList.clear();

                String convertStartDate = this.from_string;
                String convertEndDate = this.to_string;
                String subString  =  this.subscription_string;
                String statusStr  =  this.status_string;

                Date dateStart = null;
                Date dateEnd = null;
                try {
                    dateEnd = df.parse(convertEndDate);
                    dateStart = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = dateEnd.getTime();
                long start = dateStart.getTime();

                if(start <= end )
                {
                    for (int i = 0; i < si_list_items.size(); i++) {
                        RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        String newFomat = si_list_items.get(i).get("SI_START_DATE");
                        String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");
                        long id = Long.parseLong(siToken);
                        String convertString = String.valueOf(id);

                        long actualDate = 0;
                        try {
                            actualDate = simpleDateFormat.parse(newFomat).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Range and subscription are checked once per subscription; the Scheduled
                        // test below then admits it with all its events.
                        if(actualDate >= start && actualDate <= end && subString.equals(convertString))
                        {
                            for (int j = 0; j < siDetailsList.size(); j++) {
                                if(statusStr.equals(siDetailsList.get(j).get("EVENT")))
                                {
                                    List<String> paymentTokenList = new ArrayList<>();
                                    List<String> interNoList = new ArrayList<>();
                                    List<String> singleStatusList = new ArrayList<>();
                                    List<String> setupdateList = new ArrayList<>();
                                    List<String> duedateList = new ArrayList<>();
                                    List<String> installmentsList = new ArrayList<>();
                                    List<String> amountList = new ArrayList<>();
                                    List<String> statusList = new ArrayList<>();

                                    setupdateList.clear();
                                    duedateList.clear();
                                    installmentsList.clear();
                                    amountList.clear();
                                    statusList.clear();

                                    // one matching event is enough: list every event of this subscription
                                    for (int k = 0; k < siDetailsList.size(); k++) {
                                        setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                        paymentTokenList.add(siDetailsList.get(k).get("SI_PAYMT_TOKEN"));
                                        interNoList.add(siDetailsList.get(k).get("INTER_NO"));
                                        singleStatusList.add(siDetailsList.get(k).get("STATUS"));
                                        duedateList.add(siDetailsList.get(k).get("SI_DUE_DATE"));
                                        installmentsList.add(siDetailsList.get(k).get("PAYMT_NO"));
                                        amountList.add(siDetailsList.get(k).get("SI_RECURR_AMT"));
                                        statusList.add(siDetailsList.get(k).get("EVENT"));
                                    }
                                    recurringDetailss.setPaymentTokenList(paymentTokenList);
                                    recurringDetailss.setInterNoList(interNoList);
                                    recurringDetailss.setSingleStatusList(singleStatusList);
                                    recurringDetailss.setSetupdateList(setupdateList);
                                    recurringDetailss.setDuedateList(duedateList);
                                    recurringDetailss.setInstallmentsList(installmentsList);
                                    recurringDetailss.setAmountList(amountList);
                                    recurringDetailss.setStatusList(statusList);
                                    recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                                    recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                                    recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                                    recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                                    recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                                    if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                        detailsBaseClassesList.add(recurringDetailss);
                                    }
                                    // At most one entry per subscription, as in the other branches
                                    // that use break.
                                    break;
                                }
                            }
                        }
                    }
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Recurring Payments");
                    builder.setMessage("Invalid Date Range")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    recurringListView.setVisibility(View.GONE);
                                    norecurringTextView.setVisibility(View.VISIBLE);
                                    forwardButton.setVisibility(View.GONE);
                                }
                            });
                    AlertDialog alert = builder.create();

                    alert.show();
                }

                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //From date, status other than Scheduled & subscription
            if(!from_string.equals("From") && to_string.equals("To")
                    && !status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                // From date, status All and a chosen subscription.
                detailsBaseClassesList.clear();

                String subString  =  this.subscription_string;
                String convertStartDate = this.from_string;

                Date startDate = null;
                try {
                    startDate = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long start = startDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");

                    long actualDate = 0;
                    Date dates = null;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The subscription test here is an exact string comparison with the token as
                    // stored. The chosen text must equal that stored token character for
                    // character.
                    if(actualDate >= start && subString.equals(siToken))
                    {
                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        List<String> paymentTokenList = new ArrayList<>();
                        List<String> interNoList = new ArrayList<>();
                        List<String> singleStatusList = new ArrayList<>();
                        List<String> setupdateList = new ArrayList<>();
                        List<String> duedateList = new ArrayList<>();
                        List<String> installmentsList = new ArrayList<>();
                        List<String> amountList = new ArrayList<>();
                        List<String> statusList = new ArrayList<>();

                        setupdateList.clear();
                        duedateList.clear();
                        installmentsList.clear();
                        amountList.clear();
                        statusList.clear();

                        for (int j = 0; j < siDetailsList.size(); j++) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                        }
                        recurringDetailss.setPaymentTokenList(paymentTokenList);
                        recurringDetailss.setInterNoList(interNoList);
                        recurringDetailss.setSingleStatusList(singleStatusList);
                        recurringDetailss.setSetupdateList(setupdateList);
                        recurringDetailss.setDuedateList(duedateList);
                        recurringDetailss.setInstallmentsList(installmentsList);
                        recurringDetailss.setAmountList(amountList);
                        recurringDetailss.setStatusList(statusList);
                        recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                        recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                        recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                        recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                        recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                        if (!detailsBaseClassesList.contains(recurringDetailss)) {
                            detailsBaseClassesList.add(recurringDetailss);
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //To date, status other than Scheduled & subscription
            if(from_string.equals("From") && !to_string.equals("To")
                    && !status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                // To date, status All and a chosen subscription.
                detailsBaseClassesList.clear();

                String subString  =  this.subscription_string;
                String convertEndDate = this.to_string;

                Date endDate = null;
                try {
                    endDate = df.parse(convertEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = endDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");

                    long actualDate = 0;
                    Date dates = null;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Start date on or before To, with the same exact comparison against the
                    // stored token as the From-and-subscription branch.
                    if(actualDate <= end && subString.equals(siToken))
                    {
                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        List<String> paymentTokenList = new ArrayList<>();
                        List<String> interNoList = new ArrayList<>();
                        List<String> singleStatusList = new ArrayList<>();
                        List<String> setupdateList = new ArrayList<>();
                        List<String> duedateList = new ArrayList<>();
                        List<String> installmentsList = new ArrayList<>();
                        List<String> amountList = new ArrayList<>();
                        List<String> statusList = new ArrayList<>();

                        setupdateList.clear();
                        duedateList.clear();
                        installmentsList.clear();
                        amountList.clear();
                        statusList.clear();

                        for (int j = 0; j < siDetailsList.size(); j++) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                        }
                        recurringDetailss.setPaymentTokenList(paymentTokenList);
                        recurringDetailss.setInterNoList(interNoList);
                        recurringDetailss.setSingleStatusList(singleStatusList);
                        recurringDetailss.setSetupdateList(setupdateList);
                        recurringDetailss.setDuedateList(duedateList);
                        recurringDetailss.setInstallmentsList(installmentsList);
                        recurringDetailss.setAmountList(amountList);
                        recurringDetailss.setStatusList(statusList);
                        recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                        recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                        recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                        recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                        recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                        if (!detailsBaseClassesList.contains(recurringDetailss)) {
                            detailsBaseClassesList.add(recurringDetailss);
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //Date range, status other than Scheduled & subscription
            if(!from_string.equals("From") && !to_string.equals("To")
                    && !status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                // All four filters set, with status All.
                detailsBaseClassesList.clear();

                String convertStartDate = this.from_string;
                String convertEndDate = this.to_string;
                String subString  =  this.subscription_string;

                Date dateStart = null;
                Date dateEnd = null;
                try {
                    dateEnd = df.parse(convertEndDate);
                    dateStart = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = dateEnd.getTime();
                long start = dateStart.getTime();

                if(start <= end )
                {
                    for (int i = 0; i < si_list_items.size(); i++) {
                        RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        String newFomat = si_list_items.get(i).get("SI_START_DATE");
                        String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");

                        long actualDate = 0;
                        try {
                            actualDate = simpleDateFormat.parse(newFomat).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Inclusive date range plus an exact match of the stored token. A passing
                        // subscription is listed with every event.
                        if(actualDate >= start && actualDate <= end && subString.equals(siToken))
                        {
                            List<String> paymentTokenList = new ArrayList<>();
                            List<String> interNoList = new ArrayList<>();
                            List<String> singleStatusList = new ArrayList<>();
                            List<String> setupdateList = new ArrayList<>();
                            List<String> duedateList = new ArrayList<>();
                            List<String> installmentsList = new ArrayList<>();
                            List<String> amountList = new ArrayList<>();
                            List<String> statusList = new ArrayList<>();

                            setupdateList.clear();
                            duedateList.clear();
                            installmentsList.clear();
                            amountList.clear();
                            statusList.clear();

                            for (int j = 0; j < siDetailsList.size(); j++) {
                                setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                                interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                                singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                                duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                                installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                                amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                                statusList.add(siDetailsList.get(j).get("EVENT"));
                            }
                            recurringDetailss.setPaymentTokenList(paymentTokenList);
                            recurringDetailss.setInterNoList(interNoList);
                            recurringDetailss.setSingleStatusList(singleStatusList);
                            recurringDetailss.setSetupdateList(setupdateList);
                            recurringDetailss.setDuedateList(duedateList);
                            recurringDetailss.setInstallmentsList(installmentsList);
                            recurringDetailss.setAmountList(amountList);
                            recurringDetailss.setStatusList(statusList);
                            recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                            recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                            recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                            recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                            recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                            if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                detailsBaseClassesList.add(recurringDetailss);
                            }
                        }
                    }
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Recurring Payments");
                    builder.setMessage("Invalid Date Range")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    recurringListView.setVisibility(View.GONE);
                                    norecurringTextView.setVisibility(View.VISIBLE);
                                    forwardButton.setVisibility(View.GONE);
                                }
                            });
                    AlertDialog alert = builder.create();

                    alert.show();
                }

                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Handles the reply that PaymentActivity returns. The request code is not checked, so any
     * result whose extras carry a non-empty mResponseData is treated as a gateway reply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is called first, before any reply parsing.
        super.onActivityResult(requestCode, resultCode, data);

        // With no Intent, for example when the gateway screen is left without a result, nothing
        // happens.
        if (data != null) {
            String responseString = "";
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                // getString returns null when the key is missing, and the test below skips that
                // case.
                responseString = bundle.getString("mResponseData");
            }
            // An empty or missing reply ends handling silently.
            if (responseString != null && !responseString.equals("")) {
                // items[1] is the text between the first and second equals sign of mResponseData.
                // That text is Base64-decoded below.
                String[] items = responseString.split("=");
                try {
                    // Every gateway field is reset first, so a value from an earlier attempt
                    // cannot carry into the confirm or cancel request. getReqCurrency loses its
                    // AED default here as well.
                    paymentResponseString = "";
                     getPaymentTokenString ="";
                    getTokenString ="";
                    getRefnumberString = "";
                    getAuthcodeString = "";
                    gettransactionId="";
                    getDecision = "";
                    getReqProfileid = "";
                    getReqTransactionUuid = "";
                    getReqAmount = "";
                    getReqCurrency = "";
                    getReqPymntMethod = "";
                    getReasonCode = "";
                    getAuthAmount = "";
                    getAuthTransactionRefno = "";
                    getAuthResponse = "";
                    getAuthAvsCode = "";
                    getAuthAvsCodeRw = "";
                    getAuthCvReslt = "";
                    getAuthCvResltRw = "";
                    getAuthTime = "";
                    getRecFrequencyString = "";
                    getRecNumOfInstallString = "";
                    getRecAmountString = "";
                    getRecStartdateString = "";

                     getMessage = "";
                    // Base64.DEFAULT decoding, then UTF-8 text, gives an ampersand-separated list
                    // of key=value pairs.
                    byte[] data2 = Base64.decode(items[1], Base64.DEFAULT);
                    paymentResponseString = new String(data2, "UTF-8");


                    final ArrayList<String> separatedString = new ArrayList<String>();
                    // The tokenizer is called with an explicit ampersand delimiter, so each token
                    // is one key=value pair.
                    final StringTokenizer st = new StringTokenizer(
                            paymentResponseString);

                    // One small map per pair; a key may appear in several maps.
                    final ArrayList<HashMap<String, Object>> finalItem = new ArrayList<HashMap<String, Object>>();
                    finalItem.clear();
                    try {
                        // Collects every pair before any key is looked up.
                        while (st.hasMoreTokens()) {
                            separatedString.add(st.nextToken("&"));
                        }
                    } catch (final NoSuchElementException e) {
                        e.printStackTrace();
                    }
                    for (final String separated : separatedString) {
                        // Each pair is split again on the equals sign. A pair with an empty value,
                        // such as key=, has no second token; the exception is printed and that key
                        // is dropped.
                        final StringTokenizer st1 = new StringTokenizer(separated, "=");
                        while (st1.hasMoreTokens()) {
                            String key = "";
                            String value = "";
                            try {
                                key = st1.nextToken();
                                value = st1.nextToken();
                                // Each pair becomes its own one-entry map. The loop below checks
                                // every map for every known key, so when a key repeats, the last
                                // occurrence wins.
                                final HashMap<String, Object> itemMap = new HashMap<String, Object>();
                                itemMap.put(key, value);
                                finalItem.add(itemMap);
                            } catch (final NoSuchElementException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Copies the recognised keys into the activity fields that the confirm and
                    // cancel tasks read later.
                    for (int i3 = 0; i3 < finalItem.size(); i3++) {

                        if (finalItem.get(i3).containsKey("req_reference_number")) {
                            getRefnumberString = ((String) finalItem.get(i3)
                                    .get("req_reference_number"));
                        }

                        if (finalItem.get(i3).containsKey("auth_code")) {
                            getAuthcodeString = ((String) finalItem.get(i3)
                                    .get("auth_code"));
                        }

                        if (finalItem.get(i3).containsKey("transaction_id")) {
                            gettransactionId = ((String) finalItem.get(i3)
                                    .get("transaction_id"));
                        }

                        if (finalItem.get(i3).containsKey("decision")) {
                            getDecision = ((String) finalItem.get(i3)
                                    .get("decision"));
                        }
                        if (finalItem.get(i3).containsKey("req_profile_id")) {
                            getReqProfileid = ((String) finalItem.get(i3)
                                    .get("req_profile_id"));
                        }
                        if (finalItem.get(i3).containsKey("req_transaction_uuid")) {
                            getReqTransactionUuid = ((String) finalItem.get(i3)
                                    .get("req_transaction_uuid"));
                        }
                        if (finalItem.get(i3).containsKey("req_amount")) {
                            getReqAmount = ((String) finalItem.get(i3)
                                    .get("req_amount"));
                        }
                        if (finalItem.get(i3).containsKey("req_currency")) {
                            // If the reply has no req_currency, getReqCurrency stays empty from
                            // the reset above. CreateRecurringAsyncTask sends a literal AED, and
                            // UpdateCanceleAsyncTask overwrites this field with AED.
                            getReqCurrency = ((String) finalItem.get(i3)
                                    .get("req_currency"));
                        }
                        if (finalItem.get(i3).containsKey("req_payment_method")) {
                            getReqPymntMethod = ((String) finalItem.get(i3)
                                    .get("req_payment_method"));
                        }
                        if (finalItem.get(i3).containsKey("reason_code")) {
                            getReasonCode = ((String) finalItem.get(i3)
                                    .get("reason_code"));
                        }
                        if (finalItem.get(i3).containsKey("auth_amount")) {
                            getAuthAmount = ((String) finalItem.get(i3)
                                    .get("auth_amount"));
                        }
                        if (finalItem.get(i3).containsKey("auth_trans_ref_no")) {
                            getAuthTransactionRefno = ((String) finalItem.get(i3)
                                    .get("auth_trans_ref_no"));
                        }
                        if (finalItem.get(i3).containsKey("auth_response")) {
                            getAuthResponse = ((String) finalItem.get(i3)
                                    .get("auth_response"));
                        }
                        if (finalItem.get(i3).containsKey("auth_avs_code")) {
                            getAuthAvsCode = ((String) finalItem.get(i3)
                                    .get("auth_avs_code"));
                        }
                        if (finalItem.get(i3).containsKey("auth_avs_code_raw")) {
                            getAuthAvsCodeRw = ((String) finalItem.get(i3)
                                    .get("auth_avs_code_raw"));
                        }
                        if (finalItem.get(i3).containsKey("auth_cv_result")) {
                            getAuthCvReslt = ((String) finalItem.get(i3)
                                    .get("auth_cv_result"));
                        }
                        if (finalItem.get(i3).containsKey("auth_cv_result_raw")) {
                            getAuthCvResltRw = ((String) finalItem.get(i3)
                                    .get("auth_cv_result_raw"));
                        }
                        if (finalItem.get(i3).containsKey("auth_time")) {
                            getAuthTime = ((String) finalItem.get(i3)
                                    .get("auth_time"));
                        }
                        if (finalItem.get(i3).containsKey("message")) {
                            getMessage = ((String) finalItem.get(i3)
                                    .get("message"));
                        }
                        // payment_token is the new token. CreateRecurringAsyncTask sends it as
                        // SI_PAYMT_TOKEN and sTokenNo, and the cancel record sends it as
                        // PaymentToken.
                        if (finalItem.get(i3).containsKey("payment_token")) {
                            getPaymentTokenString = ((String) finalItem.get(i3)
                                    .get("payment_token"));
                        }
                        if (finalItem.get(i3).containsKey(
                                "req_recurring_frequency")) {
                            getRecFrequencyString = ((String) finalItem.get(i3)
                                    .get("req_recurring_frequency"));
                        }
                        if (finalItem.get(i3).containsKey(
                                "req_recurring_number_of_installments")) {
                            getRecNumOfInstallString = ((String) finalItem.get(i3)
                                    .get("req_recurring_number_of_installments"));
                        }
                        if (finalItem.get(i3).containsKey("req_recurring_amount")) {
                            getRecAmountString = ((String) finalItem.get(i3)
                                    .get("req_recurring_amount"));
                        }
                        if (finalItem.get(i3).containsKey("req_recurring_start_date")) {
                            getRecStartdateString = ((String) finalItem.get(i3)
                                    .get("req_recurring_start_date"));
                        }
                        // token is the value compared below with tokenString from
                        // gotoPaymentGateway.
                        if (finalItem.get(i3).containsKey("token")) {
                            getTokenString = ((String) finalItem.get(i3)
                                    .get("token"));
                        }
                    }



                } catch (IOException e) {
                    // Reached only if the String constructor rejects the encoding.
                    // paymentResponseString then stays empty, and the not-generated message below
                    // is shown.
                    e.printStackTrace();
                }

                // An empty decoded reply is reported as a missing reference number.
                if (!paymentResponseString.equals("")) {

                    // A reply without a decision field produces no message and no request.
                    if (!getDecision.equals("")) {

                        // The echoed token must equal the unhashed tokenString. A mismatch stops
                        // the flow with a message, and no request is sent.
                        if (!(getTokenString.equals(tokenString))) {
                            DialogClass
                                    .createDAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@Token not matched.", false);
                        } else {
                            // The echoed reference must equal paymentRefnumberString from
                            // CreateBACKUPAsyncTask.
                            if (!(getRefnumberString
                                    .equals(paymentRefnumberString))) {
                                DialogClass
                                        .createDAlertDialog(
                                                RecurringPaymentsActivity.this,
                                                "Recurring Payments@Reference number not matched.", false);
                            }
                                  else {

                                    // Only the exact, case-sensitive decision ACCEPT confirms the
                                    // new standing instruction. Every other decision value sends a
                                    // cancellation record instead.
                                    if (getDecision.equals("ACCEPT")) {

                                        ConnectivityManager cm = (ConnectivityManager) RecurringPaymentsActivity.this
                                                .getSystemService(Context.CONNECTIVITY_SERVICE);

                                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                        boolean isConnected = activeNetwork != null &&
                                                activeNetwork.isConnected();

                                        // Network state is checked at this moment, after the
                                        // gateway screen has closed.
                                        if (isConnected) {
                                            new CreateRecurringAsyncTask()
                                                    .execute();

                                        } else {
                                            // Dialog box for showing message incase of No network connection.
                                            DialogClass.createDAlertDialog(this, "Recurring Payments@NetworkConnection not available.", false);
                                        }
                                    } else {

                                        // check Internet connection
                                        ConnectivityManager cm = (ConnectivityManager) RecurringPaymentsActivity.this
                                                .getSystemService(Context.CONNECTIVITY_SERVICE);

                                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                        boolean isConnected = activeNetwork != null &&
                                                activeNetwork.isConnected();

                                        // Without a connection no cancellation record is sent and
                                        // the user only sees the message.
                                        if (isConnected) {

                                            new UpdateCanceleAsyncTask()
                                                    .execute();
                                        } else {
                                            // Dialog box for showing message incase of No network connection.
                                            DialogClass.createDAlertDialog(RecurringPaymentsActivity.this,
                                                    "Recurring Payments@NetworkConnection not available.", false);

                                        }

                                    }


                            }

                        }
                    }
                }
                else
                {
                    // Shown when the decoded reply text is empty, including after an encoding
                    // failure.
                    DialogClass
                            .createDAlertDialog(
                                    RecurringPaymentsActivity.this,
                                    "Recurring Payments@Your reference number not generated", false);

                }

            }
        }


    }

    /**
     * When the session has expired, the next click only clears the flag and is otherwise ignored;
     * onUserInteraction shows the expiry dialog for that touch. Only the forward button is handled
     * here, and the filter buttons have their own listeners.
     */
    @Override
    public void onClick(View v) {

        // Clearing the flag lets the following click work normally.
        if (SessionHandler.expired) {
            SessionHandler.expired = false;
        } else {
            if (v == forwardButton) {

                // multiselection counts the ticks made in getRecurringAdapter's rows. Exactly one
                // is required, because the gateway, backup and confirm steps read only
                // checked_list.get(0).
                if (multiselection == 0) {
                    // No Sub ID selected
                    DialogClass.createDAlertDialog(this, "Recurring Payments@Please select a Sub ID to proceed.", false);
                } else {

                    // Dialog box if selected more than one Sub ID
                    if (multiselection > 1) {

                        // Two or more ticks stop here with a message; nothing is sent.
                        DialogClass.createDAlertDialog(this, "Recurring Payments@Multi Sub ID's not allowed for Recurring Payments.", false);
                    } else {
                        // Collect the recurring details and due date of the selected Sub ID
                        for (int i = 0; i < checked_list.size(); i++) {

                            // Copies the recurring details of the ticked subscription from its
                            // si_list_items row. If several rows share the token, the last one
                            // wins.
                            for (int j = 0; j < si_list_items.size(); j++) {
                                if (detailsBaseClassesList.get(checked_list.get(i)).getSubscriptionid()
                                        .equals(
                                                si_list_items.get(j).get("SI_PAYMT_TOKEN"))) {

                                    contractNumber = si_list_items.get(j).get("RECNNR");
                                    VALUE_SI_RECURR_FREQ = si_list_items.get(j).get("SI_RECURR_FREQ");
                                    VALUE_SI_RECURR_NOI = si_list_items.get(j).get("SI_RECURR_NOI");
                                    VALUE_SI_RECURR_RECIPT = si_list_items.get(j).get("RECEIPT_NO");
                                    VALUE_SI_RECURR_AMOUNT = si_list_items.get(j).get("SI_RECURR_AMT");


                                }
                            }
                            // datemap is replaced for each ticked row and ends with the due date
                            // of the last Scheduled PaymentDates row for that token. With no match
                            // it stays empty, and VALUE_SI_RECURR_DATE keeps the value left by an
                            // earlier run.
                            datemap = new HashMap<String, String>();
                            for (int j = 0; j < details_list.size(); j++) {
                                if (detailsBaseClassesList.get(checked_list.get(i)).getSubscriptionid()
                                        .equals(details_list.get(j).get("SI_PAYMT_TOKEN"))) {


                                    datemap.put("SI_DUE_DATE", details_list.get(j).get("SI_DUE_DATE"));
                                }
                            }

                        }

                        // Only overwrite the recurring date when a Scheduled due date was found.
                        if (datemap.size() > 0) {

                            VALUE_SI_RECURR_DATE = datemap.get("SI_DUE_DATE");

                            // Removing the dashes turns yyyy-MM-dd into yyyyMMdd, the form sent as
                            // sSI_Recurr_Date.
                            VALUE_SI_RECURR_DATE = VALUE_SI_RECURR_DATE.replace("-", "");

                        }


                        // This marker makes asyncResponse act on the reply of the request started
                        // below.
                        paymentExistsAction = "ReccuringPayment";
                        // The request carries an empty parameter list. Tenant number, contract
                        // number, PM_SI and an empty string are passed as execute arguments, and
                        // the answer returns through asyncResponse.
                        ArrayList<NameValuePair> nameValuePairsToGetToken = new ArrayList<>();
                        // Async request for the selected contract
                        AsyncRequest payment_token_request = new AsyncRequest(RecurringPaymentsActivity.this, "GET", nameValuePairsToGetToken);

                        // start the request
                        payment_token_request.execute(prefs.getString("TENANTNUMBER", ""),
                                contractNumber,
                                "PM_SI",
                                "");


                    }
                }
            }
        }
    }

    /**
     * Sets up the screen and starts the first list fetch when a network is connected. The static
     * lists and checked_list are cleared here because they outlive earlier instances of this
     * activity and would otherwise show or count stale rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass is called before any view is looked up.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recurring_payments_layout_phase2);
        // checked_list is static, so ticks from an earlier visit would otherwise still be counted
        // by onClick and the async tasks.
        checked_list.clear();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        arrowUpImgViewId = (ImageView)findViewById(R.id.arrowUpImgViewId);
        footerLayoutId = (LinearLayout)findViewById(R.id.footerLayoutId);
        linearLayoutmain =(LinearLayout) findViewById(R.id.ll_RecurringPaymentScreen_mainlayout);

        // Survey settings come from the feedback preferences file; SurveyStatus decides whether
        // the feedback entry shows.
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);

        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg","");
        surveyPath = sharedpreferences.getString("SurveyPath","");
        surveyopen=getIntent().getStringExtra("Survey");

        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);

        // A SurveyStatus of 0 hides the feedback entry. Any other value, including the empty
        // default, shows it.
        if(surveyStatus!=null && surveyStatus.equals("0") ) {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        }

        else{
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);

        }

        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showServey(linearLayoutmain,RecurringPaymentsActivity.this,surveyPath);
            }
        });


        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg","");
        liveChatPath = sharedpreferences.getString("LiveChatPath","");
        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

        // Live chat is hidden for 0 and for the empty default. It shows only when a stored status
        // is neither empty nor 0.
        if(liveChatStatus!=null && liveChatStatus.equals("0") || liveChatStatus.equals("") ) {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);

        }
        else{
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showLiveChat(linearLayoutmain, RecurringPaymentsActivity.this, liveChatPath);
            }

        });

        ((LinearLayout)findViewById(R.id.accountBtnLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each footer button and its image open the same screen with
                // FLAG_ACTIVITY_CLEAR_TOP and pass a login extra. That flag brings an existing
                // instance of the target forward and finishes the activities above it.
                Intent nextScreen = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes");
                startActivity(nextScreen);
            }
        });

        ((ImageView)findViewById(R.id.accountImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes");
                startActivity(nextScreen);
            }
        });

        ((LinearLayout)findViewById(R.id.searchBtnLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Property search receives a different login extra from the other footer targets.
                nextScreen.putExtra("login", "yes@FindPropert");
                startActivity(nextScreen);
            }
        });

        ((ImageView)findViewById(R.id.searchImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes@FindPropert");
                startActivity(nextScreen);
            }
        });

        ((LinearLayout)findViewById(R.id.eService_BtnLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes");
                startActivity(nextScreen);
            }
        });

        ((ImageView)findViewById(R.id.eService_Image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes");
                startActivity(nextScreen);
            }
        });

        ((LinearLayout)findViewById(R.id.profileBtnLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes");
                startActivity(nextScreen);
            }
        });

        ((ImageView)findViewById(R.id.profileImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes");
                startActivity(nextScreen);
            }
        });

        // Starting with the flag cleared keeps the first click on this screen from being swallowed
        // by the checks in onClick and the filter dialog.
        SessionHandler.expired = false;

        // LOGINPREFERENCES supplies USERNAME, PASSWORD and TENANTNUMBER for every request header,
        // and EMAIL for the gateway URL.
        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");

        Calendar c = Calendar.getInstance();
        int year1 = c.get(Calendar.YEAR);
        int month1 = c.get(Calendar.MONTH);
        String date = String.valueOf(c.get(Calendar.DAY_OF_MONTH)).trim();
        String month = String.valueOf((month1 + 1)).trim();
        if(month.length()==1){
            month = "0"+month;
        }
        if(date.length()==1){
            date = "0"+date;
        }
        // Today's date in two forms. dateString, in yyyy-MM-dd, fills CreatedOn, ChangedOn and
        // similar fields of the backup and confirm requests; dateStringCancel, in yyyyMMdd, is the
        // cancel task's start date when the gateway sent none. Month and day are padded, so the
        // third day gives 03.
        dateString = year1+"-"+month+"-"+date;
        dateStringCancel = year1+""+month+date;

        // Emptying the static lists stops rows from a previous visit showing before the new fetch
        // finishes.
        si_list_items.clear();
        payment_list_items.clear();
        etsi_list_items.clear();
        statusList.clear();
        subscriptionIdList.clear();
        detailsBaseClassesList.clear();
        return_list_items.clear();
        siList.clear();
        results_list_items.clear();
        update_list_items.clear();

        // Index 0 is All and index 1 is Scheduled. selectedStatusPosition is set to 1 below so
        // that the dialog opens on the default status_string.
        statusList.add("All");
        statusList.add("Scheduled");

        // Two fixed decimals, at most ten integer digits, and grouping separators. Per
        // NumberFormat, a value with more than ten integer digits loses its leading digits when
        // formatted.
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumIntegerDigits(1);
        numberFormat.setMaximumIntegerDigits(10);
        numberFormat.setGroupingUsed(true);

        // Each action is the request namespace followed by the method name.
        SOAP_ACTION_SI_GET_LIST = "http://tempuri.org/"+METHOD_NAME_SI_GET_LIST;
        SOAP_ACTION_GET_TEXT = "http://tempuri.org/" + METHOD_NAME_GET_TEXT;
        SOAP_ACTION_SI_MODIFY = "http://tempuri.org/" + METHOD_NAME_SI_MODIFY;
        SOAP_ACTION_PAYMENT_NO_GENERATE = "http://tempuri.org/" + METHOD_NAME_PAYMENT_NO_GENERATE;
        SOAP_ACTION_CREATE_BACKUP = "http://tempuri.org/" + METHOD_NAME_CREATE_BACKUP;
        SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "http://tempuri.org/" + METHOD_NAME_UPDATE_PAYMENT_CONFIRM;
        SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "http://tempuri.org/" + METHOD_NAME_UPDATE_CANCELLED_REQUEST;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Shows the home arrow, which onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);

        TextView headertext=(TextView)findViewById(R.id.toollbar_title);
        headertext.setText(R.string.rec_header_text);

        recurringListView = (LinearLayout)findViewById(R.id.recurring_listview);
        norecurringTextView = (TextView)findViewById(R.id.no_recurring_details_text);

        forwardButton = (Button)findViewById(R.id.recurring_next);
        forwardButton.setOnClickListener(this);
        // Hidden until loadListValues finds at least one entry.
        forwardButton.setVisibility(View.GONE);

        recurring_expand_listView = (ExpandableListView)findViewById(R.id.recurring_expand_listView);
        info_image = (ImageView)findViewById(R.id.info_image);

        norecurringTextView.setTypeface(CommonFunction.font(RecurringPaymentsActivity.this,"akrobat_bold"));
        forwardButton.setTypeface(CommonFunction.font(RecurringPaymentsActivity.this,"akrobat_bold"));

        // Binding the header adapter creates the filter buttons. updateDisplay replaces this
        // adapter after each change.
        recurring_expand_listView.setAdapter(new CutomeAdapter());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // Places the group indicator in the rightmost 50 dp of the screen width.
        // setIndicatorBoundsRelative exists from API 18, so older versions use setIndicatorBounds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            recurring_expand_listView.setIndicatorBounds(width - GetPixelFromDips(50), width - GetPixelFromDips(0));// places the group indicator at the right edge of the screen
        } else {
            recurring_expand_listView.setIndicatorBoundsRelative(width - GetPixelFromDips(50), width - GetPixelFromDips(0));
        }

        recurringListView.setVisibility(View.VISIBLE);
        norecurringTextView.setVisibility(View.GONE);

        // These positions match the defaults Scheduled and the subscription placeholder.
        selectedStatusPosition = 1;
        selectedSubscriptionPosition = 0;

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // The fetch runs only when a network is connected; without one, the dialog below leaves
        // the list hidden.
        if (netInfo != null && netInfo.isConnected()) {
            new RecurringAsyncTask().execute();
        }else{
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RecurringPaymentsActivity.this);
            dialogBuilder.setTitle("Recurring Payments");
            dialogBuilder.setMessage("Network connection not found.");
            dialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Pressing OK shows the no-data text and hides the forward button, so nothing
                    // can be paid without data.
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });
            AlertDialog alert = dialogBuilder.create();
            alert.show();
        }
    }

    /**
     * DATE_DIALOG_ID and TODATE_DIALOG_ID both build a date picker seeded from mYear, mMonth and
     * mDay as they are when the dialog is created. SPINNER_DIALOG builds the filter dialog, whose
     * content depends on spinnerButton at creation time.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, R.style.DateDialogTheme, mDateSetListener, mYear, mMonth, mDay);
            case TODATE_DIALOG_ID:
                return new DatePickerDialog(this, R.style.DateDialogTheme, mDateSetListener, mYear, mMonth, mDay);
            case SPINNER_DIALOG:
                // A new Dialog is built on each call. Because Done and cancel both call
                // removeDialog, the next showDialog for this id runs this code again, and the list
                // matches the current spinnerButton.
                spinnerDialog = new Dialog(this);
                spinnerDialog.setCancelable(true);
                spinnerDialog.setCanceledOnTouchOutside(true);
                spinnerDialog.getWindow();
                spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                spinnerDialog.setContentView(R.layout.custom_spinner);
                spinnerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // This local ListView hides the activity's recurringListView field throughout the
                // dialog code.
                final ListView recurringListView = (ListView)spinnerDialog.findViewById(R.id.spinnerListview);

                if(spinnerButton.equals("status")){
                    recurringListView.setAdapter(new ArrayAdapter(RecurringPaymentsActivity.this, R.layout.simple_list_item_single_choice, statusList));
                    // Pre-checks the remembered choice: Scheduled on first open, since onCreate
                    // sets the position to 1.
                    recurringListView.setItemChecked(selectedStatusPosition, true);
                }
                else if(spinnerButton.equals("subscriptionId")){
                    recurringListView.setAdapter(new ArrayAdapter(RecurringPaymentsActivity.this, R.layout.simple_list_item_single_choice, subscriptionIdList));
                    recurringListView.setItemChecked(selectedSubscriptionPosition, true);
                }

                ((Button)spinnerDialog.findViewById(R.id.doneBtn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An expired session turns this click into a no-op apart from clearing the
                        // flag; the dialog stays open.
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                        } else {
                            if(spinnerButton.equals("status")) {
                                recurringListView.setItemChecked(selectedStatusPosition, true);
                                // The filter text is the item at the remembered position. For the
                                // subscription list, position 0 is the placeholder, which
                                // loadListValues treats as no subscription filter.
                                status_string = recurringListView.getItemAtPosition(selectedStatusPosition).toString();
                                statusButton.setText(status_string);
                                // Because spinnerButton is neither from nor to, updateDisplay here
                                // only replaces the header adapter so the buttons show the new
                                // text. loadListValues then applies the filter.
                                updateDisplay();
                                loadListValues();

                            }else if(spinnerButton.equals("subscriptionId")) {
                                recurringListView.setItemChecked(selectedSubscriptionPosition, true);
                                subscription_string = recurringListView.getItemAtPosition(selectedSubscriptionPosition).toString();
                                subscriptionIdButton.setText(subscription_string);
                                updateDisplay();
                                loadListValues();
                            }

                            // removeDialog discards the cached dialog so the next
                            // showDialog runs onCreateDialog again. Without it, the dialog
                            // would reuse the list built for whichever button opened it first.
                            multiselection = 0;
                            spinnerDialog.dismiss();
                            removeDialog(SPINNER_DIALOG);
                        }

                    }
                });

                recurringListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                        } else {
                            if(spinnerButton.equals("status")) {
                                // A tap only records the position. The filter changes only when
                                // Done is pressed.
                                selectedStatusPosition = position;
                            }else if(spinnerButton.equals("subscriptionId")) {
                                selectedSubscriptionPosition = position;
                            }

                            // Redraws the header without changing any filter, because
                            // spinnerButton is status or subscriptionId here.
                            updateDisplay();
                        }
                    }
                });

                spinnerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {

                        // Cancelling discards the dialog too. A position tapped before cancelling
                        // stays in the selected position field and is pre-checked next time,
                        // although it was never applied.
                        spinnerDialog.dismiss();
                        removeDialog(SPINNER_DIALOG);
                    }
                });

                return spinnerDialog;
        }
        // Any other id produces no dialog.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the session disconnect timer that onResume and onUserInteraction restart.
        SessionHandler.stopDisconnectTimer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // The toolbar's home arrow acts like the system back button.
                onBackPressed();
                break;
            default:
                // Do nothing
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The disconnect timer restarts each time this screen returns to the foreground.
        SessionHandler.resetDisconnectTimer();
        footerLayoutId.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens an analytics session for this activity; onStop closes it.
        FlurryAgent.onStartSession(RecurringPaymentsActivity.this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onUserInteraction() {

        // The expiry dialog appears on the next touch once SessionHandler.expired is true. The
        // disconnect timer is reset either way.
        if (SessionHandler.expired == true) {

            // The dialog appears on every touch while the flag stays true; clicks clear the flag
            // in onClick.
            DialogClass.createSessionAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@Your session has been expired", false);

        }
        // Any touch counts as activity and pushes the session timeout back.
        SessionHandler.resetDisconnectTimer();
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        // No items are added, so the options menu stays empty; the toolbar home arrow is handled
        // in onOptionsItemSelected.
        return true;
    }

    /**
     * String.valueOf turns null into the text null before escaping, so a missing map value is sent
     * as the word null. htmlEncode then escapes markup characters, so A&B becomes A&amp;B.
     */
    private static String xmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Gets a payment reference number, sends a backup record of the ticked subscription, and on
     * success opens the payment gateway. Its response field hides the activity's field of the same
     * name, so RecurringAsyncTask's result is left alone.
     */
    public class CreateBACKUPAsyncTask extends AsyncTask<Void, Void, Object> {

        Object response;
        String responseString = "";

        /**
         * Runs on the UI thread. It shows a non-cancelable progress dialog and clears the last
         * attempt's results and reference number before the requests start.
         */
        protected void onPreExecute() {

            if (Build.VERSION.SDK_INT >= 21) {

                backupProgressDialog = new ProgressDialog(RecurringPaymentsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                backupProgressDialog = new ProgressDialog(RecurringPaymentsActivity.this);
            }

            backupProgressDialog.setMessage("" + getString(R.string.plzWait));
            backupProgressDialog.setCancelable(false);
            backupProgressDialog.show();
            results_list_items.clear();
            paymentRefnumberString = "";
            response = "";
            responseString = "";

        }

        protected Object doInBackground(Void... param) {

            try {
                // First request: the reference number for this payment. The recurring values come
                // from the VALUE_ fields set in onClick.
                response = CommonFunction.CommonRequest("<Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username><Password>" + xmlText(prefs.
                                getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlText(prefs.getString(
                        "TENANTNUMBER", "")) + "</PartnerID>",
                        "<GETSPFM_PM_PAYMENT_NO_GENERATE xmlns=\"http://tempuri.org/\"><sPartner>" + xmlText(tenantNumber) + "</sPartner>" +
                                "<sCurrency>AED</sCurrency><dAmount>" +
                                String.valueOf(getAmountValue) +
                                "</dAmount><sSI_Recurr_Freq>" +
                                xmlText(VALUE_SI_RECURR_FREQ) +
                                "</sSI_Recurr_Freq>" +
                                "<sSI_Recurr_Date>" +
                                xmlText(VALUE_SI_RECURR_DATE) +
                                "</sSI_Recurr_Date>" +
                                "<sSI_Recurr_NOI>" +
                                xmlText(VALUE_SI_RECURR_NOI) +
                                "</sSI_Recurr_NOI>" +
                                "<sSI_modif_pay_ref>" +
                                xmlText(VALUE_SI_RECURR_RECIPT) +
                                "</sSI_modif_pay_ref>" +
                                "<dSI_Recurr_Amount>" +
                                xmlText(VALUE_SI_RECURR_AMOUNT) +
                                "</dSI_Recurr_Amount>" +
                                "</GETSPFM_PM_PAYMENT_NO_GENERATE>",
                        RecurringPaymentsActivity.this);
                // A reply of exactly 251 skips everything else, and onPostExecute then goes to the
                // login flow without sending the backup.
                if (!response.toString().equals("251")) {

                    XMLParser parser = new XMLParser();
                    String xml = response.toString();
                    Document doc = parser.getDomElement(xml);
                    NodeList nl = doc.getElementsByTagName("GETSPFM_PM_PAYMENT_NO_GENERATEResponse");
                    if (nl != null && nl.getLength() != 0) {

                        // If several response elements exist, the last one's value is kept.
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            paymentRefnumberString = parser.getValue(e, "GETSPFM_PM_PAYMENT_NO_GENERATEResult");
                        }
                    }

                    String zesrv_log_header_content = "";
                    // One log header per ticked subscription, each prepended to the earlier ones.
                    // StartDate and EndDate both carry SI_START_DATE.
                    for (int i = 0; i < checked_list.size(); i++) {

                        for (int j = 0; j < si_list_items.size(); j++) {
                            if (detailsBaseClassesList.get(checked_list.get(i)).getSubscriptionid().equals(si_list_items.get(j).get("SI_PAYMT_TOKEN"))) {

                                zesrv_log_header_content = "<ZESRV_LOG_HEADER><Mandt></Mandt><PaymtRefno>" + xmlText(paymentRefnumberString) + "</PaymtRefno>" +
                                        "<Partner>" + xmlText(tenantNumber) + "</Partner>" +
                                        "<ContractNo>" + xmlText(si_list_items.get(j).get("RECNNR")) + "</ContractNo>" +
                                        "<ProcessID>PM_SI</ProcessID><StartDate>" + xmlText(si_list_items.get(j).get("SI_START_DATE")) + "</StartDate>" +
                                        "<EndDate>" + xmlText(si_list_items.get(j).get("SI_START_DATE")) + "</EndDate>" +
                                        "<BuildingNo></BuildingNo><LandNo></LandNo>" +
                                        "<PlotNo></PlotNo><SubUnitNo></SubUnitNo><LeaseAmount>" + xmlText(si_list_items.get(j).get("SI_RECURR_AMT")) + "</LeaseAmount>" +
                                        "<ArchieveFlag></ArchieveFlag><CreatedBy></CreatedBy>" +
                                        "<CreatedOn>" + dateString + "</CreatedOn>" +
                                        "<CreatedAt>01:01:01</CreatedAt><ChangedBy></ChangedBy>" +
                                        "<ChangedOn>" + dateString + "</ChangedOn>" +
                                        "<ChangedAt>01:01:01</ChangedAt>" +
                                        "<SubLeaseText></SubLeaseText>" +
                                        "<SubLeaseRemarks></SubLeaseRemarks></ZESRV_LOG_HEADER>" +
                                        zesrv_log_header_content;
                            }
                        }
                    }

                    String zesrv_comm_address_content = "";
                    // These loops run exactly once. Each builds a fixed, mostly empty block that
                    // the backup request carries.
                    for (int i = 0; i < 1; i++) {
                        zesrv_comm_address_content = "<ZESRV_COMM_ADDRESS><AddressType></AddressType><BranchCode></BranchCode>" +
                                "<NameInPassport></NameInPassport><Address1></Address1><Address2></Address2>" +
                                "<City></City><PostalCode></PostalCode>" +
                                "<PhoneNumber></PhoneNumber>" +
                                "<WorkingHrs></WorkingHrs><LocationMapURL></LocationMapURL></ZESRV_COMM_ADDRESS>";
                    }

                    String zesrv_log_srinfo_content = "";
                    for (int i = 0; i < 1; i++) {
                        zesrv_log_srinfo_content = "<ZESRV_LOG_SRINFO><Mandt></Mandt><PaymtRefno></PaymtRefno><RequestNo></RequestNo><ContractNo></ContractNo>" +
                                "<ProcessType></ProcessType><ProcessTypeDesc></ProcessTypeDesc><CategoryCode></CategoryCode>" +
                                "<CategoryDesc></CategoryDesc><SubCategoryCode></SubCategoryCode><SubCategoryDesc></SubCategoryDesc><BuildingNo></BuildingNo>" +
                                "<RentalUnit></RentalUnit><LandNo></LandNo>" +
                                "<DMPlotNo></DMPlotNo><SubUnitNo></SubUnitNo><MobileNo></MobileNo>" +
                                "<CallerNo></CallerNo></ZESRV_LOG_SRINFO>";
                    }

                    String zesrv_sr_file_list_content = "";
                    for (int i = 0; i < 1; i++) {
                        zesrv_sr_file_list_content = "<ZESRV_SR_FILE_LIST><fileName></fileName><fileType></fileType><fileSize></fileSize>" +
                                "<FileContent></FileContent><DocuName></DocuName>" +
                                "<FileIndicator></FileIndicator><ContractNo></ContractNo><UnitNo></UnitNo>" +
                                "<FileNameText></FileNameText></ZESRV_SR_FILE_LIST>" +
                                zesrv_sr_file_list_content;
                    }

                    String zesrv_contract_renew_paymode_t_content = "";
                    // One payment row per event of the first ticked entry. PaymentDueDate and
                    // ProposedDate both take the subscription start date from the setup-date list,
                    // not the event due date.
                    for (int i = 0; i < detailsBaseClassesList.get(checked_list.get(0)).getPaymentTokenList().size(); i++) {

                        zesrv_contract_renew_paymode_t_content = zesrv_contract_renew_paymode_t_content + "<ZESRV_CONTRACT_RENEW_PAYMODE_T><ContractNo>" + xmlText(detailsBaseClassesList.get(checked_list.get(0)).getContractnumber()) +
                                "</ContractNo><Installments>" + xmlText(detailsBaseClassesList.get(checked_list.get(0)).getInstallmentsList().get(i)) +
                                "</Installments><PaymentType></PaymentType><PaymentStatus>" + xmlText(detailsBaseClassesList.get(checked_list.get(0)).getStatusList().get(i)) + "</PaymentStatus><PaymentDueDate>" + xmlText(detailsBaseClassesList.get(checked_list.get(0)).getSetupdateList().get(i)) +
                                "</PaymentDueDate><ProposedDate>" + xmlText(detailsBaseClassesList.get(checked_list.get(0)).getSetupdateList().get(i)) +
                                "</ProposedDate><Amount>" + xmlText(detailsBaseClassesList.get(checked_list.get(0)).getAmountList().get(i)) +
                                "</Amount><ReadOnlyFlag></ReadOnlyFlag><ProposedReadOnlyFlag></ProposedReadOnlyFlag><PaymentTypetemp></PaymentTypetemp>" +
                                "<CellVariant></CellVariant><PaymentTypeCaCq></PaymentTypeCaCq><PaymentTypeReadOnly></PaymentTypeReadOnly></ZESRV_CONTRACT_RENEW_PAYMODE_T>";
                    }

                    String zesrv_log_cheque_t_content = "";
                    for (int i = 0; i < 1; i++) {
                        zesrv_log_cheque_t_content = "<ZESRV_LOG_CHEQUE_T><Mandt></Mandt><PaymentRefNo></PaymentRefNo><InternalNo>0</InternalNo>" +
                                "<ChqNo></ChqNo><BankAccNo>0</BankAccNo><RouteNo>0</RouteNo><BankName></BankName><ChqDate>" + dateString + "</ChqDate>" +
                                "<ChqAmt>0.00</ChqAmt><Currency>AED</Currency>" +
                                "<ContractNo></ContractNo><Status></Status>" +
                                "<ReplaceFlag></ReplaceFlag><ObjectID></ObjectID><WithdrawalFee>0.00</WithdrawalFee>" +
                                "<KnowledgeDihram>0.00</KnowledgeDihram><Comments></Comments></ZESRV_LOG_CHEQUE_T>";
                    }

                    String zesrv_log_nc_pay_content = "";
                    for (int i = 0; i < 1; i++) {
                        zesrv_log_nc_pay_content = "<ZESRV_LOG_NC_PAY><Mandt></Mandt><PaymtRefno></PaymtRefno><AccountDocNo></AccountDocNo>" +
                                "<FiscalYear>0</FiscalYear><DocumentType></DocumentType>" +
                                "<PostingDate>" + dateString + "</PostingDate><BaseLineDate>" + dateString + "</BaseLineDate>" +
                                "<Type></Type><Amount>0.00</Amount></ZESRV_LOG_NC_PAY>";
                    }

                    String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                            "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                            "<soap:Header><SecuredWebServiceHeader xmlns=\"http://tempuri.org/\"><Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username><Password>" + xmlText(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlText(prefs.getString("TENANTNUMBER",
                                    "")) + "</PartnerID></SecuredWebServiceHeader></soap:Header><soap:Body><SETSPFM_CREATE_BACKUP xmlns=\"http://tempuri.org/\">" +
                            "<sPartnerId>" + xmlText(tenantNumber) + "</sPartnerId>" +
                            "<oLogHeader>" + zesrv_log_header_content + "</oLogHeader>" +
                            "<oAddress>" + zesrv_comm_address_content + "</oAddress>" +
                            "<oSRinfo>" + zesrv_log_srinfo_content + "</oSRinfo>" +
                            "<oSRFileList>" + zesrv_sr_file_list_content + "</oSRFileList>" +
                            "<oPayment>" + zesrv_contract_renew_paymode_t_content + "</oPayment>" +
                            "<oCheques>" + zesrv_log_cheque_t_content + "</oCheques>" +
                            "<oNonContract>" + zesrv_log_nc_pay_content + "</oNonContract>" +
                            "</SETSPFM_CREATE_BACKUP>" +
                            "</soap:Body>" +
                            "</soap:Envelope>";

                    // Second request: SETSPFM_CREATE_BACKUP carrying the blocks built above, with
                    // the same credential header as the first.
                    responseString = CommonFunction.CommonRequest("<Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username><Password>" + xmlText(prefs.
                                    getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlText(prefs.getString(
                            "TENANTNUMBER", "")) + "</PartnerID>",
                            "<SETSPFM_CREATE_BACKUP xmlns=\"http://tempuri.org/\">" +
                                    "<sPartnerId>" + xmlText(tenantNumber) + "</sPartnerId>" +
                                    "<oLogHeader>" + zesrv_log_header_content + "</oLogHeader>" +
                                    "<oAddress>" + zesrv_comm_address_content + "</oAddress>" +
                                    "<oSRinfo>" + zesrv_log_srinfo_content + "</oSRinfo>" +
                                    "<oSRFileList>" + zesrv_sr_file_list_content + "</oSRFileList>" +
                                    "<oPayment>" + zesrv_contract_renew_paymode_t_content + "</oPayment>" +
                                    "<oCheques>" + zesrv_log_cheque_t_content + "</oCheques>" +
                                    "<oNonContract>" + zesrv_log_nc_pay_content + "</oNonContract>" +
                                    "</SETSPFM_CREATE_BACKUP>",
                            RecurringPaymentsActivity.this);
                    // A non-251 reply is parsed for Results; a 251 here leaves results_list_items
                    // empty.
                    if (!responseString.equals("251")) {

                        XMLParser responsexmlparser = new XMLParser();
                        String xmlResponse = responseString;
                        Document doc_Z = responsexmlparser.getDomElement(xmlResponse);
                        // Each Results element becomes one map in results_list_items.
                        NodeList xmlNodeList = doc_Z.getElementsByTagName("Results");
                        if (xmlNodeList != null && xmlNodeList.getLength() != 0) {

                            for (int j = 0; j < xmlNodeList.getLength(); j++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                Element e = (Element) xmlNodeList.item(j);

                                map.put("ID", responsexmlparser.getValue(e, "ID"));
                                map.put("NUMBER", responsexmlparser.getValue(e, "NUMBER"));
                                map.put("MESSAGE", responsexmlparser.getValue(e, "MESSAGE"));
                                map.put("LOG_NO", responsexmlparser.getValue(e, "LOG_NO"));
                                map.put("LOG_MSG_NO", responsexmlparser.getValue(e, "LOG_MSG_NO"));
                                map.put("MESSAGE_V1", responsexmlparser.getValue(e, "MESSAGE_V1"));
                                map.put("MESSAGE_V2", responsexmlparser.getValue(e, "MESSAGE_V2"));
                                map.put("MESSAGE_V3", responsexmlparser.getValue(e, "MESSAGE_V3"));
                                map.put("MESSAGE_V4", responsexmlparser.getValue(e,
                                        "MESSAGE_V4"));
                                map.put("PARAMETER", responsexmlparser.getValue(e, "PARAMETER"));
                                map.put("ROW", responsexmlparser.getValue(e, "ROW"));
                                map.put("FIELD", responsexmlparser.getValue(e, "FIELD"));
                                map.put("SYSTEM", responsexmlparser.getValue(e, "SYSTEM"));

                                results_list_items.add(map);

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, parse errors included, leaves responseString empty, and
                // onPostExecute reports that as a connection failure.
                responseString = "";
            }
            return null;
        }

        /**
         * A 251 from either request leads to the login flow. Otherwise any non-empty backup reply
         * counts as success, whatever its Results say, and opens the gateway if a network is still
         * connected.
         */
        protected void onPostExecute(Object result) {

            if (backupProgressDialog != null) {
                if (backupProgressDialog.isShowing()) {
                    backupProgressDialog.dismiss();
                }
            }

            // response is checked too because a 251 on the first request leaves responseString
            // empty.
            if (response.toString().equals("251") || responseString.equals("251")) {

                SharedMethods.gotoLoginCommon(RecurringPaymentsActivity.this);
            } else {
                if (responseString.length() != 0) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        gotoPaymentGateway();
                    } else {
                        DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@NetworkConnection not available.", false);
                    }
                } else {
                    // An empty backup reply ends the flow here, and the gateway is never opened.
                    DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Unable to connect the server.Please try again after some time.", false);
                }
            }
        }
    }

	/**
	 * Unlike xmlText, a null becomes the word null without escaping; other text is escaped with
	 * htmlEncode. Calls that pass a String use this overload rather than escapeXml(Object), since
	 * Java picks the most specific parameter type.
	 */
	private static String escapeXml(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}





	/**
	 * Fetches the confirmation text shown before payment and, if the user confirms, starts
	 * CreateBACKUPAsyncTask. textdata belongs to the task instance, so each run starts with empty
	 * text.
	 */
	public class GetTextAsyncTask extends AsyncTask<Void, Void, Object> {
		String textdata = "";

		@Override
		protected void onPostExecute(final Object result) {
			if (getTextProgressDialog != null
					&& getTextProgressDialog.isShowing()) {
				getTextProgressDialog.dismiss();
			}
			// Checked in order: 251 goes to login, an empty reply means a connection error,
			// non-empty text asks for confirmation, and a reply without text reports Information
			// Not Found.
			if (response1.toString().equals("251")) {
				SharedMethods.gotoLoginCommon(RecurringPaymentsActivity.this);
			} else if (response1.toString().length() == 0) {
				DialogClass
						.createDAlertDialog(
								RecurringPaymentsActivity.this,
								"Unable to connect the server.Please try again after some time.",
								false);
			} else if (!textdata.equals("")) {
				final AlertDialog.Builder alert = new AlertDialog.Builder(
						RecurringPaymentsActivity.this);
				alert.setTitle("Recurring Payments");
				alert.setCancelable(false);
				alert.setMessage(textdata);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog, int whichButton) {
								ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
								NetworkInfo networkInfo = connMgr
										.getActiveNetworkInfo();
								if (networkInfo != null
										&& networkInfo.isConnected()) {
									// OK continues the flow and checks the network again at that
									// moment.
									new CreateBACKUPAsyncTask().execute();
								} else {
									DialogClass.createDAlertDialog(
											RecurringPaymentsActivity.this,
											"Recurring Payments@NetworkConnection not available.",
											false);

								}
							}


						});

				// Cancel ends the flow; the ticked row stays ticked and can be sent again.
				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog, int whichButton) {
							}
						});
				alert.show();

			} else {
				DialogClass
						.createDAlertDialog(
								RecurringPaymentsActivity.this,
								"Recurring Payments@Information Not Found",
								false);
			}
		}

		@Override
		protected void onPreExecute() {
			if (Build.VERSION.SDK_INT >= 21) {
				getTextProgressDialog = new ProgressDialog(
						RecurringPaymentsActivity.this,
						android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				getTextProgressDialog = new ProgressDialog(
						RecurringPaymentsActivity.this);
			}
			getTextProgressDialog.setMessage("" + getString(R.string.plzWait));
			getTextProgressDialog.setCancelable(false);
			getTextProgressDialog.show();
			// Reset so that a value from an earlier run is never mistaken for this run's reply.
			response1 = "";
		}

		@Override
		protected Object doInBackground(Void... params1) {
			// The alias list has one entry, so the loop runs once; the alias text is inserted
			// without escaping.
			final String[] getAlias = new String[] {
			"ZESRV/ZPM_545"
			};
			for (int j = 0; j < getAlias.length; j++) {
				try {
					String header = "<Username>"
							+ escapeXml(prefs.getString("USERNAME", ""))
							+ "</Username>"
							+ "<Password>"
							+ escapeXml(prefs.getString("PASSWORD", ""))
							+ "</Password>"
							+ "<PartnerID>"
							+ escapeXml(prefs.getString(
									"TENANTNUMBER", ""))
							+ "</PartnerID>";
					String body = "<GetSPFM_SOTR_GET_TEXT_KEY xmlns=\"http://tempuri.org/\">"
							+ "<sPartnerID>"
							+ escapeXml(tenantNumber)
							+ "</sPartnerID>"
							+ "<sAlias>"
							+ getAlias[j]
							+ "</sAlias>"
							+ "<sLanguage>EN</sLanguage>"
							+ "</GetSPFM_SOTR_GET_TEXT_KEY>";
					// The header carries the stored credentials, and the body asks for the alias
					// text in English.
					response1 = CommonFunction.CommonRequest(header, body,
							RecurringPaymentsActivity.this);
					// On 251 nothing is parsed; onPostExecute sees response1 and goes to login.
					if (response1.toString().equals("251")) {

					} else {
						XMLParser xmlParser = new XMLParser();
						String xml1 = response1.toString();
						Document doc = xmlParser.getDomElement(xml1);
						NodeList nodeList = doc
								.getElementsByTagName("GetSPFM_SOTR_GET_TEXT_KEYResponse");
						if (nodeList.getLength() > 0) {
							for (int i = 0; i < nodeList.getLength(); i++) {
								Element e = (Element) nodeList.item(i);
								// Each result is appended after a newline, so the shown text
								// starts with an empty line.
								textdata += "\n"
										+ xmlParser
												.getValue(
														e,
														"GetSPFM_SOTR_GET_TEXT_KEYResult");
							}
						}
						// the placeholder &a in the text stands for the due date
						textdata = textdata.replace("&a",
								dueDateString);
					}
				} catch (Exception e) {
					// Any failure empties response1, which onPostExecute reports as a connection
					// failure.
					response1 = "";
				}
			}
			return response1;
		}
	}


	/**
	 * Sends a cancellation record for a gateway reply whose decision was not ACCEPT, using
	 * SETSPFM_UPDATE_CANCELLED_REQUEST. It shows no progress dialog, and doInBackground reassigns
	 * several activity fields from the worker thread.
	 */
	public class UpdateCanceleAsyncTask extends AsyncTask<Void, Void, Object> {

		String updateresponseString = "";
		@Override
		protected void onPostExecute(final Object result) {

			// 251 leads to login, an empty reply to a connection error, and any other reply to the
			// cancelled message. The reply content itself is not inspected.
			if (updateresponseString.toString().equals("251")) {

				SharedMethods.gotoLoginCommon(RecurringPaymentsActivity.this);
			} else if (updateresponseString.toString().length() == 0) {

				DialogClass.createDAlertDialog(RecurringPaymentsActivity.this,
						"Unable to connect the server.Please try again after some time.",
						false);
			} 
			else {

				DialogClass.createDAlertDialog(RecurringPaymentsActivity.this,
						"Recurring Payments@Request is cancelled.",
						false);

			}

		}

		@Override
		protected Object doInBackground(Void... params1) {
			try {
				// Empty amounts become 0.00 so the amount fields are never sent empty.
				if (getAuthAmount.equals("")) {
					getAuthAmount = "0.00";
				}
				if (getReqAmount.equals("")) {
					getReqAmount = "0.00";
				}

				if (getRecAmountString.equals("")) {
					getRecAmountString = "0.00";
				}
				// A start date from the gateway is parsed and written back as yyyyMMdd. Without
				// one, today's date in the same form is used.
				if (!getRecStartdateString.equals("")) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
					Date date = dateFormat.parse(getRecStartdateString);
					getRecStartdateString = dateFormat.format(date);
				} else {
					getRecStartdateString = dateStringCancel;

				}

				// Recomputes the ticked subscription's recurring values and due date exactly as
				// onClick does.
				for (int i = 0; i < checked_list.size(); i++) {
					for (int j = 0; j < si_list_items.size(); j++) {

						if (detailsBaseClassesList.get(checked_list.get(i))
								.getSubscriptionid()
								.equals(si_list_items.get(j).get("SI_PAYMT_TOKEN"))) {
							contractNumber = si_list_items.get(j).get("RECNNR");
							VALUE_SI_RECURR_FREQ = si_list_items.get(j).get(
									"SI_RECURR_FREQ");
							VALUE_SI_RECURR_NOI = si_list_items.get(j).get(
									"SI_RECURR_NOI");
							VALUE_SI_RECURR_RECIPT = si_list_items.get(j).get(
									"RECEIPT_NO");
							VALUE_SI_RECURR_AMOUNT = si_list_items.get(j).get(
									"SI_RECURR_AMT");
						}

					}
					datemap = new HashMap<String, String>();
					for (int k = 0; k < details_list.size(); k++) {
						if (detailsBaseClassesList.get(checked_list.get(i))
								.getSubscriptionid()
								.equals(details_list.get(k).get("SI_PAYMT_TOKEN"))) {
							datemap.put("SI_DUE_DATE",
									details_list.get(k).get("SI_DUE_DATE"));
						}
					}
				}
				if (datemap.size() > 0) {
					VALUE_SI_RECURR_DATE = datemap.get("SI_DUE_DATE");
					VALUE_SI_RECURR_DATE = VALUE_SI_RECURR_DATE.replace(
							"-", "");
				}
				// The currency is fixed to AED whatever the gateway returned.
				getReqCurrency = "AED";
				String xml = "";
				// Runs once. ReqAmount, ActualAmount and ActualSIAmount are fixed at 0.00, and
				// AuthTime is left empty.
				for (int i = 0; i < 1; i++) {
					xml += "<ZESRV_CANCEL_PAYMENT>" + "<Partner>"
							+ escapeXml(tenantNumber) + "</Partner>" + "<AuthTime></AuthTime>"
							+ "<AuthAmount>" + escapeXml(getAuthAmount) + "</AuthAmount>"
							+ "<AuthCode>" + escapeXml(getAuthcodeString)
							+ "</AuthCode>" + "<AuthTransRefNumber>"
							+ escapeXml(getAuthTransactionRefno)
							+ "</AuthTransRefNumber>" + "<Decision>"
							+ escapeXml(getDecision) + "</Decision>" + "<ReasonCode>"
							+ escapeXml(getReasonCode) + "</ReasonCode>"
							+ "<ReqAmount>0.00</ReqAmount>"
							+ "<ReqCurrency>" + escapeXml(getReqCurrency)
							+ "</ReqCurrency>" + "<ReqPaymentMethod>"
							+ escapeXml(getReqPymntMethod) + "</ReqPaymentMethod>"
							+ "<ReqProfileID>" + escapeXml(getReqProfileid)
							+ "</ReqProfileID>" + "<ReqRefNumber>"
							+ escapeXml(getRefnumberString) + "</ReqRefNumber>"
							+ "<ReqTransUUID>" + escapeXml(getReqTransactionUuid)
							+ "</ReqTransUUID>" + "<TransactionID>"
							+ escapeXml(gettransactionId) + "</TransactionID>"
							+ "<AuthAVSCode>" + escapeXml(getAuthAvsCode)
							+ "</AuthAVSCode>" + "<AuthAVSRawCode>"
							+ escapeXml(getAuthAvsCodeRw) + "</AuthAVSRawCode>"
							+ "<AuthCVResult>" + escapeXml(getAuthCvReslt)
							+ "</AuthCVResult>" + "<AuthCVResultRAW>"
							+ escapeXml(getAuthCvResltRw) + "</AuthCVResultRAW>"
							+ "<AuthResponse>" + escapeXml(getAuthResponse)
							+ "</AuthResponse>" + "<ReqRecurringAmount>"
							+ escapeXml(VALUE_SI_RECURR_AMOUNT)
							+ "</ReqRecurringAmount>"
							+ "<ReqRecurringFrequency>" + escapeXml(VALUE_SI_RECURR_FREQ)
							+ "</ReqRecurringFrequency>"
							+ "<ReqRecurringStartDate>" + escapeXml(VALUE_SI_RECURR_DATE)
							+ "</ReqRecurringStartDate>"
							+ "<ReqRecurringNoOfInstallments>"
							+ escapeXml(VALUE_SI_RECURR_NOI)
							+ "</ReqRecurringNoOfInstallments>"
							+ "<PaymentToken>" + escapeXml(getPaymentTokenString)
							+ "</PaymentToken>" + "<Message>" + escapeXml(getMessage)
							+ "</Message>" + "<ActualAmount>0.00"
							+ "</ActualAmount>" + "<ActualSIAmount>0.00"
							+ "</ActualSIAmount>"
							+ "</ZESRV_CANCEL_PAYMENT>";
				}
				String header = "<Username>"
						+ escapeXml(prefs.getString("USERNAME", ""))
						+ "</Username>" + "<Password>"
						+ escapeXml(prefs.getString("PASSWORD", ""))
						+ "</Password>" + "<PartnerID>"
						+ escapeXml(prefs.getString("TENANTNUMBER", ""))
						+ "</PartnerID>";
				String body = "<SETSPFM_UPDATE_CANCELLED_REQUEST xmlns=\"http://tempuri.org/\">"
						+ "<sPartnerId>"
						+ escapeXml(tenantNumber)
						+ "</sPartnerId>"
						+ "<oPayment>"
						+ xml
						+ "</oPayment>"
						+ "</SETSPFM_UPDATE_CANCELLED_REQUEST>";
				// The header and body follow the same credential layout as the other requests.
				updateresponseString = CommonFunction.CommonRequest(header,
						body, RecurringPaymentsActivity.this);
				if (updateresponseString.toString().equals("251")) {

				} else {
					XMLParser xmlParser = new XMLParser();
					String xml1 = updateresponseString.toString();
					// The reply is parsed only so that a malformed reply throws. That empties
					// updateresponseString and turns the outcome into a connection error.
					xmlParser.getDomElement(xml1);
				}
			} catch (Exception e) {
				updateresponseString = "";

			}
			return null;

		}

	}

    /**
     * For a null argument this returns null, which string concatenation writes as null. Other
     * values go through String.valueOf and htmlEncode.
     */
    private static String escapeXml(Object value) {
        return value == null ? null : TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Confirms an ACCEPT payment in two requests. SETSPFM_UPDATE_PAYMENT_CONFIRM carries the
     * gateway fields, then SETSPFM_PM_SI_MODIFY replaces the ticked subscription's old token with
     * the new one. The two replies are kept apart, and onPostExecute needs both.
     */
    public class CreateRecurringAsyncTask extends AsyncTask<Void, Void, Object> {
        String updateresponseString = "";
        String responseString = "";

        @Override
        protected void onPreExecute() {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                globalpayProgressDialog = new ProgressDialog(RecurringPaymentsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                globalpayProgressDialog = new ProgressDialog(RecurringPaymentsActivity.this);
            }
            globalpayProgressDialog.setMessage("" + getString(R.string.plzWait));
            globalpayProgressDialog.setCancelable(false);
            globalpayProgressDialog.show();
            // Clears the last run's messages and receipt numbers so that onPostExecute reads only
            // this run's reply.
            return_list_items.clear();
            pdfreceiptString = "";
            receiptNumberString = "";
            update_list_items.clear();
            updateresponseString = "";
            responseString = "";
        }

        @Override
        protected Object doInBackground(Void... params) {

            try {
                String update_tag = "", tags1 = "";
                String xml = "", input = "";
                responseString = "";
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                // getRecStartdateString arrives as yyyyMMdd and is rewritten as yyyy-MM-dd. When
                // the gateway sent no start date, parse throws, the outer catch empties
                // responseString before any request, and onPostExecute shows the connection error.
                date = formatter.parse(getRecStartdateString);
                getRecStartdateString = formatter1.format(date);
                for (int i = 0; i < 1; i++) {

                    // Runs once. SI_STATUS is sent as a literal A, and the time fields as fixed
                    // zero times.
                    update_tag = update_tag + "<ZESRV_OL_PAYMT><MANDT></MANDT>" +
                            "<PAYMT_REFNO>" + escapeXml(getRefnumberString) + "</PAYMT_REFNO>" +
                            "<PARTNER>" + escapeXml(tenantNumber) + "</PARTNER>" +
                            "<TRANSACTION_ID>" + escapeXml(gettransactionId) + "</TRANSACTION_ID>" +
                            "<DECISION>" + escapeXml(getDecision) + "</DECISION>" +
                            "<REQ_PROFILEID>" + escapeXml(getReqProfileid) + "</REQ_PROFILEID>" +
                            "<REQ_TXN_UUID>" + escapeXml(getReqTransactionUuid) + "</REQ_TXN_UUID>" +
                            "<REQ_AMOUNT>" + escapeXml(getReqAmount) + "</REQ_AMOUNT>" +
                            "<REQ_CURRENCY>AED</REQ_CURRENCY>" +
                            "<REQ_PYMNT_METHOD>" + escapeXml(getReqPymntMethod) + "</REQ_PYMNT_METHOD>" +
                            "<REASON_CODE>" + escapeXml(getReasonCode) + "</REASON_CODE>" +
                            "<AUTH_AMOUNT>" + escapeXml(getAuthAmount) + "</AUTH_AMOUNT>" +
                            "<AUTH_CODE>" + escapeXml(getAuthcodeString) + "</AUTH_CODE>" +
                            "<AUTH_TXN_REFNO>" + escapeXml(getAuthTransactionRefno) + "</AUTH_TXN_REFNO>" +
                            "<AUTH_RESPONSE>" + escapeXml(getAuthResponse) + "</AUTH_RESPONSE>" +
                            "<AUTH_AVS_CODE>" + escapeXml(getAuthAvsCode) + "</AUTH_AVS_CODE>" +
                            "<AUTH_AVS_CODE_RW>" + escapeXml(getAuthAvsCodeRw) + "</AUTH_AVS_CODE_RW>" +
                            "<AUTH_CV_RESLT>" + escapeXml(getAuthCvReslt) + "</AUTH_CV_RESLT>" +
                            "<AUTH_CV_RESLT_RW>" + escapeXml(getAuthCvResltRw) + "</AUTH_CV_RESLT_RW>" +
                            "<AUTH_TIME></AUTH_TIME>" +
                            "<SI_PAYMT_TOKEN>" + escapeXml(getPaymentTokenString) + "</SI_PAYMT_TOKEN>" +
                            "<SI_RECURR_AMT>" + escapeXml(getRecAmountString) + "</SI_RECURR_AMT>" +
                            "<SI_RECURR_FREQ>" + escapeXml(getRecFrequencyString) + "</SI_RECURR_FREQ>" +
                            "<SI_RECURR_SDATE>" + escapeXml(getRecStartdateString) + "</SI_RECURR_SDATE>" +
                            "<SI_RECURR_NOI>" + escapeXml(getRecNumOfInstallString) + "</SI_RECURR_NOI>" +
                            "<SI_STATUS>A</SI_STATUS>" +
                            "<MESSAGE>" + escapeXml(getMessage) + "</MESSAGE>" +
                            "<CREATE_ON>" + dateString + "</CREATE_ON>" +
                            "<CREATE_AT>00:00:00</CREATE_AT>" +
                            "<CREATE_BY></CREATE_BY>" +
                            "<CHANGED_ON>" + dateString + "</CHANGED_ON>" +
                            "<CHANGED_AT>00:00:00</CHANGED_AT>" +
                            "<CHANGED_BY></CHANGED_BY>" +
                            "<DELETED_X></DELETED_X>" +
                            "<ACTUAL_AMOUNT>0.00</ACTUAL_AMOUNT>" +
                            "<ACTUAL_SI_AMOUNT>0.00</ACTUAL_SI_AMOUNT>" +
                            "<SPOOL_REF_NO>0</SPOOL_REF_NO>" +
                            "<REPROCESSED_ON>" + dateString + "</REPROCESSED_ON>" +
                            "<REPROCESSED_AT>00:00:00</REPROCESSED_AT>" +
                            "<REPROCESSED_BY></REPROCESSED_BY>" +
                            "<CRM_SR_NO></CRM_SR_NO></ZESRV_OL_PAYMT>";
                }
                // This request has its own try, so its failure empties updateresponseString but
                // the modify request still runs.
                try {
                    input = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                    xml = "<SETSPFM_UPDATE_PAYMENT_CONFIRM xmlns=\"http://tempuri.org/\"><sPartnerId>" + escapeXml(tenantNumber) + "</sPartnerId><oPayment>" + update_tag + "</oPayment></SETSPFM_UPDATE_PAYMENT_CONFIRM>";
                    updateresponseString = CommonFunction.CommonRequest(input, xml + "", RecurringPaymentsActivity.this);
                    if (!updateresponseString.equals("251")) {
                        XMLParser xmlParser = new XMLParser();
                        xmlParser.getDomElement(updateresponseString); // getting DOM element
                    }
                } catch (Exception e) {
                    updateresponseString = "";
                }

                // One SI list record per ticked subscription, each prepended to the earlier ones.
                for (int i = 0; i < checked_list.size(); i++) {

                    for (int j = 0; j < si_list_items.size(); j++) {

                        if (detailsBaseClassesList.get(checked_list.get(i)).getSubscriptionid().equals(si_list_items.get(j).get("SI_PAYMT_TOKEN"))) {

                            tags1 = "<ZESRV_PM_SI_LIST><ContractNo>" + escapeXml(si_list_items.get(j).get("RECNNR")) + "</ContractNo>" +
                                    "<RECEIPT_NO>" + escapeXml(si_list_items.get(j).get("RECEIPT_NO")) + "</RECEIPT_NO>" +
                                    "<PaymentToken>" + escapeXml(si_list_items.get(j).get("SI_PAYMT_TOKEN")) + "</PaymentToken>" +
                                    "<RecurringAmt>" + escapeXml(si_list_items.get(j).get("SI_RECURR_AMT")) + "</RecurringAmt>" +
                                    "<RecurringFreq>" + escapeXml(si_list_items.get(j).get("SI_RECURR_FREQ")) + "</RecurringFreq>" +
                                    "<RecurringStDate>" + escapeXml(si_list_items.get(j).get("SI_RECURR_SDATE")) + "</RecurringStDate>" +
                                    "<RecurringNOI>" + escapeXml(si_list_items.get(j).get("SI_RECURR_NOI")) + "</RecurringNOI>" +
                                    "<CreatedDate>" + escapeXml(si_list_items.get(j).get("SI_START_DATE")) + "</CreatedDate>" +
                                    "<DueDate>" + escapeXml(si_list_items.get(j).get("SI_START_DATE")) + "</DueDate>" +
                                    "<PaymenCompleted>" + escapeXml(si_list_items.get(j).get("PAYMT_COMP")) + "</PaymenCompleted>" +
                                    "<PaymentPending>" + escapeXml(si_list_items.get(j).get("PAYMT_PEND")) + "</PaymentPending>" +
                                    "<Status>" + escapeXml(si_list_items.get(j).get("STATUS")) + "</Status>" +
                                    "<Selected>" + escapeXml(si_list_items.get(j).get("SELECTED")) + "</Selected>" +
                                    "<EnableX>" + escapeXml(si_list_items.get(j).get("ENABLE_X")) + "</EnableX>" +
                                    "<PaymentTNDIS>" + escapeXml(si_list_items.get(j).get("SI_PAYMT_TN_DIS")) + "</PaymentTNDIS>" +
                                    "<CurrencyKey>" + escapeXml(si_list_items.get(j).get("WAERS")) + "</CurrencyKey>" +
                                    "<CellColor>" + escapeXml(si_list_items.get(j).get("CELL_COLOR")) + "</CellColor>" +
                                    "<ObjectStatus>" + escapeXml(si_list_items.get(j).get("SI_STATUS_HEADER")) + "</ObjectStatus>" +
                                    "<ReadOnlyObject>" + escapeXml(si_list_items.get(j).get("READ_ONLY")) + "</ReadOnlyObject></ZESRV_PM_SI_LIST>" + tags1;
                        }
                    }
                }

                String tags2 = "";
                // One payment-date record per event of the first ticked entry. Each is prepended,
                // so the last event comes first in the request.
                for (int k = 0; k < detailsBaseClassesList.get(checked_list.get(0)).getPaymentTokenList().size(); k++) {

                    tags2 = "<ZESRV_PM_PAYMT_DATES><PaymentToken>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getPaymentTokenList().get(k)) + "</PaymentToken>" +
                            "<InternalNo>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getInterNoList().get(k)) + "</InternalNo>" +
                            "<PaymentNo>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getInstallmentsList().get(k)) + "</PaymentNo>" +
                            "<RecurringAmt>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getAmountList().get(k)) + "</RecurringAmt>" +
                            "<DueDate>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getDuedateList().get(k)) + "</DueDate>" +
                            "<EventString>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getStatusList().get(k)) + "</EventString>" +
                            "<Status>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getSingleStatusList().get(k)) + "</Status></ZESRV_PM_PAYMT_DATES>" + tags2;
                }

                input = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                // sPrevTokenNo is the ticked entry's current token, and sTokenNo is the
                // payment_token returned by the gateway.
                xml = "<SETSPFM_PM_SI_MODIFY xmlns=\"http://tempuri.org/\"><sPartnerID>" + escapeXml(tenantNumber) + "</sPartnerID>" +
                        "<sPaymentRefNo>" + escapeXml(getRefnumberString) + "</sPaymentRefNo>" +
                        "<sAuthCode>" + escapeXml(getAuthcodeString) + "</sAuthCode>" +
                        "<sTokenNo>" + escapeXml(getPaymentTokenString) + "</sTokenNo>" +
                        "<sPrevTokenNo>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getSubscriptionid()) + "</sPrevTokenNo>" +
                        "<sSILIST>" + tags1 + "</sSILIST>" +
                        "<sPaymentDate>" + tags2 + "</sPaymentDate></SETSPFM_PM_SI_MODIFY>";

                responseString = CommonFunction.CommonRequest(input, xml + "", RecurringPaymentsActivity.this);
                if (!responseString.equals("251")) {
                    XMLParser xmlParser = new XMLParser();
                    Document doc = xmlParser.getDomElement(responseString); // getting DOM element
                    // Return elements give messages, a PDFReceipt element's PDFReceiptNO marks
                    // success, and the ReceiptNO inside TransactionID is the reference shown to
                    // the user. For each kind, the last element wins.
                    NodeList parent = doc.getElementsByTagName("Return");
                    if (parent.getLength() > 0) {
                        for (int i = 0; i < parent.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element parentElement = (Element) parent.item(i);
                            map.put("MESSAGE", xmlParser.getValue(parentElement, "MESSAGE"));
                            map.put("MESSAGE_V1", xmlParser.getValue(parentElement, "MESSAGE_V1"));
                            return_list_items.add(map);
                        }
                    }
                    NodeList pdf = doc.getElementsByTagName("PDFReceipt");
                    if (pdf.getLength() > 0) {
                        for (int i = 0; i < pdf.getLength(); i++) {
                            Element parentElement = (Element) pdf.item(i);
                            pdfreceiptString = xmlParser.getValue(parentElement, "PDFReceiptNO");
                        }
                    }
                    NodeList receipt = doc.getElementsByTagName("TransactionID");
                    if (receipt.getLength() > 0) {

                        for (int i = 0; i < receipt.getLength(); i++) {
                            Element parentElement = (Element) receipt.item(i);
                            receiptNumberString = xmlParser.getValue(parentElement, "ReceiptNO");
                        }
                    }
                }

            } catch (Exception up) {

                responseString = "";

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            if (globalpayProgressDialog != null && globalpayProgressDialog.isShowing()) {
                globalpayProgressDialog.dismiss();
            }

            // A 251 from either request leads to the login flow.
            if (updateresponseString.equals("251") || responseString.equals("251")) {
                SharedMethods.gotoLoginCommon(RecurringPaymentsActivity.this);
            } else {

                // Both replies must be non-empty; an empty one means that request failed or was
                // never sent.
                if (updateresponseString.length() == 0 || responseString.length() == 0) {
                    DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Unable to connect the server.Please try again after some time.", false);

                } else {

                    //SHOWING LIST RESPONSE
                    multiselection = 0;
                    String res = "";
                    // Without a PDF receipt the Return messages are shown, last message first
                    // because each is prepended: messages A then B show B above A. With no
                    // messages, nothing is shown.
                    if (pdfreceiptString.equals("")) {
                        if (return_list_items.size() != 0) {

                            for (int i = 0; i < return_list_items.size(); i++) {
                                res = return_list_items.get(i).get("MESSAGE") + " " + return_list_items.get(i).get("MESSAGE_V1") + "\n \n" + res;
                            }
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(RecurringPaymentsActivity.this);
                            alertDialog.setTitle("Recurring Payments");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage(res);
                            alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                                    if (networkInfo != null && networkInfo.isConnected()) {
                                        // OK reloads the list from the service, so the modified
                                        // subscription appears with its new token and the current
                                        // filters still apply.
                                        new RecurringAsyncTask().execute();
                                    } else {
                                        DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@NetworkConnection not available.",
                                                false);
                                    }
                                }
                            });
                            alertDialog.show();

                        }
                    } else {
                        // With a PDF receipt but no receipt number, no dialog appears and the list
                        // is not reloaded.
                        if (!receiptNumberString.equals("")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(RecurringPaymentsActivity.this);
                            alertDialog.setTitle("Recurring Payments");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("Information has been successfully updated.\n  Your payment reference no : " + receiptNumberString);
                            alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                                    if (networkInfo != null && networkInfo.isConnected()) {
                                        new RecurringAsyncTask().execute();
                                    } else {
                                        DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@NetworkConnection not available.",
                                                false);
                                    }

                                }
                            });
                            alertDialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the tenant's standing instructions and their payment dates. onPreExecute empties the
     * shared lists, doInBackground refills them from the reply, and onPostExecute groups them and
     * applies the filters, so the three steps depend on that order.
     */
    public class  RecurringAsyncTask extends AsyncTask<Void, Void, Object> {

        protected void onPostExecute(Object paramAnonymousObject) {
            // A 251 reply sends the user to the login flow before any list is built.
            if (response.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(RecurringPaymentsActivity.this);
            } else if (response.toString().length() != 0) {

                subscriptionIdList.clear();
                // The placeholder sits at position 0, which selectedSubscriptionPosition 0
                // selects.
                subscriptionIdList.add("Select Subscription ID");
                if (si_list_items.size() != 0) {

                    for (int i = 0; i < si_list_items.size(); i++) {
                        // Ids are listed without leading zeros, and each appears once even when
                        // several rows share a token.
                        if(!subscriptionIdList.contains(String.valueOf(Long.parseLong(si_list_items.get(i).get("SI_PAYMT_TOKEN")))))
                            subscriptionIdList.add(String.valueOf(Long.parseLong(si_list_items.get(i).get("SI_PAYMT_TOKEN"))));


                        String paymentKey = si_list_items.get(i).get("SI_PAYMT_TOKEN");
                        ArrayList<HashMap<String, String>> paymentslist = new ArrayList<>();
                        for(int j=0;j<payment_list_items.size();j++){
                            // Payment rows are matched to a subscription by token, ignoring case.
                            // Every si_list_items token gets an entry in siList, possibly an empty
                            // list, and loadListValues relies on that.
                            if(paymentKey.equalsIgnoreCase(payment_list_items.get(j).get("SI_PAYMT_TOKEN"))){
                                paymentslist.add(payment_list_items.get(j));
                            }
                        }
                        siList.put(paymentKey,paymentslist);

                    }

                    // Applies the filters already set, so a reload after a payment keeps the
                    // user's choices.
                    loadListValues();
                    if (detailsBaseClassesList.size() > 0) {
                        recurringListView.setVisibility(View.VISIBLE);
                        norecurringTextView.setVisibility(View.GONE);
                        forwardButton.setVisibility(View.VISIBLE);

                    } else {
                        recurringListView.setVisibility(View.GONE);
                        norecurringTextView.setVisibility(View.VISIBLE);
                    }

                } else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            } else {
                DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@Unable to connect the server.Please try again after some time.", false);
                recurringListView.setVisibility(View.GONE);
                norecurringTextView.setVisibility(View.VISIBLE);
                forwardButton.setVisibility(View.GONE);

            }

            // The progress dialog is dismissed last, on every path including the login path.
            if (recurringProgressDialog != null) {
                recurringProgressDialog.dismiss();
            }
        }

        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ProgressDialog recurr = new ProgressDialog(
                        RecurringPaymentsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                recurringProgressDialog = recurr;
            } else {
                ProgressDialog recurr = new ProgressDialog(RecurringPaymentsActivity.this);
                recurringProgressDialog = recurr;
            }
            recurringProgressDialog.setMessage(getString(R.string.plzWait) + "");
            recurringProgressDialog.setCancelable(false);
            recurringProgressDialog.show();
            // The lists are cleared on the UI thread before the worker fills them, so a reply that
            // fails to parse leaves them empty.
            etsi_list_items.clear();
            payment_list_items.clear();
            si_list_items.clear();
            details_list.clear();
            siList.clear();
            response = "";
        }

        protected Object doInBackground(Void... paramAnonymousVarArgs) {
            try {
                response = "";
                String userXml = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username>" +
                        "<Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password>" +
                        "<PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                String soapRequest = "<GetSPFM_SI_GET_LIST xmlns=\"http://tempuri.org/\">" +
                        "<sPartnerID>" + tenantNumber + "</sPartnerID>" +
                        "</GetSPFM_SI_GET_LIST>";
                // The header carries the escaped credentials; the body asks for the list of the
                // current tenant.
                response = CommonFunction.CommonRequest(userXml, soapRequest, RecurringPaymentsActivity.this);
                if (!response.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = response.toString();
                    Document doc = parser.getDomElement(xml);
                    NodeList nl1 = doc.getElementsByTagName("SIList");
                    NodeList schedulelist = doc.getElementsByTagName("PaymentDates");

                    if (schedulelist.getLength() > 0) {
                        for (int i = 0; i < schedulelist.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) schedulelist.item(i);
                            // Only Scheduled rows, compared ignoring case, go into details_list,
                            // which onClick and the cancel task search for the next due date.
                            if (parser.getValue(e, "EVENT").equalsIgnoreCase("Scheduled")) {
                                map.put("SI_DUE_DATE", parser.getValue(e, "SI_DUE_DATE"));
                                map.put("PAYMT_NO", parser.getValue(e, "PAYMT_NO"));
                                map.put("EVENT", parser.getValue(e, "EVENT"));
                                map.put("SI_PAYMT_TOKEN", parser.getValue(e, "SI_PAYMT_TOKEN"));
                                details_list.add(map);
                            }
                        }
                    }

                    if (nl1.getLength() > 0) {
                        for (int i = 0; i < nl1.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl1.item(i);

                            //Only entries with a RECNNR are kept
                            if (!parser.getValue(e, "RECNNR").equals("")) {
                                // The map keys repeat the element names, and later code reads
                                // these same literal keys.
                                map.put("BUKRS", parser.getValue(e, "BUKRS"));
                                map.put("RECNNR", parser.getValue(e, "RECNNR"));
                                map.put("RECEIPT_NO", parser.getValue(e, "RECEIPT_NO"));
                                map.put("SI_PAYMT_TOKEN", parser.getValue(e, "SI_PAYMT_TOKEN"));
                                map.put("SI_RECURR_AMT", parser.getValue(e, "SI_RECURR_AMT"));
                                map.put("SI_RECURR_FREQ", parser.getValue(e, "SI_RECURR_FREQ"));
                                map.put("SI_RECURR_SDATE", parser.getValue(e, "SI_RECURR_SDATE"));
                                map.put("SI_RECURR_NOI", parser.getValue(e, "SI_RECURR_NOI"));
                                map.put("SI_START_DATE", parser.getValue(e, "SI_START_DATE"));
                                map.put("SI_DUE_DATE", parser.getValue(e, "SI_DUE_DATE"));
                                map.put("PAYMT_COMP", parser.getValue(e, "PAYMT_COMP"));
                                map.put("PAYMT_PEND", parser.getValue(e, "PAYMT_PEND"));
                                map.put("STATUS", parser.getValue(e, "STATUS"));
                                map.put("SELECTED", parser.getValue(e, "SELECTED"));
                                map.put("ENABLE_X", parser.getValue(e, "ENABLE_X"));
                                map.put("SI_PAYMT_TN_DIS", parser.getValue(e, "SI_PAYMT_TN_DIS"));
                                map.put("WAERS", parser.getValue(e, "WAERS"));
                                map.put("CELL_COLOR", parser.getValue(e, "CELL_COLOR"));
                                map.put("SI_STATUS_HEADER", parser.getValue(e, "SI_STATUS_HEADER"));
                                map.put("READ_ONLY", parser.getValue(e, "READ_ONLY"));
                                map.put("SI_RECURR_FREQ", parser.getValue(e, "SI_RECURR_FREQ"));
                                map.put("SI_DUE_DATE", parser.getValue(e, "SI_DUE_DATE"));

                                si_list_items.add(map);
                            }
                        }
                    }


                    //Recurring-payments details list
                    NodeList nl2 = doc.getElementsByTagName("PaymentDates");
                    // Second pass over the same PaymentDates elements. Every row, whatever its
                    // EVENT, becomes part of payment_list_items.
                    if (nl2.getLength() > 0) {
                        for (int i = 0; i < nl2.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl2.item(i);
                            map.put("SI_PAYMT_TOKEN", parser.getValue(e, "SI_PAYMT_TOKEN"));
                            map.put("INTER_NO", parser.getValue(e, "INTER_NO"));
                            map.put("PAYMT_NO", parser.getValue(e, "PAYMT_NO"));
                            map.put("SI_RECURR_AMT", parser.getValue(e, "SI_RECURR_AMT"));
                            map.put("SI_DUE_DATE", parser.getValue(e, "SI_DUE_DATE"));
                            map.put("EVENT", parser.getValue(e, "EVENT"));
                            map.put("STATUS", parser.getValue(e, "STATUS"));
                            payment_list_items.add(map);
                        }
                    }

                    //ETSI-details list
                    NodeList nl3 = doc.getElementsByTagName("ET_SI_CARD_DETAILS");
                    // Each ET_SI_CARD_DETAILS element becomes one map in etsi_list_items.
                    if (nl3.getLength() > 0) {
                        for (int i = 0; i < nl3.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl3.item(i);
                            map.put("MANDT", parser.getValue(e, "MANDT"));
                            map.put("BUKRS", parser.getValue(e, "BUKRS"));
                            map.put("INTER_NO", parser.getValue(e, "INTER_NO"));
                            map.put("PARTNER", parser.getValue(e, "PARTNER"));
                            map.put("PAY_TYPE", parser.getValue(e, "PAY_TYPE"));
                            map.put("AMT", parser.getValue(e, "AMT"));
                            map.put("CURR", parser.getValue(e, "CURR"));
                            map.put("RECEIPT_NO", parser.getValue(e, "RECEIPT_NO"));
                            map.put("AUTH_CODE", parser.getValue(e, "AUTH_CODE"));
                            map.put("CARD_TYPE", parser.getValue(e, "CARD_TYPE"));
                            map.put("BRANCH_CODE", parser.getValue(e, "BRANCH_CODE"));
                            map.put("KUNNR", parser.getValue(e, "KUNNR"));
                            map.put("CMN_PAYM", parser.getValue(e, "CMN_PAYM"));
                            map.put("PAYM_DOC_NO", parser.getValue(e, "PAYM_DOC_NO"));
                            map.put("PAYM_DOC_YEAR", parser.getValue(e, "PAYM_DOC_YEAR"));
                            map.put("PAYM_DATE", parser.getValue(e, "PAYM_DATE"));
                            map.put("HBKID", parser.getValue(e, "HBKID"));
                            map.put("HKTID", parser.getValue(e, "HKTID"));
                            map.put("STATUS", parser.getValue(e, "STATUS"));
                            map.put("DUE_DATE", parser.getValue(e, "DUE_DATE"));
                            map.put("MODIFY_DATE", parser.getValue(e, "MODIFY_DATE"));
                            map.put("SI_PAYMT_TOKEN", parser.getValue(e, "SI_PAYMT_TOKEN"));
                            map.put("REASON", parser.getValue(e, "REASON"));
                            etsi_list_items.add(map);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception empties response, and onPostExecute reports that as a connection
                // failure.
                response = "";
            }
            return response;
        }
    }

    /**
     * Header with one group and one child: the group shows the chosen dates and the child holds
     * the four filter buttons. Views are inflated anew on each call and convertView is ignored,
     * which is what lets the buttons show the current filter text.
     */
    private class CutomeAdapter extends BaseExpandableListAdapter {
        LayoutInflater inflater;

        CutomeAdapter() {
            // The inflater is taken from the activity, so the inflated views use its theme.
            inflater = LayoutInflater.from(RecurringPaymentsActivity.this);
        }

        public Object getChild(int groupPosition, int childPosition) {
            // No data objects back the group or the child; both views are built from the filter
            // strings.
            return null;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }


        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Each call rebinds the activity's four button fields to the newly inflated buttons.
            View childView = inflater.inflate(R.layout.payment_expandablelist_inflater_phase2, parent, false);

            TextView fromTV, toTV;
            fromTV = (TextView) childView.findViewById(R.id.from_tv);
            toTV = (TextView) childView.findViewById(R.id.to_tv);
            fromTV.setText(R.string.rec_date_from);
            toTV.setText(R.string.rec_date_to);

            fromDateButton = (Button) childView.findViewById(R.id.date_from_payments);
            toDateButton = (Button) childView.findViewById(R.id.date_to_payments);
            subscriptionIdButton = (Button) childView.findViewById(R.id.reccur_subscrb_btn);
            statusButton = (Button) childView.findViewById(R.id.reccur_status_btn);

            fromDateButton.setTypeface(CommonFunction.font(RecurringPaymentsActivity.this, "akrobat_bold"));
            toDateButton.setTypeface(CommonFunction.font(RecurringPaymentsActivity.this, "akrobat_bold"));
            subscriptionIdButton.setTypeface(CommonFunction.font(RecurringPaymentsActivity.this, "akrobat_bold"));
            statusButton.setTypeface(CommonFunction.font(RecurringPaymentsActivity.this, "akrobat_bold"));
            // The buttons show the filter strings, so a sentinel such as From appears when no date
            // is chosen.
            fromDateButton.setText(from_string);
            toDateButton.setText(to_string);
            subscriptionIdButton.setText(subscription_string);
            statusButton.setText(status_string);
            fromDateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // spinnerButton records which button opened the dialog. This matters because
                    // the subscription and status buttons share SPINNER_DIALOG.
                    spinnerButton = "";
                    spinnerButton = "from";
                    showDialog(DATE_DIALOG_ID);
                }
            });

            toDateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    spinnerButton = "";
                    spinnerButton = "to";
                    showDialog(TODATE_DIALOG_ID);
                }
            });

            subscriptionIdButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    spinnerButton = "";
                    spinnerButton = "subscriptionId";
                    showDialog(SPINNER_DIALOG);
                }
            });

            statusButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    spinnerButton = "";
                    spinnerButton = "status";
                    showDialog(SPINNER_DIALOG);
                }
            });

            return childView;
        }

        public int getChildrenCount(int groupPosition) {
            // Exactly one child, the filter panel.
            return 1;
        }

        public Object getGroup(int groupPosition) {
            return null;
        }

        public int getGroupCount() {
            // Exactly one group, the date header.
            return 1;
        }

        public long getGroupId(int groupPosition) {
            return 0;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            View groupView = inflater.inflate(R.layout.payments_parent_inflater_pfase2_servicerequest, parent, false);

            date_from = (TextView) groupView.findViewById(R.id.date_from);
            date_to = (TextView) groupView.findViewById(R.id.date_to);
            // The sentinel From and To texts show as a DD-MM-YYYY hint; a chosen date is shown
            // after a leading space.
            if (from_string.equals("From")) {
                date_from.setText(" DD-MM-YYYY");
            } else {
                date_from.setText(" " + from_string);
            }
            if (to_string.equals("To")) {
                date_to.setText(" DD-MM-YYYY");
            } else
                date_to.setText(" " + to_string);


            return groupView;

        }

        public boolean hasStableIds() {
            // Group and child ids are constants, so they are reported as not stable.
            return false;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; the user acts through the buttons inside them.
            return false;
        }
    }
}
