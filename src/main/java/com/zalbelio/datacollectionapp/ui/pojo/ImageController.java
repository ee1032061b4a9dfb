/*
 * Bridges JavaScript running in a WebView to native screens. Each method takes the
 * application-wide context, builds an explicit intent and starts an activity. One method opens
 * image uploading for a given object, and the other opens the upload status panel.
 */
package com.zalbelio.datacollectionapp.ui.pojo;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.zalbelio.datacollectionapp.DataCollectionApplication;
import com.zalbelio.datacollectionapp.ui.image_upload.ImageUploadingActivity;
import com.zalbelio.datacollectionapp.ui.image_upload.UploadMissedImagesActivity;

public class ImageController {

    /**
     * The annotation exposes this method to page scripts. Public methods without it cannot be
     * called from JavaScript.
     */
    @JavascriptInterface
    public void openImageUploadingPage(String objectId, int
            requiredImageNumber, String token) {

        Context appContext = DataCollectionApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(appContext, ImageUploadingActivity.class);

        // Starting an activity from the application context needs a new task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The object id arrives from JavaScript as a string and is parsed to a long here. A
        // non-numeric value throws NumberFormatException, and then no activity starts.
        intent.putExtra(ImageUploadingActivity.OBJECT_ID, Long.parseLong(objectId));
        intent.putExtra(ImageUploadingActivity.REQUIRED_IMAGE_NUMBER, requiredImageNumber);
        intent.putExtra(ImageUploadingActivity.TOKEN, token);

        appContext.startActivity(intent);
    }

    @JavascriptInterface
    public void openImageUploadingStatusPanel() {
        Context appContext = DataCollectionApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(appContext, UploadMissedImagesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }
}
