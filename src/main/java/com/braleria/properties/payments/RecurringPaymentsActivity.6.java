package com.braleria.properties.payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.RecurringDetailsBaseClass;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RecurringPaymentsActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    /**
     * It is static and assigned elsewhere. It must be set before onResume, which dereferences it
     * without a null check.
     */
    public static LinearLayout footerLayoutId;
    ObscuredSharedPreferences prefs;
    List<RecurringDetailsBaseClass> detailsBaseClassesList;
    String tenantNumber;
    /**
     * These lists are static, so every instance of this activity and of the task shares them.
     * si_list_items must be filled before the task runs.
     */
    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> si_list_items = new ArrayList<HashMap<String, String>>();
    ProgressDialog backupProgressDialog;
    String VALUE_SI_RECURR_DATE, VALUE_SI_RECURR_FREQ, VALUE_SI_RECURR_NOI, VALUE_SI_RECURR_RECIPT, VALUE_SI_RECURR_AMOUNT;
    String dateString, paymentRefnumberString;
    double getAmountValue;

    /**
     * This is static and shared across instances. It holds indexes into detailsBaseClassesList for
     * the rows the user checked.
     */
    public static ArrayList<Integer> checked_list = new ArrayList<Integer>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The disconnect timer stops when this screen is destroyed. onResume and onUserInteraction
        // reset it while the screen is in use.
        SessionHandler.stopDisconnectTimer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar home arrow behaves like the Back button.
            case android.R.id.home:

                onBackPressed();
                break;
            default:
                // Do nothing
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionHandler.resetDisconnectTimer();
        footerLayoutId.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry session opened here is closed in onStop, so each visible period counts as one
        // session.
        FlurryAgent.onStartSession(RecurringPaymentsActivity.this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onUserInteraction() {

        // The expiry dialog appears on the next touch once SessionHandler.var is true. The
        // disconnect timer is reset either way.
        if (SessionHandler.var == true) {

            DialogClass.createSessionAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@Your session has been expired", false);

        }
        SessionHandler.resetDisconnectTimer();
    }

    /**
     * Returning true without adding items leaves the options menu empty.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Markup characters in a value are sent as entities instead of tags. A null value is sent as
     * the text "null".
     */
    private static String xmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Sends the recurring payment setup in two requests, then opens the payment gateway when the
     * second reply is non-empty and a network connection is active.
     */
    public class CreateBACKUPAsyncTask extends AsyncTask<Void, Void, Object> {

        Object response;
        String responseString = "";

        protected void onPreExecute() {

            // The Material dialog theme is available from API 21, and older devices get the
            // default style.
            if (Build.VERSION.SDK_INT >= 21) {

                backupProgressDialog = new ProgressDialog(RecurringPaymentsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                backupProgressDialog = new ProgressDialog(RecurringPaymentsActivity.this);
            }

            backupProgressDialog.setMessage("" + getString(R.string.plzWait));
            // The dialog cannot be dismissed by the user while the requests run. It is closed in
            // onPostExecute whatever the outcome.
            backupProgressDialog.setCancelable(false);
            backupProgressDialog.show();
            // Clearing the shared results and resetting the fields keeps a second run from mixing
            // in the previous run's rows or reference. An empty responseString is later read as
            // failure.
            results_list_items.clear();
            paymentRefnumberString = "";
            response = "";
            responseString = "";

        }

        /**
         * The two requests run in order. The first obtains the payment reference that the second
         * puts into every log header, so they cannot be swapped or run in parallel.
         */
        protected Object doInBackground(Void... param) {

            try {
                // The amount goes out through String.valueOf, so 1500 is sent as "1500.0" and
                // values from ten million up appear in exponent form, such as "1.0E7". Every other
                // field goes through xmlText.
                response = CommonFunction.CommonRequest("<Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username><Password>" + xmlText(prefs.
                                getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlText(prefs.getString(
                        "TENANTNUMBER", "")) + "</PartnerID>",
                        "<GETSPFM_PM_PAYMENT_NO_GENERATE xmlns=\"http://tempuri.org/\"><sPartner>" + xmlText(tenantNumber) + "</sPartner>" +
                                "<sCurrency>AED</sCurrency><dAmount>" +
                                String.valueOf(getAmountValue) +
                                "</dAmount><sSI_Recurr_Freq>" +
                                xmlText(VALUE_SI_RECURR_FREQ) +
                                "</sSI_Recurr_Freq>" +
                                "<sSI_Recurr_Date>" +
                                xmlText(VALUE_SI_RECURR_DATE) +
                                "</sSI_Recurr_Date>" +
                                "<sSI_Recurr_NOI>" +
                                xmlText(VALUE_SI_RECURR_NOI) +
                                "</sSI_Recurr_NOI>" +
                                "<sSI_modif_pay_ref>" +
                                xmlText(VALUE_SI_RECURR_RECIPT) +
                                "</sSI_modif_pay_ref>" +
                                "<dSI_Recurr_Amount>" +
                                xmlText(VALUE_SI_RECURR_AMOUNT) +
                                "</dSI_Recurr_Amount>" +
                                "</GETSPFM_PM_PAYMENT_NO_GENERATE>",
                        RecurringPaymentsActivity.this);
                // The create backup request is sent only when the number request did not return
                // "251".
                if (!response.toString().equals("251")) {

                    XMLParser parser = new XMLParser();
                    String xml = response.toString();
                    Document doc = parser.getDomElement(xml);
                    NodeList nl = doc.getElementsByTagName("GETSPFM_PM_PAYMENT_NO_GENERATEResponse");
                    if (nl != null && nl.getLength() != 0) {

                        // If the reply holds several response nodes, the last one's result becomes
                        // the payment reference.
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            paymentRefnumberString = parser.getValue(e, "GETSPFM_PM_PAYMENT_NO_GENERATEResult");
                        }
                    }

                    String zesrv_log_header_content = "";
                    for (int i = 0; i < checked_list.size(); i++) {

                        for (int j = 0; j < si_list_items.size(); j++) {
                            // A checked row is paired with SI entries by comparing its
                            // subscription id with SI_PAYMT_TOKEN. checked_list holds indexes into
                            // detailsBaseClassesList, and each must be in range.
                            if (detailsBaseClassesList.get(checked_list.get(i)).getSubscriptionid().equals(si_list_items.get(j).get("SI_PAYMT_TOKEN"))) {

                                // Each match is prepended, so headers come out in reverse match
                                // order. With checked_list [2, 5] and both matching, the header
                                // for item 5 comes before the one for item 2. If nothing matches,
                                // oLogHeader is sent empty.
                                zesrv_log_header_content = "<ZESRV_LOG_HEADER><Mandt></Mandt><PaymtRefno>" + xmlText(paymentRefnumberString) + "</PaymtRefno>" +
                                        "<Partner>" + xmlText(tenantNumber) + "</Partner>" +
                                        "<ContractNo>" + xmlText(si_list_items.get(j).get("RECNNR")) + "</ContractNo>" +
                                        "<ProcessID>PM_SI</ProcessID><StartDate>" + xmlText(si_list_items.get(j).get("SI_START_DATE")) + "</StartDate>" +
                                        "<EndDate>" + xmlText(si_list_items.get(j).get("SI_START_DATE")) + "</EndDate>" +
                                        "<BuildingNo></BuildingNo><LandNo></LandNo>" +
                                        "<PlotNo></PlotNo><SubUnitNo></SubUnitNo><LeaseAmount>" + xmlText(si_list_items.get(j).get("SI_RECURR_AMT")) + "</LeaseAmount>" +
                                        "<ArchieveFlag></ArchieveFlag><CreatedBy></CreatedBy>" +
                                        "<CreatedOn>" + dateString + "</CreatedOn>" +
                                        "<CreatedAt>01:01:01</CreatedAt><ChangedBy></ChangedBy>" +
                                        "<ChangedOn>" + dateString + "</ChangedOn>" +
                                        "<ChangedAt>01:01:01</ChangedAt>" +
                                        "<SubLeaseText></SubLeaseText>" +
                                        "<SubLeaseRemarks></SubLeaseRemarks></ZESRV_LOG_HEADER>" +
                                        zesrv_log_header_content;
                            }
                        }
                    }

                    String zesrv_comm_address_content = "";
                    for (int i = 0; i < 1; i++) {
                        zesrv_comm_address_content = "<ZESRV_COMM_ADDRESS><AddressType></AddressType><BranchCode></BranchCode>" +
                                "<NameInPassport></NameInPassport><Address1></Address1><Address2></Address2>" +
                                "<City></City><PostalCode></PostalCode>" +
                                "<PhoneNumber></PhoneNumber>" +
                                "<WorkingHrs></WorkingHrs><LocationMapURL></LocationMapURL></ZESRV_COMM_ADDRESS>";
                    }

                    String zesrv_log_srinfo_content = "";
                    for (int i = 0; i < 1; i++) {
                        zesrv_log_srinfo_content = "<ZESRV_LOG_SRINFO><Mandt></Mandt><PaymtRefno></PaymtRefno><RequestNo></RequestNo><ContractNo></ContractNo>" +
                                "<ProcessType></ProcessType><ProcessTypeDesc></ProcessTypeDesc><CategoryCode></CategoryCode>" +
                                "<CategoryDesc></CategoryDesc><SubCategoryCode></SubCategoryCode><SubCategoryDesc></SubCategoryDesc><BuildingNo></BuildingNo>" +
                                "<RentalUnit></RentalUnit><LandNo></LandNo>" +
                                "<DMPlotNo></DMPlotNo><SubUnitNo></SubUnitNo><MobileNo></MobileNo>" +
                                "<CallerNo></CallerNo></ZESRV_LOG_SRINFO>";
                    }

                    String zesrv_sr_file_list_content = "";
                    for (int i = 0; i < 1; i++) {
                        zesrv_sr_file_list_content = "<ZESRV_SR_FILE_LIST><fileName></fileName><fileType></fileType><fileSize></fileSize>" +
                                "<FileContent></FileContent><DocuName></DocuName>" +
                                "<FileIndicator></FileIndicator><ContractNo></ContractNo><UnitNo></UnitNo>" +
                                "<FileNameText></FileNameText></ZESRV_SR_FILE_LIST>" +
                                zesrv_sr_file_list_content;
                    }

                    String zesrv_contract_renew_paymode_t_content = "";
                    // Only the first checked contract adds payment rows. Its installment, status,
                    // setup date and amount lists are read with the same index, so each must be at
                    // least as long as its payment token list.
                    for (int i = 0; i < detailsBaseClassesList.get(checked_list.get(0)).getPaymentTokenList().size(); i++) {

                        zesrv_contract_renew_paymode_t_content = zesrv_contract_renew_paymode_t_content + "<ZESRV_CONTRACT_RENEW_PAYMODE_T><ContractNo>" + xmlText(detailsBaseClassesList.get(checked_list.get(0)).getContractnumber()) +
                                "</ContractNo><Installments>" + xmlText(detailsBaseClassesList.get(checked_list.get(0)).getInstallmentsList().get(i)) +
                                "</Installments><PaymentType></PaymentType><PaymentStatus>" + xmlText(detailsBaseClassesList.get(checked_list.get(0)).getStatusList().get(i)) + "</PaymentStatus><PaymentDueDate>" + xmlText(detailsBaseClassesList.get(checked_list.get(0)).getSetupdateList().get(i)) +
                                "</PaymentDueDate><ProposedDate>" + xmlText(detailsBaseClassesList.get(checked_list.get(0)).getSetupdateList().get(i)) +
                                "</ProposedDate><Amount>" + xmlText(detailsBaseClassesList.get(checked_list.get(0)).getAmountList().get(i)) +
                                "</Amount><ReadOnlyFlag></ReadOnlyFlag><ProposedReadOnlyFlag></ProposedReadOnlyFlag><PaymentTypetemp></PaymentTypetemp>" +
                                "<CellVariant></CellVariant><PaymentTypeCaCq></PaymentTypeCaCq><PaymentTypeReadOnly></PaymentTypeReadOnly></ZESRV_CONTRACT_RENEW_PAYMODE_T>";
                    }

                    String zesrv_log_cheque_t_content = "";
                    for (int i = 0; i < 1; i++) {
                        zesrv_log_cheque_t_content = "<ZESRV_LOG_CHEQUE_T><Mandt></Mandt><PaymentRefNo></PaymentRefNo><InternalNo>0</InternalNo>" +
                                "<ChqNo></ChqNo><BankAccNo>0</BankAccNo><RouteNo>0</RouteNo><BankName></BankName><ChqDate>" + dateString + "</ChqDate>" +
                                "<ChqAmt>0.00</ChqAmt><Currency>AED</Currency>" +
                                "<ContractNo></ContractNo><Status></Status>" +
                                "<ReplaceFlag></ReplaceFlag><ObjectID></ObjectID><WithdrawalFee>0.00</WithdrawalFee>" +
                                "<KnowledgeDihram>0.00</KnowledgeDihram><Comments></Comments></ZESRV_LOG_CHEQUE_T>";
                    }

                    String zesrv_log_nc_pay_content = "";
                    for (int i = 0; i < 1; i++) {
                        zesrv_log_nc_pay_content = "<ZESRV_LOG_NC_PAY><Mandt></Mandt><PaymtRefno></PaymtRefno><AccountDocNo></AccountDocNo>" +
                                "<FiscalYear>0</FiscalYear><DocumentType></DocumentType>" +
                                "<PostingDate>" + dateString + "</PostingDate><BaseLineDate>" + dateString + "</BaseLineDate>" +
                                "<Type></Type><Amount>0.00</Amount></ZESRV_LOG_NC_PAY>";
                    }

                    String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                            "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                            "<soap:Header><SecuredWebServiceHeader xmlns=\"http://tempuri.org/\"><Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username><Password>" + xmlText(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlText(prefs.getString("TENANTNUMBER",
                                    "")) + "</PartnerID></SecuredWebServiceHeader></soap:Header><soap:Body><SETSPFM_CREATE_BACKUP xmlns=\"http://tempuri.org/\">" +
                            "<sPartnerId>" + xmlText(tenantNumber) + "</sPartnerId>" +
                            "<oLogHeader>" + zesrv_log_header_content + "</oLogHeader>" +
                            "<oAddress>" + zesrv_comm_address_content + "</oAddress>" +
                            "<oSRinfo>" + zesrv_log_srinfo_content + "</oSRinfo>" +
                            "<oSRFileList>" + zesrv_sr_file_list_content + "</oSRFileList>" +
                            "<oPayment>" + zesrv_contract_renew_paymode_t_content + "</oPayment>" +
                            "<oCheques>" + zesrv_log_cheque_t_content + "</oCheques>" +
                            "<oNonContract>" + zesrv_log_nc_pay_content + "</oNonContract>" +
                            "</SETSPFM_CREATE_BACKUP>" +
                            "</soap:Body>" +
                            "</soap:Envelope>";

                    responseString = CommonFunction.CommonRequest("<Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username><Password>" + xmlText(prefs.
                                    getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlText(prefs.getString(
                            "TENANTNUMBER", "")) + "</PartnerID>",
                            "<SETSPFM_CREATE_BACKUP xmlns=\"http://tempuri.org/\">" +
                                    "<sPartnerId>" + xmlText(tenantNumber) + "</sPartnerId>" +
                                    "<oLogHeader>" + zesrv_log_header_content + "</oLogHeader>" +
                                    "<oAddress>" + zesrv_comm_address_content + "</oAddress>" +
                                    "<oSRinfo>" + zesrv_log_srinfo_content + "</oSRinfo>" +
                                    "<oSRFileList>" + zesrv_sr_file_list_content + "</oSRFileList>" +
                                    "<oPayment>" + zesrv_contract_renew_paymode_t_content + "</oPayment>" +
                                    "<oCheques>" + zesrv_log_cheque_t_content + "</oCheques>" +
                                    "<oNonContract>" + zesrv_log_nc_pay_content + "</oNonContract>" +
                                    "</SETSPFM_CREATE_BACKUP>",
                            RecurringPaymentsActivity.this);
                    if (!responseString.equals("251")) {

                        XMLParser responsexmlparser = new XMLParser();
                        String xmlResponse = responseString;
                        Document doc_Z = responsexmlparser.getDomElement(xmlResponse);
                        // Each Results node becomes one map of thirteen fields, appended to
                        // results_list_items.
                        NodeList xmlNodeList = doc_Z.getElementsByTagName("Results");
                        if (xmlNodeList != null && xmlNodeList.getLength() != 0) {

                            for (int j = 0; j < xmlNodeList.getLength(); j++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                Element e = (Element) xmlNodeList.item(j);

                                map.put("ID", responsexmlparser.getValue(e, "ID"));
                                map.put("NUMBER", responsexmlparser.getValue(e, "NUMBER"));
                                map.put("MESSAGE", responsexmlparser.getValue(e, "MESSAGE"));
                                map.put("LOG_NO", responsexmlparser.getValue(e, "LOG_NO"));
                                map.put("LOG_MSG_NO", responsexmlparser.getValue(e, "LOG_MSG_NO"));
                                map.put("MESSAGE_V1", responsexmlparser.getValue(e, "MESSAGE_V1"));
                                map.put("MESSAGE_V2", responsexmlparser.getValue(e, "MESSAGE_V2"));
                                map.put("MESSAGE_V3", responsexmlparser.getValue(e, "MESSAGE_V3"));
                                map.put("MESSAGE_V4", responsexmlparser.getValue(e,
                                        "MESSAGE_V4"));
                                map.put("PARAMETER", responsexmlparser.getValue(e, "PARAMETER"));
                                map.put("ROW", responsexmlparser.getValue(e, "ROW"));
                                map.put("FIELD", responsexmlparser.getValue(e, "FIELD"));
                                map.put("SYSTEM", responsexmlparser.getValue(e, "SYSTEM"));

                                results_list_items.add(map);

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception leaves responseString empty, and onPostExecute then shows the
                // server error dialog. This includes an empty checked_list reaching get(0) or a
                // reply that does not parse.
                responseString = "";
            }
            return null;
        }

        protected void onPostExecute(Object result) {

            if (backupProgressDialog != null) {
                if (backupProgressDialog.isShowing()) {
                    backupProgressDialog.dismiss();
                }
            }

            // response is set to "" in onPreExecute, so toString here works even when the first
            // request threw. A "251" from either request goes to the login screen before any other
            // outcome is checked.
            if (response.toString().equals("251") || responseString.equals("251")) {

                SharedMethods.gotoLoginCommon(RecurringPaymentsActivity.this);
            } else {
                // Network state is checked only after a non-empty reply. The gateway opens only
                // when a connection is active at that moment.
                if (responseString.length() != 0) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        gotoPaymentGateway();
                    } else {
                        DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@NetworkConnection not available.", false);
                    }
                } else {
                    DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Unable to connect the server.Please try again after some time.", false);
                }
            }
        }
    }
}
