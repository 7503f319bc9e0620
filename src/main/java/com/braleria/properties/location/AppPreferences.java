/*
 * Keeps app settings in one private SharedPreferences file, named by the app_name string resource,
 * behind a single instance created lazily on first use. Callers get that instance from
 * getAppPreferences and then read or write typed values by key; the public string fields hold key
 * names plus the YES and NO values callers can store. Most writes use apply, which updates memory
 * at once and saves to disk in the background, while putLong uses commit and waits for the write.
 * putArray and putStringList store lists in different layouts under their key.
 */
package com.braleria.properties.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.braleria.properties.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppPreferences {


    /**
     * Cached instance shared by all callers; stays null until the first getAppPreferences call.
     */
    private static AppPreferences appPreferences;

    private SharedPreferences sharedPreferences;
    private Context applicationContext;

    public String ISLOGGEDIN = "ISLOGGEDIN";
    public String ISHTACOACHDISPLAYED = "ISHTACOACHDISPLAYED";
    public String ISREGISTERNOTIFICATIONCALLED = "ISREGISTERNOTIFICATIONCALLED";
    public String YES = "YES";
    public String NO = "NO";
    public String ISNOTIFIED = "ISNOTIFIED";

    public String ISLANGUAGESELECTED = "ISLANGUAGESELECTED";
    public String SELECTEDLANGUAGE = "SELECTEDLANGUAGE";
    public String ISFIRSTRUN = "ISFIRSTRUN";
    public String ACCESSTOKEN = "ACCESSTOKEN";
    public String CHECKSKIP = "CHECKSKIP";
    public String UPDATEPROFILESCREEN = "UPDATEPROFILESCREEN";
    public String SEGMENTNAME = "SEGMENTNAME";
    public String USERNAME = "USERNAME";
    public String EMAIL = "EMAIL";
    public String IAMA = "IAMA";
    public String IAMA_ID = "IAMA_ID";
    public String MOBILENO = "MOBILENO";
    public String USER_PROFILE_PIC = "USER_PROFILE_PIC";

    public String SHOWSIGNUP = "SHOWSIGNUP";
    public String ISBACK = "ISBACK";

    /**
     * MODE_PRIVATE keeps the file readable only by this app; the file name comes from a resource,
     * so renaming app_name points at a different, empty store.
     */
    private AppPreferences(Context applicationContext) {

        this.applicationContext = applicationContext;
        this.sharedPreferences = this.applicationContext.getSharedPreferences(this.applicationContext.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Only the context from the first call is kept; later calls return the cached instance and
     * ignore their argument.
     */
    public static AppPreferences getAppPreferences(Context applicationContext) {

        if (appPreferences != null) {

            return appPreferences;
        } else {

            appPreferences = new AppPreferences(applicationContext);
            return appPreferences;
        }
    }

    /**
     * Removes every key in the file, including login and language flags; apply means the disk
     * write may finish after this returns.
     */
    public void clearData() {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public Boolean getBoolean(String key, boolean value) {

        return sharedPreferences.getBoolean(key, value);
    }

    public int getInt(String key, int value) {

        return sharedPreferences.getInt(key, value);
    }

    public long getLong(String key, long value) {

        return sharedPreferences.getLong(key, value);
    }

    public String getString(String key, String value) {

        return sharedPreferences.getString(key, value);
    }

    /**
     * An absent key yields an empty list; order follows the stored set, so it need not match the
     * order passed to putStringList.
     */
    public List<String> getStringList(String key) {
        Set<String> stringSet = sharedPreferences.getStringSet(key, new HashSet<String>());
        List<String> stringList = new ArrayList<>();
        stringList.addAll(stringSet);
        return stringList;
    }

    /**
     * Writes the count under the key itself and each item under key plus index, e.g. key "X" with
     * ["a","b"] gives X=2, X0="a", X1="b"; a shorter later list leaves the old higher-index
     * entries in place.
     */
    public void putArray(String key, ArrayList<String> items) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, items.size());
        for (int i = 0; i < items.size(); i++) {

            editor.putString(key + i, items.get(i));
        }
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        // commit blocks until the value is written, unlike the other setters.
        sharedPreferences.edit().putLong(key, value).commit();
    }

    public void putString(String key, String value) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putStringList(String key, List<String> items) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Copying into a HashSet drops duplicates and the original order.
        Set<String> set = new HashSet<>();
        set.addAll(items);
        editor.putStringSet(key, set);
        editor.apply();
    }

    public void remove(String key) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
