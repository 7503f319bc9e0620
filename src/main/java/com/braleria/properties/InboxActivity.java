/*
 * Loads the signed-in tenant's messages once, when the screen is created, and lists them. onCreate
 * binds an adapter to inboxList and, when a network is up, starts InboxAsyncTask. The task builds
 * the request from the stored credentials, sends it through CommonFunction.CommonRequest off the
 * main thread, and turns each Inbox element of the reply into an InboxModel kept in its own rows
 * list. onPostExecute then either sends the user to login, shows an error dialog, or swaps rows
 * into inboxList and refreshes the adapter. The progress dialog field is shared between the task
 * and onDestroy.
 */
package com.braleria.properties;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.braleria.properties.gettersetters.InboxAdapter;
import com.braleria.properties.gettersetters.InboxModel;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * The signed-in tenant's inbox (the "Inbox" tile of TransactionsScreenActivity). The messages come
 * from GETSPFM_INBOX_GET, one Inbox element per message, and InboxAdapter lists them; a row opens
 * InboxDetailsActivity.
 */
public class InboxActivity extends AppCompatActivity {

    protected Toolbar mToolbar;
    RecyclerView inboxRecyclerView;
    TextView emptyTextView;
    /**
     * The adapter is given this same list object, so refilling it and calling notifyDataSetChanged
     * is what updates the screen.
     */
    ArrayList<InboxModel> inboxList = new ArrayList<>();
    /**
     * Supplies the username, password and tenant number for the request.
     */
    ObscuredSharedPreferences prefs;
    ProgressDialog inboxProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inbox_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", Context.MODE_PRIVATE);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = (TextView) findViewById(R.id.toollbar_title);
        toolbarTitle.setText("Inbox");
        toolbarTitle.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        emptyTextView = (TextView) findViewById(R.id.tv_inbox_empty);
        emptyTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        inboxRecyclerView = (RecyclerView) findViewById(R.id.rv_inbox);
        inboxRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        inboxRecyclerView.setAdapter(new InboxAdapter(inboxList, this));
        // Clears any session flag left set by another screen before this one starts.
        SessionHandler.expired = false;

        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new InboxAsyncTask().execute();
        } else {
            // With no network nothing is loaded, and the closing variant of the dialog is used
            // instead of leaving an empty inbox open.
            DialogClass.closeDAlertDialog(this, "Inbox@NetworkConnection not available.", false);
        }
    }

    public class InboxAsyncTask extends AsyncTask<Void, Void, Object> {
        String response = "", errorMessage = "";
        /**
         * Rows are collected here on the background thread and copied into inboxList only in
         * onPostExecute, so the adapter's list is changed only on the main thread.
         */
        ArrayList<InboxModel> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inboxProgressDialog = new ProgressDialog(InboxActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                inboxProgressDialog = new ProgressDialog(InboxActivity.this);
            }
            inboxProgressDialog.setMessage(getString(R.string.plzWait));
            inboxProgressDialog.setCancelable(false);
            inboxProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String tenantNumber = prefs.getString("TENANTNUMBER", "");
                // The tenant number appears both in this credentials block and as sPartnerID in
                // the body.
                String loginString = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + tenantNumber + "</PartnerID>";
                String body = "<GETSPFM_INBOX_GET xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber + "</sPartnerID></GETSPFM_INBOX_GET>";
                response = CommonFunction.CommonRequest(loginString, body, InboxActivity.this);
                // "251" and an empty reply are not parsed; onPostExecute handles both.
                if (!response.equals("251") && response.length() != 0) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response);
                    NodeList nl = doc.getElementsByTagName("Inbox");
                    // Each Inbox element becomes one model, with its twelve child values copied as
                    // text.
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        InboxModel model = new InboxModel();
                        model.setSL_NO(parser.getValue(e, "SL_NO"));
                        model.setTITLE(parser.getValue(e, "TITLE"));
                        model.setTXT_CONTENT(parser.getValue(e, "TXT_CONTENT"));
                        model.setPDF_EXIST(parser.getValue(e, "PDF_EXIST"));
                        model.setTEXT_EXIST(parser.getValue(e, "TEXT_EXIST"));
                        model.setHEX_LINE(parser.getValue(e, "HEX_LINE"));
                        model.setCONTENT(parser.getValue(e, "CONTENT"));
                        model.setHEX_CONTENT(parser.getValue(e, "HEX_CONTENT"));
                        model.setNOTIF_DATE(parser.getValue(e, "NOTIF_DATE"));
                        model.setNOTIF_TIME(parser.getValue(e, "NOTIF_TIME"));
                        model.setTITLE_FULL(parser.getValue(e, "TITLE_FULL"));
                        model.setNOT_TYPE(parser.getValue(e, "NOT_TYPE"));
                        rows.add(model);
                    }
                    NodeList errorList = doc.getElementsByTagName("Error");
                    // If several Error elements arrive, the last one's ErrorMsg is kept.
                    for (int i = 0; i < errorList.getLength(); i++) {
                        errorMessage = parser.getValue((Element) errorList.item(i), "ErrorMsg");
                    }
                }
            } catch (Exception e) {
                // A failure while parsing clears response, so any rows already collected are
                // dropped by the connection-error branch.
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (inboxProgressDialog != null && inboxProgressDialog.isShowing()) {
                inboxProgressDialog.dismiss();
            }
            // Checked in this order: "251" returns to login, an empty reply closes with a
            // connection message, a server error shows the dialog and the empty text, and only
            // otherwise are the rows shown.
            if (response.equals("251")) {
                SharedMethods.gotoLoginCommon(InboxActivity.this);
            } else if (response.length() == 0) {
                DialogClass.closeDAlertDialog(InboxActivity.this, "Inbox@Unable to connect the server.Please try again after some time.", false);
            } else if (!errorMessage.equals("")) {
                DialogClass.createDAlertDialog(InboxActivity.this, "Inbox@" + errorMessage, false);
                // The list is not touched here, so rows parsed alongside an error are not shown.
                emptyTextView.setVisibility(View.VISIBLE);
            } else {
                // Clearing before adding replaces the old contents, so a repeated load never shows
                // messages twice.
                inboxList.clear();
                inboxList.addAll(rows);
                inboxRecyclerView.getAdapter().notifyDataSetChanged();
                // For example, zero rows show the empty text and hide nothing else; one or more
                // rows hide it.
                emptyTextView.setVisibility(inboxList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionHandler.resetDisconnectTimer();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left showing on a finishing
        // activity.
        if (inboxProgressDialog != null && inboxProgressDialog.isShowing()) {
            inboxProgressDialog.dismiss();
        }
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
    }

    @Override
    public void onUserInteraction() {
        // Each touch restarts the idle timer, and once the session has expired the dialog is shown
        // first.
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(this, "Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }
}
