package com.braleria.properties.payments;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.braleria.properties.FileDetailsClass;
import com.braleria.properties.location.Permissions;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.SessionHandler;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for cheque replacement. It collects a delivery choice (registered address, new address or
 * branch collection), a date, a reason, notes and supporting documents. On submission it sends one
 * of two requests through async tasks once a network is available.
 */
public class CheckReplacemetnActivity extends AppCompatActivity implements View.OnClickListener {

    TextView working_hours_txt_cr, browseButton, uploadCopyEdit, uploadButton;
    Button addressButton,branch_name_spinner, bt_select_reason, next_button_cr,next_button_request_cheque , bt_select_date;
    EditText name_edit, phoneNum_edit, po_num_edit, city_edit, address1_edit, address2_edit, et_Note;
    TextView pobox_txt, city_txt, phone_txt, address1_txt, address2_txt;
    /**
     * Static, so the branch list outlives one instance of the activity and is shared by all of
     * them.
     */
    static ArrayList<HashMap<String, String>> branch_list_items = new ArrayList<HashMap<String, String>>();

    List<String> addressList, reasonList;
    File file;
    /**
     * Static, so the path and name chosen for upload are shared by all instances. The upload
     * button reads them at click time.
     */
    static String absolutePath, selectedFileName;
    String fileName, fileType, fileSize, fileContent, locationMapString, addressTypeString, branchCodeString, nameString, address1String, address2String, cityString, postalcodeString, phoneString, workingHoursString, selected_address_type, selected_address_branchcode, selected_address_name, selected_address_address1, selected_address_address2, selected_address_city, selected_address_postalcode, selected_address_phoneNum, selected_address_workinghrs, selected_address_locationurl;
    String reg_address_type, reg_address_branchcode, reg_address_name, reg_address_address1, reg_address_address2, reg_address_city, reg_address_postalcode, reg_address_phoneNum, reg_address_workinghrs, reg_address_locationurl;
    String collect_from_branch_type, collect_from_branch_branchcode, collect_from_branch_name, collect_from_branch_address1, collect_from_branch_address2, collect_from_branch_city, collect_from_branch_postalcode, collect_from_branch_phoneNum, collect_from_branch_workinghrs, collect_from_branch_locationurl;
    String innovationFeeString;
    String kdamountStr,courieramountStr;
	/**
	 * strtotal_ammount holds its last successful sum if a later parse fails.
	 */
	double getAmountValue, strtotal_ammount;
	String replaceamountStr;
    String addressType_Bank, branchcode_Bank;
    boolean hasFile, noSize;
    List<List<String>> fileList;
    List<String> fileDataList;
    List<com.braleria.properties.FileDetailsClass> fileDetailsList;
    /**
     * fileUploaded gates submission through next_button_request_cheque. It starts false, so at
     * least one upload attempt is required.
     */
    boolean fileUploaded = false;
    private String selectedDate;
    String str_selected_date, str_reason, str_Notes;


