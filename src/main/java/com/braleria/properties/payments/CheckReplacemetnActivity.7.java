package com.braleria.properties.payments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.braleria.properties.R;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows the cheque replacement text and sends a cancelled-payment record. The get* strings go into
 * the cancel request unchanged, except that empty amounts become "0.00" and an empty start date
 * becomes dateStringCancel.
 */
public class CheckReplacemetnActivity extends AppCompatActivity implements View.OnClickListener {
    ProgressDialog getTextProgressDialog;
    Object response1;
    ObscuredSharedPreferences prefs;
    String tenantNumber;

    String getRefnumberString, getAuthcodeString, gettransactionId, getDecision, getReqProfileid, getReqTransactionUuid,
            getReqAmount, getReqCurrency, getReqPymntMethod, getReasonCode, getAuthAmount, getAuthTransactionRefno,
            getAuthResponse, getAuthAvsCode, getAuthAvsCodeRw, getAuthCvReslt, getAuthCvResltRw, getMessage,
            getPaymentTokenString, getRecFrequencyString, getRecNumOfInstallString,
            getRecAmountString, getRecStartdateString;
    String dateStringCancel;
    private List<String> item;


    public class GetTextAsyncTask extends AsyncTask<Void, Void, Object> {

        String textdata = "";

        @Override
        protected void onPostExecute(Object result) {
            if (getTextProgressDialog != null && getTextProgressDialog.isShowing())
                getTextProgressDialog.dismiss();
            // response1 holds the reply to the last alias request only, because every loop pass
            // overwrites it. The dialog chosen here therefore follows that last call, while
            // textdata may hold text from earlier ones.
            if (response1.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(CheckReplacemetnActivity.this);
            } else {

                // An empty reply means the last request threw or returned nothing. The connection
                // error is shown even if earlier aliases added text.
                if (response1.toString().length() != 0) {
                    // textdata starts empty and every parsed result is prefixed with "\n", so it
                    // is non-empty once any response element was read.
                    if (!textdata.equals("")) {
                        DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@" + textdata, false);

                    } else {
                        DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@Information Not Found", false);


                    }
                } else {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Unable to connect the server.Please try again after some time.", false);

                }
            }
        }

        @Override
        protected void onPreExecute() {
            // The Material alert theme exists only from API 21, so older devices get the default
            // dialog style.
            if (Build.VERSION.SDK_INT >= 21)
                getTextProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            else
                getTextProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this);
            getTextProgressDialog.setMessage("" + getString(R.string.plzWait));
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();
            // Cleared before the background loop starts, so no reply from an earlier run is left
            // in it.
            response1 = "";

        }

