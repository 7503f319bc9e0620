/*
 * Finds which leased unit the signed-in tenant's service requests are for, then hands off to a
 * corporate request screen and finishes. A snag request that already names its unit goes straight
 * to the new-request form, with no network call. Otherwise UnitsAsyncTask fetches the leases and
 * fills two parallel lists, which onPostExecute reads. With one unit, that unit opens at once;
 * with several, a picker dialog chooses. The shared response field carries the server result from
 * doInBackground to onPostExecute, where it picks the branch.
 */
package com.braleria.properties;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.CorporateNewServiseRequest;
import com.braleria.properties.unregistered.CorporateServiceList;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * The tenant's e-Services. The requests themselves are handled by the corporate request screens:
 * CorporateServiceList lists a unit's requests (and opens CorporateNewServiseRequest for a new
 * one). This screen only finds the signed-in tenant's unit and hands it over, with the stored
 * email and mobile, then finishes. A snag request from ContractScreenActivity names its unit
 * (productId = TPLNR, request_on_snag) and goes straight to the new-request form.
 */
public class NewServiceRequestScreenActivity extends AppCompatActivity {

    /**
     * DrawlayoutHolder shows it while BaseClass.getclassname names this screen. This screen never
     * sets that name, since it has no drawer or footer of its own.
     */
    public static View footerLayoutId;

    /**
     * Credentials and contact details are read from the obscured LOGINPREFERENCES store.
     */
    ObscuredSharedPreferences prefs;
    ProgressDialog unitsProgressDialog;
    /**
     * Holds the raw server reply. The empty string doubles as "failed or no reply".
     */
    String response = "";
    /**
     * Parallel lists, where index i of unitList is the label shown for the location at index i of
     * fnLocList. Each location appears only once.
     */
    ArrayList<String> unitList = new ArrayList<>(), fnLocList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", Context.MODE_PRIVATE);

        String productId = getIntent().getStringExtra("productId");
        // The snag path needs no lease lookup: request_on_snag becomes the Runit extra and
        // productId the fnLoc, and the activity opens the new-request form directly.
        if (productId != null && !productId.equals("")) {
            openUnit(CorporateNewServiseRequest.class, getIntent().getStringExtra("request_on_snag"), productId);
            return;
        }
        // Without an active connection the task is never started; closeDAlertDialog shows the
        // message instead.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new UnitsAsyncTask().execute();
        } else {
            DialogClass.closeDAlertDialog(this, "Service Request@NetworkConnection not available.", false);
        }
    }

    /**
     * Opens the given corporate request screen for one unit with the extras it reads.
     */
    void openUnit(Class<?> screen, String runit, String fnLoc) {
        // Every extra is written before startActivity. The email and mobile come from stored
        // preferences, so they are empty strings when nothing was saved.
        Intent intent = new Intent(this, screen);
        intent.putExtra("login", "yes");
        intent.putExtra("Runit", runit);
        intent.putExtra("email", prefs.getString("EMAIL", ""));
        intent.putExtra("mobile", prefs.getString("MOBILENUMBER", ""));
        intent.putExtra("fnLoc", fnLoc);
        startActivity(intent);
        // Finishing right after the hand-off keeps this screen, which sets no layout of its own,
        // out of the back stack.
        finish();
    }

    /**
     * Reads the tenant's leases (GetSPFM_LeaseOfCustomer, as ContractScreenActivity does) and keeps
     * one entry per functional location (TPLNR), labelled by REQUEST_ON.
     */
    public class UnitsAsyncTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            // From Lollipop on, the progress dialog uses the Material light alert theme; older
            // devices get the default dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                unitsProgressDialog = new ProgressDialog(NewServiceRequestScreenActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                unitsProgressDialog = new ProgressDialog(NewServiceRequestScreenActivity.this);
            }
            unitsProgressDialog.setMessage(getString(R.string.plzWait));
            // A non-cancelable dialog stops back presses while the lease request is running.
            unitsProgressDialog.setCancelable(false);
            unitsProgressDialog.show();
            // The reply is reset before each run, so an earlier result cannot steer onPostExecute.
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String tenantNumber = prefs.getString("TENANTNUMBER", "");
                // Only the password is HTML-encoded before being placed into the XML credentials;
                // the username and partner ID are inserted as stored.
                String loginString = "<Username>" + prefs.getString("USERNAME", "") + "</Username><Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + tenantNumber + "</PartnerID>";
                String body = "<GetSPFM_LeaseOfCustomer xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber + "</sPartnerID></GetSPFM_LeaseOfCustomer>";
                response = CommonFunction.CommonRequest(loginString, body, NewServiceRequestScreenActivity.this);
                // Parsing runs only for a real reply, not for "251" and not for an empty one; for
                // those two, onPostExecute acts on response alone.
                if (!response.equals("251") && response.length() != 0) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response);
                    NodeList nl = doc.getElementsByTagName("Lease");
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        String fnLoc = parser.getValue(e, "TPLNR");
                        String runit = parser.getValue(e, "REQUEST_ON");
                        // Leases without REQUEST_ON are labelled from two other fields: for
                        // example, SGENR "B2" and UNIT_NO "104" give "B2/104".
                        if (runit.equals("")) {
                            runit = parser.getValue(e, "SGENR") + "/" + parser.getValue(e, "UNIT_NO");
                        }
                        // Leases with an empty TPLNR are skipped. For a repeated TPLNR, the first
                        // lease's label is kept and later ones are ignored, so the two lists stay
                        // the same length.
                        if (!fnLoc.equals("") && !fnLocList.contains(fnLoc)) {
                            fnLocList.add(fnLoc);
                            unitList.add(runit);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or request failure clears response, so onPostExecute shows the "Unable
                // to connect" message.
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The dialog is dismissed first, so no branch below leaves it on screen.
            if (unitsProgressDialog != null && unitsProgressDialog.isShowing()) {
                unitsProgressDialog.dismiss();
            }
            // The checks run in order: "251" sends the user to sign-in, then an empty reply, then
            // zero units, then a single unit, then several units.
            if (response.equals("251")) {
                SharedMethods.gotoLoginCommon(NewServiceRequestScreenActivity.this);
            } else if (response.length() == 0) {
                DialogClass.closeDAlertDialog(NewServiceRequestScreenActivity.this, "Service Request@Unable to connect the server.Please try again after some time.", false);
            } else if (unitList.size() == 0) {
                DialogClass.closeDAlertDialog(NewServiceRequestScreenActivity.this, "Service Request@No Contracts Found.", false);
            } else if (unitList.size() == 1) {
                // With one unit there is nothing to choose, so its request list opens without a
                // dialog.
                openUnit(CorporateServiceList.class, unitList.get(0), fnLocList.get(0));
            } else {
                // Several units: the tenant picks the one the requests are for.
                new AlertDialog.Builder(NewServiceRequestScreenActivity.this)
                        .setTitle("Request On")
                        .setItems(unitList.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The picker's which index points into both parallel lists, so the
                                // chosen label and its location stay matched.
                                openUnit(CorporateServiceList.class, unitList.get(which), fnLocList.get(which));
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the picker without a choice closes this screen as
                                // well.
                                finish();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here avoids leaking the dialog window if the screen is destroyed while the
        // request is still running.
        if (unitsProgressDialog != null && unitsProgressDialog.isShowing()) {
            unitsProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
