package com.braleria.properties.payments;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.braleria.properties.DuplicateHashMap;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.BankListModel;
import com.braleria.properties.unregistered.SessionHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lets the user pick a deposit type, a branch or delivery address, a country and a bank, each
 * through a single-choice list dialog built in onCreateDialog. Ids: 102 is branch/address, 103 is
 * deposit type, 104 is country and 105 is bank.
 */
public class TerminationVerifyInfoActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout ll_accno_termination, ll_bankname_termination, ll_payeename_termination, ll_bank_route_termination;
    Button spinnerBanKDetails;
    TextView cityTextView, poboxTextView, phoneTextView, address1TextView, address2TextView, nameTextView;
    EditText accountNumEditText, ibannoEditText, banknameEditText, payeenameEditText, bankroutecodeEditText, branchnameEditText, swift_code_termination_edit;
    TableRow iban_row, swift_code_row, selectBankNameRow, row_ibnNO, row_ibnNO_confirm;
    TextView star_ifsc;
    TableLayout branchAddressLayout, registeredTableLayout, newAddressTableLayout;
    TableRow selectAddressLayout;
    Button countryButton, depositButton, branchButton;
    Dialog countryDialog, branchDialog, depositDialog, bankDialog;
    /**
     * These lists are static, so their contents are shared by every instance of this activity and
     * outlive any single one.
     */
    static ArrayList<HashMap<String, String>> branch_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> country_list_items = new ArrayList<HashMap<String, String>>();
    String nameString, address1String, address2String, cityString, postalcodeString, phoneString;
    /**
     * Keys are branch names matched against the branchButton text. Each value list is read by
     * index, from 1 to 9.
     */
    DuplicateHashMap listHashMap;
    List<String> addressList, branchesList, depositList, countryList;
    List<BankListModel> bankDetailsList;
    List<String> bankDetailsStringList;
    String bankKeyString, bankAccountNumString, bank_ibanString, bankSwiftCodeString, bank_ifscecodeString, banknameString, bank_branchString, bankAccountHolderString;
    /**
     * regBool and newBool are always set together and are never both true.
     */
    boolean regBool, newBool;
    View view;
    TextView workingHoursTextView;

    //dialog box position
    int addressSelectedPosition, branchSelectedPosition, depositSelectedPosition, countrySelectedPosition, bankSelectedPosition;
    /**
     * The branch_ strings come from the selected branch entry in listHashMap, sendCountryString
     * from country_list_items and sendBankCode from the bank picker.
     */
    String branch_branchCodeString, branch_addressTypeString, branch_locationMapString, sendCountryString, sendBankCode;

    /**
     * Each dialog calls removeDialog on Done or cancel. The next showDialog therefore runs this
     * method again, rebuilding the list from the current data and pre-checking the saved position.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 102:
                branchDialog = new Dialog(TerminationVerifyInfoActivity.this);
                branchDialog.setCancelable(true);
                branchDialog.setCanceledOnTouchOutside(true);
                // requestWindowFeature must be called before setContentView, or the window rejects
                // the feature request.
                branchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                branchDialog.setContentView(R.layout.custom_spinner);
                branchDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final ListView listView = (ListView) branchDialog.findViewById(R.id_2.spinnerListview);
                Button doneButton = (Button) branchDialog.findViewById(R.id_2.doneBtn);
                // The list shown depends on the deposit text, compared after trim with exact
                // strings. For any other deposit text no adapter is set, so the list stays empty.
                if (depositButton.getText().toString().trim().equals("Cheque to be received from branch")) {
                    listView.setAdapter(new ArrayAdapter<String>(TerminationVerifyInfoActivity.this,
                            R.layout.simple_list_item_single_choice, branchesList));
                    // The saved position must lie within the list, or nothing is pre-checked.
                    listView.setItemChecked(branchSelectedPosition, true);
                } else if (depositButton.getText().toString().trim().equals("Cheque by Courier")) {
                    listView.setAdapter(new ArrayAdapter<String>(TerminationVerifyInfoActivity.this,
                            R.layout.simple_list_item_single_choice, addressList));
                    listView.setItemChecked(addressSelectedPosition, true);
                }
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // When SessionHandler.var is set, this one event is swallowed and the flag
                        // is cleared. Only the first tap after the flag is set is lost.
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        if (depositButton.getText().toString().trim().equals("Cheque to be received from branch")) {
                            // Taps only record the position. The labels and fields change only
                            // when Done is pressed.
                            branchSelectedPosition = position;
                        } else if (depositButton.getText().toString().trim().equals("Cheque by Courier")) {
                            addressSelectedPosition = position;
                        }
                    }
                });
                doneButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        // Done re-checks the saved position and copies its label to branchButton
                        // before the branch lookup, because the lookup matches on that label.
                        if (depositButton.getText().toString().trim().equals("Cheque to be received from branch")) {
                            listView.setItemChecked(branchSelectedPosition, true);
                            branchButton.setText(listView.getItemAtPosition(branchSelectedPosition).toString());
                            DuplicateHashMap branchListHashMap = listHashMap;
                            Set<Map.Entry<String, List<String>>> branchHashMapItemsSet = branchListHashMap.entrySet();
                            List<String> selectedBranchList = new ArrayList<String>();
                            selectedBranchList.clear();
                            // There is no break, so if several keys equal the label, the last one
                            // in iteration order wins.
                            for (Map.Entry<String, List<String>> entry : branchHashMapItemsSet) {
                                String branchName = entry.getKey().toString();
                                if (branchButton.getText().toString().equals(branchName)) {
                                    selectedBranchList = entry.getValue();
                                }
                            }
                            // Needs a key equal to the label whose value holds at least ten
                            // entries. Index 1 to 6 fill the address, city, PO box, phone and
                            // working-hours views, 7 is the location map, 8 the address type and 9
                            // the branch code.
                            address1TextView.setText(selectedBranchList.get(1).toString());
                            address2TextView.setText(selectedBranchList.get(2).toString());
                            cityTextView.setText(selectedBranchList.get(3).toString());
                            poboxTextView.setText(selectedBranchList.get(4).toString());
                            phoneTextView.setText(selectedBranchList.get(5).toString());
                            workingHoursTextView.setText(selectedBranchList.get(6).toString());
                            branch_locationMapString = selectedBranchList.get(7).toString();
                            branch_branchCodeString = selectedBranchList.get(9).toString();
                            branch_addressTypeString = selectedBranchList.get(8).toString();
                        } else if (depositButton.getText().toString().trim().equals("Cheque by Courier")) {
                            listView.setItemChecked(addressSelectedPosition, true);
                            branchButton.setText(listView.getItemAtPosition(addressSelectedPosition).toString());
                            // Registered Address fills the read-only views from the saved profile
                            // strings. New Address hides them and shows the entry table instead.
                            if (branchButton.getText().toString().trim().equals("Registered Address")) {

                                registeredTableLayout.setVisibility(View.VISIBLE);
                                newAddressTableLayout.setVisibility(View.GONE);
                                workingHoursTextView.setVisibility(View.VISIBLE);

                                nameTextView.setText(nameString);
                                address1TextView.setText(address1String);
                                address2TextView.setText(address2String);
                                cityTextView.setText(cityString);
                                poboxTextView.setText(postalcodeString);
                                phoneTextView.setText(phoneString);
                                regBool = true;
                                newBool = false;
                            } else if (branchButton.getText().toString().trim().equals("New Address")) {
                                registeredTableLayout.setVisibility(View.GONE);
                                newAddressTableLayout.setVisibility(View.VISIBLE);
                                workingHoursTextView.setVisibility(View.GONE);
                                regBool = false;
                                newBool = true;
                            }
                        }
                        // removeDialog also drops the cached instance, so the dialog is rebuilt on
                        // the next show.
                        branchDialog.dismiss();
                        removeDialog(102);
                    }
                });
                // Back or an outside touch cancels without applying a selection. Positions changed
                // by taps before the cancel are still kept and are pre-checked next time.
                branchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        branchDialog.dismiss();
                        removeDialog(102);
                    }
                });
                return branchDialog;
            case 103:
                depositDialog = new Dialog(TerminationVerifyInfoActivity.this);
                depositDialog.setCancelable(true);
                depositDialog.setCanceledOnTouchOutside(true);
                depositDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                depositDialog.setContentView(R.layout.custom_spinner);
                depositDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final ListView depositListview = (ListView) depositDialog.findViewById(R.id_2.spinnerListview);
                Button depositDoneButton = (Button) depositDialog.findViewById(R.id_2.doneBtn);
                depositListview.setAdapter(new ArrayAdapter<String>(TerminationVerifyInfoActivity.this,
                        R.layout.simple_list_item_single_choice, depositList));
                depositListview.setItemChecked(depositSelectedPosition, true);
                depositListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        depositSelectedPosition = position;
                    }
                });
                depositDoneButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        // Changing the deposit type resets the dependent layouts and labels for
                        // that type.
                        depositListview.setItemChecked(depositSelectedPosition, true);
                        depositButton.setText(depositListview.getItemAtPosition(depositSelectedPosition).toString());
                        if (depositButton.getText().toString().trim().equals("Cheque to be received from branch")) {
                            registeredTableLayout.setVisibility(View.VISIBLE);
                            newAddressTableLayout.setVisibility(View.GONE);
                            branchAddressLayout.setVisibility(View.GONE);
                            selectAddressLayout.setVisibility(View.GONE);
                            nameTextView.setVisibility(View.GONE);
                            branchButton.setVisibility(View.VISIBLE);
                            workingHoursTextView.setVisibility(View.VISIBLE);
                            // selectAddressLayout was hidden above; this later call leaves it
                            // visible.
                            selectAddressLayout.setVisibility(View.VISIBLE);
                            // The first entry in branch_list_items becomes the default branch. Its
                            // "NAME" must also be a key in listHashMap for the index reads below.
                            if (branch_list_items.size() > 0) {
                                branchButton.setText(branch_list_items.get(0).get("NAME"));
                                DuplicateHashMap branchListHashMap = new DuplicateHashMap();
                                branchListHashMap = listHashMap;
                                Set<Map.Entry<String, List<String>>> branchHashMapItemsSet = branchListHashMap.entrySet();
                                List<String> selectedBranchList = new ArrayList<String>();
                                selectedBranchList.clear();

                                for (Map.Entry<String, List<String>> entry : branchHashMapItemsSet) {
                                    String branchName = entry.getKey().toString();
                                    if (branchButton.getText().toString().equals(branchName)) {
                                        selectedBranchList = entry.getValue();

                                    }
                                }
                                address1TextView.setText(selectedBranchList.get(1).toString());
                                address2TextView.setText(selectedBranchList.get(2).toString());
                                cityTextView.setText(selectedBranchList.get(3).toString());
                                poboxTextView.setText(selectedBranchList.get(4).toString());
                                phoneTextView.setText(selectedBranchList.get(5).toString());
                                workingHoursTextView.setText(selectedBranchList.get(6).toString());
                                branch_locationMapString = selectedBranchList.get(7).toString();
                                branch_branchCodeString = selectedBranchList.get(9).toString();
                                branch_addressTypeString = selectedBranchList.get(8).toString();
                            } else {
                                // With no branches, the button shows the "Select" placeholder and
                                // the address views keep their previous text.
                                branchButton.setText("Select");
                            }
                        } else if (depositButton.getText().toString().trim().equals("Cheque by Courier")) {
                            registeredTableLayout.setVisibility(View.VISIBLE);
                            newAddressTableLayout.setVisibility(View.GONE);
                            branchAddressLayout.setVisibility(View.GONE);
                            selectAddressLayout.setVisibility(View.VISIBLE);
                            nameTextView.setVisibility(View.VISIBLE);
                            workingHoursTextView.setVisibility(View.VISIBLE);
                            nameTextView.setText(nameString);
                            address1TextView.setText(address1String);
                            address2TextView.setText(address2String);
                            cityTextView.setText(cityString);
                            poboxTextView.setText(postalcodeString);
                            phoneTextView.setText(phoneString);
                            // The working-hours view is reused here to show the courier notice.
                            workingHoursTextView.setText("Courier applicable only for UAE");
                            // Courier always starts on Registered Address, matching regBool true
                            // and newBool false.
                            branchButton.setText("Registered Address");
                            regBool = true;
                            newBool = false;
                        } else if (depositButton.getText().toString().trim().equals("Bank Transfer")) {
                            registeredTableLayout.setVisibility(View.GONE);
                            newAddressTableLayout.setVisibility(View.GONE);
                            branchAddressLayout.setVisibility(View.VISIBLE);
                            nameTextView.setVisibility(View.VISIBLE);
                            workingHoursTextView.setVisibility(View.GONE);
                            selectAddressLayout.setVisibility(View.GONE);
                            accountNumEditText.setText(bankAccountNumString);
                            banknameEditText.setText(banknameString);
                            payeenameEditText.setText(bankAccountHolderString);
                            bankroutecodeEditText.setText(bankKeyString);
                            branchnameEditText.setText(bank_branchString);
                            // The country decides what ibannoEditText holds. "Select" and UAE show
                            // the IBAN, India shows the IFSC code plus a separate SWIFT row, and
                            // any other country shows the SWIFT code in the same field.
                            if (countryButton.getText().toString().equals("Select")) {
                                iban_row.setVisibility(View.VISIBLE);
                                star_ifsc.setVisibility(View.INVISIBLE);
                                swift_code_row.setVisibility(View.GONE);

                                ibannoEditText.setHint("IBAN No ");
                                ibannoEditText.setText(bank_ibanString);
                            } else if (countryButton.getText().toString().equals("UAE")) {
                                ibannoEditText.setHint("IBAN No ");
                                iban_row.setVisibility(View.VISIBLE);
                                star_ifsc.setVisibility(View.INVISIBLE);
                                swift_code_row.setVisibility(View.GONE);
                                ibannoEditText.setText(bank_ibanString);
                            } else if (countryButton.getText().toString().equals("India")) {
                                iban_row.setVisibility(View.VISIBLE);
                                star_ifsc.setVisibility(View.VISIBLE);
                                swift_code_row.setVisibility(View.VISIBLE);
                                ibannoEditText.setHint("IFSC Code ");
                                ibannoEditText.setText(bank_ifscecodeString);
                                swift_code_termination_edit.setText(bankSwiftCodeString);
                            } else if (!countryButton.getText().toString().equals("Select")) {
                                iban_row.setVisibility(View.VISIBLE);
                                star_ifsc.setVisibility(View.VISIBLE);
                                swift_code_row.setVisibility(View.GONE);
                                ibannoEditText.setHint("SWIFT Code ");
                                ibannoEditText.setText(bankSwiftCodeString);
                            }
                        }
                        depositDialog.dismiss();
                        removeDialog(103);
                    }
                });
                depositDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        depositDialog.dismiss();
                        removeDialog(103);
                    }
                });
                return depositDialog;
            case 104:
                countryDialog = new Dialog(TerminationVerifyInfoActivity.this);
                countryDialog.setCancelable(true);
                countryDialog.setCanceledOnTouchOutside(true);
                countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                countryDialog.setContentView(R.layout.custom_spinner);
                countryDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final ListView countryListview = (ListView) countryDialog.findViewById(R.id_2.spinnerListview);
                Button countryDoneButton = (Button) countryDialog.findViewById(R.id_2.doneBtn);
                countryListview.setAdapter(new ArrayAdapter<String>(TerminationVerifyInfoActivity.this,
                        R.layout.simple_list_item_single_choice, countryList));
                countryListview.setItemChecked(countrySelectedPosition, true);
                countryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        countrySelectedPosition = position;
                    }
                });
                countryDoneButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.var) {
                            SessionHandler.var = false;
                            return;
                        }
                        countryListview.setItemChecked(countrySelectedPosition, true);
                        countryButton.setText(countryListview.getItemAtPosition(countrySelectedPosition).toString());
                        HashMap<String, String> country_hashmap = new HashMap<String, String>();
                        // Each map in country_list_items is checked for a key equal to the chosen
                        // name, and its value goes to sendCountryString. The last match wins. With
                        // no match the previous value stays.
                        for (int i = 0; i < country_list_items.size(); i++) {
                            country_hashmap = country_list_items.get(i);
                            if (country_hashmap.containsKey(countryButton.getText().toString().trim())) {
                                sendCountryString = country_hashmap.get(countryButton.getText().toString().trim());
                            }
                        }
                        if (countryButton.getText().toString().equals("Select")) {
                            iban_row.setVisibility(View.VISIBLE);
                            star_ifsc.setVisibility(View.INVISIBLE);
                            swift_code_row.setVisibility(View.GONE);
                            ibannoEditText.setHint("IBAN No ");
                            ibannoEditText.setText(bank_ibanString);
                        } else if (countryButton.getText().toString().equals("UAE")) {
                            // getBankDetails is called before the rows are switched to the UAE
                            // bank-picker layout.
                            getBankDetails();

                            ibannoEditText.setHint("IBAN No ");
                            iban_row.setVisibility(View.VISIBLE);
                            star_ifsc.setVisibility(View.INVISIBLE);
                            swift_code_row.setVisibility(View.GONE);

                            ll_accno_termination.setVisibility(View.GONE);
                            ll_bankname_termination.setVisibility(View.GONE);
                            ll_payeename_termination.setVisibility(View.GONE);
                            ll_bank_route_termination.setVisibility(View.GONE);
                            branchnameEditText.setVisibility(View.GONE);
                            selectBankNameRow.setVisibility(View.VISIBLE);
                            // In UAE mode the plain IBAN field is hidden and the row_ibnNO rows
                            // are shown instead. The field's text is still set to bank_ibanString
                            // below.
                            ibannoEditText.setVisibility(View.GONE);
                            row_ibnNO.setVisibility(View.VISIBLE);
                            row_ibnNO_confirm.setVisibility(View.VISIBLE);
                            ibannoEditText.setText(bank_ibanString);
                        } else if (countryButton.getText().toString().equals("India")) {
                            iban_row.setVisibility(View.VISIBLE);
                            star_ifsc.setVisibility(View.VISIBLE);
                            swift_code_row.setVisibility(View.VISIBLE);
                            ibannoEditText.setHint("IFSC Code ");
                            ibannoEditText.setText(bank_ifscecodeString);
                            swift_code_termination_edit.setText(bankSwiftCodeString);
                        } else if (!countryButton.getText().toString().equals("Select")) {
                            iban_row.setVisibility(View.VISIBLE);
                            star_ifsc.setVisibility(View.VISIBLE);
                            swift_code_row.setVisibility(View.GONE);
                            ibannoEditText.setHint("SWIFT Code ");
                            ibannoEditText.setText(bankSwiftCodeString);
                        }
                        // This must run after the country chain. It restores the free-entry bank
                        // rows for every country except UAE, including "Select".
                        if (!countryButton.getText().toString().equals("UAE")) {
                            ll_accno_termination.setVisibility(View.VISIBLE);
                            ll_bankname_termination.setVisibility(View.VISIBLE);
                            ll_payeename_termination.setVisibility(View.VISIBLE);
                            ll_bank_route_termination.setVisibility(View.VISIBLE);
                            branchnameEditText.setVisibility(View.VISIBLE);
                            selectBankNameRow.setVisibility(View.GONE);
                            ibannoEditText.setVisibility(View.VISIBLE);
                            row_ibnNO.setVisibility(View.GONE);
                            row_ibnNO_confirm.setVisibility(View.GONE);
                        }
                        countryDialog.dismiss();
                        removeDialog(104);
                    }
                });
                countryDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        countryDialog.dismiss();
                        removeDialog(104);
                    }
                });
                return countryDialog;
            case 105:  //Bank SPINNER POPUP DIALOG
                {
                    bankDialog = new Dialog(TerminationVerifyInfoActivity.this);
                    bankDialog.setCancelable(true);
                    bankDialog.setCanceledOnTouchOutside(true);
                    bankDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    bankDialog.setContentView(R.layout.custom_spinner);
                    bankDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    final ListView bankListview = (ListView) bankDialog.findViewById(R.id_2.spinnerListview);
                    Button bankDoneButton = (Button) bankDialog.findViewById(R.id_2.doneBtn);
                    // The names are rebuilt from bankDetailsList only when that list has entries.
                    // When it is empty, bankDetailsStringList keeps its old contents.
                    if (bankDetailsList.size() > 0) {
                        bankDetailsStringList.clear();
                        for (int listIndex = 0; listIndex < bankDetailsList.size(); listIndex++) {
                            bankDetailsStringList.add(bankDetailsList.get(listIndex).getBANK_NAME());
                        }
                    }
                    bankListview.setAdapter(new ArrayAdapter<String>(TerminationVerifyInfoActivity.this,
                            R.layout.simple_list_item_single_choice, bankDetailsStringList));
                    bankListview.setItemChecked(bankSelectedPosition, true);
                    bankListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (SessionHandler.var) {
                                SessionHandler.var = false;
                                return;
                            }
                            bankSelectedPosition = position;
                        }
                    });
                    bankDoneButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (SessionHandler.var) {
                                SessionHandler.var = false;
                                return;
                            }
                            bankListview.setItemChecked(bankSelectedPosition, true);
                            spinnerBanKDetails.setText(bankListview.getItemAtPosition(bankSelectedPosition).toString());

                            // sendBankCode receives the selected display name, and only when that
                            // name is in bankDetailsStringList. Otherwise it keeps its previous
                            // value.
                            for (int i = 0; i < bankDetailsStringList.size(); i++)

                            {
                                if (bankDetailsStringList.get(i).equals(spinnerBanKDetails.getText().toString().trim()))

                                    sendBankCode = spinnerBanKDetails.getText().toString().trim();
                            }
                            bankDialog.dismiss();
                            removeDialog(105);

                        }
                    });
                    bankDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            bankDialog.dismiss();
                            removeDialog(105);
                        }
                    });
                    return bankDialog;
                }
            // Ids other than 102 to 105 get no dialog.
            default:
                return null;
        }
    }
}
