/*
 * Shows the renewal summary for one contract and collects a delivery address and an installment
 * count before the payment plan screen opens. onCreate takes the chosen contract from static
 * fields of ContractScreenActivity, sets up the footer and toolbar, and starts AddressAsyncTask
 * when a network is connected. That task sends an address request and a lease renewal request,
 * parses both XML replies into instance strings, DuplicateHashMap fields and static lists, and
 * then onPostExecute fills the views and works out the installment choices from the contract
 * duration. Taps open managed dialogs built in onCreateDialog. The Ok button of the forward dialog
 * saves the chosen address to the RENEWAL_VERIFYINFO_DETAILS preferences and starts
 * RenewalPaymentPlanActivity, while onClick and the dialog handlers first use up
 * SessionHandler.expired, the flag onUserInteraction checks to show the session alert.
 */
package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.DuplicateHashMap;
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

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Renewal Screen */
@SuppressWarnings({"V900", "JavaDoc"})
public class RenewalVerifyInfoActivity extends AppCompatActivity implements OnClickListener {

    // Ids passed to showDialog and switched on in onCreateDialog. The activity caches a managed
    // dialog under its id until removeDialog is called, so each id must stay distinct and must map
    // to exactly one case in the switch.
    private static final int ADDRESS_DIALOG = 101;
    private static final int BRANCH_DIALOG = 102;
    private static final int INSTALLMENTS_DIALOG = 103;
    private static final int TOTALFEE_DIALOG = 104;
    private static final int TOTALTAX_DIALOG = 105;
    // Survey settings read from the feedback_Prefs preferences in onCreate. surveyPath is handed
    // to CommonFunction.showServey when the feedback image is tapped.
    String surveyPath, surveyStatus, surveyMsg;
    // Live chat settings read from the same feedback preferences. They start as empty strings, so
    // a missing key and an empty stored value both hide the live chat entries.
    String liveChatPath = "", liveChatStatus = "", liveChatMsg = "";
    // Element names looked up in the SOAP replies through getElementsByTagName and
    // XMLParser.getValue, reused as keys of the per-row HashMaps. Several constants share one
    // string, such as every *_RECNNR being "RECNNR" and KEY_CONTRACT_KEY and KEY_CONTRACTTAX_KEY
    // both being "KEY", so a map built from one element holds one entry for each distinct string,
    // not one for each constant.
    static final String STATUS = "STATUS", KEY_CODE = "CODE", KEY_MESSAGE = "MESSAGE";
    static final String KEY_TYPE = "TYPE", KEY_Insturction = "Instructions", KEY_LEASECONDITIONS = "LeaseConditions";
    static final String KEY_RENTALUNIT = "RentalUnit", KEY_ZZUNIT_TYPE = "ZZUNIT_TYPE", KEY_RENEWALDATA = "RenewalData";
    static final String KEY_ZZASSO_FLAT_NO = "ZZASSO_FLAT_NO", KEY_ZZFL_UNIT_NO = "ZZFL_UNIT_NO";
    static final String KEY_OCCUPANT = "OCCUPANT", KEY_UNIT_PRICE = "UNIT_PRICE", KEY_SWENR = "SWENR", KEY_SMENR = "SMENR";
    static final String KEY_OBJECT_ID = "OBJECT_ID", KEY_UNIT_NO = "UNIT_NO", KEY_SGENR = "SGENR";
    static final String KEY_OBJNR = "OBJNR", KEY_TPLNR = "TPLNR", KEY_PARKING = "PARKING", KEY_ANCILLARY = "ANCILLARY";
    static final String KEY_XMBEZ = "XMBEZ", KEY_DURATION = "DURATION", KEY_PAYMENTS = "PAYMENTS";
    static final String KEY_CELL_VARIANT = "CELL_VARIANT", KEY_AMOUNT = "AMOUNT";
    static final String KEY_PAYMENT_DUE_DATE = "PAYMENT_DUE_DATE", KEY_PAYMENT_TYPE = "PAYMENT_TYPE";
    static final String KEY_PAYMENT_TYPE_TEMP = "PAYMENT_TYPE_TEMP";
    static final String KEY_PAYMENT_TYPE_CA_CQ = "PAYMENT_TYPE_CA_CQ";
    static final String KEY_PAYMENT_TYPE_READ_ONLY = "PAYMENT_TYPE_READ_ONLY";
    static final String KEY_READ_ONLY = "READ_ONLY", KEY_PROPOSED_DATE = "PROPOSED_DATE";
    static final String KEY_PROPOSED_DATE_READ_ONLY = "PROPOSED_DATE_READ_ONLY";
    static final String KEY_PAYMENT_STATUS = "PAYMENT_STATUS", KEY_INSTALLMENTS = "INSTALLMENTS", KEY_RECNNR = "RECNNR";
    static final String KEY_UNIT_DESCR = "UNIT_DESCR", KEY_LOCATION_MAP_URL = "LOCATION_MAP_UR";
    // Same string as KEY_CELL_VARIANT. Either constant reads and writes the same map entry.
    static final String KEY_PAY_CELL_VARIANT = "CELL_VARIANT";
    static final String KEY_PAY_PAYMENTS = "Payments", KEY_PAY_AMOUNT = "AMOUNT";
    static final String KEY_PAY_PAYMENT_DUE_DATE = "PAYMENT_DUE_DATE";
    static final String KEY_PAY_PAYMENT_TYPE = "PAYMENT_TYPE";
    static final String KEY_PAY_PAYMENT_TYPE_TEMP = "PAYMENT_TYPE_TEMP";
    static final String KEY_PAY_PAYMENT_TYPE_CA_CQ = "PAYMENT_TYPE_CA_CQ";
    static final String KEY_PAY_PAYMENT_TYPE_READ_ONLY = "PAYMENT_TYPE_READ_ONLY";

    static final String KEY_PAY_READ_ONLY = "READ_ONLY";
    static final String KEY_PAY_PROPOSED_DATE = "PROPOSED_DATE";
    static final String KEY_PAY_PROPOSED_DATE_READ_ONLY = "PROPOSED_DATE_READ_ONLY";
    static final String KEY_PAY_PAYMENT_STATUS = "PAYMENT_STATUS", KEY_PAY_INSTALLMENTS = "INSTALLMENTS";
    static final String KEY_PAY_RECNNR = "RECNNR";
    // Child names of the RenewalData element. doInBackground copies them into the summary strings,
    // which onPostExecute formats for the totals rows.
    static final String KEY_TOTAL_TAX = "TOTAL_TAX", KEY_TOTAL = "TOTAL", KEY_BP_NAME = "BP_NAME";
    static final String KEY_PENALTY = "PENALTY", KEY_DISCOUNT = "DISCOUNT", KEY_STDATE = "STDATE";
    static final String KEY_SD_AMT = "SD_AMT", KEY_OUTSTD_AMT = "OUTSTD_AMT", KEY_LEASE_AMT = "LEASE_AMT";
    static final String KEY_LEASE_FEE = "LEASE_FEE", KEY_ENDATE = "ENDATE", KEY_CONTR_AMT = "CONTR_AMT";
    static final String KEY_RENEW_RECNNR = "RECNNR";
    static final String KEY_LEASE_RECNNR = "RECNNR", KEY_LEASE_CONDTYPE = "CONDTYPE", KEY_LEASE_UNITPRICE = "UNITPRICE";
    static final String KEY_LEASE_ZZFL_UNIT_NO = "ZZFL_UNIT_NO", KEY_BUKRS = "BUKRS", KEY_WORKING_HOURS = "WORKING_HOURS";
    static final String KEY_CONTRACTFEE = "ContractFee", KEY_CONTRACTTAX = "ContractTax";
    static final String KEY_CONTRACTTAX_RECNNR = "RECNNR", KEY_CONTRACTTAX_KEY = "KEY";
    static final String KEY_CONTRACTTAX_VALUE = "VALUE", KEY_CONTRACTTAX_NO_DISPLAY = "NO_DISPLAY";
    static final String KEY_RENTAL_RECNNR = "RECNNR", KEY_RENTAL_BUKRS = "BUKRS", KEY_RENTAL_SGENR = "SGENR";
    static final String KEY_CONTRACT_KEY = "KEY";
    static final String KEY_LEASE_AMOUNT = "LEASE_AMOUNT";
    static final String KEY_OCCUP_NAME = "OCCUP_NAME";
    static final String KEY_CONTRACT_RECNNR = "RECNNR";
    static final String KEY_CONTRACT_VALUE = "VALUE";
    static final String KEY_CONTRACT_NO_DISPLAY = "NO_DISPLAY";
    static final String KEY_CONTRACT_PAYMENTS = "ContractPayments";
    static final String KEY_DISCOUNT_VISIBILITY = "DISCOUNT_VISIBILITY";
    static final String KEY_EJARI_NO = "EJARI_NO";
    static final String KEY_GPDATE = "GPDATE";
    static final String KEY_OFFER_MONTHS = "OFFER_MONTHS";
    static final String KEY_OFFER_VISI = "OFFER_VISI";
    static final String KEY_PARTNER = "PARTNER";
    static final String KEY_TXT30 = "TXT30";
    static final String KEY_XWETEXT = "XWETEXT";
    static final String KEY_RETURN = "Return";
    // Names of the two address elements in the address reply. Tag matching is exact, so these
    // strings must match the reply's spelling character for character.
    static final String KEY_BRANCH_ADDRESS = "BranchAdress";
    static final String KEY_COM_ADDRESS = "CommAdress";
    static final String KEY_NAME = "NAME";
    static final String KEY_ADDRESS1 = "ADDRESS1";
    static final String KEY_ADDRESS2 = "ADDRESS2";
    static final String KEY_CITY = "CITY";
    static final String KEY_POSTAL_CODE = "POSTAL_CODE";
    static final String KEY_PHONE_NO = "PHONE_NO";
    static final String KEY_ADDRESS_TYPE = "ADDRESS_TYPE";
    static final String KEY_BRANCH_CODE = "BRANCH_CODE";


    // Children of the communication address element. They hold the same strings as the branch keys
    // above because both address elements share one child layout.
    static final String KEY_COM_NAME = "NAME";
    static final String KEY_COM_ADDRESS1 = "ADDRESS1";
    static final String KEY_COM_ADDRESS2 = "ADDRESS2";
    static final String KEY_COM_CITY = "CITY";
    static final String KEY_COM_POSTAL_CODE = "POSTAL_CODE";
    static final String KEY_COM_PHONE_NO = "PHONE_NO";
    static final String KEY_COM_WORKING_HOURS = "WORKING_HOURS";
    static final String KEY_COM_LOCATION_MAP_URL = "LOCATION_MAP_UR";
    static final String KEY_COM_ADDRESS_TYPE = "ADDRESS_TYPE";
    static final String KEY_COM_BRANCH_CODE = "BRANCH_CODE";

