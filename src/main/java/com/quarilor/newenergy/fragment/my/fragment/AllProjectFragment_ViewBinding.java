/*
 * Looks up the five views that AllProjectFragment declares with @BindView, stores them in its
 * fields, and clears those fields again on unbind.
 */
package com.quarilor.newenergy.fragment.my.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quarilor.newenergy.R;

public class AllProjectFragment_ViewBinding implements Unbinder {
  private AllProjectFragment target;

  @UiThread
  public AllProjectFragment_ViewBinding(AllProjectFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.projectRv = Utils.findRequiredViewAsType(source, R.id.fragment_all_project_layout_rv, "field 'projectRv'", RecyclerView.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.rlErrorNet = Utils.findRequiredViewAsType(source, R.id.rl_error_net, "field 'rlErrorNet'", RelativeLayout.class);
    target.rlEmptyData = Utils.findRequiredViewAsType(source, R.id.rl_empty_data, "field 'rlEmptyData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AllProjectFragment target = this.target;
    // unbind works only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds its views after unbind.
    target.refreshLayout = null;
    target.projectRv = null;
    target.tvReload = null;
    target.rlErrorNet = null;
    target.rlEmptyData = null;
  }
}
