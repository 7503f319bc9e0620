/*
 * Runs the signed-in account screen. It reads login details and feature flags from stored
 * preferences, then asks a SOAP service which account features are enabled and fills a grid with
 * one tile per enabled feature. Tapping a tile opens the matching screen. The flow is onCreate,
 * then ButtonEnableAsyncTask, then ItemListAdapter, and it relies on prefs and arrayList being set
 * in onCreate before the task starts. Logout goes through LogOut_asyncTask, either from the logout
 * button or from the Back key after a confirmation. Session timeout is tracked through the static
 * SessionHandler timer and expiry flag, and the drawer and footer come from DrawlayoutHolder.
 */
package com.braleria.properties;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.menupanel.DrawlayoutHolder;
import com.braleria.properties.payments.RecurringPaymentsActivity;
import com.braleria.properties.unregistered.BaseClass;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.NotificationsActivity;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Also acts as the click listener for the logout button through onClick(View). The navigation
 * drawer fields it uses (Drawlayout_views, actionBarDrawerToggle, leftRL, mDrawerLayout) come from
 * DrawlayoutHolder.
 */
public class TransactionsScreenActivity extends DrawlayoutHolder implements OnClickListener {

    TextView mUser_name_textview, mDate_textview, onDatatoDisplay, log_out_Button;
    ImageView ivMenu;
    SharedPreferences.Editor editor;
    ObscuredSharedPreferences prefs;
    ProgressDialog enableProgressDialog;
    protected Toolbar mToolbar;
    LinearLayout ll_accountHeaderSelected, ll_profileHeaderSelected, ll_searchHeaderSelected,
            ll_servicehHeaderSelected;       // class variables declaration


    public static ArrayList<HashMap<String, String>> survey_list_items = new ArrayList<HashMap<String, String>>();
    public static final String KEY_URL = "URL", KEY_SURVEY_SURVEY = "SURVEY", KEY_SURVEY = "Survey", KEY_DESCRIPTION = "DESCRIPTION",
            KEY_START_DATE = "START_DATE", KEY_END_DATE = "END_DATE";
    /**
     * Static, so only the latest instance's footer is held. It is assigned in onCreate and
     * onResume relies on that having happened.
     */
    public static LinearLayout footerLayoutId;

    /**
     * Static list shared by every instance. It is cleared both in onCreate and before each
     * button-enable request.
     */
    static ArrayList<HashMap<String, String>> enable_list_items = new ArrayList<HashMap<String, String>>();
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";


    /**
     * Maps each server feature number to the label shown on a tile. It is filled in onCreate with
     * "1" to "5", and the tile click handler later switches on those same labels, so the two must
     * stay spelled alike.
     */
    HashMap<String, String> getNumberHashMap = new HashMap<String, String>();
    private GridView gv_productlist;

    /**
     * METHOD_NAME_GET_ButtonsEnabled supplies the request element name, the response tag (name
     * plus "Response") and the result tag (name plus "Result"). SOAP_ACTION_GET_ButtonsEnabled
     * stays empty until onCreate joins it to the namespace.
     */
    public String SOAP_ACTION_GET_ButtonsEnabled = "", METHOD_NAME_GET_ButtonsEnabled = "GET_ButtonsEnabled";
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    SharedPreferences sharedpreferences;
    Button buttonHeaderLogout, buttonHeaderHome;
    ListView listView;
    TextView textViewHeader;
    RelativeLayout linearLayoutmain;
    LinearLayout layoutProfile, layoutPropertySearch, layoutTransactions, layoutSpecials;
    ImageView topBarImageLogo;
    ImageView profileImageView, progressbarImageView, searchImageView, transImageView, specialsImageView;
    ObscuredSharedPreferences getPrefsStatus;
    ObscuredSharedPreferences.Editor editorstatus;
    ObscuredSharedPreferences prefsStatus;
    /**
     * These are read from the LOGINPREFERENCES store in onCreate. userName is first loaded with
     * NAME for the label and then overwritten with USERNAME.
     */
    String tenantNumber = "", numberCountString = "", userName = "", password = "", captcha;
    String uuid;


