/*
 * Builds the screen's slots from the server's image ids and forwards uploads and deletions to
 * ObjectImagesInteractor. setView must be called before onCreate, which copies the object id,
 * required count and token from the view and asks the interactor for the uploaded images.
 * onRetrieveImages then turns the ids into slots for the view. Picked files are recompressed
 * before upload. Deleting a local FILE slot only updates the view; deleting a stored image goes
 * through the interactor, with the loader shown until onImageDeleted.
 */
package com.zalbelio.datacollectionapp.ui.image_upload;

import com.zalbelio.datacollectionapp.interactors.ObjectImagesInteractor;
import com.zalbelio.datacollectionapp.network.NetworkCalls;
import com.zalbelio.datacollectionapp.ui.pojo.NaprImage;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

class ImageUploadingPresenterImpl implements ImageUploadingPresenter {

    private ImageUploadingView view;
    private long objectId;
    private ObjectImagesInteractor objectImagesInteractor;
    private int requiredImageNumber;
    private String token;


    @Override
    public void onCreate() {
        this.objectId = view.getObjectId();
        this.requiredImageNumber = view.getRequiredImageNumber();
        this.token = view.getToken();
        this.objectImagesInteractor = new ObjectImagesInteractor(this);
        getUploadedImages();
    }

    @Override
    public void onError(String error) {
        view.onError(error);
    }

    private void getUploadedImages() {
        objectImagesInteractor.getUploadedImages(token, objectId);
    }

    public void setView(ImageUploadingView view) {
        this.view = view;
    }

    @Override
    public void uploadImage(File file) {
        // Compresses at quality 75 on the calling thread; the compressed copy is uploaded, not the
        // picked file.
        File compressedFile = new Compressor.Builder(view.getContext())
                .setQuality(75)
                .build()
                .compressToFile(file);
        objectImagesInteractor.uploadImage(compressedFile, objectId, token, view.getContext());
    }

    @Override
    public void deleteImage(NaprImage naprImage) {
        // A FILE slot was never uploaded, so removing it needs no server call.
        if (naprImage.getType() == NaprImage.NaprImageType.FILE)
            view.deleteImageFromView(naprImage.getImage());
        else {
            objectImagesInteractor.deleteImage(token, naprImage.getImageId());
            view.startLoader();
        }
    }

    /**
     * Hides the loader, then removes the slot that carries the deleted server id.
     */
    @Override
    public void onImageDeleted(ResponseBody object, long fileId) {
        view.stopLoader(fileId);
        view.deleteImageFromView(fileId);
    }

    @Override
    public void onRetrieveImages(List<Long> list) {
        List<NaprImage> naprImages = createNaprImages(list);
        view.setNaprImages(naprImages);
    }

    /**
     * Example: ids [11, 12] with requiredImageNumber 4 give two URL slots carrying their urls and
     * ids, then two NONE slots. With more ids than required, every id is kept and no NONE slot is
     * added.
     */
    private List<NaprImage> createNaprImages(List<Long> list) {
        List<NaprImage> naprImages = new ArrayList<>();
        for (Long image : list) {
            String imageUrl = NetworkCalls.getImageUrl(image);
            NaprImage naprImage = new NaprImage(NaprImage.NaprImageType.URL);
            naprImage.setUrl(imageUrl);
            naprImages.add(naprImage);
            // Set after add, but it changes the same object already in the list.
            naprImage.setImageId(image);
        }
        while (naprImages.size() < requiredImageNumber) {
            naprImages.add(new NaprImage(NaprImage.NaprImageType.NONE));
        }
        return naprImages;
    }
}
