/*
 * Tracks one image upload in shared preferences, keyed by the upload's UUID. Construction saves a
 * PENDING ResendImage, success removes that record, and any error or failure rewrites it as
 * FAILED. Records left behind therefore mark uploads that did not complete.
 */
package com.zalbelio.datacollectionapp.util;

import android.content.Context;
import android.util.Log;

import com.zalbelio.datacollectionapp.interactors.SharedPreferencesInteractor;
import com.zalbelio.datacollectionapp.network.base.BaseCallbackListener;

import java.io.File;
import java.util.UUID;

public class ImageUploadListener implements BaseCallbackListener {

    private ResendImage resendImage;
    private static String tag = "Image";
    private File image;
    private long objectId;
    private UUID uuid;
    private Context context;

    public ImageUploadListener(File image, UUID uuid, long objectId, Context context) {
        this.image = image;
        this.objectId = objectId;
        this.uuid = uuid;
        this.context = context;
        // The record is written before any callback can run, so it exists as PENDING even if no
        // callback ever arrives.
        resendImage = new ResendImage(image.getAbsolutePath(), objectId, uuid);
        SharedPreferencesInteractor.saveResendImage(uuid, resendImage);
    }

    @Override
    public void onSuccess(Object obj) {
        Log.d(tag, "surati aitvirta //// poi id = " + objectId);
        Log.d(tag, "" + image.getAbsolutePath());

        SharedPreferencesInteractor.removeImage(uuid);
    }

    @Override
    public void onError(int statusCode, String errorMessage) {
        messageUploadFailed();

    }


    private void messageUploadFailed() {
        Log.d(tag, "surati aitvirta //// poi id = " + objectId);
        Log.d(tag, "" + image.getAbsolutePath());
        resendImage.setResendImageType(ResendImage.ResendImageType.FAILED);
        SharedPreferencesInteractor.saveResendImage(uuid, resendImage);
    }


    @Override
    public void onFailure(Throwable t) {
        messageUploadFailed();
    }
}
