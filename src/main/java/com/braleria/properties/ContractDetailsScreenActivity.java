/*
 * Shows one lease contract's header totals and rental units and, on request, its outstanding
 * invoices, each fetched by posting an XML request through CommonFunction.CommonRequest. onCreate
 * wires the footer navigation, sets up the feedback and live-chat entries from stored preferences
 * and configures number formatting, then starts ContractDetailsAsyncTask if a network is active.
 * Pressing the outstanding tab starts OutStandingDetailsAsyncTask. Each task builds its request
 * from stored credentials and the ContractID extra on a background thread, then parses the reply
 * into static map lists and string fields. Its onPostExecute fills the views and hands the rows to
 * a BaseAdapter. Both tasks write the shared response field, and a reply of "251" sends the user
 * to the login screen instead.
 */
package com.braleria.properties;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.gettersetters.LeaseDetailsOfCustomer;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Acts as the click listener for the two tab buttons only; every other clickable view gets its own
 * anonymous listener in onCreate.
 */
public class ContractDetailsScreenActivity extends AppCompatActivity implements OnClickListener {

	/**
	 * Name of the plain SharedPreferences file that onCreate reads for the survey and live-chat
	 * status, message and path keys.
	 */
	public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
	/**
	 * Each element with this tag in the outstanding reply becomes one row map; KEY_BLART through
	 * KEY_SHKZG are the child tags copied into that map.
	 */
	static final String KEY_INVOICE = "Invoice";  // parent node
	/**
	 * Element whose children, read with KEY_TENANT_NAME through KEY_TOTAL_TAX, fill the header
	 * string fields.
	 */
	static final String KEY_HEADER_DETAILS = "HeaderDetails";
	/**
	 * Repeated element in the contract reply, one per rental unit; the tag is matched literally by
	 * getElementsByTagName, so it must equal the reply's spelling.
	 */
	static final String KEY_RETALUNITS = "RetalUnits";
	static final String KEY_BLART = "BLART";
	static final String KEY_BUDAT = "BUDAT";
	static final String KEY_ZFBDT = "ZFBDT";
	static final String KEY_LTEXT = "LTEXT";
	static final String KEY_AMOUNT = "AMOUNT";
	static final String KEY_XBLNR = "XBLNR";
	static final String KEY_BELNR = "BELNR";
	static final String KEY_GJAHR = "GJAHR";
	static final String KEY_KUNNR = "KUNNR";
	static final String KEY_SHKZG = "SHKZG";

	/**
	 * Child tags of each RetalUnits element. All twelve are stored in the row map, but only the
	 * unit number, description, annual amount, security deposit and DEWA_ACC1 values reach the
	 * list rows.
	 */
	static final String KEY_ZZFL_UNIT_NO = "ZZFL_UNIT_NO";
	static final String KEY_ZZUNIT_TYPE = "ZZUNIT_TYPE";
	static final String KEY_UNIT_DESCRN = "UNIT_DESCRN";
	static final String KEY_DEWA_ACC1 = "DEWA_ACC1";
	static final String KEY_ANNUAL_AMT = "ANNUAL_AMT";
	static final String KEY_SECDEP_AMT = "SECDEP_AMT";
	static final String KEY_OCCUPANT = "OCCUPANT";
	static final String KEY_OCCUP_NAME = "OCCUP_NAME";
	static final String KEY_ZZASSO_FLAT_NO = "ZZASSO_FLAT_NO";
	static final String KEY_RENTPA_AMT = "RENTPA_AMT";
	static final String KEY_LCOMMN_AMT = "LCOMMN_AMT";
	static final String KEY_DISCNT_AMT = "DISCNT_AMT";

	/**
	 * Child tags of HeaderDetails; the Java names differ from the tag text, for example
	 * KEY_TENANT_NAME reads BP_NAME and KEY_LOCAITON reads XWETEXT.
	 */
	static final String KEY_TENANT_NAME = "BP_NAME";
	static final String KEY_TENANT_NUMBER = "PARTNER";
	static final String KEY_EJARI_NUMBER = "EJARI_NO";
	static final String KEY_LOCAITON = "XWETEXT";
	static final String KEY_LEASE_AMOUNT = "LEASE_AMT";
	static final String KEY_SECURITY_AMOUNT = "SD_AMT";
	static final String KEY_LEASE_FEE = "LEASE_FEE";
	static final String KEY_DISCOUNT = "DISCOUNT";
	static final String KEY_CONTRACT_AMOUNT = "CONTR_AMT";
	static final String KEY_TOTAL_TAX = "TOTAL_TAX";

