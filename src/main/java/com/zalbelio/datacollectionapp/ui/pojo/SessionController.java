/*
 * Lets WebView JavaScript store a session string and read it back, with
 * SharedPreferencesInteractor doing the persistence.
 */
package com.zalbelio.datacollectionapp.ui.pojo;

import android.webkit.JavascriptInterface;

import com.zalbelio.datacollectionapp.interactors.SharedPreferencesInteractor;

public class SessionController {

    @JavascriptInterface
    public void setSession(String session) {
        SharedPreferencesInteractor.saveSession(session);
    }

    @JavascriptInterface
    public String getSession() {
        return SharedPreferencesInteractor.getSession();
    }
}
