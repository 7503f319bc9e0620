package com.braleria.properties.payments;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import com.braleria.properties.gettersetters.RecurringDetailsBaseClass;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;

public class RecurringPaymentsActivity extends AppCompatActivity implements
        View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    Button forwardButton;
    List<RecurringDetailsBaseClass> detailsBaseClassesList;
    // To check for multiple sub_id's
    int multiselection;
    // Shared preferences
    ObscuredSharedPreferences prefs;
    static ArrayList<HashMap<String, String>> details_list = new ArrayList<>();
    // List for selected items by checkboxes
    public static ArrayList<Integer> checked_list = new ArrayList<Integer>();
    // Store items for displaying
    static ArrayList<HashMap<String, String>> si_list_items = new ArrayList<>();
    // Due date of the selected SI
    HashMap<String, String> datemap;

    String tokenString;
    String contractNumber;
    String paymentExistsAction;
    String paymentRefnumberString,paymentResponseString;

    String VALUE_SI_RECURR_FREQ ;
    String VALUE_SI_RECURR_NOI;
    String VALUE_SI_RECURR_RECIPT;
    String VALUE_SI_RECURR_AMOUNT;
    String VALUE_SI_RECURR_DATE;

    String getPaymentTokenString,getTokenString,getRefnumberString,getAuthcodeString;
    String getDecision,getReqProfileid,getReqTransactionUuid,getReqAmount,getReqCurrency,getReqPymntMethod,getReasonCode;
    String getAuthAmount,getAuthTransactionRefno,getAuthResponse,getAuthAvsCode,getAuthAvsCodeRw;
    String getAuthCvReslt,getAuthCvResltRw,getAuthTime,getRecFrequencyString,getRecNumOfInstallString,getRecAmountString,getRecStartdateString,getMessage;
    String gettransactionId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            String responseString = "";
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                responseString = bundle.getString("mResponseData");
            }
            if (responseString != null && !responseString.equals("")) {
                String[] items = responseString.split("=");
                try {
                    paymentResponseString = "";
                     getPaymentTokenString ="";
                    getTokenString ="";
                    getRefnumberString = "";
                    getAuthcodeString = "";
                    gettransactionId="";
                    getDecision = "";
                    getReqProfileid = "";
                    getReqTransactionUuid = "";
                    getReqAmount = "";
                    getReqCurrency = "";
                    getReqPymntMethod = "";
                    getReasonCode = "";
                    getAuthAmount = "";
                    getAuthTransactionRefno = "";
                    getAuthResponse = "";
                    getAuthAvsCode = "";
                    getAuthAvsCodeRw = "";
                    getAuthCvReslt = "";
                    getAuthCvResltRw = "";
                    getAuthTime = "";
                    getRecFrequencyString = "";
                    getRecNumOfInstallString = "";
                    getRecAmountString = "";
                    getRecStartdateString = "";

                     getMessage = "";
                    byte[] data2 = Base64.decode(items[1], Base64.DEFAULT);
                    paymentResponseString = new String(data2, "UTF-8");


                    final ArrayList<String> separatedString = new ArrayList<String>();
                    final StringTokenizer st = new StringTokenizer(
                            paymentResponseString);

                    final ArrayList<HashMap<String, Object>> finalItem = new ArrayList<HashMap<String, Object>>();
                    finalItem.clear();
                    try {
                        while (st.hasMoreTokens()) {
                            separatedString.add(st.nextToken("&"));
                        }
                    } catch (final NoSuchElementException e) {
                        e.printStackTrace();
                    }
                    for (final String separated : separatedString) {
                        final StringTokenizer st1 = new StringTokenizer(separated, "=");
                        while (st1.hasMoreTokens()) {
                            String key = "";
                            String value = "";
                            try {
                                key = st1.nextToken();
                                value = st1.nextToken();
                                final HashMap<String, Object> itemMap = new HashMap<String, Object>();
                                itemMap.put(key, value);
                                finalItem.add(itemMap);
                            } catch (final NoSuchElementException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    for (int i3 = 0; i3 < finalItem.size(); i3++) {

                        if (finalItem.get(i3).containsKey("req_reference_number")) {
                            getRefnumberString = ((String) finalItem.get(i3)
                                    .get("req_reference_number"));
                        }

                        if (finalItem.get(i3).containsKey("auth_code")) {
                            getAuthcodeString = ((String) finalItem.get(i3)
                                    .get("auth_code"));
                        }

                        if (finalItem.get(i3).containsKey("transaction_id")) {
                            gettransactionId = ((String) finalItem.get(i3)
                                    .get("transaction_id"));
                        }

                        if (finalItem.get(i3).containsKey("decision")) {
                            getDecision = ((String) finalItem.get(i3)
                                    .get("decision"));
                        }
                        if (finalItem.get(i3).containsKey("req_profile_id")) {
                            getReqProfileid = ((String) finalItem.get(i3)
                                    .get("req_profile_id"));
                        }
                        if (finalItem.get(i3).containsKey("req_transaction_uuid")) {
                            getReqTransactionUuid = ((String) finalItem.get(i3)
                                    .get("req_transaction_uuid"));
                        }
                        if (finalItem.get(i3).containsKey("req_amount")) {
                            getReqAmount = ((String) finalItem.get(i3)
                                    .get("req_amount"));
                        }
                        if (finalItem.get(i3).containsKey("req_currency")) {
                            getReqCurrency = ((String) finalItem.get(i3)
                                    .get("req_currency"));
                        }
                        if (finalItem.get(i3).containsKey("req_payment_method")) {
                            getReqPymntMethod = ((String) finalItem.get(i3)
                                    .get("req_payment_method"));
                        }
                        if (finalItem.get(i3).containsKey("reason_code")) {
                            getReasonCode = ((String) finalItem.get(i3)
                                    .get("reason_code"));
                        }
                        if (finalItem.get(i3).containsKey("auth_amount")) {
                            getAuthAmount = ((String) finalItem.get(i3)
                                    .get("auth_amount"));
                        }
                        if (finalItem.get(i3).containsKey("auth_trans_ref_no")) {
                            getAuthTransactionRefno = ((String) finalItem.get(i3)
                                    .get("auth_trans_ref_no"));
                        }
                        if (finalItem.get(i3).containsKey("auth_response")) {
                            getAuthResponse = ((String) finalItem.get(i3)
                                    .get("auth_response"));
                        }
                        if (finalItem.get(i3).containsKey("auth_avs_code")) {
                            getAuthAvsCode = ((String) finalItem.get(i3)
                                    .get("auth_avs_code"));
                        }
                        if (finalItem.get(i3).containsKey("auth_avs_code_raw")) {
                            getAuthAvsCodeRw = ((String) finalItem.get(i3)
                                    .get("auth_avs_code_raw"));
                        }
                        if (finalItem.get(i3).containsKey("auth_cv_result")) {
                            getAuthCvReslt = ((String) finalItem.get(i3)
                                    .get("auth_cv_result"));
                        }
                        if (finalItem.get(i3).containsKey("auth_cv_result_raw")) {
                            getAuthCvResltRw = ((String) finalItem.get(i3)
                                    .get("auth_cv_result_raw"));
                        }
                        if (finalItem.get(i3).containsKey("auth_time")) {
                            getAuthTime = ((String) finalItem.get(i3)
                                    .get("auth_time"));
                        }
                        if (finalItem.get(i3).containsKey("message")) {
                            getMessage = ((String) finalItem.get(i3)
                                    .get("message"));
                        }
                        if (finalItem.get(i3).containsKey("payment_token")) {
                            getPaymentTokenString = ((String) finalItem.get(i3)
                                    .get("payment_token"));
                        }
                        if (finalItem.get(i3).containsKey(
                                "req_recurring_frequency")) {
                            getRecFrequencyString = ((String) finalItem.get(i3)
                                    .get("req_recurring_frequency"));
                        }
                        if (finalItem.get(i3).containsKey(
                                "req_recurring_number_of_installments")) {
                            getRecNumOfInstallString = ((String) finalItem.get(i3)
                                    .get("req_recurring_number_of_installments"));
                        }
                        if (finalItem.get(i3).containsKey("req_recurring_amount")) {
                            getRecAmountString = ((String) finalItem.get(i3)
                                    .get("req_recurring_amount"));
                        }
                        if (finalItem.get(i3).containsKey("req_recurring_start_date")) {
                            getRecStartdateString = ((String) finalItem.get(i3)
                                    .get("req_recurring_start_date"));
                        }
                        if (finalItem.get(i3).containsKey("token")) {
                            getTokenString = ((String) finalItem.get(i3)
                                    .get("token"));
                        }
                    }



                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (!paymentResponseString.equals("")) {

                    if (!getDecision.equals("")) {

                        if (!(getTokenString.equals(tokenString))) {
                            DialogClass
                                    .createDAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@Token not matched.", false);
                        } else {
                            if (!(getRefnumberString
                                    .equals(paymentRefnumberString))) {
                                DialogClass
                                        .createDAlertDialog(
                                                RecurringPaymentsActivity.this,
                                                "Recurring Payments@Reference number not matched.", false);
                            }
                                  else {

                                    if (getDecision.equals("ACCEPT")) {

                                        ConnectivityManager cm = (ConnectivityManager) RecurringPaymentsActivity.this
                                                .getSystemService(Context.CONNECTIVITY_SERVICE);

                                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                        boolean isConnected = activeNetwork != null &&
                                                activeNetwork.isConnected();

                                        if (isConnected) {
                                            new CreateRecurringAsyncTask()
                                                    .execute();

                                        } else {
                                            // Dialog box for showing message incase of No network connection.
                                            DialogClass.createDAlertDialog(this, "Recurring Payments@NetworkConnection not available.", false);
                                        }
                                    } else {

                                        // check Internet connection
                                        ConnectivityManager cm = (ConnectivityManager) RecurringPaymentsActivity.this
                                                .getSystemService(Context.CONNECTIVITY_SERVICE);

                                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                        boolean isConnected = activeNetwork != null &&
                                                activeNetwork.isConnected();

                                        if (isConnected) {

                                            new UpdateCanceleAsyncTask()
                                                    .execute();
                                        } else {
                                            // Dialog box for showing message incase of No network connection.
                                            DialogClass.createDAlertDialog(RecurringPaymentsActivity.this,
                                                    "Recurring Payments@NetworkConnection not available.", false);

                                        }

                                    }


                            }

                        }
                    }
                }
                else
                {
                    DialogClass
                            .createDAlertDialog(
                                    RecurringPaymentsActivity.this,
                                    "Recurring Payments@Your reference number not generated", false);

                }

            }
        }


    }

    @Override
    public void onClick(View v) {

        if (SessionHandler.var) {
            SessionHandler.var = false;
        } else {
            if (v == forwardButton) {

                if (multiselection == 0) {
                    // No Sub ID selected
                    DialogClass.createDAlertDialog(this, "Recurring Payments@Please select a Sub ID to proceed.", false);
                } else {

                    // Dialog box if selected more than one Sub ID
                    if (multiselection > 1) {

                        DialogClass.createDAlertDialog(this, "Recurring Payments@Multi Sub ID's not allowed for Recurring Payments.", false);
                    } else {
                        // Collect the recurring details and due date of the selected Sub ID
                        for (int i = 0; i < checked_list.size(); i++) {

                            for (int j = 0; j < si_list_items.size(); j++) {
                                if (detailsBaseClassesList.get(checked_list.get(i)).getSubscriptionid()
                                        .equals(
                                                si_list_items.get(j).get("SI_PAYMT_TOKEN"))) {

                                    contractNumber = si_list_items.get(j).get("RECNNR");
                                    VALUE_SI_RECURR_FREQ = si_list_items.get(j).get("SI_RECURR_FREQ");
                                    VALUE_SI_RECURR_NOI = si_list_items.get(j).get("SI_RECURR_NOI");
                                    VALUE_SI_RECURR_RECIPT = si_list_items.get(j).get("RECEIPT_NO");
                                    VALUE_SI_RECURR_AMOUNT = si_list_items.get(j).get("SI_RECURR_AMT");


                                }
                            }
                            datemap = new HashMap<String, String>();
                            for (int j = 0; j < details_list.size(); j++) {
                                if (detailsBaseClassesList.get(checked_list.get(i)).getSubscriptionid()
                                        .equals(details_list.get(j).get("SI_PAYMT_TOKEN"))) {


                                    datemap.put("SI_DUE_DATE", details_list.get(j).get("SI_DUE_DATE"));
                                }
                            }

                        }

                        if (datemap.size() > 0) {

                            VALUE_SI_RECURR_DATE = datemap.get("SI_DUE_DATE");

                            VALUE_SI_RECURR_DATE = VALUE_SI_RECURR_DATE.replace("-", "");

                        }


                        paymentExistsAction = "ReccuringPayment";
                        ArrayList<NameValuePair> nameValuePairsToGetToken = new ArrayList<>();
                        // Async request for the selected contract
                        AsyncRequest payment_token_request = new AsyncRequest(RecurringPaymentsActivity.this, "GET", nameValuePairsToGetToken);

                        // start the request
                        payment_token_request.execute(prefs.getString("TENANTNUMBER", ""),
                                contractNumber,
                                "PM_SI",
                                "");


                    }
                }
            }
        }
    }

}
