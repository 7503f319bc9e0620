package com.braleria.properties.payments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.braleria.properties.R;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.SharedMethods;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckReplacemetnActivity extends AppCompatActivity implements View.OnClickListener

{

    EditText po_num_edit, phoneNum_edit, address1_edit, address2_edit, city_edit, name_edit;
    Object response,response2,response3,response4,response5,response6,responseInv;

    ProgressDialog addressProgressDialog;
    /**
     * Static, so the list is shared by every instance of this activity.
     */
    static ArrayList<HashMap<String, String>> branch_list_items = new ArrayList<>();
    static ArrayList<HashMap<String, String>> reason_list_items = new ArrayList<>();
    String nameString, address1String, address2String, cityString, postalcodeString, phoneString;

    TextView replacefee_cr, kdfee_cr, total_amount_cr;

    TextView reg_name_tv, reg_address1_tv, reg_address2_tv, reg_city_tv, reg_pobox_tv, reg_phone_tv;
    double getAmountValue =0.0;
    String replaceamountStr, kdamountStr, courieramountStr;
    NumberFormat numberFormat;
    

    TextView innovation_cr;
    String innovationFeeString;

    List<String> branchesList;
    List<String> reasonList;

    
    // Shows the loaded address, fee and list data; a "251" response sends the user to login.
    public class AddressAsyncTask extends AsyncTask<Void, Void, Object>
    {
        @Override
        protected void onPreExecute()
        {
            // The Material dialog theme only exists from API 21, so older devices get the default
            // style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addressProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert );
            }
            else
            {
                addressProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this);
            }
            addressProgressDialog.setMessage("" + getString(R.string.plzWait));
            // The user cannot dismiss the dialog while loading.
            addressProgressDialog.setCancelable(false);
            addressProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Void... strings)
        {

            // No result is returned; onPostExecute reads the activity fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            if (addressProgressDialog != null && addressProgressDialog.isShowing())
            {
                addressProgressDialog.dismiss();
            }
            // Any of the seven responses equal to "251" sends the user to login. Each response
            // must be non-null here, since toString() is called on every one.
            if(response.toString().equals("251") || response2.toString().equals("251") || response3.toString().equals("251") || response4.toString().equals("251") || response6.toString().equals("251") || response5.toString().equals("251")|| responseInv.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(CheckReplacemetnActivity.this);
            } else {
                // An empty first response is treated as a connection failure.
                if (response.toString().length() != 0) {
                    name_edit.setText(nameString);
                    address1_edit.setText(address1String);
                    address2_edit.setText(address2String);
                    city_edit.setText(cityString);
                    po_num_edit.setText(postalcodeString);
                    phoneNum_edit.setText(phoneString);

                    reg_name_tv.setText(nameString);
                    reg_address1_tv.setText(address1String);
                    reg_address2_tv.setText(address2String);
                    reg_city_tv.setText(cityString);
                    reg_pobox_tv.setText(postalcodeString);
                    reg_phone_tv.setText(phoneString);


                    // The replacement fee shown combines the replacement and courier amounts, e.g.
                    // 10 + 5 shows 15. Both strings are parsed once either one is non-empty.
                    if(replaceamountStr.length() != 0 || courieramountStr.length() != 0){
                        replacefee_cr.setText(numberFormat.format(Double.parseDouble(replaceamountStr) + Double.parseDouble(courieramountStr)));
                    }
                    if(kdamountStr.length() != 0){
                        kdfee_cr.setText(numberFormat.format(Double.parseDouble(kdamountStr)));
                    }

                    if(innovationFeeString.length() != 0){
                        innovation_cr.setText(numberFormat.format(Double.parseDouble(innovationFeeString)));
                    }
                        
    
                    // Unlike the guarded fields above, this total parses all four strings
                    // unconditionally, so each must hold a number by now. Example: 0.0 + 10 + 2 +
                    // 5 + 3 shows 20.
                    total_amount_cr.setText("" + numberFormat.format(getAmountValue + Double.parseDouble(replaceamountStr)+ Double.parseDouble(innovationFeeString)+ Double.parseDouble(courieramountStr) + Double.parseDouble(kdamountStr)));
                    //Spinner branch list
                    if (branch_list_items.size() != 0) {

                        // The list is cleared and refilled only when new items arrived, so an
                        // empty result keeps the previous entries.
                        branchesList.clear();

                        for (int i = 0; i < branch_list_items.size(); i++) {

                            branchesList.add(branch_list_items.get(i).get("NAME"));
                        }

                    }
                    //Spinner reason list
                    if (reason_list_items.size() != 0) {

                        reasonList.clear();

                        for (int i = 0; i < reason_list_items.size(); i++) {

                            reasonList.add(reason_list_items.get(i).get("DDTEXT"));
                        }

                    }
                } else {

                    DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@Unable to connect the server.Please try again after some time.", false);

                }
            }

            // Dismisses the dialog again on every path, even if it was already closed above.
            if (addressProgressDialog != null) {
                addressProgressDialog.dismiss();
            }
        }



        
    }
}