    @Override
    public void onClick(View v) {

        // While SessionHandler.var is set, a click on any view does nothing except clear the flag,
        // so exactly one click is absorbed.
        if (SessionHandler.var) {
            SessionHandler.var = false;

        } else if (v == addressButton) {
            // Dialog ids 101–104 are passed to showDialog. Each list-backed picker opens only when
            // its list is non-empty, otherwise a message explains why.
            if (addressList.size() > 0) {
                showDialog(101);

            } else {
                // Title and message travel as one string joined by "@", the form every DialogClass
                // call here uses.
                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "No Addresses are Available.", false);
            }
        } else if(v == bt_select_date){
            selectDate();
        }
        else if(v == bt_select_reason){

            if (reasonList.size() > 0) {
                showDialog(103);

            } else {
                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,
                        "Cheque Replacement" + "@" + "No reasons are Available.", false);
            }
        } else if (v == branch_name_spinner) {
            if (branch_list_items.size() > 0) {
                showDialog(102);
            } else {
                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "No Branches are Available.", false);
            }
        }

        else if (v == next_button_cr) {
            // The flow is chosen by the exact label on addressButton. Any text other than the
            // three labels tested here makes this click do nothing.
            if (addressButton.getText().toString().equals("Registered Address")) {
                reg_address_type = addressTypeString;
                reg_address_branchcode = branchCodeString;
                reg_address_name = nameString;
                reg_address_address1 = address1String;
                reg_address_address2 = address2String;
                reg_address_city = cityString;
                reg_address_postalcode = postalcodeString;
                reg_address_phoneNum = phoneString;
                reg_address_workinghrs = workingHoursString;
                reg_address_locationurl = locationMapString;

                // The branch-collection group is reset to empty strings, so values left from an
                // earlier "Collect from Branch" click are not sent with a registered address.
                collect_from_branch_type = "";
                collect_from_branch_branchcode = "";
                collect_from_branch_name = "";
                collect_from_branch_address1 = "";
                collect_from_branch_address2 = "";
                collect_from_branch_city = "";
                collect_from_branch_postalcode = "";
                collect_from_branch_phoneNum = "";
                collect_from_branch_workinghrs = "";
                collect_from_branch_locationurl = "";

                // selected_address_* always mirrors whichever group (registered/new or branch) is
                // filled. The request reads one address set no matter which option was taken.
                selected_address_type = reg_address_type;
                selected_address_branchcode = reg_address_branchcode;
                selected_address_name = reg_address_name;
                selected_address_address1 = reg_address_address1;
                selected_address_address2 = reg_address_address2;
                selected_address_city = reg_address_city;
                selected_address_postalcode = reg_address_postalcode;
                selected_address_phoneNum = reg_address_phoneNum;
                selected_address_workinghrs = reg_address_workinghrs;
                selected_address_locationurl = reg_address_locationurl;

                // getActiveNetworkInfo() returns null when no network is active, so the null test
                // must come before isConnected().
                ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                if (netInfo1 != null && netInfo1.isConnected()) {
                    // This button starts CreateBACKUPAsyncTask without the date, reason or file
                    // checks used by next_button_request_cheque.
                    new CreateBACKUPAsyncTask().execute();
                } else {
                    DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "NetworkConnection not available.", false);
                }
            } else if (addressButton.getText().toString().equals("New Address")) {
                reg_address_type = addressTypeString;
                reg_address_branchcode = branchCodeString;
                // New-address values are read from the edit fields at click time, not kept from
                // earlier input.
                reg_address_name = name_edit.getText().toString();
                reg_address_address1 = address1_edit.getText().toString();
                reg_address_address2 = address2_edit.getText().toString();
                reg_address_city = city_edit.getText().toString();
                reg_address_postalcode = po_num_edit.getText().toString();
                reg_address_phoneNum = phoneNum_edit.getText().toString();
                reg_address_workinghrs = workingHoursString;
                reg_address_locationurl = locationMapString;

                collect_from_branch_type = "";
                collect_from_branch_branchcode = "";
                collect_from_branch_name = "";
                collect_from_branch_address1 = "";
                collect_from_branch_address2 = "";
                collect_from_branch_city = "";
                collect_from_branch_postalcode = "";
                collect_from_branch_phoneNum = "";
                collect_from_branch_workinghrs = "";
                collect_from_branch_locationurl = "";

                selected_address_type = addressTypeString;
                selected_address_branchcode = branchCodeString;
                selected_address_name = name_edit.getText().toString();
                selected_address_address1 = address1_edit.getText().toString();
                selected_address_address2 = address2_edit.getText().toString();
                selected_address_city = city_edit.getText().toString();
                selected_address_postalcode = po_num_edit.getText().toString();
                selected_address_phoneNum = phoneNum_edit.getText().toString();
                selected_address_workinghrs = workingHoursString;
                selected_address_locationurl = locationMapString;

                // The fields above are assigned before validation, so they hold the typed values
                // even when a check below fails and no request is sent.
                if (name_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponmentt" + "@" + "Please enter Name.", false);
                } else if (address2_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponmentt" + "@" + "Please enter Address1.", false);
                } else if (city_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponmentt" + "@" + "Please enter City.", false);
                } else if (po_num_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponmentt" + "@" + "Please enter Postal Code.", false);
                } else if (phoneNum_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponmentt" + "@" + "Please enter Phone Number.", false);
                } else {
                    ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                    if (netInfo1 != null && netInfo1.isConnected()) {
                        new CreateBACKUPAsyncTask().execute();
                    } else {
                        DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponmentt" + "@" + "NetworkConnection not available.", false);
                    }
                }
            } else if (addressButton.getText().toString().equals("Collect from Branch")) {
                // The address group is emptied for branch collection, so only the branch fields
                // carry values.
                reg_address_type = "";
                reg_address_branchcode = "";
                reg_address_name = "";
                reg_address_address1 = "";
                reg_address_address2 = "";
                reg_address_city = "";
                reg_address_postalcode = "";
                reg_address_phoneNum = "";
                reg_address_workinghrs = "";
                reg_address_locationurl = "";

                // Type and branch code come from the stored branch fields, while the remaining
                // values are read from the labels shown on screen at click time.
                collect_from_branch_type = addressType_Bank;
                collect_from_branch_branchcode = branchcode_Bank;
                collect_from_branch_name = branch_name_spinner.getText().toString();
                collect_from_branch_address1 = address1_txt.getText().toString();
                collect_from_branch_address2 = address2_txt.getText().toString();
                collect_from_branch_city = city_txt.getText().toString();
                collect_from_branch_postalcode = pobox_txt.getText().toString();
                collect_from_branch_phoneNum = phone_txt.getText().toString();
                collect_from_branch_workinghrs = working_hours_txt_cr.getText().toString();
                // Branch collection never carries a location URL.
                collect_from_branch_locationurl = "";

                selected_address_type = addressType_Bank;
                selected_address_branchcode = branchcode_Bank;
                selected_address_name = branch_name_spinner.getText().toString();
                selected_address_address1 = address1_txt.getText().toString();
                selected_address_address2 = address2_txt.getText().toString();
                selected_address_city = city_txt.getText().toString();
                selected_address_postalcode = pobox_txt.getText().toString();
                selected_address_phoneNum = phone_txt.getText().toString();
                selected_address_workinghrs = working_hours_txt_cr.getText().toString();
                selected_address_locationurl = "";

                ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                if (netInfo1 != null && netInfo1.isConnected()) {
                    new CreateBACKUPAsyncTask().execute();
                } else {
                    DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "NetworkConnection not available.", false);
                }
            }
        } else if (v == next_button_request_cheque) {

            // The total is assigned only after all four strings parse. If any is null or not
            // numeric, the exception is caught and strtotal_ammount keeps its earlier value.
            // Example: 100 + 50 + 20 + 5 + 10 gives 185.0.
            try {
                strtotal_ammount = getAmountValue + Double.parseDouble(replaceamountStr) + Double.parseDouble(courieramountStr) + Double.parseDouble(innovationFeeString) + Double.parseDouble(kdamountStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (addressButton.getText().toString().equals("Registered Address")) {
                reg_address_type = addressTypeString;
                reg_address_branchcode = branchCodeString;
                reg_address_name = nameString;
                reg_address_address1 = address1String;
                reg_address_address2 = address2String;
                reg_address_city = cityString;
                reg_address_postalcode = postalcodeString;
                reg_address_phoneNum = phoneString;
                reg_address_workinghrs = workingHoursString;
                reg_address_locationurl = locationMapString;

                collect_from_branch_type = "";
                collect_from_branch_branchcode = "";
                collect_from_branch_name = "";
                collect_from_branch_address1 = "";
                collect_from_branch_address2 = "";
                collect_from_branch_city = "";
                collect_from_branch_postalcode = "";
                collect_from_branch_phoneNum = "";
                collect_from_branch_workinghrs = "";
                collect_from_branch_locationurl = "";

                selected_address_type = reg_address_type;
                selected_address_branchcode = reg_address_branchcode;
                selected_address_name = reg_address_name;
                selected_address_address1 = reg_address_address1;
                selected_address_address2 = reg_address_address2;
                selected_address_city = reg_address_city;
                selected_address_postalcode = reg_address_postalcode;
                selected_address_phoneNum = reg_address_phoneNum;
                selected_address_workinghrs = reg_address_workinghrs;
                selected_address_locationurl = reg_address_locationurl;

                str_selected_date = selectedDate;
                str_reason = bt_select_reason.getText().toString().trim();
                str_Notes = et_Note.getText().toString().trim();

                // Checks run in this order: date, reason, notes (only when the reason is "Others",
                // ignoring case), then uploaded file. The first failure shows its dialog and
                // stops. selectedDate must not be null here, and an empty string means no date has
                // been chosen.
                if (str_selected_date.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please select Date.", false);
                }
                else if (str_reason.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please select Reason.", false);
                } else if (str_reason.equalsIgnoreCase("Others") && str_Notes.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please enter notes.", false);
                } else if (!fileUploaded) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please upload selected file.", false);
                    fileUploaded = false;
                } else {
                    ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                    if (netInfo1 != null && netInfo1.isConnected()) {
                        // The request task starts only after every check passed and a connected
                        // network was found.
                        new GET_PM_CHEQUE_POSTPONE_Asyntask().execute();
                    } else {
                        DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "NetworkConnection not available.", false);
                    }
                }


            } else if (addressButton.getText().toString().equals("New Address")) {
                reg_address_type = addressTypeString;
                reg_address_branchcode = branchCodeString;
                reg_address_name = name_edit.getText().toString();
                reg_address_address1 = address1_edit.getText().toString();
                reg_address_address2 = address2_edit.getText().toString();
                reg_address_city = city_edit.getText().toString();
                reg_address_postalcode = po_num_edit.getText().toString();
                reg_address_phoneNum = phoneNum_edit.getText().toString();
                reg_address_workinghrs = workingHoursString;
                reg_address_locationurl = locationMapString;

                collect_from_branch_type = "";
                collect_from_branch_branchcode = "";
                collect_from_branch_name = "";
                collect_from_branch_address1 = "";
                collect_from_branch_address2 = "";
                collect_from_branch_city = "";
                collect_from_branch_postalcode = "";
                collect_from_branch_phoneNum = "";
                collect_from_branch_workinghrs = "";
                collect_from_branch_locationurl = "";

                selected_address_type = addressTypeString;
                selected_address_branchcode = branchCodeString;
                selected_address_name = name_edit.getText().toString();
                selected_address_address1 = address1_edit.getText().toString();
                selected_address_address2 = address2_edit.getText().toString();
                selected_address_city = city_edit.getText().toString();
                selected_address_postalcode = po_num_edit.getText().toString();
                selected_address_phoneNum = phoneNum_edit.getText().toString();
                selected_address_workinghrs = workingHoursString;
                selected_address_locationurl = locationMapString;

                str_selected_date = selectedDate;
                str_reason = bt_select_reason.getText().toString().trim();
                str_Notes = et_Note.getText().toString().trim();
                // Same checks as the registered-address flow. The new-address fields are checked
                // only after these pass.
                if (str_selected_date.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please select Date.", false);
                } else if (str_reason.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please select Reason.", false);
                } else if (str_reason.equalsIgnoreCase("Others") && str_Notes.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please enter notes.", false);
                }
                else if (!fileUploaded) {
                  DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please upload selected file.", false);
                  fileUploaded = false;
                }
                else if (name_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "Please enter Name.", false);
                } else if (address2_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "Please enter Address1.", false);
                } else if (city_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "Please enter City.", false);
                } else if (po_num_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "Please enter Postal Code.", false);
                } else if (phoneNum_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "Please enter Phone Number.", false);
                }
                else  {
                    ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                    if (netInfo1 != null && netInfo1.isConnected()) {
                        new GET_PM_CHEQUE_POSTPONE_Asyntask().execute();
                    } else {
                        DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "NetworkConnection not available.", false);
                    }
                }
            } else if (addressButton.getText().toString().equals("Collect from Branch")) {
                reg_address_type = "";
                reg_address_branchcode = "";
                reg_address_name = "";
                reg_address_address1 = "";
                reg_address_address2 = "";
                reg_address_city = "";
                reg_address_postalcode = "";
                reg_address_phoneNum = "";
                reg_address_workinghrs = "";
                reg_address_locationurl = "";

                collect_from_branch_type = addressType_Bank;
                collect_from_branch_branchcode = branchcode_Bank;
                collect_from_branch_name = branch_name_spinner.getText().toString();
                collect_from_branch_address1 = address1_txt.getText().toString();
                collect_from_branch_address2 = address2_txt.getText().toString();
                collect_from_branch_city = city_txt.getText().toString();
                collect_from_branch_postalcode = pobox_txt.getText().toString();
                collect_from_branch_phoneNum = phone_txt.getText().toString();
                collect_from_branch_workinghrs = working_hours_txt_cr.getText().toString();
                collect_from_branch_locationurl = "";

                selected_address_type = addressType_Bank;
                selected_address_branchcode = branchcode_Bank;
                selected_address_name = branch_name_spinner.getText().toString();
                selected_address_address1 = address1_txt.getText().toString();
                selected_address_address2 = address2_txt.getText().toString();
                selected_address_city = city_txt.getText().toString();
                selected_address_postalcode = pobox_txt.getText().toString();
                selected_address_phoneNum = phone_txt.getText().toString();
                selected_address_workinghrs = working_hours_txt_cr.getText().toString();
                selected_address_locationurl = "";

                str_selected_date = selectedDate;
                str_reason = bt_select_reason.getText().toString().trim();
                str_Notes = et_Note.getText().toString().trim();
                // Branch collection has no address-field checks; only date, reason, notes and file
                // are required.
                if (str_selected_date.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please select Date.", false);
                } else if (str_reason.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please select Reason.", false);
                } else if (str_reason.equalsIgnoreCase("Others") && str_Notes.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please enter notes.", false);
                }
                else if (!fileUploaded) {
                   DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please upload selected file.", false);
                   fileUploaded = false;
                }
                else  {
                    ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                    if (netInfo1 != null && netInfo1.isConnected()) {
                        new GET_PM_CHEQUE_POSTPONE_Asyntask().execute();
                    } else {
                        DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "NetworkConnection not available.", false);
                    }
                }
            }
        } else if (v == browseButton) {
            // Dialog 104 opens only when the permission check returns true.
            if (Permissions.checkAndAskForPermissions(CheckReplacemetnActivity.this, Permissions.PermissionsLists.CAM)) {
                showDialog(104);
            }
        } else if (v == uploadButton) {
            // An empty field means no file has been chosen, and nothing is read from disk.
            if (uploadCopyEdit.getText().toString().equals("")) {
                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Check Replacemet@Please select file to upload.", false);
            } else {
                try {

                    // Both flags are reset on every attempt, so a result from the previous file
                    // cannot decide this one.
                    hasFile = false;
                    noSize = false;
                    fileDataList.clear();
                    // With no dot in the path, pos is -1 and substring(0) returns the whole path
                    // as the type. For "/sdcard/scan.pdf" the type is "pdf". The comparison below
                    // is case-sensitive, so "PDF" takes the non-PDF branch.
                    int pos = absolutePath.lastIndexOf(".");

                    fileName = selectedFileName;
                    fileType = absolutePath.substring(pos + 1);
                    // The size is kept as the text of a double, so an empty file becomes "0.0" and
                    // a 2048-byte file "2048.0". Every later empty-file check compares against
                    // that exact string.
                    fileSize = String.valueOf((double) new File(absolutePath).length());
                    // "large file" is the value the size limit produces (see the branch below).
                    // For PDFs this result is replaced by reading the file directly.
                    fileContent = encodeFileToBase64Binary(absolutePath);
                    if (fileType.equals("pdf")) {
                        fileContent = "";
                        File file = new File(absolutePath);
                        try {
                            FileInputStream fileInputStream = new FileInputStream(file);
                            // The buffer is sized from file.length() cast to int, and the whole
                            // file is read with a single read() call.
                            byte[] bytes = new byte[(int) file.length()];
                            fileInputStream.read(bytes);
                            fileContent = new String(com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64.encodeBase64(bytes));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        fileDataList.add(fileName);
                        fileDataList.add(fileType);
                        fileDataList.add(fileSize);
                        fileDataList.add(fileContent);
                        // contains() compares lists element by element (name, type, size, Base64
                        // content), so an identical entry is never stored twice, and a zero-length
                        // file ("0.0") is never stored at all.
                        if (!fileList.contains(fileDataList) && !fileSize.equals("0.0")) {
                            fileList.add(fileDataList);
                        }

                        FileDetailsClass fdc = new FileDetailsClass();
                        fdc.setFileName(fileName);
                        // A fresh list replaces fileDataList once it may be stored in fileList, so
                        // the clear() at the start of the next upload empties the new list and not
                        // the entry already kept.
                        fileDataList = new ArrayList<String>();
                        fdc.setFileSize(fileSize);
                        fdc.setViewCopy("View Document");
                        fdc.setRemove("Remove");
                        fdc.setFilePath(absolutePath);
                        if (fileDetailsList.size() != 0) {

                            // A match is by file name only, so the same name from a different
                            // folder counts as already uploaded. The size tested is the new
                            // file's, so it is the same on every pass. A zero-length new file sets
                            // noSize at the first entry whose name differs.
                            for (int i = 0; i < fileDetailsList.size(); i++) {

                                String first = fileDetailsList.get(i).getFileName();
                                String second = fdc.getFileName();
                                String filesize = fdc.getFileSize();

                                if (first.equals(second)) {
                                    hasFile = true;
                                    break;
                                } else if (filesize.equals("0.0")) {
                                    noSize = true;
                                    break;
                                }
                            }
                            // hasFile wins over noSize, because the loop stops at the first name
                            // match before testing size.
                            if (!hasFile) {
                                if (!noSize) {
                                    fileDetailsList.add(fdc);
                                    documentListViews();
                                } else if (noSize) {
                                    DialogClass
                                            .createDAlertDialog(CheckReplacemetnActivity.this,
                                                    "Check Replacemet@Uploaded file has no Content. Please select another file to upload.",
                                                    false);
                                }
                            } else if (hasFile) {
                                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Check Replacemet@File already uploaded.", false);
                            }
                        } else if (fdc.getFileSize().equals("0.0")) {
                            DialogClass
                                    .createDAlertDialog(CheckReplacemetnActivity.this,
                                            "Check Replacemet@Uploaded file has no Content. Please select another file to upload.",
                                            false);
                        } else {
                            fileDetailsList.add(fdc);
                            documentListViews();
                        }
                        // The chosen-file field is cleared after each attempt, so the next upload
                        // needs a new selection.
                        uploadCopyEdit.setText("");
                        fileUploaded = true;

                    } else if (!fileContent.equals("large file")) {
                        fileContent = encodeFileToBase64Binary(absolutePath);
                        fileDataList.add(fileName);
                        fileDataList.add(fileType);
                        fileDataList.add(fileSize);
                        fileDataList.add(fileContent);
                        if (!fileList.contains(fileDataList) && !fileSize.equals("0.0")) {
                            fileList.add(fileDataList);
                        }

                        FileDetailsClass fdc = new FileDetailsClass();
                        fdc.setFileName(fileName);
                        fileDataList = new ArrayList<String>();
                        fdc.setFileSize(fileSize);
                        fdc.setViewCopy("View Document");
                        fdc.setRemove("Remove");
                        fdc.setFilePath(absolutePath);
                        if (fileDetailsList.size() != 0) {

                            for (int i = 0; i < fileDetailsList.size(); i++) {

                                String first = fileDetailsList.get(i).getFileName();
                                String second = fdc.getFileName();
                                String filesize = fdc.getFileSize();

                                if (first.equals(second)) {
                                    hasFile = true;
                                    break;
                                } else if (filesize.equals("0.0")) {
                                    noSize = true;
                                    break;
                                }
                            }
                            if (!hasFile) {
                                if (!noSize) {
                                    fileDetailsList.add(fdc);
                                    documentListViews();
                                } else if (noSize) {
                                    DialogClass
                                            .createDAlertDialog(CheckReplacemetnActivity.this,
                                                    "Check Replacemet@Uploaded file has no Content. Please select another file to upload.",
                                                    false);
                                }
                            } else if (hasFile) {
                                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Check Replacemet@File already uploaded.", false);
                            }
                        } else if (fdc.getFileSize().equals("0.0")) {
                            DialogClass
                                    .createDAlertDialog(CheckReplacemetnActivity.this,
                                            "Check Replacemet@Uploaded file has no Content. Please select another file to upload.",
                                            false);
                        } else {
                            fileDetailsList.add(fdc);
                            documentListViews();
                        }
                        uploadCopyEdit.setText("");
                        fileUploaded = true;

                    } else {
                        DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,
                                "Check Replacemet@File is too large to upload.", false);
                        uploadCopyEdit.setText("");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