    // Return log field names. doInBackground reads only TYPE and MESSAGE from Return elements.
    static final String KEY_LOG_NO = "LOG_NO";
    static final String KEY_LOG_MSG_NO = "LOG_MSG_NO";
    static final String KEY_MESSAGE_V1 = "MESSAGE_V1";
    static final String KEY_MESSAGE_V2 = "MESSAGE_V2";
    static final String KEY_MESSAGE_V3 = "MESSAGE_V3";
    static final String KEY_MESSAGE_V4 = "MESSAGE_V4";
    // Partner number read from LOGINPREFERENCES in onCreate. It goes into both request bodies as
    // sPartnerID.
    String tenantNumber;
    // The SOAP action strings start empty. onCreate sets each one to TARGET_NAME_SPACE followed by
    // its method name, and that method name is also the root element of the matching request body
    // built in doInBackground.
    public String SOAP_ACTION_ADDRESS = "", METHOD_NAME_ADDRESS = "GetSPFM_RFC_COMM_ADDRESS_GET";
    public String SOAP_ACTION_PM_LEASE = "", METHOD_NAME_PM_LEASE = "GetSPFM_PM_Lease_Renewal";
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    // prefs opens the LOGINPREFERENCES store, which supplies USERNAME, PASSWORD and TENANTNUMBER
    // for the request credentials and the partner id.
    ObscuredSharedPreferences prefs, prefsStatus;
    TextView textViewHeader, name_labelTextView_label,
            contractDurationTextView_label_label, otherOutstandTextView_label1,
            totalFeeTextView_label,
            totalLeaseAmtTextView_label1, total_fee_label_label, total_tax_label,
            totalTAXTextView_label, otherOutstandTextView_label, discountTextView_label_label1,
            totalAmountTextView_label1, totalAmountTextView_label, discountTextView_label, details_btn_TextView,
            phoneTextView_label,
            nameEditText_label, address1EditText_label, address2EditText_label, cityEditText_label,
            totalLeaseAmtTextView_label, total_tax_label_label, total_amoutn_verify_info_label1;
    TextView name_labelTextView;
    TextView renew_contractTextView_label, contractNumTextView_label, total_fee_label;
    TextView renew_contractTextView, contractNumTextView;
    TextView contractDurationTextView, totalLeaseAmtTextView, totalFeeTextView, totalTAXTextView,
            otherOutstandTextView, discountTextView, totalAmountTextView, verifyContractTextView;
    LinearLayout verifyContractLayout;
    TextView address2TextView_label, cityTextView_label, poboxTextView_label;
    TextView address1TextView_label;
    TextView locationmapTextView;
    // Summary values taken from the last RenewalData element of the lease reply, kept as raw
    // server text. onPreExecute resets them to "", and onPostExecute formats only the ones that
    // are not empty, so a missing field leaves its view at the layout's text.
    String buildingNumber = "", totalleaseAmount = "", totalleaseFee = "", outstanding = "", totalamount = "",
            contractNumber = "",
            contractDuration = "", discount = "", totalTaxAmount = "", knowledgeString = "", ejariString = "", renewalString = "";
    // Registered communication address. The loop in doInBackground overwrites these on each
    // CommAdress element, so with several such elements the last one wins.
    String addressTypeString = "", branchCodeString = "", nameString = "", address1String = "", address2String = "";
    String cityString = "", postalcodeString = "", phoneString = "", workingHoursString = "", locationMapString = "";
    // Values gathered when Ok is pressed in the Remarks dialog. They are the exact strings written
    // to RENEWAL_VERIFYINFO_DETAILS, taken from one of three sources picked by the address button
    // text.
    String sendAddressTypeString = "", sendBranchCodeString = "", sendNameString = "", sendAddress1String = "",
            sendAddress2String = "";
    String sendCityString = "", sendPostalcodeString = "", sendPhoneString = "", sendWorkingHoursString = "",
            sendLocationMapString = "";
    // Branch extras the address and branch dialogs fill from a branch's field list. The Collect
    // from Branch path sends them in place of the registered address values.
    String branch_branchCodeString = "", branch_addressTypeString = "", branch_locationMapString = "";
    // listHashMap maps each branch name to its ten field list. listHashMap1 maps ContractFee KEY
    // to VALUE and listHashMap2 maps ContractTax KEY to VALUE. onPreExecute clears all three, and
    // the fee and tax dialogs draw their rows from the last two.
    DuplicateHashMap listHashMap = new DuplicateHashMap(), listHashMap1 = new DuplicateHashMap(),
            listHashMap2 = new DuplicateHashMap();
    // Static lists are shared by every instance of this activity and outlive it. onCreate clears
    // most of them and onPreExecute clears most again before each load, so data from an earlier
    // screen does not mix in. instructionRemarksMap is cleared only in onPreExecute and
    // lease_condition_list_items only in onCreate.
    static ArrayList<HashMap<String, String>> instructionRemarksMap = new ArrayList<>();
    static ArrayList<HashMap<String, String>> branch_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> address_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> payments_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> contract_payments_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> lease_condition_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> rentalunit_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> contractfee_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> contracts_details_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> contracttax_list_items = new ArrayList<>();
    // Option lists for the dialogs. addressList holds the address choices, branchesList the branch
    // names, installmentsList the allowed installment counts, and xcountList one entry per rental
    // unit marked ancillary.
    List<String> addressList = new ArrayList<>(), branchesList = new ArrayList<>(), installmentsList = new ArrayList<>(),
            xcountList = new ArrayList<>();
    Button addressButton, branchButton, installmentsButton;
    Dialog addressDialog, branchDialog, installmentsDialog, totalfeeDialog, totaltaxDialog;
    ImageView steps_ImageView;
    EditText nameEditText, address1EditText, address2EditText, cityEditText, poboxEditText, phoneEditText;
    TextView poboxEditText_label,
            nameTextView, address1TextView, address2TextView, cityTextView, poboxTextView, phoneTextView,
            workingHoursTextView;
    TableLayout registeredTableLayout, newAddressTableLayout;
    TableLayout building_details_TableLayout;
    Button renewalForwardButton;
    ProgressDialog addressProgressDialog;
    Object addressResponse, leaseResponse;
    // Installment count passed on as INSTALLNUMBER. It stays "0" unless onPostExecute finds a
    // usable duration or the installments dialog sets it.
    String numberOfInstallments = "0";
    NumberFormat numberFormat;
    // Checked rows for the address, branch and installments dialogs. They are kept across openings
    // so a rebuilt dialog can check the row chosen last, but the installments dialog resets its
    // own position each time it is created.
    int addressSelectedPosition = 0, branchSelectedPosition = 0, installmentsSelectedPosition = 0, totalfeeSelectedPosition = 0,
            group_position;
    // Contract number sent as sContract in the lease request. It stays "" when no contract was
    // checked on the previous screen.
    String contractId = "";
    // onCreate replaces both fields with the lists held by ContractScreenActivity, so the fresh
    // lists made here are dropped.
    ArrayList<Integer> checked_contract_list = new ArrayList<>();
    List<List<LeaseOfCustomer>> get_contracts_list_items = new ArrayList<>();
    String screenName = "";
    // Whether the contract detail section is expanded. It starts false and is flipped by each tap
    // on details_btn_TextView.
    boolean detailsBoolean = false;

    protected Toolbar mToolbar;
    LinearLayout linearLayoutmain, ll_menu_feedback_textview, ll_menu_livechat_textview, ll_menu_livechat_image, ll_menu_feedback_image;
    public LinearLayout footerLayoutId;
    public ImageView arrowUpImgViewId;
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
    ObscuredSharedPreferences.Editor editorstatus;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editorfeedback;

    // Rebuilds the rental unit rows, inflating one verify_contract_inflater_phase2 view per entry
    // of rentalunit_list_items in list order. removeAllViews runs first so a second call replaces
    // the rows and does not add a duplicate set. onPostExecute calls it once the list is filled.
    // Each unit's UNIT_PRICE, DISCOUNT and LEASE_AMOUNT go through Double.parseDouble, so they
    // must be numeric text; an empty or non-numeric value throws NumberFormatException and stops
    // the rebuild.
    private void getContractDetails() {
        verifyContractLayout.removeAllViews();
        for (int i = 0; i < rentalunit_list_items.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate your custom layout
            View rowView = inflater.inflate(R.layout.verify_contract_inflater_phase2, null);
            TextView building_number_textview = (TextView) rowView.findViewById(R.id.building_number);
            TextView unit_number_textview = (TextView) rowView.findViewById(R.id.unit_number);
            TextView occupant_textview = (TextView) rowView.findViewById(R.id.occupant);
            TextView unit_type_textview = (TextView) rowView.findViewById(R.id.unit_type);
            TextView unit_descr_textview = (TextView) rowView.findViewById(R.id.unit_description);
            TextView annual_rent_textview = (TextView) rowView.findViewById(R.id.annual_rent);
            TextView discount_textview = (TextView) rowView.findViewById(R.id.discount);
            TextView lease_amount_textview = (TextView) rowView.findViewById(R.id.lease_amount);

            building_number_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            unit_number_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            occupant_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            unit_type_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            unit_descr_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            annual_rent_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            discount_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            lease_amount_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));

            TextView annual_rent_label_textview = (TextView) rowView.findViewById(R.id.annual_rent_label);
            TextView annual_rent_label_textview1 = (TextView) rowView.findViewById(R.id.annual_rent_label1);
            TextView discount_label_textview = (TextView) rowView.findViewById(R.id.discount_label);
            TextView discount_label_textview1 = (TextView) rowView.findViewById(R.id.discount_label1);
            TextView lease_amount_label_textview = (TextView) rowView.findViewById(R.id.lease_amount_label);
            TextView lease_amount_label_textview1 = (TextView) rowView.findViewById(R.id.lease_amount_label1);
            annual_rent_label_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            annual_rent_label_textview1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            discount_label_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            discount_label_textview1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            lease_amount_label_textview.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            lease_amount_label_textview1.setTypeface(CommonFunction.font(this, "akrobat_bold"));

