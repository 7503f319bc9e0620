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

/**
 * Registers itself as the click listener, so clicks on every view wired to it arrive in one
 * onClick and must be told apart by view.
 */
public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener{


    public static File mainFile;
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs" ;
    public static LinearLayout footerLayoutId;
    public static ImageView arrowUpImgViewId;
    static final int DATE_DIALOG_ID = 0;
    static final int SELECT_DIALOG = 4;
    /**
     * These lists are static, so every instance of this activity shares them. Their entries stay
     * after the activity finishes, and rows from an earlier run remain until something removes
     * them.
     */
    static ArrayList<HashMap<String, String>> domain_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> payments_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> contract_payments_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> lease_condition_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> rentalunit_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> contractfee_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> renewaldata_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> paydetails_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> contracttax_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Static like the lists above, so proposed dates also carry over between instances.
     */
    static ArrayList<String> proposedDate = new ArrayList<String>();

    /**
     * Both default to 0 before any assignment.
     */
    int i;
    int group_position;

    TextView  paylistTextView;
    ImageView steps_ImageView, leasetermsCheckImageView, termsCheckImageView;
    TextView textViewHeader, leaseTextView, termsTextView, termsTextView_label, renew_contractTextView_label, renew_pay_contract_label;
    Button todateButton,renewalForwardButton;
    ImageView terms_and_condition_txt_label;

    LinearLayout  ll_menu_feedback_textview, ll_menu_feedback_image;
    LinearLayout ll_menu_livechat_textview, ll_menu_livechat_image;
    // Number format
    NumberFormat numberFormat;

    List<String> payModeList;
    List<String> payModeListCard;
    List<String> proposedDateList;

    /**
     * Java defaults this to false until it is assigned.
     */
    boolean chequeEnabled;
    Dialog proposedOnDialog;
    ObscuredSharedPreferences.Editor editorstatus;
    ObscuredSharedPreferences prefs;
    ObscuredSharedPreferences prefsStatus;
    ProgressDialog leaseProgressDialog, backupProgressDialog, createLeaseProgressDialog, getTextProgressDialog;
    TextView payment_totalTextView_label, payment_total_text_label, payment_totalTextView, renew_contractTextView, payment_totalTextView_label1, payment_total_text_label1;
    String surveyStatus,surveyMsg,surveyPath;
    SharedPreferences  sharedpreferences;
    SharedPreferences.Editor  editorfeedback;
    LinearLayout linearLayoutmain;
    protected Toolbar mToolbar;
    /**
     * Only the METHOD_NAME half of each pair is fixed here. All of these are public and non-final,
     * so any code holding the activity can reassign them.
     */
    public String SOAP_ACTION_PM_LEASE = "", METHOD_NAME_PM_LEASE = "GetSPFM_PM_Lease_Renewal";
    public String SOAP_ACTION_Create_PM_LEASE = "", METHOD_NAME_Create_PM_LEASE = "SetSPFM_Create_PM_Lease_Renewal";
    public String SOAP_ACTION_CREATE_BACKUP = "", METHOD_NAME_CREATE_BACKUP = "SETSPFM_CREATE_BACKUP";
    public String SOAP_ACTION_DOMAIN_VALUES = "", METHOD_NAME_DOMAIN_VALUES = "GetSPFM_DOMAIN_VALUES";
    public String SOAP_ACTION_GET_TEXT = "", METHOD_NAME_GET_TEXT = "GetSPFM_SOTR_GET_TEXT_KEY";
    public String SOAP_ACTION_PAYMENT_NO_GENERATE = "",METHOD_NAME_PAYMENT_NO_GENERATE = "";
    public String SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "", METHOD_NAME_UPDATE_PAYMENT_CONFIRM = "SETSPFM_UPDATE_PAYMENT_CONFIRM";
    public String SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "", METHOD_NAME_UPDATE_CANCELLED_REQUEST = "SETSPFM_UPDATE_CANCELLED_REQUEST";
    public String SOAP_ACTION_PAYMENTGATEWAY_VALUES = "", METHOD_NAME_PAYMENTGATEWAY_VALUES = "GET_MOBILEAPP_PAYMENTGATEWAY_VALUES";
    /**
     * A final instance field with no initializer, so every constructor must assign it exactly once
     * or the class does not compile.
     */
    public final String TARGET_NAME_SPACE;
    ObscuredSharedPreferences renewalPrefs;
    LinearLayout paylistViewLayout;

    // Raw responses of the web service calls
    Object response, response1, response2, response4, response5;

    String renewTextString;
    /**
     * Amounts such as dLeaseAmt and dTotalAmt are held as text like the other fields, so any sum
     * or comparison needs a parse first.
     */
    String sContractNo,sUnitNo,sPartnerName, sContractStartDate,sContractEndDate, sDuration, sStatus, sContractType, sBuildingNo, dLeaseAmt, dContractAmt, dDiscount, dOutstddAmt, dSDAmt
            , iPayments, sEjariNo, iOfferMonths, iDiscountVisible, dTotalAmt
            , iOfferVisi, dPenalty, iInstallments, sPaymentType, sPaymentStatus, sPaymentDueDate, sProposedDate, dAmount, sReadOnly, sProposedDateReadOnly;

    String paymentReceipt,selectedPaymentType,selectedPaymentTypeNew,numberofinstallments;
    /**
     * Both default to false, so neither box counts as checked until code sets it.
     */
    boolean termsBool ,leaseBool;
    /**
     * Both positions start at 0 until a selection is recorded.
     */
    int  paymodeposition,paymodepositionNew;
    String contractId, unitNumber;
    View view;
    String paymentRefnumberString,getRefnumberString,paymentResponseString,getAuthcodeString,getPaymentTokenString,gettransactionId,getDecision,getReqProfileid,getReqTransactionUuid,getReqAmount,getReqCurrency;
    String getReqPymntMethod, getReasonCode, getAuthAmount, getAuthTransactionRefno, getAuthResponse, getAuthAvsCode, getAuthAvsCodeRw, getAuthCvReslt, getAuthCvResltRw, getAuthTime, getMessage;
    String isTenentString, getRecFrequencyString, getRecNumOfInstallString,tenantNumber;

    String fromDateStrVal;

    /**
     * KEY_PDFRECIPT and KEY_PDFRECEIPT are different strings. A lookup with one spelling never
     * finds a value stored under the other.
     */
    static final String KEY_LEASECONDITIONS = "LeaseConditions",KEY_CONTRACTFEE = "ContractFee", KEY_CONTRACTTAX = "ContractTax",KEY_VALPOS = "VALPOS", KEY_WITHDRAW_SEQ_NO = "WITHDRAW_SEQ_NO",KEY_APPVAL = "APPVAL",KEY_RETURN = "Return",KEY_CELL_VARIANT = "CELL_VARIANT",KEY_MESSAGE = "MESSAGE",KEY_RENTALUNIT = "RentalUnit",KEY_SI_PAYMT_TOKEN = "SI_PAYMT_TOKEN",KEY_MESSAGE_V1 = "MESSAGE_V1",KEY_RECNNR = "RECNNR",KEY_PAYMENT_TYPE = "PAYMENT_TYPE",KEY_PAYMENT_TYPE_TEMP = "PAYMENT_TYPE_TEMP",KEY_PAYM_DOC_NO = "PAYM_DOC_NO",KEY_MESSAGE_V2 = "MESSAGE_V2",KEY_RENEWALDATA = "RenewalData",KEY_MESSAGE_V3 = "MESSAGE_V3",KEY_MESSAGE_V4 = "MESSAGE_V4",KEY_PAYMENTS = "PAYMENTS",KEY_TYPE = "TYPE",KEY_ID = "ID",KEY_NUMBER = "NUMBER",KEY_PAYMENT_STATUS = "PAYMENT_STATUS",KEY_PAYMENT_DUE_DATE = "PAYMENT_DUE_DATE",KEY_PROPOSED_DATE = "PROPOSED_DATE",KEY_AMOUNT = "AMOUNT",KEY_INSTALLMENTS = "INSTALLMENTS",KEY_EJARI_NO= "EJARI_NO",KEY_TOTAL = "TOTAL",KEY_STDATE = "STDATE",KEY_ENDATE = "ENDATE",KEY_STATUS= "STATUS",KEY_ROW = "ROW",KEY_BRANCH_CODE = "BRANCH_CODE",KEY_DOMNAME = "DOMNAME",KEY_DOMVALUE_H = "DOMVALUE_H",KEY_DDTEXT = "DDTEXT",KEY_PDFRECIPT ="PDFRecipt",KEY_PDFRECEIPT = "PDFReceipt",KEY_PARAMETER = "PARAMETER",KEY_UNIT_DESCR = "UNIT_DESCR",KEY_OBJECT_ID = "OBJECT_ID";
    static final String KEY_ADV_AMT = "ADV_AMT", KEY_ADV_TYPE = "ADV_TYPE", KEY_AMT = "AMT", KEY_ANCILLARY = "ANCILLARY", KEY_AP_PAYM = "AP_PAYM", KEY_AUTH_CODE = "AUTH_CODE", KEY_BP_NAME = "BP_NAME", KEY_BUKRS = "BUKRS", KEY_CARD_NUM = "CARD_NUM", KEY_CARD_TYPE = "CARD_TYPE", KEY_CLEARED = "CLEARED", KEY_CMN_PAYM = "CMN_PAYM";
    /**
     * These share their text with the contract constants on the next line ("KEY", "NO_DISPLAY",
     * "RECNNR", "VALUE"). In one map they address the same entry, so a second put under either
     * name replaces the first.
     */
    static final String KEY_CONTRACTTAX_KEY = "KEY", KEY_CONTRACTTAX_NO_DISPLAY = "NO_DISPLAY", KEY_CONTRACTTAX_RECNNR = "RECNNR", KEY_CONTRACTTAX_VALUE = "VALUE";
    static final String KEY_CONTRACT_KEY = "KEY", KEY_CONTRACT_NO_DISPLAY = "NO_DISPLAY", KEY_CONTRACT_PAYMENTS = "ContractPayments", KEY_CONTRACT_RECNNR = "RECNNR", KEY_CONTRACT_VALUE = "VALUE", KEY_CONTR_AMT = "CONTR_AMT";
    static final String KEY_CREATED_BY = "CREATED_BY", KEY_CREATED_ON = "CREATED_ON", KEY_CURR = "CURR", KEY_DDLANGUAGE = "DDLANGUAGE", KEY_DEL_IND = "DEL_IND", KEY_DISCOUNT = "DISCOUNT", KEY_DISCOUNT_VISIBILITY = "DISCOUNT_VISIBILITY", KEY_DOC_NAME = "DOC_NAME";
    static final String KEY_DOMVALUE_L = "DOMVALUE_L", KEY_DOMVAL_HD = "DOMVAL_HD", KEY_DOMVAL_LD = "DOMVAL_LD", KEY_DUE_DATE = "DUE_DATE", KEY_DURATION = "DURATION", KEY_FIELD = "FIELD", KEY_GPDATE = "GPDATE", KEY_HBKID = "HBKID", KEY_HKTID = "HKTID", KEY_INTER_NO = "INTER_NO", KEY_KUNNR = "KUNNR";
    static final String KEY_LEASE_AMOUNT = "LEASE_AMOUNT", KEY_LEASE_AMT = "LEASE_AMT", KEY_LEASE_CONDTYPE = "CONDTYPE", KEY_LEASE_FEE = "LEASE_FEE", KEY_LEASE_RECNNR = "RECNNR", KEY_LEASE_UNITPRICE = "UNITPRICE", KEY_LEASE_ZZFL_UNIT_NO = "ZZFL_UNIT_NO";
    /**
     * Keys are case sensitive: KEY_Message ("Message") and KEY_MESSAGE ("MESSAGE") are separate
     * entries.
     */
    static final String KEY_LOG_MSG_NO = "LOG_MSG_NO", KEY_LOG_NO = "LOG_NO", KEY_MANDT = "MANDT", KEY_MODIFY_DATE = "MODIFY_DATE", KEY_Message = "Message", KEY_OBJNR = "OBJNR", KEY_OCCUPANT = "OCCUPANT", KEY_OCCUP_NAME = "OCCUP_NAME", KEY_OFFER_MONTHS = "OFFER_MONTHS", KEY_OFFER_VISI = "OFFER_VISI", KEY_OUTSTD_AMT = "OUTSTD_AMT", KEY_PARKING = "PARKING", KEY_PARTNER = "PARTNER";
    static final String KEY_PAYMENT_DETAILS = "PaymentDetails", KEY_PAYMENT_TYPE_CA_CQ = "PAYMENT_TYPE_CA_CQ", KEY_PAYMENT_TYPE_READ_ONLY = "PAYMENT_TYPE_READ_ONLY", KEY_PAYM_DATE = "PAYM_DATE", KEY_PAYM_DOC_YEAR = "PAYM_DOC_YEAR";
    /**
     * KEY_PAY_AMOUNT has the same text as KEY_AMOUNT, and KEY_PAY_PAYMENT_TYPE has the same text
     * as KEY_PAYMENT_TYPE, so either name reads the same field from a row.
     */
    static final String KEY_PAY_AMOUNT = "AMOUNT", KEY_PAY_BUKRS = "BUKRS", KEY_PAY_CELL_VARIANT = "CELL_VARIANT", KEY_PAY_INSTALLMENTS = "INSTALLMENTS", KEY_PAY_PARTNER = "PARTNER", KEY_PAY_PAYMENTS = "Payments", KEY_PAY_PAYMENT_DUE_DATE = "PAYMENT_DUE_DATE", KEY_PAY_PAYMENT_STATUS = "PAYMENT_STATUS", KEY_PAY_PAYMENT_TYPE = "PAYMENT_TYPE", KEY_PAY_PAYMENT_TYPE_CA_CQ = "PAYMENT_TYPE_CA_CQ", KEY_PAY_PAYMENT_TYPE_READ_ONLY = "PAYMENT_TYPE_READ_ONLY", KEY_PAY_PAYMENT_TYPE_TEMP = "PAYMENT_TYPE_TEMP";
    static final String KEY_PAY_PROPOSED_DATE = "PROPOSED_DATE", KEY_PAY_PROPOSED_DATE_READ_ONLY = "PROPOSED_DATE_READ_ONLY", KEY_PAY_READ_ONLY = "READ_ONLY", KEY_PAY_RECNNR = "RECNNR", KEY_PAY_STATUS = "STATUS", KEY_PAY_TYPE = "PAY_TYPE";
    /**
     * "RECNNR" appears here a third and fourth time, under KEY_RENEW_RECNNR and KEY_RENTAL_RECNNR,
     * alongside KEY_RECNNR, KEY_LEASE_RECNNR and KEY_PAY_RECNNR. All of them read the same map
     * entry.
     */
    static final String KEY_PENALTY = "PENALTY", KEY_PROPOSED_DATE_READ_ONLY = "PROPOSED_DATE_READ_ONLY", KEY_READ_ONLY = "READ_ONLY", KEY_RECEIPT_NO = "RECEIPT_NO", KEY_RENEW_RECNNR = "RECNNR", KEY_RENTAL_BUKRS = "BUKRS", KEY_RENTAL_DISCOUNT = "DISCOUNT", KEY_RENTAL_RECNNR = "RECNNR", KEY_RENTAL_SGENR = "SGENR";
    /**
     * KEY_Results ("Results") differs only in case from any "RESULTS" key, and the match is exact.
     */
    static final String KEY_REV_DOC_NO = "REV_DOC_NO", KEY_REV_DOC_YEAR = "REV_DOC_YEAR", KEY_REV_REASON = "REV_REASON", KEY_REV_RECOG = "REV_RECOG", KEY_REV_RECOG_DATE = "REV_RECOG_DATE", KEY_Results = "Results", KEY_SD_AMT = "SD_AMT", KEY_SGENR = "SGENR", KEY_SMENR = "SMENR", KEY_SWENR = "SWENR", KEY_SYSTEM = "SYSTEM";
    static final String KEY_TOTAL_TAX = "TOTAL_TAX", KEY_TPLNR = "TPLNR", KEY_TXT30 = "TXT30", KEY_UNIT_NO = "UNIT_NO", KEY_UNIT_PRICE = "UNIT_PRICE", KEY_VALUETABS = "ValueTabs", KEY_XMBEZ = "XMBEZ", KEY_XREF2 = "XREF2", KEY_XREF3 = "XREF3", KEY_XWETEXT = "XWETEXT", KEY_ZTOKEN_DUE = "ZTOKEN_DUE", KEY_ZZASSO_FLAT_NO = "ZZASSO_FLAT_NO", KEY_ZZFL_UNIT_NO = "ZZFL_UNIT_NO", KEY_ZZUNIT_TYPE = "ZZUNIT_TYPE";

}
