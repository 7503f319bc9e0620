/*
 * Runs the start screen shown before login: onCreate builds a full-screen layout, routes every
 * tile and bottom-menu button to one onClick that starts the matching activity with a "login"
 * extra, and, when a network is present, starts StatusAsyncTask and registers the FCM token.
 * StatusAsyncTask sends a GET_SERVICE_STATUS request built from the language, app status, app
 * version and device id that onCreate sets first. It parses the Status element and stores the web
 * service path, version, survey, live chat, FAQ and terms values in two preference stores. Its
 * result code then picks which dialog is shown. onDestroy cancels the task and dismisses its
 * progress dialog.
 */
package com.braleria.properties;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.braleria.properties.gettersetters.GetterSetter;
import com.braleria.properties.pushnotification.GcmRegistrationAsyncTask;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.CorporateServiceRequest;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.FAQ_Activity;
import com.braleria.properties.unregistered.FreeholdListActivity;
import com.braleria.properties.unregistered.NewsListActivity;
import com.braleria.properties.unregistered.NotificationsActivity;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenBeforeLoginNEW;
import com.braleria.properties.unregistered.ResidentialScreenActivityNEW;
import com.braleria.properties.unregistered.UpcomingProjectsListActivity;
import com.braleria.properties.unregistered.XMLParser;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements View.OnClickListener so the eight tile images and four bottom-menu layouts share one
 * handler that tells them apart by view identity.
 */
public class LandingScreen extends AppCompatActivity implements View.OnClickListener {
	SharedPreferences sharedpreferences;
	ObscuredSharedPreferences prefs;
	/**
	 * StatusAsyncTask writes these feedback and live-chat keys as string literals with the same
	 * text, so renaming a constant here without changing those literals would make onCreate and
	 * onClick read keys that are never written.
	 */
	public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
	public static final String Survey_Status_LandDrawer = "SurveyStatus_LandDrawer";
	public static final String Survey_Status = "SurveyStatus";
	public static final String Survey_Msg = "SurveyMsg";
	public static final String Survey_Path = "SurveyPath";
	public static final String LIVECHAT_PREFERENCES = "livechat_Prefs";
	public static final String LiveChat_Status = "LiveChatStatus";
	public static final String LiveChat_Msg = "LiveChatMsg";
	public static final String LiveChat_Path = "LiveChatPath";
	SharedPreferences.Editor editorfeedback;
	public static String notificationStatusString;
	/**
	 * Static, filled from CommonFunction.getUUIDVal in onCreate and again in onPreExecute; sent as
	 * sMacID and passed to the push registration task.
	 */
	private static String uuid;
	ObscuredSharedPreferences prefsFirstTime;
	ObscuredSharedPreferences prefsStatus;
	ObscuredSharedPreferences.Editor editorFirstTime, editorstatus;

	ImageView ivsearch, iv_Res, iv_Com, iv_FreeHold, iv_UpcomingProject,
			iv_eServices, iv_corporate, iv_news, iv_FAQ;
	boolean buttonEnable;
	ProgressDialog statusProgressDialog;

	/**
	 * The local of the same name inside onCreate's try block shadows this field, so the field is
	 * only assigned in onPostExecute.
	 */
	int versionCode;
	/**
	 * Read by ItemListAdapter at the row's position, so its eight entries must stay in the same
	 * order as the eight keys in arrayList.
	 */
	int[] images_array;

	GridView gridView;

