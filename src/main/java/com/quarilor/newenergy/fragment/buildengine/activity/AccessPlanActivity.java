/*
 * Lets a submitter attach, save, submit or resubmit access-plan files for a project, and lets a
 * reviewer approve or reject them. initData picks the loading path from the intent extras. With an
 * id, user info is fetched first and then the plan record, so the logged-in name is known before
 * the approval panel is drawn. With only a progressId, a draft is fetched first and user info
 * after. Files reach planFilePaths from server records, camera shots or the file picker; each
 * local file goes through mHandler to uploadImg, which appends the returned URL. Saving,
 * submitting, reminding and reviewing each post JSON and either finish the screen or update it on
 * success.
 */
package com.quarilor.newenergy.fragment.buildengine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.activity.FileSelectActivity;
import com.quarilor.newenergy.activity.OpenOnlineFileActivity;
import com.quarilor.newenergy.activity.ShowImageActivity;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.bean.FileBean;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.bean.SubmitSuccessBean;
import com.quarilor.newenergy.bean.UploadPictureBean;
import com.quarilor.newenergy.camera.OrdinaryCameraPreviewActivity;
import com.quarilor.newenergy.fragment.buildengine.bean.AccessPlanSubmitBean;
import com.quarilor.newenergy.fragment.buildengine.bean.InstallCheckBean;
import com.quarilor.newenergy.fragment.materialrecover.adapter.FileAdapter;
import com.quarilor.newenergy.fragment.my.bean.ProgressFormBean;
import com.quarilor.newenergy.fragment.my.bean.UserInfoBean;
import com.quarilor.newenergy.http.HttpFacory;
import com.quarilor.newenergy.http.NetworkCallback;
import com.quarilor.newenergy.http.Urls;
import com.quarilor.newenergy.utils.AppUtils;
import com.quarilor.newenergy.utils.CreateBmpFactory;
import com.quarilor.newenergy.utils.Runableutils;
import com.quarilor.newenergy.utils.SharedPreferencesUtil;
import com.quarilor.newenergy.utils.ToastUtils;
import com.quarilor.newenergy.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 接入方案
 */

public class AccessPlanActivity extends BaseActivity {

    @BindView(R.id.layout_app_title_page_tv)
    TextView tvTitle;
    @BindView(R.id.activity_access_plan_layout_organization_tv)
    TextView tvOrganization;
    @BindView(R.id.activity_access_plan_layout_username_tv)
    TextView tvUsername;
    /**
     * Although bound as a TextView, this only shows the number extra from the intent.
     * saveOrSubmitData sends the number field, not this view's text, so editing the view would not
     * change what is submitted.
     */
    @BindView(R.id.activity_access_plan_layout_number_et)
    TextView tvNumber;
    @BindView(R.id.activity_access_plan_layout_planFile_gv)
    MyGridView planFileGv;
    /**
     * initProjectInfo makes the review panel visible only when the loaded record carries a
     * non-empty status. A new plan or a draft loaded through updateUI alone never shows it.
     */
    @BindView(R.id.activity_access_plan_approve_info_ll)
    LinearLayout llApproveInfo;
    /**
     * initProjectInfo hides this panel whenever the record has a status, for both the submitter
     * view and the reviewer view.
     */
    @BindView(R.id.activity_access_plan_approve_user_ll)
    LinearLayout llUserOperation;
    /**
     * This panel holds the reject and agree buttons. It becomes visible only for a role other than
     * "0" viewing a record whose status is "0".
     */
    @BindView(R.id.activity_access_plan_approve_manager_ll)
    LinearLayout llManagerOperation;
    @BindView(R.id.activity_access_plan_approve_manager_tv)
    TextView tvManagerName;
    @BindView(R.id.activity_access_plan_approve_status_iv)
    ImageView ivStatus;
    @BindView(R.id.activity_access_plan_approve_status_tv)
    TextView tvStatus;
    @BindView(R.id.activity_access_plan_approve_last_time_tv)
    TextView tvLastOperTime;
    @BindView(R.id.activity_access_plan_approve_remark_tv)
    TextView tvRemark;
    /**
     * The button inside this layout serves two actions. Its label is either resubmit or reminder,
     * and isApproving tells onViewClicked which one a tap means.
     */
    @BindView(R.id.activity_access_plan_layout_resubmit_rl)
    RelativeLayout rlReSubmit;
    @BindView(R.id.activity_access_plan_layout_resubmit_tv)
    TextView tvReSubmit;

