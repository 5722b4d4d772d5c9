/*
 * Looks up HistoryProjectActivity's title, back icon, search box, cancel text, tab strip and pager
 * by id and stores them in its fields. unbind sets them all back to null. Listeners for these
 * views are set in the activity's initListener, not here.
 */
package com.quarilor.newenergy.fragment.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.quarilor.newenergy.R;

public class HistoryProjectActivity_ViewBinding implements Unbinder {
  private HistoryProjectActivity target;

  @UiThread
  public HistoryProjectActivity_ViewBinding(HistoryProjectActivity target) {
    // The decor view is used as the search root, so this only works after the layout is inflated
    // into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryProjectActivity_ViewBinding(HistoryProjectActivity target, View source) {
    this.target = target;

    // Each lookup checks both that the view is present and its type, so a missing id or a view of
    // another class stops binding at that field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_app_title_page_tv, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.layout_app_title_page_back_iv, "field 'ivBack'", ImageView.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.activity_history_project_layout_search_content, "field 'editContent'", EditText.class);
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.activity_history_project_layout_cancle, "field 'tvCancle'", TextView.class);
    target.xtab = Utils.findRequiredViewAsType(source, R.id.xtablayout, "field 'xtab'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryProjectActivity target = this.target;
    // target is nulled before the fields, so calling unbind twice throws instead of repeating the
    // clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.editContent = null;
    target.tvCancle = null;
    target.xtab = null;
    target.viewPager = null;
  }
}
