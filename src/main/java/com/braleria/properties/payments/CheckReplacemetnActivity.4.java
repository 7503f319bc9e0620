package com.braleria.properties.payments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.PaymentScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.ChequeAmtModel;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for the first cheque selected on PaymentScreenActivity. The "postpone" extra picks the
 * flow: the postponement view and request button, or the replacement next button.
 */
public class CheckReplacemetnActivity extends AppCompatActivity implements View.OnClickListener {
	NumberFormat numberFormat;
	public static LinearLayout footerLayoutId;
	public static ImageView arrowUpImgViewId;
	/**
	 * These lists are static, so every instance shares them and they outlive recreation. onCreate
	 * empties them before each use.
	 */
	static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<>();
	static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<>();
	static ArrayList<HashMap<String, String>> reason_list_items = new ArrayList<>();
	static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<>();
	String tenantNumber;
	public String SOAP_ACTION_REPLACE_CHEQUE = "";
	public String METHOD_NAME_CHEQUE_REPLACE = "SETSPFM_PM_CHEQUE_REPLACE";

	public String SOAP_ACTION_GET_Dyn_Table_Info = "";
	public String METHOD_NAME_GET_Dyn_Table_Info = "GetSPFM_Get_Dyn_Table_Info";

	public String SOAP_ACTION_GET_Post_Activity_Amount = "";
	public String METHOD_NAME_GET_Post_Activity_Amount = "GETSPFM_GET_Post_Activity_Amount";

	public String SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "";
	public String METHOD_NAME_UPDATE_PAYMENT_CONFIRM = "SETSPFM_UPDATE_PAYMENT_CONFIRM";

	public String  SOAP_ACTION_UPDATE_CANCELLED_REQUEST= "";
	public String METHOD_NAME_UPDATE_CANCELLED_REQUEST = "SETSPFM_UPDATE_CANCELLED_REQUEST";

	public String SOAP_ACTION_ADDRESS = "";
	public String METHOD_NAME_ADDRESS;

	public String SOAP_ACTION_PAYMENT_NO_GENERATE, METHOD_NAME_PAYMENT_NO_GENERATE,
			SOAP_ACTION_GET_TEXT, METHOD_NAME_GET_TEXT, SOAP_ACTION_CREATE_BACKUP, METHOD_NAME_CREATE_BACKUP;
	ObscuredSharedPreferences prefs;
	protected Toolbar mToolbar;
	TextView contract_no_cr, contract_no_cr_label, check_no_cr, check_no_cr_label,
			bank_name_cr, bank_name_cr_label, account_no_cr, account_no_cr_label,
			check_date_cr, check_date_cr_label, check_amount_cr, check_amount_cr_label, check_amount_cr1, check_amount_cr1_label,
			status_cr, status_cr_label, total_amount_cr, total_amount_cr_label,
			replacefee_cr, replacefee_cr_label, kdfee_cr, kdfee_cr_label,
			innovation_cr, innovation_cr_label, reg_address1_tv, reg_address1_tv_label,
			reg_city_tv, reg_city_tv_label, reg_pobox_tv, reg_pobox_tv_label,
			reg_phone_tv, reg_phone_tv_label, reg_name_tv, reg_name_tv_label,
			reg_address2_tv, reg_address2_tv_label, address1_txt, address1_txt_label,
			address2_txt, address2_txt_label, city_txt, city_txt_label,
			pobox_txt, pobox_txt_label, phone_txt, phone_txt_label,
			working_hours_txt_cr, namestarTextView, addr1starTextView, addr2starTextView, citystarTextView, postartTextView, phonestarTextView, uploadButton, uploadCopyEdit, browseButton;
	
	TableLayout registered_addrlayout, new_addrlayout, branch_address_layout_cr;
	
	EditText name_edit, address1_edit, address2_edit, city_edit, po_num_edit, phoneNum_edit, et_Note;

	Button branch_name_spinner, addressButton, next_button_cr, bt_select_reason, bt_select_date,next_button_request_cheque;

	Boolean cheque_postpone;
	LinearLayout ll_Postponment_view;
	LinearLayout documentListView;
	List<String> branchesList,
			addressList,
			reasonList;
	String interNo_Str, routeNumber_Str, currency_Str, bukrs_Str, replaceFlag_Str, selcect_Str;

	ArrayList<ChequeAmtModel> chequeAmtList;
	RecyclerView chqAmtRecycleView;

