/*
 * Robolectric tests start MainActivity and check the WebView it sets up: JavaScript is on, it
 * loads the URL from SharedPreferencesInteractor, and it registers three JavaScript bridge
 * objects. The two location tests call onRequestPermissionsResult by hand, feed a simulated GPS
 * fix, then drain the main looper before reading the UserLocation bridge. The other tests use
 * SessionController and ImageController on their own, with no activity. Session state is checked
 * again after AppTest's restartApp.
 */
package com.zalbelio.datacollectionapp.ui.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import com.zalbelio.datacollectionapp.AppTest;
import com.zalbelio.datacollectionapp.R;
import com.zalbelio.datacollectionapp.interactors.SharedPreferencesInteractor;
import com.zalbelio.datacollectionapp.ui.image_upload.ImageUploadingActivity;
import com.zalbelio.datacollectionapp.ui.pojo.ImageController;
import com.zalbelio.datacollectionapp.ui.pojo.SessionController;
import com.zalbelio.datacollectionapp.ui.pojo.UserLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Looks up the object registered on the activity's WebView under this JavaScript name, through
     * its Robolectric shadow; a name with nothing registered gives null.
     */
    private static Object bridge(MainActivity activity, String name) {
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        return webView.getJavascriptInterface(name);
    }

    /**
     * A fixed GPS fix; its two coordinates are the ones expected in the JSON at the end of the
     * first test.
     */
    private static Location gpsLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(41.7151);
        location.setLongitude(44.8271);
        return location;
    }

    @Test
    public void launcherShowsThePortalAndSavesLocationsOnceGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent from the app's manifest makes the test fail if another
        // activity becomes the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(SharedPreferencesInteractor.getUrl(), shadowOf(webView).getLastLoadedUrl());
        UserLocation userLocation = (UserLocation) bridge(activity, "UserLocation");
        assertTrue(bridge(activity, "ImageController") instanceof ImageController);
        assertTrue(bridge(activity, "SessionController") instanceof SessionController);
        // Setup must already have asked for at least one permission, before any result is
        // delivered.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
        // Before any permission result or fix, the bridge reports an empty JSON object.
        assertEquals("{}", userLocation.getUserLocation());

        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
        // Granting in the shadow application first means permission checks made during the
        // callback below see these as granted. Robolectric does not answer the request by itself,
        // so the result is delivered by hand.
        shadowOf(app).grantPermissions(permissions);
        activity.onRequestPermissionsResult(8, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(gpsLocation());
        // Runs the tasks waiting on the main looper, so any location update posted there is
        // handled before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"latitude\":41.7151,\"longitude\":44.8271}", userLocation.getUserLocation());
    }

    @Test
    public void locationsAreNotSavedWhilePermissionIsDenied() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the callback reports a denial. The shadow application never grants the permission,
        // so the later fix must leave the stored location empty.
        activity.onRequestPermissionsResult(8, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf((LocationManager) activity.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(gpsLocation());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{}", ((UserLocation) bridge(activity, "UserLocation")).getUserLocation());
    }

    @Test
    public void sessionIsKeptAcrossRestart() throws Exception {
        SessionController sessionController = new SessionController();
        assertEquals("{}", sessionController.getSession());
        sessionController.setSession("{\"user\":7}");
        // The value is read back through the same instance after the restart, and the stored JSON
        // string is expected unchanged.
        restartApp();
        assertEquals("{\"user\":7}", sessionController.getSession());
    }

    @Test
    public void openImageUploadingPageStartsTheScreenWithItsExtras() {
        // The object id goes in as the string "5" but is expected as the long extra 5. The
        // activity is started from the application, so it is read from the application's shadow.
        new ImageController().openImageUploadingPage("5", 3, "t");

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageUploadingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5L, intent.getLongExtra(ImageUploadingActivity.OBJECT_ID, 0));
        assertEquals(3, intent.getIntExtra(ImageUploadingActivity.REQUIRED_IMAGE_NUMBER, 0));
        assertEquals("t", intent.getStringExtra(ImageUploadingActivity.TOKEN));
    }
}
