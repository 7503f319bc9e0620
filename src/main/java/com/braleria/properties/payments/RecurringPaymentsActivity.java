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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.RecurringDetailsBaseClass;
import com.braleria.properties.paymentgateway.PaymentActivity;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RecurringPaymentsActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";

    static final String KEY_Results = "Results", KEY_STATUS = "STATUS", KEY_MESSAGE = "MESSAGE", KEY_TYPE = "TYPE", KEY_ID = "ID", KEY_NUMBER = "NUMBER",
            KEY_MESSAGE_V1 = "MESSAGE_V1", KEY_MESSAGE_V2 = "MESSAGE_V2", KEY_MESSAGE_V3 = "MESSAGE_V3", KEY_MESSAGE_V4 = "MESSAGE_V4",
            KEY_PAYMENT_INTER_NO = "INTER_NO", KEY_PAYMENT_SI_DUE_DATE = "SI_DUE_DATE", KEY_PAYMENT_SI_RECURR_AMT = "SI_RECURR_AMT",
            KEY_PAYMENT_SI_PAYMT_TOKEN = "SI_PAYMT_TOKEN", KEY_PAYMENT_STATUS = "STATUS", KEY_PAYMENT_EVENT = "EVENT";
    static final String KEY_Message = "Message", KEY_RECEIPTNO = "ReceiptNO", KEY_PDFRECIPTNO = "PDFReceiptNO";
    static final String KEY_RETURN = "Return", KEY_TRANSACTION_ID = "TransactionID", KEY_PDFRECEIPT = "PDFReceipt";

    static final String KEY_SYSTEM = "SYSTEM", KEY_RECEIPT_NO = "RECEIPT_NO", KEY_LOG_NO = "LOG_NO", KEY_LOG_MSG_NO = "LOG_MSG_NO",
            KEY_RECNNR = "RECNNR";

    static final String KEY_FIELD = "FIELD", KEY_PARAMETER = "PARAMETER", KEY_ROW = "ROW", KEY_SELECTED = "SELECTED", KEY_CELL_COLOR = "CELL_COLOR";

    static final String KEY_PAYMT_NO = "PAYMT_NO", KEY_PAYMT_COMP = "PAYMT_COMP", KEY_PAYMT_PEND = "PAYMT_PEND", KEY_WAERS = "WAERS";

    static final String KEY_ENABLE_X = "ENABLE_X", KEY_READ_ONLY = "READ_ONLY", KEY_NO_DISPLAY = "NO_DISPLAY",
            KEY_NO_MULTIPLE_FILE = "NO_MULTIPLE_FILE";
    static final String KEY_SILIST = "SIList", KEY_ET_SI_BUKRS = "BUKRS", KEY_ET_SI_PARTNER = "PARTNER", KEY_ET_SI_KUNNR = "KUNNR",
            KEY_ET_SI_PAYM_DOC_NO = "PAYM_DOC_NO", KEY_ET_SI_PAYM_DOC_YEAR = "PAYM_DOC_YEAR", KEY_ET_SI_INTER_NO = "INTER_NO",
            KEY_ET_SI_MODIFY_DATE = "MODIFY_DATE", KEY_ET_SI_CURR = "CURR", KEY_ET_SI_AMT = "AMT", KEY_ET_SI_DUE_DATE = "DUE_DATE";
    static final String KEY_ET_SI_STATUS = "STATUS", KEY_ET_SI_REASON = "REASON", KEY_ET_SI_PAYM_DATE = "PAYM_DATE", KEY_ET_SI_PAY_TYPE = "PAY_TYPE";
    static final String KEY_ET_SI_CMN_PAYM = "CMN_PAYM", KEY_ET_SI_AUTH_CODE = "AUTH_CODE", KEY_ET_SI_HBKID = "HBKID", KEY_ET_SI_HKTID = "HKTID";
    static final String KEY_ET_SI_CARD_TYPE = "CARD_TYPE", KEY_ET_SI_BRANCH_CODE = "BRANCH_CODE", KEY_ET_SI_MANDT = "MANDT";
    static final String KEY_ET_SI_RECEIPT_NO = "RECEIPT_NO", KEY_ET_SI_SI_PAYMT_TOKEN = "SI_PAYMT_TOKEN";

    static final String KEY_ET_SI_CARD_DETAILS = "ET_SI_CARD_DETAILS";
    static final String KEY_SUB_CATEGORY = "SUB_CATEGORY", KEY_CATEGORY = "CATEGORY", KEY_MANDATORY = "MANDATORY";

    static final String KEY_PAYMENT_DATES = "PaymentDates";

    static final String KEY_BUKRS = "BUKRS";

    static final String KEY_DOCUMENTS = "Documents", KEY_DOCUMENT = "DOCUMENT", KEY_SI_RECURR_SDATE = "SI_RECURR_SDATE",
            KEY_SI_RECURR_FREQ = "SI_RECURR_FREQ", KEY_SI_RECURR_NOI = "SI_RECURR_NOI", KEY_SI_RECURR_AMT = "SI_RECURR_AMT", KEY_SI_PAYMT_TOKEN = "SI_PAYMT_TOKEN",
            KEY_SI_STATUS_HEADER = "SI_STATUS_HEADER", KEY_SI_START_DATE = "SI_START_DATE";

    static final String KEY_SI_DUE_DATE = "SI_DUE_DATE", KEY_SI_PAYMT_TN_DIS = "SI_PAYMT_TN_DIS";

    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> si_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> payment_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> etsi_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> details_list = new ArrayList<HashMap<String, String>>();

    public static ImageView arrowUpImgViewId;
    public static LinearLayout footerLayoutId;
    String VALUE_SI_RECURR_AMOUNT;
    String VALUE_SI_RECURR_RECIPT;
    String VALUE_SI_RECURR_FREQ;
    String VALUE_SI_RECURR_NOI;
    String VALUE_SI_RECURR_DATE;
    public String SOAP_ACTION_SI_GET_LIST = "";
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

    HashMap<String, ArrayList<HashMap<String, String>>> siList = new HashMap<String, ArrayList<HashMap<String, String>>>();

    String contractNumber;
    String tenantNumber;
    String contractTypeString;
    String spinnerButton = "";
    int selectedStatusPosition = 0;
    int selectedSubscriptionPosition = 0;
    protected Toolbar mToolbar;

    ExpandableListView recurring_expand_listView;// this is main outer bigger listview
    Button request_resetBtn, fromDateButton, toDateButton, forwardButton, statusButton, subscriptionIdButton;
    ImageView profileImageView, searchImageView, specialsImageView, transImageView, info_image;
    LinearLayout layoutSpecials, layoutTransactions, layoutProfile, layoutPropertySearch, ll_menu_livechat_image,
            ll_menu_livechat_textview, ll_menu_feedback_image, ll_menu_feedback_textview, linearLayoutmain;
    TextView date_from, date_to, norecurringTextView;
    LinearLayout recurringListView;
    NumberFormat numberFormat;
    ImageView topBarImageLogo;
    TextView textViewHeader;
    Calendar calendar = Calendar.getInstance();
    private int mYear = calendar.get(Calendar.YEAR), mMonth = calendar.get(Calendar.MONTH), mDay = calendar.get(Calendar.DAY_OF_MONTH);
    static final int DATE_DIALOG_ID = 0, TODATE_DIALOG_ID = 1;
    private static final int SPINNER_DIALOG = 101;
    public static ArrayList<Integer> checked_list = new ArrayList<Integer>();
    List<String> statusList = new ArrayList<String>(), subscriptionIdList = new ArrayList<String>();
    List<RecurringDetailsBaseClass> detailsBaseClassesList = new ArrayList<RecurringDetailsBaseClass>();
    ProgressDialog getTextProgressDialog, globalpayProgressDialog, backupProgressDialog;
    int multiselection = 0;
    ProgressDialog recurringProgressDialog;
    ObscuredSharedPreferences prefs, prefsStatus;
    ObscuredSharedPreferences.Editor editorstatus;
    HashMap<String, String> datemap;
    Object response, response1;
    Dialog spinnerDialog;
    String paymentUrl, pdfreceiptString = "", receiptNumberString = "", renewTextString = "", getPaymentTokenString = "", dateString = "", dateStringCancel = "",
            paymentExistsAction, paymentRefnumberString = "", paymentResponseString = "",
            getRefnumberString = "", getAuthcodeString = "", gettransactionId = "", getDecision = "", getReqProfileid = "",
            getReqTransactionUuid = "", getReqAmount = "", getReqCurrency = "AED", getReqPymntMethod = "", getReasonCode = "", getAuthAmount = "", getAuthTransactionRefno = "",
            getAuthResponse = "", getAuthAvsCode = "", getAuthAvsCodeRw = "", getAuthCvReslt = "", getAuthCvResltRw = "", getAuthTime = "",
            getMessage = "", currentdateString = "", isTenentString = "", getRecFrequencyString = "", getRecNumOfInstallString = "", getRecAmountString = "",
            getRecStartdateString = "", getStatusString = "", dueDateString = "", tokenString = "", getTokenString = "",
            from_string = "From", to_string = "To", subscription_string = "Select Subscription ID", status_string = "Scheduled", surveyopen = "", surveyStatus,
            liveChatStatus = "", liveChatMsg = "";
    String surveyPath, surveyMsg, liveChatPath = "";
    double getAmountValue = 0;
    Button buttonHeaderHome, buttonHeaderLogout;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editorfeedback;

    private void gotoPaymentGateway() {
        String email = prefs.getString("EMAIL", ""), getAmount = "", getFrequency = "", getNofI = "", part1 = "", part2 = "", part3 = "", startDate = "";
        double getAmountvalue = Double.parseDouble(detailsBaseClassesList.get(checked_list.get(0)).getAmountList().get(0).toString());
        getFrequency = detailsBaseClassesList.get(checked_list.get(0)).getFrequency().toString().trim();
        String minDate = Collections.min(detailsBaseClassesList.get(checked_list.get(0)).getDuedateList());
        String[] dateParts = minDate.split("-");
        part1 = dateParts[0]; // yyyy
        part2 = dateParts[1]; // mm
        part3 = dateParts[2];
        startDate = part1 + part2 + part3;
        getNofI = String.valueOf(detailsBaseClassesList.get(checked_list.get(0)).getInstallmentsList().size());
        getAmount = String.valueOf(getAmountvalue);
        String additional_info = "recurring_amount=" + getAmount +
                "&recurring_frequency=" + getFrequency +
                "&recurring_start_date=" + startDate +
                "&recurring_number_of_installments=" + getNofI;
        String paymentInput = "&amt=" + '0' + ".00&ref_no=" + paymentRefnumberString + "&locale=en-US&eservsource=3000" +
                "&sap-wd-resumeurl=" + getString(R.string.recurring_scheme) + "&email=" + email +
                "&env=" + getResources().getString(R.string.server) + "&" + additional_info;
        String token = paymentRefnumberString + "0.00" + getAmount;
        paymentUrl = getString(R.string.PAYMENT_GATEWAY_URL) + "token=" + MD5ConvertionClass.md5(token) + paymentInput;
        Intent intent = new Intent(RecurringPaymentsActivity.this, PaymentActivity.class);
        intent.putExtra("paymentInput", paymentUrl);
        startActivityForResult(intent, 1011);
    }

    // Stores the picked date and refreshes the display
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;//month value starts with 0
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    private void updateDisplay() {
        //spinnerButton tells which date button was used

        //  If user will select from date

        if (spinnerButton.equals("from")) {
            int c = mMonth + 1;
            String mdate = String.valueOf(mDay).trim();
            String mmonth = String.valueOf(c).trim();
            if (mmonth.length() == 1) {
                mmonth = "0" + mmonth;
            }
            if (mdate.length() == 1) {
                mdate = "0" + mdate;
            }
            fromDateButton.setText(new StringBuilder()
                    .append(mdate).append("-")
                    .append(mmonth).append("-")
                    .append(mYear).append(" "));
            from_string = mdate + "-" + mmonth + "-" + mYear;
            date_from.setText(from_string);
            loadListValues();

        }

        // If user will select to date

        else if (spinnerButton.equals("to")) {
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

            to_string = mdate + "-" + mmonth + "-" + mYear;
            date_to.setText(to_string);

            loadListValues();

        }

        //This is use to Int Expendable listView
        recurring_expand_listView.setAdapter(new CutomeAdapter());
        recurring_expand_listView.expandGroup(0);

    }

    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    // Callback from AsyncRequest; "X" means a payment transaction already exists
    @Override
    public void asyncResponse(String output) {

        try {
            if (paymentExistsAction.equalsIgnoreCase("ReccuringPayment")) {
                if (output.equalsIgnoreCase("X")) {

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
                    ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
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
}
