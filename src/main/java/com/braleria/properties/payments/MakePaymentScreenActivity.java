/*
 * Runs the payment flow for the lease contracts picked on ContractScreenActivity, whose static
 * checked_list, allLeaseOfCustomersList_for_expand and group_position are read in onCreate to list
 * each contract's outstanding total and their sum. Once the terms box is ticked, the forward
 * button starts an AsyncRequest whose answer comes back through asyncResponse. Any answer other
 * than "X" runs GetTextAsyncTask, whose Proceed button runs CreateBACKUPAsyncTask to get a payment
 * reference and post a backup log, after which gotoPaymentGateway opens PaymentActivity.
 * onActivityResult decodes the gateway reply and, when its reference matches, chains
 * UpdateConfirmAsyncTask into PaymentAsyncTask on ACCEPT, or runs UpdateCanceleAsyncTask
 * otherwise. The tasks hand data to each other through the activity's fields, so this call order
 * matters.
 */
package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import com.braleria.properties.paymentgateway.PaymentActivity;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves as its own click listener for the terms checkbox, the terms link and the forward button,
 * and as the OnAsyncRequestComplete callback passed to the AsyncRequest built in onClick. The
 * listener path is the one that reaches asyncResponse.
 */
public class MakePaymentScreenActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {



    /**
     * These lists are static, so every instance of the activity shares them. onCreate and the
     * onPreExecute of each task clear them before reuse, so rows left over from an earlier visit
     * or an earlier request do not leak into the next result.
     */
    static ArrayList<HashMap<String, String>> payment_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> lease_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> contracts_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> rentalunit_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();


    /**
     * String constants naming XML elements and map keys for service responses. Only some are
     * looked up in this class, so a rename has to match the element names the services actually
     * return.
     */
    static final String KEY_PAYMENT_DETAILS = "PaymentDetail";
    static final String KEY_LEASE_LIST = "LEASE_LIST";
    static final String KEY_PAY_BUKRS = "BUKRS";
    static final String KEY_PAY_PARTNER = "PARTNER";
    static final String KEY_CURR = "CURR";
    static final String KEY_AMT = "AMT";
    static final String KEY_PAY_STATUS = "STATUS";
    static final String KEY_RECNNR = "RECNNR";
    static final String KEY_OBJECT_ID = "OBJECT_ID";
    static final String KEY_TYPE = "TYPE";
    static final String KEY_CARD_TYPE = "CARD_TYPE";
    static final String KEY_CARD_NUM = "CARD_NUM";
    static final String KEY_CREATED_ON = "CREATED_ON";
    static final String KEY_CREATED_BY = "CREATED_BY";
    static final String KEY_MODIFY_DATE = "MODIFY_DATE";
    static final String KEY_RETURN = "RETURN";
    static final String KEY_ROW = "ROW";
    static final String KEY_FIELD = "FIELD";
    static final String KEY_HKTID = "HKTID";
    static final String KEY_MESSAGE = "MESSAGE";
    static final String KEY_AUTH_CODE = "AUTH_CODE";
    static final String KEY_MANDT = "MANDT";
    static final String KEY_LEASE_AMT = "LEASE_AMT";
    static final String KEY_SI_PAYMT_TOKEN = "SI_PAYMT_TOKEN";
    static final String KEY_INSTALLMENTS = "INSTALLMENTS";
    static final String KEY_ENDATE = "ENDATE";
    static final String KEY_PAY_TYPE = "PAY_TYPE";
    static final String KEY_PAYM_DOC_NO = "PAYM_DOC_NO";
    static final String KEY_PAYM_DOC_YEAR = "PAYM_DOC_YEAR";
    static final String KEY_REV_DOC_NO = "REV_DOC_NO";
    static final String KEY_REV_DOC_YEAR = "REV_DOC_YEAR";
    static final String KEY_REV_RECOG = "REV_RECOG";
    static final String KEY_REV_REASON = "REV_REASON";
    static final String KEY_PAYM_DATE = "PAYM_DATE";
    static final String KEY_REV_RECOG_DATE = "REV_RECOG_DATE";
    static final String KEY_VACATING_DATE = "VACATING_DATE";
    static final String KEY_WITHDRAW_SEQ_NO = "WITHDRAW_SEQ_NO";
    static final String KEY_ID = "ID";
    static final String KEY_NUMBER = "NUMBER";
    static final String KEY_XREF2 = "XREF2";
    static final String KEY_XREF3 = "XREF3";
    static final String KEY_KUNNR = "KUNNR";
    static final String KEY_STATUS_ICON = "STATUS_ICON";
    static final String KEY_BRANCH_CODE = "BRANCH_CODE";
    static final String KEY_DUE_DATE = "DUE_DATE";
    static final String KEY_DEL_IND = "DEL_IND";
    static final String KEY_XMBEZ = "XMBEZ";
    static final String KEY_CLEARED = "CLEARED";
    static final String KEY_HBKID = "HBKID";
    static final String KEY_SELECT = "SELECT";
    static final String KEY_SORTBY = "SORTBY";
    static final String KEY_Results = "Results";
    static final String KEY_Message = "Message";
    static final String KEY_RECEIPTNO = "ReceiptNo";
    static final String KEY_RECEIPT_HEADER = "ReceiptHeader";
    static final String KEY_RECEIPT_NO = "RECEIPT_NO";
    static final String KEY_PDFRECEIPT = "PDFReceipt";
    static final String KEY_PDFRECIPT = "PDFRecipt";
    static final String KEY_ADV_AMT = "ADV_AMT";
    static final String KEY_ADV_TYPE = "ADV_TYPE";
    static final String KEY_SGENR = "SGENR";
    static final String KEY_UNIT_NO = "UNIT_NO";

    static final String KEY_ZTOKEN_DUE = "ZTOKEN_DUE";
    static final String KEY_TER_FIN_AMT ="TER_FIN_AMT";
    static final String KEY_TER_OPN_AMT ="TER_OPN_AMT";
    static final String KEY_TER_PENTY_AMT = "TER_PENTY_AMT";
    static final String KEY_TER_UNUSED_AMT = "TER_UNUSED_AMT";
    static final String KEY_BUKRS = "BUKRS";
    static final String KEY_AP_PAYM = "AP_PAYM";
    static final String KEY_CMN_PAYM = "CMN_PAYM";
    static final String KEY_INTER_NO = "INTER_NO";
    static final String KEY_STATUS = "STATUS";



    /**
     * Names of the flags and texts that control the pay, renew and terminate buttons, kept with
     * the other response keys.
     */
    static final String KEY_BUTTON_PAY = "BUTTON_PAY";
    static final String KEY_BUTTON_RWN = "BUTTON_RWN";
    static final String KEY_BUTTON_TER = "BUTTON_TER";

    static final String KEY_NO_RENEW_X = "NO_RENEW_X";
    static final String KEY_NO_RENEW_TEXT = "NO_RENEW_TEXT";
    static final String KEY_NO_RUADD_X = "NO_RUADD_X";
    static final String KEY_NO_RUADD_TEXT = "NO_RUADD_TEXT";
    static final String KEY_NO_TERNT_X = "NO_TERNT_X";
    static final String KEY_NO_TERNT_TEXT = "NO_TERNT_TEXT";
    static final String KEY_NO_GOPAY_X = "NO_GOPAY_X";
    static final String KEY_NO_GOPAY_TEXT = "NO_GOPAY_TEXT";

    static final String KEY_DURATION = "DURATION";
    static final String KEY_STDATE = "STDATE";
    static final String KEY_MESSAGE_V1 = "MESSAGE_V1";
    static final String KEY_MESSAGE_V2 = "MESSAGE_V2";
    static final String KEY_MESSAGE_V3 = "MESSAGE_V3";
    static final String KEY_MESSAGE_V4 = "MESSAGE_V4";
    static final String KEY_PARAMETER = "PARAMETER";
    static final String KEY_LOG_NO = "LOG_NO";
    static final String KEY_LOG_MSG_NO = "LOG_MSG_NO";
    static final String KEY_SYSTEM = "SYSTEM";


    /**
     * Each SOAP action starts empty and is filled in onCreate as TARGET_NAME_SPACE followed by the
     * matching METHOD_NAME value. Reading one before onCreate therefore gives an empty string.
     */
    public String SOAP_ACTION_CREATE_GLOBAL_PAYMENT = "";
    public String METHOD_NAME_CREATE_GLOBAL_PAYMENT = "SETSPFM_CREATE_GLOBAL_PAYMENT";
    public String SOAP_ACTION_GET_TEXT = "";
    public String METHOD_NAME_GET_TEXT = "GetSPFM_SOTR_GET_TEXT_KEY";

    public String SOAP_ACTION_PAYMENT_NO_GENERATE = "";
    public String METHOD_NAME_PAYMENT_NO_GENERATE = "GETSPFM_PM_PAYMENT_NO_GENERATE";

    public String SOAP_ACTION_CREATE_BACKUP = "";
    public String METHOD_NAME_CREATE_BACKUP = "SETSPFM_CREATE_BACKUP";

    public String SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "";
    public String METHOD_NAME_UPDATE_PAYMENT_CONFIRM = "SETSPFM_UPDATE_PAYMENT_CONFIRM";

    public String SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "";
    public String METHOD_NAME_UPDATE_CANCELLED_REQUEST = "SETSPFM_UPDATE_CANCELLED_REQUEST";

    /**
     * The namespace is written into the xmlns attribute of every request body built below and is
     * the prefix of every SOAP action, so changing it affects all of these services.
     */
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";


