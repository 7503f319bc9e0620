/*
 * Runs the sign-in screen. It checks the typed user ID and password, sends them as an XML request
 * through CommonFunction.CommonRequest on an AsyncTask, saves the returned profile in the
 * LOGINPREFERENCES store, then sends a second request with device details before opening
 * TransactionsScreenActivity. Two managed dialogs handle account recovery: forgot user ID sends a
 * BP number, and forgot password first sends BP number, email and a captcha, then switches to an
 * OTP form. All tasks share the activity field response, which each resets in onPreExecute and
 * reads back in onPostExecute. They also read the form strings that click handlers store just
 * before execute(). Every time the screen is created, onCreate blanks several preference stores.
 */
package com.braleria.properties;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.TextCaptcha;
import com.braleria.properties.unregistered.XMLParser;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves both as click listener for its own views and as listener for the GestureDetector built in
 * onCreate. Of the gesture callbacks, only onFling acts; the others return false or do nothing.
 */
@SuppressWarnings("ALL")
public class LoginScreenActivity2 extends AppCompatActivity
        implements View.OnClickListener, GestureDetector.OnGestureListener {

    /**
     * Dialog ids passed to showDialog, matched in onCreateDialog and given to removeDialog on
     * every close path. Removing the cached dialog makes the next showDialog build it again, so
     * the forgot-password dialog always reopens on its first form.
     */
    static final int FORGOTPASSWORD = 100;
    static final int FORGOTUSERID = 101;

    ImageView homeImage;
    ImageView imageView;
    EditText editUserName;
    EditText editPassword;
    TextView forgot_pwd_textview;
    TextView forgot_username_textview;
    /**
     * Reassigned to the editor of whichever store is being written, both in onCreate and after a
     * forgot-password mail is sent.
     */
    SharedPreferences.Editor editor;
    SharedPreferences.Editor loginPrefsEditor;
    SharedPreferences sharedPreferences;
    ImageView ivsecurelogin;
    ImageView iv_fingerprint_icon;

    /**
     * Ids for the two quick-action items built in onCreate: one holds the tenant image, the other
     * the email2 image.
     */
    private static final int ID_PARTNER = 1;
    private static final int ID_MOBILE = 2;

    /**
     * Device identifier from CommonFunction.getUUIDVal, set in onCreate. It is written as
     * sDeviceID in the login, captcha and forgot-password request bodies.
     */
    private String uuid;
    // login xml tags
    static final String KEY_ARABIC_NAME = "ArabicName";
    /**
     * Child tag names read from each User element of the login response. LoginPostExecute-side
     * code maps them to preference keys, for example BpName to NAME, tenantNumber to TENANTNUMBER
     * and EidPassport to EID.
     */
    static final String KEY_BPNAME = "BpName";
    static final String KEY_PRELANG = "PrefLang";
    static final String KEY_TITLE = "Title";
    static final String KEY_TYPE = "Type";
    static final String KEY_DGUSER = "DgUser";
    static final String KEY_EMAIL = "EMail";
    static final String KEY_LMUSER = "LmUser";
    static final String KEY_MOBILE = "Mobile";
    static final String KEY_PMUSER = "pmUser";
    static final String KEY_TENANT_NUMBER = "tenantNumber";
    static final String KEY_EMIRATES_ID = "EidPassport";
    // login SOAP Action
    public String SOAP_ACTION = "";
    /**
     * These action strings start empty. onCreate fills them by putting the same namespace text
     * held in TARGET_NAME_SPACE in front of each method name.
     */
    public String SOAP_ACTION_FORGOTPASSWORD = "";
    public String SOAP_ACTION_FORGOTUSERID = "";
    public String SOAP_ACTION_OTP_FORGOTPASSWORD = "";

    // login SOAP Method

    public String METHOD_NAME_LOGIN = "GetAD_AuthenticateUser";
    /**
     * The OTP method name also builds the request element in OTP_forgotPasswordAsynctask:
     * appending _PartnerID gives SetAD_ForgotPasswordOTP_PartnerID as both opening and closing
     * tag.
     */
    public String METHOD_NAME_FORGOTPASSWORD = "SetAD_ForgotPassword";
    public String METHOD_NAME_FORGOTUSERID = "SetAD_ForgotUserID";
    public String METHOD_NAME_OTP_FORGOTPASSWORD = "SetAD_ForgotPasswordOTP";
    /**
     * Used as the xmlns attribute in the browser-details and OTP request bodies. The login,
     * captcha and forgot requests write the same namespace inline instead.
     */
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    // For Browser SOAP
    public String SOAP_ACTION_SAVE_LOGIN_CHK_BROWSER = "";
    /**
     * Element name for the request BrowserDetailsAsyncTack sends after a successful login. It is
     * used for both the opening and the closing tag.
     */
    public String METHOD_NAME_SAVE_LOGIN_CHK_BROWSER = "GETSPFM_SAVE_LOGIN_CHK_BROWSER";


    //GENERIC_FUNCTION soap
    public String SOAP_ACTION_GENERIC_FUNCTION = "";
    public String METHOD_NAME_GENERIC_FUNCTION = "GENERIC_FUNCTION";


    /**
     * Set true in onCreate and onResume. Set false just before either recovery dialog is requested
     * from onClick.
     */
    boolean buttonEnabled;

    // Dialog
    Dialog password_dialog;

    /**
     * One progress dialog per kind of task. Each task creates its own in onPreExecute and
     * dismisses it in onPostExecute. dismissProgressDialog closes any still showing when the
     * activity is destroyed.
     */
    ProgressDialog loginProgressDialog;
    ProgressDialog CaptchaDialog;
    ProgressDialog ForgotUserDialog;
    ProgressDialog ForgotPasswordDialog;
    ProgressDialog OTP_Dialog;
    ProgressDialog statusProgressDialog;
    //xml variables
    Object response;
    /**
     * Form values that click handlers read on the UI thread just before a task starts. The task's
     * doInBackground then reads these fields, so they must be set before execute(). When the OTP
     * is resent, partnerId_pwd_String and Email_String are refilled from saved preferences.
     */
    String userName = "", password = "", partnerId_pwd_String = "", Email_String = "", partnerId_userid_String = "", OTP_userId_String = "", OTP_newpassword_String = "", OTP_String = "", OTP_retypePasswordString = "";

    TextView tv_ResendOTP;
    Button ok_button_pwd_popup, OTP_fgpSubmitBtn, forgotOTPCancelButton;
    Button cancel_button_userid_popup, ok_button_userid_popup, forgotCancelButton;
    TableRow tablerow1, tablerow2;
    TableLayout forgotpassword_tablelayout, forgotpassword_OTP_tablelayout;

    // Dialog
    Dialog user_dialog;
    /**
     * These fields live inside the recovery dialogs and are bound again each time onCreateDialog
     * builds a dialog.
     */
    EditText Email_Edittext, partnerId_pwd_Edittext, partnerId_userid_Edittext, OTP_userId_EditText, OTP_newpassword_EditText, OTP_EditText, OTP_retypePasswordEditText;

    Pattern p = Pattern.compile("^([a-zA-Z0-9_.+-])+@{1}([a-zA-Z0-9_.-])+\\.([a-zA-Z])+");

    ImageView buttonLogin, buttonRegister;

    TextView tool_bar_right_TextView;
    TextView tvError;
    ImageView iv_LoginScreenPhase2_back_Image, iv_back;

    private ImageView ivRefreshimage;
    private ImageView ivforgot_passwordRefreshimage;
    private ImageView imgCAPTCHA;
    private LinearLayout ll_LoginSceenActivity_CAPTCHA;
    private LinearLayout ll_forgot_password_CAPTCHA;
    // Shared Preference
    ObscuredSharedPreferences prefs;
    // Forget Password

    TextView tvforgotpassswordCAPTCHA;
    ImageView password_id_info, partnerInfo, emailInfo, partrnerInfo_userid;
    private EditText edtforgotpassTextCaptca;

    // ActionBar
    ProgressDialog browserProgressDialog;
    protected Toolbar mToolbar;
    private GoogleApiClient mGoogleApiClient;
    ImageView mobileInfo;
    LinearLayout lluserNameLayout;
    Boolean saveLogin;
    TextView tv_LoginScreenPhase2_back_text;
    QuickAction mQuickAction1, mQuickAction2;
    ActionItem addItem1, addItem2;
    String statusCodeString = "", statusMessageString = "", loginStatus = "", responseStatus;
    boolean click;

    /**
     * Rule texts built in onCreate, each line ending in a newline except the last. The info icon
     * beside the new-password field shows passBuilder's text.
     */
    StringBuffer builder = null, passBuilder = null, cnfpassBuilder = null;

    // For captcha

    private EditText edtTextCaptcha;
    private TextCaptcha textCaptcha;
    private String captcha;
    /**
     * Captcha text typed into the first forgot-password form. The Resend OTP link sets it to
     * empty, so a resend request carries an empty sCaptcha element.
     */
    private String forgotpasscaptcha;
    private int numberOfCaptchaFalse = 0;
    /**
     * Set back to 0 once BrowserDetailsAsyncTack moves on to the transactions screen.
     */
    private int count = 0;
    /**
     * captchaFPString holds the text GetCaptchaTextForgotPassword_asyncTask extracts. It is
     * cleared in that task's onPreExecute, so a failed fetch never shows an older captcha.
     */
    private String captchaString = "", captchaFPString = "";
    PopupWindow popupWindow;

    /**
     * Closes every progress dialog that exists and is still showing. onDestroy calls it so no
     * dialog window stays attached to a destroyed activity. The null check covers tasks that never
     * ran. The isShowing check covers dialogs their own onPostExecute already closed.
     */
    private void dismissProgressDialog() {
        if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
            loginProgressDialog.dismiss();
        }
        if (ForgotUserDialog != null && ForgotUserDialog.isShowing()) {
            ForgotUserDialog.dismiss();
        }
        if (ForgotPasswordDialog != null && ForgotPasswordDialog.isShowing()) {
            ForgotPasswordDialog.dismiss();
        }
        if (OTP_Dialog != null && OTP_Dialog.isShowing()) {
            OTP_Dialog.dismiss();
        }

        if (statusProgressDialog != null && statusProgressDialog.isShowing()) {
            statusProgressDialog.dismiss();
        }

        if (browserProgressDialog != null && browserProgressDialog.isShowing()) {
            browserProgressDialog.dismiss();
        }
    }

    // Escapes XML markup characters in values placed inside SOAP request elements
    private static String escapeXml(String value) {
        // Null passes through unchanged. String concatenation in the callers then writes the text
        // null into the request.
        if (value == null) {
            return null;
        }
        // The ampersand is replaced first, so the ampersands added by the next two replacements
        // are not escaped again: a<b&c becomes a&lt;b&amp;c. Only these three characters are
        // changed.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Hint Dialog
    public void hintDialog(final String hintType) {
        // Shows a dialog with no title and one hint image. partnerID picks the tenant drawable and
        // email picks email2. Any other value leaves the image without a background. The dialog's
        // back button dismisses it.
        final Dialog dialog = new Dialog(LoginScreenActivity2.this);
        // The no-title feature must be requested before setContentView below. Once content has
        // been added, the window refuses feature requests.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater factory = LoginScreenActivity2.this.getLayoutInflater();
        final View view = factory.inflate(R.layout.imagehint_layout, null);
        dialog.setContentView(view);
        ImageView hintImage = (ImageView) dialog.findViewById(R.id.hint_img);
        if (hintType.equals("partnerID")) {
            hintImage.setBackgroundResource(R.drawable.tenant);
        }
        if (hintType.equals("email")) {
            hintImage.setBackgroundResource(R.drawable.email2);
        }
        Button backHintButton = (Button) dialog.findViewById(R.id._hintcancel);
        backHintButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {

        if (v == homeImage) {
            Intent i = new Intent(LoginScreenActivity2.this, LandingScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("login", "no");
            startActivity(i);

        } else if (v == buttonLogin) {

            // Both values are trimmed. A password typed with leading or trailing spaces is sent
            // without them, and a field of only spaces counts as empty in the checks below.
            userName = editUserName.getEditableText().toString().trim();
            password = editPassword.getEditableText().toString().trim();
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateTime = dateFormat.format(new Date(System.currentTimeMillis()));

            if (userName.equalsIgnoreCase("")) {
                DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Sign in@Please enter User ID.", false);
                editUserName.requestFocus();
            } else if (password.equalsIgnoreCase("")) {
                DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Sign in@Please enter Password.", false);
                editPassword.requestFocus();
            } else {

                // getActiveNetworkInfo returns null when there is no default network. Both null
                // and not connected lead to the alert instead of a task. Every network check in
                // this activity follows the same pattern.
                ConnectivityManager connManager2 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi2 = connManager2.getActiveNetworkInfo();
                if (mWifi2 != null && mWifi2.isConnected()) {
                    new LoginAsyncTask().execute();
                } else {
                    DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Sign in @NetworkConnection not available.", false);
                }
            }

        } else if (v == buttonRegister) {
            // Opens the same registration screen that a right-to-left swipe opens in onFling.
            startActivity(new Intent(LoginScreenActivity2.this, RegistrationScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (v == rememberTextView) {
            // Remember-me is not handled on this screen
        } else if (v == iv_LoginScreenPhase2_back_Image) {
            onBackPressed();
        } else if (v == iv_back) {
            onBackPressed();
        } else if (v == forgot_pwd_textview) {
            // showDialog only calls onCreateDialog when no dialog is cached for the id. Every
            // close path of these dialogs calls removeDialog, so each click builds a fresh one.
            buttonEnabled = false;
            showDialog(FORGOTPASSWORD);
        } else if (v == forgot_username_textview) {
            buttonEnabled = false;
            showDialog(FORGOTUSERID);
        } else {
            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Captcha @NetworkConnection not available.", false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls further down, or they would return
        // null.
        setContentView(R.layout.login_layout_phase2);

        // Hide the status bar at the top.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Read once here. The login, captcha and forgot-password requests reuse it.
        uuid = CommonFunction.getUUIDVal(this);
        // The activity itself is the listener. onTouchEvent forwards touches to this detector,
        // which calls back into onFling and the other gesture methods.
        gestureDetector = new GestureDetector(this, this);


        // Each quick action gets one item with an empty title and a hint drawable, keyed by
        // ID_PARTNER or ID_MOBILE.
        addItem1 = new ActionItem(ID_PARTNER, "", getResources().getDrawable(R.drawable.tenant));
        addItem2 = new ActionItem(ID_MOBILE, "", getResources().getDrawable(R.drawable.email2));
        mQuickAction1 = new QuickAction(this);
        mQuickAction1.addActionItem(addItem1);
        mQuickAction2 = new QuickAction(this);
        mQuickAction2.addActionItem(addItem2);

        click = true;

        builder = new StringBuffer();
        builder.append("" + "1. User ID should not have any space." + '\n');
        builder.append("" + "2. a-z a single character in the range between a and z (case sensitive)." + '\n');
        builder.append("" + "3. A-Z a single character in the range between A and Z (case sensitive)." + '\n');
        builder.append("" + "4. 0-9 a single character in the range between 0 and 9." + '\n');
        builder.append("" + "5. (-_.) these three special characters are allowed." + '\n');
        builder.append("" + "6. Minimum length is 5 and max is 25." + '\n');
        builder.append("" + "7. Should start with alphabet.");

        // Shown by the info icon next to the new-password field in the forgot-password dialog. The
        // OTP submit handler checks most of these rules in code.
        passBuilder = new StringBuffer();
        passBuilder.append("" + "1. New Password must contain at least 3 alphanumeric (letter or number) characters." + '\n');
        passBuilder.append("" + "2. New Password must contain at least one digit." + '\n');
        passBuilder.append("" + "3. New Password must be at least 8 characters and max 12 in length." + '\n');
        passBuilder.append("" + "4. New Password must contain at least one lowercase characters." + '\n');
        passBuilder.append("" + "5. New Password must contain at least one special character (no space)." + '\n');
        passBuilder.append("" + "6. New Password must contain at least one uppercase character." + '\n');
        passBuilder.append("" + "7. New Password should start with alphabet.");

        cnfpassBuilder = new StringBuffer();
        cnfpassBuilder.append("" + "1. Retype Password must contain at least 3 alphanumeric (letter or number) characters." + '\n');
        cnfpassBuilder.append("" + "2. Retype Password must contain at least one digit." + '\n');
        cnfpassBuilder.append("" + "3. Retype Password must be at least 8 characters and max 12 in length." + '\n');
        cnfpassBuilder.append("" + "4. Retype Password must contain at least one lowercase characters." + '\n');
        cnfpassBuilder.append("" + "5. Retype Password must contain at least one special character (no space)." + '\n');
        cnfpassBuilder.append("" + "6. Retype Password must contain at least one uppercase character." + '\n');
        cnfpassBuilder.append("" + "7. Retype Password should start with alphabet.");


        // Opens the login store and blanks the profile keys, including USERNAME and PASSWORD, each
        // time the screen is created. These keys stay empty strings until LoginAsyncTask writes
        // them after a successful sign-in.
        prefs = ObscuredSharedPreferences.getPrefs(LoginScreenActivity2.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("NAME", "");
        editor.putString("EMAIL", "");
        editor.putString("MOBILENUMBER", "");
        editor.putString("TENANTNUMBER", "");
        editor.putString("TYPE", "");
        editor.putString("USERNAME", "");
        editor.putString("PASSWORD", "");
        editor.putString("PMUSER", "");
        editor.putString("DGUSER", "");
        editor.apply();

        //listview
        prefs = ObscuredSharedPreferences.getPrefs(LoginScreenActivity2.this, "LISTVIEWDATA", Context.MODE_PRIVATE);
        // Resets the listing filters: type and the price and size bounds become 0, and location,
        // room and project become empty.
        editor = prefs.edit();
        editor.putInt("TYPECATEGORY", 0);
        editor.putString("LOCATIONCATEGORY", "");
        editor.putString("ROOMCATEGORY", "");
        editor.putString("PROJECTCATEGORY", "");
        editor.putInt("PRICEFROMCATEGORY", 0);
        editor.putInt("PRICETOCATEGORY", 0);
        editor.putInt("SIZEFROMCATEGORY", 0);
        editor.putInt("SIZETOCATEGORY", 0);

        editor.apply();

        // Resets the selected status and category of the service-request store to 0.
        prefs = ObscuredSharedPreferences.getPrefs(LoginScreenActivity2.this, "SERVICEREQUEST", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt("SELECTEDSTATUS", 0);
        editor.putInt("SELECTEDCATEGORY", 0);
        editor.apply();

        // Three stores, this one and the next two, each get their pos and st keys blanked the same
        // way.
        prefs = ObscuredSharedPreferences.getPrefs(LoginScreenActivity2.this, "WASL-PBK", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("pos", "");
        editor.putString("st", "");
        editor.apply();

        prefs = ObscuredSharedPreferences.getPrefs(LoginScreenActivity2.this, "WASL-RENEWAL", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("pos", "");
        editor.putString("st", "");
        editor.apply();


        prefs = ObscuredSharedPreferences.getPrefs(LoginScreenActivity2.this, "WASL-TERM", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("pos", "");
        editor.putString("st", "");
        editor.apply();

        // Blanks the renewal verification details. Afterwards the prefs field still points at this
        // last store. This matters because GetCaptchaTextForgotPassword_asyncTask builds its
        // request header through prefs.
        prefs = ObscuredSharedPreferences.getPrefs(LoginScreenActivity2.this, "RENEWAL_VERIFYINFO_DETAILS", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("RENEW_VERIFY_NAME", "");
        editor.putString("RENEW_VERIFY_ADDRESS1", "");
        editor.putString("RENEW_VERIFY_ADDRESS2", "");
        editor.putString("RENEW_VERIFY_CITY", "");
        editor.putString("RENEW_VERIFY_POSTAL", "");
        editor.putString("RENEW_VERIFY_PHONE", "");
        editor.putString("RENEW_VERIFY_WORKING_HOURS", "");
        editor.putString("RENEW_VERIFY_LOCATIONMAP", "");
        editor.putString("RENEW_VERIFY_ADDRTYPE", "");
        editor.putString("RENEW_VERIFY_BRANCHCODE", "");
        editor.apply();


        // Clears the static session-expired flag and re-enables the button flag for this screen.
        SessionHandler.expired = false;
        buttonEnabled = true;

        // A new list is created on every creation even though the field is static.
        // return_list_items is also static; it is emptied here and again in
        // BrowserDetailsAsyncTack.onPreExecute.
        Login_List_items = new ArrayList<HashMap<String, String>>();
        return_list_items.clear();

        // SOAP Action
        SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME_LOGIN;
        // Each action becomes the namespace followed by the method name, e.g. the namespace text
        // plus SetAD_ForgotUserID.
        SOAP_ACTION_FORGOTPASSWORD = "http://tempuri.org/" + METHOD_NAME_FORGOTPASSWORD;
        SOAP_ACTION_FORGOTUSERID = "http://tempuri.org/" + METHOD_NAME_FORGOTUSERID;
        SOAP_ACTION_OTP_FORGOTPASSWORD = "http://tempuri.org/" + METHOD_NAME_OTP_FORGOTPASSWORD;
        // For Browser SOAP
        SOAP_ACTION_SAVE_LOGIN_CHK_BROWSER = "http://tempuri.org/" + METHOD_NAME_SAVE_LOGIN_CHK_BROWSER;
        SOAP_ACTION_GENERIC_FUNCTION = "http://tempuri.org/" + METHOD_NAME_GENERIC_FUNCTION;

        // These ids belong to login_layout_phase2, which setContentView loaded above.
        editUserName = (EditText) findViewById(R.id.unEditText);
        editPassword = (EditText) findViewById(R.id.pwdEditText);
        buttonLogin = (ImageView) findViewById(R.id.loginButton);
        buttonRegister = (ImageView) findViewById(R.id.iv_registerbutton_phase2);
        forgot_pwd_textview = (TextView) findViewById(R.id.forgot_pwd_textview);
        forgot_username_textview = (TextView) findViewById(R.id.forgot_username_textview);

        iv_LoginScreenPhase2_back_Image = (ImageView) findViewById(R.id.iv_LoginScreenPhase2_back_Image);
        tv_LoginScreenPhase2_back_text = (TextView) findViewById(R.id.tv_LoginScreenPhase2_back_text);
        // Both back controls, this image and iv_back below, call onBackPressed through onClick.
        iv_LoginScreenPhase2_back_Image.setOnClickListener(this);
        tv_LoginScreenPhase2_back_text.setText("back");

        iv_fingerprint_icon = (ImageView) findViewById(R.id.iv_fingerprint_logo);


        // Login, register and both forgot links all go to this activity's onClick.
        buttonLogin.setOnClickListener(this);
        buttonRegister.setOnClickListener(this);
        forgot_pwd_textview.setOnClickListener(this);
        forgot_username_textview.setOnClickListener(this);

        iv_back = (ImageView) findViewById(R.id.iv_loginscreen_back);
        iv_back.setOnClickListener(this);

        Typeface face;
        // The same bold font from CommonFunction.font is applied to both input fields and both
        // forgot links.
        face = CommonFunction.font(LoginScreenActivity2.this, "akrobat_bold");
        editUserName.setTypeface(face);
        editPassword.setTypeface(face);
        forgot_pwd_textview.setTypeface(face);
        forgot_username_textview.setTypeface(face);

        // Both fields start empty and the user ID field takes focus, so returning to the screen
        // never shows earlier credentials.
        editUserName.setText("");
        editPassword.setText("");

        editUserName.requestFocus();
    }

    // Dialog Login Screen
    @Override
    protected Dialog onCreateDialog(int id) {

        // The framework calls this for showDialog ids that have no cached dialog. It builds either
        // recovery dialog, wires all its listeners and returns it. Any other id returns null.
        switch (id) {
            case FORGOTPASSWORD:
                // dialog of Forgot Password

                password_dialog = new Dialog(LoginScreenActivity2.this);
                // Neither recovery dialog can be closed with back or an outside touch. They close
                // through their cancel buttons or through a task's success handler.
                password_dialog.setCancelable(false);
                password_dialog.setCanceledOnTouchOutside(false);
                Objects.requireNonNull(password_dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // requestWindowFeature has to come before setContentView on the next line.
                password_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                password_dialog.setContentView(R.layout.forgotpasswordpopup_phase2);
                password_dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // Stretches the dialog to full width and sizes its height to the content.
                password_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                // The dialog holds two tables. The first collects BP number, email and captcha;
                // the second holds user ID, new password, retype and OTP. The code below controls
                // which one is visible.
                forgotpassword_tablelayout = (TableLayout) password_dialog.findViewById(R.id.forgot_password_tablelayout);
                forgotpassword_OTP_tablelayout = (TableLayout) password_dialog.findViewById(R.id.forgot_password_OTP_tablelayout);

                partnerId_pwd_Edittext = (EditText) password_dialog.findViewById(R.id.partnerId_EditText);
                Email_Edittext = (EditText) password_dialog.findViewById(R.id.Email_EditText);
                OTP_userId_EditText = (EditText) password_dialog.findViewById(R.id.OTP_userId_EditText);
                OTP_newpassword_EditText = (EditText) password_dialog.findViewById(R.id.OTP_newpassword_EditText);
                OTP_retypePasswordEditText = (EditText) password_dialog.findViewById(R.id.OTP_retypepassword_EditText);
                OTP_EditText = (EditText) password_dialog.findViewById(R.id.OTP_EditText);
                tv_ResendOTP = (TextView) password_dialog.findViewById(R.id.tv_Forgot_password_resendOTP);


                tablerow1 = (TableRow) password_dialog.findViewById(R.id.tableRow1);
                tablerow2 = (TableRow) password_dialog.findViewById(R.id.tableRow2);

                ll_forgot_password_CAPTCHA = (LinearLayout) password_dialog.findViewById(R.id.ll_forgot_password_CAPTCHA);
                tvforgotpassswordCAPTCHA = (TextView) password_dialog.findViewById(R.id.tv_forgot_password_textimage);
                edtforgotpassTextCaptca = (EditText) password_dialog.findViewById(R.id.edt_forgot_password_Captchatext);
                ivforgot_passwordRefreshimage = (ImageView) password_dialog.findViewById(R.id.iv_forgot_password_Refreshimage);


                Typeface face;
                face = CommonFunction.font(LoginScreenActivity2.this, "akrobat_bold");
                tv_ResendOTP.setTypeface(face);

                // Each call moves focus to a view that can take it. The last view able to take
                // focus keeps it; views in the hidden OTP table cannot.
                partnerId_pwd_Edittext.requestFocus();
                Email_Edittext.requestFocus();
                OTP_newpassword_EditText.requestFocus();
                OTP_retypePasswordEditText.requestFocus();
                OTP_EditText.requestFocus();
                edtforgotpassTextCaptca.requestFocus();


                face = CommonFunction.font(LoginScreenActivity2.this, "akrobat_bold");

                partnerId_pwd_Edittext.setTypeface(face);
                Email_Edittext.setTypeface(face);
                OTP_userId_EditText.setTypeface(face);
                OTP_newpassword_EditText.setTypeface(face);
                OTP_retypePasswordEditText.setTypeface(face);
                OTP_EditText.setTypeface(face);


                TextView forpass_label = (TextView) password_dialog.findViewById(R.id.tv_forgotpassword_title);
                face = CommonFunction.font(LoginScreenActivity2.this, "akrobat_bold");
                forpass_label.setTypeface(face);
                edtforgotpassTextCaptca.setTypeface(face);
                password_id_info = (ImageView) password_dialog.findViewById(R.id.password_id_info);

                // Shows the password rules text, trimmed, in the shared alert dialog.
                password_id_info.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        DialogClass.createDAlertDialog(LoginScreenActivity2.this, passBuilder.toString().trim(), false);
                    }
                });

                partnerInfo = (ImageView) password_dialog.findViewById(R.id.partner_id_info);
                emailInfo = (ImageView) password_dialog.findViewById(R.id.email_id_info);


                // Both info icons open hintDialog with the key it recognises, partnerID or email.
                partnerInfo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        hintDialog("partnerID");
                    }
                });

                emailInfo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        hintDialog("email");
                    }
                });


                // Resends the OTP without reading the form. BP number and email come back from
                // FP_BPNUMBER and FP_EMAILID, saved when the first mail was sent. bResend becomes
                // true and the captcha is sent empty. The link sits in the OTP table, which
                // becomes visible only after that first success.
                tv_ResendOTP.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        prefs = ObscuredSharedPreferences.getPrefs(LoginScreenActivity2.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
                        partnerId_pwd_String = prefs.getString("FP_BPNUMBER", "");
                        Email_String = prefs.getString("FP_EMAILID", "");


                        bResend = true;
                        forgotpasscaptcha = "";
                        ConnectivityManager connManager2 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mWifi2 = connManager2.getActiveNetworkInfo();
                        if (mWifi2 != null && mWifi2.isConnected()) {
                            new Forgotpassword_asyncTask().execute();
                        } else {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@NetworkConnection not available.", false);
                        }

                    }
                });

                // A newly built dialog always starts on the first table with the OTP table hidden.
                forgotpassword_tablelayout.setVisibility(View.VISIBLE);
                tablerow1.setVisibility(View.VISIBLE);
                tablerow2.setVisibility(View.VISIBLE);
                forgotpassword_OTP_tablelayout.setVisibility(View.GONE);

                ok_button_pwd_popup = (Button) password_dialog.findViewById(R.id.fgpSubmitBtn);
                OTP_fgpSubmitBtn = (Button) password_dialog.findViewById(R.id.OTP_fgpSubmitBtn);
                forgotCancelButton = (Button) password_dialog.findViewById(R.id.fgpCancelBtn);
                forgotOTPCancelButton = (Button) password_dialog.findViewById(R.id.OTP_fgpCancelBtn);

                ConnectivityManager connManager2 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi2 = connManager2.getActiveNetworkInfo();

                // The first table was just made visible, so each newly built dialog starts a
                // captcha fetch when a network is available.
                if(forgotpassword_tablelayout.getVisibility() == View.VISIBLE) {
                    if (mWifi2 != null && mWifi2.isConnected()) {
                        new GetCaptchaTextForgotPassword_asyncTask().execute();
                    } else {
                        DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Captcha @NetworkConnection not available.", false);
                    }
                }


                // The refresh icon asks the server for a new captcha. It does not clear what the
                // user has typed.
                ivforgot_passwordRefreshimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConnectivityManager connManager2 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mWifi2 = connManager2.getActiveNetworkInfo();
                        if (mWifi2 != null && mWifi2.isConnected()) {
                            new GetCaptchaTextForgotPassword_asyncTask().execute();
                        } else {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Captcha @NetworkConnection not available.", false);
                        }
                    }
                });

                // Checks in order: BP number present, email present, email fits pattern p, captcha
                // present. Only the first failure is reported. bResend is set false here, so this
                // request counts as a first send rather than a resend.
                ok_button_pwd_popup.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        // Hides the soft keyboard first, so the alert or progress dialog that
                        // follows is not covered.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(partnerId_pwd_Edittext.getWindowToken(), 0);


                        partnerId_pwd_String = partnerId_pwd_Edittext.getEditableText().toString().trim();
                        Email_String = Email_Edittext.getEditableText().toString().trim();
                        forgotpasscaptcha = edtforgotpassTextCaptca.getText().toString().trim();
                        bResend = false;

                        if (partnerId_pwd_String.equalsIgnoreCase("")) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Please enter BP Number.", false);

                        } else if (Email_String.equalsIgnoreCase("")) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Please provide valid Email id.", false);

                        } else if (!p.matcher(Email_String).matches()) {

                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Please provide valid Email id.", false);

                        } else if (forgotpasscaptcha.equals("")) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Sign in @Please enter Captcha", false);
                            edtforgotpassTextCaptca.requestFocus();

                        } else {
                            ConnectivityManager connManager2 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo mWifi2 = connManager2.getActiveNetworkInfo();
                            if (mWifi2 != null && mWifi2.isConnected()) {
                                new Forgotpassword_asyncTask().execute();
                            } else {
                                DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@NetworkConnection not available.", false);
                            }
                        }
                    }
                });

                // Validates the OTP form entirely on the device before OTP_forgotPasswordAsynctask
                // sends the new password and OTP.
                OTP_fgpSubmitBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(OTP_EditText.getWindowToken(), 0);
                        OTP_newpassword_String = OTP_newpassword_EditText.getText().toString().trim();
                        OTP_retypePasswordString = OTP_retypePasswordEditText.getText().toString().trim();
                        OTP_String = OTP_EditText.getText().toString().trim();

                        Pattern pattern;
                        Matcher matcher;
                        String SPACE_PATTERN = "\\s";
                        pattern = Pattern.compile(SPACE_PATTERN);
                        matcher = pattern.matcher(OTP_newpassword_String);
                        Matcher matcher1 = pattern.matcher(OTP_retypePasswordString);
                        // find() succeeds on any single space, tab or line break anywhere in the
                        // text. Trimming above only removed them from the ends, so inner spaces
                        // are caught here.
                        boolean hasSpace = matcher.find();
                        boolean hasSpace1 = matcher1.find();

                        // Each character-class test wraps its class in .* on both sides and uses
                        // matches(), which works like a search for at least one such character.
                        // Here that means one punctuation symbol from the listed set.
                        String INSERT_PATTERN = ".*[`~!@#$%^&*()\\-_=+\\\\|\\[{\\]};:'\",<.>/?].*";
                        pattern = Pattern.compile(INSERT_PATTERN);
                        matcher = pattern.matcher(OTP_newpassword_String);
                        matcher1 = pattern.matcher(OTP_retypePasswordString);
                        boolean hasInsert = matcher.matches();
                        boolean hasInsert1 = matcher1.matches();

                        // hasDelete and hasDelete1 record whether an uppercase A to Z appears;
                        // hasUpdate checks lowercase a to z, and hasExecute checks a digit.
                        String DELETE_PATTERN = ".*[A-Z].*";
                        pattern = Pattern.compile(DELETE_PATTERN);
                        matcher = pattern.matcher(OTP_newpassword_String);
                        matcher1 = pattern.matcher(OTP_retypePasswordString);
                        boolean hasDelete = matcher.matches();
                        boolean hasDelete1 = matcher1.matches();

                        String UPDATE_PATTERN = ".*[a-z].*";
                        pattern = Pattern.compile(UPDATE_PATTERN);
                        matcher = pattern.matcher(OTP_newpassword_String);
                        matcher1 = pattern.matcher(OTP_retypePasswordString);
                        boolean hasUpdate = matcher.matches();
                        boolean hasUpdate1 = matcher1.matches();

                        String EXECUTE_PATTERN = ".*\\d.*";
                        pattern = Pattern.compile(EXECUTE_PATTERN);
                        matcher = pattern.matcher(OTP_newpassword_String);
                        matcher1 = pattern.matcher(OTP_retypePasswordString);
                        boolean hasExecute = matcher.matches();
                        boolean hasExecute1 = matcher1.matches();

                        String firstChar;
                        String rtfirstChar;
                        // For text longer than one character this takes the first character;
                        // otherwise it takes the whole text. An empty field gives an empty
                        // firstChar, and the checks below skip charAt in that case.
                        if (OTP_newpassword_String.length() > 1) {
                            firstChar = OTP_newpassword_String.substring(0, 1);
                        } else {
                            firstChar = OTP_newpassword_String.substring(0);
                        }

                        if (OTP_retypePasswordString.length() > 1) {
                            rtfirstChar = OTP_retypePasswordString.substring(0, 1);
                        } else {
                            rtfirstChar = OTP_retypePasswordString.substring(0);
                        }

                        // The new password is checked in this order: present, starts with a letter
                        // (Character.isLetter, so non-Latin letters also pass), no whitespace, at
                        // least 8 characters, uppercase, lowercase, digit, special character. Only
                        // the first failure is shown. Abcdefg1 passes the first seven checks and
                        // stops at the special-character check.
                        if (OTP_newpassword_String.equals("")) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Please enter New Password", false);
                        } else if (!firstChar.equals("") && !Character.isLetter(firstChar.charAt(0))) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Password should start with alphabet.", false);
                        } else if (hasSpace) {
                            // Only the whitespace failure clears the new-password field. The other
                            // failures keep the typed text.
                            OTP_newpassword_EditText.setText("");
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Password sholuld not have any space.", false);
                        } else if (OTP_newpassword_String.length() < 8) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Passwords should be at least 8 characters long.", false);
                        } else if (!hasDelete) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Password should contain atleast one Capital letter", false);
                        } else if (!hasUpdate) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Password should contain atleast one small letter", false);
                        } else if (!hasExecute) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Password should contain atleast one Number.", false);
                        } else if (!hasInsert) {
                            DialogClass.createDAlertDialogcustom(LoginScreenActivity2.this, "Password should contain atleast one special character[!@#$%^&*()_+=-]", false);
                        } else if (OTP_retypePasswordString.equals("")) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Please enter Reconfirm New Password", false);
                        } else if (!rtfirstChar.equals("") && !Character.isLetter(rtfirstChar.charAt(0))) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Reconfirm Pasword sholuld not have any space.", false);
                        } else if (OTP_retypePasswordString.length() < 8) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Reconfirm Passwords should be at least 8 characters long.", false);
                        } else if (!hasDelete1) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Reconfirm Password should contain atleast one Capital letter", false);
                        } else if (!hasUpdate1) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Reconfirm Password should contain atleast one small letter", false);
                        } else if (!hasExecute1) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Reconfirm Password should contain atleast one Number", false);
                        } else if (!hasInsert1) {
                            DialogClass.createDAlertDialogcustom(LoginScreenActivity2.this, "Reconfirm Password should contain atleast one special character[!@#$%^&*()_+=-]", false);
                        } else if (!OTP_newpassword_String.equalsIgnoreCase("") && !OTP_retypePasswordString.equalsIgnoreCase("") && !OTP_retypePasswordString.equals(OTP_newpassword_String)) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Password mismatch.", false);
                        } else if (OTP_String.equalsIgnoreCase("")) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Please enter OTP.", false);
                        } else {
                            ConnectivityManager connManager2 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo mWifi2 = connManager2.getActiveNetworkInfo();
                            if (mWifi2 != null && mWifi2.isConnected()) {
                                new OTP_forgotPasswordAsynctask().execute();
                            } else {
                                DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@NetworkConnection not available.", false);
                            }
                        }
                    }
                });

                // Both cancel buttons hide the keyboard, dismiss the dialog and call removeDialog,
                // so the next Forgot Password click builds a fresh dialog on its first form.
                forgotCancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(partnerId_pwd_Edittext.getWindowToken(), 0);

                        password_dialog.dismiss();
                        removeDialog(FORGOTPASSWORD);

                    }
                });
                forgotOTPCancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(OTP_EditText.getWindowToken(), 0);

                        password_dialog.dismiss();
                        removeDialog(FORGOTPASSWORD);
                    }
                });

                // Cancel takes the same path as the buttons. The dialog is not cancelable, so this
                // runs only if cancel is triggered from code.
                password_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        password_dialog.dismiss();
                        removeDialog(FORGOTPASSWORD);
                    }
                });

                return password_dialog;
            // The forgot-user-ID dialog has a single BP number field, a hint icon and submit and
            // cancel buttons. Like the password dialog, it is removed after closing.
            case FORGOTUSERID:
                // User genrating dialog

                user_dialog = new Dialog(LoginScreenActivity2.this);
                user_dialog.setCancelable(false);
                user_dialog.setCanceledOnTouchOutside(false);
                Objects.requireNonNull(user_dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                user_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                user_dialog.setContentView(R.layout.forgotuserid_popup_phase2);
                user_dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                partnerId_userid_Edittext = (EditText) user_dialog.findViewById(R.id.partnerId_EditText);
                ok_button_userid_popup = (Button) user_dialog.findViewById(R.id.fgpUIDSubmitBtn);
                cancel_button_userid_popup = (Button) user_dialog.findViewById(R.id.fgpUIDCancelBtn);
                // User partrner id info
                partnerId_userid_Edittext.requestFocus();


                partrnerInfo_userid = (ImageView) user_dialog.findViewById(R.id.partner_id_info_userid);


                partrnerInfo_userid.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        hintDialog("partnerID");
                    }
                });


                // Applies the bold font when the button is pressed, then requires a non-empty BP
                // number before Forgotusername_asyncTask starts.
                ok_button_userid_popup.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(partnerId_userid_Edittext.getWindowToken(), 0);

                        Typeface face;
                        face = CommonFunction.font(LoginScreenActivity2.this, "akrobat_bold");
                        TextView forpass_label = (TextView) user_dialog.findViewById(R.id.close_img);
                        forpass_label.setTypeface(face);
                        partnerId_userid_Edittext.setTypeface(face);
                        partnerId_userid_String = partnerId_userid_Edittext.getEditableText().toString().trim();
                        if (partnerId_userid_String.equalsIgnoreCase("")) {
                            DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot User ID@Please enter BP Number.", false);

                        } else {
                            ConnectivityManager connManager2 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo mWifi2 = connManager2.getActiveNetworkInfo();
                            if (mWifi2 != null && mWifi2.isConnected()) {
                                new Forgotusername_asyncTask().execute();
                            } else {
                                DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot User ID@NetworkConnection not available.", false);
                            }
                        }
                    }
                });

                cancel_button_userid_popup.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(partnerId_userid_Edittext.getWindowToken(), 0);

                        user_dialog.dismiss();
                        removeDialog(FORGOTUSERID);
                    }
                });

                user_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        user_dialog.dismiss();
                        removeDialog(FORGOTUSERID);
                    }

                });

                return user_dialog;
            default:
                return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses open progress dialogs before the superclass tears down the activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hands every touch the views did not consume to the detector and returns whether the
        // detector handled it.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // A fling whose start is more than 50 pixels to the right of its end opens registration.
        // For example, start x 300 and end x 200 give 100, which triggers it. A left-to-right
        // fling does nothing. The method returns true either way.
        if ((event1.getX() - event2.getX()) > 50) {
            Intent i = new Intent(LoginScreenActivity2.this, RegistrationScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        }
        return true;

    }

    @Override
    public void onLongPress(MotionEvent e) {


    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button opens LandingScreen with login=no and SWIPE=Login. The item is then
        // still passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(LoginScreenActivity2.this, LandingScreen.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("login", "no");
                i.putExtra("SWIPE", "Login");
                startActivity(i);
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Assigned in onCreate. onTouchEvent relies on that assignment.
     */
    GestureDetector gestureDetector;
    ImageView rememberImageView;
    TextView rememberTextView;

    // list page

    static final String KEY_ROW = "ROW";
    /**
     * Tag names read from each Return element of the browser-details response into
     * return_list_items.
     */
    static final String KEY_NUMBER = "NUMBER";
    static final String KEY_MESSAGE = "MESSAGE";
    static final String KEY_Type = "TYPE";
    static final String KEY_LOG_NO = "LOG_NO";
    static final String KEY_LOG_MSG_NO = "LOG_MSG_NO";
    static final String KEY_MESSAGE_V1 = "MESSAGE_V1";
    static final String KEY_MESSAGE_V2 = "MESSAGE_V2";
    static final String KEY_MESSAGE_V3 = "MESSAGE_V3";
    static final String KEY_MESSAGE_V4 = "MESSAGE_V4";
    static final String KEY_PARAMETER = "PARAMETER";

    static final String KEY_FIELD = "FIELD";
    static final String KEY_ID = "ID";
    static final String KEY_SYSTEM = "SYSTEM";
    static final String KEY_RETURN = "Return";
    static final String KEY_USER = "User";
    /**
     * Static fields, so they belong to the class and not to one screen instance. Login_List_items
     * is set to a new list in onCreate and cleared at the start of each login.
     */
    static ArrayList<HashMap<String, String>> Login_List_items;
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    SimpleDateFormat dateFormat;
    String dateTime;

    @Override
    protected void onResume() {
        super.onResume();
        // Restored on every return to the foreground, including after a recovery dialog lowered
        // it.
        buttonEnabled = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session opens in onStart and closes in onStop, so it covers the time the
        // screen is visible.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    // Login Check AsynsTask
    public class LoginAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Signs in with the typed credentials. message keeps the server's error text and sessionId
         * the SID. Both belong to this task instance, while the profile rows go into the static
         * Login_List_items.
         */
        String message = "";
        String sessionId = "";
        NodeList nl, nlerror, sid;

        @Override
        protected void onPreExecute() {
            // Resets the shared response and the row list on the UI thread before the background
            // call. It also removes PMUSER, DGUSER and LOGGEDIN_USER, so none of them remain after
            // a failed attempt.
            response = "";
            Login_List_items.clear();
            ObscuredSharedPreferences prefs = ObscuredSharedPreferences.getPrefs(LoginScreenActivity2.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
            ObscuredSharedPreferences.Editor editor = prefs.edit();
            editor.remove("PMUSER").commit();
            editor.remove("DGUSER").commit();
            editor.remove("LOGGEDIN_USER").commit();
            editor.apply();
            // Lollipop and later get the Material light alert theme; older versions use the
            // default. The dialog cannot be cancelled, which blocks input until onPostExecute.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                loginProgressDialog = new ProgressDialog(LoginScreenActivity2.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                loginProgressDialog = new ProgressDialog(LoginScreenActivity2.this);
            }

            loginProgressDialog.setMessage("" + LoginScreenActivity2.this.getString(R.string.plzWait));
            loginProgressDialog.setCancelable(false);
            loginProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Credentials go into both the header and the GetAD_AuthenticateUser body, escaped
                // with escapeXml; user a&b is sent as a&amp;b in both places. The captcha element
                // is sent empty.
                String reqHeader = "<Username>" + escapeXml(userName) + "</Username><Password>" + escapeXml(password) + "</Password><PartnerID></PartnerID>";
                String reqBody = "<GetAD_AuthenticateUser xmlns=\"http://tempuri.org/\"><sUserID>" + escapeXml(userName) + "</sUserID><sPassword>" + escapeXml(password) + "</sPassword><sDeviceID>" + uuid + "</sDeviceID><sCaptcha></sCaptcha></GetAD_AuthenticateUser>";
                // CommonRequest performs the exchange and returns the reply text. The reply is
                // parsed into a DOM and searched by tag name anywhere in the tree.
                response = CommonFunction.CommonRequest(reqHeader, reqBody, LoginScreenActivity2.this);
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response.toString());
                nl = doc.getElementsByTagName(KEY_USER);

                HashMap<String, String> map = new HashMap<String, String>();
                // A User element in the reply is what onPostExecute treats as a successful login.
                // Its child values are copied under the KEY_ constants.
                if (nl.getLength() != 0) {
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        map.put(KEY_ARABIC_NAME, parser.getValue(e, KEY_ARABIC_NAME));
                        map.put(KEY_BPNAME, parser.getValue(e, KEY_BPNAME));
                        map.put(KEY_PRELANG, parser.getValue(e, KEY_PRELANG));
                        map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                        map.put(KEY_TYPE, parser.getValue(e, KEY_TYPE));
                        map.put(KEY_DGUSER, parser.getValue(e, KEY_DGUSER));
                        map.put(KEY_EMAIL, parser.getValue(e, KEY_EMAIL));
                        map.put(KEY_LMUSER, parser.getValue(e, KEY_LMUSER));
                        map.put(KEY_MOBILE, parser.getValue(e, KEY_MOBILE));
                        map.put(KEY_PMUSER, parser.getValue(e, KEY_PMUSER));
                        map.put(KEY_TENANT_NUMBER, parser.getValue(e, KEY_TENANT_NUMBER));
                        map.put(KEY_EMIRATES_ID, parser.getValue(e, KEY_EMIRATES_ID));
                        Login_List_items.add(map);
                    }
                }


                // The last Error element's ErrorMsg becomes message. The Table1 loop below runs
                // afterwards, so a Table1 Message overrides it.
                nlerror = doc.getElementsByTagName("Error");
                if (nlerror.getLength() != 0) {
                    for (int i = 0; i < nlerror.getLength(); i++) {
                        Element e1 = (Element) nlerror.item(i);
                        message = parser.getValue(e1, "ErrorMsg");
                    }
                }

                NodeList nllogout = doc.getElementsByTagName("Table1");
                for (int i = 0; i < nllogout.getLength(); i++) {
                    Element e1 = (Element) nllogout.item(i);
                    message = parser.getValue(e1, "Message");
                }

                // With several Session elements, the last SID is kept.
                sid = doc.getElementsByTagName("Session");
                if (sid.getLength() != 0) {
                    for (int i = 0; i < sid.getLength(); i++) {
                        Element e1 = (Element) sid.item(i);
                        sessionId = parser.getValue(e1, "SID");
                    }
                }

            } catch (Exception e) {
                // A failure in the request or the parsing leaves response empty, which
                // onPostExecute reports as an unreachable server.
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Three outcomes. An empty response means the exchange or parsing failed. A non-empty
            // response with at least one User row is a sign-in. Otherwise the credentials were
            // rejected, and the server message, or a default text, is shown.
            if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
                loginProgressDialog.dismiss();
            }
            if (response.toString().length() != 0) {
                if (Login_List_items.size() != 0) {
                    for (int i = 0; i < Login_List_items.size(); i++) {
                        String Name = Login_List_items.get(i).get(KEY_BPNAME);
                        String MobileNumber = Login_List_items.get(i).get(KEY_MOBILE);
                        String Email = Login_List_items.get(i).get(KEY_EMAIL);
                        String TenantNumber = Login_List_items.get(i).get(KEY_TENANT_NUMBER);
                        String Type = Login_List_items.get(i).get(KEY_TYPE);
                        String pmUser = Login_List_items.get(i).get(KEY_PMUSER);
                        String dgUser = Login_List_items.get(i).get(KEY_DGUSER);
                        String Title = Login_List_items.get(i).get(KEY_TITLE);
                        String ArabicName = Login_List_items.get(i).get(KEY_ARABIC_NAME);
                        String PrefLang = Login_List_items.get(i).get(KEY_PRELANG);
                        String EmiratesID = Login_List_items.get(i).get(KEY_EMIRATES_ID);

                        // Every row writes the same keys, so with several rows the last row's
                        // values remain. USERNAME and PASSWORD come from the typed fields, not
                        // from the reply, and BrowserDetailsAsyncTack reads them back to build its
                        // header.
                        ObscuredSharedPreferences prefs = ObscuredSharedPreferences.getPrefs(LoginScreenActivity2.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
                        ObscuredSharedPreferences.Editor editor = prefs.edit();
                        editor.putString("NAME", Name);
                        editor.putString("EMAIL", Email);
                        editor.putString("MOBILENUMBER", MobileNumber);
                        editor.putString("TENANTNUMBER", TenantNumber);
                        editor.putString("TYPE", Type);
                        editor.putString("USERNAME", userName);
                        editor.putString("PASSWORD", password);
                        editor.putString("SESSIONID", sessionId);
                        editor.putString("PMUSER", pmUser);
                        editor.putString("DGUSER", dgUser);
                        editor.putString("ARABICNAME", ArabicName);
                        editor.putString("PRFLANG", PrefLang);
                        editor.putString("TITLE", Title);
                        editor.putString("EID", EmiratesID);
                        editor.apply();

                    }

                    // Starts the second step only after the profile has been written, because that
                    // task builds its request from these stored values.
                    ConnectivityManager connManager2 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mWifi2 = connManager2.getActiveNetworkInfo();
                    if (mWifi2 != null && mWifi2.isConnected()) {
                        new BrowserDetailsAsyncTack().execute();
                    } else {
                        DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Sign in@NetworkConnection not available.", false);
                    }
                } else {
                    // After a rejected sign-in, both fields are cleared and focus returns to the
                    // user ID.
                    editUserName.setText("");
                    editPassword.setText("");
                    editUserName.requestFocus();
                    if (message.equals("")) {
                        DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Sign in@Login failure: unknown user id or bad password.", false);

                    } else {
                        DialogClass.createDAlertDialog(LoginScreenActivity2.this, message + ".", false);
                    }
                }
            } else {

                DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Sign in@Unable to connect the server.Please try again after some time.", false);

            }
        }
    }

    /**
     * Second step of sign-in. It reports device maker, model, OS release, incremental build and
     * version-code name, using the stored credentials. Any non-empty reply opens
     * TransactionsScreenActivity; the parsed Return rows go into return_list_items but do not
     * affect the navigation.
     */
    public class BrowserDetailsAsyncTack extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            // Clears the static Return rows and the shared response before a new report is sent.
            return_list_items.clear();
            response = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                browserProgressDialog = new ProgressDialog(LoginScreenActivity2.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                browserProgressDialog = new ProgressDialog(LoginScreenActivity2.this);
            }
            browserProgressDialog.setMessage("" + getString(R.string.plzWait));
            browserProgressDialog.setCancelable(false);
            browserProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Void... params) {
            ObscuredSharedPreferences prefs = ObscuredSharedPreferences.getPrefs(LoginScreenActivity2.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
            // The element names and values do not line up one to one: sUserAgent carries
            // Build.MANUFACTURER, sBrowser carries Build.MODEL, and sOSBit carries
            // Build.VERSION.INCREMENTAL.
            String userAgent = Build.MANUFACTURER;
            String model = Build.MODEL;
            String version = Build.VERSION.RELEASE;
            String osBit = Build.VERSION.INCREMENTAL;
            // Finds the version-code constant whose value equals the running SDK level. On SDK_INT
            // 23, the field M holds 23, so os becomes M and the request sends ANDROID - M.
            Field[] fields = Build.VERSION_CODES.class.getFields();
            int codeName = 0;
            String os = "";
            for (Field field : fields) {
                String fieldName = field.getName();
                try {
                    // For a static field, getInt ignores its argument. A field that cannot be read
                    // as int gets -1, which can never equal SDK_INT.
                    codeName = field.getInt(new Object());
                } catch (IllegalArgumentException e) {
                    codeName = -1;
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    codeName = -1;
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    codeName = -1;
                    e.printStackTrace();
                }
                // With no break, the last matching field in the order getFields returns decides
                // os. If nothing matches, os stays empty.
                if (codeName == Build.VERSION.SDK_INT) {
                    if (fieldName != null) {
                        os = fieldName;
                    } else {
                        os = "";
                    }
                }
            }
            try {
                // The header values come from the login store written in
                // LoginAsyncTask.onPostExecute. The Build strings go into the body as they are.
                String reqHeader = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                String reqBody = "<" + METHOD_NAME_SAVE_LOGIN_CHK_BROWSER + "  xmlns=\"" + TARGET_NAME_SPACE + "\"><sPartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</sPartnerID><sUserAgent>" + userAgent + "</sUserAgent><sBrowser>" + model + "</sBrowser><sVersion>" + version + "</sVersion><sOS>ANDROID - " + os + "</sOS><sOSBit>" + osBit + "</sOSBit></" + METHOD_NAME_SAVE_LOGIN_CHK_BROWSER + " >";
                response = CommonFunction.CommonRequest(reqHeader, reqBody, LoginScreenActivity2.this);
                XMLParser parser = new XMLParser();
                String xml = response.toString();

                Document doc = parser.getDomElement(xml);
                // Every Return element becomes one map of its ID, NUMBER, MESSAGE, TYPE and
                // related fields, added to return_list_items.
                NodeList nl = doc.getElementsByTagName(KEY_RETURN);
                if (nl.getLength() > 0) {
                    for (int i = 0; i < nl.getLength(); i++) {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        map.put(KEY_ID, parser.getValue(e, KEY_ID));
                        map.put(KEY_NUMBER, parser.getValue(e, KEY_NUMBER));
                        map.put(KEY_MESSAGE, parser.getValue(e, KEY_MESSAGE));
                        map.put(KEY_Type, parser.getValue(e, KEY_Type));
                        map.put(KEY_LOG_NO, parser.getValue(e, KEY_LOG_NO));
                        map.put(KEY_LOG_MSG_NO, parser.getValue(e, KEY_LOG_MSG_NO));
                        map.put(KEY_MESSAGE_V1, parser.getValue(e, KEY_MESSAGE_V1));
                        map.put(KEY_MESSAGE_V2, parser.getValue(e, KEY_MESSAGE_V2));
                        map.put(KEY_MESSAGE_V3, parser.getValue(e, KEY_MESSAGE_V3));
                        map.put(KEY_MESSAGE_V4, parser.getValue(e, KEY_MESSAGE_V4));
                        map.put(KEY_PARAMETER, parser.getValue(e, KEY_PARAMETER));
                        map.put(KEY_ROW, parser.getValue(e, KEY_ROW));
                        map.put(KEY_FIELD, parser.getValue(e, KEY_FIELD));
                        map.put(KEY_SYSTEM, parser.getValue(e, KEY_SYSTEM));
                        return_list_items.add(map);
                    }
                }
            } catch (Exception e) {
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (browserProgressDialog != null && browserProgressDialog.isShowing()) {
                browserProgressDialog.dismiss();
            }
            // Any non-empty reply counts as success here. The next screen is opened with login=yes
            // and CLEAR_TOP.
            if (response.toString().length() != 0) {
                Intent transaction = new Intent(LoginScreenActivity2.this, TransactionsScreenActivity.class);
                transaction.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                transaction.putExtra("login", "yes");
                startActivity(transaction);
                count = 0;
            } else {
                DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Sign in@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }


    /**
     * Fetches the forgot-password captcha text (sTag forgotPass) for this device and places it in
     * the dialog's captcha view. Unlike the other tasks, it shows no progress dialog.
     */
    public class GetCaptchaTextForgotPassword_asyncTask extends AsyncTask<Void, Void, Object> {
        String message = "";
        NodeList nodelist;
        NodeList nodeError;

        protected void onPreExecute() {
            response = "";
            // Clears the shared response and the last captcha text. An empty captcha result then
            // shows as blank rather than the previous one.
            captchaFPString = "";

        }

        @Override
        protected Object doInBackground(Void... arg0) {

            try {
                // Reads the header values through the prefs field, so they come from whichever
                // store prefs last pointed to: the renewal store after onCreate, or
                // LOGINPREFERENCES after a resend or a sent mail.
                String prefReqHeader = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                String prefReqBody = "<generateCaptcha xmlns=\"http://tempuri.org/\"><sDeviceID>" + uuid + "</sDeviceID><sTag>forgotPass</sTag></generateCaptcha>";
                response = CommonFunction.CommonRequest(prefReqHeader, prefReqBody, LoginScreenActivity2.this);
                XMLParser parser = new XMLParser();
                String xml = response.toString();
                Document doc = parser.getDomElement(xml);
                // Takes the text of generateCaptchaResult inside generateCaptchaResponse. With
                // several responses, the last one wins.
                nodelist = doc.getElementsByTagName("generateCaptchaResponse");
                if (nodelist.getLength() != 0) {
                    for (int i = 0; i < nodelist.getLength(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element l1 = (Element) nodelist.item(i);
                        captchaFPString = parser.getValue(l1, "generateCaptchaResult");
                    }
                }
                nodeError = doc.getElementsByTagName("Error");
                if (nodeError.getLength() != 0) {
                    for (int i = 0; i < nodeError.getLength(); i++) {
                        Element e1 = (Element) nodeError.item(i);
                        message = parser.getValue(e1, "ErrorMsg");
                    }
                }


            } catch (Exception e) {
                response = "";
            }
            return response;
        }

        protected void onPostExecute(Object result) {

            // A non-empty reply with no error message shows the captcha. A server error message is
            // shown with a full stop added. An empty reply gives a generic error.
            if (response.toString().length() != 0 && message.equals("")) {
                tvforgotpassswordCAPTCHA.setText(captchaFPString);
            } else if (!message.equals("")) {
                DialogClass.createDAlertDialog(LoginScreenActivity2.this, (message + "."), false);
            } else {
                DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Captcha @error occurred, Please try again latter", false);
            }
        }
    }

    /**
     * Sends only the BP number as PartnerID. The Status text of a MailSent element counts as
     * success and is shown to the user.
     */
    private class Forgotusername_asyncTask extends AsyncTask<Void, Void, Object> {
        String message = "";
        NodeList nodelist;

        protected void onPreExecute() {
            response = "";
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ForgotUserDialog = new ProgressDialog(LoginScreenActivity2.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                ForgotUserDialog = new ProgressDialog(LoginScreenActivity2.this);
            }

            ForgotUserDialog.setMessage("" + getString(R.string.plzWait));
            ForgotUserDialog.setCancelable(false);
            ForgotUserDialog.show();
        }

        @Override
        protected Object doInBackground(Void... arg0) {

            try {
                // Username and Password are empty in the header because the user is not signed in
                // at this point.
                String reqHeader = "<Username></Username><Password></Password><PartnerID>" + escapeXml(partnerId_userid_String) + "</PartnerID>";
                String reqBody = "<SetAD_ForgotUserID xmlns=\"http://tempuri.org/\"><sPartnerID>" + escapeXml(partnerId_userid_String) + "</sPartnerID></SetAD_ForgotUserID>";
                response = CommonFunction.CommonRequest(reqHeader, reqBody, LoginScreenActivity2.this);
                XMLParser parser = new XMLParser();
                String xml = response.toString();
                Document doc = parser.getDomElement(xml);
                nodelist = doc.getElementsByTagName("MailSent");
                if (nodelist.getLength() != 0) {
                    for (int i = 0; i < nodelist.getLength(); i++) {
                        Element e1 = (Element) nodelist.item(i);
                        message = parser.getValue(e1, "Status");


                    }
                }

            } catch (Exception e) {
                response = "";
            }
            return response;
        }

        protected void onPostExecute(Object result) {
            if (ForgotUserDialog != null && ForgotUserDialog.isShowing()) {
                ForgotUserDialog.dismiss();
            }
            // A non-empty Status is shown and closes the user-ID dialog. A reply without it gets
            // the tenant-not-found text. An empty reply means the exchange failed.
            if (response.toString().length() != 0) {
                if (!message.equals("")) {

                    DialogClass.createDAlertDialog(LoginScreenActivity2.this, message + ".", false);
                    user_dialog.dismiss();
                    removeDialog(FORGOTUSERID);

                } else {
                    DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot User ID@Tenant Id does not exists.", false);
                }
            } else {
                DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot User ID@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }

    /**
     * Handles both the first forgot-password submit and Resend OTP. The two differ only in the
     * captcha text and bResend. A MailSent Status moves the dialog on to the OTP table.
     */
    public class Forgotpassword_asyncTask extends AsyncTask<Void, Void, Object> {
        String message = "";
        String errormessage = "";
        NodeList nodelist;
        NodeList nlerror;

        protected void onPreExecute() {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ForgotPasswordDialog = new ProgressDialog(LoginScreenActivity2.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                ForgotPasswordDialog = new ProgressDialog(LoginScreenActivity2.this);
            }
            ForgotPasswordDialog.setMessage("" + getString(R.string.plzWait));
            ForgotPasswordDialog.setCancelable(false);
            ForgotPasswordDialog.show();

            response = "";

        }

        @Override
        protected Object doInBackground(Void... arg0) {

            try {
                String reqHeader = "<Username></Username><Password></Password><PartnerID>" + escapeXml(partnerId_pwd_String) + "</PartnerID>";
                // bResend is written as the text true or false. On a resend, sCaptcha is empty and
                // the BP number and email come from the values saved after the first success.
                String reqBody = "<SetAD_ForgotPassword xmlns=\"http://tempuri.org/\"><sPartnerID>" + escapeXml(partnerId_pwd_String) + "</sPartnerID><sEMailID>" + escapeXml(Email_String) + "</sEMailID><sDeviceID>" + uuid + "</sDeviceID><sCaptcha>" + escapeXml(forgotpasscaptcha) + "</sCaptcha><bResend>" + bResend + "</bResend></SetAD_ForgotPassword>";
                response = CommonFunction.CommonRequest(reqHeader, reqBody, LoginScreenActivity2.this);
                XMLParser parser = new XMLParser();
                String xml = response.toString();
                Document doc = parser.getDomElement(xml);
                nodelist = doc.getElementsByTagName("MailSent");

                if (nodelist.getLength() != 0) {
                    for (int i = 0; i < nodelist.getLength(); i++) {
                        Element e1 = (Element) nodelist.item(i);
                        message = parser.getValue(e1, "Status");


                    }
                }
                // Errors go into errormessage, kept apart from message so a successful Status
                // takes priority. A Table1 Message read afterwards overrides ErrorMsg.
                nlerror = doc.getElementsByTagName("Error");


                if (nlerror.getLength() != 0) {
                    for (int i = 0; i < nlerror.getLength(); i++) {
                        Element e1 = (Element) nlerror.item(i);
                        errormessage = parser.getValue(e1, "ErrorMsg");
                    }
                }


                NodeList nllogout = doc.getElementsByTagName("Table1");
                for (int i = 0; i < nllogout.getLength(); i++) {
                    Element e1 = (Element) nllogout.item(i);
                    errormessage = parser.getValue(e1, "Message");

                }

            } catch (Exception e) {
                response = "";
            }
            return response;
        }


        protected void onPostExecute(Object result) {
            if (ForgotPasswordDialog != null && ForgotPasswordDialog.isShowing()) {
                ForgotPasswordDialog.dismiss();
            }

            if (response.toString().length() != 0) {
                if (!message.equals("")) {

                    // Saves the BP number and email so that Resend OTP can send the same values
                    // later without the first form.
                    prefs = ObscuredSharedPreferences.getPrefs(LoginScreenActivity2.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
                    editor = prefs.edit();
                    editor.putString("FP_BPNUMBER", partnerId_pwd_String);
                    editor.putString("FP_EMAILID", Email_String);
                    editor.apply();

                    // The switch to the OTP table happens only when the user presses OK. The alert
                    // is skipped while the activity is finishing, since a dialog cannot be shown
                    // on a closing window.
                    AlertDialog.Builder adb = new AlertDialog.Builder(LoginScreenActivity2.this);
                    adb.setTitle("Forgot Password");
                    adb.setMessage(message).setCancelable(false).setPositiveButton(
                            "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    forgotpassword_tablelayout.setVisibility(View.GONE);
                                    tablerow1.setVisibility(View.GONE);
                                    tablerow2.setVisibility(View.GONE);
                                    forgotpassword_OTP_tablelayout.setVisibility(View.VISIBLE);
                                    dialogInterface.dismiss();
                                }
                            });
                    AlertDialog alert = adb.create();
                    if (!LoginScreenActivity2.this.isFinishing()) {
                        alert.show();
                    }

                } else if (!errormessage.equals("")) {
                    // On a server error, a new captcha is fetched, because the next attempt has to
                    // send a fresh captcha text.
                    DialogClass.createDAlertDialog(LoginScreenActivity2.this, (errormessage + "."), false);
                    ConnectivityManager connManager2 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mWifi2 = connManager2.getActiveNetworkInfo();
                    if (mWifi2 != null && mWifi2.isConnected()) {
                        new GetCaptchaTextForgotPassword_asyncTask().execute();
                    } else {
                        DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Captcha @NetworkConnection not available.", false);
                    }
                } else {
                    DialogClass.closeDAlertDialog(LoginScreenActivity2.this,"wasl Properties@Unable to connect the server.Please try again after some time.", false);
                    ConnectivityManager connManager2 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mWifi2 = connManager2.getActiveNetworkInfo();
                    if (mWifi2 != null && mWifi2.isConnected()) {
                        new GetCaptchaTextForgotPassword_asyncTask().execute();
                    } else {
                        DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Captcha @NetworkConnection not available.", false);
                    }
                }
            } else {
                DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot User ID@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }


    /**
     * false for a submit from the first form, true for Resend OTP. It is sent as the bResend
     * element of the forgot-password request.
     */
    boolean bResend = false;

    /**
     * Submits the new password and OTP for the BP number from the first form. passwordChanged
     * marks success and message holds the text the server returned.
     */
    public class OTP_forgotPasswordAsynctask extends AsyncTask<Void, Void, Object> {
        String message = "";
        boolean passwordChanged = false;
        NodeList nodelist, nodelist1;

        protected void onPreExecute() {
            response = "";
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                OTP_Dialog = new ProgressDialog(LoginScreenActivity2.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                OTP_Dialog = new ProgressDialog(LoginScreenActivity2.this);
            }
            OTP_Dialog.setMessage("" + getString(R.string.plzWait));
            OTP_Dialog.setCancelable(false);
            OTP_Dialog.show();

        }

        @Override
        protected Object doInBackground(Void... arg0) {

            try {
                String reqHeader = "<Username></Username><Password></Password><PartnerID>" + escapeXml(partnerId_pwd_String) + "</PartnerID>";
                // The element name becomes SetAD_ForgotPasswordOTP_PartnerID, written into both
                // the opening and the closing tag.
                String reqBody = "<" + METHOD_NAME_OTP_FORGOTPASSWORD + "_PartnerID  xmlns=\"" + TARGET_NAME_SPACE + "\"><sPartnerID>" + escapeXml(partnerId_pwd_String) + "</sPartnerID><sNewPassword>" + escapeXml(OTP_newpassword_String) + "</sNewPassword><sOTP>" + escapeXml(OTP_String) + "</sOTP></" + METHOD_NAME_OTP_FORGOTPASSWORD + "_PartnerID >";
                response = CommonFunction.CommonRequest(reqHeader, reqBody, LoginScreenActivity2.this);
                // A reply equal to the text 251 is not parsed. onPostExecute sends the user on
                // through SharedMethods.gotoLoginCommon.
                if (!response.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = response.toString();
                    Document doc = parser.getDomElement(xml);
                    // Error elements are read before PasswordChanged. If both appear,
                    // passwordChanged ends true and message holds the Status text.
                    nodelist = doc.getElementsByTagName("Error");
                    nodelist1 = doc.getElementsByTagName("PasswordChanged");
                    if (nodelist.getLength() != 0) {
                        for (int i = 0; i < nodelist.getLength(); i++) {
                            Element e1 = (Element) nodelist.item(i);
                            message = parser.getValue(e1, "ErrorMsg");
                            passwordChanged = false;

                        }
                    }
                    if (nodelist1.getLength() != 0) {
                        for (int i = 0; i < nodelist1.getLength(); i++) {
                            Element e1 = (Element) nodelist1.item(i);
                            message = parser.getValue(e1, "Status");
                            passwordChanged = true;

                        }
                    }
                }
            } catch (Exception e) {
                response = "";
            }
            return response;
        }

        protected void onPostExecute(Object result) {
            if (OTP_Dialog != null && OTP_Dialog.isShowing()) {
                OTP_Dialog.dismiss();
            }

            // Checks the 251 reply first, then success, then a server message, then the generic
            // connection text for any other reply or an empty one.
            if (response.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(LoginScreenActivity2.this);
            } else if (response.toString().length() != 0) {
                if (passwordChanged) {
                    // On success the dialog is dismissed and removed, so the next Forgot Password
                    // click starts again on the first form.
                    password_dialog.dismiss();
                    password_dialog.setCancelable(false);
                    removeDialog(FORGOTPASSWORD);
                    DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Password has been changed successfully", false);
                } else if (!message.equals("")) {
                    DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@" + message, false);
                } else {
                    DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Unable to connect the server.Please try again after some time.", false);
                }
            } else {
                DialogClass.createDAlertDialog(LoginScreenActivity2.this, "Forgot Password@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }
}
