/*
 * Sends this device's push token to a SOAP web service off the main thread, then acts on the reply
 * on the UI thread. The constructor captures the partner ID, device UUID, private-message flag and
 * token, and opens the login preferences. doInBackground builds a header from the stored
 * credentials and an escaped body, sends both through CommonFunction.CommonRequest and keeps the
 * reply in the response field. onPostExecute reads that field, not its argument, which is always
 * null.
 */
package com.braleria.properties.pushnotification;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.braleria.properties.gettersetters.GetterSetter;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SharedMethods;

@SuppressWarnings("deprecation")
public class GcmRegistrationAsyncTask extends AsyncTask<String, String, String> {

    private GoogleCloudMessaging gcm;
    private Context context;

    private static final String SENDER_ID = "GCM_SENDER_ID_PLACEHOLDER";

    private String partID="";
    private String uuid="";
    private String cond="";
    private String tokenid="";
    private String status="";
    private String respMsg = "";

    public String SOAP_ACTION = "";
    public String METHOD_NAME_PUSH_DETAILS = "SETSPFM_NOTIFICAIONS_DEVICE_IDS";
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    String response = "";
    ObscuredSharedPreferences prefs;

    public GcmRegistrationAsyncTask(Activity context ,String partID,String uuid, String cond, String tokenid) {
        this.context = context;
        this.partID= partID;
        this.uuid = uuid;
        this.cond = cond;
        this.tokenid = tokenid;
        // The request header reads USERNAME, PASSWORD and TENANTNUMBER from these preferences,
        // with empty strings where a key is missing.
        prefs = ObscuredSharedPreferences.getPrefs(context, "LOGINPREFERENCES", context.MODE_PRIVATE);
    }

    /**
     * Escapes XML-special characters so a value containing < or & cannot break the envelope; null
     * passes through and becomes the text null when concatenated.
     */
    private static String escapeXml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            SOAP_ACTION = TARGET_NAME_SPACE + METHOD_NAME_PUSH_DETAILS;
            String soapmsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SecuredWebServiceHeader xmlns=\"http://tempuri.org/\"><Username></Username><Password></Password><PartnerID></PartnerID></SecuredWebServiceHeader></soap:Header><soap:Body><SETSPFM_NOTIFICAIONS_DEVICE_IDS xmlns=\"http://tempuri.org/\"><sMACID>" + uuid + "</sMACID><sDeviceID>" + tokenid + "</sDeviceID><sPartnerID>" + partID + "</sPartnerID><sPlatform>ADR</sPlatform><sPrivateMsgAllowed>" + cond + "</sPrivateMsgAllowed></SETSPFM_NOTIFICAIONS_DEVICE_IDS></soap:Body></soap:Envelope>";
            String header = "<Username>" + escapeXml(prefs.getString("USERNAME", "")) + "</Username><Password>" + escapeXml(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + escapeXml(prefs.getString("TENANTNUMBER","")) + "</PartnerID>";
            String body = "<SETSPFM_NOTIFICAIONS_DEVICE_IDS xmlns=\"http://tempuri.org/\">" + "<sMACID>" + escapeXml(uuid) + "</sMACID>" + "<sDeviceID>" + escapeXml(tokenid) + "</sDeviceID>" + "<sPartnerID>" + escapeXml(partID) + "</sPartnerID>" + "<sPlatform>ADR</sPlatform>" + "<sPrivateMsgAllowed>" + escapeXml(cond) + "</sPrivateMsgAllowed>" + "</SETSPFM_NOTIFICAIONS_DEVICE_IDS>";
            response = CommonFunction.CommonRequest(header, body,context);

            if (response.equals("251")) {

            }
        }
        catch (Exception e) {
            e.printStackTrace();

            // Clearing response on any failure sends onPostExecute down the non-251 path, where an
            // empty reply never contains the success text.
            response = "";
        }
        return null;
    }

    @Override
    protected void onPostExecute(String msg) {
        // On a 251 reply the context is cast back to Activity, which the constructor's parameter
        // type guarantees, and handed to SharedMethods.gotoLoginCommon.
        if (response.equals("251")) {

           SharedMethods.gotoLoginCommon((Activity) context);

        } else {
           // The shared GetterSetter string is set to 1 only when the flag is X in any case and
           // the reply contains the update success text; otherwise nothing changes.
           if(cond.equalsIgnoreCase("X")) {
               if(response.contains("Device Information is Updated Successfully")){
                   GetterSetter.getInstance().setString("1");

               }
           }
        }
    }
}
