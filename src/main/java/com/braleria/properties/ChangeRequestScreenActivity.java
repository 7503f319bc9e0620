/*
 * Lets a tenant edit six identity fields and submit them as one change request. onCreate fills the
 * fields from intent extras and keeps trimmed copies in original. onClick reads the fields, stops
 * if nothing differs, checks and reformats the three expiry dates, checks the network and starts
 * ChangeRequestAsyncTask with the values. The task builds the credential and request XML from
 * prefs and those values, sends it through CommonFunction.CommonRequest on a background thread and
 * parses the reply. onPostExecute turns that reply into a login redirect or a dialog, and the
 * progress dialog field is shared between the task and onDestroy.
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
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

/**
 * Request to change the identity documents (Emirates ID, passport, visa). Started from
 * ProfileScreenActivity and RenewalUpdateProfileActivity with the current values as extras, expiry
 * dates in dd-MM-yyyy. Submit sends SetSPFM_ChangeRequest (dates in the server's yyyy-MM-dd form)
 * and shows the server's reply; OK on a success closes the screen.
 */
public class ChangeRequestScreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Index i of each array describes the same field: extra key, request element, display name
     * and view. Odd indexes are expiry dates.
     */
    static final String[] EXTRAS = {"EMIRATES", "EMIRATES_EXPIRY", "PASSPORT", "PASSPORT_EXPIRY", "VISA", "VISA_EXPIRY"};
    /**
     * doInBackground writes one element per entry in index order, so the request's element order
     * follows this array; keep all four arrays the same length and order.
     */
    static final String[] PARAMS = {"sEmiratesID", "sEmiratesExpiry", "sPassportNo", "sPassportExpiry", "sVisaNo", "sVisaExpiry"};
    static final String[] NAMES = {"Emirates ID", "Emirates ID expiry", "Passport number", "Passport expiry", "Visa number", "Visa expiry"};
    static final int[] IDS = {R.id.et_changerequest_emirates, R.id.et_changerequest_emirates_expiry, R.id.et_changerequest_passport,
            R.id.et_changerequest_passport_expiry, R.id.et_changerequest_visa, R.id.et_changerequest_visa_expiry};

    /**
     * Both arrays are indexed like EXTRAS; original keeps the trimmed starting values so onClick
     * can tell whether anything was edited.
     */
    EditText[] fields = new EditText[6];
    String[] original = new String[6];
    Button submitButton;
    ObscuredSharedPreferences prefs;
    /**
     * Created by the task's onPreExecute and dismissed by onPostExecute or onDestroy, whichever
     * runs first; both check isShowing so a second dismiss is skipped.
     */
    ProgressDialog changeRequestProgressDialog;
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_request_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Supplies the username, password and tenant number that doInBackground reads for every
        // request.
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
        toolbarTitle.setText("Change Request");
        toolbarTitle.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        // A missing extra (profile not loaded yet) shows as an empty field.
        for (int i = 0; i < 6; i++) {
            String value = getIntent().getStringExtra(EXTRAS[i]);
            // Trimming here matches the trim in onClick, so a value differing only by surrounding
            // spaces compares as unchanged; for example " 784-1 " is stored and shown as "784-1".
            original[i] = value == null ? "" : value.trim();
            fields[i] = (EditText) findViewById(IDS[i]);
            fields[i].setTypeface(CommonFunction.font(this, "akrobat_bold"));
            fields[i].setText(original[i]);
        }
        submitButton = (Button) findViewById(R.id.bt_changerequest_submit);
        submitButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        submitButton.setOnClickListener(this);
        // Clears a session flag left set by another screen, so it cannot swallow the first Submit
        // tap here.
        SessionHandler.expired = false;
    }

    @Override
    public void onClick(View v) {
        // onUserInteraction runs before this click and has already shown the session dialog, so
        // the tap only clears the flag and sends nothing.
        if (SessionHandler.expired) {
            SessionHandler.expired = false;
            return;
        }
        String[] values = new String[6];
        for (int i = 0; i < 6; i++) {
            values[i] = fields[i].getText().toString().trim();
        }
        // Compared before the dates are reformatted, because original still holds the dd-MM-yyyy
        // text; all six trimmed values must match in order to count as unchanged.
        if (Arrays.equals(values, original)) {
            DialogClass.createDAlertDialog(this, "Change Request@No changes to submit.", false);
            return;
        }
        // Expiry dates must be real dd-MM-yyyy dates; they are sent as yyyy-MM-dd.
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // With leniency off, an impossible day such as 31 in month 02 is rejected instead of
        // rolling over into the next month.
        displayFormat.setLenient(false);
        // i takes 1, 3 and 5, the three expiry entries; an empty expiry is allowed and is sent as
        // an empty element.
        for (int i = 1; i < 6; i += 2) {
            if (!values[i].equals("")) {
                try {
                    // Parses the text and formats the same day, month and year again with the year
                    // first, replacing the entry in the local array only; the visible field keeps
                    // dd-MM-yyyy.
                    values[i] = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(displayFormat.parse(values[i]));
                } catch (Exception e) {
                    // Stops at the first bad date and names that field; no request is sent.
                    DialogClass.createDAlertDialog(this, "Change Request@Please enter " + NAMES[i] + " as dd-MM-yyyy.", false);
                    return;
                }
            }
        }
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // The task receives the reformatted array; fields and original are left as they were,
            // so a failed send can be retried without re-entering the values.
            new ChangeRequestAsyncTask(values).execute();
        } else {
            DialogClass.createDAlertDialog(this, "Change Request@NetworkConnection not available.", false);
        }
    }

    /**
     * Sends SetSPFM_ChangeRequest. The reply's SetSPFM_ChangeRequestResult text is the server's
     * message; Error/ErrorMsg is a refusal.
     */
    public class ChangeRequestAsyncTask extends AsyncTask<Void, Void, Object> {
        String[] values;
        /**
         * All three start empty, so if doInBackground fails early onPostExecute falls through to
         * the generic connection message.
         */
        String response = "", resultMessage = "", errorMessage = "";

        ChangeRequestAsyncTask(String[] values) {
            this.values = values;
        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                changeRequestProgressDialog = new ProgressDialog(ChangeRequestScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                changeRequestProgressDialog = new ProgressDialog(ChangeRequestScreenActivity.this);
            }
            changeRequestProgressDialog.setMessage(getString(R.string.plzWait));
            // Not cancelable, so the screen cannot be used while the request is running.
            changeRequestProgressDialog.setCancelable(false);
            changeRequestProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String tenantNumber = prefs.getString("TENANTNUMBER", "");
                // htmlEncode escapes characters such as <, & and quotes, so credential text cannot
                // break the XML it is placed in.
                String loginString = "<Username>" + TextUtils.htmlEncode(prefs.getString("USERNAME", "")) + "</Username><Password>"
                        + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + TextUtils.htmlEncode(tenantNumber) + "</PartnerID>";
                // The tenant number goes both into the credentials block and into the request body
                // as sPartnerID.
                String body = "<SetSPFM_ChangeRequest xmlns=\"http://tempuri.org/\"><sPartnerID>" + TextUtils.htmlEncode(tenantNumber) + "</sPartnerID>";
                for (int i = 0; i < 6; i++) {
                    // Empty values still produce an element, so the server always receives all six
                    // fields.
                    body = body + "<" + PARAMS[i] + ">" + TextUtils.htmlEncode(values[i]) + "</" + PARAMS[i] + ">";
                }
                body = body + "</SetSPFM_ChangeRequest>";
                response = CommonFunction.CommonRequest(loginString, body, ChangeRequestScreenActivity.this);
                // A reply of exactly "251" is not parsed; onPostExecute treats it as the cue to
                // return to login.
                if (!response.equals("251") && response.length() != 0) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response);
                    NodeList nl = doc.getElementsByTagName("SetSPFM_ChangeRequestResponse");
                    // If several response or Error elements appear, the last one's text wins.
                    for (int i = 0; i < nl.getLength(); i++) {
                        resultMessage = parser.getValue((Element) nl.item(i), "SetSPFM_ChangeRequestResult");
                    }
                    NodeList errorList = doc.getElementsByTagName("Error");
                    for (int i = 0; i < errorList.getLength(); i++) {
                        errorMessage = parser.getValue((Element) errorList.item(i), "ErrorMsg");
                    }
                }
            } catch (Exception e) {
                // response is cleared, but any message already parsed stays, so onPostExecute
                // still shows it.
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (changeRequestProgressDialog != null && changeRequestProgressDialog.isShowing()) {
                changeRequestProgressDialog.dismiss();
            }
            // Order matters: "251" outranks everything, and a server error outranks a result
            // message, so a reply carrying both shows the error.
            if (response.equals("251")) {
                SharedMethods.gotoLoginCommon(ChangeRequestScreenActivity.this);
            } else if (!errorMessage.equals("")) {
                // An error uses the plain dialog, so the screen stays open for the tenant to
                // correct the values.
                DialogClass.createDAlertDialog(ChangeRequestScreenActivity.this, "Change Request@" + errorMessage, false);
            } else if (!resultMessage.equals("")) {
                DialogClass.closeDAlertDialog(ChangeRequestScreenActivity.this, "Change Request@" + resultMessage, false);
            } else {
                DialogClass.createDAlertDialog(ChangeRequestScreenActivity.this, "Change Request@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the shared disconnect timer whenever this screen comes to the front.
        SessionHandler.resetDisconnectTimer();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a finishing
        // activity.
        if (changeRequestProgressDialog != null && changeRequestProgressDialog.isShowing()) {
            changeRequestProgressDialog.dismiss();
        }
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
    }

    @Override
    public void onUserInteraction() {
        // Every touch restarts the idle timer; once it has expired, the session dialog is shown
        // first.
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(this, "Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }
}
