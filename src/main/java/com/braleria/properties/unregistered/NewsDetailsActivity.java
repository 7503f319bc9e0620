/*
 * Shows a swipeable pager of news items handed over in the launching Intent, where each page holds
 * a title, a date, an HTML description and an image. onCreate sets up a full-screen toolbar,
 * copies the serialized list, configures the shared image loader and builds a ViewPager that opens
 * at the index from the "position" extra. The left and right arrows step the pager through
 * onClick. The inner adapter inflates one page per item and loads its image through Universal
 * Image Loader, fading it in the first time each URI is shown, or through Picasso when the URL is
 * empty. A separate AsyncTask sends an XML request for area counts and special offers, parses the
 * reply into the activity's lists and shows an alert when nothing usable came back.
 */
package com.braleria.properties.unregistered;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.braleria.properties.R;
import com.braleria.properties.gettersetters.AreaCountDetails;
import com.braleria.properties.gettersetters.GetFeedDetails;
import com.braleria.properties.gettersetters.SearchUnitInfoDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewsDetailsActivity extends AppCompatActivity implements View.OnClickListener{
    ProgressDialog progressDialog;
    protected Toolbar mToolbar;
    /**
     * Holds the raw reply from RunInBackground. doInBackground resets it to "" on any exception,
     * and onPostExecute treats a zero-length value as "nothing to handle".
     */
    Object response="";
    /**
     * XML tag names looked up in the parsed reply. The first two are read by doInBackground.
     */
    static final String KEY_AREACOUNT = "AreaCounts";
    static final String KEY_SPECIAL_OFFERS= "SpecialOffers";
    static final String KEY_UNIT_INFO="UnitInfo";
    static final String KEY_IMAGE_LIST = "ImageList";

    ArrayList<SearchUnitInfoDetails> unitInfoArraylist;
    ArrayList<SearchUnitInfoDetails> specialofferDetailsArrayList;
    ArrayList<AreaCountDetails> areaCountDetailsArrayList;
    ArrayList<com.braleria.properties.gettersetters.ImageModel> imageListArraylist;
    TextView noPropertyTextView;
    DisplayImageOptions options;
    ImageLoader imageLoader;

    TextView tv_text_header,tv_text_date,tv_text_discription;
    ArrayList<GetFeedDetails> newsList;

    /**
     * Index of the news item shown first, taken from the "position" extra. It defaults to 0 when
     * the extra is absent.
     */
    int selectedposition;


    /**
     * Configures the process-wide ImageLoader singleton, so every later ImageLoader.getInstance()
     * caller shares this setup. The defaults cache bitmaps in memory and downsample by powers of
     * two, so a 4000 px image shown at 900 px is decoded at 1000 px.
     */
    public static void initImageLoader(Context context) {
        // Create global configuration and initialize ImageLoader with this configuration
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                context);
        // Routes every download made through the singleton via AuthImageDownloader instead of the
        // library's default downloader.
        builder.imageDownloader(new AuthImageDownloader(context, 1000, 1000));
        builder.defaultDisplayImageOptions(defaultOptions);

        ImageLoaderConfiguration config = builder
                .build();

        // onCreate wraps the call to this method in a try/catch that ignores any exception, so a
        // failed init does not stop the screen from opening.
        ImageLoader.getInstance().init(config);
    }
    LinearLayout ll_main;
    private static final long ANIM_VIEWPAGER_DELAY = 3000;
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 3500;
    ViewPager mViewPager;

    PageIndicator mIndicator;
    ImageView image,ivsearch,imageTag,tool_bar_right_imageview;
    ImageView iv_left, iv_right;
    TextView imagebldname,type,pagercount;
    ImageView custompage_imageView;

    String locText,swenrText,unitNo;

    RelativeLayout rlSpecialoffermain;

    private Handler handler;
    private Runnable animateViewPager;
    String userName,password;
    /**
     * Each arrow moves one page with a smooth scroll. ViewPager clamps the index to 0..count-1, so
     * tapping left on the first page stays on page 0. Other registered views, such as the
     * toolbar's right image, match neither branch and do nothing here.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_left) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }else if (v == iv_right) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_details_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //  Top action bar Method..
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must come before the getSupportActionBar calls below, which would otherwise return null.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationIcon(R.drawable.brown_back_button);
        TextView titleTextView=(TextView)findViewById(R.id.toollbar_title);
        titleTextView.setVisibility(View.GONE);
        View rightline = findViewById(R.id.toolbar_view_divider);
        rightline.setVisibility(View.GONE);
        ImageView titleImageView=(ImageView)findViewById(R.id.toolbar_wasllogo);
        titleImageView.setBackgroundResource(R.drawable.wasllogo_black);
        titleImageView.setVisibility(View.VISIBLE);
        tool_bar_right_imageview=(ImageView)findViewById(R.id.toollbar_right_image);
        tool_bar_right_imageview.setVisibility(View.GONE);
        tool_bar_right_imageview.setImageResource(R.drawable.filter_phase2);
        tool_bar_right_imageview.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The caller must supply the "NewsList" extra. A missing extra makes getSerializableExtra
        // return null, and addAll(null) then throws.
        selectedposition=getIntent().getIntExtra("position",0);
        newsList=new ArrayList<GetFeedDetails>();
        newsList.clear();
        ArrayList<GetFeedDetails> NewsList1 = (ArrayList<GetFeedDetails>)getIntent().getSerializableExtra("NewsList");
        newsList.addAll(NewsList1);
        // Activity-level options. The adapter declares its own options field, which shadows this
        // one inside the adapter.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.noimage_2)
                .showImageForEmptyUri(R.drawable.noimage_2)
                .showImageOnFail(R.drawable.noimage_2)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        imageLoader = ImageLoader.getInstance();

        try {
            // Initialize Image Loading Config
            initImageLoader(this);


        } catch (Exception e) {

        }

        ll_main = (LinearLayout) findViewById(R.id.ll_NewsDetails_Main);
        iv_left = (ImageView) findViewById(R.id.iv_newsDetails_left);
        iv_right = (ImageView) findViewById(R.id.iv_newsDetails_right);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        //***************viewpagermain************************//
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps three pages alive on each side of the current one, so up to seven pages can be
        // inflated at a time.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setClipToPadding(false);
        mViewPager.setHorizontalFadingEdgeEnabled(true);
        mViewPager.setFadingEdgeLength(30);
        // The gap between pages is 1/20 of the screen width, for example 1080 px / 20 = 54 px.
        mViewPager.setPageMargin(this.getResources().getDisplayMetrics().widthPixels / 20);
        // The transformer resets alpha, translation and scale on every call because ViewPager
        // reuses page views. Only a page with position strictly between 0 and 1, the one to the
        // right of the current page, is changed. Every other page gets scale 1 and no shift.
        mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            private static final float MIN_SCALE_DEPTH = 0.75f;
            private static final float MIN_SCALE_ZOOM = 0.85f;
            private static final float MIN_ALPHA_ZOOM = 0.5f;

            private static final float MIN_ALPHA_SLIDE = 0.35f;
            private static final float SCALE_FACTOR_SLIDE = 0.85f;

            @Override
            public void transformPage(View view, float position) {

                float xPosition = 0;
                float scaleDepth = 1;

                // Pages moving out to the right shrink and stay behind the current one
                if (position > 0 && position < 1) {
                    // The scale runs linearly from 1 at position 0 down to 0.75 at position 1. For
                    // example, position 0.5 gives 0.75 + 0.25 * 0.5 = 0.875.
                    scaleDepth = MIN_SCALE_DEPTH + (1 - MIN_SCALE_DEPTH)
                            * (1 - Math.abs(position));
                    // Shifts the page left against its normal slide so it stays partly behind the
                    // current page. With width 1000 and position 0.5 the shift is -0.5 * 500 =
                    // -250 px. The width is halved with integer division.
                    xPosition = -position * (view.getWidth() / 2);
                }

                view.setAlpha(1);
                view.setTranslationX(xPosition);
                view.setScaleX(scaleDepth);
                view.setScaleY(scaleDepth);

            }
        });
        SlidingImage_Adapter adapter = new SlidingImage_Adapter(this, newsList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(selectedposition);
    }

    public void runnable(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
            }
        };
    }

    /**
     * Builds the pager pages from the list of feed items. ViewPager calls instantiateItem and
     * destroyItem as pages enter and leave its offscreen window.
     */
    public class SlidingImage_Adapter extends PagerAdapter {

        /**
         * One listener is shared by every page of this adapter. Its URI list is static, so whether
         * an image has already faded in is remembered across adapters.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        /**
         * RoundedBitmapDisplayer with radius 0 keeps the corners square. noimage_2 covers loading,
         * empty-URI and failed loads, and images are cached both in memory and on disc.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.noimage_2)
                .showImageForEmptyUri(R.drawable.noimage_2)
                .showImageOnFail(R.drawable.noimage_2).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
                .build();

        private ArrayList<GetFeedDetails> imageModelArrayList;
        private LayoutInflater inflater;
        private Context context;


        /**
         * Keeps a reference to the caller's list, here the activity's newsList, rather than a
         * copy. Changing that list therefore changes what getCount reports.
         */
        public SlidingImage_Adapter(Context context, ArrayList<GetFeedDetails> imageModelArrayList) {
            this.context = context;
            this.imageModelArrayList = imageModelArrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView in instantiateItem. The object passed in is the page root that
            // instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageModelArrayList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflates without attaching, so layout params come from the container. The view is
            // added explicitly further down.
            View imageLayout = inflater.inflate(R.layout.pager_item_news_details, view, false);
            final ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.list_image);
            String imageurl = "";
            imageurl = imageModelArrayList.get(position).getIMAGE();
            TextView tv_text_header= (TextView) imageLayout.findViewById(R.id.tv_text_header);
            TextView tv_text_date= (TextView) imageLayout.findViewById(R.id.tv_text_date);
            TextView tv_text_discription= (TextView) imageLayout.findViewById(R.id.tv_text_description);

            // Fonts are looked up by name through CommonFunction.font every time a page is
            // created.
            tv_text_header.setTypeface(CommonFunction.font(NewsDetailsActivity.this, "akrobat_bold"));
            tv_text_date.setTypeface(CommonFunction.font(NewsDetailsActivity.this, "akrobat_light"));
            tv_text_discription.setTypeface(CommonFunction.font(NewsDetailsActivity.this, "akrobat_light"));

            tv_text_header.setText(imageModelArrayList.get(position).getTITLE());
            tv_text_date.setText(imageModelArrayList.get(position).getDATE());
            // The description is rendered as HTML, so markup in the feed text becomes styled
            // spans.
            tv_text_discription.setText(Html.fromHtml(imageModelArrayList.get(position).getDESCRIPTION()));
            // A non-empty URL goes through the shared ImageLoader with this adapter's options. Any
            // exception is only printed, and the ImageView keeps whatever it already shows.
            if (!imageurl.equals("")) {
                try {
                    String newdivisionurl="";
                    newdivisionurl=imageModelArrayList.get(position).getIMAGE();
                    imageLoader.displayImage(
                            newdivisionurl, imageView,
                            options, animateFirstListener);
                } catch (Exception e) {
                    String exception = e.getMessage();
                    e.printStackTrace();
                }
            } else {
                // With an empty URL, Picasso is used, with noimage_2 as the placeholder and the
                // image fitted to the view's measured size.
                Picasso.with(NewsDetailsActivity.this).load("" + R.drawable.noimage_2).placeholder
                        (R.drawable.noimage_2).fit()
                        .into(imageView);
            }
            // The child index in the container does not decide where the page appears, because
            // ViewPager lays pages out by their item position.
            view.addView(imageLayout, 0);
            // The inflated root doubles as the page key, which is why isViewFromObject can compare
            // the two directly.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the adapter adds nothing to the pager's saved state, and
         * restoreState ignores whatever it receives.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Runs in three steps: onPreExecute shows a modal progress dialog on the UI thread,
     * doInBackground sends and parses the request off that thread, and onPostExecute dismisses the
     * dialog and decides whether to alert. It writes the activity's response, area-count and
     * special-offer fields.
     */
    public class RunInBackground extends AsyncTask<Void, Void, Object> {
        String message="",errormessage="";
        NodeList unitinfonodelist,imagelistnodelist;

        @Override
        protected void onPostExecute(Object s) {
            // An empty response, including the "" set after an exception in doInBackground, skips
            // all the handling below.
            if (response.toString().length() == 0)
            {

            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The alert logic runs only when the reply held neither a Table1 Message nor an
                // Error ErrorMsg. If no special offers were parsed in that case, a connection
                // alert is shown.
                if(message.equals("") &&  (errormessage.equals("")))
                {
                    if(specialofferDetailsArrayList.size() >0) {


                    }
                    else
                    {
                        if(!errormessage.equals(""))
                        {
                            DialogClass.closeDAlertDialogCls(NewsDetailsActivity.this, "wasl Properties@Unable to connect the server.Please try again after some time.", false);
                        }else {
                            DialogClass.closeDAlertDialogCls(NewsDetailsActivity.this, "wasl Properties@Unable to connect the server.Please try again after some time.", false);
                        }
                    }

                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Uses the Material light alert theme on API 21 and above, and the default dialog
            // theme below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(NewsDetailsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                progressDialog = new ProgressDialog(NewsDetailsActivity.this);
            }
            progressDialog.setMessage("" + getString(R.string.plzWait));
            // The dialog cannot be dismissed with Back, so it stays up until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected Object doInBackground(Void... params) {
            try {
                String namespace = "http://tempuri.org/";
                // The header elements are sent empty. The body asks for the "RES" property type,
                // and the request itself is built and sent by CommonFunction.CommonRequest.
                String headers = "<Username>" + "" + "</Username>" + "<Password>" + "" + "</Password>" + "<PartnerID>" + "" + "</PartnerID>";
                String body = "<GetMS_PrSearchAreaCountNSpecialOffers xmlns=\"" + namespace + "\">";
                body = body + "<sPrType>" + "RES" + "</sPrType>";
                body = body + "</GetMS_PrSearchAreaCountNSpecialOffers>";
                response = CommonFunction.CommonRequest(headers, body, NewsDetailsActivity.this);
                XMLParser xmlParser = new XMLParser();
                Document doc = xmlParser.getDomElement(response.toString());
                NodeList areaCountNodeList = doc.getElementsByTagName(KEY_AREACOUNT);
                ArrayList<AreaCountDetails> tempAreaCountDetailsArray = new ArrayList<AreaCountDetails>();
                // Both target lists are cleared before they are refilled, so repeated runs replace
                // the earlier results instead of adding to them.
                areaCountDetailsArrayList.clear();
                specialofferDetailsArrayList.clear();
                // Each AreaCounts element becomes one AreaCountDetails holding its bldgcount,
                // Xwetext and Swenr child values.
                for (int i = 0; i < areaCountNodeList.getLength(); i++) {
                    AreaCountDetails areaCountDetails = new AreaCountDetails();
                    Element unitInfo = (Element) areaCountNodeList.item(i);
                    areaCountDetails.setBldgcount(xmlParser.getValue(unitInfo, "bldgcount"));
                    areaCountDetails.setXwetext(xmlParser.getValue(unitInfo, "Xwetext"));
                    areaCountDetails.setSwenr(xmlParser.getValue(unitInfo, "Swenr"));
                    areaCountDetailsArrayList.add(areaCountDetails);
                }

                NodeList specialOffersNodeList = doc.getElementsByTagName(KEY_SPECIAL_OFFERS);


                // Each SpecialOffers element is mapped field by field into a
                // SearchUnitInfoDetails. The OfferEn and ZzflUnitNo tags feed setSpecialOfferEn
                // and setUnitNo.
                for (int i = 0; i < specialOffersNodeList.getLength(); i++) {
                    SearchUnitInfoDetails unitInfoDetails = new SearchUnitInfoDetails();
                    Element unitInfo = (Element) specialOffersNodeList.item(i);
                    unitInfoDetails.setIntreno(xmlParser.getValue(unitInfo, "Intreno"));
                    unitInfoDetails.setXwetext(xmlParser.getValue(unitInfo, "Xwetext"));
                    unitInfoDetails.setZzcurrUsageEn(xmlParser.getValue(unitInfo, "ZzcurrUsageEn"));
                    unitInfoDetails.setZzunitType(xmlParser.getValue(unitInfo, "ZzunitType"));
                    unitInfoDetails.setUnitDesc(xmlParser.getValue(unitInfo, "UnitDesc"));
                    unitInfoDetails.setNoRooms(xmlParser.getValue(unitInfo, "NoRooms"));
                    unitInfoDetails.setUnitprice(xmlParser.getValue(unitInfo, "Unitprice"));
                    unitInfoDetails.setMeasvalue(xmlParser.getValue(unitInfo, "Measvalue"));
                    unitInfoDetails.setEsrvStat(xmlParser.getValue(unitInfo, "EsrvStat"));
                    unitInfoDetails.setGrpSgenr(xmlParser.getValue(unitInfo, "GrpSgenr"));
                    unitInfoDetails.setGrpNamEn(xmlParser.getValue(unitInfo, "GrpNamEn"));
                    unitInfoDetails.setGrpGisInfo(xmlParser.getValue(unitInfo, "GrpGisInfo"));
                    unitInfoDetails.setDoctype(xmlParser.getValue(unitInfo, "Doctype"));
                    unitInfoDetails.setComponent(xmlParser.getValue(unitInfo, "Component"));
                    unitInfoDetails.setUrl(xmlParser.getValue(unitInfo, "Url"));
                    unitInfoDetails.setSpecialOfferEn(xmlParser.getValue(unitInfo, "OfferEn"));
                    unitInfoDetails.setUnitNo(xmlParser.getValue(unitInfo, "ZzflUnitNo"));
                    specialofferDetailsArrayList.add(unitInfoDetails);
                }
                NodeList nl;
                nl = doc.getElementsByTagName("Table1");
                // Each loop pass overwrites message, so when several Table1 elements are present
                // only the last one's Message is kept.
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    message = xmlParser.getValue(e, "Message");
                }

                NodeList nl1 = doc.getElementsByTagName("Error");
                if (nl1.getLength() != 0) {
                    // Likewise only the last Error element's ErrorMsg survives. A non-empty value
                    // stops the no-offers alert in onPostExecute.
                    for (int i = 0; i < nl1.getLength(); i++) {
                        Element e = (Element) nl1.item(i);
                        errormessage = xmlParser.getValue(e, "ErrorMsg");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }
            return response;
        }
    }
    /**
     * Fades an image in only the first time its URI finishes loading. The URI list is static and
     * wrapped in a synchronized list, so each single contains or add call is synchronized.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap, meaning the load produced nothing, is ignored, and the URI is not
            // recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The first load of a URI fades in over 500 ms and is recorded. Later loads of the
                // same URI, for example after swiping back to a destroyed page, appear without the
                // fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
