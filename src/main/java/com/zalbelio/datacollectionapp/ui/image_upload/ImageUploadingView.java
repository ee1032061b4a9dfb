/*
 * Calls the upload presenter makes on its screen: reading the starting parameters, showing the
 * slot list, toggling a loader, and removing a slot either by server image id or by local file.
 */
package com.zalbelio.datacollectionapp.ui.image_upload;

import android.content.Context;

import com.zalbelio.datacollectionapp.ui.base.BaseView;
import com.zalbelio.datacollectionapp.ui.pojo.NaprImage;

import java.io.File;
import java.util.List;

public interface ImageUploadingView extends BaseView {
    long getObjectId();

    String getToken();

    void setNaprImages(List<NaprImage> list);

    Context getContext();

    int getRequiredImageNumber();

    void startLoader();

    void stopLoader(long imageId);

    void deleteImageFromView(long imageId);

    void deleteImageFromView(File imagePath);
}
