/*
 * Shows a list of freehold projects loaded by an XML request. onCreate sets up the toolbar, the
 * image loader and the list, then checks the network. With a connection it runs RunInBackground,
 * and without one an alert closes the screen. RunInBackground shows a progress dialog and sends
 * the request on a worker thread. It parses each PROJECT element into a GetFeedDetails in
 * projectList and reads any server Message, and onPostExecute then binds projectList to an
 * ItemListAdapter or shows an alert. The fields response, message and projectList are written in
 * doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the UI thread.
 */
package com.braleria.properties.unregistered;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.GetFeedDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Freehold  List screen
 **/
public class FreeholdListActivity extends AppCompatActivity implements View.OnClickListener {
    public static ImageView arrowUpImgViewId;
    public static LinearLayout footerLayoutId;
    static Animation animation;
    static final String KEY_BUILDING_LIST = "BldgList";
    protected Toolbar mToolbar;
    /**
     * Row view that getView is binding; it is reassigned on every getView call.
     */
    View convertView;
    ListView listView;
    /**
     * Parsed projects. doInBackground fills the list on the worker thread, the adapter reads it,
     * and a row click passes the whole list to the detail screen.
     */
    ArrayList<GetFeedDetails> projectList;
    ArrayList<String> newlist = new ArrayList<>();
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Tag names looked up in the response: PROJECT marks one list entry, ITEM a unit type pair and
     * GPOINT a coordinate pair.
     */
    public String KEY_PROJECT = "PROJECT";
    public String KEY_GPOINT = "GPOINT";
    public String KEY_UNIT_TYPE = "UNIT_TYPE";
    public String KEY_ITEM = "ITEM";
    public String KEY_GALLERY = "GALLERY";
    /**
     * Holder of the row that getView is binding, replaced on each call from a new row or from a
     * recycled view's tag.
     */
    ItemListAdapter.ViewHolder holder;
    /**
     * Raw reply of the request. onPreExecute and any exception in doInBackground set it to "", and
     * onPostExecute treats a zero-length value as a failed load.
     */
    Object response = "";
    String imageDescription = "";
    String imagePrice = "";
    String image = "";
    String imageUrls = "";
    String imagespecialofferString = "";
    String date = "";
    TextView tv_noprojetcs;
    String title = "";
    String location = "";
    /**
     * Rebuilt for each project in doInBackground, so every GetFeedDetails gets its own list.
     */
    ArrayList<GetFeedDetails.UnitTypeModel> itemList;
    int selectedposition = 0;
    ArrayList<GetFeedDetails.GpointModel> gPointTList;
    ProgressDialog progressDialog;
    /**
     * New list for each parsed project, holding that project's IMG URLs.
     */
    ArrayList<com.braleria.properties.gettersetters.ImageModel> imageListArraylist;
    ImageView tool_bar_right_imageview;
    private ArrayList<GetFeedDetails> freeholdList;

    /**
     * Sets up the ImageLoader singleton with in-memory caching, power-of-two downsampling and
     * AuthImageDownloader as the downloader. Row images still pass the options built in onCreate
     * to displayImage.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                context);
        builder.imageDownloader(new AuthImageDownloader(context, 1000, 1000));
        builder.defaultDisplayImageOptions(defaultOptions);
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    // On Back Pressed
    public void onBackPressed() {
        try {
            // Empties the fade-in record, so images fade in again the next time a list is shown.
            // Any exception here is ignored so that the back action still runs.
            AnimateFirstDisplayListener.displayedImages.clear();
        } catch (Exception ex) {
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toollbar_right_image:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_list_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.back_red);
        TextView toolbarTitle = (TextView) findViewById(R.id.toollbar_title);
        toolbarTitle.setVisibility(View.GONE);
        View view_divider = findViewById(R.id.toolbar_view_divider);
        view_divider.setVisibility(View.GONE);
        ImageView logoImageview = (ImageView) findViewById(R.id.toolbar_wasllogo);
        logoImageview.setBackgroundResource(R.drawable.wasllogo_black);
        logoImageview.setVisibility(View.VISIBLE);
        tool_bar_right_imageview = (ImageView) findViewById(R.id.toollbar_right_image);
        tool_bar_right_imageview.setVisibility(View.GONE);
        tool_bar_right_imageview.setImageResource(R.drawable.filter_phase2);
        tool_bar_right_imageview.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.news_list);
        // The toolbar arrow goes through onBackPressed, so the fade-in record is cleared the same
        // way as with the hardware back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title_news = (TextView) findViewById(R.id.newslabel);
        title_news.setTypeface(CommonFunction.font(FreeholdListActivity.this, "akrobat_regular"));
        title_news.setText(getString(R.string.freehold_text));
        // Created empty before the task starts, because doInBackground clears it and adds to it.
        projectList = new ArrayList<GetFeedDetails>();
        projectList.clear();
        // Per-row image options: disc and memory caching with a plain displayer, plus placeholder
        // images for loading, empty URIs and failures.
        options = new DisplayImageOptions.Builder().showStubImage
                (R.drawable.noimage_1).showImageForEmptyUri(R.drawable.noimage_1)
                .showImageOnFail(R.drawable.noimage_1).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build();
        imageLoader = ImageLoader.getInstance();
        // Any failure while configuring the loader is ignored, and the screen goes on with
        // whatever the singleton already has.
        try {
            initImageLoader(FreeholdListActivity.this);
        } catch (Exception e) {

        }
        tv_noprojetcs = (TextView) findViewById(R.id.tv_noprojetcs);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both checks are needed
        // before the request starts.
        if (networkInfo != null && networkInfo.isConnected()) {
            RunInBackground appversion = new RunInBackground();
            appversion.execute();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(FreeholdListActivity.this);
            alert.setTitle("News");
            // Not cancelable, so only OK closes the alert, which also closes this screen.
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
     * Binds each GetFeedDetails to a freeholdlist_item_layout row. Child views are found once per
     * inflated row and then reused through the row's tag.
     */
    public class ItemListAdapter extends BaseAdapter {


