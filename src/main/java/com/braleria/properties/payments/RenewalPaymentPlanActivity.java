package com.braleria.properties.payments;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import com.braleria.properties.location.Permissions;
import com.braleria.properties.paymentgateway.PaymentActivity;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.FAQ_Activity;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import com.flurry.android.FlurryAgent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*********  Activity where the user validation takes place while paying against renewal  **********/
/**
 * Registers itself as the click listener, so clicks on every view wired to it arrive in one
 * onClick and must be told apart by view.
 *
 * Rows and amounts live in static lists, so every instance of this screen shares them. Row count
 * comes from contract_payments_list_items. payments_list_items may be shorter and only supplies
 * amounts.
 *
 * Renewal payment plan step for a contract chosen on the contract screen. It shows the selected
 * contract number and entered total, and exposes the terms checks and the forward button. The
 * activity itself handles clicks on those views.
 *
 * This screen shows the renewal payment plan and, after the backup is sent, routes Card payments
 * to the gateway and Cheque payments to lease creation.
 *
 * Renewal payment plan screen. The background request fills the lists of
 * renewal data, payments, lease conditions, units, fees and taxes.
 */
@SuppressWarnings({"ResourceType", "WrongConstant", "ResultOfMethodCallIgnored"})
public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener{


    // Set by pdfAsyncTask to the lease terms PDF it writes; the viewer is launched only when this
    // file exists after the write step.
    public static File mainFile;
    // Name of the plain SharedPreferences file that onCreate reads for the survey settings, the
    // live chat settings and TNCSTATUS.
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs" ;
    // Public static, so code outside this class can reach the footer of the most recently created
    // instance; onResume makes it visible every time the screen returns.
    public static LinearLayout footerLayoutId;
    public static ImageView arrowUpImgViewId;
    // Ids for the legacy showDialog mechanism: onCreateDialog answers DATE_DIALOG_ID with a date
    // picker seeded from mYear, mMonth and mDay, and SELECT_DIALOG with a list built over
    // proposedDate.
    static final int DATE_DIALOG_ID = 0;
    static final int SELECT_DIALOG = 4;
    // Cleared in onCreate together with the other shared lists.
    static ArrayList<HashMap<String, String>> domain_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * These lists are static, so all instances of this activity share them and they outlive a
     * single activity instance.
     *
     * All seven lists are static, so every instance of this screen shares them and they outlive
     * it. The task only appends to them, so the rows from one run are added after any rows already
     * held.
     */
    // Instance of Arraylist for Payments
    static ArrayList<HashMap<String, String>> payments_list_items = new ArrayList<HashMap<String, String>>();
    // Instance of Arraylist for contract payments
    static ArrayList<HashMap<String, String>> contract_payments_list_items = new ArrayList<HashMap<String, String>>();
    // Instance of Arraylist for lease conditions
    static ArrayList<HashMap<String, String>> lease_condition_list_items = new ArrayList<HashMap<String, String>>();
    // Instance of Arraylist for rental units
    static ArrayList<HashMap<String, String>> rentalunit_list_items = new ArrayList<HashMap<String, String>>();
    // Instance of Arraylist for contract fees
    static ArrayList<HashMap<String, String>> contractfee_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * These lists are static, so their contents are shared by every instance of this activity and
     * survive the activity being recreated.
     */
    // Instance of Arraylist for renewal data
    static ArrayList<HashMap<String, String>> renewaldata_list_items = new ArrayList<HashMap<String, String>>();
    // Filled by CreatePMLeaseAsyncTask from the Return elements of the lease creation reply; its
    // last entry supplies the message shown to the user.
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    // Cleared when CreatePMLeaseAsyncTask starts.
    static ArrayList<HashMap<String, String>> paydetails_list_items = new ArrayList<HashMap<String, String>>();
    // Filled by CreateBACKUPAsyncTask from the Results elements of the backup reply, and cleared
    // in that task's onPreExecute.
    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
    // Cleared when CreatePMLeaseAsyncTask starts.
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
    // Instance of Arraylist for contract Taxes
    static ArrayList<HashMap<String, String>> contracttax_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Static like the lists above, so proposed dates also carry over between instances.
     */
    // Rebuilt on every to-date tap, just before SELECT_DIALOG is recreated, as dd-MM-yyyy strings.
    static ArrayList<String> proposedDate = new ArrayList<String>();

    /**
     * Both default to 0 before any assignment.
     */
    // Loop counter kept as a field. The listeners never read it, because it moves on; they use
    // tags or final copies instead.
    int i;
    // Copied from ContractScreenActivity in onCreate; selects the inner list of
    // get_contracts_list_items from which the chosen contract is read.
    int group_position;

    // instance of TextView variable to show no payments or loading message
    TextView  paylistTextView;
    // The two check images mirror termsBool and leaseBool: onClick flips the flag and swaps the
    // background between the ticked and empty check box.
    ImageView steps_ImageView, leasetermsCheckImageView, termsCheckImageView;
    TextView textViewHeader, leaseTextView, termsTextView, termsTextView_label, renew_contractTextView_label, renew_pay_contract_label;
    // This todateButton field is separate from the per-row local of the same name; the to-date
    // listener points it at the tapped row's button so that updateDisplay and the SELECT_DIALOG
    // Done button write into that row.
    Button todateButton,renewalForwardButton;
    ImageView terms_and_condition_txt_label;

    // Shown or hidden in onCreate from the stored survey and live chat status values.
    LinearLayout  ll_menu_feedback_textview, ll_menu_feedback_image;
    LinearLayout ll_menu_livechat_textview, ll_menu_livechat_image;
    // Number format
    NumberFormat numberFormat;

    // payModeList holds the choices for rows after the first and payModeListCard the choices for
    // the first row; getPayInstallments rebuilds both from chequeStatus.
    List<String> payModeList = new ArrayList<String>();
    List<String> payModeListCard = new ArrayList<String>();
    // Stays null until an ACCEPT result arrives; onActivityResult then fills it with one
    // yyyy-MM-dd date per row, in row order, and CreatePMLeaseAsyncTask reads it by row index for
    // Standing Instructions rows.
    List<String> proposedDateList;

    // Set to true by CreateBACKUPAsyncTask when the first row is Cheque; CreatePMLeaseAsyncTask
    // then sends the generated reference number and a fixed auth code in place of gateway values.
    boolean chequeEnabled = false;
    // Built in onCreateDialog for SELECT_DIALOG; its listeners close it and remove the dialog id
    // so the next showDialog builds a new one.
    Dialog proposedOnDialog;
    ObscuredSharedPreferences.Editor editorstatus;
    // Instance of SharedPreferences variable
    ObscuredSharedPreferences prefs;
    // Opened in onCreate on the WEBSERVICEURLPATHPREFERENCES store.
    ObscuredSharedPreferences prefsStatus;
    // instance of ProgressDialog
    ProgressDialog leaseProgressDialog, backupProgressDialog, createLeaseProgressDialog, getTextProgressDialog;
    TextView payment_totalTextView_label, payment_total_text_label, payment_totalTextView, renew_contractTextView, payment_totalTextView_label1, payment_total_text_label1;
    // Read in onCreate from FEEDBACK_PREFERENCES; surveyPath is handed to
    // CommonFunction.showServey when the feedback image is tapped.
    String surveyStatus,surveyMsg,surveyPath;
    SharedPreferences  sharedpreferences;
    SharedPreferences.Editor  editorfeedback;
    LinearLayout linearLayoutmain;
    protected Toolbar mToolbar;
    public String SOAP_ACTION_PM_LEASE = "", METHOD_NAME_PM_LEASE = "GetSPFM_PM_Lease_Renewal";
    public String SOAP_ACTION_Create_PM_LEASE = "", METHOD_NAME_Create_PM_LEASE = "SetSPFM_Create_PM_Lease_Renewal";
    public String SOAP_ACTION_CREATE_BACKUP = "", METHOD_NAME_CREATE_BACKUP = "SETSPFM_CREATE_BACKUP";
    public String SOAP_ACTION_DOMAIN_VALUES = "", METHOD_NAME_DOMAIN_VALUES = "GetSPFM_DOMAIN_VALUES";
    public String SOAP_ACTION_GET_TEXT = "", METHOD_NAME_GET_TEXT = "GetSPFM_SOTR_GET_TEXT_KEY";
    // METHOD_NAME_PAYMENT_NO_GENERATE is empty, so the action built from it in onCreate is the
    // bare namespace.
    public String SOAP_ACTION_PAYMENT_NO_GENERATE = "",METHOD_NAME_PAYMENT_NO_GENERATE = "";
    public String SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "", METHOD_NAME_UPDATE_PAYMENT_CONFIRM = "SETSPFM_UPDATE_PAYMENT_CONFIRM";
    public String SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "", METHOD_NAME_UPDATE_CANCELLED_REQUEST = "SETSPFM_UPDATE_CANCELLED_REQUEST";
    public String SOAP_ACTION_PAYMENTGATEWAY_VALUES = "", METHOD_NAME_PAYMENTGATEWAY_VALUES = "GET_MOBILEAPP_PAYMENTGATEWAY_VALUES";
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    // Holds the verification details entered before this screen (address type, branch, name,
    // address, city, postal code, phone, working hours, map link), which the backup and lease
    // creation requests copy into their XML.
    ObscuredSharedPreferences renewalPrefs;
    // Instance of LinearLayout Variable to Show paymentslist
    LinearLayout paylistViewLayout;

    // Raw responses of the web service calls
    Object response, response1, response2, response4, response5;

    //String variable to hold the contract Id
    String renewTextString = "", contractId = "", unitNumber = "";
    /**
     * Amounts such as dLeaseAmt and dTotalAmt are held as text like the other fields, so any sum
     * or comparison needs a parse first.
     *
     * Every field starts as an empty string rather than null.
     */
    String sContractNo = "", sUnitNo = "", sPartnerName = "", sContractStartDate = "", sContractEndDate = "", sDuration = "",
            sStatus = "", sContractType = "", sBuildingNo = "", dLeaseAmt = "", dContractAmt = "", dDiscount = "", dOutstddAmt = "",
            dSDAmt = "", iPayments = "", sEjariNo = "", iOfferMonths = "", iDiscountVisible = "", dTotalAmt = "", iOfferVisi = "",
            dPenalty = "", iInstallments = "", sPaymentType = "", sPaymentStatus = "", sPaymentDueDate = "", sProposedDate = "",
            dAmount = "", sReadOnly = "", sProposedDateReadOnly = "", paymentReceipt = "", selectedPaymentType = "", selectedPaymentTypeNew = "", numberofinstallments = "";
    // termsBool must be true for the forward button to do anything; leaseBool is also required
    // when leaseTermsStatus is "1".
    boolean termsBool = false, leaseBool = false;
    // Checked positions in payModeList and payModeListCard; they are fields so each dialog reopens
    // with the last chosen entry already checked.
    int paymodeposition = 0, paymodepositionNew = 0;
    // Holds the row most recently inflated by getPayInstallments.
    View view = null;
    // String variable to hold the response message for attachemnts submitted
    String paymentRefnumberString = "", getRefnumberString = "", paymentResponseString = "", getAuthcodeString = "", getPaymentTokenString = "", gettransactionId = "", getDecision = "",
            getReqProfileid = "", getReqTransactionUuid = "", getReqAmount = "", getReqCurrency = "", getReqPymntMethod = "", getReasonCode = "",
            getAuthAmount = "", getAuthTransactionRefno = "", getAuthResponse = "", getAuthAvsCode = "", getAuthAvsCodeRw = "",
            getAuthCvReslt = "", getAuthCvResltRw = "", getAuthTime = "", getMessage = "", isTenentString = "", getRecFrequencyString = "",
            getRecNumOfInstallString = "", getRecAmountString = "", getRecStartdateString = "", getStatusString = "";
    //String variable to hold tenant number
    String tenantNumber;

    // The tapped row's proposed date text in dd-MM-yyyy, used as the first day of the range
    // offered by SELECT_DIALOG.
    String fromDateStrVal;

    // Tag and map key names used by the service XML; several share one text, for example
    // KEY_RECNNR, KEY_PAY_RECNNR and KEY_CONTRACTTAX_RECNNR are all RECNNR, and the parsing code
    // below writes the literal strings directly.
    static final String KEY_LEASECONDITIONS = "LeaseConditions",KEY_CONTRACTFEE = "ContractFee", KEY_CONTRACTTAX = "ContractTax",KEY_VALPOS = "VALPOS", KEY_WITHDRAW_SEQ_NO = "WITHDRAW_SEQ_NO",KEY_APPVAL = "APPVAL",KEY_RETURN = "Return",KEY_CELL_VARIANT = "CELL_VARIANT",KEY_MESSAGE = "MESSAGE",KEY_RENTALUNIT = "RentalUnit",KEY_SI_PAYMT_TOKEN = "SI_PAYMT_TOKEN",KEY_MESSAGE_V1 = "MESSAGE_V1",KEY_RECNNR = "RECNNR",KEY_PAYMENT_TYPE = "PAYMENT_TYPE",KEY_PAYMENT_TYPE_TEMP = "PAYMENT_TYPE_TEMP",KEY_PAYM_DOC_NO = "PAYM_DOC_NO",KEY_MESSAGE_V2 = "MESSAGE_V2",KEY_RENEWALDATA = "RenewalData",KEY_MESSAGE_V3 = "MESSAGE_V3",KEY_MESSAGE_V4 = "MESSAGE_V4",KEY_PAYMENTS = "PAYMENTS",KEY_TYPE = "TYPE",KEY_ID = "ID",KEY_NUMBER = "NUMBER",KEY_PAYMENT_STATUS = "PAYMENT_STATUS",KEY_PAYMENT_DUE_DATE = "PAYMENT_DUE_DATE",KEY_PROPOSED_DATE = "PROPOSED_DATE",KEY_AMOUNT = "AMOUNT",KEY_INSTALLMENTS = "INSTALLMENTS",KEY_EJARI_NO= "EJARI_NO",KEY_TOTAL = "TOTAL",KEY_STDATE = "STDATE",KEY_ENDATE = "ENDATE",KEY_STATUS= "STATUS",KEY_ROW = "ROW",KEY_BRANCH_CODE = "BRANCH_CODE",KEY_DOMNAME = "DOMNAME",KEY_DOMVALUE_H = "DOMVALUE_H",KEY_DDTEXT = "DDTEXT",KEY_PDFRECIPT ="PDFRecipt",KEY_PDFRECEIPT = "PDFReceipt",KEY_PARAMETER = "PARAMETER",KEY_UNIT_DESCR = "UNIT_DESCR",KEY_OBJECT_ID = "OBJECT_ID";
    static final String KEY_ADV_AMT = "ADV_AMT", KEY_ADV_TYPE = "ADV_TYPE", KEY_AMT = "AMT", KEY_ANCILLARY = "ANCILLARY", KEY_AP_PAYM = "AP_PAYM", KEY_AUTH_CODE = "AUTH_CODE", KEY_BP_NAME = "BP_NAME", KEY_BUKRS = "BUKRS", KEY_CARD_NUM = "CARD_NUM", KEY_CARD_TYPE = "CARD_TYPE", KEY_CLEARED = "CLEARED", KEY_CMN_PAYM = "CMN_PAYM";
    static final String KEY_CONTRACTTAX_KEY = "KEY", KEY_CONTRACTTAX_NO_DISPLAY = "NO_DISPLAY", KEY_CONTRACTTAX_RECNNR = "RECNNR", KEY_CONTRACTTAX_VALUE = "VALUE";
    static final String KEY_CONTRACT_KEY = "KEY", KEY_CONTRACT_NO_DISPLAY = "NO_DISPLAY", KEY_CONTRACT_PAYMENTS = "ContractPayments", KEY_CONTRACT_RECNNR = "RECNNR", KEY_CONTRACT_VALUE = "VALUE", KEY_CONTR_AMT = "CONTR_AMT";
    static final String KEY_CREATED_BY = "CREATED_BY", KEY_CREATED_ON = "CREATED_ON", KEY_CURR = "CURR", KEY_DDLANGUAGE = "DDLANGUAGE", KEY_DEL_IND = "DEL_IND", KEY_DISCOUNT = "DISCOUNT", KEY_DISCOUNT_VISIBILITY = "DISCOUNT_VISIBILITY", KEY_DOC_NAME = "DOC_NAME";
    static final String KEY_DOMVALUE_L = "DOMVALUE_L", KEY_DOMVAL_HD = "DOMVAL_HD", KEY_DOMVAL_LD = "DOMVAL_LD", KEY_DUE_DATE = "DUE_DATE", KEY_DURATION = "DURATION", KEY_FIELD = "FIELD", KEY_GPDATE = "GPDATE", KEY_HBKID = "HBKID", KEY_HKTID = "HKTID", KEY_INTER_NO = "INTER_NO", KEY_KUNNR = "KUNNR";
    static final String KEY_LEASE_AMOUNT = "LEASE_AMOUNT", KEY_LEASE_AMT = "LEASE_AMT", KEY_LEASE_CONDTYPE = "CONDTYPE", KEY_LEASE_FEE = "LEASE_FEE", KEY_LEASE_RECNNR = "RECNNR", KEY_LEASE_UNITPRICE = "UNITPRICE", KEY_LEASE_ZZFL_UNIT_NO = "ZZFL_UNIT_NO";
    static final String KEY_LOG_MSG_NO = "LOG_MSG_NO", KEY_LOG_NO = "LOG_NO", KEY_MANDT = "MANDT", KEY_MODIFY_DATE = "MODIFY_DATE", KEY_Message = "Message", KEY_OBJNR = "OBJNR", KEY_OCCUPANT = "OCCUPANT", KEY_OCCUP_NAME = "OCCUP_NAME", KEY_OFFER_MONTHS = "OFFER_MONTHS", KEY_OFFER_VISI = "OFFER_VISI", KEY_OUTSTD_AMT = "OUTSTD_AMT", KEY_PARKING = "PARKING", KEY_PARTNER = "PARTNER";
    static final String KEY_PAYMENT_DETAILS = "PaymentDetails", KEY_PAYMENT_TYPE_CA_CQ = "PAYMENT_TYPE_CA_CQ", KEY_PAYMENT_TYPE_READ_ONLY = "PAYMENT_TYPE_READ_ONLY", KEY_PAYM_DATE = "PAYM_DATE", KEY_PAYM_DOC_YEAR = "PAYM_DOC_YEAR";
    static final String KEY_PAY_AMOUNT = "AMOUNT", KEY_PAY_BUKRS = "BUKRS", KEY_PAY_CELL_VARIANT = "CELL_VARIANT", KEY_PAY_INSTALLMENTS = "INSTALLMENTS", KEY_PAY_PARTNER = "PARTNER", KEY_PAY_PAYMENTS = "Payments", KEY_PAY_PAYMENT_DUE_DATE = "PAYMENT_DUE_DATE", KEY_PAY_PAYMENT_STATUS = "PAYMENT_STATUS", KEY_PAY_PAYMENT_TYPE = "PAYMENT_TYPE", KEY_PAY_PAYMENT_TYPE_CA_CQ = "PAYMENT_TYPE_CA_CQ", KEY_PAY_PAYMENT_TYPE_READ_ONLY = "PAYMENT_TYPE_READ_ONLY", KEY_PAY_PAYMENT_TYPE_TEMP = "PAYMENT_TYPE_TEMP";
    static final String KEY_PAY_PROPOSED_DATE = "PROPOSED_DATE", KEY_PAY_PROPOSED_DATE_READ_ONLY = "PROPOSED_DATE_READ_ONLY", KEY_PAY_READ_ONLY = "READ_ONLY", KEY_PAY_RECNNR = "RECNNR", KEY_PAY_STATUS = "STATUS", KEY_PAY_TYPE = "PAY_TYPE";
    static final String KEY_PENALTY = "PENALTY", KEY_PROPOSED_DATE_READ_ONLY = "PROPOSED_DATE_READ_ONLY", KEY_READ_ONLY = "READ_ONLY", KEY_RECEIPT_NO = "RECEIPT_NO", KEY_RENEW_RECNNR = "RECNNR", KEY_RENTAL_BUKRS = "BUKRS", KEY_RENTAL_DISCOUNT = "DISCOUNT", KEY_RENTAL_RECNNR = "RECNNR", KEY_RENTAL_SGENR = "SGENR";
    static final String KEY_REV_DOC_NO = "REV_DOC_NO", KEY_REV_DOC_YEAR = "REV_DOC_YEAR", KEY_REV_REASON = "REV_REASON", KEY_REV_RECOG = "REV_RECOG", KEY_REV_RECOG_DATE = "REV_RECOG_DATE", KEY_Results = "Results", KEY_SD_AMT = "SD_AMT", KEY_SGENR = "SGENR", KEY_SMENR = "SMENR", KEY_SWENR = "SWENR", KEY_SYSTEM = "SYSTEM";
    static final String KEY_TOTAL_TAX = "TOTAL_TAX", KEY_TPLNR = "TPLNR", KEY_TXT30 = "TXT30", KEY_UNIT_NO = "UNIT_NO", KEY_UNIT_PRICE = "UNIT_PRICE", KEY_VALUETABS = "ValueTabs", KEY_XMBEZ = "XMBEZ", KEY_XREF2 = "XREF2", KEY_XREF3 = "XREF3", KEY_XWETEXT = "XWETEXT", KEY_ZTOKEN_DUE = "ZTOKEN_DUE", KEY_ZZASSO_FLAT_NO = "ZZASSO_FLAT_NO", KEY_ZZFL_UNIT_NO = "ZZFL_UNIT_NO", KEY_ZZUNIT_TYPE = "ZZUNIT_TYPE";

    // Set by the Proceed handler and again by gotoPaymentGateway; CreateBACKUPAsyncTask sends it
    // as dAmount, so it has to hold the charge before the backup task starts.
    double getAmountValue = 0;


    // Replaced in onCreate by ContractScreenActivity.checked_list; its first element indexes the
    // chosen contract inside the group.
    ArrayList<Integer> checked_contract_list = new ArrayList<Integer>();

    // Replaced in onCreate by ContractScreenActivity's grouped contract list; only the entry at
    // group_position and the first checked index is read.
    List<List<LeaseOfCustomer>> get_contracts_list_items = new ArrayList<List<LeaseOfCustomer>>();

    // The total passed in the PAYENTERED extra; shown in payment_totalTextView when not empty.
    String paymentTotal = "";

    // Filled in onCreate from today's date: dateString as yyyy-MM-dd for the XML date fields and
    // dateStringCancel as the same parts without separators, used as a fallback start date by
    // UpdateCanceleAsyncTask.
    String dateStringCancel = "", dateString = "";

    // tokenString keeps the last text passed to the hash in gotoPaymentGateway; getTokenString
    // receives the token value returned by the gateway.
    String PAYMENT_GATEWAY_URL = "", LOCALE = "", ESERVSOURCE = "", SAPWDRESUMEURL = "", EMAIL = "", ENV = "", tokenString = "", getTokenString = "";

    // Captured when the activity object is built, so mYear, mMonth and mDay start at that day; the
    // to-date listener and the date picker overwrite them later.
    Calendar calendar = Calendar.getInstance();
    private int mYear = calendar.get(Calendar.YEAR);
    private int mMonth = calendar.get(Calendar.MONTH);
    private int mDay = calendar.get(Calendar.DAY_OF_MONTH);

    String screenName = "";

    // Position checked in the SELECT_DIALOG list; Done uses it as the index into proposedDate and
    // then resets it to 0.
    int requeston_selected_position = 0;

    // Taken from the Survey intent extra in onCreate.
    String surveyopen = "";

    // absolutePath receives the text of the pdf element from the lease terms reply, which
    // pdfAsyncTask then decodes into the PDF file bytes.
    String liveChatPath = "", liveChatStatus = "", liveChatMsg = "", absolutePath = "";

    // pdfAsyncTask replaces this with the WASLIMG folder under external storage before writing the
    // PDF.
    public String root = "/sdcard";

    // Read from TNCSTATUS in onCreate; "1" shows the lease terms section and makes the lease terms
    // tick a second requirement in onClick.
    String leaseTermsStatus = "";

    boolean isChequeADD = false;

    // STATUS of the last CHEQUE element in the renewal reply; "true" adds Cheque to both choice
    // lists in getPayInstallments, and any other value, including the initial "", leaves only card
    // choices.
    String chequeStatus = "";

    // Called from onStop and onDestroy so no progress dialog outlives its window; each dialog is
    // tested for null because the tasks create them only in their onPreExecute.
    private void dismissProgressDialog()
    {
        if (leaseProgressDialog != null && leaseProgressDialog.isShowing())
            leaseProgressDialog.dismiss();

        if (createLeaseProgressDialog != null && createLeaseProgressDialog.isShowing())
            createLeaseProgressDialog.dismiss();

        if (backupProgressDialog != null && backupProgressDialog.isShowing())
            backupProgressDialog.dismiss();

        if (getTextProgressDialog != null && getTextProgressDialog.isShowing())
            getTextProgressDialog.dismiss();
    }

    // Receives the date picked in the DATE_DIALOG_ID dialog; monthOfYear is zero-based like
    // mMonth, and updateDisplay adds one when writing the date into todateButton.
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                }
            };

    // Every day from the first date to the second, both inclusive ("dd-MM-yyyy").
    private static List<Date> getDates(String dateString1, String dateString2) {
        // Parsing uses the default locale; when either string fails to parse the stack trace is
        // printed and the null date reaches Calendar.setTime, which throws NullPointerException.
        ArrayList<Date> dates = new ArrayList<Date>();
        DateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");

        Date date1 = null;
        Date date2 = null;

        try {
            date1 = df1.parse(dateString1);
            date2 = df1.parse(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // Calendar.add rolls over month and year ends, so from day 28 to day 2 of the next month
        // in a 30-day month the list is 28, 29, 30, 1, 2; a second date before the first gives an
        // empty list.
        while (!cal1.after(cal2)) {
            dates.add(cal1.getTime());
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }

    // Rebuilds the visible plan from contract_payments_list_items, one inflated row per entry,
    // showing the first row as Card and the rest as Standing Instructions From Card.
    // PaymentsAsyncTask.onPostExecute calls it once the lists are filled, and the later steps rely
    // on child index k of paylistViewLayout being entry k of that list.
    private void getPayInstallments(){
        // Removing old rows first keeps child indexes equal to list positions when the method runs
        // again.
        paylistViewLayout.removeAllViews();
        // The counter is the field i; each row's listeners therefore read the row index from the
        // button tags or the final copy, not from i.
        for (i = 0; i < contract_payments_list_items.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the row is attached to paylistViewLayout only at the end
            // of the loop body.
            view = inflater.inflate(R.layout.renewal_payment_plane_inflator_phase2, null);
            final TextView paynumber = (TextView) view.findViewById(R.id.payment_installment_no);
            final Button paymodeButton=(Button)view.findViewById(R.id.payment_mode_bttn);
            final TextView duedate = (TextView) view.findViewById(R.id.payment_due_date);
            final TextView paydate = (TextView) view.findViewById(R.id.payment_proposed_date);
            final Button todateButton=(Button)view.findViewById(R.id.proposed_date_to_btn);
            final TextView payamount = (TextView) view.findViewById(R.id.payment_amount);


            // The custom font is applied to the row's labels; the to-date button keeps its layout
            // font.
            paynumber.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
            paymodeButton.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
            duedate.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
            paydate.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
            payamount.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));

            // The choice lists are rebuilt for every row with the same content: chequeStatus
            // "true" gives [Card, Cheque] for the first row and [Standing Instructions From Card,
            // Cheque] for later rows; otherwise each list holds its card entry alone.
            if (!chequeStatus.equals("")) {
                if (chequeStatus.equals("true")){
                    payModeListCard.clear();
                    payModeListCard.add("Card");
                    payModeListCard.add("Cheque");

                    payModeList.clear();
                    payModeList.add("Standing Instructions From Card");
                    payModeList.add("Cheque");
                }else {

                    payModeListCard.clear();
                    payModeListCard.add("Card");

                    payModeList.clear();
                    payModeList.add("Standing Instructions From Card");
                }
            }else {
                payModeListCard.clear();
                payModeListCard.add("Card");

                payModeList.clear();
                payModeList.add("Standing Instructions From Card");
            }
            // The tags carry the row index, so the shared listeners can tell which row was tapped
            // after the loop has moved on.
            paymodeButton.setTag(i);
            todateButton.setTag(i);
            // Shows the installment number text exactly as the service sent it.
            paynumber.setText(contract_payments_list_items.get(i).get("INSTALLMENTS"));
            final TextView tv=(TextView)view.findViewById(R.id.payment_mode_tv);
            // Both dates arrive as yyyy-MM-dd; a value without three dash-separated parts throws
            // ArrayIndexOutOfBoundsException on the index reads below.
            final String duedateStr=contract_payments_list_items.get(i).get("PAYMENT_DUE_DATE");
            final String proposedDateStr=contract_payments_list_items.get(i).get("PROPOSED_DATE");
            final String[] duedateStrSplit = duedateStr.split("-"); // yyyy-MM-dd, shown as dd-MM-yyyy
            final String[] proposedDateIteratorStr = proposedDateStr.split("-");
            // The parts are printed in reverse, so yyyy-MM-dd is shown as dd-MM-yyyy; the to-date
            // listener and onActivityResult later split this displayed form.
            duedate.setText(duedateStrSplit[2]+"-"+duedateStrSplit[1]+"-"+duedateStrSplit[0]);
            paydate.setText(proposedDateIteratorStr[2]+"-"+proposedDateIteratorStr[1]+"-"+proposedDateIteratorStr[0]);
            todateButton.setText(proposedDateIteratorStr[2]+"-"+proposedDateIteratorStr[1]+"-"+proposedDateIteratorStr[0]);

            // Row 0 starts as Card and records CA in selectedPaymentTypeNew; later rows start as
            // Standing Instructions and record SI in selectedPaymentType, so with two or more rows
            // the default later-row type is SI.
            if (i==0){
                paymodeButton.setText("Card");
                tv.setVisibility(View.GONE);
                paymodeButton.setVisibility(View.VISIBLE);
                paydate.setVisibility(View.VISIBLE);
                todateButton.setVisibility(View.GONE);
                paymodeButton.setBackgroundResource(R.drawable.round_square_blue);
                paymodeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.pickericon), null);
                paymodeButton.setTextColor(getResources().getColor(R.color.text_color_white));
                // selectedPaymentTypeNew is overwritten again by the Proceed handler when a single
                // installment is submitted.
                selectedPaymentTypeNew="CA";
            }else {

                // Later rows get the same blue picker look as row 0 but are explicitly enabled,
                // since a Cheque choice on row 0 disables them.
                paymodeButton.setText("Standing Instructions From Card");
                tv.setVisibility(View.GONE);
                paymodeButton.setVisibility(View.VISIBLE);
                paydate.setVisibility(View.VISIBLE);
                todateButton.setVisibility(View.GONE);
                paymodeButton.setClickable(true);
                paymodeButton.setEnabled(true);
                paymodeButton.setBackgroundResource(R.drawable.round_square_blue);
                paymodeButton.setGravity(Gravity.CENTER);
                paymodeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.pickericon), null);
                paymodeButton.setTextColor(getResources().getColor(R.color.text_color_white));
                // CreateBACKUPAsyncTask and CreatePMLeaseAsyncTask read this field as the payment
                // type of every row after the first.
                selectedPaymentType="SI";

            }


            // Amounts come from payments_list_items, which may hold fewer entries than
            // contract_payments_list_items; rows beyond its size keep an empty amount. With the US
            // format set in onCreate, "1234.5" is shown as "1,234.50".
            if(i<payments_list_items.size()) {
                String amountStr = numberFormat.format(Double.parseDouble(payments_list_items.get(i).get("AMOUNT")));
                payamount.setText(amountStr);
            }

            // Final copy of the row index, captured by the Card dialog's Done listener to find the
            // tapped row.
            final int position=i;
            paymodeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tag 0 means the first row, which chooses from payModeListCard; any other row
                    // chooses from payModeList.
                    int payBttnTag=Integer.parseInt(paymodeButton.getTag().toString());
                    if (payBttnTag==0){
                        if (payModeListCard.size() > 0) {
                            // A custom list dialog stands in for a spinner; it cannot be cancelled
                            // by Back or an outside tap, so Done is the only way to close it.
                            final Dialog dialog = new Dialog(RenewalPaymentPlanActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_spinner);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            Button custSpinnerDonebtn = (Button) dialog.findViewById(R.id.doneBtn);
                            ListView custSpinnerListvw = (ListView) dialog.findViewById(R.id.spinnerListview);
                            ArrayAdapter custSpinneradapter;
                            // The adapter wraps payModeListCard itself; a later getPayInstallments
                            // run changes the same list object.
                            custSpinneradapter = new ArrayAdapter(RenewalPaymentPlanActivity.this, R.layout.simple_list_item_single_choice, payModeListCard);
                            custSpinnerListvw.setAdapter(custSpinneradapter);
                            // Preselects the last card-list choice; tapping an entry only records
                            // its position, and nothing changes until Done.
                            custSpinnerListvw.setItemChecked(paymodepositionNew, true);
                            custSpinnerListvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                public void onItemClick(AdapterView<?> parent, final View view,
                                                        int position, long id) {
                                    // This position parameter shadows the row index of the same
                                    // name, and is the list entry tapped.
                                    paymodepositionNew = position;

                                }

                            });
                            // Done walks every row to reach the tapped one by its index, then
                            // applies the chosen mode to it and, for Cheque or Card, to all rows
                            // from index 1 on.
                            custSpinnerDonebtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int count = paylistViewLayout.getChildCount();
                                    // Each row is reached by the same fixed path used across this
                                    // class: row layout, its first child layout, the TableLayout
                                    // inside it, then table row 1 whose child 1 is the pay-mode
                                    // button.
                                    for (int k = 0; k < count; k++) {
                                        // Each row: LinearLayout > LinearLayout > TableLayout; table row 1 holds the pay mode button
                                        View v = paylistViewLayout.getChildAt(k);
                                        LinearLayout ll = (LinearLayout) ((LinearLayout) v).getChildAt(0);
                                        TableLayout tl = (TableLayout) ll.getChildAt(0);
                                        TableRow tr = (TableRow) tl.getChildAt(1);
                                        Button mainpaymodeButton = (Button) tr.getChildAt(1);
                                        // Only the row whose index equals the tapped row receives
                                        // the chosen text; the other rows are changed below based
                                        // on that text.
                                        if (k == position) {
                                            mainpaymodeButton.setText(payModeListCard.get(paymodepositionNew).toString());
                                            // Choosing Cheque for the first row forces every later
                                            // row to Cheque and turns their buttons into plain,
                                            // disabled labels.
                                            if (mainpaymodeButton.getText().equals("Cheque")) {
                                                for (int s = 1; s < count; s++) {
                                                    View vNew = paylistViewLayout.getChildAt(s);
                                                    LinearLayout llNew = (LinearLayout) ((LinearLayout) vNew).getChildAt(0);
                                                    TableLayout tlNew = (TableLayout) llNew.getChildAt(0);
                                                    TableRow trNew = (TableRow) tlNew.getChildAt(1);
                                                    Button mainpaymodeButtonNew = (Button) trNew.getChildAt(1);
                                                    // A Cheque row cannot be changed on its own while
                                                    // row 0 is Cheque, because its button is disabled
                                                    // here until Card is picked again.
                                                    mainpaymodeButtonNew.setText("Cheque");
                                                    mainpaymodeButtonNew.setClickable(false);
                                                    mainpaymodeButtonNew.setEnabled(false);
                                                    mainpaymodeButtonNew.setBackgroundColor(Color.TRANSPARENT);
                                                    mainpaymodeButtonNew.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                                    mainpaymodeButtonNew.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                                    mainpaymodeButtonNew.setTextColor(getResources().getColor(R.color.text_color_black));
                                                }
                                            } else if (mainpaymodeButton.getText().equals("Card")) {
                                                // Choosing Card restores every later row to an
                                                // enabled Standing Instructions From Card picker.
                                                for (int s = 1; s < count; s++) {
                                                    View vNew = paylistViewLayout.getChildAt(s);
                                                    LinearLayout llNew = (LinearLayout) ((LinearLayout) vNew).getChildAt(0);
                                                    TableLayout tlNew = (TableLayout) llNew.getChildAt(0);
                                                    TableRow trNew = (TableRow) tlNew.getChildAt(1);
                                                    Button mainpaymodeButtonNew = (Button) trNew.getChildAt(1);
                                                    mainpaymodeButtonNew.setText("Standing Instructions From Card");
                                                    mainpaymodeButtonNew.setClickable(true);
                                                    mainpaymodeButtonNew.setEnabled(true);
                                                    mainpaymodeButtonNew.setBackgroundResource(R.drawable.round_square_blue);
                                                    // Card is entry 0 of payModeListCard, so this sets
                                                    // the later rows' choice index to 0, which is
                                                    // Standing Instructions From Card in payModeList.
                                                    paymodeposition = paymodepositionNew;
                                                    mainpaymodeButtonNew.setGravity(Gravity.CENTER);
                                                    mainpaymodeButtonNew.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.pickericon), null);
                                                    mainpaymodeButtonNew.setTextColor(getResources().getColor(R.color.text_color_white));
                                                }

                                            }

                                        }
                                    }
                                    // The dialog is dismissed only after the rows have been
                                    // updated.
                                    dialog.dismiss();
                                }
                            });
                            // Shown only when payModeListCard has entries; an empty list makes the
                            // first row's tap do nothing.
                            dialog.show();

                        }

                    }else {
                        // Later rows choose from payModeList, opened with the last chosen position
                        // checked.
                        if (payModeList.size() > 0) {
                            final Dialog dialog = new Dialog(RenewalPaymentPlanActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_spinner);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            Button custSpinnerDonebtn = (Button) dialog.findViewById(R.id.doneBtn);
                            ListView custSpinnerListvw = (ListView) dialog.findViewById(R.id.spinnerListview);
                            ArrayAdapter custSpinneradapter;
                            // The adapter wraps payModeList itself, which getPayInstallments
                            // refills on every row it builds.
                            custSpinneradapter = new ArrayAdapter(RenewalPaymentPlanActivity.this, R.layout.simple_list_item_single_choice, payModeList);
                            custSpinnerListvw.setAdapter(custSpinneradapter);
                            // Reuses paymodeposition so the dialog reopens on the mode that was
                            // applied last.
                            custSpinnerListvw.setItemChecked(paymodeposition, true);
                            custSpinnerListvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                public void onItemClick(AdapterView<?> parent, final View view,
                                                        int position, long id) {
                                    // This position is the tapped list entry, not the row index.
                                    paymodeposition = position;

                                }

                            });
                            // Done applies the choice to every row from index 1 on, so all rows
                            // after the first always share one payment mode.
                            custSpinnerDonebtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int count = paylistViewLayout.getChildCount();
                                    // Table row 3 of each row holds the to-date button at child 1
                                    // and a monthly amount text at child 2; the two are shown
                                    // alternately.
                                    for (int k = 1; k < count; k++) {
                                        View v = paylistViewLayout.getChildAt(k);
                                        LinearLayout ll = (LinearLayout) ((LinearLayout) v).getChildAt(0);
                                        TableLayout tl = (TableLayout) ll.getChildAt(0);
                                        TableRow tr = (TableRow) tl.getChildAt(1);
                                        final Button mainpaymodeButton = (Button) tr.getChildAt(1);
                                        // Index 0 of payModeList is Standing Instructions From
                                        // Card: that choice shows the to-date button so a date can
                                        // be picked, and any other choice shows the amount text
                                        // instead.
                                        TableRow trForTextView = (TableRow) tl.getChildAt(3);
                                        final TextView monthlyAmt = (TextView) trForTextView.getChildAt(2);
                                        final Button todateButton=(Button)trForTextView.getChildAt(1);
                                        // The button text is the chosen list entry; later steps
                                        // compare it against the literal strings "Card", "Cheque"
                                        // and "Standing Instructions From Card".
                                        mainpaymodeButton.setText(payModeList.get(paymodeposition).toString());
                                        if (paymodeposition == 0) {
                                            monthlyAmt.setVisibility(View.GONE);
                                            todateButton.setVisibility(View.VISIBLE);
                                        } else {
                                            monthlyAmt.setVisibility(View.VISIBLE);
                                            todateButton.setVisibility(View.GONE);
                                        }

                                    }
                                    // The dialog is dismissed after all later rows are updated.
                                    dialog.dismiss();

                                }
                            });
                            dialog.show();

                        } else {
                            // The text before "@" is read by DialogClass; the whole string is
                            // passed unchanged.
                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@No PaymentModes are available.", false);
                        }
                    }
                }
            });

            // Opens a list of eight consecutive dates starting at the row's proposed date, from
            // which the user picks a new date for that row.
            todateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag gives the row index, which is used both for the data list and for
                    // the child view of paylistViewLayout.
                    final int position=(Integer) todateButton.getTag();
                    final String proposedDateVal=contract_payments_list_items.get(position).get("PROPOSED_DATE");
                    final String[] proposedDateStrSplit = proposedDateVal.split("-");
                    // Table row 2 holds the proposed date text and table row 3 the to-date button,
                    // reached by the same fixed nesting as the pay-mode button.
                    View v1 = paylistViewLayout.getChildAt(position);
                    LinearLayout ll = (LinearLayout) ((LinearLayout) v1).getChildAt(0);
                    TableLayout tl = (TableLayout) ll.getChildAt(0);
                    TableRow trForEndDate = (TableRow) tl.getChildAt(2);
                    TableRow trForTo = (TableRow) tl.getChildAt(3);
                    // The activity field now points at this row's button, so the SELECT_DIALOG
                    // Done button writes the picked date into the correct row.
                    RenewalPaymentPlanActivity.this.todateButton = (Button) trForTo.getChildAt(1);
                    TextView tv = (TextView) trForEndDate.getChildAt(1);
                    fromDateStrVal="";
                    // The displayed date is dd-MM-yyyy, so part 0 is the day, part 1 the month
                    // (made zero-based for Calendar) and part 2 the year.
                    fromDateStrVal=tv.getText().toString().trim();
                    mDay = Integer.parseInt(tv.getText().toString().trim().split("-")[0].toString());
                    mMonth = Integer.parseInt(tv.getText().toString().trim().split("-")[1].toString()) - 1;
                    mYear = Integer.parseInt(tv.getText().toString().trim().split("-")[2].toString());
                    // Adding 7 to the day relies on Calendar's lenient rollover, which is applied
                    // when the fields are read back: day 28 of a 30-day month becomes day 5 of the
                    // next month.
                    calendar.set(Calendar.DAY_OF_MONTH, mDay+7);
                    calendar.set(Calendar.MONTH, mMonth);
                    calendar.set(Calendar.YEAR, mYear);
                    // Calendar months are zero-based, so one is added back for display.
                    int month = calendar.get(Calendar.MONTH)+1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int year = calendar.get(Calendar.YEAR);

                    String formatted_date="";
                    String formatted_month="";
                    // Day and month are zero-padded to two digits so the end date matches the
                    // dd-MM-yyyy pattern that getDates parses.
                    formatted_date=String.valueOf(day).trim();
                    formatted_month=String.valueOf(month).trim();
                    if (formatted_month.length()==1){
                        formatted_month="0"+formatted_month;
                    }
                    if (formatted_date.length()==1){
                        formatted_date="0"+formatted_date;
                    }
                    // mDay, mMonth and mYear now hold the range end, so a date picker opened next
                    // would start there.
                    mDay = Integer.parseInt(formatted_date);
                    mMonth = Integer.parseInt(formatted_month) - 1;
                    mYear = year;
                    // Both ends are inclusive, giving eight entries: from day 28 of a 30-day month
                    // the list is 28, 29, 30 and 1 to 5 of the next month.
                    proposedDate.clear();
                    List<Date> dates = getDates(fromDateStrVal, formatted_date+"-"+formatted_month+"-"+year);
                    // Each Date is printed back as dd-MM-yyyy, the same form shown on the row
                    // buttons.
                    for (Date date : dates) {
                        DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                        DateFormat yearFormat = new SimpleDateFormat("yyyy");
                        DateFormat monthFormat = new SimpleDateFormat("MM");
                        DateFormat dayFormat = new SimpleDateFormat("dd");
                        String dd = "" + dayFormat.format(date);
                        String mm = "" + monthFormat.format(date);
                        String yyyy = "" + yearFormat.format(date);
                        String daymonthyear = dd + "-" + mm + "-" + yyyy;
                        proposedDate.add(daymonthyear);
                    }

                    // showDialog reuses a dialog it has already created for an id. Removing it
                    // first forces SELECT_DIALOG to be built again from the fresh proposedDate.
                    RenewalPaymentPlanActivity.this.removeDialog(SELECT_DIALOG);
                    RenewalPaymentPlanActivity.this.showDialog(SELECT_DIALOG);

                }
            });
            // Rows are added in list order, which keeps child index equal to the list position for
            // every later lookup.
            paylistViewLayout.addView(view);
        }

    }

	// Builds the gateway query for the chosen plan and opens PaymentActivity with request code
	// 1011; the outcome comes back through onActivityResult. Nothing happens when
	// payments_list_items is empty, when paymentRefnumberString is empty, or when
	// numberofinstallments is not "1", "2" or "4"; a non-positive amount shows an alert.
	private void gotoPaymentGateway()
	{
		if (payments_list_items.size() != 0)
		{
			// The login email, the server name from R.string.server and the renewal resume scheme
			// go into every query built below.
			final String email = prefs.getString("EMAIL", "");
			final String env = getResources().getString(R.string.server);
			String scheme = getResources().getString(R.string.renewal_scheme);
			// A single installment charges the first amount alone, whatever the first row shows.
			if (numberofinstallments.equals("1"))
			{

				// The amount is reset before each computation so a value left from an earlier run
				// cannot add into the new one.
				getAmountValue = 0;
				getAmountValue = ((Double.parseDouble(payments_list_items.get(0).get("AMOUNT"))));

				final String amountString = String.valueOf(getAmountValue);

				// A zero or negative amount shows an alert instead of opening the gateway.
				if (getAmountValue > 0)
				{
					// The reference number comes from CreateBACKUPAsyncTask; without it no gateway
					// query is built.
					if (!paymentRefnumberString.equals(""))
					{
						// The hash input is the reference, the amount text and the literal "0.00"
						// for the recurring part; for reference R1 and amount 1500, String.valueOf
						// gives "1500.0" and the input is "R11500.00.00". It is passed through
						// MD5ConvertionClass.md5.
						tokenString = paymentRefnumberString
								+ amountString + "0.00";
						// The query carries token, amount, reference, fixed locale and eservsource
						// values, the resume scheme, email and env, joined with "&" in that order.
						String join = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" +
								amountString + "&ref_no="
								+ paymentRefnumberString
								+ "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" + scheme +
								"&email="+ email +"&env="+ env;
						// PaymentActivity receives the gateway base URL with the query appended,
						// in the paymentInput extra.
						String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
						byte[] data = join.getBytes();
						String base64 = Base64.encodeToString(data, Base64.DEFAULT);
						Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                        paymentUrlIntent.putExtra("paymentInput",paymentGatewayURL + join);
						// onActivityResult handles any returned Intent carrying data in the same
						// way, without checking this request code.
						startActivityForResult(paymentUrlIntent, 1011);

					}
				} else
				{
					DialogClass
							.createDAlertDialog(
									RenewalPaymentPlanActivity.this,
									"Renewal@Requested amount cannot be processed.",
									false);
				}

			} else if (numberofinstallments.equals("2"))
			{
				// With two installments the mode is read from row 1, whose choice applies to every
				// row after the first.
				LinearLayout generatedFormLayout = paylistViewLayout;
				int paylistcount = generatedFormLayout.getChildCount();

				// The same fixed nesting as elsewhere: row layout, inner layout, TableLayout;
				// table row 1 holds the mode button and table row 3 the to-date button.
				LinearLayout paysublayout1 = (LinearLayout) generatedFormLayout
						.getChildAt(1);
				LinearLayout paysublayout2 = (LinearLayout) paysublayout1
						.getChildAt(0);
				TableLayout paymentTable = (TableLayout) paysublayout2
						.getChildAt(0);

				TableRow paymentTypeTableRow = (TableRow) paymentTable
						.getChildAt(1);
				Button paymentTypeButton = (Button) paymentTypeTableRow
						.getChildAt(1);

				TableRow paymentDetailsTableRow = (TableRow) paymentTable
						.getChildAt(3);
				Button paymentDetailsButton = (Button) paymentDetailsTableRow
						.getChildAt(1);

				// A Card choice charges the whole plan at once: amounts 3000 and 2000 are added to
				// 5000.0.
				if (paymentTypeButton.getText().equals("Card"))
				{
					selectedPaymentType = "CA";
					getAmountValue = 0;
					// Every AMOUNT is parsed with Double.parseDouble, so an empty or non-numeric
					// amount throws NumberFormatException here.
					for (int j = 0; j < (payments_list_items.size()); j++)
					{
						getAmountValue = getAmountValue
								+ (Double.parseDouble(payments_list_items.get(j)
								.get("AMOUNT")));
					}

					String fullamountString = String.valueOf(getAmountValue);
					if (getAmountValue > 0)
					{
						if (!paymentRefnumberString.equals(""))
						{
                            // Same hash input shape as the single installment branch: reference,
                            // full amount text, then "0.00".
                            tokenString = paymentRefnumberString
                                    + fullamountString + "0.00";
                            String paymentURL = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" +
                                    fullamountString + "&ref_no="
                                    + paymentRefnumberString
                                    + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" +
									scheme +"&email="+ email +"&env="+ env;

                            String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
                            byte[] data = paymentURL.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                            paymentUrlIntent.putExtra("paymentInput", paymentGatewayURL + paymentURL);
                            startActivityForResult(paymentUrlIntent, 1011);
                        }
					} else
					{
						DialogClass
								.createDAlertDialog(
										RenewalPaymentPlanActivity.this,
										"Renewal@Requested amount cannot be processed.",
										false);
					}
				} else if (paymentTypeButton.getText().equals("Cheque"))
				{
					// Cheque on the later rows charges only the first installment now.
					selectedPaymentType = "CQ";

					getAmountValue = 0;
					// Only entry 0 of payments_list_items is read.
					getAmountValue = ((Double.parseDouble(payments_list_items
							.get(0).get("AMOUNT"))));

					final String mamountString = String.valueOf(getAmountValue);

					String[] date = (paymentDetailsButton.getText().toString()
							.trim()).split("-");

					if (getAmountValue > 0)
					{
						if (!paymentRefnumberString.equals(""))
						{
                            tokenString = paymentRefnumberString
                                    + String.valueOf(getAmountValue) + "0.00";
                            String paymentURL = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" +
                                    mamountString + "&ref_no="
                                    + paymentRefnumberString
                                    + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" +
									scheme +"&email="+ email +"&env="+ env;

                            String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
                            byte[] data = paymentURL.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                            paymentUrlIntent.putExtra("paymentInput", paymentGatewayURL + paymentURL);
                            startActivityForResult(paymentUrlIntent, 1011);
                        }
					} else
					{
						DialogClass
								.createDAlertDialog(
										RenewalPaymentPlanActivity.this,
										"Renewal@Requested amount cannot be processed.",
										false);
					}

				} else if (paymentTypeButton.getText().equals(
						"Standing Instructions From Card"))
				{
					// Standing Instructions charge the first amount now and register the second
					// amount as a recurring charge.
					selectedPaymentType = "SI";

					getAmountValue = 0;
					getAmountValue = Double.parseDouble(payments_list_items
							.get(0).get("AMOUNT"));

					// The recurring amount is taken from entry 1, so this branch needs at least
					// two payments entries.
					double recurringAmount = Double
							.parseDouble(payments_list_items.get(1)
									.get("AMOUNT"));
					// "0.00" always prints two decimals, so 2500.5 becomes "2500.50", unlike
					// String.valueOf which gives "2500.5".
					final DecimalFormat mdf = new DecimalFormat("0.00");

					// The recurring start date comes from the second contract payment's
					// PROPOSED_DATE as sent by the service, not from the row's picked date.
					String proposeDate = contract_payments_list_items.get(1)
							.get("PROPOSED_DATE");
					// The three dash parts are joined in their original order, so a yyyy-MM-dd
					// value becomes yyyyMMdd, the form the two update tasks later parse.
					String[] dateDetails = proposeDate.split("-");
					String day = dateDetails[0];
					String month = dateDetails[1];
					String year = dateDetails[2];

					// With yyyy-MM-dd input this holds year, month and day without separators.
					String installmentstartdate = day + month + year;

					final String amountString = String.valueOf(getAmountValue);
					final String amountString2 = mdf.format(recurringAmount);
					if (getAmountValue > 0)
					{

						if (!paymentRefnumberString.equals(""))
						{
                            // The hash input ends with the formatted recurring amount instead of
                            // "0.00": amounts 3000 and 2500.5 give reference + "3000.0" +
                            // "2500.50".
                            tokenString = paymentRefnumberString
                                    + amountString
                                    + amountString2;
                            // Two installments register one recurring charge on a semi-annual
                            // schedule starting at the second payment's date.
                            String paymentURL  = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" + amountString
                                    + "&ref_no="
                                    + paymentRefnumberString
                                    + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" + scheme+
									"&email="+ email +"&env="+ env
                                    + "&recurring_amount="
                                    + amountString2
                                    + "&recurring_frequency=semi-annually&recurring_start_date="
                                    + installmentstartdate
                                    + "&recurring_number_of_installments=1";
                            String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
                            byte[] data = paymentURL.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                            paymentUrlIntent.putExtra("paymentInput", paymentGatewayURL + paymentURL);
                            startActivityForResult(paymentUrlIntent, 1011);
                        } 						
					} else
					{
						DialogClass
								.createDAlertDialog(
										RenewalPaymentPlanActivity.this,
										"Renewal@Requested amount cannot be processed.",
										false);
					}
				}

			} else if (numberofinstallments.equals("4"))
			{
				// Four installments follow the same row 1 lookup as two installments.
				LinearLayout generatedFormLayout = paylistViewLayout;
				int paylistcount = generatedFormLayout.getChildCount();

				LinearLayout paysublayout1 = (LinearLayout) generatedFormLayout
						.getChildAt(1);
				LinearLayout paysublayout2 = (LinearLayout) paysublayout1
						.getChildAt(0);
				TableLayout paymentTable = (TableLayout) paysublayout2
						.getChildAt(0);

				TableRow paymentTypeTableRow = (TableRow) paymentTable
						.getChildAt(1);
				Button paymentTypeButton = (Button) paymentTypeTableRow
						.getChildAt(1);

				TableRow paymentDetailsTableRow = (TableRow) paymentTable
						.getChildAt(3);
				Button paymentDetailsButton = (Button) paymentDetailsTableRow
						.getChildAt(1);

				// Card again charges the sum of all amounts in one payment.
				if (paymentTypeButton.getText().equals("Card"))
				{
					selectedPaymentType = "CA";
					getAmountValue = 0;
					for (int j = 0; j < (payments_list_items.size()); j++)
					{
						getAmountValue = getAmountValue
								+ (Double.parseDouble(payments_list_items.get(j)
								.get("AMOUNT")));
					}

					String fullamountString = String.valueOf(getAmountValue);
					if (getAmountValue > 0)
					{
						if (!paymentRefnumberString.equals(""))
						{
                            tokenString = paymentRefnumberString
                                    + fullamountString + "0.00";
                            String paymentURL = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" +
                                    fullamountString + "&ref_no="
                                    + paymentRefnumberString
                                    + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" +
									scheme +"&email="+ email +"&env="+ env;

                            String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
                            byte[] data = paymentURL.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                            paymentUrlIntent.putExtra("paymentInput", paymentGatewayURL + paymentURL);
                            startActivityForResult(paymentUrlIntent, 1011);

                        }
					} else
					{
						DialogClass
								.createDAlertDialog(
										RenewalPaymentPlanActivity.this,
										"Renewal@Requested amount cannot be processed.",
										false);
					}
				} else if (paymentTypeButton.getText().equals("Cheque"))
				{
					// Cheque charges only the first amount, as in the two-installment branch.
					selectedPaymentType = "CQ";

					getAmountValue = 0;
					getAmountValue = ((Double.parseDouble(payments_list_items
							.get(0).get("AMOUNT"))));

					String[] date = (paymentDetailsButton.getText().toString()
							.trim()).split("-");

					final String amountString = String.valueOf(getAmountValue);
					if (getAmountValue > 0)
					{
						if (!paymentRefnumberString.equals(""))
						{
                            tokenString = paymentRefnumberString
                                    + amountString + "0.00";
                            String paymentURL = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" +
                                    amountString + "&ref_no="
                                    + paymentRefnumberString
                                    + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" +
									scheme+"&email="+ email +"&env="+ env;

                            String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
                            byte[] data = paymentURL.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                            paymentUrlIntent.putExtra("paymentInput", paymentGatewayURL + paymentURL);
                            startActivityForResult(paymentUrlIntent, 1011);
                        }
					} else
					{
						DialogClass
								.createDAlertDialog(
										RenewalPaymentPlanActivity.this,
										"Renewal@Requested amount cannot be processed.",
										false);
					}

				} else if (paymentTypeButton.getText().equals(
						"Standing Instructions From Card"))
				{
					// Standing Instructions here differ from the two-installment case in the
					// schedule only.
					selectedPaymentType = "SI";

					getAmountValue = 0;
					getAmountValue = Double.parseDouble(payments_list_items
							.get(0).get("AMOUNT"));

					double recurringAmount = Double
							.parseDouble(payments_list_items.get(1)
									.get("AMOUNT"));
					final DecimalFormat mdf = new DecimalFormat("0.00");

					String proposeDate = contract_payments_list_items.get(1)
							.get("PROPOSED_DATE");
					String[] dateDetails = proposeDate.split("-");
					String day = dateDetails[0];
					String month = dateDetails[1];
					String year = dateDetails[2];

					String installmentstartdate = day + month + year;

					final String amountString = String.valueOf(getAmountValue);
					final String amountString2 = mdf.format(recurringAmount);
					if (getAmountValue > 0)
					{

						if (!paymentRefnumberString.equals(""))
						{
                            // Same hash input shape: reference, first amount, formatted recurring
                            // amount.
                            tokenString = paymentRefnumberString
                                    + amountString
                                    + amountString2;
                            // Four installments register three recurring charges on a quarterly
                            // schedule, each of the second entry's amount.
                            String paymentURL = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" + amountString
                                    + "&ref_no="
                                    + paymentRefnumberString
                                    + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" + scheme+
									"&email="+ email +"&env="+ env
                                    + "&recurring_amount="
                                    + amountString2
                                    + "&recurring_frequency=quarterly&recurring_start_date="
                                    + installmentstartdate
                                    + "&recurring_number_of_installments=3";

                            String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
                            byte[] data = paymentURL.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                            paymentUrlIntent.putExtra("paymentInput", paymentGatewayURL + paymentURL);
                            startActivityForResult(paymentUrlIntent, 1011);
                        }

					} else
					{
						DialogClass
								.createDAlertDialog(
										RenewalPaymentPlanActivity.this,
										"Renewal@Requested amount cannot be processed.",
										false);
					}
				}

			}
		}
	}

	/**
	 * Updates the date in the TextView
	 */
	private void updateDisplay()
	{
		int month;
		// mMonth is zero-based, so one is added before padding; mDay 5 and mMonth 2 produce
		// "05-03-" followed by the year and a trailing space.
		month = mMonth + 1;

		String str1 = String.valueOf(mDay).trim();
		String str2 = String.valueOf(month).trim();

		// Single digits get a leading zero so the button text keeps the dd-MM-yyyy shape that
		// later splits expect.
		if (str2.length() == 1)
		{
			str2 = "0" + str2;
		}

		if (str1.length() == 1)
		{
			str1 = "0" + str1;
		}

		// The trailing space is removed again by the trim in onActivityResult before the date is
		// split.
		todateButton.setText(new StringBuilder().append(str1).append("-")
				.append(str2).append("-").append(mYear).append(" "));
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gateway result arrives as the mResponseData extra in the form name=value, where the
        // value is base64 text holding the &-separated response fields.
        if (data != null) {
            String responseData="";
            Bundle bundle=data.getExtras();
            if(bundle!=null)
            {
                responseData = bundle.getString("mResponseData");

            }
            // An empty or missing extra leaves every field as it was and shows nothing.
            if(responseData!=null && !responseData.equals("")) {
                // Only piece 1 after the split on "=" is decoded.
                String[] resultData = responseData.split("=");
                try {

                    // Every gateway field is cleared first so a value from an earlier attempt
                    // cannot survive into this one when the new response omits it.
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

                    // The decoded text is read as UTF-8; an encoding failure lands in the
                    // IOException handler below, leaving paymentResponseString empty.
                    paymentResponseString = new String(Base64.decode(resultData[1], Base64.DEFAULT), "UTF-8");
                    ArrayList<String> ampersandTokens = new ArrayList();
                    ArrayList<HashMap<String, String>> keyvaluePairs;
                    // nextToken("&") switches the delimiter to "&", so the first loop cuts the
                    // response into name=value pieces.
                    StringTokenizer responseToken = new StringTokenizer(paymentResponseString);
                    keyvaluePairs = new ArrayList();
                    keyvaluePairs.clear();
                    try {
                        while (responseToken.hasMoreTokens()) {
                            ampersandTokens.add(responseToken.nextToken("&"));
                        }
                    } catch (NoSuchElementException e) {
                        e.printStackTrace();
                    }
                    // Each piece is split on "="; a piece with no value throws
                    // NoSuchElementException and is dropped, so "decision=ACCEPT&auth_code="
                    // yields only decision with ACCEPT. A piece "a=b=c" keeps only a with b.
                    for (String amperTok : ampersandTokens) {
                        responseToken = new StringTokenizer(amperTok, "=");
                        while (responseToken.hasMoreTokens()) {
                            try {
                                String key = responseToken.nextToken();
                                String value = responseToken.nextToken();
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put(key, value);
                                keyvaluePairs.add(maps);
                            } catch (NoSuchElementException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Each pair sits in its own map; when a name appears twice, the later value
                    // overwrites the earlier one in the fields below.
                    for (int i = 0; i < keyvaluePairs.size(); i++) {

                        if (keyvaluePairs.get(i).containsKey("req_reference_number")) {

                            getRefnumberString = keyvaluePairs.get(i).get("req_reference_number");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_code")) {

                            getAuthcodeString = keyvaluePairs.get(i).get("auth_code");
                        }
                        if (keyvaluePairs.get(i).containsKey("transaction_id")) {

                            gettransactionId = keyvaluePairs.get(i).get("transaction_id");
                        }
                        if (keyvaluePairs.get(i).containsKey("decision")) {

                            getDecision = keyvaluePairs.get(i).get("decision");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_profile_id")) {

                            getReqProfileid = keyvaluePairs.get(i).get("req_profile_id");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_transaction_uuid")) {

                            getReqTransactionUuid = keyvaluePairs.get(i).get("req_transaction_uuid");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_amount")) {

                            getReqAmount = keyvaluePairs.get(i).get("req_amount");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_currency")) {

                            getReqCurrency = keyvaluePairs.get(i).get("req_currency");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_payment_method")) {

                            getReqPymntMethod = keyvaluePairs.get(i).get("req_payment_method");
                        }
                        if (keyvaluePairs.get(i).containsKey("reason_code")) {

                            getReasonCode = keyvaluePairs.get(i).get("reason_code");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_amount")) {

                            getAuthAmount = keyvaluePairs.get(i).get("auth_amount");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_trans_ref_no")) {

                            getAuthTransactionRefno = keyvaluePairs.get(i).get("auth_trans_ref_no");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_response")) {

                            getAuthResponse = keyvaluePairs.get(i).get("auth_response");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_avs_code")) {

                            getAuthAvsCode = keyvaluePairs.get(i).get("auth_avs_code");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_avs_code_raw")) {

                            getAuthAvsCodeRw = keyvaluePairs.get(i).get("auth_avs_code_raw");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_cv_result")) {

                            getAuthCvReslt = keyvaluePairs.get(i).get("auth_cv_result");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_cv_result_raw")) {

                            getAuthCvResltRw = keyvaluePairs.get(i).get("auth_cv_result_raw");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_time")) {

                            getAuthTime = keyvaluePairs.get(i).get("auth_time");
                        }
                        if (keyvaluePairs.get(i).containsKey("message")) {

                            getMessage = keyvaluePairs.get(i).get("message");
                        }
                        if (keyvaluePairs.get(i).containsKey("payment_token")) {

                            getPaymentTokenString = keyvaluePairs.get(i).get("payment_token");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_recurring_frequency")) {

                            getRecFrequencyString = keyvaluePairs.get(i).get("req_recurring_frequency");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_recurring_number_of_installments")) {

                            getRecNumOfInstallString = keyvaluePairs.get(i).get("req_recurring_number_of_installments");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_recurring_amount")) {

                            getRecAmountString = keyvaluePairs.get(i).get("req_recurring_amount");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_recurring_start_date")) {

                            getRecStartdateString = keyvaluePairs.get(i).get("req_recurring_start_date");
                        }
                        if (keyvaluePairs.get(i).containsKey("token")) {

                            getTokenString = keyvaluePairs.get(i).get("token");
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Three checks run in order: the decoded text is not empty, a decision is present,
                // and the returned reference equals the one generated for this payment. A response
                // without a decision shows nothing.
                if(!paymentResponseString.equals(""))
                {
                    if(!getDecision.equals(""))
                    {
                        // A mismatch shows an alert and starts neither update task.
                        if(getRefnumberString.equals(paymentRefnumberString)) {
                            // Only the exact text ACCEPT confirms the payment; any other decision
                            // is reported as cancelled through UpdateCanceleAsyncTask.
                            if (getDecision.equals("ACCEPT")) {
                                renewalForwardButton.setVisibility(View.GONE);
                                proposedDateList = new ArrayList<>();
                                proposedDateList.clear();
                                // The picked date of every row is gathered from its to-date
                                // button, so CreatePMLeaseAsyncTask can send the dates chosen for
                                // Standing Instructions rows.
                                for(int paylistViwCount = 0; paylistViwCount < paylistViewLayout.getChildCount();paylistViwCount++)
                                {

                                    LinearLayout childAt_paylist = (LinearLayout) paylistViewLayout.getChildAt(paylistViwCount);
                                    LinearLayout childAt_paylist_linearlayout  = (LinearLayout) childAt_paylist.getChildAt(0);
                                    TableLayout childAt_paylist_linearlayout_table = (TableLayout) childAt_paylist_linearlayout.getChildAt(0);
                                    TableRow childAt_paylist_linearlayout_table_trow = (TableRow) childAt_paylist_linearlayout_table.getChildAt(2);
                                    TableRow childAt_paylist_linearlayout_table_anothertrow = (TableRow) childAt_paylist_linearlayout_table.getChildAt(3);
                                    Button paylistDateText = (Button) childAt_paylist_linearlayout_table_anothertrow.getChildAt(1);
                                    // The button shows dd-MM-yyyy, possibly with a trailing space
                                    // that trim removes; the parts are reversed into yyyy-MM-dd
                                    // for the service.
                                    String[] splitPaylistDateText = paylistDateText.getText().toString().trim().split("-");
                                    String payDateStr = splitPaylistDateText[2]+"-"+splitPaylistDateText[1]+"-"+splitPaylistDateText[0];
                                    // Entries are added in row order, so index k of
                                    // proposedDateList belongs to row k.
                                    proposedDateList.add(payDateStr);

                                }
                                // The confirmation is sent only with an active connection;
                                // otherwise an alert is shown and the lease is not created.
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                if (networkInfo != null && networkInfo.isConnected())
                                    new UpdateConfirmAsyncTask().execute();
                                else
                                    DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.",false);

                            }
                            else
                            {
                                // The cancellation report also needs an active connection.
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                if (networkInfo != null && networkInfo.isConnected())
                                    new UpdateCanceleAsyncTask().execute();
                                else
                                    DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.",false);
                            }
                        }
                        else
                        {
                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Reference number not matched.",false);
                        }
                    }
                }
                else
                {
                    // Reached when the decoded response is empty, including when decoding failed.
                    DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Your reference number not generated",false);
                }
            }
        }

    }
    /********** Click listener for view elements **********/
    @Override
    public void onClick(View v) {
        // When the session has expired, the first click only clears the flag and performs no
        // action.
        if(SessionHandler.expired){
            SessionHandler.expired=false;
        }
        else{
            // The forward button starts GetTextAsyncTask when the required boxes are ticked and a
            // connection is active.
            if(v==renewalForwardButton){
                if(termsBool) {
                    // With the lease terms section shown ("1"), both ticks are needed; otherwise
                    // the general terms tick alone is enough.
                    if(leaseTermsStatus.equals("1")) {
                        if (termsBool && leaseBool) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected())
                                new GetTextAsyncTask().execute();
                            else
                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                        } else if (!termsBool) {
                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Please accept Terms and Conditions.", false);
                        } else {
                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Please accept Lease Terms and Conditions.", false);
                        }
                    }
                    else
                    {
                        if(termsBool) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected())
                                new GetTextAsyncTask().execute();
                            else
                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                        }
                    }
                } else{
                    // Without the general terms tick an alert asks for it.
                    DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Please accept Terms and Conditions.",false);
                }
            }
            else if(v==termsCheckImageView){
                // Both states leave the forward button visible; only the flag and the image
                // change.
                if(!termsBool){
                    termsCheckImageView.setBackgroundResource(R.drawable.check_box_with_tick);
                    termsBool=true;
                    renewalForwardButton.setVisibility(View.VISIBLE);
                }
                else{
                    termsCheckImageView.setBackgroundResource(R.drawable.check_box);
                    termsBool=false;
                    renewalForwardButton.setVisibility(View.VISIBLE);
                }
            }
            else if(v==termsTextView){
                // Opens the FAQ screen with extras asking it to show the terms.
                Intent intent = new Intent(this, FAQ_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login","no@Terms");
                intent.putExtra("Terms","Terms");
                startActivity(intent);
            }
            else  if(v==leasetermsCheckImageView){
                // Same toggle as the general terms box, for the lease terms flag.
                if(!leaseBool){
                    leasetermsCheckImageView.setBackgroundResource(R.drawable.check_box_with_tick);
                    leaseBool=true;
                    renewalForwardButton.setVisibility(View.VISIBLE);
                }
                else{
                    leasetermsCheckImageView.setBackgroundResource(R.drawable.check_box);
                    leaseBool=false;
                    renewalForwardButton.setVisibility(View.VISIBLE);
                }
            }
            else if(v==leaseTextView){
                // The download runs only when the permission check returns true; when it returns
                // false, nothing more happens on this tap.
                boolean isPermissionGiven = Permissions.checkAndAskForPermissions(RenewalPaymentPlanActivity.this, Permissions.PermissionsLists.CAM);
                if(isPermissionGiven) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected())
                        new pdfAsyncTask().execute();
                    else
                        DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.",false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen, reads the contract and plan chosen earlier, and starts
        // PaymentsAsyncTask before the terms views are bound; the task's onPostExecute runs on the
        // main thread after onCreate returns, so paylistViewLayout is set by then.
        super.onCreate(savedInstanceState);


        setContentView(R.layout.renewal_payment_plane_phase2);

        // The window runs full screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
        footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
        linearLayoutmain = (LinearLayout) findViewById(R.id.ll_RenewalPaymentPlanescreen_mainlayout);

        // Survey settings come from the plain feedback preferences, read with "" as the default.
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);//feedback
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");

        // The Survey extra may be absent, which leaves surveyopen null.
        surveyopen = getIntent().getStringExtra("Survey");


        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);
        // Only the value "0" hides the feedback entries; any other value, including an empty one,
        // shows them.
        if (surveyStatus != null) {
            if (surveyStatus.equals("0")) {
                ll_menu_feedback_image.setVisibility(View.GONE);
                ll_menu_feedback_textview.setVisibility(View.GONE);
            } else {
                ll_menu_feedback_image.setVisibility(View.VISIBLE);
                ll_menu_feedback_textview.setVisibility(View.VISIBLE);
            }
        } else {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }


        // Tapping the feedback image opens the survey view over the main layout, using the stored
        // survey path.
        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showServey(linearLayoutmain, RenewalPaymentPlanActivity.this, surveyPath);

            }
        });

        // The same preferences file is read again for the live chat settings.
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);//livechat
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");


        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
        // && binds tighter than ||, so the test reads as (not null and "0") or empty; both "0" and
        // a missing key, which gives "", hide the live chat entries.
        if (liveChatStatus != null && liveChatStatus.equals("0") || liveChatStatus.equals("")) {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        } else {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }

        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showLiveChat(linearLayoutmain, RenewalPaymentPlanActivity.this, liveChatPath);
            }
        });

        // Each bottom bar destination has a layout and an image wired to the same action; both
        // clear the back stack above the target with FLAG_ACTIVITY_CLEAR_TOP.
        LinearLayout accountBtn = (LinearLayout) findViewById(R.id.accountBtnLayout);
        accountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Accountintent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                Accountintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Accountintent.putExtra("login", "yes");
                startActivity(Accountintent);
            }
        });

        ImageView accountBtn1 = (ImageView) findViewById(R.id.accountImage);
        accountBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Accountintent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                Accountintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Accountintent.putExtra("login", "yes");
                startActivity(Accountintent);
            }
        });

        LinearLayout searchBtn = (LinearLayout) findViewById(R.id.searchBtnLayout);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchintent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                searchintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchintent.putExtra("login", "yes@FindPropert");
                startActivity(searchintent);
            }
        });


        ImageView searchBtn1 = (ImageView) findViewById(R.id.searchImage);
        searchBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchintent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                searchintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchintent.putExtra("login", "yes@FindPropert");
                startActivity(searchintent);
            }
        });

        LinearLayout eServicesBtn = (LinearLayout) findViewById(R.id.eService_BtnLayout);
        eServicesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchintent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                searchintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchintent.putExtra("login", "yes");
                startActivity(searchintent);

            }
        });


        ImageView eServicesBtn1 = (ImageView) findViewById(R.id.eService_Image);
        eServicesBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchintent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                searchintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchintent.putExtra("login", "yes");
                startActivity(searchintent);
            }
        });

        LinearLayout profileBtn = (LinearLayout) findViewById(R.id.profileBtnLayout);
        profileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Accountintent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                Accountintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Accountintent.putExtra("login", "yes");
                startActivity(Accountintent);
            }
        });

        ImageView profileBtn1 = (ImageView) findViewById(R.id.profileImage);
        profileBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Accountintent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                Accountintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Accountintent.putExtra("login", "yes");
                startActivity(Accountintent);
            }
        });


        // The expired flag is reset on creation so the first click on this screen is handled
        // normally.
        SessionHandler.expired = false;
        // The toolbar acts as action bar with its title hidden; the home arrow is handled in
        // onOptionsItemSelected.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        TextView titleTextView = (TextView) findViewById(R.id.toollbar_title);
        titleTextView.setText(R.string.contracts_renewal);

        // Login credentials and the tenant number come from the login store; the verification
        // details come from the renewal store.
        prefs = ObscuredSharedPreferences.getPrefs(RenewalPaymentPlanActivity.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        renewalPrefs = ObscuredSharedPreferences.getPrefs(RenewalPaymentPlanActivity.this, "RENEWAL_VERIFYINFO_DETAILS", Context.MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");


        steps_ImageView = (ImageView) findViewById(R.id.steps_image);

        // Today's date is turned into both stored forms: for month 3 and day 5 the parts become
        // "03" and "05".
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH)).trim();
        int month1 = month + 1;
        String month2 = String.valueOf(month1).trim();
        if (month2.length() == 1) {
            month2 = "0" + month2;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        // yyyy-MM-dd form used for the XML date fields of the backup and confirmation requests.
        dateString = year + "-" + month2 + "-" + day;
        // Same parts without separators, the yyyyMMdd fallback used by UpdateCanceleAsyncTask.
        dateStringCancel = year + month2 + day;


        // US locale, exactly two decimals and grouping: 1234567.891 is shown as "1,234,567.89".
        // With at most ten integer digits, NumberFormat drops higher digits of larger values.
        numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumIntegerDigits(1);
        numberFormat.setMaximumIntegerDigits(10);
        numberFormat.setGroupingUsed(true);

        // Each SOAP action is the namespace followed by the method name.
        SOAP_ACTION_PM_LEASE = "http://tempuri.org/" + METHOD_NAME_PM_LEASE;
        SOAP_ACTION_DOMAIN_VALUES = "http://tempuri.org/" + METHOD_NAME_DOMAIN_VALUES;
        SOAP_ACTION_GET_TEXT = "http://tempuri.org/" + METHOD_NAME_GET_TEXT;
        SOAP_ACTION_Create_PM_LEASE = "http://tempuri.org/" + METHOD_NAME_Create_PM_LEASE;
        SOAP_ACTION_PAYMENT_NO_GENERATE = "http://tempuri.org/" + METHOD_NAME_PAYMENT_NO_GENERATE;
        SOAP_ACTION_CREATE_BACKUP = "http://tempuri.org/" + METHOD_NAME_CREATE_BACKUP;
        SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "http://tempuri.org/" + METHOD_NAME_UPDATE_PAYMENT_CONFIRM;
        SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "http://tempuri.org/" + METHOD_NAME_UPDATE_CANCELLED_REQUEST;
        SOAP_ACTION_PAYMENTGATEWAY_VALUES = "http://tempuri.org/" + METHOD_NAME_PAYMENTGATEWAY_VALUES;


        // The shared static lists are emptied here, before the task starts, so this visit shows
        // only the rows its own request returns.
        payments_list_items.clear();
        contract_payments_list_items.clear();
        lease_condition_list_items.clear();
        rentalunit_list_items.clear();
        contractfee_list_items.clear();
        renewaldata_list_items.clear();
        return_list_items.clear();
        paydetails_list_items.clear();
        results_list_items.clear();
        update_list_items.clear();
        contracttax_list_items.clear();
        // These clears act on this activity's own initial lists; the lists assigned from
        // ContractScreenActivity below keep their contents.
        checked_contract_list.clear();
        get_contracts_list_items.clear();


        renew_contractTextView = (TextView) findViewById(R.id.renew_pay_contract);
        renew_contractTextView_label = (TextView) findViewById(R.id.renew_pay_contract_label);
        renew_contractTextView_label.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));

        // These are the same list objects ContractScreenActivity holds, not copies.
        checked_contract_list = ContractScreenActivity.checked_list;
        get_contracts_list_items = ContractScreenActivity.allLeaseOfCustomersList_for_expand;
        // The chosen contract is entry group_position of the outer list and, inside it, the entry
        // at the first checked index.
        group_position = ContractScreenActivity.group_position;


        payment_totalTextView = (TextView) findViewById(R.id.payment_total_text);
        payment_totalTextView.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));

        payment_totalTextView_label = (TextView) findViewById(R.id.payment_total_text_label);
        payment_totalTextView_label.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
        payment_totalTextView_label1 = (TextView) findViewById(R.id.payment_total_text_label1);
        payment_totalTextView_label1.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));

        payModeListCard.clear();

        domain_list_items.clear();

        payModeList.clear();


        // INSTALLNUMBER selects the branches in gotoPaymentGateway and the Proceed handler, which
        // test for "1", "2" and "4", and is sent as iNop with "00" in front.
        numberofinstallments = getIntent().getStringExtra("INSTALLNUMBER");
        // PAYENTERED is shown as the payment total when it is not empty.
        paymentTotal = getIntent().getStringExtra("PAYENTERED");


        // Contract and unit numbers are read only when both lists have entries; otherwise
        // contractId and unitNumber stay "".
        if ((checked_contract_list.size() != 0) && (get_contracts_list_items.size() != 0)) {
            contractId = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber();
            unitNumber = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getUnitNumber();

            String cName = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber().trim();
            renew_contractTextView.setText(cName);
        }
        // The total is shown as passed, without reformatting.
        if (!paymentTotal.equals("")) {
            payment_totalTextView.setText(paymentTotal);
        }


        // The plan is requested only with an active connection; otherwise an alert is shown and
        // the list stays empty.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

            PaymentsAsyncTask task = new PaymentsAsyncTask();
            task.execute();

        } else {
            DialogClass.createDAlertDialog(this, "Renewal@NetworkConnection not available.", false);
        }


        // The terms check box, the terms link, the lease terms check box, the lease terms link and
        // the forward button all send their clicks to onClick.
        termsCheckImageView = (ImageView) findViewById(R.id.terms_conditions_check);
        termsCheckImageView.setOnClickListener(this);

        termsTextView_label = (TextView) findViewById(R.id.terms_and_condition_txt_label);
        termsTextView_label.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));

        termsTextView = (TextView) findViewById(R.id.terms_and_condition_txt);
        termsTextView.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
        termsTextView.setOnClickListener(this);
        // Underlining marks the terms text as a link.
        termsTextView.setPaintFlags(termsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        leasetermsCheckImageView = (ImageView) findViewById(R.id.terms_lease_conditions_check);
        leasetermsCheckImageView.setOnClickListener(this);
        leaseTextView = (TextView) findViewById(R.id.terms_lease_and_condition_txt);
        leaseTextView.setOnClickListener(this);
        leaseTextView.setPaintFlags(leaseTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // The forward button starts visible; onClick and the confirmation and lease creation steps
        // change it later.
        renewalForwardButton = (Button) findViewById(R.id.renewal_next);
        renewalForwardButton.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
        renewalForwardButton.setOnClickListener(this);
        renewalForwardButton.setVisibility(View.VISIBLE);


        textViewHeader = (TextView) findViewById(R.id.textViewHeader);
        textViewHeader.setTypeface(CommonFunction.font(this, "akrobat_bold"));


        // Rows are added to this layout by getPayInstallments; paylistTextView is shown instead
        // when there are no contract payments.
        paylistViewLayout = (LinearLayout) findViewById(R.id.payment_plane_listview);
        paylistTextView = (TextView) findViewById(R.id.payment_plane_txt);
        paylistTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));


        // The stores are fetched a second time with the same names and modes.
        prefs = ObscuredSharedPreferences.getPrefs(RenewalPaymentPlanActivity.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        renewalPrefs = ObscuredSharedPreferences.getPrefs(RenewalPaymentPlanActivity.this, "RENEWAL_VERIFYINFO_DETAILS", Context.MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");

        steps_ImageView = (ImageView) findViewById(R.id.steps_image);

        // The lease terms section is shown or hidden from TNCSTATUS below.
        LinearLayout ll_leaseterms = (LinearLayout) findViewById(R.id.ll_renewalPaymmentPlan_Leaseterms);
        prefsStatus = ObscuredSharedPreferences.getPrefs(RenewalPaymentPlanActivity.this, "WEBSERVICEURLPATHPREFERENCES", Context.MODE_PRIVATE);
        // sharedpreferences still points at feedback_Prefs here, where the landing screen stores
        // the service's TNCSTATUS. Only the exact value "1" shows the lease terms section. A
        // missing key gives "" and hides it.
        leaseTermsStatus = sharedpreferences.getString("TNCSTATUS", "");
        // When hidden, onClick does not require the lease terms tick.
        if (leaseTermsStatus.equals("1"))
            ll_leaseterms.setVisibility(View.VISIBLE);
        else
            ll_leaseterms.setVisibility(View.GONE);
    }

	// Creates the dialogs requested through showDialog; SELECT_DIALOG is removed after each use so
	// its list is rebuilt from the current proposedDate.
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case DATE_DIALOG_ID:
			removeDialog(DATE_DIALOG_ID);
			// The picker opens on mYear, mMonth and mDay and reports through mDateSetListener.
			return new DatePickerDialog(RenewalPaymentPlanActivity.this,R.style.DateDialogTheme, mDateSetListener, mYear, mMonth, mDay);

		case SELECT_DIALOG:
			// A new list dialog, cancellable by Back or an outside tap, shown full screen with the
			// custom spinner layout.
			proposedOnDialog = new Dialog(RenewalPaymentPlanActivity.this);
			proposedOnDialog.setCancelable(true);
			proposedOnDialog.setCanceledOnTouchOutside(true);

			proposedOnDialog.getWindow();
			proposedOnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			proposedOnDialog.setContentView(R.layout.custom_spinner);
			proposedOnDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

			ListView proposedOnList = (ListView) proposedOnDialog.findViewById(R.id.spinnerListview);
			Button doneBtn          = (Button) proposedOnDialog.findViewById(R.id.doneBtn);

			// The adapter wraps the static proposedDate list, which the to-date listener filled
			// just before showDialog.
			ArrayAdapter<String> proposedDateAdapter = new ArrayAdapter<String>(this,R.layout.simple_list_item_single_choice, proposedDate);
			proposedOnList.setAdapter(proposedDateAdapter);
			// Preselects the remembered position, 0 after each completed choice.
			proposedOnList.setItemChecked(requeston_selected_position,true);


			proposedOnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

					// After a session expiry the tap only clears the flag and the selection stays
					// unchanged.
					if (SessionHandler.expired) {
						SessionHandler.expired = false;
					} else {
						// Only the position is recorded; the row changes when Done is pressed.
						requeston_selected_position = position;
					}
				}
			});


			doneBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// After a session expiry the first Done tap only clears the flag and leaves
					// the dialog open.
					if (SessionHandler.expired) {
						SessionHandler.expired = false;
					} else {
						// Writes the chosen dd-MM-yyyy date into the row button that the to-date
						// listener stored in the todateButton field.
						todateButton.setText(proposedDate.get(requeston_selected_position));
						proposedOnDialog.dismiss();
						// Removing the dialog forces the next showDialog to build it again from
						// fresh dates.
						removeDialog(SELECT_DIALOG);
						// The next list opens with its first date checked.
						requeston_selected_position=0;
					}
				}
			});


			// Cancelling also removes the dialog, so the next opening rebuilds it; the row text
			// stays unchanged.
			proposedOnDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					proposedOnDialog.dismiss();
					removeDialog(SELECT_DIALOG);

				}
			});


			return proposedOnDialog;
		}

		// Any other id produces no dialog.
		return null;
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Progress dialogs are dismissed so none stays attached to the destroyed window.
		dismissProgressDialog();
		// The session timer is stopped when the screen goes away.
		SessionHandler.stopDisconnectTimer();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// No menu items are added; returning true still lets the options menu be created.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// The toolbar's home arrow acts like the Back key.
		case android.R.id.home:
			onBackPressed();
			break;


		}



		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Returning to the screen restarts the session countdown and shows the footer again.
		SessionHandler.resetDisconnectTimer();
		footerLayoutId.setVisibility(View.VISIBLE);
	}


	/** Local flurry setup **/
	@Override
	protected void onStart() {
		super.onStart();
		// Each onStart opens an analytics session that onStop closes.
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	}
	@Override
	protected void onStop() {

		super.onStop();
		// Progress dialogs are dismissed whenever the screen stops, so a task finishing later
		// finds them closed.
		dismissProgressDialog();
		FlurryAgent.onEndSession(this);
	}
	/** Local flurry setup **/




	@Override
	public void onUserInteraction() {

		// Any touch after expiry shows the session alert; every touch also restarts the countdown.
		if (SessionHandler.expired) {
			DialogClass.createSessionAlertDialog(RenewalPaymentPlanActivity.this,"Renewal@Your session has been expired", false);
		}
		SessionHandler.resetDisconnectTimer();
	}


	/*======== CALLS LEASE TERMS AND CANDITIONS =========*/
	public class pdfAsyncTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			// API 21 and above use the Material light alert theme; older versions use the default
			// dialog.
			if(Build.VERSION.SDK_INT>=21)
			{
				leaseProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			}
			else
			{
				leaseProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this);
			}
			leaseProgressDialog.setMessage(""+getString(R.string.plzWait));
			// This progress dialog can be cancelled by the user.
			leaseProgressDialog.setCancelable(true);
			leaseProgressDialog.show();
			// response5 starts as "" for each run, so onPostExecute sees "" when the request never
			// sets it.
			response5 = "";

		}

		@Override
		protected Object doInBackground(Void... arg0) {

			try{
				// Today's date goes to the service as sCurrDate in MM/dd/yyyy form.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				String formattedDate = sdf.format(Calendar.getInstance().getTime());


				//member details..

				String CredentialsXml="<Username>"+TextUtils.htmlEncode(prefs.getString("USERNAME",""))+"</Username><Password>"+TextUtils.htmlEncode(prefs.getString("PASSWORD",""))+"</Password><PartnerID>"+
						TextUtils.htmlEncode(prefs.getString("TENANTNUMBER","")) + "</PartnerID>";

				String TypeXml="<GETSPFM_LEASE_TERMS_CONDITIONS xmlns=\"http://tempuri.org/\"><sCurrDate>"+
						formattedDate
						+"</sCurrDate></GETSPFM_LEASE_TERMS_CONDITIONS>";


				// The request returns "251" when the session has expired, and onPostExecute sends
				// the user to login in that case.
				response5 = CommonFunction
						.CommonRequest(CredentialsXml, TypeXml,RenewalPaymentPlanActivity.this);

				XMLParser parser = new XMLParser();
				Document doc =parser.getDomElement(response5.toString());
				// When several pdfTnC elements arrive, the last one's pdf value is kept in
				// absolutePath.
				NodeList capabilityNodeList = doc.getElementsByTagName("pdfTnC");

				if (capabilityNodeList.getLength() != 0) {
					for (int i = 0; i < capabilityNodeList.getLength(); i++)
					{

						Element e = (Element) capabilityNodeList.item(i);
						absolutePath = parser.getValue(e, "pdf");

					}
				}



			}
			catch (Exception e) {
				e.getMessage();
				// Any failure, including a parse error, empties response5, which leads to the
				// connection alert.
				response5="";
			}


			return null;

		}


		@Override
		protected void onPostExecute(Object result) {

			// The dialog is dismissed before any branch runs.
			if (leaseProgressDialog != null) {
				leaseProgressDialog.dismiss();
			}
			// "251" sends the user back to the login screen.
			if(response5.toString().equals("251")){
				SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);
			}
			else {


				// Any non-empty response goes on to write and open the file.
				if (response5.toString().length() != 0) {

					// The file is written to the WASLIMG folder under external storage.
					root = Environment.getExternalStorageDirectory() + "/WASLIMG";
					File myDir = new File(root);

					// A missing folder is created; an existing folder is emptied only when it
					// holds exactly one entry.
					if (!myDir.exists()) {
						myDir.mkdir();
					} else {
						try {

							if (myDir.isDirectory() && myDir.exists()) {

								int fileCount;

								// With two or more entries nothing is deleted.
								fileCount = myDir.list().length;
								if (fileCount == 1) {

									File[] backupFiles = myDir.listFiles();

									for (File f : backupFiles) {

										f.delete();
									}
								}
							}
						} catch (Exception e) {

							e.printStackTrace();
						}
					}


					// filepath holds the pdf element text, not a path; it is decoded to bytes
					// below.
					String filepath = absolutePath;
					File sdCard = myDir;

					//Write the decoded PDF into the WASLIMG folder if it is writable

					if (sdCard.canWrite()) {

						try {

							// Fixed file name; the stream below opens with append false, so each
							// run replaces the previous file.
							mainFile = new File(sdCard.getAbsolutePath(), "leaseTerms&Conditions."
									+ "pdf");

							// The project's own Base64 class decodes the text; a failure is caught
							// and no file is written.
							byte[] decoded = com.braleria.properties.Base64.decode(filepath);

							FileOutputStream out = new FileOutputStream(mainFile, false);
							out.write(decoded);
							out.flush();
							out.close();

						} catch (Exception e) {

							e.printStackTrace();
						}

					}

					// The PDF is opened only when the file exists, through an ACTION_VIEW intent
					// with a file Uri.
					if (mainFile != null && mainFile.exists()) {
						Uri path = Uri.fromFile(mainFile);


						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setDataAndType(path,
								"application/pdf");
						try {
							startActivity(intent);

						} catch (ActivityNotFoundException e) {

							// Shown when no installed app handles application/pdf.
							DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@No Application Available View PDF File", false);


						}


					}


				} else {

					// Shown when the request failed or returned nothing.
					DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Unable to connect the server.Please try again after some time.", false);
				}

			}
		}

	}

	// Generates a payment reference number, then sends the renewal backup data to the server
	public class CreateBACKUPAsyncTask extends AsyncTask<Void, Void, Object> {

		String responseString="";

		/**
		 * Runs on the main thread after both requests: a session expiry on either one goes to
		 * login; a non-empty backup reply with an active connection continues according to the
		 * first row's payment mode.
		 */
		protected void onPostExecute(Object result){

			// dismiss the progress dialog if it is showing

			if(backupProgressDialog!=null){backupProgressDialog.dismiss();}

			// If the session is logged out goto Login Activity

			if (response4.toString().equals("251") || responseString.equals("251")) {

				// Either the reference request or the backup request answering "251" means the
				// session expired.
				SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);

				// If not a session logout then continue
			} else {

				// An empty backup reply, including one emptied by an exception, shows the
				// connection alert.
				if (responseString.length() != 0) {

					final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
					if (activeNetwork != null && activeNetwork.isConnected()) {

						int listlen = paylistViewLayout.getChildCount();

						// The loop body runs once, for row 0, whose pay-mode button decides the
						// next step.
						for (int i = 0; i < 1; i++) {

							LinearLayout rowlayout = (LinearLayout) paylistViewLayout.getChildAt(i);
							LinearLayout rowlayout1 = (LinearLayout) rowlayout.getChildAt(0);
							//   retrieving TableLayout

							TableLayout table = (TableLayout) rowlayout1.getChildAt(0);

							//   retrieving TableRow

							TableRow row = (TableRow) table.getChildAt(1);

							//   retrieving the payment type button

							Button bt=(Button)row.getChildAt(1);

							// Card goes to the gateway; the rest of the flow continues in
							// onActivityResult.
							if(bt.getText().equals("Card")){
								gotoPaymentGateway();
							}
							else if(bt.getText().equals("Cheque")){
								// Cheque skips the gateway, marks chequeEnabled and goes straight
								// to lease creation; any other text starts nothing.
								chequeEnabled =true;

								final ConnectivityManager conMgr1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
								final NetworkInfo activeNetwork1 = conMgr1.getActiveNetworkInfo();
								if (activeNetwork1 != null && activeNetwork1.isConnected()) {

									new RenewalPaymentPlanActivity.CreatePMLeaseAsyncTask().execute();
								} else {

									DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
								}

							}

						}
					}else {

						DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);

					}
				} else {

					DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Unable to connect the server.Please try again after some time.", false);

				}
			}
		}

		/**
		 * The progress dialog cannot be cancelled, and results from an earlier run are cleared.
		 */
		protected void onPreExecute(){

			// create the progress dialog

			if (Build.VERSION.SDK_INT >= 21) {
				backupProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				backupProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this);
			}
			backupProgressDialog.setMessage("" +getString(R.string.plzWait));
			backupProgressDialog.setCancelable(false);
			backupProgressDialog.show();

			results_list_items.clear();
			responseString="";
		}
		/**
		 * Requests a payment reference number for the current amount, then sends the backup
		 * request with header, address, attachments and payment rows. Any exception empties
		 * responseString, which onPostExecute reports as a connection failure.
		 */
		@Override
		protected Object doInBackground(Void... params) {
			// The row views are read here to decide the PDC flag and each payment type.
			try{

				// "X" marks a cheque (PDC) renewal
				String pdcRenewal = "";

				// Only row 0 is inspected; pdcRenewal is "X" when it shows Cheque and ""
				// otherwise.
				for (int i = 0; i < 1; i++) {

					LinearLayout rowlayout = (LinearLayout) paylistViewLayout.getChildAt(i);
					LinearLayout rowlayout1 = (LinearLayout) rowlayout.getChildAt(0);
					//   retrieving TableLayout

					TableLayout table = (TableLayout) rowlayout1.getChildAt(0);

					//   retrieving TableRow

					TableRow row = (TableRow) table.getChildAt(1);

					//   retrieving the payment type button

					Button bt=(Button)row.getChildAt(1);

					if(bt.getText().equals("Card")){

					}
					else if(bt.getText().equals("Cheque")){

						pdcRenewal="X";
					}
				}



				// response4 is reset so onPostExecute sees "" when the request fails before
				// returning.
				response4 = "";

				StringBuilder sb1 = new StringBuilder();
				// Credentials are escaped with the activity's xmlText before going into the
				// header.
				sb1 = sb1.append("<Username>").append(xmlText(prefs.getString("USERNAME", ""))).append("</Username><Password>")
						.append(xmlText(prefs.getString("PASSWORD", ""))).append("</Password><PartnerID>").append(xmlText(prefs.getString("TENANTNUMBER", ""))).append("</PartnerID>");


				StringBuilder sb = new StringBuilder();
				// The amount is getAmountValue as set by the Proceed handler, printed by
				// String.valueOf, so 5000 is sent as "5000.0" in AED.
				String sAmount=String.valueOf(getAmountValue);
				sb = sb.append("<GETSPFM_PM_PAYMENT_NO_GENERATE xmlns=\"http://tempuri.org/\"><sPartner>")
						.append(xmlText(tenantNumber)).append("</sPartner><sCurrency>AED</sCurrency><dAmount>").append(sAmount).append("</dAmount><sPDCRenewal>")
						.append(pdcRenewal).append("</sPDCRenewal></GETSPFM_PM_PAYMENT_NO_GENERATE>");


				// The reference number request; its answer is parsed only when it is not "251".
				response4 = CommonFunction.CommonRequest(sb1.toString(), sb.toString(), RenewalPaymentPlanActivity.this);

				if (!response4.toString().equals("251")) {
					XMLParser parser = null;
					NodeList nl_healthInsurance = null;
					parser = new XMLParser();
					Document healthInsurance = parser.getDomElement(response4
							.toString());
					// paymentRefnumberString takes the result of the last matching response
					// element; it stays as it was when there is none.
					nl_healthInsurance = healthInsurance.getElementsByTagName("GETSPFM_PM_PAYMENT_NO_GENERATEResponse");

					if (nl_healthInsurance!=null && nl_healthInsurance.getLength()!= 0) {
						for (int i = 0; i < nl_healthInsurance.getLength(); i++) {
							Element lnelvaluehealthInsurance = (Element) nl_healthInsurance
									.item(i);

							paymentRefnumberString = parser
									.getValue(
											lnelvaluehealthInsurance,
											"GETSPFM_PM_PAYMENT_NO_GENERATEResult");

						}
					}


				// ZESRV_LOG_HEADER

				String zESRV_LOG_HEADER_STRING="";


				// Each renewal data row builds a header element placed before the earlier ones, so
				// rows appear in reverse order; the created and changed times are fixed at
				// 01:01:01.
				for (int i = 0; i < renewaldata_list_items.size(); i++) {

					zESRV_LOG_HEADER_STRING = "<ZESRV_LOG_HEADER><Mandt></Mandt><PaymtRefno>"+xmlText(paymentRefnumberString)+"</PaymtRefno><Partner>"+ xmlText(renewaldata_list_items.get(i).get("PARTNER"))+ "</Partner><ContractNo>" + xmlText(renewaldata_list_items.get(i).get("RECNNR"))+
							"</ContractNo><ProcessID>PM_RNW</ProcessID><StartDate>"+ xmlText(renewaldata_list_items.get(i).get("STDATE"))+
							"</StartDate><EndDate>"+ xmlText(renewaldata_list_items.get(i).get("ENDATE"))+
							"</EndDate><BuildingNo>"+ xmlText(renewaldata_list_items.get(i).get("SGENR"))+
							"</BuildingNo><LandNo></LandNo><PlotNo></PlotNo><SubUnitNo></SubUnitNo><LeaseAmount>"+ xmlText(renewaldata_list_items.get(i).get("LEASE_AMT"))+
							"</LeaseAmount><ArchieveFlag></ArchieveFlag><CreatedBy></CreatedBy><CreatedOn>"+ dateString+
							"</CreatedOn><CreatedAt>01:01:01</CreatedAt><ChangedBy></ChangedBy><ChangedOn>"+ dateString+
							"</ChangedOn><ChangedAt>01:01:01</ChangedAt><SubLeaseText></SubLeaseText><SubLeaseRemarks></SubLeaseRemarks></ZESRV_LOG_HEADER>"+zESRV_LOG_HEADER_STRING;

				}
				// ZESRV_COMM_ADDRESS

				String zESRV_COMM_ADDRESS_STRING="";


				// The loop runs once and writes a single address element from the stored
				// verification details.
				for (int i = 0; i < 1; i++) {

					zESRV_COMM_ADDRESS_STRING = zESRV_COMM_ADDRESS_STRING+"<ZESRV_COMM_ADDRESS><AddressType>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_ADDRTYPE", ""))+
							"</AddressType><BranchCode>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_BRANCHCODE", ""))+
							"</BranchCode><NameInPassport>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_NAME", ""))+
							"</NameInPassport><Address1>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_ADDRESS1", ""))+
							"</Address1><Address2>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_ADDRESS2", ""))+
							"</Address2><City>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_CITY", ""))+
							"</City><PostalCode>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_POSTAL", ""))+
							"</PostalCode><PhoneNumber>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_PHONE", ""))+
							"</PhoneNumber><WorkingHrs>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_WORKING_HOURS", ""))+
							"</WorkingHrs><LocationMapURL>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_LOCATIONMAP", ""))+
							"</LocationMapURL></ZESRV_COMM_ADDRESS>";

				}
				// ZESRV_LOG_SRINFO

				String zESRV_LOG_SRINFO_STRING="";


				// One service request info element with every field empty.
				for (int i = 0; i < 1; i++) {

					zESRV_LOG_SRINFO_STRING = zESRV_LOG_SRINFO_STRING+"<ZESRV_LOG_SRINFO><Mandt></Mandt><PaymtRefno></PaymtRefno><RequestNo></RequestNo><ContractNo></ContractNo><ProcessType></ProcessType>" +
							"<ProcessTypeDesc></ProcessTypeDesc><CategoryCode></CategoryCode><CategoryDesc></CategoryDesc>" +
							"<SubCategoryCode></SubCategoryCode><SubCategoryDesc></SubCategoryDesc><BuildingNo></BuildingNo>" +
							"<RentalUnit></RentalUnit><LandNo></LandNo><DMPlotNo></DMPlotNo><SubUnitNo></SubUnitNo>" +
							"<MobileNo></MobileNo><CallerNo></CallerNo>" +
							"</ZESRV_LOG_SRINFO>";
				}


				// ZESRV_SR_FILE_LIST

				List<String> list = new ArrayList<String>();


				String fileName_str;
				String fileType_str;
				String fileSize_str;
				String fileContent_str;
				// Each attachment entry lists name, type, size and content at positions 0 to 3;
				// its document name comes from doc_list_items at the same index, so the two lists
				// must line up.
				List<List<String>> lists = RenewalAttachDocActivity.fileList;

				// both ids must be numeric, otherwise the request is aborted
				Integer.parseInt(tenantNumber);
				Integer.parseInt(contractId);

				// The attachment elements are built only after both id checks pass.
				String zESRV_SR_FILE_LIST_STRING="";

					// Each file element is placed before the earlier ones, so the request lists
					// the files in reverse order.
					for (int i = 0; i < lists.size(); i++) {

						String documentName_str_temp = RenewalAttachDocActivity.doc_list_items.get(i).get("DOC_NAME");
						if (documentName_str_temp.contains(" ")) {
							documentName_str_temp.replaceAll("\\s+","");
						}

						list = new ArrayList<String>();
						list  = lists.get(i);
						fileName_str =  list.get(0);
						fileType_str =  list.get(1);
						fileSize_str =  list.get(2);
						fileContent_str =  list.get(3);

						zESRV_SR_FILE_LIST_STRING = "<ZESRV_SR_FILE_LIST><fileName>"
								+ xmlText(fileName_str)
								+ "</fileName><fileType>"
								+ xmlText(fileType_str)
								+ "</fileType><fileSize>"
								+ xmlText(fileSize_str)
								+ "</fileSize><FileContent>"
								+ xmlText(fileContent_str)
								+ "</FileContent><DocuName>"
								+ xmlText(RenewalAttachDocActivity.doc_list_items.get(i).get("DOC_NAME"))
								+ "</DocuName><FileIndicator>I</FileIndicator><ContractNo>"
								+ xmlText(contractId)
								+ "</ContractNo><UnitNo>"
								+ xmlText(unitNumber)
								+ "</UnitNo><FileNameText></FileNameText></ZESRV_SR_FILE_LIST>"
								+ zESRV_SR_FILE_LIST_STRING;

					}

				// ZESRV_CONTRACT_RENEW_PAYMODE_T

				String zESRV_CONTRACT_RENEW_PAYMODE_T_STRING="";

				// Holds the payment type code written for the current payment row.
				String selectedPayTypeCaCq="";

				// One element per payments entry, in list order; rows after the first take
				// selectedPaymentType.
				for (int i = 0; i < payments_list_items.size(); i++) {


					// Row 0's code comes from its button: Card gives CA and Cheque gives CQ.
					if(i==0)
					{
						LinearLayout rowlayout = (LinearLayout) paylistViewLayout.getChildAt(0);
						LinearLayout rowlayout1 = (LinearLayout) rowlayout.getChildAt(0);


						//   retrieving TableLayout

						TableLayout table = (TableLayout) rowlayout1.getChildAt(0);

						//   retrieving TableRow

						TableRow row = (TableRow) table.getChildAt(1);

						//   retrieving the payment type button

						Button but=(Button)row.getChildAt(1);
						if(but.getText().equals("Card")){
							selectedPayTypeCaCq="CA";
						}
						else if(but.getText().equals("Cheque")){
							selectedPayTypeCaCq="CQ";
						}
					}
					else{

						// Later rows use the type set by the Proceed handler or by
						// getPayInstallments, for example SI.
						selectedPayTypeCaCq=selectedPaymentType;
					}

					zESRV_CONTRACT_RENEW_PAYMODE_T_STRING = zESRV_CONTRACT_RENEW_PAYMODE_T_STRING +

							"<ZESRV_CONTRACT_RENEW_PAYMODE_T>" +
							"<ContractNo>"+xmlText(payments_list_items.get(i).get("RECNNR"))+"</ContractNo>" +
							"<Installments>"+xmlText(payments_list_items.get(i).get("INSTALLMENTS"))+"</Installments>" +
							"<PaymentType>"+xmlText(selectedPayTypeCaCq)+"</PaymentType>" +
							"<PaymentStatus>"+xmlText(payments_list_items.get(i).get("PAYMENT_STATUS"))+"</PaymentStatus>" +
							"<PaymentDueDate>"+xmlText(payments_list_items.get(i).get("PAYMENT_DUE_DATE"))+"</PaymentDueDate>" +
							"<ProposedDate>"+xmlText(payments_list_items.get(i).get("PROPOSED_DATE"))+"</ProposedDate>" +
							"<Amount>"+xmlText(payments_list_items.get(i).get("AMOUNT"))+"</Amount>" +
							"<ReadOnlyFlag>"+xmlText(payments_list_items.get(i).get("READ_ONLY"))+"</ReadOnlyFlag>" +
							"<ProposedReadOnlyFlag>"+xmlText(payments_list_items.get(i).get("PROPOSED_DATE_READ_ONLY"))+"</ProposedReadOnlyFlag>" +
							"<PaymentTypetemp>"+xmlText(payments_list_items.get(i).get("PAYMENT_TYPE_TEMP"))+"</PaymentTypetemp>" +
							"<CellVariant>"+xmlText(payments_list_items.get(i).get("CELL_VARIANT"))+"</CellVariant>" +
							"<PaymentTypeCaCq>"+xmlText(payments_list_items.get(i).get("PAYMENT_TYPE_CA_CQ"))+"</PaymentTypeCaCq>" +
							"<PaymentTypeReadOnly>"+xmlText(payments_list_items.get(i).get("PAYMENT_TYPE_READ_ONLY"))+"</PaymentTypeReadOnly>" +
							"</ZESRV_CONTRACT_RENEW_PAYMODE_T>";
				}

				// ZESRV_LOG_CHEQUE_T

				String zESRV_LOG_CHEQUE_T_STRING="";

				// One cheque element with zero numbers and amounts, AED currency and today's date.
				for (int i = 0; i < 1; i++) {

					zESRV_LOG_CHEQUE_T_STRING = zESRV_LOG_CHEQUE_T_STRING+"<ZESRV_LOG_CHEQUE_T><Mandt></Mandt><PaymentRefNo></PaymentRefNo><InternalNo>0</InternalNo><ChqNo></ChqNo>" +
							"<BankAccNo>0</BankAccNo><RouteNo>0</RouteNo><BankName></BankName><ChqDate>"+ dateString+
							"</ChqDate><ChqAmt>0.00</ChqAmt><Currency>AED</Currency><ContractNo></ContractNo><Status></Status>" +
							"<ReplaceFlag></ReplaceFlag><ObjectID></ObjectID><WithdrawalFee>0.00</WithdrawalFee><KnowledgeDihram>0.00</KnowledgeDihram><Comments></Comments></ZESRV_LOG_CHEQUE_T>";
				}
				// ZESRV_LOG_NC_PAY

				String zESRV_LOG_NC_PAY_STRING="";

				// One non-contract payment element with zero amount and today's date as posting
				// and baseline dates.
				for (int i = 0; i < 1; i++) {

					zESRV_LOG_NC_PAY_STRING = zESRV_LOG_NC_PAY_STRING+"<ZESRV_LOG_NC_PAY>"


							+"<Mandt></Mandt><PaymtRefno></PaymtRefno><AccountDocNo></AccountDocNo><FiscalYear>0</FiscalYear>" +
							"<DocumentType></DocumentType><PostingDate>"+ dateString+
							"</PostingDate><BaseLineDate>"+ dateString+
							"</BaseLineDate><Type></Type><Amount>0.00</Amount>"



							+"</ZESRV_LOG_NC_PAY>";
				}




				// The sections are wrapped in a fixed order: header, address, service request
				// info, file list, payments, cheques, non-contract payments.
				StringBuilder sb3 = new StringBuilder();
				sb3 = sb3.append("<SETSPFM_CREATE_BACKUP xmlns=\"http://tempuri.org/\"><sPartnerId>").append(xmlText(tenantNumber))
						.append("</sPartnerId><oLogHeader>").append(zESRV_LOG_HEADER_STRING)
						.append("</oLogHeader><oAddress>").append(zESRV_COMM_ADDRESS_STRING)
						.append("</oAddress><oSRinfo>").append(zESRV_LOG_SRINFO_STRING)
						.append("</oSRinfo><oSRFileList>").append(zESRV_SR_FILE_LIST_STRING)
						.append("</oSRFileList><oPayment>").append(zESRV_CONTRACT_RENEW_PAYMODE_T_STRING)
						.append("</oPayment><oCheques>").append(zESRV_LOG_CHEQUE_T_STRING)
						.append("</oCheques><oNonContract>").append(zESRV_LOG_NC_PAY_STRING)
						.append("</oNonContract></SETSPFM_CREATE_BACKUP>");


				// The backup request uses the same credentials header as the reference request.
				responseString = CommonFunction.CommonRequest(sb1.toString(), sb3.toString(), RenewalPaymentPlanActivity.this);

				// Results elements are stored in results_list_items; onPostExecute only checks
				// whether the reply is empty.
				if (!responseString.equals("251")) {

					XMLParser parser1;
					NodeList nl_verify;

					parser1 = new XMLParser();
					Document doc = parser1.getDomElement(responseString);

					nl_verify = doc.getElementsByTagName("Results");
					if (nl_verify!=null && nl_verify.getLength()!= 0) {
						for (int i = 0; i < nl_verify.getLength(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nl_verify.item(i);
							map.put("ID", parser1.getValue(e,"ID"));
							map.put("NUMBER", parser1.getValue(e,"NUMBER"));
							map.put("MESSAGE", parser1.getValue(e,"MESSAGE"));
							map.put("LOG_NO", parser1.getValue(e,"LOG_NO"));
							map.put("LOG_MSG_NO", parser1.getValue(e,"LOG_MSG_NO"));
							map.put("MESSAGE_V1", parser1.getValue(e,"MESSAGE_V1"));
							map.put("MESSAGE_V2", parser1.getValue(e,"MESSAGE_V2"));
							map.put("MESSAGE_V3", parser1.getValue(e,"MESSAGE_V3"));
							map.put("MESSAGE_V4", parser1.getValue(e,"MESSAGE_V4"));
							map.put("PARAMETER", parser1.getValue(e,"PARAMETER"));
							map.put("ROW", parser1.getValue(e,"ROW"));
							map.put("FIELD", parser1.getValue(e,"FIELD"));
							map.put("SYSTEM", parser1.getValue(e,"SYSTEM"));
							results_list_items.add(map);
						}
					}
				}

				}

			}catch(Exception e){

				e.getMessage();
				// Any exception, including a failed id check, empties responseString so
				// onPostExecute shows the connection alert.
				responseString="";
			}

			return null;

		}}

	// Sends the full renewal (attachments, lease header, payment rows, conditions and rental
	// units) to SetSPFM_Create_PM_Lease_Renewal. It runs after UpdateConfirmAsyncTask for card
	// payments, or straight after CreateBACKUPAsyncTask for a cheque.
	private class CreatePMLeaseAsyncTask extends AsyncTask<Void, Void, Object> {
		/**
		 * Takes the Message of the last Table1 element in the reply; shown when the reply has no
		 * Return entries.
		 */
		String errorMessage = "";
		/**
		 * The raw reply, or "" after an exception.
		 */
		String responseString = "";

		@Override
		protected void onPreExecute() {

			if (Build.VERSION.SDK_INT >= 21) {

				createLeaseProgressDialog = new ProgressDialog(
						RenewalPaymentPlanActivity.this,

						android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {

				createLeaseProgressDialog = new ProgressDialog(
						RenewalPaymentPlanActivity.this);
			}
			createLeaseProgressDialog.setMessage(""
					+ getString(R.string.plzWait));

			// The dialog cannot be cancelled, and the lists filled by this task are cleared before
			// the request.
			createLeaseProgressDialog.setCancelable(false);
			createLeaseProgressDialog.show();
			// return_list_items has to be empty at the start, because onPostExecute reads its last
			// entry.
			return_list_items.clear();
			paydetails_list_items.clear();
			// paymentReceipt is reset for each run.
			paymentReceipt = "";
			update_list_items.clear();

		}

        @Override
        protected Object doInBackground(Void... params) {
            try{

                ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

                items.clear();

                // Each attachment becomes one AttachFile element, in list order, tagged with the
                // chosen contract and unit.
                List<List<String>> fileList = RenewalAttachDocActivity.fileList;
                String attachXML = "";
                for (int i=0;i<fileList.size();i++) {
                    ArrayList<HashMap<String, String>> template = new ArrayList<HashMap<String, String>>();
                    List<String> list = fileList.get(i);
                    String titleString = list.get(0);
                    String typeString = list.get(1);
                    String sizeString = list.get(2);
                    String byteString = list.get(3);
                    attachXML = attachXML + "<AttachFile>" + "<ContractNo>" + contractId + "</ContractNo>" + "<UnitNo>" + unitNumber + "</UnitNo>" + "<FileName>" + xmlText(titleString) + "</FileName>" + "<FileType>" + xmlText(typeString) + "</FileType>" + "<FileSize>" + sizeString + "</FileSize>" + "<FileContent>" + byteString + "</FileContent>" + "</AttachFile>";
                }

                // Each renewal data row builds a lease header element placed before the earlier
                // ones; SDAmt is sent as 0 whatever the service returned.
                String leaseXML = "";
                for(int i = 0; i<renewaldata_list_items.size(); i++){
                    leaseXML = "<ZESRV_PM_LEASE_HEADER>" + "<BldgNo>" + renewaldata_list_items.get(i).get("SGENR") + "</BldgNo>" + "<UnitNo>" + renewaldata_list_items.get(i).get("UNIT_NO") + "</UnitNo>" + "<PartnerNo>" + renewaldata_list_items.get(i).get("PARTNER") + "</PartnerNo>" + "<PartnerName>" + xmlText(renewaldata_list_items.get(i).get("BP_NAME")) + "</PartnerName>" + "<ContractNo>" + renewaldata_list_items.get(i).get("RECNNR") + "</ContractNo>" + "<ContractStartDate>" + renewaldata_list_items.get(i).get("STDATE") + "</ContractStartDate>" + "<ContractEndDate>" + renewaldata_list_items.get(i).get("ENDATE") + "</ContractEndDate>" + "<GPDate>" + dateString + "</GPDate>" + "<Duration>" + renewaldata_list_items.get(i).get("DURATION") + "</Duration>" + "<Status>" + renewaldata_list_items.get(i).get("STATUS") + "</Status>" + "<ContractType>" + xmlText(renewaldata_list_items.get(i).get("XMBEZ")) + "</ContractType>" + "<LocationName>" + "</LocationName>" + "<ObjectStatus>" + "</ObjectStatus>" + "<LeaseAmt>" + renewaldata_list_items.get(i).get("LEASE_AMT") + "</LeaseAmt>" + "<LeaseFee>" + renewaldata_list_items.get(i).get("LEASE_FEE") + "</LeaseFee>" + "<ContractAmt>" + renewaldata_list_items.get(i).get("CONTR_AMT") + "</ContractAmt>" + "<Discount>" + renewaldata_list_items.get(i).get("DISCOUNT") + "</Discount>" + "<OutstddAmt>" + renewaldata_list_items.get(i).get("OUTSTD_AMT") + "</OutstddAmt>" + "<SDAmt>" + "0" + "</SDAmt>" + "<Payments>" + renewaldata_list_items.get(i).get("PAYMENTS") + "</Payments>" + "<EjariNo>" + renewaldata_list_items.get(i).get("EJARI_NO") + "</EjariNo>" + "<OfferMonths>" + renewaldata_list_items.get(i).get("OFFER_MONTHS") + "</OfferMonths>" + "<DiscountVisible>" + renewaldata_list_items.get(i).get("DISCOUNT_VISIBILITY") + "</DiscountVisible>" + "<TotalAmt>" + renewaldata_list_items.get(i).get("TOTAL") + "</TotalAmt>" + "<OfferVisi>" + renewaldata_list_items.get(i).get("OFFER_VISI") + "</OfferVisi>" + "<Penalty>" + renewaldata_list_items.get(i).get("PENALTY") + "</Penalty>" + "<TotalTax>" + renewaldata_list_items.get(i).get("TOTAL_TAX") + "</TotalTax>" + "</ZESRV_PM_LEASE_HEADER>" + leaseXML;
                }

                // proposedDate and paymentType are declared outside the loops, so a row whose
                // branch sets neither keeps the previous row's values.
                String contractXML = "";
                String proposedDate = "";
                String paymentType = "";
                // One payment element per payments entry; the type and proposed date follow the
                // same rules as the COM section below.
                for(int i = 0; i<payments_list_items.size(); i++){
                    // Row 0's type and date come from its button and the service's PROPOSED_DATE,
                    // not from a picked date.
                    if(i == 0){
                        LinearLayout rowOneLayout = (LinearLayout) paylistViewLayout.getChildAt(0);
                        LinearLayout tableOneLayout = (LinearLayout) rowOneLayout.getChildAt(0);
                        TableLayout tablePayment = (TableLayout) tableOneLayout.getChildAt(0);
                        TableRow tableRow7 = (TableRow) tablePayment.getChildAt(1);
                        Button cardBtn = (Button) tableRow7.getChildAt(1);

                        if(cardBtn.getText().equals("Card")){
                            proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                            paymentType = "CA";
                        }else if(cardBtn.getText().equals("Cheque")){
                            proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                            paymentType = "CQ";
                        }

                    }else {
                        // Later rows take selectedPaymentType as set before submission.
                        paymentType = selectedPaymentType;

                        // Standing Instructions rows use the dates read from the row buttons on
                        // ACCEPT; proposedDateList is null on the cheque path, which falls back to
                        // the service date.
                        if(paymentType.equals("SI")) {
                            if (proposedDateList != null) {
                                proposedDate = proposedDateList.get(i).toString().trim();
                            }else{
                                proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                            }
                        }else{
                            proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                        }
                    }
                    // Rows are appended in list order.
                    contractXML = contractXML + "<ZESRV_CONTRACT_RENEWAL_PAYMODE>" + "<ContractNo>" + payments_list_items.get(i).get("RECNNR") + "</ContractNo>" + "<Installments>" + payments_list_items.get(i).get("INSTALLMENTS") + "</Installments>" + "<PaymentType>" + paymentType + "</PaymentType>" + "<PaymentStatus>" + payments_list_items.get(i).get("PAYMENT_STATUS") + "</PaymentStatus>" + "<PaymentDueDate>" + payments_list_items.get(i).get("PAYMENT_DUE_DATE") + "</PaymentDueDate>" + "<ProposedDate>" + proposedDate + "</ProposedDate>" + "<Amount>" + payments_list_items.get(i).get("AMOUNT") + "</Amount>" + "<booleanReadOnly>" + payments_list_items.get(i).get("READ_ONLY") + "</booleanReadOnly>" + "<booleanProposedDatereadOnly>" + payments_list_items.get(i).get("PROPOSED_DATE_READ_ONLY") + "</booleanProposedDatereadOnly>" + "<PaymentTypetemp>" + payments_list_items.get(i).get("PAYMENT_TYPE_TEMP") + "</PaymentTypetemp>" + "<CellVariant>" + payments_list_items.get(i).get("CELL_VARIANT") + "</CellVariant>" + "<PaymentTypeCaCq>" + payments_list_items.get(i).get("PAYMENT_TYPE_CA_CQ") + "</PaymentTypeCaCq>" + "<PaymentTypeReadOnly>" + payments_list_items.get(i).get("PAYMENT_TYPE_READ_ONLY") + "</PaymentTypeReadOnly>" + "</ZESRV_CONTRACT_RENEWAL_PAYMODE>";
                }

                // The COM section is built from contract_payments_list_items, always with
                // contractId as the contract number.
                String contractCellXML = "";
                // Each element is placed before the earlier ones, so this section lists rows in
                // reverse order.
                for(int i = 0; i<contract_payments_list_items.size(); i++){
                    if(i == 0){
                        LinearLayout rowOneLayout = (LinearLayout) paylistViewLayout.getChildAt(0);
                        LinearLayout tableOneLayout = (LinearLayout) rowOneLayout.getChildAt(0);
                        TableLayout tablePayment = (TableLayout) tableOneLayout.getChildAt(0);
                        TableRow tableRow7 = (TableRow) tablePayment.getChildAt(1);
                        Button cardBtn = (Button) tableRow7.getChildAt(1);

                        if(cardBtn.getText().equals("Card")){
                            proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                            paymentType = "CA";
                        }else if(cardBtn.getText().equals("Cheque")){
                            proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                            paymentType = "CQ";
                        }

                    }else {
                        paymentType = selectedPaymentType;

                        if(paymentType.equals("SI")) {
                            if (proposedDateList != null) {
                                proposedDate = proposedDateList.get(i).toString().trim();
                            }else{
                                proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                            }
                        }else{
                            proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                        }
                    }
                    contractCellXML = "<ZESRV_CONTRACT_RENEWAL_PAYMODE_COM>" + "<ContractNo>" + contractId + "</ContractNo>" + "<Installments>" + contract_payments_list_items.get(i).get("INSTALLMENTS") + "</Installments>" + "<PaymentType>" + paymentType + "</PaymentType>" + "<PaymentStatus>" + contract_payments_list_items.get(i).get("PAYMENT_STATUS") + "</PaymentStatus>" + "<PaymentDueDate>" + contract_payments_list_items.get(i).get("PAYMENT_DUE_DATE") + "</PaymentDueDate>" + "<ProposedDate>" + proposedDate + "</ProposedDate>" + "<Amount>" + contract_payments_list_items.get(i).get("AMOUNT") + "</Amount>" + "<booleanReadOnly>" + contract_payments_list_items.get(i).get("READ_ONLY") + "</booleanReadOnly>" + "<booleanProposedDatereadOnly>" + contract_payments_list_items.get(i).get("PROPOSED_DATE_READ_ONLY") + "</booleanProposedDatereadOnly>" + "<PaymentTypetemp>" + contract_payments_list_items.get(i).get("PAYMENT_TYPE_TEMP") + "</PaymentTypetemp>" + "<CellVariant>" + contract_payments_list_items.get(i).get("CELL_VARIANT") + "</CellVariant>" + "<PaymentTypeCaCq>" + contract_payments_list_items.get(i).get("PAYMENT_TYPE_CA_CQ") + "</PaymentTypeCaCq>" + "<PaymentTypeReadOnly>" + contract_payments_list_items.get(i).get("PAYMENT_TYPE_READ_ONLY") + "</PaymentTypeReadOnly>" + "</ZESRV_CONTRACT_RENEWAL_PAYMODE_COM>" + contractCellXML;
                }

                // Condition and rental unit elements are also placed before earlier ones,
                // reversing their order.
                String leaseConditionXML = "";
                for(int i = 0; i<lease_condition_list_items.size(); i++){
                    leaseConditionXML = "<ZESRV_LEASE_CONDITION>" + "<ContractNo>" + lease_condition_list_items.get(i).get("RECNNR") + "</ContractNo>" + "<FlatNumber>" + lease_condition_list_items.get(i).get("ZZFL_UNIT_NO") + "</FlatNumber>" + "<ConditionType>" + lease_condition_list_items.get(i).get("CONDTYPE") + "</ConditionType>" + "<Unitprice>" + lease_condition_list_items.get(i).get("UNITPRICE") + "</Unitprice>" + "</ZESRV_LEASE_CONDITION>" + leaseConditionXML;
                }

                String rentalUnitXML = "";
                for(int i = 0; i<rentalunit_list_items.size(); i++){
                    rentalUnitXML = "<ZESRV_PM_RENTAL_UNITS>" + "<ContractNo>" + rentalunit_list_items.get(i).get("RECNNR") + "</ContractNo>" + "<LocationNo>" + rentalunit_list_items.get(i).get("SWENR") + "</LocationNo>" + "<RentalObjectNo>" + rentalunit_list_items.get(i).get("SMENR") + "</RentalObjectNo>" + "<ObjectNo>" + rentalunit_list_items.get(i).get("OBJNR") + "</ObjectNo>" + "<BldgNo>" + rentalunit_list_items.get(i).get("SGENR") + "</BldgNo>" + "<UnitType>" + rentalunit_list_items.get(i).get("ZZUNIT_TYPE") + "</UnitType>" + "<UnitDesc>" + xmlText(rentalunit_list_items.get(i).get("UNIT_DESCR")) + "</UnitDesc>" + "<FlatUnitNo>" + rentalunit_list_items.get(i).get("ZZFL_UNIT_NO") + "</FlatUnitNo>" + "<AssoFlatNo>" + rentalunit_list_items.get(i).get("ZZASSO_FLAT_NO") + "</AssoFlatNo>" + "<FunctionalLocation>" + rentalunit_list_items.get(i).get("TPLNR") + "</FunctionalLocation>" + "<ParkingFlag>" + rentalunit_list_items.get(i).get("PARKING") + "</ParkingFlag>" + "<AncillaryFlag>" + rentalunit_list_items.get(i).get("ANCILLARY") + "</AncillaryFlag>" + "<PartnerID>" + rentalunit_list_items.get(i).get("OCCUPANT") + "</PartnerID>" + "<TransactionNo>" + rentalunit_list_items.get(i).get("OBJECT_ID") + "</TransactionNo>" + "<UnitPrice>" + rentalunit_list_items.get(i).get("UNIT_PRICE") + "</UnitPrice>" + "<PartnerName>" + xmlText(rentalunit_list_items.get(i).get("OCCUP_NAME")) + "</PartnerName>" + "<LeaseAmount>" + rentalunit_list_items.get(i).get("LEASE_AMOUNT") + "</LeaseAmount>" + "<Discount>" + rentalunit_list_items.get(i).get("DISCOUNT") + "</Discount>" + "</ZESRV_PM_RENTAL_UNITS>" + rentalUnitXML;
                }

                // A cheque renewal has no gateway result, so the generated reference and a fixed
                // auth code are sent with an empty token.
                if(chequeEnabled) {
                    getRefnumberString = paymentRefnumberString;
                    getAuthcodeString = "830001";
                    getPaymentTokenString = "";
                }

                // The lease creation request; the gateway values parsed in onActivityResult fill
                // sRefDocNo, sAuthCode and sTokenNo on the card path.
                String OrderDetRequest = CommonFunction.CommonRequest("<Username>" + prefs.getString("USERNAME", "") + "</Username>" +
                                "<Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password>" +
                                "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>"
                        , "" + "<SetSPFM_Create_PM_Lease_Renewal xmlns=\"http://tempuri.org/\">" + "<sPartnerId>" + tenantNumber + "</sPartnerId>" + "<FileList>" + attachXML + "</FileList>" + "<sCRMTicketStatus>" + "" + "</sCRMTicketStatus>" + "<sRefDocNo>" + getRefnumberString + "</sRefDocNo>" + "<sAuthCode>" + getAuthcodeString + "</sAuthCode>" + "<sTokenNo>" + getPaymentTokenString + "</sTokenNo>" + "<sAddressType>" + renewalPrefs.getString("RENEW_VERIFY_ADDRTYPE","") + "</sAddressType>" + "<sBranchCode>" + renewalPrefs.getString("RENEW_VERIFY_BRANCHCODE","") + "</sBranchCode>" + "<sFirstNAME>" + xmlText(renewalPrefs.getString("RENEW_VERIFY_NAME","")) + "</sFirstNAME>" + "<sAddress1>" + xmlText(renewalPrefs.getString("RENEW_VERIFY_ADDRESS1","")) + "</sAddress1>" + "<sAddress2>" + xmlText(renewalPrefs.getString("RENEW_VERIFY_ADDRESS2","")) + "</sAddress2>" + "<sCity>" + xmlText(renewalPrefs.getString("RENEW_VERIFY_CITY","")) + "</sCity>" + "<sPostalCode>" + xmlText(renewalPrefs.getString("RENEW_VERIFY_POSTAL","")) + "</sPostalCode>" + "<sPhoneNo>" + xmlText(renewalPrefs.getString("RENEW_VERIFY_PHONE","")) + "</sPhoneNo>" + "<sWorkingHrs>" + xmlText(renewalPrefs.getString("RENEW_VERIFY_WORKING_HOURS","")) + "</sWorkingHrs>" + "<sLocationURL>" + xmlText(renewalPrefs.getString("RENEW_VERIFY_LOCATIONMAP","")) + "</sLocationURL>" + "<oLeaseHeader>" + leaseXML + "</oLeaseHeader>" + "<oPayment>" + contractXML + "</oPayment>" + "<oCOMPayment>" + contractCellXML + "</oCOMPayment>" + "<oCondition>" + leaseConditionXML + "</oCondition>" + "<oRental>" + rentalUnitXML + "</oRental>" + "</SetSPFM_Create_PM_Lease_Renewal>"
                        , RenewalPaymentPlanActivity.this);
                responseString = OrderDetRequest;

                // "251" is left in responseString for onPostExecute to handle.
                if (responseString.equals("251")) {
                } else {
                    XMLParser parser = new XMLParser();
                    String xml = responseString;
                    Document doc = parser.getDomElement(xml); // getting DOM element
                    // Each Return element keeps its MESSAGE and MESSAGE_V1.
                    NodeList returnlst = doc.getElementsByTagName("Return");

                    if(!(returnlst.getLength()==0)) {
                        for (int i = 0; i < returnlst.getLength(); i++) {
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            Element e = (Element) returnlst.item(i);
                            map1.put("MESSAGE", parser.getValue(e, "MESSAGE"));
                            map1.put("MESSAGE_V1", parser.getValue(e, "MESSAGE_V1"));

                            return_list_items.add(map1);
                        }
                    }

                    // Table1 elements end the parse early; the message of the last one becomes
                    // errorMessage.
                    NodeList details = doc.getElementsByTagName("Table1");
                    if(!(details.getLength() ==0)) {
                        // the last Table1 entry's message is kept
                        for (int i = 0; i < details.getLength(); i++) {
                            Element e1 = (Element) details.item(i);
                            errorMessage = parser.getValue(e1, "Message");
                        }
                        return null;
                    }
                }
                return null;
            }catch(Exception e){
                e.getMessage();
                // An exception empties responseString, which onPostExecute reports as a connection
                // failure.
                responseString = "";
            }
            return null;
        }

		@Override
		protected void onPostExecute(Object result) {

			// The dialog is dismissed and the forward button hidden before any result branch runs.
			if (createLeaseProgressDialog != null) {

				createLeaseProgressDialog.dismiss();
			}
			renewalForwardButton.setVisibility(View.GONE);
			// "251" sends the user back to the login screen.
			if (responseString.equals("251")) {

				SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);
			} else if (responseString.length() != 0) {
				// With Return entries, the last one decides the text.
				if (return_list_items.size() > 0) {

					// The last Return entry's MESSAGE and MESSAGE_V1 decide which text is shown.
					String toast = return_list_items.get(return_list_items.size()-1).get("MESSAGE");
					AlertDialog.Builder builder = new AlertDialog.Builder(
							RenewalPaymentPlanActivity.this);
					builder.setTitle("Renewal");
					builder.setCancelable(false);

					String[] splitStrArrays = toast.split(":");

					// An empty MESSAGE_V1 together with a message containing "error occurred"
					// shows the service message; any other combination shows the success text with
					// MESSAGE_V1 as the service number.
					if (return_list_items.get(return_list_items.size()-1).get("MESSAGE_V1").equals("") &&
							toast.contains("error occurred")) {
						builder.setMessage(toast);
					}else{
						builder.setMessage("You have successfully renewed your lease contract.\n Kindly refer the service number."
												+ return_list_items.get(return_list_items.size()-1).get("MESSAGE_V1")
												+ "\n your contract renewal form will be send by email.");
					}

						// OK returns to the contract list screen, clearing the screens above it.
						builder.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {

										// This same navigation runs on the success, error and
										// connection failure paths.
										Intent intent = new Intent(
												RenewalPaymentPlanActivity.this,
												ContractScreenActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									}
								});
						builder.show();

				} else {
					/************* Exception block ******************/
					if (errorMessage.length() == 0) {

						// Without Return entries or a Table1 message, the fixed text "error
						// occurred" is shown.
						errorMessage = "error occurred";
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							RenewalPaymentPlanActivity.this);
					builder.setTitle("Renewal");
					// The "Renewal@" prefix is kept in the message text of this builder.
					builder.setMessage("Renewal@" + errorMessage);
					builder.setCancelable(false);
					builder.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									Intent intent = new Intent(
											RenewalPaymentPlanActivity.this,
											ContractScreenActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							});
					builder.show();
				}

			} else {
				// An empty reply shows the connection message and also returns to the contract
				// list on OK.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						RenewalPaymentPlanActivity.this);
				builder.setTitle("Renewal");
				builder.setMessage("Renewal@"
						+ "Unable to connect the server."
						+ "Please try again after some time.");
				builder.setCancelable(false);

				builder.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {

								Intent intent = new Intent(
										RenewalPaymentPlanActivity.this,
										ContractScreenActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						});
				builder.show();
			}

		}
	}

	/**
	 * String.valueOf turns a null into the text "null". "&" is replaced first so the entities
	 * added by the later replacements are not escaped a second time: "a<b&c" becomes
	 * "a&lt;b&amp;c".
	 */
	private static String xmlText(String value)
	{
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	// Reports a gateway result whose decision was not ACCEPT, using the fields parsed in
	// onActivityResult, and then tells the user the request was cancelled.
	private class UpdateCanceleAsyncTask extends AsyncTask<Void, Void, Object>
	{
		/**
		 * The raw reply, or "" after an exception; "251" leads to login.
		 */
		String updateresponseString = "";
		@Override
		protected Object doInBackground(Void... arg0)
		{
			try
			{
				String strResponse = "";
				// For Standing Instructions, a present start date is parsed and printed again with
				// the same yyyyMMdd pattern, and an absent one is replaced by today's date in that
				// form; the status becomes A.
				if (selectedPaymentType.equals("SI"))
				{
					// A start date that does not parse throws, and the handler turns that into the
					// connection alert.
					SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
					if (!getRecStartdateString.equals(""))
					{
						Date date = inputFormat.parse(getRecStartdateString);
						getRecStartdateString = inputFormat.format(date);
					}
					else
					{
						// dateStringCancel is today's date as set in onCreate.
						getRecStartdateString = dateStringCancel;
					}
					getStatusString = "A";
					// Empty amount fields default to "0.00".
					if (getAuthAmount.equals(""))
					{
						getAuthAmount = "0.00";
					}
					if (getReqAmount.equals(""))
					{
						getReqAmount = "0.00";
					}

					if (getRecAmountString.equals(""))
					{
						getRecAmountString = "0.00";
					}
				}
				else
				{
					// The other payment types get the same amount defaults and a start date of
					// today when none came back.
					if (getAuthAmount.equals(""))
					{
						getAuthAmount = "0.00";
					}
					if (getReqAmount.equals(""))
					{
						getReqAmount = "0.00";
					}
					if (getRecAmountString.equals(""))
					{
						getRecAmountString = "0.00";
					}
					if (getRecStartdateString.equals(""))
					{
						getRecStartdateString = dateStringCancel;
					}
				}
				// The loop runs once, building a single cancel payment element from the gateway
				// fields.
				for (int i = 0; i < 1; i++)
				{

					// Every field goes through the activity's xmlText; the auth time is sent empty
					// and the actual amounts as 0.00.
					strResponse = strResponse + "<ZESRV_CANCEL_PAYMENT>" + "<Partner>" + xmlText(tenantNumber)+ "</Partner>" + "<AuthTime></AuthTime><AuthAmount>" + xmlText(getAuthAmount) + "</AuthAmount>"
							+ "<AuthCode>" + xmlText(getAuthcodeString) + "</AuthCode><AuthTransRefNumber>" + xmlText(getAuthTransactionRefno) + "</AuthTransRefNumber><Decision>" + xmlText(getDecision)
							+ "</Decision><ReasonCode>" + xmlText(getReasonCode) + "</ReasonCode><ReqAmount>" + xmlText(getReqAmount) + "</ReqAmount><ReqCurrency>" + xmlText(getReqCurrency)
							+ "</ReqCurrency><ReqPaymentMethod>" + xmlText(getReqPymntMethod) + "</ReqPaymentMethod><ReqProfileID>" + xmlText(getReqProfileid) + "</ReqProfileID><ReqRefNumber>" + xmlText(getRefnumberString)
							+ "</ReqRefNumber><ReqTransUUID>" + xmlText(getReqTransactionUuid) + "</ReqTransUUID><TransactionID>" + xmlText(gettransactionId) + "</TransactionID><AuthAVSCode>" + xmlText(getAuthAvsCode)
							+ "</AuthAVSCode><AuthAVSRawCode>" + xmlText(getAuthAvsCodeRw) + "</AuthAVSRawCode><AuthCVResult>" + xmlText(getAuthCvReslt) + "</AuthCVResult><AuthCVResultRAW>" + xmlText(getAuthCvResltRw)
							+ "</AuthCVResultRAW><AuthResponse>" + xmlText(getAuthResponse) + "</AuthResponse><ReqRecurringAmount>" + xmlText(getRecAmountString) + "</ReqRecurringAmount><ReqRecurringFrequency>"
							+ xmlText(getRecFrequencyString) + "</ReqRecurringFrequency><ReqRecurringStartDate>" + xmlText(getRecStartdateString) + "</ReqRecurringStartDate><ReqRecurringNoOfInstallments>"
							+ xmlText(getRecNumOfInstallString) + "</ReqRecurringNoOfInstallments><PaymentToken>" + xmlText(getPaymentTokenString) + "</PaymentToken><Message>" + xmlText(getMessage)
							+ "</Message><ActualAmount>0.00</ActualAmount><ActualSIAmount>0.00</ActualSIAmount>" + "</ZESRV_CANCEL_PAYMENT>";
				}

				String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
						+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
						+ "<soap:Header><SecuredWebServiceHeader xmlns=\"http://tempuri.org/\"><Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>"
						+ prefs.getString("PASSWORD", "") + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>"
						+ "</SecuredWebServiceHeader></soap:Header>" + "<soap:Body><SETSPFM_UPDATE_CANCELLED_REQUEST xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId>"
						+ "<oPayment>" + strResponse + "</oPayment></SETSPFM_UPDATE_CANCELLED_REQUEST></soap:Body></soap:Envelope>";

				// The cancel request is sent through CommonFunction.CommonRequest with the
				// password escaped by TextUtils.htmlEncode.
				String newresponseString = CommonFunction.CommonRequest("<Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>"
						+ TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>",
						"<SETSPFM_UPDATE_CANCELLED_REQUEST xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId>" + "<oPayment>" + strResponse
								+ "</oPayment></SETSPFM_UPDATE_CANCELLED_REQUEST>", RenewalPaymentPlanActivity.this);
				// Any reply other than "251", "" included, is kept for onPostExecute.
				updateresponseString = newresponseString;
				if (!newresponseString.equals("251"))
				{
					// the response is parsed, but its content is not used
					new XMLParser().getDomElement(newresponseString);
				}
			}
			catch (Exception e)
			{
				updateresponseString = "";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			// Session expiry goes to login; a non-empty reply shows the cancelled notice and stops
			// the flow there.
			if(updateresponseString.equals("251"))
			{
				SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);
			}
			else if (updateresponseString.length() != 0)
			{
				// After this notice, nothing more is submitted for this renewal.
				DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Request is cancelled.", false);
			} 
			else
			{
				DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Unable to connect the server.Please try again after some time.",
						false);
			}
		}

	}

	// Records an accepted gateway payment with SETSPFM_UPDATE_PAYMENT_CONFIRM and, for any
	// non-empty reply other than "251", continues to lease creation.
	public class UpdateConfirmAsyncTask extends AsyncTask<Void, Void, Object>
	{
		/**
		 * The raw reply, or "" after an exception.
		 */
		String updateresponseString = "";
		@Override
		protected Object doInBackground(Void... arg0)
		{
			try
			{
				String strResponse = "";
				// For Standing Instructions the gateway start date is turned from yyyyMMdd into
				// yyyy-MM-dd; an empty or malformed value throws, so the connection alert appears
				// and the lease is not created.
				if (selectedPaymentType.equals("SI"))
				{
					SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
					// For example, parts year, month, day without separators become the same parts
					// joined by "-".
					SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

					Date date = inputFormat.parse(getRecStartdateString);
					getRecStartdateString = outputFormat.format(date);

					getStatusString = "A";
				}
				else
				{
					// Other types clear every recurring field; the start date is today and the
					// recurring amount 0.00.
					getPaymentTokenString = "";
					getRecAmountString = "0.00";
					getRecFrequencyString = "";
					// dateString is already in yyyy-MM-dd form.
					getRecStartdateString = dateString;
					getRecNumOfInstallString = "";
					getStatusString = "";
				}
				for (int i = 0; i < 1; i++)
				{

					// One payment element; the created, changed and reprocessed dates are today
					// with fixed midnight times.
					strResponse = strResponse + "<ZESRV_OL_PAYMT><MANDT></MANDT><PAYMT_REFNO>" + xmlText(getRefnumberString) + "</PAYMT_REFNO><PARTNER>" + xmlText(tenantNumber)
							+ "</PARTNER><TRANSACTION_ID>" + xmlText(gettransactionId) + "</TRANSACTION_ID><DECISION>" + xmlText(getDecision) + "</DECISION><REQ_PROFILEID>"
							+ xmlText(getReqProfileid) + "</REQ_PROFILEID><REQ_TXN_UUID>" + xmlText(getReqTransactionUuid) + "</REQ_TXN_UUID><REQ_AMOUNT>" + xmlText(getReqAmount) + "</REQ_AMOUNT><REQ_CURRENCY>"
							+ xmlText(getReqCurrency) + "</REQ_CURRENCY><REQ_PYMNT_METHOD>" + xmlText(getReqPymntMethod) + "</REQ_PYMNT_METHOD><REASON_CODE>" + xmlText(getReasonCode) + "</REASON_CODE>"
							+ "<AUTH_AMOUNT>" + xmlText(getAuthAmount) + "</AUTH_AMOUNT><AUTH_CODE>" + xmlText(getAuthcodeString) + "</AUTH_CODE><AUTH_TXN_REFNO>" + xmlText(getAuthTransactionRefno)
							+ "</AUTH_TXN_REFNO><AUTH_RESPONSE>" + xmlText(getAuthResponse) + "</AUTH_RESPONSE><AUTH_AVS_CODE>" + xmlText(getAuthAvsCode) + "</AUTH_AVS_CODE><AUTH_AVS_CODE_RW>"
							+ xmlText(getAuthAvsCodeRw) + "</AUTH_AVS_CODE_RW><AUTH_CV_RESLT>" + xmlText(getAuthCvReslt) + "</AUTH_CV_RESLT><AUTH_CV_RESLT_RW>" + xmlText(getAuthCvResltRw)
							+ "</AUTH_CV_RESLT_RW><AUTH_TIME></AUTH_TIME><SI_PAYMT_TOKEN>" + xmlText(getPaymentTokenString) + "</SI_PAYMT_TOKEN><SI_RECURR_AMT>" + xmlText(getRecAmountString)
							+ "</SI_RECURR_AMT><SI_RECURR_FREQ>" + xmlText(getRecFrequencyString) + "</SI_RECURR_FREQ><SI_RECURR_SDATE>" + xmlText(getRecStartdateString) + "</SI_RECURR_SDATE><SI_RECURR_NOI>"
							+ xmlText(getRecNumOfInstallString) + "</SI_RECURR_NOI><SI_STATUS>" + xmlText(getStatusString) + "</SI_STATUS><MESSAGE>" + xmlText(getMessage) + "</MESSAGE><CREATE_ON>" + xmlText(dateString)
							+ "</CREATE_ON><CREATE_AT>00:00:00</CREATE_AT><CREATE_BY></CREATE_BY><CHANGED_ON>" + xmlText(dateString) + "</CHANGED_ON><CHANGED_AT>00:00:00</CHANGED_AT>"
							+ "<CHANGED_BY></CHANGED_BY><DELETED_X></DELETED_X><ACTUAL_AMOUNT>0.00</ACTUAL_AMOUNT><ACTUAL_SI_AMOUNT>0.00</ACTUAL_SI_AMOUNT><SPOOL_REF_NO>0</SPOOL_REF_NO>"
							+ "<REPROCESSED_ON>" + xmlText(dateString) + "</REPROCESSED_ON><REPROCESSED_AT>00:00:00</REPROCESSED_AT><REPROCESSED_BY></REPROCESSED_BY><CRM_SR_NO></CRM_SR_NO></ZESRV_OL_PAYMT>";
				}

				String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
						+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
						+ "<soap:Header><SecuredWebServiceHeader xmlns=\"http://tempuri.org/\"><Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>"
						+ prefs.getString("PASSWORD", "") + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>"
						+ "</SecuredWebServiceHeader></soap:Header>"
						+ "<soap:Body><SETSPFM_UPDATE_PAYMENT_CONFIRM xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId>" + "<oPayment>" + strResponse
						+ "</oPayment></SETSPFM_UPDATE_PAYMENT_CONFIRM></soap:Body></soap:Envelope>";

				// The confirmation goes through CommonFunction.CommonRequest like the other
				// requests.
				String newresponseString = CommonFunction.CommonRequest("<Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>"
						+ TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>",
						"<SETSPFM_UPDATE_PAYMENT_CONFIRM xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId>" + "<oPayment>" + strResponse
								+ "</oPayment></SETSPFM_UPDATE_PAYMENT_CONFIRM>", RenewalPaymentPlanActivity.this);
				// Kept for onPostExecute; "251" there means the session expired.
				updateresponseString = newresponseString;
				if (!newresponseString.equals("251"))
				{
					// the response is parsed, but its content is not used
					new XMLParser().getDomElement(newresponseString);
				}
			}
			catch (Exception e)
			{
				updateresponseString = "";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			// "251" goes to login; an empty reply shows the connection alert.
			if (updateresponseString.equals("251")) {
				SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);
			}
			else if (updateresponseString.length() != 0)
			{

				// Lease creation starts only with an active connection.
				ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected())
				{
					// This is the card path's only route into CreatePMLeaseAsyncTask.
					new CreatePMLeaseAsyncTask().execute();
				} 
				else 
				{
					DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
				}
			}
			else
			{
				DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Unable to connect the server.Please try again after some time.",
						false);
			}
		}

	}

    /**
     * Fetches the renewal text for the selected payment type, then shows the confirmation
     * dialog and starts the payment submission.
     */
    public class GetTextAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * This field shadows the activity's response2, so onPostExecute checks this task's own
         * reply.
         */
        Object response2;

        /**
         * The dialog cannot be cancelled, and response2 starts as "".
         */
        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getTextProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                getTextProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this);
            }
            getTextProgressDialog.setMessage("" + getString(R.string.plzWait));
            // The progress dialog blocks input until onPostExecute dismisses it.
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();
            // A failed request leaves response2 as "", which leads to the connection alert.
            response2 = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String getTextPackage = "";

                // The text key depends on the first row: Card asks for ZESRV/ZPM_502 and Cheque
                // for ZESRV/ZPM_571; any other text sends an empty alias.
                LinearLayout l1 = (LinearLayout) paylistViewLayout.getChildAt(0);
                LinearLayout l2 = (LinearLayout) l1.getChildAt(0);
                TableLayout ruleTableLayout = (TableLayout) l2.getChildAt(0);
                TableRow row = (TableRow) ruleTableLayout.getChildAt(1);
                Button buttonKeyValue2 = (Button) row.getChildAt(1);

                if (buttonKeyValue2.getText().equals("Card")) {
                    getTextPackage = "ZESRV/ZPM_502";
                } else if (buttonKeyValue2.getText().equals("Cheque")) {
                    getTextPackage = "ZESRV/ZPM_571";
                }
                // Credentials are escaped with TextUtils.htmlEncode.
                String plainCredentials = "<Username>" + TextUtils.htmlEncode(prefs.getString("USERNAME", "")) + "</Username><Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + TextUtils.htmlEncode(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                // The language is fixed to EN.
                this.response2 = CommonFunction.CommonRequest(plainCredentials, "<GetSPFM_SOTR_GET_TEXT_KEY xmlns=\"http://tempuri.org/\"><sPartnerID>" + TextUtils.htmlEncode(String.valueOf(tenantNumber)) + "</sPartnerID>" +
                        "<sAlias>" + getTextPackage + "</sAlias><sLanguage>EN</sLanguage></GetSPFM_SOTR_GET_TEXT_KEY>",
                        RenewalPaymentPlanActivity.this);
                // The reply is parsed only when it is not "251".
                if (!response2.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = response2.toString();

                    Document doc = parser.getDomElement(xml);
                    // The text is kept in renewTextString; with several response elements, the
                    // last one wins.
                    NodeList nl = doc.getElementsByTagName("GetSPFM_SOTR_GET_TEXT_KEYResponse");
                    if (nl.getLength() > 0) {
                        for (int j = 0; j < nl.getLength(); j++) {
                            Element e = (Element) nl.item(j);

                            renewTextString = parser.getValue(e, "GetSPFM_SOTR_GET_TEXT_KEYResult");
                        }
                    }
                }
            }catch (Exception e){
                // Any failure empties response2.
                response2="";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if(getTextProgressDialog!=null) {
                getTextProgressDialog.dismiss();
            }

            // "251" goes to login; an empty reply shows the connection alert.
            if(response2.toString().equals("251")){
                SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);
            }
            else if (response2.toString().length()!=0) {
                // An empty text shows Information Not Found instead of the confirmation dialog.
                if (!renewTextString.equals("")) {
                    AlertDialog.Builder alertDialogRenew = new AlertDialog.Builder(RenewalPaymentPlanActivity.this);
                    alertDialogRenew.setTitle("Renewal");
                    alertDialogRenew.setCancelable(false);

                    // The dialog shows the fetched text for both Card and Cheque.
                    int c = paylistViewLayout.getChildCount();

                    LinearLayout l1 = (LinearLayout) paylistViewLayout.getChildAt(0);
                    LinearLayout l2 = (LinearLayout) l1.getChildAt(0);
                    TableLayout ruleTableLayout = (TableLayout) l2.getChildAt(0);
                    TableRow row = (TableRow) ruleTableLayout.getChildAt(1);
                    Button buttonKeyValue2 = (Button) row.getChildAt(1);

                    if (buttonKeyValue2.getText().equals("Card")) {

                        alertDialogRenew.setMessage(renewTextString);
                    } else if (buttonKeyValue2.getText().equals("Cheque")) {
                        alertDialogRenew.setMessage(renewTextString);
                    }
                    // Proceed sets the payment type and amount for the plan and starts
                    // CreateBACKUPAsyncTask, which sends getAmountValue as the amount.
                    alertDialogRenew.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Nothing is submitted when there are no contract payment rows.
                            if (contract_payments_list_items.size() != 0) {
                                // One installment: the first row's mode sets
                                // selectedPaymentTypeNew and the amount is the first entry's.
                                if (numberofinstallments.equals("1")) {
                                    int c = paylistViewLayout.getChildCount();

                                    LinearLayout l1 = (LinearLayout) paylistViewLayout.getChildAt(0);
                                    LinearLayout l2 = (LinearLayout) l1.getChildAt(0);

                                    TableLayout ruleTableLayout = (TableLayout) l2.getChildAt(0);
                                    TableRow row = (TableRow) ruleTableLayout.getChildAt(1);
                                    Button buttonKeyValue2 = (Button) row.getChildAt(1);

                                    // Card checks only that the amount is positive before starting
                                    // the backup.
                                    if (buttonKeyValue2.getText().equals("Card")) {
                                        selectedPaymentTypeNew = "CA";
                                        getAmountValue = 0;
                                        getAmountValue=Double.parseDouble(payments_list_items.get(0).get("AMOUNT"));
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        }

                                    } else if (buttonKeyValue2.getText().equals("Cheque")) {
                                        // Cheque with a non-positive amount shows an alert.
                                        selectedPaymentTypeNew="CQ";
                                        getAmountValue = 0;
                                        getAmountValue=Double.parseDouble(payments_list_items.get(0).get("AMOUNT"));
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    }
                                } else if (numberofinstallments.equals("2")) {
                                    // Two installments: the mode of row 1, shared by every later
                                    // row, decides the type and the amount.
                                    int c = paylistViewLayout.getChildCount();

                                    // The same fixed nesting leads to row 1's mode button (table
                                    // row 1) and to-date button (table row 3).
                                    LinearLayout l1 = (LinearLayout) paylistViewLayout.getChildAt(1);
                                    LinearLayout l2 = (LinearLayout) l1.getChildAt(0);

                                    TableLayout ruleTableLayout = (TableLayout) l2.getChildAt(0);
                                    TableRow row = (TableRow) ruleTableLayout.getChildAt(1);
                                    Button buttonKeyValue2 = (Button) row.getChildAt(1);

                                    TableRow row1 = (TableRow) ruleTableLayout.getChildAt(3);
                                    Button buttonKeyValue1 = (Button) row1.getChildAt(1);

                                    // Card charges the sum of every amount, for example 3000 plus
                                    // 2000 gives 5000.0.
                                    if (buttonKeyValue2.getText().equals("Card")) {
                                        selectedPaymentType = "CA";
                                        getAmountValue = 0;
                                        // Each AMOUNT is parsed as a double; a non-numeric value
                                        // throws NumberFormatException here on the main thread.
                                        for (int i=0; i<payments_list_items.size(); i++) {
                                            getAmountValue = Double.parseDouble(payments_list_items.get(i).get("AMOUNT")) + getAmountValue;
                                        }
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    } else if (buttonKeyValue2.getText().equals("Cheque")) {
                                        // Cheque uses only the first amount.
                                        selectedPaymentType="CQ";
                                        getAmountValue = 0;
                                        getAmountValue=Double.parseDouble(payments_list_items.get(0).get("AMOUNT"));
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    }

                                    else if (buttonKeyValue2.getText().equals("Standing Instructions From Card")) {
                                        // Standing Instructions also start with the first amount;
                                        // the recurring part is added by gotoPaymentGateway.
                                        selectedPaymentType="SI";
                                        getAmountValue = 0;
                                        getAmountValue=Double.parseDouble(payments_list_items.get(0).get("AMOUNT"));
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    }
                                } else if (numberofinstallments.equals("4")) {
                                    // Four installments use the same rules as two, again read from
                                    // row 1.
                                    int c = paylistViewLayout.getChildCount();

                                    // Row 1 holds the mode shared by all rows after the first.
                                    LinearLayout l1 = (LinearLayout) paylistViewLayout.getChildAt(1);
                                    LinearLayout l2 = (LinearLayout) l1.getChildAt(0);

                                    TableLayout ruleTableLayout = (TableLayout) l2.getChildAt(0);
                                    TableRow row = (TableRow) ruleTableLayout.getChildAt(1);
                                    Button buttonKeyValue2 = (Button) row.getChildAt(1);

                                    TableRow row1 = (TableRow) ruleTableLayout.getChildAt(3);
                                    Button buttonKeyValue1 = (Button) row1.getChildAt(1);

                                    // Card again charges the sum of all amounts.
                                    if (buttonKeyValue2.getText().equals("Card")) {
                                        selectedPaymentType = "CA";
                                        getAmountValue = 0;
                                        for (int i=0; i<payments_list_items.size(); i++) {
                                            getAmountValue = Double.parseDouble(payments_list_items.get(i).get("AMOUNT")) + getAmountValue;
                                        }
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    } else if (buttonKeyValue2.getText().equals("Cheque")) {
                                        selectedPaymentType="CQ";
                                        getAmountValue = 0;
                                        getAmountValue=Double.parseDouble(payments_list_items.get(0).get("AMOUNT"));
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    }

                                    else if (buttonKeyValue2.getText().equals("Standing Instructions From Card")) {
                                        selectedPaymentType="SI";
                                        getAmountValue = 0;
                                        getAmountValue=Double.parseDouble(payments_list_items.get(0).get("AMOUNT"));
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    }
                                }

                            }
                        }
                    });

                    // Cancel only closes the dialog; no request is sent.
                    alertDialogRenew.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    // The confirmation cannot be dismissed without choosing Proceed or Cancel.
                    alertDialogRenew.show();

                } else {
                    // Shown when the service returned no text for the alias.
                    DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Information Not Found", false);
                }
            } else {
                // Shown when the request failed or returned nothing.
                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Unable to connect the server.Please try again after some time.", false);
            }
        }
    }

    // An Asynctask class to call the lease renewal webservice and fill the lists
    public class PaymentsAsyncTask extends AsyncTask<Void, Void, Object> {

        // Escapes a value for use as XML element content
        private String xmlText(String value) {
            // Calls to xmlText inside this task resolve to this method rather than the activity's,
            // so a null value becomes "" here but the text "null" in the other requests.
            if (value == null) {
                return "";
            }
            // Each XML-reserved character is replaced by its entity, so a value such as a<b&c is
            // sent as a&lt;b&amp;c and cannot close or open an element in the request.
            StringBuilder sb = new StringBuilder(value.length());
            for (int k = 0; k < value.length(); k++) {
                char c = value.charAt(k);
                switch (c) {
                    case '&': sb.append("&amp;"); break;
                    case '<': sb.append("&lt;"); break;
                    case '>': sb.append("&gt;"); break;
                    case '"': sb.append("&quot;"); break;
                    case '\'': sb.append("&apos;"); break;
                    default: sb.append(c);
                }
            }
            return sb.toString();
        }

        /**
         * A non-cancellable progress dialog stays up until the lists are filled.
         */
        @Override
        protected void onPreExecute() {

            // Set progress dialog is dispalyed till the response is got
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                leaseProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            }
            else {
                leaseProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this);
            }
            // The dialog is shown until onPostExecute dismisses it.
            leaseProgressDialog.setMessage(getString(R.string.plzWait));
            leaseProgressDialog.setCancelable(false);
            leaseProgressDialog.show();
            // response1 starts as "", so a request that never returns leads to the connection
            // alert.
            response1 = "";

        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // The installment count is sent with two leading zeros: "2" becomes "002" and "4"
                // becomes "004".
                String installments = "00" + numberofinstallments;
                String authXml, requestXml;
                // Credentials and request values are escaped with this task's xmlText.
                authXml = "<Username>" +
                        xmlText(prefs.getString("USERNAME", "")) +
                        "</Username>" +
                        "<Password>" +
                        xmlText(prefs.getString("PASSWORD", "")) +
                        "</Password>" +
                        "<PartnerID>" +
                        xmlText(prefs.getString("TENANTNUMBER", "")) +
                        "</PartnerID>";

                // The request names the tenant, the installment count and the chosen contract.
                requestXml = "<GetSPFM_PM_Lease_Renewal xmlns=\"http://tempuri.org/\"><sPartnerID>" +
                        xmlText(tenantNumber) +
                        "</sPartnerID><iNop>" +
                        xmlText(installments) +
                        "</iNop><sContract>" +
                        xmlText(contractId) +
                        "</sContract></GetSPFM_PM_Lease_Renewal>";
                // The request returns "251" when the session has expired; onPostExecute then sends
                // the user to login.
                response1 = CommonFunction.CommonRequest(authXml, requestXml,RenewalPaymentPlanActivity.this);

                // "251" means the session has expired
                if(!(response1.toString().equals("251"))) {
                    // Each section below is parsed into the matching static list; a missing
                    // section adds no rows.
                    XMLParser parser = new XMLParser();
                    String res = response1.toString();
                    Document doc = parser.getDomElement(res);
                    NodeList nl;
                    // One map per RenewalData element, later used for the backup and lease
                    // headers.
                    nl = doc.getElementsByTagName("RenewalData");

                    // Rows are appended, so the earlier clear in onCreate is what keeps them from
                    // adding to a previous visit's rows.
                    for (int i = 0; i < nl.getLength(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);

                        map.put("PARTNER", parser.getValue(e, "PARTNER"));
                        map.put("RECNNR", parser.getValue(e, "RECNNR"));
                        map.put("UNIT_NO", parser.getValue(e, "UNIT_NO"));
                        map.put("BP_NAME", parser.getValue(e, "BP_NAME"));
                        map.put("STDATE", parser.getValue(e, "STDATE"));
                        map.put("ENDATE", parser.getValue(e, "ENDATE"));
                        map.put("DURATION", parser.getValue(e, "DURATION"));
                        map.put("STATUS", parser.getValue(e, "STATUS"));
                        map.put("XMBEZ", parser.getValue(e, "XMBEZ"));
                        map.put("SGENR", parser.getValue(e, "SGENR"));
                        map.put("LEASE_AMT", parser.getValue(e, "LEASE_AMT"));
                        map.put("LEASE_FEE", parser.getValue(e, "LEASE_FEE"));
                        map.put("CONTR_AMT", parser.getValue(e, "CONTR_AMT"));
                        map.put("DISCOUNT", parser.getValue(e, "DISCOUNT"));
                        map.put("OUTSTD_AMT", parser.getValue(e, "OUTSTD_AMT"));
                        map.put("SD_AMT", parser.getValue(e, "SD_AMT"));
                        map.put("PAYMENTS", parser.getValue(e, "PAYMENTS"));
                        map.put("EJARI_NO", parser.getValue(e, "EJARI_NO"));
                        map.put("OFFER_MONTHS", parser.getValue(e, "OFFER_MONTHS"));
                        map.put("DISCOUNT_VISIBILITY", parser.getValue(e, "DISCOUNT_VISIBILITY"));
                        map.put("TOTAL", parser.getValue(e, "TOTAL"));
                        map.put("OFFER_VISI", parser.getValue(e, "OFFER_VISI"));
                        map.put("PENALTY", parser.getValue(e, "PENALTY"));
                        map.put("TOTAL_TAX", parser.getValue(e, "TOTAL_TAX"));

                        // The RenewalData maps are used by CreateBACKUPAsyncTask and
                        // CreatePMLeaseAsyncTask to build their headers.
                        renewaldata_list_items.add(map);
                    }


                    //Payments
                    NodeList nl1 = doc.getElementsByTagName("Payments");
                    // Payments entries supply the amounts shown on the rows and the payment
                    // elements of the later requests.
                    if (nl1 != null && nl1.getLength() != 0) {
                        for (int i = 0; i < nl1.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl1.item(i);

                            map.put("RECNNR", parser.getValue(e, "RECNNR"));
                            map.put("INSTALLMENTS", parser.getValue(e, "INSTALLMENTS"));
                            map.put("PAYMENT_TYPE", parser.getValue(e, "PAYMENT_TYPE"));
                            map.put("PAYMENT_STATUS", parser.getValue(e, "PAYMENT_STATUS"));
                            map.put("PAYMENT_DUE_DATE", parser.getValue(e, "PAYMENT_DUE_DATE"));
                            map.put("PROPOSED_DATE", parser.getValue(e, "PROPOSED_DATE"));
                            map.put("AMOUNT", parser.getValue(e, "AMOUNT"));
                            map.put("READ_ONLY", parser.getValue(e, "READ_ONLY"));
                            map.put("PROPOSED_DATE_READ_ONLY", parser.getValue(e, "PROPOSED_DATE_READ_ONLY"));
                            map.put("PAYMENT_TYPE_TEMP", parser.getValue(e, "PAYMENT_TYPE_TEMP"));
                            map.put("CELL_VARIANT", parser.getValue(e, "CELL_VARIANT"));
                            map.put("PAYMENT_TYPE_CA_CQ", parser.getValue(e, "PAYMENT_TYPE_CA_CQ"));
                            map.put("PAYMENT_TYPE_READ_ONLY", parser.getValue(e, "PAYMENT_TYPE_READ_ONLY"));

                            // payments_list_items may end up shorter than
                            // contract_payments_list_items; the row builder tolerates that for
                            // amounts.
                            payments_list_items.add(map);

                        }
                    }
                    //ContractPayments
                    NodeList nl2 = doc.getElementsByTagName("ContractPayments");
                    // ContractPayments entries decide how many rows getPayInstallments builds and
                    // supply their dates.
                    if (nl2 != null && nl2.getLength() != 0) {
                        for (int i = 0; i < nl2.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl2.item(i);

                            map.put("RECNNR", parser.getValue(e, "RECNNR"));
                            map.put("INSTALLMENTS", parser.getValue(e, "INSTALLMENTS"));
                            map.put("PAYMENT_TYPE", parser.getValue(e, "PAYMENT_TYPE"));
                            map.put("PAYMENT_STATUS", parser.getValue(e, "PAYMENT_STATUS"));
                            map.put("PAYMENT_DUE_DATE", parser.getValue(e, "PAYMENT_DUE_DATE"));
                            map.put("PROPOSED_DATE", parser.getValue(e, "PROPOSED_DATE"));
                            map.put("AMOUNT", parser.getValue(e, "AMOUNT"));
                            map.put("READ_ONLY", parser.getValue(e, "READ_ONLY"));
                            map.put("PROPOSED_DATE_READ_ONLY", parser.getValue(e, "PROPOSED_DATE_READ_ONLY"));
                            map.put("PAYMENT_TYPE_TEMP", parser.getValue(e, "PAYMENT_TYPE_TEMP"));
                            map.put("CELL_VARIANT", parser.getValue(e, "CELL_VARIANT"));
                            map.put("PAYMENT_TYPE_CA_CQ", parser.getValue(e, "PAYMENT_TYPE_CA_CQ"));
                            map.put("PAYMENT_TYPE_READ_ONLY", parser.getValue(e, "PAYMENT_TYPE_READ_ONLY"));

                            // The row count on screen equals the size of this list.
                            contract_payments_list_items.add(map);

                        }
                    }
                    //LeaseCondtion
                    NodeList nl3 = doc.getElementsByTagName("LeaseConditions");
                    // Lease conditions are only forwarded to lease creation.
                    if (nl3 != null && nl3.getLength() != 0) {
                        for (int i = 0; i < nl3.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl3.item(i);

                            map.put("RECNNR", parser.getValue(e, "RECNNR"));
                            map.put("ZZFL_UNIT_NO", parser.getValue(e, "ZZFL_UNIT_NO"));
                            map.put("CONDTYPE", parser.getValue(e, "CONDTYPE"));
                            map.put("UNITPRICE", parser.getValue(e, "UNITPRICE"));

                            lease_condition_list_items.add(map);

                        }
                    }
                    // RentalUnits
                    NodeList nl4 = doc.getElementsByTagName("RentalUnit");
                    // Rental units are only forwarded to lease creation.
                    if (nl4 != null && nl4.getLength() != 0) {
                        for (int i = 0; i < nl4.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl4.item(i);

                            map.put("RECNNR", parser.getValue(e, "RECNNR"));
                            map.put("BUKRS", parser.getValue(e, "BUKRS"));
                            map.put("SWENR", parser.getValue(e, "SWENR"));
                            map.put("SMENR",parser.getValue(e, "SMENR"));
                            map.put("OBJNR",parser.getValue(e, "OBJNR"));
                            map.put("SGENR", parser.getValue(e, "SGENR"));
                            map.put("ZZUNIT_TYPE", parser.getValue(e, "ZZUNIT_TYPE"));
                            map.put("UNIT_DESCR", parser.getValue(e, "UNIT_DESCR"));
                            map.put("ZZFL_UNIT_NO", parser.getValue(e, "ZZFL_UNIT_NO"));
                            map.put("ZZASSO_FLAT_NO", parser.getValue(e, "ZZASSO_FLAT_NO"));
                            map.put("TPLNR", parser.getValue(e, "TPLNR"));
                            map.put("PARKING",parser.getValue(e, "PARKING"));
                            map.put("ANCILLARY", parser.getValue(e, "ANCILLARY"));
                            map.put("OCCUPANT", parser.getValue(e, "OCCUPANT"));
                            map.put("OBJECT_ID",parser.getValue(e, "OBJECT_ID"));
                            map.put("UNIT_PRICE",parser.getValue(e, "UNIT_PRICE"));
                            map.put("OCCUP_NAME", parser.getValue(e, "OCCUP_NAME"));
                            map.put("LEASE_AMOUNT", parser.getValue(e, "LEASE_AMOUNT"));
                            map.put("DISCOUNT", parser.getValue(e, "DISCOUNT"));

                            rentalunit_list_items.add(map);

                        }
                    }

                    //ContractFee
                    NodeList nl5 = doc.getElementsByTagName("ContractFee");
                    // Contract fees and taxes are stored but not shown on this screen.
                    if (nl5 != null && nl5.getLength() != 0) {
                        for (int i = 0; i < nl5.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl5.item(i);
                            map.put("RECNNR", parser.getValue(e, "RECNNR"));
                            map.put("KEY", parser.getValue(e, "KEY"));
                            map.put("VALUE", parser.getValue(e, "VALUE"));
                            map.put("NO_DISPLAY", parser.getValue(e, "NO_DISPLAY"));

                            contractfee_list_items.add(map);

                        }
                    }
                    //ContractTax
                    NodeList nl6 = doc.getElementsByTagName("ContractTax");
                    // Contract taxes follow the same key, value and display flag shape as fees.
                    if (nl6 != null && nl6.getLength() != 0) {
                        for (int i = 0; i < nl6.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl6.item(i);
                            map.put("RECNNR", parser.getValue(e, "RECNNR"));
                            map.put("KEY", parser.getValue(e, "KEY"));
                            map.put("VALUE", parser.getValue(e, "VALUE"));
                            map.put("NO_DISPLAY", parser.getValue(e, "NO_DISPLAY"));

                            contracttax_list_items.add(map);

                        }
                    }
                    // The STATUS of the last CHEQUE element becomes chequeStatus, which decides
                    // whether Cheque is offered.
                    NodeList nl7 = doc.getElementsByTagName("CHEQUE");
                    if (nl7.getLength() != 0) {
                        for (int i = 0; i < nl7.getLength(); i++) {
                            Element e = (Element) nl7.item(i);
                            // getPayInstallments compares this value against "true" to decide
                            // whether Cheque is offered.
                            chequeStatus = parser.getValue(e, "STATUS");
                        }
                    }
                }
            }
            catch (Exception e) {
                e.getMessage();
                // Any failure empties response1, which leads to the connection alert; rows already
                // parsed stay in the lists.
                response1 = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            // Progress dialog is closed when results are displayed

            if(leaseProgressDialog != null){
                // The dialog is dismissed before any branch runs.
                leaseProgressDialog.dismiss();
            }
            // session expired: go back to the login screen
            if (response1.toString().equals("251")) {
                // Session expiry goes to the login screen.
                SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);
            }
            else if(response1.toString().length() != 0) {
                // Rows are built only when ContractPayments entries arrived; otherwise the list is
                // hidden and the message text shown.
                if(contract_payments_list_items.size()!= 0) {
                    paylistViewLayout.setVisibility(View.VISIBLE);
                    paylistTextView.setVisibility(View.GONE);
                    // The rows read the lists filled above and chequeStatus.
                    getPayInstallments();
                }
                else{
                    // With no contract payments, the forward steps that read row views find no
                    // rows.
                    paylistViewLayout.setVisibility(View.GONE);
                    paylistTextView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Shown when the request failed or returned nothing.
                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this,"Unable to connect the server.Please try again after some time.",false);
            }
        }
    }
}
