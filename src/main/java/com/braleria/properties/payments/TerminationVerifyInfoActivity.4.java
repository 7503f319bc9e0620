package com.braleria.properties.payments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.BankListModel;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.FAQ_Activity;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Termination verification screen. The click handling routes taps on buttons and images,
 * toggles the terms checkbox, and saves the entered or selected details before moving on.
 */
public class TerminationVerifyInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the branch list is shared by all instances of this screen and outlives a single
     * activity.
     */
    static ArrayList<HashMap<String,String>> branch_list_items = new ArrayList<HashMap<String,String>>();
    List<BankListModel> bankDetailsList;
    String bankKeyString,sendIfscCodeString,sendSwiftCodeString,sendIbanNumString,sendBankRouteString,sendPayeeNAmeString,sendBanknameString,sendAccountNumString,sendCountryString,
            sendBranchCodeString,sendAddressTypeString,sendWorkingHoursString,sendLocationMapString,sendPhoneString,sendPostalcodeString,sendCityString,sendAddress1String,sendAddress2String,sendNameString;
    boolean newBool,termsBool,regBool;
    EditText  payeenameEditText,ibannoEditText,banknameEditText;
    List<String> countryList;
    TextView nameTextView,address1TextView,address2TextView,cityTextView,poboxTextView,phoneTextView,workingHoursTextView,termsTextView,locationmapTextView;
    EditText nameEditText,address1EditText,address2EditText,cityEditText,poboxEditText,phoneEditText;
    String branchCodeString,addressTypeString,locationMapString;
    String branch_branchCodeString,branch_addressTypeString,branch_locationMapString;
    ImageView termsConditionCheckImageView;
    Button depositButton,countryButton,branchButton,spinnerBanKDetails;
    Button terminationForwardButton;


    EditText swift_code_termination_edit,branchnameEditText,bankroutecodeEditText, accountNumEditText,et_IBN_no,et_IBAN_no_Comfirm;
    TableRow swift_code_row;
    String sendBranchNameString,sendBankCode,sendIbanNumStringconfirm;

    @Override
    public void onClick(View view) {

        // When the shared SessionHandler.var flag is set, this click is dropped and the flag is
        // cleared, so only the next click is handled normally.
        if(SessionHandler.var == true) {
            SessionHandler.var = false;
            return;
        }

        if(view == depositButton) {
            showDialog(103);
        } else if(view == branchButton) {
            // The alert shows only when there are no branches and nothing has been picked yet.
            // Once the label differs from "Select", the dialog opens even with an empty list.
            if(branch_list_items.size() == 0 && branchButton.getText().toString().equals("Select")) {
                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @No Branchs are Available", false);
            } else {
                showDialog(102);
            }

        } else if(view == countryButton) {
            // countryList must be set before a tap here. An empty list shows an alert instead of
            // the dialog.
            if(countryList.size()>0){
                showDialog(104);
            }else {
                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @No Countries are Available", false);
            }
        } else if(view == locationmapTextView) {
            // Taps on the location map text are ignored.
        } else if(view == termsConditionCheckImageView) {
                // termsBool mirrors the checkbox image and gates the forward button below.
                if(!termsBool) {
                    termsConditionCheckImageView.setBackgroundResource(R.drawable.check_box_with_tick);
                    termsBool = true;
                } else {
                    termsConditionCheckImageView.setBackgroundResource(R.drawable.check_box);
                    termsBool = false;
                }
        } else if(view == termsTextView) {
            Intent faqIntent=new Intent(TerminationVerifyInfoActivity.this,FAQ_Activity.class);
            // If FAQ_Activity is already in the task, the activities above it are finished and it
            // is reused rather than stacked again.
            faqIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            faqIntent.putExtra("login","yes@Terms");
            faqIntent.putExtra("Terms","Terms");
            startActivity(faqIntent);
        } else if(view == terminationForwardButton) {
            // Nothing is read or saved until the terms are accepted.
            if(!termsBool) {
                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please select the terms & conditions" ,false);
            }
            else {
                    // Every save path below writes both the address keys and the bank keys, and
                    // blanks the set it does not use. That way, values left by an earlier save
                    // with a different deposit method are overwritten.
                    SharedPreferences.Editor editor = ObscuredSharedPreferences.getPrefs(TerminationVerifyInfoActivity.this, "TERMINATION_VERIFYINFO_DETAILS", Context.MODE_PRIVATE).edit();
                    // The deposit method is chosen by the button's exact label. "Bank Transfer" is
                    // compared after trimming, but the two cheque labels are not, so a label
                    // change must be matched here.
                    if (depositButton.getText().toString().equals("Cheque to be received from branch")) {
                        // For branch pickup the name is the branch button's label, and the
                        // location, type and code come from the branch_* fields rather than the
                        // courier ones.
                        sendNameString = branchButton.getText().toString().trim();
                        sendAddress1String = address1TextView.getText().toString().trim();
                        sendAddress2String = address2TextView.getText().toString().trim();
                        sendCityString = cityTextView.getText().toString().trim();
                        sendPostalcodeString = poboxTextView.getText().toString().trim();
                        sendPhoneString = phoneTextView.getText().toString().trim();
                        sendWorkingHoursString = workingHoursTextView.getText().toString().trim();
                        sendLocationMapString = branch_locationMapString;
                        sendAddressTypeString = branch_addressTypeString;
                        sendBranchCodeString = branch_branchCodeString;
                        sendCountryString = "";
                        sendBankCode="";
                        sendAccountNumString = "";
                        sendBanknameString = "";
                        sendPayeeNAmeString = "";
                        sendBankRouteString = "";
                        sendIbanNumString = "";
                        sendSwiftCodeString = "";
                        sendIfscCodeString = "";
                        sendBranchNameString = "";
                        editor.putString("TERMINATION_VERIFY_NAME", sendNameString);
                        editor.putString("TERMINATION_VERIFY_ADDRESS1", sendAddress1String);
                        editor.putString("TERMINATION_VERIFY_ADDRESS2", sendAddress2String);
                        editor.putString("TERMINATION_VERIFY_CITY", sendCityString);
                        editor.putString("TERMINATION_VERIFY_POSTAL", sendPostalcodeString);
                        editor.putString("TERMINATION_VERIFY_PHONE", sendPhoneString);
                        editor.putString("TERMINATION_VERIFY_WORKING_HOURS", sendWorkingHoursString);
                        editor.putString("TERMINATION_VERIFY_LOCATIONMAP", sendLocationMapString);
                        editor.putString("TERMINATION_VERIFY_ADDRTYPE", sendAddressTypeString);
                        editor.putString("TERMINATION_VERIFY_BRANCHCODE", sendBranchCodeString);
                        editor.putString("TERMINATION_COUNTRY", "");
                        editor.putString("TERMINATION_ACCOUNT_NUMBER", "");
                        editor.putString("TERMINATION_BANK_NAME", "");
                        editor.putString("TERMINATION_PAYEE_NAME", "");
                        editor.putString("TERMINATION_BANKROUTE", "");
                        editor.putString("TERMINATION_IBAN_NUMBER", "");
                        editor.putString("TERMINATION_BRANCH_NAME", "");
                        // apply() queues the write to disk and returns at once.
                        // checkFileListSize() runs right after it.
                        editor.apply();
                        checkFileListSize();
                    } else if (depositButton.getText().toString().equals("Cheque by Courier")) {
                        // regBool is checked before newBool. If neither flag is set, nothing is
                        // saved and no alert is shown.
                        if (regBool) {
                            sendNameString = nameTextView.getText().toString().trim();
                            sendAddress1String = address1TextView.getText().toString().trim();
                            sendAddress2String = address2TextView.getText().toString().trim();
                            sendCityString = cityTextView.getText().toString().trim();
                            sendPostalcodeString = poboxTextView.getText().toString().trim();
                            sendPhoneString = phoneTextView.getText().toString().trim();
                            sendWorkingHoursString = workingHoursTextView.getText().toString().trim();
                            sendLocationMapString = locationMapString;
                            sendAddressTypeString = addressTypeString;
                            sendBranchCodeString = branchCodeString;
                            sendCountryString = "";
                            sendBankCode="";
                            sendAccountNumString = "";
                            sendBanknameString = "";
                            sendPayeeNAmeString = "";
                            sendBankRouteString = "";
                            sendIbanNumString = "";
                            sendSwiftCodeString = "";
                            sendIfscCodeString = "";
                            sendBranchNameString = "";
                            editor.putString("TERMINATION_VERIFY_NAME", sendNameString);
                            editor.putString("TERMINATION_VERIFY_ADDRESS1", sendAddress1String);
                            editor.putString("TERMINATION_VERIFY_ADDRESS2", sendAddress2String);
                            editor.putString("TERMINATION_VERIFY_CITY", sendCityString);
                            editor.putString("TERMINATION_VERIFY_POSTAL", sendPostalcodeString);
                            editor.putString("TERMINATION_VERIFY_PHONE", sendPhoneString);
                            editor.putString("TERMINATION_VERIFY_WORKING_HOURS", sendWorkingHoursString);
                            editor.putString("TERMINATION_VERIFY_LOCATIONMAP", sendLocationMapString);
                            editor.putString("TERMINATION_VERIFY_ADDRTYPE", sendAddressTypeString);
                            editor.putString("TERMINATION_VERIFY_BRANCHCODE", sendBranchCodeString);
                            editor.putString("TERMINATION_COUNTRY", "");
                            editor.putString("TERMINATION_ACCOUNT_NUMBER", "");
                            editor.putString("TERMINATION_BANK_NAME", "");
                            editor.putString("TERMINATION_PAYEE_NAME", "");
                            editor.putString("TERMINATION_BANKROUTE", "");
                            editor.putString("TERMINATION_IBAN_NUMBER", "");
                            editor.putString("TERMINATION_BRANCH_NAME", "");
                            editor.apply();
                            checkFileListSize();
                        } else if (newBool) {
                            // A new address is read from the edit fields, but working hours still
                            // come from the text view.
                            sendNameString = nameEditText.getEditableText().toString().trim();
                            sendAddress1String = address1EditText.getEditableText().toString().trim();
                            sendAddress2String = address2EditText.getEditableText().toString().trim();
                            sendCityString = cityEditText.getEditableText().toString().trim();
                            sendPostalcodeString = poboxEditText.getEditableText().toString().trim();
                            sendPhoneString = phoneEditText.getEditableText().toString().trim();
                            sendWorkingHoursString = workingHoursTextView.getText().toString().trim();
                            sendLocationMapString = locationMapString;
                            sendAddressTypeString = addressTypeString;
                            sendBranchCodeString = branchCodeString;
                            sendCountryString = "";
                            sendBankCode="";
                            sendAccountNumString = "";
                            sendBanknameString = "";
                            sendPayeeNAmeString = "";
                            sendBankRouteString = "";
                            sendIbanNumString = "";
                            sendSwiftCodeString = "";
                            sendIfscCodeString = "";
                            sendBranchNameString = "";

                            // Checks run in this order and stop at the first empty field. Address2
                            // is optional.
                            if (sendNameString.equals("")) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter Name.", false);
                            } else if (sendAddress1String.equals("")) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter Address1.", false);
                            } else if (sendCityString.equals("")) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter City.", false);
                            } else if (sendPostalcodeString.equals("")) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter PO.BOX.", false);
                            } else if (sendPhoneString.equals("")) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter Phone Number.", false);
                            } else {
                                editor.putString("TERMINATION_VERIFY_NAME", sendNameString);
                                editor.putString("TERMINATION_VERIFY_ADDRESS1", sendAddress1String);
                                editor.putString("TERMINATION_VERIFY_ADDRESS2", sendAddress2String);
                                editor.putString("TERMINATION_VERIFY_CITY", sendCityString);
                                editor.putString("TERMINATION_VERIFY_POSTAL", sendPostalcodeString);
                                editor.putString("TERMINATION_VERIFY_PHONE", sendPhoneString);
                                editor.putString("TERMINATION_VERIFY_WORKING_HOURS", sendWorkingHoursString);
                                editor.putString("TERMINATION_VERIFY_LOCATIONMAP", sendLocationMapString);
                                editor.putString("TERMINATION_VERIFY_ADDRTYPE", sendAddressTypeString);
                                editor.putString("TERMINATION_VERIFY_BRANCHCODE", sendBranchCodeString);
                                editor.putString("TERMINATION_COUNTRY", "");
                                editor.putString("TERMINATION_ACCOUNT_NUMBER", "");
                                editor.putString("TERMINATION_BANK_NAME", "");
                                editor.putString("TERMINATION_PAYEE_NAME", "");
                                editor.putString("TERMINATION_BANKROUTE", "");
                                editor.putString("TERMINATION_IBAN_NUMBER", "");
                                editor.putString("TERMINATION_BRANCH_NAME", "");
                                editor.apply();
                                checkFileListSize();
                            }
                        }
                    } else if (depositButton.getText().toString().trim().equals("Bank Transfer")) {
                        sendAccountNumString = accountNumEditText.getEditableText().toString().trim();
                        sendBanknameString = banknameEditText.getEditableText().toString().trim();
                        sendPayeeNAmeString = payeenameEditText.getEditableText().toString().trim();
                        sendBankRouteString = bankroutecodeEditText.getEditableText().toString().trim();
                        sendBranchNameString = branchnameEditText.getEditableText().toString().trim();

                        if (countryButton.getText().toString().equals("UAE")) {

                            // Bank values left over from an earlier tap are blanked before the UAE
                            // fields are read.
                            sendBanknameString="";
                            sendBankCode="";
                            bankKeyString="";
                            sendIbanNumString= "";

                            sendIbanNumString = et_IBN_no.getText().toString().trim();
                            sendIbanNumStringconfirm = et_IBAN_no_Comfirm.getText().toString().trim();

                            // The placeholder label counts as no bank chosen.
                            if(!spinnerBanKDetails.getText().toString().equals("Select Bank Name")) {
                                sendBanknameString = spinnerBanKDetails.getText().toString();
                            }else{
                                sendBanknameString = "";
                            }

                            if (bankDetailsList.size() != 0) {

                                // If more than one entry has the same name, the last match wins.
                                // The bank code is also copied into the route string, so the route
                                // check below and bankKeyString see it.
                                for (int i = 0; i < bankDetailsList.size(); i++) {
                                    if (sendBanknameString.equals(bankDetailsList.get(i).getBANK_NAME())) {
                                        sendBankCode = bankDetailsList.get(i).getBANK_CODE();
                                        bankKeyString = bankDetailsList.get(i).getBANK_KEY();
                                        sendBankRouteString = bankDetailsList.get(i).getBANK_CODE();
                                    }
                                }

                            }
                            sendIfscCodeString = "";
                            sendSwiftCodeString = "";


                        } else if (countryButton.getText().toString().equals("India")) {
                            // For India the IBAN field is read and then cleared, so the saved IBAN
                            // is always empty. The SWIFT value comes from its own field.
                            sendIbanNumString = ibannoEditText.getEditableText().toString().trim();
                            sendSwiftCodeString = swift_code_termination_edit.getEditableText().toString().trim();
                            sendIbanNumString = "";
                        } else if (!countryButton.getText().toString().equals("Select")) {
                            // For any other chosen country, the SWIFT code is taken from the
                            // IBAN/IFSC field.
                            sendSwiftCodeString = ibannoEditText.getEditableText().toString().trim();
                            sendIbanNumString = "";
                            sendIfscCodeString = "";
                        }

                        // Any non-empty route code replaces bankKeyString. For UAE that is the
                        // matched bank code, the same value set in the loop above.
                        if(!sendBankRouteString.equals("")){
                            bankKeyString=sendBankRouteString;
                        }

                        // This check matches "Select Country" ignoring case. The country branch
                        // above skips only the exact label "Select".
                        if (countryButton.getText().toString().equalsIgnoreCase("Select Country")) {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please select Country.", false);
                        } else if (!countryButton.getText().toString().equals("UAE") && sendAccountNumString.equals("")) {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter Account Number.", false);
                        } else if (!countryButton.getText().toString().equals("UAE") && sendBanknameString.equals("")) {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please select Bank Name.", false);
                        } else if (!countryButton.getText().toString().equals("UAE") && sendPayeeNAmeString.equals("")) {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter Payee Name.", false);
                        } else if (!countryButton.getText().toString().equals("UAE") && sendBankRouteString.equals("")) {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter Bank RouteCode.", false);
                        } else if (!countryButton.getText().toString().equals("UAE") && ibannoEditText.getEditableText().toString().trim().length() == 0) {
                            if (countryButton.getText().toString().equals("India")) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter IFSC Code.", false);
                            }
                        } else if (!countryButton.getText().toString().equals("UAE") && swift_code_termination_edit.getEditableText().toString().trim().length() == 0 && swift_code_row.getVisibility() == View.VISIBLE) {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter SWIFT Code.", false);
                        }
                        else if (!countryButton.getText().toString().equals("UAE") && spinnerBanKDetails.getText().toString().equals("")){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please Please Select the bank name.", false);
                        }

                        else if(countryButton.getText().toString().equals("UAE") && sendIbanNumString.equals("")){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@Kindly enter IBAN No.", false);
                        }

                        else if(countryButton.getText().toString().equals("UAE") && sendIbanNumStringconfirm.equals("")){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@Kindly enter Confirm IBAN No.", false);
                        }

                        else if(countryButton.getText().toString().equals("UAE") && !sendIbanNumString.equals(sendIbanNumStringconfirm)){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@IBAN No. not matched", false);
                        }

                        else if(countryButton.getText().toString().equals("UAE") && sendIbanNumString.length()!=23){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@IBAN No. should have 23 characters.", false);
                        }

                        else if(countryButton.getText().toString().equals("UAE") && !sendIbanNumString.substring(4, 7).equalsIgnoreCase(sendBankCode)){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this,"Termination@IBAN No. is not matching with selected bank.",false);
                        }

                        else if(countryButton.getText().toString().equals("UAE") && !sendIbanNumString.substring(0, 2).equalsIgnoreCase("AE")){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@IBAN No. should start with AE.", false);
                        }
                        else if(countryButton.getText().toString().equals("UAE") &&  sendIbanNumString.substring(7, 23).length()!=16){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@IBAN No. should have 16 characters after bank code.", false);
                        }

                        else
                            if (countryButton.getText().toString().equals("UAE") && !TextUtils.isDigitsOnly(sendIbanNumString.substring(2, 4))) {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@IBAN No. should have digit after AE.", false);
                        } else {
                            // After a successful bank transfer the address fields are cleared, and
                            // the address keys are saved as empty strings below.
                            sendNameString = "";
                            sendAddress1String = "";
                            sendAddress2String = "";
                            sendCityString = "";
                            sendPostalcodeString = "";
                            sendPhoneString = "";
                            sendWorkingHoursString = "";
                            sendLocationMapString = "";
                            sendAddressTypeString = "";
                            sendBranchCodeString = "";

                            editor.putString("TERMINATION_COUNTRY", sendCountryString);
                            editor.putString("TERMINATION_ACCOUNT_NUMBER", sendAccountNumString);
                            editor.putString("TERMINATION_BANK_NAME", sendBanknameString);
                            editor.putString("TERMINATION_PAYEE_NAME", sendPayeeNAmeString);
                            editor.putString("TERMINATION_BANKROUTE", sendBankRouteString);
                            editor.putString("TERMINATION_IBAN_NUMBER", sendIbanNumString);
                            editor.putString("TERMINATION_BRANCH_NAME", sendBranchNameString);
                            editor.putString("TERMINATION_VERIFY_NAME", "");
                            editor.putString("TERMINATION_VERIFY_ADDRESS1", "");
                            editor.putString("TERMINATION_VERIFY_ADDRESS2", "");
                            editor.putString("TERMINATION_VERIFY_CITY", "");
                            editor.putString("TERMINATION_VERIFY_POSTAL", "");
                            editor.putString("TERMINATION_VERIFY_PHONE", "");
                            editor.putString("TERMINATION_VERIFY_WORKING_HOURS", "");
                            editor.putString("TERMINATION_VERIFY_LOCATIONMAP", "");
                            editor.putString("TERMINATION_VERIFY_ADDRTYPE", "");
                            editor.putString("TERMINATION_VERIFY_BRANCHCODE", "");
                            editor.apply();
                            checkFileListSize();
                        }
                    }
                }

            } else if(view ==spinnerBanKDetails){
                showDialog(105);
            }
        }
}
