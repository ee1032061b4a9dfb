/*
 * Keeps app state as JSON text in one private SharedPreferences file: the last location, a session
 * string, and a map of images waiting to be sent again. Access is static, and createInstance must
 * run first because it opens the preferences and loads the resend map, which the other methods
 * read through static fields. The resend map lives in memory, and each change rewrites the whole
 * map to storage. On load, every entry is marked FAILED.
 */
package com.zalbelio.datacollectionapp.interactors;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbelio.datacollectionapp.ui.pojo.MyLocation;
import com.zalbelio.datacollectionapp.util.AppUtils;
import com.zalbelio.datacollectionapp.util.ResendImage;

import java.util.HashMap;
import java.util.UUID;

public class SharedPreferencesInteractor {

    private static SharedPreferencesInteractor instance;
    private static SharedPreferences sharedPref;
    private static String SHARED_PREF_NAME = "data_collection_app";
    private static final String LOCATION_JSON = "LOCATION_JSON";
    private static final String RESEND_IMAGES_JSON = "RESEND_IMAGES_JSON";
    private static final String AUTH_RESULT = "auth_result";
    private static final String USER_NAME = "user_name";
    /**
     * In-memory resend map keyed by upload id; it is null until createInstance loads it.
     */
    private static HashMap<UUID, ResendImage> resendImages;
    private static String SESSION_JSON = "SESSION_JSON";


    public static SharedPreferencesInteractor createInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesInteractor(context);
            // The field is still null at this point, so getResendImages parses the stored JSON
            // instead of returning the field.
            SharedPreferencesInteractor.resendImages = SharedPreferencesInteractor.getResendImages();
            // These marks change only the in-memory entries and reach storage with the next
            // saveResendImage or removeImage.
            setFailed();
        }
        return instance;
    }

    // Marks every pending upload as failed
    private static void setFailed() {
        for (ResendImage resendImage : resendImages.values()) {
            resendImage.setResendImageType(ResendImage.ResendImageType.FAILED);
        }
    }

    private SharedPreferencesInteractor(Context context) {
        sharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }


    public static String getLocation() {
        // Returns "{}" when no location has been saved.
        return sharedPref.getString(LOCATION_JSON, "{}");
    }

    public static void saveLocation(Location location) {
        MyLocation myLocation = new MyLocation();
        // A null location still stores a MyLocation, with whatever coordinates it has when unset.
        if (location != null) {
            myLocation.setLatitude(location.getLatitude());
            myLocation.setLongitude(location.getLongitude());
        }

        Gson gson = AppUtils.getGson();
        String json = gson.toJson(myLocation);
        sharedPref.edit().putString(LOCATION_JSON, json).apply();
    }

    public static void saveResendImage(UUID id, ResendImage image) {
        // A second save with the same id replaces the earlier entry.
        resendImages.put(id, image);
        saveResendImages();
    }

    public static void removeImage(UUID id) {
        // Null ids and unknown ids return without writing anything.
        if (id == null || resendImages == null || !resendImages.containsKey(id))
            return;

        resendImages.remove(id);
        saveResendImages();
    }


    /**
     * apply writes in the background, and the whole map is serialized each time, so one change
     * costs a full rewrite.
     */
    private static void saveResendImages() {
        String json = AppUtils.getGson().toJson(resendImages);
        sharedPref.edit().putString(RESEND_IMAGES_JSON, json).apply();
    }

    /**
     * Once loaded, the map kept in memory, with setFailed's marks; before that, the stored
     * RESEND_IMAGES_JSON. A plain Gson reads it, since AppUtils.getGson() is still null in
     * createInstance.
     */
    public static HashMap<UUID, ResendImage> getResendImages() {
        if (resendImages != null)
            return resendImages;
        // With nothing stored, "{}" parses to an empty map.
        String json = sharedPref.getString(RESEND_IMAGES_JSON, "{}");
        return new Gson().fromJson(json, new TypeToken<HashMap<UUID, ResendImage>>() {}.getType());
    }

    public static void saveSession(String session) {
        sharedPref.edit().putString(SESSION_JSON, session).apply();
    }

    public static String getSession() {
        // Returns "{}" when no session has been saved.
        return sharedPref.getString(SESSION_JSON, "{}");
    }

    public static String getUrl() {
        return "http://portal.example";
    }


}
