package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.braleria.properties.ContractScreenActivity;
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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AncillaryUnitActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    String tenantNumber;
    double knowledgeAmount;
    List<String> associatedUnitList;
    List<AmountDetails> amountDetailsList;

    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> lockunlock_list_items = new ArrayList<HashMap<String, String>>();

    int kwpostedBoolVal;
    double totalAmount;
    String startdateString,enddateString,contractString,rudateString;

    String getRefnumberString ,
            getAuthcodeString,
            gettransactionId,
            getDecision,
            getReqProfileid,
            getReqTransactionUuid,
            getReqAmount,
            getReqCurrency,
            getReqPymntMethod,
            getReasonCode,
            getAuthAmount,
            getAuthResponse,
            getAuthAvsCode,
            getAuthAvsCodeRw,
            getAuthCvReslt,
            getAuthCvResltRw,
            getAuthTransactionRefno,
            getMessage,
            entityNumberString,
            rentalUnitString, lockUnlockString, innovationFeeString;
    ProgressDialog createAnciProgressDialog;

    ObscuredSharedPreferences prefs;
    Object response5;
    public class CreateAncillaryAsyncTask extends AsyncTask<Void, Void, Object> {
        String updateresponseString = "";
        String responseString = "";

        @Override
        protected void onPreExecute() {

            if (Build.VERSION.SDK_INT >= 21)
                createAnciProgressDialog = new ProgressDialog(AncillaryUnitActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            else
                createAnciProgressDialog = new ProgressDialog(AncillaryUnitActivity.this);
            createAnciProgressDialog.setMessage(getString(R.string.plzWait));
            createAnciProgressDialog.setCancelable(false);
            createAnciProgressDialog.show();

            update_list_items.clear();
            updateresponseString = "";
            responseString = "";
        }

        @Override
        protected Object doInBackground(Void... voids) {

            String paymentConfirmString = "";
            for (int i = 0; i < 1; i++) {

                paymentConfirmString = paymentConfirmString+ "<ZESRV_OL_PAYMT>"+
                        "<MANDT></MANDT>"+
                        "<PAYMT_REFNO>" + getRefnumberString + "</PAYMT_REFNO>"+
                        "<PARTNER>" + tenantNumber + "</PARTNER>"+
                        "<TRANSACTION_ID>" + gettransactionId + "</TRANSACTION_ID>"+
                        "<DECISION>" + getDecision + "</DECISION>"+
                        "<REQ_PROFILEID>" + getReqProfileid + "</REQ_PROFILEID>"+
                        "<REQ_TXN_UUID>" + getReqTransactionUuid + "</REQ_TXN_UUID>"+
                        "<REQ_AMOUNT>" + getReqAmount + "</REQ_AMOUNT>"+
                        "<REQ_CURRENCY>" + getReqCurrency + "</REQ_CURRENCY>"+
                        "<REQ_PYMNT_METHOD>" + getReqPymntMethod + "</REQ_PYMNT_METHOD>"+
                        "<REASON_CODE>" + getReasonCode + "</REASON_CODE>"+
                        "<AUTH_AMOUNT>" + getAuthAmount + "</AUTH_AMOUNT>"+
                        "<AUTH_CODE>" + getAuthcodeString + "</AUTH_CODE>"+
                        "<AUTH_TXN_REFNO>" + getAuthTransactionRefno + "</AUTH_TXN_REFNO>"+
                        "<AUTH_RESPONSE>" + getAuthResponse + "</AUTH_RESPONSE>"+
                        "<AUTH_AVS_CODE>" + getAuthAvsCode + "</AUTH_AVS_CODE>"+
                        "<AUTH_AVS_CODE_RW>" + getAuthAvsCodeRw + "</AUTH_AVS_CODE_RW>"+
                        "<AUTH_CV_RESLT>" + getAuthCvReslt + "</AUTH_CV_RESLT>"+
                        "<AUTH_CV_RESLT_RW>" + getAuthCvResltRw + "</AUTH_CV_RESLT_RW>"+
                        "<AUTH_TIME></AUTH_TIME>"+
                        "<SI_PAYMT_TOKEN></SI_PAYMT_TOKEN>"+
                        "<SI_RECURR_AMT>0.00</SI_RECURR_AMT>"+
                        "<SI_RECURR_FREQ></SI_RECURR_FREQ>"+
                        "<SI_RECURR_SDATE>" + startdateString + "</SI_RECURR_SDATE>"+
                        "<SI_RECURR_NOI></SI_RECURR_NOI>"+
                        "<SI_STATUS></SI_STATUS>"+
                        "<MESSAGE>" + getMessage + "</MESSAGE>"+
                        "<CREATE_ON>" + startdateString + "</CREATE_ON>"+
                        "<CREATE_AT>00:00:00</CREATE_AT>"+
                        "<CREATE_BY></CREATE_BY>"+
                        "<CHANGED_ON>" + startdateString + "</CHANGED_ON>"+
                        "<CHANGED_AT>00:00:00</CHANGED_AT>"+
                        "<CHANGED_BY></CHANGED_BY>"+
                        "<DELETED_X></DELETED_X>"+
                        "<ACTUAL_AMOUNT>0.00</ACTUAL_AMOUNT>"+
                        "<ACTUAL_SI_AMOUNT>0.00</ACTUAL_SI_AMOUNT>"+
                        "<SPOOL_REF_NO>0</SPOOL_REF_NO>"+
                        "<REPROCESSED_ON>" + startdateString + "</REPROCESSED_ON>"+
                        "<REPROCESSED_AT>00:00:00</REPROCESSED_AT>"+
                        "<REPROCESSED_BY></REPROCESSED_BY>"+
                        "<CRM_SR_NO></CRM_SR_NO>"+
                        "</ZESRV_OL_PAYMT>";
            }



            try {
                String sessionID = "<Username>" + prefs.getString("USERNAME", "") + "</Username>"
                        + "<Password>" + prefs.getString("PASSWORD", "") + "</Password>"
                        + "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                String soapMessage = "<SETSPFM_UPDATE_PAYMENT_CONFIRM xmlns=\"http://tempuri.org/\">"
                        + "<sPartnerId>" + tenantNumber + "</sPartnerId>"
                        + "<oPayment>" + paymentConfirmString + "</oPayment>"
                        + "</SETSPFM_UPDATE_PAYMENT_CONFIRM>";
                updateresponseString = CommonFunction.CommonRequest(sessionID, soapMessage, AncillaryUnitActivity.this);
                if (!updateresponseString.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = updateresponseString.toString(); // getting XML from String object
                    parser.getDomElement(xml); // getting DOM element
                }
            } catch (Exception e) {
                updateresponseString = "";
            }
            String list = "";

            for (int i = 0; i < amountDetailsList.size(); i++)
            {
                list = "<ZESRV_PM_ANCILLARY_UNIT>"
                        + "<SAPLocationNo>" + amountDetailsList.get(i).getSaplocation() + "</SAPLocationNo>"
                        + "<RentalObject>" + amountDetailsList.get(i).getRentalObject() + "</RentalObject>"
                        + "<InternalKeyForRentalObject>" + amountDetailsList.get(i).getInternalkey() + "</InternalKeyForRentalObject>"
                        + "<BuildingNo>" + amountDetailsList.get(i).getBuildingnumber() + "</BuildingNo>"
                        + "<UnitType>" + amountDetailsList.get(i).getUnitType() + "</UnitType>"
                        + "<UnitDesc>" + amountDetailsList.get(i).getUnitdescription() + "</UnitDesc>"
                        + "<UnitNo>" + amountDetailsList.get(i).getUnitnumber() + "</UnitNo>"
                        + "<MinRentAmt>" + amountDetailsList.get(i).getAmount() + "</MinRentAmt>"
                        + "<PartnerNo>" + tenantNumber + "</PartnerNo>"
                        + "<AssoFlatNo>" + associatedUnitList.get(1) .toString() + "</AssoFlatNo>"
                        + "<TransactionNo>" + amountDetailsList.get(i).getTransactionnumber() + "</TransactionNo>"
                        + "<RentalObjectType>" + amountDetailsList.get(i).getRentalobjecttype() + "</RentalObjectType>"
                        + "</ZESRV_PM_ANCILLARY_UNIT>" + list;
            }
            try {
                String sessionID = "<Username>" + prefs.getString("USERNAME", "") + "</Username>"
                        + "<Password>" + prefs.getString("PASSWORD", "") + "</Password>"
                        + "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                String soapMessage="";
                soapMessage = "<SetSPFM_PM_ANCILLARY_UNIT xmlns=\"http://tempuri.org/\">"
                        + "<sPartnerId>" + tenantNumber + "</sPartnerId>"
                        + "<sContractNo>" + contractString + "</sContractNo>"
                        + "<sFromDate>" + startdateString + "</sFromDate>"
                        + "<sToDate>" + enddateString + "</sToDate>"
                        + "<sRUDate>" + rudateString + "</sRUDate>"
                        + "<sAmount>" + knowledgeAmount + "</sAmount>"
                        + "<sPosted>" + kwpostedBoolVal + "</sPosted>"
                        + "<sInnovationAmt>" + innovationFeeString + "</sInnovationAmt>"
                        + "<sRefNo>" + getRefnumberString + "</sRefNo>"
                        + "<cIndicator>0</cIndicator>"
                        + "<sInstallationNo></sInstallationNo>"
                        + "<sPaymentType></sPaymentType>"
                        + "<sChqAmount>" + totalAmount + "</sChqAmount>"
                        + "<sChqDate>" + startdateString + "</sChqDate>"
                        + "<sChqNo></sChqNo>"
                        + "<sBankAccNo></sBankAccNo>"
                        + "<sRouteNo></sRouteNo>"
                        + "<sBankName></sBankName>"
                        + "<sAuthCode>" + getAuthcodeString + "</sAuthCode>"
                        + "<sAuthDesc></sAuthDesc>"
                        + "<sCardType></sCardType>"
                        + "<sRemarks></sRemarks>"
                        + "<sGLAcc></sGLAcc>"
                        + "<GLAccText></GLAccText>"
                        + "<sTicketStatus></sTicketStatus>"
                        + "<sFlag>0</sFlag>"
                        + "<oAncillaryUnit>" + list + "</oAncillaryUnit>" +
                        "</SetSPFM_PM_ANCILLARY_UNIT>";
                responseString = CommonFunction.CommonRequest(sessionID, soapMessage, AncillaryUnitActivity.this);


                if (!responseString.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = responseString.toString(); // getting XML from String object
                    NodeList nl = parser.getDomElement(xml).getElementsByTagName("Return"); // getting DOM element

                    if (nl.getLength() != 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            // adding each child node to HashMap key => value
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("MESSAGE", parser.getValue(e, "MESSAGE"));

                            AncillaryUnitActivity.return_list_items.add(map);
                        }
                    }
                }
            } catch (Exception e) {
                responseString = "";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (createAnciProgressDialog != null && createAnciProgressDialog.isShowing())
                createAnciProgressDialog.dismiss();


            if (updateresponseString.equals("251") || responseString.equals("251")) {
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);
            } else {

                if (updateresponseString.length() != 0)
                {


                    if (responseString.length() != 0)
                    {

                        if (return_list_items.size() != 0)
                        {
                            String ackMsg = "";
                            for (int i = 0; i < return_list_items.size(); i++) {
                                String returnString = return_list_items.get(i).get("MESSAGE");
                                ackMsg = returnString + "\n \n" + ackMsg;

                            }




                            AlertDialog.Builder builder = new AlertDialog.Builder(AncillaryUnitActivity.this);
                            builder.setTitle("Ancillary Unit");
                            builder.setCancelable(false);
                            builder.setMessage(ackMsg);

                            // Set up the buttons
                            builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(AncillaryUnitActivity.this, ContractScreenActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });

                            builder.show();
                        } else {
                            DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Serivce Request not created.", false);

                        }
                        } else {
                            DialogClass.closeDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server." +
                                    "Please try again after some time.", false);
                        }
                } else {
                    DialogClass.closeDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server." +
                            "Please try again after some time.", false);
                }
            }


        }
    }

    public class LockUnlockAsyncTask extends AsyncTask<Void, Void, Object>
    {
        @Override
        protected void onPreExecute() {

            lockunlock_list_items.clear();
            response5 = "";
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                String sessionID = "<Username>" + prefs.getString("USERNAME", "") + "</Username>"
                        + "<Password>" + prefs.getString("PASSWORD", "") + "</Password>"
                        + "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                String soapMessage = "<SETSPFM_ENQ_DEQUE_Rental_Unit xmlns=\"http://tempuri.org/\">"
                        + "<sPartnerID>" + tenantNumber + "</sPartnerID>"
                        + "<sEntityNo>" + entityNumberString + "</sEntityNo>"
                        + "<sRentalUnit>" + rentalUnitString + "</sRentalUnit>"
                        + "<sLockOrUnlock>" + lockUnlockString + "</sLockOrUnlock>"
                        + "</SETSPFM_ENQ_DEQUE_Rental_Unit>";
                response5 = CommonFunction.CommonRequest(sessionID, soapMessage, AncillaryUnitActivity.this);

                if (!response5.toString().equals("251")) {
                    //for xml parsing XML
                    XMLParser parser = new XMLParser();
                    String xml = response5.toString(); // getting XML from String object
                    NodeList nl = parser.getDomElement(xml).getElementsByTagName("Message"); // getting DOM element
                    if (nl != null) {
                        if (nl.getLength() != 0) {
                            for (int i = 0; i < nl.getLength(); i++) {
                                Element e = (Element) nl.item(i);
                                // adding each child node to HashMap key => value
                                HashMap<String, String> map = new HashMap<String, String>();

                                map.put("ID", parser.getValue(e, "ID"));
                                map.put("NUMBER", parser.getValue(e, "NUMBER"));
                                map.put("MESSAGE", parser.getValue(e, "MESSAGE"));
                                map.put("LOG_NO", parser.getValue(e, "LOG_NO"));
                                map.put("LOG_MSG_NO", parser.getValue(e, "LOG_MSG_NO"));
                                map.put("MESSAGE_V1", parser.getValue(e, "MESSAGE_V1"));
                                map.put("MESSAGE_V2", parser.getValue(e, "MESSAGE_V2"));
                                map.put("MESSAGE_V3", parser.getValue(e, "MESSAGE_V3"));
                                map.put("MESSAGE_V4", parser.getValue(e, "MESSAGE_V4"));
                                map.put("PARAMETER", parser.getValue(e, "PARAMETER"));
                                map.put("ROW", parser.getValue(e, "ROW"));
                                map.put("FIELD", parser.getValue(e, "FIELD"));
                                map.put("SYSTEM", parser.getValue(e, "SYSTEM"));

                                lockunlock_list_items.add(map);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                response5 = "";
            }
            return response5;
        }

        @Override
        protected void onPostExecute(Object result) {

            if (response5.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);
            }
            else
            {
                if (lockunlock_list_items.size() != 0)
                {
                    for (int i = 0; i < lockunlock_list_items.size(); i++) {
                        String msgString = lockunlock_list_items.get(i).get("MESSAGE");
                    }
                }
            }
        }
    }
}
