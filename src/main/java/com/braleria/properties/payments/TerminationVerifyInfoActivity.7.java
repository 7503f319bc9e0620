package com.braleria.properties.payments;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.BankListModel;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screen for confirming a contract termination. It fetches the confirmation text, runs the
 * termination request, shows the request number, and for "UAE" sends the customer's bank details.
 */
public class TerminationVerifyInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private List<String> item;
    public static LinearLayout footerLayoutId;
    List<BankListModel> bankDetailsList;
    ObscuredSharedPreferences prefs;
    ProgressDialog getTextProgressDialog, createTermProgressDialog;
    AlertDialog fingeralert;
    Button countryButton;
    String requestno;
    String textData;
    String sendBanknameString, sendIbanNumString;
    int group_position;
    Object response;
    String sBukrs;
    List<List<LeaseOfCustomer>> get_contracts_list_items;

    ArrayList<Integer> checked_contract_list;

    //Flurry session
    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session follows this activity's onStart and onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped when the activity is destroyed.
        SessionHandler.stopDisconnectTimer();
    }


    //home button
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home arrow acts as back, and the item is still passed to super.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionHandler.resetDisconnectTimer();
        // Throws if footerLayoutId is still null at resume.
        footerLayoutId.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserInteraction() {
        // Once SessionHandler.var is set, every touch shows the expired-session alert.
        if (SessionHandler.var) {
            DialogClass.createSessionAlertDialog(this, "Contract Termination Form @Your session has been expired", false);
        }
        // Every interaction restarts the disconnect timer, as onResume does.
        SessionHandler.resetDisconnectTimer();
    }

    //downscales the image file in place and returns its absolute path
    public String reduce(String path) {
        File f = new File(path);
        path = f.getAbsolutePath();
        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            // First pass reads only width and height into o, without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            int scale = 1;
            // Doubles the sample size while both halved sides stay at or above 100 px. Example:
            // 1600x1200 stops at scale 8 (1200/8/2 = 75), which decodes to 200x150.
            while (o.outWidth / scale / 2 >= 100
                    && o.outHeight / scale / 2 >= 100)
                scale *= 2;

            //decode the image with the given scale value
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
            // Opening this stream truncates the source file, so the full decode above must finish
            // first. The result then replaces the original as a quality-100 JPEG, whatever its
            // earlier format.
            FileOutputStream fOut = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The absolute path is returned even when decoding or writing failed. In that case the
        // stack trace is printed and the file may be left truncated.
        return path;
    }

    public void showCustomDialog(String data_message, final int call) {
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.layout_custom_webview_dialog_phase2, null);
        dialog_builder.setView(layout);
        dialog_builder.setCancelable(false);
        TextView etcust_selct_elect_units = (TextView) layout.findViewById(R.id_2.tv_request_no_success);
        TextView tvHeading = (TextView) layout.findViewById(R.id_2.tv_customwebview_title);
        Button btcustselctelectcancel = (Button) layout.findViewById(R.id_2.bt_custom_webview_Layout_Cancel);
        Button etcustselctelect = (Button) layout.findViewById(R.id_2.bt_custom_webview_Layout_OK);
        WebView webviewOk = (WebView) layout.findViewById(R.id_2.wv_customdialog);
        etcust_selct_elect_units.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
        tvHeading.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
        tvHeading.setText("Termination");
        fingeralert = dialog_builder.create();
        // Concatenating the Spanned from Html.fromHtml uses its plain text, so markup in
        // data_message is dropped before the WebView loads it.
        String contentHtml = "<html><body>" + Html.fromHtml(data_message) + "</body></html>";
        webviewOk.getSettings().setJavaScriptEnabled(true);
        webviewOk.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webviewOk.loadData(contentHtml, "text/html", null);
        // call 2 is the result dialog: it shows requestno, and OK returns to
        // ContractScreenActivity. Any other value is the confirmation dialog, where OK starts the
        // termination request.
        if (call == 2) {
            etcust_selct_elect_units.setVisibility(View.VISIBLE);
            etcust_selct_elect_units.setText("Request Number : " + requestno);
        } else {
            etcust_selct_elect_units.setVisibility(View.GONE);
        }
        btcustselctelectcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingeralert.dismiss();
            }
        });

        etcustselctelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (call == 2) {
                    Intent intent = new Intent(TerminationVerifyInfoActivity.this, ContractScreenActivity.class);
                    // CLEAR_TOP removes the activities above an existing ContractScreenActivity in
                    // the task, this one included.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    fingeralert.dismiss();
                } else {
                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    // Connectivity is checked right before starting. Without a network, only an
                    // alert is shown and no task runs.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        CreateTerminateAsyncTask createTerminateAsyncTask = new CreateTerminateAsyncTask();
                        createTerminateAsyncTask.execute();
                    } else {
                        DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @NetworkConnection not available.", false);
                    }
                }
                // The dialog is dismissed on OK in every branch.
                fingeralert.dismiss();
            }
        });


        // Showing a dialog for a finishing activity can fail because its window is gone.
        if (!isFinishing()) {
            fingeralert.show();
        }
    }

    //webservice call for UpdateCostumerBankDetails
    public void updateCostumerBankDetails() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new UpdateCostumerBankDetailsAsyncTask().execute();
        } else {
            DialogClass.closeDAlertDialog(this, "Contract Termination Form @NetworkConnection not available.", false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu is enabled but has no items.
        return true;
    }

    /**
     * Sends the bank name and IBAN for sBukrs and the stored tenant. A "251" response leads to
     * login, and an empty one to an error dialog.
     */
    public class UpdateCostumerBankDetailsAsyncTask extends AsyncTask<Void, Void, Object> {
        Object response = "";
        String textdata = "";

        @Override
        protected void onPreExecute() {
            // Material alert theme from Lollipop on, the default before. It is not cancelable, so
            // it stays until onPostExecute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getTextProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                getTextProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this);
            }
            getTextProgressDialog.setMessage(getString(R.string.plzWait));
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String userInfo = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" +
                        "<Password>" + prefs.getString("PASSWORD", "") + "</Password>" +
                        "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                String childURl = "<UPDATE_CUSTOMER_BANK_DETAILS xmlns=\"http://tempuri.org/\">" +
                        "<sBurks>" + sBukrs + "</sBurks>" +
                        "<sPartner>" + prefs.getString("TENANTNUMBER", "") + "</sPartner>" +
                        "<sBank>" + TextUtils.htmlEncode(sendBanknameString == null ? "" : sendBanknameString) + "</sBank>" +
                        "<sIBAN>" + TextUtils.htmlEncode(sendIbanNumString == null ? "" : sendIbanNumString) + "</sIBAN>" +
                        "</UPDATE_CUSTOMER_BANK_DETAILS>";
                response = CommonFunction.CommonRequest(userInfo, childURl, TerminationVerifyInfoActivity.this);
                // "251" skips parsing, and onPostExecute sends the user to login.
                if (!response.toString().equals("251")) {
                    textdata = "";
                    //Parsing data here; a malformed response ends in the catch below
                    XMLParser parser1 = new XMLParser();
                    String xml1 = response.toString();
                    Document doc1 = parser1.getDomElement(xml1);
                    doc1.getElementsByTagName("BANKLIST");
                }
            } catch (Exception e2) {
                // Any failure, parsing included, clears response so onPostExecute shows the
                // connection error.
                response = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The shared dialog may already be dismissed by another task, so it is checked before
            // dismissing.
            if (getTextProgressDialog != null) {
                if (getTextProgressDialog.isShowing()) {
                    getTextProgressDialog.dismiss();
                }
            }
            // "251" is checked before emptiness. Any other non-empty response ends without a
            // message.
            if (response.equals("251")) {
                SharedMethods.gotoLoginCommon(TerminationVerifyInfoActivity.this);
            } else if (response.toString().length() <= 0) {
                DialogClass.closeDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }


    //get customer bank details async task
    public class getBankDetailsAsyncTask extends AsyncTask<Void, Void, Object> {
        Object response = "";
        String textdata = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getTextProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                getTextProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this);
            }
            getTextProgressDialog.setMessage(getString(R.string.plzWait));
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String userInfo = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" +
                        "<Password>" + prefs.getString("PASSWORD", "") + "</Password>" +
                        "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                String childURl = "<GET_BANK_DETAILS xmlns=\"http://tempuri.org/\">" +

                        "</GET_BANK_DETAILS>" + "";
                response = CommonFunction.CommonRequest(userInfo, childURl, TerminationVerifyInfoActivity.this);
                // Cleared only after the request returns. If the request throws, the previous list
                // stays. If parsing fails midway, a partial list remains.
                bankDetailsList.clear();
                if (!response.toString().equals("251")) {
                    textdata = "";
                    //Parsing data here
                    XMLParser parser1 = new XMLParser();
                    String xml1 = response.toString();
                    Document doc1 = parser1.getDomElement(xml1);
                    NodeList nl1;
                    // Each BANKLIST element becomes one BankListModel, in document order.
                    nl1 = doc1.getElementsByTagName("BANKLIST");
                    if (nl1.getLength() > 0) {
                        for (int i = 0; i < nl1.getLength(); i++) {
                            Element e = (Element) nl1.item(i);
                            BankListModel bankListModel = new BankListModel();
                            bankListModel.setMANDT(parser1.getValue(e, "MANDT"));
                            bankListModel.setBANK_CODE(parser1.getValue(e, "BANK_CODE"));
                            bankListModel.setBANK_KEY(parser1.getValue(e, "BANK_KEY"));
                            bankListModel.setBANK_NAME(parser1.getValue(e, "BANK_NAME"));
                            bankListModel.setBANK_NO(parser1.getValue(e, "BANK_NO"));
                            bankDetailsList.add(bankListModel);
                        }

                    }
                }
            } catch (Exception e2) {
                response = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (getTextProgressDialog != null) {
                if (getTextProgressDialog.isShowing()) {
                    getTextProgressDialog.dismiss();
                }
            }
            if (response.equals("251")) {
                SharedMethods.gotoLoginCommon(TerminationVerifyInfoActivity.this);
            } else if (response.toString().length() <= 0) {
                DialogClass.closeDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }


    //webservice call for the termination confirmation popup text
    public class getPopupMsgTextAsyncTask extends AsyncTask<Void, Void, Object> {
        Object response = "";
        String textdata = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getTextProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                getTextProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this);
            }
            getTextProgressDialog.setMessage(getString(R.string.plzWait));
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String userInfo = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" +
                        "<Password>" + prefs.getString("PASSWORD", "") + "</Password>" +
                        "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                String childURl = "<GETSPFM_TERMINATION_POPUP_MSG_TEXT xmlns=\"http://tempuri.org/\">" +
                        "<sPartnerID>" + prefs.getString("TENANTNUMBER", "") + "</sPartnerID>" +
                        "<sContractNo>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber() + "</sContractNo>" +
                        "<sPopupFeild>CONFIRM_POPUP</sPopupFeild>" +
                        "</GETSPFM_TERMINATION_POPUP_MSG_TEXT>";
                response = CommonFunction.CommonRequest(userInfo, childURl, TerminationVerifyInfoActivity.this);

                if (!response.toString().equals("251")) {
                    textdata = "";
                    //Parsing data here
                    XMLParser parser1 = new XMLParser();
                    String xml1 = response.toString();
                    Document doc1 = parser1.getDomElement(xml1);
                    NodeList nl1;
                    nl1 = doc1.getElementsByTagName("MsgFormattedText");
                    if (nl1.getLength() > 0) {
                        for (int i = 0; i < nl1.getLength(); i++) {
                            Element e = (Element) nl1.item(i);
                            // Each MsgFormattedText overwrites textdata, so the last one wins.
                            textdata = parser1.getValue(e, "MsgText");
                        }
                    }
                }
            } catch (Exception e2) {
                response = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (getTextProgressDialog != null) {
                if (getTextProgressDialog.isShowing()) {
                    getTextProgressDialog.dismiss();
                }
            }
            if (response.equals("251")) {
                SharedMethods.gotoLoginCommon(TerminationVerifyInfoActivity.this);
            } else if (response.toString().length() > 0) {
                showCustomDialog(textdata, 1);
            } else {
                DialogClass.closeDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }

    /**
     * Static, so shared by every instance of this activity. Cleared before each termination
     * request.
     */
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> rental_list_items = new ArrayList<>();

    //termination request
    public class CreateTerminateAsyncTask extends AsyncTask<Void, Void, Object> {
        String responseString = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                createTermProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                createTermProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this);
            }
            createTermProgressDialog.setMessage(getString(R.string.plzWait));
            createTermProgressDialog.setCancelable(false);
            createTermProgressDialog.show();
            // Cleared here so entries from an earlier request are not read in onPostExecute.
            return_list_items.clear();
            rental_list_items.clear();
            responseString = "";

        }

        @Override
        protected Object doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (createTermProgressDialog != null) {
                if (createTermProgressDialog.isShowing()) {
                    createTermProgressDialog.dismiss();
                }
            }
            if (responseString.equals("251")) {
                SharedMethods.gotoLoginCommon(TerminationVerifyInfoActivity.this);
            } else {
                if (response.toString().length() != 0) {
                    if (return_list_items.size() != 0) {
                        // The bank-details update runs only when the country button reads exactly
                        // "UAE". It starts alongside the result dialog.
                        if (countryButton.getText().toString().equals("UAE")) {

                            updateCostumerBankDetails();
                        }
                        String temp_string_hold = "";
                        for (int i = 0; i < return_list_items.size(); i++) {
                            temp_string_hold = return_list_items.get(i).get("MESSAGE") + ".\n Request Number is : " + return_list_items.get(i).get("MESSAGE_V1") + temp_string_hold;
                            // requestno ends as the last entry's MESSAGE_V1, which the call 2
                            // dialog shows.
                            requestno = return_list_items.get(i).get("MESSAGE_V1");
                        }
                        showCustomDialog(textData, 2);
                    } else {
                        DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @ Unable to connect the server.Please try again after some time.", false);
                    }
                } else {
                    DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @ Unable to connect the server.Please try again after some time.", false);
                }
            }
        }
    }
}
