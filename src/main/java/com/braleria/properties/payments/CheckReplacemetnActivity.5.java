package com.braleria.properties.payments;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import com.braleria.properties.DuplicateHashMap;
import com.braleria.properties.R;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.SessionHandler;
import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the four chooser dialogs used by this screen. Id 101 picks the delivery address, 102 the
 * branch, 103 the reason and 104 the image source. Dialogs 101 to 103 share the custom_spinner
 * layout, and each Done button copies the checked row into its own button.
 */
public class CheckReplacemetnActivity extends AppCompatActivity implements View.OnClickListener {

    TextView innovation_cr, working_hours_txt_cr, kdfee_cr, replacefee_cr,
            address1_txt, address2_txt, city_txt, pobox_txt, phone_txt;
    Dialog addressDialog, reasonDialog;
    List<String> reasonList;
    int reasonSelectedPosition;
    TextView namestarTextView, addr1starTextView, addr2starTextView, citystarTextView, total_amount_cr,
            postartTextView, phonestarTextView;
    /**
     * Base amount that every total adds the fee strings onto.
     */
    double getAmountValue;
    int addressSelectedPosition;
    TableLayout branch_address_layout_cr;
    Button addressButton, bt_select_reason;
    Dialog selectDialog;
    TableLayout new_addrlayout;
    EditText et_Note, name_edit, address1_edit, address2_edit, city_edit, po_num_edit;
    EditText phoneNum_edit;
    List<String> addressList;
    Dialog branchDialog;
    NumberFormat numberFormat;
    TableLayout registered_addrlayout;
    Button branch_name_spinner;
    List<String> branchesList;
    DuplicateHashMap listHashMap, listHashMap_reason;
    int branchSelectedPosition;
    /**
     * The four fee strings must be set and numeric before a Done in dialog 101, since each one
     * goes through Double.parseDouble there.
     */
    String addressType_Bank, branchcode_Bank, nameString, address1String, address2String,
            cityString, postalcodeString, phoneString, kdamountStr, innovationFeeString,
            courieramountStr, replaceamountStr, reason_code;
    String fileName;
    File destination;
    boolean fileUploaded;

