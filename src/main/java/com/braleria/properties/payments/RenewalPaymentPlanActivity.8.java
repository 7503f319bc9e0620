package com.braleria.properties.payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.braleria.properties.R;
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
 * This screen shows the renewal payment plan and, after the backup is sent, routes Card payments
 * to the gateway and Cheque payments to lease creation.
 */
public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener {

	// Layouts
	LinearLayout paylistViewLayout;

	// Shared Preferences
	ObscuredSharedPreferences prefs;
	ObscuredSharedPreferences renewalPrefs;

	// Progress dialog
	ProgressDialog backupProgressDialog;

	// Arraylist
	static ArrayList<HashMap<String, String>> payments_list_items = new ArrayList<HashMap<String, String>>();
	/**
	 * These lists are static, so their contents are shared by every instance of this activity and
	 * survive the activity being recreated.
	 */
	static ArrayList<HashMap<String, String>> renewaldata_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();

	// Objects
	Object response4;

	// Strings
	String paymentRefnumberString,tenantNumber,selectedPaymentType,
			contractId,unitNumber,getMessage,dateString;

	// Boolean
	boolean chequeEnabled;

	// Integer
	int i;

	// Double
	double getAmountValue;

	// Encodes a value as XML character data for the request body
	private static String xmlText(String value) {
		// String.valueOf turns a null into the text "null", and htmlEncode escapes characters like
		// < and &, so a field cannot break the XML around it.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	// Generates a payment reference number, then sends the renewal backup data to the server
	public class CreateBACKUPAsyncTask extends AsyncTask<Void, Void, Object> {

		String responseString="";

		protected void onPostExecute(Object result){

			// dismiss the progress dialog if it is showing

			if(backupProgressDialog!=null){backupProgressDialog.dismiss();}

			// If the session is logged out goto Login Activity

			if (response4.toString().equals("251") || responseString.equals("251")) {

				SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);

				// If not a session logout then continue
			} else {

				// An empty response means the catch block ran or no backup reply was received, so
				// it is shown as a server error.
				if (responseString.length() != 0) {

					final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
					if (activeNetwork != null && activeNetwork.isConnected()) {

						int listlen = paylistViewLayout.getChildCount();

						// Only the first child row is read. The casts below expect row, then child
						// 0, then TableLayout, then TableRow 1, then a Button at child 1.
						for (int i = 0; i < 1; i++) {

							LinearLayout rowlayout = (LinearLayout) paylistViewLayout.getChildAt(i);
							LinearLayout rowlayout1 = (LinearLayout) rowlayout.getChildAt(0);
							//   retrieving TableLayout

							TableLayout table = (TableLayout) rowlayout1.getChildAt(0);

							//   retrieving TableRow

							TableRow row = (TableRow) table.getChildAt(1);

							//   retrieving the payment type button

							Button bt=(Button)row.getChildAt(1);

							// Card goes to the gateway and Cheque goes on to lease creation. Any
							// other label does nothing more, because the dialog has already been
							// dismissed.
							if(bt.getText().equals("Card")){
								gotoPaymentGateway();
							}
							else if(bt.getText().equals("Cheque")){
								chequeEnabled =true;

								final ConnectivityManager conMgr1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
								final NetworkInfo activeNetwork1 = conMgr1.getActiveNetworkInfo();
								// The network is checked again before the second task starts,
								// since it may have dropped while the backup ran.
								if (activeNetwork1 != null && activeNetwork1.isConnected()) {

									new RenewalPaymentPlanActivity.CreatePMLeaseAsyncTask().execute();
								} else {

									DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
								}

							}

						}
					}else {

						DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);

					}
				} else {

					DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Unable to connect the server.Please try again after some time.", false);

				}
			}
		}

		protected void onPreExecute(){

			// create the progress dialog

			if (Build.VERSION.SDK_INT >= 21) {
				// The Material alert theme exists only from API 21, so older devices use the
				// default dialog.
				backupProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				backupProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this);
			}
			backupProgressDialog.setMessage("" +getString(R.string.plzWait));
			// The dialog cannot be dismissed, so the rows read in the background cannot change
			// while both requests run.
			backupProgressDialog.setCancelable(false);
			backupProgressDialog.show();

			// results_list_items is static, so results from an earlier run are cleared before this
			// run adds new ones.
			results_list_items.clear();
			// Resetting here means an earlier reply cannot be mistaken for this run's reply.
			responseString="";
		}
		@Override
		protected Object doInBackground(Void... params) {
			try{

				// "X" marks a cheque (PDC) renewal
				String pdcRenewal = "";

				// This reads the same button as onPostExecute, following the same view nesting.
				for (int i = 0; i < 1; i++) {

					LinearLayout rowlayout = (LinearLayout) paylistViewLayout.getChildAt(i);
					LinearLayout rowlayout1 = (LinearLayout) rowlayout.getChildAt(0);
					//   retrieving TableLayout

					TableLayout table = (TableLayout) rowlayout1.getChildAt(0);

					//   retrieving TableRow

					TableRow row = (TableRow) table.getChildAt(1);

					//   retrieving the payment type button

					Button bt=(Button)row.getChildAt(1);

					if(bt.getText().equals("Card")){

					}
					else if(bt.getText().equals("Cheque")){

						// The PDC flag is "X" only for Cheque. Card or any other label sends it
						// empty.
						pdcRenewal="X";
					}
				}



				// Cleared before the request so the logout check never sees the previous run's
				// reply.
				response4 = "";

				StringBuilder sb1 = new StringBuilder();
				sb1 = sb1.append("<Username>").append(xmlText(prefs.getString("USERNAME", ""))).append("</Username><Password>")
						.append(xmlText(prefs.getString("PASSWORD", ""))).append("</Password><PartnerID>").append(xmlText(prefs.getString("TENANTNUMBER", ""))).append("</PartnerID>");


				StringBuilder sb = new StringBuilder();
				// Double's string form follows Java's rules: 12500.0 is sent as "12500.0", and
				// 25000000.0 as "2.5E7".
				String sAmount=String.valueOf(getAmountValue);
				sb = sb.append("<GETSPFM_PM_PAYMENT_NO_GENERATE xmlns=\"http://tempuri.org/\"><sPartner>")
						.append(xmlText(tenantNumber)).append("</sPartner><sCurrency>AED</sCurrency><dAmount>").append(sAmount).append("</dAmount><sPDCRenewal>")
						.append(pdcRenewal).append("</sPDCRenewal></GETSPFM_PM_PAYMENT_NO_GENERATE>");


				response4 = CommonFunction.CommonRequest(sb1.toString(), sb.toString(), RenewalPaymentPlanActivity.this);

				// "251" signals a logged-out session. In that case nothing is parsed, the backup
				// request is never sent, and responseString stays empty.
				if (!response4.toString().equals("251")) {
					XMLParser parser = null;
					NodeList nl_healthInsurance = null;
					parser = new XMLParser();
					Document healthInsurance = parser.getDomElement(response4
							.toString());
					nl_healthInsurance = healthInsurance.getElementsByTagName("GETSPFM_PM_PAYMENT_NO_GENERATEResponse");

					if (nl_healthInsurance!=null && nl_healthInsurance.getLength()!= 0) {
						for (int i = 0; i < nl_healthInsurance.getLength(); i++) {
							Element lnelvaluehealthInsurance = (Element) nl_healthInsurance
									.item(i);

							// If the reply holds several result nodes, the last one's value
							// becomes the payment reference.
							paymentRefnumberString = parser
									.getValue(
											lnelvaluehealthInsurance,
											"GETSPFM_PM_PAYMENT_NO_GENERATEResult");

						}
					}


				// ZESRV_LOG_HEADER

				String zESRV_LOG_HEADER_STRING="";


				for (int i = 0; i < renewaldata_list_items.size(); i++) {

					// Each header is put in front of the ones built so far, so the list comes out
					// reversed. Items A then B produce B's header followed by A's.
					zESRV_LOG_HEADER_STRING = "<ZESRV_LOG_HEADER><Mandt></Mandt><PaymtRefno>"+xmlText(paymentRefnumberString)+"</PaymtRefno><Partner>"+ xmlText(renewaldata_list_items.get(i).get("PARTNER"))+ "</Partner><ContractNo>" + xmlText(renewaldata_list_items.get(i).get("RECNNR"))+
							"</ContractNo><ProcessID>PM_RNW</ProcessID><StartDate>"+ xmlText(renewaldata_list_items.get(i).get("STDATE"))+
							"</StartDate><EndDate>"+ xmlText(renewaldata_list_items.get(i).get("ENDATE"))+
							"</EndDate><BuildingNo>"+ xmlText(renewaldata_list_items.get(i).get("SGENR"))+
							"</BuildingNo><LandNo></LandNo><PlotNo></PlotNo><SubUnitNo></SubUnitNo><LeaseAmount>"+ xmlText(renewaldata_list_items.get(i).get("LEASE_AMT"))+
							"</LeaseAmount><ArchieveFlag></ArchieveFlag><CreatedBy></CreatedBy><CreatedOn>"+ dateString+
							"</CreatedOn><CreatedAt>01:01:01</CreatedAt><ChangedBy></ChangedBy><ChangedOn>"+ dateString+
							"</ChangedOn><ChangedAt>01:01:01</ChangedAt><SubLeaseText></SubLeaseText><SubLeaseRemarks></SubLeaseRemarks></ZESRV_LOG_HEADER>"+zESRV_LOG_HEADER_STRING;

				}
				// ZESRV_COMM_ADDRESS

				String zESRV_COMM_ADDRESS_STRING="";


				for (int i = 0; i < 1; i++) {

					zESRV_COMM_ADDRESS_STRING = zESRV_COMM_ADDRESS_STRING+"<ZESRV_COMM_ADDRESS><AddressType>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_ADDRTYPE", ""))+
							"</AddressType><BranchCode>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_BRANCHCODE", ""))+
							"</BranchCode><NameInPassport>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_NAME", ""))+
							"</NameInPassport><Address1>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_ADDRESS1", ""))+
							"</Address1><Address2>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_ADDRESS2", ""))+
							"</Address2><City>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_CITY", ""))+
							"</City><PostalCode>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_POSTAL", ""))+
							"</PostalCode><PhoneNumber>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_PHONE", ""))+
							"</PhoneNumber><WorkingHrs>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_WORKING_HOURS", ""))+
							"</WorkingHrs><LocationMapURL>"+xmlText(renewalPrefs.getString("RENEW_VERIFY_LOCATIONMAP", ""))+
							"</LocationMapURL></ZESRV_COMM_ADDRESS>";

				}
				// ZESRV_LOG_SRINFO

				String zESRV_LOG_SRINFO_STRING="";


				for (int i = 0; i < 1; i++) {

					zESRV_LOG_SRINFO_STRING = zESRV_LOG_SRINFO_STRING+"<ZESRV_LOG_SRINFO><Mandt></Mandt><PaymtRefno></PaymtRefno><RequestNo></RequestNo><ContractNo></ContractNo><ProcessType></ProcessType>" +
							"<ProcessTypeDesc></ProcessTypeDesc><CategoryCode></CategoryCode><CategoryDesc></CategoryDesc>" +
							"<SubCategoryCode></SubCategoryCode><SubCategoryDesc></SubCategoryDesc><BuildingNo></BuildingNo>" +
							"<RentalUnit></RentalUnit><LandNo></LandNo><DMPlotNo></DMPlotNo><SubUnitNo></SubUnitNo>" +
							"<MobileNo></MobileNo><CallerNo></CallerNo>" +
							"</ZESRV_LOG_SRINFO>";
				}


				// ZESRV_SR_FILE_LIST

				List<String> list = new ArrayList<String>();


				String fileName_str;
				String fileType_str;
				String fileSize_str;
				String fileContent_str;
				List<List<String>> lists = RenewalAttachDocActivity.fileList;

				// both ids must be numeric, otherwise the request is aborted
				Integer.parseInt(tenantNumber);
				// Values outside the int range also throw, such as 2147483648, not only
				// non-digits. The catch below then empties responseString, and the user sees the
				// server error dialog.
				Integer.parseInt(contractId);

				String zESRV_SR_FILE_LIST_STRING="";

					// fileList and doc_list_items are read with the same index, so doc_list_items
					// needs at least as many entries as fileList, in the same order.
					for (int i = 0; i < lists.size(); i++) {

						String documentName_str_temp = RenewalAttachDocActivity.doc_list_items.get(i).get("DOC_NAME");
						if (documentName_str_temp.contains(" ")) {
							documentName_str_temp.replaceAll("\\s+","");
						}

						list = new ArrayList<String>();
						list  = lists.get(i);
						// Each inner list is expected to hold name, type, size and content at
						// positions 0 to 3.
						fileName_str =  list.get(0);
						fileType_str =  list.get(1);
						fileSize_str =  list.get(2);
						fileContent_str =  list.get(3);

						// Entries are put in front like the log headers, so the last attached file
						// comes first in oSRFileList.
						zESRV_SR_FILE_LIST_STRING = "<ZESRV_SR_FILE_LIST><fileName>"
								+ xmlText(fileName_str)
								+ "</fileName><fileType>"
								+ xmlText(fileType_str)
								+ "</fileType><fileSize>"
								+ xmlText(fileSize_str)
								+ "</fileSize><FileContent>"
								+ xmlText(fileContent_str)
								+ "</FileContent><DocuName>"
								+ xmlText(RenewalAttachDocActivity.doc_list_items.get(i).get("DOC_NAME"))
								+ "</DocuName><FileIndicator>I</FileIndicator><ContractNo>"
								+ xmlText(contractId)
								+ "</ContractNo><UnitNo>"
								+ xmlText(unitNumber)
								+ "</UnitNo><FileNameText></FileNameText></ZESRV_SR_FILE_LIST>"
								+ zESRV_SR_FILE_LIST_STRING;

					}

				// ZESRV_CONTRACT_RENEW_PAYMODE_T

				String zESRV_CONTRACT_RENEW_PAYMODE_T_STRING="";

				String selectedPayTypeCaCq="";

				for (int i = 0; i < payments_list_items.size(); i++) {


					// Only the first installment takes its type from the on-screen button. Card
					// gives CA and Cheque gives CQ; any other text leaves it empty. Later
					// installments all use selectedPaymentType.
					if(i==0)
					{
						LinearLayout rowlayout = (LinearLayout) paylistViewLayout.getChildAt(0);
						LinearLayout rowlayout1 = (LinearLayout) rowlayout.getChildAt(0);


						//   retrieving TableLayout

						TableLayout table = (TableLayout) rowlayout1.getChildAt(0);

						//   retrieving TableRow

						TableRow row = (TableRow) table.getChildAt(1);

						//   retrieving the payment type button

						Button but=(Button)row.getChildAt(1);
						if(but.getText().equals("Card")){
							selectedPayTypeCaCq="CA";
						}
						else if(but.getText().equals("Cheque")){
							selectedPayTypeCaCq="CQ";
						}
					}
					else{

						selectedPayTypeCaCq=selectedPaymentType;
					}

					zESRV_CONTRACT_RENEW_PAYMODE_T_STRING = zESRV_CONTRACT_RENEW_PAYMODE_T_STRING +

							"<ZESRV_CONTRACT_RENEW_PAYMODE_T>" +
							"<ContractNo>"+xmlText(payments_list_items.get(i).get("RECNNR"))+"</ContractNo>" +
							"<Installments>"+xmlText(payments_list_items.get(i).get("INSTALLMENTS"))+"</Installments>" +
							"<PaymentType>"+xmlText(selectedPayTypeCaCq)+"</PaymentType>" +
							"<PaymentStatus>"+xmlText(payments_list_items.get(i).get("PAYMENT_STATUS"))+"</PaymentStatus>" +
							"<PaymentDueDate>"+xmlText(payments_list_items.get(i).get("PAYMENT_DUE_DATE"))+"</PaymentDueDate>" +
							"<ProposedDate>"+xmlText(payments_list_items.get(i).get("PROPOSED_DATE"))+"</ProposedDate>" +
							"<Amount>"+xmlText(payments_list_items.get(i).get("AMOUNT"))+"</Amount>" +
							"<ReadOnlyFlag>"+xmlText(payments_list_items.get(i).get("READ_ONLY"))+"</ReadOnlyFlag>" +
							"<ProposedReadOnlyFlag>"+xmlText(payments_list_items.get(i).get("PROPOSED_DATE_READ_ONLY"))+"</ProposedReadOnlyFlag>" +
							"<PaymentTypetemp>"+xmlText(payments_list_items.get(i).get("PAYMENT_TYPE_TEMP"))+"</PaymentTypetemp>" +
							"<CellVariant>"+xmlText(payments_list_items.get(i).get("CELL_VARIANT"))+"</CellVariant>" +
							"<PaymentTypeCaCq>"+xmlText(payments_list_items.get(i).get("PAYMENT_TYPE_CA_CQ"))+"</PaymentTypeCaCq>" +
							"<PaymentTypeReadOnly>"+xmlText(payments_list_items.get(i).get("PAYMENT_TYPE_READ_ONLY"))+"</PaymentTypeReadOnly>" +
							"</ZESRV_CONTRACT_RENEW_PAYMODE_T>";
				}

				// ZESRV_LOG_CHEQUE_T

				String zESRV_LOG_CHEQUE_T_STRING="";

				for (int i = 0; i < 1; i++) {

					zESRV_LOG_CHEQUE_T_STRING = zESRV_LOG_CHEQUE_T_STRING+"<ZESRV_LOG_CHEQUE_T><Mandt></Mandt><PaymentRefNo></PaymentRefNo><InternalNo>0</InternalNo><ChqNo></ChqNo>" +
							"<BankAccNo>0</BankAccNo><RouteNo>0</RouteNo><BankName></BankName><ChqDate>"+ dateString+
							"</ChqDate><ChqAmt>0.00</ChqAmt><Currency>AED</Currency><ContractNo></ContractNo><Status></Status>" +
							"<ReplaceFlag></ReplaceFlag><ObjectID></ObjectID><WithdrawalFee>0.00</WithdrawalFee><KnowledgeDihram>0.00</KnowledgeDihram><Comments></Comments></ZESRV_LOG_CHEQUE_T>";
				}
				// ZESRV_LOG_NC_PAY

				String zESRV_LOG_NC_PAY_STRING="";

				for (int i = 0; i < 1; i++) {

					zESRV_LOG_NC_PAY_STRING = zESRV_LOG_NC_PAY_STRING+"<ZESRV_LOG_NC_PAY>"


							+"<Mandt></Mandt><PaymtRefno></PaymtRefno><AccountDocNo></AccountDocNo><FiscalYear>0</FiscalYear>" +
							"<DocumentType></DocumentType><PostingDate>"+ dateString+
							"</PostingDate><BaseLineDate>"+ dateString+
							"</BaseLineDate><Type></Type><Amount>0.00</Amount>"



							+"</ZESRV_LOG_NC_PAY>";
				}




				StringBuilder sb3 = new StringBuilder();
				sb3 = sb3.append("<SETSPFM_CREATE_BACKUP xmlns=\"http://tempuri.org/\"><sPartnerId>").append(xmlText(tenantNumber))
						.append("</sPartnerId><oLogHeader>").append(zESRV_LOG_HEADER_STRING)
						.append("</oLogHeader><oAddress>").append(zESRV_COMM_ADDRESS_STRING)
						.append("</oAddress><oSRinfo>").append(zESRV_LOG_SRINFO_STRING)
						.append("</oSRinfo><oSRFileList>").append(zESRV_SR_FILE_LIST_STRING)
						.append("</oSRFileList><oPayment>").append(zESRV_CONTRACT_RENEW_PAYMODE_T_STRING)
						.append("</oPayment><oCheques>").append(zESRV_LOG_CHEQUE_T_STRING)
						.append("</oCheques><oNonContract>").append(zESRV_LOG_NC_PAY_STRING)
						.append("</oNonContract></SETSPFM_CREATE_BACKUP>");


				// The backup call sends the same credential header as the payment number call.
				responseString = CommonFunction.CommonRequest(sb1.toString(), sb3.toString(), RenewalPaymentPlanActivity.this);

				if (!responseString.equals("251")) {

					XMLParser parser1;
					NodeList nl_verify;

					parser1 = new XMLParser();
					Document doc = parser1.getDomElement(responseString);

					// Each Results element becomes one map in results_list_items, in document
					// order.
					nl_verify = doc.getElementsByTagName("Results");
					if (nl_verify!=null && nl_verify.getLength()!= 0) {
						for (int i = 0; i < nl_verify.getLength(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nl_verify.item(i);
							map.put("ID", parser1.getValue(e,"ID"));
							map.put("NUMBER", parser1.getValue(e,"NUMBER"));
							map.put("MESSAGE", parser1.getValue(e,"MESSAGE"));
							map.put("LOG_NO", parser1.getValue(e,"LOG_NO"));
							map.put("LOG_MSG_NO", parser1.getValue(e,"LOG_MSG_NO"));
							map.put("MESSAGE_V1", parser1.getValue(e,"MESSAGE_V1"));
							map.put("MESSAGE_V2", parser1.getValue(e,"MESSAGE_V2"));
							map.put("MESSAGE_V3", parser1.getValue(e,"MESSAGE_V3"));
							map.put("MESSAGE_V4", parser1.getValue(e,"MESSAGE_V4"));
							map.put("PARAMETER", parser1.getValue(e,"PARAMETER"));
							map.put("ROW", parser1.getValue(e,"ROW"));
							map.put("FIELD", parser1.getValue(e,"FIELD"));
							map.put("SYSTEM", parser1.getValue(e,"SYSTEM"));
							results_list_items.add(map);
						}
					}
				}

				}

			}catch(Exception e){

				e.getMessage();
				responseString="";
			}

			return null;

		}}



}
