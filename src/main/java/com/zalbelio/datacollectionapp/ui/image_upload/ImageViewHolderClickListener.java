/*
 * Events an image row reports to its host: a tap on a slot with its position, a delete request and
 * the upload button.
 */
package com.zalbelio.datacollectionapp.ui.image_upload;

import com.zalbelio.datacollectionapp.ui.pojo.NaprImage;

public interface ImageViewHolderClickListener {
    void onImageClicked(int pos, NaprImage naprImage);

    void onUploadClicked();

    void onDeleteImageClicked(NaprImage naprImage);
}
