package com.braleria.properties.payments;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.XMLParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener{

    String tenantNumber;
    String contractId,unitNumber;

    static ArrayList<HashMap<String,String>> payments_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String,String>> contract_payments_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String,String>> lease_condition_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String,String>> rentalunit_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String,String>> renewaldata_list_items = new ArrayList<HashMap<String, String>>();

    static ArrayList<HashMap<String,String>> return_list_items = new ArrayList<HashMap<String, String>>();
    int i;

    String getMessage;

    String selectedPaymentType;

    LinearLayout paylistViewLayout;

    String dateString;

    List<String> proposedDateList;
    boolean chequeEnabled = false;

    String paymentRefnumberString;
    String getRefnumberString,getAuthcodeString,getPaymentTokenString;

    ObscuredSharedPreferences prefs,renewalPrefs;

    private class CreatePMLeaseAsyncTask extends AsyncTask<Void, Void, Object> {

        String errorMessage="";
        String responseString = "";

        @Override
        protected Object doInBackground(Void... params) {
            try{

                ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

                items.clear();

                List<List<String>> fileList = RenewalAttachDocActivity.fileList;
                String attachXML = "";
                for (int i=0;i<fileList.size();i++) {
                    ArrayList<HashMap<String, String>> template = new ArrayList<HashMap<String, String>>();
                    List<String> list = fileList.get(i);
                    String titleString = list.get(0);
                    String typeString = list.get(1);
                    String sizeString = list.get(2);
                    String byteString = list.get(3);
                    attachXML = attachXML + "<AttachFile>" + "<ContractNo>" + contractId + "</ContractNo>" + "<UnitNo>" + unitNumber + "</UnitNo>" + "<FileName>" + titleString + "</FileName>" + "<FileType>" + typeString + "</FileType>" + "<FileSize>" + sizeString + "</FileSize>" + "<FileContent>" + byteString + "</FileContent>" + "</AttachFile>";
                }

                String leaseXML = "";
                for(int i = 0; i<renewaldata_list_items.size(); i++){
                    leaseXML = "<ZESRV_PM_LEASE_HEADER>" + "<BldgNo>" + renewaldata_list_items.get(i).get("SGENR") + "</BldgNo>" + "<UnitNo>" + renewaldata_list_items.get(i).get("UNIT_NO") + "</UnitNo>" + "<PartnerNo>" + renewaldata_list_items.get(i).get("PARTNER") + "</PartnerNo>" + "<PartnerName>" + renewaldata_list_items.get(i).get("BP_NAME") + "</PartnerName>" + "<ContractNo>" + renewaldata_list_items.get(i).get("RECNNR") + "</ContractNo>" + "<ContractStartDate>" + renewaldata_list_items.get(i).get("STDATE") + "</ContractStartDate>" + "<ContractEndDate>" + renewaldata_list_items.get(i).get("ENDATE") + "</ContractEndDate>" + "<GPDate>" + dateString + "</GPDate>" + "<Duration>" + renewaldata_list_items.get(i).get("DURATION") + "</Duration>" + "<Status>" + renewaldata_list_items.get(i).get("STATUS") + "</Status>" + "<ContractType>" + renewaldata_list_items.get(i).get("XMBEZ") + "</ContractType>" + "<LocationName>" + "</LocationName>" + "<ObjectStatus>" + "</ObjectStatus>" + "<LeaseAmt>" + renewaldata_list_items.get(i).get("LEASE_AMT") + "</LeaseAmt>" + "<LeaseFee>" + renewaldata_list_items.get(i).get("LEASE_FEE") + "</LeaseFee>" + "<ContractAmt>" + renewaldata_list_items.get(i).get("CONTR_AMT") + "</ContractAmt>" + "<Discount>" + renewaldata_list_items.get(i).get("DISCOUNT") + "</Discount>" + "<OutstddAmt>" + renewaldata_list_items.get(i).get("OUTSTD_AMT") + "</OutstddAmt>" + "<SDAmt>" + "0" + "</SDAmt>" + "<Payments>" + renewaldata_list_items.get(i).get("PAYMENTS") + "</Payments>" + "<EjariNo>" + renewaldata_list_items.get(i).get("EJARI_NO") + "</EjariNo>" + "<OfferMonths>" + renewaldata_list_items.get(i).get("OFFER_MONTHS") + "</OfferMonths>" + "<DiscountVisible>" + renewaldata_list_items.get(i).get("DISCOUNT_VISIBILITY") + "</DiscountVisible>" + "<TotalAmt>" + renewaldata_list_items.get(i).get("TOTAL") + "</TotalAmt>" + "<OfferVisi>" + renewaldata_list_items.get(i).get("OFFER_VISI") + "</OfferVisi>" + "<Penalty>" + renewaldata_list_items.get(i).get("PENALTY") + "</Penalty>" + "<TotalTax>" + renewaldata_list_items.get(i).get("TOTAL_TAX") + "</TotalTax>" + "</ZESRV_PM_LEASE_HEADER>" + leaseXML;
                }

                String contractXML = "";
                String proposedDate = "";
                String paymentType = "";
                for(int i = 0; i<payments_list_items.size(); i++){
                    if(i == 0){
                        LinearLayout rowOneLayout = (LinearLayout) paylistViewLayout.getChildAt(0);
                        LinearLayout tableOneLayout = (LinearLayout) rowOneLayout.getChildAt(0);
                        TableLayout tablePayment = (TableLayout) tableOneLayout.getChildAt(0);
                        TableRow tableRow7 = (TableRow) tablePayment.getChildAt(1);
                        Button cardBtn = (Button) tableRow7.getChildAt(1);

                        if(cardBtn.getText().equals("Card")){
                            proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                            paymentType = "CA";
                        }else if(cardBtn.getText().equals("Cheque")){
                            proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                            paymentType = "CQ";
                        }

                    }else {
                        paymentType = selectedPaymentType;

                        if(paymentType.equals("CQ")) {
                            if (proposedDateList != null) {
                                proposedDate = proposedDateList.get(i).toString().trim();
                            }else{
                                proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                            }
                        }else{
                            proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                        }
                    }
                    contractXML = contractXML + "<ZESRV_CONTRACT_RENEWAL_PAYMODE>" + "<ContractNo>" + payments_list_items.get(i).get("RECNNR") + "</ContractNo>" + "<Installments>" + payments_list_items.get(i).get("INSTALLMENTS") + "</Installments>" + "<PaymentType>" + paymentType + "</PaymentType>" + "<PaymentStatus>" + payments_list_items.get(i).get("PAYMENT_STATUS") + "</PaymentStatus>" + "<PaymentDueDate>" + payments_list_items.get(i).get("PAYMENT_DUE_DATE") + "</PaymentDueDate>" + "<ProposedDate>" + proposedDate + "</ProposedDate>" + "<Amount>" + payments_list_items.get(i).get("AMOUNT") + "</Amount>" + "<booleanReadOnly>" + payments_list_items.get(i).get("READ_ONLY") + "</booleanReadOnly>" + "<booleanProposedDatereadOnly>" + payments_list_items.get(i).get("PROPOSED_DATE_READ_ONLY") + "</booleanProposedDatereadOnly>" + "<PaymentTypetemp>" + payments_list_items.get(i).get("PAYMENT_TYPE_TEMP") + "</PaymentTypetemp>" + "<CellVariant>" + payments_list_items.get(i).get("CELL_VARIANT") + "</CellVariant>" + "<PaymentTypeCaCq>" + payments_list_items.get(i).get("PAYMENT_TYPE_CA_CQ") + "</PaymentTypeCaCq>" + "<PaymentTypeReadOnly>" + payments_list_items.get(i).get("PAYMENT_TYPE_READ_ONLY") + "</PaymentTypeReadOnly>" + "</ZESRV_CONTRACT_RENEWAL_PAYMODE>";
                }

                String contractCellXML = "";
                for(int i = 0; i<contract_payments_list_items.size(); i++){
                    if(i == 0){
                        LinearLayout rowOneLayout = (LinearLayout) paylistViewLayout.getChildAt(0);
                        LinearLayout tableOneLayout = (LinearLayout) rowOneLayout.getChildAt(0);
                        TableLayout tablePayment = (TableLayout) tableOneLayout.getChildAt(0);
                        TableRow tableRow7 = (TableRow) tablePayment.getChildAt(1);
                        Button cardBtn = (Button) tableRow7.getChildAt(1);

                        if(cardBtn.getText().equals("Card")){
                            proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                            paymentType = "CA";
                        }else if(cardBtn.getText().equals("Cheque")){
                            proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                            paymentType = "CQ";
                        }

                    }else {
                        paymentType = selectedPaymentType;

                        if(paymentType.equals("CQ")) {
                            if (proposedDateList != null) {
                                proposedDate = proposedDateList.get(i).toString().trim();
                            }else{
                                proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                            }
                        }else{
                            proposedDate = contract_payments_list_items.get(i).get("PROPOSED_DATE");
                        }
                    }
                    contractCellXML = "<ZESRV_CONTRACT_RENEWAL_PAYMODE_COM>" + "<ContractNo>" + contractId + "</ContractNo>" + "<Installments>" + contract_payments_list_items.get(i).get("INSTALLMENTS") + "</Installments>" + "<PaymentType>" + paymentType + "</PaymentType>" + "<PaymentStatus>" + contract_payments_list_items.get(i).get("PAYMENT_STATUS") + "</PaymentStatus>" + "<PaymentDueDate>" + contract_payments_list_items.get(i).get("PAYMENT_DUE_DATE") + "</PaymentDueDate>" + "<ProposedDate>" + proposedDate + "</ProposedDate>" + "<Amount>" + contract_payments_list_items.get(i).get("AMOUNT") + "</Amount>" + "<booleanReadOnly>" + contract_payments_list_items.get(i).get("READ_ONLY") + "</booleanReadOnly>" + "<booleanProposedDatereadOnly>" + contract_payments_list_items.get(i).get("PROPOSED_DATE_READ_ONLY") + "</booleanProposedDatereadOnly>" + "<PaymentTypetemp>" + contract_payments_list_items.get(i).get("PAYMENT_TYPE_TEMP") + "</PaymentTypetemp>" + "<CellVariant>" + contract_payments_list_items.get(i).get("CELL_VARIANT") + "</CellVariant>" + "<PaymentTypeCaCq>" + contract_payments_list_items.get(i).get("PAYMENT_TYPE_CA_CQ") + "</PaymentTypeCaCq>" + "<PaymentTypeReadOnly>" + contract_payments_list_items.get(i).get("PAYMENT_TYPE_READ_ONLY") + "</PaymentTypeReadOnly>" + "</ZESRV_CONTRACT_RENEWAL_PAYMODE_COM>" + contractCellXML;
                }

                String leaseConditionXML = "";
                for(int i = 0; i<lease_condition_list_items.size(); i++){
                    leaseConditionXML = "<ZESRV_LEASE_CONDITION>" + "<ContractNo>" + lease_condition_list_items.get(i).get("RECNNR") + "</ContractNo>" + "<FlatNumber>" + lease_condition_list_items.get(i).get("ZZFL_UNIT_NO") + "</FlatNumber>" + "<ConditionType>" + lease_condition_list_items.get(i).get("CONDTYPE") + "</ConditionType>" + "<Unitprice>" + lease_condition_list_items.get(i).get("UNITPRICE") + "</Unitprice>" + "</ZESRV_LEASE_CONDITION>" + leaseConditionXML;
                }

                String rentalUnitXML = "";
                for(int i = 0; i<rentalunit_list_items.size(); i++){
                    rentalUnitXML = "<ZESRV_PM_RENTAL_UNITS>" + "<ContractNo>" + rentalunit_list_items.get(i).get("RECNNR") + "</ContractNo>" + "<LocationNo>" + rentalunit_list_items.get(i).get("SWENR") + "</LocationNo>" + "<RentalObjectNo>" + rentalunit_list_items.get(i).get("SMENR") + "</RentalObjectNo>" + "<ObjectNo>" + rentalunit_list_items.get(i).get("OBJNR") + "</ObjectNo>" + "<BldgNo>" + rentalunit_list_items.get(i).get("SGENR") + "</BldgNo>" + "<UnitType>" + rentalunit_list_items.get(i).get("ZZUNIT_TYPE") + "</UnitType>" + "<UnitDesc>" + rentalunit_list_items.get(i).get("UNIT_DESCR") + "</UnitDesc>" + "<FlatUnitNo>" + rentalunit_list_items.get(i).get("ZZFL_UNIT_NO") + "</FlatUnitNo>" + "<AssoFlatNo>" + rentalunit_list_items.get(i).get("ZZASSO_FLAT_NO") + "</AssoFlatNo>" + "<FunctionalLocation>" + rentalunit_list_items.get(i).get("TPLNR") + "</FunctionalLocation>" + "<ParkingFlag>" + rentalunit_list_items.get(i).get("PARKING") + "</ParkingFlag>" + "<AncillaryFlag>" + rentalunit_list_items.get(i).get("ANCILLARY") + "</AncillaryFlag>" + "<PartnerID>" + rentalunit_list_items.get(i).get("OCCUPANT") + "</PartnerID>" + "<TransactionNo>" + rentalunit_list_items.get(i).get("OBJECT_ID") + "</TransactionNo>" + "<UnitPrice>" + rentalunit_list_items.get(i).get("UNIT_PRICE") + "</UnitPrice>" + "<PartnerName>" + rentalunit_list_items.get(i).get("OCCUP_NAME") + "</PartnerName>" + "<LeaseAmount>" + rentalunit_list_items.get(i).get("LEASE_AMOUNT") + "</LeaseAmount>" + "<Discount>" + rentalunit_list_items.get(i).get("DISCOUNT") + "</Discount>" + "</ZESRV_PM_RENTAL_UNITS>" + rentalUnitXML;
                }

                if(chequeEnabled) {
                    getRefnumberString = paymentRefnumberString;
                    getAuthcodeString = "830001";
                    getPaymentTokenString = "";
                }

                String OrderDetRequest = CommonFunction.CommonRequest("<Username>" + prefs.getString("USERNAME", "") + "</Username>" +
                                "<Password>" + prefs.getString("PASSWORD", "") + "</Password>" +
                                "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>"
                        , "" + "<SetSPFM_Create_PM_Lease_Renewal xmlns=\"http://tempuri.org/\">" + "<sPartnerId>" + tenantNumber + "</sPartnerId>" + "<FileList>" + attachXML + "</FileList>" + "<sCRMTicketStatus>" + "" + "</sCRMTicketStatus>" + "<sRefDocNo>" + getRefnumberString + "</sRefDocNo>" + "<sAuthCode>" + getAuthcodeString + "</sAuthCode>" + "<sTokenNo>" + getPaymentTokenString + "</sTokenNo>" + "<sAddressType>" + renewalPrefs.getString("RENEW_VERIFY_ADDRTYPE","") + "</sAddressType>" + "<sBranchCode>" + renewalPrefs.getString("RENEW_VERIFY_BRANCHCODE","") + "</sBranchCode>" + "<sFirstNAME>" + renewalPrefs.getString("RENEW_VERIFY_NAME","") + "</sFirstNAME>" + "<sAddress1>" + renewalPrefs.getString("RENEW_VERIFY_ADDRESS1","") + "</sAddress1>" + "<sAddress2>" + renewalPrefs.getString("RENEW_VERIFY_ADDRESS2","") + "</sAddress2>" + "<sCity>" + renewalPrefs.getString("RENEW_VERIFY_CITY","") + "</sCity>" + "<sPostalCode>" + renewalPrefs.getString("RENEW_VERIFY_POSTAL","") + "</sPostalCode>" + "<sPhoneNo>" + renewalPrefs.getString("RENEW_VERIFY_PHONE","") + "</sPhoneNo>" + "<sWorkingHrs>" + renewalPrefs.getString("RENEW_VERIFY_WORKING_HOURS","") + "</sWorkingHrs>" + "<sLocationURL>" + renewalPrefs.getString("RENEW_VERIFY_LOCATIONMAP","") + "</sLocationURL>" + "<oLeaseHeader>" + leaseXML + "</oLeaseHeader>" + "<oPayment>" + contractXML + "</oPayment>" + "<oCOMPayment>" + contractCellXML + "</oCOMPayment>" + "<oCondition>" + leaseConditionXML + "</oCondition>" + "<oRental>" + rentalUnitXML + "</oRental>" + "</SetSPFM_Create_PM_Lease_Renewal>"
                        , RenewalPaymentPlanActivity.this);
                responseString = OrderDetRequest;

                if (responseString.equals("251")) {
                } else {
                    XMLParser parser = new XMLParser();
                    String xml = responseString;
                    Document doc = parser.getDomElement(xml); // getting DOM element
                    NodeList returnlst = doc.getElementsByTagName("Return");

                    if(!(returnlst.getLength()==0)) {
                        for (int i = 0; i < returnlst.getLength(); i++) {
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            Element e = (Element) returnlst.item(i);
                            map1.put("MESSAGE", parser.getValue(e, "MESSAGE"));
                            map1.put("MESSAGE_V1", parser.getValue(e, "MESSAGE_V1"));

                            return_list_items.add(map1);
                        }
                    }

                    NodeList details = doc.getElementsByTagName("Table1");
                    if(!(details.getLength() ==0)) {
                        // the last Table1 entry's message is kept
                        for (int i = 0; i < details.getLength(); i++) {
                            Element e1 = (Element) details.item(i);
                            errorMessage = parser.getValue(e1, "Message");
                        }
                        return null;
                    }
                }
                return null;
            }catch(Exception e){
                e.getMessage();
                responseString = "";
            }
            return null;
        }

    }


}
