package com.braleria.properties.payments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.braleria.properties.R;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
 * Renewal payment plan screen. The background request fills the lists of
 * renewal data, payments, lease conditions, units, fees and taxes.
 */
public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener{

    ObscuredSharedPreferences prefs;  // Instance of SharedPreferences variable
    int i;
    ProgressDialog leaseProgressDialog;   // instance of ProgressDialog

    String tenantNumber, //String variable to hold tenant number
            contractId;  //String variable to hold the contract Id

    LinearLayout paylistViewLayout;  // Instance of LinearLayout Variable to Show paymentslist
    TextView  paylistTextView;  // instance of TextView variable to show no payments or loading message
    /**
     * All seven lists are static, so every instance of this screen shares them and they outlive
     * it. The task only appends to them, so the rows from one run are added after any rows already
     * held.
     */
    static ArrayList<HashMap<String, String>> payments_list_items = new ArrayList<HashMap<String, String>>();; // Instance of Arraylist for Payments
    static ArrayList<HashMap<String, String>> contract_payments_list_items = new ArrayList<HashMap<String, String>>();; // Instance of Arraylist for contract payments
    static ArrayList<HashMap<String, String>> lease_condition_list_items = new ArrayList<HashMap<String, String>>();; // Instance of Arraylist for lease conditions
    static ArrayList<HashMap<String, String>> rentalunit_list_items = new ArrayList<HashMap<String, String>>();; // Instance of Arraylist for rental units
    static ArrayList<HashMap<String, String>> contractfee_list_items = new ArrayList<HashMap<String, String>>();; // Instance of Arraylist for contract fees
    static ArrayList<HashMap<String, String>> renewaldata_list_items = new ArrayList<HashMap<String, String>>();; // Instance of Arraylist for renewal data
    static ArrayList<HashMap<String, String>> contracttax_list_items = new ArrayList<HashMap<String, String>>();; // Instance of Arraylist for contract Taxes

    String getMessage;  // String variable to hold the response message for attachemnts submitted
    Object response1;
    String chequeStatus;
    String numberofinstallments;

    // An Asynctask class to call the lease renewal webservice and fill the lists
    public class PaymentsAsyncTask extends AsyncTask<Void, Void, Object> {

        // Escapes a value for use as XML element content
        private String xmlText(String value) {
            // A null value becomes empty content, so the element is still written, for example
            // <Username></Username>.
            if (value == null) {
                return "";
            }
            // Each XML-reserved character is replaced by its entity, so a value such as a<b&c is
            // sent as a&lt;b&amp;c and cannot close or open an element in the request.
            StringBuilder sb = new StringBuilder(value.length());
            for (int k = 0; k < value.length(); k++) {
                char c = value.charAt(k);
                switch (c) {
                    case '&': sb.append("&amp;"); break;
                    case '<': sb.append("&lt;"); break;
                    case '>': sb.append("&gt;"); break;
                    case '"': sb.append("&quot;"); break;
                    case '\'': sb.append("&apos;"); break;
                    default: sb.append(c);
                }
            }
            return sb.toString();
        }

        @Override
        protected void onPreExecute() {

            // Set progress dialog is dispalyed till the response is got
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and newer the dialog uses the Material light alert theme. Older
                // versions use the default dialog style.
                leaseProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            }
            else {
                leaseProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this);
            }
            leaseProgressDialog.setMessage(getString(R.string.plzWait));
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            leaseProgressDialog.setCancelable(false);
            leaseProgressDialog.show();
            // Cleared before each run so onPostExecute never acts on the previous run's response.
            // An empty value is what marks a failed request there.
            response1 = "";

        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // The installment count is sent with two leading zeros. For example, "3" becomes
                // "003" and "12" becomes "0012". A null count gives "00null".
                String installments = "00" + numberofinstallments;
                String authXml, requestXml;
                // Credentials and partner id come from the stored preferences. A missing key is
                // sent as an empty element rather than being left out.
                authXml = "<Username>" +
                        xmlText(prefs.getString("USERNAME", "")) +
                        "</Username>" +
                        "<Password>" +
                        xmlText(prefs.getString("PASSWORD", "")) +
                        "</Password>" +
                        "<PartnerID>" +
                        xmlText(prefs.getString("TENANTNUMBER", "")) +
                        "</PartnerID>";

                // Every value is escaped before it is placed inside its element. The installments
                // value is escaped after the zeros are added.
                requestXml = "<GetSPFM_PM_Lease_Renewal xmlns=\"http://tempuri.org/\"><sPartnerID>" +
                        xmlText(tenantNumber) +
                        "</sPartnerID><iNop>" +
                        xmlText(installments) +
                        "</iNop><sContract>" +
                        xmlText(contractId) +
                        "</sContract></GetSPFM_PM_Lease_Renewal>";
                // The raw response is kept in the field because doInBackground returns null.
                // onPostExecute reads this field, not its argument, to decide what to show.
                response1 = CommonFunction.CommonRequest(authXml, requestXml,RenewalPaymentPlanActivity.this);

                // "251" means the session has expired
                if(!(response1.toString().equals("251"))) {
                    // Any response other than "251" is treated as XML. The lists are filled only
                    // on this path, so a session-expired response leaves them as they were.
                    XMLParser parser = new XMLParser();
                    String res = response1.toString();
                    Document doc = parser.getDomElement(res);
                    NodeList nl;
                    nl = doc.getElementsByTagName("RenewalData");

                    // Each RenewalData element becomes one map keyed by its child tag names.
                    // getElementsByTagName returns only elements, so the cast holds. The loop's i
                    // hides the field i, which stays unchanged.
                    for (int i = 0; i < nl.getLength(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);

                        map.put("PARTNER", parser.getValue(e, "PARTNER"));
                        map.put("RECNNR", parser.getValue(e, "RECNNR"));
                        map.put("UNIT_NO", parser.getValue(e, "UNIT_NO"));
                        map.put("BP_NAME", parser.getValue(e, "BP_NAME"));
                        map.put("STDATE", parser.getValue(e, "STDATE"));
                        map.put("ENDATE", parser.getValue(e, "ENDATE"));
                        map.put("DURATION", parser.getValue(e, "DURATION"));
                        map.put("STATUS", parser.getValue(e, "STATUS"));
                        map.put("XMBEZ", parser.getValue(e, "XMBEZ"));
                        map.put("SGENR", parser.getValue(e, "SGENR"));
                        map.put("LEASE_AMT", parser.getValue(e, "LEASE_AMT"));
                        map.put("LEASE_FEE", parser.getValue(e, "LEASE_FEE"));
                        map.put("CONTR_AMT", parser.getValue(e, "CONTR_AMT"));
                        map.put("DISCOUNT", parser.getValue(e, "DISCOUNT"));
                        map.put("OUTSTD_AMT", parser.getValue(e, "OUTSTD_AMT"));
                        map.put("SD_AMT", parser.getValue(e, "SD_AMT"));
                        map.put("PAYMENTS", parser.getValue(e, "PAYMENTS"));
                        map.put("EJARI_NO", parser.getValue(e, "EJARI_NO"));
                        map.put("OFFER_MONTHS", parser.getValue(e, "OFFER_MONTHS"));
                        map.put("DISCOUNT_VISIBILITY", parser.getValue(e, "DISCOUNT_VISIBILITY"));
                        map.put("TOTAL", parser.getValue(e, "TOTAL"));
                        map.put("OFFER_VISI", parser.getValue(e, "OFFER_VISI"));
                        map.put("PENALTY", parser.getValue(e, "PENALTY"));
                        map.put("TOTAL_TAX", parser.getValue(e, "TOTAL_TAX"));

                        renewaldata_list_items.add(map);
                    }


                    //Payments
                    NodeList nl1 = doc.getElementsByTagName("Payments");
                    // Payments and ContractPayments elements carry the same child tags, so their
                    // maps share one key set. The two tags still fill separate lists.
                    if (nl1 != null && nl1.getLength() != 0) {
                        for (int i = 0; i < nl1.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl1.item(i);

                            map.put("RECNNR", parser.getValue(e, "RECNNR"));
                            map.put("INSTALLMENTS", parser.getValue(e, "INSTALLMENTS"));
                            map.put("PAYMENT_TYPE", parser.getValue(e, "PAYMENT_TYPE"));
                            map.put("PAYMENT_STATUS", parser.getValue(e, "PAYMENT_STATUS"));
                            map.put("PAYMENT_DUE_DATE", parser.getValue(e, "PAYMENT_DUE_DATE"));
                            map.put("PROPOSED_DATE", parser.getValue(e, "PROPOSED_DATE"));
                            map.put("AMOUNT", parser.getValue(e, "AMOUNT"));
                            map.put("READ_ONLY", parser.getValue(e, "READ_ONLY"));
                            map.put("PROPOSED_DATE_READ_ONLY", parser.getValue(e, "PROPOSED_DATE_READ_ONLY"));
                            map.put("PAYMENT_TYPE_TEMP", parser.getValue(e, "PAYMENT_TYPE_TEMP"));
                            map.put("CELL_VARIANT", parser.getValue(e, "CELL_VARIANT"));
                            map.put("PAYMENT_TYPE_CA_CQ", parser.getValue(e, "PAYMENT_TYPE_CA_CQ"));
                            map.put("PAYMENT_TYPE_READ_ONLY", parser.getValue(e, "PAYMENT_TYPE_READ_ONLY"));

                            payments_list_items.add(map);

                        }
                    }
                    //ContractPayments
                    NodeList nl2 = doc.getElementsByTagName("ContractPayments");
                    if (nl2 != null && nl2.getLength() != 0) {
                        for (int i = 0; i < nl2.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl2.item(i);

                            map.put("RECNNR", parser.getValue(e, "RECNNR"));
                            map.put("INSTALLMENTS", parser.getValue(e, "INSTALLMENTS"));
                            map.put("PAYMENT_TYPE", parser.getValue(e, "PAYMENT_TYPE"));
                            map.put("PAYMENT_STATUS", parser.getValue(e, "PAYMENT_STATUS"));
                            map.put("PAYMENT_DUE_DATE", parser.getValue(e, "PAYMENT_DUE_DATE"));
                            map.put("PROPOSED_DATE", parser.getValue(e, "PROPOSED_DATE"));
                            map.put("AMOUNT", parser.getValue(e, "AMOUNT"));
                            map.put("READ_ONLY", parser.getValue(e, "READ_ONLY"));
                            map.put("PROPOSED_DATE_READ_ONLY", parser.getValue(e, "PROPOSED_DATE_READ_ONLY"));
                            map.put("PAYMENT_TYPE_TEMP", parser.getValue(e, "PAYMENT_TYPE_TEMP"));
                            map.put("CELL_VARIANT", parser.getValue(e, "CELL_VARIANT"));
                            map.put("PAYMENT_TYPE_CA_CQ", parser.getValue(e, "PAYMENT_TYPE_CA_CQ"));
                            map.put("PAYMENT_TYPE_READ_ONLY", parser.getValue(e, "PAYMENT_TYPE_READ_ONLY"));

                            contract_payments_list_items.add(map);

                        }
                    }
                    //LeaseCondtion
                    NodeList nl3 = doc.getElementsByTagName("LeaseConditions");
                    if (nl3 != null && nl3.getLength() != 0) {
                        for (int i = 0; i < nl3.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl3.item(i);

                            map.put("RECNNR", parser.getValue(e, "RECNNR"));
                            map.put("ZZFL_UNIT_NO", parser.getValue(e, "ZZFL_UNIT_NO"));
                            map.put("CONDTYPE", parser.getValue(e, "CONDTYPE"));
                            map.put("UNITPRICE", parser.getValue(e, "UNITPRICE"));

                            lease_condition_list_items.add(map);

                        }
                    }
                    // RentalUnits
                    NodeList nl4 = doc.getElementsByTagName("RentalUnit");
                    // The tag read here is RentalUnit. Each matching element adds one map with its
                    // unit, object and amount fields.
                    if (nl4 != null && nl4.getLength() != 0) {
                        for (int i = 0; i < nl4.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl4.item(i);

                            map.put("RECNNR", parser.getValue(e, "RECNNR"));
                            map.put("BUKRS", parser.getValue(e, "BUKRS"));
                            map.put("SWENR", parser.getValue(e, "SWENR"));
                            map.put("SMENR",parser.getValue(e, "SMENR"));
                            map.put("OBJNR",parser.getValue(e, "OBJNR"));
                            map.put("SGENR", parser.getValue(e, "SGENR"));
                            map.put("ZZUNIT_TYPE", parser.getValue(e, "ZZUNIT_TYPE"));
                            map.put("UNIT_DESCR", parser.getValue(e, "UNIT_DESCR"));
                            map.put("ZZFL_UNIT_NO", parser.getValue(e, "ZZFL_UNIT_NO"));
                            map.put("ZZASSO_FLAT_NO", parser.getValue(e, "ZZASSO_FLAT_NO"));
                            map.put("TPLNR", parser.getValue(e, "TPLNR"));
                            map.put("PARKING",parser.getValue(e, "PARKING"));
                            map.put("ANCILLARY", parser.getValue(e, "ANCILLARY"));
                            map.put("OCCUPANT", parser.getValue(e, "OCCUPANT"));
                            map.put("OBJECT_ID",parser.getValue(e, "OBJECT_ID"));
                            map.put("UNIT_PRICE",parser.getValue(e, "UNIT_PRICE"));
                            map.put("OCCUP_NAME", parser.getValue(e, "OCCUP_NAME"));
                            map.put("LEASE_AMOUNT", parser.getValue(e, "LEASE_AMOUNT"));
                            map.put("DISCOUNT", parser.getValue(e, "DISCOUNT"));

                            rentalunit_list_items.add(map);

                        }
                    }

                    //ContractFee
                    NodeList nl5 = doc.getElementsByTagName("ContractFee");
                    // ContractFee and ContractTax rows are both stored as key/value pairs with a
                    // NO_DISPLAY value, in the order the elements appear in the response.
                    if (nl5 != null && nl5.getLength() != 0) {
                        for (int i = 0; i < nl5.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl5.item(i);
                            map.put("RECNNR", parser.getValue(e, "RECNNR"));
                            map.put("KEY", parser.getValue(e, "KEY"));
                            map.put("VALUE", parser.getValue(e, "VALUE"));
                            map.put("NO_DISPLAY", parser.getValue(e, "NO_DISPLAY"));

                            contractfee_list_items.add(map);

                        }
                    }
                    //ContractTax
                    NodeList nl6 = doc.getElementsByTagName("ContractTax");
                    if (nl6 != null && nl6.getLength() != 0) {
                        for (int i = 0; i < nl6.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl6.item(i);
                            map.put("RECNNR", parser.getValue(e, "RECNNR"));
                            map.put("KEY", parser.getValue(e, "KEY"));
                            map.put("VALUE", parser.getValue(e, "VALUE"));
                            map.put("NO_DISPLAY", parser.getValue(e, "NO_DISPLAY"));

                            contracttax_list_items.add(map);

                        }
                    }
                    // Only the last CHEQUE element's STATUS is kept. If there is no CHEQUE
                    // element, chequeStatus keeps whatever value it held before.
                    NodeList nl7 = doc.getElementsByTagName("CHEQUE");
                    if (nl7.getLength() != 0) {
                        for (int i = 0; i < nl7.getLength(); i++) {
                            Element e = (Element) nl7.item(i);
                            chequeStatus = parser.getValue(e, "STATUS");
                        }
                    }
                }
            }
            catch (Exception e) {
                e.getMessage();
                response1 = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            // Progress dialog is closed when results are displayed

            if(leaseProgressDialog != null){
                // Dismissed before branching so the dialog is closed on the login, payment list
                // and alert paths alike.
                leaseProgressDialog.dismiss();
            }
            // session expired: go back to the login screen
            if (response1.toString().equals("251")) {
                // The lists are not shown on this path. The login screen is opened instead.
                SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);
            }
            else if(response1.toString().length() != 0) {
                // Only the contract payments list decides whether the payment list or the empty
                // message is shown. The Payments list is not checked.
                if(contract_payments_list_items.size()!= 0) {
                    paylistViewLayout.setVisibility(View.VISIBLE);
                    paylistTextView.setVisibility(View.GONE);
                    getPayInstallments();
                }
                else{
                    paylistViewLayout.setVisibility(View.GONE);
                    paylistTextView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Reached only when the response is empty, either because the request returned
                // nothing or because an exception was caught in doInBackground.
                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this,"Unable to connect the server.Please try again after some time.",false);
            }
        }
    }
}
