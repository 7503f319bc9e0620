/*
 * Drives replacement or postponement of the first cheque checked on PaymentScreenActivity.
 * AddressAsyncTask loads the registered address, branches, reasons and fee codes and amounts.
 * ChaqueReplaceAmtAsyncTask fetches the charge rows whose sum is paid, and onCreateDialog builds
 * the pickers. For replacement, CreateBACKUPAsyncTask gets a payment reference and opens the
 * gateway; its reply in onActivityResult starts ChequeReplaceAsyncTask on ACCEPT or
 * UpdateCanceleAsyncTask otherwise. For postponement, onClick validates the inputs and
 * GET_PM_CHEQUE_POSTPONE_Asyntask sends them. The tasks share instance fields and static lists,
 * and most of them treat a "251" reply as a lost session and send the user to login.
 */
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

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.PaymentScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.gettersetters.ChequeAmtAdapter;
import com.braleria.properties.location.Permissions;
import com.braleria.properties.paymentgateway.PaymentActivity;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;
import com.flurry.android.FlurryAgent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This activity is used to Paying of Cheque Replacemnet fee amount.
 *
 * Screen for cheque replacement. It collects a delivery choice (registered address, new address or
 * branch collection), a date, a reason, notes and supporting documents. On submission it sends one
 * of two requests through async tasks once a network is available.
 *
 * Screen for the first cheque selected on PaymentScreenActivity. The "postpone" extra picks the
 * flow: the postponement view and request button, or the replacement next button.
 *
 * Builds the four chooser dialogs used by this screen. ADDRESS_DIALOG picks the delivery address,
 * BRANCH_DIALOG the branch, REASON_DIALOG the reason and SELECT_DIALOG the image source. The
 * first three share the custom_spinner layout, and each Done button copies the checked row into
 * its own button.
 *
 * Shows the cheque replacement text and sends a cancelled-payment record. The get* strings go into
 * the cancel request unchanged, except that empty amounts become "0.00" and an empty start date
 * becomes dateStringCancel.
 *
 * This screen submits a cheque replacement request. Its fields hold the selected delivery address,
 * the fee amounts and the chosen cheques that CreateBACKUPAsyncTask reads.
 *
 * Holds the address, branch, reason and fee values that AddressAsyncTask fills in on its
 * background thread.
 */
public class CheckReplacemetnActivity extends AppCompatActivity implements View.OnClickListener {

    protected Toolbar mToolbar;
    /**
     * Raw reply of the charge-amount request in ChaqueReplaceAmtAsyncTask. It is reset to ""
     * before the call and again on any exception. onPostExecute reads "" as a failed connection,
     * "251" as an expired session, and anything else as a reply whose AMOUNT_DETAILS rows were
     * already parsed into chequeAmtList.
     */
    Object respnseCheq;
    /**
     * Shared reply slot of AddressAsyncTask. It first holds the address reply and at the end the
     * innovation-fee amount reply, and onPostExecute picks between showing the data and the
     * connection error from its length, so that last request decides the outcome.
     * CreateBACKUPAsyncTask declares its own field of the same name, which hides this one inside
     * that task.
     */
    Object response;
    /**
     * Reply slots of the other tasks. response2 to response6 and responseInv belong to
     * AddressAsyncTask for fee codes and amounts, response1 to GetTextAsyncTask and response8 to
     * GET_PM_CHEQUE_POSTPONE_Asyntask. Each is reset to "" before its task sends anything, so a
     * "251" left by an earlier run cannot send the user to login a second time.
     */
    Object responseInv,response1,response2,response3,response4,response5,response6,response8;
    /**
     * Display names for the branch dialog, rebuilt in AddressAsyncTask.onPostExecute from the NAME
     * of each branch_list_items entry, in the same order. When Collect from Branch is chosen,
     * element 0 is shown as the default branch and its details are looked up by that exact name in
     * listHashMap.
     */
    List<String> branchesList = new ArrayList<String>();
    /**
     * Choices for ADDRESS_DIALOG; onCreate clears it and adds "Registered Address" and "New
     * Address". The chosen text is copied into addressButton, and that button text, not an index,
     * is what the click handlers, the tasks and the fee formulas compare against.
     */
    List<String> addressList = new ArrayList<String>();
    /**
     * Reason texts for REASON_DIALOG, rebuilt from the DDTEXT of reason_list_items. The same text
     * is the key of listHashMap_reason, so the reason Done button finds its details only when the
     * displayed string matches that key exactly.
     */
    List<String> reasonList = new ArrayList<String>();

    /**
     * The three delivery panels. Each branch of the address Done button makes exactly one of them
     * visible: registered_addrlayout for Registered Address, new_addrlayout for New Address and
     * branch_address_layout_cr for Collect from Branch. onCreate starts with the registered panel.
     */
    TableLayout branch_address_layout_cr,new_addrlayout,registered_addrlayout;
    TextView account_no_cr,bank_name_cr,check_no_cr,check_amount_cr,check_amount_cr1,check_amount_cr1_label,check_date_cr,contract_no_cr,status_cr,replacefee_cr,kdfee_cr,innovation_cr,total_amount_cr,
            address1_txt,address2_txt,city_txt,pobox_txt,phone_txt,working_hours_txt_cr;
    TextView account_no_cr_label,bank_name_cr_label,check_no_cr_label,check_amount_cr_label,check_date_cr_label,contract_no_cr_label,status_cr_label,replacefee_cr_label,innovation_cr_label,
            kdfee_cr_label,total_amount_cr_label,address1_txt_label,address2_txt_label,city_txt_label,pobox_txt_label,phone_txt_label,working_hours_txt_cr_label;
    TextView reg_name_tv,reg_address1_tv,reg_address2_tv,reg_city_tv,reg_pobox_tv,reg_phone_tv;
    TextView reg_name_tv_label,reg_address1_tv_label,reg_address2_tv_label,reg_city_tv_label,reg_pobox_tv_label,reg_phone_tv_label;
    TextView name_edit_label, address1_edit_label, address2_edit_label, city_edit_label, po_num_edit_label, phoneNum_edit_label,
            namestarTextView,citystarTextView,addr1starTextView,addr2starTextView,phonestarTextView,postartTextView;

    /**
     * Read from the "postpone" boolean extra in onCreate. True shows the postponement view and
     * next_button_request_cheque. False, which is also what getBoolean returns when the extra is
     * absent, shows next_button_cr for the paid replacement flow.
     */
    Boolean cheque_postpone;

    LinearLayout ll_Postponment_view;

    /**
     * Formatter for every amount label, set up in onCreate with exactly two decimals, one to ten
     * integer digits and grouping, so 1234.5 shows as 1,234.50 under an English default locale.
     * Values sent in requests do not pass through it.
     */
    NumberFormat numberFormat;

    /**
     * Being public and static, these can be reached through the class name from elsewhere. Each
     * onCreate replaces them with the newest instance's views, and onResume makes the footer
     * visible every time the screen comes back to the front.
     */
    public static ImageView arrowUpImgViewId;

    public static LinearLayout footerLayoutId;

    /**
     * Picker buttons whose text is the selected value: addressButton holds the delivery choice,
     * bt_select_date the date, bt_select_reason the reason and branch_name_spinner the branch
     * name. Code throughout reads these texts back, so changing a label string means changing
     * every comparison that tests it.
     */
    Button addressButton, bt_select_date,bt_select_reason,branch_name_spinner;

    /**
     * The six address edits stay disabled except after choosing New Address, which clears and
     * enables them; choosing Registered Address refills them with the loaded CommAdress values.
     * et_Note is shown only while the reason is Others and is emptied when another reason is
     * chosen.
     */
    EditText name_edit, address1_edit, address2_edit, city_edit, po_num_edit, phoneNum_edit,et_Note;

    /**
     * Only one of the two is visible, chosen by cheque_postpone. next_button_cr starts the backup
     * and payment flow, and next_button_request_cheque validates and sends the postponement
     * request.
     */
    Button next_button_cr,next_button_request_cheque;

    /**
     * Dialogs created in onCreateDialog for showDialog ids. Each Done, item choice or cancel calls
     * removeDialog, so the next showDialog builds the dialog again from the current lists and
     * remembered positions instead of reusing an old instance.
     */
    Dialog listDialog,branchDialog,addressDialog,reasonDialog,selectDialog;
    File pathFile;
    TextView documentNameTextView;
    LinearLayout documentListView,nocLinearLayout;
    TextView nocTextView1,nocTextView2;
    /**
     * Static as well, so the chosen path and file name are shared across instances and outlive the
     * activity.
     *
     * Static, so the path and name chosen for upload are shared by all instances. The upload
     * button reads them at click time.
     */
    static String absolutePath;
    /**
     * Row views of the document list. documentListViews reassigns them for each inflated row, so
     * after a rebuild they point at the last row only; the per-row listeners capture their own
     * index instead of relying on these fields.
     */
    TextView fileNameTextView,removeTextView;
    TextView fileSizeTextView;
    TextView uploadCopyEdit,removeTextView_evidence;
    TextView uploadButton;
    ImageView viewCopyTextView;
    TextView browseButton;
    static String selectedFileName;
    /**
     * List inside LIST_DIALOG, bound again by getDir each time a folder is opened.
     */
    ListView sdcardListView;
    TextView tv_History;
    /**
     * destination is the camera output file created when the camera button is pressed;
     * onActivityResult reads it back for request code 1, so it must still be set when the camera
     * returns. file holds the last entry tapped in the SD-card list.
     */
    File file, destination;
    String fileContent;
    /**
     * One progress dialog per task that shows progress, created in that task's onPreExecute, not
     * cancellable, and dismissed in the same task's onPostExecute after a null and isShowing
     * check.
     */
    ProgressDialog backupProgressDialog,getTextProgressDialog,addressProgressDialog,checkReplaceProgressDialog,splashProgressDialog,chequeAmountProgressDialog;

    /**
     * Each SOAP_ACTION_* starts empty and onCreate sets it to the service namespace followed by
     * the paired METHOD_NAME_*. The request bodies built in the tasks write their method element
     * names inline.
     */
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

    /**
     * Branch details keyed by branch NAME. AddressAsyncTask stores a ten-string list in the order
     * name, address1, address2, city, postal code, phone, working hours, location link, address
     * type, branch code. The branch handlers read indexes 1 to 6, 8 and 9 of that list.
     */
    DuplicateHashMap listHashMap = new DuplicateHashMap();
    /**
     * Reason details keyed by the reason's DDTEXT, each a nine-string list in the order DOMNAME,
     * VALPOS, DDLANGUAGE, DOMVALUE_L, DOMVALUE_H, DDTEXT, DOMVAL_LD, DOMVAL_HD, APPVAL. The reason
     * Done button takes index 3, DOMVALUE_L, as reason_code.
     */
    DuplicateHashMap listHashMap_reason = new DuplicateHashMap();
    /**
     * These lists are static, so every instance of this activity shares them and they survive
     * after the activity is gone. Entries from an earlier visit stay until they are cleared.
     *
     * These lists are static, so every instance shares them and they outlive recreation. onCreate
     * empties them before each use.
     */
    static ArrayList<HashMap<String, String>> results_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Static, so the branch list outlives one instance of the activity and is shared by all of
     * them.
     *
     * Static, so the list is shared by every instance of this activity.
     *
     * These lists are static, so every instance shares them and they outlive the activity; the
     * task fills them from a background thread.
     */
    static ArrayList<HashMap<String, String>> branch_list_items = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> update_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Filled by AddressAsyncTask from Reason nodes and copied into reasonList by its
     * onPostExecute. Besides onCreate, it is cleared only when a reply holds at least one reason,
     * so an empty reply leaves the earlier entries in place.
     */
    static ArrayList<HashMap<String, String>> reason_list_items = new ArrayList<HashMap<String, String>>();
    /**
     * Collects the MESSAGE and MESSAGE_V1 of each Return node of the cheque-replace reply, which
     * ChequeReplaceAsyncTask shows together in one alert. onCreate is the only place that clears
     * it, so entries from an earlier run on the same screen remain in the list.
     */
    static ArrayList<HashMap<String, String>> return_list_items = new ArrayList<HashMap<String, String>>();

    /**
     * Ids passed to showDialog and switched on in onCreateDialog. LIST_DIALOG is opened only from
     * the SD-card button inside SELECT_DIALOG.
     */
    private final static int LIST_DIALOG = 105;
    private final static int ADDRESS_DIALOG = 101;
    private final static int BRANCH_DIALOG = 102;
    private final static int REASON_DIALOG = 103;
    private final static int SELECT_DIALOG = 104;

    /**
     * Registered address values from the CommAdress node of the address reply; when several nodes
     * arrive the last one wins. They fill the registered panel and the edits when Registered
     * Address is chosen, and feed the reg_* and selected_* copies made when a Next button is
     * pressed.
     */
    String addressTypeString = "", branchCodeString = "", nameString = "", address1String = "", address2String = "", cityString = "", postalcodeString = "", phoneString = "", workingHoursString = "",locationMapString="";

    /**
     * paymentRefnumberString is generated by CreateBACKUPAsyncTask and must equal the
     * req_reference_number the gateway returns, otherwise onActivityResult reports a mismatch and
     * sends nothing. paymentResponseString holds the decoded gateway reply text.
     */
    String paymentRefnumberString = "", paymentResponseString = "";
    /**
     * Gateway reply fields, all reset to "" and then filled from the decoded key=value pairs in
     * onActivityResult. ChequeReplaceAsyncTask and UpdateCanceleAsyncTask copy them into their
     * request XML.
     */
    String getRefnumberString = "", getAuthcodeString = "", gettransactionId = "", getDecision = "", getReqProfileid = "", getReqTransactionUuid = "", getReqAmount = "", getReqCurrency = "", getReqPymntMethod = "", getReasonCode = "", getAuthAmount = "", getAuthTransactionRefno = "", getAuthResponse = "", getAuthAvsCode = "", getAuthAvsCodeRw = "", getAuthCvReslt = "", getAuthCvResltRw = "", getAuthTime = "", getMessage = "";
    /**
     * Login store opened in onCreate. USERNAME, PASSWORD and TENANTNUMBER are read from it for
     * every request envelope, and EMAIL for the gateway query string.
     */
    ObscuredSharedPreferences prefs;

    /**
     * Recurring-payment and token fields of the gateway reply, reset and refilled together with
     * the others in onActivityResult; UpdateCanceleAsyncTask sends them in its cancel record.
     */
    String isTenentString = "", getPaymentTokenString = "", getRecFrequencyString = "", getRecNumOfInstallString = "", getRecAmountString = "", getRecStartdateString = "";

    /**
     * Address copied when either Next button is pressed, from whichever source the addressButton
     * text names; CreateBACKUPAsyncTask puts these values into its ZESRV_COMM_ADDRESS section.
     */
    String selected_address_type = "", selected_address_branchcode = "", selected_address_name = "", selected_address_address1 = "", selected_address_address2 = "", selected_address_city = "", selected_address_postalcode = "", selected_address_phoneNum = "", selected_address_workinghrs = "", selected_address_locationurl = "", strAddress = "";


    /**
     * Rows last picked in each dialog. The dialogs are rebuilt on every show, so these fields
     * carry the selection over and mark it checked again, and Done applies the row at the stored
     * position.
     */
    int branchSelectedPosition = 0, addressSelectedPosition = 0,reasonSelectedPosition = 0;


    /**
     * Address type and branch code of the displayed branch, taken from indexes 8 and 9 of its
     * listHashMap entry. For Collect from Branch they become both the branch and the selected
     * address type and code.
     */
    String addressType_Bank = "", branchcode_Bank = "";


    //Reg address part
    String reg_address_type = "", reg_address_branchcode = "", reg_address_name = "", reg_address_address1 = "", reg_address_address2 = "", reg_address_city = "", reg_address_postalcode = "", reg_address_phoneNum = "", reg_address_workinghrs = "", reg_address_locationurl = "";


    /**
     * Branch collection fields, filled only for Collect from Branch and emptied for the other two
     * choices. ChequeReplaceAsyncTask sends them as sBranchCode, sName, sAddr1 and the related
     * elements.
     */
    String collect_from_branch_type = "", collect_from_branch_branchcode = "", collect_from_branch_name = "", collect_from_branch_address1 = "", collect_from_branch_address2 = "", collect_from_branch_city = "", collect_from_branch_postalcode = "", collect_from_branch_phoneNum = "", collect_from_branch_workinghrs = "", collect_from_branch_locationurl = "";


    /**
     * Copied from the first checked cheque in onCreate. The request builders read most of the same
     * values from the cheque list directly; bukrs_Str is the one sent from here, as sBurks and as
     * sBukrs.
     */
    String interNo_Str = "", bankAccountNumber_Str = "", routeNumber_Str = "", currency_Str = "", bukrs_Str = "",replaceFlag_Str = "",selcect_Str = "",selectReadOnly_Str = "",objectId_Str = "",noSrX_Str = "",noSrText_Str = "", ContractNumberFull_str = "";

    /**
     * Cheque amount of the first checked cheque, parsed once in onCreate; it stays 0.00 when the
     * cheque list is empty. Every total on this screen adds the fees to it.
     */
    double getAmountValue = 0.00;


    /**
     * Assigned in onCreate to the lists held by PaymentScreenActivity, so they are the same list
     * objects, not copies. Every request uses the cheque at index checked_cheque_list.get(0), so
     * that list needs at least one element whenever a task runs.
     */
    List<ChequeDetailsBeanClass> getChequeDetailsList = new ArrayList<ChequeDetailsBeanClass>();
    ArrayList<Integer> checked_cheque_list = new ArrayList<Integer>();
    /**
     * Amount rows shown in the recycler. ChaqueReplaceAmtAsyncTask replaces it with a new list at
     * the start of each background run, and onPostExecute builds a new adapter around it.
     */
    ArrayList<ChequeAmtModel> chequeAmtList;
    RecyclerView chqAmtRecycleView;

    int selectedPosition = 0;

    /**
     * dateString is today as yyyy-MM-dd and dateStringCancel as yyyyMMdd, built in onCreate with a
     * zero-padded month and day, so month 3 and day 5 become 03 and 05. replaceamountStr stays ""
     * until AddressAsyncTask sets it, and Double.parseDouble throws on "", so fee sums computed
     * before then fail.
     */
    String dateString = "",dateStringCancel = "",pdfreceiptString = "",pdfWDRreceiptString = "",replacedynamicTableNumberString = "",replaceamountStr = "";
    /**
     * These fee and table strings start as "0.0" rather than empty. Double.parseDouble accepts
     * "0.0" but throws on an empty string.
     *
     * The four fee strings must be set and numeric before a Done in ADDRESS_DIALOG, since each one
     * goes through Double.parseDouble there.
     */
    String kddynamicTableNumberString = "0.0",kdamountStr = "0.0",courierdynamicTableNumberString = "",courieramountStr = "",innovationFeeString = "",invoationdynamicTableNumberString = "0.0";
    /**
     * tokenString is the text hashed for the gateway token, and getTokenString the token read back
     * from the gateway reply. responseString is the backup reply slot of CreateBACKUPAsyncTask;
     * ChequeReplaceAsyncTask declares its own field of that name.
     */
    String tokenString = "",getTokenString = "",responseString = "";
    /**
     * amountvalue is cheque plus fees as computed in gotoPaymentGateway and goes into the PDC and
     * cheque entries of the replace request. strtotal_ammount is the same kind of sum, computed
     * when the postponement button is pressed and sent there as ChqAmt.
     */
    double amountvalue = 0.00,strtotal_ammount = 0.00;
    /**
     * Sum of the AMOUNT values returned by ChaqueReplaceAmtAsyncTask. This value, not amountvalue,
     * is the amount sent to the gateway, and zero or less stops the payment.
     */
    double totalAmoutValue = 0.00;
    /**
     * DOMVALUE_L of the chosen reason, sent as sReason in the postponement request; it stays ""
     * until a reason is picked.
     */
    String reason_code = "";
    /**
     * Picked date as month/day/year without zero padding, so month index 2 and day 7 give 3/7/
     * followed by the year. It is sent unchanged as sDate, and the postponement button requires it
     * to be non-empty.
     */
    private String selectedDate = "";
    /**
     * TENANTNUMBER read once in onCreate and used as the partner id inside request bodies.
     */
    String tenantNumber;
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Request codes for startActivityForResult: 1 for the camera and 2 for the gallery; the
     * gateway result uses 1011, written inline.
     */
    static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    private static final int SELECT_PICTURE = 2;


    /**
     * fileSize is the byte length written as a double, so a 2048-byte file gives "2048.0" and an
     * empty or missing one "0.0", the value the upload checks reject. hasFile and noSize record
     * whether the last upload matched an existing name or had no content.
     */
    String fileSize;
    boolean hasFile = false;
    boolean noSize = false;
    String fileName;
    String fileType;
    String imagePath;
    /**
     * Upload data as four-string lists in the order name, type, size, Base64 content; the
     * postponement task reads indexes 0 and 3 of the last one. fileDataList is the list being
     * built, and it is replaced after each upload so the stored copy is not emptied by the next
     * upload.
     */
    List<List<String>> fileList = new ArrayList<List<String>>();
    List<String> fileDataList = new ArrayList<String>();
    /**
     * Display rows for the document list. documentListViews inflates one view per entry, and its
     * remove action deletes the same index here and in fileList.
     */
    List<FileDetailsClass> fileDetailsList = new ArrayList<FileDetailsClass>();
    /**
     * Folder currently listed in LIST_DIALOG; a tapped file's path is this folder plus "/" plus
     * the file name.
     */
    String directoryPath;