    private FileAdapter planFileAdapter;
    /**
     * This is the single list behind the grid. Each entry holds a URL and a file type: 1
     * spreadsheet, 2 PDF, 3 Word, 4 image, as set by updateUI and uploadImg. Saving and submitting
     * send only the URLs.
     */
    private ArrayList<UploadPictureBean> planFilePaths = new ArrayList<>();
    private CreateBmpFactory mCreateBmpFactory;
    /**
     * The order matters. Index 0, the camera, is the only entry that openCamera,
     * onRequestPermissionsResult and the settings return in onActivityResult check. All three
     * entries are requested together under code 320.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds the most recent go-to-settings prompt, so that returning from settings with the camera
     * granted can dismiss it before the camera opens.
     */
    private AlertDialog dialog;
    /**
     * Read once in initData. "1" blocks adding and deleting files in the grid listeners. In
     * initProjectInfo "0" selects the submitter view and any other value selects the reviewer
     * view.
     */
    private String userRole;
    private String username;
    /**
     * Comes from the intent. It is sent only on submit and resubmit, never with a draft save, and
     * it is also part of the draft lookup in getAccessPlanFormInfo.
     */
    private String number;
    /**
     * Filled by the reject-reason dialog. Radio choices set it from the button text; the free-text
     * option sets it on confirm. The dialog's dismiss listener clears it.
     */
    private String rejectReason;
    /**
     * True while the free-text reject option is chosen, so confirm reads the edit field instead of
     * a radio choice. It is reset on every dismiss of the reject dialog.
     */
    private boolean isOther = false;
    /**
     * A non-empty id marks an existing record. It decides the loading path in initData, goes into
     * the plan-info URL, and is sent on resubmit and review.
     */
    private String id;
    /**
     * This is the status extra from the intent. "0" or "1" locks adding and deleting in the grid
     * listeners. initProjectInfo instead uses the status of the loaded record, which can differ.
     */
    private String status;
    private String projectId;
    private String progressId;
    /**
     * Shared between the picker loop in onActivityResult, mHandler and uploadImg. Each upload
     * copies it when it starts, so later changes do not alter an upload already in flight.
     */
    private int fileType;
    /**
     * Set true only in initProjectInfo, when the submitter is the named manager of a record in
     * review with reminder "0". While true, the resubmit button sends a reminder instead.
     */
    private boolean isApproving = false;

