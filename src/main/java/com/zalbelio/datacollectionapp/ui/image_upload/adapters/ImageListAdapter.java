/*
 * Backs the upload screen's list. Positions 0 to n-1 show the NaprImage slots of the list it is
 * given, and position n, one past the end, is the upload button, so the row count is always the
 * list size plus one. Slot taps, delete taps and the upload tap are passed to the
 * ImageViewHolderClickListener. The adapter changes the list only through update, which replaces
 * one entry and redraws that row. Both deleteImage overloads use update to empty matching slots in
 * place, so the number of slots and their positions never change.
 */
package com.zalbelio.datacollectionapp.ui.image_upload.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalbelio.datacollectionapp.R;
import com.zalbelio.datacollectionapp.ui.custom_view.ButtonWithLoader;
import com.zalbelio.datacollectionapp.ui.image_upload.ImageViewHolderClickListener;
import com.zalbelio.datacollectionapp.ui.pojo.NaprImage;

import java.io.File;
import java.util.List;

/**
 * A row per image slot, then one last row with the upload button. Deleting a slot empties it in
 * place, so a new photo can replace it.
 */
public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: every position below the list size is an image slot, and the one just past it is
     * the upload button.
     */
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_UPLOAD = 1;

    private Context context;
    /**
     * This is the caller's list object, and getImages hands back the same object, so changes made
     * here are visible to whoever passed it in.
     */
    private List<NaprImage> images;
    private ImageViewHolderClickListener listener;

    public ImageListAdapter(Context context, List<NaprImage> images, ImageViewHolderClickListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    public List<NaprImage> getImages() {
        return images;
    }

    /**
     * set keeps the size, so the position must be from 0 to size-1, or set throws
     * IndexOutOfBoundsException. notifyItemChanged rebinds only that row.
     */
    public void update(int position, NaprImage naprImage) {
        images.set(position, naprImage);
        notifyItemChanged(position);
    }

    /**
     * Only URL slots are compared, by their server image id. Every matching slot is emptied, not
     * only the first, and FILE slots are left as they are whatever their id.
     */
    public void deleteImage(long imageId) {
        for (int i = 0; i < images.size(); i++) {
            NaprImage naprImage = images.get(i);
            if (naprImage.getType() == NaprImage.NaprImageType.URL && naprImage.getImageId() == imageId)
                update(i, new NaprImage(NaprImage.NaprImageType.NONE));
        }
    }

    /**
     * Only FILE slots are compared. File.equals compares path names, not file contents.
     */
    public void deleteImage(File image) {
        for (int i = 0; i < images.size(); i++) {
            NaprImage naprImage = images.get(i);
            if (naprImage.getType() == NaprImage.NaprImageType.FILE && naprImage.getImage().equals(image))
                update(i, new NaprImage(NaprImage.NaprImageType.NONE));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with three slots: positions 0 to 2 are images and position 3 is the upload
        // button.
        return position == images.size() ? TYPE_UPLOAD : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        // The extra row is the upload button, so an empty list still shows one row.
        return images.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_UPLOAD)
            return new UploadViewHolder(inflater.inflate(R.layout.item_upload_button, parent, false));
        return new ImageViewHolder(inflater.inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The upload row has nothing to bind, because its state lives in the ButtonWithLoader.
        if (holder instanceof ImageViewHolder)
            ((ImageViewHolder) holder).bind(images.get(position));
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View delete;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.delete);
            // Listeners are set once per holder. getAdapterPosition is read at click time, so a
            // recycled holder reports the slot it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onImageClicked(getAdapterPosition(), images.get(getAdapterPosition()));
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDeleteImageClicked(images.get(getAdapterPosition()));
                }
            });
        }

        void bind(NaprImage naprImage) {
            // An empty slot has nothing to delete, so its delete view is removed from the layout.
            delete.setVisibility(naprImage.getType() == NaprImage.NaprImageType.NONE ? View.GONE : View.VISIBLE);
            switch (naprImage.getType()) {
                case URL:
                    Glide.with(context).load(naprImage.getUrl()).into(image);
                    break;
                case FILE:
                    Glide.with(context).load(naprImage.getImage()).into(image);
                    break;
                default:
                    // Clearing cancels any pending load and empties the view, so a recycled row
                    // does not keep showing a previous slot's photo.
                    Glide.clear(image);
            }
        }
    }

    class UploadViewHolder extends RecyclerView.ViewHolder implements ButtonWithLoader.StateChangeListener {
        ButtonWithLoader button;

        UploadViewHolder(View itemView) {
            super(itemView);
            // The root view of item_upload_button is the ButtonWithLoader itself.
            button = (ButtonWithLoader) itemView;
            button.setStateChangeListener(this);
        }

        @Override
        public void onButtonWithLoaderSubmitClicked() {
            listener.onUploadClicked();
            // The screen closes when the upload starts; a refused upload leaves the button ready
            // for the next try.
            button.stopLoading();
        }

        /**
         * Cancelling the loader asks nothing of the listener.
         */
        @Override
        public void onButtonWithLoaderCancelClicked() {
        }
    }
}
