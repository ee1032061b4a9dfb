/*
 * Connects the image-upload presenter to the photo endpoints: it lists the image ids stored for an
 * object, uploads one file, and deletes one image. Listing and deleting go through NetworkCalls,
 * with anonymous listeners that pass results or error messages back to the presenter. Uploading
 * builds its multipart request here, and the outcome of the sent request goes to an
 * ImageUploadListener rather than to the presenter. Requests are enqueued, so presenter callbacks
 * arrive after these methods have returned.
 */
package com.zalbelio.datacollectionapp.interactors;

import android.content.Context;

import com.zalbelio.datacollectionapp.network.NetworkCalls;
import com.zalbelio.datacollectionapp.network.base.BaseApi;
import com.zalbelio.datacollectionapp.network.base.BaseCallback;
import com.zalbelio.datacollectionapp.network.base.BaseCallbackListener;
import com.zalbelio.datacollectionapp.ui.image_upload.ImageUploadingPresenter;
import com.zalbelio.datacollectionapp.util.AppUtils;
import com.zalbelio.datacollectionapp.util.ImageUploadListener;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ObjectImagesInteractor {

    /**
     * Set once in the constructor; it receives results and errors from listing and deleting, and
     * setup errors from uploading.
     */
    ImageUploadingPresenter imageUploadingPresenter;

    public ObjectImagesInteractor(ImageUploadingPresenter imageUploadingPresenter) {
        this.imageUploadingPresenter = imageUploadingPresenter;
    }

    /**
     * HTTP error codes and network failures both reach the presenter as an error message.
     */
    public void getUploadedImages(String token, long objectId) {
        // The bare token is passed on, and NetworkCalls adds the Bearer prefix.
        NetworkCalls.getImagesByObjectId(token, objectId, new BaseCallbackListener<List<Long>>() {
            @Override
            public void onSuccess(List<Long> response) {
                imageUploadingPresenter.onRetrieveImages(response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                imageUploadingPresenter.onError(errorMessage);
            }

            @Override
            public void onFailure(Throwable t) {
                // Throwable.getMessage may return null, so the presenter can receive a null
                // message.
                imageUploadingPresenter.onError(t.getMessage());
            }
        });
    }

    /**
     * Sends the file as a multipart POST with its MD5 hash and object id as text parts. If hashing
     * or reading the file throws, nothing is sent and the presenter is given the error.
     */
    public void uploadImage(File file, long objectId, String token, Context context) {
        try {
            // The MD5 is computed by reading the whole file before anything is sent; a read or
            // hashing failure jumps to the catch below.
            RequestBody hash = RequestBody.create(MediaType.parse("text/plain"), AppUtils.MD5(file));
            RequestBody objectID = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(objectId));
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            // The form field is named FILE and carries the file's own name, so the server sees the
            // local file name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("FILE", file.getName(), requestFile);

            // A new random UUID is created for every call and handed to the listener together with
            // the file, object id and context.
            BaseApi.Factory.getInstance()
                    .uploadImage(objectID, hash, body, NetworkCalls.getToken(token))
                    .enqueue(new BaseCallback<>(new ImageUploadListener(file, UUID.randomUUID(), objectId, context)));

        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            imageUploadingPresenter.onError(e.getMessage());
        }
    }

    public void deleteImage(String token, long imageId) {
        NetworkCalls.deleteImage(token, imageId, new BaseCallbackListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                // The captured imageId is returned with the response, because the response body
                // alone does not say which image was removed.
                imageUploadingPresenter.onImageDeleted(response, imageId);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                imageUploadingPresenter.onError(errorMessage);
            }

            @Override
            public void onFailure(Throwable t) {
                imageUploadingPresenter.onError(t.getMessage());
            }
        });
    }
}
