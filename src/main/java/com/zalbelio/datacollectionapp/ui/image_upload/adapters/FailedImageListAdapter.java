/*
 * Shows one RecyclerView row for each ResendImage in the list it is given. The photo is loaded
 * from the entry's stored path with Glide, and its object id is shown as text. The list is kept as
 * given and read on every bind, so the owner must notify the adapter when the list changes.
 */
package com.zalbelio.datacollectionapp.ui.image_upload.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalbelio.datacollectionapp.R;
import com.zalbelio.datacollectionapp.util.ResendImage;

import java.io.File;
import java.util.List;

/**
 * A row per failed upload: its photo and its object id.
 */
public class FailedImageListAdapter extends RecyclerView.Adapter<FailedImageListAdapter.FailedImageViewHolder> {
    /**
     * Not copied: getItemCount and onBindViewHolder read this same list, so a caller that changes
     * it must notify the adapter.
     */
    private List<ResendImage> images;
    private Context context;

    public FailedImageListAdapter(List<ResendImage> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @NonNull
    @Override
    public FailedImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params apply, but it is not
        // attached (false), because RecyclerView attaches rows itself.
        return new FailedImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_failed_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FailedImageViewHolder holder, int position) {
        ResendImage resendImage = images.get(position);
        // Glide loads the file off the main thread, and a new request on a recycled ImageView
        // replaces the one it had before.
        Glide.with(context).load(new File(resendImage.getImagePath())).into(holder.image);
        // The id is turned into text first, because passing an int to setText would be looked up
        // as a string resource id.
        holder.objectId.setText(String.valueOf(resendImage.getObjectID()));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * The two views are looked up once per row, not on every bind.
     */
    static class FailedImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView objectId;

        FailedImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            objectId = itemView.findViewById(R.id.objectId);
        }
    }
}
