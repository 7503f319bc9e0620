/*
 * Hosts the shared toolbar and left navigation drawer for screens built on it. Drawlayout_views
 * wires the toolbar when BaseClass.mActionbarEnable is set and the drawer when
 * BaseClass.mdrawlayoutEnable is set, reading feedback and web-service preferences to fill the
 * version label and choose the menu rows. The inner adapter builds one row per label. On a tap it
 * starts the matching screen, mostly through a 50 ms delayed intent, and closes the drawer; some
 * items skip navigation when BaseClass.getclassname already names that screen. The drawer toggle
 * shows or hides each known screen's static footer as the drawer opens and closes, and the static
 * view fields hold whichever screen attached last.
 */
package com.braleria.properties.menupanel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.properties.ContactusActivity;
import com.braleria.properties.NewServiceRequestScreenActivity;
import com.braleria.properties.ProfileScreenActivity;
import com.braleria.properties.R;
import com.braleria.properties.SettingsScreenActivity;
import com.braleria.properties.TransactionsScreenActivity;
import com.braleria.properties.unregistered.BaseClass;
import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.FAQ_Activity;
import com.braleria.properties.unregistered.ObscuredSharedPreferences;
import com.braleria.properties.unregistered.PropertySearchScreenActivityNEW;
import com.braleria.properties.unregistered.TimeoutActivity;

import java.lang.reflect.Method;

/**
 * Drawlayout Holder is a Activity
 * contains action bar (Tool bar)
 * Footer layout
 */

@SuppressLint("NewApi")
public class DrawlayoutHolder extends TimeoutActivity {

    /**
     * Static, so the adapter's click handler and other classes reach the drawer of whichever
     * screen attached it last; it is reassigned on each drawerLayout_attach call.
     */
    public static DrawerLayout mDrawerLayout;
    /**
     * Created in asign_Toggle; onPostCreate and onConfigurationChanged dereference it, so it must
     * exist before those lifecycle callbacks fire.
     */
    public static ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Drawer panel passed to closeDrawer by the menu actions and used as the anchor view for the
     * feedback survey.
     */
    public static LinearLayout leftRL;
    private ListView categories_expandable_list;

    /**
     * Assigned in actionbar_attach and handed to the drawer toggle, which draws its drawer control
     * on this toolbar.
     */
    public static Toolbar mToolbar;

    /**
     * Right-hand toolbar image, set to GONE whenever the toolbar is attached.
     */
    public static ImageView search_imageview;
    public static TextView tool_bar_title_TextView;
    public static TextView tool_bar_right_TextView, tool_bar_search_Textview;
    public static ImageView back_imageView;
    public static View action_logo;

    Context context;
    public int MenuIcon = R.drawable.menubtn;
    int versionCode;
    TextView tvVersions;
    private ListviewBaseadapter expandabledraweradapter;


    /**
     * Never reassigned in this class, so the contains check in both Special Offers branches
     * passes.
     */
    private static String SpecialOffer = "SpecialOffers";
    /**
     * Row labels for the drawer, set by the adapter constructor; its length decides the row count.
     */
    String[] nameslistCommon;

    /**
     * Opened on the feedback_Prefs file in drawerLayout_attach and read later for the survey
     * status and the survey path.
     */
    public static SharedPreferences sharedpreferences;
    /**
     * Filled from SurveyStatus_LandDrawer before the adapter is built; the adapter constructor
     * reads it once.
     */
    String surveyStatus = "";
    public static SharedPreferences.Editor editorfeedback;

    /**
     * Overwritten for every row built, so it ends up pointing at the divider of the last row
     * rendered.
     */
    View vw_menupanel_divider;
    private MenuItem menu_home, menu_searchitem, menu_cartitem;

    /**
     * Adapter behind the drawer list: rows come from nameslistCommon, and each row's click handler
     * maps its position to a screen.
     */
    public class ListviewBaseadapter extends BaseAdapter {
        Context context;
        private Integer[] Imageslist = {R.drawable.profile, R.drawable.account, R.drawable.specialoffer_drawermenu, R.drawable.findproperty, R.drawable.servicesdrawer,
                R.drawable.terms, R.drawable.faq, R.drawable.contactus, R.drawable.settings};

