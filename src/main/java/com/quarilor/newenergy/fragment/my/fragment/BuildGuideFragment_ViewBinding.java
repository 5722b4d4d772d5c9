/*
 * Binds the step image and the two step buttons of BuildGuideFragment from its layout, and clears
 * them on unbind.
 */
package com.quarilor.newenergy.fragment.my.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilor.newenergy.R;

public class BuildGuideFragment_ViewBinding implements Unbinder {
  private BuildGuideFragment target;

  @UiThread
  public BuildGuideFragment_ViewBinding(BuildGuideFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or belongs to another view type.
    target.stepIv = Utils.findRequiredViewAsType(source, R.id.fragment_user_build_guide_layout_step_iv, "field 'stepIv'", ImageView.class);
    target.lastStep = Utils.findRequiredViewAsType(source, R.id.fragment_user_build_guide_layout_laststep, "field 'lastStep'", TextView.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.fragment_user_build_guide_layout_nextstep, "field 'nextStep'", TextView.class);
  }

  @Override
  public void unbind() {
    BuildGuideFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepIv = null;
    target.lastStep = null;
    target.nextStep = null;
  }
}