        private LayoutInflater layoutInflater;
        private ArrayList<GetFeedDetails> itemDetailsArrayList;

        /**
         * Fades an image in only the first time its URI finishes loading. It shares its record
         * with every adapter instance.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


        public ItemListAdapter(Context context, ArrayList<GetFeedDetails> itemDetailsArrayList1, String getString) {
            this.itemDetailsArrayList = itemDetailsArrayList1;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return itemDetailsArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemDetailsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position doubles as the id, because rows have no other key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView1, ViewGroup parent) {

            convertView = convertView1;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.freeholdlist_item_layout, null);
                holder = new ViewHolder();
                holder.title_news = (TextView) convertView.findViewById(R.id.title_news);
                holder.image = (ImageView) convertView.findViewById(R.id.list_image);
                holder.building_desc = (TextView) convertView.findViewById(R.id.building_desc);
                holder.date = (TextView) convertView.findViewById(R.id.tv_listroitemsphase2_date);
                holder.location = (TextView) convertView.findViewById(R.id.tv_listroitemsphase2_location);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();

            }
            // Values for the row at this position are copied into activity fields before they are
            // shown.
            title = itemDetailsArrayList.get(position).getUpcomingTitle();
            imageDescription = itemDetailsArrayList.get(position).getUpcomingDESCRIPTION();
            image = itemDetailsArrayList.get(position).getUpcomingIMAGE();
            location = itemDetailsArrayList.get(position).getUpcomingTitle();
            holder.title_news.setTypeface(CommonFunction.font(FreeholdListActivity.this, "akrobat_bold"));
            holder.building_desc.setTypeface(CommonFunction.font(FreeholdListActivity.this, "akrobat_regular"));
            holder.date.setTypeface(CommonFunction.font(FreeholdListActivity.this, "akrobat_regular"));
            holder.location.setTypeface(CommonFunction.font(FreeholdListActivity.this, "akrobat_regular"));
            holder.title_news.setText(title);
            holder.date.setVisibility(View.VISIBLE);
            // The description is shown as HTML in the date view. For example, "<b>Plot</b> A" is
            // shown as bold "Plot" followed by " A".
            holder.date.setText(Html.fromHtml(imageDescription));
            holder.location.setVisibility(View.GONE);
            // A non-empty URL goes through ImageLoader, which shows noimage_1 as stub, for an
            // empty URI and on failure. An empty string cancels a load still pending for this
            // recycled view and shows noimage_2.
            if (!image.equals("")) {
                try {
                    String getGetImages = itemDetailsArrayList.get(position).getUpcomingIMAGE();
                    // Reads the URL again from the item, which gives the same value as image
                    // above.
                    imageLoader.displayImage(getGetImages, holder
                            .image, options, animateFirstListener);
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }
            } else {
                imageLoader.cancelDisplayTask(holder.image);
                holder.image.setImageResource(R.drawable.noimage_2);
            }
            // A listener is set on every bind, so a recycled view opens the position it shows now
            // rather than the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent move = new Intent(FreeholdListActivity.this, FreeholdDetailActivity.class);
                    move.putExtra("SCREEN", "Freehold");
                    move.putExtra("position", position);
                    move.putExtra("login", "@no");
                    // Sends the whole list with the tapped position so the detail screen can index
                    // into it. This goes through the Serializable putExtra overload, so every item
                    // must serialize.
                    move.putExtra("projectList", projectList);
                    startActivity(move);


                }
            });

            return convertView;
        }

        /**
         * Caches a row's child views so that findViewById runs only when a row is inflated.
         */
        class ViewHolder {

