package com.braleria.properties.payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.AmountDetails;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Both tasks build SOAP bodies by string concatenation and send them through
 * CommonFunction.CommonRequest. The reply "251" is always treated as a signal to return to login.
 */
public class AncillaryUnitActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    String partnerString, contractString, startdateString, enddateString, fromDate, getMessage;
    double totalAmount;
    ObscuredSharedPreferences prefs;
    String tenantNumber;
    List<AmountDetails> amountDetailsList;
    List<String> associatedUnitList;
    Object response4;
    String paymentRefnumberString;
    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
    String responseString;
    ProgressDialog backupProgressDialog;

    /**
     * Every value put into the SOAP strings passes through here, so &, <, > and quotes in the data
     * are sent as entities rather than markup. A null becomes the literal text "null" through
     * String.valueOf.
     */
    private static String escapeXml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    public class GetRefNumberAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * This field shadows the activity's response4. The task reports its outcome through it,
         * not through the return value, which is always null.
         */
        Object response4 = "";

        @Override
        protected void onPreExecute() {
            response4 = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {

                String authHeader = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                // totalAmount is written with Java's double-to-string form. For example, 1500
                // gives "1500.0" and 12345678 gives "1.2345678E7".
                String payementRefNoBody = "<GETSPFM_PM_PAYMENT_NO_GENERATE xmlns=\"http://tempuri.org/\"><sPartner>" + escapeXml(tenantNumber) + "</sPartner><sCurrency>AED</sCurrency>" +
                        "<dAmount>" + String.valueOf(totalAmount) + "</dAmount></GETSPFM_PM_PAYMENT_NO_GENERATE>";

                response4 = CommonFunction.CommonRequest(authHeader, payementRefNoBody, AncillaryUnitActivity.this);
                // "251" is left unparsed and handled in onPostExecute by sending the user to
                // login. Any other text is parsed as the SOAP reply.
                if (!response4.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response4.toString());
                    NodeList nl = doc.getElementsByTagName("GETSPFM_PM_PAYMENT_NO_GENERATEResponse");
                    if (nl != null && nl.getLength() != 0) {
                        // the last response node holds the payment reference number
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            paymentRefnumberString = parser.getValue(e, "GETSPFM_PM_PAYMENT_NO_GENERATEResult");
                        }
                    }
                }

            } catch (Exception e) {
                // An empty response4 makes onPostExecute show the "unable to connect" alert
                // instead of opening the gateway.
                response4 = "";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (response4.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);

            } else {
                // Any non-empty reply is enough to proceed. paymentRefnumberString is not checked
                // here.
                if (response4.toString().length() != 0) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // Connectivity is checked again on the UI thread after the request, so the
                    // gateway opens only while a network is active.
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        gotoPaymentGateway();
                    } else {
                        DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.", false);
                    }

                } else {
                    DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server.Please try again after some time.", false);

                }
            }
        }
    }

    /**
     * This task fetches a new payment reference, then sends one SETSPFM_CREATE_BACKUP request
     * whose log records all carry that reference, and finally opens the payment gateway.
     */
    public class CreateBACKUPAsyncTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            // The Material dialog theme exists only from API 21, so older devices use the default
            // dialog style.
            if (Build.VERSION.SDK_INT >= 21) {
                backupProgressDialog = new ProgressDialog(AncillaryUnitActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                backupProgressDialog = new ProgressDialog(AncillaryUnitActivity.this);
            }
            backupProgressDialog.setMessage("" + getString(R.string.plzWait));
            // The dialog is not cancelable, so the screen stays blocked until onPostExecute
            // dismisses it.
            backupProgressDialog.setCancelable(false);
            backupProgressDialog.show();

            // results_list_items is static and shared by every instance, so it is emptied before
            // each run to keep earlier rows out. paymentRefnumberString is reset so that a failed
            // lookup leaves "" rather than the previous reference.
            results_list_items.clear();
            paymentRefnumberString = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // This writes the activity's response4, not a task field, because onPostExecute
                // reads it to detect "251".
                response4 = "";

                String authHeader = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                // The same amount text is reused below in LeaseAmount and in the payment record's
                // Amount.
                String payementRefNoBody = "<GETSPFM_PM_PAYMENT_NO_GENERATE xmlns=\"http://tempuri.org/\"><sPartner>" + escapeXml(tenantNumber) + "</sPartner><sCurrency>AED</sCurrency>" +
                        "<dAmount>" + String.valueOf(totalAmount) + "</dAmount></GETSPFM_PM_PAYMENT_NO_GENERATE>";

                response4 = CommonFunction.CommonRequest(authHeader, payementRefNoBody, AncillaryUnitActivity.this);
                if (!response4.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response4.toString());
                    NodeList nl = doc.getElementsByTagName("GETSPFM_PM_PAYMENT_NO_GENERATEResponse");
                    if (nl != null && nl.getLength() != 0) {
                        // the last response node holds the payment reference number
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            paymentRefnumberString = parser.getValue(e, "GETSPFM_PM_PAYMENT_NO_GENERATEResult");
                        }
                    }


                    // This is reset only on this path. When the reference call returns "251",
                    // responseString keeps whatever value it had before.
                    responseString = "";

                    String strICSzesrvLogHeader = "";
                    // Each of these single-pass loops emits exactly one record. Only the ancillary
                    // loop repeats.
                    for (int i = 0; i < 1; i++) {
                        // Blank elements are still sent, so every field of the record is present.
                        // The date fields reuse startdateString or enddateString, and the times
                        // are fixed at "01:01:01".
                        strICSzesrvLogHeader = strICSzesrvLogHeader + "<ZESRV_LOG_HEADER>" +
                                "<Mandt>" + "" + "</Mandt>" +
                                "<PaymtRefno>" + escapeXml(paymentRefnumberString) + "</PaymtRefno>" +
                                "<Partner>" + escapeXml(partnerString) + "</Partner>" +
                                "<ContractNo>" + escapeXml(contractString) + "</ContractNo>" +
                                "<ProcessID>PM_ANC</ProcessID>" +
                                "<StartDate>" + escapeXml(startdateString) + "</StartDate>" +
                                "<EndDate>" + escapeXml(enddateString) + "</EndDate>" +
                                "<BuildingNo>" + "" + "</BuildingNo>" +
                                "<LandNo>" + "" + "</LandNo>" +
                                "<PlotNo>" + "" + "</PlotNo>" +
                                "<SubUnitNo>" + "" + "</SubUnitNo>" +
                                "<LeaseAmount>" + totalAmount + "</LeaseAmount>" +
                                "<ArchieveFlag>" + "" + "</ArchieveFlag>" +
                                "<CreatedBy>" + "" + "</CreatedBy>" +
                                "<CreatedOn>" + escapeXml(startdateString) + "</CreatedOn>" +
                                "<CreatedAt>" + "01:01:01" + "</CreatedAt>" +
                                "<ChangedBy>" + "" + "</ChangedBy>" +
                                "<ChangedOn>" + escapeXml(startdateString) + "</ChangedOn>" +
                                "<ChangedAt>" + "01:01:01" + "</ChangedAt>" +
                                "<SubLeaseText>" + "" + "</SubLeaseText>" +
                                "<SubLeaseRemarks>" + "" + "</SubLeaseRemarks>" +
                                "<AncKDtoPay>" + "" + "</AncKDtoPay>" +
                                "<AncFromDate>" + escapeXml(fromDate) + "</AncFromDate>" +
                                "<AncRUDate>" + escapeXml(startdateString) + "</AncRUDate>" +
                                "<AncToDate>" + escapeXml(enddateString) + "</AncToDate>" +
                                "</ZESRV_LOG_HEADER>";
                    }
                    String strZesrvCommunicationAddress = "";
                    for (int i = 0; i < 1; i++) {
                        strZesrvCommunicationAddress = strZesrvCommunicationAddress + "<ZESRV_COMM_ADDRESS>" +
                                "<AddressType>" + "" + "</AddressType>" +
                                "<BranchCode>" + "" + "</BranchCode>" +
                                "<NameInPassport>" + "" + "</NameInPassport>" +
                                "<Address1>" + "" + "</Address1>" +
                                "<Address2>" + "" + "</Address2>" +
                                "<City>" + "" + "</City>" +
                                "<PostalCode>" + "" + "</PostalCode>" +
                                "<PhoneNumber>" + "" + "</PhoneNumber>" +
                                "<WorkingHrs>" + "" + "</WorkingHrs>" +
                                "<LocationMapURL>" + "" + "</LocationMapURL>" +
                                "</ZESRV_COMM_ADDRESS>";
                    }
                    String strICSzesrvSRInfo = "";
                    for (int i = 0; i < 1; i++) {
                        strICSzesrvSRInfo = strICSzesrvSRInfo + "<ZESRV_LOG_SRINFO>" +
                                "<Mandt>" + "" + "</Mandt>" +
                                "<PaymtRefno>" + escapeXml(paymentRefnumberString) + "</PaymtRefno>" +
                                "<RequestNo>" + "" + "</RequestNo>" +
                                "<ContractNo>" + "" + "</ContractNo>" +
                                "<ProcessType>" + "" + "</ProcessType>" +
                                "<ProcessTypeDesc>" + "" + "</ProcessTypeDesc>" +
                                "<CategoryCode>" + "" + "</CategoryCode>" +
                                "<CategoryDesc>" + "" + "</CategoryDesc>" +
                                "<SubCategoryCode>" + "" + "</SubCategoryCode>" +
                                "<SubCategoryDesc>" + "" + "</SubCategoryDesc>" +
                                "<BuildingNo>" + "" + "</BuildingNo>" +
                                "<RentalUnit>" + "" + "</RentalUnit>" +
                                "<LandNo>" + "" + "</LandNo>" +
                                "<DMPlotNo>" + "" + "</DMPlotNo>" +
                                "<SubUnitNo>" + "" + "</SubUnitNo>" +
                                "<MobileNo>" + "" + "</MobileNo>" +
                                "<CallerNo>" + "" + "</CallerNo>" +
                                "</ZESRV_LOG_SRINFO>";
                    }
                    String strZesrvStaticFilesList = "";
                    for (int i = 0; i < 1; i++) {
                        // Each new record is placed before the existing text. With a single pass,
                        // the result is the same as appending.
                        strZesrvStaticFilesList = strZesrvStaticFilesList + "<ZESRV_SR_FILE_LIST>" +
                                "<fileName>" + "" + "</fileName>" +
                                "<fileType>" + "" + "</fileType>" +
                                "<fileSize>" + "" + "</fileSize>" +
                                "<FileContent>" + "" + "</FileContent>" +
                                "<DocuName>" + "" + "</DocuName>" +
                                "<FileIndicator>" + "" + "</FileIndicator>" +
                                "<ContractNo>" + "" + "</ContractNo>" +
                                "<UnitNo>" + "" + "</UnitNo>" +
                                "<FileNameText>" + "" + "</FileNameText>" +
                                "</ZESRV_SR_FILE_LIST>" +
                                strZesrvStaticFilesList;
                    }
                    String zesrvLogPayment = "";
                    for (int i = 0; i < 1; i++) {
                        zesrvLogPayment = zesrvLogPayment + "<ZESRV_CONTRACT_RENEW_PAYMODE_T>" +
                                "<ContractNo>" + escapeXml(contractString) + "</ContractNo>" +
                                "<Installments>" + "1" + "</Installments>" +
                                "<PaymentType>" + "CA" + "</PaymentType>" +
                                "<PaymentStatus>" + "" + "</PaymentStatus>" +
                                "<PaymentDueDate>" + escapeXml(enddateString) + "</PaymentDueDate>" +
                                "<ProposedDate>" + escapeXml(startdateString) + "</ProposedDate>" +
                                "<Amount>" + totalAmount + "</Amount>" +
                                "<ReadOnlyFlag>" + "" + "</ReadOnlyFlag>" +
                                "<ProposedReadOnlyFlag>" + "" + "</ProposedReadOnlyFlag>" +
                                "<PaymentTypetemp>" + "" + "</PaymentTypetemp>" +
                                "<CellVariant>" + "" + "</CellVariant>" +
                                "<PaymentTypeCaCq>" + "" + "</PaymentTypeCaCq>" +
                                "<PaymentTypeReadOnly>" + "" + "</PaymentTypeReadOnly>" +
                                "</ZESRV_CONTRACT_RENEW_PAYMODE_T>";
                    }
                    String zesrvLogCheque = "";
                    for (int i = 0; i < 1; i++) {
                        zesrvLogCheque = zesrvLogCheque + "<ZESRV_LOG_CHEQUE_T>" +
                                "<Mandt>" + "" + "</Mandt>" +
                                "<PaymentRefNo>" + escapeXml(paymentRefnumberString) + "</PaymentRefNo>" +
                                "<InternalNo>" + "0" + "</InternalNo>" +
                                "<ChqNo>" + "" + "</ChqNo>" +
                                "<BankAccNo>" + "0" + "</BankAccNo>" +
                                "<RouteNo>" + "0" + "</RouteNo>" +
                                "<BankName>" + "" + "</BankName>" +
                                "<ChqDate>" + escapeXml(startdateString) + "</ChqDate>" +
                                "<ChqAmt>" + "0.00" + "</ChqAmt>" +
                                "<Currency>" + "AED" + "</Currency>" +
                                "<ContractNo>" + "" + "</ContractNo>" +
                                "<Status>" + "" + "</Status>" +
                                "<ReplaceFlag>" + "" + "</ReplaceFlag>" +
                                "<ObjectID>" + "" + "</ObjectID>" +
                                "<WithdrawalFee>" + "0.00" + "</WithdrawalFee>" +
                                "<KnowledgeDihram>" + "0.00" + "</KnowledgeDihram>" +
                                "<Comments>" + "" + "</Comments>" +
                                "</ZESRV_LOG_CHEQUE_T>";
                    }
                    String zesrvNonContract = "";
                    for (int i = 0; i < 1; i++) {
                        zesrvNonContract = zesrvNonContract + "<ZESRV_LOG_NC_PAY>" +
                                "<Mandt>" + "" + "</Mandt>" +
                                "<PaymtRefno>" + escapeXml(paymentRefnumberString) + "</PaymtRefno>" +
                                "<AccountDocNo>" + "" + "</AccountDocNo>" +
                                "<FiscalYear>" + "0" + "</FiscalYear>" +
                                "<DocumentType>" + "" + "</DocumentType>" +
                                "<PostingDate>" + escapeXml(startdateString) + "</PostingDate>" +
                                "<BaseLineDate>" + escapeXml(startdateString) + "</BaseLineDate>" +
                                "<Type>" + "" + "</Type>" +
                                "<Amount>" + "0.00" + "</Amount>" +
                                "</ZESRV_LOG_NC_PAY>";
                    }
                    String zesrvAncUnit = "";
                    // One ancillary record is built per amountDetailsList entry, and an empty list
                    // gives an empty oAncillary element. Every record takes entry 1 of
                    // associatedUnitList, so that list must hold at least two items. With fewer,
                    // get(1) throws, the catch below discards it, and the backup request is never
                    // sent.
                    for (int i = 0; i < amountDetailsList.size(); i++) {
                        zesrvAncUnit = zesrvAncUnit + "<ZESRV_LOG_ANCILLARY_UNIT>" +
                                "<Mandt>" + "" + "</Mandt>" +
                                "<PAYMT_REFNO>" + escapeXml(paymentRefnumberString) + "</PAYMT_REFNO>" +
                                "<BUKRS>" + escapeXml(amountDetailsList.get(i).getBukrs()) + "</BUKRS>" +
                                "<SWENR>" + escapeXml(amountDetailsList.get(i).getSaplocation()) + "</SWENR>" +
                                "<SMENR>" + escapeXml(amountDetailsList.get(i).getRentalObject()) + "</SMENR>" +
                                "<IMKEY>" + escapeXml(amountDetailsList.get(i).getInternalkey()) + "</IMKEY>" +
                                "<SGENR>" + escapeXml(amountDetailsList.get(i).getBuildingnumber()) + "</SGENR>" +
                                "<UNIT_TYPE>" + escapeXml(amountDetailsList.get(i).getUnitType()) + "</UNIT_TYPE>" +
                                "<UNIT_DESCR>" + escapeXml(amountDetailsList.get(i).getUnitdescription()) + "</UNIT_DESCR>" +
                                "<ZZFL_UNIT_NO>" + escapeXml(amountDetailsList.get(i).getUnitnumber()) + "</ZZFL_UNIT_NO>" +
                                "<ZZMINAMT>" + escapeXml(amountDetailsList.get(i).getAmount()) + "</ZZMINAMT>" +
                                "<OCCUPANT>" + escapeXml(amountDetailsList.get(i).getPartner()) + "</OCCUPANT>" +
                                "<ZZASSO_FLAT_NO>" + escapeXml(associatedUnitList.get(1).toString()) + "</ZZASSO_FLAT_NO>" +
                                "<OBJECT_ID>" + escapeXml(amountDetailsList.get(i).getTransactionnumber()) + "</OBJECT_ID>" +
                                "<ZZROTYPE>" + escapeXml(amountDetailsList.get(i).getRentalobjecttype()) + "</ZZROTYPE>" +
                                "</ZESRV_LOG_ANCILLARY_UNIT>";
                    }

                    // This uses the same preference keys as authHeader. Missing preferences give
                    // empty Username, Password and PartnerID elements.
                    String backupAuthHeader = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                    String backupCreateBody = "<SETSPFM_CREATE_BACKUP xmlns=\"http://tempuri.org/\"><sPartnerId>" + escapeXml(tenantNumber) + "</sPartnerId>" +
                            "<oLogHeader>" + strICSzesrvLogHeader + "</oLogHeader>" +
                            "<oAddress>" + strZesrvCommunicationAddress + "</oAddress>" +
                            "<oSRinfo>" + strICSzesrvSRInfo + "</oSRinfo>" +
                            "<oSRFileList>" + strZesrvStaticFilesList + "</oSRFileList>" +
                            "<oPayment>" + zesrvLogPayment + "</oPayment>" +
                            "<oCheques>" + zesrvLogCheque + "</oCheques>" +
                            "<oNonContract>" + zesrvNonContract + "</oNonContract>" +
                            "<oAncillary>" + zesrvAncUnit + "</oAncillary>" +
                            "</SETSPFM_CREATE_BACKUP>";
                    responseString = CommonFunction.CommonRequest(backupAuthHeader, backupCreateBody, AncillaryUnitActivity.this);
                    // A "251" here also skips parsing, and onPostExecute then sends the user to
                    // login.
                    if (!responseString.toString().equals("251")) {
                        XMLParser resultParser = new XMLParser();
                        Document document = resultParser.getDomElement(responseString);
                        // Each Results node becomes one map of 13 keys appended to
                        // results_list_items.
                        NodeList nList = document.getElementsByTagName("Results");
                        if (nList != null && nList.getLength() != 0) {
                            // looping through all item nodes <Results>
                            for (int i = 0; i < nList.getLength(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                Element e = (Element) nList.item(i);

                                map.put("ID", resultParser.getValue(e, "ID"));
                                map.put("NUMBER", resultParser.getValue(e, "NUMBER"));
                                map.put("MESSAGE", resultParser.getValue(e, "MESSAGE"));
                                map.put("LOG_NO", resultParser.getValue(e, "LOG_NO"));
                                map.put("LOG_MSG_NO", resultParser.getValue(e, "LOG_MSG_NO"));
                                map.put("MESSAGE_V1", resultParser.getValue(e, "MESSAGE_V1"));
                                map.put("MESSAGE_V2", resultParser.getValue(e, "MESSAGE_V2"));
                                map.put("MESSAGE_V3", resultParser.getValue(e, "MESSAGE_V3"));
                                map.put("MESSAGE_V4", resultParser.getValue(e, "MESSAGE_V4"));
                                map.put("PARAMETER", resultParser.getValue(e, "PARAMETER"));
                                map.put("ROW", resultParser.getValue(e, "ROW"));
                                map.put("FIELD", resultParser.getValue(e, "FIELD"));
                                map.put("SYSTEM", resultParser.getValue(e, "SYSTEM"));


                                // adding HashMap to ArrayList
                                results_list_items.add(map);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions are discarded here. onPostExecute still runs and, unless a call
                // returned "251", goes on to the payment gateway with whatever reference was
                // fetched, which may be "".
                e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            // The dialog is dismissed first so that it is closed on every outcome, including the
            // login redirect.
            if (backupProgressDialog != null && backupProgressDialog.isShowing()) {
                backupProgressDialog.dismiss();
            }

            // Either call returning "251" sends the user to login. Otherwise the gateway opens
            // whether or not the backup produced any Results.
            if (responseString.toString().equals("251") || response4.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);

            } else {

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    gotoPaymentGateway();
                } else {
                    DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Renewal@NetworkConnection not available.", false);
                }
            }
        }
    }

}
