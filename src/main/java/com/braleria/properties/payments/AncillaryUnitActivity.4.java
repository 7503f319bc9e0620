package com.braleria.properties.payments;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.AmountDetails;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for a lease's ancillary units. It shows the header of the contract picked on
 * ContractScreenActivity, and it handles the unit type, available unit, associated unit, add,
 * reset and next buttons through the single onClick of this class. The static lists are shared by
 * every instance of this activity and outlive it.
 */
public class AncillaryUnitActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    public String SOAP_ACTION_GET_ANCILLARY_UNITS;
    public String METHOD_NAME_GET_ANCILLARY_UNITS;
    public String SOAP_ACTION_GET_RENTCALC_ONETIME_POST;
    public String METHOD_NAME_GET_RENTCALC_ONETIME_POST;
    public String SOAP_ACTION_PM_ANCILLARY_UNIT;
    public String METHOD_NAME_PM_ANCILLARY_UNIT;
    public String SOAP_ACTION_GET_Dyn_Table_Info;
    public String METHOD_NAME_GET_Dyn_Table_Info;
    public String SOAP_ACTION_PAYMENT_NO_GENERATE;
    public String METHOD_NAME_PAYMENT_NO_GENERATE;
    public String SOAP_ACTION_CREATE_BACKUP;
    public String METHOD_NAME_CREATE_BACKUP;
    public String SOAP_ACTION_GET_TEXT;
    public String METHOD_NAME_GET_TEXT;
    public String SOAP_ACTION_UPDATE_PAYMENT_CONFIRM;
    public String METHOD_NAME_UPDATE_PAYMENT_CONFIRM;
    public String SOAP_ACTION_UPDATE_CANCELLED_REQUEST;
    public String METHOD_NAME_UPDATE_CANCELLED_REQUEST;
    public String SOAP_ACTION_GET_Post_Activity_Amount;
    public String METHOD_NAME_GET_Post_Activity_Amount;
    TextView contractNumTextView;
    TextView buildingNumTextView;
    TextView contractTypeTextView;
    TextView contractDurationTextView;
    TextView currentOutstandTextView;
    Button unittypeButton;
    Button availableUnitButton;
    Button associatedUnitButton;
    TextView durationTextView;
    TextView leaseAmtTextView;
    TextView annualrentTextView;
    TextView totalTextView;
    TextView innovationTextView;
    TextView knowledgeTextView;
    TextView ancitotalTextView;
    TextView texAmountTextView;
    LinearLayout amountLinearLayout;
    Button addButton;
    Button resetButton;
    Button renewalForwardButton;
    List<String> unitTypeList;
    List<String> availableUnitList;
    List<String> associatedUnitList;
    List<AmountDetails> amountDetailsList;
    List<String> checkArrayList;
    String statusString;
    String contractNumString;
    String buildunitNumString;
    String contractTypeString;
    String contractDurationString;
    String contractOutstandString;
    String startdateString;
    ObscuredSharedPreferences prefs;
    String tenantNumber;
    NumberFormat numberFormat;
    /**
     * Because these lists are static, data from an earlier visit stays until it is cleared, so
     * onCreate empties them before this screen loads anything.
     */
    static ArrayList<HashMap<String, String>> etrental_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> paydetails_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> header_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> ancillaryunit_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> associated_flat_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> unit_type_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> lockunlock_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<>();
    ArrayList<Integer> checked_contract_list;
    List<List<LeaseOfCustomer>> get_contracts_list_items;
    String dateStringCancel;
    int group_position;
    protected Toolbar mToolbar;
    SharedPreferences sharedpreferences;
     /**
      * Public and static so other classes can reach the footer and arrow views. They are
      * reassigned on each onCreate, so they always point at the views of the most recently created
      * instance.
      */
     public static LinearLayout footerLayoutId;
     public static ImageView arrowUpImgViewId;
    LinearLayout linearLayoutmain;
    String surveyStatus;
    String surveyMsg;
    String surveyPath;
    String surveyopen;
    LinearLayout ll_menu_feedback_image;
    LinearLayout ll_menu_feedback_textview;

    LinearLayout ll_menu_livechat_image;
    LinearLayout ll_menu_livechat_textview;
    String liveChatStatus;
    String liveChatMsg;
    String liveChatPath;

    /**
     * Builds the footer, feedback and live chat entries, reads the tenant number, prepares today's
     * date and the amount format, and fills the contract header. The ancillary data load starts
     * only when a network connection is up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ancillary_unit_phase2);
        // Fullscreen hides the status bar for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
        footerLayoutId= (LinearLayout) findViewById(R.id.footerLayoutId);
        linearLayoutmain = (LinearLayout) findViewById(R.id.ll_AncillaryUnitScreen_mainlayout);

        // Mode 0 is Context.MODE_PRIVATE. A missing key reads as "", so with no stored survey
        // status the feedback entry is shown.
        sharedpreferences = getSharedPreferences("feedback_Prefs", 0);
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");
        surveyopen =getIntent().getStringExtra("Survey");

        ll_menu_feedback_image = (LinearLayout)findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout)findViewById(R.id.ll_menu_feedback_transscreen_textview);
        // Only an explicit "0" hides the feedback entry. Any other value, including "", shows it.
        if (surveyStatus!=null && surveyStatus.equals("0")){
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        }
        else{
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.showServey(linearLayoutmain, AncillaryUnitActivity.this, surveyPath);
            }
        });

        // The same preferences file is read again, this time for the live chat keys.
        sharedpreferences = getSharedPreferences("feedback_Prefs", 0);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");

        ll_menu_livechat_image = (LinearLayout)findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout)findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
        // Unlike the survey entry, an empty or missing LiveChatStatus also hides live chat.
        if (liveChatStatus!=null && liveChatStatus.equals("0") || liveChatStatus.equals("")){
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        }
        else{
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.showLiveChat(linearLayoutmain, AncillaryUnitActivity.this, liveChatPath);
            }
        });

        LinearLayout accountLl = (LinearLayout) findViewById(R.id.accountBtnLayout);
        accountLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With CLEAR_TOP, an existing TransactionsScreenActivity in the back stack is
                // brought forward and the activities above it are finished, so repeated footer
                // taps do not pile up copies.
                Intent accountIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes");
                startActivity(accountIntent);
            }
        });
        // The image and its surrounding layout start the same screen with the same flags and
        // extras. Keep each pair in sync when one changes.
        ImageView accountImage = (ImageView) findViewById(R.id.accountImage);
        accountImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent accountIntent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes");
                startActivity(accountIntent);
            }
        });
        LinearLayout propertyLl = (LinearLayout) findViewById(R.id.searchBtnLayout);
        propertyLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent props = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                props.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This screen receives a different "login" value from the other footer targets,
                // and it is passed as it stands.
                props.putExtra("login", "yes@FindPropert");
                startActivity(props);
            }
        });


        ImageView propertyImage = (ImageView) findViewById(R.id.searchImage);
        propertyImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent props = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                props.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                props.putExtra("login", "yes@FindPropert");
                startActivity(props);
            }
        });

        LinearLayout eServiceLl = (LinearLayout) findViewById(R.id.eService_BtnLayout);
        eServiceLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.putExtra("login", "yes");
                startActivity(homeIntent);
            }
        });

        ImageView eServiceImage = (ImageView) findViewById(R.id.eService_Image);
        eServiceImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.putExtra("login", "yes");
                startActivity(homeIntent);
            }
        });
        LinearLayout profileLl = (LinearLayout) findViewById(R.id.profileBtnLayout);
        profileLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent accountIntent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes");
                startActivity(accountIntent);
            }
        });
        ImageView profileImage = (ImageView) findViewById(R.id.profileImage);
        profileImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent accountIntent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accountIntent.putExtra("login", "yes");
                startActivity(accountIntent);
            }
        });

        SessionHandler.var = false;
        // The tenant number comes from the login preferences. It is "" when no value is stored.
        prefs = ObscuredSharedPreferences.getPrefs(AncillaryUnitActivity.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");
        // Builds today's date in two forms from the device clock and default time zone.
        Calendar c = Calendar.getInstance();
        int yearInt = c.get(Calendar.YEAR);
        int monthInt = c.get(Calendar.MONTH);
        int dayInt = c.get(Calendar.DAY_OF_MONTH);
        String dayString;
        String monthString;
        dayString = String.valueOf(dayInt).trim();
        // Calendar.MONTH is zero-based, hence the +1. Month index 2 becomes "3" and is then padded
        // to "03".
        monthString = String.valueOf(monthInt + 1).trim();
        if (monthString.length() == 1) {
            monthString = "0" + monthString;
        }
        if (dayString.length() == 1) {
            dayString = "0" + dayString;
        }
        // For day 5 and month index 2, startdateString is "<year>-03-05" and dateStringCancel is
        // "<year>0305". Both always have a two-digit month and day.
        startdateString = yearInt + "-" + monthString + "-" + dayString;
        dateStringCancel = yearInt + monthString + dayString;
        // Uses the default locale, so grouping and decimal signs follow the device. For example,
        // 1234567.891 shows as "1,234,567.89" in an English locale, and 0.5 shows as "0.50".
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumIntegerDigits(1);
        // Values with more than 10 integer digits lose their high-order digits when formatted,
        // rather than failing.
        numberFormat.setMaximumIntegerDigits(10);
        numberFormat.setGroupingUsed(true);

        // These two lists are static, so entries left by an earlier instance would otherwise show
        // up again.
        header_list_items.clear();
        ancillaryunit_list_items.clear();
        unitTypeList.clear();
        availableUnitList.clear();
        associatedUnitList.clear();
        amountDetailsList.clear();
        return_list_items.clear();
        paydetails_list_items.clear();
        etrental_list_items.clear();
        associated_flat_list_items.clear();
        unit_type_list_items.clear();
        lockunlock_list_items.clear();
        results_list_items.clear();
        update_list_items.clear();
        checkArrayList.clear();
        checked_contract_list.clear();
        get_contracts_list_items.clear();

        // These are the same list objects that ContractScreenActivity holds, not copies. A change
        // made through either name is seen by both.
        checked_contract_list = ContractScreenActivity.checked_list;
        get_contracts_list_items = ContractScreenActivity.allLeaseOfCustomersList_for_expand;
        // The group position is copied as an int at this point. Later changes on
        // ContractScreenActivity are not seen here.
        group_position = ContractScreenActivity.group_position;

        contractNumTextView = (TextView) findViewById(R.id.anci_contract_number);
        buildingNumTextView = (TextView) findViewById(R.id.anci_build_unitnumber);
        contractTypeTextView = (TextView) findViewById(R.id.anci_contract_type);
        contractDurationTextView = (TextView) findViewById(R.id.anci_contract_duration);
        currentOutstandTextView = (TextView) findViewById(R.id.anci_current_outstanding);

        TextView contractNumLabelTextView = (TextView) findViewById(R.id.contractnumber_label_tv);
        TextView buildingNumLabelTextView = (TextView) findViewById(R.id.anci_build_unitnumber_label);
        TextView contractTypeLabelTextView = (TextView) findViewById(R.id.anci_contract_type_label);
        TextView contractDurationLabelTextView = (TextView) findViewById(R.id.anci_contract_duration_label);
        TextView currentOutstandLabelTextView = (TextView) findViewById(R.id.anci_current_outstanding_label);
        TextView currentOutstandLabelTextView1 = (TextView) findViewById(R.id.anci_current_outstanding_label1);

        contractNumLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        buildingNumLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        contractTypeLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        contractDurationLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        currentOutstandLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        currentOutstandLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        contractNumTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        buildingNumTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        contractTypeTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        contractDurationTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        currentOutstandTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));

        // Only the first checked index is used. group_position must index the outer list and the
        // checked index must fit its inner list, or get throws IndexOutOfBoundsException. If
        // either list is empty, the header views keep their layout text.
        if ((checked_contract_list.size() != 0) && (get_contracts_list_items.size() != 0)) {
            statusString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getActive();
            contractNumString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber();
            // The building and unit numbers are joined with "-". For example, building "12" and
            // unit "304" give "12-304".
            buildunitNumString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getBuildingNumber() + "-" +
                    get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getUnitNumber();
            contractTypeString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractType();
            contractDurationString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractDuration();
            contractOutstandString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getTotal();
            // Parsing drops leading zeros, so "000123" shows as "123". A non-numeric value, or one
            // outside the int range, throws NumberFormatException.
            contractNumTextView.setText(String.valueOf(Integer.parseInt(contractNumString)));
            buildingNumTextView.setText(buildunitNumString);
            contractTypeTextView.setText(contractTypeString);
            contractDurationTextView.setText(contractDurationString);
            // The outstanding amount goes through the two-decimal format. "1500.5" shows as
            // "1,500.50" in an English locale. A null value throws NullPointerException, and
            // non-numeric text throws NumberFormatException.
            currentOutstandTextView.setText(numberFormat.format(Double.parseDouble(contractOutstandString)));


        }

        SOAP_ACTION_GET_ANCILLARY_UNITS = "http://tempuri.org/" + METHOD_NAME_GET_ANCILLARY_UNITS;
        SOAP_ACTION_GET_RENTCALC_ONETIME_POST = "http://tempuri.org/" + METHOD_NAME_GET_RENTCALC_ONETIME_POST;
        SOAP_ACTION_GET_Dyn_Table_Info = "http://tempuri.org/" + METHOD_NAME_GET_Dyn_Table_Info;
        SOAP_ACTION_PM_ANCILLARY_UNIT = "http://tempuri.org/" + METHOD_NAME_PM_ANCILLARY_UNIT;
        SOAP_ACTION_PAYMENT_NO_GENERATE = "http://tempuri.org/" + METHOD_NAME_PAYMENT_NO_GENERATE;
        SOAP_ACTION_GET_TEXT = "http://tempuri.org/" + METHOD_NAME_GET_TEXT;
        SOAP_ACTION_CREATE_BACKUP = "http://tempuri.org/" + METHOD_NAME_CREATE_BACKUP;
        SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "http://tempuri.org/" + METHOD_NAME_UPDATE_PAYMENT_CONFIRM;
        SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "http://tempuri.org/" + METHOD_NAME_UPDATE_CANCELLED_REQUEST;
        SOAP_ACTION_GET_Post_Activity_Amount = "http://tempuri.org/" + METHOD_NAME_GET_Post_Activity_Amount;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The built-in title is hidden because toollbar_title carries the screen title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The home-as-up arrow icon is replaced with this drawable. Its tap still arrives through
        // the options menu callbacks.
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        final TextView mTitle = (TextView) findViewById(R.id.toollbar_title);
        mTitle.setText(R.string.anc_header_text);
        unittypeButton = (Button) findViewById(R.id.unit_type_bttn);
        unittypeButton.setOnClickListener(this);
        availableUnitButton = (Button) findViewById(R.id.pavailable_units_bttn);
        availableUnitButton.setOnClickListener(this);
        associatedUnitButton = (Button) findViewById(R.id.associated_units_bttn);
        associatedUnitButton.setOnClickListener(this);
        durationTextView = (TextView) findViewById(R.id.duration_text);
        leaseAmtTextView = (TextView) findViewById(R.id.lease_amount_text);
        annualrentTextView = (TextView) findViewById(R.id.annual_rent);
        totalTextView = (TextView) findViewById(R.id.total_text);

        TextView unittypeButtonLabelTextView = (TextView) findViewById(R.id.unit_type_bttn_label);
        TextView availableUnitButtonLabelTextView = (TextView) findViewById(R.id.pavailable_units_bttn_label);
        TextView associatedUnitButtonLabelTextView = (TextView) findViewById(R.id.associated_units_bttn_label);

        unittypeButtonLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        availableUnitButtonLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        associatedUnitButtonLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));

        TextView ancTextLabelTextView = (TextView) findViewById(R.id.anc_text_label);
        ancTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        TextView durationTextLabelTextView = (TextView) findViewById(R.id.duration_text_label);
        TextView leaseAmtTextLabelTextView = (TextView) findViewById(R.id.lease_amount_text_label);
        TextView leaseAmtTextLabelTextView1 = (TextView) findViewById(R.id.lease_amount_text_label1);
        TextView annualrentLabelTextView = (TextView) findViewById(R.id.annual_rent_label);
        TextView annualrentLabelTextView1 = (TextView) findViewById(R.id.annual_rent_label1);
        TextView totalTextLabelTextView = (TextView) findViewById(R.id.total_text_label);
        TextView totalTextLabelTextView1 = (TextView) findViewById(R.id.total_text_label1);

        durationTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        leaseAmtTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        leaseAmtTextLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        annualrentLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        annualrentLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        totalTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        totalTextLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        innovationTextView = (TextView) findViewById(R.id.innovation_fee_text);
        knowledgeTextView = (TextView) findViewById(R.id.knowledge_dirham_text);
        ancitotalTextView = (TextView) findViewById(R.id.ancillary_total_text);
        texAmountTextView = (TextView) findViewById(R.id.tex_dirham_text);
        TextView innovationTextLabelTextView = (TextView) findViewById(R.id.innovation_fee_text_label);
        TextView innovationTextLabelTextView1 = (TextView) findViewById(R.id.innovation_fee_text_label1);
        TextView knowledgeTextLabelTextView = (TextView) findViewById(R.id.knowledge_dirham_text_label);
        TextView knowledgeTextLabelTextView1 = (TextView) findViewById(R.id.knowledge_dirham_text_label1);
        TextView ancillaryTotalTextLabelTextView = (TextView) findViewById(R.id.ancillary_total_text_label);
        TextView ancillaryTotalTextLabelTextView1 = (TextView) findViewById(R.id.ancillary_total_text_label1);
        TextView texAmountTextLabelTextView1 = (TextView) findViewById(R.id.tex_amount_text_label1);
        TextView texDirhamTextlabelTextView = (TextView) findViewById(R.id.tex_dirham_text_label);

        texAmountTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        texAmountTextLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        texDirhamTextlabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));

        innovationTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        innovationTextLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        knowledgeTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        knowledgeTextLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        ancillaryTotalTextLabelTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        ancillaryTotalTextLabelTextView1.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));

        durationTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        leaseAmtTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        annualrentTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        totalTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        innovationTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        knowledgeTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        ancitotalTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));

        amountLinearLayout = (LinearLayout) findViewById(R.id.ancillary_unit_list_ll);
        addButton = (Button) findViewById(R.id.addBtn);
        addButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.resetBtn);
        resetButton.setOnClickListener(this);
        // The next, add and reset buttons all go to this class's onClick, so that method must tell
        // them apart by view id.
        renewalForwardButton = (Button) findViewById(R.id.ancillary_next);
        renewalForwardButton.setOnClickListener(this);
        addButton.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));
        resetButton.setTypeface(CommonFunction.font(AncillaryUnitActivity.this, "akrobat_bold"));

        // getActiveNetworkInfo returns null when there is no default network, which is why null is
        // checked before isConnected.
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            // The load runs once per onCreate. A connection that comes back later does not restart
            // it.
            AncillaryAsyncTask ancillaryAsyncTask = new AncillaryAsyncTask();
            ancillaryAsyncTask.execute();
        } else {
            // The final argument is passed as false to the dialog helper. Nothing is loaded on
            // this path, so the lists cleared above stay empty.
            DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.", false);
        }

    }

}
