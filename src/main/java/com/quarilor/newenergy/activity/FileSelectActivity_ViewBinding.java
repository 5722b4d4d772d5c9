/*
 * Connects FileSelectActivity's annotated views and click handlers to the inflated layout, and
 * later releases them. The constructor looks up the title text, the selection counter and the list
 * by id, and each lookup fails if its view is missing. It also attaches debouncing click listeners
 * to the counter and the back button, and both forward to onViewClicked. unbind clears the
 * activity's fields and removes those listeners.
 */
package com.quarilor.newenergy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilor.newenergy.R;

public class FileSelectActivity_ViewBinding implements Unbinder {
  private FileSelectActivity target;

  private View view2131231071;

  private View view2131231069;

  @UiThread
  public FileSelectActivity_ViewBinding(FileSelectActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileSelectActivity_ViewBinding(final FileSelectActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_app_title_page_tv, "field 'tvTitle'", TextView.class);
    // The counter is both a bound field and a click target, so it is looked up once and then cast
    // to TextView.
    view = Utils.findRequiredView(source, R.id.layout_app_title_page_operation_tv, "field 'tvSelectFileNum' and method 'onViewClicked'");
    target.tvSelectFileNum = Utils.castView(view, R.id.layout_app_title_page_operation_tv, "field 'tvSelectFileNum'", TextView.class);
    view2131231071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fileLv = Utils.findRequiredViewAsType(source, R.id.activity_file_selection_layout_lv, "field 'fileLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.layout_app_title_page_back_iv, "method 'onViewClicked'");
    view2131231069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSelectActivity target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSelectFileNum = null;
    target.fileLv = null;

    // Removing the listeners drops their captured references to the activity.
    view2131231071.setOnClickListener(null);
    view2131231071 = null;
    view2131231069.setOnClickListener(null);
    view2131231069 = null;
  }
}
