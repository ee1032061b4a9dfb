/*
 * Adapts Retrofit's callback to BaseCallbackListener. Responses with 2xx codes go to onSuccess
 * with the parsed body, other status codes go to onError with the code and reason, and transport
 * failures go to onFailure unless the call was canceled. After detachListener, later outcomes are
 * dropped.
 */
package com.zalbelio.datacollectionapp.network.base;

import android.support.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseCallback<T> implements Callback<T> {
    private BaseCallbackListener listener;

    public BaseCallback(BaseCallbackListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Integer division keeps 200 to 299; for example, 204 counts as success, with a null body.
        if (response.code()/100 == 2) {
            if (this.listener != null) {
                listener.onSuccess(response.body());
            }
        } else {
            if (this.listener != null) {
                listener.onError(response.code(), response.message());
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        // Failures of canceled calls are ignored, so cancelling produces no error report.
        if (this.listener != null && !call.isCanceled()) {
            this.listener.onFailure(t);
        }
    }

    public void detachListener() {
        this.listener = null;
    }
}
