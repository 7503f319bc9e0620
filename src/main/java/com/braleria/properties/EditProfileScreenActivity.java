/*
 * Shows the signed-in partner's profile, lets them edit contact details and change their password,
 * and sends each action as a request through CommonFunction.CommonRequest. onCreate reads the
 * login preferences and wires the views, then starts ProfileAsyncTask if a network is up; that
 * task's parsed values fill the form and stay in fields for later use. The save button in onClick
 * validates whichever tab is visible, then starts UpdateProfileAsyncTask or
 * ChangePasswordAsyncTask. Every task resets the shared response field in onPreExecute, fills it
 * in doInBackground and branches on it in onPostExecute: exactly "251" goes to login, and an empty
 * value means the request or parsing failed. SessionHandler's expired flag and disconnect timer
 * gate clicks and are reset on resume and on each user interaction.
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
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The activity registers itself as the click listener for the two tab labels, save, cancel and
 * both picker buttons, so onClick tells them apart by comparing view identity.
 */
public class EditProfileScreenActivity extends AppCompatActivity implements OnClickListener {

	/**
	 * These start empty and are filled in onCreate by joining TARGET_NAME_SPACE with the matching
	 * METHOD_NAME value, for example TARGET_NAME_SPACE followed by "SetAD_ChangePassword".
	 */
	public String SOAP_ACTION_PARTNER_DETAILS = "";
	public String SOAP_ACTION_CHANGE_PWD = "";
	public String SOAP_ACTION_UPDATE_PARTNER_DETAILS = "";

	public String METHOD_NAME_PARTNER_DETAILS = "GetSPFM_PartnerDetails";
	public String METHOD_NAME_CHANGE_PWD = "SetAD_ChangePassword";
	public String METHOD_NAME_UPDATE_PARTNER_DETAILS = "SetSPFM_UpdatePartnerDetails";
	public final String TARGET_NAME_SPACE = "http://tempuri.org/";

	/**
	 * There is one progress dialog per task. Each task creates its own in onPreExecute and
	 * dismisses it in onPostExecute only if it is still showing.
	 */
	ProgressDialog profileProgressDialog;
	ProgressDialog editProfileProgressDialog;
	ProgressDialog changePwdProgressDialog;

	/**
	 * Both are read from LOGINPREFERENCES in onCreate. loginType "1" selects the passport and visa
	 * rows and checks, "2" selects the trade licence row and check, and any other value makes save
	 * do nothing.
	 */
	String tenantNumber = "", loginType = "";
	ObscuredSharedPreferences prefs,prefsStatus;
	/**
	 * Holds the reply of whichever task ran last. Each onPreExecute sets it to "", doInBackground
	 * replaces it with the server text or "" on failure, and onPostExecute reads this field rather
	 * than its own argument.
	 */
	Object response;

	TextView profileEditButton, profileChangePasswordButton;
	Button profileSaveButton, profileCancelButton;
	/**
	 * Static so other code can reach it. It is assigned in onCreate, and onResume sets it visible
	 * each time the screen returns.
	 */
	public static LinearLayout footerLayoutId;
	LinearLayout editLayout, changePasswordLayout;
	TextView txtBPName, txtEmiratesId, txtTradeNumber, txtTradeExpiry, txtPassportNo, txtPassportExpiry,
			txtVisaNumber, txtVisaExpiry, txtNationality;
	Button buttonPreferedLanguage, buttonModeOfContact;

	TextView txtBPName_label, txtEmiratesId_label, txtTradeNumber_label, txtTradeExpiry_label, txtPassportNo_label, txtPassportExpiry_label,
			txtVisaNumber_label, txtVisaExpiry_label, txtNationality_label;
	TableRow visaExpTableRow, passportExpTableRow, tradeExpTableRow;

	EditText editAddress1, editAddress2, editCity, editPOBox, editMobileNo, editEmailId, editHomeTelNo, editOfficeTel,
			editFax, editSecondaryContactNo, editSecondaryContactName;
	EditText mobileNumberEdit2,emailEdit2;
	
	/**
	 * Profile values parsed by ProfileAsyncTask from the last Table1 element. The expiry strings
	 * here are reversed for display, while the NoChange copies below keep the server order.
	 */
	String bpName, arabicName, emiratesId, titleMedi, type, emiratesExpiry, passportNo, passportExpiry, visaNumber,
			visaExpiry;
	String taxnumber, tradeNumber, tradeExpiry, socialExpiry, nationality, country, natioText;
	String address1, address2, city, poBox, mobileNo, emailId, homeTelNo, officeTel, fax, secondaryContactNo,secondaryContactName;

	/**
	 * The language and contact-mode texts from the server, shown on the two picker buttons.
	 */
	String preferedLanguage = "" , modeOfContact = "", preferedLangString = "",modeofContactString = "";
	/**
	 * Indexes into languageList and contactList. The picker dialog pre-sets them from the button
	 * text, list taps change them, and Done writes the chosen entry back to the button.
	 */
	int selectedLanguagePosition, selectedModeContactPosition;
	/**
	 * Trimmed copies of the form inputs. onClick fills them just before validation, so they always
	 * reflect the last save attempt.
	 */
	String address1String = "", address2String = "",cityString = "", poBoxString = "", mobileNumString = "",mobileNumString2 = "", emialString = "",emailString2 = "",
			homeTelString = "", officeTelString = "", faxString = "", secondaryContactNoString = "",secondaryContactString = "";
	String visaNumberString = "", visaExpDateString = "", tradeNumberString = "", tradeexpDateString = "",
			bpnameString = "", emiratesString = "", passportIdString = "", passportExpDateString = "",nationalityString = "";
	/**
	 * Expiry dates in the server's year-month-day order, used both for the expiry checks in
	 * onClick and in the update payload. If the profile never loads, the "0000-00-00" defaults
	 * parse to a time before today, so the expiry alert appears.
	 */
	String visaExpiryNoChange = "0000-00-00", passportExpiryNoChange = "0000-00-00", tradeExpiryNoChange = "0000-00-00", emiratesExpiryNoChange = "";
	/**
	 * Text of SetSPFM_UpdatePartnerDetailsResult from the last update reply. "true" and "false"
	 * each pick a dialog, and any other value picks none.
	 */
	String isProfileUpdated;
	/**
	 * Millisecond values of the parsed expiry dates. They are compared with currentDateLong, and a
	 * value strictly smaller counts as expired.
	 */
	long visaExpDateLong, passportExpDateLong, tradeExpDateLong,  emirateExpDateLong;
	/**
	 * Today's local midnight, built in onCreate with the same Date(year, month, day) constructor
	 * as the expiry values, so the two compare on the same scale.
	 */
	long currentDateLong;

	// edit password fields
	EditText pswCurrentEditText, pswNewEditText, pswRetypeEditText;
	EditText pswCurrentEditText_label, pswNewEditText_label, pswRetypeEditText_label;
	/**
	 * Trimmed password inputs read on save. pswcurrentString and pswnewString also go into the
	 * change request, and pswnewString is stored as PASSWORD after a successful change.
	 */
	String pswcurrentString = "", pswnewString = "",pswretypeString = "";

	/**
	 * Entry order matters: positions 0 and 1 of languageList and 0 to 2 of contactList are the
	 * indexes the picker dialog checks and stores.
	 */
	List<String> languageList = new ArrayList<String>();;
	List<String>  contactList = new ArrayList<String>();;
	Dialog spinnerDialog;
	ListView spinnerListView;
	
	/**
	 * The managed dialog id handled by onCreateDialog. Which list it shows depends on
	 * spinnerButton.
	 */
	private static final int SPINNER_DIALOG = 101;
	/**
	 * Either "language" or "contact", set before showDialog. It is saved in onSaveInstanceState,
	 * so a dialog rebuilt after recreation still knows which list to show.
	 */
	String spinnerButton;

	/**
	 * Field initialisers take the date at construction, and onCreate recomputes all of them before
	 * deriving currentDateLong and currentdateString.
	 */
	Calendar calendar = Calendar.getInstance();
	private int mYear = calendar.get(Calendar.YEAR);
	private int mMonth = calendar.get(Calendar.MONTH);
	private int mDay = calendar.get(Calendar.DAY_OF_MONTH);

	static final int DATE_DIALOG_ID = 0;
	DatePickerDialog dateDlg;

	/**
	 * The email pattern, compiled in onCreate and used with matches(), so the whole input has to
	 * fit it.
	 */
	Pattern pattern;

	protected Toolbar mToolbar;

	/**
	 * responseXml1 keeps the last update payload that UpdateProfileAsyncTask built.
	 */
	String responseXml = "", responseXml1 = "";

