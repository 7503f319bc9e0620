package com.braleria.properties.payments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RenewalPaymentPlanActivity extends AppCompatActivity implements View.OnClickListener {

    List<String> payModeList = new ArrayList<String>();
    List<String> payModeListCard = new ArrayList<String>();
    /**
     * Every field starts as an empty string rather than null.
     */
    String sContractNo = "", sUnitNo = "", sPartnerName = "", sContractStartDate = "", sContractEndDate = "", sDuration = "",
            sStatus = "", sContractType = "", sBuildingNo = "", dLeaseAmt = "", dContractAmt = "", dDiscount = "", dOutstddAmt = "",
            dSDAmt = "", iPayments = "", sEjariNo = "", iOfferMonths = "", iDiscountVisible = "", dTotalAmt = "", iOfferVisi = "",
            dPenalty = "", iInstallments = "", sPaymentType = "", sPaymentStatus = "", sPaymentDueDate = "", sProposedDate = "",
            dAmount = "", sReadOnly = "", sProposedDateReadOnly = "", paymentReceipt = "", selectedPaymentType = "", selectedPaymentTypeNew = "", numberofinstallments = "";
    boolean termsBool = false, leaseBool = false;
    ProgressDialog leaseProgressDialog, createLeaseProgressDialog, backupProgressDialog, getTextProgressDialog;
    int paymodeposition = 0, paymodepositionNew = 0;

    String renewTextString = "", contractId = "", unitNumber = "";
    View view = null;

    String paymentRefnumberString = "", getRefnumberString = "", paymentResponseString = "", getAuthcodeString = "", getPaymentTokenString = "", gettransactionId = "", getDecision = "",
            getReqProfileid = "", getReqTransactionUuid = "", getReqAmount = "", getReqCurrency = "", getReqPymntMethod = "", getReasonCode = "",
            getAuthAmount = "", getAuthTransactionRefno = "", getAuthResponse = "", getAuthAvsCode = "", getAuthAvsCodeRw = "",
            getAuthCvReslt = "", getAuthCvResltRw = "", getAuthTime = "", getMessage = "", isTenentString = "", getRecFrequencyString = "",
            getRecNumOfInstallString = "", getRecAmountString = "", getRecStartdateString = "", getStatusString = "";

    double getAmountValue = 0;


    ArrayList<Integer> checked_contract_list = new ArrayList<Integer>();
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";

    List<List<LeaseOfCustomer>> get_contracts_list_items = new ArrayList<List<LeaseOfCustomer>>();

    String paymentTotal = "";

    String dateStringCancel = "", dateString = "";

    String PAYMENT_GATEWAY_URL = "", LOCALE = "", ESERVSOURCE = "", SAPWDRESUMEURL = "", EMAIL = "", ENV = "", tokenString = "", getTokenString = "";

    Calendar calendar = Calendar.getInstance();
    /**
     * These are taken once when the activity is constructed, so the picker starts at that day
     * until a date is chosen.
     */
    private int mYear = calendar.get(Calendar.YEAR);
    private int mMonth = calendar.get(Calendar.MONTH);
    private int mDay = calendar.get(Calendar.DAY_OF_MONTH);

    String screenName = "";

    int i;

    int requeston_selected_position = 0;

    String surveyopen = "";

    String liveChatPath = "", liveChatStatus = "", liveChatMsg = "", absolutePath = "";

    public String root = "/sdcard";

    String leaseTermsStatus = "";

    boolean isChequeADD = false;

    String chequeStatus = "";

    /**
     * Each dialog is checked on its own, so any mix of them may be created or showing. Ones that
     * are null or already hidden are skipped.
     */
    private void dismissProgressDialog()
    {
        if (leaseProgressDialog != null && leaseProgressDialog.isShowing())
            leaseProgressDialog.dismiss();

        if (createLeaseProgressDialog != null && createLeaseProgressDialog.isShowing())
            createLeaseProgressDialog.dismiss();

        if (backupProgressDialog != null && backupProgressDialog.isShowing())
            backupProgressDialog.dismiss();

        if (getTextProgressDialog != null && getTextProgressDialog.isShowing())
            getTextProgressDialog.dismiss();
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based like Calendar.MONTH, so mMonth keeps that
                    // convention for whatever reads it.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    // The fields must be set before updateDisplay runs, so it sees the newly
                    // picked date.
                    updateDisplay();
                }
            };

    // Every day from the first date to the second, both inclusive ("dd-MM-yyyy").
    private static List<Date> getDates(String dateString1, String dateString2) {
        ArrayList<Date> dates = new ArrayList<Date>();
        // A new formatter is made on every call, so concurrent calls share no parse state.
        DateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");

        Date date1 = null;
        Date date2 = null;

        try {
            date1 = df1.parse(dateString1);
            date2 = df1.parse(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // Inclusive on both ends: from "01-03-2020" to "03-03-2020" this adds three dates. If the
        // first date is after the second, the list stays empty.
        while (!cal1.after(cal2)) {
            dates.add(cal1.getTime());
            // Calendar.add rolls over month and year ends, so "31-12-2020" is followed by
            // "01-01-2021".
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }
}
