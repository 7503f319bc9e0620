/*
 * Builds the app's modal message dialogs from one shared custom layout, and each method differs
 * mainly in what its OK button does: dismiss, finish the host activity, open the store listing, or
 * go to the landing or login screen. Each method inflates the layout, applies the akrobat fonts,
 * hides the icon and cancel button, fills the title and body from the message, and shows the
 * dialog only while the host activity is not finishing. The message passes through the static
 * setmessage field, which each call writes and then reads within the same call. Methods that take
 * a Context cast it to Activity, so callers must pass an Activity.
 */
package com.braleria.properties.unregistered;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleria.properties.LandingScreen;
import com.braleria.properties.LoginScreenActivity;
import com.braleria.properties.LoginScreenActivity2;
import com.braleria.properties.R;

/**
 * Holds only static members and, being abstract, cannot be instantiated, so callers use the static
 * builder methods directly.
 */
public abstract class DialogClass implements DialogInterface.OnClickListener {

    /**
     * Shared by every method and every caller; each method overwrites it with its own argument
     * before reading it, so after a call it holds the last message shown.
     */
    public static String setmessage="";

    /*Dialog that finishes the activity on OK*/
    public static void closeDAlertDialog(final Context context, String set_message, boolean cancelable){
        // OK dismisses the dialog and finishes the calling activity, so the user cannot stay on the
        // screen that raised this message.
        DialogClass.setmessage=set_message;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater=LayoutInflater.from(context);
        // Inflated without a parent; the builder then attaches it as the dialog's whole content
        // view.
        View customView = inflater.inflate(R.layout.custom_touchid_layout_phase2,null);
        builder.setView(customView);
        // With false, neither the back key nor a tap outside closes the dialog, so OK is the only
        // way out.
        builder.setCancelable(cancelable);

        /*Layout Variable*/
        ImageView imglogo= (ImageView) customView.findViewById(R.id.iv_custom_TouchID_Layout_FingerPrint_icon);
        // findViewById returns null for an id that is not in custom_touchid_layout_phase2, and the
        // setTypeface calls below would then throw, so these ids and that layout must stay in
        // step.
        TextView tv_title= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_Title);
        TextView tv_msg= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_msg);
        Button bt_cancel= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_Cancel);
        Button bt_ok= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_OK);

        /*Set custom font*/
        tv_title.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        tv_msg.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_cancel.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_ok.setTypeface(CommonFunction.font(context,"akrobat_bold"));

        /*Hide icon and cancel button*/
        imglogo.setVisibility(View.GONE);
        // GONE rather than INVISIBLE, so the hidden icon and button take no space and OK stands
        // alone.
        bt_cancel.setVisibility(View.GONE);

        // The branch below reads the shared field, not the parameter, so this write has to come
        // before it.
        DialogClass.setmessage=set_message;
        // A '@' separates title from body, e.g. "Payment failed@Try again later" shows the title
        // "Payment failed" and the body "Try again later".
        if(setmessage.contains("@")) {
            // contains("@") guarantees at least two parts, so s1[1] exists; the -1 limit keeps a
            // trailing empty part, so "Title@" gives an empty body, and with more separators only
            // the first two parts show, e.g. "a@b@c" shows "a" and "b".
            String s1[] =setmessage.split("@", -1);
            tv_title.setText(s1[0]);
            tv_msg.setText(s1[1]);
        }
        else{
            // Without a '@' the whole message becomes the body under this fixed title.
            tv_title.setText("wasl properties");
            tv_msg.setText(setmessage);
        }

        // Created before the listener is set so the listener can capture the dialog as a final
        // local and close it.
        final AlertDialog fingeralert=builder.create();
        // OK dismisses the dialog and finishes the activity.
        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Dismissed before finish() so the dialog's window is removed while its activity
                // is still alive.
                fingeralert.dismiss();
                ((Activity)context).finish();
            }
        });
        // The cast throws ClassCastException for a non-Activity context; when the activity is
        // already finishing, nothing is shown and the call has no visible effect.
        if(!((Activity)context).isFinishing()){
            fingeralert.show();
        }

    }


    /*Dialog that finishes the activity on OK*/
    public static void closeDAlertDialogCls(final Context context, String set_message, boolean cancelable){
        // Builds the same dialog as closeDAlertDialog with the same OK action, dismiss and then
        // finish the host activity, so the same Activity requirement applies.
        DialogClass.setmessage=set_message;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater=LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.custom_touchid_layout_phase2,null);
        builder.setView(customView);
        builder.setCancelable(cancelable);

        /*Layout Variable*/
        ImageView imglogo= (ImageView) customView.findViewById(R.id.iv_custom_TouchID_Layout_FingerPrint_icon);
        TextView tv_title= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_Title);
        TextView tv_msg= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_msg);
        Button bt_cancel= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_Cancel);
        Button bt_ok= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_OK);

        /*Set custom font*/
        tv_title.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        tv_msg.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_cancel.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_ok.setTypeface(CommonFunction.font(context,"akrobat_bold"));

        /*Hide icon and cancel button*/
        imglogo.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        DialogClass.setmessage=set_message;
        // Same '@' split as in closeDAlertDialog: first part is the title, second the body, any
        // further parts are not shown.
        if(setmessage.contains("@")) {
            String s1[] =setmessage.split("@", -1);
            tv_title.setText(s1[0]);
            tv_msg.setText(s1[1]);
        }
        else{
            tv_title.setText("wasl properties");
            tv_msg.setText(setmessage);
        }

        final AlertDialog fingeralert=builder.create();
        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismiss first, then finish the activity that raised the message.
                fingeralert.dismiss();
                ((Activity)context).finish();


            }
        });
        // Showing is skipped on a finishing activity, leaving no dialog and no pending OK action.
        if(!((Activity)context).isFinishing()){
            fingeralert.show();
        }
    }


    /*Create Dialog Class*/
    public static void createDAlertDialog(final Activity context, String set_message, boolean cancelable){
        // Takes an Activity directly, so no cast is needed; here OK only closes the dialog and the
        // host screen keeps running.
        DialogClass.setmessage=set_message;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater=LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.custom_touchid_layout_phase2,null);
        builder.setView(customView);
        builder.setCancelable(cancelable);

        /*Layout Variable*/
        ImageView imglogo= (ImageView) customView.findViewById(R.id.iv_custom_TouchID_Layout_FingerPrint_icon);
        TextView tv_title= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_Title);
        TextView tv_msg= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_msg);
        Button bt_cancel= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_Cancel);
        Button bt_ok= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_OK);

        /*Set custom font*/
        tv_title.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        tv_msg.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_cancel.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_ok.setTypeface(CommonFunction.font(context,"akrobat_bold"));

        /*Hide icon and cancel button*/
        imglogo.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        DialogClass.setmessage=set_message;
        if(setmessage.contains("@")) {
            String s1[] =setmessage.split("@", -1);
            tv_title.setText(s1[0]);
            tv_msg.setText(s1[1]);
        }
        else{
            tv_title.setText("wasl properties");
            tv_msg.setText(setmessage);
        }

        final AlertDialog fingeralert=builder.create();
        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing is the whole OK action; no navigation follows.
                fingeralert.dismiss();


            }
        });
        // Same guard as the other builders: no dialog is shown on a finishing activity.
        if(!context.isFinishing()){
            fingeralert.show();
        }
    }


    /*Create Dialog Class For App Store Link*/
    public static void createDAlertDialogAppStoreLink(final Activity context, String set_message, boolean cancelable){
        // OK sends the user to this app's store listing and, when a store app handles it, also
        // finishes the host activity.
        DialogClass.setmessage=set_message;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater=LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.custom_touchid_layout_phase2,null);
        builder.setView(customView);
        builder.setCancelable(cancelable);

        /*Layout Variable*/
        ImageView imglogo= (ImageView) customView.findViewById(R.id.iv_custom_TouchID_Layout_FingerPrint_icon);
        TextView tv_title= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_Title);
        TextView tv_msg= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_msg);
        Button bt_cancel= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_Cancel);
        Button bt_ok= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_OK);

        /*Set custom font*/
        tv_title.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        tv_msg.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_cancel.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_ok.setTypeface(CommonFunction.font(context,"akrobat_bold"));

        /*Hide icon and cancel button*/
        imglogo.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        DialogClass.setmessage=set_message;
        if(setmessage.contains("@")) {
            String s1[] =setmessage.split("@", -1);
            tv_title.setText(s1[0]);
            tv_msg.setText(s1[1]);
        }
        else{
            tv_title.setText("wasl properties");
            tv_msg.setText(setmessage);
        }

        final AlertDialog fingeralert=builder.create();
        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The running app's own package name, so the listing opened is always this app's.
                final String appPackageName = context.getPackageName();
                try {
                    // The market: scheme needs an installed store app; if none handles it,
                    // startActivity throws ActivityNotFoundException and the catch opens the web
                    // listing instead.
                    Intent ii= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    context.startActivity(ii);
                    // Reached only when the store app launched; on the browser fallback the host
                    // activity stays open.
                    context.finish();
                } catch (ActivityNotFoundException anfe) {
                    /*No store app installed, fall back to the browser*/
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                // Runs on both paths, after the store app or browser has been started.
                fingeralert.dismiss();


            }
        });
        if(!context.isFinishing()){
            fingeralert.show();
        }
    }






    /*Dialog that opens the landing screen on OK*/
    public static void createDAlertDialogFAQ(final Context context, String set_message, boolean cancelable){
        // OK opens LandingScreen, but only while the host activity is not finishing; the context
        // must be an Activity for the casts below.
        DialogClass.setmessage=set_message;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater=LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.custom_touchid_layout_phase2,null);
        builder.setView(customView);
        builder.setCancelable(cancelable);

        /*Layout Variable*/
        ImageView imglogo= (ImageView) customView.findViewById(R.id.iv_custom_TouchID_Layout_FingerPrint_icon);
        TextView tv_title= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_Title);
        TextView tv_msg= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_msg);
        Button bt_cancel= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_Cancel);
        Button bt_ok= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_OK);

        /*Set custom font*/
        tv_title.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        // The body uses akrobat_regular here, while the other builders use akrobat_bold for it.
        tv_msg.setTypeface(CommonFunction.font(context,"akrobat_regular"));
        bt_cancel.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_ok.setTypeface(CommonFunction.font(context,"akrobat_bold"));

        /*Hide icon and cancel button*/
        imglogo.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        DialogClass.setmessage=set_message;
        if(setmessage.contains("@")) {
            String s1[] =setmessage.split("@", -1);
            tv_title.setText(s1[0]);
            tv_msg.setText(s1[1]);
        }
        else{
            tv_title.setText("wasl properties");
            tv_msg.setText(setmessage);
        }

        final AlertDialog fingeralert=builder.create();
        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The order inside the guard is show, start LandingScreen, then dismiss; when the
                // activity is finishing, a tap on OK does nothing.
                if(!((Activity)context).isFinishing()){
                    fingeralert.show();
                    Intent intent=new Intent(context,LandingScreen.class);
                    // If LandingScreen is already in the task, the activities above it are closed
                    // instead of a new copy being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Same "login" extra with value "no" that the session and logout dialogs pass.
                    intent.putExtra("login","no");
                    context.startActivity(intent);
                    fingeralert.dismiss();
                }
            }
        });
        if(!((Activity)context).isFinishing()){
            fingeralert.show();
        }

    }

    /*Create Dialog Class For Forgot Password*/
    public static void createDAlertDialogcustom(final Activity context, String set_message, boolean cancelable){
        // Unlike the other builders, the message is not split: the title is always "Forgot
        // Password" and the whole message is the body.
        DialogClass.setmessage=set_message;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater=LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.custom_touchid_layout_phase2,null);
        builder.setView(customView);
        builder.setCancelable(cancelable);

        /*Layout Variable*/
        ImageView imglogo= (ImageView) customView.findViewById(R.id.iv_custom_TouchID_Layout_FingerPrint_icon);
        TextView tv_title= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_Title);
        TextView tv_msg= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_msg);
        Button bt_cancel= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_Cancel);
        Button bt_ok= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_OK);

        /*Set custom font*/
        tv_title.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        tv_msg.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_cancel.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_ok.setTypeface(CommonFunction.font(context,"akrobat_bold"));

        /*Hide icon and cancel button*/
        imglogo.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        // Because no split happens, a '@' in the message stays visible, e.g. "Link sent to x@y" is
        // shown exactly as given.
        tv_title.setText("Forgot Password");
        tv_msg.setText(setmessage);

        final AlertDialog fingeralert=builder.create();
        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fingeralert.dismiss();


            }
        });
        if(!context.isFinishing()){
            fingeralert.show();
        }
    }


    /*Create Dialog Class For Session Time Out*/
    public static void createSessionAlertDialog(final Context context, String set_message, boolean cancelable){
        // OK always leaves for a login screen, chosen by CommonFunction.hasMarshMellow(), with the
        // back stack above it cleared.
        DialogClass.setmessage=set_message;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater=LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.custom_touchid_layout_phase2,null);
        builder.setView(customView);
        builder.setCancelable(cancelable);

        /*Layout Variable*/
        ImageView imglogo= (ImageView) customView.findViewById(R.id.iv_custom_TouchID_Layout_FingerPrint_icon);
        TextView tv_title= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_Title);
        TextView tv_msg= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_msg);
        Button bt_cancel= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_Cancel);
        Button bt_ok= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_OK);

        /*Set custom font*/
        tv_title.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        tv_msg.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_cancel.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_ok.setTypeface(CommonFunction.font(context,"akrobat_bold"));

        /*Hide icon and cancel button*/
        imglogo.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        DialogClass.setmessage=set_message;
        if(setmessage.contains("@")) {
            String s1[] =setmessage.split("@", -1);
            tv_title.setText(s1[0]);
            tv_msg.setText(s1[1]);
        }
        else{
            tv_title.setText("wasl properties");
            tv_msg.setText(setmessage);
        }

        final AlertDialog fingeralert=builder.create();
        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When hasMarshMellow() returns true LoginScreenActivity is opened, otherwise
                // LoginScreenActivity2; both get CLEAR_TOP and login "no".
                if(CommonFunction.hasMarshMellow()) {
                    Intent intent = new Intent(context, LoginScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("login", "no");
                    context.startActivity(intent);
                    // Dismissed after the start request, in both branches.
                    fingeralert.dismiss();
                }
                else{
                    Intent intent= new Intent(context,LoginScreenActivity2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("login","no");
                    context.startActivity(intent);
                    fingeralert.dismiss();

                }


            }
        });
        // The cast requires an Activity context; on a finishing activity the session dialog is not
        // shown at all.
        if(!((Activity)context).isFinishing()){
            fingeralert.show();
        }

    }

    /*Log out Dialog Class*/
    public static void logoutAlertDialog(final Context context, String set_message, boolean cancelable){
        // OK opens LandingScreen with CLEAR_TOP and login "no" and dismisses; it never calls
        // finish() itself, so the host closes only if CLEAR_TOP removes it.
        DialogClass.setmessage=set_message;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater=LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.custom_touchid_layout_phase2,null);
        builder.setView(customView);
        builder.setCancelable(cancelable);

        /*Layout Variable*/
        ImageView imglogo= (ImageView) customView.findViewById(R.id.iv_custom_TouchID_Layout_FingerPrint_icon);
        TextView tv_title= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_Title);
        TextView tv_msg= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_msg);
        Button bt_cancel= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_Cancel);
        Button bt_ok= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_OK);

        /*Set custom font*/
        tv_title.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        tv_msg.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_cancel.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_ok.setTypeface(CommonFunction.font(context,"akrobat_bold"));

        /*Hide icon and cancel button*/
        imglogo.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        DialogClass.setmessage=set_message;
        if(setmessage.contains("@")) {
            String s1[] =setmessage.split("@", -1);
            tv_title.setText(s1[0]);
            tv_msg.setText(s1[1]);
        }
        else{
            tv_title.setText("wasl properties");
            tv_msg.setText(setmessage);
        }

        final AlertDialog fingeralert=builder.create();
        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Started from the dialog's context, which is the host activity, so the new screen
                // joins the same task.
                Intent intent=new Intent(context,LandingScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login","no");
                context.startActivity(intent);
                fingeralert.dismiss();
            }
        });
        // Guarded like the other builders so no dialog is attached to a finishing activity.
        if(!((Activity)context).isFinishing()){
            fingeralert.show();
        }
    }

    /*Log out Dialog Class*/
    public static void logoutcloseDAlertDialog(final Context context, String set_message, boolean cancelable){
        // Same as logoutAlertDialog, except that OK first finishes the host activity and then
        // opens LandingScreen.
        DialogClass.setmessage=set_message;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater=LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.custom_touchid_layout_phase2,null);
        builder.setView(customView);
        builder.setCancelable(cancelable);

        /*Layout Variable*/
        ImageView imglogo= (ImageView) customView.findViewById(R.id.iv_custom_TouchID_Layout_FingerPrint_icon);
        TextView tv_title= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_Title);
        TextView tv_msg= (TextView) customView.findViewById(R.id.tv_custom_TouchID_Layout_msg);
        Button bt_cancel= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_Cancel);
        Button bt_ok= (Button) customView.findViewById(R.id.bt_custom_TouchID_Layout_OK);

        /*Set custom font*/
        tv_title.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        tv_msg.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_cancel.setTypeface(CommonFunction.font(context,"akrobat_bold"));
        bt_ok.setTypeface(CommonFunction.font(context,"akrobat_bold"));

        /*Hide icon and cancel button*/
        imglogo.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        DialogClass.setmessage=set_message;
        if(setmessage.contains("@")) {
            String s1[] =setmessage.split("@", -1);
            tv_title.setText(s1[0]);
            tv_msg.setText(s1[1]);
        }
        else{
            tv_title.setText("wasl properties");
            tv_msg.setText(setmessage);
        }

        final AlertDialog fingeralert=builder.create();
        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish() is called before startActivity; the finishing activity still serves as
                // the context for the launch that follows.
                fingeralert.dismiss();
                ((Activity)context).finish();
                Intent intent=new Intent(context,LandingScreen.class);
                intent.putExtra("login","no");
                // Clears any activities above an existing LandingScreen in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        // The cast requires an Activity context; nothing is shown if that activity is finishing.
        if(!((Activity)context).isFinishing()){
            fingeralert.show();
        }
    }



}
