package com.braleria.properties.payments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.braleria.properties.FileDetailsClass;
import com.braleria.properties.R;
import com.braleria.properties.paymentgateway.PaymentActivity;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

public class CheckReplacemetnActivity extends AppCompatActivity implements View.OnClickListener {
    TextView uploadCopyEdit,removeTextView,fileNameTextView,fileSizeTextView,documentNameTextView;
    ImageView viewCopyTextView;
    LinearLayout documentListView;



    private String selectedDate;
    Button bt_select_date,addressButton;
    private List<String> path;

    File file;
    File destination;
    static String absolutePath;
    static String selectedFileName;

    ObscuredSharedPreferences prefs;

    List<FileDetailsClass> fileDetailsList;
    List<List<String>> fileList;

    String paymentRefnumberString,paymentResponseString,getRefnumberString,getAuthcodeString,gettransactionId,getDecision,
            getReqProfileid,getReqTransactionUuid,getReqAmount,getReqCurrency,getReqPymntMethod,getReasonCode,getAuthAmount,
            getAuthTransactionRefno,getAuthResponse,getAuthAvsCode,getAuthAvsCodeRw,getAuthCvReslt,
            getAuthCvResltRw,getAuthTime,getMessage,getPaymentTokenString,getRecFrequencyString,
            getRecNumOfInstallString,getRecAmountString,getRecStartdateString,strAddress;
    double getAmountValue;
    String replaceamountStr,kdamountStr,courieramountStr,innovationFeeString,tokenString,getTokenString;
    double amountvalue,totalAmoutValue;



