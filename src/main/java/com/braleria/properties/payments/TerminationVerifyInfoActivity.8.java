package com.braleria.properties.payments;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.XMLParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screen that confirms the termination details and sends the termination request. The bank,
 * address and reason fields, the selected leases and the attached files must all be set before
 * CreateTerminateAsyncTask runs.
 */
public class TerminationVerifyInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Every value here goes through xmlText before it is placed in the request, so a null field is
     * sent as the text "null" and never as an empty element.
     */
    String textData, bank_addressString, selected_reasonCode, sBukrs, tenantNumber, reason_notes, bankRefNumString, sendCountryString, sendAccountNumString,sendIbanNumString,sendSwiftCodeString,sendIfscCodeString,sendBanknameString, sendBranchNameString,sendPayeeNAmeString,sendCityString, sendPostalcodeString, sendPhoneString,sendWorkingHoursString,sendLocationMapString, sendAddressTypeString, sendBranchCodeString, sendNameString, sendAddress1String, sendAddress2String, sendBankRouteString;
    List<List<LeaseOfCustomer>> get_contracts_list_items;
    private List<String> item;
    ArrayList<Integer> checked_contract_list;
    /**
     * These lists are static, so every instance of this activity shares them. The task below only
     * appends to them and never clears them, so entries from an earlier run remain unless
     * something else clears them.
     */
    static ArrayList<HashMap<String, String>> rental_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    int group_position;
    List<List<String>> fileList;
    String dateString;

    ObscuredSharedPreferences prefs;

    /**
     * Escapes a value for use as XML element text. Characters such as < and & become entities, so
     * user input cannot open or close tags in the request. A null value becomes the literal string
     * "null".
     */
    private String xmlText(String value) {
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }

/**
 * This inner class is not static so that doInBackground can read the activity's fields from the
 * worker thread. It always returns null. Results come back only through responseString, textData,
 * sBukrs and the two static lists.
 */
public class CreateTerminateAsyncTask extends AsyncTask<Void, Void, Object> {
        String responseString = "";

