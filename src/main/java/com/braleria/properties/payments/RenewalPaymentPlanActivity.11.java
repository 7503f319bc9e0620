package com.braleria.properties.payments;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener
{
	String dateString;
	String getMessage,getRecAmountString,getRecFrequencyString,getAuthAvsCodeRw,getAuthCvResltRw;
	String getRecNumOfInstallString,getRecStartdateString,getPaymentTokenString,getAuthAvsCode,getAuthCvReslt;
	String getDecision,getReqProfileid,getReqTransactionUuid,getReqAmount,getReqCurrency,getReqPymntMethod;
	String getReasonCode, getAuthAmount, getAuthTransactionRefno, getAuthResponse,getStatusString;
	String gettransactionId,getAuthcodeString,getRefnumberString;
	ObscuredSharedPreferences prefs;
	String tenantNumber,selectedPaymentType,dateStringCancel;
	int i;

	/**
	 * String.valueOf turns a null into the text "null". "&" is replaced first so the entities
	 * added by the later replacements are not escaped a second time: "a<b&c" becomes
	 * "a&lt;b&amp;c".
	 */
	private static String xmlText(String value)
	{
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Sends the cancelled-payment record built from this activity's fields. Any exception,
	 * including a null field reaching equals(), leaves the response empty, and the user sees the
	 * connection-failure dialog.
	 */
	private class UpdateCanceleAsyncTask extends AsyncTask<Void, Void, Object>
	{
		String updateresponseString = "";
		@Override
		protected Object doInBackground(Void... arg0)
		{
			try
			{
				String strResponse = "";
				// Throws a NullPointerException when selectedPaymentType is null, which lands in
				// the catch below.
				if (selectedPaymentType.equals("SI"))
				{
					// The date is parsed and written back in the same yyyyMMdd pattern. Text that
					// does not parse throws and ends in the failure dialog. SimpleDateFormat is
					// lenient by default, so an out-of-range month or day rolls into a later date
					// instead of failing.
					SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
					if (!getRecStartdateString.equals(""))
					{
						Date date = inputFormat.parse(getRecStartdateString);
						getRecStartdateString = inputFormat.format(date);
					}
					else
					{
						// An empty start date falls back to dateStringCancel, which is sent as it
						// stands.
						getRecStartdateString = dateStringCancel;
					}
					getStatusString = "A";
					// Empty amounts become "0.00" so each amount element carries a number rather
					// than empty text.
					if (getAuthAmount.equals(""))
					{
						getAuthAmount = "0.00";
					}
					if (getReqAmount.equals(""))
					{
						getReqAmount = "0.00";
					}

					if (getRecAmountString.equals(""))
					{
						getRecAmountString = "0.00";
					}
				}
				else
				{
					if (getAuthAmount.equals(""))
					{
						getAuthAmount = "0.00";
					}
					if (getReqAmount.equals(""))
					{
						getReqAmount = "0.00";
					}
					if (getRecAmountString.equals(""))
					{
						getRecAmountString = "0.00";
					}
					// Outside the SI branch the start date is not parsed, so any non-empty text is
					// passed through unchanged.
					if (getRecStartdateString.equals(""))
					{
						getRecStartdateString = dateStringCancel;
					}
				}
				// Runs exactly once, so strResponse holds a single ZESRV_CANCEL_PAYMENT element.
				for (int i = 0; i < 1; i++)
				{

					strResponse = strResponse + "<ZESRV_CANCEL_PAYMENT>" + "<Partner>" + xmlText(tenantNumber)+ "</Partner>" + "<AuthTime></AuthTime><AuthAmount>" + xmlText(getAuthAmount) + "</AuthAmount>"
							+ "<AuthCode>" + xmlText(getAuthcodeString) + "</AuthCode><AuthTransRefNumber>" + xmlText(getAuthTransactionRefno) + "</AuthTransRefNumber><Decision>" + xmlText(getDecision)
							+ "</Decision><ReasonCode>" + xmlText(getReasonCode) + "</ReasonCode><ReqAmount>" + xmlText(getReqAmount) + "</ReqAmount><ReqCurrency>" + xmlText(getReqCurrency)
							+ "</ReqCurrency><ReqPaymentMethod>" + xmlText(getReqPymntMethod) + "</ReqPaymentMethod><ReqProfileID>" + xmlText(getReqProfileid) + "</ReqProfileID><ReqRefNumber>" + xmlText(getRefnumberString)
							+ "</ReqRefNumber><ReqTransUUID>" + xmlText(getReqTransactionUuid) + "</ReqTransUUID><TransactionID>" + xmlText(gettransactionId) + "</TransactionID><AuthAVSCode>" + xmlText(getAuthAvsCode)
							+ "</AuthAVSCode><AuthAVSRawCode>" + xmlText(getAuthAvsCodeRw) + "</AuthAVSRawCode><AuthCVResult>" + xmlText(getAuthCvReslt) + "</AuthCVResult><AuthCVResultRAW>" + xmlText(getAuthCvResltRw)
							+ "</AuthCVResultRAW><AuthResponse>" + xmlText(getAuthResponse) + "</AuthResponse><ReqRecurringAmount>" + xmlText(getRecAmountString) + "</ReqRecurringAmount><ReqRecurringFrequency>"
							+ xmlText(getRecFrequencyString) + "</ReqRecurringFrequency><ReqRecurringStartDate>" + xmlText(getRecStartdateString) + "</ReqRecurringStartDate><ReqRecurringNoOfInstallments>"
							+ xmlText(getRecNumOfInstallString) + "</ReqRecurringNoOfInstallments><PaymentToken>" + xmlText(getPaymentTokenString) + "</PaymentToken><Message>" + xmlText(getMessage)
							+ "</Message><ActualAmount>0.00</ActualAmount><ActualSIAmount>0.00</ActualSIAmount>" + "</ZESRV_CANCEL_PAYMENT>";
				}

				String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
						+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
						+ "<soap:Header><SecuredWebServiceHeader xmlns=\"http://tempuri.org/\"><Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>"
						+ prefs.getString("PASSWORD", "") + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>"
						+ "</SecuredWebServiceHeader></soap:Header>" + "<soap:Body><SETSPFM_UPDATE_CANCELLED_REQUEST xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId>"
						+ "<oPayment>" + strResponse + "</oPayment></SETSPFM_UPDATE_CANCELLED_REQUEST></soap:Body></soap:Envelope>";

				String newresponseString = CommonFunction.CommonRequest("<Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>"
						+ prefs.getString("PASSWORD", "") + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>",
						"<SETSPFM_UPDATE_CANCELLED_REQUEST xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId>" + "<oPayment>" + strResponse
								+ "</oPayment></SETSPFM_UPDATE_CANCELLED_REQUEST>", RenewalPaymentPlanActivity.this);
				updateresponseString = newresponseString;
				// The exact response "251" is not parsed. It sends the user to login in
				// onPostExecute.
				if (!newresponseString.equals("251"))
				{
					// the response is parsed, but its content is not used
					new XMLParser().getDomElement(newresponseString);
				}
			}
			catch (Exception e)
			{
				updateresponseString = "";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			if(updateresponseString.equals("251"))
			{
				SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);
			}
			else if (updateresponseString.length() != 0)
			{
				DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Request is cancelled.", false);
			} 
			else
			{
				DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Unable to connect the server.Please try again after some time.",
						false);
			}
		}

	}

	/**
	 * Sends the payment-confirm record. On success it goes on to CreatePMLeaseAsyncTask if a
	 * network is connected.
	 */
	public class UpdateConfirmAsyncTask extends AsyncTask<Void, Void, Object>
	{
		String updateresponseString = "";
		@Override
		protected Object doInBackground(Void... arg0)
		{
			try
			{
				String strResponse = "";
				// This branch and the one below overwrite the activity's fields in place, so later
				// code and any later run see the changed values.
				if (selectedPaymentType.equals("SI"))
				{
					SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
					SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

					// Converts yyyyMMdd to yyyy-MM-dd. An empty or malformed start date throws
					// here, and the user gets the connection-failure dialog. After this runs, the
					// field no longer holds the yyyyMMdd form.
					Date date = inputFormat.parse(getRecStartdateString);
					getRecStartdateString = outputFormat.format(date);

					getStatusString = "A";
				}
				else
				{
					// Payments other than SI clear the standing-instruction fields, send a
					// recurring amount of "0.00", and use dateString as the start date.
					getPaymentTokenString = "";
					getRecAmountString = "0.00";
					getRecFrequencyString = "";
					getRecStartdateString = dateString;
					getRecNumOfInstallString = "";
					getStatusString = "";
				}
				// Runs exactly once, so strResponse holds a single ZESRV_OL_PAYMT element.
				for (int i = 0; i < 1; i++)
				{

					strResponse = strResponse + "<ZESRV_OL_PAYMT><MANDT></MANDT><PAYMT_REFNO>" + xmlText(getRefnumberString) + "</PAYMT_REFNO><PARTNER>" + xmlText(tenantNumber)
							+ "</PARTNER><TRANSACTION_ID>" + xmlText(gettransactionId) + "</TRANSACTION_ID><DECISION>" + xmlText(getDecision) + "</DECISION><REQ_PROFILEID>"
							+ xmlText(getReqProfileid) + "</REQ_PROFILEID><REQ_TXN_UUID>" + xmlText(getReqTransactionUuid) + "</REQ_TXN_UUID><REQ_AMOUNT>" + xmlText(getReqAmount) + "</REQ_AMOUNT><REQ_CURRENCY>"
							+ xmlText(getReqCurrency) + "</REQ_CURRENCY><REQ_PYMNT_METHOD>" + xmlText(getReqPymntMethod) + "</REQ_PYMNT_METHOD><REASON_CODE>" + xmlText(getReasonCode) + "</REASON_CODE>"
							+ "<AUTH_AMOUNT>" + xmlText(getAuthAmount) + "</AUTH_AMOUNT><AUTH_CODE>" + xmlText(getAuthcodeString) + "</AUTH_CODE><AUTH_TXN_REFNO>" + xmlText(getAuthTransactionRefno)
							+ "</AUTH_TXN_REFNO><AUTH_RESPONSE>" + xmlText(getAuthResponse) + "</AUTH_RESPONSE><AUTH_AVS_CODE>" + xmlText(getAuthAvsCode) + "</AUTH_AVS_CODE><AUTH_AVS_CODE_RW>"
							+ xmlText(getAuthAvsCodeRw) + "</AUTH_AVS_CODE_RW><AUTH_CV_RESLT>" + xmlText(getAuthCvReslt) + "</AUTH_CV_RESLT><AUTH_CV_RESLT_RW>" + xmlText(getAuthCvResltRw)
							+ "</AUTH_CV_RESLT_RW><AUTH_TIME></AUTH_TIME><SI_PAYMT_TOKEN>" + xmlText(getPaymentTokenString) + "</SI_PAYMT_TOKEN><SI_RECURR_AMT>" + xmlText(getRecAmountString)
							+ "</SI_RECURR_AMT><SI_RECURR_FREQ>" + xmlText(getRecFrequencyString) + "</SI_RECURR_FREQ><SI_RECURR_SDATE>" + xmlText(getRecStartdateString) + "</SI_RECURR_SDATE><SI_RECURR_NOI>"
							+ xmlText(getRecNumOfInstallString) + "</SI_RECURR_NOI><SI_STATUS>" + xmlText(getStatusString) + "</SI_STATUS><MESSAGE>" + xmlText(getMessage) + "</MESSAGE><CREATE_ON>" + xmlText(dateString)
							+ "</CREATE_ON><CREATE_AT>00:00:00</CREATE_AT><CREATE_BY></CREATE_BY><CHANGED_ON>" + xmlText(dateString) + "</CHANGED_ON><CHANGED_AT>00:00:00</CHANGED_AT>"
							+ "<CHANGED_BY></CHANGED_BY><DELETED_X></DELETED_X><ACTUAL_AMOUNT>0.00</ACTUAL_AMOUNT><ACTUAL_SI_AMOUNT>0.00</ACTUAL_SI_AMOUNT><SPOOL_REF_NO>0</SPOOL_REF_NO>"
							+ "<REPROCESSED_ON>" + xmlText(dateString) + "</REPROCESSED_ON><REPROCESSED_AT>00:00:00</REPROCESSED_AT><REPROCESSED_BY></REPROCESSED_BY><CRM_SR_NO></CRM_SR_NO></ZESRV_OL_PAYMT>";
				}

				String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
						+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
						+ "<soap:Header><SecuredWebServiceHeader xmlns=\"http://tempuri.org/\"><Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>"
						+ prefs.getString("PASSWORD", "") + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>"
						+ "</SecuredWebServiceHeader></soap:Header>"
						+ "<soap:Body><SETSPFM_UPDATE_PAYMENT_CONFIRM xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId>" + "<oPayment>" + strResponse
						+ "</oPayment></SETSPFM_UPDATE_PAYMENT_CONFIRM></soap:Body></soap:Envelope>";

				String newresponseString = CommonFunction.CommonRequest("<Username>" + prefs.getString("USERNAME", "") + "</Username>" + "<Password>"
						+ prefs.getString("PASSWORD", "") + "</Password><PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>",
						"<SETSPFM_UPDATE_PAYMENT_CONFIRM xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId>" + "<oPayment>" + strResponse
								+ "</oPayment></SETSPFM_UPDATE_PAYMENT_CONFIRM>", RenewalPaymentPlanActivity.this);
				updateresponseString = newresponseString;
				if (!newresponseString.equals("251"))
				{
					// the response is parsed, but its content is not used
					new XMLParser().getDomElement(newresponseString);
				}
			}
			catch (Exception e)
			{
				updateresponseString = "";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			// "251" goes to login. Any other non-empty response is treated as a confirmed payment.
			if (updateresponseString.equals("251")) {
				SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);
			}
			else if (updateresponseString.length() != 0)
			{

				// Connectivity is checked again before the next request is chained, because it may
				// have dropped while this task ran.
				ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected())
				{
					new CreatePMLeaseAsyncTask().execute();
				} 
				else 
				{
					DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
				}
			}
			else
			{
				DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Unable to connect the server.Please try again after some time.",
						false);
			}
		}

	}

}
