package com.braleria.properties.payments;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.braleria.properties.DuplicateHashMap;
import com.braleria.properties.R;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Termination form screen: it loads the communication address, the customer's bank details, the
 * required documents and the country table, and fills the address and bank fields with them.
 */
public class TerminationVerifyInfoActivity  extends AppCompatActivity implements View.OnClickListener {
    TextView nameTextView,address1TextView,address2TextView,cityTextView,poboxTextView,phoneTextView,workingHoursTextView,docsTextView;
    LinearLayout docsListView;


    EditText payeenameEditText,accountNumEditText,banknameEditText,branchnameEditText,bankroutecodeEditText,swift_code_termination_edit;
    Button branchButton;
    ProgressDialog addressProgressDialog;

    ObscuredSharedPreferences prefs;
    Object response,response1,response2,response3;

    /**
     * These lists are static, so every instance of the activity shares them. This task appends to
     * them and never clears them.
     */
    static ArrayList<HashMap<String, String>> branch_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> doc_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> country_list_items = new ArrayList<HashMap<String, String>>();

    String nameString,address1String,address2String,cityString,postalcodeString,phoneString,workingHoursString,locationMapString,addressTypeString,branchCodeString;
    DuplicateHashMap listHashMap;
    List<String> branchesList, countryList;

    String bankcountryKyeString,bankKeyString,bankAccountNumString,bank_ibanString,bankSwiftCodeString,bank_ifscecodeString,banknameString,bank_branchString,bank_addressString,bankAccountHolderString,bankRefNumString;

    String tenantNumber, loginType;
    private List<String> item;
    String branch_branchCodeString,branch_addressTypeString,branch_locationMapString;

