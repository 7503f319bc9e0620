/*
 * Shows a list of upcoming projects fetched from a remote feed, and opens a detail screen for a
 * tapped row. onCreate sets up the toolbar and the image loader. When a network connection is
 * active it starts RunInBackground; without one it shows a dialog that closes the screen.
 * RunInBackground sends the request through CommonFunction, parses the XML with XMLParser into
 * GetFeedDetails objects in upcomingprojectsList, and onPostExecute hands that list to
 * ItemListAdapter or shows the no-projects text. The adapter loads row images through the shared
 * ImageLoader, and AnimateFirstDisplayListener fades each URI in the first time it appears, a
 * record that onBackPressed clears.
 */
package com.braleria.properties.unregistered;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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

public class UpcomingProjectsListActivity extends AppCompatActivity implements View.OnClickListener {

    public static LinearLayout footerLayoutId;
    public static ImageView arrowUpImgViewId;
    ListView listView;
    static Animation animation;
    /**
     * KEY_PROJECT names the element that each project is read from in the reply.
     */
    public String KEY_PROJECT = "PROJECT";
    public String KEY_GPOINT = "GPOINT";
    public String KEY_UNIT_TYPE = "UNIT_TYPE";
    public String KEY_ITEM = "ITEM";
    public String KEY_GALLERY = "GALLERY";
    /**
     * Holds the raw reply of the latest request. onPreExecute resets it to "", the catch in
     * doInBackground sets it back to "" on any failure, and onPostExecute treats an empty value as
     * failure.
     */
    Object response = "";
    /**
     * Set by the adapter's getView for each row it binds, so it always refers to the most recently
     * bound row.
     */
    ItemListAdapter.ViewHolder holder;
    /**
     * imageDescription, image and title are overwritten by getView for every row it binds, so they
     * carry nothing from one row to the next.
     */
    String imageDescription = "";
    String imagePrice = "";
    String image = "";
    String imageUrls = "";
    protected Toolbar mToolbar;
    String imagespecialofferString = "";
    String date = "";
    ImageLoader imageLoader;
    DisplayImageOptions options;
    String title = "";
    ProgressDialog progressDialog;
    View convertView;
    /**
     * Replaced with a fresh list for each parsed project, so every project keeps its own image
     * list; after parsing, the field refers to the last project's list.
     */
    ArrayList<com.braleria.properties.gettersetters.ImageModel> imageListArraylist;
    TextView tv_noprojetcs;
    /**
     * Replaced for each project in the same way as imageListArraylist, so each project gets its
     * own list of map points.
     */
    ArrayList<GetFeedDetails.GpointModel> gPointTList;
    /**
     * Filled by the background task and given to the adapter by reference; doInBackground clears
     * it before each parse.
     */
    ArrayList<GetFeedDetails> upcomingprojectsList;
    ImageView tool_bar_right_imageview;

    /**
     * Configures the process-wide ImageLoader singleton with AuthImageDownloader as its downloader
     * and default options that cache in memory and downsample by powers of two. onCreate calls it
     * after fetching the instance and ignores any exception it throws.
     */
    public static void initImageLoader(Context context) {

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.imageDownloader(new AuthImageDownloader(context, 1000, 1000));
        builder.defaultDisplayImageOptions(defaultOptions);
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Clears the record of URIs already faded in, so images fade in again the next time the list
     * is shown. A failure to clear is ignored and back navigation still proceeds.
     */
    @Override
    public void onBackPressed() {

        try {

            AnimateFirstDisplayListener.displayedImages.clear();
        } catch (Exception e) {

        }


        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        // the filter button is hidden, so its clicks need no handling
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, because requesting it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.upcoming_projetcs_list_layout);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        mToolbar = (Toolbar) findViewById(R.id.toolbar);


        // The toolbar becomes the action bar with its title hidden and the up arrow replaced by
        // the back drawable; its navigation click is routed to onBackPressed below.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backgreen);

        TextView tvToolBarTitle=(TextView)findViewById(R.id.toollbar_title);
        tvToolBarTitle.setVisibility(View.GONE);

        View view=findViewById(R.id.toolbar_view_divider);
        view.setVisibility(View.GONE);

        ImageView iv=(ImageView)findViewById(R.id.toolbar_wasllogo);
        iv.setBackgroundResource(R.drawable.wasllogo_black);

        iv.setVisibility(View.VISIBLE);

        tool_bar_right_imageview = (ImageView) findViewById(R.id.toollbar_right_image);
        tool_bar_right_imageview.setVisibility(View.GONE);
        tool_bar_right_imageview.setImageResource(R.drawable.filter_phase2);
        tool_bar_right_imageview.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.upcoming_projects_list);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        tv_noprojetcs = (TextView) findViewById(R.id.tv_noprojetcs);

        TextView tv_label=(TextView)findViewById(R.id.label);

