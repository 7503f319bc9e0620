/*
 * Shows a platform AlertDialog whose Proceed button opens RenewalUpdateProfileActivity only while
 * ContractScreenActivity.renewalBool is set, then clears that flag; Cancel just closes. The
 * message is split at '@' into title and body as in DialogClass, with a fixed title when no '@' is
 * present.
 */
package com.braleria.properties.unregistered;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.braleria.properties.ContractScreenActivity;
import com.braleria.properties.payments.RenewalUpdateProfileActivity;

public abstract class DialogRenewalClass implements DialogInterface.OnClickListener {

    public static String setmessage="";

    /*Renewal Class*/
    public static void createDAlertDialog(final Context context, String set_message, boolean cancelable){
        DialogRenewalClass.setmessage=set_message;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(DialogRenewalClass.setmessage.contains("@")) {
            String s1[] = DialogRenewalClass.setmessage.split("@", -1);
            builder.setTitle(s1[0]);
            builder.setMessage(s1[1]);
        }
        else{
            builder.setTitle("wasl Properties");
            builder.setMessage(DialogRenewalClass.setmessage);
        }
        builder.setCancelable(cancelable);
        builder.setPositiveButton("Proceed",new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // The flag is cleared after the launch, so later Proceed taps do nothing until
                // other code sets it again.
                if(ContractScreenActivity.renewalBool) {
                    Intent intent = new Intent(context, RenewalUpdateProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    ContractScreenActivity.renewalBool=false;
                }

            }
        });
        // Empty handler: AlertDialog buttons close the dialog on their own, so Cancel only
        // dismisses.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Requires an Activity context; builder.show() creates and shows the dialog in one step.
        if(!((Activity)context).isFinishing()){
            builder.show();
        }


    }
}
