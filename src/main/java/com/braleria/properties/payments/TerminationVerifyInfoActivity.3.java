package com.braleria.properties.payments;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TerminationVerifyInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private List<String> path;


    String position_st;
    ArrayList<String> postionsList;
    ArrayList<String> filePathList;
    ArrayList<String> fileNameList;
    File destination;
    /**
     * These are static, so every instance of this activity shares the last selected file.
     */
    static String selectedFileName;
    static String absolutePath;
    String paymentRefnumberString;
    double getAmountValue;


    private String getRealPathFromURI(String contentUri) {
        String realPath;
        Uri uri = Uri.parse(contentUri);
        try {
            // Below API 19 there are no document ids, so the code goes straight to the generic
            // query below.
            if(Build.VERSION.SDK_INT >= 19){
                String columnID = DocumentsContract.getDocumentId(uri);
                // Document ids look like "type:id", so only the part after the colon is used. An
                // id without a colon throws here, and the catch falls through to querying the URI
                // itself.
                columnID = columnID.split(":")[1];
                String[] project = new String[]{MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, project,MediaStore.Images.Media._ID+"=?", new String[]{columnID},null);
                // A null cursor means the provider gave no answer, so the raw URI path is used
                // instead.
                if(cursor == null)
                    realPath = uri.getPath();
                else {
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(project[0]);
                    realPath = cursor.getString(idx);
                    cursor.close();
                }
                return realPath;
            }
        } catch (Exception e) {
            // Not a readable media document: query the URI itself below
        }
        Cursor cursor;
        cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            realPath = uri.getPath();
        }else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            realPath = cursor.getString(idx);
            cursor.close();
        }
        return  realPath;
    }


    ObscuredSharedPreferences prefs;

    private void gotoPaymentGateway() {

        String emailAddress = prefs.getString("EMAIL", "");

        getAmountValue = 10;

        if(getAmountValue >0)
        {
            /*Create order ref-number*/
            final String orderRefNumber = paymentRefnumberString + String.valueOf(getAmountValue) + "0.00";

        }else{
            /*Show Alert Dialog*/
            DialogClass.createDAlertDialog(this, "Contract Termination Form @Requested amount cannot be processed.", false);
        }

    }



    private static byte[] loadFile(File file) throws Exception {
        FileInputStream is = new FileInputStream(file);
        long length = file.length();
        byte[] bytes = new byte[(int)length];
        int offset = 0;
        int numRead = 0;
        // A single read may return fewer bytes than asked, so the loop keeps reading until the
        // buffer is full or read returns -1 at end of stream.
        while (offset < bytes.length && (numRead=is.read(bytes, offset,bytes.length-offset)) >= 0) {
            offset += numRead;
        }
        // A file that ends before its reported length fails here instead of returning a partly
        // filled array.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }
        is.close();
        return bytes;
    }

    private String removeStartZeros(String securityNumber) {
        // Strips leading zeros but keeps one digit, since (?!$) stops the match before the last
        // character: "000123" becomes "123" and "000" becomes "0".
        String updatedSecurityNumber   = securityNumber.replaceFirst("^0+(?!$)", "");
        return updatedSecurityNumber;
    }

    /*IBAN No validation*/
    public Boolean checkIBN(String ibnNumber, String bankCodeFetched){

        // Only the first failing check shows a dialog, and the result stays false unless every
        // check passes.
        Boolean validCondition = false;

        // Expected layout is 23 characters: "AE" at 0-1, two characters at 2-3, a three-character
        // bank code at 4-6, then 16 characters at 7-22.
        if (ibnNumber.length()==23){

            if (ibnNumber.substring(0,2).equalsIgnoreCase("AE")){

                if (!TextUtils.isDigitsOnly(ibnNumber.substring(2,4))){

                    if (ibnNumber.substring(4,7).equalsIgnoreCase(bankCodeFetched)){

                        if (ibnNumber.substring(7,23).length()==16){
                            validCondition = true;

                        }else{
                            /*Show Alert Dialog*/
                            DialogClass.closeDAlertDialog(this, "Termination@IBAN No,should have 16 characters after bank code.", false);
                        }

                    }else{
                            /*Show Alert Dialog*/
                        DialogClass.closeDAlertDialog(this, "Termination@IBAN No, is not matching with selected bank.", false);
                    }

                }else{
                    /*Show Alert Dialog*/
                    DialogClass.closeDAlertDialog(this, "Termination@No more letter should be there.", false);

                }

            }else{
                /*Show Alert Dialog*/
                DialogClass. closeDAlertDialog(this, "Termination@IBAN No, should start with AE.", false);

            }

        }else{
            /*Show Alert Dialog*/
           DialogClass.closeDAlertDialog(this, "Termination@IBAN No, should have 23 characters.", false);
        }
        return validCondition;
    }

    public void getBankDetails(){

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The task starts only when there is a connected active network. Otherwise the user gets a
        // dialog and nothing is fetched.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

            /*Execute AsynTask*/
            getBankDetailsAsyncTask  getBankDetailsAsyncTask = new getBankDetailsAsyncTask();
            getBankDetailsAsyncTask.execute();
        }else {

            /*Show Alert Dialog*/
            DialogClass.closeDAlertDialog(this, "Contract Termination Form @NetworkConnection not available.", false);
        }
    }

    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "IMAYL/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        // A millisecond timestamp name keeps each capture from overwriting an earlier one, for
        // example ".../IMAYL/Images/123.jpg".
        String uriSting = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        return uriSting;

    }

    //get Image path for gallery
    @SuppressWarnings("deprecation")
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // managedQuery hands the cursor's lifecycle to the activity, so it is not closed here. A
        // missing DATA column throws below.
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    //Get Image From Camera and Gallery
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the lists unchanged.
        if (resultCode == RESULT_OK) {

            //Based on Position upload the selected image
            if (requestCode == 1) {
                try {
                    //Image from Camera are saved on destination path
                    if (destination != null) {
                        // The camera writes to the destination file, so it must be set before the
                        // camera is launched. If it is null, the result is ignored.
                        FileInputStream in = new FileInputStream(destination);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 10;

                        //Get the path of image
                        String path = destination.getAbsolutePath();
                        //Get the name of the file
                        selectedFileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                        absolutePath = path;
                        //Add all Items to Array List
                        if (postionsList.contains(position_st)) {
                            // The three lists are parallel and hold one entry per position.
                            // Removing the same index from each keeps them aligned, so picking
                            // again for a position replaces its file, and the new entry goes to
                            // the end.
                            int index = postionsList.indexOf(position_st);
                            postionsList.remove(index);
                            fileNameList.remove(index);

                            filePathList.remove(index);
                        }
                        postionsList.add(position_st);
                        fileNameList.add(selectedFileName);
                        filePathList.add(absolutePath);

                        getDocumentsAdapter();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {
                //Image picked from the gallery, stored for the current position
                Uri uri = data.getData();
                // Setting the real returned image.
                String path = getPath(uri, this);

                //Retrieve the name of the file
                selectedFileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                absolutePath = path;

                //Add all Items to Array List
                if (postionsList.contains(position_st)) {
                    // Same replacement as the camera branch: drop the old entry for this position
                    // from all three lists at one index before adding the new one.
                    int index = postionsList.indexOf(position_st);
                    postionsList.remove(index);
                    fileNameList.remove(index);
                    filePathList.remove(index);
                }
                postionsList.add(position_st);
                fileNameList.add(selectedFileName);
                filePathList.add(absolutePath);

                getDocumentsAdapter();
            }
        }
    }


}