	boolean checkfirstpref = false, loginBool = false, registerBool = false;
	ArrayList<String> arrayList;
	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.landing_new);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		images_array = new int[] { R.drawable.residential_search2,
				R.drawable.commercial_search_2, R.drawable.freehold,
				R.drawable.upcoming_projetcs, R.drawable.e_services_2,
				R.drawable.corporate_services, R.drawable.news, R.drawable.faq_2 };

		// Keys in the same order as images_array; ItemListAdapter both displays them and compares
		// them by string to choose the target activity.
		arrayList = new ArrayList<String>();
		arrayList.clear();
		arrayList.add("res");
		arrayList.add("com");
		arrayList.add("freehold");
		arrayList.add("upcomingprojects");
		arrayList.add("services");
		arrayList.add("corporateServices");
		arrayList.add("news");
		arrayList.add("faq");

		// Taken before the status task starts because doInBackground puts this value into the
		// request body.
		uuid = CommonFunction.getUUIDVal(LandingScreen.this);
		rl_LandingScreen_mainlayout_phase2 = (RelativeLayout) findViewById(R.id.rl_LandingScreen_mainlayout_phase2);
		if (sharedpreferences == null) {
			sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES,
					Context.MODE_PRIVATE);
		}

		//////////get app version
		PackageManager manager = getPackageManager();
		// Stays null if the package lookup throws, and appVersion then keeps its initial empty
		// string, so the request is sent with an empty sVersion.
		String versionName = null;
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			String appName = info.packageName; // Package name
			int versionCode = info.versionCode; // Application Version Code
			versionName = info.versionName; // Application Version Name
			appVersion=versionName;

		} catch (PackageManager.NameNotFoundException e) {
		}
		ivsearch = (ImageView) findViewById(R.id.iv_landingscreen_searchImage);
		// Hidden at start, but it still gets the same residential search intent as the residential
		// tile in case it is made visible.
		ivsearch.setVisibility(View.GONE);
		ivsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LandingScreen.this, ResidentialScreenActivityNEW.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("login", "@no");
				intent.putExtra("category", "RES");
				intent.putExtra("SCREEN", "PropertySearch");
				startActivity(intent);
			}
		});

		// These values must be set before the status task is executed below, since doInBackground
		// reads langString and appStatusString when it builds the request; appStatusString "0"
		// also selects the first branch in onPostExecute.
		loginBool = true;
		registerBool = false;
		buttonEnable = true;
		langString="EN";
		appStatusString = "0";

		// ****************get service status********************
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// With no active or connected network only a dialog is shown and statusAsyncTask stays
		// null, which onDestroy checks before cancelling.
		if (netInfo == null || !netInfo.isConnected()) {
			DialogClass.closeDAlertDialog(LandingScreen.this,"Network connection not found.",false);
		}else {
			statusAsyncTask = new StatusAsyncTask();
			statusAsyncTask.execute();
		}

		// The task above writes these keys in the background, so the reads here can return values
		// stored by an earlier launch rather than the current response.
		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES,Context.MODE_PRIVATE);
		surveyStatus = sharedpreferences.getString(Survey_Status, "");
		surveyMsg = sharedpreferences.getString(Survey_Msg, "");
		surveyPath = sharedpreferences.getString(Survey_Path, "");
		// Null when the launching intent carries no "Survey" extra.
		surveyopen = getIntent().getStringExtra("Survey");

		liveChatStatus = sharedpreferences.getString(LiveChat_Status, "");
		liveChatMsg = sharedpreferences.getString(LiveChat_Msg, "");
		liveChatPath = sharedpreferences.getString(LiveChat_Path, "");

		// ---------------FCM----------------------
		try {
			// Crashlytics setup and the token fetch share one try, so if either throws, FCMtokenid
			// keeps its initial empty string; a null token is turned into "" when registration is
			// started.
			Fabric.with(this, new Crashlytics());
			FCMtokenid = FirebaseInstanceId.getInstance().getToken();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// onPostExecute later replaces this reference with the web-service-path store.
		prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
		// This reuses the netInfo snapshot from the first check. When offline, the network dialog
		// from the first check already covers it.
		if (netInfo != null && netInfo.isConnected()) {
			new GcmRegistrationAsyncTask(LandingScreen.this,"",""+uuid,"X", FCMtokenid == null ? "" : FCMtokenid).execute();
		}

		ll_bottommenu_contactus = (LinearLayout) findViewById(R.id.ll_landing_bottomenu_contactsUs);
		ll_bottommenu_feedback = (LinearLayout) findViewById(R.id.ll_landing_bottomenu_feedback);
		ll_bottommenu_chat = (LinearLayout) findViewById(R.id.ll_landing_bottomenu_chat);
		ll_bottommenu_notification = (LinearLayout) findViewById(R.id.ll_landing_bottomenu_notifications);

		ll_bottommenu_contactus.setOnClickListener(this);
		ll_bottommenu_feedback.setOnClickListener(this);
		ll_bottommenu_chat.setOnClickListener(this);
		ll_bottommenu_notification.setOnClickListener(this);

		iv_Res = (ImageView) findViewById(R.id.iv_landingscreen_RES);
		iv_Com = (ImageView) findViewById(R.id.iv_landingscreen_COM);
		iv_FreeHold = (ImageView) findViewById(R.id.iv_landingscreen_FREEHOLD);
		iv_UpcomingProject = (ImageView) findViewById(R.id.iv_landingscreen_UPCOMINGPROJETCS);
		iv_eServices = (ImageView) findViewById(R.id.iv_landingscreen_ESERVICES);
		iv_corporate = (ImageView) findViewById(R.id.iv_landingscreen_CORPORATE_SERVICES);
		iv_news = (ImageView) findViewById(R.id.iv_landingscreen_NEWS);
		iv_FAQ = (ImageView) findViewById(R.id.iv_landingscreen_FAQ);

		iv_Res.setOnClickListener(this);
		iv_Com.setOnClickListener(this);
		iv_FreeHold.setOnClickListener(this);
		iv_UpcomingProject.setOnClickListener(this);
		iv_eServices.setOnClickListener(this);
		iv_corporate.setOnClickListener(this);
		iv_news.setOnClickListener(this);
		iv_FAQ.setOnClickListener(this);
	}

	/**
	 * True on API 23 (Marshmallow) or later; onClick and the adapter use
	 * CommonFunction.hasMarshMellow instead of this method.
	 */
	public static boolean hasMarshMellow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return true;
		}
		return false;
	}



	@Override
	public void onClick(View id) {

		// Compares view references rather than ids, so only the exact views wired in onCreate
		// match; any other view falls through every branch and nothing happens.
		if (id==ll_bottommenu_contactus){
			Intent intent = new Intent(LandingScreen.this,ContactusActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("login", "no");
			startActivity(intent);

		} else if (id==ll_bottommenu_feedback){
			// Read at click time, not from the field cached in onCreate, so a path stored by the
			// status task after startup is used.
			String surveyPath = sharedpreferences.getString(Survey_Path,"");
			CommonFunction.showServey(rl_LandingScreen_mainlayout_phase2,LandingScreen.this,surveyPath);

		} else if (id==ll_bottommenu_chat){
			CommonFunction.loadJavaScriptChat(rl_LandingScreen_mainlayout_phase2,LandingScreen.this,"javasurl");

		} else if (id==ll_bottommenu_notification){
			Intent intent = new Intent(LandingScreen.this, NotificationsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("login", "no");
			startActivity(intent);

		} else if (id==iv_Res) {
			Intent intent = new Intent(LandingScreen.this,ResidentialScreenActivityNEW.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The residential and commercial tiles open the same activity and differ only in the
			// category extra, RES or COM.
			intent.putExtra("login", "@no");
			intent.putExtra("category", "RES");
			intent.putExtra("SCREEN", "PropertySearch");
			startActivity(intent);

		} else if (id==iv_Com) {
			Intent intent = new Intent(LandingScreen.this,ResidentialScreenActivityNEW.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("login", "@no");
			intent.putExtra("category", "COM");
			intent.putExtra("SCREEN", "PropertySearch");
			startActivity(intent);

		} else if (id==iv_FreeHold) {
			Intent intent = new Intent(LandingScreen.this, FreeholdListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("login", "no");
			startActivity(intent);

		} else if (id==iv_UpcomingProject) {
			Intent intent = new Intent(LandingScreen.this, UpcomingProjectsListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("login", "no");
			startActivity(intent);

		} else if (id==iv_eServices) {
			// API 23 and later get LoginScreenActivity; older versions get LoginScreenActivity2,
			// each with the same extra and flag.
			if (CommonFunction.hasMarshMellow()) {
				Intent intent = new Intent(LandingScreen.this, LoginScreenActivity.class);
				intent.putExtra("login", "no");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				Intent intent = new Intent(LandingScreen.this, LoginScreenActivity2.class);
				intent.putExtra("login", "no");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		} else if (id==iv_corporate) {
			Intent intent = new Intent(LandingScreen.this, CorporateServiceRequest.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Corporate services and FAQ pass "no@RES" as the login extra, unlike the plain "no"
			// used by the other list screens.
			intent.putExtra("login", "no@RES");
			startActivity(intent);

		} else if (id==iv_news) {
			Intent intent = new Intent(LandingScreen.this, NewsListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("login", "no");
			startActivity(intent);

		} else if (id==iv_FAQ) {
			Intent intent = new Intent(LandingScreen.this, FAQ_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("login", "no@RES");
			intent.putExtra("FAQ", "FAQ");
			startActivity(intent);
		}
	}

	/**
	 * Adapter that shows one row per key, using the key as text and images_array at the same
	 * position as background; a list longer than images_array would throw
	 * ArrayIndexOutOfBoundsException in getView.
	 */
	public class ItemListAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private ArrayList<String> arrayList;

		public ItemListAdapter(Context context, ArrayList<String> arrayList) {
			this.arrayList = arrayList;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled: a new row is inflated and tagged with its ViewHolder only
			// when convertView is null, otherwise the cached holder is reused to avoid repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.landing_list_layout_phase2, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.image = (ImageView) convertView.findViewById(R.id.arrow_img);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(arrayList.get(position));
			holder.image.setBackgroundResource(images_array[position]);

			// The listener is set again on every bind because a recycled row may have held another
			// position; the final position parameter makes each listener use the key of the row it
			// was bound to.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dispatches on the key text; unlike the tiles, "res" and "com" here open
					// PropertySearchScreenBeforeLoginNEW with "no@RES" or "no@COM". A key not in
					// the chain does nothing.
					String selectID = arrayList.get(position);
					if (selectID.equals("res")) {
						Intent intent = new Intent(LandingScreen.this, PropertySearchScreenBeforeLoginNEW.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("login", "no@RES");
						startActivity(intent);

					} else if (selectID.equals("com")) {
						Intent intent = new Intent(LandingScreen.this, PropertySearchScreenBeforeLoginNEW.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("login", "no@COM");
						startActivity(intent);

					} else if (selectID.equals("freehold")) {
						Intent intent = new Intent(LandingScreen.this, FreeholdListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("login", "no");
						startActivity(intent);

					} else if (selectID.equals("upcomingprojects")) {
						Intent intent = new Intent(LandingScreen.this, UpcomingProjectsListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("login", "no");
						startActivity(intent);

					} else if (selectID.equals("services")) {
						if (CommonFunction.hasMarshMellow()) {
							Intent intent = new Intent(LandingScreen.this, LoginScreenActivity.class);
							intent.putExtra("login", "no");
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else {
							Intent intent = new Intent(LandingScreen.this, LoginScreenActivity2.class);
							intent.putExtra("login", "no");
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}

					} else if (selectID.equals("corporateServices")) {
						Intent intent = new Intent(LandingScreen.this, CorporateServiceRequest.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("login", "no@RES");
						startActivity(intent);

					} else if (selectID.equals("news")) {
						Intent intent = new Intent(LandingScreen.this, NewsListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("login", "no");
						startActivity(intent);

					} else if (selectID.equals("faq")) {
						Intent intent = new Intent(LandingScreen.this, FAQ_Activity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("login", "no@RES");
						intent.putExtra("FAQ", "FAQ");
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView name;
			ImageView image;
		}
	}

	String langString = "";
	String appStatusString = "", appVersion = "";

	LinearLayout linearLayoutmain, ll_bottommenu_contactus,
			ll_bottommenu_feedback, ll_bottommenu_chat;
	LinearLayout ll_menu_livechat_textview, ll_menu_livechat_image,
			ll_menu_feedback_textview, ll_menu_feedback_image;
	String surveyopen = "";
	String surveyStatus, surveyMsg, surveyPath;
	LinearLayout ll_bottommenu_notification;

	String liveChatPath = "", liveChatStatus = "", liveChatMsg = "";
	String FCMtokenid = "";

	/**
	 * Loads service status off the UI thread: onPreExecute shows a blocking dialog and opens both
	 * preference editors, doInBackground requests, parses and stores, and onPostExecute picks the
	 * dialog from the parsed status code.
	 */
	private class StatusAsyncTask extends AsyncTask<Void, Void, Object>{
		
		/**
		 * Parsed response values; onPreExecute resets all but notifyString and
		 * surveystatus_landdrwer to "", so those two are still null on a first run if no Status
		 * element is found.
		 */
		String statusCodeString, statusMessageString, appVerson, buildVersion, webserviceVersion, webServiceURLPath, TncLink, TncStatus,
				SurveyStatus, SurveyMsg, SurveyPath, Faqlink, FaqStatus, LiveChatStatus, LiveChatMsg, LiveChatPath, notifyString, surveystatus_landdrwer;
		/**
		 * An empty string here tells onPostExecute that the request or parsing failed, because the
		 * catch block resets it.
		 */
		Object response = "";

		@Override
		protected void onPreExecute() {
			
			// On API 23 and later the dialog uses the Material light alert theme; older versions
			// use the default.
			if (Build.VERSION.SDK_INT >= 23) {
				statusProgressDialog = new ProgressDialog(LandingScreen.this,android.R.style.Theme_Material_Light_Dialog_Alert);
			}else {
				statusProgressDialog = new ProgressDialog(LandingScreen.this);
			}
			statusProgressDialog.setMessage(""+getString(R.string.plzWait));
			// Cannot be dismissed by the user; it closes only in onPostExecute or through
			// onDestroy.
			statusProgressDialog.setCancelable(false);
			statusProgressDialog.show();
			
			statusCodeString = "";
			statusMessageString = "";
			appVerson= ""; buildVersion= ""; webserviceVersion= ""; webServiceURLPath= ""; TncLink= ""; TncStatus= "";
			SurveyStatus= ""; SurveyMsg= ""; SurveyPath= ""; Faqlink= ""; FaqStatus= ""; LiveChatStatus= ""; LiveChatMsg = ""; LiveChatPath= ""; response= "";
			// The device id and both preference editors are prepared on the UI thread before
			// doInBackground uses them.
			uuid = CommonFunction.getUUIDVal(LandingScreen.this);
			prefsStatus = ObscuredSharedPreferences.getPrefs(LandingScreen.this,"WEBSERVICEURLPATHPREFERENCES",MODE_PRIVATE);
			editorstatus = prefsStatus.edit();
			sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES,Context.MODE_PRIVATE);
			editorfeedback = sharedpreferences.edit();
			
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				String parameters = "<Username></Username>"
						+ "<Password></Password>" + "<PartnerID></PartnerID>"
						+ "";
				// With langString "EN", appStatusString "0" and appVersion "1.0", the body
				// contains <sLangu>EN</sLangu><sAPPStatus>0</sAPPStatus><sVersion>1.0</sVersion>,
				// followed by the device id and the fixed Android platform.
				response = CommonFunction
					.CommonRequest(parameters,
							"<GET_SERVICE_STATUS xmlns=\"http://tempuri.org/\">"
									+ "<sLangu>"
									+ langString
									+ "</sLangu>"
									+ "<sAPPStatus>"
									+ appStatusString
									+ "</sAPPStatus>"
									+ "<sVersion>"
									+ appVersion
									+ "</sVersion>"
									+ "<sMacID>"
									+ uuid
									+ "</sMacID>"
									+ "<sPlatform>Android</sPlatform>"
									+ "</GET_SERVICE_STATUS>", LandingScreen.this);
				
	            // ------------First getting URLPath(for geting
				// WebserviceURL)-------------------------
				XMLParser parser = new XMLParser();
				String xml = response.toString();
				// If the response cannot be parsed or any later step throws, the catch block sets
				// response to "" and no dialog other than the connection error is shown.
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName("Status");
				// Every Status element overwrites the same fields, so with several elements the
				// last one wins; with none, the fields keep their reset values.
				if (nl.getLength() != 0) {
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						statusCodeString = parser.getValue(e, "StatusCode");
						statusMessageString = parser.getValue(e, "StatusMsg");
						notifyString = parser.getValue(e, "NotificationStatus");
						webServiceURLPath = parser.getValue(e, "WSPath");
						webserviceVersion = parser.getValue(e, "SV");
						SurveyStatus = parser.getValue(e, "SurveyStatus");
						SurveyMsg = parser.getValue(e, "SurveyMsg");
						SurveyPath = parser.getValue(e, "SurveyPath");
						surveystatus_landdrwer=parser.getValue(e, "SurveyStatus");
						LiveChatStatus = parser.getValue(e, "LiveChatStatus");
						LiveChatMsg = parser.getValue(e, "LiveChatMsg");
						LiveChatPath = parser.getValue(e, "LiveChatPathAndroid");
						
						FaqStatus= parser.getValue(e, "FAQStatus");
						Faqlink= parser.getValue(e, "FAQLink");
						TncStatus= parser.getValue(e, "TNCStatus");
						TncLink= parser.getValue(e, "TNCLink");
						// The notification status is also put into the GetterSetter singleton for
						// use outside this activity.
						GetterSetter.getInstance().setString(notifyString);

						
					}
				}
				// The put just below writes the parsed path in every case, so an empty path in the
				// response is stored as "".
				if (!webServiceURLPath.equals("")) {
					editorstatus.remove("WSURLPath").commit();
					editorstatus.apply();
				}
				editorstatus.putString("WSURLPath", webServiceURLPath);
				editorstatus.putString("WSVersion", webserviceVersion);
				// Set true after every parse that gets this far, even when the stored path is
				// empty.
				editorstatus.putBoolean("WSURLPathADDED", true);
				editorstatus.putString("NotificationStatus",notifyString);
				editorstatus.apply();
				
				// Both branches store "0" under SurveyStatus; the server's own survey status is
				// kept only under SurveyStatus_LandDrawer, which is written next.
				if (SurveyStatus.equals("1")) {
					editorfeedback.putString("SurveyStatus", "0");
					editorfeedback.putString("SurveyMsg", SurveyMsg);
					editorfeedback.putString("SurveyPath", SurveyPath);
				} else {
					editorfeedback.putString("SurveyStatus", "0");
					editorfeedback.putString("SurveyMsg", SurveyMsg);
					editorfeedback.putString("SurveyPath", SurveyPath);
				}
                editorfeedback.putString("SurveyStatus_LandDrawer", surveystatus_landdrwer);
                editorfeedback.putString("SurveyMsg", SurveyMsg);
                editorfeedback.putString("SurveyPath", SurveyPath);

				// -----------liveChat----------------------------
				editorfeedback.putString("LiveChatStatus", LiveChatStatus);
				editorfeedback.putString("LiveChatMsg", LiveChatMsg);
				editorfeedback.putString("LiveChatPath", LiveChatPath);
				
				//----faq,tnc------
				if (Faqlink.equals("")) {
					editorfeedback.putString("FAQLINK", "https://www.estate.example/en/listings/faq");
				} else {
					editorfeedback.putString("FAQLINK", Faqlink);
				}
				if (TncLink.equals("")) {
					editorfeedback.putString("TNCLINK", "https://www.estate.example/eservice/terms");
				} else {
					editorfeedback.putString("TNCLINK", TncLink);
				}
				editorfeedback.putString("FAQSTATUS", FaqStatus);
				editorfeedback.putString("TNCSTATUS", TncStatus);
				
				// commit writes synchronously on this background thread; the apply after it has no
				// pending edits left to write.
				editorfeedback.commit();
				editorfeedback.apply();
			}catch (Exception e) {
				response = "";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object res) {
			// A non-empty response means doInBackground finished without an exception; parse
			// failures and network errors both show the unable-to-connect dialog instead.
			if (response.toString().length() != 0) {
				versionCode = 68;
				prefs = ObscuredSharedPreferences.getPrefs(LandingScreen.this, "WEBSERVICEURLPATHPREFERENCES", MODE_PRIVATE);
				String displayV = "(AP: 6.4,BV: "+versionCode+",SV: "+prefs.getString("WSVersion", "")+")";
				// Both branches map codes the same way: "0" shows the closing dialog with the
				// server message, "2" shows the app store link dialog, and an empty code shows the
				// connection-failed dialog. Any other code, for example "1", shows no dialog.
				if (appStatusString != null && appStatusString.equals("0")) {
					if (statusCodeString.equals("0")) {
						DialogClass.closeDAlertDialogCls(LandingScreen.this, statusMessageString, false);
					} else if (statusCodeString.equals("2")) {
						DialogClass.createDAlertDialogAppStoreLink(LandingScreen.this,statusMessageString, false);
						
					} else if (statusCodeString.length()==0) {
						DialogClass.createDAlertDialog(LandingScreen.this, "Server connection failed, please try again.",false);
					}
				}else {
					if(statusCodeString != null && statusCodeString.equals("0")){
						DialogClass.closeDAlertDialogCls(LandingScreen.this,statusMessageString, false);
						
					} else if (statusCodeString.equals("2")) {
						DialogClass.createDAlertDialogAppStoreLink(LandingScreen.this,statusMessageString, false);
					
					} else if (statusCodeString.length()==0) {
						DialogClass.createDAlertDialog(LandingScreen.this, "Server connection failed, please try again.",false);
					}
				}
				
			} else {
				DialogClass.closeDAlertDialogCls(LandingScreen.this, "Unable to connect the server.Please try again after some time.",false);
			}
			
			// The progress dialog is dismissed after the result dialog is created, on every
			// outcome.
			if (statusProgressDialog != null && statusProgressDialog.isShowing()) {
				statusProgressDialog.dismiss();
			}
		}
	}

	private RelativeLayout rl_LandingScreen_mainlayout_phase2;
	private StatusAsyncTask statusAsyncTask;
	 /**
	  * Cancelling with interruption stops onPostExecute from running for a destroyed activity, and
	  * the progress dialog is dismissed here so it does not outlive its window.
	  */
	 @Override protected void onDestroy() { if (statusAsyncTask != null) { statusAsyncTask.cancel(true); } dismissProgressDialog(); super.onDestroy(); }
	 /**
	  * Guards against a dialog that was never created, because the task is not started when there
	  * is no network.
	  */
	 private void dismissProgressDialog() { if (statusProgressDialog != null && statusProgressDialog.isShowing()) { statusProgressDialog.dismiss(); } }
}
