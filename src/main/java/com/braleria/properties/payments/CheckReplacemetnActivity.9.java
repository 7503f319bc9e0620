package com.braleria.properties.payments;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.ChequeDetailsBeanClass;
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
 * This screen submits a cheque replacement request. Its fields hold the selected delivery address,
 * the fee amounts and the chosen cheques that CreateBACKUPAsyncTask reads.
 */
public class CheckReplacemetnActivity extends AppCompatActivity implements View.OnClickListener {

    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<>();
    Button addressButton;
    ProgressDialog backupProgressDialog;
    ObscuredSharedPreferences prefs;
    String tenantNumber;
    String paymentRefnumberString;
    String selected_address_type;
    String selected_address_branchcode;
    String selected_address_name;
    String selected_address_address1;
    String selected_address_address2;
    String selected_address_city;
    String selected_address_postalcode;
    String selected_address_phoneNum;
    String selected_address_workinghrs;
    String selected_address_locationurl;
    double getAmountValue;
    List<ChequeDetailsBeanClass> getChequeDetailsList;
    ArrayList<Integer> checked_cheque_list;
    String dateString;
    String replaceamountStr;
    String kdamountStr;
    String courieramountStr;
    String innovationFeeString;
    String responseString;
    private List<String> item;

    /**
     * This escapes the XML special characters in user address fields before they are concatenated
     * into the request. A null value is concatenated as the literal text "null".
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * This task runs two requests in order. The first generates a payment reference number for the
     * total amount. The second creates the backup record tagged with that number, so the second
     * depends on the first.
     */
    public class CreateBACKUPAsyncTask extends AsyncTask<Void, Void, Object> {

        Object response = "";

