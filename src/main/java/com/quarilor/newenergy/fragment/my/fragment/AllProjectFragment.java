/*
 * Shows a paged, pull-to-refresh list of projects fetched by POST, with one panel for errors and
 * one for empty results. initData reads the type argument and loads page 1. Refresh, the reload
 * button and a ProjectParamsBean event all reset to page 1, while load-more moves the page
 * forward. getProjectList sends keyword, type, page and size as JSON, and its callback either
 * passes the data to setData or shows the error panel. setData replaces or appends rows in the
 * list the adapter shares, and the shared fields isRefresh and page decide whether rows are
 * replaced and whether a failure rolls the page back.
 */
package com.quarilor.newenergy.fragment.my.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.next.easynavigation.utils.NavigationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.base.BaseFragment;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.fragment.home.activity.CurrentProjectActivity;
import com.quarilor.newenergy.fragment.my.adapter.HistoryProjectAdapter;
import com.quarilor.newenergy.fragment.my.bean.ProjectBean;
import com.quarilor.newenergy.fragment.my.bean.ProjectParamsBean;
import com.quarilor.newenergy.http.HttpFacory;
import com.quarilor.newenergy.http.NetworkCallback;
import com.quarilor.newenergy.http.Urls;
import com.quarilor.newenergy.utils.AppUtils;
import com.quarilor.newenergy.utils.NetUtil;
import com.quarilor.newenergy.view.LinearDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;

public class AllProjectFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Filled from the layout by AllProjectFragment_ViewBinding.
     */
    @BindView(R.id.refresh_layout)   SmartRefreshLayout refreshLayout;
    @BindView(R.id.fragment_all_project_layout_rv) RecyclerView projectRv;
    @BindView(R.id.tv_reload)   TextView tvReload;
    @BindView(R.id.rl_error_net)    RelativeLayout rlErrorNet;
    @BindView(R.id.rl_empty_data)   RelativeLayout rlEmptyData;
    /**
     * Sent with every request; only a ProjectParamsBean event replaces it.
     */
    private String keyword = "";
    /**
     * Read from the "type" argument in initData and sent unchanged with every request.
     */
    private int type = 0;
    /**
     * The 1-based page of the next request; size stays at 10 rows per page.
     */
    private int page = 1;
    private int size = 10;
    private HistoryProjectAdapter projectAdapter;
    /**
     * True when the next answer should replace the list, false when it should be appended; each
     * entry point sets it before calling getProjectList.
     */
    private boolean isRefresh = true;
    /**
     * The same list instance that the adapter renders and the click listener indexes, so it is
     * changed in place and followed by notifyDataSetChanged rather than reassigned.
     */
    private List<ProjectBean.ProjectListBean> projectList = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProjectParamsBean bean) {
        if(null == bean){
            return;
        }
        keyword = bean.getKeyword();
        page = 1;
        isRefresh = true;
        getProjectList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is needed because onResume runs on every return to the fragment, and EventBus
        // throws when an already registered subscriber registers again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the event subscription that onResume started, once the view and its bound widgets
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_project_layout;
    }

    @Override
    public void initView(View view) {
        projectRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are separated by a 2dp divider, converted to pixels for the device density.
        projectRv.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL, NavigationUtil.dip2px(getContext(),2f), Color.parseColor("#FAFAFC")));
        projectAdapter = new HistoryProjectAdapter(getContext(),projectList);
        projectRv.setAdapter(projectAdapter);
    }

    @Override
    public void initData() {
        // The arguments must hold an Integer under "type"; if the value is missing, the unboxing
        // cast throws.
        type = (int)getArguments().get("type");
        // Without a connection no request is made and the error panel is shown; the reload button
        // then starts the first load.
        if(NetUtil.isNetConnected(getContext())){
            getProjectList();
        }else{
            rlErrorNet.setVisibility(View.VISIBLE);
            rlEmptyData.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The position from the adapter indexes projectList directly, which works because both
        // refer to the same list.
        projectAdapter.setOnClickProjectItemListener(new HistoryProjectAdapter.OnClickProjectItemListener() {
            @Override
            public void onClickItem(int position) {
                startActivity(new Intent(getActivity(),CurrentProjectActivity.class).putExtra("projectId",projectList.get(position).getId()));
            }
        });

        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload starts again from page 1, so the list is rebuilt instead of appended to.
                isRefresh = true;
                page = 1;
                getProjectList();
            }
        });
    }

    private void getProjectList(){
        ProjectParamsBean paramsBean = new ProjectParamsBean();
        paramsBean.setKeyword(keyword);
        paramsBean.setType(type);
        paramsBean.setPage(page);
        paramsBean.setSize(size);
        // A fresh bean is serialized on each call, so the request carries the field values at that
        // moment.
        String projectJson = new Gson().toJson(paramsBean);

        HttpFacory.create().doPost(getContext(), Urls.FIND_PROJECT_LIST, projectJson, ProjectBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean resultBean) {
                // Only code 0 counts as success. Any other code shows the error panel with the
                // server message. Every answer ends the refresh and load-more indicators.
                if(resultBean.code == 0){
                    // The data is cast to ProjectBean, the class passed to doPost.
                    ProjectBean bean = (ProjectBean) resultBean.data;
                    if(null != bean){
                        setData(bean);
                    }else{
                        // A success code with no data is shown as an empty result, not as an
                        // error.
                        rlErrorNet.setVisibility(View.GONE);
                        rlEmptyData.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }else{
                    rlErrorNet.setVisibility(View.VISIBLE);
                    rlEmptyData.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Example: with pages 1 and 2 loaded, load-more raised page to 3; this failure
                    // drops it back to 2, so the next load-more asks for 3 again. A refresh is
                    // already at page 1 and is left there.
                    if (!isRefresh) page--;
                    AppUtils.showToast(resultBean.msg);
                }
            }

            @Override
            public void error(int errorCode, String errorMess) {
                rlErrorNet.setVisibility(View.VISIBLE);
                rlEmptyData.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed load-more asks for the same page again next time.
                if (!isRefresh) page--;
                AppUtils.showToast(errorMess);
            }
        });
    }

    private void setData(ProjectBean bean) {
        // A refresh clears the old rows first, then shows the empty panel or hides both panels,
        // depending on whether any rows came back.
        if (isRefresh){
            projectList.clear();
            if(null != bean.getList() && bean.getList().size() > 0){
                rlErrorNet.setVisibility(View.GONE);
                rlEmptyData.setVisibility(View.GONE);
                projectList.addAll(bean.getList());
            }else{
                rlErrorNet.setVisibility(View.GONE);
                rlEmptyData.setVisibility(View.VISIBLE);
            }
        } else {
            // A load-more that returns no rows leaves the list and the panels unchanged, and page
            // stays advanced.
            if (null != bean.getList() && bean.getList().size() > 0) {
                projectList.addAll(bean.getList());
            }
        }
        // Both indicators are finished after every data answer, whichever branch ran.
        projectAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // The page counter is advanced before the request, so the request asks for the page after
        // the last one loaded; a failed request moves it back.
        page++;
        getProjectList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        page = 1;
        getProjectList();
    }
}
