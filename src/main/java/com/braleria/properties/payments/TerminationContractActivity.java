/*
 * Shows the contracts picked on the previous screen for termination, loads termination details and
 * reasons from the backend, and sends the chosen reason and notes on to the verification screen.
 * onCreate takes the picked indices, the lease groups and the group position from
 * ContractScreenActivity's static fields, builds today's date and starts two background tasks.
 * ContractsAsyncTask posts one lease entry per picked contract and fills the static map lists that
 * ContractsAdapter renders. GETSPFM_TERMINATION_Reasons_AsyncTask fills two index-aligned reason
 * lists used by the spinner dialog. A reply of exactly "251" from either call sends the user to
 * login, and SessionHandler's timer is reset on resume and on user interaction.
 */
package com.braleria.properties.payments;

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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import com.braleria.properties.gettersetters.TerminationReasons;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves as the click listener for forwardButton and btnReasondropdown only; every other view gets
 * its own anonymous listener in onCreate.
 */
public class TerminationContractActivity extends AppCompatActivity implements View.OnClickListener {

	protected Toolbar mToolbar;
	Button forwardButton;
	TextView textViewHeader;
	ListView terminationListView;
	TextView terminationTextView;
	LinearLayout ll_termination;
	/**
	 * Static, so it is shared by every instance of the activity. onCreate clears it,
	 * ContractsAsyncTask appends one map per ETLeaseList element, and ContractsAdapter reads it
	 * through the class name.
	 */
	static ArrayList<HashMap<String, String>> contracts_list_items = new ArrayList<HashMap<String, String>>();
	/**
	 * Filled with one map per ETRentalUnit element in the same pass as contracts_list_items, and
	 * cleared at the same point in onCreate.
	 */
	static ArrayList<HashMap<String, String>> rentalunit_list_items = new ArrayList<HashMap<String, String>>();

	/**
	 * Each background task owns one dialog: enableProgressDialog belongs to the reasons task and
	 * leaseProgressDialog to the contracts task, so each can dismiss its own without touching the
	 * other.
	 */
	ProgressDialog enableProgressDialog, getTextProgressDialog, leaseProgressDialog;

	ObscuredSharedPreferences prefsStatus;
	ObscuredSharedPreferences.Editor editorstatus;

	ObscuredSharedPreferences prefs;
	/**
	 * Left empty here and set in onCreate to the namespace followed by the method name.
	 */
	public String SOAP_ACTION_PM_TERMINATE_GET = "";
	public String METHOD_NAME_PM_TERMINATE_GET = "GetSPFM_PM_TERMINATE_GET";
	public final String TARGET_NAME_SPACE = "http://tempuri.org/";

	Object response, response2, response1;
	String tenantNumber;

	/**
	 * Each constant in this group is used twice, as the XML element name read from the response
	 * and as the key in the per-lease map.
	 */
	static final String KEY_ETLEASELIST = "ETLeaseList";
	static final String KEY_BUKRS = "BUKRS";
	static final String KEY_RECNNR = "RECNNR";
	static final String KEY_STATUS = "STATUS";
	static final String KEY_STATUS_ICON = "STATUS_ICON";
	static final String KEY_SGENR = "SGENR";
	static final String KEY_XMBEZ = "XMBEZ";
	static final String KEY_UNIT_NO = "UNIT_NO";
	static final String KEY_STDATE = "STDATE";
	static final String KEY_ENDATE = "ENDATE";
	static final String KEY_DURATION = "DURATION";
	static final String KEY_LEASE_AMT = "LEASE_AMT";
	static final String KEY_TER_PENTY_AMT = "TER_PENTY_AMT";
	static final String KEY_TER_FIN_AMT = "TER_FIN_AMT";
	static final String KEY_TER_UNUSED_AMT = "TER_UNUSED_AMT";
	static final String KEY_TER_OPN_AMT = "TER_OPN_AMT";
	static final String KEY_SORTBY = "SORTBY";
	static final String KEY_SELECT = "SELECT";
	static final String KEY_OBJECT_ID = "OBJECT_ID";
	static final String KEY_INSTALLMENTS = "INSTALLMENTS";
	static final String KEY_VACATING_DATE = "VACATING_DATE";
	static final String KEY_BUTTON_PAY = "BUTTON_PAY";
	static final String KEY_BUTTON_RWN = "BUTTON_RWN";
	static final String KEY_BUTTON_TER = "BUTTON_TER";
	static final String KEY_NO_RENEW_X = "NO_RENEW_X";
	static final String KEY_NO_TERNT_X = "NO_TERNT_X";
	static final String KEY_NO_RUADD_X = "NO_RUADD_X";
	static final String KEY_NO_GOPAY_X = "NO_GOPAY_X";
	static final String KEY_NO_RENEW_TEXT = "NO_RENEW_TEXT";
	static final String KEY_NO_TERNT_TEXT = "NO_TERNT_TEXT";
	static final String KEY_NO_RUADD_TEXT = "NO_RUADD_TEXT";
	static final String KEY_NO_GOPAY_TEXT = "NO_GOPAY_TEXT";


