package com.braleria.properties.payments;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import com.braleria.properties.DuplicateHashMap;
import com.braleria.properties.FileDetailsClass;
import com.braleria.properties.gettersetters.ChequeAmtModel;
import com.braleria.properties.gettersetters.ChequeDetailsBeanClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * This activity is used to Paying of Cheque Replacemnet fee amount.
 */
public class CheckReplacemetnActivity extends AppCompatActivity implements View.OnClickListener {

    protected Toolbar mToolbar;
    Object respnseCheq;
    Object response;
    Object responseInv,response1,response2,response3,response4,response5,response6,response8;
    List<String> branchesList = new ArrayList<String>();
    List<String> addressList = new ArrayList<String>();
    List<String> reasonList = new ArrayList<String>();

    TableLayout branch_address_layout_cr,new_addrlayout,registered_addrlayout;
    TextView account_no_cr,bank_name_cr,check_no_cr,check_amount_cr,check_amount_cr1,check_amount_cr1_label,check_date_cr,contract_no_cr,status_cr,replacefee_cr,kdfee_cr,innovation_cr,total_amount_cr,
            address1_txt,address2_txt,city_txt,pobox_txt,phone_txt,working_hours_txt_cr;
    TextView account_no_cr_label,bank_name_cr_label,check_no_cr_label,check_amount_cr_label,check_date_cr_label,contract_no_cr_label,status_cr_label,replacefee_cr_label,innovation_cr_label,
            kdfee_cr_label,total_amount_cr_label,address1_txt_label,address2_txt_label,city_txt_label,pobox_txt_label,phone_txt_label,working_hours_txt_cr_label;
    TextView reg_name_tv,reg_address1_tv,reg_address2_tv,reg_city_tv,reg_pobox_tv,reg_phone_tv;
    TextView reg_name_tv_label,reg_address1_tv_label,reg_address2_tv_label,reg_city_tv_label,reg_pobox_tv_label,reg_phone_tv_label;
    TextView name_edit_label, address1_edit_label, address2_edit_label, city_edit_label, po_num_edit_label, phoneNum_edit_label,
            namestarTextView,citystarTextView,addr1starTextView,addr2starTextView,phonestarTextView,postartTextView;

    Boolean cheque_postpone;

    LinearLayout ll_Postponment_view;

    NumberFormat numberFormat;

    public static ImageView arrowUpImgViewId;

    public static LinearLayout footerLayoutId;

    Button addressButton, bt_select_date,bt_select_reason,branch_name_spinner;

    EditText name_edit, address1_edit, address2_edit, city_edit, po_num_edit, phoneNum_edit,et_Note;

    Button next_button_cr,next_button_request_cheque;

    Dialog listDialog,branchDialog,addressDialog,reasonDialog,selectDialog;
    File pathFile;
    TextView documentNameTextView;
    LinearLayout documentListView,nocLinearLayout;
    TextView nocTextView1,nocTextView2;
    /**
     * Static as well, so the chosen path and file name are shared across instances and outlive the
     * activity.
     */
    static String absolutePath;
    TextView fileNameTextView,removeTextView;
    TextView fileSizeTextView;
    TextView uploadCopyEdit,removeTextView_evidence;
    TextView uploadButton;
    ImageView viewCopyTextView;
    TextView browseButton;
    static String selectedFileName;
    ListView sdcardListView;
    TextView tv_History;
    File file, destination;
    String fileContent;
    ProgressDialog backupProgressDialog,getTextProgressDialog,addressProgressDialog,checkReplaceProgressDialog,splashProgressDialog,chequeAmountProgressDialog;

    public String SOAP_ACTION_REPLACE_CHEQUE = "";
    public String METHOD_NAME_CHEQUE_REPLACE = "SETSPFM_PM_CHEQUE_REPLACE";

    public String SOAP_ACTION_GET_Dyn_Table_Info = "";
    public String METHOD_NAME_GET_Dyn_Table_Info = "GetSPFM_Get_Dyn_Table_Info";

