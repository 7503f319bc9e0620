/*
 * Runs one SOAP lookup off the UI thread and delivers its text result to the launching activity.
 * onPreExecute loads the stored login preferences and shows a progress dialog. doInBackground
 * takes four string parameters and, only when method is "GET", calls get, which wraps the stored
 * credentials and the escaped parameters into a request and pulls
 * GETSPFM_CHECK_TRANSACTION_EXISTResult out of the reply. The raw reply is kept in the response
 * field, so onPostExecute can send the user to login instead of calling back when it equals "251".
 */
package com.braleria.properties.payments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.braleria.properties.R;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import java.util.List;

import org.apache.http.NameValuePair;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AsyncRequest extends AsyncTask<String, Integer, String> {

    public final String TARGET_NAME_SPACE = "http://tempuri.org/";

    public String METHOD_NAME_PAYMENT_NO_GENERATE = "GETSPFM_CHECK_TRANSACTION_EXIST";
    public String SOAP_ACTION_PAYMENT_NO_GENERATE = "";
    Context context;
    ObscuredSharedPreferences prefs;
    String method = "GET";
    List<NameValuePair> parameters = null;
    ProgressDialog pDialog = null;
    Object response = "";
    OnAsyncRequestComplete caller;


    public void onProgressUpdate(Integer... progress) {

    }

    @Override
    public void onPreExecute() {
        SOAP_ACTION_PAYMENT_NO_GENERATE = TARGET_NAME_SPACE + METHOD_NAME_PAYMENT_NO_GENERATE;

        // get depends on prefs being set here, so the task must be started through execute, which
        // runs onPreExecute before doInBackground.
        prefs = ObscuredSharedPreferences.getPrefs(context, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("" + context.getString(R.string.plzWait));
        pDialog.show();


    }

    @Override
    public String doInBackground(String... params) {
        // params must hold at least four non-null values in the order partner ID, reccner, process
        // ID, modification flag; fewer throws ArrayIndexOutOfBoundsException and a null throws at
        // toString, both outside get's try block.
        String partnerId = params[0].toString();
        String reccner = params[1].toString();
        String processId = params[2].toString();
        String SI_Modif_Flag = params[3].toString();
        String returnValue = null;
        // Any other method value skips the request and delivers null to the caller.
        if ("GET".equals(method))
            returnValue = get(partnerId, reccner, processId, SI_Modif_Flag);

        return returnValue;
    }

    // Escapes a value for use as XML text; null stays null
    private static String escapeXml(String value) {
        // htmlEncode replaces <, >, &, ' and " with entities, so a partner ID of "A&B" is sent as
        // "A&amp;B" and cannot break the surrounding tags.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private String get(String partnerId, String reccner, String processId, String SI_Modif_Flag) {

        String resultValue = null;
        try {
            String result = "";
            // Reset first, so that if CommonRequest throws, onPostExecute sees an empty reply and
            // calls back with null.
            response = "";
            response = CommonFunction.CommonRequest("<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>",
                    "<GETSPFM_CHECK_TRANSACTION_EXIST xmlns=\"http://tempuri.org/\"><sPartnerID>" + escapeXml(partnerId) + "</sPartnerID><sReccner>" + escapeXml(reccner) + "</sReccner><sProcessID>" + escapeXml(processId) + "</sProcessID><sSI_Modif_Flag>" + escapeXml(SI_Modif_Flag) + "</sSI_Modif_Flag></GETSPFM_CHECK_TRANSACTION_EXIST>", context);

            // For a raw reply of exactly "251", resultValue stays null and no parsing happens;
            // onPostExecute checks the same value.
            if (response.toString().equals("251")) {


            } else {
                //Getting the Objects details in XML formate
                XMLParser parser = new XMLParser();
                org.w3c.dom.Document doc = parser.getDomElement(response.toString());
                NodeList nl = doc.getElementsByTagName("GETSPFM_CHECK_TRANSACTION_EXISTResponse");
                if (nl != null && nl.getLength() != 0) {
                    // Each matching element overwrites result, so the last one wins; with none,
                    // result stays "" and the caller receives an empty string.
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        result = parser.getValue(e, "GETSPFM_CHECK_TRANSACTION_EXISTResult");
                    }

                }
                resultValue = result;
            }

        } catch (Exception e) {
            // Any failure, including a parse error, is printed and yields null.
            e.printStackTrace();
        }
        return resultValue;

    }

    /**
     * The parameter shadows the field: response here is get's parsed result, while this.response
     * is the raw server reply.
     */
    @Override
    public void onPostExecute(String response) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (this.response.toString().equals("251")) {
            SharedMethods.gotoLoginCommon((Activity) context);
        } else {
            caller.asyncResponse(response);
        }
    }

    public interface OnAsyncRequestComplete {
        public void asyncResponse(String response);
    }

    /**
     * Each constructor casts the activity to OnAsyncRequestComplete and throws ClassCastException
     * if it does not implement it; the one-argument form leaves method at "GET".
     */
    public AsyncRequest(Activity a, String method, List<NameValuePair> parameters) {
        //The way we are associating the caller activity with the asyncresponse
        //Interface instance
        caller = (OnAsyncRequestComplete) a;
        context = a;
        this.method = method;
        this.parameters = parameters;
    }

    public AsyncRequest(Activity a, String method) {
        //The way we are associating the caller activity with the asyncresponse
        //Interface instance
        caller = (OnAsyncRequestComplete) a;
        context = a;
        this.method = method;
    }

    public AsyncRequest(Activity a) {
        //The way we are associating the caller activity with the asyncresponse
        //Interface instance
        caller = (OnAsyncRequestComplete) a;
        context = a;

    }
}
