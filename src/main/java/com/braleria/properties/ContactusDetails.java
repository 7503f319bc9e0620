/*
 * Shows one contact office: its name from the intent, the call centre number and hours, and a link
 * to its map. A tap on the number opens the dialer, and a tap on the map row starts
 * ContactMapActivity with the same login status and office. The shared session timer and expiry
 * dialog apply only when the screen was opened by a signed-in user.
 */
package com.braleria.properties;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.SessionHandler;

/**
 * Details of the office chosen in ContactusActivity ("selectedItem", one of the cu_* labels) and
 * the way on to its map (ContactMapActivity, which takes "login" and "selectedItem"). The offices
 * share the company's call centre line, the one the property screens show; a tap on it dials it.
 */
public class ContactusDetails extends AppCompatActivity {

    protected Toolbar mToolbar;
    String loginStatus, selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus_details_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loginStatus = getIntent().getStringExtra("login");
        if (loginStatus == null) {
            // Defaulting to "no" keeps the equals call in onUserInteraction away from null and
            // treats an unknown caller as a guest.
            loginStatus = "no";
        }
        // May be null; the header then shows nothing and the null is passed on to the map screen
        // unchanged.
        selectedItem = getIntent().getStringExtra("selectedItem");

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
        toolbarTitle.setText(R.string.cu_header_text);
        toolbarTitle.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        TextView officeTextView = (TextView) findViewById(R.id.textViewHeader);
        TextView telephoneNumber = (TextView) findViewById(R.id.tv_contactusDetails_telephone);
        TextView workingTextView = (TextView) findViewById(R.id.tv_contactusDetails_working);
        officeTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        telephoneNumber.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
        workingTextView.setTypeface(CommonFunction.font(this, "akrobat_semibold"));
        officeTextView.setText(selectedItem);
        telephoneNumber.setText("Call 800-555-0100");
        workingTextView.setText("24/7 Call Center");
        telephoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the call itself is
                // left to the user, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:8005550100")));
            }
        });

        LinearLayout mapNavigate = (LinearLayout) findViewById(R.id.ll_contactusDetails_mapnavigate);
        mapNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An expired session swallows this tap, matching the other screens; the dialog was
                // raised by onUserInteraction just before.
                if (SessionHandler.expired) {
                    SessionHandler.expired = false;
                    return;
                }
                Intent i = new Intent(ContactusDetails.this, ContactMapActivity.class);
                // Both extras are passed on so the map screen keeps the same login status and
                // office.
                i.putExtra("login", loginStatus);
                i.putExtra("selectedItem", selectedItem);
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs for guests as well; only onUserInteraction restricts its timer handling to
        // signed-in users.
        SessionHandler.resetDisconnectTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionHandler.stopDisconnectTimer();
    }

    @Override
    public void onUserInteraction() {
        // Guests never see the expiry dialog, and the timer is reset only for a signed-in user; a
        // missing extra counts as a guest because of the default set in onCreate.
        if (loginStatus.equals("yes")) {
            if (SessionHandler.expired) {
                DialogClass.createSessionAlertDialog(ContactusDetails.this, "Your session has been expired", false);
            }
            SessionHandler.resetDisconnectTimer();
        }
    }
}