	/**
	 * Static, so both lists outlive this activity instance and are shared by all instances.
	 * onCreate clears them before any task runs. They are filled on the background thread and read
	 * by the adapters on the UI thread.
	 */
	static ArrayList<HashMap<String, String>> contracts_details_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> outstanding_details_list_items = new ArrayList<HashMap<String, String>>();
    LinearLayout ll_whatsApp_Icon, ll_whatsApp_text;
    /**
     * Holds the last reply from CommonRequest, or the exception caught in doInBackground. Both
     * tasks write this one field, and each onPostExecute compares its text with "251".
     */
    Object response = null;
	/**
	 * textTextView, postingdateTextView, duedateTextView and amountTextView are reassigned by
	 * OutStandingDetailsAdapter.getView on every row, so they point at the most recently built
	 * row.
	 */
	TextView contractDetailsButton, outstandingDetailsButton, textTextView,
			postingdateTextView, duedateTextView, amountTextView,
			tenantNameTextView, tenantNoTextView, ejariNoTextView,
			totalLeaseAmountTextView, totalFeeTextView, totalDiscountTextView,
			totalContractAmountTextView, totalSecurityTextView, contractDetailsTextView, outstandingDetailsTextView;
	TextView total_amt_outstanding;
	TextView textViewHeader, locationTextView,contract_no_tv, contract_no_tv_label;
	/**
	 * One dialog per task type, created in each onPreExecute and dismissed in onPostExecute, or by
	 * dismissProgressDialog from onStop and onDestroy.
	 */
	ProgressDialog contractdetailsProgressDialog, outstandingdetailsProgressDialog;
	LinearLayout contractDetailsLayout, outstandingDetailsLayout;
	ListView contractDetailsListView, outstandingListView;
	/**
	 * Login preferences supplying USERNAME, PASSWORD and TENANTNUMBER, which both tasks read on
	 * their background threads to build the authentication header.
	 */
	ObscuredSharedPreferences prefs;
	Button buttonHeaderLogout, buttonHeaderHome;
	ImageView profileImageView, searchImageView, specialsImageView,
			transImageView;
	LinearLayout layoutProfile, layoutPropertySearch, layoutTransactions,
			layoutSpecials;
	LinearLayout bottomMenuBar;
	/**
	 * Assigned in onCreate by joining TARGET_NAME_SPACE and METHOD_NAME.
	 */
	public String SOAP_ACTION;
	/**
	 * Also used as the outer element name of the contract request body.
	 */
	public String METHOD_NAME = "GetSPFM_LeaseDetailsOfCustomer";
	public final String TARGET_NAME_SPACE = "http://tempuri.org/";
	/**
	 * Built on the UI thread from contracts_details_list_items in the contract task's
	 * onPostExecute; it is the only source ContractDetailsAdapter reads.
	 */
	List<LeaseDetailsOfCustomer> leaseDetailsOfCustomersList = new ArrayList<LeaseDetailsOfCustomer>();
	public String OUTSTANDING_SOAP_ACTION;
	public String OUTSTANDING_METHOD_NAME = "GetSPFM_GetOutstandingDetailsOfPartner";
	/**
	 * Configured in onCreate for US grouping and exactly two decimals, so 12345.5 formats as
	 * "12,345.50" and 0 as "0.00".
	 */
	NumberFormat numberFormat;
	/**
	 * Running sum of every Invoice AMOUNT, reset to 0 in onPreExecute and added to in
	 * doInBackground. For example, amounts 1000 and 250.5 give 1250.5, which is shown as
	 * "1,250.50".
	 */
	double totalAmount;
	TableRow totalAmountLayout;
	TextView tool_bar_title_TextView;
	protected Toolbar mToolbar;
	ImageView topBarImageLogo;
	ScrollView parentScroll;
	/**
	 * Filled in doInBackground from the last HeaderDetails element. An empty value leaves the
	 * matching view with its layout text.
	 */
	String tenantNameString = "", tenantNoString = "",ejariNoString ="",	locationString = "",leaseAmtString = "",
			securityDepString="",leaseFeeString ="", discountString = "", contractAmtString = "", totaltax="";
	TextView totaltaxTextView, totaltaxTextView_label, totaltaxTextView_label_1;
	TextView totalSecurityTextView_label, totalContractAmountTextView_label, totalContractAmountTextView_label_1;
	LinearLayout linearLayoutmain;
	String strWhatsappURL="";
	/**
	 * Static, so they refer to the views of the most recently created instance; onResume makes the
	 * footer visible again.
	 */
	public static LinearLayout footerLayoutId;
	public static ImageView arrowUpImgViewId;
	/**
	 * Taken from the ContractID intent extra; shown in contract_no_tv and placed inside both
	 * request bodies.
	 */
	String contractId = "";
	TextView tenantNameTextView_label, tenantNoTextView_label, ejariNoTextView_label, locationTextView_label,
			totalLeaseAmountTextView_label, totalFeeTextView_label, totalSecurityTextView_label_1,totalDiscountTextView_label,
			totalDiscountTextView_label_1, tv_Unit_Details_text_label;

	///// start feed back survey
	SharedPreferences sharedpreferences;
	/**
	 * surveyStatus decides whether the feedback entry shows; surveyPath is passed to
	 * CommonFunction.showServey on click.
	 */
	String surveyopen="", surveyStatus="", surveyMsg="", surveyPath="";
	/**
	 * liveChatStatus decides whether the live-chat entry shows; liveChatPath is passed to
	 * CommonFunction.showLiveChat.
	 */
	String liveChatStatus = "", liveChatMsg = "", liveChatPath = "";
	LinearLayout ll_menu_feedback_image,ll_menu_feedback_textview,ll_menu_livechat_textview,ll_menu_livechat_image;
	SharedPreferences.Editor editorfeedback;
	ObscuredSharedPreferences.Editor editorstatus;
	ObscuredSharedPreferences prefsStatus;
	////end feed back survey

	@Override
	public void onClick(View v) {
		// When the session timer has flagged expiry, the next tab click only clears the flag and
		// does nothing else.
		if (SessionHandler.expired){
			SessionHandler.expired=false;
			return;
		}
		// The contract tab only switches which layout is visible and recolours the tabs; it does
		// not fetch again, so the data loaded in onCreate stays.
		if (v == contractDetailsButton) {
            total_amt_outstanding.setVisibility(View.GONE);
            totalAmountLayout.setVisibility(View.GONE);
			contractDetailsButton.setTextColor(getResources().getColor(
					R.color.text_color_black));
			contractDetailsButton.setTypeface(CommonFunction.font(this,
					"akrobat_bold"));
			outstandingDetailsButton.setTextColor(getResources().getColor(
					R.color.text_color_phase2));
			outstandingDetailsButton.setTypeface(CommonFunction.font(this,
					"akrobat_bold"));
			contractDetailsLayout.setVisibility(View.VISIBLE);
			outstandingDetailsLayout.setVisibility(View.GONE);
		} else if (v == outstandingDetailsButton) {
            // The total row is hidden here and shown again only by a successful outstanding load,
            // so a stale total never sits beside a loading list.
            total_amt_outstanding.setVisibility(View.GONE);
            totalAmountLayout.setVisibility(View.GONE);
			contractDetailsButton.setTextColor(getResources().getColor(
					R.color.text_color_phase2));
			contractDetailsButton.setTypeface(CommonFunction.font(this,
					"akrobat_bold"));
			outstandingDetailsButton.setTextColor(getResources().getColor(
					R.color.text_color_black));
			outstandingDetailsButton.setTypeface(CommonFunction.font(this,
					"akrobat_bold"));
			contractDetailsLayout.setVisibility(View.GONE);
			outstandingDetailsLayout.setVisibility(View.VISIBLE);
			// The outstanding data is fetched again on every press of this tab, provided a network
			// is connected at that moment.
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				OutStandingDetailsAsyncTask OSDATask = new OutStandingDetailsAsyncTask();
				OSDATask.execute();
			} else {
				// Without a network the outstanding layout is still shown, keeping whatever rows
				// and empty text it had before.
				DialogClass.createDAlertDialog(ContractDetailsScreenActivity.this,
						"Contract Details@NetworkConnection not available.", false);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contract_details_phase2);
		// Hides the status bar for this screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Stores this instance's footer views in the static fields that onResume relies on.
		arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
		footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);

		linearLayoutmain = (LinearLayout) findViewById(R.id.ll_ContractDetailsScreen_mainlayout);