    public String SOAP_ACTION_GET_Post_Activity_Amount = "";
    public String METHOD_NAME_GET_Post_Activity_Amount = "GETSPFM_GET_Post_Activity_Amount";

    public String SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "";
    public String METHOD_NAME_UPDATE_PAYMENT_CONFIRM = "SETSPFM_UPDATE_PAYMENT_CONFIRM";

    public String SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "";
    public String METHOD_NAME_UPDATE_CANCELLED_REQUEST = "SETSPFM_UPDATE_CANCELLED_REQUEST";

    public String SOAP_ACTION_ADDRESS = "";
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";
    public String METHOD_NAME_ADDRESS = "GetSPFM_RFC_COMM_ADDRESS_GET";

    public String SOAP_ACTION_PAYMENT_NO_GENERATE = "";
    public String METHOD_NAME_PAYMENT_NO_GENERATE = "GETSPFM_PM_PAYMENT_NO_GENERATE";

    public String SOAP_ACTION_GET_TEXT = "";
    public String METHOD_NAME_GET_TEXT = "GetSPFM_SOTR_GET_TEXT_KEY";

    public String SOAP_ACTION_CREATE_BACKUP = "";
    public String METHOD_NAME_CREATE_BACKUP = "SETSPFM_CREATE_BACKUP";

    DuplicateHashMap listHashMap = new DuplicateHashMap();
    DuplicateHashMap listHashMap_reason = new DuplicateHashMap();
    /**
     * These lists are static, so every instance of this activity shares them and they survive
     * after the activity is gone. Entries from an earlier visit stay until they are cleared.
     */
    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> branch_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> reason_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();

    private final static int LIST_DIALOG = 101;
    private final static int ADDRESS_DIALOG = 101;
    private final static int BRANCH_DIALOG = 102;
    private final static int REASON_DIALOG = 103;
    private final static int SELECT_DIALOG = 104;

    String addressTypeString = "", branchCodeString = "", nameString = "", address1String = "", address2String = "", cityString = "", postalcodeString = "", phoneString = "", workingHoursString = "",locationMapString="";

    String paymentRefnumberString = "", paymentResponseString = "";
    String getRefnumberString = "", getAuthcodeString = "", gettransactionId = "", getDecision = "", getReqProfileid = "", getReqTransactionUuid = "", getReqAmount = "", getReqCurrency = "", getReqPymntMethod = "", getReasonCode = "", getAuthAmount = "", getAuthTransactionRefno = "", getAuthResponse = "", getAuthAvsCode = "", getAuthAvsCodeRw = "", getAuthCvReslt = "", getAuthCvResltRw = "", getAuthTime = "", getMessage = "";
    ObscuredSharedPreferences prefs;

    String isTenentString = "", getPaymentTokenString = "", getRecFrequencyString = "", getRecNumOfInstallString = "", getRecAmountString = "", getRecStartdateString = "";

    String selected_address_type = "", selected_address_branchcode = "", selected_address_name = "", selected_address_address1 = "", selected_address_address2 = "", selected_address_city = "", selected_address_postalcode = "", selected_address_phoneNum = "", selected_address_workinghrs = "", selected_address_locationurl = "", strAddress = "";


    int branchSelectedPosition = 0, addressSelectedPosition = 0,reasonSelectedPosition = 0;


    String addressType_Bank = "", branchcode_Bank = "";


    String reg_address_type = "", reg_address_branchcode = "", reg_address_name = "", reg_address_address1 = "", reg_address_address2 = "", reg_address_city = "", reg_address_postalcode = "", reg_address_phoneNum = "", reg_address_workinghrs = "", reg_address_locationurl = "";


    String collect_from_branch_type = "", collect_from_branch_branchcode = "", collect_from_branch_name = "", collect_from_branch_address1 = "", collect_from_branch_address2 = "", collect_from_branch_city = "", collect_from_branch_postalcode = "", collect_from_branch_phoneNum = "", collect_from_branch_workinghrs = "", collect_from_branch_locationurl = "";


