package com.braleria.properties.payments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.braleria.properties.R;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Rows and amounts live in static lists, so every instance of this screen shares them. Row count
 * comes from contract_payments_list_items. payments_list_items may be shorter and only supplies
 * amounts.
 */
@SuppressWarnings({"ResourceType", "WrongConstant", "ResultOfMethodCallIgnored"})
public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener{

    static ArrayList<HashMap<String, String>> payments_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> contract_payments_list_items=new ArrayList<HashMap<String, String>>();

    LinearLayout paylistViewLayout;

    NumberFormat numberFormat;

    // Rebuilt on every to-date tap, just before dialog 4 is recreated, as dd-MM-yyyy strings.
    static ArrayList<String> proposedDate=new ArrayList<String>();

    List<String> payModeList,payModeListCard;
    String selectedPaymentType;
    String selectedPaymentTypeNew;
    int paymodeposition,paymodepositionNew;

    private int mYear;
    private int mMonth;
    private int mDay;
    View view;

    // Loop counter kept as a field. The listeners never read it, because it moves on; they use
    // tags or final copies instead.
    int i;
    Calendar calendar;
    Button todateButton;
    String fromDateStrVal,chequeStatus;

    // Clears and rebuilds one row per contract payment. Child index k of paylistViewLayout must
    // equal list index, because every click handler finds rows and buttons by that index. Needs
    // chequeStatus, payModeList, payModeListCard, numberFormat and calendar set beforehand.
    private void getPayInstallments(){
        paylistViewLayout.removeAllViews();
        for (i = 0; i < contract_payments_list_items.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.renewal_payment_plane_inflator_phase2, null);
            final TextView paynumber = (TextView) view.findViewById(R.id_2.payment_installment_no);
            final Button paymodeButton=(Button)view.findViewById(R.id_2.payment_mode_bttn);
            final TextView duedate = (TextView) view.findViewById(R.id_2.payment_due_date);
            final TextView paydate = (TextView) view.findViewById(R.id_2.payment_proposed_date);
            // Shadows the todateButton field. The field is only set in the to-date click handler.
            final Button todateButton=(Button)view.findViewById(R.id_2.proposed_date_to_btn);
            final TextView payamount = (TextView) view.findViewById(R.id_2.payment_amount);


            paynumber.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
            paymodeButton.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
            duedate.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
            paydate.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));
            payamount.setTypeface(CommonFunction.font(RenewalPaymentPlanActivity.this, "akrobat_bold"));

            // chequeStatus must not be null. Only the exact text "true" adds Cheque; "" or any
            // other value gives single-entry lists. Both lists are cleared and refilled with the
            // same content on every row.
            if (!chequeStatus.equals("")) {
                if (chequeStatus.equals("true")){
                    payModeListCard.clear();
                    payModeListCard.add("Card");
                    payModeListCard.add("Cheque");

                    payModeList.clear();
                    payModeList.add("Standing Instructions From Card");
                    payModeList.add("Cheque");
                }else {

                    payModeListCard.clear();
                    payModeListCard.add("Card");

                    payModeList.clear();
                    payModeList.add("Standing Instructions From Card");
                }
            }else {
                payModeListCard.clear();
                payModeListCard.add("Card");

                payModeList.clear();
                payModeList.add("Standing Instructions From Card");
            }
            // The tag carries the row index back into the click handlers. Tag 0 opens the card
            // list, and any other tag opens the standing-instruction list.
            paymodeButton.setTag(i);
            todateButton.setTag(i);
            paynumber.setText(contract_payments_list_items.get(i).get("INSTALLMENTS"));
            final TextView tv=(TextView)view.findViewById(R.id_2.payment_mode_tv);
            final String duedateStr=contract_payments_list_items.get(i).get("PAYMENT_DUE_DATE");
            final String proposedDateStr=contract_payments_list_items.get(i).get("PROPOSED_DATE");
            // Needs at least three dash-separated parts, or indexing [2] throws. The same holds
            // for the proposed date below.
            final String[] duedateStrSplit = duedateStr.split("-"); // yyyy-MM-dd, shown as dd-MM-yyyy
            final String[] proposedDateIteratorStr = proposedDateStr.split("-");
            duedate.setText(duedateStrSplit[2]+"-"+duedateStrSplit[1]+"-"+duedateStrSplit[0]);
            paydate.setText(proposedDateIteratorStr[2]+"-"+proposedDateIteratorStr[1]+"-"+proposedDateIteratorStr[0]);
            todateButton.setText(proposedDateIteratorStr[2]+"-"+proposedDateIteratorStr[1]+"-"+proposedDateIteratorStr[0]);

            // The first installment defaults to Card ("CA"). Every later row defaults to standing
            // instructions ("SI"), so selectedPaymentType ends as "SI" whenever there are two or
            // more rows.
            if (i==0){
                paymodeButton.setText("Card");
                tv.setVisibility(View.GONE);
                paymodeButton.setVisibility(View.VISIBLE);
                paydate.setVisibility(View.VISIBLE);
                todateButton.setVisibility(View.GONE);
                paymodeButton.setBackgroundResource(R.drawable.round_square_blue);
                paymodeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.pickericon), null);
                paymodeButton.setTextColor(getResources().getColor(R.color.text_color_white));
                selectedPaymentTypeNew="CA";
            }else {

                paymodeButton.setText("Standing Instructions From Card");
                tv.setVisibility(View.GONE);
                paymodeButton.setVisibility(View.VISIBLE);
                paydate.setVisibility(View.VISIBLE);
                todateButton.setVisibility(View.GONE);
                paymodeButton.setClickable(true);
                paymodeButton.setEnabled(true);
                paymodeButton.setBackgroundResource(R.drawable.round_square_blue);
                paymodeButton.setGravity(Gravity.CENTER);
                paymodeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.pickericon), null);
                paymodeButton.setTextColor(getResources().getColor(R.color.text_color_white));
                selectedPaymentType="SI";

            }


            // Rows past the end of payments_list_items keep an empty amount. AMOUNT must parse as
            // a double, or this throws.
            if(i<payments_list_items.size()) {
                String amountStr = numberFormat.format(Double.parseDouble(payments_list_items.get(i).get("AMOUNT")));
                payamount.setText(amountStr);
            }

            // The first-row dialog compares this against the child index. It is only used there,
            // so in practice it is 0.
            final int position=i;
            paymodeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int payBttnTag=Integer.parseInt(paymodeButton.getTag().toString());
                    if (payBttnTag==0){
                        if (payModeListCard.size() > 0) {
                            final Dialog dialog = new Dialog(RenewalPaymentPlanActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_spinner);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            Button custSpinnerDonebtn = (Button) dialog.findViewById(R.id_2.doneBtn);
                            ListView custSpinnerListvw = (ListView) dialog.findViewById(R.id_2.spinnerListview);
                            ArrayAdapter custSpinneradapter;
                            custSpinneradapter = new ArrayAdapter(RenewalPaymentPlanActivity.this, R.layout.simple_list_item_single_choice, payModeListCard);
                            custSpinnerListvw.setAdapter(custSpinneradapter);
                            // Preselects the last card choice. The index is shared by all dialogs
                            // of this kind.
                            custSpinnerListvw.setItemChecked(paymodepositionNew, true);
                            custSpinnerListvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                public void onItemClick(AdapterView<?> parent, final View view,
                                                        int position, long id) {
                                    paymodepositionNew = position;

                                }

                            });
                            custSpinnerDonebtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only the clicked row takes the chosen text. Its choice then
                                    // rewrites every later row.
                                    int count = paylistViewLayout.getChildCount();
                                    for (int k = 0; k < count; k++) {
                                        // Each row: LinearLayout > LinearLayout > TableLayout; table row 1 holds the pay mode button
                                        View v = paylistViewLayout.getChildAt(k);
                                        LinearLayout ll = (LinearLayout) ((LinearLayout) v).getChildAt(0);
                                        TableLayout tl = (TableLayout) ll.getChildAt(0);
                                        TableRow tr = (TableRow) tl.getChildAt(1);
                                        Button mainpaymodeButton = (Button) tr.getChildAt(1);
                                        if (k == position) {
                                            mainpaymodeButton.setText(payModeListCard.get(paymodepositionNew).toString());
                                            // Cheque on the first installment forces all later
                                            // rows to Cheque and locks them as plain black text.
                                            // The loop starts at 1 so the first row keeps its own
                                            // button.
                                            if (mainpaymodeButton.getText().equals("Cheque")) {
                                                for (int s = 1; s < count; s++) {
                                                    View vNew = paylistViewLayout.getChildAt(s);
                                                    LinearLayout llNew = (LinearLayout) ((LinearLayout) vNew).getChildAt(0);
                                                    TableLayout tlNew = (TableLayout) llNew.getChildAt(0);
                                                    TableRow trNew = (TableRow) tlNew.getChildAt(1);
                                                    Button mainpaymodeButtonNew = (Button) trNew.getChildAt(1);
                                                    mainpaymodeButtonNew.setText("Cheque");
                                                    mainpaymodeButtonNew.setClickable(false);
                                                    mainpaymodeButtonNew.setEnabled(false);
                                                    mainpaymodeButtonNew.setBackgroundColor(Color.TRANSPARENT);
                                                    mainpaymodeButtonNew.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                                    mainpaymodeButtonNew.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                                    mainpaymodeButtonNew.setTextColor(getResources().getColor(R.color.text_color_black));
                                                }
                                            } else if (mainpaymodeButton.getText().equals("Card")) {
                                                for (int s = 1; s < count; s++) {
                                                    View vNew = paylistViewLayout.getChildAt(s);
                                                    LinearLayout llNew = (LinearLayout) ((LinearLayout) vNew).getChildAt(0);
                                                    TableLayout tlNew = (TableLayout) llNew.getChildAt(0);
                                                    TableRow trNew = (TableRow) tlNew.getChildAt(1);
                                                    Button mainpaymodeButtonNew = (Button) trNew.getChildAt(1);
                                                    mainpaymodeButtonNew.setText("Standing Instructions From Card");
                                                    mainpaymodeButtonNew.setClickable(true);
                                                    mainpaymodeButtonNew.setEnabled(true);
                                                    mainpaymodeButtonNew.setBackgroundResource(R.drawable.round_square_blue);
                                                    // Card is index 0 of the card list, so this makes
                                                    // the later-row dialog preselect index 0, the
                                                    // standing-instruction entry that was just written.
                                                    paymodeposition = paymodepositionNew;
                                                    mainpaymodeButtonNew.setGravity(Gravity.CENTER);
                                                    mainpaymodeButtonNew.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.pickericon), null);
                                                    mainpaymodeButtonNew.setTextColor(getResources().getColor(R.color.text_color_white));
                                                }

                                            }

                                        }
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                        }

                    }else {
                        if (payModeList.size() > 0) {
                            final Dialog dialog = new Dialog(RenewalPaymentPlanActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_spinner);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            Button custSpinnerDonebtn = (Button) dialog.findViewById(R.id_2.doneBtn);
                            ListView custSpinnerListvw = (ListView) dialog.findViewById(R.id_2.spinnerListview);
                            ArrayAdapter custSpinneradapter;
                            custSpinneradapter = new ArrayAdapter(RenewalPaymentPlanActivity.this, R.layout.simple_list_item_single_choice, payModeList);
                            custSpinnerListvw.setAdapter(custSpinneradapter);
                            custSpinnerListvw.setItemChecked(paymodeposition, true);
                            custSpinnerListvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                public void onItemClick(AdapterView<?> parent, final View view,
                                                        int position, long id) {
                                    paymodeposition = position;

                                }

                            });
                            custSpinnerDonebtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int count = paylistViewLayout.getChildCount();
                                    // A choice from any later row is applied to all later rows,
                                    // not just the one tapped. Row 0 is skipped.
                                    for (int k = 1; k < count; k++) {
                                        View v = paylistViewLayout.getChildAt(k);
                                        LinearLayout ll = (LinearLayout) ((LinearLayout) v).getChildAt(0);
                                        TableLayout tl = (TableLayout) ll.getChildAt(0);
                                        TableRow tr = (TableRow) tl.getChildAt(1);
                                        final Button mainpaymodeButton = (Button) tr.getChildAt(1);
                                        // Table row 3 holds the to-date button at child 1 and the
                                        // amount at child 2. A layout change breaks these casts.
                                        TableRow trForTextView = (TableRow) tl.getChildAt(3);
                                        final TextView monthlyAmt = (TextView) trForTextView.getChildAt(2);
                                        final Button todateButton=(Button)trForTextView.getChildAt(1);
                                        mainpaymodeButton.setText(payModeList.get(paymodeposition).toString());
                                        // Index 0 (standing instructions) shows the to-date picker
                                        // and hides the amount. Any other choice does the reverse.
                                        if (paymodeposition == 0) {
                                            monthlyAmt.setVisibility(View.GONE);
                                            todateButton.setVisibility(View.VISIBLE);
                                        } else {
                                            monthlyAmt.setVisibility(View.VISIBLE);
                                            todateButton.setVisibility(View.GONE);
                                        }

                                    }
                                    dialog.dismiss();

                                }
                            });
                            dialog.show();

                        } else {
                            DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@No PaymentModes are available.", false);
                        }
                    }
                }
            });

            todateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row index comes from the tag set when the row was built.
                    final int position=(Integer) todateButton.getTag();
                    final String proposedDateVal=contract_payments_list_items.get(position).get("PROPOSED_DATE");
                    final String[] proposedDateStrSplit = proposedDateVal.split("-");
                    View v1 = paylistViewLayout.getChildAt(position);
                    LinearLayout ll = (LinearLayout) ((LinearLayout) v1).getChildAt(0);
                    TableLayout tl = (TableLayout) ll.getChildAt(0);
                    TableRow trForEndDate = (TableRow) tl.getChildAt(2);
                    TableRow trForTo = (TableRow) tl.getChildAt(3);
                    // Points the field at this row's to-date button, not the shadowing local from
                    // row creation.
                    RenewalPaymentPlanActivity.this.todateButton = (Button) trForTo.getChildAt(1);
                    // The start date is read from the displayed date in table row 2, which is in
                    // dd-MM-yyyy form.
                    TextView tv = (TextView) trForEndDate.getChildAt(1);
                    fromDateStrVal="";
                    fromDateStrVal=tv.getText().toString().trim();
                    mDay = Integer.parseInt(tv.getText().toString().trim().split("-")[0].toString());
                    // Calendar months are zero-based, so the displayed month is reduced by 1.
                    mMonth = Integer.parseInt(tv.getText().toString().trim().split("-")[1].toString()) - 1;
                    mYear = Integer.parseInt(tv.getText().toString().trim().split("-")[2].toString());
                    // All three fields are set before any get, so the lenient Calendar normalizes
                    // them together. For example, 28-02-2023 sets day 35 of February, which reads
                    // back as 07-03-2023. calendar must already be non-null.
                    calendar.set(Calendar.DAY_OF_MONTH, mDay+7);
                    calendar.set(Calendar.MONTH, mMonth);
                    calendar.set(Calendar.YEAR, mYear);
                    int month = calendar.get(Calendar.MONTH)+1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int year = calendar.get(Calendar.YEAR);

                    String formatted_date="";
                    String formatted_month="";
                    formatted_date=String.valueOf(day).trim();
                    formatted_month=String.valueOf(month).trim();
                    // Zero-pads to two digits, e.g. 7 becomes "07", so the end date matches the
                    // dd-MM-yyyy start date.
                    if (formatted_month.length()==1){
                        formatted_month="0"+formatted_month;
                    }
                    if (formatted_date.length()==1){
                        formatted_date="0"+formatted_date;
                    }
                    // These now hold the end of the seven-day window, with a zero-based month.
                    mDay = Integer.parseInt(formatted_date);
                    mMonth = Integer.parseInt(formatted_month) - 1;
                    mYear = year;
                    proposedDate.clear();
                    // Both bounds are passed as dd-MM-yyyy text. Each Date returned is written
                    // back into proposedDate in that same form.
                    List<Date> dates = getDates(fromDateStrVal, formatted_date+"-"+formatted_month+"-"+year);
                    for (Date date : dates) {
                        DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                        DateFormat yearFormat = new SimpleDateFormat("yyyy");
                        DateFormat monthFormat = new SimpleDateFormat("MM");
                        DateFormat dayFormat = new SimpleDateFormat("dd");
                        String dd = "" + dayFormat.format(date);
                        String mm = "" + monthFormat.format(date);
                        String yyyy = "" + yearFormat.format(date);
                        String daymonthyear = dd + "-" + mm + "-" + yyyy;
                        proposedDate.add(daymonthyear);
                    }

                    // showDialog reuses a dialog it has already created for an id. Removing it
                    // first forces dialog 4 to be built again from the fresh proposedDate.
                    RenewalPaymentPlanActivity.this.removeDialog(4);
                    RenewalPaymentPlanActivity.this.showDialog(4);

                }
            });
            // Rows are appended in list order. This keeps child index equal to the tag and to
            // position, which the handlers above depend on.
            paylistViewLayout.addView(view);
        }

    }

}
