/*
 * Wraps the photo list and delete endpoints so that callers pass a bare token and a listener. Each
 * call enqueues asynchronously, and BaseCallback routes the outcome to the listener. Also builds
 * the Authorization header value and image URLs.
 */
package com.zalbelio.datacollectionapp.network;

import android.util.Log;

import com.zalbelio.datacollectionapp.network.base.BaseApi;
import com.zalbelio.datacollectionapp.network.base.BaseCallback;
import com.zalbelio.datacollectionapp.network.base.BaseCallbackListener;

import java.util.List;

import okhttp3.ResponseBody;

public class NetworkCalls {


    public static void getImagesByObjectId(String token, long objectId, BaseCallbackListener<List<Long>> callbackListener) {
        BaseApi.Factory.getInstance()
                .getPhotosByObjectId(objectId, getToken(token))
                .enqueue(new BaseCallback<List<Long>>(callbackListener));
    }

    public static void deleteImage(String token, long photoId, BaseCallbackListener<ResponseBody> callbackListener) {
        BaseApi.Factory.getInstance()
                .deletePhoto(photoId, getToken(token))
                .enqueue(new BaseCallback<ResponseBody>(callbackListener));
    }

    public static String getToken(String token) {
        // For example, "abc" becomes "Bearer abc", and a null token becomes "Bearer null".
        return "Bearer " + token;
    }

    public static String getImageUrl(Long imageId) {
        // BASE_URL ends with a slash in its default, so image id 7 yields BASE_URL followed by
        // photos/7.
        return BaseApi.BASE_URL  + "photos/" + imageId;
    }

    /**
     * Raw-typed listener: subclasses supply only onSuccess, and errors and failures are just
     * logged.
     */
    public static abstract class CustomBaseCallbackListener implements BaseCallbackListener {
        @Override
        public void onError(int errorCode, String errorMessage) {
            Log.d("Response", "Error - errorCode: " + errorCode + "; errorMessage: " + errorMessage);
        }

        @Override
        public void onFailure(Throwable t) {
            Log.d("Response", "Fail - " + t.getMessage());
        }
    }

}