            TextView title_news;
            ImageView image;
            TextView imgUrl;
            TextView date;
            TextView location;
            TextView building_desc;

        }
    }

    public class RunInBackground extends AsyncTask<Void, Void, Object> {
        /**
         * Server Message from the response. It stays "" when no Table1 element carries one.
         */
        String message = "";

        @Override
        protected void onPostExecute(Object result) {
            // The dialog is closed on every outcome before the result is examined.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // An empty response means the request or the parsing threw. The progress dialog is
            // already closed, and an alert is shown with the no-projects text.
            if (response.toString().length() == 0) {
                DialogClass.createDAlertDialog(FreeholdListActivity.this, "Unable to load data.", false);
                listView.setVisibility(View.GONE);
                tv_noprojetcs.setVisibility(View.VISIBLE);
                return;
            }
            // A server message takes precedence over any parsed projects. With no message and zero
            // projects nothing changes here, so the no-projects text keeps the visibility it
            // already has.
            if (message.equals("")) {
                if (projectList.size() != 0) {
                    tv_noprojetcs.setVisibility(View.GONE);
                    ArrayList<GetFeedDetails> itemDetailsArrayList = projectList;

                    // The adapter wraps projectList itself rather than a copy, so the rows reflect
                    // that list.
                    BaseAdapter adapter = new ItemListAdapter(FreeholdListActivity.this, itemDetailsArrayList, "RES");
                    listView.setAdapter(adapter);

                    adapter.notifyDataSetChanged();
                }
            } else {

                // The server message is shown with a period added. For example, "No data" appears
                // as "No data.".
                DialogClass.createDAlertDialog(FreeholdListActivity.this, "" + message + ".", false);
                listView.setVisibility(View.GONE);
                tv_noprojetcs.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPreExecute() {
            // On API 21 and above the dialog uses the Material light alert theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(FreeholdListActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                progressDialog = new ProgressDialog(FreeholdListActivity.this);
            }
            progressDialog.setMessage("" + getString(R.string.plzWait));
            // Not cancelable, so the dialog stays up until onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Cleared so that a value from an earlier run can't count as this run's reply.
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {

            try {

                String mapheaderString_freehold = "<Username></Username><Password></Password><PartnerID></PartnerID>"
                        + ""; //XML Header

                // The request body asks GetFeedDetails for the freehold option. The header and
                // body go to CommonFunction.CommonRequest, whose reply becomes response.
                String mapbodyString_freehold = "<GetFeedDetails  xmlns=\"http://tempuri.org/\"><sOption>freehold</sOption></GetFeedDetails>";

                response = CommonFunction.CommonRequest(mapheaderString_freehold, mapbodyString_freehold, FreeholdListActivity.this);

                XMLParser parser = new XMLParser();
                // Builds a DOM from the reply. An unparsable reply throws into the catch below.
                Document doc = parser.getDomElement(response.toString());
                // Matches PROJECT elements at any depth in the document.
                NodeList nl = doc.getElementsByTagName(KEY_PROJECT);
                // Cleared before filling, so a repeated run does not append duplicates.
                projectList.clear();
                NodeList nl_ittem;
                GetFeedDetails.UnitTypeModel itemObj;

                // Each PROJECT becomes one GetFeedDetails added in document order. A list index
                // therefore equals the row position sent to the detail screen.
                for (int i = 0; i < nl.getLength(); i++) {
                    GetFeedDetails getFeedDetailsobj = new GetFeedDetails();
                    Element e = (Element) nl.item(i);
                    // Each field is read from a child element with that tag name, inside this
                    // project.
                    getFeedDetailsobj.setUpcomingTitle(parser.getValue(e, "TITLE"));
                    getFeedDetailsobj.setSUMMARY(parser.getValue(e, "SUMMARY"));
                    getFeedDetailsobj.setUpcomingDESCRIPTION(parser.getValue(e, "DESCRIPTION"));
                    getFeedDetailsobj.setLINK(parser.getValue(e, "LINK"));
                    getFeedDetailsobj.setUpcomingIMAGE(parser.getValue(e, "IMAGE"));
                    getFeedDetailsobj.setSHOW(parser.getValue(e, "SHOW"));
                    getFeedDetailsobj.setBUILDING_NAME(parser.getValue(e, "BUILDING_NAME"));
                    getFeedDetailsobj.setLEAD_TYPE(parser.getValue(e, "LEAD_TYPE"));
                    getFeedDetailsobj.setPROJECT_TYPE(parser.getValue(e, "PROJECT_TYPE"));
                    getFeedDetailsobj.setCURRENT_USAGE(parser.getValue(e, "CURRENT_USAGE"));
                    getFeedDetailsobj.setLOCATION(parser.getValue(e, "LOCATION"));
                    getFeedDetailsobj.setCATEGORY(parser.getValue(e, "CATEGORY"));

                    Node nNode = nl.item(i);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element fstElmnt1 = (Element) nNode;
                        // Collects IMG elements at any depth under this project. Only those with a
                        // child node are kept, and their first child's value is used. For example,
                        // an IMG holding a.jpg yields a.jpg, while an empty IMG is skipped.
                        NodeList nameList1 = fstElmnt1.getElementsByTagName("IMG");

                        imageListArraylist = new ArrayList<>();
                        imageListArraylist.clear();
                        for (int j1 = 0; j1 < nameList1.getLength(); j1++) {
                            Element element2 = (Element) nameList1.item(j1);
                            if (element2.getChildNodes().getLength() > 0) {
                                com.braleria.properties.gettersetters.ImageModel imageObj = new com.braleria.properties.gettersetters.ImageModel();
                                imageObj.setImageurl(element2.getChildNodes().item(0).getNodeValue());
                                imageListArraylist.add(imageObj);
                            }
                        }
                        getFeedDetailsobj.setImageUrl(imageListArraylist);

                    }

                    /**
                     * Unit Type
                     */

                    Node nNode0 = nl.item(i);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element fstElmnt1 = (Element) nNode0;
                        // ITEM elements with no child nodes are skipped. Each one that has
                        // children becomes one KEY/VALUE pair on the project.
                        NodeList nameList1 = fstElmnt1.getElementsByTagName(KEY_ITEM);

                        itemList = new ArrayList<>();
                        itemList.clear();
                        for (int j1 = 0; j1 < nameList1.getLength(); j1++) {
                            Element element2 = (Element) nameList1.item(j1);

                            nl_ittem = element2.getChildNodes();
                            if (nl_ittem.getLength() > 0) {
                                itemObj = new GetFeedDetails.UnitTypeModel();
                                // KEY and VALUE are read by tag name, so whitespace between them
                                // does not matter and an empty one yields "".
                                itemObj.setKEY(parser.getValue(element2, "KEY"));
                                itemObj.setVALUE(parser.getValue(element2, "VALUE"));

                                itemList.add(itemObj);
                            }
                        }
                        getFeedDetailsobj.setUNIT_TYPE(itemList);

                        /**
                         * GPOINT
                         */

                        Node nGPointNode = nl.item(i);
                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element fstElmnt2 = (Element) nGPointNode;
                            NodeList nameList2 = fstElmnt2.getElementsByTagName(KEY_GPOINT);

                            // New list for each project, so the coordinates of one project never
                            // show up on another.
                            gPointTList = new ArrayList<>();
                            gPointTList.clear();
                            for (int j2 = 0; j2 < nameList2.getLength(); j2++) {
                                Element element3 = (Element) nameList2.item(j2);

                                nl_ittem = element3.getChildNodes();
                                if (nl_ittem.getLength() > 0) {
                                    // For a GPOINT written with line breaks, the children are
                                    // text, LAT, text, LONG and text. Items 1 and 3 are the two
                                    // elements, and getFirstChild gives their text.
                                    GetFeedDetails.GpointModel itemGpointObg = new GetFeedDetails.GpointModel();

                                    // Child nodes 1 and 3 are taken as latitude and longitude,
                                    // which assumes whitespace text nodes around them.
                                    itemGpointObg.setLAT(nl_ittem.item(1).getFirstChild().getNodeValue());
                                    itemGpointObg.setLONG(nl_ittem.item(3).getFirstChild().getNodeValue());

                                    gPointTList.add(itemGpointObg);
                                }
                            }
                            /**
                             * Adding GPOINT Lat Long List to Object
                             */
                            getFeedDetailsobj.setGPOINT(gPointTList);
                        }
                    }
                    // Added after all nested lists are attached. If an exception is thrown earlier
                    // in the loop, this project is left out.
                    projectList.add(getFeedDetailsobj);

                }
                // If several Table1 elements exist, the last one's Message wins. Without any,
                // message stays "".
                NodeList nl1 = doc.getElementsByTagName("Table1");
                for (int i = 0; i < nl1.getLength(); i++) {
                    Element e = (Element) nl1.item(i);
                    message = parser.getValue(e, "Message");

                }
            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }
            // onPostExecute reads the response field rather than its parameter, but both refer to
            // the same value.
            return response;
        }
    }

    /**
     * Remembers which image URIs have already faded in. The list is static and synchronized, is
     * shared by all adapters, and onBackPressed empties it.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Linear search of the linked list. A URI seen before is shown without the fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // A 500 ms fade runs the first time each URI is loaded, after which the URI is
                    // recorded.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