            building_number_textview.setText(rentalunit_list_items.get(i).get(KEY_SGENR));
            unit_number_textview.setText(rentalunit_list_items.get(i).get(KEY_ZZFL_UNIT_NO));
            occupant_textview.setText(rentalunit_list_items.get(i).get(KEY_OCCUP_NAME));
            unit_type_textview.setText(rentalunit_list_items.get(i).get(KEY_ZZUNIT_TYPE));
            unit_descr_textview.setText(rentalunit_list_items.get(i).get(KEY_UNIT_DESCR));
            // Money cells use the shared numberFormat. A UNIT_PRICE of "85000" shows as
            // "85,000.00", and "1234.5" shows as "1,234.50".
            annual_rent_textview.setText(numberFormat.format(Double.parseDouble(rentalunit_list_items.get(i).get(
                    KEY_UNIT_PRICE))));
            discount_textview.setText(numberFormat.format(Double.parseDouble(rentalunit_list_items.get(i).get(
                    KEY_DISCOUNT))));
            lease_amount_textview.setText(numberFormat.format(Double.parseDouble(rentalunit_list_items.get(i).get(
                    KEY_LEASE_AMOUNT))));
            // Rows are added to verifyContractLayout, which onPostExecute hides. They appear only
            // after the details toggle turns visible.
            verifyContractLayout.addView(rowView);
        }

    }

    TableRow contract_duration_TableRow;
    String surveyopen = "";
    // Wires the screen in a fixed order: views and preference-driven footer entries, toolbar and
    // formatting, clearing of the static lists, the contract picked on the previous screen, and
    // then the load task if a network is up. The contract id must be set before AddressAsyncTask
    // starts because doInBackground puts contractId into the lease request. The rest of the view
    // lookups follow that start; onPostExecute, which uses those views, runs on the UI thread
    // after onCreate has returned.
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renewal_verify_info_layout_phase2);
        // Fullscreen hides the status bar for this window. The managed dialogs set the same flag
        // on their own windows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
        footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
        linearLayoutmain = (LinearLayout) findViewById(R.id.ll_RenewalVeryfiInfoscreen_mainlayout);
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        // The survey values come from the feedback_Prefs store. surveyPath is needed later by the
        // feedback tap handler.
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");
        surveyopen = getIntent().getStringExtra("Survey");
        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);

        // A status of "0" hides the feedback entries; any other value, including "", shows them,
        // and so does null.
        if (surveyStatus != null) {
            if (surveyStatus.equals("0")) {
                ll_menu_feedback_image.setVisibility(View.GONE);
                ll_menu_feedback_textview.setVisibility(View.GONE);
            } else {
                ll_menu_feedback_image.setVisibility(View.VISIBLE);
                ll_menu_feedback_textview.setVisibility(View.VISIBLE);
            }
        } else {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_feedback_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.showServey(linearLayoutmain, RenewalVerifyInfoActivity.this, surveyPath);
            }
        });
        // The same preferences are read again for the live chat settings. This call returns the
        // same named store as the one above.
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES,
                Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");
        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

        // Live chat hides on "0" and also on "", unlike the survey check above, so live chat stays
        // hidden when no status was stored.
        if (liveChatStatus != null) {
            if (liveChatStatus.equals("0") || liveChatStatus.equals("")) {
                ll_menu_livechat_image.setVisibility(View.GONE);
                ll_menu_livechat_textview.setVisibility(View.GONE);
            } else {
                ll_menu_livechat_image.setVisibility(View.VISIBLE);
                ll_menu_livechat_textview.setVisibility(View.VISIBLE);
            }
        } else {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_livechat_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.showLiveChat(linearLayoutmain, RenewalVerifyInfoActivity.this, liveChatPath);
            }
        });
        // Each footer destination has a layout and an image that start the same activity with
        // FLAG_ACTIVITY_CLEAR_TOP. If that activity is already in the task, the ones above it are
        // finished. These listeners do not check SessionHandler.expired.
        final LinearLayout accountBtnLayout = (LinearLayout) findViewById(R.id.accountBtnLayout);
        accountBtnLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        TransactionsScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);

            }
        });
        final ImageView accountImage = (ImageView) findViewById(R.id.accountImage);
        accountImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        TransactionsScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);

            }
        });

        // Initialize search button
        final LinearLayout searchBtnLayout = (LinearLayout) findViewById(R.id.searchBtnLayout);
        searchBtnLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        PropertySearchScreenActivityNEW.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The search destination gets "yes@FindPropert" as its login extra, while the
                // other footer targets get "yes".
                intent.putExtra("login", "yes@FindPropert");
                startActivity(intent);
            }
        });

        final ImageView searchImage = (ImageView) findViewById(R.id.searchImage);
        searchImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        PropertySearchScreenActivityNEW.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes@FindPropert");
                startActivity(intent);
            }
        });

        // Initialize e-service button
        final LinearLayout eService_BtnLayout = (LinearLayout) findViewById(R.id.eService_BtnLayout);
        eService_BtnLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        NewServiceRequestScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });

        final ImageView eService_Image = (ImageView) findViewById(R.id.eService_Image);
        eService_Image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        NewServiceRequestScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });

        // Initialize profile button
        final LinearLayout profileBtnLayout = (LinearLayout) findViewById(R.id.profileBtnLayout);
        profileBtnLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        ProfileScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });

        final ImageView profileImage = (ImageView) findViewById(R.id.profileImage);
        profileImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        ProfileScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "yes");
                startActivity(intent);
            }
        });
        // Clears any expired flag left from an earlier screen so the first tap here is not
        // swallowed by the check in onClick.
        SessionHandler.expired = false;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which maps it to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        final TextView toollbar_title = (TextView) findViewById(R.id.toollbar_title);
        toollbar_title.setText(R.string.contracts_renewal);
        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES",
                MODE_PRIVATE);
        // Read once here. Later changes to the stored partner number do not reach this screen's
        // requests.
        tenantNumber = prefs.getString("TENANTNUMBER", "");
        SOAP_ACTION_ADDRESS = TARGET_NAME_SPACE + METHOD_NAME_ADDRESS;
        SOAP_ACTION_PM_LEASE = TARGET_NAME_SPACE + METHOD_NAME_PM_LEASE;
        // Fixed US locale, grouping and exactly two decimals, so 1234.5 formats as "1,234.50"
        // whatever the device language. Maximum integer digits is ten, so a value with more
        // integer digits would lose its leading digits when formatted.
        numberFormat = NumberFormat.getInstance(Locale.US);
        // number of decimal numberFormat required
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        // minimum number format required
        numberFormat.setMinimumIntegerDigits(1);
        // maximum number format required
        numberFormat.setMaximumIntegerDigits(10);
        // separator required
        numberFormat.setGroupingUsed(true);

        steps_ImageView = (ImageView) findViewById(R.id.steps_image);

        // These lists are static, so they are cleared here to drop rows a previous instance of the
        // screen may have left.
        branch_list_items.clear();
        address_list_items.clear();
        payments_list_items.clear();
        contract_payments_list_items.clear();
        lease_condition_list_items.clear();
        rentalunit_list_items.clear();
        contractfee_list_items.clear();
        contracts_details_list_items.clear();
        return_list_items.clear();
        contracttax_list_items.clear();

        renew_contractTextView = (TextView) findViewById(R.id.renew_verify_contract);

        // Both lists are cleared before being pointed at ContractScreenActivity's lists. After the
        // assignments these fields share those list objects, so clearing them later would also
        // empty the lists of the contract screen.
        checked_contract_list.clear();
        get_contracts_list_items.clear();

        checked_contract_list = ContractScreenActivity.checked_list;
        get_contracts_list_items = ContractScreenActivity.allLeaseOfCustomersList_for_expand;
        group_position = ContractScreenActivity.group_position;

        addressList.clear();
        branchesList.clear();
        installmentsList.clear();
        xcountList.clear();

        // Positions 0 and 1 of the address dialog. addressSelectedPosition starts at 0, which
        // matches the registered layout shown by default.
        addressList.add("Registered Address");
        addressList.add("New Address");

        /*
         * renewal Contract number
         */
        if (!(checked_contract_list.size() == 0) && !(get_contracts_list_items.size() == 0)) {
            // The first checked child index picks the contract inside group group_position. For
            // example, a checked list of [2] and a group position of 1 take the third contract of
            // the second group, and its number becomes contractId.
            contractId = get_contracts_list_items.get(group_position).get(
                    checked_contract_list.get(0)).getContractNumber();
            String contractKey = get_contracts_list_items.get(group_position)
                    .get(checked_contract_list.get(0))
                    .getContractNumber().trim();
            renew_contractTextView.setText(contractKey);
        }

        // The load starts only when a network is connected. Otherwise an alert appears and the
        // screen keeps its layout values.
        ConnectivityManager myConnManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo myNetInfo = myConnManager.getActiveNetworkInfo();
        if (myNetInfo != null && myNetInfo.isConnected()) {
            new AddressAsyncTask().execute();
        } else {
            DialogClass.closeDAlertDialog(this, "Renewal@NetworkConnection not available.", false);
        }

        addressButton = (Button) findViewById(R.id.select_address_spinner);
        branchButton = (Button) findViewById(R.id.name_verify_info_btn);
        // Hidden until Collect from Branch is chosen in the address dialog, which swaps it in for
        // the name text.
        branchButton.setVisibility(View.GONE);
        installmentsButton = (Button) findViewById(R.id.noofinstallments_verify_info_spin);
        addressButton.setOnClickListener(this);
        branchButton.setOnClickListener(this);
        installmentsButton.setOnClickListener(this);

        name_labelTextView = (TextView) findViewById(R.id.name_label);
        nameTextView = (TextView) findViewById(R.id.name_verify_info);
        nameTextView.setVisibility(View.VISIBLE);
        address1TextView = (TextView) findViewById(R.id.address1_verify_info);
        address2TextView = (TextView) findViewById(R.id.address2_verify_info);
        cityTextView = (TextView) findViewById(R.id.city_verify_info);
        poboxTextView = (TextView) findViewById(R.id.pobox_verify_info);
        phoneTextView = (TextView) findViewById(R.id.phone_verify_info);
        nameEditText = (EditText) findViewById(R.id.name_verify_info_edit);
        address1EditText = (EditText) findViewById(R.id.address1_verify_info_edit);
        address2EditText = (EditText) findViewById(R.id.address2_verify_info_edit);
        cityEditText = (EditText) findViewById(R.id.city_verify_info_edit);
        poboxEditText = (EditText) findViewById(R.id.pobox_verify_info_edit);
        phoneEditText = (EditText) findViewById(R.id.phone_verify_info_edit);
        contractNumTextView = (TextView) findViewById(R.id.contractno_verify_info);
        contractDurationTextView = (TextView) findViewById(R.id.contract_duration_verify_info);
        totalLeaseAmtTextView = (TextView) findViewById(R.id.total_lease_verify_info);
        total_fee_label = (TextView) findViewById(R.id.total_fee_label);
        totalFeeTextView = (TextView) findViewById(R.id.total_fee_verify_info);
        // Tapping the fee label opens the fee breakdown built from listHashMap1. The tax label
        // below opens the tax breakdown.
        total_fee_label.setOnClickListener(this);
        total_tax_label = (TextView) findViewById(R.id.total_TAX_label);
        totalTAXTextView = (TextView) findViewById(R.id.total_fee_TAX_verify_info);
        total_tax_label.setOnClickListener(this);
        otherOutstandTextView = (TextView) findViewById(R.id.other_outstanding_verify_info);
        discountTextView = (TextView) findViewById(R.id.discount_verify_info);
        totalAmountTextView = (TextView) findViewById(R.id.total_amoutn_verify_info);
        verifyContractLayout = (LinearLayout) findViewById(R.id.verify_contract_layotut);
        verifyContractTextView = (TextView) findViewById(R.id.verify_contract_txt);
        workingHoursTextView = (TextView) findViewById(R.id.working_hours_renew_txt);
        // The courier note is the default text. Choosing a branch later shows that branch's
        // working hours in this same view, and the text is then sent as
        // RENEW_VERIFY_WORKING_HOURS.
        workingHoursTextView.setText(R.string.renew_verify_courier_text);

        locationmapTextView = (TextView) findViewById(R.id.location_map_txt_renew);
        locationmapTextView.setOnClickListener(this);
        // The OR keeps the existing paint flags and adds underlining.
        locationmapTextView.setPaintFlags(locationmapTextView.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        details_btn_TextView = (TextView) findViewById(R.id.renew_profile_details_btn);
        details_btn_TextView.setOnClickListener(this);


        contract_duration_TableRow = (TableRow) findViewById(R.id.contract_duration_row);
        building_details_TableLayout = (TableLayout) findViewById(R.id.verify_contract_table);

        // Registered address is shown first to match the default address position 0.
        registeredTableLayout = (TableLayout) findViewById(R.id.registered_addrlayout);
        registeredTableLayout.setVisibility(View.VISIBLE);
        newAddressTableLayout = (TableLayout) findViewById(R.id.new_addrlayout);
        newAddressTableLayout.setVisibility(View.GONE);

        renewalForwardButton = (Button) findViewById(R.id.renewal_next);
        renewalForwardButton.setOnClickListener(this);

        textViewHeader = (TextView) findViewById(R.id.textViewHeader);

        addressButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        branchButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        name_labelTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        nameTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        address1TextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        address2TextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        cityTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        poboxEditText.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        phoneEditText.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        contractNumTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        contractDurationTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        totalLeaseAmtTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        total_fee_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        totalTAXTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        total_tax_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        otherOutstandTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        discountTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        totalAmountTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        verifyContractTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        workingHoursTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        locationmapTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        details_btn_TextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        renewalForwardButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        textViewHeader.setTypeface(CommonFunction.font(this, "akrobat_bold"));


        address1TextView_label = (TextView) findViewById(R.id.address1_verify_info_label);
        address2TextView_label = (TextView) findViewById(R.id.address2_verify_info_label);
        cityTextView_label = (TextView) findViewById(R.id.city_verify_info_label);
        poboxTextView_label = (TextView) findViewById(R.id.pobox_verify_info_label);
        phoneTextView_label = (TextView) findViewById(R.id.phone_verify_info_edit_label);
        nameEditText_label = (TextView) findViewById(R.id.name_verify_info_edit_label);
        address1EditText_label = (TextView) findViewById(R.id.address1_verify_info_edit_label);
        address2EditText_label = (TextView) findViewById(R.id.address2_verify_info_edit_label);
        cityEditText_label = (TextView) findViewById(R.id.city_verify_info_edit_label);
        poboxEditText_label = (TextView) findViewById(R.id.pobox_verify_info_edit_label);
        contractNumTextView_label = (TextView) findViewById(R.id.contractno_verify_info_label);
        contractDurationTextView_label_label = (TextView) findViewById(R.id.contract_duration_verify_info_label);
        totalLeaseAmtTextView_label = (TextView) findViewById(R.id.total_lease_verify_info_label);
        totalLeaseAmtTextView_label1 = (TextView) findViewById(R.id.total_lease_verify_info_label1);
        // Same view as total_fee_label. findViewById with one id returns the same object, so the
        // click listener stays on it.
        total_fee_label_label = (TextView) findViewById(R.id.total_fee_label);
        totalFeeTextView_label = (TextView) findViewById(R.id.total_fee_verify_info_label);
        // Looking this id up again returns the view already assigned above, so the listener set on
        // it still works and the v == total_tax_label test in onClick still matches.
        total_tax_label = (TextView) findViewById(R.id.total_TAX_label);
        totalTAXTextView_label = (TextView) findViewById(R.id.total_fee_TAX_verify_info_label);
        otherOutstandTextView_label = (TextView) findViewById(R.id.other_outstanding_verify_info_label);
        otherOutstandTextView_label1 = (TextView) findViewById(R.id.other_outstanding_verify_info_label1);
        discountTextView_label = (TextView) findViewById(R.id.discount_verify_info_label);
        discountTextView_label_label1 = (TextView) findViewById(R.id.discount_verify_info_label1);
        totalAmountTextView_label = (TextView) findViewById(R.id.total_amoutn_verify_info_label);
        totalAmountTextView_label1 = (TextView) findViewById(R.id.total_amoutn_verify_info_label1);
        TextView renew_verify_install_text_label = (TextView) findViewById(R.id.renew_verify_install_text_label);
        TextView noofinstallments_verify_info_spin_label = (TextView) findViewById(R.id.noofinstallments_verify_info_spin_label);
        TextView select_address_spinner_label = (TextView) findViewById(R.id.select_address_spinner_label);
        TextView phone_verify_info_label = (TextView) findViewById(R.id.phone_verify_info_label);
        renew_verify_install_text_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        noofinstallments_verify_info_spin_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        select_address_spinner_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        phone_verify_info_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        address1TextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        address2TextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        cityTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        poboxEditText_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        contractNumTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        contractDurationTextView_label_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        totalLeaseAmtTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        total_fee_label_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        totalTAXTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        otherOutstandTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        discountTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        totalAmountTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        poboxTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        phoneTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        nameEditText_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        address1EditText_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        address2EditText_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        cityEditText_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        totalLeaseAmtTextView_label1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        totalFeeTextView_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        total_tax_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        otherOutstandTextView_label1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        discountTextView_label_label1.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        totalAmountTextView_label1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
    }

    // Loads the address and lease data off the UI thread. onPreExecute shows a progress dialog and
    // clears the previous results, doInBackground sends the address request and then the lease
    // request and parses both, and onPostExecute copies the results into the views. Results travel
    // through the activity's fields and static lists, not through the return value.
    public class AddressAsyncTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected Object doInBackground(Void... arg0) {

            // On any exception the outer catch sets both responses to "", which makes
            // onPostExecute show the connection error.
            try {

                /*Address Details*/
                String SOAP_USERNAMEPASSWORD = "<Username>"
                        + TextUtils.htmlEncode(prefs.getString("USERNAME", ""))
                        + "</Username><Password>"
                        + TextUtils.htmlEncode(prefs.getString("PASSWORD", ""))
                        + "</Password><PartnerID>"
                        + TextUtils.htmlEncode(prefs.getString("TENANTNUMBER", ""))
                        + "</PartnerID>";

                // The partner number and the contract number go into the body as they are. The
                // language and process type are fixed values.
                String addressRequestString = "<GetSPFM_RFC_COMM_ADDRESS_GET xmlns=\"http://tempuri.org/\"><sPartnerID>"
                        + tenantNumber
                        + "</sPartnerID><sLanguage>EN</sLanguage><sProcessType>PM_RNW</sProcessType>"
                        + "</GetSPFM_RFC_COMM_ADDRESS_GET>";
                // Credentials go through TextUtils.htmlEncode so characters such as &, < and > in
                // them cannot break the XML. The encoded header is passed along with the body to
                // CommonFunction.CommonRequest.
                addressResponse = CommonFunction.CommonRequest(SOAP_USERNAMEPASSWORD, addressRequestString, RenewalVerifyInfoActivity.this);

                // A reply equal to "251" skips all parsing and the lease request. onPostExecute
                // then sends the user to the login screen.
                if (!addressResponse.toString().equals("251")) {

                    HashMap<String, String> map;
                    List<String> list;
                    XMLParser xmlParser = new XMLParser();
                    String xml = addressResponse.toString(); // getting XML
                    Document doc = xmlParser.getDomElement(xml); // getting DOM

                    try {

                        // BranchAddress Details
                        NodeList nli = doc.getElementsByTagName(KEY_BRANCH_ADDRESS);
                        // Each BranchAdress element becomes a ten entry list in a fixed order,
                        // indices 0 to 9: name, address1, address2, city, postal code, phone,
                        // working hours, location map, address type and branch code. The dialogs
                        // read fields by these positions, so the order must not change.
                        if (nli != null && nli.getLength() > 0) {
                            for (int i = 0; i < nli.getLength(); i++) {

                                map = new HashMap<>();
                                Element e = (Element) nli.item(i);
                                list = new ArrayList<>();
                                list.add(xmlParser.getValue(e, KEY_NAME));
                                list.add(xmlParser.getValue(e, KEY_ADDRESS1));
                                list.add(xmlParser.getValue(e, KEY_ADDRESS2));
                                list.add(xmlParser.getValue(e, KEY_CITY));
                                list.add(xmlParser.getValue(e, KEY_POSTAL_CODE));
                                list.add(xmlParser.getValue(e, KEY_PHONE_NO));
                                list.add(xmlParser.getValue(e, KEY_WORKING_HOURS));
                                list.add(xmlParser.getValue(e, KEY_LOCATION_MAP_URL));
                                list.add(xmlParser.getValue(e, KEY_ADDRESS_TYPE));
                                list.add(xmlParser.getValue(e, KEY_BRANCH_CODE));

                                // Keyed by branch name. The dialogs look a branch up by the name
                                // shown on branchButton.
                                listHashMap.put(xmlParser.getValue(e, KEY_NAME),
                                        list);

                                // adding each child node to HashMap key =>
                                // value
                                map.put(KEY_NAME, xmlParser.getValue(e, KEY_NAME));
                                map.put(KEY_ADDRESS1,
                                        xmlParser.getValue(e, KEY_ADDRESS1));
                                map.put(KEY_ADDRESS2,
                                        xmlParser.getValue(e, KEY_ADDRESS2));
                                map.put(KEY_CITY, xmlParser.getValue(e, KEY_CITY));
                                map.put(KEY_POSTAL_CODE,
                                        xmlParser.getValue(e, KEY_POSTAL_CODE));
                                map.put(KEY_PHONE_NO,
                                        xmlParser.getValue(e, KEY_PHONE_NO));
                                map.put(KEY_WORKING_HOURS,
                                        xmlParser.getValue(e, KEY_WORKING_HOURS));
                                map.put(KEY_LOCATION_MAP_URL,
                                        xmlParser.getValue(e, KEY_LOCATION_MAP_URL));
                                map.put(KEY_ADDRESS_TYPE,
                                        xmlParser.getValue(e, KEY_ADDRESS_TYPE));
                                map.put(KEY_BRANCH_CODE,
                                        xmlParser.getValue(e, KEY_BRANCH_CODE));

                                // adding HashList to ArrayList
                                branch_list_items.add(map);

                            }
                        }

                        // Communication Address Details
                        NodeList nl = doc.getElementsByTagName(KEY_COM_ADDRESS);
                        // No element list is kept here. Each CommAdress element overwrites the
                        // same strings, so with several of them the last one is shown.
                        if (nl != null && nl.getLength() != 0) {
                            for (int i = 0; i < nl.getLength(); i++) {
                                Element e = (Element) nl.item(i);
                                nameString = xmlParser.getValue(e,
                                        KEY_COM_NAME);
                                address1String = xmlParser.getValue(e,
                                        KEY_COM_ADDRESS1);
                                address2String = xmlParser.getValue(e,
                                        KEY_COM_ADDRESS2);
                                cityString = xmlParser.getValue(e, KEY_COM_CITY);
                                postalcodeString = xmlParser.getValue(e,
                                        KEY_COM_POSTAL_CODE);
                                phoneString = xmlParser.getValue(e,
                                        KEY_COM_PHONE_NO);
                                workingHoursString = xmlParser.getValue(e,
                                        KEY_COM_WORKING_HOURS);
                                locationMapString = xmlParser.getValue(e,
                                        KEY_COM_LOCATION_MAP_URL);
                                addressTypeString = xmlParser.getValue(e,
                                        KEY_COM_ADDRESS_TYPE);
                                branchCodeString = xmlParser.getValue(e,
                                        KEY_COM_BRANCH_CODE);
                            }
                        }

                        /*UnitDetails*/
                        String SOAP_USERNAMEPASSWORD1 = "<Username>"
                                + TextUtils.htmlEncode(prefs.getString("USERNAME", ""))
                                + "</Username><Password>"
                                + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>"
                                + TextUtils.htmlEncode(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>"
                                + "";

                        // The lease request runs only if the address reply was not "251". When no
                        // contract was checked, contractId is "" and the sContract element is sent
                        // empty.
                        String LeaseRequestString = "<GetSPFM_PM_Lease_Renewal xmlns=\"http://tempuri.org/\"><sPartnerID>"
                                + tenantNumber + "</sPartnerID><iNop>001</iNop>"
                                + "<sContract>" + contractId + "</sContract></GetSPFM_PM_Lease_Renewal>";

                        leaseResponse = CommonFunction.CommonRequest(SOAP_USERNAMEPASSWORD1, LeaseRequestString, RenewalVerifyInfoActivity.this);

                        // The same "251" value in the lease reply skips its parsing and also leads
                        // to the login screen in onPostExecute.
                        if (!leaseResponse.toString().equals("251")) {

                            XMLParser xmlParser1 = new XMLParser();
                            String xml1 = leaseResponse.toString(); // getting XML
                            Document doc1 = xmlParser1.getDomElement(xml1); // getting DOM

                            // getElementsByTagName returns an empty list, not null, when nothing
                            // matches, so a missing RenewalData just leaves the summary strings
                            // "". With several elements the last one's values are kept.
                            NodeList nli1 = doc1.getElementsByTagName(KEY_RENEWALDATA);
                            for (int i = 0; i < nli1.getLength(); i++) {
                                Element e = (Element) nli1.item(i);
                                totalleaseAmount = xmlParser1.getValue(e,
                                        KEY_LEASE_AMT);
                                totalleaseFee = xmlParser1.getValue(e,
                                        KEY_LEASE_FEE);
                                outstanding = xmlParser1.getValue(e,
                                        KEY_OUTSTD_AMT);
                                totalamount = xmlParser1.getValue(e,
                                        KEY_TOTAL);
                                contractNumber = xmlParser1.getValue(e,
                                        KEY_RENEW_RECNNR);
                                contractDuration = xmlParser1.getValue(e,
                                        KEY_DURATION);
                                discount = xmlParser1.getValue(e,
                                        KEY_DISCOUNT);
                                totalTaxAmount = xmlParser1.getValue(e,
                                        KEY_TOTAL_TAX);
                            }

                            // Tag matching is on the whole element name, so "Payments" does not
                            // pick up ContractPayments elements; those are read separately below.
                            NodeList nli2 = doc1.getElementsByTagName(KEY_PAY_PAYMENTS);
                            if (nli2 != null && nli2.getLength() != 0) {

                                for (int i = 0; i < nli2.getLength(); i++) {
                                    map = new HashMap<>();
                                    Element e = (Element) nli2.item(i);

                                    map.put(KEY_RECNNR, xmlParser1.getValue(e,
                                            KEY_RECNNR));
                                    map.put(KEY_INSTALLMENTS,
                                            xmlParser1.getValue(e, KEY_INSTALLMENTS));
                                    map.put(KEY_PAYMENT_TYPE,
                                            xmlParser1.getValue(e, KEY_PAYMENT_TYPE));
                                    map.put(KEY_PAYMENT_STATUS,
                                            xmlParser1.getValue(e, KEY_PAYMENT_STATUS));
                                    map.put(KEY_PAYMENT_DUE_DATE,
                                            xmlParser1.getValue(e, KEY_PAYMENT_DUE_DATE));
                                    map.put(KEY_PROPOSED_DATE,
                                            xmlParser1.getValue(e, KEY_PROPOSED_DATE));
                                    map.put(KEY_AMOUNT,
                                            xmlParser1.getValue(e, KEY_AMOUNT));
                                    map.put(KEY_READ_ONLY,
                                            xmlParser1.getValue(e, KEY_READ_ONLY));
                                    map.put(KEY_PROPOSED_DATE_READ_ONLY,
                                            xmlParser1.getValue(e, KEY_PROPOSED_DATE_READ_ONLY));
                                    map.put(KEY_PAYMENT_TYPE_TEMP,
                                            xmlParser1.getValue(e, KEY_PAYMENT_TYPE_TEMP));
                                    map.put(KEY_CELL_VARIANT,
                                            xmlParser1.getValue(e, KEY_CELL_VARIANT));
                                    map.put(KEY_PAYMENT_TYPE_CA_CQ,
                                            xmlParser1.getValue(e, KEY_PAYMENT_TYPE_CA_CQ));
                                    map.put(KEY_PAYMENT_TYPE_READ_ONLY,
                                            xmlParser1.getValue(e, KEY_PAYMENT_TYPE_READ_ONLY));

                                    payments_list_items.add(map);
                                }
                            }
                            // ContractPayments rows use the same field set as Payments but go to
                            // contracts_details_list_items.
                            NodeList nli21 = doc1.getElementsByTagName(KEY_CONTRACT_PAYMENTS);
                            if (nli21 != null && nli21.getLength() != 0) {

                                for (int i = 0; i < nli21.getLength(); i++) {
                                    map = new HashMap<>();
                                    Element e = (Element) nli21.item(i);

                                    map.put(KEY_RECNNR, xmlParser1.getValue(e,
                                            KEY_RECNNR));
                                    map.put(KEY_INSTALLMENTS,
                                            xmlParser1.getValue(e, KEY_INSTALLMENTS));
                                    map.put(KEY_PAYMENT_TYPE,
                                            xmlParser1.getValue(e, KEY_PAYMENT_TYPE));
                                    map.put(KEY_PAYMENT_STATUS,
                                            xmlParser1.getValue(e, KEY_PAYMENT_STATUS));
                                    map.put(KEY_PAYMENT_DUE_DATE,
                                            xmlParser1.getValue(e, KEY_PAYMENT_DUE_DATE));
                                    map.put(KEY_PROPOSED_DATE,
                                            xmlParser1.getValue(e, KEY_PROPOSED_DATE));
                                    map.put(KEY_AMOUNT,
                                            xmlParser1.getValue(e, KEY_AMOUNT));
                                    map.put(KEY_READ_ONLY,
                                            xmlParser1.getValue(e, KEY_READ_ONLY));
                                    map.put(KEY_PROPOSED_DATE_READ_ONLY,
                                            xmlParser1.getValue(e, KEY_PROPOSED_DATE_READ_ONLY));
                                    map.put(KEY_PAYMENT_TYPE_TEMP,
                                            xmlParser1.getValue(e, KEY_PAYMENT_TYPE_TEMP));
                                    map.put(KEY_CELL_VARIANT,
                                            xmlParser1.getValue(e, KEY_CELL_VARIANT));
                                    map.put(KEY_PAYMENT_TYPE_CA_CQ,
                                            xmlParser1.getValue(e, KEY_PAYMENT_TYPE_CA_CQ));
                                    map.put(KEY_PAYMENT_TYPE_READ_ONLY,
                                            xmlParser1.getValue(e, KEY_PAYMENT_TYPE_READ_ONLY));

                                    contracts_details_list_items.add(map);
                                }
                            }

                            // Lease conditions are collected into their own static list.
                            NodeList nli3 = doc1.getElementsByTagName(KEY_LEASECONDITIONS);
                            if (nli3 != null && nli3.getLength() != 0) {

                                for (int i = 0; i < nli3.getLength(); i++) {
                                    map = new HashMap<>();
                                    Element e = (Element) nli3.item(i);

                                    map.put(KEY_LEASE_RECNNR, xmlParser1
                                            .getValue(e,
                                                    KEY_LEASE_RECNNR));
                                    map.put(KEY_LEASE_ZZFL_UNIT_NO, xmlParser1
                                            .getValue(e,
                                                    KEY_LEASE_ZZFL_UNIT_NO));
                                    map.put(KEY_LEASE_CONDTYPE, xmlParser1
                                            .getValue(e,
                                                    KEY_LEASE_CONDTYPE));
                                    map.put(KEY_LEASE_UNITPRICE, xmlParser1
                                            .getValue(e,
                                                    KEY_LEASE_UNITPRICE));

                                    lease_condition_list_items.add(map);
                                }
                            }
                            // One map per RentalUnit. getContractDetails builds a row from each
                            // one, and onPostExecute counts the units whose ANCILLARY is "X".
                            NodeList nli4 = doc1.getElementsByTagName(KEY_RENTALUNIT);
                            if (nli4 != null && nli4.getLength() != 0) {

                                //[RentalUnit]
                                for (int i = 0; i < nli4.getLength(); i++) {

                                    map = new HashMap<>();
                                    Element e = (Element) nli4.item(i);

                                    map.put(KEY_RENTAL_RECNNR,
                                            xmlParser1.getValue(e,
                                                    KEY_RENTAL_RECNNR));
                                    map.put(KEY_RENTAL_BUKRS,
                                            xmlParser1.getValue(e,
                                                    KEY_RENTAL_BUKRS));
                                    map.put(KEY_SWENR, xmlParser1.getValue(e,
                                            KEY_SWENR));
                                    map.put(KEY_SMENR,
                                            xmlParser1.getValue(e, KEY_SMENR));
                                    map.put(KEY_OBJNR,
                                            xmlParser1.getValue(e, KEY_OBJNR));
                                    map.put(KEY_RENTAL_SGENR,
                                            xmlParser1.getValue(e,
                                                    KEY_RENTAL_SGENR));
                                    map.put(KEY_ZZUNIT_TYPE,
                                            xmlParser1.getValue(e,
                                                    KEY_ZZUNIT_TYPE));
                                    map.put(KEY_UNIT_DESCR,
                                            xmlParser1.getValue(e,
                                                    KEY_UNIT_DESCR));
                                    map.put(KEY_ZZFL_UNIT_NO,
                                            xmlParser1.getValue(e,
                                                    KEY_ZZFL_UNIT_NO));
                                    map.put(KEY_ZZASSO_FLAT_NO,
                                            xmlParser1.getValue(e,
                                                    KEY_ZZASSO_FLAT_NO));
                                    map.put(KEY_TPLNR,
                                            xmlParser1.getValue(e, KEY_TPLNR));
                                    map.put(KEY_PARKING,
                                            xmlParser1.getValue(e, KEY_PARKING));
                                    map.put(KEY_ANCILLARY,
                                            xmlParser1.getValue(e, KEY_ANCILLARY));
                                    map.put(KEY_OCCUPANT,
                                            xmlParser1.getValue(e, KEY_OCCUPANT));
                                    map.put(KEY_OBJECT_ID,
                                            xmlParser1.getValue(e, KEY_OBJECT_ID));
                                    map.put(KEY_UNIT_PRICE,
                                            xmlParser1.getValue(e, KEY_UNIT_PRICE));
                                    map.put(KEY_OCCUP_NAME,
                                            xmlParser1.getValue(e, KEY_OCCUP_NAME));
                                    map.put(KEY_DISCOUNT,
                                            xmlParser1.getValue(e, KEY_DISCOUNT));
                                    map.put(KEY_LEASE_AMOUNT,
                                            xmlParser1.getValue(e, KEY_LEASE_AMOUNT));
                                    rentalunit_list_items.add(map);
                                }
                            }


                            //[ContractFee]
                            NodeList nli5 = doc1
                                    .getElementsByTagName(KEY_CONTRACTFEE);
                            // ContractFee rows also go into listHashMap1 as KEY to VALUE. The fee
                            // dialog lists those pairs, and onPostExecute looks up three fee names
                            // by exact key.
                            if (nli5 != null && nli5.getLength() != 0) {

                                for (int i = 0; i < nli5.getLength(); i++) {

                                    map = new HashMap<>();
                                    Element e = (Element) nli5.item(i);
                                    List<String> list1 = new ArrayList<>();
                                    list1.add(xmlParser1.getValue(e,
                                            KEY_CONTRACT_KEY));
                                    list1.add(xmlParser1.getValue(e,
                                            KEY_CONTRACT_VALUE));
                                    listHashMap1.put(
                                            xmlParser1.getValue(e, KEY_CONTRACT_KEY),
                                            xmlParser1.getValue(e, KEY_CONTRACT_VALUE));

                                    map.put(KEY_CONTRACT_RECNNR, xmlParser1
                                            .getValue(e,
                                                    KEY_CONTRACT_RECNNR));
                                    map.put(KEY_CONTRACT_KEY,
                                            xmlParser1.getValue(e, KEY_CONTRACT_KEY));
                                    map.put(KEY_CONTRACT_VALUE, xmlParser1
                                            .getValue(e,
                                                    KEY_CONTRACT_VALUE));
                                    map.put(KEY_CONTRACT_NO_DISPLAY,
                                            xmlParser1.getValue(e,
                                                    KEY_CONTRACT_NO_DISPLAY));

                                    contractfee_list_items.add(map);
                                }
                            }

                            //[ContractTax]
                            NodeList nli6 = doc1
                                    .getElementsByTagName(KEY_CONTRACTTAX);
                            // ContractTax rows feed listHashMap2 the same way, and the tax
                            // breakdown dialog draws its rows from it.
                            if (nli6 != null && nli6.getLength() != 0) {

                                for (int i = 0; i < nli6.getLength(); i++) {

                                    map = new HashMap<>();
                                    Element e = (Element) nli6.item(i);
                                    List<String> list2 = new ArrayList<>();
                                    list2.add(xmlParser1.getValue(e,
                                            KEY_CONTRACTTAX_KEY));
                                    list2.add(xmlParser1.getValue(e,
                                            KEY_CONTRACTTAX_VALUE));
                                    listHashMap2
                                            .put(xmlParser1.getValue(
                                                    e, KEY_CONTRACTTAX_KEY),
                                                    xmlParser1.getValue(e, KEY_CONTRACTTAX_VALUE));

                                    map.put(KEY_CONTRACTTAX_RECNNR,
                                            xmlParser1.getValue(e,
                                                    KEY_CONTRACTTAX_RECNNR));
                                    map.put(KEY_CONTRACTTAX_KEY,
                                            xmlParser1.getValue(e,
                                                    KEY_CONTRACTTAX_KEY));
                                    map.put(KEY_CONTRACTTAX_VALUE,
                                            xmlParser1.getValue(e,
                                                    KEY_CONTRACTTAX_VALUE));
                                    map.put(KEY_CONTRACTTAX_NO_DISPLAY,
                                            xmlParser1.getValue(e,
                                                    KEY_CONTRACTTAX_NO_DISPLAY));

                                    contracttax_list_items.add(map);
                                }
                            }

                            //[Instructions]
                            NodeList nli7 = doc1
                                    .getElementsByTagName(KEY_Insturction);
                            // Instructions rows keep only KEY and VALUE. The Remarks dialog uses
                            // the VALUE of the first two entries.
                            if (nli7 != null && nli7.getLength() != 0) {

                                for (int i = 0; i < nli7.getLength(); i++) {

                                    map = new HashMap<>();
                                    Element e = (Element) nli7.item(i);

                                    map.put(KEY_CONTRACT_KEY, xmlParser1
                                            .getValue(e,
                                                    KEY_CONTRACT_KEY));
                                    map.put(KEY_CONTRACT_VALUE, xmlParser1
                                            .getValue(e,
                                                    KEY_CONTRACT_VALUE));

                                    instructionRemarksMap.add(map);
                                }
                            }
                            //[Return]
                            NodeList nli8 = doc1.getElementsByTagName(KEY_RETURN);
                            // Return entries keep the TYPE and MESSAGE of each log element in
                            // return_list_items.
                            if (nli8.getLength() != 0) {
                                for (int i = 0; i < nli8.getLength(); i++) {

                                    HashMap<String, String> mapResp = new HashMap<>();
                                    Element e = (Element) nli8.item(i);

                                    mapResp.put(KEY_TYPE,
                                            xmlParser.getValue(e, KEY_TYPE));
                                    mapResp.put(KEY_MESSAGE,
                                            xmlParser.getValue(e, KEY_MESSAGE));

                                    return_list_items.add(mapResp);
                                }
                            }
                        }
                    } catch (Exception ee) {
                        // A parse failure blanks both responses, so onPostExecute shows the
                        // connection error. Lists filled before the failure keep their rows.
                        addressResponse = "";
                        leaseResponse = "";
                    }

                }

            } catch (Exception ee) {
                addressResponse = "";
                leaseResponse = "";
            }

            // Always null. onPostExecute reads the fields set above instead of its argument.
            return null;
        }

        /**
         * Runs on the UI thread before doInBackground. It shows a progress dialog the user cannot
         * cancel and clears every result field, so a run that returns nothing leaves blanks and
         * not stale values.
         */
        @Override
        protected void onPreExecute() {

            // From Lollipop on, the progress dialog uses the material light alert theme; older
            // versions get the default dialog style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addressProgressDialog = new ProgressDialog(RenewalVerifyInfoActivity.this,
                        android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                addressProgressDialog = new ProgressDialog(RenewalVerifyInfoActivity.this);
            }
            addressProgressDialog.setMessage(""
                    + getString(R.string.plzWait));
            addressProgressDialog.setCancelable(false);
            addressProgressDialog.show();
            branch_list_items.clear();
            listHashMap.clear();
            listHashMap1.clear();
            listHashMap2.clear();
            knowledgeString = "";
            ejariString = "";
            renewalString = "";
            addressTypeString = "";
            branchCodeString = "";
            nameString = "";
            address1String = "";
            address2String = "";
            cityString = "";
            postalcodeString = "";
            phoneString = "";
            workingHoursString = "";
            locationMapString = "";
            buildingNumber = "";
            totalleaseAmount = "";
            totalTaxAmount = "";
            totalleaseFee = "";
            outstanding = "";
            totalamount = "";
            contractNumber = "";
            contractDuration = "";
            discount = "";
            payments_list_items.clear();
            contracts_details_list_items.clear();
            rentalunit_list_items.clear();
            contractfee_list_items.clear();
            return_list_items.clear();
            contracttax_list_items.clear();
            instructionRemarksMap.clear();
            // addressResponse is reset so the checks in onPostExecute see a fresh value.
            addressResponse = "";
        }

        /**
         * Runs on the UI thread once doInBackground returns. "251" in either reply goes to login.
         * Two non-empty replies fill the screen, and anything else shows the connection error. The
         * progress dialog is dismissed on every path.
         */
        @Override
        protected void onPostExecute(Object o) {

            // The address reply is tested first, so when it is "251" the lease reply is never
            // checked.
            if (addressResponse.toString().equals("251") || leaseResponse.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(RenewalVerifyInfoActivity.this);
            } else {

                // Both replies must be non-empty. The catch blocks in doInBackground set them to
                // "" on failure, and that leads to the error alert below.
                if ((addressResponse.toString().length() != 0) && (leaseResponse.toString().length() != 0)) {

                    name_labelTextView.setText(R.string.renew_name_text);
                    nameTextView.setText(nameString);
                    address1TextView.setText(address1String);
                    address2TextView.setText(address2String);
                    cityTextView.setText(cityString);
                    poboxTextView.setText(postalcodeString);
                    phoneTextView.setText(phoneString);
                    // Branch names are appended in reply order, giving the branch dialog its rows.
                    // Row i of the dialog matches branch_list_items entry i.
                    if (branch_list_items.size() != 0) {
                        for (int i = 0; i < branch_list_items.size(); i++) {
                            branchesList.add(branch_list_items.get(i).get(
                                    KEY_NAME));
                        }
                    }
                    // Parsing as int removes leading zeros, so "000123" shows as "123". The value
                    // must be digits within the int range, or parseInt throws.
                    if (!contractNumber.equals("")) {
                        int contractNumberValue = Integer.parseInt((contractNumber.toString()
                                .trim()));
                        contractNumTextView.setText(String.valueOf(contractNumberValue));
                    }
                    if (!(contractDuration.equals(""))) {
                        contractDurationTextView.setText(contractDuration);
                        // getmonth returns 0 when the dates do not parse, and then no installment
                        // options are added. A range that gives 8 takes the last branch and offers
                        // "1", "2" and "4" with "4" preselected; 5 offers "1" and "2"; 3 or less
                        // offers only "1".
                        int monthscount = getmonth(contractDuration);
                        if (!(monthscount == 0)) {
                            // The three ranges do not overlap, so exactly one branch adds options.
                            // The button shows the largest count offered, which matches the
                            // position the installments dialog checks first.
                            if (monthscount <= 3) {
                                numberOfInstallments = "1";
                                installmentsList.add("1");
                                installmentsButton.setText("1");
                            }
                            if (monthscount > 3 && monthscount <= 6) {
                                numberOfInstallments = "2";
                                installmentsList.add("1");
                                installmentsList.add("2");
                                installmentsButton.setText("2");
                            }
                            if (monthscount > 6) {
                                numberOfInstallments = "4";
                                installmentsList.add("1");
                                installmentsList.add("2");
                                installmentsList.add("4");
                                installmentsButton.setText("4");
                            }
                        }
                    }
                    // Each total is formatted only when present. The raw text must be a number,
                    // since Double.parseDouble throws on anything else.
                    if (!(totalleaseAmount.equals(""))) {
                        totalLeaseAmtTextView.setText(numberFormat
                                .format(Double.parseDouble(totalleaseAmount)));
                    }
                    if (!(totalTaxAmount.equals(""))) {
                        totalTAXTextView
                                .setText(numberFormat.format(Double
                                        .parseDouble(totalTaxAmount)));
                    }
                    if (!(totalleaseFee.equals(""))) {
                        totalFeeTextView.setText(numberFormat
                                .format(Double.parseDouble(totalleaseFee)));
                    }
                    if (!(outstanding.equals(""))) {
                        otherOutstandTextView.setText(numberFormat
                                .format(Double.parseDouble(outstanding)));
                    }
                    if (!discount.equals("")) {
                        discountTextView.setText((numberFormat.format(Double
                                .parseDouble(discount))));

                    }
                    if (!totalamount.equals("")) {
                        // The formatted total, with grouping commas, is what Ok later sends as
                        // PAYENTERED. A total of "52500" therefore reaches the payment screen as
                        // "52,500.00".
                        totalAmountTextView.setText(String.valueOf(numberFormat.format(Double.parseDouble(totalamount))));
                    }
                    // Counts the rental units whose ANCILLARY is "X". Comparing the count with the
                    // unit total tells whether every unit is ancillary.
                    if (rentalunit_list_items.size() != 0) {
                        for (int i = 0; i < rentalunit_list_items.size(); i++) {
                            if (rentalunit_list_items.get(i).get(
                                    KEY_ANCILLARY).equals("X")) {
                                xcountList.add(rentalunit_list_items.get(i).get(
                                        KEY_ANCILLARY));
                            }
                        }
                        // only ancillary units: a single installment is allowed
                        if (rentalunit_list_items.size() == xcountList.size()) {
                            installmentsList.clear();
                            installmentsList.add("1");
                            installmentsButton.setText("1");
                            installmentsSelectedPosition = 0;
                            numberOfInstallments = "1";
                        }
                        // Rows are built even though the section is hidden just below. The details
                        // toggle then only changes visibility.
                        getContractDetails();
                    }
                    // The detail section starts hidden. With detailsBoolean false, the first tap
                    // on the details button reveals it.
                    verifyContractLayout.setVisibility(View.GONE);
                    verifyContractTextView.setVisibility(View.GONE);
                    contract_duration_TableRow.setVisibility(View.GONE);
                    building_details_TableLayout.setVisibility(View.GONE);
                    List<String> list3 = new ArrayList<>();
                    List<String> list4 = new ArrayList<>();
                    List<String> list5 = new ArrayList<>();

                    list3.clear();
                    list4.clear();
                    list5.clear();

                    // Only the entries named "Knowledge Dirham", "EJARI Fees" and "Renewal Fee"
                    // are taken, and each keeps the first value stored under its key, trimmed. An
                    // exact key match is needed, so a change in spelling or case leaves that
                    // string "".
                    if (contractfee_list_items.size() != 0) {

                        DuplicateHashMap contractFeedetails = new DuplicateHashMap();
                        contractFeedetails = listHashMap1;

                        for (Map.Entry<String, List<String>> entry : contractFeedetails
                                .entrySet()) {
                            String key = entry.getKey().toString();

                            if (key.equals("Knowledge Dirham")) {
                                list3 = entry.getValue();
                            }
                            if (key.equals("EJARI Fees")) {
                                list4 = entry.getValue();
                            }
                            if (key.equals("Renewal Fee")) {
                                list5 = entry.getValue();
                            }
                        }

                        if (list3.size() != 0) {
                            knowledgeString = list3.get(0).toString().trim();
                        }
                        if (list4.size() != 0) {
                            ejariString = list4.get(0).toString().trim();
                        }
                        if (list5.size() != 0) {
                            renewalString = list5.get(0).toString().trim();
                        }
                    }

                } else {
                    // Reached when either reply came back empty after a failure.
                    DialogClass.closeDAlertDialog(RenewalVerifyInfoActivity.this,
                            "Unable to connect the server.Please try again after some time.",
                            false);
                }


            }

            // Dismissed after every branch, including the login redirect, so the non-cancelable
            // progress dialog never stays on screen.
            if (addressProgressDialog != null) {
                addressProgressDialog.dismiss();
            }

        }
    }

    // Counts months by moving the earlier date forward one month at a time until it is no longer
    // before the later date, then subtracts one. Start on day 1 of a month and end on day 30 of
    // the fifth month after: steps two to five land on day 1 of later months still before the end,
    // the sixth step passes it, so the count is 6 and the result 5. Equal dates skip the loop and
    // return -1. Argument order does not matter.
    static int monthsBetween(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        // swap dates so that date1 is start and d2 is end
        if (date1.before(date2)) {
            cal1.setTime(date1);
            cal2.setTime(date2);
        } else {
            cal1.setTime(date2);
            cal2.setTime(date1);
        }

        int monthCount = 0;
        while (cal1.getTime().before(cal2.getTime())) {
            cal1.add(Calendar.MONTH, 1);
            monthCount++;
        }
        return (monthCount - 1);
    }

    public String Split(String val) {
        String monthString = "";
        val.split("to");
        return monthString;
    }

    // Reads a duration such as a start and an end date in dd.MM.yyyy joined by "to", and returns
    // monthsBetween of the two dates. The text must contain "to", or date_split has no second
    // element and indexing it throws. A date that fails to parse is logged and 0 is returned. That
    // 0 leaves the installment options empty, while a -1 result from equal dates counts as short
    // and offers "1".
    public Integer getmonth(String newDate1) {
        String[] date_split = newDate1.trim().split("to");

        String startdate = date_split[0];
        String enddate = date_split[1];
        int mon1 = 0;
        String date1 = startdate;
        String date2 = enddate;
        // The pattern is day.month.four digit year, so the separator between the dates must be
        // exactly "to" for the split to leave two date strings.
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        try {
            // here format date
            Date date_1 = format.parse(date1);
            Date date_2 = format.parse(date2);
            int noOfMonths = RenewalVerifyInfoActivity.monthsBetween(date_1, date_2);
            mon1 = noOfMonths;
        } catch (ParseException e) {
            // On a parse failure mon1 keeps its initial 0, which onPostExecute reads as "no
            // duration".
            e.printStackTrace();
        }
        return mon1;

    }

    // Handles every view registered with this as its listener, comparing the tapped view by
    // identity. The forward button shows the Remarks dialog, which does the saving; the address,
    // installments and fee labels open their dialogs; the branch and tax taps open theirs only
    // when there is something to show; and the details button toggles the contract section.
    @Override
    public void onClick(View v) {

        // When SessionHandler.expired is set, the first click only clears the flag and does nothing
        // else. onUserInteraction runs before the click is dispatched and has already shown the
        // session-expired alert for this touch, so the click must not also act.
        if (SessionHandler.expired) {
            // do nothing
            SessionHandler.expired=false;
        } else {
            if (v == renewalForwardButton) {
                // The Remarks text joins the first two Instructions values with a blank line
                // between them. Entries that are missing are left out of the text. Moving to the
                // payment plan happens only from the Ok button.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(RenewalVerifyInfoActivity.this);

                // Setting Dialog Title
                alertDialog.setTitle("Remarks");

                // Setting Dialog Message
                String remarks = instructionRemarksMap.size() > 0
                        ? instructionRemarksMap.get(0).get(KEY_CONTRACT_VALUE) : "";
                if (instructionRemarksMap.size() > 1) {
                    remarks += "\n\n" + instructionRemarksMap.get(1).get(KEY_CONTRACT_VALUE);
                }
                alertDialog.setMessage(remarks);
                // Setting Positive "Ok" Button
                alertDialog.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Opened on each Ok tap. All three address paths write the same
                                // ten keys to RENEWAL_VERIFYINFO_DETAILS, so the next screen can
                                // read one fixed set of names whichever path was taken.
                                SharedPreferences.Editor ed = ObscuredSharedPreferences.getPrefs(RenewalVerifyInfoActivity.this, "RENEWAL_VERIFYINFO_DETAILS", Context.MODE_PRIVATE).edit();
                                // The branch is picked by the address button's text, which the
                                // address dialog's Done handler sets. A text matching none of the
                                // three labels closes the dialog without saving or opening the
                                // next screen.
                                if (addressButton.getText().toString().equals("Registered Address")) {
                                    sendNameString = nameString;
                                    sendAddress1String = address1String;
                                    sendAddress2String = address2String;
                                    sendCityString = cityString;
                                    sendPostalcodeString = postalcodeString;
                                    sendPhoneString = phoneString;
                                    // For the registered path, the text view holds the courier
                                    // note unless a branch was chosen earlier, in which case it
                                    // holds that branch's hours.
                                    sendWorkingHoursString = workingHoursTextView.getText().toString().trim();
                                    sendLocationMapString = locationMapString;
                                    sendAddressTypeString = addressTypeString;
                                    sendBranchCodeString = branchCodeString;

                                    ed.putString("RENEW_VERIFY_NAME", sendNameString);
                                    ed.putString("RENEW_VERIFY_ADDRESS1", sendAddress1String);
                                    ed.putString("RENEW_VERIFY_ADDRESS2", sendAddress2String);
                                    ed.putString("RENEW_VERIFY_CITY", sendCityString);
                                    ed.putString("RENEW_VERIFY_POSTAL", sendPostalcodeString);
                                    ed.putString("RENEW_VERIFY_PHONE", sendPhoneString);
                                    ed.putString("RENEW_VERIFY_WORKING_HOURS", sendWorkingHoursString);
                                    ed.putString("RENEW_VERIFY_LOCATIONMAP", sendLocationMapString);
                                    ed.putString("RENEW_VERIFY_ADDRTYPE", sendAddressTypeString);
                                    ed.putString("RENEW_VERIFY_BRANCHCODE", sendBranchCodeString);
                                    // apply writes in the background. The in-memory values are
                                    // updated at once, so the next activity can read them as it
                                    // starts.
                                    ed.apply();

                                    // INSTALLNUMBER is the count as text, "1", "2", "4" or the
                                    // initial "0". PAYENTERED is the formatted total shown on
                                    // screen.
                                    Intent intent = new Intent(RenewalVerifyInfoActivity.this, RenewalPaymentPlanActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("INSTALLNUMBER",
                                            numberOfInstallments);
                                    intent.putExtra("PAYENTERED", totalAmountTextView.getText().toString().trim());
                                    startActivity(intent);

                                } else if (addressButton.getText().toString().equals("New Address")) {

                                    // New address values come from the edit fields, trimmed, while
                                    // the location map, address type and branch code stay those of
                                    // the registered address.
                                    sendNameString = nameEditText.getEditableText().toString().trim();
                                    sendAddress1String = address1EditText.getEditableText().toString().trim();
                                    sendAddress2String = address2EditText.getEditableText().toString().trim();
                                    sendCityString = cityEditText.getEditableText().toString().trim();
                                    sendPostalcodeString = poboxEditText.getEditableText().toString().trim();
                                    sendPhoneString = phoneEditText.getEditableText().toString().trim();
                                    sendWorkingHoursString = workingHoursTextView.getText().toString().trim();
                                    sendLocationMapString = locationMapString;
                                    sendAddressTypeString = addressTypeString;
                                    sendBranchCodeString = branchCodeString;

                                    // Fields are checked in order: name, address1, city, PO box,
                                    // phone. Only the first empty one is reported, and nothing is
                                    // saved until all five are filled. Address2 may stay empty.
                                    if (sendNameString.equals("")) {
                                        DialogClass.createDAlertDialog(RenewalVerifyInfoActivity.this,
                                                "Renewal@Please enter Name.",
                                                false);
                                    } else if (sendAddress1String.equals("")) {
                                        DialogClass.createDAlertDialog(RenewalVerifyInfoActivity.this,
                                                "Renewal@Please enter Address1.",
                                                false);
                                    } else if (sendCityString.equals("")) {
                                        DialogClass.createDAlertDialog(RenewalVerifyInfoActivity.this,
                                                "Renewal@Please enter City.",
                                                false);
                                    } else if (sendPostalcodeString.equals("")) {
                                        DialogClass.createDAlertDialog(RenewalVerifyInfoActivity.this,
                                                "Renewal@Please enter PO.BOX.",
                                                false);
                                    } else if (sendPhoneString.equals("")) {
                                        DialogClass.createDAlertDialog(RenewalVerifyInfoActivity.this,
                                                "Renewal@Please enter Phone Number.",
                                                false);
                                    } else {
                                        ed.putString("RENEW_VERIFY_NAME", sendNameString);
                                        ed.putString("RENEW_VERIFY_ADDRESS1", sendAddress1String);
                                        ed.putString("RENEW_VERIFY_ADDRESS2", sendAddress2String);
                                        ed.putString("RENEW_VERIFY_CITY", sendCityString);
                                        ed.putString("RENEW_VERIFY_POSTAL", sendPostalcodeString);
                                        ed.putString("RENEW_VERIFY_PHONE", sendPhoneString);
                                        ed.putString("RENEW_VERIFY_WORKING_HOURS", sendWorkingHoursString);
                                        ed.putString("RENEW_VERIFY_LOCATIONMAP", sendLocationMapString);
                                        ed.putString("RENEW_VERIFY_ADDRTYPE", sendAddressTypeString);
                                        ed.putString("RENEW_VERIFY_BRANCHCODE", sendBranchCodeString);
                                        ed.apply();

                                        Intent intent = new Intent(RenewalVerifyInfoActivity.this, RenewalPaymentPlanActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("INSTALLNUMBER", numberOfInstallments);
                                        intent.putExtra("PAYENTERED", totalAmountTextView.getText().toString().trim());
                                        startActivity(intent);
                                    }

                                } else if (addressButton.getText().toString().equals("Collect from Branch")) {

                                    // The branch path sends the branch name on branchButton and
                                    // the address texts the dialogs copied from that branch's
                                    // field list, along with the branch_* extras.
                                    sendNameString = branchButton.getText().toString().trim();
                                    sendAddress1String = address1TextView.getText().toString().trim();
                                    sendAddress2String = address2TextView.getText().toString().trim();
                                    sendCityString = cityTextView.getText().toString().trim();
                                    sendPostalcodeString = poboxTextView.getText().toString().trim();
                                    sendPhoneString = phoneTextView.getText().toString().trim();
                                    sendWorkingHoursString = workingHoursTextView.getText().toString().trim();
                                    sendLocationMapString = branch_locationMapString;
                                    sendAddressTypeString = branch_addressTypeString;
                                    sendBranchCodeString = branch_branchCodeString;

                                    ed.putString("RENEW_VERIFY_NAME", sendNameString);
                                    ed.putString("RENEW_VERIFY_ADDRESS1", sendAddress1String);
                                    ed.putString("RENEW_VERIFY_ADDRESS2", sendAddress2String);
                                    ed.putString("RENEW_VERIFY_CITY", sendCityString);
                                    ed.putString("RENEW_VERIFY_POSTAL", sendPostalcodeString);
                                    ed.putString("RENEW_VERIFY_PHONE", sendPhoneString);
                                    ed.putString("RENEW_VERIFY_WORKING_HOURS", sendWorkingHoursString);
                                    ed.putString("RENEW_VERIFY_LOCATIONMAP", sendLocationMapString);
                                    ed.putString("RENEW_VERIFY_ADDRTYPE", sendAddressTypeString);
                                    ed.putString("RENEW_VERIFY_BRANCHCODE", sendBranchCodeString);
                                    ed.apply();

                                    Intent intent = new Intent(RenewalVerifyInfoActivity.this, RenewalPaymentPlanActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("INSTALLNUMBER", numberOfInstallments);
                                    intent.putExtra("PAYENTERED", totalAmountTextView.getText().toString().trim());
                                    startActivity(intent);
                                }
                            }
                        });

                alertDialog.show();
            } else if (v == addressButton) {

                // showDialog creates the dialog through onCreateDialog the first time its id is
                // used. Each handler calls removeDialog on close, so the next tap builds a fresh
                // one.
                showDialog(ADDRESS_DIALOG);
            } else if (v == branchButton) {

                // Without branches there is nothing to list, so an alert appears instead of an
                // empty dialog.
                if (branch_list_items.size() > 0) {
                    showDialog(BRANCH_DIALOG);
                } else {
                    DialogClass.createDAlertDialog(RenewalVerifyInfoActivity.this,
                            "Renewal@No Branches are Available",
                            false);
                }
            } else if (v == installmentsButton) {

                showDialog(INSTALLMENTS_DIALOG);
            } else if (v == total_fee_label) {

                showDialog(TOTALFEE_DIALOG);
            } else if (v == total_tax_label) {

                // The test is on the raw reply text. The dialog is skipped only when the tax came
                // back exactly "0.00"; "0" or "" still opens it.
                if (!totalTaxAmount.equals("0.00")) {
                    showDialog(TOTALTAX_DIALOG);
                }
            } else if (v == locationmapTextView) {
                // the location map link has no action
            } else if (v == details_btn_TextView) {
                // Collapsing hides all four parts. Expanding shows the unit rows when units exist,
                // or the verifyContractTextView message when none do, plus the duration row and
                // the detail table.
                if (detailsBoolean) {
                    detailsBoolean = false;
                    verifyContractLayout.setVisibility(View.GONE);
                    verifyContractTextView.setVisibility(View.GONE);
                    contract_duration_TableRow.setVisibility(View.GONE);
                    building_details_TableLayout.setVisibility(View.GONE);
                } else {
                    detailsBoolean = true;

                    if (rentalunit_list_items.size() != 0) {
                        verifyContractLayout.setVisibility(View.VISIBLE);
                        verifyContractTextView.setVisibility(View.GONE);
                    } else if (rentalunit_list_items.size() == 0) {
                        verifyContractLayout.setVisibility(View.GONE);
                        verifyContractTextView.setVisibility(View.VISIBLE);
                    }
                    contract_duration_TableRow.setVisibility(View.VISIBLE);
                    building_details_TableLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // Builds each managed dialog on first use of its id. The three list dialogs share the
    // custom_spinner layout, in which a row tap only records a position and Done applies it. The
    // fee and tax dialogs share break_popup and list one row for each key in listHashMap1 or
    // listHashMap2. Every close path calls removeDialog, so the next showDialog rebuilds the
    // dialog from current data.
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case ADDRESS_DIALOG: {

                addressDialog = new Dialog(RenewalVerifyInfoActivity.this);
                addressDialog.setCancelable(true);
                addressDialog.setCanceledOnTouchOutside(true);
                addressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                addressDialog.setContentView(R.layout.custom_spinner);
                addressDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                final ListView listView = (ListView) addressDialog
                        .findViewById(R.id.spinnerListview);
                Button doneButton = (Button) addressDialog
                        .findViewById(R.id.doneBtn);

                listView.setAdapter(new ArrayAdapter<>(this,
                        R.layout.simple_list_item_single_choice, addressList));
                // Checks the row chosen last time. A tap followed by a cancel still updates
                // addressSelectedPosition, so the next opening checks that row even though the
                // button text did not change.
                listView.setItemChecked(addressSelectedPosition, true);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The same expired check as in onClick: a tap that comes with the session
                        // alert only clears the flag.
                        if (SessionHandler.expired) {
                            // do nothing
                            SessionHandler.expired=false;
                        } else {
                            addressSelectedPosition = position;
                        }
                    }
                });
                doneButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.expired) {
                            // do nothing
                            SessionHandler.expired=false;
                        } else {
                            listView.setItemChecked(addressSelectedPosition,
                                    true);
                            // The button text becomes the source of truth. Ok in the Remarks
                            // dialog picks its address path from this text.
                            addressButton.setText(listView.getItemAtPosition(
                                    addressSelectedPosition).toString());
                            if (addressButton.getText().toString().trim()
                                    .equals("Registered Address")) {
                                registeredTableLayout.setVisibility(View.VISIBLE);
                                newAddressTableLayout.setVisibility(View.GONE);
                                nameTextView.setVisibility(View.VISIBLE);
                                branchButton.setVisibility(View.GONE);
                                name_labelTextView.setText(R.string.renew_name_text);
                                nameTextView.setText(nameString);
                                address1TextView.setText(address1String);
                                address2TextView.setText(address2String);
                                cityTextView.setText(cityString);
                                poboxTextView.setText(postalcodeString);
                                phoneTextView.setText(phoneString);
                                // Switching back to the registered address restores the values
                                // from the reply and the courier note, replacing any branch
                                // details shown earlier.
                                workingHoursTextView.setText("Courier applicable only for UAE");

                            } else if (addressButton.getText().toString().trim()
                                    .equals("New Address")) {
                                registeredTableLayout.setVisibility(View.GONE);
                                newAddressTableLayout.setVisibility(View.VISIBLE);
                                workingHoursTextView.setText("Courier applicable only for UAE");
                            } else if (addressButton.getText().toString().trim()
                                    .equals("Collect from Branch")) {
                                registeredTableLayout.setVisibility(View.VISIBLE);
                                newAddressTableLayout.setVisibility(View.GONE);
                                nameTextView.setVisibility(View.GONE);
                                branchButton.setVisibility(View.VISIBLE);
                                name_labelTextView.setText(R.string.renew_verify_branch_text);

                                // Choosing Collect from Branch shows the first branch right away.
                                // Its name is then looked up in listHashMap to fill the address
                                // rows.
                                if (branch_list_items.size() > 0) {

                                    branchButton
                                            .setText(branch_list_items.get(0)
                                                    .get(KEY_NAME));
                                    DuplicateHashMap entry = new DuplicateHashMap();

                                    entry = listHashMap;

                                    List<String> addressBranchList = new ArrayList<>();
                                    addressBranchList.clear();

                                    // Every entry is scanned, so if two entries had the same key
                                    // the last one would win. Branch names come from the same NAME
                                    // values used as keys, so a match is expected, and without one
                                    // the empty list would throw on get(1).
                                    for (Map.Entry<String, List<String>> entrys : entry
                                            .entrySet()) {
                                        String key = entrys.getKey().toString();

                                        if (branchButton.getText().toString()
                                                .equals(key)) {
                                            addressBranchList = entrys.getValue();
                                        }

                                    }

                                    // Indices follow the order the list was built in
                                    // doInBackground: 1 address1, 2 address2, 3 city, 4 postal
                                    // code, 5 phone, 6 working hours, 7 location map, 8 address
                                    // type, 9 branch code.
                                    address1TextView.setText(addressBranchList
                                            .get(1).toString());
                                    address2TextView.setText(addressBranchList
                                            .get(2).toString());
                                    cityTextView.setText(addressBranchList
                                            .get(3).toString());
                                    poboxTextView.setText(addressBranchList
                                            .get(4).toString());
                                    phoneTextView.setText(addressBranchList
                                            .get(5).toString());
                                    workingHoursTextView
                                            .setText(addressBranchList.get(6)
                                                    .toString());
                                    branch_locationMapString = addressBranchList
                                            .get(7).toString();
                                    branch_branchCodeString = addressBranchList
                                            .get(9).toString();
                                    branch_addressTypeString = addressBranchList
                                            .get(8).toString();
                                }
                            }

                            addressDialog.dismiss();
                            // removeDialog drops the cached dialog. Without it, the next
                            // showDialog would reuse this instance and onCreateDialog would not
                            // run again.
                            removeDialog(ADDRESS_DIALOG);
                        }

                    }
                });

                addressDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // A cancel by back press or an outside tap closes the dialog
                                // without applying the recorded position.
                                addressDialog.dismiss();
                                removeDialog(ADDRESS_DIALOG);
                            }

                        });

                return addressDialog;
            }
            case BRANCH_DIALOG: {

                branchDialog = new Dialog(RenewalVerifyInfoActivity.this);
                branchDialog.setCancelable(true);
                branchDialog.setCanceledOnTouchOutside(true);
                branchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                branchDialog.setContentView(R.layout.custom_spinner);
                branchDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                final ListView listView = (ListView) branchDialog
                        .findViewById(R.id.spinnerListview);
                Button doneButton = (Button) branchDialog.findViewById(R.id.doneBtn);

                listView.setAdapter(new ArrayAdapter<>(this,
                        R.layout.simple_list_item_single_choice, branchesList));
                // branchSelectedPosition survives between openings, so the branch chosen last is
                // checked again.
                listView.setItemChecked(branchSelectedPosition, true);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (SessionHandler.expired) {
                            // do nothing
                            SessionHandler.expired=false;
                        } else {
                            branchSelectedPosition = position;
                        }
                    }
                });
                doneButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.expired) {
                            // do nothing
                            SessionHandler.expired=false;
                        } else {

                            // The branch lookup below repeats the one in the address dialog. It
                            // copies the chosen branch's fields by the same indices.
                            listView.setItemChecked(branchSelectedPosition, true);
                            branchButton.setText(listView.getItemAtPosition(
                                    branchSelectedPosition).toString());

                            DuplicateHashMap entry = new DuplicateHashMap();

                            entry = listHashMap;

                            List<String> addressBranchList = new ArrayList<>();
                            addressBranchList.clear();

                            for (Map.Entry<String, List<String>> entrys : entry
                                    .entrySet()) {
                                String key = entrys.getKey().toString();

                                if (branchButton.getText().toString().equals(key)) {
                                    addressBranchList = entrys.getValue();
                                }

                            }

                            address1TextView.setText(addressBranchList.get(1)
                                    .toString());
                            address2TextView.setText(addressBranchList.get(2)
                                    .toString());
                            cityTextView
                                    .setText(addressBranchList.get(3).toString());
                            poboxTextView.setText(addressBranchList.get(4)
                                    .toString());
                            phoneTextView
                                    .setText(addressBranchList.get(5).toString());
                            workingHoursTextView.setText(addressBranchList
                                    .get(6).toString());
                            branch_locationMapString = addressBranchList.get(7)
                                    .toString();
                            branch_branchCodeString = addressBranchList.get(9)
                                    .toString();
                            branch_addressTypeString = addressBranchList.get(8)
                                    .toString();

                            branchDialog.dismiss();
                            removeDialog(BRANCH_DIALOG);
                        }
                    }
                });

                branchDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                branchDialog.dismiss();
                                removeDialog(BRANCH_DIALOG);
                            }

                        });

                return branchDialog;
            }
            case INSTALLMENTS_DIALOG: {

                installmentsDialog = new Dialog(RenewalVerifyInfoActivity.this);
                installmentsDialog.setCancelable(true);
                installmentsDialog.setCanceledOnTouchOutside(true);
                installmentsDialog
                        .requestWindowFeature(Window.FEATURE_NO_TITLE);
                installmentsDialog.setContentView(R.layout.custom_spinner);
                installmentsDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                final ListView listView = (ListView) installmentsDialog
                        .findViewById(R.id.spinnerListview);
                Button doneButton = (Button) installmentsDialog
                        .findViewById(R.id.doneBtn);

                listView.setAdapter(new ArrayAdapter<>(this,
                        R.layout.simple_list_item_single_choice,
                        installmentsList));
                // Reset on every creation to the last row, which is the largest count offered.
                // With "1", "2" and "4" the row "4" is checked, even if "2" was chosen before.
                // With an empty list the position becomes -1.
                installmentsSelectedPosition = installmentsList.size() - 1;
                listView.setItemChecked(installmentsSelectedPosition, true);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (SessionHandler.expired) {
                            // do nothing
                            SessionHandler.expired=false;
                        } else {
                            installmentsSelectedPosition = position;
                        }
                    }
                });
                doneButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.expired) {
                            // do nothing
                            SessionHandler.expired=false;
                        } else {
                            // With no options the position is -1, so Done leaves the button and
                            // numberOfInstallments unchanged and just closes.
                            if (installmentsSelectedPosition >= 0) {
                                listView.setItemChecked(installmentsSelectedPosition,
                                        true);
                                installmentsButton
                                        .setText(listView.getItemAtPosition(
                                                installmentsSelectedPosition).toString());
                                // The count sent as INSTALLNUMBER is read back from the button
                                // text, so it is always one of the offered strings.
                                numberOfInstallments = installmentsButton.getText()
                                        .toString().trim();
                            }

                            installmentsDialog.dismiss();
                            removeDialog(INSTALLMENTS_DIALOG);
                        }
                    }
                });

                installmentsDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                installmentsDialog.dismiss();
                                removeDialog(INSTALLMENTS_DIALOG);
                            }

                        });

                return installmentsDialog;
            }
            case TOTALFEE_DIALOG: {
                // knowledge dirham, Ejari Fees , renewal FEE
                totalfeeDialog = new Dialog(RenewalVerifyInfoActivity.this);
                totalfeeDialog.setCancelable(true);
                totalfeeDialog.setCanceledOnTouchOutside(true);
                // A color of 0 is fully transparent, so only the inflated break_popup content
                // shows.
                totalfeeDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(0));
                totalfeeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                totalfeeDialog.setContentView(R.layout.break_popup);
                totalfeeDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                LinearLayout pop_up_layout = (LinearLayout) totalfeeDialog
                        .findViewById(R.id.pop_up_layout);

                pop_up_layout.removeAllViews();
                // One popup_inflator row per fee key, showing the key and the first value stored
                // under it, trimmed. Rows come out in the map's iteration order.
                for (Map.Entry<String, List<String>> entry : listHashMap1.entrySet()) {
                    String key = entry.getKey();

                    List<String> value = entry.getValue();

                    LayoutInflater inflater = (LayoutInflater) this
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflate your custom layout
                    View rowView = inflater
                            .inflate(R.layout.popup_inflator, null);
                    TextView kd = (TextView) rowView
                            .findViewById(R.id.knowledge_key);
                    TextView kd_value = (TextView) rowView
                            .findViewById(R.id.knowledge_value);
                    kd.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                    kd_value.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                    if (!key.equals("")) {
                        kd.setText(key);
                    }
                    if (!value.equals("")) {
                        kd_value.setText(value.get(0).toString().trim());
                    }

                    pop_up_layout.addView(rowView);
                }
                Button closeButton = (Button) totalfeeDialog
                        .findViewById(R.id.close_bttn);
                closeButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.expired) {
                            // do nothing
                            SessionHandler.expired=false;
                        } else {
                            totalfeeDialog.dismiss();
                            removeDialog(TOTALFEE_DIALOG);
                        }

                    }
                });
                totalfeeDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                totalfeeDialog.dismiss();
                                removeDialog(TOTALFEE_DIALOG);
                            }

                        });
                return totalfeeDialog;
            }
            case TOTALTAX_DIALOG: {
                totaltaxDialog = new Dialog(RenewalVerifyInfoActivity.this);
                totaltaxDialog.setCancelable(true);
                totaltaxDialog.setCanceledOnTouchOutside(true);
                totaltaxDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(0));
                totaltaxDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                totaltaxDialog.setContentView(R.layout.break_popup);
                totaltaxDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                LinearLayout pop_up_layout = (LinearLayout) totaltaxDialog
                        .findViewById(R.id.pop_up_layout);

                pop_up_layout.removeAllViews();
                for (Map.Entry<String, List<String>> entry : listHashMap2.entrySet()) {
                    String key = entry.getKey();

                    List<String> value = entry.getValue();

                    LayoutInflater inflater = (LayoutInflater) this
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflate your custom layout
                    View rowView = inflater
                            .inflate(R.layout.popup_inflator, null);
                    TextView kd = (TextView) rowView
                            .findViewById(R.id.knowledge_key);
                    TextView kd_value = (TextView) rowView
                            .findViewById(R.id.knowledge_value);
                    kd.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                    kd_value.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                    if (!key.equals("")) {
                        kd.setText(key);
                    }
                    if (!value.equals("")) {
                        kd_value.setText(value.get(0).toString().trim());
                    }

                    pop_up_layout.addView(rowView);
                }


                // Both breakdowns share the break_popup layout. The tax dialog changes its two
                // header texts to tax labels, while the fee dialog keeps the layout's texts.
                TextView textViewCancel = (TextView) totaltaxDialog.findViewById(R.id.close_img);
                TextView textViewTaxDetails = (TextView) totaltaxDialog.findViewById(R.id.tv_popupdialog_taxdetails);
                textViewCancel.setText("Tax Details");
                textViewTaxDetails.setText("Tax");
                Button closeButton = (Button) totaltaxDialog
                        .findViewById(R.id.close_bttn);
                closeButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.expired) {
                            // do nothing
                            SessionHandler.expired=false;
                        } else {
                            totaltaxDialog.dismiss();
                            removeDialog(TOTALTAX_DIALOG);
                        }

                    }
                });
                totaltaxDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                totaltaxDialog.dismiss();
                                removeDialog(TOTALTAX_DIALOG);
                            }

                        });
                return totaltaxDialog;
            }

        }

        // Ids not handled above return null, so showDialog shows nothing for them.
        return null;
    }

    // For session management
    @Override
    protected void onDestroy() {
        // Stops the session disconnect timer and dismisses a progress dialog still on screen, so
        // it is not left attached to a destroyed activity.
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
        if (addressProgressDialog != null && addressProgressDialog.isShowing()) {
            addressProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home id is handled here. Every item still goes on to the superclass.
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Each return to the screen restarts the disconnect timer and makes the footer visible
        // again.
        super.onResume();
        // For session management
        SessionHandler.resetDisconnectTimer();
        footerLayoutId.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        // Starts an analytics session with FlurryAgent; onStop ends it, so each visible period of
        // the activity counts as one session.
        super.onStart();

        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    // Android calls this at the start of each key or touch dispatch to the activity, ahead of the
    // click handlers. With SessionHandler.expired set it shows the session-expired alert and leaves
    // the flag set, so the click handler that follows can swallow the click. The disconnect timer
    // is reset on every interaction either way.
    @Override
    public void onUserInteraction() {
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(RenewalVerifyInfoActivity.this,
                    "Renewal@Your session has been expired",
                    false);
        }
        SessionHandler.resetDisconnectTimer();
    }
}
