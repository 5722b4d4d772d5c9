/*
 * Shows a paged project list on the home screen and lets the user narrow it by sort order, status,
 * a four-level place (province, city, area, street) and a project stage. Each filter is held
 * twice: in fields such as sortType, status and the id strings, which getProjectList turns into a
 * JSON request, and in ConditionBean lists, whose selected flags drive the popup lists and whose
 * copies in tagConditionList show as removable tags. Picking an option, confirming places,
 * deleting a tag or resetting updates both sides and then reloads page 1. Pull-to-refresh and
 * load-more also go through getProjectList, and setData either replaces or appends rows. Place
 * lists load one level at a time: provinces at start, then each pick requests the next level.
 */
package com.quarilor.newenergy.fragment.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.next.easynavigation.utils.NavigationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.base.BaseFragment;
import com.quarilor.newenergy.bean.CityBean;
import com.quarilor.newenergy.bean.ConditionBean;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.bean.SubmitSuccessBean;
import com.quarilor.newenergy.fragment.home.activity.CurrentProjectActivity;
import com.quarilor.newenergy.fragment.home.adapter.AreaAdapter;
import com.quarilor.newenergy.fragment.home.adapter.HomeConditionAdapter;
import com.quarilor.newenergy.fragment.my.activity.HistoryProjectActivity;
import com.quarilor.newenergy.fragment.my.adapter.HistoryProjectAdapter;
import com.quarilor.newenergy.fragment.my.bean.ProjectBean;
import com.quarilor.newenergy.fragment.my.bean.ProjectParamsBean;
import com.quarilor.newenergy.http.HttpFacory;
import com.quarilor.newenergy.http.NetworkCallback;
import com.quarilor.newenergy.http.Urls;
import com.quarilor.newenergy.utils.AppUtils;
import com.quarilor.newenergy.utils.NetUtil;
import com.quarilor.newenergy.utils.ToastUtils;
import com.quarilor.newenergy.view.LinearDividerDecoration;
import com.quarilor.newenergy.view.TagContainerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Serves as the listener for three sources: refresh and load-more gestures from the
 * SmartRefreshLayout, row taps from HistoryProjectAdapter, and tag delete and reset taps from
 * TagContainerLayout. initListener wires all three to this fragment.
 */
