/*
 * Runs the profile step of a contract renewal. On creation it fetches the signed-in partner's
 * details with ProfileAsyncTask, shows the identity data as read-only text and the address and
 * contact data in editable fields. On the forward button it validates the edits and sends the
 * whole record back with UpdateProfileAsyncTask. The fields filled while parsing the fetch are the
 * shared state: onClick reads nationality and the unformatted expiry strings, and the update
 * copies the identity values back unchanged, so a submit is only complete once the fetch has
 * finished. A reply of "251" sends either task to SharedMethods.gotoLoginCommon, while success
 * stores date values in DOCPREFERENCE and opens RenewalAttachDocActivity.
 */
package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.ChangeRequestScreenActivity;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Registers itself as the click listener for the two picker buttons, the forward button, the
 * change-request text and the slide header, so onClick tells them apart by comparing the clicked
 * view with those fields.
 */
public class RenewalUpdateProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so one list serves every instance of this screen and outlives each of them; onCreate
     * and ProfileAsyncTask.onPreExecute both empty it before a fetch.
     */
    public static ArrayList<HashMap<String, String>> doc_list_items = new ArrayList<HashMap<String, String>>();
    protected Toolbar mToolbar;
    /**
     * Left empty here and set in onCreate to TARGET_NAME_SPACE followed by the matching
     * METHOD_NAME value.
     */
    public String SOAP_ACTION_PARTNER_DETAILS = "";
    public String SOAP_ACTION_UPDATE_PARTNER_DETAILS = "";
    public String METHOD_NAME_PARTNER_DETAILS = "GetSPFM_PartnerDetails";
    public String METHOD_NAME_UPDATE_PARTNER_DETAILS = "SetSPFM_UpdatePartnerDetails";
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    static final String KEY_DOCUMENTS = "Documents";
    static final String KEY_DOC_NAME = "DOC_NAME";
    static final String KEY_MANDATORY = "MANDATORY";
    static final String KEY_NO_DISPLAY = "NO_DISPLAY";
    static final String KEY_NO_MULTIPLE_FILE = "NO_MULTIPLE_FILE";
    static final String KEY_DOC_LEVEL = "DOC_LEVEL";
    static final String KEY_CATEGORY = "CATEGORY";
    static final String KEY_SUB_CATEGORY = "SUB_CATEGORY";
    static final String KEY_PROCESS_ID = "PROCESS_ID";
    static final String KEY_COUNTER = "COUNTER";
    /**
     * Id passed to showDialog and matched in onCreateDialog; removeDialog with the same id drops
     * the cached dialog, so the next showDialog builds a fresh one.
     */
    private static final int SPINNER_DIALOG = 101;
    /**
     * Tag whose text UpdateProfileAsyncTask reads into isProfileUpdated; onPostExecute acts only
     * on the values "true" and "false", compared ignoring case.
     */
    static final String KEY_UPDATE_PROFILE_SR = "SetSPFM_UpdatePartnerDetailsResult";
    static final String KEY_RECNNR = "RECNNR";
    static final String KEY_RECNTYPE = "RECNTYPE";
    static final String KEY_BP_TYPE = "BP_TYPE";
    static final String KEY_BUKRS = "BUKRS";
    Dialog spinnerDialog;
    int group_position;
    /**
     * Profile values parsed from the Table1 element of the fetch reply. The expiry strings here
     * are reordered day-first for display, nationality holds the NATIO_TEXT tag and natioText
     * holds the NATIONALITY tag, and the update request writes each back under the tag it came
     * from.
     */
    String bpName = "", arabicName = "", emiratesId = "", titleMedi = "",
            emiratesExpiry = "", passportNo = "",
            passportExpiry = "", tradeNumber = "",
            tradeExpiry = "", socialExpiry = "",
            taxnumber = "", visaNumber = "",
            visaExpiry = "", country = "",
            nationality = "",
            natioText = "";
    /**
     * Contact values as fetched. ProfileAsyncTask.onPostExecute copies them into the buttons and
     * edit fields, and from then on the fields, not these strings, are the source for validation
     * and for the update.
     */
    String preferedLanguage = "", modeOfContact = "", address1 = "",
            address2 = "", city = "",
            poBox = "", mobileNo = "",
            emailId = "", homeTelNo = "",
            officeTel = "", fax = "",
            secondaryContactNo = "",
            secondaryContactName = "",
            tenantNumber = "",
            secondaryContactString = "";
    List<String> languageList = new ArrayList<String>();
    List<String> contactList = new ArrayList<String>();
    /**
     * spinnerButton is "language" or "contact" and decides which list onCreateDialog fills and
     * which button Done writes. loginType comes from the TYPE preference; "1" and "2" choose both
     * the visible rows and the validation branch in onClick. The complete, office, landLine, fax
     * and secondary number strings are copies taken in onClick and are what UpdateProfileAsyncTask
     * sends.
     */
    String spinnerButton = "",
            completeMobileNumber = "", loginType = "",
            currentdateString = "",
            completeMobileNumber2 = "",
            officeNumber = "",
            landLineNumber = "", faxNumber = "",
            secondaryContactNumber = "",
            responseXml = "", responseXml1 = "",
            status1 = "", status2 = "";
    /**
     * Both lists are replaced in onCreate by references to ContractScreenActivity's static lists,
     * so they share those list objects rather than holding copies; the first checked index within
     * the group at group_position picks the contract number shown.
     */
    ArrayList<Integer> checked_contract_list = new ArrayList<Integer>();
    List<List<LeaseOfCustomer>> get_contracts_list_items = new ArrayList<List<LeaseOfCustomer>>();
    /**
     * Trimmed snapshots of the edit fields and buttons, taken at the start of each forward click;
     * the validation chain and part of the update request read these.
     */
    String emialString, emailString2, address1String, address2String,
            cityString, poBoxString, mobileNumString, mobileNumString2,
            homeTelString, officeTelString, faxString,
            secondaryContactNoString, modeofContactString, preferedLangString;
    boolean buttonEnable;
    ObscuredSharedPreferences.Editor editorstatus;
    /**
     * Written by both AsyncTasks: each onPreExecute sets it to "", doInBackground stores the raw
     * reply or "" on any exception, and each onPostExecute reads this field rather than its result
     * parameter.
     */
    Object response;
    ProgressDialog profileProgressDialog;
    /**
     * Text of the update reply's result tag; when a reply has no such tag, the field is not
     * assigned and keeps its earlier value.
     */
    String isProfileUpdated;
    SharedPreferences.Editor editorfeedback;
    SharedPreferences sharedpreferences;
    /**
     * Millisecond values that UpdateProfileAsyncTask stores on success. currentDateLong is set in
     * onCreate; the expiry values start at 0 and change only when onClick parses the matching
     * expiry string, so a submit that skips that parse stores 0 or a value from an earlier click.
     */
    long currentDateLong, passportExpDateLong, visaExpDateLong,
            emirateExpDateLong, tradeExpDateLong;
    ProgressDialog editProfileProgressDialog;
    boolean slideBool = false;
    TextView textViewHeader, renew_contractTextView, renew_contractTextView_label, txtBPName, txtBPName_label, txtEmiratesId,
            txtEmiratesId_label, txtPassportNo, txtPassportNo_label, txtPassportExpiry, txtPassportExpiry_label, txtVisaNumber,
            txtVisaNumber_label, txtVisaExpiry, txtVisaExpiry_label, txtNationality, txtNationality_label, txtTradeNumber,
            txtTradeNumber_label, txtTradeExpiry,
            txtTradeExpiry_label, contact_info_TextView,
            contact_info_TextView_label, renew_profile_details_btn,
            renew_profile_details_btn_label;
    Button buttonPreferedLanguage, buttonModeOfContact, renewalForwardButton;
    EditText editAddress1, editAddress2, editCity, editPOBox, editMobileNo,
            editEmailId, editHomeTelNo, editOfficeTel, editFax,
            editSecondaryContactNo, editSecondaryContactName, emailEdit2,
            mobileNumberEdit2, editAddress1_label, editAddress2_label,
            editCity_label, editPOBox_label, editMobileNo_label,
            editEmailId_label, editHomeTelNo_label, editOfficeTel_label,
            editFax_label, editSecondaryContactNo_label,
            editSecondaryContactName_label,
            emailEdit2_label, mobileNumberEdit2_label;
    TableLayout edit_profile_TableLayout;
    /**
     * The NoChange strings keep each expiry date exactly as fetched, in year-month-day order;
     * onClick splits them into numbers and the update sends them back unchanged, while the
     * same-named display strings are reordered day-first.
     */
    String surveyopen, emiratesExpiryNoChange, visaExpiryNoChange,
            passportExpiryNoChange, tradeExpiryNoChange;
    TextView tool_bar_right_TextView;
    ListView spinnerListView;
    TableRow visaNumberTableRow, visaExpTableRow, passportTableRow,
            passportExpTableRow, tradelicenseTableRow, tradeExpTableRow,
            retypeMobileNoRow;
    ImageView arrowImageView;
    LinearLayout slide_LinearLayout, slide_view, linearLayoutmain;
    public LinearLayout footerLayoutId;
    String surveyStatus, surveyMsg, surveyPath, liveChatStatus, liveChatMsg,
            liveChatPath, type;
    public ImageView arrowUpImgViewId;
    LinearLayout ll_menu_feedback_image, ll_menu_livechat_image,
            ll_menu_feedback_textview, ll_menu_livechat_textview;
    /**
     * Compiled in onCreate; both email fields are tested against it with matches(), so the whole
     * text must fit the pattern, not just a part of it.
     */
    Pattern pattern;
    /**
     * The last tapped positions in the chooser, also set when a row is pre-checked. They start
     * at 0 and, being fields, persist across openings of the dialog.
     */
    int selectedLanguagePosition, selectedModeContactPosition;
    /**
     * prefs reads the LOGINPREFERENCES store; this class takes TENANTNUMBER, TYPE, USERNAME and
     * PASSWORD from it.
     */
    ObscuredSharedPreferences prefs,prefsStatus;
    public String SOAP_ACTION_GET_DOC = "";
    public String METHOD_NAME_GET_DOC = "GetSPFM_DOC_REQ";
    ImageView steps_ImageView;
    /**
     * One listener serves the language, contact, submit, change-request and slide views. While
     * SessionHandler.expired is set, a click only clears the flag and is otherwise dropped. In that
     * state onUserInteraction has already shown the session-expired dialog.
     */
    @Override
    public void onClick(View v) {
        if (SessionHandler.expired) {
            SessionHandler.expired = false;
        } else {

            // Picker buttons record which list to show and open SPINNER_DIALOG; onCreateDialog
            // reads spinnerButton when it builds the dialog, so the assignment must come before
            // showDialog.
            if (v == buttonPreferedLanguage) {
                spinnerButton = "language";
                showDialog(SPINNER_DIALOG);

            } else if (v == buttonModeOfContact) {
                spinnerButton = "contact";
                showDialog(SPINNER_DIALOG);
            } else if (v == renewalForwardButton) {
                // Every field is read and trimmed before any check runs, so the checks and a
                // following UpdateProfileAsyncTask see the same values from this one click.
                preferedLangString = buttonPreferedLanguage.getText().toString().trim();
                modeofContactString = buttonModeOfContact.getText().toString().trim();
                address1String = editAddress1.getEditableText().toString().trim();
                address2String = editAddress2.getEditableText().toString().trim();
                cityString = editCity.getEditableText().toString().trim();
                poBoxString = editPOBox.getEditableText().toString().trim();
                mobileNumString = editMobileNo.getEditableText().toString().trim();
                mobileNumString2 = mobileNumberEdit2.getEditableText().toString().trim();
                emialString = editEmailId.getEditableText().toString().trim();
                emailString2 = emailEdit2.getEditableText().toString().trim();
                homeTelString = editHomeTelNo.getEditableText().toString().trim();
                officeTelString = editOfficeTel.getEditableText().toString().trim();
                faxString = editFax.getEditableText().toString().trim();
                secondaryContactNoString = editSecondaryContactNo.getEditableText().toString().trim();
                secondaryContactString = editSecondaryContactName.getEditableText().toString().trim();
                Matcher mobileNumberMatch = pattern.matcher(emialString);
                Matcher mobileNumberMatch2 = pattern.matcher(emailString2);
                // These copies are what the update request sends for the mobile, office, home, fax
                // and secondary numbers, so they are set here, before any branch can start
                // UpdateProfileAsyncTask.
                completeMobileNumber = mobileNumString;
                completeMobileNumber2 = mobileNumString2;
                officeNumber = officeTelString;
                landLineNumber = homeTelString;

                faxNumber = faxString;

                secondaryContactNumber = secondaryContactNoString;

                // individual
                if (loginType.equals("1")) {
                    // uae nationality
                    if (nationality.equals("UAE")) {
                        // The checks run in a fixed order and only the first failure is shown,
                        // after which nothing is sent. The four loginType and nationality branches
                        // repeat the same chain; with both the address and the city empty, only
                        // the address message appears.
                        if (address1String.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please enter address.", false);
                        } else if (cityString.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please enter city.", false);
                        } else if (poBoxString.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please enter P.O.Box.", false);
                        }
                        else if (mobileNumString.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please provide valid Mobile number.",
                                    false);
                        } else if (mobileNumString2.equals("")) {
                            // The retyped mobile must be non-empty; the next branch compares the
                            // two texts exactly, and because both were trimmed above, "123" and
                            // "123 " count as equal.
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please retype Mobile number.",
                                    false);
                        } else if ((!mobileNumString.equals(""))
                                && (!mobileNumString2.equals(""))
                                && (!completeMobileNumber
                                .equals(completeMobileNumber2))) {
                            DialogClass
                                    .createDAlertDialog(
                                            RenewalUpdateProfileActivity.this,
                                            "Renewal@Moblie number mismatch. Please provide correct mobile number.",
                                            false);
                        } else if ((!mobileNumberMatch.matches())
                                || (emialString.equals(""))) {
                            // The primary email must be non-empty and must match the whole
                            // pattern.
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please provide valid Email id.", false);
                        } else if ((!mobileNumberMatch2.matches())
                                && (!emailString2.equals("")
                                || modeofContactString.contains("Email"))) {

                            // The retyped email may be left empty unless the contact mode text
                            // contains "Email"; a non-empty retype must match the pattern. With
                            // mode "Mobile Phone" and an empty retype, this branch is passed and
                            // the update goes ahead with the primary email alone.
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please provide valid Email id.", false);

                        } else if ((mobileNumberMatch.matches())
                                && (!emialString.equals(""))
                                && (mobileNumberMatch2.matches())
                                && (!emailString2.equals(""))
                                && (!emialString.equals(emailString2))) {
                            DialogClass
                                    .createDAlertDialog(
                                            RenewalUpdateProfileActivity.this,
                                            "Renewal@Email Id mismatch. Please provide valid Email id.",
                                            false);
                        } else {
                            // check network connection
                            ConnectivityManager connManager = (ConnectivityManager) getSystemService(RenewalUpdateProfileActivity.CONNECTIVITY_SERVICE);
                            // The request is started only when an active, connected network is
                            // reported; otherwise the message is shown and nothing is sent.
                            NetworkInfo networkInfo = connManager
                                    .getActiveNetworkInfo();
                            // if connected with internet
                            if (networkInfo != null
                                    && networkInfo.isConnected()) {
                                // Runs the update with the snapshot fields set above; success,
                                // server errors and the login redirect are all handled in
                                // UpdateProfileAsyncTask.onPostExecute.
                                new UpdateProfileAsyncTask().execute();

                            } else {
                                DialogClass
                                        .createDAlertDialog(
                                                RenewalUpdateProfileActivity.this,
                                                "Renewal@NetworkConnection not available.",
                                                false);
                            }
                        }
                    } else {
                        // Passport and visa expiry are turned into milliseconds before validation,
                        // so this runs even when a check below fails. Each value must have three
                        // dash-separated integer parts. An empty value is skipped, any other shape
                        // throws on the UI thread.
                        if (!TextUtils.isEmpty(passportExpiryNoChange)) {

                            // date format : year, month, dayofmonth
                            final String[] parts = passportExpiryNoChange
                                    .split("-");
                            int passport_yearInt = Integer
                                    .parseInt(parts[0]);
                            int passport_monthInt = Integer
                                    .parseInt(parts[1]);
                            int passport_dayInt = Integer.parseInt(parts[2]);
                            // Date months start at 0, so the middle part is reduced by one: a
                            // middle part of "07" gives month 6. The first part is passed directly
                            // to the deprecated Date(int, int, int) constructor, the same way
                            // onCreate builds currentDateLong, so the stored values are built
                            // alike.
                            Date passportDate = new Date(passport_yearInt,
                                    passport_monthInt - 1, passport_dayInt);
                            passportExpDateLong = passportDate.getTime();
                        }
                        // Visa expiry is parsed the same way into visaExpDateLong; both values are
                        // stored in DOCPREFERENCE only if the update reports success.
                        if (!TextUtils.isEmpty(visaExpiryNoChange)) {

                            // date format : year, month, dayofmonth
                            final String[] parts = visaExpiryNoChange.split("-");
                            int visa_yearInt = Integer.parseInt(parts[0]);
                            int visa_monthInt = Integer.parseInt(parts[1]);
                            int visa_dayInt = Integer.parseInt(parts[2]);
                            Date visaDate = new Date(visa_yearInt, visa_monthInt - 1,
                                    visa_dayInt);
                            visaExpDateLong = visaDate.getTime();
                        }

                        // From here the chain is identical to the UAE branch; only the date
                        // parsing above differs between the two.
                        if (address1String.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please enter address.", false);
                        } else if (cityString.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please enter city.", false);
                        } else if (poBoxString.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please enter P.O.Box.", false);
                        }
                        else if (mobileNumString.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please provide valid Mobile number.",
                                    false);
                        } else if (mobileNumString2.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please retype Mobile number.",
                                    false);
                        } else if ((!mobileNumString.equals(""))
                                && (!mobileNumString2.equals(""))
                                && (!completeMobileNumber
                                .equals(completeMobileNumber2))) {
                            DialogClass
                                    .createDAlertDialog(
                                            RenewalUpdateProfileActivity.this,
                                            "Renewal@Moblie number mismatch. Please provide correct mobile number.",
                                            false);
                        } else if ((!mobileNumberMatch.matches())
                                || (emialString.equals(""))) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please provide valid Email id.", false);
                        } else if ((!mobileNumberMatch2.matches())
                                && (!emailString2.equals("")
                                || modeofContactString.contains("Email"))) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please provide valid Email id.", false);
                        } else if ((mobileNumberMatch.matches())
                                && (!emialString.equals(""))
                                && (mobileNumberMatch2.matches())
                                && (!emailString2.equals(""))
                                && (!emialString.equals(emailString2))) {
                            DialogClass
                                    .createDAlertDialog(
                                            RenewalUpdateProfileActivity.this,
                                            "Renewal@Email Id mismatch. Please provide valid Email id.",
                                            false);
                        } else {
                            // check network connection
                            ConnectivityManager connManager = (ConnectivityManager) getSystemService(RenewalUpdateProfileActivity.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connManager
                                    .getActiveNetworkInfo();
                            // if connected with internet
                            if (networkInfo != null
                                    && networkInfo.isConnected()) {
                                new UpdateProfileAsyncTask().execute();
                            } else {
                                DialogClass
                                        .createDAlertDialog(
                                                RenewalUpdateProfileActivity.this,
                                                "Renewal@NetworkConnection not available.",
                                                false);
                            }
                        }
                    }
                    // corporate
                } else if (loginType.equals("2")) {
                 // uae nationality
                    if (nationality.equals("UAE")) {
                        // Only loginType "2" reaches this branch; a loginType other than "1" or
                        // "2" matches neither branch, so the forward click then does nothing and
                        // shows no message.
                        if (address1String.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please enter address.", false);
                        } else if (cityString.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please enter city.", false);
                        } else if (poBoxString.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please enter P.O.Box.", false);
                        }
                        else if (mobileNumString.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please provide valid Mobile number.",
                                    false);
                        } else if (mobileNumString2.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please retype Mobile number.",
                                    false);
                        } else if ((!mobileNumString.equals(""))
                                && (!mobileNumString2.equals(""))
                                && (!completeMobileNumber
                                .equals(completeMobileNumber2))) {
                            DialogClass
                                    .createDAlertDialog(
                                            RenewalUpdateProfileActivity.this,
                                            "Renewal@Moblie number mismatch. Please provide correct mobile number.",
                                            false);
                        } else if ((!mobileNumberMatch.matches())
                                || (emialString.equals(""))) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please provide valid Email id.", false);
                        } else if ((!mobileNumberMatch2.matches())
                                && (!emailString2.equals("")
                                || modeofContactString.contains("Email"))) {

                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please provide valid Email id.", false);

                        } else if ((mobileNumberMatch.matches())
                                && (!emialString.equals(""))
                                && (mobileNumberMatch2.matches())
                                && (!emailString2.equals(""))
                                && (!emialString.equals(emailString2))) {
                            DialogClass
                                    .createDAlertDialog(
                                            RenewalUpdateProfileActivity.this,
                                            "Renewal@Email Id mismatch. Please provide valid Email id.",
                                            false);
                        } else {
                            // check network connection
                            ConnectivityManager connManager = (ConnectivityManager) getSystemService(RenewalUpdateProfileActivity.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connManager
                                    .getActiveNetworkInfo();
                            // if connected with internet
                            if (networkInfo != null
                                    && networkInfo.isConnected()) {
                                new UpdateProfileAsyncTask().execute();

                            } else {
                                DialogClass
                                        .createDAlertDialog(
                                                RenewalUpdateProfileActivity.this,
                                                "Renewal@NetworkConnection not available.",
                                                false);
                            }
                        }
                    } else {

                        // For loginType "2" outside the UAE branch, only the trade expiry is
                        // parsed, into tradeExpDateLong; the split has the same three-part
                        // requirement, and any other non-empty shape throws on the UI thread.
                        if (!TextUtils.isEmpty(tradeExpiryNoChange)) {

                            // date format : year, month, dayofmonth
                            final String[] parts = tradeExpiryNoChange.split("-");
                            int trade_yearInt = Integer.parseInt(parts[0]);
                            int trade_monthInt = Integer.parseInt(parts[1]);
                            int trade_dayInt = Integer.parseInt(parts[2]);
                            Date tradeDate = new Date(trade_yearInt,
                                    trade_monthInt - 1, trade_dayInt);
                            tradeExpDateLong = tradeDate.getTime();
                        }
                        if (address1String.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please enter address.", false);
                        } else if (cityString.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please enter city.", false);
                        } else if (poBoxString.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please enter P.O.Box.", false);
                        }
                        else if (mobileNumString.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please provide valid Mobile number.",
                                    false);
                        } else if (mobileNumString2.equals("")) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please retype Mobile number.",
                                    false);
                        } else if ((!mobileNumString.equals(""))
                                && (!mobileNumString2.equals(""))
                                && (!completeMobileNumber
                                .equals(completeMobileNumber2))) {
                            DialogClass
                                    .createDAlertDialog(
                                            RenewalUpdateProfileActivity.this,
                                            "Renewal@Moblie number mismatch. Please provide correct mobile number.",
                                            false);
                        } else if ((!mobileNumberMatch.matches())
                                || (emialString.equals(""))) {
                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please provide valid Email id.", false);
                        } else if ((!mobileNumberMatch2.matches())
                                && (!emailString2.equals("")
                                || modeofContactString.contains("Email"))) {

                            DialogClass.createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Renewal@Please provide valid Email id.", false);
                        } else if ((mobileNumberMatch.matches())
                                && (!emialString.equals(""))
                                && (mobileNumberMatch2.matches())
                                && (!emailString2.equals(""))
                                && (!emialString.equals(emailString2))) {
                            DialogClass
                                    .createDAlertDialog(
                                            RenewalUpdateProfileActivity.this,
                                            "Renewal@Email Id mismatch. Please provide valid Email id.",
                                            false);
                        } else {
                            // check network connection
                            ConnectivityManager connManager = (ConnectivityManager) getSystemService(RenewalUpdateProfileActivity.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connManager
                                    .getActiveNetworkInfo();
                            // if connected with internet
                            if (networkInfo != null
                                    && networkInfo.isConnected()) {
                                new UpdateProfileAsyncTask().execute();

                            } else {
                                DialogClass
                                        .createDAlertDialog(
                                                RenewalUpdateProfileActivity.this,
                                                "Renewal@NetworkConnection not available.",
                                                false);
                            }
                        }
                    }
                }
            } else if (v == renew_profile_details_btn) {
                // Passes the display forms of the identity values, with expiry dates already
                // reordered day-first by ProfileAsyncTask; before that task finishes they are
                // still empty strings.
                Intent changeRequestIntent = new Intent(this,
                        ChangeRequestScreenActivity.class);
                changeRequestIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                changeRequestIntent.putExtra("EMIRATES", emiratesId);
                changeRequestIntent.putExtra("EMIRATES_EXPIRY", emiratesExpiry);
                changeRequestIntent.putExtra("PASSPORT", passportNo);
                changeRequestIntent.putExtra("PASSPORT_EXPIRY", passportExpiry);
                changeRequestIntent.putExtra("VISA", visaNumber);
                changeRequestIntent.putExtra("VISA_EXPIRY", visaExpiry);
                startActivity(changeRequestIntent);

            } else if (v == slide_LinearLayout) {
                // slideBool records which arrow is shown: a click while it is false sets it true,
                // shows the up arrow and makes slide_view visible; a click while it is true sets
                // it false and shows the down arrow.
                if (slideBool) {
                    slideBool = false;
                    AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.slide_up);
                    arrowImageView.setImageResource(R.drawable.downarrow);
                } else {
                    slideBool = true;
                    AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.slide_down);
                    arrowImageView.setImageResource(R.drawable.uparrow);
                    slide_view.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Builds the screen in a fixed order: footer links, toolbar, today's date values, preferences,
     * rows by loginType, field lookups and fonts, then the profile fetch, the forward button and
     * the contract number. Starting ProfileAsyncTask before renewalForwardButton is looked up
     * works because its onPostExecute runs on the main thread, after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renewal_updateprofile_layout_phase2);
        // Full-screen window, and the soft keyboard stays hidden when the screen opens until an
        // edit field is tapped.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
        footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
        linearLayoutmain = (LinearLayout) findViewById(R.id.ll_RenewalUpdateprofilecreen_mainlayout);
        // survey layout
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES,
                Context.MODE_PRIVATE);
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");
        Intent in = getIntent();
        surveyopen = in.getStringExtra("Survey");
        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);
        // Survey status "0" hides the feedback entry; any other value, including "" when the key
        // is missing, shows it.
        if (surveyStatus != null && surveyStatus.equals("0")) {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        } else {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }
        // call in layout click
        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommonFunction.showServey(linearLayoutmain, RenewalUpdateProfileActivity.this, surveyPath);
            }
        });
        // chat layout
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES,
                Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");
        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
        // Live chat differs from the survey: it is hidden for "0" and also for an empty status, so
        // it shows only when a non-empty value other than "0" is stored.
        if ((liveChatStatus != null && liveChatStatus.equals("0")) || liveChatStatus.equals("")) {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        } else {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }
        // call in layout click
        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommonFunction.showLiveChat(linearLayoutmain, RenewalUpdateProfileActivity.this, liveChatPath);
            }
        });
        // Footer entries come in pairs, a layout and its image, and both members of each pair
        // start the same screen with FLAG_ACTIVITY_CLEAR_TOP and a "login" extra; search passes
        // "yes@FindPropert", the others pass "yes".
        LinearLayout accountBtnLayout = (LinearLayout) findViewById(R.id.accountBtnLayout);
        accountBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent profileActivityIntent = new Intent(
                        getApplicationContext(), TransactionsScreenActivity.class);
                profileActivityIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                profileActivityIntent.putExtra("login", "yes");
                startActivity(profileActivityIntent);
            }

        });
        ImageView accountImage = (ImageView) findViewById(R.id.accountImage);
        accountImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent profileActivityIntent = new Intent(
                        getApplicationContext(), TransactionsScreenActivity.class);
                profileActivityIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                profileActivityIntent.putExtra("login", "yes");
                startActivity(profileActivityIntent);
            }
        });

        // search btn
        LinearLayout searchBtnLayout = (LinearLayout) findViewById(R.id.searchBtnLayout);
        searchBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent searchScreenActivityIntent = new Intent(
                        getApplicationContext(),
                        PropertySearchScreenActivityNEW.class);
                searchScreenActivityIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchScreenActivityIntent.putExtra("login", "yes@FindPropert");
                startActivity(searchScreenActivityIntent);
            }
        });
        ImageView searchImage = (ImageView) findViewById(R.id.searchImage);
        searchImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent searchScreenActivityIntent = new Intent(
                        getApplicationContext(),
                        PropertySearchScreenActivityNEW.class);
                searchScreenActivityIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchScreenActivityIntent.putExtra("login", "yes@FindPropert");
                startActivity(searchScreenActivityIntent);
            }
        });

        // e-services btn
        LinearLayout eService_BtnLayout = (LinearLayout) findViewById(R.id.eService_BtnLayout);
        eService_BtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent eservicesIntent = new Intent(
                        getApplicationContext(),
                        NewServiceRequestScreenActivity.class);
                eservicesIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                eservicesIntent.putExtra("login", "yes");
                startActivity(eservicesIntent);
            }
        });
        ImageView eService_Image = (ImageView) findViewById(R.id.eService_Image);
        eService_Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent eservicesIntent = new Intent(
                        getApplicationContext(),
                        NewServiceRequestScreenActivity.class);
                eservicesIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                eservicesIntent.putExtra("login", "yes");
                startActivity(eservicesIntent);
            }
        });

        // profile btn
        LinearLayout profileBtnLayout = (LinearLayout) findViewById(R.id.profileBtnLayout);
        profileBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent profileActivityIntent = new Intent(
                        getApplicationContext(), ProfileScreenActivity.class);
                profileActivityIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                profileActivityIntent.putExtra("login", "yes");
                startActivity(profileActivityIntent);
            }
        });
        ImageView profileImage = (ImageView) findViewById(R.id.profileImage);
        profileImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent profileActivityIntent = new Intent(
                        getApplicationContext(), ProfileScreenActivity.class);
                profileActivityIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                profileActivityIntent.putExtra("login", "yes");
                startActivity(profileActivityIntent);
            }
        });
        // Starts the screen with the expired flag cleared, so the first click is handled rather
        // than swallowed by the expired check in onClick.
        SessionHandler.expired = false;
        // toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar serves as the action bar with its own title hidden and the home arrow on;
        // the visible title is the separate toollbar_title view, and the arrow is handled in
        // onOptionsItemSelected.
        setSupportActionBar(mToolbar);
        // Get the ActionBar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);

        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        TextView toolbar_titleTv = (TextView) findViewById(R.id.toollbar_title);
        toolbar_titleTv.setText(R.string.contracts_renewal);

        tool_bar_right_TextView = (TextView) findViewById(R.id.toollbar_right_tv);
        tool_bar_right_TextView.setText(R.string.profile_edit_text);
        tool_bar_right_TextView.setVisibility(View.GONE);
        tool_bar_right_TextView.setOnClickListener(this);

        slide_LinearLayout = (LinearLayout) findViewById(R.id.slide_layout);
        slide_view = (LinearLayout) findViewById(R.id.slideview);

        steps_ImageView = (ImageView) findViewById(R.id.steps_image);
        // clear previous values from cache
        doc_list_items.clear();
        // variables
        SOAP_ACTION_GET_DOC = TARGET_NAME_SPACE
                + METHOD_NAME_GET_DOC;

        AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        // The slide view starts hidden; ProfileAsyncTask.onPostExecute shows it once the profile
        // data has been filled in.
        slide_view.setVisibility(View.GONE);

        // textView
        renew_profile_details_btn = (TextView) findViewById(R.id.renew_profile_details_btn);
        renew_profile_details_btn.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        renew_profile_details_btn.setOnClickListener(this);

        contact_info_TextView = (TextView) findViewById(R.id.contact_info_textview);
        contact_info_TextView.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));

        edit_profile_TableLayout = (TableLayout) findViewById(R.id.edit_profile_layout);
        String dayString;
        String monthString;
        // date format : year, month, dayofmonth
        Calendar cal = Calendar.getInstance();
        // Today's date is built twice from one Calendar reading: as milliseconds in
        // currentDateLong and as a zero-padded year-month-day string in currentdateString.
        // Calendar months start at 0, so the string uses month + 1; a Calendar month of 2 and day
        // of 5 give "03" and "05".
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        Date d = new Date(year, month, day);
        currentDateLong = d.getTime();

        String dd = String.valueOf(day).trim();
        dayString = dd;
        String mm = String.valueOf(month + 1).trim();
        monthString = mm;
        if (monthString.length() == 1) {
            monthString = "0" + monthString;
        }
        if (dayString.length() == 1) {
            dayString = "0" + dayString;
        }
        currentdateString = year + "-" + monthString + "-" + dayString;

        // shared preferences
        prefs = ObscuredSharedPreferences.getPrefs(RenewalUpdateProfileActivity.this,
                "LOGINPREFERENCES", Context.MODE_PRIVATE);
        // TENANTNUMBER supplies the partner id for both requests, and TYPE becomes loginType; a
        // missing TYPE leaves loginType empty, so neither set of rows below is changed and the
        // forward click validates nothing.
        tenantNumber = prefs.getString("TENANTNUMBER", "");
        loginType = prefs.getString("TYPE", "");
        // spinner
        selectedLanguagePosition = 0;
        selectedModeContactPosition = 0;
        pattern = Pattern
                .compile("^([a-zA-Z0-9_.+-])+@{1}([a-zA-Z0-9_.-])+\\.([a-zA-Z])+");

        languageList.clear();
        // Order matters: onCreateDialog pre-checks Arabic at index 0 and English at index 1, and
        // Done reads the item at the stored index.
        languageList.add("Arabic");
        languageList.add("English");

        contactList.clear();
        // Indexes 0, 1 and 2 must agree with the pre-check in onCreateDialog, and
        // UpdateProfileAsyncTask maps these same texts to contact codes 1, 2 and 3.
        contactList.add("Mobile Phone");
        contactList.add("Email");
        contactList.add("Mobile Phone and Email");

        SOAP_ACTION_PARTNER_DETAILS = TARGET_NAME_SPACE
                + METHOD_NAME_PARTNER_DETAILS;
        SOAP_ACTION_UPDATE_PARTNER_DETAILS = TARGET_NAME_SPACE
                + METHOD_NAME_UPDATE_PARTNER_DETAILS;

        // labels

        renew_contractTextView = (TextView) findViewById(R.id.renew_profile_contract);
        txtBPName = (TextView) findViewById(R.id.bpname_txt);
        txtEmiratesId = (TextView) findViewById(R.id.emirates_id_txt);
        txtPassportNo = (TextView) findViewById(R.id.passport_txt);
        txtPassportExpiry = (TextView) findViewById(R.id.passport_expiry_txt);
        txtVisaNumber = (TextView) findViewById(R.id.visa_txt);
        txtVisaExpiry = (TextView) findViewById(R.id.visa_expiry_txt);
        txtNationality = (TextView) findViewById(R.id.nationality_txt);
        txtTradeNumber = (TextView) findViewById(R.id.trade_license_txt);
        txtTradeExpiry = (TextView) findViewById(R.id.trade_license_expdate_txt);

        renew_contractTextView.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtBPName.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtEmiratesId.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtPassportNo.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtPassportExpiry.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtVisaNumber.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtVisaExpiry.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtNationality.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtTradeNumber.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtTradeExpiry.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));

        //  label
        renew_contractTextView_label = (TextView) findViewById(R.id.renew_profile_contract_label);
        txtBPName_label = (TextView) findViewById(R.id.bpname_txt_label);
        txtEmiratesId_label = (TextView) findViewById(R.id.emirates_id_txt_label);
        txtPassportNo_label = (TextView) findViewById(R.id.passport_txt_label);
        txtPassportExpiry_label = (TextView) findViewById(R.id.passport_expiry_txt_label);
        txtVisaNumber_label = (TextView) findViewById(R.id.visa_txt_label);
        txtVisaExpiry_label = (TextView) findViewById(R.id.visa_expiry_txt_label);
        txtNationality_label = (TextView) findViewById(R.id.nationality_txt_label);
        txtTradeNumber_label = (TextView) findViewById(R.id.trade_license_txt_label);
        txtTradeExpiry_label = (TextView) findViewById(R.id.trade_license_expdate_txt_label);

        ((TextView) findViewById(R.id.tv_renew_personal_info_text_label))
                .setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));

        renew_contractTextView_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtBPName_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtEmiratesId_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtPassportExpiry_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtVisaNumber_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtVisaExpiry_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtNationality_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtTradeNumber_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        txtTradeExpiry_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));

        visaNumberTableRow = (TableRow) findViewById(R.id.visa_number_row);
        visaExpTableRow = (TableRow) findViewById(R.id.visa_exp_row);
        passportTableRow = (TableRow) findViewById(R.id.passport_row);
        passportExpTableRow = (TableRow) findViewById(R.id.passport_exp_row);
        tradelicenseTableRow = (TableRow) findViewById(R.id.trade_licenseTableRow);
        tradeExpTableRow = (TableRow) findViewById(R.id.trade_license_expdateTableRow);

        // loginType "1" shows the passport and visa rows and hides the trade rows, "2" does the
        // reverse, and any other value leaves the visibility set by the layout.
        if (loginType.equals("1")) {
            passportTableRow.setVisibility(View.VISIBLE);
            passportExpTableRow.setVisibility(View.VISIBLE);
            visaNumberTableRow.setVisibility(View.VISIBLE);
            visaExpTableRow.setVisibility(View.VISIBLE);
            tradelicenseTableRow.setVisibility(View.GONE);
            tradeExpTableRow.setVisibility(View.GONE);
        } else if (loginType.equals("2")) {
            passportTableRow.setVisibility(View.GONE);
            passportExpTableRow.setVisibility(View.GONE);
            visaNumberTableRow.setVisibility(View.GONE);
            visaExpTableRow.setVisibility(View.GONE);
            tradelicenseTableRow.setVisibility(View.VISIBLE);
            tradeExpTableRow.setVisibility(View.VISIBLE);
        }

        buttonPreferedLanguage = (Button) findViewById(R.id.prefered_lang_txt);
        buttonPreferedLanguage.setOnClickListener(this);

        buttonModeOfContact = (Button) findViewById(R.id.mode_of_contact_txt);
        buttonModeOfContact.setOnClickListener(this);

        editAddress1 = (EditText) findViewById(R.id.address1_edit);

        editAddress2 = (EditText) findViewById(R.id.address2_edit);

        editCity = (EditText) findViewById(R.id.city_edit);

        editPOBox = (EditText) findViewById(R.id.poboxt_edit);

        editMobileNo = (EditText) findViewById(R.id.mobile_no_edit);

        editEmailId = (EditText) findViewById(R.id.email_edit);

        editHomeTelNo = (EditText) findViewById(R.id.home_tel_no_edit);

        editOfficeTel = (EditText) findViewById(R.id.office_tel_edit);

        editFax = (EditText) findViewById(R.id.fax_edit);

        editSecondaryContactNo = (EditText) findViewById(R.id.secondary_contact_no_edit);

        editSecondaryContactName = (EditText) findViewById(R.id.secondary_contact_name_edit);
        emailEdit2 = (EditText) findViewById(R.id.email_edit2);
        mobileNumberEdit2 = (EditText) findViewById(R.id.mobile_no_edit2);


        // layout textViews
        TextView address1_edit_label = (TextView) findViewById(R.id.address1_edit_label);
        TextView address2_edit_label = (TextView) findViewById(R.id.address2_edit_label);
        TextView city_edit_label = (TextView) findViewById(R.id.city_edit_label);
        TextView poboxt_edit_label = (TextView) findViewById(R.id.poboxt_edit_label);
        TextView mobile_no_edit_label = (TextView) findViewById(R.id.mobile_no_edit_label);
        TextView email_edit_label = (TextView) findViewById(R.id.email_edit_label);
        TextView home_tel_no_edit_label = (TextView) findViewById(R.id.home_tel_no_edit_label);
        TextView office_tel_edit_label = (TextView) findViewById(R.id.office_tel_edit_label);
        TextView fax_edit_label = (TextView) findViewById(R.id.fax_edit_label);
        TextView secondary_contact_no_edit_label = (TextView) findViewById(R.id.secondary_contact_no_edit_label);
        TextView secondary_contact_name_edit_label = (TextView) findViewById(R.id.secondary_contact_name_edit_label);
        TextView email_edit2_label = (TextView) findViewById(R.id.email_edit2_label);
        TextView mobile_no_edit2_lable = (TextView) findViewById(R.id.mobile_no_edit2_label);

        // typefaces

        address1_edit_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        address2_edit_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        city_edit_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        poboxt_edit_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        mobile_no_edit_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        email_edit_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        home_tel_no_edit_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        office_tel_edit_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        fax_edit_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        secondary_contact_no_edit_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        secondary_contact_name_edit_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        email_edit2_label.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        mobile_no_edit2_lable.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));

        buttonPreferedLanguage.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        buttonModeOfContact.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        editAddress1.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        editAddress2.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        editCity.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        editPOBox.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        editMobileNo.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        editEmailId.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        editHomeTelNo.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        editOfficeTel.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        editFax.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        editSecondaryContactNo.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        editSecondaryContactName.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        emailEdit2.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        mobileNumberEdit2.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));


        // check network connection
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(RenewalUpdateProfileActivity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // if connected with internet
        if (networkInfo != null && networkInfo.isConnected()) {
            // The fetch fills the fields that onClick depends on, nationality and the NoChange
            // expiry strings among them; without a connection only the message is shown and those
            // fields keep their initial values.
            new ProfileAsyncTask().execute();

        } else {
            DialogClass
                    .closeDAlertDialog(RenewalUpdateProfileActivity.this,
                            "Renewal@NetworkConnection not available.", false);
        }

        renewalForwardButton = (Button) findViewById(R.id.renewal_next);
        renewalForwardButton.setOnClickListener(this);
        textViewHeader = (TextView) findViewById(R.id.textViewHeader);
        textViewHeader.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        textViewHeader.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));
        renewalForwardButton.setTypeface(CommonFunction.font(RenewalUpdateProfileActivity.this, "akrobat_bold"));


        // These clears empty the lists this activity created in its field initialisers, before the
        // fields are pointed at ContractScreenActivity's lists.
        checked_contract_list.clear();
        get_contracts_list_items.clear();

        // all lease of customer items

        checked_contract_list = ContractScreenActivity.checked_list;
        get_contracts_list_items = ContractScreenActivity.allLeaseOfCustomersList_for_expand;

        group_position = ContractScreenActivity.group_position;
        // Both lists must be non-empty. The contract comes from the group at group_position and
        // the first checked index; parseInt drops leading zeros, so "00123" is shown as "123", and
        // a non-numeric contract number throws.
        if (checked_contract_list.size() != 0) {
            if (get_contracts_list_items.size() != 0) {
                int contractNumber = Integer.parseInt(get_contracts_list_items
                        .get(group_position)
                        .get(checked_contract_list.get(0)).getContractNumber());
                renew_contractTextView.setText(String.valueOf(contractNumber));
            }
        }
    }

    /**
     * Fetches the partner details: onPreExecute shows a blocking progress dialog, doInBackground
     * sends the request and copies each tag of the reply into the activity's fields, and
     * onPostExecute fills the views from those fields. It shares the response field with
     * UpdateProfileAsyncTask.
     */
    public class ProfileAsyncTask extends AsyncTask<Void, Void, Object> {

        /**
         * Dismisses the progress dialog first, so every outcome, including the login redirect,
         * removes it.
         */
        @Override
        protected void onPostExecute(Object result) {
            // dismiss progress dialog
            if (profileProgressDialog != null) {

                if (profileProgressDialog.isShowing()) {
                    profileProgressDialog.dismiss();
                }
            }

            // Reads the shared response field: "251" leads to the login screen, "" (set by
            // onPreExecute and by any exception in doInBackground) leads to the connection
            // message, and any other text fills the views.
            if (response.toString().equals("251")) {

                SharedMethods
                        .gotoLoginCommon(RenewalUpdateProfileActivity.this);

            } else {
                // A non-empty reply without any Table1 element still takes this path, and the
                // views then get the fields' initial empty strings.
                if (response.toString().length() != 0) {
                    txtBPName.setText(bpName);
                    txtEmiratesId.setText(emiratesId);
                    txtPassportNo.setText(passportNo);
                    txtPassportExpiry.setText(passportExpiry);
                    txtVisaNumber.setText(visaNumber);
                    txtVisaExpiry.setText(visaExpiry);
                    txtNationality.setText(nationality);
                    txtTradeNumber.setText(tradeNumber);
                    txtTradeExpiry.setText(tradeExpiry);
                    buttonPreferedLanguage.setText(preferedLanguage);
                    buttonModeOfContact.setText(modeOfContact);
                    editAddress1.setText(address1);
                    editAddress2.setText(address2);
                    editCity.setText(city);
                    editPOBox.setText(poBox);
                    // The fetched mobile number is stored in completeMobileNumber and written to
                    // both mobile fields, and the email is mirrored into both email fields below,
                    // so the retype checks in onClick pass until the user edits one side.
                    completeMobileNumber = mobileNo;
                    if ((completeMobileNumber != null)
                            && (!completeMobileNumber.equals(""))) {

                        editMobileNo.setText(completeMobileNumber);
                        mobileNumberEdit2.setText(completeMobileNumber);

                    } else {
                        editMobileNo.setText("");
                        mobileNumberEdit2.setText("");
                    }
                    editEmailId.setText(emailId);
                    emailEdit2.setText(emailId);

                    // Together the two branches set the text only when the value has at least 4
                    // characters; a shorter value such as "123" leaves the field as the layout set
                    // it. The office, fax and secondary numbers follow the same rule.
                    if (homeTelNo.length() > 4) {
                        editHomeTelNo.setText(homeTelNo);
                    } else if (homeTelNo.length() == 4) {

                        editHomeTelNo.setText(homeTelNo);

                    }
                    if (officeTel.length() > 4) {
                        editOfficeTel.setText(officeTel);
                    } else if (officeTel.length() == 4) {

                        editOfficeTel.setText(officeTel);

                    }
                    if (fax.length() > 4) {
                        editFax.setText(fax);
                    } else if (fax.length() == 4) {

                        editFax.setText(fax);

                    }
                    if (secondaryContactNo.length() > 4) {
                        editSecondaryContactNo.setText(secondaryContactNo);
                    } else if (secondaryContactNo.length() == 4) {

                        editSecondaryContactNo.setText(secondaryContactNo);

                    }

                    editSecondaryContactName
                            .setText(secondaryContactName);
                    // The scroll is posted, so it runs on a later pass of the main thread, after
                    // the views filled above have been measured.
                    slide_view.setVisibility(View.VISIBLE);
                    final ScrollView scrollview = ((ScrollView) findViewById(R.id.scrollViewId));
                    scrollview.post(new Runnable() {
                        public void run() {
                            scrollview
                                    .smoothScrollTo(0, 0);
                        }
                    });


                } else {
                    DialogClass
                            .closeDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Unable to connect the server.Please try again after some time.",
                                    false);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // API 21 and later get the Material light alert theme; older versions use the default
            // dialog style.
            if (Build.VERSION.SDK_INT >= 21) {
                profileProgressDialog = new ProgressDialog(
                        RenewalUpdateProfileActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                profileProgressDialog = new ProgressDialog(
                        RenewalUpdateProfileActivity.this);
            }

            profileProgressDialog
                    .setMessage("" + getString(R.string.plzWait));

            // Not cancelable, so the form cannot be touched until onPostExecute dismisses it.
            profileProgressDialog.setCancelable(false);
            profileProgressDialog.show();

            doc_list_items.clear();
            // Resetting response here means that a failed doInBackground leaves "", and
            // onPostExecute shows the connection message instead of a reply left over from an
            // earlier task.
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Create request
            try {
                // credentials sent with every request
                String xmlString="<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username>" +
                        "<Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password>" +
                        "<PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                // The credential block and the GetSPFM_PartnerDetails body are built separately
                // and handed to CommonFunction.CommonRequest; every value passes through escapeXml
                // first, so a password containing < or & is sent as &lt; or &amp;.
                String StrParams="<GetSPFM_PartnerDetails xmlns=\"http://tempuri.org/\">" +
                        "<sPartnerID>" + escapeXml(tenantNumber) + "</sPartnerID>" +
                        "</GetSPFM_PartnerDetails>";

                response = CommonFunction.CommonRequest(xmlString, StrParams, RenewalUpdateProfileActivity.this);

                // A "251" reply is not parsed; onPostExecute handles it by sending the user to
                // login.
                if (!response.toString().equals("251")) {

                    XMLParser parser = new XMLParser();
                    String xml = response.toString();
                    Document doc = parser.getDomElement(xml); // getting DOM
                    // element
                    NodeList nl = doc.getElementsByTagName("Table1");
                    // Each Table1 element overwrites the same fields, so when there are several
                    // rows the values of the last one remain.
                    if (nl.getLength() != 0) {

                        // looping through all item nodes <item>
                        for (int i = 0; i < nl.getLength(); i++) {

                            Element e = (Element) nl.item(i);

                            bpName = parser.getValue(e, "BP_NAME");// name

                            arabicName = parser.getValue(e, "ARABIC_NAME");// arabicName

                            emiratesId = parser.getValue(e, "EMIRATES_NO");// emiratesId

                            titleMedi = parser.getValue(e, "TITLE_MEDI");// titleMedi

                            type = parser.getValue(e, "TYPE");// type

                            emiratesExpiry = parser
                                    .getValue(e, "EMIRATES_EXP_DATE");// emiratesExpiry
                            // The raw value is kept in emiratesExpiryNoChange before
                            // emiratesExpiry is reordered, because the update must send the
                            // fetched format back. Split on "-" into Y, M and D parts, the value
                            // becomes "D-M-Y"; a non-empty value with fewer than three parts
                            // throws, the catch below sets response to "", and the user sees the
                            // connection message.
                            emiratesExpiryNoChange = parser
                                    .getValue(e, "EMIRATES_EXP_DATE");// emiratesExpiry
                            if (!emiratesExpiry.equals("")) {
                                final String[] parts = emiratesExpiry
                                        .split("-");
                                String yearString = parts[0];
                                String monthString = parts[1];
                                String dayString = parts[2];
                                emiratesExpiry = dayString + "-" + monthString
                                        + "-" + yearString;
                            }

                            passportNo = parser.getValue(e, "PASSPORT_NO");// passportNo

                            passportExpiry = parser.getValue(e,
                                    "PASSPORT_EXP_DATE");// passportExpiry
                            passportExpiryNoChange = parser.getValue(e,
                                    "PASSPORT_EXP_DATE");// passportExpiry
                            // Passport, visa and trade expiry follow the same steps: keep the raw
                            // value, then reorder the display copy day-first when it is non-empty.
                            if (!passportExpiry.equals("")) {
                                final String[] parts = passportExpiry
                                        .split("-");
                                String yearString = parts[0];
                                String monthString = parts[1];
                                String dayString = parts[2];
                                passportExpiry = dayString + "-" + monthString
                                        + "-" + yearString;

                            }

                            visaNumber = parser.getValue(e, "VISA_NO");// visaNumber

                            visaExpiry = parser
                                    .getValue(e, "VISA_EXP_DATE");// visaExpiry
                            visaExpiryNoChange = parser
                                    .getValue(e, "VISA_EXP_DATE");// visaExpiry
                            if (!visaExpiry.equals("")) {
                                final String[] parts = visaExpiry.split("-");
                                String yearString = parts[0];
                                String monthString = parts[1];
                                String dayString = parts[2];
                                visaExpiry = dayString + "-" + monthString + "-"
                                        + yearString;

                            }

                            tradeNumber = parser.getValue(e, "TRADE_NO");// tradeNumber
                            tradeExpiry = parser
                                    .getValue(e, "TRADE_EXP_DATE");// tradeExpiry
                            tradeExpiryNoChange = parser
                                    .getValue(e, "TRADE_EXP_DATE");// tradeExpiry
                            if (!tradeExpiry.equals("")) {
                                final String[] parts = tradeExpiry.split("-");
                                String yearString = parts[0];
                                String monthString = parts[1];
                                String dayString = parts[2];
                                tradeExpiry = dayString + "-" + monthString
                                        + "-" + yearString;

                            }

                            socialExpiry = parser.getValue(e,
                                    "SOCIAL_EXP_DATE");// socialExpiry

                            taxnumber = parser.getValue(e, "TAX_NUMBER");// taxnumber

                            // The two nationality tags are read crosswise: nationality, which
                            // onClick compares with "UAE", holds NATIO_TEXT, and natioText holds
                            // NATIONALITY. The update writes them back crosswise too, so each tag
                            // returns its own value.
                            nationality = parser.getValue(e, "NATIO_TEXT");// nationality

                            country = parser.getValue(e, "COUNTRY");// country

                            natioText = parser.getValue(e, "NATIONALITY");// natioText

                            preferedLanguage = parser
                                    .getValue(e, "PREF_LANG_TEXT");// preferedLanguage

                            modeOfContact = parser
                                    .getValue(e, "CONT_MODE_TEXT");// modeOfContact

                            address1 = parser.getValue(e, "ADDRESS1");// address1

                            address2 = parser.getValue(e, "ADDRESS2");// address2

                            city = parser.getValue(e, "CITY");// city

                            poBox = parser.getValue(e, "POSTAL_CODE");// poBox

                            mobileNo = parser.getValue(e, "MOBILE_NO");// mobileNo

                            emailId = parser.getValue(e, "EMAIL_ID");// emailId

                            homeTelNo = parser.getValue(e, "HOME_NO");// homeTelNo

                            officeTel = parser.getValue(e, "OFFICE_NO");// officeTel
                            fax = parser.getValue(e, "FAX_NO");// fax

                            secondaryContactNo = parser
                                    .getValue(e, "EMER_CONT_NO");// secondaryContactNo

                            secondaryContactName = parser.getValue(e,
                                    "ZZEMER_CONT_NM");// secondaryContactName
                        }
                    }

                }

            } catch (Exception e) {
                // Any failure in the request or in parsing becomes an empty response, which
                // onPostExecute reports as a connection error; fields already assigned before the
                // failure keep their new values.
                response = "";

            }
            return response;
        }

    }

    /**
     * Sends the edited profile: onPreExecute shows a blocking dialog, doInBackground assembles the
     * partner record from fetched values, onClick snapshots and current field text and posts it,
     * and onPostExecute shows an error or stores dates and moves on to RenewalAttachDocActivity.
     */
    public class UpdateProfileAsyncTask extends AsyncTask<Void, Void, Object> {

        /**
         * ErrorMsg text from the reply. Each new task starts with it empty, and a non-empty value
         * takes precedence over isProfileUpdated in onPostExecute.
         */
        String errormessage = "";

        @Override
        protected void onPostExecute(Object result) {
            // dismiss progress dialog
            if (editProfileProgressDialog != null) {

                if (editProfileProgressDialog.isShowing()) {
                    editProfileProgressDialog.dismiss();
                }
            }

            // As in ProfileAsyncTask, the shared response field decides the outcome;
            // doInBackground returns null, so the result parameter carries nothing.
            if (response.toString().equals("251")) {

                SharedMethods
                        .gotoLoginCommon(RenewalUpdateProfileActivity.this);

            } else {
                if (response.toString().length() != 0) {

                    // A server ErrorMsg is passed to the dialog exactly as received, without the
                    // "Renewal@" prefix that the other messages in this class carry.
                    if (!errormessage.equals("")) {
                        DialogClass
                                .createDAlertDialog(
                                        RenewalUpdateProfileActivity.this,
                                        errormessage,
                                        false);

                    } else {
                        // Only "true" or "false", in any case, leads anywhere: "false" shows a
                        // dialog whose OK button just closes it, "true" stores dates and moves on,
                        // and any other value, null included, does nothing beyond closing the
                        // progress dialog.
                        if (isProfileUpdated != null
                                && isProfileUpdated.equalsIgnoreCase("false")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    RenewalUpdateProfileActivity.this);
                            builder.setTitle("Renewal");
                            builder.setCancelable(false);
                            builder.setMessage("Unable to update profile.");
                            builder.setNeutralButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    });

                            builder.show();
                        } else if (isProfileUpdated != null
                                && isProfileUpdated.equalsIgnoreCase("true")) {
                            // The three millisecond values are put into DOCPREFERENCE before the
                            // next screen starts. The passport and visa values are 0 unless the
                            // non-UAE individual branch of onClick parsed them in this activity
                            // instance.
                            ObscuredSharedPreferences.Editor editor = ObscuredSharedPreferences.getPrefs(
                                    RenewalUpdateProfileActivity.this, "DOCPREFERENCE",
                                    Context.MODE_PRIVATE).edit();
                            editor.putLong("CURRENTDATE",
                                    currentDateLong);
                            editor.putLong("PASSPORTDATE",
                                    passportExpDateLong);
                            editor.putLong("VISADATE", visaExpDateLong);
                            editor.apply();
                            Intent renewalAttachDocIntent = new Intent(
                                    RenewalUpdateProfileActivity.this,
                                    RenewalAttachDocActivity.class);
                            renewalAttachDocIntent
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(renewalAttachDocIntent);
                        }
                    }
                } else {
                    // An empty response, left by onPreExecute's reset or by an exception in
                    // doInBackground, ends here.
                    DialogClass
                            .createDAlertDialog(
                                    RenewalUpdateProfileActivity.this,
                                    "Unable to connect the server.Please try again after some time.",
                                    false);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21) {
                editProfileProgressDialog = new ProgressDialog(
                        RenewalUpdateProfileActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                editProfileProgressDialog = new ProgressDialog(
                        RenewalUpdateProfileActivity.this);
            }

            editProfileProgressDialog.setMessage(""
                    + getString(R.string.plzWait));
            editProfileProgressDialog.setCancelable(false);
            editProfileProgressDialog.show();
            response = "";

        }

        @Override
        protected Object doInBackground(Void... params) {

            // The partner record is an XML document wrapped in CDATA, so the server receives it as
            // text inside xmlPartner. Values are escaped first, and escaping turns > into &gt;, so
            // a value containing "]]>" cannot end the CDATA section early.
            String xmlStringUpdateProfile_username = "<![CDATA[<?xml version=\"1.0\" standalone=\"yes\"?><NewDataSet>";
            String xmlStringUpdateProfile_Table = "";
            String xmlStringUpdateProfile_TableClose = "</Table1></NewDataSet>]]>";
            String address1Str = editAddress1.getText().toString();
            String address2Str = editAddress2.getText().toString();
            String cityStr = editCity.getText().toString();
            String lang = buttonPreferedLanguage.getText().toString();
            String modeofcontact = "";
            String modeofcontact2 = buttonModeOfContact.getText()
                    .toString();
            // The button text is mapped to a code: "Mobile Phone" 1, "Email" 2, "Mobile Phone and
            // Email" 3, and anything else, such as a fetched text outside the picker list, 0. The
            // text itself is also sent in CONT_MODE_TEXT.
            if (modeofcontact2.equals("Mobile Phone")) {
                modeofcontact = "1";
            } else if (modeofcontact2.equals("Email")) {
                modeofcontact = "2";
            } else if (modeofcontact2.equals("Mobile Phone and Email")) {
                modeofcontact = "3";
            } else {
                modeofcontact = "0";
            }

            String zip = editPOBox.getText().toString();

            // Identity values come from the fetch and are sent back unchanged, with expiry dates
            // in their raw NoChange form; the address and contact tags further down carry the
            // edits, except COUNTRY, which is the fetched value.
            xmlStringUpdateProfile_Table = "<Table1><PARTNER>"
                    + escapeXml(tenantNumber) + "</PARTNER>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<BP_NAME>" + escapeXml(bpName) + "</BP_NAME>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<ARABIC_NAME>" + escapeXml(arabicName)
                    + "</ARABIC_NAME>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<TYPE>" + escapeXml(type) + "</TYPE>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<TITLE_MEDI>" + escapeXml(titleMedi) + "</TITLE_MEDI>";

            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<NATIONALITY>" + escapeXml(natioText) + "</NATIONALITY>";

            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<NATIO_TEXT>" + escapeXml(nationality) + "</NATIO_TEXT>";

            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<EMIRATES_NO>" + escapeXml(emiratesId)
                    + "</EMIRATES_NO>";

            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<EMIRATES_EXP_DATE>"
                    + escapeXml(emiratesExpiryNoChange) + "</EMIRATES_EXP_DATE>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<VISA_NO>" + escapeXml(visaNumber) + "</VISA_NO>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<VISA_EXP_DATE>" + escapeXml(visaExpiryNoChange)
                    + "</VISA_EXP_DATE>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<PASSPORT_NO>" + escapeXml(passportNo)
                    + "</PASSPORT_NO>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<PASSPORT_EXP_DATE>"
                    + escapeXml(passportExpiryNoChange) + "</PASSPORT_EXP_DATE>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<TRADE_NO >" + escapeXml(tradeNumber) + "</TRADE_NO>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<TRADE_EXP_DATE>" + escapeXml(tradeExpiryNoChange)
                    + "</TRADE_EXP_DATE>";
            // SOCIAL_NO and LANDLINE_NO are sent as empty elements; landLineNumber, taken from the
            // home telephone field, goes into HOME_NO.
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<SOCIAL_NO />";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<SOCIAL_EXP_DATE>" + escapeXml(socialExpiry)
                    + "</SOCIAL_EXP_DATE>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<TAX_NUMBER>" + escapeXml(taxnumber)
                    + "</TAX_NUMBER>";

            // Address, city and postal code are read from the edit fields in this method and are
            // not trimmed, while the numbers and the email come from the trimmed snapshots taken
            // in onClick.
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<ADDRESS1>" + escapeXml(address1Str)
                    + "</ADDRESS1>";

            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<ADDRESS2>" + escapeXml(address2Str)
                    + "</ADDRESS2>";

            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<CITY>" + escapeXml(cityStr) + "</CITY>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<POSTAL_CODE>" + escapeXml(zip) + "</POSTAL_CODE>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<COUNTRY>" + escapeXml(country) + "</COUNTRY>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<MOBILE_NO>" + escapeXml(completeMobileNumber)
                    + "</MOBILE_NO>";

            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<HOME_NO>" + escapeXml(landLineNumber) + "</HOME_NO>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<OFFICE_NO>" + escapeXml(officeNumber)
                    + "</OFFICE_NO>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<LANDLINE_NO />";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<FAX_NO>" + escapeXml(faxNumber) + "</FAX_NO>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<EMAIL_ID>" + escapeXml(emialString) + "</EMAIL_ID>";

            // PREF_LANG is always "E", while PREF_LANG_TEXT carries the text of the chosen
            // language.
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<PREF_LANG>E</PREF_LANG>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<PREF_LANG_TEXT>" + escapeXml(lang)
                    + "</PREF_LANG_TEXT>";

            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<EMER_CONT_NO>"
                    + escapeXml(secondaryContactNumber)
                    + "</EMER_CONT_NO>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<ZZEMER_CONT_NM>"
                    + escapeXml(secondaryContactString)
                    + "</ZZEMER_CONT_NM>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<ZZCONT_MODE>" + escapeXml(modeofcontact)
                    + "</ZZCONT_MODE>";
            xmlStringUpdateProfile_Table = xmlStringUpdateProfile_Table
                    + "<CONT_MODE_TEXT>" + escapeXml(modeofcontact2)
                    + "</CONT_MODE_TEXT>";

            // responseXml1 holds the full record. It goes into xmlPartner without further
            // escaping, since the CDATA wrapper keeps its markup as text.
            responseXml1 = xmlStringUpdateProfile_username
                    + xmlStringUpdateProfile_Table
                    + xmlStringUpdateProfile_TableClose;

            // Create request
            try {
                // credentials sent with every request
                String xmlString1="<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username>" +
                        "<Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password>" +
                        "<PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                String soapString1="<SetSPFM_UpdatePartnerDetails xmlns=\"http://tempuri.org/\">" +
                        "<xmlPartner>" + responseXml1 + "</xmlPartner>" +
                        "</SetSPFM_UpdatePartnerDetails>";
                response = CommonFunction.CommonRequest(xmlString1, soapString1,
                        RenewalUpdateProfileActivity.this);

                // A "251" reply is left unparsed for onPostExecute; other replies are searched for
                // the result tag and for Error elements, and when there are several of either, the
                // last one's text wins.
                if (!response.toString().equals("251")) {

                    XMLParser parser = new XMLParser();
                    String xml = response.toString();
                    Document doc = parser.getDomElement(xml); // getting DOM
                    // element
                    NodeList nl = doc.getElementsByTagName("SetSPFM_UpdatePartnerDetailsResponse");
                    if (nl.getLength() != 0) {

                        // looping through all item nodes <item>
                        for (int i = 0; i < nl.getLength(); i++) {

                            Element e = (Element) nl.item(i);

                            isProfileUpdated = parser.getValue(e, KEY_UPDATE_PROFILE_SR);

                        }
                    }
                    nl = doc.getElementsByTagName("Error");
                    if (nl.getLength() != 0) {

                        // looping through all item nodes <item>
                        for (int i = 0; i < nl.getLength(); i++) {

                            Element e = (Element) nl.item(i);

                            errormessage = parser.getValue(e, "ErrorMsg");

                        }
                    }
                }

            } catch (Exception e) {
                // Any failure leaves response as "" and the connection message follows;
                // errormessage and isProfileUpdated keep whatever was set before the failure.
                e.getMessage();
                response = "";
            }
            return null;
        }
    }

    /**
     * Builds the picker for the list named by spinnerButton. The dialog is removed on Done and on
     * cancel, so each showDialog call runs this method again and the list matches the button that
     * opened it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {

            case SPINNER_DIALOG:

                // Full-screen, untitled and cancelable with back or an outside touch; both ways of
                // cancelling reach the cancel listener below.
                spinnerDialog = new Dialog(this);
                spinnerDialog.setCancelable(true);
                spinnerDialog.setCanceledOnTouchOutside(true);
                spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                spinnerDialog.setContentView(R.layout.custom_spinner);

                spinnerDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                spinnerListView = (ListView) spinnerDialog
                        .findViewById(R.id.spinnerListview);
                Button doneButton = (Button) spinnerDialog
                        .findViewById(R.id.doneBtn);

                ArrayAdapter<String> adapter;
                String buttonString;

                if (spinnerButton.equals("language")) {

                    adapter = new ArrayAdapter<String>(this,
                            R.layout.simple_list_item_single_choice, languageList);
                    spinnerListView.setAdapter(adapter);
                    buttonString = buttonPreferedLanguage.getText().toString();

                    // The row matching the button text is pre-checked and its index stored, so
                    // Done without a tap keeps the current choice; a text outside the list checks
                    // nothing and leaves the stored index as it was.
                    if ((!buttonString.equals("")) && (buttonString != null)) {
                        if (buttonString.equals("Arabic")) {
                            selectedLanguagePosition = 0;
                            spinnerListView.setItemChecked(0, true);
                        } else if (buttonString.equals("English")) {
                            selectedLanguagePosition = 1;
                            spinnerListView.setItemChecked(1, true);
                        }
                    }

                    doneButton.setVisibility(View.VISIBLE);
                } else if (spinnerButton.equals("contact")) {
                    adapter = new ArrayAdapter<String>(this,
                            R.layout.simple_list_item_single_choice, contactList);
                    spinnerListView.setAdapter(adapter);
                    buttonString = buttonModeOfContact.getText().toString();

                    // Same pre-check for the contact list; a fetched contact text not among the
                    // three entries leaves no row checked, and Done then applies the stored index.
                    if (buttonString.equals("Mobile Phone")) {
                        selectedModeContactPosition = 0;
                        spinnerListView.setItemChecked(0, true);
                    } else if (buttonString.equals("Email")) {
                        selectedModeContactPosition = 1;
                        spinnerListView.setItemChecked(1, true);
                    } else if (buttonString.equals("Mobile Phone and Email")) {
                        selectedModeContactPosition = 2;
                        spinnerListView.setItemChecked(2, true);
                    }
                    doneButton.setVisibility(View.VISIBLE);
                }

                // Done follows the same expired rule as onClick: a press while the flag is set
                // only clears the flag, and the dialog stays open.
                doneButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                        } else {
                            // set the button text according to spinner selection

                            if (spinnerButton.equals("language")) {
                                // Done applies the stored position, which the pre-check and each
                                // tap set.
                                spinnerListView.setItemChecked(
                                        selectedLanguagePosition, true);
                                // getItemAtPosition returns the adapter's string, so the button
                                // gets exactly a list text, which UpdateProfileAsyncTask can map
                                // to a contact code.
                                buttonPreferedLanguage.setText(spinnerListView
                                        .getItemAtPosition(
                                                selectedLanguagePosition)
                                        .toString());
                            } else if (spinnerButton.equals("contact")) {
                                spinnerListView.setItemChecked(
                                        selectedModeContactPosition, true);
                                buttonModeOfContact.setText(spinnerListView
                                        .getItemAtPosition(
                                                selectedModeContactPosition)
                                        .toString());
                            }

                            // Dismissing and then removing the dialog discards the cached
                            // instance, so the next open rebuilds it for whichever button was
                            // pressed.
                            spinnerDialog.dismiss();
                            removeDialog(SPINNER_DIALOG);
                        }
                    }
                });

                spinnerDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancel leaves the button text as it was; any position tapped
                                // before cancelling is replaced by the pre-check the next time the
                                // dialog is built, as long as the button text is one of the list
                                // entries.
                                spinnerDialog.dismiss();
                                RenewalUpdateProfileActivity.this
                                        .removeDialog(SPINNER_DIALOG);
                            }
                        });

                spinnerListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {

                                // A tap while SessionHandler.expired is set only clears the flag, and
                                // the position is not recorded.
                                if (SessionHandler.expired) {
                                    SessionHandler.expired = false;
                                } else {

                                    if (spinnerButton.equals("language")) {
                                        selectedLanguagePosition = position;
                                    } else if (spinnerButton.equals("contact")) {
                                        selectedModeContactPosition = position;
                                    }
                                }
                            }
                        });

                return spinnerDialog;

            default:
                break;
        }
        return null;
    }

    /**
     * Stops the session timer and dismisses any progress dialog still showing, since a dialog left
     * attached to a destroyed activity leaks its window.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
        if (profileProgressDialog != null && profileProgressDialog.isShowing()) {
            profileProgressDialog.dismiss();
        }
        if (editProfileProgressDialog != null && editProfileProgressDialog.isShowing()) {
            editProfileProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu is empty.
        return true;
    }

    /**
     * Each return to the screen restarts the session timer and shows the footer again.
     */
    @Override
    public void onResume() {
        super.onResume();
        buttonEnable = true;
        SessionHandler.resetDisconnectTimer();
        footerLayoutId.setVisibility(View.VISIBLE);

    }

    /**
     * Name of the preference file holding the survey and live-chat settings that onCreate reads.
     */
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";

    /**
     * String.valueOf turns null into the text "null". htmlEncode escapes & < > " and ', so "A&B"
     * becomes "A&amp;B".
     */
    private static String escapeXml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Starts an analytics session with FlurryAgent; onStop ends it with onEndSession, so the
        // two calls stay paired over each visible period of the screen.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    /**
     * Called for each touch or key event the activity receives: when the session has expired it
     * shows the expired dialog, and the disconnect timer is reset on every event either way.
     */
    @Override
    public void onUserInteraction() {
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(this,
                    "Renewal@Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }

}