    /**
     * Each dialog is removed after it is dismissed or cancelled. The next showDialog then calls
     * this method again, so the adapter is rebuilt from the current list and the current selected
     * position.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case 101:
                addressDialog = new Dialog(this);
                addressDialog.setCancelable(true);
                addressDialog.setCanceledOnTouchOutside(true);
                // A window feature must be requested before setContentView. The platform refuses
                // feature requests once content has been added.
                addressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                addressDialog.setContentView(R.layout.custom_spinner);
                addressDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final ListView listView = (ListView) addressDialog.findViewById(R.id.spinnerListview);
                final Button doneBtn = (Button) addressDialog.findViewById(R.id.doneBtn);

                ArrayAdapter mArrayAdapter1 = new ArrayAdapter(this, R.layout.simple_list_item_single_choice, addressList);
                listView.setAdapter(mArrayAdapter1);
                // A row click stores its position at once and Cancel does not undo it. The next
                // opening therefore pre-checks the last clicked row, even if Done was never
                // pressed.
                listView.setItemChecked(addressSelectedPosition, true);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // While SessionHandler.var is set, a click only clears it and does nothing
                        // else. The same guard is used on the other lists and buttons here.
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        addressSelectedPosition = i;
                    }
                });

                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        listView.setItemChecked(addressSelectedPosition, true);
                        // The branch below is chosen by matching this label exactly after
                        // trimming. Renaming an entry in addressList silently skips all of its
                        // view and fee updates.
                        addressButton.setText(listView.getItemAtPosition(addressSelectedPosition).toString());

                        if (addressButton.getText().toString().trim().equals("Registered Address")) {
                            name_edit.setEnabled(false);
                            address1_edit.setEnabled(false);
                            address2_edit.setEnabled(false);
                            city_edit.setEnabled(false);
                            po_num_edit.setEnabled(false);
                            phoneNum_edit.setEnabled(false);

                            name_edit.setText(nameString);
                            address1_edit.setText(address1String);
                            address2_edit.setText(address2String);
                            city_edit.setText(cityString);
                            po_num_edit.setText(postalcodeString);
                            phoneNum_edit.setText(phoneString);

                            // Delivery by address shows the replacement fee with courier added.
                            // With replace 10, courier 5, kd 2, innovation 3 and a base of 100,
                            // this shows 15 and the total shows 120.
                            replacefee_cr.setText(numberFormat.format(Double.parseDouble(replaceamountStr) + Double.parseDouble(courieramountStr)));
                            kdfee_cr.setText("" + numberFormat.format(Double.parseDouble(kdamountStr)));
                            innovation_cr.setText("" + numberFormat.format(Double.parseDouble(innovationFeeString)));
                            total_amount_cr.setText("" + numberFormat.format(getAmountValue + Double.parseDouble(replaceamountStr) +
                                    Double.parseDouble(innovationFeeString)
                                    + Double.parseDouble(courieramountStr) + Double.parseDouble(kdamountStr)));
                            working_hours_txt_cr.setVisibility(View.VISIBLE);
                            working_hours_txt_cr.setText("Courier applicable only for UAE");

                            // Registered Address locks the fields to the stored details and hides
                            // the star markers.
                            new_addrlayout.setVisibility(View.GONE);
                            branch_address_layout_cr.setVisibility(View.GONE);
                            registered_addrlayout.setVisibility(View.VISIBLE);

                            namestarTextView.setVisibility(View.GONE);
                            addr1starTextView.setVisibility(View.GONE);
                            addr2starTextView.setVisibility(View.GONE);
                            citystarTextView.setVisibility(View.GONE);
                            postartTextView.setVisibility(View.GONE);
                            phonestarTextView.setVisibility(View.GONE);
                        } else if (addressButton.getText().toString().trim().equals("New Address")) {

                            name_edit.setEnabled(true);
                            address1_edit.setEnabled(true);
                            address2_edit.setEnabled(true);
                            city_edit.setEnabled(true);
                            po_num_edit.setEnabled(true);
                            phoneNum_edit.setEnabled(true);

                            // New Address unlocks the fields and clears them, so no registered
                            // details carry over.
                            name_edit.setText("");
                            address1_edit.setText("");
                            address2_edit.setText("");
                            city_edit.setText("");
                            po_num_edit.setText("");
                            phoneNum_edit.setText("");

                            replacefee_cr.setText(numberFormat.format(Double.parseDouble(replaceamountStr) +
                                    Double.parseDouble(courieramountStr)));
                            kdfee_cr.setText("" + numberFormat.format(Double.parseDouble(kdamountStr)));
                            innovation_cr.setText("" + numberFormat.format(Double.parseDouble(innovationFeeString)));
                            total_amount_cr.setText("" + numberFormat.format(getAmountValue + Double.parseDouble(replaceamountStr)
                                    + Double.parseDouble(innovationFeeString)
                                    + Double.parseDouble(courieramountStr) + Double.parseDouble(kdamountStr)));

                            working_hours_txt_cr.setText("Courier applicable only for UAE");
                            working_hours_txt_cr.setVisibility(View.VISIBLE);
                            new_addrlayout.setVisibility(View.VISIBLE);
                            branch_address_layout_cr.setVisibility(View.GONE);
                            registered_addrlayout.setVisibility(View.GONE);

                            namestarTextView.setVisibility(View.VISIBLE);
                            addr2starTextView.setVisibility(View.VISIBLE);
                            citystarTextView.setVisibility(View.VISIBLE);
                            postartTextView.setVisibility(View.VISIBLE);
                            phonestarTextView.setVisibility(View.VISIBLE);
                        } else if (addressButton.getText().toString().trim().equals("Collect from Branch")) {

                            working_hours_txt_cr.setVisibility(View.VISIBLE);
                            new_addrlayout.setVisibility(View.GONE);
                            registered_addrlayout.setVisibility(View.GONE);
                            branch_address_layout_cr.setVisibility(View.VISIBLE);

                            // With no branches, only the fees are refreshed and the branch address
                            // views keep whatever they showed before.
                            if (branchesList.size() > 0) {
                                // Always resets to the first branch, whatever
                                // branchSelectedPosition holds.
                                branch_name_spinner.setText("" + branchesList.get(0).toString());
                                new DuplicateHashMap();
                                Map listHashMap = CheckReplacemetnActivity.this.listHashMap;
                                List<String> temp_String = new ArrayList<String>();
                                temp_String.clear();

                                Set<?> set = listHashMap.entrySet();
                                // Get an iterator
                                Iterator<?> i = set.iterator();
                                // Keep the details of the branch whose name is shown
                                while (i.hasNext()) {
                                    // The loop does not stop at a match, so when several entries
                                    // share the shown name the last one in iteration order wins.
                                    Map.Entry me = (Map.Entry) i.next();
                                    if (branch_name_spinner.getText().toString().equals("" + me.getKey().toString())) {
                                        temp_String = (List<String>) me.getValue();
                                    }
                                }

                                // The shown name must match a key, otherwise temp_String stays
                                // empty and get throws. A matched branch list needs at least ten
                                // entries. Indices 1 to 6 fill the views, and 8 and 9 give the
                                // address type and branch code.
                                address1_txt.setText(temp_String.get(1).toString());
                                address2_txt.setText(temp_String.get(2).toString());
                                city_txt.setText(temp_String.get(3).toString());
                                pobox_txt.setText(temp_String.get(4).toString());
                                phone_txt.setText(temp_String.get(5).toString());
                                working_hours_txt_cr.setText(temp_String.get(6).toString());
                                addressType_Bank = temp_String.get(8).toString();
                                branchcode_Bank = temp_String.get(9).toString();

                                replacefee_cr.setText(numberFormat.format(Double.parseDouble(replaceamountStr)));
                                kdfee_cr.setText("" + numberFormat.format(Double.parseDouble(kdamountStr)));
                                innovation_cr.setText("" + numberFormat.format(Double.parseDouble(innovationFeeString)));
                                total_amount_cr.setText("" + numberFormat.format(getAmountValue + Double.parseDouble(replaceamountStr) +
                                        Double.parseDouble(innovationFeeString) + Double.parseDouble(kdamountStr)));
                            } else {
                                replacefee_cr.setText(numberFormat.format(Double.parseDouble(replaceamountStr)));
                                kdfee_cr.setText("" + numberFormat.format(Double.parseDouble(kdamountStr)));
                                innovation_cr.setText("" + numberFormat.format(Double.parseDouble(innovationFeeString)));
                                total_amount_cr.setText("" + numberFormat.format(getAmountValue + Double.parseDouble(replaceamountStr)
                                        + Double.parseDouble(innovationFeeString) + Double.parseDouble(kdamountStr)));

                            }

                        }

                        // Runs after every Done, including one whose label matched none of the
                        // three options.
                        chequeReplaceMentMethod();
                        addressDialog.dismiss();
                        removeDialog(101);

                    }
                });

                addressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dia) {
                        addressDialog.dismiss();
                        removeDialog(101);
                    }
                });

                return addressDialog;
            case 102:
                branchDialog = new Dialog(this);
                branchDialog.setCancelable(true);
                branchDialog.setCanceledOnTouchOutside(true);
                branchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                branchDialog.setContentView(R.layout.custom_spinner);
                branchDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final ListView listView2 = (ListView) branchDialog.findViewById(R.id.spinnerListview);
                final Button doneBtn2 = (Button) branchDialog.findViewById(R.id.doneBtn);

                ArrayAdapter mArrayAdapter2 = new ArrayAdapter(this, R.layout.simple_list_item_single_choice, branchesList);
                listView2.setAdapter(mArrayAdapter2);
                listView2.setItemChecked(branchSelectedPosition, true);

                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        branchSelectedPosition = i;
                    }
                });

                doneBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        // Same lookup as in Collect from Branch. It uses only indices 1 to 6 of
                        // the matched list.
                        listView2.setItemChecked(branchSelectedPosition, true);
                        branch_name_spinner.setText(listView2.getItemAtPosition(branchSelectedPosition).toString());

                        new DuplicateHashMap();
                        Map listHashMap = CheckReplacemetnActivity.this.listHashMap;
                        List<String> temp_String = new ArrayList<String>();
                        temp_String.clear();

                        Set<?> set = listHashMap.entrySet();
                        // Get an iterator
                        Iterator<?> i = set.iterator();
                        // Keep the details of the branch whose name is shown
                        while (i.hasNext()) {
                            Map.Entry me = (Map.Entry) i.next();
                            if (branch_name_spinner.getText().toString().equals("" + me.getKey().toString())) {
                                temp_String = (List<String>) me.getValue();
                            }
                        }

                        address1_txt.setText(temp_String.get(1).toString());
                        address2_txt.setText(temp_String.get(2).toString());
                        city_txt.setText(temp_String.get(3).toString());
                        pobox_txt.setText(temp_String.get(4).toString());
                        phone_txt.setText(temp_String.get(5).toString());
                        working_hours_txt_cr.setText(temp_String.get(6).toString());

                        branchDialog.dismiss();
                        removeDialog(102);
                    }
                });

                branchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dia) {
                        branchDialog.dismiss();
                        removeDialog(102);
                    }
                });

                return branchDialog;

            case 103:
                reasonDialog = new Dialog(this);
                reasonDialog.setCancelable(true);
                reasonDialog.setCanceledOnTouchOutside(true);
                reasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                reasonDialog.setContentView(R.layout.custom_spinner);
                reasonDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ListView listView3 = (ListView) reasonDialog.findViewById(R.id.spinnerListview);
                Button doneBtn3 = (Button) reasonDialog.findViewById(R.id.doneBtn);

                ArrayAdapter mArrayAdapter3 = new ArrayAdapter(this, R.layout.simple_list_item_single_choice, reasonList);
                listView3.setAdapter(mArrayAdapter3);
                listView3.setItemChecked(reasonSelectedPosition, true);


                listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        reasonSelectedPosition = i;
                    }
                });

                // Unlike the other lists, this Done button has no SessionHandler.var check.
                doneBtn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listView3.setItemChecked(reasonSelectedPosition, true);
                        bt_select_reason.setText(listView3.getItemAtPosition(reasonSelectedPosition).toString());

                        // Any casing of "Others" shows the note field. Other reasons hide it and
                        // clear its text, so a note typed earlier is not kept.
                        if (bt_select_reason.getText().toString().equalsIgnoreCase("Others")) {

                            et_Note.setVisibility(View.VISIBLE);
                        } else {

                            et_Note.setVisibility(View.GONE);
                            et_Note.setText("");
                        }

                        new DuplicateHashMap();
                        Map listHashMap_reason = CheckReplacemetnActivity.this.listHashMap_reason;
                        List<String> temp_String = new ArrayList<String>();
                        temp_String.clear();

                        Set<?> set = listHashMap_reason.entrySet();
                        // Get an iterator
                        Iterator<?> i = set.iterator();
                        // Keep the details of the reason that is shown
                        while (i.hasNext()) {
                            Map.Entry me = (Map.Entry) i.next();
                            if (bt_select_reason.getText().toString().equals("" + me.getKey().toString())) {
                                temp_String = (List<String>) me.getValue();
                            }
                        }

                        // The matched reason list needs at least four entries, and its index 3 is
                        // the code kept for the request.
                        reason_code = temp_String.get(3);


                        reasonDialog.dismiss();
                        removeDialog(102);
                    }
                });

                reasonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dia) {
                        reasonDialog.dismiss();
                        removeDialog(102);
                    }
                });

                return reasonDialog;

            case 104:
                selectDialog = new Dialog(this);
                selectDialog.setCancelable(true);
                selectDialog.setCanceledOnTouchOutside(true);
                // requestFeature on the window must also come before setContentView.
                Window window = selectDialog.getWindow();
                window.requestFeature(Window.FEATURE_NO_TITLE);
                selectDialog.setContentView(R.layout.upload_view);
                selectDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                Button show = (Button) selectDialog.findViewById(R.id.cameraButton);
                show.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                show.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The chooser is dismissed before the flag check, so even a swallowed
                        // click closes it and resets fileUploaded.
                        fileUploaded = false;
                        selectDialog.dismiss();

                        removeDialog(104);
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        Calendar now = Calendar.getInstance();
                        // The colons only split the parts apart, and they are rejoined with
                        // hyphens into "upload" plus year, short month name, day, hour, minute and
                        // second. Names are unique only to the second, and the month name follows
                        // the default locale.
                        SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy:MMM:dd:HH:mm:ss");
                        String formattedDate = myDateFormat.format(now.getTime());
                        String[] words = formattedDate.split(":");
                        String yyyy = words[0];
                        String MMM = words[1];
                        String dd = words[2];
                        String HH = words[3];
                        String mm = words[4];
                        String ss = words[5];
                        fileName = "upload" + yyyy + "-" + MMM + "-" + dd + "-" + HH + "-" + mm + "-" + ss;

                        // destination and fileName stay set after this method returns, for when
                        // request code 1 comes back.
                        destination = null;
                        Intent c = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        destination = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
                        // EXTRA_OUTPUT tells the camera app where to write the full-size photo.
                        // The result intent then carries no image data, only the outcome.
                        c.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destination));
                        // Request code 1 marks a camera capture and code 2 a gallery pick, so the
                        // result handler must tell them apart.
                        startActivityForResult(c, 1);
                    }

                });

                Button show1 = (Button) selectDialog.findViewById(R.id.galleryButton);
                show1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                show1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        fileUploaded = false;
                        selectDialog.dismiss();
                        removeDialog(104);
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, 2);
                    }

                });

                Button sdcard = (Button) selectDialog.findViewById(R.id.sdcardbtn);
                sdcard.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                sdcard.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        fileUploaded = false;
                        // Here the flag is checked before dismissing, so a swallowed click leaves
                        // the chooser open.
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        selectDialog.dismiss();
                        removeDialog(104);
                        // Opens the address chooser (101) after this dialog has been removed.
                        showDialog(101);
                    }

                });

                selectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dia) {
                        selectDialog.dismiss();
                        removeDialog(104);
                    }
                });

                return selectDialog;
        }
        // Ids other than 101 to 104 get no dialog.
        return null;
    }
}
