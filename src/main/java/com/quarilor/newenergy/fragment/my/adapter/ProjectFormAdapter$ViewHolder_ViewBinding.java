/*
 * Binds the five view fields of a ProjectFormAdapter.ViewHolder to children of a list row by
 * resource id, and clears them again on unbind. The constructor fills every field at once, and
 * unbind may run only once, because a second call finds no target and throws.
 */
package com.quarilor.newenergy.fragment.my.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilor.newenergy.R;

public class ProjectFormAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. It is held until unbind, and null afterwards.
   */
  private ProjectFormAdapter.ViewHolder target;

  @UiThread
  public ProjectFormAdapter$ViewHolder_ViewBinding(ProjectFormAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent from source or
    // the view has a different type.
    target.tvProjectNumber = Utils.findRequiredViewAsType(source, R.id.layout_project_form_item_number, "field 'tvProjectNumber'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.layout_project_form_item_username, "field 'tvUsername'", TextView.class);
    target.tvUseForm = Utils.findRequiredViewAsType(source, R.id.layout_project_form_item_useform, "field 'tvUseForm'", TextView.class);
    target.tvFormCreateTime = Utils.findRequiredViewAsType(source, R.id.layout_project_form_item_savetime, "field 'tvFormCreateTime'", TextView.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.layout_project_form_item_delete_layout, "field 'deleteLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectFormAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling the fields is what makes a repeated unbind hit the
    // exception above.
    this.target = null;

    target.tvProjectNumber = null;
    target.tvUsername = null;
    target.tvUseForm = null;
    target.tvFormCreateTime = null;
    target.deleteLayout = null;
  }
}
