package com.braleria.properties.payments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.DuplicateHashMap;
import com.braleria.properties.gettersetters.AmountDetails;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AncillaryUnitActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

	ObscuredSharedPreferences prefs;

	DuplicateHashMap listHashMap;
	List<String> unitTypeList;
	List<String> availableUnitList;
	List<String> associatedUnitList;
	List<AmountDetails> amountDetailsList;

	Button unittypeButton, availableUnitButton, associatedUnitButton, addButton;
	TextView leaseAmtTextView, annualrentTextView, totalTextView;
	Button resetButton, renewalForwardButton;
	int unittypeSelectedPosition, availableunitSelectedPosition,
			associatedSelectedPosition;
	String leaseamountString;

	AmountDetails amountDetails;
	TextView texAmountTextView,knowledgeTextView,innovationTextView,ancitotalTextView;
	String paymentExistsAction;
	NumberFormat numberFormat;
	int group_position;
	double totalAmount;
	String knowledgeString,innovationFeeString,texAmountString,dynamicTableNumberString,kwdPostedString;
	String entityNumberString,rentalUnitString,lockUnlockString;

	@Override
	public void onClick(View view) {

		// A set flag swallows exactly one click and is cleared here, so the next click on any view
		// is handled normally.
		if(SessionHandler.var == true) {
			SessionHandler.var=false;
			return;
		}

		if (view == renewalForwardButton) {
			if(amountDetailsList.size() != 0) {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni == null || !ni.isConnected()) {
					DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@NetworkConnection not available.",false);
				} else {
					if(ContractScreenActivity.checked_list.size() != 0 && ContractScreenActivity.allLeaseOfCustomersList_for_expand.size() != 0) {
						// Needs both lists non-empty (checked above) and uses only the first
						// checked child under group_position; with either list empty the click
						// does nothing and shows no dialog.
						String contractnum = ContractScreenActivity.allLeaseOfCustomersList_for_expand.get(group_position).get(ContractScreenActivity.checked_list.get(0).intValue()).getContractNumber();
						paymentExistsAction="AncillaryUnit";
						ArrayList updateDatesList = new ArrayList<>();
						AsyncRequest read;
						read = new AsyncRequest(AncillaryUnitActivity.this, "GET", updateDatesList);
						// The contract number is sent with eight zeros in front, e.g. "12345"
						// becomes "0000000012345".
						read.execute(prefs.getString("TENANTNUMBER", ""), "00000000"+ contractnum, "PM_ANC", "");
					}
				}
			}else{
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Please add Units to proceed.",false);
			}
		}else  if (view == unittypeButton) {

			// A list with a single entry counts as empty; the picker opens only with two or more
			// entries.
			if (unitTypeList.size() > 1) {
				showDialog(101);
			} else {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@No Unit Types are available.",false);
			}
		} else if (view == availableUnitButton) {

			// "Select" is the unselected marker that reset and a successful add write back; units
			// must be picked in order: type, then available, then associated.
			if (unittypeButton.getText().toString().equals("Select")) {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Please select Unit Type.",false);
			} else if (availableUnitList.size() > 1) {
				showDialog(102);
			} else {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@No Availableunits are available.",false);
			}
		} else if (view == associatedUnitButton) {
			if (availableUnitButton.getText().toString().equals("Select")) {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Please select Availableunit.",false);
			} else if (associatedUnitList.size() > 1) {
				showDialog(103);
			} else {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@No Associatedunits are available.",false);
			}
		} else if (view == addButton) {
			if (unittypeButton.getText().toString().trim().equals("Select")) {

				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Please select Unit Type",false);

			} else if (availableUnitButton.getText().toString().trim().equals("Select")) {

				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Please select Available Units",false);

			} else if (associatedUnitButton.getText().toString().trim().equals("Select")) {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Please select Associated Units",false);

			} else if(amountDetailsList.size() >= Integer.parseInt(dynamicTableNumberString)) {
				DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@You are supposed to add "+Integer.parseInt(dynamicTableNumberString)+" units only.",false);
			} else{

				if(!kwdPostedString.equalsIgnoreCase("X") && (!knowledgeString.equals("") || knowledgeString !=null)) {
					knowledgeTextView.setText(knowledgeString);
				}
				if(!kwdPostedString.equalsIgnoreCase("X") && (!innovationFeeString.equals("") || innovationFeeString != null)) {
					innovationTextView.setText(innovationFeeString);
				}
				if(!kwdPostedString.equalsIgnoreCase("X") && (!texAmountString.equals("") || texAmountString != null)) {
					texAmountTextView.setText(texAmountString);
				}

				new DuplicateHashMap();
				HashMap hashMap = listHashMap;
				List<String> amountDetailsList = new ArrayList<String>();
				amountDetailsList.clear();
				// Look up the unit details stored under "<unit type>_<available unit>"
				for(Map.Entry m:(Set<Map.Entry>) hashMap.entrySet()) {
					// The map must hold a list of at least 13 entries under "<unit
					// type>_<available unit>"; if no key matches, the list stays empty and the
					// get(0) below throws.
					if((unittypeButton.getText().toString()+"_"+availableUnitButton.getText().toString()).equals(((String) m.getKey()).toString())) {
						amountDetailsList = (List<String>) m.getValue();
					}
				}
              /*
                0BUKRS,1SAPLOCATION,2RENTALOBJECT,3INTERNALKEY,4BUILDINGNUMBER,
				5UNITTYPE,6UNITDESCRIPTION,7UNITNUMBER,8ANNUALRENT,9PARTNER,
				10ASSOCIATEDFLAT,11TRANSACTIONNUMBER,12RENTALOBJECTTYPE
				*/
				amountDetails = new AmountDetails();
				amountDetails.setRemove("Remove");
				amountDetails.setBukrs(((String) amountDetailsList.get(0)).toString());
				amountDetails.setSaplocation(((String) amountDetailsList.get(1)).toString());
				amountDetails.setRentalObject(((String) amountDetailsList.get(2)).toString());
				amountDetails.setInternalkey(((String) amountDetailsList.get(3)).toString());
				amountDetails.setBuildingnumber(((String) amountDetailsList.get(4)).toString());
				amountDetails.setUnitType(((String) amountDetailsList.get(5)).toString());
				amountDetails.setUnitdescription(((String) amountDetailsList.get(6)).toString());
				amountDetails.setUnitnumber(((String) amountDetailsList.get(7)).toString());
				// Index 8 (ANNUALRENT) is not read; the stored amount is leaseamountString.
				amountDetails.setAmount(leaseamountString);
				amountDetails.setPartner(((String) amountDetailsList.get(9)).toString());
				amountDetails.setAssociatedflat(((String) amountDetailsList.get(10)).toString());
				amountDetails.setTransactionnumber(((String) amountDetailsList.get(11)).toString());
				amountDetails.setRentalobjecttype(((String) amountDetailsList.get(12)).toString());

				boolean check = true;
				// contains() relies on AmountDetails.equals; the loop then compares the fields one
				// by one, and a full match shows "Unit already exist." and blocks the add.
				if(!this.amountDetailsList.contains(amountDetails)){
				for(int i=0;i<this.amountDetailsList.size();i++) {
					if(this.amountDetailsList.get(i).getRentalobjecttype().equals(amountDetails.getRentalobjecttype()) &&
							this.amountDetailsList.get(i).getTransactionnumber().equals(amountDetails.getTransactionnumber()) &&
							this.amountDetailsList.get(i).getAssociatedflat().equals(amountDetails.getAssociatedflat()) &&
							this.amountDetailsList.get(i).getPartner().equals(amountDetails.getPartner()) &&
							this.amountDetailsList.get(i).getAmount().equals(amountDetails.getAmount()) &&
							this.amountDetailsList.get(i).getUnitnumber().equals(amountDetails.getUnitnumber()) &&
							this.amountDetailsList.get(i).getUnitdescription().equals(amountDetails.getUnitdescription()) &&
							this.amountDetailsList.get(i).getUnitType().equals(amountDetails.getUnitType()) &&
							this.amountDetailsList.get(i).getBuildingnumber().equals(amountDetails.getBuildingnumber()) &&
							this.amountDetailsList.get(i).getInternalkey().equals(amountDetails.getInternalkey()) &&
							this.amountDetailsList.get(i).getRentalObject().equals(amountDetails.getRentalObject()) &&
							this.amountDetailsList.get(i).getUnitType().equals(amountDetails.getUnitType()) &&
							this.amountDetailsList.get(i).getBukrs().equals(amountDetails.getBukrs()) &&
							this.amountDetailsList.get(i).getSaplocation().equals(amountDetails.getSaplocation())) {
						DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@Unit already exist.",false);
						check = false;

					}
				}

					if (check) {
						this.amountDetailsList.add(amountDetails);
					}

				for (int k = 0; k < this.amountDetailsList.size(); k++) {
					// Every stored amount must parse as a double, or parseDouble throws
					// NumberFormatException.
					totalAmount = totalAmount + Double.parseDouble(this.amountDetailsList.get(k).getAmount());
				}
				getAmountAdapter();

				// The table refresh, the reset of the pickers, the total and the lock request all
				// run whether or not the unit was added.
				renewalForwardButton.setVisibility(View.VISIBLE);

					unittypeButton.setText("Select");
					availableUnitButton.setText("Select");
					associatedUnitButton.setText("Select");

					leaseAmtTextView.setText("0.00");
					annualrentTextView.setText("0.00");
					totalTextView.setText("0.00");

					unittypeSelectedPosition = 0;
					availableunitSelectedPosition = 0;
					associatedSelectedPosition = 0;

					// The tax amount is added once, after the unit amounts, and only when it is
					// non-null and non-empty.
					if (texAmountString != null && !texAmountString.equals("")) {
						totalAmount = totalAmount + Double.parseDouble(texAmountString);
					}
					ancitotalTextView.setText(numberFormat.format(totalAmount));

					// Lock the newly added rental unit on the server
					entityNumberString = ((String) amountDetailsList.get(1)).toString();
					// Indices 1 and 2 of the looked-up list are SAPLOCATION and RENTALOBJECT in
					// the layout above.
					rentalUnitString = ((String) amountDetailsList.get(2)).toString();
					// "X" is the lock value sent for the unit; the same marker is the one compared
					// against kwdPostedString above.
					lockUnlockString = "X";
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = cm.getActiveNetworkInfo();
					if (ni == null || !ni.isConnected()) {
						DialogClass.createDAlertDialog(AncillaryUnitActivity.this, "Lease Ancillary Unit@NetworkConnection not available.", false);
					} else {
						new LockUnlockAsyncTask().execute();
					}

				} else{
					DialogClass.createDAlertDialog(AncillaryUnitActivity.this,"Lease Ancillary Unit@Selected details alredy added to list.",false);}
			}


		} else if (view == resetButton) {
			unittypeButton.setText("Select");
			availableUnitButton.setText("Select");
			associatedUnitButton.setText("Select");

			leaseAmtTextView.setText("0.00");
			annualrentTextView.setText("0.00");
			totalTextView.setText("0.00");

			unittypeSelectedPosition = 0;
			availableunitSelectedPosition = 0;
			associatedSelectedPosition = 0;
		}
	}
}
