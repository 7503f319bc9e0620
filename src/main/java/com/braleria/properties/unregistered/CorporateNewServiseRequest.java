/*
 * Collects a corporate tenant's service request on one form, attaches optional files and submits
 * everything through CommonFunction.CommonRequest as XML. onCreate fills the contact fields from
 * the launching intent, fixes the request type text to Maintenance and starts
 * GetCategoryAsyncTask, which parses category rows and the server clock into shared state. The
 * category and sub-category dialogs built in onCreateDialog turn the chosen display text back into
 * codes kept in fields such as processType, getCategory and getSubCategory. Attachments go from a
 * source dialog into uploadCopyEdit and absolutePath, then the upload button encodes them into
 * fileList and fileDetailsList. The submit button checks the form and runs
 * CreateCompalaintRequestAsynctask, which reads all of that state to build the request and shows
 * the returned reference number.
 */
package com.braleria.properties.unregistered;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.braleria.properties.ActionItem;
import com.braleria.properties.DuplicateHashMap;
import com.braleria.properties.FileDetailsClass;
import com.braleria.properties.QuickAction;
import com.braleria.properties.R;
import com.braleria.properties.location.Permissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements OnClickListener so that one onClick method serves every button and field registered
 * with setOnClickListener(this); it tells them apart by comparing the clicked view against the
 * stored field references.
 */
public class CorporateNewServiseRequest extends AppCompatActivity implements OnClickListener{
    Toolbar mToolbar;
    ImageView tool_bar_history_imageview,iv_image_History;

    LinearLayout nocLinearLayout;
    TextView tv_History,tv_Search,tv_Notofocation,tv_Saved,tv_back_text;
    ImageView iv_back_Image,mobileInfo;
    public static LinearLayout ll_draweropenSlider;
    File file;
    String imagePath;
    ListView sdcardListView;
    ScrollView parentScroll;
    /**
     * category_arrayList and subcategory_arrayList always start with a "Select" placeholder at
     * index 0 once they are rebuilt, which is why the click handlers need a size above 1 before a
     * list counts as having real choices.
     */
    ArrayList<String> request_typearrayList,category_arrayList,subcategory_arrayList;
    ArrayList<String> request_onarrayList;
    Button Request_On_btn,Request_type_btn, Category_btn,sub_ategory_btn,resetButton;
    Dialog listDialog,requestOnDialog,requesttypedialog,categorydialog,subcategorydialog,selectDialog;
    /**
     * Indexes into the matching lists, kept in fields because each dialog is removed after use and
     * rebuilt; the rebuilt dialog pre-checks the stored position. The reset paths set them back to
     * 0, which is the "Select" placeholder.
     */
    int requeston_selected_position=0, requesttype_selected_position=0, category_selected_position=0,subcategory_selected_position=0;
    /**
     * processType, getCategory and getSubCategory hold the backend codes looked up from the chosen
     * display text, and these codes are what the submit task sends. nocFeeString holds whatever
     * followed the "-" in a sub-category row value.
     */
    String requestOnString,requestTypeString,categoryString,subCategoryString,messageString,mobileNumString,emailString="",
            preferredTime="",processType="",category="",subCategory="",
            buildingNumber="",mobileNumber="",callerId="",rentalUnitNumber="",nocFeeString="",
            requestNumber="",unitNumber="",flatNumber="", contractNumber="",getProcessType="",
            getProcessTypeDesc="",getCategory="",getCategoryDesc="",getSubCategory="",getSubCategoryDesc="";
    /**
     * Set to "AM" or "PM" from the hour picked in TimecallShow; isValidate appends it to the date
     * and time before parsing, so it must be set before isValidate runs.
     */
    String am_pm;
    String currentTime, spinnerButton, directoryPath;
    /**
     * Set true at the end of a non-rejected upload pass and set false by every source button in
     * the select dialog; submit only reads it when a picked path is still shown in uploadCopyEdit.
     */
    boolean fileUploaded=false;
    Uri imageUri = null;

    /**
     * Ids for the managed-dialog API: showDialog passes them to onCreateDialog, and every handler
     * calls removeDialog afterwards so the next showDialog builds a fresh dialog from the current
     * list contents.
     */
    static final int SUBCATEGORY_DIALOG = 3;
    static final int CATEGORY_DIALOG = 2;
    static final int REQUEST_TYPE_DIALOG = 1;
    static final int REQUEST_ON_DIALOG = 4;
    private static final int SELECT_DIALOG = 102;
    private static final int LIST_DIALOG = 101;
    EditText Mobileno_edit,Message_edit,documentName, emailTextView;
    ImageView viewCopyTextView;

    TextView nocTextView1, nocTextView2 , uploadButton, browseButton;

    Button submitButton;
    /**
     * Parallel lists for the file browser: item holds the labels shown and path holds the full
     * path at the same index, so a click position can be resolved to a File.
     */
    private List<String> item = null;
    private List<String> path = null;
    /**
     * Starting directory of the browser; getDir adds the root and "../" entries only for other
     * directories.
     */
    private String root = "/sdcard";
    File destination, pathFile;
    TextView uploadCopyEdit;

    /**
     * Request code for the gallery pick, checked in onActivityResult; it shares the value 2 with
     * CATEGORY_DIALOG, but dialog ids and activity request codes are separate spaces.
     */
    private static final int SELECT_PICTURE = 2;
    /**
     * Static, so the last picked file name and path are shared by all instances of this screen;
     * each source (camera, gallery, file browser) writes both, and the upload handler reads them.
     */
    static String selectedFileName,absolutePath;
    /**
     * Duplicate and empty-file flags, cleared at the start of every upload press and set by the
     * scan over fileDetailsList.
     */
    boolean hasFile=false,noSize=false;
    TextView documentNameTextView,fileNameTextView ,fileSizeTextView,removeTextView;
    /**
     * Each inner list is [file name, file type, size string, Base64 content]; the submit task
     * reads the four entries by index 0 to 3 to build one AttachFile element each.
     */
    List<List<String>> fileList = new ArrayList<List<String>>();
    List<String> fileDataList = new ArrayList<String>();
    /**
     * Rows shown under the upload area; entries are added under the same name and size checks as
     * fileList, and the remove handler drops the same index from both lists.
     */
    List<FileDetailsClass> fileDetailsList= new ArrayList<FileDetailsClass>();

    LinearLayout documentListView;

    String fileName, fileType, fileContent, fileSize;
    boolean subcategoryBool = false;

    /**
     * Fee-related strings; every selection dialog clears them together with the fee text views and
     * hides nocLinearLayout.
     */
    String innovationFeeString = "",noc_amountStr="";
    String knowledgeDhiramStr = "";

    static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    String dateString="",dateStringCancel="";
    private EditText etPreferredDate,etPreferredTime;
    String NOC_Fee_total="",NOC_Fee_text="";
    private LinearLayout ll_browseButton,ll_appointmentDateView;
    String pdfreceiptString="",receiptNumberString="",renewTextString="",
            updateresponseString="",canceledupdateresponseString="",RefnumberString="",
    paymentResponseString="",
            getRefnumberString="",
            getAuthcodeString="",
            gettransactionId="",getDecision="",getReqProfileid="",
            getReqTransactionUuid="",getReqAmount="",getReqCurrency="",getReqPymntMethod="",getReasonCode="",getAuthAmount="",getAuthTransactionRefno="",getAuthResponse="",getAuthAvsCode="",getAuthAvsCodeRw="",
            getAuthCvReslt="",getAuthCvResltRw="",getAuthTime="",getMessage="",isTenentString="",getPaymentTokenString="",
            getRecFrequencyString="",
            getRecNumOfInstallString="",reqamount="",
            getRecAmountString="",getRecStartdateString="",getStatusString="";

    DuplicateHashMap listHashMap = new DuplicateHashMap();

    double  getAmountValue = 0.0;

    String tokenString="",getTokenString="";

    String paymentExistsAction="";
    /**
     * response1 holds the raw category reply; doInBackground writes it and onPostExecute reads its
     * length to choose between filling the lists and showing an error.
     */
    Object response,response1,response2,response3,response4,response5;

    /**
     * These lists are static, so their contents outlive an instance; onCreate clears them so rows
     * from an earlier visit are not appended to again.
     */
    static ArrayList<HashMap<String, String>> contracts_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> payment_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> TIVRAOPACT_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Filled by GetCategoryAsyncTask with one map per category row; the request type, category and
     * sub-category logic all search this list.
     */
    static ArrayList<HashMap<String, String>> CategoriesOfComplainRequest_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> ComplainRequest_list = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
    ProgressDialog backupProgressDialog,contractsProgressDialog,CategoriesOfComplainRequest_ProgressDialog,createRequestProgressDialog,amountProgressDialog,getTextProgressDialog,createnocProgressDialog;
    QuickAction mQuickAction1,mQuickAction2;

    ActionItem addItem1,addItem2;

    NumberFormat numberFormat;

    String paymentUrl="";

    String str_doucumentText="";

