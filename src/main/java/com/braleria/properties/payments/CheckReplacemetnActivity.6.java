package com.braleria.properties.payments;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.PaymentScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.ChequeAmtAdapter;
import com.braleria.properties.gettersetters.ChequeAmtModel;
import com.braleria.properties.gettersetters.ChequeDetailsBeanClass;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CheckReplacemetnActivity extends AppCompatActivity implements View.OnClickListener {

    public static LinearLayout footerLayoutId;
    RecyclerView chqAmtRecycleView;
    ProgressDialog chequeAmountProgressDialog, splashProgressDialog;
    Object respnseCheq, response8;
    ArrayList<ChequeAmtModel> chequeAmtList;
    NumberFormat numberFormat;
    ObscuredSharedPreferences prefs;
    TextView total_amount_cr;
    Button addressButton;
    String reason_code;

    //Reg address part
    String strAddress, reg_address_branchcode, reg_address_name, reg_address_address1, reg_address_address2, reg_address_city, reg_address_postalcode, reg_address_phoneNum, reg_address_workinghrs, reg_address_locationurl;
    String str_Notes;
    List<ChequeDetailsBeanClass> getChequeDetailsList;
    ArrayList<Integer> checked_cheque_list;
    double getAmountValue, strtotal_ammount;
    String objetc_ID;
    List<List<String>> fileList;
    private List<String> item;
    private String selectedDate;
    String bukrs_Str, tenantNumber;
    double totalAmoutValue;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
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
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onUserInteraction() {
        if (SessionHandler.var) {
            DialogClass.createSessionAlertDialog(this, "Cheque Replacement@Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }

    private static String xmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    public class ChaqueReplaceAmtAsyncTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                chequeAmountProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                chequeAmountProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this);
            }
            chequeAmountProgressDialog.setMessage("" + getString(R.string.plzWait));
            chequeAmountProgressDialog.setCancelable(false);
            chequeAmountProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                respnseCheq = "";
                chequeAmtList.clear();
                String login, payment_request;
                login = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" +
                        "<Password>" + prefs.getString("PASSWORD", "") + "</Password>" +
                        "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                payment_request = "<CHQ_REPLACE_CHARGE_AMT  xmlns=\"http://tempuri.org/\"><sBurks>" + bukrs_Str + "</sBurks><sRecnnr>" +
                        getChequeDetailsList.get(checked_cheque_list.get(0)).getContactNumber() + "</sRecnnr><sAddressType>" + strAddress + "</sAddressType>" +
                        "<sAmount>" + Double.toString(getAmountValue) + "</sAmount>" + "</CHQ_REPLACE_CHARGE_AMT>";
                respnseCheq = CommonFunction.CommonRequest(login, payment_request, CheckReplacemetnActivity.this);

                // "251" means the session is no longer valid
                if (!respnseCheq.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(respnseCheq.toString());
                    NodeList nl = doc.getElementsByTagName("AMOUNT_DETAILS");

                    if (nl != null && nl.getLength() > 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            ChequeAmtModel _psModel = new ChequeAmtModel();
                            _psModel.setPOST_ACTVT(parser.getValue(e, "POST_ACTVT"));
                            _psModel.setPOST_ACTVT_DESC(parser.getValue(e, "POST_ACTVT_DESC"));
                            _psModel.setAMOUNT(parser.getValue(e, "AMOUNT"));
                            _psModel.setBELNR(parser.getValue(e, "BELNR"));
                            _psModel.setGJAHR(parser.getValue(e, "GJAHR"));
                            _psModel.setAMOUNT_RONLY(parser.getValue(e, "AMOUNT_RONLY"));
                            _psModel.setCHGREASON(parser.getValue(e, "CHGREASON"));
                            _psModel.setPARTNER(parser.getValue(e, "PARTNER"));
                            _psModel.setNAME(parser.getValue(e, "NAME"));
                            if (!parser.getValue(e, "AMOUNT").equals("")) {
                                chequeAmtList.add(_psModel);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                respnseCheq = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (chequeAmountProgressDialog != null && chequeAmountProgressDialog.isShowing()) {
                chequeAmountProgressDialog.dismiss();
            }
            if (respnseCheq.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(CheckReplacemetnActivity.this);
            } else if (respnseCheq.toString().length() != 0) {
                totalAmoutValue = 0;
                for (int i = 0; i < chequeAmtList.size(); i++) {
                    if (!chequeAmtList.get(i).getAMOUNT().equals("")) {
                        totalAmoutValue += Double.parseDouble(chequeAmtList.get(i).getAMOUNT());
                    } else {
                        chequeAmtList.remove(i);
                    }
                }
                LinearLayoutManager _linearLayoutManager = new LinearLayoutManager(CheckReplacemetnActivity.this, LinearLayoutManager.VERTICAL, false);
                chqAmtRecycleView.setLayoutManager(_linearLayoutManager);
                ChequeAmtAdapter arrayAdapter = new ChequeAmtAdapter(chequeAmtList, CheckReplacemetnActivity.this);
                chqAmtRecycleView.setAdapter(arrayAdapter);
                chqAmtRecycleView.stopNestedScroll();
                total_amount_cr.setText("" + numberFormat.format(totalAmoutValue));
            } else {
                DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }

    public class GET_PM_CHEQUE_POSTPONE_Asyntask extends AsyncTask<Void, Void, Object> {
        NodeList NodeListUnitType, NodeListUnit, NodeListROType, NodeListbuilding, NodeListlocation, NodeListStatus;
        String message = "", errormessage = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                splashProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                splashProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this);
            }
            splashProgressDialog.setMessage("" + getString(R.string.plzWait));
            splashProgressDialog.setCancelable(false);
            splashProgressDialog.show();
            response8 = "";
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                String SoapChkResponse = "", SOAP_PM_CHEQUES_REPLACE = "", login = "";
                for (int j = 0; j < 1; j++) {
                    // cheque date arrives as dd-MM-yyyy and is sent reversed
                    String[] separated = getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckDate().split("-");
                    String dateChqStr = separated[2] + "-" + separated[1] + "-" + separated[0];

                    SOAP_PM_CHEQUES_REPLACE = "<ZESRV_CHEQUES_LIST>" +
                            "<ChqAmt>" + "" + strtotal_ammount + "</ChqAmt>" +
                            "<InterNo>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getInterNo() + "</InterNo>" +
                            "<ChqNum>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckNumber() + "</ChqNum>" +
                            "<BankAccNo>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getBankAccountNumber() + "</BankAccNo>" +
                            "<RouteNo>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getRouteNumber() + "</RouteNo>" +
                            "<BankName>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getBankName() + "</BankName>" +
                            "<ChqDate>" + "" + dateChqStr + "</ChqDate>" +
                            "<CurrencyKey>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCurrency() + "</CurrencyKey>" +
                            "<ContractNo>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr() + "</ContractNo>" +
                            "<Status>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckStatus() + "</Status>" +
                            "<ReplaceFlag>" + "X" + "</ReplaceFlag>" +
                            "<SelectFlag>" + "X" + "</SelectFlag>" +
                            "<SelectReadOnlyFlag>" + "" + "</SelectReadOnlyFlag>" +
                            "<TransactionNo>" + "" + "</TransactionNo>" +
                            "<Comment>" + "" + "</Comment>" +
                            "<GeneralFlag>" + "" + "</GeneralFlag>" +
                            "<Text>" + "" + "</Text>" +
                            "</ZESRV_CHEQUES_LIST>" + SoapChkResponse;
                }

                //Address Type
                String commAddtype = "";

                if (addressButton.getText().toString().equals("Registered Address")) {
                    commAddtype = "R";
                }
                if (addressButton.getText().toString().equals("New Address")) {
                    commAddtype = "N";
                } else if (addressButton.getText().toString().equals("Collect from Branch")) {
                    commAddtype = "";
                }

                //Comm Address
                String response1st = "";
                for (int i = 0; i < 1; i++) {
                    response1st = "<ZESRV_COMM_ADDRESS>" +
                            "<AddressType>" + commAddtype + "</AddressType>" +
                            "<BranchCode>" + xmlText(reg_address_branchcode) + "</BranchCode>" +
                            "<NameInPassport>" + xmlText(reg_address_name) + "</NameInPassport>" +
                            "<Address1>" + xmlText(reg_address_address1) + "</Address1>" +
                            "<Address2>" + xmlText(reg_address_address2) + "</Address2>" +
                            "<City>" + xmlText(reg_address_city) + "</City>" +
                            "<PostalCode>" + xmlText(reg_address_postalcode) + "</PostalCode>" +
                            "<PhoneNumber>" + xmlText(reg_address_phoneNum) + "</PhoneNumber>" +
                            "<WorkingHrs>" + xmlText(reg_address_workinghrs) + "</WorkingHrs>" +
                            "<LocationMapURL>" + xmlText(reg_address_locationurl) + "</LocationMapURL>" +
                            "</ZESRV_COMM_ADDRESS>" +
                            response1st;
                }

                String sContent = "", sFileName = "";
                if (fileList.size() > 0) {
                    for (int i = 0; i < fileList.size(); i++) {
                        List<String> item = new ArrayList<String>();
                        item = fileList.get(i);
                        sFileName = item.get(0);
                        String sType = item.get(1);
                        String sDesc = item.get(2);
                        sContent = item.get(3);
                    }
                }

                login = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" +
                        "<Password>" + prefs.getString("PASSWORD", "") + "</Password>" +
                        "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                String payment_request = "<GET_PM_CHEQUE_POSTPONE xmlns=\"http://tempuri.org/\"><sPartner>" + tenantNumber +
                        "</sPartner><sBukrs>" + bukrs_Str + "</sBukrs><sPaymtRefno>" + "" +
                        "</sPaymtRefno><sCommAddress>" + response1st + "</sCommAddress>" +
                        "<oChequeList>" + SOAP_PM_CHEQUES_REPLACE +
                        "</oChequeList><sCRMTktStatus>" + "" + "</sCRMTktStatus>" +
                        "<sDontChkRes>" + "" + "</sDontChkRes><sReason>" + reason_code + "</sReason>" +
                        "<sNotes>" + xmlText(str_Notes) + "</sNotes>" +
                        "<sContent>" + sContent + "</sContent><sFileName>" + xmlText(sFileName) + "</sFileName>" +
                        "<sDate>" + selectedDate + "</sDate>" +
                        "</GET_PM_CHEQUE_POSTPONE>";
                response8 = CommonFunction.CommonRequest(login, payment_request, CheckReplacemetnActivity.this);
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response8.toString());
                NodeList nl = doc.getElementsByTagName("OBJECT");
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    objetc_ID = parser.getValue(e, "EV_OBJECT_ID");
                }

                NodeList nl1 = doc.getElementsByTagName("Table1");
                for (int i = 0; i < nl1.getLength(); i++) {
                    Element e = (Element) nl1.item(i);
                    message = parser.getValue(e, "Message");
                }

                NodeList nl2 = doc.getElementsByTagName("Error");
                if (nl2.getLength() != 0) {
                    for (int i = 0; i < nl2.getLength(); i++) {
                        Element e = (Element) nl2.item(i);
                        errormessage = parser.getValue(e, "ErrorMsg");
                    }
                }
            } catch (Exception e) {
                response8 = "";
            }
            return response8;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (splashProgressDialog != null && splashProgressDialog.isShowing()) {
                splashProgressDialog.dismiss();
            }
            if (response8.toString().length() != 0) {
                if (!objetc_ID.equals("")) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(CheckReplacemetnActivity.this);
                    builder1.setTitle("Cheque Postponment");
                    builder1.setCancelable(false);
                    builder1.setMessage("Your request number is " + objetc_ID + "." + "\n" + "Your information has been successfully updated" + "\n" + "We shall respond to you shortly.");
                    builder1.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent dasboard = new Intent(CheckReplacemetnActivity.this, PaymentScreenActivity.class);
                            dasboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(dasboard);
                        }
                    });
                    if (!isFinishing()) {
                        builder1.show();
                    }
                } else {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque@Error occured. Please try after some time.", false);
                }
            } else {
                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }
}
