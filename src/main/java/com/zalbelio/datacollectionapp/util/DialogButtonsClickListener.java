/*
 * Callback for the two buttons of a yes/no confirmation dialog.
 */
package com.zalbelio.datacollectionapp.util;

public interface DialogButtonsClickListener {
    void onYesClicked();
    void onNoClicked();
}