    String surveyopen = "", surveyPath = "", surveyStatus, surveyMsg;
    LinearLayout ll_menu_feedback_textview, ll_menu_feedback_image;// Feedback
    String liveChatPath = "", liveChatStatus = "", liveChatMsg = "";
    LinearLayout ll_menu_livechat_textview, ll_menu_livechat_image;// LiveChat Name
    LinearLayout ll_menu_notification_textview, ll_menu_notification_image;// Notifications

    SharedPreferences.Editor editorfeedback;

    /**
     * Tile icons are picked by row position in the grid, not by the tile's label. Row 0 always
     * gets the first drawable, whatever feature lands there.
     */
    int[] images_array = {R.drawable.e_service_afterlogin, R.drawable.contracts_2, R.drawable.recurring_2, R.drawable.cheques_2, R.drawable.inbox};
    /**
     * loginStatus comes from the launching intent's "login" extra. response is shared with
     * LogOut_asyncTask, which has no field of its own by that name. ButtonEnableAsyncTask shadows
     * it with its own field.
     */
    String loginStatus = "", logoutmessage = "", response = "";
    String pmUser = "", dgUser = "", propertyUser = "", loggdinuser = "";
    /**
     * Created once in onCreate and appended to by ButtonEnableAsyncTask. The adapter gets this
     * same list object, and its getView also reads arrayList directly.
     */
    ArrayList<String> arrayList;


