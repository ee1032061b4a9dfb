/*
 * Connects ImageUploadingActivity's imageList and loader fields to the views with the ids
 * image_list and loader. The views are found under a given root, by default the window's decor
 * view. unbind clears both fields and drops the activity; calling it a second time throws
 * IllegalStateException.
 */
package com.zalbelio.datacollectionapp.ui.image_upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbelio.datacollectionapp.R;

public class ImageUploadingActivity_ViewBinding implements Unbinder {
  private ImageUploadingActivity target;

  @UiThread
  public ImageUploadingActivity_ViewBinding(ImageUploadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageUploadingActivity_ViewBinding(ImageUploadingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is absent or of another type.
    target.imageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageList'", RecyclerView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageUploadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    target.imageList = null;
    target.loader = null;
  }
}