    /**
     * Set to true after an upload pass and to false whenever one of the three source buttons is
     * pressed; the postponement button refuses to send until it is true.
     */
    boolean fileUploaded = false;

    /**
     * Parallel lists for LIST_DIALOG. item holds what is shown and path holds the full path at the
     * same position, so a tapped position indexes path directly.
     */
    private List<String> item = null;
    private List<String> path = null;
    private String root = "/sdcard";
    /**
     * Object id read from EV_OBJECT_ID of the postponement reply; a non-empty value shows the
     * success dialog with this number.
     */
    String objetc_ID = "";

    /**
     * Date, reason text and notes captured when the postponement button is pressed. str_Notes must
     * be non-empty when the reason equals Others, compared without regard to case.
     */
    String str_selected_date = "",str_reason = "",str_Notes = "";

    /**
     * Keys naming XML elements and map keys. The parsing code in the tasks writes the same names
     * as string literals.
     */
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

    /**
     * Element names of a BranchAdress node. The branch parsing in AddressAsyncTask reads the same
     * names as literals, including the LOCATION_MAP_UR spelling.
     */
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

    /**
     * Names of the Reason and Return nodes and of the receipt elements.
     */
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
        // If no bitmap is decoded, the compress call below throws, and encodeFileToBase64Binary
        // turns that into its "large file" result. Exceptions inside the try are swallowed and
        // only leave bitmap as last assigned.
        Bitmap bitmap = null;
        try {
            // The argument is resolved through getRealPathFromURI, which parses it as a Uri, and
            // both decodes read the path it returns.
            String realPathFromURI = getRealPathFromURI(imageUri.toString());
            bitmap = BitmapFactory.decodeFile(realPathFromURI);
            // Only images at least 1024 pixels on both sides are decoded again, so an 800x3000
            // image keeps its full size.
            if (bitmap.getWidth() >= 1024 && bitmap.getHeight() >= 1024) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // Each pass decodes the file again with inSampleSize one larger, starting at 2,
                // until one side drops below 1024. A 2048x2048 image decoded at sample size 2 is
                // still 1024 on each side, so the loop goes on.
                while (bitmap.getWidth() >= 1024 && bitmap.getHeight() >= 1024) {
                    options.inSampleSize++;
                    bitmap = BitmapFactory.decodeFile(realPathFromURI, options);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // quality starts at 104 because each pass subtracts 5 before compressing, which makes the
        // first attempt 99, then 94, 89 and so on.
        int quality = 104;
        ByteArrayOutputStream stream;
        // compressedSize is seeded at 40960 so the body runs at least once, and the loop repeats
        // while the output is 40960 bytes or more. If 99 gives 60000 bytes, 94 gives 45000 and 89
        // gives 38000, the loop stops with quality 89.
        for (int compressedSize = 40960; compressedSize >= 40960; compressedSize = stream.toByteArray().length) {
            stream = new ByteArrayOutputStream();
            quality -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        // The image is compressed once more at the quality that passed, into a fresh stream, and
        // that output is what gets encoded.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // Base64.DEFAULT wraps the output with line breaks, whereas the PDF path of the upload
        // uses a non-chunked encoder.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Rebuilds the whole document list from fileDetailsList: one inflated row per entry with
     * document name, file name, size and view and remove actions. It runs after every accepted
     * upload and after every removal, which keeps the rows matching the list.
     */
    private void documentListViews() {
        // Old rows are dropped first; without this each rebuild would append another copy of every
        // row.
        documentListView.removeAllViews();
        for (int k = 0; k < fileDetailsList.size(); k++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.new_service_request_inflater_phase2, null);
            documentNameTextView = (TextView) view.findViewById(R.id.document_name);
            fileNameTextView = (TextView) view.findViewById(R.id.file_name);
            fileSizeTextView = (TextView) view.findViewById(R.id.file_size);
            viewCopyTextView = (ImageView) view.findViewById(R.id.view_copy);
            removeTextView = (TextView) view.findViewById(R.id.remove);
            try {
                documentNameTextView.setText(fileDetailsList.get(k).getDocumentName());
                fileNameTextView.setText(fileDetailsList.get(k).getFileName());
                fileSizeTextView.setText(fileDetailsList.get(k).getFileSize());
                // The row's index is captured for its listeners. Because a removal rebuilds all
                // rows, the indexes are captured afresh and stay aligned with the list.
                final int pos = k;
                viewCopyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(SessionHandler.expired == true){
                            SessionHandler.expired = false;
                        }else{
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            String fileStr = fileDetailsList.get(pos).getFilePath();
                            // The extension is whatever follows the last dot; a path without a dot
                            // yields the whole path, which matches neither test below.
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
                            // When no installed app handles the intent, startActivity throws and
                            // the alert below is shown instead.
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
                        // The same position is removed from the display list and from the upload
                        // data list before the rows are rebuilt.
                        fileDetailsList.remove(pos);
                        fileList.remove(pos);
                        documentListViews();
                    }
                });

            } catch (Exception e) {
                e.getMessage();
            }
            // The row is added even when filling its texts threw, because addView sits outside the
            // try.
            documentListView.addView(view);
        }
    }
    // Lists a folder of the SD card in the file-list dialog: the root and "../" first when below the root
    private void getDir(String dirPath) {
        // Remembered so that a file tapped in this folder gets its full path built from it.
        directoryPath = dirPath;
        item = new ArrayList<String>();
        path = new ArrayList<String>();
        // listFiles returns null for a folder that cannot be read, and the loop guard then lists
        // only the navigation entries.
        File[] files = new File(dirPath).listFiles();
        // Below the root the first two entries are the root itself and "../", whose path is the
        // parent folder. Listing /sdcard/Download shows /sdcard and ../ first, with paths /sdcard
        // and /sdcard, then the folder's own entries.
        if (!dirPath.equals(root)) {
            item.add(root);
            path.add(root);
            item.add("../");
            path.add(new File(dirPath).getParent());
        }
        for (int i = 0; files != null && i < files.length; i++) {
            path.add(files[i].getPath());
            // Folders get a trailing slash in the shown name only; path keeps the plain full path
            // used on click.
            item.add(files[i].getName() + (files[i].isDirectory() ? "/" : ""));
        }
        sdcardListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, item));
    }
    private String encodeFileToBase64Binary(String fileName) {
        // Returns the Base64 JPEG from compressImg, or the marker "large file" when compressImg
        // throws. The upload handler compares with that exact string to report a file that cannot
        // be sent.
        String encodedString = "large file";
            try {
                encodedString = compressImg(fileName);
            } catch (Exception e) {
                return  encodedString;
            }
        return encodedString;
    }

    /**
     * Turns a content Uri into a file system path. The first attempt treats it as a
     * documents-provider Uri whose id has the form type:number, such as image:42, and looks up row
     * 42 in the media store images table. If anything throws, the Uri itself is queried for its
     * DATA column, and a null cursor in either path returns the Uri's own path.
     */
    @SuppressLint("NewApi")
    private String getRealPathFromURI(String contentUri) {
        Uri uri = Uri.parse(contentUri);
        try {
            String docId = null;
            // Before KITKAT docId stays null, so the split throws and the fallback query below is
            // used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                docId = DocumentsContract.getDocumentId(uri);
            }
            String[] splits = docId.split(":");
            String id = splits[1];
            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";

            // Selects the DATA column of the image row whose _ID equals the number taken from the
            // document id.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
            if (cursor == null) {
                return uri.getPath();
            }
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(column[0]);
            String filePath = cursor.getString(columnIndex);
            // The cursor is closed before returning so the query releases its resources once the
            // path is read.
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
    /**
     * Opens the payment gateway for the amount returned by ChaqueReplaceAmtAsyncTask, after
     * recomputing amountvalue for the later replace request. CreateBACKUPAsyncTask calls it once a
     * payment reference exists, and the gateway answer comes back to onActivityResult under
     * request code 1011.
     */
    private void gotoPaymentGateway(){
        String email = prefs.getString("EMAIL", "");
        try {
            // Courier is left out for branch collection. With cheque 1000, replacement 50, courier
            // 20, innovation 2 and knowledge fee 10, amountvalue is 1062 for Collect from Branch
            // and 1082 otherwise. An empty fee string throws here; the catch keeps the earlier
            // amountvalue and the gateway still opens.
            if(addressButton.getText().toString().trim().equals("Collect from Branch")){
                amountvalue = (getAmountValue + Double.parseDouble(replaceamountStr)+ Double.parseDouble(innovationFeeString)+ Double.parseDouble(kdamountStr)) ;
            }else{
                amountvalue =  (getAmountValue + Double.parseDouble(replaceamountStr) + Double.parseDouble(courieramountStr)+Double.parseDouble(innovationFeeString)+ Double.parseDouble(kdamountStr));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only a positive total from the amount rows goes on; zero, as when no rows arrived, shows
        // the cannot-be-processed alert.
        if(totalAmoutValue > 0) {

            // Locale.US fixes the decimal point and two decimals, so 1082 becomes 1082.00 whatever
            // the device locale.
            String getAmountStr = String.format(Locale.US, "%.2f", totalAmoutValue);
            // The token input is the reference, the amount text and a fixed 0.00 joined without
            // separators; reference R1 with 1082.00 gives R11082.000.00, which is then passed to
            // MD5ConvertionClass.md5.
            tokenString = paymentRefnumberString + getAmountStr + "0.00";
            String getMD5Str = MD5ConvertionClass.md5(tokenString);
            // Query string carrying the token, amount, reference, a fixed locale and source value,
            // the resume scheme and server name from resources, and the stored EMAIL. The gateway
            // URL resource is put in front of it when it is passed as paymentInput.
            String keyValue = "token=" + getMD5Str + "&amt=" + getAmountStr + "&ref_no=" + paymentRefnumberString + "&locale=en-US&eservsource=3000&sap-wd-resumeurl=" + getResources().getString(R.string.chequereplace_scheme) + "&email=" + email + "&env=" + getResources().getString(R.string.server);
            String returnvalue = android.util.Base64.encodeToString(keyValue.getBytes(), android.util.Base64.DEFAULT);
            Intent intent = new Intent(CheckReplacemetnActivity.this, PaymentActivity.class);

            intent.putExtra("paymentInput", getString(R.string.PAYMENT_GATEWAY_URL) + keyValue);
            // Request code 1011 is the one onActivityResult checks for the gateway result.
            startActivityForResult(intent, 1011);
        }else{
            DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,"Cheque Replacement@Requested amount cannot be processed.", false);
        }
    }
    /**
     * Shows a date picker that starts today and refuses any date more than 31 days ahead. An
     * accepted date is written to bt_select_date and kept in selectedDate for the postponement
     * request.
     */
    private void selectDate() {

        // A one-element array lets the anonymous listener write the day count, since it can only
        // capture final locals.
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
                    // Today is formatted as MM/dd/yy while the picked date is in M/d/yyyy;
                    // dateDiffrence parses both with MM/dd/yy, which reads a four-digit year as
                    // written. Picking a date 40 days ahead gives 40, which is over 31.
                    DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.getDefault());
                    Date date = new Date();
                    String todatDateStr = dateFormat.format(date);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
                    String Numberofdays2 = dateDiffrence(todatDateStr, selectedDate);
                    Numberofdays[0] = Integer.parseInt(Numberofdays2);
                    // Over 31 days shows the alert and sets selectedDate back to the button's
                    // current text, so the last accepted date stays in force.
                    if (Numberofdays[0] > 31) {
                        DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,"Cheque postponment@Maximum dates can be only 31 days ", false);
                        selectedDate = bt_select_date.getText().toString();
                    } else {
                        bt_select_date.setText(selectedDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, smYear, smMonth, smDay);
        // The minimum is one second before now, so today stays selectable while earlier days are
        // blocked.
        dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dpd.show();
    }
    /**
     * Maps the delivery choice to the code sent as sAddressType, N for New Address and R for
     * Registered Address, with any other text passed on as it stands. It then starts
     * ChaqueReplaceAmtAsyncTask when a network is connected. onCreate calls it once and every
     * address Done calls it again, so the amount rows and total follow the current delivery
     * choice.
     */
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

    /**
     * Returns the whole days from date1 to date2, both read as MM/dd/yy, as a string. The
     * millisecond difference is truncated toward zero, so a date2 fourteen days after date1 gives
     * "14" and an earlier date2 a negative count. A parse failure returns "", which makes
     * Integer.parseInt throw in the date listener, so the date is not shown.
     */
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

    /**
     * Returns the DATA column of the first row for a gallery Uri, which holds the image's file
     * path. managedQuery leaves the cursor to the activity's lifecycle, so it is not closed here.
     */
    public String getPath(Uri uri, Activity activity) {
        Cursor cursor = activity.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Handles results only when RESULT_OK: request code 1 takes the camera file, 2 the gallery
     * pick and 1011 the gateway reply. Any other result code, such as a cancelled camera or
     * gateway screen, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                try {
                    // destination is set when the camera button starts the capture; if it is null
                    // nothing is taken over.
                    if (destination != null) {
                        // Choosing a new file drops all previously uploaded documents and their
                        // upload data, so only files uploaded after this choice will be sent.
                        fileDetailsList.clear();
                        fileList.clear();
                        documentListView.removeAllViews();
                        // Opening the file and closing it at once checks that the camera wrote it.
                        // A missing file throws FileNotFoundException and the path is not taken
                        // over.
                        InputStream inStream = new FileInputStream(destination);
                        inStream.close();
                        BitmapFactory.Options sampleoptions = new BitmapFactory.Options();
                        sampleoptions.inSampleSize = 10;
                        String filePath = destination.getAbsolutePath();
                        // The file name is the text after the last slash. The path shown in
                        // uploadCopyEdit is read back trimmed into absolutePath, which the upload
                        // button uses.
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
            } else if (requestCode == SELECT_PICTURE) {
                // As for the camera, a new gallery pick clears the earlier documents before taking
                // over the picked image's path.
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
                        // The string is split at every "=", and the second piece is decoded as
                        // Base64 into UTF-8 text of the form decision=ACCEPT&req_amount=10.00.
                        String[] responseString = strResponse.split("=");
                        try {
                            ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

                            // Every gateway field is cleared first so that a value from an earlier
                            // attempt cannot be sent with this one.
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
                            // nextToken("&") switches the tokenizer to "&" as its delimiter, so
                            // each token is one key=value pair; the sample text gives
                            // decision=ACCEPT and req_amount=10.00.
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
                                // Each pair is split at "=" into a single-entry map. A pair with
                                // no value throws on the second nextToken and is dropped;
                                // message=a=b yields message with value a, and the lone b is
                                // dropped.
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

                            // All maps are scanned for each known key, so when a key appears twice
                            // the later value wins.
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

                        // An empty decoded text reports the reference as not generated, and an
                        // empty decision does nothing. Otherwise the returned reference must equal
                        // paymentRefnumberString; then ACCEPT sends ChequeReplaceAsyncTask and any
                        // other decision sends UpdateCanceleAsyncTask, each only with a connected
                        // network.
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

    /**
     * Single click handler for the picker buttons, both Next buttons, browse and upload. The view
     * is matched by identity, and the addressButton text decides which address fields are copied
     * before any request.
     */
    @Override
    public void onClick(View v) {

        // While SessionHandler.expired is set, a click on any view does nothing except clear the flag,
        // so exactly one click is absorbed.
        if (SessionHandler.expired) {
            SessionHandler.expired = false;

        } else if (v == addressButton) {
            // Each list-backed picker opens only when its list is non-empty, otherwise a message
            // explains why.
            if (addressList.size() > 0) {
                showDialog(ADDRESS_DIALOG);

            } else {
                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "No Addresses are Available.", false);
            }
        } else if(v == bt_select_date){
            selectDate();
        }
        else if(v == bt_select_reason){

            if (reasonList.size() > 0) {
                showDialog(REASON_DIALOG);

            } else {
                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,
                        "Cheque Replacement" + "@" + "No reasons are Available.", false);
            }
        } else if (v == branch_name_spinner) {
            if (branch_list_items.size() > 0) {
                showDialog(BRANCH_DIALOG);
            } else {
                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "No Branches are Available.", false);
            }
        }

        else if (v == next_button_cr) {
            // Registered Address: the loaded CommAdress values become both the reg_* and
            // selected_* address and the branch fields are emptied, so the backup carries only the
            // registered address. No field is validated in this case.
            if (addressButton.getText().toString().equals("Registered Address")) {
                reg_address_type = addressTypeString;
                reg_address_branchcode = branchCodeString;
                reg_address_name = nameString;
                reg_address_address1 = address1String;
                reg_address_address2 = address2String;
                reg_address_city = cityString;
                reg_address_postalcode = postalcodeString;
                reg_address_phoneNum = phoneString;
                reg_address_workinghrs = workingHoursString;
                reg_address_locationurl = locationMapString;

                collect_from_branch_type = "";
                collect_from_branch_branchcode = "";
                collect_from_branch_name = "";
                collect_from_branch_address1 = "";
                collect_from_branch_address2 = "";
                collect_from_branch_city = "";
                collect_from_branch_postalcode = "";
                collect_from_branch_phoneNum = "";
                collect_from_branch_workinghrs = "";
                collect_from_branch_locationurl = "";

                selected_address_type = reg_address_type;
                selected_address_branchcode = reg_address_branchcode;
                selected_address_name = reg_address_name;
                selected_address_address1 = reg_address_address1;
                selected_address_address2 = reg_address_address2;
                selected_address_city = reg_address_city;
                selected_address_postalcode = reg_address_postalcode;
                selected_address_phoneNum = reg_address_phoneNum;
                selected_address_workinghrs = reg_address_workinghrs;
                selected_address_locationurl = reg_address_locationurl;

                ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                if (netInfo1 != null && netInfo1.isConnected()) {
                    new CreateBACKUPAsyncTask().execute();
                } else {
                    DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "NetworkConnection not available.", false);
                }
            } else if (addressButton.getText().toString().equals("New Address")) {
                // New Address: the typed values are copied before validation, so they are stored
                // even when a check fails. The checks cover name, address2_edit under the Address1
                // message, city, postal code and phone, the five fields starred by the New Address
                // choice; address1_edit is optional.
                reg_address_type = addressTypeString;
                reg_address_branchcode = branchCodeString;
                reg_address_name = name_edit.getText().toString();
                reg_address_address1 = address1_edit.getText().toString();
                reg_address_address2 = address2_edit.getText().toString();
                reg_address_city = city_edit.getText().toString();
                reg_address_postalcode = po_num_edit.getText().toString();
                reg_address_phoneNum = phoneNum_edit.getText().toString();
                reg_address_workinghrs = workingHoursString;
                reg_address_locationurl = locationMapString;

                collect_from_branch_type = "";
                collect_from_branch_branchcode = "";
                collect_from_branch_name = "";
                collect_from_branch_address1 = "";
                collect_from_branch_address2 = "";
                collect_from_branch_city = "";
                collect_from_branch_postalcode = "";
                collect_from_branch_phoneNum = "";
                collect_from_branch_workinghrs = "";
                collect_from_branch_locationurl = "";

                selected_address_type = addressTypeString;
                selected_address_branchcode = branchCodeString;
                selected_address_name = name_edit.getText().toString();
                selected_address_address1 = address1_edit.getText().toString();
                selected_address_address2 = address2_edit.getText().toString();
                selected_address_city = city_edit.getText().toString();
                selected_address_postalcode = po_num_edit.getText().toString();
                selected_address_phoneNum = phoneNum_edit.getText().toString();
                selected_address_workinghrs = workingHoursString;
                selected_address_locationurl = locationMapString;

                if (name_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponmentt" + "@" + "Please enter Name.", false);
                } else if (address2_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponmentt" + "@" + "Please enter Address1.", false);
                } else if (city_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponmentt" + "@" + "Please enter City.", false);
                } else if (po_num_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponmentt" + "@" + "Please enter Postal Code.", false);
                } else if (phoneNum_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponmentt" + "@" + "Please enter Phone Number.", false);
                } else {
                    ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                    if (netInfo1 != null && netInfo1.isConnected()) {
                        new CreateBACKUPAsyncTask().execute();
                    } else {
                        DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponmentt" + "@" + "NetworkConnection not available.", false);
                    }
                }
            } else if (addressButton.getText().toString().equals("Collect from Branch")) {
                // Collect from Branch: the address comes from the branch panel's labels and the
                // type and code from the branch entry. The branch and selected fields get the same
                // values, the registered fields are emptied, and nothing is validated.
                reg_address_type = "";
                reg_address_branchcode = "";
                reg_address_name = "";
                reg_address_address1 = "";
                reg_address_address2 = "";
                reg_address_city = "";
                reg_address_postalcode = "";
                reg_address_phoneNum = "";
                reg_address_workinghrs = "";
                reg_address_locationurl = "";

                collect_from_branch_type = addressType_Bank;
                collect_from_branch_branchcode = branchcode_Bank;
                collect_from_branch_name = branch_name_spinner.getText().toString();
                collect_from_branch_address1 = address1_txt.getText().toString();
                collect_from_branch_address2 = address2_txt.getText().toString();
                collect_from_branch_city = city_txt.getText().toString();
                collect_from_branch_postalcode = pobox_txt.getText().toString();
                collect_from_branch_phoneNum = phone_txt.getText().toString();
                collect_from_branch_workinghrs = working_hours_txt_cr.getText().toString();
                collect_from_branch_locationurl = "";

                selected_address_type = addressType_Bank;
                selected_address_branchcode = branchcode_Bank;
                selected_address_name = branch_name_spinner.getText().toString();
                selected_address_address1 = address1_txt.getText().toString();
                selected_address_address2 = address2_txt.getText().toString();
                selected_address_city = city_txt.getText().toString();
                selected_address_postalcode = pobox_txt.getText().toString();
                selected_address_phoneNum = phone_txt.getText().toString();
                selected_address_workinghrs = working_hours_txt_cr.getText().toString();
                selected_address_locationurl = "";

                ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                if (netInfo1 != null && netInfo1.isConnected()) {
                    new CreateBACKUPAsyncTask().execute();
                } else {
                    DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "NetworkConnection not available.", false);
                }
            }
        } else if (v == next_button_request_cheque) {

            // The postponement amount is cheque plus replacement, courier, innovation and
            // knowledge fees, so 1000, 50, 20, 2 and 10 give 1082.0. If any fee string is empty
            // the parse throws and strtotal_ammount keeps its earlier value, 0.0 at first.
            try {
                strtotal_ammount = getAmountValue + Double.parseDouble(replaceamountStr) + Double.parseDouble(courieramountStr) + Double.parseDouble(innovationFeeString) + Double.parseDouble(kdamountStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (addressButton.getText().toString().equals("Registered Address")) {
                reg_address_type = addressTypeString;
                reg_address_branchcode = branchCodeString;
                reg_address_name = nameString;
                reg_address_address1 = address1String;
                reg_address_address2 = address2String;
                reg_address_city = cityString;
                reg_address_postalcode = postalcodeString;
                reg_address_phoneNum = phoneString;
                reg_address_workinghrs = workingHoursString;
                reg_address_locationurl = locationMapString;

                collect_from_branch_type = "";
                collect_from_branch_branchcode = "";
                collect_from_branch_name = "";
                collect_from_branch_address1 = "";
                collect_from_branch_address2 = "";
                collect_from_branch_city = "";
                collect_from_branch_postalcode = "";
                collect_from_branch_phoneNum = "";
                collect_from_branch_workinghrs = "";
                collect_from_branch_locationurl = "";

                selected_address_type = reg_address_type;
                selected_address_branchcode = reg_address_branchcode;
                selected_address_name = reg_address_name;
                selected_address_address1 = reg_address_address1;
                selected_address_address2 = reg_address_address2;
                selected_address_city = reg_address_city;
                selected_address_postalcode = reg_address_postalcode;
                selected_address_phoneNum = reg_address_phoneNum;
                selected_address_workinghrs = reg_address_workinghrs;
                selected_address_locationurl = reg_address_locationurl;

                // Checks run in order: date picked, reason picked, notes present when the reason
                // is Others, then a file uploaded. The first failing check shows its alert and
                // nothing is sent.
                str_selected_date = selectedDate;
                str_reason = bt_select_reason.getText().toString().trim();
                str_Notes = et_Note.getText().toString().trim();

                if (str_selected_date.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please select Date.", false);
                }
                else if (str_reason.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please select Reason.", false);
                } else if (str_reason.equalsIgnoreCase("Others") && str_Notes.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please enter notes.", false);
                } else if (!fileUploaded) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please upload selected file.", false);
                    fileUploaded = false;
                } else {
                    ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                    if (netInfo1 != null && netInfo1.isConnected()) {
                        new GET_PM_CHEQUE_POSTPONE_Asyntask().execute();
                    } else {
                        DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "NetworkConnection not available.", false);
                    }
                }


            } else if (addressButton.getText().toString().equals("New Address")) {
                // For a new address the four common checks run first, then the five address fields
                // as in the replacement flow.
                reg_address_type = addressTypeString;
                reg_address_branchcode = branchCodeString;
                reg_address_name = name_edit.getText().toString();
                reg_address_address1 = address1_edit.getText().toString();
                reg_address_address2 = address2_edit.getText().toString();
                reg_address_city = city_edit.getText().toString();
                reg_address_postalcode = po_num_edit.getText().toString();
                reg_address_phoneNum = phoneNum_edit.getText().toString();
                reg_address_workinghrs = workingHoursString;
                reg_address_locationurl = locationMapString;

                collect_from_branch_type = "";
                collect_from_branch_branchcode = "";
                collect_from_branch_name = "";
                collect_from_branch_address1 = "";
                collect_from_branch_address2 = "";
                collect_from_branch_city = "";
                collect_from_branch_postalcode = "";
                collect_from_branch_phoneNum = "";
                collect_from_branch_workinghrs = "";
                collect_from_branch_locationurl = "";

                selected_address_type = addressTypeString;
                selected_address_branchcode = branchCodeString;
                selected_address_name = name_edit.getText().toString();
                selected_address_address1 = address1_edit.getText().toString();
                selected_address_address2 = address2_edit.getText().toString();
                selected_address_city = city_edit.getText().toString();
                selected_address_postalcode = po_num_edit.getText().toString();
                selected_address_phoneNum = phoneNum_edit.getText().toString();
                selected_address_workinghrs = workingHoursString;
                selected_address_locationurl = locationMapString;

                str_selected_date = selectedDate;
                str_reason = bt_select_reason.getText().toString().trim();
                str_Notes = et_Note.getText().toString().trim();
                if (str_selected_date.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please select Date.", false);
                } else if (str_reason.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please select Reason.", false);
                } else if (str_reason.equalsIgnoreCase("Others") && str_Notes.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please enter notes.", false);
                }
                else if (!fileUploaded) {
                  DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please upload selected file.", false);
                  fileUploaded = false;
                }
                else if (name_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "Please enter Name.", false);
                } else if (address2_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "Please enter Address1.", false);
                } else if (city_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "Please enter City.", false);
                } else if (po_num_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "Please enter Postal Code.", false);
                } else if (phoneNum_edit.getText().toString().equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "Please enter Phone Number.", false);
                }
                else  {
                    ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                    if (netInfo1 != null && netInfo1.isConnected()) {
                        new GET_PM_CHEQUE_POSTPONE_Asyntask().execute();
                    } else {
                        DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "NetworkConnection not available.", false);
                    }
                }
            } else if (addressButton.getText().toString().equals("Collect from Branch")) {
                // Branch collection has only the four common checks. ChqAmt still includes the
                // courier fee, since the sum above is computed the same way for every choice.
                reg_address_type = "";
                reg_address_branchcode = "";
                reg_address_name = "";
                reg_address_address1 = "";
                reg_address_address2 = "";
                reg_address_city = "";
                reg_address_postalcode = "";
                reg_address_phoneNum = "";
                reg_address_workinghrs = "";
                reg_address_locationurl = "";

                collect_from_branch_type = addressType_Bank;
                collect_from_branch_branchcode = branchcode_Bank;
                collect_from_branch_name = branch_name_spinner.getText().toString();
                collect_from_branch_address1 = address1_txt.getText().toString();
                collect_from_branch_address2 = address2_txt.getText().toString();
                collect_from_branch_city = city_txt.getText().toString();
                collect_from_branch_postalcode = pobox_txt.getText().toString();
                collect_from_branch_phoneNum = phone_txt.getText().toString();
                collect_from_branch_workinghrs = working_hours_txt_cr.getText().toString();
                collect_from_branch_locationurl = "";

                selected_address_type = addressType_Bank;
                selected_address_branchcode = branchcode_Bank;
                selected_address_name = branch_name_spinner.getText().toString();
                selected_address_address1 = address1_txt.getText().toString();
                selected_address_address2 = address2_txt.getText().toString();
                selected_address_city = city_txt.getText().toString();
                selected_address_postalcode = pobox_txt.getText().toString();
                selected_address_phoneNum = phone_txt.getText().toString();
                selected_address_workinghrs = working_hours_txt_cr.getText().toString();
                selected_address_locationurl = "";

                str_selected_date = selectedDate;
                str_reason = bt_select_reason.getText().toString().trim();
                str_Notes = et_Note.getText().toString().trim();
                if (str_selected_date.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please select Date.", false);
                } else if (str_reason.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please select Reason.", false);
                } else if (str_reason.equalsIgnoreCase("Others") && str_Notes.equals("")) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please enter notes.", false);
                }
                else if (!fileUploaded) {
                   DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Postponment" + "@" + "Please upload selected file.", false);
                   fileUploaded = false;
                }
                else  {
                    ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo1 = cm1.getActiveNetworkInfo();
                    if (netInfo1 != null && netInfo1.isConnected()) {
                        new GET_PM_CHEQUE_POSTPONE_Asyntask().execute();
                    } else {
                        DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement" + "@" + "NetworkConnection not available.", false);
                    }
                }
            }
        } else if (v == browseButton) {
            // SELECT_DIALOG opens only when the permission check returns true.
            if (Permissions.checkAndAskForPermissions(CheckReplacemetnActivity.this, Permissions.PermissionsLists.CAM)) {
                showDialog(SELECT_DIALOG);
            }
        } else if (v == uploadButton) {
            // An upload needs a chosen path; the chosen file is then encoded and recorded as one
            // document.
            if (uploadCopyEdit.getText().toString().equals("")) {
                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Check Replacemet@Please select file to upload.", false);
            } else {
                try {

                    // The flags and the working list are reset for this attempt. Clearing
                    // fileDataList does not touch a list stored by an earlier upload, because that
                    // one was replaced right after being stored.
                    hasFile = false;
                    noSize = false;
                    fileDataList.clear();
                    // The type is the text after the last dot, compared case-sensitively, so a.pdf
                    // is sent raw while a.PDF goes through the image branch.
                    int pos = absolutePath.lastIndexOf(".");

                    fileName = selectedFileName;
                    fileType = absolutePath.substring(pos + 1);
                    // The size is measured from the path itself, so a missing file gives 0 and is
                    // treated as empty.
                    fileSize = String.valueOf((double) new File(absolutePath).length());
                    // The image encoder runs first for every type. For a PDF its result is thrown
                    // away; for other files it decides whether the file counts as too large.
                    fileContent = encodeFileToBase64Binary(absolutePath);
                    if (fileType.equals("pdf")) {
                        fileContent = "";
                        File file = new File(absolutePath);
                        try {
                            // A PDF is read into a byte array sized to the file's length and
                            // encoded without line breaks.
                            FileInputStream fileInputStream = new FileInputStream(file);
                            byte[] bytes = new byte[(int) file.length()];
                            fileInputStream.read(bytes);
                            fileInputStream.close();
                            fileContent = new String(com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64.encodeBase64(bytes));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        fileDataList.add(fileName);
                        fileDataList.add(fileType);
                        fileDataList.add(fileSize);
                        fileDataList.add(fileContent);
                        // contains compares lists element by element, so an identical name, type,
                        // size and content is not stored twice, and zero-size files are never
                        // stored.
                        if (!fileList.contains(fileDataList) && !fileSize.equals("0.0")) {
                            fileList.add(fileDataList);
                        }

                        FileDetailsClass fdc = new FileDetailsClass();
                        fdc.setFileName(fileName);
                        // A new list replaces fileDataList so the one just stored in fileList is
                        // not emptied by the next upload's clear.
                        fileDataList = new ArrayList<String>();
                        fdc.setFileSize(fileSize);
                        fdc.setViewCopy("View Document");
                        fdc.setRemove("Remove");
                        fdc.setFilePath(absolutePath);
                        // With rows present, the new name is compared to each row in turn. A
                        // matching name stops with hasFile; otherwise an empty new file stops at
                        // the first row with noSize. Only when neither is set is the row added and
                        // the list rebuilt.
                        if (fileDetailsList.size() != 0) {

                            for (int i = 0; i < fileDetailsList.size(); i++) {

                                String first = fileDetailsList.get(i).getFileName();
                                String second = fdc.getFileName();
                                String filesize = fdc.getFileSize();

                                if (first.equals(second)) {
                                    hasFile = true;
                                    break;
                                } else if (filesize.equals("0.0")) {
                                    noSize = true;
                                    break;
                                }
                            }
                            if (!hasFile) {
                                if (!noSize) {
                                    fileDetailsList.add(fdc);
                                    documentListViews();
                                } else if (noSize) {
                                    DialogClass
                                            .createDAlertDialog(CheckReplacemetnActivity.this,
                                                    "Check Replacemet@Uploaded file has no Content. Please select another file to upload.",
                                                    false);
                                }
                            } else if (hasFile) {
                                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Check Replacemet@File already uploaded.", false);
                            }
                        } else if (fdc.getFileSize().equals("0.0")) {
                            // With no rows yet, a zero-size file is refused and any other file is
                            // added as the first row.
                            DialogClass
                                    .createDAlertDialog(CheckReplacemetnActivity.this,
                                            "Check Replacemet@Uploaded file has no Content. Please select another file to upload.",
                                            false);
                        } else {
                            fileDetailsList.add(fdc);
                            documentListViews();
                        }
                        // The path field is cleared and fileUploaded is set after this branch,
                        // whichever of its messages was shown.
                        uploadCopyEdit.setText("");
                        fileUploaded = true;

                    } else if (!fileContent.equals("large file")) {
                        // For non-PDF files, any result other than the "large file" marker means
                        // compression worked; the same steps as the PDF branch then store and list
                        // the Base64 JPEG.
                        fileContent = encodeFileToBase64Binary(absolutePath);
                        fileDataList.add(fileName);
                        fileDataList.add(fileType);
                        fileDataList.add(fileSize);
                        fileDataList.add(fileContent);
                        if (!fileList.contains(fileDataList) && !fileSize.equals("0.0")) {
                            fileList.add(fileDataList);
                        }

                        FileDetailsClass fdc = new FileDetailsClass();
                        fdc.setFileName(fileName);
                        fileDataList = new ArrayList<String>();
                        fdc.setFileSize(fileSize);
                        fdc.setViewCopy("View Document");
                        fdc.setRemove("Remove");
                        fdc.setFilePath(absolutePath);
                        if (fileDetailsList.size() != 0) {

                            for (int i = 0; i < fileDetailsList.size(); i++) {

                                String first = fileDetailsList.get(i).getFileName();
                                String second = fdc.getFileName();
                                String filesize = fdc.getFileSize();

                                if (first.equals(second)) {
                                    hasFile = true;
                                    break;
                                } else if (filesize.equals("0.0")) {
                                    noSize = true;
                                    break;
                                }
                            }
                            if (!hasFile) {
                                if (!noSize) {
                                    fileDetailsList.add(fdc);
                                    documentListViews();
                                } else if (noSize) {
                                    DialogClass
                                            .createDAlertDialog(CheckReplacemetnActivity.this,
                                                    "Check Replacemet@Uploaded file has no Content. Please select another file to upload.",
                                                    false);
                                }
                            } else if (hasFile) {
                                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Check Replacemet@File already uploaded.", false);
                            }
                        } else if (fdc.getFileSize().equals("0.0")) {
                            DialogClass
                                    .createDAlertDialog(CheckReplacemetnActivity.this,
                                            "Check Replacemet@Uploaded file has no Content. Please select another file to upload.",
                                            false);
                        } else {
                            fileDetailsList.add(fdc);
                            documentListViews();
                        }
                        uploadCopyEdit.setText("");
                        fileUploaded = true;

                    } else {
                        // A file that could not be compressed is not recorded; the path is cleared
                        // and fileUploaded keeps its current value.
                        DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,
                                "Check Replacemet@File is too large to upload.", false);
                        uploadCopyEdit.setText("");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Builds the screen: footer navigation, dates and number format, list resets, mode from the
	 * postpone extra, view binding and the first cheque's details, then starts AddressAsyncTask
	 * and the amount request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_replacement_layout_phase2);
		// The screen runs full screen; each dialog sets the same flag on its own window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		arrowUpImgViewId = (ImageView) findViewById(R.id.arrowUpImgViewId);
		footerLayoutId = (LinearLayout) findViewById(R.id.footerLayoutId);
		// Footer entries come in pairs, a layout and its image, each starting the same screen with
		// FLAG_ACTIVITY_CLEAR_TOP and a login extra; the search pair passes yes@FindPropert
		// instead of yes.
		final LinearLayout accountBtnLayout = (LinearLayout) findViewById(R.id.accountBtnLayout);
		accountBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						TransactionsScreenActivity.class);
				in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in1.putExtra("login", "yes");
				 startActivity(in1);

			}
		});

		final ImageView accountImage = (ImageView) findViewById(R.id.accountImage);
		accountImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						TransactionsScreenActivity.class);
				in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in1.putExtra("login", "yes");
				 startActivity(in1);
				
			}
		});
		
		final LinearLayout searchBtnLayout = (LinearLayout) findViewById(R.id.searchBtnLayout);
		searchBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
					public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						PropertySearchScreenActivityNEW.class);
						in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in1.putExtra("login", "yes@FindPropert");
						startActivity(in1);
		
					}
				});
		
		final ImageView searchImage = (ImageView) findViewById(R.id.searchImage);
		searchImage.setOnClickListener(new View.OnClickListener() {
			@Override
					public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						PropertySearchScreenActivityNEW.class);
						in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in1.putExtra("login", "yes@FindPropert");
						startActivity(in1);
		
					}
				});
		
		final LinearLayout eService_BtnLayout = (LinearLayout) findViewById(R.id.eService_BtnLayout);
		eService_BtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						NewServiceRequestScreenActivity.class);
				in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in1.putExtra("login", "yes");
				startActivity(in1);
				
			}
		});
		
		final ImageView eService_Image = (ImageView) findViewById(R.id.eService_Image);
		eService_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						NewServiceRequestScreenActivity.class);
				in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in1.putExtra("login", "yes");
				startActivity(in1);
				
			}
		});
		
		final LinearLayout profileBtnLayout = (LinearLayout) findViewById(R.id.profileBtnLayout);
		profileBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						ProfileScreenActivity.class);
				in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in1.putExtra("login", "yes");
				startActivity(in1);
		
					}
				});
		
		final ImageView profileImage = (ImageView) findViewById(R.id.profileImage);
		profileImage.setOnClickListener(new View.OnClickListener() {
			@Override
					public void onClick(View v) {
				Intent in1 = new Intent(getApplicationContext(),
						ProfileScreenActivity.class);
						in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in1.putExtra("login", "yes");
						startActivity(in1);
		
					}
				});

		// SessionHandler.expired is reset to false each time this screen is created.
		SessionHandler.expired=false;

		// These fields refer to PaymentScreenActivity's static lists, so the cheque chosen there
		// is the one shown and requested here.
		checked_cheque_list = PaymentScreenActivity.checked_list;
		getChequeDetailsList = PaymentScreenActivity.chequeDetailsList;
		selectedPosition = PaymentScreenActivity.selected_position;

		// Today's date is built once here and reused by every request made from this screen.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR), monthOfYear = c.get(Calendar.MONTH), day = c.get(Calendar.DAY_OF_MONTH);
		String month_str = String.valueOf(monthOfYear + 1).trim();
		String day_str = String.valueOf(day).trim();
		if (month_str.length() == 1) {
			month_str = "0" + month_str;
		}
		if (day_str.length() == 1) {
			day_str = "0" + day_str;
		}
		dateString = year + "-" + month_str + "-" + day_str;
		dateStringCancel = year + month_str + day_str;

		numberFormat = NumberFormat.getInstance();
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumIntegerDigits(1);
		numberFormat.setMaximumIntegerDigits(10);
		numberFormat.setGroupingUsed(true);

		// The static lists outlive earlier instances, so they are emptied before this screen loads
		// its own data. branch_list_items is not emptied here, only when AddressAsyncTask receives
		// branches.
		branchesList.clear();
		return_list_items.clear();
		addressList.clear();
		results_list_items.clear();
		update_list_items.clear();
		reasonList.clear();
		reason_list_items.clear();
		
		addressList.add("Registered Address");
		addressList.add("New Address");
		
		// Credentials and the tenant number come from the obscured login preferences.
		prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES",MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");

		SOAP_ACTION_ADDRESS = "http://tempuri.org/" + METHOD_NAME_ADDRESS;
		SOAP_ACTION_REPLACE_CHEQUE = "http://tempuri.org/" + METHOD_NAME_CHEQUE_REPLACE;
		SOAP_ACTION_PAYMENT_NO_GENERATE = "http://tempuri.org/" + METHOD_NAME_PAYMENT_NO_GENERATE;
		SOAP_ACTION_GET_TEXT = "http://tempuri.org/" + METHOD_NAME_GET_TEXT;
		SOAP_ACTION_GET_Dyn_Table_Info = "http://tempuri.org/" + METHOD_NAME_GET_Dyn_Table_Info;
		SOAP_ACTION_GET_Post_Activity_Amount = "http://tempuri.org/" + METHOD_NAME_GET_Post_Activity_Amount;
		SOAP_ACTION_CREATE_BACKUP = "http://tempuri.org/" + METHOD_NAME_CREATE_BACKUP;
		SOAP_ACTION_UPDATE_PAYMENT_CONFIRM = "http://tempuri.org/" + METHOD_NAME_UPDATE_PAYMENT_CONFIRM;
		SOAP_ACTION_UPDATE_CANCELLED_REQUEST = "http://tempuri.org/" + METHOD_NAME_UPDATE_CANCELLED_REQUEST;

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.backarrow_new);

		TextView toollbar_title = (TextView) findViewById(R.id.toollbar_title);
        toollbar_title.setText(R.string.payments_header_text);

		TextView toollbar_right_tv = (TextView) findViewById(R.id.toollbar_right_tv);
		toollbar_right_tv.setVisibility(View.GONE);

			Bundle bundle = getIntent().getExtras();
			cheque_postpone = bundle.getBoolean("postpone");

		ll_Postponment_view = (LinearLayout)findViewById(R.id.ll_cheque_postponement_view);

		et_Note = (EditText)findViewById(R.id.et_note);

		browseButton = (TextView)findViewById(R.id.browseBtn);
		browseButton.setOnClickListener(this);
		uploadButton = (TextView)findViewById(R.id.uploadBtn);
		uploadButton.setOnClickListener(this);
		uploadButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		browseButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		documentListView = (LinearLayout) findViewById(R.id.listview_details);

		//For fixing listview scroll convert into touch listener
		documentListView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Asking the parent not to intercept lets the document list take vertical drags
				// inside the outer scroll container; returning false leaves normal touch handling
				// to continue.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		uploadCopyEdit = (TextView) findViewById(R.id.uploadCopyEdit);
		uploadCopyEdit.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		namestarTextView = (TextView) findViewById(R.id.name_star);
		addr1starTextView = (TextView) findViewById(R.id.addr1_star);
		addr2starTextView = (TextView) findViewById(R.id.addr2_star);
		citystarTextView = (TextView) findViewById(R.id.city_star);
		postartTextView = (TextView) findViewById(R.id.po_star);
		phonestarTextView = (TextView) findViewById(R.id.phone_star);

		// The required-field stars start hidden because Registered Address is the initial choice.
		namestarTextView.setVisibility(View.GONE);
		addr1starTextView.setVisibility(View.GONE);
		addr2starTextView.setVisibility(View.GONE);
		citystarTextView.setVisibility(View.GONE);
		postartTextView.setVisibility(View.GONE);
		phonestarTextView.setVisibility(View.GONE);
		
		next_button_cr = (Button) findViewById(R.id.next_button_cr);
		next_button_cr.setOnClickListener(this);

		next_button_request_cheque = (Button) findViewById(R.id.next_button_request_cheque);
		next_button_request_cheque.setOnClickListener(this);

		if(cheque_postpone){
			ll_Postponment_view.setVisibility(View.VISIBLE);
			next_button_request_cheque.setVisibility(View.VISIBLE);
			next_button_cr.setVisibility(View.GONE);
		}else{
			ll_Postponment_view.setVisibility(View.GONE);
			next_button_request_cheque.setVisibility(View.GONE);
			next_button_cr.setVisibility(View.VISIBLE);
		}

		contract_no_cr = (TextView) findViewById(R.id.contract_no_cr);
		check_no_cr = (TextView) findViewById(R.id.check_no_cr);
		bank_name_cr = (TextView) findViewById(R.id.bank_name_cr);
		account_no_cr = (TextView) findViewById(R.id.account_no_cr);
		check_date_cr = (TextView) findViewById(R.id.check_date_cr);
		check_amount_cr = (TextView) findViewById(R.id.check_amount_cr);
		check_amount_cr1 = (TextView) findViewById(R.id.cheque_amount_cr);
		status_cr = (TextView) findViewById(R.id.status_cr);
		total_amount_cr = (TextView) findViewById(R.id.total_cr);
		replacefee_cr = (TextView) findViewById(R.id.cheque_replacement_fee_cr);
		kdfee_cr = (TextView) findViewById(R.id.knowledge_dirham_cr);
		innovation_cr = (TextView) findViewById(R.id.cheque_innovation_fee_cr);

		contract_no_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_no_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		bank_name_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		account_no_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_date_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_amount_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_amount_cr1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		status_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		total_amount_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		replacefee_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		kdfee_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		innovation_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		contract_no_cr_label = (TextView) findViewById(R.id.contract_no_cr_label);
		check_no_cr_label = (TextView) findViewById(R.id.check_no_cr_label);
		bank_name_cr_label = (TextView) findViewById(R.id.bank_name_cr_label);
		account_no_cr_label = (TextView) findViewById(R.id.account_no_cr_label);
		check_date_cr_label = (TextView) findViewById(R.id.check_date_cr_label);
		check_amount_cr_label = (TextView) findViewById(R.id.check_amount_cr_label);
		check_amount_cr1_label = (TextView) findViewById(R.id.cheque_amount_cr_label);
		status_cr_label = (TextView) findViewById(R.id.status_cr_label);
		total_amount_cr_label = (TextView) findViewById(R.id.total_cr_label);
		replacefee_cr_label = (TextView) findViewById(R.id.cheque_replacement_fee_cr_label);
		kdfee_cr_label = (TextView) findViewById(R.id.knowledge_dirham_cr_label);
		innovation_cr_label = (TextView) findViewById(R.id.cheque_innovation_fee_cr_label);

		contract_no_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_no_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		bank_name_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		account_no_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_date_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_amount_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		check_amount_cr1_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		status_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		total_amount_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		replacefee_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		kdfee_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		innovation_cr_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		name_edit = (EditText) findViewById(R.id.name_et_crr);
		address1_edit = (EditText) findViewById(R.id.address1_et_cr);
		address2_edit = (EditText) findViewById(R.id.address2_et_cr);
		city_edit = (EditText) findViewById(R.id.city_et_cr);
		po_num_edit = (EditText) findViewById(R.id.pobox_et_cr);
		phoneNum_edit = (EditText) findViewById(R.id.phonenum_et_cr);

		name_edit.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		address1_edit.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		bank_name_cr.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		city_edit.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		po_num_edit.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		phoneNum_edit.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		reg_name_tv = (TextView) findViewById(R.id.reg_name_tv);
		reg_address1_tv = (TextView) findViewById(R.id.reg_address1_tv);
		reg_address2_tv = (TextView) findViewById(R.id.reg_address2_tv);
		reg_city_tv = (TextView) findViewById(R.id.reg_city_tv);
		reg_pobox_tv = (TextView) findViewById(R.id.reg_pobox_tv);
		reg_phone_tv = (TextView) findViewById(R.id.reg_phone_tv);

		reg_name_tv_label = (TextView) findViewById(R.id.reg_name_tv_label);
		reg_address1_tv_label = (TextView) findViewById(R.id.reg_address1_tv_label);
		reg_address2_tv_label = (TextView) findViewById(R.id.reg_address2_tv_label);
		reg_city_tv_label = (TextView) findViewById(R.id.reg_city_tv_label);
		reg_pobox_tv_label = (TextView) findViewById(R.id.reg_pobox_tv_label);
		reg_phone_tv_label = (TextView) findViewById(R.id.reg_phone_tv_label);

		reg_name_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_address1_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_city_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_pobox_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_phone_tv.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		reg_name_tv_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_address1_tv_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_city_tv_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_pobox_tv_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		reg_phone_tv_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		// The edits start disabled and receive the registered values once AddressAsyncTask
		// finishes.
		name_edit.setEnabled(false);
		address1_edit.setEnabled(false);
		address2_edit.setEnabled(false);
		city_edit.setEnabled(false);
		po_num_edit.setEnabled(false);
		phoneNum_edit.setEnabled(false);

		branch_name_spinner = (Button) findViewById(R.id.branch_name_spinner);
		branch_name_spinner.setOnClickListener(this);

		addressButton = (Button) findViewById(R.id.select_address_spinner_cr);
		addressButton.setOnClickListener(this);

		bt_select_reason = (Button) findViewById(R.id.bt_select_reason);
		bt_select_reason.setOnClickListener(this);

		bt_select_date = (Button) findViewById(R.id.bt_select_date);
		bt_select_date.setOnClickListener(this);

		address1_txt = (TextView) findViewById(R.id.address1_text_cr);
		address2_txt = (TextView) findViewById(R.id.address2_text_cr);
		city_txt = (TextView) findViewById(R.id.city_text_cr);
		pobox_txt = (TextView) findViewById(R.id.pobox_text_cr);
		phone_txt = (TextView) findViewById(R.id.phone_text_cr);

		address1_txt_label = (TextView) findViewById(R.id.address1_text_cr_label);
		address2_txt_label = (TextView) findViewById(R.id.address2_text_cr_label);
		city_txt_label = (TextView) findViewById(R.id.city_text_cr_label);
		pobox_txt_label = (TextView) findViewById(R.id.pobox_text_cr_label);
		phone_txt_label = (TextView) findViewById(R.id.phone_text_cr_label);

		address1_txt_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		address2_txt_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		city_txt_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		pobox_txt_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		phone_txt_label.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		branch_name_spinner.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		branch_name_spinner.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		addressButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		address1_txt.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		address2_txt.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		city_txt.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		pobox_txt.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		phone_txt.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		bt_select_reason.setTypeface(CommonFunction.font(this, "akrobat_bold"));
		bt_select_date.setTypeface(CommonFunction.font(this, "akrobat_bold"));

		working_hours_txt_cr = (TextView) findViewById(R.id.working_hours_txt_cr);
		// Default note in the working hours label. Choosing a branch replaces it with that
		// branch's hours, and the other two choices set it back.
		working_hours_txt_cr.setText("Courier applicable only for UAE");
		
		registered_addrlayout = (TableLayout)findViewById(R.id.registered_addrlayout);
        new_addrlayout = (TableLayout)findViewById(R.id.new_addrlayout);
        branch_address_layout_cr = (TableLayout)findViewById(R.id.branch_address_layout_cr);
        
        new_addrlayout.setVisibility(View.GONE);
        branch_address_layout_cr.setVisibility(View.GONE);
        registered_addrlayout.setVisibility(View.VISIBLE);


		// The details are shown only when at least one cheque was loaded, always from the index
		// stored first in checked_cheque_list. getAmountValue is parsed here once and reused by
		// every total.
		if(getChequeDetailsList.size()!=0) {
			getAmountValue = Double.parseDouble(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckAmount());

				contract_no_cr.setText(getChequeDetailsList.get(checked_cheque_list.get(0)).getContactNumber());
				check_no_cr.setText(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckNumber());
				bank_name_cr.setText(getChequeDetailsList.get(checked_cheque_list.get(0)).getBankName());
				account_no_cr.setText(getChequeDetailsList.get(checked_cheque_list.get(0)).getBankAccountNumber());
				check_date_cr.setText(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckDate());
				check_amount_cr.setText(numberFormat.format(getAmountValue));
				status_cr.setText(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckStatus());

				check_amount_cr1.setText(numberFormat.format(getAmountValue));

				interNo_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getInterNo();
				routeNumber_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getRouteNumber();
				currency_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getCurrency();
				bukrs_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getBukrs();
				replaceFlag_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getReplaceFlag();
				selcect_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getSelcect();
				selectReadOnly_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getSelectReadOnly();
				objectId_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getObjectId();
				noSrX_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getNoSrX();
				noSrText_Str = getChequeDetailsList.get(checked_cheque_list.get(0)).getNoSrText();
				ContractNumberFull_str = getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr();
		}

		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		// Address and fee data are requested only with a connected network; otherwise reasonList
		// stays empty and the reason picker reports that no reasons are available.
		if (activeNetwork != null && activeNetwork.isConnected()) {
			new AddressAsyncTask().execute();
		} else {
			DialogClass.createDAlertDialog(CheckReplacemetnActivity.this,
					"Cheque Replacement@NetworkConnection not available.", false);
		}

		// The amount list exists before chequeReplaceMentMethod starts its task. On API 11 and
		// later execute() queues tasks on one serial executor, so when both are started this
		// request's background work runs after AddressAsyncTask's.
		chqAmtRecycleView = (RecyclerView) findViewById(R.id.chequeDetailsRecycleView);
		chequeAmtList = new ArrayList<>();
		chequeReplaceMentMethod();

	}

    /**
     * Besides the three list pickers and SELECT_DIALOG, builds LIST_DIALOG, the SD-card browser,
     * which reuses custom_spinner with Done hidden. Every dismissal path here calls removeDialog,
     * so each showDialog builds a fresh dialog that reflects lists loaded since. Unknown ids
     * return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case ADDRESS_DIALOG:
                addressDialog = new Dialog(this);
                addressDialog.setCancelable(true);
                addressDialog.setCanceledOnTouchOutside(true);
                addressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                addressDialog.setContentView(R.layout.custom_spinner);
                addressDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final ListView listView = (ListView) addressDialog.findViewById(R.id.spinnerListview);
                final Button doneBtn = (Button) addressDialog.findViewById(R.id.doneBtn);

                ArrayAdapter mArrayAdapter1 = new ArrayAdapter(this, R.layout.simple_list_item_single_choice, addressList);
                listView.setAdapter(mArrayAdapter1);
                // The row chosen last time is checked again on the new dialog.
                listView.setItemChecked(addressSelectedPosition, true);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // While SessionHandler.expired is set, a click only clears it and does nothing
                        // else. The same guard is used on the other lists and buttons here.
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        addressSelectedPosition = i;
                    }
                });

                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        listView.setItemChecked(addressSelectedPosition, true);
                        // The selected row's text becomes the button text, which the comparisons
                        // below and all later code read.
                        addressButton.setText(listView.getItemAtPosition(addressSelectedPosition).toString());

                        if (addressButton.getText().toString().trim().equals("Registered Address")) {
                            name_edit.setEnabled(false);
                            address1_edit.setEnabled(false);
                            address2_edit.setEnabled(false);
                            city_edit.setEnabled(false);
                            po_num_edit.setEnabled(false);
                            phoneNum_edit.setEnabled(false);

                            name_edit.setText(nameString);
                            address1_edit.setText(address1String);
                            address2_edit.setText(address2String);
                            city_edit.setText(cityString);
                            po_num_edit.setText(postalcodeString);
                            phoneNum_edit.setText(phoneString);

                            // Fees are shown only when all four fee strings are non-empty, and the
                            // shown replacement fee includes courier. With replacement 50, courier
                            // 20, innovation 2, knowledge 10 and cheque 1000, the labels read
                            // 70.00, 10.00 and 2.00, and the total 1,082.00.
                            if(replaceamountStr.length() != 0 && innovationFeeString.length() != 0 && courieramountStr.length() != 0 && kdamountStr.length() != 0){
                            replacefee_cr.setText(numberFormat.format(Double.parseDouble(replaceamountStr) + Double.parseDouble(courieramountStr)));
                            kdfee_cr.setText("" + numberFormat.format(Double.parseDouble(kdamountStr)));
                            innovation_cr.setText("" + numberFormat.format(Double.parseDouble(innovationFeeString)));
                            total_amount_cr.setText("" + numberFormat.format(getAmountValue + Double.parseDouble(replaceamountStr) +
                                    Double.parseDouble(innovationFeeString)
                                    + Double.parseDouble(courieramountStr) + Double.parseDouble(kdamountStr)));
                            }
                            working_hours_txt_cr.setVisibility(View.VISIBLE);
                            working_hours_txt_cr.setText("Courier applicable only for UAE");

                            new_addrlayout.setVisibility(View.GONE);
                            branch_address_layout_cr.setVisibility(View.GONE);
                            registered_addrlayout.setVisibility(View.VISIBLE);

                            namestarTextView.setVisibility(View.GONE);
                            addr1starTextView.setVisibility(View.GONE);
                            addr2starTextView.setVisibility(View.GONE);
                            citystarTextView.setVisibility(View.GONE);
                            postartTextView.setVisibility(View.GONE);
                            phonestarTextView.setVisibility(View.GONE);
                        } else if (addressButton.getText().toString().trim().equals("New Address")) {

                            // New Address empties and enables the edits for typing, then shows the
                            // same fee labels as the registered choice.
                            name_edit.setEnabled(true);
                            address1_edit.setEnabled(true);
                            address2_edit.setEnabled(true);
                            city_edit.setEnabled(true);
                            po_num_edit.setEnabled(true);
                            phoneNum_edit.setEnabled(true);

                            name_edit.setText("");
                            address1_edit.setText("");
                            address2_edit.setText("");
                            city_edit.setText("");
                            po_num_edit.setText("");
                            phoneNum_edit.setText("");

                            if(replaceamountStr.length() != 0 && innovationFeeString.length() != 0 && courieramountStr.length() != 0 && kdamountStr.length() != 0){
                            replacefee_cr.setText(numberFormat.format(Double.parseDouble(replaceamountStr) +
                                    Double.parseDouble(courieramountStr)));
                            kdfee_cr.setText("" + numberFormat.format(Double.parseDouble(kdamountStr)));
                            innovation_cr.setText("" + numberFormat.format(Double.parseDouble(innovationFeeString)));
                            total_amount_cr.setText("" + numberFormat.format(getAmountValue + Double.parseDouble(replaceamountStr)
                                    + Double.parseDouble(innovationFeeString)
                                    + Double.parseDouble(courieramountStr) + Double.parseDouble(kdamountStr)));
                            }

                            working_hours_txt_cr.setText("Courier applicable only for UAE");
                            working_hours_txt_cr.setVisibility(View.VISIBLE);
                            new_addrlayout.setVisibility(View.VISIBLE);
                            branch_address_layout_cr.setVisibility(View.GONE);
                            registered_addrlayout.setVisibility(View.GONE);

                            // Stars mark the five fields checked on Next; address 1 gets no star
                            // and is not checked.
                            namestarTextView.setVisibility(View.VISIBLE);
                            addr2starTextView.setVisibility(View.VISIBLE);
                            citystarTextView.setVisibility(View.VISIBLE);
                            postartTextView.setVisibility(View.VISIBLE);
                            phonestarTextView.setVisibility(View.VISIBLE);
                        } else if (addressButton.getText().toString().trim().equals("Collect from Branch")) {

                            // Collect from Branch shows the branch panel, preselects the first
                            // branch and leaves the courier charge out of the fees.
                            working_hours_txt_cr.setVisibility(View.VISIBLE);
                            new_addrlayout.setVisibility(View.GONE);
                            registered_addrlayout.setVisibility(View.GONE);
                            branch_address_layout_cr.setVisibility(View.VISIBLE);

                            if (branchesList.size() > 0) {
                                branch_name_spinner.setText("" + branchesList.get(0).toString());
                                new DuplicateHashMap();
                                Map listHashMap = CheckReplacemetnActivity.this.listHashMap;
                                List<String> temp_String = new ArrayList<String>();
                                temp_String.clear();

                                // All entries are scanned and the list of the entry whose key
                                // equals the shown branch name is kept; if several match, the last
                                // one wins.
                                Set<?> set = listHashMap.entrySet();
                                // Get an iterator
                                Iterator<?> i = set.iterator();
                                // Keep the details of the branch whose name is shown
                                while (i.hasNext()) {
                                    Map.Entry me = (Map.Entry) i.next();
                                    if (branch_name_spinner.getText().toString().equals("" + me.getKey().toString())) {
                                        temp_String = (List<String>) me.getValue();
                                    }
                                }

                                // Indexes follow the order AddressAsyncTask stores: 1 to 6 are the
                                // two address lines, city, postal code, phone and hours, 8 the
                                // address type and 9 the branch code.
                                address1_txt.setText(temp_String.get(1).toString());
                                address2_txt.setText(temp_String.get(2).toString());
                                city_txt.setText(temp_String.get(3).toString());
                                pobox_txt.setText(temp_String.get(4).toString());
                                phone_txt.setText(temp_String.get(5).toString());
                                working_hours_txt_cr.setText(temp_String.get(6).toString());
                                addressType_Bank = temp_String.get(8).toString();
                                branchcode_Bank = temp_String.get(9).toString();

                                // Totals here leave courier out, so cheque 1000 with replacement
                                // 50, innovation 2 and knowledge 10 shows 1,062.00.
                                replacefee_cr.setText(numberFormat.format(Double.parseDouble(replaceamountStr)));
                                kdfee_cr.setText("" + numberFormat.format(Double.parseDouble(kdamountStr)));
                                innovation_cr.setText("" + numberFormat.format(Double.parseDouble(innovationFeeString)));
                                total_amount_cr.setText("" + numberFormat.format(getAmountValue + Double.parseDouble(replaceamountStr) +
                                        Double.parseDouble(innovationFeeString) + Double.parseDouble(kdamountStr)));
                            } else {
                                // Without branches the panel keeps its earlier texts and only the
                                // fee labels are updated.
                                replacefee_cr.setText(numberFormat.format(Double.parseDouble(replaceamountStr)));
                                kdfee_cr.setText("" + numberFormat.format(Double.parseDouble(kdamountStr)));
                                innovation_cr.setText("" + numberFormat.format(Double.parseDouble(innovationFeeString)));
                                total_amount_cr.setText("" + numberFormat.format(getAmountValue + Double.parseDouble(replaceamountStr)
                                        + Double.parseDouble(innovationFeeString) + Double.parseDouble(kdamountStr)));

                            }

                        }

                        // The amount rows are requested again for the new delivery code before the
                        // dialog is removed.
                        chequeReplaceMentMethod();
                        addressDialog.dismiss();
                        // removeDialog discards the instance so the next showDialog builds it
                        // afresh.
                        removeDialog(ADDRESS_DIALOG);

                    }
                });

                addressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dia) {
                        addressDialog.dismiss();
                        removeDialog(ADDRESS_DIALOG);
                    }
                });

                return addressDialog;
            case BRANCH_DIALOG:
                branchDialog = new Dialog(this);
                branchDialog.setCancelable(true);
                branchDialog.setCanceledOnTouchOutside(true);
                branchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                branchDialog.setContentView(R.layout.custom_spinner);
                branchDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final ListView listView2 = (ListView) branchDialog.findViewById(R.id.spinnerListview);
                final Button doneBtn2 = (Button) branchDialog.findViewById(R.id.doneBtn);

                ArrayAdapter mArrayAdapter2 = new ArrayAdapter(this, R.layout.simple_list_item_single_choice, branchesList);
                listView2.setAdapter(mArrayAdapter2);
                listView2.setItemChecked(branchSelectedPosition, true);

                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        branchSelectedPosition = i;
                    }
                });

                // Done shows the chosen branch and copies its details from listHashMap, the same
                // lookup used for the preselected branch.
                doneBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        listView2.setItemChecked(branchSelectedPosition, true);
                        branch_name_spinner.setText(listView2.getItemAtPosition(branchSelectedPosition).toString());

                        new DuplicateHashMap();
                        Map listHashMap = CheckReplacemetnActivity.this.listHashMap;
                        List<String> temp_String = new ArrayList<String>();
                        temp_String.clear();

                        Set<?> set = listHashMap.entrySet();
                        // Get an iterator
                        Iterator<?> i = set.iterator();
                        // Keep the details of the branch whose name is shown
                        while (i.hasNext()) {
                            Map.Entry me = (Map.Entry) i.next();
                            if (branch_name_spinner.getText().toString().equals("" + me.getKey().toString())) {
                                temp_String = (List<String>) me.getValue();
                            }
                        }

                        address1_txt.setText(temp_String.get(1).toString());
                        address2_txt.setText(temp_String.get(2).toString());
                        city_txt.setText(temp_String.get(3).toString());
                        pobox_txt.setText(temp_String.get(4).toString());
                        phone_txt.setText(temp_String.get(5).toString());
                        working_hours_txt_cr.setText(temp_String.get(6).toString());
                        addressType_Bank = temp_String.get(8).toString();
                        branchcode_Bank = temp_String.get(9).toString();

                        branchDialog.dismiss();
                        removeDialog(BRANCH_DIALOG);
                    }
                });

                branchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dia) {
                        branchDialog.dismiss();
                        removeDialog(BRANCH_DIALOG);
                    }
                });

                return branchDialog;

            case REASON_DIALOG:
                reasonDialog = new Dialog(this);
                reasonDialog.setCancelable(true);
                reasonDialog.setCanceledOnTouchOutside(true);
                reasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                reasonDialog.setContentView(R.layout.custom_spinner);
                reasonDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ListView listView3 = (ListView) reasonDialog.findViewById(R.id.spinnerListview);
                Button doneBtn3 = (Button) reasonDialog.findViewById(R.id.doneBtn);

                ArrayAdapter mArrayAdapter3 = new ArrayAdapter(this, R.layout.simple_list_item_single_choice, reasonList);
                listView3.setAdapter(mArrayAdapter3);
                listView3.setItemChecked(reasonSelectedPosition, true);


                listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        reasonSelectedPosition = i;
                    }
                });

                // Unlike the other lists, this Done button has no SessionHandler.expired check.
                doneBtn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listView3.setItemChecked(reasonSelectedPosition, true);
                        bt_select_reason.setText(listView3.getItemAtPosition(reasonSelectedPosition).toString());

                        // Others makes the notes field visible; any other reason hides it and
                        // clears its text, so notes typed for Others are not sent.
                        if (bt_select_reason.getText().toString().equalsIgnoreCase("Others")) {

                            et_Note.setVisibility(View.VISIBLE);
                        } else {

                            et_Note.setVisibility(View.GONE);
                            et_Note.setText("");
                        }

                        new DuplicateHashMap();
                        Map listHashMap_reason = CheckReplacemetnActivity.this.listHashMap_reason;
                        List<String> temp_String = new ArrayList<String>();
                        temp_String.clear();

                        Set<?> set = listHashMap_reason.entrySet();
                        // Get an iterator
                        Iterator<?> i = set.iterator();
                        // Keep the details of the reason that is shown
                        while (i.hasNext()) {
                            Map.Entry me = (Map.Entry) i.next();
                            if (bt_select_reason.getText().toString().equals("" + me.getKey().toString())) {
                                temp_String = (List<String>) me.getValue();
                            }
                        }

                        // reason_code takes DOMVALUE_L, index 3 of the stored reason list.
                        reason_code = temp_String.get(3);


                        reasonDialog.dismiss();
                        removeDialog(REASON_DIALOG);
                    }
                });

                reasonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dia) {
                        reasonDialog.dismiss();
                        removeDialog(REASON_DIALOG);
                    }
                });

                return reasonDialog;

            case SELECT_DIALOG:
                selectDialog = new Dialog(this);
                selectDialog.setCancelable(true);
                selectDialog.setCanceledOnTouchOutside(true);
                Window window = selectDialog.getWindow();
                window.requestFeature(Window.FEATURE_NO_TITLE);
                selectDialog.setContentView(R.layout.upload_view);
                selectDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // Each of the three sources resets fileUploaded, so a newly chosen file must be
                // uploaded before a postponement can be sent.
                Button show = (Button) selectDialog.findViewById(R.id.cameraButton);
                show.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                show.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        fileUploaded = false;
                        selectDialog.dismiss();

                        removeDialog(SELECT_DIALOG);
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        Calendar now = Calendar.getInstance();
                        // The time is formatted with colons, split, and joined again with dashes
                        // after "upload", giving year, short month name in the device locale, day,
                        // hour, minute and second.
                        SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy:MMM:dd:HH:mm:ss");
                        String formattedDate = myDateFormat.format(now.getTime());
                        String[] words = formattedDate.split(":");
                        String yyyy = words[0];
                        String MMM = words[1];
                        String dd = words[2];
                        String HH = words[3];
                        String mm = words[4];
                        String ss = words[5];
                        fileName = "upload" + yyyy + "-" + MMM + "-" + dd + "-" + HH + "-" + mm + "-" + ss;

                        // destination and fileName stay set after this method returns, for when
                        // the capture result comes back.
                        destination = null;
                        Intent c = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture goes to that name plus .jpg in the external storage root.
                        // Its file Uri is passed as EXTRA_OUTPUT, so the camera writes the picture
                        // there and onActivityResult reads it through destination.
                        destination = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
                        c.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destination));
                        startActivityForResult(c, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                    }

                });

                Button show1 = (Button) selectDialog.findViewById(R.id.galleryButton);
                show1.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                show1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        fileUploaded = false;
                        selectDialog.dismiss();
                        removeDialog(SELECT_DIALOG);
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        // Picks an image from the media store; the result returns with request
                        // code 2.
                        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, SELECT_PICTURE);
                    }

                });

                Button sdcard = (Button) selectDialog.findViewById(R.id.sdcardbtn);
                sdcard.setTypeface(CommonFunction.font(this, "akrobat_bold"));
                sdcard.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        fileUploaded = false;
                        // Unlike the camera and gallery buttons, this one checks the session flag
                        // before dismissing, so an absorbed click leaves the dialog open.
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        selectDialog.dismiss();
                        removeDialog(SELECT_DIALOG);
                        // Opens the SD-card file list after this dialog has been removed.
                        showDialog(LIST_DIALOG);
                    }

                });

                selectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dia) {
                        selectDialog.dismiss();
                        removeDialog(SELECT_DIALOG);
                    }
                });

                return selectDialog;
            case LIST_DIALOG:
                listDialog = new Dialog(this);
                listDialog.setCancelable(true);
                listDialog.setCanceledOnTouchOutside(true);
                listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listDialog.setContentView(R.layout.custom_spinner);
                // The browser reuses custom_spinner without its Done button; tapping a file ends
                // the selection.
                listDialog.findViewById(R.id.doneBtn).setVisibility(View.GONE);
                sdcardListView = (ListView) listDialog.findViewById(R.id.spinnerListview);
                // Browsing starts at /sdcard each time the dialog is built.
                getDir(root);
                sdcardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                            return;
                        }
                        file = new File(path.get(position));
                        // A readable folder is listed in place and an unreadable one is ignored. A
                        // file closes the dialog and becomes the upload path.
                        if (file.isDirectory()) {
                            if (file.canRead()) getDir(path.get(position));
                        } else {
                            listDialog.dismiss();
                            removeDialog(LIST_DIALOG);
                            selectedFileName = file.getName().trim();
                            uploadCopyEdit.setText(directoryPath + "/" + selectedFileName);
                            absolutePath = uploadCopyEdit.getText().toString().trim();
                        }
                    }
                });
                listDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dia) {
                        listDialog.dismiss();
                        removeDialog(LIST_DIALOG);
                    }
                });
                return listDialog;
        }
        // Other ids get no dialog.
        return null;
    }

    /**
     * Stops SessionHandler's disconnect timer when the screen is destroyed; onResume and every
     * user interaction reset it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
    }

    /**
     * The toolbar's home arrow behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each return to the front restarts the inactivity timer and shows the footer.
     */
    @Override
    public void onResume() {
        super.onResume();
        SessionHandler.resetDisconnectTimer();
        footerLayoutId.setVisibility(View.VISIBLE);
    }

    /**
     * Analytics session calls are paired: started in onStart and ended in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Every touch or key first shows the session alert when the expired flag is set, then restarts
     * the inactivity timer.
     */
    @Override
    public void onUserInteraction() {
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(this, "Cheque Replacement@Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }

    /**
     * Asks the server for the charge rows of replacing the first checked cheque under the current
     * delivery code, shows them in the recycler and sets their sum as the total.
     */
    public class ChaqueReplaceAmtAsyncTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            // Material light alert style from Lollipop on, the default style before; the dialog
            // cannot be cancelled, so the user waits for the reply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                chequeAmountProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                chequeAmountProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this);
            }
            chequeAmountProgressDialog.setMessage("" + getString(R.string.plzWait));
            chequeAmountProgressDialog.setCancelable(false);
            chequeAmountProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                respnseCheq = "";
                // A fresh list is built in the background, and onPostExecute reads it after the
                // task finishes, when it builds the adapter.
                chequeAmtList = new ArrayList<>();
                String login, payment_request;
                login = "<Username>" + xmlEscape(prefs.getString("USERNAME", "")) + "</Username>" +
                        "<Password>" + xmlEscape(prefs.getString("PASSWORD", "")) + "</Password>" +
                        "<PartnerID>" + xmlEscape(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                // Body fields are the company code, contract number, the delivery code from
                // chequeReplaceMentMethod and the cheque amount as Double.toString text, so 1000
                // is sent as 1000.0.
                payment_request = "<CHQ_REPLACE_CHARGE_AMT  xmlns=\"http://tempuri.org/\"><sBurks>" + bukrs_Str + "</sBurks><sRecnnr>" +
                        getChequeDetailsList.get(checked_cheque_list.get(0)).getContactNumber() + "</sRecnnr><sAddressType>" + strAddress + "</sAddressType>" +
                        "<sAmount>" + Double.toString(getAmountValue) + "</sAmount>" + "</CHQ_REPLACE_CHARGE_AMT>";
                respnseCheq = CommonFunction.CommonRequest(login, payment_request, CheckReplacemetnActivity.this);

                // "251" means the session is no longer valid
                if (!respnseCheq.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(respnseCheq.toString());
                    NodeList nl = doc.getElementsByTagName("AMOUNT_DETAILS");

                    if (nl != null && nl.getLength() > 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            ChequeAmtModel _psModel = new ChequeAmtModel();
                            _psModel.setPOST_ACTVT(parser.getValue(e, "POST_ACTVT"));
                            _psModel.setPOST_ACTVT_DESC(parser.getValue(e, "POST_ACTVT_DESC"));
                            _psModel.setAMOUNT(parser.getValue(e, "AMOUNT"));
                            _psModel.setBELNR(parser.getValue(e, "BELNR"));
                            _psModel.setGJAHR(parser.getValue(e, "GJAHR"));
                            _psModel.setAMOUNT_RONLY(parser.getValue(e, "AMOUNT_RONLY"));
                            _psModel.setCHGREASON(parser.getValue(e, "CHGREASON"));
                            _psModel.setPARTNER(parser.getValue(e, "PARTNER"));
                            _psModel.setNAME(parser.getValue(e, "NAME"));
                            // Rows with an empty AMOUNT are not kept.
                            if (!parser.getValue(e, "AMOUNT").equals("")) {
                                chequeAmtList.add(_psModel);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                respnseCheq = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (chequeAmountProgressDialog != null && chequeAmountProgressDialog.isShowing()) {
                chequeAmountProgressDialog.dismiss();
            }
            if (respnseCheq.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(CheckReplacemetnActivity.this);
            } else if (respnseCheq.toString().length() != 0) {
                // The total is recomputed from zero for each reply; rows of 50.00 and 10.00 give
                // 60.0, and this value replaces whatever total the fee labels showed.
                totalAmoutValue = 0;
                for (int i = 0; i < chequeAmtList.size(); i++) {
                    if (!chequeAmtList.get(i).getAMOUNT().equals("")) {
                        totalAmoutValue += Double.parseDouble(chequeAmtList.get(i).getAMOUNT());
                    } else {
                        chequeAmtList.remove(i);
                    }
                }
                // A new layout manager and adapter are set for each reply, so the recycler shows
                // the latest list.
                LinearLayoutManager _linearLayoutManager = new LinearLayoutManager(CheckReplacemetnActivity.this, LinearLayoutManager.VERTICAL, false);
                chqAmtRecycleView.setLayoutManager(_linearLayoutManager);
                ChequeAmtAdapter arrayAdapter = new ChequeAmtAdapter(chequeAmtList, CheckReplacemetnActivity.this);
                chqAmtRecycleView.setAdapter(arrayAdapter);
                chqAmtRecycleView.stopNestedScroll();
                total_amount_cr.setText("" + numberFormat.format(totalAmoutValue));
            } else {
                DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }

    /**
     * Sends the postponement request for the first checked cheque with the chosen date, reason,
     * notes, delivery address and last uploaded file, and reports the request number from the
     * reply.
     */
    public class GET_PM_CHEQUE_POSTPONE_Asyntask extends AsyncTask<Void, Void, Object> {
        NodeList NodeListUnitType, NodeListUnit, NodeListROType, NodeListbuilding, NodeListlocation, NodeListStatus;
        String message = "", errormessage = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                splashProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                splashProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this);
            }
            splashProgressDialog.setMessage("" + getString(R.string.plzWait));
            splashProgressDialog.setCancelable(false);
            splashProgressDialog.show();
            // response8 is cleared so an empty value after the run always means the request failed
            // or threw.
            response8 = "";
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                String SoapChkResponse = "", SOAP_PM_CHEQUES_REPLACE = "", login = "";
                // The single-pass loop builds one cheque entry from the first checked cheque.
                for (int j = 0; j < 1; j++) {
                    // cheque date arrives as dd-MM-yyyy and is sent reversed
                    String[] separated = getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckDate().split("-");
                    String dateChqStr = separated[2] + "-" + separated[1] + "-" + separated[0];

                    // ChqAmt is the sum computed on the button, written as a double such as
                    // 1082.0; the replace and select flags are fixed to X.
                    SOAP_PM_CHEQUES_REPLACE = "<ZESRV_CHEQUES_LIST>" +
                            "<ChqAmt>" + "" + strtotal_ammount + "</ChqAmt>" +
                            "<InterNo>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getInterNo() + "</InterNo>" +
                            "<ChqNum>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckNumber() + "</ChqNum>" +
                            "<BankAccNo>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getBankAccountNumber() + "</BankAccNo>" +
                            "<RouteNo>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getRouteNumber() + "</RouteNo>" +
                            "<BankName>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getBankName() + "</BankName>" +
                            "<ChqDate>" + "" + dateChqStr + "</ChqDate>" +
                            "<CurrencyKey>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCurrency() + "</CurrencyKey>" +
                            "<ContractNo>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr() + "</ContractNo>" +
                            "<Status>" + "" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckStatus() + "</Status>" +
                            "<ReplaceFlag>" + "X" + "</ReplaceFlag>" +
                            "<SelectFlag>" + "X" + "</SelectFlag>" +
                            "<SelectReadOnlyFlag>" + "" + "</SelectReadOnlyFlag>" +
                            "<TransactionNo>" + "" + "</TransactionNo>" +
                            "<Comment>" + "" + "</Comment>" +
                            "<GeneralFlag>" + "" + "</GeneralFlag>" +
                            "<Text>" + "" + "</Text>" +
                            "</ZESRV_CHEQUES_LIST>" + SoapChkResponse;
                }

                //Address Type
                String commAddtype = "";

                // The code is R for a registered address, N for a new one and empty for branch
                // collection.
                if (addressButton.getText().toString().equals("Registered Address")) {
                    commAddtype = "R";
                }
                if (addressButton.getText().toString().equals("New Address")) {
                    commAddtype = "N";
                } else if (addressButton.getText().toString().equals("Collect from Branch")) {
                    commAddtype = "";
                }

                //Comm Address
                String response1st = "";
                for (int i = 0; i < 1; i++) {
                    // The address comes from the reg_* fields through xmlText; for branch
                    // collection the button emptied them all.
                    response1st = "<ZESRV_COMM_ADDRESS>" +
                            "<AddressType>" + commAddtype + "</AddressType>" +
                            "<BranchCode>" + xmlText(reg_address_branchcode) + "</BranchCode>" +
                            "<NameInPassport>" + xmlText(reg_address_name) + "</NameInPassport>" +
                            "<Address1>" + xmlText(reg_address_address1) + "</Address1>" +
                            "<Address2>" + xmlText(reg_address_address2) + "</Address2>" +
                            "<City>" + xmlText(reg_address_city) + "</City>" +
                            "<PostalCode>" + xmlText(reg_address_postalcode) + "</PostalCode>" +
                            "<PhoneNumber>" + xmlText(reg_address_phoneNum) + "</PhoneNumber>" +
                            "<WorkingHrs>" + xmlText(reg_address_workinghrs) + "</WorkingHrs>" +
                            "<LocationMapURL>" + xmlText(reg_address_locationurl) + "</LocationMapURL>" +
                            "</ZESRV_COMM_ADDRESS>" +
                            response1st;
                }

                String sContent = "", sFileName = "";
                // After the loop sFileName and sContent hold the last entry of fileList, and only
                // those two go into the request.
                if (fileList.size() > 0) {
                    for (int i = 0; i < fileList.size(); i++) {
                        List<String> item = new ArrayList<String>();
                        item = fileList.get(i);
                        sFileName = item.get(0);
                        String sType = item.get(1);
                        String sDesc = item.get(2);
                        sContent = item.get(3);
                    }
                }

                login = "<Username>" + xmlEscape(prefs.getString("USERNAME", "")) + "</Username>" +
                        "<Password>" + xmlEscape(prefs.getString("PASSWORD", "")) + "</Password>" +
                        "<PartnerID>" + xmlEscape(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                // The body carries partner, company code, address, cheque entry, reason code,
                // escaped notes, file content and name, and the date in selectedDate's M/d/yyyy
                // form; the payment reference stays empty.
                String payment_request = "<GET_PM_CHEQUE_POSTPONE xmlns=\"http://tempuri.org/\"><sPartner>" + tenantNumber +
                        "</sPartner><sBukrs>" + bukrs_Str + "</sBukrs><sPaymtRefno>" + "" +
                        "</sPaymtRefno><sCommAddress>" + response1st + "</sCommAddress>" +
                        "<oChequeList>" + SOAP_PM_CHEQUES_REPLACE +
                        "</oChequeList><sCRMTktStatus>" + "" + "</sCRMTktStatus>" +
                        "<sDontChkRes>" + "" + "</sDontChkRes><sReason>" + reason_code + "</sReason>" +
                        "<sNotes>" + xmlText(str_Notes) + "</sNotes>" +
                        "<sContent>" + sContent + "</sContent><sFileName>" + xmlText(sFileName) + "</sFileName>" +
                        "<sDate>" + selectedDate + "</sDate>" +
                        "</GET_PM_CHEQUE_POSTPONE>";
                response8 = CommonFunction.CommonRequest(login, payment_request, CheckReplacemetnActivity.this);
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response8.toString());
                // The request number is read from EV_OBJECT_ID; with several OBJECT nodes the last
                // one is kept.
                NodeList nl = doc.getElementsByTagName("OBJECT");
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    objetc_ID = parser.getValue(e, "EV_OBJECT_ID");
                }

                NodeList nl1 = doc.getElementsByTagName("Table1");
                for (int i = 0; i < nl1.getLength(); i++) {
                    Element e = (Element) nl1.item(i);
                    message = parser.getValue(e, "Message");
                }

                NodeList nl2 = doc.getElementsByTagName("Error");
                if (nl2.getLength() != 0) {
                    for (int i = 0; i < nl2.getLength(); i++) {
                        Element e = (Element) nl2.item(i);
                        errormessage = parser.getValue(e, "ErrorMsg");
                    }
                }
            } catch (Exception e) {
                // Any failure while sending or parsing empties response8, which onPostExecute
                // reports as a connection failure.
                response8 = "";
            }
            return response8;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (splashProgressDialog != null && splashProgressDialog.isShowing()) {
                splashProgressDialog.dismiss();
            }
            // Success needs a non-empty reply and a request number; OK on the dialog returns to
            // PaymentScreenActivity with FLAG_ACTIVITY_CLEAR_TOP. A reply without a number shows
            // the generic error.
            if (response8.toString().length() != 0) {
                if (!objetc_ID.equals("")) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(CheckReplacemetnActivity.this);
                    builder1.setTitle("Cheque Postponment");
                    builder1.setCancelable(false);
                    builder1.setMessage("Your request number is " + objetc_ID + "." + "\n" + "Your information has been successfully updated" + "\n" + "We shall respond to you shortly.");
                    builder1.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent dasboard = new Intent(CheckReplacemetnActivity.this, PaymentScreenActivity.class);
                            dasboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(dasboard);
                        }
                    });
                    // The dialog is shown only while the activity is not finishing, because a
                    // dialog cannot be shown for an activity that is closing.
                    if (!isFinishing()) {
                        builder1.show();
                    }
                } else {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque@Error occured. Please try after some time.", false);
                }
            } else {
                DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }

    /**
     * Fetches the English text for three aliases in turn and shows the texts together, or
     * Information Not Found when none came back.
     */
    public class GetTextAsyncTask extends AsyncTask<Void, Void, Object> {

        /**
         * Each result is appended after a newline, so two texts A and B give a newline, A, a
         * newline and B.
         */
        String textdata = "";

        @Override
        protected void onPostExecute(Object result) {
            if (getTextProgressDialog != null && getTextProgressDialog.isShowing())
                getTextProgressDialog.dismiss();
            // A "251" left by the last alias sends the user to login, and an empty reply shows the
            // connection error.
            if (response1.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(CheckReplacemetnActivity.this);
            } else {

                if (response1.toString().length() != 0) {
                    if (!textdata.equals("")) {
                        DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@" + textdata, false);

                    } else {
                        DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@Information Not Found", false);


                    }
                } else {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Unable to connect the server.Please try again after some time.", false);

                }
            }
        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= 21)
                getTextProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            else
                getTextProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this);
            getTextProgressDialog.setMessage("" + getString(R.string.plzWait));
            getTextProgressDialog.setCancelable(false);
            getTextProgressDialog.show();
            // Reset so a "251" from an earlier run is not acted on.
            response1 = "";

        }

        @Override
        protected Object doInBackground(Void... arg0) {


            String[] aliasArray = {"ZESRV/ZPM_304", "ZESRV/ZPM_482", "ZESRV/ZPM_285"};
            for (int i = 0; i < aliasArray.length; i++) {
                // Each alias has its own try, so one failure empties response1 and the loop moves
                // on; the reply of the last alias decides the message.
                try {
                    String authentication;
                    authentication = "<Username>" + xmlEscape(prefs.getString("USERNAME", ""))
                            + "</Username><Password>" + xmlEscape(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlEscape(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                    String innerRequest = "<GetSPFM_SOTR_GET_TEXT_KEY xmlns=\"http://tempuri.org/\">"
                            + "<sPartnerId>"
                            + tenantNumber
                            + "</sPartnerId>"
                            + "<sAlias>"
                            + aliasArray[i]
                            + "</sAlias>"
                            + "<sLanguage>"
                            + "EN"
                            + "</sLanguage></GetSPFM_SOTR_GET_TEXT_KEY>";
                    response1 = CommonFunction.CommonRequest(authentication, innerRequest, CheckReplacemetnActivity.this);

                    if (!response1.toString().equals("251")) {
                        XMLParser parser = new XMLParser();
                        String xml = response1.toString();
                        Document doc = parser.getDomElement(xml);
                        NodeList nl = doc.getElementsByTagName("GetSPFM_SOTR_GET_TEXT_KEYResponse");
                        if (nl.getLength() > 0) {
                            for (int j = 0; j < nl.getLength(); j++) {
                                Element e = (Element) nl.item(j);

                                textdata = textdata + "\n" + parser.getValue(e, "GetSPFM_SOTR_GET_TEXT_KEYResult");
                            }
                        }
                    }
                } catch (Exception e) {
                    response1 = "";
                }
            }


            return null;
        }
    }

    /**
     * Records a non-accepted gateway payment with the cancelled-request service and reports the
     * outcome; this task shows no progress dialog.
     */
    public class UpdateCanceleAsyncTask extends AsyncTask<Void, Void, Object> {
        String updateresponseString = "";

        @Override
        protected void onPostExecute(Object result) {
            // "251" sends the user to login; any other non-empty reply is reported as a cancelled
            // request.
            if (updateresponseString.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(CheckReplacemetnActivity.this);
            } else {
                if (updateresponseString.toString().length() != 0) {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@Request is cancelled.", false);

                } else {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Unable to connect the server.Please try again after some time.", false);

                }
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {

                // A non-empty recurring start date is parsed and written back as yyyyMMdd, so a
                // value already in that form comes back the same. A value that cannot be parsed
                // throws, and the request is not sent.
                SimpleDateFormat input = new SimpleDateFormat("yyyyMMdd");
                if (!getRecStartdateString.equals("")) {
                    Date d = input.parse(getRecStartdateString);
                    getRecStartdateString = input.format(d);
                } else {
                    getRecStartdateString = dateStringCancel;
                }

                if (getAuthAmount.equals(""))
                    getAuthAmount = "0.00";

                if (getReqAmount.equals(""))
                    getReqAmount = "0.00";
                if (getRecAmountString.equals(""))
                    getRecAmountString = "0.00";
                if (getRecStartdateString.equals(""))
                    getRecStartdateString = dateStringCancel;

                String requestStringPayment = "";
                // One ZESRV_CANCEL_PAYMENT record carrying every gateway field, with AuthTime left
                // empty and both actual amounts fixed at 0.00.
                for (int i = 0; i < 1; i++) {
                    requestStringPayment = requestStringPayment
                            + "<ZESRV_CANCEL_PAYMENT>" + "<Partner>"
                            + tenantNumber + "</Partner>" + "<AuthTime></AuthTime>"
                            + "<AuthAmount>" + getAuthAmount + "</AuthAmount>"
                            + "<AuthCode>" + getAuthcodeString + "</AuthCode>"
                            + "<AuthTransRefNumber>" + getAuthTransactionRefno + "</AuthTransRefNumber>"
                            + "<Decision>" + getDecision + "</Decision>"
                            + "<ReasonCode>" + getReasonCode
                            + "</ReasonCode>" + "<ReqAmount>" + getReqAmount
                            + "</ReqAmount>"
                            + "<ReqCurrency>" + getReqCurrency + "</ReqCurrency>"
                            + "<ReqPaymentMethod>" + getReqPymntMethod + "</ReqPaymentMethod>"
                            + "<ReqProfileID>" + getReqProfileid + "</ReqProfileID>"
                            + "<ReqRefNumber>" + getRefnumberString + "</ReqRefNumber>"
                            + "<ReqTransUUID>" + getReqTransactionUuid + "</ReqTransUUID>"
                            + "<TransactionID>" + gettransactionId + "</TransactionID>" + "<AuthAVSCode>" + getAuthAvsCode + "</AuthAVSCode>"
                            + "<AuthAVSRawCode>" + getAuthAvsCodeRw + "</AuthAVSRawCode>" + "<AuthCVResult>" + getAuthCvReslt + "</AuthCVResult>" + "<AuthCVResultRAW>" + getAuthCvResltRw + "</AuthCVResultRAW>" + "<AuthResponse>" + getAuthResponse + "</AuthResponse>" + "<ReqRecurringAmount>" + getRecAmountString +
                            "</ReqRecurringAmount>" + "<ReqRecurringFrequency>" + getRecFrequencyString +
                            "</ReqRecurringFrequency>" + "<ReqRecurringStartDate>" + getRecStartdateString +
                            "</ReqRecurringStartDate>" + "<ReqRecurringNoOfInstallments>" + getRecNumOfInstallString +
                            "</ReqRecurringNoOfInstallments>" + "<PaymentToken>" + getPaymentTokenString +
                            "</PaymentToken>" + "<Message>" + getMessage + "</Message>" + "<ActualAmount>0.00</ActualAmount>"
                            + "<ActualSIAmount>0.00</ActualSIAmount>"
                            + "</ZESRV_CANCEL_PAYMENT>";
                }

                String authenticatinString;

                authenticatinString = "<Username>" + xmlEscape(prefs.getString("USERNAME", ""))
                        + "</Username><Password>"
                        + xmlEscape(prefs.getString("PASSWORD", ""))
                        + "</Password><PartnerID>" + xmlEscape(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                String innerRequestString = "<SETSPFM_UPDATE_CANCELLED_REQUEST xmlns=\"http://tempuri.org/\"><sPartnerId>"
                        + tenantNumber + "</sPartnerId><oPayment>"
                        + requestStringPayment
                        + "</oPayment></SETSPFM_UPDATE_CANCELLED_REQUEST>";
                // The reply is kept in updateresponseString; parsing it only builds a document,
                // and onPostExecute looks at the string alone.
                updateresponseString = CommonFunction.CommonRequest(authenticatinString, innerRequestString, CheckReplacemetnActivity.this);
                if (!updateresponseString.toString().equals("251")) {
                    XMLParser parser = new XMLParser();
                    String xml = updateresponseString;
                    parser.getDomElement(xml);
                }


            } catch (Exception ex) {

                // A failure empties the reply, which is shown as the connection error.
                updateresponseString = "";

            }
            return null;
        }
    }

	/**
	 * Escapes text for an XML element. String.valueOf turns null into "null", and
	 * TextUtils.htmlEncode replaces <, >, &, ' and ", so A&B becomes A&amp;B.
	 */
	private static String xmlEscape(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	/**
	 * After an accepted payment, sends the payment confirmation and then the cheque replacement
	 * request, and shows the Return messages. Both reply fields declared here hide the activity
	 * fields of the same names.
	 */
	public class ChequeReplaceAsyncTask extends AsyncTask<Void /* Input */,Void /* Progress */,Object /* return */> {
		
		String updateresponseString = "";
                String responseString = "";
		
		@Override 
		protected void onPreExecute() {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		        checkReplaceProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
		    } else {
		    	checkReplaceProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this);
		    }
			checkReplaceProgressDialog.setMessage(""+getString(R.string.plzWait));
			checkReplaceProgressDialog.setCancelable(false);
			checkReplaceProgressDialog.show();
		
			// The confirmation reply is cleared before the run.
			update_list_items.clear();
			updateresponseString = "";
		}

		@Override
		protected Object doInBackground(Void... params) {


			String service_request4 = "";
			// One payment row built from the escaped gateway fields, with the recurring amount
			// fixed at 0.00, times at 00:00:00 and every date set to today's dateString.
			for(int i=0;i<1;i++) {
				service_request4 = service_request4 + "<ZESRV_OL_PAYMT>"
						+ "<MANDT></MANDT>"
						+ "<PAYMT_REFNO>"+xmlEscape(getRefnumberString)+"</PAYMT_REFNO>"
						+ "<PARTNER>"+xmlEscape(tenantNumber)+"</PARTNER>"

						+ "<TRANSACTION_ID>"+xmlEscape(gettransactionId)+"</TRANSACTION_ID>"
						+ "<DECISION>"+xmlEscape(getDecision)+"</DECISION>"
						+ "<REQ_PROFILEID>"+xmlEscape(getReqProfileid)+"</REQ_PROFILEID>"
						+ "<REQ_TXN_UUID>"+xmlEscape(getReqTransactionUuid)+"</REQ_TXN_UUID>"
						+ "<REQ_AMOUNT>"+xmlEscape(getReqAmount)+"</REQ_AMOUNT>"
						+ "<REQ_CURRENCY>"+xmlEscape(getReqCurrency)+"</REQ_CURRENCY>"
						+ "<REQ_PYMNT_METHOD>"+xmlEscape(getReqPymntMethod)+"</REQ_PYMNT_METHOD>"
						+ "<REASON_CODE>"+xmlEscape(getReasonCode)+"</REASON_CODE>"
						+ "<AUTH_AMOUNT>"+xmlEscape(getAuthAmount)+"</AUTH_AMOUNT>"
						+ "<AUTH_CODE>"+xmlEscape(getAuthcodeString)+"</AUTH_CODE>"
						+ "<AUTH_TXN_REFNO>"+xmlEscape(getAuthTransactionRefno)+"</AUTH_TXN_REFNO>"
						+ "<AUTH_RESPONSE>"+xmlEscape(getAuthResponse)+"</AUTH_RESPONSE>"
						+ "<AUTH_AVS_CODE>"+xmlEscape(getAuthAvsCode)+"</AUTH_AVS_CODE>"
						+ "<AUTH_AVS_CODE_RW>"+xmlEscape(getAuthAvsCodeRw)+"</AUTH_AVS_CODE_RW>"
						+ "<AUTH_CV_RESLT>"+xmlEscape(getAuthCvReslt)+"</AUTH_CV_RESLT>"
						+ "<AUTH_CV_RESLT_RW>"+xmlEscape(getAuthCvResltRw)+"</AUTH_CV_RESLT_RW>"
						+ "<AUTH_TIME></AUTH_TIME>"
						+ "<SI_PAYMT_TOKEN></SI_PAYMT_TOKEN>"
						+ "<SI_RECURR_AMT>0.00</SI_RECURR_AMT>"
						+ "<SI_RECURR_FREQ></SI_RECURR_FREQ>"
						+ "<SI_RECURR_SDATE>"+xmlEscape(dateString)+"</SI_RECURR_SDATE>"
						+ "<SI_RECURR_NOI></SI_RECURR_NOI>"
						+ "<SI_STATUS></SI_STATUS>"
						+ "<MESSAGE>"+xmlEscape(getMessage)+"</MESSAGE>"
						+ "<CREATE_ON>"+xmlEscape(dateString)+"</CREATE_ON>"
						+ "<CREATE_AT>00:00:00</CREATE_AT>"
						+ "<CREATE_BY></CREATE_BY>"
						+ "<CHANGED_ON>"+xmlEscape(dateString)+"</CHANGED_ON>"
						+ "<CHANGED_AT>00:00:00</CHANGED_AT>"
						+ "<CHANGED_BY></CHANGED_BY>"
						+ "<DELETED_X></DELETED_X>"
						+ "<ACTUAL_AMOUNT>0.00</ACTUAL_AMOUNT>"
						+ "<ACTUAL_SI_AMOUNT>0.00</ACTUAL_SI_AMOUNT>"
						+ "<SPOOL_REF_NO>0</SPOOL_REF_NO>"
						+ "<REPROCESSED_ON>"+xmlEscape(dateString)+"</REPROCESSED_ON>"
						+ "<REPROCESSED_AT>00:00:00</REPROCESSED_AT>"
						+ "<REPROCESSED_BY></REPROCESSED_BY>"
						+ "<CRM_SR_NO></CRM_SR_NO>"
						+ "</ZESRV_OL_PAYMT>";

			}

			// The confirmation goes first; if it fails its reply is emptied, but the replacement
			// request below is still sent.
			try {
				updateresponseString = CommonFunction
						.CommonRequest(
								"<Username>"
										+ xmlEscape(prefs.getString("USERNAME",""))
										+ "</Username>"
										+ "<Password>"
										+ xmlEscape(prefs.getString("PASSWORD", ""))
										+ "</Password>"
										+ "<PartnerID>"
										+ xmlEscape(prefs.getString(
											"TENANTNUMBER", ""))
										+ "</PartnerID>",
								"<SETSPFM_UPDATE_PAYMENT_CONFIRM xmlns=\"http://tempuri.org/\">"
										+ "<sPartnerId>"+xmlEscape(tenantNumber)+"</sPartnerId>"
										+ "<oPayment>"
										+ service_request4
										+ "</oPayment>"
										+ "</SETSPFM_UPDATE_PAYMENT_CONFIRM>",
								CheckReplacemetnActivity.this);
				if (!updateresponseString.toString().equals("251")) {
					XMLParser parser = new XMLParser();
					String xml = updateresponseString;
					parser.getDomElement(xml); 
				}
			} 
			catch (Exception e) {

				updateresponseString = "";
			}
			
			
			String oKeyValue = "";
			for(int i=0;i<1;i++) {
				// The replacement fee pair carries replacement plus courier unless the cheque is
				// collected from a branch, so 50 and 20 give 70.0 and branch collection 50.0. The
				// knowledge and innovation pairs are the same in both cases.
				if(!addressButton.getText().toString().trim().equals("Collect from Branch") ) {
					// courier charge is added unless the cheque is collected from a branch
					double totalamount = Double.parseDouble(replaceamountStr)+Double.parseDouble(courieramountStr);
					oKeyValue = oKeyValue
							+ "<CFX_TS_KEY_VALUE_PAIR><Key>"+xmlEscape(replacedynamicTableNumberString)+"</Key><Value>"+totalamount+"</Value></CFX_TS_KEY_VALUE_PAIR>"
							+ "<CFX_TS_KEY_VALUE_PAIR><Key>"+xmlEscape(kddynamicTableNumberString)+"</Key><Value>"+xmlEscape(kdamountStr)+"</Value></CFX_TS_KEY_VALUE_PAIR>"
							+ "<CFX_TS_KEY_VALUE_PAIR><Key>"+xmlEscape(invoationdynamicTableNumberString)+"</Key><Value>"+xmlEscape(innovationFeeString)+"</Value></CFX_TS_KEY_VALUE_PAIR>";
				}
				else {
					double totalamount = Double.parseDouble(replaceamountStr);
					oKeyValue = oKeyValue
							+ "<CFX_TS_KEY_VALUE_PAIR><Key>"+xmlEscape(replacedynamicTableNumberString)+"</Key><Value>"+totalamount+"</Value></CFX_TS_KEY_VALUE_PAIR>"
							+ "<CFX_TS_KEY_VALUE_PAIR><Key>"+xmlEscape(kddynamicTableNumberString)+"</Key><Value>"+xmlEscape(kdamountStr)+"</Value></CFX_TS_KEY_VALUE_PAIR>"
							+ "<CFX_TS_KEY_VALUE_PAIR><Key>"+xmlEscape(invoationdynamicTableNumberString)+"</Key><Value>"+xmlEscape(innovationFeeString)+"</Value></CFX_TS_KEY_VALUE_PAIR>";
				}
			}
			
			// PDC entry for the payment, type CA and card type 2, with amountvalue from
			// gotoPaymentGateway and the cheque date reversed.
			String oPDC = "";
			for(int i=0;i<1;i++) {
				String[] echqDate = getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckDate().split("-");
				String resequenceDate = echqDate[2]+"-"+echqDate[1]+"-"+echqDate[0];
				oPDC = oPDC
						+ "<ZFIPDC_REP_INCOME_PAY_ST><SerialNio>0</SerialNio><ContractNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr())+"</ContractNo><InstallationNo>0</InstallationNo><PaymentType>CA</PaymentType><Amount>"+amountvalue+"</Amount><ChqDate>"+xmlEscape(resequenceDate)+"</ChqDate><ChqNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckNumber())+"</ChqNo><BankAccNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getBankAccountNumber())+"</BankAccNo><RouteNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getRouteNumber())+"</RouteNo><BankName>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getBankName())+"</BankName><AuthCode>"+xmlEscape(getAuthcodeString)+"</AuthCode><CardType>2</CardType><Remarks></Remarks></ZFIPDC_REP_INCOME_PAY_ST>"
						+ "";
			}
			
			// Cheque entry for the first checked cheque, with amountvalue as ChqAmt and the same
			// reversed date.
			String oChequeList = "";
			for(int i=0;i<1;i++) {
				String[] echqDate = getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckDate().split("-");
				String resequenceDate = echqDate[2]+"-"+echqDate[1]+"-"+echqDate[0];
				oChequeList = oChequeList
						+ "<ZESRV_CHEQUES_LIST><ChqAmt>"+amountvalue+"</ChqAmt><InterNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getInterNo())+"</InterNo><ChqNum>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckNumber())+"</ChqNum><BankAccNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getBankAccountNumber())+"</BankAccNo><RouteNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getRouteNumber())+"</RouteNo><BankName>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getBankName())+"</BankName><ChqDate>"+xmlEscape(resequenceDate)+"</ChqDate><CurrencyKey>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getCurrency())+"</CurrencyKey><ContractNo>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr())+"</ContractNo><Status>"+xmlEscape(getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckStatus())+"</Status><ReplaceFlag>X</ReplaceFlag><SelectFlag>X</SelectFlag><SelectReadOnlyFlag></SelectReadOnlyFlag><TransactionNo></TransactionNo><Comment></Comment><GeneralFlag></GeneralFlag><Text></Text></ZESRV_CHEQUES_LIST>"
						+ "";
			}
			
			// addressType, R or N, fills oAddress, while addressbranchcode is B only for branch
			// collection and is sent as sAddrType; for each of the three choices exactly one of
			// the two is non-empty.
			String addressType = "", addressbranchcode = "";
			if(addressButton.getText().toString().equals("Registered Address") ) {
				addressType = "R";
			}
			if(addressButton.getText().toString().equals("New Address")) {
				addressType = "N";
			}
			if(addressButton.getText().toString().equals("Collect from Branch")) {
				addressbranchcode = "B";
			}
			
			String oAddress = "";
			for(int i=0;i<1;i++) {
				// The address section uses the reg_* fields, which are empty for branch
				// collection, where the branch details travel in the separate s* elements.
				oAddress = "<ZESRV_COMM_ADDRESS><AddressType>"+addressType+"</AddressType><BranchCode>"+xmlEscape(reg_address_branchcode)+"</BranchCode><NameInPassport>"+xmlEscape(reg_address_name)+"</NameInPassport><Address1>"+xmlEscape(reg_address_address1)+"</Address1><Address2>"+xmlEscape(reg_address_address2)+"</Address2><City>"+xmlEscape(reg_address_city)+"</City><PostalCode>"+xmlEscape(reg_address_postalcode)+"</PostalCode><PhoneNumber>"+xmlEscape(reg_address_phoneNum)+"</PhoneNumber><WorkingHrs>"+xmlEscape(reg_address_workinghrs)+"</WorkingHrs><LocationMapURL>"+xmlEscape(reg_address_locationurl)+"</LocationMapURL></ZESRV_COMM_ADDRESS>"
						+ "";
			}

			try {
				responseString = CommonFunction
						.CommonRequest(
								"<Username>"
										+ xmlEscape(prefs.getString("USERNAME",""))
										+ "</Username>"
										+ "<Password>"
										+ xmlEscape(prefs.getString("PASSWORD", ""))
										+ "</Password>"
										+ "<PartnerID>"
										+ xmlEscape(prefs.getString(
												"TENANTNUMBER", ""))
										+ "</PartnerID>",
										"<SETSPFM_PM_CHEQUE_REPLACE xmlns=\"http://tempuri.org/\">"
												+ "<sPartnerId>"+xmlEscape(tenantNumber)+"</sPartnerId>"
												+ "<sPaymentRefNo>"+xmlEscape(getRefnumberString)+"</sPaymentRefNo>"
												+ "<sURL></sURL>"
												+ "<CRMTicketStatus></CRMTicketStatus>"
												+ "<bFlag>0</bFlag>"
												+ "<sAddrType>"+addressbranchcode+"</sAddrType>"
												+ "<sBranchCode>"+xmlEscape(collect_from_branch_branchcode)+"</sBranchCode>"
												+ "<sName>"+xmlEscape(collect_from_branch_name)+"</sName>"
												+ "<sAddr1>"+xmlEscape(collect_from_branch_address1)+"</sAddr1>"
												+ "<sAddr2>"+xmlEscape(collect_from_branch_address2)+"</sAddr2>"
												+ "<sCity>"+xmlEscape(collect_from_branch_city)+"</sCity>"
												+ "<sPostalCode>"+xmlEscape(collect_from_branch_postalcode)+"</sPostalCode>"
												+ "<sWorkingHrs>"+xmlEscape(collect_from_branch_workinghrs)+"</sWorkingHrs>"
												+ "<sPhone>"+xmlEscape(collect_from_branch_phoneNum)+"</sPhone>"
												+ "<oKeyValue>"+oKeyValue+"</oKeyValue>"
												+ "<oPDC>"+oPDC+"</oPDC>"
												+ "<oChequeList>"+oChequeList+"</oChequeList>"
												+ "<oAddress>"+oAddress+"</oAddress>"
												+ "</SETSPFM_PM_CHEQUE_REPLACE>",
										CheckReplacemetnActivity.this);
				if (!responseString.toString().equals("251")) {
					XMLParser parser = new XMLParser();
					String xml = responseString;
					// Each Return node adds its MESSAGE and MESSAGE_V1 to return_list_items.
					NodeList nl = parser.getDomElement(xml).getElementsByTagName("Return");
					if (nl.getLength() > 0) {
						for (int i = 0; i < nl.getLength(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nl.item(i);
							map.put("MESSAGE", parser.getValue(e, "MESSAGE"));
							map.put("MESSAGE_V1", parser.getValue(e, "MESSAGE_V1"));

							return_list_items.add(map);
						}
					}
				}
			} 
			catch (Exception e) {
				// A failure empties both replies, which onPostExecute reports as a connection
				// failure.
				e.getMessage();
				updateresponseString = "";
				responseString = "";
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			
			if (checkReplaceProgressDialog != null && checkReplaceProgressDialog.isShowing()) {
				checkReplaceProgressDialog.dismiss();
			}	
			
			// "251" from either request sends the user to login. With both replies non-empty the
			// messages are joined, each new one placed in front, so A with 1 then B with 2 read
			// B2. above A1.; no entries means the request failed.
			if (updateresponseString.toString().equals("251") || responseString.toString().equals("251")) {
				SharedMethods.gotoLoginCommon(CheckReplacemetnActivity.this);
			} 
			else if (updateresponseString.toString().length() != 0
					&& responseString.toString().length() != 0) {
				if(return_list_items.size() != 0) {
					String closeWindowmsg = "";
					for(int j = 0; j < return_list_items.size(); j++) {
						closeWindowmsg = (return_list_items.get(j).get("MESSAGE")+return_list_items.get(j).get("MESSAGE_V1")+".\n")+closeWindowmsg;
					}
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(com.braleria.properties.payments.CheckReplacemetnActivity.this);
					alertDialog.setTitle("Cheque Replacement");
					alertDialog.setCancelable(false);
					// Setting Dialog Message
					alertDialog.setMessage(closeWindowmsg);
					// Setting OK Button
					alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {													
							// OK returns to PaymentScreenActivity, clearing the screens above it.
							Intent intent = new Intent(com.braleria.properties.payments.CheckReplacemetnActivity.this, PaymentScreenActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);

						}
					});
					// Showing Alert Message
					alertDialog.show();	
				} 
				else if (return_list_items.size() == 0) {
					DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@your request failed", false);
				}
			}
			else if (updateresponseString.toString().length() == 0 || responseString.toString().length() == 0) {
				DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Unable to connect the server.Please try again after some time.", false);
			}
	    }
	}

    /**
     * Like xmlEscape, except null stays null; concatenated into a request it then appears as the
     * text null.
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Before payment, gets a payment reference for the total, sends a backup with the log header,
     * address, payment row and cheque entry, then opens the gateway. Its own response field holds
     * the reference reply and hides the activity field of that name; responseString here is the
     * activity's.
     */
    public class CreateBACKUPAsyncTask extends AsyncTask<Void, Void, Object> {

        Object response = "";

        @Override
        protected Object doInBackground(Void... params) {
            try {

                double chequeAMount;
                double withdrawalFee;
                double knowledgeDirham;

                // Branch collection leaves courier out of both the total and the withdrawal fee.
                // With cheque 1000, replacement 50, courier 20, innovation 2 and knowledge 10,
                // branch gives 1062 and fee 50, other choices 1082 and fee 70. An empty fee string
                // throws here, before any request, and the task ends with an empty response.
                if (addressButton.getText().toString().trim().equals("Collect from Branch")) {

                    chequeAMount = getAmountValue +
                            Double.parseDouble(replaceamountStr) +
                            Double.parseDouble(innovationFeeString) +
                            Double.parseDouble(kdamountStr);
                    withdrawalFee = Double.parseDouble(replaceamountStr);
                    knowledgeDirham = Double.parseDouble(kdamountStr);

                } else {
                    chequeAMount = getAmountValue +
                            Double.parseDouble(replaceamountStr) +
                            Double.parseDouble(courieramountStr) +
                            Double.parseDouble(innovationFeeString) +
                            Double.parseDouble(kdamountStr);
                    withdrawalFee = Double.parseDouble(replaceamountStr) +
                            Double.parseDouble(courieramountStr);
                    knowledgeDirham = Double.parseDouble(kdamountStr);
                }

                String requestString1 = "";
                String credentials = "<Username>" + xmlEscape(prefs.getString("USERNAME", "")) + "</Username><Password>" + xmlEscape(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlEscape(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                // The currency is fixed to AED and the amount is written as a double, so 1082 goes
                // out as 1082.0.
                String body = "<GETSPFM_PM_PAYMENT_NO_GENERATE xmlns=\"http://tempuri.org/\"><sPartner>" + tenantNumber + "</sPartner><sCurrency>AED</sCurrency><dAmount>" +
                        String.valueOf(chequeAMount) + "</dAmount></GETSPFM_PM_PAYMENT_NO_GENERATE>";

                response = CommonFunction.CommonRequest(credentials, body, CheckReplacemetnActivity.this);

                if (!response.toString().equals("251")) {
                    XMLParser parser1 = new XMLParser();
                    Document doc_payment_get_generate_no = parser1.getDomElement(response.toString());
                    NodeList nl = doc_payment_get_generate_no.getElementsByTagName("GETSPFM_PM_PAYMENT_NO_GENERATEResponse");
                    if (nl != null && nl.getLength() != 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            // The reference is the result text. onPreExecute emptied it, so a
                            // reply without this element leaves it empty, and no gateway reference
                            // can then match it.
                            paymentRefnumberString = parser1.getValue(e, "GETSPFM_PM_PAYMENT_NO_GENERATEResult");
                        }
                    }

                    responseString = "";

                    //Log header
                    for (int i = 0; i < 1; i++) {
                        // Log header for process PM_CHQ, with today as start, end, created and
                        // changed dates and fixed times.
                        String xmlcOde = "<ZESRV_LOG_HEADER>" +
                                "<Mandt></Mandt>" +
                                "<PaymtRefno>" + paymentRefnumberString + "</PaymtRefno>" +
                                "<Partner>" + tenantNumber + "</Partner>" +
                                "<ContractNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr() + "</ContractNo>" +
                                "<ProcessID>PM_CHQ</ProcessID>" +
                                "<StartDate>" + dateString + "</StartDate>" +
                                "<EndDate>" + dateString + "</EndDate>" +
                                "<BuildingNo></BuildingNo>" +
                                "<LandNo></LandNo>" +
                                "<PlotNo></PlotNo>" +
                                "<SubUnitNo></SubUnitNo>" +
                                "<LeaseAmount>0.00</LeaseAmount>" +
                                "<ArchieveFlag></ArchieveFlag>" +
                                "<CreatedBy></CreatedBy>" +
                                "<CreatedOn>" + dateString + "</CreatedOn>" +
                                "<CreatedAt>01:01:01</CreatedAt>" +
                                "<ChangedBy></ChangedBy>" +
                                "<ChangedOn>" + dateString + "</ChangedOn>" +
                                "<ChangedAt>01:01:01</ChangedAt>" +
                                "<SubLeaseText></SubLeaseText>" +
                                "<SubLeaseRemarks></SubLeaseRemarks>" +
                                "</ZESRV_LOG_HEADER>";
                        requestString1 = xmlcOde + requestString1;
                    }

                    //Address
                    String requestString2 = "";
                    for (int i = 0; i < 1; i++) {
                        // Address section from the selected_* fields set by the button, escaped
                        // through xmlText.
                        String xmlcOde = "<ZESRV_COMM_ADDRESS>" +
                                "<AddressType>" + xmlText(selected_address_type) + "</AddressType>" +
                                "<BranchCode>" + xmlText(selected_address_branchcode) + "</BranchCode>" +
                                "<NameInPassport>" + xmlText(selected_address_name) + "</NameInPassport>" +
                                "<Address1>" + xmlText(selected_address_address1) + "</Address1>" +
                                "<Address2>" + xmlText(selected_address_address2) + "</Address2>" +
                                "<City>" + xmlText(selected_address_city) + "</City>" +
                                "<PostalCode>" + xmlText(selected_address_postalcode) + "</PostalCode>" +
                                "<PhoneNumber>" + xmlText(selected_address_phoneNum) + "</PhoneNumber>" +
                                "<WorkingHrs>" + xmlText(selected_address_workinghrs) + "</WorkingHrs>" +
                                "<LocationMapURL>" + xmlText(selected_address_locationurl) + "</LocationMapURL>" +
                                "</ZESRV_COMM_ADDRESS>";
                        requestString2 = xmlcOde;
                    }

                    //SR INfo
                    String requestString3 = "";
                    for (int i = 0; i < 1; i++) {
                        // The service-request section and the attachment section below go out with
                        // every element empty.
                        String xmlcOde = "<ZESRV_LOG_SRINFO>" +
                                "<Mandt></Mandt>" +
                                "<PaymtRefno></PaymtRefno>" +
                                "<RequestNo></RequestNo>" +
                                "<ContractNo></ContractNo>" +
                                "<ProcessType></ProcessType>" +
                                "<ProcessTypeDesc></ProcessTypeDesc>" +
                                "<CategoryCode></CategoryCode>" +
                                "<CategoryDesc></CategoryDesc>" +
                                "<SubCategoryCode></SubCategoryCode>" +
                                "<SubCategoryDesc></SubCategoryDesc>" +
                                "<BuildingNo></BuildingNo>" +
                                "<RentalUnit></RentalUnit>" +
                                "<LandNo></LandNo>" +
                                "<DMPlotNo></DMPlotNo>" +
                                "<SubUnitNo></SubUnitNo>" +
                                "<MobileNo></MobileNo>" +
                                "<CallerNo></CallerNo>" +
                                "</ZESRV_LOG_SRINFO>";
                        requestString3 = xmlcOde;
                    }

                    //Attachment
                    String requestString4 = "";
                    for (int i = 0; i < 1; i++) {
                        String xmlcOde = "<ZESRV_SR_FILE_LIST>" +
                                "<fileName></fileName>" +
                                "<fileType></fileType>" +
                                "<fileSize></fileSize>" +
                                "<FileContent></FileContent>" +
                                "<DocuName></DocuName>" +
                                "<FileIndicator></FileIndicator>" +
                                "<ContractNo></ContractNo>" +
                                "<UnitNo></UnitNo>" +
                                "<FileNameText></FileNameText>" +
                                "</ZESRV_SR_FILE_LIST>";
                        requestString4 = xmlcOde + requestString4;
                    }

                    //payment REnewal
                    String requestString5 = "";
                    for (int i = 0; i < 1; i++) {

                        // One payment row: a single CA installment of the full total, due and
                        // proposed today.
                        String xmlcOde = "<ZESRV_CONTRACT_RENEW_PAYMODE_T>" +
                                "<ContractNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr() + "</ContractNo>" +
                                "<Installments>1</Installments>" +
                                "<PaymentType>CA</PaymentType>" +
                                "<PaymentStatus></PaymentStatus>" +
                                "<PaymentDueDate>" + dateString + "</PaymentDueDate>" +
                                "<ProposedDate>" + dateString + "</ProposedDate>" +
                                "<Amount>" + chequeAMount + "</Amount>" +
                                "<ReadOnlyFlag></ReadOnlyFlag>" +
                                "<ProposedReadOnlyFlag></ProposedReadOnlyFlag>" +
                                "<PaymentTypetemp></PaymentTypetemp>" +
                                "<CellVariant></CellVariant>" +
                                "<PaymentTypeCaCq></PaymentTypeCaCq>" +
                                "<PaymentTypeReadOnly></PaymentTypeReadOnly>" +
                                "</ZESRV_CONTRACT_RENEW_PAYMODE_T>";


                        requestString5 = requestString5 + xmlcOde;
                    }


                    //ZESRV_LOG_CHEQUE_T
                    String requestString6 = "";
                    // The loop runs once per loaded cheque but always reads the first checked
                    // cheque and overwrites the result, so exactly one cheque entry is sent.
                    for (int i = 0; i < getChequeDetailsList.size(); i++) {


                        // cheque date is reversed from d-m-y to y-m-d order (or vice versa)
                        String xmlDateTime[] = getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckDate().split("-");
                        String ss1 = xmlDateTime[2] + "-" + xmlDateTime[1] + "-" + xmlDateTime[0];


                        // The cheque entry carries the original cheque amount string and the
                        // withdrawal and knowledge fees computed above.
                        String xmlcOde = "<ZESRV_LOG_CHEQUE_T>" +
                                "<Mandt></Mandt>" +
                                "<PaymentRefNo>" + paymentRefnumberString + "</PaymentRefNo>" +
                                "<InternalNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getInterNo() + "</InternalNo>" +
                                "<ChqNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckNumber() + "</ChqNo>" +
                                "<BankAccNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getBankAccountNumber() + "</BankAccNo>" +
                                "<RouteNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getRouteNumber() + "</RouteNo>" +
                                "<BankName>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getBankName() + "</BankName>" +
                                "<ChqDate>" + ss1 + "</ChqDate>" +
                                "<ChqAmt>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckAmount() + "</ChqAmt>" +
                                "<Currency>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCurrency() + "</Currency>" +
                                "<ContractNo>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getRecnnr() + "</ContractNo>" +
                                "<Status>" + getChequeDetailsList.get(checked_cheque_list.get(0)).getCheckStatus() + "</Status>" +
                                "<ReplaceFlag>X</ReplaceFlag>" +
                                "<ObjectID></ObjectID>" +
                                "<WithdrawalFee>" + withdrawalFee + "</WithdrawalFee>" +
                                "<KnowledgeDihram>" + knowledgeDirham + "</KnowledgeDihram>" +
                                "<Comments></Comments>" +
                                "</ZESRV_LOG_CHEQUE_T>";
                        requestString6 = xmlcOde;
                    }

                    //Non-contract payment
                    String requestString7 = "";
                    for (int i = 0; i < 1; i++) {
                        String xmlcOde = "<ZESRV_LOG_NC_PAY>" +
                                "<Mandt></Mandt>" +
                                "<PaymtRefno></PaymtRefno>" +
                                "<AccountDocNo></AccountDocNo>" +
                                "<FiscalYear>0</FiscalYear>" +
                                "<DocumentType></DocumentType>" +
                                "<PostingDate>" + dateString + "</PostingDate>" +
                                "<BaseLineDate>" + dateString + "</BaseLineDate>" +
                                "<Type></Type>" +
                                "<Amount>0.00</Amount>" +
                                "</ZESRV_LOG_NC_PAY>";
                        requestString7 = xmlcOde;
                    }

                    String credentials2 = "<Username>" + xmlEscape(prefs.getString("USERNAME", "")) + "</Username><Password>" + xmlEscape(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + xmlEscape(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";

                    //create backup request
                    String body2 = "<SETSPFM_CREATE_BACKUP xmlns=\"http://tempuri.org/\"><sPartnerId>" + tenantNumber + "</sPartnerId>"
                            + "<oLogHeader>" + requestString1 + "</oLogHeader><oAddress>"
                            + requestString2 + "</oAddress><oSRinfo>" + requestString3 + "</oSRinfo><oSRFileList>" + requestString4 + "</oSRFileList><oPayment>" + requestString5 + "</oPayment>"
                            + "<oCheques>" + requestString6 + "</oCheques><oNonContract>" + requestString7 + "</oNonContract></SETSPFM_CREATE_BACKUP>";


                    // The backup reply is parsed into results_list_items, one map per Results
                    // node.
                    responseString = CommonFunction.CommonRequest(credentials2, body2, CheckReplacemetnActivity.this);


                    if (!responseString.toString().equals("251")) {
                        XMLParser parser2 = new XMLParser();
                        Document doc_create_back_up = parser2.getDomElement(responseString);
                        NodeList nl1 = doc_create_back_up.getElementsByTagName("Results");
                        if (nl1 != null && nl1.getLength() != 0) {
                            for (int l = 0; l < nl1.getLength(); l++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                Element e = (Element) nl1.item(l);
                                map.put("ID", parser2.getValue(e, "ID"));
                                map.put("NUMBER", parser2.getValue(e, "NUMBER"));
                                map.put("MESSAGE", parser2.getValue(e, "MESSAGE"));
                                map.put("LOG_NO", parser2.getValue(e, "LOG_NO"));
                                map.put("LOG_MSG_NO", parser2.getValue(e, "LOG_MSG_NO"));
                                map.put("MESSAGE_V1", parser2.getValue(e, "MESSAGE_V1"));
                                map.put("MESSAGE_V2", parser2.getValue(e, "MESSAGE_V2"));
                                map.put("MESSAGE_V3", parser2.getValue(e, "MESSAGE_V3"));
                                map.put("MESSAGE_V4", parser2.getValue(e, "MESSAGE_V4"));
                                map.put("PARAMETER", parser2.getValue(e, "PARAMETER"));
                                map.put("ROW", parser2.getValue(e, "ROW"));
                                map.put("FIELD", parser2.getValue(e, "FIELD"));
                                map.put("SYSTEM", parser2.getValue(e, "SYSTEM"));
                                results_list_items.add(map);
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
            if (backupProgressDialog != null && backupProgressDialog.isShowing()) {
                backupProgressDialog.dismiss();
            }
            // The go-ahead depends on the reference reply: neither reply may be "251", and the
            // reference reply must be non-empty. An empty backup reply alone does not stop the
            // gateway.
            if (!(response.toString().equals("251")) && !(responseString.toString().equals("251"))) {
                if (response.toString().length() != 0) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                    if (isConnected) {
                        // The gateway opens only if a network is still connected at this point.
                        gotoPaymentGateway();
                    } else {
                        DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@NetworkConnection not available.", false);
                    }
                } else {
                    DialogClass.createDAlertDialog(CheckReplacemetnActivity.this, "Unable to connect the server.Please try again after some time.", false);
                }
            } else {
                SharedMethods.gotoLoginCommon(CheckReplacemetnActivity.this);
            }

        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                backupProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                backupProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this);
            }
            backupProgressDialog.setMessage("" + getString(R.string.plzWait));
            backupProgressDialog.setCancelable(false);
            backupProgressDialog.show();
            // Backup results, the reference and the reply are cleared so nothing from an earlier
            // run is reused.
            results_list_items.clear();
            paymentRefnumberString = "";
            response = "";
        }
    }

    
    // Shows the loaded address, fee and list data; a "251" response sends the user to login.
    /**
     * Loads branch, reason, address and fee details from the remote service in the background.
     */
    public class AddressAsyncTask extends AsyncTask<Void, Void, Object>
    {
        @Override
        protected void onPreExecute()
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addressProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert );
            }
            else
            {
                addressProgressDialog = new ProgressDialog(CheckReplacemetnActivity.this);
            }
            addressProgressDialog.setMessage("" + getString(R.string.plzWait));
            addressProgressDialog.setCancelable(false);
            addressProgressDialog.show();
            // All reply slots are cleared, so the "251" check in onPostExecute sees only this run.
            response = ""; response2 = ""; response3 = ""; response4 = ""; response5 = ""; response6 = ""; responseInv = "";
        }

		@Override
		protected Object doInBackground(Void... params) {
			try
			{
				// First request: communication address, branches and reasons for process PM_CHQ,
				// in English.
				String soapAction = "<Username>"+xmlEscape(prefs.getString("USERNAME", ""))+"</Username><Password>"+xmlEscape(prefs.getString("PASSWORD", ""))+"</Password><PartnerID>"+xmlEscape(prefs.getString("TENANTNUMBER", ""))+"</PartnerID>";
				String xml ="<GetSPFM_RFC_COMM_ADDRESS_GET xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sLanguage>EN</sLanguage><sProcessType>PM_CHQ</sProcessType></GetSPFM_RFC_COMM_ADDRESS_GET>";
				response = CommonFunction.CommonRequest(soapAction, xml,CheckReplacemetnActivity.this);
				// "251" ends the task at once; onPostExecute finds it in response and sends the
				// user to login.
				if(response.toString().equals("251")){
					return null;
				}
				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(response.toString());
				NodeList nl1 = doc.getElementsByTagName("BranchAdress");
				NodeList nl5 = doc.getElementsByTagName("Reason");
				if(nl5!=null)
				{
					if(nl5.getLength()>0)
					{
						reason_list_items.clear();
						for (int i = 0; i < nl5.getLength(); i++)
						{
							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nl5.item(i);
							List<String> list = new ArrayList<String>();
							list.add(parser.getValue(e, "DOMNAME"));
							list.add(parser.getValue(e, "VALPOS"));
							list.add(parser.getValue(e, "DDLANGUAGE"));
							list.add(parser.getValue(e, "DOMVALUE_L"));
							list.add(parser.getValue(e, "DOMVALUE_H"));
							list.add(parser.getValue(e, "DDTEXT"));
							list.add(parser.getValue(e, "DOMVAL_LD"));
							list.add(parser.getValue(e, "DOMVAL_HD"));
							list.add(parser.getValue(e, "APPVAL"));
							listHashMap_reason.put(parser.getValue(e, "DDTEXT"), list);

							map.put("DOMNAME", parser.getValue(e, "DOMNAME"));
							map.put("VALPOS", parser.getValue(e, "VALPOS"));
							map.put("DDLANGUAGE", parser.getValue(e, "DDLANGUAGE"));
							map.put("DOMVALUE_L", parser.getValue(e, "DOMVALUE_L"));
							map.put("DOMVALUE_H", parser.getValue(e, "DOMVALUE_H"));
							map.put("DDTEXT", parser.getValue(e, "DDTEXT"));
							map.put("DOMVAL_LD", parser.getValue(e, "DOMVAL_LD"));
							map.put("DOMVAL_HD", parser.getValue(e, "DOMVAL_HD"));
							map.put("APPVAL", parser.getValue(e, "APPVAL"));

							reason_list_items.add(map);
						}
					}
				}

				if(nl1!=null)
				{
					if(nl1.getLength()>0)
					{
						// Branches are replaced only when the reply has at least one; the branch
						// picker opens only when this static list is non-empty.
						branch_list_items.clear();
						for (int i = 0; i < nl1.getLength(); i++)
						{
							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nl1.item(i);
							List<String> list = new ArrayList<String>();
							list.add(parser.getValue(e, "NAME"));
							list.add(parser.getValue(e, "ADDRESS1"));
							list.add(parser.getValue(e, "ADDRESS2"));
							list.add(parser.getValue(e, "CITY"));
							list.add(parser.getValue(e, "POSTAL_CODE"));
							list.add(parser.getValue(e, "PHONE_NO"));
							list.add(parser.getValue(e, "WORKING_HOURS"));
							list.add(parser.getValue(e, "LOCATION_MAP_UR"));
							list.add(parser.getValue(e, "ADDRESS_TYPE"));
							list.add(parser.getValue(e, "BRANCH_CODE"));
							listHashMap.put(parser.getValue(e, "NAME"), list);

							map.put("NAME", parser.getValue(e, "NAME"));
							map.put("ADDRESS1", parser.getValue(e, "ADDRESS1"));
							map.put("ADDRESS2", parser.getValue(e, "ADDRESS2"));
							map.put("CITY", parser.getValue(e, "CITY"));
							map.put("POSTAL_CODE", parser.getValue(e, "POSTAL_CODE"));
							map.put("PHONE_NO", parser.getValue(e, "PHONE_NO"));
							map.put("WORKING_HOURS", parser.getValue(e, "WORKING_HOURS"));
							map.put("LOCATION_MAP_UR", parser.getValue(e, "LOCATION_MAP_UR"));
							map.put("ADDRESS_TYPE", parser.getValue(e, "ADDRESS_TYPE"));
							map.put("BRANCH_CODE", parser.getValue(e, "BRANCH_CODE"));

							branch_list_items.add(map);
						}
					}
				}
				NodeList nl = doc.getElementsByTagName("CommAdress");
				if(nl!=null)
				{
					if(nl.getLength()!=0)
					{
						for (int i = 0; i < nl.getLength(); i++)
						{
							Element e = (Element) nl.item(i);
							nameString=parser.getValue(e, "NAME");
							address1String=parser.getValue(e, "ADDRESS1");
							address2String=parser.getValue(e, "ADDRESS2");
							cityString=parser.getValue(e, "CITY");
							postalcodeString=parser.getValue(e, "POSTAL_CODE");
							phoneString=parser.getValue(e, "PHONE_NO");
							workingHoursString=parser.getValue(e, "WORKING_HOURS");
							locationMapString=parser.getValue(e, "LOCATION_MAP_UR");
							addressTypeString=parser.getValue(e, "ADDRESS_TYPE");
							branchCodeString=parser.getValue(e, "BRANCH_CODE");
						}
					}
				}

				String soapAction_dynamict_table = "<Username>"+xmlEscape(prefs.getString("USERNAME", ""))+"</Username><Password>"+xmlEscape(prefs.getString("PASSWORD", ""))+"</Password><PartnerID>"+xmlEscape(prefs.getString("TENANTNUMBER", ""))+"</PartnerID>";
				// Each fee is found in two steps: the dynamic-table lookup returns a posting
				// activity code, and the amount lookup returns that code's amount. This first pair
				// yields replacedynamicTableNumberString and replaceamountStr.
				String xml_dynamic_table = "<GetSPFM_Get_Dyn_Table_Info xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sBusiness>ZESRV_PM_CHEQUE</sBusiness><sField>POSTING_ACTIVITY</sField><sDesc>CHEQUE_REP_FEE</sDesc></GetSPFM_Get_Dyn_Table_Info>";
				response2 = CommonFunction.CommonRequest(soapAction_dynamict_table, xml_dynamic_table,CheckReplacemetnActivity.this);
				if(response2.toString().equals("251")){
					return null;
				}

				XMLParser parser_dynTable = new XMLParser();
				Document doc_dynTable = parser_dynTable.getDomElement(response2.toString());
				NodeList nl_dynTable = doc_dynTable.getElementsByTagName("GetSPFM_Get_Dyn_Table_InfoResponse");

				if(nl_dynTable.getLength()!=0)
				{
					for (int i = 0; i < nl_dynTable.getLength(); i++)
					{
						Element e = (Element) nl_dynTable.item(i);
						replacedynamicTableNumberString=parser_dynTable.getValue(e, "GetSPFM_Get_Dyn_Table_InfoResult");
					}
				}

				// A failed amount lookup is swallowed; replaceamountStr keeps its value and
				// loading continues.
				try{
					String soapAction_Amount = "<Username>"+xmlEscape(prefs.getString("USERNAME", ""))+"</Username><Password>"+xmlEscape(prefs.getString("PASSWORD", ""))+"</Password><PartnerID>"+xmlEscape(prefs.getString("TENANTNUMBER", ""))+"</PartnerID>";
					String xml_Amount = "<GETSPFM_GET_Post_Activity_Amount xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sPostingActivity>"+replacedynamicTableNumberString+"</sPostingActivity></GETSPFM_GET_Post_Activity_Amount>";
					response3 = CommonFunction.CommonRequest(soapAction_Amount, xml_Amount,CheckReplacemetnActivity.this);
					if(!response3.toString().equals("251")){
						XMLParser parser_Amount = new XMLParser();
						Document doc_Amount = parser_Amount.getDomElement(response3.toString());
						NodeList nl_Amount = doc_Amount.getElementsByTagName("GETSPFM_GET_Post_Activity_AmountResponse");
						if(nl_Amount.getLength()>0){
							for (int i = 0; i < nl_Amount.getLength(); i++)
							{
								Element e = (Element) nl_Amount.item(i);
								replaceamountStr = parser_Amount.getValue(e, "GETSPFM_GET_Post_Activity_AmountResult");
							}
						}

					}
				}catch(Exception e){

				}

				//----KD
				response4 = "";
				String soapAction_KD = "<Username>"+xmlEscape(prefs.getString("USERNAME", ""))+"</Username><Password>"+xmlEscape(prefs.getString("PASSWORD", ""))+"</Password><PartnerID>"+xmlEscape(prefs.getString("TENANTNUMBER", ""))+"</PartnerID>";
				// Knowledge fee: the code lands in kddynamicTableNumberString, which starts as
				// 0.0, and its amount in kdamountStr.
				String xml_KD = "<GetSPFM_Get_Dyn_Table_Info xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sBusiness>ZESRV_PM_CHEQUE</sBusiness><sField>POSTING_ACTIVITY</sField><sDesc>KD</sDesc></GetSPFM_Get_Dyn_Table_Info>";
				response4 = CommonFunction.CommonRequest(soapAction_KD, xml_KD,CheckReplacemetnActivity.this);
				if(response4.toString().equals("251")){
					return null;
				}

				XMLParser parser_KD = new XMLParser();
				Document doc_KD = parser_KD.getDomElement(response4.toString());
				NodeList nl_KD = doc_KD.getElementsByTagName("GetSPFM_Get_Dyn_Table_InfoResponse");


				if(nl_KD.getLength()!=0)
				{
					for (int i = 0; i < nl_KD.getLength(); i++)
					{
						Element e = (Element) nl_KD.item(i);
						kddynamicTableNumberString = parser_KD.getValue(e, "GetSPFM_Get_Dyn_Table_InfoResult");
					}
				}

                try{
                    response5 = "";
                    String soapActionKD_Amount = "<Username>"+xmlEscape(prefs.getString("USERNAME", ""))+"</Username><Password>"+xmlEscape(prefs.getString("PASSWORD", ""))+"</Password><PartnerID>"+xmlEscape(prefs.getString("TENANTNUMBER", ""))+"</PartnerID>";
                    String xmlKD_Amount = "<GETSPFM_GET_Post_Activity_Amount xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sPostingActivity>"+kddynamicTableNumberString+"</sPostingActivity></GETSPFM_GET_Post_Activity_Amount>";
                    response5 = CommonFunction.CommonRequest(soapActionKD_Amount, xmlKD_Amount,CheckReplacemetnActivity.this);
                    if(!response5.toString().equals("251")){
                        XMLParser parserKD_Amount = new XMLParser();
                        Document docKD_Amount = parserKD_Amount.getDomElement(response5.toString());
                        NodeList nlKD_Amount = docKD_Amount.getElementsByTagName("GETSPFM_GET_Post_Activity_AmountResponse");
                        if(nlKD_Amount.getLength()>0){
                            for (int i = 0; i < nlKD_Amount.getLength(); i++)
                            {
                                Element e = (Element) nlKD_Amount.item(i);
                                kdamountStr = parserKD_Amount.getValue(e, "GETSPFM_GET_Post_Activity_AmountResult");
                            }
                        }

                    }
                }catch(Exception e){

                }
				//----KD amount end




				//----------------------- Courier charges

				response6 = "";
				String soapActionCourier = "<Username>"+xmlEscape(prefs.getString("USERNAME", ""))+"</Username><Password>"+xmlEscape(prefs.getString("PASSWORD", ""))+"</Password><PartnerID>"+xmlEscape(prefs.getString("TENANTNUMBER", ""))+"</PartnerID>";
				// Courier uses a single lookup: the dynamic-table result itself becomes
				// courieramountStr.
				String xmlCourier = "<GetSPFM_Get_Dyn_Table_Info xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sBusiness>ZESRV_PM_CHEQUE</sBusiness><sField>COURIER</sField><sDesc>COURIER CHARGES</sDesc></GetSPFM_Get_Dyn_Table_Info>";
				response6 = CommonFunction.CommonRequest(soapActionCourier, xmlCourier,CheckReplacemetnActivity.this);
				if(response6.toString().equals("251")){
					return null;
				}

				XMLParser parser_KDcourier = new XMLParser();
				Document doc_KDcourier = parser_KDcourier.getDomElement(response6.toString());
				NodeList nl_KDcourier = doc_KDcourier.getElementsByTagName("GetSPFM_Get_Dyn_Table_InfoResponse");

				if(nl_KDcourier.getLength()!=0)
				{
					for (int i = 0; i < nl_KDcourier.getLength(); i++)
					{
						Element e = (Element) nl_KDcourier.item(i);
						courieramountStr = parser_KDcourier.getValue(e,"GetSPFM_Get_Dyn_Table_InfoResult");
					}
				}


				//----------------------- Innovation fee
				responseInv = "";
				String soapActionKDInv = "<Username>"+xmlEscape(prefs.getString("USERNAME", ""))+"</Username><Password>"+xmlEscape(prefs.getString("PASSWORD", ""))+"</Password><PartnerID>"+xmlEscape(prefs.getString("TENANTNUMBER", ""))+"</PartnerID>";
				// Innovation fee code; its amount is fetched after the main try.
				String xmlKDInv = "<GetSPFM_Get_Dyn_Table_Info xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sBusiness>ZESRV_PM_CHEQUE</sBusiness><sField>POSTING_ACTIVITY</sField><sDesc>INNOVATION DIRHAM</sDesc></GetSPFM_Get_Dyn_Table_Info>";
				responseInv = CommonFunction.CommonRequest(soapActionKDInv, xmlKDInv,CheckReplacemetnActivity.this);
				if(responseInv.toString().equals("251")){
					return null;
				}

				XMLParser parser_KDInv = new XMLParser();
				Document doc_KDInv = parser_KDInv.getDomElement(responseInv.toString());
				NodeList nl_KDInv = doc_KDInv.getElementsByTagName("GetSPFM_Get_Dyn_Table_InfoResponse");

				if(nl_KDInv.getLength()!=0)
				{
					for (int i = 0; i < nl_KDInv.getLength(); i++)
					{
						Element e = (Element) nl_KDInv.item(i);
						invoationdynamicTableNumberString = parser_KDInv.getValue(e,"GetSPFM_Get_Dyn_Table_InfoResult");
					}
				}

			}
			catch (Exception e) {
				// Any failure in the main sequence empties response and skips the innovation
				// amount, so onPostExecute shows the connection error.
				response = "";
				return null;
			}
			try{
				// This last request reuses response, so onPostExecute's success test depends on
				// it: an exception here leaves response empty and the error is shown even though
				// the address reply arrived.
				response = "";
				String soapActionInv_Amount = "<Username>"+xmlEscape(prefs.getString("USERNAME", ""))+"</Username><Password>"+xmlEscape(prefs.getString("PASSWORD", ""))+"</Password><PartnerID>"+xmlEscape(prefs.getString("TENANTNUMBER", ""))+"</PartnerID>";
				String xmlInv_Amount = "<GETSPFM_GET_Post_Activity_Amount xmlns=\"http://tempuri.org/\"><sPartnerID>"+tenantNumber+"</sPartnerID><sPostingActivity>"+invoationdynamicTableNumberString+"</sPostingActivity></GETSPFM_GET_Post_Activity_Amount>";
				response = CommonFunction.CommonRequest(soapActionInv_Amount, xmlInv_Amount,CheckReplacemetnActivity.this);
				if(!response.toString().equals("251")){
					XMLParser parserInv_Amount = new XMLParser();
					Document docInv_Amount = parserInv_Amount.getDomElement(response.toString());
					NodeList nlInv_Amount = docInv_Amount.getElementsByTagName("GETSPFM_GET_Post_Activity_AmountResponse");
					if(nlInv_Amount.getLength()>0){
						for (int i = 0; i < nlInv_Amount.getLength(); i++)
						{
							Element e = (Element) nlInv_Amount.item(i);
							innovationFeeString = parserInv_Amount.getValue(e, "GETSPFM_GET_Post_Activity_AmountResult");
						}
					}
				}
			}catch(Exception e){}




			return null;
		}

        @Override
        protected void onPostExecute(Object result)
        {
            if (addressProgressDialog != null && addressProgressDialog.isShowing())
            {
                addressProgressDialog.dismiss();
            }
            // A "251" in any of this task's reply slots sends the user to login before anything is
            // shown.
            if(response.toString().equals("251") || response2.toString().equals("251") || response3.toString().equals("251") || response4.toString().equals("251") || response6.toString().equals("251") || response5.toString().equals("251")|| responseInv.toString().equals("251")) {
                SharedMethods.gotoLoginCommon(CheckReplacemetnActivity.this);
            } else {
                if (response.toString().length() != 0) {
                    // The registered address fills both the edits and the labels of the registered
                    // panel.
                    name_edit.setText(nameString);
                    address1_edit.setText(address1String);
                    address2_edit.setText(address2String);
                    city_edit.setText(cityString);
                    po_num_edit.setText(postalcodeString);
                    phoneNum_edit.setText(phoneString);

                    reg_name_tv.setText(nameString);
                    reg_address1_tv.setText(address1String);
                    reg_address2_tv.setText(address2String);
                    reg_city_tv.setText(cityString);
                    reg_pobox_tv.setText(postalcodeString);
                    reg_phone_tv.setText(phoneString);


                    // The replacement fee shown combines the replacement and courier amounts, e.g.
                    // 10 + 5 shows 15. Both strings are parsed only when both are non-empty.
                    if(replaceamountStr.length() != 0 && courieramountStr.length() != 0){
                        replacefee_cr.setText(numberFormat.format(Double.parseDouble(replaceamountStr) + Double.parseDouble(courieramountStr)));
                    }
                    if(kdamountStr.length() != 0){
                        kdfee_cr.setText(numberFormat.format(Double.parseDouble(kdamountStr)));
                    }

                    if(innovationFeeString.length() != 0){
                        innovation_cr.setText(numberFormat.format(Double.parseDouble(innovationFeeString)));
                    }
                        
    
                    // Like the guarded fields above, this total is shown only when all four
                    // strings are non-empty. Example: 0.0 + 10 + 2 +
                    // 5 + 3 shows 20.
                    if(replaceamountStr.length() != 0 && innovationFeeString.length() != 0 && courieramountStr.length() != 0 && kdamountStr.length() != 0){
                    total_amount_cr.setText("" + numberFormat.format(getAmountValue + Double.parseDouble(replaceamountStr)+ Double.parseDouble(innovationFeeString)+ Double.parseDouble(courieramountStr) + Double.parseDouble(kdamountStr)));
                    }
                    //Spinner branch list
                    if (branch_list_items.size() != 0) {

                        // The picker lists are rebuilt only when entries exist, keeping the order
                        // of the static lists.
                        branchesList.clear();

                        for (int i = 0; i < branch_list_items.size(); i++) {

                            branchesList.add(branch_list_items.get(i).get("NAME"));
                        }

                    }
                    //Spinner reason list
                    if (reason_list_items.size() != 0) {

                        reasonList.clear();

                        for (int i = 0; i < reason_list_items.size(); i++) {

                            reasonList.add(reason_list_items.get(i).get("DDTEXT"));
                        }

                    }
                } else {

                    DialogClass.closeDAlertDialog(CheckReplacemetnActivity.this, "Cheque Replacement@Unable to connect the server.Please try again after some time.", false);

                }
            }

            if (addressProgressDialog != null) {
                addressProgressDialog.dismiss();
            }
        }



        
    }
}
