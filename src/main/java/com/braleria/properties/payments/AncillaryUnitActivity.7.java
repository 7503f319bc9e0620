package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AncillaryUnitActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    /**
     * This must be set before either task runs. Both tasks read USERNAME, PASSWORD and
     * TENANTNUMBER from it for the request envelope.
     */
    ObscuredSharedPreferences prefs;
    Object response1;
    ProgressDialog getTextProgressDialog;
    /**
     * These values are copied into the cancel request as they stand. getAuthAmount, getReqAmount,
     * getRecAmountString and getRecStartdateString must be non-null before UpdateCanceleAsyncTask
     * runs.
     */
    String tenantNumber,
            dateStringCancel, getRefnumberString, getAuthcodeString, gettransactionId, getDecision, getReqProfileid,
            getReqTransactionUuid, getReqAmount, getReqCurrency, getReqPymntMethod, getReasonCode, getAuthAmount, getAuthTransactionRefno, getAuthResponse,
            getAuthAvsCode, getAuthAvsCodeRw, getAuthCvReslt, getAuthCvResltRw, getMessage, getPaymentTokenString, getRecFrequencyString, getRecNumOfInstallString,
            getRecAmountString, getRecStartdateString;
    public class GetTextAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Each task instance starts with empty text, so running a new task does not show text from
         * a previous run.
         */
        String textdata = "";
        @Override
        protected void onPreExecute() {
            // The Material dialog theme only exists from Lollipop on. Older devices use the
            // default ProgressDialog style.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                getTextProgressDialog = new ProgressDialog(AncillaryUnitActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            }
            else{
                getTextProgressDialog = new ProgressDialog(AncillaryUnitActivity.this);
            }
            getTextProgressDialog.setMessage("" + getString(R.string.plzWait));
            // Not cancelable, so the user cannot dismiss the wait dialog while the requests are
            // still in flight.
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();
            // Starting from an empty string lets onPostExecute tell a failed run, which leaves it
            // empty, apart from a reply; "251" is handled separately and sends the user to the
            // login screen.
            response1 = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            String alias[] = {"ZESRV/ZPM_539", "ZESRV/ZPM_284", "ZESRV/ZPM_285"};
            // One request is made per alias, and each reply is appended to textdata on a new line.
            // response1 keeps only the last alias's reply, so the outcome shown depends on the
            // final request, even if an earlier one failed.
            for (int cunt = 0; cunt < alias.length; cunt++) {
                try {
                    String envelope = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>" + prefs.getString("PASSWORD", "")
                            + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                    String data = "<GetSPFM_SOTR_GET_TEXT_KEY xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber + "</sPartnerID><sAlias>"+alias[cunt]+"</sAlias><sLanguage>EN</sLanguage></GetSPFM_SOTR_GET_TEXT_KEY>";
                    response1 = CommonFunction.CommonRequest(envelope, data, AncillaryUnitActivity.this);
                    // A reply of "251" is not parsed; onPostExecute turns it into a redirect to
                    // login.
                    if (!response1.toString().equals("251")) {
                        Element e;
                        String Nametag = "GetSPFM_SOTR_GET_TEXT_KEYResponse";
                        XMLParser parser = new XMLParser();
                        NodeList nl = parser.getDomElement(response1.toString()).getElementsByTagName(Nametag);
                        if (nl.getLength() > 0) {
                            for (int i1 = 0; i1 < nl.getLength(); i1++) {
                                e = (Element) nl.item(i1);
                                String result = parser.getValue(e, "GetSPFM_SOTR_GET_TEXT_KEYResult");
                                textdata = textdata + "\n" + result;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure here clears response1 but does not stop the loop, so a later alias
                    // can still set it again.
                    response1 = "";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The dialog is dismissed only if it is still showing, so a dialog that was already
            // closed is not dismissed a second time.
            if (getTextProgressDialog != null && getTextProgressDialog.isShowing()) {
                getTextProgressDialog.dismiss();
            }
            if (response1.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);
            } else if (response1.toString().length() != 0) {
                // A reply that holds no result text leads to "Information Not Found" rather than
                // an empty dialog.
                if (!textdata.equals("")) {
                    android.app.AlertDialog.Builder builder = new AlertDialog.Builder(AncillaryUnitActivity.this);
                    builder.setTitle("Ancillary Unit");
                    builder.setCancelable(false);
                    builder.setMessage(textdata);
                    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Connectivity is checked again at the moment the user confirms,
                            // because the network may have dropped while the dialog was open.
                            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                            if (netInfo != null && netInfo.isConnected()) {
                                new CreateAncillaryAsyncTask().execute();
                            } else {
                                DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.", false);
                            }
                        }
                    });
                    builder.show();
                } else {
                    DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Information Not Found", false);
                }
            }
            else {
                DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }

    public class UpdateCanceleAsyncTask extends AsyncTask<Void, Void, Object> {
        String updateresponseString = "";

        @Override
        protected Object doInBackground(Void... params) {
            try {
                SimpleDateFormat old_formatter = new SimpleDateFormat("yyyyMMdd");
                // A non-empty start date is parsed and then written back as yyyyMMdd. Text that
                // does not parse throws, and the catch turns that into the connection-failure
                // message.
                if (!getRecStartdateString.equals("")) {
                    Date formatter12 = old_formatter.parse(getRecStartdateString);
                    getRecStartdateString = old_formatter.format(formatter12);
                } else {
                    getRecStartdateString = dateStringCancel;
                }
                // These three fields are compared with equals, so they must not be null when the
                // task runs. Empty amounts are sent as "0.00".
                if (getAuthAmount.equals("")) {
                    getAuthAmount = "0.00";
                }
                if (getReqAmount.equals("")) {
                    getReqAmount = "0.00";
                }
                if (getRecAmountString.equals("")) {
                    getRecAmountString = "0.00";
                }
                if (getRecStartdateString.equals("")) {
                    getRecStartdateString = dateStringCancel;
                }
                getRecStartdateString = "";
                String atts = "";
                // With a count of 1, the loop adds exactly one ZESRV_CANCEL_PAYMENT element to
                // oPayment.
                int atrbt_count = 1;

                //get the attributes in to string
                for (int cunt = 0; cunt < atrbt_count; cunt++) {


                    atts = atts + "<ZESRV_CANCEL_PAYMENT>"
                            + "<Partner>" + tenantNumber + "</Partner>"
                            + "<AuthTime></AuthTime>"

                            + "<AuthAmount>" + getAuthAmount + "</AuthAmount>"
                            + "<AuthCode>" + getAuthcodeString + "</AuthCode>"
                            + "<AuthTransRefNumber>" + getAuthTransactionRefno + "</AuthTransRefNumber>"
                            + "<Decision>" + getDecision + "</Decision>"

                            + "<ReasonCode>" + getReasonCode + "</ReasonCode>"
                            + "<ReqAmount>" + getReqAmount + "</ReqAmount>"
                            + "<ReqCurrency>" + getReqCurrency + "</ReqCurrency>"
                            + "<ReqPaymentMethod>" + getReqPymntMethod + "</ReqPaymentMethod>"

                            + "<ReqProfileID>" + getReqProfileid + "</ReqProfileID>"
                            + "<ReqRefNumber>" + getRefnumberString + "</ReqRefNumber>"
                            + "<ReqTransUUID>" + getReqTransactionUuid + "</ReqTransUUID>"
                            + "<TransactionID>" + gettransactionId + "</TransactionID>"

                            + "<AuthAVSCode>" + getAuthAvsCode + "</AuthAVSCode>"
                            + "<AuthAVSRawCode>" + getAuthAvsCodeRw + "</AuthAVSRawCode>"
                            + "<AuthCVResult>" + getAuthCvReslt + "</AuthCVResult>"
                            + "<AuthCVResultRAW>" + getAuthCvResltRw + "</AuthCVResultRAW>"

                            + "<AuthResponse>" + getAuthResponse + "</AuthResponse>"
                            + "<ReqRecurringAmount>" + getRecAmountString + "</ReqRecurringAmount>"
                            + "<ReqRecurringFrequency>" + getRecFrequencyString + "</ReqRecurringFrequency>"
                            + "<ReqRecurringStartDate>" + getRecStartdateString + "</ReqRecurringStartDate>"

                            + "<ReqRecurringNoOfInstallments>" + getRecNumOfInstallString + "</ReqRecurringNoOfInstallments>"
                            + "<PaymentToken>" + getPaymentTokenString + "</PaymentToken>"
                            + "<Message>" + getMessage + "</Message>"
                            + "<ActualAmount>0.00</ActualAmount>"
                            + "<ActualSIAmount>0.00</ActualSIAmount>"
                            + "</ZESRV_CANCEL_PAYMENT>";
                }
                String envelope1 = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>" + prefs.getString("PASSWORD", "")
                        + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                String data = "<SETSPFM_UPDATE_CANCELLED_REQUEST xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId>"
                        + "<oPayment>" + atts + "</oPayment></SETSPFM_UPDATE_CANCELLED_REQUEST>";
                updateresponseString = CommonFunction.CommonRequest(envelope1, data, AncillaryUnitActivity.this);
                if (!updateresponseString.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    parser.getDomElement(updateresponseString);
                }
            } catch (Exception e) {
                updateresponseString = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // "251" sends the user to login, any other non-empty reply is reported as cancelled,
            // and an empty reply means the request failed or threw.
            if (updateresponseString.equals("251")) {
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);
            } else if (updateresponseString.length() != 0) {
                DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Request is cancelled.", false);
            } else {
                DialogClass.closeDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }
}
