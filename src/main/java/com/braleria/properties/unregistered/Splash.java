/*
 * Full-screen launch activity that plays a bundled video, clears cached login, feedback, timing
 * and web-service preference values plus the DataBaseStorageClass store, then opens LandingScreen
 * with login=no and SWIPE=Splash. onCreate queues showsplashimage, which shows the VideoView and
 * calls proceed_With_Video. That method starts playback once the video is prepared, does the
 * cleanup, and hands navigation to a worker thread that sleeps sleepTime ms. proceedWithoutVideo
 * does a wider cleanup and navigates after 2200 ms on the main thread; it runs when no result for
 * permission request 236 is denied. A denial instead shows a dialog that opens the app's settings
 * and finishes the activity.
 */
package com.braleria.properties.unregistered;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;
import com.braleria.properties.LandingScreen;
import com.braleria.properties.R;

public class Splash extends AppCompatActivity {
    private final int SPLASH_DISPLAY_LENGTH = 0;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editorfeedback;
    ObscuredSharedPreferences prefs;
    ObscuredSharedPreferences.Editor editor;
    ObscuredSharedPreferences prefsStatus;
    ObscuredSharedPreferences.Editor editorstatus;
    DataBaseStorageClass dbStorageClass1;


    private AnimationDrawable animation;
    private VideoView video;
    private Runnable runnable;
    /**
     * Fixed wait in milliseconds before LandingScreen opens; it is independent of when the video
     * actually ends.
     */
    int sleepTime = 4950;
    /**
     * Raw resource names; proceed_With_Video always reads entry 0.
     */
    String[] suffix=new String[]{"splashvideo"};
    int densityoffset = 0;
    String messages = "";
    /**
     * The parameter densityoffset shadows the field of the same name, and density is read from the
     * application context, not from the context argument.
     */
    private String getDensitySuffix(Context context,int densityoffset) {

        int density = getApplicationContext().getResources().getDisplayMetrics().densityDpi;
        // Densities not listed below, such as XXHIGH, keep this default index of 2.
        int densitySuffixindex = 2;



        if (density == DisplayMetrics.DENSITY_LOW){
            densitySuffixindex = 0;
        }else if (density == DisplayMetrics.DENSITY_MEDIUM){
            densitySuffixindex = 1;
        }else if (density == DisplayMetrics.DENSITY_HIGH){
            densitySuffixindex = 2;
        }else if (density == DisplayMetrics.DENSITY_XHIGH){
            densitySuffixindex = 3;
        }

        //appling the offset preference
        densitySuffixindex = Math.max( 0, densitySuffixindex - densityoffset);

        // The clamp above keeps the index from going negative: HIGH (2) with an offset of 5 gives
        // max(0, -3) = 0, which selects suffix[0].
        return suffix[densitySuffixindex];
    }