        @Override
        protected Object doInBackground(Void... params) {
            try {

                double chequeAMount;
                double withdrawalFee;
                double knowledgeDirham;

                // This needs an exact match with the English label after trimming. Every other
                // label text, including a translated one, takes the courier branch.
                if (addressButton.getText().toString().trim().equals("Collect from Branch")) {

                    // Collecting from a branch leaves out the courier fee. For example, with
                    // amount 100, replacement 50, innovation 10 and KD 20, the total is 180. Any
                    // other button label adds the courier fee, so a fee of 30 gives 210.
                    chequeAMount = getAmountValue +
                            Double.parseDouble(replaceamountStr) +
                            Double.parseDouble(innovationFeeString) +
                            Double.parseDouble(kdamountStr);
                    withdrawalFee = Double.parseDouble(replaceamountStr);
                    knowledgeDirham = Double.parseDouble(kdamountStr);

                } else {
                    chequeAMount = getAmountValue +
                            Double.parseDouble(replaceamountStr) +
                            Double.parseDouble(courieramountStr) +
                            Double.parseDouble(innovationFeeString) +
                            Double.parseDouble(kdamountStr);
                    // With replacement 50 and courier 30, the withdrawal fee is 80. In the branch
                    // case it is just the replacement fee.
                    withdrawalFee = Double.parseDouble(replaceamountStr) +
                            Double.parseDouble(courieramountStr);
                    knowledgeDirham = Double.parseDouble(kdamountStr);
                }

                String requestString1 = "";
                String credentials = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>" + prefs.getString("PASSWORD", "") + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                String body = "<GETSPFM_PM_PAYMENT_NO_GENERATE xmlns=\"http://tempuri.org/\"><sPartner>" + tenantNumber + "</sPartner><sCurrency>AED</sCurrency><dAmount>" +
                        String.valueOf(chequeAMount) + "</dAmount></GETSPFM_PM_PAYMENT_NO_GENERATE>";

                response = CommonFunction.CommonRequest(credentials, body, CheckReplacemetnActivity.this);

                if (!response.toString().equals("251")) {
                    XMLParser parser1 = new XMLParser();
                    Document doc_payment_get_generate_no = parser1.getDomElement(response.toString());
                    NodeList nl = doc_payment_get_generate_no.getElementsByTagName("GETSPFM_PM_PAYMENT_NO_GENERATEResponse");
                    if (nl != null && nl.getLength() != 0) {
                        // If several response elements exist, the last one wins. If none exist,
                        // the reference stays "" from onPreExecute and the backup is still sent
                        // with an empty PaymtRefno.
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            paymentRefnumberString = parser1.getValue(e, "GETSPFM_PM_PAYMENT_NO_GENERATEResult");
                        }
                    }

                    responseString = "";

                    //Log header
                    for (int i = 0; i < 1; i++) {
                        String xmlcOde = "<ZESRV_LOG_HEADER>" +
                                "<Mandt></Mandt>" +
                                "<PaymtRefno>" + paymentRefnumberString + "</PaymtRefno>" +
                                "<Partner>" + tenantNumber + "</Partner>" +
                                "<ContractNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr() + "</ContractNo>" +
                                "<ProcessID>PM_CHQ</ProcessID>" +
                                "<StartDate>" + dateString + "</StartDate>" +
                                "<EndDate>" + dateString + "</EndDate>" +
                                "<BuildingNo></BuildingNo>" +
                                "<LandNo></LandNo>" +
                                "<PlotNo></PlotNo>" +
                                "<SubUnitNo></SubUnitNo>" +
                                "<LeaseAmount>0.00</LeaseAmount>" +
                                "<ArchieveFlag></ArchieveFlag>" +
                                "<CreatedBy></CreatedBy>" +
                                "<CreatedOn>" + dateString + "</CreatedOn>" +
                                "<CreatedAt>01:01:01</CreatedAt>" +
                                "<ChangedBy></ChangedBy>" +
                                "<ChangedOn>" + dateString + "</ChangedOn>" +
                                "<ChangedAt>01:01:01</ChangedAt>" +
                                "<SubLeaseText></SubLeaseText>" +
                                "<SubLeaseRemarks></SubLeaseRemarks>" +
                                "</ZESRV_LOG_HEADER>";
                        // The header is prepended to requestString1. The loop runs once, so the
                        // header element is the whole content.
                        requestString1 = xmlcOde + requestString1;
                    }

                    //Address
                    String requestString2 = "";
                    for (int i = 0; i < 1; i++) {
                        String xmlcOde = "<ZESRV_COMM_ADDRESS>" +
                                "<AddressType>" + xmlText(selected_address_type) + "</AddressType>" +
                                "<BranchCode>" + xmlText(selected_address_branchcode) + "</BranchCode>" +
                                "<NameInPassport>" + xmlText(selected_address_name) + "</NameInPassport>" +
                                "<Address1>" + xmlText(selected_address_address1) + "</Address1>" +
                                "<Address2>" + xmlText(selected_address_address2) + "</Address2>" +
                                "<City>" + xmlText(selected_address_city) + "</City>" +
                                "<PostalCode>" + xmlText(selected_address_postalcode) + "</PostalCode>" +
                                "<PhoneNumber>" + xmlText(selected_address_phoneNum) + "</PhoneNumber>" +
                                "<WorkingHrs>" + xmlText(selected_address_workinghrs) + "</WorkingHrs>" +
                                "<LocationMapURL>" + xmlText(selected_address_locationurl) + "</LocationMapURL>" +
                                "</ZESRV_COMM_ADDRESS>";
                        requestString2 = xmlcOde;
                    }

                    //SR INfo
                    String requestString3 = "";
                    for (int i = 0; i < 1; i++) {
                        // The SR info, file list and non-contract sections are sent as empty
                        // placeholder elements. Only header, address, payment and cheque sections
                        // carry data.
                        String xmlcOde = "<ZESRV_LOG_SRINFO>" +
                                "<Mandt></Mandt>" +
                                "<PaymtRefno></PaymtRefno>" +
                                "<RequestNo></RequestNo>" +
                                "<ContractNo></ContractNo>" +
                                "<ProcessType></ProcessType>" +
                                "<ProcessTypeDesc></ProcessTypeDesc>" +
                                "<CategoryCode></CategoryCode>" +
                                "<CategoryDesc></CategoryDesc>" +
                                "<SubCategoryCode></SubCategoryCode>" +
                                "<SubCategoryDesc></SubCategoryDesc>" +
                                "<BuildingNo></BuildingNo>" +
                                "<RentalUnit></RentalUnit>" +
                                "<LandNo></LandNo>" +
                                "<DMPlotNo></DMPlotNo>" +
                                "<SubUnitNo></SubUnitNo>" +
                                "<MobileNo></MobileNo>" +
                                "<CallerNo></CallerNo>" +
                                "</ZESRV_LOG_SRINFO>";
                        requestString3 = xmlcOde;
                    }

                    //Attachment
                    String requestString4 = "";
                    for (int i = 0; i < 1; i++) {
                        String xmlcOde = "<ZESRV_SR_FILE_LIST>" +
                                "<fileName></fileName>" +
                                "<fileType></fileType>" +
                                "<fileSize></fileSize>" +
                                "<FileContent></FileContent>" +
                                "<DocuName></DocuName>" +
                                "<FileIndicator></FileIndicator>" +
                                "<ContractNo></ContractNo>" +
                                "<UnitNo></UnitNo>" +
                                "<FileNameText></FileNameText>" +
                                "</ZESRV_SR_FILE_LIST>";
                        requestString4 = xmlcOde + requestString4;
                    }

                    //payment REnewal
                    String requestString5 = "";
                    for (int i = 0; i < 1; i++) {

                        // A single cash (CA) installment is sent for the full total, including
                        // fees, dated with dateString.
                        String xmlcOde = "<ZESRV_CONTRACT_RENEW_PAYMODE_T>" +
                                "<ContractNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr() + "</ContractNo>" +
                                "<Installments>1</Installments>" +
                                "<PaymentType>CA</PaymentType>" +
                                "<PaymentStatus></PaymentStatus>" +
                                "<PaymentDueDate>" + dateString + "</PaymentDueDate>" +
                                "<ProposedDate>" + dateString + "</ProposedDate>" +
                                "<Amount>" + chequeAMount + "</Amount>" +
                                "<ReadOnlyFlag></ReadOnlyFlag>" +
                                "<ProposedReadOnlyFlag></ProposedReadOnlyFlag>" +
                                "<PaymentTypetemp></PaymentTypetemp>" +
                                "<CellVariant></CellVariant>" +
                                "<PaymentTypeCaCq></PaymentTypeCaCq>" +
                                "<PaymentTypeReadOnly></PaymentTypeReadOnly>" +
                                "</ZESRV_CONTRACT_RENEW_PAYMODE_T>";


                        requestString5 = requestString5 + xmlcOde;
                    }


                    //ZESRV_LOG_CHEQUE_T
                    String requestString6 = "";
                    // This loop runs once per cheque in the list but rebuilds the same element
                    // each time from the first checked cheque. It replaces rather than appends, so
                    // requestString6 ends up holding one element. If the cheque list is empty, it
                    // stays empty.
                    for (int i = 0; i < getChequeDetailsList.size(); i++) {


                        // cheque date is reversed from d-m-y to y-m-d order (or vice versa)
                        String xmlDateTime[] = getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckDate().split("-");
                        // A date with fewer than three dash-separated parts throws
                        // ArrayIndexOutOfBoundsException. The catch below turns that into the
                        // connection error. A dd-MM-yyyy value comes out as yyyy-MM-dd.
                        String ss1 = xmlDateTime[2] + "-" + xmlDateTime[1] + "-" + xmlDateTime[0];


                        String xmlcOde = "<ZESRV_LOG_CHEQUE_T>" +
                                "<Mandt></Mandt>" +
                                "<PaymentRefNo>" + paymentRefnumberString + "</PaymentRefNo>" +
                                "<InternalNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getInterNo() + "</InternalNo>" +
                                "<ChqNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckNumber() + "</ChqNo>" +
                                "<BankAccNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getBankAccountNumber() + "</BankAccNo>" +
                                "<RouteNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getRouteNumber() + "</RouteNo>" +
                                "<BankName>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getBankName() + "</BankName>" +
                                "<ChqDate>" + ss1 + "</ChqDate>" +
                                "<ChqAmt>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckAmount() + "</ChqAmt>" +
                                "<Currency>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCurrency() + "</Currency>" +
                                "<ContractNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr() + "</ContractNo>" +
                                "<Status>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckStatus() + "</Status>" +
                                "<ReplaceFlag>X</ReplaceFlag>" +
                                "<ObjectID></ObjectID>" +
                                "<WithdrawalFee>" + withdrawalFee + "</WithdrawalFee>" +
                                "<KnowledgeDihram>" + knowledgeDirham + "</KnowledgeDihram>" +
                                "<Comments></Comments>" +
                                "</ZESRV_LOG_CHEQUE_T>";
                        requestString6 = xmlcOde;
                    }

                    //Non-contract payment
                    String requestString7 = "";
                    for (int i = 0; i < 1; i++) {
                        String xmlcOde = "<ZESRV_LOG_NC_PAY>" +
                                "<Mandt></Mandt>" +
                                "<PaymtRefno></PaymtRefno>" +
                                "<AccountDocNo></AccountDocNo>" +
                                "<FiscalYear>0</FiscalYear>" +
                                "<DocumentType></DocumentType>" +
                                "<PostingDate>" + dateString + "</PostingDate>" +
                                "<BaseLineDate>" + dateString + "</BaseLineDate>" +
                                "<Type></Type>" +
                                "<Amount>0.00</Amount>" +
                                "</ZESRV_LOG_NC_PAY>";
                        requestString7 = xmlcOde;
                    }

                    String credentials2 = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>" + prefs.getString("PASSWORD", "") + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                    //create backup request
                    String body2 = "<SETSPFM_CREATE_BACKUP xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId>"
                            + "<oLogHeader>" + requestString1 + "</oLogHeader><oAddress>"
                            + requestString2 + "</oAddress><oSRinfo>" + requestString3 + "</oSRinfo><oSRFileList>" + requestString4 + "</oSRFileList><oPayment>" + requestString5 + "</oPayment>"
                            + "<oCheques>" + requestString6 + "</oCheques><oNonContract>" + requestString7 + "</oNonContract></SETSPFM_CREATE_BACKUP>";


                    responseString = CommonFunction.CommonRequest(credentials2, body2, CheckReplacemetnActivity.this);


                    if (!responseString.toString().equals("251")) {
                        XMLParser parser2 = new XMLParser();
                        Document doc_create_back_up = parser2.getDomElement(responseString);
                        NodeList nl1 = doc_create_back_up.getElementsByTagName("Results");
                        if (nl1 != null && nl1.getLength() != 0) {
                            for (int l = 0; l < nl1.getLength(); l++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                Element e = (Element) nl1.item(l);
                                map.put("ID", parser2.getValue(e, "ID"));
                                map.put("NUMBER", parser2.getValue(e, "NUMBER"));
                                map.put("MESSAGE", parser2.getValue(e, "MESSAGE"));
                                map.put("LOG_NO", parser2.getValue(e, "LOG_NO"));
                                map.put("LOG_MSG_NO", parser2.getValue(e, "LOG_MSG_NO"));
                                map.put("MESSAGE_V1", parser2.getValue(e, "MESSAGE_V1"));
                                map.put("MESSAGE_V2", parser2.getValue(e, "MESSAGE_V2"));
                                map.put("MESSAGE_V3", parser2.getValue(e, "MESSAGE_V3"));
                                map.put("MESSAGE_V4", parser2.getValue(e, "MESSAGE_V4"));
                                map.put("PARAMETER", parser2.getValue(e, "PARAMETER"));
                                map.put("ROW", parser2.getValue(e, "ROW"));
                                map.put("FIELD", parser2.getValue(e, "FIELD"));
                                map.put("SYSTEM", parser2.getValue(e, "SYSTEM"));
                                // results_list_items is static and accumulates across calls. It
                                // only stays scoped to one run because onPreExecute clears it.
                                results_list_items.add(map);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any parse, index or network exception lands here. The reset to "" is what
                // onPostExecute uses to pick the "Unable to connect" dialog.
                response = "";
            }
            // The task result is unused. onPostExecute reads the response and responseString
            // fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (backupProgressDialog != null && backupProgressDialog.isShowing()) {
                backupProgressDialog.dismiss();
            }
            // A "251" from either request sends the user to the login screen instead of the
            // payment gateway. The field responseString is only reset to "" once the first call
            // has returned something other than "251".
            if (!(response.toString().equals("251")) && !(responseString.toString().equals("251"))) {
                // An empty response means the payment-number call never ran or threw, since the
                // catch block resets it to "". In that case the user sees the connection error,
                // even if the backup call had already been sent.
                if (response.toString().length() != 0) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                    if (isConnected) {
                        // Connectivity is checked only after both requests have finished. The
                        // Results messages collected above are not inspected before moving to the
                        // payment gateway.
                        gotoPaymentGateway();
                    } else {
                        DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@NetworkConnection not available.", false);
                    }
                } else {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Unable to connect the server.Please try again after some time.", false);
                }
            } else {
                SharedMethods.gotoLoginCommon(CheckReplacemetnActivity.this);
            }

        }

        @Override
        protected void onPreExecute() {
            // The Material alert theme constructor is only used from Lollipop on. Older versions
            // get the default dialog style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                backupProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                backupProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this);
            }
            backupProgressDialog.setMessage("" + getString(R.string.plzWait));
            // The dialog is not cancelable, so the screen stays blocked until onPostExecute
            // dismisses it.
            backupProgressDialog.setCancelable(false);
            backupProgressDialog.show();
            // These resets must run on the UI thread before doInBackground. A stale reference
            // number or stale results from an earlier run would otherwise be reused.
            results_list_items.clear();
            paymentRefnumberString = "";
            response = "";
        }
    }


}
