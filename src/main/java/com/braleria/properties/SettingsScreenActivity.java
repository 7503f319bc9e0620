package com.braleria.properties;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.iid.FirebaseInstanceId;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.SsdkVendorCheck;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.braleria.properties.gettersetters.GetterSetter;
import com.braleria.properties.menupanel.DrawlayoutHolder;
import com.braleria.properties.unregistered.BaseClass;
import com.braleria.properties.unregistered.ClsAESWithSalt;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Cipher;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves as the OnClickListener that onCreate passes to the drawer-open row and the back image.
 */
@SuppressLint("NewApi")
@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
public class SettingsScreenActivity extends DrawlayoutHolder implements OnClickListener {

    public String  SOAP_ACTION_GET_ButtonsEnabled = "";
    public final String TARGET_NAME_SPACE ="http://tempuri.org/";
    public String METHOD_NAME_GET_ButtonsEnabled = "GET_ButtonsEnabled";


    public static ArrayList<HashMap<String, String>> survey_list_items = new ArrayList<HashMap<String, String>>();
    TextView tv_Saved, tv_Notofocation, tv_Search, tvVersions;
    ImageView profileImageView, topBarImageLogo, specialsImageView, transImageView, searchImageView,progressbarImageView;
    LinearLayout layoutTransactions, layoutPropertySearch, layoutProfile, layoutSpecials;
    SharedPreferences sharedpreferences;
    /**
     * Static so other code can reach the footer, drawer row and arrow image; onCreate assigns them
     * and onResume makes the footer visible, so onResume relies on onCreate having run first,
     * which the activity lifecycle ensures.
     */
    public static LinearLayout footerLayoutId,ll_draweropenSlider;
    public static ImageView arrowUpImgViewId;
    LinearLayout ll_menu_feedback_image,ll_menu_feedback_textview;
    LinearLayout ll_menu_livechat_image,ll_menu_livechat_textview;
    TextView tv_back_text, log_out_Button, mDate_textview,mUser_name_textview, onDatatoDisplay;
    ImageView iv_back_Image,iv_image_History;
    Button buttonHeaderHome,buttonHeaderLogout;
    RelativeLayout linearLayoutmain;
    /**
     * Filled from LOGINPREFERENCES in onCreate; tenantNumber becomes the partner id of each
     * registration request, and UserName and password are what call 1 of showCustomDialog encrypts
     * into the fingerprint preferences.
     */
    String tenantNumber = "",numberCountString = "";
    String userName = "", UserName = "",password = "", response = "";
    SharedPreferences.Editor editorSettingsToggle;
    /**
     * FCMtokenid is read once in onCreate; refreshTokenIfMissing tries again before each
     * registration while it is still null or empty.
     */
    String loginStatus = "",FCMtokenid = "",versions = "";
    /**
     * Static and set both in onCreate and in StatusAsyncTask.onPreExecute; both network requests
     * put it in their MAC id element.
     */
    private static String uuid;
    /**
     * statusProgressDialog lives from StatusAsyncTask.onPreExecute to its onPostExecute;
     * enableProgressDialog is created and shown in the GcmRegistrationAsyncTaskInt constructor and
     * dismissed in that task's onPostExecute.
     */
    ProgressDialog statusProgressDialog,enableProgressDialog;
    /**
     * Preferences file holding the survey and live chat status, message and path that onCreate
     * reads to set up the feedback and live chat entries.
     */
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
    TextView textViewHeader;
    public static final String KEY_SURVEY_SURVEY = "SURVEY";
    public static final String KEY_URL = "URL";
    public static final String KEY_DESCRIPTION = "DESCRIPTION";
    /**
     * Intent extra that onCreate reads into surveyopen.
     */
    public static final String KEY_SURVEY = "Survey";
    public static final String KEY_START_DATE = "START_DATE";
    public static final String KEY_END_DATE = "END_DATE";
    private static final String KEY_NAME = "WaslPropertiesSecureLogin";
    String surveyopen = "",liveChatPath="",surveyStatus,surveyMsg,surveyPath,liveChatStatus,liveChatMsg;
    /**
     * prefs is reassigned: first to WEBSERVICEURLPATHPREFERENCES for the WSVersion shown in the
     * version label, then to LOGINPREFERENCES. GcmRegistrationAsyncTaskInt reads USERNAME,
     * PASSWORD and TENANTNUMBER from it, so it must still point at the login file when a
     * registration runs. prefsStatus and editorstatus are set in StatusAsyncTask.onPreExecute.
     */
    ObscuredSharedPreferences prefs,prefsStatus;
    ObscuredSharedPreferences.Editor editorstatus;
    public boolean needRetryIdentify = false;
    /**
     * mSpass is replaced by a new instance in onCreate and on each issamsungsdk call;
     * mSpassFingerprint is created only when the SDK reports the fingerprint feature.
     */
    public Spass mSpass;
    public boolean isFeatureEnabled_fingerprint = false;
    public boolean isFeatureEnabled_index = false;
    public SpassFingerprint mSpassFingerprint;
    public ArrayList<Integer> designatedFingers = null;
    /**
     * Dialog last built by showCustomDialog; its button handlers dismiss through this field rather
     * than through a local variable.
     */
    AlertDialog fingeralert;
    KeyguardManager keyguardManager;
    LinearLayout lluserNameLayout;
    /**
     * toggleButton is the push notification switch and togglefingerprint is the fingerprint
     * sign-in switch.
     */
    SwitchCompat toggleButton,togglefingerprint;
    FingerprintManager fingerprintManager;
    private KeyStore keyStore;
    private Cipher cipher;
    /**
     * Initial state of the fingerprint switch, read from the FINGERPRINTS key; it is false when
     * the key is absent, for example after call 2 has cleared the file.
     */
    boolean isFingerPrintsEnabled=false;
    SharedPreferences.Editor editor,editorFingerPrints,editorfeedback;
    /**
     * prefsFingerPrints holds FINGERPRINTS and the encrypted USERNAME and PASSWORD;
     * prefsSettingsToggle is only opened, in onCreate.
     */
    SharedPreferences prefsFingerPrints,prefsSettingsToggle;
    /**
     * Hard-coded in onCreate and shown as the BV part of the version label.
     */
    int versionCode;
    int count = 0;
    /**
     * True only while GcmRegistrationAsyncTaskInt.onPostExecute puts the notification switch back
     * after a failed request. The change listener then returns at once instead of sending another
     * registration for that programmatic change.
     */
    boolean restoringToggle = false;
    /**
     * Guards registerBroadcastReceiver, which onCreate, onStart, onResume and issamsungsdk all
     * call, so the receiver is registered at most once at a time; unregisterBroadcastReceiver
     * clears the flag.
     */
    private boolean isPassReceiverRegistered = false;


