/*
 * Shows one row per image slot for an object and lets the user fill empty slots from a picker,
 * preview filled slots, delete them and start uploading the picked files. The object id, token and
 * required slot count come from the starting intent's extras. The presenter reads them in its
 * onCreate and asks for the images already stored. The slot list arrives later through
 * setNaprImages. Row taps come in through ImageViewHolderClickListener, and picker results return
 * through onActivityResult into the remembered slot. Upload runs only when no slot is still NONE:
 * each FILE slot goes to the presenter and the screen then closes.
 */
package com.zalbelio.datacollectionapp.ui.image_upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.zalbelio.datacollectionapp.R;
import com.zalbelio.datacollectionapp.ui.base.BaseActivity;
import com.zalbelio.datacollectionapp.ui.image_pick.ImagePickActivity;
import com.zalbelio.datacollectionapp.ui.image_pick.ImagePreviewActivity;
import com.zalbelio.datacollectionapp.ui.image_upload.adapters.ImageListAdapter;
import com.zalbelio.datacollectionapp.ui.pojo.NaprImage;
import com.zalbelio.datacollectionapp.util.AppUtils;
import com.zalbelio.datacollectionapp.util.DialogButtonsClickListener;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class ImageUploadingActivity extends BaseActivity implements ImageUploadingView, ImageViewHolderClickListener {

    /**
     * Keys callers must put into the starting intent. The getters below throw NullPointerException
     * if the intent has no extras at all; a missing key yields 0 for the numbers and null for the
     * token.
     */
    public static final String OBJECT_ID = "OBJECT_ID";
    public static final String TOKEN = "TOKEN";
    public static final String REQUIRED_IMAGE_NUMBER = "REQUIRED_IMAGE_NUMBER";
    /**
     * Request code that onActivityResult matches so that only picker results change a slot.
     */
    private static final int IMAGE_PICK_REQUEST_ID = 7;
    /**
     * Keys under which the remembered slot and its position survive in the saved state.
     */
    private static final String NAPR_IMAGE = "NAPR_IMAGE";
    private static final String IMAGE_POSITION = "IMAGE_POSITION";
    /**
     * Assigned by ImageUploadingActivity_ViewBinding; onCreate uses imageList right after
     * super.onCreate, so the binding must be in place by then.
     */
    @BindView(R.id.image_list)
    RecyclerView imageList;
    @BindView(R.id.loader)
    FrameLayout loader;
    private ImageUploadingPresenterImpl presenter;
    private ImageListAdapter imageListAdapter;
    /**
     * naprImage and imagePosition remember the slot tapped last, so the picker result can be
     * written back into that slot. onImageClicked sets them before the picker starts; they are
     * saved with the screen's state, since the picker's result may reach a rebuilt screen.
     */
    private NaprImage naprImage;
    private int imagePosition;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the presenter starts, so setNaprImages can put a picked slot back when
        // the list arrives.
        if (savedInstanceState != null) {
            naprImage = (NaprImage) savedInstanceState.getSerializable(NAPR_IMAGE);
            imagePosition = savedInstanceState.getInt(IMAGE_POSITION);
        }
        // setView has to come before presenter.onCreate, because onCreate immediately reads the
        // object id, required count and token back from this view.
        presenter = new ImageUploadingPresenterImpl();
        presenter.setView(this);
        presenter.onCreate();
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(NAPR_IMAGE, naprImage);
        outState.putInt(IMAGE_POSITION, imagePosition);
    }

    @Override
    public void onError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public long getObjectId() {
        // requireNonNull turns an intent without extras into an immediate NullPointerException,
        // not a later null dereference.
        return Objects.requireNonNull(getIntent().getExtras()).getLong(OBJECT_ID);
    }

    @Override
    public int getRequiredImageNumber() {
        return Objects.requireNonNull(getIntent().getExtras()).getInt(REQUIRED_IMAGE_NUMBER);
    }

    @Override
    public String getToken() {
        return Objects.requireNonNull(getIntent().getExtras()).getString(TOKEN);
    }

    @Override
    public void startLoader() {
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoader(long imageId) {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void deleteImageFromView(long imageId) {
        imageListAdapter.deleteImage(imageId);
    }

    @Override
    public void deleteImageFromView(File imagePath) {
        imageListAdapter.deleteImage(imagePath);
    }

    @Override
    public void onDeleteImageClicked(NaprImage naprImage) {
        // Only the Yes button reaches the presenter; No leaves the slot as it is.
        AppUtils.showDialog(getContext(), "ყურადღება", "დარწმუნებული ხართ, " + "რომ გინდათ სურათის წაშლა და მისი " +
                "ახლით ჩანაცვლება?", new DialogButtonsClickListener() {
            @Override
            public void onYesClicked() {
                presenter.deleteImage(naprImage);
            }

            @Override
            public void onNoClicked() {

            }
        });
    }

    @Override
    public void onUploadClicked() {

        // Only FILE slots are uploaded, since URL slots are already stored on the server. The
        // screen closes right after the uploads are handed off, so the toast reports their start,
        // not their completion.
        if (canUpload()) {
            for (NaprImage naprImage : imageListAdapter.getImages()) {
                if (naprImage.getType() == NaprImage.NaprImageType.FILE) {
                    presenter.uploadImage(naprImage.getImage());
                }
            }
            Toast.makeText(this, "სურათების ატვირთვა დაიწყო", Toast.LENGTH_SHORT).show();
            finish();
        } else
            Toast.makeText(this, "ყველა სურათი უნდა იყოს შევსებული", Toast.LENGTH_SHORT).show();
    }

    /**
     * Any NONE slot blocks upload, and an empty list allows it. Example: 3 required slots with 2
     * stored images give URL, URL, NONE, so upload is refused until the third slot is picked.
     */
    private boolean canUpload() {
        for (NaprImage naprImage : imageListAdapter.getImages()) {
            if (naprImage.getType() == NaprImage.NaprImageType.NONE) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setNaprImages(List<NaprImage> list) {
        // Replaces any earlier adapter. canUpload and onUploadClicked iterate this list. A slot
        // picked while a rebuilt screen waited for the list is put back in its place.
        if (naprImage != null && naprImage.getType() == NaprImage.NaprImageType.FILE)
            list.set(imagePosition, naprImage);
        imageListAdapter = new ImageListAdapter(this, list, this);
        imageList.setAdapter(imageListAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data leaves the slot unchanged. Otherwise the remembered
        // slot becomes a FILE slot at its old position, or, before the list has come back to a
        // rebuilt screen, once setNaprImages delivers it.
        if (requestCode == IMAGE_PICK_REQUEST_ID && resultCode == RESULT_OK && data != null) {
            // The picker returns the chosen file as a serializable extra under its own key.
            File file = (File) data.getSerializableExtra(ImagePickActivity.IMAGE_FILE_BUNDLE_NAME);
            naprImage.setType(NaprImage.NaprImageType.FILE);
            naprImage.setImage(file);
            // The adapter is null while a rebuilt screen still waits for the list; the slot is
            // then merged in setNaprImages.
            if (imageListAdapter != null)
                imageListAdapter.update(imagePosition, naprImage);
        }
    }

    @Override
    public void onImageClicked(int position, NaprImage naprImage) {
        // Remembered before any activity starts, so the picker result knows which slot to fill.
        this.imagePosition = position;
        this.naprImage = naprImage;
        // NONE opens the picker; URL and FILE both end in the preview screen.
        switch (naprImage.getType()) {
            case NONE:
                selectImage();
                break;
            case URL:
                showImageUrl(naprImage);
                // falls through to the preview
            case FILE:
                showImageFile(naprImage);
                break;
        }
    }

    private void showImageFile(NaprImage naprImage) {
        startActivity(ImagePreviewActivity.getStartingIntent(naprImage, this));
    }

    public void selectImage() {
        startActivityForResult(ImagePickActivity.getIntentInstance(this), IMAGE_PICK_REQUEST_ID);
    }

    private void showImageUrl(NaprImage naprImage) {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_image_uploading;
    }

    /**
     * This activity serves as the context for the presenter's compressor and upload and for the
     * delete dialog.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected String setTAG() {
        return null;
    }
}
