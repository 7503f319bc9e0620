/*
 * Fetches a list of news items from a remote service and shows them in a scrolling list. onCreate
 * sets up the toolbar, the image options and the list view, then checks connectivity: when online
 * it starts RunInBackground, otherwise it shows an alert whose only button closes the screen.
 * RunInBackground shows a progress dialog and sends a request with sOption news. It parses each
 * ITEM element into a GetFeedDetails in the shared newsList field and reads any Table1 Message,
 * then binds ItemListAdapter or shows an alert. The adapter draws each row, loads its image
 * through the shared ImageLoader, and opens NewsDetailsActivity with the whole list and the tapped
 * position.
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
import org.w3c.dom.NodeList;

public class NewsListActivity extends AppCompatActivity implements View.OnClickListener
{
	protected Toolbar mToolbar;
	ImageView tool_bar_right_imageview;
	ListView listView;
	ProgressDialog progressDialog;
	Object response = "";
	public static LinearLayout footerLayoutId;
	public static ImageView arrowUpImgViewId;
	static Animation animation;
	String imageDescription = "", imagePrice = "", image = "", imageUrls = "", imagespecialofferString = "",date="" ,title="";
	DisplayImageOptions options;
	ImageLoader imageLoader;
	TextView tv_noprojetcs;

	static final String KEY_BUILDING_LIST = "BldgList";

	ArrayList<GetFeedDetails> newsList;
	ItemListAdapter.ViewHolder holder;
	View convertView;
	int selectedposition = 0;

	/**
	 * Configures the process-wide ImageLoader singleton with in-memory caching, power-of-two
	 * downsampling and an AuthImageDownloader built from the context and two values of 1000.
	 * onCreate calls it inside a try block after already holding getInstance(), which returns this
	 * same singleton.
	 */
	public static void initImageLoader(Context context){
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
	
	@Override
	public void onBackPressed() 
	{
		try
		{
			// The record of already-faded URIs is static, so it would outlive this activity;
			// clearing it here makes images fade in again the next time the screen opens.
			AnimateFirstDisplayListener.displayedImages.clear();
		}
		catch(Exception e){}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_list_activity);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/*to initialize toolbar*/
		mToolbar							= findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.brown_back_button);

		TextView tv_toolbar_text			= findViewById(R.id.toollbar_title);
		tv_toolbar_text.setVisibility(View.GONE);
		View viewDivider					= findViewById(R.id.toolbar_view_divider);
		viewDivider.setVisibility(View.GONE);
		ImageView imgView					= findViewById(R.id.toolbar_wasllogo);
		imgView.setBackgroundResource(R.drawable.wasllogo_black);
		imgView.setVisibility(View.VISIBLE);

		tool_bar_right_imageview			= findViewById(R.id.toollbar_right_image);
		// The right-hand toolbar image stays hidden, so the empty onClick of this activity is not
		// reached through it while hidden.
		tool_bar_right_imageview.setVisibility(View.GONE);
		tool_bar_right_imageview.setImageResource(R.drawable.filter_phase2);
		tool_bar_right_imageview.setOnClickListener(this);
		/*to initialize toolbar*/

		listView							= findViewById(R.id.news_list);

		mToolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		TextView tv_label					= findViewById(R.id.newslabel);
		tv_label.setTypeface(CommonFunction.font(this,"akrobat_regular"));

		tv_label.setText(getString(R.string.news_text));
		// newsList is filled by RunInBackground on a worker thread and later read by the adapter
		// and passed to the details screen.
		newsList							= new ArrayList<>();
		newsList.clear();

		// Each row image shows noimage_1 while loading, for an empty URI or on failure, and is
		// cached in memory and on disc; a corner radius of 0 keeps the image square.
		options 							= new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.noimage_1)
				.showImageForEmptyUri(R.drawable.noimage_1)
				.showImageOnFail(R.drawable.noimage_1)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();

		imageLoader							= ImageLoader.getInstance();

		try
		{
			initImageLoader(NewsListActivity.this);
		}
		catch (Exception e){}
		tv_noprojetcs						= findViewById(R.id.tv_noprojetcs);

		//chek internet
		ConnectivityManager cm 				= (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork	 		= cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so both checks are needed
		// before treating the device as online.
		boolean isConnected 				= activeNetwork != null && activeNetwork.isConnected();

		/*IF INTERNET CONNECTION IS AVAILABLE*/
		if (isConnected)
		{
			RunInBackground rub				= new RunInBackground();
			rub.execute();

		}
		/*IF INTERNET CONNECTION IS NOT AVAILABLE*/
		else
		{
			AlertDialog.Builder builder1 	= new AlertDialog.Builder(this);
			builder1.setTitle("News");
			// Not cancelable, so only the OK button can dismiss the alert, and that button
			// finishes the activity.
			builder1.setCancelable(false);
			builder1.setMessage("NetworkConnection not available.");
			builder1.setNeutralButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					finish();
					onBackPressed();
				}
			});
			AlertDialog alert11 			= builder1.create();
			alert11.show();
		}

	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{
		/**
		 * Static and synchronized, so one record of image URIs is shared by every adapter and
		 * listener; lookups scan the linked list in order.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			// A null bitmap has nothing to animate; a URI seen for the first time fades in over
			// 500 ms and is recorded, so rebinding the same URI, for example when scrolling back,
			// shows it without animation.
			if (loadedImage != null)
			{
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
	}
	/*
	 * fetching the news list
	 */
	public class RunInBackground extends AsyncTask<Void, Void, Object>
	{
		/**
		 * Holds the server Message text for onPostExecute; empty means the server sent none.
		 */
		String message = "";

		@Override
		protected void onPreExecute()
		{
			// The Material dialog theme is used only on API 21 and later, where it exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				progressDialog = new ProgressDialog(NewsListActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else
			{
				progressDialog = new ProgressDialog(NewsListActivity.this);
			}
			progressDialog.setMessage("" + getString(R.string.plzWait));
			progressDialog.setCancelable(false);
			progressDialog.show();
			// Resetting response here keeps a value from an earlier run from being read as
			// success.
			response 					= "";
		}

		protected Object doInBackground(Void... arg0)
		{
			try
			{
				// The header carries empty Username, Password and PartnerID elements; both strings
				// go to CommonFunction.CommonRequest, and its result becomes response.
				String SOAP_HEADER 		= "<Username></Username>"
						+ "<Password></Password>"
						+ "<PartnerID></PartnerID>"
						+ "" + "";

				String SOAP_ENVELOPE 	= "<GetFeedDetails  xmlns=\"http://tempuri.org/\">"
						+ "<sOption>news</sOption>"
						+ "</GetFeedDetails >" + "" + "";

				response 				= CommonFunction.CommonRequest(SOAP_HEADER, SOAP_ENVELOPE, NewsListActivity.this);

				XMLParser parser  		= new XMLParser();
				// Any exception from the request or the parsing lands in the catch below, which
				// empties response so onPostExecute shows the failure alert.
				Document doc			= parser.getDomElement(response.toString());
				NodeList values  		= doc.getElementsByTagName("ITEM");
				String strNode			= null;

				// looping through all rows and adding to list
				newsList.clear();

				// Each ITEM element becomes one GetFeedDetails holding its TITLE, DESCRIPTION,
				// IMAGE and DATE values, so three ITEM elements give a list of three.
				for (int i = 0; i < values.getLength(); i++)
				{
					GetFeedDetails agent 	= new GetFeedDetails();

					Element e 				= (Element) values.item(i);
					agent.setTITLE(parser.getValue(e, "TITLE"));
					agent.setDESCRIPTION(parser.getValue(e, "DESCRIPTION"));
					agent.setIMAGE(parser.getValue(e, "IMAGE"));
					agent.setDATE(parser.getValue(e, "DATE"));
					
					/*Adding news item to list*/
					newsList.add(agent);
				}

				NodeList nf 				= doc.getElementsByTagName("Table1");
				// With several Table1 elements, each loop pass overwrites message, so only the
				// last Message is kept.
				for (int i = 0; i < nf.getLength(); i++)
				{
					Element e2 				= (Element) nf.item(i);
					strNode 				=	parser.getValue(e2, "Message");
					message 				= strNode;
				}
			}
			catch (Exception e)
			{
				// Items added before the failure stay in newsList, but the empty response stops
				// onPostExecute from binding them.
				response 					= "";
			}

			return response;
		}

		protected void onPostExecute(Object result)
		{
			// Dismissing only a showing dialog avoids acting on one that was never shown or is
			// already gone.
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			// An empty response means the request or parsing failed, so an alert is shown and the
			// views are left as they are. A server Message shows an alert and swaps the list for the
			// empty-state text. With no message and no items, the views stay as they are.
			if (response.toString().length() != 0)
			{
				if (message.equals(""))
				{
					if (newsList.size() != 0)
					{
						tv_noprojetcs.setVisibility(View.GONE);
						// The adapter receives the same list object as newsList, so row clicks
						// pass exactly the items that are displayed.
						ArrayList<GetFeedDetails> mNewsList 	= newsList;

						ItemListAdapter adapter					= new ItemListAdapter(NewsListActivity.this,mNewsList, "RES");
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
				else
				{
					// A period is appended to the server message, and the list is hidden in favour
					// of the empty-state text.
					DialogClass.createDAlertDialog(NewsListActivity.this,message + ".",false);
					listView.setVisibility(View.GONE);
					tv_noprojetcs.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				DialogClass.createDAlertDialog(NewsListActivity.this,"Unable to load news. Please try again later.",false);
			}
		}
	}

	/*POPULATES THE NEWS LIST*/
	public class ItemListAdapter extends BaseAdapter
	{
		private LayoutInflater layoutInflater;
		private ArrayList<GetFeedDetails>itemDetailsArrayList;
		/**
		 * Each adapter has its own listener instance, but the set of faded URIs it checks is
		 * static and shared.
		 */
		private ImageLoadingListener animateFirstListener 	= new AnimateFirstDisplayListener();

		/**
		 * Only the list and an inflater from the context are kept; listType is not stored.
		 */
		public ItemListAdapter(Context context,ArrayList<GetFeedDetails>itemDetailsArrayList,String listType)
		{
			this.itemDetailsArrayList 						= itemDetailsArrayList;
			layoutInflater 									= LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return itemDetailsArrayList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return this.itemDetailsArrayList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row id is simply its position in the list.
			return position;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2)
		{
			// convertView and holder are fields of the activity rather than locals, so each call
			// overwrites them with the row being bound before reading them back.
			convertView 											= arg1;
			if (convertView == null)
			{
				convertView 										= layoutInflater.inflate(R.layout.newslist_layout,null);

				holder                                              = new ViewHolder();

				holder.title_news                                   = (TextView)convertView.findViewById(R.id.title_news);
				holder.image                                 		= (ImageView)convertView.findViewById(R.id.list_image);
				holder.building_desc                                = (TextView)convertView.findViewById(R.id.building_desc);
				holder.date                                			= (TextView)convertView.findViewById(R.id.tv_listroitemsphase2_date);
				holder.tv_readmore                                  = (TextView)convertView.findViewById(R.id.tv_listroitemsphase2_readmore);

				// Storing the holder as the view tag lets recycled rows skip the findViewById
				// lookups in the else branch.
				convertView.setTag(holder);
			}
			else
			{
				holder 												= (ViewHolder) convertView.getTag();
			}
			// These activity fields are overwritten for every row, so they only ever hold the most
			// recently bound item.
			imageDescription 										= itemDetailsArrayList.get(position).getDESCRIPTION();
			image 													= itemDetailsArrayList.get(position).getIMAGE();
			title 													= itemDetailsArrayList.get(position).getTITLE();
			date 													= itemDetailsArrayList.get(position).getDATE();

			holder.tv_readmore.setVisibility(View.VISIBLE);

			holder.title_news.setTypeface(CommonFunction.font(NewsListActivity.this,"akrobat_bold"));
			holder.building_desc.setTypeface(CommonFunction.font(NewsListActivity.this,"akrobat_regular"));
			holder.date.setTypeface(CommonFunction.font(NewsListActivity.this,"akrobat_regular"));
			holder.tv_readmore.setTypeface(CommonFunction.font(NewsListActivity.this,"akrobat_regular"));

			holder.title_news.setText(title);
			holder.date.setText(date);
			// The description is treated as HTML and rendered as styled text.
			holder.building_desc.setText(Html.fromHtml(imageDescription));
			holder.tv_readmore.setText(getString(R.string.readmore_text));

			// A recycled row may still have a pending load for its previous item, so on an empty
			// URL the task is cancelled before noimage_2 is set; otherwise the old image could
			// arrive later and replace it.
			if(!itemDetailsArrayList.get(position).getIMAGE().equals(""))
			{
				try
				{
					String tileImage 								= itemDetailsArrayList.get(position).getIMAGE();
					imageLoader.displayImage(tileImage, holder.image, options,animateFirstListener);
				}
				catch (Exception e)
				{
					e.getMessage();
					e.printStackTrace();
				}
			}
			else
			{
				imageLoader.cancelDisplayTask(holder.image);
				holder.image.setImageResource(R.drawable.noimage_2);
			}

			// A new listener is made on each bind so it captures this row's final position.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent in = new Intent(NewsListActivity.this, NewsDetailsActivity.class);
					in.putExtra("SCREEN", "News");
					in.putExtra("position",position);
					// The list goes into the intent as a Serializable ArrayList, so its
					// GetFeedDetails elements must be serializable at runtime.
					in.putExtra("NewsList",newsList);
					startActivity(in);
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views, found once when the row layout is inflated.
		 */
		class ViewHolder
		{
			TextView title_news;
			ImageView image;
			TextView building_desc,date;
			TextView imgUrl;
			TextView tv_readmore;
		}
	}

}
