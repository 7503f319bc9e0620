/*
 * Identifies a corporate tenant by building, flat, email, mobile and a server-issued captcha, then
 * opens CorporateServiceList. onCreate binds the views and, when online, runs
 * GetCaptchaText_asyncTask, which sends a generateCaptcha request through
 * CommonFunction.CommonRequest, parses the XML reply and draws the returned text into ivCaptcha.
 * Submit checks that each field is non-empty, copies the inputs into fields, and runs
 * VALIDATE_CORP_TENANT. Depending on the ValidationTable, Table1 and Error nodes in the reply, it
 * either starts the list screen or shows the server message and fetches a new captcha. The tasks
 * share state with the activity through the response, message, errormsg, fnLoc and str fields, and
 * CORP_TENANT_SRLIST fills the static service_request_list_items from "list" nodes.
 */
package com.braleria.properties.unregistered;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleria.properties.R;
import com.braleria.properties.gettersetters.ServiceRequests;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One onClick serves both the refresh and submit images; it tells them apart by comparing view
 * references.
 */
public class CorporateServiceRequest extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each KEY_ constant is used twice, as the XML child tag read from a "list" node and as the
     * map key stored in service_request_list_items, so its value must match the server's tag name
     * exactly.
     */
    static final String KEY_BLOCKED = "BLOCKED";
    static final String KEY_BUILDING_NO = "BUILDING_NO";
    static final String KEY_CALLER_NO = "CALLER_NO";
    static final String KEY_CATEGORY_CODE = "CATEGORY_CODE";
    static final String KEY_CATEGORY_DESC = "CATEGORY_DESC";
    static final String KEY_FEEDBACK = "FEEDBACK";
    static final String KEY_FEEDBACK_VALUE = "FEEDBACK_VALUE";
    static final String KEY_MOBILE_NO = "MOBILE_NO";
    static final String KEY_NOC_INOC_AMT = "NOC_INOC_AMT";
    static final String KEY_POSTING_DATE = "POSTING_DATE";
    static final String KEY_PRIORITY = "PRIORITY";
    static final String KEY_PROCESS_TYPE = "PROCESS_TYPE";
    static final String KEY_PROCESS_TYPE_DESC = "PROCESS_TYPE_DESC";
    static final String KEY_RENTAL_UNIT = "RENTAL_UNIT";
    static final String KEY_REOPEN = "REOPEN";
    static final String KEY_REQUEST_NO = "REQUEST_NO";
    static final String KEY_SD_PAID = "SD_PAID";
    static final String KEY_STATUS = "STATUS";
    static final String KEY_SUB_CATEGORY_CODE = "SUB_CATEGORY_CODE";
    static final String KEY_SUB_CATEGORY_DESC = "SUB_CATEGORY_DESC";
    /**
     * Static, so the list outlives this activity instance. CORP_TENANT_SRLIST clears it as soon as
     * a reply arrives and before parsing, so after a parse failure it can be empty or only partly
     * filled.
     */
    static ArrayList<HashMap<String, String>> service_request_list_items = new ArrayList<>();
    /**
     * progressDialog is assigned by both VALIDATE_CORP_TENANT and CORP_TENANT_SRLIST in
     * onPreExecute, and each onPostExecute dismisses whatever dialog the field currently refers
     * to.
     */
    ProgressDialog progressDialog,CaptchaDialog;
    ImageView tool_bar_right_imageview,ivCaptcha,ivRefreshimage,ivSubmit;
    protected Toolbar mToolbar;
    TextView tvbuilding, tvflat, tvemailid, tvmobile;

    EditText etBuilding, etflat, etEmialid, etMobile,etcaptcha;
    /**
     * response is reset to "" before each request and again on any exception, so every
     * onPostExecute treats an empty toString() as a failed call.
     */
    Object response = "", response1 = "";

    /**
     * Holds the generateCaptchaResult text, which is only drawn as an image. The user's typed
     * answer is sent to the server as sCaptcha and is not compared here.
     */
    String captchaString = "";
/**
 * uuid is sent as sDeviceID in both the captcha and validation requests. fnLoc is filled from the
 * ValidationTable reply and later forwarded as the fnLoc extra and as sFunLoc.
 */
