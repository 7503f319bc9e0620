/*
 * Shows either a categorised FAQ or a list of terms, depending on the extras in the starting
 * intent. onCreate sets up the views, checks for a network and starts one of two AsyncTasks. Each
 * task fetches an XML document on a background thread through CommonFunction.XMLParser and fills a
 * field list. Its onPostExecute then runs on the UI thread, dismisses the shared progressDialog
 * and binds an adapter. For the FAQ, the five category icons call prepareListData with an index
 * from 0 to 4 to rebuild the expandable question list from faqDetailslist.
 */
package com.braleria.properties.unregistered;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braleria.properties.R;
import com.braleria.properties.gettersetters.FaqDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FAQ_Activity extends AppCompatActivity implements View.OnClickListener {
	ScrollView scrollView;
	LinearLayout ll_FAQ_BottomMENU;
	/**
	 * Only CATEGORY and ITEM are matched by tag name in getFaqDetails; the category title,
	 * question and answer are read there by child position instead.
	 */
	static final String KEY_CATEGORY = "CATEGORY"; // parent node
	static final String KEY_ITEM = "ITEM"; // parent node
	static final String KEY_FAQ_TITLE = "TITLE";
	static final String KEY_NAME = "NAME";
	static final String KEY_QUESTION = "QUESTION";
	static final String KEY_ANSWER = "ANSWER";
	static final String KEY_QUESTIONS = "QUESTIONS";
	/**
	 * Each TERMS element becomes one termsclass, whose TITLE and CONTENT children are read through
	 * parser.getValue.
	 */
	static final String KEY_TERMS = "TERMS";
	static final String KEY_TERMS_TITLE = "TITLE";
	static final String KEY_CONTENT = "CONTENT";
	static final String URL = "https://qa-portal.example/en/estate/faq";
	/**
	 * Shared by both tasks: created in onPreExecute, dismissed in onPostExecute, and also
	 * dismissed through dismissProgressDialog when the screen stops or is destroyed.
	 */
	ProgressDialog progressDialog;
	/**
	 * Reset to empty before a task runs and in its catch block; the post-execute steps judge
	 * success by list size, not by this value.
	 */
	String response;
	private static final String TAG_XML_PULL_PARSER = "XML_PULL_PARSER";
	ListView listView;
	ExpandableListView expListView;
	ImageView iv_GENRAL, iv_HOUSE, iv_VAT, iv_INFO, iv_SERVICE;
	ExpandableListAdapter listAdapter;

	/**
	 * One entry per CATEGORY element, in document order. The position in this list is the index
	 * the category icons pass to prepareListData. It is filled on the background thread and only
	 * read on the UI thread after the task ends.
	 */
	ArrayList<FaqDetails> faqDetailslist;
	/**
	 * Replaced with a new list for each category, so every FaqDetails keeps its own item list.
	 */
	ArrayList<FaqDetails.ItemListModel> itemList;

	/**
	 * Rebuilt by every prepareListData call. Child lists are keyed by header text, and the "Qn. "
	 * prefix keeps two identical questions from sharing one key.
	 */
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	private Handler showParseResultHandler = null;
	private static final int MESSAGE_SHOW_XML_PARSE_RESULT = 1;
	private static final String KEY_XML_PARSE_RESULT = "KEY_XML_PARSE_RESULT";
	private OkHttpClient okHttpClient = null;

	/**
	 * XML file url. */
	private String xmlFileUrl = "https://qa-portal.example/en/estate/faq";
	/**
	 * Terms source used when no non-empty TNCLINK value is stored in the preferences.
	 */
	private String termsURL ="https://test.eservice-portal.example/eservice/terms";
	String FAQUrl = "", TermsUrl = "";
	/**
	 * Holds the FAQLINK and TNCLINK overrides; onCreate assigns it before either task can read it.
	 */
	SharedPreferences sharedpreferences;
	ProgressDialog statusProgressDialog;
	ObscuredSharedPreferences prefsStatus, prefs;
	ObscuredSharedPreferences.Editor editorstatus;
	SharedPreferences.Editor editorfeedback;
	String faq_url_QA_phase1 = "https://www.portal.example/en/estate/faq_list";
	String faq_url_QA_phase2 = "https://qa-portal.example/en/estate/faq";
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

	/**
	 * Filled from intent extras in onCreate; a missing extra leaves null, hence the null checks
	 * before each equals call.
	 */
	String FAQ = "", Terms = "",loginStatus = "",leaseurl="";
	public static final String FEEDBACK_PREFERENCES = "feedback_Prefs";

	private Button parseXmlUsePullButton = null;
	private TextView showXmlParseResultTextView = null;





	/**
	 * Checks isShowing first so a dialog that onPostExecute already dismissed is left alone.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	TextView tvtitle;
	RelativeLayout llmainlayout;

	/**
	 * Rebuilds the question list for category s and installs a fresh adapter. For example, a
	 * category whose items hold questions A and B gives headers "Q1. A" and "Q2. B", each mapped
	 * to a one-element list holding its answer. An index outside faqDetailslist, such as 4 when
	 * the feed had three categories, leaves both collections empty, so the list is cleared while
	 * tvtitle keeps its previous text.
	 */
	private void prepareListData(int s) {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		// Guards against icon indexes the fetched feed does not cover, including an empty list
		// after a failed fetch.
		if (s >= 0 && s < faqDetailslist.size()) {


			tvtitle.setVisibility(View.VISIBLE);
			tvtitle.setText(faqDetailslist.get(s).getTITLE().trim());
			tvtitle.setTypeface(CommonFunction.font(this, "akrobat_bold"));
			// Question numbering starts at 1, not at the zero-based item index.
			int j = 0;
			if (faqDetailslist.get(s).getItemList() != null) {
				for (int i = 0; i < faqDetailslist.get(s).getItemList().size(); i++) {
					j++;
					listDataHeader.add("Q" + j + ". " + faqDetailslist.get(s).getItemList().get(i).getQuestion());
				}

				// Header l and item l refer to the same item because both loops walk the item list
				// in the same order.
				for (int l = 0; l < listDataHeader.size(); l++) {
					// A single answer per header, so each group expands to exactly one child row.
					List<String> top250 = new ArrayList<String>();
					top250.clear();
					top250.add(faqDetailslist.get(s).getItemList().get(l).getAnswer());
					listDataChild.put(listDataHeader.get(l), top250);
				}
			}
		}

	// A new adapter is built over the new collections each time; the previous adapter keeps
	// references to the old ones and is simply replaced.
	listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

	// setting list adapter
	expListView.setAdapter(listAdapter);
	listAdapter.notifyDataSetChanged();



}


	/**
	 * Views are matched by identity. Each icon maps to a fixed category position in the feed:
	 * general 0, house 1, service 2, VAT 3, info 4. The correct category therefore depends on the
	 * server listing categories in that order.
	 */
	@Override
	public void onClick(View v) {
		if (iv_GENRAL == v) {
			iv_GENRAL.setImageResource(R.drawable.faq_msg_selected);
			prepareListData(0);
		} else if (iv_HOUSE == v) {
			iv_HOUSE.setImageResource(R.drawable.faq_house_selected);
			prepareListData(1);
		} else if (iv_SERVICE == v) {
			iv_SERVICE.setImageResource(R.drawable.faq_customer_support_selected);
			prepareListData(2);
		} else if (iv_VAT == v) {
			iv_VAT.setImageResource(R.drawable.vat_selected);
			prepareListData(3);
		} else if (iv_INFO == v) {
			iv_INFO.setImageResource(R.drawable.faq_i_selected);
			prepareListData(4);
		}

	}

	ArrayList<termsclass> termsDetailslist;


	/**
	 * Order matters here: sharedpreferences and both data lists must exist before a task starts,
	 * because the background code reads and clears them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_activity_phase2_layout);
		// Hides the status bar for this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		FAQ = intent.getStringExtra("FAQ");
		Terms = intent.getStringExtra("Terms");
		loginStatus = intent.getStringExtra("login");
		leaseurl = intent.getStringExtra("lease");




		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setBackgroundDrawable( new ColorDrawable(Color.parseColor("#ffffff")));
		toolbar.setNavigationIcon(R.drawable.faq_back);
		TextView tx = (TextView) findViewById(R.id.toollbar_title);
		tx.setVisibility(View.GONE);
		tx.setTextColor(Color.parseColor("#000000"));
		ImageView iv_rightIcon = (ImageView) findViewById(R.id.toollbar_right_image);
		iv_rightIcon.setVisibility(View.GONE);
		ImageView iv_wasl_logo = (ImageView) findViewById(R.id.toolbar_wasllogo);
		iv_wasl_logo.setBackgroundResource(R.drawable.wasllogo_black);
		iv_wasl_logo.setVisibility(View.VISIBLE);

		View v = findViewById(R.id.toolbar_view_divider);
		v.setVisibility(View.VISIBLE);
		// Private preferences file that supplies the FAQLINK and TNCLINK overrides read by the
		// background tasks.
		if (sharedpreferences == null) {
			sharedpreferences = getSharedPreferences(FEEDBACK_PREFERENCES, Context.MODE_PRIVATE);
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		llmainlayout = (RelativeLayout) findViewById(R.id.ll_FaqActivity_main);

		scrollView = (ScrollView) findViewById(R.id.sv_faq_activity);
		tvtitle = (TextView) findViewById(R.id.tv_title_name);
		listView = (ListView) findViewById(R.id.list_faq);
		listView.setVisibility(View.GONE);
		expListView = (ExpandableListView) findViewById(R.id.expandableListView);


		iv_GENRAL = (ImageView) findViewById(R.id.iv_FAQ_GENRAL);
		iv_HOUSE = (ImageView) findViewById(R.id.iv_FAQ_HOUSE);
		iv_VAT = (ImageView) findViewById(R.id.iv_FAQ_VAT);
		iv_INFO = (ImageView) findViewById(R.id.iv_FAQ_INFO);
		iv_SERVICE = (ImageView) findViewById(R.id.iv_FAQ_SERVICE);
		iv_GENRAL.setOnClickListener(this);
		iv_HOUSE.setOnClickListener(this);
		iv_VAT.setOnClickListener(this);
		iv_INFO.setOnClickListener(this);
		iv_SERVICE.setOnClickListener(this);
		// The general icon starts selected because a successful FAQ fetch shows category 0.
		iv_GENRAL.setImageResource(R.drawable.faq_msg_selected);


		faqDetailslist = new ArrayList<>();
		faqDetailslist.clear();
		termsDetailslist = new ArrayList<>();
		termsDetailslist.clear();

		ll_FAQ_BottomMENU = (LinearLayout) findViewById(R.id.ll_FAQ_bottomMenu);
		// The FAQ extra is checked first, so it wins if both extras are present. With neither
		// matching, no task runs and the screen shows only the toolbar.
		if (FAQ != null && FAQ.equals("FAQ")) {

			ll_FAQ_BottomMENU.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			tx.setVisibility(View.VISIBLE);
			tx.setText(R.string.faq_title_text2);

			// Connectivity is checked only once, at start. Without an active connection, a
			// non-cancelable dialog appears, and its OK button closes the screen.
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {

				new getFaqDetails().execute();

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("FAQ");
				builder.setCancelable(false);
				builder.setMessage("NetworkConnection not available.");
				builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
						onBackPressed();
					}
				});
				builder.show();
			}
		} else if (Terms != null && Terms.equals("Terms")) {
			ll_FAQ_BottomMENU.setVisibility(View.GONE);
			tvtitle.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			tx.setVisibility(View.VISIBLE);
			tx.setText(R.string.pp_terms_text);

			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {

				new getTermsDetails().execute();

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("TERMS");
				builder.setCancelable(false);
				builder.setMessage("NetworkConnection not available.");
				builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
						onBackPressed();
					}
				});
				builder.show();
			}
		} else if (Terms!=null && Terms.equals("lease")){

		}


	}


	/**
	 * Fetches terms into termsDetailslist off the UI thread, then shows them in listView.
	 */
	private class getTermsDetails extends AsyncTask<Void, Void, Object> {
		String message = "";


		@Override
		protected void onPostExecute(Object result) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// An empty list, whether from a feed with no TERMS elements or a failure before any
			// were added, shows the no-data alert instead of an adapter.
			if (termsDetailslist.size() != 0) {


				final TermsListAdapter adapter2 = new TermsListAdapter(FAQ_Activity.this, termsDetailslist);
				listView.setAdapter(adapter2);


			} else {
				DialogClass.createDAlertDialog(FAQ_Activity.this, "No data Found.", false);
			}


		}

		@Override
		protected void onPreExecute() {
			// Uses the Material light alert theme where the platform provides it, otherwise the
			// default dialog style.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				progressDialog = new ProgressDialog(FAQ_Activity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				progressDialog = new ProgressDialog(FAQ_Activity.this);
			}
			progressDialog.setMessage("" + getString(R.string.plzWait));
			progressDialog.setCancelable(false);
			progressDialog.show();
			response = "";
		}

		@Override
		protected Object doInBackground(Void... arg0) {

			try {

				String statuslink = "";

				// A stored non-empty TNCLINK overrides termsURL; both branches parse the result
				// the same way.
				CommonFunction.XMLParser parser = new CommonFunction.XMLParser();
				// a stored terms link takes precedence over the default one
				if (!sharedpreferences.getString("TNCLINK", "").equals("")) {
					statuslink = sharedpreferences.getString("TNCLINK", "");
					String xml = parser.getXml(statuslink);

					Document doc = parser.getDomElement(xml); // getting DOM
					NodeList nl = doc.getElementsByTagName(KEY_TERMS);


					// Cleared before filling so repeated runs do not append duplicates.
					termsDetailslist.clear();
					for (int i = 0; i < nl.getLength(); i++) {

						termsclass cc = new termsclass();

						Element e = (Element) nl.item(i);

						cc.setTITLE(parser.getValue(e, KEY_TERMS_TITLE));
						cc.setCONTENT(parser.getValue(e, KEY_CONTENT));
						termsDetailslist.add(cc);

					}


				} else {
					String xml = parser.getXml(termsURL);

					Document doc = parser.getDomElement(xml); // getting DOM
					NodeList nl = doc.getElementsByTagName(KEY_TERMS);


					termsDetailslist.clear();
					for (int i = 0; i < nl.getLength(); i++) {

						termsclass cc = new termsclass();

						Element e = (Element) nl.item(i);

						cc.setTITLE(parser.getValue(e, KEY_TERMS_TITLE));
						cc.setCONTENT(parser.getValue(e, KEY_CONTENT));
						termsDetailslist.add(cc);

					}
				}

			} catch (Exception e) {
				// Exceptions are swallowed; termsDetailslist keeps any entries added before the
				// failure, and onPostExecute shows them.
				response = "";
			}
			return response;
		}

	}


	/**
	 * Shows one row per termsclass in the shared list_item layout. The question and answer areas
	 * are hidden, and only CONTENT is rendered; TITLE is not displayed.
	 */
	public class TermsListAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<termsclass> items;
		boolean isUp = false;

		public TermsListAdapter(Context context, ArrayList<termsclass> nabvar) {
			this.context = context;
			this.items = nabvar;

		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int index) {
			return items.get(index);
		} //Return current item

		public long getItemId(int index) {
			return index;
		}

		public View getView(final int index, View view, ViewGroup arg2) {
			// Inflates only when no recycled row is offered; all visibility and text are set on
			// every bind, so a reused row shows the right state.
			if (view == null) {

				view = LayoutInflater.from(FAQ_Activity.this).inflate(R.layout.list_item, arg2, false);
			}

			final termsclass rowItem = (termsclass) getItem(index);
			TextView content = (TextView) view.findViewById(R.id.tv_cat_name);
			TextView question = (TextView) view.findViewById(R.id.tv_question);
			TextView answer = (TextView) view.findViewById(R.id.tv_answer);
			LinearLayout ll_question_layout = (LinearLayout) view.findViewById(R.id.ll_faq_activity_question_layout);
			LinearLayout ll_answer_layout = (LinearLayout) view.findViewById(R.id.ll_faq_activity_answer_layout);
			ll_question_layout.setVisibility(View.GONE);
			ll_answer_layout.setVisibility(View.GONE);
			content.setTypeface(CommonFunction.font(FAQ_Activity.this, "akrobat_semibold"));
			answer.setTypeface(CommonFunction.font(FAQ_Activity.this, "akrobat_semibold"));
			content.setVisibility(View.VISIBLE);
			// Content is rendered as HTML, and LinkMovementMethod makes its links tappable inside
			// the list row.
			content.setText(Html.fromHtml(rowItem.getCONTENT()));
			content.setMovementMethod(LinkMovementMethod.getInstance());


			return view;
		}
	}

	/**
	 * Fetches the FAQ feed into faqDetailslist off the UI thread, then shows the first category.
	 */
	private class getFaqDetails extends AsyncTask<Void, Void, Object> {
		String message = "";


		@Override
		protected void onPostExecute(Object result) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// On success the first category is shown, matching the general icon selected in
			// onCreate.
			if (faqDetailslist.size() != 0) {

				prepareListData(0);
			} else {
				// No categories: the title is hidden and the no-data alert is shown.
				tvtitle.setVisibility(View.GONE);
				DialogClass.createDAlertDialog(FAQ_Activity.this, "No data Found.", false);
			}


		}

		@Override
		protected void onPreExecute() {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				progressDialog = new ProgressDialog(FAQ_Activity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				progressDialog = new ProgressDialog(FAQ_Activity.this);
			}
			progressDialog.setMessage("" + getString(R.string.plzWait));
			progressDialog.setCancelable(false);
			progressDialog.show();
			response = "";
		}

		@Override
		protected Object doInBackground(Void... arg0) {

			try {

				CommonFunction.XMLParser parser = new CommonFunction.XMLParser();
				// FAQLINK from the preferences overrides faq_url_QA_phase2 when present.
				String xml = parser.getXml(sharedpreferences.getString("FAQLINK", faq_url_QA_phase2));
				Document doc = parser.getDomElement(xml); // getting DOM

				faqDetailslist.clear();

				NodeList nl = doc.getElementsByTagName(KEY_CATEGORY);
				for (int i = 0; i < nl.getLength(); i++) {

					FaqDetails cc = new FaqDetails();

					Element e = (Element) nl.item(i);

					NodeList ok = e.getChildNodes();


					// Reads the category title by position, not by tag. In an indented document
					// whitespace text nodes count as children, so index 1 is the first child
					// element and its text is used whatever that element is named. A different
					// layout yields a wrong or null node; any resulting exception lands in the
					// catch below.
					cc.setTITLE(ok.item(1).getFirstChild().getNodeValue());


					if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
						itemList = new ArrayList<>();
						itemList.clear();

						// getElementsByTagName searches all descendants, so ITEM elements nested
						// deeper inside the category are included. A category with no ITEM gets no
						// item list, which prepareListData treats as having no questions.
						if (e.getElementsByTagName(KEY_ITEM) != null && e.getElementsByTagName(KEY_ITEM).getLength() > 0) {

							for (int res1 = 0; res1 < (e.getElementsByTagName(KEY_ITEM).getLength()); res1++) {
								FaqDetails.ItemListModel tt = new FaqDetails.ItemListModel();

								// Same positional rule as the category title: child 1 gives the
								// question and child 3 gives the answer, i.e. the first and second
								// child elements when whitespace nodes separate them.
								String itemTITLETag = e.getElementsByTagName(KEY_ITEM).item(res1).getChildNodes().item(1).getFirstChild().getNodeValue();
								String itemQuetag = e.getElementsByTagName(KEY_ITEM).item(res1).getChildNodes().item(3).getFirstChild().getNodeValue();


								tt.setQuestion(itemTITLETag);
								tt.setAnswer(itemQuetag);

								itemList.add(tt);
							}

							cc.setItemList(itemList);

						}
					}
					// Every category is added, including one with no items, so icon indexes stay
					// aligned with document order.
					faqDetailslist.add(cc);

				}
			} catch (Exception e) {
				// Any failure stops the loop and discards categories already added, so a partial
				// feed is not shown as complete. onPostExecute judges the outcome only by the list
				// size, not by the returned value.
				faqDetailslist.clear();
				response = "";
			}
			return response;
		}

	}


	/**
	 * Groups are the numbered question headers, and each group's children come from the map entry
	 * keyed by that header text. Since prepareListData stores one answer per header, every group
	 * has exactly one child.
	 */
	public class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Context _context;
		private List<String> _listDataHeader; // header titles
		// child data in format of header title, child title
		private HashMap<String, List<String>> _listDataChild;

		public ExpandableListAdapter(Context context, List<String> listDataHeader,
		                             HashMap<String, List<String>> listChildData) {
			this._context = context;
			this._listDataHeader = listDataHeader;
			this._listDataChild = listChildData;
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			// The header string must be a key in the child map, as prepareListData guarantees for
			// every header it adds.
			return this._listDataChild.get(this._listDataHeader.get(groupPosition))
					.get(childPosititon);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
		                         boolean isLastChild, View convertView, ViewGroup parent) {

			final String childText = (String) getChild(groupPosition, childPosition);

			// Inflated without a parent when no view can be reused.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_item, null);
			}

			// Only the answer view is filled; the other views in list_item keep their layout
			// defaults.
			TextView answer = (TextView) convertView.findViewById(R.id.tv_answer);

			answer.setTypeface(CommonFunction.font(FAQ_Activity.this, "akrobat_regular"));
			answer.setText(Html.fromHtml(childText));
			answer.setMovementMethod(LinkMovementMethod.getInstance());


			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return this._listDataChild.get(this._listDataHeader.get(groupPosition))
					.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this._listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this._listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
		                         View convertView, ViewGroup parent) {
			String headerTitle = (String) getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_group, null);
			}

			TextView txtListChild = (TextView) convertView.findViewById(R.id.listTitle);
			txtListChild.setTypeface(CommonFunction.font(FAQ_Activity.this, "akrobat_regular"));


			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_expand_ICON);
			// Set on every bind because recycled group views may carry the icon of another group's
			// state.
			if (isExpanded) {
				iv.setImageResource(R.drawable.faq_minus);
			} else {
				iv.setImageResource(R.drawable.faq_plus);
			}

			txtListChild.setText(headerTitle);


			return convertView;
		}

		/**
		 * Ids are plain positions, which change when the adapter is rebuilt, so they are reported
		 * as unstable.
		 */
		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}



	/**
	 * Holds one TERMS element. The parsing above sets only TITLE and CONTENT, so TERMS stays null
	 * unless set elsewhere.
	 */
	public class termsclass {
		String TERMS;

		public String getCONTENT() {
			return CONTENT;
		}

		public void setCONTENT(String CONTENT) {
			this.CONTENT = CONTENT;
		}

		public String getTERMS() {
			return TERMS;
		}

		public void setTERMS(String TERMS) {
			this.TERMS = TERMS;
		}

		public String getTITLE() {
			return TITLE;
		}

		public void setTITLE(String TITLE) {
			this.TITLE = TITLE;
		}

		String TITLE;
		String CONTENT;
	}








	/**
	 * Dismisses the dialog before the activity's window is destroyed.
	 */
	@Override
	protected void onDestroy() {

		dismissProgressDialog();
		super.onDestroy();

	}

	/**
	 * Dismissing here means that a task finishing after the screen stops finds the dialog no
	 * longer showing and skips its own dismiss.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		dismissProgressDialog();
	}
}
