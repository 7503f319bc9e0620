/*
 * Lists contact locations and opens the details screen for the tapped one, passing on the login
 * status and the chosen entry's text. The footer shortcuts start the accounts, search, e-services
 * and profile screens, each with CLEAR_TOP. The feedback and live chat entries are shown or hidden
 * from values saved in the feedback_Prefs shared preferences. onCreate clears the shared
 * SessionHandler.expired flag; onResume and user interaction reset the disconnect timer, and
 * onDestroy stops it. The inner adapter builds the list rows from the activity's arrayList.
 */
package com.braleria.properties;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;

import java.util.ArrayList;

public class ContactusActivity extends AppCompatActivity {

    protected Toolbar mToolbar;
    ListView listView;
    ArrayList<String> arrayList ;
    String loginStatus;
    RelativeLayout linearLayoutmain;
    /**
     * Static, so it holds the footer view of the most recently created instance; onCreate
     * reassigns it every time.
     */
    public static LinearLayout footerLayoutId;
    String surveyStatus,surveyMsg,surveyPath,surveyopen="";
    LinearLayout ll_menu_livechat_image,ll_menu_livechat_textview;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editorfeedback;
    String liveChatPath="",liveChatStatus="",liveChatMsg="";
    ObscuredSharedPreferences.Editor editorstatus;
    ObscuredSharedPreferences prefsStatus;
    /**
     * Name of the preferences file that the survey and live chat settings are read from.
     */
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
    LinearLayout ll_menu_feedback_image, ll_menu_feedback_textview;
    public static ImageView arrowUpImgViewId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus_phase2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        arrowUpImgViewId  = findViewById(R.id.arrowUpImgViewId);
        footerLayoutId = findViewById(R.id.footerLayoutId);
        linearLayoutmain = (RelativeLayout) findViewById(R.id.ll_RenewalContactUsScreen_mainlayout);
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        // getString returns the given default for a missing key, so these three values are empty
        // strings rather than null.
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");
        surveyopen=getIntent().getStringExtra("Survey");
        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);

        // Only an explicit "0" hides feedback; an empty or missing status leaves it visible, so
        // SurveyStatus "" shows both views.
        if ((surveyStatus != null && surveyStatus.equals("0"))) {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        } else {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }

        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shows the survey over the main layout using the saved survey path.
                CommonFunction.showServey(linearLayoutmain, ContactusActivity.this, surveyPath);

            }
        });

        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, getApplicationContext().MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");

        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

        // Live chat is hidden for "0" and also for an empty value, so it appears only when a
        // non-empty status other than "0" has been saved.
        if ((liveChatStatus != null && liveChatStatus.equals("0")) || liveChatStatus.equals("")) {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        } else {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }

        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens live chat over the main layout using the saved path.
                CommonFunction.showLiveChat(linearLayoutmain, ContactusActivity.this, liveChatPath);

            }
        });

        LinearLayout accountBtnLayout = findViewById(R.id.accountBtnLayout);
        // Each footer button has a layout and an image with identical handlers, so either tap
        // target starts the same screen with login "yes".
        accountBtnLayout.setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("login","yes");
            startActivity(i);
        });
        ImageView accountsImage = findViewById(R.id.accountImage);
        accountsImage.setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("login","yes");
            startActivity(i);
        });

        LinearLayout searchBtnLayout = findViewById(R.id.searchBtnLayout);
        searchBtnLayout.setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The search screen receives "yes@FindPropert" instead of the plain "yes" the other
            // shortcuts send.
            i.putExtra("login","yes@FindPropert");
            startActivity(i);
        });
        ImageView searchImage = findViewById(R.id.searchImage);
        searchImage.setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), PropertySearchScreenActivityNEW.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("login","yes@FindPropert");
            startActivity(i);
        });

        LinearLayout eservicesBtnLayout = findViewById(R.id.eService_BtnLayout);
        eservicesBtnLayout.setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("login","yes");
            startActivity(i);
        });

        ImageView eservicesImage = findViewById(R.id.eService_Image);
        eservicesImage.setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("login","yes");
            startActivity(i);
        });

        LinearLayout profileBtnLayout = findViewById(R.id.profileBtnLayout);
        profileBtnLayout.setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), ProfileScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("login","yes");
            startActivity(i);
        });

        ImageView profileImage = findViewById(R.id.profileImage);
        profileImage.setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), ProfileScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("login","yes");
            startActivity(i);
        });

        // Clears any earlier expiry so the first list tap on this screen is not taken up by the
        // check in the item click listener.
        SessionHandler.expired=false;
        // The "login" extra must be present, because contains and equals are called on it here and
        // in later callbacks.
        loginStatus =  getIntent().getStringExtra("login");
        if(loginStatus.contains("yes")) {
            footerLayoutId.setVisibility(View.VISIBLE);

        } else {
            footerLayoutId.setVisibility(View.GONE);
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        TextView toolbarTitle = findViewById(R.id.toollbar_title);
        toolbarTitle.setText(R.string.cu_header_text);
        listView = (ListView) findViewById(R.id.contactus_list);
        // Three entries, in display order. The map screen compares the passed text with these same
        // string resources to pick its coordinates.
        arrayList = new ArrayList<>();
        arrayList.add(getString(R.string.cu_wasl_corporate_office));
        arrayList.add(getString(R.string.cu_vita_appiness_center_Branch));
        arrayList.add(getString(R.string.cu_smart_center));
        listView.setAdapter(new ItemListAdapter(this, arrayList));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // With an expired session, onUserInteraction for the same touch shows the expiry
                // dialog; this listener then clears the flag and returns without opening a screen.
                if (SessionHandler.expired) {
                    SessionHandler.expired = false;
                    return;
                }


                // getItemAtPosition goes through the adapter's getItem, which returns the row's
                // string.
                String selectedItem = (String) listView.getItemAtPosition(position);
                Intent i = new Intent(ContactusActivity.this, ContactusDetails.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("login",loginStatus);
                i.putExtra("selectedItem",selectedItem);
                startActivity(i);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared disconnect timer when this screen is destroyed.
        SessionHandler.stopDisconnectTimer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives an empty menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow reports android.R.id.home and behaves like Back.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen restarts the shared inactivity countdown, and the footer is
        // decided again from the login extra.
        SessionHandler.resetDisconnectTimer();
        if(loginStatus.contains("yes")) {
            footerLayoutId.setVisibility(View.VISIBLE);

        } else {
            footerLayoutId.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // One analytics session per visible period, closed in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    public void onUserInteraction() {
        // equals here is stricter than the contains checks above, so only a login value of exactly
        // "yes" gets the expiry dialog and the timer reset.
        if (loginStatus.equals("yes")) {
            if (SessionHandler.expired) {

                DialogClass
                        .createSessionAlertDialog(
                                ContactusActivity.this,
                                "Your session has been expired",
                                false);
            }
            SessionHandler.resetDisconnectTimer();
        }
    }
    /**
     * Builds rows for the contact list. getCount and getItem use the list given to the
     * constructor, while getView reads the activity's arrayList, which is the same list in
     * onCreate.
     */
    public class ItemListAdapter extends BaseAdapter {
        private ArrayList<String> itemDetailsArrayList;
        private LayoutInflater layoutInflater;

        public ItemListAdapter(Context context,
                               ArrayList<String> itemDetailsArrayList) {
            this.itemDetailsArrayList = itemDetailsArrayList;
            layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return itemDetailsArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemDetailsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids stay stable only while the list order is
            // fixed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder;
            // Reuses convertView when the ListView offers one. The font is set only when a row is
            // first inflated, because recycled rows keep it.
            if (convertView == null) {
                // Inflating with a null parent ignores the root layout parameters from the row
                // layout.
                convertView = layoutInflater.inflate(R.layout.account_statement_transactions_inflater, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tv);
                holder.name.setTypeface(CommonFunction.font(ContactusActivity.this, "akrobat_bold"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(arrayList.get(position));
            return convertView;
        }

        /**
         * Caches the name view so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView name;
        }
    }
}