        Typeface face=CommonFunction.font(UpcomingProjectsListActivity.this,"akrobat_regular");

        tv_label.setTypeface(face);


        // Both lists start empty; the background task fills upcomingprojectsList before
        // onPostExecute reads it.
        upcomingprojectsList = new ArrayList<GetFeedDetails>();
        upcomingprojectsList.clear();
        imageListArraylist = new ArrayList<>();
        imageListArraylist.clear();

        /*Image Loader*/
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.noimage_1)
                .showImageForEmptyUri(R.drawable.noimage_1)
                .showImageOnFail(R.drawable.noimage_1)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();

        // Rows bound with options show noimage_1 while loading, for an empty URI and on failure,
        // and they cache in memory and on disc.
        imageLoader = ImageLoader.getInstance();

        try {

            initImageLoader(this);

        } catch (Exception e) {

        }

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // Only a network that is present and connected starts the fetch; a null NetworkInfo counts
        // as offline.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            new RunInBackground().execute();
        } else {
            // When offline, a dialog that cannot be cancelled is shown; its OK button finishes the
            // activity and then runs onBackPressed, which also clears the fade-in record.
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    UpcomingProjectsListActivity.this);
            alert.setTitle("News");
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
     * Loads the upcoming projects in the background while a progress dialog is shown.
     */
    public class RunInBackground extends AsyncTask<Void, Void, Object> {
        /**
         * Holds the Message text of the last Table1 element in the reply. A non-empty value makes
         * onPostExecute show it as an error instead of the list.
         */
        String message = "";


        @Override
        protected void onPreExecute() {
            // On Lollipop and later the dialog uses the Material light alert theme, and on older
            // versions the default one. It cannot be cancelled, so the user waits until
            // onPostExecute dismisses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(
                        UpcomingProjectsListActivity.this,
                        android.R.style.Theme_Material_Light_Dialog_Alert);

            } else {
                progressDialog = new ProgressDialog(UpcomingProjectsListActivity.this);
            }
            progressDialog.setMessage("" + getString(R.string.plzWait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Resetting it here keeps a reply left over from an earlier run from being taken as
            // success.
            response = "";
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String cred = "<Username>"
                        + ""
                        + "</Username><Password>"
                        + ""
                        + "</Password><PartnerID>"
                        +
                        ""
                        + "</PartnerID>";
                String body = "";

                body = "<GetFeedDetails"
                        + "  xmlns=\"http://tempuri.org/\">"
                        + "<sOption>upcoming" + "</sOption>"
                        + "</GetFeedDetails >" + "";

                // The credential header and the GetFeedDetails body asking for the upcoming option
                // are sent together, and the reply is read as XML text.
                response = CommonFunction.CommonRequest(cred, body,
                        UpcomingProjectsListActivity.this);


                String xml = response.toString();

                XMLParser parser = new XMLParser();
                // If parsing fails, getDomElement returns null; the next getElementsByTagName call
                // then throws into the catch below, which leaves response empty.
                Document doc = parser.getDomElement(xml);

                NodeList nl1;
                nl1 = doc.getElementsByTagName(KEY_PROJECT);

                doc.getElementsByTagName(KEY_GALLERY);

                // Cleared before parsing so that a rerun does not append to old entries. Each
                // PROJECT element becomes one GetFeedDetails, and getValue gives "" for any child
                // tag that is missing.
                upcomingprojectsList.clear();
                for (int i = 0; i < nl1.getLength(); i++) {

                    GetFeedDetails eachfreeholdParam = new GetFeedDetails();
                    Element e = (Element) nl1.item(i);
                    String imagetitle = parser.getValue(e, "TITLE");
                    String choosetitle = parser.getValue(e, "SUMMARY");
                    String description = parser.getValue(e, "DESCRIPTION");
                    eachfreeholdParam.setUpcomingDESCRIPTION(description);
                    String link = parser.getValue(e, "LINK");
                    eachfreeholdParam.setLINK(link);
                    String image = parser.getValue(e, "IMAGE");
                    eachfreeholdParam.setUpcomingIMAGE(image);
                    String show = parser.getValue(e, "SHOW");
                    eachfreeholdParam.setSHOW(show);

                    String buildingName = parser.getValue(e, "BUILDING_NAME");

                    String leadType = parser.getValue(e, "LEAD_TYPE");

                    String projectType = parser.getValue(e, "PROJECT_TYPE");

                    String currentUsage = parser.getValue(e, "CURRENT_USAGE");

                    String location = parser.getValue(e, "LOCATION");


                    String category = parser.getValue(e, "CATEGORY");


                    eachfreeholdParam.setUpcomingTitle(imagetitle);
                    eachfreeholdParam.setSUMMARY(choosetitle);
                    eachfreeholdParam.setBUILDING_NAME(buildingName);
                    eachfreeholdParam.setLEAD_TYPE(leadType);
                    eachfreeholdParam.setPROJECT_TYPE(projectType);
                    eachfreeholdParam.setCURRENT_USAGE(currentUsage);
                    eachfreeholdParam.setLOCATION(location);
                    eachfreeholdParam.setCATEGORY(category);

                    Node nNode = nl1.item(i);

                    // getElementsByTagName searches all descendants, so IMG elements at any depth
                    // under the project count. Only an IMG with at least one child yields a URL,
                    // taken from its first child's value; for example, two IMG elements, one of
                    // them empty, give a list of one URL.
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;
                        NodeList imageLists = eElement.getElementsByTagName("IMG");
                        imageListArraylist = new ArrayList<>();
                        imageListArraylist.clear();
                        for (int ii = 0; ii < imageLists.getLength(); ii++) {
                            Element eElement2 = (Element) imageLists.item(ii);

                            if (eElement2.getChildNodes().getLength() > 0) {
                                com.braleria.properties.gettersetters.ImageModel model2 = new com.braleria.properties.gettersetters.ImageModel();
                                model2.setImageurl(eElement2.getChildNodes().item(0).getNodeValue());
                                imageListArraylist.add(model2);
                            }
                        }//end of for for image details
                        eachfreeholdParam.setImageUrl(imageListArraylist);

                    }//end of image list if

                    Node nNode2 = nl1.item(i);

                    // Each ITEM under the project that has any child nodes becomes one unit type;
                    // an ITEM with no children is skipped.
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode2;
                        NodeList imageLists = eElement.getElementsByTagName("ITEM");
                        ArrayList<GetFeedDetails.UnitTypeModel> unitTypeModels = new ArrayList<>();
                        unitTypeModels.clear();
                        for (int ii = 0; ii < imageLists.getLength(); ii++) {
                            Element eElement2 = (Element) imageLists.item(ii);
                            NodeList nodeList = eElement2.getChildNodes();

                            if (nodeList.getLength() > 0) {
                                GetFeedDetails.UnitTypeModel unitTypeModel = new GetFeedDetails.UnitTypeModel();
                                // KEY and VALUE are read by tag name, so whitespace between them
                                // does not matter and an empty one yields "".
                                unitTypeModel.setKEY(parser.getValue(eElement2, "KEY"));
                                unitTypeModel.setVALUE(parser.getValue(eElement2, "VALUE"));
                                unitTypeModels.add(unitTypeModel);
                            }
                        }//end of for for unit types
                        eachfreeholdParam.setUNIT_TYPE(unitTypeModels);

                    }//end of unit type if

                    Node nNode3 = nl1.item(i);
                    // Each GPOINT that has child nodes adds one model, even when both coordinates
                    // end up unset.
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode3;
                        NodeList imageLists = eElement.getElementsByTagName("GPOINT");
                        gPointTList = new ArrayList<>();
                        gPointTList.clear();
                        for (int ii = 0; ii < imageLists.getLength(); ii++) {
                            Element eElement2 = (Element) imageLists.item(ii);
                            NodeList nodeList = eElement2.getChildNodes();

                            if (nodeList.getLength() > 0) {
                                GetFeedDetails.GpointModel gpointModel = new GetFeedDetails.GpointModel();
                                // Child nodes 1 and 3, read by position. An empty LAT or LONG is
                                // tolerated here and simply leaves that coordinate unset on the
                                // model.
                                if (nodeList.item(1).getFirstChild() != null) {
                                    gpointModel.setLAT(nodeList.item(1).getFirstChild().getNodeValue());
                                }
                                if (nodeList.item(3).getFirstChild() != null) {
                                    gpointModel.setLONG(nodeList.item(3).getFirstChild().getNodeValue());
                                }
                                gPointTList.add(gpointModel);
                            }
                        }//end of for for map points
                        eachfreeholdParam.setGPOINT(gPointTList);

                    }//end of map point if

                    // The project is added only after its images, unit types and map points have
                    // been attached.
                    upcomingprojectsList.add(eachfreeholdParam);


                }
                NodeList nl4;
                // Table1 elements carry a server Message. If there are several, the last one wins:
                // "A" followed by "B" leaves message as "B".
                nl4 = doc.getElementsByTagName("Table1");


                for (int i = 0; i < nl4.getLength(); i++) {
                    Element e2 = (Element) nl4.item(i);
                    message = parser.getValue(e2, "Message");

                }

            } catch (Exception e) {
                // Any failure in the request or the parsing ends here. The empty response then
                // tells onPostExecute to show an error.
                response = "";
            }
            // onPostExecute reads the response field, which holds this same value.
            return response;


        }


        @Override
        protected void onPostExecute(Object result) {

            // The dialog is dismissed before any branch runs, so it does not stay over the error
            // or the list.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // An empty response shows an error and the no-projects text.
            if (response.toString().length() == 0) {
                DialogClass.createDAlertDialog(UpcomingProjectsListActivity.this, "Unable to load projects. Please try again later.", false);
                listView.setVisibility(View.GONE);
                tv_noprojetcs.setVisibility(View.VISIBLE);
            } else {
                // With no server message, a non-empty list is bound to a new ItemListAdapter. An
                // empty list with no message leaves both the list and the no-projects text as they
                // were.
                if (message.equals("")) {
                    if (upcomingprojectsList.size() != 0) {
                        tv_noprojetcs.setVisibility(View.GONE);
                        BaseAdapter itemallAdapter = null;
                        itemallAdapter = new ItemListAdapter(
                                UpcomingProjectsListActivity.this, upcomingprojectsList,"RES");

                        listView.setAdapter(itemallAdapter);
                        itemallAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A server message is shown with a period appended, and the list is replaced
                    // by the no-projects text.
                    DialogClass.createDAlertDialog(UpcomingProjectsListActivity.this, message + ".", false);
                    listView.setVisibility(View.GONE);
                    tv_noprojetcs.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Adapter for the upcoming projects list.
     */

    public class ItemListAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        /**
         * Refers to the activity's list without copying it, so getCount and getView always see its
         * current contents.
         */
        private ArrayList<GetFeedDetails> itemDetailsArrayList;



        /**
         * One listener is shared by all rows of this adapter; its fade-in record is static, so it
         * is also shared across adapters.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


        public ItemListAdapter(Context context,
                               ArrayList<GetFeedDetails> allOfferNewsDetails, String RES) {
            itemDetailsArrayList = allOfferNewsDetails;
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
            // The position doubles as the id, so an id matches one project only while the list
            // stays unchanged.
            return position;
        }

        /**
         * Reuses a recycled row when there is one and reads its ViewHolder from the tag; otherwise
         * it inflates freeholdlist_item_layout and caches its views in a new holder. The title
         * goes into title_news in bold, the description is rendered as HTML into the date view,
         * and building_desc only gets its typeface.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            UpcomingProjectsListActivity.this.convertView = convertView;

            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.freeholdlist_item_layout, null);
                UpcomingProjectsListActivity.this.convertView = convertView;
                holder = new ViewHolder();

                holder.title_news = (TextView) convertView.findViewById(R.id.title_news);
                holder.image = (ImageView) convertView.findViewById(R.id.list_image);
                holder.building_desc = (TextView) convertView.findViewById(R.id.building_desc);
                holder.date = (TextView) convertView.findViewById(R.id.tv_listroitemsphase2_date);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            imageDescription = itemDetailsArrayList.get(position).getUpcomingDESCRIPTION();
            image = itemDetailsArrayList.get(position).getUpcomingIMAGE();

            title = itemDetailsArrayList.get(position).getUpcomingTitle();
            // The fonts are looked up through CommonFunction.font on every bind.
            Typeface face = CommonFunction.font(UpcomingProjectsListActivity.this, "akrobat_bold");
            holder.title_news.setTypeface(face);

            Typeface face1 = CommonFunction.font(UpcomingProjectsListActivity.this, "akrobat_regular");
            holder.building_desc.setTypeface(face1);
            holder.date.setTypeface(face1);
            holder.title_news.setText(title);

            holder.date.setVisibility(View.VISIBLE);

            holder.date.setText(Html.fromHtml(imageDescription));

            // Rows with an image URL load it through ImageLoader, which shows noimage_1 on an
            // empty URI or a failure. Rows without one cancel a load still pending for this
            // recycled view and show noimage_2.
            if (!image.equals("")) {

                try {

                    //Getting the image url
                    String img_url = itemDetailsArrayList.get(position).getUpcomingIMAGE();

                    imageLoader.displayImage(img_url, holder.image, options,
                            animateFirstListener);
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }

            } else {

                imageLoader.cancelDisplayTask(holder.image);
                holder.image.setImageResource(R.drawable.noimage_2);
            }

            // A new listener is set on every bind, so a recycled row opens the detail screen for
            // its current position. The intent carries the whole list together with the position,
            // so FreeholdDetailActivity receives every project, not only the tapped one.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(UpcomingProjectsListActivity.this,
                            FreeholdDetailActivity.class);
                    intent.putExtra("SCREEN", "UpcomingProjects");
                    intent.putExtra("position", position);
                    intent.putExtra("login", "@no");
                    intent.putExtra("projectList", itemDetailsArrayList);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches a row's views so that binding a recycled row skips findViewById.
         */
        class ViewHolder {

            TextView title_news, date, imgUrl, building_desc;
            ImageView image;
        }

    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading; later loads of
     * the same URI show at once. A null bitmap is ignored and not recorded. The record is a static
     * synchronized list that persists until onBackPressed clears it.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
