/*
 * Shows one corporate service request passed in through Intent extras, loads its attachments and
 * communication lines with an XML web call, and lets the user add a message with files before
 * posting an update. onCreate reads the extras and preferences, binds the views and starts
 * TicketDetailsAsyncTask, which fills the static attachmentsList and messageList and draws them in
 * its onPostExecute. Files are picked through SELECT_DIALOG (camera, gallery or the LIST_DIALOG
 * folder browser), which sets absolutePath and selectedFileName. The upload button then encodes
 * the file to Base64 and appends it to the parallel lists fileList and fileDetailsList. The submit
 * button runs UpdateComplainRequestOfPartner, which sends fileList with the message and, on
 * success, clears both lists and offers a return to CorporateServiceList.
 */
package com.braleria.properties.unregistered;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braleria.properties.Base64;
import com.braleria.properties.FileDetailsClass;
import com.braleria.properties.R;
import com.braleria.properties.location.Permissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Activity is also the click listener for the compose area, and onClick tells the sources
 * apart by comparing the tapped View with the bound fields.
 */
public class CorporateServiceRequestDetails extends AppCompatActivity implements View.OnClickListener {
    public String SOAP_ACTION;
    /**
     * In the shown code this name only feeds SOAP_ACTION in onCreate; the two request bodies name
     * their own operations in their XML.
     */
    public String METHOD_NAME = "GetSPFM_AttachmentsOfSR";
    public final String TARGET_NAME_SPACE = "http://tempuri.org/";


    /**
     * Tag read from each SetSPFM_UpdateSPOfCorpTenantResponse element to fill requestNumber after
     * an update is posted.
     */
    static final String KEY_COMPLAINT_REQUEST = "SetSPFM_UpdateSPOfCorpTenantResult";
    /**
     * These tag names are read from each Attachments element, and the same strings serve as the
     * keys of the HashMap built for that attachment.
     */
    static final String KEY_FILE_DESC = "FILE_DESC";
    static final String KEY_FILE_CONTENT = "FILE_CONTENT";
    static final String KEY_FILENAME = "FILE_NAME";
    static final String KEY_MIMETYPE = "MIMETYPE";
    static final String KEY_FILESIZE = "FILE_SIZE";
    static final String KEY_OBJTYPE = "OBJTYPE";
    static final String KEY_CLASS = "CLASS";
    static final String KEY_OBJID = "OBJID";
    /**
     * Tag holding one communication line inside each Message element of the details reply.
     */
    static final String KEY_TDLINE = "TDLINE";
    static final String KEY_ATTACHMENTS = "Attachments";
    static final String KEY_MESSAGE = "Message";
    String tenantNumber;

    EditText emailTextView, documentName, Mobileno_edit, Message_edit;
    TextView dateTextView, ticketNumTextView, buildingNumTextView, requestTypeTextView, tvAddNewmeassage,
            statusTextView, categoryTextView, attachedFileNameTextView, uploadCopyEdit, noAttachmentsTextView, communicationTextView_label,
            attachedFileSizeTextView, attachedFileTypeTextView, documentNameTextView, fileNameTextView, fileSizeTextView, dateTxt_label,
            dateTextView_label, categoryTextView_label, requestTypeTextView_label, statusTextView_label, buildingNumTextView_label, ticketNumTextView_label,
            tvAddNewmeassage_label;
    ImageView attachedFileTextView, viewCopyTextView, removeTextView, ivbrowseButton;
    LinearLayout attachmentLayout, communicationLayout, ll_fileDetailsList, ll_documentListView, linearLayoutmain, ll_menu_feedback_image, ll_menu_feedback_textview,
            ll_menu_livechat_image, ll_menu_livechat_textview,
            ll_ticketDetails_Communication_View, ll_ticketDetails_AddNewMessageView, ll_ticketDetails_AddNewMessage_ButtonsView, llattachmets_feilds;
    Button btcencel, btsubmit, btupload;
    Button resetButton, submitButton;
    SharedPreferences sharedpreferences;