    @Override
    protected void onPause() {
        super.onPause();
        // Clears the expiry flag when the screen leaves the foreground, so onUserInteraction only
        // reacts to an expiry raised while this screen is in use.
        SessionHandler.expired = false;
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before super.onDestroy so its window is not left
        // attached to a destroyed activity. After that the shared disconnect timer is stopped.
        dismissProgressDialog();
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the analytics session started in onStart, keeping the two calls paired across each
        // visible period.
        FlurryAgent.onEndSession(TransactionsScreenActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(TransactionsScreenActivity.this, "YOUR_FLURRY_API_KEY");
    }

    private void dismissProgressDialog() {
        // Both checks are needed. The dialog exists only after one of the tasks has run, and
        // dismissing matters only while it is on screen.
        if (enableProgressDialog != null && enableProgressDialog.isShowing()) {
            enableProgressDialog.dismiss();
        }
    }

    @Override
    public void onUserInteraction() {
        // Every touch or key restarts the shared inactivity timer. If the session had already
        // expired, the expiry dialog is shown first, and the "@" in its text is handled by
        // DialogClass.
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(TransactionsScreenActivity.this, "MyAccount@Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is handled, and it is always consumed. When loginStatus is not "yes", Back
        // does nothing at all. Every other key returns false so normal handling continues.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back asks for logout confirmation instead of leaving the screen
                if (loginStatus.equals("yes")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TransactionsScreenActivity.this, R.style.DialogTheme);
                    builder.setMessage("Are you sure. You want to logout ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                            // Logout is sent only with an active, connected network. Otherwise an
                            // alert is shown and the session stays as is.
                            if (networkInfo != null && networkInfo.isConnected()) {
                                new LogOut_asyncTask().execute();
                            } else {
                                DialogClass.createDAlertDialog(TransactionsScreenActivity.this, "Logout@NetworkConnection not available.", false);
                            }

                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the logout request off the UI thread. onPreExecute puts up a modal progress dialog,
     * and onPostExecute either shows the server's message or wipes the login preferences and
     * returns to the landing screen.
     */
    public class LogOut_asyncTask extends AsyncTask<Void, Void, Object> {
        String message = "";
        NodeList nodelist, nodeError;

        @Override
        protected void onPreExecute() {
            // Resets the outer response field, so an earlier request's value cannot decide which
            // branch onPostExecute takes.
            response = "";
            // On Lollipop and later the dialog uses the Material light alert theme, and older
            // devices get the default dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                enableProgressDialog = new ProgressDialog(
                        TransactionsScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);

            } else {
                enableProgressDialog = new ProgressDialog(TransactionsScreenActivity.this);

            }
            enableProgressDialog.setMessage(TransactionsScreenActivity.this.getString(R.string.plzWait));
            // Not cancelable, so the user cannot dismiss it and act on the screen while logout is
            // in flight. It is dismissed only in onPostExecute or onDestroy.
            enableProgressDialog.setCancelable(false);
            enableProgressDialog.show();
            logoutmessage = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Credential header sent with every request from this screen. The password is
                // HTML-encoded because it is embedded in XML, so characters like & or < do not
                // break the markup. Username and PartnerID are inserted as stored.
                String Header = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) +  "</Password>"+"<PartnerID>" + prefs.getString("TENANTNUMBER", "") +"</PartnerID>";

                // The logout call has no parameters, so the body is an empty element in the target
                // namespace.
                String sb = "<setAD_logoutUser  xmlns=\"" + TARGET_NAME_SPACE + "\">" +
                        "</setAD_logoutUser>" +
                        "";
                response = CommonFunction.CommonRequest(Header, sb, TransactionsScreenActivity.this);

                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response); // getting DOM element
                // If the response has several setAD_logoutUserResponse elements, the loop
                // overwrites logoutmessage each time, so only the last result is kept.
                nodelist = doc.getElementsByTagName("setAD_logoutUserResponse");
                if (nodelist.getLength() != 0) {
                    for (int i = 0; i < nodelist.getLength(); i++) {
                        Element e = (Element) nodelist.item(i);
                        logoutmessage = parser
                                .getValue(e, "setAD_logoutUserResult");
                    }

                }

            } catch (Exception e) {
                // Any failure, in the request or in parsing, leaves response empty, which sends
                // onPostExecute into the local-logout branch.
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (enableProgressDialog != null && enableProgressDialog.isShowing()) {
                enableProgressDialog.dismiss();
            }
            // Any non-empty reply shows the server's logout message through DialogClass. An empty
            // reply, including one caused by an exception, clears the login preferences and
            // returns to the landing screen.
            if (response.length() != 0) {
                DialogClass.logoutcloseDAlertDialog(TransactionsScreenActivity.this, logoutmessage, false);
            } else {
                // apply() writes asynchronously, but the in-memory preferences are already cleared
                // before the next screen starts.
                prefs.edit().clear().apply(); //Clearing prefernces
                Intent i = new Intent(TransactionsScreenActivity.this, LandingScreen.class);
                i.putExtra("login", "no");
                // CLEAR_TOP removes any activities above an existing LandingScreen instance, and
                // "login" is set to "no" for it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }
    }

    /**
     * Fetches the list of enabled feature numbers and turns it into grid tiles. The parsed result
     * is kept in the outer numberCountString, so later code on this screen sees the latest value.
     */
    public class ButtonEnableAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Shadows the activity's response field, so this task's result never mixes with
         * LogOut_asyncTask's.
         */
        String response;

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                enableProgressDialog = new ProgressDialog(TransactionsScreenActivity.this,  android.R.style.Theme_Material_Light_Dialog_Alert);

            } else {
                enableProgressDialog = new ProgressDialog(TransactionsScreenActivity.this);

            }

            enableProgressDialog.setMessage(TransactionsScreenActivity.this.getString(R.string.plzWait));
            enableProgressDialog.setCancelable(false);
            enableProgressDialog.show();
            // Clears the shared static list before each fetch, so entries from an earlier run are
            // gone.
            enable_list_items.clear();
            response = "";
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {

                String Header = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password>"+"<PartnerID>" + prefs.getString("TENANTNUMBER", "") +"</PartnerID>";
                // Built from METHOD_NAME_GET_ButtonsEnabled with no parameters, for example an
                // empty GET_ButtonsEnabled element in the target namespace.
                String sb = "<" + METHOD_NAME_GET_ButtonsEnabled + " xmlns=\"" + TARGET_NAME_SPACE + "\">" + "</" + METHOD_NAME_GET_ButtonsEnabled + ">" +
                        "";

                response = CommonFunction.CommonRequest(Header, sb, TransactionsScreenActivity.this);

                // "251" means the session is no longer valid
                if (!response.equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response); // getting DOM element
                    NodeList nl = doc.getElementsByTagName(METHOD_NAME_GET_ButtonsEnabled + "Response");
                    if (nl.getLength() != 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl.item(i);
                            // The result text is kept as is, for example "1,2,5" or a single "3".
                            // If there are several response elements, the last one wins.
                            numberCountString = parser
                                    .getValue(e, METHOD_NAME_GET_ButtonsEnabled + "Result");

                        }
                    }
                }
            } catch (Exception e) {
                // An exception clears response, and onPostExecute then shows the "Unable to
                // connect" dialog and hides the grid.
                response = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // A session-invalid code sends the user to the common login flow, and no tiles are
            // built.
            if (response.equals("251")) {
                SharedMethods.gotoLoginCommon(TransactionsScreenActivity.this);
            } else {
                if (response.length() != 0) {
                    // The server returns the enabled button numbers, comma-separated
                    if (!numberCountString.equals("")) {
                        // Several numbers arrive comma-separated. Each known one adds its label in
                        // server order, unknown ones are skipped, and "Inbox" is appended at the
                        // end unless already present. For example, "2,4" gives Contracts, Cheques, Inbox.
                        if (numberCountString.contains(",")) {
                            String[] retuenCuntArry = numberCountString.split(",");

                            for (int i = 0; i < retuenCuntArry.length; i++) {
                                if (getNumberHashMap.containsKey(retuenCuntArry[i]))
                                    arrayList.add(getNumberHashMap.get(retuenCuntArry[i]));
                            }
                            if (!arrayList.contains("Inbox"))
                                arrayList.add("Inbox");

                            // A new adapter is created over the same arrayList, so the grid shows
                            // the list as it stands right now.
                            gv_productlist.setAdapter(new ItemListAdapter(TransactionsScreenActivity.this,arrayList));


                        } else {
                            // A single number gives at most one tile, and unlike the comma case no
                            // "Inbox" tile is appended. For example, "3" gives only Recurring
                            // Payments, while "9" gives an empty grid.
                            if (getNumberHashMap.containsKey(numberCountString))
                                arrayList.add(getNumberHashMap.get(numberCountString));
                            gv_productlist.setAdapter(new ItemListAdapter(TransactionsScreenActivity.this,arrayList));
                        }

                    } else {
                        // A reply with an empty result is treated as having no accounts, so the
                        // login preferences are wiped before the logout dialog is shown.
                        prefs.edit().clear().apply();
                        DialogClass.logoutAlertDialog(TransactionsScreenActivity.this, "No Accounts Found.", false);
                    }
                } else {
                    // Reached when the request failed or returned nothing. The grid is hidden so
                    // no stale or empty tiles stay on screen.
                    DialogClass.closeDAlertDialog(TransactionsScreenActivity.this, "Unable to connect the server.Please try again after some time.", false);
                    gv_productlist.setVisibility(View.GONE);
                }
            }
            // Runs after every branch, including the redirect to login, so the modal dialog never
            // outlives the request.
            if (enableProgressDialog != null) {
                enableProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the inactivity timer when the screen returns. It also records this class's
        // simple name in BaseClass, which shared code can use to tell which screen is in front.
        SessionHandler.resetDisconnectTimer();
        BaseClass.getclassname = TransactionsScreenActivity.class.getSimpleName().toString();


        // The footer and drawer slider are static and may have been changed elsewhere, so their
        // visibility is set again on each resume.
        footerLayoutId.setVisibility(View.VISIBLE);


        // Rebuilds the drawer views, then forces the drawer's closed state through the toggle and
        // hides the drawer-open slider, so the screen always resumes with the drawer shut.
        Drawlayout_views(this);
        actionBarDrawerToggle.onDrawerClosed(leftRL);
        ll_draweropenSlider.setVisibility(View.GONE);

    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.trans_layout_phase2);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);


        footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId_phase2);
        footerLayoutId.setVisibility(View.VISIBLE);

        linearLayoutmain = (RelativeLayout) findViewById(R.id.ll_Transactionscreen_mainlayout_phase2);

        // Separate store from LOGINPREFERENCES. It is loaded here but not read anywhere else in
        // this class.
        prefsStatus = ObscuredSharedPreferences.getPrefs(this, "WEBSERVICEURLPATHPREFERENCES", Context.MODE_PRIVATE);

        // Feedback and live-chat settings come from a plain SharedPreferences file. The
        // missing-key default of "" counts as disabled in the checks below.
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");

        // Null when the launching intent has no "Survey" extra.
        surveyopen = getIntent().getStringExtra("Survey");

        gv_productlist = (GridView) findViewById(R.id.simpleGridView);


        ll_draweropenSlider = (LinearLayout) findViewById(R.id.ll_HomeScreenPhase2_DrawerOpen);
        ll_draweropenSlider.setOnClickListener(this);
        ll_draweropenSlider.setVisibility(View.GONE);

        ll_searchHeaderSelected = (LinearLayout) findViewById(R.id.ll_pm_bottom_bar_phase2_searchHeader);
        ll_accountHeaderSelected = (LinearLayout) findViewById(R.id.ll_pm_bottom_bar_phase2_AccountHeader);
        ll_profileHeaderSelected = (LinearLayout) findViewById(R.id.ll_pm_bottom_bar_phase2_ProfileHeader);
        ll_servicehHeaderSelected = (LinearLayout) findViewById(R.id.ll_pm_bottom_bar_phase2_ServiceHeader);

        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);

        // Because && binds tighter than ||, the entries are hidden when the status is "0" or
        // empty, and shown for any other value such as "1" or "2".
        if (surveyStatus != null && surveyStatus.equals("0") || surveyStatus.equals("")) {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        } else {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }

        // The tap opens the survey only when a path is stored. It goes through
        // CommonFunction.showServey, anchored to the main layout, not through this class's private
        // showServey.
        ll_menu_feedback_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (surveyPath != null && !surveyPath.equals(""))
                    CommonFunction.showServey(linearLayoutmain, TransactionsScreenActivity.this,surveyPath);
            }
        });

        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");

        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
        // Same rule as feedback: live chat is hidden for "0" or an empty status, and shown
        // otherwise.
        if (liveChatStatus != null && liveChatStatus.equals("0") || liveChatStatus.equals("")) {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        } else {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }

        ll_menu_livechat_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveChatPath != null && !liveChatPath.equals(""))
                    CommonFunction.showLiveChat(linearLayoutmain, TransactionsScreenActivity.this, liveChatPath);
            }
        });

        ll_menu_notification_image = (LinearLayout) findViewById(R.id.ll_menu_notification_transscreen_image);
        ll_menu_notification_textview = (LinearLayout) findViewById(R.id.ll_menu_notification_transscreen_textview);
        // Notifications have no status flag and are always shown.
        ll_menu_notification_image.setVisibility(View.VISIBLE);
        ll_menu_notification_textview.setVisibility(View.VISIBLE);


        ((LinearLayout) findViewById(R.id.ll_menu_notification_transscreen_image)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intennotification = new Intent(getApplicationContext(), NotificationsActivity.class);
                intennotification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intennotification.putExtra("login", "yes");
                startActivity(intennotification);

            }
        });
        ((LinearLayout) findViewById(R.id.accountBtnLayout)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this same screen again. With CLEAR_TOP, any existing instance in the task
                // has the activities above it removed.
                Intent intent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });
        ((LinearLayout) findViewById(R.id.searchBtnLayout)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Search gets "yes@RES" as its login extra plus the stored credentials. The same
                // extras are sent from each of the three search entry points in this method.
                intent.putExtra("login", "yes@RES");

                intent.putExtra("username", prefs.getString("USERNAME", ""));
                intent.putExtra("password", prefs.getString("PASSWORD", ""));

                startActivity(intent);
            }
        });
        ((ImageView) findViewById(R.id.searchImage)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent searchintent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                searchintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchintent.putExtra("login", "yes@RES");

                searchintent.putExtra("username", prefs.getString("USERNAME", ""));
                searchintent.putExtra("password", prefs.getString("PASSWORD", ""));

                startActivity(searchintent);
            }
        });

        ((LinearLayout) findViewById(R.id.eService_BtnLayout)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNewFeeds = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                intentNewFeeds.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentNewFeeds.putExtra("login", "yes");
                startActivity(intentNewFeeds);
            }
        });
        ((ImageView) findViewById(R.id.eService_Image)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNewFeeds = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                intentNewFeeds.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentNewFeeds.putExtra("login", "yes");
                startActivity(intentNewFeeds);
            }
        });

        ((LinearLayout) findViewById(R.id.profileBtnLayout)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentProfile = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                intentProfile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentProfile.putExtra("login", "yes");
                startActivity(intentProfile);
            }
        });
        ((ImageView) findViewById(R.id.profileImage)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentProfile = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                intentProfile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentProfile.putExtra("login", "yes");
                startActivity(intentProfile);
            }
        });

        // Both BaseClass flags are set before Drawlayout_views runs, so the drawer and action bar
        // are enabled when the views are built.
        BaseClass.mdrawlayoutEnable = true;
        BaseClass.mActionbarEnable = true;
        Drawlayout_views(this);
        // Decides whether Back offers logout. It is null if the intent carries no "login" extra.
        loginStatus = getIntent().getStringExtra("login");
        log_out_Button = (TextView) findViewById(R.id.log_out_button);
        log_out_Button.setOnClickListener(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's navigation icon is replaced with the menu drawable, and the title is
        // hidden.
        mToolbar.setNavigationIcon(R.drawable.menubtn);

        mUser_name_textview = (TextView) findViewById(R.id.trans_user_name_textview);
        mDate_textview = (TextView) findViewById(R.id.trans_date_textview);
        ivMenu = (ImageView) findViewById(R.id.iv_menu_open);
        ivMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the start edge, which is the right side in right-to-left
                // layouts.
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        ImageView ivSearch = (ImageView) findViewById(R.id.iv_transScreen_searchImage);
        ivSearch.setVisibility(View.VISIBLE);

        ivSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent searchintent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                searchintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchintent.putExtra("login", "yes@RES");
                searchintent.putExtra("username", prefs.getString("USERNAME", ""));
                searchintent.putExtra("password", prefs.getString("PASSWORD", ""));
                startActivity(searchintent);

            }
        });

        /*date time*/
        Calendar c = Calendar.getInstance();
        // Takes the current weekday name, month name, day of month and year from the device clock,
        // formatted in the default locale.
        Date d = new Date();
        SimpleDateFormat dayFormate = new SimpleDateFormat("EEEE");
        String day = dayFormate.format(d);

        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        String month_name = month_date.format(c.getTime());

        int dd = c.get(Calendar.DATE);
        int yy = c.get(Calendar.YEAR);
        // A fresh screen starts with no expiry pending, so onUserInteraction does not show the
        // session dialog at once.
        SessionHandler.expired = false;

        // Both are cleared before the map is refilled, so a re-created activity starts from a
        // known state.
        enable_list_items.clear();
        getNumberHashMap.clear();

        // Must be assigned before the network task starts and before any button tap, because the
        // task, the search handlers and logout all read credentials from prefs.
        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");
        userName = prefs.getString("NAME", "");




        mUser_name_textview.setText(userName);
        mUser_name_textview.setVisibility(View.GONE);
        // Replaces the display name with the login username, which is the value the request
        // headers use.
        userName = prefs.getString("USERNAME", "");
        password = prefs.getString("PASSWORD", "");
        tenantNumber = prefs.getString("TENANTNUMBER", "");
        pmUser = prefs.getString("PMUSER", "");
        dgUser = prefs.getString("DGUSER", "");
        loggdinuser=prefs.getString("LOGGEDIN_USER","");


        // For example, the namespace followed by "GET_ButtonsEnabled".
        SOAP_ACTION_GET_ButtonsEnabled = TARGET_NAME_SPACE + METHOD_NAME_GET_ButtonsEnabled;

        // Feature numbers the server may return. A token is matched exactly, so "2, 4" yields only
        // Contracts, because " 4" with a leading space is not a key.
        getNumberHashMap.put("1", "Services");
        getNumberHashMap.put("2", "Contracts");
        getNumberHashMap.put("3", "Recurring Payments");
        getNumberHashMap.put("4", "Cheques");
        getNumberHashMap.put("5", "Inbox");

        // Fresh list for this instance. The clear right after it has no effect on a new list.
        arrayList = new ArrayList<>();
        arrayList.clear();

            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // The enabled features are fetched only with an active connection. Otherwise an alert
            // is shown and its OK button hides the grid, which stays empty.
            if (networkInfo != null && networkInfo.isConnected()) {
                new ButtonEnableAsyncTask().execute();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionsScreenActivity.this, R.style.DialogTheme);

                builder.setTitle("My Account");
                builder.setMessage("Network connection not found.").setCancelable(false).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                gv_productlist.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert12 = builder.create();
                alert12.show();
            }

    }
    /**
     * Grid adapter that shows one tile per feature label and opens the matching screen when a tile
     * is tapped.
     */
    public class ItemListAdapter extends BaseAdapter {
        private ArrayList<String> itemDetailsArrayList;
        private LayoutInflater l_Inflater;

        public ItemListAdapter(Context context, ArrayList<String> itemDetailsArrayList) {
            this.itemDetailsArrayList = itemDetailsArrayList;
            l_Inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The tile count follows the list held by the adapter, which is the same object as the
            // activity's arrayList.
            return itemDetailsArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemDetailsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since labels have no separate identifier.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A new row is inflated only when there is no view to recycle. The holder saved in the
            // tag then skips the findViewById lookups on reuse.
            if (convertView == null) {
                convertView = l_Inflater.inflate(R.layout.trans_row_phase2, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.image = (ImageView) convertView.findViewById(R.id.arrow_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads the activity's arrayList rather than itemDetailsArrayList. The two are the
            // same list whenever the adapter is built by ButtonEnableAsyncTask.
            holder.name.setText(arrayList.get(position));
            // The icon depends only on position. For example, with Contracts, Cheques and Inbox,
            // the Contracts tile at position 0 gets images_array[0].
            holder.image.setBackgroundResource(images_array[position]);

            // A new listener is attached on every bind. It captures this position and looks up the
            // label again when tapped.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int caseSwitch;
                    // Turns the label into a screen code. A label that matches none of the five
                    // known ones gets -1, and the second switch then does nothing.
                    switch (arrayList.get(position)) {
                        case "Services":
                            caseSwitch = 3;
                            break;
                        case "Contracts":
                            caseSwitch = 0;
                            break;
                        case "Recurring Payments":
                            caseSwitch = 2;
                            break;
                        case "Cheques":
                            caseSwitch = 1;
                            break;
                        case "Inbox":
                            caseSwitch = 4;
                            break;
                        default:
                            caseSwitch = -1;

                    }
                    // 0 opens contracts, 1 opens PaymentScreenActivity for Cheques, 2 opens
                    // recurring payments, 3 opens service requests and 4 opens the inbox. Each
                    // uses CLEAR_TOP.
                    switch (caseSwitch) {
                        case 0:
                            Intent intent = new Intent(TransactionsScreenActivity.this, ContractScreenActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;
                        case 1:
                            Intent paymentIntent = new Intent(TransactionsScreenActivity.this, PaymentScreenActivity.class);
                            paymentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(paymentIntent);
                            break;
                        case 2:
                            Intent RPIntent = new Intent(TransactionsScreenActivity.this, RecurringPaymentsActivity.class);
                            RPIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(RPIntent);
                            break;
                        case 3:
                            Intent serviceIntent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(serviceIntent);
                            break;
                        case 4:
                            Intent inboxIntent = new Intent(getApplicationContext(), InboxActivity.class);
                            inboxIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(inboxIntent);
                            break;
                    }

                }
            });
            return convertView;
        }


        /**
         * Caches the label and icon views of one recycled row.
         */
        class ViewHolder {
            TextView name;
            ImageView image;
        }

    }

    public static ImageView arrowUpImgViewId;

    /**
     * Static drawer-open slider. It is assigned and hidden in onCreate and hidden again on each
     * resume.
     */
    public static LinearLayout ll_draweropenSlider;

    @Override
    public void onClick(View view) {
        // Only the logout button is routed here. Unlike Back, it logs out at once with no
        // confirmation dialog, but it still needs an active network.
        switch (view.getId()) {
            case R.id.log_out_button:
                ConnectivityManager connMgr1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo1 = connMgr1.getActiveNetworkInfo();

                if (networkInfo1 != null && networkInfo1.isConnected()) {
                    new LogOut_asyncTask().execute();
                } else {
                    DialogClass.createDAlertDialog(TransactionsScreenActivity.this, "Logout@NetworkConnection not available.", false);
                }

                break;
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void showServey(String surveyPath) {
        LayoutInflater mLayoutInflater;
         PopupWindow pw;

        mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //popup window object
        View popupView = mLayoutInflater.inflate(R.layout.survey_dialog, null);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The height is fixed at 320 dp converted to pixels. For example, density 2.0 gives 640
        // px, while the width fills the parent.
        int screenHeight = (int) (metrics.density * 320);
        pw = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
        // A focusable popup can take keyboard input for the page's form fields.
        pw.setFocusable(true);
        pw.update();


        TextView tv_surveymsg = (TextView) popupView.findViewById(R.id.tv_surveymsg);
        WebView wv_feedback = (WebView) popupView.findViewById(R.id.wv_survey);
        ImageView ivclose = (ImageView) popupView.findViewById(R.id.iv_surveyclose);

        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        // The status is read again so the latest stored value decides the view. Only "2" hides the
        // web view and shows surveyMsg in the text view.
        if (surveyStatus.equals("2")) {
            wv_feedback.setVisibility(View.GONE);
            tv_surveymsg.setText(surveyMsg);
        } else {
            wv_feedback.setVisibility(View.VISIBLE);
        }
        WebSettings webSettings = wv_feedback.getSettings();
        // JavaScript and DOM storage are switched on for the survey page. Wide viewport with
        // overview mode fits the page to the popup width, and zoom works by pinch with no
        // on-screen controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // The URL is loaded even when the web view is hidden for status "2".
        wv_feedback.loadUrl(surveyPath);


        // A background drawable, here transparent, lets the popup close when the user taps outside
        // it, together with setOutsideTouchable.
        pw.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        pw.setAnimationStyle(R.style.popwin_anim_style);
        ivclose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The keyboard is hidden before the popup closes, so it does not stay open over
                // the screen.
                CommonFunction.hideKeyboardFrom(TransactionsScreenActivity.this, linearLayoutmain);
                pw.dismiss();

            }
        });

        pw.setOutsideTouchable(true);

        // Anchored to the main layout and placed at the bottom of the window with no offset.
        pw.showAtLocation(linearLayoutmain, Gravity.BOTTOM, 0, 0);
    }



}