String uuid="",captcha="", strbuilding="", strflat="", strEmailid="",strmobile="",strcaptcha="",Name="",fnLoc="";

    private int mYear, mMonth, mDay;
ProgressDialog RequestProgressDialog, serviceRequestProgressDialog;

    List<ServiceRequests> serviceRequestsList = new ArrayList<>();
    List<String> categoryList = new ArrayList<>();
    List<String> requestTypeList = new ArrayList<>();
    ArrayList<String> getSserviceRequestsList = new ArrayList<String>();
    /**
     * These outer fields are written by VALIDATE_CORP_TENANT. GetCaptchaText_asyncTask and
     * CORP_TENANT_SRLIST each declare their own message field, which hides this one inside those
     * classes.
     */
    String message="",errormsg="";
    Calendar calendar;

    {
        // Assign current Date
        calendar = Calendar.getInstance();
        // The instance initializer runs when the activity object is constructed, before onCreate,
        // so these date parts reflect creation time rather than the moment of submit.
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

    }

    @Override
    public void onClick(View view) {
        if (view == ivRefreshimage) {

            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, so the null
            // check must come before isConnected.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            if (isConnected) {
                new GetCaptchaText_asyncTask().execute();
            } else {
                DialogClass.createDAlertDialog(CorporateServiceRequest.this, "Captcha @NetworkConnection not available.", false);
            }
        }
        else if(view==ivSubmit){
            // The trimmed values are copied into fields here because doInBackground builds the
            // request from these strings off the UI thread instead of reading the views.
            strbuilding=etBuilding.getText().toString().trim();
            strflat=etflat.getText().toString().trim();
            strEmailid=etEmialid.getText().toString().trim();
            strmobile=etMobile.getText().toString().trim();
            strcaptcha=etcaptcha.getText().toString().trim();
            int mobile_length = strmobile.length();
            // The checks run in order and only the first empty field is reported. For example, if
            // both building and email are empty, only the building message appears. Beyond
            // non-empty, no format is checked.
            if (strbuilding.equals("")) {
                DialogClass.createDAlertDialog(CorporateServiceRequest.this, "Service Request@Please enter Building.", false);
            } else if (strflat.equals("")) {
                DialogClass.createDAlertDialog(CorporateServiceRequest.this, "Service Request@Please enter flat no", false);
            }
            else if (strEmailid.equals("")) {
                DialogClass.createDAlertDialog(CorporateServiceRequest.this, "Service Request@Please enter Email ID", false);
            }
            else if (strmobile.equals("")) {
                DialogClass.createDAlertDialog(CorporateServiceRequest.this, "Service Request@Please enter mobile number", false);
            }
            else if (strcaptcha.equals("")) {
                DialogClass.createDAlertDialog(CorporateServiceRequest.this, "Service Request@Please enter Captcha Text", false);
            }
else {

            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            // The request starts only when a connection is up; otherwise a dialog is shown and the
            // input stays as typed.
            if (isConnected) {
                new VALIDATE_CORP_TENANT().execute();
            } else {
                DialogClass.createDAlertDialog(CorporateServiceRequest.this, "Captcha @NetworkConnection not available.", false);
            }
        }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android rejects window feature
        // requests after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.corporate_servicerequest);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // uuid has to be set before the captcha task below runs, because that request embeds it.
        uuid = CommonFunction.getUUIDVal(CorporateServiceRequest.this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // setSupportActionBar must run first, otherwise getSupportActionBar on the next lines has
        // no toolbar to return.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.back_corp);
        TextView toolbartitle = (TextView) findViewById(R.id.toollbar_title);
        toolbartitle.setVisibility(View.VISIBLE);
        toolbartitle.setText(R.string.corporate_title);
        View divider = findViewById(R.id.toolbar_view_divider);
        divider.setVisibility(View.VISIBLE);
        ImageView toolbarwasllogo = (ImageView) findViewById(R.id.toolbar_wasllogo);
        toolbarwasllogo.setBackgroundResource(R.drawable.wasllogo_black);
        toolbarwasllogo.setVisibility(View.VISIBLE);
        tool_bar_right_imageview = (ImageView) findViewById(R.id.toollbar_right_image);
        tool_bar_right_imageview.setImageResource(R.drawable.add_black);
        tool_bar_right_imageview.setVisibility(View.GONE);
        tool_bar_right_imageview.setOnClickListener(this);

        TextView tv_newslabel = (TextView) findViewById(R.id.newslabel);
        tv_newslabel.setTypeface(CommonFunction.font(CorporateServiceRequest.this, "akrobat_bold"));
        tv_newslabel.setText(getString(R.string.service_request_crop));
        TextView croplabel = (TextView) findViewById(R.id.croplabel);
        croplabel.setTypeface(CommonFunction.font(CorporateServiceRequest.this, "akrobat_semibold"));
        croplabel.setText(getString(R.string.corporate_text));
        TextView croplabel2 = (TextView) findViewById(R.id.croplabel2);
        croplabel2.setTypeface(CommonFunction.font(CorporateServiceRequest.this, "akrobat_semibold"));
        croplabel2.setText(getString(R.string.corporate_text1));

        // The toolbar's back arrow behaves exactly like the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvbuilding = (TextView) findViewById(R.id.building_label);
        tvflat = (TextView) findViewById(R.id.flat_label);
        tvemailid = (TextView) findViewById(R.id.emailid_label);
        tvmobile = (TextView) findViewById(R.id.mobilenumber_label);

        etBuilding = (EditText) findViewById(R.id.et_building);
        etflat = (EditText) findViewById(R.id.et_flat);
        etEmialid = (EditText) findViewById(R.id.et_emailid);
        etMobile = (EditText) findViewById(R.id.et_mobilenumber);
        etcaptcha= (EditText) findViewById(R.id.et_captcha);
        ivCaptcha = (ImageView) findViewById(R.id.iv_corporate_textimage);
        ivRefreshimage = (ImageView) findViewById(R.id.iv_corporate_Refreshimage);
        // Registering this activity as listener is what routes taps on ivRefreshimage and ivSubmit
        // into onClick above.
        ivRefreshimage.setOnClickListener(this);
        ivSubmit = (ImageView) findViewById(R.id.iv_Submit);
        ivSubmit.setOnClickListener(this);
        tvbuilding.setTypeface(CommonFunction.font(CorporateServiceRequest.this, "akrobat_semibold"));
        tvflat.setTypeface(CommonFunction.font(CorporateServiceRequest.this, "akrobat_semibold"));
        tvemailid.setTypeface(CommonFunction.font(CorporateServiceRequest.this, "akrobat_semibold"));
        tvmobile.setTypeface(CommonFunction.font(CorporateServiceRequest.this, "akrobat_semibold"));
        etBuilding.setTypeface(CommonFunction.font(CorporateServiceRequest.this, "akrobat_semibold"));
        etflat.setTypeface(CommonFunction.font(CorporateServiceRequest.this, "akrobat_semibold"));
        etEmialid.setTypeface(CommonFunction.font(CorporateServiceRequest.this, "akrobat_semibold"));
        etMobile.setTypeface(CommonFunction.font(CorporateServiceRequest.this, "akrobat_semibold"));
        etcaptcha.setTypeface(CommonFunction.font(CorporateServiceRequest.this, "akrobat_semibold"));
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        // The captcha loads automatically only when online at creation. Otherwise the user must
        // tap refresh after connecting to get an image.
        if (isConnected) {
            new GetCaptchaText_asyncTask().execute();
        } else {
            DialogClass.createDAlertDialog(CorporateServiceRequest.this, "Captcha @NetworkConnection not available.", false);
        }


    }


    /**
     * Fetches a captcha text and draws it. A blocking, non-cancelable dialog covers the screen
     * until onPostExecute dismisses it.
     */
    private class GetCaptchaText_asyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * A new task object is created for each fetch, so an error message from an earlier fetch
         * never carries over.
         */
        String message = "";
        NodeList nodelist, nodeError;

        @Override
        protected void onPreExecute() {
            // Clears the shared response and the previous captcha text, so a failed fetch cannot
            // redraw stale text.
            response = "";
            // Theme_Material_Light_Dialog_Alert exists only from API 21, so older devices fall
            // back to the default dialog theme.
            if (Build.VERSION.SDK_INT >= 21) {
                CaptchaDialog = new ProgressDialog(CorporateServiceRequest.this, android.R.style.Theme_Material_Light_Dialog_Alert);

            } else {
                CaptchaDialog = new ProgressDialog(CorporateServiceRequest.this);
            }
            CaptchaDialog.setMessage("" + getString(R.string.plzWait));
            CaptchaDialog.setCancelable(false);
            CaptchaDialog.show();
            captchaString = "";

        }

        @Override
        protected Object doInBackground(Void... params) {

            try {
                String header = "<Username></Username><Password></Password><PartnerID></PartnerID>" + "";

               String request = "<generateCaptcha xmlns=\"http://tempuri.org/\"><sDeviceID>" + uuid + "</sDeviceID><sTag>corp</sTag></generateCaptcha>";

                // CommonFunction.CommonRequest combines the header fragment and body and performs
                // the call. Any exception it throws lands in the catch below.
                response = CommonFunction.CommonRequest(header, request, CorporateServiceRequest.this);
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response.toString()); // getting DOM element
                nodelist = doc.getElementsByTagName("generateCaptchaResponse");
                // If several generateCaptchaResponse nodes arrive, the last one's result is kept.
                if (nodelist.getLength() != 0) {

                    for (int i = 0; i < nodelist.getLength(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nodelist.item(i);
                        captchaString = parser.getValue(e, "generateCaptchaResult");
                    }
                }

                // Error nodes are read after the captcha. The last ErrorMsg found becomes the
                // message that onPostExecute shows instead of the image.
                nodeError = doc.getElementsByTagName("Error");
                if (nodeError.getLength() != 0) {

                    for (int i = 0; i < nodeError.getLength(); i++) {

                        Element e = (Element) nodeError.item(i);
                        message = parser.getValue(e, "ErrorMsg");
                    }
                }


            } catch (Exception e) {
                // Any failure, including a network error or an unparsable reply, empties response,
                // which onPostExecute reports as a captcha error.
                response = "";
            }


            return response;
        }


        @Override
        protected void onPostExecute(Object result) {
            if (CaptchaDialog != null && CaptchaDialog.isShowing()) {
                CaptchaDialog.dismiss();
            }
            // A server error takes precedence. If the message is empty, a non-empty response is
            // drawn as a 300 by 60 bitmap; otherwise a retry prompt is shown.
            if (message.equals("")) {
                if (response.toString().length() != 0) {

                    // If the reply had no generateCaptchaResult, captchaString is still the "" set
                    // in onPreExecute and that is what gets drawn.
                    ivCaptcha.setImageBitmap(CommonFunction.drawText(captchaString, 300, 60));



            }

            else{
                    DialogClass.createDAlertDialog(CorporateServiceRequest.this, "Captcha @Error Please try again new Captcha.", false);
                }
        }

        else {
            DialogClass.createDAlertDialog(CorporateServiceRequest.this, message + ".", false);
        }
    }

}

    /**
     * Sends the entered details and captcha for validation and chooses between opening the request
     * list and showing the server's message.
     */
    public class VALIDATE_CORP_TENANT extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21) {
                progressDialog = new ProgressDialog(CorporateServiceRequest.this, android.R.style.Theme_Material_Light_Dialog_Alert);

            } else {
                progressDialog = new ProgressDialog(CorporateServiceRequest.this);
            }
            progressDialog.setMessage("" + getString(R.string.plzWait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Resets the outer result fields so that a previous attempt's message or error cannot
            // decide this attempt's outcome.
            response = "";
            message = "";
            errormsg = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String header = "<Username></Username><Password></Password><PartnerID></PartnerID>" + "";

                // user input is escaped so it cannot alter the request XML
                String request = "<GETSPFM_VALIDATE_CORP_TENANT  xmlns=\"http://tempuri.org/\"><sDeviceID>" + uuid + "</sDeviceID><sCaptcha>" + TextUtils.htmlEncode(strcaptcha) + "</sCaptcha><sBuilding>" + TextUtils.htmlEncode(strbuilding) + "</sBuilding><sRentalUnit>" + TextUtils.htmlEncode(strflat) + "</sRentalUnit><sMobile>" + TextUtils.htmlEncode(strmobile) + "</sMobile><sEmail>" + TextUtils.htmlEncode(strEmailid) + "</sEmail></GETSPFM_VALIDATE_CORP_TENANT>";

                response = CommonFunction.CommonRequest(header, request, CorporateServiceRequest.this);


                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response.toString()); // getting DOM element


                NodeList ValidationTable = doc.getElementsByTagName("ValidationTable");

                // With several ValidationTable nodes, the last one's Error, Name and FnLoc values
                // win.
                for (int i = 0; i < ValidationTable.getLength(); i++) {


                    Element e = (Element) ValidationTable.item(i);
                    errormsg = parser.getValue(e, "Error");
                    Name = parser.getValue(e, "Name");
                    fnLoc = parser.getValue(e, "FnLoc");

                }

                NodeList Table1 = doc.getElementsByTagName("Table1");

                for (int i = 0; i < Table1.getLength(); i++) {


                    Element e = (Element) Table1.item(i);
                    message = parser.getValue(e, "Message");

                }
                // Error is parsed after Table1, so when both are present, ErrorMsg overwrites the
                // Table1 Message.
                NodeList Error = doc.getElementsByTagName("Error");
                if (Error.getLength() != 0) {

                    for (int i = 0; i < Error.getLength(); i++) {

                        Element e = (Element) Error.item(i);
                        message = parser.getValue(e, "ErrorMsg");
                    }
                }


            } catch (Exception e) {
                response = "";
            }

            return response;
        }


        @Override
        protected void onPostExecute(Object result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // When response is empty, only the progress dialog is dismissed and no message is
            // shown.
            if (response.toString().length() != 0) {
                if (message.equals("")) {

                    // Continues only when errormsg is empty. Any non-empty value, such as "X",
                    // leads to the invalid-details dialog.
                    if (!errormsg.equals("X") && errormsg.equals("")) {




                            Intent mainIntent = new Intent(CorporateServiceRequest.this, CorporateServiceList.class);
                            mainIntent.putExtra("SCREEN","Corporate");
                            // Building and flat are joined with a slash. For example, building
                            // "12" and flat "304" give Runit "12/304".
                            mainIntent.putExtra("Runit", strbuilding + "/" + strflat);
                            mainIntent.putExtra("email", strEmailid);
                            mainIntent.putExtra("mobile", strmobile);
                            mainIntent.putExtra("fnLoc", fnLoc);
                            // The login extra is passed as the literal "@no" for the list screen
                            // to read.
                            mainIntent.putExtra("login", "@no");
                            startActivity(mainIntent);


                    }

                 else {
                        DialogClass.createDAlertDialog(CorporateServiceRequest.this, "error occurred, Details enterd are invalid", false);
                }
                }

                else {
                    // The typed captcha is cleared and the dialog cannot be cancelled, so the user
                    // must tap OK, which fetches a fresh captcha for the next submit.
                    strcaptcha="";
                    etcaptcha.setText("");
                    AlertDialog.Builder builder = new AlertDialog.Builder(CorporateServiceRequest.this);
                    builder.setTitle("Corporate Service Request.");
                    builder.setCancelable(false);
                    builder.setMessage(message);

                    builder.setNeutralButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    ConnectivityManager cm =
                                            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                    boolean isConnected = activeNetwork != null &&
                                            activeNetwork.isConnected();
                                    if (isConnected) {
                                        new GetCaptchaText_asyncTask().execute();
                                    } else {
                                        DialogClass.createDAlertDialog(CorporateServiceRequest.this, "Captcha @NetworkConnection not available.", false);
                                    }
                                }
                            });

                    // The activity may have finished while the request ran, and showing a dialog
                    // on a finishing activity fails for lack of a window.
                    if (!isFinishing())
                        builder.show();
                }
            }


        }

    }



    /**
     * Requires fnLoc, which VALIDATE_CORP_TENANT sets from the ValidationTable reply. Before that,
     * sFunLoc is sent with fnLoc's initial value.
     */
    public class CORP_TENANT_SRLIST extends AsyncTask<Void, Void, Object> {
        /**
         * This local message hides the outer field, so validation messages never show through
         * here.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21) {
                progressDialog = new ProgressDialog(CorporateServiceRequest.this, android.R.style.Theme_Material_Light_Dialog_Alert);

            } else {
                progressDialog = new ProgressDialog(CorporateServiceRequest.this);
            }
            progressDialog.setMessage("" + getString(R.string.plzWait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String header = "<Username></Username><Password></Password><PartnerID></PartnerID>" + "";

                String request = "<GETSPFM_CORP_TENANT_SRLIST  xmlns=\"http://tempuri.org/\"><sFunLoc>" + fnLoc + "</sFunLoc></GETSPFM_CORP_TENANT_SRLIST>";

                response = CommonFunction.CommonRequest(header, request, CorporateServiceRequest.this);


                // The list is cleared before parsing, so the results of several calls are never
                // mixed.
                service_request_list_items.clear();//clear list then add all items
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response.toString()); // getting DOM element
                NodeList nodelist = doc.getElementsByTagName("list");
                // Each "list" node becomes one map holding all twenty KEY_ fields, read by
                // matching child tag names.
                for (int i = 0; i < nodelist.getLength(); i++) {

                    HashMap<String, String> map = new HashMap<String, String>();
                    Element e = (Element) nodelist.item(i);

                    map.put(KEY_REQUEST_NO, parser.getValue(e, KEY_REQUEST_NO));
                    map.put(KEY_PROCESS_TYPE, parser.getValue(e, KEY_PROCESS_TYPE));
                    map.put(KEY_POSTING_DATE, parser.getValue(e, KEY_POSTING_DATE));
                    map.put(KEY_PROCESS_TYPE_DESC, parser.getValue(e, KEY_PROCESS_TYPE_DESC));
                    map.put(KEY_CATEGORY_CODE, parser.getValue(e, KEY_CATEGORY_CODE));
                    map.put(KEY_CATEGORY_DESC, parser.getValue(e, KEY_CATEGORY_DESC));
                    map.put(KEY_SUB_CATEGORY_CODE, parser.getValue(e, KEY_SUB_CATEGORY_CODE));
                    map.put(KEY_SUB_CATEGORY_DESC, parser.getValue(e, KEY_SUB_CATEGORY_DESC));
                    map.put(KEY_BUILDING_NO, parser.getValue(e, KEY_BUILDING_NO));
                    map.put(KEY_RENTAL_UNIT, parser.getValue(e, KEY_RENTAL_UNIT));
                    map.put(KEY_MOBILE_NO, parser.getValue(e, KEY_MOBILE_NO));
                    map.put(KEY_CALLER_NO, parser.getValue(e, KEY_CALLER_NO));
                    map.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));
                    map.put(KEY_PRIORITY, parser.getValue(e, KEY_PRIORITY));
                    map.put(KEY_FEEDBACK, parser.getValue(e, KEY_FEEDBACK));
                    map.put(KEY_REOPEN, parser.getValue(e, KEY_REOPEN));
                    map.put(KEY_FEEDBACK_VALUE, parser.getValue(e, KEY_FEEDBACK_VALUE));
                    map.put(KEY_NOC_INOC_AMT, parser.getValue(e, KEY_NOC_INOC_AMT));
                    map.put(KEY_BLOCKED, parser.getValue(e, KEY_BLOCKED));
                    map.put(KEY_SD_PAID, parser.getValue(e, KEY_SD_PAID));

                    service_request_list_items.add(map);
                }

                // If several Table1 nodes are present, the last Message wins and is shown after
                // the dialog closes.
                NodeList Table1 = doc.getElementsByTagName("Table1");
                for (int i = 0; i < Table1.getLength(); i++) {

                    Element e = (Element) Table1.item(i);

                    message = parser.getValue(e, "Message");

                }


            } catch (Exception e) {
                response = "";
            }
            return response;
        }


        @Override
        protected void onPostExecute(Object result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only a non-empty server message is displayed here, with a period appended. The
            // parsed list itself is left in service_request_list_items.
            if (response.toString().length() != 0) {
                if (!message.equals("")) {
                    DialogClass.createDAlertDialog(CorporateServiceRequest.this, message + ".", false);
                }


            }
        }
    }

    }
