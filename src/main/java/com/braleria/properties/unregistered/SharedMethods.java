/*
 * Static helpers shared across screens: recursive walks that set text direction and gravity on
 * every widget under a layout root, a builder for a kxml2 header element filled from the
 * LOGINPREFERENCES store, navigation back to a login or landing screen, keyboard hiding and
 * one-button alert dialogs. Each layout walk recurses into a child ViewGroup before styling that
 * child, so nested layouts at any depth are covered. No state is kept between calls; the methods
 * work only on their arguments and the preferences they open.
 */
package com.braleria.properties.unregistered;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.braleria.properties.LandingScreen;
import com.braleria.properties.LoginScreenActivity;
import com.braleria.properties.LoginScreenActivity2;
import com.braleria.properties.R;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * The annotation only silences lint for setTextDirection, which needs API 17; it adds no runtime
 * version check.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class SharedMethods {

    /**
     * The same URI serves as the namespace of every element buildAuthHeader creates.
     */
    public static final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    public static final String SOAP_ACTION = "http://tempuri.org/";
    /**
     * Matches one or more characters, none of which is % < > ^ $ / or backslash; the four source
     * backslashes become one escaped backslash in the pattern. With matches(), "abc" passes, while
     * "a/b" and the empty string fail.
     */
    public static final String regexNotallowed="[^%<>^$/\\\\]+";
    public static final String regexNew="[\u0600-\u06ff\u0750-\u077f\ufb50-\ufdff\ufe70-\ufeffa-zA-Z0-9&%/()!.;,?:'@#+=×÷ -]*";
    public static final String regex="[\u0600-\u06ff\u0750-\u077f\ufb50-\ufdff\ufe70-\ufeffa-zA-Z0-9&.;,?:'@#+=×÷ -]*";
    public static final String regex1="[\u0600-\u06ff\u0750-\u077f\ufb50-\ufdff\ufe70-\ufeffa-zA-Z0-9 ]*";

    /**
     * Buttons stay centered in all three walks; only the other widget types change between them.
     */
    public static void applyCenter(ViewGroup root){
        for(int i = 0; i < root.getChildCount(); i++){
            if(root.getChildAt(i) instanceof ViewGroup){
                applyCenter((ViewGroup)root.getChildAt(i));
            }
            // EditText and Button are TextView subclasses, so the TextView branch must stay last
            // or it would catch them first. A Spinner is also a ViewGroup, so it is both recursed
            // into and styled.
            if(root.getChildAt(i) instanceof EditText){
                ((EditText)root.getChildAt(i)).setTextDirection(View.TEXT_DIRECTION_LTR);
                ((EditText)root.getChildAt(i)).setGravity(Gravity.CENTER);

            }else if(root.getChildAt(i) instanceof Spinner){
                ((Spinner)root.getChildAt(i)).setTextDirection(View.TEXT_DIRECTION_LTR);
                ((Spinner)root.getChildAt(i)).setGravity(Gravity.CENTER);

            }else if(root.getChildAt(i) instanceof Button){
                ((Button)root.getChildAt(i)).setGravity(Gravity.CENTER);

            }else if(root.getChildAt(i) instanceof TextView){
                ((TextView)root.getChildAt(i)).setGravity(Gravity.CENTER);
            }
        }
    }
    public static void applyLTR(ViewGroup root){
        for(int i = 0; i < root.getChildCount(); i++){
            if(root.getChildAt(i) instanceof ViewGroup){
                applyLTR((ViewGroup)root.getChildAt(i));
            }
            if(root.getChildAt(i) instanceof EditText){
                ((EditText)root.getChildAt(i)).setTextDirection(View.TEXT_DIRECTION_LTR);
                ((EditText)root.getChildAt(i)).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            }else if(root.getChildAt(i) instanceof Spinner){
                ((Spinner)root.getChildAt(i)).setTextDirection(View.TEXT_DIRECTION_LTR);
                ((Spinner)root.getChildAt(i)).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            }else if(root.getChildAt(i) instanceof Button){
                ((Button)root.getChildAt(i)).setGravity(Gravity.CENTER);

            }else if(root.getChildAt(i) instanceof TextView){
                ((TextView)root.getChildAt(i)).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }
    }

    public static void applyRTL(ViewGroup root){
        for(int i = 0; i < root.getChildCount(); i++){
            if(root.getChildAt(i) instanceof ViewGroup){
                applyRTL((ViewGroup)root.getChildAt(i));
            }
            if(root.getChildAt(i) instanceof EditText){
                ((EditText)root.getChildAt(i)).setTextDirection(View.TEXT_DIRECTION_RTL);
                ((EditText)root.getChildAt(i)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }else if(root.getChildAt(i) instanceof Spinner){
                ((Spinner)root.getChildAt(i)).setTextDirection(View.TEXT_DIRECTION_RTL);
                ((Spinner)root.getChildAt(i)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }else if(root.getChildAt(i) instanceof Button){
                ((Button)root.getChildAt(i)).setGravity(Gravity.CENTER);
            }else if(root.getChildAt(i) instanceof TextView){
                ((TextView)root.getChildAt(i)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }
    }

    /**
     * Builds Header with three children in a fixed order (Username, PartnerID, SID), each holding
     * ClsAESWithSalt.Encrypt of the stored USERNAME, TENANTNUMBER or SESSIONID value. Missing keys
     * are read as "". If Encrypt throws, the child is still added with empty text, so the header
     * always has three children.
     */
    public static Element buildAuthHeader (Context context)
    {
        String username =  "";
        String tenantNumber =  "";
        String sid =  "";

        //Loading shared prefernce values
        ObscuredSharedPreferences prefs = ObscuredSharedPreferences.getPrefs(context, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        Element h = new Element().createElement(WSDL_TARGET_NAMESPACE, "Header");

        Element un = new Element().createElement(WSDL_TARGET_NAMESPACE, "Username");
        username = "";
        try
        {
            username =ClsAESWithSalt.Encrypt(prefs.getString("USERNAME", ""));
        } catch (Exception e1)
        {
        }
        un.addChild(Node.TEXT, username);
        h.addChild(Node.ELEMENT, un);

        Element pwd = new Element().createElement(WSDL_TARGET_NAMESPACE, "PartnerID");
        tenantNumber = "";
        try {
            tenantNumber = ClsAESWithSalt.Encrypt(prefs.getString("TENANTNUMBER", ""));
        } catch (Exception e1) {
        }
        pwd.addChild(Node.TEXT, tenantNumber);
        h.addChild(Node.ELEMENT, pwd);

        Element sidElement = new Element().createElement(WSDL_TARGET_NAMESPACE, "SID");
        sid= "";
        try {
            sid = ClsAESWithSalt.Encrypt(prefs.getString("SESSIONID", ""));
        } catch (Exception e1) {
        }
        sidElement.addChild(Node.TEXT,sid);
        h.addChild(Node.ELEMENT, sidElement);

        return h;
    }

    /**
     * Both branches add FLAG_ACTIVITY_CLEAR_TOP and login=no; which screen opens depends only on
     * CommonFunction.hasMarshMellow(). The caller itself is not finished here.
     */
    public static void gotoLogin(Activity caller)
    {
        if (CommonFunction.hasMarshMellow()) {
            Intent intent = new Intent(caller, LoginScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("login","no");
            caller.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(caller, LoginScreenActivity2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("login","no");
            caller.startActivity(intent);
        }
    }


    /**
     * The dialog cannot be cancelled, so OK is the only way out.
     */
    public static void gotoLoginCommon(final Activity caller)
    {
        final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.getPrefs(caller, "LOGINPREFERENCES", Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(caller);
        builder.setMessage("Invalid Session please Login again");
        builder.setCancelable(false);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // clear() wipes every key in LOGINPREFERENCES, not only the session
                        // values.
                        prefs.edit().clear().apply();
                        Intent intent = new Intent(caller, LandingScreen.class);
                        intent.putExtra("login","no");
                        caller.startActivity(intent);
                        caller.finish();
                    }
                });
        AlertDialog alert = builder.create();
        // Showing a dialog for an activity that is finishing can fail with a window token error,
        // so the dialog is skipped in that case.
        if(!caller.isFinishing())
            alert.show();
    }


    /**
     * HIDE_NOT_ALWAYS leaves open a keyboard that was forced open. A null view or service makes
     * the call throw; the exception is printed and swallowed.
     */
    public static void hideKeyboard (Context caller, View view)
    {
        try
        {
            InputMethodManager imm = (InputMethodManager)caller.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void writeLog(String classname,Exception e,Context _context)
    {
    }

    /**
     * A null title throws from equalsIgnoreCase. The null listener means OK only dismisses the
     * dialog.
     */
    public static void showAlertDialogwithOK(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        if(!title.equalsIgnoreCase("")) {
            alertDialog.setTitle(title);
        }
        alertDialog.setMessage(message);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.msgOK), (DialogInterface.OnClickListener) null);

        alertDialog.show();
    }

    /**
     * The title is set even when empty, and OK is the only button.
     */
    public static void showAlertDialogwithOkCancel(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.msgOK), (DialogInterface.OnClickListener) null);
        alertDialog.show();
    }
}
