/*
 * Shows the profile of the partner whose number is stored in the login preferences, fetched from a
 * partner-details request each time the screen is created. onCreate wires the footer shortcuts,
 * toolbar and menu entries, reads the login and feedback preferences, and starts ProfileAsyncTask
 * if a network is connected. The task's onPreExecute shows a blocking progress dialog. Its
 * doInBackground sends the request and parses each Table1 element into the activity's string
 * fields, and its onPostExecute copies those fields into the text views, or sends the user to
 * login, or shows an error. The parsed strings and the response field are state shared by the
 * task's phases and by onClick, which forwards identity values to the change request screen.
 * SessionHandler's expired flag and disconnect timer are cleared, checked or reset in onCreate,
 * clicks, touches, onResume and onDestroy.
 */
package com.braleria.properties;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.unregistered.BaseClass;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements OnClickListener itself so the toolbar edit text and the document edit image share one
 * handler; every other tappable view gets an anonymous listener in onCreate.
 */
public class ProfileScreenActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * A new dialog is created in each onPreExecute, and whether it is still showing decides
     * whether onPostExecute applies any result.
     */
    ProgressDialog profileProgressDialog;
    /**
     * Value views filled by onPostExecute; the passport, visa and trade views are also shown or
     * hidden by login type in onCreate.
     */
    TextView txtBPName, txtEmiratesId, txtPassportNo, txtPassportExpiry, txtVisaNumber, txtVisaExpiry, txtNationality, txtPreferedLanguage, txtModeOfContact, txtAddress1, txtAddress2, txtCity, txtPOBox, txtMobileNo, txtEmailId, txtHomeTelNo, txtOfficeTel, txtFax, txtSecondaryContactNo, txtSecondaryContactName, txtTradeNumber, txtTradeExpiry;

    /**
     * Caption views paired one to one with the value views above; onCreate only looks them up and
     * sets their font.
     */
    TextView txtBPName_label, txtEmiratesId_label, txtPassportNo_label, txtPassportExpiry_label, txtVisaNumber_label, txtVisaExpiry_label, txtNationality_label, txtPreferedLanguage_label, txtModeOfContact_label, txtAddress1_label, txtAddress2_label, txtCity_label, txtPOBox_label, txtMobileNo_label, txtEmailId_label, txtHomeTelNo_label, txtOfficeTel_label, txtFax_label, txtSecondaryContactNo_label, txtSecondaryContactName_label, txtTradeNumber_label, txtTradeExpiry_label;

    /**
     * Login preferences, opened in onCreate and read again by doInBackground for the request
     * credentials.
     */
    ObscuredSharedPreferences prefs;
    String userName;
    /**
     * Written by doInBackground from the last Table1 element and read by onPostExecute and
     * onClick. They stay null until a response is parsed, and the four expiry fields hold the
     * reordered display form.
     */
    String bpName, arabicName, emiratesId, titleMedi, type, emiratesExpiry, passportNo, passportExpiry, visaNumber, visaExpiry, tradeNumber, tradeExpiry, socialExpiry, nationality, country, natioText, preferedLanguage, modeOfContact, address1, address2, city, poBox, mobileNo, emailId, homeTelNo, officeTel, fax, secondaryContactNo, secondaryContactName;
    protected Toolbar mToolbar;
    public String SOAP_ACTION_PARTNER_DETAILS = "", SOAP_ACTION_CHANGE_PWD = "",
            SOAP_ACTION_UPDATE_PARTNER_DETAILS = "",
            SOAP_ACTION_CHANGE_REQUEST_PARTNER = "";
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    public String METHOD_NAME_PARTNER_DETAILS = "GetSPFM_PartnerDetails";
    TextView edit_tv, tool_bar_right_TextView,tv_header_Prefrences,tv_header_information,tv_header_personal;
    /**
     * Shared by the task's phases: emptied in onPreExecute, set in doInBackground, and tested in
     * onPostExecute for the 251 code or emptiness.
     */
    Object response;

    TableRow emiratesTableRow, visaNumberTableRow, visaExpTableRow, passportTableRow, passportExpTableRow, tradelicenseTableRow, tradeExpTableRow;
    Button log_out_Button;
    ImageView edit_docs_ImageView;
    Dialog selectDialog;

    /**
     * Raw expiry text exactly as the server sent it, kept beside the reordered display values;
     * empty until a response is parsed.
     */
    String visaExpiryNoChange = "", passportExpiryNoChange = "", tradeExpiryNoChange = "", emiratesExpiryNoChange = "";

    /**
     * Static, so these refer to the views of the most recently created instance; onResume makes
     * the footer visible again.
     */
    public static LinearLayout footerLayoutId;
    public static ImageView arrowUpImgViewId;
    /**
     * Does nothing when no dialog has been created yet or it is already hidden, so onDestroy can
     * call it even if the task never ran.
     */
    private void dismissProgressDialog() {
        if (profileProgressDialog != null) {
            if (profileProgressDialog.isShowing()) {
                profileProgressDialog.dismiss();
            }
        }
    }

    /**
     * tenantNumber and loginType come from the login preferences in onCreate; loginType chooses
     * which identity-document rows are visible.
     */
    String tenantNumber = "", loginType = "", responseXml = "", responseXml1 = "";

    LinearLayout linearLayoutmain;
    LinearLayout ll_menu_feedback_image,
            ll_menu_feedback_textview;
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs" ;
    SharedPreferences sharedpreferences;
    ObscuredSharedPreferences.Editor editorstatus;
    SharedPreferences.Editor editorfeedback;

    ObscuredSharedPreferences prefsStatus;
    ImageView iv_toolbar_back;

    /**
     * Feedback settings read in onCreate from the feedback preferences file; a SurveyStatus of
     * exactly "0" hides the feedback shortcut.
     */
    String surveyStatus, surveyopen = "", status1 = "", status2 = "", surveyPath,surveyMsg;
    /**
     * Live chat is shown only when LiveChatStatus is neither "0" nor empty, and empty is also the
     * default when the key is absent.
     */
    String liveChatStatus = "", liveChatPath = "", liveChatMsg = "";
    LinearLayout ll_menu_livechat_image, ll_menu_livechat_textview;

    // Escapes a value placed inside an XML element of a request.
    private static String escapeXml(String value) {
        // Null is returned unchanged, and the callers' string concatenation then writes it as the
        // four letters null.
        if (value == null) {
            return null;
        }
        // htmlEncode turns <, >, &, double quotes and apostrophes into entities, so a<b&c becomes
        // a&lt;b&amp;c and a value cannot open or close elements of the request.
        return TextUtils.htmlEncode(value);
    }

    @Override
    public void onClick(View v) {
        // While SessionHandler.expired is set, the first click only clears it and is otherwise
        // ignored. Navigation resumes from the next click.
        if (SessionHandler.expired) {
            SessionHandler.expired = false;
        } else {
            // Views are matched by identity against the two registered with this listener in
            // onCreate; any other view falls through and does nothing.
            if (v == tool_bar_right_TextView) {
                Intent editProfileIntent = new Intent(ProfileScreenActivity.this, EditProfileScreenActivity.class);
                // CLEAR_TOP brings an existing instance of the target forward and finishes the
                // activities above it instead of stacking another copy.
                editProfileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(editProfileIntent);
            } else if (v == edit_docs_ImageView) {
                Intent changeRequestIntent = new Intent(ProfileScreenActivity.this, ChangeRequestScreenActivity.class);
                changeRequestIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // These extras carry the fields as last loaded. The expiry dates are in their
                // reordered display form, and any field is null if the click comes before a
                // response was parsed.
                changeRequestIntent.putExtra("EMIRATES", emiratesId);
                changeRequestIntent.putExtra("EMIRATES_EXPIRY", emiratesExpiry);
                changeRequestIntent.putExtra("PASSPORT", passportNo);
                changeRequestIntent.putExtra("PASSPORT_EXPIRY", passportExpiry);
                changeRequestIntent.putExtra("VISA", visaNumber);
                changeRequestIntent.putExtra("VISA_EXPIRY", visaExpiry);
                startActivity(changeRequestIntent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_phase2);
        // Requests a fullscreen window with the status bar hidden while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The static footer and arrow fields are assigned from this instance's layout, replacing
        // those of any earlier instance.
        arrowUpImgViewId = ((ImageView) findViewById(R.id.arrowUpImgViewId));
        footerLayoutId = ((LinearLayout) findViewById(R.id.footerLayoutId));
        linearLayoutmain = (LinearLayout) findViewById(R.id.ll_ProfileScreen_mainlayout);
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        surveyStatus = sharedpreferences.getString("SurveyStatus","");
        surveyMsg = sharedpreferences.getString("SurveyMsg","");
        surveyPath = sharedpreferences.getString("SurveyPath","");
        surveyopen = getIntent().getStringExtra("Survey");

        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);
        // Only the exact value "0" hides the feedback shortcut; an empty or missing status leaves
        // it visible.
        if (surveyStatus != null && surveyStatus.equals("0")) {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        }
        else
        {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }


        // Only the image container opens the survey; the text container is shown or hidden with it
        // but has no listener here.
        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showServey(linearLayoutmain, ProfileScreenActivity.this, surveyPath);
            }
        });

        // The same feedback preferences file is opened again, this time for the live chat keys.
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus","");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg","");
        liveChatPath = sharedpreferences.getString("LiveChatPath","");

        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

        // Hidden for "0" or empty; any other stored value, for example "1", shows the live chat
        // shortcut.
        if ((liveChatStatus != null && liveChatStatus.equals("0")) || liveChatStatus.equals(""))
        {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        }
        else
        {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }

        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showLiveChat(linearLayoutmain, ProfileScreenActivity.this, liveChatPath);
            }
        });

        // The account, search and service shortcuts each have a layout and an image that start the
        // same screen with the same extras, so a change to one listener must be mirrored in its
        // pair.
        LinearLayout linearLayout_accountBtnLayout = (LinearLayout) findViewById(R.id.accountBtnLayout);
        linearLayout_accountBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent accountIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes");
                startActivity(accountIntent);
            }
        });
        ImageView imageView_accountImage = (ImageView) findViewById(R.id.accountImage);
        imageView_accountImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent accountIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes");
                startActivity(accountIntent);
            }
        });
        LinearLayout linearLayout_searchBtnLayout = (LinearLayout) findViewById(R.id.searchBtnLayout);
        linearLayout_searchBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent accountIntent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The search screen receives a different login extra than the account and service
                // screens, which get plain "yes".
                accountIntent.putExtra("login", "yes@FindPropert");
                startActivity(accountIntent);
            }
        });
        ImageView imageView_searchImage = (ImageView) findViewById(R.id.searchImage);
        imageView_searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent accountIntent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes@FindPropert");
                startActivity(accountIntent);
            }
        });
        LinearLayout linearLayout_eService_BtnLayout = (LinearLayout) findViewById(R.id.eService_BtnLayout);
        linearLayout_eService_BtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent accountIntent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes");
                startActivity(accountIntent);
            }
        });
        ImageView imageView_eService_Image = (ImageView) findViewById(R.id.eService_Image);
        imageView_eService_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent accountIntent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes");
                startActivity(accountIntent);
            }
        });

        LinearLayout linearLayout_mainDrawerLayoutID = (LinearLayout) findViewById(R.id.mainDrawerLayoutID);
        // Cleared before the click listeners below are attached, so an expired flag left by an
        // earlier screen does not swallow the first tap here.
        SessionHandler.expired = false;
        tool_bar_right_TextView = (TextView) findViewById(R.id.toollbar_right_tv);
        tool_bar_right_TextView.setVisibility(View.VISIBLE);
        tool_bar_right_TextView.setText(R.string.profile_edit_text);
        tool_bar_right_TextView.setOnClickListener(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must come first, because getSupportActionBar returns the bar
        // installed by that call.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        ((ImageView) findViewById(R.id.toolbar_wasllogo)).setVisibility(View.GONE);
        findViewById(R.id.toolbar_view_divider).setVisibility(View.GONE);
        // The toolbar back arrow does not finish this screen; it opens the transactions screen
        // with CLEAR_TOP, the same target as the account shortcut.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent backIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                backIntent.putExtra("login", "yes");
                startActivity(backIntent);
            }
        });
        TextView tool_bar_title_TextView = (TextView) findViewById(R.id.toollbar_title);
        tool_bar_title_TextView.setText(R.string.profile_head_text);
        // Every key read from the login preferences falls back to an empty string when missing, so
        // loginType is never compared against a missing value below.
        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");
        loginType = prefs.getString("TYPE", "");
        userName = prefs.getString("USERNAME", "");
        // Joins the namespace and the partner-details method name into one action string.
        SOAP_ACTION_PARTNER_DETAILS = TARGET_NAME_SPACE + METHOD_NAME_PARTNER_DETAILS;
        emiratesTableRow = (TableRow) findViewById(R.id.emirates_row);
        visaNumberTableRow = (TableRow) findViewById(R.id.visa_number_row);
        visaExpTableRow = (TableRow) findViewById(R.id.visa_exp_row);
        passportTableRow = (TableRow) findViewById(R.id.passport_row);
        passportExpTableRow = (TableRow) findViewById(R.id.passport_exp_row);
        tradelicenseTableRow = (TableRow) findViewById(R.id.trade_licenseTableRow);
        tradeExpTableRow = (TableRow) findViewById(R.id.trade_license_expdateTableRow);

        tv_header_personal = (TextView) findViewById(R.id.tv_header_personal_information);
        tv_header_Prefrences = (TextView) findViewById(R.id.tv_header_prefrences);
        tv_header_information = (TextView) findViewById(R.id.tv_header_contact_information);

        // Section headers, values and captions all get the same bold font loaded through
        // CommonFunction.font.
        tv_header_personal.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        tv_header_Prefrences.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        tv_header_information.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        txtBPName = (TextView) findViewById(R.id.bpname_txt);
        txtEmiratesId = (TextView) findViewById(R.id.emirates_id_txt);
        txtPassportNo = (TextView) findViewById(R.id.passport_txt);
        txtPassportExpiry = (TextView) findViewById(R.id.passport_expiry_txt);
        txtVisaNumber = (TextView) findViewById(R.id.visa_txt);
        txtVisaExpiry = (TextView) findViewById(R.id.visa_expiry_txt);
        txtNationality = (TextView) findViewById(R.id.nationality_txt);
        txtPreferedLanguage = (TextView) findViewById(R.id.prefered_lang_txt);
        txtModeOfContact = (TextView) findViewById(R.id.mode_of_contact_txt);
        txtAddress1 = (TextView) findViewById(R.id.address1_txt);
        txtAddress2 = (TextView) findViewById(R.id.address2_txt);
        txtCity = (TextView) findViewById(R.id.city_txt);
        txtPOBox = (TextView) findViewById(R.id.poboxt_txt);
        txtMobileNo = (TextView) findViewById(R.id.mobile_no_txt);
        txtEmailId = (TextView) findViewById(R.id.email_txt);
        txtHomeTelNo = (TextView) findViewById(R.id.home_tel_no_txt);
        txtOfficeTel = (TextView) findViewById(R.id.office_tel_txt);
        txtFax = (TextView) findViewById(R.id.fax_txt);
        txtSecondaryContactNo = (TextView) findViewById(R.id.secondary_contact_no_txt);
        txtSecondaryContactName = (TextView) findViewById(R.id.secondary_contact_name_txt);
        txtTradeNumber = (TextView) findViewById(R.id.trade_license_txt);
        txtTradeExpiry = (TextView) findViewById(R.id.trade_license_expdate_txt);

        txtBPName.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtEmiratesId.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtPassportNo.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtPassportExpiry.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtVisaNumber.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtVisaExpiry.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtNationality.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtPreferedLanguage.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtModeOfContact.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtAddress1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtAddress2.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtCity.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtPOBox.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtMobileNo.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtHomeTelNo.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtOfficeTel.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtFax.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtSecondaryContactNo.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtSecondaryContactName.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtTradeNumber.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtTradeExpiry.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        txtBPName_label = (TextView) findViewById(R.id.bpname_txt_label);
        txtEmiratesId_label = (TextView) findViewById(R.id.emirates_id_txt_label);
        txtPassportNo_label = (TextView) findViewById(R.id.passport_txt_label);
        txtPassportExpiry_label = (TextView) findViewById(R.id.passport_expiry_txt_label);
        txtVisaNumber_label = (TextView) findViewById(R.id.visa_txt_label);
        txtVisaExpiry_label = (TextView) findViewById(R.id.visa_expiry_txt_label);
        txtNationality_label = (TextView) findViewById(R.id.nationality_txt_label);
        txtPreferedLanguage_label = (TextView) findViewById(R.id.prefered_lang_txt_label);
        txtModeOfContact_label = (TextView) findViewById(R.id.mode_of_contact_txt_label);
        txtAddress1_label = (TextView) findViewById(R.id.address1_txt_label);
        txtAddress2_label = (TextView) findViewById(R.id.address2_txt_label);
        txtCity_label = (TextView) findViewById(R.id.city_txt_label);
        txtPOBox_label = (TextView) findViewById(R.id.poboxt_txt_label);
        txtMobileNo_label = (TextView) findViewById(R.id.mobile_no_txt_label);
        txtEmailId_label = (TextView) findViewById(R.id.email_txt_label);
        txtHomeTelNo_label = (TextView) findViewById(R.id.home_tel_no_txt_label);
        txtOfficeTel_label = (TextView) findViewById(R.id.office_tel_txt_label);
        txtFax_label = (TextView) findViewById(R.id.fax_txt_label);
        txtSecondaryContactNo_label = (TextView) findViewById(R.id.secondary_contact_no_txt_label);
        txtSecondaryContactName_label = (TextView) findViewById(R.id.secondary_contact_name_txt_label);
        txtTradeNumber_label = (TextView) findViewById(R.id.trade_license_txt_label);
        txtTradeExpiry_label = (TextView) findViewById(R.id.trade_license_expdate_txt_label);

        txtBPName_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtEmiratesId_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtPassportNo_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtPassportExpiry_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtVisaNumber_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtVisaExpiry_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtNationality_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtPreferedLanguage_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtModeOfContact_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtAddress1_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtAddress2_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtCity_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtPOBox_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtMobileNo_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtHomeTelNo_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtOfficeTel_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtFax_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtSecondaryContactNo_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtSecondaryContactName_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtTradeNumber_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        txtTradeExpiry_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        edit_docs_ImageView = (ImageView) findViewById(R.id.edit_docs_image);
        edit_docs_ImageView.setOnClickListener(this);

        // The task starts only when an active network reports connected; otherwise an alert is
        // shown and the views keep their layout text.
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new ProfileAsyncTask().execute();
        } else {
            DialogClass.createDAlertDialog(ProfileScreenActivity.this, "Profile@NetworkConnection not available.", false);
        }
        // Type "1" shows the passport and visa rows and hides the trade licence rows, and type "2"
        // does the reverse. Any other value leaves the layout's own visibility. Both the rows and
        // their inner value views are switched.
        if (loginType.equals("1")) {
            passportTableRow.setVisibility(View.VISIBLE);
            passportExpTableRow.setVisibility(View.VISIBLE);
            visaNumberTableRow.setVisibility(View.VISIBLE);
            visaExpTableRow.setVisibility(View.VISIBLE);
            tradelicenseTableRow.setVisibility(View.GONE);
            tradeExpTableRow.setVisibility(View.GONE);
            txtPassportNo.setVisibility(View.VISIBLE);
            txtPassportExpiry.setVisibility(View.VISIBLE);
            txtVisaNumber.setVisibility(View.VISIBLE);
            txtVisaExpiry.setVisibility(View.VISIBLE);
            txtTradeNumber.setVisibility(View.GONE);
            txtTradeExpiry.setVisibility(View.GONE);
        } else if (loginType.equals("2")) {
            passportTableRow.setVisibility(View.GONE);
            passportExpTableRow.setVisibility(View.GONE);
            visaNumberTableRow.setVisibility(View.GONE);
            visaExpTableRow.setVisibility(View.GONE);
            tradelicenseTableRow.setVisibility(View.VISIBLE);
            tradeExpTableRow.setVisibility(View.VISIBLE);
            txtPassportNo.setVisibility(View.GONE);
            txtPassportExpiry.setVisibility(View.GONE);
            txtVisaNumber.setVisibility(View.GONE);
            txtVisaExpiry.setVisibility(View.GONE);
            txtTradeNumber.setVisibility(View.VISIBLE);
            txtTradeExpiry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a window
        // that is being torn down.
        dismissProgressDialog();
        super.onDestroy();
        // Stops the session countdown once this screen is gone.
        SessionHandler.stopDisconnectTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen counts as activity, so the disconnect countdown restarts here as
        // well as on each touch.
        SessionHandler.resetDisconnectTimer();
        // Records this screen's simple class name in BaseClass.getclassname each time it comes to
        // the foreground.
        BaseClass.getclassname = ProfileScreenActivity.class.getSimpleName().toString();
        footerLayoutId.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics sessions open in onStart and close in onStop, so each visible period forms one
        // session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onUserInteraction() {
        // Every touch resets the timer. When SessionHandler.expired is set, the session-expired dialog
        // is shown first.
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(this, "Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }

    /**
     * Runs one partner-details request per execute call; onCreate starts a single instance each
     * time the activity is created.
     */
    public class ProfileAsyncTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected Object doInBackground(Void... params) {
            try {
                // The header carries the username, password and partner ID read fresh from the
                // login preferences, each escaped. The body uses tenantNumber, captured in
                // onCreate from the same TENANTNUMBER key.
                String header = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                String partnerDetailsRequest = "<GetSPFM_PartnerDetails xmlns=\"http://tempuri.org/\"><sPartnerID>" + escapeXml(tenantNumber) + "</sPartnerID></GetSPFM_PartnerDetails>";
                // Stored in the outer response field, which onPostExecute reads instead of its
                // parameter. A null result makes toString below throw, and the catch turns that
                // into an empty response.
                response = CommonFunction.CommonRequest(header, partnerDetailsRequest, ProfileScreenActivity.this);
                // "251" sends the user back to the login screen in onPostExecute
                if (!response.toString().equals("251")) {
                    XMLParser xmlParser = new XMLParser();
                    String xml = response.toString();
                    // Only Table1 elements are read. With none, the fields keep their earlier
                    // values while the response stays non-empty, so onPostExecute fills the views
                    // with those values, null on a first load.
                    NodeList nodeList = xmlParser.getDomElement(xml).getElementsByTagName("Table1");
                    if (nodeList.getLength() != 0) {
                        // Each element overwrites the same fields, so when several Table1 elements
                        // arrive the last one is what the screen shows.
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Element e = (Element) nodeList.item(i);
                            bpName = xmlParser.getValue(e, "BP_NAME");
                            arabicName = xmlParser.getValue(e, "ARABIC_NAME");
                            emiratesId = xmlParser.getValue(e, "EMIRATES_NO");
                            titleMedi = xmlParser.getValue(e, "TITLE_MEDI");
                            type = xmlParser.getValue(e, "TYPE");
                            emiratesExpiry = xmlParser.getValue(e, "EMIRATES_EXP_DATE");
                            // Keeps the unreordered server text before emiratesExpiry is rewritten
                            // below.
                            emiratesExpiryNoChange = xmlParser.getValue(e, "EMIRATES_EXP_DATE");
                            // dates come as three '-'-separated parts; their order is reversed for display
                            if (!emiratesExpiry.equals("")) {
                                String[] dateEmirates = emiratesExpiry.split("-");
                                // For a value a-b-c the parts are [a, b, c] and the result is
                                // c-b-a. A value with fewer than three parts throws here, and the
                                // catch turns the whole load into the error case.
                                emiratesExpiry = dateEmirates[2] + "-" + dateEmirates[1] + "-" + dateEmirates[0];
                            }
                            passportNo = xmlParser.getValue(e, "PASSPORT_NO");
                            passportExpiry = xmlParser.getValue(e, "PASSPORT_EXP_DATE");
                            passportExpiryNoChange = xmlParser.getValue(e, "PASSPORT_EXP_DATE");
                            if (!passportExpiry.equals("")) {
                                String[] datePassport = passportExpiry.split("-");
                                // Same three-part reversal as the Emirates date, applied to the
                                // passport expiry.
                                passportExpiry = datePassport[2] + "-" + datePassport[1] + "-" + datePassport[0];
                            }
                            visaNumber = xmlParser.getValue(e, "VISA_NO");
                            visaExpiry = xmlParser.getValue(e, "VISA_EXP_DATE");
                            visaExpiryNoChange = xmlParser.getValue(e, "VISA_EXP_DATE");
                            if (!visaExpiry.equals("")) {
                                String[] dateVisa = visaExpiry.split("-");
                                // Same reversal for the visa expiry; its raw form stays in
                                // visaExpiryNoChange.
                                visaExpiry = dateVisa[2] + "-" + dateVisa[1] + "-" + dateVisa[0];
                            }
                            tradeNumber = xmlParser.getValue(e, "TRADE_NO");
                            tradeExpiry = xmlParser.getValue(e, "TRADE_EXP_DATE");
                            tradeExpiryNoChange = xmlParser.getValue(e, "TRADE_EXP_DATE");
                            if (!tradeExpiry.equals("")) {
                                String[] dateTrade = tradeExpiry.split("-");
                                // Same reversal for the trade licence expiry; its raw form stays
                                // in tradeExpiryNoChange.
                                tradeExpiry = dateTrade[2] + "-" + dateTrade[1] + "-" + dateTrade[0];
                            }
                            socialExpiry = xmlParser.getValue(e, "SOCIAL_EXP_DATE");
                            // The displayed nationality comes from NATIO_TEXT, while the
                            // NATIONALITY element is stored separately in natioText.
                            nationality = xmlParser.getValue(e, "NATIO_TEXT");
                            country = xmlParser.getValue(e, "COUNTRY");
                            natioText = xmlParser.getValue(e, "NATIONALITY");
                            preferedLanguage = xmlParser.getValue(e, "PREF_LANG_TEXT");
                            modeOfContact = xmlParser.getValue(e, "CONT_MODE_TEXT");
                            address1 = xmlParser.getValue(e, "ADDRESS1");
                            address2 = xmlParser.getValue(e, "ADDRESS2");
                            city = xmlParser.getValue(e, "CITY");
                            poBox = xmlParser.getValue(e, "POSTAL_CODE");
                            mobileNo = xmlParser.getValue(e, "MOBILE_NO");
                            emailId = xmlParser.getValue(e, "EMAIL_ID");
                            homeTelNo = xmlParser.getValue(e, "HOME_NO");
                            officeTel = xmlParser.getValue(e, "OFFICE_NO");
                            fax = xmlParser.getValue(e, "FAX_NO");
                            secondaryContactNo = xmlParser.getValue(e, "EMER_CONT_NO");
                            secondaryContactName = xmlParser.getValue(e, "ZZEMER_CONT_NM");
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while requesting or parsing leaves response empty, which
                // onPostExecute reports as a server error. Fields assigned before the failure keep
                // their new values.
                response = "";
            }
            // Returns the shared field, so result1 in onPostExecute and response are the same
            // object.
            return response;
        }

        @Override
        protected void onPostExecute(Object result1) {
            // Results are applied only while the progress dialog is still showing. If it was
            // dismissed first, as onDestroy does, neither the login redirect nor any view update
            // happens.
            if (profileProgressDialog != null && profileProgressDialog.isShowing()) {
                profileProgressDialog.dismiss();
                // The 251 code takes precedence. Any other non-empty response fills the views, and
                // an empty one, whether from onPreExecute or the catch, shows the server alert.
                if (response.toString().equals("251")) {
                    SharedMethods.gotoLoginCommon(ProfileScreenActivity.this);
                } else if (response.toString().length() != 0) {
                    // The fields were written on the worker thread; AsyncTask makes those writes
                    // visible here on the UI thread.
                    txtBPName.setText(bpName);
                    txtEmiratesId.setText(emiratesId);
                    // Trade and document views are filled whatever the login type; the rows hidden
                    // in onCreate simply stay invisible.
                    txtTradeNumber.setText(tradeNumber);
                    txtTradeExpiry.setText(tradeExpiry);
                    txtPassportNo.setText(passportNo);
                    txtPassportExpiry.setText(passportExpiry);
                    txtVisaNumber.setText(visaNumber);
                    txtVisaExpiry.setText(visaExpiry);
                    txtNationality.setText(nationality);
                    txtPreferedLanguage.setText(preferedLanguage);
                    txtModeOfContact.setText(modeOfContact);
                    txtAddress1.setText(address1);
                    txtAddress2.setText(address2);
                    txtCity.setText(city);
                    txtPOBox.setText(poBox);
                    txtMobileNo.setText(mobileNo);
                    txtEmailId.setText(emailId);
                    txtHomeTelNo.setText(homeTelNo);
                    txtOfficeTel.setText(officeTel);
                    txtFax.setText(fax);
                    txtSecondaryContactNo.setText(secondaryContactNo);
                    txtSecondaryContactName.setText(secondaryContactName);
                } else {
                    DialogClass.createDAlertDialog(ProfileScreenActivity.this, "Profile@Unable to connect the server.Please try again after some time.", false);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // On Lollipop and later the dialog uses the platform Material light alert theme; older
            // versions get the default dialog style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                profileProgressDialog = new ProgressDialog(ProfileScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                profileProgressDialog = new ProgressDialog(ProfileScreenActivity.this);
            }
            profileProgressDialog.setMessage("" + getString(R.string.plzWait));
            // Not cancelable, so back presses and outside touches cannot close it. Only
            // onPostExecute or onDestroy dismisses it, which keeps the showing check in
            // onPostExecute true for a normal run.
            profileProgressDialog.setCancelable(false);
            profileProgressDialog.show();
            // Starts each run from an empty response; doInBackground then replaces it with the
            // server text, or the catch leaves it empty.
            response = "";
        }
    }
}
