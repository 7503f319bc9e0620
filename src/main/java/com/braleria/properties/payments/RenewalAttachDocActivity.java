/*
 * The documents step of a renewal. DocumentsAsyncTask fetches the required documents, sorts them
 * by COUNTER, and marks passport or visa copies mandatory when those have expired; showDocuments
 * then draws one row per document. Attaching sets the target row in position and opens a camera,
 * gallery or file-browser picker; each path ends in attach, which validates and Base64-encodes the
 * file into records and paths, then redraws the rows. Next refuses to continue while any mandatory
 * row is empty. It then copies the attached rows into the static fileList and doc_list_items,
 * which later renewal screens read.
 */
package com.braleria.properties.payments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.properties.R;
import com.braleria.properties.location.Permissions;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.SessionHandler;
import com.braleria.properties.unregistered.SharedMethods;
import com.braleria.properties.unregistered.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Renewal step between RenewalUpdateProfileActivity and RenewalVerifyInfoActivity: lists the
 * documents the renewal needs (GetSPFM_DOC_REQ) and lets the tenant attach each one by camera,
 * gallery or file, as TerminationVerifyInfoActivity does for termination. Next checks the
 * mandatory ones and opens RenewalVerifyInfoActivity.
 */
public class RenewalAttachDocActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by Next and read by RenewalPaymentPlanActivity with one index: fileList.get(i) is
     * [file name, type, size, Base64 content] of the document doc_list_items.get(i) (DOC_NAME).
     * Only attached documents are listed.
     */
    public static List<List<String>> fileList = new ArrayList<>();
    /**
     * Kept parallel to fileList: entry i is the full document map (all DOC_KEYS) that attachment i
     * belongs to.
     */
    public static ArrayList<HashMap<String, String>> doc_list_items = new ArrayList<>();

    /**
     * Every field copied from each Documents element. A missing tag is stored under its key with
     * whatever XMLParser.getValue returns for it.
     */
    static final String[] DOC_KEYS = {"BUKRS", "BP_TYPE", "PROCESS_ID", "DOC_LEVEL", "RECNTYPE", "COUNTER", "DOC_NAME",
            "CATEGORY", "SUB_CATEGORY", "NO_DISPLAY", "MANDATORY", "NO_MULTIPLE_FILE"};

    /**
     * The requested documents in COUNTER order; row i of docsLayout shows documents.get(i).
     * records and paths hold the attachment of a row, keyed by row.
     */
    ArrayList<HashMap<String, String>> documents = new ArrayList<>();
    /**
     * Maps row index to [file name, extension, size, Base64 content]. A row without a key has no
     * attachment.
     */
    HashMap<Integer, List<String>> records = new HashMap<>();
    /**
     * Maps row index to the picked file's path, which the view button opens.
     */
    HashMap<Integer, String> paths = new HashMap<>();
    /**
     * The row the current pick is for. It is set before the picker opens and read when attach
     * runs.
     */
    int position;
    /**
     * The camera's output file. It is kept in a field because the camera reports back only through
     * onActivityResult.
     */
    File destination;
    ListView sdcardListView;
    /**
     * Parallel lists for the file browser: item holds the label shown in row i, and path holds the
     * full path it opens.
     */
    List<String> item, path;
    String root = Environment.getExternalStorageDirectory().getPath();

    protected Toolbar mToolbar;
    LinearLayout docsLayout;
    TextView noDocsTextView;
    Button nextButton;
    ObscuredSharedPreferences prefs;
    ProgressDialog docProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renewal_attach_doc_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets the camera intent take a file:// output URI.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        prefs = ObscuredSharedPreferences.getPrefs(this, "LOGINPREFERENCES", Context.MODE_PRIVATE);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = (TextView) findViewById(R.id.toollbar_title);
        toolbarTitle.setText(R.string.contracts_renewal);
        toolbarTitle.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        docsLayout = (LinearLayout) findViewById(R.id.ll_renewal_attach_docs);
        noDocsTextView = (TextView) findViewById(R.id.tv_renewal_attach_nodocs);
        noDocsTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
        nextButton = (Button) findViewById(R.id.bt_renewal_attach_next);
        nextButton.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        nextButton.setOnClickListener(this);
        // The screen starts with the shared expiry flag cleared, so the first tap is not swallowed
        // by the guards in the click handlers.
        SessionHandler.expired = false;
        // The static lists are cleared on entry, so attachments from an earlier renewal run are
        // never passed on.
        fileList.clear();
        doc_list_items.clear();

        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new DocumentsAsyncTask().execute();
        } else {
            DialogClass.closeDAlertDialog(this, "Renewal@NetworkConnection not available.", false);
        }
    }

    /**
     * Loads the documents for the renewal process (sProcessID RN; termination uses TE).
     */
    public class DocumentsAsyncTask extends AsyncTask<Void, Void, Object> {
        /**
         * Each task instance keeps its own reply; onPostExecute chooses its branch from it.
         */
        String response = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                docProgressDialog = new ProgressDialog(RenewalAttachDocActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                docProgressDialog = new ProgressDialog(RenewalAttachDocActivity.this);
            }
            docProgressDialog.setMessage(getString(R.string.plzWait));
            // The non-cancelable dialog blocks back presses while the document list loads.
            docProgressDialog.setCancelable(false);
            docProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String tenantNumber = prefs.getString("TENANTNUMBER", "");
                String loginType = prefs.getString("TYPE", "");
                // Login TYPE "1" maps to contract type PM01 and "2" to PM02; any other value sends
                // an empty sContractType.
                String contractType = loginType.equals("1") ? "PM01" : loginType.equals("2") ? "PM02" : "";
                // Username and password are both HTML-encoded, since they are placed inside XML
                // elements.
                String loginString = "<Username>" + TextUtils.htmlEncode(prefs.getString("USERNAME", "")) + "</Username><Password>" + TextUtils.htmlEncode(prefs.getString("PASSWORD", "")) + "</Password><PartnerID>" + tenantNumber + "</PartnerID>";
                String body = "<GetSPFM_DOC_REQ xmlns=\"http://tempuri.org/\"><sPartnerID>" + tenantNumber + "</sPartnerID><sBPtype>" + loginType
                        + "</sBPtype><sProcessID>RN</sProcessID><sContractType>" + contractType + "</sContractType><sLanguage>EN</sLanguage></GetSPFM_DOC_REQ>";
                response = CommonFunction.CommonRequest(loginString, body, RenewalAttachDocActivity.this);
                // The reply is parsed only when it is neither "251" nor empty; onPostExecute
                // handles those two cases from response alone.
                if (!response.equals("251") && response.length() != 0) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response);
                    NodeList nl = doc.getElementsByTagName("Documents");
                    documents.clear();
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        HashMap<String, String> map = new HashMap<>();
                        for (String key : DOC_KEYS) {
                            map.put(key, parser.getValue(e, key));
                        }
                        // Entries without a DOC_NAME are dropped, because a row cannot show them.
                        if (!map.get("DOC_NAME").equals("")) {
                            documents.add(map);
                        }
                    }
                    // The sort compares COUNTER as a number, so "10" comes after "2".
                    // Collections.sort is stable, so entries with equal counters keep the server's
                    // order.
                    Collections.sort(documents, new Comparator<HashMap<String, String>>() {
                        @Override
                        public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                            return Integer.compare(counter(o1), counter(o2));
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure empties response, which leads to the "Unable to connect" message.
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (docProgressDialog != null && docProgressDialog.isShowing()) {
                docProgressDialog.dismiss();
            }
            if (response.equals("251")) {
                // A "251" reply hands control to SharedMethods.gotoLoginCommon.
                SharedMethods.gotoLoginCommon(RenewalAttachDocActivity.this);
            } else if (response.length() == 0) {
                DialogClass.closeDAlertDialog(RenewalAttachDocActivity.this, "Renewal@Unable to connect the server.Please try again after some time.", false);
            } else {
                // Expiry marking must run before showDocuments, so that the mandatory star and the
                // Next check both see the MANDATORY flag it adds.
                markExpiredDocuments();
                // The "no documents" text shows only when the filtered list came back empty.
                noDocsTextView.setVisibility(documents.size() == 0 ? View.VISIBLE : View.GONE);
                showDocuments();
            }
        }
    }

    /**
     * Returns COUNTER as an int after trimming; a missing or non-numeric value counts as 0 and
     * sorts first.
     */
    static int counter(HashMap<String, String> document) {
        try {
            return Integer.parseInt(document.get("COUNTER").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * RenewalUpdateProfileActivity leaves the passport and visa expiry dates in DOCPREFERENCE: a
     * copy of an expired passport or visa is required.
     */
    void markExpiredDocuments() {
        // The dates are read as longs and compared numerically with CURRENTDATE.
        ObscuredSharedPreferences docPrefs = ObscuredSharedPreferences.getPrefs(this, "DOCPREFERENCE", Context.MODE_PRIVATE);
        // A value of 0 means the date was never stored, and an unset date never makes a document
        // mandatory.
        long today = docPrefs.getLong("CURRENTDATE", 0), passport = docPrefs.getLong("PASSPORTDATE", 0), visa = docPrefs.getLong("VISADATE", 0);
        for (HashMap<String, String> document : documents) {
            // Names are matched in lower case, so "Passport Copy" and "PASSPORT" both count as
            // passport documents.
            String name = document.get("DOC_NAME").toLowerCase(Locale.US);
            // For example, with PASSPORTDATE below CURRENTDATE, every document whose name contains
            // "passport" becomes mandatory. A VISADATE of 0 leaves visa documents as the server
            // sent them.
            if ((name.contains("passport") && passport != 0 && passport < today) || (name.contains("visa") && visa != 0 && visa < today)) {
                document.put("MANDATORY", "X");
            }
        }
    }

    /**
     * One row per document (termination_attach_documents_inflator_phase2): mandatory marker, name,
     * attached file name, attach and view buttons.
     */
    void showDocuments() {
        // The list is rebuilt from scratch on every call, including after each attach, so old rows
        // are removed first.
        docsLayout.removeAllViews();
        for (int i = 0; i < documents.size(); i++) {
            // The loop index is copied into a final local, so each row's listeners keep their own
            // row number.
            final int row = i;
            View view = LayoutInflater.from(this).inflate(R.layout.termination_attach_documents_inflator_phase2, null);
            TextView mand = (TextView) view.findViewById(R.id.mandtextView);
            TextView docName = (TextView) view.findViewById(R.id.term_documents_to_upload);
            TextView uploadCopy = (TextView) view.findViewById(R.id.term_uploadCopyEdit);
            ImageView attachButton = (ImageView) view.findViewById(R.id.term_attach_copy);
            ImageView viewButton = (ImageView) view.findViewById(R.id.term_view_copy);
            mand.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
            docName.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
            uploadCopy.setTypeface(CommonFunction.font(this, "akrobat_semibold"));

            mand.setText("*");
            // Only a MANDATORY value of exactly "X" shows the star; Next checks the same
            // condition.
            mand.setVisibility("X".equals(documents.get(i).get("MANDATORY")) ? View.VISIBLE : View.GONE);
            docName.setText(documents.get(i).get("DOC_NAME"));
            // Shows the attached file's name, which is the first element of its record.
            uploadCopy.setText(records.containsKey(i) ? records.get(i).get(0) : "");
            // The view button appears only for rows that already have an attachment, so
            // paths.get(row) has a value whenever it can be tapped.
            viewButton.setVisibility(records.containsKey(i) ? View.VISIBLE : View.GONE);

            attachButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap made while the session is expired only clears the flag and does
                    // nothing else. onUserInteraction has already raised the session dialog for
                    // it.
                    if (SessionHandler.expired) {
                        SessionHandler.expired = false;
                        return;
                    }
                    // position is set and the picker opened only when the permission check returns
                    // true.
                    if (Permissions.checkAndAskForPermissions(RenewalAttachDocActivity.this, Permissions.PermissionsLists.CAM)) {
                        position = row;
                        showUploadDialog();
                    }
                }
            });
            viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SessionHandler.expired) {
                        SessionHandler.expired = false;
                        return;
                    }
                    String filePath = paths.get(row);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), filePath.toLowerCase(Locale.US).endsWith(".pdf") ? "application/pdf" : "image/*");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If no installed app can view the file, a message is shown instead of
                        // letting the launch fail.
                        DialogClass.createDAlertDialog(RenewalAttachDocActivity.this, "Renewal@No Application available to view the file.", false);
                    }
                }
            });
            docsLayout.addView(view);
        }
    }

    /**
     * Camera (request 1), gallery (request 2) or the file browser, for row "position".
     */
    void showUploadDialog() {
        final Dialog selectDialog = new Dialog(this);
        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectDialog.setContentView(R.layout.upload_view);
        selectDialog.findViewById(R.id.cameraButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                // The timestamp to the second gives each capture its own file name.
                String fileName = "upload" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.US).format(new Date());
                destination = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destination));
                startActivityForResult(intent, 1);
            }
        });
        selectDialog.findViewById(R.id.galleryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
            }
        });
        selectDialog.findViewById(R.id.sdcardbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                final Dialog sdCardDialog = new Dialog(RenewalAttachDocActivity.this);
                sdCardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sdCardDialog.setContentView(R.layout.custom_spinner);
                sdCardDialog.findViewById(R.id.doneBtn).setVisibility(View.GONE);
                sdcardListView = (ListView) sdCardDialog.findViewById(R.id.spinnerListview);
                // Browsing always starts at external storage root.
                getDir(root);
                sdcardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        File file = new File(path.get(index));
                        // Directories that cannot be read ignore the tap, and the current listing
                        // stays.
                        if (file.isDirectory()) {
                            if (file.canRead()) {
                                getDir(path.get(index));
                            }
                        } else {
                            sdCardDialog.dismiss();
                            // Picking a file bypasses onActivityResult and attaches it directly to
                            // position.
                            attach(file.getPath());
                        }
                    }
                });
                sdCardDialog.show();
            }
        });
        selectDialog.show();
    }

    /**
     * Lists dirPath for the file browser: below root, root and "../" come first.
     */
    private void getDir(String dirPath) {
        item = new ArrayList<>();
        path = new ArrayList<>();
        File f = new File(dirPath);
        // Below root, the list starts with a jump back to root and a "../" entry that points to
        // the parent. At root itself neither entry is added.
        if (!dirPath.equals(root)) {
            item.add(root);
            path.add(root);
            item.add("../");
            path.add(f.getParent());
        }
        // listFiles returns null for a directory it cannot read; the listing then shows only the
        // navigation entries.
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                path.add(file.getPath());
                item.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        // Directories end in "/" so they stand apart from files in the list.
        sdcardListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, item));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery screen attaches nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 1 is the camera; its image is already in destination, so the result intent is
        // not read.
        if (requestCode == 1 && destination != null) {
            attach(destination.getAbsolutePath());
        } else if (requestCode == 2 && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String filePath = uri.getPath();
            // The gallery gives a content URI. Its DATA column is queried for a filesystem path,
            // and uri.getPath() is used when the query returns no row.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
                cursor.close();
            }
            attach(filePath);
        }
    }

    /**
     * Checks and encodes the picked file for row "position": images as a JPEG under 40 KB
     * (compressImg), PDFs as they are, both in Base64.
     */
    void attach(String filePath) {
        File file = new File(filePath);
        String fileName = file.getName();
        // The type is the text after the last dot. A name with no dot yields the whole name: for
        // example, "scan" gives "scan", which is then refused.
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
        String type = fileType.toLowerCase(Locale.US);
        if (!type.equals("jpg") && !type.equals("jpeg") && !type.equals("png") && !type.equals("pdf")) {
            DialogClass.createDAlertDialog(this, "Renewal@Unsupportable format", false);
            return;
        }
        // A file that does not exist also has length 0, so it is refused here.
        double size = file.length();
        if (size == 0) {
            DialogClass.createDAlertDialog(this, "Renewal@File length is small.", false);
            return;
        }
        // Files above 8940602 bytes are refused, measured before any compression.
        if (size > 8940602.00) {
            DialogClass.createDAlertDialog(this, "Renewal@File is too large to upload, file size should be less than 8 Mb", false);
            return;
        }
        String fileContent = null;
        try {
            if (type.equals("pdf")) {
                // The whole PDF is read into one array. The read loop repeats because a single
                // read may return fewer bytes than asked for.
                byte[] bytes = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                int offset = 0, read;
                while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) >= 0) {
                    offset += read;
                }
                in.close();
                fileContent = Base64.encodeToString(bytes, Base64.NO_WRAP);
            } else {
                fileContent = compressImg(filePath);
            }
        } catch (Exception e) {
            // A read error and an undecodable image both leave fileContent null, which produces
            // one shared message.
            fileContent = null;
        }
        if (fileContent == null) {
            DialogClass.createDAlertDialog(this, "Renewal@Unable to read the file.", false);
            return;
        }
        List<String> record = new ArrayList<>();
        record.add(fileName);
        record.add(fileType);
        // The size is the original file's byte count written from a double; for example, a length
        // of 52340 is stored as "52340.0".
        record.add(String.valueOf(size));
        record.add(fileContent);
        // An earlier attachment for the same row is replaced, not added to.
        records.put(position, record);
        paths.put(position, filePath);
        // The rows are redrawn so the new file name and view button appear.
        showDocuments();
    }

    /**
     * Decodes the image at under 1024 px on one side, then lowers the JPEG quality until it is
     * below 40960 bytes. Returns null when the file is no image.
     */
    private String compressImg(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // inSampleSize doubles on each pass, so every decode is half the previous width and
        // height, until a side drops below 1024 or decoding fails.
        while (bitmap != null && bitmap.getWidth() >= 1024 && bitmap.getHeight() >= 1024) {
            options.inSampleSize *= 2;
            bitmap = BitmapFactory.decodeFile(filePath, options);
        }
        if (bitmap == null) {
            return null;
        }
        byte[] bytes;
        // The quality starts at 104, so the first encode uses 99 and each later one 5 less. The
        // loop stops at 4, after at most 20 encodes, and keeps that last result even if it is
        // still 40960 bytes or more.
        int quality = 104;
        do {
            quality -= 5;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
        } while (bytes.length >= 40960 && quality > 4);
        // Images are encoded with Base64.DEFAULT, which inserts line breaks; PDFs use NO_WRAP.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @Override
    public void onClick(View v) {
        if (SessionHandler.expired) {
            SessionHandler.expired = false;
            return;
        }
        if (v == nextButton) {
            // The first missing mandatory document, in COUNTER order, is reported, and Next stops
            // there.
            for (int i = 0; i < documents.size(); i++) {
                if ("X".equals(documents.get(i).get("MANDATORY")) && !records.containsKey(i)) {
                    DialogClass.createDAlertDialog(this, "Renewal@Please attach " + documents.get(i).get("DOC_NAME"), false);
                    return;
                }
            }
            fileList.clear();
            doc_list_items.clear();
            // Only attached rows are copied, in row order, so fileList and doc_list_items line up
            // index by index.
            for (int i = 0; i < documents.size(); i++) {
                if (records.containsKey(i)) {
                    fileList.add(records.get(i));
                    doc_list_items.add(documents.get(i));
                }
            }
            Intent intent = new Intent(this, RenewalVerifyInfoActivity.class);
            // CLEAR_TOP brings back an existing RenewalVerifyInfoActivity in the task, rather than
            // stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionHandler.resetDisconnectTimer();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before destruction so its window is not leaked while
        // the document request is still running.
        if (docProgressDialog != null && docProgressDialog.isShowing()) {
            docProgressDialog.dismiss();
        }
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
    }

    @Override
    public void onUserInteraction() {
        // The session dialog appears on any touch after expiry; the idle timer is then restarted.
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(this, "Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }
}
