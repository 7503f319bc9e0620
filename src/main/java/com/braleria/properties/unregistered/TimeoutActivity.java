/*
 * Base activity that ends the session after a period with no interaction. One static MyCounter
 * timer is shared by every instance; each lifecycle callback, back press and user interaction
 * cancels and restarts it, and onResume replaces it with a new one bound to the resumed activity.
 * When it runs out, onFinish checks connectivity. Online, LogOut_asyncTask sends the stored
 * credentials in a logout request, then clears prefs and opens LandingScreen. Offline, it clears
 * prefs and opens a login screen straight away.
 */
package com.braleria.properties.unregistered;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.braleria.properties.LandingScreen;
import com.braleria.properties.LoginScreenActivity;
import com.braleria.properties.LoginScreenActivity2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TimeoutActivity  extends AppCompatActivity {

    /**
     * Static so every subclass shares the one store loaded in onCreate; LogOut_asyncTask reads
     * USERNAME, PASSWORD and TENANTNUMBER from it, and both logout paths clear it.
     */
    public static ObscuredSharedPreferences prefs;
    public static ObscuredSharedPreferences prefsststus;
    String logoutmessage = "",captcha,uuid;
    String response = "";
    protected static final String TAG = "wasl properties";
    /**
     * Static, so only one countdown runs across all activities; onFinish sets it to null, which
     * stops the callbacks below from restarting it until the next onResume creates a new one.
     */
    public static MyCounter timer;

    /**
     * 15 minutes without interaction before auto logout; the 1000 ms ticks do
     * nothing.
     */
    long tmrstartTime = SessionHandler.DISCONNECT_TIMEOUT;
    /**
     * Tick period passed to CountDownTimer; it only sets how often onTick is called.
     */
    long tmrinterval = 1000;     //every 1 second
    @Override
    public void onBackPressed() {
        // CountDownTimer.start restarts from the full duration, so cancel then start resets the
        // countdown. Super is not called, so the back press does not close the activity.
        if(timer != null) {
            timer.cancel();
            timer.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh builder has no detections enabled, so this installs an empty VM policy in place
        // of any set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Loaded only once per process; later activities reuse the same static instance.
        if (prefs == null)
            prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", Context.MODE_PRIVATE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(timer != null) {
            timer.cancel();
            timer.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(timer != null) {
            timer.cancel();
            // A new counter is built rather than restarting the old one because MyCounter is an
            // inner class that calls getSystemService and startActivity on the activity that
            // created it, so the timer must belong to the activity now in front.
            timer = new MyCounter(tmrstartTime, tmrinterval);
            timer.start();
        }else{
            timer = new MyCounter(tmrstartTime, tmrinterval);
            timer.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(timer != null) {
            timer.cancel();
            timer.start();
        }
    }

    @Override
    public void onStop() {
        if(timer != null) {
            timer.cancel();
            timer.start();
        }
        super.onStop();
    }

    @Override
    public void onUserInteraction(){
        // The framework calls this for every touch, key or trackball event, so any interaction
        // pushes the logout back by the full timeout.
        if(timer != null) {
            timer.cancel();
            timer.start();
        }
    }


    // Async Task to log the user out on the server
    private class LogOut_asyncTask extends AsyncTask<Void, Void, Object> {

        String message = "";
        NodeList nodelist;
        NodeList nodeError;

        //onPreExecute method
        @Override
        protected void onPreExecute() {
            // Reset the shared fields so values from an earlier run don't carry into this one.
            response = "";
            logoutmessage = "";
        }

        // doInBackground method
        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                // Credentials are HTML-escaped so characters such as < or & don't break the XML
                // body; missing keys become empty strings.
                String soapRequestData = "<Username>"+TextUtils.htmlEncode(prefs.getString("USERNAME",""))+"</Username><Password>"+TextUtils.htmlEncode(prefs.getString("PASSWORD",""))+"</Password><PartnerID>"+TextUtils.htmlEncode(prefs.getString("TENANTNUMBER",""))+"</PartnerID>";
                String soapActionString = "<setAD_logoutUser  xmlns=\"http://tempuri.org/\"></setAD_logoutUser>"+"";

                response = CommonFunction.CommonRequest(soapRequestData,soapActionString,TimeoutActivity.this);

                // Parsing the response xml
                XMLParser parser = new XMLParser();

                String xml = response;
                Document doc = parser.getDomElement(xml); // getting DOM element

                nodelist = doc.getElementsByTagName("setAD_logoutUserResponse");
                if (nodelist.getLength() != 0) {
                    for (int i = 0; i < nodelist.getLength(); i++) {
                        Element e = (Element) nodelist.item(i);
                        // If several response elements exist, the last one's result is kept.
                        logoutmessage = parser.getValue(e, "setAD_logoutUserResult");
                    }
                }
            } catch (Exception e) {
                // Any failure, including a parse error, leaves response empty, which onPostExecute
                // then reads.
                response = "";
            }
            return response;
        }
        @Override
        protected void onPostExecute(Object result) {

            // Either way the local session is cleared and the landing screen shown
            if (response.length() != 0) {
                // Clearing the whole store removes the saved credentials, so the user must sign in
                // again.
                prefs.edit().clear().apply();
                Intent j = new Intent(TimeoutActivity.this, LandingScreen.class);
                j.putExtra("login", "no");
                // CLEAR_TOP closes the activities above an existing LandingScreen in the task
                // instead of stacking a new one on top.
                j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(j);

            } else {
                prefs.edit().clear().apply();
                Intent j = new Intent(TimeoutActivity.this, LandingScreen.class);
                j.putExtra("login", "no");
                j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(j);
            }
        }
    }

    ////////////inner class for auto logout////////////////////////////

    private class MyCounter extends CountDownTimer {

        private MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {

            // Null the shared field first so the lifecycle callbacks that fire as the next screen
            // opens don't restart the expired timer.
            if(timer != null){
                timer.cancel();
                timer = null;
            }


            // Only the active network is checked; with none connected, the server logout is
            // skipped and the session ends locally.
            ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                // log out on the server
                new LogOut_asyncTask().execute();
            }else{

                prefs.edit().clear().apply();
                // hasMarshMellow picks which of two login screens to show; both get login=no and
                // CLEAR_TOP, as in the online path.
                if(CommonFunction.hasMarshMellow()) {
                    Intent j = new Intent(TimeoutActivity.this, LoginScreenActivity.class);
                    j.putExtra("login", "no");
                    j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(j);
                }else{
                    Intent j = new Intent(TimeoutActivity.this, LoginScreenActivity2.class);
                    j.putExtra("login", "no");
                    j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(j);
                }
            }

        }
    }



}//end of the class
