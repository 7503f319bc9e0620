/*
 * Declares a broadcast receiver whose onReceive ignores its context and intent, so a delivered
 * broadcast has no effect.
 */
package com.braleria.properties.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**Receives broadcast message on boot completion*/
public class BootCompleteReceiver extends BroadcastReceiver
{
  @Override
      public void onReceive(Context context, Intent intent){
    }
}
