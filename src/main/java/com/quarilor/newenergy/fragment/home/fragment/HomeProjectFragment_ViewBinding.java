/*
 * Fills HomeProjectFragment's view fields from a source view and sends clicks on six views to the
 * fragment's onViewClicked, then undoes both in unbind. The constructor finds each view by id,
 * casts it to the field's type and stores it on the target. The search text, the four condition
 * titles and the reload view also get a debouncing click listener, and each of those six views is
 * kept in a private field. unbind may run only once after construction: it nulls the target's
 * fields, detaches the six listeners and drops the kept views.
 */
package com.quarilor.newenergy.fragment.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.view.TagContainerLayout;

public class HomeProjectFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private HomeProjectFragment target;

    /**
     * Held only so unbind can detach this view's click listener; the same holds for the other view
     * fields below.
     */
    private View view2131231021;

    private View view2131231320;

    private View view2131231081;

    private View view2131231083;

    private View view2131231080;

    private View view2131231082;

    public HomeProjectFragment_ViewBinding(final HomeProjectFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error that quotes this description if source has no view
        // with the id, so a layout missing the view breaks binding at once rather than later.
        view = Utils.findRequiredView(source, R.id.fragment_home_project_layout_search_content, "field 'tvContent' and method 'onViewClicked'");
        target.tvContent = Utils.castView(view, R.id.fragment_home_project_layout_search_content, "field 'tvContent'", TextView.class);
        view2131231021 = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // reaches onViewClicked once. Every clickable view here forwards to that same method,
        // which tells them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler go through findRequiredViewAsType, which does the lookup and
        // the type cast in one call.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.projectRv = Utils.findRequiredViewAsType(source, R.id.fragment_home_project_layout_rv, "field 'projectRv'", RecyclerView.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_project_condition_taglayout, "field 'tagLayout'", TagContainerLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_condition_title_sort, "field 'tvSortCondition' and method 'onViewClicked'");
        target.tvSortCondition = Utils.castView(view, R.id.layout_condition_title_sort, "field 'tvSortCondition'", TextView.class);
        view2131231081 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_condition_title_state, "field 'tvStateCondition' and method 'onViewClicked'");
        target.tvStateCondition = Utils.castView(view, R.id.layout_condition_title_state, "field 'tvStateCondition'", TextView.class);
        view2131231083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_condition_title_area, "field 'tvAreaCondition' and method 'onViewClicked'");
        target.tvAreaCondition = Utils.castView(view, R.id.layout_condition_title_area, "field 'tvAreaCondition'", TextView.class);
        view2131231080 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_condition_title_stage, "field 'tvStageCondition' and method 'onViewClicked'");
        target.tvStageCondition = Utils.castView(view, R.id.layout_condition_title_stage, "field 'tvStageCondition'", TextView.class);
        view2131231082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlErrorNet = Utils.findRequiredViewAsType(source, R.id.rl_error_net, "field 'rlErrorNet'", RelativeLayout.class);
        target.rlEmptyData = Utils.findRequiredViewAsType(source, R.id.rl_empty_data, "field 'rlEmptyData'", RelativeLayout.class);
        // The reload view has no field on the fragment; the reference kept here is the only one,
        // and unbind uses it to remove the listener.
        view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onViewClicked'");
        view2131231320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeProjectFragment target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding views after they are torn down.
        target.tvContent = null;
        target.refreshLayout = null;
        target.projectRv = null;
        target.tagLayout = null;
        target.tvSortCondition = null;
        target.tvStateCondition = null;
        target.tvAreaCondition = null;
        target.tvStageCondition = null;
        target.rlErrorNet = null;
        target.rlEmptyData = null;

        // Each anonymous listener captures target, so clearing it stops the view from keeping the
        // fragment reachable or calling it after unbind.
        view2131231021.setOnClickListener(null);
        view2131231021 = null;
        view2131231081.setOnClickListener(null);
        view2131231081 = null;
        view2131231083.setOnClickListener(null);
        view2131231083 = null;
        view2131231080.setOnClickListener(null);
        view2131231080 = null;
        view2131231082.setOnClickListener(null);
        view2131231082 = null;
        view2131231320.setOnClickListener(null);
        view2131231320 = null;
    }
}
