/*
 * Gives WebView JavaScript read-only access to the location string kept by
 * SharedPreferencesInteractor.
 */
package com.zalbelio.datacollectionapp.ui.pojo;

import android.webkit.JavascriptInterface;

import com.zalbelio.datacollectionapp.interactors.SharedPreferencesInteractor;

public class UserLocation {

    @JavascriptInterface
    public String getUserLocation() {
        return SharedPreferencesInteractor.getLocation();
    }
}