    /**
     * In Java only response4 receives the initializer here; response and response1 start as null.
     * GetTextAsyncTask sets response1 to "" before it makes any request.
     */
    Object response, response1, response4 = "";
    private static final int ID_AMOUNTS = 1;
    LinearLayout paymentListviewLayout;
    TextView totalAmountTextView;
    TextView termsTextView, successmsgTextView, refnumberTextView;
    ImageView termsCheckImageView;
    boolean termsBool = false;
    String tenantNumber;
    String paymentUrl;
    ObscuredSharedPreferences prefs;
    /**
     * Shared scratch state for the whole flow. The receipt fields are filled by PaymentAsyncTask.
     * paymentRefnumberString comes from CreateBACKUPAsyncTask. All the get... gateway fields are
     * reset and then refilled in onActivityResult, and both update tasks later read them back to
     * build their XML.
     */
    String pdfreceiptString = "", receiptNumberString = "", renewTextString = "", dateString = "", dateStringCancel = "", paymentRefnumberString = "", paymentResponseString = "", getRefnumberString = "", getAuthcodeString = "", gettransactionId = "", getDecision = "", getReqProfileid = "", getReqTransactionUuid = "", getReqAmount = "", getReqCurrency = "", getReqPymntMethod = "", getReasonCode = "", getAuthAmount = "", getAuthTransactionRefno = "", getAuthResponse = "", getAuthAvsCode = "", getAuthAvsCodeRw = "", getAuthCvReslt = "", getAuthCvResltRw = "", getAuthTime = "", getMessage = "", isTenentString = "", getPaymentTokenString = "", getRecFrequencyString = "", getRecNumOfInstallString = "", getRecAmountString = "", getRecStartdateString = "";
    /**
     * onCreate replaces both of these with the list objects held by ContractScreenActivity.
     * Changes made on that screen are therefore visible here, and the indexes stored in
     * checked_contract_list index into the group at group_position.
     */
    ArrayList<Integer> checked_contract_list = new ArrayList<Integer>();
    List<List<LeaseOfCustomer>> get_contracts_list_items = new ArrayList<List<LeaseOfCustomer>>();
    NumberFormat numberFormat;

    /**
     * getAmountValue is the running sum of the listed contracts' totals. It is shown as the total,
     * sent to the reference-number service and used to build the gateway amount. totalAmount is
     * not written in this class.
     */
    double totalAmount = 0.00, getAmountValue = 0.00;
    int group_position;
    /**
     * paymentExistsAction is set to "MakePayment" in onClick just before AsyncRequest runs, and
     * asyncResponse acts only when it holds that value. tokenString is the string fed into the
     * gateway token hash.
     */
    String tokenString = "", paymentExistsAction, getTokenString = "";
    Button paymentForwardButton;
    /**
     * One progress dialog per task type. Each is created in the task's onPreExecute and dismissed
     * in onPostExecute only if it is still showing.
     */
    ProgressDialog globalpayProgressDialog;
    ProgressDialog getTextProgressDialog;
    ProgressDialog backupProgressDialog;

    /**
     * responseString carries the backup or global-payment reply, and updateresponseString carries
     * the confirm or cancel reply. Each task's onPostExecute compares the field against "251" to
     * decide whether to send the user to the login screen.
     */
    String responseString = "", updateresponseString = "";

