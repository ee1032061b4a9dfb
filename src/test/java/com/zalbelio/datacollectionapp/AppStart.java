package com.zalbelio.datacollectionapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.zalbelio.datacollectionapp.network.base.BaseApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android does from the manifest (the Application, then the
 * launcher activity) and prints what the launcher shows. Not part of the test suite: the README's
 * start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));

        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher: " + activity.getClass().getName());
        System.out.println("Portal page loaded: " + webView.getLastLoadedUrl());
        for (String name : new String[]{"ImageController", "SessionController", "UserLocation"})
            System.out.println("Bridge " + name + ": " + webView.getJavascriptInterface(name).getClass().getName());
        System.out.println("Photo server: " + BaseApi.BASE_URL);
    }
}
