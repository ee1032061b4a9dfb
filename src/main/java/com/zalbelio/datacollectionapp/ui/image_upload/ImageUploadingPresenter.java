/*
 * Operations the upload screen's presenter offers: uploading a picked file, deleting a slot's
 * image, and receiving the result of a delete and the list of image ids already stored for the
 * object.
 */
package com.zalbelio.datacollectionapp.ui.image_upload;

import com.zalbelio.datacollectionapp.ui.base.BasePresenter;
import com.zalbelio.datacollectionapp.ui.pojo.NaprImage;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

public interface ImageUploadingPresenter extends BasePresenter {
    void uploadImage(File file);

    void deleteImage(NaprImage naprImage);

    void onImageDeleted(ResponseBody object, long fileId);

    void onRetrieveImages(List<Long> list);
}
