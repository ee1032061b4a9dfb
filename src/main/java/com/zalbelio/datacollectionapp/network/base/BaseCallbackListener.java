/*
 * Receives one outcome per request: the parsed body, an HTTP error with its code and message, or a
 * thrown failure.
 */
package com.zalbelio.datacollectionapp.network.base;

public interface BaseCallbackListener<T> {
    void onSuccess(T response);

    void onError(int errorCode, String errorMessage);

    void onFailure(Throwable t);
}