    /**
     * Row holding the fingerprint switch; isfingerdetected shows or hides it.
     */
    LinearLayout ll_SettingScrren_FingerPrintEnabled;
    /**
     * True on API 23 and above, where FingerprintManager exists.
     */
    public static boolean hasMarshMellow() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isFingerprintSupported() {
        boolean isHardWareFeatureEnabled = false;

        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
            isHardWareFeatureEnabled = true;
        }

        if (!isHardWareFeatureEnabled){
            if(SsdkVendorCheck.isSamsungDevice()){
                Spass mSpass = new Spass();
                try{
                    mSpass.initialize(this);
                    isHardWareFeatureEnabled = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
                }catch (SsdkUnsupportedException | UnsupportedOperationException e){
                    e.printStackTrace();
                }
            }
        }

        return isHardWareFeatureEnabled;
    }

    /**
     * Returns at once when a token is already held; otherwise it asks Firebase again. A null or
     * failed lookup leaves "", so the request gets an empty device id element rather than the text
     * "null" produced by string concatenation.
     */
    private void refreshTokenIfMissing() {
        if (FCMtokenid != null && FCMtokenid.length() != 0) {
            return;
        }
        try {
            FCMtokenid = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (FCMtokenid == null) {
            FCMtokenid = "";
        }
    }

    /**
     * Shows a toast for each of the three Spass fingerprint broadcasts and ignores other actions.
     * For removed and added events the finger index extra defaults to 0 when it is absent.
     */
    private BroadcastReceiver mPassReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(SpassFingerprint.ACTION_FINGERPRINT_RESET.equals(action)) {
                Toast.makeText(SettingsScreenActivity.this, "all fingerprints are removed", Toast.LENGTH_SHORT).show();
            } else if (SpassFingerprint.ACTION_FINGERPRINT_REMOVED.equals(action)){
                int fingerIndex = intent.getIntExtra("fingerIndex",0);
                Toast.makeText(SettingsScreenActivity.this, fingerIndex + " fingerprints is removed", Toast.LENGTH_SHORT).show();
            } else if (SpassFingerprint.ACTION_FINGERPRINT_ADDED.equals(action)){
                int fingerIndex = intent.getIntExtra("fingerIndex",0);
                Toast.makeText(SettingsScreenActivity.this, fingerIndex + " fingerprints is added", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * A second call while the flag is set returns early, so the several lifecycle calls never
     * register the same receiver twice.
     */
    private void registerBroadcastReceiver(){
        if (isPassReceiverRegistered) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(SpassFingerprint.ACTION_FINGERPRINT_RESET);
        filter.addAction(SpassFingerprint.ACTION_FINGERPRINT_REMOVED);
        filter.addAction(SpassFingerprint.ACTION_FINGERPRINT_ADDED);
        registerReceiver(mPassReceiver, filter);
        isPassReceiverRegistered = true;
    }

    /**
     * onStop and onDestroy both call this. After onStop has unregistered, the second
     * unregisterReceiver call throws; the catch absorbs it and the flag stays false.
     */
    private void unregisterBroadcastReceiver() {
        try
        {
            unregisterReceiver(mPassReceiver);
            isPassReceiverRegistered = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on API 23 and above. There it shows the fingerprint row when FingerprintManager
     * reports hardware or isSamsungDevice is true, and hides it otherwise; below API 23 the row
     * keeps the visibility the layout gives it. It needs fingerprintManager and the row already
     * set, which onCreate does just before calling it.
     */
    @SuppressLint("NewApi")
    @TargetApi(23)
    public void isfingerdetected() {
        if (hasMarshMellow()) {

            boolean isMarshmallowHardwareFeatureEnabled = false;

            if (fingerprintManager != null && fingerprintManager.isHardwareDetected())
                isMarshmallowHardwareFeatureEnabled = true;

            if (isMarshmallowHardwareFeatureEnabled || SsdkVendorCheck.isSamsungDevice())
                ll_SettingScrren_FingerPrintEnabled.setVisibility(View.VISIBLE);
            else
                ll_SettingScrren_FingerPrintEnabled.setVisibility(View.GONE);

        }
    }


    /**
     * Initializes Spass and returns true only when the SDK reports the fingerprint feature and at
     * least one registered finger. An unsupported-SDK exception leaves the result false. A missing
     * feature also opens the not-supported dialog with call 0. Each call makes sure the Spass
     * broadcast receiver is registered.
     */
    public boolean issamsungsdk() {
        boolean value = false;
        mSpass = new Spass();
        try {
            mSpass.initialize(this);
            isFeatureEnabled_fingerprint = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
            if (isFeatureEnabled_fingerprint) {
                mSpassFingerprint = new SpassFingerprint(this);
            } else {
                // Call 0 gives a dialog whose buttons only dismiss it, so the switch stays as the
                // user clicked it.
                showCustomDialog(getString(R.string.fingerprint_Device_not_support), 0);
            }
            isFeatureEnabled_index = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT_FINGER_INDEX);
            registerBroadcastReceiver();
            if (mSpassFingerprint.hasRegisteredFinger()) {
                value = true;
            } else {
                value = false;
            }
        }catch (SsdkUnsupportedException | UnsupportedOperationException e) {
        }
        return value;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


    /**
     * Order matters in onCreate: the preference files are opened before they are read,
     * FingerprintManager is fetched before isfingerdetected runs, the login values are loaded
     * before the switch listeners can use them, and the status fetch starts only when a network is
     * connected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout_phase2);
        BaseClass.mdrawlayoutEnable = true;
        BaseClass.mActionbarEnable = true;
        Drawlayout_views(this);

        // Hiding the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On a new activity both fields are null, so the two files are opened here each time
        // onCreate runs.
        if (prefsFingerPrints == null) {
            prefsFingerPrints = getSharedPreferences("FINGERPRINTSPREFERENCES", MODE_PRIVATE);
        }
        if (prefsSettingsToggle == null) {
            prefsSettingsToggle = getSharedPreferences("SETTINGSTOGGLEPREFERENCES", MODE_PRIVATE);
        }

        try {
            // If this throws or returns null, the token is read again before each registration
            // request.
            FCMtokenid = FirebaseInstanceId.getInstance().getToken();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The receiver is registered and Spass is initialized early. An unsupported-SDK exception
        // is swallowed so devices without Spass carry on, and issamsungsdk later replaces this
        // instance.
        registerBroadcastReceiver();
        mSpass = new Spass();

        try{
            mSpass.initialize(this);
        }catch (SsdkUnsupportedException | UnsupportedOperationException e) {}



        // These static views are what onResume and other code reach; the drawer row and the back
        // image send their clicks to this activity's onClick.
        arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
        footerLayoutId=(LinearLayout)findViewById(R.id.footerLayoutId_phase2);
        ll_draweropenSlider=(LinearLayout) findViewById(R.id.ll_SetteingScreenPhase2_DrawerOpen);
        ll_draweropenSlider.setOnClickListener(this);

        iv_back_Image = (ImageView) findViewById(R.id.iv_SettingsScreenPhase2_back_Image);
        tv_back_text = (TextView) findViewById(R.id.tv_SettingsScreenPhase2_back_text);
        iv_back_Image.setOnClickListener(this);
        tv_back_text.setText("Settings");


        linearLayoutmain = (RelativeLayout)findViewById( R.id.ll_RenewalSettingsScreen_mainlayout );
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        // Missing keys read as "", which the checks below treat differently for survey and live
        // chat.
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");
        Intent mainIntent = getIntent();
        surveyopen = mainIntent.getStringExtra(KEY_SURVEY);
        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);
        // Only "0" hides the feedback entries; an empty value or any other value shows them.
        // Clicking the image opens the survey at surveyPath over the main layout.
        if(surveyStatus != null && surveyStatus.equals("0"))
        {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        } else {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.showServey(linearLayoutmain, SettingsScreenActivity.this, surveyPath);
            }
        });

        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");
        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
        // Unlike the survey check, an empty status also hides the live chat entries, so a file
        // without LiveChatStatus leaves them hidden; any other value except "0" shows them.
        if((liveChatStatus != null && liveChatStatus.equals("0")) || liveChatStatus.equals(""))
        {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        } else {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }

        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.showLiveChat(linearLayoutmain, SettingsScreenActivity.this, liveChatPath);
            }
        });


        // Each destination has a layout and an image wired to the same intent. Account goes to
        // TransactionsScreenActivity, search to PropertySearchScreenActivityNEW with login extra
        // "yes@FindPropert", services to NewServiceRequestScreenActivity and profile to
        // ProfileScreenActivity. All of them set FLAG_ACTIVITY_CLEAR_TOP and pass a login extra,
        // which is "yes" for every target except search.
        LinearLayout profile = (LinearLayout)findViewById(R.id.accountBtnLayout);
        profile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("login", "yes");
                startActivity(myIntent);
            }
        });
        ImageView profileImg = (ImageView)findViewById(R.id.accountImage);
        profileImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("login", "yes");
                startActivity(myIntent);
            }
        });


        LinearLayout pSearch = (LinearLayout)findViewById(R.id.searchBtnLayout);
        pSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("login", "yes@FindPropert");
                startActivity(myIntent);
            }
        });

        ImageView pSearchImg = (ImageView)findViewById(R.id.searchImage);
        pSearchImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("login", "yes@FindPropert");
                startActivity(myIntent);
            }
        });

        LinearLayout eService = (LinearLayout)findViewById(R.id.eService_BtnLayout);
        eService.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("login", "yes");
                startActivity(myIntent);
            }
        });

        ImageView eServiceImg = (ImageView)findViewById(R.id.eService_Image);
        eServiceImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("login", "yes");
                startActivity(myIntent);
            }
        });
        LinearLayout profileImg12 = (LinearLayout)findViewById(R.id.profileBtnLayout);
        profileImg12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("login", "yes");
                startActivity(myIntent);
            }
        });
        ImageView profileImg1 = (ImageView)findViewById(R.id.profileImage);
        profileImg1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("login", "yes");
                startActivity(myIntent);
            }
        });

        // Must be found before isfingerdetected sets its visibility.
        ll_SettingScrren_FingerPrintEnabled =(LinearLayout) findViewById(R.id.ll_SettingScrren_FingerPrintEnabled);


        // FingerprintManager and KeyguardManager exist only from API 23; below that
        // fingerprintManager stays null, which makes updatedversion skip both of its hardware
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        }
        isfingerdetected();


        onDatatoDisplay = (TextView)findViewById(R.id.noContracts);
        Intent intent = getIntent();
        loginStatus = intent.getStringExtra("login");

        tvVersions =(TextView)findViewById( R.id.tv_SettingsFragment_AppVersion );
        tvVersions.setTypeface( CommonFunction.font(this, "akrobat_bold"));
        versionCode = 68;
        prefs = ObscuredSharedPreferences.getPrefs(SettingsScreenActivity.this, "WEBSERVICEURLPATHPREFERENCES", Context.MODE_PRIVATE);
        // With WSVersion stored as 3.1, for example, the label reads "(AP: 6.4,BV: 68,SV: 3.1)";
        // an absent WSVersion leaves the SV part empty.
        String versionValue = "(AP: 6.4,BV: " + versionCode + ",SV: " + prefs.getString("WSVersion", "") + ")";
        tvVersions.setText( versionValue);


        // The toolbar becomes the support action bar so that getSupportActionBar below returns it;
        // its navigation icon then leads to TransactionsScreenActivity, the same target as the
        // account button.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);


        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);

        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("login", "yes");
                startActivity(myIntent);
            }
        });

        TextView  mTitle = (TextView) findViewById(R.id.toollbar_title);
        mTitle.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        mTitle.setText(R.string.settings_header_text);

        mUser_name_textview = (TextView) findViewById(R.id.trans_user_name_textview);
        mDate_textview = (TextView) findViewById(R.id.trans_date_textview);
        TextView welcomeTextView = (TextView) findViewById(R.id.trans_welcome_textview);
        welcomeTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        mUser_name_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        mDate_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        TextView labelHeader = (TextView) findViewById(R.id.toggleButton_label);
        TextView labelHeaderFingerPrints= (TextView) findViewById(R.id.tb_SettingScrren_FingerPrint_label);
        labelHeader.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        labelHeaderFingerPrints.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        mTitle.setText(R.string.settings_header_text);
        tool_bar_right_TextView.setVisibility(View.INVISIBLE);
        View view = findViewById(R.id.toolbar_view_divider);
        view.setVisibility(View.VISIBLE);


        // The label shows the full weekday name, the day of the month, the full month name and the
        // year, all formatted in the device's default locale from the current clock.
        Calendar c = Calendar.getInstance();
        Date dt = new Date();
        SimpleDateFormat simpleDate =  new SimpleDateFormat("EEEE");
        String dayOfTheWeek = simpleDate.format(dt);
        SimpleDateFormat format = new SimpleDateFormat("MMMM");
        String monthName = format.format(c.getTime());
        int date=c.get(Calendar.DATE);
        int year=c.get(Calendar.YEAR);
        mDate_textview.setText(dayOfTheWeek + ", " +date +" "+ monthName+" "+year);


        //To reset the Session timer
        SessionHandler.expired=false;


        // From here on prefs is the login file; the registration header built in
        // GcmRegistrationAsyncTaskInt depends on that.
        prefs = ObscuredSharedPreferences.getPrefs(SettingsScreenActivity.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");
        userName = prefs.getString("NAME", "");
        UserName = prefs.getString("USERNAME", "");
        password = prefs.getString("PASSWORD", "");
        isFingerPrintsEnabled = prefsFingerPrints.getBoolean("FINGERPRINTS", false);
        mUser_name_textview.setText(userName);

        // Also refreshed in StatusAsyncTask.onPreExecute before the status request uses it.
        uuid = CommonFunction.getUUIDVal(SettingsScreenActivity.this);
        toggleButton = (SwitchCompat) findViewById(R.id.toggleButton);
        togglefingerprint= (SwitchCompat) findViewById(R.id.tb_SettingScrren_FingerPrint);


        // When offline, the status fetch is skipped and a dialog is shown, so the notification
        // switch keeps whatever state the layout gives it.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
        {
            StatusAsyncTask status=new StatusAsyncTask();
            status.execute();
        }
        else {
            DialogClass.closeDAlertDialog(SettingsScreenActivity.this, "Network connection not found.", false);
        }


 // The fingerprint switch reacts to clicks, not to check changes, so setting it here starts no
 // dialog.
 try{
     if (isFingerPrintsEnabled) {
         togglefingerprint.setChecked(true);
     } else {
         togglefingerprint.setChecked(false);
     }}
 catch (Exception e){
     e.printStackTrace();
 }

        // Runs on every state change of the switch, including the setChecked in
        // StatusAsyncTask.onPostExecute.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the restore after a failed request sets this flag. The setChecked in
                // StatusAsyncTask.onPostExecute is not wrapped in it, so if that call changes the
                // switch, this listener sends a registration as well.
                if (restoringToggle) {
                    return;
                }

                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected())
                {
                    refreshTokenIfMissing();
                    // Checked sends "X" and unchecked sends "" as sPrivateMsgAllowed; the same
                    // value tells the task's onPostExecute which way to restore the switch on
                    // failure.
                    if(isChecked){
                        GcmRegistrationAsyncTaskInt task = new GcmRegistrationAsyncTaskInt(SettingsScreenActivity.this, tenantNumber, "X",FCMtokenid);
                        task.execute();
                    }
                    else{
                        GcmRegistrationAsyncTaskInt task = new GcmRegistrationAsyncTaskInt(SettingsScreenActivity.this, tenantNumber, "",FCMtokenid);
                        task.execute();
                    }
                }
                else{
                    // When offline, the switch is not put back; the dialog's OK button also makes
                    // the noContracts text view visible.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsScreenActivity.this);
                    builder.setTitle("Settings");
                    builder.setMessage("Network connection not found.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onDatatoDisplay.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

        });


        // A click listener rather than a change listener, so the setChecked calls in
        // showCustomDialog's buttons do not re-enter here; by the time it runs, isChecked already
        // holds the state the user just chose.
        togglefingerprint.setOnClickListener(new OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            @TargetApi(Build.VERSION_CODES.M)
            public void onClick(View v) {


                // Spass is used only on devices isSamsungDevice reports at API 23 or lower, so
                // such a device on API 23 takes this path even though FingerprintManager exists;
                // every other device goes to updatedversion.
                if (  SsdkVendorCheck.isSamsungDevice() && Build.VERSION.SDK_INT<=23)
                {
                    // A false result from issamsungsdk, meaning no registered finger or no SDK
                    // support, leads to call 3.
                    if(issamsungsdk())
                    {
                        if (togglefingerprint.isChecked()) {
                            showCustomDialog("This will enable your Smart Touch Sign In for Wasl Properties in this Device",1);


                        } else {
                            showCustomDialog("This will disable your Smart Touch Sign In configuration Are you sure?.",2);


                        }
                    }
                    else{
                        showCustomDialog("Please Register at least one fingerprint in Device Settings",3);

                    }
                }
                else {

                    updatedversion();

                }

            }});
    }



    /**
     * Stops the session timer; by this point onStop has already unregistered the receiver, and the
     * repeat call is absorbed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
        unregisterBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the flag that onUserInteraction checks before the activity leaves the foreground.
        SessionHandler.expired= false;
    }

    /**
     * Restarts the session timer, records this screen's name in BaseClass.getclassname, shows the
     * footer and registers the receiver again, which returns early if onStart already did so.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        SessionHandler.resetDisconnectTimer();
        BaseClass.getclassname="SettingsScreenActivity";
        footerLayoutId.setVisibility(View.VISIBLE);
        registerBroadcastReceiver();
    }

    /**
     * onStart starts the Flurry session and registers the receiver, and onStop ends the session
     * and unregisters it, so after the first onStop the receiver listens only while the screen is
     * between onStart and onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        registerBroadcastReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        unregisterBroadcastReceiver();
    }

    @Override
    public void onUserInteraction() {
        // Any touch while SessionHandler.expired is true shows the expiry dialog. The timer is reset
        // either way. onCreate and onPause set the flag to false.
        if(SessionHandler.expired){
            DialogClass.createSessionAlertDialog(SettingsScreenActivity.this, "Settings@Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }


    /**
     * Builds a non-cancelable dialog from custom_layout_settings whose buttons act by call: 0 only
     * dismisses; 1 confirms enabling, where OK saves and Cancel unchecks; 2 confirms disabling,
     * where OK clears and Cancel rechecks; 3 asks for an enrolled finger, where OK, relabeled
     * "Settings", opens the security settings and both buttons uncheck. Because the dialog is not
     * cancelable, one of the two buttons is the only way to close it.
     */
    public void showCustomDialog(String msg, final int call) {
        AlertDialog.Builder finalmessage = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.custom_layout_settings, null);
        finalmessage.setView(dialoglayout);
        finalmessage.setCancelable(false);
        TextView tv_custom_TouchID_Layout_msg = (TextView) dialoglayout.findViewById(R.id.tv_custom_TouchID_Layout_msg);
        Button bt_custom_TouchID_Layout_Cancel = (Button) dialoglayout.findViewById(R.id.bt_custom_TouchID_Layout_Cancel);
        Button bt_custom_TouchID_Layout_OK = (Button) dialoglayout.findViewById(R.id.bt_custom_TouchID_Layout_OK);
        tv_custom_TouchID_Layout_msg.setText(msg);


        fingeralert = finalmessage.create();

        if (call == 3) {
            bt_custom_TouchID_Layout_OK.setText("Settings");
        }

        bt_custom_TouchID_Layout_Cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel undoes the user's click: for calls 1 and 3 the switch goes back off, for
                // call 2 back on, and call 0 leaves it as it is.
                if (call == 1) {
                    togglefingerprint.setChecked(false);
                } else if (call == 2) {
                    togglefingerprint.setChecked(true);
                } else if (call == 3) {
                    togglefingerprint.setChecked(false);
                }

                fingeralert.dismiss();
            }

        });


        bt_custom_TouchID_Layout_OK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (call == 1) {
                    try {

                        // apply runs only after both encryptions succeed; an exception from
                        // Encrypt skips apply, so no part of this edit is saved.
                        editorFingerPrints = prefsFingerPrints.edit();
                        editorFingerPrints.putBoolean("FINGERPRINTS", true);
                        editorFingerPrints.putString("USERNAME", ClsAESWithSalt.Encrypt(UserName));
                        editorFingerPrints.putString("PASSWORD",ClsAESWithSalt.Encrypt(password));
                        editorFingerPrints.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    togglefingerprint.setChecked(true);
                    fingeralert.dismiss();
                } else if (call == 2) {
                    // Clearing the whole file removes FINGERPRINTS and the stored credentials
                    // together, so the next onCreate reads the feature as off.
                    prefsFingerPrints.edit().clear().apply();
                    togglefingerprint.setChecked(false);
                    fingeralert.dismiss();
                } else if (call == 3) {
                    // Opens the system security settings and unchecks the switch, since nothing
                    // was enabled.
                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    startActivity(intent);
                    togglefingerprint.setChecked(false);
                    fingeralert.dismiss();
                } else if (call == 0) {
                    fingeralert.dismiss();
                }
                fingeralert.dismiss();
            }

        });

        // Skips showing the dialog when the activity is finishing, since a dialog cannot be
        // attached to a window that is going away.
        if (!isFinishing()) {
            fingeralert.show();
        }
    }

    /**
     * The checks run in order: no hardware gives call 0, no enrolled finger gives call 3, and
     * otherwise the switch state picks call 1 or 2. When fingerprintManager is null, both checks
     * are skipped; for example, on API 22 a click that turns the switch on goes straight to call
     * 1.
     */
    @SuppressLint("NewApi")
    @TargetApi(23)
    public void updatedversion(){
        if (fingerprintManager != null && !fingerprintManager.isHardwareDetected()) {

            showCustomDialog("Device doesn't support fingerprint Authentication",0);

        } else {
            if (fingerprintManager != null && !fingerprintManager.hasEnrolledFingerprints()) {

                showCustomDialog("Please Register at least one fingerprint in Device Settings",3);


            } else {
                if (togglefingerprint.isChecked()) {
                    showCustomDialog("This will enable your Smart Touch Sign In for Wasl Properties in this Device",1);

                } else {
                    showCustomDialog("This will disable your Smart Touch Sign In configuration Are you sure?.",2);


                }

            }

        }
    }
    /*
     * Fetches the service status and sets the notification toggle from it.
     * */

    private class StatusAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Reset in onPreExecute and filled in doInBackground; onPostExecute reads only response
         * and notifyString.
         */
        Object response="";
        String statusCodeString = "",statusMessageString = "",appVerson="",buildVersion="",webserviceVersion="",webServiceURLPath="";
        String notifyString,SurveyStatus="",SurveyMsg="",SurveyPath="",LiveChatStatus="",LiveChatMsg="",LiveChatPath="",Faqlink="",FaqStatus="",TncLink="",TncStatus="";


        @Override
        protected Object doInBackground(final Void... params) {
            try
            {
                // The header carries empty credentials, unlike the registration request; the body
                // sends language EN, app status 0, version 6.4, the device uuid and platform
                // Android.
                response=CommonFunction.CommonRequest("<Username></Username><Password></Password><PartnerID></PartnerID>","<GET_SERVICE_STATUS xmlns=\"http://tempuri.org/\"><sLangu>EN</sLangu><sAPPStatus>0</sAPPStatus><sVersion>6.4</sVersion><sMacID>"+uuid+"</sMacID><sPlatform>Android</sPlatform></GET_SERVICE_STATUS>" ,SettingsScreenActivity.this);

                XMLParser parser = new XMLParser();
                // Each Status element overwrites the fields, so with several elements the last one
                // wins, and its NotificationStatus is also stored in GetterSetter; with none,
                // notifyString stays null.
                Document doc = parser.getDomElement(response.toString());
                NodeList nl = doc.getElementsByTagName("Status");

                if(nl.getLength()!=0) {

                    for (int i= 0; i< nl.getLength(); i++){
                        Element e = (Element) nl.item(i);
                        statusCodeString = parser.getValue(e, "StatusCode");
                        statusMessageString=parser.getValue(e, "StatusMsg");
                        notifyString=parser.getValue(e, "NotificationStatus");
                        webServiceURLPath=parser.getValue(e,"WSPath");
                        webserviceVersion=parser.getValue(e,"SV");
                        SurveyStatus=parser.getValue(e,"SurveyStatus");
                        SurveyMsg=parser.getValue(e,"SurveyMsg");
                        SurveyPath=parser.getValue(e,"SurveyPath");
                        LiveChatStatus=parser.getValue(e,"LiveChatStatus");
                        LiveChatMsg=parser.getValue(e,"LiveChatMsg");
                        LiveChatPath=parser.getValue(e,"LiveChatPathAndroid");
                        FaqStatus=parser.getValue(e,"FAQStatus");
                        Faqlink=parser.getValue(e,"FAQLink");
                        TncStatus=parser.getValue(e,"TNCStatus");
                        TncLink=parser.getValue(e,"TNCLink");
                        GetterSetter.getInstance().setString(notifyString);
                    }
                }

            }
            catch (Exception e)
            {
                // A failed request or parse leaves response as "", which onPostExecute reports as
                // a server error.
                response="";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            // Only "0" turns the switch off; any other value turns it on, including null when the
            // reply had no Status element. For example, NotificationStatus "1" gives on and "0"
            // gives off.
            if(response.toString().length()!=0){
                if (notifyString != null && notifyString.equals("0")) {
                    toggleButton.setChecked(false);
                }
                else
                    toggleButton.setChecked(true);
            }
            else{
                DialogClass.createDAlertDialog(SettingsScreenActivity.this, "Unable to connect the server.Please try again after some time.", false);
            }
            if (statusProgressDialog != null && statusProgressDialog.isShowing()) {
                statusProgressDialog.dismiss();
            }

        }

        @Override
        protected void onPreExecute() {
            // Material alert theme from API 23; older versions use the default style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusProgressDialog = new ProgressDialog(SettingsScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                statusProgressDialog = new ProgressDialog(SettingsScreenActivity.this);
            }
            statusProgressDialog.setMessage(""+getString(R.string.plzWait));
            statusProgressDialog.setCancelable(false);
            statusProgressDialog.show();
            // The result fields are cleared and uuid is read again here, on the UI thread, before
            // doInBackground uses it.
            statusCodeString = "";statusMessageString = "";
            appVerson="";buildVersion = "";webserviceVersion = "";webServiceURLPath = "";
            SurveyStatus="";SurveyMsg="";SurveyPath="";
            LiveChatStatus="";LiveChatMsg="";LiveChatPath="";
            Faqlink="";FaqStatus="";TncLink="";TncStatus="";
            response = "";
            uuid=CommonFunction.getUUIDVal(SettingsScreenActivity.this);
            prefsStatus = ObscuredSharedPreferences.getPrefs(SettingsScreenActivity.this, "WEBSERVICEURLPATHPREFERENCES", Context.MODE_PRIVATE);
            editorstatus = prefsStatus.edit();
            editorstatus.apply();

            sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
            editorfeedback = sharedpreferences.edit();

            editorfeedback.apply();

        }
    }

    /*
     * Registered msgID with tenant number at back-end using by background network call methods using  Async task.
     * */
    public class GcmRegistrationAsyncTaskInt extends AsyncTask<String, String, String> {

        private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
        /**
         * tokenid, partID and startStopMsg are fixed at construction; partID is the tenant number.
         */
        String tokenid="";
        private GoogleCloudMessaging gcm;
        private Context context;
        private String startStopMsg,partID;

        public String  SOAP_ACTION = "";
        public final String TARGET_NAME_SPACE ="http://tempuri.org/";

        public String METHOD_NAME_PUSH_DETAILS = "SETSPFM_NOTIFICAIONS_DEVICE_IDS";

        private String status = "",respMsg = "";



        /**
         * Builds and shows the progress dialog at construction, so the task must be created on the
         * UI thread, as the switch listener does; the dialog stays up until onPostExecute.
         */
        public GcmRegistrationAsyncTaskInt(Activity activity, String tenantNumber, String startStopMsg,String tokenid){
            this.context = activity;
            this.partID=tenantNumber;
            this.startStopMsg=startStopMsg;
            this.tokenid=tokenid;
            // Material alert theme from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                enableProgressDialog = new ProgressDialog(SettingsScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {

                enableProgressDialog = new ProgressDialog(SettingsScreenActivity.this);
            }
            enableProgressDialog.setMessage(""+getString(R.string.plzWait));
            enableProgressDialog.setCancelable(false);
            enableProgressDialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                SOAP_ACTION = TARGET_NAME_SPACE + METHOD_NAME_PUSH_DETAILS;
                String strRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SecuredWebServiceHeader xmlns=\"http://tempuri.org/\"><Username></Username><Password></Password><PartnerID></PartnerID></SecuredWebServiceHeader></soap:Header><soap:Body><SETSPFM_NOTIFICAIONS_DEVICE_IDS xmlns=\"http://tempuri.org/\"><sMACID>"+uuid+"</sMACID><sDeviceID>"+tokenid+"</sDeviceID><sPartnerID>"+partID+"</sPartnerID><sPlatform>ADR</sPlatform><sPrivateMsgAllowed>"+startStopMsg+"</sPrivateMsgAllowed></SETSPFM_NOTIFICAIONS_DEVICE_IDS></soap:Body></soap:Envelope>";
                // htmlEncode escapes XML special characters in the stored login values before they
                // go into the header, and prefs must be the login file at this point.
                String header = "<Username>"+TextUtils.htmlEncode(prefs.getString("USERNAME", ""))+"</Username><Password>"+TextUtils.htmlEncode(prefs.getString("PASSWORD", ""))+"</Password><PartnerID>"+TextUtils.htmlEncode(prefs.getString("TENANTNUMBER", ""))+"</PartnerID>";
                // The body sends the device uuid, the token as sDeviceID, the tenant number as
                // sPartnerID, platform ADR, and startStopMsg as sPrivateMsgAllowed; these values
                // are inserted unescaped.
                String request="<SETSPFM_NOTIFICAIONS_DEVICE_IDS xmlns=\"http://tempuri.org/\"><sMACID>"+uuid+"</sMACID><sDeviceID>"+tokenid+"</sDeviceID><sPartnerID>"+partID+"</sPartnerID><sPlatform>ADR</sPlatform><sPrivateMsgAllowed>"+startStopMsg+"</sPrivateMsgAllowed></SETSPFM_NOTIFICAIONS_DEVICE_IDS>";
                // Uses the same request helper as the status fetch; the raw reply is kept in
                // response for onPostExecute.
                response = CommonFunction.CommonRequest(header, request, context);
                response.equals("251");
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request leaves response "", and onPostExecute then puts the switch
                // back and reports the failure.
                response="";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String unused)
        {
            // The dialog is dismissed first, whatever the outcome.
            if (enableProgressDialog != null && enableProgressDialog.isShowing()) {
                enableProgressDialog.dismiss();
            }
            // "251" sends the user to the login screen, a reply containing the success text stores
            // "1" in GetterSetter, and an empty response restores the switch; any other reply
            // changes nothing, leaving the switch as the user set it.
            if(response.equals("251")){
                SharedMethods.gotoLoginCommon(SettingsScreenActivity.this);

            }
            else if(response.contains("Device Information is Updated Successfully")) {

                GetterSetter.getInstance().setString("1");
            }
            else if(response.length() == 0) {
                // startStopMsg "" means the user turned notifications off, so the switch goes back
                // on, while "X" puts it back off; restoringToggle keeps the listener from sending
                // another request for this change.
                restoringToggle = true;
                toggleButton.setChecked(startStopMsg.length() == 0);
                restoringToggle = false;
                DialogClass.createDAlertDialog(SettingsScreenActivity.this, "Unable to connect the server.Please try again after some time.", false);
            }

        }
    }
}
