/*
 * Connects UserInstallActivity to its layout through ButterKnife's Unbinder contract. The
 * constructor looks up every view by id and writes it into the activity's fields. For each
 * clickable id it also attaches one debounced listener that forwards the tapped view to the
 * activity's onViewClicked. The twelve clickable views are also kept in this object's own fields.
 * Six of them have no field on the activity, and unbind needs a handle on each to clear its
 * listener. The expected order is to construct once after the layout is in place, then call unbind
 * at most once; the target field tells unbind whether the bindings are still live.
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
 * Binds UserInstallActivity's view fields, which carry no annotations, to the ids of
 * activity_user_install_examine_layout, and wires the twelve ids of its @OnClick list to
 * onViewClicked. Click views are kept so unbind can detach them.
 */
public class UserInstallActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is non-null from construction until unbind, which reads it, clears it
     * and then works from a local copy.
     */
    private UserInstallActivity target;

    /**
     * Views kept only so unbind can detach their listeners. Six of them (select area, save,
     * submit, title back, reject, agree) are not stored on the activity at all, so these fields
     * are the only reference to them here.
     */
    private View viewActivityUserInstallLayoutSelectArea;

    private View viewActivityUserInstallLayoutIdcardFrontPic;

    private View viewActivityUserInstallLayoutIdcardReversePic;

    private View viewActivityUserInstallLayoutBuildDateTv;

    private View viewActivityUserInstallLayoutFaceSouthPic;

    private View viewActivityUserInstallLayoutDrawRoofPic;

    private View viewActivityUserInstallLayoutSave;

    private View viewActivityUserInstallLayoutSubmit;

    private View viewLayoutAppTitlePageBackIv;

    private View viewActivityUserInstallLayoutReject;

    private View viewActivityUserInstallLayoutAgree;

    private View viewActivityUserInstallLayoutResubmitTv;

    /**
     * Uses the window's decor view as the root. This must run after the content view is set, or
     * the required lookups throw.
     */
    public UserInstallActivity_ViewBinding(UserInstallActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the view tree that is searched; the one-argument constructor passes the decor
     * view, but any view containing the layout works. Every lookup is required: a missing id, or a
     * view of the wrong class, makes ButterKnife's Utils throw IllegalStateException quoting the
     * description string, so the layout and the activity's field types must stay in step.
     */
    public UserInstallActivity_ViewBinding(final UserInstallActivity target, View source) {
        this.target = target;

        // Reused for each clickable id. It holds the looked-up view long enough to cast it, keep
        // it for unbind and attach the listener.
        View view;
        // The title text comes from the layout_app_title_page ids, like the back button bound
        // further down, not from this screen's activity_user_install ids.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_app_title_page_tv, "field 'tvTitle'", TextView.class);
        target.tvManagerName = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_manager_name, "field 'tvManagerName'", TextView.class);
        target.tvLastOperTime = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_last_node_time, "field 'tvLastOperTime'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_status, "field 'tvStatus'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_remark, "field 'tvRemark'", TextView.class);
        target.llApproveInfo = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_approve_ll, "field 'llApproveInfo'", LinearLayout.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_number, "field 'tvNumber'", TextView.class);
        target.rlReSubmit = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_resubmit_rl, "field 'rlReSubmit'", RelativeLayout.class);
        // Ids that are both a field and a click target take two steps. findRequiredView gets a
        // description naming both uses, then castView converts to the field type, so an error
        // message says which role failed.
        view = Utils.findRequiredView(source, R.id.activity_user_install_layout_resubmit_tv, "field 'tvReSubmit' and method 'onViewClicked'");
        target.tvReSubmit = Utils.castView(view, R.id.activity_user_install_layout_resubmit_tv, "field 'tvReSubmit'", TextView.class);
        // Kept so unbind can remove the listener set on the next line.
        viewActivityUserInstallLayoutResubmitTv = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending on the main thread. Its flag is shared by all instances, so taps on two of
        // these buttons before the posted re-enable runs deliver only the first. doClick passes on
        // the tapped view, which is the only thing that tells the twelve sources apart inside
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_status_iv, "field 'ivStatus'", ImageView.class);
        target.editUsername = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_username, "field 'editUsername'", EditText.class);
        target.tvCurrentArea = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_area_tv, "field 'tvCurrentArea'", TextView.class);
        target.editAddress = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_address, "field 'editAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.activity_user_install_layout_idcard_front_pic, "field 'ivFrontCard' and method 'onViewClicked'");
        target.ivFrontCard = Utils.castView(view, R.id.activity_user_install_layout_idcard_front_pic, "field 'ivFrontCard'", ImageView.class);
        viewActivityUserInstallLayoutIdcardFrontPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvFrontCard = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_idcard_front_pic_tv, "field 'tvFrontCard'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_user_install_layout_idcard_reverse_pic, "field 'ivBackCard' and method 'onViewClicked'");
        target.ivBackCard = Utils.castView(view, R.id.activity_user_install_layout_idcard_reverse_pic, "field 'ivBackCard'", ImageView.class);
        viewActivityUserInstallLayoutIdcardReversePic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBackCard = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_idcard_reverse_pic_tv, "field 'tvBackCard'", TextView.class);
        // The picture grids are bound by type only; no listener is attached to them here.
        target.buildingPicGv = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_building_pic_gv, "field 'buildingPicGv'", MyGridView.class);
        target.editDetails = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_details, "field 'editDetails'", EditText.class);
        view = Utils.findRequiredView(source, R.id.activity_user_install_layout_face_south_pic, "field 'ivFaceSouth' and method 'onViewClicked'");
        target.ivFaceSouth = Utils.castView(view, R.id.activity_user_install_layout_face_south_pic, "field 'ivFaceSouth'", ImageView.class);
        viewActivityUserInstallLayoutFaceSouthPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvFaceSouth = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_face_south_pic_tv, "field 'tvFaceSouth'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_user_install_layout_draw_roof_pic, "field 'ivDrawRoof' and method 'onViewClicked'");
        target.ivDrawRoof = Utils.castView(view, R.id.activity_user_install_layout_draw_roof_pic, "field 'ivDrawRoof'", ImageView.class);
        viewActivityUserInstallLayoutDrawRoofPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDrawRoof = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_draw_roof_pic_tv, "field 'tvDrawRoof'", TextView.class);
        target.aggrementImgGv = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_aggrement_gv, "field 'aggrementImgGv'", MyGridView.class);
        target.delegateAggrementGv = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_delegate_aggrement_gv, "field 'delegateAggrementGv'", MyGridView.class);
        view = Utils.findRequiredView(source, R.id.activity_user_install_layout_build_date_tv, "field 'tvBuildDate' and method 'onViewClicked'");
        target.tvBuildDate = Utils.castView(view, R.id.activity_user_install_layout_build_date_tv, "field 'tvBuildDate'", TextView.class);
        viewActivityUserInstallLayoutBuildDateTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llUserOperation = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_useroperation_ll, "field 'llUserOperation'", LinearLayout.class);
        target.llManagerOperation = Utils.findRequiredViewAsType(source, R.id.activity_user_install_layout_manager_ll, "field 'llManagerOperation'", LinearLayout.class);
        // From here on the ids have no activity field. The description names only the method, and
        // the view reference lives solely in this binding.
        view = Utils.findRequiredView(source, R.id.activity_user_install_layout_select_area, "method 'onViewClicked'");
        viewActivityUserInstallLayoutSelectArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_install_layout_save, "method 'onViewClicked'");
        viewActivityUserInstallLayoutSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_install_layout_submit, "method 'onViewClicked'");
        viewActivityUserInstallLayoutSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title bar's back arrow uses the same onViewClicked entry point as the form buttons.
        view = Utils.findRequiredView(source, R.id.layout_app_title_page_back_iv, "method 'onViewClicked'");
        viewLayoutAppTitlePageBackIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_install_layout_reject, "method 'onViewClicked'");
        viewActivityUserInstallLayoutReject = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_install_layout_agree, "method 'onViewClicked'");
        viewActivityUserInstallLayoutAgree = view;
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
        // Reading target into a local lets the field be nulled first, so any later unbind fails
        // fast even if this one throws part-way through.
        UserInstallActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the view tree. Activity code that
        // touches these fields after unbind gets a NullPointerException.
        target.tvTitle = null;
        target.tvManagerName = null;
        target.tvLastOperTime = null;
        target.tvStatus = null;
        target.tvRemark = null;
        target.llApproveInfo = null;
        target.tvNumber = null;
        target.rlReSubmit = null;
        target.tvReSubmit = null;
        target.ivStatus = null;
        target.editUsername = null;
        target.tvCurrentArea = null;
        target.editAddress = null;
        target.ivFrontCard = null;
        target.tvFrontCard = null;
        target.ivBackCard = null;
        target.tvBackCard = null;
        target.buildingPicGv = null;
        target.editDetails = null;
        target.ivFaceSouth = null;
        target.tvFaceSouth = null;
        target.ivDrawRoof = null;
        target.tvDrawRoof = null;
        target.aggrementImgGv = null;
        target.delegateAggrementGv = null;
        target.tvBuildDate = null;
        target.llUserOperation = null;
        target.llManagerOperation = null;

        // The order among these twelve pairs is free: each view loses its listener first, then
        // this binding drops its own reference. None of them can be null here, because the
        // constructor required every one.
        viewActivityUserInstallLayoutSelectArea.setOnClickListener(null);
        viewActivityUserInstallLayoutSelectArea = null;
        viewActivityUserInstallLayoutIdcardFrontPic.setOnClickListener(null);
        viewActivityUserInstallLayoutIdcardFrontPic = null;
        viewActivityUserInstallLayoutIdcardReversePic.setOnClickListener(null);
        viewActivityUserInstallLayoutIdcardReversePic = null;
        viewActivityUserInstallLayoutBuildDateTv.setOnClickListener(null);
        viewActivityUserInstallLayoutBuildDateTv = null;
        viewActivityUserInstallLayoutFaceSouthPic.setOnClickListener(null);
        viewActivityUserInstallLayoutFaceSouthPic = null;
        viewActivityUserInstallLayoutDrawRoofPic.setOnClickListener(null);
        viewActivityUserInstallLayoutDrawRoofPic = null;
        viewActivityUserInstallLayoutSave.setOnClickListener(null);
        viewActivityUserInstallLayoutSave = null;
        viewActivityUserInstallLayoutSubmit.setOnClickListener(null);
        viewActivityUserInstallLayoutSubmit = null;
        viewLayoutAppTitlePageBackIv.setOnClickListener(null);
        viewLayoutAppTitlePageBackIv = null;
        viewActivityUserInstallLayoutReject.setOnClickListener(null);
        viewActivityUserInstallLayoutReject = null;
        viewActivityUserInstallLayoutAgree.setOnClickListener(null);
        viewActivityUserInstallLayoutAgree = null;
        viewActivityUserInstallLayoutResubmitTv.setOnClickListener(null);
        viewActivityUserInstallLayoutResubmitTv = null;
    }
}