        @Override
        protected Object doInBackground(Void... voids) {
            String attachments_list = "";
            // every attached file is sent once per contract
            for (int i = 0; i < TerminationContractActivity.contracts_list_items.size(); i++) {
                // The inner loop runs once per contract, so the list holds one AttachFile per file
                // per contract. For example, 2 contracts with 3 files give 6 AttachFile elements,
                // and each one repeats the full file content.
                for (int m = 0; m < fileList.size(); m++) {
                    List<String> map = new ArrayList<String>();
                    map = fileList.get(m);
                    // Each fileList entry is read by position: name, type, size, content. An entry
                    // with fewer than four items throws here.
                    String filename = map.get(0);
                    String filetype = map.get(1);
                    String filesize = map.get(2);
                    String filecontent = map.get(3);
                    String attachment_temp = "<AttachFile><ContractNo>" + TerminationContractActivity.contracts_list_items.get(i).get("RECNNR") + "</ContractNo><UnitNo>" + TerminationContractActivity.contracts_list_items.get(i).get("UNIT_NO") + "</UnitNo><FileName>" + xmlText(filename) + "</FileName><FileType>" + xmlText(filetype) + "</FileType><FileSize>" + xmlText(filesize) + "</FileSize><FileContent>" + xmlText(filecontent) + "</FileContent></AttachFile>";
                    attachments_list = attachments_list + attachment_temp;
                }
            }

            // each checked lease is put in front of the ones already built
            String contract_temp = "";
            // checked_contract_list holds positions inside the group chosen by group_position, not
            // positions across all groups.
            for (int i = 0; i < checked_contract_list.size(); i++) {
                // The expiry date is split on "-" and its three parts are reversed, so "x-y-z" is
                // sent as "z-y-x". A date with fewer than three parts throws here, which is before
                // the try block, so the catch below does not handle it.
                String[] separated = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getExpiryDate().split("-");
                String separated_date = separated[2] + "-" + separated[1] + "-" + separated[0];
                String key_REC_NO = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractNumber();
                String key_STATUS = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getActive();
                String key_STATUS_ICON = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STATUS_ICON();
                String key_BUIDING_NO = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getBuildingNumber();
                String key_CONTRACT_TYPE = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractType();
                String key_UNIT_NO = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getUnitNumber();
                String key_STDATE = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STDATE();
                String key_CONT_DUR = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractDuration();
                String key_CONT_AMOUNT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getTotal();
                String key_TER_PENTY_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_PENTY_AMT();
                String key_TER_FIN_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_FIN_AMT();
                String key_TER_UNUSED_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_UNUSED_AMT();
                String key_TER_OPN_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_OPN_AMT();
                String key_SORTBY = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_SORTBY();
                String key_SELECT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_SELECT();
                String key_OBJECT_ID = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_OBJECT_ID();
                String key_INSTALLMENTS = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_INSTALLMENTS();
                // Every selected lease gets the same vacating date.
                String key_VACA_DATE = dateString;
                String key_BUTTON_PAY = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_PAY();
                String key_BUTTON_TER = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_TER();
                String key_BUTTON_RWN = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_RWN();
                String key_NO_RENEW_X = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RENEW_X();
                String key_NO_TERNT_X = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_TERNT_X();
                String key_NO_RUADD_X = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RUADD_X();
                String key_NO_GOPAY_X = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_GOPAY_X();
                String key_NO_RENEW_TEXT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RENEW_TEXT();
                String key_NO_TERNT_TEXT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_TERNT_TEXT();
                String key_NO_RUADD_TEXT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RUADD_TEXT();
                // The new element is placed before contract_temp, so the leases appear in reverse
                // order of checked_contract_list. For checked positions 0, 1, 2 the XML order is
                // 2, 1, 0.
                contract_temp = "<ZESRV_PM_LEASE_LIST><ContractNo>" + key_REC_NO + "</ContractNo><Status>" + key_STATUS + "</Status><StatusIcon>" + key_STATUS_ICON + "</StatusIcon><BldgNo>" + key_BUIDING_NO + "</BldgNo><ContractType>" + key_CONTRACT_TYPE + "</ContractType><UnitNo>" + key_UNIT_NO + "</UnitNo><StDate>" + key_STDATE + "</StDate><EnDate>" + separated_date + "</EnDate><Duration>" + key_CONT_DUR + "</Duration><LeaseAmt>" + key_CONT_AMOUNT + "</LeaseAmt><TerPenAmt>" + key_TER_PENTY_AMT + "</TerPenAmt><FinAmt>" + key_TER_FIN_AMT + "</FinAmt><unUsedAmt>" + key_TER_UNUSED_AMT + "</unUsedAmt><OpenAmt>" + key_TER_OPN_AMT + "</OpenAmt><SortBy>" + key_SORTBY + "</SortBy><SelectFlag>" + key_SELECT + "</SelectFlag><ObjectID>" + key_OBJECT_ID + "</ObjectID><Installments>" + key_INSTALLMENTS + "</Installments><VacatingDate>" + key_VACA_DATE + "</VacatingDate><ButtonPay>" + key_BUTTON_PAY + "</ButtonPay><ButtonTERM>" + key_BUTTON_TER + "</ButtonTERM><ButtonRNW>" + key_BUTTON_RWN + "</ButtonRNW><Renew>" + key_NO_RENEW_X + "</Renew><Terminate>" + key_NO_TERNT_X + "</Terminate><RUAAD>" + key_NO_RUADD_X + "</RUAAD><GoPay>" + key_NO_GOPAY_X + "</GoPay><RenewTxt>" + key_NO_RENEW_TEXT + "</RenewTxt><TernTxt>" + key_NO_TERNT_TEXT + "</TernTxt><RuddTxt>" + key_NO_RUADD_TEXT + "</RuddTxt><GoPayTxt>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_GOPAY_TEXT() + "</GoPayTxt></ZESRV_PM_LEASE_LIST>" + contract_temp;
            }
            String rental_temp = "";
            // Like the lease list, each unit is added in front, so the XML order is the reverse of
            // rentalunit_list_items.
            for (int i = 0; i < TerminationContractActivity.rentalunit_list_items.size(); i++) {
                // UNIT_PRICE goes through Double.parseDouble, so a price of "100" is sent as
                // "100.0". A missing price throws NullPointerException and a non-numeric one
                // throws NumberFormatException. Both happen before the try block.
                rental_temp = "<ZESRV_PM_RENTAL_UNITS><ContractNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("RECNNR") + "</ContractNo><LocationNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("SWENR") + "</LocationNo><RentalObjectNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("SMENR") + "</RentalObjectNo><ObjectNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("OBJNR") + "</ObjectNo><BldgNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("SGENR") + "</BldgNo><UnitType>" + TerminationContractActivity.rentalunit_list_items.get(i).get("ZZUNIT_TYPE") + "</UnitType><UnitDesc>" + TerminationContractActivity.rentalunit_list_items.get(i).get("UNIT_DESCR") + "</UnitDesc><FlatUnitNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("ZZFL_UNIT_NO") + "</FlatUnitNo><AssoFlatNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("ZZASSO_FLAT_NO") + "</AssoFlatNo><FunctionalLocation>" + TerminationContractActivity.rentalunit_list_items.get(i).get("TPLNR") + "</FunctionalLocation><ParkingFlag>" + TerminationContractActivity.rentalunit_list_items.get(i).get("PARKING") + "</ParkingFlag><AncillaryFlag>" + TerminationContractActivity.rentalunit_list_items.get(i).get("ANCILLARY") + "</AncillaryFlag><PartnerID>" + TerminationContractActivity.rentalunit_list_items.get(i).get("OCCUPANT") + "</PartnerID><TransactionNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("OBJECT_ID") + "</TransactionNo><UnitPrice>" + Double.parseDouble(TerminationContractActivity.rentalunit_list_items.get(i).get("UNIT_PRICE")) + "</UnitPrice><PartnerName>" + TerminationContractActivity.rentalunit_list_items.get(i).get("OCCUP_NAME") + "</PartnerName><LeaseAmount>" + TerminationContractActivity.rentalunit_list_items.get(i).get("LEASE_AMOUNT") + "</LeaseAmount><Discount>" + TerminationContractActivity.rentalunit_list_items.get(i).get("DISCOUNT") + "</Discount></ZESRV_PM_RENTAL_UNITS>" + rental_temp;
            }

            //Full SOAP envelope of the termination request (built but not sent)
            String str_envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" + "<soap:Header><SecuredWebServiceHeader xmlns=\"http://tempuri.org/\"><Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username><Password>" + xmlText(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlText(prefs.getString("TENANTNUMBER", "")) + "</PartnerID></SecuredWebServiceHeader></soap:Header>" + "<soap:Body><SETSPFM_PM_TERMINATE_CREATE xmlns=\"http://tempuri.org/\">" + "<sPartnerId>" + xmlText(tenantNumber) + "</sPartnerId>" + "<sContractNO></sContractNO>" + "<sUnit></sUnit>" + "<sBankCntryKey>" + xmlText(sendCountryString) + "</sBankCntryKey>" + "<sBankKey>" + xmlText(sendBankRouteString) + "</sBankKey>" + "<sAccNo>" + xmlText(sendAccountNumString) + "</sAccNo>" + "<sIBAN>" + xmlText(sendIbanNumString) + "</sIBAN>" + "<sSWIFT>" + xmlText(sendSwiftCodeString) + "</sSWIFT>" + "<sIFSCode>" + xmlText(sendIfscCodeString) + "</sIFSCode>" + "<sBankName>" + xmlText(sendBanknameString) + "</sBankName>" + "<sBranch>" + xmlText(sendBranchNameString) + "</sBranch>" + "<sADDRESS>" + xmlText(bank_addressString) + "</sADDRESS>" + "<sAccHolderName>" + xmlText(sendPayeeNAmeString) + "</sAccHolderName>"
                    + "<sRefNo>" + xmlText(bankRefNumString) + "</sRefNo>"
                    + "<sAddressType>" + xmlText(sendAddressTypeString) + "</sAddressType>"
                    + "<sBranchCode>" + xmlText(sendBranchCodeString) + "</sBranchCode>"
                    + "<NAME>" + xmlText(sendNameString) + "</NAME>"
                    + "<sAddress1>" + xmlText(sendAddress1String) + "</sAddress1>"
                    + "<sAddress2>" + xmlText(sendAddress2String) + "</sAddress2>"
                    + "<sCity>" + xmlText(sendCityString) + "</sCity>"
                    + "<sPostalCode>" + xmlText(sendPostalcodeString) + "</sPostalCode>"
                    + "<sPhoneNo>" + xmlText(sendPhoneString) + "</sPhoneNo>"
                    + "<sWorkingHrs>" + xmlText(sendWorkingHoursString) + "</sWorkingHrs>"
                    + "<sLocationURL>" + xmlText(sendLocationMapString) + "</sLocationURL>"
                    + "<fileAttach>" + attachments_list + "</fileAttach>"
                    + "<oLeaseList>" + contract_temp + "</oLeaseList>"
                    + "<oRental>" + rental_temp + "</oRental>"
                    + "</SETSPFM_PM_TERMINATE_CREATE></soap:Body></soap:Envelope>";

            // Only failures from here on are caught. When that happens, responseString is set to
            // "".
            try {
                //Send the termination request with the credentials
                responseString = CommonFunction.CommonRequest("<Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username><Password>" + xmlText(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlText(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>", "<SETSPFM_PM_TERMINATE_CREATE xmlns=\"http://tempuri.org/\">" + "<sPartnerId>" + xmlText(tenantNumber) + "</sPartnerId>" + "<sContractNO>" + TerminationContractActivity.contracts_list_items.get(0).get("RECNNR") + "</sContractNO>" + "<sUnit></sUnit>" + "<sBankCntryKey>" + xmlText(sendCountryString) + "</sBankCntryKey>" + "<sBankKey>" + xmlText(sendBankRouteString) + "</sBankKey>" + "<sAccNo>" + xmlText(sendAccountNumString) + "</sAccNo>" + "<sIBAN>" + xmlText(sendIbanNumString) + "</sIBAN>" + "<sSWIFT>" + xmlText(sendSwiftCodeString) + "</sSWIFT>" + "<sIFSCode>" + xmlText(sendIfscCodeString) + "</sIFSCode>" + "<sBankName>" + xmlText(sendBanknameString) + "</sBankName>" + "<sBranch>" + xmlText(sendBranchNameString) + "</sBranch>" + "<sADDRESS>" + xmlText(bank_addressString) + "</sADDRESS>" + "<sAccHolderName>" + xmlText(sendPayeeNAmeString) + "</sAccHolderName>"
                        + "<sRefNo>" + xmlText(bankRefNumString) + "</sRefNo>"
                        + "<sAddressType>" + xmlText(sendAddressTypeString) + "</sAddressType>"
                        + "<sBranchCode>" + xmlText(sendBranchCodeString) + "</sBranchCode>"
                        + "<NAME>" + xmlText(sendNameString) + "</NAME>"
                        + "<sAddress1>" + xmlText(sendAddress1String) + "</sAddress1>"
                        + "<sAddress2>" + xmlText(sendAddress2String) + "</sAddress2>"
                        + "<sCity>" + xmlText(sendCityString) + "</sCity>"
                        + "<sPostalCode>" + xmlText(sendPostalcodeString) + "</sPostalCode>"
                        + "<sPhoneNo>" + xmlText(sendPhoneString) + "</sPhoneNo>"
                        + "<sWorkingHrs>" + xmlText(sendWorkingHoursString) + "</sWorkingHrs>"
                        + "<sLocationURL>" + xmlText(sendLocationMapString) + "</sLocationURL>"
                        + "<fileAttach>" + attachments_list + "</fileAttach>"
                        + "<oLeaseList>" + contract_temp + "</oLeaseList>"
                        + "<oRental>" + rental_temp + "</oRental>"
                        + "<sReasonCode>" + xmlText(selected_reasonCode) + "</sReasonCode>"
                        + "<sReasonNote>" + xmlText(reason_notes) + "</sReasonNote>"
                        + "</SETSPFM_PM_TERMINATE_CREATE>", TerminationVerifyInfoActivity.this);

                //Parse only when the response is not the "251" code
                if (!responseString.equals("251")) {
                    //Parse Reponse XML
                    XMLParser parser = new XMLParser();
                    String xml = responseString;
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    //Create Return list
                    NodeList Nl = doc.getElementsByTagName("Return");
                    if (Nl != null && Nl.getLength() > 0) {
                        for (int i = 0; i < Nl.getLength(); i++) {
                            //map holding one returned message
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) Nl.item(i);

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

                            // Messages are appended to the shared static list, so they pile up
                            // with messages from any earlier request.
                            return_list_items.add(map);
                        }
                    }

                    //Create Rental list
                    NodeList Nl2 = doc.getElementsByTagName("ETRentalUnit");
                    if (Nl2 != null && Nl2.getLength() > 0) {
                        for (int i = 0; i < Nl2.getLength(); i++) {
                            //map holding one rental unit
                            HashMap<String, String> map2 = new HashMap<String, String>();
                            Element e2 = (Element) Nl2.item(i);

                            map2.put("RECNNR", parser.getValue(e2, "RECNNR"));
                            map2.put("BUKRS", parser.getValue(e2, "BUKRS"));
                            // sBukrs is overwritten for each unit. After the loop it holds the
                            // BUKRS of the last ETRentalUnit in the response, and it is left
                            // unchanged if there are none.
                            sBukrs = parser.getValue(e2, "BUKRS");
                            map2.put("SWENR", parser.getValue(e2, "SWENR"));
                            map2.put("SMENR", parser.getValue(e2, "SMENR"));
                            map2.put("OBJNR", parser.getValue(e2, "OBJNR"));
                            map2.put("SGENR", parser.getValue(e2, "SGENR"));
                            map2.put("ZZUNIT_TYPE", parser.getValue(e2, "ZZUNIT_TYPE"));
                            map2.put("UNIT_DESCR", parser.getValue(e2, "UNIT_DESCR"));
                            map2.put("ZZFL_UNIT_NO", parser.getValue(e2, "ZZFL_UNIT_NO"));
                            map2.put("ZZASSO_FLAT_NO", parser.getValue(e2, "ZZASSO_FLAT_NO"));
                            map2.put("TPLNR", parser.getValue(e2, "TPLNR"));
                            map2.put("PARKING", parser.getValue(e2, "PARKING"));
                            map2.put("ANCILLARY", parser.getValue(e2, "ANCILLARY"));
                            map2.put("OCCUPANT", parser.getValue(e2, "OCCUPANT"));
                            map2.put("OBJECT_ID", parser.getValue(e2, "OBJECT_ID"));
                            map2.put("UNIT_PRICE", parser.getValue(e2, "UNIT_PRICE"));
                            map2.put("OCCUP_NAME", parser.getValue(e2, "OCCUP_NAME"));
                            map2.put("LEASE_AMOUNT", parser.getValue(e2, "LEASE_AMOUNT"));
                            map2.put("DISCOUNT", parser.getValue(e2, "DISCOUNT"));

                            // Units from the response are appended to the static list. They are
                            // kept separate from
                            // TerminationContractActivity.rentalunit_list_items, which was the
                            // source for the request.
                            rental_list_items.add(map2);
                        }
                    }

                    //Formatted message text; the last one is kept
                    NodeList text_formats = doc.getElementsByTagName("MsgFormattedText");
                    if (text_formats != null && text_formats.getLength() > 0) {
                        for (int i = 0; i < text_formats.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) text_formats.item(i);
                            // Each pass overwrites textData, so only the MsgText of the last
                            // MsgFormattedText element is kept. With no such element, textData
                            // keeps its earlier value.
                            textData = (parser.getValue(e, "MsgText"));
                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
                // If parsing fails partway through, the entries already added to return_list_items
                // or rental_list_items are kept, even though responseString is reset to "".
                responseString = "";
            }
            return null;
        }
    }
}
