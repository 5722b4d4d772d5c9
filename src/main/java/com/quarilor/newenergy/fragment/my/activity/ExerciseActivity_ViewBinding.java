/*
 * Connects ExerciseActivity's title TextView, WebView and back icon to the views in its layout,
 * and sends back-icon taps to onViewClicked. unbind reverses this.
 */
package com.quarilor.newenergy.fragment.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilor.newenergy.R;

public class ExerciseActivity_ViewBinding implements Unbinder {
  private ExerciseActivity target;

  private View backIvView;

  @UiThread
  public ExerciseActivity_ViewBinding(ExerciseActivity target) {
    // The views are looked up under the window's decor view, so this constructor must run after
    // the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseActivity_ViewBinding(final ExerciseActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_app_title_page_tv, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.layout_app_title_page_back_iv, "method 'onViewClicked'");
    backIvView = view;
    // The debouncing listener ignores a tap that follows another too quickly, before onViewClicked
    // runs its own check.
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
    ExerciseActivity target = this.target;
    // Clearing target first means a second unbind throws here instead of touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.webView = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
