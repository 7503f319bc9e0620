package com.braleria.properties.payments;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.RecurringDetailsBaseClass;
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

public class RecurringPaymentsActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {
    /**
     * Static, so the contents outlive the activity instance and are shared between instances.
     */
    static ArrayList<HashMap<String, String>> si_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> payment_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> etsi_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> details_list = new ArrayList<HashMap<String, String>>();
    Object response;
    ProgressDialog recurringProgressDialog;
    LinearLayout recurringListView;
    Button forwardButton, fromDateButton, toDateButton, subscriptionIdButton, statusButton;
    TextView date_from, date_to, norecurringTextView;
    ObscuredSharedPreferences prefs;
    String spinnerButton, tenantNumber;
    String from_string, to_string, subscription_string, status_string;
    List<String> subscriptionIdList;

    List<RecurringDetailsBaseClass> detailsBaseClassesList;
    /**
     * Maps each raw SI_PAYMT_TOKEN to its payment rows. It must be created before the task runs,
     * because onPreExecute clears it.
     */
    HashMap<String, ArrayList<HashMap<String, String>>> siList;
    public class  RecurringAsyncTask extends AsyncTask<Void, Void, Object> {

        protected void onPostExecute(Object paramAnonymousObject) {
            // Checks the response field, not the parameter, though doInBackground returns that
            // same object. It is never null here, because onPreExecute and the catch block both
            // reset it to "". A response equal to "251" goes to login before any list handling.
            if (response.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(RecurringPaymentsActivity.this);
            } else if (response.toString().length() != 0) {

                subscriptionIdList.clear();
                // The placeholder always sits at index 0, ahead of the de-duplicated tokens.
                subscriptionIdList.add("Select Subscription ID");
                if (si_list_items.size() != 0) {

                    for (int i = 0; i < si_list_items.size(); i++) {
                        // Tokens are normalised through Long.parseLong before the duplicate check,
                        // so "000123" and "123" count as one entry "123". A token that is not a
                        // valid long throws here.
                        if(!subscriptionIdList.contains(String.valueOf(Long.parseLong(si_list_items.get(i).get("SI_PAYMT_TOKEN")))))
                            subscriptionIdList.add(String.valueOf(Long.parseLong(si_list_items.get(i).get("SI_PAYMT_TOKEN"))));


                        // Unlike subscriptionIdList, siList is keyed by the raw token string, so
                        // its keys can keep leading zeros.
                        String paymentKey = si_list_items.get(i).get("SI_PAYMT_TOKEN");
                        ArrayList<HashMap<String, String>> paymentslist = new ArrayList<>();
                        // Payment rows join to their subscription by a case-insensitive match on
                        // the raw token. A subscription with no matching rows still gets an empty
                        // list.
                        for(int j=0;j<payment_list_items.size();j++){
                            if(paymentKey.equalsIgnoreCase(payment_list_items.get(j).get("SI_PAYMT_TOKEN"))){
                                paymentslist.add(payment_list_items.get(j));
                            }
                        }
                        siList.put(paymentKey,paymentslist);

                    }

                    // Runs only after siList is fully grouped. Its result in
                    // detailsBaseClassesList decides which views are shown.
                    loadListValues();
                    if (detailsBaseClassesList.size() > 0) {
                        recurringListView.setVisibility(View.VISIBLE);
                        norecurringTextView.setVisibility(View.GONE);
                        forwardButton.setVisibility(View.VISIBLE);

                    } else {
                        recurringListView.setVisibility(View.GONE);
                        norecurringTextView.setVisibility(View.VISIBLE);
                    }

                } else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    // Hidden when no subscriptions came back, so forwarding needs at least one.
                    forwardButton.setVisibility(View.GONE);
                }
            } else {
                DialogClass.createDAlertDialog(RecurringPaymentsActivity.this, "Recurring Payments@Unable to connect the server.Please try again after some time.", false);
                recurringListView.setVisibility(View.GONE);
                norecurringTextView.setVisibility(View.VISIBLE);
                forwardButton.setVisibility(View.GONE);

            }

            // Null check covers the dialog not having been created.
            if (recurringProgressDialog != null) {
                recurringProgressDialog.dismiss();
            }
        }

