/*
 * Groups Android runtime permission names into lists keyed by the PermissionsLists enum, then
 * checks or requests a chosen list for an activity. The static block first fills allPermissionsMap
 * with short keys and then builds permissionsListMap through the list builders, which look those
 * keys up. checkForPermissions only reports whether every permission in a list is granted;
 * checkAndAskForPermissions also asks for the missing ones with PERMISSIONS_REQ_CODE, and the
 * user's answer arrives later in the activity's onRequestPermissionsResult callback. Below API 23
 * both return true without checking anything.
 */
package com.braleria.properties.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.braleria.properties.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Permissions {

    /**
     * Request code passed to requestPermissions; the activity's result callback must compare
     * against it to recognise this request.
     */
    public static final int PERMISSIONS_REQ_CODE = 0XEC;
    /**
     * Short key to platform permission name; the builders read from it, and a key missing here
     * would put null into a list.
     */
    public static HashMap<String, String> allPermissionsMap = new HashMap<>();
    /**
     * Every enum value is given a list in the static block, so lookups in the check methods find a
     * non-null list.
     */
    public static HashMap<PermissionsLists, ArrayList<String>> permissionsListMap;

    static
    {
        allPermissionsMap.put("readphonestate", Manifest.permission.READ_PHONE_STATE);
        allPermissionsMap.put("callphone", Manifest.permission.CALL_PHONE);
        allPermissionsMap.put("camera", Manifest.permission.CAMERA);
        allPermissionsMap.put("readexternalstorage", Manifest.permission.READ_EXTERNAL_STORAGE);
        allPermissionsMap.put("writeexternalstorage", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allPermissionsMap.put("accessfinelocation", Manifest.permission.ACCESS_FINE_LOCATION);
        allPermissionsMap.put("acesscrosslocation", Manifest.permission.ACCESS_COARSE_LOCATION);
        allPermissionsMap.put("readcontacts", Manifest.permission.READ_CONTACTS);

        // Built only after allPermissionsMap is filled, because each builder reads that map;
        // reversing the two steps would fill the lists with nulls.
        permissionsListMap = new HashMap<>();

        permissionsListMap.put(PermissionsLists.Location, locationPermissionsList());
        permissionsListMap.put(PermissionsLists.PhoneCall, callPermissionsList());
        permissionsListMap.put(PermissionsLists.Camera, cameraPermissionsList());

       permissionsListMap.put(PermissionsLists.All, allPermissionsList());
        permissionsListMap.put(PermissionsLists.CAM, cameraPermissionsList());
        permissionsListMap.put(PermissionsLists.RWVIEW, readwritePermissionsList());
    }

    /**
     * Returns a fresh copy, so callers can change it without touching other lists.
     */
    public static ArrayList<String> CameraPermissionsList() {
        ArrayList<String> cameraList = new ArrayList<>();
        cameraList.addAll(cameraPermissionsList());
        return cameraList;
    }

    /**
     * Six entries in order: two location, one call, three camera-related; read contacts and read
     * phone state are not included.
     */
    public static ArrayList<String> allPermissionsList() {
        ArrayList<String> allList = new ArrayList<>();
        allList.addAll(locationPermissionsList());
        allList.addAll(callPermissionsList());
        allList.addAll(cameraPermissionsList());
        return allList;
    }

    private static ArrayList<String> callPermissionsList() {
        ArrayList<String> callPermissions = new ArrayList<String>();
        callPermissions.add(allPermissionsMap.get("callphone"));
        return callPermissions;
    }

    public static ArrayList<String> cameraPermissionsList() {
        ArrayList<String> cameraPermissions = new ArrayList<String>();
        cameraPermissions.add(allPermissionsMap.get("readexternalstorage"));
        cameraPermissions.add(allPermissionsMap.get("writeexternalstorage"));
        cameraPermissions.add(allPermissionsMap.get("camera"));
        return cameraPermissions;
    }

    public static boolean checkForPermissions( Activity activity, PermissionsLists permissionList){

        boolean hasAllPermission = true;

        // Before API 23 permissions are granted at install time, so there is nothing to check at
        // run time.
        if(Build.VERSION.SDK_INT < 23) return  hasAllPermission;

        ArrayList<String> needPermissions = new ArrayList<>();
        ArrayList<String> arrayList = permissionsListMap.get(permissionList);

        // Example: Location with fine granted and coarse denied returns false, with only coarse
        // collected as missing.
        for ( String permission : arrayList){

            if( ContextCompat.checkSelfPermission( activity, permission) != PackageManager.PERMISSION_GRANTED){
                hasAllPermission = false;
                needPermissions.add( permission);
            }

        }
        return  hasAllPermission;
    }


    public static boolean checkAndAskForPermissions( Activity activity, PermissionsLists permissionList){

        boolean hasAllPermission = true;

        // Same early return as checkForPermissions: no dialog is shown on these versions.
        if(Build.VERSION.SDK_INT < 23) return  hasAllPermission;

        ArrayList<String> needPermissions = new ArrayList<>();
        ArrayList<String> arrayList = permissionsListMap.get(permissionList);

        for ( String permission : arrayList){

            if( ContextCompat.checkSelfPermission( activity, permission) != PackageManager.PERMISSION_GRANTED){
                hasAllPermission = false;
                needPermissions.add( permission);
            }

        }
        // Only the missing permissions are requested, and the request is asynchronous, so the
        // returned value reflects the state before the user answers.
        if( !hasAllPermission) {
            String[] stringArray = needPermissions.toArray(new String[needPermissions.size()]);
            ActivityCompat.requestPermissions(activity, stringArray, PERMISSIONS_REQ_CODE);
        }

        return  hasAllPermission;
    }

    /**
     * Fine and coarse location; the "acesscrosslocation" key must be spelled exactly as it is in
     * the static block.
     */
    public static ArrayList<String> locationPermissionsList() {
        ArrayList<String> locationPermissions = new ArrayList<String>();
        locationPermissions.add(allPermissionsMap.get("accessfinelocation"));
        locationPermissions.add(allPermissionsMap.get("acesscrosslocation"));
        return locationPermissions;
    }

    public static ArrayList<String> readContactsPermissionsList() {
        ArrayList<String> readContactsPermissions = new ArrayList<String>();
        readContactsPermissions.add(allPermissionsMap.get("readcontacts"));
        return readContactsPermissions;
    }

    /**
     * Storage read and write only, used for RWVIEW.
     */
    public static ArrayList<String> readwritePermissionsList() {
        ArrayList<String> readwritePermissions = new ArrayList<String>();
        readwritePermissions.add(allPermissionsMap.get("readexternalstorage"));
        readwritePermissions.add(allPermissionsMap.get("writeexternalstorage"));
       return readwritePermissions;
    }

    /**
     * Camera and CAM map to equal lists built by cameraPermissionsList.
     */
    public enum PermissionsLists {
        Camera, All, PhoneCall, Location, CAM, RWVIEW
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its single button, which opens
     * this app's details screen in system settings.
     */
    private void showPermissionsDialog(final Context context){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Required permissions are disabled");
        builder.setMessage("Please enable all required permissions");
        builder.setCancelable( false);
        builder.setPositiveButton( context.getString( R.string.permissions_opensettings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which) {
                dialog.dismiss();

                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    // The package name is fixed here, so it must match the installed application
                    // id for the details screen to open.
                    intent.setData(Uri.parse("package:com.braleria.properties"));
                    context.startActivity(intent);

                }catch( Exception exception){
                    exception.printStackTrace();

                    // If the details screen cannot be started, falls back to the general list of
                    // installed apps.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    context.startActivity(intent );
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
