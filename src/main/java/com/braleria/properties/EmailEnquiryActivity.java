/*
 * Shows an enquiry form for one property unit and sends it to a SOAP-style service through
 * CommonFunction.CommonRequest, in one of three modes: logged in, registered (user name and
 * password) or unregistered (name, email and mobile). The "login" intent extra and the two tab
 * buttons choose the mode. onCreate reads the unit details and price from the intent, turns the
 * price into doubleString, and starts a captcha fetch for users who are not logged in. onClick
 * checks the visible form in a fixed order, tests connectivity and starts UnregisteredAsyncTask or
 * RegisteredAsyncTask. Those tasks build XML bodies from activity fields, parse the reply for an
 * enquiry number and show it in a dialog whose OK closes the activity. A reply of "251" to the
 * captcha or registered tasks sends the user to SharedMethods.gotoLoginCommon instead.
 */
package com.braleria.properties;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.FAQ_Activity;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.TextCaptcha;
import com.braleria.properties.unregistered.XMLParser;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * State is kept in plain fields that are written on the UI thread and read by the AsyncTask
 * subclasses inside doInBackground. The click handler must therefore capture and trim every form
 * value before it starts a task, because the task reads those fields and not the views.
 */
public class EmailEnquiryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag whose text, found inside a SetSPFM_CreateEnquiryOfPartnerResponse element, both
     * submission tasks take as the enquiry number shown to the user.
     */
    static final String KEY_REG_RES = "SetSPFM_CreateEnquiryOfPartnerResult";
    static final String KEY_UNREG_RES = "SetSPFM_CreateProspectPartnerResult";
    static final String KEY_USER = "User";
    Button submitButton;
    Button cancelButton;
    LinearLayout userNameRow;
    LinearLayout passwordRow;
    LinearLayout firstnameRow;
    LinearLayout lastnameRow;
    LinearLayout emailRow;
    LinearLayout mobileRow;
    EditText usernameEditText;
    EditText passwordEditText;
    EditText regMessageEditText;
    EditText firstnameEditText;
    EditText lastnameEditText;
    EditText emailEditText;
    EditText mobileEditText;
    EditText nonRegMessageEditText;
    TextView nonregisteredButton;
    TextView registeredButton;
    /**
     * Set by the tab clicks to record which form was picked, but submission does not use them.
     * onClick decides between the unregistered and registered paths by the visibility of
     * nonreg_Layout and reg_Layout.
     */
    boolean regBool = false;
    boolean nonregBool = false;
    /**
     * Trimmed copies of the unregistered form, captured in onClick just before
     * UnregisteredAsyncTask starts and read by it on the background thread.
     */
    String nonreg_firstname;
    String nonreg_lastname;
    String nonreg_email;
    String nonreg_mobile;
    String nonreg_message = "";
    /**
     * For a logged-in user these hold the stored USERNAME and PASSWORD. Otherwise they hold the
     * registered form fields. RegisteredAsyncTask escapes them into both the credential block and
     * the request body.
     */
    String reg_username;
    String reg_password;
    String reg_message = "";
    String Xwetext = "";
    String GrpSgenr = "";
    /**
     * ZzunitType, GrpSgenr and roType come from intent extras in onCreate and are placed unescaped
     * into the create-enquiry bodies as sUnitType, sBldgNo and sROType. A missing extra is written
     * as the text "null".
     */
    String ZzunitType = "";
    String roType = "";
    String UnitDesc = "";

    /**
     * Sent as sLocation and sFlatUnit. UnregisteredAsyncTask sends sFlatUnit empty and uses only
     * swenrtext.
     */
    String swenrtext = "";
    String unitNotext = "";
    LinearLayout reg_nonreg_layout;
    LinearLayout nonreg_Layout;
    LinearLayout reg_Layout;
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
    SharedPreferences sharedpreferences;
    public static LinearLayout footerLayoutId;
    public static ImageView arrowUpImgViewId;
    ObscuredSharedPreferences.Editor editorstatus;
    SharedPreferences.Editor editorfeedback;
    String userName;
    String password;
    String tenantnumber;
    String loginStatus;
    String descText;
    String usageText;
    String unitTypeText;
    String flatUntiText;
    String locationIdText;
    String projectText;
    String roTypeText;
    String unitpriceText;
    /**
     * Filled in onCreate as TARGET_NAME_SPACE followed by the matching METHOD_NAME value. The
     * request bodies built below repeat the same namespace inline in their xmlns attributes.
     */
    public String SOAP_ACTION_UNREGISTERED = "";
    public String SOAP_ACTION_REGISTERED = "";
    public String SOAP_ACTION_LOGIN = "";
    public String METHOD_NAME_NON_REGISTER = "SetSPFM_CreateProspectPartner";
    public String METHOD_NAME_REGISTER = "SetSPFM_CreateEnquiryOfPartner";
    public String METHOD_NAME_LOGIN = "GetAD_AuthenticateUser";
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    ProgressDialog progressUnRegDialog;
    ProgressDialog CaptchaDialog;
    /**
     * Unit price rewritten by onCreate into plain decimal form and sent as sUnitPrice. It stays
     * empty when the price text cannot be parsed.
     */
    String doubleString = "";
    ObscuredSharedPreferences prefs;
    ObscuredSharedPreferences prefsStatus;
    String ZzcurrUsageEn;
    String uuid;
    String etRegCatcha;
    String etnonRegcaptcha;
    /**
     * Captcha text from the latest fetch for each form. Each fetch empties its own string in
     * onPreExecute before filling it from generateCaptchaResult.
     */
    String nonRegcaptchaString = "";
    String RegcaptchaString = "";
    private TextCaptcha textCaptcha;
    private EditText edtTextCaptcha;
    /**
     * Latest raw replies written by the background tasks. The onPostExecute methods read these
     * fields rather than their result argument, because RegisteredAsyncTask and
     * UnregisteredAsyncTask always return null. response1 holds only the second call of the
     * unregistered flow.
     */
    Object response, response1;
    private ImageView ivRefreshimage;
    Pattern compiledEmailPattern;

    private LinearLayout ll_LoginSceenActivity_CAPTCHA;
    TextView tvCAPTCHA;
    TextView tv_EmailEnquireScreenPhase2_back_text;
    ImageView iv_EmailEnquireScreenPhase2_back_Image;
    ImageView iv_EmailEnquireScreenPhase2_SearchImage;
    RelativeLayout linearLayoutmain;
    String sessionidReguser = "";
    String sessionidNonReguser = "";
    /**
     * RegisteredAsyncTask sets this before building its body (true on the logged-in path, false
     * otherwise) and sends it as bUserAlreadyLoggedIn. UnregisteredAsyncTask sends the field as it
     * stands without setting it.
     */
    boolean bUserAlreadyLoggedIn = false;
    String surveyStatus;
    String surveyopen = "";
    String surveyMsg;
    String surveyPath;
    String liveChatPath = "";
    String liveChatStatus = "";
    String liveChatMsg = "";
    TextView termsTextView;
    /**
     * Toggled by termsCheckImageView. Each of the three submit paths stops with a dialog while it
     * is false, and it is never reset after a submission.
     */
    boolean termsBool = false;
    LinearLayout ll_menu_feedback_image;
    LinearLayout ll_menu_feedback_textview;
    LinearLayout ll_menu_livechat_image;
    LinearLayout ll_menu_livechat_textview;
    ImageView termsCheckImageView;
    String MobilePattern = "[0-9]{10}";
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    protected Toolbar mToolbar;

    // Escapes user input before it is placed inside a SOAP request body.
    private static String escapeXml(String value) {
        // Null passes through unchanged, and the string concatenation in the callers then writes
        // the four characters "null" into the XML element.
        if (value == null) {
            return null;
        }
        // & is replaced first so that the entities added by the later replacements are not escaped
        // a second time. For example, "a<b&c" becomes "a&lt;b&amp;c".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    // Renders the text centred in white on a dark background, wrapped to the given width.
    public static Bitmap drawText(String text, int textWidth, int textSize) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.getXfermode();
        // StaticLayout wraps the text at textWidth pixels with a line spacing multiplier of 1.0
        // and no extra spacing. Its measured height then sizes the bitmap, so text that wraps onto
        // three lines yields an image three lines tall.
        StaticLayout textLayout = new StaticLayout(text, textPaint, textWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // RGB_565 stores no alpha, so the dark fill drawn next covers every pixel and the white
        // text is painted over it.
        Bitmap bitmap = Bitmap.createBitmap(textWidth, textLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#323232"));
        canvas.drawPaint(backgroundPaint);

        // The canvas is saved and restored around the draw so that the zero translation cannot
        // leak into later drawing. The layout is drawn from the top-left corner.
        canvas.save();
        canvas.translate(0.0f, 0.0f);
        textLayout.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_enquiry_phase2);

        // Fullscreen is set after setContentView, so the status bar is hidden for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Device identifier sent as sDeviceID in every captcha, login and enquiry request. The
        // server can pair a captcha with the submission that answers it only through this value.
        uuid = CommonFunction.getUUIDVal(EmailEnquiryActivity.this);
        prefs = ObscuredSharedPreferences.getPrefs(EmailEnquiryActivity.this,
                "LOGINPREFERENCES", Context.MODE_PRIVATE);
        ll_LoginSceenActivity_CAPTCHA = (LinearLayout) findViewById(R.id.ll_EmailEnquiryActivity_CAPTCHA);
        tvCAPTCHA = (TextView) findViewById(R.id.tv_EmailEnquiryActivity_textimage);
        edtTextCaptcha = (EditText) findViewById(R.id.edt_EmailEnquiryActivity_Captchatext);
        edtTextCaptcha.setTypeface(CommonFunction.font(EmailEnquiryActivity.this, "akrobat_bold"));
        ivRefreshimage = (ImageView) findViewById(R.id.iv_EmailEnquiryActivity_Refreshimage);
        ivRefreshimage.setOnClickListener(this);

        termsCheckImageView = (ImageView) findViewById(R.id.iv_EmailEnquiry_terms_conditions_check);
        termsCheckImageView.setOnClickListener(this);
        termsTextView = (TextView) findViewById(R.id.tv_EmailEnquiry_terms_and_condition_txt);
        termsTextView.setTypeface(CommonFunction.font(EmailEnquiryActivity.this, "akrobat_bold"));
        termsTextView.setOnClickListener(this);
        termsTextView.setPaintFlags(termsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        iv_EmailEnquireScreenPhase2_back_Image = (ImageView) findViewById(R.id.iv_EmailEnquireScreenPhase2_back_Image);
        iv_EmailEnquireScreenPhase2_SearchImage = (ImageView) findViewById(R.id.iv_EmailEnquireScreenPhase2_back_SearchImage);
        tv_EmailEnquireScreenPhase2_back_text = (TextView) findViewById(R.id.tv_EmailEnquireScreenPhase2_back_text);
        tv_EmailEnquireScreenPhase2_back_text.setText("back");
        iv_EmailEnquireScreenPhase2_SearchImage.setOnClickListener(this);
        iv_EmailEnquireScreenPhase2_back_Image.setOnClickListener(this);

        linearLayoutmain = (RelativeLayout) findViewById(R.id.ll_EmailEnquiryScreen_mainlayout);

        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");
        surveyopen = getIntent().getStringExtra("Survey");
        //-----feedback image------------
        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);
        // Feedback entries are hidden only when SurveyStatus is exactly "0". A missing preference
        // reads as the empty string and leaves them visible.
        if (surveyStatus != null && surveyStatus.equals("0")) {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        } else {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showServey(linearLayoutmain, EmailEnquiryActivity.this, surveyPath);
            }
        });
        //-----feedback image end------------
        //-----live chat image------------
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");
        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
        // Live chat entries are hidden when LiveChatStatus is "0" or empty. A missing preference
        // therefore hides them, the opposite of the feedback entries above.
        if (liveChatStatus != null && liveChatStatus.equals("0") || liveChatStatus.equals("")) {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        } else {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showLiveChat(linearLayoutmain, EmailEnquiryActivity.this, liveChatPath);
            }
        });
        //-----live chat image end------------
        SessionHandler.expired = false;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);

        TextView toolbar_Title = (TextView) findViewById(R.id.toollbar_title);
        toolbar_Title.setText(R.string.ps_enquire);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // This extra is required: contains("yes") on it selects logged-in mode here, in onClick,
        // in onUserInteraction and in RegisteredAsyncTask, and calling it on a null string throws.
        loginStatus = getIntent().getStringExtra("login");

        if (loginStatus.contains("yes")) {
            ll_LoginSceenActivity_CAPTCHA.setVisibility(View.GONE);
        } else {
            ll_LoginSceenActivity_CAPTCHA.setVisibility(View.VISIBLE);
        }

        if (loginStatus.contains("yes")) {
            // Stored credentials and TENANTNUMBER for the logged-in path. onClick copies userName
            // and password into reg_username and reg_password, and RegisteredAsyncTask sends
            // tenantnumber as the partner ID.
            prefs = ObscuredSharedPreferences.getPrefs(EmailEnquiryActivity.this,
                    "LOGINPREFERENCES", Context.MODE_PRIVATE);
            userName = prefs.getString("USERNAME", "");
            password = prefs.getString("PASSWORD", "");
            tenantnumber = prefs.getString("TENANTNUMBER", "");
        }

        SOAP_ACTION_UNREGISTERED = TARGET_NAME_SPACE + METHOD_NAME_NON_REGISTER;
        SOAP_ACTION_REGISTERED = TARGET_NAME_SPACE + METHOD_NAME_REGISTER;
        SOAP_ACTION_LOGIN = TARGET_NAME_SPACE + METHOD_NAME_LOGIN;

        firstnameEditText = (EditText) findViewById(R.id.firstname_edtTxt);
        lastnameEditText = (EditText) findViewById(R.id.lastname_edtTxt);
        emailEditText = (EditText) findViewById(R.id.email_edtTxt);
        mobileEditText = (EditText) findViewById(R.id.mobile_edtTxt);
        usernameEditText = (EditText) findViewById(R.id.username_edtTxt);
        passwordEditText = (EditText) findViewById(R.id.password_edtTxt);
        nonRegMessageEditText = (EditText) findViewById(R.id.nonregmessage_edtTxt);
        regMessageEditText = (EditText) findViewById(R.id.regmessage_edtTxt);

        firstnameEditText.setTypeface(CommonFunction.font(EmailEnquiryActivity.this, "akrobat_bold"));
        lastnameEditText.setTypeface(CommonFunction.font(EmailEnquiryActivity.this, "akrobat_bold"));
        emailEditText.setTypeface(CommonFunction.font(EmailEnquiryActivity.this, "akrobat_bold"));
        mobileEditText.setTypeface(CommonFunction.font(EmailEnquiryActivity.this, "akrobat_bold"));
        usernameEditText.setTypeface(CommonFunction.font(EmailEnquiryActivity.this, "akrobat_bold"));
        passwordEditText.setTypeface(CommonFunction.font(EmailEnquiryActivity.this, "akrobat_bold"));
        nonRegMessageEditText.setTypeface(CommonFunction.font(EmailEnquiryActivity.this, "akrobat_bold"));
        regMessageEditText.setTypeface(CommonFunction.font(EmailEnquiryActivity.this, "akrobat_bold"));

        reg_nonreg_layout = (LinearLayout) findViewById(R.id.reg_nonreg_layout);
        nonregisteredButton = (TextView) findViewById(R.id.nonregistered_btn);
        nonregisteredButton.setOnClickListener(this);
        registeredButton = (TextView) findViewById(R.id.registered_btn);
        registeredButton.setOnClickListener(this);
        userNameRow = (LinearLayout) findViewById(R.id.user_tablerow);
        passwordRow = (LinearLayout) findViewById(R.id.password_tablerow);
        firstnameRow = (LinearLayout) findViewById(R.id.firstnametableRow);
        lastnameRow = (LinearLayout) findViewById(R.id.lastnametableRow);
        emailRow = (LinearLayout) findViewById(R.id.emailtableRow);
        mobileRow = (LinearLayout) findViewById(R.id.mobiletableRow);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        submitButton.setTypeface(CommonFunction.font(EmailEnquiryActivity.this, "akrobat_bold"));
        cancelButton.setTypeface(CommonFunction.font(EmailEnquiryActivity.this, "akrobat_bold"));

        nonreg_Layout = (LinearLayout) findViewById(R.id.non_registered_layout);
        reg_Layout = (LinearLayout) findViewById(R.id.registered_layout);
        nonreg_Layout.setVisibility(View.VISIBLE);
        compiledEmailPattern = Pattern.compile("^([a-zA-Z0-9_.+-])+@{1}" + "([a-zA-Z0-9_.-])+\\.{1}" + "([a-zA-Z])+"); // mail format

        descText = getIntent().getStringExtra("description");
        usageText = getIntent().getStringExtra("usage");
        unitTypeText = getIntent().getStringExtra("unittype");
        flatUntiText = getIntent().getStringExtra("flatunit");
        locationIdText = getIntent().getStringExtra("locationId");
        projectText = getIntent().getStringExtra("building");
        // roTypeText comes from the "key" extra and is sent as sROType only by the registered,
        // not-logged-in request. The logged-in and unregistered requests send roType from the
        // "roTypeText" extra instead.
        roTypeText = getIntent().getStringExtra("key");
        unitpriceText = getIntent().getStringExtra("unitprice");

        roType = getIntent().getStringExtra("roTypeText");
        ZzcurrUsageEn = getIntent().getStringExtra("ZzcurrUsageEn");
        ZzunitType = getIntent().getStringExtra("ZzunitType");
        GrpSgenr = getIntent().getStringExtra("GrpSgenr");
        Xwetext = getIntent().getStringExtra("Xwetext");

        swenrtext = getIntent().getStringExtra("Swenr");
        unitNotext = getIntent().getStringExtra("UnitNo");

        // With the US locale, "," is read as a grouping separator and "." as the decimal point, so
        // "1,250,000" parses to 1250000. The digit limits set here govern formatting, not parsing.
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMinimumFractionDigits(0);// no decimal digits
        formatter.setMaximumFractionDigits(0);
        formatter.setMinimumIntegerDigits(1);
        formatter.setMaximumIntegerDigits(10);
        formatter.setGroupingUsed(true);

        try {
            // A range such as "850,000 - 1,200,000" is split on "-" and each side is parsed,
            // giving "850000.0 - 1200000.0". A single "95,000" becomes "95000.0". String.valueOf
            // adds the trailing ".0", and a value of ten million or more is written in exponent
            // form, e.g. "1.0E7".
            if (unitpriceText.contains("-")) {
                String s1 = unitpriceText.split("-")[0].toString().trim();
                String s2 = unitpriceText.split("-")[1].toString().trim();
                double priceFirstParam = formatter.parse(s1).doubleValue();
                double priceSecondParam = formatter.parse(s2).doubleValue();
                doubleString = String.valueOf(priceFirstParam) + " - " + String.valueOf(priceSecondParam);

            } else {
                Number number = formatter.parse(unitpriceText);
                doubleString = String.valueOf(number.doubleValue());
            }
        } catch (ParseException E) {
            E.printStackTrace();
        }

        // Logged-in mode hides the tabs, the contact and credential rows and the captcha, leaving
        // only the message field of reg_Layout. Submission then needs just the message and the
        // terms box.
        if (loginStatus.contains("yes")) {
            userName = prefs.getString("USERNAME", "");
            password = prefs.getString("PASSWORD", "");
            tenantnumber = prefs.getString("TENANTNUMBER", "");
            reg_nonreg_layout.setVisibility(View.GONE);
            registeredButton.setVisibility(View.GONE);
            nonregisteredButton.setVisibility(View.GONE);
            nonreg_Layout.setVisibility(View.GONE);
            reg_Layout.setVisibility(View.VISIBLE);
            registeredButton.setTextColor(this.getResources().getColor(R.color.text_color_black));
            registeredButton.setTypeface(null, Typeface.BOLD);
            firstnameRow.setVisibility(View.GONE);
            lastnameRow.setVisibility(View.GONE);
            emailRow.setVisibility(View.GONE);
            mobileRow.setVisibility(View.GONE);
            userNameRow.setVisibility(View.GONE);
            passwordRow.setVisibility(View.GONE);
            ll_LoginSceenActivity_CAPTCHA.setVisibility(View.GONE);

        } else {
            // Not-logged-in mode opens on the unregistered form, so the first captcha is fetched
            // with the "enquiry" tag to match it. Switching to the registered tab fetches a new
            // captcha with the "login" tag.
            reg_nonreg_layout.setVisibility(View.VISIBLE);
            registeredButton.setVisibility(View.VISIBLE);
            nonregisteredButton.setVisibility(View.VISIBLE);
            nonreg_Layout.setVisibility(View.VISIBLE);
            reg_Layout.setVisibility(View.GONE);
            nonregisteredButton.setTextColor(this.getResources().getColor(R.color.text_color_black));
            nonregisteredButton.setTypeface(null, Typeface.BOLD);
            firstnameRow.setVisibility(View.VISIBLE);
            lastnameRow.setVisibility(View.VISIBLE);
            emailRow.setVisibility(View.VISIBLE);
            mobileRow.setVisibility(View.VISIBLE);
            ll_LoginSceenActivity_CAPTCHA.setVisibility(View.VISIBLE);

            ConnectivityManager connMgrlogin = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfologin = connMgrlogin.getActiveNetworkInfo();
            if (networkInfologin != null && networkInfologin
                    .isConnected()) {
                new GetCaptchaTextNonRegistered_asyncTask().execute();
            } else {
                DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                        "Captcha @NetworkConnection not available.", false);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the disconnect timer that onResume and onUserInteraction restart, then closes any
        // progress dialog so it does not outlive the window while a task is still running.
        SessionHandler.stopDisconnectTimer();
        dismissProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows only its navigation arrow.
        // That arrow and android.R.id.home both lead to onBackPressed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();
        // Each return to the screen restarts the SessionHandler disconnect countdown.
        SessionHandler.resetDisconnectTimer();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session opened here is closed in onStop, so the two calls stay paired with
        // the activity's visible lifetime.
        FlurryAgent.onStartSession(EmailEnquiryActivity.this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(EmailEnquiryActivity.this);
    }

    public void onUserInteraction() {
        // Only logged-in sessions are timed. Each touch first shows the expiry dialog if
        // SessionHandler has flagged expiry, then restarts the countdown. Not-logged-in users
        // never see that dialog from here.
        if (loginStatus.contains("yes")) {
            if (SessionHandler.expired) {
                DialogClass.createSessionAlertDialog(EmailEnquiryActivity.this,
                        "Enquire@Your session has been expired", false);
            }
            SessionHandler.resetDisconnectTimer();
        }

    }

    /**
     * Checks both shared dialog fields, since either a captcha fetch or a submission may be in
     * progress when the activity is destroyed.
     */
    private void dismissProgressDialog() {
        if (CaptchaDialog != null && CaptchaDialog.isShowing()) {
            CaptchaDialog.dismiss();
        }
        if (progressUnRegDialog != null && progressUnRegDialog.isShowing()) {
            progressUnRegDialog.dismiss();
        }
    }

    /**
     * Fetches a captcha tagged "login" and shows its text in tvCAPTCHA. It runs from the
     * registered tab and from the refresh icon when logged in or on the registered form. The typed
     * answer is later sent as sCaptcha by the authentication request in RegisteredAsyncTask.
     */
    private class GetCaptchaTextRegistered_asyncTask extends AsyncTask<Void, Void, Object> {

        NodeList nodeError;
        NodeList nodelist;
        String message = "";

        @Override
        protected Object doInBackground(Void... voids) {

            try {
                // The credential block is empty because the user has not authenticated at this
                // point.
                String userid_passwordString = "<Username></Username><Password></Password><PartnerID></PartnerID>" + "";

                String strRequest = "<generateCaptcha xmlns=\"http://tempuri.org/\"><sDeviceID>" + uuid + "</sDeviceID><sTag>login</sTag></generateCaptcha>";
                response = CommonFunction.CommonRequest(userid_passwordString, strRequest,
                        EmailEnquiryActivity.this);

                // On "251" nothing is parsed, and onPostExecute checks the same value to go to the
                // login flow.
                if (!response.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = response.toString();
                    Document doc = parser.getDomElement(xml); // getting DOM element
                    nodelist = doc.getElementsByTagName("generateCaptchaResponse");

                    HashMap<String, String> map = null;
                    // If several response elements arrive, the loop keeps the last
                    // generateCaptchaResult.
                    if (nodelist.getLength() != 0) {
                        for (int i = 0; i < nodelist.getLength(); i++) {
                            map = new HashMap<String, String>();
                            Element e = (Element) nodelist.item(i);
                            RegcaptchaString = parser.getValue(e, "generateCaptchaResult");
                        }
                    }

                    nodeError = doc.getElementsByTagName("Error");

                    // An ErrorMsg in the reply is kept in message, and onPostExecute shows it in
                    // preference to the captcha.
                    if (nodeError.getLength() != 0) {
                        for (int i = 0; i < nodeError.getLength(); i++) {
                            Element e = (Element) nodeError.item(i);
                            message = parser.getValue(e,
                                    "ErrorMsg");

                        }
                    }
                }


            } catch (Exception e) {
                // Any exception, including a failed parse or a null reply, sets response to empty,
                // which onPostExecute reports as a general captcha error.
                response = "";
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing response, the captcha text and the answer field before the call means a
            // failed fetch leaves no earlier captcha on screen to answer.
            response = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CaptchaDialog = new ProgressDialog(EmailEnquiryActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                CaptchaDialog = new ProgressDialog(EmailEnquiryActivity.this);
            }

            CaptchaDialog.setMessage("" + getString(R.string.plzWait));
            CaptchaDialog.setCancelable(false);

            CaptchaDialog.show();
            RegcaptchaString = "";
            edtTextCaptcha.setText("");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (CaptchaDialog != null && CaptchaDialog.isShowing()) {
                CaptchaDialog.dismiss();
            }
            // Three outcomes in order: "251" goes to the login flow. A server ErrorMsg hides the
            // captcha row and shows that message with a full stop added. Otherwise an empty reply
            // hides the row with a retry message, and a non-empty one shows the new captcha text.
            if (response.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(EmailEnquiryActivity.this);

            } else {
                if (message.equals("")) {

                    if (response.toString().length() != 0) {
                        ll_LoginSceenActivity_CAPTCHA.setVisibility(View.VISIBLE);
                        tvCAPTCHA.setText(RegcaptchaString);
                    } else {
                        ll_LoginSceenActivity_CAPTCHA.setVisibility(View.GONE);
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this, "Captcha @error occurred, Please try again latter", false);
                    }
                } else {

                    ll_LoginSceenActivity_CAPTCHA.setVisibility(View.GONE);
                    DialogClass.createDAlertDialog(EmailEnquiryActivity.this, message + ".", false);
                }
            }
        }
    }

    /**
     * Same flow as the registered captcha task, but tagged "enquiry" and storing the text in
     * nonRegcaptchaString. UnregisteredAsyncTask sends the typed answer in its first request.
     */
    private class GetCaptchaTextNonRegistered_asyncTask extends AsyncTask<Void, Void, Object> {

        NodeList nodeError;
        NodeList nodelist;
        String message = "";

        @Override
        protected Object doInBackground(Void... voids) {

            try {

                String userid_passwordString = "<Username></Username><Password></Password><PartnerID></PartnerID>" + "";

                // The "enquiry" tag here and the "login" tag in the other task are the only
                // differences between the two requests.
                String strRequest = "<generateCaptcha xmlns=\"http://tempuri.org/\"><sDeviceID>" + uuid + "</sDeviceID><sTag>enquiry</sTag></generateCaptcha>";
                response = CommonFunction.CommonRequest(userid_passwordString, strRequest,
                        EmailEnquiryActivity.this);

                if (!response.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = response.toString();
                    Document doc = parser.getDomElement(xml); // getting DOM element
                    nodelist = doc.getElementsByTagName("generateCaptchaResponse");

                    HashMap<String, String> map = null;
                    if (nodelist.getLength() != 0) {
                        for (int i = 0; i < nodelist.getLength(); i++) {
                            map = new HashMap<String, String>();
                            Element e = (Element) nodelist.item(i);
                            nonRegcaptchaString = parser.getValue(e, "generateCaptchaResult");
                        }
                    }


                    nodeError = doc.getElementsByTagName("Error");

                    if (nodeError.getLength() != 0) {
                        for (int i = 0; i < nodeError.getLength(); i++) {
                            Element e = (Element) nodeError.item(i);
                            message = parser.getValue(e,
                                    "ErrorMsg");

                        }
                    }
                }


            } catch (Exception e) {
                response = "";
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset before the call so that a failed fetch cannot leave the previous captcha
            // visible in tvCAPTCHA.
            response = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CaptchaDialog = new ProgressDialog(EmailEnquiryActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                CaptchaDialog = new ProgressDialog(EmailEnquiryActivity.this);
            }

            CaptchaDialog.setMessage("" + getString(R.string.plzWait));
            CaptchaDialog.setCancelable(false);
            CaptchaDialog.show();
            nonRegcaptchaString = "";
            edtTextCaptcha.setText("");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (CaptchaDialog != null && CaptchaDialog.isShowing()) {
                CaptchaDialog.dismiss();
            }
            // Outcomes match the registered captcha task: "251" goes to login, then a server
            // ErrorMsg, then empty versus non-empty reply.
            if (response.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(EmailEnquiryActivity.this);

            } else {
                if (message.equals("")) {

                    if (response.toString().length() != 0) {
                        ll_LoginSceenActivity_CAPTCHA.setVisibility(View.VISIBLE);
                        tvCAPTCHA.setText(nonRegcaptchaString);
                    } else {
                        ll_LoginSceenActivity_CAPTCHA.setVisibility(View.GONE);
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this, "Captcha @error occurred, Please try again latter", false);
                    }
                } else {

                    ll_LoginSceenActivity_CAPTCHA.setVisibility(View.GONE);
                    DialogClass.createDAlertDialog(EmailEnquiryActivity.this, message + ".", false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // While SessionHandler.expired is set, a tap only clears the flag. The user must tap again
        // to act, after onUserInteraction has shown the expiry dialog.
        if (SessionHandler.expired) {
            SessionHandler.expired = false;
        } else {
            if (v == nonregisteredButton) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nonRegMessageEditText.getWindowToken(), 0);
                // Switching tabs empties every field on both forms and the captcha answer, so
                // values typed on one form never reach the other form's request.
                nonregBool = true;
                regBool = false;
                nonreg_Layout.setVisibility(View.VISIBLE);
                reg_Layout.setVisibility(View.GONE);
                nonregisteredButton.setTextColor(this.getResources().getColor(R.color.text_color_black));
                nonregisteredButton.setTypeface(null, Typeface.BOLD);
                registeredButton.setTextColor(this.getResources().getColor(R.color.phase2_Lighttext_color));
                registeredButton.setTypeface(null, Typeface.NORMAL);
                // Only the four contact rows are shown here. The user name and password rows keep
                // their state but sit inside the now hidden reg_Layout.
                firstnameRow.setVisibility(View.VISIBLE);
                lastnameRow.setVisibility(View.VISIBLE);
                emailRow.setVisibility(View.VISIBLE);
                mobileRow.setVisibility(View.VISIBLE);
                firstnameEditText.setText("");
                lastnameEditText.setText("");
                emailEditText.setText("");
                mobileEditText.setText("");
                usernameEditText.setText("");
                passwordEditText.setText("");
                nonRegMessageEditText.setText("");
                regMessageEditText.setText("");
                edtTextCaptcha.setText("");

                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo
                        .isConnected()) {
                    // The new captcha replaces the text shown for the other form, because both
                    // tabs share tvCAPTCHA and edtTextCaptcha.
                    new GetCaptchaTextNonRegistered_asyncTask().execute();
                } else {
                    DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                            "Captcha @NetworkConnection not available.", false);
                }

            } else if (v == registeredButton) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(regMessageEditText.getWindowToken(), 0);
                regBool = true;
                nonregBool = false;
                nonreg_Layout.setVisibility(View.GONE);
                reg_Layout.setVisibility(View.VISIBLE);
                nonregisteredButton.setTextColor(this.getResources().getColor(R.color.phase2_Lighttext_color));
                nonregisteredButton.setTypeface(null, Typeface.NORMAL);
                registeredButton.setTextColor(this.getResources().getColor(R.color.text_color_black));
                registeredButton.setTypeface(null, Typeface.BOLD);
                // On the registered tab, the credential rows reappear, which matters after
                // logged-in mode or an earlier registered submission has hidden them.
                userNameRow.setVisibility(View.VISIBLE);
                passwordRow.setVisibility(View.VISIBLE);
                firstnameEditText.setText("");
                lastnameEditText.setText("");
                emailEditText.setText("");
                mobileEditText.setText("");
                usernameEditText.setText("");
                passwordEditText.setText("");
                nonRegMessageEditText.setText("");
                regMessageEditText.setText("");
                edtTextCaptcha.setText("");


                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo
                        .isConnected()) {
                    new GetCaptchaTextRegistered_asyncTask().execute();
                } else {
                    DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                            "Captcha @NetworkConnection not available.", false);
                }
            } else if (v == submitButton) {
                // Logged-in submit uses the stored credentials rather than the hidden fields. It
                // checks only the message and then the terms box, and no captcha is asked for
                // because that row is hidden in this mode.
                if (loginStatus.contains("yes")) {
                    reg_username = userName;
                    reg_password = password;
                    reg_Layout.setVisibility(View.VISIBLE);
                    nonreg_Layout.setVisibility(View.GONE);
                    reg_message = regMessageEditText.getEditableText().toString().trim();
                    etRegCatcha = edtTextCaptcha.getText().toString().trim();
                    if (reg_message.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Please enter Message.", false);


                    } else if (!loginStatus.contains("yes")) {
                        if (etRegCatcha.equals("")) {
                            DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                    "Please enter Captcha", false);
                            edtTextCaptcha.requestFocus();
                        }

                    } else if (!termsBool) {

                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Contract Termination Form @Please select the terms & conditions", false);
                    } else {

                        ConnectivityManager connMgrlogin = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfologin = connMgrlogin.getActiveNetworkInfo();
                        if (networkInfologin != null && networkInfologin
                                .isConnected()) {
                            new RegisteredAsyncTask().execute();
                        } else {
                            DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                    "Enquire@Network connection not found.", false);
                        }
                    }

                } else if (nonreg_Layout.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(nonRegMessageEditText.getWindowToken(), 0);
                    nonreg_firstname = firstnameEditText.getEditableText().toString().trim();
                    nonreg_lastname = lastnameEditText.getEditableText().toString().trim();
                    nonreg_email = emailEditText.getEditableText().toString().trim();
                    nonreg_mobile = mobileEditText.getEditableText().toString().trim();
                    nonreg_message = nonRegMessageEditText.getEditableText().toString().trim();
                    etnonRegcaptcha = edtTextCaptcha.getText().toString().trim();
                    // The matcher is built before the checks but is only evaluated once the name
                    // checks have passed.
                    Matcher m1 = compiledEmailPattern.matcher(nonreg_email);// mail format
                    if (nonreg_firstname.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Please enter your First Name.", false);

                    } else if (nonreg_lastname.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Please enter your Last Name.", false);

                    } else if (nonreg_email.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Please provide a valid Email id.", false);

                    } else if (!m1.matches() && !nonreg_email.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Please provide a valid Email id.", false);

                    } else if (nonreg_mobile.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Please provide a valid Mobile number.", false);

                    } else if (!Pattern.matches("^[0-9]{12}$", nonreg_mobile) && !nonreg_mobile.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Please provide a valid Mobile number.", false);

                    } else if (nonreg_message.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Please enter Your enquiry Details.", false);


                    } else if (etnonRegcaptcha.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Please enter Captcha", false);
                        edtTextCaptcha.requestFocus();

                    } else if (!termsBool) {

                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Contract Termination Form @Please select the terms & conditions", false);
                    } else {
                        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo
                                .isConnected()) {
                            new UnregisteredAsyncTask().execute();
                        } else {
                            DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                    "Network connection not found.", false);

                        }
                    }

                } else if (reg_Layout.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(regMessageEditText.getWindowToken(), 0);
                    reg_username = usernameEditText.getEditableText().toString().trim();
                    reg_password = passwordEditText.getEditableText().toString().trim();
                    reg_message = regMessageEditText.getEditableText().toString().trim();
                    etRegCatcha = edtTextCaptcha.getText().toString().trim();
                    if (reg_username.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Please enter User Name.", false);


                    } else if (reg_password.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Please enter Password.", false);


                    } else if (reg_message.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Please enter Message.", false);


                    } else if (etRegCatcha.equals("")) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Please enter Captcha", false);
                        edtTextCaptcha.requestFocus();

                    } else if (!termsBool) {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Contract Termination Form @Please select the terms & conditions", false);

                    } else {

                        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo
                                .isConnected()) {
                            new RegisteredAsyncTask().execute();
                        } else {
                            DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                    "Network connection not found.", false);

                        }

                    }
                }

            } else if (v == cancelButton) {
                // The keyboard is hidden using the registered message field's window token. Any
                // field in the same window serves, since it is one window.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(regMessageEditText.getWindowToken(), 0);
                finish();
            } else if (v == ivRefreshimage) {
                // Refresh chooses the captcha tag from the current mode: "login" when logged in or
                // when the registered form is visible, and "enquiry" when the unregistered form is
                // visible.
                if (loginStatus.contains("yes")) {
                    ConnectivityManager connMgrlogin = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfologin = connMgrlogin.getActiveNetworkInfo();
                    if (networkInfologin != null && networkInfologin
                            .isConnected()) {
                        new GetCaptchaTextRegistered_asyncTask().execute();
                    } else {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Captcha @NetworkConnection not available.", false);

                    }


                } else if (nonreg_Layout.getVisibility() == View.VISIBLE) {

                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo
                            .isConnected()) {
                        new GetCaptchaTextNonRegistered_asyncTask().execute();
                    } else {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Captcha @NetworkConnection not available.", false);

                    }


                } else if (reg_Layout.getVisibility() == View.VISIBLE) {
                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo
                            .isConnected()) {
                        new GetCaptchaTextRegistered_asyncTask().execute();
                    } else {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Captcha @NetworkConnection not available.", false);

                    }

                }
            } else if (v == termsCheckImageView) {
                // The check box image is swapped to match the new state, so the picture always
                // reflects termsBool.
                if (!termsBool) {
                    termsCheckImageView.setBackgroundResource(R.drawable.check_box_with_tick);
                    termsBool = true;
                } else {
                    termsCheckImageView.setBackgroundResource(R.drawable.check_box);
                    termsBool = false;
                }
            } else if (v == termsTextView) {
                Intent i3 = new Intent(EmailEnquiryActivity.this, FAQ_Activity.class);
                // CLEAR_TOP reuses an existing FAQ_Activity in the task and closes any activities
                // above it, instead of stacking a second copy.
                i3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i3.putExtra("login", "no@Terms");
                i3.putExtra("Terms", "Terms");
                startActivity(i3);

            } else if (v == iv_EmailEnquireScreenPhase2_back_Image) {
                onBackPressed();
            }
        }
    }

    /**
     * Submits an enquiry for a visitor with no account in two calls run one after the other.
     * SetSPFM_CreateProspectPartner checks the captcha and returns a prospect number in
     * sEnquiryRequest. SetSPFM_CreateEnquiryOfPartner then files the message under that number and
     * returns the enquiry number. The second call runs only if the first reply contains an Enquiry
     * element.
     */
    public class UnregisteredAsyncTask extends AsyncTask<Void, Void, Object> {

        String unregNumber = "";
        String regNumber = "";
        String seesionid = "";
        NodeList nodelist, nodelist1, ndSid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressUnRegDialog = new ProgressDialog(EmailEnquiryActivity.this,
                        android.R.style.Theme_Material_Light_Dialog_Alert);

            } else {
                progressUnRegDialog = new ProgressDialog(EmailEnquiryActivity.this);
            }

            progressUnRegDialog.setMessage("" + getString(R.string.plzWait));
            progressUnRegDialog.setCancelable(false);
            progressUnRegDialog.show();
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {


                // Credentials are read from LOGINPREFERENCES. Missing keys become empty Username,
                // Password and PartnerID elements.
                String userid_passwordString = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username>" + "<Password>" +
                        escapeXml(prefs.getString("PASSWORD", "")) + "</Password>" + "<PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                // The first call carries contact details and the captcha answer but not the
                // message, which goes only in the second call.
                String strRequest = "<SetSPFM_CreateProspectPartner xmlns=\"http://tempuri.org/\"><sFirstName>" + escapeXml(nonreg_firstname) +
                        "</sFirstName><sLastName>" + escapeXml(nonreg_lastname) + "</sLastName><sEmail>" + escapeXml(nonreg_email) +
                        "</sEmail><sMobile>" + escapeXml(nonreg_mobile) + "</sMobile><sDeviceID>" + uuid + "</sDeviceID><sCaptcha>" +
                        escapeXml(etnonRegcaptcha) + "</sCaptcha></SetSPFM_CreateProspectPartner>";

                response = CommonFunction.CommonRequest(userid_passwordString, strRequest,
                        EmailEnquiryActivity.this);

                if (!response.toString().equals("251")) {

                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response.toString());
                    // The last Enquiry element wins. An empty unregNumber later yields the
                    // "Partner Id is not generated" dialog.
                    nodelist = doc.getElementsByTagName("Enquiry");
                    if (nodelist.getLength() != 0) {
                        HashMap<String, String> map = null;
                        for (int i = 0; i < nodelist.getLength(); i++) {
                            map = new HashMap<String, String>();
                            Element e = (Element) nodelist.item(i);
                            unregNumber = parser.getValue(e, "sEnquiryRequest");
                        }
                        // Each SID found is stored under SESSIONID with apply(), which writes
                        // asynchronously. The last element present wins.
                        ndSid = doc.getElementsByTagName("Session");

                        if (ndSid.getLength() != 0) {
                            for (int i = 0; i < ndSid.getLength(); i++) {
                                map = new HashMap<String, String>();
                                Element e = (Element) ndSid.item(i);
                                seesionid = parser.getValue(e, "SID");
                                SharedPreferences.Editor editor = ObscuredSharedPreferences.getPrefs(EmailEnquiryActivity.this,
                                        "LOGINPREFERENCES", Context.MODE_PRIVATE).edit();
                                editor.putString("SESSIONID", seesionid);
                                editor.apply();
                            }
                        }
                        MessageText messageText;
                        messageText = new MessageText();
                        // The escaped message is stored through MessageText and placed into
                        // sMessage by string concatenation, that is, through that object's
                        // toString.
                        messageText.add(escapeXml(nonreg_message));
                        // The second call uses the new prospect number as PartnerID with empty
                        // credentials. sFlatUnit is left empty here, whereas the registered
                        // requests send unitNotext.
                        userid_passwordString = "<Username></Username>" + "<Password></Password>" + "<PartnerID>" + unregNumber + "</PartnerID>";
                        strRequest = "<SetSPFM_CreateEnquiryOfPartner xmlns=\"http://tempuri.org/\"><sPartnerID>" + unregNumber + "</sPartnerID>" +
                                "<sROType>" + roType + "</sROType>" + "<sCurUasge>" + ZzcurrUsageEn + "</sCurUasge>" + "<sUnitType>"
                                + ZzunitType + "</sUnitType>" + "<sLocation>" + swenrtext + "</sLocation>" + "<sBldgNo>" + GrpSgenr + "</sBldgNo>" + "<sFlatUnit></sFlatUnit>" +
                                "<sMessage>" + messageText + "</sMessage><bHot>false</bHot>" + "<sUnitPrice>" + doubleString + "</sUnitPrice>"
                                + "<bUserAlreadyLoggedIn>" + bUserAlreadyLoggedIn + "</bUserAlreadyLoggedIn>" + "</SetSPFM_CreateEnquiryOfPartner>";
                        response1 = CommonFunction.CommonRequest(userid_passwordString, strRequest,
                                EmailEnquiryActivity.this);

                        // A "251" reply to the second call leaves regNumber empty, which
                        // onPostExecute reports as "Unable to submit".
                        if (!response1.toString().equals("251")) {

                            XMLParser parser1 = new XMLParser();
                            Document doc1 = parser1.getDomElement(response1.toString());
                            nodelist1 = doc1.getElementsByTagName("SetSPFM_CreateEnquiryOfPartnerResponse");
                            if (nodelist1.getLength() != 0) {
                                for (int i = 0; i < nodelist1.getLength(); i++) {
                                    map = new HashMap<String, String>();
                                    Element e = (Element) nodelist1.item(i);
                                    regNumber = parser1.getValue(e, KEY_REG_RES);
                                }
                            }

                        }
                    }

                }
            } catch (Exception e) {
                e.getMessage();
                // On an exception response1 is set to empty, so onPostExecute still resets the
                // form and reports from whatever unregNumber and regNumber had reached.
                response1 = "";

            }
            // Returns null because onPostExecute works from response1, unregNumber and regNumber.
            // If the first reply is "251" or has no Enquiry element, response1 is never assigned.
            // On a first submission it is then still null, and onPostExecute only closes the
            // progress dialog.
            return null;

        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (progressUnRegDialog != null && progressUnRegDialog.isShowing()) {
                progressUnRegDialog.dismiss();
            }
            // The form is reset when the second call produced a reply or the request failed. After that,
            // unregNumber is checked first, so a missing partner number reports "Partner Id is not
            // generated" even if regNumber holds something.
            if (response1 != null) {
                nonreg_Layout.setVisibility(View.VISIBLE);
                reg_Layout.setVisibility(View.GONE);
                nonregisteredButton.setTextColor(EmailEnquiryActivity.this.
                        getResources().getColor(R.color.text_color_black));
                nonregisteredButton.setTypeface(null, Typeface.BOLD);
                registeredButton.setTextColor(EmailEnquiryActivity.this.getResources().
                        getColor(R.color.text_lable_color));
                registeredButton.setTypeface(null, Typeface.NORMAL);
                firstnameEditText.setText("");
                lastnameEditText.setText("");
                emailEditText.setText("");
                mobileEditText.setText("");
                nonRegMessageEditText.setText("");
                edtTextCaptcha.setText("");

                if (unregNumber != null && !unregNumber.equals("")) {
                    if (regNumber != null && !regNumber.equals("")) {
                        // The dialog cannot be cancelled, so OK is the only way out, and it
                        // finishes the activity after a successful enquiry.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(EmailEnquiryActivity.this);
                        builder1.setTitle("Enquire");
                        builder1.setCancelable(false);
                        builder1.setMessage("Your enquiry number is " + regNumber + ".\n" +
                                "Thank you for using Acme eServices.\n" +
                                "Your information has been successfully updated.\n" +
                                "Someone from our customer happiness employees will contact you shortly.");
                        builder1.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                EmailEnquiryActivity.this.finish();

                            }
                        });
                        builder1.show();
                    } else {
                        // The form has already been cleared at this point, so the visitor must
                        // type everything again and answer a new captcha to retry.
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Unable to submit the Enquiry.", false);
                    }
                } else {
                    DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                            "Enquire@Your Partner Id is not generated.", false);
                }
            }

        }

    }

    /**
     * Submits an enquiry for an account holder. When not logged in, it first authenticates through
     * GetAD_AuthenticateUser with the captcha answer, takes tenantNumber from the User element as
     * the partner ID, then files the enquiry. When logged in, it files the enquiry directly under
     * the stored TENANTNUMBER.
     */
    public class RegisteredAsyncTask extends AsyncTask<Void, Void, Object> {

        /**
         * Starts as the marker "id". If authentication returns no User element, or its reply is
         * "251", the value stays "id", the enquiry call is skipped and regNumber stays empty.
         */
        String regPartnerId = "id";
        String regNumber = "";
        NodeList nodelist, nodelist1, nlerror, sid;
        String message = "";
        String seesionid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressUnRegDialog = new ProgressDialog(EmailEnquiryActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                progressUnRegDialog = new ProgressDialog(EmailEnquiryActivity.this);
            }
            progressUnRegDialog.setMessage("" + getString(R.string.plzWait));
            progressUnRegDialog.setCancelable(false);
            progressUnRegDialog.show();
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                if (!loginStatus.contains("yes")) {
                    //for Login
                    bUserAlreadyLoggedIn = false;
                    String strRequest = "<Username>" + escapeXml(reg_username) + "</Username><Password>" + escapeXml(reg_password) + "</Password><PartnerID></PartnerID>";
                    String request = "<GetAD_AuthenticateUser xmlns=\"http://tempuri.org/\"><sUserID>" + escapeXml(reg_username) +
                            "</sUserID><sPassword>" + escapeXml(reg_password) + "</sPassword><sDeviceID>" + uuid + "</sDeviceID>" +
                            "<sCaptcha>" + escapeXml(etRegCatcha) + "</sCaptcha></GetAD_AuthenticateUser>";
                    response = CommonFunction.CommonRequest(strRequest, request, EmailEnquiryActivity.this);
                    if (!response.toString().equals("251")) {

                        XMLParser parser = new XMLParser();
                        Document doc1 = parser.getDomElement(response.toString());
                        nodelist = doc1.getElementsByTagName("User");
                        HashMap<String, String> map = null;
                        if (nodelist.getLength() != 0) {
                            for (int i = 0; i < nodelist.getLength(); i++) {
                                map = new HashMap<String, String>();
                                Element e = (Element) nodelist.item(i);
                                regPartnerId = parser.getValue(e, "tenantNumber");
                            }
                        }
                        // The session ID from the login reply is stored under SESSIONID before the
                        // enquiry call, which uses the same credentials.
                        sid = doc1.getElementsByTagName("Session");

                        if (sid.getLength() != 0) {
                            for (int i = 0; i < sid.getLength(); i++) {
                                Element e = (Element) sid.item(i);
                                seesionid = parser.getValue(e, "SID");
                                SharedPreferences.Editor editor = ObscuredSharedPreferences.getPrefs(EmailEnquiryActivity.this,
                                        "LOGINPREFERENCES", Context.MODE_PRIVATE).edit();
                                editor.putString("SESSIONID", seesionid);
                                editor.apply();
                            }
                        }
                    }
                    //end login
                    if (!regPartnerId.equals("id")) {
                        MessageText messageText;
                        messageText = new MessageText();
                        messageText.add(escapeXml(reg_message));
                        // The escaped user name and password are sent again alongside the partner
                        // ID taken from the login reply.
                        strRequest = "<Username>" + escapeXml(reg_username) + "</Username>" + "<Password>" + escapeXml(reg_password) + "</Password>" + "<PartnerID>" + regPartnerId + "</PartnerID>";
                        // Like the logged-in request, this path reads the unit details from the
                        // extras "ZzcurrUsageEn", "ZzunitType", "Swenr", "GrpSgenr" and "UnitNo";
                        // the extras "usage", "unittype", "locationId", "building" and "flatunit"
                        // are never filled by the details screen.
                        request = "<SetSPFM_CreateEnquiryOfPartner xmlns=\"http://tempuri.org/\"><sPartnerID>" + regPartnerId +
                                "</sPartnerID><sROType>" + roTypeText + "</sROType>" + "<sCurUasge>" + ZzcurrUsageEn + "</sCurUasge>" + "<sUnitType>" + ZzunitType +
                                "</sUnitType>" + "<sLocation>" + swenrtext + "</sLocation><sBldgNo>" + GrpSgenr + "</sBldgNo>" + "<sFlatUnit>" + unitNotext +
                                "</sFlatUnit>" + "<sMessage>" + messageText + "</sMessage><bHot>false</bHot><sUnitPrice>" + doubleString +
                                "</sUnitPrice>" + "<bUserAlreadyLoggedIn>" + bUserAlreadyLoggedIn + "</bUserAlreadyLoggedIn></SetSPFM_CreateEnquiryOfPartner>";

                        // This call reuses response, so the login reply is overwritten, and
                        // onPostExecute checks "251" against the enquiry reply alone.
                        response = CommonFunction.CommonRequest(strRequest, request, EmailEnquiryActivity.this);
                        if (!response.toString().equals("251")) {

                            XMLParser parser = new XMLParser();
                            Document doc1 = parser.getDomElement(response.toString());
                            nodelist1 = doc1.getElementsByTagName("SetSPFM_CreateEnquiryOfPartnerResponse");
                            if (nodelist1.getLength() != 0) {
                                for (int i = 0; i < nodelist1.getLength(); i++) {
                                    Element e = (Element) nodelist1.item(i);
                                    regNumber = parser.getValue(e, KEY_REG_RES);
                                }
                            }
                            // Any ErrorMsg is kept in message. The success test in onPostExecute
                            // depends only on regNumber.
                            nlerror = doc1.getElementsByTagName("Error");

                            if (nlerror.getLength() != 0) {
                                for (int i = 0; i < nlerror.getLength(); i++) {
                                    Element e = (Element) nlerror.item(i);
                                    message = parser.getValue(e, "ErrorMsg");
                                }
                            }

                        }
                    }


                } else {
                    // The logged-in path skips authentication, and the captcha answer is not sent.
                    // tenantnumber, read from preferences in onCreate, becomes both PartnerID and
                    // sPartnerID.
                    bUserAlreadyLoggedIn = true;
                    MessageText messageText;
                    messageText = new MessageText();
                    messageText.add(escapeXml(reg_message));
                    String userid_passwordString = "<Username>" + escapeXml(reg_username) + "</Username>" + "<Password>" + escapeXml(reg_password) + "</Password>" + "<PartnerID>" + tenantnumber + "</PartnerID>";
                    String strRequest = "<SetSPFM_CreateEnquiryOfPartner xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantnumber +
                            "</sPartnerID><sROType>" + roType + "</sROType>" + "<sCurUasge>" + ZzcurrUsageEn + "</sCurUasge>" + "<sUnitType>" + ZzunitType + "</sUnitType>" + "<sLocation>" + swenrtext + "</sLocation>"
                            + "<sBldgNo>" + GrpSgenr + "</sBldgNo>" + "<sFlatUnit>" + unitNotext + "</sFlatUnit>"
                            + "<sMessage>" + messageText + "</sMessage><bHot>false</bHot><sUnitPrice>" + doubleString + "</sUnitPrice><bUserAlreadyLoggedIn>" +
                            bUserAlreadyLoggedIn + "</bUserAlreadyLoggedIn>" + "</SetSPFM_CreateEnquiryOfPartner>";

                    response = CommonFunction.CommonRequest(userid_passwordString, strRequest, EmailEnquiryActivity.this);

                    if (!response.toString().equals("251")) {

                        XMLParser parser = new XMLParser();
                        Document doc1 = parser.getDomElement(response.toString());
                        nodelist1 = doc1.getElementsByTagName("SetSPFM_CreateEnquiryOfPartnerResponse");
                        if (nodelist1.getLength() != 0) {
                            HashMap<String, String> map = null;
                            for (int i = 0; i < nodelist1.getLength(); i++) {
                                map = new HashMap<String, String>();
                                Element e = (Element) nodelist1.item(i);
                                regNumber = parser.getValue(e,
                                        KEY_REG_RES);
                            }
                        }
                        nlerror = doc1.getElementsByTagName("Error");

                        if (nlerror.getLength() != 0) {
                            for (int i = 0; i < nlerror.getLength(); i++) {
                                Element e = (Element) nlerror.item(i);
                                message = parser.getValue(e,
                                        "ErrorMsg");
                            }
                        }

                    }
                }

            } catch (Exception e) {
                // An exception sets response to empty, which is not "251", so onPostExecute falls
                // through to its failure dialog because regNumber stays empty.
                response = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog is dismissed without an isShowing check, since this task created and
            // showed it in onPreExecute.
            if (progressUnRegDialog != null) {
                progressUnRegDialog.dismiss();
            }
            // Only a "251" reply to the last call made goes to login. For the not-logged-in path
            // that is the enquiry call, or the authentication call if the enquiry call was
            // skipped.
            if (response.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(EmailEnquiryActivity.this);
            } else {
                if (loginStatus.equals("yes")) {
                    // In logged-in mode the form layout is restored but the message field is not
                    // cleared. On failure the plain dialog leaves the activity open so the message
                    // can be sent again.
                    reg_Layout.setVisibility(View.VISIBLE);
                    userNameRow.setVisibility(View.GONE);
                    passwordRow.setVisibility(View.GONE);
                    nonreg_Layout.setVisibility(View.GONE);
                    if (regNumber != null && !regNumber.equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EmailEnquiryActivity.this);
                        builder.setTitle("Enquire");
                        builder.setCancelable(false);
                        builder.setMessage("Your enquiry number is " + regNumber + ".\n" +
                                "Thank you for using Acme customer eServices.\n" +
                                "Your information has been successfully updated.\n" +
                                "We shall respond to you shortly.");
                        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                EmailEnquiryActivity.this.finish();

                            }
                        });
                        builder.show();
                    } else {
                        DialogClass.createDAlertDialog(EmailEnquiryActivity.this,
                                "Enquire@Unable to submit the enquiry.", false);
                    }

                } else {
                    // The registered tab is re-highlighted and its fields and captcha answer are
                    // cleared, whatever the outcome.
                    nonreg_Layout.setVisibility(View.GONE);
                    reg_Layout.setVisibility(View.VISIBLE);
                    nonregisteredButton.setTextColor(EmailEnquiryActivity.this.
                            getResources().getColor(R.color.text_lable_color));
                    nonregisteredButton.setTypeface(null, Typeface.NORMAL);
                    registeredButton.setTextColor(EmailEnquiryActivity.this.getResources().
                            getColor(R.color.text_color_black));
                    registeredButton.setTypeface(null, Typeface.BOLD);
                    usernameEditText.setText("");
                    passwordEditText.setText("");
                    regMessageEditText.setText("");
                    edtTextCaptcha.setText("");

                    if (regNumber != null && !regNumber.equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EmailEnquiryActivity.this);
                        builder.setTitle("Enquire");
                        builder.setCancelable(false);
                        builder.setMessage("Your enquiry number is " + regNumber + ".\n" +
                                "Thank you for using Acme customer eServices.\n" +
                                "Your information has been successfully updated.\n" +
                                "We shall respond to you shortly.");
                        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                EmailEnquiryActivity.this.finish();

                            }
                        });
                        builder.show();

                    } else {
                        // Unlike the logged-in failure, this dialog's OK also finishes the
                        // activity, so a failed registered submission closes the screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(EmailEnquiryActivity.this);
                        builder.setTitle("Enquire");
                        builder.setCancelable(false);
                        builder.setMessage("Unable to submit the enquiry.");
                        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                EmailEnquiryActivity.this.finish();

                            }
                        });
                        builder.show();
                    }

                }
            }

        }
    }
}
