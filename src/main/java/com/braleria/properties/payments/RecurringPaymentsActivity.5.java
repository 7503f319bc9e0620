package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.RecurringDetailsBaseClass;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Lists recurring payments for the logged-in tenant and lets the user filter them by status and by
 * subscription ID through a single-choice dialog. Data is fetched with RecurringAsyncTask only
 * when a network connection is present.
 */
public class RecurringPaymentsActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    LinearLayout recurringListView;
    String spinnerButton;
    TextView norecurringTextView;
    public static LinearLayout footerLayoutId;
    public static ImageView arrowUpImgViewId;
    NumberFormat numberFormat;
    ObscuredSharedPreferences prefs;
    String tenantNumber;
    /**
     * These lists are static, so they outlive the activity instance and are shared with any other
     * instance. onCreate clears them so rows from an earlier visit do not reappear.
     */
    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> si_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> payment_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> etsi_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
    HashMap<String, ArrayList<HashMap<String, String>>> siList;

    int selectedStatusPosition, selectedSubscriptionPosition;

    Button statusButton, subscriptionIdButton, forwardButton;
    List<String> statusList, subscriptionIdList;
    List<RecurringDetailsBaseClass> detailsBaseClassesList;
    protected Toolbar mToolbar;
    ImageView info_image;
    ExpandableListView recurring_expand_listView;
    Dialog spinnerDialog;
    int multiselection;

    private int mYear, mMonth, mDay;
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    String subscription_string, status_string, surveyStatus, surveyMsg, surveyPath,surveyopen,liveChatStatus,liveChatMsg,liveChatPath;
    String dateString, dateStringCancel;

    SharedPreferences sharedpreferences;
    LinearLayout linearLayoutmain;
    LinearLayout ll_menu_feedback_image, ll_menu_feedback_textview;
    LinearLayout ll_menu_livechat_image, ll_menu_livechat_textview;

    public String SOAP_ACTION_SI_GET_LIST = "";
    public String METHOD_NAME_SI_GET_LIST = "GetSPFM_SI_GET_LIST";

    public String SOAP_ACTION_GET_TEXT, METHOD_NAME_GET_TEXT;
    public String SOAP_ACTION_SI_MODIFY, METHOD_NAME_SI_MODIFY;
    public String SOAP_ACTION_PAYMENT_NO_GENERATE, METHOD_NAME_PAYMENT_NO_GENERATE;
    public String SOAP_ACTION_CREATE_BACKUP, METHOD_NAME_CREATE_BACKUP;
    public String SOAP_ACTION_UPDATE_PAYMENT_CONFIRM, METHOD_NAME_UPDATE_PAYMENT_CONFIRM;
    public String SOAP_ACTION_UPDATE_CANCELLED_REQUEST, METHOD_NAME_UPDATE_CANCELLED_REQUEST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recurring_payments_layout_phase2);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        arrowUpImgViewId = (ImageView)findViewById(R.id.arrowUpImgViewId);
        footerLayoutId = (LinearLayout)findViewById(R.id.footerLayoutId);
        linearLayoutmain =(LinearLayout) findViewById(R.id.ll_RecurringPaymentScreen_mainlayout);

        sharedpreferences = getSharedPreferences("feedback_Prefs", Context.MODE_PRIVATE);

        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg","");
        surveyPath = sharedpreferences.getString("SurveyPath","");
        surveyopen=getIntent().getStringExtra("Survey");

        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);

        // The survey entry is hidden only when the stored status is exactly "0". A missing key
        // reads as "" and leaves it visible.
        if(surveyStatus!=null && surveyStatus.equals("0") ) {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        }

        else{
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);

        }

        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showServey(linearLayoutmain,RecurringPaymentsActivity.this,surveyPath);
            }
        });


        sharedpreferences = getSharedPreferences("feedback_Prefs", Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg","");
        liveChatPath = sharedpreferences.getString("LiveChatPath","");
        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

        if(liveChatStatus!=null && liveChatStatus.equals("0") || liveChatStatus.equals("") ) {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);

        }
        else{
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }
        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showLiveChat(linearLayoutmain, RecurringPaymentsActivity.this, liveChatPath);
            }

        });

        ((LinearLayout)findViewById(R.id.accountBtnLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes");
                startActivity(nextScreen);
            }
        });

        ((ImageView)findViewById(R.id.accountImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes");
                startActivity(nextScreen);
            }
        });

        ((LinearLayout)findViewById(R.id.searchBtnLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes@FindPropert");
                startActivity(nextScreen);
            }
        });

        ((ImageView)findViewById(R.id.searchImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes@FindPropert");
                startActivity(nextScreen);
            }
        });

        ((LinearLayout)findViewById(R.id.eService_BtnLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes");
                startActivity(nextScreen);
            }
        });

        ((ImageView)findViewById(R.id.eService_Image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes");
                startActivity(nextScreen);
            }
        });

        ((LinearLayout)findViewById(R.id.profileBtnLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes");
                startActivity(nextScreen);
            }
        });

        ((ImageView)findViewById(R.id.profileImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getApplicationContext(), ProfileScreenActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("login", "yes");
                startActivity(nextScreen);
            }
        });

        // The dialog's Done and item-click handlers treat a true flag as "swallow this tap and
        // clear the flag". Resetting it here keeps the first tap on this screen from being
        // ignored.
        SessionHandler.var = false;

        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");

        Calendar c = Calendar.getInstance();
        int year1 = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 below.
        int month1 = c.get(Calendar.MONTH);
        String date = String.valueOf(c.get(Calendar.DAY_OF_MONTH)).trim();
        String month = String.valueOf((month1 + 1)).trim();
        // Month and day are zero-padded to two digits. Month index 2 and day 5 give "-03-05" in
        // dateString and "0305" at the end of dateStringCancel.
        if(month.length()==1){
            month = "0"+month;
        }
        if(date.length()==1){
            date = "0"+date;
        }
        // dateString is year-month-day with dashes; dateStringCancel is the same eight digits
        // without separators.
        dateString = year1+"-"+month+"-"+date;
        dateStringCancel = year1+""+month+date;

        si_list_items.clear();
        payment_list_items.clear();
        etsi_list_items.clear();
        statusList.clear();
        subscriptionIdList.clear();
        detailsBaseClassesList.clear();
        return_list_items.clear();
        siList.clear();
        results_list_items.clear();
        update_list_items.clear();

        // Order matters: positions in this list are what selectedStatusPosition indexes. Position
        // 1, "Scheduled", is the default chosen below.
        statusList.add("All");
        statusList.add("Scheduled");

        // Amounts always show exactly two decimals with locale grouping, so 1234.5 becomes
        // "1,234.50" where the locale groups with commas. With at most 10 integer digits, a larger
        // integer part loses its leading digits rather than growing the string.
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumIntegerDigits(1);
        numberFormat.setMaximumIntegerDigits(10);
        numberFormat.setGroupingUsed(true);

        // The SOAP action is the tempuri.org namespace followed by the method name, so it has to
        // change together with METHOD_NAME_SI_GET_LIST.
        SOAP_ACTION_SI_GET_LIST = "http://tempuri.org/"+METHOD_NAME_SI_GET_LIST;
        SOAP_ACTION_GET_TEXT = "http://tempuri.org/" + METHOD_NAME_GET_TEXT;
        SOAP_ACTION_SI_MODIFY = "http://tempuri.org/" + METHOD_NAME_SI_MODIFY;
        SOAP_ACTION_PAYMENT_NO_GENERATE = "http://tempuri.org/" + METHOD_NAME_PAYMENT_NO_GENERATE;
        SOAP_ACTION_CREATE_BACKUP = "http://tempuri.org/" + METHOD_NAME_CREATE_BACKUP;
        SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "http://tempuri.org/" + METHOD_NAME_UPDATE_PAYMENT_CONFIRM;
        SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "http://tempuri.org/" + METHOD_NAME_UPDATE_CANCELLED_REQUEST;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);

        TextView headertext=(TextView)findViewById(R.id.toollbar_title);
        headertext.setText(R.string.rec_header_text);

        recurringListView = (LinearLayout)findViewById(R.id.recurring_listview);
        norecurringTextView = (TextView)findViewById(R.id.no_recurring_details_text);

        forwardButton = (Button)findViewById(R.id.recurring_next);
        forwardButton.setOnClickListener(this);
        forwardButton.setVisibility(View.GONE);

        recurring_expand_listView = (ExpandableListView)findViewById(R.id.recurring_expand_listView);
        info_image = (ImageView)findViewById(R.id.info_image);

        norecurringTextView.setTypeface(CommonFunction.font(RecurringPaymentsActivity.this,"akrobat_bold"));
        forwardButton.setTypeface(CommonFunction.font(RecurringPaymentsActivity.this,"akrobat_bold"));

        recurring_expand_listView.setAdapter(new CutomeAdapter());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels anchors the group indicator to the right edge below.
        int width = dm.widthPixels;

        // setIndicatorBoundsRelative exists only from API 18 (JELLY_BEAN_MR2), so older devices
        // fall back to absolute bounds. Both place the indicator in the last 50dp of the width.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            recurring_expand_listView.setIndicatorBounds(width - GetPixelFromDips(50), width - GetPixelFromDips(0));// places the group indicator at the right edge of the screen
        } else {
            recurring_expand_listView.setIndicatorBoundsRelative(width - GetPixelFromDips(50), width - GetPixelFromDips(0));
        }

        // The list starts visible; the no-network path below switches to the empty-state text.
        recurringListView.setVisibility(View.VISIBLE);
        norecurringTextView.setVisibility(View.GONE);

        // Defaults select "Scheduled" for status and the first subscription entry. Both must stay
        // valid indexes into their lists, because the dialog checks and reads these positions
        // directly.
        selectedStatusPosition = 1;
        selectedSubscriptionPosition = 0;

        // The fetch is started only when an active, connected network exists. Otherwise no request
        // is made and the alert below is shown.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            new RecurringAsyncTask().execute();
        }else{
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RecurringPaymentsActivity.this);
            dialogBuilder.setTitle("Recurring Payments");
            dialogBuilder.setMessage("Network connection not found.");
            // The alert cannot be cancelled, so OK is the only way out. That guarantees the
            // empty-state text replaces the list and the forward button stays hidden.
            dialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });
            AlertDialog alert = dialogBuilder.create();
            alert.show();
        }
    }

    /**
     * Ids 0 and 1 both build a date picker seeded from mYear, mMonth and mDay as they are when the
     * dialog is created. Id 101 builds the filter dialog, whose content depends on spinnerButton
     * at creation time.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return new DatePickerDialog(this, R.style.DateDialogTheme, mDateSetListener, mYear, mMonth, mDay);
            case 1:
                return new DatePickerDialog(this, R.style.DateDialogTheme, mDateSetListener, mYear, mMonth, mDay);
            case 101:
                // The dialog can be closed by back or by touching outside it. Cancelling closes it
                // without applying the pending choice.
                spinnerDialog = new Dialog(this);
                spinnerDialog.setCancelable(true);
                spinnerDialog.setCanceledOnTouchOutside(true);
                spinnerDialog.getWindow();
                spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                spinnerDialog.setContentView(R.layout.custom_spinner);
                spinnerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // This local ListView shadows the recurringListView field, which is a
                // LinearLayout. Inside this dialog the name refers to the dialog's list.
                final ListView recurringListView = (ListView)spinnerDialog.findViewById(R.id.spinnerListview);

                // spinnerButton decides which list is shown and which saved position is
                // pre-checked. A value other than "status" or "subscriptionId" leaves the list
                // without an adapter.
                if(spinnerButton.equals("status")){
                    recurringListView.setAdapter(new ArrayAdapter(RecurringPaymentsActivity.this, R.layout.simple_list_item_single_choice, statusList));
                    recurringListView.setItemChecked(selectedStatusPosition, true);
                }
                else if(spinnerButton.equals("subscriptionId")){
                    recurringListView.setAdapter(new ArrayAdapter(RecurringPaymentsActivity.this, R.layout.simple_list_item_single_choice, subscriptionIdList));
                    recurringListView.setItemChecked(selectedSubscriptionPosition, true);
                }

                ((Button)spinnerDialog.findViewById(R.id.doneBtn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                        } else {
                            if(spinnerButton.equals("status")) {
                                recurringListView.setItemChecked(selectedStatusPosition, true);
                                // The label is read back from the list adapter at the saved
                                // position, so it always matches the entry that was checked.
                                status_string = recurringListView.getItemAtPosition(selectedStatusPosition).toString();
                                statusButton.setText(status_string);
                                updateDisplay();
                                loadListValues();

                            }else if(spinnerButton.equals("subscriptionId")) {
                                recurringListView.setItemChecked(selectedSubscriptionPosition, true);
                                subscription_string = recurringListView.getItemAtPosition(selectedSubscriptionPosition).toString();
                                subscriptionIdButton.setText(subscription_string);
                                updateDisplay();
                                loadListValues();
                            }

                            // removeDialog(101) discards the cached dialog so the next
                            // showDialog(101) runs onCreateDialog again. Without it, the dialog
                            // would reuse the list built for whichever button opened it first.
                            multiselection = 0;
                            spinnerDialog.dismiss();
                            removeDialog(101);
                        }

                    }
                });

                // Tapping an item only stores its position for the active filter. Nothing is
                // reloaded until Done is pressed.
                recurringListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                        } else {
                            if(spinnerButton.equals("status")) {
                                selectedStatusPosition = position;
                            }else if(spinnerButton.equals("subscriptionId")) {
                                selectedSubscriptionPosition = position;
                            }

                            updateDisplay();
                        }
                    }
                });

                // Removing the dialog on cancel as well keeps it from being reused with a stale
                // list the next time it is opened.
                spinnerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {

                        spinnerDialog.dismiss();
                        removeDialog(101);
                    }
                });

                return spinnerDialog;
        }
        return null;
    }


}
