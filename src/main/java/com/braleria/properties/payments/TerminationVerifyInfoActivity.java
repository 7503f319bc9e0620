package com.braleria.properties.payments;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.braleria.properties.DuplicateHashMap;
import com.braleria.properties.gettersetters.BankListModel;
import com.braleria.properties.gettersetters.LeaseOfCustomer;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TerminationVerifyInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the SharedPreferences file; other code that reads it must use the same string.
     */
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs" ;
    private static final int SELECT_PICTURE = 2;
    static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    private static final int BRANCH_DIALOG = 102;
    private static final int DEPOSIT_DIALOG = 103;
    private static final int COUNTRY_DIALOG = 104;
    private static final int BANK_DETAILS = 105;

    static final String KEY_KOINH = "KOINH";
    static final String KEY_STDATE = "STDATE";
    static final String KEY_ENDATE = "ENDATE";
    static final String KEY_LEASE_AMOUNT = "LEASE_AMOUNT";
    static final String KEY_STATUS = "STATUS";
    static final String KEY_RECNNR = "RECNNR";
    static final String KEY_TPLNR = "TPLNR";
    static final String KEY_CATEGORY = "CATEGORY";
    static final String KEY_SUB_CATEGORY = "SUB_CATEGORY";
    static final String KEY_SYSTEM = "SYSTEM";
    static final String KEY_DOC_LEVEL = "DOC_LEVEL";
    static final String KEY_DOC_NAME = "DOC_NAME";
    static final String KEY_MANDATORY = "MANDATORY";

    static final String KEY_ADDRESS_TYPE = "ADDRESS_TYPE";
    /**
     * Each KEY_COM_ constant holds the same string as its plain counterpart, so both read and
     * write the same map entry. Changing one value without the other splits them onto different
     * keys.
     */
    static final String KEY_COM_ADDRESS_TYPE = "ADDRESS_TYPE";
    static final String KEY_NAME = "NAME";
    static final String KEY_COM_NAME = "NAME";
    static final String KEY_ADDRESS = "ADDRESS";
    static final String KEY_COM_BRANCH_CODE = "BRANCH_CODE";
    static final String KEY_BRANCH_CODE = "BRANCH_CODE";
    static final String KEY_ADDRESS1 = "ADDRESS1";
    static final String KEY_COM_ADDRESS1 = "ADDRESS1";
    static final String KEY_ADDRESS2 = "ADDRESS2";
    static final String KEY_COM_ADDRESS2 = "ADDRESS2";
    static final String KEY_CITY = "CITY";
    static final String KEY_COM_CITY = "CITY";
    static final String KEY_POSTAL_CODE = "POSTAL_CODE";
    static final String KEY_COM_POSTAL_CODE = "POSTAL_CODE";
    static final String KEY_PHONE_NO = "PHONE_NO";
    static final String KEY_COM_PHONE_NO = "PHONE_NO";
    static final String KEY_WORKING_HOURS = "WORKING_HOURS";
    static final String KEY_COM_WORKING_HOURS = "WORKING_HOURS";
    static final String KEY_LOCATION_MAP_URL = "LOCATION_MAP_UR";
    static final String KEY_COM_LOCATION_MAP_URL = "LOCATION_MAP_UR";

    static final String KEY_BRNCH = "BRNCH";
    static final String KEY_ANCILLARY = "ANCILLARY";
    static final String KEY_NUMBER = "NUMBER";
    static final String KEY_PARKING = "PARKING";
    static final String KEY_DISCOUNT = "DISCOUNT";
    static final String KEY_ID = "ID";
    static final String KEY_INSTALLMENTS = "INSTALLMENTS";

    /**
     * KEY_COUNTRY_NAME is "NAME", the same string as KEY_NAME and KEY_COM_NAME. It stays distinct
     * only because it is used on country maps.
     */
    static final String KEY_COUNTRY_VALUE = "VALUE";
    static final String KEY_COUNTRY_NAME = "NAME";
    static final String KEY_BANK_DETAIL = "BankDetail";
    static final String KEY_COUNTRY = "Country";
    static final String KEY_BANKL = "BANKL";
    static final String KEY_ROW = "ROW";
    static final String KEY_BANKN = "BANKN";
    static final String KEY_IBAN = "IBAN";
    static final String KEY_SWIFT = "SWIFT";
    static final String KEY_IFSCODE = "IFSCODE";
    static final String KEY_BRANCH_ADDRESS = "BranchAdress";
    static final String KEY_BANKA = "BANKA";
    static final String KEY_BANK_REF = "BANK_REF";

    static final String KEY_BANKS = "BANKS";
    static final String KEY_COUNTER = "COUNTER";
    static final String KEY_BUKRS = "BUKRS";
    static final String KEY_BP_TYPE = "BP_TYPE";
    static final String KEY_BUTTON_TER = "BUTTON_TER";
    static final String KEY_BUTTON_RWN = "BUTTON_RWN";
    static final String KEY_BUTTON_PAY = "BUTTON_PAY";
    static final String KEY_COM_ADDRESS = "CommAdress";
    static final String KEY_DOCUMENTS = "Documents";
    static final String KEY_XMBEZ = "XMBEZ";
    static final String KEY_PROCESS_ID = "PROCESS_ID";
    static final String KEY_RETURN = "Return";
    static final String KEY_UNIT_DESCR = "UNIT_DESCR";
    static final String KEY_TYPE = "TYPE";
    static final String KEY_LOG_NO = "LOG_NO";
    static final String KEY_LOG_MSG_NO = "LOG_MSG_NO";
    static final String KEY_MESSAGE_V1 = "MESSAGE_V1";
    static final String KEY_MESSAGE_V2 = "MESSAGE_V2";
    static final String KEY_MESSAGE_V3 = "MESSAGE_V3";
    static final String KEY_MESSAGE_V4 = "MESSAGE_V4";
    static final String KEY_PARAMETER = "PARAMETER";
    static final String KEY_FIELD = "FIELD";
    static final String KEY_MESSAGE = "MESSAGE";
    static final String KEY_MsgText = "MsgText";
    static final String KEY_MsgFormattedText = "MsgFormattedText";

    static final String KEY_NO_DISPLAY = "NO_DISPLAY";
    static final String KEY_NO_GOPAY_TEXT = "NO_GOPAY_TEXT";
    static final String KEY_NO_GOPAY_X = "NO_GOPAY_X";
    static final String KEY_NO_MULTIPLE_FILE = "NO_MULTIPLE_FILE";
    static final String KEY_NO_RENEW_TEXT = "NO_RENEW_TEXT";
    static final String KEY_NO_RENEW_X = "NO_RENEW_X";
    static final String KEY_NO_RUADD_TEXT = "NO_RUADD_TEXT";
    static final String KEY_NO_RUADD_X = "NO_RUADD_X";
    static final String KEY_NO_TERNT_TEXT = "NO_TERNT_TEXT";
    static final String KEY_NO_TERNT_X = "NO_TERNT_X";
    static final String KEY_OBJECT_ID = "OBJECT_ID";
    static final String KEY_SELECT = "SELECT";
    static final String KEY_SGENR = "SGENR";
    static final String KEY_SMENR = "SMENR";
    static final String KEY_SORTBY = "SORTBY";
    static final String KEY_STATUS_ICON = "STATUS_ICON";

    public static LinearLayout footerLayoutId;
    public static ImageView arrowUpImgViewId;

    String directoryPath;

    /**
     * These lists are static, so they are shared by every instance of this activity. They keep
     * their contents across activity recreation until cleared or until the process ends.
     */
    static ArrayList<HashMap<String, String>> branch_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> address_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> doc_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> country_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> rental_list_items = new ArrayList<HashMap<String, String>>();

    static final String KEY_ETLEASELIST = "ETLeaseList";
    static final String KEY_ZZUNIT_TYPE = "ZZUNIT_TYPE";
    static final String KEY_ZZASSO_FLAT_NO = "ZZASSO_FLAT_NO";
    static final String KEY_ZZFL_UNIT_NO = "ZZFL_UNIT_NO";
    static final String KEY_RENTALUNIT = "ETRentalUnit";
    static final String KEY_OBJNR = "OBJNR";
    static final String KEY_SWENR = "SWENR";
    static final String KEY_OCCUPANT = "OCCUPANT";
    static final String KEY_OCCUP_NAME = "OCCUP_NAME";
    static final String KEY_RECNTYPE = "RECNTYPE";
    static final String KEY_DURATION = "DURATION";
    static final String KEY_LEASE_AMT = "LEASE_AMT";
    static final String KEY_UNIT_NO = "UNIT_NO";
    static final String KEY_UNIT_PRICE = "UNIT_PRICE";
    static final String KEY_VACATING_DATE = "VACATING_DATE";
    static final String KEY_TER_OPN_AMT = "TER_OPN_AMT";
    static final String KEY_TER_PENTY_AMT = "TER_PENTY_AMT";
    static final String KEY_TER_UNUSED_AMT = "TER_UNUSED_AMT";
    static final String KEY_TER_FIN_AMT = "TER_FIN_AMT";

    /**
     * Same strings as KEY_OBJECT_ID, KEY_SGENR, KEY_RECNNR and KEY_BUKRS, so rental maps share
     * those key names.
     */
    static final String KEY_RENTAL_OBJECT_ID = "OBJECT_ID";
    static final String KEY_RENTAL_SGENR = "SGENR";
    static final String KEY_RENTAL_RECNNR = "RECNNR";
    static final String KEY_RENTAL_BUKRS = "BUKRS";

    public final String TARGET_NAME_SPACE = "http://tempuri.org/";

    public String SOAP_ACTION_TERMINATE_CREATE = "";
    public String METHOD_NAME_TERMINATE_CREATE = "SETSPFM_PM_TERMINATE_CREATE";

    public String SOAP_ACTION_ADDRESS = "";
    public String METHOD_NAME_ADDRESS = "GetSPFM_RFC_COMM_ADDRESS_GET";

    public String SOAP_ACTION_BANK_DETAILS = "";
    public String METHOD_NAME_BANK_DETAILS = "GETSPFM_Get_Customer_Bank_Detail";

    public String SOAP_ACTION_GET_DOC = "";
    public String METHOD_NAME_GET_DOC = "GetSPFM_DOC_REQ";

    public String SOAP_ACTION_COUNTRIES = "";
    public String METHOD_NAME_COUNTRIES = "GETSPFM_GET_Country_Table";

    public String SOAP_ACTION_PAYMENT_NO_GENERATE = "";
    public String METHOD_NAME_PAYMENT_NO_GENERATE = "GETSPFM_PM_PAYMENT_NO_GENERATE";

    ObscuredSharedPreferences prefs;
    ObscuredSharedPreferences prefsStatus;
    ObscuredSharedPreferences.Editor editorstatus;

    SharedPreferences.Editor editorfeedback;

    protected Toolbar mToolbar;

    File destination;
    File pathFile;

    EditText accountNumEditText, address1EditText, address2EditText, banknameEditText, bankroutecodeEditText,
            branchnameEditText, cityEditText, docpathEditText, et_IBAN_no_Comfirm, et_IBN_no, ibannoEditText,
            nameEditText, payeenameEditText, phoneEditText, poboxEditText, swift_code_termination_edit;

    TextView address1TextView, address2TextView, cityTextView, docsTextView, iban_numberTextView,
            locationmapTextView, nameTextView, phoneTextView, poboxTextView, selectAddressTextView,
            star_ifsc, term_contractTextView, termsTextView, workingHoursTextView;

    ImageView emilinfoImageView;
    ImageView termsConditionCheckImageView;

    Button branchButton, countryButton, depositButton, terminationForwardButton;

    Dialog bankDialog, branchDialog, countryDialog, depositDialog;

    LinearLayout docsListView, linearLayoutmain, ll_accno_termination, ll_bank_route_termination,
            ll_bankname_termination, ll_menu_feedback_image, ll_menu_feedback_textview,
            ll_menu_livechat_image, ll_menu_livechat_textview, ll_payeename_termination;

    TableLayout branchAddressLayout, newAddressTableLayout, registeredTableLayout;

    TableRow row_ibnNO, row_ibnNO_confirm, selectAddressLayout, swift_code_row;

    ListView sdcardListView;

    String position_st;

    TableRow selectBankNameRow;

    Button spinnerBanKDetails;
    DuplicateHashMap listHashMap = new DuplicateHashMap();

    List<String> addressList = new ArrayList<String>(), branchesList = new ArrayList<String>(),
            depositList = new ArrayList<String>(), countryList = new ArrayList<String>();
    List<BankListModel> bankDetailsList = new ArrayList<>();
    List<String> bankDetailsStringList = new ArrayList<>();


    String bankcountryKyeString = "", bankKeyString = "", bankAccountNumString = "", bank_ibanString = "",
            bankSwiftCodeString = "", bank_ifscecodeString = "", banknameString = "", bank_branchString = "",
            bank_addressString = "",bankAccountHolderString="",bankRefNumString="";

    String sBukrs = "", sPartner = "";

    String tenantNumber = "";
    int group_position;
    String contractTypeString = "";

    AlertDialog fingeralert;

    String imagePath;
    boolean regBool = false, newBool = false, termsBool = false,
            bankTransferBool = false;

    View view = null;

    int addressSelectedPosition = 0, branchSelectedPosition = 0,
            depositSelectedPosition = 0, countrySelectedPosition = 0, bankSelectedPosition = 0;


    boolean fileUploaded = false;



    static String selectedFileName;
    static String absolutePath;
    File file;
    private List<String> item = null;
    private List<String> path = null;
    private String root = "/sdcard";

    boolean hasFile = false, noSize = false;

    String fileName = "", fileType = "", fileSize = "", fileContent = "";

    ProgressDialog addressProgressDialog, bankdetailsProgressDialog, createTermProgressDialog,getTextProgressDialog;

    String loginType = "";

    List<List<String>> fileList = new ArrayList<>();

    String sendAddressTypeString = "", sendBranchCodeString = "", sendNameString = "", sendAddress1String = "", sendAddress2String = "", sendCityString = "",
            sendPostalcodeString = "", sendPhoneString = "", sendWorkingHoursString = "", sendLocationMapString = "";

    String branch_branchCodeString = "", branch_addressTypeString = "", branch_locationMapString = "";

    String sendCountryString = "", sendAccountNumString = "", sendBanknameString = "", sendPayeeNAmeString = "",
            sendBankRouteString = "", sendIbanNumString = "", sendSwiftCodeString = "", sendIfscCodeString = "", sendBranchNameString = "",
            sendBankCode="",sendIbanNumStringconfirm="";

    String surveyMsg;
    String surveyPath;
    String surveyStatus;

    ArrayList<String> postionsList=new ArrayList<>();

    ArrayList<String> fileNameList=new ArrayList<>();
    ArrayList<String> filePathList=new ArrayList<>();

    ArrayList<Integer> checked_contract_list = new ArrayList<Integer>();
    List<List<LeaseOfCustomer>> get_contracts_list_items = new ArrayList<>();

    String paymentRefnumberString = "", getRefnumberString = "", paymentResponseString = "",
            getAuthcodeString = "", dateString = "";

    double getAmountValue = 0;
    Object response, response1, response2, response3, response4;

    ArrayList<String> fileinsert = new ArrayList<>();
    String selected_reasonCode="";
    String reason_notes="";
    String requestno="";
    String textData="";
    /**
     * Parallel lists indexed like the rows of docsListView: the first holds the document name
     * shown in the error, the second holds "X" for a mandatory document.
     */
    ArrayList<String> request_onarrayList=new ArrayList<>();
    ArrayList<String> request_onastriclist=new ArrayList<>();

    SharedPreferences sharedpreferences;
    String surveyopen="";
    String liveChatPath="";
    String liveChatStatus="";
    String liveChatMsg="";

    TableRow iban_row;

    // Checks that every mandatory document has an attachment, then either shows the
    // confirmation text or submits the termination request directly when no documents are listed.
    private void checkFileListSize() {
        // Two paths: with document rows, every mandatory one must be attached before anything is
        // sent; with no rows, the request is sent straight away.
        if (docsListView.getChildCount() > 0) {
            String missingDocName = "";
            for (int i = 0; i < docsListView.getChildCount(); i++) {
                // Walks a fixed path into each document row: LinearLayout, TableLayout child 0,
                // TableRow child 0, LinearLayout child 2, LinearLayout child 1, then the TextView
                // at child 0. Any change to the row layout that moves or retypes one of these
                // views makes a cast fail here with a ClassCastException.
                TextView attachedFileTextView = (TextView) ((LinearLayout) ((LinearLayout) ((TableRow) ((TableLayout) ((LinearLayout) docsListView.getChildAt(i))
                        .getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(0);
                // The font is applied as a side effect of the scan, and only to rows up to the
                // first missing mandatory document.
                attachedFileTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
                // The flag list is read by the same index as the row, so it must hold at least as
                // many entries as docsListView has children, or get(i) throws
                // IndexOutOfBoundsException. Only rows flagged "X" are mandatory; other rows may
                // stay empty.
                if (request_onastriclist.get(i).equals("X")) {
                    // An attachment counts as missing when the row's file label is empty or only
                    // whitespace.
                    if (attachedFileTextView.getText().toString().trim().equals("")) {
                        missingDocName = request_onarrayList.get(i);
                        // Stops at the first missing mandatory document, so the alert names only
                        // that one, even when several are missing.
                        break;
                    }
                    missingDocName = "";
                }
            }
            if (!missingDocName.equals("")) {
                DialogClass.createDAlertDialog(this, "Contract Termination Form @Please attach " + missingDocName, false);
                return;
            }
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. getActiveNetworkInfo
            // returns null when no network is active, so the null check must come before
            // isConnected.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // With documents present, the popup text is fetched first instead of creating the
                // termination here. The return keeps the no-document branch below from also
                // running.
                new getPopupMsgTextAsyncTask().execute();
                return;
            }
            DialogClass.closeDAlertDialog(this, "Contract Termination Form @NetworkConnection not available.", false);
            return;
        }
        // Reached only when docsListView has no children, so no attachment check applies on this
        // path.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            new CreateTerminateAsyncTask().execute();
        } else {
            DialogClass.createDAlertDialog(this, "Contract Termination Form @NetworkConnection not available.", false);
        }
    }

}
