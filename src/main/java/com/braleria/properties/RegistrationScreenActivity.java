/*
 * Runs the self-registration screen. It fetches a text captcha from the server, checks the entered
 * user ID, password pair, partner number, chosen contact channel, captcha and terms box on the
 * device, then sends a validation request. When that request passes, it sends a create-user
 * request. Each network call is an AsyncTask that shares activity fields with the others: the
 * trimmed input strings captured on the register click, the response object, captchaString and
 * registerProgressDialog. The registration task is started only from the validation task's
 * onPostExecute, once the server reports a validation level of 2 or more. When a device network is
 * up, every registration outcome ends by requesting a fresh captcha.
 */
package com.braleria.properties;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.FAQ_Activity;
import com.braleria.properties.unregistered.NotificationsActivity;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenBeforeLoginNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.TextCaptcha;
import com.braleria.properties.unregistered.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity that owns the form views and the click routing; the single onClick dispatches every
 * view click by comparing identities, while the two contact checkboxes use their own anonymous
 * listeners.
 */
public class RegistrationScreenActivity extends AppCompatActivity implements
														  View.OnClickListener {


    protected Toolbar mToolbar;


    /**
     * Built in onCreate, each holding one ActionItem with a hint drawable.
     */
    QuickAction mQuickAction1, mQuickAction2, mQuickAction3;

    /**
     * Ids passed to the ActionItem constructors; the mobile and email items both use ID_MOBILE.
     */
    private static final int ID_PARTNER = 1;
    private static final int ID_MOBILE = 2;

    ActionItem addItem1, addItem2, addItem3;

    /**
     * Last server reply, shared by the captcha, validation and registration tasks. Their
     * onPostExecute methods test it for an empty string to tell a failed request from a reply, so
     * a task started while another is running overwrites what the first one reads.
     */
    Object response;

    /**
     * Form inputs; their text is read only when the register button is pressed, so later edits do
     * not reach a request already in flight.
     */
    EditText edituserId, editPassword, editCnfPassword, editpartnerid,
            editEmail, editNumber, edit_contract;

    static final String MESSAGE = "Message";
    PopupWindow popupWindow;
    ImageView imageView;
    ImageView contractInfo, partnerInfo, emailInfo, mobileInfo;
    /**
     * Trimmed snapshots of the form taken in onClick; the validation and registration tasks build
     * their XML bodies from these strings, not from the EditTexts.
     */
    String regId, regPassword, regConfirmPwd, regpartnerid, regEmail, regcontract;
    String encryptedRegId, encryptedPassword, encryptedFirstName,
            encryptedLastName, encryptedEmail, encryptedNumber,
            encryptedCategory;
    String firstString, secondString, thirdString;
    /**
     * Method names combined with TARGET_NAME_SPACE in onCreate to form the SOAP action strings;
     * the action fields stay empty until onCreate runs.
     */
    public String METHOD_NAME_REGISTER_SOAP_ACTION = "",
            METHOD_NAME_REGISTER_VALIDATION_SOAP_ACTION = "",
            METHOD_NAME_REGISTER_VALIDATION = "GetSPWS_ValidateUser",
            METHOD_NAME_REGISTER = "SetAD_CheckAndCreateUser",
            SOAP_ACTION_SERVICE_STATUS = "",
            METHOD_NAME_SERVICE_STATUS = "GET_SERVICE_STATUS";
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    /**
     * Mobile number snapshot, sent only when the mobile channel is selected.
     */
    String regPhone = "";
    /**
     * Progress dialogs created fresh in each task's onPreExecute; registerProgressDialog is reused
     * by both the validation and the registration task.
     */
    ProgressDialog registerProgressDialog, statusProgressDialog, CaptchaDialog;
    ImageView imgCAPTCHA, ivRefreshimage, iv_back_Image, iv_Search, iv_signin, iv_Notofocation,
                emailImageView, mobileImageView, termsCheckImageView;

    TextView tv_back_text, tv_Search, tv_Saved, tv_Notofocation, tv_either_text, termsTextView, iAgreetext;

    Button registerBtn, cancelBtn;
    /**
     * Email format rule compiled once in onCreate and used with matches() on the register click.
     */
    Pattern emailPattern;
    RelativeLayout rl_RegisterScreenPhase2_Main;

    private TextCaptcha textCaptcha;
    /**
     * Device identifier from CommonFunction, sent as sDeviceID in both the captcha and the
     * validation request bodies.
     */
    private String uuid;
    private LinearLayout ll_LoginSceenActivity_CAPTCHA;
    private EditText edtTextCaptcha;
    private String  captcha;
    private String seedToAddEncryptData = "My Encrypted Data Seed";
    /**
     * Cleared at the start of each validation task.
     */
    ArrayList<String> nodelist_Array = new ArrayList<String>();
    /**
     * email and mobile are the contact-channel flags set by the two checkboxes; the listeners keep
     * at most one of them true, and both false blocks registration with a mandatory-fields
     * message.
     */
    boolean click, email=false, mobile=false;

    /**
     * Filled from the Status element of the service-status reply; reset in that task's
     * onPreExecute so a failed request leaves them empty rather than stale.
     */
    String statusCodeString = "";
    String statusMessageString = "";
/**
 * Rule texts built in onCreate and shown whole when the matching pattern check fails.
 */
StringBuffer builder=null;
    StringBuffer passBuilder=null;
    StringBuffer cnfpassBuilder=null;
    /**
     * Captcha text from the last successful generateCaptcha reply; it is drawn into an image
     * rather than shown as text.
     */
    private String captchaString = "";
    /**
     * Sets up the toolbar, the rule texts, the SOAP action names and all view listeners, then
     * starts the first captcha fetch if a network is connected.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout_phase2);

        // Applied after setContentView, this hides the status bar for the whole screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rl_RegisterScreenPhase2_Main = (RelativeLayout) findViewById(R.id.rl_RegisterScreenPhase2_Main);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar title is hidden and replaced by the custom toollbar_title TextView set
        // below; the home arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        final TextView toolbar_title = (TextView) findViewById(R.id.toollbar_title);
        toolbar_title.setText(R.string.register_button_text);

        // Resets the shared expired flag on entering this screen.
        SessionHandler.expired = false;
        uuid = CommonFunction.getUUIDVal(this);

        // Text listed in the dialog when the user ID fails the length and character-set pattern in
        // onClick.
        builder=new StringBuffer();
        builder.append("1. User ID should not have any space.\n");
        builder.append("2. a-z a single character in the range between a and z (case sensitive).\n");
        builder.append("3. A-Z a single character in the range between A and Z (case sensitive).\n");
        builder.append("4. 0-9 a single character in the range between 0 and 9.\n");
        builder.append("5. (-_.) these three special characters are allowed.\n");
        builder.append("6. Minimum length is 5 and max is 25.\n");
        builder.append("7. Should start with alphabet.");


        // Password rule text shown when the password fails the pattern in onClick; the
        // confirm-password text below mirrors it for the second field.
        passBuilder=new StringBuffer();
        passBuilder.append("1. Password must contain at least 3 alphanumeric (letter or number) characters.\n");
        passBuilder.append("2. Password must contain at least one digit.\n");
        passBuilder.append("3. Password must be at least 8 characters and max 12 in length.\n");
        passBuilder.append("4. Password must contain at least one lowercase characters.\n");
        passBuilder.append("5. Password must contain at least one special character (no space).\n");
        passBuilder.append("6. Password must contain at least one uppercase character.\n");
        passBuilder.append("7. Password should start with alphabet.");


        cnfpassBuilder=new StringBuffer();
        cnfpassBuilder.append("1. Confirm Password must contain at least 3 alphanumeric (letter or number) characters.\n");
        cnfpassBuilder.append("2. Confirm Password must contain at least one digit.\n");
        cnfpassBuilder.append("3. Confirm Password must be at least 8 characters and max 12 in length.\n");
        cnfpassBuilder.append("4. Confirm Password must contain at least one lowercase characters.\n");
        cnfpassBuilder.append("5. Confirm Password must contain at least one special character (no space).\n");
        cnfpassBuilder.append("6. Confirm Password must contain at least one uppercase character.\n");
        cnfpassBuilder.append("7. Confirm Password should start with alphabet.");


        addItem1 = new ActionItem(ID_PARTNER, "", getResources().getDrawable(
                R.drawable.tenant));
        addItem2 = new ActionItem(ID_MOBILE, "", getResources().getDrawable(
                R.drawable.mobile2));
        addItem3 = new ActionItem(ID_MOBILE, "", getResources().getDrawable(
                R.drawable.email2));

        mQuickAction1 = new QuickAction(this);
        mQuickAction1.addActionItem(addItem1);

        mQuickAction2 = new QuickAction(this);
        mQuickAction2.addActionItem(addItem2);


        mQuickAction3 = new QuickAction(this);
        mQuickAction3.addActionItem(addItem3);

        click = true;

        // Each action string is the namespace followed by the method name, for example the
        // namespace plus SetAD_CheckAndCreateUser.
        METHOD_NAME_REGISTER_SOAP_ACTION = TARGET_NAME_SPACE
                + METHOD_NAME_REGISTER;
        METHOD_NAME_REGISTER_VALIDATION_SOAP_ACTION = TARGET_NAME_SPACE
                + METHOD_NAME_REGISTER_VALIDATION;

        SOAP_ACTION_SERVICE_STATUS = TARGET_NAME_SPACE+METHOD_NAME_SERVICE_STATUS;

        popupWindow = new PopupWindow(this);
        imageView = new ImageView(this);
        popupWindow.setContentView(imageView);


        // Info icons route through onClick to hintDialog with a key that picks the hint image.
        partnerInfo = (ImageView) findViewById(R.id.partner_id_info);
        partnerInfo.setOnClickListener(this);

        emailInfo = (ImageView) findViewById(R.id.email_id_info);
        emailInfo.setOnClickListener(this);


        mobileInfo = (ImageView)findViewById(R.id.mobile_info);
        mobileInfo.setOnClickListener(this);

        iv_back_Image = (ImageView) findViewById(R.id.iv_RegisterScreenPhase2_back_Image);
        tv_back_text = (TextView) findViewById(R.id.tv_RegisterScreenPhase2_back_text);
        iv_back_Image.setOnClickListener(this);
        tv_back_text.setText("back");


        iv_Search = (ImageView) findViewById(R.id.tv_RegisterScreenPhase2_Search);

        iv_signin = (ImageView) findViewById(R.id.iv_RegisterScreenPhase2_BottomSignIN);

        iv_Notofocation = (ImageView) findViewById(R.id.tv_RegisterScreenPhase2_Notification);

        iv_Search.setOnClickListener(this);
        iv_signin.setOnClickListener(this);
        iv_Notofocation.setOnClickListener(this);

        // Both checkboxes start unticked and both contact fields disabled, so the user must pick a
        // channel before typing an email or a number.
        emailImageView = (ImageView) findViewById(R.id.emailremember);
        mobileImageView = (ImageView) findViewById(R.id.mobileremember);
        emailImageView.setBackgroundResource(R.drawable.check_box);
        mobileImageView.setBackgroundResource(R.drawable.check_box);
        editEmail = (EditText) findViewById(R.id.edit_email);
        editNumber = (EditText) findViewById(R.id.Mobileno_edit);
        editEmail.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        editNumber.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        editEmail.setEnabled(false);
        editNumber.setEnabled(false);

        tv_either_text = (TextView) findViewById(R.id.tv_either_text);
        tv_either_text.setTypeface(CommonFunction.font(this, "akrobat_bold"));


        termsCheckImageView = (ImageView) findViewById(R.id.iv_register_terms_conditions_check);
        termsCheckImageView.setOnClickListener(this);

        termsTextView = (TextView) findViewById(R.id.tv_register_terms_and_condition_txt);
        iAgreetext = (TextView) findViewById(R.id.tv_I_Agree_text);
        termsTextView.setOnClickListener(this);
        termsTextView.setPaintFlags(termsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        iAgreetext.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        termsTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        // Selecting email ticks its box, unticks mobile, clears and disables the number field and
        // flips the flags, so only one channel's value is ever sent.
        emailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailImageView.setBackgroundResource(R.drawable.check_box_with_tick);
                mobileImageView.setBackgroundResource(R.drawable.check_box);
                editNumber.setText("");
                editEmail.setEnabled(true);
                editNumber.setEnabled(false);
                email = true;
                mobile = false;
            }
        });

        // Mirror of the email listener: selecting mobile clears and disables the email field and
        // makes mobile the only true flag.
        mobileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailImageView.setBackgroundResource(R.drawable.check_box);
                mobileImageView.setBackgroundResource(R.drawable.check_box_with_tick);
                editEmail.setEnabled(false);
                editNumber.setEnabled(true);
                editEmail.setText("");
                email = false;
                mobile = true;
            }
        });





        edituserId = (EditText) findViewById(R.id.edit_user_id);
        editPassword = (EditText) findViewById(R.id.edit_password);
        editCnfPassword = (EditText) findViewById(R.id.edit_confirm_password);
        editpartnerid = (EditText) findViewById(R.id.edit_partner_id);


        edituserId.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        editPassword.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        editCnfPassword.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        editpartnerid.setTypeface(CommonFunction.font(this, "akrobat_bold"));



        // Starts every input empty even when the activity is recreated with saved view state.
        edituserId.setText("");
        editPassword.setText("");
        editCnfPassword.setText("");
        editNumber.setText("");
        editEmail.setText("");
        editpartnerid.setText("");

        emailPattern = Pattern
                .compile("^([a-zA-Z0-9_.+-])+@{1}([a-zA-Z0-9_.-])+\\.([a-zA-Z])+");

        registerBtn = (Button) findViewById(R.id.btn_register);
        registerBtn.setOnClickListener(this);

        // Captcha row; GetCaptchaText_asyncTask shows it on success and hides it on error.
        ll_LoginSceenActivity_CAPTCHA = (LinearLayout) findViewById(R.id.ll_RegisterSceenActivity_CAPTCHA);
        imgCAPTCHA =  (ImageView) findViewById(R.id.iv_RegisterSceenActivity_textimage);
        edtTextCaptcha  = (EditText) findViewById(R.id.edt_RegisterSceenActivity_Captchatext);
        ivRefreshimage = (ImageView) findViewById(R.id.iv_RegisterSceenActivity_Refreshimage);
        ivRefreshimage.setOnClickListener(this);
        edtTextCaptcha.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        // The captcha request is started only when a network is connected; otherwise a dialog
        // reports it and the captcha row keeps its layout visibility.
        ConnectivityManager connectivityManager_captcha = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo_captcha = connectivityManager_captcha
                .getActiveNetworkInfo();

        if (activeNetworkInfo_captcha != null && activeNetworkInfo_captcha.isConnected()) {
            GetCaptchaText_asyncTask regTask = new GetCaptchaText_asyncTask();
            regTask.execute();
        } else {

            DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                    "Captcha @NetworkConnection not available.", false);
        }

    }

    /**
     * Called from onDestroy; dismisses only the captcha and register dialogs that are still
     * showing.
     */
    private void dismissProgressDialog() {

            if (CaptchaDialog != null && CaptchaDialog.isShowing()) {
                CaptchaDialog.dismiss();
            }

            if (registerProgressDialog != null && registerProgressDialog.isShowing()) {
                registerProgressDialog.dismiss();
            }

    }

    /**
     * Renders text centred in white on a filled background. The bitmap width is textWidth and its
     * height is taken from the StaticLayout, so longer text wraps into more lines and a taller
     * image. RGB_565 has no alpha channel, which is why the whole canvas is painted before the
     * text is drawn.
     */
    public static Bitmap drawText(String text, int textWidth, int textSize) {

        // Text paint and layout
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.getXfermode();

        // Wraps the text to textWidth pixels with normal line spacing and no extra padding; the
        // resulting height sizes the bitmap.
        StaticLayout mTextLayout = new StaticLayout(text, textPaint, textWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        Bitmap b = Bitmap.createBitmap(textWidth, mTextLayout.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);

        // Draw background
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Color.parseColor("#454C57"));

        // Fills the entire bitmap with the background colour before any text is drawn.
        c.drawPaint(paint);

        // Draw text
        c.save();
        c.translate(0, 0);
        mTextLayout.draw(c);
        c.restore();

        return b;
    }


    /**
     * Fetches a captcha text for this device. onPreExecute clears response and captchaString and
     * shows a blocking dialog. doInBackground sends the request and parses the result and any
     * error. onPostExecute either draws the captcha or reports the problem.
     */
    private class GetCaptchaText_asyncTask extends
            AsyncTask<Void, Void, Object> {


        /**
         * Server error text; left empty when the reply has no Error element.
         */
        String message = "";
        NodeList nodelist, nodeError;


        @Override
        protected void onPostExecute(Object result) {

            // The progress dialog is dismissed first so the error or captcha display is not hidden
            // behind it.
            if (CaptchaDialog != null && CaptchaDialog.isShowing()) {
                CaptchaDialog.dismiss();
            }




            {


                // A server error takes precedence over the reply content; the row is hidden and
                // the error text is shown with a trailing full stop added.
                if (message.equals("")) {


                    // An empty response means the request threw in doInBackground, because the
                    // catch resets it to an empty string.
                    if (!(response.toString().length() == 0)) {

                            ll_LoginSceenActivity_CAPTCHA.setVisibility(View.VISIBLE);
                            // Draws captchaString 300 pixels wide at text size 60 through
                            // CommonFunction, not this class's own drawText.
                            imgCAPTCHA.setImageBitmap(CommonFunction.drawText(captchaString, 300, 60));

                    } else {
                        ll_LoginSceenActivity_CAPTCHA.setVisibility(View.GONE);
                        DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                                "Captcha @Error Please try again.", false);

                    }

                } else {
                    ll_LoginSceenActivity_CAPTCHA.setVisibility(View.GONE);
                    DialogClass.createDAlertDialog(RegistrationScreenActivity.this, "" + message + ".", false);
                }

            }


        }

        @Override
        protected void onPreExecute() {

            // Cleared before the request so a leftover value from an earlier task cannot pass the
            // emptiness check in onPostExecute.
            response = "";
            // Lollipop and later get the Material light alert theme; older releases use the
            // default dialog style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CaptchaDialog = new ProgressDialog(RegistrationScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                CaptchaDialog = new ProgressDialog(RegistrationScreenActivity.this);
            }
            CaptchaDialog.setMessage("" + getString(R.string.plzWait));
            // Not cancelable, so the user cannot dismiss the dialog and submit before a captcha
            // arrives.
            CaptchaDialog.setCancelable(false);
            CaptchaDialog.show();

            captchaString = "";

        }

        @Override
        protected Object doInBackground(Void... params) {
            try {

                // Captcha requests carry an empty username, password and partner ID in the header.
                String headerpart = "<Username>"
                        + ""
                        + "</Username><Password>"
                        + ""
                        + "</Password><PartnerID>"
                        + ""
                        + "</PartnerID>"
                        + "";

                // Tags the captcha request with the reg context and the device identifier.
                String bodypart = "<generateCaptcha xmlns=\"http://tempuri.org/\"><sDeviceID>"
                        + uuid + "</sDeviceID><sTag>reg</sTag></generateCaptcha>";

                response = CommonFunction.CommonRequest(headerpart, bodypart, RegistrationScreenActivity.this);

                String responceVal = response.toString();
                XMLParser parser = new XMLParser();
                org.w3c.dom.Document doc = parser.getDomElement(responceVal); // getting
                // DOM
                // element

                //responce
                nodelist = doc.getElementsByTagName("generateCaptchaResponse");

                // If several generateCaptchaResponse nodes arrive, the last one's
                // generateCaptchaResult wins.
                if (!(nodelist.getLength() == 0)) {
                    for (int i = 0; i < nodelist.getLength(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nodelist.item(i);
                        captchaString  = parser.getValue(e, "generateCaptchaResult");
                    }
                }


                //error
                nodeError = doc.getElementsByTagName("Error");

                // Any Error element's ErrorMsg is kept in message, again with the last node
                // winning.
                if (!(nodeError.getLength() == 0)) {
                    for (int i = 0; i < nodeError.getLength(); i++) {

                        Element e = (Element) nodeError.item(i);
                        message = parser.getValue(e, "ErrorMsg");

                    }
                }

            } catch (Exception e) {

                // Any failure, including an unparsable reply, resets response to an empty string,
                // which onPostExecute reports as a captcha error.
                response = "";
            }
            return response;
        }

    }




    /**
     * Shows a title-less dialog whose image is chosen by key: partnerID, email or mobile; any
     * other key leaves the image without a background.
     */
    public void hintDialog(String value) {
        final Dialog dialog = new Dialog(this);
        // requestFeature has to come before setContentView, since window features cannot be
        // requested once content has been added.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.imagehint_layout, null);
        dialog.setContentView(view);

        ImageView hint_img = (ImageView) dialog.findViewById(R.id.hint_img);

        if(value.equals("partnerID"))
        {
            hint_img.setBackgroundResource(R.drawable.tenant);
        }else if(value.equals("email"))
        {
            hint_img.setBackgroundResource(R.drawable.email2);
        }else if(value.equals("mobile"))
        {
            hint_img.setBackgroundResource(R.drawable.mobile2);
        }





        Button _hintcancel = (Button) dialog.findViewById(R.id._hintcancel);
        _hintcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returning true without inflating anything leaves the menu empty, so the toolbar shows only
     * its navigation icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Single click handler for the register button, captcha refresh, terms box and link, bottom
     * navigation icons and info icons, matched by view identity.
     */
    @Override
    public void onClick(View v) {

        // Snapshots the form, then runs checks in a fixed order; the first failing check shows its
        // message and nothing is sent.
        if (v == registerBtn) {

            // Values are trimmed, so leading or trailing spaces are dropped and only inner spaces
            // reach the whitespace check; for example " john doe " becomes "john doe" and is
            // rejected for its space.
            regId = edituserId.getEditableText().toString().trim();
            regPassword = editPassword.getEditableText().toString().trim();

            regConfirmPwd = editCnfPassword.getEditableText().toString().trim();
            regpartnerid = editpartnerid.getEditableText().toString().trim();
            regEmail = editEmail.getEditableText().toString().trim();

            regPhone = editNumber.getEditableText().toString().trim();

            captcha = edtTextCaptcha.getText().toString().trim();


            // find() reports any whitespace character anywhere in the trimmed value.
            Pattern pat = Pattern.compile("\\s");

            Matcher uID = pat.matcher(regId);
            Matcher uPassword = pat.matcher(regPassword);
            Matcher uCnfPassword = pat.matcher(regConfirmPwd);

            boolean findUserID = uID.find();
            boolean findPassword = uPassword.find();
            boolean findCnfPassword = uCnfPassword.find();
            // Used with matches(), so the whole ID must be 5 to 25 letters, digits, underscores,
            // dots or hyphens; for example "ab" fails on length and "john.doe" passes.
            Pattern pat1 = Pattern.compile("^[a-zA-Z0-9_.-]{5,25}");
            Matcher uID1 = pat1.matcher(regId);
            // Used with matches(): 8 to 12 characters with at least one uppercase letter, one
            // lowercase letter, one digit and one of the listed symbols. For example, "Abcdef1!"
            // passes, while "abcdef1!" fails for lack of an uppercase letter.
            Pattern pat2 = Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,12}$");
            Matcher uPassword1 = pat2.matcher(regPassword);
            Matcher uCnfPassword1 = pat2.matcher(regConfirmPwd);
            Pattern pat3 = Pattern.compile("^(.*?[A-Za-z]){3,}");
            Matcher uPassword13 = pat3.matcher(regPassword);
            Matcher uCnfPassword13 = pat3.matcher(regConfirmPwd);
            Pattern pat4 = Pattern.compile("^(.*?[0-9]){3,}");
            Matcher uPassword14 = pat4.matcher(regPassword);
            Matcher uCnfPassword14 = pat4.matcher(regConfirmPwd);
            // Takes the first character, or the whole string when it is one character long. These
            // are only read with charAt(0) after the matching emptiness check has passed, so an
            // empty field never reaches charAt.
            String firstLetterOfUserId=regId.length()>1?regId.substring(0,1):regId.substring(0);
            String firstLetterOfPassword=regPassword.length()>1?regPassword.substring(0,1):regPassword.substring(0);
            String firstLetterOfCnnfPassword=regConfirmPwd.length()>1?regConfirmPwd.substring(0,1):regConfirmPwd.substring(0);


            Matcher emailMatcher = emailPattern.matcher(regEmail);

            // The ID checks run before any password check, so a user sees one problem at a time in
            // field order.
            if (regId.equalsIgnoreCase("")) {
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Register@Please enter User ID.",
                        false);
            } else if(findUserID)
            {
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Register@User Id sholuld not have any space.",
                        false);
            }else if (!Character.isLetter(firstLetterOfUserId.charAt(0)))
            {
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Register@User Id should start with alphabet.",
                        false);
            }

            else if (!uID1.matches())
            {
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,"Register@" +
                        builder.toString().trim(),
                        false);
            }else if (regPassword.equalsIgnoreCase("")) {
                // An empty or space-containing password clears the field so the user re-enters it;
                // the later rule failures keep the typed text.
                editPassword.setText("");
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Register@Please enter Password.",
                        false);
            } else if(findPassword)
            {
                editPassword.setText("");
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Register@Password sholuld not have any space.",
                        false);
            } else if (!Character.isLetter(firstLetterOfPassword.charAt(0)))
            {
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Register@Password should start with alphabet.",
                        false);
            }
            else if (!uPassword1.matches())
            {
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,"Register@" +
                        passBuilder.toString().trim(),
                        false);
            }else if (regConfirmPwd.equalsIgnoreCase("")) {
                editCnfPassword.setText("");
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Register@Please enter Confirm Password.",
                        false);
            } else if(findCnfPassword)
            {
                editCnfPassword.setText("");
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Register@Confirm Password sholuld not have any space.",
                        false);
            } else if (!Character.isLetter(firstLetterOfCnnfPassword.charAt(0)))
            {
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Register@Confirm Password should start with alphabet.",
                        false);
            }

            else if (!uCnfPassword1.matches())
            {
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,"Register@" +
                        cnfpassBuilder.toString().trim(),
                        false);
            } else if (!regConfirmPwd.equals(regPassword)) {
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Register@Password mismatch.",
                        false);
            } else if (regpartnerid.equals("")) {
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Register@Please enter BP Number.",
                        false);
            } else if(!email && !mobile)
            {
                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Register@Please enter mandatory fields.",
                        false);
            }
            else if (email)
            {

                if(regEmail.equalsIgnoreCase(""))
                {
                    DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                            "Register@Please provide valid Email id.",
                            false);
                }
                else {
                    if (!(regEmail.equalsIgnoreCase("")) && !emailMatcher.matches()) {
                        DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                                "Register@Please provide valid Email id.",
                                false);
                    }
                    else if(captcha.equals(""))
                    {
                        DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                                "Register@Please enter Captcha",
                                false);
                        edtTextCaptcha.requestFocus();
                    }
                    else if (!termsBool) {
                        DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                                "Contract Termination Form @Please select the terms & conditions",
                                false);

                    }
                    else  {


                        // Validation is started only when a network is connected; the registration
                        // request itself is chained from the validation task's onPostExecute.
                        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

                        if (activeNetwork != null && activeNetwork.isConnected()) {

                            Validations_check_asynctask regTask = new Validations_check_asynctask();
                            regTask.execute();

                        } else {
                            DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                                    "Register@NetworkConnection not available.",
                                    false);

                        }


                    }
                }
            }
            else if (mobile)
            {
                if(editNumber.getText().toString().trim().equals(""))
                {
                    DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                            "Register@Please provide valid Mobile number.",
                            false);
                } else if(captcha.equals(""))
                {
                    DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                            "Register@Please enter Captcha",
                            false);
                    edtTextCaptcha.requestFocus();

                } else if (!termsBool) {
                    DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                            "Contract Termination Form @Please select the terms & conditions",
                            false);

                }
                else
                {
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

                    if (activeNetwork != null && activeNetwork.isConnected()) {

                        Validations_check_asynctask regTask = new Validations_check_asynctask();
                        regTask.execute();

                    } else {
                        DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                                "Register@NetworkConnection not available.",
                                false);

                    }
                }
            }





        }

        else if (v == ivRefreshimage) {

            ConnectivityManager connectivityManager_captcha = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo_captcha = connectivityManager_captcha
                    .getActiveNetworkInfo();

            if (activeNetworkInfo_captcha != null
                    && activeNetworkInfo_captcha.isConnected()) {
                GetCaptchaText_asyncTask regTask = new GetCaptchaText_asyncTask();
                regTask.execute();

            } else {

                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Captcha @NetworkConnection not available.", false);


            }


        }
        else if(v == termsCheckImageView)
        {
            if(!termsBool)
            {
                termsCheckImageView.setBackgroundResource(R.drawable.check_box_with_tick);
                termsBool = true;
            }else
            {
                termsCheckImageView.setBackgroundResource(R.drawable.check_box);
                termsBool = false;
            }

        }else if(v == termsTextView)
        {
            Intent intent=new Intent(this, FAQ_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("login","no@Terms");
            intent.putExtra("Terms","Terms");
            startActivity(intent);
        }else  if (v == iv_back_Image) {
            onBackPressed();
        } else if (v == iv_Search) {

            // The login extra marks these navigations as coming from a not-logged-in screen.
            Intent i = new Intent(getApplicationContext(), PropertySearchScreenBeforeLoginNEW.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("login","no@RES");
            startActivity(i);

        } else if (v ==iv_signin) {

            // hasMarshMellow chooses between the two sign-in activities.
            if (CommonFunction.hasMarshMellow()) {
                Intent signInIntent = new Intent(RegistrationScreenActivity.this, LoginScreenActivity.class);
                signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(signInIntent);
            } else {
                Intent signInIntent = new Intent(RegistrationScreenActivity.this, LoginScreenActivity2.class);
                signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(signInIntent);
            }

        } else if (v == iv_Notofocation) {
            Intent notificationIntent = new Intent(RegistrationScreenActivity.this, NotificationsActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("login", "no");
            startActivity(notificationIntent);
        }
        else if(v == partnerInfo)
        {
            hintDialog("partnerID");
        }
        else if(v == emailInfo)
        {
            hintDialog("email");
        }
        else if(v == mobileInfo)
        {
            hintDialog("mobile");
        }
    }

    /**
     * Terms agreement state; it starts false for each activity instance and must be true before
     * either contact branch sends a request.
     */
    boolean termsBool = false;


    /**
     * Asks the server for its service status. A StatusCode of "0" shows the returned message and
     * stops; any other code, including the empty one left by a failed request, starts the
     * validation task if a network is connected.
     */
    public class StatusAsyncTask extends
            AsyncTask<Void, Void, Object> {


        @Override
        protected void onPostExecute(Object result) {
            if (statusCodeString.equals("0"))
            {
                DialogClass	.createDAlertDialog(
                        RegistrationScreenActivity.this, "Register@"+statusMessageString
                        , false);
            }
            else
            {
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

                if (activeNetwork != null && activeNetwork.isConnected()) {
                    Validations_check_asynctask regTask = new Validations_check_asynctask();
                    regTask.execute();
                } else {

                    DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                            "Register@NetworkConnection not available."
                            , false);

                }
            }

        }

        @Override
        protected void onPreExecute() {
            // Cleared so a failed request leaves empty strings that onPostExecute treats as not
            // "0".
            statusCodeString="";
            statusMessageString="";

        }

        @Override
        protected Object doInBackground(Void... params) {
            try {


                String headerpart = "<Username>"
                        + ""
                        + "</Username><Password>"
                        + ""
                        + "</Password><PartnerID>"
                        + ""
                        + "</PartnerID>" + "" ;

                // Status request in English with empty credentials in the header.
                String bodypart = "<GET_SERVICE_STATUS xmlns=\"http://tempuri.org/\"><sLangu>EN</sLangu>"
                        + "</GET_SERVICE_STATUS>" + "" ;
                String responceVal = CommonFunction.CommonRequest(headerpart, bodypart, RegistrationScreenActivity.this);

                XMLParser parser = new XMLParser();
                org.w3c.dom.Document doc = parser.getDomElement(responceVal); // getting
                // DOM
                // element

                NodeList nodelist = doc.getElementsByTagName("Status");

                // With several Status nodes, the last one's code and message are kept.
                if (!(nodelist.getLength() == 0)) {
                    for (int i = 0; i < nodelist.getLength(); i++) {
                        Element e = (Element) nodelist.item(i);
                        statusCodeString = parser.getValue(e, "StatusCode");
                        statusMessageString = parser.getValue(e, "StatusMsg");
                    }
                }
            }
            catch(Exception e){

            }
            return null;
        }

    }


    /**
     * Sends the partner number, the selected contact channel, the device ID and the captcha for
     * server-side checking. It records the validation level, session ID and any error, and on a
     * level of 2 or more stores the session and chains to RegistrationAsyncTask.
     */
    public class Validations_check_asynctask extends AsyncTask<Void, Void, Object> {

        NodeList nodelist, nlcheckvalid, nlerror, nlsid;
        String message = "";
        String sessionId = "";
        /**
         * Validation level parsed from the reply; reset to 0 in onPreExecute so a missing
         * Validation element counts as a failure.
         */
        int check_validation;

        @Override
        protected void onPostExecute(Object result) {

            // Dismissed without an isShowing check; RegistrationAsyncTask then creates its own new
            // dialog in the same field.
            if (registerProgressDialog != null)
                registerProgressDialog.dismiss();
            // The server's validate value decides the path: for example "2" or "3" saves the
            // session and proceeds to registration, while "1" or a missing value goes to the error
            // branch.
            if (check_validation >= 2 ) {
                // Store the session ID
                SharedPreferences prefs = ObscuredSharedPreferences.getPrefs(RegistrationScreenActivity.this, "LOGINPREFERENCES",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("SESSIONID", sessionId);
                editor.apply();

                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

                if (activeNetwork != null && activeNetwork.isConnected()) {

					/* Call Register Web Services */
                    new RegistrationAsyncTask().execute();

                } else {

                    DialogClass.createDAlertDialog(RegistrationScreenActivity.this,"Register@NetworkConnection not available."
                            , false);
                }
                // Clearing the inputs right after starting registration does not change that
                // request, which reads the regId, regPassword and regpartnerid strings captured on
                // the click.
                edituserId.setText("");
                editPassword.setText("");
                editCnfPassword.setText("");
                editNumber.setText("");
                editEmail.setText("");
                editpartnerid.setText("");
                edtTextCaptcha.setText("");
            } else {


                // A server error message is shown as returned, with a full stop appended.
                if (!(message.equals(""))) {

                    DialogClass.createDAlertDialog(RegistrationScreenActivity.this, "" + message + ".", false);

                } else {

                    // Without a server message, a generic failure is shown and a new captcha is
                    // requested so the user can retry with a fresh image.
                    DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                            "Register@Invalid details, please provide valid details.", false);

                    ConnectivityManager connectivityManager_captcha = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo_captcha = connectivityManager_captcha
                            .getActiveNetworkInfo();

                    if (activeNetworkInfo_captcha != null
                            && activeNetworkInfo_captcha.isConnected()) {
                        GetCaptchaText_asyncTask regTask = new GetCaptchaText_asyncTask();
                        regTask.execute();

                    } else {

                        DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                                "Captcha @NetworkConnection not available."
                                , false);


                    }

                }

            }

        }

        @Override
        protected void onPreExecute() {
            // Reset so a previous run's level cannot let a failed or unparsed reply through.
            check_validation = 0;


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                registerProgressDialog = new ProgressDialog(
                        RegistrationScreenActivity.this,android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                registerProgressDialog = new ProgressDialog(
                        RegistrationScreenActivity.this);
            }
            registerProgressDialog.setMessage("" + getString(R.string.plzWait));
            registerProgressDialog.setCancelable(false);
            registerProgressDialog.show();


            nodelist_Array.clear();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {

                // Only the selected contact channel is sent
                String regEmail_final="";


                // Only the selected channel's value is sent; the other field is sent as an empty
                // element.
                if(email)
                {
                    regEmail_final = regEmail;

                }else if(email)
                {
                    regEmail_final ="";

                }




                String regPhone_final="";

                if(mobile)
                {
                    regPhone_final = regPhone;
                }else if(mobile)
                {
                    regPhone_final ="";
                }

                // The partner ID is HTML-escaped, so characters such as < or & in user input
                // cannot break the surrounding XML.
                String headerpart = "<Username>"
                        + ""
                        + "</Username><Password>"
                        + ""
                        + "</Password><PartnerID>"
                        + TextUtils.htmlEncode(regpartnerid)
                        + "</PartnerID>" + "" ;

                // The contract element is always sent empty; the email, mobile, partner ID and
                // captcha values are escaped, while the device ID is inserted as is.
                String bodypart="<GetSPWS_ValidateUser xmlns=\"http://tempuri.org/\"><sContract>"
                        +""+"</sContract><sEMail>"
                        +TextUtils.htmlEncode(regEmail_final)
                        +"</sEMail><sMobile>"
                        +TextUtils.htmlEncode(regPhone_final)
                        + "</sMobile><sPartner>"
                        +TextUtils.htmlEncode(regpartnerid)
                        +"</sPartner><sDeviceID>"
                        +uuid
                        +"</sDeviceID><sCaptcha>"
                        + TextUtils.htmlEncode(captcha)
                        + "</sCaptcha></GetSPWS_ValidateUser>";


                response = CommonFunction.CommonRequest(headerpart, bodypart, RegistrationScreenActivity.this);


                String responceVal = response.toString();
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(responceVal);

                // Integer.parseInt throws on a non-numeric validate value. The catch then stores
                // the exception in response, and check_validation keeps whatever it held, which is
                // 0 unless an earlier node parsed.
                nlcheckvalid = doc.getElementsByTagName("Validation");
                if (!(nlcheckvalid.getLength() == 0)) {
                    for (int i = 0; i < nlcheckvalid.getLength(); i++) {

                        Element e = (Element) nlcheckvalid.item(i);
                        String validation = parser
                                .getValue(e, "validate");
                        check_validation = Integer.parseInt(validation);
                    }
                }

                // The session ID taken here is stored only when validation passes.
                nlsid = doc.getElementsByTagName("Session");
                if (!(nlsid.getLength() == 0)) {
                    for (int i = 0; i < nlsid.getLength(); i++) {

                        Element e = (Element) nlsid.item(i);
                        sessionId = parser.getValue(e, "SID");
                    }
                }

                nlerror = doc.getElementsByTagName("Error");
                if (!(nlerror.getLength() == 0)) {
                    for (int i = 0; i < nlerror.getLength(); i++) {

                        Element e = (Element) nlerror.item(i);
                        message = parser.getValue(e, "ErrorMsg");

                    }
                }


            } catch (Exception e) {
                // Storing the exception makes response non-empty; onPostExecute in this task does
                // not read response, and acts on check_validation and message instead.
                response = e;
            }
            return response;
        }

    }


    /**
     * Creates the account with the captured user ID, password and partner ID. A reply with neither
     * Message nor ErrorMsg text counts as success, and any message is shown as a failure.
     * Afterwards a new captcha is requested when a network is available.
     */
    public class RegistrationAsyncTask extends
            AsyncTask<Void, Void, Object> {

        NodeList nodelist, nlError;

        String message = "",
                errormessage = "";

        @Override
        protected void onPostExecute(Object result) {


            if (registerProgressDialog != null)
                registerProgressDialog.dismiss();
            // An empty response means doInBackground caught an exception, which is reported as a
            // connection failure.
            if (!(response.toString().length() == 0)) {

                // Success requires both texts to be empty; for example a reply whose Table1
                // carries a Message is shown as that message, not as a success.
                if (message.equals("") && errormessage.equals("")) {
                    edituserId.setText("");
                    editPassword.setText("");
                    editCnfPassword.setText("");
                    editpartnerid.setText("");
                    editEmail.setText("");
                    editNumber.setText("");
                    // After every server reply the form resets: fields cleared, both flags false
                    // and both boxes set to the checktick drawable, so a channel must be picked
                    // again.
                    emailImageView.setBackgroundResource(R.drawable.checktick);
                    mobileImageView.setBackgroundResource(R.drawable.checktick);
                    mobile = false;
                    email = false;
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            RegistrationScreenActivity.this);
                    alertDialogBuilder.setTitle("Register");

                    // set dialog message
                    alertDialogBuilder.setMessage("Registered successfully.").setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // Confirming the success dialog leaves the screen
                                            // through the back navigation.
                                            onBackPressed();
                                        }
                                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    // An ErrorMsg is preferred over a Table1 Message when both are present.
                    if (!(errormessage.equals(""))) {
                        DialogClass.createDAlertDialog(
                                RegistrationScreenActivity.this,
                                "" + errormessage + ".", false);
                        edituserId.setText("");
                        editPassword.setText("");
                        editCnfPassword.setText("");
                        editpartnerid.setText("");
                        editEmail.setText("");
                        editNumber.setText("");
                        emailImageView.setBackgroundResource(R.drawable.checktick);
                        mobileImageView.setBackgroundResource(R.drawable.checktick);
                        mobile = false;
                        email = false;
                    } else {
                        DialogClass.createDAlertDialog(
                                RegistrationScreenActivity.this,
                                "" + message + ".", false);
                        edituserId.setText("");
                        editPassword.setText("");
                        editCnfPassword.setText("");
                        editpartnerid.setText("");
                        editEmail.setText("");
                        editNumber.setText("");
                        emailImageView.setBackgroundResource(R.drawable.checktick);
                        mobileImageView.setBackgroundResource(R.drawable.checktick);
                        mobile = false;
                        email = false;
                    }
                }


            } else {
                DialogClass.createDAlertDialog(
                        RegistrationScreenActivity.this,
                        "Register@Unable to connect the server.Please try again after some time.", false);
            }


            // This runs after every outcome, so a new captcha is requested whenever a network is
            // available.
            ConnectivityManager connectivityManager_captcha = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo_captcha = connectivityManager_captcha
                    .getActiveNetworkInfo();

            if (activeNetworkInfo_captcha != null
                    && activeNetworkInfo_captcha.isConnected()) {
                GetCaptchaText_asyncTask regTask = new GetCaptchaText_asyncTask();
                regTask.execute();

            } else {

                DialogClass.createDAlertDialog(RegistrationScreenActivity.this,
                        "Captcha @NetworkConnection not available."
                        , false);


            }
        }

        @Override
        protected void onPreExecute() {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                registerProgressDialog = new ProgressDialog(
                        RegistrationScreenActivity.this,android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                registerProgressDialog = new ProgressDialog(
                        RegistrationScreenActivity.this);
            }
            registerProgressDialog.setMessage("" + getString(R.string.plzWait));
            // Not cancelable, which keeps the user from resubmitting while the account is being
            // created.
            registerProgressDialog.setCancelable(false);
            registerProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {


                String headerpart = "<Username>"
                        + ""
                        + "</Username><Password>"
                        + ""
                        + "</Password><PartnerID>"
                        + TextUtils.htmlEncode(regpartnerid)
                        + "</PartnerID>" + "" ;

                // User ID, password and partner ID are HTML-escaped before they go into the XML
                // body.
                String bodypart="<SetAD_CheckAndCreateUser xmlns=\"http://tempuri.org/\"><sUserID>"
                        +TextUtils.htmlEncode(regId)
                        +"</sUserID><sPwd>"
                        +TextUtils.htmlEncode(regPassword)
                        +"</sPwd><sPartner>"
                        +TextUtils.htmlEncode(regpartnerid)
                        +"</sPartner></SetAD_CheckAndCreateUser>";

                response = CommonFunction.CommonRequest(headerpart, bodypart, RegistrationScreenActivity.this);

                String responceVal = response.toString();
                XMLParser parser = new XMLParser();
                org.w3c.dom.Document doc = parser.getDomElement(responceVal); // getting
                // DOM
                // element


                //responce
                nodelist = doc.getElementsByTagName("Table1");
                if (!(nodelist.getLength() == 0)) {
                    for (int i = 0; i < nodelist.getLength(); i++) {
                        Element e = (Element) nodelist.item(i);
                        message = parser.getValue(e, MESSAGE);
                    }
                }


                //error
                nlError = doc.getElementsByTagName("Error");

                if (!(nlError.getLength() == 0)) {
                    for (int i = 0; i < nlError.getLength(); i++) {

                        Element e = (Element) nlError.item(i);
                        errormessage = parser.getValue(e, "ErrorMsg");

                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
                // Resetting response to empty routes onPostExecute to the connection-failure
                // dialog.
                response = "";
            }
            return response;
        }

    }

    /**
     * Dismisses any showing progress dialog before the activity goes away, since a dialog still
     * showing on a destroyed activity leaks its window.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The toolbar home arrow behaves like the back button; the superclass is still called
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens an analytics session for the time the activity is visible; onStop closes it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
