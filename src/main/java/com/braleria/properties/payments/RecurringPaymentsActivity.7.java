package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.RecurringDetailsBaseClass;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RecurringPaymentsActivity extends AppCompatActivity implements
		View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
	
	Object response1;
	ObscuredSharedPreferences prefs;
	ProgressDialog getTextProgressDialog;
	/**
	 * These lists are static, so every instance of this activity shares them and they keep their
	 * contents between instances.
	 */
	static ArrayList<HashMap<String, String>> si_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> details_list = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds indexes into detailsBaseClassesList, not subscription ids.
	 */
	public static ArrayList<Integer> checked_list = new ArrayList<Integer>();
	String VALUE_SI_RECURR_AMOUNT, VALUE_SI_RECURR_FREQ, VALUE_SI_RECURR_NOI, VALUE_SI_RECURR_RECIPT;
	HashMap<String, String> datemap;
	String VALUE_SI_RECURR_DATE;
	String tenantNumber;

	String contractNumber;


	String dateStringCancel;
	String dueDateString;


	// get requestitem base class list
	List<RecurringDetailsBaseClass> detailsBaseClassesList;

	// fetch the result
	String getPaymentTokenString, getRefnumberString, getAuthcodeString,
	getDecision, getReasonCode, gettransactionId, getReqProfileid, getReqTransactionUuid, getReqAmount, getReqCurrency, getReqPymntMethod,
	getAuthAmount, getAuthTransactionRefno, getAuthResponse, getAuthAvsCode, getAuthAvsCodeRw, getAuthCvReslt, getAuthCvResltRw, getMessage,getRecStartdateString, 
	getRecAmountString;

	/**
	 * Null becomes the literal text "null", the same as plain string concatenation would give.
	 * Other values are HTML-encoded so that characters such as < or & cannot break the surrounding
	 * XML elements.
	 */
	private static String escapeXml(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}





	public class GetTextAsyncTask extends AsyncTask<Void, Void, Object> {
		String textdata = "";

		@Override
		protected void onPostExecute(final Object result) {
			if (getTextProgressDialog != null
					&& getTextProgressDialog.isShowing()) {
				getTextProgressDialog.dismiss();
			}
			// The result parameter is ignored and the field is read instead. "251" sends the user
			// to login, and an empty string covers both a failed request and any exception in
			// doInBackground.
			if (response1.toString().equals("251")) {
				SharedMethods.gotoLoginCommon(RecurringPaymentsActivity.this);
			} else if (response1.toString().length() == 0) {
				DialogClass
						.createDAlertDialog(
								RecurringPaymentsActivity.this,
								"Unable to connect the server.Please try again after some time.",
								false);
			} else if (!textdata.equals("")) {
				final AlertDialog.Builder alert = new AlertDialog.Builder(
						RecurringPaymentsActivity.this);
				alert.setTitle("Recurring Payments");
				alert.setCancelable(false);
				alert.setMessage(textdata);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog, int whichButton) {
								// Connectivity is checked again on OK because the network may have
								// dropped while the dialog was open.
								ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
								NetworkInfo networkInfo = connMgr
										.getActiveNetworkInfo();
								if (networkInfo != null
										&& networkInfo.isConnected()) {
									new CreateBACKUPAsyncTask().execute();
								} else {
									DialogClass.createDAlertDialog(
											RecurringPaymentsActivity.this,
											"Recurring Payments@NetworkConnection not available.",
											false);

								}
							}


						});

				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog, int whichButton) {
							}
						});
				alert.show();

			} else {
				DialogClass
						.createDAlertDialog(
								RecurringPaymentsActivity.this,
								"Recurring Payments@Information Not Found",
								false);
			}
		}

		@Override
		protected void onPreExecute() {
			if (Build.VERSION.SDK_INT >= 21) {
				getTextProgressDialog = new ProgressDialog(
						RecurringPaymentsActivity.this,
						android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				getTextProgressDialog = new ProgressDialog(
						RecurringPaymentsActivity.this);
			}
			getTextProgressDialog.setMessage("" + getString(R.string.plzWait));
			getTextProgressDialog.setCancelable(false);
			getTextProgressDialog.show();
			// Reset so a value left from an earlier run is never read as this run's response.
			response1 = "";
		}

		@Override
		protected Object doInBackground(Void... params1) {
			final String[] getAlias = new String[] {
			"ZESRV/ZPM_545"
			};
			for (int j = 0; j < getAlias.length; j++) {
				try {
					String header = "<Username>"
							+ escapeXml(prefs.getString("USERNAME", ""))
							+ "</Username>"
							+ "<Password>"
							+ escapeXml(prefs.getString("PASSWORD", ""))
							+ "</Password>"
							+ "<PartnerID>"
							+ escapeXml(prefs.getString(
									"TENANTNUMBER", ""))
							+ "</PartnerID>";
					String body = "<GetSPFM_SOTR_GET_TEXT_KEY xmlns=\"http://tempuri.org/\">"
							+ "<sPartnerID>"
							+ escapeXml(tenantNumber)
							+ "</sPartnerID>"
							+ "<sAlias>"
							+ getAlias[j]
							+ "</sAlias>"
							+ "<sLanguage>EN</sLanguage>"
							+ "</GetSPFM_SOTR_GET_TEXT_KEY>";
					response1 = CommonFunction.CommonRequest(header, body,
							RecurringPaymentsActivity.this);
					// On "251" the body is not parsed, and onPostExecute routes to login.
					if (response1.toString().equals("251")) {

					} else {
						XMLParser xmlParser = new XMLParser();
						String xml1 = response1.toString();
						Document doc = xmlParser.getDomElement(xml1);
						NodeList nodeList = doc
								.getElementsByTagName("GetSPFM_SOTR_GET_TEXT_KEYResponse");
						if (nodeList.getLength() > 0) {
							for (int i = 0; i < nodeList.getLength(); i++) {
								Element e = (Element) nodeList.item(i);
								// Each response node adds a leading newline, so textdata stays
								// empty only when no node was found.
								textdata += "\n"
										+ xmlParser
												.getValue(
														e,
														"GetSPFM_SOTR_GET_TEXT_KEYResult");
							}
						}
						// the placeholder &a in the text stands for the due date
						textdata = textdata.replace("&a",
								dueDateString);
					}
				} catch (Exception e) {
					response1 = "";
				}
			}
			return response1;
		}
	}


	public class UpdateCanceleAsyncTask extends AsyncTask<Void, Void, Object> {

		String updateresponseString = "";
		/**
		 * Like GetTextAsyncTask, this reads the field rather than result, because doInBackground
		 * always returns null.
		 */
		@Override
		protected void onPostExecute(final Object result) {

			if (updateresponseString.toString().equals("251")) {

				SharedMethods.gotoLoginCommon(RecurringPaymentsActivity.this);
			} else if (updateresponseString.toString().length() == 0) {

				DialogClass.createDAlertDialog(RecurringPaymentsActivity.this,
						"Unable to connect the server.Please try again after some time.",
						false);
			} 
			else {

				DialogClass.createDAlertDialog(RecurringPaymentsActivity.this,
						"Recurring Payments@Request is cancelled.",
						false);

			}

		}

		@Override
		protected Object doInBackground(Void... params1) {
			try {
				// Empty amounts become "0.00" before the request is built.
				if (getAuthAmount.equals("")) {
					getAuthAmount = "0.00";
				}
				if (getReqAmount.equals("")) {
					getReqAmount = "0.00";
				}

				if (getRecAmountString.equals("")) {
					getRecAmountString = "0.00";
				}
				if (!getRecStartdateString.equals("")) {
					// Parsing and then formatting puts the date in yyyyMMdd form. Lenient parsing
					// rolls an out-of-range day into the next month. Text that cannot be parsed
					// throws ParseException, and the user is shown the connection error.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
					Date date = dateFormat.parse(getRecStartdateString);
					getRecStartdateString = dateFormat.format(date);
				} else {
					getRecStartdateString = dateStringCancel;

				}

				// The fields are overwritten for every checked item. For an item with several
				// matching rows, the last row wins, so only the last checked item's values reach
				// the request.
				for (int i = 0; i < checked_list.size(); i++) {
					for (int j = 0; j < si_list_items.size(); j++) {

						if (detailsBaseClassesList.get(checked_list.get(i))
								.getSubscriptionid()
								.equals(si_list_items.get(j).get("SI_PAYMT_TOKEN"))) {
							contractNumber = si_list_items.get(j).get("RECNNR");
							VALUE_SI_RECURR_FREQ = si_list_items.get(j).get(
									"SI_RECURR_FREQ");
							VALUE_SI_RECURR_NOI = si_list_items.get(j).get(
									"SI_RECURR_NOI");
							VALUE_SI_RECURR_RECIPT = si_list_items.get(j).get(
									"RECEIPT_NO");
							VALUE_SI_RECURR_AMOUNT = si_list_items.get(j).get(
									"SI_RECURR_AMT");
						}

					}
					// Recreated for each checked item, so only the last checked item's due date
					// survives. If checked_list is empty and no earlier run set datemap,
					// datemap.size() throws, and the catch reports a connection failure.
					datemap = new HashMap<String, String>();
					for (int k = 0; k < details_list.size(); k++) {
						if (detailsBaseClassesList.get(checked_list.get(i))
								.getSubscriptionid()
								.equals(details_list.get(k).get("SI_PAYMT_TOKEN"))) {
							datemap.put("SI_DUE_DATE",
									details_list.get(k).get("SI_DUE_DATE"));
						}
					}
				}
				if (datemap.size() > 0) {
					VALUE_SI_RECURR_DATE = datemap.get("SI_DUE_DATE");
					// Strips dashes, so a due date in YYYY-MM-DD form is sent as YYYYMMDD.
					VALUE_SI_RECURR_DATE = VALUE_SI_RECURR_DATE.replace(
							"-", "");
				}
				// The currency is always sent as AED. ReqAmount, ActualAmount and ActualSIAmount
				// are sent as fixed 0.00 values.
				getReqCurrency = "AED";
				String xml = "";
				for (int i = 0; i < 1; i++) {
					xml += "<ZESRV_CANCEL_PAYMENT>" + "<Partner>"
							+ escapeXml(tenantNumber) + "</Partner>" + "<AuthTime></AuthTime>"
							+ "<AuthAmount>" + escapeXml(getAuthAmount) + "</AuthAmount>"
							+ "<AuthCode>" + escapeXml(getAuthcodeString)
							+ "</AuthCode>" + "<AuthTransRefNumber>"
							+ escapeXml(getAuthTransactionRefno)
							+ "</AuthTransRefNumber>" + "<Decision>"
							+ escapeXml(getDecision) + "</Decision>" + "<ReasonCode>"
							+ escapeXml(getReasonCode) + "</ReasonCode>"
							+ "<ReqAmount>0.00</ReqAmount>"
							+ "<ReqCurrency>" + escapeXml(getReqCurrency)
							+ "</ReqCurrency>" + "<ReqPaymentMethod>"
							+ escapeXml(getReqPymntMethod) + "</ReqPaymentMethod>"
							+ "<ReqProfileID>" + escapeXml(getReqProfileid)
							+ "</ReqProfileID>" + "<ReqRefNumber>"
							+ escapeXml(getRefnumberString) + "</ReqRefNumber>"
							+ "<ReqTransUUID>" + escapeXml(getReqTransactionUuid)
							+ "</ReqTransUUID>" + "<TransactionID>"
							+ escapeXml(gettransactionId) + "</TransactionID>"
							+ "<AuthAVSCode>" + escapeXml(getAuthAvsCode)
							+ "</AuthAVSCode>" + "<AuthAVSRawCode>"
							+ escapeXml(getAuthAvsCodeRw) + "</AuthAVSRawCode>"
							+ "<AuthCVResult>" + escapeXml(getAuthCvReslt)
							+ "</AuthCVResult>" + "<AuthCVResultRAW>"
							+ escapeXml(getAuthCvResltRw) + "</AuthCVResultRAW>"
							+ "<AuthResponse>" + escapeXml(getAuthResponse)
							+ "</AuthResponse>" + "<ReqRecurringAmount>"
							+ escapeXml(VALUE_SI_RECURR_AMOUNT)
							+ "</ReqRecurringAmount>"
							+ "<ReqRecurringFrequency>" + escapeXml(VALUE_SI_RECURR_FREQ)
							+ "</ReqRecurringFrequency>"
							+ "<ReqRecurringStartDate>" + escapeXml(VALUE_SI_RECURR_DATE)
							+ "</ReqRecurringStartDate>"
							+ "<ReqRecurringNoOfInstallments>"
							+ escapeXml(VALUE_SI_RECURR_NOI)
							+ "</ReqRecurringNoOfInstallments>"
							+ "<PaymentToken>" + escapeXml(getPaymentTokenString)
							+ "</PaymentToken>" + "<Message>" + escapeXml(getMessage)
							+ "</Message>" + "<ActualAmount>0.00"
							+ "</ActualAmount>" + "<ActualSIAmount>0.00"
							+ "</ActualSIAmount>"
							+ "</ZESRV_CANCEL_PAYMENT>";
				}
				// Built the same way as the header in GetTextAsyncTask, from the stored USERNAME,
				// PASSWORD and TENANTNUMBER, with each value defaulting to an empty string.
				String header = "<Username>"
						+ escapeXml(prefs.getString("USERNAME", ""))
						+ "</Username>" + "<Password>"
						+ escapeXml(prefs.getString("PASSWORD", ""))
						+ "</Password>" + "<PartnerID>"
						+ escapeXml(prefs.getString("TENANTNUMBER", ""))
						+ "</PartnerID>";
				String body = "<SETSPFM_UPDATE_CANCELLED_REQUEST xmlns=\"http://tempuri.org/\">"
						+ "<sPartnerId>"
						+ escapeXml(tenantNumber)
						+ "</sPartnerId>"
						+ "<oPayment>"
						+ xml
						+ "</oPayment>"
						+ "</SETSPFM_UPDATE_CANCELLED_REQUEST>";
				updateresponseString = CommonFunction.CommonRequest(header,
						body, RecurringPaymentsActivity.this);
				if (updateresponseString.toString().equals("251")) {

				} else {
					XMLParser xmlParser = new XMLParser();
					String xml1 = updateresponseString.toString();
					xmlParser.getDomElement(xml1);
				}
			} catch (Exception e) {
				// Any failure leaves an empty string, which onPostExecute shows as a connection
				// error.
				updateresponseString = "";

			}
			return null;

		}

	}

	

}