    String interNo_Str = "", bankAccountNumber_Str = "", routeNumber_Str = "", currency_Str = "", bukrs_Str = "",replaceFlag_Str = "",selcect_Str = "",selectReadOnly_Str = "",objectId_Str = "",noSrX_Str = "",noSrText_Str = "", ContractNumberFull_str = "";

    double getAmountValue = 0.00;


    List<ChequeDetailsBeanClass> getChequeDetailsList = new ArrayList<ChequeDetailsBeanClass>();
    ArrayList<Integer> checked_cheque_list = new ArrayList<Integer>();
    ArrayList<ChequeAmtModel> chequeAmtList;
    RecyclerView chqAmtRecycleView;

    int selectedPosition = 0;

    String dateString = "",dateStringCancel = "",pdfreceiptString = "",pdfWDRreceiptString = "",replacedynamicTableNumberString = "",replaceamountStr = "";
    /**
     * These fee and table strings start as "0.0" rather than empty. Double.parseDouble accepts
     * "0.0" but throws on an empty string.
     */
    String kddynamicTableNumberString = "0.0",kdamountStr = "0.0",courierdynamicTableNumberString = "",courieramountStr = "",innovationFeeString = "",invoationdynamicTableNumberString = "0.0";
    String tokenString = "",getTokenString = "",responseString = "";
    double amountvalue = 0.00,strtotal_ammount = 0.00;
    double totalAmoutValue = 0.00;
    String reason_code = "";
    private String selectedDate = "";
    String tenantNumber;
    /**
     * The calendar holds the time at which this activity object was created, not the time at which
     * it is read.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Capture and picture selection need different request codes so the returned result can be
     * told apart.
     */
    static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    private static final int SELECT_PICTURE = 2;


    String fileSize;
    boolean hasFile = false;
    boolean noSize = false;
    String fileName;
    String fileType;
    String imagePath;
    List<List<String>> fileList = new ArrayList<List<String>>();
    List<String> fileDataList = new ArrayList<String>();
    List<FileDetailsClass> fileDetailsList = new ArrayList<FileDetailsClass>();
    String directoryPath;

    boolean fileUploaded = false;

    private List<String> item = null;
    private List<String> path = null;
    private String root = "/sdcard";
    String objetc_ID = "";

    String str_selected_date = "",str_reason = "",str_Notes = "";

    static final String KEY_ID = "ID";
    static final String KEY_NAME = "NAME";
    static final String KEY_NUMBER = "NUMBER";
    static final String KEY_PARAMETER = "PARAMETER";
    static final String KEY_TYPE = "TYPE";
    static final String KEY_MESSAGE_V1 = "MESSAGE_V1";
    static final String KEY_MESSAGE_V2 = "MESSAGE_V2";
    static final String KEY_MESSAGE_V3 = "MESSAGE_V3";
    static final String KEY_MESSAGE_V4 = "MESSAGE_V4";
    // XML node keys
    static final String KEY_Results = "Results";
    static final String KEY_VALPOS = "VALPOS";
    static final String KEY_DDLANGUAGE = "DDLANGUAGE";
    static final String KEY_DDTEXT = "DDTEXT";
    static final String KEY_SYSTEM = "SYSTEM";

    // Contact details node keys
    static final String KEY_COM_NAME = "NAME";
    static final String KEY_COM_ADDRESS1 = "ADDRESS1";
    static final String KEY_COM_ADDRESS2 = "ADDRESS2";
    static final String KEY_COM_CITY = "CITY";
    static final String KEY_COM_BRANCH_CODE = "BRANCH_CODE";
    static final String KEY_COM_POSTAL_CODE = "POSTAL_CODE";
    static final String KEY_COM_PHONE_NO = "PHONE_NO";
    static final String KEY_COM_WORKING_HOURS = "WORKING_HOURS";
    static final String KEY_COM_LOCATION_MAP_URL = "LOCATION_MAP_UR";
    static final String KEY_COM_ADDRESS_TYPE = "ADDRESS_TYPE";
    static final String KEY_COM_ADDRESS = "CommAdress";

