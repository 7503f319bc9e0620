package com.braleria.properties.payments;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.braleria.properties.R;
import com.braleria.properties.paymentgateway.PaymentActivity;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener
{

	int i;
	LinearLayout paylistViewLayout;
	ObscuredSharedPreferences prefs;
	double getAmountValue;
	static ArrayList<HashMap<String, String>> payments_list_items = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> contract_payments_list_items = new ArrayList<HashMap<String, String>>();

	String paymentRefnumberString;
	String selectedPaymentType, numberofinstallments;
	private int mYear;
	private int mMonth;
	private int mDay;

	Button todateButton;

	String tokenString;

	private void gotoPaymentGateway()
	{
		if (payments_list_items.size() != 0)
		{
			final String email = prefs.getString("EMAIL", "");
			final String env = getResources().getString(R.string.server);
			String scheme = getResources().getString(R.string.renewal_scheme);
			if (numberofinstallments.equals("1"))
			{

				getAmountValue = 0;
				getAmountValue = ((Double.parseDouble(payments_list_items.get(0).get("AMOUNT"))));

				final String amountString = String.valueOf(getAmountValue);

				if (getAmountValue > 0)
				{
					if (!paymentRefnumberString.equals(""))
					{
						tokenString = paymentRefnumberString
								+ amountString + "0.00";
						String join = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" +
								amountString + "&ref_no="
								+ paymentRefnumberString
								+ "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" + scheme +
								"&email="+ email +"&env="+ env;
						String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
						byte[] data = join.getBytes();
						String base64 = Base64.encodeToString(data, Base64.DEFAULT);
						Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                        paymentUrlIntent.putExtra("paymentInput",paymentGatewayURL + join);
						startActivityForResult(paymentUrlIntent, 1011);

					}
				} else
				{
					DialogClass
							.createDAlertDialog(
									RenewalPaymentPlanActivity.this,
									"Renewal@Requested amount cannot be processed.",
									false);
				}

			} else if (numberofinstallments.equals("2"))
			{
				LinearLayout generatedFormLayout = paylistViewLayout;
				int paylistcount = generatedFormLayout.getChildCount();

				LinearLayout paysublayout1 = (LinearLayout) generatedFormLayout
						.getChildAt(1);
				LinearLayout paysublayout2 = (LinearLayout) paysublayout1
						.getChildAt(0);
				TableLayout paymentTable = (TableLayout) paysublayout2
						.getChildAt(0);

				TableRow paymentTypeTableRow = (TableRow) paymentTable
						.getChildAt(1);
				Button paymentTypeButton = (Button) paymentTypeTableRow
						.getChildAt(1);

				TableRow paymentDetailsTableRow = (TableRow) paymentTable
						.getChildAt(3);
				Button paymentDetailsButton = (Button) paymentDetailsTableRow
						.getChildAt(1);

				if (paymentTypeButton.getText().equals("Card"))
				{
					selectedPaymentType = "CA";
					getAmountValue = 0;
					for (int j = 0; j < (payments_list_items.size()); j++)
					{
						getAmountValue = getAmountValue
								+ (Double.parseDouble(payments_list_items.get(j)
								.get("AMOUNT")));
					}

					String fullamountString = String.valueOf(getAmountValue);
					if (getAmountValue > 0)
					{
						if (!paymentRefnumberString.equals(""))
						{
                            tokenString = paymentRefnumberString
                                    + fullamountString + "0.00";
                            String paymentURL = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" +
                                    fullamountString + "&ref_no="
                                    + paymentRefnumberString
                                    + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" +
									scheme +"&email="+ email +"&env="+ env;

                            String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
                            byte[] data = paymentURL.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                            paymentUrlIntent.putExtra("paymentInput", paymentGatewayURL + paymentURL);
                            startActivityForResult(paymentUrlIntent, 1011);
                        }
					} else
					{
						DialogClass
								.createDAlertDialog(
										RenewalPaymentPlanActivity.this,
										"Renewal@Requested amount cannot be processed.",
										false);
					}
				} else if (paymentTypeButton.getText().equals("Cheque"))
				{
					selectedPaymentType = "CQ";

					getAmountValue = 0;
					getAmountValue = ((Double.parseDouble(payments_list_items
							.get(0).get("AMOUNT"))));

					final String mamountString = String.valueOf(getAmountValue);

					String[] date = (paymentDetailsButton.getText().toString()
							.trim()).split("-");

					if (getAmountValue > 0)
					{
						if (!paymentRefnumberString.equals(""))
						{
                            tokenString = paymentRefnumberString
                                    + String.valueOf(getAmountValue) + "0.00";
                            String paymentURL = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" +
                                    mamountString + "&ref_no="
                                    + paymentRefnumberString
                                    + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" +
									scheme +"&email="+ email +"&env="+ env;

                            String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
                            byte[] data = paymentURL.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                            paymentUrlIntent.putExtra("paymentInput", paymentGatewayURL + paymentURL);
                            startActivityForResult(paymentUrlIntent, 1011);
                        }
					} else
					{
						DialogClass
								.createDAlertDialog(
										RenewalPaymentPlanActivity.this,
										"Renewal@Requested amount cannot be processed.",
										false);
					}

				} else if (paymentTypeButton.getText().equals(
						"Standing Instructions From Card"))
				{
					selectedPaymentType = "SI";

					getAmountValue = 0;
					getAmountValue = Double.parseDouble(payments_list_items
							.get(0).get("AMOUNT"));

					double recurringAmount = Double
							.parseDouble(payments_list_items.get(1)
									.get("AMOUNT"));
					final DecimalFormat mdf = new DecimalFormat("0.00");

					String proposeDate = contract_payments_list_items.get(1)
							.get("PROPOSED_DATE");
					String[] dateDetails = proposeDate.split("-");
					String day = dateDetails[0];
					String month = dateDetails[1];
					String year = dateDetails[2];

					String installmentstartdate = day + month + year;

					final String amountString = String.valueOf(getAmountValue);
					final String amountString2 = mdf.format(recurringAmount);
					if (getAmountValue > 0)
					{

						if (!paymentRefnumberString.equals(""))
						{
                            tokenString = paymentRefnumberString
                                    + amountString
                                    + amountString2;
                            String paymentURL  = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" + amountString
                                    + "&ref_no="
                                    + paymentRefnumberString
                                    + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" + scheme+
									"&email="+ email +"&env="+ env
                                    + "&recurring_amount="
                                    + amountString2
                                    + "&recurring_frequency=semi-annually&recurring_start_date="
                                    + installmentstartdate
                                    + "&recurring_number_of_installments=1";
                            String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
                            byte[] data = paymentURL.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                            paymentUrlIntent.putExtra("paymentInput", paymentGatewayURL + paymentURL);
                            startActivityForResult(paymentUrlIntent, 1011);
                        } 						
					} else
					{
						DialogClass
								.createDAlertDialog(
										RenewalPaymentPlanActivity.this,
										"Renewal@Requested amount cannot be processed.",
										false);
					}
				}

			} else if (numberofinstallments.equals("4"))
			{
				LinearLayout generatedFormLayout = paylistViewLayout;
				int paylistcount = generatedFormLayout.getChildCount();

				LinearLayout paysublayout1 = (LinearLayout) generatedFormLayout
						.getChildAt(1);
				LinearLayout paysublayout2 = (LinearLayout) paysublayout1
						.getChildAt(0);
				TableLayout paymentTable = (TableLayout) paysublayout2
						.getChildAt(0);

				TableRow paymentTypeTableRow = (TableRow) paymentTable
						.getChildAt(1);
				Button paymentTypeButton = (Button) paymentTypeTableRow
						.getChildAt(1);

				TableRow paymentDetailsTableRow = (TableRow) paymentTable
						.getChildAt(3);
				Button paymentDetailsButton = (Button) paymentDetailsTableRow
						.getChildAt(1);

				if (paymentTypeButton.getText().equals("Card"))
				{
					selectedPaymentType = "CA";
					getAmountValue = 0;
					for (int j = 0; j < (payments_list_items.size()); j++)
					{
						getAmountValue = getAmountValue
								+ (Double.parseDouble(payments_list_items.get(j)
								.get("AMOUNT")));
					}

					String fullamountString = String.valueOf(getAmountValue);
					if (getAmountValue > 0)
					{
						if (!paymentRefnumberString.equals(""))
						{
                            tokenString = paymentRefnumberString
                                    + fullamountString + "0.00";
                            String paymentURL = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" +
                                    fullamountString + "&ref_no="
                                    + paymentRefnumberString
                                    + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" +
									scheme +"&email="+ email +"&env="+ env;

                            String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
                            byte[] data = paymentURL.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                            paymentUrlIntent.putExtra("paymentInput", paymentGatewayURL + paymentURL);
                            startActivityForResult(paymentUrlIntent, 1011);

                        }
					} else
					{
						DialogClass
								.createDAlertDialog(
										RenewalPaymentPlanActivity.this,
										"Renewal@Requested amount cannot be processed.",
										false);
					}
				} else if (paymentTypeButton.getText().equals("Cheque"))
				{
					selectedPaymentType = "CQ";

					getAmountValue = 0;
					getAmountValue = ((Double.parseDouble(payments_list_items
							.get(0).get("AMOUNT"))));

					String[] date = (paymentDetailsButton.getText().toString()
							.trim()).split("-");

					final String amountString = String.valueOf(getAmountValue);
					if (getAmountValue > 0)
					{
						if (!paymentRefnumberString.equals(""))
						{
                            tokenString = paymentRefnumberString
                                    + amountString + "0.00";
                            String paymentURL = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" +
                                    amountString + "&ref_no="
                                    + paymentRefnumberString
                                    + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" +
									scheme+"&email="+ email +"&env="+ env;

                            String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
                            byte[] data = paymentURL.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                            paymentUrlIntent.putExtra("paymentInput", paymentGatewayURL + paymentURL);
                            startActivityForResult(paymentUrlIntent, 1011);
                        }
					} else
					{
						DialogClass
								.createDAlertDialog(
										RenewalPaymentPlanActivity.this,
										"Renewal@Requested amount cannot be processed.",
										false);
					}

				} else if (paymentTypeButton.getText().equals(
						"Standing Instructions From Card"))
				{
					selectedPaymentType = "SI";

					getAmountValue = 0;
					getAmountValue = Double.parseDouble(payments_list_items
							.get(0).get("AMOUNT"));

					double recurringAmount = Double
							.parseDouble(payments_list_items.get(1)
									.get("AMOUNT"));
					final DecimalFormat mdf = new DecimalFormat("0.00");

					String proposeDate = contract_payments_list_items.get(1)
							.get("PROPOSED_DATE");
					String[] dateDetails = proposeDate.split("-");
					String day = dateDetails[0];
					String month = dateDetails[1];
					String year = dateDetails[2];

					String installmentstartdate = day + month + year;

					final String amountString = String.valueOf(getAmountValue);
					final String amountString2 = mdf.format(recurringAmount);
					if (getAmountValue > 0)
					{

						if (!paymentRefnumberString.equals(""))
						{
                            tokenString = paymentRefnumberString
                                    + amountString
                                    + amountString2;
                            String paymentURL = "token=" + MD5ConvertionClass.md5(tokenString) + "&amt=" + amountString
                                    + "&ref_no="
                                    + paymentRefnumberString
                                    + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" + scheme+
									"&email="+ email +"&env="+ env
                                    + "&recurring_amount="
                                    + amountString2
                                    + "&recurring_frequency=quarterly&recurring_start_date="
                                    + installmentstartdate
                                    + "&recurring_number_of_installments=3";

                            String paymentGatewayURL = getString(R.string.PAYMENT_GATEWAY_URL);
                            byte[] data = paymentURL.getBytes();
                            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Intent paymentUrlIntent = new Intent(RenewalPaymentPlanActivity.this, PaymentActivity.class);
                            paymentUrlIntent.putExtra("paymentInput", paymentGatewayURL + paymentURL);
                            startActivityForResult(paymentUrlIntent, 1011);
                        }

					} else
					{
						DialogClass
								.createDAlertDialog(
										RenewalPaymentPlanActivity.this,
										"Renewal@Requested amount cannot be processed.",
										false);
					}
				}

			}
		}
	}

	/**
	 * Updates the date in the TextView
	 */
	private void updateDisplay()
	{
		int month;
		month = mMonth + 1;

		String str1 = String.valueOf(mDay).trim();
		String str2 = String.valueOf(month).trim();

		if (str2.length() == 1)
		{
			str2 = "0" + str2;
		}

		if (str1.length() == 1)
		{
			str1 = "0" + str1;
		}

		todateButton.setText(new StringBuilder().append(str1).append("-")
				.append(str2).append("-").append(mYear).append(" "));
	}

}
