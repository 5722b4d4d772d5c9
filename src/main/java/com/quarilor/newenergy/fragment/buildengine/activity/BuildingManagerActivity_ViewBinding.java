/*
 * Looks up the widgets of a building manager screen by resource id and stores each one in the
 * matching field of the activity. It also routes clicks on 22 views to the activity's single
 * onViewClicked handler. The one-argument constructor uses the window's decor view as the search
 * root and hands all the work to the two-argument constructor. Each clickable view is also kept in
 * a private field here, so unbind can remove its listener later. unbind clears the activity's
 * fields and these listener references, and it may be called only once per binding.
 */
package com.quarilor.newenergy.fragment.buildengine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilor.newenergy.R;

/**
 * Holds the activity and every view that got a click listener. These references live from
 * construction until unbind, and after unbind all of them are null.
 */
public class BuildingManagerActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. A null value means the bindings were
   * already released, and it makes a second unbind throw.
   */
  private BuildingManagerActivity target;

  /**
   * view7f0900c9 and the fields below each keep one view that received a click listener in the
   * constructor, so unbind can later call setOnClickListener(null) on that exact view.
   */
  private View view7f0900c9;

  private View view7f0900c8;

  private View view7f0900ca;

  private View view7f0900cb;

  private View view7f0900cd;

  private View view7f0900cc;

  private View view7f0900ce;

  private View view7f0900cf;

  private View view7f0900d3;

  private View view7f0900d4;

  private View view7f0900d1;

  private View view7f0900d2;

  private View view7f0900c5;

  private View view7f0900c6;

  private View view7f0900d0;

  private View view7f0900a3;

  private View view7f0900a5;

  private View view7f0900a7;

  private View view7f0900a8;

  private View view7f0900a2;

  private View view7f0900a4;

  private View view7f0900a6;

  /**
   * Searches the decor view of the activity's window, so every lookup below covers the whole
   * window. Call it only after the layout is inflated, or the required views will be reported
   * missing and the constructor throws.
   */
  public BuildingManagerActivity_ViewBinding(BuildingManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A missing id makes Utils throw with the quoted description in its
   * message, and a view of the wrong class fails in the cast, so the layout ids and the field
   * types here must agree.
   */
  public BuildingManagerActivity_ViewBinding(final BuildingManagerActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable widget: it is found once, optionally cast into an activity field,
    // saved into its own private field, then given a listener.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_app_title_page_tv, "field 'tvTitle'", TextView.class);
    target.llApproveInfo = Utils.findRequiredViewAsType(source, R.id.ll_approve_info, "field 'llApproveInfo'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvManagerName = Utils.findRequiredViewAsType(source, R.id.tv_manager_name, "field 'tvManagerName'", TextView.class);
    target.tvLastOperTime = Utils.findRequiredViewAsType(source, R.id.tv_last_oper_time, "field 'tvLastOperTime'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_number, "field 'tvNumber'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_username, "field 'tvUserName'", TextView.class);
    // The description names both the field and the handler, so a failure message shows which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_link_img, "field 'ivLinkImg' and method 'onViewClicked'");
    target.ivLinkImg = Utils.castView(view, R.id.activity_building_manager_layout_link_img, "field 'ivLinkImg'", ImageView.class);
    // Saved before the listener is attached, so unbind can reach this exact view and detach it.
    view7f0900c9 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any of its
    // instances is still pending, so rapid taps across these views reach onViewClicked once. The
    // handler receives the tapped view as p0 and must tell the sources apart from it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text label beside each image is bound for display only and gets no listener.
    target.tvLinkImg = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_link_img_tv, "field 'tvLinkImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_bracket_img, "field 'ivBracketImg' and method 'onViewClicked'");
    target.ivBracketImg = Utils.castView(view, R.id.activity_building_manager_layout_bracket_img, "field 'ivBracketImg'", ImageView.class);
    view7f0900c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBracketImg = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_bracket_img_tv, "field 'tvBracketImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_module_img, "field 'ivModuleImg' and method 'onViewClicked'");
    target.ivModuleImg = Utils.castView(view, R.id.activity_building_manager_layout_module_img, "field 'ivModuleImg'", ImageView.class);
    view7f0900ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvModuleImg = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_module_img_tv, "field 'tvModuleImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_inverter_img, "field 'ivInverterImg' and method 'onViewClicked'");
    target.ivInverterImg = Utils.castView(view, R.id.activity_building_manager_layout_inverter_img, "field 'ivInverterImg'", ImageView.class);
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInverterImg = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_inverter_img_tv, "field 'tvInverterImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_powerbox_img, "field 'ivPowerBoxImg' and method 'onViewClicked'");
    target.ivPowerBoxImg = Utils.castView(view, R.id.activity_building_manager_layout_powerbox_img, "field 'ivPowerBoxImg'", ImageView.class);
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPowerBoxImg = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_powerbox_img_tv, "field 'tvPowerBoxImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_cable_img, "field 'ivCableImg' and method 'onViewClicked'");
    target.ivCableImg = Utils.castView(view, R.id.activity_building_manager_layout_cable_img, "field 'ivCableImg'", ImageView.class);
    view7f0900cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCableImg = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_cable_img_tv, "field 'tvCableImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_grounding_img, "field 'ivGroundingImg' and method 'onViewClicked'");
    target.ivGroundingImg = Utils.castView(view, R.id.activity_building_manager_layout_grounding_img, "field 'ivGroundingImg'", ImageView.class);
    view7f0900ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGroundingImg = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_grounding_img_tv, "field 'tvGroundingImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_resistance_img, "field 'ivResistanceImg' and method 'onViewClicked'");
    target.ivResistanceImg = Utils.castView(view, R.id.activity_building_manager_layout_resistance_img, "field 'ivResistanceImg'", ImageView.class);
    view7f0900cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvResistanceImg = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_resistance_img_tv, "field 'tvResistanceImg'", TextView.class);
    // The two before-roof images share the same handler as the single images; only the view passed
    // as p0 tells them apart.
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_beforeroof_img1, "field 'ivBeforeRoofImg1' and method 'onViewClicked'");
    target.ivBeforeRoofImg1 = Utils.castView(view, R.id.activity_building_manager_layout_beforeroof_img1, "field 'ivBeforeRoofImg1'", ImageView.class);
    view7f0900d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBeforeRoofImg1 = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_beforeroof_img1_tv, "field 'tvBeforeRoofImg1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_beforeroof_img2, "field 'ivBeforeRoofImg2' and method 'onViewClicked'");
    target.ivBeforeRoofImg2 = Utils.castView(view, R.id.activity_building_manager_layout_beforeroof_img2, "field 'ivBeforeRoofImg2'", ImageView.class);
    view7f0900d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBeforeRoofImg2 = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_beforeroof_img2_tv, "field 'tvBeforeRoofImg2'", TextView.class);
    // The inverter bar and commun bar images follow the same pattern: find, cast, remember, then
    // attach the shared handler.
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_inverterbar_img, "field 'ivInverterBarImg' and method 'onViewClicked'");
    target.ivInverterBarImg = Utils.castView(view, R.id.activity_building_manager_layout_inverterbar_img, "field 'ivInverterBarImg'", ImageView.class);
    view7f0900d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInverterBarImg = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_inverterbar_img_tv, "field 'tvInverterBarImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_communbar_img, "field 'ivCommunBarImg' and method 'onViewClicked'");
    target.ivCommunBarImg = Utils.castView(view, R.id.activity_building_manager_layout_communbar_img, "field 'ivCommunBarImg'", ImageView.class);
    view7f0900d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCommunBarImg = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_communbar_img_tv, "field 'tvCommunBarImg'", TextView.class);
    // The two grid views are only stored in the activity; this class attaches no listener to them
    // or their items.
    target.fixedNodeGv = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_fixed_node_gv, "field 'fixedNodeGv'", GridView.class);
    target.roofGroundGv = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_roofground_gv, "field 'roofGroundGv'", GridView.class);
    // Although it is an EditText, the inverter serial field is wired to the click handler, so a
    // tap on it can reach onViewClicked besides editing the text.
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_invertersn, "field 'editInberterSnCode' and method 'onViewClicked'");
    target.editInberterSnCode = Utils.castView(view, R.id.activity_building_manager_layout_invertersn, "field 'editInberterSnCode'", EditText.class);
    view7f0900c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The commun serial field is bound the same way as the inverter serial field above, as both an
    // activity field and a click source.
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_communsn, "field 'editCommunSnCode' and method 'onViewClicked'");
    target.editCommunSnCode = Utils.castView(view, R.id.activity_building_manager_layout_communsn, "field 'editCommunSnCode'", EditText.class);
    view7f0900c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These layout containers are only stored in the activity; nothing here changes their
    // visibility or content.
    target.llUserOperation = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_useroperation_ll, "field 'llUserOperation'", LinearLayout.class);
    target.llManagerOperation = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_manager_ll, "field 'llManagerOperation'", LinearLayout.class);
    target.rlReSubmit = Utils.findRequiredViewAsType(source, R.id.activity_building_manager_layout_resubmit_ll, "field 'rlReSubmit'", RelativeLayout.class);
    // The resubmit text is the one label that is both an activity field and a click source.
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_resubmit_tv, "field 'tvReSubmit' and method 'onViewClicked'");
    target.tvReSubmit = Utils.castView(view, R.id.activity_building_manager_layout_resubmit_tv, "field 'tvReSubmit'", TextView.class);
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views have no activity field. Their descriptions name only the handler, and
    // the private field is the sole reference this class keeps to each one.
    view = Utils.findRequiredView(source, R.id.layout_app_title_page_back_iv, "method 'onViewClicked'");
    view7f0900a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both scan buttons feed the same handler as the serial fields they sit beside, so
    // onViewClicked separates them by the view it receives.
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_invertersn_scan, "method 'onViewClicked'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_communsn_scan, "method 'onViewClicked'");
    view7f0900a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The save, submit, reject and agree buttons also share onViewClicked, so every action on the
    // screen funnels through that one method.
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_save, "method 'onViewClicked'");
    view7f0900a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_submit, "method 'onViewClicked'");
    view7f0900a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_reject, "method 'onViewClicked'");
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_building_manager_layout_agree, "method 'onViewClicked'");
    view7f0900a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the activity's fields can still be nulled through it after this.target
    // has been cleared.
    BuildingManagerActivity target = this.target;
    // A second call finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so a later unbind fails at the check above even if one
    // of the following lines throws.
    this.target = null;

    // Every field the constructor filled is nulled, so the activity no longer holds these widgets
    // after unbinding.
    target.tvTitle = null;
    target.llApproveInfo = null;
    target.tvStatus = null;
    target.ivStatus = null;
    target.tvManagerName = null;
    target.tvLastOperTime = null;
    target.tvRemark = null;
    target.tvNumber = null;
    target.tvUserName = null;
    target.ivLinkImg = null;
    target.tvLinkImg = null;
    target.ivBracketImg = null;
    target.tvBracketImg = null;
    target.ivModuleImg = null;
    target.tvModuleImg = null;
    target.ivInverterImg = null;
    target.tvInverterImg = null;
    target.ivPowerBoxImg = null;
    target.tvPowerBoxImg = null;
    target.ivCableImg = null;
    target.tvCableImg = null;
    target.ivGroundingImg = null;
    target.tvGroundingImg = null;
    target.ivResistanceImg = null;
    target.tvResistanceImg = null;
    target.ivBeforeRoofImg1 = null;
    target.tvBeforeRoofImg1 = null;
    target.ivBeforeRoofImg2 = null;
    target.tvBeforeRoofImg2 = null;
    target.ivInverterBarImg = null;
    target.tvInverterBarImg = null;
    target.ivCommunBarImg = null;
    target.tvCommunBarImg = null;
    target.fixedNodeGv = null;
    target.roofGroundGv = null;
    target.editInberterSnCode = null;
    target.editCommunSnCode = null;
    target.llUserOperation = null;
    target.llManagerOperation = null;
    target.rlReSubmit = null;
    target.tvReSubmit = null;

    // Each listener is removed before its reference is dropped. The anonymous listener holds the
    // final target parameter, so leaving it on the view would keep the activity reachable from
    // that view.
    view7f0900c9.setOnClickListener(null);
    view7f0900c9 = null;
    view7f0900c8.setOnClickListener(null);
    view7f0900c8 = null;
    view7f0900ca.setOnClickListener(null);
    view7f0900ca = null;
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
    view7f0900cc.setOnClickListener(null);
    view7f0900cc = null;
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
    view7f0900d4.setOnClickListener(null);
    view7f0900d4 = null;
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
    view7f0900d2.setOnClickListener(null);
    view7f0900d2 = null;
    view7f0900c5.setOnClickListener(null);
    view7f0900c5 = null;
    view7f0900c6.setOnClickListener(null);
    view7f0900c6 = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    // The listener-only views are detached the same way, even though the activity never held a
    // field for them.
    view7f0900a3.setOnClickListener(null);
    view7f0900a3 = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f0900a8.setOnClickListener(null);
    view7f0900a8 = null;
    view7f0900a2.setOnClickListener(null);
    view7f0900a2 = null;
    view7f0900a5.setOnClickListener(null);
    view7f0900a5 = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
  }
}