    static final String KEY_ADDRESS1 = "ADDRESS1";
    static final String KEY_ADDRESS2 = "ADDRESS2";
    static final String KEY_ADDRESS_TYPE = "ADDRESS_TYPE";
    static final String KEY_BRANCH_ADDRESS = "BranchAdress";
    static final String KEY_BRANCH_CODE = "BRANCH_CODE";
    static final String KEY_CITY = "CITY";
    static final String KEY_POSTAL_CODE = "POSTAL_CODE";
    static final String KEY_PHONE_NO = "PHONE_NO";
    static final String KEY_WORKING_HOURS = "WORKING_HOURS";
    static final String KEY_LOCATION_MAP_URL = "LOCATION_MAP_UR";

    static final String KEY_REASON = "Reason", KEY_RETURN = "Return";
    static final String KEY_Receipt = "Receipt", KEY_PDFReceipt = "PDFReceipt", KEY_PDFWDReceipt = "PDFWDReceipt", KEY_WDRAWReceipt = "WDRAWReceipt";
    static final String KEY_APPVAL = "APPVAL";
    static final String KEY_ROW = "ROW";
    static final String KEY_MESSAGE = "MESSAGE";
    static final String KEY_FIELD = "FIELD";
    static final String KEY_DOMNAME = "DOMNAME";
    static final String KEY_DOMVALUE_H = "DOMVALUE_H";
    static final String KEY_DOMVALUE_L = "DOMVALUE_L";
    static final String KEY_DOMVAL_LD = "DOMVAL_LD";
    static final String KEY_DOMVAL_HD = "DOMVAL_HD";
    static final String KEY_LOG_MSG_NO = "LOG_MSG_NO";
    static final String KEY_LOG_NO = "LOG_NO";

    static final String KEY_Message = "Message";
    private static final int ID_AMOUNTS = 1;

    // Downsamples the picture and lowers the JPEG quality until it is under 40 KB, then returns it as Base64
    private String compressImg(String imageUri) {
        Bitmap bitmap = null;
        try {
            String realPathFromURI = getRealPathFromURI(imageUri.toString());
            bitmap = BitmapFactory.decodeFile(realPathFromURI);
            // Downsampling happens only when both sides are at least 1024 pixels. A 3000x800
            // picture is left at full size, and only JPEG quality shrinks it.
            if (bitmap.getWidth() >= 1024 && bitmap.getHeight() >= 1024) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Starts at 1 and is incremented before the first re-decode, so the first retry
                // samples at 2. A 3000x2000 picture decodes to 1500x1000 and stops there because
                // the height is below 1024.
                options.inSampleSize = 1;
                // Each pass decodes the file again from disk with a larger sample size. It does
                // not scale the previous bitmap.
                while (bitmap.getWidth() >= 1024 && bitmap.getHeight() >= 1024) {
                    options.inSampleSize++;
                    bitmap = BitmapFactory.decodeFile(realPathFromURI, options);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Starts at 104 because the loop subtracts 5 before it compresses, so the first attempt
        // uses quality 99, then 94, 89 and so on.
        int quality = 104;
        ByteArrayOutputStream stream;
        // The size starts at 40960 so the body runs at least once. Each pass writes a fresh JPEG
        // and lowers the quality by 5. The loop stops at the first output under 40960 bytes (40
        // KB), so the result is always below that limit, never exactly at it.
        for (int compressedSize = 40960; compressedSize >= 40960; compressedSize = stream.toByteArray().length) {
            stream = new ByteArrayOutputStream();
            quality -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        // This compresses once more at the final quality. The stream from the last loop pass is
        // not reused, so the Base64 text comes from this second encoding.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // Base64.DEFAULT wraps the output with line breaks, so whoever reads this string must
        // accept newlines inside it.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

}
