package com.braleria.properties.payments;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.RecurringDetailsBaseClass;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecurringPaymentsActivity extends AppCompatActivity implements View.OnClickListener,
        AsyncRequest.OnAsyncRequestComplete {

    /**
     * Static, so it is shared by every instance and outlives the activity; it holds the row
     * indices of checked contracts and is kept sorted ascending.
     */
    public static ArrayList<Integer> checked_list = new ArrayList<>();
    NumberFormat numberFormat;
    LinearLayout recurringListView;
    List<RecurringDetailsBaseClass> detailsBaseClassesList;
    int multiselection;
    String dueDateString;

    public void getRecurringAdapter() {
        // Clearing first lets this method be called again to rebuild the list without duplicating
        // rows.
        recurringListView.removeAllViews();

        for (int i = 0; i < detailsBaseClassesList.size(); i++) {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.recurring_payment_inflater_phase2,
                    null);

            TextView contract_number_tv, subscription_id_tv;
            LinearLayout cheque_details_LinearLayout;
            contract_number_tv = (TextView) view.findViewById(R.id_2.recur_contract_number);
            subscription_id_tv = (TextView) view.findViewById(R.id_2.recur_subscription_id);
            cheque_details_LinearLayout = (LinearLayout) view.findViewById(R.id_2.recur_linear_layout);

            TextView recur_contract_le, recur_subscription_le;
            recur_contract_le = (TextView) view.findViewById(R.id_2.recur_contract_number_label);
            recur_subscription_le = (TextView) view.findViewById(R.id_2.recur_subscription_id_label);

            recur_contract_le.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            recur_subscription_le.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            contract_number_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
            subscription_id_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));

            final ImageView checkview_recurring_ImageView = (ImageView) view.findViewById(R.id_2.checkview_recurring);
            // The row index becomes the checkbox view id, which is what goes into checked_list;
            // tag 0 means unchecked and 1 means checked.
            checkview_recurring_ImageView.setId(i);
            checkview_recurring_ImageView.setTag(0);
            view.setTag(i);

            // A read key of "X", in any case, leaves the checkbox disabled.
            if (!detailsBaseClassesList.get(i).getReadKey().equalsIgnoreCase("X"))
                checkview_recurring_ImageView.setEnabled(true);
            else
                checkview_recurring_ImageView.setEnabled(false);

            detailsBaseClassesList.get(i).getContractnumber();
            // Parsing drops leading zeros, so "00123" shows as "123"; a non-numeric value throws
            // NumberFormatException.
            contract_number_tv.setText(String.valueOf(Integer.parseInt(detailsBaseClassesList.get(i).getContractnumber())));

            subscription_id_tv.setText(" "
                    + String.valueOf(Long.parseLong(detailsBaseClassesList.get(i).getSubscriptionid())));
            List<String> setupdates_List = new ArrayList<>();
            final List<String> duedatesList = new ArrayList<>();
            List<String> installmentslist = new ArrayList<>();
            List<String> payment_amount_list = new ArrayList<>();
            List<String> status_list = new ArrayList<>();

            setupdates_List.addAll(detailsBaseClassesList.get(i).getSetupdateList());
            duedatesList.addAll(detailsBaseClassesList.get(i).getDuedateList());
            installmentslist.addAll(detailsBaseClassesList.get(i).getInstallmentsList());
            payment_amount_list.addAll(detailsBaseClassesList.get(i).getAmountList());
            status_list.addAll(detailsBaseClassesList.get(i).getStatusList());
            cheque_details_LinearLayout.removeAllViews();


            // The setup date list sets the count, so each of the other per-installment lists must
            // have at least that many entries or get(j) throws.
            for (int j = 0; j < setupdates_List.size(); j++) {

                LayoutInflater layoutInflater_cheque_data = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View view_cheque_details = layoutInflater_cheque_data.inflate(
                        R.layout.cheque_details_inflate_phase2, null);

                view_cheque_details.setTag(j);

                TextView state_tv, installments_tv, check_date_tv, check_amount_tv;
                state_tv = (TextView) view_cheque_details.findViewById(R.id_2.status_tv);
                installments_tv = (TextView) view_cheque_details.findViewById(R.id_2.installments_tv);
                check_date_tv = (TextView) view_cheque_details.findViewById(R.id_2.check_date);
                check_amount_tv = (TextView) view_cheque_details.findViewById(R.id_2.check_amount);


                state_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                installments_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                check_date_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                check_amount_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));

                ImageView state_ImageView = (ImageView) view_cheque_details.findViewById(R.id_2.state_checkview);
                state_ImageView.setVisibility(View.GONE);

                String dueDateaccording = duedatesList.get(j);
                // The date must have three dash-separated parts; they are shown in reverse order,
                // so "A-B-C" displays as "C-B-A".
                String dueDate[] = dueDateaccording.split("-");
                check_date_tv.setText(getString(R.string.rec_due) + " " + dueDate[2] + "-" + dueDate[1] + "-" + dueDate[0]);
                installments_tv.setText(getString(R.string.rec_installmet) + " " + Integer.parseInt(installmentslist.get(j)));
                double chequeAmount = Double.parseDouble(payment_amount_list.get(j));
                // numberFormat must be set before this method runs.
                check_amount_tv.setText(numberFormat.format(chequeAmount));
                state_tv.setText(getString(R.string.acc_stmt_cheque_status) + " " + status_list.get(j));
                cheque_details_LinearLayout.addView(view_cheque_details);

            }

            checkview_recurring_ImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Walk up to the contract row and down to the status text of its first installment
                    LinearLayout thirdparent = (LinearLayout) checkview_recurring_ImageView.getParent();
                    LinearLayout fourthParent = (LinearLayout) thirdparent.getParent();
                    // These child indexes follow the exact nesting of the two inflated layouts;
                    // reordering either layout breaks these casts.
                    LinearLayout fifthParent = (LinearLayout) fourthParent.getChildAt(2);
                    LinearLayout sixthParent = (LinearLayout) fifthParent.getChildAt(0);
                    LinearLayout seventhParent = (LinearLayout) sixthParent.getChildAt(0);
                    LinearLayout eightParent = (LinearLayout) seventhParent.getChildAt(1);
                    TextView installMentTextView = (TextView) eightParent.getChildAt(0);
                    // Index 1 is the first word after the label, so this depends on the status
                    // label being a single word; the check against "Modified" is case-sensitive.
                    String state_status[] = installMentTextView.getText().toString().split(" ");
                    if (!state_status[1].toString().trim().equals("Modified")) {

                        // Tags are stored as Integers, so they are compared through their string
                        // form.
                        if (checkview_recurring_ImageView.getTag().toString().equals("0")) {

                            checkview_recurring_ImageView.setTag(1);
                            checkview_recurring_ImageView.setImageResource(R.drawable.check_box_with_tick);
                            checked_list.add(checkview_recurring_ImageView.getId());
                            Collections.sort(checked_list);
                            multiselection++;
                            // Only the most recently checked contract's last due date is kept,
                            // reordered to day-month-year.
                            String dueDateaccording = duedatesList.get(duedatesList.size() - 1);
                            String dueDate[] = dueDateaccording.split("-");
                            dueDateString = dueDate[2] + "-" + dueDate[1] + "-" + dueDate[0];

                        } else {
                            checkview_recurring_ImageView.setTag(0);
                            checkview_recurring_ImageView.setImageResource(R.drawable.check_box);
                            // indexOf gives a position, so this removes by index rather than by
                            // value; the id is present because checking added it.
                            checked_list.remove(checked_list.indexOf(checkview_recurring_ImageView.getId()));
                            Collections.sort(checked_list);
                            multiselection--;
                            // Unchecking any row clears the date, even when other rows stay
                            // checked.
                            dueDateString = "";
                        }
                    } else {
                        if (checkview_recurring_ImageView.getTag().toString().equals("0")) {

                            checkview_recurring_ImageView.setImageResource(R.drawable.check_box);

                        }

                        DialogClass.createDAlertDialog(RecurringPaymentsActivity.this,
                                "Recurring Payments@Only scheduled contracts are allowed to modify.", false);

                    }

                }

            });

            recurringListView.addView(view);
        }
    }

}