    private void documentListViews() {
        documentListView.removeAllViews();
        for (int k = 0; k < fileDetailsList.size(); k++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.new_service_request_inflater_phase2, null);
            documentNameTextView = (TextView) view.findViewById(R.id_2.document_name);
            fileNameTextView = (TextView) view.findViewById(R.id_2.file_name);
            fileSizeTextView = (TextView) view.findViewById(R.id_2.file_size);
            viewCopyTextView = (ImageView) view.findViewById(R.id_2.view_copy);
            removeTextView = (TextView) view.findViewById(R.id_2.remove);
            try {
                documentNameTextView.setText(fileDetailsList.get(k).getDocumentName());
                fileNameTextView.setText(fileDetailsList.get(k).getFileName());
                fileSizeTextView.setText(fileDetailsList.get(k).getFileSize());
                final int pos = k;
                viewCopyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(SessionHandler.var == true){
                            SessionHandler.var = false;
                        }else{
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            String fileStr = fileDetailsList.get(pos).getFilePath();
                            int i = fileStr.lastIndexOf(".");
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            String extension = fileStr.substring(i + 1);
                            String type = mime.getMimeTypeFromExtension(extension);
                            File fileToUpload = new File(fileStr);
                            if (extension.equals("octet-stream") || extension.equals("jpeg") || extension.equals("png") || extension.equals("jpg")) {
                                intent.setDataAndType(Uri.fromFile(fileToUpload), "image/*");
                            } else if (type != null && type.contains("pdf")) {
                                intent.setDataAndType(Uri.fromFile(fileToUpload), "application/pdf");
                            }
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,"Cheque@No Application available to view the file.", false);
                            }
                        }
                    }
                });

                removeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileDetailsList.remove(pos);
                        fileList.remove(pos);
                        documentListViews();
                    }
                });

            } catch (Exception e) {
                e.getMessage();
            }
            documentListView.addView(view);
        }
    }
    private String encodeFileToBase64Binary(String fileName) {
        String encodedString = "large file";
            try {
                encodedString = compressImg(fileName);
            } catch (Exception e) {
                return  encodedString;
            }
        return encodedString;
    }

    @SuppressLint("NewApi")
    private String getRealPathFromURI(String contentUri) {
        Uri uri = Uri.parse(contentUri);
        try {
            String docId = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                docId = DocumentsContract.getDocumentId(uri);
            }
            String[] splits = docId.split(":");
            String id = splits[1];
            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";

            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
            if (cursor == null) {
                return uri.getPath();
            }
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(column[0]);
            String filePath = cursor.getString(columnIndex);
            cursor.close();
            return filePath;
        } catch (Exception e){
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return uri.getPath();
            }
            cursor.moveToFirst();
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
            return filePath;
        }
    }
    private void gotoPaymentGateway(){
        String email = prefs.getString("EMAIL", "");
        try {
            if(addressButton.getText().toString().trim().equals("Collect from Branch")){
                amountvalue = (getAmountValue + Double.parseDouble(replaceamountStr)+ Double.parseDouble(innovationFeeString)+ Double.parseDouble(kdamountStr)) ;
            }else{
                amountvalue =  (getAmountValue + Double.parseDouble(replaceamountStr) + Double.parseDouble(courieramountStr)+Double.parseDouble(innovationFeeString)+ Double.parseDouble(kdamountStr));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(totalAmoutValue > 0) {

            String getAmountStr = String.valueOf(totalAmoutValue);
            tokenString = paymentRefnumberString + getAmountStr + "0.00";
            String getMD5Str = MD5ConvertionClass.md5(tokenString);
            String keyValue = "token=" + getMD5Str + "&amt=" + getAmountStr + "&ref_no=" + paymentRefnumberString + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" + getResources().getString(R.string.chequereplace_scheme) + "&email=" + email + "&env=" + getResources().getString(R.string.server);
            String returnvalue = android.util.Base64.encodeToString(keyValue.getBytes(), android.util.Base64.DEFAULT);
            Intent intent = new Intent(CheckReplacemetnActivity.this, PaymentActivity.class);

            intent.putExtra("paymentInput", getString(R.string.PAYMENT_GATEWAY_URL) + keyValue);
            startActivityForResult(intent, 1011);
        }else{
            DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,"Cheque Replacement@Requested amount cannot be processed.", false);
        }
    }
    private void selectDate() {

        final int[] Numberofdays = {0};
        final Calendar instance = Calendar.getInstance();

        int smYear = instance.get(Calendar.YEAR);
        int smMonth = instance.get(Calendar.MONTH);
        int smDay = instance.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(this, R.style.DateDialogTheme, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Display Selected date in textbox
                selectedDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                try {
                    DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.getDefault());
                    Date date = new Date();
                    String todatDateStr = dateFormat.format(date);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
                    String Numberofdays2 = dateDiffrence(todatDateStr, selectedDate);
                    Numberofdays[0] = Integer.parseInt(Numberofdays2);
                    if (Numberofdays[0] > 31) {
                        DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,"Cheque postponment@Maximum dates can be only 31 days ", false);
                    } else {
                        bt_select_date.setText(selectedDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, smYear, smMonth, smDay);
        dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dpd.show();
    }
    public void chequeReplaceMentMethod() {
        strAddress = addressButton.getText().toString().trim();
        if (strAddress.equals("New Address")) {
            strAddress = "N";
        } else if (strAddress.equals("Registered Address")) {
            strAddress = "R";
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            ChaqueReplaceAmtAsyncTask chaqueReplaceAmtAsyncTask = new ChaqueReplaceAmtAsyncTask();
            chaqueReplaceAmtAsyncTask.execute();
        } else {
            DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this,"Cheque Replacement@NetworkConnection not available.", false);
        }
    }

    public String dateDiffrence(String date1, String date2) {
        String difference = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
        try {
            Date date3 = sdf.parse(date1);
            Date date4 = sdf.parse(date2);
            long diff = date4.getTime() - date3.getTime();
            System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            difference = "" + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return difference;
    }

    public String getPath(Uri uri, Activity activity) {
        Cursor cursor = activity.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    if (destination != null) {
                        fileDetailsList.clear();
                        fileList.clear();
                        documentListView.removeAllViews();
                        InputStream inStream = new FileInputStream(destination);
                        BitmapFactory.Options sampleoptions = new BitmapFactory.Options();
                        sampleoptions.inSampleSize = 10;
                        String filePath = destination.getAbsolutePath();
                        int index = filePath.lastIndexOf("/") + 1;
                        selectedFileName = filePath.substring(index, filePath.length());
                        uploadCopyEdit.setText(filePath);
                        String str = uploadCopyEdit.getText().toString().trim();
                        absolutePath = str;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {
                fileDetailsList.clear();
                fileList.clear();
                documentListView.removeAllViews();
                Uri selectedImage = data.getData();
                String path = getPath(selectedImage, CheckReplacemetnActivity.this);
                int index = path.lastIndexOf("/") + 1;
                selectedFileName = path.substring(index, path.length());
                uploadCopyEdit.setText(path);
                String str = uploadCopyEdit.getText().toString().trim();
                absolutePath = str;
            } else if (requestCode == 1011) {
                if(data != null) {
                    Bundle b = data.getExtras();
                    String strResponse = "";
                    if (b != null) {
                        strResponse = b.getString("mResponseData");
                    }
                    if (strResponse != null && !strResponse.equals("")) {
                        String[] responseString = strResponse.split("=");
                        try {
                            ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

                            getRefnumberString = "";
                            paymentResponseString = "";
                            getAuthcodeString = "";
                            getPaymentTokenString = "";
                            getTokenString = "";
                            gettransactionId = "";
                            getDecision = "";
                            getReqProfileid = "";
                            getReqTransactionUuid = "";
                            getReqAmount = "";
                            getReqCurrency = "";
                            getReqPymntMethod = "";
                            getReasonCode = "";
                            getAuthAmount = "";
                            getAuthTransactionRefno = "";
                            getAuthResponse = "";
                            getAuthAvsCode = "";
                            getAuthAvsCodeRw = "";
                            getAuthCvReslt = "";
                            getAuthCvResltRw = "";
                            getAuthTime = "";
                            getMessage = "";
                            getRecFrequencyString = "";
                            getRecNumOfInstallString = "";
                            getRecAmountString = "";
                            getRecStartdateString = "";


                            byte[] data1 = android.util.Base64.decode(responseString[1], android.util.Base64.DEFAULT);
                            String text = new String(data1, "UTF-8");
                            paymentResponseString = text;
                            ArrayList<String> paymentStatusArrayList = new ArrayList<String>();
                            StringTokenizer encodedValues = new StringTokenizer(paymentResponseString);
                            try {
                                arraylist.clear();
                                while (encodedValues.hasMoreTokens()) {
                                    paymentStatusArrayList.add(encodedValues.nextToken("&"));
                                }
                            } catch (NoSuchElementException ne) {
                                ne.printStackTrace();
                            }
                            for (String vendorDetails : paymentStatusArrayList) {
                                StringTokenizer vendorDetailsToken = new StringTokenizer(vendorDetails, "=");
                                while (vendorDetailsToken.hasMoreTokens()) {
                                    try {
                                        String Key = vendorDetailsToken.nextToken();
                                        String Value = vendorDetailsToken.nextToken();
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put(Key, Value);
                                        arraylist.add(map);
                                    } catch (NoSuchElementException ne) {
                                        ne.printStackTrace();
                                    }
                                }
                            }

                            for (int i = 0; i < arraylist.size(); i++) {
                                if (arraylist.get(i).containsKey("req_reference_number")) {
                                    String getvalueKey = "req_reference_number";
                                    getRefnumberString = arraylist.get(i).get(getvalueKey).toString();
                                }
                                if (arraylist.get(i).containsKey("auth_code")) {
                                    String getAuthcodeKey = "auth_code";
                                    getAuthcodeString = arraylist.get(i).get(getAuthcodeKey).toString();
                                }
                                if (arraylist.get(i).containsKey("transaction_id")) {
                                    String transactionIdKey = "transaction_id";
                                    gettransactionId = arraylist.get(i).get(transactionIdKey).toString();
                                }
                                if (arraylist.get(i).containsKey("decision")) {
                                    String decisionkey = "decision";
                                    getDecision = arraylist.get(i).get(decisionkey).toString();
                                }
                                if (arraylist.get(i).containsKey("req_profile_id")) {
                                    String profileIdKey = "req_profile_id";
                                    getReqProfileid = arraylist.get(i).get(profileIdKey).toString();
                                }
                                if (arraylist.get(i).containsKey("req_transaction_uuid")) {
                                    String transactionuuidKey = "req_transaction_uuid";
                                    getReqTransactionUuid = arraylist.get(i).get(transactionuuidKey).toString();
                                }
                                if (arraylist.get(i).containsKey("req_amount")) {
                                    String reqamountKey = "req_amount";
                                    getReqAmount = arraylist.get(i).get(reqamountKey).toString();
                                }
                                if (arraylist.get(i).containsKey("req_currency")) {
                                    String reqcurrencyKey = "req_currency";
                                    getReqCurrency = arraylist.get(i).get(reqcurrencyKey).toString();
                                }
                                if (arraylist.get(i).containsKey("req_payment_method")) {
                                    String reqpaymentmethodKey = "req_payment_method";
                                    getReqPymntMethod = arraylist.get(i).get(reqpaymentmethodKey).toString();
                                }
                                if (arraylist.get(i).containsKey("reason_code")) {
                                    String reasoncodeKey = "reason_code";
                                    getReasonCode = arraylist.get(i).get(reasoncodeKey).toString();
                                }
                                if (arraylist.get(i).containsKey("auth_amount")) {
                                    String authamountKey = "auth_amount";
                                    getAuthAmount = arraylist.get(i).get(authamountKey).toString();
                                }
                                if (arraylist.get(i).containsKey("auth_trans_ref_no")) {
                                    String authtransrefnoKey = "auth_trans_ref_no";
                                    getAuthTransactionRefno = arraylist.get(i).get(authtransrefnoKey).toString();
                                }
                                if (arraylist.get(i).containsKey("auth_response")) {
                                    String AuthresponseKey = "auth_response";
                                    getAuthResponse = arraylist.get(i).get(AuthresponseKey).toString();
                                }
                                if (arraylist.get(i).containsKey("auth_avs_code")) {
                                    String authavscodeKey = "auth_avs_code";
                                    getAuthAvsCode = arraylist.get(i).get(authavscodeKey).toString();
                                }
                                if (arraylist.get(i).containsKey("auth_avs_code_raw")) {
                                    String authavscoderawKey = "auth_avs_code_raw";
                                    getAuthAvsCodeRw = arraylist.get(i).get(authavscoderawKey).toString();
                                }
                                if (arraylist.get(i).containsKey("auth_cv_result")) {
                                    String authcvresultKey = "auth_cv_result";
                                    getAuthCvReslt = arraylist.get(i).get(authcvresultKey).toString();
                                }
                                if (arraylist.get(i).containsKey("auth_cv_result_raw")) {
                                    String authcvresultrawKey = "auth_cv_result_raw";
                                    getAuthCvResltRw = arraylist.get(i).get(authcvresultrawKey).toString();
                                }
                                if (arraylist.get(i).containsKey("auth_time")) {
                                    String AuthtimekEY = "auth_time";
                                    getAuthTime = arraylist.get(i).get(AuthtimekEY).toString();
                                }
                                if (arraylist.get(i).containsKey("message")) {
                                    String MessageKey = "message";
                                    getMessage = arraylist.get(i).get(MessageKey).toString();
                                }
                                if (arraylist.get(i).containsKey("payment_token")) {
                                    String PaymenttokenKey = "payment_token";
                                    getPaymentTokenString = arraylist.get(i).get(PaymenttokenKey).toString();
                                }
                                if (arraylist.get(i).containsKey("req_recurring_frequency")) {
                                    String recurringtfrequencyKey = "req_recurring_frequency";
                                    getRecFrequencyString = arraylist.get(i).get(recurringtfrequencyKey).toString();
                                }
                                if (arraylist.get(i).containsKey("req_recurring_number_of_installments")) {
                                    String recurringnumofinstKey = "req_recurring_number_of_installments";
                                    getRecNumOfInstallString = arraylist.get(i).get(recurringnumofinstKey).toString();
                                }
                                if (arraylist.get(i).containsKey("req_recurring_amount")) {
                                    String recurringamountKey = "req_recurring_amount";
                                    getRecAmountString = arraylist.get(i).get(recurringamountKey).toString();
                                }
                                if (arraylist.get(i).containsKey("req_recurring_start_date")) {
                                    String recurringstartdateKey = "req_recurring_start_date";
                                    getRecStartdateString = arraylist.get(i).get(recurringstartdateKey).toString();
                                }
                                if (arraylist.get(i).containsKey("token")) {
                                    String tokenString = "token";
                                    getTokenString =  arraylist.get(i).get(tokenString).toString();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (!paymentResponseString.equals("")) {
                            if (!getDecision.equals("")) {
                                if (getRefnumberString.equals(paymentRefnumberString)) {
                                    if (getDecision.equals("ACCEPT")) {
                                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                        if (activeNetwork != null && activeNetwork.isConnected()) {
                                            ChequeReplaceAsyncTask chequeReplaceAsyncTask = new ChequeReplaceAsyncTask();
                                            chequeReplaceAsyncTask.execute();
                                        } else {
                                            DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this,"Cheque Replacement@NetworkConnection not available.", false);
                                        }
                                    } else {
                                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                        if (activeNetwork != null && activeNetwork.isConnected()) {
                                            UpdateCanceleAsyncTask updateCanceleAsyncTask = new UpdateCanceleAsyncTask();
                                            updateCanceleAsyncTask.execute();
                                        } else {
                                            DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this,"Cheque Replacement@NetworkConnection not available.", false);
                                        }
                                    }

                                } else {
                                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,"Cheque Replacement@Reference number not matched.", false);
                                }
                            }
                        } else {
                            DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,"Cheque Replacement@Your reference number not generated", false);
                        }
                    }
                }
            }
        }
    }
}
