/*
 * Shows a full-screen preview of one NaprImage passed in the starting intent. getStartingIntent
 * packs the image as a serializable extra. onCreate reads it back after BaseActivity has bound the
 * image view, then loads it with Glide from either a URL or a local file, depending on its type.
 */
package com.zalbelio.datacollectionapp.ui.image_pick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zalbelio.datacollectionapp.R;
import com.zalbelio.datacollectionapp.ui.base.BaseActivity;
import com.zalbelio.datacollectionapp.ui.pojo.NaprImage;

import java.io.File;

public class ImagePreviewActivity extends BaseActivity {
    private static final String BUNDLE_NAPR_IMAGE_EXTRA = "image_napr_extra";

    @BindView(R.id.previewImage)
    AppCompatImageView imageView;

    public static Intent getStartingIntent(NaprImage naprImage, Context context){
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(BUNDLE_NAPR_IMAGE_EXTRA, naprImage);

        return intent;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected String setTAG() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be present; without it naprImage is null and the switch throws.
        NaprImage naprImage = (NaprImage) getIntent().getSerializableExtra(BUNDLE_NAPR_IMAGE_EXTRA);

        // Any type other than URL or FILE loads nothing and leaves the view empty.
        switch (naprImage.getType()){
            case URL:
                setPic(naprImage.getUrl());
                break;
            case FILE:
                setPic(naprImage.getImage());
                break;
        }
    }

    private void setPic(String url){
        // Glide loads asynchronously and sets the image into the view when it is ready.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    private void setPic(File image){
        Glide.with(imageView.getContext()).load(image).into(imageView);
    }


}