	/**
	 * Element names for the rental-unit block of the same terminate response, also reused as map
	 * keys.
	 */
	static final String KEY_RENTALUNIT = "ETRentalUnit";
	static final String KEY_SWENR = "SWENR";
	static final String KEY_SMENR = "SMENR";
	static final String KEY_OBJNR = "OBJNR";
	static final String KEY_ZZUNIT_TYPE = "ZZUNIT_TYPE";
	static final String KEY_UNIT_DESCR = "UNIT_DESCR";
	static final String KEY_ZZFL_UNIT_NO = "ZZFL_UNIT_NO";
	static final String KEY_ZZASSO_FLAT_NO = "ZZASSO_FLAT_NO";
	static final String KEY_TPLNR = "TPLNR";
	static final String KEY_PARKING = "PARKING";
	static final String KEY_ANCILLARY = "ANCILLARY";
	static final String KEY_OCCUPANT = "OCCUPANT";

	static final String KEY_UNIT_PRICE = "UNIT_PRICE";
	static final String KEY_OCCUP_NAME = "OCCUP_NAME";
	static final String KEY_LEASE_AMOUNT = "LEASE_AMOUNT";
	static final String KEY_DISCOUNT = "DISCOUNT";
	static final String KEY_SPRAS = "SPRAS";
	/**
	 * These hold the same strings as KEY_BUKRS, KEY_RECNNR, KEY_SGENR and KEY_OBJECT_ID, so a put
	 * through either name writes the same map entry.
	 */
	static final String KEY_RENTAL_BUKRS = "BUKRS";
	static final String KEY_RENTAL_RECNNR = "RECNNR";
	static final String KEY_RENTAL_SGENR = "SGENR";
	static final String KEY_RENTAL_OBJECT_ID = "OBJECT_ID";

	/**
	 * Element names read from each MsgReasonList node of the reasons response.
	 */
	static final String KEY_MsgReasonList = "MsgReasonList";
	static final String KEY_MANDT = "MANDT";
	static final String KEY_NTREASON = "NTREASON";
	static final String KEY_XNTREASON = "XNTREASON";
	static final String KEY_XSNTREASON = "XSNTREASON";
	EditText edtReasonsNotes;
	Button btnReasondropdown;
	ListView spinnerListView;

	/**
	 * Parsed reasons in server order. Position i here matches position i in
	 * request_ReasonarrayList, and the spinner's Done handler relies on that to map a chosen label
	 * back to its code.
	 */
	ArrayList<TerminationReasons> TerminationReasons_List_items;
	ArrayList<String> request_ReasonarrayList;
	Dialog spinnerDialog;
	SharedPreferences sharedpreferences;
	/**
	 * Index of the reason last tapped in the spinner. It survives dialog rebuilds, so reopening
	 * the dialog pre-checks the previous choice, and it starts at 0.
	 */
	int requestTypePosition = 0;
	/**
	 * Id shared by showDialog, onCreateDialog and removeDialog. removeDialog forces onCreateDialog
	 * to build the dialog again on the next showDialog.
	 */
	private static final int SPINNER_DIALOG = 101;
	public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
	LinearLayout linearLayoutmain, ll_menu_livechat_image, ll_menu_livechat_textview, ll_menu_feedback_image,
	ll_menu_feedback_textview;
	public LinearLayout footerLayoutId;
	public ImageView arrowUpImgViewId;

	SharedPreferences.Editor editorfeedback;
	private String surveyopen = "";
	private String surveyPath = "";
	private String surveyStatus = "";
	private String surveyMsg = "";
	private String liveChatPath = "";
	private String liveChatStatus = "";
	private String liveChatMsg = "";

	/**
	 * NTREASON of the reason confirmed with Done. It stays empty until a reason is confirmed and
	 * is passed to the verify screen as an extra.
	 */
	String selectedreasonCode = "";

	/**
	 * The lookahead stops the match before the last character, so at least one character always
	 * remains. For example, "000123" becomes "123" and "0000" becomes "0".
	 */
	private String removeStartZeros(String origString) {
		return origString.replaceFirst("^0+(?!$)", "");
	}

	/**
	 * Dismisses only the reasons task's dialog, and only if it is showing.
	 */
	private void dismissProgressDialog() {
		if (enableProgressDialog != null && enableProgressDialog.isShowing()) {
			enableProgressDialog.dismiss();
		} 
	}

	/**
	 * Sends the picked contracts to the terminate service, parses the lease and rental-unit lists
	 * from the reply, then either fills the list view, shows the empty text, shows an error, or
	 * goes to login.
	 */
	public class ContractsAsyncTask extends AsyncTask<Void, Void, Object> {
		/**
		 * The outcome is read from this field in onPostExecute rather than from the returned
		 * object. onPreExecute resets it so that a stale value cannot leak into a new run.
		 */
		String responseString = "";