    public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";
    String surveyStatus, surveyMsg, surveyPath;
    String surveyopen = "", statusString = "";
    ProgressDialog ticketNumProgressDialog, createRequestProgressDialog;
    Object response;
    String ticketNumString, dateString, categoryTypeString, buildingNumString, categoryIdString, requestTypeString;
    /**
     * Static, so it outlives any one Activity instance. onCreate clears it before
     * TicketDetailsAsyncTask refills it, and each map holds the KEY_ fields of one attachment with
     * FILE_CONTENT still in Base64 text.
     */
    static ArrayList<HashMap<String, String>> attachmentsList = new ArrayList<HashMap<String, String>>();
    /**
     * Non-blank communication lines in the order the reply lists them; also static and also
     * cleared in onCreate before the download.
     */
    static ArrayList<String> messageList = new ArrayList<String>();
    protected Toolbar mToolbar;
    SharedPreferences.Editor editorfeedback;
    /**
     * Request codes matched in onActivityResult, while LIST_DIALOG and SELECT_DIALOG are the ids
     * that showDialog passes to onCreateDialog.
     */
    static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    private static final int SELECT_PICTURE = 2;
    private static final int LIST_DIALOG = 101;
    private static final int SELECT_DIALOG = 102;
    /**
     * File the camera is told to write to; onActivityResult reads its path once the capture
     * returns RESULT_OK.
     */
    File destination;
    String fileName, fileType, fileSize, fileContent;
    ScrollView parentScroll;
    ObscuredSharedPreferences.Editor editorstatus;
    /**
     * Attachment most recently written to disk for viewing; static, and replaced by each view tap
     * that writes a file.
     */
    public static File mainFile;
    ObscuredSharedPreferences prefs, prefsStatus;
    String fnLoc = "";
    String messageString = "", directoryPath;
    /**
     * Parallel lists for the folder browser: item holds the labels shown and path the full path at
     * the same index.
     */
    private List<String> item, path;
    File file;
    Dialog listDialog, selectDialog;
    ListView sdcardListView;
    /**
     * Set by the camera, gallery or folder pick and read by the upload button; static, so the
     * values stay across instances until the next pick.
     */
    static String absolutePath, selectedFileName;
    /**
     * Start folder of the LIST_DIALOG browser and the target of its first navigation row.
     */
    private String root = "/sdcard";
    /**
     * fileUploaded is set at the end of each upload tap that stored or checked a file and is sent
     * as bAttachement; hasFile and noSize hold the duplicate and empty-file results of one upload
     * tap.
     */
    boolean fileUploaded = false, hasFile = false, noSize = false;
    /**
     * One entry per stored file, in the order name, extension, size text, Base64 content;
     * UpdateComplainRequestOfPartner reads indexes 0 to 3.
     */
    List<List<String>> fileList = new ArrayList<List<String>>();
    /**
     * Working entry for the file being uploaded; the upload handler fills it and then, after
     * adding it to fileList, starts a new list.
     */
    List<String> fileDataList = new ArrayList<String>();
    /**
     * Display rows of the compose list. The remove handler deletes the same index here and in
     * fileList, so both lists are grown under the same name and size checks.
     */
    List<FileDetailsClass> fileDetailsList = new ArrayList<FileDetailsClass>();
    Uri imageUri = null;
    String requestNumber = "";
    String imagePath;
    String liveChatPath = "", liveChatStatus = "",liveChatMsg = "";
    /**
     * Reads the request from Intent extras, sets up the menu entries, toolbar and compose area,
     * then starts the details download when a network is connected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corporate_service_request_details_layout);
        // ADJUST_PAN moves the window up instead of resizing it when the keyboard opens, so the
        // compose fields stay in view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        linearLayoutmain = (LinearLayout) findViewById(R.id.ll_TicketDetailsScreen_mainlayout);
        // Survey settings come from the plain feedback_Prefs file; a stored status of "0" hides
        // both survey entries, and any other value, including the missing-value default "", shows
        // them.
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        surveyStatus = sharedpreferences.getString("SurveyStatus", "");
        surveyMsg = sharedpreferences.getString("SurveyMsg", "");
        surveyPath = sharedpreferences.getString("SurveyPath", "");
        surveyopen = getIntent().getStringExtra("Survey");

        ll_menu_feedback_image = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_image);
        ll_menu_feedback_textview = (LinearLayout) findViewById(R.id.ll_menu_feedback_transscreen_textview);

        if (surveyStatus != null && surveyStatus.equals("0")) {
            ll_menu_feedback_image.setVisibility(View.GONE);
            ll_menu_feedback_textview.setVisibility(View.GONE);
        } else {
            ll_menu_feedback_image.setVisibility(View.VISIBLE);
            ll_menu_feedback_textview.setVisibility(View.VISIBLE);
        }

        ll_menu_feedback_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showServey(linearLayoutmain, CorporateServiceRequestDetails.this, surveyPath);
            }
        });

        // Live chat entries are hidden when the stored status is "0" or empty, so unlike the
        // survey entries they also stay hidden when no status was ever saved.
        sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
        liveChatStatus = sharedpreferences.getString("LiveChatStatus", "");
        liveChatMsg = sharedpreferences.getString("LiveChatMsg", "");
        liveChatPath = sharedpreferences.getString("LiveChatPath", "");

        ll_menu_livechat_image = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_image);
        ll_menu_livechat_textview = (LinearLayout) findViewById(R.id.ll_menu_LiveChat_transscreen_textview);

        if (liveChatStatus!=null && liveChatStatus.equals("0") || liveChatStatus.equals("")) {
            ll_menu_livechat_image.setVisibility(View.GONE);
            ll_menu_livechat_textview.setVisibility(View.GONE);
        } else {
            ll_menu_livechat_image.setVisibility(View.VISIBLE);
            ll_menu_livechat_textview.setVisibility(View.VISIBLE);
        }

        ll_menu_livechat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showLiveChat(linearLayoutmain, CorporateServiceRequestDetails.this, liveChatPath);
            }
        });

        // Both lists are static, so clearing them here keeps rows from an earlier screen out of
        // this one before the task started below refills them.
        attachmentsList.clear();
        messageList.clear();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.back_corp);
        ((TextView) findViewById(R.id.toollbar_title)).setText(R.string.service_request_crop_details);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        dateTextView = (TextView) findViewById(R.id.dateTxt);
        categoryTextView = (TextView) findViewById(R.id.categoryTxt);

        attachmentLayout = (LinearLayout) findViewById(R.id.attach_layout);
        communicationLayout = (LinearLayout) findViewById(R.id.communication_layout);
        // The communication area stays hidden and the "no attachments" label visible until
        // onPostExecute finds data to replace them.
        communicationLayout.setVisibility(View.GONE);
        noAttachmentsTextView = (TextView) findViewById(R.id.no_attachments);
        noAttachmentsTextView.setVisibility(View.VISIBLE);
        communicationTextView_label = (TextView) findViewById(R.id.communicationTextView_label);
        communicationTextView_label.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        ll_fileDetailsList = (LinearLayout) findViewById(R.id.file_details);

        // Login values come from ObscuredSharedPreferences; the same prefs object later supplies
        // USERNAME, PASSWORD and TENANTNUMBER for the update call.
        prefs = ObscuredSharedPreferences.getPrefs(CorporateServiceRequestDetails.this, "LOGINPREFERENCES", MODE_PRIVATE);
        tenantNumber = prefs.getString("TENANTNUMBER", "");
        ticketNumTextView = (TextView) findViewById(R.id.ticketnumberTxt);
        buildingNumTextView = (TextView) findViewById(R.id.buildingunitTxt);
        requestTypeTextView = (TextView) findViewById(R.id.requesttypeTxt);
        statusTextView = (TextView) findViewById(R.id.statusTxt);
        ticketNumTextView_label = (TextView) findViewById(R.id.ticketnumberTxt_label);
        buildingNumTextView_label = (TextView) findViewById(R.id.buildingunitTxt_label);
        requestTypeTextView_label = (TextView) findViewById(R.id.requesttypeTxt_label);
        statusTextView_label = (TextView) findViewById(R.id.statusTxt_label);
        categoryTextView_label = (TextView) findViewById(R.id.categoryTxt_label);
        dateTextView_label = (TextView) findViewById(R.id.dateTxt_label);
        ticketNumTextView_label.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        buildingNumTextView_label.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        requestTypeTextView_label.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        statusTextView_label.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        dateTextView_label.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        categoryTextView_label.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));

        ticketNumTextView.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        buildingNumTextView.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        requestTypeTextView.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        statusTextView.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        dateTextView.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        categoryTextView.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        noAttachmentsTextView.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));

        // Every request field arrives as an Intent extra, and a missing extra reads as null; these
        // strings are shown as they are and reused in both web calls.
        fnLoc = getIntent().getStringExtra("fnLoc");
        ticketNumString = getIntent().getStringExtra("TICKETNUMBER");
        dateString = getIntent().getStringExtra("DATE");
        categoryTypeString = getIntent().getStringExtra("CATEGORYTYPE");
        buildingNumString = getIntent().getStringExtra("BUILDINGNUMBER");
        categoryIdString = getIntent().getStringExtra("CATEGORYID");
        requestTypeString = getIntent().getStringExtra("REQUESTTYPE");
        statusString = getIntent().getStringExtra("STATUS");
        ticketNumTextView.setText(" " + ticketNumString);
        buildingNumTextView.setText(buildingNumString);
        dateTextView.setText(dateString);
        requestTypeTextView.setText(requestTypeString);
        categoryTextView.setText(categoryTypeString);
        statusTextView.setText(statusString);

        ll_ticketDetails_Communication_View = (LinearLayout) findViewById(R.id.ll_ticketDetails_Communication_View);
        ll_ticketDetails_AddNewMessageView = (LinearLayout) findViewById(R.id.ll_ticketDetails_AddNewMessageView);
        ll_ticketDetails_AddNewMessage_ButtonsView = (LinearLayout) findViewById(R.id.ll_ticketDetails_AddNewMessage_ButtonsView);
        llattachmets_feilds = (LinearLayout) findViewById(R.id.ll_attachdocumentView);
        uploadCopyEdit = (TextView) findViewById(R.id.tv_addnemessage_uploadCopyEdit);
        documentName = (EditText) findViewById(R.id.et_addnemessage_document_name);
        Message_edit = (EditText) findViewById(R.id.et_addnemessage_Message_edit);
        btcencel = (Button) findViewById(R.id.bt_addnemessage_cencelBtn);
        btsubmit = (Button) findViewById(R.id.bt_addnemessage__submitBtn);
        btupload = (Button) findViewById(R.id.bt_addnemessage_uploadBtn);
        ivbrowseButton = (ImageView) findViewById(R.id.iv_addnemessage_browseBtn);
        // All compose controls share this Activity's onClick, which branches on the View passed
        // in.
        btcencel.setOnClickListener(this);
        btsubmit.setOnClickListener(this);
        btsubmit.setOnClickListener(this);
        ivbrowseButton.setOnClickListener(this);
        uploadCopyEdit.setOnClickListener(this);
        btupload.setOnClickListener(this);

        uploadCopyEdit.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        documentName.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        Message_edit.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        btcencel.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        btsubmit.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        btupload.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));

        // The compose area starts with no pending files, so the update request sends only what is
        // uploaded on this screen.
        fileList.clear();
        fileDataList.clear();
        fileDetailsList.clear();
        ll_documentListView = (LinearLayout) findViewById(R.id.lv_addnemessage_listview_details);
        ll_documentListView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        tvAddNewmeassage = (TextView) findViewById(R.id.tv_addNewMessage);
        tvAddNewmeassage_label = (TextView) findViewById(R.id.tv_addNewMessage_label);
        tvAddNewmeassage.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        tvAddNewmeassage_label.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
        tvAddNewmeassage.setOnClickListener(this);
        parentScroll = (ScrollView) findViewById(R.id.VSV_addmessage_parent_scroll);
        parentScroll.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Allow the parent scroll to intercept touches again
                findViewById(R.id.lv_addnemessage_listview_details).getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // A status equal to "Closed", ignoring case, hides the link that opens the compose area,
        // so no new message can be started; a null status leaves it visible.
        if (statusString != null && statusString.equalsIgnoreCase("Closed")) {
            tvAddNewmeassage.setVisibility(View.GONE);
        } else {
            tvAddNewmeassage.setVisibility(View.VISIBLE);
        }

        ll_documentListView.removeAllViews();

        SOAP_ACTION = TARGET_NAME_SPACE + METHOD_NAME;
        // checking Network availability
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

// checking is it is connectioned
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            new TicketDetailsAsyncTask().execute();
        } else {
            DialogClass.createDAlertDialog(this, "Ticket Details@NetworkConnection not available.", false);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Loads the attachments and communication lines for ticketNumString and categoryIdString on a
     * background thread, then updates the views on the UI thread in onPostExecute.
     */
    public class TicketDetailsAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the raw reply: empty means failure, "251" routes to login, and any other non-empty
         * text is treated as a success.
         */
        String responseString;