		////start feed back survey
		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
		// Missing keys come back as "", so a fresh install reads every value as empty.
		surveyStatus = sharedpreferences.getString("SurveyStatus", "");
		surveyMsg = sharedpreferences.getString("SurveyMsg", "");
		surveyPath = sharedpreferences.getString("SurveyPath", "");
		surveyopen = getIntent().getStringExtra("Survey");

		ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
		ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);
		ll_whatsApp_Icon = (LinearLayout) findViewById(R.id.ll_menu_whatsapp_image);
		ll_whatsApp_text = (LinearLayout) findViewById(R.id.ll_whatsapp_text);

		// Only the exact status "0" hides the feedback entry; any other value, including empty,
		// shows it.
		if (surveyStatus != null && surveyStatus.equals("0")) {
			ll_menu_feedback_image.setVisibility(View.GONE);
			ll_menu_feedback_textview.setVisibility(View.GONE);
		}
		else{
			ll_menu_feedback_image.setVisibility(View.VISIBLE);
			ll_menu_feedback_textview.setVisibility(View.VISIBLE);
		}

		ll_menu_feedback_image.setOnClickListener(new OnClickListener() {
			@Override
	    	public void onClick(View v) {
				// Hands the main layout and stored survey path to CommonFunction, which presents
				// the survey.
				CommonFunction.showServey(linearLayoutmain,ContractDetailsScreenActivity.this,surveyPath);
			}
		});
		/////end feed back survey

		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
		liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
		liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
		liveChatPath = sharedpreferences.getString("LiveChatPath", "");
		strWhatsappURL = getIntent().getStringExtra("whatssapp_url");

		ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
		ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

		// Because getString never returns null here, the entry is hidden when the status is "0" or
		// empty and shown for any other value.
		if (liveChatStatus != null && liveChatStatus.equals("0") || liveChatStatus.equals("")){
			ll_menu_livechat_image.setVisibility(View.GONE);
			ll_menu_livechat_textview.setVisibility(View.GONE);
		}
		else{
			ll_menu_livechat_image.setVisibility(View.VISIBLE);
			ll_menu_livechat_textview.setVisibility(View.VISIBLE);
		}

		ll_menu_livechat_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonFunction.showLiveChat(linearLayoutmain,ContractDetailsScreenActivity.this,liveChatPath);
			}
		});
		/////end Live chat

		LinearLayout searchLinearLayoutBtn = (LinearLayout) findViewById(R.id.searchBtnLayout);
		// The layout and its image each open the same search screen. FLAG_ACTIVITY_CLEAR_TOP
		// brings back an existing instance of that activity and finishes the activities above it.
		searchLinearLayoutBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				Intent serviceRequest = new Intent(getApplicationContext(),PropertySearchScreenActivityNEW.class);
				serviceRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				serviceRequest.putExtra("login", "yes@FindPropert");
				startActivity(serviceRequest);
			}
		});

		ImageView searchImgView = (ImageView) findViewById(R.id.searchImage);
		searchImgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent serviceRequest = new Intent(getApplicationContext(),PropertySearchScreenActivityNEW.class);
				serviceRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				serviceRequest.putExtra("login", "yes@FindPropert");
				startActivity(serviceRequest);
			}
		});

		LinearLayout serviceLinearLayoutBtn = (LinearLayout) findViewById(R.id.eService_BtnLayout);
		// The service-request layout and its image share the same target and extras, so both taps
		// behave the same.
		serviceLinearLayoutBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent serviceRequest = new Intent(getApplicationContext(),NewServiceRequestScreenActivity.class);
				serviceRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				serviceRequest.putExtra("login", "yes");
				startActivity(serviceRequest);
			}
		});

		ImageView serviceImgView = (ImageView) findViewById(R.id.eService_Image);
		serviceImgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent serviceRequest = new Intent(getApplicationContext(),NewServiceRequestScreenActivity.class);
				serviceRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				serviceRequest.putExtra("login", "yes");
				startActivity(serviceRequest);
			}
		});

		LinearLayout profileLinearLayoutBtn = (LinearLayout) findViewById(R.id.profileBtnLayout);
		// The profile layout and its image both open ProfileScreenActivity with the "login" extra
		// set to "yes".
		profileLinearLayoutBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				Intent serviceRequest = new Intent(getApplicationContext(),ProfileScreenActivity.class);
				serviceRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				serviceRequest.putExtra("login", "yes");
				startActivity(serviceRequest);
			}
		});

		ImageView profileImgView = (ImageView) findViewById(R.id.profileImage);
		profileImgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent serviceRequest = new Intent(getApplicationContext(),ProfileScreenActivity.class);
				serviceRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				serviceRequest.putExtra("login", "yes");
				startActivity(serviceRequest);
			}
		});

		// Starts each visit with the expiry flag cleared, so a flag left by an earlier screen does
		// not swallow the first click here.
		SessionHandler.expired=false;
		prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES",
                Context.MODE_PRIVATE);

		// A minimum of one integer digit makes 0.5 format as "0.50" rather than ".50"; more than
		// ten integer digits are cut from the left by NumberFormat.
		numberFormat = NumberFormat.getInstance(Locale.US);
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumIntegerDigits(1);
		numberFormat.setMaximumIntegerDigits(10);
		numberFormat.setGroupingUsed(true);

		Intent intent = getIntent();
		contractId = intent.getStringExtra("ContractID");

		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		// The toolbar replaces the action bar, so the back arrow reaches onOptionsItemSelected as
		// android.R.id.home.
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // enable back
		mToolbar.setNavigationIcon(R.drawable.backarrow_new);
		tool_bar_title_TextView = (TextView) findViewById(R.id.toollbar_title);
		tool_bar_title_TextView.setText(R.string.cd_header_text);
		View view =findViewById(R.id.toolbar_view_divider);
		view.setVisibility(View.GONE);

		contract_no_tv = (TextView) findViewById(R.id.contract_no_tv);
			contract_no_tv.setText(contractId);

		parentScroll = (ScrollView) findViewById(R.id.parent_scroll);
		// Works with the list's own touch listener: a touch on the list stops the ScrollView from
		// taking the gesture, and a touch on the ScrollView gives it back. Returning false lets
		// normal scrolling go on.
		parentScroll.setOnTouchListener(new OnTouchListener() {


			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Let the ScrollView intercept touch events again.
				findViewById(R.id.listview_details).getParent()
						.requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});

		// total_amt_outstanding
		total_amt_outstanding = (TextView) findViewById(R.id.total_amt_outstanding);
		// The outstanding total row starts hidden and appears only when
		// OutStandingDetailsAsyncTask loads at least one invoice.
		totalAmountLayout = (TableRow) findViewById(R.id.out_layout);
        totalAmountLayout.setVisibility(View.GONE);
		total_amt_outstanding.setVisibility(View.GONE);


		tenantNameTextView = (TextView) findViewById(R.id.tenant_name_text);
		tenantNoTextView = (TextView) findViewById(R.id.tenant_no_text);
		ejariNoTextView = (TextView) findViewById(R.id.ejari_no_text);
		// Underlined to show that the Ejari number is clickable; the tap opens a fixed web page
		// through ACTION_VIEW, whatever number is displayed.
		ejariNoTextView.setPaintFlags(ejariNoTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		ejariNoTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myWebLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ejari.ae/PublicPages/TenancyCertificate/PrintTC.aspx"));
				myWebLink.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myWebLink);
			}
		});
		locationTextView = (TextView) findViewById(R.id.location_text);
		totalLeaseAmountTextView = (TextView) findViewById(R.id.lease_amt_text);
		totalFeeTextView = (TextView) findViewById(R.id.total_fee_text);
		totalSecurityTextView = (TextView) findViewById(R.id.total_security_text);
		totalDiscountTextView = (TextView) findViewById(R.id.total_discount_text);
		totalContractAmountTextView = (TextView) findViewById(R.id.total_contract_text);
		totaltaxTextView = (TextView) findViewById(R.id.tv_total_tax_text);

        ////////////////
        tenantNameTextView_label = (TextView) findViewById(R.id.tenant_name_text_label);
        tenantNoTextView_label = (TextView) findViewById(R.id.tenant_no_text_label);
        ejariNoTextView_label = (TextView) findViewById(R.id.ejari_no_text_label);
		TextView lease_amt_label1= (TextView) findViewById(R.id.lease_amt_text_label1);
		TextView total_fee_label1= (TextView) findViewById(R.id.total_fee_text_label1);
		lease_amt_label1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		total_fee_label1.setTypeface(CommonFunction.font(this, "akrobat_bold"));


		contract_no_tv_label = (TextView) findViewById(R.id.contract_no_tv_label);
		tv_Unit_Details_text_label = (TextView) findViewById(R.id.tv_Unit_Details_text_label);
        locationTextView_label = (TextView) findViewById(R.id.location_text_label);
        totalLeaseAmountTextView_label = (TextView) findViewById(R.id.lease_amt_text_label);
        totalFeeTextView_label = (TextView) findViewById(R.id.total_fee_text_label);
        totalSecurityTextView_label = (TextView) findViewById(R.id.total_security_text_label);
		totalSecurityTextView_label_1 = (TextView) findViewById(R.id.total_security_text_label1);

		totalDiscountTextView_label = (TextView) findViewById(R.id.total_discount_text_label);
		totalDiscountTextView_label_1 = (TextView) findViewById(R.id.total_discount_text_label1);
		totalContractAmountTextView_label = (TextView) findViewById(R.id.total_contract_text_label);
		totalContractAmountTextView_label_1 = (TextView) findViewById(R.id.total_contract_text_label1);
		totaltaxTextView_label = (TextView) findViewById(R.id.tv_total_tax_text_label);
		totaltaxTextView_label_1 = (TextView) findViewById(R.id.tv_total_tax_text_label1);

		contract_no_tv_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		tv_Unit_Details_text_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		tenantNameTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		tenantNoTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		ejariNoTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		locationTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totalLeaseAmountTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totalFeeTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totalSecurityTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totalSecurityTextView_label_1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totalDiscountTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totalDiscountTextView_label_1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totalContractAmountTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totaltaxTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totaltaxTextView_label_1.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		contract_no_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		total_amt_outstanding.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		tenantNameTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		tenantNoTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		ejariNoTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		locationTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totalLeaseAmountTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totalFeeTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totalSecurityTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totalDiscountTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totalContractAmountTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		totaltaxTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));


		// The contract layout is the default tab; the outstanding layout stays hidden until its
		// tab is pressed.
		contractDetailsLayout = (LinearLayout) findViewById(R.id.contract_details_layout);
		contractDetailsLayout.setVisibility(View.VISIBLE);
		outstandingDetailsLayout = (LinearLayout) findViewById(R.id.outstanding_details_layout);
		outstandingDetailsLayout.setVisibility(View.GONE);

		contractDetailsButton = (TextView) findViewById(R.id.contracts_btn);
		contractDetailsButton.setTypeface(CommonFunction.font(this,
				"akrobat_bold"));
		// Both tab buttons route to this activity's onClick, which tells them apart by identity.
		contractDetailsButton.setOnClickListener(this);
		outstandingDetailsButton = (TextView) findViewById(R.id.outstanding_btn);
		outstandingDetailsButton.setOnClickListener(this);

		contractDetailsListView = (ListView) findViewById(R.id.listview_details);

		// Claims the touch for the list inside the ScrollView so the nested list can scroll.
		// Returning false still lets the list handle the event.
		contractDetailsListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow ScrollView to intercept touch events.
				v.getParent().requestDisallowInterceptTouchEvent(
						true);
				return false;
			}
		});

		contractDetailsTextView  = (TextView) findViewById(R.id.contract_detailsTxt);
		contractDetailsTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		// Both lists start visible with their empty-text views hidden; each task's result decides
		// the final state.
		contractDetailsListView.setVisibility(View.VISIBLE);
		contractDetailsTextView.setVisibility(View.GONE);
		outstandingListView = (ListView) findViewById(R.id.outstandinglistView);
		outstandingDetailsTextView  = (TextView) findViewById(R.id.outstanding_detailsTxt);
		outstandingDetailsTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		outstandingListView.setVisibility(View.VISIBLE);
		outstandingDetailsTextView.setVisibility(View.GONE);
		// Clears the static lists left by an earlier instance; without this, rows from another
		// contract would appear again.
		contracts_details_list_items.clear();
		leaseDetailsOfCustomersList.clear();
		outstanding_details_list_items.clear();
		// Each action string is the namespace followed directly by its method name.
		SOAP_ACTION = TARGET_NAME_SPACE + METHOD_NAME;
		OUTSTANDING_SOAP_ACTION = TARGET_NAME_SPACE + OUTSTANDING_METHOD_NAME;


		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// The contract fetch runs once per onCreate; later refreshes happen only through the
		// outstanding tab.
		if (networkInfo != null && networkInfo.isConnected()) {
			ContractDetailsAsyncTask cdsAsyncTask = new ContractDetailsAsyncTask();
			cdsAsyncTask.execute();
		} else {
			// Show No Internet Alert
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setTitle("Contract Details");
			// Not cancelable, so the user must press OK, which swaps the empty list for the
			// contract empty-text view.
			builder.setMessage("Network connection not found.").setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							contractDetailsListView.setVisibility(View.GONE);
							contractDetailsTextView.setVisibility(View.VISIBLE);
							dialog.dismiss();
						}
					});
			final AlertDialog alert = builder.create();
			alert.show();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any open progress dialog so none stays attached to a destroyed window, then
		// stops the session timer.
		dismissProgressDialog();
		SessionHandler.stopDisconnectTimer();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar back arrow behaves like the system back button; the call then falls through
		// to the superclass.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the screen restarts the inactivity timer and shows the footer again.
		SessionHandler.resetDisconnectTimer();
		footerLayoutId.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so each visible period is one analytics session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Also closes any progress dialog while the screen is stopped; the task's own
		// onPostExecute then finds it no longer showing.
		dismissProgressDialog();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items, so the toolbar offers only its navigation
		// icon.
		return true;
	}
	@Override
	public void onUserInteraction() {
		// Runs on every touch or key press: shows the session dialog once expiry is flagged, and
		// otherwise keeps pushing the timeout back.
		if(SessionHandler.expired){
			DialogClass.createSessionAlertDialog(this,"Your session has been expired",false);
		}
		SessionHandler.resetDisconnectTimer();
	}
	/**
	 * Fetches the contract header and rental units. onPreExecute shows a blocking dialog,
	 * doInBackground fills the header strings and contracts_details_list_items, and onPostExecute
	 * moves that data into the views.
	 */
	public class ContractDetailsAsyncTask extends AsyncTask<Void, Void, Object> {


		@Override
		protected void onPostExecute(Object result) {
			if (contractdetailsProgressDialog != null
					&& contractdetailsProgressDialog.isShowing()) {
				contractdetailsProgressDialog.dismiss();
			}
			// The login check reads the shared response field, not result. Both tasks write that
			// field, so it holds whatever the last finished background call stored. A failed call,
			// returned as an exception in result, shows an error and the empty-text view instead.
			if (result instanceof Exception) {
				contractDetailsListView.setVisibility(View.GONE);
				contractDetailsTextView.setVisibility(View.VISIBLE);
				DialogClass.createDAlertDialog(ContractDetailsScreenActivity.this,
						"Contract Details@Unable to load contract details.", false);
			} else if (response.toString().equals("251")) {
				SharedMethods.gotoLoginCommon(ContractDetailsScreenActivity.this);
			} else {
				// An empty string means the tag was absent or blank, so the view keeps its layout
				// text.
				if (!tenantNameString.equals("")) {
					tenantNameTextView.setText(tenantNameString);
				}
				if (!tenantNoString.equals("")) {
					// Parsed to an int to drop leading zeros, so "0000123456" shows as "123456";
					// the value must be digits only and fit in an int.
					int number= Integer.parseInt(tenantNoString);
					tenantNoTextView.setText(String.valueOf(number));
				}
				if (!ejariNoString.equals("")) {
					ejariNoTextView.setText(ejariNoString);
				}
				if (!locationString.equals("")) {
					locationTextView.setText(locationString);
				}
				// Each amount is parsed and reformatted, so "45000" shows as "45,000.00"; each
				// value must parse as a double.
				if (!leaseAmtString.equals("")) {
					totalLeaseAmountTextView.setText(numberFormat.format(Double
							.parseDouble(leaseAmtString)));
				}
				if (!leaseFeeString.equals("")) {
					totalFeeTextView.setText(numberFormat.format(Double
							.parseDouble(leaseFeeString)));
				}
				if (!discountString.equals("")) {
					totalDiscountTextView.setText(numberFormat.format(Double
							.parseDouble(discountString)));
				}
				if (!contractAmtString.equals("")) {
					totalContractAmountTextView.setText(numberFormat.format(Double
							.parseDouble(contractAmtString)));
				}
				if (!totaltax.equals("")) {
					totaltaxTextView.setText(numberFormat.format(Double
							.parseDouble(totaltax)));
				}
				if (!securityDepString.equals("")) {
					totalSecurityTextView.setText(numberFormat.format(Double
							.parseDouble(securityDepString)));
				}
				// With no RetalUnits elements, the empty-text view is shown instead of the list.
				if (contracts_details_list_items.size() > 0) {
					// Copies the five shown fields of each unit map into a LeaseDetailsOfCustomer;
					// a tag missing from the map leaves that field null.
					for (int i = 0; i < contracts_details_list_items.size(); i++) {
						LeaseDetailsOfCustomer leaseDetailsOfCustomer = new LeaseDetailsOfCustomer();
						leaseDetailsOfCustomer
								.setUnitNumber(contracts_details_list_items.get(i)
										.get(KEY_ZZFL_UNIT_NO));
						leaseDetailsOfCustomer
								.setUnitDescription(contracts_details_list_items.get(i)
										.get(KEY_UNIT_DESCRN));
						leaseDetailsOfCustomer
								.setLeaseAmount(contracts_details_list_items.get(i)
										.get(KEY_ANNUAL_AMT));
						leaseDetailsOfCustomer
								.setSecurityDeposit(contracts_details_list_items.get(i)
										.get(KEY_SECDEP_AMT));
						leaseDetailsOfCustomer
								.setDewaNumber(contracts_details_list_items.get(i)
										.get(KEY_DEWA_ACC1));
						leaseDetailsOfCustomersList.add(leaseDetailsOfCustomer);
					}

					if (leaseDetailsOfCustomersList.size() > 0) {
						// Setting a new adapter makes the list ask getCount again and draw every
						// unit row.
						ContractDetailsAdapter contract_list_adapter = new ContractDetailsAdapter(
								ContractDetailsScreenActivity.this);
						contractDetailsListView.setAdapter(contract_list_adapter);
						contractDetailsListView.setVisibility(View.VISIBLE);
						contractDetailsTextView.setVisibility(View.GONE);
					} else if (leaseDetailsOfCustomersList.size() == 0) {
						contractDetailsListView.setVisibility(View.GONE);
						contractDetailsTextView.setVisibility(View.VISIBLE);
					}

				} else {
					contractDetailsListView.setVisibility(View.GONE);
					contractDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// From API 21 on, the dialog uses the Material light alert theme; earlier versions use
			// the default theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				contractdetailsProgressDialog = new ProgressDialog(ContractDetailsScreenActivity.this,android.R.style.Theme_Material_Light_Dialog_Alert);
			}
			else {
				contractdetailsProgressDialog = new ProgressDialog(ContractDetailsScreenActivity.this);
			}

			contractdetailsProgressDialog.setMessage("" + getString(R.string.plzWait));
			// Not cancelable, so the screen stays blocked until onPostExecute or
			// dismissProgressDialog closes it.
			contractdetailsProgressDialog.setCancelable(false);
			contractdetailsProgressDialog.show();
		}

		@Override
		protected Object doInBackground(Void... params) {

			try {

				// htmlEncode escapes characters such as < and & in the stored credentials so that
				// they cannot break the XML structure.
				String AuthenticationString = "<Username>"
						+ TextUtils.htmlEncode(prefs.getString("USERNAME", ""))
						+ "</Username><Password>"
						+ TextUtils.htmlEncode(prefs.getString("PASSWORD", ""))
						+ "</Password><PartnerID>"
						+ TextUtils.htmlEncode(prefs.getString("TENANTNUMBER", ""))
						+ "</PartnerID>";

				// The body is the method element in TARGET_NAME_SPACE wrapping sContractID; for
				// ContractID "C1" it holds <sContractID>C1</sContractID>.
				String requestString = "<" + METHOD_NAME + " xmlns=\"" + TARGET_NAME_SPACE + "\">" + "<sContractID>"
						+  contractId + "</sContractID>" + "</" + METHOD_NAME + ">";

				// A blocking network call, which is why it sits on the background thread; its
				// result is stored in the shared field rather than a local.
				response = CommonFunction.CommonRequest(AuthenticationString,requestString, ContractDetailsScreenActivity.this);

				// On the "251" reply nothing is parsed, and onPostExecute sends the user to the
				// login screen.
				if (!response.toString().equals("251")) {
					XMLParser xmlParser = new XMLParser();
					String xml = response.toString();
					Document doc = xmlParser.getDomElement(xml);
					// Each RetalUnits element yields one map of its twelve child values; with no
					// such elements the list stays empty.
					NodeList itemsList = doc.getElementsByTagName(KEY_RETALUNITS);
					for (int i = 0; i < itemsList.getLength(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						Element e = (Element) itemsList.item(i);
						map.put(KEY_ZZFL_UNIT_NO,
								xmlParser.getValue(e, KEY_ZZFL_UNIT_NO));
						map.put(KEY_OCCUPANT,
								xmlParser.getValue(e, KEY_OCCUPANT));
						map.put(KEY_OCCUP_NAME,
								xmlParser.getValue(e, KEY_OCCUP_NAME));
						map.put(KEY_ZZASSO_FLAT_NO,
								xmlParser.getValue(e, KEY_ZZASSO_FLAT_NO));
						map.put(KEY_ZZUNIT_TYPE,
								xmlParser.getValue(e, KEY_ZZUNIT_TYPE));
						map.put(KEY_UNIT_DESCRN,
								xmlParser.getValue(e, KEY_UNIT_DESCRN));
						map.put(KEY_DEWA_ACC1,
								xmlParser.getValue(e, KEY_DEWA_ACC1));
						map.put(KEY_RENTPA_AMT,
								xmlParser.getValue(e, KEY_RENTPA_AMT));
						map.put(KEY_DISCNT_AMT,
								xmlParser.getValue(e, KEY_DISCNT_AMT));
						map.put(KEY_ANNUAL_AMT,
								xmlParser.getValue(e, KEY_ANNUAL_AMT));
						map.put(KEY_LCOMMN_AMT,
								xmlParser.getValue(e, KEY_LCOMMN_AMT));
						map.put(KEY_SECDEP_AMT,
								xmlParser.getValue(e, KEY_SECDEP_AMT));
						// adding HashList to ArrayList
						contracts_details_list_items.add(map);

					}
					NodeList headerDetailsList = doc
							.getElementsByTagName(KEY_HEADER_DETAILS);
					// If several HeaderDetails elements exist, each one overwrites the strings, so
					// the last one wins.
					for (int i = 0; i < headerDetailsList.getLength(); i++) {
						Element e = (Element) headerDetailsList.item(i);
						tenantNameString = xmlParser.getValue(e, KEY_TENANT_NAME);
						tenantNoString = xmlParser.getValue(e, KEY_TENANT_NUMBER);
						ejariNoString = xmlParser.getValue(e, KEY_EJARI_NUMBER);
						locationString = xmlParser.getValue(e, KEY_LOCAITON);
						leaseAmtString = xmlParser.getValue(e, KEY_LEASE_AMOUNT);
						securityDepString =xmlParser.getValue(e, KEY_SECURITY_AMOUNT);
						leaseFeeString = xmlParser.getValue(e, KEY_LEASE_FEE);
						discountString = xmlParser.getValue(e, KEY_DISCOUNT);
						contractAmtString = xmlParser.getValue(e, KEY_CONTRACT_AMOUNT);
						totaltax = xmlParser.getValue(e, KEY_TOTAL_TAX);

					}
				}

			} catch (Exception e) {
				// Any failure in the request or parsing, including a malformed reply, is returned
				// as the exception, which onPostExecute detects with instanceof.
				response = e;
			}

			return response;
		}

	}

	/**
	 * Draws one row per LeaseDetailsOfCustomer by reading leaseDetailsOfCustomersList directly; it
	 * inflates a new row on every call and does not reuse convertView.
	 */
	private class ContractDetailsAdapter extends BaseAdapter {
		Context context;
		public ContractDetailsAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// The row count follows the list's current size, so the adapter must be set after the
			// list has been filled.
			return leaseDetailsOfCustomersList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a data object; nothing here reads items back
			// through getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = null;

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the row layout's own root layout parameters are not
			// applied.
			v = inflater.inflate(R.layout.contract_details_inflater_phase2, null);
			TextView unitNumberTextView = (TextView) v
					.findViewById(R.id.unit_number);
			TextView unitDescriptionTextView = (TextView) v
					.findViewById(R.id.unit_description);
			TextView leaseAmountTextView = (TextView) v
					.findViewById(R.id.lease_amount);
			TextView securityDepositTextView = (TextView) v
					.findViewById(R.id.security_deposit);
			TextView dewaNumberTextView = (TextView) v
					.findViewById(R.id.dewa_number);

			TextView unitNumberTextView_label = (TextView) v
					.findViewById(R.id.unit_number_label);
			TextView unitDescriptionTextView_label = (TextView) v
					.findViewById(R.id.unit_description_label);
			TextView leaseAmountTextView_label = (TextView) v
					.findViewById(R.id.lease_amount_label);
			TextView leaseAmountTextView_label1 = (TextView) v
					.findViewById(R.id.lease_amount_label1);
			TextView securityDepositTextView_label = (TextView) v
					.findViewById(R.id.security_deposit_label);
			TextView securityDepositTextView_label1 = (TextView) v
					.findViewById(R.id.security_deposit_label1);
			TextView dewaNumberTextView_label = (TextView) v
					.findViewById(R.id.dewa_number_label);
			TextView parking_amt_text= (TextView) v
					.findViewById(R.id.parking_amt_text);
			TextView parking_amt_text_label= (TextView) v
					.findViewById(R.id.parking_amt_text_label);
			unitNumberTextView
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));
			unitDescriptionTextView
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));
			leaseAmountTextView
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));
					securityDepositTextView
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
						"akrobat_bold"));
			dewaNumberTextView
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));


			parking_amt_text
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));


			unitNumberTextView_label
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));
			unitDescriptionTextView_label
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));
			leaseAmountTextView_label
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));
			leaseAmountTextView_label1
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));
			securityDepositTextView_label
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));
						securityDepositTextView_label1
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));
			dewaNumberTextView_label
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));
			parking_amt_text_label
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));

			unitNumberTextView.setText(leaseDetailsOfCustomersList.get(position)
					.getUnitNumber());
			unitDescriptionTextView
					.setText(leaseDetailsOfCustomersList.get(position)
							.getUnitDescription());
			// The lease amount is formatted only when present; a null or empty value leaves the
			// row's layout text.
			if (leaseDetailsOfCustomersList.get(position).getLeaseAmount() != null
					&& !leaseDetailsOfCustomersList.get(position).getLeaseAmount()
					.equals("")) {
				leaseAmountTextView.setText(numberFormat.format(Double
						.parseDouble(leaseDetailsOfCustomersList.get(position)
								.getLeaseAmount())));
			}
			// The security deposit follows the same rule, with two decimals and grouping from
			// numberFormat.
			if (leaseDetailsOfCustomersList.get(position).getSecurityDeposit() != null
					&& !leaseDetailsOfCustomersList.get(position)
					.getSecurityDeposit().equals("")) {
				securityDepositTextView.setText(numberFormat.format(Double
						.parseDouble(leaseDetailsOfCustomersList.get(position)
								.getSecurityDeposit())));
			}
			// The DEWA_ACC1 value is shown exactly as received, without number formatting.
			dewaNumberTextView.setText(leaseDetailsOfCustomersList.get(position)
					.getDewaNumber());

			return v;
		}

	}

	/**
	 * Fetches the invoices still outstanding for the contract. Each press of the tab runs a new
	 * instance, which clears the old rows and total before fetching.
	 */
	public class OutStandingDetailsAsyncTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPostExecute(Object result) {
			if (outstandingdetailsProgressDialog != null
					&& outstandingdetailsProgressDialog.isShowing()) {
				outstandingdetailsProgressDialog.dismiss();
			}
			// A failed call hides the list, shows the empty text and reports the error; the total
			// row stays hidden from the tab click.
			if (result instanceof Exception) {
				outstandingListView.setVisibility(View.GONE);
				outstandingDetailsTextView.setVisibility(View.VISIBLE);
				DialogClass.createDAlertDialog(ContractDetailsScreenActivity.this,
						"Contract Details@Unable to load outstanding details.", false);
			} else if (response.toString().equals("251")) {
				SharedMethods.gotoLoginCommon(ContractDetailsScreenActivity.this);

			} else {
				int outstandingListSize = outstanding_details_list_items.size();
				// With at least one invoice, the list, the total row and the formatted totalAmount
				// appear together.
				if (outstandingListSize > 0) {
					OutStandingDetailsAdapter outStandingDetailsAdapter = new OutStandingDetailsAdapter(
							ContractDetailsScreenActivity.this);
					outstandingListView.setAdapter(outStandingDetailsAdapter);
					outstandingListView.setVisibility(View.VISIBLE);
					outstandingDetailsTextView.setVisibility(View.GONE);

					totalAmountLayout.setVisibility(View.VISIBLE);
					total_amt_outstanding.setVisibility(View.VISIBLE);
                    total_amt_outstanding.setText(numberFormat.format(totalAmount));
				} else if (outstandingListSize == 0) {
					outstandingListView.setVisibility(View.GONE);
                    totalAmountLayout.setVisibility(View.GONE);
                    total_amt_outstanding.setVisibility(View.GONE);
					outstandingDetailsTextView.setVisibility(View.VISIBLE);
				}

			}
		}

		@Override
		protected void onPreExecute() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				// Same dialog theme choice as the contract task, kept in its own field so the two
				// dialogs can be closed independently.
				outstandingdetailsProgressDialog = new ProgressDialog(ContractDetailsScreenActivity.this,android.R.style.Theme_Material_Light_Dialog_Alert);
			}
			else {
				outstandingdetailsProgressDialog = new ProgressDialog(ContractDetailsScreenActivity.this);
			}
            outstandingdetailsProgressDialog.setMessage("" + getString(R.string.plzWait));
            outstandingdetailsProgressDialog.setCancelable(false);
            outstandingdetailsProgressDialog.show();

            // Clearing on the UI thread before doInBackground starts keeps the adapter from seeing
            // rows left by the previous press.
            outstanding_details_list_items.clear();
            // Detached so the list view is not laid out while doInBackground refills the list.
            outstandingListView.setAdapter(null);
            // Reset here so that repeated presses do not add each fetch onto the previous total.
            totalAmount = 0;
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				String AuthenticationString = "<Username>"
						+ TextUtils.htmlEncode(prefs.getString("USERNAME", ""))
						+ "</Username><Password>"
						+ TextUtils.htmlEncode(prefs.getString("PASSWORD", ""))
						+ "</Password><PartnerID>"
						+ TextUtils.htmlEncode(prefs.getString("TENANTNUMBER", ""))
						+ "</PartnerID>";
				// This request wraps the ID in sContract, unlike the contract request's
				// sContractID, so each element name must match its own service method.
				String requestString = "<" + OUTSTANDING_METHOD_NAME + " xmlns=\""
						+ TARGET_NAME_SPACE + "\">" + "<sContract>" + contractId
						+ "</sContract>" + "</" + OUTSTANDING_METHOD_NAME + ">";
				response =  CommonFunction.CommonRequest(AuthenticationString,requestString, ContractDetailsScreenActivity.this);
				if (!response.toString().equals("251")) {
					XMLParser xmlParser = new XMLParser();
					String xml = response.toString();
					Document doc = xmlParser.getDomElement(xml);
					// Each Invoice element becomes one row map holding its ten child values.
					NodeList itemsList = doc.getElementsByTagName(KEY_INVOICE);
					for (int i = 0; i < itemsList.getLength(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						Element e = (Element) itemsList.item(i);
						map.put(KEY_BLART, xmlParser.getValue(e, KEY_BLART));
						map.put(KEY_BUDAT, xmlParser.getValue(e, KEY_BUDAT));
						map.put(KEY_ZFBDT, xmlParser.getValue(e, KEY_ZFBDT));
						map.put(KEY_LTEXT, xmlParser.getValue(e, KEY_LTEXT));
						map.put(KEY_AMOUNT, xmlParser.getValue(e, KEY_AMOUNT));
						map.put(KEY_XBLNR, xmlParser.getValue(e, KEY_XBLNR));
						map.put(KEY_BELNR, xmlParser.getValue(e, KEY_BELNR));
						map.put(KEY_GJAHR, xmlParser.getValue(e, KEY_GJAHR));
						map.put(KEY_KUNNR, xmlParser.getValue(e, KEY_KUNNR));
						map.put(KEY_SHKZG, xmlParser.getValue(e, KEY_SHKZG));
                        // Adds each invoice's AMOUNT as it is parsed. An empty or non-numeric
                        // AMOUNT makes parseDouble throw, and the catch turns the whole call into
                        // the error branch.
                        totalAmount = totalAmount
                                + Double.parseDouble(xmlParser.getValue(e,
                                KEY_AMOUNT));
						// adding HashList to ArrayList
						outstanding_details_list_items.add(map);

					}
				}

			} catch (Exception e) {
				// The exception replaces the reply in the shared field, so onPostExecute takes the
				// error branch.
				response = e;
			}

			return response;
		}

	}

	/**
	 * Draws one row per invoice map in outstanding_details_list_items, inflating a new row on
	 * every call.
	 */
	public class OutStandingDetailsAdapter extends BaseAdapter {
		Context context;

		public OutStandingDetailsAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// The size comes from the static list, which onPreExecute empties and doInBackground
			// refills before this adapter is set.
			return outstanding_details_list_items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View outstanding_details_view = null;

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			outstanding_details_view = inflater.inflate(
					R.layout.outstanding_details_inflater_phase2, null);
			// These lookups are stored in activity fields, not locals, so after drawing they refer
			// to the last row that was built.
			textTextView = (TextView) outstanding_details_view
					.findViewById(R.id.text);
			postingdateTextView = (TextView) outstanding_details_view
					.findViewById(R.id.posting_date);
			duedateTextView = (TextView) outstanding_details_view
					.findViewById(R.id.due_date);
			amountTextView = (TextView) outstanding_details_view
					.findViewById(R.id.amount);

			TextView textTextView_label = (TextView) outstanding_details_view
					.findViewById(R.id.text_label1);
			TextView postingdateTextView_label = (TextView) outstanding_details_view
					.findViewById(R.id.posting_date_label);
			TextView duedateTextView_label = (TextView) outstanding_details_view
					.findViewById(R.id.due_date_label);
			TextView amountTextView_label = (TextView) outstanding_details_view
					.findViewById(R.id.amount_label);

			TextView amount_label = (TextView) outstanding_details_view
					.findViewById(R.id.amount_label1);
			// Finds the same R.id.amount view as amountTextView, so both names style one TextView.
			TextView amount_tv = (TextView) outstanding_details_view
					.findViewById(R.id.amount);
			textTextView_label.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
					"akrobat_bold"));
			postingdateTextView_label
					.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
							"akrobat_bold"));

			duedateTextView_label.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
					"akrobat_bold"));
			amountTextView_label.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
					"akrobat_bold"));
			amount_label.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
					"akrobat_bold"));
			amount_tv.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
					"akrobat_bold"));

			textTextView.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
					"akrobat_bold"));
			postingdateTextView.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
					"akrobat_bold"));
			duedateTextView.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
					"akrobat_bold"));
			amountTextView.setTypeface(CommonFunction.font(ContractDetailsScreenActivity.this,
					"akrobat_bold"));
			textTextView.setText(outstanding_details_list_items.get(position)
					.get(KEY_LTEXT));

			// Dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy
			String[] zfbdt_str_array_replaced = outstanding_details_list_items
					.get(position).get(KEY_ZFBDT).split("-");
			// Reverses the three parts split on "-"; a value with fewer than two dashes has no
			// index 2 and throws ArrayIndexOutOfBoundsException.
			String zfbdt_outstanding_date = zfbdt_str_array_replaced[2] + "-"
					+ zfbdt_str_array_replaced[1] + "-"
					+ zfbdt_str_array_replaced[0];
			duedateTextView.setText(zfbdt_outstanding_date);

			// The posting date goes through the same reversal as the due date and has the same
			// three-part requirement.
			String[] date_str_array = outstanding_details_list_items.get(
					position).get(KEY_BUDAT).split("-");
			String posting_date_str = date_str_array[2] + "-"
					+ date_str_array[1] + "-" + date_str_array[0];
			postingdateTextView.setText(posting_date_str);
			if (!(outstanding_details_list_items.get(position).get(KEY_AMOUNT)
					.equals(""))
					|| outstanding_details_list_items.get(position).get(
					KEY_AMOUNT) != null) {
				// The amount is parsed and formatted with two decimals and grouping, so "1250.5"
				// shows as "1,250.50".
				amountTextView
						.setText(numberFormat.format(Double
								.parseDouble(outstanding_details_list_items
										.get(position).get(KEY_AMOUNT))));
			}

			return outstanding_details_view;
		}

	}

	/**
	 * Closes whichever progress dialogs are still showing. It is called from onStop and onDestroy,
	 * and the null checks cover a task that has never run.
	 */
	private void dismissProgressDialog() {
		if (contractdetailsProgressDialog != null
				&& contractdetailsProgressDialog.isShowing()) {
			contractdetailsProgressDialog.dismiss();
		}
		if (outstandingdetailsProgressDialog != null
				&& outstandingdetailsProgressDialog.isShowing()) {
			outstandingdetailsProgressDialog.dismiss();
		}
	}
}
