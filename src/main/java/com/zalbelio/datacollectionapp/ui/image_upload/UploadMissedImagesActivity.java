/*
 * Lists the images recorded in shared preferences whose resend state is FAILED. onCreate reads the
 * stored ResendImage map keyed by UUID, keeps only the FAILED entries and gives them to
 * FailedImageListAdapter in a vertical list. The list is built once per onCreate, so entries
 * stored later appear only when the screen is created again.
 */
package com.zalbelio.datacollectionapp.ui.image_upload;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zalbelio.datacollectionapp.R;
import com.zalbelio.datacollectionapp.interactors.SharedPreferencesInteractor;
import com.zalbelio.datacollectionapp.ui.base.BaseActivity;
import com.zalbelio.datacollectionapp.ui.image_upload.adapters.FailedImageListAdapter;
import com.zalbelio.datacollectionapp.util.ResendImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class UploadMissedImagesActivity extends BaseActivity {

    @BindView(R.id.imagesRecyclerView)
    RecyclerView imagesRecyclerView;
    private FailedImageListAdapter imagesAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imagesRecyclerView is used right after super.onCreate, so the binding must already be
        // done.
        imagesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        imagesAdapter = new FailedImageListAdapter(getResendFailedImages(), this);
        imagesRecyclerView.setAdapter(imagesAdapter);
    }

    @NonNull
    private List<ResendImage> getResendFailedImages() {
        // HashMap values come in no defined order, so the rows have no fixed order. An empty map
        // gives an empty list.
        HashMap<UUID, ResendImage> resendFailedImages = SharedPreferencesInteractor.getResendImages();
        List<ResendImage> failedImages = new ArrayList<>();
        for (ResendImage failedImage : resendFailedImages.values()) {
            if (failedImage.getResendImageType() == ResendImage.ResendImageType.FAILED)
                failedImages.add(failedImage);
        }
        return failedImages;
    }

    @Override
    protected String setTAG() {
        // The tag is the class's fully qualified name.
        return this.getClass().getName();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_upload_images;
    }
}