	/**
	 * Set by ChangePasswordAsyncTask: status1 from PasswordChanged/Status, or from
	 * Table1/InnerException, which overwrites it; status2 from Table1/Message.
	 */
	String status1 = "", status2 = "";

	/**
	 * The element whose text becomes isProfileUpdated after an update request.
	 */
	static final String KEY_UPDATE_PROFILE_SR = "SetSPFM_UpdatePartnerDetailsResult";
	/**
	 * The preference file read in onCreate for the survey and live chat status, message and path.
	 */
	public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
	LinearLayout ll_menu_feedback_image, ll_menu_feedback_textview, linearLayoutmain;
	SharedPreferences sharedpreferences;
	String surveyStatus, surveyMsg, surveyPath;
	String surveyopen;

	LinearLayout ll_menu_livechat_image, ll_menu_livechat_textview;
	String liveChatPath = "", liveChatStatus = "", liveChatMsg = "";
	/**
	 * Static handle to the up-arrow image. onCreate hides it on this screen.
	 */
	public static ImageView arrowUpImgViewId;

	ImageView back_btn;
	/**
	 * Today as zero-padded year-month-day. onClick uses it in place of an empty expiry string, so
	 * an empty date never counts as expired.
	 */
	String currentdateString = "";
	/**
	 * Builds and shows an alert on the given context using the material dialog theme from API 21
	 * up. The text picks the title and message, isError sets whether it can be cancelled, and OK
	 * hands control to SharedMethods.gotoLogin.
	 */
	public void createDAlertDialog(Context theContext, String textNotification, boolean isError) {
		AlertDialog.Builder confirmD = null;
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			confirmD = new AlertDialog.Builder(theContext, android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			confirmD = new AlertDialog.Builder(theContext);
		}
		// Text with "@" is split into title and message: "Edit Profile@Password mismatch." gives
		// the title "Edit Profile" and the message "Password mismatch.". Parts after a second "@"
		// are not shown.
		if (textNotification.contains("@")) {
			String buttonName[] = textNotification.split("@");
			confirmD.setTitle(buttonName[0]);
			confirmD.setMessage(buttonName[1]);
		} else {
			confirmD.setTitle("wasl Properties");
			confirmD.setMessage(textNotification);
		}
		// The one call in this class passes false, so back and outside touches cannot close the
		// dialog and only OK does.
		confirmD.setCancelable(isError);
		// OK always leads to SharedMethods.gotoLogin, including after the password-change success
		// message that ChangePasswordAsyncTask shows.
		confirmD.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				SharedMethods.gotoLogin(EditProfileScreenActivity.this);
			}
		});
		confirmD.show();
	}

	// Escapes a value so that it can be placed as text inside an XML element
	static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Filled with numbered rule text in onCreate. passBuilder and cnfpassBuilder become the dialog
	 * body when the new or retyped password fails PSWPATTERN.
	 */
	StringBuffer builder = null;
	StringBuffer passBuilder = null;
	StringBuffer cnfpassBuilder = null;

	/**
	 * Handles every button this activity registered. The tab labels switch between the profile and
	 * password layouts, and save validates the visible layout and then starts one task. Cancel
	 * returns to ProfileScreenActivity, and the picker buttons open the spinner dialog.
	 */
	@SuppressWarnings("deprecation")
	public void onClick(View v) {

		// When the session has expired, this click is dropped and the flag cleared, so the alert
		// from onUserInteraction stands alone and the next click is handled normally.
		if (SessionHandler.expired) {
			SessionHandler.expired = false;
			return;
		}
		// The active tab gets black bold text and the other gets the header colour in normal
		// weight, and only the matching layout stays visible.
		if (v == profileEditButton) {
			profileEditButton.setTextColor(getResources().getColor(R.color.text_color_black));
			profileEditButton.setTypeface(null, Typeface.BOLD);
			profileChangePasswordButton.setTextColor(getResources().getColor(R.color.header_backgroud));
			profileChangePasswordButton.setTypeface(null, Typeface.NORMAL);
			editLayout.setVisibility(View.VISIBLE);
			changePasswordLayout.setVisibility(View.GONE);
		} else if (v == profileChangePasswordButton) {
			profileEditButton.setTextColor(getResources().getColor(R.color.header_backgroud));
			profileEditButton.setTypeface(null, Typeface.NORMAL);
			profileChangePasswordButton.setTextColor(getResources().getColor(R.color.text_color_black));
			profileChangePasswordButton.setTypeface(null, Typeface.BOLD);
			editLayout.setVisibility(View.GONE);
			changePasswordLayout.setVisibility(View.VISIBLE);

			// Switching to the password tab always starts with empty fields, so old input never
			// carries over.
			pswCurrentEditText.setText("");
			pswNewEditText.setText("");
			pswRetypeEditText.setText("");
		} else if (v == profileSaveButton) {

			// Save branches on visibility, so the profile checks and the password checks never
			// both run on one click.
			if (editLayout.getVisibility() == View.VISIBLE) {

				// The identity values are read into fields here, but the update payload uses the
				// copies ProfileAsyncTask parsed, not these strings.
				bpnameString = txtBPName.getText().toString().trim();
				emiratesString = txtEmiratesId.getText().toString().trim();
				passportIdString = txtPassportNo.getText().toString().trim();
				passportExpDateString = txtPassportExpiry.getText().toString().trim();
				visaNumberString = txtVisaNumber.getText().toString().trim();
				visaExpDateString = txtVisaExpiry.getText().toString().trim();
				tradeNumberString = txtTradeNumber.getText().toString().trim();
				tradeexpDateString = txtTradeExpiry.getText().toString().trim();
				nationalityString = txtNationality.getText().toString().trim();
				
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

				Matcher m = pattern.matcher(emialString);
				Matcher m2 = pattern.matcher(emailString2);

				// These copies are what UpdateProfileAsyncTask sends as the mobile, office, home,
				// fax and secondary contact numbers, so they must be set before the task is
				// created.
				completeMobileNumber = mobileNumString;
				completeMobileNumber2 = mobileNumString2;
				officeNumber = officeTelString;
				landLineNumber = homeTelString;
				faxNumber = faxString;

				secondaryContactNumber = secondaryContactNoString;

				// Passport and visa holders: both dates are checked before any form field, so an
				// expired document blocks the update even when the form is complete.
				if ((loginType.equals("1"))) {

					// Parsed as year, month, day in server order; the default "0000-00-00" parses
					// to three zeros. Each part must be numeric, or parseInt throws out of
					// onClick. An empty date is read as today's date.
					String str1[] = (passportExpiryNoChange.equals("") ? currentdateString : passportExpiryNoChange).split("-");
					int selectedYear1 = Integer.parseInt(str1[0]);
					int selectedMonth1 = Integer.parseInt(str1[1]) - 1;
					int selectedDay1 = Integer.parseInt(str1[2]);
					// Date(int, int, int) gives local midnight, like currentDateLong. An expiry
					// equal to today is therefore not less than it and passes.
					Date selectedPassportDate = new Date(selectedYear1, selectedMonth1, selectedDay1);
					passportExpDateLong = selectedPassportDate.getTime();

					String str2[] = (visaExpiryNoChange.equals("") ? currentdateString : visaExpiryNoChange).split("-");
					int selectedYear2 = Integer.parseInt(str2[0]);
					int selectedMonth2 = Integer.parseInt(str2[1]) - 1;
					int selectedDay2 = Integer.parseInt(str2[2]);
					Date selectedVisaDate = new Date(selectedYear2, selectedMonth2, selectedDay2);
					visaExpDateLong = selectedVisaDate.getTime();

					
					
					// The checks run in order and the first failure shows its alert and stops the
					// branch. Only input that passes all of them reaches the network check and the
					// request.
					if (passportExpDateLong < currentDateLong) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@Passport date is Expired.Unable to update the profile.",
								false);
					} else if (visaExpDateLong < currentDateLong) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@Visa date is Expired.Unable to update the profile.",
								false);
					} else if (address1String.equals("")) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@Please enter address.", false);
					} else if (cityString.equals("")) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@Please enter city.", false);
					} else if (poBoxString.equals("")) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@Please enter P.O.Box.", false);
					} else if (mobileNumString.equals("")) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@Please provide valid Mobile number.", false);
					} else if (mobileNumString2.equals("")) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@Please retype Mobile number.", false);
					} else if (!mobileNumString.equals("") && !mobileNumString2.equals("")
							&& !completeMobileNumber.equals(completeMobileNumber2)) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this,"Edit Profile@Moblie number mismatch. Please provide correct mobile number.",
								false);
					} else if (!m.matches() || emialString.equals("")) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@Please provide valid Email id.", false);
					} else if (!m2.matches() && (!emailString2.equals("") || modeofContactString.contains("Email"))) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@Please provide valid Email id.", false);
					} else if (m.matches() && !emialString.equals("") && m2.matches() && !emailString2.equals("") && (!emialString.equals(emailString2))) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@Email Id mismatch. Please provide valid Email id.", false);
					} else {
						// validate network connection
						ConnectivityManager cm = (ConnectivityManager) EditProfileScreenActivity.this
								.getSystemService(EditProfileScreenActivity.this.CONNECTIVITY_SERVICE);
						// getActiveNetworkInfo can return null when no network is active, so null
						// is handled the same as disconnected.
						NetworkInfo network = cm.getActiveNetworkInfo();
						if (network == null || !network.isConnected()) {
							// display error
							DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@NetworkConnection not available.", false);

						} else {
							// valid network connection found
							new UpdateProfileAsyncTask().execute();
						}
					}
				} else if ((loginType.equals("2"))) {
					
					// The same parsing as the passport date. An empty trade date falls back to
					// today and passes, and a non-numeric part throws out of onClick.
					String str3[] = (tradeExpiryNoChange.equals("") ? currentdateString : tradeExpiryNoChange).split("-");
					int selectedYear3 = Integer.parseInt(str3[0]);
					int selectedMonth3 = Integer.parseInt(str3[1]) - 1;
					int selectedDay3 = Integer.parseInt(str3[2]);
					Date selectedTradeDate = new Date(selectedYear3, selectedMonth3, selectedDay3); 
					tradeExpDateLong = selectedTradeDate.getTime();
					
					// The comparison is strict, so a licence that expires today is still accepted.
					if (tradeExpDateLong < currentDateLong) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Trade License date is Expired.Unable to update the profile.",
								false);
					} else if (address1String.equals("")) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Please enter address.", false);
					} else if (cityString.equals("")) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Please enter city.", false);
					} else if (poBoxString.equals("")) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Please enter P.O.Box.", false);
					} else if (mobileNumString.equals("")) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Please provide valid Mobile number.", false);
					} else if (mobileNumString2.equals("")) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Please retype Mobile number.", false);
					} else if (!mobileNumString.equals("") && !mobileNumString2.equals("")
							&& !completeMobileNumber.equals(completeMobileNumber2)) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this,"Edit Profile" + "@Moblie number mismatch. Please provide correct mobile number.",
								false);
					} else if (!m.matches() || emialString.equals("")) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Please provide valid Email id.", false);
					} else if (!m2.matches() && (!emailString2.equals("") || modeofContactString.contains("Email"))) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Please provide valid Email id.", false);
					} else if (m.matches() && !emialString.equals("") && m2.matches() && !emailString2.equals("") && (!emialString.equals(emailString2))) {
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this,"Edit Profile" + "@Email Id mismatch. Please provide valid Email id.", false);
					} else {
						// validate network connection
						ConnectivityManager cm = (ConnectivityManager) EditProfileScreenActivity.this
								.getSystemService(EditProfileScreenActivity.this.CONNECTIVITY_SERVICE);
						NetworkInfo network = cm.getActiveNetworkInfo();
						if (network == null || !network.isConnected()) {
							// display error
							DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@NetworkConnection not available.", false);

						} else {
							// valid network connection found
							new UpdateProfileAsyncTask().execute();
						}
					}
				}
			}else if (changePasswordLayout.getVisibility() == View.VISIBLE) {

				pswcurrentString = pswCurrentEditText.getEditableText().toString().trim();
				pswnewString = pswNewEditText.getEditableText().toString().trim();
				pswretypeString = pswRetypeEditText.getEditableText().toString().trim();

				// find() looks for any whitespace character anywhere, so an inner space such as in
				// "Ab c123!" is caught.
				String regex = "\\s";
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(pswnewString);
				Matcher matcher1 = pattern.matcher(pswretypeString);
				boolean hasWhitespace = matcher.find();
				boolean hasWhitespace1 = matcher1.find();

				// The lookaheads require at least one upper-case letter, one lower-case letter,
				// one digit and one of #?!@$%^&*-, and the total length must be 8 to 12.
				// "Abc1234!" passes; "Abcdefg1" fails because it has no special character, and 13
				// characters fail on length.
				final String PSWPATTERN = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,12}$";
				Pattern pattern2;
				pattern2 = Pattern.compile(PSWPATTERN);
				Matcher matcher2 = pattern2.matcher(pswnewString);
				Matcher matcher3 = pattern2.matcher(pswretypeString);

				String rex3 = "^(.*?[A-Za-z]){3,}"; // at least three letters
				Pattern pattern3 = Pattern.compile(rex3);
				Matcher match4 = pattern3.matcher(pswnewString);
				Matcher match5 = pattern3.matcher(pswretypeString);

				String rex4 = "^(.*?[0-9]){3,}"; // at least three digits
				Pattern pattern4 = Pattern.compile(rex4);
				Matcher match6 = pattern4.matcher(pswnewString);
				Matcher match7 = pattern4.matcher(pswretypeString);

				String newpswFirstString;

				// Takes the first character as a string. The empty case is never used by charAt
				// below, because the empty check comes first in the chain.
				if (pswnewString.length() > 1) {
					newpswFirstString = pswnewString.substring(0, 1);
				} else {
					newpswFirstString = pswnewString.substring(0);
				}

				String retypepwFirstString;

				if (pswretypeString.length() > 1) {
					retypepwFirstString = pswretypeString.substring(0, 1);
				} else {
					retypepwFirstString = pswretypeString.substring(0);
				}

				// The order prevents charAt(0) on an empty string: emptiness is tested before the
				// first-character checks for both the new and the retyped password.
				if (pswcurrentString.equals("")) {
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Please enter Current password.", false);
				} else if (pswnewString.equalsIgnoreCase("")) {
					pswNewEditText.setText("");
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Please enter New Password.", false);
				} else if (hasWhitespace) {
					pswNewEditText.setText("");
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Password sholuld not have any space.", false);
				} else if (!Character.isLetter(newpswFirstString.charAt(0))) {
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Password should start with alphabet.", false);
				} else if (!matcher2.matches()) {
					// On a pattern failure the numbered rules from passBuilder become the message,
					// so the user sees the whole policy at once.
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@" + passBuilder.toString().trim(), false);
				} else if (pswretypeString.equalsIgnoreCase("")) {
					pswRetypeEditText.setText("");
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Please enter Confirm New Password.", false);
				} else if (hasWhitespace1) {
					pswRetypeEditText.setText("");
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Confirm Password sholuld not have any space.", false);
				} else if (!Character.isLetter(retypepwFirstString.charAt(0))) {
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Confirm Password should start with alphabet.", false);
				} else if (!matcher3.matches()) {
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@" + cnfpassBuilder.toString().trim(), false);
				} else if (!pswretypeString.equals(pswnewString)) {
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Password mismatch.", false);
				} else if (pswnewString.equalsIgnoreCase(pswcurrentString)
						&& pswretypeString.equalsIgnoreCase(pswcurrentString)) {
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Password sholuld not same as old password.", false);
				} else if (pswnewString.equalsIgnoreCase(prefs.getString("USERNAME", ""))
						&& pswretypeString.equalsIgnoreCase(prefs.getString("USERNAME", ""))) {
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile" + "@Password sholuld not be UserID.", false);
				} else {
					// validate network connection
					ConnectivityManager cm = (ConnectivityManager) EditProfileScreenActivity.this
							.getSystemService(EditProfileScreenActivity.this.CONNECTIVITY_SERVICE);
					NetworkInfo network = cm.getActiveNetworkInfo();
					if (network == null || !network.isConnected()) {
						// display error
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile@NetworkConnection not available.", false);

					} else {
						// valid network connection found
						new ChangePasswordAsyncTask().execute();
					}
				}
			}
		} else if (v == profileCancelButton) {
			// Cancel goes back to ProfileScreenActivity with CLEAR_TOP from either tab, and on the
			// password tab the typed passwords are wiped first.
			if (editLayout.getVisibility() == View.VISIBLE) {
				Intent signIn = new Intent(getApplicationContext(), ProfileScreenActivity.class);
				signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				signIn.putExtra("login", "yes");
				startActivity(signIn);
			} else if (changePasswordLayout.getVisibility() == View.VISIBLE) {
				pswCurrentEditText.setText("");
				pswNewEditText.setText("");
				pswRetypeEditText.setText("");
				Intent signIn = new Intent(getApplicationContext(), ProfileScreenActivity.class);
				signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				signIn.putExtra("login", "yes");
				startActivity(signIn);
			}
		} else if (v == buttonPreferedLanguage) {
			// spinnerButton must be set before showDialog, because onCreateDialog reads it to pick
			// the list.
			spinnerButton = "language";
			showDialog(SPINNER_DIALOG);
		} else if (v == buttonModeOfContact) {
			spinnerButton = "contact";
			showDialog(SPINNER_DIALOG);
		}
	}

	/**
	 * Loads the partner's details. onPreExecute shows a non-cancellable progress dialog and clears
	 * response, and doInBackground sends GetSPFM_PartnerDetails and parses every Table1 element
	 * into the activity's fields. onPostExecute copies those fields into the views on the UI
	 * thread.
	 */
	public class ProfileAsyncTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPostExecute(Object result) {

			if (profileProgressDialog != null && profileProgressDialog.isShowing()) {
				profileProgressDialog.dismiss();
			}
			// Reads the shared response field. "251" goes to gotoLoginCommon, any other non-empty
			// text fills the form, and "" shows the connection failure alert.
			if (response.toString().equals("251")) {

				SharedMethods.gotoLoginCommon(EditProfileScreenActivity.this);

			} else if (response.toString().length() != 0) {

				// If the reply had no Table1 element, the fields keep their earlier values, which
				// are null before the first load.
				txtBPName.setText(bpName);
				txtEmiratesId.setText(emiratesId);
				txtTradeNumber.setText(tradeNumber);
				txtTradeExpiry.setText(tradeExpiry);
				txtPassportNo.setText(passportNo);
				txtPassportExpiry.setText(passportExpiry);
				txtVisaNumber.setText(visaNumber);
				txtVisaExpiry.setText(visaExpiry);
				txtNationality.setText(nationality);
				buttonPreferedLanguage.setText(preferedLanguage);
				buttonModeOfContact.setText(modeOfContact);
				editAddress1.setText(address1);
				editAddress2.setText(address2);
				editCity.setText(city);
				editPOBox.setText(poBox);

				// The server value fills both the entry and the confirmation box for mobile and
				// email, so saving an unchanged profile passes the match checks in onClick.
				editMobileNo.setText(mobileNo);
				mobileNumberEdit2.setText(mobileNo);

				editEmailId.setText(emailId);
				emailEdit2.setText(emailId);

				editHomeTelNo.setText(homeTelNo);
				editOfficeTel.setText(officeTel);
				editFax.setText(fax);
				editSecondaryContactNo.setText(secondaryContactNo);
				editSecondaryContactName.setText(secondaryContactName);

			} else {

				// Failure here uses closeDAlertDialog, while the update and password tasks use
				// createDAlertDialog for the same message.
				DialogClass.closeDAlertDialog(EditProfileScreenActivity.this,
						"Edit Profile" + "@Unable to connect the server.Please try again after some time.", false);
			}
		}

		@Override
		protected void onPreExecute() {
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				profileProgressDialog = new ProgressDialog(EditProfileScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				profileProgressDialog = new ProgressDialog(EditProfileScreenActivity.this);
			}
			profileProgressDialog.setMessage(getString(R.string.plzWait));
			profileProgressDialog.setCancelable(false);
			profileProgressDialog.show();
			// Clearing response before the request means a failed or skipped request leaves "" for
			// onPostExecute to report.
			response = "";
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			try {
				String authSoapString = "";
				// Only the password is escaped, because it is placed between XML tags and may
				// contain characters such as & or <.
				authSoapString = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>"
						+ escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>"
						+ prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

				// The partner id comes from tenantNumber, which onCreate read from the same
				// TENANTNUMBER preference before starting this task.
				String soapString = "<GetSPFM_PartnerDetails xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber
						+ "</sPartnerID></GetSPFM_PartnerDetails>";

				response = CommonFunction.CommonRequest(authSoapString, soapString, EditProfileScreenActivity.this);

				// A "251" reply is not parsed and goes straight to onPostExecute, which handles
				// the login redirect.
				if (!response.toString().equals("251")) {

					XMLParser parser = new XMLParser();
					Document doc = parser.getDomElement(response.toString());

					// All Table1 elements are visited and each overwrites the same fields, so with
					// several rows the last one wins.
					NodeList profileList = doc.getElementsByTagName("Table1");

					if (profileList.getLength() != 0) {
						for (int i = 0; i < profileList.getLength(); i++) {
							Element e = (Element) profileList.item(i);
							bpName = parser.getValue(e, "BP_NAME");
							arabicName = parser.getValue(e, "ARABIC_NAME");
							emiratesId = parser.getValue(e, "EMIRATES_NO");
							titleMedi = parser.getValue(e, "TITLE_MEDI");
							type = parser.getValue(e, "TYPE");

							emiratesExpiry = parser.getValue(e, "EMIRATES_EXP_DATE");
							// The raw server value is kept before the display copy is reversed,
							// because onClick parses and the update payload sends the
							// year-month-day order.
							emiratesExpiryNoChange = parser.getValue(e, "EMIRATES_EXP_DATE");
							if (!emiratesExpiry.equals("")) {
								// Reverses the three dash-separated parts for display, so
								// YYYY-MM-DD becomes DD-MM-YYYY. A value with fewer than three
								// parts throws, and the catch below turns that into a connection
								// failure.
								String[] str = emiratesExpiry.split("-");
								emiratesExpiry = str[2] + "-" + str[1] + "-" + str[0];
							}

							passportNo = parser.getValue(e, "PASSPORT_NO");

							passportExpiry = parser.getValue(e, "PASSPORT_EXP_DATE");
							passportExpiryNoChange = parser.getValue(e, "PASSPORT_EXP_DATE");
							if (!passportExpiry.equals("")) {
								String[] str2 = passportExpiry.split("-");
								passportExpiry = str2[2] + "-" + str2[1] + "-" + str2[0];
							}

							visaNumber = parser.getValue(e, "VISA_NO");

							visaExpiry = parser.getValue(e, "VISA_EXP_DATE");
							visaExpiryNoChange = parser.getValue(e, "VISA_EXP_DATE");
							if (!visaExpiry.equals("")) {
								String[] str1 = visaExpiry.split("-");
								visaExpiry = str1[2] + "-" + str1[1] + "-" + str1[0];
							}

							tradeNumber = parser.getValue(e, "TRADE_NO");

							tradeExpiry = parser.getValue(e, "TRADE_EXP_DATE");
							tradeExpiryNoChange = parser.getValue(e, "TRADE_EXP_DATE");
							if (!tradeExpiry.equals("")) {
								String[] str3 = tradeExpiry.split("-");
								tradeExpiry = str3[2] + "-" + str3[1] + "-" + str3[0];
							}

							socialExpiry = parser.getValue(e, "SOCIAL_EXP_DATE");
							taxnumber = parser.getValue(e, "TAX_NUMBER");

							// nationality is read from NATIO_TEXT and natioText from NATIONALITY.
							// The update payload writes each back to the same tag it came from.
							nationality = parser.getValue(e, "NATIO_TEXT");
							country = parser.getValue(e, "COUNTRY");
							natioText = parser.getValue(e, "NATIONALITY");

							preferedLanguage = parser.getValue(e, "PREF_LANG_TEXT");
							modeOfContact = parser.getValue(e, "CONT_MODE_TEXT");

							address1 = parser.getValue(e, "ADDRESS1");
							address2 = parser.getValue(e, "ADDRESS2");
							city = parser.getValue(e, "CITY");
							poBox = parser.getValue(e, "POSTAL_CODE");
							mobileNo = parser.getValue(e, "MOBILE_NO");
							emailId = parser.getValue(e, "EMAIL_ID");
							homeTelNo = parser.getValue(e, "HOME_NO");
							officeTel = parser.getValue(e, "OFFICE_NO");
							fax = parser.getValue(e, "FAX_NO");
							secondaryContactNo = parser.getValue(e, "EMER_CONT_NO");
							secondaryContactName = parser.getValue(e, "ZZEMER_CONT_NM");

						}
					}
				}

			} catch (Exception e) {
				response = "";
			}

			return response;
		}

	}

	/**
	 * Set from the trimmed inputs in onClick just before validation, and read by
	 * UpdateProfileAsyncTask when building the payload.
	 */
	String completeMobileNumber,completeMobileNumber2,officeNumber,landLineNumber,faxNumber,secondaryContactNumber;
	/**
	 * Sends the edited profile. The form values are captured from the widgets when the task is
	 * constructed, the identity values ProfileAsyncTask loaded are resent as they were, and
	 * onPostExecute picks a dialog from the server's error message or result flag.
	 */
	public class UpdateProfileAsyncTask extends AsyncTask<Void, Void, Object> {
		
		/**
		 * Initialised on the UI thread at construction, so doInBackground never touches views.
		 * These values are not trimmed, unlike the phone, fax, email and secondary contact values
		 * taken from onClick's fields.
		 */
		String addr1 = editAddress1.getText().toString();
		String addr2 =  editAddress2.getText().toString();
		String city = editCity.getText().toString();
		String pregLan =  buttonPreferedLanguage.getText().toString();
		String modeOfCon = buttonModeOfContact.getText().toString();
		String poBox =  editPOBox.getText().toString();
		/**
		 * Text of the last Error/ErrorMsg in the reply. When it is non-empty it takes priority
		 * over the result flag.
		 */
		String errormessage="";
		@Override
		protected void onPostExecute(Object result) {

			if (editProfileProgressDialog != null && editProfileProgressDialog.isShowing()) {
				editProfileProgressDialog.dismiss();
			}
			// The same three-way split on response as the other tasks: "251" goes to login,
			// non-empty text is parsed, and "" shows the connection alert.
			if (response.toString().equals("251")) {

				SharedMethods.gotoLoginCommon(EditProfileScreenActivity.this);

			} else if (response.toString().length() != 0) {

				// Exactly one dialog at most: the server error text, then "false", then "true".
				// Any other result value shows nothing.
				if (!errormessage.equals("")) {
					DialogClass.createDAlertDialog(EditProfileScreenActivity.this,errormessage,
							false);
				}
				else if(isProfileUpdated!=null && isProfileUpdated.equalsIgnoreCase("false")){
					// On failure the OK button only closes the dialog, leaving the form as the
					// user typed it.
					AlertDialog.Builder alertdialog=new AlertDialog.Builder(EditProfileScreenActivity.this);
					alertdialog.setTitle("Edit Profile");
					alertdialog.setCancelable(false);
					alertdialog.setMessage("Unable to update profile.");
					alertdialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
																			
						}
					});
					
					alertdialog.show();
				}

				else if(isProfileUpdated!=null && isProfileUpdated.equalsIgnoreCase("true")){
					
					// On success, OK returns to ProfileScreenActivity with CLEAR_TOP and the
					// "login" extra "yes".
					AlertDialog.Builder alertdialog=new AlertDialog.Builder(EditProfileScreenActivity.this);
					alertdialog.setTitle("Edit Profile");
					alertdialog.setCancelable(false);
					alertdialog.setMessage("Profile Updated Successfully.");
					alertdialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							Intent signIn = new Intent(getApplicationContext(), ProfileScreenActivity.class);
							signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							signIn.putExtra("login", "yes");
							startActivity(signIn);								
						}
					});
					
					alertdialog.show();

				}

			} else {

				DialogClass.createDAlertDialog(EditProfileScreenActivity.this,
						"Edit Profile" + "@Unable to connect the server.Please try again after some time.", false);
			}
		}

		@Override
		protected void onPreExecute() {
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				editProfileProgressDialog = new ProgressDialog(EditProfileScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				editProfileProgressDialog = new ProgressDialog(EditProfileScreenActivity.this);
			}
			editProfileProgressDialog.setMessage(getString(R.string.plzWait));
			editProfileProgressDialog.setCancelable(false);
			editProfileProgressDialog.show();
			response = "";
		}

		@Override
		protected Object doInBackground(Void... arg0) {

			try {
				// Maps the picker text to the server's mode code: "Mobile Phone" is 1, "Email" is
				// 2 and "Mobile Phone and Email" is 3. Any other text, including empty, sends 0.
				String zzcont_mode = "0";

				if (modeOfCon.equals("Mobile Phone")) {
					zzcont_mode = "1";
				} else if (modeOfCon.equals("Email")) {
					zzcont_mode = "2";
				} else if (modeOfCon.equals("Mobile Phone and Email")) {
					zzcont_mode = "3";
				}

				String modeOfContactString = zzcont_mode;
				// The inner document travels as CDATA text inside xmlPartner. Values typed on this
				// screen and those ProfileAsyncTask read go through escapeXml, with expiry dates
				// taken from the NoChange copies.
				responseXml1 = "<![CDATA[<?xml version=\"1.0\" standalone=\"yes\"?><NewDataSet><Table1>" + "<PARTNER>" + tenantNumber
						+ "</PARTNER>" + "<BP_NAME>" + escapeXml(bpName) + "</BP_NAME>" + "<ARABIC_NAME>" + escapeXml(arabicName)
						+ "</ARABIC_NAME>" + "<TYPE>" + escapeXml(type) + "</TYPE>" + "<TITLE_MEDI>" + escapeXml(titleMedi)
						+ "</TITLE_MEDI>" + "<NATIONALITY>" + escapeXml(natioText) + "</NATIONALITY>" + "<NATIO_TEXT>"
						+ escapeXml(nationality) + "</NATIO_TEXT>" + "<EMIRATES_NO>" + escapeXml(emiratesId) + "</EMIRATES_NO>"
						+ "<EMIRATES_EXP_DATE>" + escapeXml(emiratesExpiryNoChange) + "</EMIRATES_EXP_DATE>" + "<VISA_NO>"
						+ escapeXml(visaNumber) + "</VISA_NO>" + "<VISA_EXP_DATE>" + escapeXml(visaExpiryNoChange) + "</VISA_EXP_DATE>"
						+ "<PASSPORT_NO>" + escapeXml(passportNo) + "</PASSPORT_NO>" + "<PASSPORT_EXP_DATE>"
						+ escapeXml(passportExpiryNoChange) + "</PASSPORT_EXP_DATE>" + "<TRADE_NO >" + escapeXml(tradeNumber) + "</TRADE_NO>"
						+ "<TRADE_EXP_DATE>" + escapeXml(tradeExpiryNoChange) + "</TRADE_EXP_DATE>" + "<SOCIAL_NO />"
						+ "<SOCIAL_EXP_DATE>" + escapeXml(socialExpiry) + "</SOCIAL_EXP_DATE>" + "<TAX_NUMBER>" + escapeXml(taxnumber)
						+ "</TAX_NUMBER>" + "<ADDRESS1>" + escapeXml(addr1) + "</ADDRESS1>" + "<ADDRESS2>"
						+ escapeXml(addr2) + "</ADDRESS2>" + "<CITY>" + escapeXml(city) + "</CITY>" + "<POSTAL_CODE>"
						+ escapeXml(poBox) + "</POSTAL_CODE>" + "<COUNTRY>" + escapeXml(country) + "</COUNTRY>" + "<MOBILE_NO>"
						+ escapeXml(completeMobileNumber) + "</MOBILE_NO>" + "<HOME_NO>" + escapeXml(landLineNumber) + "</HOME_NO>"
						+ "<OFFICE_NO>" + escapeXml(officeNumber) + "</OFFICE_NO>" + "<LANDLINE_NO />" + "<FAX_NO>"
						+ escapeXml(faxNumber) + "</FAX_NO>" + "<EMAIL_ID>" + escapeXml(emialString) + "</EMAIL_ID>"
						+ "<PREF_LANG>E</PREF_LANG>" + "<PREF_LANG_TEXT>" + escapeXml(pregLan) + "</PREF_LANG_TEXT>"
						+ "<EMER_CONT_NO>" + escapeXml(secondaryContactNumber) + "</EMER_CONT_NO>" + "<ZZEMER_CONT_NM>"
						+ escapeXml(secondaryContactString) + "</ZZEMER_CONT_NM>" + "<ZZCONT_MODE>" + modeOfContactString + "</ZZCONT_MODE>" + "<CONT_MODE_TEXT>"
						+ escapeXml(modeOfCon) + "</CONT_MODE_TEXT>" + "</Table1></NewDataSet>]]>";

				// The same credential block as the other requests, with only the password escaped.
				String authSoapString = "";
				authSoapString = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>"
						+ escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>"
						+ prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

				// The CDATA payload goes into xmlPartner unescaped, since CDATA keeps its content
				// as text inside the outer element.
				String soapString = "<SetSPFM_UpdatePartnerDetails xmlns=\"http://tempuri.org/\"><xmlPartner>" + responseXml1
						+ "</xmlPartner></SetSPFM_UpdatePartnerDetails>";

				response = CommonFunction.CommonRequest(authSoapString, soapString, EditProfileScreenActivity.this);

				if (!response.toString().equals("251")) {

					XMLParser parser = new XMLParser();
					Document doc = parser.getDomElement(response.toString());

					// Each matching element overwrites isProfileUpdated, so only the last result
					// value counts.
					NodeList serviceNodeLIst = doc.getElementsByTagName("SetSPFM_UpdatePartnerDetailsResponse");

					if(serviceNodeLIst.getLength()!=0){

						for (int i = 0; i < serviceNodeLIst.getLength(); i++) {
							Element e = (Element) serviceNodeLIst.item(i);

							isProfileUpdated = parser.getValue(e, KEY_UPDATE_PROFILE_SR);


						}
					}
					// Error elements are read independently of the result, so a reply can carry
					// both, and errormessage wins in onPostExecute.
					NodeList errormsg = doc.getElementsByTagName("Error");
					if(errormsg.getLength()!=0) {
						for (int i = 0; i < errormsg.getLength(); i++) {
							Element e = (Element) errormsg.item(i);

							errormessage = parser.getValue(e, "ErrorMsg");
						}
					}

				}

			} catch (Exception e) {
				e.getMessage();

				response = "";
			}
			// The returned value is ignored, because onPostExecute reads the shared response
			// field.
			return null;
		}

	}

	/**
	 * Changes the password. doInBackground sends the user id with the old and new passwords and
	 * keeps the PasswordChanged and Table1 lists. onPostExecute treats any PasswordChanged element
	 * as success, and otherwise reports Table1 error details.
	 */
	public class ChangePasswordAsyncTask extends AsyncTask<Void, Void, Object> {

		/**
		 * They stay null when the request threw or returned "251" before parsing, which is why
		 * onPostExecute checks for null first.
		 */
		NodeList serviceNodeLIst,errorList;
		@Override
		protected void onPostExecute(Object result) {

			if (changePwdProgressDialog != null && changePwdProgressDialog.isShowing()) {
				changePwdProgressDialog.dismiss();
			}
			if (response.toString().equals("251")) {

				SharedMethods.gotoLoginCommon(EditProfileScreenActivity.this);

			} else if (response.toString().length() != 0) {

				// Success is decided only by the presence of a PasswordChanged element, whatever
				// its Status text says.
				if (serviceNodeLIst != null && serviceNodeLIst.getLength() > 0) {
					ObscuredSharedPreferences.Editor editor = ObscuredSharedPreferences.getPrefs(EditProfileScreenActivity.this,
							"LOGINPREFERENCES", EditProfileScreenActivity.MODE_PRIVATE).edit();
					// The saved password is the same trimmed value that the request sent. Later
					// requests build their auth header from
					// PASSWORD in these preferences, so without this they would carry the old
					// password after a successful change.
					editor.putString("PASSWORD", pswnewString);
					editor.apply();
					// This goes through the activity's own createDAlertDialog, whose OK button
					// calls SharedMethods.gotoLogin. Without an "@" in the status, the message
					// appears under the default title.
					createDAlertDialog(EditProfileScreenActivity.this,status1+".", false);
					pswCurrentEditText.setText("");
					pswNewEditText.setText("");
					pswRetypeEditText.setText("");

				} else if(errorList != null && errorList.getLength()>0){

					if(!status1.equals("")){
						
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this,"Edit Profile"+"@The password does not meet the password policy requirements. Check the minimum password length, password complexity and password history requirements.", false);
						pswCurrentEditText.setText("");
						pswNewEditText.setText("");
						pswRetypeEditText.setText("");
					}
					if(!status2.equals("")){
						
						DialogClass.createDAlertDialog(EditProfileScreenActivity.this, "Edit Profile"+"@Invalid Current Password", false);
						pswCurrentEditText.setText("");
						pswNewEditText.setText("");
						pswRetypeEditText.setText("");
					}
				}

			} else {

				DialogClass.createDAlertDialog(EditProfileScreenActivity.this,
						"Edit Profile"+"@Unable to connect the server.Please try again after some time.", false);
			}
		}

		@Override
		protected void onPreExecute() {
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				changePwdProgressDialog = new ProgressDialog(EditProfileScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				changePwdProgressDialog = new ProgressDialog(EditProfileScreenActivity.this);
			}
			changePwdProgressDialog.setMessage(getString(R.string.plzWait));
			changePwdProgressDialog.setCancelable(false);
			changePwdProgressDialog.show();
			response = "";
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			try {
				String authSoapString = "";
				authSoapString = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>"
						+ escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>"
						+ prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

				// userName is read from USERNAME in onCreate. All three values are escaped, since
				// passwords may contain characters reserved in XML.
				String soapString = "<SetAD_ChangePassword xmlns=\"http://tempuri.org/\"><sUserID>" + escapeXml(userName) + "</sUserID><sOldPassword>"
						+ escapeXml(pswcurrentString) + "</sOldPassword><sNewPassword>" + escapeXml(pswnewString) + "</sNewPassword></SetAD_ChangePassword>";

				response = CommonFunction.CommonRequest(authSoapString, soapString, EditProfileScreenActivity.this);

				if (!response.toString().equals("251")) {

					XMLParser parser = new XMLParser();
					Document doc = parser.getDomElement(response.toString());
					// status1 takes the Status of the last PasswordChanged element.
					serviceNodeLIst = doc.getElementsByTagName("PasswordChanged");
					for (int i = 0; i < serviceNodeLIst.getLength(); i++) {
						Element e = (Element) serviceNodeLIst.item(i);

						status1 = parser.getValue(e, "Status");
					}
					// Table1 entries run after PasswordChanged, so an InnerException value here
					// replaces any status1 set above.
					errorList = doc.getElementsByTagName("Table1");
					for (int i = 0; i < errorList.getLength(); i++) {
						Element e = (Element) errorList.item(i);

						status1 = parser.getValue(e, "InnerException");
						status2 = parser.getValue(e, "Message");
					}
				}

			} catch (Exception e) {
				response = "";
			}

			return response;
		}

	}

	/**
	 * Sets up the screen. It restores the picker choice, applies the window flags, loads the
	 * survey and live chat settings and wires the footer and toolbar. It then builds the rule
	 * texts, today's date values and the login preferences, and binds the form, starting
	 * ProfileAsyncTask when online.
	 */
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only spinnerButton is restored by hand, because a managed dialog rebuilt after
		// recreation calls onCreateDialog, which needs it.
		if (savedInstanceState != null) {
			spinnerButton = savedInstanceState.getString("spinnerButton");
		}
		setContentView(R.layout.edit_profile_phase2);
		// Fullscreen with the soft keyboard hidden when the screen opens.
		EditProfileScreenActivity.this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		arrowUpImgViewId=(ImageView)findViewById(R.id.arrowUpImgViewId);
		arrowUpImgViewId.setVisibility(View.GONE);

		footerLayoutId = (LinearLayout) this.findViewById(R.id.footerLayoutId);
		linearLayoutmain = (LinearLayout) this.findViewById(R.id.ll_RenewalEditProfileScreen_mainlayout);

		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);

		surveyStatus = sharedpreferences.getString("SurveyStatus", "");
		surveyMsg = sharedpreferences.getString("SurveyMsg", "");
		surveyPath = sharedpreferences.getString("SurveyPath", "");
		surveyopen = getIntent().getStringExtra("Survey");

		ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
		ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);

		// The feedback entry is hidden only when the status is exactly "0", so an empty status
		// leaves it visible.
		if (surveyStatus != null && surveyStatus.equals("0") ) {
			ll_menu_feedback_image.setVisibility(View.GONE);
			ll_menu_feedback_textview.setVisibility(View.GONE);
		} else {
			ll_menu_feedback_image.setVisibility(View.VISIBLE);
			ll_menu_feedback_textview.setVisibility(View.VISIBLE);
		}

		ll_menu_feedback_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CommonFunction.showServey(linearLayoutmain, EditProfileScreenActivity.this, surveyPath);

			}
		});

		// The same preference file is read again, this time for the live chat values.
		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);

		liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
		liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
		liveChatPath = sharedpreferences.getString("LiveChatPath", "");

		ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
		ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

		// With && binding tighter than ||, live chat is hidden when the status is "0" or empty and
		// shown for any other value.
		if (liveChatStatus != null && liveChatStatus.equals("0") || liveChatStatus.equals("")) {
			ll_menu_livechat_image.setVisibility(View.GONE);
			ll_menu_livechat_textview.setVisibility(View.GONE);
		} else {
			ll_menu_livechat_image.setVisibility(View.VISIBLE);
			ll_menu_livechat_textview.setVisibility(View.VISIBLE);
		}

		ll_menu_livechat_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CommonFunction.showLiveChat(linearLayoutmain, EditProfileScreenActivity.this, liveChatPath);

			}
		});

		// Each footer tab has a layout and an image that start the same screen with CLEAR_TOP and
		// the "login" extra.
		LinearLayout accountBtnLayout = (LinearLayout) this.findViewById(R.id.accountBtnLayout);
		accountBtnLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent signIn = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
				signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				signIn.putExtra("login", "yes");
				startActivity(signIn);
			}
		});
		ImageView accountImage = (ImageView) this.findViewById(R.id.accountImage);
		accountImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent signIn = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
				signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				signIn.putExtra("login", "yes");
				startActivity(signIn);
			}
		});
		LinearLayout searchBtnLayout = (LinearLayout) this.findViewById(R.id.searchBtnLayout);
		searchBtnLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent signIn = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
				signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The search screen gets "yes@FindPropert" as its "login" extra instead of plain
				// "yes".
				signIn.putExtra("login", "yes@FindPropert");
				startActivity(signIn);
			}
		});
		ImageView searchImage = (ImageView) this.findViewById(R.id.searchImage);
		searchImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent signIn = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
				signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				signIn.putExtra("login", "yes@FindPropert");
				startActivity(signIn);
			}
		});

		LinearLayout eService_BtnLayout = (LinearLayout) this.findViewById(R.id.eService_BtnLayout);
		eService_BtnLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent signIn = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
				signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				signIn.putExtra("login", "yes");
				startActivity(signIn);
			}
		});

		ImageView eService_Image = (ImageView) this.findViewById(R.id.eService_Image);
		eService_Image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent signIn = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
				signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				signIn.putExtra("login", "yes");
				startActivity(signIn);
			}
		});

		LinearLayout profileBtnLayout = (LinearLayout) this.findViewById(R.id.profileBtnLayout);
		profileBtnLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent signIn = new Intent(getApplicationContext(), ProfileScreenActivity.class);
				signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				signIn.putExtra("login", "yes");
				startActivity(signIn);
			}
		});

		ImageView profileImage = (ImageView) this.findViewById(R.id.profileImage);
		profileImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent signIn = new Intent(getApplicationContext(), ProfileScreenActivity.class);
				signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				signIn.putExtra("login", "yes");
				startActivity(signIn);
			}
		});

		// Adding Toolbar to the activity
		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		// The support action bar shows no title, and the custom toollbar_title view carries the
		// screen name instead.
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.backarrow_new);
		View line = findViewById(R.id.toolbar_view_divider);
		line.setVisibility(View.VISIBLE);

		// The toolbar's back arrow does not finish this activity; it starts ProfileScreenActivity
		// with CLEAR_TOP.
		mToolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent signIn = new Intent(getApplicationContext(), ProfileScreenActivity.class);
				signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				signIn.putExtra("login", "yes");
				startActivity(signIn);
			}
		});

		View toolbarTitle = findViewById(R.id.toollbar_title);
		((TextView)toolbarTitle).setText(R.string.profile_edit_profile_text);
		
		// User ID rule text. The password change shows passBuilder and cnfpassBuilder rather than
		// this text.
		builder = new StringBuffer();
		builder.append("1. User ID should not have any space.\n");
		builder.append("2. a-z a single character in the range between a and z (case sensitive).\n");
		builder.append("3. A-Z a single character in the range between A and Z (case sensitive).\n");
		builder.append("4. 0-9 a single character in the range between 0 and 9.\n");
		builder.append("5. (-_.) these three special characters are allowed.\n");
		builder.append("6. Minimum length is 5 and max is 25.\n");
		builder.append("7. Should start with alphabet.");
				
		// Shown as the alert body when the new password fails PSWPATTERN in onClick.
		passBuilder = new StringBuffer();
		passBuilder.append("1. Password must contain at least 3 alphanumeric (letter or number) characters.\n");
		passBuilder.append("2. Password must contain at least one digit.\n");
		passBuilder.append("3. Password must be at least 8 characters and max 12 in length.\n");
		passBuilder.append("4. Password must contain at least one lowercase characters.\n");
		passBuilder.append("5. Password must contain at least one special character (no space).\n");
		passBuilder.append("6. Password must contain at least one uppercase character.\n");
		passBuilder.append("7. Password should start with alphabet.");
		
		cnfpassBuilder = new StringBuffer();
		cnfpassBuilder.append("1. Confirm Password must contain at least 3 alphanumeric (letter or number) characters.\n");
		cnfpassBuilder.append("2. Confirm Password must contain at least one digit.\n");
		cnfpassBuilder.append("3. Confirm Password must be at least 8 characters and max 12 in length.\n");
		cnfpassBuilder.append("4. Confirm Password must contain at least one lowercase characters.\n");
		cnfpassBuilder.append("5. Confirm Password must contain at least one special character (no space).\n");
		cnfpassBuilder.append("6. Confirm Password must contain at least one uppercase character.\n");
		cnfpassBuilder.append("7. Confirm Password should start with alphabet.");
		
		// Starts the screen with the flag cleared, so the first click is not swallowed by the
		// check in onClick.
		SessionHandler.expired = false;
		

		// Recomputed here so today's values reflect when the activity is created, not when its
		// fields were initialised.
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);

		// Local midnight today, the value every expiry is compared against with a strict
		// less-than.
		Date currentDate = new Date(mYear, mMonth, mDay);
		currentDateLong = currentDate.getTime();

		// Pads month and day to two digits: month index 2 and day 5 give "03" and "05", matching
		// the server's year-month-day form that onClick splits.
		String tempDayString = String.valueOf(mDay).trim();
		String tempMonthString = String.valueOf(mMonth + 1).trim();
		String tempYearString = String.valueOf(mYear).trim();

		if (tempMonthString.length() == 1) {
			tempMonthString = "0" + tempMonthString;
		}
		if (tempDayString.length() == 1) {
			tempDayString = "0" + tempDayString;
		}
		String dateString = tempYearString + "-" + tempMonthString + "-" + tempDayString;
		currentdateString = dateString;

		// The preferences must be loaded before ProfileAsyncTask starts, since its request uses
		// tenantNumber and the stored credentials.
		prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
		tenantNumber = prefs.getString("TENANTNUMBER", "");
		loginType = prefs.getString("TYPE", "");
		userName = prefs.getString("USERNAME", "");

		// Both pickers start at index 0, which is what Done applies if the button text matches no
		// list entry and no item is tapped.
		selectedLanguagePosition = 0;
		selectedModeContactPosition = 0;

		// The screen opens on the profile tab, so save starts in the profile branch of onClick.
		editLayout = (LinearLayout) findViewById(R.id.profile_layout);
		changePasswordLayout = (LinearLayout) findViewById(R.id.change_password_layout);
		editLayout.setVisibility(View.VISIBLE);
		changePasswordLayout.setVisibility(View.GONE);

		pattern = Pattern.compile("^([a-zA-Z0-9_.+-])+@{1}([a-zA-Z0-9_.-])+\\.([a-zA-Z])+");
		languageList.clear();
		languageList.add("Arabic");
		languageList.add("English");

		contactList.clear();
		contactList.add("Mobile Phone");
		contactList.add("Email");
		contactList.add("Mobile Phone and Email");

		// Each action is the namespace joined to its method name.
		SOAP_ACTION_PARTNER_DETAILS = TARGET_NAME_SPACE + METHOD_NAME_PARTNER_DETAILS;
		SOAP_ACTION_CHANGE_PWD = TARGET_NAME_SPACE + METHOD_NAME_CHANGE_PWD;
		SOAP_ACTION_UPDATE_PARTNER_DETAILS = TARGET_NAME_SPACE + METHOD_NAME_UPDATE_PARTNER_DETAILS;

		// The rows are shown or hidden below according to loginType.
		visaExpTableRow = (TableRow) findViewById(R.id.visa_exp_row);
		passportExpTableRow = (TableRow) findViewById(R.id.passport_exp_row);
		tradeExpTableRow = (TableRow) findViewById(R.id.trade_license_expdateTableRow);

		txtBPName = (TextView) findViewById(R.id.bpname_txt);
		txtEmiratesId = (TextView) findViewById(R.id.emirates_id_txt);
		txtPassportNo = (TextView) findViewById(R.id.passport_txt);
		txtPassportExpiry = (TextView) findViewById(R.id.passport_expiry_txt);
		txtVisaNumber = (TextView) findViewById(R.id.visa_txt);
		txtVisaExpiry = (TextView) findViewById(R.id.visa_expiry_txt);
		txtNationality = (TextView) findViewById(R.id.nationality_txt);
		txtTradeNumber = (TextView) findViewById(R.id.trade_license_txt);
		txtTradeExpiry = (TextView) findViewById(R.id.trade_license_expdate_txt);
		
		txtBPName_label = (TextView) findViewById(R.id.bpname_txt_label);
		txtEmiratesId_label = (TextView) findViewById(R.id.emirates_id_txt_label);
		txtPassportNo_label = (TextView) findViewById(R.id.passport_txt_label);
		txtPassportExpiry_label = (TextView) findViewById(R.id.passport_expiry_txt_label);
		txtVisaNumber_label = (TextView) findViewById(R.id.visa_txt_label);
		txtVisaExpiry_label = (TextView) findViewById(R.id.visa_expiry_txt_label);
		txtNationality_label = (TextView) findViewById(R.id.nationality_txt_label);
		txtTradeNumber_label = (TextView) findViewById(R.id.trade_license_txt_label);
		txtTradeExpiry_label = (TextView) findViewById(R.id.trade_license_expdate_txt_label);

		txtBPName.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtEmiratesId.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtPassportNo.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtPassportExpiry.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtVisaNumber.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtVisaExpiry.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtNationality.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtTradeNumber.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtTradeExpiry.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		
		txtBPName_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtEmiratesId_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtPassportNo_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtPassportExpiry_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtVisaNumber_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtVisaExpiry_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtNationality_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtTradeNumber_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		txtTradeExpiry_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		buttonPreferedLanguage = (Button) findViewById(R.id.prefered_lang_edit);
		buttonPreferedLanguage.setOnClickListener(this);
		buttonModeOfContact = (Button) findViewById(R.id.mode_of_contact_edit);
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
		TextView secTitle = (TextView) findViewById(R.id.sceondry_contact_label);
		secTitle.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		buttonPreferedLanguage.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		buttonPreferedLanguage.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		buttonModeOfContact.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		editAddress1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		editAddress2.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		editCity.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		editPOBox.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		editMobileNo.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		editEmailId.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		editHomeTelNo.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		editOfficeTel.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		secTitle.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		editSecondaryContactNo.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		editSecondaryContactName.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		emailEdit2.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		mobileNumberEdit2.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		
		
		// validate network connection
		ConnectivityManager cm = (ConnectivityManager) EditProfileScreenActivity.this.getSystemService(EditProfileScreenActivity.this.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			// display error
			 DialogClass.closeDAlertDialog(EditProfileScreenActivity
			 .this,"Edit Profile"+" @NetworkConnection not available.", false);

		} else {
			// valid network connection found
			new ProfileAsyncTask().execute();
		}

		// Only the expiry rows that onClick checks for this login type are shown; for other types
		// the layout defaults are kept.
		if ((loginType.equals("1"))) {
			passportExpTableRow.setVisibility(View.VISIBLE);
			visaExpTableRow.setVisibility(View.VISIBLE);
			tradeExpTableRow.setVisibility(View.GONE);

		} else if ((loginType.equals("2"))) {
			passportExpTableRow.setVisibility(View.GONE);
			visaExpTableRow.setVisibility(View.GONE);
			tradeExpTableRow.setVisibility(View.VISIBLE);

		}

		// The tab labels, save and cancel all route to this activity's onClick.
		profileEditButton = (TextView) findViewById(R.id.editprofilebuttonBtn);
		profileChangePasswordButton = (TextView) findViewById(R.id.changepasswordBtn);
		profileSaveButton = (Button) findViewById(R.id.submitBtn);
		profileCancelButton = (Button) findViewById(R.id.cancelBtn);
		profileEditButton.setOnClickListener(this);
		profileChangePasswordButton.setOnClickListener(this);
		profileSaveButton.setOnClickListener(this);
		profileCancelButton.setOnClickListener(this);

		pswCurrentEditText = (EditText) findViewById(R.id.currentPwdEdtTxt);
		pswNewEditText = (EditText) findViewById(R.id.newPwdEdtTxt);
		pswRetypeEditText = (EditText) findViewById(R.id.retypePwdEdtTxt);
		profileEditButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		profileChangePasswordButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		profileSaveButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		profileCancelButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		pswCurrentEditText.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		pswNewEditText.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		pswRetypeEditText.setTypeface(CommonFunction.font(this, "akrobat_bold"));

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("spinnerButton", spinnerButton);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		 switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
			default:
				break;
			}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {

		case SPINNER_DIALOG:
			spinnerDialog = new Dialog(EditProfileScreenActivity.this);
			spinnerDialog.setCancelable(true);
			spinnerDialog.setCanceledOnTouchOutside(true);
			Window window = spinnerDialog.getWindow();

			// requestWindowFeature has to come before setContentView, or the window has already
			// been set up with its title.
			spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			spinnerDialog.setContentView(R.layout.custom_spinner);
			spinnerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			spinnerListView = (ListView) spinnerDialog.findViewById(R.id.spinnerListview);
			Button getAnswerDone = (Button) spinnerDialog.findViewById(R.id.doneBtn);

			// If the button text is neither "Arabic" nor "English", the previous position stays in
			// effect; on first use that is 0, so Done writes "Arabic".
			if (spinnerButton.equals("language")) {

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice, languageList);

				spinnerListView.setAdapter(adapter);

				String languageString = buttonPreferedLanguage.getText().toString();

				if (!languageString.equals("") && languageString != null) {

					if (languageString.equals("Arabic")) {
						selectedLanguagePosition = 0;
						spinnerListView.setItemChecked(0, true);
					} else if (languageString.equals("English")) {
						selectedLanguagePosition = 1;
						spinnerListView.setItemChecked(1, true);
					}
				}
				getAnswerDone.setVisibility(View.VISIBLE);

			} else if (spinnerButton.equals("contact")) {

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice, contactList);

				spinnerListView.setAdapter(adapter);

				// Contact mode uses the same pre-check, with index 2 for the combined mode.
				String modeOfContactString = buttonModeOfContact.getText().toString();

				if (modeOfContactString.equals("Mobile Phone")) {
					selectedModeContactPosition = 0;
					spinnerListView.setItemChecked(0, true);
				} else if (modeOfContactString.equals("Email")) {
					selectedModeContactPosition = 1;
					spinnerListView.setItemChecked(1, true);
				} else if (modeOfContactString.equals("Mobile Phone and Email")) {
					selectedModeContactPosition = 2;
					spinnerListView.setItemChecked(2, true);
				}

				getAnswerDone.setVisibility(View.VISIBLE);
			}

			// Done writes the stored position's text to the button even without a tap, so the
			// pre-checked choice is confirmed.
			getAnswerDone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (SessionHandler.expired) {
						SessionHandler.expired = false;
						return;
					}

					// Applies the stored position, which the pre-check and each tap set.
					if (spinnerButton.equals("language")) {
						spinnerListView.setItemChecked(selectedLanguagePosition, true);
						buttonPreferedLanguage.setText(spinnerListView.getItemAtPosition(selectedLanguagePosition).toString());
					} else if (spinnerButton.equals("contact")) {
						spinnerListView.setItemChecked(selectedModeContactPosition, true);
						buttonModeOfContact.setText(spinnerListView.getItemAtPosition(selectedModeContactPosition).toString());
					}
					spinnerDialog.dismiss();
					// removeDialog drops the managed dialog so the next showDialog calls
					// onCreateDialog again and rebuilds it for the other list.
					removeDialog(SPINNER_DIALOG);
				}
			});

			// Cancelling also removes the dialog, so the next opening is rebuilt from scratch with
			// the right list.
			spinnerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					spinnerDialog.dismiss();
					removeDialog(SPINNER_DIALOG);
				}
			});

			// A tap only records the position. The button text changes when Done is pressed, and
			// cancelling leaves it unchanged.
			spinnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (SessionHandler.expired) {
						SessionHandler.expired = false;
						return;
					}

					if (spinnerButton.equals("language")) {
						selectedLanguagePosition = position;
					} else if (spinnerButton.equals("contact")) {
						selectedModeContactPosition = position;
					}
				}
			});

			return spinnerDialog;
		}
		return null;

	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
	}

	/**
	 * Read from USERNAME in onCreate and sent as the user id in the password change request.
	 */
	String userName;

	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

	}
	@Override
	public void onResume() {
		super.onResume();
		SessionHandler.resetDisconnectTimer();
		footerLayoutId.setVisibility(View.VISIBLE);
	}
	@Override
	public void onUserInteraction() {
		if(SessionHandler.expired) {
			DialogClass.createSessionAlertDialog(EditProfileScreenActivity.this, "Your session has been expired", false);
		}
		SessionHandler.resetDisconnectTimer();
	}
}
