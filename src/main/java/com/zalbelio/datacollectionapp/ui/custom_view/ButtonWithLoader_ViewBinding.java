/*
 * Binds ButtonWithLoader's text and progress fields to views by id and clears them again on
 * unbind. The one-argument constructor searches the button itself, because the button is its own
 * view hierarchy.
 */
package com.zalbelio.datacollectionapp.ui.custom_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbelio.datacollectionapp.R;

public class ButtonWithLoader_ViewBinding implements Unbinder {
  private ButtonWithLoader target;

  @UiThread
  public ButtonWithLoader_ViewBinding(ButtonWithLoader target) {
    this(target, target);
  }

  @UiThread
  public ButtonWithLoader_ViewBinding(ButtonWithLoader target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the string
    // names the field in that error.
    target.cTextBasic = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'cTextBasic'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonWithLoader target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cTextBasic = null;
    target.progressBar = null;
  }
}
