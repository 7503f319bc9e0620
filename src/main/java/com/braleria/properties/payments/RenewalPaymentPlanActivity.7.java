package com.braleria.properties.payments;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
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

import com.flurry.android.FlurryAgent;
import com.braleria.properties.R;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener {


	static ArrayList<String> proposedDate = new ArrayList<String>();

	int i;
	Dialog proposedOnDialog;
	int requeston_selected_position;
	Button todateButton;
	private DatePickerDialog.OnDateSetListener mDateSetListener;
	String getMessage;
	private int mYear;
	private int mMonth;
	private int mDay;
	public static LinearLayout footerLayoutId;
	ObscuredSharedPreferences prefs;
	ProgressDialog leaseProgressDialog;
	Object response5;

	View view;
	String absolutePath;
	public String root ;

	public static File mainFile;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case 0:
			removeDialog(0);
			return new DatePickerDialog(RenewalPaymentPlanActivity.this,R.style.DateDialogTheme, mDateSetListener, mYear, mMonth, mDay);

		case 4:
			proposedOnDialog = new Dialog(RenewalPaymentPlanActivity.this);
			proposedOnDialog.setCancelable(true);
			proposedOnDialog.setCanceledOnTouchOutside(true);

			proposedOnDialog.getWindow();
			proposedOnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			proposedOnDialog.setContentView(R.layout.custom_spinner);
			proposedOnDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

			ListView proposedOnList = (ListView) proposedOnDialog.findViewById(R.id.spinnerListview);
			Button doneBtn          = (Button) proposedOnDialog.findViewById(R.id.doneBtn);

			ArrayAdapter<String> proposedDateAdapter = new ArrayAdapter<String>(this,R.layout.simple_list_item_single_choice, proposedDate);
			proposedOnList.setAdapter(proposedDateAdapter);
			proposedOnList.setItemChecked(requeston_selected_position,true);


			proposedOnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

					if (SessionHandler.var) {
						SessionHandler.var = false;
					} else {
						requeston_selected_position = position;
					}
				}
			});


			doneBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (SessionHandler.var) {
						SessionHandler.var = false;
					} else {
						todateButton.setText(proposedDate.get(requeston_selected_position));
						proposedOnDialog.dismiss();
						removeDialog(4);
						requeston_selected_position=0;
					}
				}
			});


			proposedOnDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					proposedOnDialog.dismiss();
					removeDialog(4);

				}
			});


			return proposedOnDialog;
		}

		return null;
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
		SessionHandler.stopDisconnectTimer();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			break;


		}



		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		SessionHandler.resetDisconnectTimer();
		footerLayoutId.setVisibility(View.VISIBLE);
	}


	/** Local flurry setup **/
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	}
	@Override
	protected void onStop() {

		super.onStop();
		dismissProgressDialog();
		FlurryAgent.onEndSession(this);
	}
	/** Local flurry setup **/




	@Override
	public void onUserInteraction() {

		if (SessionHandler.var) {
			DialogClass.createSessionAlertDialog(RenewalPaymentPlanActivity.this,"Renewal@Your session has been expired", false);
		}
		SessionHandler.resetDisconnectTimer();
	}


	/*======== CALLS LEASE TERMS AND CANDITIONS =========*/
	public class pdfAsyncTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			if(Build.VERSION.SDK_INT>=21)
			{
				leaseProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			}
			else
			{
				leaseProgressDialog = new ProgressDialog(RenewalPaymentPlanActivity.this);
			}
			leaseProgressDialog.setMessage(""+getString(R.string.plzWait));
			leaseProgressDialog.setCancelable(true);
			leaseProgressDialog.show();
			response5 = "";

		}

		@Override
		protected Object doInBackground(Void... arg0) {

			try{
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				String formattedDate = sdf.format(Calendar.getInstance().getTime());


				//member details..

				String CredentialsXml="<Username>"+TextUtils.htmlEncode(prefs.getString("USERNAME",""))+"</Username><Password>"+TextUtils.htmlEncode(prefs.getString("PASSWORD",""))+"</Password><PartnerID>"+
						TextUtils.htmlEncode(prefs.getString("TENANTNUMBER","")) + "</PartnerID>";

				String TypeXml="<GETSPFM_LEASE_TERMS_CONDITIONS xmlns=\"http://tempuri.org/\"><sCurrDate>"+
						formattedDate
						+"</sCurrDate></GETSPFM_LEASE_TERMS_CONDITIONS>";


				response5 = CommonFunction
						.CommonRequest(CredentialsXml, TypeXml,RenewalPaymentPlanActivity.this);

				XMLParser parser = new XMLParser();
				Document doc =parser.getDomElement(response5.toString());
				NodeList capabilityNodeList = doc.getElementsByTagName("pdfTnC");

				if (capabilityNodeList.getLength() != 0) {
					for (int i = 0; i < capabilityNodeList.getLength(); i++)
					{

						Element e = (Element) capabilityNodeList.item(i);
						absolutePath = parser.getValue(e, "pdf");

					}
				}



			}
			catch (Exception e) {
				e.getMessage();
				response5="";
			}


			return null;

		}


		@Override
		protected void onPostExecute(Object result) {

			if (leaseProgressDialog != null) {
				leaseProgressDialog.dismiss();
			}
			if(response5.toString().equals("251")){
				SharedMethods.gotoLoginCommon(RenewalPaymentPlanActivity.this);
			}
			else {


				if (response5.toString().length() != 0) {

					root = Environment.getExternalStorageDirectory() + "/WASLIMG";
					File myDir = new File(root);

					if (!myDir.exists()) {
						myDir.mkdir();
					} else {
						try {

							if (myDir.isDirectory() && myDir.exists()) {

								int fileCount;

								fileCount = myDir.list().length;
								if (fileCount == 1) {

									File[] backupFiles = myDir.listFiles();

									for (File f : backupFiles) {

										f.delete();
									}
								}
							}
						} catch (Exception e) {

							e.printStackTrace();
						}
					}


					String filepath = absolutePath;
					File sdCard = myDir;

					//Write the decoded PDF into the WASLIMG folder if it is writable

					if (sdCard.canWrite()) {

						try {

							mainFile = new File(sdCard.getAbsolutePath(), "leaseTerms&Conditions."
									+ "pdf");

							byte[] decoded = com.braleria.properties.Base64.decode(filepath);

							FileOutputStream out = new FileOutputStream(mainFile, false);
							out.write(decoded);
							out.flush();
							out.close();

						} catch (Exception e) {

							e.printStackTrace();
						}

					}

					if (mainFile != null && mainFile.exists()) {
						Uri path = Uri.fromFile(mainFile);


						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setDataAndType(path,
								"application/pdf");
						try {
							startActivity(intent);

						} catch (ActivityNotFoundException e) {

							DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Renewal@No Application Available View PDF File", false);


						}


					}


				} else {

					DialogClass.createDAlertDialog(RenewalPaymentPlanActivity.this, "Unable to connect the server.Please try again after some time.", false);
				}

			}
		}

	}


}
