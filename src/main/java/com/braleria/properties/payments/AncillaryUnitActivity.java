package com.braleria.properties.payments;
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
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.DuplicateHashMap;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.AmountDetails;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Both button taps and finished requests are handled by this one instance. Each callback therefore
 * reads and writes the same fields below.
 *
 * Screen for a lease's ancillary units. It shows the header of the contract picked on
 * ContractScreenActivity, and it handles the unit type, available unit, associated unit, add,
 * reset and next buttons through the single onClick of this class. The static lists are shared by
 * every instance of this activity and outlive it.
 */
public class AncillaryUnitActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
	/**
	 * One progress dialog per background task, each created in that task's onPreExecute. Any of
	 * them may still be null when dismissProgressDialog runs, because a task may never have
	 * started.
	 */
	ProgressDialog getTextProgressDialog,backupProgressDialog,lockunlockProgressDialog,leaseamountProgressDialog,ancillaryProgressDialog,createAnciProgressDialog;
	/**
	 * Picker dialogs built by onCreateDialog. Their Done and cancel handlers call removeDialog, so
	 * the next showDialog rebuilds the dialog from the current list contents and the saved
	 * position.
	 */
	Dialog unittypeDialog, availableunitDialog, associatedunitDialog;
	protected Toolbar mToolbar;

	ImageView amountinfoImageView;

	/**
	 * Raw server replies. Each task sets its field to "" before a call and back to "" on an
	 * exception, then compares it with "251" to decide whether to send the user to login.
	 * response1 is written by both GetTextAsyncTask and GetLeaseAmountAsyncTask.
	 */
	Object response, response1, response2, response3, response4,response5;

	/**
	 * sharedpreferences is opened on FEEDBACK_PREFERENCES in onCreate. prefs is the login store
	 * that every request header reads for USERNAME, PASSWORD and TENANTNUMBER.
	 */
	SharedPreferences sharedpreferences;
	ObscuredSharedPreferences prefs, prefsStatus;
	ObscuredSharedPreferences.Editor editorstatus;
	SharedPreferences.Editor editorfeedback;

	/**
	 * Name of the preference file from which onCreate reads the SurveyStatus, SurveyMsg,
	 * SurveyPath, LiveChatStatus, LiveChatMsg and LiveChatPath keys.
	 */
	public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";

	/**
	 * The three picker buttons show their current choice. Their text "Select" is also the "nothing
	 * picked" state that onClick and the dialogs test for, so any text shown on these buttons must
	 * not be "Select" unless it means no choice.
	 */
	Button addButton, availableUnitButton, associatedUnitButton, resetButton, renewalForwardButton, unittypeButton;

	TextView textViewHeader;

	ImageView topBarImageLogo, profileImageView, searchImageView, specialsImageView, transImageView, statusImageView;

	LinearLayout ll_menu_feedback_image,ll_menu_feedback_textview,ll_menu_livechat_image,ll_menu_livechat_textview;
	/**
	 * This static view is shared by all instances and reachable from other classes without an
	 * instance. It holds whatever was assigned last, from whichever activity did so.
	 *
	 * Public and static so other classes can reach the footer and arrow views. They are
	 * reassigned on each onCreate, so they always point at the views of the most recently created
	 * instance.
	 */
	public static LinearLayout footerLayoutId;
	/**
	 * linearLayoutmain is the root layout that is passed to CommonFunction.showServey and
	 * showLiveChat as the parent for those panels.
	 */
	LinearLayout layoutProfile, layoutPropertySearch, layoutSpecials, layoutTransactions,linearLayoutmain;

	Button buttonHeaderHome, buttonHeaderLogout;

	public static ImageView arrowUpImgViewId;

	public final String TARGET_NAME_SPACE = "http://tempuri.org/";

	/*CONNECTION CODE*/
	public String SOAP_ACTION_GET_ANCILLARY_UNITS = "";
	/**
	 * Each SOAP_ACTION_* field starts empty. onCreate sets it to the shared namespace string
	 * followed by the matching METHOD_NAME_*, so the action ends in the method name, for example
	 * GetSPFM_PM_GET_ANCILLARY_UNITS.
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
	 * Child tag names inside each AncillaryUnits node. AncillaryAsyncTask writes the same names as
	 * literals, so renaming a constant here changes nothing in the parsing.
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
	 * Tags of the lookup nodes. UnitType and FlatNo nodes each carry a KEY and a VALUE child, and
	 * the VALUE of a FlatNo node is what appears in the associated-flat picker.
	 */
	final static String KEY_UNIT_TYPE = "UnitType";
	final static String KEY_HEADER = "Header";
	static final String KEY_AVAILABLE_RENTALUNIT = "AvailableRentalUnit";
	static final String KEY_FLATNO = "FlatNo";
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

	private static final int ID_AMOUNTS = 1;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog. They must stay distinct, because the
	 * activity caches a managed dialog per id until removeDialog drops it.
	 */
	private static final int UNITTYPE_DIALOG = 101;
	private static final int AVAILABLEUNIT_DIALOG = 102;
	private static final int ASSOCIATEDUNIT_DIALOG = 103;

	/*LISTS*/
	static ArrayList<HashMap<String, String>> etrental_list_items = new ArrayList<HashMap<String, String>>();
	/**
	 * onCreate clears every static list before it loads anything, so rows from an earlier visit to
	 * this screen, which survive in these statics, do not appear in the new one.
	 */
	static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> paydetails_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> header_list_items = new ArrayList<HashMap<String, String>>();
	/**
	 * One map per AncillaryUnits node, filled by AncillaryAsyncTask. Each map also has an extra
	 * entry keyed by the unit description whose value is the unit type. The unit-type picker and
	 * the unit-number filter both read this list.
	 */
	static ArrayList<HashMap<String, String>> ancillaryunit_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> table_list_items = new ArrayList<HashMap<String, String>>();
	/**
	 * KEY/VALUE pairs from the FlatNo nodes. Their distinct VALUEs, after a leading "Select",
	 * become associatedUnitList.
	 */
	static ArrayList<HashMap<String, String>> associated_flat_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> unit_type_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> lockunlock_list_items = new ArrayList<HashMap<String, String>>();

	static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();

	/**
	 * Index into ContractScreenActivity's grouped contract lists. Together with
	 * checked_list.get(0), it picks the one LeaseOfCustomer whose header this screen shows and
	 * whose number Next sends.
	 */
	int group_position;

	/**
	 * Maps "<UNIT_DESCRIPTION>_<ZZFL_UNIT_NO>" to a list of 13 strings in a fixed order, for
	 * example "Parking_P1". The Add button and the available-unit Done handler both rebuild this
	 * key from the button texts to look up a unit.
	 */
	DuplicateHashMap listHashMap = new DuplicateHashMap();
	/**
	 * Picker contents. Index 0 always holds "Select", so a size greater than 1 means at least one
	 * real option exists; the buttons test size() > 1 for this reason.
	 */
	List<String> unitTypeList = new ArrayList<String>();
	List<String> availableUnitList = new ArrayList<String>();
	List<String> associatedUnitList = new ArrayList<String>();
	/**
	 * Units the tenant has added. This list drives the visible rows, the backup's oAncillary
	 * records, the records CreateAncillaryAsyncTask creates and the unlocks sent on a declined
	 * payment.
	 */
	List<AmountDetails> amountDetailsList = new ArrayList<AmountDetails>();

	AmountDetails amountDetails;
	/**
	 * Configured in onCreate with exactly two decimals, grouping turned on and up to ten integer
	 * digits, using the device's default locale. For example, 12345.5 shows as "12,345.50" where
	 * the locale groups with commas.
	 */
	NumberFormat numberFormat;

	List<String> checkArrayList = new ArrayList<String>();
	List<String> checkArrayListLoc = new ArrayList<String>();
	LinearLayout amountLinearLayout;

	TextView totalTextView, currentOutstandTextView, buildingNumTextView, contractNumTextView, contractTypeTextView, durationTextView, contractDurationTextView, leaseAmtTextView, annualrentTextView, ancitotalTextView;
	TextView innovationTextView, knowledgeTextView, texAmountTextView;

	View view = null;
	/**
	 * The amount sent to the gateway and to the backup and create requests.
	 * GetLeaseAmountAsyncTask replaces it with the fee total, Add adds row amounts and tax to it,
	 * and the remove icon subtracts that row's amount from it.
	 */
	double totalAmount = 0.00d;

	/**
	 * Values read from the chosen LeaseOfCustomer in onCreate. They stay "" when
	 * ContractScreenActivity's lists are empty, and AncillaryAsyncTask then sends an empty
	 * contract number.
	 */
	String statusString = "", contractNumString = "", buildunitNumString = "", contractTypeString = "", contractDurationString = "", contractOutstandString = "", annualRentString = "";
	/**
	 * Row positions currently checked in each picker. A value of 0 is the "Select" row. Reset, Add
	 * and a "Select" choice all set these back to 0.
	 */
	int unittypeSelectedPosition = 0, availableunitSelectedPosition = 0, associatedSelectedPosition = 0;

	/**
	 * The unit cap starts as "0", which Add compares against the number of rows with
	 * Integer.parseInt. enddateString, fromDate, rudateString, partnerString, contractString,
	 * knowledgeString and kwdPostedString come from the contract header in AncillaryAsyncTask.
	 * startdateString and dateStringCancel hold today's date.
	 */
	String innovationFeeString = "", leaseamountString = "", annualamountString = "", totalamountString = "", durationString = "",
			knowledgeString = "", dynamicTableNumberString = "0", startdateString = "", enddateString = "", dateStringCancel = "", partnerString = "", contractString = "", rudateString = "", kwdPostedString = "", fromDate = "";

	String texAmountString = "";

	/*CARD DETAILS GETTER*/
	String paymentRefnumberString = "", paymentResponseString = "";
	/**
	 * Card and payment fields start as "" rather than null, so string calls on them do not throw
	 * before a payment result fills them.
	 *
	 * These values are copied into the cancel request as they stand. getAuthAmount, getReqAmount,
	 * getRecAmountString and getRecStartdateString must be non-null before UpdateCanceleAsyncTask
	 * runs.
	 */
	String getRefnumberString = "", getAuthcodeString = "", gettransactionId = "",
			getDecision = "", getReqProfileid = "", getReqTransactionUuid = "", getReqAmount = "", getReqCurrency = "",
			getReqPymntMethod = "", getReasonCode = "", getAuthAmount = "", getAuthTransactionRefno = "", getAuthResponse = "",
			getAuthAvsCode = "", getAuthAvsCodeRw = "", getAuthCvReslt = "", getAuthCvResltRw = "", getAuthTime = "", getMessage = "";

	String isTenentString = "";
	/**
	 * Filled from the gateway reply's req_recurring_* and payment_token keys in onActivityResult.
	 * UpdateCanceleAsyncTask replaces empty amount and date values with defaults before it sends
	 * them.
	 */
	String getPaymentTokenString = "", getRecFrequencyString = "", getRecNumOfInstallString = "", getRecAmountString = "", getRecStartdateString = "";

	/**
	 * Both fields are reassigned in onCreate to the very list objects held by
	 * ContractScreenActivity, so they read that screen's current selection rather than a snapshot
	 * of it.
	 */
	ArrayList<Integer> checked_contract_list = new ArrayList<Integer>();
	List<List<LeaseOfCustomer>> get_contracts_list_items = new ArrayList<List<LeaseOfCustomer>>();

	/**
	 * Read once from TENANTNUMBER in onCreate. Request bodies put it in as sPartner, sPartnerId or
	 * Partner, while each header reads TENANTNUMBER from prefs again.
	 */
	String tenantNumber;
	/**
	 * paymentExistsAction is set to "AncillaryUnit" by Next just before the AsyncRequest call.
	 * asyncResponse acts only on that value.
	 */
	String paymentUrl,paymentExistsAction;
	String paymentReceipt = "";

	/**
	 * Staging fields for LockUnlockAsyncTask. They must be set before each `new
	 * LockUnlockAsyncTask()`, because the task copies them when it is constructed. Add passes "X"
	 * as lockUnlockString, while remove and a declined payment pass "".
	 */
	String entityNumberString = "", rentalUnitString = "", lockUnlockString = "", responseString = "";

	/**
	 * tokenString is the text that gotoPaymentGateway hashes, and getTokenString is the "token"
	 * value from the gateway reply.
	 */
	String tokenString = "", getTokenString = "";

	/**
	 * BUKRS from the contract header. GetLeaseAmountAsyncTask sends it as sBukrs.
	 */
	String strBukrs = "";

	/**
	 * Set by GetLeaseAmountAsyncTask from the header's KWD and KWD_POSTED values.
	 * CreateAncillaryAsyncTask sends them as sAmount and sPosted, where 1 means KWD_POSTED was
	 * "X".
	 */
	double knowledgeAmount = 0.00d;
	int kwpostedBoolVal = 0;

	/**
	 * Survey and live-chat settings read in onCreate. surveyPath and liveChatPath are passed to
	 * the panels opened by the feedback and live-chat entries.
	 */
	String surveyMsg,surveyStatus,surveyPath,surveyopen = "";
	String liveChatPath = "",liveChatStatus = "",liveChatMsg = "";

    /**
     * Called from onStop and onDestroy so that no progress dialog stays showing on a window that
     * is going away. Each check needs the null test, because a dialog exists only after its task's
     * onPreExecute has run.
     */
    private void dismissProgressDialog() {
        if(ancillaryProgressDialog!=null && ancillaryProgressDialog.isShowing()){
            ancillaryProgressDialog.dismiss();
        }
        if(leaseamountProgressDialog!=null && leaseamountProgressDialog.isShowing()){
            leaseamountProgressDialog.dismiss();
        }
        if(createAnciProgressDialog!=null && createAnciProgressDialog.isShowing()){
            createAnciProgressDialog.dismiss();
        }
        if(backupProgressDialog!=null && backupProgressDialog.isShowing()){
            backupProgressDialog.dismiss();
        }
        if(getTextProgressDialog!=null && getTextProgressDialog.isShowing()){
            getTextProgressDialog.dismiss();
        }
        if(lockunlockProgressDialog!=null && lockunlockProgressDialog.isShowing()){
            lockunlockProgressDialog.dismiss();
        }
    }

    /**
     * Rebuilds every unit row from amountDetailsList. removeAllViews runs first so that a second
     * call does not repeat rows. Each amount is parsed with Double.valueOf after trim, so a
     * non-numeric amount throws NumberFormatException here.
     */
    private void getAmountAdapter() {
        amountLinearLayout.removeAllViews();
        for (int i = 0; i < amountDetailsList.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent and added at the end of the loop. `view` is an
            // instance field and is overwritten on every pass.
            view = inflater.inflate(R.layout.ancillary_unittype_inflater_phase2, null);

            final ImageView removeTextView = view.findViewById(R.id.remove_anci);
            final TextView unittypeTextView = view.findViewById(R.id.unittype_anci);
            final TextView unitnoTextView = view.findViewById(R.id.unitno_anci);
            final TextView totalamtTextView = view.findViewById(R.id.total_anci);
            TextView unittypeTextView_label = view.findViewById(R.id.total_anci_label);
            TextView orTextView = view.findViewById(R.id.total_anci_label1);

            unittypeTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this,"akrobat_bold"));
            unitnoTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this,"akrobat_bold"));
            totalamtTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this,"akrobat_bold"));
            unittypeTextView_label.setTypeface(CommonFunction.font(AncillaryUnitActivity.this,"akrobat_bold"));
            orTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this,"akrobat_bold"));

            String unitType = amountDetailsList.get(i).getUnitType();
            String unitNumber = amountDetailsList.get(i).getUnitnumber();
            String amount = amountDetailsList.get(i).getAmount();

            unittypeTextView.setText(amountDetailsList.get(i).getUnitdescription());
            unitnoTextView.setText(amountDetailsList.get(i).getUnitnumber());
            // Shows the amount formatted, for example "500" as "500.00", while the list keeps the
            // raw string that the requests send.
            totalamtTextView.setText(numberFormat.format(Double.valueOf(amountDetailsList.get(i).getAmount().trim())));
            // The tag holds the row's list index. Every removal ends by calling getAmountAdapter
            // again, so the tags always match the current positions.
            removeTextView.setTag(i);

            removeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the session has expired, a tap only clears the flag. The row stays, and
                    // a second tap is needed to remove it.
                    if(SessionHandler.expired){
                        SessionHandler.expired = false;
                    }else {
                        checkArrayListLoc.clear();
                        int pos = (Integer) removeTextView.getTag();
                        // Subtracts this row's amount from the running total. For example,
                        // 1,500.00 with a 500.00 row removed shows 1,000.00.
                        totalAmount -= Double.parseDouble(amountDetailsList.get(pos).getAmount());
                        ancitotalTextView.setText(numberFormat.format(Double.parseDouble(String.valueOf(totalAmount))));

                        // Stages this unit for LockUnlockAsyncTask, which copies these three
                        // values at construction. An empty lockUnlockString is the value this
                        // class sends when a unit leaves the list.
                        entityNumberString = amountDetailsList.get(pos).getSaplocation();
                        rentalUnitString = amountDetailsList.get(pos).getRentalObject();
                        lockUnlockString = "";

                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected()) {
                            // The unlock runs in the background. The row below is removed at once,
                            // whatever the server later replies.
                            new LockUnlockAsyncTask().execute();
                        } else {
                            DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.", false);
                        }
                        // Removal must come before the rebuild, because getAmountAdapter reads the
                        // list and renumbers the tags from it.
                        amountDetailsList.remove(pos);
                        getAmountAdapter();

                        // When the last row is gone, the pickers, the selected positions and the
                        // amount and fee labels return to "Select" and "0.00", the same state that
                        // Reset produces.
                        if (amountDetailsList.size() == 0) {
                            knowledgeTextView.setText("0.00");
                            ancitotalTextView.setText("0.00");
                            unittypeButton.setText("Select");
                            availableUnitButton.setText("Select");
                            associatedUnitButton.setText("Select");
                            unittypeSelectedPosition = 0;
                            availableunitSelectedPosition = 0;
                            associatedSelectedPosition = 0;
                            leaseAmtTextView.setText("0.00");
                            annualrentTextView.setText("0.00");
                            totalTextView.setText("0.00");
                        }
                    }
                }
            });

            amountLinearLayout.addView(view);
        }
    }

    /**
     * Opens PaymentActivity for totalAmount with the reference number that CreateBACKUPAsyncTask
     * stored in paymentRefnumberString. The result comes back to onActivityResult, which reads
     * mResponseData without checking the request code.
     */
    private void gotoPaymentGateway() {
        // The email comes from the login preferences and defaults to "" when none is stored.
        String emailString = prefs.getString("EMAIL", "");

        if(totalAmount>0){
            // Locale.US keeps "." as the decimal mark whatever the device locale, and the amount
            // always has two decimals. For example, 1234.5 becomes "1234.50".
            String totamtstring = String.format(Locale.US, "%.2f", totalAmount);
            // The hashed text is the reference number, then the amount, then "0.00". For reference
            // "100200" and amount "250.00", it is "100200250.000.00".
            tokenString = paymentRefnumberString + totamtstring + "0.00";
            // The query carries the MD5 of tokenString from MD5ConvertionClass.md5, the amount,
            // the reference number and fixed parameters. The resume URL and the environment come
            // from the ancillary_scheme and server string resources.
            String fullUrl = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" + totamtstring + "&ref_no=" + paymentRefnumberString + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" + getString(R.string.ancillary_scheme) +"&email="+emailString+"&env="+getString(R.string.server);
            String base64conStr = Base64.encodeToString(fullUrl.getBytes(), Base64.DEFAULT);
            // The gateway receives the query as plain text, appended to the PAYMENT_GATEWAY_URL
            // resource.
            paymentUrl = getString(R.string.PAYMENT_GATEWAY_URL) + fullUrl;

            Intent paymentIntent = new Intent(AncillaryUnitActivity.this, PaymentActivity.class);
            paymentIntent.putExtra("paymentInput", paymentUrl);
            // Request code 1011 identifies this gateway launch.
            startActivityForResult(paymentIntent, 1011);
        }else{
            // A total of zero or less never reaches the gateway. This includes a total left at
            // 0.00 after GetLeaseAmountAsyncTask found KWD_POSTED set to "X" and no units were
            // added.
            DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Requested amount cannot be processed.",false);
        }
    }

    /**
     * Callback from AsyncRequest after Next asks whether a payment is already pending. A reply of
     * "X" stops the flow with a wait message, and any other reply starts CreateBACKUPAsyncTask.
     */
    @Override
    public void asyncResponse(String response) {
        try {
            // paymentExistsAction is null until Next sets it, so calling equalsIgnoreCase on it
            // earlier throws a NullPointerException that the catch below prints. A null response
            // behaves the same way.
            if(paymentExistsAction.equalsIgnoreCase("AncillaryUnit")) {
                // "X" is the only reply that blocks the payment. Any other text, including "",
                // goes on to the backup.
                if(response.equalsIgnoreCase("X")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AncillaryUnitActivity.this);
                    builder.setTitle("Contracts");
                    builder.setMessage("A previous payment transaction already exist.kindly wait for 20 minutes and try again.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                // The OK button adds nothing to the standard behaviour, which
                                // dismisses the alert.
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }else {
                    // The backup task fetches the reference number that the payment screen needs,
                    // so it must run before gotoPaymentGateway.
                    new CreateBACKUPAsyncTask().execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the gateway's reply and routes it. An accepted payment whose reference matches
     * paymentRefnumberString goes on to record the units; any other matched decision unlocks every
     * unit and cancels the request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // message stays "" when no Intent or extras came back, for example when the payment screen
        // was closed without a result. Nothing below then runs.
        String message = "";

        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                message = bundle.getString("mResponseData");
            }
        }

        if(message!=null && !message.equals("")) {
            // The gateway response is Base64 encoded after the first "=" and holds "&"-separated key=value pairs
            String[] linkSegment = message.split("=");
            // linkSegment[1] is the text between the first and second "=" of the message. It is
            // Base64 decoded below.
            try {
                // Every reply field is reset first, so a value from an earlier payment cannot
                // survive into this one when the new reply lacks that key.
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

                // Base64.DEFAULT decoding accepts line breaks in the encoded text.
                byte[] data2 = Base64.decode(linkSegment[1], Base64.DEFAULT);
                // The IOException catch below exists for this conversion, which can throw
                // UnsupportedEncodingException. paymentResponseString then stays "".
                paymentResponseString = new String(data2, "UTF-8");
                String word;
                List<String> list = new ArrayList<>();
                // The tokenizer is created with the default whitespace delimiters, and
                // nextToken("&") below switches it to "&". For example,
                // "decision=ACCEPT&auth_code=A1" gives "decision=ACCEPT" and "auth_code=A1".
                StringTokenizer string = new StringTokenizer(paymentResponseString);
                List<HashMap<String, String>> listOfHashMaps = new ArrayList<>();
                listOfHashMaps.clear();
                try { //tokenisingoutput
                    while (string.hasMoreTokens()) {
                        word = string.nextToken("&");
                        list.add(word);
                    }
                } catch (NoSuchElementException e) {
                    e.printStackTrace();
                }
                Iterator<String> i = list.iterator();
                while (i.hasNext()) {//nameandvalue
                    // Each pair is split on "=". "message=" yields only a key, so the value read
                    // throws NoSuchElementException and the pair is skipped. "a=b=c" stores a→b,
                    // then fails on c.
                    StringTokenizer namevalue = new StringTokenizer(i.next(), "=");
                    String key;
                    String value;
                    while (namevalue.hasMoreTokens()) {
                        try {
                            key = namevalue.nextToken();
                            value = namevalue.nextToken();
                            // Each pair becomes its own one-entry map. The scan below visits every
                            // map in order, so if a key repeats, its last value wins.
                            HashMap<String, String> table = new HashMap<>();
                            table.put(key, value);
                            listOfHashMaps.add(table);
                        } catch (NoSuchElementException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Copies only the keys this class uses into fields. Unknown keys are ignored, and
                // missing ones keep the "" set above.
                for (int k = 0; k < listOfHashMaps.size(); k++) {
                    if (listOfHashMaps.get(k).containsKey("req_reference_number")) {
                        getRefnumberString = listOfHashMaps.get(k).get("req_reference_number");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_code")) {
                        getAuthcodeString = listOfHashMaps.get(k).get("auth_code");
                    }
                    if (listOfHashMaps.get(k).containsKey("transaction_id")) {
                        gettransactionId = listOfHashMaps.get(k).get("transaction_id");
                    }
                    if (listOfHashMaps.get(k).containsKey("decision")) {
                        getDecision = listOfHashMaps.get(k).get("decision");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_profile_id")) {
                        getReqProfileid = listOfHashMaps.get(k).get("req_profile_id");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_transaction_uuid")) {
                        getReqTransactionUuid = listOfHashMaps.get(k).get("req_transaction_uuid");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_amount")) {
                        getReqAmount = listOfHashMaps.get(k).get("req_amount");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_currency")) {
                        getReqCurrency = listOfHashMaps.get(k).get("req_currency");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_payment_method")) {
                        getReqPymntMethod = listOfHashMaps.get(k).get("req_payment_method");
                    }
                    if (listOfHashMaps.get(k).containsKey("reason_code")) {
                        getReasonCode = listOfHashMaps.get(k).get("reason_code");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_amount")) {
                        getAuthAmount = listOfHashMaps.get(k).get("auth_amount");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_trans_ref_no")) {
                        getAuthTransactionRefno = listOfHashMaps.get(k).get("auth_trans_ref_no");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_response")) {
                        getAuthResponse = listOfHashMaps.get(k).get("auth_response");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_avs_code")) {
                        getAuthAvsCode = listOfHashMaps.get(k).get("auth_avs_code");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_avs_code_raw")) {
                        getAuthAvsCodeRw = listOfHashMaps.get(k).get("auth_avs_code_raw");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_cv_result")) {
                        getAuthCvReslt = listOfHashMaps.get(k).get("auth_cv_result");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_cv_result_raw")) {
                        getAuthCvResltRw = listOfHashMaps.get(k).get("auth_cv_result_raw");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_time")) {
                        getAuthTime = listOfHashMaps.get(k).get("auth_time");
                    }
                    if (listOfHashMaps.get(k).containsKey("message")) {
                        getMessage = listOfHashMaps.get(k).get("message");
                    }
                    if (listOfHashMaps.get(k).containsKey("payment_token")) {
                        getPaymentTokenString = listOfHashMaps.get(k).get("payment_token");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_recurring_frequency")) {
                        getRecFrequencyString = listOfHashMaps.get(k).get("req_recurring_frequency");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_recurring_number_of_installments")) {
                        getRecNumOfInstallString = listOfHashMaps.get(k).get("req_recurring_number_of_installments");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_recurring_amount")) {
                        getRecAmountString = listOfHashMaps.get(k).get("req_recurring_amount");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_recurring_start_date")) {
                        getRecStartdateString = listOfHashMaps.get(k).get("req_recurring_start_date");
                    }
                    if (listOfHashMaps.get(k).containsKey("token")) {
                        getTokenString = listOfHashMaps.get(k).get("token");
                    }
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
            // An empty decoded reply, whether none arrived or decoding failed, ends with this
            // alert and no server call.
            if (paymentResponseString.equals("")) {
                DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Your reference number not generated",false);
            } else {
                // A reply without a decision does nothing at all. No alert is shown and no unit is
                // unlocked.
                if (!getDecision.equals("")) {
                    // The reply must carry the reference number that CreateBACKUPAsyncTask
                    // generated for this payment. A mismatch stops the flow with an alert.
                    if (getRefnumberString.equals(paymentRefnumberString)) {
                        // Only the exact, case-sensitive text "ACCEPT" counts as a success. Every
                        // other decision takes the unlock-and-cancel branch.
                        if (getDecision.equals("ACCEPT")) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected()) {
                                // GetTextAsyncTask shows the text entries. Its OK button is the
                                // only way CreateAncillaryAsyncTask gets started.
                                new GetTextAsyncTask().execute();
                            } else {
                                DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.",false);
                            }
                        } else {
                            // Each pass stages one unit and then constructs a task, which copies
                            // the staged values at once. Each unit therefore gets its own unlock
                            // request, even though all of them run later.
                            for (int i = 0; i < amountDetailsList.size(); i++) {
                                entityNumberString = amountDetailsList.get(i).getSaplocation();
                                rentalUnitString = amountDetailsList.get(i).getRentalObject();
                                lockUnlockString = "";

                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    new LockUnlockAsyncTask().execute();
                                } else {
                                    DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.",false);
                                }
                            }
                            // The cancel request goes out even when the loop above found no
                            // network connection.
                            new UpdateCanceleAsyncTask().execute();
                        }
                    } else {
                        // A mismatched reference leaves the units locked and sends no cancel
                        // request.
                        DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Reference number not matched.",false);
                    }
                }
            }
        }
    }

	/**
	 * One handler serves Next, the three pickers, Add and Reset, and tells them apart by comparing
	 * the view with each button field.
	 */
	@Override
	public void onClick(View view) {

		// onUserInteraction shows the session alert when the session has expired. This tap only
		// clears the flag and is otherwise ignored.
		if(SessionHandler.expired == true) {
			SessionHandler.expired=false;
			return;
		}

		// Next needs at least one added unit, a network connection and a chosen contract. It then
		// asks AsyncRequest whether a payment is pending, and the answer arrives in asyncResponse.
		if (view == renewalForwardButton) {
			if(amountDetailsList.size() != 0) {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni == null || !ni.isConnected()) {
					DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@NetworkConnection not available.",false);
				} else {
					// The contract number is read again from ContractScreenActivity at this point,
					// using the same group_position and first checked index that onCreate used.
					if(ContractScreenActivity.checked_list.size() != 0 && ContractScreenActivity.allLeaseOfCustomersList_for_expand.size() != 0) {
						String contractnum = ContractScreenActivity.allLeaseOfCustomersList_for_expand.get(group_position).get(ContractScreenActivity.checked_list.get(0).intValue()).getContractNumber();
						// Must be set before the request, because asyncResponse ignores replies
						// for any other action.
						paymentExistsAction="AncillaryUnit";
						ArrayList updateDatesList = new ArrayList<>();
						AsyncRequest read;
						read = new AsyncRequest(AncillaryUnitActivity.this, "GET", updateDatesList);
						// Arguments are the tenant number, the contract number with eight zeros in
						// front, "PM_ANC" and "". For example, contract "12345" is sent as
						// "0000000012345".
						read.execute(prefs.getString("TENANTNUMBER", ""), "00000000"+ contractnum, "PM_ANC", "");
					}
				}
			}else{
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Please add Units to proceed.",false);
			}
		}else  if (view == unittypeButton) {

			// A size of 1 means only the "Select" row exists, which happens when
			// AncillaryAsyncTask found no units or did not run.
			if (unitTypeList.size() > 1) {
				showDialog(UNITTYPE_DIALOG);
			} else {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@No Unit Types are available.",false);
			}
		} else if (view == availableUnitButton) {

			// The pickers must be used in order: the unit number needs a unit type, and the flat
			// needs a unit number. A button that still reads "Select" blocks the next picker.
			if (unittypeButton.getText().toString().equals("Select")) {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Please select Unit Type.",false);
			} else if (availableUnitList.size() > 1) {
				showDialog(AVAILABLEUNIT_DIALOG);
			} else {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@No Availableunits are available.",false);
			}
		} else if (view == associatedUnitButton) {
			// associatedUnitList holds every flat from the reply. It does not depend on which unit
			// was picked.
			if (availableUnitButton.getText().toString().equals("Select")) {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Please select Availableunit.",false);
			} else if (associatedUnitList.size() > 1) {
				showDialog(ASSOCIATEDUNIT_DIALOG);
			} else {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@No Associatedunits are available.",false);
			}
		} else if (view == addButton) {
			// Add checks the three picks in screen order, then the unit cap, and stops at the
			// first failure with its own alert.
			if (unittypeButton.getText().toString().trim().equals("Select")) {

				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Please select Unit Type",false);

			} else if (availableUnitButton.getText().toString().trim().equals("Select")) {

				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Please select Available Units",false);

			} else if (associatedUnitButton.getText().toString().trim().equals("Select")) {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Please select Associated Units",false);

			} else if(amountDetailsList.size() >= Integer.parseInt(dynamicTableNumberString)) {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@You are supposed to add "+Integer.parseInt(dynamicTableNumberString)+" units only.",false);
			} else{

				// The fee labels are filled only when the header's KWD_POSTED is not "X".
				if(!kwdPostedString.equalsIgnoreCase("X") && (!knowledgeString.equals("") || knowledgeString !=null)) {
					knowledgeTextView.setText(knowledgeString);
				}
				if(!kwdPostedString.equalsIgnoreCase("X") && (!innovationFeeString.equals("") || innovationFeeString != null)) {
					innovationTextView.setText(innovationFeeString);
				}
				if(!kwdPostedString.equalsIgnoreCase("X") && (!texAmountString.equals("") || texAmountString != null)) {
					texAmountTextView.setText(texAmountString);
				}

				new DuplicateHashMap();
				// From here to the end of this branch, the local amountDetailsList, a list of
				// strings, hides the field with the same name. `this.amountDetailsList` is the
				// list of added units.
				HashMap hashMap = listHashMap;
				List<String> amountDetailsList = new ArrayList<String>();
				amountDetailsList.clear();
				// Look up the unit details stored under "<unit type>_<available unit>"
				for(Map.Entry m:(Set<Map.Entry>) hashMap.entrySet()) {
					if((unittypeButton.getText().toString()+"_"+availableUnitButton.getText().toString()).equals(((String) m.getKey()).toString())) {
						// If several keys match, the last one wins. The list that is found holds
						// the 13 values stored by AncillaryAsyncTask, in the order given in the
						// block comment below.
						amountDetailsList = (List<String>) m.getValue();
					}
				}
              /*
                0BUKRS,1SAPLOCATION,2RENTALOBJECT,3INTERNALKEY,4BUILDINGNUMBER,
				5UNITTYPE,6UNITDESCRIPTION,7UNITNUMBER,8ANNUALRENT,9PARTNER,
				10ASSOCIATEDFLAT,11TRANSACTIONNUMBER,12RENTALOBJECTTYPE
				*/
				amountDetails = new AmountDetails();
				// Each setter takes the matching index from the comment above. The amount and the
				// associated flat are exceptions, taken from the lease price and the flat button
				// instead of indexes 8 and 10.
				amountDetails.setRemove("Remove");
				amountDetails.setBukrs(amountDetailsList.get(0));
				amountDetails.setSaplocation(amountDetailsList.get(1));
				amountDetails.setRentalObject(amountDetailsList.get(2));
				amountDetails.setInternalkey(amountDetailsList.get(3));
				amountDetails.setBuildingnumber(amountDetailsList.get(4));
				amountDetails.setUnitType(amountDetailsList.get(5));
				amountDetails.setUnitdescription(amountDetailsList.get(6));
				amountDetails.setUnitnumber(amountDetailsList.get(7));
				// The price is GetLeaseAmountAsyncTask's E_LEASE_AMOUNT, fetched when the flat was
				// picked, not the annual rent held at index 8.
				amountDetails.setAmount(leaseamountString);
				amountDetails.setPartner(amountDetailsList.get(9));
				// The flat is the one the user picked on the button, not the ZZASSO_FLAT_NO stored
				// with the unit.
				amountDetails.setAssociatedflat(associatedUnitButton.getText().toString());
				amountDetails.setTransactionnumber(amountDetailsList.get(11));
				amountDetails.setRentalobjecttype(amountDetailsList.get(12));

				boolean check = true;
				// The first test uses AmountDetails.equals. When it reports a match, the "already
				// added" alert at the end of this branch is shown instead.
				if(!this.amountDetailsList.contains(amountDetails)){
				for(int i=0;i<this.amountDetailsList.size();i++) {
					// The field-by-field comparison blocks a second row whose unit fields and
					// amount are all the same, even when AmountDetails.equals did not report a
					// match. Only the associated flat is left out of the comparison.
					if(this.amountDetailsList.get(i).getRentalobjecttype().equals(amountDetails.getRentalobjecttype()) &&
							this.amountDetailsList.get(i).getTransactionnumber().equals(amountDetails.getTransactionnumber()) &&
							this.amountDetailsList.get(i).getPartner().equals(amountDetails.getPartner()) &&
							this.amountDetailsList.get(i).getAmount().equals(amountDetails.getAmount()) &&
							this.amountDetailsList.get(i).getUnitnumber().equals(amountDetails.getUnitnumber()) &&
							this.amountDetailsList.get(i).getUnitdescription().equals(amountDetails.getUnitdescription()) &&
							this.amountDetailsList.get(i).getUnitType().equals(amountDetails.getUnitType()) &&
							this.amountDetailsList.get(i).getBuildingnumber().equals(amountDetails.getBuildingnumber()) &&
							this.amountDetailsList.get(i).getInternalkey().equals(amountDetails.getInternalkey()) &&
							this.amountDetailsList.get(i).getRentalObject().equals(amountDetails.getRentalObject()) &&
							this.amountDetailsList.get(i).getUnitType().equals(amountDetails.getUnitType()) &&
							this.amountDetailsList.get(i).getBukrs().equals(amountDetails.getBukrs()) &&
							this.amountDetailsList.get(i).getSaplocation().equals(amountDetails.getSaplocation())) {
						DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unit already exist.",false);
						check = false;

					}
				}

					// check stays true only when no existing row matched, so at most one copy of a
					// unit is added per tap.
					if (check) {
						this.amountDetailsList.add(amountDetails);
					}

				// Adds every row's amount to whatever totalAmount already holds. For example, fees
				// of 30.00 from GetLeaseAmountAsyncTask and one 500.00 row give 530.00.
				for (int k = 0; k < this.amountDetailsList.size(); k++) {
					totalAmount = totalAmount + Double.parseDouble(this.amountDetailsList.get(k).getAmount());
				}
				// Rebuilds the rows so that the new unit shows with its remove icon, then reveals
				// Next.
				getAmountAdapter();

				renewalForwardButton.setVisibility(View.VISIBLE);

					// The pickers are cleared so the next unit starts from the unit type. The
					// lists behind them keep their contents.
					unittypeButton.setText("Select");
					availableUnitButton.setText("Select");
					associatedUnitButton.setText("Select");

					leaseAmtTextView.setText("0.00");
					annualrentTextView.setText("0.00");
					totalTextView.setText("0.00");

					unittypeSelectedPosition = 0;
					availableunitSelectedPosition = 0;
					associatedSelectedPosition = 0;

					// The tax from GetLeaseAmountAsyncTask is added on top of the row amounts. For
					// example, 530.00 plus a tax of 25.00 shows 555.00.
					if (texAmountString != null && !texAmountString.equals("")) {
						totalAmount = totalAmount + Double.parseDouble(texAmountString);
					}
					ancitotalTextView.setText(numberFormat.format(totalAmount));

					// Lock the newly added rental unit on the server
					entityNumberString = amountDetailsList.get(1);
					rentalUnitString = amountDetailsList.get(2);
					lockUnlockString = "X";
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = cm.getActiveNetworkInfo();
					if (ni == null || !ni.isConnected()) {
						DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.", false);
					} else {
						new LockUnlockAsyncTask().execute();
					}

				} else{
					DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Selected details alredy added to list.",false);}
			}


		} else if (view == resetButton) {
			// Reset clears only the pickers and the lease, annual and total labels. Added rows,
			// their locks and totalAmount stay as they are.
			unittypeButton.setText("Select");
			availableUnitButton.setText("Select");
			associatedUnitButton.setText("Select");

			leaseAmtTextView.setText("0.00");
			annualrentTextView.setText("0.00");
			totalTextView.setText("0.00");

			unittypeSelectedPosition = 0;
			availableunitSelectedPosition = 0;
			associatedSelectedPosition = 0;
		}
	}

    /**
     * Reads the chosen contract, sets up the footer, survey and live-chat entries, binds the views
     * and starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ancillary_unit_phase2);
        // The activity window is full screen. The footer and arrow statics are pointed at this
        // instance's views.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
        footerLayoutId= (LinearLayout) findViewById(R.id.footerLayoutId);
        linearLayoutmain = (LinearLayout) findViewById(R.id.ll_AncillaryUnitScreen_mainlayout);

        // A missing key reads as "", so with no stored survey
        // status the feedback entry is shown.
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        // The survey entry is hidden only for the status "0".
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");
        // The Survey extra is read from the launching Intent.
        surveyopen =getIntent().getStringExtra("Survey");

        ll_menu_feedback_image = (LinearLayout)findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout)findViewById(R.id.ll_menu_feedback_transscreen_textview);
        if (surveyStatus!=null && surveyStatus.equals("0")){
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        }
        else{
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.showServey(linearLayoutmain, AncillaryUnitActivity.this, surveyPath);
            }
        });

        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");

        ll_menu_livechat_image = (LinearLayout)findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout)findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
        // Unlike the survey entry, an empty live-chat status also hides the entry. Because &&
        // binds tighter than ||, the test reads as (not null and "0") or empty.
        if (liveChatStatus!=null && liveChatStatus.equals("0") || liveChatStatus.equals("")){
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        }
        else{
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.showLiveChat(linearLayoutmain, AncillaryUnitActivity.this, liveChatPath);
            }
        });

        // Each footer tab has a layout and an image that start the same screen.
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of that screen to the front and
        // finishes the activities above it.
        LinearLayout accountLl = (LinearLayout) findViewById(R.id.accountBtnLayout);
        accountLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent accountIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes");
                startActivity(accountIntent);
            }
        });
        ImageView accountImage = (ImageView) findViewById(R.id.accountImage);
        accountImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent accountIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes");
                startActivity(accountIntent);
            }
        });
        LinearLayout propertyLl = (LinearLayout) findViewById(R.id.searchBtnLayout);
        propertyLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent props = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                props.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The property search screen receives "yes@FindPropert" as its login extra, while
                // the other tabs receive "yes".
                props.putExtra("login", "yes@FindPropert");
                startActivity(props);
            }
        });


        ImageView propertyImage = (ImageView) findViewById(R.id.searchImage);
        propertyImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent props = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                props.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                props.putExtra("login", "yes@FindPropert");
                startActivity(props);
            }
        });

        LinearLayout eServiceLl = (LinearLayout) findViewById(R.id.eService_BtnLayout);
        eServiceLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.putExtra("login", "yes");
                startActivity(homeIntent);
            }
        });

        ImageView eServiceImage = (ImageView) findViewById(R.id.eService_Image);
        eServiceImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.putExtra("login", "yes");
                startActivity(homeIntent);
            }
        });
        LinearLayout profileLl = (LinearLayout) findViewById(R.id.profileBtnLayout);
        profileLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent accountIntent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes");
                startActivity(accountIntent);
            }
        });
        ImageView profileImage = (ImageView) findViewById(R.id.profileImage);
        profileImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent accountIntent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes");
                startActivity(accountIntent);
            }
        });

        // Clears any expired flag left by an earlier screen, so that the first tap here is not
        // swallowed.
        SessionHandler.expired = false;
        prefs = ObscuredSharedPreferences.getPrefs(AncillaryUnitActivity.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        // tenantNumber is fixed for the life of this screen.
        tenantNumber = prefs.getString("TENANTNUMBER", "");
        Calendar c = Calendar.getInstance();
        int yearInt = c.get(Calendar.YEAR);
        int monthInt = c.get(Calendar.MONTH);
        int dayInt = c.get(Calendar.DAY_OF_MONTH);
        String dayString;
        String monthString;
        dayString = String.valueOf(dayInt).trim();
        // Calendar.MONTH counts from 0, hence the + 1. Month and day are padded to two digits, so
        // month index 2 and day 5 become "03" and "05".
        monthString = String.valueOf(monthInt + 1).trim();
        if (monthString.length() == 1) {
            monthString = "0" + monthString;
        }
        if (dayString.length() == 1) {
            dayString = "0" + dayString;
        }
        // startdateString takes the form "YYYY-03-05" and is used as the start, posting and cheque
        // date. dateStringCancel is "YYYY0305", the yyyyMMdd fallback that UpdateCanceleAsyncTask
        // uses.
        startdateString = yearInt + "-" + monthString + "-" + dayString;
        dateStringCancel = yearInt + monthString + dayString;
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumIntegerDigits(1);
        // Amounts with more than ten integer digits lose their leading digits when shown.
        numberFormat.setMaximumIntegerDigits(10);
        numberFormat.setGroupingUsed(true);

        // The static lists outlive this activity, so they are emptied here before the new load
        // fills them.
        header_list_items.clear();
        ancillaryunit_list_items.clear();
        unitTypeList.clear();
        availableUnitList.clear();
        associatedUnitList.clear();
        amountDetailsList.clear();
        return_list_items.clear();
        paydetails_list_items.clear();
        etrental_list_items.clear();
        associated_flat_list_items.clear();
        unit_type_list_items.clear();
        lockunlock_list_items.clear();
        results_list_items.clear();
        update_list_items.clear();
        checkArrayList.clear();
        checked_contract_list.clear();
        get_contracts_list_items.clear();

        // From here on, these fields are ContractScreenActivity's own list objects, not copies of
        // them.
        checked_contract_list = ContractScreenActivity.checked_list;
        get_contracts_list_items = ContractScreenActivity.allLeaseOfCustomersList_for_expand;
        group_position = ContractScreenActivity.group_position;

        contractNumTextView = (TextView) findViewById(R.id.anci_contract_number);
        buildingNumTextView = (TextView) findViewById(R.id.anci_build_unitnumber);
        contractTypeTextView = (TextView) findViewById(R.id.anci_contract_type);
        contractDurationTextView = (TextView) findViewById(R.id.anci_contract_duration);
        currentOutstandTextView = (TextView) findViewById(R.id.anci_current_outstanding);

        TextView contractNumLabelTextView = (TextView) findViewById(R.id.contractnumber_label_tv);
        TextView buildingNumLabelTextView = (TextView) findViewById(R.id.anci_build_unitnumber_label);
        TextView contractTypeLabelTextView = (TextView) findViewById(R.id.anci_contract_type_label);
        TextView contractDurationLabelTextView = (TextView) findViewById(R.id.anci_contract_duration_label);
        TextView currentOutstandLabelTextView = (TextView) findViewById(R.id.anci_current_outstanding_label);
        TextView currentOutstandLabelTextView1 = (TextView) findViewById(R.id.anci_current_outstanding_label1);

        contractNumLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        buildingNumLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        contractTypeLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        contractDurationLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        currentOutstandLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        currentOutstandLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        contractNumTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        buildingNumTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        contractTypeTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        contractDurationTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        currentOutstandTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));

        // The header is shown only when a contract is checked and the grouped list is not empty.
        // Otherwise every header field stays "".
        if ((checked_contract_list.size() != 0) && (get_contracts_list_items.size() != 0)) {
            statusString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getActive();
            contractNumString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber();
            buildunitNumString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getBuildingNumber() + "-" +
                    get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getUnitNumber();
            contractTypeString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractType();
            contractDurationString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractDuration();
            contractOutstandString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getTotal();
            // Parsing as an int drops leading zeros for display, so "0000012345" shows as "12345".
            // contractNumString keeps the padded text for the request.
            contractNumTextView.setText(String.valueOf(Integer.parseInt(contractNumString)));
            buildingNumTextView.setText(buildunitNumString);
            contractTypeTextView.setText(contractTypeString);
            contractDurationTextView.setText(contractDurationString);
            // The outstanding total arrives as text and is shown with two decimals and grouping.
            currentOutstandTextView.setText(numberFormat.format(Double.parseDouble(contractOutstandString)));


        }

        // Builds each action string from the namespace string and the method name.
        SOAP_ACTION_GET_ANCILLARY_UNITS = "http://tempuri.org/" + METHOD_NAME_GET_ANCILLARY_UNITS;
        SOAP_ACTION_GET_RENTCALC_ONETIME_POST = "http://tempuri.org/" + METHOD_NAME_GET_RENTCALC_ONETIME_POST;
        SOAP_ACTION_GET_Dyn_Table_Info = "http://tempuri.org/" + METHOD_NAME_GET_Dyn_Table_Info;
        SOAP_ACTION_PM_ANCILLARY_UNIT = "http://tempuri.org/" + METHOD_NAME_PM_ANCILLARY_UNIT;
        SOAP_ACTION_PAYMENT_NO_GENERATE = "http://tempuri.org/" + METHOD_NAME_PAYMENT_NO_GENERATE;
        SOAP_ACTION_GET_TEXT = "http://tempuri.org/" + METHOD_NAME_GET_TEXT;
        SOAP_ACTION_CREATE_BACKUP = "http://tempuri.org/" + METHOD_NAME_CREATE_BACKUP;
        SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "http://tempuri.org/" + METHOD_NAME_UPDATE_PAYMENT_CONFIRM;
        SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "http://tempuri.org/" + METHOD_NAME_UPDATE_CANCELLED_REQUEST;
        SOAP_ACTION_GET_Post_Activity_Amount = "http://tempuri.org/" + METHOD_NAME_GET_Post_Activity_Amount;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's up arrow reaches onOptionsItemSelected as android.R.id.home, which calls
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        final TextView mTitle = (TextView) findViewById(R.id.toollbar_title);
        mTitle.setText(R.string.anc_header_text);
        // The three pickers, Add, Reset and Next all use this activity's onClick.
        unittypeButton = (Button) findViewById(R.id.unit_type_bttn);
        unittypeButton.setOnClickListener(this);
        availableUnitButton = (Button) findViewById(R.id.pavailable_units_bttn);
        availableUnitButton.setOnClickListener(this);
        associatedUnitButton = (Button) findViewById(R.id.associated_units_bttn);
        associatedUnitButton.setOnClickListener(this);
        durationTextView = (TextView) findViewById(R.id.duration_text);
        leaseAmtTextView = (TextView) findViewById(R.id.lease_amount_text);
        annualrentTextView = (TextView) findViewById(R.id.annual_rent);
        totalTextView = (TextView) findViewById(R.id.total_text);

        TextView unittypeButtonLabelTextView = (TextView) findViewById(R.id.unit_type_bttn_label);
        TextView availableUnitButtonLabelTextView = (TextView) findViewById(R.id.pavailable_units_bttn_label);
        TextView associatedUnitButtonLabelTextView = (TextView) findViewById(R.id.associated_units_bttn_label);

        unittypeButtonLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        availableUnitButtonLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        associatedUnitButtonLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));

        TextView ancTextLabelTextView = (TextView) findViewById(R.id.anc_text_label);
        ancTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        TextView durationTextLabelTextView = (TextView) findViewById(R.id.duration_text_label);
        TextView leaseAmtTextLabelTextView = (TextView) findViewById(R.id.lease_amount_text_label);
        TextView leaseAmtTextLabelTextView1 = (TextView) findViewById(R.id.lease_amount_text_label1);
        TextView annualrentLabelTextView = (TextView) findViewById(R.id.annual_rent_label);
        TextView annualrentLabelTextView1 = (TextView) findViewById(R.id.annual_rent_label1);
        TextView totalTextLabelTextView = (TextView) findViewById(R.id.total_text_label);
        TextView totalTextLabelTextView1 = (TextView) findViewById(R.id.total_text_label1);

        durationTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        leaseAmtTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        leaseAmtTextLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        annualrentLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        annualrentLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        totalTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        totalTextLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        innovationTextView = (TextView) findViewById(R.id.innovation_fee_text);
        knowledgeTextView = (TextView) findViewById(R.id.knowledge_dirham_text);
        ancitotalTextView = (TextView) findViewById(R.id.ancillary_total_text);
        texAmountTextView = (TextView) findViewById(R.id.tex_dirham_text);
        TextView innovationTextLabelTextView = (TextView) findViewById(R.id.innovation_fee_text_label);
        TextView innovationTextLabelTextView1 = (TextView) findViewById(R.id.innovation_fee_text_label1);
        TextView knowledgeTextLabelTextView = (TextView) findViewById(R.id.knowledge_dirham_text_label);
        TextView knowledgeTextLabelTextView1 = (TextView) findViewById(R.id.knowledge_dirham_text_label1);
        TextView ancillaryTotalTextLabelTextView = (TextView) findViewById(R.id.ancillary_total_text_label);
        TextView ancillaryTotalTextLabelTextView1 = (TextView) findViewById(R.id.ancillary_total_text_label1);
        TextView texAmountTextLabelTextView1 = (TextView) findViewById(R.id.tex_amount_text_label1);
        TextView texDirhamTextlabelTextView = (TextView) findViewById(R.id.tex_dirham_text_label);

        texAmountTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        texAmountTextLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        texDirhamTextlabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));

        innovationTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        innovationTextLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        knowledgeTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        knowledgeTextLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        ancillaryTotalTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        ancillaryTotalTextLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));

        durationTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        leaseAmtTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        annualrentTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        totalTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        innovationTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        knowledgeTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        ancitotalTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));

        // amountLinearLayout is where getAmountAdapter puts one row per added unit.
        amountLinearLayout = (LinearLayout) findViewById(R.id.ancillary_unit_list_ll);
        addButton = (Button) findViewById(R.id.addBtn);
        addButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.resetBtn);
        resetButton.setOnClickListener(this);
        // renewalForwardButton is the Next button. Add makes it visible.
        renewalForwardButton = (Button) findViewById(R.id.ancillary_next);
        renewalForwardButton.setOnClickListener(this);
        addButton.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        resetButton.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));

        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        // Without a network connection the lists stay empty, so each picker reports that nothing
        // is available until the screen is opened again.
        if (netInfo != null && netInfo.isConnected()) {
            AncillaryAsyncTask ancillaryAsyncTask = new AncillaryAsyncTask();
            ancillaryAsyncTask.execute();
        } else {
            DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.", false);
        }

    }

    /**
     * Called by showDialog the first time an id is used, or after removeDialog. Each case builds a
     * new dialog from the current list. An unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Each builder method stores its dialog in a field, which the case then returns.
        switch (id) {
            case UNITTYPE_DIALOG:
                unitTypeDialog();
                dialog = unittypeDialog;
                break;
            case AVAILABLEUNIT_DIALOG:
                availableUnitDialog();
                dialog = availableunitDialog;
                break;
            case ASSOCIATEDUNIT_DIALOG:
                associatedUnitDialog();
                dialog = associatedunitDialog;
                break;
        }
        return dialog;
    }

    /**
     * Shows unitTypeList as a single-choice list. Tapping a row only records its position, and
     * Done applies the choice and rebuilds the unit-number list.
     */
    private void unitTypeDialog() {
        unittypeDialog = new Dialog(this);
        unittypeDialog.setCancelable(true);
        unittypeDialog.setCanceledOnTouchOutside(true);
        unittypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // All three pickers share the custom_spinner layout, with a spinnerListview list and a
        // doneBtn button.
        unittypeDialog.setContentView(R.layout.custom_spinner);
        unittypeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final ListView unittypeList = (ListView) unittypeDialog.findViewById(R.id.spinnerListview);
        Button doneButton = (Button) unittypeDialog.findViewById(R.id.doneBtn);
        unittypeList.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice, unitTypeList));
        // Checks the position picked last time, which is 0 ("Select") after Reset, Add or a
        // "Select" choice.
        unittypeList.setItemChecked(unittypeSelectedPosition, true);
        unittypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long lng) {
                // An expired session swallows this tap, and the recorded position stays unchanged.
                if (SessionHandler.expired) {
                    SessionHandler.expired = false;
                    return;
                }
                unittypeSelectedPosition = position;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (SessionHandler.expired) {
                    SessionHandler.expired = false;
                    return;
                }
                // Done applies the recorded position, whether or not the user tapped a row.
                unittypeButton.setText(unittypeList.getItemAtPosition(unittypeSelectedPosition).toString());
                // Choosing "Select" clears all three pickers, because a unit number and a flat
                // mean nothing without a type.
                if (unittypeButton.getText().toString().trim().equals("Select")) {
                    unittypeSelectedPosition = availableunitSelectedPosition = associatedSelectedPosition = 0;
                    unittypeButton.setText("Select");
                    availableUnitButton.setText("Select");
                    associatedUnitButton.setText("Select");
                } else if (ancillaryunit_list_items.size() != 0) {
                    // Rebuilds the unit-number list for the chosen type: "Select", then each
                    // distinct, non-empty ZZFL_UNIT_NO whose UNIT_DESCRIPTION equals the button
                    // text. For example, rows (Parking, P1), (Parking, P2) and (Store, S1) with
                    // "Parking" chosen give Select, P1 and P2.
                    availableUnitList.clear();
                    availableUnitList.add("Select");
                    for (int i = 0; i < ancillaryunit_list_items.size(); i++) {
                        // The contains check keeps each unit number once, even when several rows
                        // share it.
                        if (!availableUnitList.contains(ancillaryunit_list_items.get(i).get("ZZFL_UNIT_NO").toString())) {
                            if (unittypeButton.getText().equals(ancillaryunit_list_items.get(i).get("UNIT_DESCRIPTION").toString()) && !ancillaryunit_list_items.get(i).get("ZZFL_UNIT_NO").equals("") && !ancillaryunit_list_items.get(i).get("ZZFL_UNIT_NO").equals(null)) {
                                availableUnitList.add(ancillaryunit_list_items.get(i).get("ZZFL_UNIT_NO").toString());
                            }
                        }
                    }
                }
                unittypeDialog.dismiss();
                // Dropping the cached dialog makes the next showDialog rebuild it with the current
                // list and position.
                removeDialog(UNITTYPE_DIALOG);
            }
        });
        unittypeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                unittypeDialog.dismiss();
                removeDialog(UNITTYPE_DIALOG);
            }
        });
    }

    /**
     * Shows the unit numbers for the chosen type. Done looks the unit up in listHashMap and shows
     * its annual rent, which GetLeaseAmountAsyncTask later sends as dAnnualRent.
     */
    private void availableUnitDialog() {
        availableunitDialog = new Dialog(this);
        availableunitDialog.setCancelable(true);
        availableunitDialog.setCanceledOnTouchOutside(true);
        availableunitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        availableunitDialog.setContentView(R.layout.custom_spinner);
        availableunitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final ListView availableunitList = (ListView) availableunitDialog.findViewById(R.id.spinnerListview);
        Button doneButton = (Button) availableunitDialog.findViewById(R.id.doneBtn);
        availableunitList.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice, availableUnitList));
        // availableunitSelectedPosition is not reset when the type changes. It is reset on
        // "Select", Reset and Add.
        availableunitList.setItemChecked(availableunitSelectedPosition, true);
        availableunitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long lng) {
                if (SessionHandler.expired) {
                    SessionHandler.expired = false;
                    return;
                }
                availableunitSelectedPosition = position;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (SessionHandler.expired) {
                    SessionHandler.expired = false;
                    return;
                }
                availableUnitButton.setText(availableunitList.getItemAtPosition(availableunitSelectedPosition).toString());
                // Choosing "Select" also clears the flat and blanks annualRentString.
                if (availableUnitButton.getText().toString().trim().equals("Select")) {
                    availableunitSelectedPosition = associatedSelectedPosition = 0;
                    availableUnitButton.setText("Select");
                    associatedUnitButton.setText("Select");
                    annualRentString = "";
                } else {
                    // Any new unit pick clears the flat, so a price fetched for the earlier unit
                    // cannot be added under the new one.
                    associatedUnitButton.setText("Select");
                    DuplicateHashMap map = new DuplicateHashMap();
                    map = listHashMap;
                    List<String> l = new ArrayList<>();
                    l.clear();
                    // Find the rent details stored under "<unit type>_<unit number>"
                    for (Map.Entry entry : map.entrySet()) {
                        // The key is "<unit type text>_<unit number text>", the same form
                        // AncillaryAsyncTask used when it stored the unit. If several keys match,
                        // the last one wins.
                        if ((unittypeButton.getText().toString() + "_" + availableUnitButton.getText().toString()).equals(entry.getKey().toString()))
                            l = (List<String>) entry.getValue();
                    }
                    // Index 8 is ZZMINAMT, stored as the unit's annual rent. For example, "12000"
                    // shows as "12,000.00", and the raw text is kept for the rent request.
                    annualRentString = l.get(8).toString();
                    annualrentTextView.setText(numberFormat.format(Double.parseDouble(l.get(8).toString())));
                    associatedUnitButton.setText("Select");
                }
                // Dismiss and removeDialog run on every Done, whatever was picked.
                availableunitDialog.dismiss();
                removeDialog(AVAILABLEUNIT_DIALOG);
            }
        });
        availableunitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                availableunitDialog.dismiss();
                removeDialog(AVAILABLEUNIT_DIALOG);
            }
        });
    }

    /**
     * Shows the flat list. Picking a real flat starts GetLeaseAmountAsyncTask, and a failed
     * network check puts the button back to "Select".
     */
    private void associatedUnitDialog() {
        associatedunitDialog = new Dialog(this);
        associatedunitDialog.setCancelable(true);
        associatedunitDialog.setCanceledOnTouchOutside(true);
        associatedunitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        associatedunitDialog.setContentView(R.layout.custom_spinner);
        associatedunitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final ListView associatedunitList = (ListView) associatedunitDialog.findViewById(R.id.spinnerListview);
        Button doneButton = (Button) associatedunitDialog.findViewById(R.id.doneBtn);
        associatedunitList.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice, associatedUnitList));
        associatedunitList.setItemChecked(associatedSelectedPosition, true);
        associatedunitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long lng) {
                if (SessionHandler.expired) {
                    SessionHandler.expired = false;
                    return;
                }
                associatedSelectedPosition = position;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (SessionHandler.expired) {
                    SessionHandler.expired = false;
                    return;
                }
                // Re-checks the recorded row before reading it, so that the label and the checked
                // row match.
                associatedunitList.setItemChecked(associatedSelectedPosition, true);
                associatedUnitButton.setText(associatedunitList.getItemAtPosition(associatedSelectedPosition).toString());

                if (associatedUnitButton.getText().toString().trim().equals("Select")) {
                    associatedSelectedPosition = 0;
                    associatedUnitButton.setText("Select");
                } else {
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) AncillaryUnitActivity.this.getSystemService(AncillaryUnitActivity.this.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // The price request runs only for a real flat. Its result fills the lease,
                    // annual and total labels and sets totalAmount.
                    if (networkInfo != null && networkInfo.isConnected() == true) {
                        new GetLeaseAmountAsyncTask().execute();
                    } else {
                        DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.", false);
                        // Without a network connection the flat choice is undone. Otherwise Add
                        // would go ahead with no price fetched.
                        associatedUnitButton.setText("Select");
                        associatedSelectedPosition = 0;
                    }
                }
                associatedunitDialog.dismiss();
                removeDialog(ASSOCIATEDUNIT_DIALOG);
            }
        });
        associatedunitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                associatedunitDialog.dismiss();
                removeDialog(ASSOCIATEDUNIT_DIALOG);
            }
        });
    }

    /**
     * Dismisses any progress dialog still showing and stops SessionHandler's timer when this
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        SessionHandler.stopDisconnectTimer();
    }

    /**
     * Only the up arrow has a handler. Every item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Restarts the session timer and shows the footer. footerLayoutId is static and points at the
     * view of the most recently created instance of this screen.
     */
    public void onResume() {
        super.onResume();
        SessionHandler.resetDisconnectTimer();
        footerLayoutId.setVisibility(View.VISIBLE);
    }

    /**
     * The analytics session opened here is closed in onStop, so the two calls stay paired over the
     * visible lifetime.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissProgressDialog();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Called on every touch. If the session has expired, the alert is shown; the expired flag
     * itself stays set until a handler clears it, which is why the next tap is swallowed.
     */
    @Override
    public void onUserInteraction() {
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(this, "Lease Ancillary Unit@Your session has been expired", false);
        }
        // Each interaction restarts the timer, so the session runs out only after a period without
        // touches.
        SessionHandler.resetDisconnectTimer();
    }

    /**
     * Returns true without inflating a menu, so the toolbar has no items besides its up arrow.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * TextUtils.htmlEncode escapes <, >, &, ' and ", so "A&B" becomes "A&amp;B". String.valueOf
     * turns null into the text "null". Only the values wrapped in this call are escaped.
     */
    private static String escapeXml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Fetches a payment reference number and then opens the gateway, without showing a progress
     * dialog. Its own response4 hides the outer field, so its state never mixes with
     * CreateBACKUPAsyncTask's.
     */
    public class GetRefNumberAsyncTask extends AsyncTask<Void, Void, Object> {
        Object response4 = "";

        @Override
        protected void onPreExecute() {
            response4 = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {

                // The same credential header, made from USERNAME, PASSWORD and TENANTNUMBER in
                // prefs, starts every request in this class.
                String authHeader = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                // String.valueOf(totalAmount) writes a double such as 250.0 as "250.0", unlike the
                // two-decimal text that the gateway receives.
                String payementRefNoBody = "<GETSPFM_PM_PAYMENT_NO_GENERATE xmlns=\"http://tempuri.org/\"><sPartner>" + escapeXml(tenantNumber) + "</sPartner><sCurrency>AED</sCurrency>" +
                        "<dAmount>" + String.valueOf(totalAmount) + "</dAmount></GETSPFM_PM_PAYMENT_NO_GENERATE>";

                response4 = CommonFunction.CommonRequest(authHeader, payementRefNoBody, AncillaryUnitActivity.this);
                if (!response4.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response4.toString());
                    NodeList nl = doc.getElementsByTagName("GETSPFM_PM_PAYMENT_NO_GENERATEResponse");
                    if (nl != null && nl.getLength() != 0) {
                        // the last response node holds the payment reference number
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            paymentRefnumberString = parser.getValue(e, "GETSPFM_PM_PAYMENT_NO_GENERATEResult");
                        }
                    }
                }

            } catch (Exception e) {
                // An exception blanks the reply, and onPostExecute then shows the "unable to
                // connect" alert.
                response4 = "";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (response4.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);

            } else {
                // Any non-empty reply other than "251" opens the gateway. The reference number is
                // not checked for being empty.
                if (response4.toString().length() != 0) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        gotoPaymentGateway();
                    } else {
                        DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.", false);
                    }

                } else {
                    DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server.Please try again after some time.", false);

                }
            }
        }
    }

    /**
     * Gets a new payment reference number, then stores a backup of the pending ancillary payment
     * under that number. Only when the backup reply is non-empty does it open the gateway.
     */
    public class CreateBACKUPAsyncTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21) {
                backupProgressDialog = new ProgressDialog(AncillaryUnitActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                backupProgressDialog = new ProgressDialog(AncillaryUnitActivity.this);
            }
            backupProgressDialog.setMessage("" + getString(R.string.plzWait));
            backupProgressDialog.setCancelable(false);
            backupProgressDialog.show();

            // Clearing paymentRefnumberString here means that a failed fetch leaves "" rather than
            // the number from an earlier attempt.
            results_list_items.clear();
            paymentRefnumberString = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // This writes the outer response4 field, which onPostExecute reads alongside
                // responseString.
                response4 = "";

                String authHeader = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                String payementRefNoBody = "<GETSPFM_PM_PAYMENT_NO_GENERATE xmlns=\"http://tempuri.org/\"><sPartner>" + escapeXml(tenantNumber) + "</sPartner><sCurrency>AED</sCurrency>" +
                        "<dAmount>" + String.valueOf(totalAmount) + "</dAmount></GETSPFM_PM_PAYMENT_NO_GENERATE>";

                response4 = CommonFunction.CommonRequest(authHeader, payementRefNoBody, AncillaryUnitActivity.this);
                // A "251" reply skips the backup entirely, and onPostExecute sends the user to
                // login.
                if (!response4.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response4.toString());
                    NodeList nl = doc.getElementsByTagName("GETSPFM_PM_PAYMENT_NO_GENERATEResponse");
                    if (nl != null && nl.getLength() != 0) {
                        // the last response node holds the payment reference number
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            paymentRefnumberString = parser.getValue(e, "GETSPFM_PM_PAYMENT_NO_GENERATEResult");
                        }
                    }


                    // responseString is set to "" only on this path. It is the value onPostExecute
                    // tests for "unable to connect".
                    responseString = "";

                    String strICSzesrvLogHeader = "";
                    // Each loop of this kind runs exactly once and builds one record. The header
                    // carries the contract, the process id "PM_ANC", today's date and the header's
                    // TO_DATE and FROM_DATE values.
                    for (int i = 0; i < 1; i++) {
                        strICSzesrvLogHeader = strICSzesrvLogHeader + "<ZESRV_LOG_HEADER>" +
                                "<Mandt>" + "" + "</Mandt>" +
                                "<PaymtRefno>" + escapeXml(paymentRefnumberString) + "</PaymtRefno>" +
                                "<Partner>" + escapeXml(partnerString) + "</Partner>" +
                                "<ContractNo>" + escapeXml(contractString) + "</ContractNo>" +
                                "<ProcessID>PM_ANC</ProcessID>" +
                                "<StartDate>" + escapeXml(startdateString) + "</StartDate>" +
                                "<EndDate>" + escapeXml(enddateString) + "</EndDate>" +
                                "<BuildingNo>" + "" + "</BuildingNo>" +
                                "<LandNo>" + "" + "</LandNo>" +
                                "<PlotNo>" + "" + "</PlotNo>" +
                                "<SubUnitNo>" + "" + "</SubUnitNo>" +
                                "<LeaseAmount>" + totalAmount + "</LeaseAmount>" +
                                "<ArchieveFlag>" + "" + "</ArchieveFlag>" +
                                "<CreatedBy>" + "" + "</CreatedBy>" +
                                "<CreatedOn>" + escapeXml(startdateString) + "</CreatedOn>" +
                                "<CreatedAt>" + "01:01:01" + "</CreatedAt>" +
                                "<ChangedBy>" + "" + "</ChangedBy>" +
                                "<ChangedOn>" + escapeXml(startdateString) + "</ChangedOn>" +
                                "<ChangedAt>" + "01:01:01" + "</ChangedAt>" +
                                "<SubLeaseText>" + "" + "</SubLeaseText>" +
                                "<SubLeaseRemarks>" + "" + "</SubLeaseRemarks>" +
                                "<AncKDtoPay>" + "" + "</AncKDtoPay>" +
                                "<AncFromDate>" + escapeXml(fromDate) + "</AncFromDate>" +
                                "<AncRUDate>" + escapeXml(startdateString) + "</AncRUDate>" +
                                "<AncToDate>" + escapeXml(enddateString) + "</AncToDate>" +
                                "</ZESRV_LOG_HEADER>";
                    }
                    // The address, service-request, file, cheque and non-contract sections are
                    // sent with placeholder values. Only the reference number, and the contract
                    // where it appears, are filled in.
                    String strZesrvCommunicationAddress = "";
                    for (int i = 0; i < 1; i++) {
                        strZesrvCommunicationAddress = strZesrvCommunicationAddress + "<ZESRV_COMM_ADDRESS>" +
                                "<AddressType>" + "" + "</AddressType>" +
                                "<BranchCode>" + "" + "</BranchCode>" +
                                "<NameInPassport>" + "" + "</NameInPassport>" +
                                "<Address1>" + "" + "</Address1>" +
                                "<Address2>" + "" + "</Address2>" +
                                "<City>" + "" + "</City>" +
                                "<PostalCode>" + "" + "</PostalCode>" +
                                "<PhoneNumber>" + "" + "</PhoneNumber>" +
                                "<WorkingHrs>" + "" + "</WorkingHrs>" +
                                "<LocationMapURL>" + "" + "</LocationMapURL>" +
                                "</ZESRV_COMM_ADDRESS>";
                    }
                    String strICSzesrvSRInfo = "";
                    for (int i = 0; i < 1; i++) {
                        strICSzesrvSRInfo = strICSzesrvSRInfo + "<ZESRV_LOG_SRINFO>" +
                                "<Mandt>" + "" + "</Mandt>" +
                                "<PaymtRefno>" + escapeXml(paymentRefnumberString) + "</PaymtRefno>" +
                                "<RequestNo>" + "" + "</RequestNo>" +
                                "<ContractNo>" + "" + "</ContractNo>" +
                                "<ProcessType>" + "" + "</ProcessType>" +
                                "<ProcessTypeDesc>" + "" + "</ProcessTypeDesc>" +
                                "<CategoryCode>" + "" + "</CategoryCode>" +
                                "<CategoryDesc>" + "" + "</CategoryDesc>" +
                                "<SubCategoryCode>" + "" + "</SubCategoryCode>" +
                                "<SubCategoryDesc>" + "" + "</SubCategoryDesc>" +
                                "<BuildingNo>" + "" + "</BuildingNo>" +
                                "<RentalUnit>" + "" + "</RentalUnit>" +
                                "<LandNo>" + "" + "</LandNo>" +
                                "<DMPlotNo>" + "" + "</DMPlotNo>" +
                                "<SubUnitNo>" + "" + "</SubUnitNo>" +
                                "<MobileNo>" + "" + "</MobileNo>" +
                                "<CallerNo>" + "" + "</CallerNo>" +
                                "</ZESRV_LOG_SRINFO>";
                    }
                    String strZesrvStaticFilesList = "";
                    for (int i = 0; i < 1; i++) {
                        // This record is built in front of the text already collected. With a
                        // single pass it is one empty file record.
                        strZesrvStaticFilesList = strZesrvStaticFilesList + "<ZESRV_SR_FILE_LIST>" +
                                "<fileName>" + "" + "</fileName>" +
                                "<fileType>" + "" + "</fileType>" +
                                "<fileSize>" + "" + "</fileSize>" +
                                "<FileContent>" + "" + "</FileContent>" +
                                "<DocuName>" + "" + "</DocuName>" +
                                "<FileIndicator>" + "" + "</FileIndicator>" +
                                "<ContractNo>" + "" + "</ContractNo>" +
                                "<UnitNo>" + "" + "</UnitNo>" +
                                "<FileNameText>" + "" + "</FileNameText>" +
                                "</ZESRV_SR_FILE_LIST>" +
                                strZesrvStaticFilesList;
                    }
                    // The payment record is a single "CA" instalment for totalAmount, due on the
                    // header's TO_DATE.
                    String zesrvLogPayment = "";
                    for (int i = 0; i < 1; i++) {
                        zesrvLogPayment = zesrvLogPayment + "<ZESRV_CONTRACT_RENEW_PAYMODE_T>" +
                                "<ContractNo>" + escapeXml(contractString) + "</ContractNo>" +
                                "<Installments>" + "1" + "</Installments>" +
                                "<PaymentType>" + "CA" + "</PaymentType>" +
                                "<PaymentStatus>" + "" + "</PaymentStatus>" +
                                "<PaymentDueDate>" + escapeXml(enddateString) + "</PaymentDueDate>" +
                                "<ProposedDate>" + escapeXml(startdateString) + "</ProposedDate>" +
                                "<Amount>" + totalAmount + "</Amount>" +
                                "<ReadOnlyFlag>" + "" + "</ReadOnlyFlag>" +
                                "<ProposedReadOnlyFlag>" + "" + "</ProposedReadOnlyFlag>" +
                                "<PaymentTypetemp>" + "" + "</PaymentTypetemp>" +
                                "<CellVariant>" + "" + "</CellVariant>" +
                                "<PaymentTypeCaCq>" + "" + "</PaymentTypeCaCq>" +
                                "<PaymentTypeReadOnly>" + "" + "</PaymentTypeReadOnly>" +
                                "</ZESRV_CONTRACT_RENEW_PAYMODE_T>";
                    }
                    String zesrvLogCheque = "";
                    for (int i = 0; i < 1; i++) {
                        zesrvLogCheque = zesrvLogCheque + "<ZESRV_LOG_CHEQUE_T>" +
                                "<Mandt>" + "" + "</Mandt>" +
                                "<PaymentRefNo>" + escapeXml(paymentRefnumberString) + "</PaymentRefNo>" +
                                "<InternalNo>" + "0" + "</InternalNo>" +
                                "<ChqNo>" + "" + "</ChqNo>" +
                                "<BankAccNo>" + "0" + "</BankAccNo>" +
                                "<RouteNo>" + "0" + "</RouteNo>" +
                                "<BankName>" + "" + "</BankName>" +
                                "<ChqDate>" + escapeXml(startdateString) + "</ChqDate>" +
                                "<ChqAmt>" + "0.00" + "</ChqAmt>" +
                                "<Currency>" + "AED" + "</Currency>" +
                                "<ContractNo>" + "" + "</ContractNo>" +
                                "<Status>" + "" + "</Status>" +
                                "<ReplaceFlag>" + "" + "</ReplaceFlag>" +
                                "<ObjectID>" + "" + "</ObjectID>" +
                                "<WithdrawalFee>" + "0.00" + "</WithdrawalFee>" +
                                "<KnowledgeDihram>" + "0.00" + "</KnowledgeDihram>" +
                                "<Comments>" + "" + "</Comments>" +
                                "</ZESRV_LOG_CHEQUE_T>";
                    }
                    String zesrvNonContract = "";
                    for (int i = 0; i < 1; i++) {
                        zesrvNonContract = zesrvNonContract + "<ZESRV_LOG_NC_PAY>" +
                                "<Mandt>" + "" + "</Mandt>" +
                                "<PaymtRefno>" + escapeXml(paymentRefnumberString) + "</PaymtRefno>" +
                                "<AccountDocNo>" + "" + "</AccountDocNo>" +
                                "<FiscalYear>" + "0" + "</FiscalYear>" +
                                "<DocumentType>" + "" + "</DocumentType>" +
                                "<PostingDate>" + escapeXml(startdateString) + "</PostingDate>" +
                                "<BaseLineDate>" + escapeXml(startdateString) + "</BaseLineDate>" +
                                "<Type>" + "" + "</Type>" +
                                "<Amount>" + "0.00" + "</Amount>" +
                                "</ZESRV_LOG_NC_PAY>";
                    }
                    // Starts empty, so oAncillary stays an empty element when no unit has been
                    // added.
                    String zesrvAncUnit = "";
                    // One ancillary record is built per amountDetailsList entry, and an empty list
                    // gives an empty oAncillary element. Every record carries the flat picked for
                    // its unit.
                    for (int i = 0; i < amountDetailsList.size(); i++) {
                        zesrvAncUnit = zesrvAncUnit + "<ZESRV_LOG_ANCILLARY_UNIT>" +
                                "<Mandt>" + "" + "</Mandt>" +
                                "<PAYMT_REFNO>" + escapeXml(paymentRefnumberString) + "</PAYMT_REFNO>" +
                                "<BUKRS>" + escapeXml(amountDetailsList.get(i).getBukrs()) + "</BUKRS>" +
                                "<SWENR>" + escapeXml(amountDetailsList.get(i).getSaplocation()) + "</SWENR>" +
                                "<SMENR>" + escapeXml(amountDetailsList.get(i).getRentalObject()) + "</SMENR>" +
                                "<IMKEY>" + escapeXml(amountDetailsList.get(i).getInternalkey()) + "</IMKEY>" +
                                "<SGENR>" + escapeXml(amountDetailsList.get(i).getBuildingnumber()) + "</SGENR>" +
                                "<UNIT_TYPE>" + escapeXml(amountDetailsList.get(i).getUnitType()) + "</UNIT_TYPE>" +
                                "<UNIT_DESCR>" + escapeXml(amountDetailsList.get(i).getUnitdescription()) + "</UNIT_DESCR>" +
                                "<ZZFL_UNIT_NO>" + escapeXml(amountDetailsList.get(i).getUnitnumber()) + "</ZZFL_UNIT_NO>" +
                                "<ZZMINAMT>" + escapeXml(amountDetailsList.get(i).getAmount()) + "</ZZMINAMT>" +
                                "<OCCUPANT>" + escapeXml(amountDetailsList.get(i).getPartner()) + "</OCCUPANT>" +
                                "<ZZASSO_FLAT_NO>" + escapeXml(amountDetailsList.get(i).getAssociatedflat()) + "</ZZASSO_FLAT_NO>" +
                                "<OBJECT_ID>" + escapeXml(amountDetailsList.get(i).getTransactionnumber()) + "</OBJECT_ID>" +
                                "<ZZROTYPE>" + escapeXml(amountDetailsList.get(i).getRentalobjecttype()) + "</ZZROTYPE>" +
                                "</ZESRV_LOG_ANCILLARY_UNIT>";
                    }

                    String backupAuthHeader = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                    String backupCreateBody = "<SETSPFM_CREATE_BACKUP xmlns=\"http://tempuri.org/\"><sPartnerId>" + escapeXml(tenantNumber) + "</sPartnerId>" +
                            "<oLogHeader>" + strICSzesrvLogHeader + "</oLogHeader>" +
                            "<oAddress>" + strZesrvCommunicationAddress + "</oAddress>" +
                            "<oSRinfo>" + strICSzesrvSRInfo + "</oSRinfo>" +
                            "<oSRFileList>" + strZesrvStaticFilesList + "</oSRFileList>" +
                            "<oPayment>" + zesrvLogPayment + "</oPayment>" +
                            "<oCheques>" + zesrvLogCheque + "</oCheques>" +
                            "<oNonContract>" + zesrvNonContract + "</oNonContract>" +
                            "<oAncillary>" + zesrvAncUnit + "</oAncillary>" +
                            "</SETSPFM_CREATE_BACKUP>";
                    // The backup reply's Results rows go into the static results_list_items.
                    // onPostExecute looks only at whether the reply was empty or "251".
                    responseString = CommonFunction.CommonRequest(backupAuthHeader, backupCreateBody, AncillaryUnitActivity.this);
                    if (!responseString.toString().equals("251")) {
                        XMLParser resultParser = new XMLParser();
                        Document document = resultParser.getDomElement(responseString);
                        NodeList nList = document.getElementsByTagName("Results");
                        if (nList != null && nList.getLength() != 0) {
                            // looping through all item nodes <Results>
                            for (int i = 0; i < nList.getLength(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                Element e = (Element) nList.item(i);

                                map.put("ID", resultParser.getValue(e, "ID"));
                                map.put("NUMBER", resultParser.getValue(e, "NUMBER"));
                                map.put("MESSAGE", resultParser.getValue(e, "MESSAGE"));
                                map.put("LOG_NO", resultParser.getValue(e, "LOG_NO"));
                                map.put("LOG_MSG_NO", resultParser.getValue(e, "LOG_MSG_NO"));
                                map.put("MESSAGE_V1", resultParser.getValue(e, "MESSAGE_V1"));
                                map.put("MESSAGE_V2", resultParser.getValue(e, "MESSAGE_V2"));
                                map.put("MESSAGE_V3", resultParser.getValue(e, "MESSAGE_V3"));
                                map.put("MESSAGE_V4", resultParser.getValue(e, "MESSAGE_V4"));
                                map.put("PARAMETER", resultParser.getValue(e, "PARAMETER"));
                                map.put("ROW", resultParser.getValue(e, "ROW"));
                                map.put("FIELD", resultParser.getValue(e, "FIELD"));
                                map.put("SYSTEM", resultParser.getValue(e, "SYSTEM"));


                                // adding HashMap to ArrayList
                                results_list_items.add(map);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                // An empty responseString makes onPostExecute show the "unable to connect" alert
                // instead of opening the payment gateway.
                e.getMessage();
                // A failure in either call leaves responseString "", which shows the "unable to
                // connect" alert instead of opening the gateway.
                responseString = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            if (backupProgressDialog != null && backupProgressDialog.isShowing()) {
                backupProgressDialog.dismiss();
            }

            // A "251" from either call wins over every other outcome and sends the user to login.
            if (responseString.toString().equals("251") || response4.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);

            } else if (responseString.length() == 0) {
                DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server.Please try again after some time.", false);
            } else {

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    // gotoPaymentGateway still refuses a total of zero or less.
                    gotoPaymentGateway();
                } else {
                    DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Renewal@NetworkConnection not available.", false);
                }
            }
        }
    }

    /**
     * Fetches three text entries in turn, joins them and shows them in one alert. The alert's OK
     * starts CreateAncillaryAsyncTask to record the paid units.
     */
    public class GetTextAsyncTask extends AsyncTask<Void, Void, Object> {
        String textdata = "";
        @Override
        protected void onPreExecute() {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                getTextProgressDialog = new ProgressDialog(AncillaryUnitActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            }
            else{
                getTextProgressDialog = new ProgressDialog(AncillaryUnitActivity.this);
            }
            getTextProgressDialog.setMessage("" + getString(R.string.plzWait));
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();
            response1 = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            // The alias keys are requested in this order, and their texts appear in the alert in
            // the same order.
            String alias[] = {"ZESRV/ZPM_539", "ZESRV/ZPM_284", "ZESRV/ZPM_285"};
            for (int i = 0; i < alias.length; i++) {
                try {
                    String envelope = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", ""))
                            + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                    String data = "<GetSPFM_SOTR_GET_TEXT_KEY xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber + "</sPartnerID><sAlias>"+alias[i]+"</sAlias><sLanguage>EN</sLanguage></GetSPFM_SOTR_GET_TEXT_KEY>";
                    // response1 keeps only the last alias's reply, or "" if that call threw.
                    // onPostExecute's checks therefore reflect the third request.
                    response1 = CommonFunction.CommonRequest(envelope, data, AncillaryUnitActivity.this);
                    if (!response1.toString().equals("251")) {
                        Element e;
                        String Nametag = "GetSPFM_SOTR_GET_TEXT_KEYResponse";
                        XMLParser parser = new XMLParser();
                        NodeList nl = parser.getDomElement(response1.toString()).getElementsByTagName(Nametag);
                        if (nl.getLength() > 0) {
                            for (int i1 = 0; i1 < nl.getLength(); i1++) {
                                e = (Element) nl.item(i1);
                                String result = parser.getValue(e, "GetSPFM_SOTR_GET_TEXT_KEYResult");
                                // Each result is added after a newline. For example, results "A",
                                // "B" and "C" give "\nA\nB\nC".
                                textdata = textdata + "\n" + result;
                            }
                        }
                    }
                } catch (Exception e) {
                    response1 = "";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (getTextProgressDialog != null && getTextProgressDialog.isShowing()) {
                getTextProgressDialog.dismiss();
            }
            if (response1.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);
            } else if (response1.toString().length() != 0) {
                if (!textdata.equals("")) {
                    // The alert cannot be cancelled, so OK is the only way out, and with a network
                    // connection OK always starts the create request.
                    android.app.AlertDialog.Builder builder = new AlertDialog.Builder(AncillaryUnitActivity.this);
                    builder.setTitle("Ancillary Unit");
                    builder.setCancelable(false);
                    builder.setMessage(textdata);
                    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                            if (netInfo != null && netInfo.isConnected()) {
                                new CreateAncillaryAsyncTask().execute();
                            } else {
                                DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.", false);
                            }
                        }
                    });
                    builder.show();
                } else {
                    // Without any text, no create request is sent for the accepted payment.
                    DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Information Not Found", false);
                }
            }
            else {
                DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }

    /**
     * Sends the declined or failed gateway reply to the server as a cancelled payment, after
     * filling empty amounts and dates with defaults. It shows no progress dialog.
     */
    public class UpdateCanceleAsyncTask extends AsyncTask<Void, Void, Object> {
        String updateresponseString = "";

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // A start date that is not in yyyyMMdd form throws ParseException. The catch then
                // blanks the reply, and the "unable to connect" message is shown.
                SimpleDateFormat old_formatter = new SimpleDateFormat("yyyyMMdd");
                if (!getRecStartdateString.equals("")) {
                    Date formatter12 = old_formatter.parse(getRecStartdateString);
                    getRecStartdateString = old_formatter.format(formatter12);
                } else {
                    // With no recurring start date, today's yyyyMMdd date from onCreate is sent.
                    getRecStartdateString = dateStringCancel;
                }
                // Empty amounts become "0.00", so the amount elements are never sent blank.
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
                String atts = "";
                int atrbt_count = 1;

                //get the attributes in to string
                for (int i = 0; i < atrbt_count; i++) {


                    // The record carries every gateway field parsed in onActivityResult. AuthTime
                    // is sent empty, and both actual amounts are "0.00".
                    atts = atts + "<ZESRV_CANCEL_PAYMENT>"
                            + "<Partner>" + tenantNumber + "</Partner>"
                            + "<AuthTime></AuthTime>"

                            + "<AuthAmount>" + getAuthAmount + "</AuthAmount>"
                            + "<AuthCode>" + getAuthcodeString + "</AuthCode>"
                            + "<AuthTransRefNumber>" + getAuthTransactionRefno + "</AuthTransRefNumber>"
                            + "<Decision>" + getDecision + "</Decision>"

                            + "<ReasonCode>" + getReasonCode + "</ReasonCode>"
                            + "<ReqAmount>" + getReqAmount + "</ReqAmount>"
                            + "<ReqCurrency>" + getReqCurrency + "</ReqCurrency>"
                            + "<ReqPaymentMethod>" + getReqPymntMethod + "</ReqPaymentMethod>"

                            + "<ReqProfileID>" + getReqProfileid + "</ReqProfileID>"
                            + "<ReqRefNumber>" + getRefnumberString + "</ReqRefNumber>"
                            + "<ReqTransUUID>" + getReqTransactionUuid + "</ReqTransUUID>"
                            + "<TransactionID>" + gettransactionId + "</TransactionID>"

                            + "<AuthAVSCode>" + getAuthAvsCode + "</AuthAVSCode>"
                            + "<AuthAVSRawCode>" + getAuthAvsCodeRw + "</AuthAVSRawCode>"
                            + "<AuthCVResult>" + getAuthCvReslt + "</AuthCVResult>"
                            + "<AuthCVResultRAW>" + getAuthCvResltRw + "</AuthCVResultRAW>"

                            + "<AuthResponse>" + getAuthResponse + "</AuthResponse>"
                            + "<ReqRecurringAmount>" + getRecAmountString + "</ReqRecurringAmount>"
                            + "<ReqRecurringFrequency>" + getRecFrequencyString + "</ReqRecurringFrequency>"
                            + "<ReqRecurringStartDate>" + getRecStartdateString + "</ReqRecurringStartDate>"

                            + "<ReqRecurringNoOfInstallments>" + getRecNumOfInstallString + "</ReqRecurringNoOfInstallments>"
                            + "<PaymentToken>" + getPaymentTokenString + "</PaymentToken>"
                            + "<Message>" + getMessage + "</Message>"
                            + "<ActualAmount>0.00</ActualAmount>"
                            + "<ActualSIAmount>0.00</ActualSIAmount>"
                            + "</ZESRV_CANCEL_PAYMENT>";
                }
                String envelope1 = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", ""))
                        + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                String data = "<SETSPFM_UPDATE_CANCELLED_REQUEST xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId>"
                        + "<oPayment>" + atts + "</oPayment></SETSPFM_UPDATE_CANCELLED_REQUEST>";
                // The reply is parsed only when it is not "251". Its content is never read; only
                // whether it is empty or "251" matters.
                updateresponseString = CommonFunction.CommonRequest(envelope1, data, AncillaryUnitActivity.this);
                if (!updateresponseString.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    parser.getDomElement(updateresponseString);
                }
            } catch (Exception e) {
                updateresponseString = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // "251" leads to login, a non-empty reply tells the user the request is cancelled, and
            // an empty reply shows the connection message.
            if (updateresponseString.equals("251")) {
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);
            } else if (updateresponseString.length() != 0) {
                DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Request is cancelled.", false);
            } else {
                DialogClass.closeDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }

    /**
     * Records an accepted payment in two calls: first it confirms the gateway result, then it
     * creates the ancillary units against the contract. The server's Return messages are shown
     * only when both replies are non-empty.
     */
    public class CreateAncillaryAsyncTask extends AsyncTask<Void, Void, Object> {
        String updateresponseString = "";
        String responseString = "";

        @Override
        protected void onPreExecute() {

            if (Build.VERSION.SDK_INT >= 21)
                createAnciProgressDialog = new ProgressDialog(AncillaryUnitActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            else
                createAnciProgressDialog = new ProgressDialog(AncillaryUnitActivity.this);
            createAnciProgressDialog.setMessage(getString(R.string.plzWait));
            createAnciProgressDialog.setCancelable(false);
            createAnciProgressDialog.show();

            // update_list_items and both reply strings are reset. return_list_items is cleared in
            // onCreate.
            update_list_items.clear();
            updateresponseString = "";
            responseString = "";
        }

        @Override
        protected Object doInBackground(Void... voids) {

            String paymentConfirmString = "";
            // One payment record is built from the gateway fields. The standing-instruction fields
            // are empty or "0.00", and every date is today.
            for (int i = 0; i < 1; i++) {

                paymentConfirmString = paymentConfirmString+ "<ZESRV_OL_PAYMT>"+
                        "<MANDT></MANDT>"+
                        "<PAYMT_REFNO>" + getRefnumberString + "</PAYMT_REFNO>"+
                        "<PARTNER>" + tenantNumber + "</PARTNER>"+
                        "<TRANSACTION_ID>" + gettransactionId + "</TRANSACTION_ID>"+
                        "<DECISION>" + getDecision + "</DECISION>"+
                        "<REQ_PROFILEID>" + getReqProfileid + "</REQ_PROFILEID>"+
                        "<REQ_TXN_UUID>" + getReqTransactionUuid + "</REQ_TXN_UUID>"+
                        "<REQ_AMOUNT>" + getReqAmount + "</REQ_AMOUNT>"+
                        "<REQ_CURRENCY>" + getReqCurrency + "</REQ_CURRENCY>"+
                        "<REQ_PYMNT_METHOD>" + getReqPymntMethod + "</REQ_PYMNT_METHOD>"+
                        "<REASON_CODE>" + getReasonCode + "</REASON_CODE>"+
                        "<AUTH_AMOUNT>" + getAuthAmount + "</AUTH_AMOUNT>"+
                        "<AUTH_CODE>" + getAuthcodeString + "</AUTH_CODE>"+
                        "<AUTH_TXN_REFNO>" + getAuthTransactionRefno + "</AUTH_TXN_REFNO>"+
                        "<AUTH_RESPONSE>" + getAuthResponse + "</AUTH_RESPONSE>"+
                        "<AUTH_AVS_CODE>" + getAuthAvsCode + "</AUTH_AVS_CODE>"+
                        "<AUTH_AVS_CODE_RW>" + getAuthAvsCodeRw + "</AUTH_AVS_CODE_RW>"+
                        "<AUTH_CV_RESLT>" + getAuthCvReslt + "</AUTH_CV_RESLT>"+
                        "<AUTH_CV_RESLT_RW>" + getAuthCvResltRw + "</AUTH_CV_RESLT_RW>"+
                        "<AUTH_TIME></AUTH_TIME>"+
                        "<SI_PAYMT_TOKEN></SI_PAYMT_TOKEN>"+
                        "<SI_RECURR_AMT>0.00</SI_RECURR_AMT>"+
                        "<SI_RECURR_FREQ></SI_RECURR_FREQ>"+
                        "<SI_RECURR_SDATE>" + startdateString + "</SI_RECURR_SDATE>"+
                        "<SI_RECURR_NOI></SI_RECURR_NOI>"+
                        "<SI_STATUS></SI_STATUS>"+
                        "<MESSAGE>" + getMessage + "</MESSAGE>"+
                        "<CREATE_ON>" + startdateString + "</CREATE_ON>"+
                        "<CREATE_AT>00:00:00</CREATE_AT>"+
                        "<CREATE_BY></CREATE_BY>"+
                        "<CHANGED_ON>" + startdateString + "</CHANGED_ON>"+
                        "<CHANGED_AT>00:00:00</CHANGED_AT>"+
                        "<CHANGED_BY></CHANGED_BY>"+
                        "<DELETED_X></DELETED_X>"+
                        "<ACTUAL_AMOUNT>0.00</ACTUAL_AMOUNT>"+
                        "<ACTUAL_SI_AMOUNT>0.00</ACTUAL_SI_AMOUNT>"+
                        "<SPOOL_REF_NO>0</SPOOL_REF_NO>"+
                        "<REPROCESSED_ON>" + startdateString + "</REPROCESSED_ON>"+
                        "<REPROCESSED_AT>00:00:00</REPROCESSED_AT>"+
                        "<REPROCESSED_BY></REPROCESSED_BY>"+
                        "<CRM_SR_NO></CRM_SR_NO>"+
                        "</ZESRV_OL_PAYMT>";
            }



            try {
                String header = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username>"
                        + "<Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password>"
                        + "<PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                String soapMessage = "<SETSPFM_UPDATE_PAYMENT_CONFIRM xmlns=\"http://tempuri.org/\">"
                        + "<sPartnerId>" + tenantNumber + "</sPartnerId>"
                        + "<oPayment>" + paymentConfirmString + "</oPayment>"
                        + "</SETSPFM_UPDATE_PAYMENT_CONFIRM>";
                // The confirm reply is parsed only when it is not "251", and its content is not
                // read. The create request below runs whatever this reply was.
                updateresponseString = CommonFunction.CommonRequest(header, soapMessage, AncillaryUnitActivity.this);
                if (!updateresponseString.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = updateresponseString.toString(); // getting XML from String object
                    parser.getDomElement(xml); // getting DOM element
                }
            } catch (Exception e) {
                updateresponseString = "";
            }
            // Each unit record is placed in front of the ones already built, so the units are sent
            // in reverse order. Units U1 and U2 produce the U2 record first.
            String list = "";

            for (int i = 0; i < amountDetailsList.size(); i++)
            {
                list = "<ZESRV_PM_ANCILLARY_UNIT>"
                        + "<SAPLocationNo>" + amountDetailsList.get(i).getSaplocation() + "</SAPLocationNo>"
                        + "<RentalObject>" + amountDetailsList.get(i).getRentalObject() + "</RentalObject>"
                        + "<InternalKeyForRentalObject>" + amountDetailsList.get(i).getInternalkey() + "</InternalKeyForRentalObject>"
                        + "<BuildingNo>" + amountDetailsList.get(i).getBuildingnumber() + "</BuildingNo>"
                        + "<UnitType>" + amountDetailsList.get(i).getUnitType() + "</UnitType>"
                        + "<UnitDesc>" + amountDetailsList.get(i).getUnitdescription() + "</UnitDesc>"
                        + "<UnitNo>" + amountDetailsList.get(i).getUnitnumber() + "</UnitNo>"
                        + "<MinRentAmt>" + amountDetailsList.get(i).getAmount() + "</MinRentAmt>"
                        + "<PartnerNo>" + tenantNumber + "</PartnerNo>"
                        + "<AssoFlatNo>" + amountDetailsList.get(i).getAssociatedflat() + "</AssoFlatNo>"
                        + "<TransactionNo>" + amountDetailsList.get(i).getTransactionnumber() + "</TransactionNo>"
                        + "<RentalObjectType>" + amountDetailsList.get(i).getRentalobjecttype() + "</RentalObjectType>"
                        + "</ZESRV_PM_ANCILLARY_UNIT>" + list;
            }
            try {
                String header = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username>"
                        + "<Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password>"
                        + "<PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                String soapMessage="";
                // sAmount and sPosted come from GetLeaseAmountAsyncTask. knowledgeAmount is
                // written as a double, such as "10.0". sChqAmount is totalAmount, and a double of
                // 10,000,000 or more prints in exponent form, such as "1.0E7".
                soapMessage = "<SetSPFM_PM_ANCILLARY_UNIT xmlns=\"http://tempuri.org/\">"
                        + "<sPartnerId>" + tenantNumber + "</sPartnerId>"
                        + "<sContractNo>" + contractString + "</sContractNo>"
                        + "<sFromDate>" + startdateString + "</sFromDate>"
                        + "<sToDate>" + enddateString + "</sToDate>"
                        + "<sRUDate>" + rudateString + "</sRUDate>"
                        + "<sAmount>" + knowledgeAmount + "</sAmount>"
                        + "<sPosted>" + kwpostedBoolVal + "</sPosted>"
                        + "<sInnovationAmt>" + innovationFeeString + "</sInnovationAmt>"
                        + "<sRefNo>" + getRefnumberString + "</sRefNo>"
                        + "<cIndicator>0</cIndicator>"
                        + "<sInstallationNo></sInstallationNo>"
                        + "<sPaymentType></sPaymentType>"
                        + "<sChqAmount>" + totalAmount + "</sChqAmount>"
                        + "<sChqDate>" + startdateString + "</sChqDate>"
                        + "<sChqNo></sChqNo>"
                        + "<sBankAccNo></sBankAccNo>"
                        + "<sRouteNo></sRouteNo>"
                        + "<sBankName></sBankName>"
                        + "<sAuthCode>" + getAuthcodeString + "</sAuthCode>"
                        + "<sAuthDesc></sAuthDesc>"
                        + "<sCardType></sCardType>"
                        + "<sRemarks></sRemarks>"
                        + "<sGLAcc></sGLAcc>"
                        + "<GLAccText></GLAccText>"
                        + "<sTicketStatus></sTicketStatus>"
                        + "<sFlag>0</sFlag>"
                        + "<oAncillaryUnit>" + list + "</oAncillaryUnit>" +
                        "</SetSPFM_PM_ANCILLARY_UNIT>";
                responseString = CommonFunction.CommonRequest(header, soapMessage, AncillaryUnitActivity.this);


                if (!responseString.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = responseString.toString(); // getting XML from String object
                    NodeList nl = parser.getDomElement(xml).getElementsByTagName("Return"); // getting DOM element

                    if (nl.getLength() != 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            // adding each child node to HashMap key => value
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("MESSAGE", parser.getValue(e, "MESSAGE"));

                            // Each Return node adds its MESSAGE to the static return_list_items,
                            // which onPostExecute shows.
                            AncillaryUnitActivity.return_list_items.add(map);
                        }
                    }
                }
            } catch (Exception e) {
                responseString = "";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (createAnciProgressDialog != null && createAnciProgressDialog.isShowing())
                createAnciProgressDialog.dismiss();


            // A "251" from either call sends the user to login before anything else is checked.
            if (updateresponseString.equals("251") || responseString.equals("251")) {
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);
            } else {

                if (updateresponseString.length() != 0)
                {


                    if (responseString.length() != 0)
                    {

                        // A non-empty pair of replies with no Return rows means no units were
                        // created, and the user is told so.
                        if (return_list_items.size() != 0)
                        {
                            String ackMsg = "";
                            for (int i = 0; i < return_list_items.size(); i++) {
                                String returnString = return_list_items.get(i).get("MESSAGE");
                                // Each message is placed in front of the previous ones, so they
                                // show newest first. [M1, M2] gives "M2\n \nM1\n \n".
                                ackMsg = returnString + "\n \n" + ackMsg;

                            }




                            AlertDialog.Builder builder = new AlertDialog.Builder(AncillaryUnitActivity.this);
                            builder.setTitle("Ancillary Unit");
                            builder.setCancelable(false);
                            builder.setMessage(ackMsg);

                            // Set up the buttons
                            builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK returns to ContractScreenActivity.
                                    // FLAG_ACTIVITY_CLEAR_TOP finishes this screen when
                                    // ContractScreenActivity is below it in the task.
                                    Intent intent = new Intent(AncillaryUnitActivity.this, ContractScreenActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });

                            builder.show();
                        } else {
                            DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Serivce Request not created.", false);

                        }
                        } else {
                            DialogClass.closeDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server." +
                                    "Please try again after some time.", false);
                        }
                } else {
                    DialogClass.closeDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server." +
                            "Please try again after some time.", false);
                }
            }


        }
    }

    public class LockUnlockAsyncTask extends AsyncTask<Void, Void, Object>
    {
        // The unit as it was when the task was made: a loop makes one task per unit before any of them runs.
        String entityNumberString = AncillaryUnitActivity.this.entityNumberString;
        /**
         * These copies, not the outer fields, go into the request. Changing the outer fields after
         * construction does not affect a task already built.
         */
        String rentalUnitString = AncillaryUnitActivity.this.rentalUnitString;
        String lockUnlockString = AncillaryUnitActivity.this.lockUnlockString;
        // Each task keeps its own reply and message rows, so overlapping lock and unlock tasks leave each other's alone.
        Object response5 = "";
        /**
         * The reply's Message rows are collected per task. Only a "251" reply changes what the
         * user sees, by sending them to login.
         */
        ArrayList<HashMap<String, String>> lockunlock_list_items = new ArrayList<HashMap<String, String>>();
        @Override
        protected void onPreExecute() {

            lockunlock_list_items.clear();
            response5 = "";
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                String header = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username>"
                        + "<Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password>"
                        + "<PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                // The request carries the tenant number and the captured entity number, rental
                // unit and lock flag: "X" when the unit was added, "" otherwise.
                String soapMessage = "<SETSPFM_ENQ_DEQUE_Rental_Unit xmlns=\"http://tempuri.org/\">"
                        + "<sPartnerID>" + tenantNumber + "</sPartnerID>"
                        + "<sEntityNo>" + entityNumberString + "</sEntityNo>"
                        + "<sRentalUnit>" + rentalUnitString + "</sRentalUnit>"
                        + "<sLockOrUnlock>" + lockUnlockString + "</sLockOrUnlock>"
                        + "</SETSPFM_ENQ_DEQUE_Rental_Unit>";
                response5 = CommonFunction.CommonRequest(header, soapMessage, AncillaryUnitActivity.this);

                if (!response5.toString().equals("251")) {
                    //for xml parsing XML
                    XMLParser parser = new XMLParser();
                    String xml = response5.toString(); // getting XML from String object
                    NodeList nl = parser.getDomElement(xml).getElementsByTagName("Message"); // getting DOM element
                    if (nl != null) {
                        if (nl.getLength() != 0) {
                            for (int i = 0; i < nl.getLength(); i++) {
                                Element e = (Element) nl.item(i);
                                // adding each child node to HashMap key => value
                                HashMap<String, String> map = new HashMap<String, String>();

                                map.put("ID", parser.getValue(e, "ID"));
                                map.put("NUMBER", parser.getValue(e, "NUMBER"));
                                map.put("MESSAGE", parser.getValue(e, "MESSAGE"));
                                map.put("LOG_NO", parser.getValue(e, "LOG_NO"));
                                map.put("LOG_MSG_NO", parser.getValue(e, "LOG_MSG_NO"));
                                map.put("MESSAGE_V1", parser.getValue(e, "MESSAGE_V1"));
                                map.put("MESSAGE_V2", parser.getValue(e, "MESSAGE_V2"));
                                map.put("MESSAGE_V3", parser.getValue(e, "MESSAGE_V3"));
                                map.put("MESSAGE_V4", parser.getValue(e, "MESSAGE_V4"));
                                map.put("PARAMETER", parser.getValue(e, "PARAMETER"));
                                map.put("ROW", parser.getValue(e, "ROW"));
                                map.put("FIELD", parser.getValue(e, "FIELD"));
                                map.put("SYSTEM", parser.getValue(e, "SYSTEM"));

                                lockunlock_list_items.add(map);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                response5 = "";
            }
            // The same object as the response5 field that onPostExecute reads.
            return response5;
        }

        @Override
        protected void onPostExecute(Object result) {

            if (response5.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);
            }
            else
            {
                if (lockunlock_list_items.size() != 0)
                {
                    for (int i = 0; i < lockunlock_list_items.size(); i++) {
                        String msgString = lockunlock_list_items.get(i).get("MESSAGE");
                    }
                }
            }
        }
    }

    /**
     * Prices the chosen unit for the contract period and fetches the separate fee amount.
     * onPostExecute then shows the price and sets totalAmount to the fee total. Its own response3
     * hides the outer field, while response1 is shared with GetTextAsyncTask.
     */
    public class GetLeaseAmountAsyncTask extends AsyncTask<Void, Void, Object>
    {
       Object response3;
        @Override
        protected void onPreExecute()
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                leaseamountProgressDialog = new ProgressDialog(AncillaryUnitActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            }
            else {
                leaseamountProgressDialog = new ProgressDialog(AncillaryUnitActivity.this);
            }

            leaseamountProgressDialog.setMessage("" + getString(R.string.plzWait));
            leaseamountProgressDialog.setCancelable(false);
            leaseamountProgressDialog.show();
            // The fee is cleared first, so a failed second call leaves "" rather than the fee of
            // an earlier unit.
            innovationFeeString = "";
            response1 = "";
            response3 = "";
        }

        @Override
        protected Object doInBackground(Void... params)
        {

            try
            {
                final String loginXmlCredential = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username>" + "<Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password>" + "<PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                // The price runs from today to the header's TO_DATE, using the annual rent taken
                // from the picked unit's ZZMINAMT, the header's BUKRS and the contract number.
                final String wsdlString = "<GETSPFM_GET_RENTCALC_ONETIME_POST xmlns=\"http://tempuri.org/\">" + "<sStartDate>" + startdateString + "</sStartDate>" + "<sEndDate>" + enddateString + "</sEndDate>" + "<dAnnualRent>" + annualRentString + "</dAnnualRent>" + "<sBukrs>" + strBukrs + "</sBukrs>" + "<sRecnnr>" + contractString + "</sRecnnr>" + "</GETSPFM_GET_RENTCALC_ONETIME_POST>";

                response1 = CommonFunction.CommonRequest(loginXmlCredential, wsdlString, AncillaryUnitActivity.this);

             if (!response1.toString().equals("251"))
             {

               XMLParser parser = new XMLParser();

                String xml = response1.toString();

                // getting DOM element
                Document doc = parser.getDomElement(xml);

               NodeList nl = doc.getElementsByTagName("AMOUNT");

              if (nl.getLength() > 0)
              {



                 for (int i = 0; i < nl.getLength(); i++)
                 {

                     Element e1 = (Element) nl.item(i);

                     // With several AMOUNT nodes, the last one sets both the price and the tax.
                     leaseamountString = parser.getValue(e1, "E_LEASE_AMOUNT");

                     texAmountString = parser.getValue(e1, "E_TAX_AMOUNT");
                 }

              }

                // A missing value becomes "0.0", so the Double.parseDouble calls on it in
                // onPostExecute and in Add do not fail.
                if (leaseamountString == null || leaseamountString.equals(""))
                {
                    leaseamountString = "0.0";
                }

                if (texAmountString==null ||texAmountString.equals(""))
                {
                    texAmountString = "0.0";
                }

            }
            } catch (Exception ex) {

                response1 = "";
            }


          try {

                final String loginXmlCredential1 = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username>" + "<Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password>" + "<PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                // The posting activity code is a fixed value, and the reply's Result text becomes
                // innovationFeeString.
                final String wsdlString1 = "<GETSPFM_GET_Post_Activity_Amount xmlns=\"http://tempuri.org/\">" + "<sPartnerID>" + tenantNumber + "</sPartnerID>" + "<sPostingActivity>WASL53</sPostingActivity>" + "</GETSPFM_GET_Post_Activity_Amount>";

                response3 = CommonFunction.CommonRequest(loginXmlCredential1, wsdlString1, AncillaryUnitActivity.this);

                if (!response3.toString().equals("251"))
                {
                   XMLParser parser = new XMLParser();

                    String firstxml = response3.toString();

                    // getting DOM element

                    Document doc2 = parser.getDomElement(firstxml);

                    NodeList nl2 = doc2.getElementsByTagName("GETSPFM_GET_Post_Activity_AmountResponse");

                    if (nl2.getLength()>0)
                    {
                       for (int i2 = 0; i2 < nl2.getLength(); i2++)
                       {

                           Element e21 = (Element) nl2.item(i2);

                           innovationFeeString = parser.getValue(e21, "GETSPFM_GET_Post_Activity_AmountResult");
                       }
                    }

                }
            }catch (Exception ex)
            {

                // A failure in the fee call blanks both replies, so the "unable to connect" alert
                // is shown even if the price call succeeded.
                response1 = "";
                response3 = "";
            }

            return response1 ;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            if (leaseamountProgressDialog != null && leaseamountProgressDialog.isShowing())
            {
                leaseamountProgressDialog.dismiss();
            }

            // Login wins, then both replies must be non-empty. Otherwise nothing but the
            // connection alert happens.
            if (response1.toString().equals("251") || response3.toString().equals("251"))
            {
                //Goto Login Page
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);

            }
          else if (response1.toString().length() != 0 && response3.toString().length()!= 0)
            {
            // The same price fills both the lease and total labels, formatted, for example "500.0"
            // as "500.00".
            if (!leaseamountString.equals(""))
            {

                leaseAmtTextView.setText(numberFormat.format(Double.parseDouble(leaseamountString)));

                totalTextView.setText( numberFormat.format(Double.parseDouble(leaseamountString)));

                double totalfee = 0;

                // When KWD_POSTED is "X", no fees are counted, kwpostedBoolVal becomes 1 and
                // totalAmount ends at 0.
                if (kwdPostedString.equalsIgnoreCase("X"))
                {
                    kwpostedBoolVal = 1;

                }
                else
                {


                    //For knowledge fee
                    if (knowledgeString != null && !knowledgeString.equals(""))
                    {

                        // For example, KWD "10" and a fee of "20" give totalfee 30.0 and
                        // knowledgeAmount 10.0.
                        totalfee = totalfee + Double.parseDouble(knowledgeString);

                        knowledgeAmount = totalfee;

                        kwpostedBoolVal = 0;

                    }

                    //For Innovation fee

                    if (innovationFeeString != null && !innovationFeeString.equals(""))
                    {
                        totalfee = totalfee + (Double.parseDouble(innovationFeeString));

                    }


                }

                 // This replaces totalAmount rather than adding to it. The unit price itself joins
                 // the total only when Add adds the row amounts.
                 totalAmount = totalfee;

                }
            }

            else
            {
                DialogClass.closeDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }



    /**
     * Loads everything the pickers need for the chosen contract in one reply, then fetches the
     * maximum number of units from a second request. onPostExecute turns the reply into the
     * unit-type and flat lists.
     */
    public class AncillaryAsyncTask extends AsyncTask<Void, Void, Object>
    {

        @Override
        protected void onPreExecute()
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                ancillaryProgressDialog = new ProgressDialog(AncillaryUnitActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            }
            else {
                ancillaryProgressDialog = new ProgressDialog(AncillaryUnitActivity.this);
            }
            ancillaryProgressDialog.setMessage("" + getString(R.string.plzWait));
            ancillaryProgressDialog.setCancelable(false);
            ancillaryProgressDialog.show();

            // The lists are cleared and the cap set back to "0" before the call, so a failed load
            // leaves empty lists and a cap that refuses every Add.
            ancillaryunit_list_items.clear();
            header_list_items.clear();
            associated_flat_list_items.clear();
            unit_type_list_items.clear();

            dynamicTableNumberString = "0";
            response= "";
            response2 = "";

        }

        @Override
        protected Object doInBackground(Void... params)
        {

            try
            {
                final String loginXmlCredential = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username>" + "<Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password>" + "<PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                final String wsdlString = "<GetSPFM_PM_GET_ANCILLARY_UNITS xmlns=\"http://tempuri.org/\">" + "<sPartnerId>" + tenantNumber + "</sPartnerId>" + "<sContractNo>" + contractNumString + "</sContractNo>" + "</GetSPFM_PM_GET_ANCILLARY_UNITS>";

                response = CommonFunction.CommonRequest(loginXmlCredential, wsdlString, AncillaryUnitActivity.this);

                if (!response.toString().equals("251"))
                {

                    XMLParser parser = new XMLParser();

                    String xml = response.toString();

                    // getting DOM element
                    Document doc = parser.getDomElement(xml);

                    // With several Header nodes, the last one sets the shared header fields.
                    NodeList nl = doc.getElementsByTagName("Header");

                    if (nl.getLength()!= 0)
                    {
                        for (int i = 0; i < nl.getLength(); i++)
                        {

                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e1 = (Element) nl.item(i);

                            map.put("BUKRS", parser.getValue(e1, "BUKRS"));
                            map.put("PARTNER", parser.getValue(e1, "PARTNER"));
                            map.put("RECNNR", parser.getValue(e1, "RECNNR"));
                            map.put("FROM_DATE", parser.getValue(e1, "FROM_DATE"));
                            map.put("RU_DATE", parser.getValue(e1, "RU_DATE"));
                            map.put("TO_DATE", parser.getValue(e1, "TO_DATE"));


                            // These fields are read later by the price request, the backup, the
                            // create request and Add's fee labels.
                            partnerString =  parser.getValue(e1, "PARTNER");
                            contractString = parser.getValue(e1, "RECNNR");
                            fromDate = parser.getValue(e1, "FROM_DATE");
                            enddateString = parser.getValue(e1, "TO_DATE");
                            rudateString   = parser.getValue(e1, "RU_DATE");
                            // KWD and KWD_POSTED are not in the map, except that KWD_POSTED is
                            // added just below.
                            knowledgeString = parser.getValue(e1, "KWD");
                            kwdPostedString = parser.getValue(e1, "KWD_POSTED");
                            strBukrs = parser.getValue(e1, "BUKRS");

                            map.put("KWD_POSTED", parser.getValue(e1, "KWD_POSTED"));

                            header_list_items.add(map);
                        }
                    }

                   // Flats come from FlatNo nodes anywhere in the reply.
                   NodeList nl2 = doc.getElementsByTagName("FlatNo");


                    if (nl2.getLength()!=0)
                    {

                        for (int i2 = 0; i2 < nl2.getLength(); i2++)
                        {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e2 = (Element) nl2.item(i2);
                            map.put("KEY", parser.getValue(e2, "KEY"));
                            map.put("VALUE", parser.getValue(e2, "VALUE"));
                            associated_flat_list_items.add(map);
                        }
                    }

                    NodeList nl3 = doc.getElementsByTagName("UnitType");

                    if (nl3.getLength()!=0)
                    {

                        for (int i3 = 0; i3 < nl3.getLength(); i3++)
                        {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e3 = (Element) nl3.item(i3);
                            map.put("KEY", parser.getValue(e3, "KEY"));
                            map.put("VALUE", parser.getValue(e3, "VALUE"));
                            unit_type_list_items.add(map);
                        }
                    }



                    // One map and one stored value list are built per unit node.
                    NodeList nl1 = doc.getElementsByTagName("AncillaryUnits");

                    for (int i1 = 0; i1 < nl1.getLength(); i1++)
                    {

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e11 = (Element) nl1.item(i1);
                        // adding each child node to HashMap key => value
                        map.put("BUKRS", parser.getValue(e11, "BUKRS"));
                        map.put("SWENR", parser.getValue(e11, "SWENR"));
                        map.put("SMENR", parser.getValue(e11, "SMENR"));
                        map.put("IMKEY", parser.getValue(e11, "IMKEY"));
                        map.put("SGENR", parser.getValue(e11, "SGENR"));
                        map.put("UNIT_TYPE", parser.getValue(e11, "UNIT_TYPE"));
                        map.put("UNIT_DESCRIPTION", parser.getValue(e11, "UNIT_DESCRIPTION"));
                        // This extra entry uses the unit's description text as its key and holds
                        // the unit type.
                        map.put(parser.getValue(e11, "UNIT_DESCRIPTION"), parser.getValue(e11, "UNIT_TYPE"));
                        map.put("ZZFL_UNIT_NO", parser.getValue(e11, "ZZFL_UNIT_NO"));
                        map.put("ZZMINAMT", parser.getValue(e11, "ZZMINAMT"));
                        map.put("OCCUPANT", parser.getValue(e11, "OCCUPANT"));
                        map.put("ZZASSO_FLAT_NO", parser.getValue(e11, "ZZASSO_FLAT_NO"));
                        map.put("OBJECT_ID", parser.getValue(e11, "OBJECT_ID"));
                        map.put("ZZROTYPE", parser.getValue(e11, "ZZROTYPE"));

                        // The order of these 13 values is what the index comment in onClick and
                        // get(8) in the available-unit dialog depend on, so it must not change.
                        List<String> unitTypeValues = new ArrayList<String>();

                        unitTypeValues.add(parser.getValue(e11, "BUKRS"));
                        unitTypeValues.add(parser.getValue(e11, "SWENR"));
                        unitTypeValues.add(parser.getValue(e11, "SMENR"));
                        unitTypeValues.add(parser.getValue(e11, "IMKEY"));
                        unitTypeValues.add(parser.getValue(e11, "SGENR"));
                        unitTypeValues.add(parser.getValue(e11, "UNIT_TYPE"));
                        unitTypeValues.add( parser.getValue(e11, "UNIT_DESCRIPTION"));
                        unitTypeValues.add(parser.getValue(e11, "ZZFL_UNIT_NO"));
                        unitTypeValues.add(parser.getValue(e11, "ZZMINAMT"));
                        unitTypeValues.add( parser.getValue(e11, "OCCUPANT"));
                        unitTypeValues.add(parser.getValue(e11, "ZZASSO_FLAT_NO"));
                        unitTypeValues.add(parser.getValue(e11, "OBJECT_ID"));
                        unitTypeValues.add(parser.getValue(e11, "ZZROTYPE"));


                        // For example, "Parking" and "P1" are stored under "Parking_P1". The
                        // pickers rebuild this key from their button texts.
                        listHashMap.put(parser.getValue(e11, "UNIT_DESCRIPTION")+"_"+parser.getValue(e11, "ZZFL_UNIT_NO"),unitTypeValues);


                        ancillaryunit_list_items.add(map);

                    }

                    // Obtain Dynamic Table Number
                    final String loginXmlCredential2 = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username>" + "<Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password>" + "<PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                    // Asks for the unit cap, which the Add button compares with the number of
                    // rows.
                    final String wsdlString2 = "<GetSPFM_Get_Dyn_Table_Info xmlns=\"http://tempuri.org/\">" + "<sPartnerID>" + tenantNumber + "</sPartnerID>" + "<sBusiness>ZESRV_PM_LEASE_LIST</sBusiness>" + "<sField>ANC_UNIT_COUNT</sField>" + "<sDesc></sDesc>" + "</GetSPFM_Get_Dyn_Table_Info>";

                    response2 = CommonFunction.CommonRequest(loginXmlCredential2, wsdlString2, AncillaryUnitActivity.this);

                    if (!response2.toString().equals("251"))
                    {

                        XMLParser parser2 = new XMLParser();

                        String xml2 = response2.toString();
                        // getting DOM element
                        Document doc4 = parser2.getDomElement(xml2);

                        // With several response nodes, the last Result text becomes the cap.
                        NodeList nl4 = doc4.getElementsByTagName("GetSPFM_Get_Dyn_Table_InfoResponse");

                        if (nl4.getLength()!= 0)
                        {
                            for (int i4 = 0; i4 < nl4.getLength(); i4++)
                            {

                                Element e41 = (Element) nl4.item(i4);
                                dynamicTableNumberString = parser2.getValue(e41, "GetSPFM_Get_Dyn_Table_InfoResult");

                            }
                            // An empty answer becomes "0". That stops every Add, because zero rows
                            // already reach the cap.
                            if (dynamicTableNumberString.length() == 0)
                            {
                                dynamicTableNumberString = "0";
                            }
                        }
                    }
                }
            } catch (Exception ex)
            {
                response = "";
            }


            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            if (ancillaryProgressDialog != null && ancillaryProgressDialog.isShowing())
            {
                ancillaryProgressDialog.dismiss();
            }

            // A "251" from either request sends the user to login.
            if (response.toString().equals("251") || response2.toString().equals("251"))
            {
                //Goto Login Page
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);

            }

            else if (response.toString().length() != 0 )
            {

                // Builds the type list as "Select" followed by each distinct description, in reply
                // order. With no units, the list stays empty and the type button reports that none
                // are available.
                if(ancillaryunit_list_items.size()!=0) {

                    unitTypeList.clear();
                    unitTypeList.add("Select");

                    for (int i1=0;i1<ancillaryunit_list_items.size();i1++)
                    {
                        if (!unitTypeList.contains(ancillaryunit_list_items.get(i1).get("UNIT_DESCRIPTION").toString() ))
                        {
                            unitTypeList.add(ancillaryunit_list_items.get(i1).get("UNIT_DESCRIPTION").toString());
                        }
                    }
                }

                // The flat list is built the same way from the FlatNo VALUEs and is the same
                // whichever unit is picked later.
                if(associated_flat_list_items.size()!=0) {

                    associatedUnitList.clear();
                    associatedUnitList.add("Select");

                    for (int i1=0;i1<associated_flat_list_items.size();i1++)
                    {
                        if (!associatedUnitList.contains(associated_flat_list_items.get(i1).get("VALUE").toString() ))
                        {
                            associatedUnitList.add(associated_flat_list_items.get(i1).get("VALUE").toString());
                        }
                    }

                }


            }

            else
            {
                // An empty first reply, including one blanked by an exception, leaves every picker
                // list empty.
                DialogClass.closeDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }
}