public class HomeProjectFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        HistoryProjectAdapter.OnClickProjectItemListener,TagContainerLayout.OnConditionClickListener {
    @BindView(R.id.fragment_home_project_layout_rv)
    RecyclerView projectRv;
    @BindView(R.id.fragment_home_project_layout_search_content)
    TextView tvContent;
    @BindView(R.id.layout_condition_title_sort)
    TextView tvSortCondition;
    @BindView(R.id.layout_condition_title_state)
    TextView tvStateCondition;
    @BindView(R.id.layout_condition_title_area)
    TextView tvAreaCondition;
    @BindView(R.id.layout_condition_title_stage)
    TextView tvStageCondition;
    @BindView(R.id.tag_layout)
    TagContainerLayout tagLayout;
    @BindView(R.id.fragment_home_project_layout_refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The empty view and the network error view are switched as a pair. Every branch that shows
     * one of them hides the other, so at most one is set visible at a time.
     */
    @BindView(R.id.layout_empty_view)
    RelativeLayout rlEmptyData;

    @BindView(R.id.layout_error_net_view)
    RelativeLayout rlErrorNet;

    /**
     * Nothing in this class changes keyword, so every request carries an empty keyword. Tapping
     * the search box opens HistoryProjectActivity instead.
     */
    private String keyword = "";
    /**
     * Sent unchanged as the request's type field, and nothing here reassigns it.
     */
    private int type = 2;
    /**
     * page is 1-based and size is the number of rows asked for per page. onLoadMore raises page by
     * one, and every refresh path sets it back to 1.
     */
    private int page = 1;
    private int size = 10;
    private int sortType = -1;//排序（1正序 2倒序
    private int status = -1;//：状态（0审核中 1通过 2驳回 3已完成
    /**
     * For the five id strings below, null or empty means "no filter": getProjectList sets only the
     * non-empty ones. A "不限" pick or a reset stores "" rather than null.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String streetId;
    private String progressId;


    /**
     * Chooses what the reply does. true replaces the rows, false appends them and also makes a
     * failed request roll page back by one.
     */
    private boolean isRefresh = true;
    private HistoryProjectAdapter projectAdapter;
    /**
     * This is the same list instance handed to the adapter in initView. It is filled in place and
     * never reassigned, so notifyDataSetChanged shows the changes and onClickItem's position
     * indexes it directly.
     */
    private List<ProjectBean.ProjectListBean> projectList = new ArrayList<>();

    /**
     * In each condition list, the bean's selected flag marks the user's pick, and the type field
     * means something different per list: the sortType value here, the status value in
     * stateConList, 3 in the place lists and 7 in the stage list.
     */
    private List<ConditionBean> sortConList = new ArrayList<>();
    private List<ConditionBean> stateConList = new ArrayList<>();
    private List<ConditionBean> proviceConList = new ArrayList<>();
    private List<ConditionBean> cityConList = new ArrayList<>();
    private List<ConditionBean> areaConList = new ArrayList<>();
    private List<ConditionBean> streetConList = new ArrayList<>();
    /**
     * The proType values 1 and 2 are stored but not read in this class. setProgressData picks
     * stages by list position, 0 or 1, instead.
     */
    private List<ConditionBean> proTypeConList = new ArrayList<>();
    private List<ConditionBean> progressConList = new ArrayList<>();
    /**
     * Holds at most one tag per category. Here type is the category: 1 sort, 2 status, 3 province,
     * 4 city, 5 area, 6 street, 7 stage. The same list is passed to tagLayout.setTags, so
     * positions reported by onItemDeleteClick index into it.
     */
    private List<ConditionBean> tagConditionList = new ArrayList<>();

    /**
     * These adapters are created once in initData and reused by every popup, which is why
     * selection marks survive closing and reopening a popup. progressAdapter is instead built
     * inside the stage popup whenever its list is rebuilt.
     */
    private HomeConditionAdapter sortAdapter;
    private HomeConditionAdapter stateAdapter;
    private AreaAdapter proviceAdapter;
    private AreaAdapter cityAdapter;
    private AreaAdapter areaAdapter;
    private AreaAdapter streetAdapter;
    private HomeConditionAdapter proTypeAdapter;
    private HomeConditionAdapter progressAdapter;

    /**
     * Runs on the main thread. It can be delivered only while the fragment is registered, that is
     * from onResume until onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubmitSuccessBean event) {
        if (event == null) {
            return;
        }

        // Only the value "2" triggers a reload, and any other value is ignored. The reload keeps
        // every current filter and starts again from page 1.
        if (event.getIsSuccess().equals("2")) {
            isRefresh = true;
            page = 1;
            getProjectList();
        }
    }

    @Override
    public void initView(View view) {
        // Starts from the search box's current width and height and replaces only its margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tvContent.getLayoutParams());
        int height = getStatusBarHeight(getActivity());
        // The side margins are 20dp converted to pixels, while the top margin is the status bar
        // height plus 8 raw pixels. For example, a 72px status bar gives a top margin of 80px,
        // which pushes the search box below the bar.
        layoutParams.setMargins(AppUtils.dip2px(20.0F, getActivity()), height + 8, AppUtils.dip2px(20.0F, getActivity()), 0);
        tvContent.setLayoutParams(layoutParams);

        projectRv.setLayoutManager(new LinearLayoutManager(getContext()));
        projectRv.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL,
                NavigationUtil.dip2px(getContext(), 2.0F), Color.parseColor("#FAFAFC")));
        projectAdapter = new HistoryProjectAdapter(getContext(), projectList);
        projectRv.setAdapter(projectAdapter);

    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name at run time and returns its
     * size in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Builds the fixed option lists, wraps every list except the stage list in an adapter, then
     * starts the first loads. The adapters must exist before initListener, the popups and the
     * delete and reset handlers call notifyDataSetChanged on them.
     */
    @Override
    public void initData() {
        // Index 0 gets type 1 and index 1 gets type 2, matching the ascending and descending
        // values noted on sortType. The click handler copies this type into sortType.
        for (int i = 0; i < 2; i++) {
            ConditionBean bean = new ConditionBean();
            if (i == 0) {
                bean.setText("按项目编号正序排列");
                bean.setType(1);
            } else {
                bean.setText("按项目编号倒序排列");
                bean.setType(2);
            }
            sortConList.add(bean);
        }

        // The statuses are listed in the order 3, 2, 0, 1, so a row's position is not its status
        // value. The click handler therefore reads getType() and never the position. For example,
        // row 2 ("审核中") sends status 0.
        for (int i = 0; i < 4; i++) {
            ConditionBean bean = new ConditionBean();
            if (i == 0) {
                bean.setText("已完成");
                bean.setType(3);
            } else if (i == 1) {
                bean.setText("已驳回");
                bean.setType(2);
            } else if (i == 2) {
                bean.setText("审核中");
                bean.setType(0);
            } else if (i == 3) {
                bean.setText("已通过");
                bean.setType(1);
            }
            stateConList.add(bean);
        }

        for(int i = 0; i < 2 ; i++) {
            ConditionBean bean = new ConditionBean();
            if (i == 0) {
                bean.setText("施工工程管理");
                bean.setProType(1);
            } else {
                bean.setText("物料收发管理");
                bean.setProType(2);
            }
            proTypeConList.add(bean);
        }

        // No adapter is made for progressConList here, because that list stays empty until a
        // project type is picked in the stage popup.
        sortAdapter = new HomeConditionAdapter(getContext(), sortConList);
        stateAdapter = new HomeConditionAdapter(getContext(), stateConList);
        proviceAdapter = new AreaAdapter(getContext(), proviceConList);
        cityAdapter = new AreaAdapter(getContext(), cityConList);
        areaAdapter = new AreaAdapter(getContext(), areaConList);
        streetAdapter = new AreaAdapter(getContext(), streetConList);
        proTypeAdapter = new HomeConditionAdapter(getContext(), proTypeConList);

        // When offline at start, only the error view is shown. Neither the project list nor the
        // provinces are requested until tv_reload is tapped.
        if (NetUtil.isNetConnected(getContext())) {
            getProjectList();
            getProviceList();
        } else {
            rlErrorNet.setVisibility(View.VISIBLE);
            rlEmptyData.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        projectAdapter.setOnClickProjectItemListener(this);
        tagLayout.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs every time the fragment comes back to the foreground, and EventBus rejects
        // registering the same subscriber twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onResume. If the view is rebuilt later, the next
        // onResume registers the fragment again.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.fragment_home_project_layout_search_content, R.id.layout_condition_title_sort,
            R.id.layout_condition_title_state, R.id.layout_condition_title_area, R.id.layout_condition_title_stage,
            R.id.tv_reload})
    public void onViewClicked(View view) {
        // Clicks are dropped while AppUtils.isClickable(1.0F) returns false, so repeated taps do
        // not open several popups or requests.
        if (!AppUtils.isClickable(1.0F)) {
            return;
        }

        switch (view.getId()) {
            case R.id.fragment_home_project_layout_search_content:
                startActivity(new Intent(getActivity(), HistoryProjectActivity.class)
                        .putExtra("title", "搜索"));
                break;
            case R.id.layout_condition_title_sort:
                // Each filter title turns blue and shows the selected arrow before its popup
                // opens. The popup's dismiss listener restores the black text and the normal
                // arrow.
                tvSortCondition.setTextColor(getResources().getColor(R.color.order_blue));
                Drawable drawable = getResources().getDrawable(R.mipmap.sj_app_condition_title_selected_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSortCondition.setCompoundDrawables(null, null, drawable, null);
                sortStatePopupWindow(1);
                break;
            case R.id.layout_condition_title_state:
                tvStateCondition.setTextColor(getResources().getColor(R.color.order_blue));
                Drawable drawable1 = getResources().getDrawable(R.mipmap.sj_app_condition_title_selected_icon);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tvStateCondition.setCompoundDrawables(null, null, drawable1, null);
                sortStatePopupWindow(2);
                break;
            case R.id.layout_condition_title_area:
                // If provinces have not loaded yet, this tap only starts the request and shows a
                // toast. The area popup does not open, so the user has to tap again once the list
                // has arrived.
                if (proviceConList == null || proviceConList.size() <= 0) {
                    ToastUtils.show("加载数据中...");
                    getProviceList();
                } else {
                    tvAreaCondition.setTextColor(getResources().getColor(R.color.order_blue));
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.sj_app_condition_title_selected_icon);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    tvAreaCondition.setCompoundDrawables(null, null, drawable2, null);
                    areaPopupWindow();
                }
                break;
            case R.id.layout_condition_title_stage:
                tvStageCondition.setTextColor(getResources().getColor(R.color.order_blue));
                Drawable drawable3 = getResources().getDrawable(R.mipmap.sj_app_condition_title_selected_icon);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                tvStageCondition.setCompoundDrawables(null, null, drawable3, null);
                proProgressPopupWindow();
                break;
            case R.id.tv_reload:
                // Reload starts over at page 1 and also fetches the provinces again, because an
                // offline start skipped both.
                isRefresh = true;
                page = 1;
                getProjectList();
                getProviceList();
                break;
        }

    }

    /**
     * Every reload path comes through here and reads the shared filter fields at the moment of the
     * call. A filter changed after the call only affects the next request.
     */
    private void getProjectList() {
        ProjectParamsBean paramsBean = new ProjectParamsBean();
        paramsBean.setKeyword(keyword);
        paramsBean.setType(type);
        paramsBean.setPage(page);
        paramsBean.setSize(size);

        // The -1 sentinels for sortType and status, and empty strings for the ids, leave the
        // matching request field unset, so the server gets no such filter.
        if (sortType != -1) {
            paramsBean.setSortType(sortType);
        }

        if (status != -1) {
            paramsBean.setStatus(status);
        }

        if (!TextUtils.isEmpty(provinceId)) {
            paramsBean.setProvinceId(provinceId);
        }

        if (!TextUtils.isEmpty(cityId)) {
            paramsBean.setCityId(cityId);
        }

        if (!TextUtils.isEmpty(areaId)) {
            paramsBean.setAreaId(areaId);
        }

        if (!TextUtils.isEmpty(streetId)) {
            paramsBean.setStreetId(streetId);
        }

        if (!TextUtils.isEmpty(progressId)) {
            paramsBean.setProgressId(progressId);
        }

        String params = new Gson().toJson(paramsBean);
        // This call passes 0 and casts result.data to a single ProjectBean. The place requests
        // pass 1 and cast result.data to a List, so the two must stay in step with those casts.
        HttpFacory.create().doPost(getContext(), Urls.FIND_PROJECT_LIST, params, ProjectBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                // Code 0 with no data shows the empty view. Any other code shows the network error
                // view. Every answer ends the refresh and load-more animations.
                if (result.code == 0) {
                    ProjectBean bean = (ProjectBean) result.data;
                    if (bean != null) {
                        setData(bean);
                    } else {
                        rlErrorNet.setVisibility(View.GONE);
                        rlEmptyData.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                } else {
                    // A non-zero code is handled like a transport error: the error view is shown,
                    // both animations stop, and a load-more moves page back. For example, a failed
                    // load-more at page 4 leaves page at 3.
                    rlErrorNet.setVisibility(View.VISIBLE);
                    rlEmptyData.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (!isRefresh) page--;
                }
            }

            @Override
            public void error(int statusCode, String err) {
                rlErrorNet.setVisibility(View.VISIBLE);
                rlEmptyData.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed load-more asks for the same page again next time.
                if (!isRefresh) page--;
                if (!TextUtils.isEmpty(err)) {
                    AppUtils.showToast(err);
                }
            }
        });
    }

