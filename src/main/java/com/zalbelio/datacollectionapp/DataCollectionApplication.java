/*
 * Creates the preference and utility singletons when the process starts, then keeps itself in a
 * static field so code without a Context can reach the application.
 */
package com.zalbelio.datacollectionapp;

import android.app.Application;

import com.zalbelio.datacollectionapp.interactors.SharedPreferencesInteractor;
import com.zalbelio.datacollectionapp.util.AppUtils;

public class DataCollectionApplication extends Application {

    private static DataCollectionApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferencesInteractor.createInstance(this);
        AppUtils.createInstance(this);
        sInstance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static DataCollectionApplication getInstance() {
        return sInstance;
    }

}
