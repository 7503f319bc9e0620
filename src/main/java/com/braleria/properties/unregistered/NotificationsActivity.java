/*
 * Shows a list of notifications fetched from a remote XML service, each with its HTML text and a
 * reformatted date. onCreate checks connectivity and either starts the getNotifications task or
 * shows a blocking dialog that closes the screen. The task sends the request off the UI thread,
 * fills the shared notificationlist and takes message from any Error element; onPostExecute then
 * either calls showListData or shows the error. showListData binds the list through
 * CustomListAdapter, falling back to one entry built from the "Messages" intent extra when the
 * service returned nothing. The progress dialog is shared by the task, showListData and onDestroy,
 * and each dismisses it only if it is showing.
 */
package com.braleria.properties.unregistered;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.properties.R;
import com.braleria.properties.gettersetters.NotificationDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NotificationsActivity extends AppCompatActivity{
    private RecyclerView recyclerView;
    protected Toolbar mToolbar;
    public static ImageView arrowUpImgViewId;
    DataBaseStorageClass dataBaseStorageClass;
    /**
     * Filled by getNotifications on a background thread and read on the UI thread; the adapter
     * stores a reference to this same list, so clearing or refilling it changes what the adapter
     * sees.
     */
    ArrayList<NotificationDetails> notificationlist;
    /**
     * Holds the "Messages" intent extra, which is null when the extra is absent; in that case
     * showListData shows tvErrorMessage instead of a fallback entry.
     */
    String messages="";
    /**
     * response is reset to empty in onPreExecute and set to empty again on any exception, so an
     * empty value tells onPostExecute to do nothing.
     */
    String response, loginStatus;
    public static LinearLayout footerLayoutId;
    List<String> messageList = new ArrayList<>();
    ProgressDialog progressDialog;
    TextView tvErrorMessage;
    ListView listView;

    /**
     * Called only after a successful, error-free fetch; it dismisses the progress dialog again in
     * case it is still up, then picks between the fetched list, a one-entry fallback and the error
     * text.
     */
    private void showListData() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // With zero service results and messages set, the list gets exactly one entry carrying
        // that text and the current time from CommonFunction, so the user still sees one card.
        if (notificationlist.size() == 0) {
            if (messages != null) {
                NotificationDetails notificationDetails = new NotificationDetails();
                notificationDetails.setNOTIF_DESCR(messages);
                notificationDetails.setSCHEDULE_DATE(CommonFunction.getCurrentDateTime());
                notificationlist.add(notificationDetails);
                CustomListAdapter adapter = new CustomListAdapter(NotificationsActivity.this, notificationlist);
                listView.setAdapter(adapter);
            } else {
                tvErrorMessage.setVisibility(View.VISIBLE);
            }
        }
        else{
            CustomListAdapter adapter = new CustomListAdapter(NotificationsActivity.this, notificationlist);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Inner class so it can reach the activity for fonts and colours; each row binds one
     * NotificationDetails by position.
     */
    public class CustomListAdapter extends BaseAdapter{
        private Context context;
        private ArrayList<NotificationDetails> items;

        public CustomListAdapter(Context context, ArrayList<NotificationDetails> items){
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because the items carry no key of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView offers no recycled view; a recycled row has
            // both its text and its date overwritten below, so old values do not carry over.
            if (convertView == null)
                convertView = LayoutInflater.from(this.context).inflate(R.layout.notification_cardview_phase2, parent, false);

            NotificationDetails cht = (NotificationDetails) getItem(position);

            TextView textViewNotificationDescription = (TextView) convertView.findViewById(R.id.tv_Name);
            TextView textViewDate = (TextView) convertView.findViewById(R.id.tv_date);
            textViewNotificationDescription.setTypeface(CommonFunction.font(NotificationsActivity.this, "akrobat_bold"));
            textViewDate.setTypeface(CommonFunction.font(NotificationsActivity.this, "akrobat_light"));

            // The description is read as HTML, then Linkify also turns plain web addresses into
            // links, and LinkMovementMethod makes those links respond to taps.
            textViewNotificationDescription .setText(Html.fromHtml(cht.getNOTIF_DESCR()));
            Linkify.addLinks(textViewNotificationDescription, Linkify.WEB_URLS);
            textViewNotificationDescription.setMovementMethod(LinkMovementMethod.getInstance());
            textViewNotificationDescription.setLinkTextColor(ContextCompat.getColor(NotificationsActivity.this, R.color.primary_color));
            // The input pattern expects a numeric zone offset after the seconds. If the parse
            // fails, the exception is logged and the date text is cleared.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            Date dateFormatted;
            try {
                dateFormatted = formatter.parse(cht.getSCHEDULE_DATE());
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                // The parsed instant is printed in GMT, so the day shown follows GMT rather than
                // the device's time zone.
                outputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                textViewDate.setText(outputFormat.format(dateFormatted));
            } catch (Exception e) {
                textViewDate.setText("");
                e.printStackTrace();
            }
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_layout_phase2);
        // Fullscreen hides the status bar while this screen is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        listView = (ListView) findViewById(R.id.list);
        Intent getIntent1 = getIntent();
        messages = getIntent1.getStringExtra("Messages");
        loginStatus = getIntent1.getStringExtra("login");
        notificationlist = new ArrayList<NotificationDetails>();
        notificationlist.clear();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);

        TextView toolbarTitle = (TextView) findViewById(R.id.toollbar_title);
        toolbarTitle.setText(R.string.notification_head_text);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvErrorMessage = (TextView) findViewById(R.id.notification_error);

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        // The fetch starts only with a connected active network; otherwise nothing is requested
        // and the dialog below is the only way out.
        if (networkinfo != null && networkinfo.isConnected() == true) {
            getNotifications getnotifications = new getNotifications();
            getnotifications.execute();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(NotificationsActivity.this);
            alert.setTitle("Notification");
            // Not cancelable, so the user must press OK, which finishes the activity.
            alert.setCancelable(false);
            alert.setMessage("NetworkConnection not available.");
            alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    onBackPressed();
                }
            });
            alert.show();
        }
    }

    /**
     * Writes the activity's shared fields response and notificationlist as well as its own
     * message, which onPostExecute reads back on the UI thread.
     */
    private class getNotifications extends AsyncTask<Void, Void, Object> {
        String message="";
        protected void onPreExecute() {
            // The Material dialog theme exists only from API 21, so older versions fall back to
            // the default dialog style.
            if (Build.VERSION.SDK_INT >= 21) {
                progressDialog = new ProgressDialog(NotificationsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                progressDialog = new ProgressDialog(NotificationsActivity.this);
            }
            progressDialog.setMessage("" + getString(R.string.plzWait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Cleared before the request so that only this run's reply decides what onPostExecute
            // does.
            response = "";
        }

        protected Object doInBackground(Void... params) {
            try {
                // The request is built from fixed XML fragments, an empty credential block and the
                // GETSPFM_NOTIFICATIONS_GET body, and both go to CommonFunction.CommonRequest
                // together with this activity.
                String credentials = "<Username></Username>" +
                        "<Password></Password>" +
                        "<PartnerID></PartnerID>" + "";
                String body = "<GETSPFM_NOTIFICATIONS_GET xmlns=\"http://tempuri.org/\"></GETSPFM_NOTIFICATIONS_GET>" + "";

                response = CommonFunction.CommonRequest(credentials, body, NotificationsActivity.this);
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response);

                NodeList nl = doc.getElementsByTagName("Return");
                // Cleared first because the list is shared with the adapter; each Return element
                // then becomes one NotificationDetails holding its description, schedule date and
                // title.
                notificationlist.clear();
                for (int i = 0; i < nl.getLength(); i++) {
                    NotificationDetails notificationDetails = new NotificationDetails();
                    Element e = (Element) nl.item(i);
                    notificationDetails.setNOTIF_DESCR(parser.getValue(e, "NOTIF_DESCR"));
                    notificationDetails.setSCHEDULE_DATE(parser.getValue(e, "SCHEDULE_DATE"));
                    notificationDetails.setTITLE(parser.getValue(e, "TITLE"));
                    notificationlist.add(notificationDetails);
                }

                NodeList nlError = doc.getElementsByTagName("Error");
                // When several Error elements exist, each one overwrites message, so only the last
                // one's Message text is kept.
                for (int i = 0; i < nlError.getLength(); i++) {
                    Element e = (Element) nlError.item(i);
                    message = parser.getValue(e, "Message");
                }

            } catch (Exception e) {
                // Any failure in the request or in parsing ends here; with response empty,
                // onPostExecute shows neither the list nor the error text.
                response = "";
            }
            return response;
        }

        protected void onPostExecute(Object result) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // For example, two Return elements plus one Error whose Message is "X" give a two-item
            // list that is never shown; the user sees a dialog reading "X." and the error text
            // instead.
            if(response.length() != 0){
                if(message.equals("")){
                    showListData();
                }else{
                    DialogClass.createDAlertDialog(NotificationsActivity.this,message+".",false);
                    tvErrorMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog's window is not left attached after the activity is
        // destroyed, for example when it closes while the task is still running.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
