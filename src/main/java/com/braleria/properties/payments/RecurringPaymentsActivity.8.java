package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.RecurringDetailsBaseClass;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RecurringPaymentsActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    static ArrayList<HashMap<String, String>> si_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
    public static ArrayList<Integer> checked_list = new ArrayList<Integer>();
    ProgressDialog globalpayProgressDialog;
    ObscuredSharedPreferences prefs;
    String tenantNumber;
    List<RecurringDetailsBaseClass> detailsBaseClassesList;
    int multiselection;
    String pdfreceiptString;
    String receiptNumberString;
    String getPaymentTokenString;
    String dateString;
    String getRefnumberString;
    String getAuthcodeString;
    String gettransactionId;
    String getDecision;
    String getReqProfileid;
    String getReqTransactionUuid;
    String getReqAmount;
    String getReqPymntMethod;
    String getReasonCode;
    String getAuthAmount;
    String getAuthTransactionRefno;
    String getAuthResponse;
    String getAuthAvsCode;
    String getAuthAvsCodeRw;
    String getAuthCvReslt;
    String getAuthCvResltRw;
    String getMessage;
    String getRecFrequencyString;
    String getRecNumOfInstallString;
    String getRecAmountString;
    String getRecStartdateString;

    /**
     * Encodes <, >, &, ' and " so values cannot break the surrounding XML. A null value comes back
     * as null, and string concatenation then writes the text "null" into the element.
     */
    private static String escapeXml(Object value) {
        return value == null ? null : TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Sends two requests in order: it confirms the payment with SETSPFM_UPDATE_PAYMENT_CONFIRM,
     * then replaces the selected standing instruction with SETSPFM_PM_SI_MODIFY. The dialog shown
     * at the end depends on both responses.
     */
    public class CreateRecurringAsyncTask extends AsyncTask<Void, Void, Object> {
        String updateresponseString = "";
        String responseString = "";

        @Override
        protected void onPreExecute() {

            // The Material alert theme exists only from Lollipop on. Older devices fall back to
            // the default dialog style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                globalpayProgressDialog = new ProgressDialog(RecurringPaymentsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                globalpayProgressDialog = new ProgressDialog(RecurringPaymentsActivity.this);
            }
            globalpayProgressDialog.setMessage("" + getString(R.string.plzWait));
            // The dialog cannot be cancelled, so the user stays blocked until onPostExecute
            // dismisses it.
            globalpayProgressDialog.setCancelable(false);
            globalpayProgressDialog.show();
            // These lists are static and shared by every instance, so results from an earlier run
            // must be cleared before this one starts.
            return_list_items.clear();
            pdfreceiptString = "";
            receiptNumberString = "";
            update_list_items.clear();
            // Blank responses mean failure in onPostExecute. Resetting them here keeps a stale
            // success from an earlier run from hiding a failure.
            updateresponseString = "";
            responseString = "";
        }

        @Override
        protected Object doInBackground(Void... params) {

            try {
                String update_tag = "", tags1 = "";
                String xml = "", input = "";
                responseString = "";
                // getRecStartdateString must arrive as yyyyMMdd. It is overwritten in yyyy-MM-dd
                // form, so a second parse of the same field no longer matches. A parse failure
                // jumps to the outer catch before either request is sent, which leads to the
                // connection error dialog.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                date = formatter.parse(getRecStartdateString);
                getRecStartdateString = formatter1.format(date);
                // This loop runs exactly once, so only one ZESRV_OL_PAYMT record is built.
                for (int i = 0; i < 1; i++) {

                    update_tag = update_tag + "<ZESRV_OL_PAYMT><MANDT></MANDT>" +
                            "<PAYMT_REFNO>" + escapeXml(getRefnumberString) + "</PAYMT_REFNO>" +
                            "<PARTNER>" + escapeXml(tenantNumber) + "</PARTNER>" +
                            "<TRANSACTION_ID>" + escapeXml(gettransactionId) + "</TRANSACTION_ID>" +
                            "<DECISION>" + escapeXml(getDecision) + "</DECISION>" +
                            "<REQ_PROFILEID>" + escapeXml(getReqProfileid) + "</REQ_PROFILEID>" +
                            "<REQ_TXN_UUID>" + escapeXml(getReqTransactionUuid) + "</REQ_TXN_UUID>" +
                            "<REQ_AMOUNT>" + escapeXml(getReqAmount) + "</REQ_AMOUNT>" +
                            "<REQ_CURRENCY>AED</REQ_CURRENCY>" +
                            "<REQ_PYMNT_METHOD>" + escapeXml(getReqPymntMethod) + "</REQ_PYMNT_METHOD>" +
                            "<REASON_CODE>" + escapeXml(getReasonCode) + "</REASON_CODE>" +
                            "<AUTH_AMOUNT>" + escapeXml(getAuthAmount) + "</AUTH_AMOUNT>" +
                            "<AUTH_CODE>" + escapeXml(getAuthcodeString) + "</AUTH_CODE>" +
                            "<AUTH_TXN_REFNO>" + escapeXml(getAuthTransactionRefno) + "</AUTH_TXN_REFNO>" +
                            "<AUTH_RESPONSE>" + escapeXml(getAuthResponse) + "</AUTH_RESPONSE>" +
                            "<AUTH_AVS_CODE>" + escapeXml(getAuthAvsCode) + "</AUTH_AVS_CODE>" +
                            "<AUTH_AVS_CODE_RW>" + escapeXml(getAuthAvsCodeRw) + "</AUTH_AVS_CODE_RW>" +
                            "<AUTH_CV_RESLT>" + escapeXml(getAuthCvReslt) + "</AUTH_CV_RESLT>" +
                            "<AUTH_CV_RESLT_RW>" + escapeXml(getAuthCvResltRw) + "</AUTH_CV_RESLT_RW>" +
                            "<AUTH_TIME></AUTH_TIME>" +
                            "<SI_PAYMT_TOKEN>" + escapeXml(getPaymentTokenString) + "</SI_PAYMT_TOKEN>" +
                            "<SI_RECURR_AMT>" + escapeXml(getRecAmountString) + "</SI_RECURR_AMT>" +
                            "<SI_RECURR_FREQ>" + escapeXml(getRecFrequencyString) + "</SI_RECURR_FREQ>" +
                            "<SI_RECURR_SDATE>" + escapeXml(getRecStartdateString) + "</SI_RECURR_SDATE>" +
                            "<SI_RECURR_NOI>" + escapeXml(getRecNumOfInstallString) + "</SI_RECURR_NOI>" +
                            "<SI_STATUS>A</SI_STATUS>" +
                            "<MESSAGE>" + escapeXml(getMessage) + "</MESSAGE>" +
                            "<CREATE_ON>" + dateString + "</CREATE_ON>" +
                            "<CREATE_AT>00:00:00</CREATE_AT>" +
                            "<CREATE_BY></CREATE_BY>" +
                            "<CHANGED_ON>" + dateString + "</CHANGED_ON>" +
                            "<CHANGED_AT>00:00:00</CHANGED_AT>" +
                            "<CHANGED_BY></CHANGED_BY>" +
                            "<DELETED_X></DELETED_X>" +
                            "<ACTUAL_AMOUNT>0.00</ACTUAL_AMOUNT>" +
                            "<ACTUAL_SI_AMOUNT>0.00</ACTUAL_SI_AMOUNT>" +
                            "<SPOOL_REF_NO>0</SPOOL_REF_NO>" +
                            "<REPROCESSED_ON>" + dateString + "</REPROCESSED_ON>" +
                            "<REPROCESSED_AT>00:00:00</REPROCESSED_AT>" +
                            "<REPROCESSED_BY></REPROCESSED_BY>" +
                            "<CRM_SR_NO></CRM_SR_NO></ZESRV_OL_PAYMT>";
                }
                // Any failure in the confirm request or in parsing its reply blanks
                // updateresponseString. onPostExecute then reports a connection error, even though
                // the modify request below is still sent.
                try {
                    input = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                    xml = "<SETSPFM_UPDATE_PAYMENT_CONFIRM xmlns=\"http://tempuri.org/\"><sPartnerId>" + escapeXml(tenantNumber) + "</sPartnerId><oPayment>" + update_tag + "</oPayment></SETSPFM_UPDATE_PAYMENT_CONFIRM>";
                    updateresponseString = CommonFunction.CommonRequest(input, xml + "", RecurringPaymentsActivity.this);
                    // "251" is passed through unparsed. onPostExecute sends the user to the login
                    // screen for it.
                    if (!updateresponseString.equals("251")) {
                        XMLParser xmlParser = new XMLParser();
                        // The parsed document is not read. The call only makes an unparsable reply
                        // throw, which blanks the response in the catch above.
                        xmlParser.getDomElement(updateresponseString); // getting DOM element
                    }
                } catch (Exception e) {
                    updateresponseString = "";
                }

                // Collects every SI row whose payment token matches the subscription id of a
                // checked item. Each match is prepended to tags1, so the rows end up in reverse
                // order of discovery.
                for (int i = 0; i < checked_list.size(); i++) {

                    for (int j = 0; j < si_list_items.size(); j++) {

                        if (detailsBaseClassesList.get(checked_list.get(i)).getSubscriptionid().equals(si_list_items.get(j).get("SI_PAYMT_TOKEN"))) {

                            tags1 = "<ZESRV_PM_SI_LIST><ContractNo>" + escapeXml(si_list_items.get(j).get("RECNNR")) + "</ContractNo>" +
                                    "<RECEIPT_NO>" + escapeXml(si_list_items.get(j).get("RECEIPT_NO")) + "</RECEIPT_NO>" +
                                    "<PaymentToken>" + escapeXml(si_list_items.get(j).get("SI_PAYMT_TOKEN")) + "</PaymentToken>" +
                                    "<RecurringAmt>" + escapeXml(si_list_items.get(j).get("SI_RECURR_AMT")) + "</RecurringAmt>" +
                                    "<RecurringFreq>" + escapeXml(si_list_items.get(j).get("SI_RECURR_FREQ")) + "</RecurringFreq>" +
                                    "<RecurringStDate>" + escapeXml(si_list_items.get(j).get("SI_RECURR_SDATE")) + "</RecurringStDate>" +
                                    "<RecurringNOI>" + escapeXml(si_list_items.get(j).get("SI_RECURR_NOI")) + "</RecurringNOI>" +
                                    "<CreatedDate>" + escapeXml(si_list_items.get(j).get("SI_START_DATE")) + "</CreatedDate>" +
                                    "<DueDate>" + escapeXml(si_list_items.get(j).get("SI_START_DATE")) + "</DueDate>" +
                                    "<PaymenCompleted>" + escapeXml(si_list_items.get(j).get("PAYMT_COMP")) + "</PaymenCompleted>" +
                                    "<PaymentPending>" + escapeXml(si_list_items.get(j).get("PAYMT_PEND")) + "</PaymentPending>" +
                                    "<Status>" + escapeXml(si_list_items.get(j).get("STATUS")) + "</Status>" +
                                    "<Selected>" + escapeXml(si_list_items.get(j).get("SELECTED")) + "</Selected>" +
                                    "<EnableX>" + escapeXml(si_list_items.get(j).get("ENABLE_X")) + "</EnableX>" +
                                    "<PaymentTNDIS>" + escapeXml(si_list_items.get(j).get("SI_PAYMT_TN_DIS")) + "</PaymentTNDIS>" +
                                    "<CurrencyKey>" + escapeXml(si_list_items.get(j).get("WAERS")) + "</CurrencyKey>" +
                                    "<CellColor>" + escapeXml(si_list_items.get(j).get("CELL_COLOR")) + "</CellColor>" +
                                    "<ObjectStatus>" + escapeXml(si_list_items.get(j).get("SI_STATUS_HEADER")) + "</ObjectStatus>" +
                                    "<ReadOnlyObject>" + escapeXml(si_list_items.get(j).get("READ_ONLY")) + "</ReadOnlyObject></ZESRV_PM_SI_LIST>" + tags1;
                        }
                    }
                }

                String tags2 = "";
                // Only the first checked item is used here, so checked_list must not be empty.
                // Otherwise get(0) throws, the outer catch blanks responseString, and the error
                // dialog is shown. Every parallel list must hold at least as many entries as
                // getPaymentTokenList.
                for (int k = 0; k < detailsBaseClassesList.get(checked_list.get(0)).getPaymentTokenList().size(); k++) {

                    // Each entry is prepended, so the payment dates are sent last-to-first.
                    tags2 = "<ZESRV_PM_PAYMT_DATES><PaymentToken>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getPaymentTokenList().get(k)) + "</PaymentToken>" +
                            "<InternalNo>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getInterNoList().get(k)) + "</InternalNo>" +
                            "<PaymentNo>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getInstallmentsList().get(k)) + "</PaymentNo>" +
                            "<RecurringAmt>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getAmountList().get(k)) + "</RecurringAmt>" +
                            "<DueDate>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getDuedateList().get(k)) + "</DueDate>" +
                            "<EventString>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getStatusList().get(k)) + "</EventString>" +
                            "<Status>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getSingleStatusList().get(k)) + "</Status></ZESRV_PM_PAYMT_DATES>" + tags2;
                }

                input = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                xml = "<SETSPFM_PM_SI_MODIFY xmlns=\"http://tempuri.org/\"><sPartnerID>" + escapeXml(tenantNumber) + "</sPartnerID>" +
                        "<sPaymentRefNo>" + escapeXml(getRefnumberString) + "</sPaymentRefNo>" +
                        "<sAuthCode>" + escapeXml(getAuthcodeString) + "</sAuthCode>" +
                        "<sTokenNo>" + escapeXml(getPaymentTokenString) + "</sTokenNo>" +
                        "<sPrevTokenNo>" + escapeXml(detailsBaseClassesList.get(checked_list.get(0)).getSubscriptionid()) + "</sPrevTokenNo>" +
                        "<sSILIST>" + tags1 + "</sSILIST>" +
                        "<sPaymentDate>" + tags2 + "</sPaymentDate></SETSPFM_PM_SI_MODIFY>";

                // Same "251" handling as the confirm request. Any other reply is parsed for Return
                // messages, a PDF receipt number and a receipt number.
                responseString = CommonFunction.CommonRequest(input, xml + "", RecurringPaymentsActivity.this);
                if (!responseString.equals("251")) {
                    XMLParser xmlParser = new XMLParser();
                    Document doc = xmlParser.getDomElement(responseString); // getting DOM element
                    // Each Return element becomes a map holding MESSAGE and MESSAGE_V1.
                    // onPostExecute shows these only when no PDF receipt number came back.
                    NodeList parent = doc.getElementsByTagName("Return");
                    if (parent.getLength() > 0) {
                        for (int i = 0; i < parent.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element parentElement = (Element) parent.item(i);
                            map.put("MESSAGE", xmlParser.getValue(parentElement, "MESSAGE"));
                            map.put("MESSAGE_V1", xmlParser.getValue(parentElement, "MESSAGE_V1"));
                            return_list_items.add(map);
                        }
                    }
                    NodeList pdf = doc.getElementsByTagName("PDFReceipt");
                    if (pdf.getLength() > 0) {
                        // If the reply has several of these elements, only the value from the last
                        // one is kept.
                        for (int i = 0; i < pdf.getLength(); i++) {
                            Element parentElement = (Element) pdf.item(i);
                            pdfreceiptString = xmlParser.getValue(parentElement, "PDFReceiptNO");
                        }
                    }
                    NodeList receipt = doc.getElementsByTagName("TransactionID");
                    if (receipt.getLength() > 0) {

                        // As with the PDF receipt, only the last TransactionID's ReceiptNO is
                        // kept.
                        for (int i = 0; i < receipt.getLength(); i++) {
                            Element parentElement = (Element) receipt.item(i);
                            receiptNumberString = xmlParser.getValue(parentElement, "ReceiptNO");
                        }
                    }
                }

            } catch (Exception up) {

                // A blank responseString makes onPostExecute show the connection error dialog.
                responseString = "";

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            // Guarded because the dialog may already have been dismissed or never shown.
            if (globalpayProgressDialog != null && globalpayProgressDialog.isShowing()) {
                globalpayProgressDialog.dismiss();
            }

            // "251" from either request wins over every other outcome, including a blank response
            // from the other request.
            if (updateresponseString.equals("251") || responseString.equals("251")) {
                SharedMethods.gotoLoginCommon(RecurringPaymentsActivity.this);
            } else {

                // Both requests must have produced a non-blank reply. A blank from either one
                // means a connection error.
                if (updateresponseString.length() == 0 || responseString.length() == 0) {
                    DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Unable to connect the server.Please try again after some time.", false);

                } else {

                    //SHOWING LIST RESPONSE
                    multiselection = 0;
                    String res = "";
                    // No PDF receipt number means the modify request did not produce a receipt, so
                    // the server's Return messages are shown instead. If there are none, no dialog
                    // appears.
                    if (pdfreceiptString.equals("")) {
                        if (return_list_items.size() != 0) {

                            for (int i = 0; i < return_list_items.size(); i++) {
                                // Each message is prepended, so the dialog lists them in reverse
                                // of the response order.
                                res = return_list_items.get(i).get("MESSAGE") + " " + return_list_items.get(i).get("MESSAGE_V1") + "\n \n" + res;
                            }
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(RecurringPaymentsActivity.this);
                            alertDialog.setTitle("Recurring Payments");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage(res);
                            alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    // Pressing OK reloads the recurring payments list, but only
                                    // while a network connection is active.
                                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                                    if (networkInfo != null && networkInfo.isConnected()) {
                                        new RecurringAsyncTask().execute();
                                    } else {
                                        DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@NetworkConnection not available.",
                                                false);
                                    }
                                }
                            });
                            alertDialog.show();

                        }
                    } else {
                        // A PDF receipt number without a receipt number shows no dialog at all.
                        if (!receiptNumberString.equals("")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(RecurringPaymentsActivity.this);
                            alertDialog.setTitle("Recurring Payments");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("Information has been successfully updated.\n  Your payment reference no : " + receiptNumberString);
                            alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                                    if (networkInfo != null && networkInfo.isConnected()) {
                                        new RecurringAsyncTask().execute();
                                    } else {
                                        DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@NetworkConnection not available.",
                                                false);
                                    }

                                }
                            });
                            alertDialog.show();
                        }
                    }
                }
            }
        }
    }
}
