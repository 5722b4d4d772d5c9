/*
 * Connects HomeMyFragment's view fields to views in its inflated layout and routes taps on five
 * items to onViewClicked. The constructor looks up every required view and stores it either in the
 * fragment or, for click-only items, in a private field here so its listener can be removed later.
 * unbind must run once, after the fragment's view is done, and it clears both sets of references;
 * a second call throws.
 */
package com.quarilor.newenergy.fragment.my.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.view.RoundImageView;

public class HomeMyFragment_ViewBinding implements Unbinder {
  /**
   * Held only to detect a second unbind; null means the bindings are cleared.
   */
  private HomeMyFragment target;

  private View viewFormListSource;

  private View viewHistoryProjectSource;

  private View viewUserGuideSource;

  private View viewExitLoginSource;

  private View viewAgreementSource;

  public HomeMyFragment_ViewBinding(final HomeMyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is absent or of
    // another type, so layout ids and field types must match.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.fragment_my_layout_userphoto, "field 'ivUserPhoto'", RoundImageView.class);
    target.tvUserAccount = Utils.findRequiredViewAsType(source, R.id.fragment_my_layout_account, "field 'tvUserAccount'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.fragment_my_layout_username, "field 'tvUserName'", TextView.class);
    target.tvDealerName = Utils.findRequiredViewAsType(source, R.id.fragment_my_layout_dealername, "field 'tvDealerName'", TextView.class);
    // The form-list row is both a field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.fragment_my_layout_form_list, "field 'tvFormList' and method 'onViewClicked'");
    target.tvFormList = Utils.castView(view, R.id.fragment_my_layout_form_list, "field 'tvFormList'", TextView.class);
    viewFormListSource = view;
    // DebouncingOnClickListener forwards the click to onViewClicked, which picks the action by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.viewFormList = Utils.findRequiredView(source, R.id.fragment_my_layout_form_list_view, "field 'viewFormList'");
    // The remaining items are click targets only; their views are kept in the Source fields solely
    // to detach listeners in unbind.
    view = Utils.findRequiredView(source, R.id.fragment_my_layout_history_project, "method 'onViewClicked'");
    viewHistoryProjectSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_layout_userguide, "method 'onViewClicked'");
    viewUserGuideSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_layout_exitlogin, "method 'onViewClicked'");
    viewExitLoginSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_layout_agreement, "method 'onViewClicked'");
    viewAgreementSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomeMyFragment target = this.target;
    // Clearing target first turns any later call into this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHead = null;
    target.ivUserPhoto = null;
    target.tvUserAccount = null;
    target.tvUserName = null;
    target.tvDealerName = null;
    target.tvFormList = null;
    target.viewFormList = null;

    // Listeners are removed so the views no longer reference the fragment after unbind.
    viewFormListSource.setOnClickListener(null);
    viewFormListSource = null;
    viewHistoryProjectSource.setOnClickListener(null);
    viewHistoryProjectSource = null;
    viewUserGuideSource.setOnClickListener(null);
    viewUserGuideSource = null;
    viewExitLoginSource.setOnClickListener(null);
    viewExitLoginSource = null;
    viewAgreementSource.setOnClickListener(null);
    viewAgreementSource = null;
  }
}