        private Integer[] Imageslistfeedback = {R.drawable.profile, R.drawable.account, R.drawable.specialoffer_drawermenu, R.drawable.findproperty, R.drawable.servicesdrawer,
                R.drawable.terms, R.drawable.faq, R.drawable.contactus, R.drawable.settings, R.drawable.survey_drawer};

        /**
         * Example: surveyStatus "0" gives 8 labels; "" (the default when the key is absent) or any
         * other value gives 9 with Feedback last, so a Feedback row exists only in the second
         * case.
         */
        ListviewBaseadapter(Context context) {
            this.context = context;
            // Survey status "0" hides the Feedback entry
            if (surveyStatus != null && surveyStatus.equals("0")) {
                nameslistCommon = new String[]{"Profile", "Special Offers", "Find Property ", "Service", "Terms", "FAQ", "Contact Us", "Settings"};
            } else {
                nameslistCommon = new String[]{"Profile", "Special Offers", "Find Property ", "Service", "Terms", "FAQ", "Contact Us", "Settings", "Feedback"};
            }
        }

        @Override
        public int getCount() {
            // Row count follows the chosen label list, 8 or 9.
            return nameslistCommon.length;
        }

        @Override
        public Object getItem(int position) {
            return nameslistCommon[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the row position is carried in the view id instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call without reusing convertView, so the id set
            // below always equals this position.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.menu_panel_listadapter, null);
            // The click handler reads this id back as its index into its own label array.
            convertView.setId(position);
            LinearLayout ll_layout = (LinearLayout) convertView.findViewById(R.id.image_text_layout);
            TextView tv = (TextView) convertView.findViewById(R.id.menu_text);
            tv.setTypeface(CommonFunction.font(context, "akrobat_bold"));
            ImageView iv = (ImageView) convertView.findViewById(R.id.menu_image);
            vw_menupanel_divider = convertView.findViewById(R.id.vW_menu_panel_listadapter);
            tv.setText(nameslistCommon[position]);
            BaseClass.getclassname.equals("TransactionsScreenActivity");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view id holds the row position
                    int index = v.getId();
                    // Matched by position, not by text, against the displayed labels, so this
                    // array must keep the same order as nameslistCommon; with 8 rows, index 8
                    // (Feedback) is never reached.
                    String menuItem[] = {"Profile", "Special Offers", "Find Property", "Services", "Terms", "FAQ", "Contact us", "Settings", "Feedback"};
                    // Terms and FAQ open FAQ_Activity at once, with no check of the current
                    // screen, and name the page to show through the login extra and a matching
                    // key.
                    if (menuItem[index].equals("Terms")) {
                        Intent intent = new Intent(context, FAQ_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("login", "yes" + "@" + "Terms");
                        intent.putExtra("Terms", "Terms");
                        context.startActivity(intent);

                        mDrawerLayout.closeDrawer(leftRL);
                    } else if (menuItem[index].equals("FAQ")) {
                        Intent intent = new Intent(context, FAQ_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("login", "yes" + "@" + "Faq");
                        intent.putExtra("FAQ", "FAQ");
                        context.startActivity(intent);

                        mDrawerLayout.closeDrawer(leftRL);
                    } else if (menuItem[index].equals("Feedback")) {
                        // Needs sharedpreferences, which drawerLayout_attach assigns; SurveyPath
                        // falls back to an empty string when not stored.
                        CommonFunction.showServey(leftRL, context, sharedpreferences.getString("SurveyPath", ""));
                        mDrawerLayout.closeDrawer(leftRL);
                    } else if (menuItem[index].equals("Services") && !BaseClass.getclassname.equals("NewServiceRequestScreenActivity")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The intent is built with the application context but started
                                // through the row's context.
                                Intent intent = new Intent(getApplicationContext(), NewServiceRequestScreenActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        }, 50);

                        mDrawerLayout.closeDrawer(leftRL);

                    } else if (menuItem[index].equals("Special Offers") && SpecialOffer.contains("SpecialOffers") && BaseClass.getclassname.equals("PropertySearchScreenActivityNEW")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, PropertySearchScreenActivityNEW.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("login", "yes" + "@" + "SpecialOffers");
                                context.startActivity(intent);
                            }
                        }, 50);

                        mDrawerLayout.closeDrawer(leftRL);

                    } else if (menuItem[index].equals("Special Offers") && SpecialOffer.contains("SpecialOffers") && !BaseClass.getclassname.equals("PropertySearchScreenActivityNEW")) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, PropertySearchScreenActivityNEW.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("login", "yes" + "@" + "SpecialOffers");
                                context.startActivity(intent);
                            }
                        }, 50);

                        mDrawerLayout.closeDrawer(leftRL);

                    } else if (menuItem[index].equals("Find Property") && !BaseClass.getclassname.equals("PropertySearchScreenActivityNEW")) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, PropertySearchScreenActivityNEW.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("login", "yes" + "@" + "FindPropert");
                                context.startActivity(intent);
                            }
                        }, 50);

                        mDrawerLayout.closeDrawer(leftRL);
                    } else if (menuItem[index].equals("Find Property") && BaseClass.getclassname.equals("PropertySearchScreenActivityNEW")) {


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, PropertySearchScreenActivityNEW.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("login", "yes" + "@" + "FindPropert");
                                context.startActivity(intent);
                            }
                        }, 50);

                        mDrawerLayout.closeDrawer(leftRL);

                    } else if (menuItem[index].equals("Profile") && !BaseClass.getclassname.equals("ProfileScreenActivity")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, ProfileScreenActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("login", "yes");
                                context.startActivity(intent);
                            }
                        }, 50);
                        mDrawerLayout.closeDrawer(leftRL);

                    } else if (menuItem[index].equals("Contact us") && !BaseClass.getclassname.equals("ContactusActivity")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, ContactusActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("login", "yes");
                                context.startActivity(intent);
                            }
                        }, 50);

                        mDrawerLayout.closeDrawer(leftRL);
                    } else if (menuItem[index].equals("Settings") && !BaseClass.getclassname.equals("SettingsScreenActivity")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, SettingsScreenActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("login", "yes");
                                context.startActivity(intent);
                            }
                        }, 50);

                        mDrawerLayout.closeDrawer(leftRL);
                    } else {
                        // Reached when the tapped screen is already current, for example Settings
                        // tapped on SettingsScreenActivity or Services on
                        // NewServiceRequestScreenActivity; it only closes the drawers.
                        mDrawerLayout.closeDrawers();
                    }
                }
            });
            return convertView;
        }
    }


    /**
     * This method attach action bar
     */
    private void actionbar_attach() {
        // Installs the toolbar as the support action bar first; every getSupportActionBar call
        // below depends on it.
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The custom view replaces the default home, title and logo, which are switched off below;
        // its back button starts hidden.
        action_logo = this.getLayoutInflater().inflate(R.layout.custom_mebu_back, null);
        back_imageView = (ImageView) action_logo.findViewById(R.id.back_btn);
        back_imageView.setVisibility(View.GONE);
        search_imageview = (ImageView) this.findViewById(R.id.toollbar_right_image);
        search_imageview.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(action_logo);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        tool_bar_title_TextView = (TextView) this.findViewById(R.id.toollbar_title);
        tool_bar_right_TextView = (TextView) this.findViewById(R.id.toollbar_right_tv);
        tool_bar_search_Textview = (TextView) this.findViewById(R.id.search_right_tv);
    }


    /**
     * The toggle is built before leftRL and the list are looked up, and it uses mToolbar and the
     * support action bar from actionbar_attach.
     */
    private void drawerLayout_attach() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.menu_panel_drawer_layout);

        asign_Toggle();
        leftRL = (LinearLayout) findViewById(R.id.LeftDrawer);
        categories_expandable_list = (ListView) findViewById(R.id.drawer_expandablelist);
        tvVersions = (TextView) findViewById(R.id.tv_SettingsFragment_AppVersion);

        versionCode = 68;
        ObscuredSharedPreferences wsPrefs = ObscuredSharedPreferences.getPrefs(this, "WEBSERVICEURLPATHPREFERENCES", Context.MODE_PRIVATE);
        // Assigns the static preferences that the Feedback row reads later.
        sharedpreferences = getSharedPreferences("feedback_Prefs", Context.MODE_PRIVATE);

        // Example: with WSVersion not stored, the label reads (AP: 6.4,BV: 68,SV: ).
        String versionInfo = "(AP: " + "6.4" + "," + "BV: " + versionCode + ",SV: " + wsPrefs.getString("WSVersion", "") + ")";
        tvVersions.setText(versionInfo);
        // Must be read before listview(), because the adapter constructor picks its labels from
        // it.
        surveyStatus = sharedpreferences.getString("SurveyStatus_LandDrawer", "");
        listview();
    }

    /**
     * Entry point for screens: stores the context, then attaches the toolbar before the drawer,
     * since asign_Toggle needs mToolbar and the support action bar that actionbar_attach sets up.
     */
    public void Drawlayout_views(Activity context) {
        this.context = context;
        if (BaseClass.mActionbarEnable == true) {
            actionbar_attach();
        }
        if (BaseClass.mdrawlayoutEnable == true) {
            drawerLayout_attach();

        }
    }

    /**
     * Builds a new adapter on each call, so a changed surveyStatus only shows after this runs
     * again.
     */
    public void listview() {
        expandabledraweradapter = new ListviewBaseadapter(DrawlayoutHolder.this);
        categories_expandable_list.setAdapter(expandabledraweradapter);
    }


    /**
     * The toggle's callbacks switch footers by the name in BaseClass.getclassname; screens not
     * listed are left untouched.
     */
    private void asign_Toggle() {
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.app_name, R.string.app_name) {
            // On close, the Profile, NewServiceRequest and Settings footers become visible, the
            // Transactions footer shows while its slider hides, and the PropertySearch footer
            // stays hidden.
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if (BaseClass.getclassname.equals("ProfileScreenActivity")) {
                    ProfileScreenActivity.footerLayoutId.setVisibility(View.VISIBLE);
                } else if (BaseClass.getclassname.equals("TransactionsScreenActivity")) {
                    TransactionsScreenActivity.footerLayoutId.setVisibility(View.VISIBLE);
                    TransactionsScreenActivity.ll_draweropenSlider.setVisibility(View.GONE);
                } else if (BaseClass.getclassname.equals("PropertySearchScreenActivityNEW")) {
                    PropertySearchScreenActivityNEW.footerLayoutId.setVisibility(View.GONE);
                } else if (BaseClass.getclassname.equals("NewServiceRequestScreenActivity")) {
                    NewServiceRequestScreenActivity.footerLayoutId.setVisibility(View.VISIBLE);
                }else if (BaseClass.getclassname.equals("SettingsScreenActivity")) {
                    SettingsScreenActivity.footerLayoutId.setVisibility(View.VISIBLE);
                }
            }

            // On open, the footers hide for Profile, Transactions and Settings, the PropertySearch
            // footer stays hidden, and the NewServiceRequest footer stays visible; the
            // Transactions slider is hidden in both callbacks.
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);

                if (BaseClass.getclassname.equals("ProfileScreenActivity")) {
                    ProfileScreenActivity.footerLayoutId.setVisibility(View.GONE);
                } else if (BaseClass.getclassname.equals("TransactionsScreenActivity")) {
                    TransactionsScreenActivity.footerLayoutId.setVisibility(View.GONE);
                    TransactionsScreenActivity.ll_draweropenSlider.setVisibility(View.GONE);
                } else if (BaseClass.getclassname.equals("PropertySearchScreenActivityNEW")) {
                    PropertySearchScreenActivityNEW.footerLayoutId.setVisibility(View.GONE);
                } else if (BaseClass.getclassname.equals("NewServiceRequestScreenActivity")) {
                    NewServiceRequestScreenActivity.footerLayoutId.setVisibility(View.VISIBLE);
                }else if (BaseClass.getclassname.equals("SettingsScreenActivity")) {
                    SettingsScreenActivity.footerLayoutId.setVisibility(View.GONE);
                }
            }
        };
        // Registers the toggle as the drawer's listener, so the callbacks above and the toolbar
        // icon follow the drawer's movement.
        mDrawerLayout.setDrawerListener(actionBarDrawerToggle);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    /**
     * syncState aligns the toolbar icon with the drawer's restored open or closed state after
     * onCreate; it uses the static toggle from asign_Toggle, so Drawlayout_views with the drawer
     * enabled has to run during onCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Passes configuration changes on to the toggle so it can refresh its icon.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Consumes the hardware menu key press so it never reaches the default handling; other keys go
     * to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies only when the feature id is 8 and the menu's runtime class is named MenuBuilder;
     * other menus pass straight to super.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Makes overflow menu icons visible via the hidden MenuBuilder method
        if (featureId == 8 && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }
}
