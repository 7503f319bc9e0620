/*
 * Shows a corporate tenant's service requests and lets the user filter them by date range, status
 * tab and request type. onCreate sets the default range, from one month back to today, and starts
 * ServiceRequestAsyncTask. That task fetches the request rows over SOAP into the static
 * service_request_list_items and, when rows exist and a network is present, starts
 * RequestTypeAsyncTask. RequestTypeAsyncTask fetches the request-type catalogue, builds
 * categoryList and calls loadListValues. loadListValues reads the shared filter strings
 * from_string, to_string, status_string and category_string, where "From", "To", "All" and
 * "Select" mean no filter, fills serviceRequestsList and shows it newest first through
 * ServiceRequestAdapter. The header's date and type buttons open dialogs through showDialog and
 * onCreateDialog; their results update those strings and refilter.
 */
package com.braleria.properties.unregistered;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.properties.R;
import com.braleria.properties.gettersetters.ServiceRequests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class to display List of Corporate Request
 */
public class CorporateServiceList extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Id for the date picker in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Element names read from the SOAP replies. The same strings are also the keys of the per-row
	 * HashMaps, so a map filled by ServiceRequestAsyncTask is read back with these constants in
	 * loadListValues.
	 */
	static final String KEY_BUILDING_NO = "BUILDING_NO";
	static final String KEY_CALLER_NO = "CALLER_NO";
	static final String KEY_CAT1_DESC_AR = "CAT1_DESC_AR";
	static final String KEY_CAT1_DESC_EN = "CAT1_DESC_EN";
	static final String KEY_CAT2_DESC_AR = "CAT2_DESC_AR";
	static final String KEY_CAT2_DESC_EN = "CAT2_DESC_EN";
	static final String KEY_CATEGORY1 = "CATEGORY1";
	static final String KEY_CATEGORY2 = "CATEGORY2";
	static final String KEY_CATEGORY_CODE = "CATEGORY_CODE";
	static final String KEY_CATEGORY_DESC = "CATEGORY_DESC";
	static final String KEY_EMP_RESP = "EMP_RESP";
	static final String KEY_FEEDBACK = "FEEDBACK";
	static final String KEY_FEEDBACK_VALUE = "FEEDBACK_VALUE";
	static final String KEY_MOBILE_NO = "MOBILE_NO";
	static final String KEY_NOC_FEE_X = "NOC_FEE_X";
	static final String KEY_NOC_INOC_AMT = "NOC_INOC_AMT";
	static final String KEY_NO_DISPLAY = "NO_DISPLAY";
	static final String KEY_POSTING_DATE = "POSTING_DATE";
	static final String KEY_PRIORITY = "PRIORITY";
	static final String KEY_PROCESS_TYPE = "PROCESS_TYPE";
	/**
	 * KEY_PROCESS_TYPE1 holds the same text as KEY_PROCESS_TYPE, so both constants read and write
	 * the one PROCESS_TYPE entry of a row map.
	 */
	static final String KEY_PROCESS_TYPE1 = "PROCESS_TYPE";
	static final String KEY_PROCESS_TYPE_DESC = "PROCESS_TYPE_DESC";
	static final String KEY_RENTAL_UNIT = "RENTAL_UNIT";
	static final String KEY_REOPEN = "REOPEN";
	static final String KEY_REQUEST_NO = "REQUEST_NO";
	static final String KEY_SD_PAID = "SD_PAID";
	static final String KEY_SEGMENT_TYPE = "SEGMENT_TYPE";
	static final String KEY_STATUS = "STATUS";
	static final String KEY_SUB_CATEGORY_CODE = "SUB_CATEGORY_CODE";
	static final String KEY_SUB_CATEGORY_DESC = "SUB_CATEGORY_DESC";
	static final String KEY_TYPE_DESC_AR = "TYPE_DESC_AR";
	static final String KEY_TYPE_DESC_EN = "TYPE_DESC_EN";

	public String SOAP_ACTION;
	public String METHOD_NAME = "GetSPFM_CustomerComplaintList";
	/**
	 * Progress dialog of ServiceRequestAsyncTask, kept as a field so that onDestroy can dismiss it
	 * if the task is still running.
	 */
	ProgressDialog serviceRequestProgressDialog;
	public final String TARGET_NAME_SPACE = "http://tempuri.org/";
	int count;

	Dialog spinnerDialog;
	ListView spinnerListView;
	/**
	 * Records which control last opened a dialog: "from", "to", "category", or "" after onCreate.
	 * updateDisplay and the spinner dialog's handlers branch on it, so it must be set before
	 * showDialog is called.
	 */
	String spinnerButton;

	/**
	 * Static, so every instance of this activity shares these lists and they outlive any one
	 * instance; onCreate clears them before the first fetch. service_request_list_items holds one
	 * map per request row, and CategoriesOfComplainRequest_list_items holds one map per catalogue
	 * entry.
	 */
	static ArrayList<HashMap<String,String>> service_request_list_items = new ArrayList<HashMap<String,String>>();
	static ArrayList<HashMap<String,String>> CategoriesOfComplainRequest_list_items = new ArrayList<HashMap<String,String>>();
	/**
	 * Request-type text last picked in the spinner dialog; the Done button copies it into
	 * category_string and the button label.
	 */
	static String selectedCategoryItem = "Select";

	/**
	 * Rows that passed the current filters. ServiceRequestAdapter reads this list directly, so
	 * each rebuild clears and refills it and then attaches a new adapter.
	 */
	List<ServiceRequests> serviceRequestsList = new ArrayList<ServiceRequests>();
	/**
	 * Index 0 is the "Select" entry, meaning no type filter, followed by distinct request-type
	 * names. The category button opens the chooser only when the list holds more than that one
	 * entry.
	 */
	List<String> categoryList = new ArrayList<String>();
	List<String> requestTypeList = new ArrayList<String>();
	ArrayList<String> getSserviceRequestsList = new ArrayList<String>();

	/**
	 * Dialog id that onCreateDialog routes to the request-type chooser; DATE_DIALOG_ID routes to
	 * the date picker.
	 */
	private static final int SPINNER_DIALOG = 101;

	// Create an instance of Calendar
	Calendar calendar = Calendar.getInstance();

	// Get current year, month and day
	private int mYear=calendar.get(Calendar.YEAR);
	/**
	 * Working date for the picker, with mMonth counted from 0 as Calendar does. Before each picker
	 * opens, the date buttons overwrite these from from_string or to_string; onDateSet writes the
	 * chosen day back.
	 */
	private int mMonth=calendar.get(Calendar.MONTH);
	private int mDay=calendar.get(Calendar.DAY_OF_MONTH);
	boolean reset=false;
	/**
	 * Filter state read by loadListValues. The values "From", "To", "All" and "Select" switch that
	 * filter off, and dates are held as dd-MM-yyyy text. status_stringClosed is the extra status
	 * accepted next to Completed in the branch where all four filters are on.
	 */
	String from_string="From",to_string="To",category_string="Select",status_string="All",status_stringClosed="Closed",from_stringReset="FromReset";

	/**
	 * Progress dialog of RequestTypeAsyncTask, also dismissed in onDestroy if still showing.
	 */
	ProgressDialog RequestProgressDialog;

	ImageView searchImageView;
	Button fromDateButton,toDateButton,generateRequestButton,categoryButton,resetButton,buttonHeaderHome,buttonHeaderLogout;
	TextView new_tv,date_from,date_to,service_request_inprogress,service_request_completed,service_request_all,noDetailsTextView,requestTypeTextView,ticketNumTextView,newcorporate_service_Request,dateTextView,buildingTextView,textViewHeader;

	ExpandableListView expandable_listview_request;
	int selectedStatusPosition;
	int selectedCategoryPosition;
	static String selectedStatusItem;
	public static ImageView arrowUpImgViewId;
	public static LinearLayout footerLayoutId;
	LinearLayout linearLayoutmain;
	protected Toolbar mToolbar;
	public static final String KEY_MANDT = "MANDT";
	/**
	 * servicePrefs is the SERVICEREQUEST store that holds SELECTEDSTATUS and SELECTEDCATEGORY.
	 * prefs is the LOGINPREFERENCES store, read once for TENANTNUMBER.
	 */
	ObscuredSharedPreferences servicePrefs,prefs;
	ObscuredSharedPreferences.Editor editorstatus;
	/**
	 * Reply of the request-list call. ServiceRequestAsyncTask writes it on its worker thread and
	 * reads it again in onPostExecute. RequestTypeAsyncTask declares its own response field, which
	 * hides this one inside that class.
	 */
	Object response;
	ListView listView;
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editorfeedback;
	/**
	 * Name of the plain SharedPreferences file that holds the survey and live chat settings read
	 * in onCreate.
	 */
	public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
	String tenantNumber,surveyStatus,surveyMsg,surveyPath;
	/**
	 * Values taken from the launching intent and passed on to the new-request and details screens.
	 * fnLoc is also the location sent, escaped, in the request-list call.
	 */
	String runit="",email="",mobile="",surveyopen="",liveChatPath="",liveChatStatus="",liveChatMsg="",fnLoc="";

	/**
	 * Receives the picker's result after a date button opens it; updateDisplay then uses
	 * spinnerButton to decide whether the value becomes the From or the To date.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {

					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;

					// updateDisplay formats the new date and reruns loadListValues, so the rows
					// refilter as soon as a date is picked.
					updateDisplay();
				}
			};
	ImageView transImageView,specialsImageView,profileImageView,topBarImageLogo;
	LinearLayout ll_menu_feedback_image,ll_menu_feedback_textview;
	LinearLayout ll_menu_livechat_image,ll_menu_livechat_textview;
	ImageView tool_bar_right_imageview;

	/****
	 * Corporate Service Request list
	 *
	 **/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.corporate_servicelist);

		// Asks for a full-screen window for this activity; the spinner dialog later sets the same
		// flag on its own window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
		footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
		// The main layout is the anchor passed to the survey and live chat helpers when their menu
		// entries are tapped.
		linearLayoutmain = (LinearLayout) findViewById(R.id.ll_ServiceScreen_mainlayout);

		/*****
		 *
		 * To Enable the Survey Option in the Menu
		 *
		 */
		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
		// Missing keys read back as "", so when no survey settings are stored the feedback entries
		// stay visible.
		surveyStatus = sharedpreferences.getString("SurveyStatus", "");
		surveyMsg = sharedpreferences.getString("SurveyMsg", "");
		surveyPath = sharedpreferences.getString("SurveyPath", "");
		surveyopen = getIntent().getStringExtra("Survey");
		ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
		ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);
		// Only an exact "0" hides the feedback entries; an empty or any other status shows them.
		if (surveyStatus != null && surveyStatus.equals("0")) {
			ll_menu_feedback_image.setVisibility(View.GONE);
			ll_menu_feedback_textview.setVisibility(View.GONE);
		} else {
			ll_menu_feedback_image.setVisibility(View.VISIBLE);
			ll_menu_feedback_textview.setVisibility(View.VISIBLE);
		}

		ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Opens the survey at surveyPath, anchored to the main layout.
				CommonFunction.showServey(linearLayoutmain,CorporateServiceList.this,surveyPath);
			}
		});

		/*****
		 *
		 * To Enable the Live Chat Option in the Menu
		 *
		 */
		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
		liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
		liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
		liveChatPath = sharedpreferences.getString("LiveChatPath", "");
		ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
		ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
		// Unlike the survey entries, live chat is hidden for "0" and also for an empty status, so
		// it shows only when a non-empty status other than "0" is stored.
		if ((liveChatStatus != null && liveChatStatus.equals("0")) || liveChatStatus.equals("")) {
			ll_menu_livechat_image.setVisibility(View.GONE);
			ll_menu_livechat_textview.setVisibility(View.GONE);
		} else {
			ll_menu_livechat_image.setVisibility(View.VISIBLE);
			ll_menu_livechat_textview.setVisibility(View.VISIBLE);
		}

		ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Opens live chat at liveChatPath, anchored to the main layout like the survey.
				CommonFunction.showLiveChat(linearLayoutmain,CorporateServiceList.this,liveChatPath);
			}
		});

		// Today's date is the default To date
		int month=mMonth+1;
		// Day and month are padded to two digits so the text matches the dd-MM-yyyy pattern that
		// loadListValues parses. For example, mMonth 2 becomes month 3 and then "03", and mDay 5
		// becomes "05".
		String day = String.valueOf(mDay).trim();
		String mont = String.valueOf(month).trim();

		if(mont.length()==1){
			mont= "0"+mont;
		}
		if(day.length()==1){
			day= "0"+day;
		}
		to_string=day+"-"+mont+"-"+mYear;

		// One month back is the default From date
		calendar.add(Calendar.MONTH, -1);
		// Calendar.add moves the calendar field back one month and clamps the day to that month's
		// length, so day 31 stepped back into a 30-day month gives day 30. mYear, mMonth and mDay
		// were read before this step and still hold today.
		int lastMonth = calendar.get(Calendar.MONTH)+1;
		int day2 = calendar.get(Calendar.DAY_OF_MONTH);
		int year2 = calendar.get(Calendar.YEAR);
		String dayStr = String.valueOf(day2).trim();
		String mnthStr = String.valueOf(lastMonth).trim();

		if(mnthStr.length()==1){
			mnthStr= "0"+mnthStr;
		}
		if(dayStr.length()==1){
			dayStr= "0"+dayStr;
		}

		// From here on both date filters hold real dates instead of the From and To sentinels, so
		// the first load shows only the last month of requests.
		from_string=dayStr+"-"+mnthStr+"-"+year2;

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		// The title is shown through toollbar_title instead of the action bar title. The
		// home-as-up arrow is handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mToolbar.setNavigationIcon(R.drawable.back_corp);
		TextView titleTextView = (TextView) findViewById(R.id.toollbar_title);
		titleTextView.setText(R.string.corporate_list_title);
		View view=findViewById(R.id.toolbar_view_divider);
		view.setVisibility(View.VISIBLE);
		tool_bar_right_imageview=(ImageView)findViewById(R.id.toollbar_right_image);
		tool_bar_right_imageview.setImageResource(R.drawable.add_black);
		// The add icon stays hidden. The visible new-request control is the toolbar text set up
		// below, and onClick sends its clicks to the new-request screen.
		tool_bar_right_imageview.setVisibility(View.GONE);
		tool_bar_right_imageview.setOnClickListener(this);
		newcorporate_service_Request = (TextView) findViewById(R.id.toollbar_right_tv);
		newcorporate_service_Request.setText(R.string.corporate_NEW_REQUEST);
		newcorporate_service_Request.setTextColor(Color.parseColor("#7ca1a4"));
		newcorporate_service_Request.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		newcorporate_service_Request.setVisibility(View.VISIBLE);
		newcorporate_service_Request.setOnClickListener(this);

		// getStringExtra returns null for an absent extra, so these may be null when the launcher
		// did not supply them.
		runit=getIntent().getStringExtra("Runit");
		email=getIntent().getStringExtra("email");
		mobile=getIntent().getStringExtra("mobile");
		fnLoc=getIntent().getStringExtra("fnLoc");
		// Stays empty until a date or type button is pressed, so an early updateDisplay call only
		// rebuilds the filter header.
		spinnerButton = "";
		selectedStatusPosition=0;
		selectedCategoryPosition=0;
		// The expandable view carries the filter header; listView below carries the request rows.
		expandable_listview_request = (ExpandableListView)findViewById(R.id.expandable_listview_request);

		listView = (ListView) findViewById(R.id.listview_request);
		listView.setVisibility(View.VISIBLE);

		service_request_inprogress=(TextView) findViewById(R.id.service_request_inprogress);
		service_request_inprogress.setOnClickListener(this);
		service_request_completed=(TextView) findViewById(R.id.service_request_completed);
		service_request_completed.setOnClickListener(this);
		service_request_all=(TextView) findViewById(R.id.service_request_all);
		service_request_all.setOnClickListener(this);

		service_request_inprogress.setTypeface(CommonFunction.font(this,"akrobat_bold"));
		service_request_completed.setTypeface(CommonFunction.font(this,"akrobat_bold"));
		service_request_all.setTypeface(CommonFunction.font(this,"akrobat_bold"));

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenWidth = displaymetrics.widthPixels;
		// Once inflated, the header adapter's views assign fromDateButton, toDateButton,
		// categoryButton, date_from and date_to, and updateDisplay writes to those fields
		// afterwards.
		expandable_listview_request.setAdapter(new CutomeAdapter());
		noDetailsTextView=(TextView) findViewById(R.id.no_details_text);
		noDetailsTextView.setTypeface(CommonFunction.font(this,"akrobat_bold"));
		noDetailsTextView.setVisibility(View.GONE);

		// Clears the static lists and the per-instance lists so that a new visit starts with no
		// rows or request types left from before.
		service_request_list_items.clear();
		CategoriesOfComplainRequest_list_items.clear();
		serviceRequestsList.clear();
		categoryList.clear();
		requestTypeList.clear();
		getSserviceRequestsList.clear();

		// Stores position 0 for status and request type, so the spinner dialog first opens on the
		// "Select" row.
		servicePrefs=ObscuredSharedPreferences.getPrefs(this, "SERVICEREQUEST", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = servicePrefs.edit();
		editor.putInt("SELECTEDSTATUS", selectedStatusPosition);
		editor.putInt("SELECTEDCATEGORY", selectedCategoryPosition);
		editor.apply();

		prefs=ObscuredSharedPreferences.getPrefs(this,"LOGINPREFERENCES", Context.MODE_PRIVATE);
		// An empty tenant number, the default when none is stored, makes the back key open
		// CorporateServiceRequest instead of only finishing this screen.
		tenantNumber = prefs.getString("TENANTNUMBER", "");

		// The SOAP action is the target namespace followed by the method name.
		SOAP_ACTION = TARGET_NAME_SPACE + METHOD_NAME;

		// Starts on the All tab, so the first load applies no status filter.
		status_string="All";

		ConnectivityManager check = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = check.getActiveNetworkInfo();

		// Loading starts only with a connected active network. ServiceRequestAsyncTask fetches the
		// rows and then starts RequestTypeAsyncTask, whose onPostExecute builds categoryList and
		// calls loadListValues.
		if (networkinfo != null && networkinfo.isConnected() == true)
		{
			new ServiceRequestAsyncTask().execute();
		}
		else
		{
			// Without a network nothing is fetched. The OK button of this non-cancelable alert
			// hides the list and shows the no-details text.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Service Request");
			builder.setMessage("Network connection not found.")
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							listView.setVisibility(View.GONE);
							noDetailsTextView.setVisibility(View.VISIBLE);
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/************
	 *
	 * Date
	 *
	 */
	private void updateDisplay() {

		// Applies the picked date to whichever date control opened the picker, then refilters. For
		// "category" or "" neither branch runs and only the header is rebuilt, so tapping a type
		// shows its new label without refiltering the rows.
		if(spinnerButton.equals("from"))
		{
			int month1=mMonth+1;
			String day = String.valueOf(mDay).trim();
			String mont = String.valueOf(month1).trim();

			if(mont.length()==1){
				mont= "0"+mont;
			}
			if(day.length()==1){
				day= "0"+day;
			}
			// The button text ends with a space but from_string does not, because the date click
			// handlers split from_string on "-" and parse each part as an int.
			fromDateButton.setText(new StringBuilder()
					.append(day).append("-")
					.append(mont).append("-")
					.append(mYear).append(" "));
			from_string=day+"-"+mont+"-"+mYear;
			date_from.setText(from_string);
			// Refilters with the new From date; the adapter rebuild below only refreshes the
			// header views.
			loadListValues();
		}
		else if(spinnerButton.equals("to"))
		{
			int month1=mMonth+1;
			String day = String.valueOf(mDay).trim();
			String mont = String.valueOf(month1).trim();

			if(mont.length()==1){
				mont= "0"+mont;
			}
			if(day.length()==1){
				day= "0"+day;
			}
			toDateButton.setText(new StringBuilder()
					.append(day).append("-")
					.append(mont).append("-")
					.append(mYear).append(" "));
			to_string=day+"-"+mont+"-"+mYear;
			date_to.setText(to_string);
			loadListValues();
		}

		// A new header adapter makes the group and child views re-read from_string, to_string and
		// category_string; expandGroup(0) keeps the single filter panel open after the reset.
		expandable_listview_request.setAdapter(new CutomeAdapter());
		expandable_listview_request.expandGroup(0);
	}

	/**
	 * Converts dp to pixels, rounding to the nearest value by adding 0.5 before the int cast. For
	 * example, 10 dp at density 1.5 gives 10 * 1.5 + 0.5 = 15.5, which truncates to 15.
	 */
	public int GetPixelFromDips(float pixels) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);
	}

	// ======================================================Category=========================================
	private class RequestTypeAsyncTask extends AsyncTask<Void, Void, Object>
	{
		/**
		 * Fetches the request-type catalogue. This response field starts as "" and is set back to
		 * "" on any failure, so onPostExecute treats empty reply text as an error.
		 */
		Object response = "";
		String statusCodeString= "", statusMessageString= "", notifyString = "";

		protected void onPreExecute()
		{
			// On API 23 and above the dialog uses the Material light alert theme; older versions
			// use the default dialog theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				RequestProgressDialog = new ProgressDialog(CorporateServiceList.this,android.R.style.Theme_Material_Light_Dialog_Alert);
			}
			else
			{
				RequestProgressDialog = new ProgressDialog(CorporateServiceList.this);
			}
			RequestProgressDialog.setMessage(""+(getString(R.string.plzWait)));
			RequestProgressDialog.setCancelable(false);
			// The dialog is not shown while the activity is finishing, so no window is opened for
			// a screen that is going away.
			if (!CorporateServiceList.this.isFinishing())
			{
				RequestProgressDialog.show();
			}
			statusCodeString = "";
			statusMessageString = "";
			response = "";
		}

		protected Object doInBackground(Void... params)
		{
			try
			{
				String soapHeaderString = "<Username></Username><Password></Password><PartnerID> </PartnerID > ";
				String soapBodyString = "<GetSPFM_CategoriesMaintenance xmlns=\"http://tempuri.org/\"><sSegmentType></sSegmentType></GetSPFM_CategoriesMaintenance>";
				// The reply is turned into text with toString and parsed into a DOM. Any exception
				// from the call or from the parsing lands in the catch below.
				response = CommonFunction.CommonRequest(soapHeaderString, soapBodyString,CorporateServiceList.this);
				XMLParser parser = new XMLParser();
				String xml = response.toString();
				Document doc = parser.getDomElement(xml); // getting DOM element
				// Each "Categories" element is one catalogue entry.
				NodeList nl = doc.getElementsByTagName("Categories");

				// Cleared before refilling so that repeated runs do not stack duplicate entries.
				CategoriesOfComplainRequest_list_items.clear();
				if(nl.getLength()!=0)
				{
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						HashMap<String, String> maps = new HashMap<String, String>();

						maps.put(KEY_MANDT, parser.getValue(e, KEY_MANDT));
						maps.put(KEY_SEGMENT_TYPE, parser.getValue(e, KEY_SEGMENT_TYPE));
						// Next to the fixed keys, each map stores reverse entries keyed by
						// description text. The English type description maps to its process type
						// code, the first category description to CATEGORY1, and the second
						// category description to CATEGORY2 joined to NOC_FEE_X with "-".
						maps.put(parser.getValue(e, KEY_TYPE_DESC_EN), parser.getValue(e, KEY_PROCESS_TYPE));
						maps.put(KEY_CATEGORY1, parser.getValue(e, KEY_CATEGORY1));
						maps.put(KEY_CATEGORY2, parser.getValue(e, KEY_CATEGORY2));
						maps.put(parser.getValue(e, KEY_CAT1_DESC_EN), parser.getValue(e, KEY_CATEGORY1));
						maps.put(parser.getValue(e, KEY_CAT2_DESC_EN), parser.getValue(e, KEY_CATEGORY2) +"-"+ parser.getValue(e, KEY_NOC_FEE_X));

						maps.put(KEY_NO_DISPLAY, parser.getValue(e, KEY_NO_DISPLAY));
						maps.put(KEY_EMP_RESP, parser.getValue(e, KEY_EMP_RESP));
						maps.put(KEY_TYPE_DESC_EN, parser.getValue(e, KEY_TYPE_DESC_EN));
						maps.put(KEY_TYPE_DESC_AR, parser.getValue(e, KEY_TYPE_DESC_AR));
						maps.put(KEY_CAT1_DESC_EN, parser.getValue(e, KEY_CAT1_DESC_EN));
						maps.put(KEY_CAT1_DESC_AR, parser.getValue(e, KEY_CAT1_DESC_AR));

						maps.put(KEY_CAT2_DESC_EN,parser.getValue(e, KEY_CAT2_DESC_EN));
						maps.put(KEY_CAT2_DESC_AR, parser.getValue(e, KEY_CAT2_DESC_AR));
						maps.put(KEY_NOC_FEE_X,parser.getValue(e, KEY_NOC_FEE_X));
						CategoriesOfComplainRequest_list_items.add(maps);
					}
				}
			}
			catch (Exception e)
			{
				response = "";
			}
			// Returns null; onPostExecute judges success from the response field, not from its
			// parameter.
			return null;
		}

		protected void onPostExecute(Object result)
		{
			if(RequestProgressDialog !=null && RequestProgressDialog.isShowing())
			{
				RequestProgressDialog.dismiss();
			}

			// Non-empty reply text counts as success, since every failure path leaves response as
			// "".
			if(response.toString().length()!=0)
			{
				categoryList.clear();
				// "Select" goes first so that row 0 of the chooser means no type filter, matching
				// the check in onCreateDialog.
				categoryList.add("Select");
				for(int i=0;i<CategoriesOfComplainRequest_list_items.size();i++)
				{
					// Adds each distinct, non-empty English type description once, in catalogue
					// order.
					if(!categoryList.contains(CategoriesOfComplainRequest_list_items.get(i).get("TYPE_DESC_EN")) && !CategoriesOfComplainRequest_list_items.get(i).get("TYPE_DESC_EN").equals("") && !CategoriesOfComplainRequest_list_items.get(i).get("TYPE_DESC_EN").equals(null))
					{
						categoryList.add(CategoriesOfComplainRequest_list_items.get(i).get("TYPE_DESC_EN").toString());
					}
				}
				// Types that appear in the loaded requests but not in the catalogue are appended
				// too, so any type present in the rows can be chosen as a filter.
				if(service_request_list_items.size()>0)
				{
					for(int i1=0;i1<service_request_list_items.size();i1++)
					{
						if(!categoryList.contains(service_request_list_items.get(i1).get("PROCESS_TYPE_DESC")) && !service_request_list_items.get(i1).get("PROCESS_TYPE_DESC").equals("") && !service_request_list_items.get(i1).get("PROCESS_TYPE_DESC").equals(null))
						{
							categoryList.add(service_request_list_items.get(i1).get("PROCESS_TYPE_DESC"));
						}
					}
				}
			}
			else
			{
				// The title and message are passed to DialogClass as one string joined by "@".
				DialogClass.createDAlertDialog(CorporateServiceList.this, "Service Request"+"@"+"Unable to connect the server.Please try again after some time.", false);
			}

			// Runs on success and on failure, so the rows fetched earlier are still filtered and
			// shown when the catalogue call fails.
			loadListValues();
		}
	}

	/***
	 *
	 * Loading Values into List, filtered by the selected dates, status and request type
	 *
	 */
	public void loadListValues()
	{
		// myFormat1 parses the server's yyyy-MM-dd posting dates; myFormat2 handles the dd-MM-yyyy
		// text used for display and for the filter strings.
		SimpleDateFormat myFormat1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");
		Date date1 = null;
		Date date2 = null;
		long epocFrom = 0,epocTo = 0;

		// With no fetched rows nothing changes here, so the list and the no-details text keep
		// their current visibility.
		if(service_request_list_items.size()>0)
		{
			// There is one branch for each combination of the four filters being on or off,
			// sixteen in all. Most branches clear serviceRequestsList, copy the matching rows into
			// ServiceRequests objects, and then either attach a new sorted adapter or show the
			// no-details text. This branch has every filter off and keeps all rows.
			if(from_string.equals("From") && to_string.equals("To") && status_string.equals("All") && category_string.equals("Select"))
			{
				serviceRequestsList.clear();
				for(int i=0;i<service_request_list_items.size();i++)
				{
					ServiceRequests serviceRequests=new ServiceRequests();
					// A posting date that fails to parse is shown as an empty date.
					String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
					String dateNewFormat;
					try
					{
						Date date3 = myFormat1.parse(date);
						dateNewFormat = myFormat2.format(date3);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						dateNewFormat = "";
					}
					serviceRequests.setDate(dateNewFormat);
					serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
					serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
					serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
					serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
					serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
					serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
					serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
					// contains relies on ServiceRequests.equals, so whether repeated rows are
					// dropped depends on how that class defines equality.
					if(!serviceRequestsList.contains(serviceRequests))
					{
						serviceRequestsList.add(serviceRequests);
					}
				}
				if(serviceRequestsList.size()>0)
				{
					listView.setVisibility(View.VISIBLE);
					noDetailsTextView.setVisibility(View.GONE);
					ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
					// sortDateByDesc reorders serviceRequestsList in place, newest first, before
					// the list view gets the adapter.
					adapter.sortDateByDesc();
					listView.setAdapter(adapter);
				}
				else
				{
					listView.setVisibility(View.GONE);
					noDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
			else if(!from_string.equals("From") && to_string.equals("To") && status_string.equals("All") && category_string.equals("Select"))
			{
				// From date only: keeps rows posted on or after the From day.
				serviceRequestsList.clear();
				try
				{
					date1 = myFormat2.parse(from_string);
				} catch (ParseException e1)
				{
					e1.printStackTrace();
				}
				epocFrom = date1.getTime();
				for(int i=0;i<service_request_list_items.size();i++)
				{
					ServiceRequests serviceRequests=new ServiceRequests();
					String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
					long CRDateEpoch =0;
					String dateNewFormat;
					try
					{
						Date date3 = myFormat1.parse(date);
						CRDateEpoch = date3.getTime();
						dateNewFormat = myFormat2.format(date3);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						dateNewFormat = "";
					}
					// Both values are midnight of their day in the default time zone, so a row
					// posted on the From day itself passes the >= test.
					if(CRDateEpoch>=epocFrom)
					{
						serviceRequests.setDate(dateNewFormat);
						serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
						serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
						serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
						serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
						serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
						serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
						serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
						if(!serviceRequestsList.contains(serviceRequests))
						{
							serviceRequestsList.add(serviceRequests);
						}
					}
				}
				if(serviceRequestsList.size()>0)
				{
					listView.setVisibility(View.VISIBLE);
					noDetailsTextView.setVisibility(View.GONE);
					ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
					adapter.sortDateByDesc();
					listView.setAdapter(adapter);
				}
				else
				{
					listView.setVisibility(View.GONE);
					noDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
			else if(from_string.equals("From") && !to_string.equals("To") && status_string.equals("All") && category_string.equals("Select"))
			{
				// To date only; the bound comes from to_string parsed as dd-MM-yyyy.
				serviceRequestsList.clear();
				try
				{
					date2 = myFormat2.parse(to_string);
				} catch (ParseException e1)
				{
					e1.printStackTrace();
				}
				epocTo = date2.getTime();
				for(int i=0;i<service_request_list_items.size();i++)
				{
					ServiceRequests serviceRequests=new ServiceRequests();
					String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
					long CRDateEpoch =0;
					String dateNewFormat;
					try
					{
						Date date3 = myFormat1.parse(date);
						CRDateEpoch = date3.getTime();
						dateNewFormat = myFormat2.format(date3);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						dateNewFormat = "";
					}
					// A row posted on the To day parses to the same midnight value as epocTo and
					// is kept.
					if(CRDateEpoch<=epocTo)
					{
						serviceRequests.setDate(dateNewFormat);
						serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
						serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
						serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
						serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
						serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
						serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
						serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
						if(!serviceRequestsList.contains(serviceRequests))
						{
							serviceRequestsList.add(serviceRequests);
						}
					}
				}
				if(serviceRequestsList.size()>0)
				{
					listView.setVisibility(View.VISIBLE);
					noDetailsTextView.setVisibility(View.GONE);
					ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
					adapter.sortDateByDesc();
					listView.setAdapter(adapter);
				}
				else
				{
					listView.setVisibility(View.GONE);
					noDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
			else if(from_string.equals("From") && to_string.equals("To") && !status_string.equals("All") && category_string.equals("Select"))
			{
				serviceRequestsList.clear();
				// Status only: a row is kept when its STATUS text equals status_string exactly,
				// that is "New" for the in-progress tab or "Completed" for the completed tab.
				String newStatus=status_string;
				for(int i=0;i<service_request_list_items.size();i++)
				{
					ServiceRequests serviceRequests=new ServiceRequests();
					String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
					String dateNewFormat;
					try
					{
						Date date3 = myFormat1.parse(date);
						dateNewFormat = myFormat2.format(date3);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						dateNewFormat = "";
					}
					String status= service_request_list_items.get(i).get(KEY_STATUS);
					if(status_string.equals("New"))
					{
						if(newStatus.equals(status))
						{
							serviceRequests.setDate(dateNewFormat);
							serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
							serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
							serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
							serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
							serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
							serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
							serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
							if(!serviceRequestsList.contains(serviceRequests))
							{
								serviceRequestsList.add(serviceRequests);
							}
							if(serviceRequestsList.size()>0)
							{
								listView.setVisibility(View.VISIBLE);
								noDetailsTextView.setVisibility(View.GONE);
								ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
								adapter.sortDateByDesc();
								listView.setAdapter(adapter);
							}
							else
							{
								listView.setVisibility(View.GONE);
								noDetailsTextView.setVisibility(View.VISIBLE);
							}
						}
					}
					else if(newStatus.equals(status))
					{
						serviceRequests.setDate(dateNewFormat);
						serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
						serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
						serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
						serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
						serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
						serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
						serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
						if(!serviceRequestsList.contains(serviceRequests))
						{
							serviceRequestsList.add(serviceRequests);
						}
						if(serviceRequestsList.size()>0)
						{
							listView.setVisibility(View.VISIBLE);
							noDetailsTextView.setVisibility(View.GONE);
							ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
							adapter.sortDateByDesc();
							listView.setAdapter(adapter);
						}
						else
						{
							listView.setVisibility(View.GONE);
							noDetailsTextView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			else if(from_string.equals("From") && to_string.equals("To") && status_string.equals("All") && !category_string.equals("Select"))
			{
				serviceRequestsList.clear();
				// Type only: a row is kept when its PROCESS_TYPE_DESC equals the chosen type, the
				// same text that was added to categoryList.
				String newCategory=category_string;
				for(int i=0;i<service_request_list_items.size();i++)
				{
					ServiceRequests serviceRequests=new ServiceRequests();
					String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
					String dateNewFormat;
					try
					{
						Date date3 = myFormat1.parse(date);
						dateNewFormat = myFormat2.format(date3);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						dateNewFormat = "";
					}
					if(newCategory.equals(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC)))
					{
						serviceRequests.setDate(dateNewFormat);
						serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
						serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
						serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
						serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
						serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
						serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
						serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
						if(!serviceRequestsList.contains(serviceRequests))
						{
							serviceRequestsList.add(serviceRequests);
						}
					}
				}
				if(serviceRequestsList.size()>0)
				{
					listView.setVisibility(View.VISIBLE);
					noDetailsTextView.setVisibility(View.GONE);
					ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
					adapter.sortDateByDesc();
					listView.setAdapter(adapter);
				}
				else
				{
					listView.setVisibility(View.GONE);
					noDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
			else if(!from_string.equals("From") && !to_string.equals("To") && status_string.equals("All") && category_string.equals("Select"))
			{
				// Date range only. onCreate fills both dates, so the branches with both dates set
				// are the usual path on this screen.
				serviceRequestsList.clear();
				String newFromDate=from_string;
				String newToDate=to_string;
				try
				{
					date1 = myFormat2.parse(newFromDate);
					date2 = myFormat2.parse(newToDate);
				} catch (ParseException e1)
				{
					e1.printStackTrace();
				}
				epocFrom = date1.getTime();
				epocTo = date2.getTime();
				// A From day later than the To day skips filtering and shows the Invalid Date
				// Range alert instead.
				if(epocFrom<=epocTo && epocTo>=epocFrom)
				{
					for(int i=0;i<service_request_list_items.size();i++)
					{
						ServiceRequests serviceRequests=new ServiceRequests();
						String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
						long CRDateEpoch =0;
						String dateNewFormat;
						try
						{
							Date date3 = myFormat1.parse(date);
							CRDateEpoch = date3.getTime();
							dateNewFormat = myFormat2.format(date3);
						}
						catch (ParseException e)
						{
							e.printStackTrace();
							dateNewFormat = "";
						}
						// Both ends are inclusive. Posting dates and filter dates are both parsed
						// to midnight, so a row posted on the To day has CRDateEpoch equal to
						// epocTo and is kept.
						if((epocFrom<=CRDateEpoch) && (CRDateEpoch<=epocTo))
						{
							serviceRequests.setDate(dateNewFormat);
							serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
							serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
							serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
							serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
							serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
							serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
							serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
							if(!serviceRequestsList.contains(serviceRequests))
							{
								serviceRequestsList.add(serviceRequests);
							}
						}
					}
					if(serviceRequestsList.size()>0)
					{
						listView.setVisibility(View.VISIBLE);
						noDetailsTextView.setVisibility(View.GONE);
						ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
						adapter.sortDateByDesc();
						listView.setAdapter(adapter);
					}
					else
					{
						listView.setVisibility(View.GONE);
						noDetailsTextView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					// The alert is non-cancelable. Its OK button replaces the no-details text with
					// the range message and hides the list.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Invalid Date Range")
							.setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									noDetailsTextView.setVisibility(View.VISIBLE);
									noDetailsTextView.setText("Invalid Date Range");
									listView.setVisibility(View.GONE);
								}
							});
					builder.create().show();
				}
			}
			else if(!from_string.equals("From") && to_string.equals("To") && !status_string.equals("All") && category_string.equals("Select"))
			{
				// From date plus status: keeps rows on or after the From day whose status matches
				// exactly.
				serviceRequestsList.clear();
				String newFromDate=from_string;
				String newStatus=status_string;
				try
				{
					date1 = myFormat2.parse(newFromDate);
				} catch (ParseException e1)
				{
					e1.printStackTrace();
				}
				epocFrom = date1.getTime();
				for(int i=0;i<service_request_list_items.size();i++)
				{
					ServiceRequests serviceRequests=new ServiceRequests();
					String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
					String status= service_request_list_items.get(i).get(KEY_STATUS);
					long CRDateEpoch =0;
					String dateNewFormat;
					try
					{
						Date date3 = myFormat1.parse(date);
						CRDateEpoch = date3.getTime();
						dateNewFormat = myFormat2.format(date3);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						dateNewFormat = "";
					}
					// Both tests must hold; a status match outside the date bound is dropped.
					if(CRDateEpoch>=epocFrom && newStatus.equals(status))
					{
						serviceRequests.setDate(dateNewFormat);
						serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
						serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
						serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
						serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
						serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
						serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
						serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
						if(!serviceRequestsList.contains(serviceRequests))
						{
							serviceRequestsList.add(serviceRequests);
						}
					}
				}
				if(serviceRequestsList.size()>0)
				{
					listView.setVisibility(View.VISIBLE);
					noDetailsTextView.setVisibility(View.GONE);
					ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
					adapter.sortDateByDesc();
					listView.setAdapter(adapter);
				}
				else
				{
					listView.setVisibility(View.GONE);
					noDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
			else if(!from_string.equals("From") && to_string.equals("To") && status_string.equals("All") && !category_string.equals("Select"))
			{
				// From date plus request type, matched against PROCESS_TYPE_DESC.
				serviceRequestsList.clear();
				String newCategory=category_string;
				String newFromDate=from_string;
				try
				{
					date1 = myFormat2.parse(newFromDate);
				} catch (ParseException e1)
				{
					e1.printStackTrace();
				}
				epocFrom = date1.getTime();
				for(int i=0;i<service_request_list_items.size();i++)
				{
					ServiceRequests serviceRequests=new ServiceRequests();
					String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
					String category= service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC);
					long CRDateEpoch =0;
					String dateNewFormat;
					try
					{
						Date date3 = myFormat1.parse(date);
						CRDateEpoch = date3.getTime();
						dateNewFormat = myFormat2.format(date3);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						dateNewFormat = "";
					}
					if(CRDateEpoch>=epocFrom && newCategory.equals(category))
					{
						serviceRequests.setDate(dateNewFormat);
						serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
						serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
						serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
						serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
						serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
						serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
						serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
						if(!serviceRequestsList.contains(serviceRequests))
						{
							serviceRequestsList.add(serviceRequests);
						}
					}
				}
				if(serviceRequestsList.size()>0)
				{
					listView.setVisibility(View.VISIBLE);
					noDetailsTextView.setVisibility(View.GONE);
					ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
					adapter.sortDateByDesc();
					listView.setAdapter(adapter);
				}
				else
				{
					listView.setVisibility(View.GONE);
					noDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
			else if(from_string.equals("From") && !to_string.equals("To") && !status_string.equals("All") && category_string.equals("Select"))
			{
				serviceRequestsList.clear();
				String newStatus=status_string;
				String newToDate=to_string;
				try
				{
					date2 = myFormat2.parse(newToDate);
				} catch (ParseException e1)
				{
					e1.printStackTrace();
				}
				epocTo = date2.getTime();
				for(int i=0;i<service_request_list_items.size();i++)
				{
					ServiceRequests serviceRequests=new ServiceRequests();
					String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
					String status= service_request_list_items.get(i).get(KEY_STATUS);
					long CRDateEpoch =0;
					String dateNewFormat;
					try
					{
						Date date3 = myFormat1.parse(date);
						CRDateEpoch = date3.getTime();
						dateNewFormat = myFormat2.format(date3);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						dateNewFormat = "";
					}
					if(CRDateEpoch>=epocTo && newStatus.equals(status))
					{
						serviceRequests.setDate(dateNewFormat);
						serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
						serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
						serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
						serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
						serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
						serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
						serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
						if(!serviceRequestsList.contains(serviceRequests))
						{
							serviceRequestsList.add(serviceRequests);
						}
					}
				}
				if(serviceRequestsList.size()>0)
				{
					listView.setVisibility(View.VISIBLE);
					noDetailsTextView.setVisibility(View.GONE);
					ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
					adapter.sortDateByDesc();
					listView.setAdapter(adapter);
				}
				else
				{
					listView.setVisibility(View.GONE);
					noDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
			else if(from_string.equals("From") && !to_string.equals("To") && status_string.equals("All") && !category_string.equals("Select"))
			{
				serviceRequestsList.clear();
				String newCategory=category_string;
				String newToDate=to_string;
				try
				{
					date2 = myFormat2.parse(newToDate);
				} catch (ParseException e1)
				{
					e1.printStackTrace();
				}
				epocTo = date2.getTime();
				for(int i=0;i<service_request_list_items.size();i++)
				{
					ServiceRequests serviceRequests=new ServiceRequests();
					String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
					String category= service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC);
					long CRDateEpoch =0;
					String dateNewFormat;
					try
					{
						Date date3 = myFormat1.parse(date);
						CRDateEpoch = date3.getTime();
						dateNewFormat = myFormat2.format(date3);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						dateNewFormat = "";
					}
					if(CRDateEpoch>=epocTo && newCategory.equals(category))
					{
						serviceRequests.setDate(dateNewFormat);
						serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
						serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
						serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
						serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
						serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
						serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
						serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
						if(!serviceRequestsList.contains(serviceRequests))
						{
							serviceRequestsList.add(serviceRequests);
						}
					}
				}
				if(serviceRequestsList.size()>0)
				{
					listView.setVisibility(View.VISIBLE);
					noDetailsTextView.setVisibility(View.GONE);
					ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
					adapter.sortDateByDesc();
					listView.setAdapter(adapter);
				}
				else
				{
					listView.setVisibility(View.GONE);
					noDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
			else if(from_string.equals("From") && to_string.equals("To") && !status_string.equals("All") && !category_string.equals("Select"))
			{
				// Status plus type with no dates: both must match exactly.
				serviceRequestsList.clear();
				String newStatus=status_string;
				String newCategory=category_string;
				for(int i=0;i<service_request_list_items.size();i++)
				{
					ServiceRequests serviceRequests=new ServiceRequests();
					String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
					String dateNewFormat;
					try
					{
						Date date3 = myFormat1.parse(date);
						dateNewFormat = myFormat2.format(date3);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						dateNewFormat = "";
					}
					String status= service_request_list_items.get(i).get(KEY_STATUS);
					String category= service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC);
					if(newStatus.equals(status) && newCategory.equals(category))
					{
						serviceRequests.setDate(dateNewFormat);
						serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
						serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
						serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
						serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
						serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
						serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
						serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
						if(!serviceRequestsList.contains(serviceRequests))
						{
							serviceRequestsList.add(serviceRequests);
						}
					}
				}
				if(serviceRequestsList.size()>0)
				{
					listView.setVisibility(View.VISIBLE);
					noDetailsTextView.setVisibility(View.GONE);
					ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
					adapter.sortDateByDesc();
					listView.setAdapter(adapter);
				}
				else
				{
					listView.setVisibility(View.GONE);
					noDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
			else if(!from_string.equals("From") && !to_string.equals("To") && !status_string.equals("All") && category_string.equals("Select"))
			{
				// Date range plus status, the usual path when a status tab is selected with no
				// type chosen.
				serviceRequestsList.clear();
				String newFromDate=from_string;
				String newStatus=status_string;
				String newToDate=to_string;
				try
				{
					date1 = myFormat2.parse(newFromDate);
					date2 = myFormat2.parse(newToDate);
				} catch (ParseException e1)
				{
					e1.printStackTrace();
				}
				epocFrom = date1.getTime();
				epocTo = date2.getTime();
				if(epocFrom<=epocTo && epocTo>=epocFrom)
				{
					for(int i=0;i<service_request_list_items.size();i++)
					{
						ServiceRequests serviceRequests=new ServiceRequests();
						String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
						String status= service_request_list_items.get(i).get(KEY_STATUS);
						long CRDateEpoch =0;
						String dateNewFormat;
						try
						{
							Date date3 = myFormat1.parse(date);
							CRDateEpoch = date3.getTime();
							dateNewFormat = myFormat2.format(date3);
						}
						catch (ParseException e)
						{
							e.printStackTrace();
							dateNewFormat = "";
						}
						// On the in-progress tab only rows whose status is exactly "New" are kept;
						// other tab values fall through to the test below.
						if(status_string.equals("New"))
						{
							if((epocFrom<=CRDateEpoch) && (CRDateEpoch<=epocTo) && newStatus.equals(status))
							{
								serviceRequests.setDate(dateNewFormat);
								serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
								serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
								serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
								serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
								serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
								serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
								serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
								if(!serviceRequestsList.contains(serviceRequests))
								{
									serviceRequestsList.add(serviceRequests);
								}
							}
						}
						else if(((epocFrom<=CRDateEpoch) && (CRDateEpoch<=epocTo) && newStatus.equals(status))
								|| ((epocFrom<=CRDateEpoch) && (CRDateEpoch<=epocTo) && status.equals("Closed")))
						{
							/*********Completed requests also include closed ones*******/
							serviceRequests.setDate(dateNewFormat);
							serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
							serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
							serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
							serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
							serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
							serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
							serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
							if(!serviceRequestsList.contains(serviceRequests))
							{
								serviceRequestsList.add(serviceRequests);
							}
						}
					}
					if(serviceRequestsList.size()>0)
					{
						listView.setVisibility(View.VISIBLE);
						noDetailsTextView.setVisibility(View.GONE);
						ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
						adapter.sortDateByDesc();
						listView.setAdapter(adapter);
					}
					else
					{
						listView.setVisibility(View.GONE);
						noDetailsTextView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Invalid Date Range")
							.setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									noDetailsTextView.setVisibility(View.VISIBLE);
									noDetailsTextView.setText("Invalid Date Range");
									listView.setVisibility(View.GONE);
								}
							});
					builder.create().show();
				}
			}
			else if(!from_string.equals("From") && !to_string.equals("To") && status_string.equals("All") && !category_string.equals("Select"))
			{
				// Date range plus request type, the usual path after a type is chosen on the All
				// tab.
				serviceRequestsList.clear();
				String newFromDate=from_string;
				String newToDate=to_string;
				String category=category_string;
				try
				{
					date1 = myFormat2.parse(newFromDate);
					date2 = myFormat2.parse(newToDate);
				} catch (ParseException e1)
				{
					e1.printStackTrace();
				}
				epocFrom = date1.getTime();
				epocTo = date2.getTime();
				if(epocFrom<=epocTo && epocTo>=epocFrom)
				{
					for(int i=0;i<service_request_list_items.size();i++)
					{
						ServiceRequests serviceRequests=new ServiceRequests();
						String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
						String types= service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC);
						long CRDateEpoch =0;
						String dateNewFormat;
						try
						{
							Date date3 = myFormat1.parse(date);
							CRDateEpoch = date3.getTime();
							dateNewFormat = myFormat2.format(date3);
						}
						catch (ParseException e)
						{
							e.printStackTrace();
							dateNewFormat = "";
						}
						// A row must fall inside the range and carry the chosen type.
						if((epocFrom<=CRDateEpoch) && (CRDateEpoch<=epocTo) && category.equals(types))
						{
							serviceRequests.setDate(dateNewFormat);
							serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
							serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
							serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
							serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
							serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
							serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
							serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
							if(!serviceRequestsList.contains(serviceRequests))
							{
								serviceRequestsList.add(serviceRequests);
							}
						}
					}
					if(serviceRequestsList.size()>0)
					{
						listView.setVisibility(View.VISIBLE);
						noDetailsTextView.setVisibility(View.GONE);
						ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
						adapter.sortDateByDesc();
						listView.setAdapter(adapter);
					}
					else
					{
						listView.setVisibility(View.GONE);
						noDetailsTextView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Invalid Date Range")
							.setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									noDetailsTextView.setVisibility(View.VISIBLE);
									noDetailsTextView.setText("Invalid Date Range");
									listView.setVisibility(View.GONE);
								}
							});
					builder.create().show();
				}
			}
			else if(!from_string.equals("From") && to_string.equals("To") && !status_string.equals("All") && !category_string.equals("Select"))
			{
				// From date, status and type together.
				serviceRequestsList.clear();
				String newFromDate=from_string;
				String newStatus=status_string;
				String newCategory=category_string;
				try
				{
					date1 = myFormat2.parse(newFromDate);
				} catch (ParseException e1)
				{
					e1.printStackTrace();
				}
				epocFrom = date1.getTime();
				for(int i=0;i<service_request_list_items.size();i++)
				{
					ServiceRequests serviceRequests=new ServiceRequests();
					String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
					String category= service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC);
					String status= service_request_list_items.get(i).get(KEY_STATUS);
					long CRDateEpoch =0;
					String dateNewFormat;
					try
					{
						Date date3 = myFormat1.parse(date);
						CRDateEpoch = date3.getTime();
						dateNewFormat = myFormat2.format(date3);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						dateNewFormat = "";
					}
					if(CRDateEpoch>=epocFrom && newStatus.equals(status) && newCategory.equals(category))
					{
						serviceRequests.setDate(dateNewFormat);
						serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
						serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
						serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
						serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
						serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
						serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
						serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
						if(!serviceRequestsList.contains(serviceRequests))
						{
							serviceRequestsList.add(serviceRequests);
						}
					}
				}
				if(serviceRequestsList.size()>0)
				{
					listView.setVisibility(View.VISIBLE);
					noDetailsTextView.setVisibility(View.GONE);
					ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
					adapter.sortDateByDesc();
					listView.setAdapter(adapter);
				}
				else
				{
					listView.setVisibility(View.GONE);
					noDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
			else if(from_string.equals("From") && !to_string.equals("To") && !status_string.equals("All") && !category_string.equals("Select"))
			{
				// To date, status and type together; a row must be on or before the To day and
				// match both texts.
				serviceRequestsList.clear();
				String newToDate=to_string;
				String newStatus=status_string;
				String newCategory=category_string;
				try
				{
					date2 = myFormat2.parse(newToDate);
				} catch (ParseException e1)
				{
					e1.printStackTrace();
				}
				epocTo = date2.getTime();
				for(int i=0;i<service_request_list_items.size();i++)
				{
					ServiceRequests serviceRequests=new ServiceRequests();
					String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
					String category= service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC);
					String status= service_request_list_items.get(i).get(KEY_STATUS);
					long CRDateEpoch =0;
					String dateNewFormat;
					try
					{
						Date date3 = myFormat1.parse(date);
						CRDateEpoch = date3.getTime();
						dateNewFormat = myFormat2.format(date3);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						dateNewFormat = "";
					}
					if(CRDateEpoch<=epocTo && newStatus.equals(status) && newCategory.equals(category))
					{
						serviceRequests.setDate(dateNewFormat);
						serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
						serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
						serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
						serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
						serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
						serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
						serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
						if(!serviceRequestsList.contains(serviceRequests))
						{
							serviceRequestsList.add(serviceRequests);
						}
					}
				}
				if(serviceRequestsList.size()>0)
				{
					listView.setVisibility(View.VISIBLE);
					noDetailsTextView.setVisibility(View.GONE);
					ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
					adapter.sortDateByDesc();
					listView.setAdapter(adapter);
				}
				else
				{
					listView.setVisibility(View.GONE);
					noDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
			else if(!from_string.equals("From") && !to_string.equals("To") && !status_string.equals("All") && !category_string.equals("Select"))
			{
				// All four filters on, the usual path when both a status tab and a type are
				// chosen.
				serviceRequestsList.clear();
				String newFromDate=from_string;
				String newToDate=to_string;
				String newStatus=status_string;
				String newClosed=status_stringClosed;
				String newCategory=category_string;
				try
				{
					date1 = myFormat2.parse(newFromDate);
					date2 = myFormat2.parse(newToDate);
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
				epocFrom = date1.getTime();
				epocTo = date2.getTime();
				// Same range check as the other date-range branches; a reversed range shows the
				// alert.
				if(epocFrom<=epocTo && epocTo>=epocFrom)
				{
					for(int i=0;i<service_request_list_items.size();i++)
					{
						ServiceRequests serviceRequests=new ServiceRequests();
						String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
						String category= service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC);
						String status= service_request_list_items.get(i).get(KEY_STATUS);
						long CRDateEpoch =0;
						String dateNewFormat;
						try
						{
							Date date3 = myFormat1.parse(date);
							CRDateEpoch = date3.getTime();
							dateNewFormat = myFormat2.format(date3);
						}
						catch (ParseException e)
						{
							e.printStackTrace();
							dateNewFormat = "";
						}
						// Rows whose status matches are kept here. The next branch also keeps rows
						// whose status equals status_stringClosed, for any status but New.
						if((epocFrom<=CRDateEpoch) && (CRDateEpoch<=epocTo) && newCategory.equals(category) && newStatus.equals(status))
						{
							serviceRequests.setDate(dateNewFormat);
							serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
							serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
							serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
							serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
							serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
							serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
							serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
							if(!serviceRequestsList.contains(serviceRequests))
							{
								serviceRequestsList.add(serviceRequests);
							}
						}
						else if(!newStatus.equals("New") && (epocFrom<=CRDateEpoch) && (CRDateEpoch<=epocTo) && newCategory.equals(category) && newClosed.equals(status))
						{
							serviceRequests.setDate(dateNewFormat);
							serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
							serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
							serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
							serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
							serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
							serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
							serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
							if(!serviceRequestsList.contains(serviceRequests))
							{
								serviceRequestsList.add(serviceRequests);
							}
						}
					}
					if(serviceRequestsList.size()>0)
					{
						listView.setVisibility(View.VISIBLE);
						noDetailsTextView.setVisibility(View.GONE);
						ServiceRequestAdapter adapter=new ServiceRequestAdapter(CorporateServiceList.this);
						adapter.sortDateByDesc();
						listView.setAdapter(adapter);
					}
					else
					{
						listView.setVisibility(View.GONE);
						noDetailsTextView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Invalid Date Range")
							.setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									noDetailsTextView.setVisibility(View.VISIBLE);
									noDetailsTextView.setText("Invalid Date Range");
									listView.setVisibility(View.GONE);
								}
							});
					builder.create().show();
				}
			}
		}
	}

	/************ServiceRequest_Asynctask********************/

	public class ServiceRequestAsyncTask extends AsyncTask<Void, Void, Object>
	{
		/**
		 * Fetches the request list for fnLoc and fills service_request_list_items on the worker
		 * thread; onPostExecute then starts the request-type fetch. On API 21 and above the dialog
		 * uses the Material light alert theme.
		 */
		protected void onPreExecute()
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				serviceRequestProgressDialog = new ProgressDialog(CorporateServiceList.this,android.R.style.Theme_Material_Light_Dialog_Alert);
			}else {
				serviceRequestProgressDialog = new ProgressDialog(CorporateServiceList.this);
			}
			serviceRequestProgressDialog.setMessage(""+(getString(R.string.plzWait)));
			serviceRequestProgressDialog.setCancelable(false);
			serviceRequestProgressDialog.show();
			// Resets the shared response to "" so that a failure before the call returns still
			// reads as an error in onPostExecute.
			response = "";
		}

		@Override
		protected Object doInBackground(Void... arg0)
		{
			try
			{
				String soapHeaderString = "<Username></Username><Password></Password><PartnerID></PartnerID>";
				// Escape the location so it cannot change the structure of the request XML
				String funLoc = fnLoc != null ? TextUtils.htmlEncode(fnLoc) : null;
				String soapBodyString = "<GETSPFM_CORP_TENANT_SRLIST  " +
						"xmlns=\"http://tempuri.org/\"><sFunLoc>"+funLoc+"</sFunLoc></GETSPFM_CORP_TENANT_SRLIST>";
				response=CommonFunction.CommonRequest(soapHeaderString,soapBodyString,CorporateServiceList.this);

				// A reply exactly equal to "251" is not parsed, and service_request_list_items
				// keeps what it held, which is empty right after onCreate.
				if(!response.toString().equals("251"))
				{
					// Cleared only when a reply is about to be parsed, so parsed rows replace
					// earlier ones instead of being appended.
					service_request_list_items.clear();

					XMLParser parser = new XMLParser();
					String xml = response.toString();
					Document doc = parser.getDomElement(xml); // getting DOM element
					// Each "list" element is one service request, and its child values are copied
					// into a map under the same key names.
					NodeList nl = doc.getElementsByTagName("list");

					for (int i = 0; i < nl.getLength(); i++)
					{
						HashMap<String, String> map = new HashMap<String, String>();
						Element e = (Element) nl.item(i);
						map.put(KEY_REQUEST_NO, parser.getValue(e, KEY_REQUEST_NO));
						map.put(KEY_PROCESS_TYPE1, parser.getValue(e, KEY_PROCESS_TYPE1));
						map.put(KEY_POSTING_DATE, parser.getValue(e, KEY_POSTING_DATE));
						map.put(KEY_PROCESS_TYPE_DESC, parser.getValue(e, KEY_PROCESS_TYPE_DESC));
						map.put(KEY_CATEGORY_CODE, parser.getValue(e, KEY_CATEGORY_CODE));
						map.put(KEY_CATEGORY_DESC, parser.getValue(e, KEY_CATEGORY_DESC));
						map.put(KEY_SUB_CATEGORY_CODE, parser.getValue(e, KEY_SUB_CATEGORY_CODE));
						map.put(KEY_SUB_CATEGORY_DESC, parser.getValue(e, KEY_SUB_CATEGORY_DESC));
						map.put(KEY_BUILDING_NO, parser.getValue(e, KEY_BUILDING_NO));
						map.put(KEY_RENTAL_UNIT, parser.getValue(e, KEY_RENTAL_UNIT));
						map.put(KEY_MOBILE_NO, parser.getValue(e, KEY_MOBILE_NO));
						map.put(KEY_CALLER_NO, parser.getValue(e, KEY_CALLER_NO));
						map.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));
						map.put(KEY_PRIORITY, parser.getValue(e, KEY_PRIORITY));
						map.put(KEY_FEEDBACK, parser.getValue(e, KEY_FEEDBACK));
						map.put(KEY_REOPEN, parser.getValue(e, KEY_REOPEN));
						map.put(KEY_FEEDBACK_VALUE, parser.getValue(e, KEY_FEEDBACK_VALUE));
						map.put(KEY_NOC_INOC_AMT, parser.getValue(e, KEY_NOC_INOC_AMT));
						map.put(KEY_SD_PAID, parser.getValue(e, KEY_SD_PAID));
						service_request_list_items.add(map);
					}
				}
			}
			catch (Exception e)
			{
				response = "";
			}
			// The return value is not used; onPostExecute reads the response field instead.
			return response;
		}

		protected void onPostExecute(Object result)
		{
			// Empty reply text means the call or the parsing threw.
			if(response.toString().length()!=0)
			{
				SimpleDateFormat myFormat1 = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");

				// Runs when rows exist, both dates are set and no type is chosen, which holds
				// after onCreate. The unsorted list built here is replaced when
				// RequestTypeAsyncTask's onPostExecute calls loadListValues.
				if(service_request_list_items.size()>0 && !from_string.equals("From") && !to_string.equals("To") && category_string.equals("Select"))
				{
					serviceRequestsList.clear();
					for(int i=0;i<service_request_list_items.size();i++)
					{
						ServiceRequests serviceRequests=new ServiceRequests();
						String date= service_request_list_items.get(i).get(KEY_POSTING_DATE);
						String dateNewFormat;
						try
						{
							Date date3 = myFormat1.parse(date);
							dateNewFormat = myFormat2.format(date3);
						}
						catch (ParseException e)
						{
							e.printStackTrace();
							dateNewFormat = "";
						}
						serviceRequests.setDate(dateNewFormat);
						serviceRequests.setBuldingNumber(service_request_list_items.get(i).get(KEY_BUILDING_NO));
						serviceRequests.setUnitNumber(service_request_list_items.get(i).get(KEY_RENTAL_UNIT));
						serviceRequests.setRequestType(service_request_list_items.get(i).get(KEY_PROCESS_TYPE_DESC));
						serviceRequests.setCategoryId(service_request_list_items.get(i).get(KEY_PROCESS_TYPE1));
						serviceRequests.setCategoryType(service_request_list_items.get(i).get(KEY_CATEGORY_DESC));
						serviceRequests.setStatus(service_request_list_items.get(i).get(KEY_STATUS));
						serviceRequests.setTicketNumber(service_request_list_items.get(i).get(KEY_REQUEST_NO));
						if(!serviceRequestsList.contains(serviceRequests))
						{
							serviceRequestsList.add(serviceRequests);
						}
					}
					// The network is checked again before the second call. Without it the rows are
					// fetched, but this chain does not reach loadListValues.
					ConnectivityManager check = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkinfo = check.getActiveNetworkInfo();
					if (networkinfo != null && networkinfo.isConnected() == true)
					{
						// To get the Categories List to select it for the Drop Down List; the list is shown afterwards
						new RequestTypeAsyncTask().execute();
					}
					else
					{
						DialogClass.createDAlertDialog(CorporateServiceList.this, "Service Request"+"@"+"NetworkConnection not available.", false);
					}
				}
				else if(service_request_list_items.size()==0)
				{
					listView.setVisibility(View.GONE);
					noDetailsTextView.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				DialogClass.createDAlertDialog(CorporateServiceList.this, "Service Request"+"@"+"Unable to connect the server.Please try again after some time.", false);
			}

			// Dismissed last, after any alert or follow-up task has been started.
			if(serviceRequestProgressDialog != null && serviceRequestProgressDialog.isShowing())
			{
				serviceRequestProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Filter header with one group showing the chosen date range and one child holding the From,
	 * To and request-type buttons. Both views are inflated afresh on each call and store their
	 * widgets in activity fields, so updateDisplay and the spinner dialog act on the buttons
	 * inflated most recently.
	 */
	private class CutomeAdapter extends BaseExpandableListAdapter {

		private LayoutInflater inflater;

		CutomeAdapter() {
			inflater = LayoutInflater.from(CorporateServiceList.this);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		/**
		 * convertView is ignored, so each call inflates a new child view and binds its listeners
		 * again.
		 */
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			// Inflate childrens
			View v = inflater.inflate(R.layout.payment_expandablelist_inflater_phase2,parent, false);
			TextView from_tv=(TextView) v.findViewById(R.id.from_tv);
			from_tv.setText(getString(R.string.sr_date_from));
			TextView to_tv=(TextView) v.findViewById(R.id.to_tv);
			to_tv.setText(getString(R.string.sr_date_to));
			TextView status_tv=(TextView) v.findViewById(R.id.status_tv);
			status_tv.setText(getString(R.string.sr_request_type));

			LinearLayout subscriptionFilterll=(LinearLayout)v.findViewById(R.id.subscription_ll);
			// The subscription filter row of the shared layout is hidden; only dates and type
			// apply on this screen.
			subscriptionFilterll.setVisibility(View.GONE);

			// Overwrites the activity's button fields with this view's buttons, which
			// updateDisplay and the Done handler then update.
			fromDateButton=(Button) v.findViewById(R.id.date_from_payments);
			toDateButton=(Button) v.findViewById(R.id.date_to_payments);
			categoryButton=(Button) v.findViewById(R.id.reccur_status_btn);
			TextView recurrTextView=(TextView) v.findViewById(R.id.reccur_subscrb_btn_label);
			from_tv.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));
			to_tv.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));
			status_tv.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));
			recurrTextView.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));
			fromDateButton.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));
			toDateButton.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));
			categoryButton.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));
			// The label shows category_string, so "Select" until a type is chosen.
			categoryButton.setText(category_string);

			fromDateButton.setText(from_string);
			toDateButton.setText(to_string);
			fromDateButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					spinnerButton="";
					spinnerButton="from";

					// from_string is dd-MM-yyyy, so splitting on "-" gives day, month and year in
					// that order; a month part "03" becomes mMonth 2 because the picker counts
					// months from 0.
					mDay = Integer.parseInt(from_string.split("-")[0].toString());
					mMonth = Integer.parseInt(from_string.split("-")[1].toString())-1;
					mYear = Integer.parseInt(from_string.split("-")[2].toString());
					// showDialog caches one dialog per id, so the old one is removed first.
					// onCreateDialog then builds a new DatePickerDialog from the mYear, mMonth and
					// mDay just set.
					removeDialog(DATE_DIALOG_ID);
					showDialog(DATE_DIALOG_ID);
				}
			});
			toDateButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					spinnerButton="";
					spinnerButton="to";

					mDay = Integer.parseInt(to_string.split("-")[0].toString());
					mMonth = Integer.parseInt(to_string.split("-")[1].toString())-1;
					mYear = Integer.parseInt(to_string.split("-")[2].toString());
					removeDialog(DATE_DIALOG_ID);
					showDialog(DATE_DIALOG_ID);
				}
			});
			categoryButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A size of 1 means only the "Select" entry exists and no types were loaded,
					// so an alert is shown instead of the chooser.
					if(categoryList.size()>1)
					{
						spinnerButton="";
						// The chooser reads spinnerButton while it is being built, so the value is
						// set before showDialog.
						spinnerButton="category";
						showDialog(SPINNER_DIALOG);
					}
					else
					{
						DialogClass.createDAlertDialog(CorporateServiceList.this, "Property Search"+"@"+"No Request Type are available.", false);
					}
				}
			});

			return v;
		}

		/**
		 * A single group with a single child: the header and its filter panel.
		 */
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		public Object getGroup(int groupPosition) {
			return null;
		}

		public int getGroupCount() {
			return 1;
		}

		public long getGroupId(int groupPosition) {
			return 0;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Inflate group
			View v = inflater.inflate(R.layout.parent_inflater_pfase2_coporate_servicerequest,
					parent, false);
			date_from=(TextView)v.findViewById(R.id.date_from);
			date_to=(TextView)v.findViewById(R.id.date_to);
			date_from.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));
			date_to.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));
			// While a date still holds its sentinel, a DD-MM-YYYY placeholder is shown instead.
			if(from_string.equals("From"))
			{
				date_from.setText(" DD-MM-YYYY");
			}
			else
			{
				date_from.setText(" "+from_string);
			}
			if(to_string.equals("To"))
			{
				date_to.setText(" DD-MM-YYYY");
			}
			else
			{
				date_to.setText(" "+to_string);
			}

			return v;
		}

		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}
	}

	/**
	 * Builds the dialog for each id passed to showDialog: the date picker for DATE_DIALOG_ID and
	 * the request-type chooser for SPINNER_DIALOG. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:

			removeDialog(DATE_DIALOG_ID);
			// Opens on mYear, mMonth and mDay, which the date buttons set just before, and
			// delivers the choice to mDateSetListener.
			return new DatePickerDialog(CorporateServiceList.this, R.style.DateDialogTheme, mDateSetListener, mYear, mMonth, mDay);
		case SPINNER_DIALOG:

			spinnerDialog = new Dialog(CorporateServiceList.this);
			spinnerDialog.setCancelable(true);
			spinnerDialog.setCanceledOnTouchOutside(true);
			spinnerDialog.getWindow();
			// requestWindowFeature has to come before setContentView, which is why the title is
			// removed before the layout is set.
			spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			spinnerDialog.setContentView(R.layout.custom_spinner);

			spinnerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			spinnerListView=(ListView)spinnerDialog.findViewById(R.id.spinnerListview);

			// Saves the current position before the dialog reads it back below, so the checked row
			// matches the last pick.
			SharedPreferences.Editor editor = ObscuredSharedPreferences.getPrefs(CorporateServiceList.this, "SERVICEREQUEST", MODE_PRIVATE).edit();
			editor.putInt("SELECTEDCATEGORY", selectedCategoryPosition);
			editor.apply();
			if(spinnerButton.equals("category"))
			{
				ArrayAdapter<String> categoryAdapter=new ArrayAdapter<String>(this,R.layout.simple_list_item_single_choice, categoryList);
				spinnerListView.setAdapter(categoryAdapter);
				int savedCategoryPosition=servicePrefs.getInt("SELECTEDCATEGORY", 0);
				selectedCategoryItem=category_string;
				// "Select" checks row 0. Otherwise the saved position is checked, which relies on
				// categoryList keeping the same order between openings.
				if(category_string.equals("Select"))
					spinnerListView.setItemChecked(0, true);
				else
					spinnerListView.setItemChecked(savedCategoryPosition, true);
			}

			Button doneBtn = (Button)spinnerDialog.findViewById(R.id.doneBtn);
			doneBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Done applies the type, saves its position, refreshes the header and
					// refilters. The header refresh alone would not refilter because spinnerButton
					// is "category".
					if(spinnerButton.equals("category"))
					{
						// This uses the static selectedCategoryItem from the last row tapped. With
						// no tap in this dialog it keeps the current type (set when it opened).
						categoryButton.setText(selectedCategoryItem);
						category_string=selectedCategoryItem;

						SharedPreferences.Editor doneEditor = ObscuredSharedPreferences.getPrefs(CorporateServiceList.this, "SERVICEREQUEST", MODE_PRIVATE).edit();
						doneEditor.putInt("SELECTEDCATEGORY", selectedCategoryPosition);
						doneEditor.apply();

						updateDisplay();
						loadListValues();
					}
					spinnerDialog.dismiss();

					// Removing the dialog makes the next showDialog build a new one with the
					// current categoryList and position.
					removeDialog(SPINNER_DIALOG);
				}
			});

			spinnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {

					if(spinnerButton.equals("category"))
					{
						// A tap updates category_string and the button label at once; the rows are
						// refiltered only when Done runs loadListValues.
						selectedCategoryPosition=position;

						selectedCategoryItem=(spinnerListView.getItemAtPosition(position).toString()).trim();
						category_string=selectedCategoryItem;
						categoryButton.setText(category_string);
						updateDisplay();
					}
				}
			});

			// Cancelling with back or an outside touch only closes and removes the dialog; a type
			// tapped before cancelling stays in category_string.
			spinnerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog)
				{
					spinnerDialog.dismiss();

					removeDialog(SPINNER_DIALOG);
				}
			});

			return spinnerDialog;
		}
		return null;
	}

	/**
	 * Handles the three status tabs and the new-request text. Each tab turns its own label black
	 * and the others grey, resets the type filter to "Select", rebuilds the header so the type
	 * button shows that, and refilters.
	 */
	@Override
	public void onClick(View v) {

		if (v == service_request_inprogress) {
			service_request_inprogress.setTextColor(getResources().getColor(R.color.text_color_black));
			service_request_completed.setTextColor(getResources().getColor(R.color.text_color_phase2));
			service_request_all.setTextColor(getResources().getColor(R.color.text_color_phase2));

			// "New" is compared exactly with each row's STATUS in loadListValues.
			status_string="New";
			selectedCategoryPosition=0;
			category_string = "Select";

			expandable_listview_request.setAdapter(new CutomeAdapter());
			loadListValues();
		}

		else if (v == service_request_completed) {
			service_request_inprogress.setTextColor(getResources().getColor(R.color.text_color_phase2));
			service_request_all.setTextColor(getResources().getColor(R.color.text_color_phase2));
			service_request_completed.setTextColor(getResources().getColor(R.color.text_color_black));
			// "Completed" is compared exactly, and some date-range branches also keep rows whose
			// status is "Closed".
			status_string="Completed";
			status_stringClosed = "Closed";
			selectedCategoryPosition=0;
			category_string = "Select";
			expandable_listview_request.setAdapter(new CutomeAdapter());
			loadListValues();
		}

		else if (v == service_request_all) {
			service_request_inprogress.setTextColor(getResources().getColor(R.color.text_color_phase2));
			service_request_completed.setTextColor(getResources().getColor(R.color.text_color_phase2));
			service_request_all.setTextColor(getResources().getColor(R.color.text_color_black));
			status_string="All";
			selectedCategoryPosition=0;
			category_string = "Select";
			expandable_listview_request.setAdapter(new CutomeAdapter());
			loadListValues();
		}

		else if (v != new_tv && v == newcorporate_service_Request)
		{
			// Opens the new-request form and passes on the location, unit, email and mobile this
			// screen received, with the login extra set to "@no".
			Intent intent = new Intent(CorporateServiceList.this,CorporateNewServiseRequest.class);
			intent.putExtra("login","@no");
			intent.putExtra("Runit",runit);
			intent.putExtra("email",email);
			intent.putExtra("mobile",mobile);
			intent.putExtra("fnLoc",fnLoc);

			CorporateServiceList.this.startActivity(intent);
		}
	}

	/**
	 * Binds serviceRequestsList rows to list items; each row shows the date, request type and
	 * ticket number and opens the details screen when tapped.
	 */
	public class ServiceRequestAdapter extends BaseAdapter {
		Context context;

		public ServiceRequestAdapter(Context context) {
			this.context=context;
		}

		/**
		 * The count follows the shared serviceRequestsList, so the adapter reflects whatever that
		 * list holds when the list view asks.
		 */
		public int getCount() {
			return serviceRequestsList.size();
		}

		/**
		 * Returns the position itself, not the row; getView reads rows straight from
		 * serviceRequestsList.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// Reuses a recycled row view when one is given and inflates only when none exists.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.account_statement_child_inflater_phase2, null);
			}
			dateTextView=(TextView) convertView.findViewById(R.id.date_tv);
			buildingTextView=(TextView) convertView.findViewById(R.id.building_tv);
			requestTypeTextView=(TextView) convertView.findViewById(R.id.description_tv);
			ticketNumTextView=(TextView) convertView.findViewById(R.id.building_no_tv);

			dateTextView.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));
			buildingTextView.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));
			requestTypeTextView.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));
			ticketNumTextView.setTypeface(CommonFunction.font(CorporateServiceList.this,"akrobat_bold"));

			// The building column shows a fixed ticket label, and the ticket number goes into
			// building_no_tv.
			buildingTextView.setText(getString(R.string.sr_ticket));
			ticketNumTextView.setTextColor(getResources().getColor(R.color.text_color_black));

			if(serviceRequestsList.size()>0)
			{
				dateTextView.setText(serviceRequestsList.get(position).getDate());
				requestTypeTextView.setText(serviceRequestsList.get(position).getRequestType());
				ticketNumTextView.setText(" "+serviceRequestsList.get(position).getTicketNumber());
			}

			// The listener captures this position and is replaced whenever the view is bound
			// again, so a recycled view opens the row it now shows.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CorporateServiceList.this,CorporateServiceRequestDetails.class);
					// CLEAR_TOP removes any activities above an existing details screen in the
					// task before it is shown.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("TICKETNUMBER",serviceRequestsList.get(position).getTicketNumber());
					// Building and unit are joined with "/" into one extra.
					intent.putExtra("BUILDINGNUMBER",serviceRequestsList.get(position).getBuldingNumber()+"/"+serviceRequestsList.get(position).getUnitNumber());
					intent.putExtra("DATE",serviceRequestsList.get(position).getDate());
					intent.putExtra("REQUESTTYPE",serviceRequestsList.get(position).getRequestType());
					intent.putExtra("CATEGORYID",serviceRequestsList.get(position).getCategoryId());
					intent.putExtra("CATEGORYTYPE",serviceRequestsList.get(position).getCategoryType());
					intent.putExtra("STATUS",serviceRequestsList.get(position).getStatus());
					intent.putExtra("fnLoc",fnLoc);
					intent.putExtra("Runit",runit);
					intent.putExtra("email",email);
					intent.putExtra("mobile",mobile);

					CorporateServiceList.this.startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Sorts in place with the newest dates first, then notifies the list view.
		 */
		public void sortDateByDesc() {
			Comparator<ServiceRequests> comparatorAsc = new Comparator<ServiceRequests>() {

				@Override
				public int compare(ServiceRequests partnerDto1, ServiceRequests partnerDto2) {
					SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");

					long leftingDate =0;
					long rightingDate =0;
					try {
						// The right-hand date is parsed first. If that parse fails, both values
						// stay 0 and the pair compares equal; if only the left fails, it counts as
						// 0, the earliest value, and sorts last.
						rightingDate = myFormat2.parse(partnerDto2.getDate()).getTime();
						leftingDate = myFormat2.parse(partnerDto1.getDate()).getTime();
					} catch (ParseException p) {
						p.printStackTrace();
					}

					int rst = 0;
					try{
						// Comparing right against left reverses the natural order: a row dated
						// later has the larger epoch and sorts before an earlier one.
						rst = Double.compare(rightingDate,leftingDate);
					}catch(NumberFormatException n)
					{
						n.printStackTrace();
					}
					return rst;
				}
			};
			Collections.sort(serviceRequestsList, comparatorAsc);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass handler runs for every key before the back key is handled below.
		super.onKeyDown(keyCode, event);
		switch (keyCode)
		{
		// Back opens CorporateServiceRequest with CLEAR_TOP for a visitor, and returns a signed-in
		// tenant to the screen they came from; the key is reported as handled.
		case KeyEvent.KEYCODE_BACK:
			if (!tenantNumber.equals("")) { finish(); return true; }
			Intent intent = new Intent(CorporateServiceList.this, CorporateServiceRequest.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;

		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without adding items; the toolbar content is set up in onCreate rather than
		// through a menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId()==android.R.id.home)
		{
			// The toolbar up arrow acts like the back button, and super.onOptionsItemSelected
			// still runs afterwards.
			this.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dismisses the list-fetch and category-fetch progress dialogs so their windows are not
		// left attached to a destroyed activity.
		dismissProgressDialog();
	}

	/**
	 * Either progress dialog may still be null if its task never started, which the null checks
	 * allow for.
	 */
	private void dismissProgressDialog()
	{
		if (RequestProgressDialog != null && RequestProgressDialog.isShowing())
		{
			RequestProgressDialog.dismiss();
		}
		if (serviceRequestProgressDialog != null && serviceRequestProgressDialog.isShowing())
		{
			serviceRequestProgressDialog.dismiss();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
