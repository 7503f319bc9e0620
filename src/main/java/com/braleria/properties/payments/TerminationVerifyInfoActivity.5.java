package com.braleria.properties.payments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Contract termination form for the first contract checked on ContractScreenActivity. It collects
 * bank details and a mailing choice, and it loads its lookup data once the network check at the
 * end of onCreate passes.
 */
public class TerminationVerifyInfoActivity extends AppCompatActivity implements OnClickListener {

	EditText accountNumEditText;
	EditText banknameEditText;
	EditText payeenameEditText;
	EditText bankroutecodeEditText;
	EditText ibannoEditText;
	EditText branchnameEditText;

	EditText nameEditText;
	EditText address1EditText;
	EditText address2EditText;
	EditText cityEditText;
	EditText poboxEditText;
	EditText phoneEditText;

	Button depositButton;
	Button branchButton;
	Button countryButton;
	Button terminationForwardButton;

	TextView nameTextView;
	TextView address1TextView;
	TextView address2TextView;
	TextView cityTextView;
	TextView poboxTextView;
	TextView phoneTextView;
	TextView docsTextView;
	TextView term_contractTextView;
	TextView termsTextView,locationmapTextView;
	TextView workingHoursTextView;

	ImageView termsConditionCheckImageView;

	TableLayout registeredTableLayout;
	TableLayout newAddressTableLayout;
	TableLayout branchAddressLayout;
	TableRow selectAddressLayout;
	LinearLayout docsListView;


	protected Toolbar mToolbar;
	TableRow selectBankNameRow,swift_code_row,iban_row;


	public String SOAP_ACTION_TERMINATE_CREATE = "";
	public String METHOD_NAME_TERMINATE_CREATE = "SETSPFM_PM_TERMINATE_CREATE";
	public String SOAP_ACTION_ADDRESS = "";
	public String METHOD_NAME_ADDRESS = "GetSPFM_RFC_COMM_ADDRESS_GET";
	public String SOAP_ACTION_BANK_DETAILS = "";
	public String METHOD_NAME_BANK_DETAILS = "GETSPFM_Get_Customer_Bank_Detail";
	public String SOAP_ACTION_GET_DOC = "";
	public String METHOD_NAME_GET_DOC = "GetSPFM_DOC_REQ";
	public String SOAP_ACTION_COUNTRIES = "";
	public String METHOD_NAME_COUNTRIES = "GETSPFM_GET_Country_Table";
	public String SOAP_ACTION_PAYMENT_NO_GENERATE = "";
	public String METHOD_NAME_PAYMENT_NO_GENERATE = "GETSPFM_PM_PAYMENT_NO_GENERATE";

	int group_position;
	ArrayList<Integer> checked_contract_list;
	List<List<LeaseOfCustomer>> get_contracts_list_items;

	List<String> addressList;
	List<String> branchesList;
	List<String> depositList;
	List<String> countryList;

	/**
	 * These lists are static, so every instance of this screen shares them. onCreate clears each
	 * one so that a new visit starts empty.
	 */
	static ArrayList<HashMap<String, String>> branch_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> address_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> doc_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> country_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> rental_list_items = new ArrayList<HashMap<String, String>>();
	String tenantNumber;

	String contractTypeString, loginType;
	TableRow row_ibnNO, row_ibnNO_confirm;
	LinearLayout ll_accno_termination, ll_bankname_termination, ll_payeename_termination, ll_bank_route_termination;
	EditText et_IBN_no,et_IBAN_no_Comfirm,swift_code_termination_edit;
	String dateString;

	List<List<String>> fileList;
	ArrayList<String> postionsList;
	ArrayList<String> fileNameList;
	ArrayList<String> filePathList;
	ArrayList<String> fileinsert;

	ObscuredSharedPreferences prefs;

	/**
	 * These are static, so they keep the views of the most recently created instance until another
	 * onCreate replaces them.
	 */
	public static LinearLayout footerLayoutId;
	public static ImageView arrowUpImgViewId;
	LinearLayout linearLayoutmain;

	String selected_reasonCode, reason_notes;
	Button spinnerBanKDetails;
	TextView star_ifsc;

