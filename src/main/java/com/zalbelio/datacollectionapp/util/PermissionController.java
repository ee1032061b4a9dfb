/*
 * Requests runtime permissions only for those the app does not yet hold. requestAllPermissions
 * checks each permission, then requests the rest together under one request code. checkResults
 * lets the caller judge the answer delivered to the permissions callback.
 */
package com.zalbelio.datacollectionapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionController {
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 2;
    private static final int MY_PERMISSIONS_REQUEST_CALENDAR = 3;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_CONTACTS = 4;
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 6;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 7;
    private static final int MY_PERMISSIONS_REQUEST_ALL = 8;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    private static boolean permissionGranted(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == GRANTED;
    }

    public static void requestAllPermissions(Activity activity, List<String> permissions) {
        String[] filtered = filterPermission(permissions, activity);

        // Skipping an empty request avoids a prompt when everything is already granted. For
        // example, if location is granted and camera is not, only camera is requested.
        if (filtered.length != 0) {
            ActivityCompat.requestPermissions(activity, filtered, MY_PERMISSIONS_REQUEST_ALL);
        }
    }

    private static String[] filterPermission(List<String> permissions, Activity activity) {
        List<String> filteredList = new ArrayList<>();
        for (String permission : permissions) {
            if (!permissionGranted(permission, activity)) {
                filteredList.add(permission);
            }
        }
        return filteredList.toArray(new String[filteredList.size()]);

    }

    /**
     * Returns true only if every result is granted. An empty array also yields true, which can
     * happen when a request is interrupted.
     */
    public static boolean checkResults(int[] grantResults) {
        for (int result : grantResults) if (result != GRANTED) return false;
        return true;
    }
}