    /**
     * Message what 1 carries a camera photo path and 2 a picked document path, with its file type
     * in arg1. Both go to uploadImg with the same number as the upload type.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            if (msg.what == 1) {
                uploadImg(new File(path), 1);
            } else if (msg.what == 2) {
                // fileType is assigned before uploadImg runs because uploadImg copies the field on
                // entry. The handler is created with the activity on the main thread, so messages
                // are handled one at a time there and each upload captures its own message's type.
                fileType = msg.arg1;
                uploadImg(new File(path), 2);
            }
        }
    };

    /**
     * Distinct from username. This holds the logged-in user's name from getUserInfo, which
     * initProjectInfo compares with the record's manager name to decide whether the reminder
     * button appears.
     */
    private String userName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_access_plan_layout;
    }

    @Override
    protected void initData() {
        userRole = SharedPreferencesUtil.getMessage(AccessPlanActivity.this, "userRole", "");
        tvTitle.setText("2-接入方案确认");
        // Extras that are missing stay null. Both text views show the number and username extras
        // directly, and the null checks below decide the loading path.
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            projectId = getIntent().getStringExtra("projectId");
            progressId = getIntent().getStringExtra("progressId");
            number = getIntent().getStringExtra("number");
            username = getIntent().getStringExtra("username");
            status = getIntent().getStringExtra("status");
            tvNumber.setText(number);
            tvUsername.setText(username);
        }
        mCreateBmpFactory = new CreateBmpFactory(this);
        // The adapter is built on the same list object, and each change to planFilePaths is
        // followed by setData so the grid redraws from it.
        planFileAdapter = new FileAdapter(planFilePaths, 9, AccessPlanActivity.this);
        planFileGv.setAdapter(planFileAdapter);
        // Loading paths. If id is "12", getUserInfo runs and then getAccessPlanInfo, with userName
        // already set. If id is empty and progressId is "3", the draft is fetched, updateUI fills
        // files, then getUserInfo runs but skips plan info because id is empty. If both are empty,
        // only user info loads and the plan starts with no files.
        if (!TextUtils.isEmpty(id)) {
            getUserInfo();
        } else if (!TextUtils.isEmpty(progressId)){
            getAccessPlanFormInfo();
        } else {
            getUserInfo();
        }
    }

    @Override
    protected void initListener() {
        planFileGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Returning true consumes the long press without any action, so neither the
                // reviewer role "1" nor a record in status "0" or "1" (from the intent) can delete
                // files.
                if (userRole.equals("1")) {
                    return true;
                }
                if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                    return true;
                }
                // Position planFilePaths.size() is one past the last file entry and is treated as
                // the add cell rather than a file, so it offers no delete dialog.
                if (position == planFilePaths.size()) {
                    return false;
                } else {
                    deletePicDialog(position);
                }
                return true;
            }
        });
        planFileGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tapping the add cell opens the picture-or-file chooser under the same role and
                // status locks as deleting. Tapping a file opens a viewer that depends on the
                // entry's stored type.
                if (position == planFilePaths.size()) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    selectFileTypeDialog();
                } else {
                    // Type 4 entries go to the image viewer as a one-element list starting at
                    // index 0. Types 1 to 3 go to the online viewer with the stored URL. For
                    // example, "plan.pdf" has type 2 and opens online.
                    if (planFilePaths.get(position).getFileType() == 4) {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(planFilePaths.get(position).getImgUrl());
                        startActivity(new Intent(AccessPlanActivity.this, ShowImageActivity.class).putStringArrayListExtra("data", list).putExtra("id", 0));
                    } else {
                        startActivity(new Intent(AccessPlanActivity.this, OpenOnlineFileActivity.class).putExtra("fileName", "Office文件").putExtra("fileUrl", planFilePaths.get(position).getImgUrl()));
                    }
                }
            }
        });
    }

    @OnClick({R.id.layout_app_title_page_back_iv, R.id.activity_access_plan_layout_save, R.id.activity_access_plan_layout_submit, R.id.activity_access_plan_layout_reject, R.id.activity_access_plan_layout_agree, R.id.activity_access_plan_layout_resubmit_tv})
    public void onViewClicked(View v) {
        if (!AppUtils.isClickable(1.0F)) {
            return;
        }
        // Draft save, submit and resubmit map to types 1, 2 and 3 of saveOrSubmitData, and each
        // needs at least one file. Reject opens the reason list, and agree opens the remark dialog
        // in its approve mode (any type other than 1).
        switch (v.getId()) {
            case R.id.layout_app_title_page_back_iv:
                finish();
                break;
            case R.id.activity_access_plan_layout_save://保存
                if (planFilePaths != null && planFilePaths.size() > 0) {
                    saveOrSubmitData(1);
                } else {
                    ToastUtils.show("保存草稿不能为空");
                }
                break;
            case R.id.activity_access_plan_layout_submit://提交
                if (planFilePaths != null && planFilePaths.size() > 0) {
                    saveOrSubmitData(2);
                } else {
                    ToastUtils.show("请选择接入方案");
                }
                break;
            case R.id.activity_access_plan_layout_reject://驳回
                showApproveRejectDialog();
                break;
            case R.id.activity_access_plan_layout_agree://通过
                showApproveDialog(2);
                break;
            case R.id.activity_access_plan_layout_resubmit_tv://重新提交
                // isApproving is true only when initProjectInfo relabelled this button as a
                // reminder, so the tap sends reminderOrder and no plan data. Otherwise the tap is
                // a resubmit of the rejected record.
                if (isApproving) {
                    reminderOrder();
                } else {
                    if (planFilePaths != null && planFilePaths.size() > 0) {
                        saveOrSubmitData(3);
                    } else {
                        ToastUtils.show("请选择接入方案");
                    }
                }
                break;
        }
    }

    /**
     * 获取项目信息详情
     */
    private void getAccessPlanInfo() {
        showLoadingDialog();
        // The record id is appended to the URL and is also sent in the form map.
        String url = Urls.PROJECT_ACCESS_PLAN_INFO + id;
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        HttpFacory.create().doPost(AccessPlanActivity.this, url, map, AccessPlanSubmitBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                dismissLoadingDialog();
                // A code-0 reply with data first draws the approval panel and then appends the
                // stored files. Any other code shows the server message. A transport error only
                // closes the loading dialog and leaves the screen empty.
                if (result.code == 0) {
                    AccessPlanSubmitBean bean = (AccessPlanSubmitBean) result.data;
                    if (bean != null) {
                        initProjectInfo(bean);
                        updateUI(bean);
                    }
                } else {
                    AppUtils.showToast(result.msg);
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取施工进度表指定项信息
     */
    private void getAccessPlanFormInfo() {
        showLoadingDialog();
        // The draft is looked up by project, progress id, type "2" and number. A successful result,
        // with or without a draft, goes on to fetch user info, so a failure leaves the organization
        // field empty.
        ProgressFormBean.ProgressFormListBean formBean = new ProgressFormBean.ProgressFormListBean();
        formBean.setProjectId(projectId);
        formBean.setProgressId(progressId);
        formBean.setTypeId("2");
        formBean.setNumber(number);
        String paramJson = new Gson().toJson(formBean);
        HttpFacory.create().doPost(AccessPlanActivity.this, Urls.PROJECT_ACCESS_PLAN_FORM_INFO,
                paramJson, AccessPlanSubmitBean.class, 0, new NetworkCallback() {
                    @Override
                    public void success(ResultBean result) {
                        dismissLoadingDialog();
                        if (result.code == 0) {
                            AccessPlanSubmitBean bean = (AccessPlanSubmitBean) result.data;
                            if (bean != null) {
                                updateUI(bean);
                            }
                            getUserInfo();
                        } else {
                            AppUtils.showToast(result.msg);
                        }
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 回显数据
     */
    private void updateUI(AccessPlanSubmitBean bean) {
        // Entries are appended to what planFilePaths already holds. The type comes from the URL's
        // ending: .xlsx or .xls gives 1, .pdf gives 2, .docx or .doc gives 3, and anything else
        // gives 4. Matching is case-sensitive, so "PLAN.PDF" becomes 4 and opens in the image
        // viewer.
        if (bean.getAccessPlanFile() != null && bean.getAccessPlanFile().size() > 0) {
            for (int i = 0; i < bean.getAccessPlanFile().size(); i++) {
                UploadPictureBean uploadPictureBean = new UploadPictureBean();
                uploadPictureBean.setImgUrl(bean.getAccessPlanFile().get(i));
                if (bean.getAccessPlanFile().get(i).endsWith(".xlsx") || bean.getAccessPlanFile().get(i).endsWith(".xls")) {
                    uploadPictureBean.setFileType(1);
                } else if (bean.getAccessPlanFile().get(i).endsWith(".pdf")) {
                    uploadPictureBean.setFileType(2);
                } else if (bean.getAccessPlanFile().get(i).endsWith(".docx") || bean.getAccessPlanFile().get(i).endsWith(".doc")) {
                    uploadPictureBean.setFileType(3);
                } else {
                    uploadPictureBean.setFileType(4);
                }
                planFilePaths.add(uploadPictureBean);
            }
            planFileAdapter.setData(planFilePaths);
        }
    }

    private void initProjectInfo(AccessPlanSubmitBean bean) {
        // With an empty status nothing here changes, and the review panel stays in its layout
        // state.
        if (!TextUtils.isEmpty(bean.getStatus())) {
            llApproveInfo.setVisibility(View.VISIBLE);
            // Role "0" is the submitter view, where both operation panels stay hidden. Statuses
            // "0", "1" and "2" are drawn as in review, passed and rejected. Any other status
            // leaves the status text and icon untouched while the panel is visible.
            if (userRole.equals("0")) {
                llUserOperation.setVisibility(View.GONE);
                llManagerOperation.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getManagerName())) {
                    tvManagerName.setText("经办人：" + bean.getManagerName());
                }
                // The reminder button appears only when all of these hold: status is "0",
                // managerName and userName are both non-empty and equal, and reminder is "0". For
                // example, with manager "Li" and userName "Li" and reminder "0", the button reads
                // as a reminder. Any other reminder value hides it.
                if (bean.getStatus().equals("0")) {
                    if (!(TextUtils.isEmpty(bean.getManagerName())) && !TextUtils.isEmpty(userName)) {
                        if (bean.getManagerName().equals(userName)) {
                            if (!TextUtils.isEmpty(bean.getReminder()) && bean.getReminder().equals("0")) {
                                isApproving = true;
                                rlReSubmit.setVisibility(View.VISIBLE);
                                tvReSubmit.setText("催单");
                            } else {
                                rlReSubmit.setVisibility(View.GONE);
                            }
                        } else {
                            rlReSubmit.setVisibility(View.GONE);
                        }
                    } else {
                        rlReSubmit.setVisibility(View.GONE);
                    }
                    tvStatus.setText("审核中");
                    tvStatus.setTextColor(getResources().getColor(R.color.color_717788));
                    ivStatus.setImageResource(R.mipmap.sj_app_examing_icon);
                    // The last node time prefers updateTime and falls back to createTime when
                    // updateTime is empty. The same choice repeats in every status branch below.
                    if (!TextUtils.isEmpty(bean.getUpdateTime())) {
                        tvLastOperTime.setText("上次节点：" + bean.getUpdateTime());
                    } else {
                        tvLastOperTime.setText("上次节点：" + bean.getCreateTime());
                    }
                } else if (bean.getStatus().equals("1")) {
                    rlReSubmit.setVisibility(View.GONE);
                    tvStatus.setText("已通过");
                    tvStatus.setTextColor(getResources().getColor(R.color.state_green));
                    ivStatus.setImageResource(R.mipmap.sj_app_passed_icon);
                    if (!TextUtils.isEmpty(bean.getUpdateTime())) {
                        tvLastOperTime.setText("上次节点：" + bean.getUpdateTime());
                    } else {
                        tvLastOperTime.setText("上次节点：" + bean.getCreateTime());
                    }
                    // A remark is shown only when present. For a passed record it is prefixed in
                    // grey, and for a rejected record the prefix is red.
                    if (!TextUtils.isEmpty(bean.getRemark())) {
                        tvRemark.setVisibility(View.VISIBLE);
                        tvRemark.setText(Html.fromHtml("<font color= \"#717788\">审核通过原因：</font>" + bean.getRemark()));
                    }
                } else if (bean.getStatus().equals("2")) {
                    // A rejected record lets the submitter resubmit. isApproving is cleared so
                    // that the relabelled button sends saveOrSubmitData(3) with the existing id.
                    isApproving = false;
                    rlReSubmit.setVisibility(View.VISIBLE);
                    tvReSubmit.setText("重新提交");
                    tvStatus.setText("已驳回");
                    tvStatus.setTextColor(getResources().getColor(R.color.state_red));
                    ivStatus.setImageResource(R.mipmap.sj_app_rejected_icon);
                    if (!TextUtils.isEmpty(bean.getUpdateTime())) {
                        tvLastOperTime.setText("上次节点：" + bean.getUpdateTime());
                    } else {
                        tvLastOperTime.setText("上次节点：" + bean.getCreateTime());
                    }
                    if (!TextUtils.isEmpty(bean.getRemark())) {
                        tvRemark.setVisibility(View.VISIBLE);
                        tvRemark.setText(Html.fromHtml("<font color= \"#FF3B30\">审核驳回原因：</font>" + bean.getRemark()));
                    }
                }
            } else {
                // Reviewer view. Resubmitting is never offered. Only status "0" shows the approve
                // and reject buttons, and any status other than "0" or "1" is displayed as
                // rejected.
                llUserOperation.setVisibility(View.GONE);
                rlReSubmit.setVisibility(View.GONE);
                if (bean.getStatus().equals("0")) {
                    llManagerOperation.setVisibility(View.VISIBLE);
                    tvStatus.setText("等待审核");
                    tvStatus.setTextColor(getResources().getColor(R.color.order_blue));
                    ivStatus.setImageResource(R.mipmap.sj_app_wait_exam_icon);
                    if (!TextUtils.isEmpty(bean.getUpdateTime())) {
                        tvLastOperTime.setText("上次节点：" + bean.getUpdateTime());
                    } else {
                        tvLastOperTime.setText("上次节点：" + bean.getCreateTime());
                    }
                } else {
                    llManagerOperation.setVisibility(View.GONE);
                    if (bean.getStatus().equals("1")) {
                        tvStatus.setText("已通过");
                        tvStatus.setTextColor(getResources().getColor(R.color.state_green));
                        ivStatus.setImageResource(R.mipmap.sj_app_passed_icon);
                        if (!TextUtils.isEmpty(bean.getRemark())) {
                            tvRemark.setVisibility(View.VISIBLE);
                            tvRemark.setText(Html.fromHtml("<font color= \"#717788\">审核通过原因：</font>" + bean.getRemark()));
                        }
                    } else {
                        tvStatus.setText("已驳回");
                        tvStatus.setTextColor(getResources().getColor(R.color.state_red));
                        ivStatus.setImageResource(R.mipmap.sj_app_rejected_icon);
                        if (!TextUtils.isEmpty(bean.getRemark())) {
                            tvRemark.setVisibility(View.VISIBLE);
                            tvRemark.setText(Html.fromHtml("<font color= \"#FF3B30\">审核驳回原因：</font>" + bean.getRemark()));
                        }
                    }
                    if (!TextUtils.isEmpty(bean.getUpdateTime())) {
                        tvLastOperTime.setText("上次节点：" + bean.getUpdateTime());
                    } else {
                        tvLastOperTime.setText("上次节点：" + bean.getCreateTime());
                    }
                }
            }
        }
    }

    /**
     * 保存或者提交
     */
    private void saveOrSubmitData(final int type) {
        showLoadingDialog();
        AccessPlanSubmitBean accessPlanSubmitBean = new AccessPlanSubmitBean();
        // Only a resubmit carries the id, so the update endpoint can find the existing record.
        // Draft save and first submit leave it unset.
        if (type == 3) {
            accessPlanSubmitBean.setId(id);
        }
        // progressId and typeId are fixed here at 3 and 2 and do not use the progressId extra read
        // in initData.
        accessPlanSubmitBean.setProgressId(3);
        accessPlanSubmitBean.setProjectId(projectId);
        // The username is taken from the view, which shows the username extra from initData.
        accessPlanSubmitBean.setUsername(tvUsername.getText().toString().trim());
        accessPlanSubmitBean.setTypeId(2);
        if (type == 2 || type == 3) {
            accessPlanSubmitBean.setNumber(number);
        }
        List<String> accessPlanFile = new ArrayList<>();
        // Only URLs are sent. File types are not stored and are derived again from the URL endings
        // when updateUI loads the record.
        for (int i = 0; i < planFilePaths.size(); i++) {
            accessPlanFile.add(planFilePaths.get(i).getImgUrl());
        }
        accessPlanSubmitBean.setAccessPlanFile(accessPlanFile);
        String joinProjectParamJson = new Gson().toJson(accessPlanSubmitBean);
        String url = null;
        // onViewClicked passes only 1, 2 or 3, so url is always set: 1 is the draft endpoint, 2
        // submit, 3 update.
        if (type == 1) {
            url = Urls.SAVE_PROJECT_ACCESS_PLAN;
        } else if (type == 2) {
            url = Urls.SUBMIT_PROJECT_ACCESS_PLAN;
        } else if (type == 3) {
            url = Urls.UPDATE_PROJECT_ACCESS_PLAN;
        }
        HttpFacory.create().doPost(AccessPlanActivity.this, url, joinProjectParamJson, SubmitSuccessBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                dismissLoadingDialog();
                if (result.code == 0) {
                    // The default EventBus receives "1" after a draft save and "2" after submit or
                    // resubmit, and the screen then closes. A code other than 0 keeps the screen
                    // open and shows the server message.
                    SubmitSuccessBean submitSuccessBean = new SubmitSuccessBean();
                    if (type == 1) {
                        submitSuccessBean.setIsSuccess("1");
                        ToastUtils.show("保存草稿成功");
                    } else if (type == 2) {
                        submitSuccessBean.setIsSuccess("2");
                        ToastUtils.show("提交成功");
                    } else if (type == 3) {
                        submitSuccessBean.setIsSuccess("2");
                        ToastUtils.show("重新提交成功");
                    }
                    EventBus.getDefault().post(submitSuccessBean);
                    finish();
                } else {
                    AppUtils.showToast(result.msg);
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(msg)) {
                    AppUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * 催单
     */
    private void reminderOrder() {
        showLoadingDialog();
        // The project id is carried in the URL and the body is empty. Success hides the reminder
        // button, so it cannot be tapped again on this screen.
        String url = Urls.PROJECT_ACCESS_PLAN_REMINDER + projectId;
        HashMap<String, Object> map = new HashMap<>();

        HttpFacory.create().doPost(AccessPlanActivity.this, url, map, SubmitSuccessBean.class, 0,
                new NetworkCallback() {
                    @Override
                    public void success(ResultBean result) {
                        dismissLoadingDialog();
                        if (result.code == 0) {
                            rlReSubmit.setVisibility(View.GONE);
                            ToastUtils.show("已催单");
                        } else {
                            AppUtils.showToast(result.msg);
                        }
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * This sends an empty body. On success it stores the user's name for the manager comparison
     * and shows the dealer name. On an error the message is shown and no plan record is loaded.
     */
    private void getUserInfo() {
        // Unlike the other requests, this one shows no loading dialog. It runs after the draft
        // fetch or straight from initData.
        HashMap<String, Object> map = new HashMap<>();
        HttpFacory.create().doPost(AccessPlanActivity.this, Urls.FIND_USERINFO
                , map, UserInfoBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                if (result.code == 0) {
                    UserInfoBean bean = (UserInfoBean) result.data;
                    if (bean != null) {
                        userName = bean.getName();
                        tvOrganization.setText(bean.getDealerName());
                    }
                    // The plan record is fetched only after userName has been set from this reply,
                    // because initProjectInfo compares it with the manager name. A reply without
                    // data still goes on to the fetch, with userName left unset.
                    if (!TextUtils.isEmpty(id)) {
                        getAccessPlanInfo();
                    }
                } else {
                    AppUtils.showToast(result.msg);
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                AppUtils.showToast(msg);
            }
        });
    }


    /**
     * 方案审核
     */
    private void installCheck(String status, String remark) {
        showLoadingDialog();
        // Status "1" approves and "2" rejects. id and projectId identify the record, and remark
        // carries the reason typed or chosen in the dialogs.
        InstallCheckBean bean = new InstallCheckBean();
        bean.setId(id);
        bean.setProjectId(projectId);
        bean.setStatus(status);
        bean.setRemark(remark);
        String json = new Gson().toJson(bean);
        HttpFacory.create().doPost(AccessPlanActivity.this, Urls.PROJECT_ACCESS_PLAN_CHECK,
                json, SubmitSuccessBean.class, 0, new NetworkCallback() {
                    @Override
                    public void success(ResultBean result) {
                        dismissLoadingDialog();
                        if (result.code == 0) {
                            SubmitSuccessBean submitSuccessBean = new SubmitSuccessBean();
                            // Approval and rejection both post "2" on the default EventBus and
                            // then close the screen.
                            submitSuccessBean.setIsSuccess("2");
                            EventBus.getDefault().post(submitSuccessBean);
                            ToastUtils.show("已完成审核");
                            finish();
                        } else {
                            AppUtils.showToast(result.msg);
                        }
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        dismissLoadingDialog();
                        if (!TextUtils.isEmpty(msg)) {
                            AppUtils.showToast(msg);
                        }
                    }
                });
    }

    /**
     * Type 1 labels the dialog for a rejection and sends status "2"; any other type labels it for
     * approval and sends "1". onViewClicked only opens it with type 2.
     */
    private void showApproveDialog(final int type) {
        Dialog remarkDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_input_approve_remark_layout, null);
        remarkDialog.setContentView(view);
        Window window = remarkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        remarkDialog.show();
        TextView titleTv = view.findViewById(R.id.dialog_input_approve_layout_title);
        TextView etRemark = view.findViewById(R.id.dialog_input_approve_layout_remark);
        TextView cancelTv = view.findViewById(R.id.dialog_input_approve_layout_cancle);
        TextView confirmTv = view.findViewById(R.id.dialog_input_approve_layout_confirm);
        if (type == 1) {
            titleTv.setText("驳回原因");
            titleTv.setTextColor(getResources().getColor(R.color.state_red));
            etRemark.setHint("请输入驳回原因");
        } else {
            titleTv.setText("通过原因");
            titleTv.setTextColor(getResources().getColor(R.color.order_blue));
            etRemark.setHint("请输入通过原因");
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarkDialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark is trimmed first, so blank or whitespace-only input keeps the dialog
                // open with a prompt. Otherwise the review request starts and the dialog closes.
                if (!TextUtils.isEmpty(etRemark.getText().toString().trim())) {
                    if (type == 1) {
                        installCheck("2", etRemark.getText().toString().trim());
                    } else {
                        installCheck("1", etRemark.getText().toString().trim());
                    }
                    remarkDialog.dismiss();
                } else {
                    ToastUtils.show("请输入原因");
                }
            }
        });
    }

    /**
     * Offers six radio reasons. The first five send their button text as the reason; the sixth
     * clears it and reveals a free-text field. Nothing is preselected, so confirming without a
     * choice only shows a prompt.
     */
    private void showApproveRejectDialog() {
        Dialog remarkDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_select_reject_reason_layout, null);
        remarkDialog.setContentView(view);
        Window window = remarkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        remarkDialog.show();
        RadioGroup group = view.findViewById(R.id.dialog_rejectseason_group);
        final RadioButton reasonA = view.findViewById(R.id.dialog_rejectseason_a);
        final RadioButton reasonB = view.findViewById(R.id.dialog_rejectseason_b);
        final RadioButton reasonC = view.findViewById(R.id.dialog_rejectseason_c);
        final RadioButton reasonD = view.findViewById(R.id.dialog_rejectseason_d);
        final RadioButton reasonE = view.findViewById(R.id.dialog_rejectseason_e);
        final RadioButton reasonF = view.findViewById(R.id.dialog_rejectseason_f);
        final EditText etRemark = view.findViewById(R.id.dialog_input_approve_layout_remark);
        TextView cancelTv = view.findViewById(R.id.dialog_input_approve_layout_cancle);
        TextView confirmTv = view.findViewById(R.id.dialog_input_approve_layout_confirm);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.dialog_rejectseason_a:
                        rejectReason = reasonA.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_rejectseason_b:
                        rejectReason = reasonB.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_rejectseason_c:
                        rejectReason = reasonC.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_rejectseason_d:
                        rejectReason = reasonD.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_rejectseason_e:
                        rejectReason = reasonE.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_rejectseason_f:
                        rejectReason = "";
                        isOther = true;
                        etRemark.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Clears the choice on every close, so the next opening starts with no reason.
        // installCheck has already received its reason string before confirm dismisses the dialog,
        // so the reset does not affect the request being sent.
        remarkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isOther = false;
                rejectReason = "";
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarkDialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the free-text option the typed text, trimmed, is required. Otherwise a
                // radio choice must already be stored in rejectReason.
                if (isOther) {
                    rejectReason = etRemark.getText().toString().trim();
                    if (!TextUtils.isEmpty(rejectReason)) {
                        installCheck("2", rejectReason);
                        remarkDialog.dismiss();
                    } else {
                        ToastUtils.show("请输入驳回原因");
                    }
                } else {
                    if (!TextUtils.isEmpty(rejectReason)) {
                        installCheck("2", rejectReason);
                        remarkDialog.dismiss();
                    } else {
                        ToastUtils.show("请选择驳回原因");
                    }
                }
            }
        });
    }

    /**
     * position is the index at the time of the long press. On confirm the entry at that index is
     * removed and the grid is rebuilt from the list.
     */
    private void deletePicDialog(final int position) {
        final Dialog deleteDialog = new Dialog(this, R.style.DialogTheme);
        View v = View.inflate(this, R.layout.layout_delete_pic_dialog, null);
        deleteDialog.setContentView(v);
        Window window = deleteDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteDialog.show();
        //取消
        TextView cancle = v.findViewById(R.id.layout_delete_pic_dialog_cancle);
        //确定
        TextView confirm = v.findViewById(R.id.layout_delete_pic_dialog_confirm);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal uses the index captured at the long press. The list is not reloaded
                // from the server, so a later save sends the shortened list.
                planFilePaths.remove(position);
                planFileAdapter.setData(planFilePaths);
                deleteDialog.dismiss();
            }
        });
    }

    /**
     * Shown at the bottom of the screen. The picture option goes through the permission check in
     * requestCamera. The file option opens the picker with type 2 under request code 101, whose
     * result onActivityResult turns into uploads.
     */
    private void selectFileTypeDialog() {
        final Dialog selectFileDialog = new Dialog(this, R.style.DialogTheme);
        View v = View.inflate(this, R.layout.layout_select_filetype_dialog, null);
        selectFileDialog.setContentView(v);
        Window window = selectFileDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectFileDialog.show();
        //图片
        TextView selectPic = v.findViewById(R.id.layout_select_filetype_dialog_pic);
        //文件
        TextView selectFile = v.findViewById(R.id.layout_select_filetype_dialog_file);
        //取消
        TextView cancle = v.findViewById(R.id.layout_select_filetype_dialog_cancle);
        selectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCamera();
                selectFileDialog.dismiss();
            }
        });
        selectFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AccessPlanActivity.this, FileSelectActivity.class).putExtra("type", 2), 101);
                selectFileDialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFileDialog.dismiss();
            }
        });
    }

    private void requestCamera() {
        // checkPermission returns true when something is missing. With all three permissions
        // granted the camera opens; otherwise all three are requested under code 320 and the
        // answer arrives in onRequestPermissionsResult.
        if (!checkPermission(this)) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 320);
        }
    }

    /**
     * permissionMissing is true when at least one of the camera, write-storage or read-storage
     * permissions is not granted.
     */
    private boolean checkPermission(Activity activity) {
        int cameraPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean permissionMissing = false;
        if (cameraPermission != PackageManager.PERMISSION_GRANTED
                || writePermission != PackageManager.PERMISSION_GRANTED
                || readPermission != PackageManager.PERMISSION_GRANTED) {
            permissionMissing = true;
        }
        return permissionMissing;
    }

    /**
     * From API 23 on, when camera permission is missing, the user is asked to grant it. Otherwise
     * the camera screen starts with request code 320, the same code used for the permission
     * request.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            showDialogTipUserRequestPermission();
        } else {
            startActivityForResult(new Intent(AccessPlanActivity.this, OrdinaryCameraPreviewActivity.class).putExtra("CameraModel", 0), 320);
        }
    }

    /**
     * 手动开启权限
     */
    private void showDialogTipUserRequestPermission() {

        // The prompt cannot be cancelled by tapping outside. The positive button asks again for
        // all three permissions, while the negative button closes this screen.
        new AlertDialog.Builder(this)
                .setTitle("照相机或存储权限不可用")
                .setMessage("拍照需要使用照相机权限，是否去开启？")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRequestPermission();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    private void startRequestPermission() {
        // Uses the same code 320 as requestCamera, so the answer goes through the same branch of
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 320);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 320 is shared by the permission request and the camera activity; here it is
        // the permission result. An interrupted request (empty results) does nothing. Only
        // grantResults[0], the camera entry of permissions, is checked.
        if (requestCode == 320 && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {// Permission Denied
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        /***
                         * 判断是否点击了不再提醒
                         */
                        showDialogTipUserGoToAppSettting();
                    } else {
                        // A denial for which the platform would still show a rationale closes this
                        // screen instead of offering settings.
                        finish();
                    }
                } else {
                    //permission granted
                    startActivityForResult(new Intent(AccessPlanActivity.this, OrdinaryCameraPreviewActivity.class).putExtra("CameraModel", 0), 320);
                }
            }
        }
    }

    /**
     * 提示用户去应用设置界面手动开启权限
     */
    private void showDialogTipUserGoToAppSettting() {
        // Kept in the dialog field so that returning from settings with the camera granted can
        // dismiss it. Each call replaces the stored reference with the new prompt.
        dialog = new AlertDialog.Builder(this)
                .setTitle("相机权限不可用")
                .setMessage("请在-应用设置-权限-中打开相机权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        // Opens this app's details page in system settings through a package URI. Request code 123
        // makes onActivityResult check the camera permission again on return.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result hands its "path" extra to mHandler as message 1. A null intent or an
        // empty path adds nothing.
        if (requestCode == 320) {
            if (data != null) {
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    Message message = new Message();
                    message.obj = path;
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }
        }
        // The camera result above checks data itself. From here on, a null data skips the
        // file-picker handling; the settings page (request code 123) returns none.
        if (data == null && requestCode != 123) return;
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the camera permission is checked on return. If it is still missing the
                // settings prompt is shown again; if granted, any open prompt is closed and the
                // camera starts under code 320.
                int cameraPermission = ContextCompat.checkSelfPermission(this, permissions[0]);
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSettting();
                } else {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    startActivityForResult(new Intent(AccessPlanActivity.this, OrdinaryCameraPreviewActivity.class).putExtra("CameraModel", 0), 320);
                }
            }
        } else if (requestCode == 101) {
            // The picker returns UploadPictureBean entries under "fileList". Each entry with a
            // local path becomes one message 2, with its file type in arg1, and is uploaded in
            // turn.
            List<UploadPictureBean> list = data.getExtras().getParcelableArrayList("fileList");
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Same endings as updateUI: .xls or .xlsx gives 1, .doc or .docx gives 3, .pdf
                    // gives 2. A name matching none keeps whatever fileType held before. For
                    // example, with "a.pdf" then "b.txt", both messages carry 2.
                    if (list.get(i).getFileName().endsWith(".xls") || list.get(i).getFileName().endsWith(".xlsx")) {
                        fileType = 1;
                    } else if (list.get(i).getFileName().endsWith(".docx") || list.get(i).getFileName().endsWith(".doc")) {
                        fileType = 3;
                    } else if (list.get(i).getFileName().endsWith(".pdf")) {
                        fileType = 2;
                    }
                    // Entries without a local path are skipped and produce no upload.
                    if (!TextUtils.isEmpty(list.get(i).getLocalPath())) {
                        Message message = new Message();
                        message.obj = list.get(i).getLocalPath();
                        message.what = 2;
                        message.arg1 = fileType;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg(File img, final int type) {
        // The loading dialog opened here is closed in both callbacks, whether the upload fails or
        // gets a reply.
        showLoadingDialog();
        // The type is copied into a final local because fileType can change while this request is
        // in flight, for example when the next picked file is handled. The response then uses the
        // value that held when this upload started.
        final int uploadFileType = fileType;
        RequestBody body;
        if (type == 1) {
            body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fileType", "")
                    .addFormDataPart("file", img.getName(), RequestBody.create(MediaType.parse("image/*"), img))
                    .build();
        } else {
            body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fileType", "")
                    .addFormDataPart("file", img.getName(), RequestBody.create(null, img))
                    .build();
        }
        Request request = new Request.Builder().url(Urls.UPLOAD_FILE_URL).post(body).build();
        // Each upload builds its own OkHttpClient, and the call is enqueued so it runs off the
        // main thread.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Call call = mOkHttpClient.newCall(request);
        // OkHttp invokes these callbacks on a background thread, so toasts and list changes are
        // posted to the main thread through Runableutils.mainthread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoadingDialog();
                Log.i("", String.valueOf(e.getMessage()));
                Runableutils.mainthread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("上传失败，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoadingDialog();
                // The body is read as text and parsed by FileBean.parse. A null result or a code
                // other than 0 counts as a failure and shows the retry toast.
                String result = response.body().string();
                final FileBean resultBean = FileBean.parse(result);
                if (resultBean != null && resultBean.getCode() == 0) {
                    Runableutils.mainthread(new Runnable() {
                        @Override
                        public void run() {
                            UploadPictureBean uploadPictureBean = new UploadPictureBean();
                            uploadPictureBean.setImgUrl(resultBean.getData());
                            // Camera uploads are always stored as type 4. Picked files take
                            // the type found for their own name when the upload started.
                            if (type == 1) {
                                uploadPictureBean.setFileType(4);
                            } else {
                                uploadPictureBean.setFileType(uploadFileType);
                            }
                            // Each successful upload appends when its reply arrives. Several files
                            // picked at once can therefore appear in reply order rather than
                            // selection order.
                            planFilePaths.add(uploadPictureBean);
                            planFileAdapter.setData(planFilePaths);
                        }
                    });
                } else {
                    Runableutils.mainthread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("上传失败，请重试");
                        }
                    });
                }
            }
        });
    }
}
