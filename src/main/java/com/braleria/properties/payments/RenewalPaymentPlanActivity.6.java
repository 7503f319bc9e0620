package com.braleria.properties.payments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
import java.util.Locale;

/**
 * Renewal payment plan step for a contract chosen on the contract screen. It shows the selected
 * contract number and entered total, and exposes the terms checks and the forward button. The
 * activity itself handles clicks on those views.
 */
public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener {


    String tenantNumber;

    ObscuredSharedPreferences prefs, prefsStatus;
    ObscuredSharedPreferences renewalPrefs;


    String dateString;
    String dateStringCancel;

    NumberFormat numberFormat;

    public String SOAP_ACTION_PM_LEASE = "";
    public String METHOD_NAME_PM_LEASE = "GetSPFM_PM_Lease_Renewal";

    public String SOAP_ACTION_Create_PM_LEASE = "";
    public String METHOD_NAME_Create_PM_LEASE = "SetSPFM_Create_PM_Lease_Renewal";

    public String SOAP_ACTION_CREATE_BACKUP = "";
    public String METHOD_NAME_CREATE_BACKUP = "SETSPFM_CREATE_BACKUP";

    public String SOAP_ACTION_DOMAIN_VALUES = "";
    public String METHOD_NAME_DOMAIN_VALUES = "GetSPFM_DOMAIN_VALUES";

    public String SOAP_ACTION_GET_TEXT = "";
    public String METHOD_NAME_GET_TEXT = "GetSPFM_SOTR_GET_TEXT_KEY";

    public String SOAP_ACTION_PAYMENT_NO_GENERATE = "";
    public String METHOD_NAME_PAYMENT_NO_GENERATE = "";

    public String SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "";
    public String METHOD_NAME_UPDATE_PAYMENT_CONFIRM = "SETSPFM_UPDATE_PAYMENT_CONFIRM";

    public String SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "";
    public String METHOD_NAME_UPDATE_CANCELLED_REQUEST = "SETSPFM_UPDATE_CANCELLED_REQUEST";

    public String SOAP_ACTION_PAYMENTGATEWAY_VALUES = "";
    public String METHOD_NAME_PAYMENTGATEWAY_VALUES = "GET_MOBILEAPP_PAYMENTGATEWAY_VALUES";


    static ArrayList<HashMap<String, String>> domain_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> payments_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> contract_payments_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> lease_condition_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> rentalunit_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> contractfee_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> renewaldata_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> paydetails_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> contracttax_list_items = new ArrayList<HashMap<String, String>>();

    TextView textViewHeader;

    TextView paylistTextView;
    LinearLayout paylistViewLayout;

    ImageView leasetermsCheckImageView;
    ImageView termsCheckImageView;
    TextView termsTextView_label;
    TextView renew_contractTextView_label;
    TextView renew_pay_contract_label;
    TextView payment_totalTextView_label, payment_totalTextView_label1;
    TextView payment_total_text_label, payment_total_text_label1;
    TextView payment_totalTextView;
    TextView leaseTextView;
    TextView termsTextView;
    Button renewalForwardButton;
    TextView renew_contractTextView;

    ArrayList<Integer> checked_contract_list;
    int group_position;
    List<List<LeaseOfCustomer>> get_contracts_list_items;

    List<String> payModeList;
    List<String> payModeListCard;

    String paymentTotal;
    String numberofinstallments;


    ImageView steps_ImageView;

    String contractId;
    String unitNumber;

    ImageView terms_and_condition_txt_label;

    LinearLayout ll_menu_feedback_image, ll_menu_feedback_textview;
    SharedPreferences sharedpreferences;

    String surveyStatus, surveyMsg, surveyPath, surveyopen, leaseTermsStatus;
    LinearLayout linearLayoutmain;
    public static LinearLayout footerLayoutId;
    public static ImageView arrowUpImgViewId;


    String liveChatStatus, liveChatPath, liveChatMsg;
    LinearLayout ll_menu_livechat_image, ll_menu_livechat_textview;

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.renewal_payment_plane_phase2);

        // Hides the status bar while this screen is shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Held in static fields, so they refer to the most recently created instance's views until
        // the next onCreate replaces them.
        arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
        footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
        linearLayoutmain = (LinearLayout) findViewById(R.id.ll_RenewalPaymentPlanescreen_mainlayout);

        // Survey settings drive whether the feedback menu entry is visible and where it leads.
        sharedpreferences = getSharedPreferences("feedback_Prefs", Context.MODE_PRIVATE);//feedback
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");

        surveyopen = getIntent().getStringExtra("Survey");


        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);
        // getString falls back to "", so a missing SurveyStatus still shows the feedback entry.
        // Only the exact value "0" hides it.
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


        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showServey(linearLayoutmain, RenewalPaymentPlanActivity.this, surveyPath);

            }
        });

        // Reopens the same feedback_Prefs file. The live chat keys sit alongside the survey keys.
        sharedpreferences = getSharedPreferences("feedback_Prefs", Context.MODE_PRIVATE);//livechat
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");


        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);
        // Because && binds tighter than ||, this hides the live chat entry when the status is "0"
        // or empty. Any other value shows it.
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
                CommonFunction.showLiveChat(linearLayoutmain, RenewalPaymentPlanActivity.this, liveChatPath);
            }
        });

        LinearLayout accountBtn = (LinearLayout) findViewById(R.id.accountBtnLayout);
        accountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Accountintent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                // With CLEAR_TOP, activities above an existing instance of the target are closed
                // instead of stacking another copy on top.
                Accountintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Accountintent.putExtra("login", "yes");
                startActivity(Accountintent);
            }
        });

        ImageView accountBtn1 = (ImageView) findViewById(R.id.accountImage);
        accountBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Accountintent = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                Accountintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Accountintent.putExtra("login", "yes");
                startActivity(Accountintent);
            }
        });

        LinearLayout searchBtn = (LinearLayout) findViewById(R.id.searchBtnLayout);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchintent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                searchintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchintent.putExtra("login", "yes@FindPropert");
                startActivity(searchintent);
            }
        });


        ImageView searchBtn1 = (ImageView) findViewById(R.id.searchImage);
        searchBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchintent = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                searchintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchintent.putExtra("login", "yes@FindPropert");
                startActivity(searchintent);
            }
        });

        LinearLayout eServicesBtn = (LinearLayout) findViewById(R.id.eService_BtnLayout);
        eServicesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchintent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                searchintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchintent.putExtra("login", "yes");
                startActivity(searchintent);

            }
        });


        ImageView eServicesBtn1 = (ImageView) findViewById(R.id.eService_Image);
        eServicesBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchintent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                searchintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchintent.putExtra("login", "yes");
                startActivity(searchintent);
            }
        });

        LinearLayout profileBtn = (LinearLayout) findViewById(R.id.profileBtnLayout);
        profileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Accountintent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                Accountintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Accountintent.putExtra("login", "yes");
                startActivity(Accountintent);
            }
        });

        ImageView profileBtn1 = (ImageView) findViewById(R.id.profileImage);
        profileBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Accountintent = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                Accountintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Accountintent.putExtra("login", "yes");
                startActivity(Accountintent);
            }
        });


        SessionHandler.var = false;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar replaces the action bar. The default title is hidden in favour of the custom
        // title view, and the up arrow gets its own icon.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        TextView titleTextView = (TextView) findViewById(R.id.toollbar_title);
        titleTextView.setText(R.string.contracts_renewal);

        // tenantNumber falls back to "" when no login value is stored.
        prefs = ObscuredSharedPreferences.getPrefs(RenewalPaymentPlanActivity.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        renewalPrefs = ObscuredSharedPreferences.getPrefs(RenewalPaymentPlanActivity.this, "RENEWAL_VERIFYINFO_DETAILS", Context.MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");


        steps_ImageView = (ImageView) findViewById(R.id.steps_image);

        // Builds today's date in two formats, zero-padding month and day. Calendar.MONTH is
        // zero-based, so index 2 becomes month 3 and is padded to "03". Day 5 becomes "05". The
        // results are "<year>-03-05" for dateString and "<year>0305" for dateStringCancel.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH)).trim();
        int month1 = month + 1;
        String month2 = String.valueOf(month1).trim();
        if (month2.length() == 1) {
            month2 = "0" + month2;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        dateString = year + "-" + month2 + "-" + day;
        dateStringCancel = year + month2 + day;


        // Amounts are formatted with US separators and exactly two decimals. For example, 1234.5
        // is shown as "1,234.50" and 0.3 as "0.30". Values needing more than ten integer digits
        // lose their high-order digits.
        numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumIntegerDigits(1);
        numberFormat.setMaximumIntegerDigits(10);
        numberFormat.setGroupingUsed(true);

        // Each SOAP action is the fixed namespace prefix followed by the matching method name, so
        // renaming a method name also changes its action.
        SOAP_ACTION_PM_LEASE = "http://tempuri.org/" + METHOD_NAME_PM_LEASE;
        SOAP_ACTION_DOMAIN_VALUES = "http://tempuri.org/" + METHOD_NAME_DOMAIN_VALUES;
        SOAP_ACTION_GET_TEXT = "http://tempuri.org/" + METHOD_NAME_GET_TEXT;
        SOAP_ACTION_Create_PM_LEASE = "http://tempuri.org/" + METHOD_NAME_Create_PM_LEASE;
        SOAP_ACTION_PAYMENT_NO_GENERATE = "http://tempuri.org/" + METHOD_NAME_PAYMENT_NO_GENERATE;
        SOAP_ACTION_CREATE_BACKUP = "http://tempuri.org/" + METHOD_NAME_CREATE_BACKUP;
        SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "http://tempuri.org/" + METHOD_NAME_UPDATE_PAYMENT_CONFIRM;
        SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "http://tempuri.org/" + METHOD_NAME_UPDATE_CANCELLED_REQUEST;
        SOAP_ACTION_PAYMENTGATEWAY_VALUES = "http://tempuri.org/" + METHOD_NAME_PAYMENTGATEWAY_VALUES;


        // These lists are static and outlive the activity instance. They are cleared on every
        // creation so rows from an earlier visit do not mix with newly fetched ones.
        payments_list_items.clear();
        contract_payments_list_items.clear();
        lease_condition_list_items.clear();
        rentalunit_list_items.clear();
        contractfee_list_items.clear();
        renewaldata_list_items.clear();
        return_list_items.clear();
        paydetails_list_items.clear();
        results_list_items.clear();
        update_list_items.clear();
        contracttax_list_items.clear();
        checked_contract_list.clear();
        get_contracts_list_items.clear();


        renew_contractTextView = (TextView) findViewById(R.id.renew_pay_contract);
        renew_contractTextView_label = (TextView) findViewById(R.id.renew_pay_contract_label);
        // The label fonts are applied in code, so each label must exist in the layout or
        // findViewById returns null here.
        renew_contractTextView_label.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));

        // These lists and the group index come from static fields of ContractScreenActivity.
        // Whatever the user selected there decides which contract this screen shows.
        checked_contract_list = ContractScreenActivity.checked_list;
        get_contracts_list_items = ContractScreenActivity.allLeaseOfCustomersList_for_expand;
        group_position = ContractScreenActivity.group_position;


        payment_totalTextView = (TextView) findViewById(R.id.payment_total_text);
        payment_totalTextView.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));

        payment_totalTextView_label = (TextView) findViewById(R.id.payment_total_text_label);
        payment_totalTextView_label.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
        payment_totalTextView_label1 = (TextView) findViewById(R.id.payment_total_text_label1);
        payment_totalTextView_label1.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));

        payModeListCard.clear();

        // domain_list_items is static too and is emptied here for the same reason.
        domain_list_items.clear();

        payModeList.clear();


        // Values passed by the screen that started this one. getStringExtra returns null for a key
        // that was not supplied.
        numberofinstallments = getIntent().getStringExtra("INSTALLNUMBER");
        paymentTotal = getIntent().getStringExtra("PAYENTERED");


        // Only the first checked contract in the group chosen on the contract screen is used. With
        // either list empty, contractId and unitNumber stay null and the contract label keeps its
        // layout text.
        if ((checked_contract_list.size() != 0) && (get_contracts_list_items.size() != 0)) {
            contractId = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber();
            unitNumber = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getUnitNumber();

            String cName = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber().trim();
            renew_contractTextView.setText(cName);
        }
        // An empty total leaves the layout's default text in place.
        if (!paymentTotal.equals("")) {
            payment_totalTextView.setText(paymentTotal);
        }


        // The payments task starts only when an active, connected network exists. Without one, an
        // alert is shown and nothing is fetched.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

            PaymentsAsyncTask task = new PaymentsAsyncTask();
            task.execute();

        } else {
            DialogClass.createDAlertDialog(this, "Renewal@NetworkConnection not available.", false);
        }


        // The check image and the terms text both route clicks through this activity.
        termsCheckImageView = (ImageView) findViewById(R.id.terms_conditions_check);
        termsCheckImageView.setOnClickListener(this);

        termsTextView_label = (TextView) findViewById(R.id.terms_and_condition_txt_label);
        termsTextView_label.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));

        termsTextView = (TextView) findViewById(R.id.terms_and_condition_txt);
        termsTextView.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
        termsTextView.setOnClickListener(this);
        // OR-ing the flag adds the underline and keeps any paint flags already set.
        termsTextView.setPaintFlags(termsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        leasetermsCheckImageView = (ImageView) findViewById(R.id.terms_lease_conditions_check);
        leasetermsCheckImageView.setOnClickListener(this);
        leaseTextView = (TextView) findViewById(R.id.terms_lease_and_condition_txt);
        leaseTextView.setOnClickListener(this);
        leaseTextView.setPaintFlags(leaseTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        renewalForwardButton = (Button) findViewById(R.id.renewal_next);
        renewalForwardButton.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
        renewalForwardButton.setOnClickListener(this);
        renewalForwardButton.setVisibility(View.VISIBLE);


        textViewHeader = (TextView) findViewById(R.id.textViewHeader);
        textViewHeader.setTypeface(CommonFunction.font(this, "akrobat_bold"));


        paylistViewLayout = (LinearLayout) findViewById(R.id.payment_plane_listview);
        paylistTextView = (TextView) findViewById(R.id.payment_plane_txt);
        paylistTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));


        prefs = ObscuredSharedPreferences.getPrefs(RenewalPaymentPlanActivity.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        renewalPrefs = ObscuredSharedPreferences.getPrefs(RenewalPaymentPlanActivity.this, "RENEWAL_VERIFYINFO_DETAILS", Context.MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");

        steps_ImageView = (ImageView) findViewById(R.id.steps_image);

        LinearLayout ll_leaseterms = (LinearLayout) findViewById(R.id.ll_renewalPaymmentPlan_Leaseterms);
        // Opened from the path preferences file, while the lease terms flag below comes from a
        // different file.
        prefsStatus = ObscuredSharedPreferences.getPrefs(RenewalPaymentPlanActivity.this, "WEBSERVICEURLPATHPREFERENCES", Context.MODE_PRIVATE);
        // sharedpreferences still points at feedback_Prefs here, so LeaseTNC is read from that
        // file, not from prefsStatus. Only the exact value "1" shows the lease terms section. A
        // missing key gives "" and hides it.
        leaseTermsStatus = sharedpreferences.getString("LeaseTNC", "");
        if (leaseTermsStatus.equals("1"))
            ll_leaseterms.setVisibility(View.VISIBLE);
        else
            ll_leaseterms.setVisibility(View.GONE);
    }

}
