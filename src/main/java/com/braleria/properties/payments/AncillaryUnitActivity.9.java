package com.braleria.properties.payments;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import com.braleria.properties.DuplicateHashMap;
import com.braleria.properties.R;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AncillaryUnitActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete
{
    ProgressDialog ancillaryProgressDialog, leaseamountProgressDialog;
    Object response, response1, response2;

    static ArrayList<HashMap<String, String>> header_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> ancillaryunit_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> associated_flat_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> unit_type_list_items = new ArrayList<HashMap<String, String>>();
    DuplicateHashMap listHashMap;
    String tenantNumber, contractNumString, annualRentString, innovationFeeString, leaseamountString, knowledgeString, dynamicTableNumberString, startdateString, enddateString, partnerString, contractString, rudateString, kwdPostedString, fromDate, strBukrs, texAmountString;
    List<String> unitTypeList, associatedUnitList;
    int kwpostedBoolVal;
    double knowledgeAmount, totalAmount;

    ObscuredSharedPreferences prefs;
    NumberFormat numberFormat;

    TextView leaseAmtTextView, totalTextView;



    public class GetLeaseAmountAsyncTask extends AsyncTask<Void, Void, Object>
    {
       Object response3;
        @Override
        protected void onPreExecute()
        {
            // Lollipop and later get the Material light alert theme. Older versions use the
            // default dialog style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                leaseamountProgressDialog = new ProgressDialog(AncillaryUnitActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            }
            else {
                leaseamountProgressDialog = new ProgressDialog(AncillaryUnitActivity.this);
            }

            leaseamountProgressDialog.setMessage("" + getString(R.string.plzWait));
            // The dialog cannot be cancelled by the user. It is only dismissed in onPostExecute.
            leaseamountProgressDialog.setCancelable(false);
            leaseamountProgressDialog.show();
            // These are reset on every run so values from an earlier run are never reused. With an
            // empty innovationFeeString, no innovation fee is added if the second call fails or
            // returns nothing. With empty responses, the checks in onPostExecute can tell whether
            // each call finished.
            innovationFeeString = "";
            response1 = "";
            response3 = "";
        }

        @Override
        protected Object doInBackground(Void... params)
        {

            try
            {
                final String loginXmlCredential = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>" + prefs.getString("PASSWORD", "") + "</Password>" + "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                // enddateString, strBukrs and contractString are filled from the Header element
                // parsed by AncillaryAsyncTask, so that task's results feed this request.
                final String wsdlString = "<GETSPFM_GET_RENTCALC_ONETIME_POST xmlns=\"http://tempuri.org/\">" + "<sStartDate>" + startdateString + "</sStartDate>" + "<sEndDate>" + enddateString + "</sEndDate>" + "<dAnnualRent>" + annualRentString + "</dAnnualRent>" + "<sBukrs>" + strBukrs + "</sBukrs>" + "<sRecnnr>" + contractString + "</sRecnnr>" + "</GETSPFM_GET_RENTCALC_ONETIME_POST>";

                response1 = CommonFunction.CommonRequest(loginXmlCredential, wsdlString, AncillaryUnitActivity.this);

             // A response of "251" skips all parsing. onPostExecute treats it as a signal to
             // return to the login page, not as an error.
             if (!response1.toString().equals("251"))
             {

               XMLParser parser = new XMLParser();

                String xml = response1.toString();

                // getting DOM element
                Document doc = parser.getDomElement(xml);

               NodeList nl = doc.getElementsByTagName("AMOUNT");

              if (nl.getLength() > 0)
              {



                 // If several AMOUNT elements come back, the last one's values win.
                 for (int i = 0; i < nl.getLength(); i++)
                 {

                     Element e1 = (Element) nl.item(i);

                     leaseamountString = parser.getValue(e1, "E_LEASE_AMOUNT");

                     texAmountString = parser.getValue(e1, "E_TAX_AMOUNT");
                 }

              }

                // A blank or missing amount becomes "0.0" so that Double.parseDouble in
                // onPostExecute does not throw.
                if (leaseamountString == null || leaseamountString.equals(""))
                {
                    leaseamountString = "0.0";
                }

                if (texAmountString==null ||texAmountString.equals(""))
                {
                    texAmountString = "0.0";
                }

            }
            } catch (Exception ex) {

                // Clearing response1 makes onPostExecute show the connection error dialog instead
                // of amounts.
                response1 = "";
            }


          try {

                final String loginXmlCredential1 = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>" + prefs.getString("PASSWORD", "") + "</Password>" + "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                final String wsdlString1 = "<GETSPFM_GET_Post_Activity_Amount xmlns=\"http://tempuri.org/\">" + "<sPartnerID>" + tenantNumber + "</sPartnerID>" + "<sPostingActivity>WASL53</sPostingActivity>" + "</GETSPFM_GET_Post_Activity_Amount>";

                response3 = CommonFunction.CommonRequest(loginXmlCredential1, wsdlString1, AncillaryUnitActivity.this);

                if (!response3.toString().equals("251"))
                {
                   XMLParser parser = new XMLParser();

                    String firstxml = response3.toString();

                    // getting DOM element

                    Document doc2 = parser.getDomElement(firstxml);

                    NodeList nl2 = doc2.getElementsByTagName("GETSPFM_GET_Post_Activity_AmountResponse");

                    if (nl2.getLength()>0)
                    {
                       for (int i2 = 0; i2 < nl2.getLength(); i2++)
                       {

                           Element e21 = (Element) nl2.item(i2);

                           innovationFeeString = parser.getValue(e21, "GETSPFM_GET_Post_Activity_AmountResult");
                       }
                    }

                }
            }catch (Exception ex)
            {

                // A failure in the fee call clears both responses, so the lease amount is not
                // shown either.
                response1 = "";
                response3 = "";
            }

            // onPostExecute ignores this return value and reads the fields directly.
            return response1 ;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            if (leaseamountProgressDialog != null && leaseamountProgressDialog.isShowing())
            {
                leaseamountProgressDialog.dismiss();
            }

            // A "251" from either call is checked first and sends the user to the login page.
            // Otherwise both responses must be non-empty. An empty one means its catch block reset
            // it, and the error dialog is shown instead.
            if (response1.toString().equals("251") || response3.toString().equals("251"))
            {
                //Goto Login Page
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);

            }
          else if (response1.toString().length() != 0 && response3.toString().length()!= 0)
            {
            if (!leaseamountString.equals(""))
            {

                // The text views show only the lease amount. totalAmount below holds fees only and
                // never includes the lease amount.
                leaseAmtTextView.setText(numberFormat.format(Double.parseDouble(leaseamountString)));

                totalTextView.setText( numberFormat.format(Double.parseDouble(leaseamountString)));

                double totalfee = 0;

                // When the knowledge fee is marked posted ("X"), neither the knowledge fee nor the
                // innovation fee is added, and totalAmount ends up 0. kwdPostedString comes from
                // the Header parse in AncillaryAsyncTask.
                if (kwdPostedString.equalsIgnoreCase("X"))
                {
                    kwpostedBoolVal = 1;

                }
                else
                {


                    //For knowledge fee
                    if (knowledgeString != null && !knowledgeString.equals(""))
                    {

                        totalfee = totalfee + Double.parseDouble(knowledgeString);

                        // This is captured before the innovation fee is added, so it holds the
                        // knowledge fee alone. For example, knowledge "100" and innovation "20"
                        // give knowledgeAmount 100.0 and totalAmount 120.0.
                        knowledgeAmount = totalfee;

                        kwpostedBoolVal = 0;

                    }

                    //For Innovation fee

                    if (innovationFeeString != null && !innovationFeeString.equals(""))
                    {
                        totalfee = totalfee + (Double.parseDouble(innovationFeeString));

                    }


                }

                 // In the posted case totalfee is still 0 here.
                 totalAmount = totalfee;

                }
            }

            else
            {
                DialogClass.closeDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }



    public class AncillaryAsyncTask extends AsyncTask<Void, Void, Object>
    {

        @Override
        protected void onPreExecute()
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                ancillaryProgressDialog = new ProgressDialog(AncillaryUnitActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            }
            else {
                ancillaryProgressDialog = new ProgressDialog(AncillaryUnitActivity.this);
            }
            ancillaryProgressDialog.setMessage("" + getString(R.string.plzWait));
            ancillaryProgressDialog.setCancelable(false);
            ancillaryProgressDialog.show();

            // These lists are static and shared across activity instances. They are cleared before
            // each load so earlier results do not pile up as duplicates.
            ancillaryunit_list_items.clear();
            header_list_items.clear();
            associated_flat_list_items.clear();
            unit_type_list_items.clear();

            // Resetting response lets onPostExecute tell a completed call from one whose catch
            // block cleared it.
            dynamicTableNumberString = "";
            response= "";

        }

        @Override
        protected Object doInBackground(Void... params)
        {

            try
            {
                final String loginXmlCredential = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>" + prefs.getString("PASSWORD", "") + "</Password>" + "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                final String wsdlString = "<GetSPFM_PM_GET_ANCILLARY_UNITS xmlns=\"http://tempuri.org/\">" + "<sPartnerId>" + tenantNumber + "</sPartnerId>" + "<sContractNo>" + contractNumString + "</sContractNo>" + "</GetSPFM_PM_GET_ANCILLARY_UNITS>";

                response = CommonFunction.CommonRequest(loginXmlCredential, wsdlString, AncillaryUnitActivity.this);

                if (!response.toString().equals("251"))
                {

                    XMLParser parser = new XMLParser();

                    String xml = response.toString();

                    // getting DOM element
                    Document doc = parser.getDomElement(xml);

                    NodeList nl = doc.getElementsByTagName("Header");

                    if (nl.getLength()!= 0)
                    {
                        // Every Header is added to header_list_items, but the single-value fields
                        // keep only the last Header's values.
                        for (int i = 0; i < nl.getLength(); i++)
                        {

                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e1 = (Element) nl.item(i);

                            map.put("BUKRS", parser.getValue(e1, "BUKRS"));
                            map.put("PARTNER", parser.getValue(e1, "PARTNER"));
                            map.put("RECNNR", parser.getValue(e1, "RECNNR"));
                            map.put("FROM_DATE", parser.getValue(e1, "FROM_DATE"));
                            map.put("RU_DATE", parser.getValue(e1, "RU_DATE"));
                            map.put("TO_DATE", parser.getValue(e1, "TO_DATE"));


                            partnerString =  parser.getValue(e1, "PARTNER");
                            contractString = parser.getValue(e1, "RECNNR");
                            fromDate = parser.getValue(e1, "FROM_DATE");
                            enddateString = parser.getValue(e1, "TO_DATE");
                            rudateString   = parser.getValue(e1, "RU_DATE");
                            knowledgeString = parser.getValue(e1, "KWD");
                            kwdPostedString = parser.getValue(e1, "KWD_POSTED");
                            strBukrs = parser.getValue(e1, "BUKRS");

                            map.put("KWD_POSTED", parser.getValue(e1, "KWD_POSTED"));

                            header_list_items.add(map);
                        }
                    }

                   NodeList nl2 = doc.getElementsByTagName("FlatNo");


                    if (nl2.getLength()!=0)
                    {

                        for (int i2 = 0; i2 < nl2.getLength(); i2++)
                        {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e2 = (Element) nl2.item(i2);
                            map.put("KEY", parser.getValue(e2, "KEY"));
                            map.put("VALUE", parser.getValue(e2, "VALUE"));
                            associated_flat_list_items.add(map);
                        }
                    }

                    NodeList nl3 = doc.getElementsByTagName("UnitType");

                    if (nl3.getLength()!=0)
                    {

                        for (int i3 = 0; i3 < nl3.getLength(); i3++)
                        {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e3 = (Element) nl3.item(i3);
                            map.put("KEY", parser.getValue(e3, "KEY"));
                            map.put("VALUE", parser.getValue(e3, "VALUE"));
                            unit_type_list_items.add(map);
                        }
                    }



                    NodeList nl1 = doc.getElementsByTagName("AncillaryUnits");

                    for (int i1 = 0; i1 < nl1.getLength(); i1++)
                    {

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e11 = (Element) nl1.item(i1);
                        // adding each child node to HashMap key => value
                        map.put("BUKRS", parser.getValue(e11, "BUKRS"));
                        map.put("SWENR", parser.getValue(e11, "SWENR"));
                        map.put("SMENR", parser.getValue(e11, "SMENR"));
                        map.put("IMKEY", parser.getValue(e11, "IMKEY"));
                        map.put("SGENR", parser.getValue(e11, "SGENR"));
                        map.put("UNIT_TYPE", parser.getValue(e11, "UNIT_TYPE"));
                        map.put("UNIT_DESCRIPTION", parser.getValue(e11, "UNIT_DESCRIPTION"));
                        // This entry also maps the description text itself to its unit type, which
                        // allows a lookup by description.
                        map.put(parser.getValue(e11, "UNIT_DESCRIPTION"), parser.getValue(e11, "UNIT_TYPE"));
                        map.put("ZZFL_UNIT_NO", parser.getValue(e11, "ZZFL_UNIT_NO"));
                        map.put("ZZMINAMT", parser.getValue(e11, "ZZMINAMT"));
                        map.put("OCCUPANT", parser.getValue(e11, "OCCUPANT"));
                        map.put("ZZASSO_FLAT_NO", parser.getValue(e11, "ZZASSO_FLAT_NO"));
                        map.put("OBJECT_ID", parser.getValue(e11, "OBJECT_ID"));
                        map.put("ZZROTYPE", parser.getValue(e11, "ZZROTYPE"));

                        // The order here is positional: index 0 is BUKRS, 5 is UNIT_TYPE, 6 is
                        // UNIT_DESCRIPTION, 7 is ZZFL_UNIT_NO, 8 is ZZMINAMT and 12 is ZZROTYPE.
                        // Any reader that indexes this list depends on that order.
                        List<String> unitTypeValues = new ArrayList<String>();

                        unitTypeValues.add(parser.getValue(e11, "BUKRS"));
                        unitTypeValues.add(parser.getValue(e11, "SWENR"));
                        unitTypeValues.add(parser.getValue(e11, "SMENR"));
                        unitTypeValues.add(parser.getValue(e11, "IMKEY"));
                        unitTypeValues.add(parser.getValue(e11, "SGENR"));
                        unitTypeValues.add(parser.getValue(e11, "UNIT_TYPE"));
                        unitTypeValues.add( parser.getValue(e11, "UNIT_DESCRIPTION"));
                        unitTypeValues.add(parser.getValue(e11, "ZZFL_UNIT_NO"));
                        unitTypeValues.add(parser.getValue(e11, "ZZMINAMT"));
                        unitTypeValues.add( parser.getValue(e11, "OCCUPANT"));
                        unitTypeValues.add(parser.getValue(e11, "ZZASSO_FLAT_NO"));
                        unitTypeValues.add(parser.getValue(e11, "OBJECT_ID"));
                        unitTypeValues.add(parser.getValue(e11, "ZZROTYPE"));


                        // The key is the description and unit number joined by "_". For example,
                        // description "Parking" and unit number "12" give "Parking_12".
                        listHashMap.put(parser.getValue(e11, "UNIT_DESCRIPTION")+"_"+parser.getValue(e11, "ZZFL_UNIT_NO"),unitTypeValues);


                        ancillaryunit_list_items.add(map);

                    }

                    // Obtain Dynamic Table Number
                    final String loginXmlCredential2 = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>" + prefs.getString("PASSWORD", "") + "</Password>" + "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                    final String wsdlString2 = "<GetSPFM_Get_Dyn_Table_Info xmlns=\"http://tempuri.org/\">" + "<sPartnerID>" + tenantNumber + "</sPartnerID>" + "<sBusiness>ZESRV_PM_LEASE_LIST</sBusiness>" + "<sField>ANC_UNIT_COUNT</sField>" + "<sDesc></sDesc>" + "</GetSPFM_Get_Dyn_Table_Info>";

                    response2 = CommonFunction.CommonRequest(loginXmlCredential2, wsdlString2, AncillaryUnitActivity.this);

                    if (!response2.toString().equals("251"))
                    {

                        XMLParser parser2 = new XMLParser();

                        String xml2 = response2.toString();
                        // getting DOM element
                        Document doc4 = parser2.getDomElement(xml2);

                        NodeList nl4 = doc4.getElementsByTagName("GetSPFM_Get_Dyn_Table_InfoResponse");

                        if (nl4.getLength()!= 0)
                        {
                            // If several response elements come back, the last result wins.
                            for (int i4 = 0; i4 < nl4.getLength(); i4++)
                            {

                                Element e41 = (Element) nl4.item(i4);
                                dynamicTableNumberString = parser2.getValue(e41, "GetSPFM_Get_Dyn_Table_InfoResult");

                            }
                        }
                    }
                }
            } catch (Exception ex)
            {
                // Clearing response makes onPostExecute show the connection error dialog.
                response = "";
            }


            // onPostExecute reads the fields and static lists directly, not this result.
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            if (ancillaryProgressDialog != null && ancillaryProgressDialog.isShowing())
            {
                ancillaryProgressDialog.dismiss();
            }

            // A "251" from either the units call or the table-info call sends the user to the
            // login page.
            if (response.toString().equals("251") || response2.toString().equals("251"))
            {
                //Goto Login Page
                SharedMethods.gotoLoginCommon(AncillaryUnitActivity.this);

            }

            else if (response.toString().length() != 0 )
            {

                // "Select" is always kept at index 0 as a placeholder. Descriptions that repeat
                // across units are added only once. If no units came back, the list keeps whatever
                // it held before.
                if(ancillaryunit_list_items.size()!=0) {

                    unitTypeList.clear();
                    unitTypeList.add("Select");

                    for (int i1=0;i1<ancillaryunit_list_items.size();i1++)
                    {
                        if (!unitTypeList.contains(ancillaryunit_list_items.get(i1).get("UNIT_DESCRIPTION").toString() ))
                        {
                            unitTypeList.add(ancillaryunit_list_items.get(i1).get("UNIT_DESCRIPTION").toString());
                        }
                    }
                }

                // Values are de-duplicated with "Select" first, just as for unit types. The list
                // is only rebuilt when flats were returned.
                if(associated_flat_list_items.size()!=0) {

                    associatedUnitList.clear();
                    associatedUnitList.add("Select");

                    for (int i1=0;i1<associated_flat_list_items.size();i1++)
                    {
                        if (!associatedUnitList.contains(associated_flat_list_items.get(i1).get("VALUE").toString() ))
                        {
                            associatedUnitList.add(associated_flat_list_items.get(i1).get("VALUE").toString());
                        }
                    }

                }


            }

            else
            {
                DialogClass.closeDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }
}