    /**
     * Tag names used both to read values out of the XML reply and as map keys for the rows built
     * from it.
     */
    static final String KEY_ADV_AMT = "ADV_AMT";
    static final String KEY_ADV_TYPE = "ADV_TYPE";
    static final String KEY_AMOUNT = "AMOUNT";
    static final String KEY_AMT = "AMT";
    static final String KEY_AP_PAYM = "AP_PAYM";
    static final String KEY_ARABIC_NAME = "ArabicName";
    static final String KEY_AUTH_CODE = "AUTH_CODE";
    static final String KEY_BPNAME = "BpName";
    static final String KEY_BRANCH_CODE = "BRANCH_CODE";
    static final String KEY_BUKRS = "BUKRS";
    static final String KEY_CARD_NUM = "CARD_NUM";
    static final String KEY_CARD_TYPE = "CARD_TYPE";
    static final String KEY_CAT1_DESC_AR = "CAT1_DESC_AR";
    static final String KEY_CAT1_DESC_EN = "CAT1_DESC_EN";
    static final String KEY_CAT2_DESC_AR = "CAT2_DESC_AR";
    static final String KEY_CAT2_DESC_EN = "CAT2_DESC_EN";
    static final String KEY_CATEGORY1 = "CATEGORY1";
    static final String KEY_CATEGORY2 = "CATEGORY2";
    static final String KEY_CLEARED = "CLEARED";
    static final String KEY_CMN_PAYM = "CMN_PAYM";
    static final String KEY_COMPLAINT_REQUEST = "SetSPFM_CreateComplainRequestOfPartnerBfrLoginResult";
    static final String KEY_CREATED_BY = "CREATED_BY";
    static final String KEY_CREATED_ON = "CREATED_ON";
    static final String KEY_CURR = "CURR";
    static final String KEY_DEL_IND = "DEL_IND";
    static final String KEY_DGUSER = "DgUser";
    static final String KEY_DUE_DATE = "DUE_DATE";
    static final String KEY_EMAIL = "EMail";
    static final String KEY_EMP_RESP = "EMP_RESP";
    static final String KEY_ESTAT = "ESTAT";
    static final String KEY_FIELD = "FIELD";
    static final String KEY_HBKID = "HBKID";
    static final String KEY_HKTID = "HKTID";
    static final String KEY_ID = "ID";
    static final String KEY_INTER_NO = "INTER_NO";
    static final String KEY_KUNNR = "KUNNR";
    static final String KEY_LMUSER = "LmUser";
    static final String KEY_LOG_MSG_NO = "LOG_MSG_NO";
    static final String KEY_LOG_NO = "LOG_NO";
    public static final String KEY_MANDT = "MANDT";
    static final String KEY_MESSAGE = "MESSAGE";
    static final String KEY_MESSAGE_V1 = "MESSAGE_V1";
    static final String KEY_MESSAGE_V2 = "MESSAGE_V2";
    static final String KEY_MESSAGE_V3 = "MESSAGE_V3";
    static final String KEY_MESSAGE_V4 = "MESSAGE_V4";
    static final String KEY_MOBILE = "Mobile";
    static final String KEY_MODIFY_DATE = "MODIFY_DATE";
    static final String KEY_Message = "Message";
    static final String KEY_NOC_FEE_X = "NOC_FEE_X";
    static final String KEY_NO_DISPLAY = "NO_DISPLAY";
    static final String KEY_NO_SR_TEXT = "NO_SR_TEXT";
    static final String KEY_NO_SR_X = "NO_SR_X";
    static final String KEY_NUMBER = "NUMBER";
    static final String KEY_OPACT = "OPACT";
    static final String KEY_PARAMETER = "PARAMETER";
    static final String KEY_PAYMENT_DETAILS = "PaymentDetail";
    static final String KEY_PAYMENT_MANDT = "MANDT";
    static final String KEY_PAYM_DATE = "PAYM_DATE";
    static final String KEY_PAYM_DOC_NO = "PAYM_DOC_NO";
    static final String KEY_PAYM_DOC_YEAR = "PAYM_DOC_YEAR";
    static final String KEY_PAY_BUKRS = "BUKRS";
    static final String KEY_PAY_PARTNER = "PARTNER";
    static final String KEY_PAY_STATUS = "STATUS";
    static final String KEY_PAY_TYPE = "PAY_TYPE";
    static final String KEY_PDFRECEIPT = "PDFReceipt";
    static final String KEY_PDFRECIPT = "PDFRecipt";
    static final String KEY_PMUSER = "pmUser";
    static final String KEY_PRELANG = "PrefLang";
    static final String KEY_PROCESS_TYPE = "PROCESS_TYPE";
    static final String KEY_RECEIPTNO = "ReceiptNo";
    static final String KEY_RECEIPT_HEADER = "ReceiptHeader";
    static final String KEY_RECEIPT_NO = "RECEIPT_NO";
    static final String KEY_RECNBEG = "RECNBEG";
    static final String KEY_RECNEND1ST = "RECNEND1ST";
    static final String KEY_RECNNR = "RECNNR";
    static final String KEY_RECNTYPE = "RECNTYPE";
    static final String KEY_RENTAL_UNIT = "RentalUnit";
    static final String KEY_RETURN = "RETURN";
    static final String KEY_REV_DOC_NO = "REV_DOC_NO";
    static final String KEY_REV_DOC_YEAR = "REV_DOC_YEAR";
    static final String KEY_REV_REASON = "REV_REASON";
    static final String KEY_REV_RECOG = "REV_RECOG";
    static final String KEY_REV_RECOG_DATE = "REV_RECOG_DATE";
    static final String KEY_ROTYPE = "ROTYPE";
    static final String KEY_ROW = "ROW";
    static final String KEY_Results = "Results";
    static final String KEY_SEGMENT_TYPE = "SEGMENT_TYPE";
    static final String KEY_SGENR = "SGENR";
    static final String KEY_SI_PAYMT_TOKEN = "SI_PAYMT_TOKEN";
    static final String KEY_SMENR = "SMENR";
    static final String KEY_SNUNR = "SNUNR";
    static final String KEY_SWENR = "SWENR";
    static final String KEY_SYSTEM = "SYSTEM";
    static final String KEY_TENANT_NUMBER = "tenantNumber";
    static final String KEY_TITLE = "Title";
    static final String KEY_TPLNR = "TPLNR";
    static final String KEY_TYPE = "TYPE";
    static final String KEY_TYPE_DESC_AR = "TYPE_DESC_AR";
    static final String KEY_TYPE_DESC_EN = "TYPE_DESC_EN";
    static final String KEY_USER = "User";
    static final String KEY_WITHDRAW_SEQ_NO = "WITHDRAW_SEQ_NO";
    static final String KEY_XREF2 = "XREF2";
    static final String KEY_XREF3 = "XREF3";
    static final String KEY_ZTOKEN_DUE = "ZTOKEN_DUE";
    static final String KEY_ZZASSO_FLAT_NO = "ZZASSO_FLAT_NO";
    static final String KEY_ZZBLOCK_NAM = "ZZBLOCK_NAM";
    static final String KEY_ZZCURR_USAGE = "ZZCURR_USAGE";
    static final String KEY_ZZFL_UNIT_NO = "ZZFL_UNIT_NO";
    static final String KEY_ZZUNIT_TYPE = "ZZUNIT_TYPE";

    /**
     * Values taken from the launching intent: runit becomes the only Request On entry, fnLoc is
     * sent as the building or unit number, and email and phoneNumber prefill the form and are
     * forwarded again after a successful submit.
     */
    String fnLoc="",runit="",dgUser="",bpnumber="",name="",phoneNumber="",email="",tenantNumber="",type="";
    private static final int Date_id = 0,Time_id=1,ID_MOBILE=2;
    /**
     * Seed values for the date and time pickers, set just before each picker opens.
     */
    public int mYear,mMonth,mDay,mHour,mMinute,mSecond;
    /**
     * selectedDate is written by the date picker as month/day/year without zero padding, for
     * example month index 2 and day 7 give "3/7/" followed by the year; selectedTime is the picked
     * time as "hh:mm:ss".
     */
    private String selectedTime ="",selectedDate="";
    /**
     * The server's current time read from the category reply; the time checks parse it with
     * "MM/dd/yyyy hh:mm:ss a", so a reply in any other format makes every picked time fail.
     */
    private String serverTime = "";
    /**
     * Holds the request type text captured in onCreate; GetCategoryAsyncTask uses it to decide
     * whether the appointment fields are shown.
     */
    private String strRequestType = "";
    Calendar c = Calendar.getInstance();
    int  year = c.get(Calendar.YEAR);
    int  month = c.get(Calendar.MONTH);
    int  day = c.get(Calendar.DAY_OF_MONTH);
    int  hour = c.get(Calendar.HOUR_OF_DAY);
    int  minute = c.get(Calendar.MINUTE);

    /**
     * Turns an image path into a Base64 JPEG small enough to send: it resolves the path, shrinks
     * the bitmap while it is large in both dimensions, then lowers JPEG quality until the bytes
     * fit. If decoding fails, bgrOne stays null and the first compress call throws, and
     * encodeFileToBase64Binary turns that into its "large file" marker.
     */
    private String compressImg(String path) {
        Bitmap bgrOne = null;
        try {
            // Accepts either a content URI string or a plain path; for a plain path
            // getRealPathFromURI hands the same path back.
            path = getRealPathFromURI(path.toString());
            bgrOne = BitmapFactory.decodeFile(path);
            // Only images at least 1024 pixels in both width and height are down-sampled; a
            // 4000x800 image keeps full resolution.
            if (bgrOne.getWidth() >= 1024 && bgrOne.getHeight() >= 1024) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // inSampleSize goes up by one per pass, but BitmapFactory rounds it down to a
                // power of two. For 4000x3000, a value of 2 gives 2000x1500, 3 decodes the same
                // size again, and 4 gives 1000x750, which ends the loop.
                while (bgrOne.getWidth() >= 1024 && bgrOne.getHeight() >= 1024) {
                    options.inSampleSize++;
                    bgrOne = BitmapFactory.decodeFile(path, options);
                }
            }
        } catch (Exception e) {
            // Any decode or lookup error is dropped here; the JPEG loop below then works on
            // whatever bitmap, if any, was decoded.
            e.getMessage();
        }

        // lower the JPEG quality until the image is below 40960 bytes
        int compressQuality = 104;
        // Because quality is lowered before each attempt, the first try uses 99, then 94, 89 and
        // so on. If even quality 4 is not small enough, the next step is -1, which Bitmap.compress
        // rejects with an exception that ends this method.
        int streamLength = 40960;
        while (streamLength >= 40960) {
            ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
            compressQuality -= 5;
            bgrOne.compress(Bitmap.CompressFormat.JPEG, compressQuality, bmpStream);
            byte[] bmpPicByteArray = bmpStream.toByteArray();
            streamLength = bmpPicByteArray.length;
        }

