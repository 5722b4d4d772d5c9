/*
 * Connects CurrentProjectActivity's ButterKnife-annotated fields to views found by id, and sets
 * them back to null on unbind.
 */
package com.quarilor.newenergy.fragment.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilor.newenergy.R;

public class CurrentProjectActivity_ViewBinding implements Unbinder {
  private CurrentProjectActivity target;

  public CurrentProjectActivity_ViewBinding(CurrentProjectActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CurrentProjectActivity_ViewBinding(CurrentProjectActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it; the quoted field name appears in
    // the error raised when a required view is missing or has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_app_title_page_tv, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.layout_app_title_page_back_iv, "field 'ivBack'", ImageView.class);
    target.tvProjectNumber = Utils.findRequiredViewAsType(source, R.id.activity_current_project_layout_number, "field 'tvProjectNumber'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.activity_current_project_layout_username, "field 'tvUserName'", TextView.class);
    target.progressLv = Utils.findRequiredViewAsType(source, R.id.activity_current_project_layout_progress_lv, "field 'progressLv'", ListView.class);
  }

  @Override
  public void unbind() {
    CurrentProjectActivity target = this.target;
    // A null target means the bindings are already released, so a second unbind fails at once
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views.
    target.tvTitle = null;
    target.ivBack = null;
    target.tvProjectNumber = null;
    target.tvUserName = null;
    target.progressLv = null;
  }
}
