/*
 * Shows one inbox message passed in the "content" extra. The text is rendered as HTML in the
 * fullscreen layout, and its links open on tap. The shared SessionHandler idle timer is restarted
 * on resume and on every touch, and stopped when the screen is destroyed. A touch after the
 * session has expired raises the session dialog.
 */
package com.braleria.properties;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.DialogClass;
import com.braleria.properties.unregistered.SessionHandler;

/**
 * Shows one inbox message, the "content" extra from InboxAdapter, as HTML with clickable links (as
 * NotificationsActivity shows its texts).
 */
public class InboxDetailsActivity extends AppCompatActivity {

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inbox_details_layout);
        // Fullscreen is set on the window after the layout is inflated, so the toolbar sits at the
        // very top with no status bar above it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.backarrow_new);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow behaves exactly like the system back key.
                onBackPressed();
            }
        });
        TextView toolbarTitle = (TextView) findViewById(R.id.toollbar_title);
        toolbarTitle.setText("Inbox");
        toolbarTitle.setTypeface(CommonFunction.font(this, "akrobat_bold"));

        String content = getIntent().getStringExtra("content");
        TextView contentTextView = (TextView) findViewById(R.id.tv_inbox_content);
        contentTextView.setTypeface(CommonFunction.font(this, "akrobat_bold"));
        // A missing extra is shown as empty text rather than being passed to Html.fromHtml as
        // null.
        contentTextView.setText(Html.fromHtml(content == null ? "" : content));
        // Linkify runs after setText because it scans the text already set, turning bare web
        // addresses into tappable spans.
        Linkify.addLinks(contentTextView, Linkify.WEB_URLS);
        // Without LinkLinkMovementMethod the link spans would be drawn but would not react to
        // taps.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setLinkTextColor(ContextCompat.getColor(this, R.color.primary_color));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen restarts the idle countdown.
        SessionHandler.resetDisconnectTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps it from firing for a screen that no longer exists.
        SessionHandler.stopDisconnectTimer();
    }

    @Override
    public void onUserInteraction() {
        // SessionHandler.expired is a shared static flag; any touch after expiry raises the
        // session dialog before the timer is reset.
        if (SessionHandler.expired) {
            DialogClass.createSessionAlertDialog(this, "Your session has been expired", false);
        }
        SessionHandler.resetDisconnectTimer();
    }
}