        // Encodes once more at the quality that first fell below the limit, so the returned bytes
        // match the last successful attempt.
        ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
        bgrOne.compress(Bitmap.CompressFormat.JPEG, compressQuality, bmpStream);
        byte[] bmpPicByteArray = bmpStream.toByteArray();
        // Base64.DEFAULT puts line breaks in the output, unlike the encoder used for PDFs in the
        // upload handler.
        return Base64.encodeToString(bmpPicByteArray, Base64.DEFAULT);
    }
    /**
     * Rebuilds the attachment rows from fileDetailsList on every call, so it is called after each
     * add, remove and reset. The row view fields are overwritten on each pass and end up pointing
     * at the last row.
     */
    private void documentListViews() {
        // Clearing first keeps the rows from piling up, since this method is called again after
        // every change.
        documentListView.removeAllViews();
        for (int i = 0; i < fileDetailsList.size(); i++) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = layoutInflater.inflate(R.layout.new_service_request_inflater_phase2, null);
            documentNameTextView = (TextView) addView.findViewById(R.id.document_name);
            fileNameTextView = (TextView) addView.findViewById(R.id.file_name);
            fileSizeTextView = (TextView) addView.findViewById(R.id.file_size);
            viewCopyTextView = (ImageView) addView.findViewById(R.id.view_copy);
            removeTextView = (TextView) addView.findViewById(R.id.remove);

            try {
                documentNameTextView.setText(fileDetailsList.get(i).getDocumentName());
                fileNameTextView.setText(fileDetailsList.get(i).getFileName());
                fileSizeTextView.setText(fileDetailsList.get(i).getFileSize());

                // Each listener keeps the index of its row. A removal shifts later entries down,
                // so the full rebuild after removal is what gives the remaining rows correct
                // indexes again.
                final int count = i;
                viewCopyTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        String absPath=fileDetailsList.get(count).getFilePath();
                        // The extension is everything after the last dot, for example
                        // "/sdcard/scan.jpg" gives "jpg" and "/sdcard/lease.pdf" gives "pdf",
                        // whose MIME type then contains "pdf".
                        int dot = absPath.lastIndexOf(".");
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        String ext = absPath.substring((dot + 1));
                        String type = mime.getMimeTypeFromExtension(ext);
                        File filePath = new File(absPath);
                        // Image extensions open with a generic image type; for extensions that are
                        // neither these nor a PDF type, no data is set on the intent.
                        if(ext.equals("octet-stream") || ext.equals("jpeg")  || ext.equals("png")  || ext.equals("jpg") ){
                            intent.setDataAndType(Uri.fromFile(filePath), "image/*");
                        }else {
                            if (type != null && type.contains("pdf")) {
                                intent.setDataAndType(Uri.fromFile(filePath), "application/pdf");
                            }

                        }
                        // If no installed app accepts the intent, startActivity throws and the
                        // user sees a message instead of a crash.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@No Application available to view the file.", false);
                        }
                    }
                });

                removeTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the same index from both lists; fileList is what gets submitted,
                        // fileDetailsList is what is shown.
                        fileDetailsList.remove(count);
                        fileList.remove(count);

                        documentListViews();
                    }
                });
            } catch (Exception e) {
                e.getMessage();
            }

            documentListView.addView(addView);
        }
    }
    /**
     * Returns the Base64 image text, or the literal "large file" when compressImg throws for any
     * reason; the upload handler compares against that exact string to reject the file.
     */
    private String encodeFileToBase64Binary(String imgPath) {
        String imgString = "large file";
        try {
            imgString = compressImg(imgPath);
        } catch (Exception e) {
        }
        return imgString;
    }

    /**
     * Exact, case-sensitive comparison of file names against the rows already listed; used to keep
     * the same name out of fileList twice.
     */
    private boolean isFileNameListed(String name) {
        for (FileDetailsClass listed : fileDetailsList) {
            if (listed.getFileName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists one directory into the browser dialog and remembers it in directoryPath, which the
     * item click handler uses to build the chosen file's full path.
     */
    private void getDir(String dirPath) {
        directoryPath = dirPath;
        item = new ArrayList<String>();
        path = new ArrayList<String>();
        File f = new File(dirPath);
        File[] files = f.listFiles();
        // Outside the root, two navigation rows come first: the root itself and "../" mapped to
        // the parent. For "/sdcard/Download" the first two paths are "/sdcard" and "/sdcard".
        if (!dirPath.equals(root)) {
            item.add(root);
            path.add(root);
            item.add("../");
            path.add(f.getParent());
        }
        // listFiles returns null for a directory that cannot be listed, leaving only the
        // navigation rows.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Paths are added for every file so that path and item stay index-aligned;
                // directories get a "/" only in the visible label.
                path.add(file.getPath());
                if (item != null) {
                    if (file.isDirectory())
                        item.add(file.getName() + "/");
                    else
                        item.add(file.getName());
                }
            }
        }
        // Replaces the adapter on each call, so the same ListView shows the new directory without
        // recreating the dialog.
        ArrayAdapter<String> fileList1 = new ArrayAdapter<String>(CorporateNewServiseRequest.this, android.R.layout.simple_list_item_1, item);
        sdcardListView.setAdapter(fileList1);
    }

    /**
     * Resolves a picked item to a filesystem path. On API 19 and above a document URI's id is
     * split at ":" and the part after it is looked up as a MediaStore image _ID; everything else,
     * including API below 19 where id stays null, ends in the catch.
     */
    private String getRealPathFromURI(String str) {
        Uri contentUri = Uri.parse(str);
        try {
            String id;
            if (Build.VERSION.SDK_INT >= 19) {
                id = DocumentsContract.getDocumentId(contentUri);
            } else {
                id = null;
            }
            String[] proj = {MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media._ID + "=?";
            // Takes the second element of the split, so a document id without a colon throws here
            // and goes to the catch branch.
            String[] selectionArgs = new String[]{id.split(":")[1]};
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                    selection, selectionArgs, null);
            // When the query finds no provider, the URI's own path is returned as the result.
            if (cursor == null)
                return contentUri.getPath();
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            String realpath = cursor.getString(column_index);
            cursor.close();
            return realpath;
        } catch (Exception e) {
            // Fallback: queries the URI itself for the DATA column. A plain path has no content
            // scheme, so the resolver finds no provider, the cursor is null and the path comes
            // back unchanged.
            Cursor cursor = getContentResolver().query(contentUri, null, null,
                    null, null);
            if (cursor == null)
                return contentUri.getPath();
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String realpath = cursor.getString(column_index);
            cursor.close();
            return realpath;
        }
    }

    // the appointment must lie between 1 and 48 hours after the server time
    private boolean isValidate() {
        // Elapsed values stay 0 if parsing fails, which sends a bad date or time into the final
        // rejection branch with the 60-minute message.
        long elapsedHours = 0;
        long elapsedMinutes = 0;
        // Built from the picker fields, for example "3/7/" plus year, then " 02:05:30 PM"; the
        // lenient "MM/dd" pattern still parses single-digit months and days.
        String appointmentDate = selectedDate+" "+selectedTime+" "+am_pm;
        SimpleDateFormat sdf;
        Date serverDate, appointmentDateFromat;
        boolean after = false;
        try {
            sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            serverDate = sdf.parse(serverTime);
            appointmentDateFromat = sdf.parse(appointmentDate);
             // Records whether the appointment is earlier than the server time, because the
             // absolute difference below loses the direction.
             after = appointmentDateFromat.before(serverDate);
            long different = Math.abs(appointmentDateFromat.getTime() - serverDate.getTime());
             // Integer division truncates: 59 minutes gives 0 hours and is rejected, while 48
             // hours 59 minutes gives 48 and is accepted.
             elapsedHours = different / (60 * 60 * 1000);
             elapsedMinutes = different / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    // An appointment earlier than the server clock clears only the time, so the user can pick a
    // new time on the same date.
    if(after==true){
        etPreferredTime.setText("");
        DialogClass.createDAlertDialog(CorporateNewServiseRequest.this,
                "Request New Service@Appointment time can be after 60 minute only.",false);
        return false;
    }else if(elapsedHours>=1 && elapsedHours<=48){
            return true;
        }else if(elapsedHours > 48 && elapsedMinutes > 60*24*2) {
            etPreferredDate.setText("");
            etPreferredTime.setText("");
          DialogClass.createDAlertDialog(CorporateNewServiseRequest.this,
                    "Request New Service@Appointment time can not be after 2 days.",false);
            return false;
        }else{
        // Reached when the appointment is less than a full hour ahead, or when parsing failed.
        etPreferredTime.setText("");
        DialogClass.createDAlertDialog(CorporateNewServiseRequest.this,
                "Request New Service@Appointment time can be after 60 minute only.",false);
        return false;
    }

    }
    /**
     * Opens a 12-hour time picker, starting at the current hour plus one, but only after a date is
     * chosen, since the listener needs selectedDate. The date picker calls this right after a date
     * is set, so the two pickers run one after the other.
     */
    public void TimecallShow(){

        if (etPreferredDate.getText().toString().equals("")) {
            DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Please select Preferred Date.",false);
        } else {
            // This local Calendar is captured by the listener, so "now" inside onTimeSet means the
            // moment the picker was opened, not the moment a time was set.
            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY)+1;
            mMinute = c.get(Calendar.MINUTE);
            mSecond = c.get(Calendar.SECOND);
            // When select a specific time for appointment
            new TimePickerDialog(CorporateNewServiseRequest.this, R.style.DateDialogTheme_corporate, new TimePickerDialog.OnTimeSetListener() {

        // Converts the picked 24-hour value to "hh:mm:ss" plus an AM/PM marker, compares the
        // appointment with the server time, and writes the time field only after isValidate
        // accepts it.
        @Override
        public void onTimeSet(TimePicker tp, int hour, int minute) {

            // The picker reports hours 0 to 23, so 0 to 11 are AM and 12 to 23 are PM.
            if (hour < 12) {
                am_pm = "AM";
            } else {
                am_pm = "PM";

            }
            // Built without padding, for example hour 14, minute 5 and second 30 give "14:5:30";
            // parsing with "HH:mm:ss" then formatting with "hh:mm:ss" yields "02:05:30".
            String currentTime = hour + ":" + minute + ":" + mSecond;
            boolean after = false;
            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            Date currentDate = c.getTime();
            String formattedDate = sdf.format(currentDate);
            // The device time formatted as "MM/dd/yyyy hh:mm:ss a" splits on spaces into date,
            // time and marker, which the same-day check below reads by position.
            String[] dateTimes = formattedDate.split("\\s+");
            String appointmentDate = dateTimes[0];
            String currentjavaTime = dateTimes[1];
            String amORpm = dateTimes[2];
            String formatterString="";
          try{
              sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
              SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss", Locale.US);
              Date dt = sdf.parse(currentTime);
              selectedTime = formatter.format(dt);
              // Reformats selectedDate with zero padding so it can be compared with the device
              // date string, for example "3/7/…" becomes "03/07/…".
              Date df = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(selectedDate);
              formatterString = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(df);
              String appointment = selectedDate + " " + selectedTime + " " + am_pm;
              sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
              Date serverDate = sdf.parse(serverTime);
               Date appointmentDateFromat = sdf.parse(appointment);
               // True when the picked appointment is later than the server time; in that case the
               // full isValidate check decides directly.
               after = appointmentDateFromat.after(serverDate);
            } catch (Exception e) {
              e.printStackTrace();
              after = false;
          }
            // Reached when the appointment is not after the server time or parsing failed;
            // isValidate still runs, and for a past time it clears the field and shows the
            // 60-minute message.
            if(!after){
                // Extra check only when the chosen date equals the device's current date.
                if(formatterString!=null && formatterString.equalsIgnoreCase(appointmentDate)){
                    String appText = "AM";
                    if(amORpm!=null){
                        // appText becomes "PM" only when the device's marker reads "p.m."; any
                        // other marker leaves it "AM".
                        if(amORpm.equalsIgnoreCase("p.m.")){
                            appText = "PM";
                        }else{
                            appText = "AM";
                        }
                    }
                    // Only when the picked half of the day matches appText does the normal
                    // isValidate check run; otherwise the time is cleared with the 60-minute
                    // message.
                    if(appText.equalsIgnoreCase(am_pm)){
                        if (isValidate())
                            etPreferredTime.setText(selectedTime + " " + am_pm);
                    }else{
                        etPreferredTime.setText("");
                        DialogClass.createDAlertDialog(CorporateNewServiseRequest.this,
                                "Request New Service@Appointment time can be after 60 minute only.",false);
                    }

                }else{
                    if (isValidate())
                        etPreferredTime.setText(selectedTime + " " + am_pm);
                }
            }  else{
                if (isValidate())
                    etPreferredTime.setText(selectedTime + " " + am_pm);
            }

        }
    }, mHour, mMinute, false).show();
        }
    }
    /**
     * Looks up the DATA column for a gallery URI through an activity-managed cursor and returns
     * the first row's path.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity
                .managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    /**
     * Handles results from the camera and gallery intents started in the select dialog; both paths
     * end by writing the file's path to uploadCopyEdit and copying it into the static absolutePath
     * and selectedFileName.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the previous selection untouched.
        if (resultCode == RESULT_OK) {
            if(requestCode==CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE){

                try {
                    // destination was set by the camera button just before launching the camera,
                    // which writes the photo to that file.
                    if (destination != null) {
                        // Opening the stream throws FileNotFoundException when the camera did not
                        // create the file, which skips the path update below.
                        FileInputStream fis = new FileInputStream(destination);
                        fis.close();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 10;

                        // The file name is the part after the last "/", for example
                        // ".../upload2024-…-05.jpg" keeps only the final segment.
                        String pathNew = destination.getAbsolutePath();
                        selectedFileName = pathNew.substring(pathNew.lastIndexOf("/") + 1,
                                pathNew.length());
                        uploadCopyEdit.setText(pathNew);
                        absolutePath = uploadCopyEdit.getText().toString().trim();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == SELECT_PICTURE) {

                // The gallery result's URI is resolved to a filesystem path so the upload handler
                // can read the file directly.
                Uri selectedImageUriData = data.getData();
                String path = getPath(selectedImageUriData, CorporateNewServiseRequest.this);
                selectedFileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                uploadCopyEdit.setText(path);
                absolutePath = uploadCopyEdit.getText().toString().trim();

            }
        }
    }

    @Override
    public void onClick(View v) {

        // The Request On list holds only the runit value added in onCreate.
        if (v == Request_On_btn) {
            if(request_onarrayList.size() > 0)
            showDialog(REQUEST_ON_DIALOG);
            else
                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this,
                        "No Request On are available.",false);
        } else if(v == Category_btn){
            // Categories depend on the request type text, so a category cannot be picked while the
            // type still reads "Select".
            if(Request_type_btn.getText().toString().trim().equals(("Select"))){
                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this,
                        "Request New Service@Select Request Type.",false);
            }else if(category_arrayList.size() > 1) {
                showDialog(CATEGORY_DIALOG);
            } else {
                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this,
                        "Request New Service@No Categories are available.",false);
            }
        } else if(v == sub_ategory_btn){
            // Sub-categories are built from the chosen category, so the category must be set
            // first.
            if(Category_btn.getText().toString().trim().equals(("Select"))){
                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this,
                        "Request New Service@Select Category.",false);
            }else if(subcategory_arrayList.size() > 1){
                showDialog(SUBCATEGORY_DIALOG);
            }else {
                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this,
                        "Request New Service@No Sub Categories are available.",false);
            }
        }  else if(v == etPreferredDate){
            // The picker opens on today's date, and its minimum date is one second before now so
            // that today itself stays selectable.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog mDateSelect = new DatePickerDialog(CorporateNewServiseRequest.this,R.style.DateDialogTheme_corporate,
                    new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // monthOfYear starts at 0, so the +1 gives the calendar month; the
                            // result is unpadded, for example "3/7/" plus the year.
                            selectedDate = "" + (monthOfYear + 1) + "/"
                                    + dayOfMonth + "/" + year;
                            etPreferredDate.setText(selectedDate);
                            // A new date invalidates any earlier time, so the time is cleared and
                            // the time picker opens straight away.
                            etPreferredTime.setText("");
                            TimecallShow();

                        }
                    }, mYear, mMonth, mDay);
            mDateSelect.getDatePicker().setMinDate(System.currentTimeMillis()
                    - 1000);
            mDateSelect.show();
        } else if(v==etPreferredTime){
            TimecallShow();
        }else if (v == browseButton) {

            // The source dialog opens only when this call returns true; otherwise this click does
            // nothing more.
            boolean checkIfAlreadyHavePermission = Permissions.checkAndAskForPermissions(CorporateNewServiseRequest.this, Permissions.PermissionsLists.CAM);


            if(checkIfAlreadyHavePermission) {
                showDialog(SELECT_DIALOG);
            }
        } else if (v == uploadButton) {
            // A file must have been picked from one of the sources before upload does anything.
            if(uploadCopyEdit.getText().toString().equals("")) {
                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Please select file to upload.", false);
            } else {

                try {
                    // Flags and the scratch list are reset on each press so results from an
                    // earlier upload do not leak into this one.
                    hasFile=false;
                    noSize=false;
                    fileDataList.clear();
                    // fileType is the text after the last dot of the full path, for example
                    // "lease.pdf" gives "pdf"; a path without a dot gives the whole path.
                    int dot = absolutePath.lastIndexOf(".");
                    fileName = selectedFileName;
                    fileType = absolutePath.substring((dot + 1));
                    // The size is the byte count written as a double, so 2048 bytes becomes
                    // "2048.0", and an empty or missing file becomes "0.0", the value the checks
                    // below treat as having no content.
                    fileSize = String.valueOf((double) new File(absolutePath).length());
                    // Every file is first run through the image encoder. A PDF replaces this
                    // result below, while any other file that cannot be decoded as a bitmap
                    // produces the "large file" marker and ends in the too-large branch.
                    fileContent = encodeFileToBase64Binary(absolutePath);


                    // The match is exact and case-sensitive, so "PDF" goes through the image path.
                    if(fileType.equals("pdf")){
                        fileContent = "";
                        File pdfFile = new File(absolutePath);
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(pdfFile);
                            // Reads the whole file into one array sized by its length with a
                            // single read call.
                            byte[] bytes = new byte[(int) pdfFile.length()];
                            fis.read(bytes);

                            // This encoder produces Base64 without line breaks, unlike the android
                            // Base64.DEFAULT output used for images.
                            byte[] encodeBase64 = com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64.encodeBase64(bytes);
                            fileContent = new String(encodeBase64);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Unable to read the selected file.", false);
                            // Returning here leaves the picked path in place so the user can try
                            // again.
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Unable to read the selected file.", false);
                            return;
                        } finally {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The entry order matters: the submit task reads name, type, size and
                        // content at indexes 0 to 3.
                        fileDataList.add(fileName);
                        fileDataList.add(fileType);
                        fileDataList.add(fileSize);
                        fileDataList.add(fileContent);
                        // Skips a file whose data or name is already present, and never sends an
                        // empty file.
                        if (!fileList.contains(fileDataList) && !isFileNameListed(fileName)) {
                            if (!fileSize.equals("0.0"))
                                fileList.add(fileDataList);

                        }
                        // Builds the visible row for this file; it is added only if the duplicate
                        // and empty checks below pass.
                        FileDetailsClass fdc = new FileDetailsClass();
                        fdc.setDocumentName(documentName.getText().toString());
                        fdc.setFileName(fileName);

                        // A fresh list is needed because the next upload press calls clear() on
                        // fileDataList, which would otherwise empty the list just stored in
                        // fileList.
                        fileDataList = new ArrayList<String>();
                        fdc.setFileSize(fileSize);
                        fdc.setViewCopy("View Document");
                        fdc.setRemove("Remove");
                        fdc.setFilePath(absolutePath);
                        // Scans existing rows: a matching name sets hasFile. A "0.0" size sets
                        // noSize as soon as the first non-matching row is reached.
                        if (fileDetailsList.size() != 0) {
                            for (int j = 0; j < fileDetailsList.size(); j++) {
                                String in = fileDetailsList.get(j).getFileName();
                                String fileNameChk = fdc.getFileName();
                                String fSize = fdc.getFileSize();
                                if (in.equals(fileNameChk)) {
                                    hasFile = true;
                                    break;
                                } else {
                                    if (fSize.equals("0.0")) {
                                        noSize = true;
                                        break;
                                    }

                                }
                            }
                            // The row is added only when the name is new and the file has content;
                            // otherwise one of two messages explains the rejection.
                            if (!hasFile) {
                                if (!noSize) {
                                    fileDetailsList.add(fdc);
                                    documentListViews();
                                } else if (noSize) {
                                    DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@" + "Uploaded file has no Content. Please select another file to upload.", false);
                                }
                            } else if (hasFile) {
                                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@" + "File already uploaded.", false);
                            }

                        } else {
                            // With no rows yet, only the empty-file check applies.
                            if (fdc.getFileSize().equals("0.0")) {
                                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@" + "Uploaded file has no Content. Please select another file to upload.", false);
                            } else {
                                fileDetailsList.add(fdc);
                                documentListViews();
                            }
                        }
                        // The inputs are cleared and fileUploaded is set even when the file was
                        // rejected as a duplicate or empty.
                        documentName.setText("");
                        uploadCopyEdit.setText("");
                        fileUploaded = true;

                    }

                    else if(!fileContent.equals("large file")){
                        // Non-PDF branch: the image is encoded again and stored with the same
                        // four-entry layout and the same checks as the PDF branch.
                        fileContent = encodeFileToBase64Binary(
                                absolutePath);

                        fileDataList.add(fileName);
                        fileDataList.add(fileType);
                        fileDataList.add(fileSize);
                        fileDataList.add(fileContent);
                        if (!fileList.contains(fileDataList) && !isFileNameListed(fileName)) {
                            if (!fileSize.equals("0.0")) {
                                fileList.add(fileDataList);
                            }


                        }
                        FileDetailsClass fdc = new FileDetailsClass();
                        fdc.setDocumentName(documentName.getText().toString());
                        fdc.setFileName(fileName);

                        // New list for the same reason as in the PDF branch: the next press clears
                        // fileDataList.
                        fileDataList = new ArrayList<String>();
                        fdc.setFileSize(fileSize);
                        fdc.setViewCopy("View Document");
                        fdc.setRemove("Remove");
                        fdc.setFilePath(absolutePath);

                        if (fileDetailsList.size() != 0) {
                            for (int j = 0; j < fileDetailsList.size(); j++) {
                                String in = fileDetailsList.get(j).getFileName();
                                String fileNameChk = fdc.getFileName();
                                String fSize = fdc.getFileSize();
                                if (in.equals(fileNameChk)) {
                                    hasFile = true;
                                    break;
                                } else {
                                    if (fSize.equals("0.0")) {
                                        noSize = true;
                                        break;
                                    }

                                }
                            }
                            if (!hasFile) {
                                if (!noSize) {
                                    fileDetailsList.add(fdc);
                                    documentListViews();
                                } else if (noSize) {
                                    DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@" + "Uploaded file has no Content. Please select another file to upload.", false);
                                }
                            } else if (hasFile) {
                                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@" + "File already uploaded.", false);
                            }

                        } else {
                            if (fdc.getFileSize().equals("0.0")) {
                                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@" + "Uploaded file has no Content. Please select another file to upload.", false);
                            } else {
                                fileDetailsList.add(fdc);
                                documentListViews();
                            }
                        }
                        documentName.setText("");
                        uploadCopyEdit.setText("");
                        fileUploaded = true;
                    } else {
                        // Too-large files clear only the picked path; fileUploaded keeps its
                        // earlier value.
                        DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@" + "File is too large to upload.", false);
                        uploadCopyEdit.setText("");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (v==submitButton) {
            // All fields are read fresh at submit time; the mobile text is copied into
            // mobileNumber and callerId as well.
            requestOnString   = Request_On_btn.getText().toString().trim();
            requestTypeString = Request_type_btn.getText().toString().trim();
            categoryString    = Category_btn.getText().toString().trim();
            subCategoryString = sub_ategory_btn.getText().toString().trim();
            mobileNumString   = Mobileno_edit.getText().toString().trim();
            messageString     = Message_edit.getText().toString().trim();
            preferredTime     = etPreferredTime.getText().toString().trim();
            mobileNumber      = mobileNumString;
            callerId          = mobileNumString;
            // The checks run in form order and stop at the first failure, so only one message
            // shows per press.
            if(requestOnString.equals("") || requestOnString.equals("Select")){
                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Please select the Request On.", false);
            } else if(requestTypeString.equals("") || requestTypeString.equals("Select")){
                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Please select the Request Type.", false);
            } else if(categoryString.equals("") || categoryString.equals("Select")){
                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Please select the Category.", false);
            } else {
                // A sub-category is required only when the chosen category has real options beyond
                // the "Select" placeholder.
                if(subcategory_arrayList.size() > 1 && (subCategoryString.equals("") || subCategoryString.equals("Select"))){
                    DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Please select the Sub-Category", false);
                } else if(mobileNumString.equals("")){
                    // Blank mobile stops the submit here, before the Maintenance and attachment
                    // checks.
                    DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Please provide valid mobile number.", false);
                } else if (requestTypeString != null
                        && requestTypeString.equalsIgnoreCase("Maintenance")
                        && etPreferredDate.getText().toString().equals("")) {
                    // For Maintenance, both the preferred date and time must be set; onCreate
                    // fixes the type text to "Maintenance".
                    DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Please Select Preferred date.", false);
                } else if (requestTypeString != null
                        && requestTypeString.equalsIgnoreCase("Maintenance")
                        && etPreferredTime.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Please Select Preferred time.", false);
                }else if(!uploadCopyEdit.getText().toString().equals("")){
                    // A path still in uploadCopyEdit means a file was picked but not uploaded,
                    // since an upload pass clears the field. This branch only shows messages and
                    // never starts the request task.
                    if(!fileUploaded) {
                        DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Please upload selected file.", false);
                        fileUploaded = false;
                    }else{
                        fileUploaded = false;
                        // In this branch the mobile number must be exactly 12 characters long.
                        if(!mobileNumString.equals("") && mobileNumString.length()!=12){
                            DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Please provide valid mobile number.",false);
                        }
                    }

                }  else if(Mobileno_edit.getText().toString().trim().equals("")){
                    DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Please provide valid mobile number.", false);

                }else if(emailTextView.getText().toString().trim().equals("")){
                    DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@provide valid email id.", false);

                }else if(!CommonFunction.isValidEmail(emailTextView.getText().toString().trim())){
                    // The email must be non-empty and pass CommonFunction.isValidEmail before the
                    // request can be sent.
                    DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@provide valid email id.", false);
                } else {
                    // Only a connected active network starts the request task; otherwise the form
                    // stays as it is.
                    ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo == null || !netInfo.isConnected()) {
                        DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@NetworkConnection not available.", false);
                    } else {
                        new CreateCompalaintRequestAsynctask().execute();

                    }
                }
            }

        } else if (resetButton == v) {
            // Reset clears the appointment, attachments and message but keeps the Request On,
            // type, category and sub-category selections.
            etPreferredDate.setText("");
            etPreferredTime.setText("");
            documentListView.removeAllViews();
            fileDetailsList.clear();
            fileList.clear();
            uploadCopyEdit.setText("");
            documentName.setText("");
            Message_edit.setText("");
            // Called after the lists are cleared, so it only leaves the container empty.
            documentListViews();

        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.corporate_new_service_request);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Installing a VM policy built with no detections replaces the default one, so the
        // Uri.fromFile intents used for the camera and the document viewer are not blocked by the
        // file-URI exposure check on newer Android versions.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title is drawn by a custom TextView, so the toolbar's own title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7ca1a4")));
        mToolbar.setNavigationIcon(R.drawable.back_white);

        ImageView toolbar_wasllogo = (ImageView) findViewById(R.id.toolbar_wasllogo);
        toolbar_wasllogo.setBackgroundResource(R.drawable.white_logo_2);
        TextView toolbar_title = (TextView) findViewById(R.id.toollbar_title);
        toolbar_title.setText(R.string.rns_header);
        toolbar_title.setTextColor(Color.parseColor("#ffffff"));
        tool_bar_history_imageview=(ImageView)findViewById(R.id.toollbar_right_image);
        // The history icon is hidden, but it is still registered with this activity's onClick.
        tool_bar_history_imageview.setVisibility(View.GONE);
        tool_bar_history_imageview.setImageResource(R.drawable.historybuttonphase2_white);
        tool_bar_history_imageview.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        request_onarrayList     = new ArrayList<>();
        request_typearrayList   = new ArrayList<>();
        category_arrayList      = new ArrayList<>();
        subcategory_arrayList = new ArrayList<>();
        // The static lists keep data across instances, so they are emptied before this screen
        // loads anything new.
        contracts_list_items.clear();
        request_onarrayList.clear();
        request_typearrayList.clear();
        category_arrayList.clear();
        subcategory_arrayList.clear();
        listHashMap.clear();


        nocLinearLayout = (LinearLayout) findViewById(R.id.noc_fee_layout);
        // The fee section starts hidden; the selection dialogs hide it again on each change.
        nocLinearLayout.setVisibility(View.GONE);
        nocTextView1 = (TextView) findViewById(R.id.noc_fee_txt1);
        nocTextView2 = (TextView) findViewById(R.id.noc_fee_txt2);
        ll_appointmentDateView=(LinearLayout)findViewById(R.id.ll_NewServicerequest_AppointmentDate);

        Message_edit = (EditText)findViewById(R.id.Message_edit);

        Mobileno_edit = (EditText) findViewById(R.id.mobilenum_txt);
        Request_On_btn       = (Button)findViewById(R.id.Request_On_btn);
        Request_type_btn     = (Button)findViewById(R.id.Request_type_btn);
        Category_btn         = (Button)findViewById(R.id.Category_btn);
        sub_ategory_btn      = (Button)findViewById(R.id.sub_ategory_btn);
        Mobileno_edit.setCursorVisible(true);
        Mobileno_edit.setTextIsSelectable(true);

        etPreferredDate   = (EditText) findViewById(R.id.et_NewServiceRequest_Preferred_DATE);

        etPreferredTime   = (EditText) findViewById(R.id.et_NewServiceRequest_Preferred_Time);
        etPreferredDate.setOnClickListener(this);
        etPreferredTime.setOnClickListener(this);
        etPreferredDate.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
        etPreferredTime.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));

        browseButton =(TextView) findViewById(R.id.browseBtn);
        browseButton.setOnClickListener(this);
        uploadButton = (TextView) findViewById(R.id.uploadBtn);
        uploadButton.setOnClickListener(this);
        uploadButton.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
        browseButton.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
        documentListView = (LinearLayout) findViewById(R.id.listview_details);
        // Stops the parent scroll view from taking over touches on the attachment list; returning
        // false lets the list's children still handle the event.
        documentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent()
                        .requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        documentName = (EditText) findViewById(R.id.document_name);
        uploadCopyEdit = (TextView) findViewById(R.id.uploadCopyEdit);
        uploadCopyEdit.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));

        emailTextView   = (EditText)findViewById(R.id.email_txt);
        submitButton = (Button) findViewById(R.id.newrequest_submitBtn);
        resetButton = (Button) findViewById(R.id.newrequest_resetBtn);
        submitButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        // The extra spaces pad the button label.
        submitButton.setText("   Submit   ");
        request_typearrayList.clear();
        category_arrayList.clear();
        subcategory_arrayList.clear();
        ComplainRequest_list.clear();
        CategoriesOfComplainRequest_list_items.clear();
        payment_list_items.clear();
        return_list_items.clear();
        results_list_items.clear();
        update_list_items.clear();
        TIVRAOPACT_list_items.clear();
        // Per-instance attachment state is also cleared, so a fresh screen starts with no files.
        fileList.clear();
        fileDataList.clear();
        fileDetailsList.clear();


        Request_On_btn.setOnClickListener(this);
        Request_type_btn.setOnClickListener(this);
        Category_btn.setOnClickListener(this);
        sub_ategory_btn.setOnClickListener(this);
        // The request type is fixed here instead of being picked; GetCategoryAsyncTask filters
        // categories by this exact text, and the Maintenance checks on submit depend on it.
        Request_type_btn.setText("Maintenance");
        strRequestType=Request_type_btn.getText().toString().trim();
        Request_On_btn.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
        Request_type_btn.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
        Category_btn.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
        sub_ategory_btn.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
        Message_edit.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
        documentName.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
        Mobileno_edit.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
        emailTextView.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));

        // Extras from the launching screen; they are passed back unchanged when the success dialog
        // returns to the service list.
        runit = getIntent().getStringExtra("Runit");
        email = getIntent().getStringExtra("email");
        phoneNumber = getIntent().getStringExtra("mobile");
        fnLoc = getIntent().getStringExtra("fnLoc");

        emailTextView.setText(email);
        Mobileno_edit.setText(phoneNumber);
        // The Request On list gets exactly one entry, the runit extra, which is preselected at
        // index 0.
        request_onarrayList.add(runit);
        if(request_onarrayList.size()>0) {
            Request_On_btn.setText(request_onarrayList.get(0));
             requeston_selected_position = 0;
        }
        // Without a network the category task never runs, so the category list stays empty and the
        // Category button reports that none are available.
        ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@NetworkConnection not available.", false);
        } else {
            // Loads categories and the server time; the date and time checks need serverTime, so
            // they only work after this task has finished.
            new GetCategoryAsyncTask().execute();

        }


    }
    // dialog actions
    @Override
    protected Dialog onCreateDialog(int id) {
        // Each case builds a full-screen list dialog or chooser. Every done and cancel path calls
        // removeDialog, so the next showDialog comes back through this method and picks up the
        // current list contents and the stored position.
        switch (id) {
            case SUBCATEGORY_DIALOG:
                subcategorydialog = new Dialog(CorporateNewServiseRequest.this);
                subcategorydialog.setCancelable(true);
                subcategorydialog.setCanceledOnTouchOutside(true);
                subcategorydialog.getWindow();
                subcategorydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                subcategorydialog.setContentView(R.layout.corporate_custom_spinner);
                subcategorydialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ListView subcategory_listview =(ListView)subcategorydialog.findViewById(R.id.spinnerListview);
                Button subcategory_done_Button = (Button)subcategorydialog.findViewById(R.id.doneBtn);
                // The adapter wraps subcategory_arrayList itself, which the category dialog
                // rebuilt for the chosen category.
                ArrayAdapter<String> subcategorylArrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice_corporate, subcategory_arrayList);
                subcategory_listview.setAdapter(subcategorylArrayAdapter);
                // Pre-checks the stored position so reopening the dialog shows the current choice.
                subcategory_listview.setItemChecked(subcategory_selected_position, true);
                subcategory_listview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        subcategory_selected_position = position;
                    }
                });
                subcategory_done_Button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        nocTextView1.setText("");
                        nocTextView2.setText("");
                        // Picking the "Select" row at index 0 clears the sub-category code and fee
                        // state instead of looking anything up.
                        sub_ategory_btn.setText(subcategory_arrayList.get(subcategory_selected_position));

                        if(sub_ategory_btn.getText().equals("Select")){
                            subcategory_selected_position = 0;
                            subCategory = "";
                            nocFeeString = "";
                            getSubCategory="";
                            getSubCategoryDesc="";
                            nocLinearLayout.setVisibility(View.GONE);
                            noc_amountStr = "";
                            innovationFeeString = "";
                            knowledgeDhiramStr = "";

                        } else {
                            subCategory = "";
                            nocFeeString = "";
                            getSubCategory="";
                            getSubCategoryDesc="";
                            HashMap<String, String> rowitem = new HashMap<String, String>();

                            // Rows are keyed by their description texts as well as by tag names,
                            // so containsKey on the shown text finds rows for this request type
                            // and sub-category.
                            for(int i=0;i<CategoriesOfComplainRequest_list_items.size();i++){
                                rowitem =  CategoriesOfComplainRequest_list_items.get(i);
                                if (rowitem.containsKey(Request_type_btn.getText().toString().trim()) && rowitem.containsKey(sub_ategory_btn.getText().toString().trim())) {
                                    // The stored value is "CATEGORY2-NOC_FEE_X". For example
                                    // "C2-X" gives code "C2" and fee "X", while "C2-" splits to
                                    // just ["C2"] because split drops trailing empty parts, which
                                    // leaves the fee empty.
                                    String str[] = rowitem.get(sub_ategory_btn.getText().toString().trim()).split("-");

                                    // Only the first matching row sets the code; later matches are
                                    // ignored once subCategory is non-empty.
                                    if(subCategory.equals("")) {
                                        if(str.length>1){
                                            subCategory = str[0];
                                            nocFeeString = str[1];
                                            getSubCategory=str[0];
                                            getSubCategoryDesc=sub_ategory_btn.getText().toString().trim();
                                        } else {
                                            subCategory = str[0];
                                            nocFeeString = "";
                                            getSubCategory=str[0];
                                            getSubCategoryDesc=sub_ategory_btn.getText().toString().trim();
                                        }
                                    }
                                }
                            }
                        }


                        // Dismiss then removeDialog, so the next opening rebuilds the dialog with
                        // fresh data.
                        subcategorydialog.dismiss();
                        removeDialog(SUBCATEGORY_DIALOG);
                    }
                });
                subcategorydialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        subcategorydialog.dismiss();
                        removeDialog(SUBCATEGORY_DIALOG);
                    }
                });

                return subcategorydialog;
            case CATEGORY_DIALOG:
                categorydialog = new Dialog(CorporateNewServiseRequest.this);
                categorydialog.setCancelable(true);
                categorydialog.setCanceledOnTouchOutside(true);
                categorydialog.getWindow();
                categorydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                categorydialog.setContentView(R.layout.corporate_custom_spinner);
                categorydialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ListView category_listview =(ListView)categorydialog.findViewById(R.id.spinnerListview);
                Button category_done_Button = (Button)categorydialog.findViewById(R.id.doneBtn);
                ArrayAdapter<String> categoryArrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice_corporate, category_arrayList);
                category_listview.setAdapter(categoryArrayAdapter);
                category_listview.setItemChecked(category_selected_position, true);
                category_listview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        category_selected_position = position;

                    }
                });
                category_done_Button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any category change clears the fee state and resets the sub-category to
                        // "Select", since the old sub-category may not belong to the new category.
                        Category_btn.setText(category_arrayList.get(category_selected_position));
                        nocLinearLayout.setVisibility(View.GONE);
                        noc_amountStr = "";
                        innovationFeeString = "";
                        knowledgeDhiramStr = "";
                        nocTextView1.setText("");
                        nocTextView2.setText("");
                        // Choosing "Select" clears the category codes and leaves the sub-category
                        // list as it was; the sub-category button is then blocked by its own
                        // "Select" check.
                        if(Category_btn.getText().equals("Select")){
                            category_selected_position = 0;
                            sub_ategory_btn.setText("Select");
                            subcategory_selected_position =0;
                            category = "";
                            getCategory="";
                            getCategoryDesc="";
                            subCategory = "";
                        } else {
                            sub_ategory_btn.setText("Select");
                            subcategory_selected_position =0;
                            subCategory = "";
                            getSubCategory="";
                            getSubCategoryDesc="";
                            HashMap<String, String> rowItems = new HashMap<String, String>();
                            // Looks up the category code by the shown text; with several matching
                            // rows the last one wins, and rows for the same category carry the
                            // same CATEGORY1.
                            for(int i=0;i<CategoriesOfComplainRequest_list_items.size();i++){
                                rowItems =  CategoriesOfComplainRequest_list_items.get(i);
                                if (rowItems.containsKey(Category_btn.getText().toString().trim())) {
                                    category =   rowItems.get(Category_btn.getText().toString().trim() );
                                    getCategory=rowItems.get(Category_btn.getText().toString().trim() );
                                    getCategoryDesc=Category_btn.getText().toString().trim();
                                }
                            }
                            if(CategoriesOfComplainRequest_list_items.size() != 0) {
                                // Rebuilds the sub-category list as "Select" followed by each
                                // distinct non-empty sub-category text whose row matches both the
                                // fixed request type and the chosen category.
                                subcategory_arrayList.clear();
                                subcategory_arrayList.add("Select");
                                for(int i = 0; i < CategoriesOfComplainRequest_list_items.size(); i++){
                                    if(!subcategory_arrayList.contains(CategoriesOfComplainRequest_list_items.get(i).get(KEY_CAT2_DESC_EN))
                                            && Request_type_btn.getText().equals(CategoriesOfComplainRequest_list_items.get(i).get(KEY_TYPE_DESC_EN))
                                            && Category_btn.getText().equals(CategoriesOfComplainRequest_list_items.get(i).get(KEY_CAT1_DESC_EN))) {
                                        if(!CategoriesOfComplainRequest_list_items.get(i).get(KEY_CAT2_DESC_EN).equals("") &&
                                                !CategoriesOfComplainRequest_list_items.get(i).get(KEY_CAT2_DESC_EN).equals(null)) {
                                            subcategory_arrayList.add(CategoriesOfComplainRequest_list_items.get(i).get(KEY_CAT2_DESC_EN));
                                        }
                                    }
                                }
                            }
                            subcategory_arrayList.size();
                        }
                        categorydialog.dismiss();
                        removeDialog(CATEGORY_DIALOG);

                    }
                });
                categorydialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        categorydialog.dismiss();
                        removeDialog(CATEGORY_DIALOG);
                    }
                });
                return categorydialog;
            case REQUEST_ON_DIALOG:

                requestOnDialog = new Dialog(this);
                requestOnDialog .setCancelable(true);
                requestOnDialog.setCanceledOnTouchOutside(true);
                requestOnDialog.getWindow();
                requestOnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                requestOnDialog.setContentView(R.layout.corporate_custom_spinner);
                requestOnDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ListView requeston_listview =(ListView)requestOnDialog.findViewById(R.id.spinnerListview);
                Button requeston_done_Button = (Button)requestOnDialog.findViewById(R.id.doneBtn);

                ArrayAdapter<String> requestonArrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice_corporate, request_onarrayList);
                requeston_listview.setAdapter(requestonArrayAdapter);
                requeston_listview.setItemChecked(requeston_selected_position, true);
                requeston_listview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        requeston_selected_position = position;
                    }
                });
                requeston_done_Button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new Request On value resets category and sub-category to "Select" and
                        // their positions to 0, and clears the fee display.
                        Request_On_btn.setText(request_onarrayList.get(requeston_selected_position));

                        nocLinearLayout.setVisibility(View.GONE);
                        noc_amountStr = "";
                        innovationFeeString = "";
                        knowledgeDhiramStr = "";
                        nocTextView1.setText("");
                        nocTextView2.setText("");
                        requesttype_selected_position = 0;
                        Category_btn.setText("Select");
                        category_selected_position = 0;
                        sub_ategory_btn.setText("Select");
                        subcategory_selected_position = 0;
                        requestOnDialog.dismiss();
                        removeDialog(REQUEST_ON_DIALOG);

                    }
                });
                requestOnDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        requestOnDialog.dismiss();
                        removeDialog(REQUEST_ON_DIALOG);
                    }
                });
                return requestOnDialog;
            case SELECT_DIALOG:

                // Offers three sources: camera, gallery or the file browser. Each clears
                // fileUploaded so a newly picked file has to be uploaded before submit.
                selectDialog = new Dialog(CorporateNewServiseRequest.this);
                selectDialog.setCancelable(true);
                selectDialog.setCanceledOnTouchOutside(true);
                selectDialog.getWindow();
                selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                selectDialog.setContentView(R.layout.upload_view);
                selectDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Button cameraBtn = (Button) selectDialog.findViewById(R.id.cameraButton);
                cameraBtn.setBackgroundResource(R.drawable.corporate_upload);
                cameraBtn.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
                cameraBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileUploaded = false;
                        selectDialog.dismiss();
                        removeDialog(SELECT_DIALOG);
                        // Builds a file name from the current time. The pattern uses ":" only as a
                        // separator so the split yields six parts, for example "upload" + year +
                        // "-" + month abbreviation + "-" + day + "-" + hour + "-" + minute + "-" +
                        // second.
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MMM:dd:HH:mm:ss");
                        String currentDate = sdf.format(cal.getTime());
                        String datearr[] = currentDate.split(":");
                        String year = datearr[0];
                        String month = datearr[1];
                        String date = datearr[2];
                        String hour = datearr[3];

                        String min = datearr[4];
                        String sec = datearr[5];
                        fileName = "upload" + year + "-" + month + "-" + date + "-" + hour + "-" + min + "-" + sec;
                        destination = null;
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The photo goes to the root of external storage; onActivityResult reads
                        // this same destination field, so it must not change before the result
                        // arrives.
                        destination = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
                        // Passing EXTRA_OUTPUT makes the camera write the full image to this file
                        // instead of returning a thumbnail.
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destination));
                        startActivityForResult(intentCamera, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

                    }

                });
                Button galleryBtn = (Button) selectDialog.findViewById(R.id.galleryButton);
                galleryBtn.setBackgroundResource(R.drawable.corporate_upload);
                galleryBtn.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
                galleryBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileUploaded = false;
                        selectDialog.dismiss();
                        removeDialog(SELECT_DIALOG);
                        // Picks from the device's image collection; the result comes back with
                        // SELECT_PICTURE and is resolved by getPath.
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, SELECT_PICTURE);
                    }

                });

                Button sdcardBtn = (Button) selectDialog.findViewById(R.id.sdcardbtn);
                sdcardBtn.setBackgroundResource(R.drawable.corporate_upload);
                sdcardBtn.setTypeface(CommonFunction.font(CorporateNewServiseRequest.this, "akrobat_bold"));
                sdcardBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileUploaded = false;
                        selectDialog.dismiss();
                        removeDialog(SELECT_DIALOG);
                        // Opens the in-app file browser built in the LIST_DIALOG case.
                        showDialog(LIST_DIALOG);
                    }

                });
                selectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        selectDialog.dismiss();
                        removeDialog(SELECT_DIALOG);
                    }
                });
                return selectDialog;
            case LIST_DIALOG:
                listDialog = new Dialog(CorporateNewServiseRequest.this);
                listDialog.setCancelable(true);
                listDialog.setCanceledOnTouchOutside(true);
                listDialog.getWindow();
                listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listDialog.setContentView(R.layout.corporate_custom_spinner);
                listDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Button done_Button = (Button)listDialog.findViewById(R.id.doneBtn);
                // The done button is hidden in this dialog, so the browser is driven only by item
                // clicks.
                done_Button.setVisibility(View.GONE);
                sdcardListView = (ListView) listDialog.findViewById(R.id.spinnerListview);
                // Starts at the root and fills the list before the click listener is attached.
                getDir(root);

                ((Button)listDialog.findViewById(R.id.doneBtn)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alert1 = new AlertDialog.Builder(CorporateNewServiseRequest.this);
                        alert1.setIcon(R.mipmap.ic_launcher);
                        alert1.setTitle("["+file.getName()+"]");
                        alert1.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        alert1.show();
                    }
                });

                sdcardListView.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                        // Reads the path field at click time, which getDir replaces on each
                        // navigation, so positions always refer to the listing shown.
                        file = new File(path.get(position));
                        // Readable directories are opened in the same dialog; unreadable ones only
                        // show an alert.
                        if (file.isDirectory()) {
                            if (file.canRead())
                                getDir(path.get(position));
                            else {
                                AlertDialog.Builder alert = new AlertDialog.Builder(CorporateNewServiseRequest.this);
                                alert.setIcon(R.mipmap.ic_launcher);
                                alert.setTitle("[" + file.getName() + "] folder can't be read!");
                                alert.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                alert.show();
                            }
                        } else {
                            // Picking a file closes the browser and builds its full path from the
                            // current directory, for example "/sdcard/Download" and "a.pdf" give
                            // "/sdcard/Download/a.pdf".
                            listDialog.dismiss();
                            removeDialog(LIST_DIALOG);
                            selectedFileName=file.getName().trim();
                            uploadCopyEdit.setText(directoryPath+"/"+file.getName().trim());
                            absolutePath=uploadCopyEdit.getText().toString().trim();


                        }

                    }
                });

                listDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listDialog.dismiss();
                        removeDialog(LIST_DIALOG);
                    }
                });

                return listDialog;

            default:
                break;

        }
        // Ids without a case, including REQUEST_TYPE_DIALOG, produce no dialog.
        return null;

    }

    //Get CategoriesOfComplainRequest Categories List
    public class GetCategoryAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Holds the last Message value read from a Table1 element in the reply.
         */
        String message = "";
        @Override
        protected void onPostExecute(Object result) {
            // Dismissing first ensures the progress dialog closes on both success and error.
            if (CategoriesOfComplainRequest_ProgressDialog != null && CategoriesOfComplainRequest_ProgressDialog.isShowing()) {
                CategoriesOfComplainRequest_ProgressDialog.dismiss();
            }
            // Any non-empty reply fills the lists here, including a "251" reply, which leaves the
            // rows unparsed; the catch in doInBackground sets response1 to empty, which leads to
            // the error branches.
            if (response1.toString().length() != 0) {
                Category_btn.setText("Select");
                sub_ategory_btn.setText("Select");
                category_selected_position = 0;
                subcategory_selected_position = 0;
                // Process-type fields are reset, then looked up by the fixed request type text;
                // with several rows, the last match sets them.
                processType ="";
                getProcessType="";
                getProcessTypeDesc="";
                HashMap<String, String> rowItem = new HashMap<String, String>();
                for(int i=0;i<CategoriesOfComplainRequest_list_items.size();i++){
                    rowItem =  CategoriesOfComplainRequest_list_items.get(i);
                    if (rowItem.containsKey(Request_type_btn.getText().toString().trim())) {
                        processType = rowItem.get(Request_type_btn.getText().toString().trim());
                        getProcessType=rowItem.get(Request_type_btn.getText().toString().trim() );
                        getProcessTypeDesc=Request_type_btn.getText().toString().trim();
                    }
                }
                // Builds the category list as "Select" followed by each distinct non-empty
                // category text whose row's type text equals the request type button. For example,
                // rows (Maintenance, Plumbing), (Maintenance, Plumbing) and (Maintenance,
                // Electrical) give ["Select", "Plumbing", "Electrical"].
                if(CategoriesOfComplainRequest_list_items.size() != 0) {
                    category_arrayList.clear();
                    category_arrayList.add("Select");
                    for(int i = 0; i < CategoriesOfComplainRequest_list_items.size(); i++){
                        if(!category_arrayList.contains(CategoriesOfComplainRequest_list_items.get(i).get(KEY_CAT1_DESC_EN).toString())
                                && Request_type_btn.getText().equals(CategoriesOfComplainRequest_list_items.get(i).get(KEY_TYPE_DESC_EN).toString())) {
                            if(!CategoriesOfComplainRequest_list_items.get(i).get(KEY_CAT1_DESC_EN).equals("")&&
                                    !CategoriesOfComplainRequest_list_items.get(i).get(KEY_CAT1_DESC_EN).equals(null)) {
                                category_arrayList.add(CategoriesOfComplainRequest_list_items.get(i).get(KEY_CAT1_DESC_EN).toString());
                            }
                        }
                    }
                }
                // The appointment section shows only for the Maintenance type, matching the submit
                // checks that require date and time for it.
                if((strRequestType!=null && !strRequestType.equalsIgnoreCase("Maintenance")) || Request_type_btn.getText().toString().equalsIgnoreCase("Select")){
                    ll_appointmentDateView.setVisibility(View.GONE);
                }else{

                    ll_appointmentDateView.setVisibility(View.VISIBLE);

                }

            } else if(!message.equals("")){
                // The server's message is shown only when the reply ended up empty and a Table1
                // message had already been read.
                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, message, false);
            } else {
                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@" + "Unable to connect the server.Please try again after some time.", false);
            }


        }
        @Override
        protected void onPreExecute() {
            // On Lollipop and later the progress dialog uses a Material light alert theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CategoriesOfComplainRequest_ProgressDialog =  new ProgressDialog(CorporateNewServiseRequest.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            }else{
                CategoriesOfComplainRequest_ProgressDialog = new ProgressDialog(CorporateNewServiseRequest.this);
            }
            CategoriesOfComplainRequest_ProgressDialog.setMessage("" +getString(R.string.plzWait));
            // Not cancelable, so the user cannot use the form before categories and server time
            // arrive.
            CategoriesOfComplainRequest_ProgressDialog.setCancelable(false);
            CategoriesOfComplainRequest_ProgressDialog.show();

        }

        @Override
        protected Object doInBackground(Void... args) {
            // Common soap request
            try {
                String RequestHeader =  "<Username></Username>"
                        +"<Password></Password>"
                        +"<PartnerID></PartnerID>"
                        + "";
                String RequestBody =  "<GetSPFM_CategoriesMaintenance xmlns=\"http://tempuri.org/\">"
                        + "</GetSPFM_CategoriesMaintenance>"
                        + "";
                // The reply is kept in response1 for onPostExecute. A null reply throws on
                // toString below, and the catch turns it into an empty response.
                response1 = CommonFunction.CommonRequest(RequestHeader,
                        RequestBody, CorporateNewServiseRequest.this);
                if (!response1.toString().equals("251")) {

                    XMLParser parser = new XMLParser();
                    String xml = response1.toString();
                    Document doc = parser.getDomElement(xml);
                    // Each Categories element becomes one map in the shared static list.
                    NodeList nl = doc.getElementsByTagName("Categories");
                    if(nl.getLength()!=0){
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(KEY_MANDT, parser.getValue(e, KEY_MANDT));
                            map.put(KEY_SEGMENT_TYPE, parser.getValue(e, KEY_SEGMENT_TYPE));
                            // Besides fixed tag keys, each map stores dynamic keys: the type text
                            // maps to PROCESS_TYPE, the category text to CATEGORY1, and the
                            // sub-category text to CATEGORY2 plus "-" plus NOC_FEE_X. This lets
                            // the dialogs turn a shown text back into its code with containsKey.
                            map.put(parser.getValue(e, KEY_TYPE_DESC_EN), parser.getValue(e, KEY_PROCESS_TYPE));
                            map.put(KEY_CATEGORY1, parser.getValue(e, KEY_CATEGORY1));
                            map.put(KEY_CATEGORY2, parser.getValue(e, KEY_CATEGORY2));
                            map.put(parser.getValue(e, KEY_CAT1_DESC_EN), parser.getValue(e, KEY_CATEGORY1));
                            map.put(parser.getValue(e, KEY_CAT2_DESC_EN), parser.getValue(e, KEY_CATEGORY2)+"-"+parser.getValue(e, KEY_NOC_FEE_X));
                            map.put(KEY_NO_DISPLAY, parser.getValue(e, KEY_NO_DISPLAY));
                            map.put(KEY_EMP_RESP, parser.getValue(e, KEY_EMP_RESP));
                            map.put(KEY_TYPE_DESC_EN, parser.getValue(e, KEY_TYPE_DESC_EN));
                            map.put(KEY_TYPE_DESC_AR, parser.getValue(e, KEY_TYPE_DESC_AR));
                            map.put(KEY_CAT1_DESC_EN, parser.getValue(e, KEY_CAT1_DESC_EN));
                            map.put(KEY_CAT1_DESC_AR, parser.getValue(e, KEY_CAT1_DESC_AR));
                            map.put(KEY_CAT2_DESC_EN, parser.getValue(e, KEY_CAT2_DESC_EN));
                            map.put(KEY_CAT2_DESC_AR, parser.getValue(e, KEY_CAT2_DESC_AR));
                            map.put(KEY_NOC_FEE_X, parser.getValue(e, KEY_NOC_FEE_X));
                            CategoriesOfComplainRequest_list_items.add(map);
                        }

                    }
                    // If several CurrentDateTime elements appear, the last Today value is kept as
                    // the server time.
                    NodeList serverTimeNode = doc
                            .getElementsByTagName("CurrentDateTime");
                    if (serverTimeNode.getLength() != 0) {
                        for (int i = 0; i < serverTimeNode.getLength(); i++) {
                            Element e = (Element) serverTimeNode.item(i);
                            serverTime = parser.getValue(e, "Today");
                        }
                    }
                    NodeList table1Node = doc
                            .getElementsByTagName("Table1");

                    // The last Table1 message wins.
                    for (int i = 0; i < table1Node.getLength(); i++) {
                        Element e = (Element) table1Node.item(i);
                        message = parser.getValue(e,
                                KEY_Message);

                    }
                }
            } catch (Exception e1) {
                // Any failure during the request or parsing leaves an empty response, which
                // onPostExecute reports as a connection failure.
                response1 =  "";
            }

            return response1;

        }


    }


    //Post Request
    public class CreateCompalaintRequestAsynctask extends AsyncTask<Void, Void, Void> {

        /**
         * responseString is the raw reply, fileAttach collects the attachment XML, and
         * errormessage holds any ErrorMsg from the reply; a non-empty errormessage blocks the
         * success path.
         */
        String responseString = "";
        String fileAttach="";
        String errormessage = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                createRequestProgressDialog =  new ProgressDialog(CorporateNewServiseRequest.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            }else{
                createRequestProgressDialog = new ProgressDialog(CorporateNewServiseRequest.this);
            }
            createRequestProgressDialog.setMessage("" + getString(R.string.plzWait));
            createRequestProgressDialog.setCancelable(false);
            createRequestProgressDialog.show();

            // Cleared before each run so an earlier reference number cannot be shown as the result
            // of this submit.
            responseString = "";
            RefnumberString = "";

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Common soap request
            for (int i = 0; i < fileList.size(); i++) {
                // Each new AttachFile element is put in front of the ones already built, so for
                // files A then B the XML lists B before A. Only the file name is HTML-encoded;
                // type, size and Base64 content are inserted as they are.
                List mFile = new ArrayList<String>();
                mFile = fileList.get(i);
                fileAttach = "<AttachFile><FileName>" + TextUtils.htmlEncode(String.valueOf(mFile.get(0))) + "</FileName><FileType>" + mFile.get(1) + "</FileType><FileSize>" + mFile.get(2) + "</FileSize><FileContent>" + mFile.get(3)+ "</FileContent></AttachFile>"+fileAttach;
            }
            try {
                String subCat ="";
                // When no sub-category was chosen, the category code is sent in its place, for
                // example category "C1" with no sub-category sends "C1" as sSubCategory.
                if(getSubCategory!=null && !getSubCategory.equals("")){
                    subCat =  getSubCategory;
                } else{
                    subCat =  getCategory;
                }
                // user input is escaped so it cannot alter the request XML
                String RequestHeader = "<Username></Username>"
                        +"<Password></Password>"
                        +"<PartnerID></PartnerID>"
                        + "";
                // Combines the codes from the dialogs, fnLoc, the escaped mobile and message text,
                // the attachments, the unpadded picker date and the time text as shown in the
                // field.
                String RequestBody = "<SetSPFM_CreateSRCorpTenant "+ " xmlns=\"http://tempuri.org/\">"
                        + "<sPartnerID>" + tenantNumber + "</sPartnerID>"
                        + "<sCategoryID>" + processType + "</sCategoryID>"
                        + "<sSubCategory>" + subCat + "</sSubCategory>"
                        + "<sBldg_UnitNo>" + fnLoc + "</sBldg_UnitNo>"
                        + "<sMobile>" + TextUtils.htmlEncode(mobileNumString) + "</sMobile>"
                        + "<sCallerID>" + TextUtils.htmlEncode(mobileNumString) + "</sCallerID>"
                        + "<sMessage>" + TextUtils.htmlEncode(messageString) + "</sMessage>"
                        + "<FileAttach>" + fileAttach + "</FileAttach>"
                        + "<sCRMTktStatus></sCRMTktStatus>"
                        + "<sQuotNo></sQuotNo>"
                        + "<sAppointmentDate>" + selectedDate + "</sAppointmentDate>"
                        + "<sAppointmentTime>" + preferredTime+ "</sAppointmentTime>"
                        + "</SetSPFM_CreateSRCorpTenant>"
                        + "";
                // The whole body, including every Base64 attachment, goes out in this single call.
                responseString = CommonFunction
                        .CommonRequest(RequestHeader, RequestBody,CorporateNewServiseRequest.this);
                // A reply of "251" is left unparsed, so no reference number is set.
                if (!responseString.equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = responseString;
                    Document doc = parser.getDomElement(xml);
                    NodeList createSRResults = doc.getElementsByTagName("SetSPFM_CreateSRCorpTenantResponse");
                    // The reference number is the result text of the response element; with
                    // several elements, the last one is kept.
                    if (createSRResults != null && createSRResults.getLength() != 0) {
                        for (int i = 0; i < createSRResults.getLength(); i++) {
                            Element e = (Element) createSRResults.item(i);
                            RefnumberString = parser.getValue(e,"SetSPFM_CreateSRCorpTenantResult");
                        }
                    }
                    // An ErrorMsg anywhere in the reply is kept and later makes onPostExecute show
                    // the generic failure message.
                    NodeList errorresults = doc.getElementsByTagName("Error");
                    if (errorresults.getLength() != 0) {
                        for (int i = 0; i < errorresults.getLength(); i++) {
                            Element e = (Element) errorresults.item(i);
                            errormessage = parser.getValue(e, "ErrorMsg");
                        }
                    }
                }
            } catch (Exception e1) {
                // Any exception empties the response, which the post-execute step treats as a
                // connection failure.
                e1.getMessage();
                responseString = "";

            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before any dialog is shown, whether the submit succeeded or failed.
            if (createRequestProgressDialog != null && createRequestProgressDialog.isShowing()) {
                createRequestProgressDialog.dismiss();
            }
            if (responseString.length() != 0) {
                // Success needs a non-empty reply, a non-empty reference number and no error
                // message; any other outcome shows the same connection message without the
                // server's error text.
                if(RefnumberString != null && !RefnumberString.equals("") && errormessage.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CorporateNewServiseRequest.this);
                    builder.setTitle("Request New Service");
                    builder.setCancelable(false);
                    String RequestNumber_Msg="Your request number is "+ RefnumberString+"."+"\n"+"Thank you for using wasl eServices, your information has been successfully updated. We will contact you shortly.";
                    builder.setMessage(RequestNumber_Msg);
                    builder.setNeutralButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK returns to the service list with the same extras this
                                    // screen received; FLAG_ACTIVITY_CLEAR_TOP drops activities
                                    // above an existing copy of that screen.
                                    Intent intent = new Intent(CorporateNewServiseRequest.this, CorporateServiceList.class);
                                    intent.putExtra("login", "no");
                                    intent.putExtra("fnLoc", fnLoc);
                                    intent.putExtra("Runit", runit);
                                    intent.putExtra("email", email);
                                    intent.putExtra("mobile", phoneNumber);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }

                            });
                    // Showing the dialog on a finishing activity would fail, so it is skipped
                    // then.
                    if (!CorporateNewServiseRequest.this.isFinishing()) {
                        builder.show();
                    }

                    // The form is reset while the success dialog is up, including the request type
                    // text, which blocks further category picks until the screen is opened again.
                    Request_On_btn.setText("Select");
                    Request_type_btn.setText("Select");
                    Category_btn.setText("Select");
                    sub_ategory_btn.setText("Select");
                    Message_edit.setText("");
                    uploadCopyEdit.setText("");
                    documentName.setText("");
                    etPreferredDate.setText("");
                    etPreferredTime.setText("");
                    ll_appointmentDateView.setVisibility(View.GONE);
                    requeston_selected_position = 0;
                    requesttype_selected_position = 0;
                    category_selected_position = 0;
                    subcategory_selected_position = 0;

                    // Sent attachments are cleared from both lists and the row container is
                    // emptied.
                    fileDetailsList.clear();
                    fileList.clear();
                    documentListViews();

                } else {
                    // Reached when the reply had no reference number or carried an ErrorMsg.
                    DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Unable to connect the server.Please try again after some time.",false);
                }
            } else {
                DialogClass.createDAlertDialog(CorporateNewServiseRequest.this, "Request New Service@Unable to connect the server.Please try again after some time.", false);
            }
        }

    }


}
