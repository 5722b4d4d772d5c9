/*
 * Finds the item views a HistoryProjectAdapter.ViewHolder needs and stores them in its fields,
 * then clears them again on unbind. The constructor looks up each of the nineteen ids under the
 * source view and checks that each view has its field's declared type. unbind nulls the same
 * fields and drops the holder reference. The dropped reference is what makes a second unbind call
 * fail.
 */
package com.quarilor.newenergy.fragment.my.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilor.newenergy.R;

public class HistoryProjectAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is set by the constructor and becomes null after unbind, which is
   * how unbind detects a repeated call.
   */
  private HistoryProjectAdapter.ViewHolder target;

  /**
   * Utils.findRequiredViewAsType throws when an id is missing under source or its view has the
   * wrong type, and the quoted field description is used in the error. A layout that lacks any of
   * these ids therefore fails here, when the holder is created, rather than later when the field
   * is first used.
   */
  @UiThread
  public HistoryProjectAdapter$ViewHolder_ViewBinding(HistoryProjectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvProjectNumber = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_number, "field 'tvProjectNumber'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_username, "field 'tvUserName'", TextView.class);
    target.tvManagerName = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_managername, "field 'tvManagerName'", TextView.class);
    target.tvLastOperTime = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_lastopertime, "field 'tvLastOperTime'", TextView.class);
    target.tvStageName = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_stagename, "field 'tvStageName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_stage_state, "field 'tvStatus'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_detail, "field 'tvDetail'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_remark, "field 'tvRemark'", TextView.class);
    // Both section containers must be RelativeLayout views in the item layout, or the type check
    // in the lookup fails.
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_normal_layout, "field 'normalLayout'", RelativeLayout.class);
    target.finishLayout = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_finish_layout, "field 'finishLayout'", RelativeLayout.class);
    // The fields ending in 1 repeat the first section's views under separate ids, so both sections
    // of one row can be filled independently.
    target.tvProjectNumber1 = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_number1, "field 'tvProjectNumber1'", TextView.class);
    target.tvUserName1 = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_username1, "field 'tvUserName1'", TextView.class);
    target.tvManagerName1 = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_managername1, "field 'tvManagerName1'", TextView.class);
    target.tvLastOperTime1 = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_lastopertime1, "field 'tvLastOperTime1'", TextView.class);
    target.tvStageName1 = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_stagename1, "field 'tvStageName1'", TextView.class);
    target.tvStatus1 = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_stage_state1, "field 'tvStatus1'", TextView.class);
    target.tvDetail1 = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_detail1, "field 'tvDetail1'", TextView.class);
    target.ivProjectType = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_type, "field 'ivProjectType'", ImageView.class);
    target.ivProjectType1 = Utils.findRequiredViewAsType(source, R.id.layout_history_project_item_type1, "field 'ivProjectType1'", ImageView.class);
  }

  /**
   * Must run at most once per binding object. A second call finds target null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local copy so the fields can still be cleared after this.target is nulled. Nulling
    // this.target first is what marks the binding as used.
    HistoryProjectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the holder's references to the row's view tree.
    target.tvProjectNumber = null;
    target.tvUserName = null;
    target.tvManagerName = null;
    target.tvLastOperTime = null;
    target.tvStageName = null;
    target.tvStatus = null;
    target.tvDetail = null;
    target.tvRemark = null;
    target.normalLayout = null;
    target.finishLayout = null;
    target.tvProjectNumber1 = null;
    target.tvUserName1 = null;
    target.tvManagerName1 = null;
    target.tvLastOperTime1 = null;
    target.tvStageName1 = null;
    target.tvStatus1 = null;
    target.tvDetail1 = null;
    target.ivProjectType = null;
    target.ivProjectType1 = null;
  }
}
