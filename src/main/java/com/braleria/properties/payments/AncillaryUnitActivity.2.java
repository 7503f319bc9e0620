package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.AmountDetails;
import com.braleria.properties.paymentgateway.PaymentActivity;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class AncillaryUnitActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    TextView totalTextView;
    NumberFormat numberFormat;
    Button associatedUnitButton, availableUnitButton, unittypeButton;
    View view;
    TextView annualrentTextView, leaseAmtTextView, knowledgeTextView, ancitotalTextView;
    LinearLayout amountLinearLayout;
    List<AmountDetails> amountDetailsList;
    List<String> checkArrayListLoc;
    int unittypeSelectedPosition, availableunitSelectedPosition, associatedSelectedPosition;
    ProgressDialog createAnciProgressDialog, leaseamountProgressDialog, backupProgressDialog, getTextProgressDialog,
            lockunlockProgressDialog, ancillaryProgressDialog;

    String paymentRefnumberString, paymentResponseString, getRefnumberString, getAuthcodeString, gettransactionId, getDecision,
            getReqProfileid, getReqTransactionUuid, getReqAmount, getReqCurrency, getReqPymntMethod, getReasonCode, getAuthAmount,
            getAuthTransactionRefno, getAuthResponse, getAuthAvsCode, getAuthAvsCodeRw, getAuthCvReslt, getAuthCvResltRw,
            getAuthTime, getMessage, getPaymentTokenString, getRecFrequencyString, getRecNumOfInstallString, getRecAmountString,
            getRecStartdateString, entityNumberString, rentalUnitString, lockUnlockString, tokenString, getTokenString;
    double totalAmount;
    ObscuredSharedPreferences prefs;
    String paymentUrl, paymentExistsAction;

    private void dismissProgressDialog() {
        if(ancillaryProgressDialog!=null && ancillaryProgressDialog.isShowing()){
            ancillaryProgressDialog.dismiss();
        }
        if(leaseamountProgressDialog!=null && leaseamountProgressDialog.isShowing()){
            leaseamountProgressDialog.dismiss();
        }
        if(createAnciProgressDialog!=null && createAnciProgressDialog.isShowing()){
            createAnciProgressDialog.dismiss();
        }
        if(backupProgressDialog!=null && backupProgressDialog.isShowing()){
            backupProgressDialog.dismiss();
        }
        if(getTextProgressDialog!=null && getTextProgressDialog.isShowing()){
            getTextProgressDialog.dismiss();
        }
        if(lockunlockProgressDialog!=null && lockunlockProgressDialog.isShowing()){
            lockunlockProgressDialog.dismiss();
        }
    }

    private void getAmountAdapter() {
        amountLinearLayout.removeAllViews();
        for (int i = 0; i < amountDetailsList.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ancillary_unittype_inflater_phase2, null);

            final ImageView removeTextView = view.findViewById(R.id_2.remove_anci);
            final TextView unittypeTextView = view.findViewById(R.id_2.unittype_anci);
            final TextView unitnoTextView = view.findViewById(R.id_2.unitno_anci);
            final TextView totalamtTextView = view.findViewById(R.id_2.total_anci);
            TextView unittypeTextView_label = view.findViewById(R.id_2.total_anci_label);
            TextView orTextView = view.findViewById(R.id_2.total_anci_label1);

            unittypeTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this,"akrobat_bold"));
            unitnoTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this,"akrobat_bold"));
            totalamtTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this,"akrobat_bold"));
            unittypeTextView_label.setTypeface(CommonFunction.font(AncillaryUnitActivity.this,"akrobat_bold"));
            orTextView.setTypeface(CommonFunction.font(AncillaryUnitActivity.this,"akrobat_bold"));

            String unitType = amountDetailsList.get(i).getUnitType();
            String unitNumber = amountDetailsList.get(i).getUnitnumber();
            String amount = amountDetailsList.get(i).getAmount();

            unittypeTextView.setText(amountDetailsList.get(i).getUnitdescription());
            unitnoTextView.setText(amountDetailsList.get(i).getUnitnumber());
            totalamtTextView.setText(numberFormat.format(Double.valueOf(amountDetailsList.get(i).getAmount().trim())));
            removeTextView.setTag(i);

            removeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SessionHandler.var){
                        SessionHandler.var = false;
                    }else {
                        checkArrayListLoc.clear();
                        int pos = (Integer) removeTextView.getTag();
                        totalAmount -= Double.parseDouble(amountDetailsList.get(pos).getAmount());
                        ancitotalTextView.setText(numberFormat.format(Double.parseDouble(String.valueOf(totalAmount))));

                        entityNumberString = amountDetailsList.get(pos).getSaplocation();
                        rentalUnitString = amountDetailsList.get(pos).getRentalObject();
                        lockUnlockString = "";

                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected()) {
                            new LockUnlockAsyncTask().execute();
                        } else {
                            DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.", false);
                        }
                        amountDetailsList.remove(pos);
                        getAmountAdapter();

                        if (amountDetailsList.size() == 0) {
                            knowledgeTextView.setText("0.00");
                            ancitotalTextView.setText("0.00");
                            unittypeButton.setText("Select");
                            availableUnitButton.setText("Select");
                            associatedUnitButton.setText("Select");
                            unittypeSelectedPosition = 0;
                            availableunitSelectedPosition = 0;
                            associatedSelectedPosition = 0;
                            leaseAmtTextView.setText("0.00");
                            annualrentTextView.setText("0.00");
                            totalTextView.setText("0.00");
                        }
                    }
                }
            });

            amountLinearLayout.addView(view);
        }
    }

    private void gotoPaymentGateway() {
        String emailString = prefs.getString("EMAIL", "");

        if(totalAmount>0){
            String totamtstring = String.valueOf(totalAmount);
            tokenString = paymentRefnumberString + totamtstring + "0.00";
            String fullUrl = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" + totamtstring + "&ref_no=" + paymentRefnumberString + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" + getString(R.string.ancillary_scheme) +"&email="+emailString+"&env="+getString(R.string.server);
            String base64conStr = Base64.encodeToString(fullUrl.getBytes(), Base64.DEFAULT);
            paymentUrl = getString(R.string.PAYMENT_GATEWAY_URL) + fullUrl;

            Intent paymentIntent = new Intent(AncillaryUnitActivity.this, PaymentActivity.class);
            paymentIntent.putExtra("paymentInput", paymentUrl);
            startActivityForResult(paymentIntent, 1011);
        }else{
            DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Requested amount cannot be processed.",false);
        }
    }

    @Override
    public void asyncResponse(String response) {
        try {
            if(paymentExistsAction.equalsIgnoreCase("AncillaryUnit")) {
                if(response.equalsIgnoreCase("X")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AncillaryUnitActivity.this);
                    builder.setTitle("Contracts");
                    builder.setMessage("A previous payment transaction already exist.kindly wait for 20 minutes and try again.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }else {
                    new CreateBACKUPAsyncTask().execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        String message = "";

        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                message = bundle.getString("mResponseData");
            }
        }

        if(message!=null && !message.equals("")) {
            // The gateway response is Base64 encoded after the first "=" and holds "&"-separated key=value pairs
            String[] linkSegment = message.split("=");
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

                byte[] data2 = Base64.decode(linkSegment[1], Base64.DEFAULT);
                paymentResponseString = new String(data2, "UTF-8");
                String word;
                List<String> list = new ArrayList<>();
                StringTokenizer string = new StringTokenizer(paymentResponseString);
                List<HashMap<String, String>> listOfHashMaps = new ArrayList<>();
                listOfHashMaps.clear();
                try { //tokenisingoutput
                    while (string.hasMoreTokens()) {
                        word = string.nextToken("&");
                        list.add(word);
                    }
                } catch (NoSuchElementException e) {
                    e.printStackTrace();
                }
                Iterator<String> i = list.iterator();
                while (i.hasNext()) {//nameandvalue
                    StringTokenizer namevalue = new StringTokenizer(i.next(), "=");
                    String key;
                    String value;
                    while (namevalue.hasMoreTokens()) {
                        try {
                            key = namevalue.nextToken();
                            value = namevalue.nextToken();
                            HashMap<String, String> table = new HashMap<>();
                            table.put(key, value);
                            listOfHashMaps.add(table);
                        } catch (NoSuchElementException e) {
                            e.printStackTrace();
                        }
                    }
                }
                for (int k = 0; k < listOfHashMaps.size(); k++) {
                    if (listOfHashMaps.get(k).containsKey("req_reference_number")) {
                        getRefnumberString = listOfHashMaps.get(k).get("req_reference_number");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_code")) {
                        getAuthcodeString = listOfHashMaps.get(k).get("auth_code");
                    }
                    if (listOfHashMaps.get(k).containsKey("transaction_id")) {
                        gettransactionId = listOfHashMaps.get(k).get("transaction_id");
                    }
                    if (listOfHashMaps.get(k).containsKey("decision")) {
                        getDecision = listOfHashMaps.get(k).get("decision");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_profile_id")) {
                        getReqProfileid = listOfHashMaps.get(k).get("req_profile_id");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_transaction_uuid")) {
                        getReqTransactionUuid = listOfHashMaps.get(k).get("req_transaction_uuid");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_amount")) {
                        getReqAmount = listOfHashMaps.get(k).get("req_amount");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_currency")) {
                        getReqCurrency = listOfHashMaps.get(k).get("req_currency");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_payment_method")) {
                        getReqPymntMethod = listOfHashMaps.get(k).get("req_payment_method");
                    }
                    if (listOfHashMaps.get(k).containsKey("reason_code")) {
                        getReasonCode = listOfHashMaps.get(k).get("reason_code");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_amount")) {
                        getAuthAmount = listOfHashMaps.get(k).get("auth_amount");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_trans_ref_no")) {
                        getAuthTransactionRefno = listOfHashMaps.get(k).get("auth_trans_ref_no");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_response")) {
                        getAuthResponse = listOfHashMaps.get(k).get("auth_response");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_avs_code")) {
                        getAuthAvsCode = listOfHashMaps.get(k).get("auth_avs_code");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_avs_code_raw")) {
                        getAuthAvsCodeRw = listOfHashMaps.get(k).get("auth_avs_code_raw");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_cv_result")) {
                        getAuthCvReslt = listOfHashMaps.get(k).get("auth_cv_result");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_cv_result_raw")) {
                        getAuthCvResltRw = listOfHashMaps.get(k).get("auth_cv_result_raw");
                    }
                    if (listOfHashMaps.get(k).containsKey("auth_time")) {
                        getAuthTime = listOfHashMaps.get(k).get("auth_time");
                    }
                    if (listOfHashMaps.get(k).containsKey("message")) {
                        getMessage = listOfHashMaps.get(k).get("message");
                    }
                    if (listOfHashMaps.get(k).containsKey("payment_token")) {
                        getPaymentTokenString = listOfHashMaps.get(k).get("payment_token");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_recurring_frequency")) {
                        getRecFrequencyString = listOfHashMaps.get(k).get("req_recurring_frequency");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_recurring_number_of_installments")) {
                        getRecNumOfInstallString = listOfHashMaps.get(k).get("req_recurring_number_of_installments");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_recurring_amount")) {
                        getRecAmountString = listOfHashMaps.get(k).get("req_recurring_amount");
                    }
                    if (listOfHashMaps.get(k).containsKey("req_recurring_start_date")) {
                        getRecStartdateString = listOfHashMaps.get(k).get("req_recurring_start_date");
                    }
                    if (listOfHashMaps.get(k).containsKey("token")) {
                        getTokenString = listOfHashMaps.get(k).get("token");
                    }
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
            if (paymentResponseString.equals("")) {
                DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Your reference number not generated",false);
            } else {
                if (!getDecision.equals("")) {
                    if (getRefnumberString.equals(paymentRefnumberString)) {
                        if (getDecision.equals("ACCEPT")) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected()) {
                                new GetTextAsyncTask().execute();
                            } else {
                                DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.",false);
                            }
                        } else {
                            for (int i = 0; i < amountDetailsList.size(); i++) {
                                entityNumberString = amountDetailsList.get(i).getSaplocation();
                                rentalUnitString = amountDetailsList.get(i).getRentalObject();
                                lockUnlockString = "";

                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    new LockUnlockAsyncTask().execute();
                                    new UpdateCanceleAsyncTask().execute();
                                } else {
                                    DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.",false);
                                }
                            }
                        }
                    } else {
                        DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Reference number not matched.",false);
                    }
                }
            }
        }
    }
}