        @Override
        protected void onPreExecute() {
// show progress dialog
            if (Build.VERSION.SDK_INT >= 21)
                ticketNumProgressDialog = new ProgressDialog(CorporateServiceRequestDetails.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            else
                ticketNumProgressDialog = new ProgressDialog(CorporateServiceRequestDetails.this);
            ticketNumProgressDialog.setMessage(getString(R.string.plzWait) + "");
            ticketNumProgressDialog.setCancelable(false);
            ticketNumProgressDialog.show();

            responseString = "";
        }

        @Override
        protected Void doInBackground(Void... unused) {

            try {

                // The credential elements are sent empty for this read; only the request number
                // and process type in the body select what comes back.
                String envelope = "<Username></Username>" +
                        "<Password></Password>" +
                        "<PartnerID></PartnerID>" +
                        "";

                String body = "<GetSPFM_AttachmentsOfSRCorpTenant xmlns=\"http://tempuri.org/\">"
                        + "<sPartnerID></sPartnerID><sServiceRequest>" + ticketNumString + "</sServiceRequest>"
                        + "<sProcessType>" + categoryIdString + "</sProcessType></GetSPFM_AttachmentsOfSRCorpTenant>";

// pass the parameters to CommonRequest method
                responseString = CommonFunction.CommonRequest(envelope, body, CorporateServiceRequestDetails.this);
                // A reply of "251" is not parsed but kept as is, so onPostExecute can tell it
                // apart from a parsed reply.
                if (!responseString.equals("251")) {
// create Instance for XMLParser class
                    XMLParser parser = new XMLParser();
//                        get xmldoc response from Document method by passing response
                    Document doc = parser.getDomElement(responseString);
                    // Each Attachments element becomes one map in attachmentsList, and each
                    // Message element may add one line to messageList.
                    NodeList nl = doc.getElementsByTagName(KEY_ATTACHMENTS);
                    NodeList nl1 = doc.getElementsByTagName(KEY_MESSAGE);
                    if (nl.getLength() != 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
//                                get Stringvalue from node xml file
                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<String, String>();
                            //                           get the element from nodeList of xml file
                            Element e = (Element) nl.item(i);

//                            parse the xml file by passing element using parser
                            map.put(KEY_FILENAME,
                                    parser.getValue(e, KEY_FILENAME));
                            map.put(KEY_MIMETYPE,
                                    parser.getValue(e, KEY_MIMETYPE));
                            map.put(KEY_FILESIZE,
                                    parser.getValue(e, KEY_FILESIZE));
                            map.put(KEY_OBJTYPE,
                                    parser.getValue(e, KEY_OBJTYPE));
                            map.put(KEY_CLASS,
                                    parser.getValue(e, KEY_CLASS));
                            map.put(KEY_OBJID,
                                    parser.getValue(e, KEY_OBJID));

                            map.put(KEY_FILE_CONTENT,
                                    parser.getValue(e, KEY_FILE_CONTENT));
                            map.put(KEY_FILE_DESC,
                                    parser.getValue(e, KEY_FILE_DESC));

// adding HashList to ArrayList
                            attachmentsList.add(map);
                        }
                    }
                    if (nl1.getLength() != 0) {
                        for (int j = 0; j < nl1.getLength(); j++) {
                            //                           get the element from nodeList of xml file
                            Element e = (Element) nl1.item(j);
//                            parse the xml file by passing element using parser
                            String msg = parser.getValue(e, KEY_TDLINE);
                            // Lines that are blank or just "*" after trimming are skipped; kept
                            // lines are stored untrimmed as the parser returns them.
                            if (!msg.trim().equals("*") && !msg.trim().equals("")) {
                                messageList.add(parser.getValue(e, KEY_TDLINE));
                            }
                        }
                    }
                }
            } catch (final NullPointerException e) {
                // Any failure, including a null reply or document, leaves an empty response, so
                // onPostExecute shows the connection error instead of the lists.
                responseString = "";
            } catch (Exception e) {
                responseString = "";
            }
            return null;
        }

