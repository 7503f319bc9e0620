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
import com.braleria.properties.DuplicateHashMap;
import com.braleria.properties.gettersetters.AmountDetails;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both button taps and finished requests are handled by this one instance. Each callback therefore
 * reads and writes the same fields below.
 */
public class AncillaryUnitActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
	/**
	 * Each dialog is null until it is created, so it has to exist before it is shown or dismissed.
	 */
	ProgressDialog getTextProgressDialog,backupProgressDialog,lockunlockProgressDialog,leaseamountProgressDialog,ancillaryProgressDialog,createAnciProgressDialog;
	Dialog unittypeDialog, availableunitDialog, associatedunitDialog;
	protected Toolbar mToolbar;

	ImageView amountinfoImageView;

	/**
	 * Each response holder stays null until the matching request has completed.
	 */
	Object response, response1, response2, response3, response4,response5;

	SharedPreferences sharedpreferences;
	ObscuredSharedPreferences prefs, prefsStatus;
	ObscuredSharedPreferences.Editor editorstatus;
	SharedPreferences.Editor editorfeedback;

	public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";

	Button addButton, availableUnitButton, associatedUnitButton, resetButton, renewalForwardButton, unittypeButton;

	TextView textViewHeader;

	ImageView topBarImageLogo, profileImageView, searchImageView, specialsImageView, transImageView, statusImageView;

	LinearLayout ll_menu_feedback_image,ll_menu_feedback_textview,ll_menu_livechat_image,ll_menu_livechat_textview;
	/**
	 * This static view is shared by all instances and reachable from other classes without an
	 * instance. It holds whatever was assigned last, from whichever activity did so.
	 */
	public static LinearLayout footerLayoutId;
	LinearLayout layoutProfile, layoutPropertySearch, layoutSpecials, layoutTransactions,linearLayoutmain;

	Button buttonHeaderHome, buttonHeaderLogout;

	/**
	 * Static for the same reason as footerLayoutId. It holds the last view assigned.
	 */
	public static ImageView arrowUpImgViewId;

	/**
	 * Namespace for the SOAP calls. It must match the namespace the service declares, character
	 * for character.
	 */
	public final String TARGET_NAME_SPACE = "http://tempuri.org/";

	/*CONNECTION CODE*/
	public String SOAP_ACTION_GET_ANCILLARY_UNITS = "";
	/**
	 * Method names must match the service operations exactly, case included. The prefixes vary
	 * (Get, GET, Set, SET) and are not interchangeable. The SOAP action strings start empty.
	 */
	public String METHOD_NAME_GET_ANCILLARY_UNITS = "GetSPFM_PM_GET_ANCILLARY_UNITS";

	public String SOAP_ACTION_GET_RENTCALC_ONETIME_POST = "";
	public String METHOD_NAME_GET_RENTCALC_ONETIME_POST = "GETSPFM_GET_RENTCALC_ONETIME_POST";

	public String SOAP_ACTION_PM_ANCILLARY_UNIT = "";
	public String METHOD_NAME_PM_ANCILLARY_UNIT = "SetSPFM_PM_ANCILLARY_UNIT";

	public String SOAP_ACTION_GET_Dyn_Table_Info = "";
	public String METHOD_NAME_GET_Dyn_Table_Info = "GetSPFM_Get_Dyn_Table_Info";

	public String SOAP_ACTION_PAYMENT_NO_GENERATE = "";
	public String METHOD_NAME_PAYMENT_NO_GENERATE = "GETSPFM_PM_PAYMENT_NO_GENERATE";

	public String SOAP_ACTION_ENQ_DEQUE_Rental_Unit = "";
	public String METHOD_NAME_ENQ_DEQUE_Rental_Unit = "SETSPFM_ENQ_DEQUE_Rental_Unit";

	public String SOAP_ACTION_CREATE_BACKUP = "";
	public String METHOD_NAME_CREATE_BACKUP = "SETSPFM_CREATE_BACKUP";

	public String SOAP_ACTION_GET_TEXT = "";
	public String METHOD_NAME_GET_TEXT = "GetSPFM_SOTR_GET_TEXT_KEY";

	public String SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "";
	public String METHOD_NAME_UPDATE_PAYMENT_CONFIRM = "SETSPFM_UPDATE_PAYMENT_CONFIRM";

	public String SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "";
	public String METHOD_NAME_UPDATE_CANCELLED_REQUEST = "SETSPFM_UPDATE_CANCELLED_REQUEST";

	public String SOAP_ACTION_GET_Post_Activity_Amount = "";
	public String METHOD_NAME_GET_Post_Activity_Amount = "GETSPFM_GET_Post_Activity_Amount";

	/*STATIC VALUES*/
	static final String KEY_ANCILLARY_UNITS = "AncillaryUnits";
	/**
	 * These names match element names in the response and also serve as row map keys. Several
	 * constants here share one value; BUKRS appears under the ANCI, PAY, ETRENTAL and plain
	 * prefixes. In one HashMap row they address the same entry, so a later put replaces an earlier
	 * one.
	 */
	static final String KEY_ANCI_BUKRS = "BUKRS";
	static final String KEY_ANCI_SGENR = "SGENR";
	static final String KEY_ANCI_IMKEY = "IMKEY";
	static final String KEY_ANCI_SWENR = "SWENR";
	static final String KEY_ANCI_SMENR = "SMENR";
	static final String KEY_ANCI_OBJECT_ID = "OBJECT_ID";
	static final String KEY_ANCI_OCCUPANT = "OCCUPANT";
	static final String KEY_ANCI_UNIT_TYPE = "UNIT_TYPE";
	static final String KEY_ANCI_UNIT_DESCRIPTION = "UNIT_DESCRIPTION";
	static final String KEY_ANCI_ZZROTYPE = "ZZROTYPE";
	static final String KEY_ANCI_ZZFL_UNIT_NO = "ZZFL_UNIT_NO";
	static final String KEY_ANCI_ZZASSO_FLAT_NO = "ZZASSO_FLAT_NO";
	static final String KEY_ANCI_ZZMINAMT = "ZZMINAMT";

	/**
	 * "UnitType" is not the same key as KEY_ANCI_UNIT_TYPE's "UNIT_TYPE".
	 */
	final static String KEY_UNIT_TYPE = "UnitType";
	final static String KEY_HEADER = "Header";
	static final String KEY_AVAILABLE_RENTALUNIT = "AvailableRentalUnit";
	static final String KEY_FLATNO = "FlatNo";
	/**
	 * Despite the similar names, this is "OCCUPANT" while KEY_FLAT_OCCUPANT is "FlatOccupant".
	 * They name different elements.
	 */
	static final String KEY_FLAT_FLAT_OCCUPANT = "OCCUPANT";
	static final String KEY_FLAT_ZZASSO_FLAT_NO = "ZZASSO_FLAT_NO";

	static final String KEY_FLAT_VALUE = "VALUE";
	static final String KEY_FLAT_KEY = "KEY";
	static final String KEY_FLAT_OCCUPANT = "FlatOccupant";

	static final String KEY_UNIT_VALUE = "VALUE";
	static final String KEY_UNIT_KEY = "KEY";

	static final String KEY_CARD_NUM = "CARD_NUM";
	static final String KEY_CARD_TYPE = "CARD_TYPE";

	static final String KEY_PAYMENT_DETAILS = "PaymentDetails";

	static final String KEY_PAY_BUKRS = "BUKRS";
	static final String KEY_PAY_PARTNER = "PARTNER";
	static final String KEY_HKTID = "HKTID";
	static final String KEY_HBKID = "HBKID";
	static final String KEY_DEWA_ACC1 = "DEWA_ACC1";

	static final String KEY_DUE_DATE = "DUE_DATE";
	static final String KEY_RENTPA_AMT = "RENTPA_AMT";
	static final String KEY_DISCNT_AMT = "DISCNT_AMT";
	static final String KEY_LEASE_AMT = "LEASE_AMT";
	static final String KEY_AMT = "AMT";
	static final String KEY_ADV_AMT = "ADV_AMT";
	static final String KEY_ADV_TYPE = "ADV_TYPE";
	static final String KEY_LCOMMN_AMT = "LCOMMN_AMT";
	static final String KEY_SECDEP_AMT = "SECDEP_AMT";
	static final String KEY_ANNUAL_AMT = "ANNUAL_AMT";
	static final String KEY_TO_DATE = "TO_DATE";
	static final String KEY_FROM_DATE = "FROM_DATE";

	static final String KEY_PAYM_DOC_NO = "PAYM_DOC_NO";
	static final String KEY_PAYM_DOC_YEAR = "PAYM_DOC_YEAR";
	static final String KEY_PAYM_DATE = "PAYM_DATE";
	static final String KEY_PAY_STATUS = "STATUS";
	static final String KEY_KWD_POSTED = "KWD_POSTED";
	static final String KEY_PAY_TYPE = "PAY_TYPE";
	static final String KEY_PARAMETER = "PARAMETER";
	static final String KEY_FIELD = "FIELD";
	static final String KEY_UNIT_NO = "UNIT_NO";
	static final String KEY_XREF2 = "XREF2";
	static final String KEY_XMBEZ = "XMBEZ";
	static final String KEY_XREF3 = "XREF3";
	static final String KEY_CREATED_BY = "CREATED_BY";
	static final String KEY_CREATED_ON = "CREATED_ON";
	static final String KEY_DEL_IND = "DEL_IND";

	static final String KEY_ETRENTAL_UNIT = "ETRentalUnit";
	static final String KEY_ETRENTAL_BUKRS = "BUKRS";
	static final String KEY_ETRENTAL_SGENR = "SGENR";
	static final String KEY_ETRENTAL_IMKEY = "IMKEY";
	static final String KEY_ETRENTAL_SWENR = "SWENR";
	static final String KEY_ETRENTAL_SMENR = "SMENR";
	static final String KEY_ETRENTAL_OBJECT_ID = "OBJECT_ID";
	static final String KEY_ETRENTAL_OCCUPANT = "OCCUPANT";
	static final String KEY_ETRENTAL_UNIT_TYPE = "UNIT_TYPE";
	static final String KEY_ETRENTAL_UNIT_DESCRIPTION = "UNIT_DESCRIPTION";
	static final String KEY_ETRENTAL_ZZROTYPE = "ZZROTYPE";
	static final String KEY_ETRENTAL_ZZFL_UNIT_NO = "ZZFL_UNIT_NO";
	static final String KEY_ETRENTAL_ZZASSO_FLAT_NO = "ZZASSO_FLAT_NO";
	static final String KEY_ETRENTAL_ZZMINAMT = "ZZMINAMT";

	static final String KEY_ID = "ID";
	static final String KEY_MODIFY_DATE = "MODIFY_DATE";
	static final String KEY_RU_DATE = "RU_DATE";
	static final String KEY_ZZUNIT_TYPE = "ZZUNIT_TYPE";
	static final String KEY_ZZASSO_FLAT_NO = "ZZASSO_FLAT_NO";
	static final String KEY_ZZFL_UNIT_NO = "ZZFL_UNIT_NO";

	static final String KEY_REV_RECOG = "REV_RECOG";
	static final String KEY_REV_DOC_NO = "REV_DOC_NO";
	static final String KEY_REV_DOC_YEAR = "REV_DOC_YEAR";
	static final String KEY_REV_REASON = "REV_REASON";
	static final String KEY_REV_RECOG_DATE = "REV_RECOG_DATE";

	static final String KEY_PARTNER = "PARTNER";
	static final String KEY_STATUS = "STATUS";
	static final String KEY_CMN_PAYM = "CMN_PAYM";
	static final String KEY_SI_PAYMT_TOKEN = "SI_PAYMT_TOKEN";
	static final String KEY_AP_PAYM = "AP_PAYM";
	static final String KEY_ZTOKEN_DUE = "ZTOKEN_DUE";

	static final String KEY_INTER_NO = "INTER_NO";
	static final String KEY_DURATION = "DURATION";
	static final String KEY_CLEARED = "CLEARED";
	static final String KEY_AUTH_CODE = "AUTH_CODE";
	static final String KEY_WITHDRAW_SEQ_NO = "WITHDRAW_SEQ_NO";
	static final String KEY_KWD = "KWD";
	static final String KEY_CURR = "CURR";
	static final String KEY_RETURN = "Return";

	static final String KEY_PDFReceipt = "PDFReceipt";
	/**
	 * KEY_Message and KEY_MESSAGE differ only in case. Map lookups and XML names are
	 * case-sensitive, so these are two distinct keys.
	 */
	static final String KEY_Message = "Message";

	static final String KEY_NUMBER = "NUMBER";
	static final String KEY_TYPE = "TYPE";
	static final String KEY_MESSAGE = "MESSAGE";
	static final String KEY_LOG_NO = "LOG_NO";
	static final String KEY_LOG_MSG_NO = "LOG_MSG_NO";
	static final String KEY_MESSAGE_V1 = "MESSAGE_V1";
	static final String KEY_MESSAGE_V2 = "MESSAGE_V2";
	static final String KEY_MESSAGE_V3 = "MESSAGE_V3";
	static final String KEY_MESSAGE_V4 = "MESSAGE_V4";
	static final String KEY_SYSTEM = "SYSTEM";

	static final String KEY_Receipt = "Receipt";

	static final String KEY_BRANCH_CODE = "BRANCH_CODE";
	static final String KEY_RECEIPT_NO = "RECEIPT_NO";
	static final String KEY_MANDT = "MANDT";
	static final String KEY_RECNNR = "RECNNR";
	static final String KEY_BUKRS = "BUKRS";
	static final String KEY_KUNNR = "KUNNR";
	static final String KEY_SGENR = "SGENR";
	static final String KEY_UNIT_DESCRN = "UNIT_DESCRN";
	static final String KEY_ROW = "ROW";

	static final String KEY_OCCUPANT = "OCCUPANT";
	static final String KEY_OCCUP_NAME = "OCCUP_NAME";
	static final String KEY_Results = "Results";

	/**
	 * These ids must stay distinct from one another so that one dialog can be told apart from
	 * another when they are matched.
	 */
	private static final int ID_AMOUNTS = 1;
	private static final int UNITTYPE_DIALOG = 101;
	private static final int AVAILABLEUNIT_DIALOG = 102;
	private static final int ASSOCIATEDUNIT_DIALOG = 103;

	/*LISTS*/
	static ArrayList<HashMap<String, String>> etrental_list_items = new ArrayList<HashMap<String, String>>();
	/**
	 * These lists are static, so every instance of the activity shares them. They keep their
	 * contents across recreation while the process lives, and rows from an earlier screen stay
	 * until cleared.
	 */
	static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> paydetails_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> header_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> ancillaryunit_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> table_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> associated_flat_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> unit_type_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> lockunlock_list_items = new ArrayList<HashMap<String, String>>();

	static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();

	int group_position;

	DuplicateHashMap listHashMap = new DuplicateHashMap();
	List<String> unitTypeList = new ArrayList<String>();
	List<String> availableUnitList = new ArrayList<String>();
	List<String> associatedUnitList = new ArrayList<String>();
	List<AmountDetails> amountDetailsList = new ArrayList<AmountDetails>();

	AmountDetails amountDetails;
	NumberFormat numberFormat;

	List<String> checkArrayList = new ArrayList<String>();
	List<String> checkArrayListLoc = new ArrayList<String>();
	LinearLayout amountLinearLayout;

	TextView totalTextView, currentOutstandTextView, buildingNumTextView, contractNumTextView, contractTypeTextView, durationTextView, contractDurationTextView, leaseAmtTextView, annualrentTextView, ancitotalTextView;
	TextView innovationTextView, knowledgeTextView, texAmountTextView;

	View view = null;
	/**
	 * Held as a double, so sums are binary approximations; 0.1 + 0.2 gives 0.30000000000000004.
	 * Format it before showing it. numberFormat is null until assigned.
	 */
	double totalAmount = 0.00d;

	String statusString = "", contractNumString = "", buildunitNumString = "", contractTypeString = "", contractDurationString = "", contractOutstandString = "", annualRentString = "";
	int unittypeSelectedPosition = 0, availableunitSelectedPosition = 0, associatedSelectedPosition = 0;

	/**
	 * dynamicTableNumberString alone starts as "0" rather than "". Integer.parseInt on it succeeds
	 * before any response sets it, while parsing the other empty strings would throw
	 * NumberFormatException.
	 */
	String innovationFeeString = "", leaseamountString = "", annualamountString = "", totalamountString = "", durationString = "",
			knowledgeString = "", dynamicTableNumberString = "0", startdateString = "", enddateString = "", dateStringCancel = "", partnerString = "", contractString = "", rudateString = "", kwdPostedString = "", fromDate = "";

	String texAmountString = "";

	/*CARD DETAILS GETTER*/
	String paymentRefnumberString = "", paymentResponseString = "";
	/**
	 * Card and payment fields start as "" rather than null, so string calls on them do not throw
	 * before a payment result fills them.
	 */
	String getRefnumberString = "", getAuthcodeString = "", gettransactionId = "",
			getDecision = "", getReqProfileid = "", getReqTransactionUuid = "", getReqAmount = "", getReqCurrency = "",
			getReqPymntMethod = "", getReasonCode = "", getAuthAmount = "", getAuthTransactionRefno = "", getAuthResponse = "",
			getAuthAvsCode = "", getAuthAvsCodeRw = "", getAuthCvReslt = "", getAuthCvResltRw = "", getAuthTime = "", getMessage = "";

	String isTenentString = "";
	String getPaymentTokenString = "", getRecFrequencyString = "", getRecNumOfInstallString = "", getRecAmountString = "", getRecStartdateString = "";

	ArrayList<Integer> checked_contract_list = new ArrayList<Integer>();
	List<List<LeaseOfCustomer>> get_contracts_list_items = new ArrayList<List<LeaseOfCustomer>>();

	String tenantNumber;
	/**
	 * paymentUrl and paymentExistsAction have no initializer and start as null, unlike the
	 * empty-string fields around them.
	 */
	String paymentUrl,paymentExistsAction;
	String paymentReceipt = "";

	String entityNumberString = "", rentalUnitString = "", lockUnlockString = "", responseString = "";

	String tokenString = "", getTokenString = "";

	String strBukrs = "";

	double knowledgeAmount = 0.00d;
	int kwpostedBoolVal = 0;

	/**
	 * Only surveyopen is initialised here. A Java initializer binds to the last declarator alone,
	 * so surveyMsg, surveyStatus and surveyPath start as null, not "".
	 */
	String surveyMsg,surveyStatus,surveyPath,surveyopen = "";
	String liveChatPath = "",liveChatStatus = "",liveChatMsg = "";
}
