/*
 * The two constructors differ only in the root they search; the one-argument form searches the
 * whole window. All lookups happen once in the constructor, which throws when a view is missing or
 * of the wrong class, so a layout change that drops or retypes an id fails at bind time. The order
 * is: construct after the content view is set, use the fields, then call unbind once. After
 * unbind, each activity field set here is null and none of the six click views keeps its listener.
 */
package com.quarilor.newenergy.fragment.buildengine.activity;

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
 * Binds the fields named by AccessPlanActivity's @BindView annotations and wires the six ids of its
 * @OnClick list to onViewClicked. Click views are kept so unbind can detach them.
 */
public class AccessPlanActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which treats null here as a sign that unbind has already run.
     */
    private AccessPlanActivity target;

    /**
     * Four of the six click views (back, save, submit, reject and agree minus one) have no
     * activity field; correctly, back, save, submit, reject and agree have none, so these private
     * fields are this binding's only reference for detaching their listeners.
     */
    private View viewLayoutAppTitlePageBackIv;

    private View viewActivityAccessPlanLayoutSave;

    private View viewActivityAccessPlanLayoutSubmit;

    private View viewActivityAccessPlanLayoutReject;

    private View viewActivityAccessPlanLayoutAgree;

    private View viewActivityAccessPlanLayoutResubmitTv;

    /**
     * Uses the window's decor view as the root. This must run after the content view is set, or
     * the required lookups throw.
     */
    public AccessPlanActivity_ViewBinding(AccessPlanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AccessPlanActivity_ViewBinding(final AccessPlanActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException, naming the quoted description,
        // when the id is absent or the view is not of the given class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_app_title_page_tv, "field 'tvTitle'", TextView.class);
        target.tvOrganization = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_layout_organization_tv, "field 'tvOrganization'", TextView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_layout_username_tv, "field 'tvUsername'", TextView.class);
        // The id ends in _et but the field is typed TextView. The check also accepts an EditText,
        // because EditText extends TextView.
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_layout_number_et, "field 'tvNumber'", TextView.class);
        target.planFileGv = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_layout_planFile_gv, "field 'planFileGv'", MyGridView.class);
        target.llApproveInfo = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_approve_info_ll, "field 'llApproveInfo'", LinearLayout.class);
        target.llUserOperation = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_approve_user_ll, "field 'llUserOperation'", LinearLayout.class);
        target.llManagerOperation = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_approve_manager_ll, "field 'llManagerOperation'", LinearLayout.class);
        target.tvManagerName = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_approve_manager_tv, "field 'tvManagerName'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_approve_status_iv, "field 'ivStatus'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_approve_status_tv, "field 'tvStatus'", TextView.class);
        target.tvLastOperTime = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_approve_last_time_tv, "field 'tvLastOperTime'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_approve_remark_tv, "field 'tvRemark'", TextView.class);
        target.rlReSubmit = Utils.findRequiredViewAsType(source, R.id.activity_access_plan_layout_resubmit_rl, "field 'rlReSubmit'", RelativeLayout.class);
        // For a view that is both a field and a click target, findRequiredView fetches it once
        // untyped and castView then checks its class, so a single lookup serves both roles.
        view = Utils.findRequiredView(source, R.id.activity_access_plan_layout_resubmit_tv, "field 'tvReSubmit' and method 'onViewClicked'");
        target.tvReSubmit = Utils.castView(view, R.id.activity_access_plan_layout_resubmit_tv, "field 'tvReSubmit'", TextView.class);
        viewActivityAccessPlanLayoutResubmitTv = view;
        // Butter Knife's debouncing listener ignores further clicks on any of its listeners until
        // a reset posted to the main thread has run. A fast double tap therefore runs
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six views share one handler, which receives the tapped view and must tell
                // the six apart by it.
                target.onViewClicked(p0);
            }
        });
        // Click-only views are fetched without a type check because only setOnClickListener is
        // needed on them.
        view = Utils.findRequiredView(source, R.id.layout_app_title_page_back_iv, "method 'onViewClicked'");
        viewLayoutAppTitlePageBackIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_access_plan_layout_save, "method 'onViewClicked'");
        viewActivityAccessPlanLayoutSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_access_plan_layout_submit, "method 'onViewClicked'");
        viewActivityAccessPlanLayoutSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_access_plan_layout_reject, "method 'onViewClicked'");
        viewActivityAccessPlanLayoutReject = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_access_plan_layout_agree, "method 'onViewClicked'");
        viewActivityAccessPlanLayoutAgree = view;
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
        AccessPlanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fifteen nulled fields match every assignment to the activity in the constructor. A
        // newly bound field needs a line here too, or it keeps its view after unbind.
        target.tvTitle = null;
        target.tvOrganization = null;
        target.tvUsername = null;
        target.tvNumber = null;
        target.planFileGv = null;
        target.llApproveInfo = null;
        target.llUserOperation = null;
        target.llManagerOperation = null;
        target.tvManagerName = null;
        target.ivStatus = null;
        target.tvStatus = null;
        target.tvLastOperTime = null;
        target.tvRemark = null;
        target.rlReSubmit = null;
        target.tvReSubmit = null;

        // Removing the listener and nulling the field go together for each of the six stored
        // views. A view added to the constructor's click list needs the same pair here, or its
        // listener keeps referring to the old activity.
        viewLayoutAppTitlePageBackIv.setOnClickListener(null);
        viewLayoutAppTitlePageBackIv = null;
        viewActivityAccessPlanLayoutSave.setOnClickListener(null);
        viewActivityAccessPlanLayoutSave = null;
        viewActivityAccessPlanLayoutSubmit.setOnClickListener(null);
        viewActivityAccessPlanLayoutSubmit = null;
        viewActivityAccessPlanLayoutReject.setOnClickListener(null);
        viewActivityAccessPlanLayoutReject = null;
        viewActivityAccessPlanLayoutAgree.setOnClickListener(null);
        viewActivityAccessPlanLayoutAgree = null;
        viewActivityAccessPlanLayoutResubmitTv.setOnClickListener(null);
        viewActivityAccessPlanLayoutResubmitTv = null;
    }
}