		@Override
		protected Object doInBackground(Void... params) {
			// Accumulates the serialized lease entries. If no contracts are checked, it stays
			// empty and oLeaseList is sent with no children.
			String rentalDetails = "";
			String leaseEntry = "";
			// checked_contract_list holds indices into the inner list at group_position. With [0,
			// 2], items 0 and 2 of that group are serialized, and item 2's entry ends up first in
			// rentalDetails.
			for (int i = 0; i < checked_contract_list.size(); i++) {
				// Splits on "-" and reverses the three parts, so a yyyy-MM-dd value becomes
				// dd-MM-yyyy and the reverse. The expiry date must contain at least three
				// dash-separated parts, or the index 2 access throws.
				String[] aa = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getExpiryDate().split("-");
				String KEY_EXPIRY_DATE = aa[2] + "-" + aa[1] + "-" + aa[0];


				// These locals reuse the names of the class's KEY_ constants and hide them inside
				// the loop. Here KEY_STATUS and the others hold field values, not tag names.
				String KEY_CONTRACT_NO = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractNumber();
				String KEY_STATUS = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getActive();
				String KEY_STATUS_ICON = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STATUS_ICON();
				String KEY_BUILDING_NO = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getBuildingNumber();
				String KEY_CONTRACT_TYPE = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractType();
				String KEY_UNIT_NO = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getUnitNumber();
				String KEY_ENDATE = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STDATE();
				String KEY_DURATION = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractDuration();
				String KEY_LEASE_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getTotal();
				String KEY_TER_PENTY_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_PENTY_AMT();
				String KEY_FINAL_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_FIN_AMT();
				String KEY_TER_UNUSED_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_UNUSED_AMT();
				String KEY_TER_OPN_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_OPN_AMT();
				String KEY_SORTBY = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_SORTBY();
				String KEY_SELECT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_SELECT();
				String KEY_OBJECT_ID = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_OBJECT_ID();
				String KEY_INSTALLMENTS = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_INSTALLMENTS();
				// Every entry carries the same vacating date: today's yyyy-MM-dd string built in
				// onCreate.
				String KEY_VACATING_DATE = dateString;
				String KEY_BUTTON_PAY = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_PAY();
				String KEY_BUTTON_TER = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_TER();
				String KEY_BUTTON_RWN = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_RWN();
				String KEY_NO_RENEW_X = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RENEW_X();
				String KEY_NO_TERNT_X = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_TERNT_X();
				String KEY_NO_RUADD_X = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RUADD_X();
				String KEY_NO_GOPAY_X = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_GOPAY_X();
				String KEY_NO_RENEW_TEXT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RENEW_TEXT();
				String KEY_NO_TERNT_TEXT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_TERNT_TEXT();
				String KEY_NO_RUADD_TEXT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RUADD_TEXT();


				String KEY_NO_GOPAY_TEXT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_GOPAY_TEXT();


				// Builds one ZESRV_PM_LEASE_LIST element. Values are concatenated without
				// escaping, so they reach the body exactly as the getters return them.
				leaseEntry = "<ZESRV_PM_LEASE_LIST>" + 
						"<ContractNo>" + KEY_CONTRACT_NO + "</ContractNo>" +
						"<Status>" + KEY_STATUS + "</Status>" +
						"<StatusIcon>" + KEY_STATUS_ICON + "</StatusIcon>" +
						"<BldgNo>" + KEY_BUILDING_NO + "</BldgNo>" +
						"<ContractType>" + KEY_CONTRACT_TYPE + "</ContractType>" +
						"<UnitNo>" + KEY_UNIT_NO + "</UnitNo>" +
						"<StDate>" + KEY_ENDATE + "</StDate>" + 
						"<EnDate>" + KEY_EXPIRY_DATE + "</EnDate>" +
						"<Duration>" + KEY_DURATION + "</Duration>" +
						"<LeaseAmt>" + KEY_LEASE_AMT + "</LeaseAmt>" +
						"<TerPenAmt>" + KEY_TER_PENTY_AMT + "</TerPenAmt>" +
						"<FinAmt>" + KEY_FINAL_AMT + "</FinAmt>" +
						"<unUsedAmt>" + KEY_TER_UNUSED_AMT + "</unUsedAmt>" +
						"<OpenAmt>" + KEY_TER_OPN_AMT + "</OpenAmt>"+
						"<SortBy>" + KEY_SORTBY + "</SortBy>"+
						"<SelectFlag>" + KEY_SELECT + "</SelectFlag>"+
						"<ObjectID>" + KEY_OBJECT_ID + "</ObjectID>"+
						"<Installments>" + KEY_INSTALLMENTS + "</Installments>"+
						"<VacatingDate>" + KEY_VACATING_DATE + "</VacatingDate>" +
						"<ButtonPay>" + KEY_BUTTON_PAY + "</ButtonPay>" +
						"<ButtonTERM>" + KEY_BUTTON_TER + "</ButtonTERM>" +
						"<ButtonRNW>" + KEY_BUTTON_RWN + "</ButtonRNW>" +
						"<Renew>" + KEY_NO_RENEW_X + "</Renew>" +
						"<Terminate>" + KEY_NO_TERNT_X + "</Terminate>" +
						"<RUAAD>" + KEY_NO_RUADD_X + "</RUAAD>" +
						"<GoPay>" + KEY_NO_GOPAY_X + "</GoPay>" +
						"<RenewTxt>" + KEY_NO_RENEW_TEXT + "</RenewTxt>" +
						"<TernTxt>" + KEY_NO_TERNT_TEXT + "</TernTxt>" +
						"<RuddTxt>" + KEY_NO_RUADD_TEXT + "</RuddTxt>" +
						"<GoPayTxt>" + KEY_NO_GOPAY_TEXT + "</GoPayTxt>" +

						"</ZESRV_PM_LEASE_LIST>";

				// each new lease entry is placed in front of the ones already built
				rentalDetails = leaseEntry + rentalDetails;



			}


			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +

					"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +

					"<soap:Header>" +
					"<SecuredWebServiceHeader xmlns=\"http://tempuri.org/\">" +
					"<Username>" + prefs.getString("USERNAME", "") + "</Username>" +
					"<Password>" + prefs.getString("PASSWORD", "") + "</Password>" +
					"<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>" +
					"</SecuredWebServiceHeader>" +
					"</soap:Header>" +

					"<soap:Body>" +
					"<GetSPFM_PM_TERMINATE_GET xmlns=\"http://tempuri.org/\">" +
					"<sPartnerId>" + tenantNumber + "</sPartnerId>" +
					"<oLeaseList>" + rentalDetails + "</oLeaseList>" +
					"</GetSPFM_PM_TERMINATE_GET>" +
					"</soap:Body>" +
					"</soap:Envelope>";
					try {

						// The first argument is the header fragment, with username, password and
						// partner id HTML-encoded. The second is the body carrying the partner id
						// and the lease entries. The returned text drives all later branches.
						responseString = CommonFunction.CommonRequest("<Username>" + TextUtils.htmlEncode(prefs.getString("USERNAME", "")) + "</Username>" + "<Password>"
								+ TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password>" + "<PartnerID>"
								+ TextUtils.htmlEncode(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>",
								"<GetSPFM_PM_TERMINATE_GET xmlns=\"http://tempuri.org/\">" +
										"<sPartnerId>" + tenantNumber + "</sPartnerId>" +
										"<oLeaseList>" + rentalDetails + "</oLeaseList>" +
										"</GetSPFM_PM_TERMINATE_GET>", TerminationContractActivity.this);

						// A reply of exactly "251" skips parsing entirely, and onPostExecute then
						// routes to login.
						if (!responseString.equals("251"))
						{
							XMLParser parser = new XMLParser();
							Document doc = parser.getDomElement(responseString);// getting DOM element
							// Each ETLeaseList element becomes one map keyed by the same tag
							// names. The getLength check only skips the loop when no lease came
							// back.
							NodeList leaseList = doc.getElementsByTagName(KEY_ETLEASELIST);

							if(leaseList.getLength() > 0)
							{
								for (int i = 0; i < leaseList.getLength(); i++) {
									HashMap<String, String> map = new HashMap<String, String>();
									Element e = (Element) leaseList.item(i);
	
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
	
									// Entries accumulate on the static list, because the only
									// place it is cleared is onCreate.
									contracts_list_items.add(map);
								}
							}

							NodeList leaseDetails = doc.getElementsByTagName(KEY_RENTALUNIT);

							// Each ETRentalUnit element is copied into its own map. A missing or
							// empty node list simply adds nothing.
							if (leaseDetails != null && leaseDetails.getLength() != 0) {
								for (int i = 0; i < leaseDetails.getLength(); i++) {
									HashMap<String, String> map = new HashMap<String, String>();
									Element e = (Element) leaseDetails.item(i);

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

					} catch (Exception e) {
						// Any failure while requesting or parsing, including a reply that does not
						// parse as XML, leaves an empty string. onPostExecute turns that into the
						// connection error dialog.
						responseString = "";
					}
					
					return responseString;

		}


		@Override
		protected void onPostExecute(Object resultObj) {
			// dismiss the progress dialog
			if (leaseProgressDialog != null && leaseProgressDialog.isShowing()) {
				leaseProgressDialog.dismiss();
			}

			// There are three outcomes: "251" goes to login; any other non-empty reply shows
			// either the list or the empty-state text; an empty reply shows the server error.
			if (responseString.equals("251"))
			{
				SharedMethods.gotoLoginCommon(TerminationContractActivity.this);
			}
			else if (responseString.length() != 0) {
				// Visibility is decided by whether any lease was parsed, not by the reply text
				// itself.
				if (contracts_list_items.size() != 0) {
					// The list layout and the empty-state
					// text are always shown opposite to each other.
					terminationTextView.setVisibility(View.GONE);
					ll_termination.setVisibility(View.VISIBLE);
					// The adapter reads the static contracts_list_items directly, so it only needs
					// a context.
					TerminationContractActivity.ContractsAdapter adapter = new TerminationContractActivity.ContractsAdapter(
							TerminationContractActivity.this);
					terminationListView.setAdapter(adapter);
				}
				else if(contracts_list_items.size() == 0) {
					terminationTextView.setVisibility(View.VISIBLE);
					ll_termination.setVisibility(View.GONE);
				}
				
			} else {
				// This branch is reached both on a failed request and on any parse exception,
				// since both leave responseString empty.
				DialogClass.closeDAlertDialog(TerminationContractActivity.this, "Contract Termination Form @ Unable to connect the server.Please try again after some time.", false);
			}
		}

		@Override
		protected void onPreExecute() {
			// From API 21 the Material light alert theme is applied; older devices use the default
			// dialog style.
			if (Build.VERSION.SDK_INT >= 21) {	
				leaseProgressDialog = new ProgressDialog(TerminationContractActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				leaseProgressDialog = new ProgressDialog(TerminationContractActivity.this);
			}
			leaseProgressDialog.setMessage(""+getString(R.string.plzWait));
			// The dialog is not cancelable, so the screen stays blocked until onPostExecute
			// dismisses it.
			leaseProgressDialog.setCancelable(false);
			leaseProgressDialog.show();
			
			responseString="";
		}

	}

	// Selected contracts handed over from ContractScreenActivity
	ArrayList<Integer> checked_contract_list = new ArrayList<Integer>();
	/**
	 * Outer list of lease groups; group_position selects one group, and checked_contract_list
	 * indexes into it. Both are replaced in onCreate.
	 */
	List<List<LeaseOfCustomer>> get_contracts_list_items = new ArrayList<List<LeaseOfCustomer>>();
	int group_position;
	/**
	 * Today's date as yyyy-MM-dd, set in onCreate before either task starts, and sent as every
	 * lease's vacating date.
	 */
	String dateString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termination_contract_layout_phase2);
		
		// Runs the screen full screen by hiding the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
		footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
		linearLayoutmain = (LinearLayout) findViewById(R.id.ll_Contract_Termination_Screen_mainlayout);
		// Private preferences holding the live-chat status, message and path read just below.
		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);

		liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
		liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
		liveChatPath = sharedpreferences.getString("LiveChatPath", "");
		ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
		ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
		// Live chat is hidden when its stored status is "0" or empty, and shown for any other
		// value.
		if ((liveChatStatus != null && liveChatStatus.equals("0")) || liveChatStatus.equals("")) {
			ll_menu_livechat_image.setVisibility(View.GONE);
			ll_menu_livechat_textview.setVisibility(View.GONE);
		} else {
			ll_menu_livechat_image.setVisibility(View.VISIBLE);
			ll_menu_livechat_textview.setVisibility(View.VISIBLE);
		}
		ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens live chat over the main layout using the stored path.
				CommonFunction.showLiveChat(linearLayoutmain, TerminationContractActivity.this, liveChatPath);
			}
		});
		

