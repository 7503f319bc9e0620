/*
 * Collects how a contract termination is paid out (cheque from a branch, cheque by courier, or
 * bank transfer), the address or bank details for that choice, the document attachments and the
 * terms acceptance, then submits everything as one termination request. onCreate empties the
 * shared static lists, takes the first checked contract from ContractScreenActivity, and starts
 * AddressAsyncTask. That task's chained replies fill the branch, address, bank, document and
 * country data used by the picker dialogs in onCreateDialog and by the attachment rows that
 * getDocumentsAdapter builds. A chosen file, whether from the SD card picker or from
 * onActivityResult, goes into three parallel lists, and getDocumentsAdapter encodes it into
 * fileList. Submitting runs the checks in onClick and then checkFileListSize, which either fetches
 * the confirmation text for showCustomDialog or starts CreateTerminateAsyncTask directly; a
 * successful UAE request is followed by a bank-detail update.
 */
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

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.location.Permissions;
import com.braleria.properties.unregistered.FAQ_Activity;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import com.flurry.android.FlurryAgent;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Termination verification screen. The click handling routes taps on buttons and images,
 * toggles the terms checkbox, and saves the entered or selected details before moving on.
 *
 * Contract termination form for the first contract checked on ContractScreenActivity. It collects
 * bank details and a mailing choice, and it loads its lookup data once the network check at the
 * end of onCreate passes.
 *
 * Lets the user pick a deposit type, a branch or delivery address, a country and a bank, each
 * through a single-choice list dialog built in onCreateDialog. Ids: BRANCH_DIALOG is
 * branch/address, DEPOSIT_DIALOG deposit type, COUNTRY_DIALOG country and BANK_DETAILS bank.
 *
 * Screen for confirming a contract termination. It fetches the confirmation text, runs the
 * termination request, shows the request number, and for "UAE" sends the customer's bank details.
 *
 * Screen that confirms the termination details and sends the termination request. The bank,
 * address and reason fields, the selected leases and the attached files must all be set before
 * CreateTerminateAsyncTask runs.
 *
 * Termination form screen: it loads the communication address, the customer's bank details, the
 * required documents and the country table, and fills the address and bank fields with them.
 */
