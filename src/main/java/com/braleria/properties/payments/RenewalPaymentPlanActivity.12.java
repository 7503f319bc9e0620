package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener{
    LinearLayout paylistViewLayout;
    /**
     * These lists are static, so all instances of this activity share them and they outlive a
     * single activity instance.
     */
    static ArrayList<HashMap<String, String> > payments_list_items = new ArrayList<HashMap<String, String> >();
    static ArrayList<HashMap<String, String> > contract_payments_list_items = new ArrayList<HashMap<String, String> >();
    String selectedPaymentType,selectedPaymentTypeNew,renewTextString,numberofinstallments;
    double getAmountValue;
    int i;
    String tenantNumber;
    ProgressDialog getTextProgressDialog;
    ObscuredSharedPreferences prefs;

    /**
     * Fetches the renewal text for the selected payment type, then shows the confirmation
     * dialog and starts the payment submission.
     */
    public class GetTextAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * An empty value means no usable reply. "251" means the session expired. Anything else is
         * treated as a server reply.
         */
        Object response2;

        @Override
        protected void onPreExecute() {
            // The Material dialog theme is used only from Lollipop on. Older versions fall back to
            // the default dialog style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getTextProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                getTextProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this);
            }
            getTextProgressDialog.setMessage("" + getString(R.string.plzWait));
            // The progress dialog cannot be cancelled, so the user cannot act on the screen while
            // the request runs.
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();
            // This is reset on every run, so an earlier reply is never reused.
            response2 = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String getTextPackage = "";

                // This walks a fixed view path to reach the button holding the chosen payment
                // type: child 0 of paylistViewLayout, its child 0, the table inside it, row 1,
                // then cell 1. A layout change that breaks this path throws a cast or null error.
                // The catch below turns that into an empty response, so the user sees only the
                // connection-failure message.
                LinearLayout l1 = (LinearLayout) paylistViewLayout.getChildAt(0);
                LinearLayout l2 = (LinearLayout) l1.getChildAt(0);
                TableLayout ruleTableLayout = (TableLayout) l2.getChildAt(0);
                TableRow row = (TableRow) ruleTableLayout.getChildAt(1);
                Button buttonKeyValue2 = (Button) row.getChildAt(1);

                // Only the exact texts "Card" and "Cheque" choose a text alias. Any other label,
                // such as the standing-instruction option, leaves the alias empty in the request.
                if (buttonKeyValue2.getText().equals("Card")) {
                    getTextPackage = "ZESRV/ZPM_502";
                } else if (buttonKeyValue2.getText().equals("Cheque")) {
                    getTextPackage = "ZESRV/ZPM_571";
                }
                // Each stored value is XML-escaped before it goes inside the tags. A missing
                // preference becomes an empty element.
                String plainCredentials = "<Username>" + TextUtils.htmlEncode(prefs.getString("USERNAME", "")) + "</Username><Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + TextUtils.htmlEncode(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                this.response2 = CommonFunction.CommonRequest(plainCredentials, "<GetSPFM_SOTR_GET_TEXT_KEY xmlns=\"http://tempuri.org/\"><sPartnerID>" + TextUtils.htmlEncode(String.valueOf(tenantNumber)) + "</sPartnerID>" +
                        "<sAlias>" + getTextPackage + "</sAlias><sLanguage>EN</sLanguage></GetSPFM_SOTR_GET_TEXT_KEY>",
                        RenewalPaymentPlanActivity.this);
                // "251" is the session-expired reply. It is kept in response2 without parsing, so
                // onPostExecute can send the user to login.
                if (!response2.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = response2.toString();

                    Document doc = parser.getDomElement(xml);
                    NodeList nl = doc.getElementsByTagName("GetSPFM_SOTR_GET_TEXT_KEYResponse");
                    // If several response elements match, each one overwrites renewTextString, so
                    // the last one wins.
                    if (nl.getLength() > 0) {
                        for (int j = 0; j < nl.getLength(); j++) {
                            Element e = (Element) nl.item(j);

                            // The result text is read from this child element of each response
                            // element.
                            renewTextString = parser.getValue(e, "GetSPFM_SOTR_GET_TEXT_KEYResult");
                        }
                    }
                }
            }catch (Exception e){
                // Any failure, from the view lookup, the request or the XML parsing, resets the
                // response to empty. onPostExecute shows an empty response as "Unable to connect
                // the server".
                response2="";
            }
            // The result travels through response2 and renewTextString, not through the return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // onPostExecute dismisses the dialog before showing any result, so the two never
            // overlap.
            if(getTextProgressDialog!=null) {
                getTextProgressDialog.dismiss();
            }

            // The "251" check must come before the length check. Otherwise an expired session
            // would be handled as a normal reply.
            if(response2.toString().equals("251")){
                SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);
            }
            else if (response2.toString().length()!=0) {
                // An empty renewal text means the server sent nothing to show, and the user gets
                // "Information Not Found" instead of the confirmation dialog.
                if (!renewTextString.equals("")) {
                    AlertDialog.Builder alertDialogRenew = new AlertDialog.Builder(RenewalPaymentPlanActivity.this);
                    alertDialogRenew.setTitle("Renewal");
                    // The dialog cannot be dismissed without choosing Proceed or Cancel.
                    alertDialogRenew.setCancelable(false);

                    int c = paylistViewLayout.getChildCount();

                    LinearLayout l1 = (LinearLayout) paylistViewLayout.getChildAt(0);
                    LinearLayout l2 = (LinearLayout) l1.getChildAt(0);
                    TableLayout ruleTableLayout = (TableLayout) l2.getChildAt(0);
                    TableRow row = (TableRow) ruleTableLayout.getChildAt(1);
                    Button buttonKeyValue2 = (Button) row.getChildAt(1);

                    // Both payment types show the same text. With any other label, the dialog has
                    // no message.
                    if (buttonKeyValue2.getText().equals("Card")) {

                        alertDialogRenew.setMessage(renewTextString);
                    } else if (buttonKeyValue2.getText().equals("Cheque")) {
                        alertDialogRenew.setMessage(renewTextString);
                    }
                    alertDialogRenew.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // If the contract payment list is empty, Proceed does nothing.
                            if (contract_payments_list_items.size() != 0) {
                                // Only "1", "2" and "4" are handled. For any other count, Proceed
                                // closes the dialog and does nothing.
                                if (numberofinstallments.equals("1")) {
                                    int c = paylistViewLayout.getChildCount();

                                    LinearLayout l1 = (LinearLayout) paylistViewLayout.getChildAt(0);
                                    LinearLayout l2 = (LinearLayout) l1.getChildAt(0);

                                    TableLayout ruleTableLayout = (TableLayout) l2.getChildAt(0);
                                    TableRow row = (TableRow) ruleTableLayout.getChildAt(1);
                                    Button buttonKeyValue2 = (Button) row.getChildAt(1);

                                    if (buttonKeyValue2.getText().equals("Card")) {
                                        // The one-installment path stores the code in
                                        // selectedPaymentTypeNew. The two- and four-installment
                                        // paths store it in selectedPaymentType.
                                        selectedPaymentTypeNew = "CA";
                                        getAmountValue = 0;
                                        // Only the first plan row's amount is used. A missing or
                                        // non-numeric "AMOUNT" makes parseDouble throw inside the
                                        // click handler.
                                        getAmountValue=Double.parseDouble(payments_list_items.get(0).get("AMOUNT"));
                                        // A submission starts only for a positive amount and an
                                        // active connection.
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                // Each run creates a new task instance, because an
                                                // AsyncTask can be executed only once.
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        }

                                    } else if (buttonKeyValue2.getText().equals("Cheque")) {
                                        selectedPaymentTypeNew="CQ";
                                        getAmountValue = 0;
                                        getAmountValue=Double.parseDouble(payments_list_items.get(0).get("AMOUNT"));
                                        // A cheque amount of zero or less shows an error instead
                                        // of submitting.
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    }
                                } else if (numberofinstallments.equals("2")) {
                                    int c = paylistViewLayout.getChildCount();

                                    // With two or four installments the payment-type table is read
                                    // from child 1 of paylistViewLayout, not child 0.
                                    LinearLayout l1 = (LinearLayout) paylistViewLayout.getChildAt(1);
                                    LinearLayout l2 = (LinearLayout) l1.getChildAt(0);

                                    TableLayout ruleTableLayout = (TableLayout) l2.getChildAt(0);
                                    TableRow row = (TableRow) ruleTableLayout.getChildAt(1);
                                    Button buttonKeyValue2 = (Button) row.getChildAt(1);

                                    // Reading row 3 requires the table to have at least four rows.
                                    // getChildAt returns null for an index out of range, and the
                                    // next call would then fail.
                                    TableRow row1 = (TableRow) ruleTableLayout.getChildAt(3);
                                    Button buttonKeyValue1 = (Button) row1.getChildAt(1);

                                    if (buttonKeyValue2.getText().equals("Card")) {
                                        selectedPaymentType = "CA";
                                        getAmountValue = 0;
                                        // For card, the amounts of all plan rows are summed. For
                                        // example, "1000.50" and "2000" give 3000.5. Cheque and
                                        // standing instructions use only the first row.
                                        for (int i=0; i<payments_list_items.size(); i++) {
                                            getAmountValue = Double.parseDouble(payments_list_items.get(i).get("AMOUNT")) + getAmountValue;
                                        }
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    } else if (buttonKeyValue2.getText().equals("Cheque")) {
                                        selectedPaymentType="CQ";
                                        getAmountValue = 0;
                                        getAmountValue=Double.parseDouble(payments_list_items.get(0).get("AMOUNT"));
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    }

                                    else if (buttonKeyValue2.getText().equals("Standing Instructions From Card")) {
                                        // "SI" is chosen only when the button reads exactly
                                        // "Standing Instructions From Card".
                                        selectedPaymentType="SI";
                                        getAmountValue = 0;
                                        getAmountValue=Double.parseDouble(payments_list_items.get(0).get("AMOUNT"));
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    }
                                } else if (numberofinstallments.equals("4")) {
                                    int c = paylistViewLayout.getChildCount();

                                    LinearLayout l1 = (LinearLayout) paylistViewLayout.getChildAt(1);
                                    LinearLayout l2 = (LinearLayout) l1.getChildAt(0);

                                    TableLayout ruleTableLayout = (TableLayout) l2.getChildAt(0);
                                    TableRow row = (TableRow) ruleTableLayout.getChildAt(1);
                                    Button buttonKeyValue2 = (Button) row.getChildAt(1);

                                    TableRow row1 = (TableRow) ruleTableLayout.getChildAt(3);
                                    Button buttonKeyValue1 = (Button) row1.getChildAt(1);

                                    if (buttonKeyValue2.getText().equals("Card")) {
                                        selectedPaymentType = "CA";
                                        getAmountValue = 0;
                                        // This is the same summing rule as the two-installment
                                        // card path. Every row's "AMOUNT" must parse, or the whole
                                        // sum fails.
                                        for (int i=0; i<payments_list_items.size(); i++) {
                                            getAmountValue = Double.parseDouble(payments_list_items.get(i).get("AMOUNT")) + getAmountValue;
                                        }
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    } else if (buttonKeyValue2.getText().equals("Cheque")) {
                                        selectedPaymentType="CQ";
                                        getAmountValue = 0;
                                        getAmountValue=Double.parseDouble(payments_list_items.get(0).get("AMOUNT"));
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    }

                                    else if (buttonKeyValue2.getText().equals("Standing Instructions From Card")) {
                                        selectedPaymentType="SI";
                                        getAmountValue = 0;
                                        getAmountValue=Double.parseDouble(payments_list_items.get(0).get("AMOUNT"));
                                        if (getAmountValue > 0) {
                                            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            //should check null because in airplane mode it will be null
                                            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
                                            if(isConnected) {
                                                new CreateBACKUPAsyncTask().execute();
                                            }
                                            else {
                                                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@NetworkConnection not available.", false);
                                            }
                                        } else {
                                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Requested amount cannot be processed.", false);
                                        }
                                    }
                                }

                            }
                        }
                    });

                    // Cancel only closes the dialog and starts no request.
                    alertDialogRenew.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    alertDialogRenew.show();

                } else {
                    DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@Information Not Found", false);
                }
            } else {
                // This message covers both a failed request and any exception caught in
                // doInBackground.
                DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Unable to connect the server.Please try again after some time.", false);
            }
        }
    }
}