        @Override
        protected Object doInBackground(Void... arg0) {


            // The three aliases are requested one after another with the same credentials, and
            // their texts are appended in this order.
            String[] aliasArray = {"ZESRV/ZPM_304", "ZESRV/ZPM_482", "ZESRV/ZPM_285"};
            for (int i = 0; i < aliasArray.length; i++) {
                // Each alias has its own try, so one failure does not stop the rest. A failure
                // does blank response1, which matters only if it is the last alias.
                try {
                    String authentication;
                    authentication = "<Username>" + prefs.getString("USERNAME", "")
                            + "</Username><Password>" + prefs.getString("PASSWORD", "") + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                    String innerRequest = "<GetSPFM_SOTR_GET_TEXT_KEY xmlns=\"http://tempuri.org/\">"
                            + "<sPartnerId>"
                            + tenantNumber
                            + "</sPartnerId>"
                            + "<sAlias>"
                            + aliasArray[i]
                            + "</sAlias>"
                            + "<sLanguage>"
                            + "EN"
                            + "</sLanguage></GetSPFM_SOTR_GET_TEXT_KEY>";
                    response1 = CommonFunction.CommonRequest(authentication, innerRequest, CheckReplacemetnActivity.this);

                    // A "251" reply is not parsed. If it is the last reply, onPostExecute sends
                    // the user to login.
                    if (!response1.toString().equals("251")) {
                        XMLParser parser = new XMLParser();
                        String xml = response1.toString();
                        Document doc = parser.getDomElement(xml);
                        NodeList nl = doc.getElementsByTagName("GetSPFM_SOTR_GET_TEXT_KEYResponse");
                        if (nl.getLength() > 0) {
                            for (int j = 0; j < nl.getLength(); j++) {
                                Element e = (Element) nl.item(j);

                                // For results "A" then "B" this builds "\nA\nB", so the text
                                // always starts with a newline.
                                textdata = textdata + "\n" + parser.getValue(e, "GetSPFM_SOTR_GET_TEXT_KEYResult");
                            }
                        }
                    }
                } catch (Exception e) {
                    response1 = "";
                }
            }


            return null;
        }
    }

    public class UpdateCanceleAsyncTask extends AsyncTask<Void, Void, Object> {
        String updateresponseString = "";

        @Override
        protected void onPostExecute(Object result) {
            // This string starts as "" and is reset to "" on any exception, so empty means the
            // request failed.
            if (updateresponseString.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(CheckReplacemetnActivity.this);
            } else {
                if (updateresponseString.toString().length() != 0) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@Request is cancelled.", false);

                } else {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Unable to connect the server.Please try again after some time.", false);

                }
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {

                // Parsing and formatting with the same pattern rewrites the value in yyyyMMdd
                // form. An unparseable or null value throws, and nothing is sent.
                SimpleDateFormat input = new SimpleDateFormat("yyyyMMdd");
                if (!getRecStartdateString.equals("")) {
                    Date d = input.parse(getRecStartdateString);
                    getRecStartdateString = input.format(d);
                } else {
                    getRecStartdateString = dateStringCancel;
                }

                // A null amount throws here and ends in the catch, so the request is skipped.
                if (getAuthAmount.equals(""))
                    getAuthAmount = "0.00";

                if (getReqAmount.equals(""))
                    getReqAmount = "0.00";
                if (getRecAmountString.equals(""))
                    getRecAmountString = "0.00";
                if (getRecStartdateString.equals(""))
                    getRecStartdateString = dateStringCancel;

                String requestStringPayment = "";
                for (int i = 0; i < 1; i++) {
                    // ActualAmount and ActualSIAmount are always sent as 0.00 whatever the other
                    // amounts are.
                    requestStringPayment = requestStringPayment
                            + "<ZESRV_CANCEL_PAYMENT>" + "<Partner>"
                            + tenantNumber + "</Partner>" + "<AuthTime></AuthTime>"
                            + "<AuthAmount>" + getAuthAmount + "</AuthAmount>"
                            + "<AuthCode>" + getAuthcodeString + "</AuthCode>"
                            + "<AuthTransRefNumber>" + getAuthTransactionRefno + "</AuthTransRefNumber>"
                            + "<Decision>" + getDecision + "</Decision>"
                            + "<ReasonCode>" + getReasonCode
                            + "</ReasonCode>" + "<ReqAmount>" + getReqAmount
                            + "</ReqAmount>"
                            + "<ReqCurrency>" + getReqCurrency + "</ReqCurrency>"
                            + "<ReqPaymentMethod>" + getReqPymntMethod + "</ReqPaymentMethod>"
                            + "<ReqProfileID>" + getReqProfileid + "</ReqProfileID>"
                            + "<ReqRefNumber>" + getRefnumberString + "</ReqRefNumber>"
                            + "<ReqTransUUID>" + getReqTransactionUuid + "</ReqTransUUID>"
                            + "<TransactionID>" + gettransactionId + "</TransactionID>" + "<AuthAVSCode>" + getAuthAvsCode + "</AuthAVSCode>"
                            + "<AuthAVSRawCode>" + getAuthAvsCodeRw + "</AuthAVSRawCode>" + "<AuthCVResult>" + getAuthCvReslt + "</AuthCVResult>" + "<AuthCVResultRAW>" + getAuthCvResltRw + "</AuthCVResultRAW>" + "<AuthResponse>" + getAuthResponse + "</AuthResponse>" + "<ReqRecurringAmount>" + getRecAmountString +
                            "</ReqRecurringAmount>" + "<ReqRecurringFrequency>" + getRecFrequencyString +
                            "</ReqRecurringFrequency>" + "<ReqRecurringStartDate>" + getRecStartdateString +
                            "</ReqRecurringStartDate>" + "<ReqRecurringNoOfInstallments>" + getRecNumOfInstallString +
                            "</ReqRecurringNoOfInstallments>" + "<PaymentToken>" + getPaymentTokenString +
                            "</PaymentToken>" + "<Message>" + getMessage + "</Message>" + "<ActualAmount>0.00</ActualAmount>"
                            + "<ActualSIAmount>0.00</ActualSIAmount>"
                            + "</ZESRV_CANCEL_PAYMENT>";
                }

                String authenticatinString;

                authenticatinString = "<Username>" + prefs.getString("USERNAME", "")
                        + "</Username><Password>"
                        + prefs.getString("PASSWORD", "")
                        + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                String innerRequestString = "<SETSPFM_UPDATE_CANCELLED_REQUEST xmlns=\"http://tempuri.org/\"><sPartnerId>"
                        + tenantNumber + "</sPartnerId><oPayment>"
                        + requestStringPayment
                        + "</oPayment></SETSPFM_UPDATE_CANCELLED_REQUEST>";
                updateresponseString = CommonFunction.CommonRequest(authenticatinString, innerRequestString, CheckReplacemetnActivity.this);
                if (!updateresponseString.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = updateresponseString;
                    // The parsed document is discarded. Parsing only makes a malformed reply
                    // throw, which turns it into "" and shows the connection error.
                    parser.getDomElement(xml);
                }


            } catch (Exception ex) {

                updateresponseString = "";

            }
            return null;
        }
    }
}
