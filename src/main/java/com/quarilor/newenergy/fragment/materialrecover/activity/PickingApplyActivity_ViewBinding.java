/*
 * Binds the picking-apply screen's widgets for ButterKnife: each required id is found under a root
 * view and assigned to a package-visible field of PickingApplyActivity. Six views also get a
 * listener that forwards to the activity's single onViewClicked. The constructor must run after
 * the layout is inflated. unbind is its counterpart: it clears the activity's fields, then removes
 * every listener this class added, using the six saved view references.
 */
package com.quarilor.newenergy.fragment.materialrecover.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.view.MyGridView;

/**
 * Binds PickingApplyActivity's view fields, which carry no annotations, to the ids of
 * activity_picking_apply_layout, and wires the six ids of the switch in onViewClicked to that method.
 * Click views are kept so unbind can detach them.
 */
public class PickingApplyActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled in; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private PickingApplyActivity target;

    /**
     * This field and the five below exist only so unbind can remove their listeners; the back
     * icon, save, submit, agree and reject views have no field on the activity.
     */
    private View viewLayoutAppTitlePageBackIv;

    private View viewActivityPickingApplyLayoutSave;

    private View viewActivityPickingApplyLayoutSubmit;

    private View viewActivityPickingApplyLayoutResubmitTv;

    private View viewActivityPickingApplyLayoutAgree;

    private View viewActivityPickingApplyLayoutReject;

    /**
     * Uses the window's decor view as the root. This must run after the content view is set, or
     * the required lookups throw.
     */
    public PickingApplyActivity_ViewBinding(PickingApplyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in source order, and each findRequired call throws IllegalStateException naming
     * the field when the id is absent or the type is wrong, so a failure leaves the earlier fields
     * assigned and the later ones unset.
     */
    public PickingApplyActivity_ViewBinding(final PickingApplyActivity target, View source) {
        this.target = target;

        View view;
        // The title text and the back icon (found further down) come from the shared title-bar
        // ids, not from activity_picking_apply ids, so they must be present in whatever layout is
        // inflated.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_app_title_page_tv, "field 'tvTitle'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_username, "field 'tvUserName'", TextView.class);
        target.tvApplicant = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_applicant, "field 'tvApplicant'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_number, "field 'tvNumber'", TextView.class);
        target.tvOrganization = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_organization, "field 'tvOrganization'", TextView.class);
        target.tvManagerName = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_manager_name, "field 'tvManagerName'", TextView.class);
        // One lookup serves both the tvReSubmit field and its click listener; the description
        // names both so the error message says which binding broke.
        view = Utils.findRequiredView(source, R.id.activity_picking_apply_layout_resubmit_tv, "field 'tvReSubmit' and method 'onViewClicked'");
        // Throws if the resubmit view is not a TextView, rather than failing later at the first
        // use of the field.
        target.tvReSubmit = Utils.castView(view, R.id.activity_picking_apply_layout_resubmit_tv, "field 'tvReSubmit'", TextView.class);
        viewActivityPickingApplyLayoutResubmitTv = view;
        // Every listener forwards the clicked view itself, so onViewClicked must tell the six
        // sources apart by their ids; ButterKnife's debouncing listener drops a click that arrives
        // before its posted re-enable has run on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_status, "field 'tvStatus'", TextView.class);
        target.tvLastOperTime = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_last_node_time, "field 'tvLastOperTime'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_remark, "field 'tvRemark'", TextView.class);
        target.materielFileGv = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_materiel_file_gv, "field 'materielFileGv'", MyGridView.class);
        target.materielSealFileGv = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_materiel_seal_file_gv, "field 'materielSealFileGv'", MyGridView.class);
        target.llApproveInfo = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_approve_ll, "field 'llApproveInfo'", LinearLayout.class);
        target.llUserOperation = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_useroperation_ll, "field 'llUserOperation'", LinearLayout.class);
        target.llManagerOperation = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_manager_ll, "field 'llManagerOperation'", LinearLayout.class);
        target.rlReSubmit = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_resubmit_rl, "field 'rlReSubmit'", RelativeLayout.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.activity_picking_apply_layout_status_iv, "field 'ivStatus'", ImageView.class);
        // Click-only binding: the view is kept in a field of this class, not on the activity.
        view = Utils.findRequiredView(source, R.id.layout_app_title_page_back_iv, "method 'onViewClicked'");
        viewLayoutAppTitlePageBackIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_picking_apply_layout_save, "method 'onViewClicked'");
        viewActivityPickingApplyLayoutSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_picking_apply_layout_submit, "method 'onViewClicked'");
        viewActivityPickingApplyLayoutSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_picking_apply_layout_agree, "method 'onViewClicked'");
        viewActivityPickingApplyLayoutAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_picking_apply_layout_reject, "method 'onViewClicked'");
        viewActivityPickingApplyLayoutReject = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * A second call throws because target is cleared first. Listeners are removed so the views
     * stop holding the activity.
     */
    @Override
    public void unbind() {
        // Copied to a local before this.target is cleared, so the fields below can still be nulled
        // while a second unbind already sees null and throws.
        PickingApplyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvUserName = null;
        target.tvApplicant = null;
        target.tvNumber = null;
        target.tvOrganization = null;
        target.tvManagerName = null;
        target.tvReSubmit = null;
        target.tvStatus = null;
        target.tvLastOperTime = null;
        target.tvRemark = null;
        target.materielFileGv = null;
        target.materielSealFileGv = null;
        target.llApproveInfo = null;
        target.llUserOperation = null;
        target.llManagerOperation = null;
        target.rlReSubmit = null;
        target.ivStatus = null;

        // The constructor assigns all six views, so none of these is null on the first unbind.
        viewLayoutAppTitlePageBackIv.setOnClickListener(null);
        viewLayoutAppTitlePageBackIv = null;
        viewActivityPickingApplyLayoutSave.setOnClickListener(null);
        viewActivityPickingApplyLayoutSave = null;
        viewActivityPickingApplyLayoutSubmit.setOnClickListener(null);
        viewActivityPickingApplyLayoutSubmit = null;
        viewActivityPickingApplyLayoutResubmitTv.setOnClickListener(null);
        viewActivityPickingApplyLayoutResubmitTv = null;
        viewActivityPickingApplyLayoutAgree.setOnClickListener(null);
        viewActivityPickingApplyLayoutAgree = null;
        viewActivityPickingApplyLayoutReject.setOnClickListener(null);
        viewActivityPickingApplyLayoutReject = null;
    }
}