    /**
     * Whichever settings screen opens, Splash finishes, so the user must relaunch the app after
     * granting the permissions.
     */
    private void showPermissionsDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Splash.this,R.style.DialogTheme);
        alertDialog.setTitle("Required permissions are disabled");
        alertDialog.setMessage("Please enable all required permissions");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.permissions_opensettings),new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface di, int i) {
                di.dismiss();
                //goto permissions
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package name is written out here, so it must match the application id
                    // for the details page to open; if starting that page throws, the generic app
                    // list opens instead.
                    intent.setData(Uri.parse("package:com.braleria.properties"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivity(intent);
                }
                finish();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();

    }


    private void showsplashimage() {

        // A delay of 0 still queues the work on the main looper, so it runs after onCreate returns
        // rather than inline.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        video.setVisibility(View.VISIBLE);
                        proceed_With_Video();
                    }
                }, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // video must be assigned before showsplashimage, whose queued task dereferences it.
        video = (VideoView) findViewById(R.id.videoView);

        showsplashimage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // Other request codes go straight to super. The loop stops at the first denial, so the
        // dialog appears only once; an empty grantResults array leaves allgranted true and
        // proceeds.
        if (requestCode == 236) {
            boolean allgranted = true;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allgranted = false;
                    showPermissionsDialog();
                    break;
                }
            }
            if (allgranted)
                proceedWithoutVideo();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop, so each visible period counts as one session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }


    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);

    }

    /**
     * Removes WSURLPath, six feedback keys and ten login keys, blanks the two TIME values, and
     * empties DataBaseStorageClass. Unlike the video path, it also drops the credentials and
     * session id, but leaves LOGGEDIN_USER and SurveyStatus_LandDrawer.
     */
    public void proceedWithoutVideo() {
        prefsStatus = ObscuredSharedPreferences.getPrefs(Splash.this, "WEBSERVICEURLPATHPREFERENCES", Context.MODE_PRIVATE);
        editorstatus = prefsStatus.edit();
        editorstatus.remove("WSURLPath");
        editorstatus.apply();

        sharedpreferences = getSharedPreferences("feedback_Prefs", Context.MODE_PRIVATE);
        editorfeedback = sharedpreferences.edit();
        editorfeedback.remove("SurveyStatus");
        editorfeedback.apply();
        editorfeedback.remove("SurveyMsg");
        editorfeedback.apply();
        editorfeedback.remove("SurveyPath");
        editorfeedback.apply();
        editorfeedback.remove("LiveChatStatus");
        editorfeedback.apply();
        editorfeedback.remove("LiveChatMsg");
        editorfeedback.apply();
        editorfeedback.remove("LiveChatPath");
        editorfeedback.apply();

        prefs = ObscuredSharedPreferences.getPrefs(Splash.this,"TIME", Context.MODE_PRIVATE);
        editor=prefs.edit();
        // Set to empty strings rather than removed, so readers get "" instead of their own
        // defaults.
        editor.putString("TIMESHAREDRES", "");
        editor.putString("TIMESHAREDCOM", "");
        editor.apply();

        // These locals shadow the prefs and editor fields, which keep pointing at the TIME store.
        ObscuredSharedPreferences  prefs = ObscuredSharedPreferences.getPrefs(Splash.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        ObscuredSharedPreferences.Editor  editor=prefs.edit();
        editor.remove("NAME").apply();
        editor.remove("EMAIL").apply();
        editor.remove("MOBILENUMBER").apply();
        editor.remove("TENANTNUMBER").apply();
        editor.remove("TYPE").apply();
        editor.remove("USERNAME").apply();
        editor.remove("PASSWORD").apply();
        editor.remove("SESSIONID").apply();
        editor.remove("PMUSER").apply();
        editor.remove("DGUSER").apply();
        editor.apply();

        dbStorageClass1 = new DataBaseStorageClass(this);
        dbStorageClass1.deleteAll();
        // The Handler belongs to the main thread, so navigation runs there 2200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent registerwebview = new Intent(Splash.this, LandingScreen.class);
                registerwebview.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				/* Finish the splash activity so they can't return to it. */
                registerwebview.putExtra("login","no");
                registerwebview.putExtra("SWIPE", "Splash");
                startActivity(registerwebview);
                Splash.this.finish();
                finish();
            }
        }, 2200);
    }

    /**
     * The prepared listener starts playback only once the media is ready, since start() before
     * preparation would not play.
     */
    public void proceed_With_Video() {
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                video.start();
            }
        });

        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own; the fallback is the same raw resource that suffix[0] names.
                String fallbackuri = "android.resource://com.braleria.properties/raw/splashvideo";
                video.setVideoPath(fallbackuri);
                return true;
            }
        });

        String uriPath = "android.resource://com.braleria.properties/raw/"+suffix[0];
        video.setVideoPath(uriPath);

        prefsStatus = ObscuredSharedPreferences.getPrefs(Splash.this, "WEBSERVICEURLPATHPREFERENCES", Context.MODE_PRIVATE);
        editorstatus = prefsStatus.edit();
        editorstatus.remove("WSURLPath");
        editorstatus.apply();

        // Only three login keys are removed on this path, so USERNAME, SESSIONID and the other
        // login values survive for buildAuthHeader.
        ObscuredSharedPreferences  prefs = ObscuredSharedPreferences.getPrefs(Splash.this, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        ObscuredSharedPreferences.Editor editor=prefs.edit();
        editor.remove("PMUSER").apply();
        editor.remove("DGUSER").apply();
        editor.remove("LOGGEDIN_USER").apply();
        editor.apply();

        sharedpreferences = getSharedPreferences("feedback_Prefs", Context.MODE_PRIVATE);
        editorfeedback = sharedpreferences.edit();
        editorfeedback.remove("SurveyStatus");
        editorfeedback.apply();
        editorfeedback.remove("SurveyMsg");
        editorfeedback.apply();
        editorfeedback.remove("SurveyPath");
        editorfeedback.apply();
        editorfeedback.remove("SurveyStatus_LandDrawer");
        editorfeedback.apply();
        editorfeedback.remove("LiveChatStatus");
        editorfeedback.apply();
        editorfeedback.remove("LiveChatMsg");
        editorfeedback.apply();
        editorfeedback.remove("LiveChatPath");
        editorfeedback.apply();

        prefs = ObscuredSharedPreferences.getPrefs(Splash.this, "TIME", Context.MODE_PRIVATE);
        editor=prefs.edit();
        editor.putString("TIMESHAREDRES", "");
        editor.putString("TIMESHAREDCOM", "");
        editor.apply();

        dbStorageClass1 = new DataBaseStorageClass(this);
        dbStorageClass1.deleteAll();
        // The sleep and the navigation run on a worker thread so the main thread stays free for
        // playback. If the sleep is interrupted, the catch only prints the trace and LandingScreen
        // never opens.
        runnable = new Runnable() {
            @Override
            public void run()
            {
                try
                {
					/* Wait while the splash video plays */
                    Thread.sleep(sleepTime);

                    Intent registerwebview = new Intent(Splash.this, LandingScreen.class);
                    registerwebview.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				/* Finish the splash activity so they can't return to it. */
                    registerwebview.putExtra("login","no");
                    registerwebview.putExtra("SWIPE", "Splash");
                    startActivity(registerwebview);
                    Splash.this.finish();
                    finish();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };

        try
        {
            // A null ThreadGroup puts the thread in the current thread's group. The thread is not
            // kept, so it still navigates after the sleep even if the user leaves Splash earlier.
            new Thread(null, runnable).start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