    /**
     * Runs the four requests one after another on a background thread. Results travel through the
     * activity's fields, not the return value, which is always null.
     */
    public class AddressAsyncTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            // Lollipop and later get the Material alert theme. Older versions use the default
            // dialog style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addressProgressDialog =
                        new ProgressDialog(TerminationVerifyInfoActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                addressProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this);
            }
            addressProgressDialog.setMessage(""+getString(R.string.plzWait));
            // Not cancelable, so the user cannot reach the form while the requests are still
            // running.
            addressProgressDialog.setCancelable(false);
            addressProgressDialog.show();
            // An empty response is how onPostExecute detects failure, and this assignment also
            // keeps it non-null. Only response is reset here; response1 to response3 keep whatever
            // value they were last given.
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String addressUserCredentials = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" +
                        "<Password>" + prefs.getString("PASSWORD", "") + "</Password>" +
                        "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";
                String addressBody = "<GetSPFM_RFC_COMM_ADDRESS_GET xmlns=\"http://tempuri.org/\"><sPartnerID>" +
                        tenantNumber + "</sPartnerID><sLanguage>EN</sLanguage><sProcessType>PM_TER</sProcessType></GetSPFM_RFC_COMM_ADDRESS_GET>";
                response = CommonFunction.CommonRequest(addressUserCredentials, addressBody, TerminationVerifyInfoActivity.this);
                // "251" is the sentinel that sends the user back to login. Each later request runs
                // only inside the branch where the one before it did not return "251", so a "251"
                // at any step skips all later steps.
                if (!response.toString().equals("251")) {
                    XMLParser parser1 = new XMLParser();
                    String xml1 = response.toString();
                    Document doc1 = parser1.getDomElement(xml1);

                    NodeList nl1 = doc1.getElementsByTagName("BranchAdress");
                    if (nl1 != null && nl1.getLength() > 0) {
                        for (int j = 0; j < nl1.getLength(); j++) {
                            HashMap<String, String> mapurl1 = new HashMap<String, String>();
                            Element e1 = (Element) nl1.item(j);
                            // The positions in this list are a contract: 0 NAME, 1 ADDRESS1, 2
                            // ADDRESS2, 3 CITY, 4 POSTAL_CODE, 5 PHONE_NO, 6 WORKING_HOURS, 7
                            // LOCATION_MAP_UR, 8 ADDRESS_TYPE, 9 BRANCH_CODE. onPostExecute reads
                            // them by index, so reordering these adds breaks the branch details.
                            List<String> tempList = new ArrayList<String>();
                            tempList.add(parser1.getValue(e1, "NAME"));
                            tempList.add(parser1.getValue(e1, "ADDRESS1"));
                            tempList.add(parser1.getValue(e1, "ADDRESS2"));
                            tempList.add(parser1.getValue(e1, "CITY"));
                            tempList.add(parser1.getValue(e1, "POSTAL_CODE"));
                            tempList.add(parser1.getValue(e1, "PHONE_NO"));
                            tempList.add(parser1.getValue(e1, "WORKING_HOURS"));
                            tempList.add(parser1.getValue(e1, "LOCATION_MAP_UR"));
                            tempList.add(parser1.getValue(e1, "ADDRESS_TYPE"));
                            tempList.add(parser1.getValue(e1, "BRANCH_CODE"));
                            // The key is the branch name, the same string the branch button later
                            // shows and is matched against.
                            listHashMap.put(parser1.getValue(e1, "NAME"), tempList);

                            mapurl1.put("NAME", parser1.getValue(e1, "NAME"));
                            mapurl1.put("ADDRESS1", parser1.getValue(e1, "ADDRESS1"));
                            mapurl1.put("ADDRESS2", parser1.getValue(e1, "ADDRESS2"));
                            mapurl1.put("CITY", parser1.getValue(e1, "CITY"));
                            mapurl1.put("POSTAL_CODE", parser1.getValue(e1, "POSTAL_CODE"));
                            mapurl1.put("PHONE_NO", parser1.getValue(e1, "PHONE_NO"));
                            mapurl1.put("WORKING_HOURS", parser1.getValue(e1, "WORKING_HOURS"));
                            mapurl1.put("LOCATION_MAP_UR", parser1.getValue(e1, "LOCATION_MAP_UR"));
                            mapurl1.put("ADDRESS_TYPE", parser1.getValue(e1, "ADDRESS_TYPE"));
                            mapurl1.put("BRANCH_CODE", parser1.getValue(e1, "BRANCH_CODE"));
                            branch_list_items.add(mapurl1);
                        }
                    }
                    NodeList nl = doc1.getElementsByTagName("CommAdress");
                    if (nl != null && nl.getLength() != 0) {
                        // Only the last CommAdress element's values survive, because each pass
                        // overwrites the same fields.
                        for (int j = 0; j < nl.getLength(); j++) {
                            Element e1 = (Element) nl.item(j);
                            nameString = parser1.getValue(e1, "NAME");
                            address1String = parser1.getValue(e1, "ADDRESS1");
                            address2String = parser1.getValue(e1, "ADDRESS2");
                            cityString = parser1.getValue(e1, "CITY");
                            postalcodeString = parser1.getValue(e1, "POSTAL_CODE");
                            phoneString = parser1.getValue(e1, "PHONE_NO");
                            workingHoursString = parser1.getValue(e1, "WORKING_HOURS");
                            locationMapString = parser1.getValue(e1, "LOCATION_MAP_UR");
                            addressTypeString = parser1.getValue(e1, "ADDRESS_TYPE");
                            branchCodeString = parser1.getValue(e1, "BRANCH_CODE");

                        }
                    }

                    String bankdetailCredentials = "<Username>"+prefs.getString("USERNAME", "")+"</Username>"+
                            "<Password>"+prefs.getString("PASSWORD", "")+"</Password>"+
                            "<PartnerID>"+prefs.getString("TENANTNUMBER", "")+"</PartnerID>";
                    String bankdetailCredentialsBody = "<GETSPFM_Get_Customer_Bank_Detail xmlns=\"http://tempuri.org/\">" +
                            "<sPartnerID>"+tenantNumber+"</sPartnerID>" +
                            "</GETSPFM_Get_Customer_Bank_Detail>";
                    response1 = CommonFunction.CommonRequest(bankdetailCredentials, bankdetailCredentialsBody,TerminationVerifyInfoActivity.this);
                    if(!response1.toString().equals("251"))
                    {
                        XMLParser parser3 = new XMLParser();
                        String xml3 = response1.toString();
                        Document doc3 = parser3.getDomElement(xml3);

                        NodeList nl3 = doc3.getElementsByTagName("BankDetail");
                        if (nl3 != null && nl3.getLength() != 0) {
                            // As with the address, several BankDetail elements leave only the last
                            // one's values.
                            for (int j = 0; j < nl3.getLength(); j++) {
                                Element e3 = (Element) nl3.item(j);

                                bankcountryKyeString = parser3.getValue(e3, "BANKS");
                                bankKeyString = parser3.getValue(e3, "BANKL");
                                bankAccountNumString = parser3.getValue(e3, "BANKN");
                                bank_ibanString = parser3.getValue(e3, "IBAN");
                                bankSwiftCodeString = parser3.getValue(e3, "SWIFT");
                                bank_ifscecodeString = parser3.getValue(e3, "IFSCODE");
                                banknameString = parser3.getValue(e3, "BANKA");
                                bank_branchString = parser3.getValue(e3, "BRNCH");
                                bank_addressString = parser3.getValue(e3, "ADDRESS");
                                bankAccountHolderString = parser3.getValue(e3, "KOINH");
                                bankRefNumString = parser3.getValue(e3, "BANK_REF");

                            }

                        }

                        String loginBPtype="";
                        // loginType "1" gives contract type PM01 and "2" gives PM02. Any other
                        // value sends an empty sContractType. A null loginType throws here and
                        // ends in the error dialog.
                        if(loginType.equals("1")) {
                            loginBPtype = "PM01";
                        }
                        else if(loginType.equals("2")) {
                            loginBPtype = "PM02";
                        }

                        // Required documents for the termination process
                        String documentCredentials = "<Username>"+prefs.getString("USERNAME", "")+"</Username>"+
                                "<Password>"+ prefs.getString("PASSWORD", "")+"</Password>"+
                                "<PartnerID>"+prefs.getString("TENANTNUMBER", "")+"</PartnerID>";
                        String documentCredentialsBody  = "<GetSPFM_DOC_REQ xmlns=\"http://tempuri.org/\">" +
                                "<sPartnerID>"+tenantNumber+"</sPartnerID>" +
                                "<sBPtype>"+loginType+"</sBPtype>" +
                                "<sProcessID>TE</sProcessID>" +
                                "<sContractType>"+loginBPtype+"</sContractType>" +
                                "<sLanguage>EN</sLanguage></GetSPFM_DOC_REQ>";
                        response2 = CommonFunction.CommonRequest(documentCredentials, documentCredentialsBody,TerminationVerifyInfoActivity.this);
                        if(!response2.toString().equals("251"))
                        {
                            XMLParser parser2 = new XMLParser();
                            String xml2 = response2.toString();
                            Document doc2 = parser2.getDomElement(xml2);

                            NodeList nl2 = doc2.getElementsByTagName("Documents");
                            if (nl2.getLength() != 0) {
                                for (int j = 0; j < nl2.getLength(); j++) {
                                    HashMap<String, String> mapurl1 = new HashMap<String, String>();
                                    Element e1 = (Element) nl2.item(j);
                                    mapurl1.put("BUKRS", parser2.getValue(e1, "BUKRS"));
                                    mapurl1.put("BP_TYPE", parser2.getValue(e1, "BP_TYPE"));
                                    mapurl1.put("PROCESS_ID", parser2.getValue(e1, "PROCESS_ID"));
                                    mapurl1.put("DOC_LEVEL", parser2.getValue(e1, "DOC_LEVEL"));
                                    mapurl1.put("RECNTYPE", parser2.getValue(e1, "RECNTYPE"));
                                    mapurl1.put("COUNTER", parser2.getValue(e1, "COUNTER"));
                                    mapurl1.put("DOC_NAME", parser2.getValue(e1, "DOC_NAME"));
                                    mapurl1.put("CATEGORY", parser2.getValue(e1, "CATEGORY"));
                                    mapurl1.put("SUB_CATEGORY", parser2.getValue(e1, "SUB_CATEGORY"));
                                    mapurl1.put("NO_DISPLAY", parser2.getValue(e1, "NO_DISPLAY"));
                                    mapurl1.put("MANDATORY", parser2.getValue(e1, "MANDATORY"));
                                    mapurl1.put("NO_MULTIPLE_FILE", parser2.getValue(e1, "NO_MULTIPLE_FILE"));
                                    doc_list_items.add(mapurl1);

                                }

                            }

                            String countryCredentials = "<Username>"+prefs.getString("USERNAME", "")+"</Username>"+
                                    "<Password>"+prefs.getString("PASSWORD", "")+"</Password>"+
                                    "<PartnerID>"+prefs.getString("TENANTNUMBER", "")+"</PartnerID>";
                            String countryBody = "<GETSPFM_GET_Country_Table xmlns=\"http://tempuri.org/\">" +
                                    "<sPartnerID>"+tenantNumber+"</sPartnerID>" +
                                    "<sCountry>X</sCountry>" +
                                    "</GETSPFM_GET_Country_Table>";

                            response3 = CommonFunction.CommonRequest(countryCredentials,countryBody ,TerminationVerifyInfoActivity.this);
                            if(!response3.toString().equals("251"))
                            {
                                XMLParser parser4 = new XMLParser();
                                String xml4 = response3.toString();
                                Document doc4 = parser4.getDomElement(xml4);

                                NodeList nl4 = doc4.getElementsByTagName("Country");
                                if (nl4 != null && nl4.getLength() != 0) {
                                    for (int j = 0; j < nl4.getLength(); j++) {
                                        HashMap<String, String> mapurl1 = new HashMap<String, String>();
                                        Element e1 = (Element) nl4.item(j);
                                        mapurl1.put("NAME", parser4.getValue(e1, "NAME"));
                                        mapurl1.put("VALUE", parser4.getValue(e1, "VALUE"));
                                        // Each country map holds three keys: NAME, VALUE, and the
                                        // value itself mapped back to the name. For example, name
                                        // n with value v gives {NAME=n, VALUE=v, v=n}.
                                        mapurl1.put(parser4.getValue(e1, "VALUE"), parser4.getValue(e1, "NAME"));
                                        country_list_items.add(mapurl1);
                                    }

                                }

                            }

                        }
                    }
                }

            } catch (Exception e) {
                // Any exception, including one thrown after an earlier step succeeded, resets
                // response to "". onPostExecute then shows the connection error dialog instead of
                // the form.
                response = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Dismiss only if showing, so the dialog is never dismissed twice.
            if(addressProgressDialog != null && addressProgressDialog.isShowing())
                addressProgressDialog.dismiss();

            // Later responses stay null when an earlier request failed
            if(response.toString().equals("251")
                    || (response1 != null && response1.toString().equals("251"))
                    || (response2 != null && response2.toString().equals("251"))
                    || (response3 != null && response3.toString().equals("251")))
            {
                SharedMethods.gotoLoginCommon(TerminationVerifyInfoActivity.this);
            }
            else
            {
                // A non-empty response means the chain ran to the end without an exception, though
                // some responses may have been skipped.
                if(response.toString().length()!=0) {

                    // These communication address values are shown first. When branches exist, the
                    // first branch's details overwrite every field below except the name.
                    nameTextView.setText(nameString);
                    address1TextView.setText(address1String);
                    address2TextView.setText(address2String);
                    cityTextView.setText(cityString);
                    poboxTextView.setText(postalcodeString);
                    phoneTextView.setText(phoneString);

                    accountNumEditText.setText(bankAccountNumString);
                    banknameEditText.setText(banknameString);
                    payeenameEditText.setText(bankAccountHolderString);
                    bankroutecodeEditText.setText(bankKeyString);
                    branchnameEditText.setText(bank_branchString);
                    swift_code_termination_edit.setText(bankSwiftCodeString);

                    if (branch_list_items.size() > 0) {
                        for (int x = 0; x < branch_list_items.size(); x++) {
                            branchesList.add(branch_list_items.get(x).get("NAME"));
                        }

                        // The first branch is preselected, and its name is also the lookup key for
                        // its details.
                        branchButton.setText(branch_list_items.get(0).get("NAME"));

                        // Details of the first branch, looked up by its name
                        DuplicateHashMap map = new DuplicateHashMap();
                        map = listHashMap;
                        Iterator itr = map.entrySet().iterator();

                        List<String> arrylst = new ArrayList<String>();

                        arrylst.clear();
                        // There is no break, so if several entries share the name, the last match
                        // wins.
                        while (itr.hasNext()) {
                            Map.Entry entry = (Map.Entry) itr.next();
                            if (branchButton.getText().toString().equals(((String) entry.getKey()).toString())) {
                                arrylst = (List<String>) entry.getValue();
                            }
                        }

                        // If no key equals the button text, arrylst stays empty and this get(1)
                        // throws IndexOutOfBoundsException.
                        address1TextView.setText(arrylst.get(1).toString());
                        address2TextView.setText(arrylst.get(2).toString());
                        cityTextView.setText(arrylst.get(3).toString());
                        poboxTextView.setText(arrylst.get(4).toString());
                        phoneTextView.setText(arrylst.get(5).toString());
                        workingHoursTextView.setText(arrylst.get(6).toString());
                        // Indexes 7, 9 and 8 are LOCATION_MAP_UR, BRANCH_CODE and ADDRESS_TYPE,
                        // following the order in which the list was built.
                        branch_locationMapString = arrylst.get(7).toString();
                        branch_branchCodeString = arrylst.get(9).toString();
                        branch_addressTypeString = arrylst.get(8).toString();

                    }

                    // Either the document list or the "no documents" text is visible, never both.
                    if (doc_list_items.size() > 0) {
                        docsListView.setVisibility(View.VISIBLE);
                        docsTextView.setVisibility(View.GONE);
                        getDocumentsAdapter();
                    } else if (doc_list_items.size() == 0) {
                        docsListView.setVisibility(View.GONE);
                        docsTextView.setVisibility(View.VISIBLE);
                    }

                    if (country_list_items.size() != 0) {
                        for (int i = 0; i < country_list_items.size(); i++) {
                            // countryList collects the VALUE entries, not the display names.
                            countryList.add(country_list_items.get(i).get("VALUE"));
                        }

                    }

                }
                else{
                    // Reached when the chain failed without a "251", for example because of an
                    // exception. The text before "@" appears to be the dialog title.
                    DialogClass.closeDAlertDialog(TerminationVerifyInfoActivity.this,"Contract Termination Form @ Unable to connect the server.Please try again after some time.",false);
                }
            }
        }



    }

}
