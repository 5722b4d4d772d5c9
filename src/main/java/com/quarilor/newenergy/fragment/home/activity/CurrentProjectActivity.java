/*
 * Shows one project's number, user name and list of progress steps, loaded from the server using
 * the project id taken from the launching intent. initData builds the list adapter and calls
 * getProjectDetail, whose callback stores the project in projectBean and copies its progress list
 * into progressList through setData. Tapping a progress row opens the screen matching that row's
 * progressId, passing project and step details as extras. While the activity is registered on
 * EventBus, a SubmitSuccessBean event carrying "2" reloads the details, so the steps reflect a
 * submission made elsewhere.
 */
package com.quarilor.newenergy.fragment.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.bean.SubmitSuccessBean;
import com.quarilor.newenergy.fragment.buildengine.activity.AccessPlanActivity;
import com.quarilor.newenergy.fragment.buildengine.activity.BuildingManagerActivity;
import com.quarilor.newenergy.fragment.buildengine.activity.CheckManagerActivity;
import com.quarilor.newenergy.fragment.buildengine.activity.UserInstallActivity;
import com.quarilor.newenergy.fragment.home.adapter.ProjectProgressAdapter;
import com.quarilor.newenergy.fragment.materialrecover.activity.ArrivalSignActivity;
import com.quarilor.newenergy.fragment.materialrecover.activity.PickingApplyActivity;
import com.quarilor.newenergy.fragment.my.bean.ProjectBean;
import com.quarilor.newenergy.http.HttpFacory;
import com.quarilor.newenergy.http.NetworkCallback;
import com.quarilor.newenergy.http.Urls;
import com.quarilor.newenergy.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurrentProjectActivity extends BaseActivity {

    @BindView(R.id.layout_app_title_page_tv)
    TextView tvTitle;
    @BindView(R.id.layout_app_title_page_back_iv)
    ImageView ivBack;
    @BindView(R.id.activity_current_project_layout_number)
    TextView tvProjectNumber;
    @BindView(R.id.activity_current_project_layout_username)
    TextView tvUserName;
    @BindView(R.id.activity_current_project_layout_progress_lv)
    ListView progressLv;

    private ProjectProgressAdapter progressAdapter;

    /**
     * Shared with the adapter: setData refills this same list object and then notifies the
     * adapter, so the field must not be reassigned.
     */
    private List<ProjectBean.ProjectListBean.ProjectProgressBean> progressList = new ArrayList<>();

    private String projectId;
    /**
     * Null until the first successful load; the row click handler ignores taps while it is null.
     */
    private ProjectBean.ProjectListBean projectBean;

    /**
     * Delivered on the main thread, so it can start a reload that shows a dialog and updates
     * views; only the value "2" triggers a reload, and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubmitSuccessBean event) {
        if (event == null) {
            return;
        }
        if (event.getIsSuccess().equals("2")) {
            getProjectDetail();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_current_project_layout;
    }

    @Override
    protected void initData() {
        tvTitle.setText("当前项目");
        // Throws if the activity was started without extras, so callers must pass projectId.
        projectId = getIntent().getExtras().getString("projectId");
        progressAdapter = new ProjectProgressAdapter(this, progressList);
        progressLv.setAdapter(progressAdapter);
        getProjectDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, and EventBus rejects a second registration
        // of the same subscriber, so the isRegistered check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume, so events stop reaching an activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentProjectActivity.this.finish();
            }
        });
        // progressAdapter is created in initData, so initData must have run before this line.
        progressAdapter.setOnClickProgressItemListener(new ProjectProgressAdapter.OnClickProgressItemListener() {
            @Override
            public void onClickItem(int position) {
                if (projectBean == null) {
                    return;
                }
                // Rows without a progressId, or with an id outside "1" to "6", open nothing.
                if (TextUtils.isEmpty(progressList.get(position).getProgressId())) {
                    return;
                }
                // Each branch sends the same five extras: project number, project id, user name,
                // the step's own id, and its status turned into a String by concatenation. For
                // example, a row whose progressId is "3" opens AccessPlanActivity.
                if (progressList.get(position).getProgressId().equals("1")) {
                    //用户安装
                    CurrentProjectActivity.this.startActivity(new Intent(CurrentProjectActivity.this, UserInstallActivity.class)
                            .putExtra("number", projectBean.getNumber())
                            .putExtra("projectId", projectBean.getId())
                            .putExtra("username", projectBean.getUsername())
                            .putExtra("id", progressList.get(position).getId())
                            .putExtra("status", progressList.get(position).getStatus() + ""));
                } else if (progressList.get(position).getProgressId().equals("2")) {
                    //领料申请
                    CurrentProjectActivity.this.startActivity(new Intent(CurrentProjectActivity.this, PickingApplyActivity.class)
                            .putExtra("number", projectBean.getNumber())
                            .putExtra("projectId", projectBean.getId())
                            .putExtra("username", projectBean.getUsername())
                            .putExtra("id", progressList.get(position).getId())
                            .putExtra("status", progressList.get(position).getStatus() + ""));
                } else if (progressList.get(position).getProgressId().equals("3")) {
                    //进场规划
                    CurrentProjectActivity.this.startActivity(new Intent(CurrentProjectActivity.this, AccessPlanActivity.class)
                            .putExtra("number", projectBean.getNumber())
                            .putExtra("projectId", projectBean.getId())
                            .putExtra("username", projectBean.getUsername())
                            .putExtra("id", progressList.get(position).getId())
                            .putExtra("status", progressList.get(position).getStatus() + ""));
                } else if (progressList.get(position).getProgressId().equals("4")) {
                    //物资到货
                    CurrentProjectActivity.this.startActivity(new Intent(CurrentProjectActivity.this, ArrivalSignActivity.class)
                            .putExtra("number", projectBean.getNumber())
                            .putExtra("projectId", projectBean.getId())
                            .putExtra("username", projectBean.getUsername())
                            .putExtra("id", progressList.get(position).getId())
                            .putExtra("status", progressList.get(position).getStatus() + ""));
                } else if (progressList.get(position).getProgressId().equals("5")) {
                    //项目管理
                    CurrentProjectActivity.this.startActivity(new Intent(CurrentProjectActivity.this, BuildingManagerActivity.class)
                            .putExtra("number", projectBean.getNumber())
                            .putExtra("projectId", projectBean.getId())
                            .putExtra("username", projectBean.getUsername())
                            .putExtra("id", progressList.get(position).getId())
                            .putExtra("status", progressList.get(position).getStatus() + ""));
                } else if (progressList.get(position).getProgressId().equals("6")) {
                    //项目验收
                    CurrentProjectActivity.this.startActivity(new Intent(CurrentProjectActivity.this, CheckManagerActivity.class)
                            .putExtra("number", projectBean.getNumber())
                            .putExtra("projectId", projectBean.getId())
                            .putExtra("username", projectBean.getUsername())
                            .putExtra("id", progressList.get(position).getId())
                            .putExtra("status", progressList.get(position).getStatus() + ""));
                }
            }
        });
    }

    /**
     * Shows a loading dialog that both callbacks dismiss, so the dialog is cleared on success and
     * on error.
     */
    private void getProjectDetail() {
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", projectId);
        // The id goes both at the end of the URL and in the request body, and the response data is
        // parsed as ProjectListBean.
        HttpFacory.create().doPost(this, Urls.FIND_PROJECT_DETAIL + projectId, map, ProjectBean.ProjectListBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                dismissLoadingDialog();
                // Code 0 means success; any other code shows the server message and leaves the
                // previous data on screen.
                if (result.code == 0) {
                    projectBean = (ProjectBean.ProjectListBean) result.data;
                    if (projectBean != null) {
                        setData();
                    }
                } else {
                    AppUtils.showToast(result.msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                AppUtils.showToast(msg);
            }
        });
    }

    private void setData() {
        tvProjectNumber.setText("项目编号：" + projectBean.getNumber());
        tvUserName.setText("用户名：" + projectBean.getUsername());
        // An empty or missing progress list leaves the old rows in place rather than clearing
        // them.
        if (projectBean.getProjectProgressList() != null && projectBean.getProjectProgressList().size() > 0) {
            progressList.clear();
            // Fills the list object that was handed to the adapter, then tells the adapter to
            // redraw.
            progressList.addAll(projectBean.getProjectProgressList());
            progressAdapter.notifyDataSetChanged();
        }
    }
}