	/**
	 * Builds the footer navigation and reads the selected cheque from PaymentScreenActivity's
	 * static state. It then sets up the view mode from the intent extra, fills the cheque details
	 * and starts the address request when a network is connected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_replacement_layout_phase2);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
		footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
		// The footer layout and its image start the same screen, so a tap on either one works.
		final LinearLayout accountBtnLayout = (LinearLayout) findViewById(R.id.accountBtnLayout);
		accountBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						TransactionsScreenActivity.class);
				// CLEAR_TOP reuses an existing TransactionsScreenActivity in the task and finishes
				// every activity above it, this screen included.
				in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in1.putExtra("login", "yes");
				 startActivity(in1);

			}
		});

		final ImageView accountImage = (ImageView) findViewById(R.id.accountImage);
		accountImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						TransactionsScreenActivity.class);
				in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in1.putExtra("login", "yes");
				 startActivity(in1);
				
			}
		});
		
		final LinearLayout searchBtnLayout = (LinearLayout) findViewById(R.id.searchBtnLayout);
		searchBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
					public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						PropertySearchScreenActivityNEW.class);
						in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in1.putExtra("login", "yes@FindPropert");
						startActivity(in1);
		
					}
				});
		
		final ImageView searchImage = (ImageView) findViewById(R.id.searchImage);
		searchImage.setOnClickListener(new View.OnClickListener() {
			@Override
					public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						PropertySearchScreenActivityNEW.class);
						in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in1.putExtra("login", "yes@FindPropert");
						startActivity(in1);
		
					}
				});
		
		final LinearLayout eService_BtnLayout = (LinearLayout) findViewById(R.id.eService_BtnLayout);
		eService_BtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						NewServiceRequestScreenActivity.class);
				in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in1.putExtra("login", "yes");
				startActivity(in1);
				
			}
		});
		
		final ImageView eService_Image = (ImageView) findViewById(R.id.eService_Image);
		eService_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						NewServiceRequestScreenActivity.class);
				in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in1.putExtra("login", "yes");
				startActivity(in1);
				
			}
		});
		
		final LinearLayout profileBtnLayout = (LinearLayout) findViewById(R.id.profileBtnLayout);
		profileBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						ProfileScreenActivity.class);
				in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in1.putExtra("login", "yes");
				startActivity(in1);
		
					}
				});
		
		final ImageView profileImage = (ImageView) findViewById(R.id.profileImage);
		profileImage.setOnClickListener(new View.OnClickListener() {
			@Override
					public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						ProfileScreenActivity.class);
						in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in1.putExtra("login", "yes");
						startActivity(in1);
		
					}
				});

		// SessionHandler.var is reset to false each time this screen is created.
		SessionHandler.var=false;

		// The selection comes from static fields of PaymentScreenActivity, so that screen must
		// fill them before this one starts.
		checked_cheque_list = PaymentScreenActivity.checked_list;
		getChequeDetailsList = PaymentScreenActivity.chequeDetailsList;
		selectedPosition = PaymentScreenActivity.selected_position;

		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. Month and day are padded to two digits, so
		// month index 2 and day 5 give "-03-05" in dateString and "0305" in dateStringCancel after
		// the year.
		int year = c.get(Calendar.YEAR), monthOfYear = c.get(Calendar.MONTH), day = c.get(Calendar.DAY_OF_MONTH);
		String month_str = String.valueOf(monthOfYear + 1).trim();
		String day_str = String.valueOf(day).trim();
		if (month_str.length() == 1) {
			month_str = "0" + month_str;
		}
		if (day_str.length() == 1) {
			day_str = "0" + day_str;
		}
		dateString = year + "-" + month_str + "-" + day_str;
		dateStringCancel = year + month_str + day_str;

		// The format uses the device's default locale, so separators follow it. In an English
		// locale 12345.5 prints as "12,345.50" and 0.5 prints as "0.50".
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumIntegerDigits(1);
		// With a 10-digit cap, NumberFormat drops the higher-order digits of a longer value
		// instead of widening it. Amounts must stay below ten billion to print as entered.
		numberFormat.setMaximumIntegerDigits(10);
		numberFormat.setGroupingUsed(true);

		// The static lists keep their rows across activity instances. Without clearing, a second
		// visit would append to the rows left by the first.
		branchesList.clear();
		return_list_items.clear();
		addressList.clear();
		results_list_items.clear();
		update_list_items.clear();
		reasonList.clear();
		reason_list_items.clear();
		
		// "Registered Address" is the first choice, which matches registered_addrlayout being the
		// only address layout visible at start.
		addressList.add("Registered Address");
		addressList.add("New Address");
		
		prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES",MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");

		// Each SOAP action is the tempuri.org namespace followed by the method name. These lines
		// must run after the method-name fields hold their values, and a renamed method changes
		// its action with it.
		SOAP_ACTION_ADDRESS = "http://tempuri.org/" + METHOD_NAME_ADDRESS;
		SOAP_ACTION_REPLACE_CHEQUE = "http://tempuri.org/" + METHOD_NAME_CHEQUE_REPLACE;
		SOAP_ACTION_PAYMENT_NO_GENERATE = "http://tempuri.org/" + METHOD_NAME_PAYMENT_NO_GENERATE;
		SOAP_ACTION_GET_TEXT = "http://tempuri.org/" + METHOD_NAME_GET_TEXT;
		SOAP_ACTION_GET_Dyn_Table_Info = "http://tempuri.org/" + METHOD_NAME_GET_Dyn_Table_Info;
		SOAP_ACTION_GET_Post_Activity_Amount = "http://tempuri.org/" + METHOD_NAME_GET_Post_Activity_Amount;
		SOAP_ACTION_CREATE_BACKUP = "http://tempuri.org/" + METHOD_NAME_CREATE_BACKUP;
		SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "http://tempuri.org/" + METHOD_NAME_UPDATE_PAYMENT_CONFIRM;
		SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "http://tempuri.org/" + METHOD_NAME_UPDATE_CANCELLED_REQUEST;

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		// getSupportActionBar only returns the toolbar once setSupportActionBar above has run.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.backarrow_new);

		TextView toollbar_title = (TextView) findViewById(R.id.toollbar_title);
        toollbar_title.setText(R.string.payments_header_text);

		TextView toollbar_right_tv = (TextView) findViewById(R.id.toollbar_right_tv);
		toollbar_right_tv.setVisibility(View.GONE);

			// getBoolean returns false when "postpone" is absent, which selects the replacement
			// flow.
			Bundle bundle = getIntent().getExtras();
			cheque_postpone = bundle.getBoolean("postpone");

		ll_Postponment_view = (LinearLayout)findViewById(R.id.ll_cheque_postponement_view);

		et_Note = (EditText)findViewById(R.id.et_note);

		browseButton = (TextView)findViewById(R.id.browseBtn);
		browseButton.setOnClickListener(this);
		uploadButton = (TextView)findViewById(R.id.uploadBtn);
		uploadButton.setOnClickListener(this);
		uploadButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		browseButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		documentListView = (LinearLayout) findViewById(R.id.listview_details);

		//For fixing listview scroll convert into touch listener
		documentListView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		uploadCopyEdit = (TextView) findViewById(R.id.uploadCopyEdit);
		uploadCopyEdit.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		namestarTextView = (TextView) findViewById(R.id.name_star);
		addr1starTextView = (TextView) findViewById(R.id.addr1_star);
		addr2starTextView = (TextView) findViewById(R.id.addr2_star);
		citystarTextView = (TextView) findViewById(R.id.city_star);
		postartTextView = (TextView) findViewById(R.id.po_star);
		phonestarTextView = (TextView) findViewById(R.id.phone_star);

		// The required-field stars start hidden because the registered address is the default
		// selection.
		namestarTextView.setVisibility(View.GONE);
		addr1starTextView.setVisibility(View.GONE);
		addr2starTextView.setVisibility(View.GONE);
		citystarTextView.setVisibility(View.GONE);
		postartTextView.setVisibility(View.GONE);
		phonestarTextView.setVisibility(View.GONE);
		
		next_button_cr = (Button) findViewById(R.id.next_button_cr);
		next_button_cr.setOnClickListener(this);

		next_button_request_cheque = (Button) findViewById(R.id.next_button_request_cheque);
		next_button_request_cheque.setOnClickListener(this);

		// Only one of the two action buttons is ever visible, so each flow has a single way
		// forward.
		if(cheque_postpone){
			ll_Postponment_view.setVisibility(View.VISIBLE);
			next_button_request_cheque.setVisibility(View.VISIBLE);
			next_button_cr.setVisibility(View.GONE);
		}else{
			ll_Postponment_view.setVisibility(View.GONE);
			next_button_request_cheque.setVisibility(View.GONE);
			next_button_cr.setVisibility(View.VISIBLE);
		}

		contract_no_cr = (TextView) findViewById(R.id.contract_no_cr);
		check_no_cr = (TextView) findViewById(R.id.check_no_cr);
		bank_name_cr = (TextView) findViewById(R.id.bank_name_cr);
		account_no_cr = (TextView) findViewById(R.id.account_no_cr);
		check_date_cr = (TextView) findViewById(R.id.check_date_cr);
		check_amount_cr = (TextView) findViewById(R.id.check_amount_cr);
		check_amount_cr1 = (TextView) findViewById(R.id.cheque_amount_cr);
		status_cr = (TextView) findViewById(R.id.status_cr);
		total_amount_cr = (TextView) findViewById(R.id.total_cr);
		replacefee_cr = (TextView) findViewById(R.id.cheque_replacement_fee_cr);
		kdfee_cr = (TextView) findViewById(R.id.knowledge_dirham_cr);
		innovation_cr = (TextView) findViewById(R.id.cheque_innovation_fee_cr);

		contract_no_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_no_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		bank_name_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		account_no_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_date_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_amount_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_amount_cr1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		status_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		total_amount_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		replacefee_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		kdfee_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		innovation_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		contract_no_cr_label = (TextView) findViewById(R.id.contract_no_cr_label);
		check_no_cr_label = (TextView) findViewById(R.id.check_no_cr_label);
		bank_name_cr_label = (TextView) findViewById(R.id.bank_name_cr_label);
		account_no_cr_label = (TextView) findViewById(R.id.account_no_cr_label);
		check_date_cr_label = (TextView) findViewById(R.id.check_date_cr_label);
		check_amount_cr_label = (TextView) findViewById(R.id.check_amount_cr_label);
		check_amount_cr1_label = (TextView) findViewById(R.id.cheque_amount_cr_label);
		status_cr_label = (TextView) findViewById(R.id.status_cr_label);
		total_amount_cr_label = (TextView) findViewById(R.id.total_cr_label);
		replacefee_cr_label = (TextView) findViewById(R.id.cheque_replacement_fee_cr_label);
		kdfee_cr_label = (TextView) findViewById(R.id.knowledge_dirham_cr_label);
		innovation_cr_label = (TextView) findViewById(R.id.cheque_innovation_fee_cr_label);

		contract_no_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_no_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		bank_name_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		account_no_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_date_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_amount_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_amount_cr1_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		status_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		total_amount_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		replacefee_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		kdfee_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		innovation_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		name_edit = (EditText) findViewById(R.id.name_et_crr);
		address1_edit = (EditText) findViewById(R.id.address1_et_cr);
		address2_edit = (EditText) findViewById(R.id.address2_et_cr);
		city_edit = (EditText) findViewById(R.id.city_et_cr);
		po_num_edit = (EditText) findViewById(R.id.pobox_et_cr);
		phoneNum_edit = (EditText) findViewById(R.id.phonenum_et_cr);

		name_edit.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		address1_edit.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		bank_name_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		city_edit.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		po_num_edit.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		phoneNum_edit.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		reg_name_tv = (TextView) findViewById(R.id.reg_name_tv);
		reg_address1_tv = (TextView) findViewById(R.id.reg_address1_tv);
		reg_address2_tv = (TextView) findViewById(R.id.reg_address2_tv);
		reg_city_tv = (TextView) findViewById(R.id.reg_city_tv);
		reg_pobox_tv = (TextView) findViewById(R.id.reg_pobox_tv);
		reg_phone_tv = (TextView) findViewById(R.id.reg_phone_tv);

		reg_name_tv_label = (TextView) findViewById(R.id.reg_name_tv_label);
		reg_address1_tv_label = (TextView) findViewById(R.id.reg_address1_tv_label);
		reg_address2_tv_label = (TextView) findViewById(R.id.reg_address2_tv_label);
		reg_city_tv_label = (TextView) findViewById(R.id.reg_city_tv_label);
		reg_pobox_tv_label = (TextView) findViewById(R.id.reg_pobox_tv_label);
		reg_phone_tv_label = (TextView) findViewById(R.id.reg_phone_tv_label);

		reg_name_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_address1_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_city_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_pobox_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_phone_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		reg_name_tv_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_address1_tv_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_city_tv_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_pobox_tv_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_phone_tv_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		// The new-address inputs stay disabled while the registered address is selected.
		name_edit.setEnabled(false);
		address1_edit.setEnabled(false);
		address2_edit.setEnabled(false);
		city_edit.setEnabled(false);
		po_num_edit.setEnabled(false);
		phoneNum_edit.setEnabled(false);

		branch_name_spinner = (Button) findViewById(R.id.branch_name_spinner);
		branch_name_spinner.setOnClickListener(this);

		addressButton = (Button) findViewById(R.id.select_address_spinner_cr);
		addressButton.setOnClickListener(this);

		bt_select_reason = (Button) findViewById(R.id.bt_select_reason);
		bt_select_reason.setOnClickListener(this);

		bt_select_date = (Button) findViewById(R.id.bt_select_date);
		bt_select_date.setOnClickListener(this);

		address1_txt = (TextView) findViewById(R.id.address1_text_cr);
		address2_txt = (TextView) findViewById(R.id.address2_text_cr);
		city_txt = (TextView) findViewById(R.id.city_text_cr);
		pobox_txt = (TextView) findViewById(R.id.pobox_text_cr);
		phone_txt = (TextView) findViewById(R.id.phone_text_cr);

		address1_txt_label = (TextView) findViewById(R.id.address1_text_cr_label);
		address2_txt_label = (TextView) findViewById(R.id.address2_text_cr_label);
		city_txt_label = (TextView) findViewById(R.id.city_text_cr_label);
		pobox_txt_label = (TextView) findViewById(R.id.pobox_text_cr_label);
		phone_txt_label = (TextView) findViewById(R.id.phone_text_cr_label);

		address1_txt_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		address2_txt_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		city_txt_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		pobox_txt_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		phone_txt_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		branch_name_spinner.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		branch_name_spinner.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		addressButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		address1_txt.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		address2_txt.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		city_txt.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		pobox_txt.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		phone_txt.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		bt_select_reason.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		bt_select_date.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		working_hours_txt_cr = (TextView) findViewById(R.id.working_hours_txt_cr);
		working_hours_txt_cr.setText("Courier applicable only for UAE");
		
		registered_addrlayout = (TableLayout)findViewById(R.id.registered_addrlayout);
        new_addrlayout = (TableLayout)findViewById(R.id.new_addrlayout);
        branch_address_layout_cr = (TableLayout)findViewById(R.id.branch_address_layout_cr);
        
        new_addrlayout.setVisibility(View.GONE);
        branch_address_layout_cr.setVisibility(View.GONE);
        registered_addrlayout.setVisibility(View.VISIBLE);


		// Only the first checked entry is shown. checked_cheque_list holds positions into
		// getChequeDetailsList, so it needs at least one element whenever the details list is
		// non-empty. A non-numeric amount makes parseDouble throw NumberFormatException before any
		// view is filled.
		if(getChequeDetailsList.size()!=0) {
			getAmountValue = Double.parseDouble(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckAmount());

				contract_no_cr.setText(getChequeDetailsList.get(checked_cheque_list.get(0)).getContactNumber());
				check_no_cr.setText(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckNumber());
				bank_name_cr.setText(getChequeDetailsList.get(checked_cheque_list.get(0)).getBankName());
				account_no_cr.setText(getChequeDetailsList.get(checked_cheque_list.get(0)).getBankAccountNumber());
				check_date_cr.setText(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckDate());
				check_amount_cr.setText(numberFormat.format(getAmountValue));
				status_cr.setText(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckStatus());

				check_amount_cr1.setText(numberFormat.format(getAmountValue));

				// These values of the first checked cheque are kept in fields for the later
				// service calls, not just for display.
				interNo_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getInterNo();
				routeNumber_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getRouteNumber();
				currency_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getCurrency();
				bukrs_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getBukrs();
				replaceFlag_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getReplaceFlag();
				selcect_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getSelcect();
				selectReadOnly_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getSelectReadOnly();
				objectId_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getObjectId();
				noSrX_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getNoSrX();
				noSrText_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getNoSrText();
				ContractNumberFull_str = getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr();
		}

		// The address request starts only with an active, connected network. Otherwise just the
		// alert is shown and the address views keep their layout defaults.
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			new AddressAsyncTask().execute();
		} else {
			DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,
					"Cheque Replacement@NetworkConnection not available.", false);
		}

		chqAmtRecycleView = (RecyclerView) findViewById(R.id.chequeDetailsRecycleView);
		// chequeAmtList is recreated empty on every create, before chequeReplaceMentMethod runs.
		chequeAmtList = new ArrayList<>();
		chequeReplaceMentMethod();

	}
}
