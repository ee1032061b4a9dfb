/*
 * Launch screen. It loads the portal URL stored in SharedPreferencesInteractor into a WebView and
 * exposes three bridge objects to the page's JavaScript under their simple class names. It then
 * asks for location, camera and storage permissions. GPS updates start at once if fine location is
 * already granted, or later when a permission result passes PermissionController.checkResults.
 * Each fix is written through SharedPreferencesInteractor.saveLocation.
 */
package com.zalbelio.datacollectionapp.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;

import com.zalbelio.datacollectionapp.R;
import com.zalbelio.datacollectionapp.interactors.SharedPreferencesInteractor;
import com.zalbelio.datacollectionapp.ui.base.BaseActivity;
import com.zalbelio.datacollectionapp.ui.pojo.ImageController;
import com.zalbelio.datacollectionapp.ui.pojo.SessionController;
import com.zalbelio.datacollectionapp.ui.pojo.UserLocation;
import com.zalbelio.datacollectionapp.util.PermissionController;

import java.util.Arrays;
import java.util.List;

/**
 * Launcher: the portal page in a WebView, with the app's JavaScript bridge. Once the permissions
 * are granted, device locations are saved for the page.
 */
public class MainActivity extends BaseActivity {
    /**
     * These are the permissions asked for at launch; of them, only fine location decides whether
     * location updates start.
     */
    private static final List<String> PERMISSIONS = Arrays.asList(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Each object is visible to the page under its simple class name, e.g. ImageController, so
        // renaming one of these classes changes the name the page must call.
        webView.addJavascriptInterface(new ImageController(), ImageController.class.getSimpleName());
        webView.addJavascriptInterface(new SessionController(), SessionController.class.getSimpleName());
        webView.addJavascriptInterface(new UserLocation(), UserLocation.class.getSimpleName());
        // The bridges are added before loadUrl, because a WebView exposes added interfaces only
        // from the next page load on.
        webView.loadUrl(SharedPreferencesInteractor.getUrl());

        PermissionController.requestAllPermissions(this, PERMISSIONS);
        // The permission request answers later, in onRequestPermissionsResult, so a permission
        // granted earlier is checked here and updates start now.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            startLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionController.checkResults(grantResults))
            startLocationUpdates();
    }

    /**
     * Both callers reach this only after a check that fine location is granted, so the lint
     * warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // A minimum time and distance of 0 means every GPS fix is delivered, however close in time
        // or place to the last one.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                SharedPreferencesInteractor.saveLocation(location);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected String setTAG() {
        // The log tag is the fully qualified class name.
        return this.getClass().getName();
    }
}
