/*
 * Looks up the views of CheckManagerActivity's layout once, in the constructor, and stores them in
 * the activity's fields. Any missing id or wrong view class makes construction throw, so layout
 * and field types must change together. Ten views get a debounced listener that forwards to
 * onViewClicked: back, the date row, three picture views, save, submit, resubmit, reject and
 * agree. Four of them (the three pictures and resubmit) are also fields, fetched once and then
 * cast. unbind may run once; afterwards each field set here is null and none of the ten views
 * keeps its listener.
 */
package com.quarilor.newenergy.fragment.buildengine.activity;

import android.view.View;
import android.widget.EditText;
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
 * Binds the fields named by CheckManagerActivity's @BindView annotations and wires the ten ids of its
 * @OnClick list to onViewClicked. Click views are kept so unbind can detach them.
 */
public class CheckManagerActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which treats null here as a sign that unbind has already run.
     */
    private CheckManagerActivity target;

    /**
     * The ten click views are kept here because six of them (back, date row, save, submit, reject,
     * agree) have no activity field, and unbind needs a reference to each to detach its listener.
     */
    private View viewLayoutAppTitlePageBackIv;

    private View viewActivityCheckManagerLayoutCheckdate;

    private View viewActivityCheckManagerLayoutVoltaicPic;

    private View viewActivityCheckManagerLayoutAfterchangePic;

    private View viewActivityCheckManagerLayoutInverterPic;

    private View viewActivityCheckManagerLayoutSave;

    private View viewActivityCheckManagerLayoutSubmit;

    private View viewActivityCheckManagerLayoutResubmitTv;

    private View viewActivityCheckManagerLayoutReject;

    private View viewActivityCheckManagerLayoutAgree;

    /**
     * Uses the window's decor view as the root. This must run after the content view is set, or
     * the required lookups throw.
     */
    public CheckManagerActivity_ViewBinding(CheckManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CheckManagerActivity_ViewBinding(final CheckManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException, naming the quoted description,
        // when the id is absent or the view is not of the given class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_app_title_page_tv, "field 'tvTitle'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_number, "field 'tvNumber'", TextView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_username, "field 'tvUsername'", TextView.class);
        target.tvManagerName = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_manager_name, "field 'tvManagerName'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_reject_reason, "field 'tvRemark'", TextView.class);
        // editCheckMan is the only field typed EditText, so the layout view under this id must be
        // an EditText, not a plain TextView, or binding fails.
        target.editCheckMan = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_accept_man, "field 'editCheckMan'", EditText.class);
        target.tvCheckDate = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_accept_date, "field 'tvCheckDate'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_status, "field 'tvStatus'", TextView.class);
        target.tvLastOperTime = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_last_node_time, "field 'tvLastOperTime'", TextView.class);
        // Both grids here and recordFileGv below are typed MyGridView, so a plain GridView under
        // these ids fails the type check.
        target.formFileGv = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_delete_file_gv, "field 'formFileGv'", MyGridView.class);
        // Each picture view is fetched once for both its field and its click listener, and
        // castView then checks that it is an ImageView. A separate TextView label is bound right
        // after each one.
        view = Utils.findRequiredView(source, R.id.activity_check_manager_layout_voltaic_pic, "field 'ivVoltaic' and method 'onViewClicked'");
        target.ivVoltaic = Utils.castView(view, R.id.activity_check_manager_layout_voltaic_pic, "field 'ivVoltaic'", ImageView.class);
        viewActivityCheckManagerLayoutVoltaicPic = view;
        // Butter Knife's debouncing listener ignores further clicks on any of its listeners until
        // a reset posted to the main thread has run. A fast double tap therefore runs
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All ten views share this handler, which receives the tapped view as its
                // argument; that is how one method serves every button.
                target.onViewClicked(p0);
            }
        });
        target.tvVoltaic = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_voltaic_pic_tv, "field 'tvVoltaic'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_check_manager_layout_afterchange_pic, "field 'ivAfterChange' and method 'onViewClicked'");
        target.ivAfterChange = Utils.castView(view, R.id.activity_check_manager_layout_afterchange_pic, "field 'ivAfterChange'", ImageView.class);
        viewActivityCheckManagerLayoutAfterchangePic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAfterChange = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_afterchange_pic_tv, "field 'tvAfterChange'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_check_manager_layout_inverter_pic, "field 'ivInverter' and method 'onViewClicked'");
        target.ivInverter = Utils.castView(view, R.id.activity_check_manager_layout_inverter_pic, "field 'ivInverter'", ImageView.class);
        viewActivityCheckManagerLayoutInverterPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInverter = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_inverter_pic_tv, "field 'tvInverter'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_img, "field 'ivStatus'", ImageView.class);
        target.recordFileGv = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_record_gw, "field 'recordFileGv'", MyGridView.class);
        target.rlReSubmit = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_resubmit_rl, "field 'rlReSubmit'", RelativeLayout.class);
        // Resubmit is both a field and a click target, so it follows the same fetch-then-cast
        // pattern as the picture views.
        view = Utils.findRequiredView(source, R.id.activity_check_manager_layout_resubmit_tv, "field 'tvReSubmit' and method 'onViewClicked'");
        target.tvReSubmit = Utils.castView(view, R.id.activity_check_manager_layout_resubmit_tv, "field 'tvReSubmit'", TextView.class);
        viewActivityCheckManagerLayoutResubmitTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These three layouts are bound under names that differ from their ids (approve_ll,
        // dialog_ll, btn_ll). A rename on either side must keep this mapping.
        target.llApproveInfo = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_layout_approve_ll, "field 'llApproveInfo'", LinearLayout.class);
        target.llManagerOperation = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_dialog_ll, "field 'llManagerOperation'", LinearLayout.class);
        target.llUserOperation = Utils.findRequiredViewAsType(source, R.id.activity_check_manager_btn_ll, "field 'llUserOperation'", LinearLayout.class);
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
        // The date row, not tvCheckDate, receives the clicks; tvCheckDate is bound separately
        // above as a plain field.
        view = Utils.findRequiredView(source, R.id.activity_check_manager_layout_checkdate, "method 'onViewClicked'");
        viewActivityCheckManagerLayoutCheckdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_check_manager_layout_save, "method 'onViewClicked'");
        viewActivityCheckManagerLayoutSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_check_manager_layout_submit, "method 'onViewClicked'");
        viewActivityCheckManagerLayoutSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_check_manager_layout_reject, "method 'onViewClicked'");
        viewActivityCheckManagerLayoutReject = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_check_manager_layout_agree, "method 'onViewClicked'");
        viewActivityCheckManagerLayoutAgree = view;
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
        // The local copy keeps a handle on the activity after this.target is cleared, so the
        // fields below can still be reached.
        CheckManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The twenty-three nulled fields match every assignment to the activity in the
        // constructor. A newly bound field needs a line here too, or it keeps its view after
        // unbind.
        target.tvTitle = null;
        target.tvNumber = null;
        target.tvUsername = null;
        target.tvManagerName = null;
        target.tvRemark = null;
        target.editCheckMan = null;
        target.tvCheckDate = null;
        target.tvStatus = null;
        target.tvLastOperTime = null;
        target.formFileGv = null;
        target.ivVoltaic = null;
        target.tvVoltaic = null;
        target.ivAfterChange = null;
        target.tvAfterChange = null;
        target.ivInverter = null;
        target.tvInverter = null;
        target.ivStatus = null;
        target.recordFileGv = null;
        target.rlReSubmit = null;
        target.tvReSubmit = null;
        target.llApproveInfo = null;
        target.llManagerOperation = null;
        target.llUserOperation = null;

        // Removing the listener and nulling the field go together for each of the ten stored
        // views. A view added to the constructor's click list needs the same pair here, or its
        // listener keeps referring to the old activity.
        viewLayoutAppTitlePageBackIv.setOnClickListener(null);
        viewLayoutAppTitlePageBackIv = null;
        viewActivityCheckManagerLayoutCheckdate.setOnClickListener(null);
        viewActivityCheckManagerLayoutCheckdate = null;
        viewActivityCheckManagerLayoutVoltaicPic.setOnClickListener(null);
        viewActivityCheckManagerLayoutVoltaicPic = null;
        viewActivityCheckManagerLayoutAfterchangePic.setOnClickListener(null);
        viewActivityCheckManagerLayoutAfterchangePic = null;
        viewActivityCheckManagerLayoutInverterPic.setOnClickListener(null);
        viewActivityCheckManagerLayoutInverterPic = null;
        viewActivityCheckManagerLayoutSave.setOnClickListener(null);
        viewActivityCheckManagerLayoutSave = null;
        viewActivityCheckManagerLayoutSubmit.setOnClickListener(null);
        viewActivityCheckManagerLayoutSubmit = null;
        viewActivityCheckManagerLayoutResubmitTv.setOnClickListener(null);
        viewActivityCheckManagerLayoutResubmitTv = null;
        viewActivityCheckManagerLayoutReject.setOnClickListener(null);
        viewActivityCheckManagerLayoutReject = null;
        viewActivityCheckManagerLayoutAgree.setOnClickListener(null);
        viewActivityCheckManagerLayoutAgree = null;
    }
}
