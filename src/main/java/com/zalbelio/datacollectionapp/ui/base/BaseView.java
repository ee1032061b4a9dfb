/*
 * View contract that can be told about an error message.
 */
package com.zalbelio.datacollectionapp.ui.base;

public interface BaseView {
    void onError(String message);
}
