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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.braleria.properties.R;
import com.braleria.properties.location.Permissions;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.FAQ_Activity;
import com.braleria.properties.unregistered.SessionHandler;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/*********  Activity where the user validation takes place while paying against renewal  **********/
public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener{

    LinearLayout paylistViewLayout;

    ImageView termsCheckImageView, leasetermsCheckImageView;

    TextView termsTextView, leaseTextView;

    Button renewalForwardButton;

    List<String> proposedDateList;

    boolean termsBool, leaseBool;

    String paymentRefnumberString, getRefnumberString, paymentResponseString,  getAuthcodeString,
            getPaymentTokenString, gettransactionId, getDecision, getReqProfileid,getReqTransactionUuid,
            getReqAmount, getReqCurrency, getReqPymntMethod, getReasonCode, getAuthAmount,
            getAuthTransactionRefno, getAuthResponse, getAuthAvsCode, getAuthAvsCodeRw, getAuthCvReslt,
            getAuthCvResltRw, getAuthTime, getMessage, getRecFrequencyString, getRecNumOfInstallString,
            getRecAmountString, getRecStartdateString, getTokenString, leaseTermsStatus;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String responseData="";
            Bundle bundle=data.getExtras();
            if(bundle!=null)
            {
                responseData = bundle.getString("mResponseData");

            }
            if(responseData!=null && !responseData.equals("")) {
                String[] resultData = responseData.split("=");
                try {

                    getRefnumberString = "";
                    paymentResponseString = "";
                    getAuthcodeString = "";
                    getPaymentTokenString = "";
                    getTokenString = "";
                    gettransactionId = "";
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
                    getMessage = "";
                    getRecFrequencyString = "";
                    getRecNumOfInstallString = "";
                    getRecAmountString = "";
                    getRecStartdateString = "";

                    paymentResponseString = new String(Base64.decode(resultData[1], Base64.DEFAULT), "UTF-8");
                    ArrayList<String> ampersandTokens = new ArrayList();
                    ArrayList<HashMap<String, String>> keyvaluePairs;
                    StringTokenizer responseToken = new StringTokenizer(paymentResponseString);
                    keyvaluePairs = new ArrayList();
                    keyvaluePairs.clear();
                    try {
                        while (responseToken.hasMoreTokens()) {
                            ampersandTokens.add(responseToken.nextToken("&"));
                        }
                    } catch (NoSuchElementException e) {
                        e.printStackTrace();
                    }
                    for (String amperTok : ampersandTokens) {
                        responseToken = new StringTokenizer(amperTok, "=");
                        while (responseToken.hasMoreTokens()) {
                            try {
                                String key = responseToken.nextToken();
                                String value = responseToken.nextToken();
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put(key, value);
                                keyvaluePairs.add(maps);
                            } catch (NoSuchElementException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    for (int i = 0; i < keyvaluePairs.size(); i++) {

                        if (keyvaluePairs.get(i).containsKey("req_reference_number")) {

                            getRefnumberString = keyvaluePairs.get(i).get("req_reference_number");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_code")) {

                            getAuthcodeString = keyvaluePairs.get(i).get("auth_code");
                        }
                        if (keyvaluePairs.get(i).containsKey("transaction_id")) {

                            gettransactionId = keyvaluePairs.get(i).get("transaction_id");
                        }
                        if (keyvaluePairs.get(i).containsKey("decision")) {

                            getDecision = keyvaluePairs.get(i).get("decision");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_profile_id")) {

                            getReqProfileid = keyvaluePairs.get(i).get("req_profile_id");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_transaction_uuid")) {

                            getReqTransactionUuid = keyvaluePairs.get(i).get("req_transaction_uuid");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_amount")) {

                            getReqAmount = keyvaluePairs.get(i).get("req_amount");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_currency")) {

                            getReqCurrency = keyvaluePairs.get(i).get("req_currency");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_payment_method")) {

                            getReqPymntMethod = keyvaluePairs.get(i).get("req_payment_method");
                        }
                        if (keyvaluePairs.get(i).containsKey("reason_code")) {

                            getReasonCode = keyvaluePairs.get(i).get("reason_code");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_amount")) {

                            getAuthAmount = keyvaluePairs.get(i).get("auth_amount");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_trans_ref_no")) {

                            getAuthTransactionRefno = keyvaluePairs.get(i).get("auth_trans_ref_no");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_response")) {

                            getAuthResponse = keyvaluePairs.get(i).get("auth_response");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_avs_code")) {

                            getAuthAvsCode = keyvaluePairs.get(i).get("auth_avs_code");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_avs_code_raw")) {

                            getAuthAvsCodeRw = keyvaluePairs.get(i).get("auth_avs_code_raw");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_cv_result")) {

                            getAuthCvReslt = keyvaluePairs.get(i).get("auth_cv_result");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_cv_result_raw")) {

                            getAuthCvResltRw = keyvaluePairs.get(i).get("auth_cv_result_raw");
                        }
                        if (keyvaluePairs.get(i).containsKey("auth_time")) {

                            getAuthTime = keyvaluePairs.get(i).get("auth_time");
                        }
                        if (keyvaluePairs.get(i).containsKey("message")) {

                            getMessage = keyvaluePairs.get(i).get("message");
                        }
                        if (keyvaluePairs.get(i).containsKey("payment_token")) {

                            getPaymentTokenString = keyvaluePairs.get(i).get("payment_token");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_recurring_frequency")) {

                            getRecFrequencyString = keyvaluePairs.get(i).get("req_recurring_frequency");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_recurring_number_of_installments")) {

                            getRecNumOfInstallString = keyvaluePairs.get(i).get("req_recurring_number_of_installments");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_recurring_amount")) {

                            getRecAmountString = keyvaluePairs.get(i).get("req_recurring_amount");
                        }
                        if (keyvaluePairs.get(i).containsKey("req_recurring_start_date")) {

                            getRecStartdateString = keyvaluePairs.get(i).get("req_recurring_start_date");
                        }
                        if (keyvaluePairs.get(i).containsKey("token")) {

                            getTokenString = keyvaluePairs.get(i).get("token");
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(!paymentResponseString.equals(""))
                {
                    if(!getDecision.equals(""))
                    {
                        if(getRefnumberString.equals(paymentRefnumberString)) {
                            if (getDecision.equals("ACCEPT")) {
                                renewalForwardButton.setVisibility(View.GONE);
                                proposedDateList = new ArrayList<>();
                                proposedDateList.clear();
                                for(int paylistViwCount = 0; paylistViwCount < paylistViewLayout.getChildCount();paylistViwCount++)
                                {

                                    LinearLayout childAt_paylist = (LinearLayout) paylistViewLayout.getChildAt(paylistViwCount);
                                    LinearLayout childAt_paylist_linearlayout  = (LinearLayout) childAt_paylist.getChildAt(0);
                                    TableLayout childAt_paylist_linearlayout_table = (TableLayout) childAt_paylist_linearlayout.getChildAt(0);
                                    TableRow childAt_paylist_linearlayout_table_trow = (TableRow) childAt_paylist_linearlayout_table.getChildAt(2);
                                    TableRow childAt_paylist_linearlayout_table_anothertrow = (TableRow) childAt_paylist_linearlayout_table.getChildAt(3);
                                    Button paylistDateText = (Button) childAt_paylist_linearlayout_table_anothertrow.getChildAt(1);
                                    String[] splitPaylistDateText = paylistDateText.getText().toString().trim().split("-");
                                    String payDateStr = splitPaylistDateText[2]+"-"+splitPaylistDateText[1]+"-"+splitPaylistDateText[0];
                                    proposedDateList.add(payDateStr);

                                }
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                if (networkInfo != null && networkInfo.isConnected())
                                    new UpdateConfirmAsyncTask().execute();
                                else
                                    DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.",false);

                            }
                            else
                            {
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                if (networkInfo != null && networkInfo.isConnected())
                                    new UpdateCanceleAsyncTask().execute();
                                else
                                    DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.",false);
                            }
                        }
                        else
                        {
                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Reference number not matched.",false);
                        }
                    }
                }
                else
                {
                    DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Your reference number not generated",false);
                }
            }
        }

    }
    /********** Click listener for view elements **********/
    @Override
    public void onClick(View v) {
        if(SessionHandler.var){
            SessionHandler.var=false;
        }
        else{
            if(v==renewalForwardButton){
                if(termsBool) {
                    if(leaseTermsStatus.equals("1")) {
                        if (termsBool && leaseBool) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected())
                                new GetTextAsyncTask().execute();
                            else
                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                        } else if (!termsBool) {
                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Please accept Terms and Conditions.", false);
                        } else {
                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Please accept Lease Terms and Conditions.", false);
                        }
                    }
                    else
                    {
                        if(termsBool) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected())
                                new GetTextAsyncTask().execute();
                            else
                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                        }
                    }
                } else{
                    DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Please accept Terms and Conditions.",false);
                }
            }
            else if(v==termsCheckImageView){
                if(!termsBool){
                    termsCheckImageView.setBackgroundResource(R.drawable.check_box_with_tick);
                    termsBool=true;
                    renewalForwardButton.setVisibility(View.VISIBLE);
                }
                else{
                    termsCheckImageView.setBackgroundResource(R.drawable.check_box);
                    termsBool=false;
                    renewalForwardButton.setVisibility(View.VISIBLE);
                }
            }
            else if(v==termsTextView){
                Intent intent = new Intent(this, FAQ_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login","no@Terms");
                intent.putExtra("Terms","Terms");
                startActivity(intent);
            }
            else  if(v==leasetermsCheckImageView){
                if(!leaseBool){
                    leasetermsCheckImageView.setBackgroundResource(R.drawable.check_box_with_tick);
                    leaseBool=true;
                    renewalForwardButton.setVisibility(View.VISIBLE);
                }
                else{
                    leasetermsCheckImageView.setBackgroundResource(R.drawable.check_box);
                    leaseBool=false;
                    renewalForwardButton.setVisibility(View.VISIBLE);
                }
            }
            else if(v==leaseTextView){
                boolean isPermissionGiven = Permissions.checkAndAskForPermissions(RenewalPaymentPlanActivity.this, Permissions.PermissionsLists.CAM);
                if(isPermissionGiven) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected())
                        new pdfAsyncTask().execute();
                    else
                        DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.",false);
                }
            }
        }
    }
}