    /**
     * Public and static so code holding only the class can reach the footer of the current
     * instance. onResume makes it visible again.
     */
    public static LinearLayout footerLayoutId;
    public static ImageView arrowUpImgViewId;
    Button buttonHeaderHome, buttonHeaderLogout;
    protected Toolbar mToolbar;
    LinearLayout layoutTransactions, layoutPropertySearch, layoutSpecials, layoutProfile, successLinearLayout;
    ImageView profileImageView, transImageView, searchImageView, specialsImageView, amountinfoImageView, topBarImageLogo;
    TextView textViewHeader;
    /**
     * Receives the AsyncRequest result started from onClick. For the "MakePayment" action, an
     * output of "X" shows a blocking dialog with a plain OK button and stops there. Any other
     * output starts GetTextAsyncTask, which leads on to the rest of the flow. Exceptions are
     * printed and swallowed.
     */
    @Override
    public void asyncResponse(String output) {
        try {
            // paymentExistsAction is assigned only in onClick, so the rest of the flow runs only
            // when this callback follows that click.
            if (paymentExistsAction.equalsIgnoreCase("MakePayment")) {
                if (output.equalsIgnoreCase("X")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MakePaymentScreenActivity.this);
                    builder.setTitle("Contracts");
                    builder.setMessage("A previous payment transaction already exist."+"kindly wait for 20 minutes and try again.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {

                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    // The dialog text fetched by this task is the user's last chance to cancel
                    // before the reference number is generated.
                    new GetTextAsyncTask().execute();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the screen. It wires the footer navigation, stamps today's date in two formats, takes
     * over ContractScreenActivity's selection state, sets up a two-decimal number format, fills in
     * the SOAP action strings and renders one row per selected contract. The forward button starts
     * hidden until the terms box is ticked.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_screen_layout_phase2);
        MakePaymentScreenActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Each footer destination has both a layout and an icon listener that build the same
        // intent. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target screen if one
        // is on the back stack.
        footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
        arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
        LinearLayout footerTransBtnLayoutId = (LinearLayout) findViewById(R.id.accountBtnLayout);
        footerTransBtnLayoutId.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent homeAct = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                homeAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeAct.putExtra("login", "yes");
                startActivity(homeAct);
            }
        });
        ImageView footerTransImgViewId = (ImageView) findViewById(R.id.accountImage);
        footerTransImgViewId.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent homeAct = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                homeAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeAct.putExtra("login", "yes");
                startActivity(homeAct);
            }
        });

        LinearLayout propertyBtnLayout = (LinearLayout) findViewById(R.id.searchBtnLayout);
        propertyBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent propAct = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                propAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                propAct.putExtra("login", "yes@FindPropert");
                startActivity(propAct);
            }
        });
        ImageView searchImage = (ImageView) findViewById(R.id.searchImage);
        searchImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent propAct = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                propAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                propAct.putExtra("login", "yes@FindPropert");
                startActivity(propAct);
            }
        });

        LinearLayout eserviceBtnLayout = (LinearLayout) findViewById(R.id.eService_BtnLayout);
        eserviceBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent serviceAct = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                serviceAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                serviceAct.putExtra("login", "yes");
                startActivity(serviceAct);
            }
        });
        ImageView eServiceImage = (ImageView) findViewById(R.id.eService_Image);
        eServiceImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent serviceAct = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                serviceAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                serviceAct.putExtra("login", "yes");
                startActivity(serviceAct);
            }
        });

        LinearLayout profileBtnLayout = (LinearLayout) findViewById(R.id.profileBtnLayout);
        profileBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent profileAct = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                profileAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                profileAct.putExtra("login", "yes");
                startActivity(profileAct);
            }
        });

        ImageView profileImageView = (ImageView) findViewById(R.id.profileImage);
        profileImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent profileAct = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                profileAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                profileAct.putExtra("login", "yes");
                startActivity(profileAct);
            }
        });


        // Clears the shared expiry flag, so a session that expired on an earlier screen does not
        // immediately cancel the first tap here.
        SessionHandler.expired = false;
        // The tenant number read here goes into the partner tags of every request body. The auth
        // headers read it again from prefs each time they are built.
        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");

        // Calendar.MONTH counts from zero, so month index 2 becomes "3" after the +1. The padding
        // below turns that into "03" and a day of 5 into "05".
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        String dateNum = String.valueOf(calendar.get(Calendar.DATE)).trim();
        String monthNum = String.valueOf(month + 1).trim();

        // Padding to two digits keeps both formats at a fixed width: dateString becomes yyyy-MM-dd
        // and dateStringCancel becomes yyyyMMdd.
        if (monthNum.length() == 1) {
            monthNum = "0" + monthNum;
        }
        if (dateNum.length() == 1) {
            dateNum = "0" + dateNum;
        }
        // dateString fills the created, changed, cheque and posting dates of the backup and
        // confirm requests. dateStringCancel is the fallback recurring start date in
        // UpdateCanceleAsyncTask.
        dateString = year + "-" + monthNum + "-" + dateNum;
        dateStringCancel = year + "" + monthNum + "" + dateNum;

        // These clears act on the lists this instance created in its field initializers. The next
        // two lines then point the fields at ContractScreenActivity's own lists, which are not
        // cleared.
        checked_contract_list.clear();
        get_contracts_list_items.clear();
        // group_position picks the outer group; checked_contract_list holds indexes into that
        // group. Every later per-contract lookup goes through get(group_position).get(checked
        // index).
        checked_contract_list = ContractScreenActivity.checked_list;
        get_contracts_list_items = ContractScreenActivity.allLeaseOfCustomersList_for_expand;
        group_position = ContractScreenActivity.group_position;
        payment_list_items.clear();
        lease_list_items.clear();
        return_list_items.clear();
        results_list_items.clear();
        update_list_items.clear();
        // The formatter follows the default locale. With two fixed fraction digits and grouping,
        // 1234.5 formats as 1,234.50 in an English locale. With at most ten integer digits, any
        // larger value loses its leading digits when formatted.
        numberFormat = NumberFormat.getInstance(); // get instance

        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumIntegerDigits(1);
        numberFormat.setMaximumIntegerDigits(10);

        numberFormat.setGroupingUsed(true);

        // The SOAP action fields are built here because Java field initializers cannot see one
        // another's final values in the order needed. Any code that reads them must run after
        // onCreate.
        SOAP_ACTION_CREATE_GLOBAL_PAYMENT = TARGET_NAME_SPACE + METHOD_NAME_CREATE_GLOBAL_PAYMENT;
        SOAP_ACTION_GET_TEXT = TARGET_NAME_SPACE + METHOD_NAME_GET_TEXT;
        SOAP_ACTION_PAYMENT_NO_GENERATE = TARGET_NAME_SPACE + METHOD_NAME_PAYMENT_NO_GENERATE;
        SOAP_ACTION_CREATE_BACKUP = TARGET_NAME_SPACE + METHOD_NAME_CREATE_BACKUP;
        SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = TARGET_NAME_SPACE + METHOD_NAME_UPDATE_PAYMENT_CONFIRM;
        SOAP_ACTION_UPDATE_CANCELLED_REQUEST = TARGET_NAME_SPACE + METHOD_NAME_UPDATE_CANCELLED_REQUEST;


        // Hides the default title and shows the back arrow. onOptionsItemSelected maps that arrow
        // to onBackPressed.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);

        TextView toolbarTitleTextView = (TextView) this.findViewById(R.id.toollbar_title);
        toolbarTitleTextView.setText(R.string.mp_make_payment);



        paymentListviewLayout = (LinearLayout) findViewById(R.id.makepay_listview);
        totalAmountTextView = (TextView) findViewById(R.id.pay_totalamount);

        // Both the checkbox image and the terms text send their clicks to this activity's onClick,
        // which tells them apart by reference.
        termsCheckImageView = (ImageView) findViewById(R.id.pay_terms_conditions_check);
        termsCheckImageView.setOnClickListener(this);

        termsTextView = (TextView) findViewById(R.id.pay_terms_and_condition_txt);
        termsTextView.setOnClickListener(this);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the view's existing paint flags while making the
        // text look like a link.
        termsTextView.setPaintFlags(termsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Rows and the total are shown only when there is at least one selected index and the
        // contract list is not empty. Otherwise the list stays empty and the total label keeps its
        // layout text.
        if (checked_contract_list.size() != 0) {
            if (get_contracts_list_items.size() != 0) {
                getPaymentsAdapter();
                totalAmountTextView.setText(numberFormat.format(getAmountValue));
            }
        }


        // The button stays GONE until the terms checkbox toggles it visible, so the payment cannot
        // be started without agreeing to the terms.
        paymentForwardButton = (Button) findViewById(R.id.payment_next);
        paymentForwardButton.setOnClickListener(this);
        paymentForwardButton.setVisibility(View.GONE);

    }

    /**
     * Inflates one row per selected contract into paymentListviewLayout and adds each contract's
     * total into getAmountValue. It clears the container first, but getAmountValue is not reset
     * here, so the caller relies on the field starting at 0.
     */
    public void getPaymentsAdapter() {

        paymentListviewLayout.removeAllViews();
        // Inflates a fresh row view for every selected contract. A contract whose total is not a
        // number makes Double.parseDouble throw, and the exception leaves onCreate.
        for (int i = 0; i < checked_contract_list.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View paymentView = inflater.inflate(R.layout.make_payment_inflater_phase2, null);

            TextView contractTextView = (TextView) paymentView.findViewById(R.id.pay_contract_number);
            TextView buildingTextView = (TextView) paymentView.findViewById(R.id.pay_build_unitnumber);
            TextView contract_typeTextView = (TextView) paymentView.findViewById(R.id.pay_contract_type);
            TextView durationTextView = (TextView) paymentView.findViewById(R.id.pay_contract_duration);
            TextView amountTextView = (TextView) paymentView.findViewById(R.id.pay_current_outstanding);

            // The contract's total text is parsed to a double for both display and summing. For
            // example, totals "1000" and "250.5" display as 1,000.00 and 250.50 and add up to
            // 1250.5.
            String status = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getActive();
            Double amountvalueString = Double.parseDouble(get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getTotal());

            // Parsing through Integer and back drops leading zeros, so "0000012345" is shown as
            // "12345". Text that is not a plain int-sized number throws NumberFormatException.
            contractTextView.setText(String.valueOf(Integer.parseInt(get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractNumber())));
            // Shown as building and unit joined by a dash, for example building "B1" and unit
            // "204" give "B1-204".
            buildingTextView.setText(get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getBuildingNumber() + "-" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getUnitNumber());
            contract_typeTextView.setText(get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractType());
            durationTextView.setText(get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractDuration());
            amountTextView.setText(numberFormat.format(amountvalueString));

            // The running total is what gotoPaymentGateway and the reference-number request later
            // round to two decimals.
            getAmountValue = getAmountValue + amountvalueString;

            paymentListviewLayout.addView(paymentView);
        }


    }

    /**
     * Opens PaymentActivity with the gateway URL plus a query string carrying a hashed token, the
     * rounded amount, the reference from CreateBACKUPAsyncTask, the resume scheme, the URL-encoded
     * e-mail and the server name. The answer comes back through onActivityResult. A total of zero
     * or less shows an error dialog instead.
     */
    private void gotoPaymentGateway() {

        String email = prefs.getString("EMAIL", "");

        // The gateway is opened only for a positive total, which prevents a zero-amount payment
        // request.
        if (getAmountValue > 0.00) {
            // Rounds to two decimals through a long. For example, 1234.567 becomes 123456.7,
            // rounds to 123457 and gives "1234.57". A whole amount such as 1500 gives "1500.0",
            // since String.valueOf of a double keeps one decimal place.
            String amtString = String.valueOf(Math.round(getAmountValue * 100) / 100.0);
            // The token input is the reference, then the amount text, then the fixed suffix
            // "0.00". With reference "R1" and amount "1500.0" this gives "R11500.00.00", which is
            // then passed through MD5ConvertionClass.md5.
            tokenString = paymentRefnumberString + amtString + "0.00";
            // Uri.encode escapes the e-mail so that characters such as "+" or "&" cannot split the
            // query string. The reference and amount are inserted as they are.
            String paymentParams = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" + amtString + "&ref_no=" + paymentRefnumberString + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" + getResources().getString(R.string.makepayment_scheme) + "&email=" + Uri.encode(email) + "&env=" + getResources().getString(R.string.server);
            String encodedString = Base64.encodeToString(paymentParams.getBytes(), Base64.DEFAULT);
            final Intent i = new Intent(this, PaymentActivity.class);
            // The full URL is handed to PaymentActivity as the "paymentInput" extra, and request
            // code 1011 tags the launch. onActivityResult does not check that code.
            i.putExtra("paymentInput", getString(R.string.PAYMENT_GATEWAY_URL) + paymentParams);
            startActivityForResult(i, 1011);

        } else {

            DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@Requested amount cannot be processed.", false);

        }
    }

    /**
     * Fetches display text for a fixed alias from the text-key service and shows it in a
     * Proceed/Cancel dialog. Proceed starts CreateBACKUPAsyncTask when the device is online.
     */
    public class GetTextAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Each returned result is appended after a newline, so the text starts with "\n" when
         * anything was found. An empty value means nothing was found.
         */
        String textdata = "";

        /**
         * The non-cancelable dialog blocks input until onPostExecute dismisses it. From API 21 on,
         * the Material light alert theme is applied.
         */
        protected void onPreExecute() {
            // Start and show the progress dialog
            if (Build.VERSION.SDK_INT >= 21) {
                getTextProgressDialog = new ProgressDialog(MakePaymentScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                getTextProgressDialog = new ProgressDialog(MakePaymentScreenActivity.this);
            }
            // Set Message
            getTextProgressDialog.setMessage("" + getString(R.string.plzWait));
            // Set Cancelable as False
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();


        }

        /**
         * Runs on the UI thread after doInBackground. Exceptions thrown in the background are
         * swallowed there, so a failed request usually shows up here as an empty textdata.
         */
        @Override
        protected void onPostExecute(Object result) {
            // Dismiss the progress dialog if showing
            if (getTextProgressDialog != null && getTextProgressDialog.isShowing()) {
                getTextProgressDialog.dismiss();
            }

            // A reply of "251" sends the user to the common login screen before any dialog is
            // shown.
            if (response1.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(MakePaymentScreenActivity.this);
            } else {
                // With text present, the user must confirm. Only the Proceed button goes on to the
                // backup and gateway steps; Cancel just closes the dialog.
                if (!textdata.equals("")) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MakePaymentScreenActivity.this);
                    builder1.setTitle("Make Payment");
                    builder1.setMessage(textdata);
                    builder1.setCancelable(false);
                    builder1.setPositiveButton(
                            "Proceed",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Connectivity is checked again at the moment of confirming,
                                    // because the dialog may have stayed open while the network
                                    // dropped.
                                    ConnectivityManager cm = (ConnectivityManager) getSystemService(MakePaymentScreenActivity.this.CONNECTIVITY_SERVICE);
                                    NetworkInfo info = cm.getActiveNetworkInfo();
                                    if (info != null && info.isConnected()) {
                                        new CreateBACKUPAsyncTask().execute();
                                    } else {
                                        DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@NetworkConnection not available.", false);
                                    }
                                }
                            });

                    builder1.setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                } else {
                    // An empty textdata, for example no matching response element or an exception
                    // during the request, ends the flow with an information-not-found dialog.
                    DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@" + "Information Not Found", false);
                }

            }

        }

        /**
         * Builds the auth header and request body, calls CommonFunction.CommonRequest and, unless
         * the reply is "251", collects the result text of every response element. Any exception is
         * printed and the method returns null, leaving textdata as far as it got.
         */
        protected Object doInBackground(final Void... param) {
            try {
                // The alias array has a single entry, so the loop runs once. Adding aliases would
                // append each one's text to textdata in array order.
                String[] trialAliases = {"ZESRV/ZPM_502"};
                for (int i = 0; i < trialAliases.length; i++) {

                    /*
                     * Invoke Web Service
                     */
                    response1 = "";
                    // Only the password is HTML-encoded, so a password such as "a&b" travels as
                    // "a&amp;b" and does not break the XML header. The username and partner ID are
                    // inserted as they are.
                    String authHeader = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                    // The alias and the language code EN are placed directly into the body. The
                    // partner ID here comes from the tenantNumber read in onCreate.
                    String request = "<GetSPFM_SOTR_GET_TEXT_KEY xmlns=\"" + TARGET_NAME_SPACE + "\"><sPartnerID>" + tenantNumber + "</sPartnerID><sAlias>" + trialAliases[i] + "</sAlias><sLanguage>EN</sLanguage></GetSPFM_SOTR_GET_TEXT_KEY>";

                    // Keeps the raw reply in response1 so that onPostExecute can repeat the "251"
                    // check on the UI thread.
                    response1 = (CommonFunction.CommonRequest(authHeader, request, MakePaymentScreenActivity.this));
                    if (!response1.toString().equals("251")) {
                        XMLParser parser = new XMLParser();
                        Document doc = parser.getDomElement(response1.toString()); // getting DOM element
                        // The reply is parsed into a DOM and searched by the element name of the
                        // service response. If there are no such elements, textdata stays empty.
                        NodeList nl = doc.getElementsByTagName("GetSPFM_SOTR_GET_TEXT_KEYResponse");
                        if (nl.getLength() > 0) {
                            for (int i1 = 0; i1 < nl.getLength(); i1++) {
                                Element e = (Element) nl.item(i1);
                                textdata = textdata + "\n" + parser.getValue(e, "GetSPFM_SOTR_GET_TEXT_KEYResult");
                            }

                        }
                    }

                }

            } catch (final Exception e) {
                e.printStackTrace();
            }
            // The return value is not used; results reach onPostExecute through textdata and
            // response1.
            return null;
        }


    }

    /**
     * Asks the payment-number service for a new reference for the rounded total, then posts a
     * backup record of the selected contracts under that reference. On success, and with the
     * network still up, it opens the gateway. Any exception is recorded in backupError and ends
     * the flow with an error dialog.
     */
    public class CreateBACKUPAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Set only by the catch block in doInBackground. onPostExecute checks it after the "251"
         * test.
         */
        Exception backupError;


        /**
         * Clears results_list_items and paymentRefnumberString before the request. A failed number
         * request therefore leaves the reference empty instead of reusing an old one.
         */
        protected void onPreExecute() {
            // Start and show the progress dialog
            if (Build.VERSION.SDK_INT >= 21) {
                backupProgressDialog = new ProgressDialog(MakePaymentScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                backupProgressDialog = new ProgressDialog(MakePaymentScreenActivity.this);
            }
            // Set Message
            backupProgressDialog.setMessage("" + getString(R.string.plzWait));
            // Set Cancelable as False
            backupProgressDialog.setCancelable(false);
            backupProgressDialog.show();

            results_list_items.clear();
            paymentRefnumberString = "";

        }

        /**
         * The order of checks matters: a "251" reply goes to login first, then a recorded
         * exception shows an error, and only then does the network check lead to
         * gotoPaymentGateway.
         */
        @Override
        protected void onPostExecute(Object result) {

            if (backupProgressDialog != null && backupProgressDialog.isShowing()) {
                backupProgressDialog.dismiss();
            }

            // responseString holds the backup reply written in doInBackground. It still holds its
            // earlier value if the number request itself returned "251", because the backup
            // section is skipped in that case.
            if (responseString.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(MakePaymentScreenActivity.this);
            } else if (backupError != null) {
                DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@Request could not be processed. Please try again.", false);
            } else {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(MakePaymentScreenActivity.this.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    gotoPaymentGateway();
                } else {
                    DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Renewal@NetworkConnection not available.", false);
                }
            }

        }

        /**
         * Makes two calls in sequence. First it gets the reference number, and then, only if that
         * reply is not "251", it builds and sends SETSPFM_CREATE_BACKUP with one log header and
         * one payment row per selected contract.
         */
        @Override
        protected Object doInBackground(final Void... param) {
            try {
            /*
             * Invoke Web Service
             */
                // Load the requests.
                response4 = "";

                String authHeader = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                // The amount is rounded the same way as in gotoPaymentGateway, so the number
                // service and the gateway see the same text, for example "1250.5" for a total of
                // 1250.5. The currency is fixed to AED.
                String request = "<GETSPFM_PM_PAYMENT_NO_GENERATE xmlns=\"" + TARGET_NAME_SPACE + "\"><sPartner>" + tenantNumber + "</sPartner><sCurrency>AED</sCurrency><dAmount>"+String.valueOf(Math.round(getAmountValue * 100) / 100.0)+"</dAmount></GETSPFM_PM_PAYMENT_NO_GENERATE>";
                response4 = (CommonFunction.CommonRequest(authHeader, request, MakePaymentScreenActivity.this));
                if (!response4.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response4.toString());
                    // If several response elements come back, the loop overwrites the reference
                    // each time, so the last one wins.
                    NodeList nl = doc.getElementsByTagName("GETSPFM_PM_PAYMENT_NO_GENERATEResponse");
                    if (nl != null && nl.getLength() != 0) {
                        for (int i1 = 0; i1 < nl.getLength(); i1++) {
                            Element e = (Element) nl.item(i1);

                            // This reference is later compared with the req_reference_number
                            // returned by the gateway in onActivityResult, so the two must be
                            // equal for the payment to be confirmed or cancelled.
                            paymentRefnumberString = parser.getValue(e, "GETSPFM_PM_PAYMENT_NO_GENERATEResult");

                        }
                    }


                    // Each block below becomes one XML fragment of the backup request. Loops
                    // bounded by 1 produce a single placeholder block.
                    String requestLogHeader = "", requestSubleaseHeader, requestSRInfo, requestSRFileList, requestPayment, requestCheques, requestNonContract;
                    responseString = "";
                    requestLogHeader = "";
                    // Each header is prepended, so contracts at checked indexes 0 and 1 appear in
                    // the XML as 1 then 0.
                    for (int i = 0; i < checked_contract_list.size(); i++) {

                        String expiryStr = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getExpiryDate();
                        // Reverses the three dash-separated parts of the expiry date, so
                        // "DD-MM-YYYY" becomes "YYYY-MM-DD". An expiry without two dashes throws
                        // ArrayIndexOutOfBoundsException, which is caught below and recorded in
                        // backupError.
                        String str[] = expiryStr.split("-");
                        String due_date = str[2] + "-" + str[1] + "-" + str[0];

                        // The header carries the new reference, tenant, contract, start date,
                        // reversed end date, building and total. It also holds today's dateString
                        // and fixed times for the created and changed fields.
                        requestLogHeader = "<ZESRV_LOG_HEADER><Mandt></Mandt><PaymtRefno>" + paymentRefnumberString + "</PaymtRefno><Partner>" + tenantNumber + "</Partner><ContractNo>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractNumber() + "</ContractNo><ProcessID>PM_MP</ProcessID><StartDate>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STDATE() + "</StartDate><EndDate>" + due_date + "</EndDate><BuildingNo>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getBuildingNumber() + "</BuildingNo><LandNo></LandNo><PlotNo></PlotNo><SubUnitNo></SubUnitNo><LeaseAmount>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getTotal() + "</LeaseAmount><ArchieveFlag></ArchieveFlag><CreatedBy></CreatedBy><CreatedOn>" + dateString + "</CreatedOn><CreatedAt>01:01:01</CreatedAt><ChangedBy></ChangedBy><ChangedOn>" + dateString + "</ChangedOn><ChangedAt>01:01:01</ChangedAt><SubLeaseText></SubLeaseText><SubLeaseRemarks></SubLeaseRemarks></ZESRV_LOG_HEADER>" + requestLogHeader;

                    }
                    requestSubleaseHeader = "";
                    // This and the following single-pass loops create one block each of the
                    // address, service-request info and file-list data, with empty elements.
                    for (int i = 0; i < 1; i++) {

                        requestSubleaseHeader = "<ZESRV_COMM_ADDRESS><AddressType></AddressType><BranchCode></BranchCode><NameInPassport></NameInPassport><Address1></Address1><Address2></Address2><City></City><PostalCode></PostalCode><PhoneNumber></PhoneNumber><WorkingHrs></WorkingHrs><LocationMapURL></LocationMapURL></ZESRV_COMM_ADDRESS>";
                    }
                    requestSRInfo = "";
                    for (int i = 0; i < 1; i++) {

                        requestSRInfo = "<ZESRV_LOG_SRINFO><Mandt></Mandt><PaymtRefno></PaymtRefno><RequestNo></RequestNo><ContractNo></ContractNo><ProcessType></ProcessType><ProcessTypeDesc></ProcessTypeDesc><CategoryCode></CategoryCode><CategoryDesc></CategoryDesc><SubCategoryCode></SubCategoryCode><SubCategoryDesc></SubCategoryDesc><BuildingNo></BuildingNo><RentalUnit></RentalUnit><LandNo></LandNo><DMPlotNo></DMPlotNo><SubUnitNo></SubUnitNo><MobileNo></MobileNo><CallerNo></CallerNo></ZESRV_LOG_SRINFO>";
                    }

                    requestSRFileList = "";
                    for (int i = 0; i < 1; i++) {
                        requestSRFileList = "<ZESRV_SR_FILE_LIST><fileName></fileName><fileType></fileType><fileSize></fileSize><FileContent></FileContent><DocuName></DocuName><FileIndicator></FileIndicator><ContractNo></ContractNo><UnitNo></UnitNo><FileNameText></FileNameText></ZESRV_SR_FILE_LIST>" + requestSRFileList;
                    }

                    requestPayment = "";

                    // Unlike the log headers, payment rows are appended, so they keep the checked
                    // order. Each row is one cash installment for the contract's full total, due
                    // on the reversed expiry date.
                    for (int i = 0; i < checked_contract_list.size(); i++) {

                        String expiryStr = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getExpiryDate();
                        String str[] = expiryStr.split("-");
                        String due_date = str[2] + "-" + str[1] + "-" + str[0];
                        requestPayment = requestPayment + "<ZESRV_CONTRACT_RENEW_PAYMODE_T>" +
                                "<ContractNo>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractNumber() + "</ContractNo>" +
                                "<Installments>1</Installments><PaymentType>CA</PaymentType>" +
                                "<PaymentStatus></PaymentStatus><PaymentDueDate>" + due_date + "</PaymentDueDate>" +
                                "<ProposedDate>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STDATE() + "</ProposedDate>" +
                                "<Amount>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getTotal() + "</Amount>" +
                                "<ReadOnlyFlag></ReadOnlyFlag><ProposedReadOnlyFlag></ProposedReadOnlyFlag>" +
                                "<PaymentTypetemp></PaymentTypetemp><CellVariant></CellVariant><PaymentTypeCaCq></PaymentTypeCaCq>" +
                                "<PaymentTypeReadOnly></PaymentTypeReadOnly></ZESRV_CONTRACT_RENEW_PAYMODE_T>";
                    }

                    requestCheques = "";
                    for (int i = 0; i < 1; i++) {
                        // A single cheque block with zero amounts and today's date, in AED.
                        requestCheques = "<ZESRV_LOG_CHEQUE_T><Mandt></Mandt><PaymentRefNo></PaymentRefNo><InternalNo>0</InternalNo><ChqNo></ChqNo><BankAccNo>0</BankAccNo><RouteNo>0</RouteNo><BankName></BankName><ChqDate>" + dateString + "</ChqDate><ChqAmt>0.00</ChqAmt><Currency>AED</Currency><ContractNo></ContractNo><Status></Status><ReplaceFlag></ReplaceFlag><ObjectID></ObjectID><WithdrawalFee>0.00</WithdrawalFee><KnowledgeDihram>0.00</KnowledgeDihram><Comments></Comments></ZESRV_LOG_CHEQUE_T>" + requestCheques;
                    }

                    requestNonContract = "";
                    for (int i = 0; i < 1; i++) {
                        requestNonContract = "<ZESRV_LOG_NC_PAY><Mandt></Mandt><PaymtRefno></PaymtRefno><AccountDocNo></AccountDocNo><FiscalYear>0</FiscalYear><DocumentType></DocumentType><PostingDate>" + dateString + "</PostingDate><BaseLineDate>" + dateString + "</BaseLineDate><Type></Type><Amount>0.00</Amount></ZESRV_LOG_NC_PAY>" + requestNonContract;
                    }


		/*
         * Invoke Web Service
		 */
                    // Load the requests.
                    responseString = "";

                    String AuthHeader = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                    // The seven fragments go into their own wrapper elements in a fixed order,
                    // under the same tenant partner ID used in the header.
                    String Request = "<SETSPFM_CREATE_BACKUP xmlns=\"" + TARGET_NAME_SPACE + "\"><sPartnerId>" + tenantNumber + "</sPartnerId><oLogHeader>" + requestLogHeader + "</oLogHeader><oAddress>" + requestSubleaseHeader + "</oAddress><oSRinfo>" + requestSRInfo + "</oSRinfo><oSRFileList>" + requestSRFileList + "</oSRFileList><oPayment>" + requestPayment + "</oPayment><oCheques>" + requestCheques + "</oCheques><oNonContract>" + requestNonContract + "</oNonContract></SETSPFM_CREATE_BACKUP>";


                    // The backup reply replaces responseString, which onPostExecute then checks
                    // for "251".
                    responseString = (CommonFunction.CommonRequest(AuthHeader, Request, MakePaymentScreenActivity.this));

                    if (!responseString.equals("251")) {
                        XMLParser parser1 = new XMLParser();
                        Document doc1 = parser1.getDomElement(responseString); // getting DOM element
                        // Every Results element becomes one map of message and log fields in
                        // results_list_items. Missing child elements are stored as whatever
                        // XMLParser.getValue returns for them.
                        NodeList nl1 = doc1.getElementsByTagName(KEY_Results);
                        if (nl1 != null && nl1.getLength() != 0) {

                            for (int i1 = 0; i1 < nl1.getLength(); i1++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                Element e = (Element) nl1.item(i1);

                                map.put(KEY_ID, parser1.getValue(e, KEY_ID));
                                map.put(KEY_NUMBER, parser1.getValue(e, KEY_NUMBER));
                                map.put(KEY_MESSAGE, parser1.getValue(e, KEY_MESSAGE));
                                map.put(KEY_LOG_NO, parser1.getValue(e, KEY_LOG_NO));
                                map.put(KEY_LOG_MSG_NO, parser1.getValue(e, KEY_LOG_MSG_NO));
                                map.put(KEY_MESSAGE_V1, parser1.getValue(e, KEY_MESSAGE_V1));
                                map.put(KEY_MESSAGE_V2, parser1.getValue(e, KEY_MESSAGE_V2));
                                map.put(KEY_MESSAGE_V3, parser1.getValue(e, KEY_MESSAGE_V3));
                                map.put(KEY_MESSAGE_V4, parser1.getValue(e, KEY_MESSAGE_V4));
                                map.put(KEY_PARAMETER, parser1.getValue(e, KEY_PARAMETER));

                                map.put(KEY_ROW, parser1.getValue(e, KEY_ROW));
                                map.put(KEY_FIELD, parser1.getValue(e, KEY_FIELD));
                                map.put(KEY_SYSTEM, parser1.getValue(e, KEY_SYSTEM));

                                results_list_items.add(map);
                            }
                        }
                    }


                }
            } catch (final Exception e) {
                // Recording the exception in backupError is what lets onPostExecute show the retry
                // dialog instead of moving on to the gateway.
                e.getMessage();
                backupError = e;
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Posts SETSPFM_CREATE_GLOBAL_PAYMENT with the gateway reference and auth code plus one key
     * and two payment-mode blocks per contract. It then reads the PDF receipt, receipt number,
     * lease list and return messages from the reply, and shows either a success dialog or the
     * collected messages.
     */
    public class PaymentAsyncTask extends AsyncTask<Void, Void, Object> {
        protected void onPreExecute() {
            // Start and show the progress dialog
            if (Build.VERSION.SDK_INT >= 21) {
                globalpayProgressDialog = new ProgressDialog(MakePaymentScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                globalpayProgressDialog = new ProgressDialog(MakePaymentScreenActivity.this);
            }
            // Set Message
            globalpayProgressDialog.setMessage("" + getString(R.string.plzWait));
            // Set Cancelable as False
            globalpayProgressDialog.setCancelable(false);
            globalpayProgressDialog.show();

            // The result lists and receipt strings are reset before the request, so the branch
            // taken in onPostExecute reflects only this reply.
            lease_list_items.clear();
            payment_list_items.clear();
            return_list_items.clear();

            pdfreceiptString = "";
            receiptNumberString = "";
            update_list_items.clear();

        }

        /**
         * A non-empty PDF receipt together with at least one lease row counts as success.
         * Otherwise the RETURN messages are shown, and if there are none, a generic status dialog
         * appears.
         */
        @Override
        protected void onPostExecute(Object result) {
            String errorMsg = "";
            if (globalpayProgressDialog != null && globalpayProgressDialog.isShowing()) {
                globalpayProgressDialog.dismiss();
            }

            // responseString is set to "" before the request and replaced by its reply, so the
            // "251" check applies to this call.
            if (responseString.equals("251")) {
                SharedMethods.gotoLoginCommon(MakePaymentScreenActivity.this);
            } else {

                if (!pdfreceiptString.equals("")) {

                    // The loop shows the dialog for the first lease row and then breaks, so
                    // exactly one success dialog appears however many rows came back.
                    if (lease_list_items.size() != 0) {
                        for (int i = 0; i < lease_list_items.size(); i++) {
                            String contractNumString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber();
                            String leaseAmount = lease_list_items.get(i).get(KEY_RECNNR);
                            String recnnrInfo = lease_list_items.get(i).get(KEY_RECNNR);
                            String objectID = lease_list_items.get(i).get(KEY_OBJECT_ID);

                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    MakePaymentScreenActivity.this);


                            builder.setTitle("Make Payment");
                            builder.setCancelable(false);
                            // The receipt number is appended straight after the sentence with no
                            // separator.
                            builder.setMessage("You have successfully paid your outstanding dues.\n Kindly refer the service number." + receiptNumberString);
                            builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // CLEAR_TOP returns to the existing contracts screen, if one
                                    // is on the stack, instead of stacking a new copy on top of
                                    // this one.
                                    Intent selectScreenActivity = new Intent(MakePaymentScreenActivity.this, ContractScreenActivity.class);
                                    selectScreenActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(selectScreenActivity);

                                }
                            });

                            builder.show();
                            break;
                        }
                    }

                } else {
                    if (return_list_items.size() != 0) {
                        for (int i = 0; i < return_list_items.size(); i++) {

                            // Each message is prepended followed by a blank line. Messages A then
                            // B become "B\n \nA\n \n", so the latest one is shown first.
                            errorMsg = return_list_items.get(i).get(KEY_MESSAGE) + "\n \n" + errorMsg;
                        }
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(
                                MakePaymentScreenActivity.this);


                        builder1.setTitle("Make Payment");
                        builder1.setCancelable(false);
                        builder1.setMessage(errorMsg);
                        builder1.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent selectScreenActivity = new Intent(MakePaymentScreenActivity.this, ContractScreenActivity.class);
                                selectScreenActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(selectScreenActivity);
                            }
                        });

                        builder1.show();

                    } else {
                        // This branch runs when there is no receipt and no RETURN rows. errorMsg
                        // is still empty at this point, so the generic "could not be retrieved"
                        // text is shown.
                        DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@" + (errorMsg.equals("") ? "Payment status could not be retrieved." : errorMsg), false);
                    }

                }
            }
        }

        /**
         * Builds three contract fragments, sends them with the gateway reference and auth code
         * taken from onActivityResult, and fills the result lists from the reply. Exceptions are
         * printed and leave the lists as far as they got.
         */
        @Override
        protected Object doInBackground(Void... params) {
            try {


                /*
                 * Invoke Web Service
                 */

                responseString = "";
                String requestAUFKPK = "";
                // One contract key per selected contract, each prepended, so the XML lists them in
                // reverse checked order.
                for (int i = 0; i < checked_contract_list.size(); i++) {
                    requestAUFKPK = "<CONTRACT_BUKRSRECNNR_KEY_PM><Contract>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractNumber() + "</Contract></CONTRACT_BUKRSRECNNR_KEY_PM>" + requestAUFKPK;
                }



                    String requestXXWVPARAM = "", requestUpComingPayments = "", due_date = "";
                    // Both payment-mode fragments share the same per-contract values and differ
                    // only in their element names. Each is prepended, so their order matches the
                    // contract keys.
                    for (int i = 0; i < checked_contract_list.size(); i++) {

                        String expiryStr = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getExpiryDate();
                        String str[] = expiryStr.split("-");
                        // Reverses "DD-MM-YYYY" to "YYYY-MM-DD". A malformed expiry throws, and
                        // the catch block below swallows it.
                        due_date = str[2] + "-" + str[1] + "-" + str[0];


                        requestXXWVPARAM = "<ZESRV_CONTRACT_RENEWAL_PAYMODE>" +
                                "<ContractNo>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractNumber() + "</ContractNo>" +
                                "<Installments>1</Installments><PaymentType>CA</PaymentType>" +
                                "<PaymentStatus></PaymentStatus><PaymentDueDate>" + due_date + "</PaymentDueDate>" +
                                "<ProposedDate>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STDATE() + "</ProposedDate>" +
                                "<Amount>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getTotal() + "</Amount>" +
                                "<booleanReadOnly></booleanReadOnly><booleanProposedDatereadOnly></booleanProposedDatereadOnly>" +
                                "<PaymentTypetemp></PaymentTypetemp><CellVariant></CellVariant><PaymentTypeCaCq></PaymentTypeCaCq>" +
                                "<PaymentTypeReadOnly></PaymentTypeReadOnly></ZESRV_CONTRACT_RENEWAL_PAYMODE>" + requestXXWVPARAM;

                        requestUpComingPayments = "<ZESRV_CONTRACT_RENEWAL_PAYMODE_COM>" +
                                "<ContractNo>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractNumber() + "</ContractNo>" +
                                "<Installments>1</Installments><PaymentType>CA</PaymentType>" +
                                "<PaymentStatus></PaymentStatus><PaymentDueDate>" + due_date + "</PaymentDueDate>" +
                                "<ProposedDate>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STDATE() + "</ProposedDate>" +
                                "<Amount>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getTotal() + "</Amount>" +
                                "<booleanReadOnly></booleanReadOnly><booleanProposedDatereadOnly></booleanProposedDatereadOnly>" +
                                "<PaymentTypetemp></PaymentTypetemp><CellVariant></CellVariant><PaymentTypeCaCq></PaymentTypeCaCq>" +
                                "<PaymentTypeReadOnly></PaymentTypeReadOnly></ZESRV_CONTRACT_RENEWAL_PAYMODE_COM>" + requestUpComingPayments;
                    }


            /*
             * Invoke Web Service
             */
                // Load the requests.
                responseString = "";

                String AuthHeader = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                // The reference and auth code here come from the gateway reply parsed in
                // onActivityResult, not from the reference generated by CreateBACKUPAsyncTask. The
                // two are equal only because onActivityResult checked them before this task ran.
                String Request = "<SETSPFM_CREATE_GLOBAL_PAYMENT xmlns=\"" + TARGET_NAME_SPACE + "\"><sPartnerId>" + tenantNumber + "</sPartnerId><sRefNo>" + getRefnumberString + "</sRefNo><sAuthCode>" + getAuthcodeString + "</sAuthCode><oContract>" + requestAUFKPK + "</oContract><oContractPayment>" + requestXXWVPARAM + "</oContractPayment><oCOMContractPayment>" + requestUpComingPayments + "</oCOMContractPayment></SETSPFM_CREATE_GLOBAL_PAYMENT>";


                // Unless the reply is "251", it is parsed once and searched below for four
                // separate element names.
                responseString = (CommonFunction.CommonRequest(AuthHeader, Request, MakePaymentScreenActivity.this));

                if (!responseString.equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(responseString); // getting DOM element
                    // Looks inside each PDFReceipt element for a child named by KEY_PDFRECIPT. If
                    // several match, the last value wins.
                    NodeList nl = doc.getElementsByTagName(KEY_PDFRECEIPT);
                    if (nl.getLength() != 0) {
                        for (int i1 = 0; i1 < nl.getLength(); i1++) {
                            Element e = (Element) nl.item(i1);

                            pdfreceiptString = parser.getValue(e, KEY_PDFRECIPT);


                        }

                    }

                    // The receipt number comes from the ReceiptNo child of the last ReceiptHeader
                    // element.
                    NodeList nl1 = doc.getElementsByTagName(KEY_RECEIPT_HEADER);
                    if (nl1.getLength() != 0) {
                        for (int i1 = 0; i1 < nl1.getLength(); i1++) {
                            Element e1 = (Element) nl1.item(i1);

                            receiptNumberString = parser.getValue(e1, KEY_RECEIPTNO);


                        }

                    }

                    // Each LEASE_LIST element adds a map with its RECNNR and OBJECT_ID.
                    // onPostExecute only checks that at least one such row exists.
                    NodeList nl2 = doc.getElementsByTagName(KEY_LEASE_LIST);
                    if (nl2.getLength() != 0) {

                        for (int i = 0; i < nl2.getLength(); i++) {
                            HashMap<String, String> map2 = new HashMap<String, String>();
                            Element e = (Element) nl2.item(i);

                            map2.put(KEY_RECNNR, parser.getValue(e, KEY_RECNNR));
                            map2.put(KEY_OBJECT_ID, parser.getValue(e, KEY_OBJECT_ID));

                            // adding HashList to ArrayList
                            lease_list_items.add(map2);
                        }
                    }


                    // Each RETURN element adds its MESSAGE. These messages are the failure
                    // explanation shown when no PDF receipt was returned.
                    NodeList nl3 = doc.getElementsByTagName(KEY_RETURN);
                    if (nl3.getLength() != 0) {

                        for (int i = 0; i < nl3.getLength(); i++) {
                            HashMap<String, String> map3 = new HashMap<String, String>();
                            Element e = (Element) nl3.item(i);

                            map3.put(KEY_MESSAGE, parser.getValue(e, KEY_MESSAGE));

                            // adding HashList to ArrayList
                            return_list_items.add(map3);
                        }
                    }


                }

            } catch (final Exception e) {
                e.printStackTrace();
            }
            return null;

        }
    }

    /**
     * Reports an accepted gateway payment to SETSPFM_UPDATE_PAYMENT_CONFIRM, then, with the
     * network up, starts PaymentAsyncTask. It shows no progress dialog of its own.
     */
    public class UpdateConfirmAsyncTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPostExecute(Object result) {

            // Only a "251" reply stops the chain. Any other reply, including an empty one after a
            // swallowed exception, moves on to PaymentAsyncTask.
            if (updateresponseString.equals("251")) {
                SharedMethods.gotoLoginCommon(MakePaymentScreenActivity.this);
            } else {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(MakePaymentScreenActivity.this.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    new PaymentAsyncTask().execute();
                } else {
                    DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@NetworkConnection not available.", false);
                }

            }
        }

        /**
         * Builds one ZESRV_OL_PAYMT record from the gateway fields parsed in onActivityResult,
         * with zero standing-instruction amounts and today's date, sends it and keeps the raw
         * reply in updateresponseString.
         */
        @Override
        protected Object doInBackground(Void... params) {
            // Load the requests.
            updateresponseString = "";


            // The single-pass loop produces one record. Fields the gateway did not return are sent
            // as empty elements because onActivityResult reset them to "".
            String requestOl_Payment = "";
            for (int i = 0; i < 1; i++) {
                requestOl_Payment = requestOl_Payment + "<ZESRV_OL_PAYMT>" +
                        "<MANDT></MANDT>" +
                        "<PAYMT_REFNO>" + getRefnumberString + "</PAYMT_REFNO>" +
                        "<PARTNER>" + tenantNumber + "</PARTNER>" +
                        "<TRANSACTION_ID>" + gettransactionId + "</TRANSACTION_ID>" +
                        "<DECISION>" + getDecision + "</DECISION>" +
                        "<REQ_PROFILEID>" + getReqProfileid + "</REQ_PROFILEID>" +
                        "<REQ_TXN_UUID>" + getReqTransactionUuid + "</REQ_TXN_UUID>" +
                        "<REQ_AMOUNT>" + getReqAmount + "</REQ_AMOUNT>" +
                        "<REQ_CURRENCY>" + getReqCurrency + "</REQ_CURRENCY>" +
                        "<REQ_PYMNT_METHOD>" + getReqPymntMethod + "</REQ_PYMNT_METHOD>" +
                        "<REASON_CODE>" + getReasonCode + "</REASON_CODE>" +
                        "<AUTH_AMOUNT>" + getAuthAmount + "</AUTH_AMOUNT>" +
                        "<AUTH_CODE>" + getAuthcodeString + "</AUTH_CODE>" +
                        "<AUTH_TXN_REFNO>" + getAuthTransactionRefno + "</AUTH_TXN_REFNO>" +
                        "<AUTH_RESPONSE>" + getAuthResponse + "</AUTH_RESPONSE>" +
                        "<AUTH_AVS_CODE>" + getAuthAvsCode + "</AUTH_AVS_CODE>" +
                        "<AUTH_AVS_CODE_RW>" + getAuthAvsCodeRw + "</AUTH_AVS_CODE_RW>" +
                        "<AUTH_CV_RESLT>" + getAuthCvReslt + "</AUTH_CV_RESLT>" +
                        "<AUTH_CV_RESLT_RW>" + getAuthCvResltRw + "</AUTH_CV_RESLT_RW>" +
                        "<AUTH_TIME>" + getAuthTime + "</AUTH_TIME>" +
                        "<SI_PAYMT_TOKEN></SI_PAYMT_TOKEN>" +
                        "<SI_RECURR_AMT>0.00</SI_RECURR_AMT>" +
                        "<SI_RECURR_FREQ></SI_RECURR_FREQ>" +
                        "<SI_RECURR_SDATE></SI_RECURR_SDATE>" +
                        "<SI_RECURR_NOI></SI_RECURR_NOI>" +
                        "<SI_STATUS></SI_STATUS>" +
                        "<MESSAGE>" + getMessage + "</MESSAGE>" +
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
                        "<CRM_SR_NO></CRM_SR_NO>" +
                        "</ZESRV_OL_PAYMT>";
            }
            // Every exception in the request is swallowed silently. updateresponseString then
            // keeps the "" set at the start, which onPostExecute treats as success.
            try {

                /*
                 * Invoke Web Service
                 */

                String authHeader = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                // The record goes inside oPayment under the tenant's partner ID.
                String request = "<SETSPFM_UPDATE_PAYMENT_CONFIRM xmlns=\"" + TARGET_NAME_SPACE + "\"><sPartnerId>" + tenantNumber + "</sPartnerId><oPayment>" + requestOl_Payment + "</oPayment></SETSPFM_UPDATE_PAYMENT_CONFIRM>";
                updateresponseString = (CommonFunction.CommonRequest(authHeader, request, MakePaymentScreenActivity.this));
                if (!updateresponseString.equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(updateresponseString); // getting DOM element

                }


            } catch (final Exception e) {
            }

            // Nothing is returned; onPostExecute reads updateresponseString instead.
            return null;
        }
    }

    /**
     * Reports a gateway reply whose decision was not ACCEPT to SETSPFM_UPDATE_CANCELLED_REQUEST,
     * then tells the user the request is cancelled.
     */
    public class UpdateCanceleAsyncTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPostExecute(Object result) {

            // Apart from the "251" login redirect, the cancelled dialog is shown whatever the
            // service replied.
            if (updateresponseString.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(MakePaymentScreenActivity.this);
            } else {
                DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@Request is cancelled.", false);

            }

        }

        /**
         * Normalizes the gateway fields before building one ZESRV_CANCEL_PAYMENT record. Empty
         * amounts become "0.00", and the recurring start date is checked against the yyyyMMdd
         * pattern.
         */
        @Override
        protected Object doInBackground(Void... params) {
            try {


                /*
                 * Invoke Web Service
                 */
                updateresponseString = "";


                // Parsing and formatting with the same yyyyMMdd pattern makes sure the gateway's
                // date text parses. Text that does not match throws ParseException, which the
                // catch block swallows, so no cancel request is sent and the dialog still appears.
                SimpleDateFormat readFormat = new SimpleDateFormat("yyyyMMdd");
                Date date;
                String formattedDate = "";

                // An absent start date falls back to today's dateStringCancel in yyyyMMdd form.
                if (!getRecStartdateString.equals("")) {
                    date = readFormat.parse(getRecStartdateString);
                    formattedDate = readFormat.format(date);
                    getRecStartdateString = formattedDate;
                } else {
                    getRecStartdateString = dateStringCancel;
                }

                // Numeric fields that the gateway left out are sent as "0.00" instead of empty
                // elements, for example a missing auth_amount becomes
                // <AuthAmount>0.00</AuthAmount>.
                if (getAuthAmount.equals("")) {
                    getAuthAmount = "0.00";
                }
                if (getReqAmount.equals("")) {
                    getReqAmount = "0.00";
                }
                if (getRecAmountString.equals("")) {
                    getRecAmountString = "0.00";
                }

                if (getRecStartdateString.equals("")) {
                    getRecStartdateString = dateStringCancel;
                }
                getRecStartdateString = "";

                // The single-pass loop builds one cancel record from the gateway fields, sent with
                // an empty AuthTime and zero actual amounts.
                String ol_Payment = "";
                for (int i = 0; i < 1; i++) {
                    ol_Payment = ol_Payment + "<ZESRV_CANCEL_PAYMENT>" +
                            "<Partner>" + tenantNumber + "</Partner>" +
                            "<AuthTime></AuthTime>" +
                            "<AuthAmount>" + getAuthAmount + "</AuthAmount>" +
                            "<AuthCode>" + getAuthcodeString + "</AuthCode>" +
                            "<AuthTransRefNumber>" + getAuthTransactionRefno + "</AuthTransRefNumber>" +
                            "<Decision>" + getDecision + "</Decision>" +
                            "<ReasonCode>" + getReasonCode + "</ReasonCode>" +
                            "<ReqAmount>" + getReqAmount + "</ReqAmount>" +
                            "<ReqCurrency>" + getReqCurrency + "</ReqCurrency>" +
                            "<ReqPaymentMethod>" + getReqPymntMethod + "</ReqPaymentMethod>" +
                            "<ReqProfileID>" + getReqProfileid + "</ReqProfileID>" +
                            "<ReqRefNumber>" + getRefnumberString + "</ReqRefNumber>" +
                            "<ReqTransUUID>" + getReqTransactionUuid + "</ReqTransUUID>" +
                            "<TransactionID>" + gettransactionId + "</TransactionID>" +
                            "<AuthAVSCode>" + getAuthAvsCode + "</AuthAVSCode>" +
                            "<AuthAVSRawCode>" + getAuthAvsCodeRw + "</AuthAVSRawCode>" +
                            "<AuthCVResult>" + getAuthCvReslt + "</AuthCVResult>" +
                            "<AuthCVResultRAW>" + getAuthCvResltRw + "</AuthCVResultRAW>" +
                            "<AuthResponse>" + getAuthResponse + "</AuthResponse>" +
                            "<ReqRecurringAmount>" + getRecAmountString + "</ReqRecurringAmount>" +
                            "<ReqRecurringFrequency>" + getRecFrequencyString + "</ReqRecurringFrequency>" +
                            "<ReqRecurringStartDate>" + getRecStartdateString + "</ReqRecurringStartDate>" +
                            "<ReqRecurringNoOfInstallments>" + getRecNumOfInstallString + "</ReqRecurringNoOfInstallments>" +
                            "<PaymentToken>" + getPaymentTokenString + "</PaymentToken>" +
                            "<Message>" + getMessage + "</Message>" +
                            "<ActualAmount>0.00</ActualAmount>" +
                            "<ActualSIAmount>0.00</ActualSIAmount>" +
                            "</ZESRV_CANCEL_PAYMENT>";
                }


                /*
                 * Invoke Web Service
                 */
                String authHeader = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                // The record goes inside oPayment under the tenant's partner ID.
                String request = "<SETSPFM_UPDATE_CANCELLED_REQUEST xmlns=\"" + TARGET_NAME_SPACE + "\"><sPartnerId>" + tenantNumber + "</sPartnerId><oPayment>" + ol_Payment + "</oPayment></SETSPFM_UPDATE_CANCELLED_REQUEST>";
                updateresponseString = (CommonFunction.CommonRequest(authHeader, request, MakePaymentScreenActivity.this));
                if (!updateresponseString.equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(updateresponseString); // getting DOM element

                }


            } catch (final Exception e) {
            }

            return null;
        }
    }

    /**
     * Restarts the shared inactivity timer every time the screen comes to the front and shows the
     * static footer again.
     */
    public void onResume() {
        super.onResume();
        SessionHandler.resetDisconnectTimer();

        footerLayoutId.setVisibility(View.VISIBLE);


    }

    /**
     * Handles the PaymentActivity result without checking requestCode or resultCode. It reads the
     * "mResponseData" extra, takes the text after its first "=", Base64-decodes it into
     * "&"-separated key=value pairs and copies the known keys into the gateway fields. It then
     * confirms, cancels or reports a problem.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example when the gateway screen is closed without setting a result,
        // leaves every field unchanged and shows nothing.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String mResponseData = "";
            if (bundle != null) {
                // A missing or empty extra skips all parsing and dialogs.
                mResponseData = bundle.getString("mResponseData");
            }
            if (mResponseData != null && !mResponseData.equals("")) {
                // Only the segment between the first and second "=" is decoded. For "data=QUJD"
                // the input is "QUJD".
                String str[] = mResponseData.split("=");
                String input = str[1];
                try {
                    // Every gateway field is cleared before parsing, so a key missing from this
                    // reply cannot keep a value from an earlier payment attempt.
                    getRefnumberString = "";
                    paymentResponseString = "";
                    getAuthcodeString = "";
                    getPaymentTokenString = "";
                    getTokenString = "";
                    gettransactionId = "";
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
                    getMessage = "";
                    getRecFrequencyString = "";
                    getRecNumOfInstallString = "";
                    getRecAmountString = "";
                    getRecStartdateString = "";

                    // Base64.DEFAULT decoding followed by UTF-8 conversion.
                    // UnsupportedEncodingException is an IOException and is caught below; invalid
                    // Base64 throws IllegalArgumentException, which is not caught here.
                    byte[] data1 = Base64.decode(input, Base64.DEFAULT);
                    paymentResponseString = new String(data1, "UTF-8");
                    ArrayList<String> strings = new ArrayList<String>();
                    // Calling nextToken("&") switches the tokenizer's delimiters to "&", so
                    // "a=1&b=2" yields "a=1" and "b=2". Whitespace is not a delimiter for these
                    // tokens.
                    StringTokenizer st = new StringTokenizer(paymentResponseString);
                    ArrayList<HashMap<String, String>> response_mapList = new ArrayList<HashMap<String, String>>();
                    response_mapList.clear();
                    try {
                        while (st.hasMoreTokens()) {
                            strings.add(st.nextToken("&"));
                        }
                    } catch (NoSuchElementException x) {
                        x.printStackTrace();
                    }
                    // Each pair is split on "=" into a key and a value, and each becomes its own
                    // single-entry map. A pair such as "x=1=2" stores x=1 and then tries "2" as a
                    // key, whose missing value throws and is skipped.
                    for (String response : strings) {
                        st = new StringTokenizer(response, "=");
                        while (st.hasMoreTokens()) {
                            // A key with nothing after "=", such as "message=", has no second
                            // token, so NoSuchElementException drops that pair and its field stays
                            // "".
                            try {
                                String key = st.nextToken();
                                String value = st.nextToken();
                                HashMap<String, String> nameAndValuePair = new HashMap<String, String>();
                                nameAndValuePair.put(key, value);
                                response_mapList.add(nameAndValuePair);
                            } catch (NoSuchElementException x) {
                                x.printStackTrace();
                            }
                        }
                    }
                    // Maps are scanned in order, so if a key appears twice the later value wins.
                    // Values are kept as received, with no URL decoding.
                    for (int i = 0; i < response_mapList.size(); i++) {
                        if (response_mapList.get(i).containsKey("req_reference_number")) {
                            getRefnumberString = response_mapList.get(i).get("req_reference_number");
                        }
                        if (response_mapList.get(i).containsKey("auth_code")) {
                            getAuthcodeString = response_mapList.get(i).get("auth_code");
                        }
                        if (response_mapList.get(i).containsKey("transaction_id")) {
                            gettransactionId = response_mapList.get(i).get("transaction_id");
                        }
                        if (response_mapList.get(i).containsKey("decision")) {
                            getDecision = response_mapList.get(i).get("decision");
                        }
                        if (response_mapList.get(i).containsKey("req_profile_id")) {
                            getReqProfileid = response_mapList.get(i).get("req_profile_id");
                        }
                        if (response_mapList.get(i).containsKey("req_transaction_uuid")) {
                            getReqTransactionUuid = response_mapList.get(i).get("req_transaction_uuid");
                        }
                        if (response_mapList.get(i).containsKey("req_amount")) {
                            getReqAmount = response_mapList.get(i).get("req_amount");
                        }
                        if (response_mapList.get(i).containsKey("req_currency")) {
                            getReqCurrency = response_mapList.get(i).get("req_currency");
                        }
                        if (response_mapList.get(i).containsKey("req_payment_method")) {
                            getReqPymntMethod = response_mapList.get(i).get("req_payment_method");
                        }
                        if (response_mapList.get(i).containsKey("reason_code")) {
                            getReasonCode = response_mapList.get(i).get("reason_code");
                        }
                        if (response_mapList.get(i).containsKey("auth_amount")) {
                            getAuthAmount = response_mapList.get(i).get("auth_amount");
                        }
                        if (response_mapList.get(i).containsKey("auth_trans_ref_no")) {
                            getAuthTransactionRefno = response_mapList.get(i).get("auth_trans_ref_no");
                        }
                        if (response_mapList.get(i).containsKey("auth_response")) {
                            getAuthResponse = response_mapList.get(i).get("auth_response");
                        }
                        if (response_mapList.get(i).containsKey("auth_avs_code")) {
                            getAuthAvsCode = response_mapList.get(i).get("auth_avs_code");
                        }
                        if (response_mapList.get(i).containsKey("auth_avs_code_raw")) {
                            getAuthAvsCodeRw = response_mapList.get(i).get("auth_avs_code_raw");
                        }
                        if (response_mapList.get(i).containsKey("auth_cv_result")) {
                            getAuthCvReslt = response_mapList.get(i).get("auth_cv_result");
                        }
                        if (response_mapList.get(i).containsKey("auth_cv_result_raw")) {
                            getAuthCvResltRw = response_mapList.get(i).get("auth_cv_result_raw");
                        }
                        if (response_mapList.get(i).containsKey("auth_time")) {
                            getAuthTime = response_mapList.get(i).get("auth_time");
                        }
                        if (response_mapList.get(i).containsKey("message")) {
                            getMessage = response_mapList.get(i).get("message");
                        }
                        if (response_mapList.get(i).containsKey("payment_token")) {
                            getPaymentTokenString = response_mapList.get(i).get("payment_token");
                        }
                        if (response_mapList.get(i).containsKey("req_recurring_frequency")) {
                            getRecFrequencyString = response_mapList.get(i).get("req_recurring_frequency");
                        }
                        if (response_mapList.get(i).containsKey("req_recurring_number_of_installments")) {
                            getRecNumOfInstallString = response_mapList.get(i).get("req_recurring_number_of_installments");
                        }
                        if (response_mapList.get(i).containsKey("req_recurring_amount")) {
                            getRecAmountString = response_mapList.get(i).get("req_recurring_amount");
                        }
                        if (response_mapList.get(i).containsKey("req_recurring_start_date")) {
                            getRecStartdateString = response_mapList.get(i).get("req_recurring_start_date");
                        }
                        if (response_mapList.get(i).containsKey("token")) {
                            getTokenString = response_mapList.get(i).get("token");
                        }


                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An empty decoded string means nothing usable came back, so the user is told the
                // reference was not generated.
                if (!paymentResponseString.equals("")) {
                    if (!getDecision.equals("")) {
                        // The gateway's req_reference_number must equal the reference issued by
                        // CreateBACKUPAsyncTask. A reply for any other reference is refused with a
                        // mismatch dialog and neither update service is called.
                        if (getRefnumberString.equals(paymentRefnumberString)) {
                            // Only the exact text "ACCEPT" confirms. Any other non-empty decision
                            // goes to the cancel path. An empty decision falls through with no
                            // dialog at all.
                            if (getDecision.equals("ACCEPT")) {
                                ConnectivityManager cm = (ConnectivityManager) getSystemService(MakePaymentScreenActivity.this.CONNECTIVITY_SERVICE);
                                NetworkInfo info = cm.getActiveNetworkInfo();
                                if (info != null && info.isConnected()) {
                                    new UpdateConfirmAsyncTask().execute();
                                } else {
                                    DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@NetworkConnection not available.", false);
                                }
                            } else {
                                ConnectivityManager cm = (ConnectivityManager) getSystemService(MakePaymentScreenActivity.this.CONNECTIVITY_SERVICE);
                                NetworkInfo info = cm.getActiveNetworkInfo();
                                if (info != null && info.isConnected()) {
                                    new UpdateCanceleAsyncTask().execute();
                                } else {
                                    DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@NetworkConnection not available.", false);
                                }
                            }
                        } else {
                            DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@Reference number not matched.", false);
                        }
                    }
                } else {
                    DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@Your reference number not generated", false);
                }
            }
        }

    }

    /**
     * Routes clicks from the forward button, the terms checkbox and the terms text. If the shared
     * session has expired, the first tap only clears the flag and does nothing else.
     */
    public void onClick(View v) {
        if (SessionHandler.expired) {
            SessionHandler.expired = false;
            return;
        }
        if (v == paymentForwardButton) {
            // The forward button is only visible while termsBool is true, but the flag is checked
            // again here before any network work.
            if (termsBool) {
                ConnectivityManager cmm = (ConnectivityManager) getSystemService(MakePaymentScreenActivity.this.CONNECTIVITY_SERVICE);
                NetworkInfo infom = cmm.getActiveNetworkInfo();
                if (infom != null && infom.isConnected()) {
                    // Check for an existing payment before starting a new one
                    if(ContractScreenActivity.checked_list.size()!=0) {
                        // Reads ContractScreenActivity's lists directly. The first selected
                        // contract's number is sent to AsyncRequest together with the tenant
                        // number.
                        if(ContractScreenActivity.allLeaseOfCustomersList_for_expand.size()!=0) {
                            String contractNumString = ContractScreenActivity.allLeaseOfCustomersList_for_expand.get(group_position).get(ContractScreenActivity.checked_list.get(0)).getContractNumber();

                            // Must be set before execute, because asyncResponse acts only when
                            // this field equals "MakePayment".
                            paymentExistsAction = "MakePayment";
                            ArrayList aliasesList = new ArrayList<>();
                            AsyncRequest asyncRequest = new AsyncRequest(this, "GET", aliasesList);
                            // Arguments in order: tenant number, the contract number with eight
                            // zeros in front (for example "1234" becomes "000000001234"), the
                            // fixed code "PM_MP" and an empty string. The reply arrives in
                            // asyncResponse.
                            asyncRequest.execute(prefs.getString("TENANTNUMBER", ""), "00000000" + contractNumString, "PM_MP", "");
                        }

                    }
                } else {
                    DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@NetworkConnection not available.", false);
                }
            } else {
                DialogClass.createDAlertDialog(MakePaymentScreenActivity.this, "Make Payment@Please accept Terms and Conditions.", false);
            }
        } else if (v == termsCheckImageView) {
            // Toggles the checkbox image, termsBool and the visibility of the forward button
            // together, so the three always change at the same time.
            if (!termsBool) {
                termsCheckImageView.setBackgroundResource(R.drawable.checktick_s);
                termsBool = true;
                paymentForwardButton.setVisibility(View.VISIBLE);
            } else {
                termsCheckImageView.setBackgroundResource(R.drawable.checktick);
                termsBool = false;
                paymentForwardButton.setVisibility(View.GONE);


            }

        } else if (v == termsTextView) {

            // Opens the card-payment terms page in whatever app handles ACTION_VIEW for that
            // address.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.lessor.example/en/article/global/terms-and-conditions-for-payment-by-credit-card.html"));

            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(i);

        }
    }

    /**
     * The back arrow in the toolbar arrives as android.R.id.home and behaves like the system back
     * button. Other items fall through to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button

            case android.R.id.home:

                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without inflating any menu, so the toolbar shows no option items.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Stops the shared inactivity timer when this activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
    }

    // detect touch of user
    @Override
    public void onUserInteraction() {
        // Each touch checks the shared expiry flag, shows the session-expired dialog if it is set,
        // and then restarts the inactivity timer.
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(MakePaymentScreenActivity.this, "Make Payment@Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }

    /**
     * Starts a Flurry analytics session. It is paired with onEndSession in onStop so that sessions
     * follow the activity's visible lifetime.
     */
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    /**
     * Ends the Flurry session that onStart began.
     */
    protected void onStop() {
        super.onStop();
        // stop the session
        FlurryAgent.onEndSession(this);
    }
}
