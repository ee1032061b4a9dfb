/*
 * Presenter contract with a creation hook and an error callback that takes a message.
 */
package com.zalbelio.datacollectionapp.ui.base;

public interface BasePresenter {
    void onCreate();
    void onError(String message);
}