    /**
     * On a refresh, the old rows are always cleared, even when the reply has none, so stale rows
     * never stay under the empty view. On a load-more, rows are only appended and the empty and
     * error views are left as they were.
     */
    private void setData(ProjectBean bean) {
        if (isRefresh) {
            projectList.clear();
            if (bean.getList() != null && bean.getList().size() > 0) {
                rlErrorNet.setVisibility(View.GONE);
                rlEmptyData.setVisibility(View.GONE);
                projectList.addAll(bean.getList());
            } else {
                rlErrorNet.setVisibility(View.GONE);
                rlEmptyData.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty load-more page appends nothing, but page stays raised. For example, if page
            // 2 comes back empty, page stays 2 and the next load-more asks for page 3.
            if (bean.getList() != null && bean.getList().size() > 0) {
                projectList.addAll(bean.getList());
            }
        }
        // The adapter is notified and both animations are finished on every path through this
        // method, whichever gesture started the load.
        projectAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    // 获取省列表
    private void getProviceList() {
        // The province request sends no parameters.
        HashMap<String, Object> params = new HashMap<>();
        HttpFacory.create().doGet(getContext(), Urls.FIND_PROVICE_LIST, params, CityBean.class, 1, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                if (result.code == 0) {
                    // Province items replace the list, without a "不限" entry, unlike the deeper levels.
                    // A failed request is ignored.
                    List<CityBean> list = (List<CityBean>) result.data;
                    // An empty or missing list leaves the provinces already loaded in place. Each
                    // rebuild creates new beans, so they all start unselected.
                    if (list != null && list.size() > 0) {
                        proviceConList.clear();
                        for (int i = 0; i < list.size() ; i++) {
                            ConditionBean bean = new ConditionBean();
                            // Type 3 is set on every place bean at every level. The confirm
                            // handler finds picks by isSelected, not by this type.
                            bean.setType(3);
                            bean.setAreaId(list.get(i).getId());
                            bean.setText(list.get(i).getName());
                            proviceConList.add(bean);
                        }
                        proviceAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(int statusCode, String errMsg) {

            }
        });
    }

    // 获取区域地区
    private void getAreaList(String id, int flag) {
        // The parent id is sent twice, appended to the URL and as the "id" body field.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        HttpFacory.create().doPost(getContext(), Urls.FIND_AREA_LIST + id, params, CityBean.class, 1, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                if (result.code == 0) {
                    List<CityBean> list = (List<CityBean>) result.data;
                    if (list != null) {
                        // flag is the level being filled: 1 for the cities of a province, 2 for
                        // the areas of a city, 3 for the streets of an area. Clearing that level
                        // and every deeper one keeps a child list from outliving a changed parent.
                        // An empty list leaves only "不限" at that level.
                        if (flag == 1) {
                            cityConList.clear();
                            areaConList.clear();
                            streetConList.clear();
                        } else if (flag == 2) {
                            areaConList.clear();
                            streetConList.clear();
                        } else if(flag == 3) {
                            streetConList.clear();
                        }

                        // Each filled level gets a "不限" entry at index 0 with an empty areaId. The
                        // city and area click handlers treat position 0 as this entry, and confirm
                        // gives it no tag. For example, a province with three cities gives
                        // cityConList = [不限, c1, c2, c3], four entries.
                        ConditionBean bean = new ConditionBean();
                        bean.setType(3);
                        bean.setAreaId("");
                        bean.setText("不限");
                        if (flag == 1) {
                            cityConList.add(bean);
                        } else if(flag == 2) {
                            areaConList.add(bean);
                        } else if(flag == 3) {
                            streetConList.add(bean);
                        }

                        for (int i = 0; i < list.size() ; i++) {
                            ConditionBean bean1 = new ConditionBean();
                            bean1.setType(3);
                            bean1.setAreaId(list.get(i).getId());
                            bean1.setText(list.get(i).getName());
                            if (flag == 1) {
                                cityConList.add(bean1);
                            } else if(flag == 2) {
                                areaConList.add(bean1);
                            } else if(flag == 3) {
                                streetConList.add(bean1);
                            }
                        }

                        // All three lower adapters are notified, not only the filled one, because
                        // filling a level may also have cleared the levels below it.
                        if(cityAdapter != null) {
                            cityAdapter.notifyDataSetChanged();
                        }
                        if(areaAdapter != null) {
                            areaAdapter.notifyDataSetChanged();
                        }
                        if(streetAdapter != null) {
                            streetAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void error(int statusCode, String errMsg) {
                // The places of the previous parent go as well, so none of them is sent on confirm.
                if (flag == 1) cityConList.clear();
                if (flag <= 2) areaConList.clear();
                streetConList.clear();
                if (cityAdapter != null) cityAdapter.notifyDataSetChanged();
                if (areaAdapter != null) areaAdapter.notifyDataSetChanged();
                if (streetAdapter != null) streetAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Sets isRefresh to false before raising page, so the reply appends rows and a failure
        // knows to roll page back.
        isRefresh = false;
        page++;
        getProjectList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Drops any load-more paging state and asks for page 1 with the current filters.
        isRefresh = true;
        page = 1;
        getProjectList();
    }

    @Override
    public void onClickItem(int position) {
        // Opens the tapped project's detail screen, passing the project id under "projectId".
        startActivity(new Intent(getActivity(), CurrentProjectActivity.class)
                .putExtra("projectId", projectList.get(position).getId()));
    }

    /**
     * flag 1 shows the sort options and any other value shows the status options. The same flag
     * then decides which title the dismiss listener restores, which field the pick sets, and which
     * tag category, 1 or 2, is written.
     */
    private void sortStatePopupWindow(int flag) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_project_sort_state_popupwindow, null);
        ListView listView = view.findViewById(R.id.layout_project_sort_state_pop_rv);
        View maskView = view.findViewById(R.id.layout_project_sort_state_pop_view);

        if(flag == 1) { // 排序
            if(sortAdapter != null) {
                listView.setAdapter(sortAdapter);
            }
        } else { // 状态
            if (stateAdapter != null) {
                listView.setAdapter(stateAdapter);
            }
        }

        // A new popup and a newly inflated view are made on every call, while the list adapters
        // are shared. Closing the popup therefore loses nothing but its views.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        // A background drawable plus focusable and outside-touchable let a tap outside or the back
        // key close the popup. On older platform versions, outside dismissal needs that
        // background. maskView gives another way to close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //在tagLayout底部展示popupWindow
        popupWindow.showAsDropDown(tagLayout, 0, 0);

        // This listener fires on every way of closing, including the dismiss after a pick, so the
        // title's look is always restored.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(flag == 1) {
                    tvSortCondition.setTextColor(getResources().getColor(R.color.black));
                    Drawable drawable = getResources().getDrawable(R.mipmap.sj_app_condition_title_normal_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvSortCondition.setCompoundDrawables(null, null, drawable, null);
                } else {
                    tvStateCondition.setTextColor(getResources().getColor(R.color.black));
                    Drawable drawable = getResources().getDrawable(R.mipmap.sj_app_condition_title_normal_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvStateCondition.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });

        //消失
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(flag == 1) {
                    // Single-select: only the tapped row is marked, and the filter takes that
                    // row's type, not its position. Picking row 1 of the sort list sets sortType
                    // to 2.
                    for (int i = 0; i < sortConList.size(); i++) {
                        if (i == position) {
                            sortType = sortConList.get(i).getType();
                            sortConList.get(i).setSelected(true);
                        } else {
                            sortConList.get(i).setSelected(false);
                        }

                    }
                    sortAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < stateConList.size(); i++) {
                        if (i == position) {
                            status = stateConList.get(i).getType();
                            stateConList.get(i).setSelected(true);
                        } else {
                            stateConList.get(i).setSelected(false);
                        }
                    }
                    stateAdapter.notifyDataSetChanged();
                }

                // 设置条件状态标签
                boolean isExistTag = false;
                // Tags are matched by category (1 for sort, 2 for status), not by the option's own
                // type. An existing tag of that category has its text replaced, and otherwise a
                // new tag is appended. For example, picking "已通过" when a status tag reads "已完成"
                // rewrites that tag in place, so its position is kept.
                if(tagConditionList != null && tagConditionList.size()>0) {
                    for (int i = 0; i < tagConditionList.size(); i++) {
                        if(flag == 1) {
                            if (tagConditionList.get(i).getType() == 1) {
                                tagConditionList.get(i).setText(sortConList.get(position).getText());
                                isExistTag = true;
                            }
                        } else {
                            if (tagConditionList.get(i).getType() == 2) {
                                tagConditionList.get(i).setText(stateConList.get(position).getText());
                                isExistTag = true;
                            }
                        }
                    }

                    if (!isExistTag) {
                        ConditionBean bean = new ConditionBean();
                        if(flag == 1) {
                            bean.setText(sortConList.get(position).getText());
                            bean.setType(1);
                        } else {
                            bean.setText(stateConList.get(position).getText());
                            bean.setType(2);
                        }
                        tagConditionList.add(bean);
                    }

                } else {
                    ConditionBean bean = new ConditionBean();
                    if(flag == 1) {
                        bean.setText(sortConList.get(position).getText());
                        bean.setType(1);
                    } else {
                        bean.setText(stateConList.get(position).getText());
                        bean.setType(2);
                    }
                    tagConditionList.add(bean);
                }

                // The tag row is redrawn from the shared list, then page 1 is reloaded with the
                // new filter before the popup closes.
                tagLayout.setTags(tagConditionList);
                isRefresh = true;
                page = 1;
                getProjectList();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows four place columns that fill one level at a time. Picks change the selection marks,
     * and for province, city and area also the lower lists. Only the confirm button rebuilds the
     * place tags and reloads. Cancel and the mask just close the popup.
     */
    private void areaPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_area_popupwindow, null);
        View maskView = view.findViewById(R.id.layout_area_pop_view);
        ListView proviceLv = view.findViewById(R.id.layout_area_pop_provice_lv);
        ListView cityLv = view.findViewById(R.id.layout_area_pop_city_lv);
        ListView areaLv = view.findViewById(R.id.layout_area_pop_area_lv);
        ListView streetLv = view.findViewById(R.id.layout_area_pop_street_lv);
        TextView cancleTv = view.findViewById(R.id.layout_area_pop_cancle_tv);
        TextView confirmTv = view.findViewById(R.id.layout_area_pop_confirm_tv);


        // initData creates all four adapters, so these checks fail only if the popup opens before
        // it has run. The city, area and street lists may be empty until a parent is picked.
        if(proviceAdapter != null) {
            proviceLv.setAdapter(proviceAdapter);
        }

        if (cityAdapter != null) {
            cityLv.setAdapter(cityAdapter);
        }

        if (areaAdapter != null) {
            areaLv.setAdapter(areaAdapter);
        }

        if (streetAdapter != null) {
            streetLv.setAdapter(streetAdapter);
        }

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //在tagLayout底部展示popupWindow
        popupWindow.showAsDropDown(tagLayout, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvAreaCondition.setTextColor(getResources().getColor(R.color.black));
                Drawable drawable = getResources().getDrawable(R.mipmap.sj_app_condition_title_normal_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAreaCondition.setCompoundDrawables(null, null, drawable, null);
            }
        });

        //消失
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 移除区域标签
                List<ConditionBean> tagList = new ArrayList<>();
                // Location tags (types 3 to 6) are first collected into a separate list and then
                // removed with removeAll, because removing from tagConditionList while the
                // for-each walks it would throw ConcurrentModificationException.
                for (ConditionBean bean : tagConditionList) {
                    if (bean.getType() == 3) {
                        tagList.add(bean);
                    } else if( bean.getType() == 4) {
                        tagList.add(bean);
                    } else if( bean.getType() == 5) {
                        tagList.add(bean);
                    } else if( bean.getType() == 6) {
                        tagList.add(bean);
                    }
                }

                // Resetting the ids and then rescanning the selected flags makes the ids sent with
                // the request match exactly the rows highlighted at confirm time, whatever the
                // item clicks set before.
                provinceId = "";
                cityId = "";
                areaId = "";
                streetId = "";

                tagConditionList.removeAll(tagList);

                String provinceStr = null;
                String cityStr = null;
                String areaStr = null;
                String streetStr = null;
                for (int i = 0; i < proviceConList.size(); i++) {
                    if (proviceConList.get(i).isSelected()) {
                        provinceId = proviceConList.get(i).getAreaId();
                        provinceStr = proviceConList.get(i).getText();
                    }
                }
                // A selected "不限" row stores its empty areaId, which clears that filter, and
                // leaves the text null, so no tag is made for it. For example, province P with
                // city "不限" gives provinceId = P's id, cityId = "", and only a province tag.
                for (int i = 0; i < cityConList.size(); i++) {
                    if (cityConList.get(i).isSelected()) {
                        cityId = cityConList.get(i).getAreaId();

                        if (!TextUtils.isEmpty(cityConList.get(i).getAreaId())) {
                            cityStr = cityConList.get(i).getText();
                        }
                    }
                }
                for (int i = 0; i < areaConList.size(); i++) {
                    if (areaConList.get(i).isSelected()) {
                        areaId = areaConList.get(i).getAreaId();

                        if (!TextUtils.isEmpty(areaConList.get(i).getAreaId())) {
                            areaStr = areaConList.get(i).getText();
                        }
                    }
                }
                for (int i = 0; i < streetConList.size(); i++) {
                    if (streetConList.get(i).isSelected()) {
                        streetId = streetConList.get(i).getAreaId();

                        if (!TextUtils.isEmpty(streetConList.get(i).getAreaId())) {
                            streetStr = streetConList.get(i).getText();
                        }
                    }
                }

                // The place tags are appended in province, city, area, street order after any
                // other tags. The old place tags were removed above, so increaseCondition always
                // takes its append path here.
                if (!TextUtils.isEmpty(provinceStr)) {
                   increaseCondition(provinceStr, 3);
                }

                if (!TextUtils.isEmpty(cityStr)) {
                    increaseCondition(cityStr, 4);
                }

                if (!TextUtils.isEmpty(areaStr)) {
                    increaseCondition(areaStr, 5);
                }

                if (!TextUtils.isEmpty(streetStr)) {
                    increaseCondition(streetStr, 6);
                }

                tagLayout.setTags(tagConditionList);
                isRefresh = true;
                page = 1;
                getProjectList();
                popupWindow.dismiss();
            }
        });

        proviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped province and asks for its cities with flag 1. The reply clears
                // the city, area and street lists, so any earlier lower picks are dropped.
                for (int i = 0; i < proviceConList.size(); i++) {
                    if (i == position) {
                        provinceId = proviceConList.get(i).getAreaId();
                        proviceConList.get(i).setSelected(true);
                    } else {
                        proviceConList.get(i).setSelected(false);
                    }
                }
                proviceAdapter.notifyDataSetChanged();
                getAreaList(proviceConList.get(position).getAreaId(), 1);
            }
        });

        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < cityConList.size(); i++) {
                    if (i == position) {
                        cityId = cityConList.get(i).getAreaId();
                        cityConList.get(i).setSelected(true);
                    } else {
                        cityConList.get(i).setSelected(false);
                    }
                }
                cityAdapter.notifyDataSetChanged();
                // Position 0 is always the "不限" row that getAreaList puts first. Picking it needs
                // no request: it clears the area and street lists, their ids and their tags (types
                // 5 and 6) at once. tagLayout is redrawn only by the next setTags, for example on
                // confirm.
                if (position != 0) {
                    getAreaList(cityConList.get(position).getAreaId(), 2);
                } else {
                    List<ConditionBean> tagList = new ArrayList<>();
                    for (ConditionBean bean : tagConditionList) {
                        if (bean.getType() == 5) {
                            tagList.add(bean);
                        } else if( bean.getType() == 6) {
                            tagList.add(bean);
                        }
                    }
                    areaId = "";
                    streetId = "";
                    tagConditionList.removeAll(tagList);

                    areaConList.clear();
                    areaAdapter.notifyDataSetChanged();

                    streetConList.clear();
                    streetAdapter.notifyDataSetChanged();
                }
            }
        });

        areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < areaConList.size(); i++) {
                    if (i == position) {
                        areaId = areaConList.get(i).getAreaId();
                        areaConList.get(i).setSelected(true);
                    } else {
                        areaConList.get(i).setSelected(false);
                    }
                }
                areaAdapter.notifyDataSetChanged();

                // Same rule one level down: a real area loads its streets with flag 3, and "不限"
                // clears the streets, streetId and any street tag (type 6).
                if (position != 0) {
                    getAreaList(areaConList.get(position).getAreaId(), 3);
                } else {
                    List<ConditionBean> tagList = new ArrayList<>();
                    for (ConditionBean bean : tagConditionList) {
                         if( bean.getType() == 6) {
                             tagList.add(bean);
                         }
                    }

                    streetId = "";
                    tagConditionList.removeAll(tagList);

                    streetConList.clear();
                    streetAdapter.notifyDataSetChanged();
                }
            }
        });

        streetLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Streets are the last level, so a pick only marks the row and sets streetId, and
                // no further list is requested.
                for (int i = 0; i < streetConList.size(); i++) {
                    if (i == position) {
                        streetId = streetConList.get(i).getAreaId();
                        streetConList.get(i).setSelected(true);
                    } else {
                        streetConList.get(i).setSelected(false);
                    }
                }
                streetAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows project types on the left and their stages on the right. Picking a type only rebuilds
     * the stage list. Picking a stage sets progressId, updates the stage tag and reloads.
     */
    private void proProgressPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_project_progress_popupwindow, null);
        ListView typeLv = view.findViewById(R.id.layout_project_pop_type_lv);
        ListView progressLv = view.findViewById(R.id.layout_project_pop_progress_lv);
        View maskView = view.findViewById(R.id.layout_project_progress_pop_view);

        if (proTypeAdapter != null) {
            typeLv.setAdapter(proTypeAdapter);
        }

        // On reopening, stages built earlier are shown again with their selection marks, through a
        // new adapter over the same list.
        if(progressConList != null && progressConList.size() > 0) {
            progressAdapter = new HomeConditionAdapter(getContext(), progressConList);
            progressLv.setAdapter(progressAdapter);
        }

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //在底部展示popupWindow
        popupWindow.showAsDropDown(tagLayout, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvStageCondition.setTextColor(getResources().getColor(R.color.black));
                Drawable drawable = getResources().getDrawable(R.mipmap.sj_app_condition_title_normal_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvStageCondition.setCompoundDrawables(null, null, drawable, null);
            }
        });

        //消失
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        
        typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stage list is rebuilt only when a different type was selected before, or
                // when there are no stages yet. For example, on the first open nothing is selected
                // and the list is empty, so tapping position 0 builds the four stages. Tapping the
                // same type again keeps the list and its stage pick.
                boolean isResetProgress = false;
                for (int i = 0; i < proTypeConList.size(); i++) {
                    if (proTypeConList.get(i).isSelected()) {
                        if (i != position) {
                            isResetProgress = true;
                        }
                    }
                }

                for(int i = 0; i < proTypeConList.size() ; i++) {
                    if (i == position) {
                        proTypeConList.get(i).setSelected(true);
                    } else {
                        proTypeConList.get(i).setSelected(false);
                    }
                }

                proTypeAdapter.notifyDataSetChanged();

                if (progressConList == null || progressConList.size() == 0) {
                    progressConList = new ArrayList<>();
                    isResetProgress = true;
                }

                // The list is cleared before setProgressData, because that method only appends. A
                // new adapter is then set, since the previous popup's adapter may still be bound
                // to the old list instance.
                if (isResetProgress) {
                    if (progressConList != null) {
                        progressConList.clear();
                    }

                    setProgressData(position);

                    progressAdapter = new HomeConditionAdapter(getContext(), progressConList);
                    progressLv.setAdapter(progressAdapter);
                }
            }
        });

        progressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-select over the stages. progressId takes the row's own id string, not its
                // position.
                for (int i = 0; i < progressConList.size() ; i++) {
                    if (i == position) {
                        progressId = progressConList.get(i).getProgressId();
                        progressConList.get(i).setSelected(true);
                    } else {
                        progressConList.get(i).setSelected(false);
                    }
                }

                progressAdapter.notifyDataSetChanged();

                // 设置条件状态标签
                boolean isExistTag = false;
                // Keeps one stage tag (category 7): it replaces the text of an existing one or
                // appends a new one, as in the sort and status popup.
                if(tagConditionList != null && tagConditionList.size()>0) {
                    for (int i = 0; i < tagConditionList.size(); i++) {
                        if (tagConditionList.get(i).getType() == 7) {
                            tagConditionList.get(i).setText(progressConList.get(position).getText());
                            isExistTag = true;
                        }
                    }

                    if (!isExistTag) {
                        ConditionBean bean = new ConditionBean();
                        bean.setText(progressConList.get(position).getText());
                        bean.setType(7);
                        tagConditionList.add(bean);
                    }

                } else {
                    ConditionBean bean = new ConditionBean();
                    bean.setText(progressConList.get(position).getText());
                    bean.setType(7);
                    tagConditionList.add(bean);
                }

                tagLayout.setTags(tagConditionList);
                // A stage pick is the only step in this popup that sends a request. Choosing a
                // type alone does not change the list.
                isRefresh = true;
                page = 1;
                getProjectList();
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Appends stages for the type at the given position: four for position 0 and two for any
     * other. Their progressId values are the ids sent to the server, and they are not consecutive
     * within one type. Every bean gets type 7, the stage tag category.
     */
    private void setProgressData(int position) {
        if(position == 0) { // 施工工程管理
            for (int i = 0; i < 4 ; i++) {
                ConditionBean bean = new ConditionBean();
                bean.setType(7);
                if (i == 0) {
                    bean.setText("阶段1：用户安装条件审核");
                    bean.setProgressId("1");
                } else if (i == 1) {
                    bean.setText("阶段2：接入方案确认");
                    bean.setProgressId("3");
                } else if (i == 2) {
                    bean.setText("阶段3：施工过程管理");
                    bean.setProgressId("5");
                } else if (i == 3) {
                    bean.setText("阶段4：验收管理");
                    bean.setProgressId("6");
                }
                progressConList.add(bean);
            }
        } else {
            for (int i = 0; i < 2 ; i++) {
                ConditionBean bean = new ConditionBean();
                bean.setType(7);
                if (i == 0) {
                    bean.setText("阶段1：领料申请");
                    bean.setProgressId("2");
                } else if (i == 1) {
                    bean.setText("阶段2：到货签收");
                    bean.setProgressId("4");
                }
                progressConList.add(bean);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_project_layout;
    }

    /**
     * Writes one tag per category: if a tag of this type exists its text is replaced, and
     * otherwise a new tag is appended. For example, calling it with ("B", 3) while a province tag
     * reads "A" changes that tag to "B" and adds nothing.
     */
    private void increaseCondition(String text, int type) {
        if(tagConditionList != null && tagConditionList.size() > 0) {
            boolean isExistTag = false;
            for (int i = 0; i < tagConditionList.size(); i++) {
                if (tagConditionList.get(i).getType() == type) {
                    tagConditionList.get(i).setText(text);
                    isExistTag = true;
                }
            }
            if (!isExistTag) {
                ConditionBean bean = new ConditionBean();
                bean.setText(text);
                bean.setType(type);
                tagConditionList.add(bean);
            }
        } else {
            ConditionBean bean = new ConditionBean();
            bean.setText(text);
            bean.setType(type);
            tagConditionList.add(bean);

        }

    }

    /**
     * position indexes tagConditionList, since that list is what tagLayout shows. Deleting a tag
     * clears its filter, clears the selection marks behind it, and for place levels also drops
     * every level below. Each path ends with a page 1 reload.
     */
    @Override
    public void onItemDeleteClick(int position) {
        if (tagConditionList.get(position).getType() == 1) {
            for (int i = 0; i < sortConList.size(); i++) {
                sortConList.get(i).setSelected(false);
            }
            sortAdapter.notifyDataSetChanged();
            sortType = -1;
            tagConditionList.remove(position);
        } else if(tagConditionList.get(position).getType() == 2) {
            for (int i = 0; i < stateConList.size(); i++) {
                stateConList.get(i).setSelected(false);
            }
            stateAdapter.notifyDataSetChanged();
            status = -1;
            tagConditionList.remove(position);
        } else if(tagConditionList.get(position).getType() == 3) {
            // Deleting the province tag clears all four place filters. The provinces are only
            // deselected, while city, area and street lists are emptied, because they belong to
            // the old province.
            for (int i = 0; i < proviceConList.size(); i++) {
                proviceConList.get(i).setSelected(false);
            }
            proviceAdapter.notifyDataSetChanged();
            
            if (cityConList != null) {
                cityConList.clear();
                cityAdapter.notifyDataSetChanged();
            }
            if(areaConList != null) {
                areaConList.clear();
                areaAdapter.notifyDataSetChanged();
            }

            if (streetConList != null) {
                streetConList.clear();
                streetAdapter.notifyDataSetChanged();
            }

            // Several tags can go at once here, so they are collected first and then removed with
            // removeAll, instead of by position.
            List<ConditionBean> tagList = new ArrayList<>();
            for (ConditionBean bean : tagConditionList) {
                if (bean.getType() == 3) {
                    tagList.add(bean);
                } else if( bean.getType() == 4) {
                    tagList.add(bean);
                } else if( bean.getType() == 5) {
                    tagList.add(bean);
                } else if( bean.getType() == 6) {
                    tagList.add(bean);
                }
            }

            provinceId = "";
            cityId = "";
            areaId = "";
            streetId = "";
            tagConditionList.removeAll(tagList);
        } else if(tagConditionList.get(position).getType() == 4) {
            for (int i = 0; i < cityConList.size(); i++) {
                cityConList.get(i).setSelected(false);
            }
            cityAdapter.notifyDataSetChanged();

            if (areaConList != null) {
                areaConList.clear();
                areaAdapter.notifyDataSetChanged();
            }

            if (streetConList != null) {
                streetConList.clear();
                streetAdapter.notifyDataSetChanged();
            }

            // The province stays selected, so provinceId is read again from its mark. Only the
            // city level and below are cleared.
            for (int i = 0; i < proviceConList.size(); i++) {
                if (proviceConList.get(i).isSelected()) {
                    provinceId = proviceConList.get(i).getAreaId();
                }
            }

            List<ConditionBean> tagList = new ArrayList<>();
            for (ConditionBean bean : tagConditionList) {
                 if( bean.getType() == 4) {
                    tagList.add(bean);
                } else if( bean.getType() == 5) {
                    tagList.add(bean);
                } else if( bean.getType() == 6) {
                    tagList.add(bean);
                }
            }

            cityId = "";
            areaId = "";
            streetId = "";
            tagConditionList.removeAll(tagList);

        }  else if(tagConditionList.get(position).getType() == 5) {
            for (int i = 0; i < areaConList.size(); i++) {
                areaConList.get(i).setSelected(false);
            }
            areaAdapter.notifyDataSetChanged();

            if (streetConList != null) {
                streetConList.clear();
                streetAdapter.notifyDataSetChanged();
            }

            // The city stays selected, so cityId is read again from its mark, and only the area
            // and street filters and tags are dropped.
            for (int i = 0; i < cityConList.size(); i++) {
                if (cityConList.get(i).isSelected()) {
                    cityId = cityConList.get(i).getAreaId();
                }
            }

            List<ConditionBean> tagList = new ArrayList<>();
            for (ConditionBean bean : tagConditionList) {
                if( bean.getType() == 5) {
                    tagList.add(bean);
                } else if( bean.getType() == 6) {
                    tagList.add(bean);
                }
            }

            areaId = "";
            streetId = "";
            tagConditionList.removeAll(tagList);

        } else if(tagConditionList.get(position).getType() == 6) {
            for (int i = 0; i < streetConList.size(); i++) {
                streetConList.get(i).setSelected(false);
            }
            streetAdapter.notifyDataSetChanged();

            // Only the street filter goes, and areaId is read again from the still selected area.
            // A single tag is removed, so removing by position is enough.
            for (int i = 0; i < areaConList.size(); i++) {
                if (areaConList.get(i).isSelected()) {
                    areaId = areaConList.get(i).getAreaId();
                }
            }
            streetId = "";
            tagConditionList.remove(position);

        } else if(tagConditionList.get(position).getType() == 7) {
            // Deleting the stage tag deselects every project type and empties the stage list, so
            // the next type tap in the stage popup rebuilds it.
            for (int i = 0; i < proTypeConList.size(); i++) {
                proTypeConList.get(i).setSelected(false);
            }
            proTypeAdapter.notifyDataSetChanged();

            if (progressConList != null) {
                progressConList.clear();
                if(progressAdapter!= null) {
                    progressAdapter.notifyDataSetChanged();
                }
            }
            progressId = "";
            tagConditionList.remove(position);
        }

        tagLayout.setTags(tagConditionList);
        isRefresh = true;
        page = 1;
        getProjectList();
    }

    @Override
    public void onItemResetClick() {
        // Clears every filter field and every tag, then reloads page 1 with no filters.
        sortType = -1;
        status = -1;
        provinceId = "";
        cityId = "";
        areaId = "";
        streetId = "";
        progressId = "";
        tagConditionList.clear();
        tagLayout.setTags(tagConditionList);

        for (int i = 0; i < sortConList.size(); i++) {
            sortConList.get(i).setSelected(false);
        }
        sortAdapter.notifyDataSetChanged();

        for (int i = 0; i < stateConList.size(); i++) {
            stateConList.get(i).setSelected(false);
        }
        stateAdapter.notifyDataSetChanged();

        // Provinces are kept and only deselected, so no new request is needed. City, area and
        // street lists are emptied, because they depend on a province pick.
        for (int i = 0; i < proviceConList.size(); i++) {
            proviceConList.get(i).setSelected(false);
        }
        proviceAdapter.notifyDataSetChanged();

        if (cityConList != null) {
            cityConList.clear();
            cityAdapter.notifyDataSetChanged();
        }
        
        if(areaConList != null) {
            areaConList.clear();
            areaAdapter.notifyDataSetChanged();
        }

        if (streetConList != null) {
            streetConList.clear();
            streetAdapter.notifyDataSetChanged();
        }

        for (int i = 0; i < proTypeConList.size(); i++) {
            proTypeConList.get(i).setSelected(false);
        }
        proTypeAdapter.notifyDataSetChanged();


        // The stage list is emptied like the lower place lists, so the next type pick rebuilds it
        // from setProgressData.
        if (progressConList != null) {
            progressConList.clear();
            if(progressAdapter!= null) {
                progressAdapter.notifyDataSetChanged();
            }
        }
        
        isRefresh = true;
        page = 1;
        getProjectList();
    }
}
