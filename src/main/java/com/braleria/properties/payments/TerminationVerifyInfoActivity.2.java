package com.braleria.properties.payments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TerminationVerifyInfoActivity extends AppCompatActivity  implements View.OnClickListener {
    String fileSize;
    String fileName;
    String fileType;
    private String root;
    static ArrayList<HashMap<String, String>> doc_list_items = new ArrayList<HashMap<String, String>>();

    ListView sdcardListView;
    EditText docpathEditText;
    private List<String> item = null;
    private List<String> path = null;
    String fileContent;
    String position_st;
    String directoryPath;
    static String absolutePath;
    static String selectedFileName;
    File file;
    LinearLayout docsListView;
    View view;
    File destination;
    List<List<String>> fileList;
    /**
     * postionsList, fileNameList and filePathList are parallel. Entry k of each describes the same
     * pick, and the row is stored as a decimal string.
     */
    ArrayList<String> postionsList;
    ArrayList<String> fileinsert;
    ArrayList<String> fileNameList;
    ArrayList<String> filePathList;

    boolean fileUploaded;


    /**
     * Decodes the image, halves its resolution while both sides are at least 1024 px, then lowers
     * JPEG quality until the output is under MAFS (40960) bytes. Returns the Base64 of that JPEG.
     */
    private String compressImg(String path){
        Bitmap bitmap = null;

        int MAFS=40960;
        try{
            path=getRealPathFromURI(path);
            bitmap = BitmapFactory.decodeFile(path);
            int MAX_SIZE=1024;

            // Downsampling runs only when both sides reach MAX_SIZE. A 3000x800 image is left at
            // full size.
            if(bitmap.getWidth()>=MAX_SIZE && bitmap.getHeight() >= MAX_SIZE) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;

                // Each pass decodes the file again from scratch. BitmapFactory rounds inSampleSize
                // down to a power of two, so for a 4000x3000 image, 2 gives 2000x1500, 3 repeats
                // that, and 4 gives 1000x750, which ends the loop.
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
        // The loop subtracts 5 before the first compress, so qualities run 99, 94, 89 and so on.
        // It stops only once a result is under MAFS.
        int MAXIMUM_AFS=104;
        byte[] byteArray=null;
        // Lower the JPEG quality step by step until the output is below MAFS bytes
        while(true) {
            test = new ByteArrayOutputStream();
            int compressQuality=MAXIMUM_AFS-5;
            MAXIMUM_AFS=compressQuality;
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, test);
            byteArray = test.toByteArray();
            int testFile=byteArray.length;

            if(testFile<MAFS)
            {
                outstr = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, outstr);
                byteArray = outstr.toByteArray();
                break;
            }
        }
        byteArray = outstr.toByteArray();
        // Base64.DEFAULT wraps lines, so image content carries newlines. The PDF path below uses
        // commons-codec encodeBase64, which does not.
        String encodedString = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encodedString;
    }

    /**
     * Returns the "large file" marker when compressImg throws. Callers compare the result against
     * that exact string.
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
     * Fills item (labels) and path (full paths) so that list position k in one matches k in the
     * other. Below root, the first two rows are root and "../" (the parent). If listFiles returns
     * null, only those rows appear.
     */
    private void getDir(String dirPath)
    {
        // Remembered so a picked file's absolutePath can be built from the folder being shown.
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
                path.add(file.getPath());
                if(item !=null){

                    if(file.isDirectory()) {
                        // A trailing "/" marks folders in the label only. path keeps the real
                        // path.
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
    ArrayList<String> request_onarrayList;
    ArrayList<String> request_onastriclist;
    /**
     * Rebuilds every document row from doc_list_items and encodes each row that has a picked file.
     * It is called again after every pick.
     */
    private void getDocumentsAdapter()
    {
        // Views and ordered lists are cleared first, so repeated calls do not duplicate rows.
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

            if(!doc_list_items.get(i).get("DOC_NAME").equals(null) && !doc_list_items.get(i).get("DOC_NAME").equals("")){
                // COUNTER must parse as an int or this throws. Two items with the same COUNTER
                // collapse to the later one. Items with an empty DOC_NAME are left out of both
                // maps.
                unsortMap.put(Integer.parseInt(doc_list_items.get(i).get("COUNTER")), doc_list_items.get(i).get("DOC_NAME"));
                unsortMap_1.put(Integer.parseInt(doc_list_items.get(i).get("COUNTER")), doc_list_items.get(i).get("MANDATORY"));
            }

        }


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



        // Both lists follow ascending COUNTER, so index i in request_onarrayList and
        // request_onastriclist describes the same document.
        for (Map.Entry<Integer,String> entry : treeMap.entrySet())
            request_onarrayList.add(String.valueOf(entry.getValue()));

        for (Map.Entry<Integer,String> entry : treeMap_mand.entrySet())
            request_onastriclist.add(String.valueOf(entry.getValue()));


        for(int i =0; i< doc_list_items.size(); i++) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.termination_attach_documents_inflator_phase2, null);
            // The row position is also the tag of the upload button. It becomes position_st and
            // the entries in postionsList.
            view.setTag(i);

            final TextView mand=(TextView)view.findViewById(R.id_2.mandtextView);
            final TextView docName=(TextView)view.findViewById(R.id_2.term_documents_to_upload);
            final TextView uploadCopy=(TextView)view.findViewById(R.id_2.term_uploadCopyEdit);
            ImageView browse_document =(ImageView)view.findViewById(R.id_2.term_attach_copy);
            ImageView openBtn=(ImageView)view.findViewById(R.id_2.term_view_copy);
            openBtn.setVisibility(View.GONE);
            mand.setTypeface(CommonFunction.font(TerminationVerifyInfoActivity.this, "akrobat_semibold"));
            docName.setTypeface(CommonFunction.font(TerminationVerifyInfoActivity.this,"akrobat_semibold"));
            uploadCopy.setTypeface(CommonFunction.font(TerminationVerifyInfoActivity.this,"akrobat_semibold"));

            // This view is never added to the layout. It only carries the picked path to the open
            // button's listener.
            final TextView textFilePath=new TextView(getApplicationContext());
            textFilePath.setVisibility(View.GONE);
            // A MANDATORY value of exactly "X" shows the mandatory marker.
            if(request_onastriclist.get(i).equals("X"))
                mand.setVisibility(View.VISIBLE);
            else
                mand.setVisibility(View.GONE);
            docName.setText(request_onarrayList.get(i));

            final ImageView uploadButton=browse_document;

            uploadButton.setTag(i);
            // This row already has a picked file, so it is checked and encoded again on every
            // rebuild.
            if(postionsList.size()>0) {
                if (postionsList.contains(String.valueOf(i))) {
                    fileContent="";
                    File file = new File(filePathList.get(postionsList.indexOf(String.valueOf(i))));
                    double b= file.length();
                    fileSize=String.valueOf(b);

                    // 8940602 bytes is about 8.53 MiB (8940602 / 1048576), slightly above the 8 Mb
                    // named in the message.
                    if(b > 8940602.00 || fileContent.equals("large file")){

                        DialogClass.createDAlertDialog(this,"Contract Termination Form @File is too large to upload, file size should be less than 8 Mb",false);
                    }else {
                        int dotIndex = filePathList.get(postionsList.indexOf(String.valueOf(i))).lastIndexOf(".");
                        String fileNametwo = fileNameList.get(postionsList.indexOf(String.valueOf(i)));
                        // fileType is the text after the last dot. With no dot, the whole path is
                        // taken.
                        fileType = filePathList.get(postionsList.indexOf(String.valueOf(i))).substring(dotIndex + 1);
                        List<String> fileRecord=new ArrayList<>();
                        fileRecord.clear();

                        // Only "pdf" and "Pdf" skip the image route. Every other type is
                        // recompressed as an image.
                        if (!fileType.equals("pdf") && !fileType.equals("Pdf")) {
                            fileContent = encodeFileToBase64Binary(filePathList.get(postionsList.indexOf(String.valueOf(i))));
                            Double afs=Double.parseDouble(fileSize);
                            if(!fileContent.equals("large file")) {
                                fileRecord.add(fileName);
                                fileRecord.add(fileType);
                                // fileSize is the double text of File.length, such as "123456.0".
                                // "0.0" means an empty or missing file.
                                fileRecord.add(fileSize);
                                fileRecord.add(fileContent);
                                // A record is [fileName, fileType, fileSize, content]. List.equals
                                // compares element by element, so an identical record is not
                                // stored twice.
                                if(!fileList.contains(fileRecord))
                                {
                                    if(!fileSize.equals("0.0"))
                                    {
                                        SharedPreferences prefs = ObscuredSharedPreferences.getPrefs(TerminationVerifyInfoActivity.this, "WASL-TERM",
                                                Context.MODE_PRIVATE);
                                        // uv is the row position that the last upload tap saved
                                        // under "pos". It is not necessarily the row i being
                                        // rebuilt.
                                        String uv = prefs.getString("pos", "0");

                                        if(fileinsert.size()==0)
                                        {
                                            fileList.add(fileRecord);
                                            // fileinsert entries read "row,index". For example,
                                            // "3,0" says the record for row 3 is fileList.get(0).
                                            fileinsert.add(uv+","+Integer.toString(fileList.indexOf(fileRecord)));
                                        }else
                                        {
                                            // match stays "0" when no entry starts with uv. Every
                                            // entry holds a comma, so contains("0") is then false
                                            // and the record is appended.
                                            String match="0";
                                            for(int m=0;m<fileinsert.size();m++)
                                            {

                                                // The last entry that starts with uv wins, and the
                                                // test is a plain prefix, so uv "1" also matches an
                                                // entry "12,4" for row 12.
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
                                                // Replacing in place keeps the index, so the
                                                // "row,index" entry in fileinsert stays valid.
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

                                // The label and hidden path are set whenever the content is not
                                // "large file", even when the record was already stored.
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


                        }else if (fileType.equals("pdf")) {
                            File pathName = new File(filePathList.get(postionsList.indexOf(String.valueOf(i))));
                            fileContent="";
                            try{
                                FileInputStream fIS=new FileInputStream(pathName);
                                // The buffer holds the whole file at once, with its length cast to
                                // int.
                                byte[] bytes = new byte[(int) pathName.length()];
                                fIS.read(bytes);
                                fileContent=new String(com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64.encodeBase64(bytes));
                            }catch (FileNotFoundException e){
                                e.printStackTrace();
                            }catch (IOException ex){
                                ex.printStackTrace();
                            }

                            fileRecord.add(fileName);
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

            // Opens a chooser offering camera, gallery or a file browser for this row.
            uploadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nothing opens until the CAM permission set is granted.
                    if(Permissions.checkAndAskForPermissions(TerminationVerifyInfoActivity.this, Permissions.PermissionsLists.CAM)) {
                        position_st = uploadButton.getTag().toString();

                        SharedPreferences prefs = ObscuredSharedPreferences.getPrefs(TerminationVerifyInfoActivity.this, "WASL-TERM",
                                Context.MODE_PRIVATE);
                        Editor eds = prefs.edit();
                        // "pos" must be written before any picker opens, because the encoding step
                        // in getDocumentsAdapter reads it back to key fileinsert.
                        eds.putString("pos", position_st);
                        eds.putString("st", uploadCopy.getText().toString());
                        eds.commit();
                        final Dialog selectDialog = new Dialog(TerminationVerifyInfoActivity.this);
                        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        selectDialog.setContentView(R.layout.upload_view);

                        Button camBtn = (Button) selectDialog.findViewById(R.id_2.cameraButton);

                        Button galBtn = (Button) selectDialog.findViewById(R.id_2.galleryButton);

                        Button sdcardBtn = (Button) selectDialog.findViewById(R.id_2.sdcardbtn);

                        camBtn.setOnClickListener(new View.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.CUPCAKE)
                            @Override
                            public void onClick(View v) {
                                fileUploaded = false;
                                selectDialog.dismiss();
                                // While SessionHandler.var is set, the tap only clears it and does
                                // nothing else.
                                if (SessionHandler.var) {
                                    SessionHandler.var = false;
                                    return;
                                }
                                // The name is "upload" followed by year, abbreviated month, day,
                                // hour, minute and second joined by underscores. The month text
                                // depends on the default locale.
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
                                // Request code 1 is the camera and 2 is the gallery. Results
                                // arrive in onActivityResult.
                                startActivityForResult(intent, 1);
                            }
                        });

                        galBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                fileUploaded = false;
                                selectDialog.dismiss();
                                if (SessionHandler.var) {
                                    SessionHandler.var = false;
                                    return;
                                }

                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, 2);
                            }

                        });

                        sdcardBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                fileUploaded = false;
                                if (SessionHandler.var) {
                                    SessionHandler.var = false;
                                    return;
                                }
                                selectDialog.dismiss();
                                final Dialog sdCardDialog = new Dialog(TerminationVerifyInfoActivity.this);
                                sdCardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                sdCardDialog.setContentView(R.layout.custom_spinner);
                                sdcardListView = (ListView) sdCardDialog.findViewById(R.id_2.spinnerListview);
                                // The file browser always starts at root.
                                getDir(root);
                                Button okBtn = (Button) sdCardDialog.findViewById(R.id_2.doneBtn);
                                // The done button stays hidden. Tapping a file is what selects it.
                                okBtn.setVisibility(View.GONE);
                                okBtn.setOnClickListener(new Button.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (SessionHandler.var) {
                                            SessionHandler.var = false;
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

                                        if (SessionHandler.var) {
                                            SessionHandler.var = false;
                                            return;
                                        }
                                        // position indexes path, which getDir keeps aligned with
                                        // the shown labels.
                                        file = new File(path.get(position));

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
                                            // The extension is the text after the last dot, and
                                            // the allowed list is case-sensitive, so "JPG" is
                                            // refused.
                                            String fileExtesion = selectedFileName.substring(selectedFileName.lastIndexOf(".") + 1)
                                                    .trim();
                                            if (fileExtesion.equals("jpg") || fileExtesion.equals("jpeg") || fileExtesion.equals("png")
                                                    || fileExtesion.equals("pdf") || fileExtesion.equals("doc") || fileExtesion.equals("txt")
                                                    || fileExtesion.equals("docx")) {
                                                uploadCopy.setText(selectedFileName);
                                                // Built from the folder being shown plus the file
                                                // name, not from file.getPath.
                                                absolutePath = directoryPath + "/" + file.getName().trim();
                                                // One pick per row. Any earlier entry for this row
                                                // is removed from all three lists at the same index,
                                                // then the new one is appended, so the lists stay
                                                // aligned.
                                                if (postionsList.contains(position_st)) {

                                                    int index = postionsList.indexOf(position_st);

                                                    postionsList.remove(index);
                                                    fileNameList.remove(index);
                                                    filePathList.remove(index);

                                                }

                                                postionsList.add(position_st);
                                                fileNameList.add(selectedFileName);
                                                filePathList.add(absolutePath);
                                                // Rebuilding encodes the newly picked file for this
                                                // row.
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
                    if (SessionHandler.var) {
                        SessionHandler.var = false;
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
                            File fie = new File(path);
                            if (ext.equals("octet-stream") || ext.equals("jpeg") || ext.equals("png") || ext.equals("jpg")) {
                                newIntent.setDataAndType(Uri.fromFile(fie), "image/*");

                            } else if (type.contains("pdf")) {
                                newIntent.setDataAndType(Uri.fromFile(fie), "application/pdf");

                            }

                            try {
                                startActivity(newIntent);
                            } catch (ActivityNotFoundException e) {
                                DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this,"Contract Termination Form @No Application available to view the file.", false);
                            }
                        } else {
                            DialogClass.createDAlertDialog(TerminationVerifyInfoActivity.this, "Contract Termination Form @No Document uploaded to view the file.", false);
                        }
                    }
                }
            });

            // Rows are appended in loop order, so row i sits at position i in docsListView.
            docsListView.addView(view);

        }
    }
}
