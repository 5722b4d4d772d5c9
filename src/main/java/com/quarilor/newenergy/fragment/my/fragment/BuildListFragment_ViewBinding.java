/*
 * Binds the list view, the reload button and both status panels of BuildListFragment, and clears
 * them on unbind.
 */
package com.quarilor.newenergy.fragment.my.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.view.SlideRecyclerView;

public class BuildListFragment_ViewBinding implements Unbinder {
  private BuildListFragment target;

  @UiThread
  public BuildListFragment_ViewBinding(BuildListFragment target, View source) {
    this.target = target;

    // The list must be a SlideRecyclerView in the layout; a missing id or another view type makes
    // the lookup throw, naming the field.
    target.projectFormRv = Utils.findRequiredViewAsType(source, R.id.fragment_build_list_layout_rv, "field 'projectFormRv'", SlideRecyclerView.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.rlErrorNet = Utils.findRequiredViewAsType(source, R.id.rl_error_net, "field 'rlErrorNet'", RelativeLayout.class);
    target.rlEmptyData = Utils.findRequiredViewAsType(source, R.id.rl_empty_data, "field 'rlEmptyData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BuildListFragment target = this.target;
    // Unbinding a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment no longer holds its views after unbind.
    target.projectFormRv = null;
    target.tvReload = null;
    target.rlErrorNet = null;
    target.rlEmptyData = null;
  }
}