public class TerminationVerifyInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the plain preferences file that onCreate reads for the live chat status, message and
     * path. It is a different store from the obscured login preferences held in prefs.
     */
    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs" ;
    /**
     * Request code for the gallery pick. onActivityResult matches it and resolves the returned Uri
     * to a file path through getPath.
     */
    private static final int SELECT_PICTURE = 2;
    /**
     * Request code for the camera capture. The photo is written to destination, so
     * onActivityResult reads that file rather than anything in the returned Intent.
     */
    static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    /**
     * These ids go through showDialog into onCreateDialog. Every done and cancel handler there
     * calls removeDialog with the same id, so the next showDialog builds a new dialog from the
     * current lists and deposit mode instead of reusing a cached one.
     */
    private static final int BRANCH_DIALOG = 102;
    private static final int DEPOSIT_DIALOG = 103;
    private static final int COUNTRY_DIALOG = 104;
    private static final int BANK_DETAILS = 105;

    /**
     * Tag names in the service XML replies and keys in the parsed maps. The parsing code below
     * writes the same texts as literals, so a renamed tag has to change in both places.
     */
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

    /**
     * The KEY_COM_ names share their values with the plain ones because AddressAsyncTask reads the
     * same child tags from both BranchAdress and CommAdress elements.
     */
    static final String KEY_ADDRESS_TYPE = "ADDRESS_TYPE";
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
    /**
     * The value is exactly "LOCATION_MAP_UR", the same tag text AddressAsyncTask reads for the
     * location link of both address kinds.
     */
    static final String KEY_LOCATION_MAP_URL = "LOCATION_MAP_UR";
    static final String KEY_COM_LOCATION_MAP_URL = "LOCATION_MAP_UR";

    static final String KEY_BRNCH = "BRNCH";
    static final String KEY_ANCILLARY = "ANCILLARY";
    static final String KEY_NUMBER = "NUMBER";
    static final String KEY_PARKING = "PARKING";
    static final String KEY_DISCOUNT = "DISCOUNT";
    static final String KEY_ID = "ID";
    static final String KEY_INSTALLMENTS = "INSTALLMENTS";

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

    /**
     * onResume makes this footer visible each time the screen comes back to the front.
     */
    public LinearLayout footerLayoutId;
    public ImageView arrowUpImgViewId;

    /**
     * Folder listed most recently by getDir. When a file is tapped, the SD card picker joins it
     * with the file's name to form absolutePath.
     */
    String directoryPath;

    /**
     * These lists are static, so they are shared by every instance of this activity. They keep
     * their contents across activity recreation until cleared or until the process ends.
     *
     * Static, so the branch list is shared by all instances of this screen and outlives a single
     * activity.
     *
     * These lists are static, so every instance of this screen shares them. onCreate clears each
     * one so that a new visit starts empty.
     *
     * These lists are static, so their contents are shared by every instance of this activity and
     * outlive any single one.
     *
     * These lists are static, so every instance of the activity shares them. This task appends to
     * them and never clears them.
     */
    static ArrayList<HashMap<String, String>> branch_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> address_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Filled by AddressAsyncTask from Documents elements and read by getDocumentsAdapter, which
     * builds one attachment row for each document with a non-empty DOC_NAME.
     */
    static ArrayList<HashMap<String, String>> doc_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Each map holds NAME, VALUE and one more entry keyed by the VALUE text itself that maps to
     * NAME. The country dialog uses that extra entry to find sendCountryString from the VALUE
     * shown on the button.
     */
    static ArrayList<HashMap<String, String>> country_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Cleared in CreateTerminateAsyncTask.onPreExecute and filled from the Return elements of the
     * reply. A non-empty list is what onPostExecute treats as a successful request.
     */
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Rental units parsed from the termination reply. The list is cleared at the start of every
     * termination request.
     */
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
     * Same texts as KEY_OBJECT_ID, KEY_SGENR, KEY_RECNNR and KEY_BUKRS, named here for the rental
     * unit maps.
     */
    static final String KEY_RENTAL_OBJECT_ID = "OBJECT_ID";
    static final String KEY_RENTAL_SGENR = "SGENR";
    static final String KEY_RENTAL_RECNNR = "RECNNR";
    static final String KEY_RENTAL_BUKRS = "BUKRS";

    /**
     * Namespace declared by every request body built below. onCreate puts the same text in front
     * of each method name to form the SOAP_ACTION values.
     */
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";

    /**
     * Each SOAP_ACTION string stays empty until onCreate joins the namespace with the method name
     * that sits beside it.
     */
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

    /**
     * Obscured login preferences, opened in onCreate. USERNAME, PASSWORD and TENANTNUMBER are read
     * from here for the header of every request, and TYPE for the document request.
     */
    ObscuredSharedPreferences prefs;
    ObscuredSharedPreferences prefsStatus;
    ObscuredSharedPreferences.Editor editorstatus;

    SharedPreferences.Editor editorfeedback;

    protected Toolbar mToolbar;

    /**
     * File the camera app is told to write the photo to. It has to stay set until
     * onActivityResult, which takes the attachment's name and path from it.
     */
    File destination;
    File pathFile;

    /**
     * Editable bank and new-address fields. onClick copies their trimmed text into the send
     * strings when the form is submitted.
     */
    EditText accountNumEditText, address1EditText, address2EditText, banknameEditText, bankroutecodeEditText,
            branchnameEditText, cityEditText, docpathEditText, et_IBAN_no_Comfirm, et_IBN_no, ibannoEditText,
            nameEditText, payeenameEditText, phoneEditText, poboxEditText, swift_code_termination_edit;

    /**
     * Read-only address fields shared by the branch, registered-address and bank modes. Whichever
     * mode filled them last decides what onClick sends.
     */
    TextView address1TextView, address2TextView, cityTextView, docsTextView, iban_numberTextView,
            locationmapTextView, nameTextView, phoneTextView, poboxTextView, selectAddressTextView,
            star_ifsc, term_contractTextView, termsTextView, workingHoursTextView;

    ImageView emilinfoImageView;
    ImageView termsConditionCheckImageView;

    /**
     * These buttons work as drop-downs: their text is the current choice, and onClick and the
     * dialogs compare that text to pick the mode, the country or the bank.
     */
    Button branchButton, countryButton, depositButton, terminationForwardButton;

    Dialog bankDialog, branchDialog, countryDialog, depositDialog;

    LinearLayout docsListView, linearLayoutmain, ll_accno_termination, ll_bank_route_termination,
            ll_bankname_termination, ll_menu_feedback_image, ll_menu_feedback_textview,
            ll_menu_livechat_image, ll_menu_livechat_textview, ll_payeename_termination;

    TableLayout branchAddressLayout, newAddressTableLayout, registeredTableLayout;

    /**
     * row_ibnNO and row_ibnNO_confirm hold the two IBAN fields that the country dialog shows only
     * for UAE. swift_code_row is the separate SWIFT row shown for India.
     */
    TableRow row_ibnNO, row_ibnNO_confirm, selectAddressLayout, swift_code_row;

    ListView sdcardListView;

    /**
     * Row index, as text, of the attachment row whose upload icon was tapped last. The file picked
     * next is stored under this key in postionsList.
     */
    String position_st;

    TableRow selectBankNameRow;

    Button spinnerBanKDetails;
    /**
     * Maps a branch name to a list of ten strings in this order: NAME, ADDRESS1, ADDRESS2, CITY,
     * POSTAL_CODE, PHONE_NO, WORKING_HOURS, LOCATION_MAP_UR, ADDRESS_TYPE, BRANCH_CODE. Every
     * reader takes indexes 1 to 9 from that order.
     */
    DuplicateHashMap listHashMap = new DuplicateHashMap();

    /**
     * addressList and depositList get fixed entries in onCreate. branchesList and countryList are
     * filled from the loaded data in AddressAsyncTask.onPostExecute.
     */
    List<String> addressList = new ArrayList<String>(), branchesList = new ArrayList<String>(),
            depositList = new ArrayList<String>(), countryList = new ArrayList<String>();
    /**
     * Bank entries loaded by getBankDetailsAsyncTask. bankDetailsStringList holds only their
     * names, which the UAE bank picker lists.
     */
    List<BankListModel> bankDetailsList = new ArrayList<>();
    List<String> bankDetailsStringList = new ArrayList<>();


    /**
     * Customer bank details from the BankDetail reply. They prefill the bank transfer fields, and
     * bank_addressString and bankRefNumString go into the termination request as they are.
     */
    String bankcountryKyeString = "", bankKeyString = "", bankAccountNumString = "", bank_ibanString = "",
            bankSwiftCodeString = "", bank_ifscecodeString = "", banknameString = "", bank_branchString = "",
            bank_addressString = "",bankAccountHolderString="",bankRefNumString="";

    /**
     * sBukrs takes the BUKRS value of the last rental unit in the termination reply and is sent in
     * the bank-detail update that follows it.
     */
    String sBukrs = "", sPartner = "";

    String tenantNumber = "";
    /**
     * Index of the contract group inside get_contracts_list_items. onCreate copies it from
     * ContractScreenActivity.
     */
    int group_position;
    String contractTypeString = "";

    AlertDialog fingeralert;

    String imagePath;
    /**
     * regBool and newBool say which courier address is in use; the dialogs always set them as a
     * pair. termsBool follows the terms check box, and submission checks it.
     */
    boolean regBool = false, newBool = false, termsBool = false,
            bankTransferBool = false;

    View view = null;

    //dialog box position
    int addressSelectedPosition = 0, branchSelectedPosition = 0,
            depositSelectedPosition = 0, countrySelectedPosition = 0, bankSelectedPosition = 0;


    boolean fileUploaded = false;



    /**
     * Static, so these values last as long as the process. Each new selection overwrites them just
     * before they are added to the lists.
     */
    static String selectedFileName;
    static String absolutePath;
    File file;
    private List<String> item = null;
    /**
     * Parallel lists filled by getDir: item holds the text shown and path the full path at the
     * same index, so a tapped list position can index path directly.
     */
    private List<String> path = null;
    /**
     * Start folder of the SD card picker. getDir adds a shortcut back to it, plus a parent entry,
     * whenever another folder is shown.
     */
    private String root = "/sdcard";

    boolean hasFile = false, noSize = false;

    /**
     * fileName is the base name for the next camera photo. The other three are scratch values for
     * the row getDocumentsAdapter is working on.
     */
    String fileName = "", fileType = "", fileSize = "", fileContent = "";

    /**
     * onDestroy dismisses the address, text and create-request progress dialogs if they are still
     * showing, so none stays attached to a finished activity.
     */
    ProgressDialog addressProgressDialog, bankdetailsProgressDialog, createTermProgressDialog,getTextProgressDialog;

    /**
     * Login TYPE read in onCreate. AddressAsyncTask turns "1" or "2" into the sContractType value
     * of the document request and sends the raw value as sBPtype.
     */
    String loginType = "";

    /**
     * One entry per attached file, each a four-item list of name, type, size and Base64 content.
     * CreateTerminateAsyncTask turns every entry into AttachFile elements.
     */
    List<List<String>> fileList = new ArrayList<>();

    /**
     * Address values actually sent in the termination request. onClick fills them for the cheque
     * modes and blanks them for bank transfer.
     */
    String sendAddressTypeString = "", sendBranchCodeString = "", sendNameString = "", sendAddress1String = "", sendAddress2String = "", sendCityString = "",
            sendPostalcodeString = "", sendPhoneString = "", sendWorkingHoursString = "", sendLocationMapString = "";

    /**
     * Location link, address type and branch code of the branch currently shown, taken from
     * entries 7, 8 and 9 of its listHashMap list.
     */
    String branch_branchCodeString = "", branch_addressTypeString = "", branch_locationMapString = "";

    /**
     * Bank values actually sent in the termination request. onClick fills them for bank transfer
     * and blanks them for the cheque modes.
     */
    String sendCountryString = "", sendAccountNumString = "", sendBanknameString = "", sendPayeeNAmeString = "",
            sendBankRouteString = "", sendIbanNumString = "", sendSwiftCodeString = "", sendIfscCodeString = "", sendBranchNameString = "",
            sendBankCode="",sendIbanNumStringconfirm="";

    String surveyMsg;
    String surveyPath;
    String surveyStatus;

    /**
     * postionsList, fileNameList and filePathList are parallel: entry k holds a row index as text,
     * the file name and the full path. A row's old triple is removed before its new one is added,
     * so each row has at most one file.
     */
    ArrayList<String> postionsList=new ArrayList<>();

    ArrayList<String> fileNameList=new ArrayList<>();
    ArrayList<String> filePathList=new ArrayList<>();

    /**
     * onCreate replaces both with references to ContractScreenActivity's static lists, so this
     * screen reads the same list objects instead of copies.
     */
    ArrayList<Integer> checked_contract_list = new ArrayList<Integer>();
    List<List<LeaseOfCustomer>> get_contracts_list_items = new ArrayList<>();

    /**
     * dateString is set in onCreate to today's date as yyyy-MM-dd and is sent as the VacatingDate
     * of every lease.
     */
    String paymentRefnumberString = "", getRefnumberString = "", paymentResponseString = "",
            getAuthcodeString = "", dateString = "";

    double getAmountValue = 0;
    /**
     * AddressAsyncTask keeps the replies of its four chained requests in response through
     * response3, so its onPostExecute can check each one for "251".
     */
    Object response, response1, response2, response3, response4;

    /**
     * Entries of the form "pos,index" link an attachment row position to the fileList index of its
     * record. A new file for the same row then replaces the old record instead of adding a second
     * one.
     */
    ArrayList<String> fileinsert = new ArrayList<>();
    /**
     * Reason code and note from the starting Intent. Both go at the end of the termination request
     * body.
     */
    String selected_reasonCode="";
    String reason_notes="";
    /**
     * Request number from MESSAGE_V1 of the last Return entry, shown in the success dialog.
     */
    String requestno="";
    /**
     * MsgText of the last MsgFormattedText element in the termination reply, used as the body of
     * the success dialog.
     */
    String textData="";
    /**
     * Names and mandatory flags of the required documents, both in ascending COUNTER order. Index
     * i of each list belongs to attachment row i.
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
        // Rows exist only when documents were loaded. With no rows the request goes out at once,
        // without the confirmation popup.
        if (docsListView.getChildCount() > 0) {
            String missingDocName = "";
            for (int i = 0; i < docsListView.getChildCount(); i++) {
                // Walks down the inflated row to the text view that shows the attached file's
                // name: the row LinearLayout, its TableLayout, the first TableRow, that row's
                // third child, its second child, then the first child. Any change to
                // termination_attach_documents_inflator_phase2 has to keep this nesting or the
                // casts fail.
                TextView attachedFileTextView = (TextView) ((LinearLayout) ((LinearLayout) ((TableRow) ((TableLayout) ((LinearLayout) docsListView.getChildAt(i))
                        .getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(0);
                attachedFileTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
                // Rows were added in request_onastriclist order, so index i gives this row's flag.
                // "X" marks a mandatory document; the first one with a blank file name stops the
                // loop, and its name appears in the alert.
                if (request_onastriclist.get(i).equals("X")) {
                    if (attachedFileTextView.getText().toString().trim().equals("")) {
                        missingDocName = request_onarrayList.get(i);
                        break;
                    }
                    missingDocName = "";
                }
            }
            if (!missingDocName.equals("")) {
                DialogClass.createDAlertDialog(this, "Contract Termination Form @Please attach " + missingDocName, false);
                return;
            }
            // getActiveNetworkInfo returns null when no network is active, so the null check
            // must come before isConnected.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // With documents present, the request is not sent here. The popup text is fetched
                // first, and the request starts from the OK button of showCustomDialog.
                new getPopupMsgTextAsyncTask().execute();
                return;
            }
            DialogClass.closeDAlertDialog(this, "Contract Termination Form @NetworkConnection not available.", false);
            return;
        }
        // Same connection check as above, for a form that has no document rows.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // No document rows, so the termination request goes straight out.
            new CreateTerminateAsyncTask().execute();
        } else {
            DialogClass.createDAlertDialog(this, "Contract Termination Form @NetworkConnection not available.", false);
        }
    }

    /**
     * Produces the Base64 JPEG text for an image attachment. The path goes through
     * getRealPathFromURI and is decoded. While both sides are 1024 pixels or more, inSampleSize
     * rises by one and the file is decoded again. The bitmap is then encoded at falling JPEG
     * quality until the output is under MAFS bytes, and that encoding is returned.
     */
    private String compressImg(String path){
        Bitmap bitmap = null;

        // Upper bound in bytes for the encoded JPEG. The loop below stops at the first quality
        // whose output is smaller than this.
        int MAFS=40960;
        try{
            path=getRealPathFromURI(path);
            bitmap = BitmapFactory.decodeFile(path);
            int MAX_SIZE=1024;

            // Example: a 3000x2000 photo is decoded again with inSampleSize 2, giving 1500x1000;
            // 1000 is below 1024, so the loop ends there. An image with either side already under
            // 1024 keeps its full size.
            if(bitmap.getWidth()>=MAX_SIZE && bitmap.getHeight() >= MAX_SIZE) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;

                while (true) {
                    if (bitmap.getWidth() < MAX_SIZE || bitmap.getHeight() < MAX_SIZE)
                        break;
                    options.inSampleSize++;
                    bitmap = BitmapFactory.decodeFile(path, options);
                }

            }
        }catch(Exception e){
            String msg=e.getMessage();
        }

        ByteArrayOutputStream outstr =null;
        ByteArrayOutputStream test =null;
        // Starts at 104 so that the first pass below encodes at quality 99.
        int MAXIMUM_AFS=104;
        byte[] byteArray=null;
        // Lower the JPEG quality step by step until the output is below MAFS bytes
        while(true) {
            test = new ByteArrayOutputStream();
            // Each pass lowers the quality by 5 (99, 94, 89 and so on) until one result is small
            // enough.
            int compressQuality=MAXIMUM_AFS-5;
            MAXIMUM_AFS=compressQuality;
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, test);
            byteArray = test.toByteArray();
            int testFile=byteArray.length;

            if(testFile<MAFS)
            {
                // The accepted quality is encoded a second time into outstr, and those bytes are
                // what gets returned.
                outstr = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, outstr);
                byteArray = outstr.toByteArray();
                break;
            }
        }
        byteArray = outstr.toByteArray();
        // Base64.DEFAULT splits the output into lines. The PDF and document route in
        // getDocumentsAdapter encodes with no line breaks.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Returns the text "large file" when compressImg throws. getDocumentsAdapter checks for that
     * exact text to reject the attachment.
     */
    private String encodeFileToBase64Binary(String filePath) {
        String encodedfile = "large file";
        try {
            encodedfile= compressImg(filePath);

        } catch (Exception e) {

        }

        return encodedfile;
    }

    /**
     * Fills item and path for dirPath and shows item in the SD card list. Outside root it first
     * adds an entry for root and a "../" entry that points to the parent, then one entry per
     * child, with folder names ending in "/". When listFiles returns null, as it does for an
     * unreadable folder, only those first entries appear.
     */
    private void getDir(String dirPath)
    {
        directoryPath=dirPath;
        item = new ArrayList<String>();
        path = new ArrayList<String>();

        File f = new File(dirPath);
        File[] files = f.listFiles();

        if(!dirPath.equals(root))
        {

            item.add(root);
            path.add(root);

            item.add("../");
            path.add(f.getParent());
        }

        if(files!=null)
            for(int i=0; i < files.length; i++)
            {
                File file = files[i];
                // path and item get their entries in the same pass, so their indexes stay aligned
                // with the list positions.
                path.add(file.getPath());
                if(item !=null){

                    if(file.isDirectory()) {
                        item.add(file.getName() +"/");
                    }
                    else {
                        item.add(file.getName());
                    }
                }
            }

        ArrayAdapter<String> fileList =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, item);
        sdcardListView.setAdapter(fileList);

    }
    /**
     * Rebuilds the attachment rows and, for every row that has a chosen file, encodes the file and
     * stores or replaces its record in fileList. It runs after AddressAsyncTask loads the
     * documents and again after every file choice. Each run goes over all rows that have a file,
     * not only the newest one.
     */
    private void getDocumentsAdapter()
    {
        // Clears the rows and both name lists first, so repeated calls do not stack duplicate
        // rows.
        docsListView.removeAllViews();
        request_onarrayList.clear();
        request_onastriclist.clear();

        Map<Integer,String> unsortMap = new HashMap<Integer,String>();
        Map<Integer,String> unsortMap_1 = new HashMap<Integer,String>();
        unsortMap.clear();
        unsortMap_1.clear();
        Map<Integer,String> treeMap = new TreeMap<Integer,String>();
        Map<Integer,String> treeMap_mand = new TreeMap<Integer,String>();
        for(int i=0;i< doc_list_items.size();i++) {

            // A document with an empty DOC_NAME gets no row. Both maps are keyed by COUNTER, so
            // when two documents share a COUNTER the later one replaces the earlier. A COUNTER
            // that is not an integer makes parseInt throw.
            if(!doc_list_items.get(i).get("DOC_NAME").equals(null) && !doc_list_items.get(i).get("DOC_NAME").equals("")){
                unsortMap.put(Integer.parseInt(doc_list_items.get(i).get("COUNTER")), doc_list_items.get(i).get("DOC_NAME"));
                unsortMap_1.put(Integer.parseInt(doc_list_items.get(i).get("COUNTER")), doc_list_items.get(i).get("MANDATORY"));
            }

        }


        // Keys come out in ascending order, so counters 3, 1 and 2 give rows for 1, 2 and 3. Both
        // maps sort the same way, which keeps each name and its flag at the same index.
        treeMap = new TreeMap<Integer, String>(new Comparator<Integer>() {

            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }

        });

        treeMap.putAll(unsortMap);

        treeMap_mand = new TreeMap<Integer, String>(new Comparator<Integer>() {

            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }

        });

        treeMap_mand.putAll(unsortMap_1);



        for (Map.Entry<Integer,String> entry : treeMap.entrySet())
            request_onarrayList.add(String.valueOf(entry.getValue()));

        for (Map.Entry<Integer,String> entry : treeMap_mand.entrySet())
            request_onastriclist.add(String.valueOf(entry.getValue()));


        for(int i =0; i< request_onarrayList.size(); i++) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.termination_attach_documents_inflator_phase2, null);
            // The row's tag, and its upload icon's tag, is its index i. The upload handler reads
            // the icon's tag back as position_st.
            view.setTag(i);

            final TextView mand=(TextView)view.findViewById(R.id.mandtextView);
            final TextView docName=(TextView)view.findViewById(R.id.term_documents_to_upload);
            final TextView uploadCopy=(TextView)view.findViewById(R.id.term_uploadCopyEdit);
            ImageView browse_document =(ImageView)view.findViewById(R.id.term_attach_copy);
            ImageView openBtn=(ImageView)view.findViewById(R.id.term_view_copy);
            openBtn.setVisibility(View.GONE);
            mand.setTypeface(CommonFunction.font(TerminationVerifyInfoActivity.this, "akrobat_semibold"));
            docName.setTypeface(CommonFunction.font(TerminationVerifyInfoActivity.this,"akrobat_semibold"));
            uploadCopy.setTypeface(CommonFunction.font(TerminationVerifyInfoActivity.this,"akrobat_semibold"));

            // A hidden view that is never added to the layout. It only carries the full file path
            // for this row's open button.
            final TextView textFilePath=new TextView(getApplicationContext());
            textFilePath.setVisibility(View.GONE);
            if(request_onastriclist.get(i).equals("X"))
                mand.setVisibility(View.VISIBLE);
            else
                mand.setVisibility(View.GONE);
            docName.setText(request_onarrayList.get(i));

            final ImageView uploadButton=browse_document;

            uploadButton.setTag(i);
            // A row has a file when its index text is in postionsList. The matching fileNameList
            // and filePathList entries are at the same position.
            if(postionsList.size()>0) {
                if (postionsList.contains(String.valueOf(i))) {
                    fileContent="";
                    File file = new File(filePathList.get(postionsList.indexOf(String.valueOf(i))));
                    double b= file.length();
                    // The byte length is stored as double text: a 2048-byte file gives "2048.0"
                    // and an empty file gives "0.0", which is rejected below as too small.
                    fileSize=String.valueOf(b);

                    // fileContent was just cleared, so at this point only the 8940602-byte limit
                    // decides the outcome.
                    if(b > 8940602.00 || fileContent.equals("large file")){

                        DialogClass.createDAlertDialog(this,"Contract Termination Form @File is too large to upload, file size should be less than 8 Mb",false);
                    }else {
                        int dotIndex = filePathList.get(postionsList.indexOf(String.valueOf(i))).lastIndexOf(".");
                        String fileNametwo = fileNameList.get(postionsList.indexOf(String.valueOf(i)));
                        // The type is the text after the last dot, so "/sdcard/docs/scan.pdf"
                        // gives "pdf". With no dot, lastIndexOf returns -1 and the type becomes
                        // the whole path.
                        fileType = filePathList.get(postionsList.indexOf(String.valueOf(i))).substring(dotIndex + 1);
                        List<String> fileRecord=new ArrayList<>();
                        fileRecord.clear();

                        // Only "pdf", "Pdf", "doc", "docx" and "txt" skip the image route.
                        // Every other type is recompressed as an image.
                        if (!fileType.equals("pdf") && !fileType.equals("Pdf") && !fileType.equals("doc") && !fileType.equals("docx") && !fileType.equals("txt")) {
                            // Image route: the content is the recompressed JPEG, while the record
                            // still carries the original file size read above.
                            fileContent = encodeFileToBase64Binary(filePathList.get(postionsList.indexOf(String.valueOf(i))));
                            Double afs=Double.parseDouble(fileSize);
                            if(!fileContent.equals("large file")) {
                                fileRecord.add(fileNametwo);
                                fileRecord.add(fileType);
                                fileRecord.add(fileSize);
                                fileRecord.add(fileContent);
                                // Records are compared as lists of all four strings, so choosing
                                // the same unchanged file again adds nothing.
                                if(!fileList.contains(fileRecord))
                                {
                                    if(!fileSize.equals("0.0"))
                                    {
                                        SharedPreferences prefs = ObscuredSharedPreferences.getPrefs(TerminationVerifyInfoActivity.this, "WASL-TERM",
                                                Context.MODE_PRIVATE);
                                        // "pos" was written by the upload click handler and holds
                                        // the row whose icon was tapped last. That value is the
                                        // key used in fileinsert.
                                        String uv = prefs.getString("pos", "0");

                                        // First record: it is appended and remembered as
                                        // "pos,index", for example "0,0".
                                        if(fileinsert.size()==0)
                                        {
                                            fileList.add(fileRecord);
                                            fileinsert.add(uv+","+Integer.toString(fileList.indexOf(fileRecord)));
                                        }else
                                        {
                                            // Keeps the last fileinsert entry that starts with the
                                            // current position text. If none does, match stays
                                            // "0".
                                            String match="0";
                                            for(int m=0;m<fileinsert.size();m++)
                                            {

                                                if(fileinsert.get(m).startsWith(uv))
                                                {
                                                    match=fileinsert.get(m);
                                                }

                                            }
                                            try {
                                                // Pauses the calling thread for two seconds before
                                                // the lookup result is used.
                                                Thread.sleep(2000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }

                                            // A found entry such as "2,1" splits into position 2
                                            // and index 1, and fileList.set(1, record) replaces
                                            // the old file. The default "0" has no comma and is
                                            // never stored, so an unmatched position goes to the
                                            // append branch.
                                            if (fileinsert.contains(match))
                                            {
                                                String[] mat=match.split(",");
                                                int u=-1;
                                                u=Integer.parseInt(mat[1]);
                                                fileList.set(u,fileRecord);
                                            }else {
                                                fileList.add(fileRecord);
                                                fileinsert.add(uv+","+Integer.toString(fileList.indexOf(fileRecord)));
                                            }

                                        }

                                    }else {
                                        DialogClass.createDAlertDialog(this,"Contract Termination Form @File length is small.",false);
                                    }

                                }

                                // Shows the file name in the row and puts the path in the hidden
                                // view. The open button appears only when that path is non-empty.
                                uploadCopy.setText(fileNameList.get(postionsList.indexOf(String.valueOf(i))));
                                textFilePath.setText(filePathList.get(postionsList.indexOf(String.valueOf(i))));
                                if(!(textFilePath.getText().length()>0)){
                                    openBtn.setVisibility(View.GONE);
                                }else{
                                    openBtn.setVisibility(View.VISIBLE);
                                }

                            }
                            else
                                DialogClass.createDAlertDialog(this,"Contract Termination Form @File is too large to upload, file size should be less than 8 Mb",false);


                        }else if (fileType.equals("pdf") || fileType.equals("doc") || fileType.equals("docx") || fileType.equals("txt")) {
                            File pathName = new File(filePathList.get(postionsList.indexOf(String.valueOf(i))));
                            fileContent="";
                            try{
                                FileInputStream fIS=new FileInputStream(pathName);
                                // Reads the whole file into a buffer of its length. The loop keeps
                                // calling read until the buffer is full or the stream ends,
                                // because one read may return fewer bytes.
                                byte[] bytes = new byte[(int) pathName.length()];
                                try {
                                    int offset = 0;
                                    int numRead;
                                    while (offset < bytes.length && (numRead = fIS.read(bytes, offset, bytes.length - offset)) >= 0) {
                                        offset += numRead;
                                    }
                                } finally {
                                    fIS.close();
                                }
                                // Encodes with no line breaks, unlike the Base64.DEFAULT output
                                // used for images.
                                fileContent=new String(com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64.encodeBase64(bytes));
                            }catch (FileNotFoundException e){
                                e.printStackTrace();
                            }catch (IOException ex){
                                ex.printStackTrace();
                            }

                            fileRecord.add(fileNametwo);
                            fileRecord.add(fileType);
                            fileRecord.add(fileSize);
                            fileRecord.add(fileContent);
                            if(!fileList.contains(fileRecord))
                            {
                                if(!fileSize.equals("0.0"))
                                {
                                    SharedPreferences prefs = ObscuredSharedPreferences.getPrefs(TerminationVerifyInfoActivity.this, "WASL-TERM",
                                            Context.MODE_PRIVATE);
                                    String uv = prefs.getString("pos", "0");
                                    if(fileinsert.size()==0) {

                                        fileList.add(fileRecord);

                                        fileinsert.add(uv+","+Integer.toString(fileList.indexOf(fileRecord)));

                                    }else
                                    {

                                        String match="0";

                                        for(int m=0;m<fileinsert.size();m++)
                                        {

                                            if(fileinsert.get(m).startsWith(uv))
                                            {
                                                match=fileinsert.get(m);
                                            }

                                        }
                                        try {
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        if (fileinsert.contains(match))
                                        {

                                            String[] mat=match.split(",");
                                            int u=-1;
                                            u=Integer.parseInt(mat[1]);
                                            fileList.set(u,fileRecord);
                                        }else {
                                            fileList.add(fileRecord);
                                            fileinsert.add(uv+","+Integer.toString(fileList.indexOf(fileRecord)));
                                        }

                                    }

                                }else {
                                    DialogClass.createDAlertDialog(this,"Contract Termination Form @File length is small.",false);
                                }

                            }

                            uploadCopy.setText(fileNameList.get(postionsList.indexOf(String.valueOf(i))));
                            textFilePath.setText(filePathList.get(postionsList.indexOf(String.valueOf(i))));
                            if(!(textFilePath.getText().length()>0)){
                                openBtn.setVisibility(View.GONE);
                            }else{
                                openBtn.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                }
            }

            uploadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The chooser opens only when Permissions.checkAndAskForPermissions returns
                    // true for the CAM list.
                    if(Permissions.checkAndAskForPermissions(TerminationVerifyInfoActivity.this, Permissions.PermissionsLists.CAM)) {
                        position_st = uploadButton.getTag().toString();

                        // Saves this row's position as "pos", and its current file label as "st",
                        // before the chooser opens. getDocumentsAdapter later reads "pos" to
                        // decide which fileList record to replace.
                        SharedPreferences prefs = ObscuredSharedPreferences.getPrefs(TerminationVerifyInfoActivity.this, "WASL-TERM",
                                Context.MODE_PRIVATE);
                        Editor eds = prefs.edit();
                        eds.putString("pos", position_st);
                        eds.putString("st", uploadCopy.getText().toString());
                        eds.commit();
                        // The chooser offers camera, gallery and SD card. Each option resets
                        // fileUploaded and closes the chooser before it starts its own flow.
                        final Dialog selectDialog = new Dialog(TerminationVerifyInfoActivity.this);
                        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        selectDialog.setContentView(R.layout.upload_view);

                        Button camBtn = (Button) selectDialog.findViewById(R.id.cameraButton);

                        Button galBtn = (Button) selectDialog.findViewById(R.id.galleryButton);

                        Button sdcardBtn = (Button) selectDialog.findViewById(R.id.sdcardbtn);

                        camBtn.setOnClickListener(new View.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.CUPCAKE)
                            @Override
                            public void onClick(View v) {
                                fileUploaded = false;
                                selectDialog.dismiss();
                                // While SessionHandler.expired is set, the tap only clears it and does
                                // nothing else.
                                if (SessionHandler.expired) {
                                    SessionHandler.expired = false;
                                    return;
                                }
                                // Builds a time-based name: "upload" followed by year, month
                                // abbreviation, day, hour, minute and second, joined by
                                // underscores.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MMM:dd:HH:mm:ss");
                                Calendar calendar = Calendar.getInstance();
                                String dateSequence = dateFormat.format(calendar.getTime());
                                String[] CDate = dateSequence.split(":");
                                fileName = "upload" + CDate[0] + "_" + CDate[1] + "_" + CDate[2] + "_" + CDate[3] + "_" + CDate[4] + "_" + CDate[5];

                                destination = null;
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                destination = new File(Environment
                                        .getExternalStorageDirectory(), fileName+".jpg");
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destination));
                                // Results arrive in onActivityResult.
                                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                            }
                        });

                        galBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                fileUploaded = false;
                                selectDialog.dismiss();
                                if (SessionHandler.expired) {
                                    SessionHandler.expired = false;
                                    return;
                                }

                                // Opens the gallery. The chosen image comes back through
                                // onActivityResult with SELECT_PICTURE.
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, SELECT_PICTURE);
                            }

                        });

                        sdcardBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                fileUploaded = false;
                                // Here the expiry check comes before the chooser is dismissed, so
                                // when the session flag is set the chooser stays open.
                                if (SessionHandler.expired) {
                                    SessionHandler.expired = false;
                                    return;
                                }
                                selectDialog.dismiss();
                                final Dialog sdCardDialog = new Dialog(TerminationVerifyInfoActivity.this);
                                sdCardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                sdCardDialog.setContentView(R.layout.custom_spinner);
                                // sdcardListView must be set before getDir runs, because getDir
                                // puts its adapter on this view.
                                sdcardListView = (ListView) sdCardDialog.findViewById(R.id.spinnerListview);
                                getDir(root);
                                Button okBtn = (Button) sdCardDialog.findViewById(R.id.doneBtn);
                                okBtn.setVisibility(View.GONE);
                                okBtn.setOnClickListener(new Button.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (SessionHandler.expired) {
                                            SessionHandler.expired = false;
                                            return;
                                        }
                                        new AlertDialog.Builder(TerminationVerifyInfoActivity.this)
                                                .setIcon(R.mipmap.ic_launcher)
                                                .setTitle("[" + file.getName() + "]")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {

                                                    }
                                                }).show();
                                    }
                                });

                                sdcardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                        if (SessionHandler.expired) {
                                            SessionHandler.expired = false;
                                            return;
                                        }
                                        file = new File(path.get(position));

                                        // A readable folder opens in place and an unreadable one
                                        // shows an alert; tapping a file ends the picker.
                                        if (file.isDirectory()) {
                                            if (file.canRead())
                                                getDir(path.get(position));
                                            else {

                                                new AlertDialog.Builder(TerminationVerifyInfoActivity.this)
                                                        .setIcon(R.mipmap.ic_launcher)
                                                        .setTitle(
                                                                "["
                                                                        + file.getName()
                                                                        + "] folder can't be read!")
                                                        .setPositiveButton("OK",
                                                                new DialogInterface.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {

                                                                    }
                                                                }).show();
                                            }

                                        } else {
                                            sdCardDialog.dismiss();
                                            selectedFileName = file.getName().trim();
                                            // The extension is the text after the last dot. Only
                                            // lower-case jpg, jpeg, png, pdf, doc, txt and docx
                                            // are accepted, so "scan.PDF" gets the
                                            // unsupported-format alert.
                                            String fileExtesion = selectedFileName.substring(selectedFileName.lastIndexOf(".") + 1)
                                                    .trim();
                                            if (fileExtesion.equals("jpg") || fileExtesion.equals("jpeg") || fileExtesion.equals("png")
                                                    || fileExtesion.equals("pdf") || fileExtesion.equals("doc") || fileExtesion.equals("txt")
                                                    || fileExtesion.equals("docx")) {
                                                uploadCopy.setText(selectedFileName);
                                                // The full path is the folder getDir listed last
                                                // plus the chosen name.
                                                absolutePath = directoryPath + "/" + file.getName().trim();
                                                // Drops this row's earlier file so the row keeps
                                                // only the new one. getDocumentsAdapter then
                                                // rebuilds the rows and encodes the file.
                                                if (postionsList.contains(position_st)) {

                                                    int index = postionsList.indexOf(position_st);

                                                    postionsList.remove(index);
                                                    fileNameList.remove(index);
                                                    filePathList.remove(index);

                                                }

                                                postionsList.add(position_st);
                                                fileNameList.add(selectedFileName);
                                                filePathList.add(absolutePath);
                                                getDocumentsAdapter();

                                            } else {
                                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this,"Contract Termination Form @Unsupportable format",false);
                                            }
                                        }
                                    }
                                });
                                sdCardDialog.show();
                            }
                        });
                        selectDialog.show();
                    }
                }

            });

            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SessionHandler.expired) {
                        SessionHandler.expired = false;
                        return;
                    }
                    if(Permissions.checkAndAskForPermissions(TerminationVerifyInfoActivity.this, Permissions.PermissionsLists.CAM)) {
                        Intent newIntent = new Intent();
                        if (!textFilePath.getText().toString().equals("")) {
                            newIntent.setAction(android.content.Intent.ACTION_VIEW);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            String path = textFilePath.getText().toString();
                            int dotIndex = path.lastIndexOf(".");
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            String ext = path.substring(dotIndex + 1);
                            String type = mime.getMimeTypeFromExtension(ext);
                            File file = new File(path);
                            if (ext.equals("octet-stream") || ext.equals("jpeg") || ext.equals("png") || ext.equals("jpg")) {
                                newIntent.setDataAndType(Uri.fromFile(file), "image/*");

                            } else if (type != null && type.contains("pdf")) {
                                newIntent.setDataAndType(Uri.fromFile(file), "application/pdf");

                            }

                            try {
                                startActivity(newIntent);
                            } catch (ActivityNotFoundException e) {
                                // Shown when no installed app handles the view Intent.
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this,"Contract Termination Form @No Application available to view the file.", false);
                            }
                        } else {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @No Document uploaded to view the file.", false);
                        }
                    }
                }
            });

            docsListView.addView(view);

        }
    }

    /**
     * Turns a content URI string into a file path. On API 19 and up it treats the URI as a
     * document and returns the DATA column of the MediaStore image whose _ID matches the document
     * id. If that throws, for example because the URI is not a document URI, it queries the URI
     * itself for the DATA column. A null cursor in either step falls back to the URI's own path.
     */
    private String getRealPathFromURI(String contentUri) {
        String realPath;
        Uri uri = Uri.parse(contentUri);
        try {
            if(Build.VERSION.SDK_INT >= 19){
                String columnID = DocumentsContract.getDocumentId(uri);
                // Keeps the part after ':' as the image id, so a document id "image:42" gives
                // "42".
                columnID = columnID.split(":")[1];
                String[] project = new String[]{MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, project,MediaStore.Images.Media._ID+"=?", new String[]{columnID},null);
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
        // Fallback: queries the URI directly and reads the images DATA column from the first row.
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
        while (offset < bytes.length && (numRead=is.read(bytes, offset,bytes.length-offset)) >= 0) {
            offset += numRead;
        }
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }
        is.close();
        return bytes;
    }

    /**
     * The lookahead keeps the last character when every character is zero: "0001234" gives "1234",
     * and "0000" gives "0".
     */
    private String removeStartZeros(String securityNumber) {
        return securityNumber.replaceFirst("^0+(?!$)", "");
    }

    /*IBAN No validation*/
    public Boolean checkIBN(String ibnNumber, String bankCodeFetched){

        Boolean validCondition = false;

        // The checks run in order: 23 characters, an "AE" prefix in any case, the two characters
        // after it, the three-character bank code at positions 4 to 6 compared with
        // bankCodeFetched, then 16 characters from position 7. The first failure shows its alert
        // and the method returns false.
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

    /**
     * Called from the country dialog when UAE is chosen. getBankDetailsAsyncTask refills
     * bankDetailsList, which the bank picker and the UAE checks in onClick read.
     */
    public void getBankDetails(){

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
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
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

    }

    //get Image path for gallery
    @SuppressWarnings("deprecation")
    public String getPath(Uri uri, Activity activity) {
        // managedQuery ties the cursor to the activity's lifecycle, and the result is the DATA
        // column of the first row. getColumnIndexOrThrow throws if the provider has no such
        // column.
        String[] projection = {MediaStore.MediaColumns.DATA};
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
        // Only RESULT_OK results are used, so a cancelled camera or gallery leaves the lists
        // unchanged. Both routes file the result under position_st, the row tapped before the
        // chooser opened, and then rebuild the rows.
        if (resultCode == RESULT_OK) {

            //Based on Position upload the selected image
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                try {
                    //Image from Camera are saved on destination path
                    if (destination != null) {
                        // destination is null if the activity was recreated while the camera was
                        // open, because fields start fresh, and then nothing is added. Opening the
                        // file confirms it exists; a missing file throws FileNotFoundException, an
                        // IOException caught below.
                        FileInputStream in = new FileInputStream(destination);
                        in.close();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 10;

                        //Get the path of image
                        String path = destination.getAbsolutePath();
                        //Get the name of the file
                        selectedFileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                        // The name is everything after the last "/" of the path.
                        absolutePath = path;
                        //Add all Items to Array List
                        if (postionsList.contains(position_st)) {
                            // Same replace-then-add step as the SD card picker, which keeps at
                            // most one file per row.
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
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == SELECT_PICTURE) {
                //Image picked from the gallery, stored for the current position
                Uri uri = data.getData();
                // Setting the real returned image.
                String path = getPath(uri, this);

                //Retrieve the name of the file
                selectedFileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                // Gallery results are filed the same way as camera photos, under the row tapped
                // before the chooser opened.
                absolutePath = path;

                //Add all Items to Array List
                if (postionsList.contains(position_st)) {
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

    @Override
    public void onClick(View view) {

        // When the shared SessionHandler.expired flag is set, this click is dropped and the flag is
        // cleared, so only the next click is handled normally.
        if(SessionHandler.expired == true) {
            SessionHandler.expired = false;
            return;
        }

        // Each picker button opens its dialog. The branch and country buttons first check that
        // there is something to pick.
        if(view == depositButton) {
            showDialog(DEPOSIT_DIALOG);
        } else if(view == branchButton) {
            // An empty branch list while the button still reads "Select" shows an alert instead of
            // the picker.
            if(branch_list_items.size() == 0 && branchButton.getText().toString().equals("Select")) {
                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @No Branchs are Available", false);
            } else {
                showDialog(BRANCH_DIALOG);
            }

        } else if(view == countryButton) {
            if(countryList.size()>0){
                // The country picker opens only after AddressAsyncTask has put at least one
                // country in countryList.
                showDialog(COUNTRY_DIALOG);
            }else {
                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @No Countries are Available", false);
            }
        } else if(view == locationmapTextView) {
            // Taps on the location map text are ignored.
        } else if(view == termsConditionCheckImageView) {
                // Switches the check box image and termsBool together. termsBool is the value the
                // submit button checks.
                if(!termsBool) {
                    termsConditionCheckImageView.setBackgroundResource(R.drawable.check_box_with_tick);
                    termsBool = true;
                } else {
                    termsConditionCheckImageView.setBackgroundResource(R.drawable.check_box);
                    termsBool = false;
                }
        } else if(view == termsTextView) {
            Intent faqIntent=new Intent(TerminationVerifyInfoActivity.this,FAQ_Activity.class);
            faqIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            faqIntent.putExtra("login","yes@Terms");
            faqIntent.putExtra("Terms","Terms");
            startActivity(faqIntent);
        } else if(view == terminationForwardButton) {
            // Nothing is checked or saved until the terms box is ticked.
            if(!termsBool) {
                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please select the terms & conditions" ,false);
            }
            else {
                    // Each mode writes its own fields to TERMINATION_VERIFYINFO_DETAILS and blanks
                    // the other group, so the saved values reflect only the last submitted mode.
                    // apply writes in the background.
                    SharedPreferences.Editor editor = ObscuredSharedPreferences.getPrefs(TerminationVerifyInfoActivity.this, "TERMINATION_VERIFYINFO_DETAILS", Context.MODE_PRIVATE).edit();
                    // Cheque from a branch: the address comes from the branch shown on screen and
                    // from the branch_ strings, with no further field checks.
                    if (depositButton.getText().toString().equals("Cheque to be received from branch")) {
                        sendNameString = branchButton.getText().toString().trim();
                        sendAddress1String = address1TextView.getText().toString().trim();
                        sendAddress2String = address2TextView.getText().toString().trim();
                        sendCityString = cityTextView.getText().toString().trim();
                        sendPostalcodeString = poboxTextView.getText().toString().trim();
                        sendPhoneString = phoneTextView.getText().toString().trim();
                        sendWorkingHoursString = workingHoursTextView.getText().toString().trim();
                        sendLocationMapString = branch_locationMapString;
                        sendAddressTypeString = branch_addressTypeString;
                        sendBranchCodeString = branch_branchCodeString;
                        sendCountryString = "";
                        sendBankCode="";
                        sendAccountNumString = "";
                        sendBanknameString = "";
                        sendPayeeNAmeString = "";
                        sendBankRouteString = "";
                        sendIbanNumString = "";
                        sendSwiftCodeString = "";
                        sendIfscCodeString = "";
                        sendBranchNameString = "";
                        editor.putString("TERMINATION_VERIFY_NAME", sendNameString);
                        editor.putString("TERMINATION_VERIFY_ADDRESS1", sendAddress1String);
                        editor.putString("TERMINATION_VERIFY_ADDRESS2", sendAddress2String);
                        editor.putString("TERMINATION_VERIFY_CITY", sendCityString);
                        editor.putString("TERMINATION_VERIFY_POSTAL", sendPostalcodeString);
                        editor.putString("TERMINATION_VERIFY_PHONE", sendPhoneString);
                        editor.putString("TERMINATION_VERIFY_WORKING_HOURS", sendWorkingHoursString);
                        editor.putString("TERMINATION_VERIFY_LOCATIONMAP", sendLocationMapString);
                        editor.putString("TERMINATION_VERIFY_ADDRTYPE", sendAddressTypeString);
                        editor.putString("TERMINATION_VERIFY_BRANCHCODE", sendBranchCodeString);
                        editor.putString("TERMINATION_COUNTRY", "");
                        editor.putString("TERMINATION_ACCOUNT_NUMBER", "");
                        editor.putString("TERMINATION_BANK_NAME", "");
                        editor.putString("TERMINATION_PAYEE_NAME", "");
                        editor.putString("TERMINATION_BANKROUTE", "");
                        editor.putString("TERMINATION_IBAN_NUMBER", "");
                        editor.putString("TERMINATION_BRANCH_NAME", "");
                        editor.apply();
                        // After saving, checkFileListSize checks the attachments and starts the
                        // next step.
                        checkFileListSize();
                    } else if (depositButton.getText().toString().equals("Cheque by Courier")) {
                        // Courier with the registered address: the values are the CommAdress data
                        // loaded by AddressAsyncTask. If neither regBool nor newBool is set, the
                        // tap does nothing.
                        if (regBool) {
                            sendNameString = nameTextView.getText().toString().trim();
                            sendAddress1String = address1TextView.getText().toString().trim();
                            sendAddress2String = address2TextView.getText().toString().trim();
                            sendCityString = cityTextView.getText().toString().trim();
                            sendPostalcodeString = poboxTextView.getText().toString().trim();
                            sendPhoneString = phoneTextView.getText().toString().trim();
                            sendWorkingHoursString = workingHoursTextView.getText().toString().trim();
                            sendLocationMapString = locationMapString;
                            sendAddressTypeString = addressTypeString;
                            sendBranchCodeString = branchCodeString;
                            sendCountryString = "";
                            sendBankCode="";
                            sendAccountNumString = "";
                            sendBanknameString = "";
                            sendPayeeNAmeString = "";
                            sendBankRouteString = "";
                            sendIbanNumString = "";
                            sendSwiftCodeString = "";
                            sendIfscCodeString = "";
                            sendBranchNameString = "";
                            editor.putString("TERMINATION_VERIFY_NAME", sendNameString);
                            editor.putString("TERMINATION_VERIFY_ADDRESS1", sendAddress1String);
                            editor.putString("TERMINATION_VERIFY_ADDRESS2", sendAddress2String);
                            editor.putString("TERMINATION_VERIFY_CITY", sendCityString);
                            editor.putString("TERMINATION_VERIFY_POSTAL", sendPostalcodeString);
                            editor.putString("TERMINATION_VERIFY_PHONE", sendPhoneString);
                            editor.putString("TERMINATION_VERIFY_WORKING_HOURS", sendWorkingHoursString);
                            editor.putString("TERMINATION_VERIFY_LOCATIONMAP", sendLocationMapString);
                            editor.putString("TERMINATION_VERIFY_ADDRTYPE", sendAddressTypeString);
                            editor.putString("TERMINATION_VERIFY_BRANCHCODE", sendBranchCodeString);
                            editor.putString("TERMINATION_COUNTRY", "");
                            editor.putString("TERMINATION_ACCOUNT_NUMBER", "");
                            editor.putString("TERMINATION_BANK_NAME", "");
                            editor.putString("TERMINATION_PAYEE_NAME", "");
                            editor.putString("TERMINATION_BANKROUTE", "");
                            editor.putString("TERMINATION_IBAN_NUMBER", "");
                            editor.putString("TERMINATION_BRANCH_NAME", "");
                            editor.apply();
                            checkFileListSize();
                        } else if (newBool) {
                            sendNameString = nameEditText.getEditableText().toString().trim();
                            sendAddress1String = address1EditText.getEditableText().toString().trim();
                            sendAddress2String = address2EditText.getEditableText().toString().trim();
                            sendCityString = cityEditText.getEditableText().toString().trim();
                            sendPostalcodeString = poboxEditText.getEditableText().toString().trim();
                            sendPhoneString = phoneEditText.getEditableText().toString().trim();
                            sendWorkingHoursString = workingHoursTextView.getText().toString().trim();
                            sendLocationMapString = locationMapString;
                            sendAddressTypeString = addressTypeString;
                            sendBranchCodeString = branchCodeString;
                            sendCountryString = "";
                            sendBankCode="";
                            sendAccountNumString = "";
                            sendBanknameString = "";
                            sendPayeeNAmeString = "";
                            sendBankRouteString = "";
                            sendIbanNumString = "";
                            sendSwiftCodeString = "";
                            sendIfscCodeString = "";
                            sendBranchNameString = "";

                            // New address: name, address 1, city, PO box and phone are checked in
                            // that order, and the first empty one is named in the alert. Address 2
                            // may be left empty.
                            if (sendNameString.equals("")) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter Name.", false);
                            } else if (sendAddress1String.equals("")) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter Address1.", false);
                            } else if (sendCityString.equals("")) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter City.", false);
                            } else if (sendPostalcodeString.equals("")) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter PO.BOX.", false);
                            } else if (sendPhoneString.equals("")) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter Phone Number.", false);
                            } else {
                                editor.putString("TERMINATION_VERIFY_NAME", sendNameString);
                                editor.putString("TERMINATION_VERIFY_ADDRESS1", sendAddress1String);
                                editor.putString("TERMINATION_VERIFY_ADDRESS2", sendAddress2String);
                                editor.putString("TERMINATION_VERIFY_CITY", sendCityString);
                                editor.putString("TERMINATION_VERIFY_POSTAL", sendPostalcodeString);
                                editor.putString("TERMINATION_VERIFY_PHONE", sendPhoneString);
                                editor.putString("TERMINATION_VERIFY_WORKING_HOURS", sendWorkingHoursString);
                                editor.putString("TERMINATION_VERIFY_LOCATIONMAP", sendLocationMapString);
                                editor.putString("TERMINATION_VERIFY_ADDRTYPE", sendAddressTypeString);
                                editor.putString("TERMINATION_VERIFY_BRANCHCODE", sendBranchCodeString);
                                editor.putString("TERMINATION_COUNTRY", "");
                                editor.putString("TERMINATION_ACCOUNT_NUMBER", "");
                                editor.putString("TERMINATION_BANK_NAME", "");
                                editor.putString("TERMINATION_PAYEE_NAME", "");
                                editor.putString("TERMINATION_BANKROUTE", "");
                                editor.putString("TERMINATION_IBAN_NUMBER", "");
                                editor.putString("TERMINATION_BRANCH_NAME", "");
                                editor.apply();
                                checkFileListSize();
                            }
                        }
                    } else if (depositButton.getText().toString().trim().equals("Bank Transfer")) {
                        // Bank transfer: all manual fields are read first, then the country block
                        // below overrides the values that country uses differently.
                        sendAccountNumString = accountNumEditText.getEditableText().toString().trim();
                        sendBanknameString = banknameEditText.getEditableText().toString().trim();
                        sendPayeeNAmeString = payeenameEditText.getEditableText().toString().trim();
                        sendBankRouteString = bankroutecodeEditText.getEditableText().toString().trim();
                        sendBranchNameString = branchnameEditText.getEditableText().toString().trim();

                        if (countryButton.getText().toString().equals("UAE")) {

                            sendBanknameString="";
                            sendBankCode="";
                            bankKeyString="";
                            sendIbanNumString= "";

                            sendIbanNumString = et_IBN_no.getText().toString().trim();
                            sendIbanNumStringconfirm = et_IBAN_no_Comfirm.getText().toString().trim();

                            // The bank picker shows "Select Bank Name" until a bank is chosen,
                            // which counts as no bank.
                            if(!spinnerBanKDetails.getText().toString().equals("Select Bank Name")) {
                                sendBanknameString = spinnerBanKDetails.getText().toString();
                            }else{
                                sendBanknameString = "";
                            }

                            if (bankDetailsList.size() != 0) {

                                // Looks the chosen name up in bankDetailsList; the last entry with
                                // that name sets the code and key, and the route code becomes the
                                // bank code. Without a match sendBankCode stays empty. This lookup
                                // replaces whatever the bank dialog put in sendBankCode.
                                for (int i = 0; i < bankDetailsList.size(); i++) {
                                    if (sendBanknameString.equals(bankDetailsList.get(i).getBANK_NAME())) {
                                        sendBankCode = bankDetailsList.get(i).getBANK_CODE();
                                        bankKeyString = bankDetailsList.get(i).getBANK_KEY();
                                        sendBankRouteString = bankDetailsList.get(i).getBANK_CODE();
                                    }
                                }

                            }
                            sendIfscCodeString = "";
                            sendSwiftCodeString = "";


                        } else if (countryButton.getText().toString().equals("India")) {
                            // For India the IBAN field holds the IFSC code, and the saved IBAN
                            // is always empty. The SWIFT value comes from its own field.
                            sendIfscCodeString = ibannoEditText.getEditableText().toString().trim();
                            sendSwiftCodeString = swift_code_termination_edit.getEditableText().toString().trim();
                            sendIbanNumString = "";
                        } else if (!countryButton.getText().toString().equals("Select")) {
                            sendSwiftCodeString = ibannoEditText.getEditableText().toString().trim();
                            sendIbanNumString = "";
                            sendIfscCodeString = "";
                        }

                        // A non-empty route code also becomes the bank key.
                        if(!sendBankRouteString.equals("")){
                            bankKeyString=sendBankRouteString;
                        }

                        // The checks run in order and only the first failing one shows an alert.
                        // Checks that start with "not UAE" apply to manually entered bank details;
                        // the rest check the UAE IBAN pair.
                        if (countryButton.getText().toString().equalsIgnoreCase("Select Country")) {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please select Country.", false);
                        } else if (!countryButton.getText().toString().equals("UAE") && sendAccountNumString.equals("")) {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter Account Number.", false);
                        } else if (!countryButton.getText().toString().equals("UAE") && sendBanknameString.equals("")) {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please select Bank Name.", false);
                        } else if (!countryButton.getText().toString().equals("UAE") && sendPayeeNAmeString.equals("")) {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter Payee Name.", false);
                        } else if (!countryButton.getText().toString().equals("UAE") && sendBankRouteString.equals("")) {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter Bank RouteCode.", false);
                        } else if (!countryButton.getText().toString().equals("UAE") && ibannoEditText.getEditableText().toString().trim().length() == 0) {
                            if (countryButton.getText().toString().equals("India")) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter IFSC Code.", false);
                            } else {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter SWIFT Code.", false);
                            }
                        } else if (!countryButton.getText().toString().equals("UAE") && swift_code_termination_edit.getEditableText().toString().trim().length() == 0 && swift_code_row.getVisibility() == View.VISIBLE) {
                            // The separate SWIFT field is required only while its row is visible,
                            // which the country dialog arranges for India.
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please enter SWIFT Code.", false);
                        }
                        else if (!countryButton.getText().toString().equals("UAE") && spinnerBanKDetails.getText().toString().equals("")){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @Please Please Select the bank name.", false);
                        }

                        else if(countryButton.getText().toString().equals("UAE") && sendIbanNumString.equals("")){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@Kindly enter IBAN No.", false);
                        }

                        else if(countryButton.getText().toString().equals("UAE") && sendIbanNumStringconfirm.equals("")){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@Kindly enter Confirm IBAN No.", false);
                        }

                        else if(countryButton.getText().toString().equals("UAE") && !sendIbanNumString.equals(sendIbanNumStringconfirm)){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@IBAN No. not matched", false);
                        }

                        else if(countryButton.getText().toString().equals("UAE") && sendIbanNumString.length()!=23){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@IBAN No. should have 23 characters.", false);
                        }

                        else if(countryButton.getText().toString().equals("UAE") && !sendIbanNumString.substring(4, 7).equalsIgnoreCase(sendBankCode)){
                            // Positions 4 to 6 must equal the selected bank's code, ignoring case.
                            // An empty sendBankCode never equals three characters, so a bank with
                            // no match in the list fails here. Example: with code "033", "AE07033"
                            // followed by 16 more characters passes.
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this,"Termination@IBAN No. is not matching with selected bank.",false);
                        }

                        else if(countryButton.getText().toString().equals("UAE") && !sendIbanNumString.substring(0, 2).equalsIgnoreCase("AE")){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@IBAN No. should start with AE.", false);
                        }
                        else if(countryButton.getText().toString().equals("UAE") &&  sendIbanNumString.substring(7, 23).length()!=16){
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@IBAN No. should have 16 characters after bank code.", false);
                        }

                        else
                            if (countryButton.getText().toString().equals("UAE") && !TextUtils.isDigitsOnly(sendIbanNumString.substring(2, 4))) {
                            // Characters 2 and 3, right after "AE", must be digits.
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@IBAN No. should have digit after AE.", false);
                        } else {
                            // Bank transfer sends no address, so every address value is blanked
                            // before saving and sending.
                            sendNameString = "";
                            sendAddress1String = "";
                            sendAddress2String = "";
                            sendCityString = "";
                            sendPostalcodeString = "";
                            sendPhoneString = "";
                            sendWorkingHoursString = "";
                            sendLocationMapString = "";
                            sendAddressTypeString = "";
                            sendBranchCodeString = "";

                            // sendCountryString was set by the country dialog from the chosen
                            // country's entry.
                            editor.putString("TERMINATION_COUNTRY", sendCountryString);
                            editor.putString("TERMINATION_ACCOUNT_NUMBER", sendAccountNumString);
                            editor.putString("TERMINATION_BANK_NAME", sendBanknameString);
                            editor.putString("TERMINATION_PAYEE_NAME", sendPayeeNAmeString);
                            editor.putString("TERMINATION_BANKROUTE", sendBankRouteString);
                            editor.putString("TERMINATION_IBAN_NUMBER", sendIbanNumString);
                            editor.putString("TERMINATION_BRANCH_NAME", sendBranchNameString);
                            editor.putString("TERMINATION_VERIFY_NAME", "");
                            editor.putString("TERMINATION_VERIFY_ADDRESS1", "");
                            editor.putString("TERMINATION_VERIFY_ADDRESS2", "");
                            editor.putString("TERMINATION_VERIFY_CITY", "");
                            editor.putString("TERMINATION_VERIFY_POSTAL", "");
                            editor.putString("TERMINATION_VERIFY_PHONE", "");
                            editor.putString("TERMINATION_VERIFY_WORKING_HOURS", "");
                            editor.putString("TERMINATION_VERIFY_LOCATIONMAP", "");
                            editor.putString("TERMINATION_VERIFY_ADDRTYPE", "");
                            editor.putString("TERMINATION_VERIFY_BRANCHCODE", "");
                            editor.apply();
                            checkFileListSize();
                        }
                    }
                }

            } else if(view ==spinnerBanKDetails){
                // Opens the bank picker, built from bankDetailsList.
                showDialog(BANK_DETAILS);
            }
        }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termination_layout_phase2);
		// Full screen hides the status bar for this activity's window.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
		footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);

		linearLayoutmain = (LinearLayout) findViewById(R.id.ll_Contract_TerminationVeryfy_Screen_mainlayout);
		ll_accno_termination = (LinearLayout)findViewById(R.id.ll_accno_termination);
		ll_bankname_termination = (LinearLayout)findViewById(R.id.ll_bankname_termination);
		ll_payeename_termination = (LinearLayout)findViewById(R.id.ll_payeename_termination);
		ll_bank_route_termination = (LinearLayout)findViewById(R.id.ll_bank_route_termination);


		selectBankNameRow = (TableRow) findViewById(R.id.row_bankName);
		row_ibnNO = (TableRow) findViewById(R.id.row_ibnNO);
		row_ibnNO_confirm = (TableRow) findViewById(R.id.row_ibnNO_confirm);

		spinnerBanKDetails = (Button)findViewById(R.id.bankName_spinner);
		spinnerBanKDetails.setOnClickListener(this);

		et_IBN_no = (EditText)findViewById(R.id.et_ibn_no);
		et_IBAN_no_Comfirm = (EditText)findViewById(R.id.et_ibn_no_confirm);

		// Block the copy/paste selection menu on the IBAN fields
		et_IBAN_no_Comfirm.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
		});

		et_IBN_no.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
		});
		// Stops any long press already in progress on the two IBAN fields.
		et_IBAN_no_Comfirm.cancelLongPress();
		et_IBN_no.cancelLongPress();

		/********************Live Chat********************/

		sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
		liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
		liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
		liveChatPath = sharedpreferences.getString("LiveChatPath", "");

		ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
		ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

		// The live chat entries stay hidden while the stored status is "0" or missing.
		if (liveChatStatus != null && liveChatStatus.equals("0") || liveChatStatus.equals("")){
			ll_menu_livechat_image.setVisibility(View.GONE);
			ll_menu_livechat_textview.setVisibility(View.GONE);
		}else {
			ll_menu_livechat_image.setVisibility(View.VISIBLE);
			ll_menu_livechat_textview.setVisibility(View.VISIBLE);
		}
		ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonFunction.showLiveChat(linearLayoutmain,TerminationVerifyInfoActivity.this,liveChatPath);
			}
		});


		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

		LinearLayout accountBtnLayout = (LinearLayout) findViewById(R.id.accountBtnLayout);
		// Footer navigation: each button and its icon open the same screen with CLEAR_TOP and a
		// "login" extra.
		accountBtnLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		ImageView accountImage = (ImageView) findViewById(R.id.accountImage);
		accountImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(), TransactionsScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		LinearLayout searchBtnLayout = (LinearLayout) findViewById(R.id.searchBtnLayout);
		searchBtnLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						PropertySearchScreenActivityNEW.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes@FindPropert");
				startActivity(i);
			}
		});

		ImageView searchImage = (ImageView) findViewById(R.id.searchImage);
		searchImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						PropertySearchScreenActivityNEW.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes@FindPropert");
				startActivity(i);
			}
		});

		LinearLayout eService_BtnLayout = (LinearLayout) findViewById(R.id.eService_BtnLayout);
		eService_BtnLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						NewServiceRequestScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		ImageView eService_Image = (ImageView) findViewById(R.id.eService_Image);
		eService_Image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						NewServiceRequestScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		LinearLayout profileBtnLayout = (LinearLayout) findViewById(R.id.profileBtnLayout);
		profileBtnLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						ProfileScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);
			}
		});

		ImageView profileImage = (ImageView) findViewById(R.id.profileImage);
		profileImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						ProfileScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("login", "yes");
				startActivity(i);

			}
		});


		// Each visit starts with the expiry flag cleared, so the first tap on this screen is not
		// swallowed.
		SessionHandler.expired = false;
		/**
		 * Actionbar customization coded now with the ToolBar
		 * */

		// Getting the actionbar
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.backarrow_new);

		TextView toolbar_header_txt = (TextView) findViewById(R.id.toollbar_title);
		toolbar_header_txt.setText(R.string.termination_head_text);
		toolbar_header_txt.setTypeface(CommonFunction.font(this, "akrobat_bold"));


		// Either extra is null when absent, and xmlText then sends the text "null" in the request.
		selected_reasonCode = getIntent().getStringExtra("selected_ReasonCode");
		reason_notes = getIntent().getStringExtra("reason_notes");

		prefs = ObscuredSharedPreferences.getPrefs(
				TerminationVerifyInfoActivity.this, "LOGINPREFERENCES",
				Context.MODE_PRIVATE);

		tenantNumber = prefs.getString("TENANTNUMBER", "");
		loginType = prefs.getString("TYPE", "");

		Calendar calendar = Calendar.getInstance();
		int calendarYear = calendar.get(Calendar.YEAR);
		int calendarMonth = calendar.get(Calendar.MONTH);
		String calendarDate = String.valueOf(calendar.get(Calendar.DATE))
				.trim();
		// Calendar.MONTH counts from 0, so 1 is added, and single digits get a leading zero: month
		// index 2 and day 5 give "-03-05".
		String numberMonth = String.valueOf(calendarMonth + 1).trim();
		if (numberMonth.length() == 1) {
			numberMonth = "0" + numberMonth;
		}
		if (calendarDate.length() == 1) {
			calendarDate = "0" + calendarDate;
		}
		dateString = calendarYear + "-" + numberMonth + "-" + calendarDate;

		// Each action is the namespace followed by the method name.
		SOAP_ACTION_TERMINATE_CREATE = "http://tempuri.org/" + METHOD_NAME_TERMINATE_CREATE;
		SOAP_ACTION_ADDRESS = "http://tempuri.org/" + METHOD_NAME_ADDRESS;
		SOAP_ACTION_BANK_DETAILS = "http://tempuri.org/" + METHOD_NAME_BANK_DETAILS;
		SOAP_ACTION_GET_DOC = "http://tempuri.org/" + METHOD_NAME_GET_DOC;
		SOAP_ACTION_COUNTRIES = "http://tempuri.org/" + METHOD_NAME_COUNTRIES;
		SOAP_ACTION_PAYMENT_NO_GENERATE = "http://tempuri.org/" + METHOD_NAME_PAYMENT_NO_GENERATE;

		// The attachment state belongs to this instance and starts empty.
		fileList.clear();
		postionsList.clear();
		fileNameList.clear();
		filePathList.clear();
		fileinsert.clear();

		// The static lists still hold data from earlier visits, so they are emptied before
		// AddressAsyncTask fills them again.
		branch_list_items.clear();
		address_list_items.clear();
		doc_list_items.clear();
		country_list_items.clear();
		return_list_items.clear();
		rental_list_items.clear();

		checked_contract_list.clear();
		get_contracts_list_items.clear();

		addressList.clear();
		// The two courier address choices shown by the branch dialog.
		addressList.add("Registered Address");
		addressList.add("New Address");

		branchesList.clear();

		countryList.clear();

		depositList.clear();
		// The choices offered by the deposit dialog.
		depositList.add("Cheque to be received from branch");
		depositList.add("Bank Transfer");

		// These fields now point to ContractScreenActivity's lists; the clear calls above only
		// emptied this instance's own starting lists.
		checked_contract_list = ContractScreenActivity.checked_list;
		get_contracts_list_items = ContractScreenActivity.allLeaseOfCustomersList_for_expand;
		group_position = ContractScreenActivity.group_position;

		term_contractTextView = (TextView) findViewById(R.id.term_attach_contract);
		term_contractTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		// set the selected contract number
		String string_double_value;	// single contract Id as string for set in the textview

		String string_remove_zeros; 	// 000000001234567 pass value and removes all zeros from starting
		// Needs at least one checked contract. The first one's type is kept, and its number is
		// shown without leading zeros, so "0000012345" appears as "12345".
		if(checked_contract_list.size()!=0 && get_contracts_list_items.size()!=0){
			contractTypeString = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractType();
			// check that the contract number parses as a number
			Double.parseDouble(get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber());
			string_remove_zeros = get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber();
			string_double_value = removeStartZeros(string_remove_zeros);
			term_contractTextView.setText(string_double_value);
		}

		termsConditionCheckImageView = (ImageView) findViewById(R.id.terms_conditions_check);
		termsConditionCheckImageView.setOnClickListener(this);

		terminationForwardButton = (Button) findViewById(R.id.termination_submitbutton);
		terminationForwardButton.setOnClickListener(this);

		termsTextView = (TextView) findViewById(R.id.terms_and_condition_txt);
		termsTextView.setOnClickListener(this);
		termsTextView.setPaintFlags(termsTextView.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		termsTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));

		depositButton = (Button) findViewById(R.id.mode_of_security_spinner);
		// The form opens in Bank Transfer mode, and the deposit dialog changes the layout from
		// there.
		depositButton.setText("Bank Transfer");

		branchButton = (Button) findViewById(R.id.name_termination_btn);
		branchButton.setVisibility(View.VISIBLE);

		countryButton = (Button) findViewById(R.id.country_spinner);

		depositButton.setOnClickListener(this);
		branchButton.setOnClickListener(this);
		countryButton.setOnClickListener(this);

		nameTextView = (TextView) findViewById(R.id.name_termination);
		nameTextView.setVisibility(View.GONE);
		address1TextView = (TextView) findViewById(R.id.address1_termination);
		address2TextView = (TextView) findViewById(R.id.address2_termination);
		cityTextView = (TextView) findViewById(R.id.city_termination);
		poboxTextView = (TextView) findViewById(R.id.pobox_termination);
		phoneTextView = (TextView) findViewById(R.id.phone_termination);

		locationmapTextView = (TextView) findViewById(R.id.location_map_txt_ter);
		locationmapTextView.setOnClickListener(this);
		locationmapTextView.setPaintFlags(locationmapTextView.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		nameTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		address1TextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		address2TextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		poboxTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		phoneTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		locationmapTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));

		accountNumEditText = (EditText) findViewById(R.id.accno_termination_edit);
		banknameEditText = (EditText) findViewById(R.id.bankname_termination_edit);
		payeenameEditText = (EditText) findViewById(R.id.payeename_termination_edit);
		bankroutecodeEditText = (EditText) findViewById(R.id.bank_route_termination_edit);
		ibannoEditText = (EditText) findViewById(R.id.iban_no_termination_edit);
		swift_code_termination_edit = (EditText)findViewById(R.id.swift_code_termination_edit);
		branchnameEditText = (EditText) findViewById(R.id.branchname_termination_edit);

		accountNumEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		banknameEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		payeenameEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		bankroutecodeEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		ibannoEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		swift_code_termination_edit.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		branchnameEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));

		nameEditText = (EditText) findViewById(R.id.name_term_edit);
		address1EditText = (EditText) findViewById(R.id.address1_term_edit);
		address2EditText = (EditText) findViewById(R.id.address2_term_edit);
		cityEditText = (EditText) findViewById(R.id.city_term_edit);
		poboxEditText = (EditText) findViewById(R.id.pobox_term_edit);
		phoneEditText = (EditText) findViewById(R.id.phone_term_edit);

		nameEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		address1EditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		address2EditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		cityEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		poboxEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		phoneEditText.setTypeface(CommonFunction.font(this, "akrobat_semibold"));

		// Starting layout: the registered, new and select-address parts are hidden and the bank
		// part and name are shown, which matches Bank Transfer.
		registeredTableLayout = (TableLayout) findViewById(R.id.registered_addrlayout);
		registeredTableLayout.setVisibility(View.GONE);

		newAddressTableLayout = (TableLayout) findViewById(R.id.new_addrlayout);
		newAddressTableLayout.setVisibility(View.GONE);

		branchAddressLayout = (TableLayout) findViewById(R.id.branch_addrlayout);
		branchAddressLayout.setVisibility(View.GONE);

		selectAddressLayout = (TableRow) findViewById(R.id.select_addrlayout);
		selectAddressLayout.setVisibility(View.GONE);

		branchAddressLayout.setVisibility(View.VISIBLE);
		nameTextView.setVisibility(View.VISIBLE);

		docsListView = (LinearLayout) findViewById(R.id.terminatio_attach_documents_lv);
		docsTextView = (TextView) findViewById(R.id.terminatio_attach_documents_txt);
		workingHoursTextView = (TextView) findViewById(R.id.working_hours_txt);
		workingHoursTextView.setVisibility(View.GONE);

		docsTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
		workingHoursTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));

		swift_code_row = (TableRow)findViewById(R.id.swift_code_row);
		iban_row = (TableRow)findViewById(R.id.iban_row);
		star_ifsc = (TextView)findViewById(R.id.star_ifsc);
		star_ifsc.setTypeface(CommonFunction.font(this, "akrobat_semibold"));


		ConnectivityManager connMgr = (ConnectivityManager) getSystemService (this.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// All lookup data comes from this task. Without a connection the form stays empty and the
		// alert shows.
		if (networkInfo != null && networkInfo.isConnected()) {
			new AddressAsyncTask().execute();
		} else {
			DialogClass.closeDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @NetworkConnection not available.", false);
		}
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the picker for an id: a single-choice list plus a done button. Taps only record a
        // position, done applies it to the screen and removes the dialog, and cancel also removes
        // it, so each showDialog call runs this again with current data.
        switch (id) {
            case BRANCH_DIALOG:
                branchDialog = new Dialog(TerminationVerifyInfoActivity.this);
                branchDialog.setCancelable(true);
                branchDialog.setCanceledOnTouchOutside(true);
                branchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                branchDialog.setContentView(R.layout.custom_spinner);
                branchDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final ListView listView = (ListView) branchDialog.findViewById(R.id.spinnerListview);
                Button doneButton = (Button) branchDialog.findViewById(R.id.doneBtn);
                // The list holds the branches for cheque from a branch and the two address choices
                // for courier. In any other mode no adapter is set and the list is empty.
                if (depositButton.getText().toString().trim().equals("Cheque to be received from branch")) {
                    listView.setAdapter(new ArrayAdapter<String>(TerminationVerifyInfoActivity.this,
                            R.layout.simple_list_item_single_choice, branchesList));
                    // The check mark starts at the last confirmed position, which survives
                    // removeDialog because it is a field.
                    listView.setItemChecked(branchSelectedPosition, true);
                } else if (depositButton.getText().toString().trim().equals("Cheque by Courier")) {
                    listView.setAdapter(new ArrayAdapter<String>(TerminationVerifyInfoActivity.this,
                            R.layout.simple_list_item_single_choice, addressList));
                    listView.setItemChecked(addressSelectedPosition, true);
                }
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // When SessionHandler.expired is set, this one event is swallowed and the flag
                        // is cleared. Only the first tap after the flag is set is lost.
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        // A tap only remembers the position; nothing on screen changes until done.
                        if (depositButton.getText().toString().trim().equals("Cheque to be received from branch")) {
                            branchSelectedPosition = position;
                        } else if (depositButton.getText().toString().trim().equals("Cheque by Courier")) {
                            addressSelectedPosition = position;
                        }
                    }
                });
                doneButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        if (depositButton.getText().toString().trim().equals("Cheque to be received from branch")) {
                            listView.setItemChecked(branchSelectedPosition, true);
                            // The button takes the chosen name, and listHashMap is scanned for the
                            // entry with that key; the last matching entry wins.
                            branchButton.setText(listView.getItemAtPosition(branchSelectedPosition).toString());
                            DuplicateHashMap branchListHashMap = listHashMap;
                            Set<Map.Entry<String, List<String>>> branchHashMapItemsSet = branchListHashMap.entrySet();
                            List<String> selectedBranchList = new ArrayList<String>();
                            selectedBranchList.clear();
                            for (Map.Entry<String, List<String>> entry : branchHashMapItemsSet) {
                                String branchName = entry.getKey().toString();
                                if (branchButton.getText().toString().equals(branchName)) {
                                    selectedBranchList = entry.getValue();
                                }
                            }
                            // The indexes follow the order AddressAsyncTask used: 1 to 6 are
                            // address 1, address 2, city, postal code, phone and hours; 7 is the
                            // location link, 8 the address type and 9 the branch code.
                            address1TextView.setText(selectedBranchList.get(1).toString());
                            address2TextView.setText(selectedBranchList.get(2).toString());
                            cityTextView.setText(selectedBranchList.get(3).toString());
                            poboxTextView.setText(selectedBranchList.get(4).toString());
                            phoneTextView.setText(selectedBranchList.get(5).toString());
                            workingHoursTextView.setText(selectedBranchList.get(6).toString());
                            branch_locationMapString = selectedBranchList.get(7).toString();
                            branch_branchCodeString = selectedBranchList.get(9).toString();
                            branch_addressTypeString = selectedBranchList.get(8).toString();
                        } else if (depositButton.getText().toString().trim().equals("Cheque by Courier")) {
                            listView.setItemChecked(addressSelectedPosition, true);
                            branchButton.setText(listView.getItemAtPosition(addressSelectedPosition).toString());
                            // Registered address shows the CommAdress values; New Address shows
                            // the editable table instead. regBool and newBool record which one
                            // onClick should send.
                            if (branchButton.getText().toString().trim().equals("Registered Address")) {

                                registeredTableLayout.setVisibility(View.VISIBLE);
                                newAddressTableLayout.setVisibility(View.GONE);
                                workingHoursTextView.setVisibility(View.VISIBLE);

                                nameTextView.setText(nameString);
                                address1TextView.setText(address1String);
                                address2TextView.setText(address2String);
                                cityTextView.setText(cityString);
                                poboxTextView.setText(postalcodeString);
                                phoneTextView.setText(phoneString);
                                regBool = true;
                                newBool = false;
                            } else if (branchButton.getText().toString().trim().equals("New Address")) {
                                registeredTableLayout.setVisibility(View.GONE);
                                newAddressTableLayout.setVisibility(View.VISIBLE);
                                workingHoursTextView.setVisibility(View.GONE);
                                regBool = false;
                                newBool = true;
                            }
                        }
                        branchDialog.dismiss();
                        // Removing the dialog drops the cached instance, so the next open reads
                        // the current lists and mode.
                        removeDialog(BRANCH_DIALOG);
                    }
                });
                branchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        branchDialog.dismiss();
                        removeDialog(BRANCH_DIALOG);
                    }
                });
                return branchDialog;
            case DEPOSIT_DIALOG:
                depositDialog = new Dialog(TerminationVerifyInfoActivity.this);
                depositDialog.setCancelable(true);
                depositDialog.setCanceledOnTouchOutside(true);
                depositDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                depositDialog.setContentView(R.layout.custom_spinner);
                depositDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final ListView depositListview = (ListView) depositDialog.findViewById(R.id.spinnerListview);
                Button depositDoneButton = (Button) depositDialog.findViewById(R.id.doneBtn);
                depositListview.setAdapter(new ArrayAdapter<String>(TerminationVerifyInfoActivity.this,
                        R.layout.simple_list_item_single_choice, depositList));
                depositListview.setItemChecked(depositSelectedPosition, true);
                depositListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        depositSelectedPosition = position;
                    }
                });
                depositDoneButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        // The chosen text becomes the mode, and each branch below sets the layout
                        // and the prefilled values for that mode.
                        depositListview.setItemChecked(depositSelectedPosition, true);
                        depositButton.setText(depositListview.getItemAtPosition(depositSelectedPosition).toString());
                        if (depositButton.getText().toString().trim().equals("Cheque to be received from branch")) {
                            registeredTableLayout.setVisibility(View.VISIBLE);
                            newAddressTableLayout.setVisibility(View.GONE);
                            branchAddressLayout.setVisibility(View.GONE);
                            selectAddressLayout.setVisibility(View.GONE);
                            nameTextView.setVisibility(View.GONE);
                            branchButton.setVisibility(View.VISIBLE);
                            workingHoursTextView.setVisibility(View.VISIBLE);
                            selectAddressLayout.setVisibility(View.VISIBLE);
                            // Branch mode shows the first loaded branch. With none loaded the
                            // button reads "Select", which makes onClick refuse to open the branch
                            // picker.
                            if (branch_list_items.size() > 0) {
                                branchButton.setText(branch_list_items.get(0).get("NAME"));
                                DuplicateHashMap branchListHashMap = new DuplicateHashMap();
                                branchListHashMap = listHashMap;
                                Set<Map.Entry<String, List<String>>> branchHashMapItemsSet = branchListHashMap.entrySet();
                                List<String> selectedBranchList = new ArrayList<String>();
                                selectedBranchList.clear();

                                for (Map.Entry<String, List<String>> entry : branchHashMapItemsSet) {
                                    String branchName = entry.getKey().toString();
                                    if (branchButton.getText().toString().equals(branchName)) {
                                        selectedBranchList = entry.getValue();

                                    }
                                }
                                address1TextView.setText(selectedBranchList.get(1).toString());
                                address2TextView.setText(selectedBranchList.get(2).toString());
                                cityTextView.setText(selectedBranchList.get(3).toString());
                                poboxTextView.setText(selectedBranchList.get(4).toString());
                                phoneTextView.setText(selectedBranchList.get(5).toString());
                                workingHoursTextView.setText(selectedBranchList.get(6).toString());
                                branch_locationMapString = selectedBranchList.get(7).toString();
                                branch_branchCodeString = selectedBranchList.get(9).toString();
                                branch_addressTypeString = selectedBranchList.get(8).toString();
                            } else {
                                branchButton.setText("Select");
                            }
                        } else if (depositButton.getText().toString().trim().equals("Cheque by Courier")) {
                            registeredTableLayout.setVisibility(View.VISIBLE);
                            newAddressTableLayout.setVisibility(View.GONE);
                            branchAddressLayout.setVisibility(View.GONE);
                            selectAddressLayout.setVisibility(View.VISIBLE);
                            nameTextView.setVisibility(View.VISIBLE);
                            workingHoursTextView.setVisibility(View.VISIBLE);
                            nameTextView.setText(nameString);
                            address1TextView.setText(address1String);
                            address2TextView.setText(address2String);
                            cityTextView.setText(cityString);
                            poboxTextView.setText(postalcodeString);
                            phoneTextView.setText(phoneString);
                            // Courier mode starts on the registered address and shows a fixed note
                            // in the hours field.
                            workingHoursTextView.setText("Courier applicable only for UAE");
                            branchButton.setText("Registered Address");
                            regBool = true;
                            newBool = false;
                        } else if (depositButton.getText().toString().trim().equals("Bank Transfer")) {
                            registeredTableLayout.setVisibility(View.GONE);
                            newAddressTableLayout.setVisibility(View.GONE);
                            branchAddressLayout.setVisibility(View.VISIBLE);
                            nameTextView.setVisibility(View.VISIBLE);
                            workingHoursTextView.setVisibility(View.GONE);
                            selectAddressLayout.setVisibility(View.GONE);
                            // Bank Transfer refills the manual fields from the loaded customer
                            // bank details, replacing anything typed before.
                            accountNumEditText.setText(bankAccountNumString);
                            banknameEditText.setText(banknameString);
                            payeenameEditText.setText(bankAccountHolderString);
                            bankroutecodeEditText.setText(bankKeyString);
                            branchnameEditText.setText(bank_branchString);
                            // The IBAN box's hint and text depend on the country: IBAN for no
                            // country or UAE, IFSC plus a SWIFT row for India, and SWIFT for any
                            // other country.
                            if (countryButton.getText().toString().equals("Select")) {
                                iban_row.setVisibility(View.VISIBLE);
                                star_ifsc.setVisibility(View.INVISIBLE);
                                swift_code_row.setVisibility(View.GONE);

                                ibannoEditText.setHint("IBAN No ");
                                ibannoEditText.setText(bank_ibanString);
                            } else if (countryButton.getText().toString().equals("UAE")) {
                                ibannoEditText.setHint("IBAN No ");
                                iban_row.setVisibility(View.VISIBLE);
                                star_ifsc.setVisibility(View.INVISIBLE);
                                swift_code_row.setVisibility(View.GONE);
                                ibannoEditText.setText(bank_ibanString);
                            } else if (countryButton.getText().toString().equals("India")) {
                                iban_row.setVisibility(View.VISIBLE);
                                star_ifsc.setVisibility(View.VISIBLE);
                                swift_code_row.setVisibility(View.VISIBLE);
                                ibannoEditText.setHint("IFSC Code ");
                                ibannoEditText.setText(bank_ifscecodeString);
                                swift_code_termination_edit.setText(bankSwiftCodeString);
                            } else if (!countryButton.getText().toString().equals("Select")) {
                                iban_row.setVisibility(View.VISIBLE);
                                star_ifsc.setVisibility(View.VISIBLE);
                                swift_code_row.setVisibility(View.GONE);
                                ibannoEditText.setHint("SWIFT Code ");
                                ibannoEditText.setText(bankSwiftCodeString);
                            }
                        }
                        depositDialog.dismiss();
                        removeDialog(DEPOSIT_DIALOG);
                    }
                });
                depositDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        depositDialog.dismiss();
                        removeDialog(DEPOSIT_DIALOG);
                    }
                });
                return depositDialog;
            case COUNTRY_DIALOG:
                countryDialog = new Dialog(TerminationVerifyInfoActivity.this);
                countryDialog.setCancelable(true);
                countryDialog.setCanceledOnTouchOutside(true);
                countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                countryDialog.setContentView(R.layout.custom_spinner);
                countryDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final ListView countryListview = (ListView) countryDialog.findViewById(R.id.spinnerListview);
                Button countryDoneButton = (Button) countryDialog.findViewById(R.id.doneBtn);
                countryListview.setAdapter(new ArrayAdapter<String>(TerminationVerifyInfoActivity.this,
                        R.layout.simple_list_item_single_choice, countryList));
                countryListview.setItemChecked(countrySelectedPosition, true);
                countryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        countrySelectedPosition = position;
                    }
                });
                countryDoneButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        countryListview.setItemChecked(countrySelectedPosition, true);
                        // The button shows a country VALUE. Each country map has an extra entry
                        // from its VALUE to its NAME, and the last map holding the shown VALUE
                        // sets sendCountryString, so choosing VALUE v sends NAME n.
                        countryButton.setText(countryListview.getItemAtPosition(countrySelectedPosition).toString());
                        HashMap<String, String> country_hashmap = new HashMap<String, String>();
                        for (int i = 0; i < country_list_items.size(); i++) {
                            country_hashmap = country_list_items.get(i);
                            if (country_hashmap.containsKey(countryButton.getText().toString().trim())) {
                                sendCountryString = country_hashmap.get(countryButton.getText().toString().trim());
                            }
                        }
                        if (countryButton.getText().toString().equals("Select")) {
                            iban_row.setVisibility(View.VISIBLE);
                            star_ifsc.setVisibility(View.INVISIBLE);
                            swift_code_row.setVisibility(View.GONE);
                            ibannoEditText.setHint("IBAN No ");
                            ibannoEditText.setText(bank_ibanString);
                        } else if (countryButton.getText().toString().equals("UAE")) {
                            // UAE loads the bank list and swaps the manual bank fields for the
                            // bank picker and the two IBAN rows.
                            getBankDetails();

                            ibannoEditText.setHint("IBAN No ");
                            iban_row.setVisibility(View.VISIBLE);
                            star_ifsc.setVisibility(View.INVISIBLE);
                            swift_code_row.setVisibility(View.GONE);

                            ll_accno_termination.setVisibility(View.GONE);
                            ll_bankname_termination.setVisibility(View.GONE);
                            ll_payeename_termination.setVisibility(View.GONE);
                            ll_bank_route_termination.setVisibility(View.GONE);
                            branchnameEditText.setVisibility(View.GONE);
                            selectBankNameRow.setVisibility(View.VISIBLE);
                            ibannoEditText.setVisibility(View.GONE);
                            row_ibnNO.setVisibility(View.VISIBLE);
                            row_ibnNO_confirm.setVisibility(View.VISIBLE);
                            ibannoEditText.setText(bank_ibanString);
                        } else if (countryButton.getText().toString().equals("India")) {
                            iban_row.setVisibility(View.VISIBLE);
                            star_ifsc.setVisibility(View.VISIBLE);
                            swift_code_row.setVisibility(View.VISIBLE);
                            ibannoEditText.setHint("IFSC Code ");
                            ibannoEditText.setText(bank_ifscecodeString);
                            swift_code_termination_edit.setText(bankSwiftCodeString);
                        } else if (!countryButton.getText().toString().equals("Select")) {
                            iban_row.setVisibility(View.VISIBLE);
                            star_ifsc.setVisibility(View.VISIBLE);
                            swift_code_row.setVisibility(View.GONE);
                            ibannoEditText.setHint("SWIFT Code ");
                            ibannoEditText.setText(bankSwiftCodeString);
                        }
                        // Every choice other than UAE brings the manual bank fields back and hides
                        // the UAE-only rows.
                        if (!countryButton.getText().toString().equals("UAE")) {
                            ll_accno_termination.setVisibility(View.VISIBLE);
                            ll_bankname_termination.setVisibility(View.VISIBLE);
                            ll_payeename_termination.setVisibility(View.VISIBLE);
                            ll_bank_route_termination.setVisibility(View.VISIBLE);
                            branchnameEditText.setVisibility(View.VISIBLE);
                            selectBankNameRow.setVisibility(View.GONE);
                            ibannoEditText.setVisibility(View.VISIBLE);
                            row_ibnNO.setVisibility(View.GONE);
                            row_ibnNO_confirm.setVisibility(View.GONE);
                        }
                        countryDialog.dismiss();
                        removeDialog(COUNTRY_DIALOG);
                    }
                });
                countryDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        countryDialog.dismiss();
                        removeDialog(COUNTRY_DIALOG);
                    }
                });
                return countryDialog;
            case BANK_DETAILS:  //Bank SPINNER POPUP DIALOG
                {
                    bankDialog = new Dialog(TerminationVerifyInfoActivity.this);
                    bankDialog.setCancelable(true);
                    bankDialog.setCanceledOnTouchOutside(true);
                    bankDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    bankDialog.setContentView(R.layout.custom_spinner);
                    bankDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    final ListView bankListview = (ListView) bankDialog.findViewById(R.id.spinnerListview);
                    Button bankDoneButton = (Button) bankDialog.findViewById(R.id.doneBtn);
                    // Names are rebuilt from bankDetailsList when it has entries. When it is
                    // empty, the previous names stay.
                    if (bankDetailsList.size() > 0) {
                        bankDetailsStringList.clear();
                        for (int listIndex = 0; listIndex < bankDetailsList.size(); listIndex++) {
                            bankDetailsStringList.add(bankDetailsList.get(listIndex).getBANK_NAME());
                        }
                    }
                    bankListview.setAdapter(new ArrayAdapter<String>(TerminationVerifyInfoActivity.this,
                            R.layout.simple_list_item_single_choice, bankDetailsStringList));
                    // The check mark starts on the last confirmed bank position.
                    bankListview.setItemChecked(bankSelectedPosition, true);
                    bankListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (SessionHandler.expired) {
                                SessionHandler.expired = false;
                                return;
                            }
                            bankSelectedPosition = position;
                        }
                    });
                    bankDoneButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (SessionHandler.expired) {
                                SessionHandler.expired = false;
                                return;
                            }
                            bankListview.setItemChecked(bankSelectedPosition, true);
                            spinnerBanKDetails.setText(bankListview.getItemAtPosition(bankSelectedPosition).toString());

                            // sendBankCode gets the bank's name here; onClick recomputes it from
                            // bankDetailsList before it is checked or sent.
                            for (int i = 0; i < bankDetailsStringList.size(); i++)

                            {
                                if (bankDetailsStringList.get(i).equals(spinnerBanKDetails.getText().toString().trim()))

                                    sendBankCode = spinnerBanKDetails.getText().toString().trim();
                            }
                            bankDialog.dismiss();
                            removeDialog(BANK_DETAILS);

                        }
                    });
                    bankDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            bankDialog.dismiss();
                            removeDialog(BANK_DETAILS);
                        }
                    });
                    return bankDialog;
                }
            // Other ids get no dialog.
            default:
                return null;
        }
    }

    //Flurry session
    @Override
    protected void onStart() {
        // A Flurry analytics session is opened here and closed in onStop, so it covers the time
        // the activity is visible.
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the inactivity timer that onResume and onUserInteraction restart.
        SessionHandler.stopDisconnectTimer();
        if (addressProgressDialog != null && addressProgressDialog.isShowing()) {
            addressProgressDialog.dismiss();
        }
        if (getTextProgressDialog != null && getTextProgressDialog.isShowing()) {
            getTextProgressDialog.dismiss();
        }
        if (createTermProgressDialog != null && createTermProgressDialog.isShowing()) {
            createTermProgressDialog.dismiss();
        }
    }


    //home button
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow behaves like the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the inactivity timer each time the screen returns to the front.
        SessionHandler.resetDisconnectTimer();
        footerLayoutId.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserInteraction() {
        // Once SessionHandler.expired is set, every touch shows the expired-session alert.
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(this, "Contract Termination Form @Your session has been expired", false);
        }
        // Every touch restarts the inactivity timer.
        SessionHandler.resetDisconnectTimer();
    }

    //downscales the image file in place and returns its absolute path
    public String reduce(String path) {
        File f = new File(path);
        path = f.getAbsolutePath();
        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            int scale = 1;
            // First the bounds are decoded, then the scale doubles while both halved sides stay at
            // 100 or more: 800x600 gives scale 4 and a 200x150 result.
            while (o.outWidth / scale / 2 >= 100
                    && o.outHeight / scale / 2 >= 100)
                scale *= 2;

            //decode the image with the given scale value
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
            FileOutputStream fOut = new FileOutputStream(f);
            // The smaller bitmap is written over the original file as JPEG at quality 100,
            // whatever format the file had.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return path;
    }

    /**
     * call 1 is the confirmation: its OK checks the connection and starts
     * CreateTerminateAsyncTask. call 2 is the success notice with the request number: its OK
     * returns to ContractScreenActivity with CLEAR_TOP. Cancel only closes the dialog.
     */
    public void showCustomDialog(String data_message, final int call) {
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.layout_custom_webview_dialog_phase2, null);
        dialog_builder.setView(layout);
        dialog_builder.setCancelable(false);
        TextView etcust_selct_elect_units = (TextView) layout.findViewById(R.id.tv_request_no_success);
        TextView tvHeading = (TextView) layout.findViewById(R.id.tv_customwebview_title);
        Button btcustselctelectcancel = (Button) layout.findViewById(R.id.bt_custom_webview_Layout_Cancel);
        Button etcustselctelect = (Button) layout.findViewById(R.id.bt_custom_webview_Layout_OK);
        WebView webviewOk = (WebView) layout.findViewById(R.id.wv_customdialog);
        etcust_selct_elect_units.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
        tvHeading.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
        tvHeading.setText("Termination");
        fingeralert = dialog_builder.create();
        // Html.fromHtml turns the message into styled text, and string concatenation keeps only
        // its plain text, so the WebView gets the text without its original tags.
        String contentHtml = "<html><body>" + Html.fromHtml(data_message) + "</body></html>";
        webviewOk.getSettings().setJavaScriptEnabled(true);
        webviewOk.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webviewOk.loadData(contentHtml, "text/html", null);
        if (call == 2) {
            etcust_selct_elect_units.setVisibility(View.VISIBLE);
            // Only the success dialog shows the request number line.
            etcust_selct_elect_units.setText("Request Number : " + requestno);
        } else {
            etcust_selct_elect_units.setVisibility(View.GONE);
        }
        btcustselctelectcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingeralert.dismiss();
            }
        });

        etcustselctelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (call == 2) {
                    Intent intent = new Intent(TerminationVerifyInfoActivity.this, ContractScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    fingeralert.dismiss();
                } else {
                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        CreateTerminateAsyncTask createTerminateAsyncTask = new CreateTerminateAsyncTask();
                        createTerminateAsyncTask.execute();
                    } else {
                        DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @NetworkConnection not available.", false);
                    }
                }
                fingeralert.dismiss();
            }
        });


        // Showing a dialog for an activity that is finishing fails, so the dialog is skipped in
        // that case.
        if (!isFinishing()) {
            fingeralert.show();
        }
    }

    //webservice call for UpdateCostumerBankDetails
    public void updateCostumerBankDetails() {
        // Called after a successful UAE termination request, to send the chosen bank name and
        // IBAN.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new UpdateCostumerBankDetailsAsyncTask().execute();
        } else {
            DialogClass.closeDAlertDialog(this, "Contract Termination Form @NetworkConnection not available.", false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu is empty.
        return true;
    }

    /**
     * Sends sBukrs, the partner number, the bank name and the IBAN. The reply is parsed only so
     * that a malformed one ends in the catch, which clears response. onPostExecute sends "251" to
     * the login flow, shows an error for an empty response, and shows nothing on success.
     */
    public class UpdateCostumerBankDetailsAsyncTask extends AsyncTask<Void, Void, Object> {
        Object response = "";
        String textdata = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Three tasks share the getTextProgressDialog field, and each one replaces it when
                // it starts.
                getTextProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                getTextProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this);
            }
            getTextProgressDialog.setMessage(getString(R.string.plzWait));
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String userInfo = "<Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username>" +
                        "<Password>" + xmlText(prefs.getString("PASSWORD", "")) + "</Password>" +
                        "<PartnerID>" + xmlText(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                String body = "<UPDATE_CUSTOMER_BANK_DETAILS xmlns=\"http://tempuri.org/\">" +
                        "<sBurks>" + sBukrs + "</sBurks>" +
                        "<sPartner>" + prefs.getString("TENANTNUMBER", "") + "</sPartner>" +
                        "<sBank>" + TextUtils.htmlEncode(sendBanknameString == null ? "" : sendBanknameString) + "</sBank>" +
                        "<sIBAN>" + TextUtils.htmlEncode(sendIbanNumString == null ? "" : sendIbanNumString) + "</sIBAN>" +
                        "</UPDATE_CUSTOMER_BANK_DETAILS>";
                response = CommonFunction.CommonRequest(userInfo, body, TerminationVerifyInfoActivity.this);
                // A "251" reply skips parsing; onPostExecute sends the user to the login flow for
                // it.
                if (!response.toString().equals("251")) {
                    textdata = "";
                    //Parsing data here; a malformed response ends in the catch below
                    XMLParser parser1 = new XMLParser();
                    String xml1 = response.toString();
                    Document doc1 = parser1.getDomElement(xml1);
                    doc1.getElementsByTagName("BANKLIST");
                }
            } catch (Exception e2) {
                response = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (getTextProgressDialog != null) {
                if (getTextProgressDialog.isShowing()) {
                    getTextProgressDialog.dismiss();
                }
            }
            if (response.equals("251")) {
                SharedMethods.gotoLoginCommon(TerminationVerifyInfoActivity.this);
            } else if (response.toString().length() <= 0) {
                DialogClass.closeDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }


    //get customer bank details async task
    public class getBankDetailsAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Requests the bank list with an empty body. Each BANKLIST element in the reply becomes
         * one BankListModel in bankDetailsList.
         */
        Object response = "";
        String textdata = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getTextProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                getTextProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this);
            }
            getTextProgressDialog.setMessage(getString(R.string.plzWait));
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String userInfo = "<Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username>" +
                        "<Password>" + xmlText(prefs.getString("PASSWORD", "")) + "</Password>" +
                        "<PartnerID>" + xmlText(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                String body = "<GET_BANK_DETAILS xmlns=\"http://tempuri.org/\">" +

                        "</GET_BANK_DETAILS>" + "";
                response = CommonFunction.CommonRequest(userInfo, body, TerminationVerifyInfoActivity.this);
                // The list is cleared once a reply arrives, so a "251" reply leaves it empty.
                bankDetailsList.clear();
                if (!response.toString().equals("251")) {
                    textdata = "";
                    //Parsing data here
                    XMLParser parser1 = new XMLParser();
                    String xml1 = response.toString();
                    Document doc1 = parser1.getDomElement(xml1);
                    NodeList nl1;
                    nl1 = doc1.getElementsByTagName("BANKLIST");
                    // Each element gives its MANDT, code, key, name and number to one model.
                    if (nl1.getLength() > 0) {
                        for (int i = 0; i < nl1.getLength(); i++) {
                            Element e = (Element) nl1.item(i);
                            BankListModel bankListModel = new BankListModel();
                            bankListModel.setMANDT(parser1.getValue(e, "MANDT"));
                            bankListModel.setBANK_CODE(parser1.getValue(e, "BANK_CODE"));
                            bankListModel.setBANK_KEY(parser1.getValue(e, "BANK_KEY"));
                            bankListModel.setBANK_NAME(parser1.getValue(e, "BANK_NAME"));
                            bankListModel.setBANK_NO(parser1.getValue(e, "BANK_NO"));
                            bankDetailsList.add(bankListModel);
                        }

                    }
                }
            } catch (Exception e2) {
                response = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (getTextProgressDialog != null) {
                if (getTextProgressDialog.isShowing()) {
                    getTextProgressDialog.dismiss();
                }
            }
            if (response.equals("251")) {
                SharedMethods.gotoLoginCommon(TerminationVerifyInfoActivity.this);
            } else if (response.toString().length() <= 0) {
                DialogClass.closeDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }


    //webservice call for the termination confirmation popup text
    public class getPopupMsgTextAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Requests the CONFIRM_POPUP text for the first checked contract. The MsgText of the last
         * MsgFormattedText element becomes textdata.
         */
        Object response = "";
        String textdata = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getTextProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                getTextProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this);
            }
            getTextProgressDialog.setMessage(getString(R.string.plzWait));
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String userInfo = "<Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username>" +
                        "<Password>" + xmlText(prefs.getString("PASSWORD", "")) + "</Password>" +
                        "<PartnerID>" + xmlText(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                String body = "<GETSPFM_TERMINATION_POPUP_MSG_TEXT xmlns=\"http://tempuri.org/\">" +
                        "<sPartnerID>" + prefs.getString("TENANTNUMBER", "") + "</sPartnerID>" +
                        "<sContractNo>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(0)).getContractNumber() + "</sContractNo>" +
                        "<sPopupFeild>CONFIRM_POPUP</sPopupFeild>" +
                        "</GETSPFM_TERMINATION_POPUP_MSG_TEXT>";
                response = CommonFunction.CommonRequest(userInfo, body, TerminationVerifyInfoActivity.this);

                if (!response.toString().equals("251")) {
                    textdata = "";
                    //Parsing data here
                    XMLParser parser1 = new XMLParser();
                    String xml1 = response.toString();
                    Document doc1 = parser1.getDomElement(xml1);
                    NodeList nl1;
                    nl1 = doc1.getElementsByTagName("MsgFormattedText");
                    if (nl1.getLength() > 0) {
                        for (int i = 0; i < nl1.getLength(); i++) {
                            Element e = (Element) nl1.item(i);
                            textdata = parser1.getValue(e, "MsgText");
                        }
                    }
                }
            } catch (Exception e2) {
                response = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (getTextProgressDialog != null) {
                if (getTextProgressDialog.isShowing()) {
                    getTextProgressDialog.dismiss();
                }
            }
            if (response.equals("251")) {
                SharedMethods.gotoLoginCommon(TerminationVerifyInfoActivity.this);
            } else if (response.toString().length() > 0) {
                // Any non-empty reply other than "251" opens the confirmation, even when no text
                // was found.
                showCustomDialog(textdata, 1);
            } else {
                DialogClass.closeDAlertDialog(TerminationVerifyInfoActivity.this, "Termination@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }

    //termination request
    public class CreateTerminateAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Builds the termination request from the send fields, the attachments, the checked leases
         * and the rental units, sends it, and parses the Return, ETRentalUnit and MsgFormattedText
         * elements of the reply.
         */
        String responseString = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                createTermProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                createTermProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this);
            }
            createTermProgressDialog.setMessage(getString(R.string.plzWait));
            createTermProgressDialog.setCancelable(false);
            createTermProgressDialog.show();
            // Cleared before every request so the parse below reflects only this reply.
            return_list_items.clear();
            rental_list_items.clear();
            responseString = "";

        }

        @Override
        protected Object doInBackground(Void... voids) {
            String attachments_list = "";
            // every attached file is sent once per contract
            for (int i = 0; i < TerminationContractActivity.contracts_list_items.size(); i++) {
                // Two contracts and three files give six AttachFile elements. The file fields pass
                // through xmlText, while contract and unit numbers are inserted as stored.
                for (int m = 0; m < fileList.size(); m++) {
                    List<String> map = new ArrayList<String>();
                    map = fileList.get(m);
                    String filename = map.get(0);
                    String filetype = map.get(1);
                    String filesize = map.get(2);
                    String filecontent = map.get(3);
                    String attachment_temp = "<AttachFile><ContractNo>" + TerminationContractActivity.contracts_list_items.get(i).get("RECNNR") + "</ContractNo><UnitNo>" + TerminationContractActivity.contracts_list_items.get(i).get("UNIT_NO") + "</UnitNo><FileName>" + xmlText(filename) + "</FileName><FileType>" + xmlText(filetype) + "</FileType><FileSize>" + xmlText(filesize) + "</FileSize><FileContent>" + xmlText(filecontent) + "</FileContent></AttachFile>";
                    attachments_list = attachments_list + attachment_temp;
                }
            }

            // each checked lease is put in front of the ones already built
            String contract_temp = "";
            for (int i = 0; i < checked_contract_list.size(); i++) {
                // Because each lease is put in front, checked indexes [4, 1] send lease 1 first
                // and lease 4 second. EnDate swaps the three dash-separated parts of the expiry
                // date, so a-b-c becomes c-b-a.
                String[] separated = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getExpiryDate().split("-");
                String separated_date = separated[2] + "-" + separated[1] + "-" + separated[0];
                String key_REC_NO = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractNumber();
                String key_STATUS = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getActive();
                String key_STATUS_ICON = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STATUS_ICON();
                String key_BUIDING_NO = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getBuildingNumber();
                String key_CONTRACT_TYPE = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractType();
                String key_UNIT_NO = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getUnitNumber();
                String key_STDATE = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_STDATE();
                String key_CONT_DUR = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getContractDuration();
                String key_CONT_AMOUNT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getTotal();
                String key_TER_PENTY_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_PENTY_AMT();
                String key_TER_FIN_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_FIN_AMT();
                String key_TER_UNUSED_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_UNUSED_AMT();
                String key_TER_OPN_AMT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_TER_OPN_AMT();
                String key_SORTBY = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_SORTBY();
                String key_SELECT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_SELECT();
                String key_OBJECT_ID = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_OBJECT_ID();
                String key_INSTALLMENTS = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_INSTALLMENTS();
                String key_VACA_DATE = dateString;
                String key_BUTTON_PAY = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_PAY();
                String key_BUTTON_TER = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_TER();
                String key_BUTTON_RWN = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_BUTTON_RWN();
                String key_NO_RENEW_X = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RENEW_X();
                String key_NO_TERNT_X = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_TERNT_X();
                String key_NO_RUADD_X = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RUADD_X();
                String key_NO_GOPAY_X = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_GOPAY_X();
                String key_NO_RENEW_TEXT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RENEW_TEXT();
                String key_NO_TERNT_TEXT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_TERNT_TEXT();
                String key_NO_RUADD_TEXT = get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_RUADD_TEXT();
                contract_temp = "<ZESRV_PM_LEASE_LIST><ContractNo>" + key_REC_NO + "</ContractNo><Status>" + key_STATUS + "</Status><StatusIcon>" + key_STATUS_ICON + "</StatusIcon><BldgNo>" + key_BUIDING_NO + "</BldgNo><ContractType>" + key_CONTRACT_TYPE + "</ContractType><UnitNo>" + key_UNIT_NO + "</UnitNo><StDate>" + key_STDATE + "</StDate><EnDate>" + separated_date + "</EnDate><Duration>" + key_CONT_DUR + "</Duration><LeaseAmt>" + key_CONT_AMOUNT + "</LeaseAmt><TerPenAmt>" + key_TER_PENTY_AMT + "</TerPenAmt><FinAmt>" + key_TER_FIN_AMT + "</FinAmt><unUsedAmt>" + key_TER_UNUSED_AMT + "</unUsedAmt><OpenAmt>" + key_TER_OPN_AMT + "</OpenAmt><SortBy>" + key_SORTBY + "</SortBy><SelectFlag>" + key_SELECT + "</SelectFlag><ObjectID>" + key_OBJECT_ID + "</ObjectID><Installments>" + key_INSTALLMENTS + "</Installments><VacatingDate>" + key_VACA_DATE + "</VacatingDate><ButtonPay>" + key_BUTTON_PAY + "</ButtonPay><ButtonTERM>" + key_BUTTON_TER + "</ButtonTERM><ButtonRNW>" + key_BUTTON_RWN + "</ButtonRNW><Renew>" + key_NO_RENEW_X + "</Renew><Terminate>" + key_NO_TERNT_X + "</Terminate><RUAAD>" + key_NO_RUADD_X + "</RUAAD><GoPay>" + key_NO_GOPAY_X + "</GoPay><RenewTxt>" + key_NO_RENEW_TEXT + "</RenewTxt><TernTxt>" + key_NO_TERNT_TEXT + "</TernTxt><RuddTxt>" + key_NO_RUADD_TEXT + "</RuddTxt><GoPayTxt>" + get_contracts_list_items.get(group_position).get(checked_contract_list.get(i)).getKEY_NO_GOPAY_TEXT() + "</GoPayTxt></ZESRV_PM_LEASE_LIST>" + contract_temp;
            }
            String rental_temp = "";
            // Rental units are also put in front, which reverses their order. UNIT_PRICE is parsed
            // and written as a double, so "1500" goes out as "1500.0".
            for (int i = 0; i < TerminationContractActivity.rentalunit_list_items.size(); i++) {
                rental_temp = "<ZESRV_PM_RENTAL_UNITS><ContractNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("RECNNR") + "</ContractNo><LocationNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("SWENR") + "</LocationNo><RentalObjectNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("SMENR") + "</RentalObjectNo><ObjectNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("OBJNR") + "</ObjectNo><BldgNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("SGENR") + "</BldgNo><UnitType>" + TerminationContractActivity.rentalunit_list_items.get(i).get("ZZUNIT_TYPE") + "</UnitType><UnitDesc>" + TerminationContractActivity.rentalunit_list_items.get(i).get("UNIT_DESCR") + "</UnitDesc><FlatUnitNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("ZZFL_UNIT_NO") + "</FlatUnitNo><AssoFlatNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("ZZASSO_FLAT_NO") + "</AssoFlatNo><FunctionalLocation>" + TerminationContractActivity.rentalunit_list_items.get(i).get("TPLNR") + "</FunctionalLocation><ParkingFlag>" + TerminationContractActivity.rentalunit_list_items.get(i).get("PARKING") + "</ParkingFlag><AncillaryFlag>" + TerminationContractActivity.rentalunit_list_items.get(i).get("ANCILLARY") + "</AncillaryFlag><PartnerID>" + TerminationContractActivity.rentalunit_list_items.get(i).get("OCCUPANT") + "</PartnerID><TransactionNo>" + TerminationContractActivity.rentalunit_list_items.get(i).get("OBJECT_ID") + "</TransactionNo><UnitPrice>" + Double.parseDouble(TerminationContractActivity.rentalunit_list_items.get(i).get("UNIT_PRICE")) + "</UnitPrice><PartnerName>" + TerminationContractActivity.rentalunit_list_items.get(i).get("OCCUP_NAME") + "</PartnerName><LeaseAmount>" + TerminationContractActivity.rentalunit_list_items.get(i).get("LEASE_AMOUNT") + "</LeaseAmount><Discount>" + TerminationContractActivity.rentalunit_list_items.get(i).get("DISCOUNT") + "</Discount></ZESRV_PM_RENTAL_UNITS>" + rental_temp;
            }

            //Full SOAP envelope of the termination request (built but not sent)
            String str_envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" + "<soap:Header><SecuredWebServiceHeader xmlns=\"http://tempuri.org/\"><Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username><Password>" + xmlText(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlText(prefs.getString("TENANTNUMBER", "")) + "</PartnerID></SecuredWebServiceHeader></soap:Header>" + "<soap:Body><SETSPFM_PM_TERMINATE_CREATE xmlns=\"http://tempuri.org/\">" + "<sPartnerId>" + xmlText(tenantNumber) + "</sPartnerId>" + "<sContractNO></sContractNO>" + "<sUnit></sUnit>" + "<sBankCntryKey>" + xmlText(sendCountryString) + "</sBankCntryKey>" + "<sBankKey>" + xmlText(sendBankRouteString) + "</sBankKey>" + "<sAccNo>" + xmlText(sendAccountNumString) + "</sAccNo>" + "<sIBAN>" + xmlText(sendIbanNumString) + "</sIBAN>" + "<sSWIFT>" + xmlText(sendSwiftCodeString) + "</sSWIFT>" + "<sIFSCode>" + xmlText(sendIfscCodeString) + "</sIFSCode>" + "<sBankName>" + xmlText(sendBanknameString) + "</sBankName>" + "<sBranch>" + xmlText(sendBranchNameString) + "</sBranch>" + "<sADDRESS>" + xmlText(bank_addressString) + "</sADDRESS>" + "<sAccHolderName>" + xmlText(sendPayeeNAmeString) + "</sAccHolderName>"
                    + "<sRefNo>" + xmlText(bankRefNumString) + "</sRefNo>"
                    + "<sAddressType>" + xmlText(sendAddressTypeString) + "</sAddressType>"
                    + "<sBranchCode>" + xmlText(sendBranchCodeString) + "</sBranchCode>"
                    + "<NAME>" + xmlText(sendNameString) + "</NAME>"
                    + "<sAddress1>" + xmlText(sendAddress1String) + "</sAddress1>"
                    + "<sAddress2>" + xmlText(sendAddress2String) + "</sAddress2>"
                    + "<sCity>" + xmlText(sendCityString) + "</sCity>"
                    + "<sPostalCode>" + xmlText(sendPostalcodeString) + "</sPostalCode>"
                    + "<sPhoneNo>" + xmlText(sendPhoneString) + "</sPhoneNo>"
                    + "<sWorkingHrs>" + xmlText(sendWorkingHoursString) + "</sWorkingHrs>"
                    + "<sLocationURL>" + xmlText(sendLocationMapString) + "</sLocationURL>"
                    + "<fileAttach>" + attachments_list + "</fileAttach>"
                    + "<oLeaseList>" + contract_temp + "</oLeaseList>"
                    + "<oRental>" + rental_temp + "</oRental>"
                    + "</SETSPFM_PM_TERMINATE_CREATE></soap:Body></soap:Envelope>";

            // The sent body carries the first contract's RECNNR as sContractNO and the reason code
            // and note, along with every list built above.
            try {
                //Send the termination request with the credentials
                responseString = CommonFunction.CommonRequest("<Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username><Password>" + xmlText(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlText(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>", "<SETSPFM_PM_TERMINATE_CREATE xmlns=\"http://tempuri.org/\">" + "<sPartnerId>" + xmlText(tenantNumber) + "</sPartnerId>" + "<sContractNO>" + TerminationContractActivity.contracts_list_items.get(0).get("RECNNR") + "</sContractNO>" + "<sUnit></sUnit>" + "<sBankCntryKey>" + xmlText(sendCountryString) + "</sBankCntryKey>" + "<sBankKey>" + xmlText(sendBankRouteString) + "</sBankKey>" + "<sAccNo>" + xmlText(sendAccountNumString) + "</sAccNo>" + "<sIBAN>" + xmlText(sendIbanNumString) + "</sIBAN>" + "<sSWIFT>" + xmlText(sendSwiftCodeString) + "</sSWIFT>" + "<sIFSCode>" + xmlText(sendIfscCodeString) + "</sIFSCode>" + "<sBankName>" + xmlText(sendBanknameString) + "</sBankName>" + "<sBranch>" + xmlText(sendBranchNameString) + "</sBranch>" + "<sADDRESS>" + xmlText(bank_addressString) + "</sADDRESS>" + "<sAccHolderName>" + xmlText(sendPayeeNAmeString) + "</sAccHolderName>"
                        + "<sRefNo>" + xmlText(bankRefNumString) + "</sRefNo>"
                        + "<sAddressType>" + xmlText(sendAddressTypeString) + "</sAddressType>"
                        + "<sBranchCode>" + xmlText(sendBranchCodeString) + "</sBranchCode>"
                        + "<NAME>" + xmlText(sendNameString) + "</NAME>"
                        + "<sAddress1>" + xmlText(sendAddress1String) + "</sAddress1>"
                        + "<sAddress2>" + xmlText(sendAddress2String) + "</sAddress2>"
                        + "<sCity>" + xmlText(sendCityString) + "</sCity>"
                        + "<sPostalCode>" + xmlText(sendPostalcodeString) + "</sPostalCode>"
                        + "<sPhoneNo>" + xmlText(sendPhoneString) + "</sPhoneNo>"
                        + "<sWorkingHrs>" + xmlText(sendWorkingHoursString) + "</sWorkingHrs>"
                        + "<sLocationURL>" + xmlText(sendLocationMapString) + "</sLocationURL>"
                        + "<fileAttach>" + attachments_list + "</fileAttach>"
                        + "<oLeaseList>" + contract_temp + "</oLeaseList>"
                        + "<oRental>" + rental_temp + "</oRental>"
                        + "<sReasonCode>" + xmlText(selected_reasonCode) + "</sReasonCode>"
                        + "<sReasonNote>" + xmlText(reason_notes) + "</sReasonNote>"
                        + "</SETSPFM_PM_TERMINATE_CREATE>", TerminationVerifyInfoActivity.this);

                //Parse only when the response is not the "251" code
                if (!responseString.equals("251")) {
                    //Parse Reponse XML
                    XMLParser parser = new XMLParser();
                    String xml = responseString;
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    //Create Return list
                    NodeList Nl = doc.getElementsByTagName("Return");
                    // Each Return element becomes one map of its message fields.
                    if (Nl != null && Nl.getLength() > 0) {
                        for (int i = 0; i < Nl.getLength(); i++) {
                            //map holding one returned message
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) Nl.item(i);

                            map.put("ID", parser.getValue(e, "ID"));
                            map.put("NUMBER", parser.getValue(e, "NUMBER"));
                            map.put("MESSAGE", parser.getValue(e, "MESSAGE"));
                            map.put("LOG_NO", parser.getValue(e, "LOG_NO"));
                            map.put("LOG_MSG_NO", parser.getValue(e, "LOG_MSG_NO"));
                            map.put("MESSAGE_V1", parser.getValue(e, "MESSAGE_V1"));
                            map.put("MESSAGE_V2", parser.getValue(e, "MESSAGE_V2"));
                            map.put("MESSAGE_V3", parser.getValue(e, "MESSAGE_V3"));
                            map.put("MESSAGE_V4", parser.getValue(e, "MESSAGE_V4"));
                            map.put("PARAMETER", parser.getValue(e, "PARAMETER"));
                            map.put("ROW", parser.getValue(e, "ROW"));
                            map.put("FIELD", parser.getValue(e, "FIELD"));
                            map.put("SYSTEM", parser.getValue(e, "SYSTEM"));

                            return_list_items.add(map);
                        }
                    }

                    //Create Rental list
                    NodeList Nl2 = doc.getElementsByTagName("ETRentalUnit");
                    if (Nl2 != null && Nl2.getLength() > 0) {
                        for (int i = 0; i < Nl2.getLength(); i++) {
                            //map holding one rental unit
                            HashMap<String, String> map2 = new HashMap<String, String>();
                            Element e2 = (Element) Nl2.item(i);

                            map2.put("RECNNR", parser.getValue(e2, "RECNNR"));
                            map2.put("BUKRS", parser.getValue(e2, "BUKRS"));
                            // sBukrs ends up as the BUKRS of the last rental unit, which the bank
                            // update uses later.
                            sBukrs = parser.getValue(e2, "BUKRS");
                            map2.put("SWENR", parser.getValue(e2, "SWENR"));
                            map2.put("SMENR", parser.getValue(e2, "SMENR"));
                            map2.put("OBJNR", parser.getValue(e2, "OBJNR"));
                            map2.put("SGENR", parser.getValue(e2, "SGENR"));
                            map2.put("ZZUNIT_TYPE", parser.getValue(e2, "ZZUNIT_TYPE"));
                            map2.put("UNIT_DESCR", parser.getValue(e2, "UNIT_DESCR"));
                            map2.put("ZZFL_UNIT_NO", parser.getValue(e2, "ZZFL_UNIT_NO"));
                            map2.put("ZZASSO_FLAT_NO", parser.getValue(e2, "ZZASSO_FLAT_NO"));
                            map2.put("TPLNR", parser.getValue(e2, "TPLNR"));
                            map2.put("PARKING", parser.getValue(e2, "PARKING"));
                            map2.put("ANCILLARY", parser.getValue(e2, "ANCILLARY"));
                            map2.put("OCCUPANT", parser.getValue(e2, "OCCUPANT"));
                            map2.put("OBJECT_ID", parser.getValue(e2, "OBJECT_ID"));
                            map2.put("UNIT_PRICE", parser.getValue(e2, "UNIT_PRICE"));
                            map2.put("OCCUP_NAME", parser.getValue(e2, "OCCUP_NAME"));
                            map2.put("LEASE_AMOUNT", parser.getValue(e2, "LEASE_AMOUNT"));
                            map2.put("DISCOUNT", parser.getValue(e2, "DISCOUNT"));

                            rental_list_items.add(map2);
                        }
                    }

                    //Formatted message text; the last one is kept
                    NodeList text_formats = doc.getElementsByTagName("MsgFormattedText");
                    if (text_formats != null && text_formats.getLength() > 0) {
                        for (int i = 0; i < text_formats.getLength(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element e = (Element) text_formats.item(i);
                            textData = (parser.getValue(e, "MsgText"));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure clears responseString, which onPostExecute reports as a connection
                // error.
                e.getMessage();
                responseString = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (createTermProgressDialog != null) {
                if (createTermProgressDialog.isShowing()) {
                    createTermProgressDialog.dismiss();
                }
            }
            // For "251" the user goes back to the login flow and nothing else is shown.
            if (responseString.equals("251")) {
                SharedMethods.gotoLoginCommon(TerminationVerifyInfoActivity.this);
            } else {
                // A non-empty reply still needs at least one Return entry to count as done.
                if (responseString.length() != 0) {
                    if (return_list_items.size() != 0) {
                        // UAE submissions also send the chosen bank and IBAN to the customer's
                        // bank details.
                        if (countryButton.getText().toString().equals("UAE")) {

                            updateCostumerBankDetails();
                        }
                        String temp_string_hold = "";
                        // requestno ends as MESSAGE_V1 of the last Return entry, and the success
                        // dialog shows it.
                        for (int i = 0; i < return_list_items.size(); i++) {
                            temp_string_hold = return_list_items.get(i).get("MESSAGE") + ".\n Request Number is : " + return_list_items.get(i).get("MESSAGE_V1") + temp_string_hold;
                            requestno = return_list_items.get(i).get("MESSAGE_V1");
                        }
                        showCustomDialog(textData, 2);
                    } else {
                        // A reply with no Return entries is treated as a failure.
                        DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @ Unable to connect the server.Please try again after some time.", false);
                    }
                } else {
                    DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @ Unable to connect the server.Please try again after some time.", false);
                }
            }
        }
    }

    /**
     * htmlEncode escapes <, >, &, and both quote marks, so "A&B" becomes "A&amp;B". A null value
     * becomes the four-letter text "null".
     */
    private String xmlText(String value) {
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }

    /**
     * CommAdress values from AddressAsyncTask, shown for the registered courier address.
     */
    String nameString,address1String,address2String,cityString,postalcodeString,phoneString,workingHoursString,locationMapString,addressTypeString,branchCodeString;

    /**
     * Runs four requests in a chain inside one try: communication address, customer bank detail,
     * document requirements and country table. Each request runs only when the previous reply was
     * not "251". An exception anywhere clears response, which onPostExecute reports as a
     * connection error even if some lists were already filled.
     */
    public class AddressAsyncTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addressProgressDialog =
                        new ProgressDialog(TerminationVerifyInfoActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                addressProgressDialog = new ProgressDialog(TerminationVerifyInfoActivity.this);
            }
            addressProgressDialog.setMessage(""+getString(R.string.plzWait));
            addressProgressDialog.setCancelable(false);
            addressProgressDialog.show();
            // Only response is reset here; response1 to response3 stay null until their requests
            // run.
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String addressUserCredentials = "<Username>" + xmlText(prefs.getString("USERNAME", "")) + "</Username>" +
                        "<Password>" + xmlText(prefs.getString("PASSWORD", "")) + "</Password>" +
                        "<PartnerID>" + xmlText(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                String addressBody = "<GetSPFM_RFC_COMM_ADDRESS_GET xmlns=\"http://tempuri.org/\"><sPartnerID>" +
                        tenantNumber + "</sPartnerID><sLanguage>EN</sLanguage><sProcessType>PM_TER</sProcessType></GetSPFM_RFC_COMM_ADDRESS_GET>";
                response = CommonFunction.CommonRequest(addressUserCredentials, addressBody, TerminationVerifyInfoActivity.this);
                if (!response.toString().equals("251")) {
                    XMLParser parser1 = new XMLParser();
                    String xml1 = response.toString();
                    Document doc1 = parser1.getDomElement(xml1);

                    // Each branch is stored twice: as a field list in listHashMap for lookup by
                    // name, and as a map in branch_list_items for the branch names and the default
                    // branch.
                    NodeList nl1 = doc1.getElementsByTagName("BranchAdress");
                    if (nl1 != null && nl1.getLength() > 0) {
                        for (int j = 0; j < nl1.getLength(); j++) {
                            HashMap<String, String> mapurl1 = new HashMap<String, String>();
                            Element e1 = (Element) nl1.item(j);
                            List<String> tempList = new ArrayList<String>();
                            tempList.add(parser1.getValue(e1, "NAME"));
                            tempList.add(parser1.getValue(e1, "ADDRESS1"));
                            tempList.add(parser1.getValue(e1, "ADDRESS2"));
                            tempList.add(parser1.getValue(e1, "CITY"));
                            tempList.add(parser1.getValue(e1, "POSTAL_CODE"));
                            tempList.add(parser1.getValue(e1, "PHONE_NO"));
                            tempList.add(parser1.getValue(e1, "WORKING_HOURS"));
                            tempList.add(parser1.getValue(e1, "LOCATION_MAP_UR"));
                            tempList.add(parser1.getValue(e1, "ADDRESS_TYPE"));
                            tempList.add(parser1.getValue(e1, "BRANCH_CODE"));
                            listHashMap.put(parser1.getValue(e1, "NAME"), tempList);

                            mapurl1.put("NAME", parser1.getValue(e1, "NAME"));
                            mapurl1.put("ADDRESS1", parser1.getValue(e1, "ADDRESS1"));
                            mapurl1.put("ADDRESS2", parser1.getValue(e1, "ADDRESS2"));
                            mapurl1.put("CITY", parser1.getValue(e1, "CITY"));
                            mapurl1.put("POSTAL_CODE", parser1.getValue(e1, "POSTAL_CODE"));
                            mapurl1.put("PHONE_NO", parser1.getValue(e1, "PHONE_NO"));
                            mapurl1.put("WORKING_HOURS", parser1.getValue(e1, "WORKING_HOURS"));
                            mapurl1.put("LOCATION_MAP_UR", parser1.getValue(e1, "LOCATION_MAP_UR"));
                            mapurl1.put("ADDRESS_TYPE", parser1.getValue(e1, "ADDRESS_TYPE"));
                            mapurl1.put("BRANCH_CODE", parser1.getValue(e1, "BRANCH_CODE"));
                            branch_list_items.add(mapurl1);
                        }
                    }
                    NodeList nl = doc1.getElementsByTagName("CommAdress");
                    if (nl != null && nl.getLength() != 0) {
                        // When there are several CommAdress elements, the last one's values are
                        // kept.
                        for (int j = 0; j < nl.getLength(); j++) {
                            Element e1 = (Element) nl.item(j);
                            nameString = parser1.getValue(e1, "NAME");
                            address1String = parser1.getValue(e1, "ADDRESS1");
                            address2String = parser1.getValue(e1, "ADDRESS2");
                            cityString = parser1.getValue(e1, "CITY");
                            postalcodeString = parser1.getValue(e1, "POSTAL_CODE");
                            phoneString = parser1.getValue(e1, "PHONE_NO");
                            workingHoursString = parser1.getValue(e1, "WORKING_HOURS");
                            locationMapString = parser1.getValue(e1, "LOCATION_MAP_UR");
                            addressTypeString = parser1.getValue(e1, "ADDRESS_TYPE");
                            branchCodeString = parser1.getValue(e1, "BRANCH_CODE");

                        }
                    }

                    String bankdetailCredentials = "<Username>"+xmlText(prefs.getString("USERNAME", ""))+"</Username>"+
                            "<Password>"+xmlText(prefs.getString("PASSWORD", ""))+"</Password>"+
                            "<PartnerID>"+xmlText(prefs.getString("TENANTNUMBER", ""))+"</PartnerID>";
                    String bankdetailCredentialsBody = "<GETSPFM_Get_Customer_Bank_Detail xmlns=\"http://tempuri.org/\">" +
                            "<sPartnerID>"+tenantNumber+"</sPartnerID>" +
                            "</GETSPFM_Get_Customer_Bank_Detail>";
                    // The bank detail request runs only after the address reply was not "251".
                    response1 = CommonFunction.CommonRequest(bankdetailCredentials, bankdetailCredentialsBody,TerminationVerifyInfoActivity.this);
                    if(!response1.toString().equals("251"))
                    {
                        XMLParser parser3 = new XMLParser();
                        String xml3 = response1.toString();
                        Document doc3 = parser3.getDomElement(xml3);

                        NodeList nl3 = doc3.getElementsByTagName("BankDetail");
                        if (nl3 != null && nl3.getLength() != 0) {
                            // The same rule applies here: the last BankDetail element sets the
                            // bank fields.
                            for (int j = 0; j < nl3.getLength(); j++) {
                                Element e3 = (Element) nl3.item(j);

                                bankcountryKyeString = parser3.getValue(e3, "BANKS");
                                bankKeyString = parser3.getValue(e3, "BANKL");
                                bankAccountNumString = parser3.getValue(e3, "BANKN");
                                bank_ibanString = parser3.getValue(e3, "IBAN");
                                bankSwiftCodeString = parser3.getValue(e3, "SWIFT");
                                bank_ifscecodeString = parser3.getValue(e3, "IFSCODE");
                                banknameString = parser3.getValue(e3, "BANKA");
                                bank_branchString = parser3.getValue(e3, "BRNCH");
                                bank_addressString = parser3.getValue(e3, "ADDRESS");
                                bankAccountHolderString = parser3.getValue(e3, "KOINH");
                                bankRefNumString = parser3.getValue(e3, "BANK_REF");

                            }

                        }

                        String loginBPtype="";
                        // Login type "1" gives "PM01" and "2" gives "PM02" for sContractType; any
                        // other type sends it empty, while sBPtype carries the raw type.
                        if(loginType.equals("1")) {
                            loginBPtype = "PM01";
                        }
                        else if(loginType.equals("2")) {
                            loginBPtype = "PM02";
                        }

                        // Required documents for the termination process
                        String documentCredentials = "<Username>"+xmlText(prefs.getString("USERNAME", ""))+"</Username>"+
                                "<Password>"+ xmlText(prefs.getString("PASSWORD", ""))+"</Password>"+
                                "<PartnerID>"+xmlText(prefs.getString("TENANTNUMBER", ""))+"</PartnerID>";
                        String documentCredentialsBody  = "<GetSPFM_DOC_REQ xmlns=\"http://tempuri.org/\">" +
                                "<sPartnerID>"+tenantNumber+"</sPartnerID>" +
                                "<sBPtype>"+loginType+"</sBPtype>" +
                                "<sProcessID>TE</sProcessID>" +
                                "<sContractType>"+loginBPtype+"</sContractType>" +
                                "<sLanguage>EN</sLanguage></GetSPFM_DOC_REQ>";
                        // Document requirements for process TE in English, using the raw and
                        // mapped login types.
                        response2 = CommonFunction.CommonRequest(documentCredentials, documentCredentialsBody,TerminationVerifyInfoActivity.this);
                        if(!response2.toString().equals("251"))
                        {
                            XMLParser parser2 = new XMLParser();
                            String xml2 = response2.toString();
                            Document doc2 = parser2.getDomElement(xml2);

                            // Each Documents element becomes one map in doc_list_items.
                            NodeList nl2 = doc2.getElementsByTagName("Documents");
                            if (nl2.getLength() != 0) {
                                for (int j = 0; j < nl2.getLength(); j++) {
                                    HashMap<String, String> mapurl1 = new HashMap<String, String>();
                                    Element e1 = (Element) nl2.item(j);
                                    mapurl1.put("BUKRS", parser2.getValue(e1, "BUKRS"));
                                    mapurl1.put("BP_TYPE", parser2.getValue(e1, "BP_TYPE"));
                                    mapurl1.put("PROCESS_ID", parser2.getValue(e1, "PROCESS_ID"));
                                    mapurl1.put("DOC_LEVEL", parser2.getValue(e1, "DOC_LEVEL"));
                                    mapurl1.put("RECNTYPE", parser2.getValue(e1, "RECNTYPE"));
                                    mapurl1.put("COUNTER", parser2.getValue(e1, "COUNTER"));
                                    mapurl1.put("DOC_NAME", parser2.getValue(e1, "DOC_NAME"));
                                    mapurl1.put("CATEGORY", parser2.getValue(e1, "CATEGORY"));
                                    mapurl1.put("SUB_CATEGORY", parser2.getValue(e1, "SUB_CATEGORY"));
                                    mapurl1.put("NO_DISPLAY", parser2.getValue(e1, "NO_DISPLAY"));
                                    mapurl1.put("MANDATORY", parser2.getValue(e1, "MANDATORY"));
                                    mapurl1.put("NO_MULTIPLE_FILE", parser2.getValue(e1, "NO_MULTIPLE_FILE"));
                                    doc_list_items.add(mapurl1);

                                }

                            }

                            String countryCredentials = "<Username>"+xmlText(prefs.getString("USERNAME", ""))+"</Username>"+
                                    "<Password>"+xmlText(prefs.getString("PASSWORD", ""))+"</Password>"+
                                    "<PartnerID>"+xmlText(prefs.getString("TENANTNUMBER", ""))+"</PartnerID>";
                            String countryBody = "<GETSPFM_GET_Country_Table xmlns=\"http://tempuri.org/\">" +
                                    "<sPartnerID>"+tenantNumber+"</sPartnerID>" +
                                    "<sCountry>X</sCountry>" +
                                    "</GETSPFM_GET_Country_Table>";

                            // Last link of the chain: the country table, asked for with sCountry
                            // set to X.
                            response3 = CommonFunction.CommonRequest(countryCredentials,countryBody ,TerminationVerifyInfoActivity.this);
                            if(!response3.toString().equals("251"))
                            {
                                XMLParser parser4 = new XMLParser();
                                String xml4 = response3.toString();
                                Document doc4 = parser4.getDomElement(xml4);

                                NodeList nl4 = doc4.getElementsByTagName("Country");
                                if (nl4 != null && nl4.getLength() != 0) {
                                    for (int j = 0; j < nl4.getLength(); j++) {
                                        HashMap<String, String> mapurl1 = new HashMap<String, String>();
                                        Element e1 = (Element) nl4.item(j);
                                        mapurl1.put("NAME", parser4.getValue(e1, "NAME"));
                                        mapurl1.put("VALUE", parser4.getValue(e1, "VALUE"));
                                        // Extra entry from VALUE to NAME, which the country dialog
                                        // looks up.
                                        mapurl1.put(parser4.getValue(e1, "VALUE"), parser4.getValue(e1, "NAME"));
                                        country_list_items.add(mapurl1);
                                    }

                                }

                            }

                        }
                    }
                }

            } catch (Exception e) {
                response = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Dismissed before any alert or navigation below.
            if(addressProgressDialog != null && addressProgressDialog.isShowing())
                addressProgressDialog.dismiss();

            // Later responses stay null when an earlier request failed
            if(response.toString().equals("251")
                    || (response1 != null && response1.toString().equals("251"))
                    || (response2 != null && response2.toString().equals("251"))
                    || (response3 != null && response3.toString().equals("251")))
            {
                SharedMethods.gotoLoginCommon(TerminationVerifyInfoActivity.this);
            }
            else
            {
                // response holds the first reply, and empty means the chain failed.
                if(response.toString().length()!=0) {

                    nameTextView.setText(nameString);
                    address1TextView.setText(address1String);
                    address2TextView.setText(address2String);
                    cityTextView.setText(cityString);
                    poboxTextView.setText(postalcodeString);
                    phoneTextView.setText(phoneString);

                    accountNumEditText.setText(bankAccountNumString);
                    banknameEditText.setText(banknameString);
                    payeenameEditText.setText(bankAccountHolderString);
                    bankroutecodeEditText.setText(bankKeyString);
                    branchnameEditText.setText(bank_branchString);
                    swift_code_termination_edit.setText(bankSwiftCodeString);

                    // branchesList was emptied in onCreate, so it now mirrors branch_list_items.
                    // The first branch is shown by default, and its details are read from
                    // listHashMap.
                    if (branch_list_items.size() > 0) {
                        for (int x = 0; x < branch_list_items.size(); x++) {
                            branchesList.add(branch_list_items.get(x).get("NAME"));
                        }

                        branchButton.setText(branch_list_items.get(0).get("NAME"));

                        // Details of the first branch, looked up by its name
                        DuplicateHashMap map = new DuplicateHashMap();
                        map = listHashMap;
                        Iterator itr = map.entrySet().iterator();

                        List<String> arrylst = new ArrayList<String>();

                        arrylst.clear();
                        while (itr.hasNext()) {
                            Map.Entry entry = (Map.Entry) itr.next();
                            if (branchButton.getText().toString().equals(((String) entry.getKey()).toString())) {
                                arrylst = (List<String>) entry.getValue();
                            }
                        }

                        // The first branch's details fill the read-only fields and the branch_
                        // strings that a branch cheque submission sends.
                        address1TextView.setText(arrylst.get(1).toString());
                        address2TextView.setText(arrylst.get(2).toString());
                        cityTextView.setText(arrylst.get(3).toString());
                        poboxTextView.setText(arrylst.get(4).toString());
                        phoneTextView.setText(arrylst.get(5).toString());
                        workingHoursTextView.setText(arrylst.get(6).toString());
                        branch_locationMapString = arrylst.get(7).toString();
                        branch_branchCodeString = arrylst.get(9).toString();
                        branch_addressTypeString = arrylst.get(8).toString();

                    }

                    // Rows are built only when documents came back; otherwise the plain text view
                    // is shown instead.
                    if (doc_list_items.size() > 0) {
                        docsListView.setVisibility(View.VISIBLE);
                        docsTextView.setVisibility(View.GONE);
                        getDocumentsAdapter();
                    } else if (doc_list_items.size() == 0) {
                        docsListView.setVisibility(View.GONE);
                        docsTextView.setVisibility(View.VISIBLE);
                    }

                    if (country_list_items.size() != 0) {
                        for (int i = 0; i < country_list_items.size(); i++) {
                            // The picker lists VALUE texts, and the country dialog maps the chosen
                            // one back to its NAME.
                            countryList.add(country_list_items.get(i).get("VALUE"));
                        }

                    }

                }
                else{
                    DialogClass.closeDAlertDialog(TerminationVerifyInfoActivity.this,"Contract Termination Form @ Unable to connect the server.Please try again after some time.",false);
                }
            }
        }



    }
}
