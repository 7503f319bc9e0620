/*
 * Shows the signed-in tenant's cheques and lets the user pick one to replace or postpone. On
 * create, if a network is connected, ChequeDetailsAsyncTask sends an XML request through
 * CommonFunction.CommonRequest and parses each <Cheque> element into a string map in
 * chequeListItems. loadListValues then filters those maps by the optional From/To dates and by the
 * PDC/ALL choice into chequeDetailsList, sorts it by date and calls showListData, which inflates
 * one row per cheque with a tick image. Ticks maintain the static checked_list and
 * selected_position. The next and postpone buttons read these and open CheckReplacemetnActivity
 * only when exactly one ticked cheque is in PDC state and not marked read-only.
 */
package com.braleria.properties;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.gettersetters.ChequeDetailsBeanClass;
import com.braleria.properties.payments.CheckReplacemetnActivity;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Several lists and views here are static, so they outlive any one instance of the screen. For
 * that reason onCreate, the adapter constructor and showListData clear them before they are
 * refilled.
 */
public class PaymentScreenActivity extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Each key is both the tag name read from a <Cheque> element and the key under which that
	 * value is stored in the per-cheque maps.
	 */
	static final String KEY_CHECK_NUMBER = "CHQ_NUM";
	static final String KEY_CHECK_DATE = "CHQ_DATE";
	static final String KEY_CHECK_AMOUNT = "CHQ_AMT";
	static final String KEY_BANK_ACCNT_NO = "BANK_AC_NO";
	static final String KEY_ROUTE_NO = "ROUTE_NO";
	static final String KEY_BANK_NAME = "BANK_NAME";
	static final String KEY_CONTRACT_NUMBER = "RECNNR_TEXT";
	static final String KEY_CHECK_STATUS = "STATUS";
	static final String KEY_CHECK_INTER_NO = "INTER_NO";
	static final String KEY_CURRENCY = "CURR";
	static final String KEY_BUKRS = "BUKRS";
	static final String KEY_CHECK_REPLACE_FLAG = "REPLACE_FLAG";
	static final String KEY_CHECK_SELECT = "SELECT";
	static final String KEY_CHECK_SELECT_READ_ONLY = "SELECT_READ_ONLY";
	static final String KEY_CHECK_OBJECT_ID = "OBJECT_ID";
	static final String KEY_CHECK_NO_SR_X = "NO_SR_X";
	static final String KEY_CHECK_NO_SR_TEXT = "NO_SR_TEXT";
	static final String KEY_CHECK_RECNNR = "RECNNR";
	/**
	 * Holds the filtered, date-sorted cheques on screen. A row's position here is the id given to
	 * its tick image, and that id is what checked_list stores.
	 */
	public static List<ChequeDetailsBeanClass> chequeDetailsList = new ArrayList<ChequeDetailsBeanClass>();
	/**
	 * Every parsed cheque in server order, whatever its status. It is the only source
	 * loadListValues filters from, so changing a filter never needs another request.
	 */
	static ArrayList<HashMap<String, String>> chequeListItems= new ArrayList<HashMap<String,String>>();
	/**
	 * Filled only with cheques whose STATUS is exactly "PDC"; the list below gets those whose
	 * STATUS is exactly "REPLACED".
	 */
	static ArrayList<HashMap<String, String>> chequeListItemsPDC= new ArrayList<HashMap<String,String>>();
	static ArrayList<HashMap<String, String>> chequeListItemsReplaced= new ArrayList<HashMap<String,String>>();
	/**
	 * Positions in chequeDetailsList of the ticked rows, kept sorted ascending. The button
	 * handlers read only get(0).
	 */
	public static ArrayList<Integer> checked_list  = new ArrayList<Integer>();
	/**
	 * Count of ticked rows. It goes up or down by one on each tick toggle and is reset to 0
	 * whenever rows are rebuilt. 0 means nothing ticked, and more than 1 is refused by both action
	 * buttons.
	 */
	public static int selected_position= 0;
	List<ChequeDetailsBeanClass> chequeDetailsListPDC = new ArrayList<ChequeDetailsBeanClass>();
	List<ChequeDetailsBeanClass> chequeDetailsListReplaced = new ArrayList<ChequeDetailsBeanClass>();
	List<String> allPDCList = new ArrayList<String>();
	TextView contactNumberTextView,checkNumberTextView,bankNameTextView,checkDateTextView,checkAmountTextView,checkStatusTextView,nochequesTextView,textViewHeader,allButton,PDCButton;
	NumberFormat numberFormat;
	/**
	 * allPDCString is "PDC" or "ALL". Any value other than "PDC" takes the branches that ignore
	 * status. The literals "From" and "To" mean no bound is chosen. Once a date is picked they
	 * hold "dd-MM-yyyy" followed by a trailing space.
	 */
	String tenantNumber, allPDCString = "PDC", toDateString = "To", fromDateString = "From";
	LinearLayout checkDetailsListView;
	ProgressDialog contractsProgressDialog;
	ExpandableListView listView;
	/**
	 * Dialog id handled by onCreateDialog alongside DATE_DIALOG_ID.
	 */
	private static final int SPINNER_DIALOG = 101;
	Calendar calendar = Calendar.getInstance();
	/**
	 * The date picker opens on these values. They start at today and are overwritten by every date
	 * the user confirms.
	 */
	private int mYear = calendar.get(Calendar.YEAR);
	private int mMonth = calendar.get(Calendar.MONTH);
	private int mDay = calendar.get(Calendar.DAY_OF_MONTH);
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Set to "from" or "to" just before the date picker opens, so updateDisplay knows which bound
	 * the picked date belongs to.
	 */
	String spinnerButton = "from";
	TextView date_from, date_to;
	Button date_from_payments, date_to_payments,next_button_paymetns,request_to_postpone_btn;
	Dialog spinnerDialog;
	SharedPreferences sharedpreferences;
	/**
	 * Name of the plain preferences file that holds the survey and live chat flags read in
	 * onCreate.
	 */
	public static final String FEEDBACK_PREFERENCES = "feedback_Prefs" ;
	String surveyStatus,surveyMsg,surveyPath,surveyopen = ""; 
	public static LinearLayout footerLayoutId;
	public static ImageView arrowUpImgViewId;
	LinearLayout linearLayoutmain;
	protected Toolbar mToolbar;
	int selectedItemPostion;
	String liveChatPath = "",liveChatStatus = "",liveChatMsg = "";
	/**
	 * Prefix joined with METHOD_NAME_CHECK_DETAILS in onCreate to build SOAP_ACTION.
	 */
	public final String TARGET_NAME_SPACE = "http://tempuri.org/";
	/**
	 * Written by the background task and read on the UI thread in onPostExecute. "251" sends the
	 * user to login, and an empty string means the request or parsing failed.
	 */
	Object response;
	/**
	 * Passed as the "postpone" extra so CheckReplacemetnActivity can tell the postpone button from
	 * the replace button.
	 */
	Boolean postpone = false;

	/**
	 * Converts density-independent pixels to device pixels. Adding 0.5 before the int cast rounds
	 * instead of truncating: 33 dp at density 1.5 is 49.5, plus 0.5 gives 50, where a plain cast
	 * would give 49.
	 */
	public int GetPixelFromDips(float pixels) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);
	}

	LinearLayout ll_menu_feedback_image,ll_menu_feedback_textview;
	LinearLayout ll_menu_livechat_image,ll_menu_livechat_textview;
	/**
	 * Obscured preference stores; prefs holds the login values used to build the request.
	 */
	ObscuredSharedPreferences prefs;
	ObscuredSharedPreferences prefsStatus;
	ObscuredSharedPreferences.Editor editorstatus;
	SharedPreferences.Editor editorfeedback;
	/**
	 * Set to "PDC" in onCreate and not changed elsewhere in this screen.
	 */
	static String selectedItem;

	/**
	 * Handles the two action buttons and the two filter labels; every other view has its own
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		// If the session has expired, this tap only clears the flag and does nothing else.
		// onUserInteraction has already shown the session dialog for the same touch.
		if (SessionHandler.expired) { 
			SessionHandler.expired = false;
		} else {
			if (v == next_button_paymetns){
				// The three checks read selected_position: 0 means no cheque is ticked, and more
				// than 1 means several are ticked.
				if(selected_position ==0){
					 
					  DialogClass.createDAlertDialog(PaymentScreenActivity.this, " Cheques@Please select a Cheque to proceed.", false);					
					
				}else if(selected_position > 1){
					 
					  DialogClass.createDAlertDialog(PaymentScreenActivity.this, "Cheques@Multi Cheques not allowed for withdrawal.", false);

				}else{
					
					// false sends the user into the replace flow; the postpone branch below sets
					// true and otherwise runs the same checks.
					postpone = false;
					// Guards the get calls below. checked_list can be empty if rows were rebuilt
					// after ticking, for example when the filter group is expanded.
					if(checked_list.size() != 0 && chequeDetailsList.size() != 0){
						// Only the lowest ticked index is checked, which is the single tick at
						// this point. An empty SELECT_READ_ONLY value and a status of exactly
						// "PDC" are both required.
						if(chequeDetailsList.get(checked_list.get(0)).getSelectReadOnly().equals("") && chequeDetailsList.get(checked_list.get(0)).getCheckStatus().equals("PDC")){
							Intent i = new Intent(PaymentScreenActivity.this,CheckReplacemetnActivity.class);
							i.putExtra("postpone", postpone);
							// CLEAR_TOP reuses an existing CheckReplacemetnActivity in the task
							// and drops any activities above it.
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}else{
							
							  DialogClass.createDAlertDialog(PaymentScreenActivity.this, "Cheques@Only cheques with PDC state can be replaced. \n Cheques belonging to different contracts cannot be replaced at a time.", false);

						}
					}
				}
			}
			else if (v == request_to_postpone_btn){
				// Same validation as the next button; only the postpone flag sent to
				// CheckReplacemetnActivity differs.
				if(selected_position ==0){
					
					DialogClass.createDAlertDialog(PaymentScreenActivity.this, " Cheques@Please select a Cheque to proceed.", false);					
					
				}else if(selected_position > 1){
					
					  DialogClass.createDAlertDialog(PaymentScreenActivity.this, "Cheques@Multi Cheques not allowed for withdrawal.", false);					
					
				}else{
					postpone = true;
					if(checked_list.size() != 0 && chequeDetailsList.size() != 0){
						if(chequeDetailsList.get(checked_list.get(0)).getSelectReadOnly().equals("") && chequeDetailsList.get(checked_list.get(0)).getCheckStatus().equals("PDC")){
							Intent i = new Intent(PaymentScreenActivity.this,CheckReplacemetnActivity.class);
							i.putExtra("postpone", postpone);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}else{
							
							  DialogClass.createDAlertDialog(PaymentScreenActivity.this, "Cheques@Only cheques with PDC state can be replaced. \n Cheques belonging to different contracts cannot be replaced at a time.", false);

						}
					}
				}
			}else if(v == PDCButton){
				 
				// The connectivity check only raises an alert. The list below is rebuilt from the
				// cheques already fetched, with or without a network.
				ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnected()) {
				} else {
					
					 
					  DialogClass.createDAlertDialog(PaymentScreenActivity.this, "Cheques@NetworkConnection not available.", false);

				}
				// Marks PDC as the active filter by drawing it bold and black, and draws the other
				// label in the secondary colour.
				allPDCString = "PDC";
				PDCButton.setTextColor(getResources().getColor(R.color.text_color_black));
				PDCButton.setTypeface(null, Typeface.BOLD);
				allButton.setTextColor(getResources().getColor(R.color.text_color_phase2));
				allButton.setTypeface(null, Typeface.NORMAL);
				loadListValues();
			}else if(v == allButton){
				
				 
				ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnected()) {
				} else {
					
					 
					  DialogClass.createDAlertDialog(PaymentScreenActivity.this, "Cheques@NetworkConnection not available.", false);
				}
				// With "ALL", loadListValues keeps cheques of every status, subject only to the
				// date bounds.
				allPDCString = "ALL";
				PDCButton.setTextColor(getResources().getColor(R.color.text_color_phase2));
				PDCButton.setTypeface(null, Typeface.NORMAL);
				allButton.setTextColor(getResources().getColor(R.color.text_color_black));
				allButton.setTypeface(null, Typeface.BOLD);
				// Rebuilding rows clears all ticks, so any selection is lost when the filter
				// changes.
				loadListValues();
			}
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before the findViewById calls below, or they return null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payments_phase2);
		// Hides the status bar for this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Stored in static fields so they can be reached without an instance of this screen.
		arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
		footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);	

		linearLayoutmain= (LinearLayout) findViewById(R.id.ll_PaymentScreen_mainlayout);
		// Survey settings come from the plain feedback preferences, and each missing key falls
		// back to an empty string.
		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
		surveyStatus=sharedpreferences.getString("SurveyStatus", "");
		surveyMsg=sharedpreferences.getString("SurveyMsg", "");
		surveyPath=sharedpreferences.getString("SurveyPath", "");
		// Read from the launching intent; it is null when the extra is absent.
		surveyopen=getIntent().getStringExtra("Survey");

		ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
		ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);

		// Only the exact value "0" hides the feedback entry; an empty or any other value shows it.
		if(surveyStatus!=null && surveyStatus.equals("0")){
			ll_menu_feedback_image.setVisibility(View.GONE);
			ll_menu_feedback_textview.setVisibility(View.GONE);}
		else {
			ll_menu_feedback_image.setVisibility(View.VISIBLE);
			ll_menu_feedback_textview.setVisibility(View.VISIBLE);}

		// Opens the survey using the path read from preferences above.
		ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() 
		{
			@Override 
			public void onClick(View v) {				 
				CommonFunction.showServey(linearLayoutmain, PaymentScreenActivity.this,surveyPath);
			}
		});


		//livechat image
		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
		// Live chat settings live in the same feedback preferences file as the survey ones.
		liveChatStatus=sharedpreferences.getString("LiveChatStatus", "");
		liveChatMsg=sharedpreferences.getString("LiveChatMsg", "");
		liveChatPath=sharedpreferences.getString("LiveChatPath", "");

		ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
		ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

		// Because && binds tighter than ||, the entry is hidden when the status is "0" or when it
		// is an empty string.
		if(liveChatStatus!=null && liveChatStatus.equals("0") || liveChatStatus.equals("")){
			ll_menu_livechat_image.setVisibility(View.GONE);
			ll_menu_livechat_textview.setVisibility(View.GONE);
		}
		else {
			ll_menu_livechat_image.setVisibility(View.VISIBLE);
			ll_menu_livechat_textview.setVisibility(View.VISIBLE);
		}
		//select live chat image
		ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() 
		{
			@Override 
			public void onClick(View v) {
				// Opens live chat using the path read from preferences.
				CommonFunction.showLiveChat(linearLayoutmain, PaymentScreenActivity.this,liveChatPath);
			}
		});

		//select account image
		LinearLayout accountLayout = (LinearLayout) findViewById(R.id.accountBtnLayout);
		// Each bottom-bar item has a layout and an image that open the same screen, so tapping
		// either part behaves the same. CLEAR_TOP returns to an existing copy of the target, and
		// the "login" extra is passed to it.
		accountLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override 
			public void onClick(View v) {
				Intent	i = new Intent(getApplicationContext(),TransactionsScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		ImageView accountImage = (ImageView) findViewById(R.id.accountImage);
		accountImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent	i = new Intent(getApplicationContext(),TransactionsScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});


		LinearLayout searchLayout = (LinearLayout) findViewById(R.id.searchBtnLayout);
		searchLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override 
			public void onClick(View v) {
				Intent	i = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The search screen gets the extra "yes@FindPropert" rather than the plain "yes"
				// used by the other items.
				i.putExtra("login", "yes@FindPropert");
				startActivity(i);
			}
		});

		ImageView searchImage = (ImageView) findViewById(R.id.searchImage);
		searchImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent	i = new Intent(getApplicationContext(),PropertySearchScreenActivityNEW.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes@FindPropert");
				startActivity(i);
			}
		});

		LinearLayout eService_BtnLayout = (LinearLayout) findViewById(R.id.eService_BtnLayout);
		eService_BtnLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override 
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),NewServiceRequestScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		ImageView eService_Image = (ImageView) findViewById(R.id.eService_Image);
		eService_Image.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent	i = new Intent(getApplicationContext(),NewServiceRequestScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		LinearLayout profileLayout = (LinearLayout) findViewById(R.id.profileBtnLayout);
		profileLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override 
			public void onClick(View v) {
				Intent	i = new Intent(getApplicationContext(),ProfileScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		ImageView profileImage = (ImageView) findViewById(R.id.profileImage);
		profileImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent	i = new Intent(getApplicationContext(),ProfileScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});
		// Starts the screen with a live session, so the first tap is not swallowed by onClick.
		SessionHandler.expired = false;
		// checked_list is static and may still hold indices from an earlier visit, which would not
		// match the new rows.
		checked_list.clear();

		// Formats amounts with US separators, exactly two decimals and thousands grouping. For
		// example, 12500 becomes "12,500.00" and 7.5 becomes "7.50".
		numberFormat = NumberFormat.getInstance(Locale.US);
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumIntegerDigits(1);
		numberFormat.setMaximumIntegerDigits(10);
		numberFormat.setGroupingUsed(true);
		selectedItemPostion = 1;
		selectedItem = "PDC";
		// Field initialisers run before onCreate, so METHOD_NAME_CHECK_DETAILS is already set when
		// SOAP_ACTION is built here.
		SOAP_ACTION = TARGET_NAME_SPACE + METHOD_NAME_CHECK_DETAILS;
		nochequesTextView = (TextView) findViewById(R.id.no_cheque_details_text);
		// Stays hidden until a load finds no cheques or fails.
		nochequesTextView.setVisibility(View.GONE);
		next_button_paymetns = (Button) findViewById(R.id.next_button_payment);
		next_button_paymetns.setOnClickListener(this);

		request_to_postpone_btn = (Button) findViewById(R.id.request_postpone_button);
		request_to_postpone_btn.setOnClickListener(this);


		allButton = (TextView) findViewById(R.id.filter_all);
		PDCButton = (TextView) findViewById(R.id.filter_pdc);

		nochequesTextView.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));
		next_button_paymetns.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));
		request_to_postpone_btn.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));

		allButton.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));
		PDCButton.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));


		// Both filter labels are handled by this activity's onClick.
		allButton.setOnClickListener(this);PDCButton.setOnClickListener(this);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		// The toolbar shows a custom title TextView, so the built-in title is turned off and only
		// the back arrow is kept.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.backarrow_new);
		TextView title = (TextView) findViewById(R.id.toollbar_title);
		title.setText(R.string.payments_header_text);
		TextView toollbar_right_tv = (TextView) findViewById(R.id.toollbar_right_tv);
		toollbar_right_tv.setVisibility(View.GONE);
		listView = (ExpandableListView) findViewById(R.id.listView);
		listView.setVisibility(View.VISIBLE);
		// Expanding the filter group clears the ticks and redraws the cheque rows. previousGroup
		// records the last expanded group so that a different one can be collapsed.
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			int previousGroup = -1;
			@Override
			public void onGroupExpand(int groupPosition) {
				checked_list.clear();
				showListData();
				if (groupPosition != previousGroup)
					listView.collapseGroup(previousGroup);
				previousGroup = groupPosition;
			}
		});
		// The expand indicator is placed in the rightmost 50 dp of the screen width. On a 1080 px
		// wide screen at density 3.0 it spans 930 to 1080.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		// setIndicatorBoundsRelative exists only from API 18; older devices use the absolute
		// version.
		if(Build.VERSION.SDK_INT < 18) {
			listView.setIndicatorBounds(width - GetPixelFromDips(50), width - GetPixelFromDips(0));

		} else {
			listView.setIndicatorBoundsRelative(width - GetPixelFromDips(50), width - GetPixelFromDips(0));
		}
		// Cleared so that no bound is pending until a date button sets "from" or "to".
		spinnerButton = "";

		checkDetailsListView = (LinearLayout) findViewById(R.id.listview_layout_payment);
		checkDetailsListView.setVisibility(View.VISIBLE);
		// All these lists may hold data from an earlier instance, because some are static.
		// Clearing them stops old cheques from mixing into this load.
		chequeListItems.clear();
		chequeListItemsPDC.clear();
		chequeListItemsReplaced.clear();
		chequeDetailsList.clear();
		chequeDetailsListPDC.clear();
		chequeDetailsListReplaced.clear();
		allPDCList.clear();
		// Entries shown by the list dialog built for SPINNER_DIALOG.
		allPDCList.add("All");
		allPDCList.add("PDC");
		prefs = ObscuredSharedPreferences.getPrefs(PaymentScreenActivity.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
		// Defaults to an empty string when no tenant number has been stored.
		tenantNumber = prefs.getString("TENANTNUMBER","");

		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Cheques are fetched only when a connected network exists. Otherwise the OK button of the
		// alert hides the list and both buttons and shows the no-cheques text.
		if (netInfo != null && netInfo.isConnected()) {
			new ChequeDetailsAsyncTask().execute();
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(PaymentScreenActivity.this);
			builder.setTitle("Cheques");
			builder.setMessage("Network connection not found.").setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					next_button_paymetns.setVisibility(View.GONE);
					checkDetailsListView.setVisibility(View.GONE);
					nochequesTextView.setVisibility(View.VISIBLE);
					request_to_postpone_btn.setVisibility(View.GONE);
					dialog.dismiss();
				}
			});
			AlertDialog newDialog = builder.create();
			newDialog.show();
		}
		// The filter adapter is attached whether or not the fetch started, so the date controls
		// are always present.
		listView.setAdapter(new CutomeAdapter());
	}

	/*private class for expandable listview*/
	private class CutomeAdapter extends BaseExpandableListAdapter {

		private LayoutInflater inflater;
		CutomeAdapter() {
			inflater = LayoutInflater.from(PaymentScreenActivity.this);
			// A new adapter means new rows, so any old tick positions are dropped.
			checked_list.clear();


		}

		/**
		 * The filter panel always has exactly one group, and the next method gives it exactly one
		 * child.
		 */
		public int getGroupCount() {
			return 1;
		}

		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		public Object getGroup(int groupPosition) {
			return 1;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return 1;
		}

		/**
		 * Fixed ids with hasStableIds false; the single group and child need no identity.
		 */
		public long getGroupId(int groupPosition) {
			return 0;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		public boolean hasStableIds() {
			return false;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// convertView is ignored and a new view is inflated every time, which keeps date_from
			// and date_to pointing at the views on screen.
			convertView = inflater.inflate(R.layout.payments_parent_inflater_pfase2_servicerequest, parent, false);
			date_from = (TextView) convertView.findViewById(R.id.date_from);
			date_to = (TextView) convertView.findViewById(R.id.date_to);
			date_from.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));
			date_to.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));
			// While the sentinel "From" is stored, a placeholder format is shown. Once a date is
			// chosen it is shown after a leading space.
			if (fromDateString.equals("From")) {
				date_from.setText(" DD-MM-YYYY");
			} else {
				date_from.setText(" "+fromDateString);
			}
			if (toDateString.equals("To")) {
				date_to.setText(" DD-MM-YYYY");
			} else {
				date_to.setText(" "+toDateString);
			}
			return convertView;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.payment_expandablelist_inflater_phase2, parent, false);
			LinearLayout subscription_statusll = (LinearLayout) convertView.findViewById(R.id.subscription_status_ll);
			// This shared row layout has a subscription status area that the payments screen does
			// not use.
			subscription_statusll.setVisibility(View.GONE);
			date_from_payments = (Button) convertView.findViewById(R.id.date_from_payments);
			date_to_payments = (Button) convertView.findViewById(R.id.date_to_payments);
			// The buttons show either the sentinel word or the picked date with its trailing
			// space.
			date_from_payments.setText(fromDateString);
			date_to_payments.setText(toDateString);
			date_from_payments.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));
			date_to_payments.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));
			date_from_payments.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					spinnerButton = "";
					// spinnerButton must be set before showDialog, because the date callback reads
					// it to decide which bound to update.
					spinnerButton = "from";
					// With managed dialogs, onCreateDialog runs on the first showDialog for this
					// id, and the same dialog is shown again after that.
					showDialog(DATE_DIALOG_ID);	
				}
			});
			date_to_payments.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					spinnerButton = "";
					// Same as the from button, but marks the upper bound.
					spinnerButton = "to";
					showDialog(DATE_DIALOG_ID);
				}
			});
			return convertView;
		}

		/**
		 * Returning false stops child-row click events; the date buttons still receive their own
		 * clicks.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}


	/**
	 * Starts the analytics session here; it is ended in onStop.
	 */
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the inactivity timer for the session.
		SessionHandler.stopDisconnectTimer();
	}

	@Override
	public void onUserInteraction() {
		if (SessionHandler.expired) {
			 
			DialogClass.createSessionAlertDialog(PaymentScreenActivity.this, "Cheques@Your session has been expired", false);
		} 
		SessionHandler.resetDisconnectTimer();
	}

	public void onResume(){
		super.onResume();
		// Restarts the inactivity countdown each time the screen comes back to the foreground.
		SessionHandler.resetDisconnectTimer();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's up arrow acts like the system back button. With no break, control falls
		// through to the superclass call.
		case android.R.id.home:
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Remote method name; onCreate joins it to TARGET_NAME_SPACE to form SOAP_ACTION.
	 */
	public String METHOD_NAME_CHECK_DETAILS = "GetSPFM_ChequeDetailsofCustomer";
	public String SOAP_ACTION = "";

	/**
	 * Loads the tenant's cheques off the UI thread. onPreExecute shows a non-cancellable progress
	 * dialog, doInBackground fills the static map lists, and onPostExecute uses the shared
	 * response field to choose between login, list and error views.
	 */
	public class ChequeDetailsAsyncTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected Object doInBackground(Void... str) {
			// Clearing first stops a repeated run from appending duplicates.
			chequeListItems.clear();
			chequeListItemsPDC.clear();
			chequeListItemsReplaced.clear();
			try {
				// The password is passed through TextUtils.htmlEncode so characters such as & or <
				// cannot break the XML it is placed in.
				String authXml = "<Username>"+ prefs.getString("USERNAME","")+"</Username><Password>"+ TextUtils.htmlEncode(prefs.getString("PASSWORD",""))+"</Password><PartnerID>"+prefs.getString("TENANTNUMBER","")+"</PartnerID>";
				// Uses tenantNumber, read from the login preferences in onCreate, as the partner
				// id parameter.
				String requestSOAP ="<GetSPFM_ChequeDetailsofCustomer xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID></GetSPFM_ChequeDetailsofCustomer>";
				
				// The helper's result is kept in the shared field; its string form decides every
				// later branch.
				response=CommonFunction.CommonRequest(authXml,requestSOAP,PaymentScreenActivity.this);
				// A "251" reply skips parsing entirely, and onPostExecute then sends the user to
				// login.
				if(!response.toString().equals("251")){
					if(!response.toString().equals("251")){
						XMLParser parser = new XMLParser();
						Document doc = parser .getDomElement(response.toString()); // getting DOM element 
						// Only <Cheque> elements are read; any other content of the reply is
						// ignored.
						NodeList nl = doc.getElementsByTagName("Cheque");

						// A reply with no <Cheque> elements leaves chequeListItems empty, and
						// onPostExecute then shows the no-cheques text.
						if (nl.getLength() > 0) {

							// looping through all <Cheque> nodes
							for (int i = 0; i < nl.getLength(); i++) {
								// creating new HashMap
								HashMap<String, String> map = new HashMap<String, String>();
								HashMap<String, String> map_pdc = new HashMap<String, String>();
								HashMap<String, String> map_replaced = new HashMap<String, String>();
								// Each cheque becomes a map of the same 18 keys, read by tag name
								// from the element.
								Element e = (Element) nl.item(i);	                                
								map.put(KEY_CONTRACT_NUMBER, parser.getValue(e, KEY_CONTRACT_NUMBER));
								map.put(KEY_CHECK_NUMBER, parser.getValue(e, KEY_CHECK_NUMBER));
								map.put(KEY_BANK_NAME, parser.getValue(e, KEY_BANK_NAME));
								map.put(KEY_CHECK_DATE, parser.getValue(e, KEY_CHECK_DATE));
								map.put(KEY_CHECK_AMOUNT, parser.getValue(e, KEY_CHECK_AMOUNT));
								map.put(KEY_CHECK_STATUS, parser.getValue(e, KEY_CHECK_STATUS));
								map.put(KEY_CHECK_INTER_NO, parser.getValue(e, KEY_CHECK_INTER_NO));
								map.put(KEY_BANK_ACCNT_NO, parser.getValue(e, KEY_BANK_ACCNT_NO));
								map.put(KEY_ROUTE_NO, parser.getValue(e, KEY_ROUTE_NO));
								map.put(KEY_CURRENCY, parser.getValue(e, KEY_CURRENCY));
								map.put(KEY_BUKRS, parser.getValue(e, KEY_BUKRS));
								map.put(KEY_CHECK_RECNNR, parser.getValue(e, KEY_CHECK_RECNNR));
								map.put(KEY_CHECK_REPLACE_FLAG, parser.getValue(e, KEY_CHECK_REPLACE_FLAG));
								map.put(KEY_CHECK_SELECT, parser.getValue(e, KEY_CHECK_SELECT));
								map.put(KEY_CHECK_SELECT_READ_ONLY, parser.getValue(e, KEY_CHECK_SELECT_READ_ONLY));
								map.put(KEY_CHECK_OBJECT_ID, parser.getValue(e, KEY_CHECK_OBJECT_ID));
								map.put(KEY_CHECK_NO_SR_X, parser.getValue(e, KEY_CHECK_NO_SR_X));
								map.put(KEY_CHECK_NO_SR_TEXT, parser.getValue(e, KEY_CHECK_NO_SR_TEXT));
								// A cheque whose status is exactly "PDC" is also copied into the
								// PDC list, and one with exactly "REPLACED" into the replaced
								// list. Any other status goes only into the full list.
								if(parser.getValue(e, KEY_CHECK_STATUS).equals("PDC")){
									map_pdc.put(KEY_CONTRACT_NUMBER, parser.getValue(e, KEY_CONTRACT_NUMBER));
									map_pdc.put(KEY_CHECK_NUMBER, parser.getValue(e, KEY_CHECK_NUMBER));
									map_pdc.put(KEY_BANK_NAME, parser.getValue(e, KEY_BANK_NAME));
									map_pdc.put(KEY_CHECK_DATE, parser.getValue(e, KEY_CHECK_DATE));
									map_pdc.put(KEY_CHECK_AMOUNT, parser.getValue(e, KEY_CHECK_AMOUNT));
									map_pdc.put(KEY_CHECK_STATUS, parser.getValue(e, KEY_CHECK_STATUS));
									map_pdc.put(KEY_CHECK_INTER_NO, parser.getValue(e, KEY_CHECK_INTER_NO));
									map_pdc.put(KEY_BANK_ACCNT_NO, parser.getValue(e, KEY_BANK_ACCNT_NO));
									map_pdc.put(KEY_ROUTE_NO, parser.getValue(e, KEY_ROUTE_NO));
									map_pdc.put(KEY_CURRENCY, parser.getValue(e, KEY_CURRENCY));
									map_pdc.put(KEY_BUKRS, parser.getValue(e, KEY_BUKRS));
									map_pdc.put(KEY_CHECK_RECNNR, parser.getValue(e, KEY_CHECK_RECNNR));
									map_pdc.put(KEY_CHECK_REPLACE_FLAG, parser.getValue(e, KEY_CHECK_REPLACE_FLAG));
									map_pdc.put(KEY_CHECK_SELECT, parser.getValue(e, KEY_CHECK_SELECT));
									map_pdc.put(KEY_CHECK_SELECT_READ_ONLY, parser.getValue(e, KEY_CHECK_SELECT_READ_ONLY));
									map_pdc.put(KEY_CHECK_OBJECT_ID, parser.getValue(e, KEY_CHECK_OBJECT_ID));
									map_pdc.put(KEY_CHECK_NO_SR_X, parser.getValue(e, KEY_CHECK_NO_SR_X));
									map_pdc.put(KEY_CHECK_NO_SR_TEXT, parser.getValue(e, KEY_CHECK_NO_SR_TEXT));
									chequeListItemsPDC.add(map_pdc);
								}else if(parser.getValue(e, KEY_CHECK_STATUS).equals("REPLACED")){
									map_replaced.put(KEY_CONTRACT_NUMBER, parser.getValue(e, KEY_CONTRACT_NUMBER));
									map_replaced.put(KEY_CHECK_NUMBER, parser.getValue(e, KEY_CHECK_NUMBER));
									map_replaced.put(KEY_BANK_NAME, parser.getValue(e, KEY_BANK_NAME));
									map_replaced.put(KEY_CHECK_DATE, parser.getValue(e, KEY_CHECK_DATE));
									map_replaced.put(KEY_CHECK_AMOUNT, parser.getValue(e, KEY_CHECK_AMOUNT));
									map_replaced.put(KEY_CHECK_STATUS, parser.getValue(e, KEY_CHECK_STATUS));
									map_replaced.put(KEY_CHECK_INTER_NO, parser.getValue(e, KEY_CHECK_INTER_NO));
									map_replaced.put(KEY_BANK_ACCNT_NO, parser.getValue(e, KEY_BANK_ACCNT_NO));
									map_replaced.put(KEY_ROUTE_NO, parser.getValue(e, KEY_ROUTE_NO));
									map_replaced.put(KEY_CURRENCY, parser.getValue(e, KEY_CURRENCY));
									map_replaced.put(KEY_BUKRS, parser.getValue(e, KEY_BUKRS));
									map_replaced.put(KEY_CHECK_RECNNR, parser.getValue(e, KEY_CHECK_RECNNR));
									map_replaced.put(KEY_CHECK_REPLACE_FLAG, parser.getValue(e, KEY_CHECK_REPLACE_FLAG));
									map_replaced.put(KEY_CHECK_SELECT, parser.getValue(e, KEY_CHECK_SELECT));
									map_replaced.put(KEY_CHECK_SELECT_READ_ONLY, parser.getValue(e, KEY_CHECK_SELECT_READ_ONLY));
									map_replaced.put(KEY_CHECK_OBJECT_ID, parser.getValue(e, KEY_CHECK_OBJECT_ID));
									map_replaced.put(KEY_CHECK_NO_SR_X, parser.getValue(e, KEY_CHECK_NO_SR_X));
									map_replaced.put(KEY_CHECK_NO_SR_TEXT, parser.getValue(e, KEY_CHECK_NO_SR_TEXT));
									chequeListItemsReplaced.add(map_replaced);
								}
								// Added after the status check, so chequeListItems keeps every
								// cheque in server order.
								chequeListItems.add(map);
							}
						}
					}
				}

			} catch (Exception ue) {
				// Any failure, whether from the request, parsing or a missing value, empties
				// response. onPostExecute then takes the connection-error path even if some
				// cheques were already added.
				response = "";
			}

			// onPostExecute reads the shared response field; the returned value is the same
			// object.
			return response;
		}

		protected void onPreExecute() {
			// Non-cancellable, so the user cannot interact until onPostExecute dismisses it.
			contractsProgressDialog = ProgressDialog.show(PaymentScreenActivity.this, "",getString(R.string.plzWait));
			contractsProgressDialog.setCancelable(false);
			// The buttons stay hidden while loading, so no selection can be acted on before the
			// list exists.
			next_button_paymetns.setVisibility(View.GONE);
			request_to_postpone_btn.setVisibility(View.GONE);
			// Reset so a value left from an earlier run cannot reach onPostExecute.
			response = "";
		}

		protected void onPostExecute(Object str) {

			// "251" sends the user back to login; no list or error message is shown.
			if(response.toString().equals("251")){
				SharedMethods.gotoLoginCommon(PaymentScreenActivity.this);
			}
			else if (response.toString().length() != 0) {					
				// A non-empty reply with at least one parsed cheque applies the current filter. A
				// non-empty reply with no cheques shows the no-cheques text.
				if (chequeListItems.size() != 0) {
					next_button_paymetns.setVisibility(View.VISIBLE);
					request_to_postpone_btn.setVisibility(View.VISIBLE);
					loadListValues();
				} else {
					
					next_button_paymetns.setVisibility(View.GONE);
					checkDetailsListView.setVisibility(View.GONE);
					nochequesTextView.setVisibility(View.VISIBLE);

					request_to_postpone_btn.setVisibility(View.GONE);
				}
			} else {					
				 
				// An empty response comes only from the catch block in doInBackground.
				DialogClass.createDAlertDialog(PaymentScreenActivity.this, "Cheques@Unable to connect the server.Please try again after some time.", false);

				next_button_paymetns.setVisibility(View.GONE);
				checkDetailsListView.setVisibility(View.GONE);
				nochequesTextView.setVisibility(View.VISIBLE);

				request_to_postpone_btn.setVisibility(View.GONE);
			}
			// The progress dialog is dismissed on every path, including the login redirect.
			if (contractsProgressDialog != null) {
				contractsProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Rebuilds chequeDetailsList from chequeListItems using three switches: whether a from date is
	 * set, whether a to date is set, and whether the status filter is "PDC". The eight branches
	 * cover every combination. Each branch converts server dates from yyyy-MM-dd to dd-MM-yyyy,
	 * keeps matching cheques, sorts by date, then either shows the rows or hides the list and both
	 * buttons. Nothing changes when no cheques were fetched. Both formats use the default time
	 * zone, so every parsed date is local midnight and comparisons work on whole days.
	 */
	private void loadListValues(){
		SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date date = null;
		if(chequeListItems.size()>0){
			// No date bounds with PDC filtering, which is the state right after the first load.
			if(fromDateString.equals("From") && toDateString.equals("To") && allPDCString.equals("PDC")){
				chequeDetailsList.clear();
				String pdcStatus = allPDCString.toString();
				for (int i = 0; i < chequeListItems.size(); i++) {

					ChequeDetailsBeanClass cdb = new ChequeDetailsBeanClass();
					String checkDateString = chequeListItems.get(i).get(KEY_CHECK_DATE);
					try {
						// If parsing fails, the display date becomes empty. The cheque is still
						// kept when its status matches.
						date = sdfSource.parse(checkDateString);

						//Convert from string Date from Source simple date format to gives us long  

						long timsap_modified_date = date.getTime();

						//Convert the Date to a string in the destination format. 
						String formattedDate = sdf.format(date);
						checkDateString = formattedDate;
					} catch (ParseException e) {
						checkDateString = "";
						e.printStackTrace();
					}
					// The status must match "PDC" exactly, including case.
					if(pdcStatus.equals(chequeListItems.get(i).get(KEY_CHECK_STATUS))){
						cdb.setContactNumber(chequeListItems.get(i).get(KEY_CONTRACT_NUMBER));
						cdb.setCheckNumber(chequeListItems.get(i).get(KEY_CHECK_NUMBER));
						cdb.setBankName(chequeListItems.get(i).get(KEY_BANK_NAME));
						cdb.setCheckDate(checkDateString);
						cdb.setCheckAmount(chequeListItems.get(i).get(KEY_CHECK_AMOUNT));
						cdb.setCheckStatus(chequeListItems.get(i).get(KEY_CHECK_STATUS));
						cdb.setInterNo(chequeListItems.get(i).get(KEY_CHECK_INTER_NO));
						cdb.setBankAccountNumber(chequeListItems.get(i).get(KEY_BANK_ACCNT_NO));
						cdb.setRouteNumber(chequeListItems.get(i).get(KEY_ROUTE_NO));
						cdb.setCurrency(chequeListItems.get(i).get(KEY_CURRENCY));
						cdb.setBukrs(chequeListItems.get(i).get(KEY_BUKRS));
						cdb.setReplaceFlag(chequeListItems.get(i).get(KEY_CHECK_REPLACE_FLAG));
						cdb.setSelcect(chequeListItems.get(i).get(KEY_CHECK_SELECT));
						cdb.setSelectReadOnly(chequeListItems.get(i).get(KEY_CHECK_SELECT_READ_ONLY));
						cdb.setObjectId(chequeListItems.get(i).get(KEY_CHECK_OBJECT_ID));
						cdb.setNoSrX(chequeListItems.get(i).get(KEY_CHECK_NO_SR_X));
						cdb.setNoSrText(chequeListItems.get(i).get(KEY_CHECK_NO_SR_TEXT));
						cdb.setRecnnr(chequeListItems.get(i).get(KEY_CHECK_RECNNR));
						// contains relies on the equality defined by ChequeDetailsBeanClass to
						// skip a cheque already in the list.
						if(!chequeDetailsList.contains(cdb)){
							chequeDetailsList.add(cdb);
						}
					}
				}
				if(chequeDetailsList.size()>0){
					// Sorting happens before the rows are inflated, so row positions, tick ids and
					// chequeDetailsList indices match.
					sortDatByAsc();
					checkDetailsListView.setVisibility(View.VISIBLE);
					showListData();
					nochequesTextView.setVisibility(View.GONE);
					next_button_paymetns.setVisibility(View.VISIBLE);
					request_to_postpone_btn.setVisibility(View.VISIBLE);
				}else{
					checkDetailsListView.setVisibility(View.GONE);
					nochequesTextView.setVisibility(View.VISIBLE);
					next_button_paymetns.setVisibility(View.GONE);
					request_to_postpone_btn.setVisibility(View.GONE);
				}
			}else if(!fromDateString.equals("From") && toDateString.equals("To") && allPDCString.equals("PDC")){
				chequeDetailsList.clear();
				String pdcStatus = allPDCString.toString();
				String fromDateStringParse = fromDateString;
				try {
					// fromDateString ends with a space. DateFormat.parse(String) stops after the
					// pattern and ignores the trailing text.
					date = sdf.parse(fromDateStringParse);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				long time = date.getTime();
				for (int i = 0; i < chequeListItems.size(); i++) {

					ChequeDetailsBeanClass cdb = new ChequeDetailsBeanClass();
					String checkstatus = chequeListItems.get(i).get(KEY_CHECK_STATUS);
					String checkDateString = chequeListItems.get(i).get(KEY_CHECK_DATE);
					// Starts at 0 so a cheque whose date cannot be parsed compares as the earliest
					// possible instant and fails the lower bound.
					long timsap_modified_date = 0;
					try {
						date = sdfSource.parse(checkDateString);

						//Convert from string Date from Source simple date format to gives us long  

						timsap_modified_date = date.getTime();

						//Convert the Date to a string in the destination format. 
						String formattedDate = sdf.format(date);
						checkDateString = formattedDate;
					} catch (ParseException e) {
						checkDateString = "";
						e.printStackTrace();
					}
					// Inclusive bound: a cheque dated on the from day has the same midnight value
					// and is kept.
					if(timsap_modified_date >= time && pdcStatus.equals(checkstatus)){
						cdb.setContactNumber(chequeListItems.get(i).get(KEY_CONTRACT_NUMBER));
						cdb.setCheckNumber(chequeListItems.get(i).get(KEY_CHECK_NUMBER));
						cdb.setBankName(chequeListItems.get(i).get(KEY_BANK_NAME));
						cdb.setCheckDate(checkDateString);
						cdb.setCheckAmount(chequeListItems.get(i).get(KEY_CHECK_AMOUNT));
						cdb.setCheckStatus(chequeListItems.get(i).get(KEY_CHECK_STATUS));
						cdb.setInterNo(chequeListItems.get(i).get(KEY_CHECK_INTER_NO));
						cdb.setBankAccountNumber(chequeListItems.get(i).get(KEY_BANK_ACCNT_NO));
						cdb.setRouteNumber(chequeListItems.get(i).get(KEY_ROUTE_NO));
						cdb.setCurrency(chequeListItems.get(i).get(KEY_CURRENCY));
						cdb.setBukrs(chequeListItems.get(i).get(KEY_BUKRS));
						cdb.setReplaceFlag(chequeListItems.get(i).get(KEY_CHECK_REPLACE_FLAG));
						cdb.setSelcect(chequeListItems.get(i).get(KEY_CHECK_SELECT));
						cdb.setSelectReadOnly(chequeListItems.get(i).get(KEY_CHECK_SELECT_READ_ONLY));
						cdb.setObjectId(chequeListItems.get(i).get(KEY_CHECK_OBJECT_ID));
						cdb.setNoSrX(chequeListItems.get(i).get(KEY_CHECK_NO_SR_X));
						cdb.setNoSrText(chequeListItems.get(i).get(KEY_CHECK_NO_SR_TEXT));
						cdb.setRecnnr(chequeListItems.get(i).get(KEY_CHECK_RECNNR));
						if(!chequeDetailsList.contains(cdb)){
							chequeDetailsList.add(cdb);
						}
					}
				}
				if(chequeDetailsList.size()>0){
					sortDatByAsc();
					checkDetailsListView.setVisibility(View.VISIBLE);
					nochequesTextView.setVisibility(View.GONE);
					next_button_paymetns.setVisibility(View.VISIBLE);
					request_to_postpone_btn.setVisibility(View.VISIBLE);
					showListData();
				}else{
					checkDetailsListView.setVisibility(View.GONE);
					nochequesTextView.setVisibility(View.VISIBLE);
					next_button_paymetns.setVisibility(View.GONE);
					request_to_postpone_btn.setVisibility(View.GONE);
				}
			}else if(fromDateString.equals("From") && !toDateString.equals("To") && allPDCString.equals("PDC")){
				chequeDetailsList.clear();
				String pdcStatus = allPDCString.toString();
				String toDateStringParse = toDateString;
				try {
					date = sdf.parse(toDateStringParse);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				long time = date.getTime();

				for (int i = 0; i < chequeListItems.size(); i++) {
					String checkstatus = chequeListItems.get(i).get(KEY_CHECK_STATUS);
					ChequeDetailsBeanClass cdb = new ChequeDetailsBeanClass();
					String checkDateString = chequeListItems.get(i).get(KEY_CHECK_DATE);
					// With 0 as the fallback, a cheque whose date cannot be parsed always passes
					// the to-date test below.
					long timsap_modified_date = 0;
					try {
						date = sdfSource.parse(checkDateString);

						//Convert from string Date from Source simple date format to gives us long  

						timsap_modified_date = date.getTime();

						//Convert the Date to a string in the destination format. 
						String formattedDate = sdf.format(date);
						checkDateString = formattedDate;
					} catch (ParseException e) {
						checkDateString = "";
						e.printStackTrace();
					}
					// Inclusive: a cheque dated on the to day equals that midnight value and is
					// kept.
					if(timsap_modified_date <= time && pdcStatus.equals(checkstatus)){
						cdb.setContactNumber(chequeListItems.get(i).get(KEY_CONTRACT_NUMBER));
						cdb.setCheckNumber(chequeListItems.get(i).get(KEY_CHECK_NUMBER));
						cdb.setBankName(chequeListItems.get(i).get(KEY_BANK_NAME));
						cdb.setCheckDate(checkDateString);
						cdb.setCheckAmount(chequeListItems.get(i).get(KEY_CHECK_AMOUNT));
						cdb.setCheckStatus(chequeListItems.get(i).get(KEY_CHECK_STATUS));
						cdb.setInterNo(chequeListItems.get(i).get(KEY_CHECK_INTER_NO));
						cdb.setBankAccountNumber(chequeListItems.get(i).get(KEY_BANK_ACCNT_NO));
						cdb.setRouteNumber(chequeListItems.get(i).get(KEY_ROUTE_NO));
						cdb.setCurrency(chequeListItems.get(i).get(KEY_CURRENCY));
						cdb.setBukrs(chequeListItems.get(i).get(KEY_BUKRS));
						cdb.setReplaceFlag(chequeListItems.get(i).get(KEY_CHECK_REPLACE_FLAG));
						cdb.setSelcect(chequeListItems.get(i).get(KEY_CHECK_SELECT));
						cdb.setSelectReadOnly(chequeListItems.get(i).get(KEY_CHECK_SELECT_READ_ONLY));
						cdb.setObjectId(chequeListItems.get(i).get(KEY_CHECK_OBJECT_ID));
						cdb.setNoSrX(chequeListItems.get(i).get(KEY_CHECK_NO_SR_X));
						cdb.setNoSrText(chequeListItems.get(i).get(KEY_CHECK_NO_SR_TEXT));
						cdb.setRecnnr(chequeListItems.get(i).get(KEY_CHECK_RECNNR));
						if(!chequeDetailsList.contains(cdb)){
							chequeDetailsList.add(cdb);
						}
					}
				}
				if(chequeDetailsList.size()>0){
					sortDatByAsc();
					checkDetailsListView.setVisibility(View.VISIBLE);
					nochequesTextView.setVisibility(View.GONE);
					next_button_paymetns.setVisibility(View.VISIBLE);
					request_to_postpone_btn.setVisibility(View.VISIBLE);
					showListData();
				}else{
					checkDetailsListView.setVisibility(View.GONE);
					nochequesTextView.setVisibility(View.VISIBLE);
					next_button_paymetns.setVisibility(View.GONE);
					request_to_postpone_btn.setVisibility(View.GONE);
				}
			}else if(fromDateString.equals("From") && toDateString.equals("To") && !allPDCString.equals("PDC")){
				chequeDetailsList.clear();
				for (int i = 0; i < chequeListItems.size(); i++) {

					ChequeDetailsBeanClass cdb = new ChequeDetailsBeanClass();
					String checkDateString = chequeListItems.get(i).get(KEY_CHECK_DATE);
					try {
						date = sdfSource.parse(checkDateString);

						//Convert from string Date from Source simple date format to gives us long  

						long timsap_modified_date = date.getTime();

						//Convert the Date to a string in the destination format. 
						String formattedDate = sdf.format(date);
						checkDateString = formattedDate;
					} catch (ParseException e) {
						checkDateString = "";
						e.printStackTrace();
					}
					// There is no filter here, so every cheque gets a bean, including ones whose
					// date failed to parse and therefore show an empty date.
					cdb.setContactNumber(chequeListItems.get(i).get(KEY_CONTRACT_NUMBER));
					cdb.setCheckNumber(chequeListItems.get(i).get(KEY_CHECK_NUMBER));
					cdb.setBankName(chequeListItems.get(i).get(KEY_BANK_NAME));
					cdb.setCheckDate(checkDateString);
					cdb.setCheckAmount(chequeListItems.get(i).get(KEY_CHECK_AMOUNT));
					cdb.setCheckStatus(chequeListItems.get(i).get(KEY_CHECK_STATUS));
					cdb.setInterNo(chequeListItems.get(i).get(KEY_CHECK_INTER_NO));
					cdb.setBankAccountNumber(chequeListItems.get(i).get(KEY_BANK_ACCNT_NO));
					cdb.setRouteNumber(chequeListItems.get(i).get(KEY_ROUTE_NO));
					cdb.setCurrency(chequeListItems.get(i).get(KEY_CURRENCY));
					cdb.setBukrs(chequeListItems.get(i).get(KEY_BUKRS));
					cdb.setReplaceFlag(chequeListItems.get(i).get(KEY_CHECK_REPLACE_FLAG));
					cdb.setSelcect(chequeListItems.get(i).get(KEY_CHECK_SELECT));
					cdb.setSelectReadOnly(chequeListItems.get(i).get(KEY_CHECK_SELECT_READ_ONLY));
					cdb.setObjectId(chequeListItems.get(i).get(KEY_CHECK_OBJECT_ID));
					cdb.setNoSrX(chequeListItems.get(i).get(KEY_CHECK_NO_SR_X));
					cdb.setNoSrText(chequeListItems.get(i).get(KEY_CHECK_NO_SR_TEXT));
					cdb.setRecnnr(chequeListItems.get(i).get(KEY_CHECK_RECNNR));
					if(!chequeDetailsList.contains(cdb)){
						chequeDetailsList.add(cdb);
					}
				}
				if(chequeDetailsList.size()>0){
					sortDatByAsc();
					checkDetailsListView.setVisibility(View.VISIBLE);
					nochequesTextView.setVisibility(View.GONE);
					next_button_paymetns.setVisibility(View.VISIBLE);
					request_to_postpone_btn.setVisibility(View.VISIBLE);
					showListData();
				}else{
					checkDetailsListView.setVisibility(View.GONE);
					nochequesTextView.setVisibility(View.VISIBLE);
					next_button_paymetns.setVisibility(View.GONE);
					request_to_postpone_btn.setVisibility(View.GONE);
				}
			}else if(!fromDateString.equals("From") && !toDateString.equals("To") && allPDCString.equals("PDC")){
				chequeDetailsList.clear();
				String pdcStatus = allPDCString.toString();
				String fromDateStringParse = fromDateString, toDateStringParse = toDateString;
				Date dateFrom = null;
				try {
					dateFrom = sdf.parse(fromDateStringParse);
					date = sdf.parse(toDateStringParse);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				long timeFrom = dateFrom.getTime();
				long timeTo = date.getTime();
				// The from date must not be later than the to date. Equal dates give a window of a
				// single day.
				if(timeFrom <= timeTo && timeTo >= timeFrom){
					for (int i = 0; i < chequeListItems.size(); i++) {
						ChequeDetailsBeanClass cdb = new ChequeDetailsBeanClass();
						String checkstatus = chequeListItems.get(i).get(KEY_CHECK_STATUS);
						String checkDateString = chequeListItems.get(i).get(KEY_CHECK_DATE);
						long timsap_modified_date = 0;
						try {
							date = sdfSource.parse(checkDateString);

							//Convert from string Date from Source simple date format to gives us long  

							timsap_modified_date = date.getTime();

							//Convert the Date to a string in the destination format. 
							String formattedDate = sdf.format(date);
							checkDateString = formattedDate;
						} catch (ParseException e) {
							checkDateString = "";
							e.printStackTrace();
						}

						// Both bounds are inclusive, and the status must be exactly "PDC".
						if(timsap_modified_date >= timeFrom && timsap_modified_date <= timeTo && pdcStatus.equals(checkstatus)){
							cdb.setContactNumber(chequeListItems.get(i).get(KEY_CONTRACT_NUMBER));
							cdb.setCheckNumber(chequeListItems.get(i).get(KEY_CHECK_NUMBER));
							cdb.setBankName(chequeListItems.get(i).get(KEY_BANK_NAME));
							cdb.setCheckDate(checkDateString);
							cdb.setCheckAmount(chequeListItems.get(i).get(KEY_CHECK_AMOUNT));
							cdb.setCheckStatus(chequeListItems.get(i).get(KEY_CHECK_STATUS));
							cdb.setInterNo(chequeListItems.get(i).get(KEY_CHECK_INTER_NO));
							cdb.setBankAccountNumber(chequeListItems.get(i).get(KEY_BANK_ACCNT_NO));
							cdb.setRouteNumber(chequeListItems.get(i).get(KEY_ROUTE_NO));
							cdb.setCurrency(chequeListItems.get(i).get(KEY_CURRENCY));
							cdb.setBukrs(chequeListItems.get(i).get(KEY_BUKRS));
							cdb.setReplaceFlag(chequeListItems.get(i).get(KEY_CHECK_REPLACE_FLAG));
							cdb.setSelcect(chequeListItems.get(i).get(KEY_CHECK_SELECT));
							cdb.setSelectReadOnly(chequeListItems.get(i).get(KEY_CHECK_SELECT_READ_ONLY));
							cdb.setObjectId(chequeListItems.get(i).get(KEY_CHECK_OBJECT_ID));
							cdb.setNoSrX(chequeListItems.get(i).get(KEY_CHECK_NO_SR_X));
							cdb.setNoSrText(chequeListItems.get(i).get(KEY_CHECK_NO_SR_TEXT));
							cdb.setRecnnr(chequeListItems.get(i).get(KEY_CHECK_RECNNR));
							if(!chequeDetailsList.contains(cdb)){
								chequeDetailsList.add(cdb);
							}
						}
					}
					if(chequeDetailsList.size()>0){
						sortDatByAsc();
						checkDetailsListView.setVisibility(View.VISIBLE);
						nochequesTextView.setVisibility(View.GONE);
						next_button_paymetns.setVisibility(View.VISIBLE);
						request_to_postpone_btn.setVisibility(View.VISIBLE);
						showListData();
					}else{
						checkDetailsListView.setVisibility(View.GONE);
						nochequesTextView.setVisibility(View.VISIBLE);
						next_button_paymetns.setVisibility(View.GONE);
						request_to_postpone_btn.setVisibility(View.GONE);
					}
				}else{
					
					
					  // For a reversed range, chequeDetailsList has already been cleared. OK makes
					  // the list invisible but keeps its space in the layout.
					  AlertDialog.Builder builder = new AlertDialog.Builder(PaymentScreenActivity.this);
				        builder.setTitle("Cheques");
				        builder.setMessage("Invalid Date Range").setCancelable(false)
				               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				                   public void onClick(DialogInterface dialog, int id) {
				                	   dialog.dismiss();
				                	   checkDetailsListView.setVisibility(View.INVISIBLE);
				                   }
				               });
				        AlertDialog newDialog = builder.create();
				        newDialog.show();

				}
			}else if(!fromDateString.equals("From") && toDateString.equals("To") && !allPDCString.equals("PDC")){
				chequeDetailsList.clear();
				String pdcStatus = allPDCString.toString();
				String fromDateStringParse = fromDateString;
				try {
					date = sdf.parse(fromDateStringParse);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				long time = date.getTime();
				for (int i = 0; i < chequeListItems.size(); i++) {

					ChequeDetailsBeanClass cdb = new ChequeDetailsBeanClass();
					String checkDateString = chequeListItems.get(i).get(KEY_CHECK_DATE);
					String checkstatus = chequeListItems.get(i).get(KEY_CHECK_STATUS);
					long timsap_modified_date = 0;
					try {
						date = sdfSource.parse(checkDateString);

						//Convert from string Date from Source simple date format to gives us long  

						timsap_modified_date = date.getTime();

						//Convert the Date to a string in the destination format. 
						String formattedDate = sdf.format(date);
						checkDateString = formattedDate;
					} catch (ParseException e) {
						checkDateString = "";
						e.printStackTrace();
					}
					// Only the date is compared here, so cheques of every status that fall on or
					// after the from day are kept.
					if(timsap_modified_date >= time){
						cdb.setContactNumber(chequeListItems.get(i).get(KEY_CONTRACT_NUMBER));
						cdb.setCheckNumber(chequeListItems.get(i).get(KEY_CHECK_NUMBER));
						cdb.setBankName(chequeListItems.get(i).get(KEY_BANK_NAME));
						cdb.setCheckDate(checkDateString);
						cdb.setCheckAmount(chequeListItems.get(i).get(KEY_CHECK_AMOUNT));
						cdb.setCheckStatus(chequeListItems.get(i).get(KEY_CHECK_STATUS));
						cdb.setInterNo(chequeListItems.get(i).get(KEY_CHECK_INTER_NO));
						cdb.setBankAccountNumber(chequeListItems.get(i).get(KEY_BANK_ACCNT_NO));
						cdb.setRouteNumber(chequeListItems.get(i).get(KEY_ROUTE_NO));
						cdb.setCurrency(chequeListItems.get(i).get(KEY_CURRENCY));
						cdb.setBukrs(chequeListItems.get(i).get(KEY_BUKRS));
						cdb.setReplaceFlag(chequeListItems.get(i).get(KEY_CHECK_REPLACE_FLAG));
						cdb.setSelcect(chequeListItems.get(i).get(KEY_CHECK_SELECT));
						cdb.setSelectReadOnly(chequeListItems.get(i).get(KEY_CHECK_SELECT_READ_ONLY));
						cdb.setObjectId(chequeListItems.get(i).get(KEY_CHECK_OBJECT_ID));
						cdb.setNoSrX(chequeListItems.get(i).get(KEY_CHECK_NO_SR_X));
						cdb.setNoSrText(chequeListItems.get(i).get(KEY_CHECK_NO_SR_TEXT));
						cdb.setRecnnr(chequeListItems.get(i).get(KEY_CHECK_RECNNR));
						if(!chequeDetailsList.contains(cdb)){
							chequeDetailsList.add(cdb);
						}
					}
				}
				if(chequeDetailsList.size()>0){
					sortDatByAsc();
					checkDetailsListView.setVisibility(View.VISIBLE);
					nochequesTextView.setVisibility(View.GONE);
					next_button_paymetns.setVisibility(View.VISIBLE);
					request_to_postpone_btn.setVisibility(View.VISIBLE);
					showListData();
				}else{
					checkDetailsListView.setVisibility(View.GONE);
					nochequesTextView.setVisibility(View.VISIBLE);
					next_button_paymetns.setVisibility(View.GONE);
					request_to_postpone_btn.setVisibility(View.GONE);
				}
			}else if(fromDateString.equals("From") && !toDateString.equals("To") && !allPDCString.equals("PDC")){
				chequeDetailsList.clear();
				String pdcStatus = allPDCString.toString();
				String toDateStringParse = toDateString;
				try {
					date = sdf.parse(toDateStringParse);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				long time = date.getTime();
				for (int i = 0; i < chequeListItems.size(); i++) {

					ChequeDetailsBeanClass cdb = new ChequeDetailsBeanClass();
					String checkDateString = chequeListItems.get(i).get(KEY_CHECK_DATE);
					String checkDateString1 = chequeListItems.get(i).get(KEY_CHECK_DATE);
					long timsap_modified_date = 0;
					try {
						date = sdfSource.parse(checkDateString);

						//Convert from string Date from Source simple date format to gives us long  

						timsap_modified_date = date.getTime();

						//Convert the Date to a string in the destination format. 
						String formattedDate = sdf.format(date);
						checkDateString = formattedDate;
					} catch (ParseException e) {
						checkDateString = "";
						e.printStackTrace();
					}
					// only the upper bound is set here, so keep cheques up to the "to" date
					if(timsap_modified_date <= time){
						cdb.setContactNumber(chequeListItems.get(i).get(KEY_CONTRACT_NUMBER));
						cdb.setCheckNumber(chequeListItems.get(i).get(KEY_CHECK_NUMBER));
						cdb.setBankName(chequeListItems.get(i).get(KEY_BANK_NAME));
						cdb.setCheckDate(checkDateString);
						cdb.setCheckAmount(chequeListItems.get(i).get(KEY_CHECK_AMOUNT));
						cdb.setCheckStatus(chequeListItems.get(i).get(KEY_CHECK_STATUS));
						cdb.setInterNo(chequeListItems.get(i).get(KEY_CHECK_INTER_NO));
						cdb.setBankAccountNumber(chequeListItems.get(i).get(KEY_BANK_ACCNT_NO));
						cdb.setRouteNumber(chequeListItems.get(i).get(KEY_ROUTE_NO));
						cdb.setCurrency(chequeListItems.get(i).get(KEY_CURRENCY));
						cdb.setBukrs(chequeListItems.get(i).get(KEY_BUKRS));
						cdb.setReplaceFlag(chequeListItems.get(i).get(KEY_CHECK_REPLACE_FLAG));
						cdb.setSelcect(chequeListItems.get(i).get(KEY_CHECK_SELECT));
						cdb.setSelectReadOnly(chequeListItems.get(i).get(KEY_CHECK_SELECT_READ_ONLY));
						cdb.setObjectId(chequeListItems.get(i).get(KEY_CHECK_OBJECT_ID));
						cdb.setNoSrX(chequeListItems.get(i).get(KEY_CHECK_NO_SR_X));
						cdb.setNoSrText(chequeListItems.get(i).get(KEY_CHECK_NO_SR_TEXT));
						cdb.setRecnnr(chequeListItems.get(i).get(KEY_CHECK_RECNNR));
						if(!chequeDetailsList.contains(cdb)){
							chequeDetailsList.add(cdb);
						}
					}
				}
				if(chequeDetailsList.size()>0){
					sortDatByAsc();
					checkDetailsListView.setVisibility(View.VISIBLE);
					nochequesTextView.setVisibility(View.GONE);
					next_button_paymetns.setVisibility(View.VISIBLE);
					request_to_postpone_btn.setVisibility(View.VISIBLE);
					showListData();
				}else{
					checkDetailsListView.setVisibility(View.GONE);
					nochequesTextView.setVisibility(View.VISIBLE);
					next_button_paymetns.setVisibility(View.GONE);
					request_to_postpone_btn.setVisibility(View.GONE);
				}
			}else if(!fromDateString.equals("From") && !toDateString.equals("To") && !allPDCString.equals("PDC")){
				chequeDetailsList.clear();
				String pdcStatus = allPDCString.toString();
				String fromDateStringParse1 = fromDateString, toDateStringParse1 = toDateString;
				Date dateFrom = null;
				try {
					dateFrom = sdf.parse(fromDateStringParse1);
					date = sdf.parse(toDateStringParse1);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				long timeFrom = dateFrom.getTime();
				long timeTo = date.getTime();
				if(timeFrom <= timeTo && timeTo >= timeFrom){
					for (int i = 0; i < chequeListItems.size(); i++) {

						ChequeDetailsBeanClass cdb = new ChequeDetailsBeanClass();
						String checkDateString = chequeListItems.get(i).get(KEY_CHECK_DATE);
						String checkstatus = chequeListItems.get(i).get(KEY_CHECK_STATUS);
						long timsap_modified_date = 0;
						try {
							date = sdfSource.parse(checkDateString);

							//Convert from string Date from Source simple date format to gives us long  

							timsap_modified_date = date.getTime();

							//Convert the Date to a string in the destination format. 
							String formattedDate = sdf.format(date);
							checkDateString = formattedDate;
						} catch (ParseException e) {
							checkDateString = "";
							e.printStackTrace();
						}

						// Inclusive on both ends; status is not checked.
						if(timsap_modified_date >= timeFrom && timsap_modified_date <= timeTo ){
							cdb.setContactNumber(chequeListItems.get(i).get(KEY_CONTRACT_NUMBER));
							cdb.setCheckNumber(chequeListItems.get(i).get(KEY_CHECK_NUMBER));
							cdb.setBankName(chequeListItems.get(i).get(KEY_BANK_NAME));
							cdb.setCheckDate(checkDateString);
							cdb.setCheckAmount(chequeListItems.get(i).get(KEY_CHECK_AMOUNT));
							cdb.setCheckStatus(chequeListItems.get(i).get(KEY_CHECK_STATUS));
							cdb.setInterNo(chequeListItems.get(i).get(KEY_CHECK_INTER_NO));
							cdb.setBankAccountNumber(chequeListItems.get(i).get(KEY_BANK_ACCNT_NO));
							cdb.setRouteNumber(chequeListItems.get(i).get(KEY_ROUTE_NO));
							cdb.setCurrency(chequeListItems.get(i).get(KEY_CURRENCY));
							cdb.setBukrs(chequeListItems.get(i).get(KEY_BUKRS));
							cdb.setReplaceFlag(chequeListItems.get(i).get(KEY_CHECK_REPLACE_FLAG));
							cdb.setSelcect(chequeListItems.get(i).get(KEY_CHECK_SELECT));
							cdb.setSelectReadOnly(chequeListItems.get(i).get(KEY_CHECK_SELECT_READ_ONLY));
							cdb.setObjectId(chequeListItems.get(i).get(KEY_CHECK_OBJECT_ID));
							cdb.setNoSrX(chequeListItems.get(i).get(KEY_CHECK_NO_SR_X));
							cdb.setNoSrText(chequeListItems.get(i).get(KEY_CHECK_NO_SR_TEXT));
							cdb.setRecnnr(chequeListItems.get(i).get(KEY_CHECK_RECNNR));
							if(!chequeDetailsList.contains(cdb)){
								chequeDetailsList.add(cdb);
							}
						}
					}
					if(chequeDetailsList.size()>0){
						sortDatByAsc();
						checkDetailsListView.setVisibility(View.VISIBLE);
						nochequesTextView.setVisibility(View.GONE);
						next_button_paymetns.setVisibility(View.VISIBLE);
						request_to_postpone_btn.setVisibility(View.VISIBLE);
						showListData();
					}else{
						checkDetailsListView.setVisibility(View.GONE);
						nochequesTextView.setVisibility(View.VISIBLE);
						next_button_paymetns.setVisibility(View.GONE);
						request_to_postpone_btn.setVisibility(View.GONE);
					}
				}else{
					
					
					  AlertDialog.Builder builder = new AlertDialog.Builder(PaymentScreenActivity.this);
				        builder.setTitle("Cheques");
				        builder.setMessage("Invalid Date Range").setCancelable(false)
				               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				                   public void onClick(DialogInterface dialog, int id) {
				                	   dialog.dismiss();
				                	   checkDetailsListView.setVisibility(View.INVISIBLE);
				                   }
				               });
				        AlertDialog newDialog = builder.create();
				        newDialog.show();
				}
			}
		}
	}

	/**
	 * Replaces every row in the container with one row per entry of chequeDetailsList, in its
	 * current order. It also resets checked_list and selected_position, because the old tick
	 * indices no longer match the new rows.
	 */
	public void showListData(){
		checkDetailsListView.removeAllViews();
		checked_list.clear();
		selected_position = 0;
		for (int i = 0; i < chequeDetailsList.size(); i++) {
			View v2 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cheque_details_inflate, null);
			contactNumberTextView = (TextView) v2.findViewById(R.id.installments_tv);
			checkNumberTextView = (TextView) v2.findViewById(R.id.status_tv);
			checkDateTextView = (TextView) v2.findViewById(R.id.check_date);
			checkAmountTextView = (TextView) v2.findViewById(R.id.check_amount);

			contactNumberTextView.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));
			checkNumberTextView.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));
			checkDateTextView.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));
			checkAmountTextView.setTypeface(CommonFunction.font(PaymentScreenActivity.this ,"akrobat_bold"));

			contactNumberTextView.setText(getString(R.string.contracts_contract)+" "+chequeDetailsList.get(i).getContactNumber());
			checkNumberTextView.setText(chequeDetailsList.get(i).getCheckNumber()+"/"+chequeDetailsList.get(i).getCheckStatus());
			checkDateTextView.setText(chequeDetailsList.get(i).getCheckDate());
			// An empty amount is shown blank. Otherwise it is trimmed and formatted with
			// numberFormat, so " 1500 " becomes "1,500.00".
			if (chequeDetailsList.get(i).getCheckAmount().equals("")) {
				checkAmountTextView.setText("");
			} else {
				checkAmountTextView.setText(numberFormat.format(Double.parseDouble(chequeDetailsList.get(i).getCheckAmount().toString().trim())));
			}
			final ImageView image_status=(ImageView)v2.findViewById(R.id.state_checkview);
			LinearLayout ll_cheque_details_inflate = (LinearLayout) v2.findViewById(R.id.ll_cheque_details_inflate);
			image_status.setVisibility(View.VISIBLE);
			// The row index becomes the image's view id; that id is what a tick stores in
			// checked_list.
			image_status.setId(i);
			// Tag 0 means unticked and 1 means ticked; each row starts unticked after a rebuild.
			image_status.setTag(0);
			// A read-only value of "x" or "X" disables the tick, so that cheque cannot be
			// selected.
			if(chequeDetailsList.get(i).getSelectReadOnly().equalsIgnoreCase("X")){
				image_status.setEnabled(false);
			}else{
				image_status.setEnabled(true);
			}

			image_status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// The tag is a boxed Integer, so it is compared through its string form.
						if(image_status.getTag().toString().equals("0")) {
							image_status.setTag(1);
							image_status.setImageResource(R.drawable.checktick_s);
							checked_list.add(image_status.getId());
							// Sorting keeps the lowest ticked index first, which is the element
							// the button handlers read.
							Collections.sort(checked_list);
							selected_position = selected_position + 1;

						} else {
							image_status.setTag(0);
							image_status.setImageResource(R.drawable.checktick);
							if(checked_list.size() != 0){
								// Integer.valueOf makes this remove the matching value instead of
								// the element at that position. For example, with [2, 5],
								// unticking row 5 removes 5, whereas remove(5) would be out of
								// range.
								checked_list.remove(Integer.valueOf(image_status.getId()));
							}
							Collections.sort(checked_list);
							selected_position = selected_position-1;
						}
					}catch(IndexOutOfBoundsException e){
						// the tapped cheque was not in the checked list
					}
				}
			});


			v2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			// Rows are appended in list order, so on-screen order follows the sort in
			// sortDatByAsc.
			checkDetailsListView.addView(v2);
		}
	}


	/**
	 * Managed-dialog factory. The date picker starts on mYear, mMonth and mDay and reports back
	 * through mDateSetListener.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, R.style.DateDialogTheme, mDateSetListener, mYear, mMonth, mDay);
		case SPINNER_DIALOG: {
			// This dialog can be dismissed by back or by touching outside; both trigger the cancel
			// listener below.
			spinnerDialog = new Dialog(this);

			spinnerDialog.setCancelable(true);
			spinnerDialog.setCanceledOnTouchOutside(true);
			spinnerDialog.getWindow();
			// requestWindowFeature must run before setContentView, or the framework throws.
			spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			spinnerDialog.setContentView(R.layout.custom_spinner);
			spinnerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.simple_list_item_single_choice, allPDCList);
			spinnerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					spinnerDialog.dismiss();
					// removeDialog discards the managed instance, so the next showDialog for this
					// id builds a new one.
					removeDialog(SPINNER_DIALOG);
				}
			});
			return spinnerDialog;}
		default:
			return null;
		}
	}
	// Shows the picked date on the filter and reloads the cheque list
	private void updateDisplay() {
		// mMonth is zero-based, so it is increased by 1, and one-digit parts get a leading zero.
		// Day 5 with month index 2 gives "05-03-" followed by the year and a space.
		if (spinnerButton.equals("from")) {
			String selectedDayString = String.valueOf(this.mDay).trim();
			String selectedMonthString = String.valueOf(this.mMonth + 1).trim();
			if (selectedDayString.length() == 1) {
				selectedDayString = "0" + selectedDayString;
			}
			if (selectedMonthString.length() == 1) {
				selectedMonthString = "0" + selectedMonthString;
			}
			fromDateString = selectedDayString + "-" + selectedMonthString + "-" + this.mYear+" ";
			date_from_payments.setText(fromDateString);
			date_from.setText(fromDateString);
			loadListValues();
		} else if (spinnerButton.equalsIgnoreCase("To")) {
			String selectedDayString = String.valueOf(this.mDay).trim();
			String selectedMonthString = String.valueOf(this.mMonth + 1).trim();
			if (selectedDayString.length() == 1) {
				selectedDayString = "0" + selectedDayString;
			}
			if (selectedMonthString.length() == 1) {
				selectedMonthString = "0" + selectedMonthString;
			}
			toDateString = selectedDayString + "-" + selectedMonthString + "-" + this.mYear+" ";
			date_to_payments.setText(toDateString);
			date_to.setText(toDateString);
			loadListValues();
		}
		// A fresh adapter redraws the group row with the new dates. expandGroup(0) reopens the
		// panel and fires the expand listener, which clears ticks and redraws the rows again.
		listView.setAdapter(new CutomeAdapter());
		listView.expandGroup(0);
	}

	/**
	 * Stores the confirmed date and then applies it as the pending from or to bound.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
	new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(
				DatePicker view,
				int year,
				int monthOfYear,
				int dayOfMonth) {

			// monthOfYear is zero-based, as in Calendar; updateDisplay adds 1 when building the
			// string.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			updateDisplay();

		}
	};

	/**
	 * Sorts chequeDetailsList in place by cheque date, earliest first. Collections.sort is stable,
	 * so cheques on the same day keep their server order.
	 */
	public void sortDatByAsc(){
		final NumberFormat num = NumberFormat.getInstance(Locale.US);
		num.setMinimumFractionDigits(2);
		num.setMaximumFractionDigits(2);
		num.setMinimumIntegerDigits(1);
		num.setMaximumIntegerDigits(10);
		num.setGroupingUsed(true);
		Comparator<ChequeDetailsBeanClass> firstNameComparator = new Comparator<ChequeDetailsBeanClass>()
				{
			public int compare(ChequeDetailsBeanClass checkNumber1, ChequeDetailsBeanClass checkNumber2) {
				// Dates in the beans are already in dd-MM-yyyy form, set by loadListValues.
				SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
				String amountCompare = checkNumber2.getCheckDate().toString().trim();
				double amount1 = 0,amount2 = 0;
				try {
					// amount1 comes from the second cheque and amount2 from the first. If the
					// first parse fails, both stay 0 and the pair is treated as equal. If only the
					// second parse fails, the first cheque counts as the earlier one.
					Date d0 = fmt.parse(amountCompare);
					amount1 = d0.getTime();
					amountCompare = checkNumber1.getCheckDate().toString().trim();
					d0 = fmt.parse(amountCompare);
					amount2 = d0.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				try{
					// Comparing the first cheque's time with the second's sorts earliest first. If
					// the first is dated a day before the second, the result is negative, so it
					// stays ahead.
					return Double.compare(amount2,amount1);
				}catch(NumberFormatException e){
					e.printStackTrace();
				}

				return 0;
			}
				};
				// Sorting reorders the shared list, so the result is valid only when showListData
				// runs afterwards and rebuilds the rows to match.
				Collections.sort(chequeDetailsList, firstNameComparator);
	}

}