        protected void onPostExecute(Void paramVoid) {
            super.onPostExecute(paramVoid);
            if (ticketNumProgressDialog != null && ticketNumProgressDialog.isShowing()) {
                ticketNumProgressDialog.dismiss();
            }
            // The progress dialog is closed first in every outcome; then "251" goes to login,
            // empty text shows the error, and anything else fills the screen.
            if (responseString.equals("251")) {
                SharedMethods.gotoLoginCommon(CorporateServiceRequestDetails.this);
            } else if (responseString.length() != 0) {
// pass the values to list dynamically
                if (attachmentsList.size() != 0) {
                    // At least one attachment swaps the "no attachments" label for the rows built
                    // by attachedFilesListAdapter.
                    ll_fileDetailsList.setVisibility(View.VISIBLE);
                    noAttachmentsTextView.setVisibility(View.GONE);
                    attachedFilesListAdapter();
                } else if (attachmentsList.size() == 0) {
                    ll_fileDetailsList.setVisibility(View.GONE);
                    noAttachmentsTextView.setVisibility(View.VISIBLE);
                }
                // Lines are joined with the first one kept apart: for ["a","b","c"] commtext1 is
                // "\nb\nc" and the text shown is "a\n\nb\nc"; a single line "a" shows as "a\n".
                if (messageList.size() != 0) {
                    String commtext = messageList.get(0);
                    String commtext1 = "";
                    for (int k = 1; k < messageList.size(); k++) {
                        commtext1 = commtext1 + "\n" + messageList.get(k);
                    }
                    communicationLayout.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.communicationTextView)).
                            setText(commtext + "\n" + commtext1);
                    ((TextView) findViewById(R.id.communicationTextView)).setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
                } else if (messageList.size() == 0) {
                    // A reply with no usable lines still shows the communication area, with a
                    // fixed notice instead of messages.
                    communicationLayout.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.communicationTextView)).
                            setText("Communications not available.");
                    ((TextView) findViewById(R.id.communicationTextView)).setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
                }
            } else {
                // An empty reply, from an exception or a failed request, ends here with the
                // connection error alert.
                DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Ticket Details@Unable to connect the server.Please try again after some time.", false);
            }
        }
    }

    // ATTACHMENTS OF TICKET - BUILDS THE ATTACHMENTS LIST LAYOUT
    private void attachedFilesListAdapter() {
        // Rebuilds every attachment row from scratch, one inflated row per map; the index is kept
        // in temp so the click handler reads the right map when tapped later.
        ll_fileDetailsList.removeAllViews();
        for (int i = 0; i < attachmentsList.size(); i++) {
            final int temp = i;
            final LayoutInflater factory = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            final View viewHolderView = factory.inflate(R.layout.ticket_details_inflater, null);
            attachedFileNameTextView = (TextView) viewHolderView.findViewById(R.id.renew_doc_name);
            attachedFileNameTextView.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
            attachedFileTextView = (ImageView) viewHolderView.findViewById(R.id.renew_view_copy);
            HashMap<String, String> altHashList = new HashMap<String, String>();
            final String filen = attachmentsList.get(temp).get(KEY_FILENAME);
            // substring(0, length) is the whole string, so the row shows the full server file
            // name.
            attachedFileNameTextView.setText(filen.substring(0, (filen.length())));
            attachedFileTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Nothing happens on the tap until Permissions.checkAndAskForPermissions
                    // reports the CAM permission list granted; a later tap repeats the check.
                    if (Permissions.checkAndAskForPermissions(CorporateServiceRequestDetails.this, Permissions.PermissionsLists.CAM)) {
                        String root =
                                Environment.getExternalStorageDirectory() + "/ACMEIMG";

                        // Downloads are written into a fixed folder under external storage,
                        // created on first use with mkdir.
                        File folder = new File(root);
                        if (!folder.exists()) {

                            folder.mkdir(); //directory is created;

                        } else {
                            try {
                                // When the folder holds exactly one entry, that entry is deleted
                                // before the new file is written; folders with no entries or
                                // several entries are left as they are.
                                if (folder.isDirectory() && folder.exists() && folder.list().length == 1) {
                                    File[] children = folder.listFiles();
                                    for (File child : children) {
                                        child.delete();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        // MIMETYPE is cut after its last "/", so "image/png" gives "png" and
                        // "application/pdf" gives "pdf", while a value without "/" is used whole
                        // because lastIndexOf returns -1.
                        String content = attachmentsList.get(temp).get(KEY_FILE_CONTENT);
                        String mimetype = attachmentsList.get(temp).get(KEY_MIMETYPE);
                        String type = mimetype.substring(mimetype.lastIndexOf("/") + 1).trim();
                        // For "octet-stream" the stored name loses its last character and gains
                        // ".jpg", so "abcde" is written as "abcd.jpg".
                        if (type.equals("octet-stream")) {
                            if (folder.canWrite()) {
                                try {
                                    String filename = filen.substring(0, filen.length() - 1).trim();
                                    // fileInFolder throws IOException when the name would resolve
                                    // outside the folder, such as "../x", and the catch below then
                                    // skips writing this file.
                                    mainFile = fileInFolder(folder, filename + ".jpg");
                                    byte[] data = Base64.decode(content);
                                    // The false flag opens the file for overwrite rather than
                                    // append, so a download with the same name replaces the
                                    // earlier copy.
                                    FileOutputStream fout = new FileOutputStream(mainFile, false);
                                    try {
                                        fout.write(data);
                                        fout.flush();
                                    } finally {
                                        fout.close();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (type.equals("jpeg")) {
                            // For "jpeg" the name loses its last three characters and gains
                            // ".jpeg", so "photojpg" is written as "photo.jpeg".
                            if (folder.canWrite()) {
                                try {
                                    String filenamejpeg = filen.substring(0, filen.length() - 3).trim();
                                    mainFile = fileInFolder(folder, filenamejpeg + ".jpeg");
                                    byte[] data = Base64.decode(content);
                                    FileOutputStream fout = new FileOutputStream(mainFile, false);
                                    try {
                                        fout.write(data);
                                        fout.flush();
                                    } finally {
                                        fout.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Any other type keeps the server file name as is.
                            if (folder.canWrite()) {
                                try {
                                    mainFile = fileInFolder(folder, filen);
                                    byte[] data = Base64.decode(content);
                                    FileOutputStream fout = new FileOutputStream(mainFile, false);
                                    try {
                                        fout.write(data);
                                        fout.flush();
                                    } finally {
                                        fout.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Only a file that exists on disk is handed to a viewer app.
                        if (mainFile != null && mainFile.exists()) {
                            Uri uriFile = Uri.fromFile(mainFile);
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (type.equals("octet-stream") || type.equals("jpeg") || type.equals("png") || type.equals("jpg")) {
                                intent1.setDataAndType(uriFile, "image/*");
                            } else if (mimetype.contains("pdf")) {
                                intent1.setDataAndType(uriFile, "application/pdf");
                            } else {
                                intent1.setDataAndType(uriFile, mimetype);
                            }
                            try {
                                startActivity(intent1);
                            } catch (ActivityNotFoundException e) {
                                // A message appears only for the exact types "application/pdf" and
                                // "application/doc" when no app can open the file; other types
                                // show nothing.
                                if (mimetype.equals("application/pdf")) {
                                    DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Ticket Details@No Application Available View PDF File", false);
                                } else if (mimetype.equals("application/doc")) {
                                    DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Ticket Details@No Application Available View DOC File", false);
                                }
                            }
                        }
                    }
                }
            });
            ll_fileDetailsList.addView(viewHolderView);
        }
    }

    //ATTACHMENT LIST LAYOUT
    public class AttachedFilesListAdapter extends BaseAdapter {
        Context context;

        public AttachedFilesListAdapter(Context context) {
            this.context = context;
        }

        /**
         * BaseAdapter version of the same attachment rows, reading the static attachmentsList
         * directly; getItem returns the position, not the map.
         */
        public int getCount() {
            return attachmentsList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;

        }

        /**
         * Inflates a new row on every call without reusing convertView, and its click handler
         * repeats the download-and-open steps of attachedFilesListAdapter.
         */
        public View getView(final int temp, View convertView, ViewGroup parent) {
            final LayoutInflater factory = (LayoutInflater) CorporateServiceRequestDetails.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            final View viewHolderView = factory.inflate(R.layout.ticket_details_inflater, null);
            attachedFileNameTextView = (TextView) viewHolderView.findViewById(R.id.renew_doc_name);
            attachedFileNameTextView.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
            attachedFileTextView = (ImageView) viewHolderView.findViewById(R.id.renew_view_copy);

//CREATING NEW HASHMAP VARIABLE
            HashMap<String, String> altHashList = new HashMap<String, String>();

            final String filen = attachmentsList.get(temp).get(KEY_FILENAME);

            attachedFileNameTextView.setText(filen.substring(0, (filen.length())));

            attachedFileTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Permissions.checkAndAskForPermissions(CorporateServiceRequestDetails.this, Permissions.PermissionsLists.CAM)) {
                        String root =
                                Environment.getExternalStorageDirectory() + "/ACMEIMG";

                        File folder = new File(root);
                        if (!folder.exists()) {

                            folder.mkdir(); //directory is created;

                        } else {
                            try {
                                // Same clearing rule as in attachedFilesListAdapter: only a folder
                                // with exactly one entry is emptied before writing.
                                if (folder.isDirectory() && folder.exists() && folder.list().length == 1) {
                                    File[] children = folder.listFiles();
                                    for (File child : children) {
                                        child.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        String content = attachmentsList.get(temp).get(KEY_FILE_CONTENT);
                        String mimetype = attachmentsList.get(temp).get(KEY_MIMETYPE);
                        // The suffix after the last "/" picks the naming rule, the same way as in
                        // attachedFilesListAdapter.
                        String type = mimetype.substring(mimetype.lastIndexOf("/") + 1).trim();
                        if (type.equals("octet-stream")) {
                            if (folder.canWrite()) {
                                try {
                                    String filename = filen.substring(0, filen.length() - 1).trim();
                                    mainFile = fileInFolder(folder, filename + ".jpg");//Creates file with name that is stored of file.
                                    byte[] data = Base64.decode(content);
                                    FileOutputStream fout = new FileOutputStream(mainFile, false);
                                    fout.write(data);
                                    fout.flush();
                                    fout.close();

                                } catch (Exception e) {
                                }
                            }
                        } else if (type.equals("jpeg")) {
                            if (folder.canWrite()) {
                                try {
                                    String filenamejpeg = filen.substring(0, filen.length() - 3).trim();
                                    mainFile = fileInFolder(folder, filenamejpeg + ".jpeg");//Creates file with name that is stored of file.
                                    byte[] data = Base64.decode(content);
                                    FileOutputStream fout = new FileOutputStream(mainFile, false);
                                    fout.write(data);
                                    fout.flush();
                                    fout.close();
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            if (folder.canWrite()) {
                                try {
                                    mainFile = fileInFolder(folder, filen);//Creates file with name that is stored of file.
                                    byte[] data = Base64.decode(content);
                                    FileOutputStream fout = new FileOutputStream(mainFile, false);
                                    fout.write(data);
                                    fout.flush();
                                    fout.close();
                                } catch (Exception e) {
                                }
                            }
                        }

                        if (mainFile != null && mainFile.exists()) {
                            Uri uriFile = Uri.fromFile(mainFile);
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            // Unlike attachedFilesListAdapter, this handler sets data and type
                            // only for the image types and PDF.
                            if (type.equals("octet-stream") || type.equals("jpeg") || type.equals("png") || type.equals("jpg")) {
                                intent1.setDataAndType(uriFile, "image/*");
                            } else if (mimetype.contains("pdf")) {
                                intent1.setDataAndType(uriFile, "application/pdf");
                            }
                            try {
                                startActivity(intent1);
                            } catch (ActivityNotFoundException e) {
                                if (mimetype.equals("application/pdf")) {
                                    DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Ticket Details@No Application Available View PDF File", false);
                                } else if (mimetype.equals("application/doc")) {
                                    DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Ticket Details@No Application Available View DOC File", false);
                                }
                            }
                        }
                    }
                }
            });
            return viewHolderView;
        }
    }

    @Override
    public void onClick(View v) {

        // Opens the compose area and hides the communication view; the two enquiry request types
        // also hide the attachment fields, so those requests send text only.
        if (v == tvAddNewmeassage) {
            ll_ticketDetails_AddNewMessageView.setVisibility(View.VISIBLE);
            ll_ticketDetails_AddNewMessage_ButtonsView.setVisibility(View.VISIBLE);
            ll_ticketDetails_Communication_View.setVisibility(View.GONE);
            if (!requestTypeString.equals("") && (requestTypeString.equalsIgnoreCase("Residential Property Enquiry") ||
                    requestTypeString.equalsIgnoreCase("Commercial Property Enquiry")
            )) {
                llattachmets_feilds.setVisibility(View.GONE);
            }
        } else if (v == btcencel) {
            // Cancel closes the compose area and drops every pending file and typed value;
            // documentListViews then removes all rows because fileDetailsList is empty.
            ll_ticketDetails_AddNewMessageView.setVisibility(View.GONE);
            ll_ticketDetails_AddNewMessage_ButtonsView.setVisibility(View.GONE);
            ll_ticketDetails_Communication_View.setVisibility(View.VISIBLE);
            fileDetailsList.clear();
            fileList.clear();
            fileUploaded = false;
            uploadCopyEdit.setText("");
            documentName.setText("");
            Message_edit.setText("");
            documentListViews();
        } else if (v == btsubmit) {

            // The message is trimmed for sending, but the emptiness check below reads the
            // untrimmed field.
            messageString = Message_edit.getText().toString().trim();
            // A path still in the field means a file was picked but not stored with the upload
            // button, and submitting waits until it is.
            if (!uploadCopyEdit.getText().toString().equals("")) {
                if (!fileUploaded) {
                    DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@Please upload selected file.", false);
                    fileUploaded = false;
                } else {
                    ConnectivityManager connectivityManager
                            = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

// checking is it is connectioned
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        new UpdateComplainRequestOfPartner().execute();
                    } else {
                        DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@NetworkConnection not available.", false);

                    }
                }
            } else {
                // With no pending path a non-empty message is required; stored files alone do not
                // allow sending, since a successful upload clears the path field.
                if (!Message_edit.getText().toString().equals("")) {
                    ConnectivityManager connectivityManager
                            = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

// checking is it is connectioned
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        new UpdateComplainRequestOfPartner().execute();
                    } else {
                        DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@NetworkConnection not available.", false);

                    }
                } else {
                    DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@Please Enter Message.", false);
                }
            }
        } else if (v == btupload) {
            // The upload button stores the file named by absolutePath and selectedFileName, set by
            // the last pick.
            String upload = uploadCopyEdit.getText().toString();
            String docName = documentName.getText().toString();
            if (upload.equals("")) {
                DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@Please select file to upload.", false);
            } else {
                // The duplicate and empty flags and the working entry start fresh on each tap.
                hasFile = false;
                noSize = false;
                fileDataList.clear();
// split the filename from the path name
                int pos = absolutePath.lastIndexOf(".");
                fileName = selectedFileName;
                fileType = absolutePath.substring(pos + 1);
                // The size text is the byte count written as a double, so 2048 bytes gives
                // "2048.0" and an empty file "0.0", the value the checks below treat as no
                // content.
                fileSize = String.valueOf((double) new File(absolutePath).length());
//            the file is compressed and encoded as a base64 image
                fileContent = encodeFileToBase64Binary(absolutePath);
                // Only the exact extension "pdf" is sent as the raw file bytes; the other branch
                // sends a JPEG re-encoding made by compressImg.
                if (fileType.equals("pdf")) {
                    fileContent = "";
                    File file = new File(absolutePath);
                    try {
                        FileInputStream fileInputStream = new FileInputStream(file);
// get Byte for large file
                        byte[] bFile = new byte[(int) file.length()];
// convert file into byte
                        try {
                            // One read call fills a buffer sized to file.length(), and the finally
                            // block closes the stream even when the read throws.
                            fileInputStream.read(bFile);
                        } finally {
                            fileInputStream.close();
                        }

// encode the file into base64 for upload
                        fileContent = new String(com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64.encodeBase64(bFile));
                    } catch (FileNotFoundException e) {
                        // A read failure shows an alert and returns before anything is stored or
                        // the fields are cleared, so the pick can be retried.
                        e.printStackTrace();
                        DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@Unable to read the selected file.", false);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@Unable to read the selected file.", false);
                        return;
                    }

                    // Name, extension and size are worked out again from the same path, giving the
                    // same values as above.
                    int pos1 = absolutePath.lastIndexOf(".");
                    fileName = selectedFileName;
                    fileType = absolutePath.substring(pos1 + 1);
                    fileSize = String.valueOf((double) new File(absolutePath).length());
                    fileDataList.add(fileName);
                    fileDataList.add(fileType);
                    fileDataList.add(fileSize);
                    fileDataList.add(fileContent);

                    // The entry joins fileList only when neither an equal entry nor a row with the
                    // same file name is stored yet and the size is not "0.0".
                    if (!fileList.contains(fileDataList) && !hasFileNamed(fileName)) {
                        if (!fileSize.equals("0.0")) {
                            fileList.add(fileDataList);
                        }
                    }
                    FileDetailsClass filedetails = new FileDetailsClass();
                    filedetails.setDocumentName(documentName.getText().toString());
                    filedetails.setFileName(fileName);
                    // A new working list is started because fileList may now hold the old one, and
                    // the next tap's clear() must not empty it.
                    fileDataList = new ArrayList<String>();
                    filedetails.setFileSize(fileSize);
                    filedetails.setViewCopy("View Document");
                    filedetails.setRemove("Remove");
                    filedetails.setFilePath(absolutePath);
                    // With rows "a.jpg" and "b.jpg" stored, picking another "b.jpg" matches at
                    // index 1 and shows the already-uploaded alert; a new empty file stops at the
                    // first row with noSize set, because its size is "0.0" whatever that row
                    // holds.
                    if (fileDetailsList.size() != 0) {
                        for (int length = 0; length < fileDetailsList.size(); length++) {
                            String list2 = fileDetailsList.get(length).getFileName();
                            String list1 = filedetails.getFileName();
                            String listfile2 = filedetails.getFileSize();
                            if (list2.equals(list1)) {
                                hasFile = true;
                                break;
                            } else if (listfile2.equals("0.0")) {
                                noSize = true;
                                break;
                            }
                        }
                        if (!hasFile) {
                            if (!noSize) {

                                fileDetailsList.add(filedetails);
                                documentListViews();
                            } else if (noSize) {
                                DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@Uploaded file has no Content. Please select another file to upload.", false);
                            }
                        } else if (hasFile) {
                            DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@File already uploaded.", false);

                        }
                    } else {
                        // With no rows yet, only the empty-file check applies before the first row
                        // is added.
                        if (filedetails.getFileSize().equals("0.0")) {
                            DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@Uploaded file has no Content. Please select another file to upload.", false);
                        } else {
                            fileDetailsList.add(filedetails);
                            documentListViews();
                        }
                    }
                    // The fields are cleared and fileUploaded set even when the file was turned
                    // away as a duplicate or as empty.
                    documentName.setText("");
                    uploadCopyEdit.setText("");
                    fileUploaded = true;
                } else if (!(fileType.equals("Pdf"))) {
                    // compressImg runs again here; the sentinel "large file" comes back whenever
                    // it throws, for instance when BitmapFactory cannot decode the file, so not
                    // every failure is one of size.
                    fileContent = encodeFileToBase64Binary(absolutePath);
                    if (fileContent.equals("large file")) {
                        DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@File is too large to upload.", false);
                        uploadCopyEdit.setText("");

                    } else {
                        // The rest mirrors the PDF branch, with the JPEG Base64 text stored as
                        // content and the same duplicate and empty checks.
                        fileDataList.add(fileName);
                        fileDataList.add(fileType);
                        fileDataList.add(fileSize);
                        fileDataList.add(fileContent);

                        if (!fileList.contains(fileDataList) && !hasFileNamed(fileName)) {
                            if (!fileSize.equals("0.0")) {
                                fileList.add(fileDataList);
                            }
                        }
                        FileDetailsClass filedetails = new FileDetailsClass();
                        filedetails.setDocumentName(documentName.getText().toString());
                        filedetails.setFileName(fileName);
                        fileDataList = new ArrayList<String>();
                        filedetails.setFileSize(fileSize);
                        filedetails.setViewCopy("View Document");
                        filedetails.setRemove("Remove");
                        filedetails.setFilePath(absolutePath);
                        if (fileDetailsList.size() != 0) {
                            for (int length = 0; length < fileDetailsList.size(); length++) {
                                String list2 = fileDetailsList.get(length).getFileName();
                                String list1 = filedetails.getFileName();
                                String listfile2 = filedetails.getFileSize();
                                if (list2.equals(list1)) {
                                    hasFile = true;
                                    break;
                                } else if (listfile2.equals("0.0")) {
                                    noSize = true;
                                    break;
                                }
                            }
                            if (!hasFile) {
                                if (!noSize) {

                                    fileDetailsList.add(filedetails);
                                    documentListViews();
                                } else if (noSize) {
                                    DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@Uploaded file has no Content. Please select another file to upload.", false);
                                }
                            } else if (hasFile) {
                                DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@File already uploaded.", false);

                            }
                        } else {
                            if (filedetails.getFileSize().equals("0.0")) {
                                DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@Uploaded file has no Content. Please select another file to upload.", false);
                            } else {
                                fileDetailsList.add(filedetails);
                                documentListViews();
                            }
                        }
                        documentName.setText("");
                        uploadCopyEdit.setText("");
                        fileUploaded = true;
                    }
                }
            }
        } else if (v == ivbrowseButton) {
            // The source chooser only opens once the CAM permission list is granted; otherwise the
            // check asks for it and the tap does nothing more.
            if (Permissions.checkAndAskForPermissions(CorporateServiceRequestDetails.this, Permissions.PermissionsLists.CAM)) {
                showDialog(SELECT_DIALOG);
            }
        }
    }

    /**
     * Back press
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow arrives as android.R.id.home and acts like the back key, as the
        // navigation listener set in onCreate also does.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the details dialog is dismissed here; the update dialog is closed by its own task.
     */
    private void dismissProgressDialog() {

        if (ticketNumProgressDialog != null && ticketNumProgressDialog.isShowing()) {
            ticketNumProgressDialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Closing a dialog that is still showing when the Activity is destroyed keeps its window
        // from outliving the Activity.
        dismissProgressDialog();

    }

    /*
    RESULT OF THE CAMERA CAPTURE OR GALLERY PICK: STORES THE SELECTED FILE PATH
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or gallery pick leaves the previous
        // path and name in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                try {
                    if (destination != null) {
                        // Opening and closing a stream confirms the capture file exists; a missing
                        // file throws FileNotFoundException, an IOException, and nothing is filled
                        // in.
                        InputStream in = new FileInputStream(destination);
                        in.close();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 10;
                        String path = destination.getAbsolutePath();
                        // The name is the text after the last "/", so ".../upload_x.jpg" gives
                        // "upload_x.jpg".
                        selectedFileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                        uploadCopyEdit.setText(path);
                        // absolutePath is read back from the field after trimming, so it always
                        // matches the path the user sees.
                        absolutePath = uploadCopyEdit.getText().toString().trim();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == SELECT_PICTURE) {

                // getPath turns the gallery content Uri into a file path through the media DATA
                // column.
                String path = getPath(data.getData(), this);
                selectedFileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                uploadCopyEdit.setText(path);
                absolutePath = uploadCopyEdit.getText().toString().trim();

            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this once per id and caches the result; each handler calls removeDialog
        // so the next showDialog builds a fresh dialog.
        switch (id) {
            case LIST_DIALOG:
                listDialog = new Dialog(this);
                listDialog.setCancelable(true);
                listDialog.setCanceledOnTouchOutside(true);
                Window listwindow = listDialog.getWindow();
                // requestWindowFeature must come before setContentView, because the platform
                // throws once content has been added.
                listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listDialog.setContentView(R.layout.custom_spinner);
                listDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Button doneButton = (Button) listDialog.findViewById(R.id.doneBtn);
                // The done button is hidden, so a file is chosen by tapping its row.
                doneButton.setVisibility(View.GONE);
                // The browser lists the root folder, "/sdcard", as soon as the dialog is built.
                sdcardListView = (ListView) listDialog.findViewById(R.id.spinnerListview);
                // The browser opens at root, "/sdcard".
                getDir(root);
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                        } else {
                            new AlertDialog.Builder(CorporateServiceRequestDetails.this).setIcon(R.mipmap.ic_launcher)
                                    .setTitle("[" + file.getName() + "]")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        }
                    }
                });
                sdcardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                        } else {
                            // item and path share indexes, so the tapped position selects the full
                            // path behind the label.
                            file = new File(path.get(position));
                            if (file.isDirectory()) {
                                if (file.canRead()) {
                                    // A readable folder is listed in place in the same dialog; an
                                    // unreadable one only shows an alert.
                                    getDir(path.get(position));
                                } else {
                                    new AlertDialog.Builder(CorporateServiceRequestDetails.this).setIcon(
                                            R.mipmap.ic_launcher).setTitle("[" + file.getName() + "] folder can't be read!")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show();
                                }
                            } else {
                                // Picking a file closes and discards the browser, then fills the
                                // same fields the camera and gallery results fill.
                                listDialog.dismiss();
                                removeDialog(LIST_DIALOG);
                                selectedFileName = file.getName().trim();
                                // directoryPath is the folder last listed by getDir, so the chosen
                                // path is that folder plus the file name.
                                uploadCopyEdit.setText(directoryPath + "/" + file.getName().trim());
                                absolutePath = uploadCopyEdit.getText().toString().trim();
                            }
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
            case SELECT_DIALOG:
                selectDialog = new Dialog(this);
                selectDialog.setCancelable(true);
                selectDialog.setCanceledOnTouchOutside(true);
                Window selectDialogWindow = selectDialog.getWindow();
                selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                selectDialog.setContentView(R.layout.upload_view);
                selectDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Button cameraButton = (Button) selectDialog.findViewById(R.id.cameraButton);
                cameraButton.setBackgroundResource(R.drawable.corporate_upload);
                cameraButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each new pick clears fileUploaded, so a stored file only counts again
                        // after the upload button stores the new one.
                        fileUploaded = false;
                        selectDialog.dismiss();
                        removeDialog(SELECT_DIALOG);
                        // When SessionHandler.expired is set, the tap only clears it and does nothing
                        // else. The same guard sits on the other taps in this screen.
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                        } else {

                            // The six ":"-separated fields of the format become "upload" + year +
                            // "_" + month + "_" + day + "_" + hour + "_" + minute + "_" + second,
                            // with MMM being the month's short name in the default locale.
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat df = new SimpleDateFormat("yyyy:MMM:dd:HH:mm:ss");
                            String formattedDate = df.format(c.getTime());
                            String[] dateTimeParts = formattedDate.split(":");
                            fileName = "upload" + dateTimeParts[0] + "_" + dateTimeParts[1] + "_" + dateTimeParts[2] + "_" + dateTimeParts[3] + "_" + dateTimeParts[4] + "_" + dateTimeParts[5];


                            destination = null;
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The photo goes straight under the external storage root as fileName
                            // plus ".jpg", and destination keeps the path for onActivityResult.
                            destination = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destination));
                            startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                });
                Button galleryButton = (Button) selectDialog.findViewById(R.id.galleryButton);
                galleryButton.setBackgroundResource(R.drawable.corporate_upload);
                galleryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileUploaded = false;
                        selectDialog.dismiss();
                        removeDialog(SELECT_DIALOG);
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                        } else {
                            // ACTION_PICK on the external images collection returns a content Uri
                            // that onActivityResult resolves with getPath.
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, SELECT_PICTURE);
                        }
                    }
                });
                Button sdCardButton = (Button) selectDialog.findViewById(R.id.sdcardbtn);
                sdCardButton.setBackgroundResource(R.drawable.corporate_upload);
                sdCardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileUploaded = false;
                        // Here the expired check comes before the dismiss, so with an expired
                        // session the chooser stays open after the tap.
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                        } else {
                            selectDialog.dismiss();
                            removeDialog(SELECT_DIALOG);
                            showDialog(LIST_DIALOG);
                        }
                    }
                });

                // Cancelling by back key or an outside tap also discards the cached dialog, so the
                // next browse builds it again.
                selectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        selectDialog.dismiss();

                        removeDialog(SELECT_DIALOG);
                    }
                });
                return selectDialog;
        }
        // Any id other than the two above gets no dialog.
        return null;
    }

    //CODE TO GET THE IMAGE PATH FROM MOBILE GALLERY
    public String getPath(Uri uri, Activity activity) {
        // Reads the DATA column of the first row for the Uri, which gives a file system path;
        // managedQuery leaves the cursor to the Activity to manage.
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null,
                null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);

    }

    //LISTS THE FILES OF A DIRECTORY ON MOBILE STORAGE.
    private void getDir(String dirPath) {
        // directoryPath remembers which folder is listed, for the file pick handler in
        // onCreateDialog.
        directoryPath = dirPath;
        item = new ArrayList<String>();
        path = new ArrayList<String>();

        File f = new File(dirPath);
        File[] files = f.listFiles();

        // Outside the root the first two rows lead back to the root and to the parent, so listing
        // /sdcard/Download starts with "/sdcard" and "../" pointing at /sdcard.
        if (!dirPath.equals(root)) {
            item.add(root);
            path.add(root);
            item.add("../");
            path.add(f.getParent());
        }

        // listFiles returns null for an unreadable path or a plain file, so the list then shows
        // only the navigation rows.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                path.add(file.getPath());
                if (item != null) {
                    // Folders are labelled with a trailing "/" so they stand apart from files in
                    // the list.
                    if (file.isDirectory())
                        item.add(file.getName() + "/");
                    else
                        item.add(file.getName());
                }
            }
        }

        // This local adapter shadows the fileList field only inside this method.
        ArrayAdapter<String> fileList = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, item);
        sdcardListView.setAdapter(fileList);
    }

    //ENCODING FILE TO BASE64 BINARY
    private String encodeFileToBase64Binary(String filePTh) {
        // Starts from the "large file" sentinel and keeps it when compressImg throws, since the
        // upload handler compares against that exact text.
        String encodedString = "large file";
        try {
            encodedString = compressImg(filePTh);
        } catch (Exception e) {
        }
        return encodedString;
    }

    /**
     * Decodes the picked image, shrinks it by sampling when both sides are at least 1024 pixels,
     * then lowers JPEG quality until the output is under 40 KB and returns it as Base64.
     */
    private String compressImg(String filename) {
        Bitmap bMap = null;
        try {
            // The path is passed through getRealPathFromURI first, which resolves media document
            // ids and returns other paths through its fallback.
            String filePath = getRealPathFromURI(filename.toString());
            bMap = BitmapFactory.decodeFile(filePath);
            // inSampleSize goes 2, 3 and so on until width or height drops below 1024; a 3000 by
            // 2000 image decoded at 2 gives 1500 by 1000 and the loop stops.
            if ((bMap.getWidth() >= 1024) && (bMap.getHeight() >= 1024)) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inSampleSize = 1;
                while ((bMap.getWidth() >= 1024) && (bMap.getHeight() >= 1024)) {
                    opt.inSampleSize++;
                    bMap = BitmapFactory.decodeFile(filePath, opt);
                }
            }
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
        // Quality drops by 5 before each try, so the first try uses 99, then 94, 89 and so on,
        // stopping at the first output below 40 * 1024 = 40960 bytes.
        int quality = 104;
        int keepQuality = 40 * 1024;
        ByteArrayOutputStream bos = null;
        while (keepQuality >= (40 * 1024)) {
            bos = new ByteArrayOutputStream();
            quality = quality - 5;
            bMap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            keepQuality = bos.toByteArray().length;

        }

        // The image is compressed once more at the quality that passed; Base64.DEFAULT wraps the
        // text with line breaks every 76 characters.
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        bMap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOS);
        return android.util.Base64.encodeToString(byteArrayOS.toByteArray(), android.util.Base64.DEFAULT);
    }

    /**
     * Tries to map a media document Uri to the DATA path of the matching image row, and on any
     * exception falls back to querying the Uri itself.
     */
    private String getRealPathFromURI(String contentUri) {
        Uri uri = Uri.parse(contentUri);
        String path = null;
        try {
            String wholeID = null;
            // Below KitKat wholeID stays null, so the split throws and control moves to the
            // fallback in the catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                wholeID = DocumentsContract.getDocumentId(uri);
            }
// Split at colon, use second item in the array
            String id = wholeID.split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};
// where id is equal to
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);
            // With no cursor the Uri's own path is returned; otherwise the DATA value of the first
            // row is returned.
            if (cursor == null) {
                path = uri.getPath();
            } else {
                int columnIndex = 0;
                cursor.moveToFirst();
                columnIndex = cursor.getColumnIndex(column[0]);
                path = cursor.getString(columnIndex);
                cursor.close();
            }
            return path;
        } catch (Exception e) {
            // The fallback queries the Uri with every column, reads DATA from the first row, and
            // uses the Uri's path if the query returns no cursor.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                path = uri.getPath();
            } else {
                int columnIndex = 0;
                cursor.moveToFirst();
                columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
                cursor.close();
            }
            return path;
        }
    }

    /**
     * Resolves name inside folder and compares canonical paths, so a name that lands outside the
     * folder, such as "../a.pdf", raises IOException instead of returning a File.
     */
    private static File fileInFolder(File folder, String name) throws IOException {
        File target = new File(folder.getAbsolutePath(), name);
        String base = folder.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Returns whole hours since a "yyyy/MM/dd HH:mm:ss" time, truncated, so 2 hours 59 minutes ago
     * gives 2; a text that does not parse gives 0 and a future time a negative count.
     */
    public static int hoursAgo(String string) {
        long e = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
            calendar.setTime(dateTime.parse(string));
            Calendar currentCalendar = Calendar.getInstance();
            final long diff = currentCalendar.getTimeInMillis() - calendar.getTimeInMillis();
            final long seconds = diff / 1000;
            final long minutes = seconds / 60;
            e = minutes / 60;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return (int) e;
    }

    /**
     * Exact, case-sensitive name match against the stored rows; used with the fileList checks so
     * both parallel lists turn away the same names.
     */
    private boolean hasFileNamed(String name) {
        for (FileDetailsClass details : fileDetailsList) {
            if (details.getFileName().equals(name)) {
                return true;
            }
        }
        return false;
    }
    //ADDING FILE DETAILS TO LIST LAYOUT
    private void documentListViews() {
        // Clears the list and inflates one row per stored file; each row's handlers keep its
        // index, which stays valid because every change rebuilds all rows.
        ll_documentListView.removeAllViews();
        for (int i = 0; i < fileDetailsList.size(); i++) {
            final LayoutInflater factory = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            final View viewHolderView = factory.inflate(R.layout.new_service_request_inflater, null);
            documentNameTextView = (TextView) viewHolderView.findViewById(R.id.document_name);
            fileNameTextView = (TextView) viewHolderView.findViewById(R.id.file_name);
            fileSizeTextView = (TextView) viewHolderView.findViewById(R.id.file_size);
            viewCopyTextView = (ImageView) viewHolderView.findViewById(R.id.view_copy);
            removeTextView = (ImageView) viewHolderView.findViewById(R.id.remove);
            documentNameTextView.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
            fileNameTextView.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
            fileSizeTextView.setTypeface(CommonFunction.font(CorporateServiceRequestDetails.this, "akrobat_bold"));
            int sizeLength = fileDetailsList.size();
            try {
                documentNameTextView.setText(fileDetailsList.get(i).getDocumentName());
                fileNameTextView.setText(fileDetailsList.get(i).getFileName());
                fileSizeTextView.setText(fileDetailsList.get(i).getFileSize());
                final int tempPOsition = i;
                viewCopyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            String s = fileDetailsList.get(tempPOsition).getFilePath();
                            int pos = s.lastIndexOf(".");
                            MimeTypeMap mta = MimeTypeMap.getSingleton();
                            String mimetype = mta.getMimeTypeFromExtension(s.substring(pos + 1));
                            intent.setDataAndType(Uri.fromFile(new File(s)), mimetype != null ? mimetype : "image/*");
                            try {
                                startActivity(intent);
                            } catch (final Exception e) {
                                DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@No Application available to view the file.", false);
                            }
                        }
                    }
                });

                removeTextView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                        } else {
                            // The same index is removed from both parallel lists, then every row
                            // is rebuilt so the kept indexes match the new positions.
                            fileDetailsList.remove(tempPOsition);
                            fileList.remove(tempPOsition);
                            documentListViews();
                        }
                    }
                });
            } catch (Exception e) {
                e.getMessage();
            }
            ll_documentListView.addView(viewHolderView);
        }
    }

    /**
     * Posts the typed message and every file in fileList as one update for ticketNumString, then
     * shows the result on the UI thread.
     */
    public class UpdateComplainRequestOfPartner extends AsyncTask<Void, Void, Void> {

        /**
         * Empty means failure and "251" routes to login, as in the details task; fileAttach
         * collects one AttachFile element per stored file.
         */
        String responseString = "";
        String fileAttach = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
// show progress dialog

            if (Build.VERSION.SDK_INT >= 21)
                createRequestProgressDialog = new ProgressDialog(CorporateServiceRequestDetails.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            else
                createRequestProgressDialog = new ProgressDialog(CorporateServiceRequestDetails.this);
            createRequestProgressDialog.setMessage(getString(R.string.plzWait) + "");
            createRequestProgressDialog.setCancelable(false);
            createRequestProgressDialog.show();
            responseString = "";
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each new element is put before the text built so far, so files A then B are sent as
            // B's element followed by A's.
            for (int i = 0; i < fileList.size(); i++) {
                List<String> fileDetailList1 = new ArrayList<String>();
                fileDetailList1 = fileList.get(i);
                fileAttach = "<AttachFile>" +
                        "<ContractNo></ContractNo>" +
                        "<UnitNo></UnitNo>" +
                        "<FileName>" + TextUtils.htmlEncode(fileDetailList1.get(0)) + "</FileName>" +
                        "<FileType>" + fileDetailList1.get(1) + "</FileType>" +
                        "<FileSize>" + fileDetailList1.get(2) + "</FileSize>" +
                        "<FileContent>" + fileDetailList1.get(3) + "</FileContent>" +
                        "</AttachFile>" + fileAttach;

            }
            try {
                // The envelope carries the stored username, password and tenant number, each
                // escaped with TextUtils.htmlEncode before it is placed in the XML.
                String envelope = "<Username>" + TextUtils.htmlEncode(prefs.getString("USERNAME", "")) + "</Username>" +
                        "<Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password>" +
                        "<PartnerID>" + TextUtils.htmlEncode(prefs.getString("TENANTNUMBER", "")) + "</PartnerID>";
                // bAttachement is the fileUploaded boolean joined as "true" or "false", and only
                // the message and file names are escaped in the body.
                String body = "<SetSPFM_UpdateSPOfCorpTenant xmlns=\"http://tempuri.org/\">"
                        + "<sTransactionID>" + ticketNumString + "</sTransactionID>"
                        + "<sRequestType>" + categoryIdString + "</sRequestType>"
                        + "<sFeedbackScore></sFeedbackScore>"
                        + "<bReopen>false</bReopen>"
                        + "<bAttachement>" + fileUploaded + "</bAttachement>"
                        + "<sMessage>" + TextUtils.htmlEncode(messageString) + "</sMessage>"
                        + "<FileAttach>" + fileAttach + "</FileAttach>"
                        + "<sProcess></sProcess>"
                        + "</SetSPFM_UpdateSPOfCorpTenant>";
// pass the parameters to CommonRequest method
                responseString = CommonFunction.CommonRequest(envelope, body, CorporateServiceRequestDetails.this);
                if (!responseString.equals("251")) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(responseString);
                    // When several response elements appear, the last one's value is kept in
                    // requestNumber.
                    NodeList nl = doc.getElementsByTagName("SetSPFM_UpdateSPOfCorpTenantResponse");
                    requestNumber = "";
                    if (nl.getLength() != 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            /*the  values are fetched */
                            Element e = (Element) nl.item(i);
                            requestNumber = parser.getValue(e, KEY_COMPLAINT_REQUEST);
                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
                responseString = "";
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (createRequestProgressDialog != null && createRequestProgressDialog.isShowing()) {
                createRequestProgressDialog.dismiss();
            }
            // The progress dialog closes first; then "251" goes to login, any other non-empty
            // reply shows the thank-you alert, and an empty reply shows the error.
            if (responseString.equals("251")) {
                SharedMethods.gotoLoginCommon(CorporateServiceRequestDetails.this);
            } else if (responseString.length() != 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CorporateServiceRequestDetails.this);
                alertDialog.setTitle("Request Service");
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Thank you for using Acme eServices, your information has been successfully updated. We will contact you shortly.");
                alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (SessionHandler.expired) {
                            SessionHandler.expired = false;
                        } else {
                            // OK opens CorporateServiceList with the location, unit, email and
                            // mobile extras this screen received, and CLEAR_TOP removes screens
                            // above it if it is already in the stack.
                            Intent in = new Intent(CorporateServiceRequestDetails.this, CorporateServiceList.class);
                            in.putExtra("fnLoc", fnLoc);
                            in.putExtra("Runit", getIntent().getStringExtra("Runit"));
                            in.putExtra("email", getIntent().getStringExtra("email"));
                            in.putExtra("mobile", getIntent().getStringExtra("mobile"));
                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                        }

                    }
                });
                alertDialog.show();
                // The compose area is reset as soon as the alert appears, without waiting for OK,
                // so a second submit cannot resend the same files.
                Message_edit.setText("");
                uploadCopyEdit.setText("");
                documentName.setText("");
                fileDetailsList.clear();
                fileList.clear();
                fileUploaded = false;
                documentListViews();

            } else {
                DialogClass.createDAlertDialog(CorporateServiceRequestDetails.this, "Request New Service@Unable to connect the server.Please try again after some time.", false);

            }
        }
    }
}
