/*
 * Connects UploadMissedImagesActivity's imagesRecyclerView field to the view with the id
 * imagesRecyclerView under a given root, by default the window's decor view. unbind clears the
 * field and drops the activity; a second call throws IllegalStateException.
 */
package com.zalbelio.datacollectionapp.ui.image_upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbelio.datacollectionapp.R;

public class UploadMissedImagesActivity_ViewBinding implements Unbinder {
  private UploadMissedImagesActivity target;

  @UiThread
  public UploadMissedImagesActivity_ViewBinding(UploadMissedImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadMissedImagesActivity_ViewBinding(UploadMissedImagesActivity target, View source) {
    this.target = target;

    // Fails with an error naming the field if the view is absent or is not a RecyclerView.
    target.imagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.imagesRecyclerView, "field 'imagesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadMissedImagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagesRecyclerView = null;
  }
}
