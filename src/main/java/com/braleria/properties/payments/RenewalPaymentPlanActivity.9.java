package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.unregistered.SharedMethods;
import java.util.ArrayList;
import java.util.HashMap;

public class RenewalPaymentPlanActivity extends AppCompatActivity implements
		View.OnClickListener {

	static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> paydetails_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
	Button renewalForwardButton;
	String paymentReceipt;


	ProgressDialog createLeaseProgressDialog;

	private class CreatePMLeaseAsyncTask extends AsyncTask<Void, Void, Object> {
		String errorMessage = "";
		String responseString = "";

		@Override
		protected void onPreExecute() {

			// The Material dialog theme exists only from API 21.
			if (Build.VERSION.SDK_INT >= 21) {

				createLeaseProgressDialog = new ProgressDialog(
						RenewalPaymentPlanActivity.this,

						android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {

				createLeaseProgressDialog = new ProgressDialog(
						RenewalPaymentPlanActivity.this);
			}
			createLeaseProgressDialog.setMessage(""
					+ getString(R.string.plzWait));

			// The user cannot dismiss the dialog while the request runs.
			createLeaseProgressDialog.setCancelable(false);
			createLeaseProgressDialog.show();
			// The lists are static and shared by every instance, so they are cleared before each
			// run to keep results from an earlier run out of this one.
			return_list_items.clear();
			paydetails_list_items.clear();
			paymentReceipt = "";
			update_list_items.clear();

		}

		@Override
		protected Object doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			if (createLeaseProgressDialog != null) {

				createLeaseProgressDialog.dismiss();
			}
			// The forward button is hidden whatever the outcome, so the renewal cannot be
			// submitted twice.
			renewalForwardButton.setVisibility(View.GONE);
			// Response code "251" sends the user to the login screen and shows no dialog; any
			// other non-empty response gets a result dialog.
			if (responseString.equals("251")) {

				SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);
			} else if (responseString.length() != 0) {
				if (return_list_items.size() > 0) {

					String toast = return_list_items.get(return_list_items.size()-1).get("MESSAGE");
					AlertDialog.Builder builder = new AlertDialog.Builder(
							RenewalPaymentPlanActivity.this);
					builder.setTitle("Renewal");
					builder.setCancelable(false);

					String[] splitStrArrays = toast.split(":");

					// The last entry must hold both "MESSAGE" and "MESSAGE_V1". The server text is
					// shown only when MESSAGE_V1 is empty and the text contains "error occurred";
					// otherwise the success text quotes MESSAGE_V1 as the service number.
					if (return_list_items.get(return_list_items.size()-1).get("MESSAGE_V1").equals("") &&
							toast.contains("error occurred")) {
						builder.setMessage(toast);
					}else{
						builder.setMessage("You have successfully renewed your lease contract.\n Kindly refer the service number."
												+ return_list_items.get(return_list_items.size()-1).get("MESSAGE_V1")
												+ "\n your contract renewal form will be send by email.");
					}

						builder.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {

										Intent intent = new Intent(
												RenewalPaymentPlanActivity.this,
												ContractScreenActivity.class);
										// CLEAR_TOP returns to an existing ContractScreenActivity
										// and finishes the activities above it, so this screen is
										// not left on the back stack.
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									}
								});
						builder.show();

				} else {
					/************* Exception block ******************/
					if (errorMessage.length() == 0) {

						errorMessage = "error occurred";
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							RenewalPaymentPlanActivity.this);
					builder.setTitle("Renewal");
					builder.setMessage("Renewal@" + errorMessage);
					builder.setCancelable(false);
					builder.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									Intent intent = new Intent(
											RenewalPaymentPlanActivity.this,
											ContractScreenActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							});
					builder.show();
				}

			} else {
				// An empty response is treated as no connection to the server.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						RenewalPaymentPlanActivity.this);
				builder.setTitle("Renewal");
				builder.setMessage("Renewal@"
						+ "Unable to connect the server."
						+ "Please try again after some time.");
				builder.setCancelable(false);

				builder.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {

								Intent intent = new Intent(
										RenewalPaymentPlanActivity.this,
										ContractScreenActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						});
				builder.show();
			}

		}
	}
}