        protected void onPreExecute() {
            // The Material dialog theme exists only from Lollipop (API 21), so older devices use
            // the default ProgressDialog style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ProgressDialog recurr = new ProgressDialog(
                        RecurringPaymentsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                recurringProgressDialog = recurr;
            } else {
                ProgressDialog recurr = new ProgressDialog(RecurringPaymentsActivity.this);
                recurringProgressDialog = recurr;
            }
            recurringProgressDialog.setMessage(getString(R.string.plzWait) + "");
            // Not cancelable, so the user cannot dismiss it while the shared lists are being
            // rebuilt. onPostExecute dismisses it on every path.
            recurringProgressDialog.setCancelable(false);
            recurringProgressDialog.show();
            // The lists are static and shared by every instance, so they must be cleared before
            // each request, or results from earlier runs would pile up.
            etsi_list_items.clear();
            payment_list_items.clear();
            si_list_items.clear();
            siList.clear();
            // Resetting response here means a failed or skipped request reaches onPostExecute as
            // "" and shows the connection error.
            response = "";
        }

        protected Object doInBackground(Void... paramAnonymousVarArgs) {
            try {
                response = "";
                String userXml = "<Username>" + prefs.getString("USERNAME", "") + "</Username>" +
                        "<Password>" + prefs.getString("PASSWORD", "") + "</Password>" +
                        "<PartnerID>" + prefs.getString("TENANTNUMBER", "") + "</PartnerID>";

                String soapRequest = "<GetSPFM_SI_GET_LIST xmlns=\"http://tempuri.org/\">" +
                        "<sPartnerID>" + tenantNumber + "</sPartnerID>" +
                        "</GetSPFM_SI_GET_LIST>";
                // userXml carries the stored credentials and partner ID from prefs. The request
                // body uses the tenantNumber field instead.
                response = CommonFunction.CommonRequest(userXml, soapRequest, RecurringPaymentsActivity.this);
                if (!response.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = response.toString();
                    Document doc = parser.getDomElement(xml);
                    NodeList nl1 = doc.getElementsByTagName("SIList");
                    NodeList schedulelist = doc.getElementsByTagName("PaymentDates");

                    // This first pass over PaymentDates keeps only rows whose EVENT is "Scheduled"
                    // (any case). The pass at nl2 below keeps every row.
                    if (schedulelist.getLength() > 0) {
                        for (int i = 0; i < schedulelist.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) schedulelist.item(i);
                            if (parser.getValue(e, "EVENT").equalsIgnoreCase("Scheduled")) {
                                map.put("SI_DUE_DATE", parser.getValue(e, "SI_DUE_DATE"));
                                map.put("PAYMT_NO", parser.getValue(e, "PAYMT_NO"));
                                map.put("EVENT", parser.getValue(e, "EVENT"));
                                map.put("SI_PAYMT_TOKEN", parser.getValue(e, "SI_PAYMT_TOKEN"));
                                details_list.add(map);
                            }
                        }
                    }

                    // Elements with an empty RECNNR are dropped, so si_list_items can be shorter
                    // than the SIList node count.
                    if (nl1.getLength() > 0) {
                        for (int i = 0; i < nl1.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl1.item(i);

                            //Only entries with a RECNNR are kept
                            if (!parser.getValue(e, "RECNNR").equals("")) {
                                map.put("BUKRS", parser.getValue(e, "BUKRS"));
                                map.put("RECNNR", parser.getValue(e, "RECNNR"));
                                map.put("RECEIPT_NO", parser.getValue(e, "RECEIPT_NO"));
                                map.put("SI_PAYMT_TOKEN", parser.getValue(e, "SI_PAYMT_TOKEN"));
                                map.put("SI_RECURR_AMT", parser.getValue(e, "SI_RECURR_AMT"));
                                map.put("SI_RECURR_FREQ", parser.getValue(e, "SI_RECURR_FREQ"));
                                map.put("SI_RECURR_SDATE", parser.getValue(e, "SI_RECURR_SDATE"));
                                map.put("SI_RECURR_NOI", parser.getValue(e, "SI_RECURR_NOI"));
                                map.put("SI_START_DATE", parser.getValue(e, "SI_START_DATE"));
                                map.put("SI_DUE_DATE", parser.getValue(e, "SI_DUE_DATE"));
                                map.put("PAYMT_COMP", parser.getValue(e, "PAYMT_COMP"));
                                map.put("PAYMT_PEND", parser.getValue(e, "PAYMT_PEND"));
                                map.put("STATUS", parser.getValue(e, "STATUS"));
                                map.put("SELECTED", parser.getValue(e, "SELECTED"));
                                map.put("ENABLE_X", parser.getValue(e, "ENABLE_X"));
                                map.put("SI_PAYMT_TN_DIS", parser.getValue(e, "SI_PAYMT_TN_DIS"));
                                map.put("WAERS", parser.getValue(e, "WAERS"));
                                map.put("CELL_COLOR", parser.getValue(e, "CELL_COLOR"));
                                map.put("SI_STATUS_HEADER", parser.getValue(e, "SI_STATUS_HEADER"));
                                map.put("READ_ONLY", parser.getValue(e, "READ_ONLY"));
                                map.put("SI_RECURR_FREQ", parser.getValue(e, "SI_RECURR_FREQ"));
                                map.put("SI_DUE_DATE", parser.getValue(e, "SI_DUE_DATE"));

                                si_list_items.add(map);
                            }
                        }
                    }


                    //Recurring-payments details list
                    NodeList nl2 = doc.getElementsByTagName("PaymentDates");
                    if (nl2.getLength() > 0) {
                        for (int i = 0; i < nl2.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl2.item(i);
                            map.put("SI_PAYMT_TOKEN", parser.getValue(e, "SI_PAYMT_TOKEN"));
                            map.put("INTER_NO", parser.getValue(e, "INTER_NO"));
                            map.put("PAYMT_NO", parser.getValue(e, "PAYMT_NO"));
                            map.put("SI_RECURR_AMT", parser.getValue(e, "SI_RECURR_AMT"));
                            map.put("SI_DUE_DATE", parser.getValue(e, "SI_DUE_DATE"));
                            map.put("EVENT", parser.getValue(e, "EVENT"));
                            map.put("STATUS", parser.getValue(e, "STATUS"));
                            payment_list_items.add(map);
                        }
                    }

                    //ETSI-details list
                    NodeList nl3 = doc.getElementsByTagName("ET_SI_CARD_DETAILS");
                    if (nl3.getLength() > 0) {
                        for (int i = 0; i < nl3.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) nl3.item(i);
                            map.put("MANDT", parser.getValue(e, "MANDT"));
                            map.put("BUKRS", parser.getValue(e, "BUKRS"));
                            map.put("INTER_NO", parser.getValue(e, "INTER_NO"));
                            map.put("PARTNER", parser.getValue(e, "PARTNER"));
                            map.put("PAY_TYPE", parser.getValue(e, "PAY_TYPE"));
                            map.put("AMT", parser.getValue(e, "AMT"));
                            map.put("CURR", parser.getValue(e, "CURR"));
                            map.put("RECEIPT_NO", parser.getValue(e, "RECEIPT_NO"));
                            map.put("AUTH_CODE", parser.getValue(e, "AUTH_CODE"));
                            map.put("CARD_TYPE", parser.getValue(e, "CARD_TYPE"));
                            map.put("BRANCH_CODE", parser.getValue(e, "BRANCH_CODE"));
                            map.put("KUNNR", parser.getValue(e, "KUNNR"));
                            map.put("CMN_PAYM", parser.getValue(e, "CMN_PAYM"));
                            map.put("PAYM_DOC_NO", parser.getValue(e, "PAYM_DOC_NO"));
                            map.put("PAYM_DOC_YEAR", parser.getValue(e, "PAYM_DOC_YEAR"));
                            map.put("PAYM_DATE", parser.getValue(e, "PAYM_DATE"));
                            map.put("HBKID", parser.getValue(e, "HBKID"));
                            map.put("HKTID", parser.getValue(e, "HKTID"));
                            map.put("STATUS", parser.getValue(e, "STATUS"));
                            map.put("DUE_DATE", parser.getValue(e, "DUE_DATE"));
                            map.put("MODIFY_DATE", parser.getValue(e, "MODIFY_DATE"));
                            map.put("SI_PAYMT_TOKEN", parser.getValue(e, "SI_PAYMT_TOKEN"));
                            map.put("REASON", parser.getValue(e, "REASON"));
                            etsi_list_items.add(map);
                        }
                    }
                }
            } catch (Exception e) {
                response = "";
            }
            return response;
        }
    }

    /**
     * Fixed one-group, one-child adapter: the group shows the chosen date range and the child
     * holds the filter buttons.
     */
    private class CutomeAdapter extends BaseExpandableListAdapter {
        LayoutInflater inflater;

        CutomeAdapter() {
            inflater = LayoutInflater.from(RecurringPaymentsActivity.this);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }


        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Inflates a new view on every call and ignores convertView. This re-points the
            // activity's button fields at the latest child each time.
            View childView = inflater.inflate(R.layout.payment_expandablelist_inflater_phase2, parent, false);

            TextView fromTV, toTV;
            fromTV = (TextView) childView.findViewById(R.id.from_tv);
            toTV = (TextView) childView.findViewById(R.id.to_tv);
            fromTV.setText(R.string.rec_date_from);
            toTV.setText(R.string.rec_date_to);

            fromDateButton = (Button) childView.findViewById(R.id.date_from_payments);
            toDateButton = (Button) childView.findViewById(R.id.date_to_payments);
            subscriptionIdButton = (Button) childView.findViewById(R.id.reccur_subscrb_btn);
            statusButton = (Button) childView.findViewById(R.id.reccur_status_btn);

            fromDateButton.setTypeface(CommonFunction.font(RecurringPaymentsActivity.this, "akrobat_bold"));
            toDateButton.setTypeface(CommonFunction.font(RecurringPaymentsActivity.this, "akrobat_bold"));
            subscriptionIdButton.setTypeface(CommonFunction.font(RecurringPaymentsActivity.this, "akrobat_bold"));
            statusButton.setTypeface(CommonFunction.font(RecurringPaymentsActivity.this, "akrobat_bold"));
            // The button labels come from the activity's filter strings. from_string and to_string
            // must be non-null, because getGroupView calls equals on them.
            fromDateButton.setText(from_string);
            toDateButton.setText(to_string);
            subscriptionIdButton.setText(subscription_string);
            statusButton.setText(status_string);
            fromDateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // spinnerButton records which button opened the dialog. This matters because
                    // the subscription and status buttons share dialog id 101.
                    spinnerButton = "";
                    spinnerButton = "from";
                    showDialog(0);
                }
            });

            toDateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    spinnerButton = "";
                    spinnerButton = "to";
                    showDialog(1);
                }
            });

            subscriptionIdButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    spinnerButton = "";
                    spinnerButton = "subscriptionId";
                    // Same dialog id as the status button. spinnerButton is what tells the two
                    // apart.
                    showDialog(101);
                }
            });

            statusButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    spinnerButton = "";
                    spinnerButton = "status";
                    showDialog(101);
                }
            });

            return childView;
        }

        /**
         * Exactly one child under the single group.
         */
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        public Object getGroup(int groupPosition) {
            return null;
        }

        public int getGroupCount() {
            return 1;
        }

        public long getGroupId(int groupPosition) {
            return 0;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            View groupView = inflater.inflate(R.layout.payments_parent_inflater_pfase2_servicerequest, parent, false);

            date_from = (TextView) groupView.findViewById(R.id.date_from);
            date_to = (TextView) groupView.findViewById(R.id.date_to);
            // "From" is the unset label, so the group shows a date-format placeholder until a date
            // is chosen.
            if (from_string.equals("From")) {
                date_from.setText(" DD-MM-YYYY");
            } else {
                date_from.setText(" " + from_string);
            }
            // "To" works the same way as "From" above.
            if (to_string.equals("To")) {
                date_to.setText(" DD-MM-YYYY");
            } else
                date_to.setText(" " + to_string);


            return groupView;

        }

        public boolean hasStableIds() {
            // False because every group and child id is 0.
            return false;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // The child is not selectable. Interaction goes through the buttons' own listeners.
            return false;
        }
    }
}