		// Each footer destination has two click targets, a layout and an image, which start the
		// same activity with FLAG_ACTIVITY_CLEAR_TOP and the same "login" extra.
		LinearLayout accountButtonLayout = (LinearLayout)findViewById(R.id.accountBtnLayout);
		accountButtonLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent startAct = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
				startAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startAct.putExtra("login", "yes");
				startActivity(startAct);
			}
		});

		ImageView btnImageAccountMin=(ImageView)findViewById(R.id.accountImage);
		btnImageAccountMin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent startAct = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
				startAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startAct.putExtra("login", "yes");
				startActivity(startAct);
			}
		});

		LinearLayout searchButtonLayout = (LinearLayout)findViewById(R.id.searchBtnLayout);
		searchButtonLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent startAct = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
				startAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startAct.putExtra("login", "yes@FindPropert");
				startActivity(startAct);
			}
		});

		ImageView btnImageSearchMin=(ImageView)findViewById(R.id.searchImage);
		btnImageSearchMin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent startAct = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
				startAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startAct.putExtra("login", "yes@FindPropert");
				startActivity(startAct);
			}
		});

		LinearLayout eServiceButtonLayout = (LinearLayout)findViewById(R.id.eService_BtnLayout);
		eServiceButtonLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent startAct = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
				startAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startAct.putExtra("login", "yes");
				startActivity(startAct);
			}
		});

		ImageView btnImageEserviceMin=(ImageView)findViewById(R.id.eService_Image);
		btnImageEserviceMin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent startAct = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
				startAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startAct.putExtra("login", "yes");
				startActivity(startAct);
			}
		});

		LinearLayout profileButtonLayout = (LinearLayout)findViewById(R.id.profileBtnLayout);
		profileButtonLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent startAct = new Intent(getApplicationContext(), ProfileScreenActivity.class);
				startAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startAct.putExtra("login", "yes");
				startActivity(startAct);
			}
		});

		ImageView btnImageProfileMin=(ImageView)findViewById(R.id.profileImage);
		btnImageProfileMin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent startAct = new Intent(getApplicationContext(), ProfileScreenActivity.class);
				startAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startAct.putExtra("login", "yes");
				startActivity(startAct);
			}
		});

		// Clears any leftover expired flag, so the first click on this screen is not swallowed by
		// the checks in onClick.
		SessionHandler.expired = false;

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.backarrow_new);

		TextView toolbarTitle = (TextView) findViewById(R.id.toollbar_title);
		toolbarTitle.setText(R.string.termination_head_text);

		// Calendar.MONTH is zero-based. A month index of 2 becomes "3" and is then padded to "03";
		// a day of 5 becomes "05". Single digits are zero-padded so the string is always
		// yyyy-MM-dd.
		Calendar cal = Calendar.getInstance();
		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH);
		int mDay = cal.get(Calendar.DAY_OF_MONTH);
		String date1 = String.valueOf(mDay).trim();
		String monthFinal = String.valueOf(mMonth+1).trim();
		// The ternary also assigns to monthFinal and date1, but only the returned value is used
		// afterwards.
		String monthFinal1 = (monthFinal.length() == 1) ? monthFinal = "0"+monthFinal : monthFinal;
		String date2 = (date1.length() == 1) ? date1 = "0"+date1 : date1;
		dateString = ""+mYear+"-"+monthFinal1+"-"+date2;// yyyy-MM-dd

		SOAP_ACTION_PM_TERMINATE_GET = TARGET_NAME_SPACE
				+ METHOD_NAME_PM_TERMINATE_GET;
		// Login preferences supply the credentials for both requests and the tenant number sent as
		// sPartnerId.
		prefs = ObscuredSharedPreferences.getPrefs(this,
				"LOGINPREFERENCES", Context.MODE_PRIVATE);
		tenantNumber = prefs.getString("TENANTNUMBER", "");
		// The lists of this instance are cleared first. The next lines then point
		// checked_contract_list and get_contracts_list_items at ContractScreenActivity's own
		// lists, so those lists are not cleared here.
		contracts_list_items.clear();
		rentalunit_list_items.clear();
		checked_contract_list.clear();
		get_contracts_list_items.clear();
		request_ReasonarrayList = new ArrayList<String>();
		request_ReasonarrayList.clear();
		// Plain reference assignment: from here on these fields share the same list objects as
		// ContractScreenActivity.
		checked_contract_list = ContractScreenActivity.checked_list;
		get_contracts_list_items = ContractScreenActivity.allLeaseOfCustomersList_for_expand;
		group_position = ContractScreenActivity.group_position;
		forwardButton = (Button) findViewById(R.id.term_contract_next);
		//Initializing header and list
		forwardButton.setOnClickListener(this);
		textViewHeader = (TextView)findViewById(R.id.textViewHeader);
		terminationListView = (ListView)findViewById(R.id.termination_contract_listview);
		terminationTextView = (TextView)findViewById(R.id.termination_contract_textview);
		ll_termination = (LinearLayout)findViewById(R.id.ll_termination);
		TerminationReasons_List_items = new ArrayList<TerminationReasons>();
		
		btnReasondropdown = (Button) findViewById(R.id.bt_termination_Reasons_dropdownbtn);
		edtReasonsNotes = (EditText) findViewById(R.id.edt_termination_Reasons_Notes);
		btnReasondropdown.setOnClickListener(this);
		// "Select" is the placeholder that isValidate treats as no reason chosen, so changing this
		// text means changing that check too.
		btnReasondropdown.setText("Select");
		requestTypePosition = 0;	

		// Connectivity is checked once, and the same result decides whether each of the two tasks
		// starts.
		ConnectivityManager connMngr = (ConnectivityManager) getSystemService(TerminationContractActivity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMngr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			// AsyncTask.execute queues both tasks on the shared serial executor, so the reasons
			// request starts after the contracts task's background work finishes.
			new ContractsAsyncTask().execute();
		} else {
			DialogClass.closeDAlertDialog(TerminationContractActivity.this, "Contract Termination Form @NetworkConnection not available.", false);
		}

		if (networkInfo != null && networkInfo.isConnected()) {
			new GETSPFM_TERMINATION_Reasons_AsyncTask().execute();
		} else {
			DialogClass.closeDAlertDialog(TerminationContractActivity.this, "Contract Termination Form @NetworkConnection not available.", false);
		}
		
	}

	/**
	 * Passes only when the dropdown text is neither "Select" nor blank and the trimmed notes are
	 * non-empty. On failure it shows an alert for the first rule broken and returns false.
	 */
	public boolean isValidate() {
		
		if (btnReasondropdown.getText().toString().trim().equals("Select") || btnReasondropdown.getText().toString().trim().equals("")) {
			DialogClass.createDAlertDialog(this, "Termination@Please Select any reason.", false);
			return false;
		} else if (edtReasonsNotes.getText().toString().trim().equals("")) {
			DialogClass.createDAlertDialog(this, "Termination@Notes can not be empty.", false);
			return false;
		} else {

			return true;
		}

	}
	
	@Override
	public void onClick(View v) {
		// When the session has expired, this click only clears the flag and does nothing else.
		// onUserInteraction has already shown the expiry alert for the same touch.
		if (SessionHandler.expired) {
            SessionHandler.expired = false;
            return;
        }

		if (v == forwardButton) {

			if (isValidate()) {
				// CLEAR_TOP is set, and the reason code plus trimmed notes travel as extras. The
				// contract data itself stays in the shared static lists.
				Intent intent = new Intent(TerminationContractActivity.this, TerminationVerifyInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selected_ReasonCode", selectedreasonCode);
				intent.putExtra("reason_notes", edtReasonsNotes.getText().toString().trim());
				startActivity(intent);
			}

		} else if (v == btnReasondropdown) {
			// Goes through the managed-dialog path: onCreateDialog builds the reason picker the
			// first time and again after each removeDialog.
			showDialog(SPINNER_DIALOG);

		}

	}

	/**
	 * Renders contracts_list_items as rows of contract number, project, unit, duration and
	 * vacating date.
	 */
	public class ContractsAdapter extends BaseAdapter {
		Context context;

		public ContractsAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return TerminationContractActivity.contracts_list_items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself instead of the row's map; callers that need the data
			// index into contracts_list_items.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call and convertView is not used, so each call
			// rebinds all ten text views from scratch.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.termination_contract_form_phase2, null);

			TextView contract_no = (TextView) row.findViewById(R.id.contract_no);
			TextView unit_no = (TextView) row.findViewById(R.id.unit_no);
			TextView project_no = (TextView) row.findViewById(R.id.project_no);
			TextView contract_duration = (TextView) row.findViewById(R.id.contract_duration);
			TextView vacating_date = (TextView) row.findViewById(R.id.expected_vacating_date);
			TextView contract_no_label = (TextView) row.findViewById(R.id.contract_no_label);
			TextView unit_no_label = (TextView) row.findViewById(R.id.unit_no_label);
			TextView project_no_label = (TextView) row.findViewById(R.id.project_no_label);
			TextView contract_duration_label = (TextView) row.findViewById(R.id.contract_duration_label);
			TextView vacating_date_label = (TextView) row.findViewById(R.id.expected_vacating_date_label);

			// Labels and values all use the same bold typeface fetched through
			// CommonFunction.font.
			contract_no.setTypeface(CommonFunction.font(TerminationContractActivity.this, "akrobat_bold"));
			unit_no.setTypeface(CommonFunction.font(TerminationContractActivity.this, "akrobat_bold"));
			project_no.setTypeface(CommonFunction.font(TerminationContractActivity.this, "akrobat_bold"));
			contract_duration.setTypeface(CommonFunction.font(TerminationContractActivity.this, "akrobat_bold"));
			vacating_date.setTypeface(CommonFunction.font(TerminationContractActivity.this, "akrobat_bold"));
			contract_no_label.setTypeface(CommonFunction.font(TerminationContractActivity.this, "akrobat_bold"));
			unit_no_label.setTypeface(CommonFunction.font(TerminationContractActivity.this, "akrobat_bold"));
			project_no_label.setTypeface(CommonFunction.font(TerminationContractActivity.this, "akrobat_bold"));
			contract_duration_label.setTypeface(CommonFunction.font(TerminationContractActivity.this, "akrobat_bold"));
			vacating_date_label.setTypeface(CommonFunction.font(TerminationContractActivity.this, "akrobat_bold"));

			// RECNNR must parse as a number, otherwise parseDouble throws while the row is being
			// built.
			Double contract_number = Double.parseDouble(contracts_list_items.get(position).get(KEY_RECNNR));
			// Leading zeros are stripped for display. For example, "0000012345" shows as "12345".
			contract_no.setText(removeStartZeros(contracts_list_items.get(position).get(KEY_RECNNR)));
			project_no.setText(contracts_list_items.get(position).get(KEY_SGENR));
			unit_no.setText(contracts_list_items.get(position).get(KEY_UNIT_NO));
			contract_duration.setText(contracts_list_items.get(position).get(KEY_DURATION));
			// Reverses the three dash-separated parts of VACATING_DATE, so a yyyy-MM-dd value is
			// shown as dd-MM-yyyy. A value with fewer than three parts throws here.
			String[] aa = contracts_list_items.get(position).get(KEY_VACATING_DATE).split("-");
			String vacatingDate = aa[2] + "-" + aa[1] + "-" + aa[0];
			vacating_date.setText(vacatingDate);

			return row;
		}
	}

	@Override
	public void onResume() {// to detect the session

		super.onResume();
		// Restarts the inactivity timer each time the screen returns to the foreground and makes
		// the footer visible again.
		SessionHandler.resetDisconnectTimer();
		footerLayoutId.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		// Stops the inactivity timer and dismisses whichever task dialog is still showing, so
		// neither outlives the activity's window.
		SessionHandler.stopDisconnectTimer();
		if (enableProgressDialog != null && enableProgressDialog.isShowing()) {
			enableProgressDialog.dismiss();
		}
		if (leaseProgressDialog != null && leaseProgressDialog.isShowing()) {
			leaseProgressDialog.dismiss();
		}
	}

	@Override
	public void onUserInteraction() {
		// Called on every touch before it reaches a view. If the session has already expired it
		// shows the session alert; the timer is reset either way.
		if (SessionHandler.expired) {
			DialogClass.createSessionAlertDialog(this, "Contract Termination Form @Your session has been expired", false);
		}
		SessionHandler.resetDisconnectTimer();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case SPINNER_DIALOG:
			// Cancelable by back press or by a touch outside, and shown full screen without a
			// title.
			spinnerDialog = new Dialog(TerminationContractActivity.this);
			spinnerDialog.setCancelable(true);
			spinnerDialog.setCanceledOnTouchOutside(true);
			spinnerDialog.getWindow();
			spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			spinnerDialog.setContentView(R.layout.custom_spinner);
			spinnerDialog.getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);

			spinnerListView = (ListView) spinnerDialog
					.findViewById(R.id.spinnerListview);
			Button doneBtn = (Button) spinnerDialog.findViewById(R.id.doneBtn);
			// The adapter wraps request_ReasonarrayList as it is when the dialog is built. Because
			// every close calls removeDialog, reopening picks up reasons that arrived later.
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					TerminationContractActivity.this,
					R.layout.simple_list_item_single_choice,
					request_ReasonarrayList);
			spinnerListView.setAdapter(dataAdapter);
			// Pre-checks the last chosen row, which is row 0 before any choice has been made.
			spinnerListView.setItemChecked(requestTypePosition, true);
			spinnerListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parentView, View v,
												int pos, long rowId) {
							if (SessionHandler.expired) {
					            SessionHandler.expired = false;
					            return;
					        }
							// Tapping a row only records its position. The button text and reason
							// code change when Done is pressed.
							requestTypePosition = pos;
						}
					});

			doneBtn.setVisibility(View.VISIBLE);
			doneBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SessionHandler.expired) {
			            SessionHandler.expired = false;
			            return;
			        }
					// Both lists are indexed by the same position. They stay aligned because
					// request_ReasonarrayList is filled from TerminationReasons_List_items in the
					// same order. With no loaded reason, Done only closes the dialog.
					if (request_ReasonarrayList.isEmpty()) {
						removeDialog(SPINNER_DIALOG);
						return;
					}
					btnReasondropdown.setText(request_ReasonarrayList.get(requestTypePosition));
					selectedreasonCode = TerminationReasons_List_items.get(requestTypePosition).getNTREASON();
					removeDialog(SPINNER_DIALOG);
				}
			});

			spinnerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Dismisses and then removes the dialog, so a cancelled picker is rebuilt
					// fresh the next time instead of being reused.
					spinnerDialog.dismiss();
					removeDialog(SPINNER_DIALOG);
				}
			});

			return spinnerDialog;
		default:
			return null;
		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// The toolbar's back arrow behaves like the system back key; the item is then still
			// passed to super.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Loads the termination reasons for the tenant. Parsed reasons go into
	 * TerminationReasons_List_items, and their XNTREASON labels are copied in the same order into
	 * request_ReasonarrayList.
	 */
	public class GETSPFM_TERMINATION_Reasons_AsyncTask extends AsyncTask<Void, Void, Object> {
		String responseReasons = "";
		NodeList nl, sid, nlerror;
		String numberCountString;

		@Override
		protected void onPreExecute() {
			if (Build.VERSION.SDK_INT >= 21) {	
				enableProgressDialog = new ProgressDialog(TerminationContractActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				enableProgressDialog = new ProgressDialog(TerminationContractActivity.this);
			}
			enableProgressDialog.setMessage(getString(R.string.plzWait));
			enableProgressDialog.setCancelable(false);
			enableProgressDialog.show();
			// Clearing here, before the request, keeps old reasons from mixing with the new reply.
			TerminationReasons_List_items.clear();
			responseReasons = "";
		}

		@Override
		protected Object doInBackground(Void... params) {

			try {

				// Same header fragment as the contracts request. The body carries the tenant
				// number read from preferences.
				responseReasons = CommonFunction.CommonRequest("<Username>" + TextUtils.htmlEncode(prefs.getString("USERNAME", "")) + "</Username>" + "<Password>"
						+ TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password>" + "<PartnerID>"
						+ TextUtils.htmlEncode(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>",
						"<GETSPFM_TERMINATION_REASONS xmlns=\"http://tempuri.org/\">" +
								"<sPartnerID>"
								+ prefs.getString("TENANTNUMBER", "")
								+ "</sPartnerID>" +
								"</GETSPFM_TERMINATION_REASONS>", TerminationContractActivity.this);

				
				// "251" skips parsing; onPostExecute checks the same literal and routes to login.
				if (!responseReasons.equals("251"))
				{
					XMLParser parser = new XMLParser();
					Document doc = parser.getDomElement(responseReasons);

					nl = doc.getElementsByTagName(KEY_MsgReasonList);

					HashMap<String, String> map = new HashMap<String, String>();
					// Each MsgReasonList element becomes one TerminationReasons object, with all
					// five fields read by tag name.
					if (nl.getLength() != 0) {
						for (int i = 0; i < nl.getLength(); i++) {

							Element e = (Element) nl.item(i);

							TerminationReasons get_request_terminationReaons = new TerminationReasons();

							get_request_terminationReaons.setMANDT(parser.getValue(e, KEY_MANDT));
							get_request_terminationReaons.setSPRAS(parser.getValue(e, KEY_SPRAS));
							get_request_terminationReaons.setNTREASON(parser.getValue(e, KEY_NTREASON));
							get_request_terminationReaons.setXNTREASON(parser.getValue(e, KEY_XNTREASON));
							get_request_terminationReaons.setXSNTREASON(parser.getValue(e, KEY_XSNTREASON));

							// Added on the background thread. onPostExecute reads the list only
							// after this method has returned.
							TerminationReasons_List_items.add(get_request_terminationReaons);
						} // end for loop

					}
				}
				
			} catch (Exception e) {
				// An empty string makes onPostExecute show the server error dialog.
				responseReasons = "";
			}

			// The result object is not used; onPostExecute decides everything from the
			// responseReasons field.
			return null;

		}

		@Override
		protected void onPostExecute(Object result) {

			// Routes to login before the progress dialog is dismissed below.
			if(responseReasons.equals("251"))
			{
				SharedMethods.gotoLoginCommon(TerminationContractActivity.this);
			}
			else if ((!responseReasons.equals("")) && (responseReasons.length() != 0)) {

				// The labels are appended, not replaced, to request_ReasonarrayList. That list is
				// created once in onCreate and not cleared by this task, so alignment with
				// TerminationReasons_List_items depends on the task running once per instance.
				if (TerminationReasons_List_items.size() != 0) {

					for (int i = 0; i < TerminationReasons_List_items.size(); i++)
					{

						String Reason_item = TerminationReasons_List_items.get(i).getXNTREASON();
						request_ReasonarrayList.add(Reason_item);

					}
				}

			} else {
				DialogClass.closeDAlertDialog(TerminationContractActivity.this, "Contracts@Unable to connect the server.Please try again after some time.", false);
			}
			// This runs after every branch, including the login redirect and the error dialog, so
			// the blocking dialog always closes.
			if (enableProgressDialog != null) {
				enableProgressDialog.dismiss();
			}
			
			
		}
	}
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Opens an analytics session tied to this activity's visible lifetime; onStop ends it with
		// onEndSession.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
