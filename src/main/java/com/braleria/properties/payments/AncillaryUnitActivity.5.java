package com.braleria.properties.payments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.DuplicateHashMap;
import com.braleria.properties.R;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.SessionHandler;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AncillaryUnitActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    /**
     * This list is static, so every instance of this activity shares it. The unit-type dialog
     * reads its rows to fill the available-unit list.
     */
    static ArrayList<HashMap<String, String>> ancillaryunit_list_items = new ArrayList<>();
    public static LinearLayout footerLayoutId;
    String annualRentString;
    List<String> unitTypeList, availableUnitList, associatedUnitList;
    DuplicateHashMap listHashMap;
    TextView annualrentTextView;
    Dialog unittypeDialog, availableunitDialog, associatedunitDialog;
    int unittypeSelectedPosition, availableunitSelectedPosition, associatedSelectedPosition;
    NumberFormat numberFormat;
    Button unittypeButton, availableUnitButton, associatedUnitButton;
    View view;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 101:
                unitTypeDialog();
                dialog = unittypeDialog;
                break;
            case 102:
                availableUnitDialog();
                dialog = availableunitDialog;
                break;
            case 103:
                associatedUnitDialog();
                dialog = associatedunitDialog;
                break;
        }
        return dialog;
    }

    private void unitTypeDialog() {
        unittypeDialog = new Dialog(this);
        unittypeDialog.setCancelable(true);
        unittypeDialog.setCanceledOnTouchOutside(true);
        unittypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unittypeDialog.setContentView(R.layout.custom_spinner);
        unittypeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final ListView unittypeList = (ListView) unittypeDialog.findViewById(R.id.spinnerListview);
        Button doneButton = (Button) unittypeDialog.findViewById(R.id.doneBtn);
        unittypeList.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice, unitTypeList));
        unittypeList.setItemChecked(unittypeSelectedPosition, true);
        unittypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long lng) {
                // When the session has expired, the first tap only clears the flag and is
                // otherwise ignored. onUserInteraction runs before this click and has already
                // shown the expiry alert for that same tap.
                if (SessionHandler.var) {
                    SessionHandler.var = false;
                    return;
                }
                unittypeSelectedPosition = position;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (SessionHandler.var) {
                    SessionHandler.var = false;
                    return;
                }
                unittypeButton.setText(unittypeList.getItemAtPosition(unittypeSelectedPosition).toString());
                if (unittypeButton.getText().toString().trim().equals("Select")) {
                    // Choosing "Select" clears all three choices, because the other two lists
                    // depend on the unit type.
                    unittypeSelectedPosition = availableunitSelectedPosition = associatedSelectedPosition = 0;
                    unittypeButton.setText("Select");
                    availableUnitButton.setText("Select");
                    associatedUnitButton.setText("Select");
                } else if (ancillaryunit_list_items.size() != 0) {
                    // The list is rebuilt from scratch with "Select" always at index 0, so
                    // position 0 always means no choice. Each unit number appears once, and only
                    // rows of the chosen type with a non-empty number are added. If there are no
                    // rows, the list keeps its previous contents.
                    availableUnitList.clear();
                    availableUnitList.add("Select");
                    for (int i = 0; i < ancillaryunit_list_items.size(); i++) {
                        if (!availableUnitList.contains(ancillaryunit_list_items.get(i).get("ZZFL_UNIT_NO").toString())) {
                            if (unittypeButton.getText().equals(ancillaryunit_list_items.get(i).get("UNIT_DESCRIPTION").toString()) && !ancillaryunit_list_items.get(i).get("ZZFL_UNIT_NO").equals("") && !ancillaryunit_list_items.get(i).get("ZZFL_UNIT_NO").equals(null)) {
                                availableUnitList.add(ancillaryunit_list_items.get(i).get("ZZFL_UNIT_NO").toString());
                            }
                        }
                    }
                }
                unittypeDialog.dismiss();
                // Removing the dialog makes onCreateDialog build a new one next time, so the
                // adapter and the checked row reflect the current lists and positions.
                removeDialog(101);
            }
        });
        unittypeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                unittypeDialog.dismiss();
                removeDialog(101);
            }
        });
    }

    private void availableUnitDialog() {
        availableunitDialog = new Dialog(this);
        availableunitDialog.setCancelable(true);
        availableunitDialog.setCanceledOnTouchOutside(true);
        availableunitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        availableunitDialog.setContentView(R.layout.custom_spinner);
        availableunitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final ListView availableunitList = (ListView) availableunitDialog.findViewById(R.id.spinnerListview);
        Button doneButton = (Button) availableunitDialog.findViewById(R.id.doneBtn);
        availableunitList.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice, availableUnitList));
        availableunitList.setItemChecked(availableunitSelectedPosition, true);
        availableunitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long lng) {
                if (SessionHandler.var) {
                    SessionHandler.var = false;
                    return;
                }
                availableunitSelectedPosition = position;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (SessionHandler.var) {
                    SessionHandler.var = false;
                    return;
                }
                availableUnitButton.setText(availableunitList.getItemAtPosition(availableunitSelectedPosition).toString());
                if (availableUnitButton.getText().toString().trim().equals("Select")) {
                    availableunitSelectedPosition = associatedSelectedPosition = 0;
                    availableUnitButton.setText("Select");
                    associatedUnitButton.setText("Select");
                    // Clearing the unit also drops its rent text.
                    annualRentString = "";
                } else {
                    associatedUnitButton.setText("Select");
                    DuplicateHashMap map = new DuplicateHashMap();
                    map = listHashMap;
                    List<String> l = new ArrayList<>();
                    l.clear();
                    // Find the rent details stored under "<unit type>_<unit number>"
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if ((unittypeButton.getText().toString() + "_" + availableUnitButton.getText().toString()).equals(entry.getKey().toString()))
                            l = (List<String>) entry.getValue();
                    }
                    // The raw rent text is kept for later use, and only the screen shows the
                    // formatted number. For example, "45000" might be shown as "45,000", depending
                    // on numberFormat.
                    annualRentString = l.get(8).toString();
                    annualrentTextView.setText(numberFormat.format(Double.parseDouble(l.get(8).toString())));
                    // Changing the unit invalidates any earlier associated-unit choice.
                    associatedUnitButton.setText("Select");
                }
                availableunitDialog.dismiss();
                removeDialog(102);
            }
        });
        availableunitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                availableunitDialog.dismiss();
                removeDialog(102);
            }
        });
    }

    private void associatedUnitDialog() {
        associatedunitDialog = new Dialog(this);
        associatedunitDialog.setCancelable(true);
        associatedunitDialog.setCanceledOnTouchOutside(true);
        associatedunitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        associatedunitDialog.setContentView(R.layout.custom_spinner);
        associatedunitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final ListView associatedunitList = (ListView) associatedunitDialog.findViewById(R.id.spinnerListview);
        Button doneButton = (Button) associatedunitDialog.findViewById(R.id.doneBtn);
        associatedunitList.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice, associatedUnitList));
        associatedunitList.setItemChecked(associatedSelectedPosition, true);
        associatedunitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long lng) {
                if (SessionHandler.var) {
                    SessionHandler.var = false;
                    return;
                }
                associatedSelectedPosition = position;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (SessionHandler.var) {
                    SessionHandler.var = false;
                    return;
                }
                // Re-checking the row keeps the list's checked state in step with the stored
                // position before its text is read.
                associatedunitList.setItemChecked(associatedSelectedPosition, true);
                associatedUnitButton.setText(associatedunitList.getItemAtPosition(associatedSelectedPosition).toString());

                if (associatedUnitButton.getText().toString().trim().equals("Select")) {
                    associatedSelectedPosition = 0;
                    associatedUnitButton.setText("Select");
                } else {
                    // The lease amount is only requested when a connection is active. Otherwise
                    // the associated choice is reset so it never shows without an amount.
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) AncillaryUnitActivity.this.getSystemService(AncillaryUnitActivity.this.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected() == true) {
                        new GetLeaseAmountAsyncTask().execute();
                    } else {
                        DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.", false);
                        associatedUnitButton.setText("Select");
                        associatedSelectedPosition = 0;
                    }
                }
                associatedunitDialog.dismiss();
                removeDialog(103);
            }
        });
        associatedunitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                associatedunitDialog.dismiss();
                removeDialog(103);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed here as well as in onStop, so it is also closed when
        // the activity is destroyed.
        dismissProgressDialog();
        SessionHandler.stopDisconnectTimer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button acts like Back, but the item is still passed to the superclass.
        if (id == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        SessionHandler.resetDisconnectTimer();
        // footerLayoutId is static and must already be set before this activity resumes.
        footerLayoutId.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This analytics session is paired with onEndSession in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissProgressDialog();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onUserInteraction() {
        if (SessionHandler.var) {
            // The disconnect timer is reset on every interaction, including the one that shows the
            // expiry alert.
            DialogClass.createSessionAlertDialog(this, "Lease Ancillary Unit@Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }

    /**
     * No items are added, but returning true still lets the menu be displayed.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
