package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import com.braleria.properties.PaymentScreenActivity;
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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CheckReplacemetnActivity extends AppCompatActivity implements View.OnClickListener {
Button addressButton;
ProgressDialog checkReplaceProgressDialog;	
ObscuredSharedPreferences prefs;
static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
String tenantNumber, getRefnumberString, getAuthcodeString, gettransactionId,
getDecision, getReqProfileid, getReqTransactionUuid, getReqAmount, getReqCurrency,
getReqPymntMethod, getReasonCode, getAuthAmount, getAuthTransactionRefno, getAuthResponse, getAuthAvsCode,
getAuthAvsCodeRw, getAuthCvReslt, getAuthCvResltRw, getMessage;
String reg_address_branchcode, reg_address_name, reg_address_address1, 
        reg_address_address2, reg_address_city, reg_address_postalcode, 
        reg_address_phoneNum, reg_address_workinghrs, reg_address_locationurl,
        collect_from_branch_branchcode, collect_from_branch_name, collect_from_branch_address1,
        collect_from_branch_address2, collect_from_branch_city, collect_from_branch_postalcode,
        collect_from_branch_phoneNum,  collect_from_branch_workinghrs;
List<ChequeDetailsBeanClass> getChequeDetailsList;
ArrayList <Integer> checked_cheque_list;
String dateString, replacedynamicTableNumberString, replaceamountStr, kddynamicTableNumberString, kdamountStr, courieramountStr, innovationFeeString, invoationdynamicTableNumberString;
private List<String> item;
double amountvalue;

	/**
	 * String.valueOf turns a null field into the text "null" rather than an empty element. The
	 * result is then entity-encoded so field values cannot open or close tags in the request.
	 */
	private static String xmlEscape(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	/**
	 * Runs the payment confirm request and then the cheque replace request on a background thread.
	 * Results are left in fields and return_list_items for onPostExecute to act on.
	 */
	public class ChequeReplaceAsyncTask extends AsyncTask<Void /* Input */,Void /* Progress */,Object /* return */> {
		
		String updateresponseString = "";
                String responseString = "";
		
		@Override 
		protected void onPreExecute() {

			// The Material dialog theme only exists from Lollipop onward. Older devices use the
			// default style.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		        checkReplaceProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
		    } else {
		    	checkReplaceProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this);
		    }
			checkReplaceProgressDialog.setMessage(""+getString(R.string.plzWait));
			// The dialog cannot be dismissed by the user while both requests run. Only
			// onPostExecute closes it.
			checkReplaceProgressDialog.setCancelable(false);
			checkReplaceProgressDialog.show();
		
			update_list_items.clear();
			updateresponseString = "";
		}

		@Override
		protected Object doInBackground(Void... params) {


			String service_request4 = "";
			// The loop body runs exactly once, so the payload holds a single payment record.
			for(int i=0;i<1;i++) {
				service_request4 = service_request4 + "<ZESRV_OL_PAYMT>"
						+ "<MANDT></MANDT>"
						+ "<PAYMT_REFNO>"+xmlEscape(getRefnumberString)+"</PAYMT_REFNO>"
						+ "<PARTNER>"+xmlEscape(tenantNumber)+"</PARTNER>"

						+ "<TRANSACTION_ID>"+xmlEscape(gettransactionId)+"</TRANSACTION_ID>"
						+ "<DECISION>"+xmlEscape(getDecision)+"</DECISION>"
						+ "<REQ_PROFILEID>"+xmlEscape(getReqProfileid)+"</REQ_PROFILEID>"
						+ "<REQ_TXN_UUID>"+xmlEscape(getReqTransactionUuid)+"</REQ_TXN_UUID>"
						+ "<REQ_AMOUNT>"+xmlEscape(getReqAmount)+"</REQ_AMOUNT>"
						+ "<REQ_CURRENCY>"+xmlEscape(getReqCurrency)+"</REQ_CURRENCY>"
						+ "<REQ_PYMNT_METHOD>"+xmlEscape(getReqPymntMethod)+"</REQ_PYMNT_METHOD>"
						+ "<REASON_CODE>"+xmlEscape(getReasonCode)+"</REASON_CODE>"
						+ "<AUTH_AMOUNT>"+xmlEscape(getAuthAmount)+"</AUTH_AMOUNT>"
						+ "<AUTH_CODE>"+xmlEscape(getAuthcodeString)+"</AUTH_CODE>"
						+ "<AUTH_TXN_REFNO>"+xmlEscape(getAuthTransactionRefno)+"</AUTH_TXN_REFNO>"
						+ "<AUTH_RESPONSE>"+xmlEscape(getAuthResponse)+"</AUTH_RESPONSE>"
						+ "<AUTH_AVS_CODE>"+xmlEscape(getAuthAvsCode)+"</AUTH_AVS_CODE>"
						+ "<AUTH_AVS_CODE_RW>"+xmlEscape(getAuthAvsCodeRw)+"</AUTH_AVS_CODE_RW>"
						+ "<AUTH_CV_RESLT>"+xmlEscape(getAuthCvReslt)+"</AUTH_CV_RESLT>"
						+ "<AUTH_CV_RESLT_RW>"+xmlEscape(getAuthCvResltRw)+"</AUTH_CV_RESLT_RW>"
						+ "<AUTH_TIME></AUTH_TIME>"
						+ "<SI_PAYMT_TOKEN></SI_PAYMT_TOKEN>"
						+ "<SI_RECURR_AMT>0.00</SI_RECURR_AMT>"
						+ "<SI_RECURR_FREQ></SI_RECURR_FREQ>"
						+ "<SI_RECURR_SDATE>"+xmlEscape(dateString)+"</SI_RECURR_SDATE>"
						+ "<SI_RECURR_NOI></SI_RECURR_NOI>"
						+ "<SI_STATUS></SI_STATUS>"
						+ "<MESSAGE>"+xmlEscape(getMessage)+"</MESSAGE>"
						+ "<CREATE_ON>"+xmlEscape(dateString)+"</CREATE_ON>"
						+ "<CREATE_AT>00:00:00</CREATE_AT>"
						+ "<CREATE_BY></CREATE_BY>"
						+ "<CHANGED_ON>"+xmlEscape(dateString)+"</CHANGED_ON>"
						+ "<CHANGED_AT>00:00:00</CHANGED_AT>"
						+ "<CHANGED_BY></CHANGED_BY>"
						+ "<DELETED_X></DELETED_X>"
						+ "<ACTUAL_AMOUNT>0.00</ACTUAL_AMOUNT>"
						+ "<ACTUAL_SI_AMOUNT>0.00</ACTUAL_SI_AMOUNT>"
						+ "<SPOOL_REF_NO>0</SPOOL_REF_NO>"
						+ "<REPROCESSED_ON>"+xmlEscape(dateString)+"</REPROCESSED_ON>"
						+ "<REPROCESSED_AT>00:00:00</REPROCESSED_AT>"
						+ "<REPROCESSED_BY></REPROCESSED_BY>"
						+ "<CRM_SR_NO></CRM_SR_NO>"
						+ "</ZESRV_OL_PAYMT>";

			}

			try {
				// Missing stored credentials are sent as empty elements, because getString falls
				// back to "".
				updateresponseString = CommonFunction
						.CommonRequest(
								"<Username>"
										+ xmlEscape(prefs.getString("USERNAME",""))
										+ "</Username>"
										+ "<Password>"
										+ xmlEscape(prefs.getString("PASSWORD", ""))
										+ "</Password>"
										+ "<PartnerID>"
										+ xmlEscape(prefs.getString(
											"TENANTNUMBER", ""))
										+ "</PartnerID>",
								"<SETSPFM_UPDATE_PAYMENT_CONFIRM xmlns=\"http://tempuri.org/\">"
										+ "<sPartnerId>"+xmlEscape(tenantNumber)+"</sPartnerId>"
										+ "<oPayment>"
										+ service_request4
										+ "</oPayment>"
										+ "</SETSPFM_UPDATE_PAYMENT_CONFIRM>",
								CheckReplacemetnActivity.this);
				// The parsed document is not used. If parsing throws, the catch below blanks the
				// response, and onPostExecute then reports a connection failure.
				if (!updateresponseString.toString().equals("251")) {
					XMLParser parser = new XMLParser();
					String xml = updateresponseString;
					parser.getDomElement(xml); 
				}
			} 
			catch (Exception e) {

				// The empty string is the failure marker that onPostExecute checks.
				updateresponseString = "";
			}
			
			
			// The replacement request is built and sent whether or not the confirm request above
			// succeeded. onPostExecute only treats the run as a success when both responses are
			// non-empty.
			String oKeyValue = "";
			for(int i=0;i<1;i++) {
				// The branch depends on the exact English label of addressButton. A label that
				// differs, for example a translated one, falls into the courier path.
				if(!addressButton.getText().toString().trim().equals("Collect from Branch") ) {
					// courier charge is added unless the cheque is collected from a branch
					double totalamount = Double.parseDouble(replaceamountStr)+Double.parseDouble(courieramountStr);
					oKeyValue = oKeyValue
							+ "<CFX_TS_KEY_VALUE_PAIR><Key>"+xmlEscape(replacedynamicTableNumberString)+"</Key><Value>"+totalamount+"</Value></CFX_TS_KEY_VALUE_PAIR>"
							+ "<CFX_TS_KEY_VALUE_PAIR><Key>"+xmlEscape(kddynamicTableNumberString)+"</Key><Value>"+xmlEscape(kdamountStr)+"</Value></CFX_TS_KEY_VALUE_PAIR>"
							+ "<CFX_TS_KEY_VALUE_PAIR><Key>"+xmlEscape(invoationdynamicTableNumberString)+"</Key><Value>"+xmlEscape(innovationFeeString)+"</Value></CFX_TS_KEY_VALUE_PAIR>";
				}
				else {
					double totalamount = Double.parseDouble(replaceamountStr);
					oKeyValue = oKeyValue
							+ "<CFX_TS_KEY_VALUE_PAIR><Key>"+xmlEscape(replacedynamicTableNumberString)+"</Key><Value>"+totalamount+"</Value></CFX_TS_KEY_VALUE_PAIR>"
							+ "<CFX_TS_KEY_VALUE_PAIR><Key>"+xmlEscape(kddynamicTableNumberString)+"</Key><Value>"+xmlEscape(kdamountStr)+"</Value></CFX_TS_KEY_VALUE_PAIR>"
							+ "<CFX_TS_KEY_VALUE_PAIR><Key>"+xmlEscape(invoationdynamicTableNumberString)+"</Key><Value>"+xmlEscape(innovationFeeString)+"</Value></CFX_TS_KEY_VALUE_PAIR>";
				}
			}
			
			String oPDC = "";
			for(int i=0;i<1;i++) {
				// Only the first checked cheque is sent, so checked_cheque_list must not be empty.
				// getCheckDate() must contain at least three "-" separated parts, which are
				// written in reverse order: "A-B-C" becomes "C-B-A".
				String[] echqDate = getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckDate().split("-");
				String resequenceDate = echqDate[2]+"-"+echqDate[1]+"-"+echqDate[0];
				oPDC = oPDC
						+ "<ZFIPDC_REP_INCOME_PAY_ST><SerialNio>0</SerialNio><ContractNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr())+"</ContractNo><InstallationNo>0</InstallationNo><PaymentType>CA</PaymentType><Amount>"+amountvalue+"</Amount><ChqDate>"+xmlEscape(resequenceDate)+"</ChqDate><ChqNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckNumber())+"</ChqNo><BankAccNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getBankAccountNumber())+"</BankAccNo><RouteNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getRouteNumber())+"</RouteNo><BankName>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getBankName())+"</BankName><AuthCode>"+xmlEscape(getAuthcodeString)+"</AuthCode><CardType>2</CardType><Remarks></Remarks></ZFIPDC_REP_INCOME_PAY_ST>"
						+ "";
			}
			
			String oChequeList = "";
			for(int i=0;i<1;i++) {
				String[] echqDate = getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckDate().split("-");
				String resequenceDate = echqDate[2]+"-"+echqDate[1]+"-"+echqDate[0];
				oChequeList = oChequeList
						+ "<ZESRV_CHEQUES_LIST><ChqAmt>"+amountvalue+"</ChqAmt><InterNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getInterNo())+"</InterNo><ChqNum>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckNumber())+"</ChqNum><BankAccNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getBankAccountNumber())+"</BankAccNo><RouteNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getRouteNumber())+"</RouteNo><BankName>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getBankName())+"</BankName><ChqDate>"+xmlEscape(resequenceDate)+"</ChqDate><CurrencyKey>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getCurrency())+"</CurrencyKey><ContractNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr())+"</ContractNo><Status>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckStatus())+"</Status><ReplaceFlag>X</ReplaceFlag><SelectFlag>X</SelectFlag><SelectReadOnlyFlag></SelectReadOnlyFlag><TransactionNo></TransactionNo><Comment></Comment><GeneralFlag></GeneralFlag><Text></Text></ZESRV_CHEQUES_LIST>"
						+ "";
			}
			
			// When the label matches none of these three strings, both codes stay empty.
			// addressType is set only for registered or new addresses, and addressbranchcode only
			// for branch collection.
			String addressType = "", addressbranchcode = "";
			if(addressButton.getText().toString().equals("Registered Address") ) {
				addressType = "R";
			}
			if(addressButton.getText().toString().equals("New Address")) {
				addressType = "N";
			}
			if(addressButton.getText().toString().equals("Collect from Branch")) {
				addressbranchcode = "B";
			}
			
			String oAddress = "";
			for(int i=0;i<1;i++) {
				// The address block always takes its values from the reg_address_* fields,
				// whatever addressType is.
				oAddress = "<ZESRV_COMM_ADDRESS><AddressType>"+addressType+"</AddressType><BranchCode>"+xmlEscape(reg_address_branchcode)+"</BranchCode><NameInPassport>"+xmlEscape(reg_address_name)+"</NameInPassport><Address1>"+xmlEscape(reg_address_address1)+"</Address1><Address2>"+xmlEscape(reg_address_address2)+"</Address2><City>"+xmlEscape(reg_address_city)+"</City><PostalCode>"+xmlEscape(reg_address_postalcode)+"</PostalCode><PhoneNumber>"+xmlEscape(reg_address_phoneNum)+"</PhoneNumber><WorkingHrs>"+xmlEscape(reg_address_workinghrs)+"</WorkingHrs><LocationMapURL>"+xmlEscape(reg_address_locationurl)+"</LocationMapURL></ZESRV_COMM_ADDRESS>"
						+ "";
			}

			try {
				responseString = CommonFunction
						.CommonRequest(
								"<Username>"
										+ xmlEscape(prefs.getString("USERNAME",""))
										+ "</Username>"
										+ "<Password>"
										+ xmlEscape(prefs.getString("PASSWORD", ""))
										+ "</Password>"
										+ "<PartnerID>"
										+ xmlEscape(prefs.getString(
												"TENANTNUMBER", ""))
										+ "</PartnerID>",
										"<SETSPFM_PM_CHEQUE_REPLACE xmlns=\"http://tempuri.org/\">"
												+ "<sPartnerId>"+xmlEscape(tenantNumber)+"</sPartnerId>"
												+ "<sPaymentRefNo>"+xmlEscape(getRefnumberString)+"</sPaymentRefNo>"
												+ "<sURL></sURL>"
												+ "<CRMTicketStatus></CRMTicketStatus>"
												+ "<bFlag>0</bFlag>"
												+ "<sAddrType>"+addressbranchcode+"</sAddrType>"
												+ "<sBranchCode>"+xmlEscape(collect_from_branch_branchcode)+"</sBranchCode>"
												+ "<sName>"+xmlEscape(collect_from_branch_name)+"</sName>"
												+ "<sAddr1>"+xmlEscape(collect_from_branch_address1)+"</sAddr1>"
												+ "<sAddr2>"+xmlEscape(collect_from_branch_address2)+"</sAddr2>"
												+ "<sCity>"+xmlEscape(collect_from_branch_city)+"</sCity>"
												+ "<sPostalCode>"+xmlEscape(collect_from_branch_postalcode)+"</sPostalCode>"
												+ "<sWorkingHrs>"+xmlEscape(collect_from_branch_workinghrs)+"</sWorkingHrs>"
												+ "<sPhone>"+xmlEscape(collect_from_branch_phoneNum)+"</sPhone>"
												+ "<oKeyValue>"+oKeyValue+"</oKeyValue>"
												+ "<oPDC>"+oPDC+"</oPDC>"
												+ "<oChequeList>"+oChequeList+"</oChequeList>"
												+ "<oAddress>"+oAddress+"</oAddress>"
												+ "</SETSPFM_PM_CHEQUE_REPLACE>",
										CheckReplacemetnActivity.this);
				if (!responseString.toString().equals("251")) {
					XMLParser parser = new XMLParser();
					String xml = responseString;
					NodeList nl = parser.getDomElement(xml).getElementsByTagName("Return");
					if (nl.getLength() > 0) {
						// Each Return element becomes one map holding its MESSAGE and MESSAGE_V1
						// values.
						for (int i = 0; i < nl.getLength(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nl.item(i);
							map.put("MESSAGE", parser.getValue(e, "MESSAGE"));
							map.put("MESSAGE_V1", parser.getValue(e, "MESSAGE_V1"));

							return_list_items.add(map);
						}
					}
				}
			} 
			catch (Exception e) {
				// The message is discarded. Both responses are cleared, even one that already
				// succeeded, so onPostExecute shows the connection error rather than a partial
				// result.
				e.getMessage();
				updateresponseString = "";
				responseString = "";
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			
			if (checkReplaceProgressDialog != null && checkReplaceProgressDialog.isShowing()) {
				checkReplaceProgressDialog.dismiss();
			}	
			
			// A literal "251" from either request takes precedence over every other outcome and
			// sends the user to the login screen. A "251" response is never parsed as XML.
			if (updateresponseString.toString().equals("251") || responseString.toString().equals("251")) {
				SharedMethods.gotoLoginCommon(CheckReplacemetnActivity.this);
			} 
			else if (updateresponseString.toString().length() != 0
					&& responseString.toString().length() != 0) {
				// A successful reply with no Return entries is still shown as a failed request.
				if(return_list_items.size() != 0) {
					String closeWindowmsg = "";
					for(int j = 0; j < return_list_items.size(); j++) {
						// Each message is prepended, so the dialog lists the Return entries in
						// reverse of the order received. A missing value would show as the text
						// "null".
						closeWindowmsg = (return_list_items.get(j).get("MESSAGE")+return_list_items.get(j).get("MESSAGE_V1")+".\n")+closeWindowmsg;
					}
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(com.braleria.properties.payments.CheckReplacemetnActivity.this);
					alertDialog.setTitle("Cheque Replacement");
					alertDialog.setCancelable(false);
					// Setting Dialog Message
					alertDialog.setMessage(closeWindowmsg);
					// Setting OK Button
					alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {													
							Intent intent = new Intent(com.braleria.properties.payments.CheckReplacemetnActivity.this, PaymentScreenActivity.class);
							// If PaymentScreenActivity is already in the back stack, the
							// activities above it, including this one, are finished instead of a
							// new copy being stacked.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);

						}
					});
					// Showing Alert Message
					alertDialog.show();	
				} 
				else if (return_list_items.size() == 0) {
					DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@your request failed", false);
				}
			}
			else if (updateresponseString.toString().length() == 0 || responseString.toString().length() == 0) {
				DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Unable to connect the server.Please try again after some time.", false);
			}
	    }
	}
}
