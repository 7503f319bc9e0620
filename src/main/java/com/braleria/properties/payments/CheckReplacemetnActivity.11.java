package com.braleria.properties.payments;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.braleria.properties.DuplicateHashMap;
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
 * Holds the address, branch, reason and fee values that AddressAsyncTask fills in on its
 * background thread.
 */
public class CheckReplacemetnActivity extends AppCompatActivity implements View.OnClickListener {
	Object response,response2,response3,response4,response5,response6,responseInv;
	ObscuredSharedPreferences prefs;
	String tenantNumber;
	private List<String> item;
	DuplicateHashMap listHashMap,listHashMap_reason;
	/**
	 * These lists are static, so every instance shares them and they outlive the activity; the
	 * task fills them from a background thread.
	 */
	static ArrayList<HashMap<String, String>> branch_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> reason_list_items = new ArrayList<HashMap<String, String>>();
	String addressTypeString,branchCodeString,nameString,address1String,address2String,cityString,postalcodeString,phoneString,workingHoursString,locationMapString;

	String replacedynamicTableNumberString,replaceamountStr,kddynamicTableNumberString,kdamountStr,courieramountStr,innovationFeeString,invoationdynamicTableNumberString;


	/**
	 * Loads branch, reason, address and fee details from the remote service in the background.
	 */
	public class AddressAsyncTask extends AsyncTask<Void, Void, Object> {
		/**
		 * Makes up to seven requests in a fixed order. Each fee amount request needs the
		 * posting-activity value returned by the request before it. Results go into fields, and
		 * the task result is always null.
		 */
		@Override
		protected Object doInBackground(Void... params) {
			try
			{
				// The PartnerID in this header comes from stored prefs, while the request body
				// uses the tenantNumber field.
				String soapAction = "<Username>"+prefs.getString("USERNAME", "")+"</Username><Password>"+prefs.getString("PASSWORD", "")+"</Password><PartnerID>"+prefs.getString("TENANTNUMBER", "")+"</PartnerID>";
				String xml ="<GetSPFM_RFC_COMM_ADDRESS_GET xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sLanguage>EN</sLanguage><sProcessType>PM_CHQ</sProcessType></GetSPFM_RFC_COMM_ADDRESS_GET>";
				response = CommonFunction.CommonRequest(soapAction, xml,CheckReplacemetnActivity.this);
				// A "251" reply here or after any dynamic-table request stops the load. Fields set
				// by earlier steps keep their values.
				if(response.toString().equals("251")){
					return null;
				}
				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(response.toString());
				NodeList nl1 = doc.getElementsByTagName("BranchAdress");
				NodeList nl5 = doc.getElementsByTagName("Reason");
				if(nl5!=null)
				{
					if(nl5.getLength()>0)
					{
						// The list is cleared only when new Reason nodes arrived. An empty reply
						// leaves the previous entries in place.
						reason_list_items.clear();
						for (int i = 0; i < nl5.getLength(); i++)
						{
							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nl5.item(i);
							// The list is positional: 0 DOMNAME, 1 VALPOS, 2 DDLANGUAGE, 3
							// DOMVALUE_L, 4 DOMVALUE_H, 5 DDTEXT, 6 DOMVAL_LD, 7 DOMVAL_HD, 8
							// APPVAL. Keep the add order in step with the map keys below.
							List<String> list = new ArrayList<String>();
							list.add(parser.getValue(e, "DOMNAME"));
							list.add(parser.getValue(e, "VALPOS"));
							list.add(parser.getValue(e, "DDLANGUAGE"));
							list.add(parser.getValue(e, "DOMVALUE_L"));
							list.add(parser.getValue(e, "DOMVALUE_H"));
							list.add(parser.getValue(e, "DDTEXT"));
							list.add(parser.getValue(e, "DOMVAL_LD"));
							list.add(parser.getValue(e, "DOMVAL_HD"));
							list.add(parser.getValue(e, "APPVAL"));
							// Keyed by the display text DDTEXT.
							listHashMap_reason.put(parser.getValue(e, "DDTEXT"), list);

							map.put("DOMNAME", parser.getValue(e, "DOMNAME"));
							map.put("VALPOS", parser.getValue(e, "VALPOS"));
							map.put("DDLANGUAGE", parser.getValue(e, "DDLANGUAGE"));
							map.put("DOMVALUE_L", parser.getValue(e, "DOMVALUE_L"));
							map.put("DOMVALUE_H", parser.getValue(e, "DOMVALUE_H"));
							map.put("DDTEXT", parser.getValue(e, "DDTEXT"));
							map.put("DOMVAL_LD", parser.getValue(e, "DOMVAL_LD"));
							map.put("DOMVAL_HD", parser.getValue(e, "DOMVAL_HD"));
							map.put("APPVAL", parser.getValue(e, "APPVAL"));

							reason_list_items.add(map);
						}
					}
				}

				if(nl1!=null)
				{
					if(nl1.getLength()>0)
					{
						// As with reasons, old branches are dropped only when the reply has at
						// least one BranchAdress.
						branch_list_items.clear();
						for (int i = 0; i < nl1.getLength(); i++)
						{
							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nl1.item(i);
							// Positional order: 0 NAME, 1 ADDRESS1, 2 ADDRESS2, 3 CITY, 4
							// POSTAL_CODE, 5 PHONE_NO, 6 WORKING_HOURS, 7 LOCATION_MAP_UR, 8
							// ADDRESS_TYPE, 9 BRANCH_CODE.
							List<String> list = new ArrayList<String>();
							list.add(parser.getValue(e, "NAME"));
							list.add(parser.getValue(e, "ADDRESS1"));
							list.add(parser.getValue(e, "ADDRESS2"));
							list.add(parser.getValue(e, "CITY"));
							list.add(parser.getValue(e, "POSTAL_CODE"));
							list.add(parser.getValue(e, "PHONE_NO"));
							list.add(parser.getValue(e, "WORKING_HOURS"));
							list.add(parser.getValue(e, "LOCATION_MAP_UR"));
							list.add(parser.getValue(e, "ADDRESS_TYPE"));
							list.add(parser.getValue(e, "BRANCH_CODE"));
							// Keyed by branch NAME.
							listHashMap.put(parser.getValue(e, "NAME"), list);

							map.put("NAME", parser.getValue(e, "NAME"));
							map.put("ADDRESS1", parser.getValue(e, "ADDRESS1"));
							map.put("ADDRESS2", parser.getValue(e, "ADDRESS2"));
							map.put("CITY", parser.getValue(e, "CITY"));
							map.put("POSTAL_CODE", parser.getValue(e, "POSTAL_CODE"));
							map.put("PHONE_NO", parser.getValue(e, "PHONE_NO"));
							map.put("WORKING_HOURS", parser.getValue(e, "WORKING_HOURS"));
							map.put("LOCATION_MAP_UR", parser.getValue(e, "LOCATION_MAP_UR"));
							map.put("ADDRESS_TYPE", parser.getValue(e, "ADDRESS_TYPE"));
							map.put("BRANCH_CODE", parser.getValue(e, "BRANCH_CODE"));

							branch_list_items.add(map);
						}
					}
				}
				NodeList nl = doc.getElementsByTagName("CommAdress");
				if(nl!=null)
				{
					if(nl.getLength()!=0)
					{
						// With several CommAdress elements, each one overwrites the fields, so the
						// last one wins.
						for (int i = 0; i < nl.getLength(); i++)
						{
							Element e = (Element) nl.item(i);
							nameString=parser.getValue(e, "NAME");
							address1String=parser.getValue(e, "ADDRESS1");
							address2String=parser.getValue(e, "ADDRESS2");
							cityString=parser.getValue(e, "CITY");
							postalcodeString=parser.getValue(e, "POSTAL_CODE");
							phoneString=parser.getValue(e, "PHONE_NO");
							workingHoursString=parser.getValue(e, "WORKING_HOURS");
							locationMapString=parser.getValue(e, "LOCATION_MAP_UR");
							addressTypeString=parser.getValue(e, "ADDRESS_TYPE");
							branchCodeString=parser.getValue(e, "BRANCH_CODE");
						}
					}
				}

				String soapAction_dynamict_table = "<Username>"+prefs.getString("USERNAME", "")+"</Username><Password>"+prefs.getString("PASSWORD", "")+"</Password><PartnerID>"+prefs.getString("TENANTNUMBER", "")+"</PartnerID>";
				String xml_dynamic_table = "<GetSPFM_Get_Dyn_Table_Info xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sBusiness>ZESRV_PM_CHEQUE</sBusiness><sField>POSTING_ACTIVITY</sField><sDesc>CHEQUE_REP_FEE</sDesc></GetSPFM_Get_Dyn_Table_Info>";
				response2 = CommonFunction.CommonRequest(soapAction_dynamict_table, xml_dynamic_table,CheckReplacemetnActivity.this);
				if(response2.toString().equals("251")){
					return null;
				}

				XMLParser parser_dynTable = new XMLParser();
				Document doc_dynTable = parser_dynTable.getDomElement(response2.toString());
				NodeList nl_dynTable = doc_dynTable.getElementsByTagName("GetSPFM_Get_Dyn_Table_InfoResponse");

				if(nl_dynTable.getLength()!=0)
				{
					// If several response elements match, the last one sets the value.
					for (int i = 0; i < nl_dynTable.getLength(); i++)
					{
						Element e = (Element) nl_dynTable.item(i);
						replacedynamicTableNumberString=parser_dynTable.getValue(e, "GetSPFM_Get_Dyn_Table_InfoResult");
					}
				}

				// This lookup uses the posting activity found just above, so it must stay after
				// that request. Its failures are swallowed so the KD, courier and innovation steps
				// still run, and replaceamountStr keeps any earlier value.
				try{
					String soapAction_Amount = "<Username>"+prefs.getString("USERNAME", "")+"</Username><Password>"+prefs.getString("PASSWORD", "")+"</Password><PartnerID>"+prefs.getString("TENANTNUMBER", "")+"</PartnerID>";
					String xml_Amount = "<GETSPFM_GET_Post_Activity_Amount xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sPostingActivity>"+replacedynamicTableNumberString+"</sPostingActivity></GETSPFM_GET_Post_Activity_Amount>";
					response3 = CommonFunction.CommonRequest(soapAction_Amount, xml_Amount,CheckReplacemetnActivity.this);
					// Unlike the dynamic-table steps, a "251" reply here only skips parsing and
					// does not end the task.
					if(!response3.toString().equals("251")){
						XMLParser parser_Amount = new XMLParser();
						Document doc_Amount = parser_Amount.getDomElement(response3.toString());
						NodeList nl_Amount = doc_Amount.getElementsByTagName("GETSPFM_GET_Post_Activity_AmountResponse");
						if(nl_Amount.getLength()>0){
							for (int i = 0; i < nl_Amount.getLength(); i++)
							{
								Element e = (Element) nl_Amount.item(i);
								replaceamountStr = parser_Amount.getValue(e, "GETSPFM_GET_Post_Activity_AmountResult");
							}
						}

					}
				}catch(Exception e){

				}

				//----KD
				response4 = "";
				String soapAction_KD = "<Username>"+prefs.getString("USERNAME", "")+"</Username><Password>"+prefs.getString("PASSWORD", "")+"</Password><PartnerID>"+prefs.getString("TENANTNUMBER", "")+"</PartnerID>";
				String xml_KD = "<GetSPFM_Get_Dyn_Table_Info xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sBusiness>ZESRV_PM_CHEQUE</sBusiness><sField>POSTING_ACTIVITY</sField><sDesc>KD</sDesc></GetSPFM_Get_Dyn_Table_Info>";
				response4 = CommonFunction.CommonRequest(soapAction_KD, xml_KD,CheckReplacemetnActivity.this);
				if(response4.toString().equals("251")){
					return null;
				}

				XMLParser parser_KD = new XMLParser();
				Document doc_KD = parser_KD.getDomElement(response4.toString());
				NodeList nl_KD = doc_KD.getElementsByTagName("GetSPFM_Get_Dyn_Table_InfoResponse");


				if(nl_KD.getLength()!=0)
				{
					for (int i = 0; i < nl_KD.getLength(); i++)
					{
						Element e = (Element) nl_KD.item(i);
						kddynamicTableNumberString = parser_KD.getValue(e, "GetSPFM_Get_Dyn_Table_InfoResult");
					}
				}

                // Depends on kddynamicTableNumberString from the request above. An exception here
                // is swallowed the same way as for the replacement fee.
                try{
                    response5 = "";
                    String soapActionKD_Amount = "<Username>"+prefs.getString("USERNAME", "")+"</Username><Password>"+prefs.getString("PASSWORD", "")+"</Password><PartnerID>"+prefs.getString("TENANTNUMBER", "")+"</PartnerID>";
                    String xmlKD_Amount = "<GETSPFM_GET_Post_Activity_Amount xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sPostingActivity>"+kddynamicTableNumberString+"</sPostingActivity></GETSPFM_GET_Post_Activity_Amount>";
                    response5 = CommonFunction.CommonRequest(soapActionKD_Amount, xmlKD_Amount,CheckReplacemetnActivity.this);
                    if(!response5.toString().equals("251")){
                        XMLParser parserKD_Amount = new XMLParser();
                        Document docKD_Amount = parserKD_Amount.getDomElement(response5.toString());
                        NodeList nlKD_Amount = docKD_Amount.getElementsByTagName("GETSPFM_GET_Post_Activity_AmountResponse");
                        if(nlKD_Amount.getLength()>0){
                            for (int i = 0; i < nlKD_Amount.getLength(); i++)
                            {
                                Element e = (Element) nlKD_Amount.item(i);
                                kdamountStr = parserKD_Amount.getValue(e, "GETSPFM_GET_Post_Activity_AmountResult");
                            }
                        }

                    }
                }catch(Exception e){

                }
				//----KD amount end




				//----------------------- Courier charges

				response6 = "";
				String soapActionCourier = "<Username>"+prefs.getString("USERNAME", "")+"</Username><Password>"+prefs.getString("PASSWORD", "")+"</Password><PartnerID>"+prefs.getString("TENANTNUMBER", "")+"</PartnerID>";
				String xmlCourier = "<GetSPFM_Get_Dyn_Table_Info xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sBusiness>ZESRV_PM_CHEQUE</sBusiness><sField>COURIER</sField><sDesc>COURIER CHARGES</sDesc></GetSPFM_Get_Dyn_Table_Info>";
				response6 = CommonFunction.CommonRequest(soapActionCourier, xmlCourier,CheckReplacemetnActivity.this);
				if(response6.toString().equals("251")){
					return null;
				}

				XMLParser parser_KDcourier = new XMLParser();
				Document doc_KDcourier = parser_KDcourier.getDomElement(response6.toString());
				NodeList nl_KDcourier = doc_KDcourier.getElementsByTagName("GetSPFM_Get_Dyn_Table_InfoResponse");

				if(nl_KDcourier.getLength()!=0)
				{
					for (int i = 0; i < nl_KDcourier.getLength(); i++)
					{
						Element e = (Element) nl_KDcourier.item(i);
						// The courier value is taken straight from the dynamic-table result, with
						// no follow-up amount lookup as for the other fees.
						courieramountStr = parser_KDcourier.getValue(e,"GetSPFM_Get_Dyn_Table_InfoResult");
					}
				}


				//----------------------- Innovation fee
				responseInv = "";
				String soapActionKDInv = "<Username>"+prefs.getString("USERNAME", "")+"</Username><Password>"+prefs.getString("PASSWORD", "")+"</Password><PartnerID>"+prefs.getString("TENANTNUMBER", "")+"</PartnerID>";
				String xmlKDInv = "<GetSPFM_Get_Dyn_Table_Info xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sBusiness>ZESRV_PM_CHEQUE</sBusiness><sField>POSTING_ACTIVITY</sField><sDesc>INNOVATION DIRHAM</sDesc></GetSPFM_Get_Dyn_Table_Info>";
				responseInv = CommonFunction.CommonRequest(soapActionKDInv, xmlKDInv,CheckReplacemetnActivity.this);
				if(responseInv.toString().equals("251")){
					return null;
				}

				XMLParser parser_KDInv = new XMLParser();
				Document doc_KDInv = parser_KDInv.getDomElement(responseInv.toString());
				NodeList nl_KDInv = doc_KDInv.getElementsByTagName("GetSPFM_Get_Dyn_Table_InfoResponse");

				if(nl_KDInv.getLength()!=0)
				{
					for (int i = 0; i < nl_KDInv.getLength(); i++)
					{
						Element e = (Element) nl_KDInv.item(i);
						// Feeds the innovation fee amount request after the outer try block.
						invoationdynamicTableNumberString = parser_KDInv.getValue(e,"GetSPFM_Get_Dyn_Table_InfoResult");
					}
				}

			}
			catch (Exception e) {
				// Any failure in the block above clears response and skips the innovation fee
				// lookup.
				response = "";
				return null;
			}
			// This step is reached only when every earlier step finished without a "251" reply or
			// an exception.
			try{
				// This overwrites response, so after the task it holds the innovation amount
				// reply, not the address reply.
				response = "";
				String soapActionInv_Amount = "<Username>"+prefs.getString("USERNAME", "")+"</Username><Password>"+prefs.getString("PASSWORD", "")+"</Password><PartnerID>"+prefs.getString("TENANTNUMBER", "")+"</PartnerID>";
				String xmlInv_Amount = "<GETSPFM_GET_Post_Activity_Amount xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sPostingActivity>"+invoationdynamicTableNumberString+"</sPostingActivity></GETSPFM_GET_Post_Activity_Amount>";
				response = CommonFunction.CommonRequest(soapActionInv_Amount, xmlInv_Amount,CheckReplacemetnActivity.this);
				if(!response.toString().equals("251")){
					XMLParser parserInv_Amount = new XMLParser();
					Document docInv_Amount = parserInv_Amount.getDomElement(response.toString());
					NodeList nlInv_Amount = docInv_Amount.getElementsByTagName("GETSPFM_GET_Post_Activity_AmountResponse");
					if(nlInv_Amount.getLength()>0){
						for (int i = 0; i < nlInv_Amount.getLength(); i++)
						{
							Element e = (Element) nlInv_Amount.item(i);
							innovationFeeString = parserInv_Amount.getValue(e, "GETSPFM_GET_Post_Activity_AmountResult");
						}
					}
				}
			}catch(Exception e){}




			return null;
		}
	}
}