	LinearLayout ll_menu_livechat_image, ll_menu_livechat_textview;
	SharedPreferences sharedpreferences;
	String liveChatStatus,liveChatMsg,liveChatPath;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termination_layout_phase2);
		// Fullscreen is set after setContentView, so the layout is drawn without the status bar.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
		footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);

		linearLayoutmain = (LinearLayout) findViewById(R.id.ll_Contract_TerminationVeryfy_Screen_mainlayout);
		ll_accno_termination = (LinearLayout)findViewById(R.id.ll_accno_termination);
		ll_bankname_termination = (LinearLayout)findViewById(R.id.ll_bankname_termination);
		ll_payeename_termination = (LinearLayout)findViewById(R.id.ll_payeename_termination);
		ll_bank_route_termination = (LinearLayout)findViewById(R.id.ll_bank_route_termination);


		selectBankNameRow = (TableRow) findViewById(R.id.row_bankName);
		row_ibnNO = (TableRow) findViewById(R.id.row_ibnNO);
		row_ibnNO_confirm = (TableRow) findViewById(R.id.row_ibnNO_confirm);

		spinnerBanKDetails = (Button)findViewById(R.id.bankName_spinner);
		spinnerBanKDetails.setOnClickListener(this);

		et_IBN_no = (EditText)findViewById(R.id.et_ibn_no);
		et_IBAN_no_Comfirm = (EditText)findViewById(R.id.et_ibn_no_confirm);

		// Block the copy/paste selection menu on the IBAN fields
		et_IBAN_no_Comfirm.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Returning false stops the action mode from starting, so no cut, copy or paste
				// menu appears on the confirm field.
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
		});

		// This is the same block on the first field, so both entries must be typed by hand.
		et_IBN_no.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
		});
		// This drops any long press already in progress on either field.
		et_IBAN_no_Comfirm.cancelLongPress();
		et_IBN_no.cancelLongPress();

		/********************Live Chat********************/

		sharedpreferences = getSharedPreferences("feedback_Prefs", Context.MODE_PRIVATE);
		// A missing key reads as "", so an absent status hides the live chat entry the same way
		// "0" does.
		liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
		liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
		liveChatPath = sharedpreferences.getString("LiveChatPath", "");

		ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
		ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

		// Live chat is shown only for a status other than "0" or empty.
		if (liveChatStatus != null && liveChatStatus.equals("0") || liveChatStatus.equals("")){
			ll_menu_livechat_image.setVisibility(View.GONE);
			ll_menu_livechat_textview.setVisibility(View.GONE);
		}else {
			ll_menu_livechat_image.setVisibility(View.VISIBLE);
			ll_menu_livechat_textview.setVisibility(View.VISIBLE);
		}
		ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonFunction.showLiveChat(linearLayoutmain,TerminationVerifyInfoActivity.this,liveChatPath);
			}
		});


		// This replaces any VM policy in the process with one that detects nothing, so no
		// VM-policy violation is reported anywhere after this screen opens.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

		LinearLayout accountBtnLayout = (LinearLayout) findViewById(R.id.accountBtnLayout);
		// Each footer tab has a layout and an image that start the same screen. CLEAR_TOP means
		// that if the target is already in the task, the activities above it are finished and no
		// second copy is stacked.
		accountBtnLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		ImageView accountImage = (ImageView) findViewById(R.id.accountImage);
		accountImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		LinearLayout searchBtnLayout = (LinearLayout) findViewById(R.id.searchBtnLayout);
		searchBtnLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						PropertySearchScreenActivityNEW.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The search screen gets a different "login" value from the other tabs.
				i.putExtra("login", "yes@FindPropert");
				startActivity(i);
			}
		});

		ImageView searchImage = (ImageView) findViewById(R.id.searchImage);
		searchImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						PropertySearchScreenActivityNEW.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes@FindPropert");
				startActivity(i);
			}
		});

		LinearLayout eService_BtnLayout = (LinearLayout) findViewById(R.id.eService_BtnLayout);
		eService_BtnLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						NewServiceRequestScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		ImageView eService_Image = (ImageView) findViewById(R.id.eService_Image);
		eService_Image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						NewServiceRequestScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		LinearLayout profileBtnLayout = (LinearLayout) findViewById(R.id.profileBtnLayout);
		profileBtnLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						ProfileScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		ImageView profileImage = (ImageView) findViewById(R.id.profileImage);
		profileImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						ProfileScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);

			}
		});


		SessionHandler.var = false;
		/**
		 * Actionbar customization coded now with the ToolBar
		 * */

		// Getting the actionbar
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.backarrow_new);

		TextView toolbar_header_txt = (TextView) findViewById(R.id.toollbar_title);
		toolbar_header_txt.setText(R.string.termination_head_text);
		toolbar_header_txt.setTypeface(CommonFunction.font(this, "akrobat_bold"));


		// Either extra is null when the previous screen did not put it.
		selected_reasonCode = getIntent().getStringExtra("selected_ReasonCode");
		reason_notes = getIntent().getStringExtra("reason_notes");

		prefs = ObscuredSharedPreferences.getPrefs(
				TerminationVerifyInfoActivity.this, "LOGINPREFERENCES",
				Context.MODE_PRIVATE);

		// An empty tenant number or type means the key was never stored.
		tenantNumber = prefs.getString("TENANTNUMBER", "");
		loginType = prefs.getString("TYPE", "");

		// The date is built as zero-padded yyyy-MM-dd. Calendar.MONTH is zero-based: month index 2
		// becomes "03", and day 5 becomes "05", giving yyyy-03-05.
		Calendar calendar = Calendar.getInstance();
		int calendarYear = calendar.get(Calendar.YEAR);
		int calendarMonth = calendar.get(Calendar.MONTH);
		String calendarDate = String.valueOf(calendar.get(Calendar.DATE))
				.trim();
		String numberMonth = String.valueOf(calendarMonth + 1).trim();
		if (numberMonth.length() == 1) {
			numberMonth = "0" + numberMonth;
		}
		if (calendarDate.length() == 1) {
			calendarDate = "0" + calendarDate;
		}
		dateString = calendarYear + "-" + numberMonth + "-" + calendarDate;

		// Each SOAP action is the service namespace prefix plus its method name, so changing a
		// METHOD_NAME field changes the matching action too.
		SOAP_ACTION_TERMINATE_CREATE = "http://tempuri.org/" + METHOD_NAME_TERMINATE_CREATE;
		SOAP_ACTION_ADDRESS = "http://tempuri.org/" + METHOD_NAME_ADDRESS;
		SOAP_ACTION_BANK_DETAILS = "http://tempuri.org/" + METHOD_NAME_BANK_DETAILS;
		SOAP_ACTION_GET_DOC = "http://tempuri.org/" + METHOD_NAME_GET_DOC;
		SOAP_ACTION_COUNTRIES = "http://tempuri.org/" + METHOD_NAME_COUNTRIES;
		SOAP_ACTION_PAYMENT_NO_GENERATE = "http://tempuri.org/" + METHOD_NAME_PAYMENT_NO_GENERATE;

		fileList.clear();
		postionsList.clear();
		fileNameList.clear();
		filePathList.clear();
		fileinsert.clear();

		branch_list_items.clear();
		address_list_items.clear();
		doc_list_items.clear();
		country_list_items.clear();
		return_list_items.clear();
		rental_list_items.clear();

		checked_contract_list.clear();
		get_contracts_list_items.clear();

		// The address choices are kept in this order, registered first and new second.
		addressList.clear();
		addressList.add("Registered Address");
		addressList.add("New Address");

		branchesList.clear();

		countryList.clear();

		// The deposit choices are kept in this order. The button at 448 defaults to the second
		// entry, "Bank Transfer".
		depositList.clear();
		depositList.add("Cheque to be received from branch");
		depositList.add("Bank Transfer");

		// From here these fields refer to the lists held by ContractScreenActivity, so a later
		// change made through them is also seen by that screen.
		checked_contract_list = ContractScreenActivity.checked_list;
		get_contracts_list_items = ContractScreenActivity.allLeaseOfCustomersList_for_expand;
		group_position = ContractScreenActivity.group_position;

		term_contractTextView = (TextView) findViewById(R.id.term_attach_contract);
		term_contractTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		// set the selected contract number
		String string_double_value;	// single contract Id as string for set in the textview

		String string_remove_zeros; 	// 000000001234567 pass value and removes all zeros from starting
		// Only emptiness is checked. group_position must still be a valid index into the outer
		// list, and the first checked index must be valid within that group.
		if(checked_contract_list.size()!=0 && get_contracts_list_items.size()!=0){
			// Only the first checked contract is used, for both its type and the number shown.
			contractTypeString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractType();
			// check that the contract number parses as a number
			Double.parseDouble(get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber());
			string_remove_zeros = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber();
			string_double_value = removeStartZeros(string_remove_zeros);
			term_contractTextView.setText(string_double_value);
		}

		termsConditionCheckImageView = (ImageView) findViewById(R.id.terms_conditions_check);
		termsConditionCheckImageView.setOnClickListener(this);

		terminationForwardButton = (Button) findViewById(R.id.termination_submitbutton);
		terminationForwardButton.setOnClickListener(this);

		termsTextView = (TextView) findViewById(R.id.terms_and_condition_txt);
		termsTextView.setOnClickListener(this);
		// The underline flag is ORed into the existing paint flags, so the other flags stay set.
		termsTextView.setPaintFlags(termsTextView.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		termsTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));

		depositButton = (Button) findViewById(R.id.mode_of_security_spinner);
		depositButton.setText("Bank Transfer");

		branchButton = (Button) findViewById(R.id.name_termination_btn);
		// The branch button is forced visible whatever the layout declares.
		branchButton.setVisibility(View.VISIBLE);

		countryButton = (Button) findViewById(R.id.country_spinner);

		depositButton.setOnClickListener(this);
		branchButton.setOnClickListener(this);
		countryButton.setOnClickListener(this);

		nameTextView = (TextView) findViewById(R.id.name_termination);
		// The name label is hidden here and made visible again at 522. The net result is visible.
		nameTextView.setVisibility(View.GONE);
		address1TextView = (TextView) findViewById(R.id.address1_termination);
		address2TextView = (TextView) findViewById(R.id.address2_termination);
		cityTextView = (TextView) findViewById(R.id.city_termination);
		poboxTextView = (TextView) findViewById(R.id.pobox_termination);
		phoneTextView = (TextView) findViewById(R.id.phone_termination);

		locationmapTextView = (TextView) findViewById(R.id.location_map_txt_ter);
		locationmapTextView.setOnClickListener(this);
		locationmapTextView.setPaintFlags(locationmapTextView.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		nameTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		address1TextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		address2TextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		poboxTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		phoneTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		locationmapTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));

		accountNumEditText = (EditText) findViewById(R.id.accno_termination_edit);
		banknameEditText = (EditText) findViewById(R.id.bankname_termination_edit);
		payeenameEditText = (EditText) findViewById(R.id.payeename_termination_edit);
		bankroutecodeEditText = (EditText) findViewById(R.id.bank_route_termination_edit);
		ibannoEditText = (EditText) findViewById(R.id.iban_no_termination_edit);
		swift_code_termination_edit = (EditText)findViewById(R.id.swift_code_termination_edit);
		branchnameEditText = (EditText) findViewById(R.id.branchname_termination_edit);

		accountNumEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		banknameEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		payeenameEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		bankroutecodeEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		ibannoEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		swift_code_termination_edit.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		branchnameEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));

		nameEditText = (EditText) findViewById(R.id.name_term_edit);
		address1EditText = (EditText) findViewById(R.id.address1_term_edit);
		address2EditText = (EditText) findViewById(R.id.address2_term_edit);
		cityEditText = (EditText) findViewById(R.id.city_term_edit);
		poboxEditText = (EditText) findViewById(R.id.pobox_term_edit);
		phoneEditText = (EditText) findViewById(R.id.phone_term_edit);

		nameEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		address1EditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		address2EditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		cityEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		poboxEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		phoneEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));

		// All four address sections start hidden. Only the branch address section is shown again
		// at 521, so the registered and new address tables and the address selector stay hidden
		// until something else shows them.
		registeredTableLayout = (TableLayout) findViewById(R.id.registered_addrlayout);
		registeredTableLayout.setVisibility(View.GONE);

		newAddressTableLayout = (TableLayout) findViewById(R.id.new_addrlayout);
		newAddressTableLayout.setVisibility(View.GONE);

		branchAddressLayout = (TableLayout) findViewById(R.id.branch_addrlayout);
		branchAddressLayout.setVisibility(View.GONE);

		selectAddressLayout = (TableRow) findViewById(R.id.select_addrlayout);
		selectAddressLayout.setVisibility(View.GONE);

		branchAddressLayout.setVisibility(View.VISIBLE);
		nameTextView.setVisibility(View.VISIBLE);

		docsListView = (LinearLayout) findViewById(R.id.terminatio_attach_documents_lv);
		docsTextView = (TextView) findViewById(R.id.terminatio_attach_documents_txt);
		workingHoursTextView = (TextView) findViewById(R.id.working_hours_txt);
		// Working hours stay hidden when the screen opens.
		workingHoursTextView.setVisibility(View.GONE);

		docsTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		workingHoursTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));

		swift_code_row = (TableRow)findViewById(R.id.swift_code_row);
		iban_row = (TableRow)findViewById(R.id.iban_row);
		star_ifsc = (TextView)findViewById(R.id.star_ifsc);
		star_ifsc.setTypeface(CommonFunction.font(this, "akrobat_semibold"));


		// The active network can be null when there is no connection. The null check comes before
		// isConnected.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService (this.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			// AddressAsyncTask starts only when a connection is up. Otherwise the alert is shown
			// and nothing is loaded into the form.
			new AddressAsyncTask().execute();
		} else {
			DialogClass.closeDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @NetworkConnection not available.", false);
		}
	}
}
