/*
 * Holds app-wide settings and flags as public static fields, so any class can read or change them
 * and values last for the whole process rather than per screen.
 */
package com.braleria.properties.unregistered;

import android.content.SharedPreferences;

public class BaseClass {

    public static final int TOASTMESSAGE_SPAN = 2000;

    public static SharedPreferences sharedPreferences;
    public static boolean mActionbarEnable = true;
    public static boolean mdrawlayoutEnable = true;
    public static boolean mswipeRefreshEnable = true;


    public static boolean backkey_exit = false;
    public static int sortbySelected_Position = 0;
    public static boolean isMainActivity = false;
    public static String getclassname = "";
    public static int Featured_category_service_calls =0;
}
